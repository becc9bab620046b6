/*
 * Applies version upgrades to locally stored configuration and to the SQLite database, using JSON
 * and SQL resources under /Upgrade/ on the classpath. Each version check compares stored config
 * versions with the CODEVERSION app setting. For screens, upgradeScreenConfig picks the due
 * entries in upgradeconfig.json. runScreenUpgrade then applies Remove, Update and Add edits to
 * every group's sections, serializes them with createSONString, loads the result into the shared
 * _currentRecord through setDbRecordToR5ConfigSettingsModel and passes it to the sync service, so
 * those last two calls must stay in that order. upgradeDatabase runs the SQL scripts from
 * DBUpgrade.json that are newer than the database version and then requests a full sync.
 */
package com.branerix.android.eam.common.service;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.UIcls.UIParams;
import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DB;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5CONFIGSETTINGS;
import com.branerix.android.eam.common.queries.services.ScreenDesignerService;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeMobile {

    /**
     * Classpath path of the list of SQL upgrade scripts, each entry giving a "version" and a
     * "script" name.
     */
    private static final String upgradeDB = "/Upgrade/DBUpgrade.json";
    /**
     * Folder prefix for per-screen upgrade files; runScreenUpgrade appends the file name and
     * ".json".
     */
    private static final String upgradeFilesPath = "/Upgrade/";
    /**
     * Classpath path of the screen upgrade list, whose "scripts" entries carry a "version" and an
     * array of "files", each with a "filename" and a "screenid".
     */
    private static final String upgradeconfig = "/Upgrade/upgradeconfig.json";
    /**
     * Record handed from setDbRecordToR5ConfigSettingsModel to the sync call in runScreenUpgrade;
     * it is replaced only when the lookup finds a row, so otherwise it keeps whatever it last
     * held.
     */
    private static com.branerix.android.eam.common.model.R5CONFIGSETTINGS _currentRecord;
    /**
     * Shared query handler, replaced by a new DBManager at the start of each version check.
     */
    private static DBManager dbQueryHandler;

    /**
     * Returns true when the sync configs (type 'S') are behind the app: the version is read from
     * the "VERSIONS" object of each config's first array element. Any config whose version is at
     * or above CODEVERSION ends the loop with false, whatever earlier rows set. Example:
     * CODEVERSION 12 with stored versions 10 then 12 gives true after the first row and false
     * after the second. No stored rows leaves false.
     */
    public static boolean upgradeSyncConfig() {
        //Iterate the stored sync configs and compare their version with the app code version
        boolean bupgrade = false;
        dbQueryHandler = new DBManager();
        String query = "SELECT CFS_CODE, CFS_XMLCONFIG FROM R5CONFIGSETTINGS WHERE" +
                " CFS_GROUP <> '*' AND CFS_COMPTYPE = 'S' ORDER BY CFS_CODE";
        GridData gdConfigs = new GridData();
        gdConfigs = dbQueryHandler.getData(query);

        if(gdConfigs.fieldValues.size()>0) {
            for(int i=0;i<gdConfigs.fieldValues.size();i++) {
                String configjson = gdConfigs.getFieldAsString("CFS_XMLCONFIG", i);

                try {
                    JSONArray results = new JSONArray(configjson);
                    JSONObject vobj;
                    String version;

                    vobj = results.getJSONObject(0);
                    vobj = vobj.getJSONObject("VERSIONS");
                    version = vobj.getString("version");

                    // Both sides are parsed as integers, so "9" compares below "10", unlike a
                    // string comparison.
                    if ((version != null) && (Integer.parseInt(GenericUtility.getAppSetting("CODEVERSION")) <= Integer.parseInt(version))) {
                        bupgrade = false;
                        break;
                    }
                } catch (JSONException ex) {
                    //Just ignore the error, we will do upgrade
                }
                // Reached for a row that is older than the code or whose JSON could not be read,
                // so one unreadable row also marks an upgrade as due.
                bupgrade = true;
            }
        }
        return bupgrade;
    }

    /**
     * Same version test as upgradeSyncConfig, but for screen configs (type 'U'). Here the version
     * is a top-level "version" key of a JSON object. When an upgrade is due, it applies every
     * upgradeconfig.json entry whose version is above the oldest stored screen config's and at
     * most CODEVERSION; a config without a version counts as older than every entry.
     */
    public static  void upgradeScreenConfig () {

        //Iterate the stored screen configs and compare their version with the app code version
        boolean bupgrade = false;
        // Starting value for the running minimum, so the first parsed version always replaces it.
        int storedVersion = Integer.MAX_VALUE;
        dbQueryHandler = new DBManager();
        String query = "SELECT CFS_CODE, CFS_XMLCONFIG FROM R5CONFIGSETTINGS WHERE" +
                " CFS_GROUP <> '*' AND CFS_COMPTYPE = 'U' ORDER BY CFS_CODE";
        GridData gdConfigs = new GridData();
        gdConfigs = dbQueryHandler.getData(query);

        if(gdConfigs.fieldValues.size()>0) {
            for(int i=0;i<gdConfigs.fieldValues.size();i++) {
                String configjson = gdConfigs.getFieldAsString("CFS_XMLCONFIG", i);

                try {
                    JSONObject results = new JSONObject(configjson);
                    String version = results.getString("version");
                    // The minimum is taken before the break test; when no break happens, every row
                    // has been visited and this is the oldest stored version.
                    storedVersion = Math.min(storedVersion, Integer.parseInt(version));
                    if ((version != null) && (Integer.parseInt(GenericUtility.getAppSetting("CODEVERSION")) <= Integer.parseInt(version))) {
                        bupgrade = false;
                        break;
                    }
                } catch (JSONException ex) {
                    //Just ignore the error, we will do upgrade
                    storedVersion = 0;
                }
                bupgrade = true;
            }



            // Example: stored versions 8 and 10 with CODEVERSION 12 and entries 9, 11, 12 and 13
            // apply 9, 11 and 12; 13 is above the code version.
            if (bupgrade) {
                try {
                    String upgradeStr = readFile(upgradeconfig);
                    JSONObject upgradejson = new JSONObject(upgradeStr);
                    JSONArray scripts = upgradejson.getJSONArray("scripts");
                    for (int i = 0; i < scripts.length(); i++) {
                        String version = scripts.getJSONObject(i).getString("version");

                        // Scripts newer than the stored configs run, up to this code version, so
                        // those of versions skipped by an update are applied too.
                        if (storedVersion < Integer.parseInt(version) && Integer.parseInt(version) <= Integer.parseInt(GenericUtility.getAppSetting("CODEVERSION"))) {
                            JSONArray files = scripts.getJSONObject(i).getJSONArray("files");
                            for (int j = 0; j < files.length(); j++) {
                                String filename = files.getJSONObject(j).getString("filename");
                                String screenid = files.getJSONObject(j).getString("screenid");

                                // Every non-default group that stores this screen gets the same
                                // file applied; when no group has it, runScreenUpgrade is not
                                // called for this file.
                                String grpquery = "SELECT CFS_GROUP FROM R5CONFIGSETTINGS WHERE CFS_CODE ='"+ screenid + "' AND CFS_GROUP <> '*'";
                                GridData gdGroups = new GridData();
                                gdGroups = dbQueryHandler.getData(grpquery);
                                ArrayList<String> groups = new ArrayList<>();
                                if(gdGroups.fieldValues.size() > 0) {
                                for (int k = 0; k < gdGroups.fieldValues.size(); k++) {
                                    groups.add(gdGroups.getFieldAsString("CFS_GROUP", k));
                                }
                                // Called once per file entry with all collected groups, so entries
                                // run in the order they appear in upgradeconfig.json.
                                runScreenUpgrade(screenid, filename, groups);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                    // Any JSON error stops the remaining entries and files; the ones already
                    // applied stay applied.
                    Logger.printStackTrace(e);
       }
    }
}
}

    /**
     * Reads the whole classpath resource into a UTF-8 string in one read sized by available(). A
     * leading "/" makes the path absolute rather than relative to the class's package. Returns
     * null when an IOException is caught.
     */
    public static String readFile(String filename) {
         String result = null;

         try {
             InputStream is = new XMLDecoder().getClass().getResourceAsStream(filename);
             int size = is.available();
             byte[] buffer = new byte[size];
             is.read(buffer);
             is.close();
             result = new String(buffer, "UTF-8");
         } catch (IOException e) {
             Logger.printStackTrace(e);
         }
         return result;
    }

    /**
     * Reads /Upgrade/<Filename>.json, whose "Add", "Update" and "Remove" objects must all be
     * present, or the JSON error ends the method before any group is touched. The edits are
     * applied to each group in arrGroups in turn. Each group's result is written to _currentRecord
     * and synced before the next group starts.
     */
    public static void runScreenUpgrade(String screenid, String Filename, ArrayList<String> arrGroups) {

        String upgradescreen = upgradeFilesPath + Filename + ".json";
        String upgradeScrStr = readFile(upgradescreen);

        try {
            JSONObject upgradescrjson = new JSONObject(upgradeScrStr);

            ArrayList<ArrayList<Object>> Addfields = new ArrayList<ArrayList<Object>>();
            ArrayList<UIParams> Updatefields = new ArrayList<UIParams>();
            ArrayList<UIParams> Removefields = new ArrayList<UIParams>();
            JSONObject addjson = upgradescrjson.getJSONObject("Add");
            JSONArray sections = addjson.getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                // Section name, NEW/UPDATE, hid, ro, mode, then the section's fields
                ArrayList<Object> row = new ArrayList<Object>();
                JSONObject secobj = new JSONObject();
                secobj = sections.getJSONObject(i);
                row.add(secobj.getString("name"));

                // Any value other than exactly "YES" makes the section an update of an existing
                // one.
                if (secobj.getString("new").equals("YES")) {
                    row.add("NEW");
                } else {
                    row.add("UPDATE");
                }

                row.add(secobj.getString("hid"));
                row.add(secobj.getString("ro"));
                row.add(secobj.getString("mode"));

                JSONArray fields = sections.getJSONObject(i).getJSONArray("fields");
                for (int j = 0; j < fields.length(); j++) {
                    row.add(convertJSONtoUIParams(fields.getJSONObject(j)));
                }
                Addfields.add(row);
            }

            JSONObject updatejson = upgradescrjson.getJSONObject("Update");
            JSONArray upfields = updatejson.getJSONArray("fields");
            for (int i = 0; i < upfields.length(); i++) {
                Updatefields.add(convertJSONtoUIParams(upfields.getJSONObject(i)));
            }

            JSONObject removejson = upgradescrjson.getJSONObject("Remove");
            JSONArray rmfields = removejson.getJSONArray("fields");
            for (int i = 0; i < rmfields.length(); i++) {
                Removefields.add(convertJSONtoUIParams(rmfields.getJSONObject(i)));
            }

            for (int k = 0; k < arrGroups.size(); k++) {
                String group = arrGroups.get(k);
                ScreenConfig updscrconfig = new ScreenConfig(GenericUtility.getApplicationContext());
                List<UISection> cfgSections = null;
                // Parallel to cfgSections: entry i holds section i's name at index 0 and its field
                // ids from index 1. Field id x therefore matches UIParams x-1, which the remove
                // and update loops rely on.
                ArrayList<ArrayList<String>> storeuisec = new ArrayList<ArrayList<String>>();
                try {
                    cfgSections = updscrconfig.getUISections(screenid, group);
                } catch (Exception ex) {
                    Logger.printStackTrace(ex);
                }

                for (int i = 0; i < cfgSections.size(); i++) {
                    List<UIParams> fieldnames = cfgSections.get(i).getFieldName();
                    ArrayList<String> rows = new ArrayList<String>();
                    rows.add(cfgSections.get(i).getSecName());
                    for(int j = 0; j < fieldnames.size(); j++) {
                        rows.add(fieldnames.get(j).getId());
                    }
                    storeuisec.add(rows);
                }

                /*Remove fields*/
                for (int r = 0; r < Removefields.size(); r++) {
                    UIParams rmFiled = new UIParams();
                    rmFiled = Removefields.get(r);
                    for (int i = 0; i < cfgSections.size(); i++) {
                        List<UIParams> uifields = cfgSections.get(i).getFieldName();
                        ArrayList<String> configfields = storeuisec.get(i);
                        for (int x = 1; x < configfields.size(); x++) {
                            if (configfields.get(x).equals(rmFiled.getId())) {
                                // Both lists drop the matching entry together to stay aligned, and
                                // x steps back so the element shifted into slot x is tested too.
                                // Example: ids A,B,C removing B removes index 1 of the fields and
                                // 2 of the ids, then retests C at x=2.
                                uifields.remove(x-1);
                                configfields.remove(x);
                                x--;
                            }
                        }
                        cfgSections.get(i).setFieldName(uifields);
                    }
                }

                /*Update fields*/
                for (int m = 0; m < Updatefields.size(); m++) {
                    UIParams upFiled = new UIParams();
                    upFiled = Updatefields.get(m);
                    for (int i = 0; i < cfgSections.size(); i++) {
                        List<UIParams> uifields = cfgSections.get(i).getFieldName();
                        ArrayList<String> configfields = storeuisec.get(i);
                        for (int x = 1; x < configfields.size(); x++) {
                            if (configfields.get(x).equals(upFiled.getId())) {
                                // The whole UIParams is replaced, so every attribute comes from
                                // the upgrade file, and a matching id in several sections is
                                // replaced in each.
                                uifields.set(x-1, upFiled);
                            }
                        }
                        cfgSections.get(i).setFieldName(uifields);
                    }
                }

                /*Add fields*/
                for(int a =0;a < Addfields.size(); a++ ) {
                    List<UIParams> addfield = new ArrayList<>();
                    ArrayList<Object> addsecfields = Addfields.get(a);
                    String sectionname = addsecfields.get(0).toString();
                    // Each variable holds the row element one slot after its name suggests:
                    // sectionhidden holds the NEW/UPDATE flag, sectionreadonly the hid value,
                    // sectionmode the ro value and sectionhide the mode.
                    String sectionhidden = addsecfields.get(1).toString();
                    String sectionreadonly = addsecfields.get(2).toString();
                    String sectionmode = addsecfields.get(3).toString();
                    String sectionhide = addsecfields.get(4).toString();
                    boolean todo = false;

                    if (sectionhidden.equals("NEW")) {
                        todo = true;
                        // Only names loaded from storage are checked; sections added earlier in
                        // this loop are not in storeuisec.
                        for(int x = 0; x < storeuisec.size(); x++) {
                            if (storeuisec.get(x).get(0).equals(sectionname)) {
                                todo = false;
                                break;
                            }
                        }

                        if (todo) {
                            for(int i = 5; i < addsecfields.size(); i++) {
                                UIParams addfields = new UIParams();
                                addfields = (UIParams) Addfields.get(a).get(i);
                                addfield.add(addfields);
                            }

                            UISection addnewsection = new UISection();
                            addnewsection.setSecName(sectionname);
                            // Given the offset names, hid, ro and mode from the file reach the
                            // matching setters.
                            addnewsection.setSecHidden(sectionreadonly);
                            addnewsection.setSecReadOnly(sectionmode);
                            addnewsection.setSecConMode(sectionhide);
                            addnewsection.setFieldName(addfield);
                            cfgSections.add(addnewsection);
                        }
                    }
                    else {
                        for(int i = 0; i < cfgSections.size(); i++) {
                            List<UIParams> uisecfields = cfgSections.get(i).getFieldName();
                            ArrayList<String> configsecfields = storeuisec.get(i);
                            if (configsecfields.get(0).equals(sectionname)){
                                for(int j = 5; j < addsecfields.size(); j++ ){
                                    UIParams addfields1 = new UIParams();
                                    addfields1 = (UIParams) addsecfields.get(j);
                                    // Fields whose id the section already lists, after removals,
                                    // are skipped; ids added in this loop are not recorded, so the
                                    // check does not cover them.
                                    if (!configsecfields.contains(addfields1.getId()))
                                        uisecfields.add(addfields1);
                                }
                            }
                            if (cfgSections.get(i).getSecName().equals(sectionname))
                                cfgSections.get(i).setFieldName(uisecfields);
                        }
                    }
                }

                // Rebuilt in the layout createSONString reads: name, hid, ro, mode, then field
                // ids, reflecting all removals, updates and additions.
                storeuisec.clear();
                for(int i = 0; i < cfgSections.size(); i++) {
                    List<UIParams> fieldnames = cfgSections.get(i).getFieldName();
                    ArrayList<String> rows = new ArrayList<String>();
                    rows.add(cfgSections.get(i).getSecName());
                    rows.add(cfgSections.get(i).getSecHidden());
                    rows.add(cfgSections.get(i).getSecReadOnly());
                    rows.add(cfgSections.get(i).getSecConMode());
                    for(int j = 0; j < fieldnames.size(); j++) {
                        rows.add(fieldnames.get(j).getId());
                    }
                    storeuisec.add(rows);
                }

                String xmlConfig = createSONString(cfgSections, storeuisec);
                setDbRecordToR5ConfigSettingsModel(xmlConfig, screenid, group);
                //Sync the configuration
                ScreenDesignerService screenDesignerService = new ScreenDesignerService();
                // Sends the record just filled for this group; the new JSON is not written to
                // R5CONFIGSETTINGS in this method.
                screenDesignerService.syncScreenConfig(_currentRecord);
            }
            } catch (JSONException e) {
                Logger.printStackTrace(e);
            }
        }

    /**
     * Loads the row for this screen and group and copies its columns from the first match into a
     * new _currentRecord, replacing CFS_XMLCONFIG with the given JSON. Nothing is written to the
     * database here. When no row matches, _currentRecord is left unchanged.
     */
    public static void setDbRecordToR5ConfigSettingsModel(String xmlConfig, String screenId, String grp) {
        DBManager dbQueryHandler = new DBManager();
        GridData currentRecord = new GridData();
        currentRecord = dbQueryHandler.getData("SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = '" + screenId + "' AND CFS_GROUP = '" + grp + "'");
        if (currentRecord.fieldValues.size() > 0) {
            _currentRecord  = new R5CONFIGSETTINGS();
            _currentRecord.CFS_CODE = currentRecord.getFieldAsString("CFS_CODE", 0);
            _currentRecord.CFS_COMPTYPE = currentRecord.getFieldAsString("CFS_COMPTYPE", 0);
            _currentRecord.CFS_CONFIG = currentRecord.getFieldAsString("CFS_CONFIG", 0);
            _currentRecord.CFS_DESK = currentRecord.getFieldAsString("CFS_DESK", 0);
            _currentRecord.CFS_GROUP = currentRecord.getFieldAsString("CFS_GROUP", 0);
            _currentRecord.CFS_USER = currentRecord.getFieldAsString("CFS_USER", 0);
            _currentRecord.CFS_USERTAG = currentRecord.getFieldAsString("CFS_USERTAG", 0);
            _currentRecord.CFS_UPDATED = currentRecord.getFieldAsDate("CFS_UPDATED", 0);
            _currentRecord.CFS_XMLCONFIG = xmlConfig;
        }
    }

    /**
     * Builds the config JSON by string concatenation from rows laid out as name, hid, ro, mode,
     * field ids. Values are placed between quotes as they are, and the version is written
     * unquoted. Example: row [Main, N, N, E, F1] gives
     * {"name":"Main","hid":"N","ro":"N","mode":"E","fields":[{"id":"F1",...}]} inside "sections".
     */
    private static String createSONString(List<UISection> uisec, ArrayList rows) {
        List<UIParams> secfield = new ArrayList<>();
        String jsonStr="";
        String common="";

        String version = GenericUtility.getAppSetting("CODEVERSION");
        jsonStr = "{ \"version\" : " + version + ", \n";
        jsonStr = jsonStr + "\"sections\":[";
        for(int i =0;i < rows.size(); i++ ) {
            ArrayList<String> rows1 = (ArrayList<String>) rows.get(i);
            for (int j = 0;j < rows1.size(); j++) {
                common = "";
                // Indexes 0 to 3 are the section attributes; index 3 falls to the final else
                // branch, which writes mode and opens the fields array.
                if (j == 0) {
                    jsonStr = jsonStr + "{\n" +
                            "\"name\":" + "\"" + rows1.get(0) + "\"" + ",\n";
                    continue;
                } else if (j == 1) {
                    jsonStr = jsonStr + "\"hid\":" + "\"" + rows1.get(1) + "\"" + ",\n";
                    continue;
                } else if (j == 2) {
                    jsonStr = jsonStr + "\"ro\":" + "\"" + rows1.get(2) + "\"" + ",\n";
                    continue;
                } else if (j != 3) {
                    // Only the first matching field across all sections is written
                    search:
                    for (int k = 0; k < uisec.size(); k++) {
                        secfield = uisec.get(k).getFieldName();
                        for (int i1 = 0; i1 < secfield.size(); i1++) {
                            UIParams field = secfield.get(i1);
                            if (field.getId().equals(rows1.get(j))) {
                                common = common + "\n{";
                                common = common + "\"id\":" + "\"" + field.getId() + "\"" + ",\n";

                                common = common + "\"lbl\":" + "\"" + field.getLbl() + "\"" + ",\n";
                                common = common + "\"type\":" + "\"" + field.getType() + "\"" + ",\n";
                                common = common + "\"def\":" + "\"" + field.getDef() + "\"" + ",\n";
                                common = common + "\"ro\":" + "\"" + field.getRo() + "\"" + ",\n";
                                common = common + "\"rq\":" + "\"" + field.getRq() + "\"" + ",\n";
                                common = common + "\"len\":" + "\"" + field.getLen() + "\"" + ",\n";
                                common = common + "\"hid\":" + "\"" + field.getHid() + "\"" + "\n";
                                // The last id closes the fields array; earlier ones end with a
                                // comma for the next object.
                                if (j == rows1.size() - 1) {
                                    common = common + "}]";
                                    jsonStr = jsonStr + common;
                                    break search;
                                }
                                common = common + "},";
                                jsonStr = jsonStr + common;
                                break search;
                            }
                        }
                    }
                }  else {
                    jsonStr = jsonStr + "\"mode\":" + "\"" + rows1.get(3) + "\"" + ",\n";
                    jsonStr = jsonStr + "\"fields\":[";
                    // A row with exactly four entries has no field ids, so the array is closed at
                    // once as [].
                    if (rows1.size() == 4)
                        jsonStr = jsonStr + "]";
                }
            }
            // The last section also closes the sections array and the root object; others are
            // followed by a comma.
            if (i == rows.size() - 1) {
                jsonStr = jsonStr + "\n}]}";
            } else
                jsonStr = jsonStr + "\n},\n";
        }

        return jsonStr;
    }

    /**
     * Reads the keys in the order shown and stops at the first missing or unreadable one, leaving
     * it and every later key as "". Example: without "rq", id, lbl, type and ro are set while rq,
     * len, hid and def stay empty.
     */
    public static UIParams convertJSONtoUIParams(JSONObject json) {
        UIParams param = new UIParams();
        String id="", lbl="", type="", ro="", rq="", def="", len="", hid="";

        try {
            id = json.getString("id");
            lbl = json.getString("lbl");
            type = json.getString("type");
            ro = json.getString("ro");
            rq = json.getString("rq");
            len = json.getString("len");
            // hid is only kept when def can be read as well
            String hidValue = json.getString("hid");
            def = json.getString("def");
            hid = hidValue;
        } catch (JSONException e) {
            Logger.printStackTrace(e);
        }
        param.setId(id);
        param.setLbl(lbl);
        param.setType(type);
        param.setRo(ro);
        param.setRq(rq);
        param.setLen(len);
        param.setHid(hid);
        param.setDef(def);

        return param;
    }

    /**
     * Runs only when the app version is above dbVersion. Scripts run in the order they are listed
     * in DBUpgrade.json, and each statement runs on its own, so a failing one is logged and the
     * rest still execute. Example: dbVersion 3 with entries 2, 4 and 5 runs the scripts for 4 and
     * 5.
     */
    public static void upgradeDatabase(int currentAppVersion, int dbVersion, String strDBName) {
        // Let us check if we need the DB Upgrade
        if (currentAppVersion > dbVersion) {
            // Get the list of upgrade scripts from the config file.
            ArrayList<String> arrScripts = getUpgradeScripts(dbVersion);

            // Instantiate the DB.
            DB db = null;
            // The database is opened only when at least one script qualifies, so db stays null
            // when none do.
            if (arrScripts.size() > 0) {
                Log.d("Upgrade Database", "DB Upgrade process is Started for the Logged-in user Current DBVERSION : " + dbVersion);
                db = new DB(GenericUtility.getApplicationContext(), strDBName);
                db.open();
            }

            // Execute each script one by one
            for (int scriptCount = 0; scriptCount < arrScripts.size(); scriptCount++) {
                // Read the SQL queries from the file.
                String strFilePath = "/Upgrade/" + arrScripts.get(scriptCount) + ".sql";
                Log.d("Upgrade Database", "Executing the Script :" + strFilePath);

                // Each script is cut at every ';', so a ';' inside a literal or a trigger body
                // would also split the statement.
                String strScripts = readFile(strFilePath);

                // Now we need to execute the SQL's one by one
                String[] split = strScripts.split(";");

                for (int j = 0; j < split.length; j++) {
                    String sqlQueryToExecute = split[j];
                    sqlQueryToExecute = sqlQueryToExecute.trim();
                    // Applied after trim, so a comment line at the start of a piece begins at
                    // index 0.
                    sqlQueryToExecute = getStatementIgnoringComments(sqlQueryToExecute);
                    try {
                        if (!GenericUtility.isStringBlank(sqlQueryToExecute))
                            db.execSQL(sqlQueryToExecute);
                    } catch (SQLiteException sqlExe) {
                        Log.d("Upgrade Database", "The SQL Command Failed to execute the above statement and here is the stack trace.");
                        sqlExe.printStackTrace();
                    }
                }
            }
            // Close the DB.
            if (db != null) {
                Log.d("Upgrade Database", "DB Upgrade process is Completed.");
                // Set only when the database was opened, that is when at least one script
                // qualified.
                Variables.IS_INITIATE_FULL_SYNC = true;
                db.close();
            }
        }
    }

    /**
     * Collects the script names whose version is above currentDBVersion, in file order. A blank
     * version counts as 0 and is therefore skipped for any non-negative database version. A JSON
     * error returns the names collected before it.
     */
    private static ArrayList<String> getUpgradeScripts(int currentDBVersion) {
        // Obtain the array list of upgrade scripts
        ArrayList<String> alResult = new ArrayList<String>();

        try {
            String scriptsStr = readFile(upgradeDB);
            JSONObject scriptsJsonObject = new JSONObject(scriptsStr);
            JSONArray scriptsArray = scriptsJsonObject.getJSONArray("scripts");

            // Obtain the scripts that are only greater than the current version.
            for (int i = 0; i < scriptsArray.length(); i++) {
                int iDBVersion = 0;
                JSONObject dbObject = scriptsArray.getJSONObject(i);
                String versionObject = dbObject.getString("version");
                if (!GenericUtility.isStringBlank(versionObject))
                    iDBVersion = Integer.valueOf(versionObject);

                if (iDBVersion > currentDBVersion)
                    alResult.add(dbObject.getString("script"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alResult;
    }

    /**
     * Strips one leading comment from a statement that has already been trimmed.
     */
    private static String getStatementIgnoringComments(String strQuery) {
        Boolean strContainsSlshAstrk = strQuery.contains("/*");
        Boolean strContainsAstrkSlsh = strQuery.contains("*/");
        Boolean strContainshyphhyph = strQuery.contains("--");

        if (strContainsSlshAstrk && strContainsAstrkSlsh) { //Contains both /* and */, so drop everything up to the closing */
            strQuery = strQuery.substring(strQuery.indexOf("*/") + 2);
        }

        if (strContainshyphhyph) { //Contains --, so just take the rest from the next line
            // Any "--" in the text drops the first line. Example: "-- add col\nALTER TABLE T"
            // becomes "ALTER TABLE T". With no newline, indexOf returns -1, so the substring
            // starts at 0 and the text is unchanged.
            strQuery = strQuery.substring(strQuery.indexOf("\n") + 1);
        }

        return strQuery;
    }
}
