/*
 * Uploads locally stored location records to the server one at a time, oldest first, through a
 * singleton that is its own query delegate. startLBSDataUploadProcess reads an app setting chosen
 * by connection mode and, unless a chain is already running or the setting is "0", calls
 * uploadRecord. uploadRecord sends the oldest eligible R5LBSDATA row as a connected-mode add
 * request. On a successful add, QueryOnComplete deletes that row locally and calls uploadRecord
 * again, so the chain runs until no eligible row is left, a local delete fails or a fault response
 * arrives. The static count and flag carry the chain's state between these calls.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.text.SimpleDateFormat;

public class LBSDataUploadService implements QueryEventHandler {

    /**
     * Record sent by the pending add request, kept so QueryOnComplete can delete the same local
     * row once the server accepts it.
     */
    private R5LBSDATA _currentRecord;
    /**
     * Add requests sent but not yet answered; uploadRecord sends only while this is zero, so at
     * most one upload is outstanding.
     */
    private static int _numberOfRecordsLeft;
    /**
     * True while an upload chain is running; startLBSDataUploadProcess ignores calls while it is
     * set.
     */
    private static boolean _uploadInProgress;

    private static LBSDataUploadService mSharedInstance;
    
    private LBSDataUploadService() {
    }

    /***********************************************************************
     * @Name - sharedInstance
     * @Description - returns the shared instance of the LBS data upload service
     ***********************************************************************/
    public static LBSDataUploadService sharedInstance() {
        // The first call creates the instance and resets the static counter and flag; later calls
        // return that same instance.
        if (mSharedInstance == null) {
            mSharedInstance = new LBSDataUploadService();
            _numberOfRecordsLeft = 0;
            _uploadInProgress = false;
        }

        return mSharedInstance;
    }

    public void startLBSDataUploadProcess()
    {
    	if (!_uploadInProgress)
    	{
        	String noOfRecordsString = "";

        	// The setting key depends on the mode: SYNSTDISC when disconnected, SYNSTCONN
        	// otherwise.
        	if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
        		noOfRecordsString = GenericUtility.getAppSetting("SYNSTDISC");
        	} else {
        		noOfRecordsString = GenericUtility.getAppSetting("SYNSTCONN");
        	}
        	
        	// Only the exact value "0" disables uploading; any other value starts it, and the
        	// number itself is not used as a count.
        	if (!"0".equalsIgnoreCase(noOfRecordsString))
                uploadRecord();
        }
    }
    
    private void uploadRecord()
    {
    	// Nothing is sent while an earlier add is still unanswered.
    	if (_numberOfRecordsLeft == 0)
    	{
    		_currentRecord = getLocalUserLocationRecord();

    		// No eligible row left ends the chain, so the next startLBSDataUploadProcess call can
    		// begin a new one.
    		if (_currentRecord == null)
        		_uploadInProgress = false;
        	else
        	{
                Query query = new Query();
                // Uploads always use connected mode, whatever Flags.CONNECTIONMODE is.
                query.connectionMode = ConnectionMode.ConnectedMode;
                query.delegate = this;

                // The count and flag are set before the request is submitted, so QueryOnComplete
                // sees the outstanding upload.
                _numberOfRecordsLeft++;
                _uploadInProgress = true;

                query.addModel(_currentRecord);
        	}
    	}
    }
    
    /**
     * Returns the oldest row whose LBS_EVENT is null or does not start with '*', mapped into a new
     * R5LBSDATA, or null when no row qualifies.
     */
    private R5LBSDATA getLocalUserLocationRecord()
    {
        DBManager manager = new DBManager();

        // ORDER BY LBS_DATE makes row 0 the oldest eligible record.
        String sqlLocalLocationRecordQuery = "SELECT * FROM R5LBSDATA WHERE (LBS_EVENT IS NULL OR LBS_EVENT NOT LIKE '*%') ORDER BY LBS_DATE";
        GridData data = manager.getData(sqlLocalLocationRecordQuery);

        R5LBSDATA location = null;
        
        if (data.fieldValues.size() > 0) {
            location = new R5LBSDATA();
            location.LBS_USER = data.getFieldAsString("LBS_USER", 0);
            location.LBS_CREATED_BY = data.getFieldAsString("LBS_CREATED_BY", 0);
            location.LBS_DATE = data.getFieldAsDate("LBS_DATE", 0);
            location.LBS_DEVICEID = data.getFieldAsString("LBS_DEVICEID", 0);
            location.LBS_EMPLOYEE = "";
            location.LBS_EVENT = data.getFieldAsString("LBS_EVENT", 0);
            // The literal strings "null" and "(null)" are turned back into a real null before the
            // record is sent.
            if (((location.LBS_EVENT.equals("null")) || (location.LBS_EVENT
                    .equals("(null)"))))
                location.LBS_EVENT = null;
            location.LBS_EVENT_ORG = data.getFieldAsString("LBS_EVENT_ORG", 0);
            location.LBS_EVENT_START = data
                    .getFieldAsDate("LBS_EVENT_START", 0);
            location.LBS_EVENT_STOP = data.getFieldAsDate("LBS_EVENT_STOP", 0);
            location.LBS_LATITUDE = (Double) data.getFieldAsNumber(
                    "LBS_LATITUDE", 0);
            location.LBS_LONGITUDE = (Double) data.getFieldAsNumber(
                    "LBS_LONGITUDE", 0);
            location.LBS_OBJECT = data.getFieldAsString("LBS_OBJECT", 0);
            // The same text-to-null conversion is applied to LBS_OBJECT.
            if (((location.LBS_OBJECT.equals("null")) || (location.LBS_OBJECT
                    .equals("(null)"))))
                location.LBS_OBJECT = null;
            location.LBS_OBJECT_ORG = data.getFieldAsString("LBS_OBJECT_ORG", 0);
        }

        return location;
    }
    
    /**
     * Deletes the local row matching the uploaded record's user and timestamp, with auditing
     * bypassed; returns false if executeNonQuery throws.
     */
    private Boolean deleteLocalUserLocation(R5LBSDATA location) {
        DBManager manager = new DBManager();
        manager.bypassAudit = true;

        // Millisecond precision keeps apart rows whose timestamps differ only in milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        // escape quotes so the user value cannot break out of the SQL literal
        String user = location.LBS_USER == null ? null : location.LBS_USER.replace("'", "''");
                
        String sql = "DELETE FROM R5LBSDATA WHERE LBS_USER = '" + user + "' AND LBS_DATE  = '" + formatter.format(location.LBS_DATE) + "'";

        // Any exception from the delete becomes false, which makes QueryOnComplete end the chain.
        try {
            manager.executeNonQuery(sql);
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    @Override
    public void QueryOnComplete(QueryResponse response) {
        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
            if (response.requestType == QueryRequestType.QueryRequestTypeAdd) {
            	// A successful add closes the outstanding record, deletes it locally, then sends
            	// the next oldest one; a failed local delete stops the chain.
            	_numberOfRecordsLeft--;

                // If _currentRecord is null, no delete is tried and the chain moves straight on.
                if (_currentRecord != null && !deleteLocalUserLocation(_currentRecord)) {
                	_uploadInProgress = false;
                	return;
                }
                
                // The deleted row no longer matches the select, so this picks the next oldest one.
                uploadRecord();
            }
        } else {
            // A non-success response without a fault leaves the count and flag unchanged.
            if (response != null && response.fault != null) {
            	_numberOfRecordsLeft--;
            	_uploadInProgress = false;
            }
        }
    }
}
