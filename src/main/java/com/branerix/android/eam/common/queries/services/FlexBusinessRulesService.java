/*
 * Maintains R5FLEXSQL rows, which pair a table and trigger with a SQL statement, and runs those
 * statements as rules after inserts and updates. runRequest dispatches model reads, defaults,
 * adds, syncs and deletes. Each edit writes the row's DMLTYPE and, unless rollBackRecord is set,
 * records the change with updateQueue or deleteQueue, keyed by table, trigger and sequence.
 * ValidateFlexSQL test-runs a statement inside a transaction that is rolled back afterwards.
 * ExecuteRules parses an executed statement, loads that table's active rules in FLX_SEQ order,
 * substitutes the affected rowid, and reports the outcome in a map under IS_RULES_EXECUTED and
 * ERROR_MESSAGE.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.dal.SQLParser;
import com.branerix.android.eam.common.dal.SQLParser.CommandType;
import com.branerix.android.eam.common.model.R5FLEXSQL;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FlexBusinessRulesService extends BaseService{

	//response object keys
	public static final String IS_RULES_EXECUTED = "IS_RULES_EXECUTED";
	/**
	 * Keys of the maps returned by ExecuteRules and ValidateFlexSQL; ERROR_MESSAGE is used by
	 * both.
	 */
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
	public static final String IS_VALID_FLEX_SQL = "IS_VALID_FLEX_SQL";
	private static boolean isDMLTypeA = false;
	/**
	 * Static, so the flag is shared by every instance of the service; in this class only its
	 * getter and setter touch it.
	 */
	private static boolean isFlexEnabled = false;
	
	//to check if flex rules should be applied or not.
	public static boolean isFlexEnabled() {
		return isFlexEnabled;
	}
	public static void setIsFlexEnabled(boolean isFlexEnabled) {
		FlexBusinessRulesService.isFlexEnabled = isFlexEnabled;
	}
	
	@Override
	public ArrayList<Object> runRequest(QueryArgs args) {
		 // The model read is matched on requestType before the request name is checked. Any branch
		 // that does not return a result falls through to the null at the end.
		 if (args.requestType == QueryRequestType.QueryRequestTypeGetModel)
		 {
			 return getFlexSQLModel(args.parameters);
		}
		 else if (args.requestName.equals("GetFlexSQLDefault"))
		 {
			 isDMLTypeA = false;
			return getFlexSQLDefault();
		}
		
		else if (args.requestType == QueryRequestType.QueryRequestTypeAdd)
		{
			// A null message means no row has the same table, trigger and sequence. When a
			// duplicate exists, the message is dropped and the request ends with null.
			String message = validateRecordExists((R5FLEXSQL)args.model);			
			if (message == null)
			{
				Boolean isAdded = addFlexSql((R5FLEXSQL)args.model);
				if (isAdded)
				{
					ArrayList<Object> result = new ArrayList<Object>();
					// A successful write answers with a one-element list whose map holds the
					// submitted model under FLXDATA.
					HashMap flexData = new HashMap();
					flexData.put("FLEXDATA",(R5FLEXSQL)args.model);
					result.add(flexData);
					return result;
				}
			}
		}
		else if (args.requestType == QueryRequestType.QueryRequestTypeSync)
		{
			// updateFlexSql finds the stored row by FLX_SEQ_OLD when it is set, otherwise by
			// FLX_SEQ, so a model whose sequence was edited needs FLX_SEQ_OLD to reach its row.
			Boolean isUpdated = updateFlexSql((R5FLEXSQL)args.model);
			if (isUpdated)
			{
				ArrayList<Object> result = new ArrayList<Object>();
				HashMap flexData = new HashMap();
				flexData.put("FLEXDATA",(R5FLEXSQL)args.model);
				result.add(flexData);
				return result;
			}
		}
		else if (args.requestType == QueryRequestType.QueryRequestTypeDelete)
		{
			ArrayList<Object> result = new ArrayList<Object>();
			HashMap flexData = new HashMap();
			// Rows whose DMLTYPE is 'A' are removed outright along with their queue entry. Any
			// other row is kept and marked 'D', so the deletion is queued instead.
			Boolean isContinue = isDmlType((R5FLEXSQL)args.model);
			if (isContinue)
			{
				Boolean isDeleted = deleteFlex((R5FLEXSQL)args.model);
				if (isDeleted)
				{
					flexData.put("FLEXDATA",(R5FLEXSQL)args.model);
					result.add(flexData);
					return result;
				}
			}
			else
			{
				Boolean isDeleted = markFlexasdelete((R5FLEXSQL)args.model);
				if (isDeleted)
				{
					flexData.put("FLEXDATA",(R5FLEXSQL)args.model);
					result.add(flexData);
					return result;
				}					
			}
		}
		
		return null;
	}
	//public method for updateFlexSql
	   public Boolean isDmlTypeA_oldSeq(R5FLEXSQL item)
	    {
		   // Looks the row up by FLX_SEQ_OLD rather than FLX_SEQ, which lets updateFlexSql inspect
		   // the stored row before the sequence change is written.
		   DBManager db = new DBManager();
	       Boolean isSuccess = true;
	       String dmlTypeResult = null;
	       String sql = "select DMLTYPE from R5FLEXSQL where FLX_TABLE = "+db.sqlSafe(item.FLX_TABLE) +" AND FLX_TRIGGER = " +db.sqlSafe(item.FLX_TRIGGER) +" AND FLX_SEQ = " +db.sqlSafe(item.FLX_SEQ_OLD);
	    

	            GridData grd = db .getData(sql);
	            if (grd.fieldValues.size() != 0)
	            dmlTypeResult = grd.getFieldAsString("DMLTYPE",0);

	            // Gives true only when a row exists and its DMLTYPE is exactly "A"; a missing row,
	            // a blank value or any other value gives false.
	            if (!(GenericUtility.isStringBlank(dmlTypeResult)) && (dmlTypeResult.equals("A")))
	                isSuccess = true;
	            else
	                isSuccess = false;

	            return isSuccess;
	    }
	//update FlexSql
	private Boolean updateFlexSql(R5FLEXSQL item)
	{
		// updateRecord is never reassigned, so the returned value stays true whatever the update
		// affects.
		DBManager db = new DBManager();
		String sql = "";
		Boolean updateRecord = true;
		String flexSqlTable = "R5FLEXSQL";

		
		// Null-safe comparison of the new and old sequence. The first branch runs only when they
		// differ and the row stored under the old sequence has DMLTYPE 'A'.
		if (!(item.FLX_SEQ == null ? item.FLX_SEQ_OLD == null : item.FLX_SEQ.equals(item.FLX_SEQ_OLD))  && isDmlTypeA_oldSeq(item))
		{
			// Queue and error-log entries keyed by the old sequence are dropped first, because the
			// row is queued again under its new key below. For example, moving sequence 10 to 20
			// removes entries for FLX_TABLE=T^FLX_TRIGGER=POST-INSERT^FLX_SEQ=10 and later queues
			// FLX_SEQ=20 as an add.
			deleteQueueandErrorLog(flexSqlTable,getTableKey_Old(item));			
			// The CASE and its fallback argument both give 'A', so the row keeps DMLTYPE 'A' in
			// this branch.
			sql = String.format("update R5FLEXSQL set FLX_TABLE=%s, FLX_TRIGGER=%s, FLX_SEQ=%s, FLX_STMT=%s, FLX_ABORTONFAILURE=%s, FLX_ACTIVE=%s, FLX_MSGFAILURE=%s, FLX_COMMENT=%s, FLX_MUSTEXIST=%s, FLX_REVERSERETURN=%s, DMLTYPE = case DMLTYPE when 'A' then 'A' else %s end",
																	  db.sqlSafe(item.FLX_TABLE),
			 														  db.sqlSafe(item.FLX_TRIGGER),
			 														  db.sqlSafe(item.FLX_SEQ),
			 														  db.sqlSafe(item.FLX_STMT),
			 														  db.sqlSafe(item.FLX_ABORTONFAILURE),
			 														  db.sqlSafe(item.FLX_ACTIVE),
			 														  db.sqlSafe(item.FLX_MSGFAILURE),
			 														  db.sqlSafe(item.FLX_COMMENT),
			 														  db.sqlSafe(item.FLX_MUSTEXIST),
			 														  db.sqlSafe(item.FLX_REVERSERETURN),			 														 
			 														  db.sqlSafe("A"));
			sql = sql + " where FLX_TABLE = " + db.sqlSafe(item.FLX_TABLE) + " AND FLX_TRIGGER = " + db.sqlSafe(item.FLX_TRIGGER) + " AND FLX_SEQ = " + db.sqlSafe(item.FLX_SEQ_OLD);
			
		}
		else
		{
			// Outside the first branch, a row already marked 'A' keeps that value. Otherwise
			// DMLTYPE becomes 'N' during a rollback and 'M' for a normal edit.
			String dmlTypeVar = (rollBackRecord == true) ? "N" : "M";
			sql = String.format("update R5FLEXSQL set FLX_TABLE=%s, FLX_TRIGGER=%s, FLX_SEQ=%s, FLX_STMT=%s, FLX_ABORTONFAILURE=%s, FLX_ACTIVE=%s, FLX_MSGFAILURE=%s, FLX_COMMENT=%s, FLX_MUSTEXIST=%s, FLX_REVERSERETURN=%s, DMLTYPE = case DMLTYPE when 'A' then 'A' else %s end",
																	  db.sqlSafe(item.FLX_TABLE),
			 														  db.sqlSafe(item.FLX_TRIGGER),
			 														  db.sqlSafe(item.FLX_SEQ),
			 														  db.sqlSafe(item.FLX_STMT),
			 														  db.sqlSafe(item.FLX_ABORTONFAILURE),
			 														  db.sqlSafe(item.FLX_ACTIVE),
			 														  db.sqlSafe(item.FLX_MSGFAILURE),
			 														  db.sqlSafe(item.FLX_COMMENT),
			 														  db.sqlSafe(item.FLX_MUSTEXIST),
			 														  db.sqlSafe(item.FLX_REVERSERETURN),
			 														  db.sqlSafe(dmlTypeVar));
			// Matches the stored row by FLX_SEQ_OLD when present, falling back to FLX_SEQ for
			// models that carry no old sequence.
			sql = sql + " where FLX_TABLE =" + db.sqlSafe(item.FLX_TABLE) + " and FLX_TRIGGER =" + db.sqlSafe(item.FLX_TRIGGER) + " and FLX_SEQ =" + db.sqlSafe(item.FLX_SEQ_OLD != null ? item.FLX_SEQ_OLD : item.FLX_SEQ);
			
		}
		
		db.executeNonQuery(sql);
		if (!rollBackRecord)
		{
			// isDmlType looks the row up by the new FLX_SEQ, so it must run after the update
			// above. A row still marked 'A' is queued as an add; any other row is queued as a
			// modification.
			if (isDmlType(item))
				updateQueue(flexSqlTable, getTableKey(item), DMLType.DMLTypeAdd, getParamKey(item));
			else
				updateQueue(flexSqlTable, getTableKey(item), DMLType.DMLTypeModfied, getParamKey(item));
		}
		return updateRecord;
	}
	//add FlexSql
	    
	private Boolean addFlexSql(R5FLEXSQL item)
	{
		DBManager db = new DBManager();
		// New rows are always written with DMLTYPE 'A'. That value later lets runRequest delete
		// them outright and lets updateFlexSql keep queuing them as adds.
		String sql = String.format("Insert into R5FLEXSQL (FLX_TABLE,FLX_TRIGGER,FLX_SEQ,FLX_STMT,FLX_ABORTONFAILURE,FLX_ACTIVE,FLX_MSGFAILURE,FLX_COMMENT,FLX_MUSTEXIST,FLX_REVERSERETURN,DMLTYPE) VALUES(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
				 								   db.sqlSafe(item.FLX_TABLE),
				 								   db.sqlSafe(item.FLX_TRIGGER),
				 								   db.sqlSafe(item.FLX_SEQ),
				 								   db.sqlSafe(item.FLX_STMT),
				 								   db.sqlSafe(item.FLX_ABORTONFAILURE),
				 								   db.sqlSafe(item.FLX_ACTIVE),
				 								   db.sqlSafe(item.FLX_MSGFAILURE),
				 								   db.sqlSafe(item.FLX_COMMENT),				 								  
				 								   db.sqlSafe(item.FLX_MUSTEXIST),
				 								   db.sqlSafe(item.FLX_REVERSERETURN),
				 								   "'A'"
				 								   );
		db.executeNonQuery(sql);
		Boolean isAdded = true;
		// During a rollback the insert is written but not queued.
		if (!rollBackRecord)
		{				
			updateQueue("R5FLEXSQL", getTableKey(item), DMLType.DMLTypeAdd, getParamKey(item));				
		}
		return isAdded;
	}
	
	
	    
	    //get FlexSQL data
	    private static ArrayList getFlexSQLModel(QueryParameters parameters){ 

	        // Reads the row named by the FLX_TABLE, FLX_TRIGGER and FLX_SEQ fields of the
	        // parameters. Only the first result row is copied; when none matches, the list still
	        // holds one model with none of these fields set.
	        DBManager db = new DBManager();
	        ArrayList resultArrayList = new ArrayList();
	        R5FLEXSQL item = new R5FLEXSQL();
	        String sql = null;
	        GridData ds;
	
	        sql = "select * from r5flexsql"
	        		+ " where FLX_TABLE =" + db.sqlSafe((String)parameters.getFields().get("FLX_TABLE"))
	                + "and FLX_TRIGGER =" + db.sqlSafe((String)parameters.getFields().get("FLX_TRIGGER"))
	                + "and FLX_SEQ =" + db.sqlSafe((String)parameters.getFields().get("FLX_SEQ"));
	       
	     // run the SQL and copy the first row into the model
	     ds = db.getData(sql);
	
	        if (ds.fieldValues.size() > 0)
	        {
	        	item.FLX_TABLE = ds.getFieldAsString("FLX_TABLE", 0);
	        	item.FLX_TRIGGER = ds.getFieldAsString("FLX_TRIGGER", 0);
	        	item.FLX_SEQ = ds.getFieldAsString("FLX_SEQ", 0);
				// FLX_SEQ_OLD starts equal to the stored sequence, so a later sync can find this
				// row even after FLX_SEQ is edited.
				item.FLX_SEQ_OLD = ds.getFieldAsString("FLX_SEQ", 0);
				item.FLX_STMT = ds.getFieldAsString("FLX_STMT", 0);
				item.FLX_ABORTONFAILURE = ds.getFieldAsString("FLX_ABORTONFAILURE", 0);
				item.FLX_ACTIVE = ds.getFieldAsString("FLX_ACTIVE", 0);
				item.FLX_MSGFAILURE = ds.getFieldAsString("FLX_MSGFAILURE", 0);
				item.FLX_REVERSERETURN = ds.getFieldAsString("FLX_REVERSERETURN", 0);
				item.FLX_COMMENT = ds.getFieldAsString("FLX_COMMENT", 0);
				item.FLX_MUSTEXIST = ds.getFieldAsString("FLX_MUSTEXIST", 0);
	           
	        }
	        resultArrayList.add(item);
			return resultArrayList;
	    }
	    
	//default FlexSQL model
	    
	    private ArrayList<Object> getFlexSQLDefault()
	    {     
	    	// Template for a new rule: text fields start empty and FLX_MOBILE starts as "+".
	    	// FLX_REVERSERETURN and FLX_SEQ_OLD keep the model's defaults.
	    	ArrayList<Object> items = new ArrayList<Object>();
	    	R5FLEXSQL item = new R5FLEXSQL();
	    	item.FLX_TABLE = "";
	    	item.FLX_TRIGGER = "";
	    	item.FLX_SEQ = "";	    	
	    	item.FLX_STMT = "";
	    	item.FLX_ABORTONFAILURE = "";
	    	item.FLX_ACTIVE = "";		    	
	    	item.FLX_MSGFAILURE = "";
	    	item.FLX_COMMENT = "";
	    	item.FLX_MUSTEXIST = "";
	    	item.FLX_MOBILE = "+";
	    	items.add(item);
	    	return items;
	    }
	    
	    
	   
	    
	    
	    //parse the sql statement
	    
	    
	private static SQLParser ParseSQL(String sql)
	    {
	        return new SQLParser(sql);
	    }
	
	/**
	 * Returns a map holding IS_VALID_FLEX_SQL and ERROR_MESSAGE. A null statement gives false with
	 * an empty message; a statement that runs gives true with an empty message.
	 */
	public static HashMap<String, Object> ValidateFlexSQL(String sql, String referrer){
		HashMap<String, Object> ret = new HashMap<>();
		Boolean isValidFlexSQL = false;
		DBManager db = null ;
		String error = "";
		String testSQL = "";
		
		if(sql == null) { 
			return getIsValidFlexSQLReturnValue("", isValidFlexSQL);
		}
		
         // The placeholder check ignores case, but the replacement below only rewrites the
         // lowercase ":rowid" spelling.
         if (sql.toLowerCase(Locale.US).indexOf(":rowid") < 0)
         {
        	 return getIsValidFlexSQLReturnValue("No :rowid parameter specified in the sql statement", isValidFlexSQL);
         }
         
         // The placeholder is swapped for a literal value only so the statement can execute; the
         // rollback discards whatever it changes.
         testSQL = sql.replace(":rowid", "-9988");
         db = new DBManager();
         db.bypassFlex = true;
             //use a transaction to make sure nothing gets committed
             db.beginTransaction();
             try
             {
                 db.executeNonQuery(testSQL);
                 isValidFlexSQL = true;
             }
             
             //report error message 
             catch(Exception e) 
             {
                 // A failing statement leaves isValidFlexSQL false, and its exception message
                 // becomes ERROR_MESSAGE.
                 error = e.getMessage();
             }
          
         // The rollback runs on both the success path and the caught-failure path, so the test run
         // never keeps its changes.
         db.rollbackTransaction();

         return getIsValidFlexSQLReturnValue(error, isValidFlexSQL);


	}
	
	
	/**
	 * Inserts read SQLite's last_insert_rowid(), while updates re-select rowid using the parsed
	 * WHERE clause. Only row 0 is read, so an update touching several rows yields the first rowid
	 * in the result.
	 */
	private static String getRowId(String tableName, CommandType cmdType, String whereClause) {
		
		DBManager db = null;
		GridData grd = null;
		String sql = "";
		String retRowId = "";
		
		db = new DBManager();
		
		if (cmdType == CommandType.Insert)
              sql = "select last_insert_rowid() as rowid";
         else if (cmdType == CommandType.Update)              
             sql = "select rowid from " + tableName + " where " + whereClause;
         else
            sql = "";
		        
        grd =db.getData(sql);
		retRowId = grd.getFieldAsString("rowid", 0);
		
        
        return retRowId;
	}
	
	/**
	 * Updates map to POST-UPDATE rules and inserts to POST-INSERT rules; any other command looks
	 * for an empty trigger name. Only rows with flx_active '+' are read, in FLX_SEQ order, and
	 * that order is the order in which ExecuteRules runs them.
	 */
	private static ArrayList<R5FLEXSQL> getFlexSQL(String tableName, CommandType cmdType) {
		
		DBManager db = null;
		GridData grd = null;
		ArrayList<R5FLEXSQL> list = null;
		String sql = "";
		String triggerName = "";
		
		db = new DBManager();
		list = new ArrayList<R5FLEXSQL>();
         
         if (cmdType == CommandType.Update)
              triggerName = "POST-UPDATE";
         else if (cmdType == CommandType.Insert)
            triggerName = "POST-INSERT";
         else
             triggerName = "";
         
		
		sql = "select * from r5flexsql where FLX_TABLE = " + db.sqlSafe(tableName)+ 
				" and FLX_TRIGGER = " + db.sqlSafe(triggerName) + " and flx_active = '+' order by FLX_SEQ";
		
		grd = db.getData(sql);
		
		for(int i =0; i < grd.fieldValues.size(); i++) {
			R5FLEXSQL item = new R5FLEXSQL();
			item.FLX_TABLE = grd.getFieldAsString("FLX_TABLE", i);
         item.FLX_TRIGGER = grd.getFieldAsString("FLX_TRIGGER", i);
         item.FLX_STMT = grd.getFieldAsString("FLX_STMT", i);
         item.FLX_ABORTONFAILURE = grd.getFieldAsString("FLX_ABORTONFAILURE", i);
         // Null flag columns default to "-" so the later stringToBool calls always receive a
         // value. FLX_MSGFAILURE and FLX_COMMENT may stay null.
         if (item.FLX_ABORTONFAILURE == null)
             item.FLX_ABORTONFAILURE = "-";
         item.FLX_ACTIVE = grd.getFieldAsString("FLX_ACTIVE", i);
         if (item.FLX_ACTIVE == null)
             item.FLX_ACTIVE = "-";
         item.FLX_MSGFAILURE = grd.getFieldAsString("FLX_MSGFAILURE", i);
         item.FLX_COMMENT = grd.getFieldAsString("FLX_COMMENT", i);
         item.FLX_MUSTEXIST = grd.getFieldAsString("FLX_MUSTEXIST", i);
         if (item.FLX_MUSTEXIST == null)
             item.FLX_MUSTEXIST = "-";
         item.FLX_REVERSERETURN = grd.getFieldAsString("FLX_REVERSERETURN", i);
         if (item.FLX_REVERSERETURN == null)
             item.FLX_REVERSERETURN = "-";

         list.add(item);
		}     
         
       return list;
	}
	
	
	 /**
	  * map stays empty until a result is decided. A non-empty map after getReturnValue therefore
	  * means a rule set a verdict, and execution stops there.
	  */
	 public static HashMap<String, Object> ExecuteRules(String sql, String referrer){
			
			HashMap<String, Object> map= new HashMap<String, Object>();
			DBManager db = null;
			SQLParser parser = null;
			ArrayList<R5FLEXSQL> flexSqls = null;
			Boolean isRuleExecutionSuccess = true;
			String rowId = "";
			long nRows;
			
			String flexSql = "";
			Boolean abortOnFailure = false;
			Boolean mustExist = false;
			Boolean reverseReturn = false;

			db = new DBManager();
			parser = ParseSQL(sql);

			            // Deletes run no rules and report success; setReturnValue turns the empty
			            // message into "No data found.".
			            if (parser.command == CommandType.Delete) {
			            	setReturnValue("", map, true);
			            	return map;
			}
			         
			//method to get data from table
			         flexSqls = getFlexSQL(parser.tableName, parser.command);
					//if flex sql has at least one record
					 if (flexSqls.size() > 0)
						 rowId = getRowId(parser.tableName, parser.command, parser.whereClause);
						
					//for connectivity to sql lite using database manager method
					 for (R5FLEXSQL items : flexSqls) {
						 // rowId is fetched once, before the loop and only when rules exist, so
						 // every rule in the run receives the same value.
						 try{
							flexSql = items.FLX_STMT;
							// Only the all-lowercase and all-uppercase spellings of the
							// placeholder are replaced; a mixed-case spelling is passed to the
							// database unchanged.
							flexSql = flexSql.replace(":rowid", rowId);
	                        flexSql = flexSql.replace(":ROWID", rowId);
	                        flexSql = flexSql.trim();
	                        
	                        parser = ParseSQL(flexSql);
	                        
	                        abortOnFailure = GenericUtility.stringToBool(items.FLX_ABORTONFAILURE);
	                        mustExist = GenericUtility.stringToBool(items.FLX_MUSTEXIST);
	                        reverseReturn = GenericUtility.stringToBool(items.FLX_REVERSERETURN);
	                        
	                        // bypassFlex is set before the first non-select rule and stays set for
	                        // the rest of the loop. Any statement that is not a select is run for
	                        // its affected-row count.
	                        if (parser.command != CommandType.Select)
	                        {
	                            //for insert, update and delete
	                        	db.bypassFlex = true;
	                            try
	                            {
	                                nRows = db.executeNonQuery(parser.originalSQL);
	                            }
	                            catch (Exception e)
	                            {
	                                setReturnValue(e.getLocalizedMessage(), map, false);
	                                return map;
	                            }
	                        }
	                        else
	                        	{
	                            //for select
	                             try
	                             {
	                            	 GridData grd = db.getData(parser.originalSQL);
	                            	 // For a select, the count is the number of rows returned, so
	                            	 // both kinds of rule are judged by the same number.
	                            	 nRows = grd.fieldValues.size();
	                             }
	                            catch (Exception e)
	                             {
	                                setReturnValue(e.getLocalizedMessage(), map, false);
	                                return map;
	                            }
	                        }

	                        // A rule fails when it finds no rows, or when FLX_REVERSERETURN is set
	                        // and it finds some. For example, a select returning 0 rows fails
	                        // without the reverse flag and passes with it.
	                        if (nRows == 0)
	                        {
	                            if (!reverseReturn)
	                            {
	                                // A failure only stops the loop when abortOnFailure or
	                                // mustExist is set; otherwise the map stays empty and the next
	                                // rule runs.
	                                map = getReturnValue(null, map, isRuleExecutionSuccess, items, abortOnFailure, mustExist);
	                                if (map.size() >0)
	                                    return map;
	                            }

	                        }
	                        else
	                        {
	                            if (reverseReturn)
	                            {
	                                map = getReturnValue(null, map, isRuleExecutionSuccess, items, abortOnFailure, mustExist);
	                                if (map.size() >0)
	                                    return map;
	                            }

	                        }
	                    }
	                    catch (Exception e)
	                    {
	                        setReturnValue(e.getLocalizedMessage(), map, false);
	                        return map;
	                    }
	                }

	                // Reaching the end means no rule set a verdict. The result is success, with
	                // the "No data found." message that setReturnValue puts in for a null error.
	                setReturnValue(null, map, isRuleExecutionSuccess);
	                return map;
	      }
			         	
	                
	                
	 private static HashMap<String, Object> getReturnValue(String errorMessage,HashMap<String, Object> map, Boolean isRuleExecutionSuccess,R5FLEXSQL items, Boolean abortOnFailure, Boolean mustExist )
	{
		 // abortOnFailure takes precedence over mustExist and reports failure with the rule's
		 // FLX_MSGFAILURE text. mustExist alone reports success with the default message, which
		 // still ends ExecuteRules early.
		 if (abortOnFailure )
         {
             setReturnValue(items.FLX_MSGFAILURE, map, false);
         }
         else if (mustExist)
         {
             setReturnValue(errorMessage, map, true);
         }

         return map;
	}
	
	 //set return value
	 
	 private static void setReturnValue( String errorMessage,HashMap<String, Object> map,Boolean isRuleExecutionSuccess ) 
	{
		 String message = "";
		 // Blank or null messages are replaced with "No data found.", so ERROR_MESSAGE is never
		 // empty in the maps this method fills.
		 if (GenericUtility.isStringBlank(errorMessage))	 
			 message = "No data found.";
		 else
			 message = errorMessage;
		 
		 map.put(IS_RULES_EXECUTED, isRuleExecutionSuccess);
		 map.put(ERROR_MESSAGE, message);
	}
	 
	 private static HashMap<String, Object> getIsValidFlexSQLReturnValue(String errorMessage,Boolean isRuleExecutionSuccess) 
	 {
		 
		 // Unlike setReturnValue, this stores the message as given, so an empty string here means
		 // no error.
		 HashMap<String, Object> ret = new HashMap<String,Object>();		 
		 ret.put(IS_VALID_FLEX_SQL, isRuleExecutionSuccess);
		 ret.put(ERROR_MESSAGE, errorMessage);
		 return ret;
		 
	 }

	/**
	 * Builds the code that follows the largest FLX_CODE starting with "**". A blank maximum gives
	 * "**0001"; otherwise the number is incremented and zero-padded to four digits, so "**0042"
	 * becomes "**0043" and "**0999" becomes "**1000". Values of 10000 or more are written
	 * unpadded, and an empty result yields null.
	 */
	private String generateTempFlexSQLCode()
    {
		DBManager db = null;
		GridData grd = null;
		String maxCode = "";
		String newCode = "";
		String uniqueCode = "";
		int numParts = 0;
		
		db = new DBManager();
		
		        grd = db.getData("SELECT MAX(FLX_CODE) as FLEXCODE FROM R5FLEXSQL where flx_code like '**%'");
		
		               if (grd.fieldValues.size() > 0)
		            {
		            	maxCode = grd.getFieldAsString("FLEXCODE", 0);

		                if (GenericUtility.isStringBlank(maxCode))
		                    newCode = "**0001";
		                else
		                {
		                    // Every "**" pair is removed before parsing, so a remainder that is
		                    // not an integer makes parseInt throw.
		                    numParts = Integer.parseInt(maxCode.replace("**", ""));
		                    numParts++;

		                    if (numParts < 1000)
		                        uniqueCode = (numParts < 100) ? ((numParts < 10) ? "000" + 
		                        		String.valueOf(numParts) : "00" + 
		                        								String.valueOf(numParts)) : "0" +
		                        		String.valueOf(numParts); 
		                    else
		                        uniqueCode = String.valueOf(numParts);

		                    newCode = "**" + uniqueCode;
		                }
		            }
		            else
		             newCode = null;

		            return newCode;

    }
	 
	 // to check if record already exist or not
     private String  validateRecordExists(R5FLEXSQL item)
     {
    	 // Counts rows with the same table, trigger and sequence. The count is read as text and
    	 // parsed as a double before being compared with zero.
    	 DBManager db = new DBManager();
    	 GridData ds;
    	 double Counter;
    	 String   sqlQuery = String.format("select count(*) as Counter from r5flexsql where FLX_TABLE =" + db.sqlSafe(item.FLX_TABLE) + 
    	 		"and FLX_TRIGGER =" + db.sqlSafe(item.FLX_TRIGGER)+ "and FLX_SEQ =" + db.sqlSafe(item.FLX_SEQ));
    	
    	 ds = db.getData(sqlQuery);
    	 if (ds.fieldValues.size() > 0)
    	 {
    		 Counter = Double.parseDouble(ds.getFieldAsString("Counter", 0));
    		 if(Counter == 0)
    		 {
    			 return null;
    		 }
    		 else
    		 {
    			// A duplicate fills the service's error with fault code "0" and returns its fault
    			// text, which runRequest treats as a refusal to insert.
    			error = new ServiceError();
   		        error.setFault(GenericUtility.getString("A Record using this value already exists"));
   		        error.setFaultCode("0");
   		        return error.getFault();
    		 }
    	}
    	 else
    	 {
    		    return null;
    	 }
    		 
     }
     
     /**
      * Looks the row up by the current FLX_SEQ and returns true only when the row exists with
      * DMLTYPE "A"; a missing row or a blank value gives false.
      */
     public Boolean isDmlType(R5FLEXSQL item)
     {
    	 DBManager db = new DBManager();
    	 Boolean isSuccess = false;
    	 String dmlTypeResult = null;
    	   GridData ds;
    	   String   sqlQuery = String.format("select DMLTYPE from R5FLEXSQL where FLX_TABLE =" + db.sqlSafe(item.FLX_TABLE) + 
	    	 		" and FLX_TRIGGER =" + db.sqlSafe(item.FLX_TRIGGER)+ " and FLX_SEQ =" + db.sqlSafe(item.FLX_SEQ));

    	 ds = db.getData(sqlQuery);
    	 if (ds.fieldValues.size() > 0)
    	 {
    	 dmlTypeResult = ds.getFieldAsString("DMLTYPE", 0);
    	 if (!(GenericUtility.isStringBlank(dmlTypeResult)) && (dmlTypeResult.compareTo("A")== 0))
    	 isSuccess = true;
    	 else
    	 isSuccess = false;
    	}
    	 return isSuccess;
     }
     
   //delete flexsql record
     
    private Boolean deleteFlex(R5FLEXSQL item)
    {
    	// Removes the row and its queue entry. Unlike the other writers, this path does not check
    	// rollBackRecord.
    	DBManager db = new DBManager();
 String sql ="Delete from R5FLEXSQL where FLX_TABLE =" + db.sqlSafe(item.FLX_TABLE)+ "and FLX_TRIGGER =" + db.sqlSafe(item.FLX_TRIGGER)+ "and FLX_SEQ =" + db.sqlSafe(item.FLX_SEQ);
 db.executeNonQuery(sql);
 deleteQueue("R5FLEXSQL", getTableKey(item));
 return true ;    	
    }
    
/**
 * Same key format as getTableKey but built from FLX_SEQ_OLD, so entries queued before a sequence
 * change can still be found.
 */
private String getTableKey_Old(R5FLEXSQL item) 
	         {
	             String tableParamAndValue = "FLX_TABLE=" + item.FLX_TABLE;
	             tableParamAndValue = String.format(tableParamAndValue + "^FLX_TRIGGER=%s", item.FLX_TRIGGER);
	             tableParamAndValue = String.format(tableParamAndValue + "^FLX_SEQ=%s", item.FLX_SEQ_OLD);
	             
	             return tableParamAndValue;
	         }
	    //flex SQL table key values
	    private String getTableKey(R5FLEXSQL item) 
	    {
	        // Key format is FLX_TABLE=x^FLX_TRIGGER=y^FLX_SEQ=z. Table T, trigger POST-INSERT and
	        // sequence 10 give FLX_TABLE=T^FLX_TRIGGER=POST-INSERT^FLX_SEQ=10, and null fields
	        // print as null.
	        String tableParamAndValue = "FLX_TABLE=" + item.FLX_TABLE;
	        tableParamAndValue = String.format(tableParamAndValue + "^FLX_TRIGGER=%s", item.FLX_TRIGGER);
	        tableParamAndValue = String.format(tableParamAndValue + "^FLX_SEQ=%s", item.FLX_SEQ);
	      
	        return tableParamAndValue;
	    }
	    
	  //Mark Flex entry as delete    
	    
	    private Boolean markFlexasdelete(R5FLEXSQL item)
	    {
	    	// Soft delete: the row stays in the table with DMLTYPE 'D' and is queued as a delete
	    	// unless rollBackRecord is set.
	    	DBManager db = new DBManager();
	    	String sql ="update R5FLEXSQL set DMLTYPE = 'D' where FLX_TABLE = " + db.sqlSafe(item.FLX_TABLE)+ 
	    			" AND FLX_TRIGGER = " + db.sqlSafe(item.FLX_TRIGGER)  + " AND FLX_SEQ = " + db.sqlSafe(item.FLX_SEQ);
	    	db.executeNonQuery(sql);
	    	if (!rollBackRecord)
	    		updateQueue("R5FLEXSQL", getTableKey(item), DMLType.DMLTypeDelete, getParamKey(item));
	    	return true ;    	
	    }
	    
	    /**
	     * Produces the same text as getTableKey for the same model.
	     */
	    private String getParamKey(R5FLEXSQL item) 
	    {
	        String tableParamAndValue = String.format("FLX_TABLE=%s", item.FLX_TABLE);
	        tableParamAndValue = String.format(tableParamAndValue + "^FLX_TRIGGER=%s", item.FLX_TRIGGER);
	        tableParamAndValue = String.format(tableParamAndValue + "^FLX_SEQ=%s", item.FLX_SEQ);
	        
	        return tableParamAndValue;
	    }

		/**
		 * Both key overrides cast the model to R5FLEXSQL, so any other model type throws
		 * ClassCastException.
		 */
		@Override
		public String getParamAndValuesKey(Object model) {
			R5FLEXSQL item = (R5FLEXSQL)model;
			return getParamKey(item);
		}

		@Override
		public String getTableParamAndValuesKey(Object model) {
			R5FLEXSQL item = (R5FLEXSQL)model;
			return getTableKey(item);
		}
		
		/**
		 * Sends only the three key fields, which are the same fields getFlexSQLModel reads to find
		 * a row.
		 */
		@Override
		public QueryParameters getWebQueryParameters(Object model){
			
			R5FLEXSQL item = (R5FLEXSQL)model;
			QueryParameters parameters = new QueryParameters();
			
			parameters.addField("FLX_TABLE", item.FLX_TABLE);
			parameters.addField("FLX_TRIGGER", item.FLX_TRIGGER);
			parameters.addField("FLX_SEQ", item.FLX_SEQ);
			
			return parameters;
		}
}
