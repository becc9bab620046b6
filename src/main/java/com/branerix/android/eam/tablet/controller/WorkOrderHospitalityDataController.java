/*
 * Controls a hospitality work-order screen around one R5EVENTSHOSPITALITY record that it shares
 * with SessionData. It builds picker definitions, applies each edited field to the record with its
 * side effects on dependent fields and dates, validates, and sends fetch, add, update, delete and
 * comment requests through Query with itself as the delegate. Every asynchronous answer returns to
 * QueryOnComplete, which dispatches on request type and entity name, updates the record, starts
 * follow-up requests (equipment details, then address and linear details; work order, then its
 * comment), and reports to the observer through NotificationType. Security flags read from the
 * record's additional fields gate canUpdate, and Flags.WO_EDIT switches queries and read-only
 * rules between a new and an existing work order.
 */
package com.branerix.android.eam.tablet.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5EVENTSHOSPITALITY;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.DataSyncUtility;
import com.branerix.android.eam.common.service.FilterJoinerType;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.service.SortType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.fragments.WOFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements QueryEventHandler itself: every request in this class sets query.delegate to this, so
 * fetches, saves and lookups all return to QueryOnComplete, which tells them apart by entity name
 * and request type.
 */
public class WorkOrderHospitalityDataController extends
		EAMBaseController implements QueryEventHandler {

	/**
	 * The work order being edited. Constructors take it from SessionData and store it back, and
	 * each time QueryOnComplete replaces it with a fetched or default record it stores the new
	 * object in SessionData as well, so both always point to the same record.
	 */
	public R5EVENTSHOSPITALITY mRecordValue = null;

	/**
	 * When true, the work order fetched by getWorkOrder is passed on to the
	 * observer instead of replacing the current record.
	 */
	
	public Boolean docsWOGetCalled = false;
	
	/**
	 * Geocoded address from the last WOMarkerTask run; getDirection_SelWO_woLatLon returns without
	 * acting while it is null.
	 */
	private Address mWOLatLon_Sel;
	/**
	 * Kinds of event given to notify; the observer tells results apart by this value, and the
	 * HashMap sent with it carries keys such as MSG, fault, GridData, isData or NEW_CUSTOMFIELDS
	 * depending on the kind.
	 */
	public enum NotificationType {
		AddWorkOrder, SyncWorkOrder, GetWorkOrder, GetWOList, AddMarker, ShowMsg, Failure, AddComment, CheckConfirm, GetDefWorkOrder, DeleteWorkOrder, showConfirmationMSG, showCustomFieldConfirmationMessage,GetWOEquipLinearDetails
	}

	/**
	 * Set by refreshWOList, which never shows the progress indicator, so the next QueryOnComplete
	 * leaves the indicator alone and clears the flag; whichever response arrives first consumes
	 * it, not only the list answer.
	 */
	private Boolean mbIsRefresh = false;
	/**
	 * Title of the screen section that hideLASection shows or hides together with the eight
	 * from-point, to-point, inspection direction and flow fields.
	 */
	public String LASecName = "Linear Reference Details";

	/**
	 * Sets up the phone hospitality screen: reuses the session's work order or starts a new one in
	 * the login organisation, and turns off both the work-request and close-work-order modes.
	 */
	public WorkOrderHospitalityDataController() {
		mScreenID = Constants.CFS_CODE_WO_HOSPITALITY_PHONE;
		mScreenConfig = new ScreenConfig(Utility.sharedContext);

		mRecordValue = SessionData.getInstance().getR5EVENTSHOSPITALITY();
		mFunctionType = FunctionType.WORKORDER;
		if (mRecordValue == null) {
			mRecordValue = new R5EVENTSHOSPITALITY();
			mRecordValue.EVT_ORG = GenericUtility.getSessionUser()
					.getLoginOrg();
		}
		// Storing the record back makes a newly created record the session's record, so code that
		// reads SessionData sees the same object this controller edits.
		SessionData.getInstance().setR5EVENTSHOSPITALITY(mRecordValue);
		// dbQueryHandler is an instance field initialised to null before this body runs, so this
		// always creates a DBManager for the local queries.
		if(dbQueryHandler == null){
			dbQueryHandler = new DBManager();
		}
		isWorkReq = false;
		isCloseWO = false;
		// Deleting is allowed until assignSecurityValues reads JTAUTH_CAN_DELETE in disconnected
		// mode.
		mbJTAuthIsDelete = true;
		// An empty comment means no comment has been loaded yet; saveComment treats its blank
		// ADD_TEXT as "add a new one".
		mComment = new R5ADDETAILS();
	}

	/**
	 * Screen chosen by code. isWorkRequest means work-request mode on the work-request screen and
	 * close-work-order mode on the close screen, where the function type also becomes CLOSEWO.
	 */
	public WorkOrderHospitalityDataController(String screenCode,
			Boolean isWorkRequest) {
		mScreenID = GenericUtility.getScreenId(screenCode);
		mScreenConfig = new ScreenConfig(Utility.sharedContext);
		mFunctionType = FunctionType.WORKORDER;
		mRecordValue = SessionData.getInstance().getR5EVENTSHOSPITALITY();
		if (mRecordValue == null) {
			mRecordValue = new R5EVENTSHOSPITALITY();
			mRecordValue.EVT_ORG = GenericUtility.getSessionUser()
					.getLoginOrg();
		}
		SessionData.getInstance().setR5EVENTSHOSPITALITY(mRecordValue);
		if(dbQueryHandler == null){
			dbQueryHandler = new DBManager();
		}
		// The same boolean argument feeds whichever mode the screen code selects, and the other
		// mode is forced false.
		if (screenCode.equals(Constants.CFS_CODE_WORKREQUEST)) {
			isWorkReq = isWorkRequest;
			isCloseWO = false;
		} else if (screenCode.equals(Constants.CFS_CODE_CLOSEWORKORDER)) {
			isWorkReq = false;
			isCloseWO = isWorkRequest;
			mFunctionType = FunctionType.CLOSEWO;
		}

		mComment = new R5ADDETAILS();
	}

	/**
	 * Returns the live record, not a copy, so changes made through it are the controller's
	 * changes.
	 */
	@Override
	public RecordData getRecordData() {
		return mRecordValue;
	}

	@Override
	/**
	 * Returns map of Field Name and corresponding additional values for drop downs
	 */
	public HashMap<String, String> getSpecialFieldMap() {
		// Supplies the description text shown beside coded fields, taken from the matching *_DESC
		// fields of the record.
		HashMap<String, String> record = new HashMap<String, String>();
		record.put("EVT_STATUS", mRecordValue.EVT_STATUS_DESC);
		record.put("EVT_JOBTYPE", mRecordValue.EVT_JOBTYPE_DESC);
		record.put("EVT_PRIORITY", mRecordValue.EVT_PRIORITY_DESC);
		record.put("EVT_INSPECTIONDIRECTION",mRecordValue.EVT_INSPECTIONDIRECTION_DESC);
		record.put("EVT_FLOW", mRecordValue.EVT_FLOW_DESC);
		// Both linear point fields show the record's LINEARREFUOM unit as their extra text instead
		// of a description.
		record.put("EVT_FROMPOINT_DESC", mRecordValue.LINEARREFUOM);
		record.put("EVT_TOPOINT_DESC", mRecordValue.LINEARREFUOM);
		return record;
	}


	
	/**
	 * Maps the user job type code to its system code under JBTP; the standard WO picker sends it
	 * as param.rjobtype.
	 */
	private String getrJobType(final String jobType){
		String rJobType = GenericUtility.getRCode("JBTP", jobType);
		return rJobType;
	}

	/**
	 * Quotes a value as an SQL string literal with inner quotes escaped by DatabaseUtils;
	 * String.valueOf turns null into the text null, so a null value becomes the quoted word null
	 * rather than SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Picks the default status for a new work request from local tables: statuses with system code
	 * Q that the user, or the group with user '*', may set from status '-', minus those a '-' rule
	 * forbids for them.
	 */
	private String getWorkRequestDefaultStatus(String grp) {
    String userId = GenericUtility.getSessionUser().getId();
    String sb = "select uco_code Status, uco_desc, uco_system as Description from r5ucodes where uco_rentity = 'EVST' and uco_rcode in ('Q')"
            + " and uco_code in (select aut_statnew from r5auth where aut_rentity='EVNT' and aut_type='+'"
            + " and aut_status='-' and ( aut_user="
            + sqlLiteral(userId)
            + " or (aut_group="
            + sqlLiteral(grp)
            + " and aut_user = '*'))) and uco_code not in (select aut_statnew from r5auth where  aut_rentity='EVNT' and aut_type='-'"
            + " and aut_status='-' and (aut_user="
            + sqlLiteral(userId)
            + " or (aut_group="
            + sqlLiteral(grp)
            + " and aut_user='*'))) and  1=1 ";
		String[] act_stat_sys = null;
		String[] uco_code = null;
		String[] combo_desc = null;
		if(dbQueryHandler == null){
			dbQueryHandler = new DBManager();
		}
		// Runs synchronously on the local database through DBManager; the rows come back in the
		// column order of the select.
		GridData results = dbQueryHandler.getData(sb);

		// create arrays

		act_stat_sys = new String[results.fieldValues.size()];
		uco_code = new String[results.fieldValues.size()];
		combo_desc = new String[results.fieldValues.size()];

		// initialize arrays elements

		for (int index = 0; index < results.fieldValues.size(); index++) {

			// Column 0 is the status code, 1 its description and 2 uco_system (aliased
			// Description); only columns 0 and 2 decide the result.
			act_stat_sys[index] = results.fieldValues.get(index)[1];
			uco_code[index] = results.fieldValues.get(index)[0];
			combo_desc[index] = results.fieldValues.get(index)[2];
			// The first row whose uco_system is '+' wins; when none is found by the last row, the
			// first row's code is returned. Example: rows (A,…,-),(B,…,+) return B; rows
			// (A,…,-),(C,…,-) return A.
			if (combo_desc[index].compareTo("+") == 0)
				return uco_code[index];
			if (index == results.fieldValues.size() - 1)
				return uco_code[0];

		}
		// Reached only when the query returns no rows, so the caller may receive null.
		return null;
	}

	/**
	 * Builds pickers whose rows come straight from the local database: status, priority,
	 * inspection direction, flow, and any other name treated as a user-defined field. Unlike
	 * getLOVDataSource it sets no grid name and fills localLOVData directly.
	 */
	public LOVData getLocalLOVData(String lovName) {
		
		LOVData lovTest = new LOVData();
		String sb = "";
		GridData results = null;
		if (lovName.equals("EVT_STATUS")) {
			String lovTitle = GenericUtility.getString("Status");
			lovTest.lovName = lovName;
			lovTest.lovTitle = lovTitle;


			// canDelete is true for a new record (not WO_EDIT); for an existing one woStatus is
			// EVT_UPDATESTATUS, the status as it was loaded, not the one picked since.
			String group = (Utility.getSession()).getLogInUser().getGrp();
			String woStatus = Flags.WO_EDIT?Utility.getSession().getR5EVENTSHOSPITALITY().EVT_UPDATESTATUS:"";
			Boolean canDelete = !Flags.WO_EDIT;
			String userId = GenericUtility.getSessionUser().getId();
			String workOrder;
			// New record: work-request mode (Flags.WR) offers only system code Q statuses,
			// otherwise Q and R, each limited by the authorisation rules from status '-'.
			if ((canDelete == true ? true : false)) {
				if(Flags.WR == true)
				{
					workOrder = "select uco_code Status, uco_desc, uco_rcode, uco_system as Description from r5ucodes where uco_rentity = 'EVST' and uco_rcode in ('Q') and uco_code in (select aut_statnew from r5auth where aut_rentity='EVNT' and aut_type='+'"
							+ " and aut_status='-' and ( aut_user = "
							+ sqlLiteral(userId)
							+ " or (aut_group = "
							+ sqlLiteral(group)
							+ " and aut_user = '*'))) and uco_code not in (select aut_statnew from r5auth where  aut_rentity='EVNT' and aut_type='-'"
							+ " and aut_status='-' and (aut_user = "
							+ sqlLiteral(userId)
							+ " or (aut_group="
							+ sqlLiteral(group)
							+ " and aut_user='*'))) and  1=1 ";
				}
				
				else{
				workOrder =	"select uco_code Status, uco_desc as Description, uco_rcode from r5ucodes where uco_rentity = 'EVST' and uco_rcode in ('Q','R') and uco_code in (select aut_statnew from r5auth where aut_rentity='EVNT' and aut_type='+'"
				+ " and aut_status='-' and ( aut_user = "
				+ sqlLiteral(userId)
				+ " or (aut_group = "
				+ sqlLiteral(group)
				+ " and aut_user = '*'))) and uco_code not in (select aut_statnew from r5auth where  aut_rentity='EVNT' and aut_type='-'"
				+ " and aut_status='-' and (aut_user = "
				+ sqlLiteral(userId)
				+ " or (aut_group = "
				+ sqlLiteral(group)
				+ " and aut_user='*'))) and  1=1  ";
				}
			} else {
				// Existing record: statuses allowed from the loaded status or from '*', minus
				// forbidden ones, or the loaded status itself so it stays selectable; codes with
				// system status A or B are then dropped.
				workOrder =	"select uco_code Status, uco_desc as Description, uco_rcode from r5ucodes where uco_rentity = 'EVST' "
				+ " and (uco_code in (select aut_statnew from r5auth where aut_rentity='EVNT' and aut_type='+'"
				+ " and (aut_status ="
                + sqlLiteral(woStatus)
				+ " or aut_status='*') and ( aut_user = "
				+ sqlLiteral(userId)
				+ " or (aut_group = "
				+ sqlLiteral(group)
				+ "  and aut_user = '*')))"
				+ " and uco_code not in (select aut_statnew from r5auth where   aut_rentity='EVNT' and aut_type='-'"
				+ " and  (aut_status ="
                + sqlLiteral(woStatus)
				+ " or aut_status='*') and  (aut_user = "
				+ sqlLiteral(userId)
				+ " or (aut_group = "
				+ sqlLiteral(group)
				+ "  and aut_user='*')))"
				+ " or uco_code =" + sqlLiteral(woStatus) + ") and Uco_rcode not in ('A','B')";

			}
			results = dbQueryHandler.getData(workOrder);
			lovTest.localLOVData = results;

			// The current value is passed as the default so the picker highlights it.
			lovTest.lovDefaultValuesList = new String[] {mRecordValue.EVT_STATUS };
		} else if (lovName.equals("EVT_PRIORITY")) {
			String lovTitle = GenericUtility.getString("Priority");
			lovTest.lovName = lovName;
			lovTest.lovTitle = lovTitle;
			// Priorities are all JBPR codes, ordered by code; inspection direction and flow below
			// both use entity FLOW and differ only by system code INDI or PRFL.
			sb = "Select uco_code as Priority, uco_desc as Description from r5ucodes where uco_rentity='JBPR' order by  uco_code";
			results = dbQueryHandler.getData(sb);
			lovTest.localLOVData = results;
			lovTest.lovDefaultValuesList = new String[] {mRecordValue.EVT_PRIORITY };
		}else if (lovName.equals("EVT_INSPECTIONDIRECTION")) {
			String lovTitle = GenericUtility.getString("Inspection Direction");
			lovTest.lovName = lovName;
			lovTest.lovTitle = lovTitle;
			sb = "Select uco_code as InspectionDirection, uco_desc as Description from r5ucodes where uco_rentity='FLOW' and uco_rcode='INDI' order by  uco_code";
			results = dbQueryHandler.getData(sb);
			lovTest.localLOVData = results;
			lovTest.lovDefaultValuesList = new String[] {mRecordValue.EVT_INSPECTIONDIRECTION };
		}else if (lovName.equals("EVT_FLOW")) {
			String lovTitle = GenericUtility.getString("Flow");
			lovTest.lovName = lovName;
			lovTest.lovTitle = lovTitle;
			sb = "Select uco_code as InspectionDirection, uco_desc as Description from r5ucodes where uco_rentity='FLOW' and uco_rcode='PRFL' order by  uco_code";
			results = dbQueryHandler.getData(sb);
			lovTest.localLOVData = results;
			lovTest.lovDefaultValuesList = new String[] {mRecordValue.EVT_FLOW };
		}else if (lovName != null) {
			UserDefinedFields.UDF udf = setUDFData(lovName);
			if ((udf.UDF_LOOKUPTYPE.equals("CODE") || udf.UDF_LOOKUPTYPE.equals("CODEDESC"))) {
				lovTest.lovName = lovName;
			}
			lovTest.lovTitle = udf.UDF_FIELDLABEL;
			List data = mScreenConfig.userFields
					.getPickerQuery(lovName, "EVNT");
			GridData gridData = new GridData();
			gridData.fieldValues = data;
			lovTest.localLOVData = gridData;
		}
		return lovTest;

	}

	/**
	 * Describes each picker by server grid name, columns, key fields and query parameters for the
	 * screen to run; every branch pages from Variables.REC_POS_LOV, 50 rows at a time, and the
	 * result is also stored in the session before it is returned.
	 */
	@Override
	public LOVData getLOVDataSource(String lovName) {
		LOVData lovTest = new LOVData();
		Integer recordPosition;
		recordPosition = (Variables.REC_POS_LOV);

		// Equipment picker titled Room, filtered by the record's location, department and safety
		// flag.
		if (lovName.equals("EVT_OBJECT")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Room");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVOBJL_MOB";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(), "text");

			lovTest.queryParameters
					.addOptionalParameter("param.wolocation",
							GenericUtility
									.getstrfromstrField(mRecordValue.EVT_LOCATION),
							"text");
			lovTest.queryParameters.addOptionalParameter(
					"param.wolocationorg",
					GenericUtility
							.getstrfromstrField(mRecordValue.EVT_LOCATION_ORG),
					"text");
			lovTest.queryParameters
					.addOptionalParameter("param.department",
							GenericUtility
									.getstrfromstrField(mRecordValue.EVT_MRC),
							"text");
			lovTest.queryParameters.addOptionalParameter(
					"param.safety", GenericUtility.stringToEAMBool(mRecordValue.EVT_SAFETY), "text");

			lovTest.lovFields = GenericUtility.getString("Equipment") + ";"
					+ GenericUtility.getString("Description") + ";"
					+ GenericUtility.getString("Organization");
			lovTest.lovKeyField = "equipmentcode;equipmentdesc";
			// updateFieldValue("EVT_OBJECT") reads the chosen row by position in this order, so
			// the two must change together: 3 is department, 8 safety (not read there), 12 and 13
			// default location, 14 and 15 guest first and last name.
			lovTest.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization;department;equipclass;equipclassorg;equipmenttype;equipcostcode;equipsafety;meteruom;category;criticality;defaultlocation;defaultlocationorg;obj_guestfirstname;obj_guestlastname";
			// Shows only the first three columns; the rest are fetched to fill the record.
			lovTest.lovFieldsVisible = "+;+;+";
			lovTest.lovDataSpyID = "3176";
			lovTest.lovIsManual = true;
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_OBJECT };
		} else if (lovName.equals("EVT_MRC")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Department");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVMRCS";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.organization", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			lovTest.lovFields = GenericUtility.getString("Department") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "department;des_text";
			lovTest.lovFieldsID = "department;des_text";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "36";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_MRC };
		} else if (lovName.equals("EVT_JOBTYPE")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Type");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "WCWOTYPE";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.organization", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			lovTest.lovFields = GenericUtility.getString("Type") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "WOTYPE;DESCRIPTION";
			lovTest.lovFieldsID = "WOTYPE;DESCRIPTION";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "3429";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_JOBTYPE };
		} else if (lovName.equals("EVT_LOCATION")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Location");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVOBJL_MOB";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			lovTest.queryParameters.addOptionalParameter("param.objectrtype", "L", "text");
			lovTest.queryParameters.addOptionalParameter("param.department",
					mRecordValue.EVT_MRC, "text");
			lovTest.queryParameters.addOptionalParameter(
					"param.safety", GenericUtility.stringToEAMBool(mRecordValue.EVT_SAFETY), "text");

			lovTest.lovFields = GenericUtility.getString("Location") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "equipmentcode;equipmentdesc";
			// updateFieldValue("EVT_LOCATION") reads index 3 (equipsafety) and treats '+' as
			// safety true.
			lovTest.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization;equipsafety";
			// Only code and description are shown; organisation and safety are fetched for the
			// record.
			lovTest.lovFieldsVisible = "+;+;-;-";
			lovTest.lovDataSpyID = "3176";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_LOCATION };
		} else if (lovName.equals("EVT_CLASS")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Class");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVCLAS";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("parameter.rentity", "EVNT", "text");
			lovTest.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			lovTest.lovFields = GenericUtility.getString("Class") + ";"
					+ GenericUtility.getString("Description") + ";"
					+ GenericUtility.getString("Organization");
			lovTest.lovKeyField = "class;des_text";
			lovTest.lovFieldsID = "class;des_text;classorganization";
			lovTest.lovFieldsVisible = "+;+;+";
			lovTest.lovDataSpyID = "44";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_CLASS,"continue",mRecordValue.EVT_CLASS_ORG };
		} else if (lovName.equals("EVT_STANDWORK")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Standard WO");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVSTANDWOREP";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			// The second assignment wins, so this picker runs under the WSJOBS user function.
			lovTest.lovUserFunction = "WSJOBS";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			lovTest.queryParameters.addOptionalParameter("param.equipclass",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS),
					"text");
			lovTest.queryParameters.addOptionalParameter("param.equipclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG),
					"text");
			lovTest.queryParameters.addOptionalParameter("param.category",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CATEGORY),
					"text");
			lovTest.queryParameters.addOptionalParameter("param.problemcode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_REQM),
					"text");
			lovTest.queryParameters.addOptionalParameter("param.description",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_DESC),
					"text");
			lovTest.queryParameters.addOptionalParameter("param.woclass",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_CLASS),"text");
			lovTest.queryParameters.addOptionalParameter("param.woclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_CLASS_ORG),"text");
			
			lovTest.queryParameters.addOptionalParameter("param.rjobtype",
					getrJobType(mRecordValue.EVT_JOBTYPE), "text");

			lovTest.queryParameters.addOptionalParameter("param.group",
					GenericUtility.getSessionUser().getGrp(), "text");

			// Page mode is display for a new record and view when editing; the parent WO picker
			// below uses the same rule.
			String WoStr = !Flags.WO_EDIT ? "display" : "view";
			lovTest.queryParameters.addOptionalParameter("param.pagemode",
					WoStr, "text");
			String grp = "" ;
			// Group of the logged-in user, or empty text when no user is in session; it is added
			// under param.group again after the earlier entry.
			String userId = (Utility.getSession().getLogInUser() != null)?(Utility.getSession().getLogInUser().getGrp()): grp;
			lovTest.queryParameters.addOptionalParameter("param.group", userId, "text");
			lovTest.lovFields = GenericUtility.getString("Standard WO") + ";" + GenericUtility.getString("Description");
			lovTest.lovKeyField = "standardwo;standardwodesc" ;
			// updateFieldValue("EVT_STANDWORK") reads this row by position: 2 problem code, 3 and
			// 4 class and organisation, 5 duration, 6 and 7 type, 8 and 9 priority, 10
			// description.
			lovTest.lovFieldsID = "standardwo;standardwodesc;problemcode;woclass;"
								 +"woclassorganization;stwoduration;workordertype;workordertypedrption;priority;prioritydrption"
								 +";stwodription;" ; 
			// stwoduration - Standard WO duration, stwodription - Standard WO description
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "1304";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_STANDWORK };
			
		} else if (lovName.equals("EVT_COSTCODE")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Cost Code");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVCSTC";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			lovTest.lovFields = GenericUtility.getString("Cost Code") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "costcode;des_text";
			lovTest.lovFieldsID = "costcode;des_text";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "38";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_COSTCODE };
		} else if (lovName.equals("EVT_PERSON")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Assigned To");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVPERS";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			lovTest.lovFields = GenericUtility.getString("Assigned To") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "PERSONCODE;description";
			lovTest.lovFieldsID = "PERSONCODE;description";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "42";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_PERSON };
		} else if (lovName.equals("EVT_PARENT")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Parent WO");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVPARENTWO";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser()
					.getLoginOrg(), "text");
			// When editing, the record's own number is sent as param.eventno; a new record sends
			// empty text.
			String workOrder = Flags.WO_EDIT?(GenericUtility.getstrfromstrField(mRecordValue.EVT_CODE)):"";
			lovTest.queryParameters.addOptionalParameter("param.eventno",
					workOrder, "text");

			String WoStr = !Flags.WO_EDIT ? "display" : "view";
			lovTest.queryParameters.addOptionalParameter("param.pagemode",
					WoStr, "text");

			lovTest.lovFields = GenericUtility.getString("Parent WO") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "parentwo;parentwodesc";
			lovTest.lovFieldsID = "parentwo;parentwodesc";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "92";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_PARENT };
		} else if (lovName.equals("EVT_REQM")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Problem Code");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVRECO";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("param.objclass", GenericUtility
					.getstrfromstrField(mRecordValue.OBJ_CLASS), "text");
			lovTest.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG), "text");

			lovTest.lovFields = GenericUtility.getString("Problem Code") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "problemcode;description";
			lovTest.lovFieldsID = "problemcode;description";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "29";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_REQM };
		} else if (lovName.equals("EVT_FAILURE")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Failure Code");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVFAILURE";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("param.objclass", GenericUtility
					.getstrfromstrField(mRecordValue.OBJ_CLASS), "text");
			lovTest.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG), "text");
			lovTest.lovFields = GenericUtility.getString("Failure Code") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "failurecode;failuredesc";
			lovTest.lovFieldsID = "failurecode;failuredesc";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "102";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_FAILURE };
		} else if (lovName.equals("EVT_CAUSE")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Cause Code");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVCAUSE";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("param.objclass", GenericUtility
					.getstrfromstrField(mRecordValue.OBJ_CLASS), "text");
			lovTest.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG), "text");

			lovTest.lovFields = GenericUtility.getString("Cause Code") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "causecode;causedesc";
			lovTest.lovFieldsID = "causecode;causedesc";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "103";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_CAUSE };
		} else if (lovName.equals("EVT_ACTION")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Action Code");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVACTION";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";
			lovTest.queryParameters.addOptionalParameter("param.objclass", GenericUtility
					.getstrfromstrField(mRecordValue.OBJ_CLASS), "text");
			lovTest.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG), "text");
			lovTest.lovFields = GenericUtility.getString("Action Code") + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "actioncode;actiondesc";
			lovTest.lovFieldsID = "actioncode;actiondesc";
			lovTest.lovFieldsVisible = "+;+";
			lovTest.lovDataSpyID = "104";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_ACTION };
		}else if(lovName.equals("EVT_STATUS") || lovName.equals("EVT_PRIORITY") || lovName.equals("EVT_INSPECTIONDIRECTION") ||lovName.equals("EVT_FLOW")){
			lovTest = getLocalLOVData(lovName);
		}else if (lovName.equals("EVT_FROMPOINT") || lovName.equals("EVT_TOPOINT")) {
			lovTest.lovName = lovName;
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVLRFPOINT";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "WSJOBS";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";

			String label = null;

			if (lovName.equals("EVT_FROMPOINT")) {
				// lovNumberFieldName names the numeric column; updateFieldValue parses the chosen
				// point as a double.
				lovTest.lovNumberFieldName = "frompoint";
				lovTest.lovTitle = GenericUtility.getString("From Point");
				lovTest.queryParameters
						.addOptionalParameter("param.pointtype", "F", "text");
				label = GenericUtility.getString("From Point");
				lovTest.lovKeyField = "frompoint";
				lovTest.lovFieldsID = "frompoint;refdesc;georef";
				lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_FROMPOINT};
			} else  {
				lovTest.lovNumberFieldName = "topoint";
				lovTest.lovTitle = GenericUtility.getString("To Point");
				lovTest.queryParameters
						.addOptionalParameter("param.pointtype", "T", "text");
				label = GenericUtility.getString("To Point");
				lovTest.lovKeyField = "topoint";
				lovTest.lovFieldsID = "topoint;refdesc;georef";
				lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_TOPOINT };
			}

			lovTest.queryParameters
					.addOptionalParameter("param.obj_code",
							GenericUtility
									.getstrfromstrField(mRecordValue.EVT_OBJECT),
							"text");
			lovTest.queryParameters.addOptionalParameter(
					"param.obj_org",
					GenericUtility
							.getstrfromstrField(mRecordValue.EVT_OBJECT_ORG),
					"text");
			String refDesc = GenericUtility.getString("Ref Description");
			String geoRef = GenericUtility.getString("Geographical Ref");

			lovTest.lovFields = label + ";" + refDesc + ";" + geoRef;
			lovTest.lovFieldsVisible = "+;+;+";
			lovTest.lovDataSpyID = "3633";

		}else if (lovName.equals("EVT_SERVICE_PROBLEM_CODE")) {
			lovTest.lovName = lovName;
			lovTest.lovTitle = GenericUtility.getString("Problem Code");
			lovTest.lovHeader = "MP0118_GetGridHeaderData_001";
			lovTest.lovGridName = "LVCCSVPB";
			lovTest.lovGridType = "LOV";
			lovTest.lovUserFunction = "WSJOVH";
			lovTest.lovRecPos = Integer.toString(recordPosition);
			lovTest.lovRecRet = "50";

			lovTest.queryParameters
					.addOptionalParameter("control.org",
							GenericUtility
									.getstrfromstrField(mRecordValue.EVT_ORG),
							"text");
			lovTest.queryParameters
			.addOptionalParameter("param.mrc",
					GenericUtility
							.getstrfromstrField(mRecordValue.EVT_MRC),
					"text");
			String label = GenericUtility.getString("Problem Code");

			lovTest.lovFields = label + ";"
					+ GenericUtility.getString("Description");
			lovTest.lovKeyField = "problemcode;description";
			lovTest.lovFieldsID = "problemcode;description;problemcodeorg";
			lovTest.lovDefaultValuesList = new String[] { mRecordValue.EVT_SERVICE_PROBLEM_CODE };

			lovTest.lovFieldsVisible = "+;+:+";
			lovTest.lovDataSpyID = "2115";

			
		}else {
			// Unknown names are matched first against the record's class custom fields, which
			// supply their own LOVData.
			ArrayList<CustomField> customFields = mRecordValue.EVT_CUSTOMFIELDS;
			Integer fieldIndex = CustomFields.getCustomFieldIndex(customFields,
					lovName);
			if (fieldIndex != null) {
				CustomField customField = customFields.get(fieldIndex);
				lovTest = customField.getLOVData();
			} else {
				// Otherwise a user-defined field: RENT lookups use the server picker, CODE and
				// CODEDESC the local one, and for any type the current additional-field value
				// becomes the default.
				if (mScreenConfig.userFields != null && lovName != null) {
					UserDefinedFields.UDF udf = setUDFData(lovName);
					if (udf.UDF_LOOKUPTYPE.equals("RENT")) {
						lovTest = mScreenConfig.userFields
								.getLOVDataForUDF(udf);
					} else if ((udf.UDF_LOOKUPTYPE.equals("CODE") || udf.UDF_LOOKUPTYPE.equals("CODEDESC"))) {
						lovTest = this.getLocalLOVData(lovName);
					}
					
					lovTest.lovDefaultValuesList = new String[] { (String) mRecordValue.additionalFields.get(lovName) };
				}
			}
		}
		// Stored in the session as the current picker before returning.
		Utility.getSession().setLovData(lovTest);
		return lovTest;
	}

	@Override
	/**
	 * Updates field value passed as parameter
	 * @params
	 * fieldName - Name of that field whose value is to be updated
	 */
	public void updateFieldValue(String fieldName, final String[] fieldValue) {
		// fieldValue holds either a picker row in lovFieldsID order or a single typed value at
		// index 0; text fields turn blank into null so an empty entry and an unset field are
		// stored alike.
		if (fieldName.equals("EVT_CODE")) {
			mRecordValue.EVT_CODE = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_CODE))
				mRecordValue.EVT_CODE = null;
		} else if (fieldName.equals("EVT_DESC")) {
			mRecordValue.EVT_DESC = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_DESC))
				mRecordValue.EVT_DESC = null;
		} else if (fieldName.equals("EVT_ORG")) {
			mRecordValue.EVT_ORG = fieldValue[0];
			mRecordValue.EVT_ORG_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_OBJECT"))
		{
		
			// In edit mode the equipment the record had before its first change is kept once;
			// isEquipUpdated compares it with the current one before saving.
			if ((Flags.WO_EDIT ? true : false)) {
				if (prevEquipment == null) {
					prevEquipment = mRecordValue.EVT_OBJECT;
				}
			}
			mRecordValue.EVT_OBJECT = fieldValue[0];
			
			// Equipment chosen: the details lookup starts as soon as code and organisation are
			// set, which are the only record fields it sends; its answer arrives later and
			// overwrites many of the fields assigned below with server values.
			if (!GenericUtility.isStringBlank(mRecordValue.EVT_OBJECT)) {
				mRecordValue.EVT_OBJECT_DESC = fieldValue[1];
				mRecordValue.EVT_OBJECT_ORG = fieldValue[2];
				getEquipmentWarranty();
				mRecordValue.EVT_MRC = fieldValue[3];
				mRecordValue.OBJ_CLASS = fieldValue[4];
				mRecordValue.OBJ_CLASS_ORG = fieldValue[5];
				mRecordValue.OBJ_OBTYPE = fieldValue[6];
				mRecordValue.EVT_COSTCODE = fieldValue[7];
				mRecordValue.EVT_METUOM = fieldValue[9];
				mRecordValue.OBJ_CATEGORY = fieldValue[10];
				mRecordValue.EVT_OBJCRITICALITY = fieldValue[11];
				mRecordValue.EVT_LOCATION = fieldValue[12];
				mRecordValue.EVT_LOCATION_ORG = fieldValue[13];
				
				// Guest name is "first, last" only when both parts are present, e.g. First and
				// Last give "First, Last"; otherwise it is cleared.
				if (!GenericUtility.isStringBlank(fieldValue[14]) && !GenericUtility.isStringBlank(fieldValue[15])) {
						mRecordValue.EVT_GUEST_NAME = new StringBuilder(fieldValue[14]).append(", ").append(fieldValue[15]).toString();
				} else {
					mRecordValue.EVT_GUEST_NAME = null;
				}
				
				// The service problem code, whose picker filters by department, is cleared because
				// this equipment brings its own department.
				if(!GenericUtility.isStringBlank(mRecordValue.EVT_SERVICE_PROBLEM_CODE)) {
					mRecordValue.EVT_SERVICE_PROBLEM_CODE = null;
					mRecordValue.EVT_SERVICE_PROBLEM_CODE_DESC = null;
					mRecordValue.EVT_SERVICE_PROBLEM_CODE_ORG = null;
				}

			} else {
				mRecordValue.EVT_OBJECT = fieldValue[0];
				mRecordValue.EVT_OBJECT_DESC = fieldValue[1];
				mRecordValue.EVT_OBJECT_ORG = fieldValue[2];
				mRecordValue.EVT_MRC = fieldValue[3];
				mRecordValue.OBJ_CLASS = fieldValue[4];
				mRecordValue.OBJ_CLASS_ORG = fieldValue[5];
				mRecordValue.OBJ_OBTYPE = fieldValue[6];

				mRecordValue.EVT_COSTCODE = fieldValue[7];

				mRecordValue.EVT_METUOM = fieldValue[9];
				mRecordValue.OBJ_CATEGORY = fieldValue[10];
				mRecordValue.EVT_OBJCRITICALITY = fieldValue[11];

				mRecordValue.EVT_LOCATION = fieldValue[12];
				mRecordValue.EVT_LOCATION_ORG = fieldValue[13];
			}
		} else if (fieldName.equals("EVT_STATUS")) {
			// The comparison runs before EVT_STATUS is overwritten: a non-blank, different status
			// calls getEquipmentCGMP, which in edit mode with CGMPONLY YES refetches the equipment
			// to refresh OBJ_CGMP.
			String currentStatus =fieldValue[0];		
			if (!GenericUtility.isStringBlank(currentStatus)) {
				if(!currentStatus.equals(mRecordValue.EVT_STATUS)){
					getEquipmentCGMP();
				}
			}
			mRecordValue.EVT_STATUS_DESC = fieldValue[1];
			mRecordValue.EVT_STATUS = fieldValue[0];
			// Index 2 is the system status from the picker row.
			mRecordValue.EVT_RSTATUS = fieldValue[2];
			
			// System status Q clears and locks standard WO and parent WO; any other status unlocks
			// them.
			if (mRecordValue.EVT_RSTATUS != null
					&& mRecordValue.EVT_RSTATUS.equals("Q")) {
				mRecordValue.EVT_STANDWORK = null;
				mRecordValue.EVT_PARENT = null;
				setFieldReadonly("EVT_STANDWORK", true);
				setFieldReadonly("EVT_PARENT", true);
			} else {
				setFieldReadonly("EVT_STANDWORK", false);
				setFieldReadonly("EVT_PARENT", false);
			}
		} else if (fieldName.equals("EVT_MRC")) {
			mRecordValue.EVT_MRC = fieldValue[0];
			mRecordValue.EVT_MRC_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_JOBTYPE")) {
			mRecordValue.EVT_JOBTYPE = fieldValue[0];
			mRecordValue.EVT_JOBTYPE_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_LOCATION")) {
			mRecordValue.EVT_LOCATION = fieldValue[0];
			if (!GenericUtility.isStringBlank(mRecordValue.EVT_LOCATION)) {
				mRecordValue.EVT_LOCATION_DESC = fieldValue[1];
				mRecordValue.EVT_LOCATION_ORG = fieldValue[2];
				if ((!GenericUtility.isStringBlank(fieldValue[3]) && (fieldValue[3]
						.equals("+")))) {
					mRecordValue.EVT_SAFETY = "true";
				} else {
					mRecordValue.EVT_SAFETY = "false";
				}
			} else {
				mRecordValue.EVT_LOCATION_DESC = fieldValue[1];
				mRecordValue.EVT_LOCATION_ORG = fieldValue[2];
			}
		} else if (fieldName.equals("EVT_CLASS")) {
			// The old class is kept under OLDCLASS and the class's custom fields are requested
			// again only when the class really changed; the answer returns as GetCustomFields in
			// QueryOnComplete.
			String preWoClass = mRecordValue.EVT_CLASS;
			mRecordValue.EVT_CLASS = fieldValue[0];
			mRecordValue.EVT_CLASS_DESC = fieldValue[1];
			mRecordValue.EVT_CLASS_ORG = fieldValue[2];
			Boolean isClassChanged = !GenericUtility.isStringEqual(preWoClass,mRecordValue.EVT_CLASS);
			if(isClassChanged){
				mRecordValue.additionalFields.put("OLDCLASS", preWoClass);
				getWorkOrderCustomFields(false);
			}
		} else if (fieldName.equals("EVT_COSTCODE")) {
			mRecordValue.EVT_COSTCODE = fieldValue[0];
			mRecordValue.EVT_COSTCODE_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_PERSON")) {
			mRecordValue.EVT_PERSON = fieldValue[0];
			mRecordValue.EVT_PERSON_DESC = fieldValue[1];
		}
				
		else if (fieldName.equals("EVT_STANDWORK")) {
			// Picking a standard WO copies its description, problem code, class, duration, type
			// and priority; clearing it leaves those fields and the old duration in place.
			mRecordValue.EVT_STANDWORK = fieldValue[0];
			if (!GenericUtility.isStringBlank(mRecordValue.EVT_STANDWORK)) {
				mRecordValue.EVT_DESC = fieldValue[10];
				mRecordValue.EVT_REQM = fieldValue[2];
				mRecordValue.EVT_CLASS = fieldValue[3];
				mRecordValue.EVT_CLASS_ORG = fieldValue[4];
				mRecordValue.EVT_STANDARDWODURATION = fieldValue[5];
				mRecordValue.EVT_JOBTYPE = fieldValue[6];
				mRecordValue.EVT_JOBTYPE_DESC = fieldValue[7];
				mRecordValue.EVT_PRIORITY = fieldValue[8];
				mRecordValue.EVT_PRIORITY_DESC = fieldValue[9];
			}
			// Runs in both cases, so the due date is recomputed from whatever duration the record
			// now holds.
			calculateStartEndDate();
		} else if (fieldName.equals("EVT_PARENT")) {
			mRecordValue.EVT_PARENT = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_PARENT))
				mRecordValue.EVT_PARENT = null;
		} else if (fieldName.equals("EVT_SAFETY")) {
			mRecordValue.EVT_SAFETY = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_SAFETY))
				mRecordValue.EVT_SAFETY = null;
		} else if (fieldName.equals("EVT_WARRANTY")) {
			mRecordValue.EVT_WARRANTY = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_WARRANTY))
				mRecordValue.EVT_WARRANTY = null;
		} else if (fieldName.equals("EVT_REQM")) {
			mRecordValue.EVT_REQM = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_REQM))
				mRecordValue.EVT_REQM = null;
		} else if (fieldName.equals("EVT_OBJCRITICALITY")) {
			mRecordValue.EVT_OBJCRITICALITY = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_OBJCRITICALITY))
				mRecordValue.EVT_OBJCRITICALITY = null;
		}else if (fieldName.equals("EVT_METUOM")) {
			mRecordValue.EVT_METUOM = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_METUOM))
				mRecordValue.EVT_METUOM = null;
		}else if (fieldName.equals("EVT_TARGET")) {
			// The move between old and new target is measured before EVT_TARGET is overwritten;
			// the first target ever set gives a move of 0.
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				long iDiffInSec = 0;
				if(mRecordValue.EVT_TARGET != null){
					iDiffInSec = GenericUtility.DiffInDate(mRecordValue.EVT_TARGET, GenericUtility.getStr_Dt(fieldValue[0]));
				}
				mRecordValue.EVT_TARGET = GenericUtility.getStr_Dt(fieldValue[0]);
				// Pushes the due date forward by the move in whole days when needed, keeping the
				// gap between target and due.
				calculateEndDate(iDiffInSec);
			} else {
				mRecordValue.EVT_TARGET = null;
			}
		} else if (fieldName.equals("EVT_DUE")) {
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				// Target and due are parsed as dates only, while reported, start and completed
				// keep the time as well.
				mRecordValue.EVT_DUE = GenericUtility.getStr_Dt(fieldValue[0]);
				// A due date earlier than the target pulls the target back to it.
				calculateStartDate();
			} else {
				mRecordValue.EVT_DUE = null;
			}
		} else if (fieldName.equals("EVT_REPORTED")) {
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				mRecordValue.EVT_REPORTED = GenericUtility
						.getStr_DtTime(fieldValue[0]);
			} else {
				mRecordValue.EVT_REPORTED = null;
			}
		} else if (fieldName.equals("EVT_PRIORITY")) {
			mRecordValue.EVT_PRIORITY = fieldValue[0];
			mRecordValue.EVT_PRIORITY_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_CLOSECOMMENT")) {
			mRecordValue.EVT_CLOSECOMMENT = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_CLOSECOMMENT))
				mRecordValue.EVT_CLOSECOMMENT = null;
		} else if (fieldName.equals("EVT_CAUSE")) {
			mRecordValue.EVT_CAUSE = fieldValue[0];
			mRecordValue.EVT_CAUSE_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_FAILURE")) {
			mRecordValue.EVT_FAILURE = fieldValue[0];
			mRecordValue.EVT_FAILURE_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_FAILUREUSAGE")) {
			// Blank text clears the value; Double.parseDouble throws on non-numeric text.
			// EVT_DOWNTIME and EVT_DOWNTIMEHRS below behave the same.
			mRecordValue.EVT_FAILUREUSAGE = GenericUtility.isStringBlank(fieldValue[0]) ? null : Double.parseDouble(fieldValue[0]);
		} else if (fieldName.equals("EVT_ACTION")) {
			mRecordValue.EVT_ACTION = fieldValue[0];
			mRecordValue.EVT_ACTION_DESC = fieldValue[1];
		} else if (fieldName.equals("EVT_PPM")) {
			mRecordValue.EVT_PPM = fieldValue[0];
		} else if (fieldName.equals("EVT_DOWNTIME")) {
			mRecordValue.EVT_DOWNTIME = GenericUtility.isStringBlank(fieldValue[0]) ? null : Double.parseDouble(fieldValue[0]);
		} else if (fieldName.equals("EVT_DOWNTIMEHRS")) {
			mRecordValue.EVT_DOWNTIMEHRS = GenericUtility.isStringBlank(fieldValue[0]) ? null : Double.parseDouble(fieldValue[0]);
		} else if (fieldName.equals("EVT_START")) {
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				Date tempDate = GenericUtility.getStr_DtTime(fieldValue[0]);
				// An invalid start date is rejected after validateStartDate has shown its message,
				// and the old value stays.
				if (validateStartDate(tempDate)) {
					mRecordValue.EVT_START = tempDate;
				}
			} else {
				mRecordValue.EVT_START = null;
			}
		} else if (fieldName.equals("EVT_COMPLETED")) {
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				Date tempDate = GenericUtility.getStr_DtTime(fieldValue[0]);
				// Same as the start date: a rejected completion date leaves the old value, and the
				// message comes from validateCompleteDate.
				if (validateCompleteDate(tempDate)) {
					mRecordValue.EVT_COMPLETED = tempDate;
				}
			} else {
				mRecordValue.EVT_COMPLETED = null;
			}
		} else if (fieldName.equals("EVT_FROMPOINT")) {
			mRecordValue.EVT_FROMPOINT = fieldValue[0];

			if (GenericUtility.isStringBlank(mRecordValue.EVT_FROMPOINT)) {
				mRecordValue.EVT_FROMPOINT = null;
				mRecordValue.EVT_FROMPOINT_UPLOAD = null;
				mRecordValue.EVT_FROMREFDESC = null;
				mRecordValue.EVT_FROMGEOREF = null;

			} else {
				// The point is parsed to a double and written back from it, so "5" becomes "5.0"
				// and EVT_FROMPOINT_UPLOAD holds the number sent on save; non-numeric text throws
				// NumberFormatException.
				mRecordValue.EVT_FROMPOINT_UPLOAD = Double.parseDouble(mRecordValue.EVT_FROMPOINT);
				mRecordValue.EVT_FROMPOINT = mRecordValue.EVT_FROMPOINT_UPLOAD.toString();
				// A picker row brings description and geographical reference as well, copied when
				// either is non-blank; a typed value has one element and keeps the old ones.
				if (fieldValue.length > 1) {
					if ((!GenericUtility.isStringBlank(fieldValue[1]))
							|| (!GenericUtility.isStringBlank(fieldValue[2]))) {
						mRecordValue.EVT_FROMREFDESC = fieldValue[1];
						mRecordValue.EVT_FROMGEOREF = fieldValue[2];
					}
				}
			}

		} else if (fieldName.equals("EVT_FROMREFDESC")) {
			mRecordValue.EVT_FROMREFDESC = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_FROMREFDESC)) {
				mRecordValue.EVT_FROMREFDESC = null;
			}

		} else if (fieldName.equals("EVT_FROMGEOREF")) {
			mRecordValue.EVT_FROMGEOREF = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_FROMGEOREF)) {
				mRecordValue.EVT_FROMGEOREF = null;
			}
		} else if (fieldName.equals("EVT_TOPOINT")) {

			mRecordValue.EVT_TOPOINT = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_TOPOINT)) {
				mRecordValue.EVT_TOPOINT = null;
				mRecordValue.EVT_TOPOINT_UPLOAD = null;
				mRecordValue.EVT_TOREFDESC = null;
				mRecordValue.EVT_TOGEOREF = null;
			} else {
				// Same parsing and write-back as the from point, e.g. "12" is stored as "12.0".
				mRecordValue.EVT_TOPOINT_UPLOAD = Double.parseDouble(mRecordValue.EVT_TOPOINT);
				mRecordValue.EVT_TOPOINT = mRecordValue.EVT_TOPOINT_UPLOAD.toString();
				if (fieldValue.length > 1) {
					if ((!GenericUtility.isStringBlank(fieldValue[1]))
							|| (!GenericUtility.isStringBlank(fieldValue[2]))) {
						mRecordValue.EVT_TOREFDESC = fieldValue[1];
						mRecordValue.EVT_TOGEOREF = fieldValue[2];
					}
				}
			}
		} else if (fieldName.equals("EVT_TOREFDESC")) {
			mRecordValue.EVT_TOREFDESC = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_TOREFDESC)) {
				mRecordValue.EVT_TOREFDESC = null;
			}
		} else if (fieldName.equals("EVT_TOGEOREF")) {
			mRecordValue.EVT_TOGEOREF = fieldValue[0];
			if (GenericUtility.isStringBlank(mRecordValue.EVT_TOGEOREF)) {
				mRecordValue.EVT_TOGEOREF = null;
			}
		}else if (fieldName.equals("EVT_FLOW")) {
			mRecordValue.EVT_FLOW = fieldValue[0];
			mRecordValue.EVT_FLOW_DESC = fieldValue[1];
		}else if (fieldName.equals("EVT_INSPECTIONDIRECTION"))  {
			mRecordValue.EVT_INSPECTIONDIRECTION = fieldValue[0];
			mRecordValue.EVT_INSPECTIONDIRECTION_DESC = fieldValue[1];
		} else if (fieldName.equalsIgnoreCase("EVT_SERVICE_PROBLEM_CODE"))  {
			mRecordValue.EVT_SERVICE_PROBLEM_CODE = fieldValue[0];
			mRecordValue.EVT_SERVICE_PROBLEM_CODE_DESC = fieldValue[1];
			mRecordValue.EVT_SERVICE_PROBLEM_CODE_ORG = fieldValue[2];
		} else {
			// Remaining names go first to the class custom fields, whose value is set without the
			// second flag and stored back at the same position.
			ArrayList<CustomField> customFields = mRecordValue.EVT_CUSTOMFIELDS;
			Integer fieldIndex = CustomFields.getCustomFieldIndex(customFields,
					fieldName);
			if (fieldIndex != null) {
				CustomField customField = customFields.get(fieldIndex);
				customField.setCustomFieldValue(fieldValue[0], false);
				mRecordValue.EVT_CUSTOMFIELDS.set(fieldIndex, customField);
			} else {
				if (mScreenConfig.userFields != null) {
				 // Otherwise saved as a user-defined field when the screen has a UDF
				 // configuration.
				 setUdfValues(fieldName,fieldValue);
				}
			}
		}
		// Runs after every branch, including unmatched names, so the screen always shows the
		// record as it now stands.
		refreshRecordView();

	}
	
	/**
	 * Stores a user-defined field in additionalFields: date type parsed without time, date1 type
	 * with date and time, others as text; blank always stores null, and names with no UDF
	 * definition are ignored.
	 */
	public void setUdfValues(String fieldName,String[] fieldValue) {
		
		UserDefinedFields.UDF udf = setUDFData(fieldName);
		
		if(udf == null)
			return;
		
		if (udf.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate)) {
			  
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				mRecordValue.additionalFields.put(fieldName,GenericUtility.getStr_Dt(fieldValue[0]));
			} else {
				mRecordValue.additionalFields.put(fieldName,null);
			}
		} else if (udf.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate1)) {
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				mRecordValue.additionalFields.put(fieldName,GenericUtility.getStr_DtTime(fieldValue[0]));
			} else {
				mRecordValue.additionalFields.put(fieldName,null);
			}
		}  else {
			if (!GenericUtility.isStringBlank(fieldValue[0])) {
				mRecordValue.additionalFields.put(fieldName, fieldValue[0]);
			} else {
				mRecordValue.additionalFields.put(fieldName, null);
			}
		}
	
	}

	/**
	 * Checks in a fixed order and stops at the first failure: description, equipment, department,
	 * type, status, reported date, a negative downtime on the close screen, start and reported
	 * dates against the organisation date, user-defined field rules, and last the base
	 * required-field check.
	 */
	@Override
	public Boolean validateFields() {
		boolean res = false;
		if (GenericUtility.isStringBlank(mRecordValue.EVT_DESC)) {
			showFieldError("EVT_DESC",GenericUtility.getString("Please enter data."));
			return false;
		} else if (GenericUtility.isStringBlank(mRecordValue.EVT_OBJECT)) {
			showFieldError("EVT_OBJECT",GenericUtility.getString("Please enter data."));
			return false;
		} else if (GenericUtility.isStringBlank(mRecordValue.EVT_MRC)) {
			showFieldError("EVT_MRC",GenericUtility.getString("Please enter data."));
			return false;
		} else if (GenericUtility.isStringBlank(mRecordValue.EVT_JOBTYPE)) {
			showFieldError("EVT_JOBTYPE",GenericUtility.getString("Please enter data."));
			return false;
		} else if (GenericUtility.isStringBlank(mRecordValue.EVT_STATUS)) {
			showFieldError("EVT_STATUS",GenericUtility.getString("Please enter data."));
			return false;
		} else if (mRecordValue.EVT_REPORTED == null) {
			showFieldError("EVT_REPORTED",GenericUtility.getString("Please enter data."));
			return false;
		} else if (isCloseWO 
				&& mRecordValue.EVT_DOWNTIME != null 
				&& (Double)mRecordValue.EVT_DOWNTIME < 0.0) {
			showFieldError("EVT_DOWNTIME",GenericUtility.getString("Downtime Cost must be in a range of 0 to 999999999999999999.999999."));
			return false;
		}else if(!validateStartDate(mRecordValue.EVT_START)){
			return false;
		}  else if(!validateReportedDate(mRecordValue.EVT_REPORTED)){
			return false;
		} else if (mRecordValue.additionalFields != null
				&& mRecordValue.additionalFields.size() > 0
				&& mScreenConfig.userFields != null) {
			HashMap<String, Object> record = new HashMap<String, Object>();
			List<UserDefinedFields.UDF> udfData = this.setListUDFData();
			String message = mScreenConfig.userFields.validateUDFFields(udfData, mRecordValue);
			if(!GenericUtility.isStringBlank(message)){
				record.put("MSG", message);
				notify(record,NotificationType.ShowMsg);
				res = false;
				return false;
			}
			res = super.validateInputForRequiredFields();
		} else {
			res = super.validateInputForRequiredFields();
		}

		return res;
	}

	/**
	 * Validate WorkOrder Location
	 * @param woLoc The Location for selected WorkOrder
	 */
	public boolean validateWorkOrderLocation(Location woLoc,Context context) {
		if(woLoc != null){
			Location myLoc = null;
			if (Utility.hasLocationPermissions(Utility.currentActivity)) {
				EAMLocationServices location_sv = (EAMLocationServices)EAMLocationServices.sharedInstance(context);
				myLoc = location_sv.getCurrentLocation();
			}

			if (myLoc != null) {
					String gpsLatLonRad = GenericUtility
						.getInstallParameterValue("GPSLSRAD");
					if (!gpsLatLonRad.equals("")
						&& Float.parseFloat(gpsLatLonRad) > 0) {
					float dBetween = woLoc.distanceTo(myLoc);
					float distanceFilter = Float.parseFloat(gpsLatLonRad);
					// Location.distanceTo returns metres, so the radius is read as miles and
					// scaled by 1609.34 metres per mile; a radius of 0.5 allows 804.67 m.
					float mDistanceFilter = distanceFilter * 1609.34f;
					if (dBetween > mDistanceFilter) {
						String errMsg = GenericUtility
							.getString("Work Order can be closed only at the work order location.");
						HashMap<String, Object> record = new HashMap<String, Object>();
						record.put("MSG", errMsg);
						notify(record, NotificationType.ShowMsg);
						return false;
					}
				}
			}
		}
			return true;
	}
	
	/**
	 * A null date passes. Otherwise the completion date is checked against the start date, then
	 * the reported date, then the organisation's current date, and the first failure shows its
	 * message and returns false.
	 */
	public Boolean validateCompleteDate(Date CompletedDate) {
		if(CompletedDate != null){
			HashMap<String, Object> record = new HashMap<String, Object>();
			
			if (GenericUtility.compareDate(mRecordValue.EVT_START,
					CompletedDate)) {
				String msg = GenericUtility
						.getString("Date Completed must be equal to or occur after the Start Date");
				record.put("MSG", msg);
				notify(record, NotificationType.ShowMsg);
				return false;
			} else if (GenericUtility.compareDate(
					mRecordValue.EVT_REPORTED, CompletedDate)) {
				String msg = GenericUtility
						.getString("Date Completed must be equal to or occur after the Reported Date");
				record.put("MSG", msg);
				notify(record, NotificationType.ShowMsg);
				return false;
			}
			else if(GenericUtility.laterThanOrgDate(CompletedDate))
			{
				String msg = GenericUtility
						.getString("Date Completed must be equal to or occur before the Current System Date");
				record.put("MSG", msg);
				notify(record, NotificationType.ShowMsg);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A null start date passes; a date later than the organisation's current date shows the
	 * message and fails.
	 */
	public Boolean validateStartDate(Date StartDate) {
		if(StartDate != null){
			if (GenericUtility.laterThanOrgDate(StartDate)) {
				HashMap<String, Object> record = new HashMap<String, Object>();
				String msg = GenericUtility
						.getString("Start Date must be equal to or occur before the Current System Date");
				record.put("MSG", msg);
				notify(record, NotificationType.ShowMsg);
				return false;
			} 
		}
		return true;
	}
	
	/**
	 * Unlike the other date checks this one does not test for null; validateFields calls it only
	 * after requiring EVT_REPORTED.
	 */
	public Boolean validateReportedDate(Date ReportedDate) {

		if (GenericUtility.laterThanOrgDate(ReportedDate)) {
			HashMap<String, Object> record = new HashMap<String, Object>();
			String msg = GenericUtility
					.getString("Date Reported must be equal to or occur before the Current System Date");
			record.put("MSG", msg);
			notify(record, NotificationType.ShowMsg);
			return false;
		} 
		return true;
	}
	/**
	 * Keeps target on or before due: when the due date falls before the target, the target is set
	 * to the due date.
	 */
	public void calculateStartDate() {
		if(mRecordValue.EVT_DUE != null && mRecordValue.EVT_TARGET != null){
			if(mRecordValue.EVT_DUE.before(mRecordValue.EVT_TARGET)){
					mRecordValue.EVT_TARGET = mRecordValue.EVT_DUE;			
			}
		}

	}

	/**
	 * Converts the target move in seconds to whole days and, when the due date is before target
	 * plus those days, sets due to that date; negative moves change nothing.
	 */
	public void calculateEndDate(long diffInSeconds) {
		if(mRecordValue.EVT_DUE != null && mRecordValue.EVT_TARGET != null){
			if(diffInSeconds >= 0){
				// Integer division drops part days: 172800 s gives 2 and 129600 s gives 1.
				// Example: target moved 2 days to day 10 and due on day 11, so due becomes day 12.
				long diffInDays = diffInSeconds / 86400;
				Date tDate = GenericUtility.addDate(mRecordValue.EVT_TARGET,
						Integer.toString((int) diffInDays));
				if (mRecordValue.EVT_DUE.before(tDate)) {
					mRecordValue.EVT_DUE = GenericUtility.addDate(
							mRecordValue.EVT_TARGET, Integer.toString((int) diffInDays));
				}
			}
		}
	}

	/**
	 * Used after a standard WO is picked: the due date becomes target plus the standard duration
	 * when that is later than the current due date.
	 */
	public void calculateStartEndDate() {
		if (!GenericUtility
				.isStringBlank(mRecordValue.EVT_STANDARDWODURATION)) {
			// The duration is whole days after the target date. parseInt throws on non-integer
			// text, and EVT_TARGET being null is not checked; a null EVT_DUE takes the new date.
			if (Integer.parseInt(mRecordValue.EVT_STANDARDWODURATION) > 0) {
				Date newDueDate = GenericUtility.addDate(
						mRecordValue.EVT_TARGET,
						mRecordValue.EVT_STANDARDWODURATION);
				// Example: target day 10, duration "3", due day 11, so due becomes day 13; a due
				// on day 15 stays.
				if (mRecordValue.EVT_DUE == null || mRecordValue.EVT_DUE.before(newDueDate)) {
					mRecordValue.EVT_DUE = newDueDate;
				}
			}
		}
	}



	/**
	 * Requests one row of the equipment's address grid; QueryOnComplete reads its coordinates and
	 * address under OCOBJCADR. Each full equipment-details answer calls this.
	 */
	public void getEquipmentLocation() {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters qp = new QueryParameters();

		qp.addFilter("OBJ_CODE", mRecordValue.EVT_OBJECT);
		qp.addFilter("OBJ_ORG", mRecordValue.EVT_OBJECT_ORG);
		query.delegate = this;
		query.getGrid("OCOBJCADR", "OCOBJC", GridQueryType.GridQueryTypeList,
				1, 1, qp, "3122");
	}

	/**
	 * Tells the LVOBJL_MOB answer apart: true when the lookup came from getEquipmentCGMP, so only
	 * OBJ_CGMP is refreshed instead of every equipment field.
	 */
	private Boolean isCallEquipmentCGMP = false;

	/**
	 * Fetches the selected equipment's row from the equipment picker grid by code and
	 * organisation; the answer fills department, class, cost code, safety, warranty, location and
	 * more in QueryOnComplete.
	 */
	public void getEquipmentWarranty() {

		Utility.currentActivity.showHideProgress(true);
		// Cleared before the request; getEquipmentCGMP sets it only after calling this, so the
		// flag is already true when the asynchronous answer arrives.
		isCallEquipmentCGMP = false;
		Query query = new Query();
		QueryParameters qp = new QueryParameters();
		qp.addOptionalParameter("control.org", mRecordValue.EVT_ORG, "text");
		qp.addOptionalParameter("equipmentcode", mRecordValue.EVT_OBJECT, "text");
		qp.addOptionalParameter("equiporganization", mRecordValue.EVT_OBJECT_ORG, "text");

		qp.addFilter("equipmentcode", mRecordValue.EVT_OBJECT);
		qp.addFilter("equiporganization", mRecordValue.EVT_OBJECT_ORG);

		query.delegate = this;
		query.getGrid("LVOBJL_MOB", "", GridQueryType.GridQueryTypeLov, 100, 1,
				qp, "3174");
	}
	
	
	/**
	 *  Requests the linear asset details of the selected equipment.
	 */
	
	public void getLinearAssetDetails() {
		// The answer returns as GetWOEquipLinearDetails and goes to showLinearAssetSection; the
		// callers in QueryOnComplete run this only in connected mode.
		Query query = new Query();
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("control.org", mRecordValue.EVT_ORG);
		queryParameters.addField("EQUIPMENTCODE", mRecordValue.EVT_OBJECT);	
		queryParameters.addField("EQUIPORG", mRecordValue.EVT_OBJECT_ORG);
		query.delegate = this;
		query.runRequest("GetWOEquipLinearDetails", queryParameters);
	}
	
	/***
	 * This method is invoked to add CGMP validation
	 * on Equipment
	 */
	public void getEquipmentCGMP() {
		// Acts only in edit mode when install parameter CGMPONLY equals YES in any case.
		boolean isEdit = Flags.WO_EDIT;
		if(isEdit){
			String cgmpOnly = GenericUtility
					.getInstallParameterValue("CGMPONLY");
			if (cgmpOnly.equalsIgnoreCase("YES")) {
				getEquipmentWarranty();
				isCallEquipmentCGMP = true;
				}
		}
		
	}

	public void deleteWorkOrder() {

		// The record's close flag is reset before asking Query to remove it; the success answer
		// passes its first row on as DeleteWorkOrder.
		mRecordValue.isCloseWorkOrder = false;
		Query query = new Query();
		QueryParameters qp = new QueryParameters();
		query.delegate = this;
		query.removeModel(mRecordValue);
	}

	/**
	 * Fetches the full work order by number in the login organisation; with docsWOGetCalled set no
	 * progress is shown, and QueryOnComplete hands the record to the observer instead of loading
	 * it.
	 */
	public void getWorkOrder(String workOrderCode) {
		if(!docsWOGetCalled)
			Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("JOBNUM", workOrderCode);
		queryParameters.addField("ORGANIZATIONCODE", GenericUtility
				.getSessionUser().getLoginOrg());
		query.delegate = this;
		query.getModel("R5EVENTSHOSPITALITY", queryParameters);
	}

	/**
	 * Asks the server for a new work order's defaults; the GetWorkOrderHospitalityDefault answer
	 * replaces the record.
	 */
	public void getWorkOrderDefault() {

		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
		query.delegate = this;
		query.runRequest("GetWorkOrderHospitalityDefault", queryParameters);
	}

	/**
	 * Same list query as getWOList but without the progress indicator or the assigned-person term,
	 * and it sets mbIsRefresh.
	 */
	public void refreshWOList(String searchText) {
		mbIsRefresh = true;
		Query query = new Query();
		QueryParameters qp = getWOListSyncConfigParameters();

		if (!GenericUtility.isStringBlank(searchText)) {
			// The search text is OR-joined over code (starts with), description and equipment
			// (contains), grouped by the flags and order numbers passed.
			qp.addFilter("EVT_CODE", searchText, QueryParameterOperatorType.QueryParameterOperatorStartsWith,
					FilterJoinerType.FilterJoinerOr, true, false, 1);
			qp.addFilter("EVT_DESC", searchText, QueryParameterOperatorType.QueryParameterOperatorContains,
					FilterJoinerType.FilterJoinerOr, false, false, 2);
			qp.addFilter("EVT_OBJECT", searchText, QueryParameterOperatorType.QueryParameterOperatorContains,
					FilterJoinerType.FilterJoinerOr, false, true, 3);
		}

		qp.addFilter("EVT_ORG", GenericUtility.getSessionUser().getLoginOrg(), QueryParameterOperatorType.QueryParameterOperatorEqual);

		qp.addSort("EVT_CODE", SortType.SortTypeDesc);

		query.delegate = this;
		query.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList, 50,
				Variables.REC_POS_WO_EQUIP, qp, this.getWorkOrderDatspyId());
		// Both list calls advance the shared page position by 50 after sending, so each call asks
		// for the next 50 rows; nothing here resets it.
		Variables.REC_POS_WO_EQUIP = Variables.REC_POS_WO_EQUIP + 50;
	}

	

	
	/**
	 * getWOList
	 * 
	 * This method is invoked to get the work order list
	 * 
	 * @param searchText
	 *            Search keyword entered in the find box
	 */
	public void getWOList(String searchText) {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters qp = getWOListSyncConfigParameters();

		if (!GenericUtility.isStringBlank(searchText)) {
			qp.addFilter("EVT_CODE", searchText, QueryParameterOperatorType.QueryParameterOperatorStartsWith,
					FilterJoinerType.FilterJoinerOr, true, false, 1);
			qp.addFilter("EVT_DESC", searchText, QueryParameterOperatorType.QueryParameterOperatorContains,
					FilterJoinerType.FilterJoinerOr, false, false, 2);

			
			
			// When the list is by assigned person, EVT_PERSON becomes a fourth OR term and takes
			// over the closing flag from EVT_OBJECT.
			if(!isWOListByAssignedTo()){
				
				qp.addFilter("EVT_OBJECT", searchText, QueryParameterOperatorType.QueryParameterOperatorContains,
					FilterJoinerType.FilterJoinerOr, false, true, 3);
			}else{
				qp.addFilter("EVT_OBJECT", searchText, QueryParameterOperatorType.QueryParameterOperatorContains,
						FilterJoinerType.FilterJoinerOr, false, false, 3);
				
				qp.addFilter("EVT_PERSON", searchText, QueryParameterOperatorType.QueryParameterOperatorContains,
						FilterJoinerType.FilterJoinerOr, false, true, 4);
			}
		}

		// Always limited to the login organisation and sorted by number, newest first.
		qp.addFilter("EVT_ORG", GenericUtility.getSessionUser().getLoginOrg(), QueryParameterOperatorType.QueryParameterOperatorEqual);

		qp.addSort("EVT_CODE", SortType.SortTypeDesc);

		query.delegate = this;
		query.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList, 50,
				Variables.REC_POS_WO_EQUIP, qp, this.getWorkOrderDatspyId());
		Variables.REC_POS_WO_EQUIP = Variables.REC_POS_WO_EQUIP + 50;
	}

	/**
	 * Loads the comment of the work order in session; the entity code falls back to EVNT when none
	 * is configured.
	 */
	public void getComments() {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters qp = new QueryParameters();
		
		String entityType = GenericUtility.getEntity("EVNT");
		
		if(GenericUtility.isStringBlank(entityType)){
			qp.addField("ADD_ENTITY", "EVNT");
		}else{
			qp.addField("ADD_ENTITY", entityType);
		}
		
		// Comment type is '+' only in close-work-order mode and '*' otherwise; addComment uses the
		// same rule so it writes what this reads.
		if (isWorkReq)
			qp.addField("ADD_TYPE", "*");
		else if (isCloseWO)
			qp.addField("ADD_TYPE", "+");
		else
			qp.addField("ADD_TYPE", "*");

		qp.addField("ADD_CODE", SessionData.getInstance().getR5EVENTSHOSPITALITY().EVT_CODE);
		query.delegate = this;
		query.getModel("R5ADDETAILS", qp);
	}

	

	/**
	 * updateWorkOrder
	 * 
	 * This method is invoked to update the record of the selected
	 * WorkOrder
	 */

	public void updateWorkOrder() {
		// Saves in two passes: without mbSkpeqpMEC, isEquipUpdated may ask the user to confirm an
		// equipment change, or sets the flag and calls back here to send the update. This class
		// never sets the flag back to false.
		if (!this.canUpdate(null))
			return;
		if(!mbSkpeqpMEC){
			isEquipUpdated();
		}else{
			Utility.currentActivity.showHideProgress(true);
			Query query = new Query();
			query.delegate = this;
			// Entity custom fields are cleaned on the record just before it is sent.
			mRecordValue.cleanUpEntityCustomFields();
		
			query.updateModel(mRecordValue);
		}
	}
	
	/**
	 * addWorkOrder
	 * add R5EVENTSHOSPITALITY to database
	 * 
	 */

	public void addWorkOrder() {

		// canInsert shows its denial message only when displayMsg was set before the call.
		if (!this.canInsert(null)) {
			return;
		}
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		query.delegate = this;
		mRecordValue.cleanUpEntityCustomFields();

		// A new record is always saved in the login organisation, whatever EVT_ORG held.
		mRecordValue.EVT_ORG = (GenericUtility.getSessionData().getLogInUser()
				.getLoginOrg());

		query.addModel(mRecordValue);
	}

	/**
	 * saveComment
	 * 
	 * This method is invoked to add a new or to update an existing comment
	 * 
	 */

	public void saveComment() {
		// Chooses by mComment, the comment loaded from the server: blank text means none exists
		// yet and a new one is added; otherwise the loaded one is updated.
		if (GenericUtility.isStringBlank(mComment.ADD_TEXT)) {
			addComment();
		} else {
			updateComment();
		}
	}

	/**
	 * addComment
	 * 
	 * This method is invoked to add a a new comment
	 * 
	 */

	public void addComment() {
		// Builds the comment from EVT_CLOSECOMMENT for the record's number, with the user's
		// language or EN and the same entity and type rules as getComments.
		Utility.currentActivity.showHideProgress(true);
		R5ADDETAILS addDetails = new R5ADDETAILS();
	
		addDetails.ADD_ENTITY = GenericUtility.getEntity("EVNT");
		
		if(GenericUtility.isStringBlank(addDetails.ADD_ENTITY)){
			addDetails.ADD_ENTITY = "EVNT";
		}
		addDetails.ADD_RENTITY = "EVNT";
		if (isWorkReq)
			addDetails.ADD_TYPE = "*";
		else if (isCloseWO)
			addDetails.ADD_TYPE = "+";
		else
			addDetails.ADD_TYPE = "*";
		
		addDetails.ADD_LANG = (SessionData.getInstance().getLogInUser()
				.getLang());
		
		if (GenericUtility.isStringBlank(addDetails.ADD_LANG))
			addDetails.ADD_LANG = "EN";
		
		addDetails.ADD_CODE = mRecordValue.EVT_CODE;
		addDetails.ADD_TEXT = (mRecordValue.EVT_CLOSECOMMENT);
		addDetails.ADD_USER = GenericUtility.getSessionUser().getId();

		Query query = new Query();
		query.delegate = this;
		query.addModel(addDetails);
	}

	/**
	 * updateComment
	 * 
	 * This method is invoked to update comment and then validate and update the
	 * work order record
	 */

	public void updateComment() {
		// Sends an update only when the loaded text is non-null and differs from EVT_CLOSECOMMENT;
		// on the close screen the record is also marked as closing, and the comment answer then
		// leads to updateWorkOrder.
		if (mComment.ADD_TEXT != null
				&& !GenericUtility.isStringEqual(mComment.ADD_TEXT,
						mRecordValue.EVT_CLOSECOMMENT)) {
			Utility.currentActivity.showHideProgress(true);
			mComment.ADD_TEXT = mRecordValue.EVT_CLOSECOMMENT;
			if (isCloseWO)
				mRecordValue.isCloseWorkOrder = true;
			Query query = new Query();
			query.delegate = this;
			query.updateModel(mComment);
		} else if (isCloseWO) {
			updateWorkOrder();
		}
	}




	/*
	 * This is the delegate method which will be raised on complete of query
	 * 
	 * @see
	 * com.branerix.android.eam.common.service.QueryEventHandler
	 * #QueryOnComplete(com.branerix.android.eam.common.service.QueryResponse)
	 */
	@Override
	public void QueryOnComplete(QueryResponse response) {

		// Progress is hidden on every response except the first one after refreshWOList.
		if (!mbIsRefresh)
			Utility.currentActivity.showHideProgress(false);
		else
			mbIsRefresh = false;
		
		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			if (response.requestType == QueryRequestType.QueryRequestTypeAdd) {
				// New work order saved: its number (JOBNUM) is stored, security flags are re-read,
				// fields are locked unless updating is allowed, and the static coordinates are
				// cleared.
				if (response.entityName.equals("R5EVENTSHOSPITALITY")) {
					if (response.data.size() > 0) {
						HashMap<String, Object> record = (HashMap<String, Object>) response.data.get(0);
						mRecordValue.EVT_CODE = (String) record.get("JOBNUM");
						SessionData.getInstance().setR5EVENTSHOSPITALITY(mRecordValue);
						
						assignSecurityValues();
						enableFields(!this.canUpdate(null));
						refreshRecordView();
						
							evt_xcoordinate = null;
							evt_ycoordinate = null;
							
							// Read as (not phone and not work request) or blank close comment:
							// tablet work orders always report AddWorkOrder, while elsewhere a
							// typed close comment is added first and its answer finishes the flow.
							if(!Flags.ISPHONEAPP && !isWorkReq || GenericUtility.isStringBlank(mRecordValue.EVT_CLOSECOMMENT)){
								notify(record, NotificationType.AddWorkOrder);
								// The observer must be a WOFragment here; its activity is used to
								// log a location record for the new event when permission is
								// granted.
								EAMBaseActivity parentActivity = (EAMBaseActivity) ((WOFragment) observer).getActivity();
								if (parentActivity != null && Utility.hasLocationPermissions(Utility.currentActivity)) {
									EAMLocationServices.sharedInstance(parentActivity).addLocationRecordForEvent(mRecordValue);
								}
							}else{
								addComment();
							}
					}
				} else if (response.entityName.equals("R5ADDETAILS")) {
					
					if(isCloseWO){
						
						updateWorkOrder();
					}
					else if(isWorkReq){
						notify(null,NotificationType.AddComment);
					}else if(Flags.ISPHONEAPP){
						notify(null, NotificationType.AddWorkOrder);
					}
				}
			} else if (response.requestType == QueryRequestType.QueryRequestTypeDelete) {
				HashMap<String, Object> record = (HashMap<String, Object>) response
						.data.get(0);
				notify(record, NotificationType.DeleteWorkOrder);
			}

			else if (response.requestType == QueryRequestType.QueryRequestTypeSync) {

				if (response.entityName.equals("R5EVENTSHOSPITALITY")) {
					HashMap<String, Object> record = (HashMap<String, Object>) response
							.data.get(0);
					assignSecurityValues();

					if (GenericUtility.isStringBlank(mRecordValue.EVT_RSTATUS)
							|| !mRecordValue.EVT_RSTATUS.equals("C")) {
						enableFields(!this.canUpdate(null));
					} else {
						enableFields(true);
					}
					
					refreshRecordView();
						// Outside close mode, a close comment that differs from the loaded one is
						// saved before reporting; otherwise SyncWorkOrder is reported now.
						if ((!(Boolean) (isCloseWO) && !GenericUtility
									.isStringBlank(mRecordValue.EVT_CLOSECOMMENT)
							&& !GenericUtility.isStringEqual(
									mRecordValue.EVT_CLOSECOMMENT,
									mComment.ADD_TEXT))) {
							saveComment();
						} else {
							notify(record, NotificationType.SyncWorkOrder);
						}
				}else if(response.entityName.equals("R5ADDETAILS")){
					if(isCloseWO){
						updateWorkOrder();
					}
					else if(isWorkReq){
						notify(null,NotificationType.AddComment);
					} else {
						notify(null,NotificationType.SyncWorkOrder);
					}
				}
			} else if (response.entityName.equals("R5EVENTSHOSPITALITY")) {
				// With docsWOGetCalled the fetched record goes to the observer under isData and
				// the controller's record is left untouched.
				if (docsWOGetCalled)
				{
					HashMap<String, Object> record = new HashMap<String, Object>();
					record.put("isData", response.data.get(0));
					notify(record, NotificationType.GetWorkOrder);
				}
				else
				{
					// Loads the fetched record: system status from EVST, EVT_UPDATESTATUS keeps
					// the loaded status for the status picker, and type and priority descriptions
					// come from local codes.
					mRecordValue = (R5EVENTSHOSPITALITY) response.data.get(0);
					assignSecurityValues();
					mRecordValue.EVT_RSTATUS = GenericUtility.getRCode("EVST", mRecordValue.EVT_STATUS);
					mRecordValue.EVT_UPDATESTATUS=mRecordValue.EVT_STATUS;
					mRecordValue.EVT_JOBTYPE_DESC = GenericUtility.getUCodeDesc("JBTP",	mRecordValue.EVT_JOBTYPE);
					
					
					String FirstName = getAdditionalFieldValue("FIRSTNAME");
					String LastName = getAdditionalFieldValue("LASTNAME");
					// Guest name is built only when both FIRSTNAME and LASTNAME are present in
					// additionalFields.
					if (!GenericUtility.isStringBlank(FirstName) && !GenericUtility.isStringBlank(LastName)) {
						mRecordValue.EVT_GUEST_NAME = new StringBuilder(FirstName)
				        .append(", ").append(LastName).toString();
					}
					
					if(!GenericUtility.isStringBlank(mRecordValue.EVT_SERVICE_PROBLEM_CODE)) {
						// The service problem description arrives later as an LVCCSVPB answer.
						getServiceProblemCodeDescription();
					}
					
					mRecordValue.EVT_PRIORITY_DESC = GenericUtility.getUCodeDesc("JBPR",mRecordValue.EVT_PRIORITY);
					
					if (SessionData.getInstance().getR5EVENTSHOSPITALITY() != null) {
						// The address is carried over from the previous session record, such as
						// one built by setModel from a list row, since the fetched record is
						// stored over it next.
						mRecordValue.EVT_ADDRESS = SessionData.getInstance().getR5EVENTSHOSPITALITY().EVT_ADDRESS;
					}
					SessionData.getInstance().setR5EVENTSHOSPITALITY(mRecordValue);

					final Boolean canUpdate = canUpdate(null);
					enableFields(!canUpdate);
					// A linear unit marks linear equipment: point texts are rebuilt from their
					// numbers, direction and flow descriptions are looked up, and the linear
					// section is shown; otherwise it is hidden.
					if(mRecordValue.LINEARREFUOM != null){
                                            if(mRecordValue.EVT_FROMPOINT_UPLOAD != null){
                                                mRecordValue.EVT_FROMPOINT = mRecordValue.EVT_FROMPOINT_UPLOAD.toString();
                                            }
                                            if(mRecordValue.EVT_TOPOINT_UPLOAD != null){
                                                mRecordValue.EVT_TOPOINT = mRecordValue.EVT_TOPOINT_UPLOAD.toString();
                                            }

                                            if(!GenericUtility.isEmptyString(mRecordValue.EVT_INSPECTIONDIRECTION)){
                                                mRecordValue.EVT_INSPECTIONDIRECTION_DESC = GenericUtility.getUCodeDesc("FLOW",mRecordValue.EVT_INSPECTIONDIRECTION);
                                            }
                                            if(!GenericUtility.isEmptyString(mRecordValue.EVT_FLOW)){
                                                mRecordValue.EVT_FLOW_DESC = GenericUtility.getUCodeDesc("FLOW",mRecordValue.EVT_FLOW);
                                            }

                                            hideLASection(false);
                                        }else{
                                            hideLASection(true);
                                        }
					// Statuses with system code Q or C clear and lock standard WO and parent WO;
					// otherwise they are unlocked only when the record can be updated.
					if (!GenericUtility
							.isStringBlank(mRecordValue.EVT_RSTATUS)
							&& (mRecordValue.EVT_RSTATUS.equals("Q") || mRecordValue.EVT_RSTATUS.equals("C"))) {
						mRecordValue.EVT_STANDWORK = null;
						mRecordValue.EVT_PARENT = null;
						setFieldReadonly("EVT_STANDWORK", true);
						setFieldReadonly("EVT_PARENT", true);
					} else if (canUpdate) {
						setFieldReadonly("EVT_STANDWORK", false);
						setFieldReadonly("EVT_PARENT", false);
					}
					prevStatusCode = mRecordValue.EVT_STATUS;
					// Close, work request and phone screens load the comment next and report
					// GetWorkOrder from that answer; other screens report now.
					if (isCloseWO || isWorkReq || Flags.ISPHONEAPP) {
						mComment = new R5ADDETAILS();
						getComments();
					} else {
						refreshRecordView();
						notify(null, NotificationType.GetWorkOrder);
					}

				}
			} else if (response.entityName.equals("GetWorkOrderHospitalityDefault")) {
				HashMap<String, Object> record = (HashMap<String, Object>) response.data.get(0);
				// Builds a fresh record from the default answer's keys instead of reusing the old
				// one.
				mRecordValue = new R5EVENTSHOSPITALITY();
				mRecordValue.EVT_CODE = (String) record.get("JOBNUM");
				mRecordValue.EVT_ORG = (String) record
						.get("ORGANIZATIONID_ORGANIZATIONCODE");
				mRecordValue.EVT_PERSON = (String) record
						.get("REQUESTEDBY_PERSONCODE");
				mRecordValue.EVT_JOBTYPE = (String) record.get("TYPE_TYPECODE");
				mRecordValue.EVT_CREATEDBY = (String) record.get("ENTEREDBY");
				mRecordValue.EVT_STATUS = (String) record.get("STATUS_STATUSCODE");
				mRecordValue.EVT_UPDATESTATUS = (String) record.get("STATUS_STATUSCODE");
				mRecordValue.EVT_TARGET = (Date) record.get("TARGETDATE");
				mRecordValue.EVT_DUE = (Date) record.get("SCHEDEND");
				mRecordValue.EVT_REPORTED = (Date) record.get("REPORTED");

				// Set descriptions
				mRecordValue.EVT_STATUS_DESC = GenericUtility.getUCodeDesc("EVST",	mRecordValue.EVT_STATUS);
				mRecordValue.EVT_JOBTYPE_DESC = GenericUtility.getUCodeDesc("JBTP",mRecordValue.EVT_JOBTYPE);
				
				mRecordValue.additionalFields.put("CCTRSPCVALIDATION",record.get("CCTRSPCVALIDATION"));
				// A new record has no equipment yet, so it starts as non-linear with the linear
				// section hidden.
				mRecordValue.additionalFields.put("IS_LINEAR_OBJECT","false");
				
				hideLASection(true);
 
				// Work requests replace the server default status with
				// getWorkRequestDefaultStatus, which is null when no status qualifies.
				if (isWorkReq) {
					String workReqDefault = getWorkRequestDefaultStatus(Utility
							.getSession().getLogInUser().getGrp());
					mRecordValue.EVT_STATUS = workReqDefault;
					mRecordValue.EVT_STATUS_DESC = GenericUtility
							.getUCodeDesc("EVST", mRecordValue.EVT_STATUS);
				}
				SessionData.getInstance().setR5EVENTSHOSPITALITY(mRecordValue);
				// Filling in defaults is not a user change, so the record starts unchanged.
				Utility.getSession().setisRecordChanged(false);
				enableFields(!this.canInsert(null));
				refreshRecordView();

				// A work order opened from WODialogActivity takes its equipment from the static
				// obj_* values or, with EQUIP_STRUCT, from the session's structure, then fetches
				// that equipment's details.
				if(Utility.currentActivity.getClass().toString().contains("WODialogActivity") && !isWorkReq){
                    if(!Flags.EQUIP_STRUCT){
                        mRecordValue.EVT_OBJECT= obj_code;
                        mRecordValue.EVT_OBJECT_DESC=obj_desc;
                        mRecordValue.EVT_OBJECT_ORG=obj_org;
                    }else {
                        mRecordValue.EVT_OBJECT= Utility.getSession().getR5structures().equipment;
                        mRecordValue.EVT_OBJECT_DESC = Utility.getSession().getR5structures().description;
                        mRecordValue.EVT_OBJECT_ORG = Utility.getSession().getR5structures().organization;
                    }
					getEquipmentWarranty();
				}
				// Loads the custom fields for the default class; their answer reports
				// GetDefWorkOrder or asks for confirmation.
				getWorkOrderCustomFields(false);
				
			} else if (response.entityName.equals("LVOBJL_MOB")) {
				// The CGMP path refreshes only OBJ_CGMP from the first row, then loads linear
				// details when connected.
				if(isCallEquipmentCGMP){
					GridData results = response.gridData;
					
					if (results != null && results.fieldValues.size() != 0) {
						
						mRecordValue.OBJ_CGMP = results.getFieldAsString("cgmp", 0);
						
					}
					
					if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
						getLinearAssetDetails();
					}
					
				}
				else{
				
				// Full equipment answer: the first row is copied into the record, overriding
				// values the picker row set.
				GridData results = response.gridData;
				if (results != null && results.fieldValues.size() != 0) {
					mRecordValue.EVT_OBJECT = results.getFieldAsString(
							"equipmentcode", 0);
					mRecordValue.EVT_OBJECT_ORG = results.getFieldAsString(
							"equiporganization", 0);
					mRecordValue.EVT_OBJECT_DESC = results.getFieldAsString(
							"equipmentdesc", 0);
					mRecordValue.EVT_MRC = results.getFieldAsString(
							"department", 0);
					mRecordValue.OBJ_CLASS = results.getFieldAsString(
							"equipclass", 0);
					mRecordValue.OBJ_CLASS_ORG = results.getFieldAsString(
							"equipclassorg", 0);
					mRecordValue.OBJ_OBTYPE = results.getFieldAsString(
							"equipmenttype", 0);
					
					mRecordValue.OBJ_CGMP = results.getFieldAsString(
							"cgmp", 0);
					mRecordValue.EVT_COSTCODE = results.getFieldAsString(
							"equipcostcode", 0);

					// Safety is true for "-1" or "+", while warranty below is true only for "-1".
					if (!GenericUtility.isStringBlank(results
							.getFieldAsString("equipsafety", 0))
							&& (results.getFieldAsString("equipsafety", 0).equals("-1")
							|| results.getFieldAsString("equipsafety", 0).equals("+"))) {
						mRecordValue.EVT_SAFETY = "true";
					} else {
						mRecordValue.EVT_SAFETY = "false";
					}

					mRecordValue.EVT_METUOM = results.getFieldAsString(
							"meteruom", 0);


					mRecordValue.OBJ_CATEGORY = results.getFieldAsString(
							"category", 0);

					mRecordValue.EVT_OBJCRITICALITY = results
							.getFieldAsString("criticality", 0);

					mRecordValue.EVT_LOCATION = results.getFieldAsString(
							"defaultlocation", 0);
					mRecordValue.EVT_LOCATION_ORG = results
							.getFieldAsString("defaultlocationorg", 0);

					if (!GenericUtility
							.isStringBlank(results.getFieldAsString(
									"equipwarranty", 0))
							&& results.getFieldAsString("equipwarranty", 0)
									.equals("-1")) {
						mRecordValue.EVT_WARRANTY = "true";
					} else {
						mRecordValue.EVT_WARRANTY = "false";
					}

					
				} else {

					// With no rows the other fields keep their values and warranty becomes false.
					mRecordValue.EVT_WARRANTY = "false";

				}
				if (results != null) {
					refreshRecordView();
				}
				// The address lookup runs whether or not a row came back.
				getEquipmentLocation();
				if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
					getLinearAssetDetails();
				}
			}
			} else if (response.entityName.equals("WCJOBM")) {
				// The list grid is passed on under key GridData.
				HashMap<String, Object> record = new HashMap<String, Object>();
				record.put("GridData", response.gridData);
				notify(record, NotificationType.GetWOList);
			} else if (response.entityName.equals("R5ADDETAILS")) {
				// With no row the previous mComment stays; in the fetch flow it was reset just
				// before getComments.
				if (response.data != null
						&& response.data.size() > 0) {
					mComment = (R5ADDETAILS) response.data.get(0);
				}

				// An ADD_CODE marks a real stored comment, whose text becomes the close comment
				// shown.
				if (GenericUtility.isStringBlank(mComment.ADD_CODE)) {
					refreshRecordView();

				} else {

					mRecordValue.EVT_CLOSECOMMENT = mComment.ADD_TEXT;
					refreshRecordView();
				}
				if (isCloseWO || isWorkReq || Flags.ISPHONEAPP)
					notify(null, NotificationType.GetWorkOrder);
			}
			else if (GenericUtility.isStringEqual("GetWOEquipLinearDetails", response.entityName)) {
				// Only the first row of the linear details answer is used.
				showLinearAssetSection((HashMap<String, Object>) response.data.get(0));
				notify(null, NotificationType.GetWOEquipLinearDetails);
			}else if (response.entityName.equals("OCOBJCADR")) {
				if(response.gridData != null){
					GridData results = response.gridData;
					
					if (response.gridData.fieldValues.size() > 0) {  
						
						String equip_latitude = results.getFieldAsString("OBJ_XCOORDINATE", 0);
						String equip_longitude = results.getFieldAsString("OBJ_YCOORDINATE", 0);
						
						// Coordinates are stored only when both parse as numbers; otherwise the
						// previous static values stay. The address is copied from the first row
						// even when blank.
						if(GenericUtility.isNumber(equip_latitude) && GenericUtility.isNumber(equip_longitude)){
							evt_xcoordinate = Double.parseDouble(equip_latitude);
							evt_ycoordinate = Double.parseDouble(equip_longitude);
						}
						
						mRecordValue.EVT_ADDRESS = results.getFieldAsString("OBJ_ADDRESS", 0);
					}
					
					refreshRecordView();
				}
			}
			// Description of the service problem code
			else if (response.entityName.equals("LVCCSVPB")) {
				if(response.gridData != null){
					GridData results = response.gridData;
					
					if (response.gridData.fieldValues.size() > 0) {  
						
						// Only the first row's DESCRIPTION is used; the view refreshes even when
						// no row came back.
						mRecordValue.EVT_SERVICE_PROBLEM_CODE_DESC = results.getFieldAsString("DESCRIPTION", 0);
					}
					
					refreshRecordView();
				}
			}else if (GenericUtility.isStringEqual("GetCustomFields", response.entityName)) {
				HashMap<String, Object> record = (HashMap<String, Object>) response
					.data.get(0);
				ArrayList<CustomField> new_CustomFields = (ArrayList<CustomField>) record
					.get("USERDEFINEDAREA");
				// Values already entered are carried into the new list for fields that exist in
				// both.
				if (new_CustomFields != null && mRecordValue.EVT_CUSTOMFIELDS != null) {
				CustomFields.retainCustomFieldValuesIfAlreadyExists(
					mRecordValue.EVT_CUSTOMFIELDS, new_CustomFields);
				}
				prevStatusCode = mRecordValue.EVT_STATUS;
				assignDefaultValues();
				// When the new class would drop entered data, the observer gets the new list under
				// NEW_CUSTOMFIELDS to confirm and the record keeps the old list; otherwise the new
				// list is applied and GetDefWorkOrder reported.
				if (CustomFields.isCustomFieldDataCleared(
					mRecordValue.EVT_CUSTOMFIELDS, new_CustomFields)) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("NEW_CUSTOMFIELDS", new_CustomFields);
				notify(data, NotificationType.showCustomFieldConfirmationMessage);
				} else {
				mRecordValue.EVT_CUSTOMFIELDS = new_CustomFields;
				refreshRecordView();
				notify(null, NotificationType.GetDefWorkOrder);
				}
			}
		} else if (response.responseType == QueryResponseType.QueryResponseTypeConfirm) {
			// The server asks for confirmation; its fault is passed on as CheckConfirm.
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("fault", response.fault);
			notify(data, NotificationType.CheckConfirm);
		} else {
			String reference = response.getFieldReference();
			// When the fault names a user-defined field, that field's screen label replaces the
			// reference; upper-casing uses Locale.US so the name matches regardless of device
			// language.
			if (reference != null && response.isUserDefinedField()) {
				UserDefinedFields.UDF udf = setUDFData(reference.toUpperCase(Locale.US));

				if(udf != null){
						response.setFieldLabel(udf.UDF_FIELDLABEL);
				}
				
				
			}
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("fault", response.getFault());
			notify(data, NotificationType.Failure);
		}
	}

	/**
	 * Copies the linear details map into the record; IS_LINEAR_OBJECT follows whether a from-point
	 * exists, while section visibility follows LINEARREFUOM.
	 */
	private void showLinearAssetSection(HashMap<String, Object> linearUOMR)
	{
		mRecordValue.LINEARREFUOM = (String)linearUOMR.get("LINEARREFUOM");
		// Point numbers are kept as Number for upload and turned into text for display.
		mRecordValue.EVT_FROMPOINT_UPLOAD = (Number) linearUOMR.get("EVT_FROMPOINT_UPLOAD");
		if(mRecordValue.EVT_FROMPOINT_UPLOAD != null){
			mRecordValue.EVT_FROMPOINT = mRecordValue.EVT_FROMPOINT_UPLOAD.toString();
			mRecordValue.additionalFields.put("IS_LINEAR_OBJECT","true");
		}else{
			mRecordValue.additionalFields.put("IS_LINEAR_OBJECT","false");
		}
		mRecordValue.EVT_FROMREFDESC = (String)linearUOMR.get("EVT_FROMREFDESC");
		mRecordValue.EVT_FROMGEOREF = (String)linearUOMR.get("EVT_FROMGEOREF");
		mRecordValue.EVT_TOPOINT_UPLOAD = (Number) linearUOMR.get("EVT_TOPOINT_UPLOAD");
		if(mRecordValue.EVT_TOPOINT_UPLOAD != null){
			mRecordValue.EVT_TOPOINT = mRecordValue.EVT_TOPOINT_UPLOAD.toString();
		}
		mRecordValue.EVT_TOREFDESC = (String)linearUOMR.get("EVT_TOREFDESC");
		mRecordValue.EVT_TOGEOREF = (String)linearUOMR.get("EVT_TOGEOREF");
		mRecordValue.EVT_INSPECTIONDIRECTION = (String)linearUOMR.get("EVT_INSPECTIONDIRECTION");
		mRecordValue.EVT_FLOW = (String)linearUOMR.get("EVT_FLOW");

		if(mRecordValue.LINEARREFUOM != null){
			hideLASection(false);
		}else{
			hideLASection(true);
		}
		
		refreshRecordView();
	}


	/**
	 * Shows or hides the section and its eight fields together so none is left visible on its own.
	 */
	private void hideLASection(Boolean isHide) {
		setSectionHidden(LASecName, isHide);
		setFieldHidden("EVT_FROMPOINT", isHide);
		setFieldHidden("EVT_FROMREFDESC", isHide);
		setFieldHidden("EVT_FROMGEOREF", isHide);
		setFieldHidden("EVT_TOPOINT", isHide);
		setFieldHidden("EVT_TOREFDESC", isHide);
		setFieldHidden("EVT_TOGEOREF", isHide);
		setFieldHidden("EVT_INSPECTIONDIRECTION", isHide);
		setFieldHidden("EVT_FLOW", isHide);
	}


	
	
	/**
	 * isView true locks everything through the base class; the rules after it override that per
	 * field, so their order after enableDisableAllFields matters.
	 */
	public void enableFields(Boolean isView) {
		enableDisableAllFields(isView);
		setFieldReadonly("EVT_CODE", true);
		
		final boolean canEdit = Flags.WO_EDIT;
		// Type is read-only when editing or when the system status is C, and editable otherwise
		// unless the screen is view-only.
		if (canEdit
				|| (!GenericUtility.isStringBlank(mRecordValue.EVT_RSTATUS) && mRecordValue.EVT_RSTATUS
						.equals("C"))) {
			setFieldReadonly("EVT_JOBTYPE", true);
		} else if (!isView) {
			setFieldReadonly("EVT_JOBTYPE", false);
		}
		// Equipment is read-only on the close screen, for work orders opened in WODialogActivity,
		// or when the system status is C.
		if (isCloseWO
				|| (!isWorkReq && Utility.currentActivity.getClass().toString().contains("WODialogActivity"))
				|| (!GenericUtility.isStringBlank(mRecordValue.EVT_RSTATUS) && mRecordValue.EVT_RSTATUS
						.equals("C"))) {
			setFieldReadonly("EVT_OBJECT", true);
		} else if (!isView) {
			setFieldReadonly("EVT_OBJECT", false);
		}
		// Criticality, meter unit and guest name come from the equipment and are always read-only.
		setFieldReadonly("EVT_OBJCRITICALITY", true);
		setFieldReadonly("EVT_METUOM", true);
		setFieldReadonly("EVT_GUEST_NAME", true);
		
		// Service problem code is locked when the record's CCTRSPCVALIDATION value is S.
		if(GenericUtility.isStringEqual("S", getAdditionalFieldValue("CCTRSPCVALIDATION"))){
			setFieldReadonly("EVT_SERVICE_PROBLEM_CODE", true);
		}
	}


	/**
	 * The denial message is shown only when displayMsg was true before the call; displayMsg is
	 * cleared every time, so callers set it right before each check they want reported.
	 */
	@Override
	public Boolean canInsert(StringBuilder error) {
		if (error == null)
			error = new StringBuilder();
		Boolean retValue = super.canInsert(error);
		if (!retValue && (displayMsg != false)) {
			HashMap<String, Object> record = new HashMap<String, Object>();
			record.put("MSG", error.toString());
			notify(record, NotificationType.ShowMsg);
		}
		displayMsg = false;
		return retValue;
	}

	/**
	 * Adds three denials to the base check, first match wins: department security, job-type
	 * authorisation (mbJTAuthReadOnly false, set when JTAUTH_CAN_UPDATE is "false"), and completed
	 * status; null flags deny nothing.
	 */
	@Override
	public Boolean canUpdate(StringBuilder error) {
		if (error == null)
			error = new StringBuilder();
		Boolean retValue = super.canUpdate(error);
		if (retValue) {
			if (mbDepartmentSecurityReadOnly != null
					&& mbDepartmentSecurityReadOnly) {
				retValue = false;
				error.append(GenericUtility
						.getString("Permission to update this record is denied due to insufficient department security rights."));
			} else if (mbJTAuthReadOnly != null && !mbJTAuthReadOnly) {
				retValue = false;
				error.append(GenericUtility
						.getString("Work Order authorization denied for work order."));
			} else if (mbIsCompleted != null && mbIsCompleted) {
				retValue = false;
				error.append(GenericUtility
						.getString("The current status of this work order does not allow additions or modifications to this page."));
			}
		}
		if (!retValue && (displayMsg != false)) {
			HashMap<String, Object> record = new HashMap<String, Object>();
			record.put("MSG", error.toString());
			notify(record, NotificationType.ShowMsg);
		}
		displayMsg = false;
		return retValue;
	}

	/**
	 * Uses the sync configuration for WCJOBS; when there is none, a new parameter set with one
	 * fixed EVT_CODE filter is used instead.
	 */
	private QueryParameters getWOListSyncConfigParameters() {

		QueryParameters qp = DataSyncUtility.getSyncConfigParametersforGrid("WCJOBS");
		if(qp == null){
			qp = new QueryParameters();
			qp.addFilter("EVT_CODE", "0#", QueryParameterOperatorType.QueryParameterOperatorEqual);
		}
		return qp;
	}
	
	/**
	 * True when the list is not the default data spy: connected mode compares the configured data
	 * spy with the default id; offline, a womrc value of Y decides when present, otherwise the
	 * same data spy comparison.
	 */
	public Boolean isWOListByAssignedTo(){
		
	  QueryParameters qp = getWOListSyncConfigParameters();
	  Boolean retVal = false;
	  if(qp != null && qp.getOptionalParameters() != null && qp.getOptionalParameters().size() != 0){
		  ArrayList<String> lstWODataspy = (ArrayList<String>)qp.getOptionalParameters().get("parameter.dataspy");
		  if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
			
				  if(lstWODataspy != null && lstWODataspy.get(0) != null ){
					  retVal = !lstWODataspy.get(0).equalsIgnoreCase(DataSyncUtility.getDefaultWODataspyId());
					  		  
				  }
			  
		  }else{
			  @SuppressWarnings("unchecked")
			  ArrayList<String> lstWOMRCOnly = (ArrayList<String>)qp.getOptionalParameters().get("parameter.womrc");
		
			  if(lstWOMRCOnly != null && lstWOMRCOnly.get(0) != null){
				  retVal = lstWOMRCOnly.get(0).compareTo("Y") == 0;
				  
			  }else if(lstWODataspy != null && lstWODataspy.get(0) != null){
				  retVal = !lstWODataspy.get(0).equalsIgnoreCase(DataSyncUtility.getDefaultWODataspyId());
			  }
		
		 }
	  }
	  
	  return retVal;
	}
	
	
	

	/**
	 * Geocodes an address name off the main thread and hands the result and the original text to
	 * AddMarker on the main thread; the Activity argument is not kept.
	 */
	protected class WOMarkerTask extends AsyncTask<String, Void, String> {

		private Address mAddress;
		private String strAddr;
		@SuppressWarnings("unused")
		public WOMarkerTask(Activity act) {
			super();
		}

		@Override
		protected String doInBackground(String... strAddress) {
			final String address = (String) strAddress[0];
			mAddress = Utility.searchLocationByName(address);
			strAddr = address;
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			AddMarker(mAddress, strAddr);
		}
	}

	/**
	 * Null until assignSecurityValues runs on a record with additional fields; canUpdate treats
	 * null as no restriction.
	 */
	private Boolean mbJTAuthReadOnly;
	private Boolean mbDepartmentSecurityReadOnly;
	private Boolean mequipinmecwo;
	private Boolean mbIsCompleted;
	public Boolean mbJTAuthIsDelete;
	/**
	 * The comment loaded for this work order; saveComment, updateComment and the sync answer
	 * compare EVT_CLOSECOMMENT with its text.
	 */
	private R5ADDETAILS mComment;

	/**
	 * Reads exact lowercase string flags from additionalFields and changes nothing when the map is
	 * null or empty; JTAUTH_CAN_DELETE is read only in disconnected mode.
	 */
	public void assignSecurityValues() {
		if (mRecordValue.additionalFields != null
				&& mRecordValue.additionalFields.size() > 0) {
			String yesOrNo = mRecordValue.additionalFields
					.containsKey("JTAUTH_CAN_UPDATE") ? (String) mRecordValue.additionalFields
					.get("JTAUTH_CAN_UPDATE") : null;
			// Only the text "false" restricts updating; any other value, or none, leaves it
			// allowed.
			if (!GenericUtility.isStringBlank(yesOrNo)
					&& yesOrNo.equals("false")) {
				mbJTAuthReadOnly = false;
			} else {
				mbJTAuthReadOnly = true;
			}

			yesOrNo = mRecordValue.additionalFields
					.containsKey("HAS_DEPARTMENT_SECURITY") ? (String) mRecordValue.additionalFields
					.get("HAS_DEPARTMENT_SECURITY") : null;
			if (!GenericUtility.isStringBlank(yesOrNo)
					&& yesOrNo.equals("true")) {
				mbDepartmentSecurityReadOnly = true;
			} else {
				mbDepartmentSecurityReadOnly = false;
			}


			// EQUIP_IN_MEC_WO "true" makes isEquipUpdated ask for confirmation before saving a
			// changed equipment.
			yesOrNo = (String) mRecordValue.additionalFields
					.get("EQUIP_IN_MEC_WO");
			
			if (!GenericUtility.isStringBlank(yesOrNo)
					&& yesOrNo.equals("true")) {
				mequipinmecwo = true;
			} else {
				mequipinmecwo = false;
			}
			yesOrNo = mRecordValue.additionalFields
					.containsKey("IS_COMPLETED") ? (String) mRecordValue.additionalFields
					.get("IS_COMPLETED") : null;
			if (!GenericUtility.isStringBlank(yesOrNo)
					&& yesOrNo.equals("true")) {
				mbIsCompleted = true;
			} else {
				mbIsCompleted = false;
			}

			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode
					&& mRecordValue.additionalFields
							.containsKey("JTAUTH_CAN_DELETE")) {
				yesOrNo = (String) mRecordValue.additionalFields
						.get("JTAUTH_CAN_DELETE");
				if (!GenericUtility.isStringBlank(yesOrNo)
						&& yesOrNo.equals("true")) {
					mbJTAuthIsDelete = true;
				} else {
					mbJTAuthIsDelete = false;
				}
			}
		}

	}

	private DBManager dbQueryHandler = null;
	public Boolean displayMsg = false;
	/**
	 * Status as last loaded, set when the work order is fetched and when custom fields arrive.
	 */
	public String prevStatusCode;
	public Boolean isSaved = false;
	/**
	 * Set only by the constructors; they steer comment type, locking and the flow after each save.
	 */
	private Boolean isWorkReq, isCloseWO;
	/**
	 * When true, updateWorkOrder skips the equipment-change check and sends the update directly.
	 */
	public Boolean mbSkpeqpMEC = false;
	String prevEquipment = null;

	
	/**
	 * Static, so shared by every controller: setModel sets them from the chosen list row, the
	 * address answer from equipment coordinates, and a successful add clears them.
	 */
	public static Double evt_xcoordinate = null;
	public static Double evt_ycoordinate = null;
	
	/**
	 * Static equipment preset read when a new work order opens in WODialogActivity without
	 * EQUIP_STRUCT.
	 */
	public static String obj_code;
	public static String obj_desc;
	public static String obj_org;
	
	
	/**
	 * Builds a light record from a list grid row and makes it the session's work order; rownum
	 * counts from 1 here (3 reads index 2), and 0 also reads the first row.
	 */
	public void setModel(GridData gridData, int rownum) {
		R5EVENTSHOSPITALITY record = new R5EVENTSHOSPITALITY();
		if (rownum > 0) {
			rownum--;
		}
		record.EVT_CODE = gridData.getFieldAsString("EVT_CODE", rownum);
		record.EVT_DESC = gridData.getFieldAsString("EVT_DESC", rownum);
		record.EVT_ORG = gridData.getFieldAsString("EVT_ORG", rownum);
		record.EVT_OBJECT = gridData.getFieldAsString("EVT_OBJECT", rownum);
		record.EVT_OBJECT_DESC = gridData
				.getFieldAsString("EVT_OBJECT_DESC", rownum);
		record.EVT_OBJECT_ORG = gridData.getFieldAsString("EVT_OBJECT_ORG", rownum);

		record.EVT_MRC = gridData.getFieldAsString("EVT_MRC", rownum);
		record.EVT_PRIORITY = gridData.getFieldAsString("EVT_PRIORITY", rownum);
		record.EVT_JOBTYPE = gridData.getFieldAsString("EVT_JOBTYPE", rownum);
		record.EVT_JOBTYPE_DESC = gridData
				.getFieldAsString("EVT_JOBTYPE_DESC", rownum);
		record.EVT_STATUS = gridData.getFieldAsString("EVT_STATUS", rownum);
		record.EVT_RSTATUS = gridData.getFieldAsString("EVT_RSTATUS", rownum);
		record.EVT_STATUS_DESC = gridData.getFieldAsString("EVT_STATUS_DESC", rownum);
		record.EVT_ADDRESS = gridData.getFieldAsString("EVT_ADDRESS", rownum);

		record.EVT_PPM = gridData.getFieldAsString("EVT_PPM", rownum);
		record.EVT_PPMREV = gridData.getFieldAsString("EVT_PPMREV", rownum);
		record.EVT_PERSON = gridData.getFieldAsString("EVT_PERSON", rownum);

		record.EVT_SAFETY = gridData.getFieldAsString("EVT_SAFETY", rownum);
		record.EVT_WARRANTY = gridData.getFieldAsString("EVT_WARRANTY", rownum);
		record.EVT_OBTYPE = gridData.getFieldAsString("EVT_OBTYPE", rownum);

		// Cleared first so values from an earlier row never leak into this one.
		if (evt_xcoordinate != null)
			evt_xcoordinate = null;
		if (evt_ycoordinate != null)
			evt_ycoordinate = null;
		
		String xCoordinates = gridData.getFieldAsString("evt_xcoordinate", rownum);
		String yCoordinates = gridData.getFieldAsString("evt_ycoordinate", rownum);
		
		// Both coordinates must be non-blank to be read; a non-numeric one becomes null on its
		// own.
		if(!GenericUtility.isStringBlank(xCoordinates) && !GenericUtility.isStringBlank(yCoordinates)){
			
			if(GenericUtility.isNumber(xCoordinates)){
				evt_xcoordinate = Double.parseDouble(xCoordinates);
			}else{
				evt_xcoordinate = null;
			}
			if(GenericUtility.isNumber(yCoordinates)){
				evt_ycoordinate = Double.parseDouble(yCoordinates);
			}else{
				evt_ycoordinate = null;
			}
		}
		
		record.EVT_XCOORDINATE = evt_xcoordinate;
		record.EVT_YCOORDINATE = evt_ycoordinate;
		SessionData.getInstance().setR5EVENTSHOSPITALITY(record);
	}

	/**
	 * Case-insensitive linear search returning the first matching position, or -1 when absent.
	 */
	private int getIndex(String WorkOrderNo, String[] jtNumList) {
		int Index = -1;
		for (int i = 0; i < jtNumList.length; i++) {
			if (jtNumList[i].equalsIgnoreCase(WorkOrderNo)) {
				Index = i;
				break;
			}
		}
		return Index;
	}

	/**
	 * Shows progress now; AddMarker hides it when the geocoding task finishes.
	 */
	public void setWOMarker(String woAddress) {
		Utility.currentActivity.showHideProgress(true);
		new WOMarkerTask(Utility.currentActivity).execute(woAddress);
	}

	/**
	 * Keeps the address for getDirection_SelWO_woLatLon and passes it with the original text to
	 * the observer as AddMarker.
	 */
	private void AddMarker(Address woAddr, String strAddress) {
		Utility.currentActivity.showHideProgress(false);
		mWOLatLon_Sel = woAddr;

		HashMap<String, Object> record = new HashMap<String, Object>();
		record.put("WOLatLon", mWOLatLon_Sel);
		record.put("WOAddr", strAddress);
		notify(record, NotificationType.AddMarker);
	}

	public void getDirection_SelWO_woLatLon() {
		if (mWOLatLon_Sel == null)
			return;

		// Opens driving directions to the stored latitude and longitude through a view intent
		// aimed at the maps app's activity.
		Intent intent = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?f=d&daddr="
						+ mWOLatLon_Sel.getLatitude() + ","
						+ mWOLatLon_Sel.getLongitude()));
		intent.setComponent(new ComponentName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity"));
		Utility.currentActivity.startActivity(intent);
	}

	/**
	 * Reads FAAMOD's INS_DESC from the local install table; it returns ON only for exactly "ON"
	 * and OFF otherwise, including when no row exists.
	 */
	public String getFAAMODInstallValue() {

		String insCode = "FAAMOD";
		String insValue = "OFF";
		String sb = "SELECT INS_DESC FROM R5INSTALL WHERE INS_CODE ='" + insCode
				+ "'";

		DBManager dbQueryHandler = new DBManager();
		GridData results = dbQueryHandler.getData(sb);

		if (results.fieldValues.size() != 0
				&& results.getFieldAsString("INS_DESC", 0)
						.equals("ON"))
			insValue = "ON";

		return insValue;

	}
	
	/**
	 * Decides from local R5ELECREC rules whether a status change needs an electronic signature; no
	 * rule for the entity gives false.
	 */
	public Boolean checkESignatureRequired(final String entity, final String oldStatus, 
											final String newStatus, final String key) {
		
	    final DBManager dbQueryHandler = new DBManager();
	    GridData results = null;
	    String sb = "SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY= " + sqlLiteral(entity) ;
	    results = dbQueryHandler.getData(sb);
		int nocount  = results.fieldValues.size();
		if (nocount != 0) {
	  
	     // Probes for a rule from '*' to the new status, matched on new status alone; when found,
	     // the entity's '*' rule is read, otherwise its old-to-new rule.
	     sb = "Select ELR_STATUS FROM R5ELECREC WHERE ELR_NEWSTATUS=" + sqlLiteral(newStatus)
	    		 + " AND ELR_STATUS='*'";
	    results = dbQueryHandler.getData(sb);
	    nocount  = results.fieldValues.size();
	    if (nocount != 0
				&& !(GenericUtility.isStringBlank(results.getFieldAsString("ELR_STATUS", 0)))) {
	    	sb = "SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY=" + sqlLiteral(entity) + " AND " 
	    		+ " ELR_STATUS='*' AND ELR_NEWSTATUS=" + sqlLiteral(newStatus);
	    } else {
	    	sb = "SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY=" + sqlLiteral(entity) + " AND ELR_STATUS=" 
	    			+ sqlLiteral(oldStatus) + " AND ELR_NEWSTATUS=" + sqlLiteral(newStatus);
	    }
	    		 
	    results = dbQueryHandler.getData(sb);
		nocount  = results.fieldValues.size();
		
		// Only ELR_SIGNATURE "+" can require a signature. Example: old A to new B with rule
		// (A,B,+) and no '*' rule returns true unless the CGMP condition below applies.
		if (nocount != 0 && !GenericUtility.isStringBlank(results.getFieldAsString("ELR_SIGNATURE", 0)))
		{ 
			String signature_value = results.getFieldAsString("ELR_SIGNATURE", 0);
			// "+" asks for a signature, but when CGMPONLY is "YES" and the work order has
			// equipment, it is required only for equipment whose OBJ_CGMP is "-1" or "+".
			if(signature_value.equals("+")) {
				if (!GenericUtility.isStringBlank(mRecordValue.EVT_OBJECT) 
						&& GenericUtility.getInstallParameterValue("CGMPONLY").equalsIgnoreCase("YES") 
						&& (mRecordValue.OBJ_CGMP == null 
								|| (!mRecordValue.OBJ_CGMP.equals("-1")
										&& !mRecordValue.OBJ_CGMP.equals("+")))) {
					return false;
				} else {
					return true;
				}

			} else {
				
				return false;
			}
		} else {
			
			return false;
		}
		} else {
			return false; 
		}
				
	}
	

	private String getWorkOrderDatspyId(){
		
		return DataSyncUtility.getWorkOrderDatspyId();
	}
	
	/**
	 * Decides whether an equipment change needs confirmation: only when it differs from the
	 * equipment first loaded and EQUIP_IN_MEC_WO was true does the observer get
	 * showConfirmationMSG, and saving waits.
	 */
	private void isEquipUpdated() {
		if (prevEquipment != null) {
			if (!GenericUtility.isStringEqual(prevEquipment,
					mRecordValue.EVT_OBJECT)) {
				if (mequipinmecwo) {
					HashMap<String, Object> record = new HashMap<String, Object>();
					notify(record, NotificationType.showConfirmationMSG);
				} else {
					// Otherwise a changed equipment is saved with EVT_REPLACE_MEC "false"; in
					// every non-confirming case the flag is set and updateWorkOrder runs again,
					// now taking its saving branch.
					mRecordValue.EVT_REPLACE_MEC="false";
					mbSkpeqpMEC = true;
					updateWorkOrder();
				}
			} else {
				mbSkpeqpMEC = true;
				updateWorkOrder();

			}
		} else {
			mbSkpeqpMEC = true;
			updateWorkOrder();
		}
	}
	
	/**
	 * Not run in the phone app. Requests custom fields for the record's class and organisation
	 * under entity EVNT; the answer returns as GetCustomFields.
	 */
	private void getWorkOrderCustomFields(Boolean isChange) {
		if (Flags.ISPHONEAPP)
			return;
		final String woNum = mRecordValue.EVT_CODE;
		final String businessUnit = mRecordValue.EVT_ORG;
		Query query = new Query();
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("CLASSCODE", mRecordValue.EVT_CLASS );
		queryParameters.addField("CLASSORG", mRecordValue.EVT_CLASS_ORG );
		queryParameters.addField("ORGANIZATIONCODE", businessUnit);
		queryParameters.addField("ENTITYNAME", "EVNT");
		
		// Adds REQTYPE CHANGECLASS only when asked; every call in this class passes false.
		if(isChange == true)
			queryParameters.addField("REQTYPE", "CHANGECLASS" );
		
		// An existing record sends VALUECODE "number#organisation", e.g. 1001 and ORG1 give
		// "1001#ORG1", so its saved values come back; a new record sends none.
		if (!GenericUtility.isStringBlank(woNum)
				&& !GenericUtility.isStringBlank(businessUnit)) {
			StringBuilder valueCode = new StringBuilder(woNum);
			valueCode.append("#").append(businessUnit);
			queryParameters.addField("VALUECODE", valueCode.toString());
		}
		query.delegate = this;
		query.runRequest("GetCustomFields", queryParameters);

	}
	
	/**
	 * Returns Additional fields value
	 * @param fieldName
	 * @return Value of field
	 */
	private String getAdditionalFieldValue(String fieldName) {
		String value = null;
		// Returns null when the record, its map or the key is missing; a present value must be a
		// String.
		if(mRecordValue !=null && mRecordValue.additionalFields != null 
				&& mRecordValue.additionalFields.containsKey(fieldName)){
			value = (String) mRecordValue.additionalFields.get(fieldName);
		}
		
		return value;
	}
	
	/**
	 * Looks up the description of the stored service problem code; the LVCCSVPB branch of
	 * QueryOnComplete copies it into the record.
	 */
	private void getServiceProblemCodeDescription() {
		Query query = new Query();
		QueryParameters qp = new QueryParameters();

		qp.addFilter("problemcode", mRecordValue.EVT_SERVICE_PROBLEM_CODE);

		query.delegate = this;
		query.getGrid("LVCCSVPB", "", GridQueryType.GridQueryTypeLov, 100, 1,
				qp, "2115");
	}
	
}
