/*
 * Handles document requests for an offline store: it lists documents linked to an entity, adds a
 * new document row and queues it for sync, deletes a document that was only added locally, and
 * looks up department security. runRequest picks a path from the request name or type and calls
 * the private helpers, each of which opens its own DBManager. Adding and deleting both build the
 * same caret-separated key from the entity type, entity code, login organization and document
 * code, so a queued add and its later delete refer to one entry. Equipment ("OBJ") entity codes
 * are stored with a "#<organization>" suffix, which getDocuments strips again when reading.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.service.FilterParameters;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentsService extends BaseService{

    /**
     * Read from the session once, when the service is built; every key built by this instance uses
     * this organization, not the document's own.
     */
    private String loginOrg;
    /**
     * Written unquoted into each inserted row's DOC_USERTAG; Integer.parseInt throws
     * NumberFormatException if the session tag is not numeric.
     */
    private Integer userTag;

    public DocumentsService(){
        loginOrg = GenericUtility.getSessionData().getLogInUser().getLoginOrg();
        userTag = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());
    }
    /**
     * Request names are checked before request types, so a GetModel request named "BCDEPTSEC"
     * takes the department-security path. "AddDocumentAssociation", a refused delete and any
     * unmatched request all fall through to the final null.
     */
    @Override
    public ArrayList<Object> runRequest(QueryArgs args){

        if(args.requestName.equals("BCDEPTSEC")){
            R5DOCUMENTS docSec = (R5DOCUMENTS)args.model;
            ArrayList<Object> returnList = new ArrayList<>();
            QueryParameters parameters = args.parameters;
            // The first filter must carry the user and the second the MRC; fewer than two filters
            // makes get(1) throw.
            FilterParameters userFilter = parameters.getFilterParameters().get(0);
            FilterParameters mrcFilter = parameters.getFilterParameters().get(1);
            GridData gridData = getDepartmentSecurity(userFilter.value, mrcFilter.value);
            returnList.add(gridData);
            return returnList;
        }

        else if(args.requestName.equals("AddDocumentAssociation")){
            // No local handling for this request.
        }

        else if(args.requestName.equals("GetDocumentAssociation")|| args.requestName.equals("GetEquipmentDocumentAssociation") || args.requestType == QueryRequestType.QueryRequestTypeGetModel) {
            // The result list holds R5DOCUMENTS objects, not the GridData the security path
            // returns.
            ArrayList documents = new ArrayList();

            documents = getDocuments(args.parameters);

            return documents;
        }

        else if(args.requestType == QueryRequestType.QueryRequestTypeAdd){
            R5DOCUMENTS docSec = (R5DOCUMENTS)args.model;
            ArrayList<Object> returnList = new ArrayList<>();
            Boolean result;
            HashMap<String, Object> seriesFields;
            ServiceError errorReturn = null;
            seriesFields = new HashMap<String, Object>();

            // Security checks run only for documents marked "Report"; any other document goes
            // straight to the insert.
            if (!GenericUtility.isStringBlank(docSec.DOCREPORT) && docSec.DOCREPORT.equals("Report")){
                errorReturn = checkSecurityPermissions(docSec);
            }

            // A refused permission returns an empty list, and the reason is left in the inherited
            // error field by checkSecurityPermissions.
            if (errorReturn == null){
                result = addDocument(docSec);

                if(result){
                    // DOC_CODE here is the code generated inside addDocument, which writes it back
                    // onto docSec.
                    seriesFields.put("DOC_CODE", docSec.DOC_CODE);
                    seriesFields.put("DOC_DESC", docSec.DOC_DESC);
                    returnList.add(seriesFields);
                    return returnList;
                }
                else{
                    return returnList;
                }

            }
            return returnList;
        }

        else if(args.requestType == QueryRequestType.QueryRequestTypeDelete){
            R5DOCUMENTS docSec = (R5DOCUMENTS)args.model;
            ArrayList<Object> returnList = new ArrayList<>();
            Boolean result;
            HashMap<String, Object> seriesFields;
            seriesFields = new HashMap<>();

            // Only a row still marked "A" (added on the device and not yet synced) can be deleted;
            // otherwise the error field is set and the method returns null.
            if(isDeleteDmlType(docSec)){
                result = deleteDocument(docSec);
                if(result){
                    seriesFields.put("DOC_CODE", docSec.DOC_CODE);
                    returnList.add(seriesFields);
                }

                return returnList;
            }
            else{
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete this Document. This Document has already been synchronized."));
            }

        }

        return null;
    }

    /**
     * Removes the document row, its error-log entries and its queued add.
     */
    private Boolean deleteDocument(R5DOCUMENTS docRecord){
        Boolean result = false;
        String updateStmt;
        DBManager dbm = new DBManager();
        // The key is built from the stored row, whose entity code keeps the suffix used when queuing.
        String tableKey = getTableKey(docRecord);
        // The caller's record may carry the entity code without the "#org" suffix (getDocuments
        // strips it), so the key is rebuilt from the stored row. Example: stored "PUMP1#ORG1"
        // gives the same key that addDocument queued. If no row is found, the caller's record is
        // used.
        GridData keyData = dbm.getData("SELECT DOC_RENTITY, DOC_ENTITYCODE from R5DOCUMENTS where DOC_CODE=?", new String[]{docRecord.DOC_CODE}, 0, 0);
        if (keyData.fieldValues.size() != 0) {
            R5DOCUMENTS keyRecord = new R5DOCUMENTS();
            keyRecord.DOC_CODE = docRecord.DOC_CODE;
            keyRecord.DOC_RENTITY = keyData.getFieldAsString("DOC_RENTITY", 0);
            keyRecord.DOC_ENTITYCODE = keyData.getFieldAsString("DOC_ENTITYCODE", 0);
            tableKey = getTableKey(keyRecord);
        }
        // The row is deleted before the log and the queue, but all three use keys read beforehand,
        // so the order does not affect which entries are matched.
        updateStmt = "Delete from R5DOCUMENTS where DOC_CODE =" + dbm.sqlSafe(docRecord.DOC_CODE) + " ";
        dbm.executeNonQuery(updateStmt);

        updateStmt = "Delete  from R5ErrorLog WHERE ERL_TABLEKEY like " + dbm.sqlSafe(tableKey);
        dbm.executeNonQuery(updateStmt);

        deleteQueue("R5DOCUMENTS", tableKey);
        result = true;
        return result;
    }

    private Boolean isDeleteDmlType(R5DOCUMENTS docRecord){
        String dmlType;
        Boolean result = false;
        DBManager dbm = new DBManager();
        // DMLTYPE stays null when the code has no row, so an unknown code counts as not deletable.
        GridData gridData = dbm.getData("SELECT DMLTYPE from R5DOCUMENTS where DOC_CODE=" + dbm.sqlSafe(docRecord.DOC_CODE));
        dmlType = null;
        if (gridData.fieldValues.size() != 0)
            dmlType = gridData.getFieldAsString("DMLTYPE", 0);
        if ("A".equals(dmlType))
            result = true;
        return result;
    }

    /**
     * Reads document code, type, entity type and entity code from the request fields, runs a
     * lookup on them, and queues an add under keys built from a new, empty R5DOCUMENTS record.
     */
    private Boolean addDocumentAssociation(QueryParameters parameters){
        Boolean result = false;
        R5DOCUMENTS addObject;
        String selectStmt;
        addObject = new R5DOCUMENTS();
        String docType = (String)parameters.getFields().get("DOC_TYPE");
        String docCode = (String)parameters.getFields().get("DOCUMENTENTITY_DOCUMENTENTITYID_DOCUMENT");
        String entityType = (String)parameters.getFields().get("DOC_RENTITY");
        String entityCode = (String)parameters.getFields().get("DOCUMENTENTITY_DOCUMENTENTITYID_CODE");

        DBManager dbm = new DBManager();
        selectStmt = "SELECT * from r5documents where DOC_CODE=" + dbm.sqlSafe(docCode) + "  DOC_TYPE=" + dbm.sqlSafe(docType);
        selectStmt += " and DOC_RENTITY=" + dbm.sqlSafe(entityType) + " and DOC_ENTITYCODE=" + dbm.sqlSafe(entityCode);

        dbm.getData(selectStmt);
        updateQueue("R5DOCUMENTS", getTableKey(addObject), DMLType.DMLTypeAdd, getParamKey(addObject));
        result = true;
        return result;
    }

    /**
     * Checks run in a fixed order and the first failure wins: department security "+", then
     * JTA_UPDATE "false", then a closed work request, then a cancelled or completed one. Each
     * failure also stores the error in the inherited field; null means every check passed.
     */
    ServiceError checkSecurityPermissions(R5DOCUMENTS docRecord){
        BaseSecurityService securityService = new BaseSecurityService(docRecord.DOC_ENTITYCODE);
        String deptSec = securityService.getDeptSecurity();
        if (deptSec.equals("+")){
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Permission to save this record denied due to insufficient department security rights."));
            return error;
        }

        HashMap<String, String> readUpdateRights = securityService.getJAUTHSecurity();
        String updateRights = readUpdateRights.get("JTA_UPDATE");
        if (updateRights.equals("false")){
            error = new ServiceError();
            error.setFault(GenericUtility.getString("Work Order authorization denied for work order."));
            return error;
        }

        Boolean isWorkRequestClosed = securityService.getWorkRequestSecurity();
        if (isWorkRequestClosed) {
            error = new ServiceError();
            error.setFault(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
            return error;
        }
        Boolean IsCancelOrComplete = securityService.getIsCompletedSecurity();

        if (IsCancelOrComplete){
            error = new ServiceError();
            error.setFault(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
            return error;

        }
        return null;
    }

    /**
     * With DOCCODE set, one document is selected by code; otherwise every document is selected
     * whose entity code matches CODEVALUE, which needs RENTITY to be present.
     */
    private ArrayList getDocuments(QueryParameters parameters){
        String selectStmt;
        Integer count, key1;
        ArrayList documents=new ArrayList();
        String key = (String)parameters.getFields().get("DOCCODE");
        DBManager dbm = new DBManager();
        if(!GenericUtility.isStringBlank(key))
            selectStmt = "SELECT DOC_CODE,DOC_DESC,DOC_FILENAME, DOC_FILETYPE, DOC_RENTITY, DOC_FILEUPDATED, DOC_FILESIZE, DOC_TYPE, DOC_ENTITYCODE, DOC_OBJECT, DOC_OBJECT_ORG, DOC_TYPE, DOC_ORG from R5DOCUMENTS where DOC_CODE = " + dbm.sqlSafe(key) + " ";
        else {
            String docRentity = (String)parameters.getFields().get("RENTITY");
            String codeValue = (String)parameters.getFields().get("CODEVALUE");
            // Equipment entity codes are stored as "<code>#<organization>"
            if(docRentity.equals("OBJ"))
                codeValue = codeValue + "#" + (String) parameters.getFields().get("ORGVALUE");
            selectStmt = "SELECT DOC_CODE,DOC_DESC,DOC_FILENAME, DOC_FILETYPE, DOC_RENTITY, DOC_FILEUPDATED, DOC_FILESIZE, DOC_TYPE, DOC_ENTITYCODE, DOC_OBJECT, DOC_OBJECT_ORG, DOC_TYPE, DOC_ORG from R5DOCUMENTS where DOC_ENTITYCODE=" + dbm.sqlSafe(codeValue);
        }
        GridData gridData = dbm.getData(selectStmt);
        count = gridData.fieldValues.size();

        if (count != 0){
            for (key1 = 0; key1<count; key1++) {
                R5DOCUMENTS document = new R5DOCUMENTS();
                document.DOC_CODE = gridData.getFieldAsString("DOC_CODE", key1);
                document.DOC_DESC = gridData.getFieldAsString("DOC_DESC", key1);
                document.DOC_FILENAME = gridData.getFieldAsString("DOC_FILENAME", key1);
                document.DOC_FILETYPE = gridData.getFieldAsString("DOC_FILETYPE", key1);
                document.DOC_FILEUPDATED = gridData.getFieldAsDate("DOC_FILEUPDATED", key1);
                document.DOC_FILESIZE = gridData.getFieldAsNumber("DOC_FILESIZE", key1);
                document.DOC_TYPE = gridData.getFieldAsString("DOC_TYPE", key1);
                document.DOC_RENTITY = gridData.getFieldAsString("DOC_RENTITY", key1);
                document.DOC_OBJECT = gridData.getFieldAsString("DOC_OBJECT", key1);
                document.DOC_OBJECT_ORG = gridData.getFieldAsString("DOC_OBJECT_ORG", key1);
                document.DOC_TYPE = gridData.getFieldAsString("DOC_TYPE", key1);
                document.DOC_ORG = gridData.getFieldAsString("DOC_ORG", key1);
                document.DOC_ENTITYCODE = gridData.getFieldAsString("DOC_ENTITYCODE", key1);
                // An OBJ row whose entity code has no "#" makes indexOf return -1 and substring
                // throw, so stored OBJ codes must keep the suffix.
                if (document.DOC_RENTITY.equals("OBJ"))
                {
                    // Strip the "#<organization>" suffix
                    String docEntityCode = document.DOC_ENTITYCODE;
                    docEntityCode = document.DOC_ENTITYCODE.substring(0, document.DOC_ENTITYCODE.indexOf("#"));
                    document.DOC_ENTITYCODE = docEntityCode;
                }

                // The path only points at the cache directory; nothing here checks that the file
                // exists.
                String filePath = GenericUtility.getApplicationContext().getCacheDir().getPath() + "/" + document.DOC_FILENAME;
                document.DOCFILEPATH = filePath;

                documents.add(document);
            }
        }
        return documents;
    }

    private GridData getDepartmentSecurity(String user, String mrc){
        String selectStmt;
        GridData gridData;
        DBManager dbm = new DBManager();

        selectStmt = "SELECT DSE_READONLY from R5DEPARTMENTSECURITY where DSE_MRC=" + dbm.sqlSafe(mrc) + " and DSE_USER=" + dbm.sqlSafe(user);

        gridData = dbm.getData(selectStmt);
        return gridData;
    }

    /**
     * Mutates the caller's record: DOC_CODE is replaced by a generated code and, for OBJ, the
     * organization suffix is appended, and runRequest then reads both back.
     */
    private Boolean addDocument(R5DOCUMENTS docRecord){
        Boolean result = false;
        String docCode;
        docRecord.DOC_CODE = generateTempDocCode();
        docCode = docRecord.DOC_CODE;

        // Equipment entity codes are stored as "<code>#<organization>"
        if (docRecord.DOC_RENTITY.equals("OBJ")){
            // Example: entity code "PUMP1" with DOC_OBJECT_ORG "ORG1" becomes "PUMP1#ORG1", which
            // is both stored and used in the queued key.
            docRecord.DOC_ENTITYCODE = docRecord.DOC_ENTITYCODE + "#";
            docRecord.DOC_ENTITYCODE = docRecord.DOC_ENTITYCODE + docRecord.DOC_OBJECT_ORG;
        }

        DBManager dbManager = new DBManager();
        // DMLTYPE 'A' marks the row as a local add, which is what isDeleteDmlType later requires
        // before a delete.
        String insertStmt = "insert into r5documents(DOC_CODE, DOC_DESC, DOC_FILENAME, DOC_FILETYPE, DOC_FILESIZE, DOC_TYPE, DOC_RENTITY, DOC_USERTAG, DOC_ENTITYCODE, DOC_OBJECT, DOC_OBJECT_ORG, DOC_ORG, DMLTYPE) values (" +
                dbManager.sqlSafe(docCode) + ", " + dbManager.sqlSafe(docRecord.DOC_DESC) + ", " + dbManager.sqlSafe(docRecord.DOC_FILENAME) + ", " + dbManager.sqlSafe(docRecord.DOC_FILETYPE) + ", " +
                dbManager.sqlSafe(docRecord.DOC_FILESIZE) + ", " + dbManager.sqlSafe(docRecord.DOC_TYPE) + ", " + dbManager.sqlSafe(docRecord.DOC_RENTITY) + "," + userTag + "," + dbManager.sqlSafe(docRecord.DOC_ENTITYCODE) +
                ", " + dbManager.sqlSafe(docRecord.DOC_OBJECT) + "," + dbManager.sqlSafe(docRecord.DOC_OBJECT_ORG) + "," + dbManager.sqlSafe(docRecord.DOC_ORG) + ",'A')";

        dbManager.executeNonQuery(insertStmt);

        // The key is built after the suffix is added, so it matches the key deleteDocument
        // rebuilds from the stored row.
        updateQueue("R5DOCUMENTS", getTableKey(docRecord), DMLType.DMLTypeAdd, getParamKey(docRecord));
        result = true;
        return result;
    }
    // Next local code after the highest "DOC" code, zero-padded to four digits
    private String generateTempDocCode(){
        String str = "";
        String code = "";
        DBManager dbManager = new DBManager();
        // Rows with DMLTYPE 'N' are left out of the maximum. When no DOC code exists, MAX still
        // yields one row holding null, so count is 1 and the code becomes "DOC0001".
        GridData gd = dbManager.getData("SELECT MAX(DOC_CODE) as DOCCODE FROM R5DOCUMENTS where DOC_CODE like 'DOC%' and dmlTYPE <> 'N'");
        int count = gd.fieldValues.size();
        if(count>0 ) {
            str = gd.getFieldAsString("DOCCODE",0);
            if(str==null)
                str = "";

            str = str.replace("DOC","");
            // Example: highest "DOC0041" leaves "0041", giving 42, then "0042" and finally
            // "DOC0042". A remainder that is not numeric makes parseInt throw.
            code = (GenericUtility.isStringBlank(str)) ? 1 + "": (Integer.parseInt(str) + 1) + "";

            // Pads to four digits: 7 gives "0007", 56 gives "0056", 789 gives "0789"; 1000 and
            // above stay unpadded, e.g. "DOC1235".
            if(Integer.parseInt(code)<1000) {
                if (Integer.parseInt(code) < 100) {
                    if (Integer.parseInt(code) < 10)
                        code = "000" + Integer.toString(Integer.parseInt(code));
                    else
                        code = "00" + Integer.toString(Integer.parseInt(code));
                } else {
                    code = "0" + Integer.toString(Integer.parseInt(code));
                }
            } else
                code = Integer.toString(Integer.parseInt(code));
        } else {
            // With no result row at all, the code is just "DOC".
            code = "";
        }
        code = "DOC" + code ;
        return code;
    }

    /**
     * Example: RENTITY "OBJ", entity code "PUMP1#ORG1", login org "ORG1" and code "DOC0042" give
     * "RENTITY=OBJ^PREFIX=OBJ^CODEVALUE=PUMP1#ORG1^ORGVALUE=ORG1^DOCCODE=DOC0042". The entity type
     * is written twice, as RENTITY and as PREFIX.
     */
    private String getTableKey(R5DOCUMENTS docRecord) {
        String key;
        key = "RENTITY=" + docRecord.DOC_RENTITY;
        key += "^PREFIX=";
        key += docRecord.DOC_RENTITY;

        key += "^CODEVALUE=";
        key += docRecord.DOC_ENTITYCODE;

        key += "^ORGVALUE=";
        key += loginOrg;
        key += "^DOCCODE=";
        key += docRecord.DOC_CODE;

        return key;
    }

    /**
     * Builds exactly the same string as getTableKey; the queue receives it as a separate parameter
     * key.
     */
    private String getParamKey(R5DOCUMENTS docRecord) {
        String key;
        key = "RENTITY=" + docRecord.DOC_RENTITY;
        key += "^PREFIX=";
        key += docRecord.DOC_RENTITY;
        key += "^CODEVALUE=";
        key += docRecord.DOC_ENTITYCODE;
        key += "^ORGVALUE=";
        key += loginOrg;
        key += "^DOCCODE=";
        key += docRecord.DOC_CODE;

        return key;
    }

    /**
     * Lets the base service build the parameter key for a model; the cast throws unless the model
     * is an R5DOCUMENTS.
     */
    @Override
    public String getParamAndValuesKey(Object model){
        return getParamKey(((R5DOCUMENTS)model));
    }

    /**
     * Lets the base service build the table key, with the same cast requirement.
     */
    @Override
    public String getTableParamAndValuesKey(Object model){
        return getTableKey(((R5DOCUMENTS)model));
    }

    @Override
    public QueryParameters getWebQueryParameters(Object model) {
        return null;
    }
}
