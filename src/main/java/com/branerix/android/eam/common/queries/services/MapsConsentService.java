/*
 * Keeps a local consent record per app, user, device and product in R5MAPSCONSENT and reads its
 * last-updated date back. runRequest handles two request types. For an add, it inserts a row or
 * updates the existing one, depending on whether a row with the same four key values exists, and
 * then queues the change. For a model request, it builds a model from the request parameters and
 * fills in the stored date. The caret-joined key from getTableKey identifies the row in the update
 * queue.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5MAPSCONSENT;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.Date;

public class MapsConsentService extends BaseService {

    @Override
    public ArrayList<Object> runRequest(QueryArgs requestArgs) {
        ArrayList<Object> results = null;

        // Cast to Model and Values
        results = new ArrayList<Object>();

        R5MAPSCONSENT model = (R5MAPSCONSENT) requestArgs.model;

        if (requestArgs.requestType == QueryRequestType.QueryRequestTypeAdd) {
            DBManager dbManager;
            String queryString_Insert, queryString_Update;
            Object values[], values_Update[];
            values = new Object[6];
            values_Update = new Object[6];
            dbManager = new DBManager();



            // Array order must match the column list of the insert below, because String.format
            // fills the %s slots by position.
            values[0] = dbManager.sqlSafe(model.MCT_APPID);
            values[1] = dbManager.sqlSafe(model.MCT_USERID);
            values[2] = dbManager.sqlSafe(model.MCT_DEVICEID);
            values[3] = dbManager.sqlSafe(model.MCT_PRODUCT);
            values[4] = dbManager.sqlSafe(GenericUtility.date_SimpleFormat(model.MCT_LASTUPDATED));
            // Passed as an already quoted SQL literal, so it is not run through sqlSafe.
            values[5] = "'A'";

            queryString_Insert = "Insert into R5MAPSCONSENT " +
                                 "(MCT_APPID,MCT_USERID,MCT_DEVICEID,MCT_PRODUCT,MCT_LASTUPDATED,DMLTYPE) " +
                                 "VALUES(%s,%s,%s,%s,%s,%s)";


            // The update array has a different order: the two SET values first, then the four key
            // values in the order of the WHERE clause.
            values_Update[0] = dbManager.sqlSafe(GenericUtility.date_SimpleFormat(model.MCT_LASTUPDATED));
            values_Update[1] = "'A'";
            values_Update[2] = dbManager.sqlSafe(model.MCT_APPID);
            values_Update[3] = dbManager.sqlSafe(model.MCT_USERID);
            values_Update[4] = dbManager.sqlSafe(model.MCT_DEVICEID);
            values_Update[5] = dbManager.sqlSafe(model.MCT_PRODUCT);


            queryString_Update = "UPDATE R5MAPSCONSENT set MCT_LASTUPDATED = %s, DMLTYPE = %s  WHERE MCT_APPID = %s AND MCT_USERID = %s AND MCT_DEVICEID = %s AND MCT_PRODUCT = %s";

            //Check if record exists or not to decide query for execution.

            if (!isRecordExists(model)) {
                // The Object[] is passed as String.format's varargs, so each element fills one %s
                // in turn.
                dbManager.executeNonQuery(String.format(queryString_Insert, values));
            } else {
                dbManager.executeNonQuery(String.format(queryString_Update, values_Update));

            }


            // Insert into update queue
            updateQueue("R5MAPSCONSENT", getTableParamAndValuesKey(model),
                        DMLType.DMLTypeAdd, getTableKey(model));
        } else if (requestArgs.requestType == QueryRequestType.QueryRequestTypeGetModel) {
            QueryParameters parameters = requestArgs.parameters;
            model = new R5MAPSCONSENT();
            // The parameters replace the request's model. Only the four key fields are copied; the
            // date is then read from the table.
            model.MCT_APPID = (String) parameters.getFields().get("MCT_APPID");
            model.MCT_DEVICEID = (String) parameters.getFields().get("MCT_DEVICEID");
            model.MCT_USERID = (String) parameters.getFields().get("MCT_USERID");
            model.MCT_PRODUCT = (String) parameters.getFields().get("MCT_PRODUCT");
            model.MCT_LASTUPDATED = getLastUpdated(model);
            results.add(model);
        }
        return results;
    }

    @Override
    public String getTableParamAndValuesKey(Object model) {
        return getTableKey((R5MAPSCONSENT) model);
    }

    @Override
    public String getParamAndValuesKey(Object model) {
        return null;

    }

    @Override
    public QueryParameters getWebQueryParameters(Object model) {
        return null;

    }


    @Override
    public boolean updateQueue(String tableName, String tableKey, DMLType dmlType,
                               String paramKey) {
        return super.updateQueue(tableName, tableKey, dmlType, paramKey);
    }


    /**
     * Joins the four key fields with carets. For example, app A1, user U, device D9 and product P
     * give MCT_APPID=A1^MCT_USERID=U^MCT_DEVICEID=D9^MCT_PRODUCT=P.
     */
    private String getTableKey(R5MAPSCONSENT model) {
        StringBuilder keyBuilder;
        keyBuilder = new StringBuilder("MCT_APPID=");
        keyBuilder.append(model.MCT_APPID).append("^");
        keyBuilder.append("MCT_USERID=");
        keyBuilder.append(model.MCT_USERID).append("^");
        keyBuilder.append("MCT_DEVICEID=");
        keyBuilder.append(model.MCT_DEVICEID).append("^");
        keyBuilder.append("MCT_PRODUCT=");
        keyBuilder.append(model.MCT_PRODUCT);
        return keyBuilder.toString();
    }

    private Boolean isRecordExists(R5MAPSCONSENT model) {
        String Query = "";
        DBManager dbManager = new DBManager();
        GridData grData;
        Boolean isExists = false;

        // A row matches only when all four key columns are equal, the same condition that the
        // update statement uses in its WHERE clause.
        Query = String.format("select MCT_USERID from R5MAPSCONSENT where MCT_APPID ="
                              + dbManager.sqlSafe(model.MCT_APPID) + " and MCT_USERID ="
                              + dbManager.sqlSafe(model.MCT_USERID) + " and MCT_PRODUCT ="
                              + dbManager.sqlSafe(model.MCT_PRODUCT) + " and MCT_DEVICEID ="
                              + dbManager.sqlSafe(model.MCT_DEVICEID));

        grData = dbManager.getData(Query);
        if (grData.fieldValues.size() > 0) {
            isExists = true;
        }
        return isExists;
    }

    private Date getLastUpdated(R5MAPSCONSENT model) {
        String Query = "";
        DBManager dbManager = new DBManager();
        GridData grData;
        Date MCT_LASTUPDATED = null;

        Query = String.format("select MCT_LASTUPDATED from R5MAPSCONSENT where MCT_APPID ="
                              + dbManager.sqlSafe(model.MCT_APPID) + " and MCT_USERID ="
                              + dbManager.sqlSafe(model.MCT_USERID) + " and MCT_PRODUCT ="
                              + dbManager.sqlSafe(model.MCT_PRODUCT) + " and MCT_DEVICEID ="
                              + dbManager.sqlSafe(model.MCT_DEVICEID));

        grData = dbManager.getData(Query);
        // Only the first row's date is used; with no row the method returns null.
        if (grData.fieldValues.size() > 0) {
            MCT_LASTUPDATED = grData.getFieldAsDate("MCT_LASTUPDATED", 0);
        }
        return MCT_LASTUPDATED;
    }
}
