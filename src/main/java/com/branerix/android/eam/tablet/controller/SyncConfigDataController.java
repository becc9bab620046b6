/*
 * Holds and saves the tablet's download ("sync") configuration as lists of SyncConfigData, one per
 * grid name: values is the configuration being edited, and parentValues is the group configuration
 * that limits a user's choices. Loading starts with getSyncConfig, getSyncConfigForUser or
 * getSyncConfigGroups, whose asynchronous "GetScreenDesign" or "GetGroupsList" results arrive in
 * QueryOnComplete and fill these lists. The tables built by loadMappingData decide which
 * parameters each grid accepts, how they are described and which grids inherit parameters from
 * others. Saving cleans blank values, validates, merges parent grids into child grids, adds a
 * VERSIONS entry and writes an R5CONFIGSETTINGS row with code SYNCON_IPAD. runSyncConfigUpgrade
 * separately appends filters read from upgrade JSON files to configurations already stored.
 */
package com.branerix.android.eam.tablet.controller;

import android.util.Log;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5CONFIGSETTINGS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SyncConfigData;
import com.branerix.android.eam.common.queries.services.ScreenDesignerService;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.service.UpgradeMobile;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.SyncConfigParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets itself as the delegate of each Query it runs, so the responses to the requests it starts
 * come back to QueryOnComplete, which turns them into NotificationType events.
 */
public class SyncConfigDataController extends EAMBaseController implements
        QueryEventHandler {

    /**
     * Events passed to notify; ShowMsg carries the query fault under the key "MSG", while
     * SaveFailure and the success events are sent with no parameters.
     */
    public enum NotificationType {
        openMainActivity, openSetupActivity, ShowMsg, SaveSyncConfigSuccessful, GetConfigSuccessful, GetGroupsSuccessful, SaveFailure
    }

    /**
     * Key under which the WCJOBS grid stores its dataspy id; isWODataspyParameter and
     * getLOVDataSource match the same literal text.
     */
    public static final String WORKORDER_DATASPY_PARAMETER_NAME = "parameter.dataspy";
    /**
     * Chooses the branch QueryOnComplete takes for "GetScreenDesign" results: false replaces
     * values outright, and true sends the result to values or parentValues according to
     * isParentSyncConfigCalled. Within this class only getSyncConfigForUser sets it, and it sets
     * it to true.
     */
    public Boolean isUserSelected;
    public String[] groups;
    /**
     * Configuration being edited, with one SyncConfigData per grid; lookups by name return the
     * first entry whose gridName matches, so only that entry is found or replaced by name.
     */
    public ArrayList<Object> values;
    /**
     * Group-level configuration loaded while isParentSyncConfigCalled is true;
     * enforceGroupRestrictionsOnUser and validateUserParamInputValues use it as the upper bound
     * for each user value.
     */
    public ArrayList<Object> parentValues;
    R5CONFIGSETTINGS _currentRecord;
    /**
     * Assigned only by runSyncConfigUpgrade; the save and write methods declare local DBManager
     * variables with the same name, which hide this field.
     */
    private static DBManager dbQueryHandler;
    /**
     * In user mode, true sends the next "GetScreenDesign" result into parentValues and applies the
     * group limits to values; false sends it into values.
     */
    public Boolean isParentSyncConfigCalled;
    /**
     * Upgrade manifest read by runSyncConfigUpgrade; its "syncConfig" array holds "files" entries,
     * each with a version, a filename and a screenid.
     */
    private static final String upgradeconfig = "/Upgrade/upgradeconfig.json";
    /**
     * When true, the local add and update writes also call getTableParamAndValuesKey and
     * getParamAndValuesKey; both save methods set it to false just before their connected-mode
     * write.
     */
    public Boolean upgradeProcess;
    /**
     * Directory prefix that is joined with a manifest filename and ".json" to locate one upgrade
     * file.
     */
    private static final String upgradeFilesPath = "/Upgrade/";
    /**
     * Grids shown for editing; mergeSyncConfigForSaving forces download "Y" on any child grid
     * missing from this list, such as ICMONT or the grids ending in WO.
     */
    public List<String> visibleGrids;

    /**
     * Grid name to display text, read by descriptionForGrid.
     */
    public HashMap<String, String> gridNameDescriptionMapping;
    /**
     * Parameter name, or "GRID/parameter" for names whose meaning depends on the grid, to display
     * text.
     */
    public HashMap<String, String> gridParameterDescriptionMapping;
    /**
     * Grid name to a comma-separated list of accepted parameter names, held as Object so readers
     * cast to String; its key set is also the list of grids that organizeSyncConfig,
     * enforceGroupRestrictionsOnUser and both save methods walk.
     */
    public HashMap<String, Object> gridParametersMapping;
    /**
     * Parameter names that take comma-separated lists of items.
     */
    public ArrayList<String> gridMultipleItemParameterList;
    /**
     * Grids whose parameters are merged from parent grids before saving; their order matters, as
     * explained where the list is built.
     */
    public ArrayList<String> gridChildList;
    /**
     * A value may name several parents separated by commas, and mergeSyncConfigForSaving copies
     * them in that order.
     */
    public HashMap<String, String> gridChildParentMapping; // the grid parameters
    // depends on another
    // table's sync
    // config

    public SyncConfigParser syncParser;
    public ArrayList upgradeInput;
    public String parameterName;
    public String configData;
    public String valuesNotInChildForDisplay;

    /**
     * Builds the lookup tables first, because the lookup methods read them, then starts with empty
     * values and parentValues, both flags false and the fixed list of visible grids.
     */
    public SyncConfigDataController() {
        groups = null;
        values = null;
        parentValues = null;
        syncParser = new SyncConfigParser();
        this.upgradeInput = new ArrayList();
        this.configData = "";
        valuesNotInChildForDisplay = "";
        loadMappingData();
        if (parentValues == null)
            parentValues = new ArrayList<Object>();

        if (values == null)
            values = new ArrayList<Object>();

        isUserSelected = false;
        isParentSyncConfigCalled = false;
        String[] gridNames = new String[] { "WCJOBS", "OCOBJC", "ICRSLT",
                "BCCOMOBJ", "OCJOBH", "BCCOMOBJHIST", "BCPROMOBJ", "BCCSTC",
                "WCPERS", "SCSTOR", "SCPART", "SCSTOC", "WCSTWO", "WCTASK",
                "BCELER", "BCBINS", "BCCOMP", "OCINVP", "SCPHYS", "WCDFAC",
                "WCJTTL" };

        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that can grow
        // and shrink.
        List gridNameList = Arrays.asList(gridNames);
        visibleGrids = new ArrayList<String>(gridNameList);
    }

    /**
     * Fills the five tables that drive descriptions, accepted parameters, list-valued parameters
     * and parent/child merging; it runs from the constructor and replaces each field with a new
     * map or list.
     */
    private void loadMappingData() {
        // Screen Name/Description
        HashMap<String, String> gridMapping = new HashMap<String, String>();
        // Each description is passed through GenericUtility.getString before it is stored, so the
        // maps hold the text that call returns rather than the literal.
        gridMapping.put("WCJOBS", GenericUtility.getString("Download Work Orders"));
        gridMapping.put("OCOBJC", GenericUtility.getString("Download Equipment"));
        gridMapping.put("ICRSLT", GenericUtility.getString("Download Inspection Results"));
        gridMapping.put("BCCOMOBJ", GenericUtility.getString("Download Equipment Comments"));
        gridMapping.put("OCJOBH", GenericUtility.getString("Download Equipment History"));
        gridMapping.put("BCCOMOBJHIST", GenericUtility.getString("Download Equipment History Comments"));
        gridMapping.put("BCPROMOBJ", GenericUtility.getString("Download Equipment Custom Fields"));
        gridMapping.put("BCCSTC", GenericUtility.getString("Download Cost Codes"));
        gridMapping.put("WCPERS", GenericUtility.getString("Download Employees"));
        gridMapping.put("SCSTOR", GenericUtility.getString("Download Stores"));
        gridMapping.put("SCPART", GenericUtility.getString("Download Parts"));
        gridMapping.put("SCSTOC", GenericUtility.getString("Download Stock"));
        gridMapping.put("WCSTWO", GenericUtility.getString("Download Standard WOs"));
        gridMapping.put("WCTASK", GenericUtility.getString("Download Task"));
        gridMapping.put("BCELER", GenericUtility.getString("Download eSignature Settings"));
        gridMapping.put("BCBINS", GenericUtility.getString("Download Bins"));
        gridMapping.put("BCCOMP", GenericUtility.getString("Download Supplier"));
        gridMapping.put("OCINVP", GenericUtility.getString("Download Asset Inventory"));
        gridMapping.put("SCPHYS", GenericUtility.getString("Download Physical Inventory"));
        gridNameDescriptionMapping = gridMapping;

        // Table Name/Parameter Name mapping
        HashMap<String, Object> gridParamMapping = new HashMap<String, Object>();
        gridParamMapping.put("WCJOBS", "parameter.wmrc,parameter.dataspy");
        gridParamMapping.put("OCOBJC", "parameter.mrc,parameter.location,parameter.class,parameter.category,parameter.code,parameter.obtype");
        gridParamMapping.put("BCCOMOBJ", "parameter.woequip");
        gridParamMapping.put("BCCOMOBJWO", "");
        gridParamMapping.put("OCJOBH", "parameter.woequip,parameter.lastdays");
        gridParamMapping.put("OCJOBHWO", "");
        gridParamMapping.put("BCPROMOBJ", "parameter.woequip");
        gridParamMapping.put("BCPROMOBJWO", "");
        gridParamMapping.put("ICMONT", "");
        gridParamMapping.put("ICRSLT", "");
        gridParamMapping.put("BCCSTC", "parameter.class,parameter.code");
        gridParamMapping.put("WCPERS", "parameter.trade,parameter.mrc,parameter.code");
        gridParamMapping.put("BCELEC", "");
        gridParamMapping.put("WCTASK", "");
        gridParamMapping.put("SCSTOR", "");
        gridParamMapping.put("SCPART", "parameter.store,parameter.code,parameter.qty");
        gridParamMapping.put("SCSTOC", "");
        gridParamMapping.put("BCCOMP", "");
        gridParamMapping.put("BCBINS", "parameter.store,parameter.code");
        gridParamMapping.put("OCINVP", "");
        gridParamMapping.put("SCPHYS", "parameter.store,parameter.line");
        gridParamMapping.put("BCCOMOBJHIST", "");
        gridParamMapping.put("BCCOMOBJHISTWO", "");
        gridParametersMapping = gridParamMapping;

        // gridMultipleItemParameterList
        String[] multipleItemParams = new String[] { "parameter.class",
                "parameter.code", "parameter.category", "parameter.mrc",
                "parameter.trade", "parameter.employee", "parameter.wmrc",
                "parameter.dataspy", "parameter.obtype", "parameter.store",
                "parameter.location", "parameter.line" };
        List multipleItemParamsList = Arrays.asList(multipleItemParams);
        gridMultipleItemParameterList = new ArrayList<String>(
                multipleItemParamsList);

        // gridChildList
        String[] childList = new String[] { "OCJOBH", "BCCOMOBJ", "BCPROMOBJ",
                "ICMONT", "OCJOBHWO", "BCCOMOBJWO", "BCPROMOBJWO", "SCSTOC",
                "BCCOMOBJHIST", "BCCOMOBJHISTWO" };
        List multipleItemChildList = Arrays.asList(childList);
        gridChildList = new ArrayList<String>(multipleItemChildList);

        // gridChildParentMapping
        HashMap<String, String> childParentMapping = new HashMap<String, String>();
        childParentMapping.put("OCJOBH", "OCOBJC");
        childParentMapping.put("BCCOMOBJ", "OCOBJC");
        childParentMapping.put("BCPROMOBJ", "OCOBJC");
        childParentMapping.put("ICMONT", "ICRSLT");
        childParentMapping.put("OCJOBHWO", "OCJOBH,WCJOBS");
        childParentMapping.put("BCCOMOBJWO", "BCCOMOBJ,WCJOBS");
        childParentMapping.put("BCPROMOBJWO", "BCPROMOBJ,WCJOBS");
        childParentMapping.put("SCSTOC", "SCPART");
        childParentMapping.put("BCCOMOBJHIST", "OCJOBH");
        childParentMapping.put("BCCOMOBJHISTWO", "OCJOBHWO,BCCOMOBJHIST");
        gridChildParentMapping = childParentMapping;

        // Parameter Name/Description Mapping
        HashMap<String, String> parameterMapping = new HashMap<String, String>();
        parameterMapping.put("parameter.wmrc", GenericUtility.getString("Department"));
        parameterMapping.put("parameter.dataspy", GenericUtility.getString("For Dataspy"));
        parameterMapping.put("parameter.mrc", GenericUtility.getString("For Department"));
        parameterMapping.put("parameter.location", GenericUtility.getString("For Location"));
        parameterMapping.put("parameter.class", GenericUtility.getString("For Class"));
        parameterMapping.put("parameter.category", GenericUtility.getString("For Catagory"));
        parameterMapping.put("OCOBJC/parameter.code", GenericUtility.getString("For Equipment"));
        parameterMapping.put("parameter.obtype", GenericUtility.getString("For Type"));
        parameterMapping.put("parameter.woequip", GenericUtility.getString("For Downloaded WO only"));
        parameterMapping.put("parameter.lastdays", GenericUtility.getString("For Latest (Days)"));
        parameterMapping.put("BCCSTC/parameter.code", GenericUtility.getString("For Cost Code"));
        parameterMapping.put("parameter.trade", GenericUtility.getString("For Trade"));
        parameterMapping.put("WCPERS/parameter.code", GenericUtility.getString("For Employee"));
        parameterMapping.put("parameter.store", GenericUtility.getString("For Store"));
        parameterMapping.put("SCPART/parameter.code", GenericUtility.getString("For Part"));
        parameterMapping.put("parameter.qty", GenericUtility.getString("In stock and Quantity >="));
        parameterMapping.put("BCBINS/parameter.code", GenericUtility.getString("For Bin"));
        parameterMapping.put("parameter.line", GenericUtility.getString("For Line"));
        gridParameterDescriptionMapping = parameterMapping;
    }

    /**
     * Makes sure every grid named in gridParametersMapping has an enabled entry, and appends a new
     * one with download "N" and an empty parameter map where none is found. Existing entries are
     * looked up in values whatever list is passed, while new entries are appended to configs.
     */
    private void organizeSyncConfig(ArrayList<Object> configs) {
        if (configs == null) {
            configs = new ArrayList<Object>();
        }
        for (Map.Entry<String, Object> entry : this.gridParametersMapping
                .entrySet()) {
            String key = entry.getKey();
            SyncConfigData config = this.getConfigForGrid(key);
            if (config == null) {
                config = new SyncConfigData();
                config.gridName = key;
                config.download = "N";
                config.parameterData = new HashMap<String, Object>();
                configs.add(config);
                config.isEnabled = true;
            }
            // Every entry that is found is marked enabled too, so any earlier disabling of it is
            // undone.
            config.isEnabled = true;

        }
    }

    /**
     * Treats every name as list-valued except the fixed exclusions below, so unknown names and
     * parameter.line count as lists; for example "parameter.code" returns true and "parameter.qty"
     * returns false. The exclusions cover all four numeric-only names, so this method and
     * parameterNumericOnly never both return true.
     */
    private Boolean isMultipleParameter(String parameterName) {
        if (parameterName.compareTo("parameter.lastdays") == 0
                || parameterName.compareTo("parameter.qty") == 0
                || parameterName.compareTo("parameter.woequip") == 0
                || parameterName.compareTo("parameter.womrc") == 0
                || parameterName.compareTo("parameter.line1") == 0
                || parameterName.compareTo("parameter.line2") == 0
                || parameterName.compareTo("parameter.dataspy") == 0) {
            return false;
        }
        return true;
    }

    /**
     * Only parameter.woequip is edited as a checkbox.
     */
    public Boolean parameterCheckboxOnly(String parameterName) {
        if (parameterName.compareTo("parameter.woequip") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The four names whose values must be whole numbers; parameter.line is not among them and is
     * checked as a two-item list instead.
     */
    public Boolean parameterNumericOnly(String parameterName) {
        if (parameterName.compareTo("parameter.lastdays") == 0
                || parameterName.compareTo("parameter.qty") == 0
                || parameterName.compareTo("parameter.line1") == 0
                || parameterName.compareTo("parameter.line2") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries the bare name, then "grid/param", then falls back to placeholder text; for example
     * ("parameter.code", "SCPART") misses on the bare name and finds the "SCPART/parameter.code"
     * entry. A blank stored description counts as missing.
     */
    public String descriptionForParameter(String param, String grid) {
        String value = gridParameterDescriptionMapping.get(param);

        if (GenericUtility.isStringBlank(value)) {
            String key = String.format("%s/%s", grid, param);
            value = gridParameterDescriptionMapping.get(key);
        }

        if (GenericUtility.isStringBlank(value)) {
            value = "##Missing Parameter Description";
        }

        return value;
    }

    public String descriptionForGrid(String grid) {
        String desc = gridNameDescriptionMapping.get(grid);
        if (GenericUtility.isStringBlank(desc)) {
            desc = "##Missing Grid Name Description";
        }

        return desc;
    }

    /**
     * Splits the grid's accepted parameter list on commas, so "BCCSTC" gives {"parameter.class",
     * "parameter.code"}; a grid with an empty entry or no entry gives null, which callers must
     * check before they iterate.
     */
    public String[] parametersForGrid(String grid) {
        String params = (String) gridParametersMapping.get(grid);

        if (GenericUtility.isStringBlank(params)) {
            return null;
        }

        return params.split(",");
    }

    /**
     * Clamps the user's configuration in values to the group configuration in parentValues, one
     * grid at a time for every key of gridParametersMapping. Numeric parameters are capped at the
     * group's number. List parameters are reset to the group list when the user's list has more
     * items or any item the group lacks. Other parameters, such as parameter.woequip and
     * parameter.dataspy, are left alone.
     */
    private void enforceGroupRestrictionsOnUser() {
        int syncConfigIndex1 = -1;
        for (Map.Entry<String, Object> entry : this.gridParametersMapping
                .entrySet()) {
            String grid = entry.getKey();
            // Finds where this grid sits in values so the adjusted entry can be put back in the
            // same place with values.set.
            for (int i = 0; i < values.size(); i++) {
                SyncConfigData parentTmp = (SyncConfigData) values.get(i);
                if (parentTmp.gridName.compareTo(grid) == 0) {
                    syncConfigIndex1 = i;
                }
            }

            SyncConfigData child = this.getConfigForGrid(grid);

            SyncConfigData parent = this.getConfigForGridPermissions(grid,parentValues);

            // A grid missing from the group configuration imposes no limit, so the user's entry is
            // left as it is.
            if (parent != null) {
                // A grid the user has no entry for takes the group's download flag and the same
                // parameterData map object, not a copy, and is disabled when the group does not
                // download it.
                if (child == null) {
                    child = new SyncConfigData();
                    child.gridName = grid;
                    child.download = parent.download;
                    child.parameterData = parent.parameterData;

                    if (parent.download.compareTo("N") == 0) {
                        child.isEnabled = false;
                    } else {
                        child.isEnabled = true;
                    }
                } else if (parent.download.compareTo("N") == 0
                        && parent.parameterData == null) {
                    child.parameterData = null;
                    child.download = "N";
                    child.isEnabled = false;
                } else if (parent.parameterData != null && child.parameterData != null) {
                    // enforce parameter restrictions
                    for (Map.Entry<String, Object> myEntry : parent.parameterData
                            .entrySet()) {
                        String param = myEntry.getKey();
                        String parentValue = (String) parent.parameterData.get(param);

                        // Enforced only when the group value is a whole number: with a group
                        // parameter.lastdays of "30", a user "90" becomes "30", a user "20" stays,
                        // and a blank or non-numeric user value becomes "30".
                        if(parameterNumericOnly(param)){
                            String childValue=(String)child.parameterData.get(param);


                            if (isInt(parentValue)) {
                                if (isInt(childValue)) {
                                        int parentValueInt = Integer.valueOf(parentValue).intValue();
                                        int childValueInt = Integer.valueOf(childValue).intValue();
                                        if (childValueInt > parentValueInt) {
                                            child.parameterData.put(param,
                                                    parentValue);
                                            Logger.log(
                                                    "Enforce Sync Config User/Group restriction",
                                                    param + " out of bound, set as "
                                                            + parentValue);
                                        }
                                } else {
                                    child.parameterData.put(param,parentValue);
                                    Logger.log("Enforce Sync Config User/Group restriction",
                                            param + " missing, set as " + parentValue);
                                }
                            }
                        } else if (isMultipleParameter(param)) {
                            String childValue = (String) child.parameterData.get(param);
                            String[] parents = parentValue.split(",");
                            if (!GenericUtility.isStringBlank(childValue)) {
                                String[] childs = childValue.split(",");
                                if (parents != null) {
                                    if (childs.length > parents.length) {
                                        // Put the parent string restriction
                                        child.parameterData.put(param, parentValue);
                                        Logger.log(
                                                "Enforce Sync Config User/Group restriction",
                                                param + " set as " + parentValue);
                                    } else {
                                        HashSet PList = new HashSet(Arrays.asList(parents));
                                        HashSet CList = new HashSet(Arrays.asList(childs));
                                        CList.removeAll(PList);
                                        if (CList.size() > 0) {
                                            // Put the parent string restriction
                                            child.parameterData.put(param, parentValue);

                                            Logger.log(
                                                    "Enforce Sync Config User/Group restriction",
                                                    param + " set as " + parentValue);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }

            // Stores the entry at the recorded position in values; entries are never appended
            // here.
            if (syncConfigIndex1>=0) {
                values.set(syncConfigIndex1, child);
            }
        }
    }

    /**
     * Returns the first error message found, or null when all parameters pass or there is no
     * config. The order of checking follows the map's iteration order. A null config is treated
     * as having no parameters.
     */
    public String validateParameterFormat(SyncConfigData config) {
        String message = null;

        if (config != null && config.parameterData != null) {
            Iterator<String> keySet = config.parameterData.keySet().iterator();
            while (keySet.hasNext()) {
                String parameterName = keySet.next();
                String parameterValue = (String) config.parameterData
                        .get(parameterName);
                message = validateOneParameterFormat(parameterName, parameterValue);
                if (message != null) {
                    break;
                }
            }
        }
        return message;

    }

    /**
     * Checks one value against the format rules and returns a message, or null when it passes.
     * List-valued names may hold at most 5 comma-separated items, or 10 for parameter.mrc and
     * parameter.wmrc; parameter.line must hold exactly two whole numbers; numeric-only names must
     * be digits. Names that are neither, such as parameter.woequip and parameter.dataspy, always
     * pass.
     */
    public String validateOneParameterFormat(String parameterName,
                                             String parameterValue) {
        String message = null;

        if (isMultipleParameter(parameterName)) {
            // This local array hides the values field inside this method. Example:
            // "parameter.class" with "A,B,C,D,E,F" has six items and fails, while "parameter.mrc"
            // with the same six passes.
            String[] values = parameterValue.split(",");
            // Example: "10,20" passes, "10" fails the count, and "10,x" fails because x is not a
            // whole number. The list-size check below runs afterwards and could replace this
            // message, but two items never exceed its limit.
            if (parameterName.compareTo("parameter.line") == 0) {
                if (values.length != 2) {
                    message = GenericUtility
                            .getString("This is a range of 2 values. Please enter 2 values.");
                } else {
                    for (int i = 0; i < values.length; i++) {
                        if (!isInt(values[i])) {
                            message = GenericUtility.getResourceString("Please enter Quantity");
                        }
                    }
                }
            }

            if (values.length > 5) {
                if (parameterName.compareTo("parameter.mrc") == 0
                        || parameterName.compareTo("parameter.wmrc") == 0) {
                    if (values.length > 10) {
                        message = GenericUtility.parseMessage(GenericUtility
                                .getString("Exceeded the limit for this :PARAM1 attribute"),
                                new String[] { parameterValue });
                    }
                } else {
                    message = GenericUtility.parseMessage(GenericUtility
                                    .getString("Exceeded the limit for this :PARAM1 attribute"),
                            new String[] { parameterValue });
                }
            }
        } else if (parameterNumericOnly(parameterName)) {
            if (!isInt(parameterValue)) {
                message = "Please enter a Number";
            }
        }
        // Each failure is logged with the parameter name before it is returned; this log line is
        // the only record of the message when a save stops with SaveFailure.
        if (message != null) {
            Logger.log("Validate Sync Config Error", parameterName + " : "
                    + message);
        }

        return message;
    }

    /**
     * Returns true only for non-blank text whose trimmed characters are all digits: "12" and " 7 "
     * pass, while "-3", "1.5" and "" fail. It checks characters only, not whether the number fits
     * in an int.
     */
    private Boolean isInt(String str) {
        Boolean returnedValue = true;
        if (!GenericUtility.isStringBlank(str)) {
            char[] strArray = str.trim().toCharArray();
            for (char c : strArray) {
                if (Character.isDigit(c)) {
                    returnedValue = true;
                } else {
                    returnedValue = false;
                    break;
                }
            }
        } else {
            returnedValue = false;
        }
        return returnedValue;
    }

    /**
     * Reports instead of clamping: it applies the same numeric and list comparisons as
     * enforceGroupRestrictionsOnUser to one grid and returns the group's value for the first
     * parameter that goes beyond it, or null. No group entry, no group parameters or no user
     * parameters means there is nothing to check. Numeric parameters are compared only when both
     * values are whole numbers, so a blank user value passes here.
     */
    public String validateUserParamInputValues(SyncConfigData config) {
        String message = null;
        SyncConfigData parent = this.getConfigForGridPermissions(config.gridName, parentValues);
        if (parent == null || parent.parameterData == null
                || config == null || config.parameterData == null) {
            return message;
        }
        for (Map.Entry<String, Object> myEntry : parent.parameterData
                .entrySet()) {
            String param = myEntry.getKey();
            String parentValue = (String) parent.parameterData.get(param);

            if (parameterNumericOnly(param)) {
                String childValue = (String) config.parameterData.get(param);

                if (isInt(parentValue) && isInt(childValue)) {
                    int parentValueInt = Integer.valueOf(parentValue).intValue();
                    int childValueInt = Integer.valueOf(childValue).intValue();

                    if (childValueInt > parentValueInt) {
                        // The message is the group's allowed value itself, for example "30" when a
                        // user asks for 90 days against a group limit of 30.
                        message = String.format("%s", parentValue);
                        break;
                    }
                }
            } else if (isMultipleParameter(param)) {
                String childValue = (String) config.parameterData.get(param);
                String[] parents = parentValue.split(",");
                if (!GenericUtility.isStringBlank(childValue)) {
                    String[] childs = childValue.split(",");
                    if (parents != null) {
                        if (childs.length > parents.length) {
                            message = String.format("%s", parentValue);
                            break;
                        } else {
                            HashSet PList = new HashSet(Arrays.asList(parents));
                            HashSet CList = new HashSet(Arrays.asList(childs));
                            CList.removeAll(PList);
                            if (CList.size() > 0) {
                                message = String.format("%s", parentValue);
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (message != null) {
            Logger.log("Validate Sync Config Error", config.gridName + " : "
                    + message);
        }
        return message;
    }

    /**
     * Same first-match search as getConfigForGrid but over any list, used to look a grid up in
     * parentValues; returns null when the grid is absent.
     */
    private SyncConfigData getConfigForGridPermissions(String grid,
                                                       ArrayList tmp) {
        for (int i = 0; i < tmp.size(); i++) {
            SyncConfigData config = (SyncConfigData) tmp.get(i);
            if (config.gridName.compareTo(grid) == 0) {
                return config;
            }
        }
        return null;
    }

    /**
     * Applies upgrade files to stored configurations. The manifest lists files with a version, a
     * file name and a screen id, and each file whose version is at most upgradeMobileVersion is
     * applied to every stored row for that screen whose group is not '*'. Any exception is logged
     * and ends the whole run, including exceptions that SyncUpgrade does not catch itself.
     */
    public void runSyncConfigUpgrade() {
        // Threshold compared with each manifest version as an integer; for example a version
        // "10500" is applied and "12000" is skipped.
        Integer upgradeMobileVersion = 11001;

        dbQueryHandler = new DBManager();
        GridData results = new GridData();

        try {
            String jsonString = UpgradeMobile.readFile(upgradeconfig);

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray syncConfig = jsonObject.getJSONArray("syncConfig");
            for (int i = 0; i < syncConfig.length(); i++) {
                JSONObject getFiles = syncConfig.getJSONObject(i);
                JSONArray getVersions = getFiles.getJSONArray("files");

                for (int v = 0; v < getVersions.length(); v++) {
                    String jsonVersion = getVersions.getJSONObject(v)
                            .getString("version");

                    Integer jsonversionint = Integer.parseInt(jsonVersion);

                    if (upgradeMobileVersion >= jsonversionint) {
                        String fileName = getVersions.getJSONObject(v)
                                .getString("filename");
                        String screenid = getVersions.getJSONObject(v)
                                .getString("screenid");

                        String getSyncConfigfromDatabase = "SELECT CFS_GROUP, CFS_USER FROM R5CONFIGSETTINGS WHERE CFS_CODE ='"
                                + screenid + "' and CFS_GROUP <> '*'";

                        // Each returned row yields a [group, user] pair; a screen with no such
                        // rows is skipped because nothing is stored to upgrade.
                        results = dbQueryHandler.getData(getSyncConfigfromDatabase);
                        ArrayList<ArrayList<String>> groupUserNameLists = new ArrayList<ArrayList<String>>();

                        if (results.fieldValues.size() > 0) {
                            for (int row = 0; row < results.fieldValues.size(); row++) {
                                ArrayList<String> groupNameList = new ArrayList<String>();
                                groupNameList.add(results.getFieldAsString(
                                        "CFS_GROUP", row));
                                groupNameList.add(results.getFieldAsString(
                                        "CFS_USER", row));
                                groupUserNameLists.add(groupNameList);
                            }
                            /*
                             * Upgrading sync config with new sync changes
							 */
                            SyncUpgrade(screenid, fileName, groupUserNameLists);
                        }
                    }
                }
            }
        } catch (Exception err) {
            Logger.printStackTrace(err);
        }
    }

    /**
     * Appends the new system and user filters from one upgrade file to the stored configuration of
     * every group/user pair. The file's "Add"."FILTERS" array is read first; then the stored
     * CFS_XMLCONFIG is parsed, the new filters are appended, and the result is rebuilt through
     * syncParser and saved with syncScreenConfig. Only JSONException is caught here; other
     * exceptions reach runSyncConfigUpgrade.
     */
    private void SyncUpgrade(String screenid, String fileName,
                             ArrayList<ArrayList<String>> groupUserNameLists) {

        String files = upgradeFilesPath + fileName + ".json";

        try {
            String jsonString = UpgradeMobile.readFile(files);

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray getSysTable = new JSONArray();
            JSONArray getUserTable = new JSONArray();
            JSONObject getAdd = jsonObject.getJSONObject("Add");
            JSONArray getFiltersForUpgrade = getAdd.getJSONArray("FILTERS");

            // Each pass overwrites both arrays, so when the file has several FILTERS elements only
            // the last element's arrays are applied.
            for (int i = 0; i < getFiltersForUpgrade.length(); i++) {
                JSONObject getJSONObject = getFiltersForUpgrade
                        .getJSONObject(i);

                JSONObject getSystableFilters = getJSONObject
                        .getJSONObject("SYSTABLEFILTERS");
                getSysTable = getSystableFilters.getJSONArray("FILTER");
                JSONObject getUsertableFilters = getJSONObject
                        .getJSONObject("USERTABLEFILTERS");
                getUserTable = getUsertableFilters.getJSONArray("FILTER");
            }

            ScreenDesignerService getScreendesignerservice = new ScreenDesignerService();

            R5CONFIGSETTINGS syncConfig = new R5CONFIGSETTINGS();
            // A file with no filters to add leaves every stored configuration unchanged.
            if ((getSysTable.length() > 0) || (getUserTable.length() > 0)) {
                for (int i = 0; i < groupUserNameLists.size(); i++) {
                    syncConfig = getScreendesignerservice
                            .getSyncConfigforUpgrade(
                                    screenid,
                                    groupUserNameLists.get(i).get(0),
                                    groupUserNameLists.get(i).get(1));
                    ArrayList tmp = new ArrayList();

                    // CFS_XMLCONFIG must be JSON array text whose first element holds
                    // FILTERS.SYSTABLEFILTERS.FILTER and FILTERS.USERTABLEFILTERS.FILTER; a
                    // missing key throws JSONException, which ends this file for all the remaining
                    // pairs.
                    JSONArray jArrayJSONtoObj = new JSONArray(
                            syncConfig.CFS_XMLCONFIG);
                    JSONObject filters = jArrayJSONtoObj.getJSONObject(0);

                    // These arrays come from the parsed stored configuration, so the puts below
                    // add to them before they are turned back into models with dataToModel.
                    JSONArray sysfilterstable = filters.getJSONObject(
                            "FILTERS").getJSONObject("SYSTABLEFILTERS")
                            .getJSONArray("FILTER");
                    JSONArray userfilterstable = filters.getJSONObject(
                            "FILTERS").getJSONObject("USERTABLEFILTERS")
                            .getJSONArray("FILTER");

                    if (getSysTable.length() > 0) {
                        for (int sysFilter = 0; sysFilter < getSysTable
                                .length(); sysFilter++) {
                            JSONObject getFilterObject = getSysTable
                                    .getJSONObject(sysFilter);
                            sysfilterstable.put(getFilterObject);
                        }
                    }

                    if (getUserTable.length() > 0) {
                        for (int userFilter = 0; userFilter < getUserTable
                                .length(); userFilter++) {
                            JSONObject getFilterObject = getUserTable
                                    .getJSONObject(userFilter);
                            userfilterstable.put(getFilterObject);
                        }
                    }
                    tmp.addAll(syncParser.dataToModel(sysfilterstable));
                    tmp.addAll(syncParser.dataToModel(userfilterstable));

                    String jsonDataStr = syncParser.createJSONString(tmp);
                    syncConfig.CFS_XMLCONFIG = jsonDataStr;
                    getScreendesignerservice.syncScreenConfig(syncConfig);
                }
            }

        } catch (JSONException err) {
            Logger.printStackTrace(err);
        }
    }

    /**
     * Dispatches query results in a fixed order: a group list first, then any sync or add
     * response, then a screen design load; an unsuccessful response of any kind is shown through
     * ShowMsg. Because the request-type test comes before the entity test, a sync or add response
     * is handled by the save branch, which notifies only for R5CONFIGSETTINGS, and never by the
     * loading branch.
     */
    @Override
    public void QueryOnComplete(QueryResponse r) {

        if (r.responseType == QueryResponseType.QueryResponseTypeSuccess) {
            if (r.entityName.compareTo("GetGroupsList") == 0) {
                // The response items are copied into a String array, so each item must be a
                // String.
                Object[] objectGroups = r.data.toArray();
                this.groups = Arrays.copyOf(objectGroups, objectGroups.length,
                        String[].class);
                notify(null, NotificationType.GetGroupsSuccessful);
            } else if (r.requestType == QueryRequestType.QueryRequestTypeSync
                    || r.requestType == QueryRequestType.QueryRequestTypeAdd) {
                if (r.entityName.equals("R5CONFIGSETTINGS")) {
                    notify(null, NotificationType.SaveSyncConfigSuccessful);
                }
            } else if (r.entityName.equals("GetScreenDesign")) {
                // Group mode: values is emptied and refilled from the first returned row, or left
                // empty when no row comes back, and GetConfigSuccessful is raised in both cases,
                // even after a parse error.
                if (!this.isUserSelected) {
                    this.values.clear();
                    if (r.data.size() > 0) {
                        R5CONFIGSETTINGS tmp = (R5CONFIGSETTINGS) r.data.get(0);
                        try {
                            ArrayList jsonValues = this.syncParser.parseSyncConfig(tmp.CFS_XMLCONFIG);
                            if (!jsonValues.isEmpty()) {
                                this.values.addAll(jsonValues);
                            }
                            this.organizeSyncConfig(this.values);
                        } catch (JSONException e) {
                           Logger.printStackTrace(e);
                        }
                    }
                    this.notify(null, NotificationType.GetConfigSuccessful);
                } else {

                    // User mode: without a row nothing happens, not even a notification, and an
                    // empty parsed list keeps the current lists as they are.
                    if (r.data.size() > 0) {
                        R5CONFIGSETTINGS tmp = (R5CONFIGSETTINGS) r.data.get(0);
                        try {
                            ArrayList jsonValues = this.syncParser
                                    .parseSyncConfig(tmp.CFS_XMLCONFIG);
                            if (!jsonValues.isEmpty()) {
                                // The group branch applies its limits to whatever values holds at
                                // that moment, so the limits reach only a user configuration that
                                // was loaded before this result arrives.
                                if (this.isParentSyncConfigCalled) {
                                    parentValues.clear();
                                    parentValues.addAll(jsonValues);
                                    this.organizeSyncConfig(this.parentValues);
                                    this.enforceGroupRestrictionsOnUser();
                                    Logger.log("Group Sync Config", tmp.CFS_XMLCONFIG);
                                } else {
                                    values.clear();
                                    values.addAll(jsonValues);
                                    this.organizeSyncConfig(this.values);
                                    Logger.log("User Sync Config", tmp.CFS_XMLCONFIG);
                                }
                            }
                        } catch (JSONException e) {
                            Logger.printStackTrace(e);
                        }
                        this.notify(null, NotificationType.GetConfigSuccessful);
                    }
                }
            }
        } else {
            // A failed response of any kind, including a failed save, reaches the user as the
            // fault text.
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("MSG", r.fault);
            this.notify(parameters, NotificationType.ShowMsg);
        }
    }

    /**
     * Linear search of values that returns the first entry with that grid name, or null when there
     * is none.
     */
    public SyncConfigData getConfigForGrid(String grid) {
        for (int i = 0; i < values.size(); i++) {
            SyncConfigData tmp = (SyncConfigData) values.get(i);
            if (tmp.gridName.compareTo(grid) == 0) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Replaces the first entry with the same grid name or appends the config; a null grid or
     * config is only logged, and values stays unchanged.
     */
    public void setConfigForGrid(String grid, SyncConfigData config) {
        if (grid == null || config == null) {
            Log.d("Data to be saved for grid %s is empty", grid);
        } else {
            Boolean found = false;
            for (int i = 0; i < values.size(); i++) {
                SyncConfigData tmp = (SyncConfigData) values.get(i);
                if (tmp.gridName.compareTo(grid) == 0) {
                    values.set(i, config);
                    found = true;
                    break;
                }
            }
            if (!found) {
                values.add(config);
            }
        }
    }

    /**
     * Builds the list-of-values definition for a parameter field and also stores it in the
     * session. Only parameter.dataspy gets a filled-in definition, with the current WCJOBS dataspy
     * value preselected; any other name yields an empty LOVData that is still stored.
     */
    @Override
    public LOVData getLOVDataSource(String lovName) {
        LOVData lovData = new LOVData();

        Integer nLOVRecPos = Variables.REC_POS_LOV;
        if (isWODataspyParameter(lovName)) {
            lovData.lovName = lovName;
            lovData.lovTitle = GenericUtility.getString("Dataspy");
            lovData.lovGridName = "BCDSPY_IPAD";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "BSLOVS";
            lovData.lovRecPos = Integer.toString(nLOVRecPos);
            lovData.lovRecRet = "50";
            lovData.queryParameters.addFilter("dds_gridid", "3497");
            lovData.lovFields = GenericUtility.getString("Dataspy") + ";"
                    + GenericUtility.getString("Description") + ";"
                    + GenericUtility.getString("Owner");
            lovData.lovKeyField = "dds_ddspyid";
            lovData.lovFieldsID = "dds_ddspyid;dds_ddspyname;dds_owner";
            lovData.lovFieldsVisible = "+;+;+";
            lovData.lovDataSpyID = "3564";
            SyncConfigData syncWO = this.getConfigForGrid("WCJOBS");
            if (syncWO != null && syncWO.parameterData != null) {
                lovData.lovDefaultValuesList = new String[] { (String) (syncWO.parameterData
                        .get(lovName)) };
            }
        }

        Utility.getSession().setLovData(lovData);
        return lovData;
    }

    public Boolean isWODataspyParameter(String lovName) {
        if (lovName.compareTo("parameter.dataspy") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up a dataspy name in the local table, passing the id through dbManager.sqlSafe;
     * returns the name from the first row, or null when there is no row.
     */
    public String getDataspyName(String dataspyId) {
        DBManager dbManager = new DBManager();
        String qrAppSettings = new StringBuffer(
                "SELECT DDS_DDSPYNAME FROM R5DDDATASPY WHERE DDS_DDSPYID = ")
                .append(dbManager.sqlSafe(dataspyId)).toString();
        GridData appSetting = dbManager.getData(qrAppSettings);
        if (appSetting.fieldValues.size() > 0) {
            return appSetting.getFieldAsString("DDS_DDSPYNAME", 0);
        } else {
            return null;
        }
    }

    /**
     * Prepares child grids for saving by walking gridChildList in order. Each child loses the
     * parameters its own entry in gridParametersMapping does not list, then takes every parameter
     * of each parent grid, or is cleared to download "N" when a parent is not downloaded. After an
     * alert it returns false as soon as a child grid has no entry in values; children handled
     * before that keep their changes.
     */
    public Boolean mergeSyncConfigForSaving() {
        // for wo child grid, merge with its parent table
        for (String grid : this.gridChildList) {
            // merge parameters
            SyncConfigData config = this.getConfigForGrid(grid);

            if (config == null) {
                // alert and stop the merge
                Utility.showAlertBox(String.format(
                        "Sync Config Merge fail as configuration not found for grid ",
                        grid));
                return false;
            }

            if (this.visibleGrids.contains(grid) == false) {
                // grids that are not visible are always downloaded
                config.download = "Y";
            }

            // drop parameters not defined for this grid
            if (config.parameterData == null) {
                config.parameterData = new HashMap<String, Object>();
            }
            String desiredParameters = (String) gridParametersMapping
                    .get(grid);

            // The keys are copied first so entries can be removed from parameterData while
            // looping.
            HashSet<String> hs = new HashSet<String>();
            hs.addAll(config.parameterData.keySet());
            for (String param : hs) {
                // The test is a substring search in the comma-separated list. For OCJOBH,
                // "parameter.lastdays" stays and "parameter.code" is removed; for a child with an
                // empty list, such as OCJOBHWO, every key is removed.
                if (GenericUtility.isStringBlank(desiredParameters)
                        || desiredParameters.contains(param) == false) {
                    config.parameterData.remove(param);
                }
            }

            // parent and child grid values must match
            // priority parent table
            String parentGrids = (String) gridChildParentMapping.get(grid);
            if (parentGrids != null) {
                String[] parents = parentGrids.split(",");
                for (String parentGrid : parents) {
                    SyncConfigData parentConfig = this.getConfigForGrid(parentGrid);

                    // A single parent that is not downloaded empties the child and skips the
                    // child's remaining parents.
                    if (parentConfig.download.compareTo("N") == 0) {
                        // empty child grid config value
                        config.download = "N";
                        config.parameterData.clear();
                        Log.d(String.format(
                                "Parent Grid %s is not downloaded for grid ",
                                parentGrid), grid);
                        break;
                    }

                    // Parent values overwrite the child's and are added after the filtering above,
                    // so a child can end up with parameters outside its own list. For example,
                    // OCJOBHWO gets OCJOBH's parameters, including those OCJOBH took from OCOBJC,
                    // and then WCJOBS's parameter.wmrc and parameter.dataspy.
                    if (parentConfig.parameterData != null) {
                        for (String pKey : parentConfig.parameterData.keySet()) {
                            Object pValue = parentConfig.parameterData.get(pKey);
                            if (config.parameterData.containsKey(pKey)) {
                                config.parameterData.remove(pKey);
                            }

                            config.parameterData.put(pKey, pValue);
                        }
                    }
                }
            }
        }
        // end for each
        return true;
    }

    /**
     * Removes every parameter with a blank value from each entry in values, using the iterator so
     * that removal during the loop is allowed; every value is cast to String.
     */
    private void cleanUpSyncConfig() {
        for (SyncConfigData config : (ArrayList<SyncConfigData>) (ArrayList) this.values) {
            if (config.parameterData != null) {
                Iterator<String> keys = config.parameterData.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Log.d("Sync Config Parameters", key);
                    String value = (String) config.parameterData.get(key);
                    if (GenericUtility.isStringBlank(value)) {
                        keys.remove();
                        Logger.log(
                                "Sync Config clean up, removed", key);
                    }
                }
            }
        }
    }

    // doubles single quotes so values can be embedded in SQL string literals
    private static String sqlEscape(String value) {
        // Example: "a'b" becomes "a''b", and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Saves values as the group-wide configuration (user '*') for groupName. The steps run in this
     * order: drop blank parameters, validate the format of every grid in gridParametersMapping,
     * merge child grids, serialize with a VERSIONS entry, then choose insert or update by checking
     * for an existing group row. In connected mode it deletes the group's per-user rows and writes
     * the row locally with SQL; in other connection modes it returns true after adding the model
     * to a Query.
     */
    public Boolean saveSyncConfigForGroup(String groupName) {
        Log.d("Save Sync Config for group:", groupName);

        // clear up empty parameter values
        cleanUpSyncConfig();

        // validation: how about range and amount
        for (Map.Entry<String, Object> entry : this.gridParametersMapping
                .entrySet()) {
            String grid = entry.getKey();
            SyncConfigData config = this.getConfigForGrid(grid);
            String message = validateParameterFormat(config);
            if (message != null) {
                notify(null, NotificationType.SaveFailure);
                return false;
            }
        }

        // merge parent grid sync config into the child grids
        if (this.mergeSyncConfigForSaving() == false) {
            notify(null, NotificationType.SaveFailure);
            return false;
        }

        // createJSONString turns values into the JSON text that appendSyncConfigVersion reads its
        // FILTERS from.
        @SuppressWarnings("unchecked")
        String jsonValue = syncParser.createJSONString(values);
        // appendSyncConfigVersion builds the versioned map even when no SYNCON_IPAD rows exist
        // yet in the local table.
        jsonValue = appendSyncConfigVersion(
                GenericUtility.getAppSetting("CODEVERSION"), jsonValue)
                .toString();
        // The versioned map's toString text is wrapped as the value of SYNCCONFIG and parsed by
        // JSONObject; a parse error is logged and the save returns false.
        String jsonObjects = "{ \"SYNCCONFIG\" :\n";
        jsonObjects += jsonValue.toString()
                + "}";

        JSONObject jSON = null;
        try {
            jSON = new JSONObject(jsonObjects);
        } catch (JSONException e) {
            Logger.printStackTrace(e);
        }
        if (jSON == null) {
            return false;
        }

        // Strips the wrapper back off and brackets the object: '{"SYNCCONFIG":{"A":1}}' becomes
        // '{"A":1}}', loses its last brace to give '{"A":1}', and ends as '[{"A":1}]'. The replace
        // depends on the compact form that JSONObject.toString produces.
        jsonValue = jSON.toString().replace("{\"SYNCCONFIG\":", "").toString();

        jsonValue = "[" + jsonValue.substring(0, jsonValue.length() - 1) + "]";
        if (jsonValue != null) {
            String code = "SYNCON_IPAD";
            // Looks for an existing group-wide row, quoting groupName through sqlEscape; with no
            // row the model is added, otherwise it is updated.
            String fetchSql = String
                    .format("select CFS_CODE as CFS_CODE from R5CONFIGSETTINGS where CFS_CODE = '%s' AND CFS_GROUP = '%s' AND CFS_USER='*' AND CFS_COMPTYPE='S'",
                            code, sqlEscape(groupName));

            DBManager dbQueryHandler = new DBManager();

            GridData configGroupData = dbQueryHandler.getData(fetchSql);

            Query query = new Query();
            QueryParameters queryParameters = new QueryParameters();
            queryParameters.addField("CFS_CODE", code);
            queryParameters.addField("CFS_GROUP", groupName);

            syncParser.createJSONString(values);
            queryParameters.addField("CFS_XMLCONFIG", jsonValue);


            Log.d("Json", jsonValue);

            R5CONFIGSETTINGS model = new R5CONFIGSETTINGS();
            model.CFS_CODE = code;
            model.CFS_GROUP = groupName;
            model.CFS_XMLCONFIG = jsonValue;
            model.CFS_COMPTYPE = "S";
            model.CFS_USER = "*";
            model.CFS_CONFIG = "1";
            model.CFS_USERTAG="0";
            model.CFS_DESK="1";
            model.CFS_UPDATED=GenericUtility.currentDate();

            query.connectionMode = Flags.CONNECTIONMODE;
            query.delegate = this;
            if (configGroupData.fieldValues.size() == 0) {
                query.addModel(model);
            } else{
                query.updateModel(model);
            }

            String username = "";

            if (GenericUtility.isStringBlank(username) == false) {
                return false;
            }else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
                upgradeProcess=false;
                deleteUserProfileOnGroupChanges(model);
                if (configGroupData.fieldValues.size() == 0) {
                    return addSyncConfigInDatabase(model);
                } else {

                    return updateSyncConfigInDatabase(model);
                }
            }else {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves values as the configuration of one user within groupName. It follows the group save,
     * with one extra check after merging that each grid stays within the group limits in
     * parentValues; only grids found there are limited. Unlike the group save, it deletes no rows.
     */
    public Boolean saveSyncConfigForUser(String UserName, String groupName) {
        Log.d("Save Sync Config for group: %@", groupName);

        // clear up empty parameter values
        cleanUpSyncConfig();

        // validation: how about range and amount
        for (Map.Entry<String, Object> entry : this.gridParametersMapping
                .entrySet()) {
            String grid = entry.getKey();
            SyncConfigData config = this.getConfigForGrid(grid);
            String message = validateParameterFormat(config);
            if (message != null) {
                notify(null, NotificationType.SaveFailure);
                return false;
            }
        }

        // merge parent grid sync config into the child grids
        if (this.mergeSyncConfigForSaving() == false) {
            notify(null, NotificationType.SaveFailure);
            return false;
        }

        // User Validation
        for (Map.Entry<String, Object> entry : this.gridParametersMapping
                .entrySet()) {
            String grid = entry.getKey();
            SyncConfigData config = this.getConfigForGrid(grid);
            String message = validateUserParamInputValues(config);
            if (message != null) {
                notify(null, NotificationType.SaveFailure);
                return false;
            }
        }

        @SuppressWarnings("unchecked")
        String jsonValue = syncParser.createJSONString(values);

        jsonValue = appendSyncConfigVersion(
                GenericUtility.getAppSetting("CODEVERSION"), jsonValue)
                .toString();
        String jsonObjects = "{ \"SYNCCONFIG\" :\n";
        jsonObjects += jsonValue.toString()
                + "}";

        JSONObject jSON = null;
        try {
            jSON = new JSONObject(jsonObjects);
        } catch (JSONException e) {
            Logger.printStackTrace(e);
        }
        if (jSON == null) {
            return false;
        }

        jsonValue = jSON.toString().replace("{\"SYNCCONFIG\":", "").toString();

        jsonValue = "[" + jsonValue.substring(0, jsonValue.length() - 1) + "]";
        if (jsonValue != null) {
            String code = "SYNCON_IPAD";
            // An existing row is matched on code, user and group together, and each text value is
            // quoted through sqlEscape.
            String fetchSql = String
                    .format("select CFS_CODE as CFS_CODE,CFS_GROUP AS CFS_GROUP from R5CONFIGSETTINGS where CFS_CODE = '%s' AND CFS_USER = '%s' AND CFS_GROUP = '%s'",
                            code, sqlEscape(UserName), sqlEscape(groupName));
            DBManager dbQueryHandler = new DBManager();

            GridData configGroupData = dbQueryHandler.getData(fetchSql);

            Query query = new Query();
            QueryParameters queryParameters = new QueryParameters();
            queryParameters.addField("CFS_CODE", code);
            queryParameters.addField("CFS_GROUP", groupName);
            queryParameters.addField("CFS_XMLCONFIG", jsonValue);


            Log.d("Json", jsonValue);

            R5CONFIGSETTINGS model = new R5CONFIGSETTINGS();
            model.CFS_CODE = code;
            model.CFS_GROUP = groupName;
            model.CFS_XMLCONFIG = jsonValue;
            model.CFS_COMPTYPE = "S";
            model.CFS_USER = UserName;
            model.CFS_CONFIG="1";
            model.CFS_USERTAG="0";
            model.CFS_DESK="1";
            model.CFS_UPDATED=GenericUtility.currentDate();

            query.connectionMode = Flags.CONNECTIONMODE;
            query.delegate = this;

            if (configGroupData.fieldValues.size() == 0) {
                query.addModel(model);
            } else{
                // A found row is updated when its group equals groupName and otherwise a new model
                // is added; the local write below chooses only by whether a row was found.
                if(configGroupData.getFieldAsString("CFS_GROUP", 0).compareTo(groupName)==0) {
                    model.CFS_GROUP=groupName;
                    query.updateModel(model);
                }
                else{
                    query.addModel(model);
                }
            }

                if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
                    upgradeProcess=false;
                    if (configGroupData.fieldValues.size() == 0) {
                        return addSyncConfigInDatabase(model);
                    } else {

                        return updateSyncConfigInDatabase(model);
                    }
                } else {
                    return true;
                }
        }
        return false;
    }

    /**
     * Rewrites CFS_XMLCONFIG and CFS_UPDATED of the row that matches code, group and user, and
     * sets DMLTYPE to "N"; every text value is quoted through sqlEscape. Returns true in every
     * case.
     */
    private Boolean updateSyncConfigInDatabase(R5CONFIGSETTINGS model) {
        DBManager dbQueryHandler = new DBManager();
        Query query=new Query();

        String UpdateSyncConfigCQLString = String.format("Update R5CONFIGSETTINGS set CFS_XMLCONFIG = '%s', CFS_UPDATED = '%s', DMLTYPE = '%s' WHERE CFS_CODE = '%s' AND CFS_GROUP = '%s' AND CFS_USER = '%s'",sqlEscape(model.CFS_XMLCONFIG),GenericUtility.currentDate(),"N",sqlEscape(model.CFS_CODE),sqlEscape(model.CFS_GROUP),sqlEscape(model.CFS_USER));
        dbQueryHandler.executeNonQuery(UpdateSyncConfigCQLString);

        if(upgradeProcess)
        {
            getTableParamAndValuesKey(model);
            getParamAndValuesKey(model);
        }
        return true;
    }

    /**
     * Inserts a row from the model's code, group, user and configuration text, with the fixed
     * values S, 1, 1, 0 and "N" in the other columns and the current date; returns true in every
     * case.
     */
    private Boolean addSyncConfigInDatabase(R5CONFIGSETTINGS model) {

        DBManager dbQueryHandler = new DBManager();
        Query query=new Query();
        String SyncConfigCQLString = String.format("insert into R5CONFIGSETTINGS (CFS_CODE, CFS_GROUP, CFS_USER, CFS_COMPTYPE, CFS_CONFIG, CFS_DESK, CFS_XMLCONFIG, CFS_UPDATED, CFS_USERTAG, DMLTYPE) values('%s', '%s', '%s', '%s', 1, 1, '%s', '%s', 0, 'N')",sqlEscape(model.CFS_CODE),sqlEscape(model.CFS_GROUP),sqlEscape(model.CFS_USER),"S",sqlEscape(model.CFS_XMLCONFIG),GenericUtility.currentDate());
        dbQueryHandler.executeNonQuery(SyncConfigCQLString);


        if(upgradeProcess)
        {
            getTableParamAndValuesKey(model);
            getParamAndValuesKey(model);
        }

        return true;
    }

    /**
     * Deletes every SYNCON_IPAD row of the model's group except the group-wide row whose user is
     * '*'.
     */
    private Boolean deleteUserProfileOnGroupChanges(R5CONFIGSETTINGS model) {
        DBManager dbQueryHandler = new DBManager();
        Query query=new Query();
        String SyncConfigCQLString = String.format("DELETE FROM R5CONFIGSETTINGS WHERE CFS_CODE = 'SYNCON_IPAD' AND CFS_GROUP = '%s' AND CFS_USER <> '*'",sqlEscape(model.CFS_GROUP));
        dbQueryHandler.executeNonQuery(SyncConfigCQLString);

        return true;
    }


    /**
     * Hook called after a local write while upgradeProcess is true; it returns null.
     */
    public String getParamAndValuesKey(Object o) {
        return null;
    }

    /**
     * Second hook called after a local write while upgradeProcess is true, before
     * getParamAndValuesKey; it returns null.
     */
    public String getTableParamAndValuesKey(Object o) {
        return null;
    }

    /**
     * No record is attached to this controller, so null is returned.
     */
    @Override
    public RecordData getRecordData() {
        return null;
    }

    /**
     * Requests the group-wide row (user '*') for code and groupName from the local store, and the
     * result arrives in QueryOnComplete. isUserSelected is left as it is, so after any user load
     * the result goes through the user branch.
     */
    public void getSyncConfig(String code, String groupName) {
        Query query = new Query();
        QueryParameters queryParameters = new QueryParameters();
        queryParameters.addField("CFS_CODE", code);
        queryParameters.addField("CFS_GROUP", groupName);
        queryParameters.addField("CFS_USER", "*");
        query.delegate = this;
        query.connectionMode = ConnectionMode.DisconnectedMode;
        query.runRequest("GetScreenDesign", queryParameters);
    }

    /**
     * Switches QueryOnComplete to user mode for this load and later ones, then requests the row
     * for this user; a blank group becomes '*'.
     */
    public void getSyncConfigForUser(String code, String groupName,
                                     String userName) {
        this.isUserSelected = true;

        Query query = new Query();
        QueryParameters queryParameters = new QueryParameters();
        queryParameters.addField("CFS_CODE", code);
        queryParameters.addField("CFS_USER", userName);
        groupName = GenericUtility.isStringBlank(groupName) ? "*" : groupName;

        query.connectionMode = ConnectionMode.DisconnectedMode;
        queryParameters.addField("CFS_GROUP", groupName);
        query.delegate = this;
        query.runRequest("GetScreenDesign", queryParameters);
    }

    /**
     * Requests the list of groups locally; QueryOnComplete copies it into groups and raises
     * GetGroupsSuccessful.
     */
    public void getSyncConfigGroups() {
        Query query = new Query();
        QueryParameters queryParameters = new QueryParameters();

        query.delegate = this;
        query.connectionMode = ConnectionMode.DisconnectedMode;

        queryParameters.addField("GROUPTYPE", "");
        query.runRequest("GetGroupsList", queryParameters);
    }

    /**
     * Builds the map that becomes the saved configuration: the FILTERS entry from the given JSON
     * plus a VERSIONS entry holding {version: syncConfigVersion}. When the local table has no
     * SYNCON_IPAD rows, the map is built once from the given JSON.
     */
    private HashMap<String, Object> appendSyncConfigVersion(String syncConfigVersion, String jSONString) {
        String versioning = "version";
        HashMap<String, Object> filterDetails=null;
        DBManager dbQueryHandler= new DBManager();
        Query query=new Query();
        String getAllSyncConfiguartion= "SELECT DISTINCT CFS_CODE, CFS_GROUP, CFS_XMLCONFIG FROM R5CONFIGSETTINGS WHERE CFS_COMPTYPE = 'S'  AND CFS_CODE='SYNCON_IPAD' ORDER BY CFS_GROUP";

        GridData configOfAll = dbQueryHandler.getData(getAllSyncConfiguartion);

        // At least one pass runs even when no rows are stored; every pass parses the same
        // jSONString, so the number of stored rows only changes how often the same work is
        // repeated.
        int rowCount = Math.max(1, configOfAll.fieldValues.size());
        filterDetails= new HashMap<String, Object>();

        for (int i = 0; i < rowCount; i++) {
            try {
                JSONArray jArrayJSONtoObj = new JSONArray(jSONString);
                // When the array has several elements, the last element's FILTERS is kept.
                for (int forEachGetFilter = 0; forEachGetFilter < jArrayJSONtoObj.length(); forEachGetFilter++) {
                    JSONObject jObject=jArrayJSONtoObj.getJSONObject(forEachGetFilter);
                    filterDetails.put("FILTERS",jObject.get("FILTERS"));
                }

            }catch (JSONException e)
            {
                Logger.printStackTrace(e);
            }
            ArrayList<Object> jsonList;
            String getExistingVersion;
            jsonList=new ArrayList<Object>();
            // VERSIONS exists only from an earlier pass, so on the first pass the version is
            // always written.
            if(filterDetails.containsKey("VERSIONS"))
            {
                jsonList.add(filterDetails.get("VERSIONS"));
            }
            if(jsonList.size()>0)
            {
                String versions = jsonList.toString();
                int versionLength = versions.length();
                // Reads the stored version back from the list's text: "[{version=2.5}]" minus its
                // first 10 characters and its last 2 leaves "2.5".
                getExistingVersion=versions.substring(10,versionLength-2);
            }else
            {
                getExistingVersion = "";
            }
            HashMap<String, Object> arrayFilter = new HashMap<>();
            if(GenericUtility.isStringBlank(getExistingVersion)) {
                arrayFilter.put(versioning, syncConfigVersion);
                filterDetails.put("VERSIONS", arrayFilter);
            }else
            {
                // The version is replaced only when the new one is larger as a float, and an equal
                // or smaller one keeps the stored value. A non-numeric version throws
                // NumberFormatException, which is not caught here.
                if(Float.parseFloat(getExistingVersion)<Float.parseFloat(syncConfigVersion))
                {
                    filterDetails.remove("VERSIONS");
                    arrayFilter.put(versioning,syncConfigVersion);
                    filterDetails.put("VERSIONS",arrayFilter);
                }
            }
        }
        return filterDetails;
    }
}
