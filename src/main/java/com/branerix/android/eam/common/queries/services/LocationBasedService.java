/*
 * Stores, lists and reads back device location records in the local R5LBSDATA table. runRequest is
 * the single entry point: it picks a private helper by request type, or by request name for the
 * two read requests, and returns that helper's list. Each helper opens its own DBManager and
 * builds its SQL by string concatenation, with text values passed through sqlSafe. The per-user
 * day list from getUserLogList supplies the user and day values that getUserLog expects.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;

public class LocationBasedService extends BaseService {

    /******************************************************************
     * Run Request
     ******************************************************************/

    @Override
    public ArrayList<Object> runRequest(QueryArgs requestArgs) {
        // Stays null unless a branch fills it, so a failed helper or an unmatched request gives
        // the caller null rather than an empty list.
        ArrayList<Object> results = null;

        // Depending on the Request Type, execute the specified function
        if (requestArgs.requestType == QueryRequestType.QueryRequestTypeAdd) {
            // A successful add is reported as a one-element list holding Boolean true.
            if (addUserLocation((R5LBSDATA) requestArgs.model)) {
                results = new ArrayList<Object>();
                results.add(true);

            }
        }
        else if (requestArgs.requestType == QueryRequestType.QueryRequestTypeSync) {
            if (updateUserLocation((R5LBSDATA) requestArgs.model)) {
                results = new ArrayList<Object>();
                results.add(true);

            }
        }
        else if (requestArgs.requestType == QueryRequestType.QueryRequestTypeDelete) {
            if (deleteUserLocation((R5LBSDATA) requestArgs.model)) {
                results = new ArrayList<Object>();
                results.add(true);
            }
        }
        else {
            // Any other request type is dispatched on requestName; a name matching neither string
            // falls through and returns null.
            if (requestArgs.requestName.equals("GetUserLogList")) {
                return getUserLogList();
            }
            if (requestArgs.requestName.equals("GetUserLogForDate")) {

                QueryParameters queryParams = requestArgs.parameters;

                // Both parameter fields are cast to String, so the caller must put text values
                // under LBS_USER and LBS_DATE.
                return getUserLog( (String) queryParams.getFields().get("LBS_USER"),
                                   (String) queryParams.getFields().get("LBS_DATE"));
            }
        }
        return results;

    }

    /**
     * Add location to DB
     *
     * @param model model with data.
     *
     * @return True: successful/False: not successful
     */

    private boolean addUserLocation(R5LBSDATA model) {

        boolean success = false;
        String queryString;

        DBManager dbManager = new DBManager();

        dbManager.bypassAudit = true;
        // Latitude and longitude go in unquoted as Java's double text, while every other value is
        // quoted by sqlSafe. String.valueOf turns a null field into the text "null", which is why
        // getUserLog maps "null" back to a real null for the event and object.
        queryString = "INSERT INTO R5LBSDATA (LBS_DATE, LBS_DEVICEID, LBS_LATITUDE, LBS_LONGITUDE, LBS_USER, LBS_EMPLOYEE, LBS_OBJECT, LBS_OBJECT_ORG, LBS_EVENT, LBS_EVENT_ORG, LBS_EVENT_START, LBS_EVENT_STOP)" +
                        " VALUES(" +
                        dbManager.sqlSafe(GenericUtility.date_SimpleFormat(model.LBS_DATE).toString()) + ", " +
                        dbManager.sqlSafe(String.valueOf(model.LBS_DEVICEID)) + ", " +
                        model.LBS_LATITUDE + "," +
                        model.LBS_LONGITUDE + ", " +
                        dbManager.sqlSafe(String.valueOf(model.LBS_USER)) + ", " +
                        dbManager.sqlSafe(String.valueOf(model.LBS_EMPLOYEE)) + ", " +
                        dbManager.sqlSafe(String.valueOf(model.LBS_OBJECT)) + ", " +
                        dbManager.sqlSafe(String.valueOf(model.LBS_OBJECT_ORG)) + ", " +
                        dbManager.sqlSafe(String.valueOf(model.LBS_EVENT)) + ", " +
                        dbManager.sqlSafe(String.valueOf(model.LBS_EVENT_ORG)) + ", " +
                        dbManager.sqlSafe(String.valueOf(GenericUtility.date_SimpleFormat(model.LBS_EVENT_START))) + ", " +
                        dbManager.sqlSafe(String.valueOf(GenericUtility.date_SimpleFormat(model.LBS_EVENT_STOP))) +
                        ")";

        dbManager.executeNonQuery(queryString);

        // The result is true whenever executeNonQuery returns, so the Add branch of runRequest
        // then yields [true].
        success = true;

        return success;
    }

    /******************************************************************
     * get User Log List
     ******************************************************************/

    private ArrayList<Object> getUserLogList() {

        String queryStr;
        DBManager dbManager = new DBManager();
        GridData replyData = null;
        ArrayList<Object> models = null;

        // date() drops the time part, so rows are collapsed to one per user per calendar day:
        // three fixes by one user on the same day give a single LBS_USER/LBS_DATE pair.
        queryStr = "SELECT LBS_USER, date(LBS_DATE) as LBS_DATE FROM R5LBSDATA GROUP BY LBS_USER, date(LBS_DATE)";

        replyData = dbManager.getData(queryStr);

        models = new ArrayList<Object>();
        // The whole grid is returned as the single element of the list, not as one model per row.
        models.add(replyData);

        return models;
    }

    /******************************************************************
     * get Log For User
     ******************************************************************/
    private ArrayList<Object> getUserLog(String username, String dateStr) {
        String queryStr;
        DBManager dbManager = new DBManager();
        GridData replyData = null;
        ArrayList<Object> models = null;
        R5LBSDATA model;
        int i;

        // dateStr is compared with date(LBS_DATE), so it must be in the same form that date()
        // returns, such as an LBS_DATE value from getUserLogList.
        queryStr = "SELECT * FROM R5LBSDATA WHERE LBS_USER = " + dbManager.sqlSafe(username) + " AND date(LBS_DATE) = " + dbManager.sqlSafe(dateStr);

        replyData = dbManager.getData(queryStr);

        // With no matching rows, models stays null and null is returned rather than an empty list.
        if(replyData.fieldValues.size() > 0) {
            models = new ArrayList<Object>();

            for (i = 0; i <  replyData.fieldValues.size(); i++) {
                model = new R5LBSDATA();

                model.LBS_CREATED_BY = replyData.getFieldAsString("LBS_CREATED_BY", i);
                model.LBS_DATE = replyData.getFieldAsDate("LBS_DATE", i);
                model.LBS_DEVICEID = replyData.getFieldAsString("LBS_DEVICEID", i);
                model.LBS_EMPLOYEE = replyData.getFieldAsString("LBS_EMPLOYEE", i);
                model.LBS_EVENT = replyData.getFieldAsString("LBS_EVENT", i);
                // The literals "(null)" and "null" are read back as a real null for the event, and
                // again for the object below.
                if(model.LBS_EVENT.equals("(null)") || model.LBS_EVENT.equals("null")) {
                    model.LBS_EVENT = null;
                }
                model.LBS_EVENT_ORG = replyData.getFieldAsString("LBS_EVENT_ORG", i);
                model.LBS_EVENT_START = replyData.getFieldAsDate("LBS_EVENT_START", i);
                model.LBS_EVENT_STOP = replyData.getFieldAsDate("LBS_EVENT_STOP", i);
                // The coordinates are read as text and parsed, so a stored value that is not a
                // valid number makes Double.parseDouble throw NumberFormatException.
                model.LBS_LATITUDE = Double.parseDouble(replyData.getFieldAsString("LBS_LATITUDE", i));
                model.LBS_LONGITUDE = Double.parseDouble(replyData.getFieldAsString("LBS_LONGITUDE", i));
                model.LBS_OBJECT = replyData.getFieldAsString("LBS_OBJECT", i);
                if(model.LBS_OBJECT.equals("(null)") || model.LBS_OBJECT.equals("null")) {
                    model.LBS_OBJECT = null;
                }
                model.LBS_OBJECT_ORG = replyData.getFieldAsString("LBS_OBJECT_ORG", i);
                model.LBS_USER = replyData.getFieldAsString("LBS_USER", i);

                models.add(model);
            }
        }

        return models;
    }

    private boolean deleteUserLocation(R5LBSDATA model) {
        boolean success = false;
        //TODO: Complete deleteUserLocation
        return success;
    }

    private boolean updateUserLocation(R5LBSDATA model) {
        boolean success = false;
        //TODO: Complete updateUserLocation
        return success;
    }

    @Override
    public String getTableParamAndValuesKey(Object model) {
        return null;
    }

    @Override
    public String getParamAndValuesKey(Object model) {
        return null;
    }

    @Override
    public QueryParameters getWebQueryParameters(Object model) {
        return null;
    }
}
