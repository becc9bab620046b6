/*
 * Reads and updates the physical inventory (stocktake) lines in R5STOCKTAKELINES and clears out
 * finished stocktake transactions. runRequest either loads one line by transaction and line
 * number, or saves a counted quantity and returns the key filters of the saved line. After each
 * save, the line's DMLTYPE marker is read back to choose an add or modify entry in the update
 * queue. The two key builders produce the same caret-joined key, which serves as both the table
 * key and the parameter key.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5STOCKTAKELINES;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class PhysicalInventoryService extends BaseService {

    @Override
    public ArrayList<Object> runRequest(QueryArgs requestArgs) {
        // Stays null for any request type other than get-model and sync.
        ArrayList<Object> either = null;

        HashMap<String, Object> params;
        R5STOCKTAKELINES part;

        // Depending on the Request Type, execute the specified function
        if (requestArgs.requestType == QueryRequestType.QueryRequestTypeGetModel) {

            either = new ArrayList<Object>();
            params = requestArgs.parameters.getFields();

            // getPart takes the line first and the transaction second, the reverse of the key
            // order used elsewhere.
            part = getPart((String) params.get("STL_LINE"), (String) params.get("STL_TRANS"));
            either.add(part);

        }
        else if (requestArgs.requestType == QueryRequestType.QueryRequestTypeSync) {

            part = (R5STOCKTAKELINES) requestArgs.model;

            either = new ArrayList<Object>();
            // After a successful save, the list carries one map with the line's transaction and
            // line number. Otherwise the list is left empty.
            HashMap<String, Object> _includeFilters = new HashMap<>();

            if (updatePart(part)) {
                _includeFilters.put("STL_TRANS", part.STL_TRANS);
                _includeFilters.put("STL_LINE", part.STL_LINE);


                either.add(_includeFilters);

            }

        }

        return either;
    }

    /**
     * Reports whether the stored line is still marked as a pending add. It reads DMLTYPE from the
     * first matching row and returns true only for a non-blank "A"; a missing row or any other
     * value gives false.
     */
    private Boolean isDmlTypeA(R5STOCKTAKELINES model) {
        String queryString;
        DBManager dbManager = new DBManager();
        GridData replyData = null;
        String DMLTYPE = null;
        queryString =
                        "select DMLTYPE from R5STOCKTAKELINES where stl_trans="
                                        + dbManager.sqlSafe(model.STL_TRANS) + " and stl_line="
                                        + dbManager.sqlSafe(model.STL_LINE);
        replyData = dbManager.getData(queryString);

        if (replyData.fieldValues.size() != 0) {
            DMLTYPE = replyData.getFieldAsString("DMLTYPE", 0);

        }

        if (!GenericUtility.isStringBlank(DMLTYPE) && DMLTYPE.equals("A")) {
            return true;
        }

        return false;

    }

    private R5STOCKTAKELINES getPart(String line, String trans) {

        String queryString;
        DBManager dbManager = new DBManager();
        GridData replyData = null;
        // A new model is returned even when no row matches, with every field left at its default.
        R5STOCKTAKELINES item = new R5STOCKTAKELINES();
        queryString =
                        "select stl_trans,stl_line,stl_part,stl_part_org,stl_bin,stl_lot,stl_store,stl_expqty,stl_phyqty,stl_part_desc,stl_manufacturer,stl_manufactpart "
                                        + "from R5STOCKTAKELINES  where stl_trans= " + dbManager.sqlSafe(trans)
                                        + " and stl_line=" + dbManager.sqlSafe(line);
        replyData = dbManager.getData(queryString);

        if (replyData.fieldValues.size() != 0) {
            item.STL_TRANS = replyData.getFieldAsString("stl_trans", 0);
            // The organisation comes from the logged-in user's session, not from the table row.
            item.STL_TRANS_ORG = GenericUtility.getSessionData().getLogInUser().getLoginOrg();
            item.STL_LINE = replyData.getFieldAsString("stl_line", 0);
            item.STL_PART = replyData.getFieldAsString("stl_part", 0);
            item.STL_PART_ORG = replyData.getFieldAsString("stl_part_org", 0);
            item.STL_BIN = replyData.getFieldAsString("stl_bin", 0);
            item.STL_LOT = replyData.getFieldAsString("stl_lot", 0);
            item.STL_STORE = replyData.getFieldAsString("stl_store", 0);
            item.STL_EXPQTY = replyData.getFieldAsString("stl_expqty", 0);
            item.STL_PHYQTY = replyData.getFieldAsBigDecimal("stl_phyqty", 0);
            item.STL_PART_DESC = replyData.getFieldAsString("stl_part_desc", 0);
            item.STL_MANUFACTURER = replyData.getFieldAsString("stl_manufacturer", 0);
            item.STL_MANUFACTPART = replyData.getFieldAsString("stl_manufactpart", 0);
        }
        return item;
    }

    private Boolean updatePart(R5STOCKTAKELINES model) {

        boolean success = false;
        String queryString;
        DBManager dbManager = new DBManager();


        // STL_PHYQTY is concatenated unquoted as its text form. The CASE keeps a line marked 'A'
        // as 'A' and marks every other matched line 'M', so a line added locally but not yet sent
        // stays queued as an add.
        queryString =
                        "update R5STOCKTAKELINES set stl_phyqty=" + model.STL_PHYQTY + ", DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end " +
                        "where stl_trans=" + dbManager.sqlSafe(model.STL_TRANS)+ " and "
                                        + "stl_line="
                                        + dbManager.sqlSafe(model.STL_LINE);
        dbManager.executeNonQuery(queryString);
        // rollBackRecord is inherited from BaseService. When it is set, the table is still updated
        // but nothing is queued.
        if (!rollBackRecord) {
            // This read runs after the update, so it sees the marker left by the CASE: 'A' gives
            // an add entry, and 'M' gives a modified entry.
            if (isDmlTypeA(model)) {
                updateQueue("R5STOCKTAKELINES", getTableParamAndValuesKey(model), DMLType.DMLTypeAdd, getParamAndValuesKey(model));
            } else {
                updateQueue("R5STOCKTAKELINES", getTableParamAndValuesKey(model), DMLType.DMLTypeModfied, getParamAndValuesKey(model));
            }

        }
        // Set our return success status
        success = true;

        return (success);
    }

    private String getTableKey(R5STOCKTAKELINES stocktakeline) {
        StringBuilder str = new StringBuilder("STL_TRANS=");
        str.append(stocktakeline.STL_TRANS);
        str.append("^");
        str.append("STL_LINE=");
        str.append(stocktakeline.STL_LINE);
        return str.toString();
    }

    /**
     * Builds the same string as getTableKey, such as STL_TRANS=T100^STL_LINE=3.
     */
    private String getParamKey(R5STOCKTAKELINES stocktakeline) {
        String params = "";
        StringBuilder str = new StringBuilder("STL_TRANS=");
        str.append(stocktakeline.STL_TRANS);
        str.append("^");
        str.append("STL_LINE=");
        str.append(stocktakeline.STL_LINE);
        params = str.toString();
        return params;
    }

    public Boolean cleanUpPhysicalInventory() {
        Boolean blnExists = false;
        String queryString_Trans = "";
        String strTranCode = "";
        String strGetTrans = "";
        int totalTransConut = 0;
        DBManager dbManager = new DBManager();
        // Set before any statement runs, so both deletes in the loop use this setting.
        dbManager.bypassAudit = true;

        // Picks stocktake transactions that are not pending adds and have no matching
        // R5STOCKTAKESDEL row. Because <> is never true against NULL in SQL, a transaction whose
        // DMLTYPE is NULL is also left out.
        strGetTrans = "SELECT a.TRA_CODE FROM R5TRANSACTIONS a WHERE a.TRA_RTYPE='STTK' AND a.DMLTYPE <> 'A' AND NOT EXISTS(SELECT 1 FROM R5STOCKTAKESDEL b WHERE a.TRA_CODE = b.STK_TRANS)";

        GridData replyData = dbManager.getData(strGetTrans);

        if (replyData.fieldValues.size() > 0) {
            totalTransConut = replyData.fieldValues.size();

            for (int i = 0; i < totalTransConut; i++) {
                strTranCode = replyData.getFieldAsString("TRA_CODE", i);

                // A transaction's lines are deleted before the transaction row itself. The code is
                // embedded in quotes by String.format, so it is not passed through sqlSafe.
                queryString_Trans = "DELETE FROM R5STOCKTAKELINES WHERE STL_TRANS ='%s' ";
                dbManager.executeNonQuery(String.format(queryString_Trans, strTranCode));

                queryString_Trans = "DELETE FROM R5TRANSACTIONS WHERE TRA_RTYPE='STTK' AND TRA_CODE='%s'";
                dbManager.executeNonQuery(String.format(queryString_Trans, strTranCode));
            }
        }

        return blnExists;
    }

    @Override
    public String getParamAndValuesKey(Object model) {
        R5STOCKTAKELINES stocktakeline = (R5STOCKTAKELINES) model;
        return getParamKey(stocktakeline);
    }

    @Override
    public String getTableParamAndValuesKey(Object model) {
        R5STOCKTAKELINES stocktakeline = (R5STOCKTAKELINES) model;
        return getTableKey(stocktakeline);
    }

    @Override
    public QueryParameters getWebQueryParameters(Object model) {
        QueryParameters queryParameters = null;
        R5STOCKTAKELINES stocktakeline = (R5STOCKTAKELINES) model;
        queryParameters = new QueryParameters();
        // These two fields give the web query the same line-and-transaction key that the local
        // keys use.
        queryParameters.addField("STL_LINE", stocktakeline.STL_LINE);
        queryParameters.addField("STL_TRANS", stocktakeline.STL_TRANS);
        return queryParameters;
    }
}
