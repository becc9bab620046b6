/*
 * Records part issues and part returns against one work order. The screen fields are filled from
 * list-of-values (LOV) queries: getLOVDataSource builds the query descriptor for each field, and
 * updateFieldValue copies the user's pick into a shared R5ISSUERETURNTRANSACTIONS record and sets
 * which dependent fields are cleared, required or read-only. Every Query here names this object as
 * its delegate, so QueryOnComplete receives the replies; it dispatches on the entity name to
 * update the record, chain follow-up requests and notify the screen. Part-info and part-default
 * requests need the work order's R5EVENTS row first; callType records which request to re-run once
 * that row arrives. The record is taken from, or placed into, SessionData in the constructor, so
 * other readers of the session see the same object.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5ISSUERETURNTRANSACTIONS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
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
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Field state is changed through helpers that are not defined in this class, such as
 * setFieldRequired, setFieldReadonly, setFieldHidden, showFieldError, notify and
 * refreshRecordView. Almost every input path ends in refreshRecordView so that the screen redraws
 * from mRecordValue.
 */
public class IssueReturnDataController extends EAMBaseController implements QueryEventHandler {

    /**
     * Events sent to the screen through notify, each with a payload map. AddIssueReturn carries
     * the server's reply row. GetWorkOrderPartDefault and GetIssueReturns carry null. Failure
     * carries the response fault under "fault", and ShowMsg and ShowConfirmation carry their text
     * under "MSG".
     */
    public enum NotificationType {
        AddIssueReturn, GetWorkOrderPartDefault, GetIssueReturns, Failure, ShowMsg, ShowConfirmation
    }
    /**
     * Rows for the list of existing issue/return lines. BuildIssueReturnList replaces this grid
     * from the server, and each successful add appends one row to it, so the list updates without
     * running a new query. It is created here on first use if it is still null.
     */
    public GridData irGridData;
    /**
     * Default return condition of the last picked part, read from column 9 (rtntostoreconddefault)
     * of the part LOV row. It is copied into TRL_RETCON when the transaction is a return.
     */
    private String returnCondition;
    /**
     * The transaction being edited. Every LOV, validation and submit step reads and writes this
     * one object.
     */
    public R5ISSUERETURNTRANSACTIONS mRecordValue = null;
    
    /**
     * Work order permission flags, set from the GetWorkOrderPartDefault reply. canInsert refuses
     * when mbDepartmentSecurityReadOnly, mbIsWorkRequest or mbIsCompleted is true, or when
     * mbJTAuthReadOnly is false. mbJTAuthReadOnly starts true and becomes false only when the
     * authorization value is non-blank and not "true".
     */
    private Boolean mbDepartmentSecurityReadOnly = false;
    private Boolean mbJTAuthReadOnly = true;
    private Boolean mbIsCompleted = false;
    private Boolean mbIsWorkRequest = false;
    
    /**
     * True when the current part is tracked by asset. In that case the quantity is fixed at 1, the
     * asset field is required and lot and quantity are locked. Some branches also skip the
     * part-info lookup because of it.
     */
    private Boolean isByAssetPart = false;
    /**
     * Quick mode, set by the caller. In quick mode a store change keeps the line fields. The
     * department's default store triggers a part-info lookup instead of enabling the header
     * fields, and a quantity that is already set is kept when part info arrives.
     */
    public Boolean quickIR = false;
    /**
     * Set while TRL_LOT holds the placeholder "*" for a part-info lookup. In disconnected mode the
     * placeholder is left out of the request. Every GetIssueReturnPartInfo reply resets this flag
     * to false.
     */
    private Boolean isTempStarLot = false;
    /**
     * Which request, CALLTYPEGETPART or CALLTYPEGETPARTDEFAULT, to re-run when the R5EVENTS reply
     * arrives. It is not reset after that reply is handled.
     */
    private int callType;
    /**
     * The work order row, loaded on demand through getWorkOrder. Part-info requests wait until it
     * is non-null. Return lot lookups read its organization.
     */
    private R5EVENTS r5events;
    /**
     * Controls whether a refused canInsert is shown to the user as a ShowMsg notification.
     * canInsert sets it back to false every time it runs.
     */
    public Boolean displayMsg = false;
    public String mWONum;
    /**
     * Cost code taken from the work order's R5EVENTS row. The GetWorkOrderPartDefault reply writes
     * it back into TRA_COSTCODE when it is non-blank. It is public, so a caller can also set it
     * before that reply arrives.
     */
    public String costCode;
    
    /**
     * Localized column headings for the issue/return list. They are built in BuildIssueReturnList
     * in the same order as the LIST_ keys.
     */
    public String[] fieldLables;
    
    // Constants to define LOV
    private static final String TRA_ACT = "TRA_ACT";
    /**
     * Header (TRA_) and line (TRL_) names. Each one serves both as the lovName passed to the LOV
     * methods and as the field ID passed to setFieldRequired and setFieldReadonly.
     */
    private static final String TRA_MATLREV = "TRA_MATLREV";
    private static final String TRA_DEPT = "TRA_MRC";
    private static final String TRA_MRC = "TRA_MRC";
    private static final String TRA_IR = "TRA_IR";
    private static final String TRA_ISSUE = "TRA_ISSUE";
    private static final String TRA_STORE = "TRA_STORE";
    private static final String TRA_OBJECT = "TRA_OBJECT";
    private static final String TRA_COSTCODE = "TRA_COSTCODE";
    
    private static final String TRL_PART = "TRL_PART";
    private static final String TRL_BIN = "TRL_BIN";
    private static final String TRL_LOT = "TRL_LOT";
    private static final String TRL_OBJECT = "TRL_OBJECT";
    private static final String TRL_QTY = "TRL_QTY";
    private static final String TRL_MANUPART = "TRL_MANUPART";
    private static final String TRL_CONCODE = "TRL_CONCODE";
    private static final String TRL_RETCON = "TRL_RETCON";
    
    // Constants to display list view
    private static final String LIST_ACTIVITY = "activity";
    private static final String LIST_PARTDESC = "partdescription";
    private static final String LIST_PARTCODE = "partcode";
    private static final String LIST_STORECODE = "storecode";
    private static final String LIST_USEDQTY = "usedqty";
    
    // Issue/Return values
    private static final String ISSUE = "ISSUE";
    private static final String RETURN = "RETURN";

    // Data flags
    private static final int CALLTYPEGETPART = 2;
    private static final int CALLTYPEGETPARTDEFAULT = 1;
    
    /**
     * Sets up the screen ID, the screen configuration and the function type, then binds this
     * controller to the work order that is passed in.
     */
    public IssueReturnDataController(String workOrder) {
        mScreenID = GenericUtility.getScreenId(Constants.CFS_CODE_IssueReturn);
        mScreenConfig = new ScreenConfig(Utility.sharedContext);
        mFunctionType = FunctionType.ISSUERETURN;
        mWONum = workOrder;
        
        // Read initialized record from session if it is not null
        mRecordValue = SessionData.getInstance().getR5IRPTrans();
        // A new record is created, and TRA_PARENT_WO set, only when the session holds none. A
        // reused record keeps the TRA_PARENT_WO it already had.
        if (mRecordValue == null){
            mRecordValue = new R5ISSUERETURNTRANSACTIONS();
            mRecordValue.TRA_PARENT_WO = workOrder;
         }
        // The record is stored in the session whether it was reused or new, so later controllers
        // get this same instance.
        SessionData.getInstance().setR5IRParts(mRecordValue);
    }
    
    @Override
    public RecordData getRecordData() {
        return this.mRecordValue;
    }
    
    /**
     * Only TRA_IR has local entries. For any other name the result is an empty LOVData with no
     * name, title or rows. Each row is {code, label}, with ISSUE or RETURN first and an English
     * label second. lovFieldsVisible "+;-" shows the first column and hides the second.
     */
    public LOVData getLocalLOVData(String lovName){
        // Return non-database LOV data for a particular field; currently used for combobox fields
        LOVData result = new LOVData();
    
        if (lovName.equals(TRA_IR)) {
            String title = GenericUtility.getString("Issue Return");
            result.lovName = lovName;
            result.lovTitle = title;
            
            List buffer = new ArrayList<String[]>();
            String[] entries1 = {ISSUE,"Issue"};
            String[] entries2 = {RETURN,"Return"};
            
            buffer.add(entries1);
            buffer.add(entries2);
            
            GridData data = new GridData();
            data.fieldValues = buffer;
            result.localLOVData = data;
            result.lovFieldsID = "Description;Code";
            result.lovFieldsVisible = "+;-";
        }
        return result;
    }
    
    /**
     * The lovName picks one branch. Each branch sets the grid name, the query parameters and
     * semicolon-separated column lists. lovFieldsID gives the order of the columns that
     * updateFieldValue later receives as lovValues, and lovFieldsVisible marks each column at the
     * same position as shown ("+") or hidden ("-"). Several branches only run when fields they
     * depend on are filled. If no branch matches, an empty descriptor is still stored in the
     * session and returned.
     */
    @Override
    public LOVData getLOVDataSource(String lovName) {
        // LOVName consists of the TABLECODE_COLUMNCODE where TABLECODE is the module code (TRA, TRL)
        LOVData result = new LOVData();
        // Used only by the manufacturer part branch, as its record position.
        Integer REC_POS_LOV = Variables.REC_POS_LOV;
        
        // Activities of this work order for the current store. The transaction type parameter is
        // always ISSUE here, even when the record is a return.
        if (lovName.equals(TRA_ACT)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Activity");
            result.lovGridName = "LVIRACT";
            result.lovUserFunction = "SSISSU";
            result.queryParameters.addOptionalParameter("workorder_code", this.mWONum, "text");
            result.queryParameters.addOptionalParameter("transaction_type", ISSUE, "text");
            result.queryParameters.addOptionalParameter("store", this.mRecordValue.TRA_STORE, "text");
            result.lovFields = GenericUtility.getString("Activity") + ";" + GenericUtility.getString("Trade");
            result.lovKeyField = "workorderactivity;tradecode";
            result.lovFieldsID = "workorderactivity;tradecode";
            result.lovFieldsVisible = "+;+";
            result.lovDataSpyID = "202";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRA_ACT};
        }
        
        else if (lovName.equals(TRA_MRC)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Department");
            result.lovGridName = "LVIRMRCS";
            result.lovUserFunction = "SSISSU";
            result.queryParameters.addOptionalParameter("control.org", this.mRecordValue.TRA_STOREORG, "text");
            String code = GenericUtility.getString("Description");
            result.lovFields = GenericUtility.getString("Department") + ";" +  code + ";" + GenericUtility.getString("Organization");
            result.lovKeyField = "departmentcode;departmentdescription";
            result.lovFieldsID = "departmentcode;departmentdescription;departmentorganization";
            result.lovFieldsVisible = "+;+;-";
            result.lovDataSpyID = "207";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRA_MRC};
        }
                
        else if (lovName.equals(TRA_COSTCODE)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Cost Code");
            result.lovGridName = "LVIRCSTC";
            result.lovUserFunction = "SSISSU";
            result.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
            result.lovFields = GenericUtility.getString("Cost Code") + ";" + GenericUtility.getString("Description");
            result.lovKeyField = "costcode;costcodedescription";
            result.lovFieldsID = "costcode;costcodedescription;costcodeorganization";
            result.lovFieldsVisible = "+;+;-";
            result.lovDataSpyID = "205";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRA_COSTCODE};
        }
        
        else if (lovName.equals(TRA_IR)) {
            
            result = this.getLocalLOVData(lovName);
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRA_IR};
        }
        
        else if (lovName.equals(TRA_STORE)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Store");
            result.lovGridName = "LVIRSTOR";
            result.lovUserFunction = "SSISSU";
            result.queryParameters.addOptionalParameter("param.storefield", "IR", "text");
            result.queryParameters.addFilter("storeorg", GenericUtility.getSessionUser().getLoginOrg());
            result.lovFields = GenericUtility.getString("Store") + ";" +  GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
            result.lovKeyField = "storecode;des_text";
            result.lovFieldsID = "storecode;des_text;storeorg";
            result.lovFieldsVisible = "+;+;-";
            result.lovDataSpyID = "187";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRA_STORE};
        }
        
        else if (lovName.equals(TRL_PART) && !GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE)) {
            
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Part");
            
            result.lovGridName = "LVIRPART_MOB";
            
            result.lovUserFunction = "";
            result.queryParameters.addOptionalParameter("store_code", this.mRecordValue.TRA_STORE, "text"); 
            result.queryParameters.addOptionalParameter("control.org", this.mRecordValue.TRA_STOREORG, "text");
            result.queryParameters.addOptionalParameter("transactiontype", this.mRecordValue.TRA_IR, "text");
            result.queryParameters.addOptionalParameter("workordernum", this.mRecordValue.TRA_EVENT, "text");
            result.queryParameters.addOptionalParameter("parameter.checkstoresecurity", "true", "text");
            
            // Multi-equipment WO cases
            if(this.mRecordValue.isMECWo) {
                result.queryParameters.addOptionalParameter("multiequipwo", "true", "text");
                if(this.mRecordValue.TRA_OBJECT.equals(GenericUtility.getString("All Equipment"))) {
                    result.queryParameters.addOptionalParameter("relatedworkordernum", null, "text");
                } else {
                    result.queryParameters.addOptionalParameter("relatedworkordernum", this.mRecordValue.TRA_RELATED_WO, "text");
                }
            } 
            else {
                result.queryParameters.addOptionalParameter("multiequipwo", "false", "text");
                result.queryParameters.addOptionalParameter("relatedworkordernum", null, "text");
            }
            
            String code = GenericUtility.getString("Part");
            String code2 = GenericUtility.getString("Description");
            result.lovFields =  code + ";" + code2 + ";" + 
                                GenericUtility.getString("Organization") + ";" +
                                GenericUtility.getString("Store") + ";" +
                                GenericUtility.getString("Bin") + ";" +
                                GenericUtility.getString("Quantity");


            // The third key column is globalsearchpartcode when enableFeatureForVersion("11.1")
            // holds, otherwise globalpartcode.
            if(GenericUtility.enableFeatureForVersion("11.1")){
                result.lovKeyField  = "partcode" + ";" + "partdescription" + ";"+"globalsearchpartcode";
            } else {
                result.lovKeyField  = "partcode" + ";" + "partdescription" + ";"+"globalpartcode";
            }

            // updateFieldValue reads these 13 columns by position. Index 5 is the quantity, used
            // as available stock for asset parts. Index 6 is the asset-tracking flag. Indexes 7 to
            // 12 are read only when the "11.0" feature is enabled, and index 9 becomes
            // returnCondition.
            result.lovFieldsID = "partcode;partdescription;partorganization;bisstore;bisbin;quantity;trackbyasset;parentpart;conditioncode;rtntostoreconddefault;trackbycondition;conditiontemplatecode;preventissue";
            result.lovFieldsVisible = "+;+;+;+;+;+;-;-;-;-;-;-;-";
            result.lovDataSpyID = "3235";
            
            // Blank part, organization and bin become empty strings, so the default list never
            // holds null for them.
            String tmpPartCode = "";
            if (!(GenericUtility.isStringBlank(this.mRecordValue.TRL_PART)))
                tmpPartCode = this.mRecordValue.TRL_PART;
            
            String tmpPartOrg = "";
            if (!(GenericUtility.isStringBlank(this.mRecordValue.TRL_PART_ORG)))
                tmpPartOrg = this.mRecordValue.TRL_PART_ORG;
            
            String tmpBinCode = "";
            if (!(GenericUtility.isStringBlank(this.mRecordValue.TRL_BIN)))
                tmpBinCode = this.mRecordValue.TRL_BIN;
            
            result.lovIsManual = true;
            result.lovDefaultValuesList = new String[] {tmpPartCode, "continue", tmpPartOrg, "continue", tmpBinCode };
            // The user can search by part code, description or global search. Index 0 makes part
            // code the starting choice.
            result.lovSearchByField = true;
            ArrayList<String> lovSearchFields  = new ArrayList<String>();
            lovSearchFields.add(code);
            lovSearchFields.add(code2);
            lovSearchFields.add(GenericUtility.getString("Global Search"));

            result.setLovSearchFields(lovSearchFields);
            result.lovDefaultSearchFieldIndex = 0;
             }
        
        else if (lovName.equals(TRL_BIN) && !GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE)  && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART_ORG)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Bin");
            if (this.mRecordValue.TRA_IR.equals(ISSUE)) {
                result.lovGridName = "LVISSUEBIN";
                result.lovDataSpyID = "188";
            } else {
                result.lovGridName = "LVRETURNBIN";
                result.lovDataSpyID = "196";
            }
            result.lovUserFunction = "";
            result.queryParameters.addOptionalParameter("store_code", this.mRecordValue.TRA_STORE, "text");
            result.queryParameters.addOptionalParameter("part_code", this.mRecordValue.TRL_PART, "text");
            result.queryParameters.addOptionalParameter("part_org", this.mRecordValue.TRL_PART_ORG, "text");
            result.lovFields = GenericUtility.getString("Bin") + ";" + GenericUtility.getString("Description");
            result.lovKeyField = "bincode;bindescription";
            result.lovFieldsID = "bincode;bindescription";
            result.lovFieldsVisible = "+;+";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRL_BIN};
        }
        
        else if (lovName.equals(TRL_LOT) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_STORE)  && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART_ORG) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_BIN)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Lot");
            if (this.mRecordValue.TRA_IR.equals(ISSUE)) {
                result.lovGridName = "LVIRLOT";
                result.lovDataSpyID = "189";
            } else {
                result.lovGridName = "LVLOT";
                result.lovDataSpyID = "113";
                result.queryParameters.addOptionalParameter("control.org", this.r5events.EVT_ORG, "text");
            }
          
            result.lovUserFunction = "";
            result.queryParameters.addOptionalParameter("store_code", this.mRecordValue.TRL_STORE, "text");
            result.queryParameters.addOptionalParameter("part_code", this.mRecordValue.TRL_PART, "text");
            result.queryParameters.addOptionalParameter("part_org", this.mRecordValue.TRL_PART_ORG, "text");
            result.queryParameters.addOptionalParameter("bin_code", this.mRecordValue.TRL_BIN, "text");
            result.lovFields = GenericUtility.getString("Lot") + ";" + GenericUtility.getString("Description");
            // The two lot grids name their description column differently, "lotdescription" for
            // issue and "lotdesc" for return, so the key and ID lists follow the transaction type.
            if (this.mRecordValue.TRA_IR.equals(ISSUE)) {
                result.lovKeyField = "lotcode;lotdescription";
                result.lovFieldsID = "lotcode;lotdescription";
            } else {
                result.lovKeyField = "lotcode;lotdesc";
                result.lovFieldsID = "lotcode;lotdesc";
            }
            result.lovFieldsVisible = "+;+";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRL_LOT};
        }
        
        else if (lovName.equals(TRL_RETCON)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Condition");
            result.lovGridName = "LVRETURNCONDITIONCODE";
            result.lovDataSpyID = "189";
            result.lovUserFunction = "";
            result.queryParameters.addOptionalParameter("parameter.partcode", this.mRecordValue.TRL_PART, "text");
            result.queryParameters.addOptionalParameter("parameter.partorganization", this.mRecordValue.TRL_PART_ORG, "text");
            result.queryParameters.addOptionalParameter("parameter.conditioncode", this.mRecordValue.TRL_CONCODE, "text");
            result.queryParameters.addOptionalParameter("parameter.returnforrepair", "0", "checkbox");
            result.lovFields = GenericUtility.getString("Condition") + ";" + GenericUtility.getString("Description");
            result.lovFieldsID = "condition;description";
            result.lovKeyField = "condition";
            result.lovFieldsVisible = "+;+;";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRL_RETCON};
        }
        
        else if (lovName.equals(TRL_OBJECT) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_STORE) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART_ORG)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Asset ID");
            if (this.mRecordValue.TRA_IR.equals(ISSUE)) {
                result.lovGridName = "LVISSUEASSETID";
                result.lovDataSpyID = "190";
            } else {
                result.lovGridName = "LVRETURNASSETID";
                result.lovDataSpyID = "191";
            }
            result.lovUserFunction = "";
            result.queryParameters.addOptionalParameter("control.org", this.mRecordValue.TRA_STOREORG, "text");
            result.queryParameters.addOptionalParameter("store_code", this.mRecordValue.TRL_STORE, "text");
            result.queryParameters.addOptionalParameter("part_code", this.mRecordValue.TRL_PART, "text");
            result.queryParameters.addOptionalParameter("part_org", this.mRecordValue.TRL_PART_ORG, "text");
            result.queryParameters.addOptionalParameter("bin_code", this.mRecordValue.TRL_BIN, "text");
            result.lovFields = GenericUtility.getString("Lot") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
            result.lovKeyField = "assetid;assetdescription";
            if (this.mRecordValue.TRA_IR.equals(ISSUE)) {
                result.lovFieldsID = "assetid;assetdescription;assetorganization;bincode;lotcode";
            } else {
                result.lovFieldsID = "assetid;assetdescription;assetorganization;lotcode";
            }
            result.lovFieldsVisible = "+;+;+;-";
            // The default preselects both the asset code and its organization.
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRL_OBJECT, this.mRecordValue.TRL_OBJECT_ORG};
        }

        else if (lovName.equals(TRL_MANUPART)) {
            result.lovTitle = GenericUtility.getString("Manufacturer Part");
            result.lovHeader = "MP0118_GetGridHeaderData_001";
            result.lovGridName = "LVMANUFACTPART_MPN";
            result.lovGridType = "LOV";
            result.lovUserFunction = "";
            result.lovRecPos = Integer.toString(REC_POS_LOV);
            result.lovRecRet = "50";                    
            result.queryParameters.addOptionalParameter("control.org", "IR", "text");
            String manPartText = GenericUtility.getString("Manufacturer Part");
            result.lovFields = manPartText + ";" + GenericUtility.getString("Manufacturer") + ";" + GenericUtility.getString("Part") + ";" + GenericUtility.getString("Description");
            result.lovKeyField = "manufactpart;manufacturer";
            result.lovFieldsID = "manufactpart;manufacturer;part;partdescription;partorg";
            result.lovFieldsVisible = "+;+;+;+;-";
            result.lovDataSpyID = "2438";
            result.lovDefaultValuesList = new String[]{this.mRecordValue.TRL_MANUPART};
        }
        
        else if (lovName.equals(TRA_OBJECT)) {
            result.lovName = lovName;
            result.lovTitle = GenericUtility.getString("Equipment");
            
            result.lovGridName = "LVMULTIEQUIP";
            result.lovUserFunction = "WSJOBS";
            
            result.queryParameters.addOptionalParameter("param.allequipment", GenericUtility.getString("All Equipment"), "text");
            result.queryParameters.addOptionalParameter("param.woheaderequipment", GenericUtility.getString("WO Header Equipment"), "text");
            result.queryParameters.addOptionalParameter("param.tab", "PAR", "text");
            result.queryParameters.addOptionalParameter("param.workordercode", this.mWONum, "text");
            result.queryParameters.addOptionalParameter("param.comdays", GenericUtility.getInstallParameterValue("COMDAYS"), "text");
            result.queryParameters.addOptionalParameter("param.trantype", this.mRecordValue.TRA_IR, "text");
            result.queryParameters.addOptionalParameter("param.issue_days", GenericUtility.getInstallParameterValue("ISSDAYS"), "text");
            result.queryParameters.addOptionalParameter("param.return_days", GenericUtility.getInstallParameterValue("RTNDAYS"), "text");
            
            result.lovFields = GenericUtility.getString("Equipment") + ";" + GenericUtility.getString("Description");
            result.lovKeyField = "equipmentcode;equipmentdescription;equipmentorganization;relatedworkorder";
            result.lovFieldsID = "equipmentcode;equipmentdescription;relatedworkorder";
            result.lovFieldsVisible = "+;+;-;-";
            result.lovDataSpyID = "1676";
        }
        
        // Runs for every name, including unmatched ones, so the session always holds the most
        // recent descriptor.
        Utility.getSession().setLovData(result);
        return result;
    }
    
    /**
     * lovValues[0] is the chosen code, and higher indexes follow the lovFieldsID order of that
     * LOV. A blank pick sets the field to null and usually clears the fields that depend on it.
     * Some picks start a server lookup whose reply updates the record again in QueryOnComplete.
     * Every call ends with refreshRecordView.
     */
    @Override
    public void updateFieldValue(String lovName, String[] lovValues) {
        if (lovName.equals(TRA_IR)) {
            this.mRecordValue.TRA_IR = lovValues[0];
            if (GenericUtility.isStringBlank(this.mRecordValue.TRA_IR)) {
                this.mRecordValue.TRA_IR = null;
            }else{
                // For an asset-tracked part, switching between issue and return drops the asset,
                // its organization, bin and lot, because the two asset lists return differently
                // shaped rows. The asset field is then made required.
                if(isByAssetPart){                  
                    this.mRecordValue.TRL_OBJECT = null;
                    this.mRecordValue.TRL_OBJECT_ORG = null;
                    this.mRecordValue.TRL_BIN = null;   
                    this.mRecordValue.TRL_LOT = null;
                    requiredBinLotQtyAsset(false,false,false,true);
                }
            }
            // For a return of a known part, getPartDetails queries the part only when TRL_RETCON
            // is blank. TRL_RETCON is then set from returnCondition as captured at the last part
            // pick. An LVIRPART_MOB reply with rows overwrites TRL_RETCON with the part's
            // rtntostoreconddefault.
            if(this.mRecordValue.TRA_IR!=null && this.mRecordValue.TRA_IR.equals(RETURN) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART)){
                
                // Execute Part Query by code and Org and set Returncode if blank
                getPartDetails();
                setFieldRequired(TRL_RETCON, true);
                setFieldReadonly(TRL_RETCON, false);
                this.mRecordValue.TRL_RETCON = this.returnCondition;
                
            }
            else{
                // Issues, or returns with no part yet, get no return condition, and the field is
                // locked.
                setFieldReadonly(TRL_RETCON, true);
                setFieldRequired(TRL_RETCON, false);
                this.mRecordValue.TRL_RETCON = null;
            }
        } else if (lovName.equals(TRA_ACT)){
            this.mRecordValue.TRA_ACT = lovValues[0];
            if (GenericUtility.isStringBlank(this.mRecordValue.TRA_ACT)) {
                this.mRecordValue.TRA_ACT = null;
            }
        }
        if (lovName.equals(TRA_OBJECT)){
            
            this.mRecordValue.TRA_OBJECT = lovValues[0];
            
            // Choosing "All Equipment" while an asset-tracked part ("+", "true" or "-1") is
            // selected clears the part, its description, organization and bin.
            if (GenericUtility.isStringBlank(this.mRecordValue.TRL_BYASSET) == false && this.mRecordValue.TRA_OBJECT.equals(GenericUtility.getString("All Equipment")) == true && (this.mRecordValue.TRL_BYASSET.equals("+") == true || this.mRecordValue.TRL_BYASSET.equals("true") == true || this.mRecordValue.TRL_BYASSET.equals("-1") == true)) {
                    this.mRecordValue.TRL_PART = null;
                    this.mRecordValue.TRL_PART_DESC = null;
                    this.mRecordValue.TRL_PART_ORG = null;
                    this.mRecordValue.TRL_BIN = null;
            }
            
            // A row from the equipment LOV brings the related work order at index 2 and the split
            // flags "N". A single value, such as the {"All Equipment"} array passed by
            // QueryOnComplete, sets TRA_ALL_EQUIP "false", split flags "A" and no related work
            // order.
            if(lovValues.length >1){
                this.mRecordValue.TRA_RELATED_WO = lovValues[2];
                this.mRecordValue.TRA_ALL_EQUIP =  null;
                this.mRecordValue.tra_splittrans = "N";
                this.mRecordValue.trl_splittrans = "N";
            }
            else{
                this.mRecordValue.TRA_ALL_EQUIP = "false";
                this.mRecordValue.tra_splittrans = "A";
                this.mRecordValue.trl_splittrans = "A";
                this.mRecordValue.TRA_RELATED_WO = null;
            }
            
            // A blank equipment also drops the related work order set just above.
            if (GenericUtility.isStringBlank(this.mRecordValue.TRA_OBJECT)) {
                this.mRecordValue.TRA_OBJECT = null;
                this.mRecordValue.TRA_RELATED_WO = null;
            }
        }
        if (lovName.equals(TRA_COSTCODE)) {
            this.mRecordValue.TRA_COSTCODE = lovValues[0];
            // A blank cost code clears its organization and description as well.
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRA_COSTCODE)) {
                this.mRecordValue.TRA_COSTCODE_ORG = lovValues[1];
                this.mRecordValue.TRA_COSTCODE_DESC = lovValues[2];
            } else {
                this.mRecordValue.TRA_COSTCODE = null;
                this.mRecordValue.TRA_COSTCODE_ORG = null;
                this.mRecordValue.TRA_COSTCODE_DESC = null;    
            }
        } else if (lovName.equals(TRA_MRC)) {
            this.mRecordValue.TRA_MRC = lovValues[0];
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRA_MRC)) {
                this.mRecordValue.TRA_MRC_DESC = lovValues[1];
                this.mRecordValue.TRA_MRC_ORG = lovValues[2];
            } else {
                this.mRecordValue.TRA_MRC_DESC = null;
                this.mRecordValue.TRA_MRC_ORG = null;    
            }
        } else if (lovName.equals(TRA_STORE)) {
            // Line fields are wiped only in this case: a store was set, the new pick is blank, and
            // quick mode is off. Picking a different non-blank store skips this block and keeps
            // the part.
            if(!GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE) && GenericUtility.isStringBlank(lovValues[0]) && !this.mRecordValue.TRA_STORE.equals(lovValues[0]) && !quickIR){
                this.mRecordValue.TRL_STORE = null;
                this.mRecordValue.TRL_PART = null;
                this.mRecordValue.TRL_PART_DESC = null;
                this.mRecordValue.TRL_BIN = null;
                this.mRecordValue.TRL_LOT = null;
                this.mRecordValue.TRL_OBJECT = null;
                this.mRecordValue.TRL_OBJECT_ORG = null;
                this.mRecordValue.TRL_QTY = null;
                this.mRecordValue.TRL_AVAILQTY = null;
                this.mRecordValue.TRL_MANUPART = null;
            }
            this.mRecordValue.TRA_STORE = lovValues[0];
            
            // A blank store also drops the part and its description.
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE)) {
                this.mRecordValue.TRA_STOREORG = lovValues[2];
            } else {
                this.mRecordValue.TRA_STORE = null;
                this.mRecordValue.TRA_STOREORG = null;    
                this.mRecordValue.TRL_PART = null;
                this.mRecordValue.TRL_PART_DESC = null;
            }
            // A chosen store unlocks and requires part entry, except in quick mode. The line store
            // and the line transaction code are copied from the header.
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE) && !GenericUtility.isStringBlank(lovValues[0])) {
                if(!quickIR){
                    setFieldReadonly(TRL_PART, false);
                    setFieldRequired(TRL_PART, true);
                    setFieldReadonly(TRL_MANUPART, false);
                }
                this.mRecordValue.TRL_STORE = this.mRecordValue.TRA_STORE;
                this.mRecordValue.TRL_TRANS = this.mRecordValue.TRA_CODE;
            }
            // When a part is still selected, bin, lot and available quantity are reset, and part
            // info is requested for the new store. The bin, lot and quantity fields are made
            // required again.
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_PART)){
                this.mRecordValue.TRL_BIN = null;
                this.mRecordValue.TRL_LOT = null;
                this.mRecordValue.TRL_AVAILQTY = null;
                this.getIssueReturnPartInfo();
                this.mRecordValue.TRL_BYASSET = null;   
                requiredBinLotQtyAsset(true,true,true,false);
            }
            else
                requiredBinLotQtyAsset(false,false,false,false);
        } 
        else if (lovName.equals(TRA_MATLREV)) {
            this.mRecordValue.TRA_MATLREV = lovValues[0];
            if (GenericUtility.isStringBlank(this.mRecordValue.TRA_MATLREV)) {
                this.mRecordValue.TRA_MATLREV = null;
            }
        }
        else if (lovName.equals(TRL_PART)) {
            // Any part pick resets the manufacturer part. A non-blank pick fills description,
            // organization, store, bin and the asset flag from indexes 1 to 4 and 6.
            this.mRecordValue.TRL_PART = lovValues[0];
            this.mRecordValue.TRL_MANUPART = null;
            
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_PART)) {
                this.mRecordValue.TRL_PART_DESC = lovValues[1];
                this.mRecordValue.TRL_PART_ORG = lovValues[2];
                this.mRecordValue.TRL_STORE = lovValues[3];
                this.mRecordValue.TRL_BIN = lovValues[4];
                this.mRecordValue.TRL_BYASSET = lovValues[6];            
                
                if(GenericUtility.enableFeatureForVersion("11.0")){
                    this.mRecordValue.TRL_PARENTPART=lovValues[7];
                    this.mRecordValue.TRL_CONCODE = lovValues[8];
                    this.returnCondition = lovValues[9];
                    this.mRecordValue.TRL_TRACKBYCOND = lovValues[10];
                    this.mRecordValue.TRL_CONTEMPCODE = lovValues[11];
                    this.mRecordValue.TRL_PREVENTISSUE=lovValues[12];
                    
                    // A return of a part that has a condition code requires a return condition,
                    // prefilled with the part's default.
                    if(this.mRecordValue.TRA_IR.equals(RETURN) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_CONCODE)){
                        setFieldRequired(TRL_RETCON, true);
                        setFieldReadonly(TRL_RETCON,false);
                        this.mRecordValue.TRL_RETCON = this.returnCondition;
                    }
                    else{
                        setFieldReadonly(TRL_RETCON, true);
                        setFieldRequired(TRL_RETCON, false);
                    }
                    
                }                
            } else {
                this.mRecordValue.TRL_PART = null;
                this.mRecordValue.TRL_PART_DESC = null;
                this.mRecordValue.TRL_PART_ORG = null;
                this.mRecordValue.TRL_BIN = null;
            }
            // After any part pick the lot, asset, quantity and available stock no longer apply, so
            // they are cleared before the branch below sets them again.
            this.mRecordValue.TRL_LOT = null;
            this.mRecordValue.TRL_OBJECT = null;
            this.mRecordValue.TRL_OBJECT_ORG = null;
            this.mRecordValue.TRL_QTY = null;
            this.mRecordValue.TRL_AVAILQTY = null;
            
            // TRL_BYASSET may be null when the part was cleared, so it is checked for blank first.
            // Asset-tracked parts are marked by "-1", "+" or "true".
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_BYASSET) && (this.mRecordValue.TRL_BYASSET.equals("-1") || this.mRecordValue.TRL_BYASSET.equals("+") || this.mRecordValue.TRL_BYASSET.equals("true"))) {
                this.isByAssetPart = true;
                // An asset-tracked part takes its available quantity from LOV column 5 and gets a
                // quantity of 1. Only the asset field is left editable.
                if(!GenericUtility.isStringBlank(lovValues[5])){
                    this.mRecordValue.TRL_AVAILQTY = Double.valueOf(lovValues[5]);
                }
                else
                    this.mRecordValue.TRL_AVAILQTY = null;
                
                requiredBinLotQtyAsset(false,false,false,true);
                this.mRecordValue.TRL_QTY = Double.valueOf("1");
            }
            else{
                // A non-asset part gets the placeholder lot "*" and isTempStarLot, so the
                // part-info reply below can fill in a real lot and bin or drop the lot.
                this.isByAssetPart = false;
                if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_PART)) {
                    this.isTempStarLot = true;
                    this.mRecordValue.TRL_LOT = "*";
                    requiredBinLotQtyAsset(true,true,true,false);
                }
                else{
                    setFieldReadonly(TRL_PART, false);
                    requiredBinLotQtyAsset(false,false,false,false);
                }
            }
            // Asset parts skip this lookup because their available quantity already came from the
            // LOV row.
            if(!GenericUtility.isStringBlank(this.mRecordValue.TRL_PART) && !this.isByAssetPart){
                this.getIssueReturnPartInfo();
            }  
        } else if (lovName.equals(TRL_BIN)) {
            this.mRecordValue.TRL_BIN = lovValues[0];
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_BIN)) {
                // The request reads TRL_LOT when it is built, so "*" is set before the call and
                // lot and quantity are cleared after it. If r5events is not loaded yet, the
                // deferred retry runs later and sees the cleared lot.
                if(!this.isByAssetPart){
                    this.isTempStarLot = true;
                    this.mRecordValue.TRL_LOT = "*";
                    this.getIssueReturnPartInfo();
                    this.mRecordValue.TRL_LOT = null;
                    this.mRecordValue.TRL_QTY = null; 
                }
            } else {
                // Clearing the bin also clears the lot and the asset flag.
                this.mRecordValue.TRL_BIN = null;
                this.mRecordValue.TRL_LOT = null;
                this.mRecordValue.TRL_BYASSET = null;
            }
        } else if (lovName.equals(TRL_LOT)) {
            this.mRecordValue.TRL_LOT = lovValues[0];
            // A real lot for a non-asset part refreshes the available stock for that lot.
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_LOT) && !this.isByAssetPart) {
                this.getIssueReturnPartInfo();
            }
        } else if (lovName.equals(TRL_QTY)) {
            // parseDouble throws NumberFormatException for text that is not numeric.
            if (!GenericUtility.isStringBlank(lovValues[0])) 
                this.mRecordValue.TRL_QTY = Double.parseDouble(lovValues[0]);
            else 
                this.mRecordValue.TRL_QTY = null; 
        } else if (lovName.equals(TRL_OBJECT)) {
            this.mRecordValue.TRL_OBJECT = lovValues[0];
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_OBJECT)) {                
                // Issue asset rows give organization, bin and lot at indexes 2 to 4. Return rows
                // give organization and lot at indexes 2 and 3.
                if (this.mRecordValue.TRA_IR.equals(ISSUE)) {
                    this.mRecordValue.TRL_OBJECT_ORG = lovValues[2];
                    this.mRecordValue.TRL_BIN = lovValues[3];
                    this.mRecordValue.TRL_LOT = lovValues[4];
                    
                } else if (this.mRecordValue.TRA_IR.equals(RETURN)) {
                    this.mRecordValue.TRL_OBJECT_ORG = lovValues[2];
                    this.mRecordValue.TRL_LOT = lovValues[3];
                }
            } else {
                this.mRecordValue.TRL_OBJECT = null;
                this.mRecordValue.TRL_OBJECT_ORG = null;
                this.mRecordValue.TRL_LOT = null;
                // On an issue the bin came from the asset row, so clearing the asset clears the
                // bin too.
                if (this.mRecordValue.TRA_IR.equals(ISSUE)) {
                    this.mRecordValue.TRL_BIN = null;
                }
            }
        } else if (lovName.equals(TRL_MANUPART)) {
            this.mRecordValue.TRL_MANUPART = lovValues[0];
            // A manufacturer part sets the catalogue part, resets every line value that depended
            // on the old part, and requests part info. A blank pick leaves the current part as it
            // is.
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_MANUPART)) {
                this.mRecordValue.TRL_PART = lovValues[2];
                this.mRecordValue.TRL_PART_DESC = lovValues[3];
                this.mRecordValue.TRL_PART_ORG = lovValues[4];
                this.mRecordValue.TRL_BIN = null;
                this.mRecordValue.TRL_LOT = null;
                this.mRecordValue.TRL_OBJECT = null;
                this.mRecordValue.TRL_OBJECT_ORG = null;
                this.mRecordValue.TRL_QTY = null;
                this.mRecordValue.TRL_AVAILQTY = null;
                this.getIssueReturnPartInfo();
            } else {
                this.mRecordValue.TRL_MANUPART = null;
            }
        }
        else if(lovName.equals(TRL_RETCON)){
            this.mRecordValue.TRL_RETCON = lovValues[0];
        }
        
        this.refreshRecordView();
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, which shows one field error and
     * returns false. The order is activity, type, equipment, department, store, part, bin, asset,
     * lot, return condition and quantity, and only after all pass does
     * super.validateInputForRequiredFields decide. For example, an issue with an available
     * quantity of 3 and a quantity of 5 fails the stock check, while a quantity of 3 passes it.
     */
    @Override
    public Boolean validateFields() {
        Boolean result = false;
       
        if (GenericUtility.isStringBlank(this.mRecordValue.TRA_ACT)) {  
            showFieldError(TRA_ACT, GenericUtility.getString("Please enter data."));
            return result;
        }      

        else if(GenericUtility.isStringBlank(this.mRecordValue.TRA_IR)) {
            showFieldError(TRA_IR, GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if (GenericUtility.isStringBlank(this.mRecordValue.TRA_OBJECT)) {
            showFieldError(TRA_OBJECT, GenericUtility.getString("Please enter data."));
            return result;
        }
        else if (GenericUtility.isStringBlank(this.mRecordValue.TRA_MRC)) {
            showFieldError(TRA_MRC, GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if(GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE)) {
            showFieldError(TRA_STORE, GenericUtility.getString("Please enter data."));
            return result;
        }
        
        
        else if(GenericUtility.isStringBlank(this.mRecordValue.TRL_PART)) {
            
            showFieldError(TRL_PART,GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if(GenericUtility.isStringBlank(this.mRecordValue.TRL_BIN)) {
            showFieldError(TRL_BIN,GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if(GenericUtility.isStringBlank(this.mRecordValue.TRL_BYASSET) == false && (this.mRecordValue.TRL_BYASSET.equals("-1") || this.mRecordValue.TRL_BYASSET.equals("true"))
                && GenericUtility.isStringBlank(this.mRecordValue.TRL_OBJECT)) {
            showFieldError(TRL_OBJECT,GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if(GenericUtility.isStringBlank(this.mRecordValue.TRL_LOT)) {
            showFieldError(TRL_LOT,GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if(this.mRecordValue.TRL_RETCON!=null && GenericUtility.isStringBlank(this.mRecordValue.TRL_RETCON) && 
                this.mRecordValue.TRA_IR.equals(RETURN) && (this.mRecordValue.TRL_TRACKBYCOND.equals("true") == true || this.mRecordValue.TRL_TRACKBYCOND.equals("+") == true)) {
            showFieldError(TRL_RETCON,GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if(this.mRecordValue.TRL_QTY == null) {            
            showFieldError(TRL_QTY,GenericUtility.getString("Please enter data."));
            return result;
        }
        
        else if(this.mRecordValue.TRL_QTY.doubleValue() <= 0) {
            showFieldError(TRL_QTY,GenericUtility.getString("Planned must not be less than zero."));
            return result;
        }
        
        else if(this.mRecordValue.TRA_IR.equals(ISSUE) && this.mRecordValue.TRL_AVAILQTY !=null && this.mRecordValue.TRL_AVAILQTY.doubleValue() < this.mRecordValue.TRL_QTY.doubleValue()) {
            showFieldError(TRL_QTY,GenericUtility.getString("The Transaction Qty. exceeds the quantity currently available in stock."));
            return result;
        }
       
        return super.validateInputForRequiredFields();
    }
    
    /**
     * Each true flag makes its field required and editable, and each false flag makes it optional
     * and read-only. The bin is also required for a return of an asset-tracked part whatever its
     * flag says. So the call (false,false,false,true) on an asset return requires bin and asset
     * and locks lot and quantity.
     */
    public void requiredBinLotQtyAsset(boolean bin, boolean lot, boolean qty, boolean asset){
    
        if(bin == true || (GenericUtility.equal(RETURN, this.mRecordValue.TRA_IR) && this.isByAssetPart)){
            setFieldRequired(TRL_BIN, true);
            setFieldReadonly(TRL_BIN, false);
        }
        
        else if (bin == false || (GenericUtility.equal(ISSUE, this.mRecordValue.TRA_IR) && this.isByAssetPart)){
            setFieldRequired(TRL_BIN, false);
            setFieldReadonly(TRL_BIN, true);
        }
      
        if(lot == true){
            setFieldRequired(TRL_LOT, true);
            setFieldReadonly(TRL_LOT, false);
        }
        
        else{
            setFieldRequired(TRL_LOT, false);
            setFieldReadonly(TRL_LOT, true);
        }
       
        if(qty== true){
            setFieldRequired(TRL_QTY, true);
            setFieldReadonly(TRL_QTY, false);
        }
        
        else{
            setFieldRequired(TRL_QTY, false);
            setFieldReadonly(TRL_QTY, true);
        }
        
        if(asset== true){
            setFieldRequired(TRL_OBJECT, true);
            setFieldReadonly(TRL_OBJECT, false);
        }
        
        else{
            setFieldRequired(TRL_OBJECT, false);
            setFieldReadonly(TRL_OBJECT, true);
        }
  }
    /**
     * Requests this work order's part lines that have a used quantity, filtered by the login
     * organization. The reply goes through BuildIssueReturnList and then notifies GetIssueReturns.
     */
    public void getIssueReturns() {
        Query query = new Query();
        QueryParameters  qp = new QueryParameters();
        qp.addFilter("usedqty", "0", QueryParameterOperatorType.QueryParameterNotEmpty); 
        
        qp.addOptionalParameter("param.organization", GenericUtility.getSessionUser().getLoginOrg(), "TEXT");
        qp.addOptionalParameter("param.workordernum", this.mWONum,"TEXT");
        query.delegate = this;
        query.getGrid("WCJOBS_PAR_IPAD", "", GridQueryType.GridQueryTypeList,  100, 1, qp,"3278");
    }
    
    /**
     * callType is set first so that an R5EVENTS reply re-runs this method. The phone app skips
     * loading the work order and queries directly. A blank activity is sent as an empty string.
     */
    public void getWorkOrderPartDefault() {
        this.callType = CALLTYPEGETPARTDEFAULT;
        if (this.r5events == null && !Flags.ISPHONEAPP) {
            this.getWorkOrder();
        } else {
            Query query = new Query();
            QueryParameters  qp = new QueryParameters();
            qp.addField("JOBNUM",this.mWONum);
            qp.addField("ORGANIZATIONCODE",GenericUtility.getSessionUser().getLoginOrg());
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRA_ACT))
                qp.addField("ACTIVITYCODE", this.mRecordValue.TRA_ACT);
            else 
                qp.addField("ACTIVITYCODE", "");
            query.delegate = this;
            query.runRequest("GetWorkOrderPartDefault", qp);
        }
    }
    
    /**
     * Asks for the department's default store. The GetDepartment reply fills TRA_STORE and either
     * enables the header fields or, in quick mode, requests part info.
     */
    public void getDefaultStore() { 
            Query query = new Query();
            QueryParameters  qp = new QueryParameters();
            qp.addField("DEPARTMENTID_DEPARTMENTCODE", this.mRecordValue.TRA_MRC);
            qp.addField("DEPARTMENTID_ORGANIZATIONID_ORGANIZATIONCODE",GenericUtility.getSessionUser().getLoginOrg());
            query.delegate = this;
            query.runRequest("GetDepartment", qp);
    }
    
    /**
     * Loads the R5EVENTS row for any work order number. Its reply takes the same R5EVENTS path, so
     * it also re-runs whichever deferred request callType last named.
     */
    public void getWorkOrder(String workOrder) {
        
        Query query = new Query();
        QueryParameters  qp = new QueryParameters();
        qp.addField("JOBNUM",workOrder);
        qp.addField("ORGANIZATIONCODE",GenericUtility.getSessionUser().getLoginOrg());
        query.delegate = this;
        query.getModel("R5EVENTS", qp);
    }
    
    /**
     * Same lookup as the public overload, keyed by the record's TRA_EVENT instead of an argument.
     */
    private void getWorkOrder() {
        Query query = new Query();
        QueryParameters  qp = new QueryParameters();
        qp.addField("JOBNUM",  this.mRecordValue.TRA_EVENT);
        qp.addField("ORGANIZATIONCODE",GenericUtility.getSessionUser().getLoginOrg());
        query.delegate = this;
        query.getModel("R5EVENTS", qp);
    }
    
    private void getPartDetails() {
        // Runs only when a part is set and no return condition has been chosen. It queries the
        // part LOV grid filtered to that exact code and organization, with the transaction type
        // fixed to "ISSUE". The reply is handled under the entity LVIRPART_MOB.
        if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_PART) && GenericUtility.isStringBlank(this.mRecordValue.TRL_RETCON)){
            Query query = new Query();
            QueryParameters  qp = new QueryParameters();
            qp.addOptionalParameter("store_code", this.mRecordValue.TRL_STORE, "text"); 
            qp.addOptionalParameter("control.org", this.mRecordValue.TRA_STOREORG, "text");
            qp.addOptionalParameter("transactiontype", "ISSUE", "text");
            qp.addOptionalParameter("workordernum", this.mRecordValue.TRA_EVENT, "text");
            qp.addOptionalParameter("parameter.checkstoresecurity", "true", "text");
            qp.addFilter("partcode", this.mRecordValue.TRL_PART);  
            qp.addFilter("partorganization", this.mRecordValue.TRL_PART_ORG);
            query.delegate = this;
            query.getGrid("LVIRPART_MOB", "", GridQueryType.GridQueryTypeLov,  100, 1, qp,"");
        }
    }
    
    /**
     * When the work order row is missing, this fetches it first. The R5EVENTS reply then calls
     * this method again because callType is CALLTYPEGETPART.
     */
    public void getIssueReturnPartInfo() {
        this.callType = CALLTYPEGETPART;
        if (this.r5events == null){
            this.getWorkOrder();
        } else {
            Query query = new Query();
            QueryParameters  qp = new QueryParameters();
            qp.addField("PARTCODE",this.mRecordValue.TRL_PART);
            qp.addField("PARTORGANIZATIONCODE",this.mRecordValue.TRL_PART_ORG);
            qp.addField("STORECODE",this.mRecordValue.TRL_STORE);
	            qp.addField("ORGANIZATIONCODE",GenericUtility.getSessionUser().getLoginOrg());
            // A blank bin is left out of the request. The lot is left out when it is blank, and
            // also in disconnected mode when it is the temporary "*".
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_BIN)){ 
                qp.addField("BIN",this.mRecordValue.TRL_BIN);
            }
            if (!GenericUtility.isStringBlank(this.mRecordValue.TRL_LOT) && !(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && isTempStarLot))
                qp.addField("LOT",this.mRecordValue.TRL_LOT); 
            
            qp.addField("ISSUERETURNTYPE",this.mRecordValue.TRA_IR);
            query.delegate = this;
            query.runRequest("GetIssueReturnPartInfo", qp);
        }
    }
    
    /**
     * If every child work order is closed, the transaction is refused with a message. Otherwise it
     * is submitted as applying to all equipment, with split flags "O". saveSplitData submits it
     * with flags "A" instead.
     */
    public void checkCompletedChildWO() {
        if(this.mRecordValue.hasAllChildClosed){
            this.displayMsg = true;
            
            String msg = GenericUtility.getString("The transaction cannot be created because work is completed on all work order equipment.");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("MSG",msg);
            
            if(this.displayMsg){
                this.displayMsg = false;
                notify(map,NotificationType.ShowMsg);
            }
        }else{
            
            this.mRecordValue.TRA_ALL_EQUIP = "true";
            this.mRecordValue.tra_splittrans = "O";
            this.mRecordValue.trl_splittrans = "O";
            
            Query query = new Query();
            query.delegate = this;
            query.addModel(this.mRecordValue);
        }
    }
    
    public void saveSplitData() {
        this.mRecordValue.TRA_ALL_EQUIP = "false";
        this.mRecordValue.tra_splittrans = "A";
        this.mRecordValue.trl_splittrans = "A";
        
        Query query = new Query();
        query.delegate = this;
        query.addModel(this.mRecordValue);
    }
    
    public void addIssueReturnTransaction() {
        // Submits at once unless this is a multi-equipment work order with some or all children
        // closed and no related work order chosen. For example, hasChildWoClosed true,
        // TRA_RELATED_WO null and isMECWo true lead to the confirmation branch.
        if( ! (this.mRecordValue.hasChildWoClosed || this.mRecordValue.hasAllChildClosed) || this.mRecordValue.TRA_RELATED_WO != null || !this.mRecordValue.isMECWo){
            Query query = new Query();
            query.delegate = this;
            this.mRecordValue.TRL_LINE = "";
            // The chosen equipment is kept in the _TEMP fields. For multi-equipment work orders
            // TRA_OBJECT is then cleared before submission.
            this.mRecordValue.TRA_OBJECT_TEMP = this.mRecordValue.TRA_OBJECT;
            this.mRecordValue.TRA_OBJECT_ORG_TEMP = this.mRecordValue.TRA_OBJECT_ORG;
            
            if(this.mRecordValue.isMECWo){
                this.mRecordValue.TRA_OBJECT = null;
                this.mRecordValue.TRA_OBJECT_ORG = null;
            }
            query.addModel(this.mRecordValue);
        }else{
            // The confirmation path clears the equipment as well, but copies only TRA_OBJECT into
            // its _TEMP field.
            this.mRecordValue.TRA_OBJECT_TEMP = this.mRecordValue.TRA_OBJECT;
            this.mRecordValue.TRA_OBJECT = null;
            this.mRecordValue.TRA_OBJECT_ORG = null;
            
            String alertLabel = GenericUtility.getString("Work is completed on one or more equipment for the work order.  Should the transaction apply to equipment whose work is completed?");
            // show alert if completed child exist and RELATED_WO == null
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("MSG",alertLabel);
            notify(map, NotificationType.ShowConfirmation);
        }
    }
    
    /**
     * Successful adds are handled by their entity. Every other successful reply is dispatched by
     * its entity name. Failures notify Failure with the response fault.
     */
    @Override
    public void QueryOnComplete(QueryResponse response) {
        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
            
            if (response.requestType == QueryRequestType.QueryRequestTypeAdd) {
                if (response.entityName.equals("R5ISSUERETURNTRANSACTIONS")) {
                    
                    // Update local record with server data
                    HashMap<String, Object> dict = (HashMap<String, Object>) response.data.get(0);
                    this.mRecordValue.TRA_CODE = (String) dict.get("TRANSACTIONID_TRANSACTIONCODE");
                    this.mRecordValue.TRL_ACT = this.mRecordValue.TRA_ACT;
                    this.mRecordValue.TRL_TRANS = this.mRecordValue.TRA_CODE;
                    this.mRecordValue.TRA_IR = (String) dict.get("ISSUERETURNTYPE");
                    
                    // Returns appear as negative quantities in the list. For example, TRL_QTY 2.0
                    // becomes "-2.0" from Double.toString.
                    String tempQty = "";
                    if (!GenericUtility.isStringBlank(this.mRecordValue.TRA_IR) && this.mRecordValue.TRA_IR.equals(RETURN))
                        tempQty = "-" + this.mRecordValue.TRL_QTY.toString();                 
                    else
                        tempQty = this.mRecordValue.TRL_QTY.toString();               
                    
                    // Column order matches BuildIssueReturnList: description, part, activity,
                    // store, quantity.
                    String[] row = {this.mRecordValue.TRL_PART_DESC,this.mRecordValue.TRL_PART,this.mRecordValue.TRA_ACT,this.mRecordValue.TRA_STORE,tempQty};
                    
                    if(irGridData==null){
                        irGridData = new GridData();
                    }
                    irGridData.addRowToGrid(row);
                    
                    R5EVENTS event=new R5EVENTS();
                    event.EVT_CODE=this.mRecordValue.TRA_EVENT;
                    EAMBaseActivity currentActivity = Utility.currentActivity;
                    // A location record is added for the work order only when there is a current
                    // activity and it has location permission.
                    if(currentActivity != null && Utility.hasLocationPermissions(Utility.currentActivity)){
                      EAMLocationServices.sharedInstance(currentActivity).addLocationRecordForEvent(event);
                    }
                    notify(dict,NotificationType.AddIssueReturn);
                    
                }  
            } else if (response.entityName.equals("GetWorkOrderPartDefault")) {
                
                 // Update local record with server data
                HashMap<String, Object> dict = (HashMap<String, Object>) response.data.get(0);
                // Boolean.valueOf(String) is true only for "true", ignoring case, so null or any
                // other value counts as a single-equipment work order.
                if(!Boolean.valueOf((String)dict.get("WORKORDER_WORKORDEREXT_IS_MULTI_EQUIP_PARENT")))
                {
                    setFieldReadonly(TRA_OBJECT, true);
                    this.mRecordValue.isMECWo = false;
                    this.mRecordValue.tra_splittrans = "N";
                    this.mRecordValue.trl_splittrans = "N";
                    this.mRecordValue.hasChildWoClosed = false;
                    this.mRecordValue.hasAllChildClosed = false;
                }
                else
                {
                    // A multi-equipment work order requires an equipment choice and starts at "All
                    // Equipment". That goes through updateFieldValue with one value, which sets
                    // split flags "A" and TRA_ALL_EQUIP "false".
                    setFieldRequired(TRA_OBJECT,true);
                    this.mRecordValue.isMECWo = true;
                    setFieldReadonly(TRA_OBJECT, false);
                    this.mRecordValue.tra_splittrans = "A";
                    this.mRecordValue.trl_splittrans = "A";
                    this.updateFieldValue(TRA_OBJECT, new String[]{GenericUtility.getString("All Equipment")});
                    this.mRecordValue.hasChildWoClosed = Boolean.valueOf((String)dict.get("WORKORDER_WORKORDEREXT_HAS_MULTI_CHILD_CLOSED")) == true ? true : false;
                    this.mRecordValue.hasAllChildClosed = Boolean.valueOf((String)dict.get("WORKORDER_WORKORDEREXT_ALL_MULTI_CHILD_CLOSED")) == true ? true : false;
                }
                // Department and transaction date always come from the work order. The activity is
                // taken only when none is set.
                this.mRecordValue.TRA_MRC =(String) dict.get("WORKORDER_DEPARTMENTID_DEPARTMENTCODE");
                this.mRecordValue.TRA_DATE = (Date) dict.get("WORKORDER_TRANSACTIONDATE");
                if(GenericUtility.isStringBlank(this.mRecordValue.TRA_ACT)){
                    this.mRecordValue.TRA_ACT = (String) dict.get("WORKORDER_WORKORDERPART_ACTIVITYCODE");
                }
                // Each permission flag is true only when its value is non-blank and equals "true".
                // The JT authorization flag is the exception: it turns false when the value is
                // non-blank and anything other than "true", for example "false".
                if(!GenericUtility.isStringBlank((String) dict.get("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY")) && Boolean.valueOf(((String) dict.get("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY"))) == true)
                    mbDepartmentSecurityReadOnly = true;
                else
                    mbDepartmentSecurityReadOnly = false;
                
                if(!GenericUtility.isStringBlank((String) dict.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE")) && Boolean.valueOf(((String) dict.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE"))) == false)
                    mbJTAuthReadOnly = false;
                else
                    mbJTAuthReadOnly = true;
                
                if(!GenericUtility.isStringBlank((String) dict.get("WORKORDER_WORKORDEREXT_IS_WORKREQUEST")) && Boolean.valueOf(((String) dict.get("WORKORDER_WORKORDEREXT_IS_WORKREQUEST"))) == true)
                    mbIsWorkRequest = true;
                else
                    mbIsWorkRequest = false;
                
                if(!GenericUtility.isStringBlank((String) dict.get("WORKORDER_WORKORDEREXT_IS_COMPLETED")) && Boolean.valueOf(((String) dict.get("WORKORDER_WORKORDEREXT_IS_COMPLETED"))) == true)
                    mbIsCompleted = true;
                else
                    mbIsCompleted = false;
                
                // Reapplies the cost code remembered from the R5EVENTS reply or set by the caller.
                if(!GenericUtility.isStringBlank(costCode))
                    this.mRecordValue.TRA_COSTCODE = costCode;
                
                 // Attempt to get the default stores using R5Department entity
                 this.getDefaultStore();
                 this.assignDefaultValues();
                 this.refreshRecordView();
                 
                 notify(null, NotificationType.GetWorkOrderPartDefault);
            } else if (response.entityName.equals("GetDepartment")) {
                
                // The store comes from the department, and its organization is taken to be the
                // login organization.
                HashMap<String, Object> dict = (HashMap<String, Object>) response.data.get(0);
                this.mRecordValue.TRA_STORE =  (String) dict.get("STOREID_STORECODE");
                this.mRecordValue.TRA_STOREORG = GenericUtility.getSessionUser().getLoginOrg();
                this.mRecordValue.TRL_TRANS = this.mRecordValue.TRA_CODE;
                // In normal mode, a found store and a work order with no restriction flags enable
                // the header fields. In quick mode, a found store and a part copy the store to the
                // line and request part info.
                if(!GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE) && !quickIR && !this.mbDepartmentSecurityReadOnly && this.mbJTAuthReadOnly && !this.mbIsWorkRequest && !this.mbIsCompleted)
                    this.enableFields(true);
                else if(!GenericUtility.isStringBlank(this.mRecordValue.TRA_STORE) && !GenericUtility.isStringBlank(this.mRecordValue.TRL_PART) && quickIR && !this.mbDepartmentSecurityReadOnly && this.mbJTAuthReadOnly && !this.mbIsWorkRequest && !this.mbIsCompleted){
                	this.mRecordValue.TRL_STORE = this.mRecordValue.TRA_STORE;
                	this.getIssueReturnPartInfo();
                }
                this.refreshRecordView();
            } else if (response.entityName.equals("GetIssueReturnPartInfo")) {
                // Update local record with server data
                HashMap<String, Object> data = (HashMap<String, Object>) response.data.get(0);
                
                // A missing AVAILABLEQUANTITY becomes 0.0. Otherwise the value is parsed through
                // String.valueOf, so numeric and text replies both work.
                if(data.get("AVAILABLEQUANTITY")==null){
                    this.mRecordValue.TRL_AVAILQTY =0.0;
                } else {
                    this.mRecordValue.TRL_AVAILQTY = Double.valueOf((String.valueOf(data.get("AVAILABLEQUANTITY"))));
                }
                
                // A temporary "*" lot on an online issue with no stock available: drop the lot (returns skip the stock check)
                if (this.mRecordValue.TRL_AVAILQTY.doubleValue() <= 0.00001 && this.isTempStarLot == true && Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode && GenericUtility.isStringEqual(this.mRecordValue.TRA_IR, RETURN) == false) {
                    this.mRecordValue.TRL_LOT = null;
                }
                else {
                    if(data.get("AVAILABLEQUANTITY")==null){
                        this.mRecordValue.TRL_AVAILQTY =0.0;
                    } else {
                        this.mRecordValue.TRL_AVAILQTY = Double.valueOf((String.valueOf(data.get("AVAILABLEQUANTITY"))));
                    }
                    // A non-empty reply replaces the bin and lot with the server's values.
                    if(data.size() > 0) {
                        this.mRecordValue.TRL_BIN =  (String) data.get("BIN");
                        this.mRecordValue.TRL_LOT =  (String) data.get("LOT");
                    }
                    this.mRecordValue.TRL_BYASSET =  (String) data.get("BYASSET");
                    if(!GenericUtility.isStringBlank(this.mRecordValue.TRL_BYASSET)){                  
                        // Only "true" or "-1" count as asset-tracked here. An asset part gets
                        // quantity 1 and a required asset field.
                        if(this.mRecordValue.TRL_BYASSET.equals("true") || this.mRecordValue.TRL_BYASSET.equals("-1")) {
                            this.isByAssetPart = true;
                            this.mRecordValue.TRL_QTY = 1.0;
                            requiredBinLotQtyAsset(false, false, false, true);
                        }
                        else{
                            this.isByAssetPart = false;
                            // Quick mode keeps a quantity that was already entered. Otherwise the
                            // user must enter it again.
                            if(!quickIR)
                                this.mRecordValue.TRL_QTY = null;
                            requiredBinLotQtyAsset(true,true,true,false);
                        }
                    }
                    else{
                        this.isByAssetPart = false;
                        if(!quickIR)
                            this.mRecordValue.TRL_QTY = null;
                        requiredBinLotQtyAsset(true,true,true,false);
                    }
                }
                // Reset on every reply, so the "*" placeholder affects only the one lookup it was
                // set for.
                this.isTempStarLot = false; 
                this.refreshRecordView();
                
            } else if (response.entityName.equals("WCJOBS_PAR_IPAD")) {
                
                this.BuildIssueReturnList(response.gridData);
                notify(null,NotificationType.GetIssueReturns);
            } else if (response.entityName.equals("LVIRPART_MOB")) {
                
                // The first matching part row supplies condition tracking data, and TRL_RETCON is
                // replaced by the part's default return condition.
                if(response.gridData.fieldValues.size() > 0){
                    this.mRecordValue.TRL_PARENTPART=response.gridData.getFieldAsString("parentpart", 0);
                    this.mRecordValue.TRL_CONCODE = response.gridData.getFieldAsString("conditioncode", 0);
                    this.mRecordValue.TRL_TRACKBYCOND = response.gridData.getFieldAsString("trackbycondition", 0);
                    this.mRecordValue.TRL_CONTEMPCODE = response.gridData.getFieldAsString("conditiontemplatecode", 0);
                    this.mRecordValue.TRL_PREVENTISSUE = response.gridData.getFieldAsString("preventissue", 0);
                    this.mRecordValue.TRL_RETCON = response.gridData.getFieldAsString("rtntostoreconddefault", 0);
                }
                
                // The return condition is editable and required only for returns of parts tracked
                // by condition ("true" or "+").
                if(this.mRecordValue.TRA_IR.equals(RETURN) && (this.mRecordValue.TRL_TRACKBYCOND!=null) && (this.mRecordValue.TRL_TRACKBYCOND.equals("true") == true || this.mRecordValue.TRL_TRACKBYCOND.equals("+") == true)){
                    setFieldReadonly(TRL_RETCON,false);
                    setFieldRequired(TRL_RETCON, true);
                }
                else{
                    setFieldReadonly(TRL_RETCON, true);
                    setFieldRequired(TRL_RETCON, false);
                }
                this.refreshRecordView();
            } else if (response.entityName.equals("R5EVENTS")) {
                
                // The work order row supplies cost code and department. The cost code is also kept
                // in costCode for the part-default reply.
                if (response.data.size() > 0) {
                    this.r5events = (R5EVENTS) response.data.get(0);
                    this.mRecordValue.TRA_COSTCODE = this.r5events.EVT_COSTCODE;
                    this.costCode = this.mRecordValue.TRA_COSTCODE;
                    this.mRecordValue.TRA_MRC =  this.r5events.EVT_MRC;
                }
                // Resumes whichever request was waiting for the work order; if the R5EVENTS query
                // returns no row, r5events stays null and no request is resumed.
                if (this.r5events != null && this.callType == CALLTYPEGETPART) {
                    this.getIssueReturnPartInfo(); 
                } else if (this.r5events != null && this.callType == CALLTYPEGETPARTDEFAULT) {
                    this.getWorkOrderPartDefault();
                }
            }
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("fault",response.fault);
            notify(map, NotificationType.Failure);
        }
    }
    @Override
    public Boolean canUpdate(StringBuilder errorMsg) {
        Boolean result = super.canUpdate(errorMsg);
        return result;
    }
    
    /**
     * The base check runs first. Then the four work order flags are checked in priority order, and
     * only the first one that applies adds its message. For example, with department security and
     * completed status both set, only the department message appears. A null errorMsg is replaced
     * locally so the text can still be sent to the screen.
     */
    @Override
    public Boolean canInsert(StringBuilder errorMsg) {
        if(errorMsg == null) errorMsg = new StringBuilder();
        Boolean result = super.canInsert(errorMsg);
        if(result) {
            if(this.mbDepartmentSecurityReadOnly) {
                result = false;
                errorMsg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
            
            } else if(!this.mbJTAuthReadOnly) {
                result = false;
                errorMsg.append(GenericUtility.getString("Work Order authorization denied for work order."));
            
            } else if(this.mbIsWorkRequest) {
                result = false;
                errorMsg.append(GenericUtility.getString("Records cannot be created for the work order while it is a work request."));
            
            } else if(this.mbIsCompleted) {
                result = false;
                errorMsg.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
            }
        }
        // A refusal is shown only when displayMsg was set beforehand.
        if(!result && this.displayMsg){
            
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("MSG",errorMsg.toString());
            notify(map, NotificationType.ShowMsg);
        }
        this.displayMsg = false;
        
        return result; 
    }
    
    /**
     * Rebuilds the list grid from the server grid using the five LIST_ columns, paired by position
     * with fieldLables.
     */
    public void BuildIssueReturnList(GridData data) {
        this.irGridData = null;
        this.irGridData = new GridData();
        
        this.fieldLables = new String[] { GenericUtility.getString("Description"),
                                     GenericUtility.getString("Part"),
                                     GenericUtility.getString("Activity"),
                                     GenericUtility.getString("Store"),
                                     GenericUtility.getString("Quantity")
                                    };

        String[] fieldValues = new String[] { LIST_PARTDESC, LIST_PARTCODE, LIST_ACTIVITY, LIST_STORECODE, LIST_USEDQTY };
        
        this.irGridData = data.reBuildGridForChildListView(fieldValues);
    }
    
    /**
     * Returns the form to a new issue. Fields not listed here, such as TRA_OBJECT, TRA_STOREORG
     * and TRL_PART_DESC, keep their values, and so do flags such as isByAssetPart.
     */
    public void resetRecord() {
        this.mRecordValue.TRA_ACT = null;
        this.mRecordValue.TRA_IR = ISSUE;
        this.mRecordValue.TRA_MRC = null;
        this.mRecordValue.TRA_STORE = null;
        this.mRecordValue.TRA_PROJECT = null;
        this.mRecordValue.TRA_COSTCODE = null;
        this.mRecordValue.TRL_PART = null;
        this.mRecordValue.TRL_PART_ORG = null;
        this.mRecordValue.TRL_BIN = null;
        this.mRecordValue.TRL_LOT = null;
        this.mRecordValue.TRL_QTY = null; 
        this.mRecordValue.TRL_OBJECT = null;
        this.mRecordValue.TRL_OBJECT_ORG = null;
        this.mRecordValue.TRL_BYASSET = null;
        this.mRecordValue.TRL_AVAILQTY = null;
        this.mRecordValue.TRL_MANUPART = null;
        this.mRecordValue.TRL_CONCODE = null;
        this.mRecordValue.TRL_RETCON = null;
        this.mRecordValue.TRA_RELATED_WO = null;
    }
    
    /**
     * Quick mode with a line store takes the first branch. If a part is set, its bin and lot are
     * cleared and part info is requested. With state true, activity and department are then locked
     * and not required, while the store is required and editable. Otherwise the header fields
     * follow state, and cost code is never required.
     */
    public  void enableFields(boolean state){
        
        if(quickIR && this.mRecordValue.TRL_STORE != null){
            if(this.mRecordValue.TRL_PART != null) {
                this.mRecordValue.TRL_BIN = null;
                this.mRecordValue.TRL_LOT = null;
                this.getIssueReturnPartInfo();
            }
            else
                requiredBinLotQtyAsset(false,false,false,false);
            
            setFieldRequired(TRA_ACT, !state);
            setFieldRequired(TRA_ISSUE, !state);
            setFieldRequired(TRA_MRC, !state);
            setFieldRequired(TRA_COSTCODE, false);
            setFieldRequired(TRA_STORE, state);
            setFieldReadonly(TRA_ACT, state);
            setFieldReadonly(TRA_ISSUE, !state);
            setFieldReadonly(TRA_MRC, state);
            setFieldReadonly(TRA_COSTCODE, state);
            setFieldReadonly(TRA_STORE, !state);
        }
        else{
            setFieldRequired(TRA_ACT, state);
            setFieldRequired(TRA_ISSUE, state);
            setFieldRequired(TRA_MRC, state);
            setFieldRequired(TRA_COSTCODE, false);
            setFieldRequired(TRA_STORE, state);
            setFieldRequired(TRA_IR, state);
            setFieldRequired(TRA_MRC, state);
            
            setFieldReadonly(TRA_ACT, !state);
            setFieldReadonly(TRA_ISSUE, !state);
            setFieldReadonly(TRA_MRC, !state);
            setFieldReadonly(TRA_COSTCODE, !state);
            setFieldReadonly(TRA_STORE, !state);
            setFieldReadonly(TRA_IR, !state);
            setFieldReadonly(TRA_MRC, !state);
            
            // Part entry opens only when a store is set and no work order restriction applies. The
            // line bin, lot, quantity and asset requirements are then cleared.
            if(this.mRecordValue.TRA_STORE != null && this.mbJTAuthReadOnly && !this.mbIsWorkRequest && !this.mbIsCompleted && !mbDepartmentSecurityReadOnly){
                setFieldReadonly(TRL_PART, false);
                setFieldRequired(TRL_PART, true);
                setFieldReadonly(TRL_MANUPART, false);
            }
            else{
                setFieldRequired(TRL_PART, false);
                setFieldReadonly(TRL_PART, true);
                setFieldRequired(TRL_MANUPART, true);
            }
            requiredBinLotQtyAsset(false,false,false,false);
        }
        
        
        // With the "11.0" feature enabled, the return condition starts locked until a part or type
        // pick unlocks it. Without it, both condition fields are hidden.
        if(GenericUtility.enableFeatureForVersion("11.0")){
            setFieldReadonly(TRL_RETCON, true);
            setFieldRequired(TRL_RETCON, false);
            
        }
        else{
            setFieldHidden(TRL_CONCODE, true);
            setFieldHidden(TRL_RETCON, true);
        }
        this.refreshRecordView();
    }
    /**
     * Runs enableFields and then locks or unlocks the part and equipment fields according to
     * state.
     */
    public void enableFieldsForTransaction(Boolean state){
        enableFields(state);
        setFieldReadonly(TRL_PART, !state);
        setFieldReadonly(TRA_OBJECT, !state);
    }

}
