/*
 * Caches the logged-in user's function permissions from the local r5permissions table in a static
 * map keyed by function name. The map is loaded by the first getPermissions(String) call, and
 * Reset drops it so the next lookup reads the table again. Each row's flag columns become booleans
 * by matching one marker character per column. A function with no row gets a new
 * FunctionPermissions that names the function and is not cached.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.tablet.Utility;

import java.util.HashMap;

/**
 * Permissions helper class.
 * 
 */
public class PermissionsController {

    /**
     * Null until the first lookup, and again after Reset.
     */
    private static HashMap<String, FunctionPermissions> permissions;

    public static void Reset() {
        PermissionsController.permissions = null;
    }

    /**
     * Get Permissions for a given function
     */
    public static FunctionPermissions getPermissions(String function) {
        if (PermissionsController.permissions == null) {
            PermissionsController.permissions = PermissionsController
                    .getPermissions();
        }

        FunctionPermissions funcPermission = null;

        if (PermissionsController.permissions.containsKey(function)) {
            funcPermission = PermissionsController.permissions.get(function
                    .toString());
        } else {
            // Only function is set here; the flags keep FunctionPermissions' own defaults.
            funcPermission = new FunctionPermissions();
            funcPermission.function = function;
        }

        return funcPermission;
    }

    /**
     * The %s receives the login user's group after its quotes are doubled.
     */
    private static String SQL_FUNCTION_PERMISSIONS = "select * from r5permissions where PRM_GROUP = '%s'";

    private static HashMap<String, FunctionPermissions> getPermissions() {
        DBManager DBManager = new DBManager();

        User loginUser = Utility.getSession().getLogInUser();

        // escape quotes so the group value cannot break out of the SQL literal
        String group = loginUser.getGrp();
        if (group != null)
            group = group.replace("'", "''");

        String sql = String.format(PermissionsController.SQL_FUNCTION_PERMISSIONS,
                group);

        GridData userPermissions = DBManager.getData(sql);

        // The static field is set directly here and set again by the caller with the same map.
        PermissionsController.permissions = new HashMap<String, FunctionPermissions>();
        FunctionPermissions permission;

        for (int i = 0; i < userPermissions.fieldValues.size(); i++) {
            permission = new FunctionPermissions();

            permission.function = userPermissions
                    .getFieldAsString("PRM_FUNCTION", i);
            // Each flag is true only for its exact marker: ? for select, + for insert, * for
            // update and X for delete; any other value, including null, gives false.
            permission.select = "?".equals(userPermissions.getFieldAsString(
                    "PRM_SELECT", i));
            permission.insert = "+".equals(userPermissions.getFieldAsString(
                    "PRM_INSERT", i));
            permission.update = "*".equals(userPermissions.getFieldAsString(
                    "PRM_UPDATE", i));
            permission.delete = "X".equals(userPermissions.getFieldAsString(
                    "PRM_DELETE", i));

            // If two rows share a PRM_FUNCTION, the later row overwrites the earlier one.
            PermissionsController.permissions.put(permission.function,
                    permission);
        }

        return PermissionsController.permissions;
    }
}
