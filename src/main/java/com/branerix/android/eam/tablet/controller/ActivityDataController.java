/*
 * Drives the activity form and the activity list for the work order held in the session, and keeps
 * the activity being edited in mRecordValue. Every read and write goes out through a Query whose
 * delegate is this controller, so each result arrives asynchronously in QueryOnComplete. That
 * callback updates mRecordValue, the permission flags and activityGridData, then tells the view
 * through a NotificationType. Form edits come in through updateFieldValue, lookups are described
 * by getLOVDataSource, and validateFields, canInsert and canUpdate decide whether a save may go
 * ahead. The list must be loaded with getActivities before getActivity(int) runs or an add or
 * update reply arrives, because both read activityGridData and mChildListViewFields; a local
 * table, R5ACTIVITYSTARTTIME, records started work and feeds the list's title colors.
 */
package com.branerix.android.eam.tablet.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.service.SortType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.JSONUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own QueryEventHandler: each request method sets query.delegate to this instance, so
 * every server or local reply comes back to QueryOnComplete on the same controller and changes its
 * shared fields.
 */
public class ActivityDataController extends EAMBaseController implements QueryEventHandler {
	
	 /**
	  * Events passed to notify() for the view. AddActivity is sent both after an add and after a
	  * sync (update) reply, so a listener cannot tell the two apart by type alone.
	  */
	 public enum NotificationType {
	        AddActivity,
	        GetActivity,
	        GetWorkOrderActivity,
	        GetDefaultActivity,
	        Failure,
	        ShowActivities,
	        WOActStarted,
	        ShowMsg,
	        DeleteActivitySuccessful,
	        GetActivityWarranty,
	        ConfirmTaskplanChange,
	        ShowAlertMsg
	    }
	 
    /**
     * Activity list rows built by buildChildListView: column 0 is a title color, column 1 the
     * activity code, then one JSON string per configured field. getActivity(int) reads column 1 by
     * row index, and add or update replies append or replace rows here.
     */
    public GridData activityGridData;
    /**
     * Permission flags refreshed from each loaded activity or default-activity reply and tested by
     * canInsert and canUpdate. mbJTAuthReadOnly stays true while changes are allowed and turns
     * false only when the server reports that the work order cannot be updated; the deny checks
     * test it negated.
     */
    public Boolean mbDepartmentSecurityReadOnly = false;
    public Boolean mbJTAuthReadOnly=true;
    public Boolean mbIsWorkRequest=false;
    public Boolean mbIsWorkOrderCompleted=false;
    public Boolean mbJTAuthIsDelete = false;
    /**
     * Start time of the recorded activity start, read from R5ACTIVITYSTARTTIME by getStartTime or
     * insertStartTime.
     */
    public Date booStartDate;
    /**
     * One-shot switch: when true, canInsert and canUpdate send their denial text as a ShowMsg
     * notification, and both reset it to false before they return. canUpdate also turns it on for
     * a deferred activity, so that message always appears.
     */
    public Boolean displayMsg = false;
    /**
     * Section title passed to setSectionHidden by hideLASection together with the six from/to
     * point fields.
     */
    public String LASecName = "Linear Reference Details";

    /**
     * Resource path used when no layout JSON is stored for the user's group; %s is the screen id,
     * so GCJACT_IPAD gives /XMLMappings/GCJACT_IPAD.json.
     */
    private static final String XML_MAPPINGS_FILE_TEMPLATE = "/XMLMappings/%s.json";

    /**
     * Unique IDs of the form fields. updateFieldValue and getLOVDataSource pick their branch by
     * these strings, and any ID they do not match is handled as a user-defined field.
     */
    private static final String ACT_EVENT = "ACT_EVENT";
    private static final String ACT_ACT = "ACT_ACT";
    private static final String ACT_START = "ACT_START";
    private static final String ACT_END = "ACT_END";
    private static final String ACT_EST = "ACT_EST";
    private static final String ACT_PERSONS = "ACT_PERSONS";
    private static final String ACT_TRADE = "ACT_TRADE";
    private static final String ACT_TASK = "ACT_TASK";
    private static final String ACT_MATLIST = "ACT_MATLIST";
    private static final String ACT_COMPLETED = "ACT_COMPLETED";
    private static final String ACT_MANUFACT = "ACT_MANUFACT";
    private static final String ACT_RPC = "ACT_RPC";
    private static final String ACT_WAP = "ACT_WAP";
    private static final String ACT_TPF = "ACT_TPF";
    private static final String ACT_SYSLEVEL_DISP = "ACT_SYSLEVEL_DISP";
    private static final String ACT_ASMLEVEL_DISP = "ACT_ASMLEVEL_DISP";
    private static final String ACT_COMPLEVEL_DISP = "ACT_COMPLEVEL_DISP";
    private static final String ACT_WARRANTY = "ACT_WARRANTY";
    private static final String ACT_NOTE = "ACT_NOTE";

    /**
     * Localized column headers set by BuildActivityList, in the same order as the LIST_* column
     * names it keeps.
     */
    public String[] fieldLables;

    /**
     * Column names kept by BuildActivityList when it reshapes a grid for the list.
     */
    private static final String LIST_ACTIVITY = "activity";
    private static final String LIST_TRADE = "trade";
    private static final String LIST_STARTDATE = "actstartdate";
    private static final String LIST_MATLCODE = "matlcode";
    /**
     * The activity being edited. The constructor registers this object in SessionData, but a model
     * load in QueryOnComplete replaces it with the loaded object and registers that one again.
     * Other code should therefore read the activity from the session after a load rather than keep
     * an older reference.
     */
    public R5ACTIVITIES mRecordValue = null;
    /**
     * Task plan and revision held before the first task-plan edit. They are captured only while
     * mOldTaskPlan is empty, and each later edit compares against them to decide whether
     * mCanUpdate is cleared.
     */
    private String mOldTaskPlan, mOldTaskRev;
    /**
     * Plan labor record count taken from ACTIVITY_NUMBER_OF_PLAN_LABOR_RECORDS of the loaded
     * activity (0 when absent); validateTaskplanChange compares it with 0 and 1.
     */
    int mHasLaborRecords;
    /**
     * hasChecklistUpdated caches getCheckListUpdated. checklistDeleteConfirmed is set by a
     * task-plan edit and cleared once a save is issued, so getTaskUpdated asks about losing
     * filled-in checklists only after the plan has changed.
     */
    private Boolean hasChecklistUpdated=false;
    private Boolean checklistDeleteConfirmed=false;
    public R5EVENTS mWORecord = null;
    public String booEvent = "";
    public String booAct = "";
    /**
     * Set when a start row already exists in the local start table; insertStartTime sets it false
     * after writing a new row.
     */
    public Boolean isWOActStarted = false;
    /**
     * Becomes true when the user edits the warranty field, or when a loaded or default record
     * already carries warranty. While it is true, GetActivityWarranty replies are ignored and
     * clearing a level no longer resets warranty to '-'.
     */
    public Boolean isWarrantyChecked = false;
    /**
     * Layout field JSON strings for list rows, set when the list reply arrives.
     * getChildListViewRecord iterates them, so the list has to be loaded before an add or update
     * reply is handled.
     */
    public ArrayList<String> mChildListViewFields = null;
    /**
     * Flags from the loaded activity's additionalFields. validateTaskplanChange uses them to
     * decide whether changing the plan needs confirmation.
     */
    Boolean mHaswoactdetailrecords = false;
    Boolean mHasUpdatedChecklists = false;
    Boolean mIsEnhancedPlanningChecked = false;
    Boolean mHasWOActDetailRecordsIncludingQualifications = false;
    public Boolean mIsAddMode = false;
    /**
     * Cleared when the task plan or revision differs from the remembered one, and set back to true
     * by validateTaskplanChange before it saves.
     */
    public Boolean mCanUpdate = true;
    /**
     * Maps an activity code to its ACT_HASBOOKLABOR flag ('+' or '-') from the last list load. It
     * is cleared on every rebuild but filled only when colors are configured in MOBACTCL.
     */
    private HashMap<String, String> mActivityHasBookedLabor = new HashMap<String, String>();	
    
    /**
     * Selected row in activityGridData. getActivity(int) sets it, an add reply moves it to the
     * last row, and a sync reply updates the row at this index.
     */
    int position;

    private SessionData mSession;
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
   //constructor
    public ActivityDataController() {
        // Creates an empty activity and registers it in SessionData at once, so other code has an
        // activity object before any load completes. Delete stays allowed until a
        // disconnected-mode load says otherwise.
        mScreenID = Constants.CFS_CODE_Activity;
        mScreenConfig = new ScreenConfig(Utility.sharedContext);
        mFunctionType = FunctionType.WOACTIVITY;

        mRecordValue = new R5ACTIVITIES();

        // this is to set the current selected R5ACTIVITIES
        SessionData.getInstance().setR5Activities(mRecordValue);
        mSession = Utility.getSession();
        mbJTAuthIsDelete = true;
    }


    @Override
	public RecordData getRecordData() {
		return mRecordValue;
	}

    @Override
    public LOVData getLOVDataSource(String uniqueID) {
        // Builds the lookup definition for one field: grid name, column IDs, visibility marks,
        // query filters and the current value as the preselected default. The branch is chosen by
        // the unique ID, and any other non-null ID is treated as a user-defined field. The result
        // is also stored in the session before it is returned.
        LOVData lovData = new LOVData();

        if (uniqueID.equals(ACT_TRADE)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Trade");
            lovData.lovGridName = "LVTRADE";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "";
            // Limits trades to the login organization of the session user.
            lovData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(),
                    "text");
            lovData.lovFields = GenericUtility.getString("Trade") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "trade;tradedesc";
            lovData.lovFieldsID = "trade;tradedesc;tradeorganization";
            lovData.lovFieldsVisible = "+;+;-";
            lovData.lovDataSpyID = "86";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_TRADE};
        }

        else if (uniqueID.equals(ACT_TASK)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Task Plan");
            lovData.lovGridName = "LVWTSK";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "";
            lovData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(),
                    "text");

            // Task plans are filtered by the activity's current trade, people and hours. Null
            // values are sent as an empty string or "0", so the filter still receives every
            // parameter.
            if (mRecordValue.ACT_TRADE == null) {
                lovData.queryParameters.addOptionalParameter("param.trade", "", "text");
            } else {
                lovData.queryParameters.addOptionalParameter("param.trade", mRecordValue.ACT_TRADE,
                        "text");
            }

            if (mRecordValue.ACT_PERSONS == null) {
                lovData.queryParameters.addOptionalParameter("param.personsreq", "0", "number");
            } else {
                lovData.queryParameters.addOptionalParameter("param.personsreq", String.valueOf(mRecordValue.ACT_PERSONS),
                        "number");
            }
            if (mRecordValue.ACT_EST == null) {
                lovData.queryParameters.addOptionalParameter("param.esthrs", "0", "text");

            } else {
                lovData.queryParameters.addOptionalParameter("param.esthrs", String.valueOf(mRecordValue.ACT_EST),
                        "number");
            }

            lovData.queryParameters.addOptionalParameter("param.eventno", mRecordValue.ACT_EVENT,
                    "text");
            lovData.queryParameters.addOptionalParameter("param.act", mRecordValue.ACT_ACT, "integer");
            // In disconnected mode the task plan list is sorted by task code in ascending order.
            if(Flags.CONNECTIONMODE== ConnectionMode.DisconnectedMode)
            {
            	lovData.queryParameters.addSort("TSK_CODE", SortType.SortTypeAsc);
            }
            
            lovData.lovFields = GenericUtility.getString("Task Plan") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "task;taskdesc";
            // The order of these IDs matches the value[] indexes that updateFieldValue reads when
            // a plan is picked: 0 task, 1 description, 2 org, 3 revision, 4 persons, 5 trade, 6
            // estimate, 8 to 10 repair, work and failure codes, 11 to 13 the three levels, 14
            // manufacturer, 15 component location.
            lovData.lovFieldsID = "task;taskdesc;taskorganization;taskrev;pplreq;trade;esthrs;taskuom;reasonforrepair;workaccomplished;"
            	+"techpartfailure;"
            	+"syslevel;asslevel;complevel;"
                    +"manufacturer;componentlocation";
            lovData.lovFieldsVisible = "+;+;-;-";
            lovData.lovDataSpyID = "1147";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_TASK};
        }

        else if (uniqueID.equals("ACT_COMPLOCATION")) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Component Location");
            lovData.lovHeader = "MP0118_GetGridHeaderData_001";
            lovData.lovGridName = "LVECACOMPLOCATION";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "";
            lovData.lovRecRet="50";
            lovData.lovFields = GenericUtility.getString("Component Location");
            lovData.lovKeyField = "componentlocation";
            lovData.lovFieldsID = "componentlocation";
            lovData.lovFieldsVisible = "+";
            lovData.lovDataSpyID = "3413";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_COMPLOCATION};
        }
        
        else if (uniqueID.equals(ACT_MATLIST)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Material");
            lovData.lovGridName = "LVMATL";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "";
            lovData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(),
                    "text");
            lovData.lovFields = GenericUtility.getString("Material") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "matlist;matlistdesc";
            // matlrev is the third ID, which updateFieldValue stores from value[2] as
            // ACT_MATLISTREV.
            lovData.lovFieldsID = "matlist;matlistdesc;matlrev";
            lovData.lovFieldsVisible = "+;+;-";
            lovData.lovDataSpyID = "91";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_MATLIST};
        }
        else if (uniqueID.equals(ACT_RPC)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Reason For Repair");
            lovData.lovGridName = "LVREASONFORREPAIR";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "WSJOBS";
            lovData.lovFields = GenericUtility.getString("Reason For Repair") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "reasonforrepair;description";
            lovData.lovFieldsID = "reasonforrepair;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "1140";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_RPC};
        }
        else if (uniqueID.equals(ACT_WAP)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Work Accomplished");
            lovData.lovGridName = "LVWORKACCOMPLISHED";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "WSJOBS";
            lovData.lovFields = GenericUtility.getString("Work Accomplished") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "workaccomplished;description";
            lovData.lovFieldsID = "workaccomplished;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "1141";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_WAP};
        }
        else if (uniqueID.equals(ACT_TPF)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Technician Part Failure");
            lovData.lovGridName = "LVTECHPARTFAILURE";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "WSJOBS";
            lovData.lovFields = GenericUtility.getString("Technician Part Failure") + ";"
                    + GenericUtility.getString("Description");
            lovData.lovKeyField = "techpartfailure;description";
            lovData.lovFieldsID = "techpartfailure;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "1142";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_TPF};
        }
        else if (uniqueID.equals(ACT_MANUFACT)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Manufacturer");
            lovData.lovGridName = "LVACTMANU";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "WSJOBS";
            lovData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(),
                    "text");
            lovData.lovFields = GenericUtility.getString("Manufacturer") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "manufacturer;description;organization";
            lovData.lovFieldsID = "manufacturer;description;organization";
            lovData.lovFieldsVisible = "+;+;-";
            lovData.lovDataSpyID = "1131";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_MANUFACT};
        }
        else if (uniqueID.equals(ACT_SYSLEVEL_DISP)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("System Level");
            lovData.lovGridName = "LVSYSLEVEL";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "WSJOBS";
            lovData.lovFields = GenericUtility.getString("System Level") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "code;description";
            lovData.lovFieldsID = "code;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "1065";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_SYSLEVEL_DISP};
        }
        else if (uniqueID.equals(ACT_ASMLEVEL_DISP)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Assembly Level");
            lovData.lovGridName = "LVASSLEVEL";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "WSJOBS";
            // Assembly levels are filtered by the chosen system level; an empty string is sent
            // when none is set.
            if (mRecordValue.ACT_SYSLEVEL_DISP == null) {
                lovData.queryParameters.addOptionalParameter("param.syslevel", "", "text");
            } else {
                lovData.queryParameters.addOptionalParameter("param.syslevel", mRecordValue.ACT_SYSLEVEL_DISP,
                        "text");
            }
            lovData.lovFields = GenericUtility.getString("Assembly Level") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "code;description";
            lovData.lovFieldsID = "code;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "1066";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_ASMLEVEL_DISP};
        } else if (uniqueID.equals(ACT_COMPLEVEL_DISP)) {
            lovData.lovName = uniqueID;
            lovData.lovTitle = GenericUtility.getString("Component Level");
            lovData.lovGridName = "LVCOMPLEVEL";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "WSJOBS";
            // Component levels are filtered by both the system and assembly levels; a missing
            // parent is sent as an empty string.
            if (mRecordValue.ACT_SYSLEVEL_DISP == null) {
                lovData.queryParameters.addOptionalParameter("param.syslevel", "", "text");
            } else {
                lovData.queryParameters.addOptionalParameter("param.syslevel", mRecordValue.ACT_SYSLEVEL_DISP,
                        "text");
            }
            if (mRecordValue.ACT_ASMLEVEL_DISP == null) {
                lovData.queryParameters.addOptionalParameter("param.asslevel", "", "text");
            } else {
                lovData.queryParameters.addOptionalParameter("param.asslevel", mRecordValue.ACT_ASMLEVEL_DISP,
                        "text");
            }
            lovData.lovFields = GenericUtility.getString("Component Level") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "code;description";
            lovData.lovFieldsID = "code;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "1067";
            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_COMPLEVEL_DISP};
        } else if (uniqueID.equals("ACT_FROMPOINT") || uniqueID.equals("ACT_TOPOINT"))
        {
	        // Both point lookups use the same grid and differ only by point type, 'F' or 'T'. The
	        // IDs also carry refdesc and georef, which updateFieldValue copies from value[1] and
	        // value[2].
	        lovData.lovName = uniqueID;
	        lovData.lovHeader = "MP0118_GetGridHeaderData_001";
	        lovData.lovGridName = "LVLRFPOINT";
	        lovData.lovGridType = "LOV";
	        lovData.lovUserFunction = "WSJOBS";    
	        lovData.lovRecRet="50";
	        if (uniqueID.equals("ACT_FROMPOINT"))
	        {
	        	lovData.lovNumberFieldName="frompoint";
	            lovData.lovTitle = GenericUtility.getString("From Point");   
	            lovData.queryParameters.addOptionalParameter("param.pointtype", "F", "text");
	            lovData.lovFields = GenericUtility.getString("From Point");
	            lovData.lovKeyField = "frompoint";
	            lovData.lovFieldsID = "frompoint;refdesc;georef";
	            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_FROMPOINT};
	        }
	        else
	        {
	        	lovData.lovNumberFieldName="topoint";
	            lovData.lovTitle = GenericUtility.getString("To Point");   
	            lovData.queryParameters.addOptionalParameter("param.pointtype", "T", "text");
	            lovData.lovFields = GenericUtility.getString("From Point");
	            lovData.lovKeyField ="topoint";
	            lovData.lovFieldsID ="topoint;refdesc;georef";
	            lovData.lovDefaultValuesList = new String[] {mRecordValue.ACT_TOPOINT};
	        }
	        // Points are limited to the activity's header object and its organization, as taken
	        // from the default-activity reply.
	        lovData.queryParameters.addOptionalParameter("param.obj_code", GenericUtility.getstrfromstrField(mRecordValue.ACT_HEADER_OBJECT), "text");
	        lovData.queryParameters.addOptionalParameter("param.obj_org", GenericUtility.getstrfromstrField(mRecordValue.ACT_HEADER_OBJECT_ORG), "text");
	        lovData.lovFields+=";"+ GenericUtility.getString("Ref Description")
	        			+";"+ GenericUtility.getString("Geographical Ref");
            lovData.lovFieldsVisible = "+;+;+";
            lovData.lovDataSpyID = "3633";
	        
        }
        
		//UDF
		else if (uniqueID != null) {
			// setUDFData resolves the field's definition. RENT lookups take their LOV from the
			// user-field config, and CODE/CODEDESC lookups use the local picker list. Any other
			// lookup type keeps the empty LOVData built above, with only the default value filled
			// in.
			UserDefinedFields.UDF udf = setUDFData(uniqueID);
			
			if (udf.UDF_LOOKUPTYPE.equals("RENT")) {
				lovData = mScreenConfig.userFields.getLOVDataForUDF(udf);
			}
			else if (udf.UDF_LOOKUPTYPE.equals("CODE") || udf.UDF_LOOKUPTYPE.equals("CODEDESC")) {
		    	lovData = getLocalLOVData(uniqueID);
			}
			// The preselected value is the field's current entry in additionalFields, keyed by the
			// unique ID.
			lovData.lovDefaultValuesList = new String[] {(String)mRecordValue.additionalFields.get(uniqueID)};
		}

        Utility.getSession().setLovData(lovData);

        return lovData;
    }

	public LOVData getLocalLOVData(String uniqueID) {
		// Builds an offline lookup from the picker rows for a user-defined field of entity "ACT".
		// The name is set only for CODE/CODEDESC types, but the title and rows are filled for any
		// type, and a null ID returns an empty LOVData.
		LOVData lovData = new LOVData();

		if (uniqueID != null) {
			UserDefinedFields.UDF udf = setUDFData(uniqueID);
			
			if (udf.UDF_LOOKUPTYPE.equals("CODE") || udf.UDF_LOOKUPTYPE.equals("CODEDESC")) {
				lovData.lovName = uniqueID;
			}

			lovData.lovTitle = udf.UDF_FIELDLABEL;
			
			List<String[]> resultsArray = mScreenConfig.userFields.getPickerQuery(uniqueID, "ACT");
			GridData gridData = new GridData();
			gridData.fieldValues = resultsArray;
			lovData.localLOVData = gridData;
		}
		return lovData;
	}

    @Override
    public void updateFieldValue(String uniqueID, String[] value) {
        // Applies one form edit to mRecordValue. value[0] is the entered or picked value, and
        // lookups may pass further columns in lovFieldsID order. Blank text is stored as null for
        // most fields (warranty becomes '-'). Some edits clear dependent fields or start an
        // asynchronous warranty lookup, and every path ends with a view refresh.
        if (uniqueID.equals(ACT_EVENT)) {
            mRecordValue.ACT_EVENT = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_EVENT))
            {
                mRecordValue.ACT_EVENT=null;
            }
        } else if (uniqueID.equals(ACT_ACT)) {
            mRecordValue.ACT_ACT = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_ACT))
            {
                mRecordValue.ACT_ACT=null;
            }
        }
        if (uniqueID.equals(ACT_TRADE)) {

            mRecordValue.ACT_TRADE = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_TRADE))
            {
                mRecordValue.ACT_TRADE=null;
            }
        } else if (uniqueID.equals(ACT_TASK)) {
	           // Picking a task plan arms the checklist-deletion prompt in getTaskUpdated.
	           checklistDeleteConfirmed = true;
	           
	           // Only the first change records the old values, so switching plans several times
	           // still compares against the plan held before the first switch.
	           if (GenericUtility.isEmptyString(mOldTaskPlan)) {
		           mOldTaskPlan = mRecordValue.ACT_TASK;
		           mOldTaskRev = mRecordValue.ACT_TASKREV;
	           }
	           
            mRecordValue.ACT_TASK = value[0];
            mRecordValue.ACT_TASK_DESC = value[1];

            // A picked plan copies its org, revision, persons, trade and estimate into the
            // activity. An estimate of "0" is stored as null, which validateFields then reports as
            // missing data.
            if (!GenericUtility.isStringBlank(mRecordValue.ACT_TASK)) {
                mRecordValue.ACT_TASKORG = value[2];
                mRecordValue.ACT_TASKREV = value[3];
                mRecordValue.ACT_PERSONS = value[4];
                mRecordValue.ACT_TRADE = value[5];
                if (value[6].equals("0")) {
                    mRecordValue.ACT_EST = null;
                } else {
                    mRecordValue.ACT_EST = value[6];
                }
                // The repair, level, manufacturer and location codes are copied only when the
                // lookup passed the extended column list.
                if (value.length > 13) {
                    mRecordValue.ACT_RPC = value[8];
                    mRecordValue.ACT_WAP = value[9];
                    mRecordValue.ACT_TPF = value[10];
                    mRecordValue.ACT_SYSLEVEL_DISP = value[11];
                    mRecordValue.ACT_ASMLEVEL_DISP = value[12];
                    mRecordValue.ACT_COMPLEVEL_DISP = value[13];
                    mRecordValue.ACT_MANUFACT = value[14];
                    mRecordValue.ACT_COMPLOCATION = value[15];
                    // Unless the user has set warranty, a plan that brings a system level triggers
                    // a warranty check for the work order. The fields sent depend on which levels
                    // are filled: system alone sends SYSLEVEL_NN_C3, system and assembly send the
                    // _NN_C2 pair, and all three send SYSLEVEL, ASMLEVEL and COMPLEVEL.
                    if(!isWarrantyChecked)
                    {
                    	if (!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP))
                    	{
                    		Query query = new Query();
                            String jobnum = GenericUtility.getSessionData().getR5Events().EVT_CODE;
                            QueryParameters queryParam = new QueryParameters();
                            queryParam.addField("JOBNUM", jobnum);
                            queryParam.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
                            if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP) && GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_DISP) && (GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_DISP)))
                            {
                            	queryParam.addField("SYSLEVEL_NN_C3", mRecordValue.ACT_SYSLEVEL_DISP);
                            }
                            else if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP) && (!GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_DISP)) && (GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_DISP)))
                            {
                            	queryParam.addField("SYSLEVEL_NN_C2", mRecordValue.ACT_SYSLEVEL_DISP);
                            	queryParam.addField("ASMLEVEL_NN_C2", mRecordValue.ACT_ASMLEVEL_DISP);
                            }
                            else if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP) && (!GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_DISP)) && (!GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_DISP)))
                            {
                            	queryParam.addField("SYSLEVEL", mRecordValue.ACT_SYSLEVEL_DISP);
                            	queryParam.addField("ASMLEVEL", mRecordValue.ACT_ASMLEVEL_DISP);
                            	queryParam.addField("COMPLEVEL", mRecordValue.ACT_COMPLEVEL_DISP);
                            }
                            setParametersForGetActivityWarrantyWS(queryParam);
                            query.delegate = this;
                            query.runRequest("GetActivityWarranty", queryParam);
                    	}
                    }
                }
            } else {
                // Clearing the plan drops its org and revision but keeps the persons, trade and
                // estimate that the plan had copied.
                mRecordValue.ACT_TASK = null;
                mRecordValue.ACT_TASKORG = null;
                mRecordValue.ACT_TASKREV = null;
               
            }
            // Any difference from the remembered plan or revision blocks saving until
            // validateTaskplanChange turns mCanUpdate back on.
            if ((!GenericUtility.isStringEqual(mOldTaskPlan, mRecordValue.ACT_TASK)) || (!GenericUtility.isStringEqual(mOldTaskRev, mRecordValue.ACT_TASKREV))) {        		
	            mCanUpdate = false;
            }
        }
         else if (uniqueID.equals(ACT_PERSONS)) {
            mRecordValue.ACT_PERSONS = value[0];
            if (!GenericUtility.isStringBlank(value[0])) {
                mRecordValue.ACT_PERSONS = value[0];
               
            } else {
                mRecordValue.ACT_PERSONS = null;
               
            }
            
        }
        else if (uniqueID.equals(ACT_EST)) {
            mRecordValue.ACT_EST = value[0];
            if (!GenericUtility.isStringBlank(value[0])) {
                mRecordValue.ACT_EST = value[0];
               
            } else {
                mRecordValue.ACT_EST = null;
               
            }
            
        } else if (uniqueID.equals(ACT_START)) {
           
            // The difference between the old and the new start, from GenericUtility.DiffInDate, is
            // passed to calculateEndDate; with no previous start it is 0.
            if (!GenericUtility.isStringBlank(value[0])) {
                
                 long diffDate = 0;
                
                if(mRecordValue.ACT_START != null){
                    diffDate = GenericUtility.DiffInDate(mRecordValue.ACT_START, GenericUtility.getStr_Dt(value[0]));
                }
                mRecordValue.ACT_START = GenericUtility.getStr_Dt(value[0]);
               calculateEndDate(diffDate);
               
            } else {
                mRecordValue.ACT_START = null;
              
            }
        } else if (uniqueID.equals(ACT_END)) {
           
            if (!GenericUtility.isStringBlank(value[0])) {
             
                // Setting an end runs calculateStartDate, which moves a start that lies after the
                // new end back to the end.
                mRecordValue.ACT_END =GenericUtility.getStr_Dt(value[0]);
             calculateStartDate();
              
            } else {
                mRecordValue.ACT_END = null;
                
            }
        } else if (uniqueID.equals(ACT_MATLIST)) {
            // The material list revision is taken from value[2], the third lookup column; clearing
            // the list clears the revision too.
            mRecordValue.ACT_MATLIST = value[0];
            if (!GenericUtility.isStringBlank(mRecordValue.ACT_MATLIST)) {
                mRecordValue.ACT_MATLISTREV = value[2];
               
            } else {
                mRecordValue.ACT_MATLIST = null;
                mRecordValue.ACT_MATLISTREV=null;
                
            }
        } else if (uniqueID.equals(ACT_COMPLETED)) {
            mRecordValue.ACT_COMPLETED = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_COMPLETED))
            {
                mRecordValue.ACT_COMPLETED=null;
            }
        } else if (uniqueID.equals(ACT_WARRANTY)) {
            // A blank warranty is stored as '-' rather than null. Any edit marks warranty as set
            // by the user, so later automatic lookups stop changing it.
            mRecordValue.ACT_WARRANTY = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_WARRANTY))
            {
                mRecordValue.ACT_WARRANTY="-";
            }
            isWarrantyChecked = true;
        }  else if (uniqueID.equals(ACT_MANUFACT)) {
            mRecordValue.ACT_MANUFACT = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_MANUFACT))
            {
                mRecordValue.ACT_MANUFACT=null;
            }
        }else if (uniqueID.equals(ACT_NOTE)) {
            mRecordValue.ACT_NOTE = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_NOTE))
            {
                mRecordValue.ACT_NOTE=null;
            }
        } else if (uniqueID.equals(ACT_RPC)) {
            mRecordValue.ACT_RPC = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_RPC))
            {
                mRecordValue.ACT_RPC=null;
            }
        } else if (uniqueID.equals(ACT_WAP)) {
            mRecordValue.ACT_WAP = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_WAP))
            {
                mRecordValue.ACT_WAP=null;
            }
        } else if (uniqueID.equals(ACT_TPF)) {
            mRecordValue.ACT_TPF = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_TPF))
            {
                mRecordValue.ACT_TPF=null;
            }
        } else if (uniqueID.equals(ACT_SYSLEVEL_DISP)) {
            // Changing the system level always clears the assembly and component levels, because
            // their lookups are filtered by it.
            mRecordValue.ACT_SYSLEVEL_DISP = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP))
            {
                mRecordValue.ACT_SYSLEVEL_DISP=null;
                mRecordValue.ACT_ASMLEVEL_DISP = null;
                mRecordValue.ACT_COMPLEVEL_DISP = null;
                // Clearing the level also clears an automatic '+' warranty. When warranty is null,
                // the comparison throws NullPointerException and the catch sets it to '-' as well.
                try
                {
	                if(!isWarrantyChecked && mRecordValue.ACT_WARRANTY.equals("+"))
	                 {
	                	 mRecordValue.ACT_WARRANTY = "-";
	                 }
                }
                catch(NullPointerException e){
                	mRecordValue.ACT_WARRANTY = "-";
                }
            }
            else
            {
                mRecordValue.ACT_ASMLEVEL_DISP = null;
                mRecordValue.ACT_COMPLEVEL_DISP = null;
                // A new system level on its own asks the server whether the work order is under
                // warranty at that level. The reply is handled in QueryOnComplete under
                // GetActivityWarranty.
                if(!isWarrantyChecked)
                {
                	Query query = new Query();
	                 String jobnum = Utility.getSession().getR5Events().EVT_CODE;
	                 QueryParameters queryParam = new QueryParameters();
	                 queryParam.addField("JOBNUM", jobnum);
	                 queryParam.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
	                 queryParam.addField("SYSLEVEL_NN_C3", mRecordValue.ACT_SYSLEVEL_DISP);
	                 setParametersForGetActivityWarrantyWS(queryParam);
	                 query.delegate = this;
	                 query.runRequest("GetActivityWarranty", queryParam);
                }
            }
        } else if (uniqueID.equals(ACT_ASMLEVEL_DISP)) {
            mRecordValue.ACT_ASMLEVEL_DISP = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_DISP))
            {
                mRecordValue.ACT_ASMLEVEL_DISP=null;
                mRecordValue.ACT_COMPLEVEL_DISP = null;
               try
               {
	                  if(!isWarrantyChecked && mRecordValue.ACT_WARRANTY.equals("+"))
	                  {
	                	 mRecordValue.ACT_WARRANTY = "-";
	                  }
               }
               catch(NullPointerException e)
               {
            	   mRecordValue.ACT_WARRANTY = "-";
               }      
            }
            else
            {
                // A new assembly level clears the component level and checks warranty with the
                // system/assembly pair.
                mRecordValue.ACT_COMPLEVEL_DISP = null;
                if(!isWarrantyChecked)
                {
                	Query query = new Query();
	                 String jobnum = Utility.getSession().getR5Events().EVT_CODE;
	                 QueryParameters queryParam = new QueryParameters();
	                 queryParam.addField("JOBNUM", jobnum);
	                 queryParam.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
	                 queryParam.addField("SYSLEVEL_NN_C2", mRecordValue.ACT_SYSLEVEL_DISP);
	                 queryParam.addField("ASMLEVEL_NN_C2", mRecordValue.ACT_ASMLEVEL_DISP);
	                 setParametersForGetActivityWarrantyWS(queryParam);
	                 query.delegate = this;
	                 query.runRequest("GetActivityWarranty", queryParam);
                }
            }
        }  else if (uniqueID.equals(ACT_COMPLEVEL_DISP)) {
            mRecordValue.ACT_COMPLEVEL_DISP = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_DISP))
            {
                mRecordValue.ACT_COMPLEVEL_DISP=null;
                try
                {
	                if(!isWarrantyChecked && mRecordValue.ACT_WARRANTY.equals("+"))
	                {
	                	 mRecordValue.ACT_WARRANTY = "-";
	                }
                }
                catch(NullPointerException e)
                {
                  mRecordValue.ACT_WARRANTY = "-";
                }
            }
            else
            {
            	// A component level checks warranty with all three levels. Unlike the other level
            	// fields, this request is sent even when the user has set warranty, but
            	// QueryOnComplete ignores the reply in that case.
            	Query query = new Query();
                 String jobnum = Utility.getSession().getR5Events().EVT_CODE;
                 QueryParameters queryParam = new QueryParameters();
                 queryParam.addField("JOBNUM", jobnum);
                 queryParam.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
                 queryParam.addField("SYSLEVEL", mRecordValue.ACT_SYSLEVEL_DISP);
                 queryParam.addField("ASMLEVEL", mRecordValue.ACT_ASMLEVEL_DISP);
                 queryParam.addField("COMPLEVEL", mRecordValue.ACT_COMPLEVEL_DISP);
                 setParametersForGetActivityWarrantyWS(queryParam);
                 query.delegate = this;
                 query.runRequest("GetActivityWarranty", queryParam);
            }
        }  else if (uniqueID.equals("ACT_COMPLOCATION")) {
            mRecordValue.ACT_COMPLOCATION = value[0];
        }       
        else if (uniqueID.equals("ACT_FROMPOINT")) {
            mRecordValue.ACT_FROMPOINT = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_FROMPOINT))
            {
                mRecordValue.ACT_FROMPOINT=null;
                mRecordValue.ACT_FROMPOINT_UPLOAD=null;
                mRecordValue.ACT_FROMREFDESC=null;
                mRecordValue.ACT_FROMGEOREF=null;
                mRecordValue.ACT_TOPOINT=null;
                mRecordValue.ACT_TOPOINT_UPLOAD=null;
                mRecordValue.ACT_TOREFDESC=null;
                mRecordValue.ACT_TOGEOREF=null;
            }
            else
            {
            	// The point is parsed as a double and written back as Double text, e.g. "12"
            	// becomes "12.0"; text that does not parse throws NumberFormatException.
            	mRecordValue.ACT_FROMPOINT_UPLOAD= Double.parseDouble(mRecordValue.ACT_FROMPOINT);
            	mRecordValue.ACT_FROMPOINT=mRecordValue.ACT_FROMPOINT_UPLOAD.toString();
                // The reference description and geo reference from a lookup row are copied only
                // when at least one is non-blank. A single typed-in value (length 1) keeps the
                // existing ones.
                if(value.length > 1 && (!GenericUtility.isStringBlank(value[1]) || !GenericUtility.isStringBlank(value[2])))
                {
                	mRecordValue.ACT_FROMREFDESC=value[1];
	            	mRecordValue.ACT_FROMGEOREF=value[2];
                }
            }
        }  else if (uniqueID.equals("ACT_FROMREFDESC")) {
            mRecordValue.ACT_FROMREFDESC = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_FROMREFDESC))
            {
            	mRecordValue.ACT_FROMREFDESC=null;
            }
        }  else if (uniqueID.equals("ACT_FROMGEOREF")) {
            mRecordValue.ACT_FROMGEOREF = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_FROMGEOREF))
            {
            	mRecordValue.ACT_FROMGEOREF=null;
            }
        }  else if (uniqueID.equals("ACT_TOPOINT")) {
            mRecordValue.ACT_TOPOINT = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_TOPOINT))
            {
                mRecordValue.ACT_FROMPOINT=null;
                mRecordValue.ACT_FROMPOINT_UPLOAD=null;
                mRecordValue.ACT_FROMREFDESC=null;
                mRecordValue.ACT_FROMGEOREF=null;
                mRecordValue.ACT_TOPOINT=null;
                mRecordValue.ACT_TOPOINT_UPLOAD=null;
                mRecordValue.ACT_TOREFDESC=null;
                mRecordValue.ACT_TOGEOREF=null;
            }
            else
            {
            	mRecordValue.ACT_TOPOINT_UPLOAD= Double.parseDouble(mRecordValue.ACT_TOPOINT);
            	mRecordValue.ACT_TOPOINT=mRecordValue.ACT_TOPOINT_UPLOAD.toString();
                if(value.length > 1 &&  (!GenericUtility.isStringBlank(value[1]) || !GenericUtility.isStringBlank(value[2])))
                {
                	mRecordValue.ACT_TOREFDESC=value[1];
	            	mRecordValue.ACT_TOGEOREF=value[2];
                }
            }
        }  else if (uniqueID.equals("ACT_TOREFDESC")) {
            mRecordValue.ACT_TOREFDESC = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_TOREFDESC))
            {
            	mRecordValue.ACT_TOREFDESC=null;
            }
        }  else if (uniqueID.equals("ACT_TOGEOREF")) {
            mRecordValue.ACT_TOGEOREF = value[0];
            if(GenericUtility.isStringBlank(mRecordValue.ACT_TOGEOREF))
            {
            	mRecordValue.ACT_TOGEOREF=null;
            }
        }   else {
            
		// Any other ID is a user-defined field and is stored in additionalFields, but only when
		// user fields are configured for the screen.
		if (mScreenConfig.userFields != null) {
			setUdfValues(uniqueID, value);
		}
    	}
        this.refreshRecordView();

    }
    
    private void setParametersForGetActivityWarrantyWS(QueryParameters queryParam) {
    	// Adds work accomplished and reason for repair to a warranty request when the "11.1"
    	// feature check passes; blank codes are left out.
    	if(GenericUtility.enableFeatureForVersion("11.1"))
        {
           if(!GenericUtility.isStringBlank(mRecordValue.ACT_WAP))
           {
        	   queryParam.addField("WORKACCOMPLISHED", mRecordValue.ACT_WAP);
           }
           
           if(!GenericUtility.isStringBlank(mRecordValue.ACT_RPC))
           {
        	   queryParam.addField("REASONFORREPAIR", mRecordValue.ACT_RPC);
           }
        }
    }

	//UDF
	public void setUdfValues(String uniqueID, String[] value) {
		// Stores a user-defined field in additionalFields under its unique ID. Date types are
		// parsed with getStr_Dt, Date1 types with getStr_DtTime, and all other types are kept as
		// text. Blank input puts null under the key rather than removing it.
		UserDefinedFields.UDF udf = setUDFData(uniqueID);
		
		if (udf.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate)) {
			if (!GenericUtility.isStringBlank(value[0])) {
				mRecordValue.additionalFields.put(uniqueID,  GenericUtility.getStr_Dt(value[0]));
			}
			else {
				mRecordValue.additionalFields.put(uniqueID, null);				
			}
		}
		else if (udf.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate1)){
			if (!GenericUtility.isStringBlank(value[0])) {
				mRecordValue.additionalFields.put(uniqueID, GenericUtility.getStr_DtTime(value[0]));
			}
			else {
				mRecordValue.additionalFields.put(uniqueID, null);				
			}
		}
		else {
			if (!GenericUtility.isStringBlank(value[0])) {
				mRecordValue.additionalFields.put(uniqueID, value[0]);
			}
			else {
				mRecordValue.additionalFields.put(uniqueID, null);				
			}
		}
	}
	
	public void calculateStartDate(){
    
    // Called only after ACT_END is set to a non-null value; an end before the start pulls the
    // start back to the end so the range is never inverted. An empty start stays empty.
    if (mRecordValue.ACT_START != null && mRecordValue.ACT_END.before(mRecordValue.ACT_START)){
    mRecordValue.ACT_START = mRecordValue.ACT_END;
        }
    }
    
    
    public void calculateEndDate(long oldDiffDate){    
	    // Keeps the end from falling before start plus oldDiffDate / 86400, passed to addDate as
	    // text. For example, 172800 gives "2", and an end earlier than addDate(start, "2") is set
	    // to that date. A negative difference, or a missing start or end, leaves the end
	    // unchanged.
	    if (mRecordValue.ACT_START != null && mRecordValue.ACT_END != null)
	    {
		    if (oldDiffDate >= 0) {    
		        long newDiffDate = oldDiffDate / 86400;
		        Date newEffectiveDate = GenericUtility.addDate(mRecordValue.ACT_START, Integer.toString((int) newDiffDate));
		        if (mRecordValue.ACT_END.before(newEffectiveDate)){
		            mRecordValue.ACT_END
		                    = GenericUtility.addDate(mRecordValue.ACT_START, Integer.toString((int) newDiffDate));
		        }
		    }
	    }
 }
    
    
    
    

    @Override
    public Boolean validateFields() {
        // Checks run in a fixed order and stop at the first failure, which is reported on that
        // field through showFieldError. User-defined field errors go out as a ShowMsg notification
        // instead. Only when everything passes does the base required-field check decide the
        // result.
        if (GenericUtility.isStringBlank(mRecordValue.ACT_TRADE)) {
            showFieldError(ACT_TRADE, GenericUtility.getString("Please enter data."));
            return false;
        }
        if(mRecordValue.ACT_PERSONS == null){
            showFieldError(ACT_PERSONS, GenericUtility.getString("Please enter data."));
            return false;
            
        }
        if (!GenericUtility.isStringBlank(mRecordValue.ACT_PERSONS)) {
            // Text that is not a whole number of up to 9 digits counts as 0, so it gets the
            // range error below.
            Integer requiredPeople = mRecordValue.ACT_PERSONS.matches("\\d{1,9}") ? Integer.valueOf(mRecordValue.ACT_PERSONS) : 0;
            if (requiredPeople <= 0 | requiredPeople >= 100000000) {
                showFieldError(ACT_PERSONS,
                        GenericUtility.getString("People required must be an integer in a range of 1 to 99999999."));
                return false;
            }
        }
        
        if (mRecordValue.ACT_EST == null){
            
            showFieldError(ACT_EST, GenericUtility.getString("Please enter data."));
            return false;
            
        }

        // ACT_EST is parsed with Double.valueOf; 0 is accepted, and 1.0E10 or more is rejected.
        if (Double.valueOf(mRecordValue.ACT_EST) < 0.0 | Double.valueOf(mRecordValue.ACT_EST) >= 1.0E10) {
            showFieldError(ACT_EST, GenericUtility.getString("Estimated Hours must be in a range of 0 to 9999999999.99"));
            return false;
        }

        if(mRecordValue.ACT_START == null){
            showFieldError(ACT_START, GenericUtility.getString("Please enter data."));
            return false;
        }
        
        if(mRecordValue.ACT_END == null){
            showFieldError(ACT_END, GenericUtility.getString("Please enter data."));
            return false;
        }
        
        // Estimated hours may not exceed persons times 24 times the days from start to end, both
        // included; for example 3 persons over 2 days allow up to 144 hours.
        if(Double.valueOf(mRecordValue.ACT_EST) > 0.0000){
            
            int days = GenericUtility.getNumDaysBtwDates(mRecordValue.ACT_START, mRecordValue.ACT_END);
            
            if((Double.valueOf(mRecordValue.ACT_EST)) > ((Double.valueOf(mRecordValue.ACT_PERSONS)*24*days)) ){
                showFieldError(ACT_EST, GenericUtility.getString("Estimated Hours exceed available hours. People Required are available 24 hours per day for the duration of the activity."));
                 return false;
            }
        }
        // User-defined field rules run only when the activity has at least one additional field.
        if (mRecordValue.additionalFields != null && mRecordValue.additionalFields.size() > 0) {
    		HashMap<String,Object> data = new HashMap<String, Object>();
    		List<UserDefinedFields.UDF> udfArray = setListUDFData();			
			String validate = mScreenConfig.userFields.validateUDFFields(udfArray, mRecordValue);
			if (!GenericUtility.isStringBlank(validate)) {
				data.put("MSG", validate);
				notify(data, NotificationType.ShowMsg);
				return false;
			}
		}
        return super.validateInputForRequiredFields();
    }
    
   @Override
   public HashMap<String, String> getSpecialFieldMap() {
    	// Both point description fields show the activity's linear reference unit of measure.
    	HashMap<String, String> specialFieldMap = new HashMap<String, String>();
    	specialFieldMap.put("ACT_FROMPOINT_DESC",mRecordValue.LINEARREFUOM);
    	specialFieldMap.put("ACT_TOPOINT_DESC",mRecordValue.LINEARREFUOM);
		return specialFieldMap;
	}
    
  public Boolean disableTaskInstructionPopupMenu()
  {
	  
	     // Returns true when the activity has a task plan and false when ACT_TASK is blank.
	     if(!GenericUtility.isStringBlank(mRecordValue.ACT_TASK))
	     {
	    	 return true;
	     }
	     else
	     {
	    	 return false;
	     }
    	
    }
    
    public Boolean disablePMCommentPopupMenu()
    {
          // Returns true when the work order in the session has EVT_PPM set.
          if(GenericUtility.isStringBlank((SessionData.getInstance().getR5Events().EVT_PPM ))){
              return false;
          }
          else
          {
            return true;
          }
    }

    public Boolean disableInspectionTasksPopupMenu()
    {
    	// Returns false whenever the "11.0" feature check passes. Otherwise it returns true unless
    	// HAS_CHECKLIST_ITEMS of the session activity parses as false; Boolean.valueOf gives false
    	// for null, so a missing flag also returns false.
    	if(GenericUtility.enableFeatureForVersion("11.0"))
    	{
    		return false;
    	}
    	else{
	          if((Boolean.valueOf((String) SessionData.getInstance().getR5Activities().additionalFields.get("HAS_CHECKLIST_ITEMS")) == false)){
	              return false;
	          }
	          else
	          {
	            return true;
	          }
    	}
    	
    }
    
    
    public Boolean getCheckListUpdated()
    {
    	// Reads ACTIVITY_HAS_CHECKLISTITEMS_UPDATED from the session activity; any value other
    	// than "true" (ignoring case), including null, gives false.
    	if((Boolean.valueOf((String)SessionData.getInstance().getR5Activities().additionalFields.get("ACTIVITY_HAS_CHECKLISTITEMS_UPDATED")) == true)){
    		return true;
        }
        else
        {
          return false;
        }
    }
    
    public void getTaskUpdated()
    {
	    // Saves the activity, but first asks for confirmation when a task-plan change would delete
	    // filled-in checklists. Yes sets ACT_CONFIRMDELETE to "true" and saves. No closes the
	    // dialog without saving and leaves checklistDeleteConfirmed set, so the question is asked
	    // again on the next try.
	    hasChecklistUpdated = getCheckListUpdated();
    	if (hasChecklistUpdated && checklistDeleteConfirmed){
    		// The dialog is not cancelable, so one of the two buttons must be chosen.
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Utility.currentActivity);

    			alertDialogBuilder.setTitle(GenericUtility.getString("EAM Mobile"));
    			String msg = GenericUtility.getString("Filled in checklist for this activity will be deleted. Continue?");
    			alertDialogBuilder.setMessage(msg);
    			alertDialogBuilder.setCancelable(false);
    			alertDialogBuilder.setPositiveButton(GenericUtility.getString("Yes"),new DialogInterface.OnClickListener() {
    	 			public void onClick(DialogInterface dialog,int id) {
    	 				mRecordValue.ACT_CONFIRMDELETE = String.valueOf(true);
    	 				checklistDeleteConfirmed = false;
    	 				updateActivity();
    	 				dialog.dismiss();
    	 			}
    			 });
    			alertDialogBuilder.setNegativeButton(GenericUtility.getString("No"),new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,int id) {
    					dialog.cancel();

    		            }
    		          });
    			AlertDialog alertDialog = alertDialogBuilder.create();
    			alertDialog.show();
    	}
    	else
    	{
    		checklistDeleteConfirmed = false;
	    	updateActivity();
    	}	
    }

    
    
    //CRUD request methods
    public void getActivities() {
    	// Requests the activity list grid for the work order in the session. The reply, entity
    	// WCJOBS_ACT_IPAD, rebuilds activityGridData and the row layout in QueryOnComplete.
    	Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
        String jobnum = Utility.getSession().getR5Events().EVT_CODE;
        QueryParameters queryParam = new QueryParameters();
        queryParam.addOptionalParameter("param.jobnum", jobnum,
                "TEXT");
        query.delegate = this;
        query.getGrid("WCJOBS_ACT_IPAD", "", GridQueryType.GridQueryTypeList, 500, 1, queryParam, "3276");
    }
    
    public void getActivity(int position) {
        this.setPosition(position);
        // Needs activityGridData to be loaded. The activity code is read from column 1 of the
        // chosen row, and the row index is kept so that a later update reply can replace this row.
        String activitySelected = activityGridData.fieldValues.get(position)[1];
        mSession.activitySelected = activitySelected;
        getActivity(activitySelected);
    }
    
    public void getActivity(String activity) {
        Utility.currentActivity.showHideProgress(true);
        // Requests the activity model by work order, login organization and activity code; the
        // reply replaces mRecordValue in QueryOnComplete.
        Query query = new Query();
        String jobnum = Utility.getSession().getR5Events().EVT_CODE;
        QueryParameters queryParam = new QueryParameters();
        queryParam.addField("JOBNUM", jobnum);
        queryParam.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
        queryParam.addField("ACTIVITYCODE", activity);
        query.delegate = this;
        query.getModel("R5ACTIVITIES", queryParam) ;
    }


    public void getDefaultActivity() {
   
    	Utility.currentActivity.showHideProgress(true);
        // Asks the server for a new activity's defaults (code, dates, persons, flags), which
        // QueryOnComplete applies under GetActivityDefault.
        Query query = new Query();
        String jobnum = Utility.getSession().getR5Events().EVT_CODE;
        QueryParameters queryParam = new QueryParameters();
        queryParam.addField("JOBNUM", jobnum);
        queryParam.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
        
        query.delegate = this;
        query.runRequest("GetActivityDefault", queryParam);
    }
    
    
    public void addActivity() {
    	
    	Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
    
        String jobnum = Utility.getSession().getR5Events().EVT_CODE;
        
        // The activity is tied to the session work order and the login organization before it is
        // sent, and its code becomes the session's selected activity.
        mRecordValue.ACT_EVENT = jobnum;
        mRecordValue.ACT_EVENTORG = GenericUtility.getSessionData().getLogInUser().getLoginOrg();
        mSession.activitySelected = mRecordValue.ACT_ACT;
        
        query.delegate = this;
        // Levels are edited in the _DISP fields, so they are copied to the fields sent to the
        // server first; with no system level nothing is copied.
        if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP))
        {
        	updateVMRSCodeXMLPathVarToServer(mRecordValue);
        }
        // Add Activity Request for Server call 
        query.addModel(mRecordValue);
    }
    
    public void updateActivity() {
    	
    	
    	Utility.currentActivity.showHideProgress(true);
        // Sends mRecordValue as an update; the reply arrives as a sync request and replaces the
        // selected list row.
        Query query = new Query();
    
        query.delegate = this;
        if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP))
        {
        	updateVMRSCodeXMLPathVarToServer(mRecordValue);
        }
        query.updateModel(mRecordValue);
    }
    
	public void updateVMRSCodeXMLPathVarToServer(R5ACTIVITIES activities)
	{
        
        // Maps the three displayed levels onto one server field set, chosen by how many are
        // filled. System and assembly fill the _NN_C2 pair, system alone fills SYSLEVEL_NN_C3, and
        // all three fill SYSLEVEL/ASMLEVEL/COMPLEVEL; the other sets are nulled. Other
        // combinations, such as a component without an assembly, leave all fields unchanged. It
        // works on mRecordValue.
        if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP) && !GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_DISP) && (GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_DISP)))
        {
        	mRecordValue.ACT_SYSLEVEL_NN_C2 = mRecordValue.ACT_SYSLEVEL_DISP;
        	mRecordValue.ACT_ASMLEVEL_NN_C2 = mRecordValue.ACT_ASMLEVEL_DISP;
        	mRecordValue.ACT_SYSLEVEL_NN_C3 = null;
        	mRecordValue.ACT_SYSLEVEL = null;
        	mRecordValue.ACT_ASMLEVEL = null;
        	mRecordValue.ACT_COMPLEVEL = null;
        }
        else if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP) && (GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_DISP)) && (GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_DISP)))
        {
        	mRecordValue.ACT_SYSLEVEL_NN_C3 = mRecordValue.ACT_SYSLEVEL_DISP;
        	mRecordValue.ACT_SYSLEVEL_NN_C2 = null;
        	mRecordValue.ACT_ASMLEVEL_NN_C2 = null;
        	mRecordValue.ACT_SYSLEVEL = null;
        	mRecordValue.ACT_ASMLEVEL = null;
        	mRecordValue.ACT_COMPLEVEL = null;
        }
        else if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP) && (!GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_DISP)) && (!GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_DISP)))
        {
        	mRecordValue.ACT_SYSLEVEL = mRecordValue.ACT_SYSLEVEL_DISP;
        	mRecordValue.ACT_ASMLEVEL = mRecordValue.ACT_ASMLEVEL_DISP;
        	mRecordValue.ACT_COMPLEVEL = mRecordValue.ACT_COMPLEVEL_DISP;
        	mRecordValue.ACT_SYSLEVEL_NN_C3 = null;
        	mRecordValue.ACT_SYSLEVEL_NN_C2 = null;
        	mRecordValue.ACT_ASMLEVEL_NN_C2 = null;
        }
	}
    
    public void deleteActivity() {
    	
    	Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
    
        query.delegate = this;
        // The delete reply triggers DeleteActivitySuccessful and a view refresh in
        // QueryOnComplete.
        query.removeModel(mRecordValue);
        
    }
    
    @Override
    public void QueryOnComplete(QueryResponse objQueryResponse) {
    	// One callback for every request this controller starts. After hiding progress, it first
    	// checks the request type (add, sync, delete) and otherwise the entity name of the fetched
    	// model or named request. Failures that carry a fault are forwarded as Failure; when the
    	// fault names a user-defined field, its label is filled in.
    	Utility.currentActivity.showHideProgress(false);
        if (objQueryResponse.responseType == QueryResponseType.QueryResponseTypeSuccess) {
        	if (objQueryResponse.requestType == QueryRequestType.QueryRequestTypeAdd) {
            	if (objQueryResponse.entityName.equals("R5ACTIVITIES")) {
		            // After an add, a list row is built from mRecordValue and appended, and it
		            // becomes the selected position.
		            HashMap<String,Object> responseData = (HashMap<String,Object>)objQueryResponse.data.get(0);
		            activityGridData.addRowToGrid(getChildListViewRecord());
            		setPosition(activityGridData.fieldValues.size()-1); // select last row
                	notify(responseData, NotificationType.AddActivity);
            	}  
            }
        	else if (objQueryResponse.requestType == QueryRequestType.QueryRequestTypeSync) {
            	if (objQueryResponse.entityName.equals("R5ACTIVITIES")) {
            		HashMap<String,Object> responseData = (HashMap<String,Object>)objQueryResponse.data.get(0);
            		// A negative position skips the grid update, but the notification is still
            		// sent.
            		int position = getPosition();
					if (position >= 0)
            		activityGridData.updateRowInGrid(getChildListViewRecord(), position);
                	notify(responseData, NotificationType.AddActivity);
            	}  
            }
        	else if (objQueryResponse.requestType == QueryRequestType.QueryRequestTypeDelete) {
        		HashMap<String,Object> responseData = (HashMap<String,Object>)objQueryResponse.data.get(0);
                notify(responseData, NotificationType.DeleteActivitySuccessful);
                refreshRecordView();
        	}
            else if (objQueryResponse.entityName.equals("R5ACTIVITIES")) {
		            // The loaded object replaces mRecordValue. Level codes are moved into the
		            // _DISP fields the form edits. Completed and warranty are normalized, with '+'
		            // or "true" becoming "true" and anything else "false"; a loaded warranty also
		            // marks it as set by the user.
		            mRecordValue = (R5ACTIVITIES) objQueryResponse.data.get(0);
		            
		            if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_NN_C3) 
							|| !GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_NN_C2)
							|| !GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL)
							|| !GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_DISP))
		            {
		            	this.setVMRSCodeXMLPathForDisplay(mRecordValue);
		            }
		            
		            if(mRecordValue.ACT_COMPLETED!= null && (mRecordValue.ACT_COMPLETED.equals("+") || mRecordValue.ACT_COMPLETED.equals("true")))
		            {
		            	mRecordValue.ACT_COMPLETED = String.valueOf(true);
		            }
		            else {
		            	mRecordValue.ACT_COMPLETED = String.valueOf(false);
		            }
		            if(mRecordValue.ACT_WARRANTY != null && (mRecordValue.ACT_WARRANTY.equals("+") || mRecordValue.ACT_WARRANTY.equals("true")))
		            {
		            	mRecordValue.ACT_WARRANTY = String.valueOf(true);
		            	isWarrantyChecked = true;
		            }
		            else {
		            	mRecordValue.ACT_WARRANTY = String.valueOf(false);
		            }
		            // A missing or zero estimate is stored as "0".
		            double estHours = mRecordValue.ACT_EST != null ? Double.valueOf(mRecordValue.ACT_EST) : 0.00; 
		            if(estHours==0.00)
	            	{
	            		mRecordValue.ACT_EST = "0";
	            	}
		            
		            

		            // The linear reference section is shown only when the activity has a linear
		            // reference unit.
		            if(mRecordValue.LINEARREFUOM!= null)
		        	 {
		        		  hideLASection(false);
		        	 }
		        	 else
		        	 {
		        		  hideLASection(true); 
		        	 }
		            
		            // Point text is rebuilt from the numeric upload values, but only when both are
		            // present.
		            if(mRecordValue.ACT_FROMPOINT_UPLOAD!= null && mRecordValue.ACT_TOPOINT_UPLOAD != null)
                    {
	            	    mRecordValue.ACT_FROMPOINT=mRecordValue.ACT_FROMPOINT_UPLOAD.toString();
	            	    mRecordValue.ACT_TOPOINT=mRecordValue.ACT_TOPOINT_UPLOAD.toString();
                    }
		        	 
		            // The new object is registered again because mRecordValue no longer refers to
		            // the one given to the session earlier.
		            SessionData.getInstance().setR5Activities(mRecordValue);

            	if(mRecordValue != null && mRecordValue.additionalFields !=null && mRecordValue.additionalFields.size() > 0)
					{
							// mbJTAuthReadOnly turns false only when
							// WORKORDEREXT_JTAUTH_CAN_UPDATE is present and not "true"; a missing
							// value keeps changes allowed. The other flags become true only for
							// "true". Delete permission is read only in disconnected mode.
							if (!GenericUtility.isStringBlank((String)mRecordValue.additionalFields.get("WORKORDEREXT_JTAUTH_CAN_UPDATE")) && Boolean.valueOf((String) mRecordValue.additionalFields.get("WORKORDEREXT_JTAUTH_CAN_UPDATE"))==false)
							{
								 mbJTAuthReadOnly=false;
							}
							else { 
								 mbJTAuthReadOnly=true;
							}
							if(Boolean.valueOf((String) mRecordValue.additionalFields.get("WORKORDEREXT_HAS_DEPARTMENT_SECURITY")) == true)
							{
								mbDepartmentSecurityReadOnly=true;
							}
							else { 
								mbDepartmentSecurityReadOnly=false;
							}
							if(Boolean.valueOf((String) mRecordValue.additionalFields.get("WORKORDEREXT_IS_WORKREQUEST")) == true)
							{
								mbIsWorkRequest=true;
							}
							else { 
								mbIsWorkRequest=false;
							}
							if(Boolean.valueOf((String) mRecordValue.additionalFields.get("WORKORDEREXT_IS_COMPLETED")) == true)
							{
								mbIsWorkOrderCompleted=true;
							}
							else { 
								mbIsWorkOrderCompleted=false;
							}
							if(Flags.CONNECTIONMODE ==  ConnectionMode.DisconnectedMode){
									if (!GenericUtility.isStringBlank((String)mRecordValue.additionalFields.get("WORKORDEREXT_JTAUTH_CAN_DELETE")) && Boolean.valueOf((String) mRecordValue.additionalFields.get("WORKORDEREXT_JTAUTH_CAN_DELETE"))==false)
									{
										 mbJTAuthIsDelete=false;
									}
									else { 
										 mbJTAuthIsDelete=true;
									}
							}
					}
            		// These values drive validateTaskplanChange. A missing labor count becomes 0,
            		// and Integer.parseInt throws on non-numeric text.
            		mHaswoactdetailrecords = (Boolean.valueOf((String) mRecordValue.additionalFields.get("ACTIVITY_HAS_WO_ACT_DETAIL_RECORDS")) == true);
            		mHasLaborRecords = !GenericUtility.isEmptyString((String) mRecordValue.additionalFields.get("ACTIVITY_NUMBER_OF_PLAN_LABOR_RECORDS")) ? Integer.parseInt((String)mRecordValue.additionalFields.get("ACTIVITY_NUMBER_OF_PLAN_LABOR_RECORDS")) : 0;
            		mHasUpdatedChecklists = (Boolean.valueOf((String)mRecordValue.additionalFields.get("ACTIVITY_HAS_CHECKLISTITEMS_UPDATED")) == true);            		
	            	mIsEnhancedPlanningChecked = (Boolean.valueOf((String)mRecordValue.additionalFields.get("ACTIVITY_TASK_HAS_ENHANCED_PLANNING")) == true);
	            	mHasWOActDetailRecordsIncludingQualifications = (Boolean.valueOf((String)mRecordValue.additionalFields.get("ACTIVITY_HAS_WO_ACT_DETAIL_RECORDS_INCLUDING_QUAL")) == true);           	
		            
		            // get description for task from the activity list grid
		            String taskDesc = getGridDataFieldValue("ACT_TASK_DESC");
		            if (taskDesc != null)
		            	mRecordValue.ACT_TASK_DESC = taskDesc;
		            else
		            	mRecordValue.ACT_TASK_DESC = "";		            
		            
                // send notification to controller
                notify(null, NotificationType.GetActivity);

        		refreshRecordView();
         
		        }
            else if (objQueryResponse.entityName.equals("GetActivityDefault")) {
		              // Only the code and dates that are present overwrite mRecordValue, while
		              // persons and completed are always overwritten, possibly with null.
		              HashMap<String,Object> hashActDef = (HashMap<String,Object>) objQueryResponse.data.get(0);
		              if(((String)hashActDef.get("ACTIVITYDEFAULT_ACTIVITYCODE"))!=null)
		              {
		            	  mRecordValue.ACT_ACT = (String)hashActDef.get("ACTIVITYDEFAULT_ACTIVITYCODE");
		              }
		              if(((Date)hashActDef.get("ACTIVITYDEFAULT_ACTIVITYSTARTDATE"))!=null)
		              {
		            	  mRecordValue.ACT_START = (Date)hashActDef.get("ACTIVITYDEFAULT_ACTIVITYSTARTDATE");
		              }
		              if(((Date)hashActDef.get("ACTIVITYDEFAULT_ACTIVITYENDDATE"))!=null)
		              {
		            	  mRecordValue.ACT_END = (Date)hashActDef.get("ACTIVITYDEFAULT_ACTIVITYENDDATE");
		              }
		              mRecordValue.ACT_PERSONS = (String)hashActDef.get("ACTIVITYDEFAULT_PERSONS");
		              mRecordValue.ACT_COMPLETED = (String)hashActDef.get("ACTIVITYDEFAULT_COMPLETED");
		              String warranty = (String)hashActDef.get("ACTIVITYDEFAULT_WARRANTY");
		              // A null default warranty throws inside the try, so it ends as '-' and is
		              // treated as not set by the user.
		              try
		              {
			              if(warranty.equals("+") || warranty.equals("true"))
			              {
			            	  mRecordValue.ACT_WARRANTY = String.valueOf(true);
			            	  this.isWarrantyChecked = true;
			              }
			              else
			              {
			            	  mRecordValue.ACT_WARRANTY = String.valueOf(false);
			              }
			              if(mRecordValue.ACT_WARRANTY.equals("true"))
			              {
			            	  this.isWarrantyChecked = true;
			              }
			              else
			              {
			            	  this.isWarrantyChecked = false;
			              }
		              }
		              catch(Exception e){
		            	  mRecordValue.ACT_WARRANTY = "-";
		            	  this.isWarrantyChecked = false;
		              }
		              mRecordValue.ACT_HEADER_OBJECT = (String)hashActDef.get("ACTIVITYDEFAULT_HEADER_OBJECT");
		              mRecordValue.ACT_HEADER_OBJECT_ORG = (String)hashActDef.get("ACTIVITYDEFAULT_HEADER_OBJECT_ORG");
		              String linearRefUOM =(String) hashActDef.get("ACTIVITYDEFAULT_LINEARREFUOM");
		           	  if(linearRefUOM!= null)
		           	  {
		           		 mRecordValue.LINEARREFUOM = linearRefUOM;
		           		 hideLASection(false);
		           	  }
		           	  else
		           	  {
		           		 hideLASection(true); 
		           	  }
		           	SessionData.getInstance().setR5Activities(mRecordValue);
		           	if(mRecordValue != null )
		           	{
							// Same flag rules as for a loaded activity, but read from the default
							// reply's map; delete permission is not touched here.
							if (!GenericUtility.isStringBlank((String)hashActDef.get("WORKORDEREXT_JTAUTH_CAN_UPDATE")) && Boolean.valueOf((String) hashActDef.get("WORKORDEREXT_JTAUTH_CAN_UPDATE"))==false)
							{
								 mbJTAuthReadOnly=false;
							}
							else { 
								 mbJTAuthReadOnly=true;
							}
							if(Boolean.valueOf((String) hashActDef.get("WORKORDEREXT_HAS_DEPARTMENT_SECURITY")) == true)
							{
								mbDepartmentSecurityReadOnly=true;
							}
							else { 
								mbDepartmentSecurityReadOnly=false;
							}
							if(Boolean.valueOf((String) hashActDef.get("WORKORDEREXT_IS_WORKREQUEST")) == true)
							{
								mbIsWorkRequest=true;
							}
							else { 
								mbIsWorkRequest=false;
							}
							if(Boolean.valueOf((String) hashActDef.get("WORKORDEREXT_IS_COMPLETED")) == true)
							{
								mbIsWorkOrderCompleted=true;
							}
							else { 
								mbIsWorkOrderCompleted=false;
							}
		           	}

		              // Defaults are applied, then the linear point fields are cleared, so a new
		              // activity never inherits points from the previously shown record.
		              assignDefaultValues();
		              setDefaultLinearAssetSection();
		              // send notification to controller
		              notify(null, NotificationType.GetDefaultActivity);
		              refreshRecordView();           
            	
            } else if (objQueryResponse.entityName.equals("GetActivityWarranty")) {
            	
                HashMap<String,Object> responseData = (HashMap<String,Object>) objQueryResponse.data.get(0);
                
                String warranty = (String)responseData.get("WARRANTY");
                
                // Only a "true" reply has an effect, and only while the user has not set warranty:
                // the field is set, the view refreshed and an alert shown. A "false" reply never
                // clears an existing warranty.
                if(warranty!= null &&warranty.equals("true") && !isWarrantyChecked)
                {
                	  notify(null, NotificationType.GetActivityWarranty);
                	  mRecordValue.ACT_WARRANTY = String.valueOf(true);
                	  refreshRecordView();
                	  Utility.currentActivity.showAlertBox(GenericUtility.getString("This Equipment is under warranty."));
                	 
                }
                
              }
           else if (objQueryResponse.entityName.equals("WCJOBS_ACT_IPAD")) {
            	// The GCJACT_IPAD layout is loaded first, because buildChildListView and later
            	// getChildListViewRecord build row cells from it.
            	mChildListViewFields = getChildListViewFields("GCJACT_IPAD");
		        buildChildListView(objQueryResponse.gridData, mChildListViewFields);
		        notify(null, NotificationType.ShowActivities);
		    }
        }
        else {
            if (objQueryResponse != null && objQueryResponse.fault != null) {
                String fieldName = objQueryResponse.getFieldReference();
                if (fieldName != null && objQueryResponse.isUserDefinedField())
                {
                	UserDefinedFields.UDF udf = setUDFData(fieldName.toUpperCase(Locale.US));
                	if(udf != null)
        			{
                		objQueryResponse.setFieldLabel(udf.UDF_FIELDLABEL);
        			}
                }
                HashMap<String,Object> data = new HashMap<String, Object>();
                data.put("fault", objQueryResponse.getFault());
                notify(data, NotificationType.Failure);
            }
        }
    }

    private void hideLASection(Boolean value)
    {
    	// Hides or shows the linear reference section together with its six point fields as a
    	// group.
    	setSectionHidden(LASecName, value);
    	setFieldHidden("ACT_FROMPOINT", value);
    	setFieldHidden("ACT_FROMREFDESC", value);
    	setFieldHidden("ACT_FROMGEOREF", value);
    	setFieldHidden("ACT_TOPOINT", value);
    	setFieldHidden("ACT_TOREFDESC", value);
    	setFieldHidden("ACT_TOGEOREF", value);
    	
    }
    
    private void setDefaultLinearAssetSection(){
		// Clears both points with their upload values, descriptions and geo references, then
		// refreshes the view.
		mRecordValue.ACT_FROMPOINT=null;	
    	mRecordValue.ACT_FROMPOINT_UPLOAD=null; 
    	mRecordValue.ACT_FROMREFDESC=null;
		mRecordValue.ACT_FROMGEOREF=null;
		mRecordValue.ACT_TOPOINT=null;
		mRecordValue.ACT_TOPOINT_UPLOAD=null;
		mRecordValue.ACT_TOREFDESC=null;
		mRecordValue.ACT_TOGEOREF=null;
		refreshRecordView();
    }
	public void setVMRSCodeXMLPathForDisplay(R5ACTIVITIES activities)
	{
        
        // Reverses updateVMRSCodeXMLPathVarToServer for a loaded record. The filled server field
        // set is copied into the _DISP fields and then cleared, with sets tried in the order
        // _NN_C2 pair, SYSLEVEL_NN_C3, then all three full levels. It works on mRecordValue.
        if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_NN_C2) && !GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_NN_C2) && (GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_N_C2)))
        {
        	mRecordValue.ACT_SYSLEVEL_DISP = mRecordValue.ACT_SYSLEVEL_NN_C2;
        	mRecordValue.ACT_ASMLEVEL_DISP = mRecordValue.ACT_ASMLEVEL_NN_C2;
        	mRecordValue.ACT_SYSLEVEL_NN_C2 = null;
        	mRecordValue.ACT_ASMLEVEL_NN_C2 = null;
        }
        else if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL_NN_C3) && (GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL_N_C3)) && (GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL_N_C3)))
        {
        	mRecordValue.ACT_SYSLEVEL_DISP = mRecordValue.ACT_SYSLEVEL_NN_C3;
        	mRecordValue.ACT_SYSLEVEL_NN_C3 = null;
        }
        else if(!GenericUtility.isStringBlank(mRecordValue.ACT_SYSLEVEL) && (!GenericUtility.isStringBlank(mRecordValue.ACT_ASMLEVEL)) && (!GenericUtility.isStringBlank(mRecordValue.ACT_COMPLEVEL)))
        {
        	mRecordValue.ACT_SYSLEVEL_DISP = mRecordValue.ACT_SYSLEVEL;
        	mRecordValue.ACT_ASMLEVEL_DISP = mRecordValue.ACT_ASMLEVEL;
        	mRecordValue.ACT_COMPLEVEL_DISP = mRecordValue.ACT_COMPLEVEL;
        	mRecordValue.ACT_SYSLEVEL = null;
        	mRecordValue.ACT_ASMLEVEL = null;
        	mRecordValue.ACT_COMPLEVEL = null;
        }
	}
    
    
    public void BuildActivityList(GridData gridData){
    	
    	if(activityGridData == null)
        {
        	activityGridData = new GridData();
        }

        fieldLables = new String[]{GenericUtility.getString("Activity"), GenericUtility.getString("Trade"), GenericUtility.getString("Start Date"), GenericUtility.getString("Mat List")};
        
        // Keeps only the activity, trade, start date and material list columns of the given grid,
        // and assigns the result to activityGridData.
        activityGridData = gridData.reBuildGridForChildListView(new String[]{LIST_ACTIVITY, LIST_TRADE, LIST_STARTDATE, LIST_MATLCODE});
               
    }
    
    
    public void resetRecord() {
    	
   	 	// Clears the editable fields and every user-defined value so the same object can be reused
   	 	// for a new activity. ACT_EVENT, its organization, the linear point fields and the
   	 	// server-side level fields are left as they are.
   	 	mRecordValue.ACT_ACT = null;
   	 	mRecordValue.ACT_NOTE = null;
   	 	mRecordValue.ACT_TRADE = null;
        mRecordValue.ACT_PERSONS = null;
        mRecordValue.ACT_EST = null;
        mRecordValue.ACT_START = null;
        mRecordValue.ACT_END = null;
	    mRecordValue.ACT_TASK = null; 
	    mRecordValue.ACT_TASKORG = null;
   	 	mRecordValue.ACT_TASKREV = null;
        mRecordValue.ACT_MATLIST = null;      
        mRecordValue.ACT_MATLISTREV=null;
        mRecordValue.ACT_COMPLETED = null;
		mRecordValue.ACT_CONFIRMDELETE = null;
		mRecordValue.ACT_DURATION = null;
		//VMRS Code XML File Path
		mRecordValue.ACT_SYSLEVEL_DISP = null;
		mRecordValue.ACT_ASMLEVEL_DISP = null;
		mRecordValue.ACT_COMPLEVEL_DISP = null;
		mRecordValue.ACT_COMPLOCATION = null;
		mRecordValue.ACT_RPC = null;
		mRecordValue.ACT_WAP = null;
		mRecordValue.ACT_TPF = null;
		mRecordValue.ACT_MANUFACT = null;
		mRecordValue.ACT_WARRANTY = null;
		mRecordValue.additionalFields.clear();
    }
    
    
    public void enableFields(boolean enable) {
        
         // With enable true, the main fields become editable and required. The task plan is never
         // required, the material list stays read-only offline, and an activity that already has a
         // code keeps that code read-only and not required.
         enableDisableAllFields(!enable);
        setFieldRequired("ACT_EVENT", enable);
        setFieldRequired("ACT_ACT", enable);
        setFieldRequired("ACT_TRADE", enable);
        setFieldRequired("ACT_TASK", false);
        setFieldRequired("ACT_PERSONS", enable);
        setFieldRequired("ACT_EST", enable);
        if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
        	setFieldReadonly(ACT_MATLIST, true);
        }else{
        	 setFieldReadonly(ACT_MATLIST, !enable);
        }
        setFieldReadonly(ACT_TRADE, !enable);
        setFieldReadonly(ACT_PERSONS, !enable);
        setFieldReadonly(ACT_NOTE, !enable);
        setFieldReadonly(ACT_EST, !enable);
        setFieldReadonly(ACT_TASK, !enable);
        setFieldReadonly(ACT_START, !enable);
        setFieldReadonly(ACT_END, !enable);
        setFieldReadonly(ACT_COMPLETED, !enable);
        
        if(mRecordValue.ACT_ACT != null)
        {
        	setFieldRequired("ACT_ACT", false);
        	setFieldReadonly("ACT_ACT", true);
        }
        
       enableDisableUDFFields(!enable);
    }
    
    @Override
    public Boolean canInsert(StringBuilder error) {
    	
        // Starts from the base check and then denies in this order: department security, work
        // order authorization, work request status, completed work order; only the first reason
        // that applies is appended. A null builder is replaced by a local one, so the caller does
        // not receive the text.
        String workerOrder = SessionData.getInstance().getR5Events().EVT_CODE;    
        
        if (error == null)
        {
        	error = new StringBuilder();
        }
        
        Boolean canInsert = super.canInsert(error);
        
        if(canInsert){
			 if(mbDepartmentSecurityReadOnly){
				 canInsert=false;
				 error.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
			 }
			 else if(!mbJTAuthReadOnly){
				 canInsert=false;
				 error.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + workerOrder);
			 }
			 else if(mbIsWorkRequest){
				 canInsert=false;
				 error.append(GenericUtility.getString("Records cannot be created for the work order while status is Work Request."));
			 }
			 else if(mbIsWorkOrderCompleted){
				 canInsert=false;
				 error.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			 }
        }
        
       // The message is shown only when a caller turned displayMsg on; it is reset either way.
       if(!canInsert && displayMsg){
   		 	HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("MSG", error.toString());
			notify(data, NotificationType.ShowMsg); 
		}
		displayMsg=false;
        
        return canInsert;
    }
    
    
    @Override
    public Boolean canUpdate(StringBuilder error) {
    	
    	 // Same checks as canInsert, but the message names the work order of the session activity.
    	 // A deferred activity ('+' or "true") is refused even when every other check passed, and
    	 // it forces its message to be shown.
    	 String workerOrder = SessionData.getInstance().getR5Activities().ACT_EVENT;
    	 
			if(error == null)
			{
				error = new StringBuilder();
			}
			
    	 Boolean canUpdate = super.canUpdate(error);
		
		if(canUpdate){
			 if(mbDepartmentSecurityReadOnly){
				 canUpdate=false;
				 error.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
			 }
			 else if(!mbJTAuthReadOnly){
				 canUpdate=false;
				 error.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + workerOrder);
			 }
			 else if(mbIsWorkRequest){
				 canUpdate=false;
				 error.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			 }
			 else if(mbIsWorkOrderCompleted){
				 canUpdate=false;
				 error.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			 }
		 }
		
		if (GenericUtility.equal(mRecordValue.ACT_DEFERMAINTENANCE, "+")|| GenericUtility.equal(mRecordValue.ACT_DEFERMAINTENANCE, "true")) {
		            		canUpdate = false;
		            		error.append(GenericUtility.getString("Cannot update a deferred activity."));
		            		displayMsg = true;
		            	}
		if(!canUpdate && displayMsg){
		    		 HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("MSG", error.toString());
						notify(data, NotificationType.ShowMsg); 
		 }
		displayMsg=false;
                                            	
         return canUpdate;
    }
    
         
    public void getStartTime()
	{
		    // Reads the first row of the local start table. booEvent, booAct, booStartDate and
		    // isWOActStarted change only when a row exists; otherwise they keep their previous
		    // values.
		    DBManager db = new DBManager();
		    GridData gd = db.getData("select BOO_EVENT, BOO_ACT, datetime(BOO_START) as BOO_START from R5ACTIVITYSTARTTIME");
		    if(gd.fieldValues.size() != 0)
		    {
				booEvent = gd.getFieldAsString("BOO_EVENT", 0);
				booAct = gd.getFieldAsString("BOO_ACT", 0);
			    booStartDate = gd.getFieldAsDate("BOO_START", 0);
			    isWOActStarted = true;
		    }
	}

	// doubles single quotes so the value can be placed inside an SQL string literal
	private static String escapeSqlValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}
    
    /**
	* it will return true of workorder activity is started by user
	*
	* @param event is the event code
	* @param act is the activity code
	* 
	*
	* @return isWOStartedv Boolean
	*/ 

	public Boolean isWorkOrderActivityStarted(String event, String act) {
		
		Boolean isWOStarted = false;
		
			DBManager db = new DBManager();
		    // Any matching row for this work order and activity counts as started.
		    GridData gd = db.getData(String.format("select BOO_EVENT, BOO_ACT, datetime(BOO_START) as BOO_START from R5ACTIVITYSTARTTIME WHERE BOO_EVENT = '%s' AND BOO_ACT = '%s'", escapeSqlValue(event), escapeSqlValue(act)));
		    if(gd.fieldValues.size() != 0)
		    {
				isWOStarted = true;
		    }
	
		return isWOStarted;
	}
	
	/**
	* it will return true of workorder activity has Book Labor
	*
	* @param event is the event code
	* @param act is the activity code
	* 
	*
	* @return hasBookLabor Boolean
	*/ 

	private Boolean isWorkOrderActivityHasBookLabor(String event, String act) {
		
		Boolean hasBookLabor = false;
		
		// Looked up by activity code in the cache filled by the last list load; an activity
		// missing from the cache gives false.
		String hasBookLaborAttr = mActivityHasBookedLabor.get(act);
		
		if ("+".equals(hasBookLaborAttr)) {
			hasBookLabor = true;
		}
		
	    return hasBookLabor;
	}
    
    public void insertStartTime()
	{
		    DBManager db = new DBManager();
		    // Records a start for the current activity at the organization's current time, but
		    // only when the table is empty. If a start already exists, its time is read into
		    // booStartDate and isWOActStarted is set. The timestamp is written and read back with
		    // the same "yyyy-MM-dd HH:mm:ss" pattern.
		    GridData gd = db.getData("select datetime(BOO_START) as BOO_START from R5ACTIVITYSTARTTIME");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String timestamp = sdf.format(GenericUtility.currentOrgDate());
		    String queryToInsert = String.format("insert into R5ACTIVITYSTARTTIME values('%s', '%s', datetime('%s'))", escapeSqlValue(mRecordValue.ACT_EVENT), escapeSqlValue(mRecordValue.ACT_ACT), timestamp);
		    
		    if(gd.fieldValues.size() == 0)
		    {
		    	db.executeNonQuery(queryToInsert);
		    	isWOActStarted = false;		    	
		    	booAct = mRecordValue.ACT_ACT;
		    }
		    else
		    {
				//getting the work start time
		    	String[] strTimeGot = gd.fieldValues.get(0);
		    	try {
					booStartDate = sdf.parse(strTimeGot[0]);
				} catch (ParseException e) {
					// When parsing fails, booStartDate keeps its old value and isWOActStarted is
					// still set.
					Logger.printStackTrace(e);
				}
		    	isWOActStarted = true;
		    }
}
    
    public void deleteStartTime(Boolean isLeave)
	{
		    DBManager db = new DBManager();
		    // Acts on the first stored start row. With isLeave true, the row is deleted only when
		    // it belongs to the current activity; with isLeave false, it is deleted whichever
		    // activity it belongs to.
		    GridData gd = db.getData("select datetime(BOO_START) as BOO_START,BOO_EVENT,BOO_ACT  from R5ACTIVITYSTARTTIME");
	    if(gd.fieldValues.size() != 0)
	    	{
	    		String event = gd.getFieldAsString("BOO_EVENT", 0);
				String act = gd.getFieldAsString("BOO_ACT", 0);
		    	String queryToInsert;
		    	if(isLeave== true && event.equals(mRecordValue.ACT_EVENT) && act.equals(mRecordValue.ACT_ACT))
		    	{
		    		queryToInsert = String.format("delete from R5ACTIVITYSTARTTIME where BOO_EVENT = '%s' and BOO_ACT = '%s'", escapeSqlValue(event), escapeSqlValue(act));
		    		db.executeNonQuery(queryToInsert);
		    	}
		    	else if(isLeave== false)
		    	{
		    		queryToInsert = String.format("delete from R5ACTIVITYSTARTTIME where BOO_EVENT = '%s' and BOO_ACT = '%s'", escapeSqlValue(event), escapeSqlValue(act));
		    		db.executeNonQuery(queryToInsert);
		    	}
	    	}
	}
    
    public void deleteStartTime(String event, String action)
	{
	    	DBManager db = new DBManager();
	    	// Deletes the start rows of the given work order and activity, whether or not any
	    	// exist.
	    	String queryToInsert = String.format("delete from R5ACTIVITYSTARTTIME where BOO_EVENT = '%s' and BOO_ACT = '%s'", escapeSqlValue(event), escapeSqlValue(action));
	    	db.executeNonQuery(queryToInsert);
	}
    
    public static ArrayList<String> getChildListViewFields(String screenId) {
		// Turns the layout JSON into one JSON string per field. Entries from "header" come first,
		// marked IS_HEADER true, followed by entries from "data", marked false, with labels of
		// act_ fields translated. On malformed JSON the stack trace is printed and whatever was
		// collected is returned, or null when parsing failed at once.
		String childListViewJSON = getChildListViewJSON(screenId);
		ArrayList<String> fieldJSONArray = null;

		try {
			JSONObject childListViewJSONObj = new JSONObject(childListViewJSON);

			JSONArray dataArray = childListViewJSONObj.getJSONArray("header");
			JSONArray fieldArray = childListViewJSONObj.getJSONArray("data");

			int fieldArrayLength = fieldArray.length();
			int dataArrayLength = dataArray.length();
			int jsonStringArrayLength = fieldArrayLength + dataArrayLength;
			fieldJSONArray = new ArrayList<String>(jsonStringArrayLength); 
			
			for (int i = 0; i < dataArrayLength; i++) {
				JSONObject field = (JSONObject)dataArray.getJSONObject(i);
				field.put("IS_HEADER", true);
				fieldJSONArray.add(field.toString());
			}

			for (int j = 0; j < fieldArray.length(); j++) {
				JSONObject field = (JSONObject)fieldArray.getJSONObject(j);
				String fieldName = field.optString("id");
				String label = field.optString("lbl");
				if (fieldName.toLowerCase(Locale.US).startsWith("act_")) {
					label = GenericUtility.getString(label); 
				}
				field.put("lbl", label);
				field.put("IS_HEADER", false);
				fieldJSONArray.add(field.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fieldJSONArray;
	}

	public static String getChildListViewJSON(String screenId) {
		// Uses the layout stored for the user's group, falling back to the resource file named
		// from the screen id.
		String userGroup = GenericUtility.getSessionData().getLogInUser().getGrp();
		String json = ScreenConfig.getScreenConfigJSON(screenId, userGroup);
		if (GenericUtility.isStringBlank(json)) {
			json = JSONUtility.readJSONFromFile(String.format(XML_MAPPINGS_FILE_TEMPLATE, screenId));
		}
		return json;
	}

	public void buildChildListView(GridData inputData, ArrayList<String> jsonStringArray) {
		// Rebuilds activityGridData from a list reply. Each row gets a title color (only when
		// MOBACTCL lists colors, comma-separated), the activity code, then one JSON cell per
		// layout field with id, label, type, header flag and the row's value. Column names are
		// collected while the first row is built, so an empty reply leaves fieldName unset.
		String actSecColor = GenericUtility.getInstallParameterValue("MOBACTCL");
		String[] actTitleTable = null;
		if(!GenericUtility.isStringBlank(actSecColor))
		{
			actTitleTable =  actSecColor.split(",");
		}
		activityGridData = new GridData();
		
		List<String[]> fieldValues = inputData.fieldValues; 
		
		mActivityHasBookedLabor.clear();
		
		ArrayList<String> fieldName = new ArrayList<String>();
		fieldName.add("ACT_TITLE_COLOR");
		fieldName.add("ACT_ID");
		
		if (fieldValues != null && fieldValues.size() > 0) {
			
			for (int i = 0; i < fieldValues.size(); i++) {
				String[] fieldValue = new String[jsonStringArray.size() + 2];
				String activityId = inputData.getFieldAsString("ACT_ACT", i);
				String activityTitleColor = null;
				if(actTitleTable != null)
				{
					// A missing booked-labor flag is treated as '-', i.e. no booked labor, both in
					// the cache and for the color choice.
					String hasBookLabor = inputData.getFieldAsString("ACT_HASBOOKLABOR", i);
					if (hasBookLabor == null) {
						hasBookLabor = "-";
					}

					mActivityHasBookedLabor.put(activityId, hasBookLabor);
					
					String completed = inputData.getFieldAsString("ACT_COMPLETED", i);
					String event = inputData.getFieldAsString("ACT_EVENT", i);
					
					Boolean isWOStarted = isWorkOrderActivityStarted(event, activityId);
					
					activityTitleColor = getActivityColor(actTitleTable, hasBookLabor, completed, isWOStarted);
				}
				
				// color and activity id come first, the configured fields follow
				fieldValue[0] = activityTitleColor;
				fieldValue[1] = activityId;

				// A cell that fails to build stays null, but the index still advances, so later
				// columns stay aligned with fieldName.
				int fieldValueIndex = 2;
				for (String jsonString : jsonStringArray) {
					try {
						JSONObject field = new JSONObject(jsonString);
						String id = field.getString("id");
						if (i == 0) {
							fieldName.add(id);
						}
						String value = inputData.getFieldAsString(id, i); 
						JSONObject destField = new JSONObject();
						destField.put("id", id);
						destField.put("lbl", field.getString("lbl"));
						destField.put("type", field.getString("type"));
						destField.put("IS_HEADER", field.getBoolean("IS_HEADER"));
						destField.put("value", value); 
						fieldValue[fieldValueIndex] = destField.toString(); 
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fieldValueIndex++;
				}
				if (i == 0) {
					activityGridData.fieldName = (String[]) fieldName.toArray(new String[fieldName.size()]);
				}
            	activityGridData.fieldValues.add(fieldValue);
			}
		}
	}
  private String getActivityColor(String[] actTitleTable, String hasBookLabor, String completed, Boolean isWOStarted){
    	
    	// Picks from the color list: index 0 for an activity with booked labor '-', not started
    	// and not completed; index 2 when completed; index 1 otherwise. For example, booked labor
    	// '+' and not completed gives index 1. The list needs at least three entries.
    	int titleColorIndex = 1;
    	
    	Boolean isCompleted = "+".equalsIgnoreCase(completed) || "true".equalsIgnoreCase(completed);
    	
		if ("-".equalsIgnoreCase(hasBookLabor) && !isWOStarted && !isCompleted) {
			
			titleColorIndex = 0;
		} 
		else if (isCompleted) {
			
			titleColorIndex = 2;
		}
		
		return actTitleTable[titleColorIndex].trim();
  }
  
    public String getActivityTitleColor(Boolean isWOStarted) {
    	return getActivityTitleColor(isWOStarted, false);
    }
    
    public String getActivityTitleColor(Boolean isWOStarted, Boolean checkAgainstDB) {
    	
    	// Computes the title color for mRecordValue from the booked-labor cache and its completed
    	// flag. With checkAgainstDB, the started state comes from the local start table instead of
    	// the argument. Returns null when no colors are configured.
    	String actSecColor = GenericUtility.getInstallParameterValue("MOBACTCL");
		String[] actTitleTable = null;
		if(!GenericUtility.isStringBlank(actSecColor))
		{
			actTitleTable =  actSecColor.split(",");
		}
		
		String activityTitleColor = null;
		
		if (actTitleTable != null) {
			
			String hasBookLabor = isWorkOrderActivityHasBookLabor(mRecordValue.ACT_EVENT, mRecordValue.ACT_ACT) == true ? "+" : "-";
			String completed = mRecordValue.ACT_COMPLETED;
			
			Boolean isCompleted = "true".equalsIgnoreCase(completed) || "+".equalsIgnoreCase(completed);
			
			if (isCompleted == true) {
				completed = "+";
			}
			else {
				completed = "-";
			}
			
			if (checkAgainstDB == true) {
				isWOStarted = isWorkOrderActivityStarted(mRecordValue.ACT_EVENT, mRecordValue.ACT_ACT);
			}
			
			activityTitleColor = getActivityColor(actTitleTable, hasBookLabor, completed, isWOStarted);
		}
		
		return activityTitleColor;
	}
   
    private String[] getChildListViewRecord() {

    	ArrayList<String> jsonStringArray = mChildListViewFields;
    	// Builds a list row from mRecordValue with the same layout as buildChildListView, so add
    	// and update replies can append or replace rows.
    	String[] childListViewRecord = new String[jsonStringArray.size() + 2];
	    
	    int i = 2;
	    childListViewRecord[0] = getActivityTitleColor(false, true);
	    childListViewRecord[1] = mRecordValue.ACT_ACT;
	    for (String jsonString : jsonStringArray) {
			try {
				JSONObject field = new JSONObject(jsonString);
				String fieldName = field.getString("id");
				String type = field.getString("type");
				Object fieldValue;
				
				// Ids starting with act_udf use the part after the first '_', upper-cased, as the
				// additionalFields key; e.g. act_udfchar01 gives UDFCHAR01. Ids ending in LEVEL
				// read the _DISP field. All other ids are read by reflection from the public field
				// of that name, or "" when there is none. The cell keeps the rewritten id.
				if(fieldName.toLowerCase(Locale.US).startsWith("act_udf"))
				{
					fieldName = fieldName.split("_")[1].toUpperCase(Locale.US);
					fieldValue = mRecordValue.additionalFields.get(fieldName);
				} 
				else {
					if (fieldName.endsWith("LEVEL")) {
						fieldName = fieldName + "_DISP";
					}
					
					try {
						fieldValue = mRecordValue.getClass().getField(fieldName).get(mRecordValue);
					} catch (NoSuchFieldException e) {
						fieldValue = "";
					}
				}
				 
				String value = getFieldValue(fieldValue, type);
				JSONObject destField = new JSONObject();
				destField.put("id", fieldName);
				destField.put("lbl", field.getString("lbl"));
				destField.put("type", type);
				destField.put("IS_HEADER", field.getBoolean("IS_HEADER"));
				destField.put("value", value);
				
				childListViewRecord[i] = destField.toString();
	    	} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
	    	
	    	i++;
    	    
    	}    		
			 
		return childListViewRecord;
    }
    
    private String getFieldValue(Object fieldValue, String type) {
    	// Dates are formatted as "yyyy-MM-dd HH:mm:ss.S". NUMBER and INT values become their
    	// double text, e.g. Integer 3 gives "3.0". Other types are cast to String, and a null
    	// value gives null.
    	String value = null;
    	if (fieldValue != null) {
    		if("DATE".equalsIgnoreCase(type)) {
    			Date dateValue = (Date)fieldValue; 
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    			value = sdf.format(dateValue);
    		} else if("NUMBER".equalsIgnoreCase(type) || "INT".equalsIgnoreCase(type)) {
    			if (fieldValue instanceof Number) {
    				value = String.valueOf(((Number)fieldValue).doubleValue());
    			}
    			else if (fieldValue instanceof String) {
    				value = (String)fieldValue; 
    			}
    		} else {
    			value = (String)fieldValue; 
    		}
    	}
    	return value;
    }

    private String getGridDataFieldValue(String fieldAlias) {
    	// Reads the selected row's cell for fieldAlias, which holds JSON, and returns its "value".
    	// Returns "" when the grid, the column or the value is missing.
    	String activityGridFieldValue = null;
    	String fieldValue = "";
    	
		if (activityGridData != null && activityGridData.fieldName != null) {
			activityGridFieldValue = activityGridData.getFieldAsString(fieldAlias, getPosition());
		}
		
		try {
			if (!GenericUtility.isStringBlank(activityGridFieldValue)) {
	    		JSONObject field = new JSONObject(activityGridFieldValue);
	    		fieldValue = field.optString("value");
			} 
	    	} catch (JSONException e) {
				e.printStackTrace();
			}
    	
    	return fieldValue;
    }    
    
    
    public void calculatedatewithouttime()
{
}
    
    
    public void validateTaskplanChange()
    {
    	// Gates a save after a task-plan edit. A "confirmed" ACT_CONFIRMCLEARTASKREFERENCE lets
    	// the save proceed at once. Otherwise, detail records plus plan labor (more than one
    	// record without enhanced planning, at least one with it) send ConfirmTaskplanChange,
    	// worded to mention filled-in checklists when there are any. In every other case saving
    	// proceeds through getTaskUpdated.
    	if (GenericUtility.isStringEqual(mRecordValue.ACT_CONFIRMCLEARTASKREFERENCE, "confirmed")) {
    		mCanUpdate = true;
	    	this.getTaskUpdated();
    	}
    	else 
    	{
	    	if (  (!mIsEnhancedPlanningChecked && mHaswoactdetailrecords&& mHasLaborRecords > 1)
	    		|| (mHasLaborRecords > 0 && mIsEnhancedPlanningChecked && mHaswoactdetailrecords)) {
	    	
	        		HashMap<String, Object> data = new HashMap<String, Object>();
	        		
	        		if (!mHasUpdatedChecklists) {
	        			data.put("fault", "The activity has plan labor, plan parts, plan tools, checklist items, or jobs. These records will be removed prior to copying task plan information.  Continue?");
	        		}
	        		else {
	        			data.put("fault", "The activity has plan labor, plan parts, plan tools, checklist items, or jobs. There are checklist items that have been filled in.  These records will be removed prior to copying task plan information.  Continue?");
	        		}
	        		
	        		
	        		notify(data, NotificationType.ConfirmTaskplanChange);
	        }
	        else {
	        	mCanUpdate = true;
	        	this.getTaskUpdated();
	        }
    	}
    
    	
    }


}
