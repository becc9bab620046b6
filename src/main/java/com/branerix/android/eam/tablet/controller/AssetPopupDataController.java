/*
 * Backs a popup that creates a new asset record (R5ASSETCNA) inside the current asset inventory
 * session. getAssetInventoryResultAssetDefault must run first: it creates mRecordValue and sends a
 * query whose reply, handled in QueryOnComplete, fills in the default organization, commission
 * date, status, type and store. Field edits then arrive through updateFieldValue, pick lists come
 * from getLOVDataSource (server grids) or getLocalLOVData (local database), and validateFields
 * gates addAsset, which submits the record with query.addModel. Replies come back through
 * QueryOnComplete and reach the view through notify, tagged with a NotificationType. Throughout,
 * the session's AIP_OBJ_TYPE value "C" switches on the part, bin and lot handling.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ASSETCNA;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYPARAMS;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The Controller class for the New Asset Information View.
 */
public class AssetPopupDataController extends EAMBaseController implements QueryEventHandler {

    /**
     * The single record edited by the popup; it stays null until
     * getAssetInventoryResultAssetDefault runs, and nearly every method below dereferences it
     * without a check.
     */
    public R5ASSETCNA mRecordValue = null; // Record object fields
    /**
     * Tags passed with notify: AddAsset after an add reply, ShowMsg with the text under key "MSG",
     * and GetDefaultAsset once the defaults are loaded.
     */
    public enum NotificationType {
        AddAsset,
        ShowMsg,
        GetDefaultAsset
    }
    public Boolean mbSkpeqpMEC = false;
    /**
     * When true, QueryOnComplete leaves the progress indicator alone for one reply and then resets
     * this flag.
     */
    private Boolean mbIsRefresh = false;

    /**
     * Starting record position for the server-backed pick lists, sent as a string in lovRecPos.
     */
    Integer cur_pos = Variables.REC_POS_LOV;

    /**
     * Created lazily by getLocalLOVData and then reused for later local pick-list queries.
     */
    private DBManager mDbQueryHandler = null;
	/**
	 * Organization returned with the defaults; updateFieldValue compares a newly chosen
	 * organization against it to decide whether dependent fields must be cleared.
	 */
	public String mDefOrg = null;
	/**
	 * One-shot switch read by canInsert: when set, a refusal is shown to the user, and canInsert
	 * clears it again after every call.
	 */
	public Boolean displayMsg = false;
	public R5ASSETINVENTORYPARAMS r5assetInvParams=null;

    /**
     * Registers the new-asset screen code, its screen configuration and the equipment function
     * type with the base controller.
     */
    public AssetPopupDataController() {
        super();
        mScreenID =  Constants.CFS_CODE_NEWASSET;
        mScreenConfig = new ScreenConfig(Utility.sharedContext);
        mFunctionType = FunctionType.EQUIPMENT;
    }

    // Builds the status and type LOVs from the local database
    public LOVData getLocalLOVData(String lovName) {
        LOVData lovData = new LOVData();
        // The handler is created on first use and kept, so later lists reuse the same DBManager.
        if (mDbQueryHandler == null) {
            mDbQueryHandler = new DBManager();
        }
        if (lovName.equals("AIR_OBJ_STATUS")) {
            String objstatuses = "";
            // Both values are spliced into the SQL text, so embedded quotes are doubled first.
            String userGroup = escapeSqlLiteral(Utility.getSession().getLogInUser().getGrp());
            String currentUser = escapeSqlLiteral(GenericUtility.getSessionUser().getId());
            

            if("C".equals(Utility.getSession().getR5assetinventoryparams().AIP_OBJ_TYPE)){
            	objstatuses = "T','D','B','CRR','CIR','*','A','I";
            }
            else{
            	objstatuses = "T','D','B','CRR','CIR','*','A','C";
            }
            // Lists status codes the user may move a new object to ('+' authorisations from
            // r5auth). A row qualifies if it is a user-level rule from '-', or a user rule from
            // '*' with no matching user '-' type row, or a user rule from '-' to '*' with no '-'
            // type row, or a group rule from '*' or '-' that no user-level '-' type row overrides.
            // Columns come back as code, description and rcode.
            String sStatusLocalDbQuery = "select uco_code Status, uco_desc as Description, uco_rcode from r5auth a, r5ucodes where a.AUT_STATNEW = uco_code"
					+ " and a.aut_rentity = 'OBJ' and a.aut_type = '+'"
					+ " and a.aut_statnew <> '-' and uco_rcode NOT IN ('"
					+ objstatuses
					+ "') and uco_rentity='OBST' and ((a.aut_user = '"
					+ currentUser
					+ "' and a.aut_group = '*' and a.aut_status = '-' and a.aut_statnew <> '*' )"
					+ " or (a.aut_user = '" + currentUser
					+ "' and a.aut_group = '*' and a.aut_status = '*' and a.aut_statnew <> '*' and "
					+ "not exists (select null from r5auth x where x.aut_user = a.aut_user and x.aut_group = a.aut_group and "
					+ "x.aut_status = '-' and x.aut_statnew = a.aut_statnew and x.aut_rentity = a.aut_rentity and x.aut_type = '-'))"
					+ " or (a.aut_user = '" + currentUser
					+ "' and a.aut_group = '*' and a.aut_status = '-' and a.aut_statnew = '*' "
					+ "and not exists (select null from r5auth x where x.aut_user = a.aut_user and x.aut_group = a.aut_group "
					+ "and x.aut_status = a.aut_status and x.aut_rentity = a.aut_rentity and x.aut_type = '-')) "
					+ "or (a.aut_group = '"
					+ userGroup
					+ "' and "
					+ "a.aut_user = '*' and not exists (select null from r5auth x where x.aut_user = '"
					+ currentUser
					+ "' and "
					+ "x.aut_group = '*'and (x.aut_status = '*' or x.aut_status = '-') and (x.aut_statnew = a.aut_statnew or x.aut_statnew = '*') "
					+ "and x.aut_rentity = a.aut_rentity and x.aut_type = '-') and (a.aut_status = '*' or a.aut_status = '-')))";


			lovData.lovName = lovName;
			lovData.lovTitle = GenericUtility.getString("Status");
			lovData.localLOVData = null;
			// The grid is assigned straight from the query result; the null just above is
			// overwritten.
			lovData.localLOVData = mDbQueryHandler.getData(sStatusLocalDbQuery);

            // Preselects the status already on the record, so mRecordValue must exist before this
            // list is built.
            lovData.lovDefaultValuesList = new String[] { mRecordValue.AIR_OBJ_STATUS };
        } else if (lovName.equals("AIR_TYPE")) {
            lovData.lovName = lovName;
            lovData.lovTitle = GenericUtility.getString("Type");
            lovData.localLOVData = null;
			// Only object types whose rcode is 'A' are offered.
			String grp = "select uco_code, uco_desc, uco_rcode "
					+ "from r5ucodes u where uco_rentity='OBTP' "
					+ "and u.uco_rcode='A'";
			lovData.localLOVData = mDbQueryHandler.getData(grp);
            lovData.lovDefaultValuesList = new String[] { mRecordValue.AIR_TYPE };
        }
        return lovData;
    }

    @Override
    public LOVData getLOVDataSource(String lovName) {

        LOVData lovData = new LOVData();
        if (GenericUtility.isStringEqual(lovName, "AIR_OBJ_ORG")) {
            
            lovData.lovName = lovName;
            lovData.lovTitle = GenericUtility.getString("Organization");
            lovData.lovHeader = "MP0118_GetGridHeaderData_001";
            lovData.lovGridName = "LVORGCNAP";
            lovData.lovGridType = "LOV";
            lovData.lovRecPos = Integer.toString(cur_pos);
            lovData.lovUserFunction = "BSORGS";
            lovData.lovRecRet = "50";
            lovData.queryParameters.addOptionalParameter("parameter.function", GenericUtility.getstrfromstrField("OSOBJA"),"text");
            // The store filter is added only when the record has a store; with none, the
            // organization list is not narrowed by store.
            if(!GenericUtility.isEmptyString(mRecordValue.AIR_STORE)){
            	lovData.queryParameters.addOptionalParameter("parameter.store", GenericUtility.getstrfromstrField(mRecordValue.AIR_STORE), "text");
            }
            lovData.queryParameters.addOptionalParameter("parameter.mos", GenericUtility.getstrfromstrField("+"), "text");
            lovData.lovFields = GenericUtility.getString("Organization") + ";" + GenericUtility.getString("Description");
            // Semicolon lists run in parallel: lovFields holds translated headings, lovKeyField
            // and lovFieldsID hold the column keys, and lovFieldsVisible marks each visible column
            // with "+".
            lovData.lovKeyField = "organizationcode;organizationdescription";
            lovData.lovFieldsID = "organizationcode;organizationdescription";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "3461";
            lovData.lovDefaultValuesList = new String[] { mRecordValue.AIR_OBJ_ORG };
        }		else if (lovName.equals("AIR_MRC")) {
            lovData.lovName = lovName;
            lovData.lovTitle = GenericUtility.getString("Department");
            lovData.lovHeader = "MP0118_GetGridHeaderData_001";
            lovData.lovGridName = "LVMRCS";
            lovData.lovGridType = "LOV";
            lovData.lovRecPos = Integer.toString(cur_pos);
            lovData.lovUserFunction = "";
            lovData.lovRecRet = "50";
            // Departments are filtered by the logged-in user's organization, not by the
            // organization chosen on the record.
            lovData.queryParameters.addOptionalParameter("control.org",
                    GenericUtility.getSessionUser().getLoginOrg(), "text");
            lovData.lovFields = GenericUtility.getString("Department") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "department;des_text";
            lovData.lovFieldsID = "department;des_text";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID="36";
            lovData.lovDefaultValuesList = new String[] { mRecordValue.AIR_MRC };
        }else if (lovName.equals("AIR_PART")){
        	lovData.lovName = lovName;
            lovData.lovTitle = GenericUtility.getString("Part");
            lovData.lovHeader = "MP0118_GetGridHeaderData_001";
            lovData.lovGridName = "LVPARTA";
            lovData.lovGridType = "LOV";
            lovData.lovRecPos = Integer.toString(cur_pos);
            lovData.lovUserFunction = "SSPART";
            lovData.lovRecRet = "50";
            lovData.queryParameters.addOptionalParameter("control.org",
                    GenericUtility.getSessionUser().getLoginOrg(), "text");
            lovData.lovFields = GenericUtility.getString("Part") + ";" +
            		GenericUtility.getString("Description") + ";" +GenericUtility.getString("Organization");
            lovData.lovKeyField = "partcode;partorganization";
            // updateFieldValue reads values[0], values[2] and values[3] for a part pick, which
            // line up with partcode, partorganization and trackbylot in this list; reordering
            // these entries would shift those reads.
            lovData.lovFieldsID = "partcode;partdescription;partorganization;"
					+ "trackbylot;class;trl_classorg;category;tool;uom;"
					+ "buyer;trackingmethodcode;warrantydays;commoditycode;"
					+ "secondarycommoditycode;taxcode;parthierarchy;doc_inspectionmethod;"
					+ "trackingtype;trackbyasset;par_inspection;repairablespare;"
					+ "calibrationstandard;preventreorders;syslevel;asslevel;complevel;conditioncode";
            lovData.lovFieldsVisible = "+;+;+";
            lovData.lovDataSpyID="124";
            lovData.lovDefaultValuesList = new String[] { mRecordValue.AIR_PART };
        }else if(lovName.equals("AIR_BIN")){
        	  lovData.lovName = lovName;
              lovData.lovTitle = GenericUtility.getString("Bin");
              lovData.lovHeader = "MP0118_GetGridHeaderData_001";
              lovData.lovGridName = "LVSTRBIN";
              lovData.lovGridType = "LOV";
              lovData.lovRecPos = Integer.toString(cur_pos);
              lovData.lovUserFunction = "SSPART";
              lovData.lovRecRet = "50";
              // Bins are limited to the record's store, which comes from AIP_PARENT_STORE when the
              // defaults load.
              lovData.queryParameters.addOptionalParameter("param.bincodetohide", "","text");
              lovData.queryParameters.addOptionalParameter("param.bisstore", GenericUtility.getstrfromstrField(mRecordValue.AIR_STORE),"text");
             
              lovData.lovFields = GenericUtility.getString("Bin") + ";" + GenericUtility.getString("Description");
              lovData.lovKeyField = "bincode;bindescription";
              lovData.lovFieldsID = "bincode;bindescription";
              lovData.lovFieldsVisible = "+;+";
              lovData.lovDataSpyID="112";
              lovData.lovDefaultValuesList = new String[] { mRecordValue.AIR_BIN };
        }else if(lovName.equals("AIR_LOT")){
	              // The lot list sets no header, grid type, record position or row count; it is
	              // filtered by store, part, part organization and bin, so a part and bin should
	              // be chosen first.
	              lovData.lovName = lovName;
	              lovData.lovTitle = GenericUtility.getString("Lot");
	              lovData.lovGridName = "LVLOT";
	              lovData.lovDataSpyID="113";
	              lovData.lovUserFunction = "";
	              lovData.queryParameters.addOptionalParameter("store_code",mRecordValue.AIR_STORE, "text");
	              lovData.queryParameters.addOptionalParameter("part_code",mRecordValue.AIR_PART, "text");
	              lovData.queryParameters.addOptionalParameter("part_org",mRecordValue.AIR_PART_ORG, "text");
	              lovData.queryParameters.addOptionalParameter("bin_code",mRecordValue.AIR_BIN, "text");
	              
	              lovData.lovFields = GenericUtility.getString("Lot") + ";" + GenericUtility.getString("Description");
	              lovData.lovKeyField = "lotcode;lotdesc";
	              lovData.lovFieldsID = "lotcode;lotdesc";
	              lovData.lovFieldsVisible = "+;+";
	              
	              lovData.lovDefaultValuesList = new String[] { mRecordValue.AIR_LOT };
        }
        else if (lovName.equals("AIR_OBJ_STATUS")) {
        	lovData = getLocalLOVData(lovName);
        }else if (lovName.equals("AIR_TYPE")) {
        	lovData = getLocalLOVData(lovName);
        }
        // Stored in the session even when no branch matched.
        Utility.getSession().setLovData(lovData);
        return lovData;
    }

    @Override
    public void updateFieldValue(String fieldName, String[] values) {
        if (fieldName.equals("AIR_OBJ")) {
            mRecordValue.AIR_OBJ = values[0];
           
            if(GenericUtility.isStringBlank(mRecordValue.AIR_OBJ))
            {
            	mRecordValue.AIR_OBJ = null;
            }
        } else if (fieldName.equals("AIR_OBJ_DESC")) {
            mRecordValue.AIR_OBJ_DESC = values[0];
            if(GenericUtility.isStringBlank(mRecordValue.AIR_OBJ_DESC))
            {
            	mRecordValue.AIR_OBJ_DESC = null;
            }
        } else if (fieldName.equals("AIR_OBJ_ORG")) {
            // A new organization that differs from the default clears the code, description,
            // department and all part, bin and lot fields, since they were chosen in the context
            // of the old organization. Choosing the default organization again leaves fields
            // untouched.
            mRecordValue.AIR_OBJ_ORG = values[0];
            if(!GenericUtility.isStringEqual(mDefOrg, values[0])){
            	mRecordValue.AIR_OBJ = null;
            	mRecordValue.AIR_OBJ_DESC = null;
                mRecordValue.AIR_MRC = null;
                mRecordValue.AIR_PART =null;
                mRecordValue.AIR_BIN=null;
                mRecordValue.AIR_LOT=null;
                mRecordValue.AIR_PART_ORG=null;
                mRecordValue.AIR_BYLOT=null;
            }
        }else if (fieldName.equals("AIR_MRC")) {
            mRecordValue.AIR_MRC = values[0];
        }else if (fieldName.equals("AIR_PART")) {
            // A part pick also brings its organization and lot-tracking flag, and
            // enableFields(true) then recomputes which of part, bin and lot are required or
            // read-only.
            mRecordValue.AIR_PART = values[0];
            mRecordValue.AIR_PART_ORG = values[2];
            mRecordValue.AIR_BYLOT = values[3];
            enableFields(true);
        }else if (fieldName.equals("AIR_BIN")) {
            mRecordValue.AIR_BIN = values[0];
        }else if (fieldName.equals("AIR_LOT")) {
            mRecordValue.AIR_LOT = values[0];
        }else if (fieldName.equals("AIR_OBJ_STATUS")) {
        	// Status and type picks supply code, description and rcode in the column order of the
        	// local queries, values[0] to values[2].
        	mRecordValue.AIR_OBJ_STATUSDESC = values[1];
        	mRecordValue.AIR_OBJ_STATUS = values[0];
        	mRecordValue.AIR_OBJ_RSTATUS = values[2];
        }else if (fieldName.equals("AIR_TYPE")) {
        	mRecordValue.AIR_TYPE_DESC = values[1];
        	mRecordValue.AIR_TYPE = values[0];
        	mRecordValue.AIR_RTYPE = values[2];
        }else if (fieldName.equals("AIR_COMMISSIONDATE")) {
        	// A blank date clears the field; otherwise the text is parsed by
        	// GenericUtility.getStr_Dt.
        	if (!GenericUtility.isStringBlank(values[0])) {
                mRecordValue.AIR_COMMISSIONDATE = GenericUtility
                        .getStr_Dt(values[0]);
            } else {
                mRecordValue.AIR_COMMISSIONDATE = null;
            }
        }
        refreshRecordView();
    }

    @Override
    public HashMap<String, String> getSpecialFieldMap() {
        HashMap<String, String> retMap = new HashMap<>();
        retMap.put("AIR_OBJ_STATUS",mRecordValue.AIR_OBJ_STATUSDESC);
        retMap.put("AIR_TYPE",mRecordValue.AIR_TYPE_DESC);
        return retMap;
    }

    @Override
    public Boolean validateFields() {
        boolean objBlank = GenericUtility.isStringBlank(mRecordValue.AIR_OBJ);
        if (objBlank && !mRecordValue.autonum) {
            showFieldError("AIR_OBJ", GenericUtility.getString("Please enter data."));
            return false;
        }  else if (!objBlank && (mRecordValue.AIR_OBJ.contains("?")
                || mRecordValue.AIR_OBJ.contains("#")
                || mRecordValue.AIR_OBJ.contains("'")
                || mRecordValue.AIR_OBJ.contains("%")
                || mRecordValue.AIR_OBJ.contains("&"))) {
            HashMap<String, Object> map = new HashMap<>();
            String[] param = new String[1];
            param[0] = mRecordValue.AIR_OBJ;
            String msg = GenericUtility
                    .parseMessage(
                            GenericUtility
                                    .getString("Code :PARAM1 is invalid. The following characters cannot be used in codes: &, %, \', #, ?."),
                            param);
            map.put("MSG",msg);
            notify(map, NotificationType.ShowMsg);
            return false;
        } else if(GenericUtility.isStringBlank(mRecordValue.AIR_OBJ_DESC)){
        	showFieldError("AIR_OBJ_DESC", GenericUtility.getString("Please enter data."));
            return false;
        }else if(GenericUtility.isStringBlank(mRecordValue.AIR_OBJ_ORG)){
        	showFieldError("AIR_OBJ_ORG", GenericUtility.getString("Please enter data."));
            return false;
        }else if(GenericUtility.isStringBlank(mRecordValue.AIR_MRC)){
        	showFieldError("AIR_MRC", GenericUtility.getString("Please enter data."));
            return false;
        }else if(mRecordValue.AIR_COMMISSIONDATE == null){
        	showFieldError("AIR_COMMISSIONDATE", GenericUtility.getString("Please enter data."));
            return false;
        }else if(GenericUtility.isStringBlank(mRecordValue.AIR_OBJ_STATUS)){
        	showFieldError("AIR_OBJ_STATUS", GenericUtility.getString("Please enter data."));
            return false;
        }else if(GenericUtility.isStringBlank(mRecordValue.AIR_TYPE)){
        	showFieldError("AIR_TYPE", GenericUtility.getString("Please enter data."));
            return false;
        }else if("C".equals(Utility.getSession().getR5assetinventoryparams().AIP_OBJ_TYPE)){
        	if("+".equals(mRecordValue.AIR_BYLOT) && GenericUtility.isStringBlank(mRecordValue.AIR_LOT)){
        		showFieldError("AIR_LOT", GenericUtility.getString("Please enter data."));
                return false;
        	}
        }
        // Runs only after every specific check passed; the base class then checks the fields
        // marked required on screen.
        return super.validateInputForRequiredFields();      
    }
    
    /**
     * Starts the popup: it shows progress, replaces mRecordValue with an empty record tied to the
     * session id, and asks the server for default values. The rest of the setup happens when
     * QueryOnComplete receives the reply.
     */
    public void getAssetInventoryResultAssetDefault() {
        Utility.currentActivity.showHideProgress(true);
        mRecordValue = new R5ASSETCNA();
        mRecordValue.AIR_SESSIONID = SessionData.getInstance().getR5assetinventoryparams().AIP_SESSIONID;
        Query query = new Query();
        QueryParameters param = new QueryParameters();
        param.addField("AIR_SESSIONID",mRecordValue.AIR_SESSIONID);
		param.addField("usergrp", Utility.getSession().getLogInUser().getGrp());
        query.delegate = AssetPopupDataController.this;
        query.runRequest("GetAssetInventoryResultAssetDefault", param);
        
    }
    
    
    @Override
    public void QueryOnComplete(QueryResponse response) {
        if (!mbIsRefresh)
        	Utility.currentActivity.showHideProgress(false);
        else
            mbIsRefresh = false;
        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
            // An add reply with data carries the server-assigned code; the record is marked as
            // added and stored in the session before the view is notified.
            if (response.requestType == QueryRequestType.QueryRequestTypeAdd && GenericUtility.isStringEqual(response.entityName, "R5ASSETCNA")) {
                if (response.data.size() > 0) {
                    HashMap<String, Object> recordData = (HashMap<String, Object>) response.data.get(0);
                    mRecordValue.AIR_OBJ = (String) recordData.get("AIR_OBJ");
                    mRecordValue.isAsetAdded = true;
                    SessionData.getInstance().setR5Assetcna(mRecordValue);
                    Query query = new Query();
                    query.delegate = AssetPopupDataController.this;
                    R5ASSETINVENTORYRESULTS r5assetInvResults = getASSETINVENTORYRESULTS(mRecordValue);
					// The object status on the result copy is forced to "C" for object type "C"
					// and to "I" for every other type.
					if ("C".equals(Utility.getSession().getR5assetinventoryparams().AIP_OBJ_TYPE)) {
						r5assetInvResults.AIR_OBJ_STATUS = "C";
					} else {
						r5assetInvResults.AIR_OBJ_STATUS = "I";
					}
                    r5assetInvResults.AIR_OBJ_RSTATUS = GenericUtility.getRCode("OBST", mRecordValue.AIR_OBJ_STATUS);
                    r5assetInvResults.AIR_OBJ_STATUSDESC = GenericUtility.getUCodeDesc("OBST", mRecordValue.AIR_OBJ_RSTATUS);
                    // In disconnected mode the result copy is flagged as new and its system
                    // location is set to the observed location.
                    if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
                    {
                        r5assetInvResults.AIR_SYSTEM_LOCATION = mRecordValue.AIR_OBSERVED_LOCATION;
                        r5assetInvResults.AIR_SYSTEM_LOCATION_ORG = mRecordValue.AIR_OBSERVED_LOCATION_ORG;
                        r5assetInvResults.isNewAsset = true;
                    }
                    notify(recordData, NotificationType.AddAsset);
                }
            } else if (GenericUtility.isStringEqual(response.entityName, "R5ASSETINVENTORYRESULTS")) {
                HashMap<String, Object> recordData = (HashMap<String, Object>) response.data.get(0);
                notify(recordData, NotificationType.AddAsset);
            }  else if (GenericUtility.isStringEqual(response.entityName, "GetAssetInventoryResultAssetDefault")) {
                // Applies the defaults: organization, commission date, status and type from the
                // reply; the store from the session parameters; and description and rcode looked
                // up locally for status (OBST) and type (OBTP).
                HashMap<String, Object> recordData = (HashMap<String, Object>) response.data.get(0);
                mDefOrg = (String) recordData.get("AIR_ORGANIZATION");
                mRecordValue.AIR_OBJ_ORG = mDefOrg;
                mRecordValue.AIR_COMMISSIONDATE = (Date) recordData.get("AIR_COMMISSIONDATE");
                mRecordValue.AIR_OBJ_STATUS = (String) recordData.get("AIR_STATUS");
                mRecordValue.AIR_TYPE = (String) recordData.get("AIR_TYPE");
                mRecordValue.AIR_STORE = SessionData.getInstance().getR5assetinventoryparams().AIP_PARENT_STORE;
                mRecordValue.AIR_OBJ_STATUSDESC = GenericUtility.getUCodeDesc("OBST", mRecordValue.AIR_OBJ_STATUS);
                mRecordValue.AIR_OBJ_RSTATUS = GenericUtility.getRCode("OBST", mRecordValue.AIR_OBJ_STATUS);
                mRecordValue.AIR_TYPE_DESC = GenericUtility.getUCodeDesc("OBTP", mRecordValue.AIR_TYPE);
                mRecordValue.AIR_RTYPE = GenericUtility.getRCode("OBTP", mRecordValue.AIR_TYPE);
                mRecordValue.isAsetAdded = false;
                // AUTONUMBER must be exactly the string "true"; the asset code is then optional
                // because the server assigns it.
                if("true".equals(recordData.get("AUTONUMBER"))){
                	mRecordValue.autonum = true;
                	setFieldRequired("AIR_OBJ", false);
                }else{
                	mRecordValue.autonum = false;
                	setFieldRequired("AIR_OBJ", true);
                }
                // Boolean.valueOf accepts "true" in any letter case and treats null or anything
                // else as false.
                if (Boolean.valueOf((String) recordData.get("MULTIORG"))) {
                    mRecordValue.multiotg = true;
                }else{
                	mRecordValue.multiotg = false;
                }
                notify(recordData, NotificationType.GetDefaultAsset);
                refreshRecordView();
            }                      
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("MSG",response.fault);
            notify(map, NotificationType.ShowMsg);
        }
    }
    
    @Override
    public RecordData getRecordData() {
        return mRecordValue;
    }
    /**
     * Submits the record. It relies on validateFields having passed, since without autonumbering
     * AIR_OBJ is upper-cased and must not be null.
     */
    public void addAsset() {
        Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
		// An autonumbered record with no code is sent with an empty code so the server can assign
		// one; a typed code is upper-cased with Locale.US so the result does not depend on the
		// device language.
		if (mRecordValue.autonum && GenericUtility.isStringBlank(mRecordValue.AIR_OBJ)) {
			mRecordValue.AIR_OBJ = "";
		} else {
			mRecordValue.AIR_OBJ = mRecordValue.AIR_OBJ.toUpperCase(Locale.US);
		}
		// In blind inventory ("+") the observed values are taken from the record: the bin for
		// object type "C", the system location and its organization for any other type.
		if ("+".equals(Utility.getSession().getR5assetinventoryparams().AIP_BLIND_INVENTORY)) {
			if ("C".equals(Utility.getSession().getR5assetinventoryparams().AIP_OBJ_TYPE)) {
				mRecordValue.AIR_OBSERVED_BINLOCATION = mRecordValue.AIR_BIN;
			} else {
				mRecordValue.AIR_OBSERVED_LOCATION = mRecordValue.AIR_SYSTEM_LOCATION;
				mRecordValue.AIR_OBSERVED_LOCATION_ORG = mRecordValue.AIR_SYSTEM_LOCATION_ORG;
			}
		}
		mRecordValue.usergroup = Utility.getSession().getLogInUser().getGrp();
        query.delegate = AssetPopupDataController.this;
        // The add reply arrives in QueryOnComplete as an add for entity R5ASSETCNA.
        query.addModel(mRecordValue);
    }

   
    @Override
    public Boolean canUpdate(StringBuilder errorMessage) {
        return false;
    }
    
    /**
     * With false, every field is switched on, as the argument is inverted for
     * enableDisableAllFields. With true, required and read-only states follow object type "C", lot
     * tracking, autonumbering and the multi-organization flag on the record.
     */
    public void enableFields(boolean disableAllFields){
    	if(!disableAllFields){
    		enableDisableAllFields(!disableAllFields);
    	}else{
    		if("C".equals(Utility.getSession().getR5assetinventoryparams().AIP_OBJ_TYPE)){
    			setFieldRequired("AIR_PART", true);
    			setFieldRequired("AIR_BIN", true);
    			// A part not tracked by lot gets "*" as its lot and a locked lot field; a
    			// lot-tracked part clears the lot and makes it a required, editable choice.
    			if(!"+".equals(mRecordValue.AIR_BYLOT)){
    				setFieldReadonly("AIR_LOT", true);
    				mRecordValue.AIR_LOT = "*";
    			}else{
    				setFieldRequired("AIR_LOT", true);
    				setFieldReadonly("AIR_LOT", false);
    				mRecordValue.AIR_LOT = null;
    			}
    		}else{
    			// For any type other than "C", part, bin and lot are neither required nor
    			// editable.
    			setFieldRequired("AIR_PART", false);
    			setFieldReadonly("AIR_PART", true);
    			setFieldRequired("AIR_BIN", false);
    			setFieldReadonly("AIR_BIN", true);
    			setFieldRequired("AIR_LOT", false);
    			setFieldReadonly("AIR_LOT", true);
    		}
			if(!mRecordValue.autonum){
				setFieldRequired("AIR_OBJ", true);
			}
			// The organization stays read-only unless the defaults reported MULTIORG true.
			if(!mRecordValue.multiotg){
				setFieldReadonly("AIR_OBJ_ORG", true);
			}
    	}
    }
    

	/**
	 * Returns true only when the signature column of the matching R5ELECREC rule is exactly "+".
	 * It makes up to three local queries: whether the entity has any rule, whether a rule exists
	 * from status '*' to the new status, and then the signature of the '*' rule or, failing that,
	 * of the oldStatus-to-newStatus rule. An entity without rules returns false at once.
	 */
	public boolean checkESignatureRequired(String rentity, String oldStatus, String newStatus, String status) {
		boolean electronicReq = false;
		DBManager db = new DBManager();
		String sQuery = String.format("SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY= '%s'", escapeSqlLiteral(rentity));
		GridData esReq = db.getData(sQuery);
		// The '*' check below filters only on the new status, not on the entity.
		if (esReq.fieldValues.size() != 0) {
			sQuery = String.format("Select ELR_STATUS FROM R5ELECREC WHERE ELR_NEWSTATUS='%s' AND ELR_STATUS='*'", escapeSqlLiteral(newStatus));
			GridData dsStatus = db.getData(sQuery);
			if (dsStatus.fieldValues.size() != 0 && !GenericUtility.isStringBlank(dsStatus.getFieldAsString("ELR_STATUS", 0))) {
				//Get esignature value given that the current status is * and the newstatus is newStatus
				sQuery = String.format("SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY='%s' AND  ELR_STATUS='*' AND ELR_NEWSTATUS='%s'", escapeSqlLiteral(rentity), escapeSqlLiteral(newStatus));
			} else {
				//Get esignature value given that the current status is oldStatus and the newstatus is newStatus
				sQuery = String.format("SELECT ELR_SIGNATURE FROM R5ELECREC WHERE ELR_RENTITY='%s' AND ELR_STATUS='%s' AND ELR_NEWSTATUS='%s'", escapeSqlLiteral(rentity), escapeSqlLiteral(oldStatus), escapeSqlLiteral(newStatus));
			}
			GridData dChangedStatus = db.getData(sQuery);
			if (dChangedStatus.fieldValues.size() != 0 &&
					!GenericUtility.isStringBlank(dChangedStatus.getFieldAsString("ELR_SIGNATURE",0))) {
				if(dChangedStatus.getFieldAsString("ELR_SIGNATURE", 0).equals("+")){
					electronicReq = true;
				}
			}
		}
		return electronicReq;
	}

	private static String escapeSqlLiteral(String value) {
		// Doubles each single quote so a value stays one SQL string literal, for example O'Neil
		// becomes O''Neil; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public Boolean canInsert(StringBuilder errorMessage) {
		if(errorMessage == null){
			errorMessage = new StringBuilder();
		}
		Boolean allowed = super.canInsert(errorMessage);
		if (!allowed && displayMsg) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("MSG", errorMessage.toString());
			notify(map, NotificationType.ShowMsg);
		}
		displayMsg = false;
		return allowed;
	}
	   /**
	    * Copies the new-asset record into an inventory-result record field by field; object fields
	    * such as the commission date are shared between the two records, not cloned.
	    */
	   private R5ASSETINVENTORYRESULTS getASSETINVENTORYRESULTS(R5ASSETCNA fromAssetCNA){
	    	

	    	R5ASSETINVENTORYRESULTS data = new R5ASSETINVENTORYRESULTS();
	    	data.AIR_OBJ = fromAssetCNA.AIR_OBJ;
	    	data.AIR_OBJ_ORG = fromAssetCNA.AIR_OBJ_ORG;
	    	data.AIR_SELECT = fromAssetCNA.AIR_SELECT;
	    	data.AIR_OBSERVED_LOCATION = fromAssetCNA.AIR_OBSERVED_LOCATION;
	    	data.AIR_OBSERVED_LOCATION_ORG = fromAssetCNA.AIR_OBSERVED_LOCATION_ORG;
	    	data.AIR_INVENTORYVERIFICATIONDATE = fromAssetCNA.AIR_INVENTORYVERIFICATIONDATE;
	    	data.AIR_RESOLUTION = fromAssetCNA.AIR_RESOLUTION;
	    	data.AIR_DISPOSITION = fromAssetCNA.AIR_DISPOSITION;
	    	data.AIR_UPDATED = fromAssetCNA.AIR_UPDATED;
	    	data.AIR_UPDATECOUNT = fromAssetCNA.AIR_UPDATECOUNT;
	    	data.AIR_OBJ_DESC = fromAssetCNA.AIR_OBJ_DESC;
	    	data.AIR_OBJ_STATUSDESC = fromAssetCNA.AIR_OBJ_STATUSDESC;
	    	data.AIR_OBJ_STATUS = fromAssetCNA.AIR_OBJ_STATUS;
	    	data.AIR_OBJ_RSTATUS = fromAssetCNA.AIR_OBJ_RSTATUS;
	    	data.AIR_SYSTEM_LOCATION = fromAssetCNA.AIR_SYSTEM_LOCATION;
	    	data.AIR_SYSTEM_LOCATION_ORG = fromAssetCNA.AIR_SYSTEM_LOCATION_ORG;
	    	data.AIR_RECORDID = fromAssetCNA.AIR_RECORDID;
	    	data.AIR_AFTERUPDATE = fromAssetCNA.AIR_AFTERUPDATE;
	    	data.AIR_ISMOBILESYNC = fromAssetCNA.AIR_ISMOBILESYNC;
	    	data.AIR_OBSERVED_BINLOCATION = fromAssetCNA.AIR_OBSERVED_BINLOCATION;
	    	data.OBJ_XCOORDINATE = fromAssetCNA.OBJ_XCOORDINATE;
	    	data.OBJ_YCOORDINATE = fromAssetCNA.OBJ_YCOORDINATE;
	    	data.OBJ_ZCOORDINATE = fromAssetCNA.OBJ_ZCOORDINATE;
	    	data.OBJ_BIN = fromAssetCNA.OBJ_BIN;
	    	data.AIR_MRC = fromAssetCNA.AIR_MRC;
	    	data.AIR_COMMISSIONDATE = fromAssetCNA.AIR_COMMISSIONDATE;
	    	data.AIR_TYPE = fromAssetCNA.AIR_TYPE;
	    	data.AIR_RTYPE = fromAssetCNA.AIR_RTYPE;
	    	data.AIR_TYPE_DESC = fromAssetCNA.AIR_TYPE_DESC;
	    	data.AIR_PART = fromAssetCNA.AIR_PART;
	    	data.AIR_PART_ORG = fromAssetCNA.AIR_PART_ORG;
	    	data.AIR_STORE = fromAssetCNA.AIR_STORE;
	    	data.AIR_BIN = fromAssetCNA.AIR_BIN;
	    	data.AIR_LOT = fromAssetCNA.AIR_LOT;
	    	data.AIR_BYLOT = fromAssetCNA.AIR_BYLOT;
	    	data.AIR_ESUSER = fromAssetCNA.AIR_ESUSER;
	    	data.AIR_ESPASSWORD = fromAssetCNA.AIR_ESPASSWORD;
	    	data.AIR_ESTYPE = fromAssetCNA.AIR_ESTYPE;
	    	data.autonum = fromAssetCNA.autonum;
	    	data.multiotg = fromAssetCNA.multiotg;
	    	data.usergroup = fromAssetCNA.usergroup;
	    	data.AIR_SESSIONID = fromAssetCNA.AIR_SESSIONID;

	    	return data;
	    }
}
