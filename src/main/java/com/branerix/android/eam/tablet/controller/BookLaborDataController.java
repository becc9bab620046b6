/*
 * Backs the book-labor screen for one work order: it loads the work order's activities and
 * booked-labor rows through asynchronous Query calls, keeps one R5BOOKEDLABOR record
 * (mRecordValue) that the form edits, and submits that record for add, update or delete. Every
 * query sets this controller as its delegate, so the results come back to QueryOnComplete, which
 * rebuilds the grids or the record and reports to the observer through notify with a
 * NotificationType. Loading is chained: getActivities must answer first, because the book-labor
 * response rebuilds the activity list from the activities it cached. The summed hours are written
 * into that list only after the book-labor rows have been converted to "HH:mm". Field edits go
 * through updateFieldValue, which keeps the decimal hours, the "HH:mm" display hours and the start
 * and end times consistent, while permission flags from the labor-booking defaults decide
 * canInsert and canUpdate.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.FilterJoinerType;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.fragments.BookLaborFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class BookLaborDataController extends EAMBaseController implements QueryEventHandler {
	
	//Constants
	private static final String BOO_ACT = "BOO_ACT", BOO_OCTYPE = "BOO_OCTYPE", BOO_PERSON = "BOO_PERSON", BOO_DATE = "BOO_DATE", 
			BOO_HOURS = "BOO_HOURS", BOO_DIS_HOURS = "BOO_DIS_HOURS", BOO_MRC = "BOO_MRC", BOO_TRADE = "BOO_TRADE", BOO_CORRECTION = "BOO_CORRECTION",
			BOO_STARTTIME = "BOO_STARTTIME", BOO_ENDTIME = "BOO_ENDTIME", BOO_EQUIP = "BOO_EQUIP";
	
	/**
	 * Column label for the booked-labor id column (booid), used in the disconnected book-labor
	 * list and in the multi-equipment grid.
	 */
	private static final String STR_ACD = "ACD";
    
	//Enums
	public enum NotificationType {
		/**
		 * Passed with notify to tell the observer which result or prompt is ready; Failure carries
		 * the query fault under "fault", while ShowMsg and ShowConfirmation carry their text under
		 * "MSG".
		 */
		GetActivities, GetBookLabors, GetLaborBookingDefault, AddBookedLabor, Failure, ShowMsg, DeleteBookLaborSuccessful, GetBookLaborSuccessful, SaveBookLaborSuccessful,ShowConfirmation
	}
	
	//Members
	public GridData actvityGridData; //grid data for Activtiies List fragment
	/**
	 * Set only when buildActivityList receives rows; its five labels line up with the columns
	 * act_act, act_trade, act_start, act_matlist and act_hire.
	 */
	public String[] activityListviewLabels; //Labels for activity list
	/**
	 * Rows of the all-activities grid whose activity equals activitySelected; the row index given
	 * to getBookLaborRecordFromGrid refers to this grid, not to the full one.
	 */
	public GridData booklaborForCurrentActivityGridData; //Grid data for the book labor list for current activity
	/**
	 * Rebuilt by buildBookLaborList with six labels in connected mode or nine in disconnected
	 * mode; getBOOACD also replaces it with three labels.
	 */
	public String[] booklaborListviewLabels; //Labels for booklabor list
	/**
	 * Set once by the constructor; the activity, book-labor and labor-default requests are keyed
	 * by it, while mRecordValue.BOO_EVENT can later be cleared or replaced.
	 */
	public String workorderNumber;
	/**
	 * Activity used to filter the book-labor list; when it is blank, buildBookLaborList fills it
	 * from mRecordValue.BOO_ACT, and when both are null every row is kept.
	 */
	public String activitySelected;
	/**
	 * Grid of booked-labor ids, work orders and trades for multi-equipment bookings, created by
	 * getBOOACD.
	 */
	private GridData addBOOACD;
	
	/**
	 * Cache of every booked-labor row for the work order; null means getBookLabor must query
	 * again, so the add and sync handlers null it to force a reload.
	 */
	private GridData booklaborForAllActivitiesGridData; //Grid data for book labor list (all activities)
	/**
	 * Activities from the last activities query, with hired and deferred-maintenance rows removed;
	 * buildActivityList builds the activity list from it.
	 */
	private GridData activityOrigGridData; //for original activity list
	/**
	 * Static, so one value is shared by every controller instance; disableFieldsForMECChilds sets
	 * it true, and in disconnected mode a loaded booking sets it from its isSplitChild flag.
	 */
	public static Boolean recordViewDisabled = false;
	//Security members
	private Boolean mbDepartmentSecurityReadOnly = false;
	/**
	 * Starts true; the labor-defaults response sets it false only when
	 * WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE is explicitly "false", and canInsert and canUpdate
	 * deny on that false value.
	 */
	private Boolean mbJTAuthReadOnly = true;
	/**
	 * mbIsCompleted and mbIsWorkRequest start false, so canInsert and canUpdate pass them until
	 * the labor-defaults response arrives; in that response a blank value sets them true.
	 */
	private Boolean mbIsCompleted = false;
	private Boolean mbIsWorkRequest = false;
	/**
	 * Delete permission; it starts true and is reset from WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE
	 * only in disconnected mode.
	 */
	public Boolean mbJTAuthIsDelete = false;
	/**
	 * One-shot switch: canInsert and canUpdate show their denial text only while it is true and
	 * reset it to false on every call, so a caller sets it right before each check.
	 */
	public Boolean displayMsg = false;
	/**
	 * When true, validateFields returns after its own checks and skips the base class
	 * required-field check.
	 */
	public Boolean isStartActivity=false;
	/**
	 * When true, a successful add is reported as AddBookedLabor at once, without the list reload
	 * and the location record.
	 */
	public Boolean isFromActivity=false;

	/**
	 * The record the form edits and submits; QueryOnComplete replaces the whole object when a
	 * single booking is loaded.
	 */
	public R5BOOKEDLABOR mRecordValue=null;
	/**
	 * When true, addBookLabor and updateBookLabor book nextDayHrs from midnight of BOO_DATE
	 * instead of the entered hours; calculateNextDayHours fills nextDayHrs but does not set this
	 * flag.
	 */
	public Boolean bNextDayHrs=false;
	public double nextDayHrs;
	
	public int booklaborGridRowSelected = -1;
	
	/**
	 * Set true by addBookLabor, checkCompletedChildWO and saveSplitData when they submit a record;
	 * while it is true, getBookLaborRecordFromGrid keeps the record's date and display hours
	 * instead of copying them from the grid.
	 */
	public Boolean flag=false;
	
	//Constructor
	public BookLaborDataController(String workOrderNumber) {
		mScreenID = GenericUtility.getScreenId(Constants.CFS_CODE_BookLabor);
		mScreenConfig = new ScreenConfig(Utility.sharedContext);
		mFunctionType = FunctionType.BOOKLABOR;
		
		if(mRecordValue == null){
			mRecordValue = new R5BOOKEDLABOR();
		}
		workorderNumber = workOrderNumber;
		// BOO_EVENT starts as the work order number; the LOV parameters and getLaborBooking read
		// the work order from the record, not from workorderNumber.
		mRecordValue.BOO_EVENT = workOrderNumber;

		// Delete is allowed by default; only a disconnected labor-defaults response can turn it
		// off.
		mbJTAuthIsDelete = true;
		
	}
	
	//	Public Methods
	public void calculateHoursSummary() {

		//Create a hashmap (activity:sum of hours)
		HashMap<String, Double> hoursSummaryMap = new HashMap<String, Double>();

		// Sums the hours per activity across all booked-labor rows. The hours column must already
		// be in "HH:mm" form, which buildBookLaborList ensures, because getRealHours parses around
		// the colon; for example "01:30" and "-00:45" under one activity add up to 1.5 - 0.75 =
		// 0.75.
		for (int i = 0; i < booklaborForAllActivitiesGridData.fieldValues.size(); i++) {
			String booActivity = booklaborForAllActivitiesGridData.getFieldAsString("booactivity", i);
			Double realHours = getRealHours(booklaborForAllActivitiesGridData.getFieldAsString("hours", i));

			if (hoursSummaryMap.containsKey(booActivity)) {
				hoursSummaryMap.put(booActivity, (Double) hoursSummaryMap.get(booActivity) + realHours);
			} else {
				hoursSummaryMap.put(booActivity, realHours);
			}

		}
		
		// Writes each activity's total into its act_matlist column, which the activity list shows
		// under the Hours label; an activity with no bookings gets getDisplayHours(0.0), "00:00",
		// and the 0.75 from the example becomes "00:45".
		for (int i = 0; i < actvityGridData.fieldValues.size(); i++) {
			Double totalHours = (Double) hoursSummaryMap.get(actvityGridData.getFieldAsString("act_act", i));
			if (totalHours == null)
				totalHours = Double.valueOf("0.0");
			actvityGridData.setFieldAsString("act_matlist",i, getDisplayHours(totalHours));
		}
	}
	
	// Base class overrides
	@Override
	public LOVData getLOVDataSource(String LOVTitle) {

		// Builds the lookup settings for one field; an identifier outside the six handled ones
		// gets a new LOVData with no branch settings, which is still stored on the session. Each
		// lookup passes the record's current values as parameters, so it is narrowed by what the
		// user has already picked.
		LOVData mLOVData=new LOVData();
		if(LOVTitle.equals(BookLaborDataController.BOO_ACT)) {
	
			mLOVData.lovName = LOVTitle;
			mLOVData.lovTitle = GenericUtility.getString("Activity");
			mLOVData.lovGridName = "LVACTJ";
			mLOVData.lovUserFunction = "LVACTJ" ;
			// Activities are limited to the record's work order; lovFieldsID lists activity, trade
			// and completed, and updateFieldValue for BOO_ACT reads value[1] as the trade.
			mLOVData.queryParameters.addOptionalParameter("param.jobnum",mRecordValue.BOO_EVENT, "text");
			mLOVData.lovFields = GenericUtility.getString("Activity")+ ";" + GenericUtility.getString("Trade");
			mLOVData.lovKeyField = "activity;TRADE";
			mLOVData.lovFieldsID = "activity;TRADE;COMPLETED";
			mLOVData.lovFieldsVisible = "+;+;-";
			mLOVData.lovDataSpyID = "46";
		    mLOVData.lovDefaultValuesList = new String[] { mRecordValue.BOO_ACT};
		}
		else if(LOVTitle.equals(BookLaborDataController.BOO_OCTYPE)) {
			
			mLOVData.lovName = BookLaborDataController.BOO_OCTYPE;
			mLOVData.lovTitle = GenericUtility.getString("Type of Hours");
			mLOVData.lovGridName = "BCUCOD" ; 
			mLOVData.lovUserFunction = "BCUCOD" ;
			mLOVData.lovGridType = "LIST";
			// Type-of-hours list: user codes of entity OCTP, leaving out rows whose UCO_RCODE is
			// X, with a fixed early last-updated parameter.
			mLOVData.queryParameters.addOptionalParameter("parameter.lastupdated", "01/01/1900", "DATE");
			mLOVData.queryParameters.addFilter("UCO_RENTITY", "OCTP");
			mLOVData.queryParameters.addFilter("UCO_RCODE", "X",QueryParameterOperatorType.QueryParameterOperatorNotEqual, FilterJoinerType.FilterJoinerAnd, false, false, 1);
			mLOVData.lovFields = GenericUtility.getString("Type of Hours")+ ";" + GenericUtility.getString("Description");
			mLOVData.lovKeyField = "UCO_CODE;UCO_DESC";
			mLOVData.lovFieldsID = "UCO_CODE;UCO_DESC";
			mLOVData.lovFieldsVisible = "+;+;";
			mLOVData.lovDefaultValuesList = new String[] { mRecordValue.BOO_OCTYPE};
		}
		else if(LOVTitle.equals(BookLaborDataController.BOO_PERSON)) {
			
			mLOVData.lovName = LOVTitle;
			mLOVData.lovTitle = GenericUtility.getString("Employee");
			mLOVData.lovGridName = "LVEMP";
			mLOVData.lovUserFunction = "LVEMP" ;
			// Employees are filtered by activity, work order, booking-plan flag, hours type,
			// booking date and login organization; updateFieldValue for BOO_PERSON reads
			// value[1..3] as description, department and trade, the same order as lovFieldsID
			// here.
			mLOVData.queryParameters.addOptionalParameter("param.act",mRecordValue.BOO_ACT, "text");
			mLOVData.queryParameters.addOptionalParameter("param.event",mRecordValue.BOO_EVENT, "text");
			mLOVData.queryParameters.addOptionalParameter("param.booplan",mRecordValue.BOO_ISBOOPLAN, "text");
			mLOVData.queryParameters.addOptionalParameter("param.octype",mRecordValue.BOO_OCTYPE, "text");
			mLOVData.queryParameters.addOptionalParameter("param.date",getBooDateAsString(), "DATE");
			mLOVData.queryParameters.addOptionalParameter("control.org",GenericUtility.getSessionUser().getLoginOrg(), "text");
			mLOVData.lovFields = GenericUtility.getString("Employee")+ ";" + GenericUtility.getString("Description");
			mLOVData.lovKeyField = "PERSONCODE;description";
			mLOVData.lovFieldsID = "PERSONCODE;description;department;emptrade";
			mLOVData.lovFieldsVisible = "+;+;";
			mLOVData.lovDataSpyID = "151";
		    mLOVData.lovDefaultValuesList = new String[] { mRecordValue.BOO_PERSON};
		}
		else if(LOVTitle.equals(BookLaborDataController.BOO_MRC)) {
			
			mLOVData.lovName = LOVTitle;
			mLOVData.lovTitle = GenericUtility.getString("Department");
			mLOVData.lovGridName = "LVMRCSANDRATE";
			mLOVData.lovUserFunction = "LVMRCSANDRATE" ;
			// Departments depend on the chosen employee, trade, hours type and date, so picking a
			// person first narrows this list.
			mLOVData.queryParameters.addOptionalParameter("param.employee",mRecordValue.BOO_PERSON, "text");
			mLOVData.queryParameters.addOptionalParameter("param.event",mRecordValue.BOO_EVENT, "text");
			mLOVData.queryParameters.addOptionalParameter("param.trade",mRecordValue.BOO_TRADE, "text");
			mLOVData.queryParameters.addOptionalParameter("param.octype",mRecordValue.BOO_OCTYPE, "text");
			mLOVData.queryParameters.addOptionalParameter("param.date",getBooDateAsString(), "DATE");
			mLOVData.queryParameters.addOptionalParameter("control.org",GenericUtility.getSessionUser().getLoginOrg(), "text");
			mLOVData.lovFields = GenericUtility.getString("Department")+ ";" + GenericUtility.getString("Description");
			mLOVData.lovKeyField = "DEPARTMENT;des_text";
			mLOVData.lovFieldsID = "department;des_text";
			mLOVData.lovFieldsVisible = "+;+;";
			mLOVData.lovDataSpyID = "149";
			mLOVData.lovDefaultValuesList = new String[] { mRecordValue.BOO_MRC};
		}
		else if(LOVTitle.equals(BookLaborDataController.BOO_TRADE)) {
			
			mLOVData.lovName = LOVTitle;
			mLOVData.lovTitle = GenericUtility.getString("Trade");
			mLOVData.lovGridName = "LVTRADEANDRATE";
			mLOVData.lovUserFunction = "LVTRADEANDRATE" ;
			// Trades depend in the same way on the chosen employee and department.
			mLOVData.queryParameters.addOptionalParameter("param.employee",mRecordValue.BOO_PERSON, "text");
			mLOVData.queryParameters.addOptionalParameter("param.event",mRecordValue.BOO_EVENT, "text");
			mLOVData.queryParameters.addOptionalParameter("param.dept",mRecordValue.BOO_MRC, "text");
			mLOVData.queryParameters.addOptionalParameter("param.octype",mRecordValue.BOO_OCTYPE, "text");
			mLOVData.queryParameters.addOptionalParameter("param.date",getBooDateAsString(), "DATE");
			mLOVData.queryParameters.addOptionalParameter("control.org",GenericUtility.getSessionUser().getLoginOrg(), "text");
			mLOVData.lovFields = GenericUtility.getString("Trade")+ ";" + GenericUtility.getString("Description");
			mLOVData.lovKeyField = "emptrade;tradedesc";
			mLOVData.lovFieldsID = "emptrade;tradedesc";
			mLOVData.lovFieldsVisible = "+;+;";
			mLOVData.lovDataSpyID = "150";
			mLOVData.lovDefaultValuesList = new String[] { mRecordValue.BOO_TRADE};
		}
		else if(LOVTitle.equals(BookLaborDataController.BOO_EQUIP)) {
			
			mLOVData.lovName = LOVTitle;
			mLOVData.lovTitle = GenericUtility.getString("Equipment");
			mLOVData.lovGridName = "LVMULTIEQUIP";
			mLOVData.lovUserFunction = "WSJOBS" ;
			// Equipment list for the work order, with the All Equipment and WO Header Equipment
			// labels sent as parameters; updateFieldValue reads value[2] as the related work
			// order, the third entry of lovFieldsID.
			mLOVData.queryParameters.addOptionalParameter("param.allequipment", GenericUtility.getString("All Equipment"), "text");
			mLOVData.queryParameters.addOptionalParameter("param.woheaderequipment", GenericUtility.getString("WO Header Equipment"), "text");
			mLOVData.queryParameters.addOptionalParameter("param.tab", "BOO", "text");
			mLOVData.queryParameters.addOptionalParameter("param.workordercode", workorderNumber, "text");
			mLOVData.queryParameters.addOptionalParameter("param.comdays",GenericUtility.getInstallParameterValue("COMDAYS") , "text");
			mLOVData.queryParameters.addOptionalParameter("param.trantype","" , "text");
			mLOVData.queryParameters.addOptionalParameter("param.issue_days","" , "text");
			mLOVData.queryParameters.addOptionalParameter("param.return_days","" , "text");
			mLOVData.lovFields = GenericUtility.getString("Equipment")+ ";" + GenericUtility.getString("Eescription");
			mLOVData.lovKeyField = "equipmentcode;equipmentdescription;equipmentorganization;relatedworkorder";
			mLOVData.lovFieldsID = "equipmentcode;equipmentdescription;relatedworkorder";
			mLOVData.lovFieldsVisible = "+;+;-;-";
			mLOVData.lovDataSpyID = "1676";
		}
		// The session holds the most recent LOV settings.
		Utility.getSession().setLovData(mLOVData);
		return mLOVData;
	}
	
	private String getBooDateAsString() {
		// Returns "" when no date is set, so the DATE parameters are then sent empty; otherwise
		// the date is formatted as MM-dd-yyyy.
		String zBooDate = "";
		if (mRecordValue.BOO_DATE != null) {
	         zBooDate = new SimpleDateFormat("MM-dd-yyyy").format(mRecordValue.BOO_DATE);
	    }
		return zBooDate;
	}
	
	@Override
	public void updateFieldValue(String identifier, String[] value) {
		// Each branch copies picker or lookup values into mRecordValue, turns blank text into null
		// and may start follow-up work; every call ends with refreshRecordView.
		if(identifier.equals(BookLaborDataController.BOO_ACT)){
			mRecordValue.BOO_ACT = value[0];
			
			// Clearing the activity also clears its trade. A new activity takes its trade from
			// value[1] and starts an asynchronous labor-defaults request, whose answer can
			// overwrite activity, trade, department and hours type.
			if(GenericUtility.isStringBlank(mRecordValue.BOO_ACT)){								
					mRecordValue.BOO_ACT = null;
					mRecordValue.BOO_TRADE = null;								
			}else{
				mRecordValue.BOO_TRADE = value[1];
				getLaborBookingDefault();
			}			
			
		}else if(identifier.equals(BookLaborDataController.BOO_OCTYPE)){
			mRecordValue.BOO_OCTYPE = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.BOO_OCTYPE)){
				mRecordValue.BOO_OCTYPE = null;							
			}	
		}else if(identifier.equals(BookLaborDataController.BOO_PERSON)){
			mRecordValue.BOO_PERSON = value[0];
			
			// Clearing the employee keeps the earlier department and trade; picking an employee
			// fills both from the lookup row.
			if(GenericUtility.isStringBlank(mRecordValue.BOO_PERSON)){									
					mRecordValue.BOO_PERSON = null;
					mRecordValue.BOO_PERSON_DESC = null;									
			} else{
				mRecordValue.BOO_PERSON_DESC = value[1];
				mRecordValue.BOO_MRC = value[2];
				mRecordValue.BOO_TRADE = value[3];
			}						
		}else if(identifier.equals(BookLaborDataController.BOO_DATE)){
			// Parsed with GenericUtility.getStr_Dt; a blank value clears the date, which
			// validateFields then rejects.
			if(!GenericUtility.isStringBlank(value[0])){
					mRecordValue.BOO_DATE = GenericUtility.getStr_Dt(value[0]);

			}else{
				mRecordValue.BOO_DATE = null;					
			}	
		}else if(identifier.equals(BookLaborDataController.BOO_HOURS)){
			// Blank hours set the decimal hours to 0, which validateFields rejects as zero.
			if(GenericUtility.isStringBlank(value[0])){
				mRecordValue.BOO_DIS_HOURS = null;
				mRecordValue.BOO_HOURS = (double)0;
			}else{
				// value[0] holds the hours and value[1] the minutes from the picker; the display
				// form is "HH:mm", so "02" and "30" give "02:30".
				mRecordValue.BOO_DIS_HOURS = value[0]+":"+value[1];
				
				double minutes = 0;
				double hours = 0;
				if(value[1].equals("00")) {
					 minutes = 0.00;
				}
				else {
					// Minutes become a fraction of an hour: "30" gives 0.5 and "45" gives 0.75.
					minutes = Integer.parseInt(value[1])/60.00;
				}
				
				if(value[0].equals("00")) {
					hours = 0.00;
				}
				else {
					// During a correction the picker's hour values carry a leading "-", which
					// Integer.parseInt accepts; the sign is applied below through Math.abs
					// instead.
					hours = Integer.parseInt(value[0]);
				}
				
				// A correction ("+" or "true") always books negative hours, so "-02" and "30" give
				// -2.5; otherwise "02" and "30" give 2.5.
				if (mRecordValue.BOO_CORRECTION != null
						&& (mRecordValue.BOO_CORRECTION.equals("+") || mRecordValue.BOO_CORRECTION.equals("true"))){
					mRecordValue.BOO_HOURS = (Math.abs(hours) + Math.abs(minutes))*-1;
				}
				else {
					mRecordValue.BOO_HOURS = hours + minutes;
				}

				// Derives the start or end time again from the new hours.
				updateHours();
			}				
		}else if(identifier.equals(BookLaborDataController.BOO_STARTTIME)){
			if(GenericUtility.isStringBlank(value[0])){
				mRecordValue.BOO_STARTTIME = null;
			}else{				
				// Times are stored as "HH:mm"; updateStartTime then fills the end time or the
				// hours where they can be derived.
				mRecordValue.BOO_STARTTIME = value[0]+":"+value[1];
				updateStartTime();
			}				
		}else if(identifier.equals(BookLaborDataController.BOO_ENDTIME)){
			if(GenericUtility.isStringBlank(value[0])){
				mRecordValue.BOO_ENDTIME = null;
			}else{				
				// Stored as "HH:mm"; updateEndTime then derives the start time or the hours from
				// it.
				mRecordValue.BOO_ENDTIME = value[0]+":"+value[1];
				updateEndTime(); 
			}			
		}else if(identifier.equals(BookLaborDataController.BOO_MRC)){
			mRecordValue.BOO_MRC = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.BOO_MRC)){
				mRecordValue.BOO_MRC = null;
			}		
				
		}else if(identifier.equals(BookLaborDataController.BOO_TRADE)){
			mRecordValue.BOO_TRADE = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.BOO_TRADE)){
				mRecordValue.BOO_TRADE = null;
			}							
		}else if(identifier.equals(BookLaborDataController.BOO_CORRECTION)){
			mRecordValue.BOO_CORRECTION = value[0];
			
			//clear the hours when switching between "+"/"-"
			mRecordValue.BOO_HOURS = null;
			mRecordValue.BOO_DIS_HOURS = null;
			
			// A correction has no start or end time: both are cleared and locked, and they are
			// unlocked again when the correction is turned off.
			if(mRecordValue.BOO_CORRECTION.equals("+") || mRecordValue.BOO_CORRECTION.equals("true")){
				mRecordValue.BOO_STARTTIME = null;
				mRecordValue.BOO_ENDTIME = null;
				setFieldReadonly(BookLaborDataController.BOO_STARTTIME, true);
				setFieldReadonly(BookLaborDataController.BOO_ENDTIME, true);
			}else {
				setFieldReadonly(BookLaborDataController.BOO_STARTTIME, false);
				setFieldReadonly(BookLaborDataController.BOO_ENDTIME, false);
			}
		}
		else if(identifier.equals(BookLaborDataController.BOO_EQUIP)){
			// value holds one entry when the labor-defaults handler sets the All Equipment label,
			// and several when a row comes from the equipment lookup. A lookup row sets the
			// related work order and split mode N, while the single label marks the booking as not
			// for all equipment.
			mRecordValue.BOO_EQUIP = value[0];
			if(value.length>1){
				mRecordValue.BOO_RELATED_WO = value[2];
				mRecordValue.BOO_ALL_EQUIP = null;
				mRecordValue.BOO_SPLITHOURS = "N";
			}else{
				mRecordValue.BOO_ALL_EQUIP = "false";
				mRecordValue.BOO_RELATED_WO = null;
			}
				
			// Blank equipment also clears the related work order.
			if(GenericUtility.isStringBlank(mRecordValue.BOO_EQUIP)){
				mRecordValue.BOO_EQUIP = null;
				mRecordValue.BOO_RELATED_WO = null;
				
			}							
		}
		refreshRecordView();
	}	
	
	@Override
	public Boolean validateFields() {
		// Checks run in a fixed order and stop at the first failure, so only one field error shows
		// at a time; the zero-hours check comes after the null checks, so BOO_HOURS is known to be
		// non-null there.
		if(GenericUtility.isStringBlank(mRecordValue.BOO_ACT)){
			String errorString = GenericUtility.getString("Please enter data.");
			showFieldError(BookLaborDataController.BOO_ACT, errorString);
			return false;
		}
		if(GenericUtility.isStringBlank(mRecordValue.BOO_OCTYPE)){
			String errorString = GenericUtility.getString("Please enter data.");
			showFieldError(BookLaborDataController.BOO_OCTYPE, errorString);
			return false;
		}
		if(GenericUtility.isStringBlank(mRecordValue.BOO_PERSON)){
			String errorString = GenericUtility.getString("Please enter data.");
			showFieldError(BookLaborDataController.BOO_PERSON, errorString);
			return false;			
		}
		if(mRecordValue.BOO_DATE == null){
			String errorString = GenericUtility.getString("Please enter data.");
			showFieldError(BookLaborDataController.BOO_DATE, errorString);
			return false;
		}
		if(mRecordValue.BOO_HOURS == null){
			String errorString = GenericUtility.getString("Please enter data.");
			showFieldError(BookLaborDataController.BOO_HOURS, errorString);
			return false;
		}		
		if(mRecordValue.BOO_MRC== null){
			String errorString = GenericUtility.getString("Please enter data.");
			showFieldError(BookLaborDataController.BOO_MRC, errorString);
			return false;
		}	
		if(mRecordValue.BOO_TRADE== null){
			String errorString = GenericUtility.getString("Please enter data.");
			showFieldError(BookLaborDataController.BOO_TRADE, errorString);
			return false;
		}
		if(mRecordValue.BOO_HOURS.doubleValue() ==0){
			String errorString = GenericUtility.getString("Hours Worked cannot be zero; enter another value.");
			showFieldError(BookLaborDataController.BOO_HOURS, errorString);
			return false;
		}
		
		// Equipment is required only on a multi-equipment work order, which the labor-defaults
		// response marks through isMECWo.
		if(GenericUtility.isStringBlank(mRecordValue.BOO_EQUIP)){
			if(mRecordValue.isMECWo != null && mRecordValue.isMECWo == true ){
				String errorString = GenericUtility.getString("Please enter data.");
				showFieldError(BookLaborDataController.BOO_EQUIP, errorString);
				return false;
				
			}						
		}
		
		// A start-activity save skips the base required-field check.
		if(isStartActivity)
			return true;

		return super.validateInputForRequiredFields();
	}
	
	@Override
	public HashMap<String, Object> getPickerData(String fieldName) {
		
		// Returns the picker rows under "GridData" and the current value, split on the colon,
		// under "SelectedValue"; any field other than the three time fields gets an empty grid and
		// a null selection.
		HashMap<String,Object>	pickerDataBundle = new HashMap<String,Object>();
		GridData startTimeEndTimePickerGridData = new GridData();
		if(fieldName.equals(BOO_STARTTIME) || fieldName.equals(BOO_ENDTIME) || fieldName.equals(BOO_HOURS))
		{
			startTimeEndTimePickerGridData.fieldName  = new String[]{GenericUtility.getString("Hours"),GenericUtility.getString("Minutes")};
			startTimeEndTimePickerGridData.fieldValues = new ArrayList<>();
			String negative = "";
			
			// During a correction the hour labels get a "-" prefix so the picker shows negative
			// hours; updateFieldValue takes the absolute value and applies the sign itself.
			if (mRecordValue.BOO_CORRECTION != null){
				if (mRecordValue.BOO_CORRECTION.equals("+") || mRecordValue.BOO_CORRECTION.equals("true")){
					negative = "-";
				}
			}
			else{	
			
				negative = "";
			}
			
			// Sixty rows: the minutes column runs from 00 to 59, and the hours column holds 00 to
			// 23 and null for rows 24 to 59. Row i = 5 gives hours "05" and minutes "05", or hours
			// "-05" during a correction.
			for(int i = 0; i < 60; i++)
			{
				String minString = "0";
				if( i>=10){
				minString = "";
				}
				startTimeEndTimePickerGridData.fieldValues.add(new String[]{
					i < 24 ? negative + minString+String.valueOf(i) : null,
					minString+String.valueOf(i)
				});
			}
		}

		pickerDataBundle.put("GridData", startTimeEndTimePickerGridData );
		if(fieldName.equals(BOO_STARTTIME)){
			if( GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME))
				pickerDataBundle.put("SelectedValue",  null );
			else
				pickerDataBundle.put("SelectedValue",  mRecordValue.BOO_STARTTIME.split(":") );						
		}		
		else if(fieldName.equals(BOO_ENDTIME)){
			if( GenericUtility.isStringBlank(mRecordValue.BOO_ENDTIME))
				pickerDataBundle.put("SelectedValue",  null );
			else
				pickerDataBundle.put("SelectedValue",  mRecordValue.BOO_ENDTIME.split(":") );
			
		}
		else if(fieldName.equals(BOO_HOURS)){
			if( GenericUtility.isStringBlank(mRecordValue.BOO_DIS_HOURS))
				pickerDataBundle.put("SelectedValue",  null );
			else
				pickerDataBundle.put("SelectedValue",  mRecordValue.BOO_DIS_HOURS.split(":") );
			
		}
		else{
			pickerDataBundle.put("SelectedValue",  null );
		}
			
		return pickerDataBundle;
	}

	@Override
	public void QueryOnComplete(QueryResponse response) {
		// Routes each answer first by request type (add, sync, delete) and then, in a separate
		// chain, by entity name for the grid, model and labor-default reads; any response that is
		// not a success goes to the observer as Failure with its fault.
		if(response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			// Add
			if(response.requestType == QueryRequestType.QueryRequestTypeAdd) {
				// Add Book Labor
				if(response.entityName.equals("R5BOOKEDLABOR")) {
					
					HashMap<String, Object> successValues = (HashMap<String, Object>) (response.data.get(0));
					
					// The id returned for the new booking is kept in BOO_ACD, which
					// getLaborBooking later sends as BOOID.
					mRecordValue.BOO_ACD = (String) successValues.get("BOO_ACD");
						if (isFromActivity) {
						notify(successValues,NotificationType.AddBookedLabor);
						return;
					}else{ 
						// The phone layout only reports the save; the tablet path below reloads
						// the list.
						if(Flags.ISPHONEAPP){
							notify(successValues, NotificationType.SaveBookLaborSuccessful);
							return;
						}else{
						
						// Clearing the cache makes getBookLabor query again, so the new row shows
						// up in the reloaded list.
						booklaborForAllActivitiesGridData = null;
						getBookLabor();

						// Expects the observer to be a BookLaborFragment; the work order's
						// location is recorded only when location permission is held.
						EAMBaseActivity mActivityContext = (EAMBaseActivity)((BookLaborFragment) observer).getActivity();

						if(mActivityContext != null) {
							R5EVENTS recordData = new R5EVENTS();
							recordData.EVT_CODE = mRecordValue.BOO_EVENT;//wo number
							if(Utility.hasLocationPermissions(Utility.currentActivity))
								EAMLocationServices.sharedInstance(mActivityContext).addLocationRecordForEvent(recordData);
						}
						}
					}
					if(response.requestType == QueryRequestType.QueryRequestTypeAdd)
					notify(successValues,NotificationType.AddBookedLabor);
				}
			}
			else if (response.requestType == QueryRequestType.QueryRequestTypeSync) {
				
				// A sync answer is handled like a tablet add: it stores the id, reloads the list
				// and then reports SaveBookLaborSuccessful.
				HashMap<String, Object> successValues = (HashMap<String, Object>) (response.data.get(0));
				
				mRecordValue.BOO_ACD = (String) successValues.get("BOO_ACD");
				booklaborForAllActivitiesGridData = null;
				 getBookLabor();
				
				notify(successValues, NotificationType.SaveBookLaborSuccessful);
				
			}
			else if(response.requestType == QueryRequestType.QueryRequestTypeDelete) {
				HashMap<String, Object> successValues = (HashMap<String, Object>) (response.data.get(0));
				notify(successValues,NotificationType.DeleteBookLaborSuccessful);
				refreshRecordView();
			}

			// Get Activities
			if(response.entityName.equals("WCJOBS_ACT_IPAD")) {
				
				// A new grid copies the response's metadata but only the rows that pass the filter
				// below.
				activityOrigGridData = new GridData();
				activityOrigGridData.contentValues = response.gridData.contentValues;
				activityOrigGridData.currentPosition = response.gridData.currentPosition;
				activityOrigGridData.fieldName = response.gridData.fieldName;
				activityOrigGridData.moreData = response.gridData.moreData;
				activityOrigGridData.session = response.gridData.session ;
			
			
				for (int i = 0; i < response.gridData.fieldValues.size(); i++) {
					String hire = response.gridData.getFieldAsString("act_hire", i);
					String defermaintenance = response.gridData.getFieldAsString("act_defermaintenance", i);
					
					// Rows flagged "+" as hired or as deferred maintenance are left out of the
					// activity list.
					if(! (GenericUtility.equal(defermaintenance, "+")) && !(GenericUtility.equal(hire, "+"))) 
						activityOrigGridData.fieldValues.add(response.gridData.fieldValues.get(i));
				}
				
				// The default activity comes from row 0 of the response as received, and it is set
				// only when at least one row passed the filter.
				if (activityOrigGridData.fieldValues.size() > 0)
				{
					mRecordValue.BOO_ACT = response.gridData.getFieldAsString("act_act",0);
				}
		
				// Chains the book-labor load, so the activity list is built only once both answers
				// exist.
				getBookLabor();
			}
			
			// Get Book Labor
			else if (response.entityName.equals("WCJOBS_BOO_IPAD")) {
				
				// Order matters: the book-labor rows are converted to "HH:mm" first, then the
				// activity list is rebuilt, and then the summary writes its totals into that list.
				buildBookLaborList(response.gridData);
				buildActivityList(activityOrigGridData);

				calculateHoursSummary();
				
				notify(null, NotificationType.GetActivities);
				notify(null, NotificationType.GetBookLabors);
			}
			
			// Get Book Labor Record
			else if (response.entityName.equals("R5BOOKEDLABOR") && response.requestType == QueryRequestType.QueryRequestTypeGetModel) {
				// Replaces the whole record, so anything set on the previous object is lost.
				mRecordValue = (R5BOOKEDLABOR)response.data.get(0);
				
				if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
					try{
						// A missing flag throws a NullPointerException, which is treated as "not a
						// split child". A present false value clears the static flag.
						recordViewDisabled = mRecordValue.additionalFields.get("isSplitChild").equals(true);
					} catch (NullPointerException e) {
						recordViewDisabled = false; 
					}	
					// In disconnected mode the equipment of a loaded booking cannot be changed.
					setFieldReadonly(BOO_EQUIP, true);
				}
				
				notify(null, NotificationType.GetBookLaborSuccessful);
			 
			}
			
			// Get Labor Booking Defaults
			else if (response.entityName.equals("GetLaborBookingDefault")) {
				
				// Fills the record with the activity, trade, department, hours type and
				// booking-plan flag returned for the work order and activity.
				HashMap<String, Object> laborBookingDefaultsMap = (HashMap<String, Object>) (response.data.get(0));
				
				mRecordValue.BOO_ACT = (String) laborBookingDefaultsMap.get("ACTIVITY_ACTIVITYID_ACTIVITYCODE");
				mRecordValue.BOO_TRADE = (String) laborBookingDefaultsMap.get("ACTIVITY_TRADEID_TRADECODE");
				mRecordValue.BOO_MRC = (String) laborBookingDefaultsMap.get("ACTIVITY_DEPARTMENTID_DEPARTMENTCODE");
				mRecordValue.BOO_OCTYPE = (String) laborBookingDefaultsMap.get("OCCUPATIONTYPE_OCCUPATIONTYPECODE");
				mRecordValue.BOO_ISBOOPLAN = (String) laborBookingDefaultsMap.get("IS_BOOPLAN_ON");
				
				// With the booking plan off, department and trade come from the local personnel
				// row of the record's employee and override the defaults just set.
				if(mRecordValue.BOO_ISBOOPLAN.equals("false")){
					setEmployeeDeptTrade(mRecordValue);
				}
	
				// Each work-order flag below falls to its restrictive value when it is blank or
				// anything other than "false"; only an explicit "false" relaxes it. A blank
				// HAS_DEPARTMENT_SECURITY, for example, makes the record read-only for department
				// security.
				if(!GenericUtility.isStringBlank((String) laborBookingDefaultsMap
						.get("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY")) &&
						Boolean.valueOf((String) laborBookingDefaultsMap
								.get("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY")) == false){
					
					mbDepartmentSecurityReadOnly = false;
				} else {
					mbDepartmentSecurityReadOnly = true;
				}
				
				// An explicit "false" for CAN_UPDATE sets mbJTAuthReadOnly false, which canInsert
				// and canUpdate treat as a denial; any other value leaves updates allowed.
				if(!GenericUtility.isStringBlank((String) laborBookingDefaultsMap
						.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE")) &&
						Boolean.valueOf((String) laborBookingDefaultsMap
								.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE")) == false) {
					mbJTAuthReadOnly = false;
				} else {
					mbJTAuthReadOnly = true;
				}	
				
				if(!GenericUtility.isStringBlank((String) laborBookingDefaultsMap
						.get("WORKORDER_WORKORDEREXT_IS_WORKREQUEST")) &&
						Boolean.valueOf((String) laborBookingDefaultsMap
								.get("WORKORDER_WORKORDEREXT_IS_WORKREQUEST")) == false) {
					mbIsWorkRequest = false;
				} else {
					mbIsWorkRequest = true;
				}

			if(!GenericUtility.isStringBlank((String) laborBookingDefaultsMap
						.get("WORKORDER_WORKORDEREXT_IS_COMPLETED")) &&
						Boolean.valueOf((String) laborBookingDefaultsMap
								.get("WORKORDER_WORKORDEREXT_IS_COMPLETED")) == false) {
					mbIsCompleted = false;
				} else {
					mbIsCompleted = true;
				}
				// Boolean.valueOf gives false for null and for any text other than "true"
				// (ignoring case), so a missing IS_MULTI_EQUIP_PARENT takes this branch: equipment
				// is locked and optional, the split mode is N and both child-closed flags are
				// cleared.
				if(Boolean.valueOf((String)laborBookingDefaultsMap
								.get("WORKORDER_WORKORDEREXT_IS_MULTI_EQUIP_PARENT")) != true){

					
					setFieldReadonly(BOO_EQUIP, true);
					setFieldRequired(BOO_EQUIP,false,true);
					mRecordValue.isMECWo = false;
					mRecordValue.BOO_SPLITHOURS = "N";
					mRecordValue.hasChildWoClosed = false;
					mRecordValue.hasAllChildClosed = false;
				}
				else{
					// A multi-equipment parent requires equipment, uses split mode A and starts
					// with the All Equipment label through updateFieldValue, which also refreshes
					// the view.
					setFieldRequired(BOO_EQUIP,true);
					mRecordValue.isMECWo = true;
						setFieldReadonly(BOO_EQUIP, false);
						mRecordValue.BOO_SPLITHOURS = "A";
						updateFieldValue(BOO_EQUIP, new String[]{GenericUtility.getString("All Equipment") });
					
					// The child-closed flags decide in addBookLabor whether a confirmation is
					// needed before saving.
					if(Boolean.valueOf((String)laborBookingDefaultsMap
							.get("WORKORDER_WORKORDEREXT_HAS_MULTI_CHILD_CLOSED")) == true){
						mRecordValue.hasChildWoClosed = true;
					}
					else{
						mRecordValue.hasChildWoClosed = false;
					}
					
					if(Boolean.valueOf((String)laborBookingDefaultsMap
							.get("WORKORDER_WORKORDEREXT_ALL_MULTI_CHILD_CLOSED")) == true){
						mRecordValue.hasAllChildClosed = true;
					}
					else{
						mRecordValue.hasAllChildClosed = false;
					}
				}
				// Delete permission is refreshed only in disconnected mode; in connected mode
				// mbJTAuthIsDelete keeps its last value.
				if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
					if(!GenericUtility.isStringBlank((String) laborBookingDefaultsMap
							.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE")) &&
							Boolean.valueOf((String) laborBookingDefaultsMap
									.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE")) == false) {
						mbJTAuthIsDelete = false;
					} else {
						mbJTAuthIsDelete = true;
					}		
				}
				
				// assignDefaultValues runs after the record is filled and before the observer is
				// notified.
				assignDefaultValues();
				
				notify(null, NotificationType.GetLaborBookingDefault);
				refreshRecordView();
			}
			
		}
		else {
			HashMap<String, Object> extraInfo = new HashMap<String, Object>();
			extraInfo.put("fault", response.fault);
			notify(extraInfo, NotificationType.Failure);
		}
	}
	
	private void setEmployeeDeptTrade(R5BOOKEDLABOR book){
		DBManager db = new DBManager();
		// Single quotes are doubled so the code stays inside the SQL string literal; when no
		// personnel row matches, department and trade stay unchanged.
		String personCode = book.BOO_PERSON != null ? book.BOO_PERSON.replace("'", "''") : null;
		GridData peronnelData = db.getData(String.format("select * from r5personnel where per_code = '%s'", personCode));
		
		if (peronnelData.fieldValues.size() > 0){
			book.BOO_MRC = peronnelData.getFieldAsString("PER_MRC", 0);
			book.BOO_TRADE = peronnelData.getFieldAsString("PER_TRADE", 0);
		}
			
	}

	public void buildActivityList(GridData activityData) {
		
		// The grid is always replaced; with null or empty input it stays an empty GridData and the
		// labels keep their previous values.
		actvityGridData = null;
		actvityGridData = new GridData();
		
		if (activityData != null && activityData.fieldValues != null && activityData.fieldValues.size() > 0) {
			activityListviewLabels = new String[] { GenericUtility.getString("Activity"), GenericUtility.getString("Trade"), GenericUtility.getString("Start Date"), GenericUtility.getString("Hours"),"hired"};
				
			String[] childFields = new String[] { "act_act", "act_trade", "act_start", "act_matlist", "act_hire"};
	
			actvityGridData.fieldName = new String[5];					
			// reBuildGridForChildListView takes the five columns in this order, so the labels
			// above must match it.
			actvityGridData = activityData.reBuildGridForChildListView(childFields);
		}		
	}
	
	/*
	 * Builds the book labor grid for all activities and the subset for the selected activity
	 */
	public void buildBookLaborList(GridData bookLaborData) {
		
		// The full grid is built only while the cache is empty; once it is cached, the argument is
		// not read, which is why getBookLabor can pass null.
		if (booklaborForAllActivitiesGridData == null) {
			booklaborForAllActivitiesGridData = new GridData();
			
			String activityLabel = GenericUtility.getString("Activity"), departmentLabel = GenericUtility.getString("Department"), 
					dateLabel = GenericUtility.getString("Date"), personLabel = GenericUtility.getString("Person"), hours = GenericUtility.getString("Hours"), equipment = GenericUtility.getString("Equipment");
					
			// Disconnected mode keeps three extra columns (booid, booevent, bootrade), which
			// getBookLaborRecordFromGrid reads to fill BOO_ACD, BOO_EVENT and BOO_TRADE.
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				
				booklaborListviewLabels = new String[] { activityLabel, departmentLabel, dateLabel, personLabel, hours, equipment, BookLaborDataController.STR_ACD, GenericUtility.getString("Work Order"), GenericUtility.getString("Trade") };
				
				String[] fields = new String[] { "booactivity", "department", "boodate", "employee", "hours","equipmentcode", "booid","booevent", "bootrade" };
				
				booklaborForAllActivitiesGridData.fieldName = new String[9];
				booklaborForAllActivitiesGridData = bookLaborData.reBuildGridForChildListView(fields);

			} 
			else {
				booklaborListviewLabels = new String[] { activityLabel, departmentLabel, dateLabel, personLabel, hours, equipment };
				
				String[] fields = new String[] { "booactivity", "department", "boodate", "employee", "hours","equipmentcode" };
			
				booklaborForAllActivitiesGridData.fieldName = new String[6];
				booklaborForAllActivitiesGridData = bookLaborData.reBuildGridForChildListView(fields);
			}
		}
				
		booklaborForCurrentActivityGridData = null;
		booklaborForCurrentActivityGridData = new GridData();
		// The subset shares the full grid's column names, so lookups by column name work on both
		// grids.
		booklaborForCurrentActivityGridData.fieldName = booklaborForAllActivitiesGridData.fieldName;
		
		for (int i = 0; i < booklaborForAllActivitiesGridData.fieldValues.size(); i++) {
			
			String activity = booklaborForAllActivitiesGridData.getFieldAsString("booactivity", i);
			String hours = booklaborForAllActivitiesGridData.getFieldAsString("hours", i);
			
			// Hours without a colon are decimal and are rewritten in place to "HH:mm", so "1.5"
			// becomes "01:30"; rows already converted keep their text on a later build.
			if (hours.indexOf(":")<0)
				booklaborForAllActivitiesGridData.setFieldAsString("hours",i, getDisplayHours(Double.valueOf(hours)));
			
			// When no activity has been chosen, the filter is taken from the record on the first
			// row.
			if (GenericUtility.isStringBlank(activitySelected))
				activitySelected = mRecordValue.BOO_ACT;
			
			// activitySelected is null only when BOO_ACT is also null, and then every row is
			// copied.
			if (activity.equals(activitySelected) || activitySelected ==null)
				booklaborForCurrentActivityGridData.addRowToGrid(booklaborForAllActivitiesGridData.fieldValues.get(i));
			
		}	
	}
	
	public String getDisplayHours(Double HourValue){
		
		// Converts decimal hours to "HH:mm" by scaling the fraction to hundredths and then to
		// minutes: 2.25 gives 2 and 25, and round(25 × 60 / 100) = 15, so "02:15". The sign comes
		// from HourValue itself, because hoursPart is 0 for values between -1 and 0, so -0.5 gives
		// "-00:30".
		int hoursPart = HourValue.intValue();
		int secondPart = (int) ((HourValue - hoursPart) * 100);
		int minutesPart = (int) Math.round(secondPart * 60.0 / 100);
		
		if(HourValue<0){
			return String.format("-%02d:%02d", Math.abs(hoursPart),Math.abs(minutesPart));
		}
		else{
			return String.format("%02d:%02d", Math.abs(hoursPart),Math.abs(minutesPart));
		}
		
	}
	
	
	public Double getRealHours(String mHours) {
		// Reverse of getDisplayHours, and the text must contain a colon: "01:30" gives 1 + 30 ×
		// 100 / 60 / 100 = 1.5. The sign is read from the leading "-" because "-00" parses to 0,
		// so "-00:30" gives -0.5.
		int hoursPart = Integer.valueOf(mHours.substring(0, mHours.indexOf(":")));
		int minPart = Integer.valueOf(mHours.substring((mHours.indexOf(":") + 1)));
		double minutesPart = minPart * 100.0 / 60;
		minutesPart = (double)minutesPart/100;
		Double realHours = Math.abs(hoursPart) + minutesPart;
		
		if(mHours.startsWith("-")){
			return Math.abs(realHours)*-1;
		}
		else{
			return Math.abs(realHours);
		}
	}
	
	public void refreshBookLaborChildList() {
		
		// Appends the current record to both lists without a query, using the display hours so
		// that calculateHoursSummary can still parse the column.
		String activity = mRecordValue.BOO_ACT;
		String department = mRecordValue.BOO_MRC;
		String date = GenericUtility.date_SimpleFormat(mRecordValue.BOO_DATE);
		String person = mRecordValue.BOO_PERSON;
		String hours = mRecordValue.BOO_DIS_HOURS;
		String acd = mRecordValue.BOO_ACD;
		String eventId = mRecordValue.BOO_EVENT;
		String trade = mRecordValue.BOO_TRADE;
	
		 // The row shape follows the columns built in buildBookLaborList; disconnected rows also
		 // carry equipment, id, work order and trade.
		 if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			 String[] childRowData = new String[] {activity, department, date, person, hours, mRecordValue.BOO_EQUIP, acd, eventId, trade};			 
			 booklaborForAllActivitiesGridData.addRowToGrid(childRowData);
			 booklaborForCurrentActivityGridData.addRowToGrid(childRowData);
		 }
		 else {
			 String[] childRowData = new String[] {activity, department, date, person, hours};				 
			 booklaborForAllActivitiesGridData.addRowToGrid(childRowData);  
			 booklaborForCurrentActivityGridData.addRowToGrid(childRowData);
		 }
	}

	// RecordData overrides
	@Override
	public RecordData getRecordData() {
		return mRecordValue;
	}
	
	@Override
	public Boolean canUpdate(StringBuilder errorMsg) {
		
		// A null builder is replaced locally, so the denial text is then used only for the ShowMsg
		// notification.
		if (errorMsg == null)
			errorMsg = new StringBuilder();
				
		// The update check starts from the base class update check, then applies the same work
		// order restrictions as canInsert.
		Boolean bEnabled = super.canUpdate(errorMsg);
			
		// Only the first restriction that matches is appended, in this order: department security,
		// work-order authorization, completed status, work request.
		if (bEnabled){
			if(mbDepartmentSecurityReadOnly == true) {
					bEnabled = false;
					errorMsg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
			
		} else if(mbJTAuthReadOnly == false) {
				bEnabled = false;
				errorMsg.append(GenericUtility.getString("Work Order authorization denied for work order."));
			
		} else if (mbIsCompleted == true) {
				bEnabled = false;
				errorMsg.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			
		} else if (mbIsWorkRequest == true) {
				bEnabled = false;
				errorMsg.append(GenericUtility.getString("Time cannot be booked for the work order while it is a work request."));
			
			}
		}
		
		if(!bEnabled && displayMsg){
			HashMap<String,Object> msg = new HashMap<String,Object>();
			msg.put("MSG", errorMsg.toString());
			notify(msg,NotificationType.ShowMsg);
		}
		//Reset Flag
		displayMsg = false;
		
		return bEnabled;
	}
	
	@Override
	public Boolean canInsert(StringBuilder errorMsg) {
		
		// Applies the same four work-order restrictions as canUpdate, in the same order and with
		// the same texts, after the base insert check.
		if (errorMsg == null)
			errorMsg = new StringBuilder();
		
		Boolean bEnabled = super.canInsert(errorMsg);
		
		if (bEnabled) {

			if (mbDepartmentSecurityReadOnly == true) {
				
				bEnabled = false;
				errorMsg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
				
			} else if (mbJTAuthReadOnly == false) {
				
				bEnabled = false;
				errorMsg.append(GenericUtility.getString("Work Order authorization denied for work order."));
				
			} else if (mbIsCompleted == true) {
				
				bEnabled = false;
				errorMsg.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
				
			} else if (mbIsWorkRequest == true) {
				
				bEnabled = false;
				errorMsg.append(GenericUtility.getString("Time cannot be booked for the work order while it is a work request."));
				
			}
		}
		
		if (!bEnabled && displayMsg) {
			HashMap<String, Object> msg = new HashMap<String, Object>();
			msg.put("MSG", errorMsg.toString());
			notify(msg,NotificationType.ShowMsg);
		}
		
		//Reset Flag
		displayMsg = false;
		
		return bEnabled;
	}

	public void enableFields(boolean blnEnable){
		// Makes every main field required and editable together, or optional and read-only
		// together.
		setFieldRequired(BOO_ACT, blnEnable);
		setFieldRequired(BOO_OCTYPE, blnEnable);	
		setFieldRequired(BOO_PERSON, blnEnable);
		setFieldRequired(BOO_DATE, blnEnable);
		setFieldRequired(BOO_DIS_HOURS, blnEnable);
		setFieldRequired(BOO_HOURS, blnEnable);
		setFieldRequired(BOO_MRC, blnEnable);
		setFieldRequired(BOO_TRADE, blnEnable);
		setFieldReadonly(BOO_ACT, !blnEnable);
		setFieldReadonly(BOO_OCTYPE, !blnEnable);	
		setFieldReadonly(BOO_PERSON, !blnEnable);
		setFieldReadonly(BOO_DATE, !blnEnable);
		setFieldReadonly(BOO_DIS_HOURS, !blnEnable);
		setFieldReadonly(BOO_HOURS, !blnEnable);
		setFieldReadonly(BOO_MRC, !blnEnable);
		setFieldReadonly(BOO_TRADE, !blnEnable);
		setFieldReadonly(BOO_CORRECTION, !blnEnable);

		
		// Once an activity is on the record it is locked and no longer required, whatever
		// blnEnable says.
		if (!GenericUtility.isStringBlank(mRecordValue.BOO_ACT)) {
			setFieldRequired(BOO_ACT, false);
			setFieldReadonly(BOO_ACT, true);
		}
		
		// A "+" correction clears and locks the start and end times; otherwise they follow
		// blnEnable.
		if (mRecordValue.BOO_CORRECTION != null){
			if (mRecordValue.BOO_CORRECTION.equals("+")){
				mRecordValue.BOO_STARTTIME = null;
				mRecordValue.BOO_ENDTIME = null;
				setFieldReadonly(BookLaborDataController.BOO_STARTTIME, true);
				setFieldReadonly(BookLaborDataController.BOO_ENDTIME, true);
			}else {
				setFieldReadonly(BookLaborDataController.BOO_STARTTIME, !blnEnable);
				setFieldReadonly(BookLaborDataController.BOO_ENDTIME, !blnEnable);
			}
		}
		else{
			setFieldReadonly(BookLaborDataController.BOO_STARTTIME, !blnEnable);
			setFieldReadonly(BookLaborDataController.BOO_ENDTIME, !blnEnable);
		}

		// The view is refreshed before the split-child check; a split child then has every field
		// locked by disableFieldsForMECChilds, which refreshes again.
		refreshRecordView();
		try{
			// A missing additionalFields map or a missing isSplitChild value throws
			// NullPointerException, on the lookup or on unboxing; it is ignored and the fields
			// stay as set above.
			Boolean isSplitChild = (Boolean) mRecordValue.additionalFields.get("isSplitChild");
			if (isSplitChild)
			disableFieldsForMECChilds(true);
		} catch (NullPointerException e) {
			//Do Nothing
		}
	}
	
	public void disableFieldsForMECChilds(boolean disableFields) {
		
		// Locks or unlocks the booking fields, including equipment and the start and end times;
		// recordViewDisabled is set true whatever value is passed.
		setFieldReadonly(BOO_OCTYPE, disableFields);	
		setFieldReadonly(BOO_PERSON, disableFields);
		setFieldReadonly(BOO_DATE, disableFields);
		setFieldReadonly(BOO_HOURS, disableFields);

		setFieldReadonly(BOO_MRC, disableFields);
		setFieldReadonly(BOO_TRADE, disableFields);
		setFieldReadonly(BOO_OCTYPE, disableFields);	
		setFieldReadonly(BOO_PERSON, disableFields);
		setFieldReadonly(BOO_DATE, disableFields);
		setFieldReadonly(BOO_HOURS, disableFields);
		setFieldReadonly(BOO_MRC, disableFields);
		setFieldReadonly(BOO_TRADE, disableFields);
		setFieldReadonly(BOO_CORRECTION, disableFields);
		setFieldReadonly(BOO_STARTTIME, disableFields);
		setFieldReadonly(BOO_ENDTIME, disableFields);
		setFieldReadonly(BOO_CORRECTION, disableFields);
		setFieldReadonly(BOO_EQUIP, disableFields);
		
		recordViewDisabled = true;
		refreshRecordView();
	}
	
	public void disableEquipFieldForTransactionLog() {
		setFieldReadonly(BookLaborDataController.BOO_EQUIP, true);
		refreshRecordView();
	}

	//Query Methods
	public void getBookLabor() {
		
		// With no cached rows, the book-labor grid is requested (page 1, up to 100 rows) and
		// handled in QueryOnComplete. With a cache, the lists and the summary are rebuilt at once
		// and the same two notifications are sent synchronously.
		if (booklaborForAllActivitiesGridData == null) {
			QueryParameters queryParameters = new QueryParameters();
			queryParameters.addOptionalParameter("param.jobnum",workorderNumber, "TEXT");
			
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				// Disconnected queries also receive the WO Header Equipment label.
				queryParameters.addOptionalParameter("param.woheaderequipment",GenericUtility.getString("WO Header Equipment"), "TEXT");
			}
			
			Query query = new Query();
			query.delegate = this;
			
			query.getGrid("WCJOBS_BOO_IPAD", "", GridQueryType.GridQueryTypeList, 100, 1, queryParameters, "3277");
		}
		else {
			buildBookLaborList(null);
			calculateHoursSummary();
			
			notify(null, NotificationType.GetActivities);
			notify(null, NotificationType.GetBookLabors);
		}
	}
	
	public void getLaborBookingDefault() {
		QueryParameters queryParameters = new QueryParameters();
		Query query = new Query();
		query.delegate = this;
		queryParameters.addField("JOBNUM", workorderNumber);		
		queryParameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
		// A missing activity is sent as an empty ACTIVITYCODE rather than being left out.
		if (mRecordValue.BOO_ACT != null){	
			queryParameters.addField("ACTIVITYCODE", mRecordValue.BOO_ACT);		
		}else {			
			queryParameters.addField("ACTIVITYCODE", "");
		}
		 // The answer comes back as entity GetLaborBookingDefault and resets the defaults and the
		 // permission flags.
		 query.runRequest("GetLaborBookingDefault", queryParameters);
	}

	public void getBookLaborRecordFromGrid(int index) {
		// index refers to booklaborForCurrentActivityGridData. The grid values are copied first so
		// that getLaborBooking finds its keys on the record; its answer then replaces the whole
		// record.
		mRecordValue.BOO_ACT = (String)booklaborForCurrentActivityGridData.getFieldAsString("booactivity" ,index);
		
		// After a new record has been submitted (flag true), the record's own date and display
		// hours are kept instead of being overwritten from the grid.
		if(flag.equals(false)){
			mRecordValue.BOO_DATE = booklaborForCurrentActivityGridData.getFieldAsDate("boodate" ,index);	
			mRecordValue.BOO_DIS_HOURS = booklaborForCurrentActivityGridData.getFieldAsString("hours" ,index);			
		}
			
		mRecordValue.BOO_MRC = (String)booklaborForCurrentActivityGridData.getFieldAsString("department" ,index);
		mRecordValue.BOO_PERSON = (String)booklaborForCurrentActivityGridData.getFieldAsString("employee" ,index);
		
		// Only the disconnected grid carries id, work order and trade; in connected mode BOO_ACD
		// and BOO_EVENT keep the values already on the record.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			mRecordValue.BOO_ACD = booklaborForCurrentActivityGridData.getFieldAsString("booid" ,index);
			
			mRecordValue.BOO_EVENT = booklaborForCurrentActivityGridData.getFieldAsString("booevent" ,index);
			mRecordValue.BOO_TRADE = booklaborForCurrentActivityGridData.getFieldAsString("bootrade" ,index);
		}

		getLaborBooking();
	}

	public void getLaborBooking() {

		QueryParameters queryParameters = new QueryParameters();
		
		Query query = new Query();
		query.delegate = this;

		// Keys the read by work order, login organization, activity and booking id; the answer is
		// handled by the R5BOOKEDLABOR GetModel branch of QueryOnComplete.
		queryParameters.addField("JOBNUM", mRecordValue.BOO_EVENT);
		queryParameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
		queryParameters.addField("ACTIVITYCODE", mRecordValue.BOO_ACT);
		queryParameters.addField("BOOID", mRecordValue.BOO_ACD);
		
		query.getModel("R5BOOKEDLABOR", queryParameters);
	 
	}
	
	private void addNextDayHours(){
		
		// For the next-day part of a booking, the hours become nextDayHrs and the booking starts
		// at midnight of BOO_DATE, because the date pattern then holds only the date.
		if (bNextDayHrs)
		{
			mRecordValue.BOO_HOURS = nextDayHrs;
			mRecordValue.BOO_DIS_HOURS = getDisplayHours(nextDayHrs);
			
		}
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		String dateStr = format.format(mRecordValue.BOO_DATE);
		if (!bNextDayHrs){
			// Otherwise the booking starts at BOO_DATE plus the "HH:mm" start time, with the
			// seconds fixed at 00.
			String str_time = mRecordValue.BOO_STARTTIME+":00";
			dateStr = String.format("%s %s",dateStr,str_time);
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		}
		
		try{
			// A parse failure is only logged, and BOO_ON keeps its previous value.
			mRecordValue.BOO_ON = format.parse(dateStr);
		}catch (ParseException e) {
			Logger.printStackTrace(e);
			
		} 
		
		
		// The end time is the start plus the hours in whole seconds: start "22:00" with 1.5 hours
		// adds 5400 seconds and gives 23:30 on the same date.
		double dGTMRH = Math.round(mRecordValue.BOO_HOURS.doubleValue() * 60 *60);
		
		Calendar mCal = Calendar.getInstance();
		mCal.setTime(mRecordValue.BOO_ON);
		mCal.add(Calendar.SECOND, (int)dGTMRH);
		
		mRecordValue.BOO_OFF = mCal.getTime();
	}
	
	public void addBookLabor() {
		
		// BOO_ON and BOO_OFF are computed only when a start time was entered.
		if (!GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME))
			addNextDayHours();
		
		// Saves directly unless some child work order is closed and no related work order was
		// chosen. In that case the observer gets a ShowConfirmation and nothing is submitted here;
		// checkCompletedChildWO and saveSplitData each submit the record with a different split
		// mode.
		if( (mRecordValue.hasChildWoClosed == false && mRecordValue.hasAllChildClosed == false ) || mRecordValue.BOO_RELATED_WO !=null){
			Query query = new Query();
			query.delegate = this;
			// flag is set before the add so that later grid selections keep this record's date and
			// hours.
			flag = true;
			query.addModel(mRecordValue);
		}
		else{
		
			String message = GenericUtility.getString("Work is completed on one or more equipment for the work order.  Should the transaction apply to equipment whose work is completed?");
			HashMap<String,Object> msg = new HashMap<String,Object>();
			msg.put("MSG", message);
			
			notify(msg,NotificationType.ShowConfirmation);
		}
	}
	
	public void checkCompletedChildWO(){
		// When every child is closed nothing is saved and the observer only gets the message;
		// displayMsg is set and cleared within this block.
		if(mRecordValue.hasAllChildClosed == true){
			displayMsg = true;
			HashMap<String,Object> msg = new HashMap<String,Object>();
			msg.put("MSG", GenericUtility.getString("The transaction cannot be created because work is completed on all work order equipment."));
			
			if(displayMsg){
				displayMsg = false;
				notify(msg,NotificationType.ShowMsg);
			}
		}
		else{
			// Otherwise the booking is submitted for all equipment with split mode O.
			mRecordValue.BOO_ALL_EQUIP = "true";
			mRecordValue.BOO_SPLITHOURS = "O";
			Query query = new Query();
			query.delegate = this;
			flag = true;
			query.addModel(mRecordValue);
			}
	}
	
	public void saveSplitData(){
		// Submits the booking with split mode A and BOO_ALL_EQUIP set to "false".
		mRecordValue.BOO_ALL_EQUIP = "false";
		mRecordValue.BOO_SPLITHOURS = "A";
		Query query = new Query();
		query.delegate = this;
		flag = true;
		query.addModel(mRecordValue);
	}
	
	public void updateBookLabor() {
		
		// For the next-day part only the decimal hours are replaced; unlike addNextDayHours, the
		// display hours are left as they are.
		if (bNextDayHrs)
			mRecordValue.BOO_HOURS = nextDayHrs;
				
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		String strDate = format.format(mRecordValue.BOO_DATE);
		
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		// The start is midnight of BOO_DATE for a next-day part or when no start time is set, and
		// otherwise BOO_DATE at the "HH:mm" start time; "08:15" with 2.25 hours gives an end 8100
		// seconds later, at 10:30.
		String dateStr = bNextDayHrs ? String.format("%s %s", strDate, "00:00") :
									   (!GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME) ? String.format("%s %s", strDate, mRecordValue.BOO_STARTTIME) : String.format("%s %s", strDate, "00:00"));
		
		double dGTMRH = Math.round(mRecordValue.BOO_HOURS.doubleValue() * 60 *60);
				
		// BOO_ON and BOO_OFF are recomputed only when the record already has a BOO_ON.
		if (mRecordValue.BOO_ON != null) {
			try {
				mRecordValue.BOO_ON = format.parse(dateStr);
			} 
			catch (ParseException e) {
				Logger.printStackTrace(e);
			} 
		
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mRecordValue.BOO_ON);
			mCal.add(Calendar.SECOND, (int)dGTMRH);
			mRecordValue.BOO_OFF = mCal.getTime();
		}
		
		Query query = new Query();
		query.delegate = this;
		query.updateModel(mRecordValue);
	}
	
	public void getActivities() {
		Query query = new Query();
		QueryParameters queryParameters = new QueryParameters();
		// Start of the load chain: up to 500 activities of the work order, whose answer triggers
		// getBookLabor.
		queryParameters.addOptionalParameter("param.jobnum", workorderNumber, "TEXT");
		query.delegate = this;
		query.getGrid("WCJOBS_ACT_IPAD", "", GridQueryType.GridQueryTypeList, 500, 1, queryParameters, "3276");
	}
	
	public void deleteBookLabor() {
		Query query = new Query();
		query.delegate = this;
		// Deletes the current record; the success branch notifies DeleteBookLaborSuccessful and
		// refreshes the view but leaves the cached grids as they are.
		query.removeModel(mRecordValue);
	}
	
	public void resetRecord() {
		// Clears the booking fields including BOO_EVENT, so getLaborBooking and the LOV parameters
		// see no work order until it is set again; BOO_OCTYPE, the split mode and the
		// multi-equipment flags are kept.
		mRecordValue.BOO_ACT = null;
		mRecordValue.BOO_PERSON = null;
		mRecordValue.BOO_PERSON_DESC = null;
		mRecordValue.BOO_CORRECTION = null;
		mRecordValue.BOO_ENDTIME = null;
		mRecordValue.BOO_STARTTIME = null;
		mRecordValue.BOO_HOURS = null;
		mRecordValue.BOO_DIS_HOURS = null;
		mRecordValue.BOO_ACD = null;
		mRecordValue.BOO_ISBOOPLAN = null;
		mRecordValue.BOO_DATE = null;
		mRecordValue.BOO_EVENT = null;
		mRecordValue.BOO_TRADE = null;
		mRecordValue.BOO_MRC = null;
		mRecordValue.BOO_DIS_HOURS = null;
		mRecordValue.BOO_EQUIP = null;
		mRecordValue.BOO_ALL_EQUIP = null;
		mRecordValue.BOO_RELATED_WO = null;
		refreshRecordView();
	}
	
	public void resetGridData() {
		
		// With the all-activities cache null, the next getBookLabor queries again.
		actvityGridData = null; //grid data for Activities List fragment	
		activityOrigGridData = null; //for original activity list
		booklaborForCurrentActivityGridData = null; //for book labor for current activity list
		booklaborForAllActivitiesGridData = null; //for book labor (all activities) list		
	}
	
	//Special field handling for hours field in book labor record view detail
	@Override
	public HashMap<String, String> getSpecialFieldMap() {
		HashMap<String, String> specialFieldMap = new HashMap<String, String>();
		
		// The hours field shows the "HH:mm" text instead of the decimal BOO_HOURS.
		specialFieldMap.put(BOO_HOURS, mRecordValue.BOO_DIS_HOURS);
		return specialFieldMap;
	}
	
	//Converts "HH:mm" to decimal hours, negative for corrections
	public double recordValueBooHours(String recordValueBooDisHours){
		int timeSeparatorIndex = recordValueBooDisHours.indexOf(":");
		String hoursPart = recordValueBooDisHours.substring(0, timeSeparatorIndex);
		String minutesPart = recordValueBooDisHours.substring(timeSeparatorIndex + 1, recordValueBooDisHours.length());
		
		// Both parts are taken as absolute values: "01:45" gives 1 + 45/60 = 1.75, and a "+"
		// correction turns it into -1.75.
		double hours = Math.abs(Double.parseDouble(hoursPart)) + Math.abs(Double.parseDouble(minutesPart))/60;
		
		hours = Math.abs(hours);
		if (mRecordValue.BOO_CORRECTION != null && mRecordValue.BOO_CORRECTION.equals("+"))
			hours = hours * -1;
		
		return hours;
	}
	
	public double converttoSeconds(String time) {
		if (time != null) {
			
			// For longer text that contains a space, such as a date followed by a time, the five
			// characters after the first space are read as "HH:mm".
			if (time.length()>5){
				int index = time.indexOf(" ");
				if(index > 0){
					time = time.substring(index +1, index +6);
				}
				
			}
			int timeSeparatorIndex = time.indexOf(":");
			// Null, or text with no colon after its first character, counts as 0 seconds; "08:30"
			// gives 8 × 3600 + 30 × 60 = 30600.
			if (timeSeparatorIndex > 0) {
				String hoursPart = time.substring(0, timeSeparatorIndex);
				String minutesPart = time.substring(timeSeparatorIndex + 1, time.length());
				return (Double.parseDouble(hoursPart) * 60 * 60) + (Double.parseDouble(minutesPart) * 60);
			}
		}
		
		return 0.0;
	}

	public String converttoHoursMinutes(long totalSecs){
	    			
    	// Whole days are dropped, so a time past midnight wraps: 90000 seconds is 1 day and 1
    	// hour, which gives "01:00".
    	int day = (int)TimeUnit.SECONDS.toDays(totalSecs);        
    	long hours = TimeUnit.SECONDS.toHours(totalSecs) - (day *24);
    	long minute = TimeUnit.SECONDS.toMinutes(totalSecs) - (TimeUnit.SECONDS.toHours(totalSecs)*60);
    	
    	return String.format("%02d:%02d", hours, minute);
    }
	
	public String converttoHoursMinutesOnly(long totalSecs){
	    			
    	
    	// Keeps hours beyond 24, so 90000 seconds gives "25:00".
    	long hours = TimeUnit.SECONDS.toHours(totalSecs);
    	long minute = TimeUnit.SECONDS.toMinutes(totalSecs) - (TimeUnit.SECONDS.toHours(totalSecs)*60);
    	
    	return String.format("%02d:%02d", hours, minute);
    }
	
	public void calculateNextDayHours(){
		
		// Splits a booking that runs past midnight. Start "22:00" (79200 s) with "04:00" (14400 s)
		// totals 93600 s, which is over 86400. The current day keeps 86400 - 79200 = 7200 s, so
		// BOO_HOURS becomes 2.0 and the display "02:00", and nextDayHrs becomes (93600 - 86400) /
		// 3600 = 2.0.
		double seconds = converttoSeconds(mRecordValue.BOO_DIS_HOURS);
		double startTimeInSecs = converttoSeconds(mRecordValue.BOO_STARTTIME);
		double totalSecs = seconds + startTimeInSecs;
		
		// A booking that ends exactly at midnight (86400 s) is not split.
		if(totalSecs > 86400){
		
			// With no start time (0 seconds) the hours are not trimmed; only nextDayHrs is set,
			// from the part beyond 24 hours.
			if(startTimeInSecs >0){
				seconds = 86400 - startTimeInSecs;
				
			}
			double hours = seconds/60/60;
			
			mRecordValue.BOO_HOURS = hours;
			mRecordValue.BOO_DIS_HOURS = getDisplayHours(mRecordValue.BOO_HOURS.doubleValue());
			
			double nextDayBoohours = totalSecs - 86400;
			if (nextDayBoohours > 0)
				nextDayHrs = Double.valueOf( nextDayBoohours/60/60);
				
		}				
	}
	
	private void displayHours(double seconds){
		
		 // Used when the end time is earlier than the start, so the span crosses midnight: start
		 // 22:00 and end 02:00 give -72000 s, and adding one day gives 14400 s, which is 4.0 hours
		 // or "04:00".
		 seconds = seconds + 86400;
		double calHours = seconds/60/60;
		
		mRecordValue.BOO_DIS_HOURS = getDisplayHours(calHours);
		mRecordValue.BOO_HOURS = calHours;
	}
	
	private void updateStartTime(){
		if (!GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME)){
			
			double seconds = 0 ;
			double endTime = 0 ;
			// With an end time and hours already known, a new start moves the end time to start +
			// hours, wrapped past midnight by converttoHoursMinutes; endTime here holds the start
			// time in seconds.
			if (!GenericUtility.isStringBlank(mRecordValue.BOO_ENDTIME) && mRecordValue.BOO_HOURS != null){
				
				seconds = converttoSeconds(mRecordValue.BOO_DIS_HOURS); 
				endTime = converttoSeconds(mRecordValue.BOO_STARTTIME);
		
				mRecordValue.BOO_ENDTIME = converttoHoursMinutes((long) (seconds + endTime));
		
			}
			// With an end time but no hours, the hours come from the span end - start, using
			// displayHours when it crosses midnight.
			if (!GenericUtility.isStringBlank(mRecordValue.BOO_ENDTIME) && mRecordValue.BOO_HOURS == null ){
								
			endTime = converttoSeconds(mRecordValue.BOO_STARTTIME);
			seconds = converttoSeconds(mRecordValue.BOO_ENDTIME) - endTime;
			
			if(seconds < 0){
				
				displayHours(seconds);
			}
			else{
			
				mRecordValue.BOO_DIS_HOURS = converttoHoursMinutesOnly((long) seconds);
				mRecordValue.BOO_HOURS = recordValueBooHours(mRecordValue.BOO_DIS_HOURS);
			}

		}
			// Marks the end time as next day when the span reaches or passes midnight: start
			// "20:00" with "06:00" gives 72000 + 21600 = 93600 s, so the end becomes "(02:00) Next
			// Day" with the localized text. When neither branch ran, both values are 0 and nothing
			// changes.
			if(endTime + seconds >= 86400 || seconds <0){
				
				String totalTime = converttoHoursMinutes((long) (endTime + seconds));
				String nextDay = GenericUtility.getString("Next Day");
				mRecordValue.BOO_ENDTIME = String.format("(%s) %s", totalTime,nextDay);
			}
		}
	}
		
	
	private void updateEndTime(){
		if (!GenericUtility.isStringBlank(mRecordValue.BOO_ENDTIME)){
			double seconds = 0;
			double startTime = 0;
			
			// With no start time, start = end - hours: end "01:00" and hours "03:00" give 3600 -
			// 10800 = -7200, which wraps to 79200 s, "22:00".
			if (GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME) && mRecordValue.BOO_HOURS != null){
				
				startTime = converttoSeconds(mRecordValue.BOO_ENDTIME);
				seconds =  converttoSeconds(mRecordValue.BOO_DIS_HOURS);  
				
				// start time = end time - hours, wrapping to the previous day
				double start = startTime - seconds;
				if (start < 0)
					start += 86400;
				mRecordValue.BOO_STARTTIME = converttoHoursMinutes((long) start);
			}
			// Whenever a start time exists, including one just derived, the hours are recalculated
			// from the span. In the example, 3600 - 79200 = -75600 s goes through displayHours to
			// 10800 s, "03:00", and the end becomes "(01:00) Next Day".
			if (!GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME)){
				
				startTime = converttoSeconds(mRecordValue.BOO_STARTTIME);
				seconds = converttoSeconds(mRecordValue.BOO_ENDTIME) - startTime;
				
				if(seconds < 0){
					
					displayHours(seconds);
				}
				else{
				
					mRecordValue.BOO_DIS_HOURS = converttoHoursMinutesOnly((long) seconds);
					mRecordValue.BOO_HOURS = recordValueBooHours(mRecordValue.BOO_DIS_HOURS);
				}
				
				if(startTime + seconds >= 86400 || seconds <0){
					
					String totalTime = converttoHoursMinutes((long) (startTime+seconds));
					String nextDay = GenericUtility.getString("Next Day");
					mRecordValue.BOO_ENDTIME = String.format("(%s) %s", totalTime,nextDay);
				}
			}
		}
	}
	
	
	private void updateHours(){
		// Runs after the decimal hours change and reads the display hours, so BOO_DIS_HOURS must
		// already hold the new value.
		if (mRecordValue.BOO_HOURS != null){
			double seconds = 0;
			double startTime = 0;
			double endTime = 0;
			
			// With only an end time, start = end - hours, and a result that is not positive wraps
			// by adding a day: end "02:00" with hours "04:00" gives -7200 s, then 79200 / 3600 =
			// 22.0, shown as "22:00".
			if (GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME) && !GenericUtility.isStringBlank(mRecordValue.BOO_ENDTIME)){
			
				seconds = converttoSeconds(mRecordValue.BOO_DIS_HOURS); 
				endTime = converttoSeconds(mRecordValue.BOO_ENDTIME) - seconds;
				if(endTime >0){
					mRecordValue.BOO_STARTTIME = converttoHoursMinutes((long) endTime);
				}else{
				mRecordValue.BOO_STARTTIME = getDisplayHours(Double.valueOf((endTime + 86400)/60/60));
				}
			}
			
			// With a start time, including one just derived, the end time becomes start + hours
			// wrapped at midnight, without the next-day label: start "09:00" with "02:30" gives
			// "11:30".
			if (!GenericUtility.isStringBlank(mRecordValue.BOO_STARTTIME)){
				
				seconds = converttoSeconds(mRecordValue.BOO_DIS_HOURS);
				startTime = converttoSeconds(mRecordValue.BOO_STARTTIME);
				endTime =  startTime + seconds;
				mRecordValue.BOO_ENDTIME = converttoHoursMinutes((long) endTime);
	
			}											
		}
	}
	
	//Delete Start Time
	public void deleteStartTime(){
		
		DBManager dbManager = new DBManager();
		// Only the first row of the local start-time table is compared; the rows for this work
		// order and activity are deleted only when that first row matches the current record.
		GridData data = dbManager.getData("select datetime(BOO_START) as BOO_START,BOO_EVENT,BOO_ACT  from R5ACTIVITYSTARTTIME");
		 
		if (data.fieldValues.size() != 0){
			String eventCode = data.getFieldAsString("BOO_EVENT", 0);
			String actCode = data.getFieldAsString("BOO_ACT", 0);
			if(eventCode.equals(mRecordValue.BOO_EVENT) && actCode.equals(mRecordValue.BOO_ACT)) {
				
				// Quotes are doubled inside both SQL string literals.
				dbManager.executeNonQuery(String.format("delete from R5ACTIVITYSTARTTIME where BOO_EVENT = '%s' and BOO_ACT = '%s'", eventCode.replace("'", "''"), actCode.replace("'", "''")));
			}
		}	
	}
	
	// For multi-equip
	
	private void getBOOACD(GridData booklaborforaddBOOACD){		

		if(addBOOACD == null)
			addBOOACD= new GridData();
			
		// Also overwrites booklaborListviewLabels, which the book-labor list uses too, with the
		// three multi-equipment labels.
		booklaborListviewLabels = new String[] { STR_ACD, GenericUtility.getString("Work Order"), GenericUtility.getString("Trade") };				
		String[] fields = new String[] { "booid", "booevent", "bootrade" };
		
		addBOOACD.fieldName = new String[3];
		addBOOACD = booklaborforaddBOOACD.reBuildGridForChildListView(fields);		
	}
	
	private void refreshaddBOOACD() {				
		// Needs getBOOACD to have built addBOOACD first; the row it appends carries only the id
		// and the work order, without the trade.
		String[] childRowData = new String[] {mRecordValue.BOO_ACD,  mRecordValue.BOO_EVENT};
		addBOOACD.addRowToGrid(childRowData);
	}
}
