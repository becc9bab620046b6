package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5EVENTSMEC;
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

import java.util.ArrayList;
import java.util.HashMap;

public class WOEquipmentDataController extends com.branerix.android.eam.tablet.controller.EAMBaseController implements QueryEventHandler {
    private static final String EVT_MRC = "EVT_MRC";
    private static final String EVT_OBJECT = "EVT_OBJECT";
    private static final String LIST_WOORG = "evt_object_org";
    private static final String LIST_EQUIPMENTCODE = "evt_object";
    private static final String LIST_EQUIPMENTDESC = "evt_object_desc";
    private static final String LIST_EQUIPMENTTYPE = "equipmenttype";
    private static final String LIST_RELATEDWO = "evt_code";
    public GridData mEquipmentGridData;
    public Boolean mIsAddMode;
    public String[] mFieldLables;
    public R5EVENTSMEC mRecordValueTab = null;
    public R5EVENTSMEC mRecordValueHdr = null;
    public Boolean mJTAuthIsDelete = false;
    public Boolean mIsStatusRelease = true;
    public Boolean mIsPMRevControl = false;
    public Boolean mRouteEOBOn = false;
    public R5EVENTS mHeaderWOdata;
    public Boolean mHasNoHdrEquip = false;
    public Boolean displayMsg = false;
    int position;
    private DBManager mDBQueryHandler = null;
    HashMap<String, Object> mAttributes = null;
    private Boolean mDepartmentSecurityReadOnly = false;
    private Boolean mCanjtauthupdate = false;
    private Boolean mHasNonMultiEquip = false;
    private Boolean mIsHederEquip = false;
    private Boolean mIsscheduling = false;

    public WOEquipmentDataController() {
        mHeaderWOdata = Utility.getSession().getR5Events();
        mScreenID = Constants.CFS_CODE_EQUIPMENTFORWO;
        mScreenConfig = new ScreenConfig(Utility.sharedContext);
        mFunctionType = FunctionType.WOEQUIPMENT;

        if (mRecordValueTab == null) {
            mRecordValueTab = new R5EVENTSMEC();
        }
        if (mDBQueryHandler == null) {
            mDBQueryHandler = new DBManager();
        }

        mCanjtauthupdate = true;
        mJTAuthIsDelete = true;
        mIsStatusRelease = true;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RecordData getRecordData() {
        return mRecordValueTab;
    }

    public LOVData getLocalLOVData(String fieldName) {
        LOVData data = new LOVData();
        return data;
    }


    @Override
    public LOVData getLOVDataSource(String fieldName) {
        LOVData data = new LOVData();

        Integer recPos = Variables.REC_POS_LOV;
        if (GenericUtility.isStringEqual(fieldName, EVT_OBJECT)) {

            data.lovName = fieldName;
            data.lovTitle = GenericUtility.getString("Equipment");
            data.lovHeader = "MP0118_GetGridHeaderData_001";
            data.lovGridName = "LVOBJL_MOB";
            data.lovGridType = "LOV";
            data.lovUserFunction = "";
            data.lovRecPos = Integer.toString(recPos);
            data.lovRecRet = "50";

            data.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
            data.queryParameters.addOptionalParameter("param.wolocation", GenericUtility.getstrfromstrField(mRecordValueTab.EVT_LOCATION), "text");
            data.queryParameters.addOptionalParameter("param.wolocationorg", GenericUtility.getstrfromstrField(mRecordValueTab.EVT_LOCATION_ORG), "text");
            data.queryParameters.addOptionalParameter("param.department", GenericUtility.getstrfromstrField(mRecordValueTab.EVT_MRC), "text");
            data.queryParameters.addOptionalParameter("param.safety", GenericUtility.stringToEAMBool(mRecordValueTab.EVT_SAFETY), "text");


            String equipment = GenericUtility.getString("Equipment");
            String Desc = GenericUtility.getString("Description");
            String Org = GenericUtility.getString("Organization");
            data.lovFields = equipment + ';' + Desc + ';' + Org;

            data.lovKeyField = "equipmentcode" + ';' + "equipmentdesc";
            data.lovFieldsID = "equipmentcode" + ';' + "equipmentdesc" + ';' + "equiporganization" + ';' + "department" + ';' + "equipclass" + ';' + "equipclassorg" +
                    ';' + "equipmenttype" + ';' + "equipcostcode" + ';' + "equipsafety" + ';' + "meteruom" + ';' + "category" + ';' + "criticality" + ';' + "defaultlocation" + ';' + "defaultlocationorg";
            data.lovFieldsVisible = "+" + ';' + "+" + ';' + "+";

            data.lovDataSpyID = "3176";
            data.lovIsManual = true;

            String[] defalutValue = {mRecordValueTab.EVT_OBJECT};
            data.lovDefaultValuesList = defalutValue;

            data.lovSearchByField = Boolean.TRUE;
            ArrayList<String> lovSearchFields = new ArrayList<String>();
            lovSearchFields.add(equipment);
            lovSearchFields.add(Desc);
            data.setLovSearchFields(lovSearchFields);
            data.lovDefaultSearchFieldIndex = 0;

        } else if (GenericUtility.isStringEqual(fieldName, EVT_MRC)) {
            data.lovName = fieldName;
            data.lovTitle = GenericUtility.getString("Department");
            data.lovHeader = "MP0118_GetGridHeaderData_001";
            data.lovGridName = "LVMRCS";
            data.lovGridType = "LOV";
            data.lovUserFunction = "";
            data.lovRecPos = Integer.toString(recPos);
            data.lovRecRet = "50";

            data.queryParameters.addOptionalParameter("control.organization", GenericUtility.getSessionUser().getLoginOrg(), "text");

            data.lovFields = GenericUtility.getString("Department") + ';' + GenericUtility.getString("Description");
            data.lovKeyField = "department" + ';' + "des_text";
            data.lovFieldsID = "department" + ';' + "des_text";
            data.lovFieldsVisible = "+" + ';' + "+";

            data.lovDataSpyID = "36";

            String[] defalutValue = {mRecordValueTab.EVT_MRC};
            data.lovDefaultValuesList = defalutValue;
        } else if (GenericUtility.isStringEqual(fieldName, "EVT_COSTCODE")) {
            data.lovName = fieldName;
            data.lovTitle = GenericUtility.getString("Cost Code");
            data.lovHeader = "MP0118_GetGridHeaderData_001";
            data.lovGridName = "LVCSTC";
            data.lovGridType = "LOV";
            data.lovUserFunction = "";
            data.lovRecPos = Integer.toString(recPos);
            data.lovRecRet = "50";

            data.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");

            data.lovFields = GenericUtility.getString("Cost Code") + ';' + GenericUtility.getString("Description");

            data.lovKeyField = "costcode" + ';' + "des_text";
            data.lovFieldsID = "costcode" + ';' + "des_text";
            data.lovFieldsVisible = "+" + ';' + "+";

            data.lovDataSpyID = "38";
            String[] defalutValue = {mRecordValueTab.EVT_COSTCODE};
            data.lovDefaultValuesList = defalutValue;
        } else if (GenericUtility.isStringEqual(fieldName, "EVT_LOCATION")) {
            data.lovName = fieldName;
            data.lovTitle = GenericUtility.getString("Location");
            data.lovHeader = "MP0118_GetGridHeaderData_001";
            data.lovGridName = "LVOBJL_MOB";
            data.lovGridType = "LOV";
            data.lovUserFunction = "";
            data.lovRecPos = Integer.toString(recPos);
            data.lovRecRet = "50";

            data.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
            data.queryParameters.addOptionalParameter("param.objectrtype", "L", "text");
            data.queryParameters.addOptionalParameter("param.department", mRecordValueTab.EVT_MRC, "text");
            data.queryParameters.addOptionalParameter("param.safety", GenericUtility.stringToEAMBool(mRecordValueTab.EVT_SAFETY), "text");


            data.lovFields = GenericUtility.getString("Location") + ';' + GenericUtility.getString("Description");

            data.lovKeyField = "equipmentcode" + ';' + "equipmentdesc";
            data.lovFieldsID = "equipmentcode" + ';' + "equipmentdesc" + ';' + "equiporganization" + ';' + "equipsafety";

            data.lovFieldsVisible = "+" + ';' + "+" +
                    ';' + "-" + ';' + "-";

            data.lovDataSpyID = "3176";
            String[] defalutValue = {mRecordValueTab.EVT_LOCATION};
            data.lovDefaultValuesList = defalutValue;
        }
        Utility.getSession().setLovData(data);
        return data;
    }

    @Override
    public void updateFieldValue(String fieldName, String[] value) {
        if (GenericUtility.isStringEqual(fieldName, EVT_MRC)) {
            mRecordValueTab.EVT_MRC = value[0]; //Code
            mRecordValueTab.EVT_MRC_DESC = value[1];
        } else if (GenericUtility.isStringEqual(fieldName, "EVT_COSTCODE")) {
            mRecordValueTab.EVT_COSTCODE = value[0]; //Code
            mRecordValueTab.EVT_COSTCODE_DESC = value[1];
        } else if (GenericUtility.isStringEqual(fieldName, "EVT_LOCATION")) {
            mRecordValueTab.EVT_LOCATION = value[0]; //Code
            mRecordValueTab.EVT_LOCATION_DESC = value[1];
            mRecordValueTab.EVT_LOCATION_ORG = value[2];

        } else if (GenericUtility.isStringEqual(fieldName, EVT_OBJECT)) {
            mRecordValueTab.EVT_OBJECT = value[0]; //Code
            mRecordValueTab.EVT_OBJECT_DESC = value[1];
            mRecordValueTab.EVT_OBJECT_ORG = value[2];

            mRecordValueTab.EVT_MRC = value[3];
            mRecordValueTab.EVT_CLASS = value[4];
            mRecordValueTab.EVT_CLASS_ORG = value[5];
            mRecordValueTab.EVT_OBTYPE = value[6];
            mRecordValueTab.EVT_COSTCODE = value[7];
            mRecordValueTab.EVT_METUOM = value[9];   // meteruom
            mRecordValueTab.OBJ_CATEGORY = value[10];   // category
            mRecordValueTab.EVT_OBJCRITICALITY = value[11];   // criticality
            mRecordValueTab.EVT_LOCATION = value[12];   // defaultlocation
            mRecordValueTab.EVT_LOCATION_ORG = value[13];   // defaultlocationorg

            if (!GenericUtility.isStringBlank(mRecordValueTab.EVT_OBJECT))
                getEquipmentWarranty();
        } else if (GenericUtility.isStringEqual(fieldName, "EVT_SAFETY")) {
            mRecordValueTab.EVT_SAFETY = value[0]; //Code

            if (GenericUtility.isStringBlank(mRecordValueTab.EVT_SAFETY))
                mRecordValueTab.EVT_SAFETY = null;

        } else if (GenericUtility.isStringEqual(fieldName, "EVT_WARRANTY")) {
            mRecordValueTab.EVT_WARRANTY = value[0]; //Code
            if (GenericUtility.isStringBlank(mRecordValueTab.EVT_WARRANTY))
                mRecordValueTab.EVT_WARRANTY = null;
        }
        refreshRecordView();
    }


    public void getEquipmentWarranty() {
        Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
        QueryParameters params = new QueryParameters();
        mRecordValueTab.EVT_ORG = mHeaderWOdata.EVT_ORG;
        params.addOptionalParameter("control.org", mRecordValueTab.EVT_ORG, "text");
        params.addOptionalParameter("equipmentcode", mRecordValueTab.EVT_OBJECT, "text");
        params.addOptionalParameter("equiporganization", mRecordValueTab.EVT_OBJECT_ORG, "text");

        params.addFilter("equipmentcode", mRecordValueTab.EVT_OBJECT);
        params.addFilter("equiporganization", mRecordValueTab.EVT_OBJECT_ORG);

        query.delegate = this;
        query.getGrid("LVOBJL_MOB", "", GridQueryType.GridQueryTypeLov, 100, 1, params, "3174");
    }

    public void getEquipmentForWorkOrder() {
        Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
        QueryParameters params = new QueryParameters();

        params.addOptionalParameter("param.workordernum", mHeaderWOdata.EVT_CODE, "TEXT");

        query.delegate = this;
        query.getGrid("WCJOBS_MEC_IPAD", "", GridQueryType.GridQueryTypeList, 100, 1, params, "3570");


        enableDisableAllFields(false);

    }

    public void resetRecord() {
        mRecordValueTab.EVT_OBJECT = null;
        mRecordValueTab.EVT_OBJECT_DESC = null;
        mRecordValueTab.EVT_MRC = null;
        mRecordValueTab.EVT_OBTYPE = null;
        mRecordValueTab.EVT_LOCATION = null;
        mRecordValueTab.EVT_COSTCODE = null;
        mRecordValueTab.EVT_COSTCODE_DESC = null;
        mRecordValueTab.EVT_WARRANTY = null;
        mRecordValueTab.EVT_STATUS = null;


        mRecordValueTab.EVT_SAFETY = null;
        mIsHederEquip = false;
    }

    @Override
    public void QueryOnComplete(QueryResponse response) {
        Utility.currentActivity.showHideProgress(false);

        HashMap<String, Object> dataMap = new HashMap<String, Object>();

        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {

            if (response.requestType == QueryRequestType.QueryRequestTypeAdd) {

                if (GenericUtility.isStringEqual(response.entityName, "R5EVENTSMEC")) {
                    if (response.data.size() > 0) {
                        dataMap = (HashMap<String, Object>) response.data.get(0);

                        if (!mIsHederEquip) {
                            mRecordValueTab.EVT_OBTYPE = GenericUtility.getUCodeDesc("OBTP", mRecordValueTab.EVT_OBTYPE);
                            mRecordValueTab.EVT_CODE = (String) dataMap.get("JOBNUM");

                            String[] equipmentfields = {mRecordValueTab.EVT_OBJECT, mRecordValueTab.EVT_OBJECT_DESC,
                                    mRecordValueTab.EVT_OBTYPE, mRecordValueTab.EVT_CODE};

                            mEquipmentGridData.addRowToGrid(equipmentfields);

                        } else {
                            mRecordValueHdr.EVT_OBTYPE = GenericUtility.getUCodeDesc("OBTP", mRecordValueHdr.EVT_OBTYPE);
                            mRecordValueHdr.EVT_CODE = (String) dataMap.get("JOBNUM");

                            String[] equipmentfields = {mRecordValueHdr.EVT_OBJECT, mRecordValueHdr.EVT_OBJECT_DESC,
                                    mRecordValueHdr.EVT_OBTYPE, mRecordValueHdr.EVT_CODE};

                            mEquipmentGridData.addRowToGrid(equipmentfields);

                        }
                        setPosition(mEquipmentGridData.fieldValues.size() - 1);

                        notify(dataMap, NotificationType.AddEquipment);


                    }
                }
            } else if (response.requestType == QueryRequestType.QueryRequestTypeDelete) {
                dataMap = (HashMap<String, Object>) response.data.get(0);
                notify(dataMap, NotificationType.DeleteEquipmentSuccessful);
                refreshRecordView();
            } else if (GenericUtility.isStringEqual(response.entityName, "R5EVENTS")) {
                R5EVENTS record = (R5EVENTS) response.data.get(0);

                if (record != null) {
                    mRecordValueTab.EVT_CODE = record.EVT_CODE;
                    mRecordValueTab.EVT_ORG = record.EVT_ORG;
                    mRecordValueTab.EVT_OBJECT = record.EVT_OBJECT;
                    mRecordValueTab.EVT_OBJECT_DESC = record.EVT_OBJECT_DESC;
                    mRecordValueTab.EVT_OBJECT_ORG = record.EVT_OBJECT_ORG;
                    mRecordValueTab.EVT_LOCATION = record.EVT_LOCATION;
                    mRecordValueTab.EVT_MRC = record.EVT_MRC;
                    mRecordValueTab.EVT_OBTYPE = record.EVT_OBTYPE;
                    mRecordValueTab.EVT_COSTCODE = record.EVT_COSTCODE;
                    mRecordValueTab.EVT_SAFETY = record.EVT_SAFETY;
                    mRecordValueTab.EVT_WARRANTY = record.EVT_WARRANTY;
                    mRecordValueTab.EVT_PARENT = record.EVT_PARENT;
                    mRecordValueTab.EVT_STATUS = record.EVT_STATUS;
                }


                SessionData session = SessionData.getInstance();
                session.setR5EventsMEC(mRecordValueTab);

                String[] equipmentfields = {mRecordValueTab.EVT_OBJECT, mRecordValueTab.EVT_OBJECT_ORG, mRecordValueTab.EVT_OBJECT_DESC,
                        mRecordValueTab.EVT_OBTYPE, mRecordValueTab.EVT_MRC,
                        mRecordValueTab.EVT_LOCATION, mRecordValueTab.EVT_COSTCODE,
                        mRecordValueTab.EVT_SAFETY, mRecordValueTab.EVT_WARRANTY, mRecordValueTab.EVT_CODE, mRecordValueTab.EVT_STATUS
                };

                dataMap = new HashMap<String, Object>();
                dataMap.put("R5EVENTSMEC", equipmentfields);

                mRecordValueTab.syncPath = null;

                notify(dataMap, NotificationType.GetEquipment);
                enableDisableAllFields(true);
                refreshRecordView();
            } else if (GenericUtility.isStringEqual(response.entityName, "WCJOBS_MEC_IPAD")) {
                BuildEquipmentList(response.gridData);
                notify(null, NotificationType.ShowEquipments);
            } else if (GenericUtility.isStringEqual(response.entityName, "GetWorkOrderEquipmentDefault")) {

                dataMap = (HashMap<String, Object>) response.data.get(0);

                mRecordValueTab = new R5EVENTSMEC();
                SessionData session = SessionData.getInstance();
                session.setR5EventsMEC(mRecordValueTab);

                String authUpdate = (String) dataMap.get("JTAUTHCANUPDATE");
                if (GenericUtility.isStringBlank(authUpdate) || Boolean.valueOf(authUpdate)) {
                    mCanjtauthupdate = true;
                } else {
                    mCanjtauthupdate = false;
                }

                String isDepartmentSecurity = (String) dataMap.get("HAS_DEPARTMENT_SECURITY");

                if (Boolean.valueOf(isDepartmentSecurity)) {
                    mDepartmentSecurityReadOnly = true;
                } else {
                    mDepartmentSecurityReadOnly = false;
                }


                String isReleased = (String) dataMap.get("ISWORKORDERRELEASED");

                if (Boolean.valueOf(isReleased)) {
                    mIsStatusRelease = true;
                } else {
                    mIsStatusRelease = false;
                }
                String hasnoHdrEquip = (String) dataMap.get("WORKORDERHASNOEQUIPMENT");
                if (Boolean.valueOf(hasnoHdrEquip)) {
                    mHasNoHdrEquip = true;
                } else {
                    mHasNoHdrEquip = false;
                }

                String pmMultiEquip = (String) dataMap.get("WORKORDERISPMANDREVCONTROLISON");
                if (Boolean.valueOf(pmMultiEquip)) {
                    mIsPMRevControl = true;
                } else {
                    mIsPMRevControl = false;
                }

                String routeMultiEquip = (String) dataMap.get("WORKORDERRELATEDTOROUTEANDROUTEEOBISON");
                if (Boolean.valueOf(routeMultiEquip)) {
                    mRouteEOBOn = true;
                } else {
                    mRouteEOBOn = false;
                }


                String isSchuduling = (String) dataMap.get("IS_SCHEDULING");
                if (Boolean.valueOf(isSchuduling)) {
                    mIsscheduling = true;
                } else {
                    mIsscheduling = false;
                }

                String haseqpType = (String) dataMap.get("HASNONMULTIPLEEQUIPMENTTYPECHILDWO");
                if (Boolean.valueOf(haseqpType)) {
                    mHasNonMultiEquip = true;
                } else {
                    mHasNonMultiEquip = false;
                }


                String jtAuthCanDelete = (String) dataMap.get("WORKORDEREXT_JTAUTH_CAN_DELETE");
                if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    if (GenericUtility.isStringBlank(jtAuthCanDelete) || Boolean.valueOf(jtAuthCanDelete)) {
                        mJTAuthIsDelete = true;
                    } else {
                        mJTAuthIsDelete = false;
                    }
                }


                assignDefaultValues();

                notify(null, NotificationType.getEquipmentForWorkOrderDefault);

                refreshRecordView();
            } else if (GenericUtility.isStringEqual(response.entityName, "LVOBJL_MOB")) {

                GridData record = response.gridData;

                if (record != null && record.fieldValues.size() != 0) {
                    if (!GenericUtility.isStringBlank(record.getFieldAsString("equipwarranty", 0)) && record.getFieldAsString("equipwarranty", 0).equals("-1"))
                        mRecordValueTab.EVT_WARRANTY = "true";
                    else
                        mRecordValueTab.EVT_WARRANTY = "false";
                } else {
                    mRecordValueTab.EVT_WARRANTY = "false";
                }

                if (record != null) // Refresh Record
                    refreshRecordView();
            }
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("MSG", response.fault);
            notify(map, NotificationType.ShowMsg);

        }
    }//QueryOnComplete

    public void BuildEquipmentList(GridData data) {
        if (mEquipmentGridData == null) {
            mEquipmentGridData = new GridData();
        }

        mFieldLables = new String[]{GenericUtility.getString("Equipment"), GenericUtility.getString("Description"), GenericUtility.getString("Type"), GenericUtility.getString("Related Work Order")};
        String[] Fields = {LIST_EQUIPMENTCODE, LIST_EQUIPMENTDESC, LIST_EQUIPMENTTYPE, LIST_RELATEDWO, LIST_WOORG};

        mEquipmentGridData = data.reBuildGridForChildListView(Fields);
    }

    @Override
    public Boolean validateFields() {

        if (GenericUtility.isStringBlank(mRecordValueTab.EVT_OBJECT)) {
            showFieldError(EVT_OBJECT, GenericUtility.getString("Please enter data."));
            return false;
        }
        if (GenericUtility.isStringBlank(mRecordValueTab.EVT_MRC)) {
            showFieldError(EVT_MRC, GenericUtility.getString("Please enter data."));
            return false;
        }
        return super.validateInputForRequiredFields();
    }

    public void addEquipment() {
        Utility.currentActivity.showHideProgress(true);
        Query query = new Query();

        mRecordValueTab.EVT_CODE = "<Auto-Generated>";
        mRecordValueTab.EVT_ORG = mHeaderWOdata.EVT_ORG;
        mRecordValueTab.EVT_DESC = mHeaderWOdata.EVT_DESC;
        mRecordValueTab.EVT_PARENT = mHeaderWOdata.EVT_CODE;

        query.delegate = this;
        query.addModel(mRecordValueTab);

    }

    public void addHdrEquipment() {
        Utility.currentActivity.showHideProgress(true);
        Query query = new Query();

        mRecordValueHdr = new R5EVENTSMEC();

        mRecordValueHdr.EVT_CODE = "<Auto-Generated>";
        mRecordValueHdr.EVT_ORG = mHeaderWOdata.EVT_ORG;
        mRecordValueHdr.EVT_DESC = mHeaderWOdata.EVT_DESC;
        mRecordValueHdr.EVT_PARENT = mHeaderWOdata.EVT_CODE;
        mRecordValueHdr.EVT_OBJECT = mHeaderWOdata.EVT_OBJECT;
        mRecordValueHdr.EVT_OBJECT_DESC = mHeaderWOdata.EVT_OBJECT_DESC;
        mRecordValueHdr.EVT_OBJECT_ORG = mHeaderWOdata.EVT_OBJECT_ORG;
        mRecordValueHdr.EVT_OBTYPE = mHeaderWOdata.EVT_OBTYPE;
        mRecordValueHdr.EVT_MRC = mHeaderWOdata.EVT_MRC;
        mRecordValueHdr.EVT_LOCATION = mHeaderWOdata.EVT_LOCATION;
        mRecordValueHdr.EVT_LOCATION_ORG = mHeaderWOdata.EVT_LOCATION_ORG;
        mRecordValueHdr.EVT_SAFETY = mHeaderWOdata.EVT_SAFETY;
        mRecordValueHdr.EVT_WARRANTY = mHeaderWOdata.EVT_WARRANTY;
        mRecordValueHdr.EVT_COSTCODE = mHeaderWOdata.EVT_COSTCODE;

        mIsHederEquip = true;

        query.delegate = this;

        query.addModel(mRecordValueHdr);
    }

    public void getEquipmentForWorkOrderDefault() {
        Utility.currentActivity.showHideProgress(true);
        mIsAddMode = true;
        Query query = new Query();
        QueryParameters params = new QueryParameters();

        params.addField("JOBNUM", mHeaderWOdata.EVT_CODE);
        params.addField("ORGANIZATIONCODE", mHeaderWOdata.EVT_ORG);


        query.delegate = this;

        query.runRequest("GetWorkOrderEquipmentDefault", params);


        enableDisableAllFields(false);
    }

    public void getEquipment(int pos) {
        setPosition(pos);
        String jobNum = mEquipmentGridData.getFieldAsString(LIST_RELATEDWO, position);

        Utility.currentActivity.showHideProgress(true);
        mIsAddMode = false;

        Query query = new Query();
        QueryParameters params = new QueryParameters();
        params.addField("JOBNUM", jobNum);
        params.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
        query.delegate = this;

        query.getModel("R5EVENTS", params);
    }

    public void enableFields(boolean flag) {
        if (mDepartmentSecurityReadOnly || !mCanjtauthupdate || mHasNonMultiEquip || mIsscheduling || !mIsStatusRelease || mIsPMRevControl || mRouteEOBOn || mHasNoHdrEquip) {
            enableDisableAllFields(true);
        }

        if (flag == false)
            enableDisableAllFields(!flag);
    }

    public void deleteEquipment() {
        Query query = new Query();
        query.delegate = this;
        query.removeModel(mRecordValueTab);
    }

    @Override
    public Boolean canInsert(StringBuilder errorMsg) {
        if (errorMsg == null) {
            errorMsg = new StringBuilder();
        }

        Boolean canInsert = super.canInsert(errorMsg);
        if (canInsert) {
            if (mDepartmentSecurityReadOnly) {
                canInsert = false;
                errorMsg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
            } else if (!mCanjtauthupdate) {
                canInsert = false;
                errorMsg.append(GenericUtility.getString("Work Order authorization denied for work order."));
            } else if (!mIsStatusRelease) {
                canInsert = false;
                errorMsg.append(GenericUtility.getString("The current status of this work order does not allow for additions or modifications to this page."));
            } else if (mHasNoHdrEquip) {
                canInsert = false;
                errorMsg.append(GenericUtility.getString("Equipment cannot be added to this page because the header work order is not equipment related."));
            }

        }
        if (!canInsert && displayMsg) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("MSG", errorMsg.toString());
            notify(map, NotificationType.ShowMsg);
        }
        displayMsg = false;
        return canInsert;
    }

    @Override
    public Boolean canUpdate(StringBuilder errorMsg) {
        enableDisableAllFields(true);
        return super.canUpdate(errorMsg);
    }

    public static enum NotificationType {
        ShowEquipments,
        AddEquipment,
        GetEquipment,
        getEquipmentForWorkOrderDefault,
        ShowMsg,
        DeleteEquipmentSuccessful
    }

}
