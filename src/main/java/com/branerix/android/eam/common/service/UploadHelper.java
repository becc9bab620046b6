/*
 * Prepares local records for upload to a server and reconciles the local database once the server
 * answers. processRequest adjusts the outgoing object for its table. processResponse marks the
 * uploaded rows as synchronized (DMLTYPE 'N'), replaces client-side keys with the keys the server
 * returned, and moves audit rows to the new key. processFailedResponse flags queued dependents in
 * R5QUEUE to be skipped when adding a work order or activity fails. Every helper builds its own
 * DBManager and sets bypassAudit, and most also set bypassFlex; values are put into SQL text
 * through escapeSql.
 */
package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.queries.services.DMLType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadHelper {
    /**
     * Chooses the preparation step by table name and returns the object to send, mutated in place,
     * or unchanged for any other table. The first three checks call tableName.equals, so a null
     * tableName throws NullPointerException before the isStringEqual checks are reached.
     */
    public static Object processRequest(String tableName, Object clientObject) {
        if (tableName.equals("R5ACTIVITIES"))
            clientObject = UploadHelper.updateActivity(clientObject);
        else if (tableName.equals("R5DOCUMENTS"))
            clientObject = UploadHelper.updateDocument(clientObject);
        else if (tableName.equals("R5EVENTS"))
            clientObject = UploadHelper.updateWorkOrder(clientObject);
        else if (GenericUtility.isStringEqual("R5OBJECTS", tableName)
                || GenericUtility.isStringEqual("R5POSITIONEQUIPMENT", tableName)
                || GenericUtility.isStringEqual("R5SYSTEMEQUIPMENT", tableName)
                || GenericUtility.isStringEqual("R5LOCATION", tableName)) {
            // All four object-like tables must arrive as R5OBJECTS instances, or this cast throws
            // ClassCastException; the entity is changed in place and the same reference is
            // returned below.
            R5OBJECTS entity = (R5OBJECTS) clientObject;
            entity.setVMRSCodesForServerUpload();
            entity.setHierarchyFieldsForServerUpload();
            entity.cleanUpFields();
            entity.cleanUpEntityCustomFields();
        }
        return clientObject;
    }

    /**
     * Counts every R5QUEUE row except R5MAPSCONSENT entries, reading the aliased "count" column of
     * row 0 as a string and parsing it, so a non-numeric value throws NumberFormatException.
     */
    public static int getUploadCount() {
        DBManager dbManager = new DBManager();
        GridData data = (GridData) dbManager
                .getData("select count(*) as count from r5queue where QUE_TABLENAME not in('R5MAPSCONSENT')");
        return Integer.parseInt(data.getFieldAsString("count", 0));
    }

    @SuppressWarnings("unchecked")
    public static void processResponse(ArrayList<HashMap<String, String>> results, String tableName,
                                       DMLType param, QueryParameters params1, QueryParameters params2) {

        // Raw casts: getFields is expected to return HashMap instances keyed by field name.
        HashMap<String, String> updates = (HashMap) params1.getFields();
        HashMap<String, String> secParams = (HashMap) params2.getFields();

        HashMap<String, String> result = results.size() > 0 ? results.get(0) : null;
        // audColumnKey takes the client's key and audOldKey the server's key; tables whose branch
        // leaves either one empty skip the audit rewrite at the end.
        String audColumnKey = "";
        String audOldKey = "";

        DBManager dbManager = new DBManager();
        // These flags apply only to this instance; helpers called below create and configure their
        // own DBManager.
        dbManager.bypassFlex = Boolean.TRUE;
        dbManager.bypassAudit = true;

        // For an add, updateWorkOrderKey renames every local reference from the client JOBNUM to
        // the server JOBNUM and already marks property values synced. For other DML types only the
        // property values under the server JOBNUM are marked here.
        if (tableName.equals("R5EVENTS")) {
            if (param == DMLType.DMLTypeAdd) {
                updateWorkOrderKey(results, params1);
            } else {
                dbManager
                        .executeNonQuery(String
                                .format("UPDATE r5propertyvalues SET dmltype='N' WHERE prv_code='%s' AND prv_rentity='EVNT' ",
                                        escapeSql(result.get("JOBNUM"))));
            }
            // Removes the work order's e-record rows tied to this queue entry, for any DML type.
            deleteWorkOrderErecord(params1);
            // Keyed by the client JOBNUM. After an add, the row already carries the server code
            // and was marked by updateWorkOrderKey.
            dbManager
                    .executeNonQuery(String.format("UPDATE R5EVENTS SET DMLTYPE='N' WHERE EVT_CODE = '%s' ", escapeSql(updates.get("JOBNUM"))));
            // With client JOBNUM '-7' and server JOBNUM '1045', audit rows keyed '-7' are moved to
            // '1045' at the end.
            audColumnKey = updates.get("JOBNUM");
            audOldKey = result.get("JOBNUM");
        } else if (tableName.equals("R5ASSETINVENTORYRESULTS")) {
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5ASSETINVENTORYRESULTS SET DMLTYPE='N' WHERE AIR_SESSIONID = '%s' and AIR_OBJ = '%s' and AIR_OBJ_ORG = '%s'",
                    escapeSql(updates.get("AIR_SESSIONID")), escapeSql(updates.get("AIR_OBJ")),
                    escapeSql(updates.get("AIR_OBJ_ORG"))));
        } else if (tableName.equals("R5ACTIVITIES")) {
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5ACTIVITIES SET DMLTYPE='N' WHERE ACT_EVENT = '%s' and ACT_ACT = '%s'",
                    escapeSql(updates.get("JOBNUM")), escapeSql(updates.get("ACTIVITYCODE"))));
        } else if (tableName.equals("R5STOCKTAKELINES")) {
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5STOCKTAKELINES SET DMLTYPE='N' WHERE STL_TRANS = '%s' and STL_LINE = '%s'",
                    escapeSql(updates.get("STL_TRANS")), escapeSql(updates.get("STL_LINE"))));
        } else if (tableName.equals("R5INSPECTIONTASKS")) {
            // Writes the server's checklist code into the local checklist row, which is located by
            // the client's work order, activity and sequence parameters.
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5ACTCHECKLISTS SET ACK_CODE = '%s', DMLTYPE='N' WHERE ACK_EVENT = '%s' and ACK_ACT = '%s' "
                            + "AND  ACK_SEQUENCE = '%s'", escapeSql(result.get("CHECKLISTCODE")),
                    escapeSql(updates.get("param.workordercode")), escapeSql(updates.get("param.activitycode")),
                    escapeSql(updates.get("sequence"))));
        } else if (tableName.equals("R5ACTCHECKLISTS")) {
            // ACK_CODE must be present in the sent fields, since startsWith is called on it.
            audColumnKey = updates.get("ACK_CODE");
            audOldKey = result.get("CHECKLISTCODE");
            // a leading '-' marks a checklist code that was generated locally
            String query = audColumnKey.startsWith("-") ? String.format(
                    "UPDATE R5ACTCHECKLISTS SET ACK_CODE = '%s', DMLTYPE='N' where ACK_CODE = '%s'",
                    escapeSql(audOldKey), escapeSql(audColumnKey)) : String.format(
                    "UPDATE R5ACTCHECKLISTS SET DMLTYPE='N' where ACK_CODE = '%s'", escapeSql(audOldKey));
            // For a locally generated code such as '-3' with server code 'CK10', the row is
            // renamed to 'CK10' and marked; otherwise the row is looked up by the server code and
            // only marked.
            dbManager.executeNonQuery(query);
        } else if (tableName.equals("R5ADDCOSTS")) {
            // The upload table name differs from the local table R5MISCCOSTS. MIS_CODE is kept as
            // sent, while the audit rows still move from the client MISCODE to the server MISCODE.
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5MISCCOSTS SET DMLTYPE='N' WHERE MIS_CODE = '%s' and MIS_EVENT = '%s' and MIS_ACT = '%s'",
                    escapeSql(updates.get("MISCODE")), escapeSql(updates.get("JOBNUM")),
                    escapeSql(updates.get("ACTIVITYCODE"))));
            audColumnKey = updates.get("MISCODE");
            audOldKey = result.get("MISCODE");
        } else if (tableName.equals("R5BOOKEDLABOR")) {
            // Replaces the client booking id in BOO_ACD with the server BOOID, for the row matched
            // by work order, activity and client id.
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5BOOKEDHOURS SET DMLTYPE='N', BOO_ACD = '%s' where BOO_EVENT='%s' and BOO_ACT='%s' and BOO_ACD='%s'",
                    escapeSql(result.get("BOOID")), escapeSql(updates.get("JOBNUM")),
                    escapeSql(updates.get("ACTIVITYCODE")), escapeSql(updates.get("BOOID"))));
            audColumnKey = updates.get("BOOID");
            audOldKey = result.get("BOOID");
        } else if (tableName.equals("R5ADDETAILS")) {
            // Swaps the client comment line number for the server's line number, for the row
            // matched by code, entity, type and client line.
            dbManager
                    .executeNonQuery(String
                            .format("UPDATE R5ADDETAILS SET DMLTYPE='N', ADD_LINE = '%s' where ADD_CODE='%s' and ADD_RENTITY='%s' and ADD_LINE='%s' and "
                                            + "ADD_TYPE='%s'", escapeSql(result.get("ENTITYCOMMENTID_LINENUM")),
                                    escapeSql(updates.get("ADD_CODE")), escapeSql(updates.get("ADD_ENTITY")),
                                    escapeSql(updates.get("ADD_LINE")), escapeSql(updates.get("ADD_TYPE"))));
            // The audit key comes from the secondary parameters, not from the sent fields.
            audColumnKey = secParams.get("ADD_LINE");
            audOldKey = result.get("ENTITYCOMMENTID_LINENUM");
        } else if (tableName.equals("R5DOCUMENTS")) {
            // updateDocument sends no code, so the local row is found by the client DOCCODE and
            // renamed to the DOC_CODE the server assigned.
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5DOCUMENTS SET DMLTYPE='N', DOC_CODE = '%s' where DOC_CODE='%s' ",
                    escapeSql(result.get("DOC_CODE")), escapeSql(updates.get("DOCCODE"))));
            // The audit key is read from DOC_CODE while the row lookup above uses DOCCODE; when
            // DOC_CODE is absent from the sent fields, the audit rewrite is skipped.
            audColumnKey = updates.get("DOC_CODE");
            audOldKey = result.get("DOC_CODE");
        } else if (tableName.equals("R5EVENTPOINTS")) {
            // Renames the local event point from the client EVENTPOINTCODE to the server
            // EVENTPOINTID and marks it synced.
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5EVENTPOINTS SET DMLTYPE='N', EPO_CODE = '%s' where EPO_CODE='%s'",
                    escapeSql(result.get("EVENTPOINTID")), escapeSql(updates.get("EVENTPOINTCODE"))));
            audColumnKey = updates.get("EVENTPOINTCODE");
            audOldKey = result.get("EVENTPOINTID");
        } else if (tableName.equals("R5ISSUERETURNTRANSACTIONS")) {
            // All three statements match on the client TRA_CODE. The header is renamed and marked,
            // child transactions routed to it are repointed, and its lines are moved and marked.
            dbManager
                    .executeNonQuery(String
                            .format("UPDATE R5Transactions SET DMLTYPE='N', TRA_CODE = '%s' where TRA_CODE='%s'",
                                    escapeSql(result.get("TRANSACTIONID_TRANSACTIONCODE")),
                                    escapeSql(updates.get("TRA_CODE"))));
            dbManager.executeNonQuery(String
                    .format("UPDATE R5Transactions SET TRA_ROUTEPARENT='%s' where TRA_ROUTEPARENT='%s'",
                            escapeSql(result.get("TRANSACTIONID_TRANSACTIONCODE")), escapeSql(updates.get("TRA_CODE"))));
            dbManager
                    .executeNonQuery(String
                            .format("UPDATE R5TransLines SET DMLTYPE='N', TRL_TRANS = '%s' where TRL_TRANS='%s'",
                                    escapeSql(result.get("TRANSACTIONID_TRANSACTIONCODE")),
                                    escapeSql(updates.get("TRA_CODE"))));

            audColumnKey = updates.get("TRA_CODE");
            audOldKey = result.get("TRANSACTIONID_TRANSACTIONCODE");
        } else if (tableName.equals("R5CONFIGSETTINGS")) {
            // Key is the pair of code and group.
            String query = String
                    .format("UPDATE R5CONFIGSETTINGS SET DMLTYPE='N' where CFS_CODE='%s' and CFS_GROUP='%s'",
                            escapeSql(updates.get("CFS_CODE")), escapeSql(updates.get("CFS_GROUP")));
            dbManager.executeNonQuery(query);
        } else if (tableName.equals("R5MATLPARTS")) {
            // The row key comes from the secondary parameters. The call below then moves the
            // activity and parts from a placeholder list code to the server's code.
            String query = String
                    .format("UPDATE r5Matlparts SET DMLTYPE='N' where MLP_MATLIST='%s' and MLP_MATLREV = '%s' and MLP_LINE = '%s'",
                            escapeSql(secParams.get("MLP_MATLIST")), escapeSql(secParams.get("MLP_MATLREV")),
                            escapeSql(secParams.get("MLP_LINE")));
            dbManager.executeNonQuery(query);
            audColumnKey = secParams.get("MLP_MATLIST");
            audOldKey = result.get("MTLCODE");
            UploadHelper.updatePartMaterialList(results, params1);
        } else if (tableName.equals("R5EVENTSMEC")) {
            // Same key migration as R5EVENTS adds, but with no e-record cleanup and no
            // property-value update for other DML types.
            if (param == DMLType.DMLTypeAdd) {
                UploadHelper.updateWorkOrderKey(results, params1);
            }

            dbManager
                    .executeNonQuery(String.format("UPDATE R5EVENTS SET DMLTYPE='N' WHERE EVT_CODE = '%s' ",
                            escapeSql(updates.get("JOBNUM"))));
        } else if (tableName.equals("R5FLEXSQL")) {
            // The default is to mark the flex SQL row synced; a confirmed delete removes the local
            // row instead.
            String query = String.format("UPDATE R5FLEXSQL SET DMLTYPE='N' "
                            + "WHERE FLX_TABLE = '%s' and FLX_TRIGGER = '%s' AND  FLX_SEQ = '%s'",
                    escapeSql(updates.get("FLX_TABLE")), escapeSql(updates.get("FLX_TRIGGER")),
                    escapeSql(updates.get("FLX_SEQ")));
            if (param == DMLType.DMLTypeDelete) {
                query = String.format("DELETE FROM R5FLEXSQL "
                                + "WHERE FLX_TABLE = '%s' and FLX_TRIGGER = '%s' AND  FLX_SEQ = '%s'",
                        escapeSql(updates.get("FLX_TABLE")), escapeSql(updates.get("FLX_TRIGGER")),
                        escapeSql(updates.get("FLX_SEQ")));
            }
            dbManager.executeNonQuery(query);
        } else if (tableName.equals("R5OBJECTS") || tableName.equals("R5POSITIONEQUIPMENT")
                || tableName.equals("R5SYSTEMEQUIPMENT") || tableName.equals("R5LOCATION")) {
            // '%%' yields a literal '%', so OBJ_CODE 'PUMP1' with OBJ_ORG 'ORG1' gives LIKE
            // '%PUMP1#ORG1%', which marks object and location property values whose code contains
            // that pair.
            dbManager.executeNonQuery(String.format(
                    "UPDATE r5propertyvalues SET dmltype='N' WHERE prv_code LIKE '%%%s#%s%%' AND prv_rentity IN ('OBJ','LOC') ",
                    escapeSql(updates.get("OBJ_CODE")), escapeSql(updates.get("OBJ_ORG"))));

            dbManager.executeNonQuery(String
                    .format("UPDATE R5OBJECTS SET DMLTYPE='N' WHERE OBJ_CODE = '%s' and OBJ_ORG = '%s'",
                            escapeSql(updates.get("OBJ_CODE")), escapeSql(updates.get("OBJ_ORG"))));
            // Object keys are not renamed locally; only the audit rows move from the client
            // OBJ_CODE to the server OBJ_CODE.
            audColumnKey = updates.get("OBJ_CODE");
            audOldKey = result.get("OBJ_CODE");
        } else if (tableName.equals("R5ASSETCNA")) {
            // Marks the inventory result synced, then resets the related object only while it is
            // still flagged as an add ('A').
            dbManager.executeNonQuery(String.format(
                    "UPDATE R5ASSETINVENTORYRESULTS SET DMLTYPE='N' WHERE AIR_SESSIONID = '%s' and AIR_OBJ = '%s' and AIR_OBJ_ORG = '%s'",
                    escapeSql(updates.get("AIR_SESSIONID")), escapeSql(updates.get("AIR_OBJ")),
                    escapeSql(updates.get("AIR_OBJ_ORG"))));
            dbManager
                    .executeNonQuery(String
                            .format("UPDATE R5OBJECTS SET DMLTYPE='N' WHERE DMLTYPE = 'A' and OBJ_CODE = '%s' and OBJ_ORG = '%s'",
                                    escapeSql(updates.get("AIR_OBJ")), escapeSql(updates.get("AIR_OBJ_ORG"))));
        } else if (GenericUtility.isStringEqual("R5MAPSCONSENT", tableName)) {
            // Key is the combination of app, user, device and product.
            dbManager
                    .executeNonQuery(String
                            .format("UPDATE R5MAPSCONSENT SET DMLTYPE='N' WHERE MCT_APPID = '%s' AND MCT_USERID = '%s' AND MCT_DEVICEID = '%s' AND MCT_PRODUCT = '%s'",
                                    escapeSql(updates.get("MCT_APPID")), escapeSql(updates.get("MCT_USERID")),
                                    escapeSql(updates.get("MCT_DEVICEID")), escapeSql(updates.get("MCT_PRODUCT"))));
        }

        // Both keys are needed; a branch that leaves either one blank, or a server reply without
        // the key, writes no audit change.
        if (!GenericUtility.isStringBlank(audColumnKey) && !GenericUtility.isStringBlank(audOldKey)) {
            updateAuditTable(audColumnKey, audOldKey);
        }
    }

    /**
     * Only a failed add of a work order or activity changes anything: queued children that depend
     * on the missing parent are flagged to be skipped. Every other table and DML type returns
     * without any writes.
     */
    public static void processFailedResponse(ArrayList<HashMap<String, String>> results, String tableName,
                                             DMLType param, QueryParameters params1) {
        if (tableName.equals("R5EVENTS")) {
            if (param == DMLType.DMLTypeAdd) {
                skipWorkOrderChildren(params1);
            }
        } else if (tableName.equals("R5ACTIVITIES")) {
            if (param == DMLType.DMLTypeAdd) {
                skipActivityChildren(params1);
            }
        }
    }

    /**
     * Reads the activity's current material list. When it still carries the "V--" marker, the one
     * updateActivity keeps off the wire, the activity and all parts on that list are switched to
     * the server's MTLCODE and MTLREVISION. An activity with no row yields "", so nothing is
     * updated. results must hold at least one row.
     */
    public static void updatePartMaterialList(ArrayList<HashMap<String, String>> results,
                                              QueryParameters otherParams) {
        HashMap<String, String> result = results.get(0);
        String jobNum = escapeSql(otherParams.getFields().get("JOBNUM"));
        String activityCode = escapeSql(otherParams.getFields().get("ACTIVITYCODE"));
        String mtlCode = escapeSql(result.get("MTLCODE"));
        String mtlRevision = escapeSql(result.get("MTLREVISION"));
        DBManager dbManager = new DBManager();
        dbManager.bypassAudit = true;
        dbManager.bypassFlex = true;
        GridData data =
                (GridData) dbManager
                        .getData(String
                                .format("select * from r5activities where act_event = '%s' and act_act = '%s'",
                                        jobNum, activityCode));
        String oldCode =
                (String) (data.fieldValues.size() > 0 ? data.getFieldAsString("ACT_MATLIST", 0) : "");
        // The old code is escaped again below because it goes into the parts query; the activity
        // query reuses the values escaped above.
        if (oldCode.indexOf("V--") >= 0) {
            // lets update
            dbManager
                    .executeNonQuery(String.format(
                            "update r5activities set act_matlist = '%s', act_matlrev = '%s' where act_event = '%s' and act_act = '%s'",
                            mtlCode, mtlRevision, jobNum, activityCode));
            // update the material list code
            dbManager
                    .executeNonQuery(String.format(
                            "update r5matlparts set mlp_matlist = '%s', mlp_matlrev = '%s' where mlp_matlist = '%s'",
                            mtlCode, mtlRevision, escapeSql(oldCode)));
        }
    }

    /**
     * Clears the standard work, its description and the parent on a work order with status 'Q',
     * and returns the same object.
     */
    public static Object updateWorkOrder(Object clientObject) {
        R5EVENTS workorder = (R5EVENTS) clientObject;
        // reserved work orders always have the hierarchical details null
        if (workorder.EVT_RSTATUS != null && workorder.EVT_RSTATUS.equals("Q")) {
            workorder.EVT_STANDWORK = null;
            workorder.EVT_STANDWORK_DESC = null;
            workorder.EVT_PARENT = null;

        }
        return workorder;
    }

    /**
     * Sends an empty DOC_CODE so the server assigns the code; processResponse later renames the
     * local row to it.
     */
    public static Object updateDocument(Object clientObject) {
        R5DOCUMENTS document = (R5DOCUMENTS) clientObject;
        document.DOC_CODE = "";
        return document;
    }

    /**
     * Drops a null list or a "V--" list together with its revision, so only real material lists
     * are sent. ACT_CONFIRMDELETE is set to "confirmed" on every activity.
     */
    public static Object updateActivity(Object clientObject) {
        R5ACTIVITIES activity = (R5ACTIVITIES) clientObject;
        if ((activity.ACT_MATLIST == null) || (activity.ACT_MATLIST.indexOf("V--") >= 0)) {
            activity.ACT_MATLIST = null;
            activity.ACT_MATLISTREV = null;
        }

        activity.ACT_CONFIRMDELETE = "confirmed";

        return activity;
    }

    /**
     * Deletes every r5events_erec row tagged with this upload's QUEID.
     */
    public static void deleteWorkOrderErecord(QueryParameters param1) {
        DBManager dbManager = new DBManager();
        dbManager.bypassFlex = Boolean.TRUE;
        dbManager.bypassAudit = true;
        dbManager.executeNonQuery(String.format("delete from r5events_erec where evt_queueid = '%s' ",
                escapeSql(param1.getFields().get("QUEID"))));
    }

    /**
     * After the server has assigned a code to a new work order, rewrites every local reference
     * from the client JOBNUM to the server JOBNUM. That covers the work order itself, its child
     * and route-child orders, e-records, attachments, activities, transactions, costs, bookings,
     * documents, event points, schedules, pending queue entries and property values. results must
     * hold at least one row.
     */
    public static void updateWorkOrderKey(ArrayList<HashMap<String, String>> results,
                                          QueryParameters parameters) {
        HashMap<String, String> result = results.get(0);
        // Escaped once here for the format-built statements; the attachment statement below
        // instead binds the raw map values as parameters ?1 (old) and ?2 (new).
        String oldCode = escapeSql(parameters.getFields().get("JOBNUM"));
        String newCode = escapeSql(result.get("JOBNUM"));

        DBManager dbManager = new DBManager();
        dbManager.bypassAudit = true;
        dbManager.bypassFlex = Boolean.TRUE;

        // Renames the work order and marks it synced in a single statement.
        dbManager.executeNonQuery(String.format(
                "UPDATE R5EVENTS SET EVT_CODE = '%s' , DMLTYPE='N' WHERE EVT_CODE = '%s' ", newCode,
                oldCode));
        // update parent work order details
        dbManager
                .executeNonQuery(String.format(
                        "UPDATE R5EVENTS SET EVT_PARENT = '%s' WHERE EVT_PARENT = '%s' ", newCode,
                        oldCode));

        // Route children point to the new code too, so later uploads of those children refer to a
        // work order the server knows.
        dbManager.executeNonQuery(String.format(
                "UPDATE R5EVENTS SET EVT_ROUTEPARENT = '%s' WHERE EVT_ROUTEPARENT = '%s' ", newCode,
                oldCode));

        dbManager.executeNonQuery(String.format(
                "UPDATE R5LBSDATA SET LBS_EVENT = '%s' WHERE LBS_EVENT = '%s'", newCode, oldCode));

        // Next, attachments on the work order or its sub-keys are moved: with old '-7' and new
        // '1045', ADD_CODE '-7' becomes '1045' and '-7#10' becomes '1045#10', while '-70#10' is
        // left alone because the match requires '#' right after the old code.
        dbManager.executeNonQuery(String.format(
                "UPDATE R5EVENTS_EREC SET EVT_CODE = '%s' WHERE EVT_CODE = '%s' ", newCode, oldCode));
        // update all parent e records
        dbManager.executeNonQuery(String.format(
                "UPDATE R5EVENTS_EREC SET EVT_PARENT = '%s' WHERE EVT_PARENT = '%s' ", newCode,
                oldCode));
        // Update work order attachment
        dbManager
                .executeNonQuery("UPDATE R5ADDETAILS SET ADD_CODE = ?2 || substr(ADD_CODE, length(?1) + 1)  WHERE (ADD_CODE = ?1 OR substr(ADD_CODE, 1, length(?1) + 1) = ?1 || '#') AND ADD_RENTITY = 'EVNT' ",
                        new Object[] { parameters.getFields().get("JOBNUM"), result.get("JOBNUM") });
        // UPdate work order inspections
        dbManager.executeNonQuery(String.format(
                "UPDATE R5ACTCHECKLISTS SET ACK_EVENT = '%s' WHERE ACK_EVENT = '%s' ", newCode,
                oldCode));

        // Update activity details
        dbManager.executeNonQuery(String.format(
                "UPDATE R5ACTIVITIES SET ACT_EVENT = '%s' WHERE ACT_EVENT = '%s' ", newCode,
                oldCode));
        // Update transactions same work order
        dbManager.executeNonQuery(String.format(
                "UPDATE R5TRANSACTIONS SET TRA_EVENT = '%s' WHERE TRA_EVENT = '%s' ", newCode,
                oldCode));
        // Update transaction lines same work order
        dbManager.executeNonQuery(String.format(
                "UPDATE R5TRANSLINES SET TRL_EVENT = '%s' WHERE TRL_EVENT = '%s' ", newCode,
                oldCode));
        // Update misc costs
        dbManager.executeNonQuery(String.format(
                "UPDATE R5MISCCOSTS SET MIS_EVENT='%s' WHERE MIS_EVENT = '%s'", newCode, oldCode));
        // update the booked hours
        dbManager.executeNonQuery(String.format(
                "UPDATE R5BOOKEDHOURS SET BOO_EVENT = '%s' WHERE BOO_EVENT = '%s' ", newCode,
                oldCode));
        // update the activity start time details
        dbManager.executeNonQuery(String.format(
                "UPDATE R5ACTIVITYSTARTTIME SET BOO_EVENT = '%s' WHERE BOO_EVENT = '%s' ", newCode,
                oldCode));
        // update the document event points etc..
        dbManager.executeNonQuery(String.format(
                "UPDATE R5DOCUMENTS SET DOC_ENTITYCODE = '%s' WHERE DOC_ENTITYCODE = '%s' ", newCode,
                oldCode));
        // The two R5QUEUE statements below use REPLACE on every occurrence of the old code in keys
        // and parameters that contain it, so queued children are uploaded under the server code:
        // '-7' to '1045' turns a key '-7#10' into '1045#10'.
        dbManager.executeNonQuery(String.format(
                "UPDATE R5EVENTPOINTS SET EPO_EVENT='%s' where EPO_EVENT='%s'", newCode, oldCode));
        // update the schedules and other va;lues
        dbManager.executeNonQuery(String.format(
                "UPDATE R5ACTSCHEDULES SET ACS_EVENT = '%s' WHERE ACS_EVENT = '%s' ", newCode,
                oldCode));
        // UPDATE Work order value
        dbManager.executeNonQuery(String.format(
                "UPDATE R5QUEUE SET QUE_TABLEKEY = REPLACE(QUE_TABLEKEY,'%s','%s') "
                        + "WHERE QUE_TABLEKEY LIKE '%%%s%%' ", oldCode, newCode, oldCode));
        // UPDATE PARAMETERS
        dbManager
                .executeNonQuery(String
                        .format("UPDATE R5QUEUE SET QUE_PARAMETERS = REPLACE(QUE_PARAMETERS,'%s','%s') "
                                + "WHERE QUE_PARAMETERS LIKE '%%%s%%' ", oldCode, newCode, oldCode));

        // Matches only prv_code equal to the old code, so REPLACE swaps the whole value; marking
        // the rows synced here is why processResponse's add path needs no separate property
        // update.
        dbManager.executeNonQuery(String.format(
                "UPDATE r5propertyvalues SET prv_code = REPLACE(prv_code,'%s','%s'), dmltype='N' WHERE prv_code='%s' AND prv_rentity='EVNT' ",
                oldCode, newCode, oldCode));
    }

    /**
     * Flags every queue row whose QUE_TABLEKEY contains the failed work order's client JOBNUM
     * anywhere in its text, so those rows are skipped.
     */
    public static void skipWorkOrderChildren(QueryParameters param1) {
        String oldCode = escapeSql(param1.getFields().get("JOBNUM"));
        DBManager dbManager = new DBManager();
        dbManager.bypassAudit = true;
        dbManager.bypassFlex = Boolean.TRUE;
        String query = String.format(
                "UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_TABLEKEY LIKE '%%%s%%' ", oldCode);
        dbManager.executeNonQuery(query);
    }

    /**
     * After an activity add fails, flags its queued inspections, issue/return transactions,
     * comments, booked labor, planned parts and additional costs to be skipped, matching each
     * child by work order and activity in its parameter text.
     */
    public static void skipActivityChildren(QueryParameters param1) {
        String jobNum = escapeSql(param1.getFields().get("JOBNUM"));
        String activityCode = escapeSql(param1.getFields().get("ACTIVITYCODE"));
        DBManager dbManager = new DBManager();
        dbManager.bypassAudit = true;
        dbManager.bypassFlex = Boolean.TRUE;
        // Wrapping QUE_PARAMETERS in '^' puts a delimiter before the first pair and after the last
        // one. A pattern such as '^param.workordercode=-7^' therefore matches only a whole value,
        // not '-70'.
        String query =
                String.format("UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_TABLENAME = '%s' "
                                + "and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%' and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%'",
                        "R5INSPECTIONTASKS", String.format("^param.workordercode=%s^", jobNum),
                        String.format("^param.activitycode=%s^", activityCode));
        dbManager.executeNonQuery(query);

        // Transactions name the parent through their TRA_EVENT and TRA_ACT fields.
        query =
                String.format("UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_TABLENAME = '%s' "
                                + "and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%' and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%'",
                        "R5ISSUERETURNTRANSACTIONS", String.format("^TRA_EVENT=%s^", jobNum),
                        String.format("^TRA_ACT=%s^", activityCode));
        dbManager.executeNonQuery(query);

        // Comments carry a combined key, so job '-7' with activity '10' is matched as
        // '^ADD_CODE=-7#10^'.
        query =
                String.format("UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_TABLENAME = '%s' "
                                + "and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%'", "R5ADDETAILS",
                        String.format("^ADD_CODE=%s#%s^", jobNum, activityCode));
        dbManager.executeNonQuery(query);

        // Booked labor uses the JOBNUM and ACTIVITYCODE field names, as do the two queries below.
        query =
                String.format("UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_TABLENAME = '%s' "
                                + "and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%' and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%'",
                        "R5BOOKEDLABOR",
                        String.format("^JOBNUM=%s^", jobNum),
                        String.format("^ACTIVITYCODE=%s^", activityCode));
        dbManager.executeNonQuery(query);

        query =
                String.format("UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_TABLENAME = '%s' "
                                + "and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%' and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%'",
                        "R5IRPLANPARTS",
                        String.format("^JOBNUM=%s^", jobNum),
                        String.format("^ACTIVITYCODE=%s^", activityCode));
        dbManager.executeNonQuery(query);

        query =
                String.format("UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_TABLENAME = '%s' "
                                + "and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%' and '^' || QUE_PARAMETERS || '^' LIKE '%%%s%%'",
                        "R5ADDCOSTS",
                        String.format("^JOBNUM=%s^", jobNum),
                        String.format("^ACTIVITYCODE=%s^", activityCode));
        dbManager.executeNonQuery(query);
    }

    /**
     * Rewrites both AVA_PRIMARYID and AVA_TO in R5AUDVALUES. Going by the argument order against
     * the '%@' placeholders, oLdKey is the new value and oldColumnKey is the value matched. Only
     * bypassAudit is set here.
     */
    public static void updateAuditTable(String oldColumnKey, String oLdKey) {
        DBManager dbManager = new DBManager();
        dbManager.bypassAudit = true;
        String query =
                GenericUtility
                        .Format("UPDATE R5AUDVALUES SET AVA_PRIMARYID = '%@' where AVA_PRIMARYID='%@'",
                                escapeSql(oLdKey), escapeSql(oldColumnKey));
        dbManager.executeNonQuery(query);
        // Repeats the same replacement for audit rows that refer to the key in AVA_TO.
        query = GenericUtility.Format("UPDATE R5AUDVALUES SET AVA_TO = '%@' where AVA_TO = '%@'",
                escapeSql(oLdKey), escapeSql(oldColumnKey));
        dbManager.executeNonQuery(query);
    }

    /**
     * Doubles each single quote, so O'Neil becomes O''Neil inside a quoted literal; null stays
     * null, which String.format renders as the text "null".
     */
    private static String escapeSql(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }
}
