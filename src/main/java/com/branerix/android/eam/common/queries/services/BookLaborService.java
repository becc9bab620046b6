/*
 * Handles labor bookings kept in the local R5BOOKEDHOURS table: runRequest reads the request name
 * or type and then loads a default booking template, loads one booking, adds, updates or deletes.
 * Adds and updates first run validators, each returning an error message or null, and on failure
 * set the inherited error field and return null. On success they return a one-element list holding
 * a map of event, activity and booking id. Writes also record the change through updateQueue or
 * deleteQueue, keyed by event, activity and booking id. Multi-equipment (MEC) bookings split hours
 * across child work orders and rely on the static mecParentWo, which stays null until a
 * GetLaborBookingDefault request has run.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public  class BookLaborService extends BaseService {
	/**
	 * Suffix appended directly after "00:00" in BOO_ENDTIME when a booking runs past midnight,
	 * giving "00:00Next Day".
	 */
	private static final String Next_Day = "Next Day";
	/**
	 * Shared by every instance, because it is static. gridData sets it to the work order of the
	 * most recent default-booking request. addMECWORecords uses it as the parent event,
	 * deleteBookLabor uses it to rekey split deletions, and getLaborBooking compares it with the
	 * loaded event.
	 */
	public static String mecParentWo;
	
	public BookLaborService() { 
		
	}

	/**
	 * Builds the parameter key "JOBNUM=<event>^ACTIVITYCODE=<activity>^BOOID=<id>". For example
	 * W1, 10 and "-3" give "JOBNUM=W1^ACTIVITYCODE=10^BOOID=-3". BOO_ACD must parse as an int, or
	 * Integer.parseInt throws NumberFormatException.
	 */
	@Override
	public String getParamAndValuesKey (Object model) {
		R5BOOKEDLABOR shi = (R5BOOKEDLABOR)model;
		return getParamKey(shi, Integer.parseInt(shi.BOO_ACD));
	}
	
	/**
	 * Same idea as the parameter key but with column names. W1, 10 and "-3" give
	 * "BOO_EVENT=W1^BOO_ACT=10^BOO_ACD=-3". BOO_ACD must be numeric.
	 */
	@Override
	public String getTableParamAndValuesKey(Object model) {
		R5BOOKEDLABOR shi = (R5BOOKEDLABOR)model;
		return getTableKey(shi, Integer.parseInt(shi.BOO_ACD));		
	}
	
	/**
	 * The parameters carry the work order, the login organization from the session and the
	 * activity, but not the booking id. They therefore select bookings at the activity level.
	 */
	@Override
	public QueryParameters getWebQueryParameters (Object key) {
		R5BOOKEDLABOR model = (R5BOOKEDLABOR)key;
		QueryParameters params = new QueryParameters();
		params.addField("JOBNUM", model.BOO_EVENT);
		params.addField("ORGANIZATIONCODE", GenericUtility.getSessionData().getLogInUser().getLoginOrg());
        params.addField("ACTIVITYCODE", model.BOO_ACT);
		return params;
	}
	
	@Override
	public ArrayList<Object> runRequest (QueryArgs args) {
		// The request name is tested before the request type, so a GetLaborBookingDefault request
		// takes this branch whatever its type. Each field passes through String.valueOf, so a
		// missing field arrives as the text "null".
		if(args.requestName.equals("GetLaborBookingDefault")){
			QueryParameters params = args.parameters;
			return getDefaultLaborBookingForWorkOrder(String.valueOf(params.getFields().get("JOBNUM")), String.valueOf(params.getFields().get("ACTIVITYCODE")));
		}
		else if (args.requestType == QueryRequestType.QueryRequestTypeGetModel) {
			// Always returns a one-element list. If no row matches, the element is a new, unfilled
			// R5BOOKEDLABOR.
			ArrayList<Object> modelArray = new ArrayList<Object>();
			QueryParameters params = args.parameters;
			Object model = getLaborBooking (String.valueOf(params.getFields().get("JOBNUM")), String.valueOf(params.getFields().get("ACTIVITYCODE")), String.valueOf(params.getFields().get("BOOID")));
			modelArray.add(model);
			return modelArray;
		}
		else if (args.requestType == QueryRequestType.QueryRequestTypeAdd) {
			R5BOOKEDLABOR newLabor = (R5BOOKEDLABOR)args.model;
			// Checks run in a fixed order and the first failure wins: date worked, correction
			// hours, overlap or format (skipped for All Equipment), start time, then the insert.
			String dateWorkedError = validateDateWorked(newLabor);
			if (dateWorkedError != null) {
				error = new ServiceError();
				error.setFault(dateWorkedError);
				return null;
			}

			String hoursValidationError = isHoursValid (newLabor);

			if (hoursValidationError == null) {
				//skip overlapping hours validation for All Equipment bookings
				if(!GenericUtility.equal(GenericUtility.getString("All Equipment"), newLabor.BOO_EQUIP)){
					hoursValidationError = validateOverlappingHours (newLabor);
				}
				if (hoursValidationError == null) {
					hoursValidationError = validateStartTime (newLabor);
					if (hoursValidationError != null) {
						error = new ServiceError();
						error.setFault(hoursValidationError);
						return null;
					}
					
					// Each path of addBookLabor returns true, so this branch returns the key map.
					// BOO_ACD in the map is the new negative id that addBookLabor wrote into the
					// model.
					if(addBookLabor(newLabor)){
						ArrayList<Object> modelArray = new ArrayList<Object>();
						HashMap<String, String> dict = new HashMap<String, String>();
						dict.put("BOO_EVENT", newLabor.BOO_EVENT);
						dict.put("BOO_ACT", newLabor.BOO_ACT);
						dict.put("BOO_ACD", newLabor.BOO_ACD);
						modelArray.add(dict);
						return modelArray;
					}
				} else {
					error = new ServiceError();
					error.setFault(hoursValidationError);
					return null;
				}
			} else {
				error = new ServiceError();
				error.setFault(hoursValidationError);
				return null;
			}
		}else if (args.requestType == QueryRequestType.QueryRequestTypeSync) {
			// An update rechecks only the date worked and the correction hours. The overlap and
			// start-time checks run only on add.
			R5BOOKEDLABOR editLabor = ((R5BOOKEDLABOR)args.model);
			String dateWorkedError = validateDateWorked(editLabor);
			if (dateWorkedError != null) {
				error = new ServiceError();
				error.setFault(dateWorkedError);
				return null;
			}

			// Editing is allowed only while the stored row's DMLTYPE is 'A', as isDeleteDmlType
			// reports. Otherwise the fault carries the synchronized message and fault code "0".
			if (isDeleteDmlType(editLabor)) {
				String hoursValidationError = isHoursValid (editLabor);
				if (hoursValidationError == null) {
					if(updateBookLabor(editLabor)){
						ArrayList<Object> modelArray = new ArrayList<Object>();
						HashMap<String, String> dict = new HashMap<String, String>();
						dict.put("BOO_EVENT", editLabor.BOO_EVENT);
						dict.put("BOO_ACT", editLabor.BOO_ACT);
						dict.put("BOO_ACD", editLabor.BOO_ACD);
						modelArray.add(dict);
						return modelArray;
					}
				} else {
					error = new ServiceError();
					error.setFault(hoursValidationError);
					return null;
				}
				
			} else {
				error = new ServiceError();
				error.setFault(GenericUtility.getString("Cannot update this record. This record has already been synchronized."));
				error.setFaultCode("0");
				return null;
			}
		}else if (args.requestType == QueryRequestType.QueryRequestTypeDelete) {
			R5BOOKEDLABOR labor = ((R5BOOKEDLABOR)args.model);

			// Deletion uses the same DMLTYPE 'A' rule as update. On refusal the error is set, and
			// control falls through to the final return null.
			if (isDeleteDmlType(labor)) {
				if(deleteBookLabor(labor)){
					ArrayList<Object> modelArray = new ArrayList<Object>();
					HashMap<String, String> dict = new HashMap<String, String>();
					dict.put("BOO_EVENT", labor.BOO_EVENT);
					dict.put("BOO_ACT", labor.BOO_ACT);
					dict.put("BOO_ACD", labor.BOO_ACD);
					modelArray.add(dict);
					return modelArray;
				}
			} else {
				error = new ServiceError();
				error.setFault(GenericUtility.getString("Cannot delete. This record has already been synchronized."));
				error.setFaultCode("0");
			}

		}
		// Unmatched request types and failed branches all return null, so callers must inspect the
		// error field to tell a failure from a no-op.
		return null;
	}

	/**
	 * Loads one booking by event, activity and numeric id and turns stored second counts into
	 * display times and Date values. BOO_ACD goes through Integer.parseInt, so a non-numeric id
	 * throws. When no row matches, the model comes back unfilled. For MEC work orders it also
	 * fills the equipment, the related work order and the split flag, and it swaps BOO_EVENT for
	 * the parent work order.
	 */
	private R5BOOKEDLABOR getLaborBooking (String BOO_EVENT, String BOO_ACT, String BOO_ACD) {
		R5BOOKEDLABOR labor = new R5BOOKEDLABOR();
		
		DBManager manager = new DBManager();
		GridData gridLabor = manager.getData("Select BOO_EVENT, BOO_ACT, BOO_ACD, BOO_DATE, BOO_OCTYPE, BOO_PERSON, BOO_HOURS, BOO_MRC,BOO_TRADE, BOO_CORRECTION, BOO_SPLITHOURS,BOO_ALIAS,BOO_ORIGHOURS, BOO_ON, BOO_OFF from R5BOOKEDHOURS "+
				"where BOO_EVENT = " + manager.sqlSafe(BOO_EVENT) + " and BOO_ACT = " + manager.sqlSafe(BOO_ACT) + "and BOO_ACD = " + manager.sqlSafe(Integer.parseInt(BOO_ACD)));
		
		if (gridLabor.fieldValues.size() > 0) {
			labor.BOO_EVENT = gridLabor.getFieldAsString("BOO_EVENT", 0);
			labor.BOO_ACT = gridLabor.getFieldAsString("BOO_ACT", 0);	
			// A blank correction becomes "-". Only "+" is treated specially, further down, where
			// the displayed hours are prefixed with a minus sign.
			if (GenericUtility.isStringBlank(gridLabor.getFieldAsString("BOO_CORRECTION", 0)) == false){
				labor.BOO_CORRECTION = gridLabor.getFieldAsString("BOO_CORRECTION", 0);
			}else{
				labor.BOO_CORRECTION = ("-");
			}
			labor.BOO_OCTYPE = gridLabor.getFieldAsString("BOO_OCTYPE", 0);
			labor.BOO_TRADE = gridLabor.getFieldAsString("BOO_TRADE", 0);
			labor.BOO_PERSON = gridLabor.getFieldAsString("BOO_PERSON", 0);
			labor.BOO_HOURS = gridLabor.getFieldAsNumber("BOO_HOURS", 0);
			labor.BOO_MRC = gridLabor.getFieldAsString("BOO_MRC", 0);
			labor.BOO_ACD = gridLabor.getFieldAsString("BOO_ACD",0);
			labor.BOO_DATE = gridLabor.getFieldAsDate("BOO_DATE",0);
			labor.BOO_ALIAS = gridLabor.getFieldAsString("BOO_ALIAS", 0);
			labor.BOO_SPLITHOURS = gridLabor.getFieldAsString("BOO_SPLITHOURS", 0);
			
			//boo planner
			if(labor.BOO_SPLITHOURS.equals("A")||labor.BOO_SPLITHOURS.equals("O")){
				// Split rows with 'A' or 'O' are inserted by addMECWORecords with zero BOO_HOURS
				// and the real total in BOO_ORIGHOURS, so the total is read back from
				// BOO_ORIGHOURS.
				labor.BOO_HOURS = gridLabor.getFieldAsNumber("BOO_ORIGHOURS", 0);
			}
			// The BOOPLAN install flag gives "true" only for the exact text "ON". Blank or any
			// other value gives "false", and with no install row BOO_ISBOOPLAN is left untouched.
			GridData gridBooPlan = manager.getData("Select INS_DESC from R5INSTALL where INS_CODE= 'BOOPLAN'");
			if (gridBooPlan.fieldValues.size() > 0) {
				String ins_desc = gridBooPlan.getFieldAsString("INS_DESC", 0);
				if(GenericUtility.isStringBlank(ins_desc)||!ins_desc.equals("ON")){
					labor.BOO_ISBOOPLAN="false";
				}else{
					labor.BOO_ISBOOPLAN="true";
				}
			}
			
			// BOO_ON and BOO_OFF hold seconds since midnight, the form written by addBookLabor
			// through convertTimeToSeconds. A null value counts as 0.
			int start = 0;
			int end = 0;
			if (gridLabor.getFieldAsNumber("BOO_ON", 0)!= null) {
				start=gridLabor.getFieldAsNumber("BOO_ON", 0).intValue();
			}
			if (gridLabor.getFieldAsNumber("BOO_OFF", 0)!=null) {
				end=gridLabor.getFieldAsNumber("BOO_OFF", 0).intValue();
			}
			// For example, start = 30600 gives 8 hours and 1800 seconds left, which is 30 minutes.
			// startHourval is then 8 + 30*100/60/100 = 8.5, the start as fractional hours.
			int startHours = (start / 3600);
			int restHours = start-(startHours*3600);
			int startMinutes = restHours / 60;
			double startHourval = startHours;
			startHourval+=startMinutes * 100.0 / 60.0 / 100.0;

			int endHours = (end / 3600);
			restHours = end-(endHours*3600);
			int endMinutes = restHours / 60;

			//logic for 00:00-00:00
			if ((startHours == 0 && startMinutes == 0) && (endHours==0 && endMinutes==0)) {
				// A 00:00 start together with a 00:00 end is read as "no time range", so both
				// display times become null. BOO_ON and BOO_OFF are then not rebuilt further down.
				labor.BOO_STARTTIME = null;
			} else if (startHours==24) {
				// A start of 86400 seconds gives 24 hours. It is shown as 00:00, and the hour and
				// minute are reset so later checks and Date parsing see midnight.
				labor.BOO_STARTTIME = String.format("%02d:%02d", 0, 0);
				startHours=0;
				startMinutes=0;
			} else {
				labor.BOO_STARTTIME = String.format("%02d:%02d", startHours, startMinutes);
			}

			if ((startHours==0 && startMinutes==0) && (endHours==0 && endMinutes==0)) {
				labor.BOO_ENDTIME = null;
			}else{
				// Crossing midnight is detected from the start plus the booked hours, not from the
				// stored end. For example, 22.0 + 3 = 25 ≥ 24 gives "00:00Next Day", and the end
				// hour and minute are reset to zero.
				if ((startHourval + labor.BOO_HOURS.floatValue()) >= 24 &&(startHours!=24)) {
					labor.BOO_ENDTIME = String.format("%02d:%02d", 0, 0)+Next_Day;
					endHours=0;
					endMinutes=0;
				} else {
					labor.BOO_ENDTIME = String.format("%02d:%02d", endHours, endMinutes);
				}
			}

			// Holds the end as HH:mm after any midnight reset. It is used to build BOO_OFF when
			// the booking stays within the day.
			String endTime = String.format("%02d:%02d", endHours, endMinutes);

			//display hours
			int seconds1 = (int)(labor.BOO_HOURS.doubleValue() * 3600);
			// Hours become whole seconds, then hours and rounded minutes. For example, 1.75 gives
			// 6300 s, which is 1 h plus round(900/60) = 15 min, shown as "01:45". With correction
			// "+" the absolute values are shown with a leading minus, "-01:45".
			int dishrStr = (int)(seconds1 / 3600.0);
			int disminStr = (int) Math.round((seconds1 - (( dishrStr * 3600)))/ 60.0);

			if(labor.BOO_CORRECTION.equals("+")){
				labor.BOO_DIS_HOURS = String.format("-%02d:%02d", Math.abs(dishrStr), Math.abs(disminStr));	
			}else{
				labor.BOO_DIS_HOURS = String.format("%02d:%02d", dishrStr, disminStr);	
			}
            
			
			// MEC (multi-equipment) work orders
			if(GenericUtility.isMecParentWorkOrder(GenericUtility.getParentWo(BOO_EVENT)).equals("true")||GenericUtility.isMecParentWorkOrder(BOO_EVENT).equals("true")){				// set equipment and child work order
				// Here the name still refers to the static field, because the local variable of
				// the same name is declared further down. The branch applies when the event or its
				// parent is reported as a MEC parent.
				boolean isMecParentWo = labor.BOO_EVENT.equals(mecParentWo);
				// Finds the work order's object through a sibling row with split flag 'N' and the
				// same alias. That row's event gives the equipment, and the booking's own event
				// becomes BOO_RELATED_WO.
				GridData gridOrg=manager.getData("Select evt_object from R5EVENTS, R5BOOKEDHOURS where EVT_CODE= "+manager.sqlSafe(labor.BOO_EVENT)+" and boo_event=evt_code and boo_splithours='N' and boo_alias="+manager.sqlSafe(labor.BOO_ALIAS));
				if (gridOrg.fieldValues.size() > 0) {
					String evt_org = gridOrg.getFieldAsString("EVT_OBJECT", 0);
					if(isMecParentWo){
						labor.BOO_EQUIP=GenericUtility.getString("WO Header Equipment");
					}else{
						labor.BOO_EQUIP=evt_org;	
					}
					labor.BOO_RELATED_WO = labor.BOO_EVENT;
				}else{
					// Split parent rows, 'A' or 'O', cover every child, so they show the All
					// Equipment text instead of a single object.
					if(labor.BOO_SPLITHOURS.equals("A")||labor.BOO_SPLITHOURS.equals("O")){
						labor.BOO_EQUIP=GenericUtility.getString("All Equipment");
					}else{
						// Fallback for rows without an alias. It takes the object of the event
						// when an unaliased 'N' row exists for it.
						GridData gridOrg1=manager.getData("Select distinct evt_object from R5EVENTS, R5BOOKEDHOURS where EVT_CODE= "+manager.sqlSafe(labor.BOO_EVENT)+" and boo_event=evt_code and boo_splithours='N' and boo_alias is null ");
						if (gridOrg1.fieldValues.size() > 0) {
							String evt_org = gridOrg1.getFieldAsString("EVT_OBJECT", 0);
							if(isMecParentWo){
								labor.BOO_EQUIP=GenericUtility.getString("WO Header Equipment");
							}else{
								labor.BOO_EQUIP=evt_org;	
							}
							labor.BOO_RELATED_WO = labor.BOO_EVENT;
						}
					}	
				}
				// More than one row sharing the alias means the booking belongs to a split group.
				// The flag is stored in additionalFields, and BOO_ACD is replaced by the id of the
				// group's split parent row, one whose flag is not 'N', for the same activity.
				GridData gridOrg2=manager.getData("Select count(*) total from R5BOOKEDHOURS where boo_alias="+manager.sqlSafe(labor.BOO_ALIAS));
				if (gridOrg2.fieldValues.size() > 0) {
					if (gridOrg2.getFieldAsNumber("total", 0).intValue()>1) {
						labor.additionalFields.put("isSplitChild", true);
						GridData acdGrid=manager.getData("select BOO_ACD from R5BOOKEDHOURS where BOO_ALIAS ="+manager.sqlSafe(labor.BOO_ALIAS)+" and boo_splithours<>'N' and BOO_ACT ="+manager.sqlSafe(labor.BOO_ACT));
						if(acdGrid.fieldValues.size() != 0){
							labor.BOO_ACD = acdGrid.getFieldAsString("boo_acd", 0);
						}
					}
				}
				
				// Local variable, separate from the static field. When a parent is found,
				// BOO_EVENT is overwritten, so callers see the parent work order while
				// BOO_RELATED_WO, where it was set, keeps the child.
				String mecParentWo=GenericUtility.getParentWo(labor.BOO_EVENT);
				if(mecParentWo!=null){
					labor.BOO_EVENT = mecParentWo;
				}
			} 
			
			// Rebuilds BOO_ON and BOO_OFF as full Dates from BOO_DATE and the HH:mm display times.
			// A ParseException is logged and leaves the field unassigned.
			if (labor.BOO_STARTTIME != null) {
				SimpleDateFormat dateToGetformat = new SimpleDateFormat("yyyy-MM-dd");
				String onDate = dateToGetformat.format(labor.BOO_DATE);
				SimpleDateFormat onFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String onTime = onDate + " " + labor.BOO_STARTTIME;
				try {
					Date convertedJobDate = onFormat.parse(onTime);
					labor.BOO_ON=convertedJobDate;
				} catch (ParseException ex) {
					Logger.printStackTrace(ex);
				}
					
				// When the booking crosses midnight, BOO_OFF is BOO_ON plus the booked hours in
				// whole seconds. For example, 22:00 plus 3 hours gives 01:00 on the next day, not
				// the "00:00" display end.
				if ((startHourval + labor.BOO_HOURS.floatValue()) >= 24 &&(startHours!=24)) {
					Double fbooseconds = labor.BOO_HOURS.doubleValue() * 60 * 60;
					String bookSeconds = Integer.toString(fbooseconds.intValue());
					labor.BOO_OFF = GenericUtility.addSeconds(labor.BOO_ON, bookSeconds);
				}else 
				{
					String offTime = onDate + " " + endTime;
					try {
						Date convertedJobOffDate = onFormat.parse(offTime);
						labor.BOO_OFF = convertedJobOffDate;
					} catch (ParseException ex) {
						Logger.printStackTrace(ex);
					}
				} 
			}
		}
		return labor;
	}
	
	
	/**
	 * Returns an empty list when the install table has no BOOPLAN row. Otherwise it returns
	 * gridData's one-map list, filled from one of two queries chosen by the flag.
	 */
	private ArrayList getDefaultLaborBookingForWorkOrder (String EVT_CODE, String ACT_CODE) {
		DBManager manager = new DBManager(); 
		ArrayList<Object> r5EventArray = new ArrayList<Object>();
		
		GridData gridBooPlan = manager.getData("Select INS_DESC from R5INSTALL where INS_CODE= 'BOOPLAN'");
		if (gridBooPlan.fieldValues.size() > 0) {
			String ins_desc = gridBooPlan.getFieldAsString("INS_DESC", 0);
			GridData grid;
			// With booking plans not ON, trade and department come from the personnel record of
			// the person assigned to the work order. With ON, they come from the work order's
			// department and the activity's trade, filtered by the activity code.
			if(GenericUtility.isStringBlank(ins_desc)||!ins_desc.equals("ON")){
				grid = manager.getData("SELECT PER_TRADE AS ACTIVITY_TRADEID_TRADECODE, TRD_DESC, PER_MRC AS ACTIVITY_DEPARTMENTID_DEPARTMENTCODE,MRC_DESC FROM R5PERSONNEL INNER JOIN R5EVENTS ON PER_CODE = EVT_PERSON LEFT OUTER JOIN R5TRADES ON PER_TRADE = TRD_CODE LEFT OUTER JOIN R5MRCS ON MRC_CODE = PER_MRC WHERE EVT_CODE=" + manager.sqlSafe(EVT_CODE));
			} else {
				grid = manager.getData("Select EVT_MRC AS ACTIVITY_DEPARTMENTID_DEPARTMENTCODE,ACT_TRADE AS ACTIVITY_TRADEID_TRADECODE,MRC_DESC,TRD_DESC,ACT_STARTTIME,EVT_MULTIEQUIP " +
						                    "from R5EVENTS, R5ACTIVITIES, R5MRCS, R5TRADES where EVT_CODE=ACT_EVENT and EVT_CODE=" + manager.sqlSafe(EVT_CODE)+"and ACT_ACT="+manager.sqlSafe(ACT_CODE)+"and EVT_MRC=MRC_CODE and ACT_TRADE=TRD_CODE");
			}
			r5EventArray = gridData(grid, ins_desc, EVT_CODE, ACT_CODE);
		}
		
		return r5EventArray;
	}
	
	/**
	 * Sets the static mecParentWo to EVT_CODE as a side effect; later MEC inserts and deletes
	 * depend on it. The result is one map of string flags. Trade and department are empty strings
	 * when the query found no row, and only row 0 is read.
	 */
	private ArrayList gridData(GridData grid, String ins_desc, String EVT_CODE, String ACT_CODE){
		ArrayList<Object>  dataArray = new ArrayList<Object>();
		HashMap<String, Object> dict = new HashMap<String, Object>();
		mecParentWo = EVT_CODE;
		dict.put("ACTIVITY_ACTIVITYID_WORKORDERID_JOBNUM", EVT_CODE);
        dict.put("ACTIVITY_ACTIVITYID_ACTIVITYCODE", ACT_CODE); 
        
		if(grid.fieldValues.size()==0) {
			dict.put("ACTIVITY_TRADEID_TRADECODE", "");
		} else {
			dict.put("ACTIVITY_TRADEID_TRADECODE", grid.getFieldAsString("ACTIVITY_TRADEID_TRADECODE", 0));
		}
		
		if(grid.fieldValues.size()==0) {
			dict.put("ACTIVITY_DEPARTMENTID_DEPARTMENTCODE", "");
		} else {
			dict.put("ACTIVITY_DEPARTMENTID_DEPARTMENTCODE", grid.getFieldAsString("ACTIVITY_DEPARTMENTID_DEPARTMENTCODE", 0));
		}
		String occupationType = getOccupationType();
		dict.put("OCCUPATIONTYPE_OCCUPATIONTYPECODE", occupationType);
		// Only the exact text "OFF" gives "false". Any other value, blank included, gives "true".
		dict.put("IS_BOOPLAN_ON", ins_desc.equals("OFF") ? "false" : "true");
		BaseSecurityService secService = new BaseSecurityService(mecParentWo);
		String deptSecurity = secService.getDeptSecurity();
		// The department security key is written only for "+" or "-". Any other value leaves the
		// key absent from the map.
		if(deptSecurity.compareTo("+")==0){
			dict.put("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "true");
		}else if(deptSecurity.compareTo("-")==0){
			dict.put("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "false");
		}
		HashMap jtaSecurity=secService.getJAUTHSecurity();
		// The update and delete authorisation keys are added only when a map is returned, and each
		// only for the texts "true" or "false".
		if(jtaSecurity!=null){
			if(jtaSecurity.get("JTA_UPDATE").equals("true")){
				dict.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE", "true");
			}else if(jtaSecurity.get("JTA_UPDATE").equals("false")){
				dict.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE", "false");
			}
			if(jtaSecurity.get("JTA_DELETE").equals("true")){
				dict.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE", "true");
			}else if(jtaSecurity.get("JTA_DELETE").equals("false")){
				dict.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE", "false");
			}
		}
		boolean isWrWorkorder=secService.getWorkRequestSecurity();
		if(isWrWorkorder){
			dict.put("WORKORDER_WORKORDEREXT_IS_WORKREQUEST", "true");
		}else{
			dict.put("WORKORDER_WORKORDEREXT_IS_WORKREQUEST", "false");
		}
		if(secService.getIsCompletedSecurity()){
			dict.put("WORKORDER_WORKORDEREXT_IS_COMPLETED", "true");
		}else{
			dict.put("WORKORDER_WORKORDEREXT_IS_COMPLETED", "false");
		}
		// The three multi-equipment flags are copied as the strings GenericUtility returns for the
		// parent work order.
		String is_MECwo = GenericUtility.isMecParentWorkOrder(mecParentWo);
		dict.put("WORKORDER_WORKORDEREXT_IS_MULTI_EQUIP_PARENT", is_MECwo);
		String has_closedChild = GenericUtility.hasMultiChildClosed(mecParentWo);
		dict.put("WORKORDER_WORKORDEREXT_HAS_MULTI_CHILD_CLOSED", has_closedChild);
		String allChild_closedChild = GenericUtility.hasAllMultiChildClosed(mecParentWo);
		dict.put("WORKORDER_WORKORDEREXT_ALL_MULTI_CHILD_CLOSED", allChild_closedChild);
		dataArray.add(dict);
		return dataArray;
	}
	
	/**
	 * Fills EVT_START on the work order only while it is empty; IFNULL turns NULL into '' so both
	 * count as blank. The value is the date alone when no start time was given, otherwise the full
	 * BOO_DATE timestamp. It returns true on every path, so callers always queue.
	 */
	private Boolean updateEventStartDate(R5BOOKEDLABOR model) {
		DBManager manager = new DBManager();
        
		GridData griddatalog = manager.getData("SELECT IFNULL(EVT_START,'') as EVT_START FROM R5EVENTS WHERE EVT_CODE ="+manager.sqlSafe(model.BOO_EVENT));
		// Reads row 0 without a size check, so the work order row is expected to exist.
		String startDate = griddatalog.getFieldAsString("EVT_START",0);
		if(GenericUtility.isStringBlank(startDate)){
			manager.executeNonQuery("Update r5events set EVT_START="+ manager.sqlSafe(GenericUtility.isStringBlank(model.BOO_STARTTIME)?GenericUtility.date_SimpleFormat(model.BOO_DATE): new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(model.BOO_DATE)) + "where evt_code="+manager.sqlSafe(model.BOO_EVENT));
		}
		return true;
	}
	
	/**
	 * Sums the hours of the other bookings on the same event and activity, leaving out the one
	 * with the same id so an edit is not counted twice. It rejects when |total| + new hours < 0.
	 * For example, others = 3 and new = -4 give -1, which is rejected; new = -2 gives 1, which
	 * passes.
	 */
	private String isHoursValid(R5BOOKEDLABOR model) {
		DBManager manager = new DBManager();
		GridData grid = manager.getData("select BOO_HOURS, BOO_ACD from R5BookedHours where BOO_EVENT = " + manager.sqlSafe(model.BOO_EVENT) + " and BOO_ACT =" + manager.sqlSafe(model.BOO_ACT) );
		if (grid.fieldValues.size() > 0) {
			float totalHours = 0;
			// sum the hours of the other bookings on this activity
			for (int i=0;i<grid.fieldValues.size();i++){
				if(!GenericUtility.equal(grid.getFieldAsString("BOO_ACD", i), model.BOO_ACD))
					totalHours += grid.getFieldAsNumber("BOO_HOURS", i).floatValue();
			}
			if ((Math.abs(totalHours) + model.BOO_HOURS.floatValue())<0) {
				return GenericUtility.getString("You may not correct more hours than have been booked for the employee on the specified Date Worked. Enter another value.");
			}
		}
		return null;
	}
	
	/**
	 * Inserts a local booking under a new negative id, with DMLTYPE 'A' so the edit and delete
	 * rules allow changes. MEC work orders are routed to addMECWORecords instead.
	 */
	private Boolean addBookLabor(R5BOOKEDLABOR model) {
		DBManager manager = new DBManager();
		int acdval1 = 0;

		// New local ids count down below the smallest existing negative id. A minimum of -5 gives
		// -6, and a null minimum, meaning no local rows, gives -1.
		GridData grid = manager.getData("select min(BOO_ACD) as BOO_ACD from R5BookedHours where boo_acd < 0");
		//generate alias IDs for new activity hours
		Date jobDate = new Date();
		// The alias is the session user id followed by the current time as yyyyMMddHHmmss. It
		// links the parent and child rows that addMECWORecords creates for one booking.
		model.BOO_ALIAS = GenericUtility.getSessionUser().getId()+ new SimpleDateFormat("yyyyMMddHHmmss").format(jobDate.getTime());

		if (grid.fieldValues.size() > 0) {
			if (grid.getFieldAsString("BOO_ACD", 0)!= null) 
				acdval1 = grid.getFieldAsNumber("BOO_ACD", 0).intValue() - 1;
			
			if (grid.getFieldAsString("BOO_ACD", 0) == null || acdval1 == 0)
				acdval1 = -1;
			model.BOO_ACD = Integer.toString(acdval1);
		}
		// Start and end are stored as seconds since midnight. Any date part and any seconds are
		// dropped by convertTimeToSeconds.
		String onTime = null;
		if (model.BOO_ON!=null) {
			onTime = Integer.toString(convertTimeToSeconds(model.BOO_ON));	
		}
		String offtime = null;
		if (model.BOO_OFF!=null) {
			offtime = Integer.toString(convertTimeToSeconds(model.BOO_OFF));
		}
		
		if (GenericUtility.isStringBlank(model.BOO_CORRECTION)) {
			model.BOO_CORRECTION = "-";
		}
		
		// The worked date is stored at midnight, for example "2020-01-31 00:00:00.0" style text
		// built from BOO_DATE.
		String stTime = new SimpleDateFormat("yyyy-MM-dd").format(model.BOO_DATE)+" 00:00:00.0";
		
		// The local names are crossed, BOO_COST into model_rate and BOO_RATE into model_cost, but
		// each value is written back to the column it came from. Null becomes 0.
		Number model_rate = (Number)model.BOO_COST;
		if (model_rate ==null) {
			model_rate = 0;
		}
		Number model_cost = (Number)model.BOO_RATE;
		if (model_cost==null) {
			model_cost = 0;
		}
	
			// The MEC path does its own inserts and queueing, and returns true without running the
			// single-row insert.
			if(model.isMECWo){
				addMECWORecords(model, stTime, model_rate, model_cost, onTime, offtime, acdval1);
				return true;
			}else{
				manager.executeNonQuery("insert into R5BOOKEDHOURS(BOO_EVENT, BOO_ACT, BOO_DATE, BOO_OCTYPE, BOO_PERSON, BOO_ON, BOO_OFF, BOO_HOURS, BOO_MRC, BOO_TRADE," +
						"BOO_CORRECTION, BOO_COST, BOO_RATE, BOO_ALIAS, BOO_ACD, DMLTYPE, BOO_SPLITHOURS) values (" + 
							 	manager.sqlSafe(model.BOO_EVENT) + "," + manager.sqlSafe(model.BOO_ACT) + "," + 
							 	manager.sqlSafe(stTime) + "," + manager.sqlSafe(model.BOO_OCTYPE) + "," + 
							 	manager.sqlSafe(model.BOO_PERSON) +  "," + manager.sqlSafe(onTime) + "," +
							 	manager.sqlSafe(offtime) + "," + manager.sqlSafe(getDecimalToStringValue(model.BOO_HOURS)) + "," + 
							 	manager.sqlSafe(model.BOO_MRC) + "," + manager.sqlSafe(model.BOO_TRADE) + "," +
							 	manager.sqlSafe(model.BOO_CORRECTION) + "," + manager.sqlSafe(Float.valueOf(model_rate.floatValue())) + "," +
							 	manager.sqlSafe(Float.valueOf(model_cost.floatValue())) +  "," + manager.sqlSafe(model.BOO_ALIAS) +  "," +
							 	manager.sqlSafe(Integer.parseInt(model.BOO_ACD)) + " , 'A','N'" + ")") ;
				if(updateEventStartDate(model)){
					// Queues an add keyed by the model's event, activity and the new id in
					// acdval1.
					updateQueue("R5BOOKEDLABOR", getTableKey(model, acdval1),  DMLType.DMLTypeAdd, getParamKey(model, acdval1));
				}
			return true;
		}
    }
	
	private String getDecimalToStringValue(Number number){
		// Locale.US forces a '.' decimal separator, and eight places are always written. For
		// example, 1.5 becomes "1.50000000".
		String result = String.format(Locale.US, "%.8f", number);
		return  result;
    }
	
	/**
	 * All Equipment bookings insert one parent row on mecParentWo, with zero hours, the total in
	 * BOO_ORIGHOURS and the split flag. Child rows follow, and all rows share the alias and id.
	 * Any other equipment inserts one row on BOO_RELATED_WO. BOO_EQUIP must be non-null, because
	 * equals is called on it.
	 */
	private void addMECWORecords(R5BOOKEDLABOR model, String stTime, Number model_rate, Number model_cost,  String onTime, String offtime, int acdval1){
			DBManager manager = new DBManager();
			if(model.BOO_EQUIP.equals(GenericUtility.getString("All Equipment"))){
				manager.executeNonQuery("insert into R5BOOKEDHOURS(BOO_EVENT, BOO_ACT, BOO_DATE, BOO_OCTYPE, BOO_PERSON, BOO_ON, BOO_OFF, BOO_HOURS, BOO_MRC, BOO_TRADE," +
						"BOO_CORRECTION, BOO_COST, BOO_RATE,BOO_ALIAS, BOO_ACD, DMLTYPE, BOO_SPLITHOURS, BOO_ORIGHOURS) values (" + 
					 	manager.sqlSafe(mecParentWo) + "," + manager.sqlSafe(model.BOO_ACT) + "," + 
					 	manager.sqlSafe(stTime) + "," + manager.sqlSafe(model.BOO_OCTYPE) + "," + 
					 	manager.sqlSafe(model.BOO_PERSON) +  "," + manager.sqlSafe(onTime) + "," +
					 	manager.sqlSafe(offtime) + "," + manager.sqlSafe('0') + "," + 
					 	manager.sqlSafe(model.BOO_MRC) + "," + manager.sqlSafe(model.BOO_TRADE) + "," +
					 	manager.sqlSafe(model.BOO_CORRECTION) + "," + manager.sqlSafe(Float.valueOf(model_rate.floatValue())) + "," +
					 	manager.sqlSafe(Float.valueOf(model_cost.floatValue())) +  "," + manager.sqlSafe(model.BOO_ALIAS) +  "," +
					 	manager.sqlSafe(Integer.parseInt(model.BOO_ACD)) + " , 'A'," + manager.sqlSafe(model.BOO_SPLITHOURS)+", "+ manager.sqlSafe(getDecimalToStringValue(model.BOO_HOURS)) + ")");
				if(model.BOO_SPLITHOURS.equals("A")){
					// Split 'A' spreads the hours over every MEC child of the parent. Split 'O'
					// does the same, but only over children whose status is not 'C'.
					GridData gridOrg3=manager.getData("select distinct evt_code from r5events where EVT_ROUTEPARENT="+manager.sqlSafe(mecParentWo)+" and EVT_JOBTYPE='MEC'");
					if (gridOrg3.fieldValues.size() > 0) {
						// Each share is floored to six decimals, and the last child takes the
						// remainder so the shares add up to the total. For example, 10 hours over
						// 3 children gives 3.333333, 3.333333 and 10 - 2*3.333333 = 3.333334.
						double hoursPerChild = Math.floor((model.BOO_HOURS.doubleValue()/gridOrg3.fieldValues.size())*Math.pow(10, 6))/Math.pow(10, 6);
						for(int i=0; i<gridOrg3.fieldValues.size();i++){
							if(i==(gridOrg3.fieldValues.size()-1)){
								hoursPerChild = model.BOO_HOURS.doubleValue()-(((gridOrg3.fieldValues.size()-1)*(hoursPerChild)));
							}
							// Child rows get null start and end, split 'N', and the parent's alias
							// and id. This lets alias-based updates and deletes reach the whole
							// group.
							manager.executeNonQuery("insert into R5BOOKEDHOURS(BOO_EVENT, BOO_ACT, BOO_DATE, BOO_OCTYPE, BOO_PERSON, BOO_ON, BOO_OFF, BOO_HOURS, BOO_MRC, BOO_TRADE," +
									"BOO_CORRECTION, BOO_COST, BOO_RATE,BOO_ALIAS, BOO_ACD, DMLTYPE, BOO_SPLITHOURS) values (" + 
								 	manager.sqlSafe(gridOrg3.getFieldAsString("evt_code", i)) + "," + manager.sqlSafe(model.BOO_ACT) + "," + 
								 	manager.sqlSafe(stTime) + "," + manager.sqlSafe(model.BOO_OCTYPE) + "," + 
								 	manager.sqlSafe(model.BOO_PERSON) +  "," + manager.sqlSafe(null) + "," +
								 	manager.sqlSafe(null) + "," + manager.sqlSafe(getDecimalToStringValue((hoursPerChild))) + "," + 
								 	manager.sqlSafe(model.BOO_MRC) + "," + manager.sqlSafe(model.BOO_TRADE) + "," +
								 	manager.sqlSafe(model.BOO_CORRECTION) + "," + manager.sqlSafe(Float.valueOf(model_rate.floatValue())) + "," +
								 	manager.sqlSafe(Float.valueOf(model_cost.floatValue())) +  "," + manager.sqlSafe(model.BOO_ALIAS) +  "," +
								 	manager.sqlSafe(Integer.parseInt(model.BOO_ACD)) + " , 'A','N'" + ")") ;
						}
					}
				}else if(model.BOO_SPLITHOURS.equals("O")){
					GridData gridOrg3=manager.getData("select distinct evt_code from r5events where EVT_ROUTEPARENT="+manager.sqlSafe(mecParentWo)+" and EVT_JOBTYPE='MEC' and evt_rstatus <> 'C'");
					if (gridOrg3.fieldValues.size() > 0) {
						double hoursPerChild = Math.floor((model.BOO_HOURS.doubleValue()/gridOrg3.fieldValues.size())*Math.pow(10, 6))/Math.pow(10, 6);
						for(int i=0; i<gridOrg3.fieldValues.size();i++){
							if(i==(gridOrg3.fieldValues.size()-1)){
								hoursPerChild = model.BOO_HOURS.doubleValue()-(((gridOrg3.fieldValues.size()-1)*(hoursPerChild)));
							}
									
							manager.executeNonQuery("insert into R5BOOKEDHOURS(BOO_EVENT, BOO_ACT, BOO_DATE, BOO_OCTYPE, BOO_PERSON, BOO_ON, BOO_OFF, BOO_HOURS, BOO_MRC, BOO_TRADE," +
									"BOO_CORRECTION, BOO_COST, BOO_RATE,BOO_ALIAS, BOO_ACD, DMLTYPE, BOO_SPLITHOURS) values (" + 
								 	manager.sqlSafe(gridOrg3.getFieldAsString("evt_code", i)) + "," + manager.sqlSafe(model.BOO_ACT) + "," + 
								 	manager.sqlSafe(stTime) + "," + manager.sqlSafe(model.BOO_OCTYPE) + "," + 
								 	manager.sqlSafe(model.BOO_PERSON) +  "," + manager.sqlSafe(null) + "," +
								 	manager.sqlSafe(null) + "," + manager.sqlSafe(getDecimalToStringValue((hoursPerChild))) + "," + 
								 	manager.sqlSafe(model.BOO_MRC) + "," + manager.sqlSafe(model.BOO_TRADE) + "," +
								 	manager.sqlSafe(model.BOO_CORRECTION) + "," + manager.sqlSafe(Float.valueOf(model_rate.floatValue())) + "," +
								 	manager.sqlSafe(Float.valueOf(model_cost.floatValue())) +  "," + manager.sqlSafe(model.BOO_ALIAS) +  "," +
								 	manager.sqlSafe(Integer.parseInt(model.BOO_ACD)) + " , 'A','N'" + ")") ;
						}
					}
				}
				
				// Queues the add with the plain keys, so the parent's event stands in the key for
				// the whole split group.
				if(updateEventStartDate(model)){
					updateQueue("R5BOOKEDLABOR", getTableKey(model, acdval1),  DMLType.DMLTypeAdd, getParamKey(model, acdval1));
				}
			}else{
				// A single-equipment MEC booking is stored on the child work order held in
				// BOO_RELATED_WO and queued with the MEC keys, which pick that child.
				manager.executeNonQuery("insert into R5BOOKEDHOURS(BOO_EVENT, BOO_ACT, BOO_DATE, BOO_OCTYPE, BOO_PERSON, BOO_ON, BOO_OFF, BOO_HOURS, BOO_MRC, BOO_TRADE," +
						"BOO_CORRECTION, BOO_COST, BOO_RATE,BOO_ALIAS, BOO_ACD, DMLTYPE, BOO_SPLITHOURS) values (" + 
					 	manager.sqlSafe(model.BOO_RELATED_WO) + "," + manager.sqlSafe(model.BOO_ACT) + "," + 
					 	manager.sqlSafe(stTime) + "," + manager.sqlSafe(model.BOO_OCTYPE) + "," + 
					 	manager.sqlSafe(model.BOO_PERSON) +  "," + manager.sqlSafe(onTime) + "," +
					 	manager.sqlSafe(offtime) + "," + manager.sqlSafe(getDecimalToStringValue(model.BOO_HOURS)) + "," + 
					 	manager.sqlSafe(model.BOO_MRC) + "," + manager.sqlSafe(model.BOO_TRADE) + "," +
					 	manager.sqlSafe(model.BOO_CORRECTION) + "," + manager.sqlSafe(Float.valueOf(model_rate.floatValue())) + "," +
					 	manager.sqlSafe(Float.valueOf(model_cost.floatValue())) +  "," + manager.sqlSafe(model.BOO_ALIAS) +  "," +
					 	manager.sqlSafe(Integer.parseInt(model.BOO_ACD)) + " , 'A','N'" + ")") ;
				
				if(updateEventStartDate(model)){
					updateQueue("R5BOOKEDLABOR", getTableKeyForMec(model, acdval1),  DMLType.DMLTypeAdd, getParamKeyForMec(model, acdval1));
				}
		}
		
	}
	
	/**
	 * Returns the time of day in the default time zone as hours*3600 + minutes*60, dropping
	 * seconds. For example, 08:30:45 gives 30600.
	 */
	private int convertTimeToSeconds(Date time) {
		Calendar cal = Calendar.getInstance();
		Date time1 = new Date(time.getTime());
		cal.setTime(time1);
		Integer hours = cal.getTime().getHours();
		Integer minutes = cal.getTime().getMinutes();
		int totPerMinutes = hours * 3600 + minutes * 60;
		return totPerMinutes;
    }

	/**
	 * Rewrites the booking's fields in place and keeps DMLTYPE 'A' for rows not yet synchronized.
	 * Any other row becomes 'M'.
	 */
	private Boolean updateBookLabor(R5BOOKEDLABOR model) {
		DBManager manager = new DBManager();
		
		
		String stTime = new SimpleDateFormat("yyyy-MM-dd").format(model.BOO_DATE)+" 00:00:00.0";
		String onTime = null,offtime = null;
		if (model.BOO_ON!=null && model.BOO_ON.equals("") == false) {
			onTime = Integer.toString(convertTimeToSeconds(model.BOO_ON));	
		}
		if (model.BOO_OFF!=null && model.BOO_OFF.equals("") == false) {
			offtime = Integer.toString(convertTimeToSeconds(model.BOO_OFF));
		}
		
		if (model.BOO_CORRECTION == "") {
			model.BOO_CORRECTION = "-";
		}
		
		Number model_rate = (Number)model.BOO_COST;
		if (model_rate ==null) {
			model_rate = 0;
		}
		Number model_cost = (Number)model.BOO_RATE;
		if (model_cost==null) {
			model_cost = 0;
		}
		
		String mecBooId = model.BOO_ALIAS;
		if(!GenericUtility.isStringBlank(mecBooId)){
			// When an alias is present, every row sharing that alias and activity receives the
			// same values. That covers the split parent and all its children; otherwise one row is
			// matched by event, activity and id.
			manager.executeNonQuery("update R5BOOKEDHOURS set BOO_DATE="+manager.sqlSafe(stTime)+", BOO_OCTYPE="+manager.sqlSafe(model.BOO_OCTYPE) + ", BOO_PERSON=" + manager.sqlSafe(model.BOO_PERSON) + ", BOO_ON=" +
	    			manager.sqlSafe(onTime) + ", BOO_OFF=" + manager.sqlSafe(offtime) + ", BOO_HOURS=" + manager.sqlSafe(getDecimalToStringValue(model.BOO_HOURS)) 
	    			+ ",  BOO_MRC=" + manager.sqlSafe(model.BOO_MRC) + ", BOO_TRADE=" + manager.sqlSafe(model.BOO_TRADE) + ", BOO_CORRECTION=" + manager.sqlSafe(model.BOO_CORRECTION) 
	    			+ ", BOO_COST=" + manager.sqlSafe(Float.valueOf(model_rate.floatValue())) + ", BOO_RATE=" + manager.sqlSafe(Float.valueOf(model_cost.floatValue()))
	    			+ ", DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end" + " where " 
	    			+ "BOO_ALIAS=" + manager.sqlSafe(mecBooId) + " and BOO_ACT=" + manager.sqlSafe(model.BOO_ACT));
			} else {
				manager.executeNonQuery("update R5BOOKEDHOURS set BOO_DATE="+manager.sqlSafe(stTime)+", BOO_OCTYPE="+manager.sqlSafe(model.BOO_OCTYPE) + ", BOO_PERSON=" + manager.sqlSafe(model.BOO_PERSON) + ", BOO_ON=" +
		    			manager.sqlSafe(onTime) + ", BOO_OFF=" + manager.sqlSafe(offtime) + ", BOO_HOURS=" + manager.sqlSafe(getDecimalToStringValue(model.BOO_HOURS)) 
		    			+ ",  BOO_MRC=" + manager.sqlSafe(model.BOO_MRC) + ", BOO_TRADE=" + manager.sqlSafe(model.BOO_TRADE) + ", BOO_CORRECTION=" + manager.sqlSafe(model.BOO_CORRECTION) 
		    			+ ", BOO_COST=" + manager.sqlSafe(Float.valueOf(model_rate.floatValue())) + ", BOO_RATE=" + manager.sqlSafe(Float.valueOf(model_cost.floatValue()))
		    			+ ", DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end" + " where " + "BOO_EVENT=" + manager.sqlSafe(model.BOO_EVENT) + " and BOO_ACT=" + manager.sqlSafe(model.BOO_ACT)
						+ " and BOO_ACD=" + manager.sqlSafe(Integer.parseInt(model.BOO_ACD)));
		}
        
		// Java evaluates arguments left to right, so getTableKeyForMec reads the isSplitChild
		// entry before getParamKeyForMec refreshes it from the database.
		updateQueue("R5BOOKEDLABOR", getTableKeyForMec(model, Integer.parseInt(model.BOO_ACD)),  DMLType.DMLTypeAdd, getParamKeyForMec(model, Integer.parseInt(model.BOO_ACD)));
		return true;
	}

	/**
	 * Deletes the booking or its whole alias group, then the matching error-log entries and the
	 * queued change. It returns true on every path that completes.
	 */
	private Boolean deleteBookLabor(R5BOOKEDLABOR model) {
		DBManager manager = new DBManager();
		if(model.BOO_ALIAS !=null){
			manager = new DBManager();
			// A count above one marks a split group. BOO_EVENT is then replaced by the static
			// parent work order, so the error-log and queue keys below use the parent.
			GridData grid = manager.getData("select count(*) num_rec from R5BOOKEDHOURS where BOO_ALIAS ="+manager.sqlSafe(model.BOO_ALIAS) + " and BOO_ACT =" + manager.sqlSafe(model.BOO_ACT));
			Double cnt_rec = grid.fieldValues.size() != 0 ? (Double)grid.getFieldAsNumber("num_rec", 0):null;
    		
    		if (cnt_rec > 1) {
    			model.BOO_EVENT = mecParentWo;
    		}
			// The delete matches alias and activity, so every parent and child row of the group is
			// removed together.
			manager.executeNonQuery("Delete from R5BOOKEDHOURS where BOO_ALIAS ="+manager.sqlSafe(model.BOO_ALIAS) + " and BOO_ACT =" + manager.sqlSafe(model.BOO_ACT));
		}else{
			manager.executeNonQuery("Delete from R5BOOKEDHOURS where BOO_EVENT ="+manager.sqlSafe(model.BOO_EVENT)+" and BOO_ACT =" + manager.sqlSafe(model.BOO_ACT) + " and BOO_ACD= " + manager.sqlSafe(model.BOO_ACD));
		}
		// Removes error-log rows whose table key matches, through LIKE, the same MEC key passed to
		// deleteQueue.
		manager.executeNonQuery(String.format("Delete from R5ErrorLog WHERE ERL_TABLEKEY like %s", manager.sqlSafe(getTableKeyForMec(model, Integer.parseInt(model.BOO_ACD)))));
		deleteQueue("R5BOOKEDLABOR", getTableKeyForMec(model, Integer.parseInt(model.BOO_ACD)));
		return true;
	}
		
	/**
	 * Returns true only when the first row matching the id and activity has DMLTYPE exactly 'A'.
	 * No row, or a blank value, gives false. The event is not part of the match.
	 */
	private Boolean isDeleteDmlType(R5BOOKEDLABOR model) {
		DBManager manager = new DBManager();
		GridData r5BookedHoursArray = manager.getData("SELECT DMLTYPE from R5BOOKEDHOURS where BOO_ACD = " + manager.sqlSafe(model.BOO_ACD) + " and BOO_ACT = " + manager.sqlSafe(model.BOO_ACT));
		String dmltype = r5BookedHoursArray.fieldValues.size() != 0 ? r5BookedHoursArray.getFieldAsString("DMLTYPE", 0):null;
		
		if (GenericUtility.isStringBlank(dmltype) || dmltype.equals("A") == false) {
			return false;
		}
		return true;
	}

	/**
	 * Plain table key with the event taken as is. It is used for non-MEC adds and for All
	 * Equipment groups.
	 */
	private String getTableKey (R5BOOKEDLABOR model, int acdVal) {
		String key = "BOO_EVENT="+model.BOO_EVENT;
		key += "^BOO_ACT="+model.BOO_ACT;
		key += "^BOO_ACD="+acdVal;
		return key;
	}

    /**
     * Uses the model's event for All Equipment, WO Header Equipment or a split child, and
     * otherwise BOO_RELATED_WO when set. Any exception during the test, such as a missing
     * isSplitChild entry, counts as not split. For example, event P with related child C, not
     * split, activity 10 and id -6 gives "BOO_EVENT=C^BOO_ACT=10^BOO_ACD=-6".
     */
    private String getTableKeyForMec (R5BOOKEDLABOR model, int acdVal) {
    	boolean splitChildExist = false;
    	try {
    		String tmpQueryParam1=GenericUtility.getString("All Equipment");
			String tmpQueryParam2=model.BOO_EQUIP;
			if(GenericUtility.equal(tmpQueryParam1, tmpQueryParam2) || GenericUtility.equal(GenericUtility.getString("WO Header Equipment"), model.BOO_EQUIP)){
				splitChildExist = true;
			} else if(model.additionalFields.get("isSplitChild").equals(true)){
				splitChildExist = true;
			}
		} catch (Exception e) {
			splitChildExist = false;
		}
    	
    	String key = "";
    	if (splitChildExist) {
    		key = "BOO_EVENT="+model.BOO_EVENT;
		}else {
			// for MEC work orders BOO_EVENT holds the parent id, so use the related child work order
			if (model.BOO_RELATED_WO != null) {
				key = "BOO_EVENT="+model.BOO_RELATED_WO;
			}  else {
				key = "BOO_EVENT="+model.BOO_EVENT;
			}
		}
    	
		key += "^BOO_ACT="+model.BOO_ACT;
		key += "^BOO_ACD="+acdVal;
		return key;
    }
    
    private String getParamKey (R5BOOKEDLABOR model, int acdVal) {

    	String key = "JOBNUM="+model.BOO_EVENT;
    	key += "^ACTIVITYCODE="+model.BOO_ACT;
    	key += "^BOOID="+acdVal;
		return key;
    }
    
    /**
     * Unlike the table key, this first recounts the rows sharing the alias. It stores isSplitChild
     * in additionalFields as true when the count is above one and false otherwise, so the lookup
     * below finds an entry whenever the count query returns a row.
     */
    private String getParamKeyForMec (R5BOOKEDLABOR model, int acdVal) {
    	DBManager manager = new DBManager();
		GridData grid = manager.getData(String.format("Select count(*) total from R5BOOKEDHOURS where boo_alias=%s",manager.sqlSafe(model.BOO_ALIAS)));
		
		boolean slitChildExist = false;
		if (grid.fieldValues.size() > 0) {
			if (grid.getFieldAsNumber("total", 0).intValue()>1) {
				slitChildExist = true;
				model.additionalFields.put("isSplitChild", slitChildExist);
			}else {
				slitChildExist = false;
				model.additionalFields.put("isSplitChild", slitChildExist);
			}
		}
    	
    	String key = "";
    	boolean splitChildExist = false;
    	if(GenericUtility.isStringEqual(GenericUtility.getString("All Equipment"), model.BOO_EQUIP) || GenericUtility.isStringEqual(GenericUtility.getString("WO Header Equipment"), model.BOO_EQUIP)){
			splitChildExist = true;
		} else if(model.additionalFields.get("isSplitChild").equals(true)){
			splitChildExist = true;
		}
		
		// single bookings on a child work order are keyed by the related work order
    	if (splitChildExist) {
    		key = "JOBNUM="+model.BOO_EVENT;
		}else {
			// For example, event P with related child C, not split, activity 10 and id -6 gives
			// "JOBNUM=C^ACTIVITYCODE=10^BOOID=-6". Without a related work order, P is used.
			key = "JOBNUM="+(model.BOO_RELATED_WO != null ? model.BOO_RELATED_WO : model.BOO_EVENT);
		}		
    	key += "^ACTIVITYCODE="+model.BOO_ACT;
    	key += "^BOOID="+acdVal;
		return key;
    }
    
    /**
     * Returns the first system occupation type code, one with UCO_RCODE 'N' and UCO_SYSTEM '+', or
     * an empty string when none exists.
     */
    private String getOccupationType () {
    	DBManager manager = new DBManager();
        GridData uCodesArray = manager.getData("select UCO_CODE from R5UCODES where UCO_RENTITY = 'OCTP' and UCO_RCODE = 'N' and UCO_SYSTEM = '+'");
        if (uCodesArray.fieldValues.size() > 0) {
            return uCodesArray.getFieldAsString("UCO_CODE", 0);
        }
        return "";
    }
    /**
     * Returns the first failing message, or null. A work order that is not found passes unchecked.
     * Checks run in this order: against the completed date when set, then against the reported
     * date, then against today. The last two are skipped when BOO_DATE is null.
     */
    private String validateDateWorked(R5BOOKEDLABOR model){
    	DBManager manager = new DBManager();
        GridData bookedHoursArray = manager.getData("select EVT_COMPLETED from R5EVENTS where EVT_CODE = " + manager.sqlSafe(model.BOO_EVENT));
        if (bookedHoursArray.fieldValues.size() > 0) {
            Date completed = bookedHoursArray.getFieldAsDate("EVT_COMPLETED", 0);
            if (completed != null) { 
            	// compareDate returning true for the worked date against the completed date
            	// produces the error.
            	if(GenericUtility.compareDate(model.BOO_DATE, completed)){
            		return GenericUtility.getString("Date Worked must be equal to or occur before the Completed Date.");
            	}
            }
            if(model.BOO_DATE!=null){
            DBManager manager1 = new DBManager();
			GridData dateReported = manager1.getData("select EVT_REPORTED as REPORTEDDATE from R5EVENTS where EVT_CODE="+manager1.sqlSafe(model.BOO_EVENT));
			if(dateReported.fieldValues.size() != 0){
				Date reported =dateReported.getFieldAsDate("REPORTEDDATE",0);
				// A false result from compareDateOnly for the worked date against the reported
				// date rejects the booking. Only when that passes is the future-date check made.
				if(!GenericUtility.compareDateOnly(model.BOO_DATE, reported)){
					return GenericUtility.getString("The Date Worked must occur after the Date Reported of the Work Order. Select another Date Worked.");
				} else {
					if (GenericUtility.laterThanOrgDate(model.BOO_DATE)) {
						return GenericUtility.getString("The Date Worked cannot be later than today. Select another Date Worked.");
					}
				}
			}
		}
        }
        return null;
    }
    
    /**
     * Stops one person, on one work order, activity and date, from mixing hours-only bookings with
     * bookings that have start and end times. It then rejects timed bookings that overlap any
     * timed booking by the same person on that date, on any work order. All three failures return
     * the same message.
     */
    private String validateOverlappingHours(R5BOOKEDLABOR model){   	
    	 DBManager manager = new DBManager();
    	 // The date is written in the same midnight form addBookLabor stores, so the BOO_DATE
    	 // equality matches.
    	 String onDate = new SimpleDateFormat("yyyy-MM-dd").format(model.BOO_DATE) + " 00:00:00.0";

    	// add labor
    	 if (model.BOO_HOURS!=null && GenericUtility.isStringBlank(model.BOO_STARTTIME) && GenericUtility.isStringBlank(model.BOO_ENDTIME)) {
    		 // An hours-only booking fails when a timed booking exists for the same person and
    		 // slot. No result row is treated as zero.
    		 GridData umh = manager.getData("SELECT COUNT(*) AS COUNTER "+
    				 "FROM R5BOOKEDHOURS "+
    				 "WHERE BOO_EVENT = "+ manager.sqlSafe(model.BOO_EVENT) +" AND BOO_ACT = "+ manager.sqlSafe(model.BOO_ACT) +" AND BOO_PERSON = "+ manager.sqlSafe(model.BOO_PERSON) +" AND BOO_DATE = "+ manager.sqlSafe(onDate) +" AND BOO_ON IS NOT NULL AND BOO_OFF IS NOT NULL");
        	 if (umh.fieldValues.size() != 0) {
        		 int number = (umh.getFieldAsNumber("COUNTER", 0)).intValue();
        		 if (number == 0) {
        			 return null;
        		 } else {
        			 return GenericUtility.getString("This employee is already booked to this work order and date using a different Start and End Time format. In order to assign this employee to work on this date, you must use the same Start and End Time format.");
        		 }
        	 } else {
        		 return null;
        	 }
    	 } else if (model.BOO_HOURS!=null && (GenericUtility.isStringBlank(model.BOO_STARTTIME) == false && GenericUtility.isStringBlank(model.BOO_ENDTIME) == false)) {
    		 // A timed booking fails when an hours-only booking, one with hours and no start or
    		 // end, already exists for the same slot.
    		 GridData umh = manager.getData("SELECT COUNT(*) AS COUNTER "+
    				 " FROM R5BOOKEDHOURS "+
    				 "WHERE BOO_EVENT = "+ manager.sqlSafe(model.BOO_EVENT) +" AND BOO_ACT = "+ manager.sqlSafe(model.BOO_ACT) +" AND BOO_PERSON = "+ manager.sqlSafe(model.BOO_PERSON) +" AND BOO_DATE = "+ manager.sqlSafe(onDate) +" AND BOO_HOURS IS NOT NULL AND (BOO_ON IS NULL AND BOO_OFF IS NULL)");
        	 if (umh.fieldValues.size() != 0) {
        		 int number = (umh.getFieldAsNumber("COUNTER", 0)).intValue();
        		 if (number != 0) {
        			 return GenericUtility.getString("This employee is already booked to this work order and date using a different Start and End Time format. In order to assign this employee to work on this date, you must use the same Start and End Time format.");
        		 }
        	 }
    	 }
    	 
    	 if (GenericUtility.isStringBlank(model.BOO_STARTTIME)==false && GenericUtility.isStringBlank(model.BOO_ENDTIME)==false) {
    		 // Both sides are compared as seconds since midnight. For example, an existing
    		 // 09:00–11:00 is 32400–39600, and a new 10:00–12:00 has on = 36000, which is ≥ 32400
    		 // and < 39600, so it overlaps.
    		 String onTime = Integer.toString(convertTimeToSeconds(model.BOO_ON));
    		 String offtime = Integer.toString(convertTimeToSeconds(model.BOO_OFF));

    		 // A booking overlaps when its start falls in [BOO_ON, BOO_OFF), its end falls in
    		 // (BOO_ON, BOO_OFF], or an existing BOO_ON falls in its own range. Touching ends,
    		 // such as 10:00-11:00 next to 11:00-12:00, are allowed.
    		 GridData grid = manager.getData("SELECT BOO_ON, BOO_OFF FROM R5BOOKEDHOURS WHERE BOO_PERSON = "+ manager.sqlSafe(model.BOO_PERSON) +" AND BOO_DATE = "+ manager.sqlSafe(onDate) +
    				"AND BOO_ON IS NOT NULL AND ((" + onTime + " >= BOO_ON AND "+ onTime +" < BOO_OFF ) OR ( " + offtime + " > BOO_ON AND " + offtime + " <= BOO_OFF) OR ( BOO_ON >= " + onTime + " AND BOO_ON < " + offtime + " ))");
    		 if (grid.fieldValues.size() > 0) {
    			 return GenericUtility.getString("This employee is already booked to this work order and date using a different Start and End Time format. In order to assign this employee to work on this date, you must use the same Start and End Time format.");
    		 }
    	 }
    	 return null;
    }
    
	private String validateTimecheck(R5BOOKEDLABOR model) {
		DBManager manager = new DBManager();
		return null;
	}
	
	/**
	 * Runs only when a start time and an event are present. It rejects when compareDate on the
	 * work order's reported date against the booking's date plus start time returns true.
	 */
	private String validateStartTime(R5BOOKEDLABOR model){
		DBManager manager = new DBManager();
		if((model.BOO_STARTTIME != null) && (model.BOO_EVENT != null)){
		String date = new SimpleDateFormat("yyyy-MM-dd").format(model.BOO_DATE);
		GridData evtReported = manager.getData("SELECT IFNULL(EVT_REPORTED,'') as EVT_REPORTED FROM R5EVENTS WHERE EVT_CODE ="+manager.sqlSafe(model.BOO_EVENT));
		// Seconds are fixed at zero, so "08:30" becomes "08:30:00" before parsing with the
		// matching pattern.
		String time1 = model.BOO_STARTTIME + ":00";
		String datetime1 = date+" "+time1;
		SimpleDateFormat formatterOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		// Reads row 0 without a size check. A ParseException above leaves the start as null before
		// it reaches compareDate.
		Date dateStart1 = evtReported.getFieldAsDate("EVT_REPORTED",0);
		Date dateTimeInit1 = null;
		try {

			dateTimeInit1 = formatterOut.parse(datetime1);

		} catch (ParseException e) {
			Logger.printStackTrace(e);
		}
		if(GenericUtility.compareDate( dateStart1, dateTimeInit1)){
			return GenericUtility.getString("The Start Time must occur after the Time Reported of the Work Order. Enter another value.");
		}	
	}
	return null;
}

}
