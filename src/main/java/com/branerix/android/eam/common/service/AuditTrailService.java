/*
 * Audits a single SQL write by capturing the affected rows before and after it runs and recording
 * each changed audited column. Initialize parses the statement and decides from R5AudAttribs
 * whether the table is audited; executeRules then takes a snapshot (preAudit), runs the statement,
 * and re-reads and compares the rows (audit). Old and new rows are paired by an identity column.
 * For each record, changed values of the switched-on columns become one INSERT ... SELECT ...
 * UNION statement into R5AudValues, and comment text changes on R5ADDETAILS also go to
 * R5DetailAudit. The instance fields carry the parsed statement, both snapshots, the audit flag
 * and the pending SQL from step to step, so they only hold meaningful values in that call order.
 * Audit failures are logged and switch auditing off, while a failure of the statement itself makes
 * executeRules return false.
 */
package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.dal.SQLParser;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.queries.services.BaseService;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The After Before Audit AuditTrailService class.
 */
public class AuditTrailService extends BaseService {

    /** Passed on to the database manager's bypassFlex flag. */
    public Boolean mBypassFlex;
    /**
     * Database manager recreated by every Initialize; all reads and all audit inserts go through
     * it, the inserts via executeNonQueryWithOutAudit.
     */
    private DBManager mDBQuery;
    /**
     * Parsed form of the current statement; its tableName, command, whereClause and originalSQL
     * drive every step, and it is replaced on each Initialize.
     */
    private SQLParser mRoSQLParser;
    /**
     * Rows matched by the statement's WHERE clause, read before the statement runs; filled only
     * for Update and Delete.
     */
    private GridData mRalsOldRecords;
    /**
     * Rows read after the statement runs: for Insert those above mRiMaxRowId, for Update and
     * Delete those whose identity was in mRalsOldRecords.
     */
    private GridData mRalsNewRecords;
    private String mRsUserId;
    /**
     * Column used to pick inserted rows and to pair old rows with new ones; see
     * getIdentityColumnName.
     */
    private String mRsIdentityColumn;
    /**
     * Whether auditing goes on; set by checkAudit, narrowed by preAudit, getOldRecords and
     * getNewRecords, and checked by generateAuditRecords.
     */
    private Boolean mRbAuditFlag;
    /**
     * Pending INSERT INTO R5AudValues ... SELECT ... UNION SELECT ... text; buildAudit appends one
     * SELECT per changed column and addAudit runs and clears it.
     */
    private String mRsbAuditSQL;
    /**
     * Largest identity value in the table before the statement runs; Insert auditing treats every
     * row above it as new.
     */
    private int mRiMaxRowId;

    // Internal SQL Templates
    public final String mCONST_R5ADDETAILS = "R5ADDETAILS";
    public final String mCONST_R5PROPERTYVALUES = "R5PROPERTYVALUES";
    public final String mCONST_ADD_TEXT = "ADD_TEXT";
    public final String mCONST_PRV_DVALUE = "PRV_DVALUE";
    public final String mCONST_PRV_NVALUE = "PRV_NVALUE";
    public final String mCONST_PRV_VALUE = "PRV_VALUE";
    public final String mCONST_APK_SEQNO = "APK_SEQNO";
    public final String mCONST_APK_COLUMN = "APK_COLUMN";
    public final String mCONST_AVA_PRIMARYKEY = "AVA_PRIMARYKEY";
    public final String mCONST_AVA_SECONDARYKEY = "AVA_SECONDARYKEY";
    public final String mCONST_AAT_COLUMN = "AAT_COLUMN";
    public final String mCONST_AAT_CODE = "AAT_CODE";
    public final String mCONST_AAT_INSERT = "AAT_INSERT";
    public final String mCONST_AAT_UPDATE = "AAT_UPDATE";
    public final String mCONST_AAT_DELETE = "AAT_DELETE";
    public final String mCONST_AAT_TABLE = "AAT_TABLE";
    public final String mCONST_SQL_SELECT_AUDITATTRIBUTES = "select rowid,* from R5AudAttribs where aat_table = %@";
    public final String mCONST_SQL_INSERT_AUDITVALUES_INSERT = "Insert Into R5AudValues (AVA_ATTRIBUTE,"
            + "AVA_TABLE,"
            + "AVA_PRIMARYID,"
            + "AVA_SECONDARYID,"
            + "AVA_FROM,"
            + "AVA_TO,"
            + "AVA_CHANGED,"
            + "AVA_MODIFIEDBY,"
            + "AVA_FUNCTION, "
            + "AVA_UPDATED, "
            + "AVA_INSERTED, "
            + "AVA_DELETED, "
            + "AVA_PARENTROWID) ";
    /**
     * One SELECT per audit row, filled in order with the 12 values built in buildAudit; the
     * literal '' fills AVA_FUNCTION, and positions 1, 5, 6, 8 and 12 have no quotes, so their
     * values are placed into the SQL as they are.
     */
    public final String mCONST_SQL_INSERT_AUDITVALUES_SELECT = "Select %@,'%@','%@','%@', %@, %@, '%@', %@,'','%@','%@','%@',%@";
    public final String mCONST_SQL_SELECT_AUDITKEYS = "select * from R5AuditPK Where apk_table = '%@'";
    public final String mCONST_SQL_SELECT_MAXID = "Select max(%@) As %@ From %@";
    /**
     * The %ld takes the maximum identity read before the Insert, e.g. 41, so only rows with a
     * higher identity, 42 and up, are read back.
     */
    public final String mCONST_SQL_SELECTralsNewRecords1 = "Select rowid,* From %@ Where %@ > %ld";
    /**
     * The IN list is the comma-joined identities built by getRowIDs.
     */
    public final String mCONST_SQL_SELECTralsNewRecords2 = "Select rowid,* From %@ Where %@ in (%@)";
    public final String mCONST_SQL_SELECTralsOldRecords1 = "Select rowid,* From %@";
    /**
     * Reuses the statement's own WHERE clause, so the rows the Update or Delete is about to touch
     * are captured.
     */
    public final String mCONST_SQL_SELECTralsOldRecords2 = "Select rowid,* From %@ Where %@";
    /**
     * DTA_PRINT is always written as '+'; the other 13 placeholders are filled by addCommentAudit.
     */
    public final String mCONST_SQL_INSERT_AUDITCOMMENTS = "Insert Into R5DetailAudit (DTA_ENTITY, DTA_RENTITY, DTA_TYPE, DTA_CODE, DTA_LANG,"
            + " DTA_LINE, DTA_PRINT, DTA_UPDATED, DTA_UPDUSER, DTA_DELETED, DTA_DELUSER, DTA_DATE, DTA_TEXT, DTA_PARENTROWID) "
            + "VALUES (%@, %@, %@, %@, %@, %@,'+', %@, %@, %@, %@, %@, %@, %@)";
    /**
     * Reads one entity's custom-field and comment audit switches under the aliases CustomField and
     * COMMENT, which checkCustomFieldOrComentAudit reads by name.
     */
    public final String mCONST_SQL_SELECT_AUDITCUSTOMFIELDANDCOMMENT = "Select ENT_TABLE, ENT_RENTITY, ENT_CAAUDIT as CustomField,"
            + " Ent_ftAudit as COMMENT From R5Entities Where (Ent_caAudit = '+' or Ent_ftAudit = '+') AND ENT_RENTITY = '%@'";
    public final String mCONST_SQL_SELECTrdtbAuditAttributes = "Select rowid,* From R5AudAttribs WHERE AAT_TABLE = '%@'";

    /**
     * Public constructor.
     *
     * @param aSQL
     *          the SQL statement
     */
    public AuditTrailService(String aSQL) {
        super();
        // Runs the full setup at construction so getSQLCommandType works before executeRules;
        // mBypassFlex cannot have been set by a caller yet, but executeRules repeats Initialize
        // and picks up its value then.
        Initialize(aSQL);
    }

    /**
     * execute.
     *
     * @param aSQL
     *          the SQL command
     * @param originalSQL
     *          the original SQL command
     * @param args
     *          the original parameters array
     * @return Boolean indicating whether the SQL was audited and executed successfully
     */
    public Boolean executeRules(String aSQL, Object[] args, String originalSQL) {
        Boolean lbResult = true;
        try {
            // Re-parses aSQL and refreshes the DBManager, user id, identity column and audit flag
            // before any snapshot is taken.
            Initialize(aSQL);
            Logger.log("", "Entering Execute - clsAuditTrail.Execute");

            // Must come before the statement runs, because the old rows and the maximum identity
            // have to be read while the table is still unchanged.
            preAudit();

            // The statement runs even when auditing was switched off; if it fails, the failure is
            // logged, auditing is skipped and executeRules returns false.
            executeOriginalSQLwithArgumentsInArray(args);

            // Re-reads the table after the change and writes the audit rows; its own failures are
            // logged and do not change the true result.
            audit();
        } catch (Exception e2) {
            e2.getMessage();
            return false;
        }
        Logger.log("", "Exiting Execute - clsAuditTrail.Execute");
        return lbResult;

    }

    /**
     * Gets the SQL command type.
     *
     * @return the SQL command type
     */
    public SQLParser.CommandType getSQLCommandType() {
        // Reflects the statement passed to the latest Initialize.
        return mRoSQLParser.command;
    }

    private Boolean checkAudit() {
        Logger.log("", "Entering CheckAudit - clsAuditTrail.CheckAudit");
        // An empty attribute list normally turns auditing off, but R5ADDETAILS stays audited so
        // addCommentAudit can track its text; the name is compared exactly as parsed, while
        // getTableType upper-cases it.
        if (getAuditAttribute(mRoSQLParser.tableName).fieldValues.size() == 0) {
            // If the Audit query is not defined for table in relaudattrib and the table is Rdtb_AddDetails,
            // Table audit should happen for Rdtb_AddDetails.
            if (!mRoSQLParser.tableName.equals(mCONST_R5ADDETAILS)) {
                mRbAuditFlag = false;
            } else {
                mRbAuditFlag = true;
            }
        } else {
            mRbAuditFlag = true;
        }
        Logger.log("", "Exiting CheckAudit - clsAuditTrail.CheckAudit");
        return mRbAuditFlag;

    }

    private void preAudit() {
        Logger.log("", "Entering PreAudit - clsAuditTrail.PreAudit");
        try {

            // Skipped when checkAudit found no audit setup; any failure while reading the snapshot
            // turns auditing off without stopping the statement.
            if (mRbAuditFlag) {
                getMaxRowId();
                getOldRecords();
            }
        } catch (Exception ex) {
            mRbAuditFlag = false;
            Logger.printStackTrace(ex);
        }

        Logger.log("", "Exiting PreAudit - clsAuditTrail.PreAudit");
    }

    private void audit() {
        Logger.log("", "Entering Audit clsAuditTrail.Audit");
        try {
            // checkAudit runs again here, so mRbAuditFlag is reset from the attribute table,
            // replacing any false left by preAudit, before getNewRecords narrows it.
            if (checkAudit()) {
                getNewRecords();

                generateAuditRecords();
            }
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
            mRbAuditFlag = false;
        }

        Logger.log("", "Exiting Audit clsAuditTrail.Audit");
    }

    /**
     * Classifies a column for buildAudit: Comment for every column of R5ADDETAILS, Custom for the
     * three value columns of R5PROPERTYVALUES, Normal otherwise.
     */
    private enum FieldType {
        FieldTypeNormal, FieldTypeComment, FieldTypeCustom
    }

    private FieldType getTableType() {
        String loTablename;
        // Upper-cased with Locale.US so a lower-case table name in the statement still matches the
        // constants.
        loTablename = mRoSQLParser.tableName.toUpperCase(Locale.US);
        if (loTablename.equals(mCONST_R5ADDETAILS)) {
            return FieldType.FieldTypeComment;
        } else if (loTablename.equals(mCONST_R5PROPERTYVALUES)) {
            return FieldType.FieldTypeCustom;
        }

        return FieldType.FieldTypeNormal;
    }

    private FieldType GetFieldType(String asColName) {
        switch (getTableType()) {
            case FieldTypeComment: {
                return FieldType.FieldTypeComment;
            }

            // Only PRV_DVALUE, PRV_NVALUE and PRV_VALUE count as custom; other R5PROPERTYVALUES
            // columns break out of the switch and fall back to Normal.
            case FieldTypeCustom: {
                if (asColName.equals(mCONST_PRV_DVALUE) || asColName.equals(mCONST_PRV_NVALUE) || asColName.equals(mCONST_PRV_VALUE)) {
                    return FieldType.FieldTypeCustom;
                }
                break;
            }
            default: {
                return FieldType.FieldTypeNormal;
            }
        }
        return FieldType.FieldTypeNormal;
    }

    private void addCommentAudit(HashMap<String, String> aOldRow, HashMap<String, String> aNewRow) {
        Logger.log("", "Entering AddCommentAudit clsAuditTrail.AddCommentAudit");
        // Nothing is written unless the row's entity has its comment audit switch, Ent_ftAudit,
        // set to '+'.
        if (!checkCustomFieldOrComentAudit(aOldRow.get("ADD_RENTITY"), "COMMENT")) {
            return;
        }
        // If both old and new values are null don't do anything.
        String lsOldValue;
        lsOldValue = aOldRow == null ? "" : aOldRow.get("ADD_TEXT");
        String lsNewValue;
        lsNewValue = aNewRow == null ? "" : aNewRow.get("ADD_TEXT");

        // Writes only when the comment text changed; a Delete whose row is gone compares the old
        // text against an empty string and so is written.
        if (!(aOldRow == null) && !lsOldValue.equals(lsNewValue)) {

            String lsUpdated;
            String lsUpdUser;
            String lsDeleted;
            String lsDelUser;
            lsUpdated = lsUpdUser = lsDeleted = lsDelUser = null;

            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

            // Update fills the update stamp and passes the text NULL for both delete fields;
            // Delete fills both stamps. generateAuditRecords calls this only for these two
            // commands.
            if (mRoSQLParser.command == SQLParser.CommandType.Update) {
                lsUpdated = format.format(new Date());
                lsUpdUser = GenericUtility.Format("%@", mRsUserId);
                lsDeleted = "NULL";
                lsDelUser = lsDeleted;
            } else if (mRoSQLParser.command == SQLParser.CommandType.Delete) {
                lsUpdated = format.format(new Date());
                lsUpdUser = GenericUtility.Format("%@", mRsUserId);
                lsDeleted = (format.format(new Date()));
                lsDelUser = mRsUserId;
            }

            // Entity, type, code, language, line and text all come from the old row, so the detail
            // audit keeps the text as it was before the change; the last value is the old row's
            // identity, inserted unescaped.
            String lsSQL = GenericUtility.Format(mCONST_SQL_INSERT_AUDITCOMMENTS,
                    mDBQuery.sqlSafe(aOldRow.get("ADD_ENTITY")),
                    mDBQuery.sqlSafe(aOldRow.get("ADD_RENTITY")),
                    mDBQuery.sqlSafe(aOldRow.get("ADD_TYPE")),
                    mDBQuery.sqlSafe(aOldRow.get("ADD_CODE")),
                    mDBQuery.sqlSafe(aOldRow.get("ADD_LANG")),
                    mDBQuery.sqlSafe(aOldRow.get("ADD_LINE")),
                    mDBQuery.sqlSafe(lsUpdated),
                    mDBQuery.sqlSafe(lsUpdUser),
                    mDBQuery.sqlSafe(lsDeleted),
                    mDBQuery.sqlSafe(lsDelUser),
                    mDBQuery.sqlSafe(format.format(new Date())),
                    mDBQuery.sqlSafe(aOldRow.get("ADD_TEXT")),
                    aOldRow.get(mRsIdentityColumn));
            mDBQuery.executeNonQueryWithOutAudit(lsSQL);
        }
        Logger.log("", "Exiting AddCommentAudit - clsAuditTrail.AddCommentAudit");
    }

    private void buildAudit(HashMap<String, String> aAudAttrib, HashMap<String, String> aOldRow, HashMap<String, String> aNewRow) {
        Logger.log("", "Entering BuildAudit clsAuditTrail.BuildAudit");

        String lsOldValue = null;
        // A missing row counts as an empty string, so an Insert compares '' against the new value
        // and a Delete whose row is gone compares the old value against ''.
        lsOldValue = (aOldRow == null) ? "" : aOldRow.get(aAudAttrib.get(mCONST_AAT_COLUMN));
        String lsNewValue = null;
        lsNewValue = (aNewRow == null) ? "" : aNewRow.get(aAudAttrib.get(mCONST_AAT_COLUMN));

        // A null old value, from a null column or one absent from the row, skips the column
        // entirely.
        if (lsOldValue == null) {
            return;
        }
        //Only audit if values from old and new rows are different
        if (lsOldValue.equals(lsNewValue)) {
            return;
        }
        String lsPrimaryId;
        String lsSecondaryId;
        GridData lalsKeys;
        String loLocalSQL;
        String lsUpdateFlag = "-";
        String lsInsertFlag = "-";
        String lsDeleteFlag = "-";
        HashMap<String, String> laHelper;

        // The command decides which flag becomes '+' and which row supplies key and identity
        // values: the new row for Insert, the old row for Update and Delete.
        if (mRoSQLParser.command == SQLParser.CommandType.Update) {
            lsUpdateFlag = "+";
            laHelper = aOldRow;
        } else if (mRoSQLParser.command == SQLParser.CommandType.Insert) {
            lsInsertFlag = "+";
            laHelper = aNewRow;
        } else if (mRoSQLParser.command == SQLParser.CommandType.Delete) {
            lsDeleteFlag = "+";
            laHelper = aOldRow;
        } else {
            laHelper = null;
        }

        // Custom field values are audited only when the entity's CustomField switch is '+'; a
        // value cleared to blank is recorded as a delete rather than an update or insert.
        if (GetFieldType(aAudAttrib.get(mCONST_AAT_COLUMN)) == FieldType.FieldTypeCustom) {
            if (!checkCustomFieldOrComentAudit(laHelper.get("PRV_RENTITY"), "CustomField")) {
                return;
            }
            if (GenericUtility.isStringBlank(lsNewValue)) {
                lsDeleteFlag = "+";
                lsInsertFlag = lsUpdateFlag = "-";
            }
        } else if (GetFieldType(aAudAttrib.get(mCONST_AAT_COLUMN)) == FieldType.FieldTypeComment) {
            // Comment columns need the entity's COMMENT switch to be '+'.
            if (!checkCustomFieldOrComentAudit(laHelper.get("ADD_RENTITY"), "COMMENT")) {
                return;
            }
        }

        // Key columns come from R5AUDITPK in APK_SEQNO order; only the first two are used, as the
        // primary and secondary id.
        loLocalSQL = GenericUtility.Format("SELECT APK_COLUMN FROM R5AUDITPK WHERE APK_TABLE = '%@' ORDER BY APK_SEQNO ",
                escapeQuotes(mRoSQLParser.tableName));
        lalsKeys = mDBQuery.getData(loLocalSQL);

        lsPrimaryId = "";
        lsSecondaryId = "";
        if (lalsKeys != null && lalsKeys.fieldValues.size() > 0) {
            lsPrimaryId = laHelper.get(lalsKeys.getFieldAsString(mCONST_APK_COLUMN, 0));
            if (lalsKeys.fieldValues.size() > 1) {
                if (GetFieldType(aAudAttrib.get(mCONST_AAT_COLUMN)) == FieldType.FieldTypeCustom) {
                    // For custom fields the secondary id is the second key value, a space, then
                    // PRV_CODE from the new row (or the old row when there is no new one), e.g.
                    // 'P1' and 'COLOR' give 'P1 COLOR'.
                    lsSecondaryId = (aNewRow != null)
                            ? GenericUtility.Format("%@ %@", laHelper.get(lalsKeys.getFieldAsString(mCONST_APK_COLUMN, 1)), aNewRow.get("PRV_CODE"))
                            : GenericUtility.Format("%@ %@", laHelper.get(lalsKeys.getFieldAsString(mCONST_APK_COLUMN, 1)), aOldRow.get("PRV_CODE"));
                } else {
                    lsSecondaryId = laHelper.get(lalsKeys.getFieldAsString(mCONST_APK_COLUMN, 1));
                }
            }
        }

        // The first SELECT starts the statement with the INSERT column list; each later one is
        // joined with UNION, so all changed columns of one record are written in a single
        // statement.
        if (!GenericUtility.isStringBlank(mRsbAuditSQL)) {
            mRsbAuditSQL = String.format("%s %s", mRsbAuditSQL, "UNION ");
        } else {
            mRsbAuditSQL = mCONST_SQL_INSERT_AUDITVALUES_INSERT;
        }

        Object[] laValues = new Object[12];

        laValues[0] = aAudAttrib.get(mCONST_AAT_CODE);
        laValues[1] = escapeQuotes(mRoSQLParser.tableName);
        laValues[2] = escapeQuotes(lsPrimaryId);
        laValues[3] = escapeQuotes(lsSecondaryId);
        laValues[4] = mDBQuery.sqlSafe(lsOldValue);
        laValues[5] = mDBQuery.sqlSafe(lsNewValue);
        // The change time comes from GenericUtility.currentOrgDate, while addCommentAudit stamps
        // with new Date().
        laValues[6] = String.format("%s", new Object[] { new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(GenericUtility.currentOrgDate()) });
        laValues[7] = mDBQuery.sqlSafe(mRsUserId);
        laValues[8] = lsUpdateFlag;
        laValues[9] = lsInsertFlag;
        laValues[10] = lsDeleteFlag;
        // AVA_PARENTROWID links the audit row to the table row by the key row's identity value.
        laValues[11] = laHelper.get(mRsIdentityColumn);

        mRsbAuditSQL = String.format("%s%s", new Object[] { mRsbAuditSQL, GenericUtility.Format(mCONST_SQL_INSERT_AUDITVALUES_SELECT, laValues) });
        Logger.log("", "Exiting BuildAudit clsAuditTrail.BuildAudit");

    }

    private void addAudit() {
        Logger.log("", "Entering AddAudit clsAuditTrail.AddAudit");
        if (!GenericUtility.isStringBlank(mRsbAuditSQL)) {
            mDBQuery.executeNonQueryWithOutAudit(mRsbAuditSQL);
            // Cleared after running so the next record starts a new INSERT instead of extending
            // this one with UNION.
            mRsbAuditSQL = null;
        }
        Logger.log("", "Exiting AddAudit clsAuditTrail.AddAudit");
    }

    private void Initialize(String aSQL) {
        Logger.log("", "Entering Initialize clsAuditTrail.Initialize");
        try {
            mDBQuery = new DBManager();
            // mBypassFlex is copied at this point, so a later change takes effect only on the next
            // Initialize.
            mDBQuery.bypassFlex = mBypassFlex;
            mRoSQLParser = new SQLParser(aSQL);
            mRsUserId = SessionData.getInstance().getLogInUser().getId();
            // getIdentityColumnName needs the parsed table name, so the parser must be built
            // first.
            mRsIdentityColumn = getIdentityColumnName(mRoSQLParser.tableName);

            // The return value is ignored because checkAudit stores its result in mRbAuditFlag;
            // any exception in these steps leaves auditing off.
            checkAudit();
        } catch (Exception e) {
            mRbAuditFlag = false;
        }

        Logger.log("", "Exiting Initialize clsAuditTrail.Initialize");
    }

    private void getMaxRowId() {
        Logger.log("", "Entering GetMaxRowId clsAuditTrail.GetMaxRowId");
        // The identity column is used twice, in max() and as the alias read back below, e.g.
        // Select max(QUE_ID) As QUE_ID From R5QUEUE.
        Object[] args = { mRsIdentityColumn, mRsIdentityColumn, mRoSQLParser.tableName };
        GridData lalsRecords = mDBQuery.getData(GenericUtility.Format(mCONST_SQL_SELECT_MAXID, args));

        if (lalsRecords != null && lalsRecords.fieldValues.size() > 0) {
            // A value that is not an integer throws here, and preAudit then turns auditing off.
            mRiMaxRowId = Integer.parseInt(lalsRecords.getFieldAsString(mRsIdentityColumn, 0));
        } else {
            mRiMaxRowId = 0;
        }

        Logger.log("", "Exiting GetMaxRowId clsAuditTrail.GetMaxRowId");
    }

    private void getNewRecords() {
        Logger.log("", "Entering GetNewRecords clsAuditTrail.GetNewRecords");
        if (mRoSQLParser.command == SQLParser.CommandType.Insert) {
            mRalsNewRecords = mDBQuery
                    .getData(GenericUtility.Format(mCONST_SQL_SELECTralsNewRecords1, mRoSQLParser.tableName, mRsIdentityColumn, Long.valueOf(mRiMaxRowId)));
            // No rows above the old maximum means the Insert created nothing to audit.
            if (mRalsNewRecords.fieldValues.size() == 0) {
                mRbAuditFlag = false;
            }
        } else if (mRoSQLParser.command == SQLParser.CommandType.Update || mRoSQLParser.command == SQLParser.CommandType.Delete) {
            // Rows are re-read by the identities captured before, so rows an Update moves out of
            // its WHERE clause are still found; deleted rows simply do not come back.
            if (mRalsOldRecords.fieldValues.size() > 0) {
                mRalsNewRecords = mDBQuery.getData(
                        GenericUtility.Format(mCONST_SQL_SELECTralsNewRecords2, mRoSQLParser.tableName, mRsIdentityColumn, getRowIDs()));
            }

            // An empty result, as after a Delete that removed every row, clears the flag here.
            if (mRalsNewRecords != null && mRalsNewRecords.fieldValues.size() == 0) {
                mRbAuditFlag = false;
            }
        }

        // Whenever a result grid exists the flag is replaced by the key check, so a false set
        // above does not survive when every R5AuditPK key column is present.
        if (mRalsNewRecords != null) {
            mRbAuditFlag = checkKeys(mRalsNewRecords.fieldName);
        }

        Logger.log("", "Exiting GetNewRecords clsAuditTrail.GetNewRecords");
    }

    private void getOldRecords() {
        Logger.log("", "Entering GetOldRecords clsAuditTrail.GetOldRecords");
        if (mRoSQLParser.command == SQLParser.CommandType.Update || mRoSQLParser.command == SQLParser.CommandType.Delete) {
            // Without a WHERE clause the statement touches every row, so the whole table is read.
            if (GenericUtility.isStringBlank(mRoSQLParser.whereClause)) {
                mRalsOldRecords = mDBQuery.getData(GenericUtility.Format(mCONST_SQL_SELECTralsOldRecords1, mRoSQLParser.tableName));
            } else {
                mRalsOldRecords = mDBQuery
                        .getData(GenericUtility.Format(mCONST_SQL_SELECTralsOldRecords2, mRoSQLParser.tableName, mRoSQLParser.whereClause));
            }
        }

        if (mRalsOldRecords != null) {
            if (mRalsOldRecords.fieldValues.size() == 0) {
                // If there is some old records, continue. Otherwise move out and no auditing occurs.
                mRbAuditFlag = false;
            } else {
                // Auditing goes on only when the snapshot holds every key column listed in
                // R5AuditPK.
                mRbAuditFlag = checkKeys(mRalsOldRecords.fieldName);
            }
        }
        Logger.log("", "Exiting GetOldRecords clsAuditTrail.GetOldRecords");
    }

    private void generateAuditRecords() {
        Logger.log("", "Entering GenerateAuditRecords clsAuditTrail.GenerateAuditRecords");

        if (!mRbAuditFlag) {
            return;
        }

        GridData lalsAuditAttribs;

        // Attributes are re-read here; each row names a column (AAT_COLUMN), its audit code and
        // its insert and update switches.
        lalsAuditAttribs = getAuditAttribute(mRoSQLParser.tableName);

        // Drops any leftover text so the first buildAudit starts a fresh INSERT.
        mRsbAuditSQL = null;

        if (mRoSQLParser.command == SQLParser.CommandType.Insert) {
            if (mRalsNewRecords != null) {
                for (int i = 0; i < mRalsNewRecords.fieldValues.size(); i++) {
                    // For each new record, we need for
                    // each defined attribute to generate the audit record row.
                    if (lalsAuditAttribs != null) {
                        int j = 0;
                        while (j < lalsAuditAttribs.fieldValues.size()) {
                            // Insert uses the AAT_INSERT switch of each attribute.
                            if (isAuditColumn(lalsAuditAttribs.getFieldAsString(mCONST_AAT_INSERT, j),
                                    lalsAuditAttribs.getFieldAsString(mCONST_AAT_TABLE, j))) {
                                buildAudit(getRowAsDictionary(lalsAuditAttribs, j), null, getRowAsDictionary(mRalsNewRecords, i));
                            }
                            j++;
                        }
                    }

                    // We write one audit record for all attributes in one statement.
                    addAudit();
                }
            }
            Logger.log("", "Exiting GenerateAuditRecords clsAuditTrail.GenerateAuditRecords");
        } else if (mRoSQLParser.command == SQLParser.CommandType.Update || mRoSQLParser.command == SQLParser.CommandType.Delete) {
            if (mRalsOldRecords != null) {
                for (int i = 0; i < mRalsOldRecords.fieldValues.size(); i++) {
                    // For each old record, we need to find the matching new record.
                    HashMap<String, String> laMatchingRec = findMatch(Integer.parseInt(mRalsOldRecords.getFieldAsString(mRsIdentityColumn, i)));

                    // And then for each defined attribute to generate the audit record row.
                    if (lalsAuditAttribs != null) {
                        int j = 0;
                        while (j < lalsAuditAttribs.fieldValues.size()) {
                            // Both Update and Delete use the AAT_UPDATE switch.
                            if (isAuditColumn(lalsAuditAttribs.getFieldAsString(mCONST_AAT_UPDATE, j),
                                    lalsAuditAttribs.getFieldAsString(mCONST_AAT_TABLE, j))) {
                                buildAudit(getRowAsDictionary(lalsAuditAttribs, j), getRowAsDictionary(mRalsOldRecords, i), laMatchingRec);
                            }
                            j++;
                        }
                    }

                    // We write one audit record for all attributes in one statement.
                    addAudit();
                    // Comment text of R5ADDETAILS rows goes to R5DetailAudit after the column
                    // audit of the same row.
                    if (getTableType() == FieldType.FieldTypeComment) {
                        addCommentAudit(getRowAsDictionary(mRalsOldRecords, i), laMatchingRec);
                    }
                }
            }
            Logger.log("", "Exiting GenerateAuditRecords clsAuditTrail.GenerateAuditRecords");
        } else {
            Logger.log("", "Exiting GenerateAuditRecords clsAuditTrail.GenerateAuditRecords");
        }
    }

    private Boolean isAuditColumn(String asCol, String asTableName) {
        // A blank switch counts as off; every attribute of R5PROPERTYVALUES is audited whatever
        // its switch, and any other table needs '+'.
        if (GenericUtility.isStringBlank(asCol)) {
            asCol = "-";
        }

        if (asTableName.equals("R5PROPERTYVALUES")) {
            return true;
        }
        if (asCol.equals("+")) {
            return true;
        }
        return false;
    }

    private HashMap<String, String> findMatch(int aiID) {
        if (mRalsNewRecords != null) {
            // Linear scan, so pairing all rows costs old rows times new rows comparisons; the
            // first equal identity wins.
            for (int i = 0; i < mRalsNewRecords.fieldValues.size(); i++)
                if (Integer.parseInt(mRalsNewRecords.getFieldAsString(mRsIdentityColumn, i)) == aiID) {
                    return getRowAsDictionary(mRalsNewRecords, i);
                }
        }
        return null;
    }

    private void executeOriginalSQLwithArgumentsInArray(Object[] originalSqlArgs) {
        Logger.log("", "Entering ExecuteOriginalSQL clsAuditTrail.ExecuteOriginalSQL");
        try {
            // Arguments are bound only when given; the text run is the parser's originalSQL.
            if (originalSqlArgs != null) {
                mDBQuery.executeNonQueryWithOutAudit(mRoSQLParser.originalSQL, originalSqlArgs);
            } else {
                mDBQuery.executeNonQueryWithOutAudit(mRoSQLParser.originalSQL);
            }

        } catch (Exception ex) {
            Logger.printStackTrace(ex);
            // Rethrown unchecked so executeRules returns false and skips audit.
            throw new RuntimeException(ex);
        }
        Logger.log("", "Exiting ExecuteOriginalSQL clsAuditTrail.ExecuteOriginalSQL");
    }

    private String getValue(HashMap<String, String> aRec, String asAttribute) {
        String lsResult = "";
        if (aRec == null) {
            return "";
        } else if (getTableType() == FieldType.FieldTypeCustom && asAttribute.equals(mCONST_PRV_VALUE)) {
            String lsValue = "";
            if (aRec.get(mCONST_PRV_DVALUE) != null) {
                lsValue = aRec.get(mCONST_PRV_DVALUE);
            } else if (aRec.get(mCONST_PRV_NVALUE) != null) {
                lsValue = aRec.get(mCONST_PRV_NVALUE);
            } else if (aRec.get(mCONST_PRV_VALUE) != null) {
                lsValue = aRec.get(mCONST_PRV_VALUE);
            }
            lsResult = lsValue;
        } else {
            String lsVal = aRec.get(asAttribute);
            lsResult = lsVal != null ? lsVal : "";
        }
        return lsResult;
    }

    private String getRowIDs() {
        String lsIDs = "";
        int i = 0;
        // Joins identities with commas for the IN clause, e.g. rows 3, 7 and 9 give '3,7,9'; no
        // rows give an empty string.
        while (i < mRalsOldRecords.fieldValues.size()) {
            if (GenericUtility.isStringBlank(lsIDs)) {
                lsIDs = mRalsOldRecords.getFieldAsString(mRsIdentityColumn, i);
            } else {
                lsIDs = GenericUtility.Format("%@,%@", lsIDs, mRalsOldRecords.getFieldAsString(mRsIdentityColumn, i));
            }
            i++;
        }
        return lsIDs;
    }

    private void cleanUp() {
        Logger.log("", "Entering CleanUp clsAuditTrail.CleanUp");
        mRoSQLParser = null;
        mRalsOldRecords = null;
        mRalsNewRecords = null;
        Logger.log("", "Exiting CleanUp clsAuditTrail.CleanUp");
    }

    private String getIdentityColumnName(String asTableName) {
        /*
         * Returns the identity column used to match old and new rows of the given table; "rowid" for all other tables.
         */

        String lsIdColumn;

        Logger.log("", "Entering GetIdentityColumnName AuditTrailService.GetIdentityColumnName");

        // Names are compared exactly, so only these five upper-case table names get their own id
        // column.
        if (asTableName.equals("R5ERRORLOG")) {
            lsIdColumn = "ERL_ID";
        } else if (asTableName.equals("R5PRINTLABELS")) {
            lsIdColumn = "PRL_ID";
        } else if (asTableName.equals("R5QUEUE")) {
            lsIdColumn = "QUE_ID";
        } else if (asTableName.equals("R5TRACKINGDATA")) {
            lsIdColumn = "TKD_TRANSID";
        } else if (asTableName.equals("R5TRACKINGREPORTS")) {
            lsIdColumn = "TRE_REQID";
        } else {
            lsIdColumn = "rowid";
        }

        Logger.log("", "Exiting GetIdentityColumnName AuditTrailService.GetIdentityColumnName");

        return lsIdColumn;
    }

    private Boolean checkKeys(String[] aKeysInArray) {

        // Method checks if the audit key columns defined in R5AuditPK exist among the given columns. If they do not, audit trail will not work.

        GridData lalsKeys;
        String loLocalSQL;
        String lsFieldName;

        Boolean lbFlag = true;

        List<String> aRec = new ArrayList<String>();

        // Copied into a list so contains() can test membership; matching is exact and
        // case-sensitive.
        for (String aKeysFromAud : aKeysInArray) {
            aRec.add(aKeysFromAud);
        }

        loLocalSQL = GenericUtility.Format(mCONST_SQL_SELECT_AUDITKEYS, escapeQuotes(mRoSQLParser.tableName));
        lalsKeys = mDBQuery.getData(loLocalSQL);

        // With no result, or no R5AuditPK rows for the table, the check passes.
        if (lalsKeys != null) {
            for (int i = 0; i < lalsKeys.fieldValues.size(); i++) {
                lsFieldName = lalsKeys.getFieldAsString(mCONST_APK_COLUMN, i);
                if (!aRec.contains(lsFieldName)) {
                    lbFlag = false;
                    break;
                }
            }
        }
        return lbFlag;
    }

    private Boolean checkCustomFieldOrComentAudit(String rentity, String asColumnName) {
        String loLocalSQL;
        GridData lalsKeys;
        loLocalSQL = GenericUtility.Format(mCONST_SQL_SELECT_AUDITCUSTOMFIELDANDCOMMENT, escapeQuotes(rentity));
        lalsKeys = mDBQuery.getData(loLocalSQL);

        // asColumnName picks the alias, CustomField or COMMENT; only '+' in the first matching row
        // turns auditing on, and an entity with no R5Entities row turns it off.
        if (lalsKeys != null && lalsKeys.fieldValues.size() > 0) {
            return isPositive(lalsKeys.getFieldAsString(asColumnName, 0));
        }

        return false;
    }

    private String escapeQuotes(String value) {
        // Doubles single quotes for values placed inside quoted literals, e.g. O'K becomes O''K;
        // null is passed through.
        return value == null ? null : value.replace("'", "''");
    }

    private Boolean isPositive(String arg) {
        if (arg.equals("+")) {
            return true;
        }
        return false;
    }

    private GridData getAuditAttribute(String tableName) {
        return mDBQuery.getData(GenericUtility.Format(mCONST_SQL_SELECTrdtbAuditAttributes, escapeQuotes(tableName)));
    }

    private HashMap<String, String> getRowAsDictionary(GridData records, int index) {
        // A null grid or an out-of-range index gives null, which callers treat as a missing row.
        if (records == null || records.fieldValues.size() <= index) {
            return null;
        }
        HashMap<String, String> row = new HashMap<String, String>();
        String[] headers = records.fieldName;
        // Every column of the grid becomes a key, with its value read as a string at this row
        // index.
        for (String header : headers) {
            row.put(header, records.getFieldAsString(header, index));
        }
        return row;
    }

    /**
     * returns audit flag from install parameters.
     *
     * @return audit flag
     */
    public Boolean getAuditFlag() {
        Boolean lbAuditFlag = false;
        String lsAuditFlag = GenericUtility.getInstallParameterValue("MOBAUDIT");
        // Only the exact text YES turns auditing on; any other value, including yes, gives false.
        if (lsAuditFlag.equals("YES")) {
            lbAuditFlag = true;
        }
        return lbAuditFlag;
    }

    /**
     * These BaseService hooks return null and are not called within this class.
     */
    @Override
    public String getParamAndValuesKey(Object object) {
        return null;
    }

    @Override
    public String getTableParamAndValuesKey(Object object) {
        return null;
    }

    @Override
    public QueryParameters getWebQueryParameters(Object object) {
        return null;
    }

    @Override
    public ArrayList<Object> runRequest(QueryArgs queryArgs) {
        return null;
    }
}
