package com.branerix.android.eam.common.dal;

import android.content.ContentValues;
import android.database.Cursor;

import com.branerix.android.eam.common.queries.services.FlexBusinessRulesService;
import com.branerix.android.eam.common.service.AuditTrailService;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 *  DBManager class is based on the DB class. It's a utility class to query
 *  the local database files.
 *
 */
public class DBManager {

    /**
     * Connections are static, so every DBManager instance shares them; an instance only keeps a
     * reference to one of them in db.
     */
    private static DB dbBase;
    private static DB dbUser;
    /**
     * Set by beginTransaction and cleared by commit or rollback, so there is only one level of
     * transaction per instance.
     */
    boolean inTransaction = false;
    private boolean isLogin = false;
    private DB db = null;
    private String error = "";

    /**
     * When true, flex business rules are skipped both here and in the audit service created by the
     * execute methods.
     */
    public Boolean bypassFlex = false;
    public boolean bypassAudit = false;
    

    public boolean isInTransaction()
    {
        return inTransaction;
    }

    public String getError()
    {
        return error;
    }

    public DBManager(){
        this(false);
    }

    /**
     * A true argument selects the shared base database; anything else selects the shared user
     * database.
     */
    public DBManager(Boolean isBaseUser){
    	if(isBaseUser){
    		setBaseDatabase();
        }else{
        	setUserDatabase();
        }
    }
   
    /**
     * Opens the base connection only when none exists or the previous one was closed; otherwise
     * the open one is reused.
     */
    private void setBaseDatabase(){
    	if (dbBase==null || !dbBase.isOpen()){
    		Logger.log("New Connection","New Connection For dbBase");
    		// The database file has to be in place before its path is opened.
    		DBAdmin.copyBaseDatabaseIfNeeded();
        	String databasePath = DBAdmin.getDBPathBase();
        	dbBase = new DB(GenericUtility.getApplicationContext(),databasePath);
            dbBase.open(databasePath);
    	}
    	this.db=dbBase;
    }
    
    private void setUserDatabase(){
    	if (dbUser==null || !dbUser.isOpen()){
    		Logger.log("New Connection","New Connection For dbUser");
    		String databasePath = DBAdmin.getDBPath();
    		// The file has to be copied into place before a connection is opened on that path.
    		DBAdmin.copyDatabaseIfNeeded(databasePath);
    		dbUser = new DB(GenericUtility.getApplicationContext(),databasePath);
    		dbUser.open(databasePath);
    	}
    	this.db=dbUser;
    }
    
    /**
     * Switches to whichever static connection is currently held; nothing is opened here, so the
     * matching connection must already have been opened by a constructor.
     */
    public void setIsLogin(boolean isLogin) {
    	this.isLogin = isLogin;
    	if(isLogin)
    		db=dbBase;
    	else
    		db= dbUser;
	}
    
    public boolean isLogin() {
		return isLogin;
	}

    public void beginTransaction() {
        // A second begin does not nest: the pending transaction is committed first and a new one
        // starts.
        if (inTransaction) {
            commitTransaction();
        }
        inTransaction = true;
        error = "";
        db.beginTransaction();
    }

    public void commitTransaction() {
        inTransaction = false;
        if (db != null) {
            db.commitTransaction();
            error = "";
        }
    }

    public void rollbackTransaction() {
        inTransaction = false;
        if (db != null) {
            db.rollbackTransaction();
            error = "";
        }
    }

    /**
     * Executes given string as a sql statement. Note: do NOT use for select
     * statements. For updates/deletes etc.
     * @param sql
     *            sql statement to execute. Statement should not be select.
     * @return value returned by the database execution, 0 if it was not executed
     */
    public long executeNonQuery(String sql){
    	// Stays 0 when the statement is an insert that went through the audit service, because it
    	// is not executed below.
    	long result =0;
    	try {
    		AuditTrailService oAuditService=null;
    		// Auditing runs only when the MOBAUDIT install parameter is exactly "YES" and
    		// bypassAudit is false.
    		if (!bypassAudit && GenericUtility.getInstallParameterValue("MOBAUDIT").equals("YES")) {    			
    			oAuditService = new AuditTrailService(sql);
    			oAuditService.mBypassFlex = bypassFlex;
    			boolean isAudited = oAuditService.executeRules(sql, null, null);
    			if (!isAudited) {        			
    				// The null-message exception is caught below and passed on through
    				// GenericUtility.throwException, so the statement is not executed.
    				throw new Exception((String) null);
    			}
    		}	   
 
    		Logger.log("executeNonQuery",sql);
    		// insert statements are not executed here when the audit service ran
    		if(oAuditService ==null || oAuditService.getSQLCommandType() != SQLParser.CommandType.Insert){
    			result = db.execSQL(sql);
            }
    		// execute flex rules.
    		if (!bypassFlex && FlexBusinessRulesService.isFlexEnabled()) {                
                // execute business rules.
                HashMap<String, Object> dResult = FlexBusinessRulesService.ExecuteRules(sql, "");
                if (dResult != null) {
                    Boolean isRuleSuccess = (Boolean)dResult.get("IS_RULES_EXECUTED");
                    String strErrorMessage = (String) dResult.get("ERROR_MESSAGE");
                    // Unboxing: a map without IS_RULES_EXECUTED makes this line throw, which the
                    // catch below handles.
                    if (!isRuleSuccess) {
                        GenericUtility.throwException(new Exception(strErrorMessage));
                    }
                }             
            }
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    		// Failures are logged and then passed to GenericUtility.throwException; the return
    		// value is reached only if that call returns.
    		GenericUtility.throwException(ex);
    	}
		return result;
    }
    
    /**
     * Executes given string as a sql statement with bind arguments and returns
     * no value. Errors are only logged. Note: do NOT use for select statements.
     * For updates/deletes etc.
     * @param sql
     *            sql statement to execute. Statement should not be select.
     * @param bindArgs
     *            make sure number of escape sequence '?' are equal to number of
     *            values supplied in bindArgs
     */
    public void executeNonQuery(String sql,Object[] bindArgs){
    	// Unlike the single-argument version, every failure here, including a rejected audit, is
    	// only logged and nothing is propagated.
    	try {
    		AuditTrailService oAuditService = null;
    		if (!bypassAudit && GenericUtility.getInstallParameterValue("MOBAUDIT").equals("YES")) {
    			oAuditService = new AuditTrailService(sql);
    			oAuditService.mBypassFlex = bypassFlex;
    			boolean isAudited = oAuditService.executeRules(sql, null, null);
    			if (!isAudited) {
    				throw new Exception((String) null);
    			}
    		}
    	
    		if(oAuditService ==null || oAuditService.getSQLCommandType() != SQLParser.CommandType.Insert){
    			db.execSQL(sql, bindArgs);
    		}
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    	}
    }
    
    /**
     * Executes given string as a sql statement with bind arguments and returns
     * no value. Errors are only logged. Note: do NOT use for select statements.
     * For updates/deletes etc.
     * @param sql
     *            sql statement to execute. Statement should not be select.
     * @param bindArgs
     *            make sure number of escape sequence '?' are equal to number of
     *            values supplied in bindArgs
     */
    public void executeNonQuery(String sql,String[] bindArgs) throws Exception{
    	// Declares throws Exception, but the catch below handles everything and only logs the
    	// statement and its arguments.
    	try {
    		AuditTrailService oAuditService=null;
    		if (!bypassAudit && GenericUtility.getInstallParameterValue("MOBAUDIT").equals("YES")) {    			
    			oAuditService = new AuditTrailService(sql);
    			oAuditService.mBypassFlex = bypassFlex;
    			boolean isAudited = oAuditService.executeRules(sql, null, null);
    			if (!isAudited) {        			
    				throw new Exception((String) null);
    			}
    		}		
    		if(oAuditService ==null || oAuditService.getSQLCommandType() != SQLParser.CommandType.Insert){
    			db.execSQL(sql, bindArgs);
    		}
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    		Logger.log("Exception", sql);
    		Logger.log("Exception", Arrays.deepToString(bindArgs));
    	}
    }

    /**
     * Executes given string as a sql statement without auditing. Note: do NOT
     * use for select statements. For updates/deletes etc.
     * @param sql
     *            sql statement to execute. Statement should not be select.
     * @return true when executed
     */
    public Boolean executeNonQueryWithOutAudit(String sql){
    	// Skips the audit service, so inserts are always executed here; flex rules still apply
    	// unless bypassFlex is set.
    	try {
    		    		   
    		Logger.log("executeNonQuery",sql);
    		db.execSQL(sql);
    		
    		if (!bypassFlex && FlexBusinessRulesService.isFlexEnabled()) {                
                // execute business rules.
                HashMap<String, Object> dResult = FlexBusinessRulesService.ExecuteRules(sql, "");
                if (dResult != null) {
                    Boolean isRuleSuccess = (Boolean)dResult.get("IS_RULES_EXECUTED");
                    String strErrorMessage = (String) dResult.get("ERROR_MESSAGE");
                    if (!isRuleSuccess) {
                        GenericUtility.throwException(new Exception(strErrorMessage));
                    }
                }                
            }
    		return true;
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    		GenericUtility.throwException(ex);
    		// Reached only if GenericUtility.throwException returns without throwing.
    		return false;
    	}
    }
    
    /**
     * Executes given string as a sql statement with bind arguments without
     * auditing. Note: do NOT use for select statements. For updates/deletes etc.
     * @param sql
     *            sql statement to execute. Statement should not be select.
     * @param bindArgs
     *            make sure number of escape sequence '?' are equal to number of
     *            values supplied in bindArgs
     * @return true when executed
     */
    public Boolean executeNonQueryWithOutAudit(String sql,Object[] bindArgs){
    	// Same as the single-statement version, but with bind arguments and without logging the
    	// SQL before it runs.
    	try {
    		db.execSQL(sql, bindArgs);
    		if (!bypassFlex && FlexBusinessRulesService.isFlexEnabled()) {                
                // execute business rules.
                HashMap<String, Object> dResult = FlexBusinessRulesService.ExecuteRules(sql, "");
                if (dResult != null) {
                    Boolean isRuleSuccess = (Boolean)dResult.get("IS_RULES_EXECUTED");
                    String strErrorMessage = (String) dResult.get("ERROR_MESSAGE");
                    if (!isRuleSuccess) {
                        GenericUtility.throwException(new Exception(strErrorMessage));
                    }
                }             
            }
    		return true;
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    		GenericUtility.throwException(ex);
    		return false;
    	}
    }

    /**
     * Executes given string as a sql select statement and returns first value
     * in first column of the first row. Note: do NOT use for insert etc.
     * statements.
     * 
     * @param sql
     *            sql select statement to evaluate.
     * 
     * @return String value in first column of the first row, null if not found.
     */
    public String queryScalar(String sql){
    	// Returns null both for an empty result and for any failure, so callers cannot tell the
    	// two apart.
    	String result = null;
    	Cursor cursor = null;
    	try {
    		cursor = db.select(sql);
    		cursor.moveToFirst();
    		if (!cursor.isAfterLast()) {
    			result = cursor.getString(0);    			
    		}
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    	} finally {
    		if (cursor != null){    			
    			cursor.close();
    		}
    	}
		return result;
    	
    }    
    
    /**
	 * Returns GridData of type contract. Note: Use only for select statements.
	 * This method is not safe from sql injection, for sql injection prone
	 * applications use getData with bind key-value pair.
	 * 
	 * @param sql
	 *            select statement to execute.
	 * @return resultset
	 */
    public GridData getData(String sql){
		// Paging flag true: a query with no " limit " text gets capped at 501 rows.
		return getData(sql, null, 0, 0,true);
	}
	
	public GridData getData(String sql,boolean bIsPagingNeeded){
		return getData(sql, null, 0, 0,bIsPagingNeeded);
	}
    
	/**
	 * Returns GridData of type contract. Note: Use only for select statements.
	 * This method is not safe from sql injection, for sql injection prone
	 * applications use getData with bind key-value pair.
	 * 
	 * @param sql
	 *            select statement to execute.
	 * @param startPosition
	 *            gridData should only contain records starting from this
	 *            position.
	 * @param noOfRows
	 *            gridData should contain <= noOfRows from startPosition
	 * @return resultset
	 */
    public GridData getData(String sql,int startPosition,int noOfRows){
		return getData(sql, null, startPosition, noOfRows,true);
	}

	/**
	 * As getData(sql, startPosition, noOfRows), with the values of the statement's '?' bound from
	 * bindArgs.
	 */
	public GridData getData(String sql,String[] bindArgs,int startPosition,int noOfRows){
		return getData(sql, bindArgs, startPosition, noOfRows,true);
	}
    
	/**
	 * Returns GridData of type contract. Note: Use only for select statements.
	 * This method is not safe from sql injection, for sql injection prone
	 * applications use getData with bind key-value pair.
	 * 
	 * @param sql
	 *            select statement to execute.
	 * @param startPosition
	 *            gridData should only contain records starting from this
	 *            position.
	 * @param noOfRows
	 *            gridData should contain <= noOfRows from startPosition
	 * @return resultset
	 */
	private GridData getData(String sql,String[] bindArgs,int startPosition,int noOfRows,boolean bIsPagingNeeded){
    	GridData gd = new GridData();
    	// The cap is added only for the first page (startPosition 0 or 1). The check on the text
    	// " limit " ignores case, so a statement with its own LIMIT keeps only that one.
    	if (!sql.toLowerCase().contains(" limit ") && bIsPagingNeeded && startPosition <=1)
    	{
    		sql =  sql +  " limit 501";
    	}
    	Cursor cursor = null;
    	try {
			cursor = db.select(sql, bindArgs);
			cursor.moveToFirst();
			String[] fieldName = new String[cursor.getColumnCount()];
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				fieldName[j] = cursor.getColumnName(j);
			}
			gd.fieldName = fieldName;
			// Row numbers are 1-based to match startPosition; startPosition 0 means every row is
			// returned.
			int currentRow = 1;
			gd.moreData = false;
			while (!cursor.isAfterLast()) {
				// Example: startPosition 11 and noOfRows 10 keep rows 11 to 20. Row 21 is read but
				// not kept, and it sets moreData.
				if ((startPosition <= currentRow && currentRow < startPosition + noOfRows) || startPosition == 0) {
					String[] row = new String[cursor.getColumnCount()];
					for (int j = 0; j < cursor.getColumnCount(); j++) {
						// BLOB columns are stored apart by column name and zero-based row index,
						// and their cell in the string row is null.
						if (cursor.getType(j) == Cursor.FIELD_TYPE_BLOB) {
							row[j] = null;
							gd.setFieldAsBlob(cursor.getColumnName(j), startPosition == 0 ? currentRow-1 : currentRow-startPosition, cursor.getBlob(j));
						} else if (cursor.getType(j) == Cursor.FIELD_TYPE_FLOAT) {
							row[j] =String.valueOf(cursor.getDouble(j));
						} else {
							row[j] = cursor.getString(j);
						}
					}
					gd.addRowToGrid(row);
				}
				// Stops one row past the page, so moreData is true only when at least one further
				// row exists.
				if (currentRow >= startPosition + noOfRows && startPosition != 0) {
					gd.moreData = true;
					break;
				} else {
					currentRow++;
					cursor.moveToNext();
				}
			}
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    	} finally {
    		if (cursor != null){
    			
    			cursor.close();
    		}
    	}
		return gd;
    }
    
    /**
     * No paging and no row cap; every column, BLOBs included, is read as a string. Any failure
     * yields whatever rows were read so far.
     */
    public GridData getData(String sql,String columnNames, String[] selectionArgs)
    {
    	GridData gd = new GridData();
    	Cursor cursor = null;
    	try {
    		
    		cursor = db.select(sql,columnNames,selectionArgs);
    		cursor.moveToFirst();
    		String[] fieldName = new String[cursor.getColumnCount()];
    		for (int j = 0; j < cursor.getColumnCount(); j++) {
    			fieldName[j] = cursor.getColumnName(j);
    		}
    		gd.fieldName = fieldName;
    		while (!cursor.isAfterLast()) {				
    				String[] row = new String[cursor.getColumnCount()];
    				for (int j = 0; j < cursor.getColumnCount(); j++) {    					
    					row[j] = cursor.getString(j);    					
    				}
    				gd.addRowToGrid(row);				
    				
    				cursor.moveToNext();   				
    		}
    	} catch (Exception ex) {
    		Logger.printStackTrace(ex);
    	} finally {
    		if (cursor != null){
    			
    			cursor.close();
    		}
    	}
		return gd;
    }
    
    /**
	 * Returns List<String[]> of type contract. Note: Use only for select
	 * statements. This method is not safe from sql injection, for sql injection
	 * prone applications use getData with bind key-value pair.
	 * 
	 * @param sql
	 *            select statement to execute.
	 * @return rows of the resultset
	 */
    public List<String[]> getListData(String sql){
    	// Uses the paged getData, so the list is capped at 501 rows unless the statement has its
    	// own limit.
    	return getData(sql).fieldValues;
    }
    
    /**
     * Quotes a value for use as a sql literal, escaping apostrophes.
     * @param value Pass the parameter to secure
     * @return quoted value, or NULL for null
     */
	 public String sqlSafe(Object value){
		if(value==null)
			return "NULL";
		else
			return "'" + value.toString().replaceAll("'","''") + "'";
	}
	
	/**
	 * Only the user connection is closed and dropped; the base connection stays open and shared.
	 */
	public void closeConnection(){
		if(dbUser!=null)
			dbUser.close();
		
		dbUser = null;
	}
	
	/**
	 * Each table helper only logs failures, so callers get no signal that the operation failed.
	 */
	public void deleteTable(String tableName) {
		try {
			db.delete(tableName);
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}
	
	public void deleteTable(String tableName, String where, String[] whereargs) {
		try {
			db.delete(tableName, where, whereargs);
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}
	
	public void insertTable(ContentValues values, String tableArg){
		try {
			db.insert(values, tableArg);
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}
	
	public void updateTable(ContentValues values,String tableName,String whereCondition,String[] whereArgs){
		try {
			db.update(values, tableName, whereCondition, whereArgs);
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}
	
}
