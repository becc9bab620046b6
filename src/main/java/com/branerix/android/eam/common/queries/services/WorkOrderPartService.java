/*
 * Handles part-line requests for a work order activity's material list against the local database.
 * runRequest picks a path by request type or name: read one part line, build default values and
 * permission flags for a new part, add, update or delete a line. Add and update keep an activity
 * on a list whose id starts with "V--". A list without "V-" is first copied into the next free V--
 * number, and the activity is then pointed at the copy. Each change is passed to updateQueue or
 * deleteQueue under keys built by getTableKey and getParamKey, which the overrides also expose.
 * userTag and loginOrg are read from session data once, when the service is constructed.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5MATLPARTS;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkOrderPartService  extends BaseService{

    /**
     * Parsed when the service is built, so a non-numeric session user tag makes Integer.parseInt
     * throw a NumberFormatException and construction fails; add and update turn it back into a
     * string for the user tag columns.
     */
    private Integer userTag = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());
    /**
     * Used as ORGANIZATIONCODE in the parameter key and the web parameters, in place of any
     * organization held on the part model.
     */
    private String loginOrg = GenericUtility.getSessionData().getLogInUser().getLoginOrg();

    @Override
    public ArrayList<Object> runRequest(QueryArgs args) {
        if((args.requestType == QueryRequestType.QueryRequestTypeGetModel)) {
            ArrayList<Object> results = new ArrayList<Object>();
            // These are the same field names getWebQueryParameters writes, so parameters built
            // from a model come back here unchanged.
            HashMap<String, Object>   paramsMap = args.parameters.getFields();
            // getPartResult returns an empty model, not null, when no row matches, so the
            // confirmation step below can still set a value on it.
            R5MATLPARTS model = getPartResult((String)paramsMap.get("JOBNUM"),
                                              (String)paramsMap.get("ORGANIZATIONCODE"),
                                              (String)paramsMap.get("ACTIVITYCODE"),
                                              (String)paramsMap.get("PARTCODE"),
                                              (String)paramsMap.get("PARTID_ORGANIZATIONID_ORGANIZATIONCODE"),
                                              (String)paramsMap.get("MATERIALLISTPARTLINENUM"));
            if(!GenericUtility.isStringBlank((String)args.parameters.getFields().get("QUEID")))
            {
                // mark the part as confirmed when the request carries a queue id
                model.PAR_CONFIRMADDPART = "confirmed";
            }
            results.add(model);
            return results;
        }
        else if(args.requestName.equals("GetWorkOrderPartDefault")){
            HashMap<String, Object>   paramsMap = args.parameters.getFields();
            String wo = (String)paramsMap.get("JOBNUM");
            String activity = (String)paramsMap.get("ACTIVITYCODE");
            String org = (String)paramsMap.get("ORGANIZATIONCODE");
            // The defaults come back as a one-element list holding a single map.
            return getDefaultWOPartResult(wo,activity,org);

        }
        else if((args.requestType == QueryRequestType.QueryRequestTypeSync)) {
            R5MATLPARTS model = (R5MATLPARTS)args.model;
            ArrayList<Object> results = new ArrayList<Object>();
            HashMap<String, Object> result = new HashMap<String, Object>();
            // updateParts returns true on every path that completes, and only PAR_CODE is reported
            // back.
            if(updateParts(model)) {
                result.put("PAR_CODE", model.PAR_CODE);
                results.add(result);
                return results;
            }
        }
        else if((args.requestType == QueryRequestType.QueryRequestTypeAdd)) {
            R5MATLPARTS model = (R5MATLPARTS)args.model;
            ArrayList<Object> results = new ArrayList<Object>();
            HashMap<String, Object> result = new HashMap<String, Object>();
            if(addParts(model)) {
                // MATLISTLINE holds the line number that addParts just assigned to the new row.
                result.put("MTLCODE", model.MATLISTLINE);
                results.add(result);
                return results;
            }
        }
        else if((args.requestType == QueryRequestType.QueryRequestTypeDelete)) {
            R5MATLPARTS model = (R5MATLPARTS)args.model;
            ArrayList<Object> result = new ArrayList<Object>();
            HashMap<String, Object> results = new HashMap<String, Object>();
            // Deletion is allowed only while the row's DMLTYPE is 'A', the value addParts writes
            // on rows it inserts.
            if(isDeleteDmlType(model)){
                return deleteWOParts(model);
            }else{
                // The fault goes into the inherited error field, and the method then falls through
                // to return null.
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete. This record has already been synchronized."));
            }
        }
        return null;
    }

    /**
     * This method queries database for the material list part of a work order activity.
     */
    private R5MATLPARTS getPartResult(String jobNum, String orgCode, String actCode, String partCode, String partIdOrgCode,String partMaterialListLine ){
        R5MATLPARTS result = new R5MATLPARTS();
        DBManager dbManager = new DBManager();
        // Joins the part line to its part and to the activity whose ACT_MATLIST is the line's
        // list. It filters by line number, part organization, work order, part code and activity.
        String query =  "Select a.MLP_PART as PAR_CODE,b.PAR_ORG as PAR_ORG, b.PAR_DESC as PAR_DESCRIPTION,a.MLP_DIRECT as  PAR_DIRECT, a.MLP_QTY as PAR_PLANNEDQTY,c.ACT_ACT as PAR_ACTIVITYID, PAR_CONDITION as PAR_CONDITION from R5MATLPARTS a,R5PARTS b, R5ACTIVITIES c where a.MLP_PART=b.PAR_CODE  and a.MLP_LINE="+dbManager.sqlSafe(partMaterialListLine) +
                " and b.PAR_ORG = "+dbManager.sqlSafe(partIdOrgCode)+" and  c.ACT_MATLIST = a.mlp_MATLIST and c.ACT_EVENT=" + dbManager.sqlSafe(jobNum) + " and b.PAR_CODE=" + dbManager.sqlSafe(partCode) + " and c.ACT_ACT=" + dbManager.sqlSafe(actCode);
        GridData queryResult = dbManager.getData(query);
        // Only the first row is read; with no rows every field of the model stays unset.
        if(queryResult.fieldValues.size() != 0){
            // The work order number and the list line are copied from the arguments, not read from
            // the row.
            result.PAR_WORKORDERNUM = jobNum;
            result.PAR_ACTIVITYID = queryResult.getFieldAsString("PAR_ACTIVITYID", 0);
            result.PAR_CODE = queryResult.getFieldAsString("PAR_CODE", 0);
            result.PAR_CODE_DESC = queryResult.getFieldAsString("PAR_DESCRIPTION", 0);
            result.PAR_DIRECT = queryResult.getFieldAsString("PAR_DIRECT", 0);
            result.PAR_ORG = queryResult.getFieldAsString("PAR_ORG", 0);
            result.MATLISTLINE = partMaterialListLine;
            result.PAR_PLANNEDQTY = queryResult.getFieldAsNumber("PAR_PLANNEDQTY", 0);
            // The part condition is filled only when the "11.0" feature check passes; otherwise it
            // is cleared to null.
            if (GenericUtility.enableFeatureForVersion("11.0")) {
                result.PAR_PARTCONDITION = queryResult.getFieldAsString("PAR_CONDITION", 0);
            }
            else{
                result.PAR_PARTCONDITION = null;
            }
        }
        return result;
    }


    private ArrayList getDefaultWOPartResult( String woId, String actId, String orgCode){
        ArrayList<Object> results = new ArrayList<Object>();
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("WORKORDER_WORKORDERPART_ACTIVITYCODE", actId);
        result.put("WORKORDER_WORKORDERID_JOBNUM", woId);
        // Always "1", whatever the security results below turn out to be.
        result.put("WORKORDER_CAN_ISSUE", "1");
        // an issue or return of its parts is charged to the work order's department, dated now
        GridData event = new DBManager().getData("SELECT EVT_MRC FROM R5EVENTS WHERE EVT_CODE = ?", new String[] { woId }, 0, 0);
        if (event.fieldValues.size() > 0)
            result.put("WORKORDER_DEPARTMENTID_DEPARTMENTCODE", event.getFieldAsString("EVT_MRC", 0));
        result.put("WORKORDER_TRANSACTIONDATE", GenericUtility.currentDate());
        // Every security flag below is read from this one object, built for the work order.
        BaseSecurityService baseSecurityService = new BaseSecurityService(woId);
        String deptAuth  = baseSecurityService.getDeptSecurity();
        // "-" maps to "false" and "+" to "true"; any other value leaves the department-security
        // key out of the map.
        if(deptAuth.equals("-"))
            result.put("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "false");
        else if(deptAuth.equals("+"))
            result.put("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY", "true");

        HashMap jtAuth  = baseSecurityService.getJAUTHSecurity();
        // The insert, update and delete flags are each set only when the map holds the exact
        // string "true" or "false"; any other value leaves the key absent.
        if (jtAuth.get("JTA_INSERT").equals("true"))
            result.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_INSERT", "true");
        else if (jtAuth.get("JTA_INSERT").equals("false"))
            result.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_INSERT", "false");

        if (jtAuth.get("JTA_UPDATE").equals("true"))
            result.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE", "true");
        else if (jtAuth.get("JTA_UPDATE").equals("false"))
            result.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE", "false");

        if (jtAuth.get("JTA_DELETE").equals("true"))
            result.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE", "true");
        else if (jtAuth.get("JTA_DELETE").equals("false"))
            result.put("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE", "false");
        // The work-request and completed flags are always written, as "true" or "false".
        if (baseSecurityService.getWorkRequestSecurity())
            result.put("WORKORDER_WORKORDEREXT_IS_WORKREQUEST", "true");
        else
            result.put("WORKORDER_WORKORDEREXT_IS_WORKREQUEST", "false");
        if (baseSecurityService.getIsCompletedSecurity())
            result.put("WORKORDER_WORKORDEREXT_IS_COMPLETED", "true");
        else
            result.put("WORKORDER_WORKORDEREXT_IS_COMPLETED", "false");
        results.add(result);
        return results;

    }
    /**
     * Add a MatParts Line.
     * 1) If MatListId is blank and Max line from the matlist(V--%) table is also blank, the MATLISTID defaults to V--1
     *    and the Activity table is updated with it.
     * 2) If only the MatListId is blank, the next V-- id after the max one is used and the Activity table is updated with it.
     * 3) If the MatListId does not contain 'V-', the existing list is copied into the next V-- list,
     *    and the Activity table is updated with the new id.
     * Then the new line is added to the list.
     * @param matlparts - Parts object
     * @return true
     */
    private Boolean addParts(R5MATLPARTS matlparts){
        Boolean success = false;
        Boolean updateActivity = false;
        String matListId;
        String usertag = userTag.toString();
        DBManager dbManager = new DBManager();

        // INCRLINO from R5INSTALL is the step added to the highest existing line number; when it
        // is blank, no step is added.
        String lineNumIncrement = dbManager.getData("SELECT INS_DESC as LINE_NUM FROM R5INSTALL WHERE INS_CODE=\'INCRLINO\'").getFieldAsString("LINE_NUM", 0);

        // substr from position 4 drops the "V--" prefix, and the integer cast makes the comparison
        // numeric. Example: lists V--3 and V--12 give MAX_LINE 12, not 3, so the next id is V--13.
        String maxLineQuery = "select MAX(CAST((substr(MLP_MATLIST,4,20)) as integer)) as MAX_LINE from R5MATLPARTS WHERE "
                + " MLP_MATLIST LIKE 'V--%'";
        GridData maxLineGriddata = dbManager.getData(maxLineQuery);
        String maxTempLine = maxLineGriddata.getFieldAsString("MAX_LINE", 0);

        // The activity's current list id, cast to text so the "V-" test below works on a string.
        String matListIdQuery = "select cast(ACT_MATLIST as varchar(20)) as MAX_MAT_LIST from R5ACTIVITIES where ACT_EVENT="+dbManager.sqlSafe(matlparts.PAR_WORKORDERNUM) +" and ACT_ACT="+dbManager.sqlSafe(matlparts.PAR_ACTIVITYID);
        GridData matListIdGriddata = dbManager.getData(matListIdQuery);
        matListId = matListIdGriddata.getFieldAsString("MAX_MAT_LIST", 0);

        // Neither the activity nor any V-- list has an id yet, so numbering starts at V--1.
        if (GenericUtility.isStringBlank(matListId) && GenericUtility.isStringBlank(maxTempLine)) {
            // Will be V-- for new record. So we have to update activity table with MatList Id
            matListId = "V--1";
            updateActivity = true;
        }
        else if (GenericUtility.isStringBlank(matListId)) {
            if (!GenericUtility.isStringBlank(maxTempLine))
                matListId = "V--" + (Integer.parseInt(maxTempLine) + 1);
            else
                matListId = null;

            //It is -- for new record. So we have to update activity table with MatList Id
            updateActivity = true;
        }
        else if (!matListId.contains("V-")) {
            String newMatListId;
            if (!GenericUtility.isStringBlank(maxTempLine))
                newMatListId = "V--" + (Integer.parseInt(maxTempLine) + 1);
            else
                newMatListId = "V--" + (Integer.parseInt("0") + 1);

            //for existing record we have to copy the list into a new one.
            String insertQuery = "insert into r5matlparts(MLP_MATLIST,MLP_MATLREV,MLP_LINE,MLP_OBTYPE,MLP_OBRTYPE,MLP_CODE," +
                    "MLP_CODE_ORG,MLP_MANUFACTURER,MLP_MANUFACTPART," +
                    "MLP_PART,MLP_PART_ORG,MLP_UOM," +
                    "MLP_QTY,MLP_USERTAG,MLP_DIRECT) select " + dbManager.sqlSafe(newMatListId) + "," +
                    "MLP_MATLREV,MLP_LINE,MLP_OBTYPE,MLP_OBRTYPE,MLP_CODE,MLP_CODE_ORG," +
                    "MLP_MANUFACTURER,MLP_MANUFACTPART,MLP_PART,MLP_PART_ORG,MLP_UOM," +
                    "MLP_QTY,MLP_USERTAG,MLP_DIRECT from r5matlparts where mlp_matlist=" + dbManager.sqlSafe(matListId);
            dbManager.executeNonQuery(insertQuery);
            matListId = newMatListId;
            updateActivity = true;
        }

        // Points the activity at the new or created list and stamps it with the session user tag.
        if (updateActivity) {
            String updateActivityQuery = "update R5ACTIVITIES set ACT_MATLIST=" +
                    dbManager.sqlSafe(matListId) + ",ACT_USERTAG=" + dbManager.sqlSafe(usertag) + " where ACT_ACT=" + dbManager.sqlSafe(matlparts.PAR_ACTIVITYID) +
                    " and ACT_EVENT=" + dbManager.sqlSafe(matlparts.PAR_WORKORDERNUM);
            dbManager.executeNonQuery(updateActivityQuery);
        }
        // Activities on this list still marked 'N' become 'M'. bypassAudit is set only around this
        // one statement and reset right after.
        String actupdateQuery = "update R5ACTIVITIES set DMLTYPE='M' WHERE ACT_MATLIST=" + dbManager.sqlSafe(matListId) + " and DMLTYPE='N'";
        dbManager.bypassAudit = true;
        dbManager.executeNonQuery(actupdateQuery);
        dbManager.bypassAudit = false;
        // To get the Max MatList line
        String linequery = "select Max(CAST(mlp_line as integer)) as CURR_LINE from R5MATLPARTS where MLP_MATLIST=" + dbManager.sqlSafe(matListId);
        GridData lineGridData = dbManager.getData(linequery);
        String lineNum = lineGridData.getFieldAsString("CURR_LINE", 0);
        if (GenericUtility.isStringBlank(lineNum))
            lineNum = "0";
        if (!GenericUtility.isStringBlank(lineNumIncrement))
            lineNum = Integer.valueOf(Integer.parseInt(lineNum) + Integer.parseInt(lineNumIncrement)).toString();
        // The new row gets unit 'EA', revision '0', user tag '0' and DMLTYPE 'A'. The 'A' is what
        // isDeleteDmlType later checks before allowing deletion.
        String insertQuery = "Insert into r5Matlparts(MLP_PART,MLP_PART_ORG,MLP_UOM, MLP_QTY," +
                "MLP_MATLIST,MLP_MATLREV,MLP_LINE,DMLTYPE,MLP_USERTAG) values(" +
                dbManager.sqlSafe(matlparts.PAR_CODE) + "," + dbManager.sqlSafe(matlparts.PAR_ORG) +
                ",'EA'," + dbManager.sqlSafe(matlparts.PAR_PLANNEDQTY.toString()) + "," +
                dbManager.sqlSafe(matListId) + ",'" +
                "0" + "'," + dbManager.sqlSafe(lineNum) +
                ",'A','0" + "')";

        dbManager.executeNonQuery(insertQuery);
        success = true;
        // The assigned line is written back before the keys are built, so the queue entry and the
        // MTLCODE result both carry it.
        matlparts.MATLISTLINE=lineNum;
        // The queued table key uses the final list id and revision "0", for example
        // MLP_MATLIST=V--2^MLP_MATLREV=0^MLP_LINE=30.
        updateQueue("R5MATLPARTS", getTableKey(matlparts, matListId, "0"), DMLType.DMLTypeAdd, getParamKey(matlparts));

        return success;
    }

    /**
     * Update a MatParts Line
     * 1)   If the matlist Id from activity does not contain V- the list is copied into a V-- list and the Activity is updated with it.
     * 1.1)    Fetch lineNumIncrement value for 'INCRLINO' from install
     * 1.2)    Fetch current max line.
     * 1.3)    get the Max matList id from Table to make this matlid as new matlid.
     * 1.4)    Copy the lines into Parts with the new matlistid.(Insert Query)
     * 1.5)    Update the line with the new quantity
     * 1.6)    Update Activity with new Matlist Id.
     * 1.7)    For a rollback record, queue it and stop here.
     * 2) Update the quantity in the existing matlist Id and queue it unless it is a rollback record.
     * @param matlparts - Parts object which needs to be updated.
     * @return true
     */
    private Boolean updateParts(R5MATLPARTS matlparts){
        Boolean success = false;
        String matListId;
        String usertag = userTag.toString();
        DBManager dbManager = new DBManager();
        // The list id is read from the activity, not from the model, so it reflects any earlier
        // copy into a V-- list.
        matListId = getMaterialListID(matlparts);
        // Rows not already marked 'A' get 'M' normally, or 'N' when the inherited rollBackRecord
        // flag is set.
        String dmlType = "M";
        if(rollBackRecord)
            dmlType = "N";

        // Only a list without "V-" goes through the copy steps; a V-- list is changed in place by
        // the update further down.
        if (!matListId.contains("V-")) {
            String lineNumIncrement = dbManager.getData("SELECT INS_DESC as LINE_NUM FROM R5INSTALL WHERE INS_CODE=\'INCRLINO\'").getFieldAsString("LINE_NUM", 0);
            String maxLinequery = "select Max(CAST(mlp_line as integer)) as CURR_LINE from R5MATLPARTS where MLP_MATLIST=" + dbManager.sqlSafe(matListId);
            GridData maxLineGriddata = dbManager.getData(maxLinequery);
            String lineNum = maxLineGriddata.getFieldAsString("CURR_LINE", 0);
            if (GenericUtility.isStringBlank(lineNum))
                lineNum = "0";

            if (!GenericUtility.isStringBlank(lineNumIncrement))
                lineNum = Integer.valueOf(Integer.parseInt(lineNum) + Integer.parseInt(lineNumIncrement)).toString();

            // To get the max matlist that is existing
            String matListIdQuery = "select MAX(CAST((substr(MLP_MATLIST,4,20)) as integer)) as MAX_LINE from R5MATLPARTS WHERE " +
                    " MLP_MATLIST LIKE 'V--%'";
            GridData matListIdGriddata = dbManager.getData(matListIdQuery);
            // Like addParts, this takes the next V-- number after the current highest, or V--1 when none exists.
            String maxVLine = matListIdGriddata.getFieldAsString("MAX_LINE", 0);
            String maxMatListId = "V--" + (GenericUtility.isStringBlank(maxVLine) ? 1 : Integer.parseInt(maxVLine) + 1);

            // MLP_LINE is copied unchanged, so the model's MATLISTLINE still finds the same row in
            // the copy.
            String insertQuery = "insert into r5matlparts(MLP_MATLIST,MLP_MATLREV,MLP_LINE,MLP_OBTYPE,MLP_OBRTYPE,MLP_CODE," +
                    "MLP_CODE_ORG,MLP_MANUFACTURER,MLP_MANUFACTPART," +
                    "MLP_PART,MLP_PART_ORG,MLP_UOM," +
                    "MLP_QTY,MLP_USERTAG,MLP_DIRECT) select " + dbManager.sqlSafe(maxMatListId) + "," +
                    "MLP_MATLREV,MLP_LINE,MLP_OBTYPE,MLP_OBRTYPE,MLP_CODE,MLP_CODE_ORG," +
                    "MLP_MANUFACTURER,MLP_MANUFACTPART,MLP_PART,MLP_PART_ORG,MLP_UOM," +
                    "MLP_QTY,MLP_USERTAG,MLP_DIRECT from r5matlparts where mlp_matlist=" + dbManager.sqlSafe(matListId);
            dbManager.executeNonQuery(insertQuery);

            // Matches the copied row by part, new list and the model's MATLISTLINE.
            String updateQuery = "Update R5MATLPARTS set mlp_qty=" + dbManager.sqlSafe(String.valueOf(matlparts.PAR_PLANNEDQTY)) +
                    " where mlp_part=" + dbManager.sqlSafe(matlparts.PAR_CODE) + " and mlp_matlist=" + dbManager.sqlSafe(maxMatListId) +
                    " and mlp_line=" + dbManager.sqlSafe(matlparts.MATLISTLINE);

            dbManager.executeNonQuery(updateQuery);

            //Update the Activity table with the new Matlist Id
            String updateActivityQuery = "update R5ACTIVITIES set ACT_MATLIST=" +
                    dbManager.sqlSafe(maxMatListId) + ",ACT_USERTAG=" + dbManager.sqlSafe(usertag) + ",DMLTYPE='M' where ACT_ACT=" + dbManager.sqlSafe(matlparts.PAR_ACTIVITYID) +
                    " and ACT_EVENT=" + dbManager.sqlSafe(matlparts.PAR_WORKORDERNUM);
            dbManager.executeNonQuery(updateActivityQuery);
            // From here on matListId refers to the copy, so the non-rollback path updates and
            // queues the new list.
            matListId = maxMatListId;
            // A rollback record is queued against the copied list, and the method stops before the
            // update below.
            if (rollBackRecord) {

                updateQueue("R5MATLPARTS", getTableKey(matlparts, maxMatListId, "0"), DMLType.DMLTypeModfied, getParamKey(matlparts));
                success = true;
                return success;

            }
        }

        // The CASE keeps 'A' on rows added locally, so they can still be deleted. Any other value
        // becomes dmlType. Example: 'A' stays 'A', while 'M' or null becomes 'M', or 'N' on
        // rollback.
        String updateQuery = "Update r5matlparts set MLP_QTY=" + dbManager.sqlSafe(String.valueOf(matlparts.PAR_PLANNEDQTY)) + ",MLP_USERTAG=" + dbManager.sqlSafe(usertag) + "," +
                " DMLTYPE= Case DMLTYPE when \'A\' Then \'A\' Else \'" + dmlType + "\' End " +
                "where MLP_MATLIST=" + dbManager.sqlSafe(matListId) + " and " +
                "MLP_LINE=" + dbManager.sqlSafe(matlparts.MATLISTLINE);
        dbManager.executeNonQuery(updateQuery);

        // Rollback records are not queued; both branches report true.
        if(!rollBackRecord) {
            updateQueue("R5MATLPARTS", getTableKey(matlparts, matListId, "0"),
                    DMLType.DMLTypeModfied, getParamKey(matlparts));
            success = true;
        }
        else{
            success = true;
        }

        return success;
    }

    /**
     * This method deletes the work order part, its error log entries and its queue entry
     * @param woParts - Parts object
     * @return list containing the deleted part
     */

    private ArrayList deleteWOParts(R5MATLPARTS woParts){

        DBManager dbManager = new DBManager();
        ArrayList<Object> results = new ArrayList<Object>();

        // The list id is found by part, line and work order, without the activity; only the first
        // row is used.
        String matListIdQuery = "Select a.ACT_MATLIST as MATLIST from r5activities a,r5matlparts m where m.mlp_part = " + dbManager.sqlSafe(woParts.PAR_CODE) +
                " and m.mlp_matlist = a.act_matlist and m.mlp_line = " + dbManager.sqlSafe(woParts.MATLISTLINE) +
                " and a.act_event = " + dbManager.sqlSafe(woParts.PAR_WORKORDERNUM);
        GridData matListIdGridData = dbManager.getData(matListIdQuery);
        String matListId = matListIdGridData.getFieldAsString("MATLIST", 0);
        // Counts the V-- rows on this activity's list. When exactly one remains, the activity's
        // list reference is cleared to '' before the row is deleted. A count of 3 leaves the
        // reference as it is.
        String totalLineCount ="SELECT count(*) AS TOTAL from R5MATLPARTS m,r5activities a where  m.mlp_matlist = a.act_matlist and a.act_event = "+dbManager.sqlSafe(woParts.PAR_WORKORDERNUM)
                               +" and a.act_act= "+dbManager.sqlSafe(woParts.PAR_ACTIVITYID)+" and MLP_MATLIST like 'V--%'";
        GridData countData = dbManager.getData(totalLineCount);
        String count = countData.getFieldAsString("TOTAL", 0);

        if (!GenericUtility.isStringBlank(count)) {
            if (Integer.parseInt(count) == 1) {
                String updateQuery = "UPDATE r5activities set act_matlist = '' where act_act=" + dbManager.sqlSafe(woParts.PAR_ACTIVITYID) +
                                     " and act_event=" + dbManager.sqlSafe(woParts.PAR_WORKORDERNUM);
                dbManager.executeNonQuery(updateQuery);
            }
        }

        // The row is matched by part, list and line, the same three values isDeleteDmlType
        // checked.
        String deleteQuery = "Delete from r5matlparts where MLP_PART =" + dbManager.sqlSafe(woParts.PAR_CODE)
                + " and MLP_MATLIST = " + dbManager.sqlSafe(matListId) + " and MLP_LINE = " + dbManager.sqlSafe(woParts.MATLISTLINE);
        dbManager.executeNonQuery(deleteQuery);

        // Clears any fault left on the inherited error field, so a completed delete reports none.
        error = null;
        String matListLike = "%MLP_MATLIST="+matListId+"%";
        String lineLike = "%MLP_LINE=" + woParts.MATLISTLINE + "%";
        String deleteErrorLogQuery = "Delete from R5ErrorLog WHERE ERL_TABLEKEY like " + dbManager.sqlSafe(matListLike) + " AND ERL_TABLEKEY like " + dbManager.sqlSafe(lineLike);
        dbManager.executeNonQuery(deleteErrorLogQuery);

        error = null;
        // Removes the queue entry under the same table-key format that addParts and updateParts
        // queued with.
        deleteQueue("R5MATLPARTS", getTableKey(woParts,matListId,"0"));
        results.add(woParts);
        return results;
    }

    /**
     * Get Material List Id
     * @param woParts - Parts object
     * @return material list id of the part's activity
     */
    private String getMaterialListID(R5MATLPARTS woParts) {
        DBManager dbManager = new DBManager();
        // The first matching activity row supplies the id; updateParts and
        // getTableParamAndValuesKey both depend on this lookup.
        String matlistiDquery = "Select ACT_MATLIST as MATLIST from R5ACTIVITIES where ACT_ACT=" + dbManager.sqlSafe(woParts.PAR_ACTIVITYID)
                + " and ACT_EVENT=" + dbManager.sqlSafe(woParts.PAR_WORKORDERNUM);
        GridData matlistiDGridData = dbManager.getData(matlistiDquery);
        return matlistiDGridData.getFieldAsString("MATLIST", 0);
    }

    /**
     * Get common parameter key
     */
    private String getParamKey(R5MATLPARTS woParts){
        // Builds caret-separated key=value pairs using the field names runRequest reads. Example:
        // job 1001, activity 10, part P1, part org O1, blank line give
        // JOBNUM=1001^ORGANIZATIONCODE=<login
        // org>^ACTIVITYCODE=10^MATERIALLISTPARTLINENUM=0^PARTCODE=P1^PARTID_ORGANIZATIONID_ORGANIZATIONCODE=O1.
        String paramKey = "JOBNUM=" + woParts.PAR_WORKORDERNUM +
                "^ORGANIZATIONCODE=" + loginOrg +
                "^ACTIVITYCODE=" + woParts.PAR_ACTIVITYID +
                "^MATERIALLISTPARTLINENUM=";
        // A blank line is also written back to the model as "0", so keys built later from the same
        // model show 0.
        if(GenericUtility.isStringBlank(woParts.MATLISTLINE))
            woParts.MATLISTLINE = "0";
        paramKey += woParts.MATLISTLINE ;
        paramKey += "^PARTCODE=" + woParts.PAR_CODE +
                "^PARTID_ORGANIZATIONID_ORGANIZATIONCODE=" + woParts.PAR_ORG;
        return paramKey;
    }

    /**
     * Get tablekey for queue
     * @param woParts - Parts object
     * @param matListID
     * @param matListRev
     * @return
     */
    private String getTableKey(R5MATLPARTS woParts, String matListID,String matListRev){
        String tableKey="MLP_MATLIST="+ matListID + "^MLP_MATLREV="+matListRev+"^MLP_LINE="+woParts.MATLISTLINE;
        return tableKey;
    }

    /**
     * Check if the wo part's dml type is add
     * @param woParts - Parts object
     * @return success
     */
    private Boolean isDeleteDmlType(R5MATLPARTS woParts){
        Boolean success = false;
        DBManager dbManager = new DBManager();
        String matListIdQuery = "Select a.ACT_MATLIST as MATLIST from r5activities a,r5matlparts m "
                                + "where m.mlp_part = "+dbManager.sqlSafe(woParts.PAR_CODE)+" and m.mlp_matlist = a.act_matlist " +
                                "and m.mlp_line = "+dbManager.sqlSafe(woParts.MATLISTLINE)+" and a.act_event = "+dbManager.sqlSafe(woParts.PAR_WORKORDERNUM);
        GridData matListIdGridData = dbManager.getData(matListIdQuery);
        String matListId = matListIdGridData.getFieldAsString("MATLIST", 0);
        String sqlQuery = "select DMLTYPE from R5MATLPARTS where MLP_MATLIST =" + dbManager.sqlSafe(matListId) +
                " and MLP_LINE="+dbManager.sqlSafe(woParts.MATLISTLINE) + " and MLP_PART="+dbManager.sqlSafe(woParts.PAR_CODE);
        GridData gridData = dbManager.getData(sqlQuery);
        String dmlType = null;
        // Without a matching row, dmlType stays null and the method returns false. Only the exact
        // value "A" returns true.
        if(gridData.fieldValues.size() != 0){
            dmlType = gridData.getFieldAsString("DMLTYPE", 0);
        }
        if (!GenericUtility.isStringBlank(dmlType)) {
            if(dmlType.equals("A")){
                success = true;
            }
        }
        return success;
    }

    /**
     * Copy a material list into a new V-- list with the insert query
     * @param mlLine - current max temporary list number
     * @param matlistId
     */

    private void getTempMatlID( String mlLine,String matlistId){
        DBManager dbManager = new DBManager();
        // The new id is one past mlLine. A blank or non-numeric mlLine makes Integer.parseInt
        // throw before anything is inserted.
        String newMatlistID = "V--" + (Integer.parseInt(mlLine) + 1);
        // Same column copy that addParts and updateParts use, so line numbers are kept in the new
        // list.
        String insertQuery = "insert into r5matlparts(MLP_MATLIST,MLP_MATLREV,MLP_LINE,MLP_OBTYPE,MLP_OBRTYPE,MLP_CODE," +
                "MLP_CODE_ORG,MLP_MANUFACTURER,MLP_MANUFACTPART," +
                "MLP_PART,MLP_PART_ORG,MLP_UOM," +
                "MLP_QTY,MLP_USERTAG,MLP_DIRECT) select " + dbManager.sqlSafe(newMatlistID) + "," +
                "MLP_MATLREV,MLP_LINE,MLP_OBTYPE,MLP_OBRTYPE,MLP_CODE,MLP_CODE_ORG," +
                "MLP_MANUFACTURER,MLP_MANUFACTPART,MLP_PART,MLP_PART_ORG,MLP_UOM," +
                "MLP_QTY,MLP_USERTAG,MLP_DIRECT from r5matlparts where mlp_matlist=" + dbManager.sqlSafe(matlistId);
        dbManager.executeNonQuery(insertQuery);
    }

    /**
     * create array of max line grid data, matlistid, max matlist value and an empty slot
     * @param matlparts - Parts object
     * @return list of string and GridData objects
     */
    ArrayList getMaxLineAndMatListValues(R5MATLPARTS matlparts){
        DBManager dbManager = new DBManager();

        dbManager.getData("SELECT INS_DESC as LINE_NUM FROM R5INSTALL WHERE INS_CODE=\'INCRLINO\'").getFieldAsString("LINE_NUM", 0);
        String maxLineQuery = "select MAX(CAST((substr(MLP_MATLIST,4,20)) as integer)) as MAX_LINE from R5MATLPARTS WHERE "
                               + " MLP_MATLIST LIKE 'V--%'";
        GridData maxLineGriddata = dbManager.getData(maxLineQuery);
        String maxLine = maxLineGriddata.getFieldAsString("MAX_LINE",0);
        String matlistIDQuery = "select cast(ACT_MATLIST as varchar(20)) as MAX_MAT_LIST from R5ACTIVITIES where ACT_EVENT="+dbManager.sqlSafe(matlparts.PAR_WORKORDERNUM) +" and ACT_ACT="+dbManager.sqlSafe(matlparts.PAR_ACTIVITYID);
        GridData matListIdGriddata = dbManager.getData(matlistIDQuery);
        String matlistID = matListIdGriddata.getFieldAsString("MAX_MAT_LIST", 0);

        // Positions are fixed: 0 is the max-line grid, 1 the activity's list id, 2 the highest V--
        // number as text, and 3 is null.
        ArrayList<Object> results = new ArrayList<Object>();
        results.add(maxLineGriddata);
        results.add(matlistID);
        results.add(maxLine);
        results.add(null);
        return results;

    }

    @Override
    public String getParamAndValuesKey(Object model) {
        // The parameter key is built by getParamKey, which can also set a blank MATLISTLINE to "0"
        // on the passed model.
        return getParamKey((R5MATLPARTS) model);
    }

    @Override
    public String getTableParamAndValuesKey(Object model) {
        R5MATLPARTS matlpart = (R5MATLPARTS) model;
        // The list id is read from the activity at call time, so the key follows any copy into a
        // V-- list made since.
        return getTableKey(matlpart, getMaterialListID(matlpart), "0");
    }

    @Override
    public QueryParameters getWebQueryParameters(Object model) {
        // Writes the six fields runRequest reads for a GetModel request, taking the organization
        // from the login rather than the model.
        R5MATLPARTS matlpart = (R5MATLPARTS) model;
        QueryParameters queryParameters = new QueryParameters();
        queryParameters.addField("JOBNUM",matlpart.PAR_WORKORDERNUM);
        queryParameters.addField("ORGANIZATIONCODE",loginOrg);
        queryParameters.addField("ACTIVITYCODE",matlpart.PAR_ACTIVITYID);
        queryParameters.addField("PARTCODE",matlpart.PAR_CODE);
        queryParameters.addField("PARTID_ORGANIZATIONID_ORGANIZATIONCODE",matlpart.PAR_ORG);
        queryParameters.addField("MATERIALLISTPARTLINENUM",matlpart.MATLISTLINE);
        return queryParameters;
    }
}
