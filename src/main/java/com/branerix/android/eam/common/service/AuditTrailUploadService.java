/*
 * Uploads locally stored audit trail rows to the server one record at a time. It sends R5AudValues
 * rows first, oldest AVA_CHANGED first, and then R5DETAILAUDIT comments, oldest DTA_DATE first.
 * One shared instance keeps the record in flight, a count of unanswered records and an in-progress
 * flag. Each upload hands a record to a Query whose delegate is this object. QueryOnComplete then
 * deletes the local row and reads the next one, so the chain advances one response at a time. When
 * no value rows remain the comment phase begins, and when no comments remain the flag is cleared.
 */
package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5AUDVALUES;
import com.branerix.android.eam.common.model.R5DETAILAUDIT;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

public class AuditTrailUploadService implements QueryEventHandler 
{
	private static AuditTrailUploadService 	mInstance;
	/**
	 * Records handed to the query and not yet answered; the upload methods start a record only
	 * when this is 0, so at most one is out at a time.
	 */
	private static int 						mNumberOfRecordsLeft;
	/**
	 * Keeps startAuditTrailUploadProcess from starting a second chain while one is running.
	 */
	private static boolean					mUploadInProgress;
	private Query							mWebQuery;
	private R5AUDVALUES						mAuditTrailValueRecord;
	private R5DETAILAUDIT					mAuditTrailCommentRecord;
	/**
	 * Local rowid of the value row last read by getAuditTrailValueRecord, used by
	 * deleteAuditTrailValue; comment rows keep no such id.
	 */
	private long							mAuditTrailValueRowId;
	
	private AuditTrailUploadService() {}
	
	/**
	 * Creates the instance on first use; the static counter and flag are reset only at that
	 * moment.
	 */
	public static AuditTrailUploadService getInstance() 
	{
		if(mInstance==null)
		{
			mInstance = new AuditTrailUploadService();
			mNumberOfRecordsLeft=0;
			mUploadInProgress = false;
		}
		return mInstance;
	}
	
	/**
	 * Does nothing while a chain is running, so repeated calls cannot send the same record twice.
	 */
	public void startAuditTrailUploadProcess()
	{
		if(!mUploadInProgress)
		{
			//The Upload process always starts with the Audit Trail Values.
			uploadAuditValues();
		}
	}
	
	/**
	 * Sends the oldest value row, or moves on to comments once the value table is empty.
	 */
	private void uploadAuditValues()
	{
		if(mNumberOfRecordsLeft ==0)
		{
			mAuditTrailValueRecord = getAuditTrailValueRecord();
			if(mAuditTrailValueRecord==null)
			{
				// Cleared here because uploadAuditComments sets it again if a comment exists.
				mUploadInProgress = false;
				uploadAuditComments();
			}
			else
			{
				if(mWebQuery == null)
				{
					mWebQuery = new Query();
				}
				// Set on every send because the same Query is reused for each record.
				mWebQuery.connectionMode = ConnectionMode.ConnectedMode;
				mWebQuery.delegate =  this;
	
				// Raised before addModel so the response handler's decrement brings it back to 0,
				// which lets the next send pass its guard.
				mNumberOfRecordsLeft++;
				mUploadInProgress = true;
				mWebQuery.addModel(mAuditTrailValueRecord);
				
			}
		}
	}
	
	/**
	 * Last phase of the chain: when no comment row is left, the flag is cleared and uploading
	 * stops.
	 */
	private void uploadAuditComments()
	{
		if(mNumberOfRecordsLeft ==0)
		{
			mAuditTrailCommentRecord = getAuditTrailCommentRecord();
			if(mAuditTrailCommentRecord==null)
			{
				mUploadInProgress = false;
			}
			else
			{
				if(mWebQuery == null)
				{
					mWebQuery = new Query();
				}
				mWebQuery.connectionMode = ConnectionMode.ConnectedMode;
				mWebQuery.delegate =  this;
	
				mNumberOfRecordsLeft++;
				mUploadInProgress = true;
				mWebQuery.addModel(mAuditTrailCommentRecord);
				
			}
		}
	}
	
	/**
	 * Reads the whole table but maps only row 0, the oldest change; returns null when getData
	 * gives null or no rows, and stores that row's rowid in mAuditTrailValueRowId as a side
	 * effect.
	 */
	private R5AUDVALUES getAuditTrailValueRecord()
	{
		R5AUDVALUES mAuditValueRecord = null;
		String query = "SELECT rowid AS AVA_LOCALROWID, * FROM R5AudValues ORDER BY AVA_CHANGED";
		GridData mAuditValueGridData = (new DBManager()).getData(query);
		if(mAuditValueGridData!=null && mAuditValueGridData.fieldValues.size()>0)
		{
			mAuditValueRecord = new R5AUDVALUES();
			mAuditTrailValueRowId = mAuditValueGridData.getFieldAsNumber("AVA_LOCALROWID",0).longValue();
			mAuditValueRecord.AVA_ATTRIBUTE = mAuditValueGridData.getFieldAsNumber("AVA_ATTRIBUTE",0).intValue();
			mAuditValueRecord.AVA_CHANGED = mAuditValueGridData.getFieldAsDate("AVA_CHANGED",0);
			mAuditValueRecord.AVA_TABLE = mAuditValueGridData.getFieldAsString("AVA_TABLE",0);
			mAuditValueRecord.AVA_PRIMARYID = mAuditValueGridData.getFieldAsString("AVA_PRIMARYID",0);
			mAuditValueRecord.AVA_SECONDARYID = mAuditValueGridData.getFieldAsString("AVA_SECONDARYID",0);
			mAuditValueRecord.AVA_FROM= mAuditValueGridData.getFieldAsString("AVA_FROM",0);
			mAuditValueRecord.AVA_TO= mAuditValueGridData.getFieldAsString("AVA_TO",0);
			mAuditValueRecord.AVA_MODIFIEDBY =  mAuditValueGridData.getFieldAsString("AVA_MODIFIEDBY",0);
			mAuditValueRecord.AVA_FUNCTION =  mAuditValueGridData.getFieldAsString("AVA_FUNCTION",0);
			mAuditValueRecord.AVA_UPDATED =  mAuditValueGridData.getFieldAsString("AVA_UPDATED",0);
			mAuditValueRecord.AVA_INSERTED =  mAuditValueGridData.getFieldAsString("AVA_INSERTED",0);
			mAuditValueRecord.AVA_DELETED =  mAuditValueGridData.getFieldAsString("AVA_DELETED",0);
			mAuditValueRecord.AVA_SCODE =  mAuditValueGridData.getFieldAsString("AVA_SCODE",0);
			mAuditValueRecord.AVA_USERTAG = mAuditValueGridData.getFieldAsNumber("AVA_USERTAG",0).intValue();
			mAuditValueRecord.AVA_SKIPFLAG =  mAuditValueGridData.getFieldAsString("AVA_SKIPFLAG",0);
			mAuditValueRecord.AVA_PARENTROWID = mAuditValueGridData.getFieldAsNumber("AVA_PARENTROWID",0).intValue();
		}
		return mAuditValueRecord;
	}

	/**
	 * Maps only row 0, the oldest DTA_DATE; null when there is nothing left to send.
	 */
	private R5DETAILAUDIT getAuditTrailCommentRecord()
	{
		R5DETAILAUDIT mcommentRecord = null;
		String query = "SELECT * FROM R5DETAILAUDIT ORDER BY DTA_DATE";
		GridData mDetailAuditGridData = (new DBManager()).getData(query);
		
		if(mDetailAuditGridData!=null && mDetailAuditGridData.fieldValues.size()>0)
		{
			mcommentRecord = new R5DETAILAUDIT();
			
			mcommentRecord.DTA_ENTITY=mDetailAuditGridData.getFieldAsString("DTA_ENTITY",0);
			mcommentRecord.DTA_RENTITY=mDetailAuditGridData.getFieldAsString("DTA_RENTITY",0);
			mcommentRecord.DTA_TYPE=mDetailAuditGridData.getFieldAsString("DTA_TYPE",0);
			mcommentRecord.DTA_CODE=mDetailAuditGridData.getFieldAsString("DTA_CODE",0);
			mcommentRecord.DTA_LANG=mDetailAuditGridData.getFieldAsString("DTA_LANG",0);
			mcommentRecord.DTA_LINE=mDetailAuditGridData.getFieldAsNumber("DTA_LINE",0).intValue();
			mcommentRecord.DTA_PRINT=mDetailAuditGridData.getFieldAsString("DTA_PRINT",0);
			mcommentRecord.DTA_UPDATED=mDetailAuditGridData.getFieldAsDate("DTA_UPDATED",0);
			mcommentRecord.DTA_UPDUSER=mDetailAuditGridData.getFieldAsString("DTA_UPDUSER",0);
			mcommentRecord.DTA_DELETED = mDetailAuditGridData.getFieldAsDate("DTA_DELETED",0);
			mcommentRecord.DTA_DELUSER=mDetailAuditGridData.getFieldAsString("DTA_DELUSER",0);
			mcommentRecord.DTA_DATE=mDetailAuditGridData.getFieldAsDate("DTA_DATE",0);
			mcommentRecord.DTA_TEXT=mDetailAuditGridData.getFieldAsString("DTA_TEXT",0);
			mcommentRecord.DTA_USERTAG=mDetailAuditGridData.getFieldAsNumber("DTA_USERTAG",0).intValue();
			mcommentRecord.DTA_SKIPFLAG=mDetailAuditGridData.getFieldAsString("DTA_SKIPFLAG",0);
			mcommentRecord.DTA_PARENTROWID=mDetailAuditGridData.getFieldAsNumber("DTA_PARENTROWID",0).intValue();
		}
		
		return mcommentRecord;
	}

	/**
	 * Returns true when the delete ran without an exception, and false after logging it otherwise.
	 */
	private Boolean deleteAuditTrailValue(R5AUDVALUES mAuditTrailValueRecord)
	{
		DBManager mDBManager = new DBManager();
		// The row is matched on attribute, table, parent row id and the local row id read with
		// it, so only the row that was uploaded is deleted.
		String mSqlStatement = GenericUtility.Format("Delete From R5AUDVALUES Where AVA_ATTRIBUTE  = %i AND AVA_TABLE = %@ AND AVA_PARENTROWID = %ld AND rowid = ?", mAuditTrailValueRecord.AVA_ATTRIBUTE, mDBManager.sqlSafe(mAuditTrailValueRecord.AVA_TABLE), (long)mAuditTrailValueRecord.AVA_PARENTROWID);
		Boolean mSQLExecuteStatus = false;
		try 
		{
			 // The rowid is bound as a parameter and comes from the most recent read, which is the
			 // record just sent.
			 mDBManager.executeNonQuery(mSqlStatement, new Object[] { mAuditTrailValueRowId });
			 mSQLExecuteStatus = true;
		}
		catch (Exception e) 
		{
			 mSQLExecuteStatus = false;
			 Logger.printStackTrace(e);
		}
		 
		return mSQLExecuteStatus;
	}

	/**
	 * Deletes every row that shares the sent record's entity, rentity, type, code, line and parent
	 * row id; text values pass through sqlSafe before they are formatted into the statement.
	 */
	private Boolean deleteAuditTrailComment(R5DETAILAUDIT mAuditTrailCommentRecord)
	{
		Boolean mSQLExecuteStatus = false;
		DBManager mDBManager = new DBManager();
		String mSqlStatement =  GenericUtility.Format("Delete From R5DETAILAUDIT Where DTA_ENTITY = %@ AND DTA_RENTITY = %@ AND DTA_TYPE = %@ AND DTA_CODE = %@ AND DTA_LINE = %i AND DTA_PARENTROWID = %ld",
				    mDBManager.sqlSafe(mAuditTrailCommentRecord.DTA_ENTITY),mDBManager.sqlSafe(mAuditTrailCommentRecord.DTA_RENTITY),mDBManager.sqlSafe(mAuditTrailCommentRecord.DTA_TYPE) ,mDBManager.sqlSafe(mAuditTrailCommentRecord.DTA_CODE),mAuditTrailCommentRecord.DTA_LINE,(long)mAuditTrailCommentRecord.DTA_PARENTROWID);
		
		try 
		{
			 mDBManager.executeNonQuery(mSqlStatement);
			 mSQLExecuteStatus = true;
		}
		catch (Exception e) 
		{
			 mSQLExecuteStatus = false;
			 Logger.printStackTrace(e);
		}
		
		return mSQLExecuteStatus;
	}
	
	/**
	 * Handles the reply for the record in flight; entityName decides whether the value chain or
	 * the comment chain continues.
	 */
	@Override
	public void QueryOnComplete(QueryResponse response) 
	{
		R5AUDVALUES mValuesToDelete;
		R5DETAILAUDIT mCommentToDelete;
		if(response.responseType == QueryResponseType.QueryResponseTypeSuccess)
		{
			if(response.requestType == QueryRequestType.QueryRequestTypeAdd)
			{
				// Back to 0 here, so the next upload call passes its guard.
				mNumberOfRecordsLeft--;
				if(response.entityName.equals("R5AUDVALUES"))
				{
					mValuesToDelete = this.mAuditTrailValueRecord;
					if(mValuesToDelete!=null)
					{
						deleteAuditTrailValue(mValuesToDelete);
					}
					// Either sends the next value row or, when none is left, starts on comments.
					uploadAuditValues();
				}
				else if(response.entityName.equals("R5DETAILAUDIT"))
				{
					mCommentToDelete = this.mAuditTrailCommentRecord;
					if(mCommentToDelete != null)
					{
						deleteAuditTrailComment(mCommentToDelete);
					}
					uploadAuditComments();
				}
			}
		}
		else if(response.responseType == QueryResponseType.QueryResponseTypeConfirm)
		{
			// A duplicate-value reply is treated like success: the record is already on the
			// server, so the local copy is removed and the chain goes on.
			if(response.requestType == QueryRequestType.QueryRequestTypeAdd && (response.fault.equals(GenericUtility.getString("A Record using this value already exists"))))
			{
				mNumberOfRecordsLeft--;
				if(response.entityName.equals("R5AUDVALUES"))
				{
					mValuesToDelete = this.mAuditTrailValueRecord;
					if(mValuesToDelete!=null)
					{
						deleteAuditTrailValue(mValuesToDelete);
					}
					uploadAuditValues();
				}
				else if(response.entityName.equals("R5DETAILAUDIT"))
				{
					mCommentToDelete = this.mAuditTrailCommentRecord;
					if(mCommentToDelete != null)
					{
						deleteAuditTrailComment(mCommentToDelete);
					}
					uploadAuditComments();
				}
			}
			else
			{
				if(response.entityName.equals("R5AUDVALUES"))
				{
					mValuesToDelete = this.mAuditTrailValueRecord;
					if(mValuesToDelete!=null)
					{
						deleteAuditTrailValue(mValuesToDelete);
					}
				}
				else if(response.entityName.equals("R5DETAILAUDIT"))
				{
					mCommentToDelete = this.mAuditTrailCommentRecord;
					if(mCommentToDelete != null)
					{
						deleteAuditTrailComment(mCommentToDelete);
					}
				}
				mNumberOfRecordsLeft=0;
				mUploadInProgress = false;
			}
		}
		else if(response.responseType == QueryResponseType.QueryResponseTypeFailure)
		{
			// Decremented before the fault is checked, so the count returns to 0 in both branches
			// below; for example, 1 becomes 0 on a failure.
			mNumberOfRecordsLeft--;
			
			if(response.requestType == QueryRequestType.QueryRequestTypeAdd && (response.fault.equals(GenericUtility.getString("A Record using this value already exists"))))
			{
				if(response.entityName.equals("R5AUDVALUES"))
				{
					mValuesToDelete = this.mAuditTrailValueRecord;
					if(mValuesToDelete!=null)
					{
						deleteAuditTrailValue(mValuesToDelete);
					}
					uploadAuditValues();
				}
				else if(response.entityName.equals("R5DETAILAUDIT"))
				{
					mCommentToDelete = this.mAuditTrailCommentRecord;
					if(mCommentToDelete != null)
					{
						deleteAuditTrailComment(mCommentToDelete);
					}
					uploadAuditComments();
				}
			}
			else
			{
				mUploadInProgress = false;
			}
		}

	}
}
