/*
 * Drives the asset inventory screens by issuing grid reads and model writes through Query and
 * turning each asynchronous reply into a notification for the UI. Every request method sets this
 * controller as the query delegate, so all replies come back through QueryOnComplete, which routes
 * them by request type and entity or grid name. mRecordValue is the shared working record:
 * setModel fills it from a grid row, and the sync and delete calls send it. Result pages are
 * fetched with the shared cursor Variables.REC_POS_WO_EQUIP, which each results request advances.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYPARAMS;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.queries.services.AssetInventoryConnectedModeService;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.FilterJoinerType;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.AssetInventoryActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetInventoryDataController extends EAMBaseController implements QueryEventHandler {
	/**
	 * Notification kinds passed to notify, chosen in QueryOnComplete from the reply's request type
	 * and entity or grid name.
	 */
	public static enum NotificationType {
	    AddSessionResultList,
	    ShowSessionList,
	    ShowSessionResultList,
	    UpdateSessionResultList,
	    RollBackSessionResultList,
	    DeleteSessionResult,
        Failure,
	}
    /**
     * Record being viewed or edited. It stays null until setModel runs or a results page arrives.
     * syncAssetInventoryResult assigns its fields directly, so one of those must come first.
     */
    public R5ASSETINVENTORYRESULTS mRecordValue = null;

    /**
     * Hands the current result record to the base controller as its record data.
     */
    @Override
    public RecordData getRecordData() {
        return mRecordValue;
    }

    /**
     * Tags the controller with the asset inventory function type.
     */
    public AssetInventoryDataController(){
        this.mFunctionType = FunctionType.ASSETINVENTORY;
    }
    

    /**
     * Shows progress, then asks for up to 100 rows of the OCINVP_IPAD grid from position 1, with
     * an optional DATE parameter. A successful reply reaches QueryOnComplete and is passed on as
     * ShowSessionList with the grid under "GridData".
     */
    public void getSessions() {
    	Utility.currentActivity.showHideProgress(true);
		    Query query = new Query();
		    QueryParameters parameters = new QueryParameters();
		    parameters.addOptionalParameter("parameter.lastupdated", "01/01/1900", "DATE");
		    query.delegate = this;
		    query.getGrid("OCINVP_IPAD", "OSAINV", GridQueryType.GridQueryTypeList, 100,
		    		1, parameters, "3269");
    }

    /**
     * Requests one page of the OCINVR_IPAD grid for a session; the reply is passed on as
     * ShowSessionResultList. A blank or null objFilter adds no object filters, so every result of
     * the session is requested.
     */
    public void getAssetInventoryResults(String sessionId, String objFilter) {
    	Utility.currentActivity.showHideProgress(true);
		    Query query = new Query();
		    QueryParameters parameters = new QueryParameters();
		    if(!GenericUtility.isStringBlank(objFilter)) {
		    	// Two filters on the same text, joined with the OR joiner: object code starts with
		    	// the text, or description contains it. For example, "PUMP" can match code
		    	// "PUMP-01" or description "Spare pump".
		    	parameters.addFilter("AIR_OBJ", objFilter, QueryParameterOperatorType.QueryParameterOperatorStartsWith, FilterJoinerType.FilterJoinerOr, true, false, 1);
		    	parameters.addFilter("AIR_OBJ_DESC", objFilter, QueryParameterOperatorType.QueryParameterOperatorContains, FilterJoinerType.FilterJoinerAnd, false, true, 1);
		    }
		    parameters.addOptionalParameter("parameter.lastupdated", "01/01/1900", "DATE");
		    // The session filter is added on every call, whether or not the object filters were
		    // added.
		    parameters.addFilter("AIR_SESSIONID", sessionId, QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd, false, false, 1);
		    query.delegate = this;
		    // The start position comes from the shared cursor Variables.REC_POS_WO_EQUIP.
		    query.getGrid("OCINVR_IPAD", "OSAINV", GridQueryType.GridQueryTypeList, 100,
                    Variables.REC_POS_WO_EQUIP, parameters, "3266");
            // Advances the cursor by one page once the request is issued, without waiting for the
            // reply. Starting from 1, the calls read from 1, then 101, then 201. Nothing in this
            // class resets it, so a caller starting a new session or filter must reset it.
            Variables.REC_POS_WO_EQUIP+=100;
    }
    
    /**
     * Stamps the working record with a status and the verification date, then writes it. A new
     * asset in disconnected mode is added as a model; any other case is sent as an update. A
     * successful Add or Sync reply raises UpdateSessionResultList; a failure raises Failure.
     */
    public void syncAssetInventoryResult() {
    	Utility.currentActivity.showHideProgress(true);
		    Query query = new Query();
		    query.delegate = this;
		    // The literal is the receiver, so a null AIP_OBJ_TYPE falls to the else branch and
		    // gives status "I". In both branches the R code is derived from the status under
		    // "OBST", and the description from that R code.
		    if("C".equals(Utility.getSession().getR5assetinventoryparams().AIP_OBJ_TYPE)){
		    	mRecordValue.AIR_OBJ_STATUS = "C";
		    	mRecordValue.AIR_OBJ_RSTATUS = GenericUtility.getRCode("OBST",mRecordValue.AIR_OBJ_STATUS );
		    	mRecordValue.AIR_OBJ_STATUSDESC = GenericUtility.getUCodeDesc("OBST",mRecordValue.AIR_OBJ_RSTATUS);					
		    }else{
		    	mRecordValue.AIR_OBJ_STATUS = "I";
				mRecordValue.AIR_OBJ_RSTATUS = GenericUtility.getRCode("OBST",mRecordValue.AIR_OBJ_STATUS );
		    	mRecordValue.AIR_OBJ_STATUSDESC = GenericUtility.getUCodeDesc("OBST",mRecordValue.AIR_OBJ_RSTATUS);
		    }
		    
		    mRecordValue.AIR_INVENTORYVERIFICATIONDATE = GenericUtility.currentOrgDate();
		    
		    // Both flags must hold for the add path. A new asset in connected mode takes the
		    // update path with AIR_RECORDID "0".
		    if(AssetInventoryActivity.blnNewAsset && Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
		    	// Copies the observed location and its org into the system location before the
		    	// record is added.
		    	mRecordValue.AIR_SYSTEM_LOCATION = mRecordValue.AIR_OBSERVED_LOCATION;
		    	mRecordValue.AIR_SYSTEM_LOCATION_ORG = mRecordValue.AIR_OBSERVED_LOCATION_ORG;
		    	query.addModel(mRecordValue);
		    } else {
		    	// The update path sets AIR_RECORDID to "0" for a new asset and "1" for an existing
		    	// one.
		    	if(AssetInventoryActivity.blnNewAsset){
					mRecordValue.AIR_RECORDID = "0";
				}else{
					mRecordValue.AIR_RECORDID = "1";
				}
		    	query.updateModel(mRecordValue);
		    }
    }
    
    /**
     * Removes the working record through a query. Unlike the other request methods, it does not
     * show progress. A successful reply raises DeleteSessionResult.
     */
    public void deleteAssetInventoryResult() {
    	Query query = new Query();
	    query.delegate = this;
	    query.removeModel(mRecordValue);
    }

    /**
     * Hides progress first, for success and failure alike. On success, Add and Sync replies for
     * the results entity raise UpdateSessionResultList, and a Delete reply raises
     * DeleteSessionResult. Every other request type is treated as a grid read and routed by grid
     * name.
     */
    @Override
	public void QueryOnComplete(QueryResponse response) {
    	Utility.currentActivity.showHideProgress(false);
		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			if (response.requestType == QueryRequestType.QueryRequestTypeAdd) {
				if (response.entityName.equals("R5ASSETINVENTORYRESULTS")) {
					notify(null, NotificationType.UpdateSessionResultList);
				}
			} else if (response.requestType == QueryRequestType.QueryRequestTypeSync) {
				if (response.entityName.equals("R5ASSETINVENTORYRESULTS")) {
					notify(null, NotificationType.UpdateSessionResultList);
				}
			} else if (response.requestType == QueryRequestType.QueryRequestTypeDelete) {
				if (response.entityName.equals("R5ASSETINVENTORYRESULTS")) {
					notify(null, NotificationType.DeleteSessionResult);
				}
			} else {
				if (response.entityName.equals("OCINVP_IPAD")) {
					HashMap<String, Object> properties = new HashMap<String, Object>();
					properties.put("GridData", response.gridData);
					notify(properties, NotificationType.ShowSessionList);
				}else if (response.entityName.equals("OCINVR_IPAD")) {
					HashMap<String, Object> properties = new HashMap<String, Object>();
					// When the session's blind inventory flag equals "+", builds a new GridData.
					// It shares the reply's content values, field names, session, position and
					// moreData flag, so paging still describes the unfiltered page, but it holds
					// only the rows that pass the test below.
					if (Utility.getSession().getR5assetinventoryparams().AIP_BLIND_INVENTORY.equals("+")) {
						// Blind inventory: keep only rows with an observed location or bin and no resolution yet
						GridData gridData = new GridData();
						gridData.contentValues = response.gridData.contentValues;
						gridData.currentPosition = response.gridData.currentPosition;
						gridData.fieldName = response.gridData.fieldName;
						gridData.moreData = response.gridData.moreData;
						gridData.session = response.gridData.session;
						for (int i = 0; i < response.gridData.fieldValues.size(); i++) {
							String strObservedLocation = response.gridData.getFieldAsString("AIR_OBSERVED_LOCATION", i);
							String strResolution = response.gridData.getFieldAsString("AIR_RESOLUTION", i);
							String strObservedBinLocation = response.gridData.getFieldAsString("AIR_OBSERVED_BINLOCATION", i);
							// Keeps a row if its observed location or observed bin is set and its
							// resolution is blank. A row with location "L1" and no resolution is
							// kept; one with a bin and a resolution is dropped; one with neither
							// location nor bin is dropped.
							if ((!GenericUtility.isStringBlank(strObservedLocation) || !GenericUtility.isStringBlank(strObservedBinLocation))
									&& GenericUtility.isStringBlank(strResolution))
								gridData.fieldValues.add(response.gridData.fieldValues.get(i));
						}
						properties.put("GridData", gridData);
					} else
						properties.put("GridData", response.gridData);
					// Each arriving results page replaces the working record with an empty one,
					// discarding the previous selection until setModel runs again.
					mRecordValue = new R5ASSETINVENTORYRESULTS();
					notify(properties, NotificationType.ShowSessionResultList);
				}
			}
		} else {
			// On failure with a fault, first raises Failure carrying the fault under "fault". For
			// a failed non-delete write of the results entity on an existing asset, it then also
			// raises RollBackSessionResultList. For a new asset, only Failure is raised.
			if (response != null) {
				if (response.fault != null) {
					HashMap<String, Object> properties = new HashMap<String, Object>();
					properties.put("fault", response.fault);
					notify(properties, NotificationType.Failure);
					if (response.entityName.equals("R5ASSETINVENTORYRESULTS") &&
							response.requestType != QueryRequestType.QueryRequestTypeDelete) {
						if (!AssetInventoryActivity.blnNewAsset)
							notify(null, NotificationType.RollBackSessionResultList);						
					}
				}
			}
		}
    }
    /**
     * Rebuilds the working record from one grid row, fills the fixed sync fields, and decides
     * AIR_RECORDID. It then stores a separate field-by-field copy in SessionData. Because sync
     * later reassigns fields only on mRecordValue, the session copy keeps the values as loaded.
     */
    public void setModel(GridData gridData, int recordPosition) {
		mRecordValue = new R5ASSETINVENTORYRESULTS();
		ArrayList<?> recordIds = null;
		// Only connected mode looks up the session's object list. In other modes recordIds stays
		// null, and the match loop below is skipped.
		if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			AssetInventoryConnectedModeService service = new AssetInventoryConnectedModeService();
			recordIds = service.getAsset(gridData
					.getFieldAsNumber("AIR_SESSIONID", recordPosition)
					.intValue());
		}
		mRecordValue.AIR_OBJ = gridData.getFieldAsString("AIR_OBJ",
				recordPosition);
		mRecordValue.AIR_OBJ_ORG = gridData.getFieldAsString("AIR_OBJ_ORG",
				recordPosition);
		mRecordValue.AIR_OBSERVED_LOCATION = gridData.getFieldAsString(
				"AIR_OBSERVED_LOCATION", recordPosition);
		mRecordValue.AIR_OBSERVED_LOCATION_ORG = gridData.getFieldAsString(
				"AIR_OBSERVED_LOCATION_ORG", recordPosition);
		mRecordValue.AIR_SELECT = gridData.getFieldAsString("AIR_SELECT",
				recordPosition);
		mRecordValue.AIR_SESSIONID = gridData.getFieldAsNumber("AIR_SESSIONID",
				recordPosition);
		mRecordValue.AIR_DISPOSITION = gridData.getFieldAsString(
				"AIR_DISPOSITION", recordPosition);
		mRecordValue.AIR_RESOLUTION = gridData.getFieldAsString(
				"AIR_RESOLUTION", recordPosition);
		mRecordValue.AIR_INVENTORYVERIFICATIONDATE = gridData
				.getFieldAsDate(
						"AIR_INVENTORYVERIFICATIONDATE", recordPosition);
		mRecordValue.AIR_OBJ_DESC = gridData.getFieldAsString("AIR_OBJ_DESC",
				recordPosition);
		mRecordValue.AIR_OBJ_STATUSDESC = gridData.getFieldAsString(
				"AIR_OBJ_STATUSDESC", recordPosition);
		mRecordValue.AIR_OBJ_STATUS = gridData.getFieldAsString("AIR_OBJ_STATUS",
				recordPosition);
		mRecordValue.AIR_OBJ_DESC = gridData.getFieldAsString("AIR_OBJ_DESC",
				recordPosition);
		mRecordValue.AIR_SYSTEM_LOCATION = gridData.getFieldAsString(
				"AIR_SYSTEM_LOCATION", recordPosition);
		mRecordValue.AIR_SYSTEM_LOCATION_ORG = gridData
				.getFieldAsString("AIR_SYSTEM_LOCATION_ORG", recordPosition);
		// AIR_RECORDID first takes the row's update count as text. The loop below can replace it.
		mRecordValue.AIR_RECORDID = gridData.getFieldAsString("AIR_UPDATECOUNT",
				recordPosition);
		mRecordValue.AIR_UPDATECOUNT = gridData.getFieldAsNumber(
				"AIR_UPDATECOUNT", recordPosition);

		mRecordValue.OBJ_BIN = gridData.getFieldAsString("AIR_OBJ_BIN",recordPosition);
		mRecordValue.AIR_OBSERVED_BINLOCATION = gridData.getFieldAsString("AIR_OBSERVED_BINLOCATION", recordPosition);
		mRecordValue.OBJ_XCOORDINATE = gridData.getFieldAsString("AIR_OBJ_XCOORDINATE", recordPosition);
		mRecordValue.OBJ_YCOORDINATE = gridData.getFieldAsString("AIR_OBJ_YCOORDINATE", recordPosition);
		mRecordValue.OBJ_ZCOORDINATE = gridData.getFieldAsString("AIR_OBJ_ZCOORDINATE", recordPosition);

		mRecordValue.AIR_ISMOBILESYNC = "true";
		mRecordValue.AIR_AFTERUPDATE = "NONE";

		// If any entry equals the row's object code, AIR_RECORDID becomes "1". For example, with
		// list ["A1", "B2"] and AIR_OBJ "B2", the record ID is "1". With no match, it keeps the
		// update count text.
		if (recordIds != null) {
			for (int i = 0; i < recordIds.size(); i++) {
				if (mRecordValue.AIR_OBJ.equals(recordIds.get(i)))
					mRecordValue.AIR_RECORDID = "1";
			}
		}

		// Copies the same fields, including the fixed sync values, into a new object for
		// SessionData.
		R5ASSETINVENTORYRESULTS copyRecord = new R5ASSETINVENTORYRESULTS();
		copyRecord.AIR_OBJ = mRecordValue.AIR_OBJ;
		copyRecord.AIR_OBJ_ORG = mRecordValue.AIR_OBJ_ORG;
		copyRecord.AIR_OBSERVED_LOCATION = mRecordValue.AIR_OBSERVED_LOCATION;
		copyRecord.AIR_OBSERVED_LOCATION_ORG = mRecordValue.AIR_OBSERVED_LOCATION_ORG;
		copyRecord.AIR_SELECT = mRecordValue.AIR_SELECT;
		copyRecord.AIR_SESSIONID = mRecordValue.AIR_SESSIONID;
		copyRecord.AIR_DISPOSITION = mRecordValue.AIR_DISPOSITION;
		copyRecord.AIR_RESOLUTION = mRecordValue.AIR_RESOLUTION;
		copyRecord.AIR_INVENTORYVERIFICATIONDATE = mRecordValue.AIR_INVENTORYVERIFICATIONDATE;
		copyRecord.AIR_OBJ_DESC = mRecordValue.AIR_OBJ_DESC;
		copyRecord.AIR_OBJ_STATUSDESC = mRecordValue.AIR_OBJ_STATUSDESC;
		copyRecord.AIR_OBJ_STATUS = mRecordValue.AIR_OBJ_STATUS;
		copyRecord.AIR_OBJ_DESC = mRecordValue.AIR_OBJ_DESC;
		copyRecord.AIR_SYSTEM_LOCATION = mRecordValue.AIR_SYSTEM_LOCATION;
		copyRecord.AIR_SYSTEM_LOCATION_ORG = mRecordValue.AIR_SYSTEM_LOCATION_ORG;
		copyRecord.AIR_RECORDID = mRecordValue.AIR_RECORDID;
		copyRecord.AIR_UPDATECOUNT = mRecordValue.AIR_UPDATECOUNT;
		copyRecord.AIR_ISMOBILESYNC = mRecordValue.AIR_ISMOBILESYNC;
		copyRecord.AIR_AFTERUPDATE = mRecordValue.AIR_AFTERUPDATE;
		copyRecord.OBJ_BIN = mRecordValue.OBJ_BIN;
        copyRecord.AIR_OBSERVED_BINLOCATION = mRecordValue.AIR_OBSERVED_BINLOCATION;
        copyRecord.OBJ_XCOORDINATE = mRecordValue.OBJ_XCOORDINATE;
        copyRecord.OBJ_YCOORDINATE = mRecordValue.OBJ_YCOORDINATE;
        copyRecord.OBJ_ZCOORDINATE = mRecordValue.OBJ_ZCOORDINATE;

		SessionData.getInstance().setR5assetinventoryresults(copyRecord);
	}
    
    /**
     * Reads one session row into a parameter record and stores it in SessionData. Positions above
     * zero are shifted down by one, so 3 reads row 2, while both 1 and 0 read row 0.
     */
    public void setr5assetInvParamModel(GridData gridData, int recordPosition) {
    	R5ASSETINVENTORYPARAMS currentRecordValue = new R5ASSETINVENTORYPARAMS();
		if (recordPosition > 0)
			recordPosition = recordPosition - 1;
		currentRecordValue.AIP_SESSIONID = gridData.getFieldAsNumber("AIP_SESSIONID", recordPosition);
		currentRecordValue.AIP_USER = gridData.getFieldAsString("AIP_USER", recordPosition);
		currentRecordValue.AIP_CREATED = gridData.getFieldAsDate("AIP_CREATED", recordPosition);
		currentRecordValue.AIP_STATUS = gridData.getFieldAsString("AIP_STATUS", recordPosition);
		currentRecordValue.AIP_CODE = gridData.getFieldAsString("AIP_CODE", recordPosition);
		currentRecordValue.AIP_RSTATUS = gridData.getFieldAsString("AIP_RSTATUS", recordPosition);
		currentRecordValue.AIP_OBJ_PARENT = gridData.getFieldAsString("AIP_OBJ_PARENT", recordPosition);
		currentRecordValue.AIP_OBJ_PARENT_ORG = gridData.getFieldAsString("AIP_OBJ_PARENT_ORG", recordPosition);
		currentRecordValue.AIP_DESC = gridData.getFieldAsString("AIP_DESC", recordPosition);
		currentRecordValue.AIP_BLIND_INVENTORY = gridData.getFieldAsString("AIP_BLIND_INVENTORY", recordPosition);
		currentRecordValue.AIP_UPDATE_PHYSICAL_LOCATION = gridData.getFieldAsString("AIP_UPDATE_PHYSICAL_LOCATION", recordPosition);
		currentRecordValue.AIP_MOVE_WO = gridData.getFieldAsString("AIP_MOVE_WO", recordPosition);
		currentRecordValue.AIP_STANDWORK = gridData.getFieldAsString("AIP_STANDWORK", recordPosition);
		currentRecordValue.AIP_OBJ_TYPE = gridData.getFieldAsString("AIP_OBJ_TYPE", recordPosition);
		currentRecordValue.AIP_PARENT_STORE = gridData.getFieldAsString("AIP_PARENT_STORE", recordPosition);
		SessionData.getInstance().setR5assetinventoryparams(currentRecordValue);
	}
    
    /**
     * Shows progress and runs the named request GetAssetInventoryResultAssetDefault, with the
     * session's ID as its only field. The reply arrives in QueryOnComplete like the other
     * requests.
     */
    public void getAssetInventoryResultAssetDefault(R5ASSETINVENTORYPARAMS parms) {
    	Utility.currentActivity.showHideProgress(true);
		    Query query = new Query();
		    QueryParameters parameters = new QueryParameters();		    
		    parameters.addField("AIR_SESSIONID", parms.AIP_SESSIONID);
		    query.delegate = this;
		    query.runRequest("GetAssetInventoryResultAssetDefault", parameters);
    }

}
