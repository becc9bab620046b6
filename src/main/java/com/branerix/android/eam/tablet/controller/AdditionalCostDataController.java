/*
 * Drives the additional-cost screen of one work order. It loads the cost list and the work order's
 * defaults, turns a list row or field edits into the current R5ADDCOSTS record, checks permissions
 * and field values, and submits adds, updates and deletes. Every Query it creates has this
 * controller as delegate, so all their results come back through QueryOnComplete. That method
 * branches first on request type, then on entity name, and reports to the screen through notify
 * with a NotificationType. The current record is held in mRecordValue and mirrored into the
 * SessionData singleton each time it is replaced. Permission flags and multi-equipment state are
 * only filled in when the getAdditionalCostDefault reply arrives; until then they keep initial
 * values that block nothing.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5ADDCOSTS;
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
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as delegate for each Query it creates and as observer of its own ActivityDataController, so
 * data requests and activity lookups both call back into this object.
 */
public class AdditionalCostDataController extends EAMBaseController implements QueryEventHandler{

    /**
     * Rows shown in the cost list, with columns in the order of fieldNames set by
     * buildAddCostsList. getAddCosts sets it to null until the grid response rebuilds it, and
     * refreshAddCostChildList appends to it.
     */
    public GridData addCostsGridData;
    /**
     * Single-column grid of ADC codes built from the same grid response as addCostsGridData in
     * disconnected mode, so row n of both grids describes the same cost.
     */
    public GridData addADCCode;
    private Boolean mbDepartmentSecurityReadOnly = false;
    /**
     * Despite the name, true lets canInsert and canUpdate proceed and false blocks them. The
     * defaults response sets it to false only when WORKORDEREXT_JTAUTH_CAN_UPDATE is non-blank and
     * not "true".
     */
    private Boolean mbJTAuthReadOnly = true;
    /**
     * Starts as a copy of mbJTAuthReadOnly, which is true at that point. It is refreshed from
     * WORKORDEREXT_JTAUTH_CAN_DELETE only in disconnected mode; in connected mode it keeps its
     * initial value.
     */
    public Boolean mbJTAuthIsDelete = false;
    /**
     * This flag and mbIsWorkRequest are set from WORKORDEREXT_IS_COMPLETED and
     * WORKORDEREXT_IS_WORKREQUEST in the defaults response. Either being true makes canInsert and
     * canUpdate fail.
     */
    private Boolean mbIsCompleted = false;
    private Boolean mbIsWorkRequest = false;
    /**
     * One-shot switch: canInsert and canUpdate send ShowMsg on refusal only while it is true, and
     * they clear it on every call. A caller must set it again before each check that should show a
     * message.
     */
    public Boolean displayMsg = false;
    /**
     * Header work order passed to the constructor. It is used to reload the list, as a LOV
     * parameter, and to tell header rows from child rows by comparing it with ADC_RELATED_WO.
     */
    private String mWONum;
    /**
     * Record being viewed or edited. Each time it is replaced it is also stored with
     * SessionData.setR5AddCosts, so code reading the session sees the same object.
     */
    public R5ADDCOSTS mRecordValue = null;
    /**
     * Column headings for the list, set by buildAddCostsList. getADCCode briefly replaces it with
     * a single heading.
     */
    public String[] fieldLabels = null;
    private String[] fieldNames = null;
    /**
     * Loads an activity when one is chosen; its observer is set to this controller.
     */
    private ActivityDataController mActDataController;
    private SessionData mSession = null;
    private DBManager dbQueryHandler = null;
    /**
     * True when the defaults response marked the work order as a multi-equipment parent. Only the
     * connected-mode path of getAddCostRecordFromGrid reads it.
     */
    private boolean isMec = false;
    /**
     * Column names in the list grid. The MIS_ names and ADC_EQUIP further down are screen field
     * IDs.
     */
    private static final String COSTDESCRIPTION = "COSTDESCRIPTION";
    private static final String ACTIVITYTRADE = "ACTIVITYTRADE";
    private static final String COST = "COST";
    private static final String ADCCODE = "ADCCODE";
    private static final String COSTDATE = "ADDITIONALCOSTSDATE";
    private static final String COSTTYPE = "COSTTYPE_DISPLAY";
    private static final String QUANTITY = "QUANTITY";
    private static final String ADC_CODE = "ADC CODE";
    private static final String EQUIPMENT = "equipment";
    private static final String RELATED_WO = "relatedwo";
    /**
     * Screen field IDs passed to updateFieldValue, getLOVDataSource, setFieldReadonly,
     * setFieldRequired and showFieldError.
     */
    private static final String MIS_DESC = "ADC_COST_DESC";
    private static final String MIS_ACT = "ADC_ACT";
    private static final String MIS_DATE = "ADC_COSTDATE";
    private static final String MIS_TYPE = "ADC_COST_TYPE";
    private static final String MIS_PRICE = "ADC_COST";
    private static final String ADC_EQUIP = "ADC_EQUIP";


    /**
     * Events sent to the screen through notify. ShowMsg and ShowConfirmation carry their text
     * under "MSG", and Failure carries the response fault under "fault". The add, save and delete
     * events carry the first entry of the response data, and the rest send no map.
     */
    public enum NotificationType{
        AddAdditionalCost,
        SaveAdditionalCost,
        GetAdditionalCost,
        GetDefaultAdditionalCost,
        ShowAdditionalCostSummaryData,
        ShowMsg,
        Failure,
        DeleteAdditionalCostsSuccessful,
        ShowConfirmation
    }

    /**
     * Appends the current record as a new list row without querying, in the same column order as
     * fieldNames in buildAddCostsList. The cost is formatted to two decimals with the default
     * locale, so 12.5 shows as 12.50 where the decimal mark is a point. It assumes
     * addCostsGridData is set, which holds except between getAddCosts and its grid response.
     */
    public void refreshAddCostChildList() {
        String[] itemDetails = {mRecordValue.ADC_ACT, mRecordValue.ADC_COST_DESC, mRecordValue.ADC_COST_TYPE, String.valueOf(mRecordValue.ADC_QTY), String.format("%.2f",mRecordValue.ADC_COST), GenericUtility.date_SimpleFormat(mRecordValue.ADC_COSTDATE), mRecordValue.ADC_EQUIP, mRecordValue.ADC_RELATED_WO};
        addCostsGridData.addRowToGrid(itemDetails);
    }

    /**
     * Reuses any record already in the session, otherwise starts an empty one, and writes it back
     * so session and controller share one object. The permission flags still hold their initial
     * values here; only the defaults response changes them.
     */
    public AdditionalCostDataController(String workordernum) {
        mWONum = workordernum;
        mScreenID = Constants.CFS_CODE_AdditionalCost;
        mScreenConfig = new ScreenConfig(Utility.sharedContext);
        mFunctionType = FunctionType.ADDITIONALCOSTS;
        mRecordValue =  (R5ADDCOSTS) SessionData.getInstance().getR5AddCosts();
        if(addCostsGridData == null)
            addCostsGridData = new GridData();
        if(mRecordValue == null)
            mRecordValue = new R5ADDCOSTS();

        if(dbQueryHandler == null)
        {
            dbQueryHandler = new DBManager();
        }
        SessionData.getInstance().setR5AddCosts(mRecordValue);
        mSession = Utility.getSession();
        // Copies the initial true value; only the disconnected defaults response changes it later.
        mbJTAuthIsDelete = mbJTAuthReadOnly;
        mActDataController = new ActivityDataController();
        mActDataController.observer = this;
    }

    public RecordData getRecordData() {
        return mRecordValue;
    }

    /**
     * Toggles editing and required validation of description, activity, cost type, date and price
     * together. Equipment is left to the multi-equipment and transaction-log methods.
     */
    public void enableFields(boolean isEnabled) {
        // for screen fields
        setFieldReadonly(MIS_DESC, !isEnabled);
        setFieldReadonly(MIS_ACT, !isEnabled);
        setFieldReadonly(MIS_TYPE, !isEnabled);
        setFieldReadonly(MIS_DESC, !isEnabled);
        setFieldReadonly(MIS_DATE, !isEnabled);
        setFieldReadonly(MIS_PRICE, !isEnabled);
        // for validation
        setFieldRequired(MIS_DESC, isEnabled);
        setFieldRequired(MIS_ACT, isEnabled);
        setFieldRequired(MIS_TYPE, isEnabled);
        setFieldRequired(MIS_DATE, isEnabled);
        setFieldRequired(MIS_PRICE, isEnabled);

        // The split-child lock below runs after the enable above, so for child rows it overrides
        // it.
        refreshRecordView();
        // A missing additionalFields map or a missing isSplitChild entry unboxes null and throws
        // NullPointerException. That exception is caught, so such a record is treated as not a
        // split child.
        try{
            if((Boolean)mRecordValue.additionalFields.get("isSplitChild"))
            {
                disableFieldsForMECChilds(true);
            }
        }catch(NullPointerException ne)
        {}
    }

    /**
     * Locks the same fields as enableFields plus equipment, for child rows split from a
     * multi-equipment parent. It leaves the required flags unchanged.
     */
    public void disableFieldsForMECChilds(boolean isDisabled)
    {
        // for screen fields
        setFieldReadonly(MIS_DESC, isDisabled);
        setFieldReadonly(MIS_ACT, isDisabled);
        setFieldReadonly(MIS_TYPE, isDisabled);
        setFieldReadonly(MIS_DESC, isDisabled);
        setFieldReadonly(MIS_DATE, isDisabled);
        setFieldReadonly(MIS_PRICE, isDisabled);
        setFieldReadonly(ADC_EQUIP, isDisabled);
        refreshRecordView();
    }

    @Override
    public Boolean canInsert(StringBuilder message) {
        String evtCode = SessionData.getInstance().getR5Events().EVT_CODE;
        if(message ==null)
            message = new StringBuilder();
        Boolean canInsert = super.canInsert(message);
        if(canInsert) {
            if ((mbDepartmentSecurityReadOnly != null) && mbDepartmentSecurityReadOnly) {
                canInsert = false;
                message.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
            } else if ((mbJTAuthReadOnly != null) && !mbJTAuthReadOnly) {
                canInsert = false;
                message.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + evtCode);
            } else if ((mbIsWorkRequest != null) && mbIsWorkRequest) {
                canInsert = false;
                message.append(GenericUtility.getString("Records cannot be created for the work order while status is Work Request."));
            } else if ((mbIsCompleted != null) && mbIsCompleted) {
                canInsert = false;
                message.append(GenericUtility.getString("Records cannot be created for the work order while status is Completed."));
            }
        }
        if(!canInsert && displayMsg) {
            HashMap<String, Object> dic = new HashMap<>();
            dic.put("MSG", message.toString());
            notify(dic, NotificationType.ShowMsg);
        }
        // Cleared on every call, whether or not a message was shown.
        displayMsg = false;
        return canInsert;
    }

    @Override
    public Boolean canUpdate(StringBuilder message) {
        String jobNum = SessionData.getInstance().getR5AddCosts().ADC_EVENT;
        if(message ==null)
            message = new StringBuilder();
        Boolean canInsert = super.canUpdate(message);
        if(canInsert) {
            if (!mbJTAuthReadOnly) {
                canInsert = false;
                message.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + jobNum);
            } else if (mbDepartmentSecurityReadOnly) {
                canInsert = false;
                message.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
            } else if (mbIsCompleted) {
                canInsert = false;
                message.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
            } else if (mbIsWorkRequest) {
                canInsert = false;
                message.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
            }
        }
        if(!canInsert && displayMsg) {
            HashMap<String, Object> dic = new HashMap<>();
            dic.put("MSG", message.toString());
            notify(dic, NotificationType.ShowMsg);
        }
        displayMsg = false;
        return canInsert;
    }


    /**
     * Builds a record from list row recordPos and hands it to getAddCostRecord; -1 means no row
     * and does nothing. The cost type text shown in the list is turned back into its code by a
     * local lookup.
     */
    public void getAddCostRecordFromGrid(int recordPos)
    {
        if(recordPos != -1)
        {
            R5ADDCOSTS addRecord = new R5ADDCOSTS();
            addRecord.ADC_ACT = (String) addCostsGridData.getFieldAsString(ACTIVITYTRADE, recordPos);
            addRecord.ADC_COST = (Double)addCostsGridData.getFieldAsNumber(COST, recordPos);
            addRecord.ADC_COST_DESC =  (String) addCostsGridData.getFieldAsString(COSTDESCRIPTION, recordPos);
            addRecord.ADC_COST_TYPE = (String) addCostsGridData.getFieldAsString(COSTTYPE, recordPos);
            addRecord.ADC_RELATED_WO = (String) addCostsGridData.getFieldAsString(RELATED_WO, recordPos);
            // Equipment is filled only for multi-equipment parents. A row whose related work order
            // is the header itself gets the translated WO Header Equipment label, and any other
            // row gets its own equipment. Disconnected mode asks GenericUtility about the work
            // order; connected mode uses isMec from the defaults response.
            if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                if (GenericUtility.isMecParentWorkOrder(mWONum).equals("true")) {
                    if (addRecord.ADC_RELATED_WO.equals(mWONum)) {
                        addRecord.ADC_EQUIP = GenericUtility.getString("WO Header Equipment");
                    } else {
                    addRecord.ADC_EQUIP = (String) addCostsGridData.getFieldAsString(EQUIPMENT, recordPos);
                    }
                }
            }
            else
            {

                if(isMec){
                    if (addRecord.ADC_RELATED_WO.equals(mWONum))
                        addRecord.ADC_EQUIP =  GenericUtility.getString("WO Header Equipment");
                    else{
                        addRecord.ADC_EQUIP = (String)addCostsGridData.getFieldAsString(EQUIPMENT, recordPos);
                    }
                }
            }
            DBManager manager = new DBManager();
            // escape quotes so the description cannot break out of the SQL literal
            String costTypeDesc = addRecord.ADC_COST_TYPE == null ? null : addRecord.ADC_COST_TYPE.replace("'", "''");
            // For example, a description Tom's is sent as Tom''s inside the literal. If no code is
            // found, ADC_TYPECODE stays unset.
            String query = "SELECT UCO_RCODE FROM r5ucodes WHERE uco_rentity = 'WOCS' AND uco_desc = '"+  costTypeDesc+"'";
            String costType = manager.queryScalar(query);
            if(!GenericUtility.isStringBlank(costType))
                addRecord.ADC_TYPECODE = costType;
            addRecord.ADC_COSTDATE = (Date) addCostsGridData.getFieldAsDate(COSTDATE, recordPos);
            addRecord.ADC_EVENT =  Utility.getSession().getR5Events().EVT_CODE;
            // Quantity and the ADC code exist only in the disconnected grids. The ADC code is read
            // from addADCCode at the same row index, relying on both grids coming from one
            // response.
            if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                addRecord.ADC_QTY = (Double) addCostsGridData.getFieldAsNumber(QUANTITY, recordPos);
                addRecord.ADC_CODE = (String) addADCCode.getFieldAsString(ADCCODE, recordPos);
            }
            getAddCostRecord(addRecord);
        }
    }


    /**
     * Clears the editable values and unlocks the fields for a new entry. ADC_SPLIT, ADC_ALL_EQUIP,
     * isMECWo and the closed-child flags are kept, so the multi-equipment state from the defaults
     * response carries over to the next entry.
     */
    public void resetRecord(){
        mRecordValue.ADC_ACT = null;
        mRecordValue.ADC_ACT_DISPLAY = null;
        mRecordValue.ADC_CODE =null;
        mRecordValue.ADC_COST = null;
        mRecordValue.ADC_COST_DESC = null;
        mRecordValue.ADC_COST_TYPE = null;
        mRecordValue.ADC_COSTDATE = null;
        mRecordValue.ADC_EVENT = null;
        mRecordValue.ADC_OBJ = null;
        mRecordValue.ADC_OBJ_ORG = null;
        mRecordValue.ADC_ORG = null;
        mRecordValue.ADC_QTY = null;
        mRecordValue.ADC_TYPECODE = null;
        mRecordValue.ADC_EQUIP = null;
        mRecordValue.ADC_RELATED_WO = null;
        enableFields(true);
        refreshRecordView();
    }

    /**
     * Requests the cost list for jobNum in the login organization. The grid is discarded first and
     * rebuilt when the WCJOBS_ACO_IPAD response reaches QueryOnComplete. Disconnected mode also
     * passes the translated WO Header Equipment label as a parameter.
     */
    public void getAddCosts(String jobNum) {
        Query query = new Query();
        QueryParameters queryParameters = new QueryParameters();
        addCostsGridData = null;
        String org = GenericUtility.getSessionUser().getLoginOrg();
        queryParameters.addOptionalParameter("param.organization", org, "TEXT");
        queryParameters.addOptionalParameter("param.workordernum", jobNum, "TEXT");
        if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            queryParameters.addOptionalParameter("param.woheaderequipment", GenericUtility.getString("WO Header Equipment"), "TEXT");
        }
        query.delegate = this;
        query.getGrid("WCJOBS_ACO_IPAD", "", GridQueryType.GridQueryTypeList, 100, 1, queryParameters, "3281");
    }

    /**
     * In disconnected mode the full record is fetched by job number and ADC code, then applied in
     * the R5ADDCOSTS entity branch of QueryOnComplete. In connected mode the row-built record
     * becomes the current one at once. Both paths lock the equipment field and end with
     * GetAdditionalCost.
     */
    private void getAddCostRecord(R5ADDCOSTS selectedData) {
        if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            Query query = new Query();
            QueryParameters queryParameters = new QueryParameters();
            queryParameters.addField("JOBNUM", selectedData.ADC_EVENT);
            queryParameters.addField("MISCODE", selectedData.ADC_CODE);
            query.delegate = this;
            query.getModel("R5ADDCOSTS", queryParameters);
        }
        else{
            mRecordValue = selectedData;
            SessionData.getInstance().setR5AddCosts(mRecordValue);
            setFieldReadonly(ADC_EQUIP, true);
            refreshRecordView();
            notify(null, NotificationType.GetAdditionalCost);
        }
    }


    /**
     * Asks for the work order's defaults. The reply, handled in QueryOnComplete, sets the
     * permission flags, the multi-equipment state and a fresh record.
     */
    public void getAdditionalCostDefault(String workOrderNum) {
        com.branerix.android.eam.common.service.Query query = new com.branerix.android.eam.common.service.Query();
        QueryParameters parameters = new QueryParameters();
        parameters.addField("JOBNUM", workOrderNum);
        String org = GenericUtility.getSessionUser().getLoginOrg();
        parameters.addField("ORGANIZATIONCODE", org);
        query.delegate = this;
        query.runRequest("GetWorkOrderAdditionalCostsDefault", parameters);
    }

    /**
     * Only hides the progress indicator; the notification data is not read.
     */
    public void GetActivity( NotificationData notificationData)
    {
        Utility.currentActivity.showHideProgress(false);
    }

    @Override
    public LOVData getLOVDataSource(String fieldName){
        LOVData lovData = new LOVData();
        Integer record_pos_lov = Variables.REC_POS_LOV;
        if (fieldName.equals(MIS_ACT)) {
            lovData.lovName = fieldName;
            lovData.lovTitle = GenericUtility.getString("Activity");
            lovData.lovHeader = "MP0118_GetGridHeaderData_001";
            lovData.lovGridName = "LVIRACT";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "SSISSU";
            lovData.lovRecPos = Integer.toString(record_pos_lov);
            lovData.lovRecRet = "50";
            String orgcode = GenericUtility.getSessionUser().getLoginOrg();
            String workOrderCode = Utility.getSession().getR5Events().EVT_CODE;
            // Activities are limited to the current session work order and the login organization,
            // and the record's current activity is passed as the default selection.
            lovData.queryParameters.addOptionalParameter("workorder_code", workOrderCode, "text");
            lovData.queryParameters.addOptionalParameter("transaction_type", "", "text");
            lovData.queryParameters.addOptionalParameter("parameter.organization", orgcode, "text");
            String column1 = GenericUtility.getString("Activity");
            String column2 = GenericUtility.getString("Trade");
            lovData.lovFields = column1 + ";" + column2;
            lovData.lovKeyField = "workorderactivity;tradecode";
            lovData.lovFieldsID = "workorderactivity;tradecode";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "202";
            lovData.lovDefaultValuesList = new String[]{mRecordValue.ADC_ACT};
        }else if(fieldName.equals(MIS_DATE)){

        }else if(fieldName.equals(MIS_TYPE)){
            lovData = getLocalLOVData(fieldName);

        }else if(fieldName.equals(ADC_EQUIP)){
            lovData.lovName = fieldName;
            lovData.lovTitle = GenericUtility.getString("Equipment");
            lovData.lovGridName = "LVMULTIEQUIP";
            lovData.lovUserFunction = "WSJOBS";
            lovData.queryParameters.addOptionalParameter("param.allequipment", GenericUtility.getString("All Equipment"), "text");
            lovData.queryParameters.addOptionalParameter("param.woheaderequipment", GenericUtility.getString("WO Header Equipment"), "text");
            lovData.queryParameters.addOptionalParameter("param.tab", "ACO", "text");
            lovData.queryParameters.addOptionalParameter("param.workordercode",mWONum, "text");
            lovData.queryParameters.addOptionalParameter("param.comdays", GenericUtility.getInstallParameterValue("COMDAYS"), "text");
            lovData.queryParameters.addOptionalParameter("param.trantype" , "", "text");
            lovData.queryParameters.addOptionalParameter("param.issue_days" , "", "text");
            lovData.queryParameters.addOptionalParameter("param.return_days" , "", "text");
            String colName1 = GenericUtility.getString("Equipment");
            String colName2 = GenericUtility.getString("Description");
            lovData.lovFields = colName1 + ";" + colName2;
            // lovFieldsID lists three values with the related work order third, which
            // updateFieldValue reads from index 2. Organization and related work order are hidden
            // columns.
            lovData.lovKeyField = "equipmentcode;equipmentdescription;equipmentorganization;relatedworkorder";
            lovData.lovFieldsID = "equipmentcode;equipmentdescription;relatedworkorder";
            lovData.lovFieldsVisible = "+;+;-;-";
            lovData.lovDataSpyID = "1676";
        }
        Utility.getSession().setLovData(lovData);
        return lovData;
    }

    /**
     * Builds the cost type choices from the local r5ucodes table. The allowed codes depend on the
     * hire flag of the session activity and on the ACTHINTL organization option. For every field
     * name, the default selection is the record's current type code.
     */
    public LOVData getLocalLOVData(String fieldName){
        LOVData lovData = new LOVData();
        String uco_name = GenericUtility.getString("Cost Type");
        lovData.lovName = fieldName;
        lovData.lovTitle = uco_name;
        if(fieldName.equals(MIS_TYPE))
        {
            String intlOptionValue = GenericUtility.getWoOrgOption("ACTHINTL");
            R5ACTIVITIES obj = SessionData.getInstance().getR5Activities();
            // Normalizes the hire flag: "-" or "false" becomes "-", any other non-blank value
            // becomes "+", a blank value is kept, and no session activity gives null.
            String hireDirectFlag="";
            if(obj != null){
                hireDirectFlag = SessionData.getInstance().getR5Activities().ACT_HIRE;
                if(!GenericUtility.isStringBlank(hireDirectFlag)) {
                    if(hireDirectFlag.equals("-")||hireDirectFlag.equals("false"))
                        hireDirectFlag="-";
                    else
                        hireDirectFlag="+";
                }
            }else
                hireDirectFlag=null;
            String query = null;
            // A null or empty flag gives MISC,N. "+" with option NO gives MISC,O,X,TOOL, "+" with
            // YES also adds N, and "+" with no option gives MISC,N,O. "-" gives MISC,N,TOOL. The
            // option is compared after upper-casing, so "no" matches NO; other combinations leave
            // query null, and it is passed to getData as is.
            if (!GenericUtility.isEmptyString(hireDirectFlag)){
                if (GenericUtility.isStringEqual("+", hireDirectFlag) && !GenericUtility.isStringBlank(intlOptionValue) && GenericUtility.isStringEqual("NO",intlOptionValue.toUpperCase(Locale.US))) {
                    query=String.format("SELECT UCO_RCODE typecode, UCO_DESC as desc FROM r5ucodes WHERE uco_rentity='WOCS' AND UCO_RCODE IN('MISC','O','X','TOOL')");
                }else if (GenericUtility.isStringEqual("+", hireDirectFlag) && !GenericUtility.isStringBlank(intlOptionValue) &&  GenericUtility.isStringEqual("YES",intlOptionValue.toUpperCase(Locale.US))) {
                    query=String.format("SELECT UCO_RCODE typecode, UCO_DESC as desc FROM r5ucodes WHERE uco_rentity='WOCS' AND UCO_RCODE IN('MISC','N','O','X','TOOL')");
                }else if (GenericUtility.isStringEqual("+", hireDirectFlag) && GenericUtility.isStringBlank(intlOptionValue)) {
                    query=String.format("SELECT UCO_RCODE typecode, UCO_DESC as desc FROM r5ucodes WHERE uco_rentity='WOCS' AND UCO_RCODE IN('MISC','N','O')");
                }else if (GenericUtility.isStringEqual("-", hireDirectFlag)) {
                    query=String.format("SELECT UCO_RCODE typecode, UCO_DESC as desc FROM r5ucodes WHERE uco_rentity='WOCS' AND UCO_RCODE IN('MISC','N','TOOL')");
                }
            }else {
                query="SELECT UCO_RCODE typecode, UCO_DESC as desc FROM r5ucodes WHERE uco_rentity='WOCS' AND UCO_RCODE IN('MISC','N')";
            }
            // clearActivity drops the session activity, after which this list falls back to
            // MISC,N.
            lovData.localLOVData =  dbQueryHandler.getData(query);
        }
        lovData.lovDefaultValuesList = new String[]{mRecordValue.ADC_TYPECODE};
        return  lovData;
    }

    /**
     * Copies a screen field edit into mRecordValue and refreshes the view. fieldValues[0] is
     * always read, so the array needs at least one entry, and blank text is stored as null.
     */
    public void updateFieldValue(String fieldName, String[] fieldValues) {
        if (fieldName.equals(MIS_DESC)) {
            if (GenericUtility.isStringBlank(fieldValues[0])) {
                mRecordValue.ADC_COST_DESC = null;
            } else {
                mRecordValue.ADC_COST_DESC = fieldValues[0];
            }
        } else if (fieldName.equals(MIS_ACT)) {
            // Clearing the activity also clears the cost type and drops the session activity,
            // since the allowed types in getLocalLOVData depend on that activity.
            if (GenericUtility.isStringBlank(fieldValues[0])) {
                mRecordValue.ADC_ACT = null;
                mRecordValue.ADC_COST_TYPE = null;
                mRecordValue.ADC_TYPECODE = null;
                clearActivity();
            } else {
                mRecordValue.ADC_ACT = fieldValues[0];
                // Hands the chosen code to the activity controller to load; the cost type is not
                // cleared on this path.
                mActDataController.getActivity(mRecordValue.ADC_ACT);

            }
        } else if (fieldName.equals(MIS_DATE)) {
            if(!GenericUtility.isStringBlank(fieldValues[0])) {
                mRecordValue.ADC_COSTDATE = GenericUtility.getStr_Dt(fieldValues[0]);
            } else {
                mRecordValue.ADC_COSTDATE = null;
            }
        }else if (fieldName.equals(MIS_TYPE)) {
            if(GenericUtility.isStringBlank(fieldValues[0]) ) {
                mRecordValue.ADC_COST_TYPE = null;
                mRecordValue.ADC_TYPECODE = null;
            } else {
                // Values follow the local query's column order: type code first, description
                // second.
                mRecordValue.ADC_COST_TYPE = fieldValues[1];
                mRecordValue.ADC_TYPECODE = fieldValues[0];
            }
        }else if (fieldName.equals(MIS_PRICE)) {
            // An empty price becomes 0.0, which validateFields then rejects. Otherwise the text is
            // parsed, so "12.5" becomes 12.5, and non-numeric text throws NumberFormatException.
            if(!fieldValues[0].isEmpty()) {
                String value = fieldValues[0];
                if (value != null) {
                    mRecordValue.ADC_COST = Double.parseDouble(value);
                } else {
                    mRecordValue.ADC_COST = 0.0;
                }
            }else{
                mRecordValue.ADC_COST = 0.0;
            }

        }else if (fieldName.equals(ADC_EQUIP)) {
           mRecordValue.ADC_EQUIP = fieldValues[0];
           // A LOV pick supplies several values and names one equipment, with split N. A single
           // value, such as the All Equipment label set by the defaults response, marks the cost
           // as spread over equipment, with split A and no related work order.
           if(fieldValues.length > 1) {
               mRecordValue.ADC_RELATED_WO = fieldValues[2];
               mRecordValue.ADC_ALL_EQUIP = null;
               mRecordValue.ADC_SPLIT = "N";
           }else {
               mRecordValue.ADC_ALL_EQUIP = "false";
               mRecordValue.ADC_RELATED_WO = null;
               mRecordValue.ADC_SPLIT = "A";
           }
           // Blank equipment clears the link fields but leaves ADC_SPLIT as set above.
           if(GenericUtility.isStringBlank(mRecordValue.ADC_EQUIP)){
               mRecordValue.ADC_EQUIP = null;
               mRecordValue.ADC_RELATED_WO = null;
               mRecordValue.ADC_ALL_EQUIP = null;
           }
       }
        refreshRecordView();
    }

    @Override
    public Boolean validateFields() {
        if (GenericUtility.isStringBlank(mRecordValue.ADC_COST_DESC)) {
            showFieldError(MIS_DESC, GenericUtility.getString("Please enter data."));
            return false;
        }
        if (GenericUtility.isStringBlank(mRecordValue.ADC_ACT)) {
            showFieldError(MIS_ACT, GenericUtility.getString("Please enter data."));
            return false;
        }
        if (GenericUtility.isStringBlank(mRecordValue.ADC_COST_TYPE)) {
            showFieldError(MIS_TYPE, GenericUtility.getString("Please enter data."));
            return false;
        }
        if (mRecordValue.ADC_COSTDATE == null) {
            showFieldError(MIS_DATE, GenericUtility.getString("Please enter data."));
            return false;
        }
        if (mRecordValue.ADC_COST == null) {
            showFieldError(MIS_PRICE, GenericUtility.getString("Please enter data."));
            return false;
        }
        if (mRecordValue.ADC_COST.doubleValue() <= 0.0) {
            showFieldError(MIS_PRICE, GenericUtility.getString("Planned must not be less than zero."));
            return false;
        }
        if( GenericUtility.isStringBlank(mRecordValue.ADC_EQUIP) && mRecordValue.isMECWo !=null && mRecordValue.isMECWo){
            showFieldError(ADC_EQUIP, GenericUtility.getString("Please enter data."));
            return false;
        }

        return super.validateInputForRequiredFields();    }

    /**
     * Submits mRecordValue as a new cost with quantity 1 and the session work order as event. For
     * a multi-equipment order with some or all children closed and no related work order chosen,
     * it only asks for confirmation and submits nothing. checkCompletedChildWO and saveSplitData
     * are the submit paths that set the split markers.
     */
    public void addCost(R5ADDCOSTS addCostData) {
        if(mRecordValue.hasChildWoClosed || mRecordValue.hasAllChildClosed) {
            if(mRecordValue.ADC_RELATED_WO == null && mRecordValue.isMECWo) {
                String message = GenericUtility.getString("Work is completed on one or more equipment for the work order.  Should the transaction apply to equipment whose work is completed?");
                HashMap<String, Object> dic = new HashMap<>();
                dic.put("MSG", message);
                notify(dic, NotificationType.ShowConfirmation);
            }else
            {
                Query query = new Query();
                query.delegate = this;
                String jobNum = Utility.getSession().getR5Events().EVT_CODE;
                mRecordValue.ADC_EVENT = jobNum;
                mRecordValue.ADC_QTY = Double.valueOf(1);
                query.addModel(mRecordValue);
            }
        }else {
            Query query = new Query();
            query.delegate = this;
            String jobNum = Utility.getSession().getR5Events().EVT_CODE;
            mRecordValue.ADC_EVENT = jobNum;
            mRecordValue.ADC_QTY = Double.valueOf(1);
            query.addModel(mRecordValue);
        }
    }

    /**
     * If every child work order is closed it only reports the refusal. Otherwise it submits the
     * cost for all equipment with ADC_ALL_EQUIP "true", split O and quantity 1. displayMsg is set
     * and cleared here, so the message is always sent and the flag ends false.
     */
    public void checkCompletedChildWO() {
        if(mRecordValue.hasAllChildClosed) {
            String message = GenericUtility.getString("The transaction cannot be created because work is completed on all work order equipment.");
            displayMsg = true;
            HashMap<String, Object> dic = new HashMap<>();
            dic.put("MSG", message);
            if(displayMsg) {
                displayMsg = false;
                notify(dic, NotificationType.ShowMsg);
            }
        }else
        {
            mRecordValue.ADC_ALL_EQUIP = "true";
            mRecordValue.ADC_SPLIT = "O";
            String jobNum = Utility.getSession().getR5Events().EVT_CODE;
            mRecordValue.ADC_EVENT = jobNum;
            mRecordValue.ADC_QTY =  Double.valueOf(1);
            Query query = new Query();
            query.delegate = this;
            query.addModel(mRecordValue);
        }
    }

    /**
     * Submits the cost with ADC_ALL_EQUIP "false" and split A, the same markers updateFieldValue
     * sets for a single equipment value. Quantity is 1 and the event is the session work order.
     */
    public void saveSplitData() {
        mRecordValue.ADC_ALL_EQUIP ="false";
        mRecordValue.ADC_SPLIT ="A";
        String jobNum = Utility.getSession().getR5Events().EVT_CODE;
        mRecordValue.ADC_EVENT = jobNum;
        mRecordValue.ADC_QTY =  Double.valueOf(1);
        Query query = new Query();
        query.delegate = this;
        query.addModel(mRecordValue);
    }

    /**
     * Sends the current record as an update; the result arrives in QueryOnComplete.
     */
    public void updateCost() {
        Query query = new Query();
        query.delegate = this;
        query.updateModel(mRecordValue);
    }

    /**
     * Removes the current record. The Delete branch of QueryOnComplete notifies the screen and
     * redraws, but does not reload the list.
     */
    public void deleteCost() {
        Query query = new Query();
        query.delegate = this;
        query.removeModel(mRecordValue);
    }

    @Override
    public void QueryOnComplete(QueryResponse response) {
        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
            if (response.requestType == QueryRequestType.QueryRequestTypeAdd) {
                if (response.entityName.equals("R5ADDCOSTS")) {
                    HashMap<String, Object> dic = (HashMap<String, Object>) response.data.get(0);
                    // After a successful add, the list is reloaded and the session activity
                    // dropped before the screen is told.
                    getAddCosts(mWONum);
                    clearActivity();
                    notify(dic, NotificationType.AddAdditionalCost);
                }
            } else if (response.requestType == QueryRequestType.QueryRequestTypeSync) {
                if (response.entityName.equals("R5ADDCOSTS")) {
                    HashMap<String, Object> dic = (HashMap<String, Object>) response.data.get(0);
                    getAddCosts(mWONum);
                    clearActivity();
                    notify(dic, NotificationType.SaveAdditionalCost);
                }
            } else if(response.requestType == QueryRequestType.QueryRequestTypeDelete)
            {
                HashMap<String, Object> dic = (HashMap<String, Object>) response.data.get(0);
                notify(dic, NotificationType.DeleteAdditionalCostsSuccessful);
                refreshRecordView();
            }
            else if (response.entityName.equals("R5ADDCOSTS")) {
                // The fetched record replaces the current one in both controller and session.
                mRecordValue = (R5ADDCOSTS) response.data.get(0);
                SessionData.getInstance().setR5AddCosts( mRecordValue);
                refreshRecordView();
                if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    setFieldReadonly(ADC_EQUIP, true);
                }
                notify(null, NotificationType.GetAdditionalCost);
            }
            else if( response.entityName.equals("GetWorkOrderAdditionalCostsDefault"))
            {
                HashMap<String, Object> dic = (HashMap<String, Object>) response.data.get(0);
                // Defaults always start a new record; only the creation date is copied, as the
                // cost date.
                mRecordValue = new R5ADDCOSTS();
                if(dic.get("CREATEDDATE") != null)
                {
                    mRecordValue.ADC_COSTDATE =  (Date)dic.get("CREATEDDATE");
                }
                // For example, "false" sets the flag false and blocks changes, while blank,
                // missing or "true" leaves it true. Boolean.valueOf treats only "true", in any
                // letter case, as true.
                if ((!GenericUtility.isStringBlank((String)dic.get("WORKORDEREXT_JTAUTH_CAN_UPDATE"))) && (!Boolean.valueOf((String)dic.get("WORKORDEREXT_JTAUTH_CAN_UPDATE")))) {
                    mbJTAuthReadOnly = false; }
                else {
                    mbJTAuthReadOnly = true; }


                // A "true" value turns the flag on; missing values count as false.
                if (Boolean.valueOf((String)dic.get("WORKORDEREXT_HAS_DEPARTMENT_SECURITY"))) {
                    mbDepartmentSecurityReadOnly = true; }
                else {
                    mbDepartmentSecurityReadOnly = false; }

                if (Boolean.valueOf((String)dic.get("WORKORDEREXT_IS_COMPLETED"))) {
                    mbIsCompleted = true; }
                else {
                    mbIsCompleted = false; }
                if (Boolean.valueOf((String)dic.get("WORKORDEREXT_IS_WORKREQUEST"))) {
                    mbIsWorkRequest = true; }
                else {
                    mbIsWorkRequest = false; }
                if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    if ((!GenericUtility.isStringBlank((String) dic.get("WORKORDEREXT_JTAUTH_CAN_DELETE"))) && (!Boolean.valueOf((String) dic.get("WORKORDEREXT_JTAUTH_CAN_DELETE")))) {
                        mbJTAuthIsDelete = false;
                    } else {
                        mbJTAuthIsDelete = true;
                    }
                }
                // Non-parent orders lock equipment and clear the multi-equipment state. Parents
                // make equipment required and editable and preset it to All Equipment. They also
                // record whether some or all child orders are closed, which addCost and
                // checkCompletedChildWO read.
                if(!(Boolean.valueOf((String)dic.get("WORKORDEREXT_IS_MULTI_EQUIP_PARENT")))) {
                    setFieldReadonly(ADC_EQUIP, true);
                    mRecordValue.isMECWo = false;
                    isMec = false;
                    mRecordValue.ADC_SPLIT = "N";
                    mRecordValue.hasChildWoClosed = false;
                    mRecordValue.hasAllChildClosed = false;
                }else {
                    setFieldRequired(ADC_EQUIP, true);
                    mRecordValue.isMECWo = true;
                    isMec = true;
                    setFieldReadonly(ADC_EQUIP, false);
                    mRecordValue.ADC_SPLIT = "A";
                    updateFieldValue(ADC_EQUIP, new String[]{GenericUtility.getString("All Equipment")});
                    if (Boolean.valueOf((String) dic.get("WORKORDEREXT_HAS_MULTI_CHILD_CLOSED"))) {
                        mRecordValue.hasChildWoClosed = true;
                    } else {
                        mRecordValue.hasChildWoClosed = false;
                    }

                    if (Boolean.valueOf((String) dic.get("WORKORDEREXT_ALL_MULTI_CHILD_CLOSED"))) {
                        mRecordValue.hasAllChildClosed = true;
                    } else {
                        mRecordValue.hasAllChildClosed = false;
                    }
                }
                SessionData.getInstance().setR5AddCosts(mRecordValue);
                // Drops any old session activity, then reloads the activity the session marks as
                // selected, so the new record starts with it.
                clearActivity();
                if(!GenericUtility.isStringBlank(mSession.activitySelected)){
                    mRecordValue.ADC_ACT = mSession.activitySelected;
                    mActDataController.getActivity(mRecordValue.ADC_ACT);
                }
                // Base defaults are applied after the record and activity are set; then the screen
                // is told and redrawn.
                assignDefaultValues();
                notify(null, NotificationType.GetDefaultAdditionalCost);
                refreshRecordView();
            }
            else if(response.entityName.equals("WCJOBS_ACO_IPAD"))
            {
                // A grid response without field values is ignored and sends no notification.
                GridData data = response.gridData;
                if (data.fieldValues != null) {
                        buildAddCostsList(data);
                    notify(null, NotificationType.ShowAdditionalCostSummaryData);
                }
            }
        } else {
            HashMap<String, Object> dic = new HashMap<>();
            dic.put("fault", response.fault);
            notify(dic, NotificationType.Failure);
        }
    }

    /**
     * Replaces addCostsGridData with a grid holding only the eight list columns. In disconnected
     * mode the ADC code grid is built from the same data first. getADCCode overwrites fieldLabels
     * and fieldNames, so it must run before they are set to the list columns below.
     */
    public void buildAddCostsList(GridData data)
    {
        if(addCostsGridData == null)
            addCostsGridData = new GridData();
        String COSTDESC = GenericUtility.getString("Cost Description");
        String ACT = GenericUtility.getString("Activity");
        String EQUIP = GenericUtility.getString("Equipment");
        String RELATEDWO = GenericUtility.getString("Related Work Order");
        String COSTTYPE_LABEL = GenericUtility.getString("Cost Type");
        String QTY = GenericUtility.getString("Quantity");
        String COST_LABEL = GenericUtility.getString("Cost");
        String DATE = GenericUtility.getString("Date");
        if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
            getADCCode(data);
        }
        fieldLabels = new String[]{COSTDESC, ACT, COSTTYPE_LABEL, QTY, COST_LABEL, DATE, EQUIP, RELATEDWO};
        fieldNames = new String[]{ACTIVITYTRADE, COSTDESCRIPTION, COSTTYPE, QUANTITY, COST, COSTDATE, EQUIPMENT, RELATED_WO};
        addCostsGridData.fieldName = new String[fieldNames.length];
        // The rebuilt grid replaces the object prepared on the line above.
        addCostsGridData = data.reBuildGridForChildListView(fieldNames);
    }

    /**
     * Builds addADCCode from the same response with only the ADCCODE column, keeping row positions
     * equal to those of the list grid.
     */
    private void getADCCode(GridData data)
    {
        if(addADCCode == null)
            addADCCode = new GridData();
        fieldLabels = new String[]{ADC_CODE};
        fieldNames = new String[]{ADCCODE};
        addADCCode.fieldName = new String[fieldNames.length];
        addADCCode = data.reBuildGridForChildListView(fieldNames);
    }

    /**
     * Equipment becomes editable and required together, or read-only and optional together.
     */
    public void enableEquipmentFieldForTransactionLog(boolean fieldEditable){
        setFieldReadonly(ADC_EQUIP,!fieldEditable);
        setFieldRequired(ADC_EQUIP,fieldEditable);
    }

    /**
     * Drops the session activity, so the cost type list in getLocalLOVData no longer depends on
     * it.
     */
    private void clearActivity() {
        if(mSession.getR5Activities() != null)
            mSession.setR5Activities(null);
    }

}
