/*
 * Maintains the device's local database around a sync with the server: it drops and re-creates
 * lookup indexes, empties tables, applies server-side deletions queued in R5MOBILESYNCDELETE, and
 * records the login organization's time offset. It also reads the sync configuration JSON from
 * r5configsettings, falling back from user-and-group to group to the '*' group. It flattens the
 * system and user table filters into one map keyed by FUNC, and turns a grid's LOV entries into
 * optional query parameters. Each database method opens its own DBManager, and most set
 * bypassAudit before issuing statements.
 */
package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncUtility {

    /**
     * Key under which the work order dataspy id is read back from the optional parameters;
     * isMultipleParameter excludes it, so it never gets a numeric suffix.
     */
    public static final String WORKORDER_DATASPY_PARAMETER_NAME = "parameter.dataspy";

    private static void log(String msg) {
        Logger.log("Data Sync", msg);
    }

    //Escapes single quotes for use inside a SQL string literal.
    private static String sqlQuote(String value) {
        // A null value stays null; otherwise each quote is doubled, e.g. O'Brien becomes O''Brien,
        // so the value cannot close the surrounding literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Drops every index name that createIndexes builds; IF EXISTS lets this run when some or all
     * of them are already gone.
     */
    public static void dropIndexes() {

        log("Drop Indexes");
        DBManager objDb = new DBManager();
        objDb.bypassAudit = true;

        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_APO1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_CST1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_EVT1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_EVT2");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_EVH1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_OBJ1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_OBJ2");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_MET1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_PAR1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_REA1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_STW1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_UOG1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_WCV1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_STO1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_MFP1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_MFP2");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_CAT1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_CAT2");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_CRF1");
        objDb.executeNonQuery("DROP INDEX  IF EXISTS R5IDX_CRF2");
    }

    /**
     * IF NOT EXISTS makes each statement a no-op when the index is present, so this can run after
     * every sync, including after dropIndexes.
     */
    public static void createIndexes() {
        log("Create Indexes if necessary");
        DBManager objDB = new DBManager();
        objDB.bypassAudit = true;
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_APO1 ON R5ASPECTPOINTS (APO_OBJECT,APO_OBJECT_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_CST1 ON R5COSTCODES (CST_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_EVT1 ON R5EVENTS (EVT_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_EVT2 ON R5EVENTS (EVT_PERSON)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_EVH1 ON R5EVENTsHIST ( EVT_OBJECT,EVT_OBJECT_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_OBJ1 ON R5OBJECTS (OBJ_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_OBJ2 ON R5OBJECTS (OBJ_PERSON)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_MET1 ON R5METERS (MET_OBJECT,MET_OBJECT_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_PAR1 ON R5PARTS (PAR_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_REA1 ON R5READINGS (REA_OBJECT,REA_OBJECT_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_STW1 ON R5STANDWORKS (STW_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_UOG1 ON R5USERORGANIZATION (UOG_USER)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_WCV1 ON R5WARCOVERAGES (WCV_OBJECT,WCV_OBJECT_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_STO1 ON R5STOCK (STO_PART,STO_PART_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_MFP1 ON R5PARTMFGS (MFP_PART,MFP_PART_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_MFP2 ON R5PARTMFGS (MFP_MANUFACTPART)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_CAT1 ON R5CATALOGUE (CAT_PART,CAT_PART_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_CAT2 ON R5CATALOGUE (CAT_REF)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_CRF1 ON R5CATALOGREFERENCES (CRF_PART,CRF_PART_ORG)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_CAT2 ON R5CATALOGUE (CAT_REF)");
        objDB.executeNonQuery("CREATE INDEX IF NOT EXISTS R5IDX_CRF2 ON R5CATALOGREFERENCES (CRF_REFERENCE)");

    }

    /**
     * No WHERE clause, so every row of the three delete-tracking tables is removed.
     */
    public static void cleanUpTables() {
        log("Clean up delete tables");
        DBManager objDB = new DBManager();
        objDB.bypassAudit = true;

        objDB.executeNonQuery("DELETE FROM R5EVENTSDEL");
        objDB.executeNonQuery("DELETE FROM R5ASSETINVENTORYDEL");
        objDB.executeNonQuery("DELETE FROM R5STOCKTAKESDEL");

    }

    /**
     * Every FILTER entry must carry string DOWN and FUNC fields; an entry missing either is
     * skipped after a stack trace and the loop goes on. Results are keyed by FUNC, so a later
     * entry with the same FUNC replaces an earlier one. Example:
     * {"DOWN":"Y","FUNC":"WCJOBS","LOV":{...}} becomes paramList["WCJOBS"] = {DOWN:"Y",
     * LOV:{...}}.
     */
    public static void parseSynConfigFilters(JSONArray filters, HashMap<String, Object> paramList) {
        for (int i = 0; i < filters.length(); i++) {

            try {
                String fname = filters.getJSONObject(i).getString("DOWN");
                String funk = filters.getJSONObject(i).getString("FUNC");

                JSONObject lov = null;

                try {
                    lov = filters.getJSONObject(i).getJSONObject("LOV");

                } catch (JSONException je) {
                    //LOV is optional
                }
                // When LOV was absent, the map holds only DOWN, and
                // getParametersFromSyncConfigFilters then adds no parameters for this grid.
                HashMap<String, Object> params = new HashMap<String, Object>();

                params.put("DOWN", fname);

                if (lov != null) {
                    params.put("LOV", lov);
                }

                paramList.put(funk, params);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Reads and parses the stored config on every call. If parseSynConfig returns null (no config
     * row or unparsable JSON), the filters are null and an empty QueryParameters comes back.
     */
    public static QueryParameters getSyncConfigParametersforGrid(String gridName) {
        HashMap<String, Object> paramList = parseSynConfig(getSyncConfig());
        return getParametersFromSyncConfigFilters(gridName, paramList);
    }

    /**
     * Three outcomes: null when the grid's DOWN is not "Y", an empty QueryParameters when the grid
     * has no entry, otherwise one text parameter per comma-separated LOV value. Example: LOV
     * {"parameter.status":"R,C","parameter.lastdays":"30"} yields parameter.status1=R,
     * parameter.status2=C and parameter.lastdays=30.
     */
    public static QueryParameters getParametersFromSyncConfigFilters(String gridName, HashMap<String, Object> filters) {
        QueryParameters parameters = new QueryParameters();
        HashMap<String, Object> fitem;
        fitem = null;
        if (filters != null) {
            fitem = (HashMap<String, Object>) filters.get(gridName);
        }
        if (fitem != null) {
            String downAllowed = (String) fitem.get("DOWN");
            if (downAllowed.equals("Y")) {
                JSONObject lov = (JSONObject) fitem.get("LOV");
                if (lov != null) {
                    Iterator<String> paramKeys = lov.keys();
                    while (paramKeys.hasNext()) {
                        String paramKey = paramKeys.next();
                        try {
                            String values = lov.getString(paramKey);
                            // An empty LOV value adds nothing, rather than one empty parameter.
                            if (!values.equals("")) {
                                String[] paramValues = values.split(",");
                                for (int j = 0; j < paramValues.length; j++) {
                                    String index = "";
                                    // Multiple-value keys get a 1-based position suffix; the five
                                    // single-value keys keep their bare name.
                                    if (isMultipleParameter(paramKey)) {
                                        index = String.format("%d", j + 1);
                                    }
                                    // For lastdays and qty, the value "N" means no parameter is
                                    // added at all; any other value, e.g. "30", is passed through
                                    // trimmed.
                                    if (paramKey.equals("parameter.lastdays") || paramKey.equals("parameter.qty")) {
                                        String value = paramValues[j].trim();
                                        if (!value.equals("N")) {
                                            parameters.addOptionalParameter(String.format("%s%s", paramKey, index), value, "text");
                                        }
                                    } else {
                                        String value = paramValues[j].trim();
                                        parameters.addOptionalParameter(String.format("%s%s", paramKey, index), value, "text");
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            } else {
                log(String.format("%s - Download disabled for grid in sync config", gridName));
                // Returning null, not an empty object, lets callers tell "download disabled" apart
                // from "no filters configured".
                parameters = null;
            }
        } else {
            log(String.format("%s - No sync config filters found for grid in sync config", gridName));
        }
        return parameters;
    }

    /**
     * Returns true for every name except the five listed, so only those five are added without a
     * numeric suffix.
     */
    public static boolean isMultipleParameter(String paramName) {
        return !paramName.equals("parameter.lastdays") && !paramName.equals("parameter.qty") && !paramName.equals("parameter.woequip") && !paramName.equals("parameter.womrc") && !paramName.equals(WORKORDER_DATASPY_PARAMETER_NAME);
    }


    /**
     * The stored config is a JSON array, so it is wrapped in an object to parse it, and only its
     * first element is read. Both FILTERS.SYSTABLEFILTERS.FILTER and
     * FILTERS.USERTABLEFILTERS.FILTER must exist; any failure, including a null config, prints a
     * trace and returns null.
     */
    public static HashMap<String, Object> parseSynConfig(String synConfig) {
        try {
            synConfig = "{ \"SYNCCONFIG\" : " + synConfig + "}";
            JSONObject wrapConfig = new JSONObject(synConfig);

            HashMap<String, Object> paramList = new HashMap<String, Object>();

            JSONObject syncconfig = (JSONObject) ((JSONArray) wrapConfig.get("SYNCCONFIG")).get(0);
            JSONArray filters = syncconfig.getJSONObject("FILTERS").getJSONObject("SYSTABLEFILTERS").getJSONArray("FILTER");
            JSONArray userTable = syncconfig.getJSONObject("FILTERS").getJSONObject("USERTABLEFILTERS").getJSONArray("FILTER");

            parseSynConfigFilters(filters, paramList);
            // User table filters are parsed second, so they replace a system filter that has the
            // same FUNC.
            parseSynConfigFilters(userTable, paramList);

            return paramList;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Shifts the device clock back by the user's time difference in seconds and formats it. For
     * example, a time difference of "3600" becomes -3600, so the result is one hour earlier than
     * now; a blank value gives the current time.
     */
    public static String newUpdatedDate() {

        User user = GenericUtility.getSessionData().getLogInUser();
        long time = 0;
        if (!GenericUtility.isStringBlank(user.getTimeDiff())) {
            time = Long.valueOf(user.getTimeDiff());
        }
        Date browserDate = new Date();

        time = time * -1;
        int secondsToJumpBy = Integer.parseInt(Long.toString(time));
        Calendar c = Calendar.getInstance();
        c.setTime(browserDate);
        c.add(Calendar.SECOND, secondsToJumpBy);


        return GenericUtility.date_SimpleFormat(c.getTime());
    }

    /**
     * Empties the table of every grid listed in r5listentity except the three excluded ones, plus
     * the activity start time, queue and error log tables. It then clears every let_updated value.
     */
    public static void clearData() {
        log("Clearing all data");
        DBManager objDb = new DBManager();
        objDb.bypassAudit = true;
        // The grid list is read before any delete, and the three excluded grids keep their table
        // contents.
        GridData data = objDb.getData("select * from r5listentity where let_datagrid not in ('BCTERM','BCCNFG_IPAD','BCDSPY_IPAD')");
        objDb.executeNonQuery("delete from R5ACTIVITYSTARTTIME");
        objDb.executeNonQuery("delete from R5QUEUE");
        objDb.executeNonQuery("delete from R5ERRORLOG");

        for (int gridCount = 0; gridCount < data.fieldValues.size(); gridCount++) {

            String tableName = data.getFieldAsString("LET_TABLENAME", gridCount);
            // Rows with a null or empty LET_TABLENAME are skipped instead of building "delete from
            // " with no table.
            if (tableName != null && !tableName.equals("")) {
                objDb.executeNonQuery(String.format("delete from %s", tableName));
            }


        }

        // Runs after all the deletes, so no grid row keeps a last-updated value.
        objDb.executeNonQuery("update r5listentity set let_updated = null");
    }

    /**
     * Looks up SYNCON_IPAD in up to three steps (user and group, then group only, then group '*')
     * and takes CFS_XMLCONFIG from the first row found. It returns null when no step matches. The
     * group and id are quoted with sqlQuote before they are placed in the SQL.
     */
    public static String getSyncConfig() {


        DBManager objDB = new DBManager();
        GridData data = objDB.getData(String.format("select * from r5configsettings where cfs_code = 'SYNCON_IPAD' and cfs_group = '%s' and cfs_user='%s'", sqlQuote(GenericUtility.getSessionData().getLogInUser().getGrp()), sqlQuote(GenericUtility.getSessionData().getLogInUser().getId())));
        String config = null;
        if (data.fieldValues.size() > 0) {
            config = data.getFieldAsString("CFS_XMLCONFIG", 0);
        } else {
            //If nothing was found for the group and user, check the group.
            data = objDB.getData(String.format("select * from r5configsettings where cfs_code = 'SYNCON_IPAD' and cfs_group = '%s'", sqlQuote(GenericUtility.getSessionData().getLogInUser().getGrp())));

            if (data.fieldValues.size() > 0) {
                config = data.getFieldAsString("CFS_XMLCONFIG", 0);
            } else {
                //If nothing was found for the group, check for *.
                data = objDB.getData("select * from r5configsettings where cfs_code = 'SYNCON_IPAD' and cfs_group = '*'");
                if (data.fieldValues.size() > 0) {
                    config = data.getFieldAsString("CFS_XMLCONFIG", 0);
                }
            }
        }

        return config;
    }


    /**
     * Compares one grid's entry in two filter maps. It reports a change when the entry exists on
     * only one side, when the sizes differ, or when any key differs. JSONObject values (the LOV)
     * are compared key by key as strings, and other values with equals. An empty grid name, or an
     * entry absent from both maps, gives false. Example: {DOWN:"Y"} against {DOWN:"N"} returns
     * true.
     */
    public static boolean checkIfSyncConfigChangedForGridFilter(String gridName, HashMap<String, Object> gridFilters, HashMap<String, Object> userTableFilters) {
        boolean result = false;
        if (GenericUtility.isEmptyString(gridName)) {
            return result;
        }

        HashMap<String, Object> gridFilter = gridFilters.get(gridName) != null ? (HashMap<String, Object>) gridFilters.get(gridName) : null;
        HashMap<String, Object> userTableFilter = userTableFilters.get(gridName) != null ? (HashMap<String, Object>) userTableFilters.get(gridName) : null;

        if (gridFilter == null && userTableFilter != null) {
            result = true;
        } else if (gridFilter != null && userTableFilter == null) {
            result = true;
        }
        if (!result && gridFilter != null && userTableFilter != null) {
            if (gridFilter.size() != userTableFilter.size()) {
                result = true;
            }
        }
        // Reached only when both entries exist with the same size; the first difference found ends
        // the scan.
        if (result == false && gridFilter != null && userTableFilter != null) {
            Set<String> keys = gridFilter.keySet();
            Iterator<String> iter = keys.iterator();

            while (iter.hasNext()) {
                String key = iter.next();
                Object obj = gridFilter.get(key);
                if (obj instanceof JSONObject) {
                    JSONObject lovObj = (JSONObject) gridFilter.get(key);
                    JSONObject userTableObj = (JSONObject) userTableFilter.get(key);
                    // A different number of LOV keys already counts as a change, without comparing
                    // values.
                    if (lovObj.length() != userTableObj.length()) {
                        result = true;
                        break;
                    }
                    Iterator<String> lovKeys = lovObj.keys();
                    while (lovKeys.hasNext()) {
                        String lovKey = lovKeys.next();
                        try {
                            String lovItem = lovObj.getString(lovKey);
                            // A key missing on the user side is a change; checking has() first
                            // keeps getString from throwing for it.
                            if (!userTableObj.has(lovKey)) {
                                result = true;
                                break;
                            }
                            String userTableItem = userTableObj.getString(lovKey);
                            if (!userTableItem.equals(lovItem)) {
                                result = true;
                                break;
                            }

                        } catch (JSONException je) {
                            je.printStackTrace();
                        }


                    }
                    // The inner break only leaves the LOV loop, so the flag is checked again here
                    // to stop the outer key loop.
                    if (result) {
                        break;
                    }
                } else {
                    if (userTableFilter.get(key) == null) {
                        result = true;
                        break;
                    } else if (!userTableFilter.get(key).equals(obj)) {
                        result = true;
                        break;
                    }
                }

            }
        }

        return result;
    }

    /**
     * Deletes only rows whose DMLTYPE is 'N' or null, so rows with any other DMLTYPE survive. Some
     * grids narrow this further, and an unlisted grid clears all such rows in the table.
     */
    public static void clearDataForGrid(String gridName, String tableName) {
        log(String.format("%s - Clear data for grid in table %s", gridName, tableName));
        DBManager objDb = new DBManager();
        objDb.bypassAudit = true;
        String where = String.format("DELETE FROM %s  WHERE (DMLTYPE='N' OR DMLTYPE IS NULL) ", tableName);

        // Each branch appends a filter directly after the base clause's trailing space. Exact
        // names are tested before the "_MEC" substring test, so a listed name wins. For BCCOMWO,
        // appending '#' lets INSTR always find one, so SUBSTR keeps the code up to the first '#':
        // "1001#X" and "1001" both give "1001". These rows are deleted only when that prefix is an
        // existing event code. The "1=2" branches delete nothing.
        if (gridName.equals("BCCOMST")) {
            where += "AND ADD_RENTITY='STWO'";
        } else if (gridName.equals("BCCOMTSK")) {
            where += "AND ADD_RENTITY='TASK'";
        } else if (gridName.equals("BCCOMWO")) {
            where += "AND ADD_RENTITY='EVNT' AND SUBSTR(ADD_CODE || '#',1,INSTR(ADD_CODE || '#','#')-1) IN (SELECT EVT_CODE FROM R5EVENTS)";
        } else if (gridName.equals("BCCOMOBJ")) {
            where += "AND ADD_RENTITY='OBJ' AND ADD_FLAG='+'";
        } else if (gridName.equals("BCCOMOBJWO")) {
            where += "AND ADD_RENTITY='OBJ' AND ADD_FLAG='-'";
        } else if (gridName.equals("BCDOCWO_IPAD")) {
            where += "AND DOC_RENTITY='EVNT'";
        } else if (gridName.equals("BCDOCOBJ_IPAD")) {
            where += "AND DOC_RENTITY='OBJ'";
        } else if (gridName.equals("OCJOBH_IPAD")) {
            where += "AND EVT_FLAG='+' ";
        } else if (gridName.equals("OCJOBHWO_IPAD")) {
            where += "AND EVT_FLAG='-' ";
        } else if (gridName.equals("OCOBJC_FULL_IPAD")) {
            where += "AND OBJ_OBRTYPE IN('A','S','P')";
        } else if (gridName.equals("OCCATLOC_FULL_IPAD")) {
            where += "AND OBJ_OBRTYPE IN('C','L')";
        } else if (gridName.equals("BCPROMWO")) {
            where += "AND PRV_RENTITY='EVNT' AND PRV_CODE <> '*' ";
        } else if (gridName.equals("BCPROMV_IPAD")) {
            where += "AND PRV_CODE = '*' ";
        } else if (gridName.equals("BCPROMOBJ")) {
            where += "AND PRV_RENTITY='OBJ' AND PRV_FLAG='+'";
        } else if (gridName.equals("BCPROMOBJWO")) {
            where += "AND PRV_RENTITY='OBJ' AND PRV_FLAG='-'";
        } else if (gridName.equals("BCPROMST")) {
            where += "AND PRV_RENTITY='SWCF'";
        } else if (gridName.equals("BCPROMTSK")) {
            where += "AND PRV_RENTITY='TASK'";
        } else if (gridName.equals("BCCOMOBJHIST_IPAD")) {
            //History
            where += "AND ADD_RENTITY='EVNT' AND NOT(LIKE('%#%',ADD_CODE)) AND ADD_CODE NOT IN (SELECT EVT_CODE FROM R5EVENTS)";
        } else if (gridName.equals("BCCOMOBJHISTWO_IPAD")) {
            //History
            where += "AND 1=2"; //Will never match.
        } else if (gridName.equals("WCTRAN")) {
            where += "AND TRA_RTYPE='I'";
        } else if (gridName.equals("SCPHYS_FULL_IPAD")) {
            where += " AND TRA_RTYPE='STTK'";

        } else if (gridName.contains("_MEC")) {
            where += "AND 1=2"; //Will never match.
        }


        // One statement per call, with no transaction, so the deletion commits on its own.
        objDb.executeNonQuery(where);

    }

    public static boolean isSyncRequired() {
        //Sync is required unless full download is switched off for the current connection mode,
        //or a full sync has been initiated.
        Boolean isSyncRequired = true;
        // Connected mode reads SYNSTCONN, and any other mode reads SYNSTDISC; only the exact
        // string "1" turns the sync off.
        if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
            String fullSyncInCon = GenericUtility.getAppSetting("SYNSTCONN");
            if (fullSyncInCon != null && fullSyncInCon.equals("1")) {
                isSyncRequired = false;
            }

        } else {
            String fullSyncInDis = GenericUtility.getAppSetting("SYNSTDISC");
            if (fullSyncInDis != null && fullSyncInDis.equals("1")) {
                isSyncRequired = false;
            }
        }
        if (Variables.IS_INITIATE_FULL_SYNC) {
            // The flag is reset as it is read, so a requested full sync forces true for this one
            // call only.
            Variables.IS_INITIATE_FULL_SYNC = false;
            isSyncRequired = true;
        }

        return isSyncRequired;
    }

    /**
     * Each queued row names a table, its key columns and the matching values. One DELETE is built
     * per row, then that queue row is removed by MSD_PK, and everything commits together at the
     * end. Example: keys "EVT_CODE\nEVT_ORG" with values "1001\nORG1" give DELETE FROM  R5EVENTS
     * WHERE  EVT_CODE = '1001' AND EVT_ORG = 'ORG1'.
     */
    public static void runSyncDeleteGridData() {

        log("Run sync delete to clean up data deleted on the server.");
        DBManager objDB = new DBManager();
        objDB.bypassAudit = true;
        GridData rsSyncData = objDB.getData("Select * FROM R5MOBILESYNCDELETE ORDER BY MSD_TABLENAME", false);
        objDB.beginTransaction();
        for (int i = 0; i < rsSyncData.fieldValues.size(); i++) {

            String keys = rsSyncData.getFieldAsString("MSD_KEYS", i);
            String tableName = rsSyncData.getFieldAsString("MSD_TABLENAME", i);
            String separator = "\n";
            // Keys split on newline when they contain one, otherwise on carriage return. The
            // values reuse the same separator, so they must have at least as many parts as there
            // are columns.
            boolean containsNL = keys.contains("\n");
            if (!containsNL) {
                separator = "\r";
            }
            String[] columns = keys.split(separator);
            keys = rsSyncData.getFieldAsString("MSD_VALUES", i);
            String[] values = keys.split(separator);
            String whereClause = "DELETE FROM " + String.format(" %s WHERE ", tableName);
            for (int j = 0; j < columns.length; j++) {
                // Each value is trimmed and quoted, and its column name is trimmed; the first
                // condition has no leading AND.
                whereClause += ((j == 0) ? "" : "AND") + " " + columns[j].trim() + " = '" + sqlQuote(values[j].trim()) + "' ";
            }
            objDB.executeNonQuery(whereClause);
            objDB.executeNonQuery(String.format("DELETE FROM R5MOBILESYNCDELETE WHERE MSD_PK = '%s'", sqlQuote(rsSyncData.getFieldAsString("MSD_PK", i))));
        }
        objDB.commitTransaction();

    }

    /**
     * Reads the login organization's ORG_TIMEZONE as a decimal number, using 0 when there is no
     * row or the value is blank. It stores the result on the session user and in the current
     * R5LASTLOGIN row.
     */
    public static void getLoginOrgTimeZone() {
        String orgName = GenericUtility.getSessionData().getLogInUser().getLoginOrg();
        String sqlCommand = String.format("SELECT ORG_TIMEZONE FROM r5organization WHERE org_code = '%s' ", sqlQuote(orgName));
        DBManager objDB = new DBManager();
        objDB.bypassAudit = true;
        GridData data = objDB.getData(sqlCommand);
        String timeZone;
        double tzDifference = 0;
        if (data.fieldValues.size() > 0) {
            timeZone = data.getFieldAsString("ORG_TIMEZONE", 0);

            if (!GenericUtility.isEmptyString(timeZone))
                tzDifference = Double.parseDouble(timeZone);
        }
        GenericUtility.getSessionData().getLogInUser().setServerOffset(tzDifference);
        // The offset is written as a Double string, e.g. 5.5 or 0.0, without quotes.
        String commandText = String.format("update R5LASTLOGIN set LST_SERVEROFFSET = %s WHERE LST_CURRENT = '1'", Double.toString(tzDifference));
        objDB.setIsLogin(true);
        objDB.executeNonQuery(commandText);
    }




    /**
     * Currently refreshes only the organization time offset.
     */
    public static void updateGlobalVariables(){
        getLoginOrgTimeZone();
    }



    /**
     * Takes the dataspy id from the WCJOBS grid's optional parameters, whose value is read as a
     * list and whose first element is used. It falls back to the default when downloads are
     * disabled for the grid, when no dataspy parameter exists, or when the id is blank.
     */
    public static String getWorkOrderDatspyId() {
        QueryParameters params = getSyncConfigParametersforGrid("WCJOBS");
        String result = null;
        if (params != null) {
            HashMap<String, Object> optionalParams = params.getOptionalParameters();
            if (optionalParams != null && optionalParams.size() > 0) {
                //We should have discovered the DATASPY ID from the sync config so look in optionalparams.
                ArrayList<Object> dataspyObject = optionalParams.get(WORKORDER_DATASPY_PARAMETER_NAME) != null ? (ArrayList<Object>) optionalParams.get(WORKORDER_DATASPY_PARAMETER_NAME) : null;
                if (dataspyObject != null) {
                    result = (String) dataspyObject.get(0);
                }
            }
        }
        if (GenericUtility.isStringBlank(result)) {
            result = getDefaultWODataspyId();
        }
        return result;
    }

    public static String getDefaultWODataspyId() {
        // Fixed fallback returned when the sync config yields no dataspy id.
        return "3563";
    }
}
