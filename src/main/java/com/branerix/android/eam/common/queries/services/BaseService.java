package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.struct.GridData;

import java.util.ArrayList;

/**
 * Base of the disconnected-mode services: each one answers the Query requests of its model against
 * the user database, and every change it makes is recorded in R5QUEUE for DataUpload to send.
 */
public abstract class BaseService {

	/**
	 * Set by a service when a request fails or needs a confirmation; LocalService reports it.
	 */
	public ServiceError error = null;

	/**
	 * True while a saved record is written back (DataRollBackService); services then neither queue
	 * the change nor mark it as a local modification.
	 */
	public Boolean rollBackRecord = false;

	public abstract ArrayList<Object> runRequest(QueryArgs args);

	/**
	 * The key as the server request fields, "FIELD=value^FIELD=value"; stored in QUE_PARAMETERS.
	 */
	public abstract String getParamAndValuesKey(Object record);

	/**
	 * The key as the local table's columns, "COLUMN=value^COLUMN=value"; stored in QUE_TABLEKEY.
	 */
	public abstract String getTableParamAndValuesKey(Object record);

	public abstract QueryParameters getWebQueryParameters(Object record);

	/**
	 * Queues one change for upload. A record already waiting as an add (or a delete) is not queued a
	 * second time for the same operation; its parameters are refreshed instead. Every modification
	 * is its own transaction, sent in QUE_ID order. The snapshot that DataRollBackService took
	 * before the change is tied to the queue row, so the transaction log can roll it back.
	 */
	public boolean updateQueue(String tableName, String key, DMLType dmlType, String paramKey) {
		String flag = "M";
		if (dmlType == DMLType.DMLTypeAdd)
			flag = "A";
		else if (dmlType == DMLType.DMLTypeDelete)
			flag = "D";

		DBManager dbManager = new DBManager();
		dbManager.bypassAudit = true;
		String queueId = null;
		if (!flag.equals("M")) {
			GridData pending = dbManager.getData("SELECT QUE_ID FROM R5QUEUE WHERE QUE_TABLENAME = ? AND QUE_TABLEKEY = ? AND QUE_DMLFLAG = ?",
					new String[]{tableName, key, flag}, 0, 0);
			if (pending.fieldValues.size() > 0)
				queueId = pending.getFieldAsString("QUE_ID", 0);
		}
		if (queueId != null) {
			dbManager.executeNonQuery("UPDATE R5QUEUE SET QUE_PARAMETERS = ?, QUE_SKIPFLAG = 'N' WHERE QUE_ID = ?",
					new Object[]{paramKey, queueId});
		}
		else {
			dbManager.executeNonQuery("INSERT INTO R5QUEUE (QUE_TABLENAME, QUE_TABLEKEY, QUE_DMLFLAG, QUE_PARAMETERS, QUE_SKIPFLAG) VALUES (?, ?, ?, ?, 'N')",
					new Object[]{tableName, key, flag, paramKey});
			queueId = dbManager.queryScalar("SELECT MAX(QUE_ID) FROM R5QUEUE");
		}
		if (queueId == null)
			return false;
		dbManager.executeNonQuery("UPDATE R5ROLLBACKDATA SET RBK_QUEID = ? WHERE RBK_QUEID IS NULL", new Object[]{queueId});
		return true;
	}

	/**
	 * Drops the queued changes of a record, with their rollback snapshots.
	 */
	public void deleteQueue(String tableName, String key) {
		DBManager dbManager = new DBManager();
		dbManager.bypassAudit = true;
		Object[] args = new Object[]{tableName, key};
		dbManager.executeNonQuery("DELETE FROM R5ROLLBACKDATA WHERE RBK_QUEID IN (SELECT QUE_ID FROM R5QUEUE WHERE QUE_TABLENAME = ? AND QUE_TABLEKEY = ?)", args);
		dbManager.executeNonQuery("DELETE FROM R5QUEUE WHERE QUE_TABLENAME = ? AND QUE_TABLEKEY = ?", args);
	}

	/**
	 * As deleteQueue, and also the upload errors recorded for the record.
	 */
	public void deleteQueueandErrorLog(String tableName, String key) {
		DBManager dbManager = new DBManager();
		dbManager.bypassAudit = true;
		dbManager.executeNonQuery("DELETE FROM R5ERRORLOG WHERE ERL_TABLENAME = ? AND ERL_TABLEKEY = ?", new Object[]{tableName, key});
		deleteQueue(tableName, key);
	}

	public void setError(String message) {
		error = new ServiceError(message);
	}
}
