/*
 * Drives the work order, work request and close-work-order screens around one R5EVENTS record that
 * it shares with other screens through SessionData. It builds pick-list definitions, applies field
 * edits with their knock-on effects, validates the record, and sends add, update, delete, fetch
 * and grid requests through Query with itself as delegate. Every answer comes back in
 * QueryOnComplete, which updates the record and either starts the next request of a chain or tells
 * the observing fragment through notify and a NotificationType. Loading a record may first fetch
 * its comment. Choosing equipment leads to warranty, location and linear-asset lookups, and saving
 * passes equipment-change and Standard WO checks before the update is sent. Security flags read
 * from the record's additional fields decide through canUpdate which fields are editable, and
 * status and code pick lists are read from the local database with SQL.
 */
package com.branerix.android.eam.tablet.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5EVENTS;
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
 * Implements QueryEventHandler so that each Query started with delegate = this reports back to
 * QueryOnComplete. Per-screen state lives in the instance fields below, while the equipment and
 * coordinate statics are shared by all instances.
 */
public class WODataController extends EAMBaseController implements QueryEventHandler {
	/**
	 * Equipment code, description and organization set from outside; the GetWorkOrderDefault
	 * branch copies them into a new record opened from WODialogActivity when Flags.EQUIP_STRUCT is
	 * off.
	 */
	public static String obj_code;
 	public static String obj_desc;
 	public static String obj_org;
 	/**
 	 * The record being edited. Constructors take it from SessionData, and fetch and default
 	 * responses replace it; each replacement is stored back in SessionData so other screens work
 	 * on the same object.
 	 */
 	public R5EVENTS mRecordValue = null;
 	/**
 	 * Coordinates shared by all instances: setModel resets and fills them from the selected list
 	 * row, the OCOBJCADR response overwrites them, and getDirection_SelWO_woLatLon falls back on
 	 * them when the record has no latitude and longitude.
 	 */
 	public static Double mEvt_XCoordinate ;
 	public static Double mEvt_YCoordinate ;
 	/**
 	 * Organization option checked for cascading codes: when CLGROUP is HIERARCHY, the code pick
 	 * lists pass it on, and changing a problem, failure or cause code clears the codes below it.
 	 */
 	private static String const_CLGROUP = "CLGROUP";
	private static String const_HIERARCHY = "HIERARCHY";
	/**
	 * Read-only reasons set by assignSecurityValues from the record's additional fields and
	 * checked in this order by canUpdate; a null value, before any record has been processed,
	 * counts as not read-only.
	 */
	private Boolean mbDepartmentSecurityReadOnly;
	private Boolean mbJTAuthReadOnly;
	private Boolean mbIsCompleted;
    /**
     * True when the loaded record reports EQUIP_IN_MEC_WO; isEquipUpdated then asks for
     * confirmation before saving a changed equipment.
     */
    private Boolean mequipinmecwo;
    /**
     * Standard WO value from before the user's edits and whether it has since changed; while the
     * flag is set, updateWorkOrder routes through canStandardWOUpdated.
     */
    private String mOldStandardWO;
    private Boolean mIsStandardWOChanged;
    /**
     * Status as set by the last fetch or custom-field refresh, kept for callers outside this
     * class.
     */
    public String prevStatusCode;
    /**
     * When true, getWorkOrder skips the progress indicator and the fetched record goes to the
     * observer under "isData" without replacing mRecordValue; QueryOnComplete clears the flag
     * again.
     */
    public Boolean docsWOGetCalled = false;
    /**
     * Set by isEquipUpdated once the equipment-change check has passed, so the next
     * updateWorkOrder call goes on to save instead of checking again.
     */
    public Boolean mbSkpeqpMEC = false;
    /**
     * Comment (R5ADDETAILS) that matches the record's close comment; saveComment adds a new one
     * when its text is blank and updates it otherwise. Only the two-argument constructor creates
     * it up front, and the fetch path assigns a fresh one before getComments.
     */
    private R5ADDETAILS mComment;
    /**
     * Marks a list refresh that runs without the progress indicator; QueryOnComplete clears it
     * instead of hiding progress.
     */
    private Boolean mbIsRefresh = false;
    /**
     * Section title that hideLASection hides or shows together with the linear reference fields.
     */
    public String LASecName = "Linear Reference Details";
    /**
     * Address geocoded by WOMarkerTask; the last fallback for directions.
     */
    private Address mWOLatLon_Sel;
    /**
     * Screen mode set by the two-argument constructor. It chooses the comment type ("*" or "+"),
     * whether comments are loaded with the record, and how comment responses continue.
     */
    private Boolean isWorkReq;
    private Boolean isCloseWO;
    
    /**
     * Equipment as loaded in edit mode, captured on the first equipment edit and compared by
     * isEquipUpdated.
     */
    String prevEquipment = null;
    /**
     * Delete permission: true from the no-argument constructor and overwritten by
     * assignSecurityValues only in disconnected mode when JTAUTH_CAN_DELETE is present.
     */
    public Boolean mbJTAuthIsDelete;
    /**
     * One-shot switch: when true, the next canInsert or canUpdate that fails shows its reason;
     * both reset it to false on every call.
     */
    public Boolean displayMsg = false;
    
    /**
     * Facts about the loaded record's activities read in the R5EVENTS fetch branch;
     * canStandardWOUpdated uses them to pick which confirmation to show.
     */
    private Boolean mHasTransaction = false;
    private Boolean mHasActivities = false;
    private Boolean mHasUpdatedChecklists = false;
    
 	/**
 	 * Local database access for the status and code pick lists.
 	 */
 	private DBManager dbQueryHandler = null;
 	public Boolean mIsSaved = false;
 	 	
 	/**
 	 * Routes the LVOBJL_MOB response: false for a full equipment and warranty refresh, true when
 	 * only the CGMP value is wanted after a status change.
 	 */
 	private Boolean isCallEquipmentCGMP = false;
 		
	/**
	 * Work order screen: reuses the session's record if there is one, otherwise starts an empty
	 * record in the login organization. It then puts the record back in SessionData so both refer
	 * to the same object.
	 */
	public WODataController() {
		super();
		mScreenID = GenericUtility.getScreenId(Constants.CFS_CODE_WO);
		mIsStandardWOChanged = false;
		mScreenConfig = new ScreenConfig(Utility.sharedContext);
        mRecordValue = SessionData.getInstance().getR5Events();
        mFunctionType = FunctionType.WORKORDER;
        if(mRecordValue == null)
        {
        	mRecordValue = new R5EVENTS();
        	mRecordValue.EVT_ORG = GenericUtility.getSessionUser().getLoginOrg();
        }
        SessionData.getInstance().setR5Events(mRecordValue);
        if (dbQueryHandler == null)
        {
        	dbQueryHandler = new DBManager();
        }
        isWorkReq = false;
        isCloseWO = false;
        mbJTAuthIsDelete = true;
	}
	
	/**
	 * strScreenCode picks the screen configuration. For the work request or close-work-order
	 * codes, isCheck becomes isWorkReq or isCloseWO and the function type changes to match. For
	 * any other code both flags stay unset and the type stays WORKORDER.
	 */
	public WODataController(String strScreenCode, Boolean isCheck) {
		super();
		mScreenID = GenericUtility.getScreenId(strScreenCode);
		mIsStandardWOChanged = false;
		mScreenConfig = new ScreenConfig(Utility.sharedContext);
        mRecordValue = SessionData.getInstance().getR5Events();
        mFunctionType = FunctionType.WORKORDER;
        if(mRecordValue == null)
        {
        	mRecordValue = new R5EVENTS();
        	mRecordValue.EVT_ORG = GenericUtility.getSessionUser().getLoginOrg();
        }
        SessionData.getInstance().setR5Events(mRecordValue);
        if (dbQueryHandler == null)
        {
        	dbQueryHandler = new DBManager();
        }
        if(strScreenCode.equals(Constants.CFS_CODE_WORKREQUEST)){
        	isWorkReq = isCheck;
        	isCloseWO = false;
        	mFunctionType = FunctionType.WORKREQUEST;
        }
        else if(strScreenCode.equals(Constants.CFS_CODE_CLOSEWORKORDER)){
        	isWorkReq = false;
        	isCloseWO = isCheck;
       	 	mFunctionType = FunctionType.CLOSEWO;
        }
        mComment =  new R5ADDETAILS();
	}
	
	@Override
	public RecordData getRecordData(){
		return mRecordValue;
	}
	
	/**
	 * Gives the display text for fields whose stored value is a code, keyed by field name; the
	 * from and to point fields both show the linear reference unit instead of a description.
	 */
	@Override
	public HashMap<String, String> getSpecialFieldMap()
	{
		HashMap<String, String> displayFieldsMap = new HashMap<String, String>();
		
		displayFieldsMap.put("EVT_STATUS", mRecordValue.EVT_STATUS_DESC);
		displayFieldsMap.put("EVT_JOBTYPE", mRecordValue.EVT_JOBTYPE_DESC);
		displayFieldsMap.put("EVT_PRIORITY", mRecordValue.EVT_PRIORITY_DESC);
		displayFieldsMap.put("EVT_INSPECTIONDIRECTION", mRecordValue.EVT_INSPECTIONDIRECTION_DESC);
		displayFieldsMap.put("EVT_FLOW", mRecordValue.EVT_FLOW_DESC);
		displayFieldsMap.put("EVT_FROMPOINT_DESC", mRecordValue.LINEARREFUOM);
		displayFieldsMap.put("EVT_TOPOINT_DESC", mRecordValue.LINEARREFUOM);

		return displayFieldsMap;
	}
	
	/**
	 * Looks up the system code of a job type among the JBTP codes; the Standard WO pick list sends
	 * it as param.rjobtype.
	 */
	private String getrJobType(String o) {
		String jtDesc = null;
		String rCode = "JBTP";
		jtDesc = GenericUtility.getRCode(rCode, o);
		return jtDesc;

	}
	
	/**
	 * Quotes a value as an SQL string literal with DatabaseUtils.sqlEscapeString, doubling
	 * embedded single quotes, so O'Neil becomes 'O''Neil'. String.valueOf turns a null argument
	 * into the text null, which is then quoted like any other value.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Chooses the initial status for a new work request from the local database. Candidates are
	 * statuses of system code Q that the user, or the group with a wildcard user, may set on
	 * insert, minus those explicitly denied, further limited by job type authorization unless
	 * JTAUTH is off.
	 */
	private String getWorkRequestDefaultStatus(String groupName)
	{
		String userId = GenericUtility.getSessionUser().getId();

		// Column order matters: index 0 is the code, 1 the description and 2 uco_system, which the
		// loop tests for "+". The JTAUTH clauses let a status through when job type authorization
		// is off, when the group has an insert grant for that status, or when it has an ALLSTATS
		// grant and no explicit denial.
		String statusQ = "select uco_code Status, uco_desc, uco_system as Description "
                + "from r5ucodes where uco_rentity = 'EVST' and uco_rcode in ('Q') "
                + "and uco_code in (select aut_statnew from r5auth where aut_rentity='EVNT' "
                + "and aut_type='+' and aut_status='-' and (aut_user="
                + sqlLiteral(userId)
                + " or (aut_group="
                + sqlLiteral(groupName)
                + " "
                + "and aut_user = '*'))) "
                + "and uco_code not in (select aut_statnew from r5auth where aut_rentity='EVNT' "
                + "and aut_type='-' and aut_status='-' and (aut_user="
                + sqlLiteral(userId)
                + " "
                + "or (aut_group="
                + sqlLiteral(groupName)
                + " "
                + "and aut_user='*'))) "
                + "AND (EXISTS (SELECT 'x' FROM r5install WHERE ins_code = 'JTAUTH' AND UPPER( ins_desc ) NOT IN ( 'YES', '+' ))"
                + "OR (EXISTS (SELECT 'x' from r5jobtypeauth WHERE jta_jobtype = "
                + sqlLiteral(mRecordValue.EVT_JOBTYPE)
                + " AND jta_status = uco_code AND jta_group = "
                + sqlLiteral(groupName)
                + " AND jta_insert = '+')) OR "
                + "(EXISTS (SELECT 'x' from r5jobtypeauth WHERE jta_jobtype = "
                + sqlLiteral(mRecordValue.EVT_JOBTYPE)
                + " "
                + "AND jta_status = 'ALLSTATS' AND jta_group = "
                + sqlLiteral(groupName)
                + " AND jta_insert = '+') AND NOT EXISTS "
                + "(SELECT 'x' from r5jobtypeauth WHERE jta_jobtype = "
                + sqlLiteral(mRecordValue.EVT_JOBTYPE)
                + " AND jta_status = uco_code AND jta_group = "
                + sqlLiteral(groupName)
                + " AND jta_insert = '-'))) and 1=1";

		if (dbQueryHandler == null)
        {
			dbQueryHandler = new DBManager();
        }
		
		GridData gridData = (GridData)dbQueryHandler.getData(statusQ);
		
		String[] stringArray = new String[gridData.fieldValues.size()];
		String[] stringArray2 = new String[gridData.fieldValues.size()];
		String[] stringArray3 = new String[gridData.fieldValues.size()];
		
		// Returns the first row flagged "+", or, once the last row is reached without a match, the
		// first row's code. Rows (A,-),(B,+) give B; rows (A,-),(B,-) give A; no rows give null.
		for(int i=0;i<gridData.fieldValues.size();i++)
        {
			stringArray[i] = (gridData.fieldValues.get(i)[1]);
			stringArray2[i] = (gridData.fieldValues.get(i)[0]);
			stringArray3[i] = (gridData.fieldValues.get(i)[2]);
			if (stringArray3[i].compareTo("+") == 0)
			{
				return stringArray2[i];
			}
			else if(i == gridData.fieldValues.size()-1)
        	{
				return stringArray2[0];
        	}

        }
		return null;
	}

	/**
	 * Builds the LOV data for fields resolved from the local database
	 * (status, priority, inspection direction, flow and code UDFs).
	 */
	public LOVData getLocalLOVData(String controlID)
	{
		// Each branch fills title, name and rows from a local query and puts the record's current
		// value in lovDefaultValuesList so the picker can preselect it.
		String strQuery = "";
		
		LOVData lovData = new LOVData();
		if(controlID.equals("EVT_STATUS"))
		{
			String strTitle = GenericUtility.getString("Status");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			
			String userOrgGroup = GenericUtility.getOrgGroup();
			String strUptStatus = "";

			// In edit mode the list holds statuses reachable from the record's EVT_UPDATESTATUS;
			// when creating, it holds statuses the user may insert with.
			boolean allStat = false;
			String user = "";
			if(Flags.WO_EDIT){
				strUptStatus = Utility.getSession().getR5Events().EVT_UPDATESTATUS;
			}
			allStat = !Flags.WO_EDIT;
			lovData.localLOVData = null;
			user = GenericUtility.getSessionUser().getId();
			
			if (allStat)
			{
				// For work requests only system code Q is offered and the third column is
				// uco_system; otherwise Q and R are offered with uco_rcode as the third column.
				if (Flags.WR)
				{
					strQuery = "SELECT uco_code Status, uco_desc, uco_system as Description "
					+"FROM r5ucodes WHERE uco_rentity = 'EVST' AND uco_rcode IN ('Q')"
					 +"AND uco_code IN (SELECT aut_statnew FROM r5auth WHERE aut_rentity='EVNT' AND aut_type='+' AND aut_status='-'"
					 +"AND ( aut_user="+sqlLiteral(user)+" OR (aut_group="+sqlLiteral(userOrgGroup)+" AND aut_user='*')))"
					+" AND uco_code NOT IN (SELECT aut_statnew FROM r5auth WHERE aut_rentity='EVNT' AND aut_type='-' "
					+"AND aut_status='-' AND (aut_user="+sqlLiteral(user)+" OR (aut_group="+sqlLiteral(userOrgGroup)+" AND aut_user='*')))"
					+" AND (EXISTS (SELECT 'x' FROM r5install WHERE ins_code = 'JTAUTH' AND UPPER( ins_desc ) NOT IN ( 'YES', '+' )) OR (EXISTS (SELECT 'x' FROM r5jobtypeauth"
					+" WHERE jta_jobtype = "+ sqlLiteral(mRecordValue.EVT_JOBTYPE)+ " AND jta_status = uco_code AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '+'))"

					+" OR (EXISTS (SELECT 'x' FROM r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(mRecordValue.EVT_JOBTYPE) 
					+ " AND jta_status = 'ALLSTATS' AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '+')"

					+ " AND NOT EXISTS (SELECT 'x' FROM r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(mRecordValue.EVT_JOBTYPE)+" "
					+ "AND jta_status = uco_code AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '-')) )";
				}
				else
				{
					strQuery = "SELECT uco_code Status, uco_desc, uco_rcode as Description FROM "
	                        +	"r5ucodes WHERE uco_rentity = 'EVST' AND uco_rcode in ('Q','R') "
	                        +	"AND uco_code IN (SELECT aut_statnew FROM r5auth WHERE "
	                        +	"aut_rentity='EVNT' AND aut_type='+' AND aut_status='-' AND ( aut_user="+sqlLiteral(user)+" "
	                        +	"OR (aut_group="+sqlLiteral(userOrgGroup)+" AND aut_user = '*'))) AND uco_code NOT IN "
	                        +	"(SELECT aut_statnew FROM r5auth WHERE aut_rentity='EVNT' AND aut_type='-' "
	                        +	"AND aut_status='-' AND (aut_user="+sqlLiteral(user)+" OR (aut_group="+sqlLiteral(userOrgGroup)+" AND aut_user='*'))) "
	                        +	"AND (EXISTS (SELECT 'x' FROM r5install WHERE ins_code = 'JTAUTH' AND "
	                        +	"UPPER( ins_desc ) NOT IN ( 'YES', '+' )) OR (EXISTS (SELECT 'x' FROM "
	                        +	"r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(mRecordValue.EVT_JOBTYPE)+" AND jta_status = uco_code "
	                        +	"AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '+')) OR (EXISTS "
	                        +	"(SELECT 'x' FROM r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(mRecordValue.EVT_JOBTYPE)+" "
	                        +	"AND jta_status = 'ALLSTATS' AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '+') AND "
	                        +	"NOT EXISTS (SELECT 'x' FROM r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(mRecordValue.EVT_JOBTYPE)+" "
	                        +	"AND jta_status = uco_code AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '-')))" ;
				}
			}
			else
			{
				// Edit mode: statuses granted from the current update status or from any status
				// ('*'), minus those denied, plus the current status itself so it stays
				// selectable. Because AND binds tighter than OR, the final filter excludes system
				// codes A and B even for the current status.
				strQuery = "select uco_code Status, uco_desc as Description, uco_rcode from r5ucodes where" +
					" uco_rentity = 'EVST' " +
					" and (uco_code in (select aut_statnew from r5auth where aut_rentity='EVNT'" +
					" and aut_type='+' and (aut_status ="+sqlLiteral(strUptStatus)+" or aut_status='*')" +
                    " and ( aut_user = "+sqlLiteral(user)+" or (aut_group = "+sqlLiteral(userOrgGroup)+" " +
                    " and aut_user = '*')))" +
					"  and uco_code not in (select aut_statnew from r5auth where   aut_rentity='EVNT'" +
					" and aut_type='-' and  (aut_status ="+sqlLiteral(strUptStatus)+" or aut_status='*')" +
                    " and  (aut_user = "+sqlLiteral(user)+" or (aut_group = "+sqlLiteral(userOrgGroup)+" " +
                    " and aut_user='*')))" +"  or uco_code ="+sqlLiteral(strUptStatus)+") and Uco_rcode not in ('A','B')";
			}
			lovData.localLOVData = (GridData)dbQueryHandler.getData(strQuery);
			String[] stringArray = {mRecordValue.EVT_STATUS};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_PRIORITY"))
		{
			String strTitle = GenericUtility.getString("Priority");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;

			strQuery = "Select uco_code as Priority, uco_desc as Description from r5ucodes where uco_rentity='JBPR' order by  uco_code";
			lovData.localLOVData = (GridData)dbQueryHandler.getData(strQuery);
			String[] stringArray = {mRecordValue.EVT_PRIORITY};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_INSPECTIONDIRECTION"))
		{
			String strTitle = GenericUtility.getString("Inspection Direction");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			
			// Inspection direction and flow both come from the FLOW codes, told apart by their
			// rcode INDI or PRFL.
			strQuery = "Select uco_code as InspectionDirection, uco_desc as Description from r5ucodes where uco_rentity='FLOW' and uco_rcode='INDI' order by  uco_code";
			lovData.localLOVData = (GridData)dbQueryHandler.getData(strQuery);
			String[] stringArray = {mRecordValue.EVT_INSPECTIONDIRECTION};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_FLOW"))
		{
			String strTitle = GenericUtility.getString("Flow");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			
			strQuery = "Select uco_code as InspectionDirection, uco_desc as Description from r5ucodes where uco_rentity='FLOW' and uco_rcode='PRFL' order by  uco_code";
			lovData.localLOVData = (GridData)dbQueryHandler.getData(strQuery);
			String[] stringArray = {mRecordValue.EVT_FLOW};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID!=null)
		{
			// Code-type UDFs take their rows from the screen configuration's picker query for
			// entity EVNT; lovName is set only for CODE and CODEDESC lookups.
			UserDefinedFields.UDF udf = setUDFData(controlID);
			if(udf.UDF_LOOKUPTYPE.equals("CODE") || udf.UDF_LOOKUPTYPE.equals("CODEDESC")){
				lovData.lovName = controlID;
			}
			lovData.lovTitle = udf.UDF_FIELDLABEL;
			List dataspyPickerQuery = mScreenConfig.userFields.getPickerQuery(controlID, "EVNT");
			GridData localLOVData = new GridData();
			localLOVData.fieldValues = dataspyPickerQuery;
			lovData.localLOVData = localLOVData;
		}
		return lovData;
		
	}
	
	/**
	 * Builds the pick-list definition for one field: grid, dataspy, query parameters, column
	 * titles and the record's current value as default. Fields resolved locally are handed to
	 * getLocalLOVData, and the result is stored in the session with setLovData before it is
	 * returned.
	 */
	@Override
	public LOVData getLOVDataSource(String controlID) 
	{
		LOVData lovData = new LOVData();
		
		// Every grid pick list starts at the same record position and asks for 50 rows.
		Integer lrecpos = Variables.REC_POS_LOV;

		// The equipment list is narrowed by the record's location, department and safety flag.
		if(controlID.equals("EVT_OBJECT"))
		{
			String strTitle = GenericUtility.getString("Equipment");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVOBJL_MOB";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.queryParameters.addOptionalParameter("param.wolocation",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_LOCATION),
					"text");
			lovData.queryParameters.addOptionalParameter("param.wolocationorg",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_LOCATION_ORG),
					"text");
			lovData.queryParameters.addOptionalParameter("param.department",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_MRC),
					"text");
			lovData.queryParameters.addOptionalParameter("param.safety",
					GenericUtility.stringToEAMBool(mRecordValue.EVT_SAFETY),
					"text");
			lovData.lovFields = GenericUtility.getString("Equipment")+";"+GenericUtility.getString("Description")+";"+GenericUtility.getString("Organization");
			lovData.lovKeyField = "equipmentcode;equipmentdesc";
			// This column order fixes the value[] indexes updateFieldValue reads for EVT_OBJECT: 3
			// department, 4 class, 5 class org, 6 type, 7 cost code, 9 meter unit, 10 category, 11
			// criticality, 12 and 13 default location and its org; index 8, equipsafety, is not
			// read there.
			lovData.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization;department;equipclass;equipclassorg;equipmenttype;equipcostcode;equipsafety;meteruom;category;criticality;defaultlocation;defaultlocationorg";
			lovData.lovFieldsVisible = "+;+;+";
			lovData.lovDataSpyID = "3176";
			lovData.lovIsManual = true;
			String[] stringArray = {mRecordValue.EVT_OBJECT};
			lovData.lovDefaultValuesList = stringArray;
			//for search by field 
			lovData.lovSearchByField = true;
			// Users can search the equipment code or description column, starting with the code at
			// index 0.
			ArrayList <String> lovSearchFields = new ArrayList<String>();
			lovSearchFields.add(strTitle);
			lovSearchFields.add(GenericUtility.getString("Description"));
			lovData.setLovSearchFields(lovSearchFields);
			lovData.lovDefaultSearchFieldIndex = 0;

			
		}
		else if(controlID.equals("EVT_MRC"))
		{
			String strTitle = GenericUtility.getString("Department");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVMRCS";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			// In disconnected mode departments are sorted by code explicitly.
			if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
				lovData.queryParameters.addSort("mrc_code", SortType.SortTypeAsc);
			}		
			lovData.lovFields = GenericUtility.getString("Department")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "department;des_text";
			lovData.lovFieldsID = "department;des_text";
			lovData.lovFieldsVisible = "+;+";
			lovData.lovDataSpyID = "36";
			String[] stringArray = {mRecordValue.EVT_MRC};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_JOBTYPE"))
		{
			String strTitle = GenericUtility.getString("Type");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "WCWOTYPE";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.organization",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.lovFields = GenericUtility.getString("Type")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "WOTYPE;DESCRIPTION";
			lovData.lovFieldsID = "WOTYPE;DESCRIPTION";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "3429";
			String[] stringArray = {mRecordValue.EVT_JOBTYPE};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_LOCATION"))
		{
			String strTitle = GenericUtility.getString("Location");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVOBJL_MOB";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objectrtype",
					"L",
					"text");
			lovData.queryParameters.addOptionalParameter("param.department",
					mRecordValue.EVT_MRC,
					"text");
			lovData.queryParameters.addOptionalParameter("param.safety",
					GenericUtility.stringToEAMBool(mRecordValue.EVT_SAFETY),
					"text");
			lovData.lovFields = GenericUtility.getString("Location")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "equipmentcode;equipmentdesc";
			// updateFieldValue sets EVT_SAFETY to "true" when value[3], equipsafety, is "+".
			lovData.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization;equipsafety";
			lovData.lovFieldsVisible = "+;+;-;-";
			lovData.lovDataSpyID = "3176";
			String[] stringArray = {mRecordValue.EVT_LOCATION};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_CLASS"))
		{
			String strTitle = GenericUtility.getString("Class");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVCLAS";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("parameter.rentity",
					"EVNT",
					"text");
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.lovFields = GenericUtility.getString("Class")+";"+GenericUtility.getString("Description")+";"+GenericUtility.getString("Organization");
			lovData.lovKeyField = "class;des_text";
			lovData.lovFieldsID = "class;des_text;classorganization";
			lovData.lovFieldsVisible = "+;+;+";
			lovData.lovDataSpyID = "44";
			String[] stringArray = {mRecordValue.EVT_CLASS,"continue",mRecordValue.EVT_CLASS_ORG};
					
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_STANDWORK"))
		{
			String strTitle = GenericUtility.getString("Standard WO");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVSTANDWOREP";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "WSJOBS";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.queryParameters.addOptionalParameter("param.equipclass",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS),
					"text");
			lovData.queryParameters.addOptionalParameter("param.equipclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG),
					"text");
			lovData.queryParameters.addOptionalParameter("param.category",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CATEGORY),
					"text");
			lovData.queryParameters.addOptionalParameter("param.problemcode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_REQM),
					"text");
			lovData.queryParameters.addOptionalParameter("param.description",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_DESC),
					"text");
			lovData.queryParameters.addOptionalParameter("param.woclass",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_CLASS),
					"text");
			lovData.queryParameters.addOptionalParameter("param.woclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_CLASS_ORG),
					"text");
			// Standard WOs are filtered by the equipment class and category, the problem code,
			// description, WO class and the job type's system code from getrJobType.
			lovData.queryParameters.addOptionalParameter("param.rjobtype",getrJobType(mRecordValue.EVT_JOBTYPE),"text");
			
			lovData.queryParameters.addOptionalParameter("param.group",GenericUtility.getSessionUser().getGrp(),"text");
			// "display" when creating and "view" when editing; the parent WO list uses the same
			// mapping.
			String pageMode = !Flags.WO_EDIT ? "display" : "view";
			lovData.queryParameters.addOptionalParameter("param.pagemode", pageMode, "text");
			String userGroup = Utility.getSession().getLogInUser() != null ? Utility.getSession().getLogInUser().getGrp() : "";
			lovData.queryParameters.addOptionalParameter("param.group", userGroup, "text");
			lovData.lovFields = GenericUtility.getString("Standard WO")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "standardwo;standardwodesc";
			// updateFieldValue copies from these indexes: 2 problem code, 3 and 4 WO class and
			// org, 5 duration, 6 and 7 job type and description, 8 and 9 priority and description,
			// and 10 into EVT_DESC.
			lovData.lovFieldsID = "standardwo;standardwodesc;problemcode;woclass;woclassorganization;stwoduration;workordertype;workordertypedrption;priority;prioritydrption;stwodription;";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "1304";
			String[] stringArray = {mRecordValue.EVT_STANDWORK};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_COSTCODE"))
		{
			String strTitle = GenericUtility.getString("Cost Code");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVCSTC";
			lovData.lovGridType = "LOV";	
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.lovFields = GenericUtility.getString("Cost Code")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "costcode;des_text";
			lovData.lovFieldsID = "costcode;des_text";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "38";
			String[] stringArray = {mRecordValue.EVT_COSTCODE};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_ORIGIN"))
		{
			String strTitle = GenericUtility.getString("Assigned To");
			
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			// Origin and assigned person share the LVPERS grid and dataspy and differ only in
			// title and target field.
			lovData.lovGridName = "LVPERS";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.lovFields = GenericUtility.getString("Reported By")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "PERSONCODE;description";
			lovData.lovFieldsID = "PERSONCODE;description";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "42";
			String[] stringArray = {mRecordValue.EVT_ORIGIN};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_PERSON"))
		{
			String strTitle = GenericUtility.getString("Assigned To");
			
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVPERS";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			lovData.lovFields = GenericUtility.getString("Assigned To")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "PERSONCODE;description";
			lovData.lovFieldsID = "PERSONCODE;description";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "42";
			String[] stringArray = {mRecordValue.EVT_PERSON};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_PARENT"))
		{
			String strTitle = GenericUtility.getString("Parent WO");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVPARENTWO";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("control.org",
					GenericUtility.getSessionUser().getLoginOrg(),
					"text");
			
			// Only in edit mode is the record's own number sent; when creating, the parameter is
			// blank.
			String eventNo = "";
			if(Flags.WO_EDIT){
				eventNo = GenericUtility.getstrfromstrField(mRecordValue.EVT_CODE);
			}
			lovData.queryParameters.addOptionalParameter("param.eventno",
					eventNo,
					"text");
			String pageMode = !Flags.WO_EDIT ? "display" : "view";
			lovData.queryParameters.addOptionalParameter("param.pagemode", pageMode, "text");
			lovData.lovFields = GenericUtility.getString("Parent WO")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "parentwo;parentwodesc";
			lovData.lovFieldsID =  "parentwo;parentwodesc";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "92";
			String[] stringArray = {mRecordValue.EVT_PARENT};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_REQM"))
		{
			String strTitle = GenericUtility.getString("Problem Code");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";			
			lovData.lovGridName = "LVRECO";
			// In disconnected mode, when the feature check for 12.2 fails, an alternative grid
			// name is used; the failure, cause and action lists switch the same way.
			if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && ! GenericUtility.enableFeatureForVersion("12.2")){
				lovData.lovGridName = "LVRECO_PRE122";
			}
			
			lovData.lovGridType = "LOV";	
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("parameter.language",
					SessionData.getInstance().getLogInUser().getLang(),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objclass",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG),
					"text");
			// Each list in this code chain passes param.clgroup as HIERARCHY or OFF, and each
			// later list adds the codes chosen above it: failure adds the problem code, cause adds
			// failure, and action adds cause.
			if(GenericUtility.getOrganizationsOption(const_CLGROUP).equals(const_HIERARCHY))
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						const_HIERARCHY,
						"text");
			}
			else 
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						"OFF",
						"text");
			}
			lovData.queryParameters.addOptionalParameter("parameter.equipment",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT),
					"text");
			lovData.queryParameters.addOptionalParameter("parameter.equipmentorg",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT_ORG),
					"text");
			lovData.queryParameters.addOptionalParameter("param.category",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CATEGORY),
					"text");
			
			lovData.lovFields = GenericUtility.getString("Problem Code")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "problemcode;description";
			lovData.lovFieldsID = "problemcode;description";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "29";
			String[] stringArray = {mRecordValue.EVT_REQM};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_FAILURE"))
		{
			String strTitle = GenericUtility.getString("Failure Code");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";			
			lovData.lovGridName = "LVFAILURE";
			if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && ! GenericUtility.enableFeatureForVersion("12.2")){
				lovData.lovGridName = "LVFAILURE_PRE122";
			}
			lovData.lovGridType = "LOV";	
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("parameter.language",
					SessionData.getInstance().getLogInUser().getLang(),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objclass",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG),
					"text");
			if(GenericUtility.getOrganizationsOption(const_CLGROUP).equals(const_HIERARCHY))
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						const_HIERARCHY,
						"text");
			}
			else
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						"OFF",
						"text");
			}
			lovData.queryParameters.addOptionalParameter("parameter.equipment",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT),
					"text");
			lovData.queryParameters.addOptionalParameter("parameter.equipmentorg",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT_ORG),
					"text");
			lovData.queryParameters.addOptionalParameter("param.problemcode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_REQM),
					"text");
			lovData.queryParameters.addOptionalParameter("param.category",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CATEGORY),
					"text");
			lovData.lovFields = GenericUtility.getString("Failure Code")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "failurecode;failuredesc";
			lovData.lovFieldsID = "failurecode;failuredesc";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "102";
			String[] stringArray = {mRecordValue.EVT_FAILURE};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_CAUSE"))
		{
			String strTitle = GenericUtility.getString("Cause Code");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";			
			lovData.lovGridName = "LVCAUSE";
			if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && ! GenericUtility.enableFeatureForVersion("12.2")){
				lovData.lovGridName = "LVCAUSE_PRE122";
			}
			lovData.lovGridType = "LOV";	
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("parameter.language",
					SessionData.getInstance().getLogInUser().getLang(),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objclass",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG),
					"text");
			if(GenericUtility.getOrganizationsOption(const_CLGROUP).equals(const_HIERARCHY))
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						const_HIERARCHY,
						"text");
			}
			else
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						"OFF",
						"text");
			}
			lovData.queryParameters.addOptionalParameter("parameter.equipment",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT),
					"text");
			lovData.queryParameters.addOptionalParameter("parameter.equipmentorg",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT_ORG),
					"text");
			lovData.queryParameters.addOptionalParameter("param.problemcode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_REQM),
					"text");
			lovData.queryParameters.addOptionalParameter("param.failurecode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_FAILURE),
					"text");
			lovData.queryParameters.addOptionalParameter("param.category",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CATEGORY),
					"text");
			lovData.lovFields = GenericUtility.getString("Cause Code")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "causecode;causedesc";
			lovData.lovFieldsID = "causecode;causedesc";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "103";
			String[] stringArray = {mRecordValue.EVT_CAUSE};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_ACTION"))
		{
			String strTitle = GenericUtility.getString("Action Code");
			lovData.lovName = controlID;
			lovData.lovTitle = strTitle;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";			
			lovData.lovGridName = "LVACTION";
			if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && ! GenericUtility.enableFeatureForVersion("12.2")){
				lovData.lovGridName = "LVACTION_PRE122";
			}
			lovData.lovGridType = "LOV";	
			lovData.lovUserFunction = "";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			lovData.queryParameters.addOptionalParameter("parameter.language",
					SessionData.getInstance().getLogInUser().getLang(),
					"text");			
			lovData.queryParameters.addOptionalParameter("param.objclass",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS),
					"text");
			lovData.queryParameters.addOptionalParameter("param.objclassorg",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CLASS_ORG),
					"text");
			if(GenericUtility.getOrganizationsOption(const_CLGROUP).equals(const_HIERARCHY))
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						const_HIERARCHY,
						"text");
			}
			else
			{
				lovData.queryParameters.addOptionalParameter("param.clgroup",
						"OFF",
						"text");
			}
			lovData.queryParameters.addOptionalParameter("parameter.equipment",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT),
					"text");
			lovData.queryParameters.addOptionalParameter("parameter.equipmentorg",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT_ORG),
					"text");
			lovData.queryParameters.addOptionalParameter("param.problemcode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_REQM),
					"text");
			lovData.queryParameters.addOptionalParameter("param.failurecode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_FAILURE),
					"text");
			lovData.queryParameters.addOptionalParameter("param.causecode",
					GenericUtility.getstrfromstrField(mRecordValue.EVT_CAUSE),
					"text");
			lovData.queryParameters.addOptionalParameter("param.category",
					GenericUtility.getstrfromstrField(mRecordValue.OBJ_CATEGORY),
					"text");
			lovData.lovFields = GenericUtility.getString("Action Code")+";"+GenericUtility.getString("Description");
			lovData.lovKeyField = "actioncode;actiondesc";
			lovData.lovFieldsID = "actioncode;actiondesc";
			lovData.lovFieldsVisible = "+;+";			
			lovData.lovDataSpyID = "104";
			String[] stringArray = {mRecordValue.EVT_ACTION};
			lovData.lovDefaultValuesList = stringArray;
		}
		else if(controlID.equals("EVT_STATUS") || controlID.equals("EVT_PRIORITY") || controlID.equals("EVT_INSPECTIONDIRECTION") || controlID.equals("EVT_FLOW"))
		{
			// These four fields are read from the local database instead of a server grid.
			lovData = getLocalLOVData(controlID);
		}
		else if(controlID.equals("EVT_FROMPOINT") || controlID.equals("EVT_TOPOINT"))
		{
			// From and to points share one grid, told apart by param.pointtype F or T, and both
			// are filtered by the record's equipment; lovNumberFieldName names the numeric column.
			String strTitle = "";
			lovData.lovName = controlID;
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVLRFPOINT";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction = "WSJOBS";
			lovData.lovRecPos = Integer.toString(lrecpos);
			lovData.lovRecRet = "50";
			if(controlID.equals("EVT_FROMPOINT")){
				lovData.lovNumberFieldName = "frompoint";
				strTitle = GenericUtility.getString("From Point");
				lovData.queryParameters.addOptionalParameter("param.pointtype","F","text");
				lovData.lovTitle = GenericUtility.getString("From Point");
				lovData.lovKeyField = "frompoint";
				lovData.lovFieldsID = "frompoint;refdesc;georef";
				String[] stringArray = {mRecordValue.EVT_FROMPOINT};
				lovData.lovDefaultValuesList = stringArray;
			}else{
				lovData.lovNumberFieldName = "topoint";
				strTitle = GenericUtility.getString("To Point");
				lovData.queryParameters.addOptionalParameter("param.pointtype","T","text");
				lovData.lovTitle = GenericUtility.getString("To Point");
				lovData.lovKeyField = "topoint";
				lovData.lovFieldsID = "topoint;refdesc;georef";
				String[] stringArray = {mRecordValue.EVT_TOPOINT};
				lovData.lovDefaultValuesList = stringArray;
			}
			lovData.queryParameters.addOptionalParameter("param.obj_code",GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT),"text");
			lovData.queryParameters.addOptionalParameter("param.obj_org",GenericUtility.getstrfromstrField(mRecordValue.EVT_OBJECT_ORG),"text");
			
			lovData.lovFields = strTitle+";"+GenericUtility.getString("Ref Description")+";"+GenericUtility.getString("Geographical Ref");
			lovData.lovFieldsVisible = "+;+;+";
			lovData.lovDataSpyID = "3633";
		}
		else
		{
			// Other IDs are tried as class custom fields first, then as UDFs: RENT lookups use the
			// UDF's own list, CODE and CODEDESC use the local one. For other lookup types the
			// empty LOVData built at the top is returned with only its default value set.
			ArrayList<CustomField> customFields = mRecordValue.EVT_CUSTOMFIELDS;
			Integer customFieldIndex = CustomFields.getCustomFieldIndex(customFields, controlID);
			
			if(customFieldIndex != null){
				CustomField customField = customFields.get(customFieldIndex);
				lovData = customField.getLOVData();
			}
			else if(mScreenConfig.userFields != null)
			{
				if(controlID != null)
				{					
					UserDefinedFields.UDF udf = setUDFData(controlID);
					if(udf.UDF_LOOKUPTYPE.equals("RENT")){
						lovData = mScreenConfig.userFields.getLOVDataForUDF(udf);
					}
					else if (udf.UDF_LOOKUPTYPE.equals("CODE") ||udf.UDF_LOOKUPTYPE.equals("CODEDESC"))
					{
						lovData = getLocalLOVData(controlID);
					}
					String[] stringArray = {(String)mRecordValue.additionalFields.get(controlID)};
					lovData.lovDefaultValuesList = stringArray;
		    	}
			}
		}
		// Kept in the session as the active pick-list definition.
		Utility.getSession().setLovData(lovData);
		
		return lovData;
	}
	
	/**
	 * Applies a value chosen in the UI. value[0] is the code, and further elements follow the pick
	 * list's lovFieldsID order. Most text fields turn blank input into null, some choices cascade
	 * into other fields or start server lookups, and every call ends with refreshRecordView.
	 */
	@Override
	public void updateFieldValue(String field, String[] value) 
	{		
		if(field.equals("EVT_CODE"))
		{
			mRecordValue.EVT_CODE = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_CODE))
				mRecordValue.EVT_CODE = null;
		}
		else if(field.equals("EVT_DESC"))
		{
			mRecordValue.EVT_DESC = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_DESC))
				mRecordValue.EVT_DESC = null;
		}
		else if(field.equals("EVT_ORG")){
			
			mRecordValue.EVT_ORG = value[0];
			mRecordValue.EVT_ORG_DESC = value[1];
			
		}
		else if(field.equals("EVT_OBJECT"))
		{
			// In edit mode the loaded equipment is remembered on its first change, so
			// isEquipUpdated can compare the final choice with it; later edits don't overwrite it.
			if(Flags.WO_EDIT && (prevEquipment == null))
				prevEquipment = mRecordValue.EVT_OBJECT;
			mRecordValue.EVT_OBJECT = value[0];
			if(!GenericUtility.isStringBlank(mRecordValue.EVT_OBJECT)){
				mRecordValue.EVT_OBJECT_DESC = value[1];
				mRecordValue.EVT_OBJECT_ORG = value[2];
				// Starts the LVOBJL_MOB lookup once code and org are set. Its response in
				// QueryOnComplete overwrites these fields from the server row, adds warranty and
				// CGMP, then requests the location and linear details.
				getEquipmentWarranty();
				mRecordValue.EVT_MRC = value[3];
				mRecordValue.OBJ_CLASS = value[4];
				mRecordValue.OBJ_CLASS_ORG = value[5];
				mRecordValue.OBJ_OBTYPE = value[6];
				mRecordValue.EVT_COSTCODE = value[7];
				mRecordValue.EVT_METUOM = value[9];
				mRecordValue.OBJ_CATEGORY = value[10];
				mRecordValue.EVT_OBJCRITICALITY = value[11];
				mRecordValue.EVT_LOCATION = value[12];
				mRecordValue.EVT_LOCATION_ORG = value[13];
			
			}
			else{
				// Clearing the equipment copies the dependent values exactly as passed, with no
				// lookup.
				mRecordValue.EVT_OBJECT = value[0];
				mRecordValue.EVT_OBJECT_DESC = value[1];
				mRecordValue.EVT_OBJECT_ORG = value[2];
				mRecordValue.EVT_MRC = value[3];
				mRecordValue.OBJ_CLASS = value[4];
				mRecordValue.OBJ_CLASS_ORG = value[5];
				mRecordValue.OBJ_OBTYPE = value[6];
				mRecordValue.EVT_COSTCODE = value[7];
				mRecordValue.EVT_METUOM = value[9];
				mRecordValue.OBJ_CATEGORY = value[10];
				mRecordValue.EVT_OBJCRITICALITY = value[11];
				mRecordValue.EVT_LOCATION = value[12];
				mRecordValue.EVT_LOCATION_ORG = value[13];
			}
		}
		else if(field.equals("EVT_STATUS"))
		{
			String strNewStatus;
			strNewStatus = value[0];
			// The comparison runs before EVT_STATUS is overwritten, so only a real change to a
			// non-blank status refetches CGMP.
			if(!GenericUtility.isStringBlank(strNewStatus) && (!strNewStatus.equals(mRecordValue.EVT_STATUS)) ){
				getEquipmentCGMP();
			}
			mRecordValue.EVT_STATUS_DESC = value[1];
			mRecordValue.EVT_STATUS = value[0];
			mRecordValue.EVT_RSTATUS = value[2];
			// A status of system code Q clears and locks Standard WO and Parent WO; any other code
			// unlocks them.
			if(mRecordValue.EVT_RSTATUS != null && mRecordValue.EVT_RSTATUS.equals("Q")){
				mRecordValue.EVT_STANDWORK = null;
				mRecordValue.EVT_PARENT = null;
				setFieldReadonly("EVT_STANDWORK", true);
				setFieldReadonly("EVT_PARENT", true);
			}else{
				setFieldReadonly("EVT_STANDWORK", false);
				setFieldReadonly("EVT_PARENT", false);
			}
		}
		else if(field.equals("EVT_MRC"))
		{
			mRecordValue.EVT_MRC = value[0];
			mRecordValue.EVT_MRC_DESC = value[1];
		}
		else if(field.equals("EVT_JOBTYPE"))
		{
			mRecordValue.EVT_JOBTYPE = value[0];	
			mRecordValue.EVT_JOBTYPE_DESC = value[1];
			// When creating, a job type whose authorization does not cover the current status
			// clears the status so the user must pick again. Example: type T, status S, and
			// neither an insert grant for (T,S) nor an ALLSTATS grant leaves the status empty.
			if(!GenericUtility.isStringBlank(mRecordValue.EVT_JOBTYPE_DESC) && (Boolean.valueOf(!Flags.WO_EDIT) ) && (Boolean.valueOf(!validateJTAuthStatusForType(mRecordValue.EVT_JOBTYPE, mRecordValue.EVT_STATUS)))){
				mRecordValue.EVT_STATUS_DESC = null;	
				mRecordValue.EVT_STATUS = null;
				mRecordValue.EVT_RSTATUS = null;
			}
		}		
		else if(field.equals("EVT_LOCATION"))
		{
			mRecordValue.EVT_LOCATION = value[0];
			if(!GenericUtility.isStringBlank(mRecordValue.EVT_LOCATION)){
				mRecordValue.EVT_LOCATION_DESC = value[1];
				mRecordValue.EVT_LOCATION_ORG = value[2];
				if(!GenericUtility.isStringBlank(value[3]) && value[3].equals("+")){
					mRecordValue.EVT_SAFETY = "true";
				}else{
					mRecordValue.EVT_SAFETY = "false";
				}
			}else{
				mRecordValue.EVT_LOCATION_DESC = value[1];
				mRecordValue.EVT_LOCATION_ORG = value[2];
			}
		}
		else if(field.equals("EVT_CLASS"))
		{
			String oldClass = mRecordValue.EVT_CLASS;
			mRecordValue.EVT_CLASS = value[0]; 
			mRecordValue.EVT_CLASS_DESC = value[1];	
			mRecordValue.EVT_CLASS_ORG = value[2];
			// Only a real class change records OLDCLASS and reloads the class's custom fields; the
			// GetCustomFields response then carries over values of fields that still exist.
			if(Boolean.valueOf(!GenericUtility.isStringEqual(oldClass , mRecordValue.EVT_CLASS))){
				mRecordValue.additionalFields.put("OLDCLASS", oldClass);
				getWorkOrderCustomFields(false);
			}
		}
		else if(field.equals("EVT_COSTCODE"))
		{
			mRecordValue.EVT_COSTCODE = value[0];	
			mRecordValue.EVT_COSTCODE_DESC = value[1];
		}
		else if(field.equals("EVT_ORIGIN"))
		{
			mRecordValue.EVT_ORIGIN = value[0];	
			mRecordValue.EVT_ORIGIN_DESC = value[1];
		}
		else if(field.equals("EVT_PERSON"))
		{
			mRecordValue.EVT_PERSON = value[0];	
			mRecordValue.EVT_PERSON_DESC = value[1];
		}
		else if(field.equals("EVT_STANDWORK"))
		{
			// remember the original Standard WO until a change has been flagged
			if(!GenericUtility.isStringEqual(mOldStandardWO, mRecordValue.EVT_STANDWORK) && !mIsStandardWOChanged){
				mOldStandardWO = mRecordValue.EVT_STANDWORK;
			}
			mRecordValue.EVT_STANDWORK = value[0];
			// Example: loaded with A, the user picks B, so mOldStandardWO becomes A and the flag
			// turns on. Picking A again later leaves the flag on, because mOldStandardWO stops
			// moving once the flag is set and stays so until the flag is cleared.
			if(!GenericUtility.isStringEqual(mRecordValue.EVT_STANDWORK, mOldStandardWO)){
				setIsStandardWOChanged(true);
			}
			
			// A blank Standard WO leaves description, codes, class, job type and priority as they
			// were.
			if(!GenericUtility.isStringBlank(mRecordValue.EVT_STANDWORK)){
				mRecordValue.EVT_DESC = value[10];//Standard WO Desc
				mRecordValue.EVT_REQM = value[2];//problem Code
				mRecordValue.EVT_CLASS = value[3];//WO Class
				mRecordValue.EVT_CLASS_ORG = value[4]; //WO Class Org
				mRecordValue.EVT_STANDARDWODURATION = value[5];//Standard WO Duration
				mRecordValue.EVT_JOBTYPE = value[6]; //Job Type
				mRecordValue.EVT_JOBTYPE_DESC = value[7];//Job Type Desc
				mRecordValue.EVT_PRIORITY = value[8];//priority   
				mRecordValue.EVT_PRIORITY_DESC = value[9];//priority Desc
			}
			
			// Recomputes the due date from the new duration.
			calculateStartEndDate();
		}
		else if(field.equals("EVT_PARENT"))
		{
			mRecordValue.EVT_PARENT = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_PARENT))
				mRecordValue.EVT_PARENT = null;
		}
		else if(field.equals("EVT_SAFETY"))
		{
			mRecordValue.EVT_SAFETY = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_SAFETY))
				mRecordValue.EVT_SAFETY = null;
		}
		else if(field.equals("EVT_WARRANTY"))
		{
			mRecordValue.EVT_WARRANTY = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_WARRANTY))
				mRecordValue.EVT_WARRANTY = null;
		}
		else if(field.equals("EVT_REQM"))
		{
			mRecordValue.EVT_REQM = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_REQM))
				mRecordValue.EVT_REQM = null;
			if(const_HIERARCHY.equals(GenericUtility.getOrganizationsOption(const_CLGROUP)))
			{
				mRecordValue.EVT_FAILURE = null;
				mRecordValue.EVT_FAILURE_DESC = null;
				mRecordValue.EVT_CAUSE = null;
				mRecordValue.EVT_CAUSE_DESC = null;
				mRecordValue.EVT_ACTION = null;
				mRecordValue.EVT_ACTION_DESC = null;
			}	
		}
		else if(field.equals("EVT_OBJCRITICALITY"))
		{
			mRecordValue.EVT_OBJCRITICALITY = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_OBJCRITICALITY))
				mRecordValue.EVT_OBJCRITICALITY = null;
		}
		else if(field.equals("EVT_METUOM"))
		{
			mRecordValue.EVT_METUOM = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_METUOM))
				mRecordValue.EVT_METUOM = null;
		}
		else if(field.equals("EVT_TARGET"))
		{
			// Moving an existing target date shifts the due date by the difference through
			// calculateEndDate, while a first target date also becomes the due date. Example: a
			// target moved by three days gives 259200, which calculateEndDate turns into 3 days.
			long dateDiff = 0; 
			if(!GenericUtility.isStringBlank(value[0])){
				Date targetDt = GenericUtility.getStr_Dt(value[0]);
				if(mRecordValue.EVT_TARGET != null){
					dateDiff = GenericUtility.DiffInDate(GenericUtility.getDateOnly(mRecordValue.EVT_TARGET), targetDt);
					mRecordValue.EVT_TARGET = targetDt;
					calculateEndDate(dateDiff);
				}else{
					mRecordValue.EVT_TARGET = targetDt;
					mRecordValue.EVT_DUE  = targetDt;
				}
			}
			else
				mRecordValue.EVT_TARGET = null;
		}
		else if(field.equals("EVT_DUE"))
		{
			if(!GenericUtility.isStringBlank(value[0])){
				Date endDt = GenericUtility.getStr_Dt(value[0]);
				mRecordValue.EVT_DUE = endDt;
				// Pulls the target back to the new due date if that date now falls before it.
				calculateStartDate();
			}
			else
				mRecordValue.EVT_DUE = null;
		}
		else if(field.equals("EVT_REPORTED"))
		{
			if(!GenericUtility.isStringBlank(value[0]))
				mRecordValue.EVT_REPORTED= GenericUtility.getStr_DtTime(value[0]);
			else
				mRecordValue.EVT_REPORTED = null;
		}
		else if(field.equals("EVT_PRIORITY"))
		{
			mRecordValue.EVT_PRIORITY = value[0];	
			mRecordValue.EVT_PRIORITY_DESC = value[1];
		}
		else if(field.equals("EVT_CLOSECOMMENT"))
		{
			mRecordValue.EVT_CLOSECOMMENT = value[0];	
			if(GenericUtility.isStringBlank(mRecordValue.EVT_CLOSECOMMENT))
				mRecordValue.EVT_CLOSECOMMENT = null;
		}
		else if(field.equals("EVT_CAUSE"))
		{
			mRecordValue.EVT_CAUSE = value[0];	
			mRecordValue.EVT_CAUSE_DESC = value[1];	
			if(GenericUtility.isStringBlank(mRecordValue.EVT_CAUSE))
			{
				mRecordValue.EVT_CAUSE = null;	
				mRecordValue.EVT_CAUSE_DESC = null;	
			}
			if(const_HIERARCHY.equals(GenericUtility.getOrganizationsOption(const_CLGROUP)))
			{
				mRecordValue.EVT_ACTION = null;
				mRecordValue.EVT_ACTION_DESC = null;
			}
		}
		else if(field.equals("EVT_FAILURE"))
		{
			mRecordValue.EVT_FAILURE = value[0];	
			mRecordValue.EVT_FAILURE_DESC = value[1];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_FAILURE))
			{
				mRecordValue.EVT_FAILURE = null;	
				mRecordValue.EVT_FAILURE_DESC = null;	
			}
			if(const_HIERARCHY.equals(GenericUtility.getOrganizationsOption(const_CLGROUP)))
			{
				mRecordValue.EVT_CAUSE = null;
				mRecordValue.EVT_CAUSE_DESC = null;
				mRecordValue.EVT_ACTION = null;
				mRecordValue.EVT_ACTION_DESC = null;
			}
		}
		else if(field.equals("EVT_FAILUREUSAGE"))
		{
			
			// Blank text clears the value; Double.parseDouble throws on non-numeric text.
			mRecordValue.EVT_FAILUREUSAGE = GenericUtility.isStringBlank(value[0]) ? null : Double.parseDouble(value[0]);
		}
		else if(field.equals("EVT_ACTION"))
		{
			mRecordValue.EVT_ACTION = value[0];	
			mRecordValue.EVT_ACTION_DESC = value[1];	
		}
		else if(field.equals("EVT_PPM"))
		{
			mRecordValue.EVT_PPM = value[0];	
		}
		else if(field.equals("EVT_DOWNTIME"))
		{
			// Same rule as failure usage: blank clears, otherwise the text is parsed as a double.
			mRecordValue.EVT_DOWNTIME = GenericUtility.isStringBlank(value[0]) ? null : Double.parseDouble(value[0]);
		}
		else if(field.equals("EVT_DOWNTIMEHRS"))
		{
			mRecordValue.EVT_DOWNTIMEHRS = GenericUtility.isStringBlank(value[0]) ? null : Double.parseDouble(value[0]);
		}
		else if(field.equals("EVT_START"))
		{
			if(!GenericUtility.isStringBlank(value[0])){
				Date startDt = GenericUtility.getStr_DtTime(value[0]);
				// A date rejected by validateStartDate is not stored; the message is shown and the
				// previous start stays.
				if(validateStartDate(startDt)){
					mRecordValue.EVT_START = startDt;
				}
			}
			else{
				mRecordValue.EVT_START = null;
			}
		}
		else if(field.equals("EVT_COMPLETED"))
		{
			if(!GenericUtility.isStringBlank(value[0])){
				Date completedDt = GenericUtility.getStr_DtTime(value[0]);
				// A rejected completion date is not stored; validateCompleteDate has already shown
				// why.
				if(validateCompleteDate(completedDt)){
					mRecordValue.EVT_COMPLETED = completedDt;
				}
			}
			else
			{mRecordValue.EVT_COMPLETED = null;}
		}
		else if(field.equals("EVT_FROMPOINT")){
			mRecordValue.EVT_FROMPOINT = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_FROMPOINT)){
				mRecordValue.EVT_FROMPOINT = null;
				mRecordValue.EVT_FROMPOINT_UPLOAD = null;
				mRecordValue.EVT_FROMREFDESC = null;
				mRecordValue.EVT_FROMGEOREF = null;
			}
			else{
				// The point is stored as a number for upload and rewritten in its Double form, so
				// "5" becomes 5.0 and the text "5.0".
				mRecordValue.EVT_FROMPOINT_UPLOAD = Double.parseDouble(mRecordValue.EVT_FROMPOINT);
				mRecordValue.EVT_FROMPOINT = mRecordValue.EVT_FROMPOINT_UPLOAD.toString();
				// Reference description and geographic reference come from the refdesc and georef
				// pick-list columns and are copied only when at least one is non-blank, so a typed
				// point keeps the previous ones.
				if(value.length>1 && (!GenericUtility.isStringBlank(value[1]) || !GenericUtility.isStringBlank(value[2]))){
					mRecordValue.EVT_FROMREFDESC = value[1];  
					mRecordValue.EVT_FROMGEOREF = value[2];
				}
			}
		}
		else if(field.equals("EVT_FROMREFDESC")){
			mRecordValue.EVT_FROMREFDESC = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_FROMREFDESC))
				mRecordValue.EVT_FROMREFDESC = null;
		}
		else if(field.equals("EVT_FROMGEOREF")){
			mRecordValue.EVT_FROMGEOREF = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_FROMGEOREF))
				mRecordValue.EVT_FROMGEOREF = null;
		}
		else if(field.equals("EVT_TOPOINT")){
			mRecordValue.EVT_TOPOINT = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_TOPOINT)){
				mRecordValue.EVT_TOPOINT = null;
				mRecordValue.EVT_TOPOINT_UPLOAD = null;
				mRecordValue.EVT_TOREFDESC = null;
				mRecordValue.EVT_TOGEOREF = null;
			}
			else{
				mRecordValue.EVT_TOPOINT_UPLOAD = Double.parseDouble(mRecordValue.EVT_TOPOINT);
				mRecordValue.EVT_TOPOINT = mRecordValue.EVT_TOPOINT_UPLOAD.toString();
				if(value.length>1 && (!GenericUtility.isStringBlank(value[1]) || !GenericUtility.isStringBlank(value[2]))){
					mRecordValue.EVT_TOREFDESC = value[1];
					mRecordValue.EVT_TOGEOREF = value[2];
				}
			}
		}
		else if(field.equals("EVT_TOREFDESC")){
			mRecordValue.EVT_TOREFDESC = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_TOREFDESC))
				mRecordValue.EVT_TOREFDESC = null;
		}
		else if(field.equals("EVT_TOGEOREF")){
			mRecordValue.EVT_TOGEOREF = value[0];
			if(GenericUtility.isStringBlank(mRecordValue.EVT_TOGEOREF))
				mRecordValue.EVT_TOGEOREF = null;
		}
		else if(field.equals("EVT_FLOW")){
			mRecordValue.EVT_FLOW = value[0];
			mRecordValue.EVT_FLOW_DESC = value[1];
		}
		else if(field.equals("EVT_INSPECTIONDIRECTION")){
			mRecordValue.EVT_INSPECTIONDIRECTION = value[0];
			mRecordValue.EVT_INSPECTIONDIRECTION_DESC = value[1];
		}
		else
		{			
			// Remaining fields are class custom fields, replaced in place by index, or UDFs
			// handled by setUdfValues; an unknown field with no UDF configuration changes nothing.
			ArrayList<CustomField> customFields = mRecordValue.EVT_CUSTOMFIELDS;
			Integer customFieldIndex = CustomFields.getCustomFieldIndex(customFields, field);
								
			if(customFieldIndex != null)
			{
				CustomField customField = customFields.get(customFieldIndex);
				customField.setCustomFieldValue(value[0], false);
				mRecordValue.EVT_CUSTOMFIELDS.set(customFieldIndex, customField);
			}
			else if(mScreenConfig.userFields != null)
			{
				setUdfValues(field, value);
			}
		}
		// Redraws after every edit so cascaded changes show too.
		refreshRecordView();
	}
	/**
	 * Setup UDF value
	 *
	 */
	
	public void setUdfValues(String controlID, String[] value){
		// Stores the value in additionalFields under the control ID, parsing date UDFs to a Date
		// (date only or date and time by UDF type). Blank input stores null under the key instead
		// of removing it, and an ID without a UDF definition changes nothing.
		UserDefinedFields.UDF udf = setUDFData(controlID);
		
		if(udf == null){
			return;
		}
		
		if(udf.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate)){
			if(!GenericUtility.isStringBlank(value[0]))
				mRecordValue.additionalFields.put(controlID, GenericUtility.getStr_Dt(value[0]));
			else
				mRecordValue.additionalFields.put(controlID, null);
		}

		else if(udf.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate1))
		{
			if(!GenericUtility.isStringBlank(value[0]))
				mRecordValue.additionalFields.put(controlID, GenericUtility.getStr_DtTime(value[0]));
			else
				mRecordValue.additionalFields.put(controlID, null);
		}
		else {
			if(!GenericUtility.isStringBlank(value[0]))
				mRecordValue.additionalFields.put(controlID, value[0]);
			else
				mRecordValue.additionalFields.put(controlID, null);
		}
		
	}
	/**
	 * Validate JTAuth Status for the Type
	 */
	private boolean validateJTAuthStatusForType(String jobType, String status)
	{
		// True when either value is blank, or when the local query returns a row: job type
		// authorization is off, the group has an insert grant for this type and status, or it has
		// an ALLSTATS insert grant without a denial for the status. It queries through a new
		// DBManager instead of the shared handler.
		if (!GenericUtility.isStringBlank(jobType) && !GenericUtility.isStringBlank(status)){
			String userOrgGroup = GenericUtility.getOrgGroup();
			String strQuery = "SELECT 'x' FROM dual WHERE EXISTS (SELECT 'x' FROM r5install WHERE ins_code = 'JTAUTH' AND UPPER(ins_desc) NOT IN ('YES', '+')) OR "
					  + "(EXISTS (SELECT 'x' FROM r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(jobType)+" AND jta_status = "+sqlLiteral(status)+" AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '+')) OR "
					  + "(EXISTS (SELECT 'x' FROM r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(jobType)+" AND jta_status = 'ALLSTATS' AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '+') AND "
					  + "NOT EXISTS (SELECT 'x' FROM r5jobtypeauth WHERE jta_jobtype = "+sqlLiteral(jobType)+" AND jta_status = "+sqlLiteral(status)+" AND jta_group = "+sqlLiteral(userOrgGroup)+" AND jta_insert = '-'))";
		
			GridData gridData = (GridData)new DBManager().getData(strQuery);
			if (gridData.fieldValues.size() > 0)
				return true;
			else
				return false;
		}
		else
			return true;
	}

	/**
	 * Check for the validations for mandatory fields
	 * **/
	
	@Override
	public Boolean validateFields()
	{
		// Stops at the first failure, reported on the field or as a message. Description,
		// equipment, department, job type, status and reported date must be set; on close work
		// orders downtime cost and hours must be in range; start and reported dates must not be
		// later than the organization date; UDFs are checked last before the base class's
		// required-field check.
		if(GenericUtility.isStringBlank(mRecordValue.EVT_DESC))
		{
			showFieldError("EVT_DESC",GenericUtility.getString("Please enter data."));
			return false;
		}
		if(GenericUtility.isStringBlank(mRecordValue.EVT_OBJECT))
		{
			showFieldError("EVT_OBJECT",GenericUtility.getString("Please enter data."));
			return false;
		}
		if(GenericUtility.isStringBlank(mRecordValue.EVT_MRC))
		{
			showFieldError("EVT_MRC",GenericUtility.getString("Please enter data."));
			return false;
		}
		
		if(GenericUtility.isStringBlank(mRecordValue.EVT_JOBTYPE)){
			showFieldError("EVT_JOBTYPE",GenericUtility.getString("Please enter data."));
			return false;
		}
		if(GenericUtility.isStringBlank(mRecordValue.EVT_STATUS))
		{
			showFieldError("EVT_STATUS",GenericUtility.getString("Please enter data."));
			return false;
		}
		if(mRecordValue.EVT_REPORTED==null)
		{
			showFieldError("EVT_REPORTED",GenericUtility.getString("Please enter data."));
			return false;
		}
		if(isCloseWO)
		{
			// Cost must lie between 0 and 1E18 and hours between 0 and 999999.99, so 1000000 hours
			// is rejected.
			if(mRecordValue.EVT_DOWNTIME != null && (mRecordValue.EVT_DOWNTIME.floatValue() < 0.0f || mRecordValue.EVT_DOWNTIME.doubleValue() > 1E18)){
				showFieldError("EVT_DOWNTIME",GenericUtility.getString("Downtime Cost must be in a range of 0 to 999999999999999999.999999."));
				return false;
			}
			if(mRecordValue.EVT_DOWNTIMEHRS != null && (mRecordValue.EVT_DOWNTIMEHRS.floatValue() < 0.00f || mRecordValue.EVT_DOWNTIMEHRS.doubleValue() > 999999.99)){
				showFieldError("EVT_DOWNTIMEHRS",GenericUtility.getString("Downtime Hours must be in a range of 0 to 999999.99."));
				return false;
			}
			
		}
		if(!validateStartDate(mRecordValue.EVT_START)){
			return false;
		}
		if(!validateReportedDate(mRecordValue.EVT_REPORTED)){
			return false;
		}
		
		// UDF validation runs only when the record has additional fields and the screen has UDF
		// configuration.
		if(mRecordValue.additionalFields!=null && mRecordValue.additionalFields.size() > 0){
			if(mScreenConfig.userFields != null){
				HashMap<String, Object> map = new HashMap<String, Object>();
				List<UserDefinedFields.UDF> udfList = setListUDFData();
				String errString = mScreenConfig.userFields.validateUDFFields(udfList, mRecordValue);
				if(!GenericUtility.isStringBlank(errString)){
					map.put("MSG", errString);
					notify(map, NotificationType.ShowMsg);
					return false;
				}
			}
		}
		
		return (super.validateInputForRequiredFields());
	}
	/**
	 * Allows closing only within the GPSLSRAD install radius around woAddr. The check passes when
	 * woAddr is null, location permission is missing, no device fix is available, or the radius is
	 * blank or not above zero.
	 */
	public boolean validateWorkOrderLocation(Location woAddr, Context context){
		if(woAddr!=null){
			
			Location deviceGPSLoc = null;
			if(Utility.hasLocationPermissions(Utility.currentActivity)){
				deviceGPSLoc  = EAMLocationServices.sharedInstance(context).getCurrentLocation();
			}
			if(deviceGPSLoc!=null){
				String lRad  = GenericUtility.getInstallParameterValue("GPSLSRAD");
				if(!lRad.equals("") && Float.parseFloat(lRad)>0){
					// radius is configured in miles, distanceTo returns meters
					float closeLocRadius = (Float.parseFloat(lRad)* 1609.34f);
					// Example: GPSLSRAD 0.5 gives 804.67 m, so a device 900 m away fails with a
					// message.
					float diff  = woAddr.distanceTo(deviceGPSLoc);
					if(diff > closeLocRadius){
						String errmsg = GenericUtility.getString("Work Order can be closed only at the work order location.");
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("MSG", errmsg);
						notify(map, NotificationType.ShowMsg);
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * A null date passes. Otherwise the first failing rule wins: not before the start, not before
	 * the reported date, and not later than the organization's current date; each failure notifies
	 * ShowMsg.
	 */
	public Boolean validateCompleteDate(Date compDate) 
	{
		//If no date selected then also works
		if(compDate!=null)
		{
			HashMap<String, Object> valueData = new HashMap<String, Object>();
			if(GenericUtility.compareDate(mRecordValue.EVT_START, compDate))
			{
				valueData.put("MSG", GenericUtility.getString("Date Completed must be equal to or occur after the Start Date"));
				notify(valueData, NotificationType.ShowMsg);
				return false;
			}
			else if(GenericUtility.compareDate(mRecordValue.EVT_REPORTED, compDate))
			{
				valueData.put("MSG", GenericUtility.getString("Date Completed must be equal to or occur after the Reported Date"));
				notify(valueData, NotificationType.ShowMsg);
				return false;
			}
			else if(GenericUtility.laterThanOrgDate(compDate))
			{
				valueData.put("MSG", GenericUtility.getString("Date Completed must be equal to or occur before the Current System Date"));
				notify(valueData, NotificationType.ShowMsg);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Null passes; a start later than the organization's current date is rejected with a message.
	 * updateFieldValue calls it before storing a start date and validateFields before saving.
	 */
	public Boolean validateStartDate(Date startDate) 
	{
		if(startDate != null)
		{
			if(GenericUtility.laterThanOrgDate(startDate))
			{
				HashMap<String, Object> valueData = new HashMap<String, Object>();
				valueData.put("MSG", GenericUtility.getString("Start Date must be equal to or occur before the Current System Date"));
				notify(valueData, NotificationType.ShowMsg);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * No null check here; validateFields rejects a null reported date before calling it.
	 */
	public Boolean validateReportedDate(Date reportedDate) 
	{
		if(GenericUtility.laterThanOrgDate(reportedDate))
		{
			HashMap<String, Object> valueData = new HashMap<String, Object>();
			valueData.put("MSG", GenericUtility.getString("Date Reported must be equal to or occur before the Current System Date"));
			notify(valueData, NotificationType.ShowMsg);
			return false;
		}
		return true;
	}
		
	/* Date to be changed according to the due date and target date 
	 *  */
	public void calculateStartDate()
	{
		if(mRecordValue.EVT_TARGET == null )
		{			
			return ;
		}
		else 
		{
			// Reached after a non-null due date has been set; if the due date falls before the
			// target, the target moves back to it, so target 10th and due 8th leave both on the
			// 8th.
			if(mRecordValue.EVT_DUE.before(mRecordValue.EVT_TARGET)){
				mRecordValue.EVT_TARGET = mRecordValue.EVT_DUE;
			}
		}		
	}

	
	/* shift the due date by the change of the target date (in seconds) */
	public void calculateEndDate(long dateDiff)
	{
		if(dateDiff != 0)
		{
			long diff = dateDiff;
			// Seconds become whole days by integer division: 172800 gives 2, and anything under a
			// day gives 0, which adds no days.
			diff = diff/(60*60*24);
			mRecordValue.EVT_DUE = GenericUtility.addDate(mRecordValue.EVT_DUE, Integer.toString((int) diff));
		}
		else
		{
			// With no shift, a missing or earlier due date is raised to the target.
			if(mRecordValue.EVT_DUE == null || mRecordValue.EVT_DUE.before(mRecordValue.EVT_TARGET))
				mRecordValue.EVT_DUE = mRecordValue.EVT_TARGET;
		}
	}
	
	/**
	 * Sets the due date from the Standard WO duration, counting the target day as day one: target
	 * 10th with duration 3 gives due 12th. Nothing changes when either date is missing or the
	 * duration is blank or not positive.
	 */
	public void calculateStartEndDate()
	{
		int duration = 0;

		if(mRecordValue.EVT_DUE == null || mRecordValue.EVT_TARGET == null )
		{			
			return;
		}
		
		String durationString = mRecordValue.EVT_STANDARDWODURATION;
		if(!GenericUtility.isStringBlank(durationString))
			duration = Integer.valueOf(durationString);
		
		if(duration > 0)
			mRecordValue.EVT_DUE = GenericUtility.addDate(mRecordValue.EVT_TARGET, String.valueOf(duration-1));
	}
	
	/*
	 * Will get location lat/lng from OCOBJCADR and marked on Map 
	 * */
	public void getEquipmentLocation()
	{
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters parameters = new QueryParameters();
		// Filters on the record's equipment; the OCOBJCADR branch of QueryOnComplete reads
		// coordinates and address from the first row.
		parameters.addFilter("OBJ_CODE",mRecordValue.EVT_OBJECT);
		parameters.addFilter("OBJ_ORG",mRecordValue.EVT_OBJECT_ORG);		

		query.delegate = this;
		query.getGrid("OCOBJCADR", "OCOBJC", GridQueryType.GridQueryTypeList, 1, 1, parameters,"3122");
	}
	
	/**
	 * Requests the equipment row from LVOBJL_MOB with isCallEquipmentCGMP cleared, so the response
	 * takes the full-refresh branch; getEquipmentCGMP sets the flag after calling this to get the
	 * CGMP-only branch instead.
	 */
	public void getEquipmentWarranty()
	{
		Utility.currentActivity.showHideProgress(true);
		isCallEquipmentCGMP = false;
		Query query = new Query();
		QueryParameters parameters = new QueryParameters();
		parameters.addOptionalParameter("control.org", mRecordValue.EVT_ORG, "text");
		parameters.addOptionalParameter("equipmentcode", mRecordValue.EVT_OBJECT, "text");
		parameters.addOptionalParameter("equiporganization", mRecordValue.EVT_OBJECT_ORG, "text");
		parameters.addFilter("equipmentcode",mRecordValue.EVT_OBJECT);
		parameters.addFilter("equiporganization",mRecordValue.EVT_OBJECT_ORG);		

		query.delegate = this;
		query.getGrid("LVOBJL_MOB", "", GridQueryType.GridQueryTypeLov, 100, 1, parameters,"3174");
	}

	/**
	 * Asks the server for the equipment's linear reference data. The response fills the from and
	 * to fields and shows or hides the section through showLinearAssetSection; the shown callers
	 * use it only in connected mode.
	 */
	public void getLinearAssetDetails(){
		Query query = new Query();
		QueryParameters parameters  = new QueryParameters();
		parameters.addField("control.org", mRecordValue.EVT_ORG);
		parameters.addField("EQUIPMENTCODE", mRecordValue.EVT_OBJECT);
		parameters.addField("EQUIPORG", mRecordValue.EVT_OBJECT_ORG);
		query.delegate = this;
		query.runRequest("GetWOEquipLinearDetails", parameters);
	}
	
	/**
	 * This function is added for if CGMPONLY is on then 
	 * system will refetch the CGMP values against Equip if 
	 * user change status of work order. 
	 * **/
	public void getEquipmentCGMP()
	{
		
		// Acts only in edit mode and only when install parameter CGMPONLY is YES, setting the flag
		// after the request has been started.
		if(Flags.WO_EDIT){
			String installParams = GenericUtility.getInstallParameterValue("CGMPONLY");
			if(installParams.equalsIgnoreCase("YES")){
				getEquipmentWarranty();
				isCallEquipmentCGMP  = true;
			}
		}
		
	}
	
	/**
	 * Clears the close marker and asks Query to remove the record; success notifies
	 * DeleteWorkOrder with the first returned row.
	 */
	public void deleteWorkOrder()
	{
		mRecordValue.isCloseWorkOrder = false;
 		Query query = new Query();
 		QueryParameters parameters =  new QueryParameters();
 		query.delegate = this;
 		query.removeModel(mRecordValue);
	}
	
	/**
	 * Loads a full record by number in the login organization; the R5EVENTS branch of
	 * QueryOnComplete handles the answer.
	 */
	public void getWorkOrder(String woID)
	{
		if(!docsWOGetCalled){
			Utility.currentActivity.showHideProgress(true);
		}		
		Query query = new Query();
 		QueryParameters parameters =  new QueryParameters();
 		parameters.addField("JOBNUM", woID);
 		parameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
 		query.delegate = this;
 		query.getModel("R5EVENTS", parameters);
	}
	
	/**
	 * Asks for defaults for a new work order; the GetWorkOrderDefault branch builds a fresh record
	 * from them.
	 */
	public void getWorkOrderDefault()
	{
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
 		QueryParameters parameters =  new QueryParameters();
 		parameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
 		query.delegate = this;
 		query.runRequest("GetWorkOrderDefault", parameters);
	}
	
	/**
	 * Reloads the list without the progress indicator. A non-blank filter matches a code prefix,
	 * or a description or equipment containing it; results are limited to the login org and sorted
	 * by code descending.
	 */
	public void refreshWOList(String filter)
	{
		mbIsRefresh = true;
		Query query = new Query();
		QueryParameters parameters = getWOListSyncConfigParameters();
		if(!GenericUtility.isStringBlank(filter))
		{
			parameters.addFilter("EVT_CODE",filter,QueryParameterOperatorType.QueryParameterOperatorStartsWith,FilterJoinerType.FilterJoinerOr,true,false,1);
			parameters.addFilter("EVT_DESC",filter,QueryParameterOperatorType.QueryParameterOperatorContains,FilterJoinerType.FilterJoinerOr,false,false,2);
			parameters.addFilter("EVT_OBJECT",filter,QueryParameterOperatorType.QueryParameterOperatorContains,FilterJoinerType.FilterJoinerOr,false,true,3);
			
		}
		parameters.addFilter("EVT_ORG",GenericUtility.getSessionUser().getLoginOrg(), QueryParameterOperatorType.QueryParameterOperatorEqual);
		parameters.addSort("EVT_CODE",SortType.SortTypeDesc);	
		query.delegate = this;
		// Pages of 50: the request starts at the shared position, which is then advanced by 50,
		// for example from 51 to 101.
		query.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList,50, Variables.REC_POS_WO_EQUIP, parameters,getWorkOrderDatspyId());
		Variables.REC_POS_WO_EQUIP+=50;
	}
	
	/**
	 * The second argument is passed on as the list type of getWorkOrderList(filter, listType).
	 */
	public void refreshWOList(String filter,String entityName)
	{
		mbIsRefresh = true;
		getWorkOrderList(filter,entityName);
	}
	
	/**
	 * Phone builds use WCJOBSADR with a fixed dataspy and tablets use WCJOBM with the configured
	 * dataspy; the hospitality edition queries entity WSJOVH.
	 */
	public void getWOList(String filter)
	{
		String dataspyID = "";
		String gridName = "";
		if (Flags.ISPHONEAPP){
			gridName = "WCJOBSADR";
			dataspyID = "2949";
		}else{
			dataspyID = getWorkOrderDatspyId();
			gridName = "WCJOBM";
		}
		
		String entityName = Flags.IS_HOSPITALITY_EDITION?"WSJOVH":"WCJOBS";
		getWorkOrderList(filter,gridName,entityName,dataspyID);
		
	}
	
	/**
	 * Loads the comment for the session's work order, type "+" for close work orders and "*"
	 * otherwise. The R5ADDETAILS branch of QueryOnComplete fills the close comment and announces
	 * GetWorkOrder.
	 */
	public void getComments()
	{
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters parameters = new QueryParameters();
		String entityName = GenericUtility.getEntity("EVNT");
		if(!GenericUtility.isStringBlank(entityName))
			parameters.addField("ADD_ENTITY",entityName);
		else
			parameters.addField("ADD_ENTITY","EVNT");
		if(isWorkReq)
			parameters.addField("ADD_TYPE","*");
		else if(isCloseWO)
			parameters.addField("ADD_TYPE","+");
		else
			parameters.addField("ADD_TYPE","*");
		// Uses the session's record; the fetch branch stores mRecordValue there before calling
		// this.
		parameters.addField("ADD_CODE", SessionData.getInstance().getR5Events().EVT_CODE);
		query.delegate = this;
		query.getModel("R5ADDETAILS", parameters);
	}
	
	/**
	 * Saving runs as a chain that can re-enter this method. isEquipUpdated checks an equipment
	 * change and sets mbSkpeqpMEC. Then, if the Standard WO changed, canStandardWOUpdated either
	 * asks for confirmation or clears the flag and calls back. Only after that is updateModel
	 * sent, and a confirmation stops the chain here.
	 */
	public void updateWorkOrder()
	{
		if(!canUpdate(null))
			return;
		
		if (mbSkpeqpMEC)
		{
			if(getIsStandardWOChanged())
				canStandardWOUpdated();
			else{
				Utility.currentActivity.showHideProgress(true);
				Query query = new Query();
				query.delegate = this;
				// Custom fields are cleaned on the record before sending, as in addWorkOrder.
				mRecordValue.cleanUpEntityCustomFields();
				query.updateModel(mRecordValue);
			}
		}
		else
		{
			isEquipUpdated();
		}
	}
	
	/**
	 * Requires canInsert; the Add response stores the new number from JOBNUM and continues from
	 * there.
	 */
	public void addWorkOrder()
	{
		if(!canInsert(null))
			return;
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		query.delegate = this;
		mRecordValue.cleanUpEntityCustomFields();
		query.addModel(mRecordValue);
	}
	
	/**
	 * A blank text in mComment means no comment exists yet, so a new one is added; otherwise the
	 * existing one is updated.
	 */
	public void saveComment()
	{
		if(GenericUtility.isStringBlank(mComment.ADD_TEXT))
			addComment();
		else
			updateComment();
	}
	/**
	 * Creates a comment from EVT_CLOSECOMMENT for the current work order, falling back to entity
	 * EVNT and language EN. Its Add response continues by mode: a close work order saves the work
	 * order, a work request announces AddComment, and the phone app announces AddWorkOrder.
	 */
	public void addComment()
	{
		Utility.currentActivity.showHideProgress(true);
		R5ADDETAILS addAnnotation = new  R5ADDETAILS();
		addAnnotation.ADD_ENTITY = GenericUtility.getEntity("EVNT");
		if(GenericUtility.isStringBlank(addAnnotation.ADD_ENTITY))
			addAnnotation.ADD_ENTITY = "EVNT";
		addAnnotation.ADD_RENTITY = "EVNT";
		if(isWorkReq)
			addAnnotation.ADD_TYPE = "*";
		else if(isCloseWO)
			addAnnotation.ADD_TYPE = "+";
		else
			addAnnotation.ADD_TYPE = "*";
		addAnnotation.ADD_LANG = SessionData.getInstance().getLogInUser().getLang();
		if(GenericUtility.isStringBlank(addAnnotation.ADD_LANG))
			addAnnotation.ADD_LANG = "EN";
		addAnnotation.ADD_CODE = mRecordValue.EVT_CODE;
		addAnnotation.ADD_TEXT = mRecordValue.EVT_CLOSECOMMENT;
		addAnnotation.ADD_USER = GenericUtility.getSessionUser().getId();
		Query query = new Query();
		query.delegate = this;
		query.addModel(addAnnotation);
	}
	
	/**
	 * Sends an update only when the text differs from EVT_CLOSECOMMENT, marking a close for close
	 * work orders. With unchanged text a close work order goes straight to updateWorkOrder and
	 * other modes do nothing.
	 */
	public void updateComment()
	{
		if(mComment.ADD_TEXT != null && !GenericUtility.isStringEqual(mComment.ADD_TEXT,mRecordValue.EVT_CLOSECOMMENT)) //If the comment text has changed
		{
			Utility.currentActivity.showHideProgress(true);
			mComment.ADD_TEXT = mRecordValue.EVT_CLOSECOMMENT;
			if(isCloseWO) 
				mRecordValue.isCloseWorkOrder = true;
			Query query = new Query();
			query.delegate = this;
			query.updateModel(mComment);
		}
		else if(isCloseWO)
			updateWorkOrder();
	}
	
	/**
	 * Single callback for every Query this class starts. It hides the progress indicator unless a
	 * silent list refresh is running, then branches on response type, request type and entity
	 * name. Each success branch updates the record or state and either starts the next request of
	 * its chain or notifies the observer; confirmations go out as CheckConfirm and other failures
	 * as Failure.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void QueryOnComplete(QueryResponse queryResponse)
	{
		HashMap<String,Object> value;
		if(!mbIsRefresh)
			Utility.currentActivity.showHideProgress(false);
		else
			mbIsRefresh = false;

		if(queryResponse.responseType == QueryResponseType.QueryResponseTypeSuccess)
		{
			if(queryResponse.requestType == QueryRequestType.QueryRequestTypeAdd)
			{
				if(queryResponse.entityName.equals("R5EVENTS"))
				{
					// A successful insert returns the new number in JOBNUM.
					if(queryResponse.data.size() > 0)
					{
						HashMap<String,Object> valueData = (HashMap<String, Object>) queryResponse.data.get(0);
						mRecordValue.EVT_CODE = (String) valueData.get("JOBNUM");
						SessionData.getInstance().setR5Events(mRecordValue);
						assignSecurityValues();
						refreshRecordView();
						// Phone and work request screens save a typed close comment before
						// announcing; the comment's Add response sends the final notification.
						if((Flags.ISPHONEAPP || isWorkReq) && !GenericUtility.isStringBlank(mRecordValue.EVT_CLOSECOMMENT)){
							addComment();
						}else{
							notify(valueData, NotificationType.AddWorkOrder);	
							// The observer is cast to WOFragment to reach its activity; with
							// location permission the new event's location is recorded through
							// EAMLocationServices.
							EAMBaseActivity EAMDefaultActivityWO = (EAMBaseActivity)((WOFragment) observer).getActivity();
							if(EAMDefaultActivityWO!=null && Utility.hasLocationPermissions(Utility.currentActivity))
								EAMLocationServices.sharedInstance(EAMDefaultActivityWO).addLocationRecordForEvent(mRecordValue);
						}
						
					}
				}
				else if(queryResponse.entityName.equals("R5ADDETAILS"))
				{
					// For close work orders the comment is saved before the work order itself.
					if(isCloseWO)
					{
						updateWorkOrder();
					}
					else if(isWorkReq)
						notify(null, NotificationType.AddComment);
					else if(Flags.ISPHONEAPP) 
						notify(null, NotificationType.AddWorkOrder);
				}
			}
			else if (queryResponse.requestType == QueryRequestType.QueryRequestTypeDelete)
			{
				notify((HashMap<String,Object>)queryResponse.data.get(0), NotificationType.DeleteWorkOrder);
			}
			else if (queryResponse.requestType == QueryRequestType.QueryRequestTypeSync)
			{
				if(queryResponse.entityName.equals("R5EVENTS"))
				{
					HashMap<String,Object> valueData = (HashMap<String, Object>) queryResponse.data.get(0);
					assignSecurityValues();
					// A record at system status C passes true, which locks the fields like a
					// record the user cannot update.
					if(!GenericUtility.isStringBlank(mRecordValue.EVT_RSTATUS) && (mRecordValue.EVT_RSTATUS.equals("C")))
						enableFields(true);
					else
						enableFields(!canUpdate(null));
					refreshRecordView();
					//Check if cls Cmt is Changed or not
					Boolean isCcChanged = (!GenericUtility.isStringBlank( mRecordValue.EVT_CLOSECOMMENT) &&  !GenericUtility.isStringEqual(mRecordValue.EVT_CLOSECOMMENT, mComment.ADD_TEXT)) ? true : false;
					// After an update, a close comment that differs from mComment is saved next
					// and its response sends the notification; close work orders save comments
					// before updating, so they skip this.
					if(!isCloseWO && isCcChanged){
						saveComment();
					}else{
						notify(valueData, NotificationType.SyncWorkOrder);
					}
				}
				else if(queryResponse.entityName.equals("R5ADDETAILS"))
				{
					if(isCloseWO)
					{
						updateWorkOrder();
					}
					else if(isWorkReq)
						notify(null, NotificationType.AddComment);
					else
						notify(null, NotificationType.SyncWorkOrder);
				}
			}
			else {
				if(queryResponse.entityName.equals("R5EVENTS"))
				{
					if(docsWOGetCalled){
						docsWOGetCalled = false;
						value = new HashMap<String, Object>();
						value.put("isData", queryResponse.data.get(0));
						notify(value, NotificationType.GetWorkOrder);
					}else{
						// Replaces the record with the fetched one and derives system status,
						// update status and priority description.
						mRecordValue = (R5EVENTS)queryResponse.data.get(0);
						assignSecurityValues();
						mRecordValue.EVT_RSTATUS = GenericUtility.getRCode("EVST",mRecordValue.EVT_STATUS);
						mRecordValue.EVT_UPDATESTATUS = mRecordValue.EVT_STATUS;
						mRecordValue.EVT_PRIORITY_DESC = GenericUtility.getUCodeDesc("JBPR",mRecordValue.EVT_PRIORITY);
						// The session still holds the list row chosen through setModel, whose
						// address and coordinates are carried over; Y and X also stand in for a
						// missing latitude and longitude.
						R5EVENTS selectedWorkOrder = SessionData.getInstance().getR5Events();
						if(selectedWorkOrder != null){
							mRecordValue.EVT_ADDRESS = selectedWorkOrder.EVT_ADDRESS;
							mRecordValue.EVT_XCOORDINATE = selectedWorkOrder.EVT_XCOORDINATE;
							mRecordValue.EVT_YCOORDINATE = selectedWorkOrder.EVT_YCOORDINATE;
							if(mRecordValue.EVT_LATITUDE == null && mRecordValue.EVT_LONGITUDE == null){
								mRecordValue.EVT_LATITUDE = mRecordValue.EVT_YCOORDINATE;
								mRecordValue.EVT_LONGITUDE = mRecordValue.EVT_XCOORDINATE;
							}
						}
						if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
							// Connected mode counts any HAS_ACTIVITIES value as true; disconnected
							// mode parses it, so only "true" in any case counts.
							mHasActivities = (mRecordValue.additionalFields.get("HAS_ACTIVITIES") != null) ? true : false;
						}else{
							mHasActivities = Boolean.valueOf((String)mRecordValue.additionalFields.get("HAS_ACTIVITIES"));
						}
						
						mHasTransaction = Boolean.valueOf((String)mRecordValue.additionalFields.get("ACT_HAS_TRANS"));
						mHasUpdatedChecklists = Boolean.valueOf((String)mRecordValue.additionalFields.get("HAS_CHECKLISTITEMS_UPDATED"));
						SessionData.getInstance().setR5Events(mRecordValue);
						// enabled is whether the user may update; the fields are locked when not.
						Boolean enabled = canUpdate(null);
						enableFields(!enabled);
						// A linear reference unit marks a linear asset: the stored numbers become
						// the text fields, and direction and flow get their descriptions.
						if(mRecordValue.LINEARREFUOM != null){
							if(mRecordValue.EVT_FROMPOINT_UPLOAD!=null){
								mRecordValue.EVT_FROMPOINT = mRecordValue.EVT_FROMPOINT_UPLOAD.toString();
							}
							if(mRecordValue.EVT_TOPOINT_UPLOAD!=null){
								mRecordValue.EVT_TOPOINT = mRecordValue.EVT_TOPOINT_UPLOAD.toString();
							}
							
							if(!GenericUtility.isEmptyString(mRecordValue.EVT_INSPECTIONDIRECTION)){
								mRecordValue.EVT_INSPECTIONDIRECTION_DESC = GenericUtility.getUCodeDesc("FLOW", mRecordValue.EVT_INSPECTIONDIRECTION);
							}
							if(!GenericUtility.isEmptyString(mRecordValue.EVT_FLOW)){
								mRecordValue.EVT_FLOW_DESC = GenericUtility.getUCodeDesc("FLOW", mRecordValue.EVT_FLOW);
							}
							hideLASection(false);
						}else{
							hideLASection(true);
						}
						//If the status is Q or C then Standard WO and Parent WO are cleared and set to readonly 
						if(!GenericUtility.isStringBlank(mRecordValue.EVT_RSTATUS) && (mRecordValue.EVT_RSTATUS.equals("Q") || mRecordValue.EVT_RSTATUS.equals("C"))){
							mRecordValue.EVT_STANDWORK = null;
							mRecordValue.EVT_PARENT = null;
							setFieldReadonly("EVT_STANDWORK", true);
							setFieldReadonly("EVT_PARENT", true);
						}
						else if(enabled)
						{
							// An updatable record at any other system status has both fields
							// unlocked again.
							setFieldReadonly("EVT_STANDWORK", false);
							setFieldReadonly("EVT_PARENT", false);
						}
						prevStatusCode = mRecordValue.EVT_STATUS;
						// These modes load the comment first and announce GetWorkOrder from the
						// R5ADDETAILS branch.
						if(isCloseWO || isWorkReq || Flags.ISPHONEAPP)
						{
							mComment = new R5ADDETAILS();
							getComments();
						}
						else
						{
							refreshRecordView();
							notify(null,NotificationType.GetWorkOrder);
						}
						
					}
				}
				else if(queryResponse.entityName.equals("GetWorkOrderDefault"))
				{
					HashMap<String,Object> valueData = (HashMap<String, Object>) queryResponse.data.get(0);
					// Starts a new record instead of editing the current one and fills it from the
					// default keys.
					mRecordValue = new R5EVENTS();
					
					mRecordValue.EVT_CODE = (String) valueData.get("JOBNUM");
					mRecordValue.EVT_PERSON = (String) valueData.get("REQUESTEDBY_PERSONCODE");
					mRecordValue.EVT_ORIGIN = (String) valueData.get("REQUESTEDBY_PERSONCODE");
					mRecordValue.EVT_STATUS = (String) valueData.get("STATUS_STATUSCODE");
					mRecordValue.EVT_UPDATESTATUS = (String) valueData.get("STATUS_STATUSCODE");
					mRecordValue.EVT_ORG = (String) valueData.get("ORGANIZATIONID_ORGANIZATIONCODE");
					mRecordValue.EVT_CREATEDBY = (String) valueData.get("ENTEREDBY");
					
					mRecordValue.EVT_JOBTYPE = (String) valueData.get("TYPE_TYPECODE");
					
					mRecordValue.EVT_TARGET = (Date) valueData.get("TARGETDATE");
					mRecordValue.EVT_DUE = (Date) valueData.get("SCHEDEND");
					mRecordValue.EVT_REPORTED = (Date) valueData.get("REPORTED");
					mRecordValue.EVT_ORG = (String) valueData.get("ORGANIZATIONID_ORGANIZATIONCODE");					
					mRecordValue.EVT_STATUS_DESC = GenericUtility.getUCodeDesc("EVST",mRecordValue.EVT_STATUS);
					mRecordValue.EVT_JOBTYPE_DESC = GenericUtility.getUCodeDesc("JBTP",mRecordValue.EVT_JOBTYPE);
					mRecordValue.additionalFields.put("IS_LINEAR_OBJECT", "false");
					hideLASection(true);
					// A work request's status is replaced by the computed default for the user's
					// group, which is null if no status qualifies.
					if(isWorkReq){
						String initialStatus = getWorkRequestDefaultStatus(GenericUtility.getOrgGroup());
						mRecordValue.EVT_STATUS = initialStatus;
						mRecordValue.EVT_STATUS_DESC = GenericUtility.getUCodeDesc("EVST",mRecordValue.EVT_STATUS);
					}
					SessionData.getInstance().setR5Events(mRecordValue);
					Utility.getSession().setisRecordChanged(false);
					Boolean enabled = canInsert(null);
					enableFields(!enabled);
					refreshRecordView();
					// New work orders opened from the dialog activity prefill equipment from the
					// static fields or, with EQUIP_STRUCT, from the session's structure, then run
					// the equipment lookup.
					if(Utility.currentActivity.getClass().toString().contains("WODialogActivity") && !isWorkReq){
						if(!Flags.EQUIP_STRUCT)
						{
							mRecordValue.EVT_OBJECT = obj_code;
							mRecordValue.EVT_OBJECT_DESC = obj_desc;
							mRecordValue.EVT_OBJECT_ORG = obj_org;
						}
						else
						{
							mRecordValue.EVT_OBJECT = Utility.getSession().getR5structures().equipment;
							mRecordValue.EVT_OBJECT_DESC = Utility.getSession().getR5structures().description;
							mRecordValue.EVT_OBJECT_ORG = Utility.getSession().getR5structures().organization;
						}
						getEquipmentWarranty();
					}
					// Loads the class's custom fields; the GetCustomFields response sends
					// GetDefWorkOrder when done.
					getWorkOrderCustomFields(false);
				}
				else if(queryResponse.entityName.equals("LVOBJL_MOB") && isCallEquipmentCGMP)
				{
					// CGMP-only branch after a status change: takes the cgmp column from the first
					// row and, in connected mode, requests the linear details.
					if(queryResponse.gridData != null && queryResponse.gridData.fieldValues.size() != 0){
						mRecordValue.OBJ_CGMP = queryResponse.gridData.getFieldAsString("cgmp", 0);
					}
					if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
						getLinearAssetDetails();
					}
				}
				
				else if(queryResponse.entityName.equals("LVOBJL_MOB") && !isCallEquipmentCGMP)
				{
					String warrantyMessage = null;
					if(queryResponse.gridData != null && queryResponse.gridData.fieldValues.size() != 0)
					{
						mRecordValue.EVT_OBJECT = queryResponse.gridData.getFieldAsString("equipmentcode", 0);
						mRecordValue.EVT_OBJECT_ORG = queryResponse.gridData.getFieldAsString("equiporganization", 0);
						mRecordValue.EVT_OBJECT_DESC = queryResponse.gridData.getFieldAsString("equipmentdesc", 0);
						mRecordValue.EVT_MRC = queryResponse.gridData.getFieldAsString("department", 0);
						mRecordValue.OBJ_CLASS = queryResponse.gridData.getFieldAsString("equipclass", 0);
						mRecordValue.OBJ_CLASS_ORG = queryResponse.gridData.getFieldAsString("equipclassorg", 0);
						mRecordValue.OBJ_OBTYPE = queryResponse.gridData.getFieldAsString("equipmenttype", 0);
						mRecordValue.OBJ_CGMP = queryResponse.gridData.getFieldAsString("cgmp", 0);
						mRecordValue.EVT_COSTCODE = queryResponse.gridData.getFieldAsString("equipcostcode", 0);
						// Safety is true for "-1" or "+", warranty only for "-1"; a warranty also
						// produces a warning sent with GetWarranty.
						if(!GenericUtility.isStringBlank(queryResponse.gridData.getFieldAsString("equipsafety", 0)) && (queryResponse.gridData.getFieldAsString("equipsafety", 0).equals("-1") || queryResponse.gridData.getFieldAsString("equipsafety", 0).equals("+"))){
							mRecordValue.EVT_SAFETY = "true";	
						}
						else{
							mRecordValue.EVT_SAFETY = "false";	
						}
						mRecordValue.EVT_METUOM = queryResponse.gridData.getFieldAsString("meteruom", 0);
						mRecordValue.OBJ_CATEGORY = queryResponse.gridData.getFieldAsString("category", 0);
						mRecordValue.EVT_OBJCRITICALITY = queryResponse.gridData.getFieldAsString("criticality", 0);
						mRecordValue.EVT_LOCATION = queryResponse.gridData.getFieldAsString("defaultlocation", 0);
						mRecordValue.EVT_LOCATION_ORG = queryResponse.gridData.getFieldAsString("defaultlocationorg", 0);
						if(!GenericUtility.isStringBlank(queryResponse.gridData.getFieldAsString("equipwarranty", 0)) && queryResponse.gridData.getFieldAsString("equipwarranty", 0).equals("-1")){
							mRecordValue.EVT_WARRANTY = "true";
							warrantyMessage = GenericUtility.getString("This Equipment is currently under warranty.");
						}else{
							mRecordValue.EVT_WARRANTY = "false";
						}
						
					}
					else
					{
						// With no matching row only the warranty flag is cleared.
						mRecordValue.EVT_WARRANTY = "false";
					}
					if(!GenericUtility.isStringBlank(warrantyMessage)){
						String consolidateString = warrantyMessage;
						HashMap<String, Object> warrantyMap = new HashMap<String, Object>();
						warrantyMap.put("Warning", consolidateString);
						notify(warrantyMap, NotificationType.GetWarranty);
					}
					// refresh the record view to remove/show the warranty box
					if(queryResponse.gridData != null)
						refreshRecordView();
					// Each full equipment lookup continues with the location request and, in
					// connected mode, the linear details.
					getEquipmentLocation();
					if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
						getLinearAssetDetails();
					}
				}
				else if(queryResponse.entityName.equals("WCJOBM") || queryResponse.entityName.equals("WCJOBSADR") || queryResponse.entityName.equals("WCJOBSADR_HOSP_UNASSN") || queryResponse.entityName.equals("WCJOBSADR_HOSP_ASSN"))
				{
					value = new HashMap<String, Object>();
					value.put("GridData", queryResponse.gridData);
					notify(value, NotificationType.GetWOList);
				}
				else if (queryResponse.entityName.equals("R5ADDETAILS"))
				{
					// An empty result keeps the fresh empty mComment set before getComments; a
					// comment with a code fills the close comment.
					if(queryResponse.data != null && queryResponse.data.size() >0)
						mComment = (R5ADDETAILS) queryResponse.data.get(0);
					if(!GenericUtility.isStringBlank(mComment.ADD_CODE))
					{
						mRecordValue.EVT_CLOSECOMMENT = mComment.ADD_TEXT;
						refreshRecordView();
					}
					else
					{
						refreshRecordView();
					}
					
					if(isCloseWO || isWorkReq || Flags.ISPHONEAPP)
					{
						
						notify(null, NotificationType.GetWorkOrder);
					}
				}
				else if(GenericUtility.isStringEqual("GetWOEquipLinearDetails", queryResponse.entityName)){
					value = (HashMap<String, Object>)queryResponse.data.get(0);
					
					showLinearAssetSection(value);
					notify(null, NotificationType.GetWOEquipLinearDetails);
					
				}
				else if(queryResponse.entityName.equals("OCOBJCADR"))
				{
					if(queryResponse.gridData != null)
					{
						GridData mGridData  = queryResponse.gridData;
						if(queryResponse.gridData.fieldValues.size() > 0)
						{
							String xCoord = mGridData.getFieldAsString("OBJ_XCOORDINATE", 0);
							String YCoord = mGridData.getFieldAsString("OBJ_YCOORDINATE", 0);
							// Coordinates are taken only when both parse as numbers; the address
							// is taken from the first row either way.
							if(GenericUtility.isNumber(xCoord) && GenericUtility.isNumber(YCoord))
							{
								mEvt_XCoordinate = Double.parseDouble(xCoord);
								mEvt_YCoordinate = Double.parseDouble(YCoord);
								mRecordValue.EVT_XCOORDINATE = mEvt_XCoordinate;
								mRecordValue.EVT_YCOORDINATE = mEvt_YCoordinate;
							}
							mRecordValue.EVT_ADDRESS = mGridData.getFieldAsString("OBJ_ADDRESS", 0);
						}
						refreshRecordView();
						
					}
				}
				else if(GenericUtility.isStringEqual("GetCustomFields", queryResponse.entityName))
				{
					HashMap<String, Object> valueData1 = (HashMap<String, Object>) queryResponse.data.get(0);
					ArrayList<CustomField> refreshedCustomFields = (ArrayList<CustomField>) valueData1.get("USERDEFINEDAREA");
					// Values already entered are carried into the refreshed list wherever the
					// fields still exist.
					if(refreshedCustomFields != null && this.mRecordValue.EVT_CUSTOMFIELDS != null)
						CustomFields.retainCustomFieldValuesIfAlreadyExists(this.mRecordValue.EVT_CUSTOMFIELDS, refreshedCustomFields);
					prevStatusCode = mRecordValue.EVT_STATUS;
					assignDefaultValues();
					// If switching would discard entered data, the new list is sent for
					// confirmation and the record keeps its old fields; otherwise the list is
					// replaced and GetDefWorkOrder announced.
					if(CustomFields.isCustomFieldDataCleared(this.mRecordValue.EVT_CUSTOMFIELDS, refreshedCustomFields))
					{
						HashMap<String, Object> customFieldConfirmationObject = new HashMap<String, Object>();
						customFieldConfirmationObject.put("NEW_CUSTOMFIELDS", refreshedCustomFields);
						notify(customFieldConfirmationObject, NotificationType.showCustomFieldConfirmationMessage);
					}
					else
					{
						this.mRecordValue.EVT_CUSTOMFIELDS = refreshedCustomFields;
						refreshRecordView();
						notify(null, NotificationType.GetDefWorkOrder);
					}

				}
			}
		}
		else if(queryResponse.responseType == QueryResponseType.QueryResponseTypeConfirm)
		{
			value = new HashMap<String, Object>();
			value.put("fault", queryResponse.fault);
			notify(value, NotificationType.CheckConfirm);
		}
		else
		{
			// use the UDF label in the fault message when the fault refers to a UDF
			String fieldName = queryResponse.getFieldReference();
			if(fieldName!=null)
			{				
				if(queryResponse.isUserDefinedField()){ 
					UserDefinedFields.UDF udf;
					// Upper-cased with Locale.US so the UDF lookup does not depend on the device
					// language, as Turkish casing of i would.
					udf = setUDFData(fieldName.toUpperCase(Locale.US));
					if (udf != null)
						queryResponse.setFieldLabel(udf.UDF_FIELDLABEL);
					}
			}
			
			value = new HashMap<String, Object>();
			value.put("fault", queryResponse.getFault());
			notify(value, NotificationType.Failure);
		}
	}
	
	/**
	 * Copies linear reference data from the server into the record. IS_LINEAR_OBJECT is "true"
	 * exactly when a from point came back, while the section is shown when a unit came back.
	 */
	private void showLinearAssetSection(HashMap<String, Object> value){
		mRecordValue.LINEARREFUOM = (String)value.get("LINEARREFUOM");
		mRecordValue.EVT_FROMPOINT_UPLOAD = (Number)value.get("EVT_FROMPOINT_UPLOAD");
		if(mRecordValue.EVT_FROMPOINT_UPLOAD!=null){
			mRecordValue.EVT_FROMPOINT = mRecordValue.EVT_FROMPOINT_UPLOAD.toString();
			mRecordValue.additionalFields.put("IS_LINEAR_OBJECT", "true");
		}else{
			mRecordValue.additionalFields.put("IS_LINEAR_OBJECT", "false");
		}
		mRecordValue.EVT_FROMREFDESC = (String)value.get("EVT_FROMREFDESC");
		mRecordValue.EVT_FROMGEOREF = (String)value.get("EVT_FROMGEOREF");
		mRecordValue.EVT_TOPOINT_UPLOAD = (Number)value.get("EVT_TOPOINT_UPLOAD");
		if(mRecordValue.EVT_TOPOINT_UPLOAD!= null){
			mRecordValue.EVT_TOPOINT = mRecordValue.EVT_TOPOINT_UPLOAD.toString();
		}
		mRecordValue.EVT_TOREFDESC = (String)value.get("EVT_TOREFDESC");
		mRecordValue.EVT_TOGEOREF = (String)value.get("EVT_TOGEOREF");
		mRecordValue.EVT_INSPECTIONDIRECTION = (String)value.get("EVT_INSPECTIONDIRECTION");
		mRecordValue.EVT_FLOW = (String)value.get("EVT_FLOW");
		if(mRecordValue.LINEARREFUOM != null)
			hideLASection(false);
		else{
			hideLASection(true);
		}
		refreshRecordView();
	}
	
	/**
	 * Hides or shows the section together with its eight fields.
	 */
	private void hideLASection(Boolean hidden){
		setSectionHidden(LASecName,hidden);
		setFieldHidden("EVT_FROMPOINT",hidden);
		setFieldHidden("EVT_FROMREFDESC",hidden);
		setFieldHidden("EVT_FROMGEOREF",hidden);
		setFieldHidden("EVT_TOPOINT",hidden);
		setFieldHidden("EVT_TOREFDESC",hidden);
		setFieldHidden("EVT_TOGEOREF",hidden);
		setFieldHidden("EVT_INSPECTIONDIRECTION",hidden);
		setFieldHidden("EVT_FLOW",hidden);
	}
	
	/**
	 * Enables or disables the record fields; code, criticality and meter UOM always stay read-only.
	 */
	public void enableFields(Boolean enable)
	{
		// Callers in this class pass true to lock, for example !canUpdate, and false to unlock.
		// Job type then stays locked in edit mode or at system status C. Equipment stays locked on
		// close work orders, in the dialog activity except for work requests, or at status C. UDFs
		// follow the same switch.
		enableDisableAllFields(enable);
		setFieldReadonly("EVT_CODE", true);

		if(Flags.WO_EDIT || (!GenericUtility.isStringBlank(mRecordValue.EVT_RSTATUS) && mRecordValue.EVT_RSTATUS.equals("C"))){
			setFieldReadonly("EVT_JOBTYPE", true);
		}
		else
		{
			if(enable == false)
				setFieldReadonly("EVT_JOBTYPE", false);
		}
		
		if (isCloseWO || (!isWorkReq && Utility.currentActivity.getClass().toString().contains("WODialogActivity"))
				|| (!GenericUtility.isStringBlank(mRecordValue.EVT_RSTATUS) && mRecordValue.EVT_RSTATUS.equals("C"))){
			setFieldReadonly("EVT_OBJECT", true);
		}
		else
		{
			if(enable == false)
				setFieldReadonly("EVT_OBJECT", false);
		}
		setFieldReadonly("EVT_OBJCRITICALITY", true);
		setFieldReadonly("EVT_METUOM", true);
		enableDisableUDFFields(enable);
	}
	/**
	 * The base class writes any reason into sb; a denial is shown only when displayMsg was set
	 * before the call, and displayMsg is cleared either way.
	 */
	@Override
	public Boolean canInsert(StringBuilder sb) {
		
		if(sb==null)
			sb = new StringBuilder();
		Boolean canInsert =  super.canInsert(sb);
		if(!canInsert){
			if(displayMsg){
					HashMap<String, Object> valueData = new HashMap<String, Object>();
					valueData.put("MSG", sb.toString());
					notify(valueData, NotificationType.ShowMsg);
				}
		}
		displayMsg = false;
		return canInsert;
	}
	
 	/**
 	 * After the base check, local flags can still deny in this order: department security, job
 	 * type authorization, completed status; only the first reason is appended. Null flags count as
 	 * allowed.
 	 */
 	@Override
	public Boolean canUpdate(StringBuilder sb) {
 		if(sb==null)
			sb = new StringBuilder();
		Boolean canUpdate =  super.canUpdate(sb);
		if(canUpdate){
 			if (mbDepartmentSecurityReadOnly != null && mbDepartmentSecurityReadOnly)
 			{
 				canUpdate = false;
 				sb.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
 			}
 			else if (mbJTAuthReadOnly != null && mbJTAuthReadOnly)
 			{
 				canUpdate = false;
 				sb.append(GenericUtility.getString("Work Order authorization denied for work order."));
 			}
 			else if (mbIsCompleted != null && mbIsCompleted)
 			{
 				canUpdate = false;
 				sb.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
 			}
 		}
		
 		if(!canUpdate){
 			if(displayMsg){
 				HashMap<String, Object> valueData = new HashMap<String, Object>();
				valueData.put("MSG", sb.toString());
				notify(valueData, NotificationType.ShowMsg);
 			}
 		}
 		displayMsg = false;
		return canUpdate;
	}
 	
 	/**
	 * Returns the sync config parameters for the WCJOBS grid.
	 * If no entries returns a default Query parameter
	 * which returns nothing
	 */
	private QueryParameters getWOListSyncConfigParameters(){
		QueryParameters paramsFromDB = DataSyncUtility.getSyncConfigParametersforGrid("WCJOBS");
		if(paramsFromDB == null ){
			paramsFromDB = new QueryParameters();
			paramsFromDB.addFilter("EVT_CODE", "0#",QueryParameterOperatorType.QueryParameterOperatorEqual);
		}
		return paramsFromDB;
	}
	
	/**
	 * Checks the sync data config for work order list.
	 * If default dataspy is used or no dataspy is available then returns false otherwise returns true.
	 */
	public Boolean isWOListByAssignedTo(){
		QueryParameters params = getWOListSyncConfigParameters();
		if(params == null || params.getOptionalParameters() == null || params.getOptionalParameters().size() == 0){
			return false;
		}
		
		ArrayList<String> parameter = (ArrayList<String>)params.getOptionalParameters().get("parameter.dataspy");
		
		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
			if(parameter!=null && parameter.get(0) != null && !parameter.get(0).equalsIgnoreCase(DataSyncUtility.getDefaultWODataspyId()))
				return true;
			else
				return false;
		}else{
			// Disconnected mode: a parameter.womrc value decides first, true only for "Y"; without
			// it the dataspy rule of connected mode applies.
			ArrayList<String> parameter1 = (ArrayList<String>)params.getOptionalParameters().get("parameter.womrc");
			
			if(parameter1!=null && parameter1.get(0) != null){
				return parameter1.get(0).compareTo("Y") == 0;
			}else if(parameter!=null && parameter.get(0) != null && !parameter.get(0).equalsIgnoreCase(DataSyncUtility.getDefaultWODataspyId())){
				return true;
			}else
			return false;
		}
	}
 	
	/**
	 * Turns string flags in additionalFields into the booleans that canUpdate and isEquipUpdated
	 * read. Job type authorization is read-only unless JTAUTH_CAN_UPDATE is "true", whereas
	 * department security, MEC and completed are set only when their key is "true". With no
	 * additional fields the previous values are kept.
	 */
	public void assignSecurityValues(){
		if(mRecordValue.additionalFields != null && mRecordValue.additionalFields.size()>0){
			
			String canUpdateFlag = null;
			if(mRecordValue.additionalFields.containsKey("JTAUTH_CAN_UPDATE")){
				canUpdateFlag = (String) mRecordValue.additionalFields.get("JTAUTH_CAN_UPDATE");
			}
			if (!GenericUtility.isStringBlank(canUpdateFlag) && canUpdateFlag.equals("true")){
				mbJTAuthReadOnly = false;
			}else{
				mbJTAuthReadOnly = true;
			}
			
			String deptDenied = null;
			if(mRecordValue.additionalFields.containsKey("HAS_DEPARTMENT_SECURITY")){
				deptDenied = (String) mRecordValue.additionalFields.get("HAS_DEPARTMENT_SECURITY");
			}
			if (!GenericUtility.isStringBlank(deptDenied) && deptDenied.equals("true")){
				mbDepartmentSecurityReadOnly = true;
			}else{
				mbDepartmentSecurityReadOnly = false;
			}
			
			String isEquipinmecwo = (String) mRecordValue.additionalFields.get("EQUIP_IN_MEC_WO");
			if(!GenericUtility.isStringBlank(isEquipinmecwo) && isEquipinmecwo.equals("true")){
				mequipinmecwo = true;
			}else{
				mequipinmecwo = false;
			}

			String isCompleted = null;
			if(mRecordValue.additionalFields.containsKey("IS_COMPLETED")){
				isCompleted = (String) mRecordValue.additionalFields.get("IS_COMPLETED");
			}
			if (!GenericUtility.isStringBlank(isCompleted) && isCompleted.equals("true")){
				mbIsCompleted = true;
			}else{
				mbIsCompleted = false;
			}
			
			// The delete permission changes only in disconnected mode and only when the key is
			// present.
			if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && mRecordValue.additionalFields.containsKey("JTAUTH_CAN_DELETE")){
				String canDeleteFlag = (String) mRecordValue.additionalFields.get("JTAUTH_CAN_DELETE");
				if (!GenericUtility.isStringBlank(canDeleteFlag) && canDeleteFlag.equals("true")){
					mbJTAuthIsDelete = true;
				}else{
					mbJTAuthIsDelete = false;
				}
			}
		}
	}
	
	/**
	 * Copies a list row into a small record in SessionData, which the next fetch merges from. A
	 * positive position counts from 1, so 3 reads row index 2, while 0 also reads row 0.
	 */
	public void setModel(GridData gridData, int position){
		R5EVENTS ptr = new R5EVENTS();
		if(position>0)
			position-=1;
		ptr.EVT_CODE = gridData.getFieldAsString("EVT_CODE", position);
		ptr.EVT_DESC = gridData.getFieldAsString("EVT_DESC", position);
		ptr.EVT_ORG = gridData.getFieldAsString("EVT_ORG", position);
		ptr.EVT_OBJECT = gridData.getFieldAsString("EVT_OBJECT", position);
		ptr.EVT_OBJECT_DESC = gridData.getFieldAsString("EVT_OBJECT_DESC", position);
		ptr.EVT_OBJECT_ORG = gridData.getFieldAsString("EVT_OBJECT_ORG", position);
		ptr.EVT_MRC = gridData.getFieldAsString("EVT_MRC", position);
		ptr.EVT_PRIORITY = gridData.getFieldAsString("EVT_PRIORITY", position);
		ptr.EVT_JOBTYPE = gridData.getFieldAsString("EVT_JOBTYPE", position);
		ptr.EVT_JOBTYPE_DESC = gridData.getFieldAsString("EVT_JOBTYPE_DESC", position);
		ptr.EVT_STATUS = gridData.getFieldAsString("EVT_STATUS", position);
		ptr.EVT_RSTATUS = gridData.getFieldAsString("EVT_RSTATUS", position);
		ptr.EVT_STATUS_DESC = gridData.getFieldAsString("EVT_STATUS_DESC", position);
		ptr.EVT_ADDRESS = gridData.getFieldAsString("EVT_ADDRESS", position);
		ptr.EVT_PPM = gridData.getFieldAsString("EVT_PPM", position);
		ptr.EVT_PPMREV = gridData.getFieldAsString("EVT_PPMREV", position);
		ptr.EVT_PERSON = gridData.getFieldAsString("EVT_PERSON", position);		
		ptr.EVT_SAFETY = gridData.getFieldAsString("EVT_SAFETY", position);
		ptr.EVT_WARRANTY = gridData.getFieldAsString("EVT_WARRANTY", position);	
		ptr.EVT_OBTYPE = gridData.getFieldAsString("EVT_OBTYPE", position);
		// The shared coordinates are reset for each row so values from a previous work order don't
		// carry over; each is kept only when both are present and it is numeric.
		if(mEvt_XCoordinate != null)
			mEvt_XCoordinate = null;
		if(mEvt_YCoordinate != null)
			mEvt_YCoordinate = null;
		String xCoord = gridData.getFieldAsString("evt_xcoordinate", position);
		String YCoord = gridData.getFieldAsString("evt_ycoordinate", position);		
		if(!GenericUtility.isStringBlank(xCoord) && !GenericUtility.isStringBlank(YCoord)){
			
			if(GenericUtility.isNumber(xCoord))
			{
				mEvt_XCoordinate = Double.parseDouble(xCoord);			
			}
			else
			{
				mEvt_XCoordinate = null;
			}
			if(GenericUtility.isNumber(YCoord))
			{
				
				mEvt_YCoordinate = Double.parseDouble(YCoord);
			}
			else
			{
				mEvt_YCoordinate = null;
			}
		}
		ptr.EVT_XCOORDINATE = mEvt_XCoordinate;
		ptr.EVT_YCOORDINATE = mEvt_YCoordinate;
		SessionData.getInstance().setR5Events(ptr);
	}
	/**
	 * Case-insensitive position of fieldName in arr, or -1 if absent.
	 */
	private int getIndex(String fieldName, String[] arr)
	{
		for(int i=0;i<arr.length;i++)
		{
			if(arr[i].equalsIgnoreCase(fieldName))
				return i;
		}
		return -1;
	}
	/**
	 * Events passed to the observer through notify, each naming the outcome a QueryOnComplete
	 * branch or a check reports.
	 */
	public enum NotificationType {		
		
		
		AddWorkOrder,
		SyncWorkOrder,
		GetWorkOrder,
		GetWOList,
		AddMarker,
		ShowMsg,
		Failure,
		AddComment,
		CheckConfirm,
		GetDefWorkOrder,
		DeleteWorkOrder,
		showConfirmationMSG,
		showCustomFieldConfirmationMessage,
		GetWOEquipLinearDetails,
		confirmStandardChangetoReplace,
		confirmStandardWOChange,
		GetWarranty
	}	
	
	/**
	 * Geocodes the address off the main thread; the result reaches AddMarker, which announces
	 * AddMarker.
	 */
	public void setWOMarker(String strAddr)
	{
		Utility.currentActivity.showHideProgress(true);
		new WOMarkerTask(Utility.currentActivity).execute(new String[]{strAddr});
	}
	
	/**
	 * doInBackground runs on a worker thread and only stores the result in fields; onPostExecute
	 * runs on the main thread and hands them to AddMarker.
	 */
	protected class WOMarkerTask extends AsyncTask<String, Void, String> {
		private String mstrAddr;
		private Address mAddressObj;

		public WOMarkerTask(Activity activity){
		}

		@Override
		protected String doInBackground(String... stringAddr) {
			String strAddr  = stringAddr[0]; 
			
			mAddressObj = Utility.searchLocationByName(strAddr);
			mstrAddr = strAddr;
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			AddMarker(mAddressObj, mstrAddr);
		}
	}
		
	/**
	 * Keeps the geocoded address as a directions fallback and sends it together with the text
	 * address.
	 */
	private void AddMarker(Address mAddress, String mstrAddr)
	{
		Utility.currentActivity.showHideProgress(false);
		mWOLatLon_Sel = mAddress;
		HashMap<String, Object> valueData = new HashMap<String, Object>();
		valueData.put("WOLatLon", mWOLatLon_Sel);
		valueData.put("WOAddr", mstrAddr);
		notify(valueData, NotificationType.AddMarker);
	}
	
	/**
	 * Picks the destination in order: the record's latitude and longitude, the shared X and Y
	 * coordinates, the geocoded address, else 0,0. It then opens a directions URL aimed at the
	 * maps activity named in the intent.
	 */
	public void getDirection_SelWO_woLatLon()
	{
		double dLat, dLong;
		if(mRecordValue.EVT_LATITUDE != null && mRecordValue.EVT_LONGITUDE != null)
		{
			dLat = mRecordValue.EVT_LATITUDE.doubleValue();
			dLong = mRecordValue.EVT_LONGITUDE.doubleValue();
		}
		else if(mEvt_XCoordinate !=null && mEvt_YCoordinate != null)
		{
			// the Y coordinate is the latitude, the X coordinate the longitude
			dLat = mEvt_YCoordinate;
			dLong = mEvt_XCoordinate;
		}
		else if(mWOLatLon_Sel!=null)
		{
			dLat = mWOLatLon_Sel.getLatitude();
			dLong = mWOLatLon_Sel.getLongitude();
		}
		else
		{
			dLat=0.0;
			dLong=0.0;
		}
		
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" 
				+ dLat + "," + dLong));
		intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
		Utility.currentActivity.startActivity(intent);

	
	}
	
	/**
	 * Returns ON only when the FAAMOD install row's description equals ON exactly; a missing row
	 * or any other text gives OFF.
	 */
	public String getFAAMODInstallValue(){
		DBManager dbQueryHandler = new DBManager();
		String strQuery = "SELECT INS_DESC FROM R5INSTALL WHERE INS_CODE ='FAAMOD'";
		GridData mGridData = (GridData)dbQueryHandler.getData(strQuery);
		if(mGridData.fieldValues.size() != 0 && (mGridData.getFieldAsString("INS_DESC", 0)).equals("ON")){
			return "ON";
		}else{
			return "OFF";
		}
	}
	
	/**
	 * Decides from R5ELECREC whether moving from evtStatus to nxtStatus needs a signature. If the
	 * entity has no rule, none is needed. If a rule from any status ('*') to nxtStatus exists, the
	 * entity's wildcard rule is read, otherwise its rule for the exact pair; a signature value "+"
	 * requires one.
	 */
	public Boolean checkESignatureRequired( String rentity, String evtStatus, String nxtStatus, String jtorg){
		Boolean esignReq = false;
		
		DBManager dbQueryHandler = new DBManager();
		String strQuery = String.format("SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY= %s", sqlLiteral(rentity));
		GridData mGridData = (GridData)dbQueryHandler.getData(strQuery);
		
		if(mGridData.fieldValues.size() != 0){
			// This wildcard test is not filtered by entity.
			strQuery =  String.format("Select ELR_STATUS FROM R5ELECREC WHERE ELR_NEWSTATUS=%s AND ELR_STATUS='*'", sqlLiteral(nxtStatus));
			GridData mStatusGridData = (GridData)dbQueryHandler.getData(strQuery);
			
			if(mStatusGridData.fieldValues.size() != 0 && !GenericUtility.isStringBlank(mStatusGridData.getFieldAsString("ELR_STATUS", 0))){
				strQuery = String.format("SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY=%s AND  ELR_STATUS='*' AND ELR_NEWSTATUS=%s", sqlLiteral(rentity), sqlLiteral(nxtStatus));
			}
			else
			{
				strQuery = String.format("SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY=%s AND ELR_STATUS=%s AND ELR_NEWSTATUS=%s", sqlLiteral(rentity), sqlLiteral(evtStatus), sqlLiteral(nxtStatus));
			}
			
			GridData mStatusSigGridData = (GridData)dbQueryHandler.getData(strQuery);
			if(mStatusSigGridData.fieldValues.size() != 0 && !GenericUtility.isStringBlank(mStatusSigGridData.getFieldAsString("ELR_SIGNATURE", 0))){
				if(mStatusSigGridData.getFieldAsString("ELR_SIGNATURE", 0).equals("+")){
					esignReq = true;
					// with CGMPONLY, only CGMP equipment needs an e-signature
					if(!GenericUtility.isStringBlank(mRecordValue.EVT_OBJECT) && (GenericUtility.getInstallParameterValue("CGMPONLY").equalsIgnoreCase("YES"))&&
							(mRecordValue.OBJ_CGMP == null || (!(mRecordValue.OBJ_CGMP.equals("-1")) && !(mRecordValue.OBJ_CGMP.equals("+"))))){
						esignReq = false;
					}
				}
			}			
		}
		
		return esignReq;
	}
	private String getWorkOrderDatspyId(){
		return DataSyncUtility.getWorkOrderDatspyId();
	}
	
	/**
	 * When the equipment changed since load and the loaded record reports it in a MEC work order,
	 * asks for confirmation and stops. Otherwise sets mbSkpeqpMEC and calls updateWorkOrder again,
	 * with EVT_REPLACE_MEC "false" when the equipment changed.
	 */
	private void isEquipUpdated()
	{
		if (prevEquipment != null)
		{
			if (!GenericUtility.isStringEqual(prevEquipment, mRecordValue.EVT_OBJECT))
			{
				if (mequipinmecwo)
				{
					notify(new HashMap<String, Object>(), NotificationType.showConfirmationMSG);
					return;
                }
				mRecordValue.EVT_REPLACE_MEC = "false";
				mbSkpeqpMEC = true;
				updateWorkOrder();
			}
			else
			{
				mbSkpeqpMEC = true;
				updateWorkOrder();
			}
		}
		else
		{
			mbSkpeqpMEC = true;
			updateWorkOrder();
		}

	}
	
	/**
	 * Asks for the custom fields of the record's class; the phone app requests nothing. An
	 * existing record sends VALUECODE as number#org, such as 1001#ORG1, and REQTYPE CHANGECLASS is
	 * added only when isClsChanged is true.
	 */
	private void getWorkOrderCustomFields(Boolean isClsChanged)
	{
		if(Flags.ISPHONEAPP)
			return;
		
		String controlId = mRecordValue.EVT_CODE;
		String controlOrg = mRecordValue.EVT_ORG;
		
		Query query = new Query();
		QueryParameters parameters = new QueryParameters();
		parameters.addField("CLASSCODE", mRecordValue.EVT_CLASS);
		parameters.addField("CLASSORG",mRecordValue.EVT_CLASS_ORG);
		parameters.addField("ORGANIZATIONCODE", controlOrg);
		parameters.addField("ENTITYNAME", "EVNT");
		if(isClsChanged)
			parameters.addField("REQTYPE", "CHANGECLASS");
		if(!GenericUtility.isStringBlank(controlId) && !GenericUtility.isStringBlank(controlOrg))
		{
			StringBuilder strValueCode = new StringBuilder(controlId);
			strValueCode.append("#").append(controlOrg);
			parameters.addField("VALUECODE", strValueCode.toString());
		}
		query.delegate = this;
		query.runRequest("GetCustomFields", parameters);
	}
	
	/**
	 * Shared list request: sync-config filters, login org, an optional search filter and a sort,
	 * then a 50-row page from the shared position.
	 */
	private void getWorkOrderList(String filter, String gridName, String entityName, String dataspyId){
		if(!mbIsRefresh)
			Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters parameters = getWOListSyncConfigParameters();
		parameters.addOptionalParameter("parameter.org", GenericUtility.getSessionData().getLogInUser().getLoginOrg(), "text");
		if(!GenericUtility.isStringBlank(filter))
		{
			parameters.addFilter("EVT_CODE",filter,QueryParameterOperatorType.QueryParameterOperatorStartsWith,FilterJoinerType.FilterJoinerOr,true,false,1);
			parameters.addFilter("EVT_DESC",filter,QueryParameterOperatorType.QueryParameterOperatorContains,FilterJoinerType.FilterJoinerOr,false,false,2);
			// With an assigned-to configuration the search also matches EVT_PERSON; otherwise
			// equipment is the last search term.
			if(!isWOListByAssignedTo())
				parameters.addFilter("EVT_OBJECT",filter,QueryParameterOperatorType.QueryParameterOperatorContains,FilterJoinerType.FilterJoinerAnd,false,true,3);
			else// for assigned to query, we need OBJECT & PERSON fields
			{
				parameters.addFilter("EVT_OBJECT",filter,QueryParameterOperatorType.QueryParameterOperatorContains,FilterJoinerType.FilterJoinerOr,false,false,3);
				parameters.addFilter("EVT_PERSON",filter,QueryParameterOperatorType.QueryParameterOperatorContains,FilterJoinerType.FilterJoinerAnd,false,true,4);
			}			
		}
		parameters.addFilter("EVT_ORG",GenericUtility.getSessionUser().getLoginOrg(), QueryParameterOperatorType.QueryParameterOperatorEqual);

		if(Flags.IS_HOSPITALITY_EDITION){
			parameters.addSort("EVT_TARGET", SortType.SortTypeAsc);
		}else{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utility.currentActivity);
			// The WORKORDERSORTBY preference holds order and column joined by ":#:", so
			// "DESC:#:EVT_TARGET" sorts descending on EVT_TARGET. The default "0" has no
			// separator, so the list sorts by code ascending. Disconnected mode also passes column
			// and order as optional parameters.
			String[] sortDetails = preferences.getString("WORKORDERSORTBY", "0").split(":#:");

			Boolean isDisconnected = Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode ?true:false;
			if(sortDetails.length>1){
				if(isDisconnected){
					parameters.addOptionalParameter("parameter.sortcolumn", sortDetails[1], "text");
					parameters.addOptionalParameter("parameter.sortorder", sortDetails[0], "text");
				}
				if(sortDetails[0].contains("DESC"))
					parameters.addSort(sortDetails[1],SortType.SortTypeDesc);
				else
					parameters.addSort(sortDetails[1],SortType.SortTypeAsc);
			}else{
				parameters.addSort("EVT_CODE",SortType.SortTypeAsc);
				if(isDisconnected){
					parameters.addOptionalParameter("parameter.sortcolumn", "EVT_CODE", "text");
					parameters.addOptionalParameter("parameter.sortorder", "ASC", "text");
				}
			}
		}
		
		query.delegate = this;
		query.getGrid(gridName, entityName, GridQueryType.GridQueryTypeList,50, Variables.REC_POS_WO_EQUIP, parameters,dataspyId);
		Variables.REC_POS_WO_EQUIP+=50;
	}
	
	/**
	 * Maps a list type to grid, dataspy and entity: the two hospitality lists use WSJOVH with
	 * their own grids; otherwise the phone or tablet settings apply with WCJOBS.
	 */
	public void getWorkOrderList(String filter, String listType){
		String dataspyId = "";
		String gridName = "";
		String entityName = "WCJOBS";
		if(GenericUtility.isStringEqual("WOHospitalityAssignedList", listType)){
			gridName = "WCJOBSADR_HOSP_ASSN";
			dataspyId = "3720";
			entityName = "WSJOVH";
		}else if(GenericUtility.isStringEqual("WOHospitalityUnAssignedList", listType)){
			gridName = "WCJOBSADR_HOSP_UNASSN";
			dataspyId = "3703";
			entityName = "WSJOVH";
		}else if (Flags.ISPHONEAPP){
			gridName = "WCJOBSADR";
			dataspyId = "2949";
		}else{
			dataspyId = getWorkOrderDatspyId();
			gridName = "WCJOBM";
		}
		getWorkOrderList(filter, gridName, entityName, dataspyId);
	}
	public void setIsStandardWOChanged(Boolean isChanged){
		mIsStandardWOChanged = isChanged;
	}
	public Boolean getIsStandardWOChanged(){
		return mIsStandardWOChanged;
	}
	/**
	 * Decides how a changed Standard WO is saved. With activities, no transactions and a
	 * non-blank, unchecked multi-equipment flag, the user is asked whether to replace the
	 * activities, with another text if checklists were filled in. With activities that have
	 * transactions, or a checked flag, the user is asked to save without replacing. Otherwise the
	 * flag is cleared and the update proceeds, for example when there are no activities.
	 */
	private void canStandardWOUpdated(){
		if (mHasActivities && !mHasTransaction && !mHasUpdatedChecklists && !GenericUtility.isStringBlank(mRecordValue.EVT_MULTIEQUIP) && !GenericUtility.isFlagValueChecked(mRecordValue.EVT_MULTIEQUIP, false)) {
			HashMap<String, Object> valueData = new HashMap<String, Object>();
			valueData.put("fault",GenericUtility.getString( "The Standard WO field has changed. Should the WO activities be replaced?"));
			notify(valueData, NotificationType.confirmStandardChangetoReplace);
			return;
		}else if (mHasActivities && !mHasTransaction && mHasUpdatedChecklists && !GenericUtility.isStringBlank(mRecordValue.EVT_MULTIEQUIP)  && !GenericUtility.isFlagValueChecked(mRecordValue.EVT_MULTIEQUIP, false)) {
			HashMap<String, Object> valueData = new HashMap<String, Object>();
			valueData.put("fault",GenericUtility.getString( "The Standard WO field has changed and filled in checklists exist. Should the WO activities be replaced?"));
			notify(valueData, NotificationType.confirmStandardChangetoReplace);
			return;
		}else if (mHasActivities &&(mHasTransaction ||  (!GenericUtility.isStringBlank(mRecordValue.EVT_MULTIEQUIP) && GenericUtility.isFlagValueChecked(mRecordValue.EVT_MULTIEQUIP, false)))) {
			HashMap<String, Object> valueData = new HashMap<String, Object>();
			valueData.put("fault",GenericUtility.getString( "The Standard WO field has changed, but the WO activities cannot be replaced because they are referenced elsewhere. Select Yes to save without replacing the activities. Select Cancel to abort the save."));
			notify(valueData, NotificationType.confirmStandardWOChange);
			return;
		}else{
			mIsStandardWOChanged = false;
			updateWorkOrder();
		}
		
	}
}
