/*
 * Serves work-order activity records kept in the local R5ACTIVITIES table. runRequest dispatches
 * on request type or name to read one activity, propose a default new activity, evaluate warranty,
 * or add, update or delete an activity. Reads build an R5ACTIVITIES model from the row plus
 * derived flags in additionalFields. Writes build SQL strings through DBManager.sqlSafe and then
 * record the change in the sync queue via updateQueue or deleteQueue. Each row carries a DMLTYPE
 * marker ("A" for a local add, "M" for a modification, "N" on rollback) that decides how later
 * updates are queued and whether delete is allowed. Validation failures set the inherited error
 * field and return null.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on BaseService for the rollBackRecord flag, the error field and the queue helpers
 * updateQueue and deleteQueue.
 */
public class ActivitiesService extends BaseService {
    /**
     * Read once when the service is built, from the logged-in user's tag. Integer.parseInt throws
     * NumberFormatException if that tag is not a plain integer. addActivity stores this value in
     * ACT_USERTAG.
     */
    private Integer userTag = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());

	@Override
	public String getParamAndValuesKey(Object model){
		// The model must be an R5ACTIVITIES or the cast throws ClassCastException. For event 1001
		// and activity 10 this gives JOBNUM=1001^ACTIVITYCODE=10.
		return getParamKey((R5ACTIVITIES) model);
	}

	@Override
	public String getTableParamAndValuesKey(Object model){
		// Same cast rule; for event 1001 and activity 10 the key is ACT_EVENT=1001^ACT_ACT=10.
		return getTableKey((R5ACTIVITIES) model);
	}

	@Override
	public QueryParameters getWebQueryParameters(Object model)
	{
		R5ACTIVITIES activitiesModel = (R5ACTIVITIES)model;
		QueryParameters queryParameters = new QueryParameters();
		// These three field names are the ones runRequest reads back for GetActivity, so renaming
		// one here breaks that lookup. The organization comes from the session, not from the
		// model.
		queryParameters.addField("JOBNUM", activitiesModel.ACT_EVENT);
		queryParameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionData().getLogInUser().getLoginOrg());
		queryParameters.addField("ACTIVITYCODE", activitiesModel.ACT_ACT);
		return queryParameters;

	}

	@Override
	public ArrayList<Object> runRequest(QueryArgs args) {
		// Reading one activity: the request is keyed by ACTIVITYCODE and JOBNUM from
		// getWebQueryParameters. getActivity always returns an object, so the list holds one
		// element even when no row matches; that element then carries only default values.
		if(args.requestType == QueryRequestType.QueryRequestTypeGetModel || args.requestName.compareTo("GetActivity") == 0)
		{
			ArrayList<Object> queryResultsList = new ArrayList<>();
			String actEvent = "";
            String actCode;
            QueryParameters queryParams = args.parameters;
			Map fields = queryParams.getFields();
			actCode = String.valueOf(fields.get("ACTIVITYCODE"));
			actEvent = String.valueOf(fields.get("JOBNUM"));
			R5ACTIVITIES r5ActivitiescolData = getActivity(actCode,actEvent);
			queryResultsList.add(r5ActivitiescolData);
			return queryResultsList;
		}
		else if(args.requestName.equals("GetActivityDefault"))
		{
			// The cast requires JOBNUM to be a String. A work order with no activities still
			// yields a row, because MAX without GROUP BY returns one row with a null Counter, so a
			// default is still proposed.
			ArrayList getDefaultActivityForWorkOrderList = getDefaultActivityForWorkOrder((String) args.parameters.getFields().get("JOBNUM"));
			if(getDefaultActivityForWorkOrderList != null)
			{
				return getDefaultActivityForWorkOrderList;
			}
		}
		else if(args.requestName.equals("GetActivityWarranty")){
			String workOrder = (String) args.parameters.getFields().get("JOBNUM");
			String sysLevel = null;
			String asmLevel = null;
			String compLevel = null;

			String reasonForRepair = null;
			String workAccomplished = null;
			// A loosely typed copy of the fields; each value is cast to String on read. The VMRS
			// keys are tried in order _NN_C3, then _NN_C2, then the plain SYSLEVEL set, which are
			// the three shapes setVMRSXMLPathFromLocal produces.
			Map<String, String> parameters = new HashMap(args.parameters.getFields());

			//Check the VMRS
            if (parameters.containsKey("SYSLEVEL_NN_C3")) {
                sysLevel = (String) parameters.get("SYSLEVEL_NN_C3");
            } else if (parameters.containsKey("SYSLEVEL_NN_C2")) {
                sysLevel = (String) parameters.get("SYSLEVEL_NN_C2");
                asmLevel = (String) parameters.get("ASMLEVEL_NN_C2");
            } else if (parameters.containsKey("SYSLEVEL")) {
                sysLevel = (String) parameters.get("SYSLEVEL");
                asmLevel = (String) parameters.get("ASMLEVEL");
                compLevel = (String) parameters.get("COMPLEVEL");

            }
			// Both values are read when REASONFORREPAIR is present. Without it both stay null, and
			// the warranty query then matches only components whose matching columns are also
			// null.
			if (parameters.containsKey("REASONFORREPAIR")) {
				reasonForRepair = (String) parameters.get("REASONFORREPAIR");
				workAccomplished = (String) parameters.get("WORKACCOMPLISHED");

			}
			ArrayList warrantyArrayList = getActivityWarranty(workOrder, sysLevel,asmLevel,compLevel,reasonForRepair,workAccomplished);
			// getActivityWarranty always adds exactly one map, so this branch always returns a
			// one-element list.
			if (!warrantyArrayList.isEmpty()) {
				return warrantyArrayList;
			}
		}
		else if (args.requestType == QueryRequestType.QueryRequestTypeAdd){

			// The add result echoes the key pair so the caller can locate the new row.
			R5ACTIVITIES model = (R5ACTIVITIES)args.model;
			Boolean actAdded = addActivity(model);

			if(actAdded)
			{
				ArrayList<Object> hcolList = new ArrayList<Object>();
				Map<String, Object> pCol = new HashMap<String, Object>();
				pCol.put("ACT_EVENT", model.ACT_EVENT);
				pCol.put("ACT_ACT", model.ACT_ACT);

				hcolList.add(pCol);

				return hcolList;
			}
		}
		else if(args.requestType == QueryRequestType.QueryRequestTypeSync){

			R5ACTIVITIES model = (R5ACTIVITIES)args.model;
			String validationMessage = "";
			// An update that carries an unconfirmed delete request is validated first. With a
			// message, the caller gets a fault to confirm and nothing is saved. With none, the
			// update goes on. The value "confirmed" lets the update go on.
			// Rolled-back records skip this check.
			if(!rollBackRecord && !GenericUtility.isStringBlank(model.ACT_CONFIRMDELETE) && !model.ACT_CONFIRMDELETE.equals("confirmed")){
				validationMessage = validateTaskForDelete(model);
				if(!GenericUtility.isStringBlank(validationMessage))
				{
					// Setting error and returning null tells the caller the save is held until the
					// delete is confirmed.
					this.error = new ServiceError();
					this.error.setFault(validationMessage);
					return null;
				}
			}
			// updateActivity returns false only when checkForMatListChange does. Otherwise the key
			// pair is returned, as with an add.
			Boolean actUpdated = updateActivity(model);

			if(actUpdated)
			{
				ArrayList<Object> hcolList = new ArrayList<Object>();
				Map<String, Object> pCol = new HashMap<String, Object>();
				pCol.put("ACT_EVENT", model.ACT_EVENT);
				pCol.put("ACT_ACT", model.ACT_ACT);

				hcolList.add(pCol);

				return hcolList;
			}
		}
//		Method handling the Delete record request
		else if(args.requestType == QueryRequestType.QueryRequestTypeDelete){

			 R5ACTIVITIES model = (R5ACTIVITIES)args.model;
			 // Only a row whose stored DMLTYPE is "A" may be deleted. Any other value, or no row
			 // at all, falls to the else branch with fault code "0".
			 if(this.isDmlTypeA((R5ACTIVITIES)args.model)){
				 // validateDeleteActivity runs every dependency check and returns the message of
				 // the last check that found rows, or null when none did.
				 String errorMessage = validateDeleteActivity(model);
				if(errorMessage!=null){
					 this.error = new ServiceError();
					this.error.setFault(errorMessage);
					 return null;
				 }
				// A non-null message from the earlier check has already returned, so errorMessage
				// is null here unless the checklist confirmation produces one. The value
				// "confirmed" skips that prompt.
				if(!GenericUtility.isStringBlank(model.ACT_CONFIRMDELETE) && !model.ACT_CONFIRMDELETE.equals("confirmed")) {
					errorMessage = validateTaskForDelete(model);
				}
				 if(errorMessage != null){
					 this.error = new ServiceError();
					 this.error.setFault(errorMessage);
					 return null;
				}
				// Checklists and their queued entries are removed first, then the activity and its
				// dependent rows. deleteActivity returns true on every path.
				deleteChecklistForActivity(model);
				 Boolean actDeleted = deleteActivity(model);
				 if(actDeleted){
					 ArrayList<Object> hcolList = new ArrayList<Object>();
					 Map<String, Object> pCol = new HashMap<String, Object>();
					 pCol.put("ACT_EVENT", model.ACT_EVENT);
					 pCol.put("ACT_ACT", model.ACT_ACT);

					 hcolList.add(pCol);

					 return hcolList;
				 }
			 }else{
				 // Only this refusal sets a fault code; the other faults in runRequest set only
				 // the message.
				 this.error =   new ServiceError();
				 this.error.setFault(GenericUtility.getString("Cannot delete this Activity. This Activity has already been synchronized."));
				 this.error.setFaultCode("0");
			 }
		}
		return null;
	}

	private R5ACTIVITIES getActivity(String actCode, String actEvent)
	{
        ArrayList<R5ACTIVITIES> collection = new ArrayList<>();

        R5ACTIVITIES activities = new R5ACTIVITIES();
        DBManager manager = new DBManager();
        GridData activitiesData = new GridData();
        // Selects every column of the activity joined to its trade. Act.DMLTYPE is aliased to
        // ACTDMLTYPE so it can be read under its own name after the join. Only row 0 of the result
        // is used.
        activitiesData = manager.getData("Select *, Act.DMLTYPE as ACTDMLTYPE " +
                "FROM R5ACTIVITIES Act LEFT " +
                "OUTER JOIN R5TRADES Trd ON Act.ACT_TRADE = Trd.TRD_CODE " +
                "WHERE Act.ACT_EVENT = " + manager.sqlSafe(actEvent) + " and " +
                "Act.ACT_ACT = " + manager.sqlSafe(actCode));

        // With no matching row, the empty model built above is returned unchanged.
        if (activitiesData.fieldValues.size() > 0) {

			activities.ACT_EVENT = actEvent;
			// The organization is taken from the session, not from the row.
			activities.ACT_EVENTORG = GenericUtility.getSessionData().getLogInUser().getLoginOrg();
			activities.ACT_ACT = activitiesData.getFieldAsString("ACT_ACT", 0);
			activities.ACT_NOTE = activitiesData.getFieldAsString("ACT_NOTE", 0);
			activities.ACT_TRADE = activitiesData.getFieldAsString("ACT_TRADE", 0);
			activities.ACT_COMPLOCATION = activitiesData.getFieldAsString("ACT_COMPLOCATION", 0);

			// Task and task revision are set or cleared together, so a blank task nulls both.
			// getActivityCheckList runs below only when a task remains.
			if (GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_TASK", 0))) {
				activities.ACT_TASK = null;
				activities.ACT_TASKREV = null;
			} else {
				activities.ACT_TASK = activitiesData.getFieldAsString("ACT_TASK", 0);
				activities.ACT_TASKREV = activitiesData.getFieldAsString("ACT_TASKREV", 0);
			}

			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_MATLIST", 0))) {
				activities.ACT_MATLIST = activitiesData.getFieldAsString("ACT_MATLIST", 0);
				// The revision is read from the ACT_MATLREV column into ACT_MATLISTREV.
				// addActivity and updateActivity write it back to that same column.
				activities.ACT_MATLISTREV = activitiesData.getFieldAsString("ACT_MATLREV", 0) ;
			} else {
				activities.ACT_MATLIST = null;
				activities.ACT_MATLISTREV = null;
			}

			if (!GenericUtility.isStringBlank(activities.ACT_TASK)) {
				getActivityCheckList(activities);
			}

			// A blank flag becomes "-". addActivity always inserts "-" for both of these columns.
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_HIRE", 0))) {
				activities.ACT_HIRE = activitiesData.getFieldAsString("ACT_HIRE", 0);
			} else {
				activities.ACT_HIRE = "-";
			}
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_DEFERMAINTENANCE", 0))) {
				activities.ACT_DEFERMAINTENANCE = activitiesData.getFieldAsString("ACT_DEFERMAINTENANCE", 0);
			} else {
				activities.ACT_DEFERMAINTENANCE = "-";
			}
			activities.ACT_PERSONS = activitiesData.getFieldAsString("ACT_PERSONS", 0);
			activities.ACT_EST = activitiesData.getFieldAsString("ACT_EST", 0);
			activities.ACT_COMPLETED = activitiesData.getFieldAsString("ACT_COMPLETED", 0);
			activities.ACT_START = activitiesData.getFieldAsDate("ACT_START", 0);

			int defaultVal = 0;
			// The stored duration minus one is the offset passed to calculateEndDateWithDuration,
			// so a duration of 3 gives an offset of 2. ACT_END is only set when a start date
			// exists.
			Integer activityDuration = (activitiesData.getFieldAsNumber("ACT_DURATION", 0).intValue() - 1);
			if (activities.ACT_START != null) {
				activities.ACT_END = calculateEndDateWithDuration(activityDuration, activities.ACT_START);
			}

			// Department security "+" maps to "true" and "-" maps to "false". Any other value
			// leaves the key absent.
			BaseSecurityService baseService = new BaseSecurityService(actEvent);
            String deptSecurity = baseService.getDeptSecurity();
           if (deptSecurity.compareTo("+") == 0) {
               activities.additionalFields.put("WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "true");
           } else if (deptSecurity.compareTo("-") == 0) {
               activities.additionalFields.put("WORKORDEREXT_HAS_DEPARTMENT_SECURITY","false");
            }
            // Each helper runs its own query keyed by ACT_EVENT and ACT_ACT. The combined flag is
            // true when either hasQualifications or any detail lookup found rows.
            Boolean  hasWOActDetailRecords = hasWOActDetailRecords(activities);
            String  getNumberofLaborRecords = getNumberofLaborRecords(activities);
            Boolean  hasChecklistItemsUpdated = hasUpdatedChecklists(activities);
            Boolean  isEnhancedPlanning = isEnhancedPlanningChecked(activities);
            Boolean  hasQualifications = hasQualifications(activities);
            Boolean  hasWOActDetailRecordsIncludingQual = hasQualifications || hasWOActDetailRecords;

            activities.additionalFields.put("ACTIVITY_HAS_WO_ACT_DETAIL_RECORDS", hasWOActDetailRecords.toString());
            activities.additionalFields.put("ACTIVITY_NUMBER_OF_PLAN_LABOR_RECORDS", getNumberofLaborRecords);
            // This overwrites any ACTIVITY_HAS_CHECKLISTITEMS_UPDATED value set earlier by
            // getActivityCheckList, so the caller sees the hasUpdatedChecklists result, which also
            // covers child activities.
            activities.additionalFields.put("ACTIVITY_HAS_CHECKLISTITEMS_UPDATED", hasChecklistItemsUpdated.toString());
            activities.additionalFields.put("ACTIVITY_TASK_HAS_ENHANCED_PLANNING", isEnhancedPlanning.toString());
            activities.additionalFields.put("ACTIVITY_HAS_WO_ACT_DETAIL_RECORDS_INCLUDING_QUAL", hasWOActDetailRecordsIncludingQual.toString());

			// When the map is not null, its JTA_UPDATE and JTA_DELETE entries must be present,
			// because equals is called on them. Values other than "true" or "false" leave the keys
			// absent.
			HashMap getJAUTHSecurityList = baseService.getJAUTHSecurity();
			if(getJAUTHSecurityList != null)
			{
				if(getJAUTHSecurityList.get("JTA_UPDATE").equals("true"))
				{
					activities.additionalFields.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "true");
				}
				else if(getJAUTHSecurityList.get("JTA_UPDATE").equals("false"))
				{
					activities.additionalFields.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "false");
				}

				if(getJAUTHSecurityList.get("JTA_DELETE").equals("true"))
				{
					activities.additionalFields.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "true");
				}
				else if(getJAUTHSecurityList.get("JTA_DELETE").equals("false"))
				{
					activities.additionalFields.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "false");
				}
			}

			// The work request and completed flags are always written, as "true" or "false".
			boolean getIsWorkRequest = baseService.getWorkRequestSecurity();
			if(getIsWorkRequest)
			{
				activities.additionalFields.put("WORKORDEREXT_IS_WORKREQUEST", "true");
			}
			else
			{
				activities.additionalFields.put("WORKORDEREXT_IS_WORKREQUEST", "false");
			}

			boolean getIsCompleted = baseService.getIsCompletedSecurity();
			if(getIsCompleted)
			{
				activities.additionalFields.put("WORKORDEREXT_IS_COMPLETED", "true");
			}
			else
			{
				activities.additionalFields.put("WORKORDEREXT_IS_COMPLETED", "false");
			}

            // The stored DMLTYPE goes back to the client. On rollback, addActivity reads it from
            // additionalFields to restore the original marker.
            String dmlType = activitiesData.getFieldAsString("ACTDMLTYPE", 0);
            activities.additionalFields.put("DMLTYPE", dmlType);
			// Blank warranty-related columns become null rather than empty strings.
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_WARRANTY", 0))) {
				activities.ACT_WARRANTY = activitiesData.getFieldAsString("ACT_WARRANTY", 0);
			} else {
				activities.ACT_WARRANTY = null;
			}
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_MANUFACT", 0))) {
				activities.ACT_MANUFACT = activitiesData.getFieldAsString("ACT_MANUFACT", 0);
			} else {
				activities.ACT_MANUFACT = null;
			}
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_RPC", 0))) {
				activities.ACT_RPC = activitiesData.getFieldAsString("ACT_RPC", 0);
			} else {
				activities.ACT_RPC = null;
			}
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_WAP", 0))) {
				activities.ACT_WAP = activitiesData.getFieldAsString("ACT_WAP", 0);
			} else {
				activities.ACT_WAP = null;
			}
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_TPF", 0))) {
				activities.ACT_TPF = activitiesData.getFieldAsString("ACT_TPF", 0);
			} else {
				activities.ACT_TPF = null;
			}
			// VMRS levels are mapped only when a system level is stored.
			if (!GenericUtility.isStringBlank(activitiesData.getFieldAsString("ACT_SYSLEVEL",0))) {
				setVMRSXMLPathFromLocal(activitiesData,activities);
			}
			// UDF columns are copied last, after the fixed fields.
			activities = getUDFFields(activities, activitiesData);
        }
        return activities;
    }

    /**
     * Puts the stored system, assembly and component levels into one of three field groups, chosen
     * by which levels are filled. System plus assembly goes to the _NN_C2 fields, system alone to
     * _NN_C3, and all three to the plain fields. Any other mix, such as system and component
     * without assembly, sets nothing.
     */
    public void setVMRSXMLPathFromLocal(GridData activitiesData, R5ACTIVITIES activities) {

        String syslevel = activitiesData.getFieldAsString("ACT_SYSLEVEL",0);
        String  asmlevel = activitiesData.getFieldAsString("ACT_ASMLEVEL",0);
        String complevel = activitiesData.getFieldAsString("ACT_COMPLEVEL",0);

        if (!GenericUtility.isStringBlank(syslevel) && !GenericUtility.isStringBlank(asmlevel) && GenericUtility.isStringBlank(complevel)) {
            activities.ACT_SYSLEVEL_NN_C2 = syslevel;
            activities.ACT_ASMLEVEL_NN_C2 = asmlevel;
            } else if (!GenericUtility.isStringBlank(syslevel) && GenericUtility.isStringBlank(asmlevel) && GenericUtility.isStringBlank(complevel)) {
            activities.ACT_SYSLEVEL_NN_C3 = syslevel;
        } else if (!GenericUtility.isStringBlank(syslevel) && !GenericUtility.isStringBlank(asmlevel) && !GenericUtility.isStringBlank(complevel)) {
            activities.ACT_SYSLEVEL = syslevel;
            activities.ACT_ASMLEVEL = asmlevel;
            activities.ACT_COMPLEVEL = complevel;
        }

    }
    /**
     * Reverses setVMRSXMLPathFromLocal for writing. The filled _DISP fields pick which group
     * supplies the three path values, padded with null. For example, system and assembly shown
     * with component blank gives [sysC2, asmC2, null]. Any other mix returns an empty list.
     */
    public ArrayList<String> updateVMRSXMLPathToArray(R5ACTIVITIES act){
        ArrayList<String> vmrsPathArray = new ArrayList<String>();
        if (!GenericUtility.isStringBlank(act.ACT_SYSLEVEL_DISP) && !GenericUtility.isStringBlank(act.ACT_ASMLEVEL_DISP) && GenericUtility.isStringBlank(act.ACT_COMPLEVEL_DISP)) {
            vmrsPathArray.add(0, act.ACT_SYSLEVEL_NN_C2);
            vmrsPathArray.add(1, act.ACT_ASMLEVEL_NN_C2);
            vmrsPathArray.add(2,null);
        } else if (!GenericUtility.isStringBlank(act.ACT_SYSLEVEL_DISP) && GenericUtility.isStringBlank(act.ACT_ASMLEVEL_DISP) && GenericUtility.isStringBlank(act.ACT_COMPLEVEL_DISP)) {
            vmrsPathArray.add(0, act.ACT_SYSLEVEL_NN_C3);
            vmrsPathArray.add(1,null);
            vmrsPathArray.add(2,null);
          } else if (!GenericUtility.isStringBlank(act.ACT_SYSLEVEL_DISP) && !GenericUtility.isStringBlank(act.ACT_ASMLEVEL_DISP) && !GenericUtility.isStringBlank(act.ACT_COMPLEVEL_DISP)) {
              vmrsPathArray.add(0,act.ACT_SYSLEVEL);
              vmrsPathArray.add(1,act.ACT_ASMLEVEL);
              vmrsPathArray.add(2,act.ACT_COMPLEVEL);
        }
        return vmrsPathArray;
    }

	private ArrayList getDefaultActivityForWorkOrder(String workOrder)
	{
		DBManager manager = new DBManager();
		ArrayList activityDefaultList = new ArrayList();
		// MAX over no rows still returns one row with a null Counter, so activityGridData runs for
		// any work order.
		GridData activityCounterData = manager.getData(("SELECT MAX(ACT_ACT) as Counter FROM r5Activities where Act_Event =" + manager.sqlSafe(workOrder)));

		if(activityCounterData.fieldValues.size() > 0)
		{
			activityDefaultList = activityGridData(activityCounterData,workOrder);
		}

		return activityDefaultList;
	}


    /**
     * Builds a one-entry map of WARRANTY to "true" or "false". The value is true when the work
     * order's own evt_warranty flag is checked or VMRSWarrantyValidation finds a coverage for the
     * given levels. A missing work order counts as unchecked.
     */
    private ArrayList getActivityWarranty(String workOrder,String syslevel, String asmlevel, String complevel, String reasonForRepiar, String workAccomplished){

        Map<String, String> updatedActivityCols = new HashMap<String, String>();
        ArrayList<Object> warrantyColList = new ArrayList<Object>();
        DBManager manager = new DBManager();
        String sqlQry = "Select evt_warranty from r5events where evt_code=" + manager.sqlSafe(workOrder);
        GridData data = manager.getData(sqlQry);
        Boolean workOrderResult = data.fieldValues.size() > 0 ? GenericUtility.isFlagValueChecked(data.getFieldAsString("evt_warranty", 0), false) : false;
        boolean vmrsResult = VMRSWarrantyValidation(workOrder,syslevel,asmlevel,complevel,reasonForRepiar,workAccomplished);

        updatedActivityCols.put("WARRANTY", String.valueOf(workOrderResult || vmrsResult));
        warrantyColList.add(updatedActivityCols);
        return warrantyColList;

    }

    /**
     * Returns false at once when no system level is given. Otherwise it looks for an active
     * coverage on the work order's object, first by date and then, if none is found, by usage. An
     * "X" from either query means covered.
     */
    private Boolean VMRSWarrantyValidation(String workOrder, String syslvl, String asmlvl, String complvl,String reasonForRepiar, String workAccomplished) {
        Boolean result = false;
        if(GenericUtility.isEmptyString(syslvl))
        {
            return result;
        }
        DBManager manager = new DBManager();
        // Each optional level matches when the component row leaves it null or equals the given
        // value. ifnull maps nulls to a shared placeholder so that null compares equal to null. A
        // null wcm_asmlevel matches any asmlvl. A set wcm_asmlevel matches only the same asmlvl,
        // and fails when asmlvl is null.
        String whereCol = "(wcm_syslevel="+manager.sqlSafe(syslvl)+" and ifnull(ifnull(wcm_asmlevel,"+manager.sqlSafe(asmlvl)+"),'xz')=ifnull("+manager.sqlSafe(asmlvl)+",'xz') and ifnull(ifnull(wcm_complevel,"+manager.sqlSafe(complvl)+"),'xz')=ifnull("+manager.sqlSafe(complvl)+",'xz'))";
        // Reason for repair and work accomplished join the match only when the feature check
        // passes, and they use the same null rule.
        if(GenericUtility.enableFeatureForVersion("11.1")) {
            whereCol += " and ifnull(ifnull(wcm_reasonforrepair," + manager.sqlSafe(reasonForRepiar) + "),'xz')=ifnull(" + manager.sqlSafe(reasonForRepiar) + ",'xz') and ifnull(ifnull(wcm_workaccomplished," + manager.sqlSafe(workAccomplished) + "),'xz')=ifnull(" + manager.sqlSafe(workAccomplished) + ",'xz')";
        }
        // Date-based coverage has no usage unit. A missing start date is replaced by two days ago
        // and a missing expiration by two days ahead, so an open end always includes today as
        // given by date('now').
        String sql = "SELECT 'X' warrantyCheck" +
            " FROM r5events, r5warcoverages" +
            " WHERE evt_code="+manager.sqlSafe(workOrder) +
            " AND wcv_object=evt_object" +
            " AND wcv_object_org=evt_object_org" +
            " AND wcv_active='+' " +
            " AND wcv_uom IS NULL" +
            " AND date('now') BETWEEN date(COALESCE(wcv_startdate,date('now','-2 days'))) AND date(COALESCE(wcv_expirationdate,date('now','+2 days'))) "+
            " AND EXISTS (SELECT 1 FROM r5warcomponents WHERE wcm_warranty=wcv_warranty AND "+ whereCol +")";


        GridData data = manager.getData(sql);
        String status = null;
        if (data.fieldValues.size() > 0) {
            status = data.getFieldAsString("warrantyCheck", 0);
        }

        // Usage-based coverage requires the object's usage definition to share the coverage's
        // unit. A missing start or expiration falls back to the current total usage, so that bound
        // always holds.
        if (status == null) {
            sql = "SELECT 'X' warrantyCheck" +
                " FROM r5events, r5objusagedefs, r5warcoverages" +
                " WHERE evt_code="+manager.sqlSafe(workOrder) +
                " AND oud_object=evt_object" +
                " AND oud_object_org=evt_object_org" +
                " AND wcv_object=evt_object" +
                " AND wcv_object_org=evt_object_org" +
                " AND oud_uom=wcv_uom" +
                " AND wcv_active='+'" +
                " AND (ifnull(oud_totalusage,'0') BETWEEN ifnull( wcv_startusage, ifnull( oud_totalusage, '0' )) AND ifnull( wcv_expiration, ifnull( oud_totalusage, '0' ))) "+
                " AND EXISTS (SELECT 1 FROM r5warcomponents WHERE wcm_warranty=wcv_warranty AND "+ whereCol +")";

            data = manager.getData(sql);
            if (data.fieldValues.size() > 0) {
                status = data.getFieldAsString("warrantyCheck", 0);
            }
        }

        if (status != null && status.equals("X")) {
            result = true;
        }

        return result;
    }


    /**
     * Copies every UDF column of row 0 into additionalFields under its name with ACT_ removed; for
     * example, ACT_UDFCHAR01 becomes UDFCHAR01. Dates are added only when non-blank. Other blank
     * values are stored as null, so the key is still present.
     */
    private R5ACTIVITIES getUDFFields(R5ACTIVITIES objectActivity, GridData gd) {
        for (int i = 0; i < gd.fieldName.length; i++) {
           String key = gd.fieldName[i];
            if (key.contains("ACT_UDFCHAR") || key.contains("ACT_UDFNUM") || key.contains("ACT_UDFDATE") || key.contains("ACT_UDFCHKBOX")) {
                String jsonKey = key.replace("ACT_", "");
                if (key.contains("UDFDATE")) {
                    if (!GenericUtility.isStringBlank(gd.getFieldAsString(key, 0)))
                    {
                        objectActivity.additionalFields.put(jsonKey, gd.getFieldAsDate(key, 0));
                    }
                } else {
                    if (!GenericUtility.isStringBlank(gd.getFieldAsString(key, 0))) {
                        objectActivity.additionalFields.put(jsonKey, gd.getFieldAsString(key, 0));
                    } else {
                        objectActivity.additionalFields.put(jsonKey, null);
                    }
                }
            }
        }
        return objectActivity;
    }

    /**
     * Appends a SET item for each UDF key in additionalFields. For "update" it extends the given
     * statement. For "add" it starts a new update that sets ACT_ACT to its own code, and returns
     * null when no UDF key was found so the caller skips it. Keys that are not made only of word
     * characters are skipped, because keys go into the SQL text unquoted.
     */
    private String updateUDFFields(String sqlQuery, R5ACTIVITIES objectActivity, String queryType) {
        DBManager manager = new DBManager();
        String updateAct = sqlQuery;
        if (queryType.compareTo("add") == 0) {
            updateAct = String.format("update R5ACTIVITIES set ACT_ACT=%s",manager.sqlSafe(objectActivity.ACT_ACT));
        }
        boolean canUpdateAct = false;
        for (Map.Entry f : objectActivity.additionalFields.entrySet()) {
            String key = (String) f.getKey();
            if (key == null || !key.matches("\\w+")) {
                continue;
            }
            if (key.contains("UDFCHAR") || key.contains("UDFNUM") || key.contains("UDFDATE") || key.contains("UDFCHKBOX")) {
                if (queryType.compareTo("add") == 0) {
                    canUpdateAct = true;
                }

                // A null value clears the column.
                if (objectActivity.additionalFields.get(key) == null)
                    updateAct += ",ACT_"+key+"=NULL";
                else if (objectActivity.additionalFields.containsKey(key)) {
                    // Numbers are normalised with BigDecimal, so " 1.50E+2 " becomes 150; text
                    // that is not a number throws NumberFormatException. Date values must be Date
                    // objects and are quoted after GenericUtility.date_SimpleFormat. All other
                    // values go through sqlSafe.
                    if (key.contains("UDFNUM"))
                        updateAct += ",ACT_"+key+"=" + new BigDecimal(f.getValue().toString().trim()).toPlainString();
                    else if (key.contains("UDFDATE")) {
                        String formattedDate = "'" +  GenericUtility.date_SimpleFormat((Date)objectActivity.additionalFields.get(key)) + "'";
                        updateAct += ",ACT_"+key+"=" + formattedDate;
                    }
                    else
                        updateAct += ",ACT_"+key+"=" + manager.sqlSafe((String)(objectActivity.additionalFields.get(key)));
                }
            }
        }
        if (queryType.compareTo("add") == 0 && canUpdateAct == false)
            updateAct = null;
        return updateAct;
    }

    /**
     * Passes the whole-number part of the duration to GenericUtility.addDate as a string offset.
     */
    private Date calculateEndDateWithDuration(Number duration, Date startDate) {
        return  GenericUtility.addDate(startDate, Integer.toString(duration.intValue()));
    }


    /**
     * Sets ACTIVITY_HAS_CHECKLISTITEMS_UPDATED when the first checklist row of this activity has
     * ACK_UPDATED filled. It then sets HAS_CHECKLIST_ITEMS when isCheckListForTask finds
     * checklists under the activity or its children.
     */
    private void getActivityCheckList(R5ACTIVITIES objectActivity) {
        DBManager manager = new DBManager();


{
        String sql = "Select ACK_CODE, ACK_EVENT, ACK_ACT, ACK_DESC, ACK_SEQUENCE, ACK_COMPLETED, ACK_NOTES," +
                "ACK_UPDATED, ACK_UPDATEDBY from R5ACTCHECKLISTS where ACK_EVENT= " + manager.sqlSafe(objectActivity.ACT_EVENT) + " and ACK_ACT= " + manager.sqlSafe(objectActivity.ACT_ACT);
        GridData checkListData = manager.getData(sql);
        if (checkListData.fieldValues.size() > 0) {

            if (!GenericUtility.isStringBlank(checkListData.getFieldAsString("ACK_UPDATED", 0))) {
                objectActivity.additionalFields.put("ACTIVITY_HAS_CHECKLISTITEMS_UPDATED", "true");
            }

        }
    }
        if (isCheckListForTask(objectActivity)) {
            objectActivity.additionalFields.put("HAS_CHECKLIST_ITEMS", "true");
        }
    }

    /**
     * Looks for checklist rows on activities whose parent (or own code, when they have no parent)
     * equals this activity's code. The code is cast to real, so '10' and 10 compare equal.
     */
    private Boolean isCheckListForTask(R5ACTIVITIES activityColobj) {
        DBManager manager = new DBManager();
        Boolean result = Boolean.valueOf(true);
        String sql = "SELECT 1 FROM r5actchecklists, r5activities WHERE ack_event="+manager.sqlSafe(activityColobj.ACT_EVENT)+" " +
                "AND ack_event=act_event AND COALESCE(act_parent, act_act)=CAST("+manager.sqlSafe(activityColobj.ACT_ACT)+" as real) "+
                "AND ack_act=act_act";
        GridData data = manager.getData(sql);
        if (data.fieldValues.size() <= 0) {
            result = false;
        }
       return result;
    }


    /**
     * Returns true on every path. When the new material list is non-blank and not the literal V%,
     * it removes the parts of the list currently stored on the row and that list's queued entries,
     * before updateActivity writes the new value.
     */
    private Boolean checkForMatListChange(R5ACTIVITIES activityCol) {
        DBManager manager = new DBManager();
        Boolean result = Boolean.valueOf(true);
        if (GenericUtility.isStringBlank(activityCol.ACT_MATLIST) || activityCol.ACT_MATLIST.equals("V%")) {
            return result;
        } else {
            String sql = "Select ACT_MATLIST from R5Activities where act_act= "+ manager.sqlSafe(activityCol.ACT_ACT) +" and act_event="+ manager.sqlSafe(activityCol.ACT_EVENT);
            GridData data = manager.getData(sql);
            if(data.fieldValues.size() > 0 ) {
                if (!GenericUtility.isEmptyString(data.getFieldAsString("ACT_MATLIST", 0))) {
                    String actMatListValue = data.getFieldAsString("ACT_MATLIST", 0);
                    sql = "Delete from R5MATLPARTS where mlp_matlist= "+manager.sqlSafe(actMatListValue);
                    manager.executeNonQuery(sql);
                    // Queue keys for the parts of a material list begin with this prefix, so the
                    // trailing % in LIKE removes every entry for that list.
                    String tablekey = "nullMLP_MATLIST="+actMatListValue;
                    sql = "Delete from R5QUEUE where QUE_TABLEKEY like "+manager.sqlSafe(tablekey + "%");
                    manager.executeNonQuery(sql);

                }

            }
        }
        return result;
    }

    /**
     * This Method formats the Activity Counter Grid Data.
     *
     * @param counterGd   activity counter gridData
     * @param workOrder work order code
     *
     */
    private ArrayList activityGridData(GridData counterGd,String workOrder) {
        int counter;
        Map<String, Object> defaultActivityCols = new HashMap<String, Object>();
        ArrayList<Object> activityDefaultList = new ArrayList<Object>();
       if(counterGd.fieldValues.size() > 0) {
           Number counterTmp = counterGd.getFieldAsNumber("Counter",0);

           String maxIdCounter = GenericUtility.getINCRLINO("INCRLINO");

           if (!GenericUtility.isStringBlank(maxIdCounter))
           {
               counter = Integer.parseInt(maxIdCounter);
           }
           else
           {
               counter=0;
           }

           // The proposed code is the highest existing ACT_ACT plus the INCRLINO step, or just the
           // step when there is no maximum or it is 0. For example, a maximum of 20 with a step of
           // 10 gives "30", and no activities with a step of 10 gives "10". A blank step counts as
           // 0.
           String actCode = counterGd.getFieldAsNumber("Counter",0) != null && counterTmp.intValue() != 0 ? Integer.toString(counterGd.getFieldAsNumber("Counter",0).intValue() + counter) : Integer.toString(counter);
          String woWarranty = getWorkOrderWarranty(workOrder);

           // The warranty flag may be stored as "+" or "true". A null evt_warranty from an
           // existing row counts as unchecked.
           if("+".equals(woWarranty) || GenericUtility.equal(woWarranty, "true"))
           {
               defaultActivityCols.put("ACTIVITYDEFAULT_WARRANTY","+");
           }
           defaultActivityCols.put("ACTIVITYDEFAULT_ACTIVITYCODE", actCode);
           // Start and end both default to today's organization date. Formatting with yyyy-MM-dd
           // drops the time of day before GenericUtility.parseDate reads the date back.
           Date date = GenericUtility.currentOrgDate();
           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
           String formattedDate = simpleDateFormat.format(date);
           defaultActivityCols.put("ACTIVITYDEFAULT_ACTIVITYSTARTDATE", GenericUtility.parseDate(formattedDate));

           date = GenericUtility.currentOrgDate();
           simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
           formattedDate = simpleDateFormat.format(date);
           defaultActivityCols.put("ACTIVITYDEFAULT_ACTIVITYENDDATE", GenericUtility.parseDate(formattedDate));
           // A proposed activity starts as not completed.
           defaultActivityCols.put("ACTIVITYDEFAULT_COMPLETED", "-");

           // The security flags are filled the same way as in getActivity, so a proposed activity
           // and an existing one carry the same security keys.
           BaseSecurityService baseService = new BaseSecurityService(workOrder);
           String deptSecurity = baseService.getDeptSecurity();
           if (deptSecurity.compareTo("+") == 0) {
               defaultActivityCols.put("WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "true");
           } else if (deptSecurity.compareTo("-") == 0) {
               defaultActivityCols.put("WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "false");
           }
           HashMap getJAUTHSecurityList = baseService.getJAUTHSecurity();
           if(getJAUTHSecurityList != null)
           {
               if(getJAUTHSecurityList.get("JTA_UPDATE").equals("true"))
               {
                   defaultActivityCols.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "true");
               }
               else if(getJAUTHSecurityList.get("JTA_UPDATE").equals("false"))
               {
                   defaultActivityCols.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "false");
               }

               if(getJAUTHSecurityList.get("JTA_DELETE").equals("true"))
               {
                   defaultActivityCols.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "true");
               }
               else if(getJAUTHSecurityList.get("JTA_DELETE").equals("false"))
               {
                   defaultActivityCols.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "false");
               }
           }

           boolean getIsWorkRequest = baseService.getWorkRequestSecurity();
           if(getIsWorkRequest)
           {
               defaultActivityCols.put("WORKORDEREXT_IS_WORKREQUEST", "true");
           }
           else
           {
               defaultActivityCols.put("WORKORDEREXT_IS_WORKREQUEST", "false");
           }

           boolean getIsCompleted = baseService.getIsCompletedSecurity();
           if(getIsCompleted)
           {
               defaultActivityCols.put("WORKORDEREXT_IS_COMPLETED", "true");
           }
           else
           {
               defaultActivityCols.put("WORKORDEREXT_IS_COMPLETED", "false");
           }

           activityDefaultList.add(defaultActivityCols);
        }

        return activityDefaultList;
    }

    /**
     * Returns "-" when the work order is missing; otherwise returns the stored flag, which may be
     * null.
     */
    private String getWorkOrderWarranty(String workorder){
        DBManager manager = new DBManager();
        String sqlQry = "Select evt_warranty from r5events where evt_code=" + manager.sqlSafe(workorder);
        GridData data = manager.getData(sqlQry);
        String result = "-";
        if (data.fieldValues.size() > 0){
            result = data.getFieldAsString("EVT_WARRANTY", 0);
        }
        return result;
    }
    // Implementing DMLTYPE logic
    private Boolean addActivity(R5ACTIVITIES objectactivity) {
        Boolean result = Boolean.valueOf(true);
        Integer p_usertag = this.userTag;
        String formattedStartDate = GenericUtility.date_SimpleFormat(objectactivity.ACT_START);
        // The duration column stores the day count between start and end from
        // GenericUtility.getNumDaysBtwDates. getActivity subtracts one from it when it rebuilds
        // ACT_END.
        int duration = GenericUtility.getNumDaysBtwDates(objectactivity.ACT_START, objectactivity.ACT_END);
        // New local rows are marked "A". On rollback, the marker restored from additionalFields is
        // kept, or "N" is used when it is blank.
        String dmlType = "A";
        if(rollBackRecord) {
            if (!GenericUtility.isStringBlank(objectactivity.additionalFields.get("DMLTYPE").toString())) {
                dmlType = objectactivity.additionalFields.get("DMLTYPE").toString();
            } else {
                dmlType = "N";
            }
        }
        DBManager manager = new DBManager();
        ArrayList<String> vmrsPathArray = new ArrayList<String>();
        // Without a displayed system level, all three VMRS columns are written as null.
        if(!GenericUtility.isStringBlank(objectactivity.ACT_SYSLEVEL_DISP)) {
            vmrsPathArray = updateVMRSXMLPathToArray(objectactivity);
        } else{
            vmrsPathArray = new ArrayList<String>();
            vmrsPathArray.add(0,null);
            vmrsPathArray.add(1,null);
            vmrsPathArray.add(2,null);
        }
        // ACT_HIRE and ACT_DEFERMAINTENANCE are always inserted as '-', whatever the model holds.
        String sqlQry = "insert into R5ACTIVITIES(ACT_EVENT, ACT_ACT, ACT_TRADE, ACT_TASK, ACT_START,ACT_DURATION, ACT_EST, ACT_PERSONS, ACT_MATLIST," +
                " ACT_MATLREV, ACT_TASKREV,ACT_COMPLETED, ACT_NOTE, ACT_USERTAG,ACT_HIRE, ACT_DEFERMAINTENANCE,DMLTYPE,ACT_RPC, ACT_WAP, ACT_TPF,ACT_MANUFACT,ACT_WARRANTY,ACT_SYSLEVEL,ACT_ASMLEVEL,ACT_COMPLEVEL,ACT_COMPLOCATION ) " +
                "values ("+ manager.sqlSafe(objectactivity.ACT_EVENT)+"," + manager.sqlSafe(objectactivity.ACT_ACT) + ", " + manager.sqlSafe(objectactivity.ACT_TRADE) + ", " + manager.sqlSafe(objectactivity.ACT_TASK) + ", " + manager.sqlSafe(formattedStartDate) + ", " + duration + "," + manager.sqlSafe(objectactivity.ACT_EST) + ", " + manager.sqlSafe(objectactivity.ACT_PERSONS) + ", " + manager.sqlSafe(objectactivity.ACT_MATLIST) + ", " + manager.sqlSafe(objectactivity.ACT_MATLISTREV) + ", " + manager.sqlSafe(objectactivity.ACT_TASKREV) + ", " + manager.sqlSafe(objectactivity.ACT_COMPLETED) + ", " + manager.sqlSafe(objectactivity.ACT_NOTE) + ", " + manager.sqlSafe(p_usertag) + ", '-'  ,  '-'  , " + manager.sqlSafe(dmlType) + ", " + manager.sqlSafe(objectactivity.ACT_RPC) + ", " + manager.sqlSafe(objectactivity.ACT_WAP) + ", " + manager.sqlSafe(objectactivity.ACT_TPF) + ", " + manager.sqlSafe(objectactivity.ACT_MANUFACT) + ", " + manager.sqlSafe(objectactivity.ACT_WARRANTY) + ", " +manager.sqlSafe(vmrsPathArray.get(0)) + ", " +manager.sqlSafe(vmrsPathArray.get(1)) + ", " +manager.sqlSafe(vmrsPathArray.get(2)) + ","+ manager.sqlSafe(objectactivity.ACT_COMPLOCATION)+") ";
        manager.executeNonQuery(sqlQry);


        // A component location that is not yet stored is recorded once with DMLTYPE 'A'.
        // deleteActivity removes it again only while it still has that marker.
        if (!GenericUtility.isStringBlank(objectactivity.ACT_COMPLOCATION) && isCoponentLevelExists(objectactivity.ACT_COMPLOCATION) == false) {
            manager.executeNonQuery(String.format("insert into R5COMPONENTLOCATIONS (COMPLOCATION, DMLTYPE) values (%s, %s)",manager.sqlSafe(objectactivity.ACT_COMPLOCATION), "'A'"));
        }


       // UDF values are written by a separate update after the insert, keyed by the same event and
       // activity. With no UDF keys, nothing runs.
       String udfFields = updateUDFFields(sqlQry,objectactivity,"add");
       if (!GenericUtility.isStringBlank(updateUDFFields(sqlQry,objectactivity,"add"))) {
                  udfFields += " where ACT_EVENT = "+ manager.sqlSafe(objectactivity.ACT_EVENT) +" and ACT_ACT = "+ manager.sqlSafe(objectactivity.ACT_ACT);
           manager.executeNonQuery(udfFields);
       }

        // Rolled-back records are not queued
        if (!rollBackRecord) {
            updateQueue("R5ACTIVITIES", getTableKey(objectactivity), DMLType.DMLTypeAdd, getParamKey(objectactivity));
        }

        return result;
    }


    private Boolean updateActivity(R5ACTIVITIES objectactivity) {
        Boolean result = Boolean.valueOf(true);

		// The parts of the old material list are cleared before the row is rewritten.
		if(checkForMatListChange(objectactivity) == false)
        {
            return false;
        }

		String formattedStartDate = GenericUtility.date_SimpleFormat(objectactivity.ACT_START);
        // An edit marks the row "M", or "N" on rollback. The CASE in the statement keeps "A" on a
        // row still marked as a local add.
        String dmlType = "M";
		if(rollBackRecord)
		{
			dmlType = "N";
		}
        int duration = GenericUtility.getNumDaysBtwDates(objectactivity.ACT_START, objectactivity.ACT_END);

		DBManager manager = new DBManager();
        ArrayList<String> vmrsPathArray = new ArrayList<String>();
        if(!GenericUtility.isStringBlank(objectactivity.ACT_SYSLEVEL_DISP)) {
            vmrsPathArray = updateVMRSXMLPathToArray(objectactivity);
        } else{
            vmrsPathArray = new ArrayList<String>();
            vmrsPathArray.add(0,null);
            vmrsPathArray.add(1,null);
            vmrsPathArray.add(2,null);
        }
        // Every editable column is rewritten from the model, including nulls. updateUDFFields
        // appends the UDF items before the WHERE clause is added.
        String sqlQry = updateUDFFields("update R5ACTIVITIES set ACT_TRADE="+manager.sqlSafe(objectactivity.ACT_TRADE)+" , ACT_TASK = "+ manager.sqlSafe(objectactivity.ACT_TASK)+" , ACT_START = "+ manager.sqlSafe(formattedStartDate) +" , ACT_DURATION = "+duration+" , ACT_EST = "+ manager.sqlSafe(objectactivity.ACT_EST) + " , ACT_PERSONS = "+ manager.sqlSafe(objectactivity.ACT_PERSONS) +" , ACT_MATLIST = "+ manager.sqlSafe(objectactivity.ACT_MATLIST) + " , ACT_MATLREV = "+ manager.sqlSafe(objectactivity.ACT_MATLISTREV) +" , ACT_TASKREV = "+ manager.sqlSafe(objectactivity.ACT_TASKREV) +" , ACT_COMPLETED = "+ manager.sqlSafe(objectactivity.ACT_COMPLETED)+" , ACT_NOTE=" +manager.sqlSafe(objectactivity.ACT_NOTE)+
                " , ACT_SYSLEVEL="+manager.sqlSafe(vmrsPathArray.get(0))+ ", ACT_ASMLEVEL="+manager.sqlSafe(vmrsPathArray.get(1))+ ", ACT_COMPLEVEL="+manager.sqlSafe(vmrsPathArray.get(2))+", "+
                "ACT_COMPLOCATION ="+manager.sqlSafe(objectactivity.ACT_COMPLOCATION)+", ACT_RPC="+manager.sqlSafe(objectactivity.ACT_RPC)+", ACT_WAP="+
                manager.sqlSafe(objectactivity.ACT_WAP)+", ACT_TPF="+manager.sqlSafe(objectactivity.ACT_TPF)+", ACT_WARRANTY= "+ manager.sqlSafe(objectactivity.ACT_WARRANTY) +", ACT_MANUFACT="+manager.sqlSafe(objectactivity.ACT_MANUFACT)+",DMLTYPE = case DMLTYPE when 'A' then 'A' else"+manager.sqlSafe(dmlType) +"end", objectactivity, "update")
                	+ " where ACT_EVENT = "+ manager.sqlSafe(objectactivity.ACT_EVENT) +" and ACT_ACT = "+ manager.sqlSafe(objectactivity.ACT_ACT);
		manager.executeNonQuery(sqlQry);

		if(!GenericUtility.isStringBlank(objectactivity.ACT_COMPLOCATION)) {
		    if(isCoponentLevelExists(objectactivity.ACT_COMPLOCATION) == false){
                manager.executeNonQuery(String.format("insert into R5COMPONENTLOCATIONS (COMPLOCATION, DMLTYPE) values (%s, %s)",manager.sqlSafe(objectactivity.ACT_COMPLOCATION), "'A'"));
            }
        }


        if(!rollBackRecord)
		{
            // A row still marked "A" is queued again as an add, so the queue keeps treating it as
            // an insert carrying the latest values.
            if(isDmlTypeA(objectactivity))
            {
                updateQueue("R5ACTIVITIES", getTableKey(objectactivity), DMLType.DMLTypeAdd, getParamKey(objectactivity));
            }
            else
            {
                updateQueue("R5ACTIVITIES", getTableKey(objectactivity), DMLType.DMLTypeModfied, getParamKey(objectactivity));
            }
		}

		return result;
    }

	/**
	 * Removes, in order: the activity's comment rows, the activity itself, its schedules, logged
	 * errors, start time rows, a component location still marked 'A', and finally its queue
	 * entries. Returns true on every path.
	 */
	private Boolean deleteActivity(R5ACTIVITIES objectactivity) {
		Boolean result = false;
		DBManager manager = new DBManager();
		Object[] gridObj= new Object[1];
		// Comment rows are keyed by the event and activity joined with #.
		String sqlQry = "Delete from r5Addetails where ADD_CODE ="+manager.sqlSafe(manager.sqlSafe(objectactivity.ACT_EVENT) + "#" + manager.sqlSafe(objectactivity.ACT_ACT));
		manager.executeNonQuery(sqlQry);

		sqlQry = "Delete from r5activities where ACT_ACT =" + manager.sqlSafe(objectactivity.ACT_ACT) + " and ACT_EVENT = "+ manager.sqlSafe(objectactivity.ACT_EVENT);
		manager.executeNonQuery(sqlQry);
		
		sqlQry = "Delete from r5actschedules where ACS_ACTIVITY = "+manager.sqlSafe(objectactivity.ACT_ACT)+" and ACS_EVENT = "+manager.sqlSafe(objectactivity.ACT_EVENT);
		manager.executeNonQuery(sqlQry);

        // The error log is matched on the same table key used for the activity's queue entry.
        sqlQry = "Delete from R5ErrorLog WHERE ERL_TABLEKEY like "+manager.sqlSafe(getTableKey(objectactivity));
        manager.executeNonQuery(sqlQry);

        sqlQry = "Delete FROM R5ACTIVITYSTARTTIME WHERE BOO_EVENT = "+manager.sqlSafe(objectactivity.ACT_EVENT)+" AND BOO_ACT = " + manager.sqlSafe(objectactivity.ACT_ACT);
        manager.executeNonQuery(sqlQry);
        
        // A component location that was only added locally (DMLTYPE 'A') is removed along with the activity.
        gridObj[0] = manager.sqlSafe(objectactivity.ACT_COMPLOCATION);
        // The one-element array fills the single %s.
        String queryString = String.format("select DMLTYPE as dmltype from R5COMPONENTLOCATIONS where COMPLOCATION=%s",gridObj);
        GridData data = manager.getData(queryString);
        if(data.fieldValues.size() > 0)
        {
            if(GenericUtility.isStringEqual("A", data.getFieldAsString("dmltype", 0)))
            {
                manager.executeNonQuery(String.format("Delete from R5COMPONENTLOCATIONS where COMPLOCATION=%s",manager.sqlSafe(objectactivity.ACT_COMPLOCATION)));
            }
        }
        deleteQueue("R5ACTIVITIES",getTableKey(objectactivity));
		return true;
	}


	/**
	 * Counts rows with this location. The count is parsed as a double, so "1" and "1.0" both read
	 * as present.
	 */
	private Boolean  isCoponentLevelExists(String compLocation ) {
		DBManager manager = new DBManager();
		GridData dataCount ;
		Boolean result = false;
		String sqlQry;
		sqlQry=String.format("select count(*) as Counter from R5COMPONENTLOCATIONS where COMPLOCATION=%s",manager.sqlSafe(compLocation));
		dataCount=manager.getData(sqlQry);
        if(dataCount.fieldValues.size() > 0) {
            if (Double.parseDouble(dataCount.getFieldAsString("Counter", 0)) != 0.00) {
                result = Boolean.valueOf(true);
            }
        }
        return  result;
    }

    /**
     * Ends with checklistcode=%%, so when used in LIKE it matches this activity's queued checklist
     * entries for any checklist code. For example:
     * param.workordercode=1001^param.activitycode=10^checklistcode=%%.
     */
    private String getTableKeyForCheckList(R5ACTIVITIES actColObj) {
		String key = "param.workordercode=";
		key += actColObj.ACT_EVENT;
		key += "^param.activitycode=";
		key += actColObj.ACT_ACT;
		key += "^checklistcode=%%";
		return key;
	}

	/**
	 * Has no wildcard, so LIKE with it matches only parameters of the form
	 * ECL_EVENT=<event>^ECL_ACT=<activity>.
	 */
	private String getTableKeyForEnhancedCheckList(R5ACTIVITIES actColObj) {
		String key = "ECL_EVENT=";
		key += actColObj.ACT_EVENT;
		key += "^ECL_ACT=";
		key += actColObj.ACT_ACT;
		return key;
	}

	/**
	 * Queue and error-log key for one activity.
	 */
	private String getTableKey(R5ACTIVITIES objectactivity){
		String key = "ACT_EVENT=";
		key += objectactivity.ACT_EVENT;
		key += "^ACT_ACT=";
		key += objectactivity.ACT_ACT;
		return key;
	}

	/**
	 * Parameter key that uses the same names as getWebQueryParameters.
	 */
	private String getParamKey(R5ACTIVITIES objectactivity){
		String  paramName = "JOBNUM=";
		paramName += objectactivity.ACT_EVENT;
		paramName += "^ACTIVITYCODE=";
		paramName += objectactivity.ACT_ACT;
		return paramName;
	}

	/**
	 * True only when the stored row exists and its DMLTYPE is exactly "A". A missing row or a
	 * blank marker gives false.
	 */
	private Boolean isDmlTypeA(R5ACTIVITIES objectactivity) {
		Boolean result = false;
		DBManager manager = new DBManager();
		String dmltype = null;
		String sqlQry = "select DMLTYPE from R5ACTIVITIES where ACT_EVENT = "+ manager.sqlSafe(objectactivity.ACT_EVENT) + "and ACT_ACT = "+manager.sqlSafe(objectactivity.ACT_ACT);
		GridData data = manager.getData(sqlQry);
		if(data.fieldValues.size() != 0) {
			dmltype = data.getFieldAsString("DMLTYPE", 0);
		}
		if (!GenericUtility.isStringBlank(dmltype)) {
			if (dmltype.equals("A")){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns a confirmation prompt only when the task differs from the stored one and the stored
	 * checklist has filled-in items. Otherwise it returns null and the caller proceeds.
	 */
	private String validateTaskForDelete(R5ACTIVITIES objectActivity) {
		String errorMessage = null;
		if(isTaskModified(objectActivity) && hasUpdatedChecklistItems(objectActivity)) {
			errorMessage = GenericUtility.getString("Filled in checklist for this activity will be deleted. Continue?");
		}
		return errorMessage;
	}

	/**
	 * Runs all five counts, and each one can overwrite errMsg, so the message returned is from the
	 * last check that found rows. For example, an activity with both labor bookings and a comment
	 * reports the comment. Null means nothing blocks the delete.
	 */
	private String validateDeleteActivity(R5ACTIVITIES activity) {
		DBManager manager = new DBManager();
		GridData data;
		GridData data2;
		GridData data3;
		GridData data4;
		GridData data5;
		String sqlQry;
		String errMsg = null;

		sqlQry= "select count(*) as Counter from R5BOOKEDHOURS where BOO_EVENT="+manager.sqlSafe(activity.ACT_EVENT)+" and " +
				"BOO_ACT= "+manager.sqlSafe(activity.ACT_ACT);
		data = manager.getData(sqlQry);
		if (data.fieldValues.size() != 0 && data.getFieldAsNumber("Counter",0).intValue() != 0) {
			errMsg = GenericUtility.getString("Cannot delete. This activity has associated Labor Bookings.");
		}
		sqlQry= "select count(*) as Counter from R5TRANSACTIONS where TRA_EVENT="+manager.sqlSafe(activity.ACT_EVENT)+"" +
				"and TRA_ACT="+manager.sqlSafe(activity.ACT_ACT);
		data2 = manager.getData(sqlQry);
		if (data2.fieldValues.size() != 0 && data2.getFieldAsNumber("Counter",0).intValue() != 0) {
			errMsg = GenericUtility.getString("Cannot delete. This activity has associated Issue Return Parts.");
		}
		// Counts material list parts linked through the activity's own ACT_MATLIST.
		sqlQry= "select count(*) as Counter from R5ACTIVITIES, R5MATLPARTS where " +
				"ACT_MATLIST = MLP_MATLIST and ACT_EVENT="+manager.sqlSafe(activity.ACT_EVENT)+"and ACT_ACT="+manager.sqlSafe(activity.ACT_ACT);
		data3 = manager.getData(sqlQry);
		if (data3.fieldValues.size() != 0 && data3.getFieldAsNumber("Counter",0).intValue() != 0) {
			errMsg = GenericUtility.getString("Cannot delete. This WO has associated activities.");
		}
		sqlQry= "select count(*) as Counter from R5MISCCOSTS where MIS_EVENT="+manager.sqlSafe(activity.ACT_EVENT)+"and MIS_ACT = "+manager.sqlSafe(activity.ACT_ACT);
		data4 = manager.getData(sqlQry);
		if (data4.fieldValues.size() != 0 && data4.getFieldAsNumber("Counter",0).intValue() != 0) {
			errMsg = GenericUtility.getString("Cannot delete. This activity has associated Additional Costs");
		}
		// This comment key joins the raw codes with #.
		sqlQry= "select count(*) as Counter from R5ADDETAILS where ADD_CODE = "+manager.sqlSafe(activity.ACT_EVENT+"#"+activity.ACT_ACT);
		data5 = manager.getData(sqlQry);
		if (data5.fieldValues.size() != 0 && data5.getFieldAsNumber("Counter",0).intValue() != 0) {
			errMsg = GenericUtility.getString("Cannot delete. This activity has a comment.");
		}
		return errMsg;
	}

	/**
	 * Deletes the activity's checklist rows and their queued inspection and enhanced checklist
	 * entries. runRequest calls it before deleteActivity.
	 */
	public void deleteChecklistForActivity(R5ACTIVITIES activity){
		String sqlChkList = "";
		String sqlQue;
		DBManager manager = new DBManager();
		manager.bypassFlex = true;
		sqlChkList = "Delete from R5Actchecklists Where ACK_EVENT = " +manager.sqlSafe(activity.ACT_EVENT)+ "and ACK_ACT = "+manager.sqlSafe(activity.ACT_ACT);
		manager.executeNonQuery(sqlChkList);
		sqlQue = "Delete from R5QUEUE where QUE_PARAMETERS like "+ manager.sqlSafe(getTableKeyForCheckList(activity)) + "and QUE_TABLENAME = "+ manager.sqlSafe("R5INSPECTIONTASKS");
		manager.executeNonQuery(sqlQue);
		sqlQue = "Delete from R5QUEUE where QUE_PARAMETERS like "+ manager.sqlSafe(getTableKeyForEnhancedCheckList(activity)) + "and QUE_TABLENAME = "+ manager.sqlSafe("R5ACTCHECKLISTS");
		manager.executeNonQuery(sqlQue);
	}

	/**
	 * Null and blank both count as no task, so clearing a task that was never set is not a change.
	 * Any other difference, including a difference in case, is a change.
	 */
	private Boolean isTaskModified(R5ACTIVITIES objectActivity) {
		Boolean result = false;
		String currentTask= null;
		String newTask;
		DBManager manager = new DBManager();
		String sqlQry ="select ACT_TASK from R5ACTIVITIES where ACT_EVENT=%s and ACT_ACT=%s";
		sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT));
		GridData data = manager.getData(sqlQry);
		if(data.fieldValues.size()> 0) {
			currentTask = data.getFieldAsString("ACT_TASK", 0);
		}
		currentTask = GenericUtility.isStringBlank(currentTask)?"":currentTask;
		newTask = objectActivity.ACT_TASK;
		newTask = newTask != null?newTask:"";
		if(currentTask.compareTo(newTask) != 0)
		{
			result = true;
		}
		return  result;
	}

	/**
	 * True when the activity has at least one checklist row, filled in or not.
	 */
	private Boolean hasChecklistItems(R5ACTIVITIES objectActivity) {
		Boolean result = false;
		DBManager manager = new DBManager();
		String sqlQry ="select ACK_SEQUENCE from R5ACTCHECKLISTS where ACK_EVENT=%s and ACK_ACT=%s";
		sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT));
		GridData data = manager.getData(sqlQry);
		if(data.fieldValues.size()> 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Like hasChecklistItems, but only rows with ack_updated set count.
	 */
	private Boolean hasUpdatedChecklistItems(R5ACTIVITIES objectActivity) {
		Boolean result = false;
		DBManager manager = new DBManager();
		String sqlQry ="select ACK_SEQUENCE from R5ACTCHECKLISTS where ACK_EVENT=%s and ACK_ACT=%s and ack_updated is not null";
		sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT));
		GridData data = manager.getData(sqlQry);
		if(data.fieldValues.size()> 0) {
			result = true;
		}
		return result;
	}

    /**
     * Runs four lookups and returns true if any finds a row: an enhanced-planning task on the
     * activity or a child, a child with a sequence, a tool plan, or a checklist row. All four
     * queries run even after a hit.
     */
    private Boolean hasWOActDetailRecords(R5ACTIVITIES objectActivity) {

        DBManager manager = new DBManager();
        Boolean has_wo_act_detail_records = Boolean.FALSE;
        String sqlQry = "SELECT 1 FROM r5activities, r5tasks WHERE act_event=%s AND (act_parent=%s or act_act=%s) AND tsk_code = act_task AND tsk_enableenhancedplanning='+'";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT),manager.sqlSafe(objectActivity.ACT_ACT));
        GridData data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0) {
            has_wo_act_detail_records = true;
        }

        sqlQry = "SELECT 1 FROM r5activities WHERE act_event=%s AND act_parent=%s AND act_seq is not null";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT));
        data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0) {
            has_wo_act_detail_records = true;
        }

        sqlQry = "SELECT 1 FROM r5activities, r5toolplan WHERE act_event=%s AND act_act=%s AND tpl_event = act_event AND tpl_act = act_act";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT));
        data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0) {
            has_wo_act_detail_records = true;
        }

        sqlQry = "SELECT 1 FROM r5actchecklists WHERE ack_event = %s AND ack_act = %s";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT));
        data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0) {
            has_wo_act_detail_records = true;
        }

        return has_wo_act_detail_records;

    }

    /**
     * Counts the activity, and the activities that have it as top parent, among those with a
     * trade. For example, the activity plus two such children with trades gives "3". Returns null
     * when the count is zero.
     */
    private String getNumberofLaborRecords(R5ACTIVITIES objectActivity) {
        DBManager manager = new DBManager();
        String laborCount = null;
        String sqlQry = "SELECT count(act_act) laborcount FROM r5activities WHERE act_event=%s AND (act_act = %s or act_topparent=%s) AND act_trade is not null";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT),manager.sqlSafe(objectActivity.ACT_ACT));
        GridData data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0 && data.getFieldAsNumber("laborcount", 0).intValue() > 0) {
            laborCount= String.valueOf(data.getFieldAsNumber("laborcount", 0).intValue());
        }

        return laborCount;
    }

    /**
     * Checks checklist rows on the activity or its direct children, counting only rows that have
     * both an update time and an updater.
     */
    private Boolean hasUpdatedChecklists(R5ACTIVITIES objectActivity) {
        Boolean result = Boolean.FALSE;
        DBManager manager = new DBManager();
        String sqlQry ="SELECT 1 FROM r5actchecklists, r5activities WHERE ack_event =%s AND (ack_act=%s or act_parent=%s) AND act_act=ack_act " +
            "AND act_event = ack_event AND ack_updated is not null AND ack_updatedby is not null";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT),manager.sqlSafe(objectActivity.ACT_ACT));
        GridData data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0) {
            result = Boolean.TRUE;
        }
        return result;
    }

    /**
     * Any task on the activity or a child counts, with no enhanced-planning filter. This is
     * therefore true whenever the first lookup of hasWOActDetailRecords is.
     */
    private Boolean hasQualifications(R5ACTIVITIES objectActivity) {
        Boolean result = Boolean.FALSE;
        DBManager manager = new DBManager();
        String sqlQry ="SELECT 1 FROM r5activities, r5tasks WHERE act_event=%s AND (act_parent=%s or act_act=%s) AND tsk_code = act_task";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT),manager.sqlSafe(objectActivity.ACT_ACT));
        GridData data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0) {
            result = Boolean.TRUE;
        }
        return result;
    }

    /**
     * Same query as the first lookup in hasWOActDetailRecords. True when the activity or a child
     * uses a task whose enhanced planning flag is "+".
     */
    private Boolean isEnhancedPlanningChecked(R5ACTIVITIES objectActivity) {
        Boolean isChecked = Boolean.FALSE;
        DBManager manager = new DBManager();
        String sqlQry = "SELECT 1 FROM r5activities, r5tasks WHERE act_event=%s AND (act_parent=%s or act_act=%s) AND tsk_code = act_task AND tsk_enableenhancedplanning='+'";
        sqlQry = String.format(sqlQry,manager.sqlSafe(objectActivity.ACT_EVENT),manager.sqlSafe(objectActivity.ACT_ACT),manager.sqlSafe(objectActivity.ACT_ACT));
        GridData data = manager.getData(sqlQry);
        if(data.fieldValues.size()> 0) {
            isChecked = true;
        }
        return isChecked;
    }
}
