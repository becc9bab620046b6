/*
 * Reads, creates, updates and deletes work-order additional costs held locally in R5MISCCOSTS, and
 * maps each row to and from an R5ADDCOSTS model. runRequest dispatches on the request name and
 * type to getAddCost, getDefaultAddCostsResult, addNewCosts, updateCosts or deleteAddCosts. Every
 * write also records a queue entry through updateQueue or deleteQueue, keyed by caret-separated
 * table and parameter key strings built here. Rows on multi-equipment (MEC) parent work orders are
 * grouped by a shared MIS_ALIAS: an "All Equipment" cost becomes a parent row plus one 'N' row per
 * child work order, with the quantity divided among them. Failures are reported through the
 * inherited error field, and runRequest then returns null.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ADDCOSTS;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AdditionalCostService extends BaseService {
    /**
     * Read from the session once, when the service is constructed; getAddCost stamps it onto every
     * model it returns as ADC_ORG.
     */
    private final String loginOrg = GenericUtility.getSessionData().getLogInUser().getLoginOrg();

    @Override
    public String getTableParamAndValuesKey(Object modelObject) {
        // The cast throws ClassCastException for any model that is not an R5ADDCOSTS.
        R5ADDCOSTS model = (R5ADDCOSTS) modelObject;
        return getTableKey(model);
    }

    @Override
    public String getParamAndValuesKey(Object modelObject) {
        R5ADDCOSTS model = (R5ADDCOSTS) modelObject;
        return getParamKey(model);
    }

    @Override
    public ArrayList<Object> runRequest(QueryArgs args) {
        // The request name is checked before the request type, so this request always gets the
        // defaults map whatever its type. A missing JOBNUM field reaches String.valueOf as null
        // and becomes the text "null".
        if (args.requestName.equals("GetWorkOrderAdditionalCostsDefault")) {
            return getDefaultAddCostsResult(String.valueOf(args.parameters.getFields().get("JOBNUM")));
        } else if (args.requestType == QueryRequestType.QueryRequestTypeGetModel) {
            ArrayList modelList = new ArrayList();
            QueryParameters params = args.parameters;
            // getAddCost always returns a model, so the list holds exactly one element even when
            // no row matches MISCODE.
            R5ADDCOSTS r5Addcost = getAddCost(String.valueOf(params.getFields().get("MISCODE")), String.valueOf(params.getFields().get("JOBNUM")));
            modelList.add(r5Addcost);
            return modelList;
        } else if (args.requestType == QueryRequestType.QueryRequestTypeAdd) {
            R5ADDCOSTS modelObject = (R5ADDCOSTS) args.model;
            // On success the caller gets back the activity, job number and organization of the
            // inserted row. On failure this falls through to return null, with error set by
            // validateDate.
            if (addNewCosts(modelObject)) {
                ArrayList modelList = new ArrayList();
                HashMap response = new HashMap();
                response.put("ACTIVITYCODE", modelObject.ADC_ACT);
                response.put("JOBNUM", modelObject.ADC_EVENT);
                response.put("ORGANIZATIONCODE", modelObject.ADC_ORG);
                modelList.add(response);
                return modelList;
            }
        } else if (args.requestType == QueryRequestType.QueryRequestTypeSync) {
            R5ADDCOSTS modelObject = (R5ADDCOSTS) args.model;
            // Only rows still carrying a local DMLTYPE of 'A' or 'M' may be edited; a blank or any
            // other DMLTYPE is refused with this fault.
            if (!isDmlType(modelObject)) {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot update this record. This record has already been synchronized."));
                error.setFaultCode("0");
                return null;
            } else if (updateCosts(modelObject)) {
                ArrayList modelList = new ArrayList();
                HashMap response = new HashMap();
                response.put("ADC_CODE", modelObject.ADC_CODE);
                modelList.add(response);
                return modelList;
            }
        } else if (args.requestType == QueryRequestType.QueryRequestTypeDelete) {
            R5ADDCOSTS modelObject = (R5ADDCOSTS) args.model;
            // The same DMLTYPE rule as for updates guards deletion; a refused delete sets error
            // and returns null.
            if (isDmlType(modelObject)) {
                return deleteAddCosts(modelObject);
            }
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Cannot delete. This record has already been synchronized."));
            error.setFaultCode("0");
        }
        // Reached by unhandled request types and by adds or updates that failed date validation.
        return null;
    }

    /**
     * Looks the row up by MIS_CODE alone and uses only the first row returned; jobNum is the work
     * order being viewed and drives only the MEC equipment labels. With no matching row, the cost
     * fields stay unset.
     */
    private R5ADDCOSTS getAddCost(String misCode, String jobNum) {
        R5ADDCOSTS addCost = new R5ADDCOSTS();
        DBManager dbManager = new DBManager();
        GridData miscost = dbManager.getData("SELECT MIS_CODE as CODE,MIS_EVENT as EVT, MIS_ACT as ACT, MIS_PRICE as COST,MIS_DESC as COSTDESC,MIS_DATE as ADCDATE,MIS_RTYPE as COSTTYPE,MIS_TYPE AS TYPECODE, MIS_QTY as QUANTITY, MIS_ALIAS, MIS_SPLIT, MIS_ORIGQTY from R5MISCCOSTS where MIS_CODE=" + dbManager.sqlSafe(misCode));
        if (miscost.fieldValues.size() > 0) {
            addCost.ADC_CODE = miscost.getFieldAsString("CODE", 0);
            addCost.ADC_EVENT = miscost.getFieldAsString("EVT", 0);
            addCost.ADC_ACT = miscost.getFieldAsString("ACT", 0);
            addCost.ADC_COST_DESC = miscost.getFieldAsString("COSTDESC", 0);
            addCost.ADC_COSTDATE = miscost.getFieldAsDate("ADCDATE", 0);
            addCost.ADC_TYPECODE = miscost.getFieldAsString("TYPECODE", 0);
            addCost.ADC_OBJ = "";
            addCost.ADC_OBJ_ORG = "";
            addCost.ADC_COST = miscost.getFieldAsNumber("COST", 0).doubleValue();
            addCost.ADC_ORG = this.loginOrg;
            addCost.ADC_ACT_DISPLAY = "";
            addCost.ADC_ALIAS = miscost.getFieldAsString("MIS_ALIAS", 0);
            addCost.ADC_SPLIT = miscost.getFieldAsString("MIS_SPLIT", 0);
            // Split parents ('A' for all children, 'O' for open children) are stored with MIS_QTY
            // null and the full quantity in MIS_ORIGQTY, as addMECWORecords writes them, so their
            // quantity is read from MIS_ORIGQTY.
            if (addCost.ADC_SPLIT.equals("A") || addCost.ADC_SPLIT.equals("O")) {
                if (miscost.getFieldAsNumber("MIS_ORIGQTY", 0) != null) {
                    addCost.ADC_QTY = miscost.getFieldAsNumber("MIS_ORIGQTY", 0).floatValue();
                } else {
                    addCost.ADC_QTY = null;
                }
            } else if (miscost.getFieldAsNumber("QUANTITY", 0) != null) {
                // Non-split rows take MIS_QTY as a float, like split parents, so fractional
                // shares are kept.
                addCost.ADC_QTY = miscost.getFieldAsNumber("QUANTITY", 0).floatValue();
            } else {
                addCost.ADC_QTY = null;
            }
        }
        // Resolves the display text of the cost type from the WOCS user codes.
        GridData costType = dbManager.getData("SELECT uco_desc as COSTTYPE_DISPLAY from r5ucodes where uco_rentity='WOCS' and uco_code=" + dbManager.sqlSafe(addCost.ADC_TYPECODE));
        // The description is copied only while no service error is recorded on this instance.
        if (this.error == null) {
            addCost.ADC_COST_TYPE = costType.getFieldAsString("COSTTYPE_DISPLAY", 0);
        }
        // isMecParentWorkOrder returns the text "true" or not, so it is compared as a string; the
        // MEC labelling applies when either jobNum or its parent is a multi-equipment parent.
        if (GenericUtility.isMecParentWorkOrder(GenericUtility.getParentWo(jobNum)).equals("true") || GenericUtility.isMecParentWorkOrder(jobNum).equals("true")) {
            // Finds a non-split row in the same alias group on this cost's event, and takes the
            // event's equipment. When the event is the viewed work order and that order has no
            // parent, the row is labelled as header equipment instead of by object.
            GridData EVTobject = dbManager.getData("Select evt_object from R5EVENTS, R5MISCCOSTS where EVT_CODE= " + dbManager.sqlSafe(addCost.ADC_EVENT) + " and mis_event=evt_code and mis_split='N' and mis_alias=" + dbManager.sqlSafe(addCost.ADC_ALIAS));
            if (EVTobject.fieldValues.size() > 0) {
                String object = EVTobject.getFieldAsString("EVT_OBJECT", 0);
                if (addCost.ADC_EVENT.equals(jobNum)) {
                    if (GenericUtility.getParentWo(jobNum) == null) {
                        addCost.ADC_EQUIP = GenericUtility.getString("WO Header Equipment");
                    } else {
                        addCost.ADC_EQUIP = object;
                    }
                } else {
                    addCost.ADC_EQUIP = object;
                }
                addCost.ADC_RELATED_WO = addCost.ADC_EVENT;
            } else if (addCost.ADC_SPLIT.equals("A") || addCost.ADC_SPLIT.equals("O")) {
                addCost.ADC_EQUIP = GenericUtility.getString("All Equipment");
            } else {
                // Without an alias group, the equipment comes from any non-split, alias-less row
                // on the event, using the same header-or-object rule.
                GridData EVTobject2 = dbManager.getData("Select distinct evt_object from R5EVENTS, R5MISCCOSTS where EVT_CODE= " + dbManager.sqlSafe(addCost.ADC_EVENT) + " and mis_event=evt_code and mis_split='N' and mis_alias is null ");
                if (EVTobject2.fieldValues.size() > 0) {
                    String object = EVTobject2.getFieldAsString("EVT_OBJECT", 0);
                    if (addCost.ADC_EVENT.equals(jobNum)) {
                        if (GenericUtility.getParentWo(jobNum) == null) {
                            addCost.ADC_EQUIP = GenericUtility.getString("WO Header Equipment");
                        } else {
                            addCost.ADC_EQUIP = object;
                        }
                    } else {
                        addCost.ADC_EQUIP = object;
                    }
                    addCost.ADC_RELATED_WO = addCost.ADC_EVENT;
                }
            }
            // More than one row sharing the alias means the row belongs to a split group. For
            // example, a parent with two children gives a total of 3, so the model is flagged
            // isSplitChild and takes the parent's MIS_CODE, making later edits and deletes address
            // the group through the parent.
            GridData splitAlias = dbManager.getData("Select count(*) total from R5MISCCOSTS where mis_alias=" + dbManager.sqlSafe(addCost.ADC_ALIAS));
            if (splitAlias.fieldValues.size() > 0 && splitAlias.getFieldAsNumber("total", 0).intValue() > 1) {
                addCost.additionalFields.put("isSplitChild", true);
                GridData splitParentOb = dbManager.getData("select MIS_CODE from r5misccosts where MIS_ALIAS =" + dbManager.sqlSafe(addCost.ADC_ALIAS) + " and MIS_SPLIT <> 'N' and MIS_ACT =" + dbManager.sqlSafe(addCost.ADC_ACT));
                if (splitParentOb.fieldValues.size() != 0) {
                    addCost.ADC_CODE = splitParentOb.getFieldAsString("mis_code", 0);
                }
            }
            // The event is replaced by its parent work order, so a child's cost is reported
            // against the parent while ADC_RELATED_WO, where set above, still names the child.
            String parentWO = GenericUtility.getParentWo(addCost.ADC_EVENT);
            if (parentWO != null) {
                addCost.ADC_EVENT = parentWO;
            }
        }
        return addCost;
    }

    /**
     * Builds a one-entry list holding a map of defaults and permission flags for a new cost on
     * jobNum. Dates come from the organization clock, and currency and cost type start empty.
     */
    private ArrayList getDefaultAddCostsResult(String jobNum) {
        ArrayList modelList = new ArrayList();
        HashMap response = new HashMap();
        response.put("CREATEDDATE", GenericUtility.currentOrgDate());
        response.put("CURRENCYCODE", "");
        response.put("COSTTYPEID_COSTTYPECODE", "");
        BaseSecurityService baseSecurityService = new BaseSecurityService(jobNum);
        String deptSecurity = baseSecurityService.getDeptSecurity();
        // A department security value other than "+" or "-" leaves this key out of the map.
        if (deptSecurity.compareTo("+") == 0) {
            response.put("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "true");
        } else if (deptSecurity.compareTo("-") == 0) {
            response.put("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "false");
        }
        // Each JTA_* flag is copied only when it is exactly "true" or "false"; any other value
        // omits the key. With no JAUTH map, all three keys are omitted.
        HashMap jauthMap = baseSecurityService.getJAUTHSecurity();
        if (jauthMap != null) {
            if (jauthMap.get("JTA_INSERT").equals("true")) {
                response.put("WORKORDEREXT_JTAUTH_CAN_INSERT", "true");
            } else if (jauthMap.get("JTA_INSERT").equals("false")) {
                response.put("WORKORDEREXT_JTAUTH_CAN_INSERT", "false");
            }
            if (jauthMap.get("JTA_UPDATE").equals("true")) {
                response.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "true");
            } else if (jauthMap.get("JTA_UPDATE").equals("false")) {
                response.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "false");
            }
            if (jauthMap.get("JTA_DELETE").equals("true")) {
                response.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "true");
            } else if (jauthMap.get("JTA_DELETE").equals("false")) {
                response.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "false");
            }
        }
        // Unlike the flags above, the work-request and completed flags are always present.
        if (baseSecurityService.getWorkRequestSecurity()) {
            response.put("WORKORDEREXT_IS_WORKREQUEST", "true");
        } else {
            response.put("WORKORDEREXT_IS_WORKREQUEST", "false");
        }
        if (baseSecurityService.getIsCompletedSecurity()) {
            response.put("WORKORDEREXT_IS_COMPLETED", "true");
        } else {
            response.put("WORKORDEREXT_IS_COMPLETED", "false");
        }
        response.put("WORKORDEREXT_IS_MULTI_EQUIP_PARENT", GenericUtility.isMecParentWorkOrder(jobNum));
        response.put("WORKORDEREXT_HAS_MULTI_CHILD_CLOSED", GenericUtility.hasMultiChildClosed(jobNum));
        response.put("WORKORDEREXT_ALL_MULTI_CHILD_CLOSED", GenericUtility.hasAllMultiChildClosed(jobNum));
        modelList.add(response);
        return modelList;
    }

    /**
     * The alias is the session user id followed by a yyyyMMddHHmmss timestamp of now. It is what
     * ties a MEC parent row to its child rows, and what updateCosts and deleteAddCosts use to act
     * on the whole group.
     */
    private Boolean addNewCosts(R5ADDCOSTS addRecord) {
        Date dt = new Date();
        addRecord.ADC_ALIAS = GenericUtility.getSessionUser().getId() + new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(dt.getTime()));
        String costDate = GenericUtility.date_SimpleFormat(addRecord.ADC_COSTDATE);
        DBManager dbManager = new DBManager();
        // The code is the highest numeric code for 'Part' rows on this event and activity, plus
        // one. When there is none, or the maximum is not numeric, a local "MIS" code is used
        // instead.
        String maxCode = dbManager.getData("SELECT MAX(MIS_CODE) as CODE from R5MISCCOSTS where MIS_RTYPE='Part'and MIS_EVENT = " + dbManager.sqlSafe(addRecord.ADC_EVENT) + "and MIS_ACT=" + dbManager.sqlSafe(addRecord.ADC_ACT)).getFieldAsString("CODE", 0);
        if (GenericUtility.isStringBlank(maxCode) || !maxCode.matches("\\d+")) {
            addRecord.ADC_CODE = generateTempMisCode();
        } else {
            // For example, a maximum code of "41" gives "42".
            addRecord.ADC_CODE = Integer.toString(Integer.parseInt(maxCode) + 1);
        }
        // MEC inserts validate the date first and then let addMECWORecords choose the row layout,
        // with DMLTYPE 'A'. Its outcome is not checked, so this path returns true once the date
        // passes.
        if (addRecord.isMECWo) {
            if (!validateDate(addRecord)) {
                return false;
            }
            addMECWORecords(addRecord, costDate, "A");
        } else if (!validateDate(addRecord)) {
            return false;
        } else {
            // A plain cost is one row with MIS_ORIGQTY null and DMLTYPE 'A', queued under the
            // event-based keys from getTableKey and getParamKey.
            dbManager.executeNonQuery("insert into R5MISCCOSTS(MIS_CODE,MIS_ACT,MIS_DATE,MIS_PRICE,MIS_DESC,MIS_RTYPE,MIS_TYPE,MIS_EVENT,MIS_QTY, MIS_SPLIT,MIS_ALIAS,MIS_ORIGQTY,DMLTYPE) values (" + dbManager.sqlSafe(addRecord.ADC_CODE) + " , " + dbManager.sqlSafe(addRecord.ADC_ACT) + " , " + dbManager.sqlSafe(costDate) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_COST.floatValue())) + " , " + dbManager.sqlSafe(addRecord.ADC_COST_DESC) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_EVENT) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_QTY.floatValue())) + " , " + dbManager.sqlSafe(addRecord.ADC_SPLIT) + " , " + dbManager.sqlSafe(addRecord.ADC_ALIAS) + " , null , " + dbManager.sqlSafe("A") + " ) ");
            updateQueue("R5ADDCOSTS", getTableKey(addRecord), DMLType.DMLTypeAdd, getParamKey(addRecord));
        }
        return true;
    }

    /**
     * rstatus is written into the DMLTYPE column of every inserted row. An "All Equipment" cost
     * becomes a parent row plus child rows. Any other equipment choice becomes a single row on
     * ADC_RELATED_WO, which is the child or header work order picked in the UI.
     */
    private void addMECWORecords(R5ADDCOSTS addRecord, String costDate, String rstatus) {
        DBManager dbManager = new DBManager();
        if (addRecord.ADC_EQUIP.equals(GenericUtility.getString("All Equipment"))) {
            // The parent keeps the total in MIS_ORIGQTY and leaves MIS_QTY null, so quantities are
            // not counted twice across the parent and its children.
            dbManager.executeNonQuery("insert into R5MISCCOSTS(MIS_CODE,MIS_ACT,MIS_DATE,MIS_PRICE,MIS_DESC,MIS_RTYPE,MIS_TYPE,MIS_EVENT,MIS_QTY, MIS_SPLIT,MIS_ALIAS,MIS_ORIGQTY,DMLTYPE) values (" + dbManager.sqlSafe(addRecord.ADC_CODE) + " , " + dbManager.sqlSafe(addRecord.ADC_ACT) + " , " + dbManager.sqlSafe(costDate) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_COST.floatValue())) + " , " + dbManager.sqlSafe(addRecord.ADC_COST_DESC) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_EVENT) + " , null , " + dbManager.sqlSafe(addRecord.ADC_SPLIT) + " , " + dbManager.sqlSafe(addRecord.ADC_ALIAS) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_QTY.floatValue())) + " , " + dbManager.sqlSafe(rstatus) + " ) ");
            if (addRecord.ADC_SPLIT.equals("A")) {
                // Children are the MEC work orders routed under this event; split 'A' takes all of
                // them.
                GridData evtcount = dbManager.getData("select distinct evt_code from r5events where EVT_ROUTEPARENT=" + dbManager.sqlSafe(addRecord.ADC_EVENT) + " and EVT_JOBTYPE='MEC'");
                if (evtcount.fieldValues.size() > 0) {
                    // Even share per child work order, truncated to 6 decimals; the last child takes the remainder
                    double qty = Math.floor(((double) addRecord.ADC_QTY.floatValue() / evtcount.fieldValues.size()) * Math.pow(10.0d, 6.0d)) / Math.pow(10.0d, 6.0d);
                    for (int i = 0; i < evtcount.fieldValues.size(); i++) {
                        if (i == evtcount.fieldValues.size() - 1) {
                            // For example, a quantity of 10 over 3 children gives a share of
                            // 3.333333; the first two children get 3.333333 each, and the last
                            // gets 10 - 2 × 3.333333 = 3.333334, so the shares sum back to the
                            // total.
                            qty = addRecord.ADC_QTY.floatValue() - (evtcount.fieldValues.size() - 1) * qty;
                        }
                        String child_alias = evtcount.getFieldAsString("evt_code", i);
                        // Each child row gets its own local code. Because each insert runs before
                        // the next generateTempMisCode call reads the maximum again, the codes
                        // keep increasing. Children carry split 'N', the child work order as
                        // event, and the parent's alias.
                        dbManager.executeNonQuery("insert into R5MISCCOSTS(MIS_CODE,MIS_ACT,MIS_DATE,MIS_PRICE,MIS_DESC,MIS_RTYPE,MIS_TYPE,MIS_EVENT,MIS_QTY, MIS_SPLIT,MIS_ALIAS,MIS_ORIGQTY,DMLTYPE) values (" + dbManager.sqlSafe(generateTempMisCode()) + " , " + dbManager.sqlSafe(addRecord.ADC_ACT) + " , " + dbManager.sqlSafe(costDate) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_COST.floatValue())) + " , " + dbManager.sqlSafe(addRecord.ADC_COST_DESC) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(child_alias) + " , " + dbManager.sqlSafe(Double.valueOf(qty)) + " ,'N', " + dbManager.sqlSafe(addRecord.ADC_ALIAS) + " , null , " + dbManager.sqlSafe(rstatus) + " ) ");
                    }
                }
            } else if (addRecord.ADC_SPLIT.equals("O")) {
                // Split 'O' limits the children to those whose status is not 'C'.
                GridData evtcount = dbManager.getData("select distinct evt_code from r5events where EVT_ROUTEPARENT=" + dbManager.sqlSafe(addRecord.ADC_EVENT) + " and EVT_JOBTYPE='MEC' and evt_rstatus <> 'C'");
                if (evtcount.fieldValues.size() > 0) {
                    // Same split as above, over the children that are not completed
                    double qty = Math.floor(((double) addRecord.ADC_QTY.floatValue() / evtcount.fieldValues.size()) * Math.pow(10.0d, 6.0d)) / Math.pow(10.0d, 6.0d);
                    for (int i = 0; i < evtcount.fieldValues.size(); i++) {
                        if (i == evtcount.fieldValues.size() - 1) {
                            qty = addRecord.ADC_QTY.floatValue() - (evtcount.fieldValues.size() - 1) * qty;
                        }
                        String child_alias = evtcount.getFieldAsString("evt_code", i);
                        dbManager.executeNonQuery("insert into R5MISCCOSTS(MIS_CODE,MIS_ACT,MIS_DATE,MIS_PRICE,MIS_DESC,MIS_RTYPE,MIS_TYPE,MIS_EVENT,MIS_QTY, MIS_SPLIT,MIS_ALIAS,MIS_ORIGQTY,DMLTYPE) values (" + dbManager.sqlSafe(generateTempMisCode()) + " , " + dbManager.sqlSafe(addRecord.ADC_ACT) + " , " + dbManager.sqlSafe(costDate) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_COST.floatValue())) + " , " + dbManager.sqlSafe(addRecord.ADC_COST_DESC) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(child_alias) + " , " + dbManager.sqlSafe(Double.valueOf(qty)) + " ,'N', " + dbManager.sqlSafe(addRecord.ADC_ALIAS) + " , null , " + dbManager.sqlSafe(rstatus) + " ) ");
                    }
                }
            }
            // Only the parent is queued, under the event-based keys; the child rows are not queued
            // here.
            updateQueue("R5ADDCOSTS", getTableKey(addRecord), DMLType.DMLTypeAdd, getParamKey(addRecord));
        } else if (validateDate(addRecord)) {
            // The single row is stored against ADC_RELATED_WO rather than ADC_EVENT, so it is
            // queued with the MEC keys, which resolve to the same work order.
            dbManager.executeNonQuery("insert into R5MISCCOSTS(MIS_CODE,MIS_ACT,MIS_DATE,MIS_PRICE,MIS_DESC,MIS_RTYPE,MIS_TYPE,MIS_EVENT,MIS_QTY, MIS_SPLIT,MIS_ALIAS,MIS_ORIGQTY,DMLTYPE) values (" + dbManager.sqlSafe(addRecord.ADC_CODE) + " , " + dbManager.sqlSafe(addRecord.ADC_ACT) + " , " + dbManager.sqlSafe(costDate) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_COST.floatValue())) + " , " + dbManager.sqlSafe(addRecord.ADC_COST_DESC) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + " , " + dbManager.sqlSafe(addRecord.ADC_RELATED_WO) + " , " + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_QTY.floatValue())) + " , " + dbManager.sqlSafe(addRecord.ADC_SPLIT) + " , " + dbManager.sqlSafe(addRecord.ADC_ALIAS) + " , null , " + dbManager.sqlSafe(rstatus) + " ) ");
            updateQueue("R5ADDCOSTS", getTableKeyForMec(addRecord), DMLType.DMLTypeAdd, getParamKeyForMec(addRecord));
        }
    }

    /**
     * Validates the date before any write, so a rejected date leaves the table and the queue
     * untouched.
     */
    private Boolean updateCosts(R5ADDCOSTS addRecord) {
        DBManager dbManager = new DBManager();
        String costDate = GenericUtility.date_SimpleFormat(addRecord.ADC_COSTDATE);
        if (!validateDate(addRecord)) {
            return false;
        }
        // Rows without an alias are matched by code and event. Aliased rows match the whole split
        // group, so the parent and every child get the same price, activity, date, description and
        // type. Quantities are never changed here.
        if (GenericUtility.isStringBlank(addRecord.ADC_ALIAS)) {
            // The CASE keeps an unsynchronized insert marked 'A', so it is still sent as an
            // insert; any other row becomes 'M'.
            dbManager.executeNonQuery("update R5MISCCOSTS set MIS_PRICE=" + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_COST.floatValue())) + ", MIS_ACT=" + dbManager.sqlSafe(addRecord.ADC_ACT) + ", MIS_DATE=" + dbManager.sqlSafe(costDate) + ", MIS_DESC=" + dbManager.sqlSafe(addRecord.ADC_COST_DESC) + ", MIS_RTYPE=" + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + ", MIS_TYPE=" + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + ", DMLTYPE=case DMLTYPE when 'A' then 'A' else 'M' end where MIS_CODE=" + dbManager.sqlSafe(addRecord.ADC_CODE) + " and MIS_EVENT=" + dbManager.sqlSafe(addRecord.ADC_EVENT));
        } else {
            dbManager.executeNonQuery("update R5MISCCOSTS set MIS_PRICE=" + dbManager.sqlSafe(Float.valueOf(addRecord.ADC_COST.floatValue())) + ", MIS_ACT=" + dbManager.sqlSafe(addRecord.ADC_ACT) + ", MIS_DATE=" + dbManager.sqlSafe(costDate) + ", MIS_DESC=" + dbManager.sqlSafe(addRecord.ADC_COST_DESC) + ", MIS_RTYPE=" + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + ", MIS_TYPE=" + dbManager.sqlSafe(addRecord.ADC_TYPECODE) + ", DMLTYPE=case DMLTYPE when 'A' then 'A' else 'M' end where MIS_ALIAS=" + dbManager.sqlSafe(addRecord.ADC_ALIAS));
        }
        // Queued as an add under the MEC keys, whatever DMLTYPE the row now has.
        updateQueue("R5ADDCOSTS", getTableKeyForMec(addRecord), DMLType.DMLTypeAdd, getParamKeyForMec(addRecord));
        return true;
    }

    /**
     * With an alias, every row of that alias and activity is removed, which takes out a split
     * parent together with its children. Otherwise exactly the code, event and activity are
     * matched.
     */
    private ArrayList deleteAddCosts(R5ADDCOSTS addCost) {
        HashMap<String, Object> responseMap = new HashMap<>();
        ArrayList responseArray = new ArrayList();
        DBManager dbManager = new DBManager();
        if (addCost.ADC_ALIAS != null) {
            dbManager.executeNonQuery("Delete from r5misccosts where MIS_ALIAS =" + dbManager.sqlSafe(addCost.ADC_ALIAS) + " and MIS_ACT =" + dbManager.sqlSafe(addCost.ADC_ACT));
        } else {
            dbManager.executeNonQuery("Delete from r5misccosts where MIS_CODE =" + dbManager.sqlSafe(addCost.ADC_CODE) + "and MIS_EVENT = " + dbManager.sqlSafe(addCost.ADC_EVENT) + "and MIS_ACT =" + dbManager.sqlSafe(addCost.ADC_ACT));
        }
        // Clears logged errors whose table key contains this row's MEC table key, then drops its
        // pending queue entry, so nothing is retried for a deleted row.
        dbManager.executeNonQuery("Delete from R5ErrorLog WHERE ERL_TABLEKEY like" + dbManager.sqlSafe("%" + getTableKeyForMec(addCost) + "%"));
        deleteQueue("R5ADDCOSTS", getTableKeyForMec(addCost));
        responseMap.put("ADC_CODE", addCost.ADC_CODE);
        responseArray.add(responseMap);
        return responseArray;
    }

    private String getTableKey(R5ADDCOSTS model) {
        // For example, "MIS_CODE=42^MIS_EVENT=WO1^MIS_ACT=10". Values are concatenated as they
        // are, so a null becomes "null".
        return ("MIS_CODE=" + model.ADC_CODE + "^MIS_EVENT=" + model.ADC_EVENT + "^MIS_ACT=") + model.ADC_ACT;
    }

    private String getParamKey(R5ADDCOSTS model) {
        // DESCRIPTION appears twice: first the cost description, then the cost type text. Single
        // quotes are doubled so the whole string can sit inside a SQL literal.
        return ("JOBNUM=" + model.ADC_EVENT + "^MISCODE=" + model.ADC_CODE + "^ORGANIZATIONCODE=" + model.ADC_ORG + "^ACTIVITYCODE=" + model.ADC_ACT + "^DESCRIPTION=" + model.ADC_COST_DESC + "^COSTTYPECODE=" + model.ADC_TYPECODE + "^DESCRIPTION=" + model.ADC_COST_TYPE + "^CREATEDDATE=" + model.ADC_COSTDATE + "^WOADDITIONALCOSTQTY=" + model.ADC_QTY + "^UNITPRICE=" + model.ADC_COST).replaceAll("'", "''");
    }

    /**
     * Same layout as getTableKey, but the event part is ADC_EVENT for "All Equipment",
     * header-equipment and split-child rows, otherwise ADC_RELATED_WO when set.
     */
    private String getTableKeyForMec(R5ADDCOSTS model) {
        String tableKey = "MIS_CODE=" + model.ADC_CODE + "^MIS_EVENT=";
        try {
            if (model.ADC_EQUIP.equals(GenericUtility.getString("All Equipment")) || model.ADC_EQUIP.equals(GenericUtility.getString("WO Header Equipment")) || model.additionalFields.get("isSplitChild").equals(true)) {
                tableKey = tableKey + model.ADC_EVENT;
            } else if (model.ADC_RELATED_WO != null) {
                tableKey = tableKey + model.ADC_RELATED_WO;
            } else {
                tableKey = tableKey + model.ADC_EVENT;
            }
        } catch (NullPointerException e) {
            if (model.ADC_RELATED_WO != null) {
                tableKey = tableKey + model.ADC_RELATED_WO;
            } else {
                tableKey = tableKey + model.ADC_EVENT;
            }
        }
        return tableKey + "^MIS_ACT=" + model.ADC_ACT;
    }

    private String getParamKeyForMec(R5ADDCOSTS model) {
        String jobnum;
        try {
            // Here any isSplitChild entry counts, whereas the table key requires the value true.
            if (model.ADC_EQUIP.equals(GenericUtility.getString("All Equipment")) || model.ADC_EQUIP.equals(GenericUtility.getString("WO Header Equipment")) || model.additionalFields.get("isSplitChild") != null) {
                jobnum = "JOBNUM=" + model.ADC_EVENT;
            } else {
                jobnum = "JOBNUM=" + model.ADC_RELATED_WO;
            }
        } catch (NullPointerException e) {
            // Like the table key, this falls back to the event when the related work order is null.
            jobnum = "JOBNUM=" + (model.ADC_RELATED_WO != null ? model.ADC_RELATED_WO : model.ADC_EVENT);
        }
        return (jobnum + "^MISCODE=" + model.ADC_CODE + "^ORGANIZATIONCODE=" + model.ADC_ORG + "^ACTIVITYCODE=" + model.ADC_ACT + "^DESCRIPTION=" + model.ADC_COST_DESC + "^COSTTYPECODE=" + model.ADC_TYPECODE + "^DESCRIPTION=" + model.ADC_COST_TYPE + "^CREATEDDATE=" + model.ADC_COSTDATE + "^WOADDITIONALCOSTQTY=" + model.ADC_QTY + "^UNITPRICE=" + model.ADC_COST).replaceAll("'", "''");
    }

    /**
     * This service supplies no web query parameters; callers receive null.
     */
    @Override
    public QueryParameters getWebQueryParameters(Object modelObject) {
        return null;
    }

    // Next local code "MISnnnn", zero-padded to four digits
    private String generateTempMisCode() {
        String newCode = null;
        // MAX on the code column compares text, and the four-digit padding keeps that order
        // numeric. For example, "MIS0041" yields substring "0041", then 42, then "MIS0042"; a bare
        // "MIS" yields MIS0001.
        GridData rsmaxMisCode = new DBManager().getData("SELECT MAX(MIS_CODE) as MISCODE FROM R5MISCCOSTS where mis_code like 'MIS%'");
        // When the query returns no rows at all, newCode stays null and null is returned.
        if (rsmaxMisCode.fieldValues.size() > 0) {
            String maxMisCode = rsmaxMisCode.getFieldAsString("MISCODE", 0);
            if (!GenericUtility.isStringBlank(maxMisCode)) {
                int newId = 1;
                if (!maxMisCode.equals("MIS")) {
                    newId = 1 + Integer.parseInt(maxMisCode.substring(3, maxMisCode.length()));
                }
                newCode = "MIS" + (newId < 1000 ? newId < 100 ? newId < 10 ? "000" + String.valueOf(newId) : "00" + String.valueOf(newId) : "0" + String.valueOf(newId) : String.valueOf(newId));
            } else {
                newCode = "MIS0001";
            }
        }
        return newCode;
    }

    /**
     * Reads the DMLTYPE of the first row with this MIS_CODE. A missing row or a blank value counts
     * as synchronized, and only 'A' (local insert) or 'M' (local change) return true.
     */
    private Boolean isDmlType(R5ADDCOSTS addCost) {
        DBManager dbManager = new DBManager();
        String sql = "select DMLTYPE from R5MISCCOSTS where MIS_CODE=" + dbManager.sqlSafe(addCost.ADC_CODE);
        GridData dmlType = dbManager.getData(sql);
        String curDmlType = null;
        if (dmlType.fieldValues.size() != 0) {
            curDmlType = dmlType.getFieldAsString("DMLTYPE", 0);
        }
        if (GenericUtility.isStringBlank(curDmlType)) {
            return false;
        }
        if (curDmlType.equals("A") || curDmlType.equals("M")) {
            return true;
        }
        return false;
    }

    /**
     * A null cost date, or an event with no R5EVENTS row, passes unchecked. Otherwise the cost
     * date must pass compareDate against the reported date and must not be later than the
     * organization's current date. Each failure sets error with fault code "0" and returns false.
     */
    private Boolean validateDate(R5ADDCOSTS addCost) {
        if (addCost.ADC_COSTDATE != null) {
            DBManager dbManager = new DBManager();
            GridData reportdate = dbManager.getData("select EVT_REPORTED as REPORTEDDATE from R5EVENTS where EVT_CODE=" + dbManager.sqlSafe(addCost.ADC_EVENT));
            if (reportdate.fieldValues.size() != 0) {
                Date rdate = reportdate.getFieldAsDate("REPORTEDDATE", 0);
                if (!GenericUtility.compareDate(addCost.ADC_COSTDATE, rdate)) {
                    this.error = new ServiceError();
                    this.error.setFault(GenericUtility.getString("Work Order costs cannot be earlier than the work order date/time reported."));
                    this.error.setFaultCode("0");
                    return false;
                } else if (GenericUtility.laterThanOrgDate(addCost.ADC_COSTDATE)) {
                    this.error = new ServiceError();
                    this.error.setFault(GenericUtility.getString("Work Order costs cannot be added for future dates."));
                    this.error.setFaultCode("0");
                    return false;
                }
            }
        }
        return true;
    }
}
