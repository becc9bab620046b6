/*
 * Serves checklist data for work-order activities from a local database and records the changes
 * users make to it. runRequest routes each request first by request name and then by the runtime
 * class of the attached model. Readers return model objects, maps or a grid. Writers update
 * R5ACTIVITIES or R5ACTCHECKLISTS and then adjust queue entries through the inherited updateQueue
 * and deleteQueue. Every writer checks the inherited rollBackRecord flag: in rollback mode it
 * writes the row but skips signature checks and queue bookkeeping. Saving a checklist line clears
 * the perform and review signatures on its activity and may add or remove repeat occurrences of
 * that line, while the static cleanUpKeys swaps locally generated negative checklist codes for
 * matching positive ones.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTCHECKLISTS;
import com.branerix.android.eam.common.model.R5CHECKLISTCREATEWO;
import com.branerix.android.eam.common.model.R5CHECKLISTPERFORM;
import com.branerix.android.eam.common.model.R5CHECKLISTREVIEW;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EnhancedChecklistService extends BaseService {
    /**
     * The session user id and password are read once, when the service object is constructed. The
     * perform and review writers compare the signer's credentials against these stored copies, not
     * against a fresh read of the session.
     */
    private String loginUser = GenericUtility.getSessionData().getLogInUser().getId();
    private String password = GenericUtility.getSessionData().getLogInUser().getPassword();

    /**
     * Branch order decides the handler. Named requests are checked first, then the model's class
     * name. A request named R5CHECKLISTPERFORM, R5CHECKLISTREVIEW or R5ACTCHECKLISTS goes to its
     * reader only when its type is not QueryRequestTypeSync. A sync request with that name falls
     * through to the model checks, so an R5CHECKLISTPERFORM model reaches the perform writer. The
     * name R5CHECKLISTCREATEWO goes to the reader for every request type, so the follow-up writer
     * is reached only under some other request name. When no branch matches, the method returns
     * null.
     */
    @Override
    public ArrayList<Object> runRequest(QueryArgs request) {
        ArrayList<Object> objects = null;

        if (request.requestName.equals("GetWorkOrderActivityCheckListDefault")){
            QueryParameters fields = request.parameters;
            // A missing JOBNUM or ACTIVITYCODE key yields a null string. A null or blank activity
            // code makes the helper choose an activity by itself.
            ArrayList<Object> result = getWorkOrderActivityCheckListDefaultForWorkOrder((String)fields.getFields().get("JOBNUM"), (String)fields.getFields().get("ACTIVITYCODE"));
            if (result != null){
                return result;
            }
        }
        else
        if (request.requestName.equals("GetEnhancedCheckListPerform") || (request.requestName.equals("R5CHECKLISTPERFORM") && request.requestType != QueryRequestType.QueryRequestTypeSync))
        {
            return GetEnhancedCheckListPerform(request.parameters);
        }
        else
        if (request.requestName.equals("GetEnhancedCheckListReview") || (request.requestName.equals("R5CHECKLISTREVIEW") && request.requestType != QueryRequestType.QueryRequestTypeSync))
        {
            return GetEnhancedCheckListReview(request.parameters);
        }
        else
        if (request.requestName.equals("GetEnhancedChecklistCreateWO") || request.requestName.equals("R5CHECKLISTCREATEWO"))
        {
            return GetEnhancedCheckListCreateWO(request.parameters);
        }
        else
        if (request.requestName.equals("GetEnhancedCheckList") || (request.requestName.equals("R5ACTCHECKLISTS") && request.requestType != QueryRequestType.QueryRequestTypeSync))
        {
            return GetEnhancedCheckList(request.parameters);
        }
        else
        if (request.requestName.equals("WCJACK_IPAD"))
        {
            // This request wraps the whole grid as the single element of the returned list instead
            // of converting its rows into model objects.
            objects = new ArrayList<Object>();
            GridData items = GetEnhancedCheckLists(request.parameters);
            objects.add(items);
            return objects;
        }
        else
        if (request.model != null && request.model.getClass().toString().contains("R5CHECKLISTCREATEWO"))
        {
            return createFollowUpWorkOrderWithObject((R5CHECKLISTCREATEWO)request.model);
        }
        else
        if (request.model != null && request.model.getClass().toString().contains("R5ACTCHECKLISTS"))
        {
            return syncWorkOrderActivityCheckList2WithObject((R5ACTCHECKLISTS)request.model, request.parameters);
        }
        else
        if (request.model != null && request.model.getClass().toString().contains("R5CHECKLISTPERFORM"))
        {
            return performWorkOrderActivityCheckListWithObject((R5CHECKLISTPERFORM)request.model);
        }
        else
        if (request.model != null && request.model.getClass().toString().contains("R5CHECKLISTREVIEW"))
        {
            return reviewWorkOrderActivityCheckListWithObject((R5CHECKLISTREVIEW)request.model);
        }

        return objects;
    }

    /**
     * Records the performed-by signature on one activity. Returns a one-element list holding a map
     * of JOBNUM and ACTIVITYCODE. Returns null, with the inherited error set, when the credentials
     * do not match or the activity row is missing.
     */
    private ArrayList performWorkOrderActivityCheckListWithObject(R5CHECKLISTPERFORM checklistPerform){
        String usercode = checklistPerform.USERCODE;
        String password = checklistPerform.PASSWORD;
        String signatureType = checklistPerform.SIGNATURETYPE;
        String woNumber = checklistPerform.JOBNUM;
        String activityCode = checklistPerform.ACTIVITYCODE;
        ArrayList<HashMap> result = new ArrayList<HashMap>();

        DBManager dbManager = new DBManager();

        //If is in rollback mode we just proceed with rollback
        if (rollBackRecord) {
            // In rollback mode the signature columns are written directly, with no credential or
            // existence check. The review columns are left untouched, unlike the normal update
            // further down.
            String strSql = "update R5ACTIVITIES set ACT_PERFORMED = '" + GenericUtility.getDt_Str(GenericUtility.currentDate()) + "', ACT_PERFORMEDBY = " + dbManager.sqlSafe(usercode)
                    + ", ACT_PERFORMEDTYPE = " + dbManager.sqlSafe(signatureType) + " where ACT_event = " + dbManager.sqlSafe(woNumber) + " and ACT_ACT = " + dbManager.sqlSafe(activityCode);
            dbManager.executeNonQuery(strSql);

            HashMap<String, String> keysAndValues = new HashMap<String, String>();
            keysAndValues.put("JOBNUM", woNumber);
            keysAndValues.put("ACTIVITYCODE", activityCode);

            result.add(keysAndValues);
            return result;
        }

        Boolean isPasswordMatched = false;

        // Case-insensitive matching applies only when install parameter PASSUPER is YES and LGNMOB
        // is STD; every other combination needs an exact match. Example: session password "Secret"
        // and entered "SECRET" match only under YES plus STD.
        String isPasswordUpperCaseEnabled = GenericUtility.getInstallParameterValue("PASSUPER");

        if (GenericUtility.isStringEqualIgnoreCase("YES", isPasswordUpperCaseEnabled) &&
                GenericUtility.isStringEqualIgnoreCase("STD", GenericUtility.getInstallParameterValue("LGNMOB"))){
            // this.password is the copy taken from the session at construction. The unqualified
            // password is the local value carried in by the model, which shadows the field.
            if(password.equalsIgnoreCase(this.password)){
                isPasswordMatched = true;
            }
        }
        else{
            if(password.equals(this.password)){
                isPasswordMatched = true;
            }
        }

        // The signer must be the logged-in user itself. Any other user code fails whatever
        // password it carries, and the error text does not say which of the two checks failed.
        if (!usercode.equals(this.loginUser) || !isPasswordMatched) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Invalid User ID or Password"));
            return null;
        }

        // This existence check reports a missing activity as an error. Without it, the update
        // below would silently change zero rows and still queue a record.
        String checkExistsSql = "select * from r5activities where  act_event = " + dbManager.sqlSafe(woNumber) + " and act_act = " + dbManager.sqlSafe(activityCode);
        GridData existsResult = dbManager.getData(checkExistsSql);
        if (existsResult.fieldValues.size() <= 0) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Error processing the request." ));
            return null;
        }

        // Performing an activity also sets the three review columns to NULL. Any earlier review of
        // this activity is therefore voided and has to be signed again after the new performance.
        String sql = "update R5ACTIVITIES set ACT_PERFORMED = '" + GenericUtility.getDt_Str(GenericUtility.currentDate()) + "', ACT_PERFORMEDBY = " + dbManager.sqlSafe(usercode)
                + ", ACT_PERFORMEDTYPE = " + dbManager.sqlSafe(signatureType) + ", ACT_REVIEWED = NULL, ACT_REVIEWEDBY = NULL, ACT_REVIEWEDTYPE = NULL where ACT_event = " + dbManager.sqlSafe(woNumber) + " and ACT_ACT = " + dbManager.sqlSafe(activityCode);
        dbManager.executeNonQuery(sql);

        // error is the inherited field. When it is non-null at this point, nothing is queued and
        // null is returned.
        if (error == null) {
            // The review queue entry is removed because the update above cleared the review it
            // described. The perform entry is then marked as modified.
            deleteQueue("R5CHECKLISTREVIEW", getTableKeyWithEvent(woNumber, activityCode, "02"));

            //Set perform queue record status to modified
            updateQueue("R5CHECKLISTPERFORM", getTableKeyWithEvent(woNumber, activityCode, "01"), DMLType.DMLTypeModfied, getTableKeyWithEvent(woNumber, activityCode, "01"));

            HashMap<String, String> keysAndValues = new HashMap<String, String>();
            keysAndValues.put("JOBNUM", woNumber);
            keysAndValues.put("ACTIVITYCODE", activityCode);

            result.add(keysAndValues);
            return result;
        }
        else{
            return null;
        }
    }

    /**
     * Records the reviewed-by signature on one activity. It follows the same steps as the perform
     * writer, but it writes only the review columns and leaves the performed columns as they are.
     */
    private ArrayList reviewWorkOrderActivityCheckListWithObject(R5CHECKLISTREVIEW checklistReview){
        String usercode = checklistReview.USERCODE;
        String password = checklistReview.PASSWORD;
        String signatureType = checklistReview.SIGNATURETYPE;
        String woNumber = checklistReview.JOBNUM;
        String activityCode = checklistReview.ACTIVITYCODE;
        ArrayList<HashMap> result = new ArrayList<HashMap>();

        DBManager dbManager = new DBManager();

        //If is in rollback mode we just proceed with rollback
        if (rollBackRecord) {
            String strSql = "update R5ACTIVITIES set ACt_REVIEWED = '" + GenericUtility.getDt_Str(GenericUtility.currentDate()) + "', ACt_REVIEWEDBY = " + dbManager.sqlSafe(usercode)
                    + ", ACT_REVIEWEDTYPE = " + dbManager.sqlSafe(signatureType) + " where ACT_event = " + dbManager.sqlSafe(woNumber) + " and ACT_ACT = " + dbManager.sqlSafe(activityCode);
            dbManager.executeNonQuery(strSql);

            HashMap<String, String> keysAndValues = new HashMap<String, String>();
            keysAndValues.put("JOBNUM", woNumber);
            keysAndValues.put("ACTIVITYCODE", activityCode);

            result.add(keysAndValues);
            return result;
        }

        Boolean isPasswordMatched = false;

        String isPasswordUpperCaseEnabled = GenericUtility.getInstallParameterValue("PASSUPER");

        // Here case-insensitive matching depends on PASSUPER alone and LGNMOB is not consulted.
        // Example: PASSUPER YES lets "secret" match "Secret" whatever LGNMOB holds.
        if (GenericUtility.isStringEqualIgnoreCase("YES", isPasswordUpperCaseEnabled)){
            if(password.equalsIgnoreCase(this.password)){
                isPasswordMatched = true;
            }
        }
        else{
            if(password.equals(this.password)){
                isPasswordMatched = true;
            }
        }

        if (!usercode.equals(this.loginUser) || !isPasswordMatched) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Invalid User ID or Password"));
            return null;
        }

        String checkExistsSql = "select * from r5activities where  act_event = " + dbManager.sqlSafe(woNumber) + " and act_act = " + dbManager.sqlSafe(activityCode);
        GridData existsResult = dbManager.getData(checkExistsSql);
        if (existsResult.fieldValues.size() <= 0) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Error processing the request." ));
            return null;
        }

        String sql = "update R5ACTIVITIES set ACt_REVIEWED = '" + GenericUtility.getDt_Str(GenericUtility.currentDate()) + "', ACt_REVIEWEDBY = " + dbManager.sqlSafe(usercode)
                + ", ACT_REVIEWEDTYPE = " + dbManager.sqlSafe(signatureType) + " where ACT_event = " + dbManager.sqlSafe(woNumber) + " and ACT_ACT = " + dbManager.sqlSafe(activityCode);
        dbManager.executeNonQuery(sql);

        // Only the review queue entry is marked as modified. The perform entry is left unchanged,
        // because reviewing does not alter the performed columns.
        if (error == null) {
            //Set review queue record status to modified
            updateQueue("R5CHECKLISTREVIEW", getTableKeyWithEvent(woNumber, activityCode, "02"), DMLType.DMLTypeModfied, getTableKeyWithEvent(woNumber, activityCode, "02"));

            HashMap<String, String> keysAndValues = new HashMap<String, String>();
            keysAndValues.put("JOBNUM", woNumber);
            keysAndValues.put("ACTIVITYCODE", activityCode);

            result.add(keysAndValues);
            return result;
        }
        else{
            return null;
        }
    }

    /**
     * Builds one map describing the checklist header of an activity: the activity chosen, its
     * task, the default and current signature types, the signers, and two security flags. The
     * returned list always holds exactly one map, even when every lookup finds nothing.
     */
    private ArrayList getWorkOrderActivityCheckListDefaultForWorkOrder(String woNumber, String requestedactivityCode)
    {
        ArrayList results = new ArrayList<ArrayList>();
        DBManager dbManager = new DBManager();
        String pbSignatureType;
        String rbSignatureType;
        String taskDescription;
        String performedByUserCode;
        String performedBySignatureType;
        String reviewedByUserCode;
        String reviewedBySignatureType;
        String taskCode;
        String taskRevision = null;
        String activityCode = requestedactivityCode;

        // With no activity code given, the first query picks MIN(act_act) among activities that
        // have at least one checklist line with no ack_updatedby. If that finds nothing, the
        // second query takes the minimum over activities with any checklist lines at all. Example:
        // activities 10 and 20 both have lines, every line of 10 is updated and one line of 20 is
        // not, so 20 is chosen. If every line is updated, 10 is chosen.
        if (GenericUtility.isStringBlank(requestedactivityCode))
        {
            String sqlString = "SELECT MIN(act_act) as ACTIVITYCODE from r5activities, r5actchecklists where act_event = "
                    + "ack_event and act_act = ack_act and act_event = " + dbManager.sqlSafe(woNumber) + " and ack_updatedby is NULL";
            GridData result = dbManager.getData(sqlString);
            activityCode = result.getFieldAsString("ACTIVITYCODE", 0);

            if(GenericUtility.isStringBlank(activityCode))
            {
                sqlString = "select MIN(act_act) as ACTIVITYCODE from r5activities, r5actchecklists where "
                        + "act_event = ack_event and act_act = ack_act and act_event = " + dbManager.sqlSafe(woNumber);
                GridData getActivityCode = dbManager.getData(sqlString);
                activityCode = getActivityCode.getFieldAsString("ACTIVITYCODE", 0);
            }
        }

        // Default signature types come from r5ucodes rows under entity ESTP with codes PB01 and
        // RB01. A missing row leaves that type out of the map.
        String PBCodeSql = "select UCO_CODE from r5ucodes where UCO_RENTITY = 'ESTP' AND uco_rcode = 'PB01'";
        GridData pbResult = dbManager.getData(PBCodeSql);
        if (pbResult.fieldValues.size() > 0)
        {
            pbSignatureType = pbResult.getFieldAsString("UCO_CODE",0);
        }
        else{
            pbSignatureType = null;
        }

        String RBCodeSql = "select UCO_CODE from r5ucodes where UCO_RENTITY = 'ESTP' AND uco_rcode = 'RB01'";
        GridData rbResult = dbManager.getData(RBCodeSql);
        if (rbResult.fieldValues.size() > 0)
        {
            rbSignatureType = rbResult.getFieldAsString("UCO_CODE",0);
        }
        else{
            rbSignatureType = null;
        }

        // A task description is found only when the task revision linked to the activity has
        // tsk_activechecklist set to '+'. Otherwise no TASKDESCRIPTION key is added.
        String activityInfoSq = "select TSK_DESC from r5activities, r5tasks where  act_event = " + dbManager.sqlSafe(woNumber) + " and act_task=tsk_code and "
                + "act_taskrev = tsk_revision and tsk_activechecklist='+' and act_act = " + dbManager.sqlSafe(activityCode);
        GridData activityInfoResult = dbManager.getData(activityInfoSq);
        if (activityInfoResult.fieldValues.size() > 0)
        {
            taskDescription = activityInfoResult.getFieldAsString("TSK_DESC",0);
        }
        else{
            taskDescription = null;
        }

        // The first matching activity row supplies the current performed and reviewed signers and
        // their signature types. When no row matches, all four stay null.
        String performedByInfoSql = "select * from r5activities where  act_event = " + dbManager.sqlSafe(woNumber) + " and act_act = " + dbManager.sqlSafe(activityCode);
        GridData performedByInfoResult = dbManager.getData(performedByInfoSql);
        if (performedByInfoResult.fieldValues.size() > 0)
        {
            performedByUserCode = performedByInfoResult.getFieldAsString("ACT_PERFORMEDBY",0);
            performedBySignatureType = performedByInfoResult.getFieldAsString("ACT_PERFORMEDTYPE",0);
            reviewedByUserCode = performedByInfoResult.getFieldAsString("ACT_REVIEWEDBY",0);
            reviewedBySignatureType = performedByInfoResult.getFieldAsString("ACT_REVIEWEDTYPE",0);
        }
        else{
            performedByUserCode = null;
            performedBySignatureType = null;
            reviewedByUserCode = null;
            reviewedBySignatureType = null;
        }

        // This query uses the same join and filter as the description query and also fetches the
        // code and revision. taskRevision keeps its initial null when no row matches.
        String taskCodeSql = "select ACT_TASK, ACT_TASKREV, TSK_DESC from r5activities, r5tasks where  act_event = " + dbManager.sqlSafe(woNumber) + " and act_task=tsk_code and act_taskrev = tsk_revision and tsk_activechecklist='+' and act_act = " + dbManager.sqlSafe(activityCode);
        GridData taskCodeResult = dbManager.getData(taskCodeSql);
        if (taskCodeResult.fieldValues.size() > 0)
        {
            taskCode = taskCodeResult.getFieldAsString("ACT_TASK",0);
            taskRevision = taskCodeResult.getFieldAsString("ACT_TASKREV",0);
        }
        else{
            taskCode = null;
        }

        // The work order number selects the department security and the job authorization data
        // read below.
        BaseSecurityService securityService = new BaseSecurityService(woNumber);
        String departmentCheckResult = securityService.getDeptSecurity();

        HashMap keysAndValues = new HashMap();

        // Blank values are left out of the map, so callers must treat a missing key as empty. Only
        // the two signer user codes and the two security flags are always present.
        if (!GenericUtility.isStringBlank(activityCode))
        {
            keysAndValues.put("ACTIVITYCODE",activityCode);
        }
        if (!GenericUtility.isStringBlank(taskDescription))
        {
            keysAndValues.put("TASKDESCRIPTION",taskDescription);
        }
        if (!GenericUtility.isStringBlank(performedBySignatureType))
        {
            keysAndValues.put("PERFORMEDBYSIGNATURETYPE",performedBySignatureType);
        }
        if (!GenericUtility.isStringBlank(reviewedBySignatureType))
        {
            keysAndValues.put("REVIEWEDBYSIGNATURETYPE",reviewedBySignatureType);
        }
        if (!GenericUtility.isStringBlank(pbSignatureType))
        {
            keysAndValues.put("PBSIGNATURETYPE",pbSignatureType);
        }
        if (!GenericUtility.isStringBlank(rbSignatureType))
        {
            keysAndValues.put("RBSIGNATURETYPE",rbSignatureType);
        }

        if (!GenericUtility.isStringBlank(taskRevision))
        {
            keysAndValues.put("TASKREVISION",taskRevision);
        }

        if (!GenericUtility.isStringBlank(taskCode))
        {
            keysAndValues.put("TASKCODE",taskCode);
        }

        // Only a null becomes the empty string. A non-null value from the row, even a blank one,
        // is stored as read.
        if (performedByUserCode == null)
        {
            keysAndValues.put("PERFORMEDBYUSERCODE","");
        }
        else{
            keysAndValues.put("PERFORMEDBYUSERCODE",performedByUserCode);
        }

        if (reviewedByUserCode == null)
        {
            keysAndValues.put("REVIEWEDBYUSERCODE","");
        }
        else{
            keysAndValues.put("REVIEWEDBYUSERCODE",reviewedByUserCode);
        }

        // HAS_DEPARTMENT_SECURITY is "true" only for the exact value "+" and "false" for any other
        // result.
        if (departmentCheckResult.equals("+"))
        {
            keysAndValues.put("HAS_DEPARTMENT_SECURITY","true");
        }
        else{
            keysAndValues.put("HAS_DEPARTMENT_SECURITY","false");
        }

        //Updates are denied only when JTA_UPDATE is explicitly "false"
        HashMap authorizationFromServer = securityService.getJAUTHSecurity();
        // The comparison is case-sensitive. A JTA_UPDATE of "false" yields "false". "FALSE",
        // "true", a blank value, a missing key or a null map all yield "true".
        if (authorizationFromServer != null && !GenericUtility.isStringBlank((String)authorizationFromServer.get("JTA_UPDATE")) && ((String)authorizationFromServer.get("JTA_UPDATE")).equals("false")){
            keysAndValues.put("JTAUTH_CAN_UPDATE", "false");
        }
        else
        {
            keysAndValues.put("JTAUTH_CAN_UPDATE", "true");
        }

        results.add(keysAndValues);
        return results;
    }

    /**
     * Saves one checklist line from the model. It updates the row with the same ACK_CODE when one
     * exists and inserts a new row otherwise. In normal mode it then queues the change, handles
     * repeat occurrences and clears the activity's signatures. In both modes it returns a
     * one-element list with a CHECKLISTCODE map.
     */
    private ArrayList syncWorkOrderActivityCheckList2WithObject(R5ACTCHECKLISTS checklist2, QueryParameters parameters)
    {
        DBManager dbManager = new DBManager();
        GenericUtility.date_SimpleFormat(GenericUtility.currentOrgDate());
        // Only the row count of this result is used, to choose between insert and update.
        String getUpdateCountSql = "select * from r5actchecklists where ack_code =" + dbManager.sqlSafe(checklist2.ACK_CODE) + " ";
        GridData getUpdateCountResult = dbManager.getData(getUpdateCountSql);

        // The update statement is built up front but runs only when the row already exists. The
        // DMLTYPE case keeps 'A' for a row still marked as added and turns any other value into
        // 'M'.
        String iOSSQL = "Update R5ACTCHECKLISTS set ack_code=" + dbManager.sqlSafe(checklist2.ACK_CODE) +
                ", ack_completed=" + dbManager.sqlSafe(checklist2.ACK_COMPLETED) +
                ", ack_updated=" + dbManager.sqlSafe(checklist2.ACK_UPDATED) +
                ", ack_desc=" + dbManager.sqlSafe(checklist2.ACK_DESC) +
                ", ack_notes=" + dbManager.sqlSafe(checklist2.ACK_NOTES) +
                ", ack_updatecount=" + dbManager.sqlSafe(checklist2.ACK_UPDATECOUNT) +
                ", ack_sequence= " + dbManager.sqlSafe(checklist2.ACK_SEQUENCE) +
                ", ack_updatedby=" + dbManager.sqlSafe(checklist2.ACK_UPDATEDBY) +
                ", ack_yes = " + dbManager.sqlSafe(checklist2.ACK_YES) +
                ",ack_no = " + dbManager.sqlSafe(checklist2.ACK_NO) +
                ",ack_finding = " + dbManager.sqlSafe(checklist2.ACK_FINDING) +
                ",ack_value = " + dbManager.sqlSafe(checklist2.ACK_VALUE) +
                ",ack_uom = " + dbManager.sqlSafe(checklist2.ACK_UOM) +
                ",  ack_finaloccurrence = " + dbManager.sqlSafe(checklist2.ACK_FINALOCCURRENCE) +
                ", ack_followup = " + dbManager.sqlSafe(checklist2.ACK_FOLLOWUP) +
                ",DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end ";

        // The mobile update date column is added to the update only when
        // enableFeatureForVersion("11.4") returns true. The insert below never writes that column.
        if (GenericUtility.enableFeatureForVersion("11.4")){
            iOSSQL += ",ack_mobiledateupdated = " + dbManager.sqlSafe(GenericUtility.date_SimpleFormat(checklist2.ACK_MOBILEDATEUPDATED));
        }
        iOSSQL += " where ack_code=" + dbManager.sqlSafe(checklist2.ACK_CODE);

        // A new row gets the literal DMLTYPE 'M'. Its column list and value list are positional,
        // so adding a column means editing both lists in the same order.
        if (getUpdateCountResult.fieldValues.size() == 0)
        {
            String sql =
                    "INSERT INTO [R5ACTCHECKLISTS] " +
                            "([ACK_CODE], [ACK_EVENT], [ACK_ACT], [ACK_DESC], [ACK_SEQUENCE], [ACK_COMPLETED], [ACK_NOTES], [ACK_UPDATED], [ACK_UPDATEDBY], [ACK_UPDATECOUNT], [DMLTYPE], " +
                            "[ACK_LOTO], [ACK_OCCURRENCE], [ACK_POINT], [ACK_OBJECT], [ACK_OBJECT_ORG], [ACK_YES], [ACK_NO], [ACK_FINDING], [ACK_VALUE], [ACK_UOM], " +
                            "[ACK_FINALOCCURRENCE], [ACK_FOLLOWUP], [ACK_FOLLOWUPEVENT], [ACK_FOLLOWUPACT], [ACK_REQUIREDTOCLOSE], [ACK_SYSLEVEL], [ACK_ASMLEVEL], " +
                            "[ACK_COMPLEVEL], [ACK_COMPLOCATION], [ACK_CONDITION], [ACK_READING], [ACK_ASPECT], [ACK_POINTTYPE], [ACK_TASK], [ACK_MATLIST], [ACK_TYPE], " +
                            "[ACK_PARENTKEY], [ACK_POSSIBLEFINDINGS], [ACK_TASKCHECKLISTCODE], [ACK_OBJECTLEVEL]" +
                            ") VALUES (" +
                            dbManager.sqlSafe(checklist2.ACK_CODE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_EVENT) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_ACT) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_DESC) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_SEQUENCE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_COMPLETED) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_NOTES) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_UPDATED) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_UPDATEDBY) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_UPDATECOUNT) + ", " +
                            "'M', " +
                            dbManager.sqlSafe(checklist2.ACK_LOTO) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_OCCURRENCE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_POINT) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_OBJECT) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_OBJECT_ORG) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_YES) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_NO) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_FINDING) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_VALUE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_UOM) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_FINALOCCURRENCE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_FOLLOWUP) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_FOLLOWUPEVENT) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_FOLLOWUPACT) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_REQUIREDTOCLOSE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_SYSLEVEL) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_ASMLEVEL) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_COMPLEVEL) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_COMPLOCATION) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_CONDITION) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_READING) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_ASPECT) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_POINTTYPE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_TASK) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_MATLIST) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_TYPE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_PARENTKEY) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_POSSIBLEFINDINGS) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_TASKCHECKLISTCODE) + ", " +
                            dbManager.sqlSafe(checklist2.ACK_OBJECTLEVEL) +
                            ")";

            dbManager.executeNonQuery(sql);
        }
        else
        {
            dbManager.executeNonQuery(iOSSQL);
        }

        // Normal mode queues the change and manages occurrences. Rollback mode, in the else
        // branch, only prunes later occurrences.
        if (!rollBackRecord)
        {
            // The queue receives the ACK_-prefixed key as its table key and the ECL_-prefixed key
            // as its parameters key. Example: code 12, event W1, activity 10 give
            // "ACK_CODE=12^ACK_EVENT=W1^ACK_ACT=10" and "ACK_CODE=12^ECL_EVENT=W1^ECL_ACT=10".
            updateQueue("R5ACTCHECKLISTS", getTableParamKey1(checklist2), DMLType.DMLTypeModfied, getParamKey1(checklist2));
            ArrayList result = new ArrayList<HashMap>();

            HashMap<String, String> keysAndValues = new HashMap<String, String>();
            keysAndValues.put("CHECKLISTCODE", checklist2.ACK_CODE);

            result.add(keysAndValues);

            int occurrence = 0;
            Boolean finalOccurrence = false;

            // A blank ACK_OCCURRENCE leaves occurrence at 0 and skips all occurrence handling. A
            // non-numeric value makes parseInt throw NumberFormatException. The final flag is read
            // only when an occurrence is present, and only the exact value "+" sets it.
            if(!GenericUtility.isStringBlank(checklist2.ACK_OCCURRENCE)){
                occurrence = Integer.parseInt(checklist2.ACK_OCCURRENCE);

                if(!GenericUtility.isStringBlank(checklist2.ACK_FINALOCCURRENCE) && checklist2.ACK_FINALOCCURRENCE.equals("+")){
                    finalOccurrence = true;
                }
            }

            // An occurrence of 0 marks a line that does not repeat, so nothing is added or deleted
            // for it.
            if(occurrence > 0){
                if(finalOccurrence == true) {
                    // Marking this occurrence final deletes the later occurrences of the same line
                    // (same event, activity, object, organization and sequence) that were never
                    // answered. Later occurrences with an ACK_UPDATED value are kept.
                    String strSql = "delete from R5ACTCHECKLISTS where ack_event = " + dbManager.sqlSafe(checklist2.ACK_EVENT) + " and ack_act=" + dbManager.sqlSafe(checklist2.ACK_ACT)
                            + "  and ack_object = " + dbManager.sqlSafe(checklist2.ACK_OBJECT)
                            + " " + " and ack_object_org = " + dbManager.sqlSafe(checklist2.ACK_OBJECT_ORG)
                            + " and ack_sequence = " + dbManager.sqlSafe(checklist2.ACK_SEQUENCE) + " and ack_occurrence > '" + occurrence + "' and ack_updated is null";

                    dbManager.executeNonQuery(strSql);
                }
                else{
                    // For a line that is not final, the next occurrence is created only when no
                    // later occurrence exists. Saving the same occurrence twice therefore does not
                    // add duplicate rows.
                    String checklistOccurrenceExistQuery = "select * from R5ACTCHECKLISTS where ack_event = "
                            + dbManager.sqlSafe(checklist2.ACK_EVENT) + " and ack_act=" + dbManager.sqlSafe(checklist2.ACK_ACT)
                            + " and ack_object = " + dbManager.sqlSafe(checklist2.ACK_OBJECT) + " and ack_object_org = " + dbManager.sqlSafe(checklist2.ACK_OBJECT_ORG)
                            + " and ack_sequence = " + dbManager.sqlSafe(checklist2.ACK_SEQUENCE) + " and ack_occurrence > '" + occurrence  + "'";

                    GridData checklistOccurrenceExistResult = dbManager.getData(checklistOccurrenceExistQuery);
                    String parentKeyPreFix = "";

                    //if parent key already contains a hyphen, don't add another one
                    if (!GenericUtility.isStringBlank(checklist2.ACK_PARENTKEY) &&
                            Integer.parseInt(checklist2.ACK_PARENTKEY) > 0)
                    {
                        parentKeyPreFix = "-";
                    }

                    if (checklistOccurrenceExistResult.fieldValues.size() == 0)
                    {
                        String parentKey = checklist2.ACK_PARENTKEY;
                        //Create next occurrence of the checklist
                        String strNewSql
                                = "INSERT INTO R5ACTCHECKLISTS (ACK_CODE, ACK_EVENT, ACK_ACT, ACK_DESC, ACK_SEQUENCE,ACK_UPDATECOUNT,DMLTYPE,ACK_LOTO,ACK_OCCURRENCE, ACK_POINT, ACK_OBJECT, ACK_OBJECT_ORG, ACK_UOM, ACK_REQUIREDTOCLOSE, ACK_SYSLEVEL, ACK_ASMLEVEL, ACK_COMPLEVEL,ACK_COMPLOCATION,ACK_CONDITION,ACK_READING,ACK_ASPECT,ACK_POINTTYPE,ACK_TASK,ACK_MATLIST,ACK_TYPE,ACK_PARENTKEY,ACK_POSSIBLEFINDINGS,ACK_TASKCHECKLISTCODE,ACK_OBJECTLEVEL) "
                                + "SELECT " + dbManager.sqlSafe(parentKeyPreFix + parentKey + (occurrence+1))
                                + ", ACK_EVENT, ACK_ACT, ACK_DESC, ACK_SEQUENCE,0 AS ACK_UPDATECOUNT,'N' AS DMLTYPE,ACK_LOTO,'"
                                + (occurrence+1)
                                + "' AS ACK_OCCURRENCE, ACK_POINT, ACK_OBJECT, ACK_OBJECT_ORG,ACK_UOM,ACK_REQUIREDTOCLOSE,ACK_SYSLEVEL,ACK_ASMLEVEL,ACK_COMPLEVEL,ACK_COMPLOCATION,ACK_CONDITION, ACK_READING, ACK_ASPECT, ACK_POINTTYPE, ACK_TASK, ACK_MATLIST, ACK_TYPE, ACK_PARENTKEY ,ACK_POSSIBLEFINDINGS,ACK_TASKCHECKLISTCODE,ACK_OBJECTLEVEL from R5ACTCHECKLISTS WHERE "
                                + "ACK_EVENT = " + dbManager.sqlSafe(checklist2.ACK_EVENT) + " AND ACK_ACT = " + dbManager.sqlSafe(checklist2.ACK_ACT) + " AND ACK_OBJECT = "
                                + dbManager.sqlSafe(checklist2.ACK_OBJECT) + " AND ACK_OBJECT_ORG = " + dbManager.sqlSafe(checklist2.ACK_OBJECT_ORG) + " AND ACK_SEQUENCE = " + dbManager.sqlSafe(checklist2.ACK_SEQUENCE) + " "
                                + "AND ACK_OCCURRENCE = '"  + occurrence + "'";

                        dbManager.executeNonQuery(strNewSql);
                    }
                }

            }

            // Every saved change to a checklist line in normal mode voids the activity's perform
            // and review signatures and drops their queue entries.
            this.clearPerformByReviewByFields(checklist2.ACK_EVENT, checklist2.ACK_ACT);

            return result;
        }
        else
        {
            // Rollback mode queues nothing, creates no occurrence and leaves the signatures alone.
            ArrayList result = new ArrayList<HashMap>();
            HashMap<String, String> keysAndValues = new HashMap<String, String>();
            keysAndValues.put("CHECKLISTCODE", checklist2.ACK_CODE);
            result.add(keysAndValues);

            Date updatedDate = checklist2.ACK_UPDATED;
            int occurrence = 0;
            Boolean finalOccurrence = false;

            if (!GenericUtility.isStringBlank(checklist2.ACK_OCCURRENCE)){
                occurrence = Integer.parseInt(checklist2.ACK_OCCURRENCE);

                if(!GenericUtility.isStringBlank(checklist2.ACK_FINALOCCURRENCE) && checklist2.ACK_FINALOCCURRENCE.equals("+")){
                    finalOccurrence = true;
                }

                // In rollback mode, later unanswered occurrences are removed whenever this line
                // carries an ACK_UPDATED date, whether or not it is marked final.
                if(updatedDate != null){
                    String strSql = "delete from R5ACTCHECKLISTS where ack_event = " + dbManager.sqlSafe(checklist2.ACK_EVENT) + " and ack_act=" + dbManager.sqlSafe(checklist2.ACK_ACT)
                            + " and ack_object = " + dbManager.sqlSafe(checklist2.ACK_OBJECT)
                            + " " + "and ack_object_org = " + dbManager.sqlSafe(checklist2.ACK_OBJECT_ORG)
                            + " and ack_sequence = " + dbManager.sqlSafe(checklist2.ACK_SEQUENCE) + " and ack_occurrence > '" + occurrence + "' and ack_updated is null";

                    dbManager.executeNonQuery(strSql);
                }
            }
            return result;
        }
    }

    /**
     * Sets the performed and reviewed dates to now, but nulls both signers and both signature
     * types. It then deletes both queue entries, so no signature record for this activity stays
     * queued.
     */
    private void clearPerformByReviewByFields(String woNumber, String activityCode)
    {
        DBManager dbManager = new DBManager();
        String currentDate = GenericUtility.getDt_Str(GenericUtility.currentDate());
        String query = "update R5ACTIVITIES set ACT_PERFORMED = '" + currentDate +
                "', ACt_REVIEWED = '" + currentDate + "', ACT_PERFORMEDBY = null, " +
                "ACT_PERFORMEDTYPE = null, ACt_REVIEWEDBY = null, ACT_REVIEWEDTYPE = null " +
                "where ACT_event = " + dbManager.sqlSafe(woNumber) + " and ACT_ACT = " + dbManager.sqlSafe(activityCode);
        dbManager.executeNonQuery(query);

        //Delete sync queue
        deleteQueue("R5CHECKLISTPERFORM", getTableKeyWithEvent(woNumber, activityCode, "01"));
        deleteQueue("R5CHECKLISTREVIEW", getTableKeyWithEvent(woNumber, activityCode, "02"));
    }

    /**
     * Returns one R5CHECKLISTPERFORM model built from the activity row, or an empty list when the
     * row is missing. A blank signer becomes "". PASSWORD is filled from the session, the same
     * source the service's password field is read from.
     */
    private ArrayList GetEnhancedCheckListPerform(QueryParameters parameters)
    {
        HashMap<String, Object> fields = parameters.getFields();
        String woNumber = (String)fields.get("ECL_EVENT");
        String activityCode = (String)fields.get("ECL_ACT");

        DBManager dbManager = new DBManager();
        String sqlString = " SELECT * FROM R5ACTIVITIES where ACT_EVENT = " + dbManager.sqlSafe(woNumber) + " and ACT_ACT = " + dbManager.sqlSafe(activityCode);
        ArrayList arrarray = new ArrayList();
        GridData checklist = dbManager.getData(sqlString);

        if (checklist.fieldValues.size() > 0) {
            R5CHECKLISTPERFORM currentchecklistperform = new R5CHECKLISTPERFORM();
            currentchecklistperform.JOBNUM = woNumber;
            currentchecklistperform.ACTIVITYCODE = activityCode;
            if (GenericUtility.isStringBlank(checklist.getFieldAsString("ACT_PERFORMEDBY", 0))){
                currentchecklistperform.USERCODE = "";
            }
            else{
                currentchecklistperform.USERCODE = checklist.getFieldAsString("ACT_PERFORMEDBY", 0);
            }

            currentchecklistperform.PASSWORD = GenericUtility.getSessionData().getLogInUser().getPassword();
            currentchecklistperform.SIGNATURETYPE = checklist.getFieldAsString("ACT_PERFORMEDTYPE", 0);
            arrarray.add(currentchecklistperform);
        }

        return arrarray;
    }

    /**
     * Marks the follow-up queue entry as modified and returns the work order and activity as keys.
     * No table is written here.
     */
    private ArrayList createFollowUpWorkOrderWithObject(R5CHECKLISTCREATEWO checklistcreatewo)
    {
        String woNumber = checklistcreatewo.JOBNUM;
        String activityCode = checklistcreatewo.ACTIVITYCODE;

        updateQueue("R5CHECKLISTCREATEWO", getTableKeyWithEvent(woNumber, activityCode, "03"), DMLType.DMLTypeModfied, getTableKeyWithEvent(woNumber, activityCode, "03"));
        ArrayList result = new ArrayList<HashMap>();

        HashMap<String, String> keysAndValues = new HashMap<String, String>();
        keysAndValues.put("JOBNUM", woNumber);
        keysAndValues.put("ACTIVITYCODE", activityCode);

        result.add(keysAndValues);

        return result;
    }

    /**
     * Mirrors the perform reader but reads the reviewed columns. It returns one R5CHECKLISTREVIEW
     * model, or an empty list when the activity row is missing.
     */
    private ArrayList GetEnhancedCheckListReview(QueryParameters parameters)
    {
        HashMap<String, Object> fields = parameters.getFields();
        String woNumber = (String)fields.get("ECL_EVENT");
        String activityCode = (String)fields.get("ECL_ACT");

        DBManager dbManager = new DBManager();
        String sqlString = " SELECT * FROM R5ACTIVITIES where ACT_EVENT = " + dbManager.sqlSafe(woNumber) + " and ACT_ACT = " + dbManager.sqlSafe(activityCode);
        ArrayList arrarray = new ArrayList();
        GridData checklist = dbManager.getData(sqlString);

        if (checklist.fieldValues.size() > 0) {
            R5CHECKLISTREVIEW currentchecklistreview = new R5CHECKLISTREVIEW();
            currentchecklistreview.JOBNUM = woNumber;
            currentchecklistreview.ACTIVITYCODE = activityCode;

            if (GenericUtility.isStringBlank(checklist.getFieldAsString("ACT_REVIEWEDBY", 0))){
                currentchecklistreview.USERCODE = "";
            }
            else{
                currentchecklistreview.USERCODE = checklist.getFieldAsString("ACT_REVIEWEDBY", 0);
            }

            currentchecklistreview.PASSWORD = GenericUtility.getSessionData().getLogInUser().getPassword();
            currentchecklistreview.SIGNATURETYPE = checklist.getFieldAsString("ACT_REVIEWEDTYPE", 0);
            arrarray.add(currentchecklistreview);
        }

        return arrarray;
    }

    /**
     * Builds the model from the parameters alone, without database access. The list always holds
     * exactly one element, even when both fields are null.
     */
    private ArrayList GetEnhancedCheckListCreateWO(QueryParameters parameters)
    {
        HashMap<String, Object> fields = parameters.getFields();
        String woNumber = (String)fields.get("ECL_EVENT");
        String activityCode = (String)fields.get("ECL_ACT");

        ArrayList arrarray = new ArrayList();
        R5CHECKLISTCREATEWO currentCreateWO = new R5CHECKLISTCREATEWO();
        currentCreateWO.JOBNUM = woNumber;
        currentCreateWO.ACTIVITYCODE = activityCode;

        arrarray.add(currentCreateWO);

        return arrarray;
    }

    /**
     * Takes the work order and activity from the optional parameters "param.workordernum" and
     * "param.activitytrade" and uses the first element of each list. A missing key makes the
     * get(0) call throw NullPointerException.
     */
    private GridData GetEnhancedCheckLists(QueryParameters parameters)
    {
        HashMap<String, Object> optionalParamValue = parameters.getOptionalParameters();
        String workorderNum = (String)(((ArrayList) optionalParamValue.get("param.workordernum")).get(0));
        String activityTrade = (String)(((ArrayList) optionalParamValue.get("param.activitytrade")).get(0));

        DBManager dbManager = new DBManager();
        String sqlString = "select * from R5actchecklists where ACK_EVENT =" + dbManager.sqlSafe(workorderNum) + " AND ACK_ACT = " + dbManager.sqlSafe(activityTrade) + " and ack_updated is not null";
        dbManager.getData(sqlString).fieldValues.size();

        // ack_order groups lines without a route sequence by object level (or '#' when the level
        // is null), object and organization. All route-sequenced lines get "#". Example: level
        // null, object P1, org O give "#P1O", which sorts after "#". The LEFT OUTER JOIN keeps
        // lines whose object has no R5OBJECTS row, with a null description. ACK_FOLLOWUPWOACT
        // joins the follow-up event and activity with '-'.
        sqlString = "select cl.*, ob.OBJ_DESC as equipmentdescription, ACK_FOLLOWUPEVENT || '-' || ACK_FOLLOWUPACT AS ACK_FOLLOWUPWOACT, CASE WHEN ack_routesequence IS NULL THEN COALESCE(ack_objectlevel,'#') || ack_object || ack_object_org ELSE '#' END AS ack_order" +
                " FROM R5actchecklists cl" +
                " LEFT OUTER JOIN R5OBJECTS ob ON ACK_OBJECT = OBJ_CODE and ACK_OBJECT_ORG = obj_org" +
                " WHERE ACK_EVENT =" + dbManager.sqlSafe(workorderNum) + " AND ACK_ACT = " + dbManager.sqlSafe(activityTrade) +
                "  ORDER BY ack_order, ack_sequence, ack_occurrence";
        return dbManager.getData(sqlString);
    }

    private ArrayList GetEnhancedCheckList(QueryParameters parameters)
    {
        HashMap fields = parameters.getFields();
        // "checklistcode" is the field that getWebQueryParameters sets, and ACK_CODE is the
        // fallback. If neither is present, the query runs with a null code.
        String ack_code = (String)fields.get("checklistcode");
        if (ack_code == null)
        {
            ack_code = (String)fields.get("ACK_CODE");
        }

        DBManager dbManager = new DBManager();
        String sqlString = " SELECT * FROM R5actchecklists where ACK_CODE = " + dbManager.sqlSafe(ack_code);

        ArrayList arrarray = new ArrayList();
        GridData checklist = dbManager.getData(sqlString);

        if (checklist.fieldValues.size() > 0) {
            R5ACTCHECKLISTS currentchecklist = new R5ACTCHECKLISTS();
            String sequence = checklist.getFieldAsString("ACK_SEQUENCE", 0);
            String code = checklist.getFieldAsString("ACK_CODE", 0);
            String desc = checklist.getFieldAsString("ACK_DESC", 0);
            // getValue turns blank answer fields into null. Code, sequence, description, type,
            // event, activity and occurrence fields are copied as returned.
            String notes = getValue(checklist.getFieldAsString("ACK_NOTES", 0));
            String completed = getValue(checklist.getFieldAsString("ACK_COMPLETED", 0));
            String recordId = checklist.getFieldAsString("ACK_UPDATECOUNT", 0);
            String objectorg = checklist.getFieldAsString("ACK_OBJECT", 0);
            String followup = getValue(checklist.getFieldAsString("ACK_FOLLOWUP", 0));
            String yes = getValue(checklist.getFieldAsString("ACK_YES", 0));
            String no = getValue(checklist.getFieldAsString("ACK_NO", 0));
            String finding = getValue(checklist.getFieldAsString("ACK_FINDING", 0));
            String value = getValue(checklist.getFieldAsString("ACK_VALUE", 0));
            String uom = getValue(checklist.getFieldAsString("ACK_UOM", 0));
            String type = checklist.getFieldAsString("ACK_TYPE", 0);
            String possiblefindings = getValue(checklist.getFieldAsString("ACK_POSSIBLEFINDINGS", 0));
            String event = checklist.getFieldAsString("ACK_EVENT", 0);
            String event_org = checklist.getFieldAsString("ACK_EVENTORG", 0);
            String act = checklist.getFieldAsString("ACK_ACT", 0);
            String followupwoact = checklist.getFieldAsString("ack_followupwoact", 0);
            String occurrence = checklist.getFieldAsString("ACK_OCCURRENCE", 0);
            String final_occurrence = checklist.getFieldAsString("ACK_FINALOCCURRENCE", 0);

            currentchecklist.ACK_SEQUENCE = sequence;
            currentchecklist.ACK_CODE = code;
            currentchecklist.ACK_DESC = desc;
            currentchecklist.ACK_NOTES = notes;
            currentchecklist.ACK_COMPLETED = completed;
            currentchecklist.ACK_RECORDID = recordId;
            currentchecklist.ACK_OBJECT = objectorg;
            currentchecklist.ACK_FOLLOWUP = followup;
            currentchecklist.ACK_YES = yes;
            currentchecklist.ACK_NO = no;
            currentchecklist.ACK_FINDING = finding;
            currentchecklist.ACK_VALUE = value;
            currentchecklist.ACK_UOM = uom;
            currentchecklist.ACK_TYPE = type;
            currentchecklist.ACK_POSSIBLEFINDINGS = possiblefindings;
            currentchecklist.ACK_EVENT = event;
            currentchecklist.ACK_EVENTORG = event_org;
            currentchecklist.ACK_ACT = act;
            currentchecklist.ACK_FOLLOWUPEVENT = followupwoact;
            currentchecklist.ACK_OCCURRENCE = occurrence;
            currentchecklist.ACK_FINALOCCURRENCE = final_occurrence;

            // Only one of the two date fields is filled, chosen by the feature check. The other
            // keeps the model's default value.
            if (GenericUtility.enableFeatureForVersion("11.4")){
                currentchecklist.ACK_MOBILEDATEUPDATED = checklist.getFieldAsDate("ACK_MOBILEDATEUPDATED", 0);
            }
            else{
                currentchecklist.ACK_UPDATED = checklist.getFieldAsDate("ACK_UPDATED", 0);
            }
            arrarray.add(currentchecklist);
        }

        return arrarray;
    }

    //Blank values are returned as null
    private String getValue(String fieldAsString) {
        return GenericUtility.isStringBlank(fieldAsString) ? null : fieldAsString;
    }

    private String getTableKey(R5ACTCHECKLISTS checklist2)
    {
        return getParamKey1(checklist2);
    }

    private String getParamKey1(R5ACTCHECKLISTS checklist2)
    {
        // This is the parameters-style key with ECL_ prefixes for event and activity. Example:
        // code 12, event W1, activity 10 give "ACK_CODE=12^ECL_EVENT=W1^ECL_ACT=10".
        return "ACK_CODE=" + checklist2.ACK_CODE + "^ECL_EVENT=" + checklist2.ACK_EVENT + "^ECL_ACT=" + checklist2.ACK_ACT;
    }

    private String getTableParamKey1(R5ACTCHECKLISTS checklist2)
    {
        // This is the table-style key, which uses ACK_ prefixes for event and activity instead of
        // ECL_.
        return "ACK_CODE=" + checklist2.ACK_CODE + "^ACK_EVENT=" + checklist2.ACK_EVENT + "^ACK_ACT=" + checklist2.ACK_ACT;
    }

    private String getParamKey2(R5CHECKLISTPERFORM checklist)
    {
        // Uses the same "ECL_EVENT=...^ECL_ACT=..." format that getTableKeyWithEvent builds for
        // the same work order and activity.
        String key = "ECL_EVENT=" + checklist.JOBNUM;
        key += "^ECL_ACT=" + checklist.ACTIVITYCODE;
        return key;
    }

    private String getParamKey3(R5CHECKLISTREVIEW checklist)
    {
        String key = "ECL_EVENT=" + checklist.JOBNUM;
        key += "^ECL_ACT=" + checklist.ACTIVITYCODE;
        return key;
    }

    private String getParamKey4(R5CHECKLISTCREATEWO checklist)
    {
        String key = "ECL_EVENT=" + checklist.JOBNUM;
        key += "^ECL_ACT=" + checklist.ACTIVITYCODE;
        return key;
    }

    private String getTableKeyWithEvent(String woNumber, String activityCode, String queueRecordType)
    {
        // Example: work order 1001 and activity 10 give "ECL_EVENT=1001^ECL_ACT=10".
        String key = "ECL_EVENT=" + woNumber;
        key += "^ECL_ACT=" + activityCode;
        return key;
    }

    private String getTableKey2WithEvent(String ACK_CODE)
    {
        return "ACK_CODE=" + ACK_CODE;
    }

    /**
     * Dispatches on the class name the same way runRequest does, and returns null for unknown
     * model types. Perform, review and create models give the same string here as in the table-key
     * override. Only checklist lines differ, ECL_ here against ACK_ there.
     */
    @Override
    public String getParamAndValuesKey(Object model)
    {
        if (model.getClass().toString().contains("R5ACTCHECKLISTS"))
        {
            return getParamKey1((R5ACTCHECKLISTS)model);
        }

        if (model.getClass().toString().contains("R5CHECKLISTPERFORM"))
        {
            return getParamKey2((R5CHECKLISTPERFORM)model);
        }

        if (model.getClass().toString().contains("R5CHECKLISTREVIEW"))
        {
            return getParamKey3((R5CHECKLISTREVIEW)model);
        }

        if (model.getClass().toString().contains("R5CHECKLISTCREATEWO"))
        {
            return getParamKey4((R5CHECKLISTCREATEWO)model);
        }
        return null;
    }

    @Override
    public String getTableParamAndValuesKey(Object model)
    {
        if (model.getClass().toString().contains("R5ACTCHECKLISTS"))
        {
            return getTableParamKey1((R5ACTCHECKLISTS)model);
        }

        if (model.getClass().toString().contains("R5CHECKLISTPERFORM"))
        {
            return getParamKey2((R5CHECKLISTPERFORM)model);
        }

        if (model.getClass().toString().contains("R5CHECKLISTREVIEW"))
        {
            return getParamKey3((R5CHECKLISTREVIEW)model);
        }

        if (model.getClass().toString().contains("R5CHECKLISTCREATEWO"))
        {
            return getParamKey4((R5CHECKLISTCREATEWO)model);
        }
        return null;
    }

    /**
     * Checklist lines get "checklistcode", which the single-line reader checks first. Perform and
     * review models get ECL_EVENT and ECL_ACT, the fields their readers expect. Create models get
     * empty parameters, and unknown types get null.
     */
    @Override
    public QueryParameters getWebQueryParameters(Object model)
    {
        if (model.getClass().toString().contains("R5ACTCHECKLISTS"))
        {
            QueryParameters parameters = new QueryParameters();
            R5ACTCHECKLISTS checklist = (R5ACTCHECKLISTS)model;
            parameters.addField("checklistcode", checklist.ACK_CODE);
            return parameters;
        }

        if (model.getClass().toString().contains("R5CHECKLISTPERFORM"))
        {
            QueryParameters parameters = new QueryParameters();
            R5CHECKLISTPERFORM checklist = (R5CHECKLISTPERFORM)model;
            parameters.addField("ECL_EVENT", checklist.JOBNUM);
            parameters.addField("ECL_ACT", checklist.ACTIVITYCODE);
            return parameters;
        }

        if (model.getClass().toString().contains("R5CHECKLISTREVIEW"))
        {
            QueryParameters parameters = new QueryParameters();
            R5CHECKLISTREVIEW checklist = (R5CHECKLISTREVIEW)model;
            parameters.addField("ECL_EVENT", checklist.JOBNUM);
            parameters.addField("ECL_ACT", checklist.ACTIVITYCODE);
            return parameters;
        }

        if (model.getClass().toString().contains("R5CHECKLISTCREATEWO"))
        {
            QueryParameters parameters = new QueryParameters();
            return parameters;
        }
        return null;
    }

    /**
     * Each checklist row with a negative code and a positive occurrence is matched to a row with a
     * positive code for the same event, activity, sequence and occurrence. The negative row then
     * takes over that code and parent key. Rows without such a match are left as they are.
     */
    public static void cleanUpKeys(){
        DBManager dbManager = new DBManager();

        String getIncorrectKeysQuery = "select * from r5actchecklists where ack_code < 0 and ack_occurrence > 0";
        GridData getIncorrectKeysResult = dbManager.getData(getIncorrectKeysQuery);

        for(int i = 0; i < getIncorrectKeysResult.fieldValues.size(); i++){
            String eventNumber = getIncorrectKeysResult.getFieldAsString("ACK_EVENT", i);
            String activityCode = getIncorrectKeysResult.getFieldAsString("ACK_ACT", i);
            String ack_sequence = getIncorrectKeysResult.getFieldAsString("ACK_SEQUENCE", i);
            String ack_occurrence = getIncorrectKeysResult.getFieldAsString("ACK_OCCURRENCE", i);
            String oldKey = getIncorrectKeysResult.getFieldAsString("ACK_CODE", i);
            String dmlType = getIncorrectKeysResult.getFieldAsString("DMLTYPE", i);


            String getCorrectParentKeyQuery = String.format("select * from r5actchecklists where ack_event = %s and ack_act = %s and ack_sequence = %s and ack_occurrence = %s and ack_code > 0", dbManager.sqlSafe(eventNumber), dbManager.sqlSafe(activityCode), dbManager.sqlSafe(ack_sequence), dbManager.sqlSafe(ack_occurrence));
            GridData getCorrectParentKeyResult = dbManager.getData(getCorrectParentKeyQuery);

            if (getCorrectParentKeyResult.fieldValues.size() > 0){
                String parentKey = getCorrectParentKeyResult.getFieldAsString("ack_code", 0);
                String followParentKey = getCorrectParentKeyResult.getFieldAsString("ack_parentkey", 0);

                // The positive row is deleted before the rename, so only one row holds that code
                // afterwards. The renamed row keeps its own answers and replaces only its code and
                // parent key.
                String deleteIncorrectParentKeyQuery = String.format("delete from r5actchecklists where ack_code = %s", dbManager.sqlSafe(parentKey));
                dbManager.executeNonQuery(deleteIncorrectParentKeyQuery);

                String updateFollowUpQuery = String.format("update r5actchecklists set ack_code = %s, ack_parentkey = %s where ack_code = %s", dbManager.sqlSafe(parentKey), dbManager.sqlSafe(followParentKey), dbManager.sqlSafe(oldKey));
                dbManager.executeNonQuery(updateFollowUpQuery);

                // Queue keys are rewritten only for rows whose DMLTYPE is not N. Each %% in the
                // format becomes %, so the LIKE pattern matches the old key anywhere in the text.
                // Example: old "-573", new "9001" turn "ACK_CODE=-573^..." into
                // "ACK_CODE=9001^...".
                if (!"N".equalsIgnoreCase(dmlType)){
                    //Change created queue records
                    String strUpdateTableKeySql = String.format("UPDATE R5QUEUE SET QUE_TABLEKEY = REPLACE(QUE_TABLEKEY,%s,%s) WHERE QUE_TABLEKEY LIKE '%%' || %s || '%%' ", dbManager.sqlSafe(oldKey), dbManager.sqlSafe(parentKey), dbManager.sqlSafe(oldKey));
                    dbManager.executeNonQuery(strUpdateTableKeySql);

                    String strUpdateParamsKeySql = String.format("UPDATE R5QUEUE SET QUE_PARAMETERS = REPLACE(QUE_PARAMETERS,%s,%s) WHERE QUE_PARAMETERS LIKE '%%' || %s || '%%' ", dbManager.sqlSafe(oldKey), dbManager.sqlSafe(parentKey), dbManager.sqlSafe(oldKey));
                    dbManager.executeNonQuery(strUpdateParamsKeySql);
                }
            }
        }
    }
}
