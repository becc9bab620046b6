/*
 * Saves a serialized copy of a record into R5ROLLBACKDATA before the record changes, and later
 * writes that copy back through the record's own service. runBackUpForService reads the current
 * row with a GetModel request on the given BaseService, serializes it, and stores it with the
 * service's table key and parameter key. rollbackObject finds the copy by model name and both keys
 * and replays it as a Sync request with rollBackRecord set. It deletes the copy once the sync
 * returns a result. Both methods catch Exception and only print the stack trace.
 */
package com.branerix.android.eam.common.queries.services;

import android.util.Log;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;

/// Service providing access to the R5ROLLBACKDATA table, through the Query interface
public class DataRollBackService {

    private DBManager mDBQuery;

    public  DataRollBackService()
    {
        this.mDBQuery = new DBManager();
        this.mDBQuery.bypassAudit = true;
    }

    /**
     * R5EVENTS rows are looked up by EVT_CODE and copied whatever their DMLTYPE. The checklist
     * perform and review models are copied without a DMLTYPE check. Rows of other tables are
     * copied only when the row exists with a DMLTYPE other than "A".
     */
    public void runBackUpForService(BaseService service, RecordData data)
    {
        try {
            String modelName = data.getClass().getSimpleName();
            String tableName = GenericUtility.getTableNameForModel(modelName);
            String tableKey = service.getTableParamAndValuesKey(data);
            String keyValue = service.getParamAndValuesKey(data);
            String condition = "";
            this.mDBQuery.bypassAudit = true;
            if (tableName.equals("R5EVENTS")) {
                R5EVENTS event = (R5EVENTS) data;
                condition = "SELECT DMLTYPE FROM R5EVENTS WHERE EVT_CODE = " + this.mDBQuery.sqlSafe(event.EVT_CODE);
            }
            else if(modelName.equals("R5CHECKLISTPERFORM") || modelName.equals("R5CHECKLISTREVIEW"))
            {
                QueryArgs request = new QueryArgs();
                request.requestType = QueryRequestType.QueryRequestTypeGetModel;
                request.requestName = modelName;
                    request.parameters = service.getWebQueryParameters(data);
                ArrayList<Object> response = service.runRequest(request);
                if (response.size() > 0)
                {
                data = (RecordData) response.get(0); // assuming there will be just one record
                byte[] backupData = null;
                        // Backups not yet linked to a queue entry (RBK_QUEID null) are discarded
                        // first, so the insert below replaces them.
                        this.mDBQuery.executeNonQuery("DELETE FROM R5ROLLBACKDATA WHERE RBK_QUEID IS NULL");
                try {
                    // A serialization failure is printed and leaves backupData null, so nothing is
                    // stored.
                    backupData = GenericUtility.serializeObjectForRollback(data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (backupData != null) {
                    Object[] args = new Object[]{tableName, modelName, keyValue, tableKey, backupData};
                    this.mDBQuery.executeNonQuery("INSERT INTO R5ROLLBACKDATA (RBK_TABLENAME, RBK_MODELNAME, RBK_PARAMETERS, RBK_TABLEKEY, RBK_DATA) values (?, ?, ?, ?, ?)", args);
                }
            }
                return;
            }
            else if (!GenericUtility.isStringBlank(tableName)) {
                // The WHERE clause is built by buildWhereCondition from the service's
                // caret-separated table key.
                String query = GenericUtility.buildWhereCondition(tableKey);
                condition = "SELECT DMLTYPE FROM " + tableName + " WHERE " + query;
            }

                GridData result = this.mDBQuery.getData(condition);
                if (result.fieldValues.size() > 0) {
                    String dmlType = result.getFieldAsString("DMLTYPE", 0);
                    // For tables other than R5EVENTS, a row flagged "A" gets no backup; for
                    // example, a comment flagged "A" is skipped while one flagged "M" is copied.
                    if (!dmlType.equals("A") || tableName.equals("R5EVENTS")) {
                        QueryArgs request = new QueryArgs();
                        request.requestType = QueryRequestType.QueryRequestTypeGetModel;
                        request.requestName = modelName;
                        request.parameters = service.getWebQueryParameters(data);
                        ArrayList<Object> response = service.runRequest(request);
                        if (response.size() > 0) {
                            // Unlinked backups are cleared here as well, before the new copy is
                            // serialized.
                            this.mDBQuery.executeNonQuery("DELETE FROM R5ROLLBACKDATA WHERE RBK_QUEID IS NULL");
                            data = (RecordData) response.get(0); // assuming there will be just one record
                            byte[] backupData = null;
                            try {
                                backupData = GenericUtility.serializeObjectForRollback(data);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            if (backupData != null) {
                                Object[] args = new Object[]{tableName, modelName, keyValue, tableKey, backupData};
                                this.mDBQuery.executeNonQuery("INSERT INTO R5ROLLBACKDATA (RBK_TABLENAME, RBK_MODELNAME, RBK_PARAMETERS, RBK_TABLEKEY, RBK_DATA) values (?, ?, ?, ?, ?)", args);
                            }
                        }
                    }
                }

        }catch (Exception execption)
        {
            execption.printStackTrace();
        }
    }

    /**
     * Restores the backup that matches the model's class name, parameter key and table key.
     * Returns a one-element list with the restored record after a successful sync. Returns null
     * when no backup exists, when the sync returns null, or when an exception is caught.
     */
    public ArrayList<Object> rollbackObject(RecordData data, BaseService service)
    {
        try {
            String modelName = data.getClass().getSimpleName();
            String keyValue = service.getParamAndValuesKey(data);
            String tableKey = service.getTableParamAndValuesKey(data);
            this.mDBQuery.bypassAudit = true;
            String query = "SELECT RBK_DATA FROM R5ROLLBACKDATA WHERE RBK_MODELNAME = " + this.mDBQuery.sqlSafe(modelName) + " AND RBK_PARAMETERS = " + this.mDBQuery.sqlSafe(keyValue) + " AND RBK_TABLEKEY = " + this.mDBQuery.sqlSafe(tableKey);
            GridData result = this.mDBQuery.getData(query);
            if(result.fieldValues.size()>0) {
                byte[] fieldData = result.getFieldAsBlob("RBK_DATA", 0);
                RecordData backupData = GenericUtility.getObjectFromBytes(fieldData);
                if (backupData != null) {
                    // With rollBackRecord set, the service writes the record without queuing it;
                    // for CommentsService the row is flagged "N" unless it is still "A". The flag
                    // stays set on the service after this call.
                    service.rollBackRecord = true;
                    QueryArgs syncArgs = new QueryArgs();
                    syncArgs.requestType = QueryRequestType.QueryRequestTypeSync;
                    syncArgs.requestName = modelName;
                    syncArgs.model = backupData;
                    syncArgs.parameters = service.getWebQueryParameters(backupData);
                    ArrayList<Object> syncResponse = service.runRequest(syncArgs);
                    // The backup row is deleted only after a non-null sync response, so a failed
                    // restore leaves it in place for a later call.
                    if (syncResponse != null) {
                        String delQuery = "DELETE FROM R5ROLLBACKDATA WHERE RBK_MODELNAME = " + this.mDBQuery.sqlSafe(modelName) + " AND RBK_PARAMETERS = " + this.mDBQuery.sqlSafe(keyValue) + " AND RBK_TABLEKEY = " + this.mDBQuery.sqlSafe(tableKey);
                        this.mDBQuery.executeNonQuery(delQuery);
                        ArrayList<Object> list = new ArrayList<Object>();
                        list.add(backupData);
                        return list;
                    }
                }
            }else{
                Log.w("", "Archive is not found");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }



        return null;
    }
}
