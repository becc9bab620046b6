/*
 * Works out what the session user may do, either in general or for one work order. The event-code
 * constructor reads the work order's department, job type, status, organization, equipment and
 * multi-equipment flag from R5EVENTS once into fields. The getters then test those fields or use
 * them as keys in further lookups against the user. The no-argument constructor only records the
 * user, so the event fields stay null and just getDeptSecurity(String) gets its input from the
 * caller. The job-type check falls back from an exact status row to an 'ALLSTATS' row, and the
 * department check falls back to the DEPTSEC parameter value itself.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.HashMap;

public class BaseSecurityService {

    /**
     * The event fields are set only by the event-code constructor, each from row 0 of the R5EVENTS
     * result.
     */
    private String sEvtDepartment = null;
    private String sEvtJobType = null;
    private String sEvtOrg = null;
    private String sEvtRStatus = null;
    private String sEvtObject = null;
    private String sEvtMultiEquip = null;
    /**
     * Session user id, set by both constructors; it keys the job-type and department lookups.
     */
    private String loginUser = null;

    public BaseSecurityService() {
        loginUser = GenericUtility.getSessionUser().getId();
    }

    public BaseSecurityService(String eventCode) {

        DBManager dbManager = new DBManager();
        String sql = "select EVT_MRC,EVT_JOBTYPE,EVT_RSTATUS, EVT_ORG, EVT_OBJECT, EVT_MULTIEQUIP from R5EVENTS where EVT_CODE=" + dbManager.sqlSafe(eventCode);
        GridData dbResults = dbManager.getData(sql);

        if (dbResults.fieldValues.size() >= 0) {
            sEvtDepartment = dbResults.getFieldAsString("EVT_MRC", 0);
            sEvtJobType = dbResults.getFieldAsString("EVT_JOBTYPE", 0);
            sEvtRStatus = dbResults.getFieldAsString("EVT_RSTATUS", 0);
            sEvtOrg = dbResults.getFieldAsString("EVT_ORG", 0);
            sEvtObject = dbResults.getFieldAsString("EVT_OBJECT", 0);
            sEvtMultiEquip = dbResults.getFieldAsString("EVT_MULTIEQUIP", 0);
        }

        loginUser = GenericUtility.getSessionUser().getId();


    }

    /**
     * Checks the department loaded by the event-code constructor.
     */
    public String getDeptSecurity() {
        return getDeptSecurity(sEvtDepartment);
    }


    /**
     * Returns the strings "true" or "false" under JTA_INSERT, JTA_UPDATE and JTA_DELETE. Rows are
     * looked up only when install parameter JTAUTH is "YES" or "+".
     */
    public HashMap<String, String> getJAUTHSecurity() {
        DBManager dbManager = new DBManager();
        String sql;
        GridData dbResults;
        HashMap<String, String> jauthSecurity = new HashMap<String, String>();
        String sJTauth = GenericUtility.getInstallParameterValue("JTAUTH");

        if (GenericUtility.isStringEqual("YES", sJTauth) || GenericUtility.isStringEqual("+", sJTauth)) {
            sql = "Select JTA_INSERT, JTA_UPDATE, JTA_DELETE" + " from R5JOBTYPEAUTH, R5USERORGANIZATION" + " where JTA_GROUP=UOG_GROUP"
                    + " and UOG_USER=" + dbManager.sqlSafe(loginUser) + " and UOG_ORG=" + dbManager.sqlSafe(sEvtOrg) + " and JTA_JOBTYPE=" + dbManager.sqlSafe(sEvtJobType) + " and JTA_STATUS=" + dbManager.sqlSafe(sEvtRStatus);
            dbResults = dbManager.getData(sql);

            // No row for the exact status, so retry with the 'ALLSTATS' row for the same user,
            // organization and job type.
            if (dbResults.fieldValues.size() == 0) {
                sql = "select JTA_INSERT, JTA_UPDATE, JTA_DELETE" + " from R5JOBTYPEAUTH, R5USERORGANIZATION" + " where JTA_GROUP=UOG_GROUP" + " and UOG_USER=" + dbManager.sqlSafe(loginUser)
                        + " and UOG_ORG=" + dbManager.sqlSafe(sEvtOrg) + " and JTA_JOBTYPE=" + dbManager.sqlSafe(sEvtJobType) + " " + " and JTA_STATUS='ALLSTATS'";
                dbResults = dbManager.getData(sql);
            }

            if (dbResults.fieldValues.size() > 0) {
                // Only "+" and "-" are mapped, so any other stored value leaves that key out of
                // the map; for example, a JTA_INSERT of "*" gives a map with no JTA_INSERT entry.
                if (dbResults.getFieldAsString("JTA_INSERT", 0).compareTo("+") == 0) {
                    jauthSecurity.put("JTA_INSERT", "true");
                } else if (dbResults.getFieldAsString("JTA_INSERT", 0).compareTo("-") == 0) {
                    jauthSecurity.put("JTA_INSERT", "false");
                }

                if (dbResults.getFieldAsString("JTA_UPDATE", 0).compareTo("+") == 0) {
                    jauthSecurity.put("JTA_UPDATE", "true");
                } else if (dbResults.getFieldAsString("JTA_UPDATE", 0).compareTo("-") == 0) {
                    jauthSecurity.put("JTA_UPDATE", "false");
                }

                if (dbResults.getFieldAsString("JTA_DELETE", 0).compareTo("+") == 0) {
                    jauthSecurity.put("JTA_DELETE", "true");
                } else if (dbResults.getFieldAsString("JTA_DELETE", 0).compareTo("-") == 0) {
                    jauthSecurity.put("JTA_DELETE", "false");
                }
            } else {
                //No Jobtype exists, deny all CRUD
                jauthSecurity.put("JTA_UPDATE", "false");
                jauthSecurity.put("JTA_INSERT", "false");
                jauthSecurity.put("JTA_DELETE", "false");
            }
        } else {
            //If Jobtype not required, allow all CRUD
            jauthSecurity.put("JTA_UPDATE", "true");
            jauthSecurity.put("JTA_INSERT", "true");
            jauthSecurity.put("JTA_DELETE", "true");
        }

        return jauthSecurity;
    }


    /**
     * True only when the status code is exactly "Q"; the next checks test "R" for release and "C"
     * for completed the same way.
     */
    public Boolean getWorkRequestSecurity() {
        if (sEvtRStatus.compareTo("Q") == 0) {
            return true;
        }
        return false;
    }


    public Boolean getWorkReleaseSecurity() {
        if (sEvtRStatus.compareTo("R") == 0) {
            return true;
        }
        return false;
    }


    public Boolean getWorkOrderHasNoEquipment() {
        // An empty equipment code means the work order has no equipment.
        if (sEvtObject.isEmpty()) {
            return true;
        }
        return false;
    }


    public Boolean getWorkOrderHasChildEquipment() {
        // Only "+" counts; null or any other flag gives false.
        if ("+".equals(sEvtMultiEquip)) {
            return true;
        }
        return false;
    }


    public Boolean getIsCompletedSecurity() {
        if (sEvtRStatus.compareTo("C") == 0) {
            return true;
        }
        return false;
    }


    /**
     * Returns the read-only flag for the user in the given department. With DEPTSEC set to OFF the
     * result is "-"; otherwise it is the user's DSE_READONLY value if a row exists, or else the
     * DEPTSEC value itself, so with DEPTSEC set to X and no row the result is X.
     */
    public String getDeptSecurity(String department) {
        String readOnly = null;

        DBManager dbManager = new DBManager();

        //Department security install parameter
        String sDeptSec = GenericUtility.getInstallParameterValue("DEPTSEC");
        //If DEPTSEC parameter is set to OFF, all departments readOnly Flag will be '-'
        if (GenericUtility.isStringEqual(sDeptSec, "OFF")) {
            readOnly = "-";
        } else {
            //If DEPTSEC parameter is not OFF, look up the user's read-only flag for the department
            String sql = "select DSE_READONLY from R5DEPARTMENTSECURITY where DSE_MRC= " + dbManager.sqlSafe(department) + " and DSE_USER=" + dbManager.sqlSafe(loginUser);
            GridData dbResults = dbManager.getData(sql);

            if (dbResults.fieldValues.size() > 0) {
                readOnly = dbResults.getFieldAsString("DSE_READONLY", 0);
            } else {
                readOnly = sDeptSec;
            }
        }

        return readOnly;
    }

}
