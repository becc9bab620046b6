package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5EVENTSMEC;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WorkOrderService extends BaseService {

    private String mUserGroup;
    private String loginOrg;
    private Integer userTag;

    private String loginUser;
    String qrySQL;

    DBManager dbm = new DBManager();
    GridData result = null;

    public WorkOrderService() {

        loginUser = GenericUtility.getSessionData().getLogInUser().getId();
        mUserGroup = GenericUtility.getSessionData().getLogInUser().getGrp();
        loginOrg = GenericUtility.getSessionData().getLogInUser().getLoginOrg();
        userTag = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());
    }

    @Override
    public ArrayList<Object> runRequest(QueryArgs inparams) {

        if (inparams.requestType == QueryRequestType.QueryRequestTypeGetModel) {
            return getWorkOrder(inparams.parameters);
        }

        R5EVENTS lparam = (R5EVENTS) inparams.model;

        if (inparams.requestType == QueryRequestType.QueryRequestTypeSync) {

            if (validateWorkOrder(lparam)) {

                if (updateWorkOrder(lparam)) {

                    ArrayList<Object> output = new ArrayList<>();
                    HashMap<String, String> fields = new HashMap<>();
                    fields.put("JOBNUM", lparam.EVT_CODE);

                    output.add(fields);

                    return output;
                }
            }
        }

        if (inparams.requestName.compareTo("GetWorkOrderDefault") == 0) {

            ArrayList<Object> output = getDefaultWorkOrder();

            if (output != null) {
                return output;
            }
        }

        if (inparams.requestType == QueryRequestType.QueryRequestTypeAdd) {

            if (validateWorkOrder(lparam)) {

                if (addWorkOrder(lparam)) {

                    ArrayList<Object> output = new ArrayList<>();
                    HashMap<String, String> fields = new HashMap<>();
                    fields.put("JOBNUM", lparam.EVT_CODE);

                    output.add(fields);

                    return output;
                }
            }
        }

        if (inparams.requestType == QueryRequestType.QueryRequestTypeDelete) {

            if (isDeleteDmlType(lparam)) {
                if (validateDeleteWorkOrder(lparam) == null) {
                    if (!GenericUtility.isStringBlank(lparam.EVT_STANDWORK)) {
                        standWorkDelete(lparam);
                    }
                    if (deleteWorkOrder(lparam)) {

                        ArrayList<Object> output = new ArrayList<>();
                        HashMap<String, String> fields = new HashMap<>();
                        fields.put("JOBNUM", lparam.EVT_CODE);

                        output.add(fields);

                        return output;
                    }
                }
            } else {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete this WO. This WO has already been synchronized."));
                error.setFaultCode("0");
            }

        }
        return null;
    }

    private Boolean addWorkOrder(R5EVENTS lparam) {

        lparam.EVT_CODE = generateTempEvtCode();

        String target = GenericUtility.date_SimpleFormat(lparam.EVT_TARGET);
        String due = GenericUtility.date_SimpleFormat(lparam.EVT_DUE);
        String reported = GenericUtility.date_SimpleFormat(lparam.EVT_REPORTED);
        lparam.EVT_TYPE = "JOB";

        DBManager lDbManager = new DBManager();
        String addString = "";

        if (GenericUtility.isStringBlank(lparam.EVT_RSTATUS)) {
            lparam.EVT_RSTATUS = GenericUtility.getRCode("EVST", lparam.EVT_STATUS);
        }

        CustomFieldService cfs = new CustomFieldService();
        error = cfs.validateCFDFields(lparam.EVT_CUSTOMFIELDS, lparam);
        if (error != null) {
            return false;
        }

        addString = String.format("Insert into R5EVENTS (EVT_CODE,EVT_DESC,EVT_ORG,EVT_OBJECT,EVT_OBJECT_ORG,EVT_JOBTYPE,EVT_MRC,EVT_STATUS,EVT_RSTATUS,EVT_TYPE," +
                        "EVT_RTYPE,EVT_SAFETY,EVT_WARRANTY,EVT_LOCATION,EVT_LOCATION_ORG,EVT_CLASS,EVT_CLASS_ORG,EVT_COSTCODE,EVT_STANDWORK," +
                        "EVT_PRIORITY,EVT_FAILURE,EVT_PARENT,EVT_OBJCRITICALITY,EVT_METUOM," +
                        "EVT_ORIGIN,EVT_PERSON,EVT_TARGET,EVT_DUE,EVT_REPORTED," +
                        "EVT_REQM,EVT_CREATEDBY,EVT_OBTYPE,EVT_MULTIEQUIP,EVT_USERTAG,DMLTYPE) " +
                        "VALUES(%s,%s, %s,%s, %s, %s,%s, %s,%s, %s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s, %s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s,%s,%s, %d,%s)",
                lDbManager.sqlSafe(lparam.EVT_CODE), lDbManager.sqlSafe(lparam.EVT_DESC), lDbManager.sqlSafe(lparam.EVT_ORG),
                lDbManager.sqlSafe(lparam.EVT_OBJECT), lDbManager.sqlSafe(lparam.EVT_OBJECT_ORG), lDbManager.sqlSafe(lparam.EVT_JOBTYPE),
                lDbManager.sqlSafe(lparam.EVT_MRC), lDbManager.sqlSafe(lparam.EVT_STATUS), lDbManager.sqlSafe(lparam.EVT_RSTATUS),
                lDbManager.sqlSafe(lparam.EVT_TYPE), lDbManager.sqlSafe(lparam.EVT_TYPE), lDbManager.sqlSafe(lparam.EVT_SAFETY),
                lDbManager.sqlSafe(lparam.EVT_WARRANTY), lDbManager.sqlSafe(lparam.EVT_LOCATION), lDbManager.sqlSafe(lparam.EVT_LOCATION_ORG),
                lDbManager.sqlSafe(lparam.EVT_CLASS), lDbManager.sqlSafe(lparam.EVT_CLASS_ORG), lDbManager.sqlSafe(lparam.EVT_COSTCODE),
                lDbManager.sqlSafe(lparam.EVT_STANDWORK), lDbManager.sqlSafe(lparam.EVT_PRIORITY), lDbManager.sqlSafe(lparam.EVT_FAILURE),
                lDbManager.sqlSafe(lparam.EVT_PARENT), lDbManager.sqlSafe(lparam.EVT_OBJCRITICALITY), lDbManager.sqlSafe(lparam.EVT_METUOM),
                lDbManager.sqlSafe(lparam.EVT_ORIGIN), lDbManager.sqlSafe(lparam.EVT_PERSON), lDbManager.sqlSafe(target),
                lDbManager.sqlSafe(due), lDbManager.sqlSafe(reported),
                lDbManager.sqlSafe(lparam.EVT_REQM), lDbManager.sqlSafe(lparam.EVT_CREATEDBY), lDbManager.sqlSafe(lparam.OBJ_OBTYPE),
                "'-'", userTag, "'A'");
        try {
            lDbManager.executeNonQuery(addString);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        String udfstring = updateUDFFields(addString, lparam, "add");

        cfs.saveCFFields(CustomFields.CFDEntityType.CFDEntityTypeWorkOrder, lparam.EVT_CODE, lparam.EVT_CUSTOMFIELDS);


        if (!GenericUtility.isStringBlank(udfstring)) {
            addString = udfstring;
            addString = addString + " where EVT_CODE = " + lDbManager.sqlSafe(lparam.EVT_CODE);

            lDbManager.executeNonQuery(addString);
        }

        if (!GenericUtility.isStringBlank(lparam.EVT_STANDWORK)) {
            //Copy activities and comments from the standard work order
            standWorkAddCopy(lparam);
        }

        if (!GenericUtility.isStringBlank(lparam.EVT_STATUS)) {
            updateQueue("R5EVENTS", getTableKey(lparam), DMLType.DMLTypeAdd, getParamKey(lparam));
            if (addEventsErec(lparam, getEvtQueueID())) {
                return true;
            }
        } else {
            updateQueue("R5EVENTS", getTableKey(lparam), DMLType.DMLTypeAdd, getParamKey(lparam));
        }
        return true;
    }

    private String validateDeleteWorkOrder(R5EVENTS param) {
        DBManager lDbManager = new DBManager();
        GridData rs;

        if (!GenericUtility.isStringBlank(param.EVT_STANDWORK)) {
            //Validation#1
            rs = lDbManager.getData(String.format("select count(*) As Counter from R5BOOKEDHOURS where BOO_EVENT=%s", lDbManager.sqlSafe(param.EVT_CODE)));
            if (rs.fieldValues.size() > 0 && Double.parseDouble(rs.getFieldAsString("Counter", 0)) != 0) {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete. This WO has associated activities."));
                error.setFaultCode("0");
                return error.getFault();
            }
            rs = lDbManager.getData(String.format("select count(*) as Counter from R5TRANSACTIONS where TRA_EVENT=%s", lDbManager.sqlSafe(param.EVT_CODE)));
            if (rs.fieldValues.size() > 0 && Double.parseDouble(rs.getFieldAsString("Counter", 0)) != 0) {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete. This WO has associated activities."));
                error.setFaultCode("0");
                return error.getFault();
            }
            //Validation#2 check if WO has non auto-generated activities
            rs = lDbManager.getData(String.format("select count(*) as Counter from R5ACTIVITIES left outer join R5MATLPARTS on ACT_MATLIST=MLP_MATLIST where ACT_EVENT=%s and R5ACTIVITIES.DMLTYPE <> 'N'", lDbManager.sqlSafe(param.EVT_CODE)));
            if (rs.fieldValues.size() > 0 && Double.parseDouble(rs.getFieldAsString("Counter", 0)) != 0) {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete. This WO has associated activities."));
                error.setFaultCode("0");
                return error.getFault();
            }

        } else {

            //WO does not have standard Work Order. Should not have any activities associated with it.
            rs = lDbManager.getData(String.format("select count(*) as Counter from r5activities where ACT_EVENT=%s", lDbManager.sqlSafe(param.EVT_CODE)));
            if (rs.fieldValues.size() > 0 && Double.parseDouble(rs.getFieldAsString("Counter", 0)) != 0) {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete. This WO has associated activities."));
                error.setFaultCode("0");
                return error.getFault();
            }
        }
        //check comments (exclude the dummy comment created for auto-generated activities)
        rs = lDbManager.getData(String.format("select count(*) as Counter from r5ADDetails where ADD_CODE=%s and ADD_TYPE != '+' and DMLTYPE <> 'N'", lDbManager.sqlSafe(param.EVT_CODE)));
        if (rs.fieldValues.size() > 0 && Double.parseDouble(rs.getFieldAsString("Counter", 0)) != 0) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Cannot delete. This WO has associated comments."));
            error.setFaultCode("0");
            return error.getFault();
        }

        return null;
    }

    private ServiceError validateChecklist(R5EVENTS lparam) {
        if (error == null) {
            error = new ServiceError();
        }

        if (lparam.EVT_RSTATUS.compareTo("C") == 0) {
            DBManager lDbManager = new DBManager();
            GridData rs = null;
            rs = lDbManager.getData(String.format("SELECT 1 FROM r5activities act, R5actchecklists acl WHERE act.ACT_EVENT =" + lDbManager.sqlSafe(lparam.EVT_CODE) + " and acl.ack_event= act.act_event and acl.ACK_REQUIREDTOCLOSE = 'YES' and (acl.ack_updated is null AND ACK_MOBILEDATEUPDATED is null)"));
            if (rs.fieldValues.size() > 0) {
                error.setFault(GenericUtility.getString("Cannot complete the work order with required checklist items still pending."));
                error.setFaultCode("0");
                return error;
            }
            rs = lDbManager.getData(String.format("select count(*) as count from r5events evt inner join r5activities act on evt.evt_code = act.act_event inner join r5tasks tsk on act.act_task = tsk.tsk_code where evt.evt_code = %s and tsk_activechecklist = '+' and tsk_checklistperfbyreq = '+' and act.act_performedby is null", lDbManager.sqlSafe(lparam.EVT_CODE)));
            if (rs.fieldValues.size() > 0 && Integer.parseInt(rs.getFieldAsString("count", 0)) > 0) {
                error.setFault(GenericUtility.getString("Cannot complete the work order. Checklist Performed By credentials are still required on at least one activity."));
                error.setFaultCode("0");
                return error;
            }
            rs = lDbManager.getData(String.format("select count(*) as count from r5events evt inner join r5activities act on evt.evt_code = act.act_event inner join r5tasks tsk on act.act_task = tsk.tsk_code where evt.evt_code = %s and tsk_activechecklist = '+' and tsk_checklistrevbyreq = '+' and act.act_reviewedby is null", lDbManager.sqlSafe(lparam.EVT_CODE)));
            if (rs.fieldValues.size() > 0 && Integer.parseInt(rs.getFieldAsString("count", 0)) > 0) {
                error.setFault(GenericUtility.getString("Cannot complete the work order. Checklist Reviewed By credentials are still required on at least one activity."));
                error.setFaultCode("0");
                return error;
            }

            String confirmChecklist = "";
            if (!GenericUtility.isStringBlank(lparam.EVT_CONFIRMCHECKLIST)) {
                confirmChecklist = lparam.EVT_CONFIRMCHECKLIST;
            }

            if (!confirmChecklist.equals("confirmed")) {
                rs = lDbManager.getData("SELECT 1 FROM r5actchecklists WHERE ack_event =" + lDbManager.sqlSafe(lparam.EVT_CODE) + " AND ack_requiredtoclose = 'WARN' AND IFNULL(ACK_MOBILEDATEUPDATED,ACK_UPDATED) IS NULL");
                if (rs.fieldValues.size() > 0) {
                    error.setFault(GenericUtility.getString("Open checklist items still exist. Continue?"));
                    error.setResponseType(QueryResponseType.QueryResponseTypeConfirm);
                    return error;
                }
            }
        }
        return null;
    }

    private Boolean updateWorkOrder(R5EVENTS inparam) {

        String target = GenericUtility.date_SimpleFormat(inparam.EVT_TARGET);
        String due = GenericUtility.date_SimpleFormat(inparam.EVT_DUE);
        String reported = GenericUtility.date_SimpleFormat(inparam.EVT_REPORTED);
        String start = GenericUtility.date_SimpleFormat(inparam.EVT_START);
        String completed = GenericUtility.date_SimpleFormat(inparam.EVT_COMPLETED);

        if (GenericUtility.isStringBlank(inparam.EVT_ORG)) {
            inparam.EVT_ORG = loginOrg;
        }

        DBManager lDbManager = new DBManager();

        if (rollBackRecord) {
            String selectEvtErecRecords = "Select EVT_STATUS FROM R5EVENTS_EREC WHERE EVT_CODE = " + lDbManager.sqlSafe(inparam.EVT_CODE) + " ORDER BY EVT_QUEUEID DESC";
            GridData gdResultFail = lDbManager.getData(selectEvtErecRecords);
            String status1 = null;
            String status2 = null;

            if (gdResultFail.fieldValues.size() > 1) {
                status1 = gdResultFail.getFieldAsString("EVT_STATUS", 0);
                status2 = gdResultFail.getFieldAsString("EVT_STATUS", 1);
                if (!inparam.EVT_STATUS.equals(status1) && !inparam.EVT_STATUS.equals(status2)) {
                    error = new ServiceError();
                    error.setFault(GenericUtility.getString("Cannot delete this transaction."));
                    return false;
                }
            }
        }

        //Read the standard work order currently stored for this work order
        GridData resultRecord = lDbManager.getData("select EVT_STANDWORK, EVT_STATUS from R5EVENTS where EVT_CODE=" + lDbManager.sqlSafe(inparam.EVT_CODE));
        String prevSw = "";
        if (resultRecord.fieldValues.size() > 0) {
            String value = resultRecord.getFieldAsString("EVT_STANDWORK", 0);
            if (value != null) {
                prevSw = value;
            }
            String prevStatus = resultRecord.getFieldAsString("EVT_STATUS", 0);
        }

        if (!GenericUtility.isStringBlank(inparam.EVT_STANDWORK) && (inparam.EVT_STANDWORK.compareTo(prevSw) != 0)) {
            if (GenericUtility.isEqualIgnoreCase("true", inparam.EVT_CONFIRMDELETE)) {
                ServiceError swUpdate = standWorkUpdate(inparam);
                if (swUpdate != null) {
                    return false;
                }
                if (GenericUtility.isStringBlank(inparam.EVT_STANDWORK) && error != null) {
                } else {
                    standWorkAddCopy(inparam);
                }
            }

        }
        //Check if associated Activities have any open required checklist items

        error = validateChecklist(inparam);
        if (error != null) {
            return false;
        }

        CustomFieldService cfs = new CustomFieldService();
        error = cfs.validateCFDFields(inparam.EVT_CUSTOMFIELDS, inparam);
        if (error != null) {
            return false;
        }

        if (!GenericUtility.isStringBlank(inparam.EVT_STANDWORK) && (inparam.EVT_STANDWORK.compareTo(prevSw) != 0)) {
            if (isDeleteDmlType(inparam)) {
                ServiceError swUpdate = standWorkUpdate(inparam);
                if (swUpdate != null) {
                    return false;
                }
                if (GenericUtility.isStringBlank(prevSw) && error != null) {
                } else {
                    standWorkDelete(inparam);
                    if (GenericUtility.isEqualIgnoreCase("true", inparam.EVT_CONFIRMDELETE)) {
                        standWorkAddCopy(inparam);
                    }
                }
            } else if (rollBackRecord && !GenericUtility.isStringBlank(prevSw)) {
                standWorkDelete(inparam);
            }
        }

        if (!GenericUtility.isStringBlank(inparam.EVT_REPLACE_MEC) && "true".equals(inparam.EVT_REPLACE_MEC)) {
            error = updateReplaceMECRecords(inparam);
            if (error != null) {
                return false;
            }
        }

        String dmlStr = "";

        dmlStr = rollBackRecord ? "N" : "M";

        String query = getUpdateWorkOrderSQL();

        String updateString = String.format(query,
                lDbManager.sqlSafe(inparam.EVT_DESC), lDbManager.sqlSafe(inparam.EVT_ORG), lDbManager.sqlSafe(inparam.EVT_JOBTYPE),
                lDbManager.sqlSafe(inparam.EVT_STATUS), lDbManager.sqlSafe(inparam.EVT_RSTATUS), lDbManager.sqlSafe(inparam.EVT_OBJECT),
                lDbManager.sqlSafe(inparam.EVT_OBJECT_ORG), lDbManager.sqlSafe(inparam.EVT_OBJECT_DESC), lDbManager.sqlSafe(inparam.EVT_PROJECT),
                lDbManager.sqlSafe(inparam.EVT_PROJBUD), lDbManager.sqlSafe(inparam.EVT_CLASS), lDbManager.sqlSafe(inparam.EVT_MRC),
                lDbManager.sqlSafe(inparam.EVT_CLASS_ORG), lDbManager.sqlSafe(target), lDbManager.sqlSafe(inparam.EVT_LOCATION),
                lDbManager.sqlSafe(inparam.EVT_LOCATION_ORG), lDbManager.sqlSafe(due),
                lDbManager.sqlSafe(inparam.EVT_OBJCRITICALITY), lDbManager.sqlSafe(inparam.EVT_METUOM),
                lDbManager.sqlSafe(inparam.EVT_WARRANTY), lDbManager.sqlSafe(inparam.EVT_SAFETY), lDbManager.sqlSafe(inparam.EVT_STANDWORK),
                lDbManager.sqlSafe(inparam.EVT_PRIORITY), lDbManager.sqlSafe(inparam.EVT_COSTCODE), lDbManager.sqlSafe(inparam.EVT_PPM),
                lDbManager.sqlSafe(inparam.EVT_REQM), lDbManager.sqlSafe(inparam.EVT_FAILURE), lDbManager.sqlSafe(inparam.EVT_FAILUREUSAGE),
                lDbManager.sqlSafe(inparam.EVT_ORIGIN), lDbManager.sqlSafe(inparam.EVT_PERSON), lDbManager.sqlSafe(inparam.EVT_PARENT),
                lDbManager.sqlSafe(inparam.EVT_CREATEDBY), lDbManager.sqlSafe(inparam.EVT_CAUSE), lDbManager.sqlSafe(inparam.EVT_ACTION),
                lDbManager.sqlSafe(reported), lDbManager.sqlSafe(completed), lDbManager.sqlSafe(start), lDbManager.sqlSafe(inparam.EVT_REPLACE_MEC),
                inparam.EVT_DOWNTIME, inparam.EVT_DOWNTIMEHRS, lDbManager.sqlSafe(inparam.EVT_PPM), lDbManager.sqlSafe(inparam.EVT_CONFIRMDELETE),
                lDbManager.sqlSafe(dmlStr), inparam.EVT_LATITUDE, inparam.EVT_LONGITUDE);

        String udfstring = updateUDFFields(updateString, inparam, "update");
        if (!GenericUtility.isStringBlank(udfstring)) {
            updateString = udfstring;
            updateString = updateString + " where EVT_CODE = " + lDbManager.sqlSafe(inparam.EVT_CODE);
        } else {
            updateString = updateString + " where EVT_CODE = " + lDbManager.sqlSafe(inparam.EVT_CODE);
        }
        lDbManager.executeNonQuery(updateString);

        cfs.saveCFFields(CustomFields.CFDEntityType.CFDEntityTypeWorkOrder, inparam.EVT_CODE, inparam.EVT_CUSTOMFIELDS);

        int evtRecordQueueId = getEvtErecQueueID(inparam);

        if (evtRecordQueueId == 0) {
            if (!rollBackRecord) {
                updateQueue("R5EVENTS", getTableKey(inparam), DMLType.DMLTypeModfied, getParamKey(inparam));
                addEventsErec(inparam, getEvtQueueID());
            }
        } else {
            if (!rollBackRecord) {
                updateEventsErec(inparam, evtRecordQueueId);
                updateQueue("R5EVENTS", getTableKey(inparam), DMLType.DMLTypeModfied, getParamKey(inparam));
            } else {
                deleteEventInEREC(inparam.EVT_CODE);
            }
        }

        if (rollBackRecord) {
            addChildRecordsBack(inparam);
        }
        return true;
    }


    private String getUpdateWorkOrderSQL() {
        String updateWorkOrder = "";
        if (GenericUtility.isWOLocationSupported()) {
            updateWorkOrder = "update R5EVENTS set EVT_DESC=%s, EVT_ORG=%s, EVT_JOBTYPE=%s, EVT_STATUS=%s, EVT_RSTATUS=%s, EVT_OBJECT=%s, EVT_OBJECT_ORG=%s, " +
                    "EVT_OBJECT_DESC=%s, EVT_PROJECT=%s, EVT_PROJBUD=%s, EVT_CLASS=%s, EVT_MRC=%s," +
                    " EVT_CLASS_ORG=%s, EVT_TARGET=%s, EVT_LOCATION=%s, EVT_LOCATION_ORG=%s, EVT_DUE=%s, EVT_OBJCRITICALITY=%s, EVT_METUOM=%s, EVT_WARRANTY=%s, " +
                    "EVT_SAFETY=%s, EVT_STANDWORK=%s, EVT_PRIORITY=%s, EVT_COSTCODE=%s, EVT_PPM=%s, EVT_REQM=%s, EVT_FAILURE=%s, EVT_FAILUREUSAGE=%s, EVT_ORIGIN=%s, EVT_PERSON=%s, " +
                    "EVT_PARENT=%s, EVT_CREATEDBY=%s, EVT_CAUSE=%s, EVT_ACTION=%s, EVT_REPORTED=%s, EVT_COMPLETED=%s,EVT_START=%s," +
                    "EVT_REPLACE_MEC=%s, EVT_DOWNTIME=%f,EVT_DOWNTIMEHRS=%f, EVT_PPM=%s,EVT_CONFIRMDELETE=%s, " +
                    "DMLTYPE = case DMLTYPE when 'A' then 'A' else %s end,EVT_LATITUDE=%f,EVT_LONGITUDE=%f";
        } else {
            updateWorkOrder = "update R5EVENTS set EVT_DESC=%s, EVT_ORG=%s, EVT_JOBTYPE=%s, EVT_STATUS=%s, EVT_RSTATUS=%s, EVT_OBJECT=%s, EVT_OBJECT_ORG=%s, " +
                    "EVT_OBJECT_DESC=%s, EVT_PROJECT=%s, EVT_PROJBUD=%s, EVT_CLASS=%s, EVT_MRC=%s," +
                    " EVT_CLASS_ORG=%s, EVT_TARGET=%s, EVT_LOCATION=%s, EVT_LOCATION_ORG=%s, EVT_DUE=%s, EVT_OBJCRITICALITY=%s, EVT_METUOM=%s, EVT_WARRANTY=%s, " +
                    "EVT_SAFETY=%s, EVT_STANDWORK=%s, EVT_PRIORITY=%s, EVT_COSTCODE=%s, EVT_PPM=%s, EVT_REQM=%s, EVT_FAILURE=%s, EVT_FAILUREUSAGE=%s, EVT_ORIGIN=%s, EVT_PERSON=%s, " +
                    "EVT_PARENT=%s, EVT_CREATEDBY=%s, EVT_CAUSE=%s, EVT_ACTION=%s, EVT_REPORTED=%s, EVT_COMPLETED=%s,EVT_START=%s," +
                    "EVT_REPLACE_MEC=%s, EVT_DOWNTIME=%f,EVT_DOWNTIMEHRS=%f, EVT_PPM=%s,EVT_CONFIRMDELETE=%s, " +
                    "DMLTYPE = case DMLTYPE when 'A' then 'A' else %s end";
        }
        return updateWorkOrder;

    }

    private Boolean deleteWorkOrder(R5EVENTS lparam)  {

        DBManager lDbManager = new DBManager();
        lDbManager.bypassAudit = true;

        if (!GenericUtility.isStringBlank(" and DMLTYPE <> 'N') ")) {
            lDbManager.executeNonQuery(String.format("Delete from r5activities where ACT_EVENT =%s ", lDbManager.sqlSafe(lparam.EVT_CODE)));
        }

        lDbManager.executeNonQuery(String.format("Delete from r5ADDETAILS where ADD_RENTITY='EVNT' and (ADD_CODE=%s", lDbManager.sqlSafe(lparam.EVT_CODE)) + " and DMLTYPE <> 'N') ");
        lDbManager.executeNonQuery(String.format("Delete from r5bookedhours where BOO_EVENT=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5TRANSLINES WHERE TRL_TRANS=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5TRANSACTIONS WHERE TRA_CODE=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5EventPoints Where EPO_CODE=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5Actchecklists Where ACK_EVENT=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from r5misccosts Where MIS_EVENT=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5ACTSCHEDULES  Where ACS_EVENT=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from r5documents Where DOC_ENTITYCODE=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from r5Events where EVT_CODE=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5EVENTS_EREC where EVT_CODE=%s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5ErrorLog WHERE ERL_TABLEKEY like %s", lDbManager.sqlSafe(getTableKey(lparam))));
        lDbManager.executeNonQuery(String.format("Delete from R5LBSDATA WHERE LBS_EVENT = %s", lDbManager.sqlSafe(lparam.EVT_CODE)));
        lDbManager.executeNonQuery(String.format("Delete from R5Queue WHERE QUE_TABLEKEY LIKE %s", lDbManager.sqlSafe("%" + lparam.EVT_CODE + "%")));

        //Delete CF field table entries
        CustomFieldService cfs = new CustomFieldService();
        cfs.deleteCFFields(lparam.EVT_CODE);

        return true;
    }

    private ArrayList getDefaultWorkOrder() {

        ArrayList<Object> resultKey = new ArrayList<>();
        HashMap<String, Object> resultVal = new HashMap<>();

        GridData gdResult;

        DBManager lDbManager = new DBManager();

        String orgGroup = GenericUtility.getOrgGroup();
        if (GenericUtility.isEmptyString(orgGroup)) {
            orgGroup = mUserGroup;
        }

        gdResult = lDbManager.getData("SELECT u.uco_code as TYPE_TYPECODE " +
                "FROM r5ucodes u " +
                "WHERE (u.uco_rentity = 'JBTP' AND u.UCO_RCODE = 'BR' AND u.uco_system = '+' AND " +
                "(EXISTS (SELECT 'x' FROM r5jobtypeauth j WHERE  j.jta_jobtype=u.uco_code AND j.jta_insert = '+' AND ( j.jta_group = " + lDbManager.sqlSafe(orgGroup) + " OR j.jta_group= '*' )) " +
                "OR  EXISTS (SELECT 'x' FROM r5install i WHERE i.ins_code = 'JTAUTH' AND UPPER( i.ins_desc ) NOT IN ( 'YES', '+' ))))");

        String ljobtype = "";
        if (gdResult.fieldValues.size() > 0) {
            ljobtype = gdResult.getFieldAsString("TYPE_TYPECODE", 0);
            resultVal.put("TYPE_TYPECODE", ljobtype);
        }

        String query = "SELECT u1.uco_code as STATUS_STATUSCODE FROM r5uCodes u1 WHERE (u1.uco_rentity = 'EVST' AND u1.uco_rcode='R' AND u1.uco_system='+' " +
                "AND u1.uco_code IN (SELECT aut_statnew FROM r5auth WHERE aut_rentity='EVNT' AND aut_type='+' AND aut_status='-' AND ( aut_user= " + lDbManager.sqlSafe(loginUser) + " OR (aut_group=" + lDbManager.sqlSafe(orgGroup) + " AND aut_user = '*'))) " +
                "AND u1.uco_code NOT IN (SELECT aut_statnew FROM r5auth WHERE aut_rentity='EVNT' AND aut_type='-' AND aut_status='-' AND (aut_user=" + lDbManager.sqlSafe(loginUser) + " OR (aut_group=" + lDbManager.sqlSafe(orgGroup) + " AND aut_user='*')))) " +
                "AND (EXISTS (SELECT 'x' FROM r5install WHERE ins_code = 'JTAUTH' AND UPPER( ins_desc ) NOT IN ( 'YES', '+' )) OR " +
                "(EXISTS (SELECT 'x' from r5jobtypeauth WHERE jta_jobtype = " + lDbManager.sqlSafe(ljobtype) + " AND jta_status = uco_code AND jta_group = " + lDbManager.sqlSafe(orgGroup) + " AND jta_insert = '+')) " +
                "OR (EXISTS (SELECT 'x' from r5jobtypeauth WHERE jta_jobtype = " + lDbManager.sqlSafe(ljobtype) + " AND jta_status = 'ALLSTATS' AND jta_group = " + lDbManager.sqlSafe(orgGroup) + " AND jta_insert = '+') " +
                "AND NOT EXISTS (SELECT 'x' from r5jobtypeauth WHERE jta_jobtype = " + lDbManager.sqlSafe(ljobtype) + " AND jta_status = uco_code AND jta_group = " + lDbManager.sqlSafe(orgGroup) + " AND jta_insert = '-')) )";
        gdResult = lDbManager.getData(query);

        if (gdResult.fieldValues.size() > 0) {
            resultVal.put("STATUS_STATUSCODE", gdResult.getFieldAsString("STATUS_STATUSCODE", 0));
        }

        resultVal.put("JOBNUM", "<Auto-Generated>");
        resultVal.put("ORGANIZATIONID_ORGANIZATIONCODE", loginOrg);
        resultVal.put("REQUESTEDBY_PERSONCODE", GenericUtility.getSessionData().getLogInUser().getEmployee());
        resultVal.put("ENTEREDBY", loginUser);
        resultVal.put("TARGETDATE", GenericUtility.currentOrgDate());
        resultVal.put("SCHEDEND", GenericUtility.currentOrgDate());
        resultVal.put("REPORTED", GenericUtility.currentOrgDate());
        resultKey.add(resultVal);
        return resultKey;
    }

    private ArrayList getWorkOrder(QueryParameters params) {

        R5EVENTS out = new R5EVENTS();

        String evtCode = (String) params.getFields().get("JOBNUM");
        String isMecWO = (String) params.getFields().get("MECWO");

        if ("true".equals(isMecWO)) {
            out = new R5EVENTSMEC();
        }

        DBManager lDbManager = new DBManager();

        /*getting record in r5events*/
        String query = "select * from R5EVENTS where evt_code =" + lDbManager.sqlSafe(evtCode);
        GridData gdResult = lDbManager.getData(query);

        String location = gdResult.getFieldAsString("EVT_LOCATION", 0);
        String locationOrg = gdResult.getFieldAsString("EVT_LOCATION_ORG", 0);
        String wlClass = gdResult.getFieldAsString("EVT_CLASS", 0);
        String wlCLassOrg = gdResult.getFieldAsString("EVT_CLASS_ORG", 0);

        if (gdResult.fieldValues.size() > 0) {

            /*Set the work order code*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_CODE", 0))) {
                out.EVT_CODE = gdResult.getFieldAsString("EVT_CODE", 0);
                out.EVT_DESC = gdResult.getFieldAsString("EVT_DESC", 0);
            }

            /*Set the Organization code*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_ORG", 0))) {
                out.EVT_ORG = gdResult.getFieldAsString("EVT_ORG", 0);
                out.EVT_ORG_DESC = getOrganizationDesc(out.EVT_ORG);
            }

            /*Set the equipment to not null if any value found*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_OBJECT", 0))) {
                out.EVT_OBJECT = gdResult.getFieldAsString("EVT_OBJECT", 0);
                out.EVT_OBJECT_ORG = gdResult.getFieldAsString("EVT_OBJECT_ORG", 0);
                getEquipmentDesc(out);
            }

            /*set the location field to not-null value*/
            if (!GenericUtility.isStringBlank(location) && !GenericUtility.isStringBlank(locationOrg)) {
                out.EVT_LOCATION = location;
                out.EVT_LOCATION_ORG = locationOrg;
                out.EVT_LOCATION_DESC = getLocationDesc(out.EVT_LOCATION, out.EVT_LOCATION_ORG);
            }

            /*set the class field to not-null value*/
            if (!GenericUtility.isStringBlank(wlClass) && !GenericUtility.isStringBlank(wlCLassOrg)) {
                out.EVT_CLASS = wlClass;
                out.EVT_CLASS_ORG = wlCLassOrg;
                out.EVT_CLASS_DESC = getClassDesc(out.EVT_CLASS, out.EVT_CLASS_ORG);
            }

            /*set the cost code field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_COSTCODE", 0))) {
                out.EVT_COSTCODE = gdResult.getFieldAsString("EVT_COSTCODE", 0);
                out.EVT_COSTCODE_DESC = getCostCodeDesc(out.EVT_COSTCODE);
            }

            /*set the priority field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_PRIORITY", 0))) {
                out.EVT_PRIORITY = gdResult.getFieldAsString("EVT_PRIORITY", 0);
                out.EVT_PRIORITY_DESC = getPriorityDesc(out.EVT_PRIORITY);
            }

            /*set the Department field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_MRC", 0))) {
                out.EVT_MRC = gdResult.getFieldAsString("EVT_MRC", 0);
                out.EVT_MRC_DESC = getDepartmentDesc(out.EVT_MRC);
            } else {
                out.EVT_PRIORITY = null;
            }

            /*set the Problem Code field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_REQM", 0))) {
                out.EVT_REQM = gdResult.getFieldAsString("EVT_REQM", 0);
                out.EVT_REQM_DESC = getProblemCodeDesc(out.EVT_REQM);
            }

            /*set the standard wo field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_STANDWORK", 0))) {
                out.EVT_STANDWORK = gdResult.getFieldAsString("EVT_STANDWORK", 0);
                out.EVT_STANDWORK_DESC = getStandardWODesc(out.EVT_STANDWORK);
            }

            /*Parent Work order*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_PARENT", 0))) {
                out.EVT_PARENT = gdResult.getFieldAsString("EVT_PARENT", 0);
            }

            /*object criticality */
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_OBJCRITICALITY", 0))) {
                out.EVT_OBJCRITICALITY = gdResult.getFieldAsString("EVT_OBJCRITICALITY", 0);
            }

            /*meter unit of measure*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_METUOM", 0))) {
                out.EVT_METUOM = gdResult.getFieldAsString("EVT_METUOM", 0);
            }

            /*set the Safety field*/
            out.EVT_SAFETY = gdResult.getFieldAsString("EVT_SAFETY", 0);

            /*set the Warranty field*/
            out.EVT_WARRANTY = gdResult.getFieldAsString("EVT_WARRANTY", 0);

            out.EVT_MULTIEQUIP = gdResult.getFieldAsString("EVT_MULTIEQUIP", 0);

            out.EVT_REPLACE_MEC = gdResult.getFieldAsString("EVT_REPLACE_MEC", 0);



            /*set the Status field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_STATUS", 0))) {
                out.EVT_STATUS = gdResult.getFieldAsString("EVT_STATUS", 0);
                out.EVT_UPDATESTATUS = gdResult.getFieldAsString("EVT_UPDATESTATUS", 0);
                out.EVT_RSTATUS = GenericUtility.getRCode("EVST", out.EVT_STATUS);
                out.EVT_STATUS_DESC = GenericUtility.getUCodeDesc("EVST", out.EVT_STATUS);
            }

            /*set the work order type field*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_OBTYPE", 0))) {
                out.EVT_OBTYPE = gdResult.getFieldAsString("EVT_OBTYPE", 0);
            }

            /*set the job type*/
            out.EVT_JOBTYPE = gdResult.getFieldAsString("EVT_JOBTYPE", 0);
            out.EVT_JOBTYPE_DESC = GenericUtility.getUCodeDesc("JBTP", out.EVT_JOBTYPE);

            out.EVT_TYPE = gdResult.getFieldAsString("EVT_TYPE", 0);

            /*set reported date field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_REPORTED", 0))) {
                out.EVT_REPORTED = gdResult.getFieldAsDate("EVT_REPORTED", 0);
            }

            /*set target (scheduled start) date*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_TARGET", 0))) {
                out.EVT_TARGET = gdResult.getFieldAsDate("EVT_TARGET", 0);
            }

            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_DUE", 0))) {
                out.EVT_DUE = gdResult.getFieldAsDate("EVT_DUE", 0);
            }

            /*origin field*/
            out.EVT_ORIGIN = gdResult.getFieldAsString("EVT_ORIGIN", 0);

            /*person field*/
            out.EVT_PERSON = gdResult.getFieldAsString("EVT_PERSON", 0);

            out.additionalFields.put("DMLTYPE", "N");

            /*set the cause code field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_CAUSE", 0))) {
                out.EVT_CAUSE = gdResult.getFieldAsString("EVT_CAUSE", 0);
                out.EVT_CAUSE_DESC = getCauseCodeDesc(out.EVT_CAUSE);
            }

            /*set the action code field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_ACTION", 0))) {
                out.EVT_ACTION = gdResult.getFieldAsString("EVT_ACTION", 0);
                out.EVT_ACTION_DESC = getActionCodeDesc(out.EVT_ACTION);
            }

            /*set the failure code field to not-null value*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_FAILURE", 0))) {
                out.EVT_FAILURE = gdResult.getFieldAsString("EVT_FAILURE", 0);
                out.EVT_FAILURE_DESC = getFailureCodeDesc(out.EVT_FAILURE);
            }

            /*set the down time field*/
            if (gdResult.getFieldAsNumber("EVT_DOWNTIME", 0) == null) {
                out.EVT_DOWNTIME = null;
            } else {
                out.EVT_DOWNTIME = gdResult.getFieldAsNumber("EVT_DOWNTIME", 0);
            }

            if (gdResult.getFieldAsNumber("EVT_DOWNTIMEHRS", 0) == null) {
                out.EVT_DOWNTIMEHRS = null;
            } else {
                out.EVT_DOWNTIMEHRS = gdResult.getFieldAsNumber("EVT_DOWNTIMEHRS", 0);
            }

            /*set the failure usage field*/
            out.EVT_FAILUREUSAGE = gdResult.getFieldAsNumber("EVT_FAILUREUSAGE", 0);

            /*set the interval code field*/
            out.EVT_PPM = gdResult.getFieldAsString("EVT_PPM", 0);

            out.EVT_START = gdResult.getFieldAsDate("EVT_START", 0);
            getStartDate(out);

            /*set the completed field date*/
            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("EVT_COMPLETED", 0))) {
                out.EVT_COMPLETED = gdResult.getFieldAsDate("EVT_COMPLETED", 0);
            }

            out.additionalFields.put("HAS_ACTIVITIES", hasActivities(out).toString());

            out.additionalFields.put("HAS_CHECKLISTITEMS_UPDATED", hasUpdatedChecklists(out).toString());

            out.additionalFields.put("ACT_HAS_TRANS", hasTransaction(out).toString());

            BaseSecurityService lbss = new BaseSecurityService(evtCode);
            String s = lbss.getDeptSecurity();
            if (s.compareTo("+") == 0) {
                out.additionalFields.put("HAS_DEPARTMENT_SECURITY", "true");
            } else if (s.compareTo("-") == 0) {
                out.additionalFields.put("HAS_DEPARTMENT_SECURITY", "false");
            }
            HashMap<String, String> jauthsecurity = lbss.getJAUTHSecurity();
            if(jauthsecurity !=null) {
                if (jauthsecurity.get("JTA_UPDATE").equals("true")) {
                    out.additionalFields.put("JTAUTH_CAN_UPDATE", "true");
                } else if (jauthsecurity.get("JTA_UPDATE").equals("false")) {
                    out.additionalFields.put("JTAUTH_CAN_UPDATE", "false");
                }
                if (jauthsecurity.get("JTA_DELETE").equals("true")) {
                    out.additionalFields.put("JTAUTH_CAN_DELETE", "true");
                } else if (jauthsecurity.get("JTA_DELETE").equals("false")) {
                    out.additionalFields.put("JTAUTH_CAN_DELETE", "false");
                }
            }

            if(lbss.getIsCompletedSecurity()) {
                out.additionalFields.put("IS_COMPLETED", "true");
            }else{
                out.additionalFields.put("IS_COMPLETED", "false");
            }

            if (lbss.getWorkOrderHasChildEquipment()) {
                query = "select count(*) As Counter from R5EVENTS where evt_parent =" + lDbManager.sqlSafe(evtCode) + " and evt_object = " + lDbManager.sqlSafe(gdResult.getFieldAsString("EVT_OBJECT", 0));
                GridData result = lDbManager.getData(query);
                if (result.fieldValues.size() > 0 && Double.parseDouble(result.getFieldAsString("Counter", 0)) != 0) {
                    out.additionalFields.put("EQUIP_IN_MEC_WO", "true");
                }
            } else {
                out.additionalFields.put("EQUIP_IN_MEC_WO", "false");
            }

            out.EVT_CONFIRMDELETE = gdResult.getFieldAsString("EVT_CONFIRMDELETE", 0);

            out = getUDFFields(out,gdResult);

            out = getChildRecords(out);

        }

        String que_id = (String) params.getFields().get("QUEID");

        if (!GenericUtility.isStringBlank(que_id)) {
            out = getEventsErec(evtCode, que_id, out);
            out.EVT_CONFIRMCHECKLIST = "confirmed";
        }

        /*Set geo location data*/
        if (gdResult.getFieldAsNumber("EVT_LATITUDE", 0) == null) {
            out.EVT_LATITUDE = null;
        } else {
            out.EVT_LATITUDE = gdResult.getFieldAsNumber("EVT_LATITUDE", 0);
        }

        if (gdResult.getFieldAsNumber("EVT_LONGITUDE", 0) == null) {
            out.EVT_LONGITUDE = null;
        } else {
            out.EVT_LONGITUDE = gdResult.getFieldAsNumber("EVT_LONGITUDE", 0);
        }

        CustomFieldService cfs = new CustomFieldService();
        out.EVT_CUSTOMFIELDS = cfs.getCFDDefinationForEntity(CustomFields.CFDEntityType.CFDEntityTypeWorkOrder,out);

        ArrayList<Object> resultKey = new ArrayList<>();
        resultKey.add(out);

        return resultKey;
    }

    private R5EVENTS getUDFFields(R5EVENTS modelObj, GridData gdResult) {

        /*Run through every column of the result set*/
        for (int i = 0; i < gdResult.fieldName.length; i++) {

            String fieldName = gdResult.fieldName[i];

            if (fieldName.contains("EVT_UDFCHAR") || fieldName.contains("EVT_UDFNUM") || fieldName.contains("EVT_UDFDATE") || fieldName.contains("EVT_UDFCHKBOX") || fieldName.contains("EVT_UDFNOTE")) {

                String fieldname = fieldName.replace("EVT_", "");
                Object value;

                if (fieldName.contains("UDFDATE")) {
                    if (!GenericUtility.isStringBlank(gdResult.getFieldAsString(fieldName, 0))) {
                        value = gdResult.getFieldAsDate(fieldName, 0);
                        modelObj.additionalFields.put(fieldname, value);
                    }
                } else {
                    if (!GenericUtility.isStringBlank(gdResult.getFieldAsString(fieldName, 0))) {
                        value = gdResult.getFieldAsString(fieldName, 0);
                        modelObj.additionalFields.put(fieldname, value);
                    } else {
                        modelObj.additionalFields.put(fieldname, null);
                    }
                }
            }
        }

        return modelObj;
    }

    private R5EVENTS getChildRecords(R5EVENTS modelObj) {

        ActivitiesService activitiesService = new ActivitiesService();

        DBManager lDbManager = new DBManager();
        String query = String.format("SELECT CAST(ACT_ACT AS VARCHAR(30)) AS ACTIVITY FROM R5ACTIVITIES WHERE ACT_EVENT = %s", lDbManager.sqlSafe(modelObj.EVT_CODE));
        GridData results = lDbManager.getData(query);

        if (results.fieldValues.size() > 0) {

            /*Run through the for loop*/
            ArrayList<Object> activityRecords = new ArrayList<>(results.fieldValues.size());

            for (int i = 0; i < results.fieldValues.size(); ++i) {

                String activityCode = results.getFieldAsString("ACTIVITY", i);

                if (!GenericUtility.isStringBlank(activityCode)) {

                    QueryArgs actArgs = new QueryArgs();
                    actArgs.parameters = new QueryParameters();
                    actArgs.parameters.addField("JOBNUM", modelObj.EVT_CODE);
                    actArgs.parameters.addField("ORGANIZATIONCODE", loginOrg);
                    actArgs.parameters.addField("ACTIVITYCODE", activityCode);
                    actArgs.requestType = QueryRequestType.QueryRequestTypeGetModel;
                    actArgs.requestName = "GetActivity";

                    ArrayList<Object> activityModel = activitiesService.runRequest(actArgs);

                    if (activityModel.size() > 0) {
                        activityRecords.add(activityModel);
                    }
                }
            }
            modelObj.additionalFields.put("ACTIVITIES", activityRecords);
        }

        CommentsService commentService = new CommentsService();
        QueryArgs commArgs = new QueryArgs();
        commArgs.parameters = new QueryParameters();
        commArgs.parameters.addField("ADD_ENTITY", GenericUtility.getEntity("EVNT"));
        commArgs.parameters.addField("ADD_TYPE", "*");
        commArgs.parameters.addField("ADD_CODE", modelObj.EVT_CODE);
        commArgs.requestType = QueryRequestType.QueryRequestTypeGetModel;
        commArgs.requestName = "GetComment";

        ArrayList<Object> commentRecords = commentService.runRequest(commArgs);

        /*Select the comment records*/

        if (commentRecords.size() > 0) {

            ArrayList<Object> commentTemp = new ArrayList<>();
            for (int i = 0; i < commentRecords.size(); ++i) {
                ArrayList<Object> commentItem = new ArrayList<>();
                commentItem.add(commentRecords.get(i));
                commentTemp.add(commentItem);
            }
            modelObj.additionalFields.put("COMMENTS", commentTemp);
        }

        return modelObj;
    }

    private void addChildRecordsBack(R5EVENTS modelObj) {
        DBManager lDbManager = new DBManager();

        ArrayList activitiesArr = (ArrayList) modelObj.additionalFields.get("ACTIVITIES");

        if(activitiesArr!=null) {
            if (activitiesArr.size() > 0) {

                ActivitiesService activitiesService = new ActivitiesService();

                activitiesService.rollBackRecord = true;

                for (int i = 0; i < activitiesArr.size(); i++) {

                    ArrayList<Object> items = (ArrayList) activitiesArr.get(i);

                    R5ACTIVITIES activityModel = (R5ACTIVITIES) items.get(0);

                    String query = String.format("SELECT CAST(ACT_ACT AS VARCHAR(30)) AS ACTIVITY FROM R5ACTIVITIES WHERE ACT_EVENT = %s AND ACT_ACT = %s", lDbManager.sqlSafe(String.valueOf(activityModel.ACT_EVENT)), lDbManager.sqlSafe(String.valueOf(activityModel.ACT_ACT)));
                    GridData results = lDbManager.getData(query);
                    if (results.fieldValues.size() == 0) {
                        QueryArgs actArgs = new QueryArgs();
                        actArgs.requestType = QueryRequestType.QueryRequestTypeAdd;
                        actArgs.model = activityModel;
                        activitiesService.runRequest(actArgs);
                    }
                }
            } else if (activitiesArr.size() == 0) {
                String deleteActivity = String.format("DELETE FROM R5ACTIVITIES WHERE ACT_EVENT = %s AND DMLTYPE = 'N'", lDbManager.sqlSafe(modelObj.EVT_CODE));
                lDbManager.executeNonQuery(deleteActivity);
            }
        }

        ArrayList commentArr = (ArrayList) modelObj.additionalFields.get("COMMENTS");

        if(commentArr!=null) {
            if (commentArr.size() > 0) {
                CommentsService commentsService = new CommentsService();
                commentsService.rollBackRecord = true;
                for (int i = 0; i < commentArr.size(); i++) {

                    ArrayList<Object> items = (ArrayList) commentArr.get(i);
                    R5ADDETAILS commentModel = (R5ADDETAILS) items.get(0);
                    String query = String.format("SELECT ADD_CODE FROM R5ADDETAILS WHERE ADD_CODE = %s AND ADD_LINE = %s", lDbManager.sqlSafe(String.valueOf(commentModel.ADD_CODE)), lDbManager.sqlSafe(String.valueOf(commentModel.ADD_LINE)));
                    GridData results = lDbManager.getData(query);
                    if (results.fieldValues.size() == 0) {
                        QueryArgs commArgs = new QueryArgs();
                        commArgs.requestType = QueryRequestType.QueryRequestTypeAdd;
                        commArgs.model = commentModel;
                        commentsService.runRequest(commArgs);
                    }


                }
            } else if (commentArr.size() == 0) {
                String deleteActivity = String.format("DELETE FROM R5ADDETAILS WHERE ADD_CODE = %s AND DMLTYPE = 'N'", lDbManager.sqlSafe(modelObj.EVT_CODE));
                lDbManager.executeNonQuery(deleteActivity);
            }

        }
    }

    private String updateUDFFields(String queryStr , R5EVENTS modelObj,String operation) {

        boolean udfflag = false;
        DBManager lDbManager = new DBManager();

        String udfString = queryStr;
        if (operation.compareTo("add") == 0) {
            queryStr = String.format("Update R5EVENTS set EVT_CODE=%s", lDbManager.sqlSafe(modelObj.EVT_CODE));
            udfString = queryStr;
        }

        for (Map.Entry<String, Object> entry : modelObj.additionalFields.entrySet()) {
            String field = entry.getKey();

            if (field.contains("UDFCHAR") || field.contains("UDFNUM") || field.contains("UDFDATE") || field.contains("UDFCHKBOX") || field.contains("UDFNOTE")) {

                udfflag = true;

                if (modelObj.additionalFields.get(field) == null) {
                    udfString = String.format("%s,EVT_%s=NULL", udfString, field);
                    continue;
                }
                if (modelObj.additionalFields.containsKey(field)) {
                    if (field.contains("UDFNUM")) {
                        udfString = udfString + "," + "EVT_" + field + "=" + entry.getValue().toString();
                    } else if (field.contains("UDFDATE")) {
                        Date date = (Date) modelObj.additionalFields.get(field);
                        String tmp = GenericUtility.date_SimpleFormat(date);
                        udfString = String.format("%s,EVT_%s=%s", udfString, field, "'" + tmp + "'");
                    } else if (!GenericUtility.isStringBlank((String) modelObj.additionalFields.get(field))) {
                        if ((((String) modelObj.additionalFields.get(field)).contains("'"))) {
                            udfString = String.format("%s,EVT_%s=%s", udfString, field, lDbManager.sqlSafe((String) modelObj.additionalFields.get(field)));
                        } else {
                            udfString = String.format("%s,EVT_%s=%s", udfString, field, lDbManager.sqlSafe((String) modelObj.additionalFields.get(field)));
                        }
                    } else {
                        udfString = String.format("%s,EVT_%s='%s'", udfString, field, (String) modelObj.additionalFields.get(field));
                    }
                }
            }
        }

        if(operation.compareTo("add") == 0 && udfflag==false){
            udfString = null;
        }


        return udfString;
    }

    private Boolean addEventsErec(R5EVENTS param, int queueid) {

        Object[] addObj = new Object[35];

        String target = GenericUtility.date_SimpleFormat(param.EVT_TARGET);
        String due = GenericUtility.date_SimpleFormat(param.EVT_DUE);
        String reported = GenericUtility.date_SimpleFormat(param.EVT_REPORTED);
        String externalDate = GenericUtility.date_SimpleFormat(param.EVT_EXTERNALDATE);

        DBManager lDbManager = new DBManager();
        lDbManager.bypassAudit = true;

        addObj[0] = lDbManager.sqlSafe(param.EVT_CODE);
        addObj[1] = lDbManager.sqlSafe(param.EVT_DESC);
        addObj[2] = lDbManager.sqlSafe(param.EVT_ORG);
        addObj[3] = lDbManager.sqlSafe(param.EVT_OBJECT);
        addObj[4] = lDbManager.sqlSafe(param.EVT_OBJECT_ORG);
        addObj[5] = lDbManager.sqlSafe(param.EVT_JOBTYPE);
        addObj[6] = lDbManager.sqlSafe(param.EVT_MRC);
        addObj[7] = lDbManager.sqlSafe(param.EVT_STATUS);
        addObj[8] = lDbManager.sqlSafe(param.EVT_RSTATUS);
        addObj[9] = lDbManager.sqlSafe(param.EVT_SAFETY);
        addObj[10] = lDbManager.sqlSafe(param.EVT_WARRANTY);
        addObj[11] = lDbManager.sqlSafe(param.EVT_LOCATION);
        addObj[12] = lDbManager.sqlSafe(param.EVT_LOCATION_ORG);
        addObj[13] = lDbManager.sqlSafe(param.EVT_CLASS);
        addObj[14] = lDbManager.sqlSafe(param.EVT_CLASS_ORG);
        addObj[15] = lDbManager.sqlSafe(param.EVT_COSTCODE);
        addObj[16] = lDbManager.sqlSafe(param.EVT_STANDWORK);
        addObj[17] = lDbManager.sqlSafe(param.EVT_PRIORITY);
        addObj[18] = lDbManager.sqlSafe(param.EVT_FAILURE);
        addObj[19] = lDbManager.sqlSafe(param.EVT_PARENT);
        addObj[20] = lDbManager.sqlSafe(param.EVT_OBJCRITICALITY);
        addObj[21] = lDbManager.sqlSafe(param.EVT_METUOM);
        addObj[22] = lDbManager.sqlSafe(param.EVT_PERSON);
        addObj[23] = lDbManager.sqlSafe(target);
        addObj[24] = lDbManager.sqlSafe(due);
        addObj[25] = lDbManager.sqlSafe(reported);
        addObj[26] = lDbManager.sqlSafe(param.EVT_REQM);
        addObj[27] = lDbManager.sqlSafe(param.EVT_CREATEDBY);
        addObj[28] = queueid;
        addObj[29] = lDbManager.sqlSafe(param.EVT_ESUSER);
        addObj[30] = lDbManager.sqlSafe(param.EVT_ESPASSWORD);
        addObj[31] = lDbManager.sqlSafe(param.EVT_ESTYPE);
        addObj[32] = lDbManager.sqlSafe(param.EVT_ESCERTNUM);
        addObj[33] = lDbManager.sqlSafe(param.EVT_ESCERTTYPE);
        addObj[34] = lDbManager.sqlSafe(externalDate);
        String addString = String.format("Insert into R5EVENTS_EREC (EVT_CODE,EVT_DESC,EVT_ORG,EVT_OBJECT,EVT_OBJECT_ORG,EVT_JOBTYPE,EVT_MRC,EVT_STATUS,EVT_RSTATUS, " +
                        "EVT_SAFETY,EVT_WARRANTY,EVT_LOCATION,EVT_LOCATION_ORG,EVT_CLASS,EVT_CLASS_ORG,EVT_COSTCODE,EVT_STANDWORK," +
                        "EVT_PRIORITY,EVT_FAILURE,EVT_PARENT,EVT_OBJCRITICALITY,EVT_METUOM," +
                        "EVT_PERSON,EVT_TARGET,EVT_DUE,EVT_REPORTED," +
                        "EVT_REQM,EVT_CREATEDBY, EVT_QUEUEID, EVT_ESUSER,EVT_ESPASSWORD, EVT_ESTYPE, EVT_ESCERTNUM, EVT_ESCERTTYPE, EVT_EXTERNALDATE) " +
                        "VALUES(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d, %s, %s, %s, %s, %s, %s)",
                addObj);
        lDbManager.executeNonQuery(addString);

        return true;
    }

    private void updateEventsErec(R5EVENTS param, int evtRecordQueueId) {
        Object[] addObj = new Object[10];

        DBManager lDbManager = new DBManager();
        lDbManager.bypassAudit = true;
        String externalDate = GenericUtility.date_SimpleFormat(param.EVT_EXTERNALDATE);

        addObj[0] = lDbManager.sqlSafe(param.EVT_ESUSER);
        addObj[1] = lDbManager.sqlSafe(param.EVT_ESPASSWORD);
        addObj[2] = lDbManager.sqlSafe(param.EVT_ESTYPE);
        addObj[3] = lDbManager.sqlSafe(param.EVT_ESCERTNUM);
        addObj[4] = lDbManager.sqlSafe(param.EVT_ESCERTTYPE);
        addObj[5] = lDbManager.sqlSafe(externalDate);
        addObj[6] = lDbManager.sqlSafe(param.EVT_JOBTYPE);
        addObj[7] = lDbManager.sqlSafe(param.EVT_STATUS);
        addObj[8] = lDbManager.sqlSafe(param.EVT_RSTATUS);
        addObj[9] = evtRecordQueueId;
        String updateString = String.format("update R5EVENTS_EREC set EVT_ESUSER=%s, EVT_ESPASSWORD=%s, EVT_ESTYPE=%s, EVT_ESCERTNUM=%s, EVT_ESCERTTYPE=%s, EVT_EXTERNALDATE=%s," +
                "EVT_JOBTYPE=%s, EVT_STATUS=%s, EVT_RSTATUS=%s  where EVT_QUEUEID=%d", addObj);
        lDbManager.executeNonQuery(updateString);
    }

    private int getEvtQueueID() {
        int evtQueueID = 0;
        DBManager lDbManager = new DBManager();
        String id_query = "SELECT MAX(QUE_ID) as MaxQueueID FROM R5QUEUE";
        GridData rs = lDbManager.getData(id_query);
        if (rs.fieldValues.size() > 0) {
            String id = rs.getFieldAsString("MaxQueueID", 0);
            if (!GenericUtility.isStringBlank(id)) {
                evtQueueID = Integer.parseInt(id);
            }
        }
        return evtQueueID;
    }

    private void deleteEventInEREC(String evtCode) {
        DBManager lDbManager = new DBManager();
        String deleteEventErecRec = "DELETE FROM R5EVENTS_EREC WHERE EVT_CODE = " + lDbManager.sqlSafe(evtCode) + " AND EVT_QUEUEID = (SELECT MAX(EVT_QUEUEID) FROM R5EVENTS_EREC WHERE EVT_CODE = " + lDbManager.sqlSafe(evtCode) + ")";
        lDbManager.bypassAudit = true;
        lDbManager.executeNonQuery(deleteEventErecRec);
    }

    private int getEvtErecQueueID(R5EVENTS param) {
        int evtRecordQueueId = 0;
        DBManager lDbManager = new DBManager();
        String query = String.format("SELECT MAX(EVT_QUEUEID) as MaxQueueID FROM R5EVENTS_EREC where EVT_CODE=%s and EVT_STATUS = %s", lDbManager.sqlSafe(param.EVT_CODE), lDbManager.sqlSafe(param.EVT_STATUS));
        GridData rs = lDbManager.getData(query);
        if (rs.fieldValues.size() > 0) {
            String id = rs.getFieldAsString("MaxQueueID", 0);
            if (!GenericUtility.isStringBlank(id)) {
                evtRecordQueueId = Integer.parseInt(id);
            }
        }
        return evtRecordQueueId;
    }

    private R5EVENTS getEventsErec(String evtCode, String evtQueueID, R5EVENTS param) {

        DBManager lDbManager = new DBManager();
        String query = String.format("select EVT_STATUS, EVT_ESUSER,EVT_ESPASSWORD,EVT_ESTYPE,EVT_ESCERTNUM, EVT_ESCERTTYPE, EVT_EXTERNALDATE, EVT_JOBTYPE from R5events_erec e where e.evt_queueid=%s and e.evt_code=%s", lDbManager.sqlSafe(evtQueueID), lDbManager.sqlSafe(evtCode));
        GridData rs = lDbManager.getData(query);

        if (rs.fieldValues.size() > 0) {
            if (GenericUtility.isStringBlank(rs.getFieldAsString("EVT_STATUS", 0))) {
                param.EVT_STATUS = null;
            } else {
                param.EVT_STATUS = rs.getFieldAsString("EVT_STATUS", 0);
                param.EVT_UPDATESTATUS = String.format("%s", param.EVT_STATUS);
                param.EVT_RSTATUS = GenericUtility.getRCode("EVST", param.EVT_STATUS);
                param.EVT_STATUS_DESC = GenericUtility.getUCodeDesc("EVST", param.EVT_STATUS);
            }

            if (GenericUtility.isStringBlank(rs.getFieldAsString("EVT_JOBTYPE", 0))) {
                param.EVT_JOBTYPE = null;
            } else {
                param.EVT_JOBTYPE = rs.getFieldAsString("EVT_JOBTYPE", 0);
            }

            if (GenericUtility.isStringBlank(rs.getFieldAsString("EVT_ESUSER", 0))) {
                param.EVT_ESUSER = null;
            } else {
                param.EVT_ESUSER = rs.getFieldAsString("EVT_ESUSER", 0);
            }

            if (GenericUtility.isStringBlank(rs.getFieldAsString("EVT_ESPASSWORD", 0))) {
                param.EVT_ESPASSWORD = null;
            } else {
                param.EVT_ESPASSWORD = rs.getFieldAsString("EVT_ESPASSWORD", 0);
            }

            if (GenericUtility.isStringBlank(rs.getFieldAsString("EVT_ESTYPE", 0))) {
                param.EVT_ESTYPE = null;
            } else {
                param.EVT_ESTYPE = rs.getFieldAsString("EVT_ESTYPE", 0);
            }

            if (GenericUtility.isStringBlank(rs.getFieldAsString("EVT_ESCERTNUM", 0))) {
                param.EVT_ESCERTNUM = null;
            } else {
                param.EVT_ESCERTNUM = rs.getFieldAsString("EVT_ESCERTNUM", 0);
            }

            if (GenericUtility.isStringBlank(rs.getFieldAsString("EVT_ESCERTTYPE", 0))) {
                param.EVT_ESCERTTYPE = null;
            } else {
                param.EVT_ESCERTTYPE = rs.getFieldAsString("EVT_ESCERTTYPE", 0);
            }

            param.EVT_EXTERNALDATE = rs.getFieldAsDate("EVT_EXTERNALDATE", 0);
        }

        return param;

    }

    private void standWorkAddCopy(R5EVENTS inParam) {

        Object[] inParms = new Object[4];
        DBManager ldbm = new DBManager();

        /*Deleting existing activities*/
        Object[] value1 = {null};
        value1[0] = ldbm.sqlSafe(inParam.EVT_CODE);

        String deleteString = String.format("Delete from R5ACTIVITIES where ACT_EVENT=%s", value1);
        ldbm.executeNonQuery(deleteString);

        /*Copy all comments from Standard Work Order*/
        inParms[0] = ldbm.sqlSafe(inParam.EVT_CODE);
        inParms[1] = ldbm.sqlSafe("EN");
        inParms[2] = userTag;
        inParms[3] = ldbm.sqlSafe(inParam.EVT_STANDWORK);

        String insertString = String.format("Insert into R5ADDETAILS(ADD_RENTITY,ADD_ENTITY,ADD_RTYPE,ADD_TYPE,ADD_CODE,ADD_LINE,ADD_TEXT,DMLTYPE,ADD_LANG,ADD_USERTAG, ADD_USER) " +
                "Select 'EVNT','EVNT','*','*', %s,c.ADD_LINE,c.ADD_TEXT,'N',%s, %d, c.ADD_USER from R5ADDETAILS c where c.ADD_CODE= %s and c.ADD_RENTITY='STWO' ", inParms);
        ldbm.executeNonQuery(insertString);

        error = null;

        GridData gdResult;

        String formatString = "SELECT date(%s,(WAC_START-1) || ' day') as startdate, WAC_ACT as activity " +
                " from R5STANDWACTS where WAC_STANDWORK=%s";
        String qry = String.format(formatString, ldbm.sqlSafe(GenericUtility.date_SimpleFormat(inParam.EVT_TARGET != null ? inParam.EVT_TARGET : GenericUtility.currentOrgDate())), ldbm.sqlSafe(inParam.EVT_STANDWORK));
        gdResult = new GridData();
        gdResult = ldbm.getData(String.format("%s", qry));

        if (gdResult.fieldValues.size() > 0) {

            /*Run through the for loop overall result set*/
            String targetDate = "";

            for (int i = 0; i < gdResult.fieldValues.size(); ++i) {

                Date TargetDate = gdResult.getFieldAsDate("startdate", i);
                String activity = gdResult.getFieldAsString("activity", i);

                if (TargetDate != null) {

                    targetDate = GenericUtility.date_SimpleFormat(TargetDate);
                }

                formatString = "Insert into R5ACTIVITIES(ACT_EVENT, ACT_ACT, ACT_TRADE, ACT_TASK, ACT_START, ACT_DURATION, ACT_EST, ACT_PERSONS, ACT_PERRESP, ACT_MATLIST, ACT_USERTAG, DMLTYPE, ACT_MATLREV, ACT_TASKREV, " +
                        "ACT_DEFERMAINTENANCE, ACT_COMPLETED,ACT_HIRE)" +
                        " Select %s, WAC_ACT, WAC_TRADE, WAC_TASK, %s, WAC_DURATION, WAC_EST, WAC_PERSONS,%s, WAC_MATLIST,%d,'N',0,0, '-','-','-'" +
                        " from R5STANDWACTS where WAC_STANDWORK=%s and WAC_ACT=%s";

                insertString = String.format(formatString, ldbm.sqlSafe(inParam.EVT_CODE), ldbm.sqlSafe(targetDate), ldbm.sqlSafe(inParam.EVT_PERSON),
                        userTag, ldbm.sqlSafe(inParam.EVT_STANDWORK), activity);
                ldbm.executeNonQuery(insertString);
            }
        }
         /*Get all the comments with EntityType="STWO" and copy them into workorder comments table*/
        insertString = String.format("Insert into R5ADDETAILS(ADD_RENTITY,ADD_ENTITY,ADD_RTYPE,ADD_TYPE,ADD_CODE,ADD_LINE,ADD_TEXT,DMLTYPE,ADD_LANG,ADD_USERTAG) " +
                "Select 'EVNT','EVNT','*','*', %s || '#' || cast(s.WAC_ACT as varchar(30)),1,c.ADD_TEXT,'N',%s,%d from R5ADDETAILS c " +
                "INNER JOIN R5STANDWACTS s ON c.ADD_CODE=%s || '#' || cast(s.WAC_ACT as varchar(30)) where s.WAC_STANDWORK=%s and c.ADD_RENTITY='STWO'", ldbm.sqlSafe(inParam.EVT_CODE), ldbm.sqlSafe("EN"), userTag,
                ldbm.sqlSafe(inParam.EVT_STANDWORK), ldbm.sqlSafe(inParam.EVT_STANDWORK));
        ldbm.executeNonQuery(insertString);

    }

    private ServiceError standWorkUpdate(R5EVENTS inParam) {

        Object[] value = {null};

        DBManager lDbManager = new DBManager();

        value[0] = lDbManager.sqlSafe(inParam.EVT_CODE);
        GridData gdResult = lDbManager.getData(String.format("select count(*) As Counter from R5BOOKEDHOURS where BOO_EVENT=%s",value));
        if (gdResult.fieldValues.size() > 0 && (Double) gdResult.getFieldAsNumber("Counter", 0) != 0) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("The standard work order cannot be modified or cleared because information has been added to additional tabs on the work order."));
            return error;
        }
        gdResult = lDbManager.getData(String.format("select count(*) as Counter from R5TRANSACTIONS where TRA_EVENT=%s", lDbManager.sqlSafe(inParam.EVT_CODE)));
        if (gdResult.fieldValues.size() > 0 && (Double) gdResult.getFieldAsNumber("Counter", 0) != 0) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("The standard work order cannot be modified or cleared because information has been added to additional tabs on the work order."));
            return error;
        }
        gdResult = lDbManager.getData(String.format("select count(*) as Counter from R5MISCCOSTS where MIS_EVENT=%s", lDbManager.sqlSafe(inParam.EVT_CODE)));
        if (gdResult.fieldValues.size() > 0 && (Double) gdResult.getFieldAsNumber("Counter", 0) != 0) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("The standard work order cannot be modified or cleared because information has been added to additional tabs on the work order."));
            return error;
        }
        return null;
    }

    private void standWorkDelete(R5EVENTS inParam) {

        Object[] value = {null};
        Object[] value1 = {null};
        Object[] value2 = {null};
        DBManager lDbManager = new DBManager();

        /*Delete all the pre-existing activities*/
        value2[0] = lDbManager.sqlSafe(inParam.EVT_CODE);
        lDbManager.executeNonQuery(String.format("Delete from r5activities where ACT_EVENT=%s and DMLTYPE='N'", value2));
        /*Delete the pre-existing comments*/
        value1[0] = lDbManager.sqlSafe(inParam.EVT_CODE);

        lDbManager.executeNonQuery(String.format("Delete from r5addetails where ADD_CODE=%s and DMLTYPE='N'", value1));
        /*Delete the comments copied for the activities (ADD_CODE = WO#activity)*/
        value[0] = lDbManager.sqlSafe(inParam.EVT_CODE + "#%");
        lDbManager.executeNonQuery(String.format("Delete from r5addetails where ADD_CODE LIKE %s and DMLTYPE='N'", value));
    }

    public Boolean cleanUpWorkOrders() {

        Boolean verifyFlag = false;

        //Query local work orders not listed in R5EVENTSDEL
        DBManager lDbManager = new DBManager();
        String query = "SELECT EVT_CODE, DMLTYPE FROM R5EVENTS WHERE EVT_CODE NOT IN (SELECT EVT_CODE from R5EVENTSDEL)";
        GridData rsMods = lDbManager.getData(query);

        R5EVENTS inparam = new R5EVENTS();

        if (rsMods.fieldValues.size() > 0) {
            /*Delete every work order that was not added locally*/
            for (int i = 0; i < rsMods.fieldValues.size(); ++i) {
                inparam.EVT_CODE = rsMods.getFieldAsString("EVT_CODE", i);
                String dmltype = rsMods.getFieldAsString("DMLTYPE", i);

                if (dmltype.compareTo("A") != 0) {
                    inparam.isCloseWorkOrder = false;
                    deleteWorkOrder(inparam);
                }
            }
        }
        return verifyFlag;

    }

    private Boolean closingComments(String closingComments, String workOrd) {

        if (!GenericUtility.isStringBlank(closingComments)) {
            DBManager lDbManager = new DBManager();

            String addLineIncr = GenericUtility.getINCRLINO("INCRLINO");
            String adddate = GenericUtility.getDt_Str(GenericUtility.currentOrgDate());

            /*Fetching highest line number in comments and incrementing it*/
            String commentLine = String.format("SELECT MAX(ADD_LINE) as MaxAddLine from R5ADDETAILS where add_code=%s", lDbManager.sqlSafe(workOrd));
            GridData gdResult = lDbManager.getData(commentLine);

            int addLine = 0;
            if (gdResult.fieldValues.size() > 0) {
                addLine = !GenericUtility.isStringBlank(gdResult.getFieldAsString("MaxAddLine", 0)) ?
                        (gdResult.getFieldAsNumber("MaxAddLine", 0)).intValue() : 0;

            }

            addLine = addLine + Integer.parseInt(addLineIncr);

            String addType = "";
            commentLine = "SELECT UCO_CODE FROM R5UCODES WHERE UCO_RCODE = 'EVNT' AND UCO_RENTITY = 'ENTP'";
            gdResult = lDbManager.getData(commentLine);
            if (gdResult.fieldValues.size() > 0) {
                addType = gdResult.getFieldAsString("UCO_CODE", 0);
            } else {
                addType = "EVNT";
            }
            /*Inserting comment*/
            String addComments = String.format("Insert into R5ADDETAILS(ADD_RENTITY,ADD_ENTITY,ADD_RTYPE,ADD_TYPE,ADD_CODE,ADD_LINE,ADD_TEXT,DMLTYPE,ADD_LANG,ADD_USER,ADD_USERTAG,ADD_CREATED) " +
                            "values ('EVNT',%s,'*','+',%s,%d,%s,'A',%s,%s,%d,%s)", lDbManager.sqlSafe(addType), lDbManager.sqlSafe(workOrd), addLine,
                    lDbManager.sqlSafe(closingComments), lDbManager.sqlSafe("EN"), lDbManager.sqlSafe(loginUser), userTag, lDbManager.sqlSafe(adddate));
            lDbManager.executeNonQuery(addComments);
        }

        return false;
    }

    private String getOrganizationDesc(String orgCode) {

        DBManager lDbManager = new DBManager();
        String selectOrg = "select ORG_DESC from R5ORGANIZATION e where ORG_CODE=" + lDbManager.sqlSafe(orgCode);
        GridData gdResult = lDbManager.getData(selectOrg);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("ORG_DESC", 0);
        } else
            return null;
    }

    private void getEquipmentDesc(R5EVENTS evtParams) {

        DBManager lDbManager = new DBManager();
        String formatString = "select OBJ_DESC, OBJ_SYSLEVEL, OBJ_CLASS, OBJ_CLASS_ORG, OBJ_CATEGORY from R5OBJECTS e where obj_code=%s and obj_org=%s";
        String selectObj = String.format(formatString, lDbManager.sqlSafe(evtParams.EVT_OBJECT), lDbManager.sqlSafe(evtParams.EVT_OBJECT_ORG));
        GridData gdResult = lDbManager.getData(selectObj);

        if (gdResult.fieldValues.size() > 0) {
            evtParams.EVT_OBJECT_DESC = gdResult.getFieldAsString("OBJ_DESC", 0);
            evtParams.OBJ_CLASS = gdResult.getFieldAsString("OBJ_CLASS", 0);
            evtParams.OBJ_CLASS_ORG = gdResult.getFieldAsString("OBJ_CLASS_ORG", 0);
            evtParams.OBJ_CATEGORY = gdResult.getFieldAsString("OBJ_CATEGORY", 0);
        }
    }

    private String getDepartmentDesc(String dept) {
        DBManager lDbManager = new DBManager();
        String selectDept = "select MRC_DESC from R5MRCS where MRC_CODE=" + lDbManager.sqlSafe(dept);
        GridData gdResult = lDbManager.getData(selectDept);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("MRC_DESC", 0);
        } else {
            return null;
        }

    }

    private String getLocationDesc(String location, String org) {

        DBManager lDbManager = new DBManager();

        String selectDept = "Select OBJ_DESC from R5OBJECTS where OBJ_CODE=" + lDbManager.sqlSafe(location) + " and OBJ_ORG=" + lDbManager.sqlSafe(org);
        GridData gdResult = lDbManager.getData(selectDept);
        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("OBJ_DESC", 0);
        } else {
            return null;
        }

    }

    private String getClassDesc(String cls, String org) {

        DBManager lDbManager = new DBManager();

        String selectDept = "Select CLS_DESC from R5CLASSES where CLS_CODE=" + lDbManager.sqlSafe(cls) + " and CLS_ORG=" + lDbManager.sqlSafe(org);
        GridData gdResult = lDbManager.getData(selectDept);
        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("CLS_DESC", 0);
        } else {
            return null;
        }

    }

    private String getCostCodeDesc(String costCode) {

        DBManager lDbManager = new DBManager();
        String selectCode = "Select CST_DESC from R5COSTCODES where CST_CODE=" + lDbManager.sqlSafe(costCode);
        GridData gdResult = lDbManager.getData(selectCode);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("CST_DESC", 0);
        } else {
            return null;
        }

    }

    private String getPriorityDesc(String priority) {

        DBManager lDbManager = new DBManager();
        String selectCode = "Select UCO_DESC from R5UCODES where UCO_CODE=" + lDbManager.sqlSafe(priority) + " and UCO_RENTITY='JBPR'";
        GridData gdResult = lDbManager.getData(selectCode);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("UCO_DESC", 0);
        } else {
            return null;
        }

    }

    private String getProblemCodeDesc(String reqm) {

        DBManager lDbManager = new DBManager();
        String selectCode = "Select RQM_DESC from R5REQUIRCODES where RQM_CODE=" + lDbManager.sqlSafe(reqm);
        GridData gdResult = lDbManager.getData(selectCode);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("RQM_DESC", 0);
        } else {
            return null;
        }

    }

    private String getCauseCodeDesc(String causeCode) {

        DBManager lDbManager = new DBManager();
        String selectCode = "Select CAU_DESC from R5CAUSES where CAU_CODE=" + lDbManager.sqlSafe(causeCode);
        GridData gdResult = lDbManager.getData(selectCode);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("CAU_DESC", 0);
        } else {
            return null;
        }

    }

    private String getFailureCodeDesc(String failureCode) {

        DBManager lDbManager = new DBManager();
        String selectCode = "Select FAL_DESC from r5FAILURES where FAL_CODE=" + lDbManager.sqlSafe(failureCode);
        GridData gdResult = lDbManager.getData(selectCode);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("FAL_DESC", 0);
        } else {
            return null;
        }

    }

    private String getActionCodeDesc(String actionCode) {

        DBManager lDbManager = new DBManager();
        String selectCode = "Select ACC_DESC from r5ACTIONCODES where ACC_CODE=" + lDbManager.sqlSafe(actionCode);
        GridData gdResult = lDbManager.getData(selectCode);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("ACC_DESC", 0);
        } else {
            return null;
        }

    }

    private void getStartDate(R5EVENTS evtParams) {

        Object[] field1 = {null};
        DBManager lDbManager = new DBManager();

        field1[0] = lDbManager.sqlSafe(evtParams.EVT_CODE);

        String action = "select BOO_DATE, BOO_ON from R5BOOKEDHOURS where BOO_EVENT=%s and BOO_ON IS NOT NULL ORDER BY BOO_DATE,BOO_ON";
        GridData gdResult = lDbManager.getData(String.format(action, field1));

        if (gdResult.fieldValues.size() == 0) {

        } else {

            int booOn = 0;

            if (!GenericUtility.isStringBlank(gdResult.getFieldAsString("BOO_ON", 0))) {
                booOn = gdResult.getFieldAsNumber("BOO_ON", 0).intValue();
            }

            String tempDate = GenericUtility.date_SimpleFormat1(gdResult.getFieldAsDate("BOO_DATE", 0)) + " " + getTimeInHHMMSS(booOn);
            Date date = null;

            try
            {
                date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(tempDate);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }

            Date startDate = evtParams.EVT_START;

            if (date != null && startDate != null) {

            if(date.compareTo(startDate) < 0)
            {
                evtParams.EVT_START = date;
                }
            else
            {
                evtParams.EVT_START = startDate;
                }

            } else if (date != null && startDate == null) {
                evtParams.EVT_START = date;
            }

        }

    }

    private String getTimeInHHMMSS(int seconds) {

        int hour = seconds / 3600;

        int minute = (seconds - (hour * 3600)) / 60;

        int second = (seconds % 60);

        String suffix = "AM";

        if (hour >= 12) {
            hour = hour - 12;
            suffix = "PM";
        } else if (hour == 0) {
            hour = 12;
        }

        String timeString = String.format("%02d:%02d:%02d %s", hour, minute, second, suffix);
        return timeString;

    }

    private String getStandardWODesc(String standardWOCode) {

        DBManager lDbManager = new DBManager();
        String selectCode = "Select STW_DESC from R5STANDWORKS where STW_CODE=" + lDbManager.sqlSafe(standardWOCode);
        GridData gdResult = lDbManager.getData(selectCode);

        if (gdResult.fieldValues.size() > 0) {
            return gdResult.getFieldAsString("STW_DESC", 0);
        } else {
            return null;
        }

    }

    private String getTableKey(R5EVENTS param) {
        //Primary Keys for the table separated by '^'
        String strEVT_CODE = "EVT_CODE=" + param.EVT_CODE;
        String strEVT_STATUS = "EVT_STATUS=%s";
        String strEVT_RSTATUS = "EVT_RSTATUS=%s";
        String tablekey = String.format(String.format(strEVT_CODE + "^" + strEVT_STATUS, param.EVT_STATUS) + "^" + strEVT_RSTATUS, param.EVT_RSTATUS);
        if (param.isCloseWorkOrder != null && param.isCloseWorkOrder) {
            tablekey = tablekey + "^CLOSEWO=YES";
        }
        return tablekey;
    }

    private String getParamKey(R5EVENTS param) {
        String strJOBNUM = "JOBNUM=%s";
        String strORGCODE = "ORGANIZATIONCODE=%s";
        String paramKey = String.format(String.format(strJOBNUM, param.EVT_CODE) + "^" + strORGCODE, param.EVT_ORG);
        if (param.isCloseWorkOrder != null && param.isCloseWorkOrder) {
            paramKey = paramKey + "^CLOSEWO=YES";
        }
        return paramKey;
    }

    private Boolean isDeleteDmlType(R5EVENTS lParam) {

        Object[] field = {null};
        String dmlType = null;
        DBManager lDbManager = new DBManager();

        field[0] = lDbManager.sqlSafe(lParam.EVT_CODE);
        String str = "select DMLTYPE from R5EVENTS where EVT_CODE=%s";
        GridData gdResult = lDbManager.getData(String.format(str, field));

        if (gdResult.fieldValues.size() > 0) {
            dmlType = gdResult.getFieldAsString("DMLTYPE", 0);
        }

        if (dmlType.compareTo("A") == 0) {
            return true;
        } else {
            return false;
        }
    }

    private String generateTempEvtCode() {

        String evtCode = null;

        DBManager lDbManager = new DBManager();
        String query = "SELECT MAX(EVT_CODE) as WONUM FROM R5EVENTS where evt_code like '**%'";
        GridData result = lDbManager.getData(query);

        if (result.fieldValues.size() > 0) {
            String lastWorkOrder = result.getFieldAsString("WONUM", 0);

            if(!GenericUtility.isStringBlank(lastWorkOrder)) {
                String evtSequence = lastWorkOrder.replace("**", "");
                int woSequence = Integer.parseInt(evtSequence) + 1;
                String str = "**";
                if (woSequence < 1000) {
                    if(woSequence<100){
                        if(woSequence <10){
                            str = str + "000";
                        }else{
                            str = str + "00";
                        }
                        evtCode = str + String.valueOf(woSequence);
                    }else{
                        str = str + "0";
                        evtCode = str + String.valueOf(woSequence);
                    }
                } else {
                    evtCode = str + String.valueOf(woSequence);
                }
            }else{
                evtCode = "**" + "0001" ;
            }
        }
        return evtCode;
    }

    @Override
    public String getParamAndValuesKey(Object model) {
        R5EVENTS params = (R5EVENTS) model;
        return getParamKey(params);
    }

    @Override
    public String getTableParamAndValuesKey(Object model) {
        R5EVENTS params = (R5EVENTS) model;
        return getTableKey(params);
    }

    @Override
    public QueryParameters getWebQueryParameters(Object model) {

        QueryParameters queryParams = new QueryParameters();

        R5EVENTS paramObj = (R5EVENTS) model;
        queryParams.addField("JOBNUM", paramObj.EVT_CODE);
        queryParams.addField("ORGANIZATIONCODE", paramObj.EVT_ORG);

        return queryParams;

    }

    private String getEquipInMECWoRStatus(String evtCode, String object, String org){

        String rstatus = null;

        if(object!=null) {
            qrySQL = String.format("select EVT_RSTATUS from R5EVENTS where EVT_JOBTYPE = 'MEC' AND EVT_CODE = %s AND EVT_OBJECT = %s AND EVT_OBJECT_ORG = %s", dbm.sqlSafe(evtCode), dbm.sqlSafe(object), dbm.sqlSafe(org));
            result = dbm.getData(qrySQL);

            if (result.fieldValues.size() > 0) {
                rstatus = result.getFieldAsString("EVT_RSTATUS", 0);
            }
        }
        result = null;
        return rstatus;
    }

    private String getDMLTYPE(String parent, String object, String org){

        String dmltype = null;

        if(object!=null) {
            qrySQL = String.format("select DMLTYPE from R5EVENTS where EVT_JOBTYPE = 'MEC' AND EVT_PARENT = %s AND EVT_OBJECT = %s AND EVT_OBJECT_ORG = %s", dbm.sqlSafe(parent), dbm.sqlSafe(object), dbm.sqlSafe(org));
            result = dbm.getData(qrySQL);

            if (result.fieldValues.size() > 0) {
                dmltype = result.getFieldAsString("DMLTYPE", 0);
            }
        }
        result = null;
        return dmltype;
    }

    private void addChaildWorkOrder(R5EVENTS lparam)
    {
        String chaildWOCode = null;
        chaildWOCode = generateTempEvtCode(); //Generating  WO# for mec WO

        DBManager lDbManager = new DBManager();

        if (GenericUtility.isStringBlank(lparam.EVT_RSTATUS)) {
            lparam.EVT_RSTATUS = GenericUtility.getRCode("EVST", lparam.EVT_STATUS);
        }

        String addString = String.format("Insert into R5events (EVT_CODE,EVT_DESC,EVT_ORG,EVT_OBJECT,EVT_OBJECT_ORG,EVT_OBJECT_DESC,EVT_OBTYPE,EVT_MRC,EVT_STATUS,EVT_RSTATUS,EVT_TYPE," +
                        "EVT_RTYPE,EVT_SAFETY,EVT_WARRANTY,EVT_LOCATION,EVT_LOCATION_ORG,EVT_COSTCODE," +
                        "EVT_PARENT,EVT_CREATEDBY,EVT_ROUTEPARENT,EVT_JOBTYPE,EVT_USERTAG," +
                        "DMLTYPE) " +
                        "VALUES(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s)",
                lDbManager.sqlSafe(chaildWOCode),lDbManager.sqlSafe(lparam.EVT_DESC),lDbManager.sqlSafe(lparam.EVT_ORG),
                lDbManager.sqlSafe(lparam.EVT_OBJECT),lDbManager.sqlSafe(lparam.EVT_OBJECT_ORG),lDbManager.sqlSafe(lparam.EVT_OBJECT_DESC),
                lDbManager.sqlSafe(lparam.EVT_OBTYPE), lDbManager.sqlSafe(lparam.EVT_MRC), lDbManager.sqlSafe(lparam.EVT_STATUS),
                lDbManager.sqlSafe(lparam.EVT_RSTATUS), lDbManager.sqlSafe("JOB"), lDbManager.sqlSafe(lparam.EVT_RTYPE),
                lDbManager.sqlSafe(lparam.EVT_SAFETY),lDbManager.sqlSafe(lparam.EVT_WARRANTY), lDbManager.sqlSafe(lparam.EVT_LOCATION),
                lDbManager.sqlSafe(lparam.EVT_LOCATION_ORG),lDbManager.sqlSafe(lparam.EVT_COSTCODE), lDbManager.sqlSafe(lparam.EVT_CODE),
                lDbManager.sqlSafe(lparam.EVT_CREATEDBY), lDbManager.sqlSafe(lparam.EVT_CODE), "'MEC'", userTag,
                "'N'");
        lDbManager.executeNonQuery(addString);
    }
    private String getPrevEquipWO(String chaildEquip,String currentEequip, String eequipOrg)
    {
        String preEquip = null;
        qrySQL = String.format("select evt_code  from r5events  WHERE EVT_JOBTYPE = 'MEC' AND EVT_PARENT = %s AND EVT_OBJECT = %s AND EVT_OBJECT_ORG = %s", dbm.sqlSafe(chaildEquip), dbm.sqlSafe(currentEequip), dbm.sqlSafe(eequipOrg));
        result = dbm.getData(qrySQL);
        if (result.fieldValues.size() > 0) {
            preEquip = result.getFieldAsString("evt_code", 0);
        }
        return preEquip;
    }

    private ServiceError updateReplaceMECRecords(R5EVENTS lparam)
    {
        String qrySQL;
        String currentObject = null;
        String currentObjectOrg = null;
        String childWO = null;
        ServiceError errorObject=null;
        String dml_type=null;


        qrySQL = String.format("select evt_code,evt_object,evt_object_org  from r5events where evt_code=%s", dbm.sqlSafe(lparam.EVT_CODE));
        result = dbm.getData(qrySQL);
        if (result.fieldValues.size() > 0) {
            currentObject = result.getFieldAsString("evt_object", 0);
            currentObjectOrg = result.getFieldAsString("evt_object_org", 0);
        }
        result = null;
        String prev_ChildWO = getPrevEquipWO(lparam.EVT_CODE,currentObject,currentObjectOrg);

        qrySQL = String.format("select evt_code from r5events where evt_jobtype = 'MEC' and evt_parent = %s and evt_object = %s and evt_object_org = %s", dbm.sqlSafe(lparam.EVT_CODE), dbm.sqlSafe(lparam.EVT_OBJECT), dbm.sqlSafe(lparam.EVT_OBJECT_ORG));
        result = dbm.getData(qrySQL);
        if (result.fieldValues.size() > 0) {

            childWO = result.getFieldAsString("evt_code", 0);
            if(!GenericUtility.isStringBlank(childWO)){
                dml_type = getDMLTYPE(lparam.EVT_CODE,currentObject,currentObjectOrg);
                errorObject = chaildWOValidation(prev_ChildWO,currentObject,currentObjectOrg);
                if(errorObject==null) {
                    qrySQL = String.format("DELETE FROM R5EVENTS WHERE EVT_CODE = %s", dbm.sqlSafe(prev_ChildWO));
                    dbm.executeNonQuery(qrySQL);
                                    if(GenericUtility.isStringEqual(dml_type,"A")) {
                    qrySQL = String.format("DELETE FROM R5QUEUE WHERE QUE_TABLENAME='R5EVENTSMEC' AND  QUE_TABLEKEY LIKE %s", new Object[]{dbm.sqlSafe("EVT_CODE=" + prev_ChildWO + "a" + "EVT_PARENT=" + lparam.EVT_CODE + "%")});
                    dbm.executeNonQuery(qrySQL);
                                    }
                }

            }
        }
        else
        {
            dml_type = getDMLTYPE(lparam.EVT_CODE,currentObject,currentObjectOrg);
            if(!GenericUtility.isStringBlank(dml_type) && "A".equals(dml_type)){
                qrySQL = String.format("update r5events set evt_object = %s , evt_object_org = %s, evt_object_desc = %s where evt_jobtype = 'MEC' and evt_parent = %s and evt_object = %s and evt_object_org = %s", dbm.sqlSafe(lparam.EVT_OBJECT), dbm.sqlSafe(lparam.EVT_OBJECT_ORG), dbm.sqlSafe(lparam.EVT_OBJECT_DESC), dbm.sqlSafe(lparam.EVT_CODE), dbm.sqlSafe(currentObject), dbm.sqlSafe(currentObjectOrg));
                dbm.executeNonQuery(qrySQL);
            }
            else {
                String msg = GenericUtility.getInstallParameterValue("AUTODMEC");
                if (!GenericUtility.isStringBlank(msg)) {
                    if ("N".equals(msg)) {

                        qrySQL = String.format("update r5events set EVT_PARENT = null , EVT_ROUTEPARENT = null where evt_jobtype = 'MEC' and evt_parent = %s and evt_object = %s and evt_object_org = %s", dbm.sqlSafe(lparam.EVT_CODE), dbm.sqlSafe(currentObject), dbm.sqlSafe(currentObjectOrg));
                        dbm.executeNonQuery(qrySQL);

                        qrySQL = String.format("select count(*) as Counter from r5events where evt_jobtype = 'MEC' and evt_parent = %s and evt_object = %s", dbm.sqlSafe(lparam.EVT_CODE), dbm.sqlSafe(lparam.EVT_OBJECT));
                        result = dbm.getData(qrySQL);

                        if (result != null && Integer.parseInt(result.fieldValues.get(0)[0]) == 0) {
                            addChaildWorkOrder(lparam);
                        }
                    } else if ("Y".equals(msg)) {

                        errorObject = chaildWOValidation(prev_ChildWO,currentObject,currentObjectOrg);
                        if(errorObject==null){
                            qrySQL = String.format("DELETE FROM R5EVENTS WHERE EVT_JOBTYPE = 'MEC' AND EVT_PARENT = %s AND EVT_OBJECT = %s AND EVT_OBJECT_ORG = %s", dbm.sqlSafe(lparam.EVT_CODE), dbm.sqlSafe(currentObject), dbm.sqlSafe(currentObjectOrg));
                            dbm.executeNonQuery(qrySQL);

                            qrySQL = String.format("select count(*) as Counter from r5events where evt_jobtype = 'MEC' and evt_parent = %s and evt_object = %s and evt_object_org = %s", dbm.sqlSafe(lparam.EVT_CODE), dbm.sqlSafe(lparam.EVT_OBJECT), dbm.sqlSafe(lparam.EVT_OBJECT_ORG));
                            result = dbm.getData(qrySQL);

                            if (result != null && Integer.parseInt(result.fieldValues.get(0)[0]) == 0) {
                                addChaildWorkOrder(lparam);
                            }
                        }
                    }
                }
            }
        }
        return errorObject;
    }

    private ServiceError chaildWOValidation(String childEquipWO,String currentEquipCode, String currentEquipOrg) {

        ServiceError error1 = null;
        DBManager dbm = new DBManager();
        DBManager dbm1 = new DBManager();
        DBManager dbm2 = new DBManager();

        GridData misCostResult=null;
        GridData workHoursResult=null;
        GridData transResult =null;


        String condition_query1 = String.format("select count(*) as Counter from r5misccosts WHERE  mis_event=%s", dbm.sqlSafe(childEquipWO));
        String condition_query2 = String.format("select count(*) as Counter from r5bookedhours WHERE  boo_event=%s", dbm.sqlSafe(childEquipWO));
        String condition_query3 = String.format("select count(*) as Counter from r5transactions WHERE tra_event=%s", dbm.sqlSafe(childEquipWO));
        workHoursResult = dbm1.getData(condition_query2);
        transResult = dbm2.getData(condition_query3);
        misCostResult = dbm.getData(condition_query1);

        qrySQL = String.format("select evt_rstatus from r5events WHERE  evt_code=%s", dbm.sqlSafe(childEquipWO));
        result = this.dbm.getData(qrySQL);
        if (result.fieldValues.size() > 0) {
            String rstatus = getEquipInMECWoRStatus(childEquipWO,currentEquipCode,currentEquipOrg);
            if("C".equals(rstatus)){
                error1 = new ServiceError();
                error1.setFault(GenericUtility.getString("This work order cannot be deleted because it is a completed work order."));
                error1.setFaultCode("0");
            }
        }
        if (misCostResult.fieldValues.size() > 0 ||workHoursResult.fieldValues.size() > 0 || transResult.fieldValues.size() > 0) {
            if (Double.parseDouble(misCostResult.getFieldAsString("Counter", 0)) != 0 || Double.parseDouble(workHoursResult.getFieldAsString("Counter", 0)) != 0 || Double.parseDouble(transResult.getFieldAsString("Counter", 0)) != 0) {

                error1 = new ServiceError();
                error1.setFault(GenericUtility.getString("This record cannot be deleted because it is associated with another record in the system."));
                error1.setFaultCode("0");
            }
        }
        return  error1;
    }

    private Boolean validateWorkOrder(R5EVENTS param) {

        Boolean result = true;

        if (param.EVT_TARGET != null || param.EVT_DUE != null) {
            if (param.EVT_TARGET == null || param.EVT_DUE == null) {
                setError("You must specify both a Scheduled Start Date and a Scheduled End Date, or leave both fields blank.");
                result = false;
            }
        }
        return result;
    }

    private Boolean hasActivities(R5EVENTS param){
        Boolean hasActFlag = false;
        DBManager lDbManager = new DBManager();
        GridData rs = lDbManager.getData("SELECT 1 FROM r5Activities where Act_Event =" + lDbManager.sqlSafe(param.EVT_CODE));
        if(rs.fieldValues.size()>0){
            hasActFlag = true;
        }
        return hasActFlag;
    }

    private Boolean hasUpdatedChecklists(R5EVENTS param){
        Boolean hasChklistFlag = false;
        Object[] checklist = {null};
        DBManager lDbManager = new DBManager();
        checklist[0] = lDbManager.sqlSafe(param.EVT_CODE);
        String sql = "SELECT 1 FROM r5actchecklists, r5activities WHERE ack_event =%s  AND ack_updated is not null";
        GridData rs = lDbManager.getData(String.format(sql, checklist));
        if(rs.fieldValues.size() > 0){
            hasChklistFlag = true;
    }
        return hasChklistFlag;
    }

    private Boolean hasTransaction(R5EVENTS param) {
        Boolean hasTransFlag = false;
        Object[] trans = {null};
        DBManager dbm = new DBManager();
        trans[0] = dbm.sqlSafe(param.EVT_CODE);
        String sql1 = "SELECT 1 FROM r5orderlines, r5activities WHERE orl_event=%s  AND act_event = orl_event";
        GridData rs1 = dbm.getData(String.format(sql1, trans));
        if(rs1.fieldValues.size()>0){
            hasTransFlag = true;
        }
        String sql2 = "SELECT 1 FROM r5actschedules, r5activities WHERE acs_event=%s AND act_event = acs_event";
        GridData rs2 = dbm.getData(String.format(sql2, dbm.sqlSafe(param.EVT_CODE)));
        if(rs2.fieldValues.size()>0){
            hasTransFlag = true;
        }
        String sql3 = "SELECT 1 FROM r5bookedhours, r5activities WHERE boo_event=%s  AND act_event = boo_event";
        GridData rs3 = dbm.getData(String.format(sql3, dbm.sqlSafe(param.EVT_CODE)));
        if(rs3.fieldValues.size()>0){
            hasTransFlag = true;
        }
        String sql4 = "SELECT 1 FROM r5translines, r5activities WHERE TRL_EVENT=%s AND act_event = trl_event";
        GridData rs4 = dbm.getData(String.format(sql4, dbm.sqlSafe(param.EVT_CODE)));
        if(rs4.fieldValues.size()>0){
            hasTransFlag = true;
        }
        String sql5 = "SELECT 1 FROM r5deferredact, r5activities WHERE dfa_wo =%s  AND act_event = dfa_wo";
        GridData rs5 = dbm.getData(String.format(sql5, dbm.sqlSafe(param.EVT_CODE)));
        if(rs5.fieldValues.size()>0){
            hasTransFlag = true;
        }
        return hasTransFlag;

    }


}
