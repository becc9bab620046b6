/*
 * Stores and reads comment lines in the local R5ADDETAILS table and records each change in a sync
 * queue. runRequest routes a query request to a read, update, insert or delete helper. The write
 * helpers flag rows through the DMLTYPE column and, unless the service is restoring a backup
 * (rollBackRecord), queue the change under keys built by getTableKey and getParamKey. A row can be
 * deleted only while its stored DMLTYPE is "A". The key and web-parameter overrides let a rollback
 * service take a copy of a comment and later write it back through a Sync request.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

/// Service providing access to R5ADDETAILS table, through the Query interface
public class CommentsService extends BaseService {

    /**
     * Login id, language and user tag are read from the session once, when the service is
     * constructed, and every insert reuses them; parseInt throws NumberFormatException if the
     * stored tag is not numeric.
     */
    private String loginUser = GenericUtility.getSessionData().getLogInUser().getId();
    private String loginLang = GenericUtility.getSessionData().getLogInUser().getLang();
    private Integer userTag = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());

    /**
     * Dispatches on requestType. GetModel returns the matching comments, possibly an empty list.
     * Sync, Add and Delete return a one-element list holding a map with the record's ADD_CODE,
     * since their helpers always return true. Any other type, or a Delete refused by the DMLTYPE
     * check, returns null.
     */
    @Override
    public ArrayList<Object> runRequest(QueryArgs args) {
        if (args.requestType == QueryRequestType.QueryRequestTypeGetModel) {
            return this.getComments(args.parameters);
        } else if (args.requestType == QueryRequestType.QueryRequestTypeSync) {
            Boolean result = this.updateComments((R5ADDETAILS) args.model);
            if(result)
            {
                ArrayList<Object> list = new ArrayList<Object>();
                HashMap<String,String> fields = new HashMap<String,String>();
                fields.put("ADD_CODE", ((R5ADDETAILS) args.model).ADD_CODE);
                list.add(fields);
                return list;
            }

        } else if (args.requestType == QueryRequestType.QueryRequestTypeAdd) {
            Boolean result = this.addComments((R5ADDETAILS) args.model);
            if(result)
            {
                ArrayList<Object> list = new ArrayList<Object>();
                HashMap<String, String> fields = new HashMap<String, String>();
                fields.put("ADD_CODE", ((R5ADDETAILS) args.model).ADD_CODE);
                list.add(fields);
                return list;
            }
        } else if (args.requestType == QueryRequestType.QueryRequestTypeDelete) {
            R5ADDETAILS comment = (R5ADDETAILS) args.model;
            // Only rows whose stored DMLTYPE is "A" are removed; any other value, or no matching
            // row, leaves the row in place and sets this.error with fault code "0" for the caller.
            if(this.isDmlTypeA(comment)) {
                Boolean result = this.deleteComment((R5ADDETAILS) args.model);
                if (result) {
                    ArrayList<Object> list = new ArrayList<Object>();
                    HashMap<String,String> fields = new HashMap<String,String>();
                    fields.put("ADD_CODE", ((R5ADDETAILS) args.model).ADD_CODE);
                    list.add(fields);
                    return list;
                }
            }else{
                this.error = new ServiceError();
                this.error.setFault(GenericUtility.getString("Cannot delete. This record has already been synchronized."));
                this.error.setFaultCode("0");
            }
        }
        return null;
    }

    /**
     * Overwrites the row matched by ADD_CODE, ADD_RENTITY, ADD_LINE and ADD_TYPE with the model's
     * values. A row still flagged "A" keeps that flag; any other row becomes "M", or "N" when a
     * backup is being restored.
     */
    private Boolean updateComments(R5ADDETAILS addetails) {
        Boolean result = false;

        DBManager query = new DBManager();

        result = true;

        String type = "M";
        if (this.rollBackRecord)
        {
            type = "N";
        }
        query.executeNonQuery("UPDATE R5ADDETAILS set "
                +"ADD_CODE=" + query.sqlSafe(addetails.ADD_CODE) + ","
                + "ADD_ENTITY=" + query.sqlSafe(addetails.ADD_ENTITY) + ","
                + " ADD_RTYPE=" + query.sqlSafe(addetails.ADD_RTYPE) + ","
                + " ADD_TEXT=" + query.sqlSafe(addetails.ADD_TEXT) + ","
                + " DMLTYPE= case DMLTYPE when 'A' then 'A' else '" + type + "' end"
                + " where ADD_CODE=" + query.sqlSafe(addetails.ADD_CODE)
                + " and ADD_RENTITY=" + query.sqlSafe(addetails.ADD_RENTITY)
                + " and ADD_LINE=" + query.sqlSafe(addetails.ADD_LINE)
                + " and ADD_TYPE=" + query.sqlSafe(addetails.ADD_TYPE));

        // Restores are not queued. Because the UPDATE never changes an "A" flag, the check below
        // sees the flag the row had before the update, so a row flagged "A" is queued as an add
        // rather than a modification.
        if (!this.rollBackRecord) {
            if(isDmlTypeA(addetails)) {
                this.updateQueue("R5ADDETAILS", this.getTableKey(addetails), DMLType.DMLTypeAdd, this.getParamKey(addetails));
            }else {
                this.updateQueue("R5ADDETAILS", this.getTableKey(addetails), DMLType.DMLTypeModfied, this.getParamKey(addetails));
            }
        }

         return result;
    }

    /**
     * Inserts a new comment line for the logged-in user. The next line number and the creation
     * time are written onto the passed model before the INSERT, so the caller's object and the
     * queued keys carry them.
     */
    private Boolean addComments(R5ADDETAILS addetails) {
        Boolean result = false;

        String user = this.loginUser;
        String lang = this.loginLang;
        Integer usertag = this.userTag;
        addetails.ADD_LINE= this.getAddLine(addetails);
        addetails.ADD_CREATED = GenericUtility.currentOrgDate();

        // Any ADD_TYPE other than "*" or "+" is replaced, so for example "X" is stored as "*".
        if(!addetails.ADD_TYPE.equals("*") && !addetails.ADD_TYPE.equals("+")){
            addetails.ADD_TYPE= "*";
        }

        // New rows are flagged "A", which keeps them deletable through runRequest.
        String DMLTYPE = "A";
        if(this.rollBackRecord)
        {
            // On rollback, the DMLTYPE saved with the backup is restored. A missing or blank value
            // falls back to "N".
            DMLTYPE = addetails.additionalFields.get("DMLTYPE") == null ? null : String.valueOf(addetails.additionalFields.get("DMLTYPE"));
            DMLTYPE = GenericUtility.isStringBlank(DMLTYPE) ? "N" : DMLTYPE;
        }

        DBManager query = new DBManager();

        query.executeNonQuery("INSERT into R5ADDETAILS(ADD_CODE, ADD_RENTITY, ADD_LINE, ADD_ENTITY, ADD_TYPE, ADD_RTYPE, ADD_TEXT, ADD_USER , ADD_LANG, ADD_USERTAG, ADD_CREATED, DMLTYPE)" +
                               "values (" + query.sqlSafe(addetails.ADD_CODE) + ", " + query.sqlSafe(addetails.ADD_RENTITY) + ", "
                               + addetails.ADD_LINE  + "," + query.sqlSafe(addetails.ADD_ENTITY) + ","  +
                                query.sqlSafe(addetails.ADD_TYPE) + "," + query.sqlSafe(addetails.ADD_RTYPE) + ",  " + query.sqlSafe(addetails.ADD_TEXT) + "," + query.sqlSafe(user) +
                                "," + query.sqlSafe(lang) + "," + usertag + "," +
                               query.sqlSafe(GenericUtility.date_SimpleFormat(addetails.ADD_CREATED)) + ","+ query.sqlSafe(DMLTYPE) + ")");

        result = true;

        if (!this.rollBackRecord) {
            this.updateQueue("R5ADDETAILS", this.getTableKey(addetails), DMLType.DMLTypeAdd, this.getParamKey(addetails));
        }

         return result;
    }


    /**
     * Removes the row and drops its pending queue entry and error log through
     * deleteQueueandErrorLog instead of queuing a delete; runRequest calls it only for rows
     * flagged "A".
     */
    private Boolean deleteComment(R5ADDETAILS addetails) {
        Boolean result = false;

        DBManager dmlquery = new DBManager();
        // The delete matches ADD_CODE, ADD_RENTITY and ADD_LINE, the columns by which lines are
        // numbered.
        dmlquery.executeNonQuery("DELETE from r5addetails where ADD_CODE = " + dmlquery.sqlSafe(addetails.ADD_CODE) + " and ADD_RENTITY = " + dmlquery.sqlSafe(addetails.ADD_RENTITY) + " and ADD_LINE = " + dmlquery.sqlSafe(addetails.ADD_LINE));
        result = true;

        this.deleteQueueandErrorLog("R5ADDETAILS", this.getTableKey(addetails));
        return result;
    }

    /**
     * Selects comments by ADD_ENTITY, ADD_TYPE and ADD_CODE, narrowed to one ADD_LINE when that
     * parameter is non-blank, and maps each row to an R5ADDETAILS.
     */
    private ArrayList<Object> getComments(QueryParameters parameters) {
        ArrayList<Object> list = new ArrayList<Object>();

        String query;
        DBManager queryDML = new DBManager();

        // getWebQueryParameters always sets ADD_LINE, so a request built from a model with a line
        // number takes this single-line branch; only the other branch selects DMLTYPE.
        if (!GenericUtility.isStringBlank((String) parameters.getFields().get("ADD_LINE"))) {
            query = "Select ADD_CODE, ADD_RENTITY, ADD_TYPE, ADD_LINE, ADD_ENTITY, ADD_RTYPE, ADD_TEXT, ADD_CREATED, ADD_USER, ADD_LANG from R5ADDETAILS " +
                    "Where ADD_ENTITY = " + queryDML.sqlSafe((String) parameters.getFields().get("ADD_ENTITY")) + " and ADD_TYPE = " + queryDML.sqlSafe((String) parameters.getFields().get("ADD_TYPE")) + " and ADD_CODE=" + queryDML.sqlSafe((String) parameters.getFields().get("ADD_CODE")) + " and ADD_LINE=" + queryDML.sqlSafe((String) parameters.getFields().get("ADD_LINE"));
        } else {
            query = "Select ADD_CODE, ADD_RENTITY, ADD_TYPE, ADD_LINE, ADD_ENTITY, ADD_RTYPE, ADD_TEXT, ADD_CREATED, ADD_USER, ADD_LANG, DMLTYPE from R5ADDETAILS " +
                    "Where ADD_ENTITY = " + queryDML.sqlSafe((String) parameters.getFields().get("ADD_ENTITY")) + " and ADD_TYPE = " + queryDML.sqlSafe((String) parameters.getFields().get("ADD_TYPE")) + " and ADD_CODE=" + queryDML.sqlSafe((String) parameters.getFields().get("ADD_CODE"));

        }

        GridData grid = queryDML.getData(query);

        if (grid.fieldValues.size() != 0) {
            for (int i = 0; i < grid.fieldValues.size(); i++)
            {
                R5ADDETAILS comment = new R5ADDETAILS();
                comment.ADD_CODE = grid.getFieldAsString("ADD_CODE", i);
                comment.ADD_RENTITY = grid.getFieldAsString("ADD_RENTITY", i);
                comment.ADD_TYPE = grid.getFieldAsString("ADD_TYPE", i);
                comment.ADD_LINE = grid.getFieldAsString("ADD_LINE", i);
                comment.ADD_ENTITY = grid.getFieldAsString("ADD_ENTITY", i);
                comment.ADD_RTYPE = grid.getFieldAsString("ADD_RTYPE", i);
                comment.ADD_TEXT = grid.getFieldAsString("ADD_TEXT", i);
                comment.ADD_USER = grid.getFieldAsString("ADD_USER", i);
                comment.ADD_CREATED = grid.getFieldAsDate("ADD_CREATED", i);
                comment.ADD_LANG = grid.getFieldAsString("ADD_LANG", i);
              String  comID = grid.getFieldAsString("DMLTYPE", i);
                // DMLTYPE travels in additionalFields, where addComments reads it back when a
                // restored comment is inserted.
                comment.additionalFields.put("DMLTYPE",comID);
                list.add(comment);
            }
        }
        return list;
    }

    /**
     * Reads DMLTYPE from the first row matching ADD_CODE and ADD_LINE; ADD_RENTITY is not part of
     * the lookup. No row or a blank value yields false.
     */
    private Boolean isDmlTypeA(R5ADDETAILS addetails) {
        DBManager queryDML = new DBManager();
        String dmlQuery = "SELECT DMLTYPE from R5ADDETAILS where ADD_CODE=" + queryDML.sqlSafe(addetails.ADD_CODE) + " and ADD_LINE = " + queryDML.sqlSafe(addetails.ADD_LINE);
        GridData grid = queryDML.getData(dmlQuery);
        String dmlType = grid.fieldValues.size() != 0 ? grid.getFieldAsString("DMLTYPE", 0) : null;
        if (!GenericUtility.isStringBlank(dmlType) && dmlType.equals("A")) {
            return true;
        } else return false;
    }


    private String getAddLine(R5ADDETAILS addetails) {
        int max = 0;
        DBManager query = new DBManager();
        GridData grid = query.getData("SELECT Max(add_line) as ADD_LINE from R5ADDETAILS where ADD_RENTITY=" + query.sqlSafe(addetails.ADD_RENTITY) + " and ADD_CODE= " + query.sqlSafe(addetails.ADD_CODE));
        if (grid.fieldValues.size() != 0) {
            max = GenericUtility.isStringBlank(grid.getFieldAsString("ADD_LINE", 0)) ? 0 : Integer.parseInt(grid.getFieldAsString("ADD_LINE", 0));
        }
        String incrNo = GenericUtility.getINCRLINO("INCRLINO");
        if (max == 0 && !GenericUtility.isStringBlank(incrNo)) {
            max = Integer.parseInt(incrNo);
        } else if (!GenericUtility.isStringBlank(incrNo)){
            max = max + Integer.parseInt(incrNo);
        }
        return Integer.toString(max);
    }

    private String getTableKey(R5ADDETAILS addetails) {
        String result = "";
        result = "ADD_CODE=" + addetails.ADD_CODE;
        result += "^ADD_ENTITY=" + addetails.ADD_ENTITY;
        result += "^ADD_TYPE=" + addetails.ADD_TYPE;
        result += "^ADD_LANG=" + addetails.ADD_LANG;
        result += "^ADD_LINE=" + addetails.ADD_LINE;

        return result;
    }

    /**
     * Same as getTableKey without ADD_LANG; it serves as the queue's parameter key and as
     * RBK_PARAMETERS for backups.
     */
    private String getParamKey(R5ADDETAILS addetails) {
        String result = "";
        result = "ADD_CODE=" + addetails.ADD_CODE;
        result += "^ADD_ENTITY=" + addetails.ADD_ENTITY;
        result += "^ADD_TYPE=" + addetails.ADD_TYPE;
        result += "^ADD_LINE=" + addetails.ADD_LINE;

        return result;
    }

    @Override
    public String getParamAndValuesKey(Object data) {
        R5ADDETAILS addetails = (R5ADDETAILS) data;
        return this.getParamKey(addetails);
    }

    @Override
    public String getTableParamAndValuesKey(Object data) {
        R5ADDETAILS addetails = (R5ADDETAILS) data;
        return this.getTableKey(addetails);
    }

    /**
     * Carries the four filter fields that getComments reads, so a GetModel request built from a
     * model returns that model's single line.
     */
    @Override
    public QueryParameters getWebQueryParameters(Object data) {
        QueryParameters webParams = new QueryParameters();

        R5ADDETAILS addetails = (R5ADDETAILS) data;
        webParams.addField("ADD_ENTITY", addetails.ADD_ENTITY);
        webParams.addField("ADD_TYPE", addetails.ADD_TYPE);
        webParams.addField("ADD_CODE", addetails.ADD_CODE);
        webParams.addField("ADD_LINE", addetails.ADD_LINE);

        return webParams;
    }
}
