/*
 * Lists and deletes queued transactions in the local database. getTransErrors returns R5QUEUE rows
 * joined with any R5ERRORLOG entry, and a transaction is removed either by queue id or by matching
 * parameters, table key and table name. The delete paths double single quotes in the values they
 * put into SQL text.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5CONFIGSETTINGS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

public class TrnscLogController extends EAMBaseController {
	
	/**
	 * Set only by setModel and returned by getRecordData.
	 */
	public R5CONFIGSETTINGS mRecordValue;
	
	public RecordData getRecordData(){
		return mRecordValue;
	}
	 
	public GridData getTransErrors(){
		
		GridData gdData = new GridData();
		DBManager dbm = new DBManager();
		
		// The left outer join keeps queue rows that have no logged error, whose ERL_DESCRIPTION is
		// then null; R5MAPSCONSENT entries are never listed.
		String sql = "SELECT QUE_PARAMETERS, QUE_TABLENAME, ERL_DESCRIPTION, QUE_ID, QUE_DMLFLAG, QUE_TABLEKEY  FROM R5QUEUE LEFT OUTER JOIN R5ERRORLOG ON R5QUEUE.QUE_ID = R5ERRORLOG.ERL_QUEUEID WHERE QUE_TABLENAME NOT IN('R5MAPSCONSENT')";
	    GridData resultData =  dbm.getData(sql);  
	   
	   // An empty result is replaced by a new GridData, so callers always get a grid back.
	   if(resultData.fieldValues.size() > 0)  
       	{
	    	return resultData;
       	}  
	    
	    return gdData;  
	     
	}
		
	public void setModel(GridData gdData, int modelIndex){
		// Both arguments are ignored; a new empty R5CONFIGSETTINGS replaces the session's
		// settings.
		mRecordValue = new R5CONFIGSETTINGS();
		Utility.getSession().setR5ConfigSettings(mRecordValue);  
	}
	
	public String getDMLTypeForModel(String inModelName, String inWhereCondtion)
	{
		String strDML = "";
    	// Any exception, or a query with no rows, returns the empty string; only the first row's
    	// DMLTYPE is read.
    	try
    	{
    		String strTableName = GenericUtility.getTableNameForModel(inModelName);
    		String strQuery = "SELECT DMLTYPE FROM " + strTableName + " WHERE " + GenericUtility.buildWhereCondition(inWhereCondtion);
    		DBManager db = new DBManager();
    		GridData gd = db.getData(strQuery); 
    		if(gd.fieldValues.size() > 0)
    		{    			
    			strDML = gd.getFieldAsString("DMLTYPE", 0);
    		}
    	}
    	catch(Exception ex)
    	{

    	}
    	
    	return strDML;
	}
	
	public boolean deleteTransactionForQueueID(String queueID)
	{
		
		//Delete from Local DB
		 DBManager db = new DBManager();
		 String safeQueueID = queueID == null ? null : queueID.replace("'", "''");
		 // Error-log rows are deleted first, then the queue row; the method returns true whatever
		 // the statements do.
		 String strQuery = "DELETE FROM R5ERRORLOG WHERE ERL_QUEUEID = '" + safeQueueID + "'";
		 db.executeNonQuery(strQuery);
		 
		 strQuery = "DELETE FROM R5QUEUE WHERE QUE_ID = '" + safeQueueID + "'";
		 db.executeNonQuery(strQuery);
		 
		return true;
	}
	
	public boolean deleteTransactionForTableName(String fisTableName, String inParameter, String inTableKey)
	{
		//Delete from Local DB 
		boolean isDeleteSuccess = true;
		String safeParameter = inParameter == null ? null : inParameter.replace("'", "''");
		String safeTableKey = inTableKey == null ? null : inTableKey.replace("'", "''");
		String strQuery = "SELECT QUE_ID, QUE_TABLENAME FROM R5QUEUE WHERE QUE_PARAMETERS = '" + safeParameter + "'" + " AND QUE_TABLEKEY = '" + safeTableKey + "'";
		DBManager db = new DBManager();
		GridData queueTable = db.getData(strQuery);
		
		// Several queue rows can share parameters and key, and only those whose model maps to
		// fisTableName are deleted. Since deleteTransactionForQueueID always returns true, every
		// match is removed.
		for(int index = 0 ; index < queueTable.fieldValues.size(); index++)
		{
			String queueID = queueTable.getFieldAsString("QUE_ID", index);
			// The queue holds model names; the caller passes the table name of the model.
			if(queueID!= null && GenericUtility.isStringEqual(fisTableName, GenericUtility.getTableNameForModel(queueTable.getFieldAsString("QUE_TABLENAME", index))))
			{
				isDeleteSuccess = deleteTransactionForQueueID(queueID);
				
				if(!isDeleteSuccess)
				{
					break;
				}
			}
		}
		 
		return isDeleteSuccess;
	}
}
