/*
 * Downloads server grids listed in r5listentity into local tables. Each grid is requested through
 * an asynchronous Query whose replies come back in QueryOnComplete. downloadData, or
 * prepareMobileDownloading when a server preparation request is configured, builds the grid queue.
 * An incremental sync first fetches per-table server dates (BCMTU_IPAD) so getNextGrid can skip
 * grids that have not changed. Each page of up to NUMBEROFROWS rows goes to a DataHandler
 * AsyncTask, which inserts, updates or deletes rows by primary key in one transaction; further
 * pages are requested while moreData is set. gridInfoCollection holds grids in flight and
 * dbOperationProcessCount counts pages not yet written, and checkComplete reports a SyncStatus to
 * the delegate only when both are empty and the queue is exhausted.
 */
package com.branerix.android.eam.common.service;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.queries.services.AssetInventoryService;
import com.branerix.android.eam.common.queries.services.EnhancedChecklistService;
import com.branerix.android.eam.common.queries.services.PhysicalInventoryService;
import com.branerix.android.eam.common.queries.services.WorkOrderService;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.common.utils.SQLUtility;
import com.branerix.android.eam.common.utils.UtilNum;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class DataSync implements QueryEventHandler{

	
	/**
	 * Success is the starting value. Failure is set when a page cannot be written, a table has no
	 * known keys, or a reply fails without an exception. Aborted is set on exceptions at start-up
	 * or completion, or on other failed-reply exceptions. TimeOut is set for socket or connect
	 * timeout exceptions.
	 */
	public enum SyncStatus{
		Success,
		Failure,
		Aborted,
		TimeOut
	}
	
	/**
	 * dataSyncProgress receives the number of grids already taken off the queue, not a percentage.
	 * dataSyncOnComplete receives the final status.
	 */
	public static interface DataSyncEventHandler{
		public void dataSyncOnComplete(SyncStatus status);
		public void dataSyncProgress(int progress);
	}
	
	
	/**
	 * Must be assigned before any download starts, because every progress, completion and start-up
	 * failure path calls it without checking for null.
	 */
	public DataSyncEventHandler delegate;
	
	/**
	 * Replaced at the start of each download, and used afterwards by getListEntities,
	 * getPrimaryKeysforTables and getOrgsForGrid.
	 */
	private DBManager dbManager;
	/**
	 * Page size passed to getGrid, so a grid with 12000 rows arrives in three replies of 5000,
	 * 5000 and 2000 rows.
	 */
	private static final int NUMBEROFROWS = 5000;
	private long startTime = 0;
	// Overall result reported to the delegate once the sync finishes
	private SyncStatus  syncStatus = SyncStatus.Success;
	/**
	 * Set by getListEntities only in disconnected mode. When true, indexes are dropped, rows are
	 * inserted without looking for existing ones, and one extra download chain is started.
	 */
	private boolean initalSync = false;
	/**
	 * Incremented in QueryOnComplete before a page is handed to a DataHandler, and decremented
	 * when populateTable ends; completion waits until it returns to zero.
	 */
	private int dbOperationProcessCount = 0;
	/**
	 * Cleared once getNextGrid returns null, which tells checkComplete that no grid is left to
	 * start.
	 */
	private boolean moreGridsToProcess = true;
	private int totalGrids;
	/**
	 * True while only the sync configuration grids are downloaded; markDownloadCompleted then does
	 * none of its post-sync work.
	 */
	private boolean downloadSyncConfig = false;
	/**
	 * Raw configuration text read in disconnected mode; it is stored as SYNCON_IPAD at completion,
	 * so the next sync compares its filters against it.
	 */
	private String syncConfig;
	
	/**
	 * Statements built by buildSql, keyed by grid name and reused for later pages of the same
	 * grid; fieldNamesCache keeps the first page's field-name array alongside them.
	 */
	private HashMap<String, Object> sqlCache = new HashMap<String, Object>();
	private HashMap<String, Object> fieldNamesCache = new HashMap<String, Object>();
	
	// Keep track of grids
	private ConcurrentHashMap<String, HashMap<String, String>> gridInfoCollection;
	/**
	 * Table name mapped to its primary key columns from R5SYSCOLUMNS; the list order fixes the
	 * order of the key placeholders.
	 */
	private HashMap<String, ArrayList<String>> primaryKeysCollection;
	/**
	 * Queue of grids not yet started, in let_seqno order; getNextGrid always consumes row 0.
	 */
	private GridData listEntities;
	/**
	 * Table name mapped to the server's last-updated text from a BCMTU_IPAD reply. While it is
	 * null, no grid is skipped for being unchanged.
	 */
	private HashMap<String,String> gridsServerLastUpdated;
	/**
	 * Parsed filters of the current configuration; the Old map holds those of the configuration
	 * used by the last completed sync.
	 */
	private HashMap<String, Object> syncConfigGridFilters;
	private HashMap<String, Object> syncConfigGridFiltersOld;
	/**
	 * Loaded on first use by getOrgsForGrid and kept for the life of this object.
	 */
	private GridData orgs;
	
	/**
	 * The title argument is not written out; every message is logged under the single tag "Data
	 * Sync".
	 */
	private void log(String title, String message){
		Logger.log("Data Sync", message);
	}
	
	/**
	 * Counts the regular grids, with seqno above zero and excluding the two configuration grids,
	 * whose let_updated is set. Zero means none has ever completed, so the sync counts as initial;
	 * a non-numeric count would make parseInt throw.
	 */
	private boolean isInitialSync(){
		
		DBManager _dbManager = new DBManager();
		_dbManager.bypassFlex = true;
		GridData gridData = _dbManager.getData("select count(*) as cnt from r5listentity where let_seqno > 0  and let_datagrid NOT IN ('BCCNFG_IPAD', 'BCDSPY_IPAD') and let_updated is not null"); 
		if(Integer.parseInt(gridData.getFieldAsString("cnt", 0)) > 0){
			return false;
		}
		
		return true;
	}
	
			
	/**
	 * Builds parameterised SELECT, INSERT, UPDATE and DELETE statements from the downloaded field
	 * names that also exist as local columns. Example: fields A, B, C with B missing locally and
	 * key A give "INSERT INTO t ( A,C ) VALUES ( ?,? )", "UPDATE t SET  A = ?  , C = ?  WHERE A=?
	 * " and SELECTCLAUSE "A=?". MATCHINGFIELDS lists a and c in the same order as the
	 * placeholders.
	 */
	private HashMap<String, Object> buildSql(String tableName, GridData gridData, ArrayList<String> keys){
		
		ArrayList<String> fields = new ArrayList<String>();
		HashMap<String, Object> sqlCollection = new HashMap<String, Object>();
		if(gridData.fieldValues.size() == 0){
			// Nothing to populate
			return sqlCollection;
		}
		// The column count comes from the first row, so every row is expected to have the same
		// width.
		int numFields = gridData.fieldValues.get(0).length;
		// Reads the local column names; both sides are lower-cased with Locale.US so the
		// comparison does not depend on the device language.
		GridData tableData = new DBManager().getData(String.format("pragma table_info('%s')", tableName), false);
		//check if field exists in database.
		HashMap<String, String> fieldNames = new HashMap<String, String>();
		for(int i = 0; i< tableData.fieldValues.size(); i++){
			String colName = tableData.getFieldAsString("name", i).toLowerCase(Locale.US);
			fieldNames.put(colName, colName);
		}
		
		String whereClause = "";
		String fieldNameClause = "";
		String valuesClause = "";
		String updateClause = "";
      
		for (int i=0; i<numFields; i++){
			String fieldName = gridData.fieldName[i];
			// A server field with no local column gets neither a placeholder nor a value, which
			// keeps INSERT and MATCHINGFIELDS the same length.
			if(fieldNames.get(fieldName.toLowerCase(Locale.US)) == null){
				continue;
			}
			// getFieldsData later reads row values by these names, in this order, to fill the
			// placeholders.
			fields.add(gridData.fieldName[i].toLowerCase(Locale.US));
            
            // Generate SQL for Insert
			if(fieldNameClause.equals("")){
				fieldNameClause = fieldName;
				valuesClause = "?";
            }else{
            	fieldNameClause = String.format("%s,%s", fieldNameClause, fieldName);
            	valuesClause = String.format("%s,%s", valuesClause, "?");
            }
            
            // Generate SQL for Update
            if(updateClause.equals("")){
            	updateClause = String.format(" %s = ? ", fieldName);
            }else{
            	updateClause = String.format("%s , %s = ? ",updateClause, fieldName);
            	
            }
            
            // A field whose name contains _NOTUSED marks rows that must be deleted locally instead
            // of stored; if several match, the last one is kept.
            if(fieldName.toUpperCase(Locale.US).indexOf("_NOTUSED") >= 0){
            	sqlCollection.put("NOTUSED", String.format("%s", fieldName));
            }
         }
         
         // With null keys the WHERE clauses stay empty, but populateTable returns before using
         // them whenever the key list is null.
         if(keys != null){
        	 for(String key : keys){
        		 if(whereClause.equals("")){
        				whereClause = String.format("%s=? ", key);
        			}else{
        				whereClause = String.format("%s AND %s=?", whereClause, key);  						  
        			}
        	 }
         }
           
         
        
         String sql = String.format("SELECT * FROM %s WHERE %s", tableName, whereClause);
         sqlCollection.put("SELECT", sql);
         
         // Build Insert
         sql = String.format("INSERT INTO %s ( %s ) VALUES ( %s )", tableName, fieldNameClause, valuesClause);
         sqlCollection.put("INSERT", sql);
         
         //Build Update
         sql = String.format("UPDATE %s SET %s WHERE %s ", tableName, updateClause, whereClause);
         sqlCollection.put("UPDATE", sql);
         
         //Build Delete
         sql = String.format("DELETE FROM %s WHERE %s ", tableName, whereClause);
         sqlCollection.put("DELETE", sql);
        
         // Trimmed key clause, such as "A=? AND B=?", passed to dbManager.getData together with
         // the key values.
         sqlCollection.put("SELECTCLAUSE",whereClause.trim());
         
         sqlCollection.put("MATCHINGFIELDS", fields);
         
         return sqlCollection;
	}

	/**
	 * Appends array2 after array1. For UPDATE this puts the SET values first and the key values
	 * last, matching the placeholder order of "SET … WHERE …".
	 */
	private String[] concatArray(String[] array1, String[] array2){
		String[] array3 = new String[array1.length + array2.length];

		for(int i = 0; i< array1.length; i++)
			array3[i] = array1[i];

		for(int i = 0; i< array2.length; i++)
			array3[array1.length+i] = array2[i];

		return array3;

	}
	
	/**
	 * Counts the listed grids with seqno above zero, leaving out BCCNFG_IPAD. Connected mode
	 * counts only grids flagged '+' for that mode.
	 */
	public int downloadCount(){
		
		dbManager = new DBManager();
		dbManager.bypassFlex = true;
		
		String queryCount;
		
		// The result comes from queryScalar as text and is parsed to an int below.
		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
			queryCount =dbManager.queryScalar("select count(*) from r5listentity where let_seqno > 0 and let_connectedmode = '+'  and let_datagrid <> 'BCCNFG_IPAD'");
		}else{
			queryCount =dbManager.queryScalar("select count(*) from r5listentity where let_seqno > 0 and  let_datagrid <> 'BCCNFG_IPAD'");
		}
		
		return Integer.parseInt(queryCount);
	}
	
	/**
	 * Entry point for a full download. In disconnected mode, when DLSRVC_IPAD is set to YES, the
	 * server preparation request runs first and its reply starts downloadData with a session.
	 * Otherwise the grids are downloaded at once, with their listed names.
	 */
	public void prepareMobileDownloading() {
		if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && isPrepareMobileDownloadingWSExists()) {
			callPrepareMobileDownloadingWS();
		} else {
			downloadData();
		}
	}
	
	/**
	 * Stays null until a preparation reply, success or failure, reaches downloadData(String).
	 * Renaming then happens only when the global preparation flag is also set.
	 */
	private HashMap<String, String> mUpgradedGrids = null;
	
	/**
	 * Maps listed grid names to the NEW_ names requested from the server. It also builds the
	 * reverse map, so the two stay paired.
	 */
	private void setUpgradedGrids() {
		mUpgradedGrids = new HashMap<String, String>();
		mUpgradedGrids.put("WCJOBS_FULL_IPAD", "NEW_WCJOBS_FULL_IPAD");
		mUpgradedGrids.put("WCMATL_IPAD", "NEW_WCMATL_IPAD");
		mUpgradedGrids.put("WCBKEV", "NEW_WCBKEV_IPAD");
		mUpgradedGrids.put("WCACTJ_IPAD", "NEW_WCACTJ_IPAD");
		mUpgradedGrids.put("BCCOMWO", "NEW_BCCOMWO_IPAD");
		mUpgradedGrids.put("WCTRAN", "NEW_WCTRAN_IPAD");
		mUpgradedGrids.put("WCTRAL", "NEW_WCTRAL_IPAD");
		mUpgradedGrids.put("OCJOBHWO_IPAD", "NEW_OCJOBHWO_IPAD");
		mUpgradedGrids.put("BCCOMOBJWO", "NEW_BCCOMOBJWO_IPAD");
		mUpgradedGrids.put("BCPROMOBJWO", "NEW_BCPROMOBJWO_IPAD");
		mUpgradedGrids.put("ICRSLT", "NEW_ICRSLT_IPAD");
		mUpgradedGrids.put("WCJOBDEL", "NEW_WCJOBDEL_IPAD");
		mUpgradedGrids.put("WCJOBDEL_MEC", "NEW_WCJOBDEL_MEC_IPAD");
		mUpgradedGrids.put("WCATCP_IPAD","NEW_WCATCP_IPAD");
		mUpgradedGrids.put("WCMISC_IPAD","NEW_WCMISC_IPAD");
		mUpgradedGrids.put("BCDOCWO_IPAD","NEW_BCDOCWO_IPAD");
		mUpgradedGrids.put("BCCOMOBJHISTWO_IPAD", "NEW_BCCOMOBJHISTWO_IPAD");
		mUpgradedGrids.put("WCMECS_MEC_IPAD","NEW_WCMECS_MEC_IPAD");
		mUpgradedGrids.put("WCBKEV_MEC_IPAD","NEW_WCBKEV_MEC_IPAD");
		mUpgradedGrids.put("WCTRAN_MEC_IPAD","NEW_WCTRAN_MEC_IPAD");
		mUpgradedGrids.put("WCTRAL_MEC_IPAD","NEW_WCTRAL_MEC_IPAD");
		mUpgradedGrids.put("BCCOMOBJWO_MEC_IPAD","NEW_BCCOMOBJWO_MEC_IPAD");
		mUpgradedGrids.put("WCMISC_MEC_IPAD","NEW_WCMISC_MEC_IPAD");
		mUpgradedGrids.put("ICRSLT_MEC_IPAD","NEW_ICRSLT_MEC_IPAD");
		mUpgradedGrids.put("BCDOCOBJWO_MEC_IPAD","NEW_BCDOCOBJWO_MEC_IPAD");		
		mUpgradedGrids.put("WCACTJ_FULL_IPAD","NEW_WCACTJ_FULL_IPAD");
		mUpgradedGrids.put("WCDFAC_IPAD","NEW_WCDFAC_IPAD");
		mUpgradedGrids.put("WCJTPL_IPAD","NEW_WCJTPL_IPAD");		
		setOldGridFortheNewGrid();
	}
	
	// Set the map that validates for the old grid for the new one
	private HashMap<String, String> mOldNewGridMap = null;
	/**
	 * Inverse of mUpgradedGrids, used to turn NEW_ names in replies back into listed names. Those
	 * listed names are the keys of gridInfoCollection, sqlCache and the r5listentity update, so
	 * every entry must mirror one in setUpgradedGrids.
	 */
	private void setOldGridFortheNewGrid(){
		mOldNewGridMap = new HashMap<String, String>();
		mOldNewGridMap.put("NEW_WCJOBS_FULL_IPAD", "WCJOBS_FULL_IPAD");
		mOldNewGridMap.put("NEW_WCMATL_IPAD", "WCMATL_IPAD");
		mOldNewGridMap.put("NEW_WCBKEV_IPAD", "WCBKEV");
		mOldNewGridMap.put("NEW_WCACTJ_IPAD", "WCACTJ_IPAD");
		mOldNewGridMap.put("NEW_BCCOMWO_IPAD", "BCCOMWO");
		mOldNewGridMap.put("NEW_WCTRAN_IPAD", "WCTRAN");
		mOldNewGridMap.put("NEW_WCTRAL_IPAD", "WCTRAL");
		mOldNewGridMap.put("NEW_OCJOBHWO_IPAD", "OCJOBHWO_IPAD");
		mOldNewGridMap.put("NEW_BCCOMOBJWO_IPAD", "BCCOMOBJWO");
		mOldNewGridMap.put("NEW_BCPROMOBJWO_IPAD", "BCPROMOBJWO");
		mOldNewGridMap.put("NEW_ICRSLT_IPAD", "ICRSLT");
		mOldNewGridMap.put("NEW_WCJOBDEL_IPAD", "WCJOBDEL");
		mOldNewGridMap.put("NEW_WCJOBDEL_MEC_IPAD", "WCJOBDEL_MEC");
		mOldNewGridMap.put("NEW_WCATCP_IPAD", "WCATCP_IPAD");
		mOldNewGridMap.put("NEW_WCMISC_IPAD", "WCMISC_IPAD");
		mOldNewGridMap.put("NEW_BCDOCWO_IPAD", "BCDOCWO_IPAD");
		mOldNewGridMap.put("NEW_BCCOMOBJHISTWO_IPAD", "BCCOMOBJHISTWO_IPAD");
		mOldNewGridMap.put("NEW_WCMECS_MEC_IPAD","WCMECS_MEC_IPAD");
		mOldNewGridMap.put("NEW_WCBKEV_MEC_IPAD","WCBKEV_MEC_IPAD");
		mOldNewGridMap.put("NEW_WCTRAN_MEC_IPAD","WCTRAN_MEC_IPAD");
		mOldNewGridMap.put("NEW_WCTRAL_MEC_IPAD","WCTRAL_MEC_IPAD");
		mOldNewGridMap.put("NEW_BCCOMOBJWO_MEC_IPAD","BCCOMOBJWO_MEC_IPAD");
		mOldNewGridMap.put("NEW_WCMISC_MEC_IPAD","WCMISC_MEC_IPAD");
		mOldNewGridMap.put("NEW_ICRSLT_MEC_IPAD","ICRSLT_MEC_IPAD");
		mOldNewGridMap.put("NEW_BCDOCOBJWO_MEC_IPAD","BCDOCOBJWO_MEC_IPAD");
		mOldNewGridMap.put("NEW_WCACTJ_FULL_IPAD","WCACTJ_FULL_IPAD");
		mOldNewGridMap.put("NEW_WCDFAC_IPAD","WCDFAC_IPAD");
		mOldNewGridMap.put("NEW_WCJTPL_IPAD","WCJTPL_IPAD");
	}
	
	// get the grid name according to upgraded grids map
	private String getGridName(String gridName) {
		// Example: "NEW_WCTRAN_IPAD" becomes "WCTRAN". Names without the prefix, unknown names,
		// and every name before the maps are built are returned unchanged.
		if(gridName.startsWith("NEW_") && mOldNewGridMap != null && mOldNewGridMap.containsKey(gridName)) {
			return mOldNewGridMap.get(gridName);
		}
		return gridName;
	}
	/**
	 * Resets per-run state, loads the primary keys and the grid queue, then starts either the
	 * initial chain or the BCMTU_IPAD date request.
	 */
	public void downloadData() {
		try{			
			log("Download Data", "Start download data...");			
			// Update the synch status in application settings to indicate sync is started/not done

			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				// The status settings are set to "0" at the start and to "1" only by
				// markDownloadCompleted, so an interrupted sync remains visible as not done.
				GenericUtility.setAppSetting("SYNSTDISC","0");
				GenericUtility.setAppSetting("SYNSTCONN", "0");
			} else {
				GenericUtility.setAppSetting("SYNSTCONN", "0");
			}
			
			downloadSyncConfig = false;
			startTime = System.currentTimeMillis();
			gridInfoCollection = new ConcurrentHashMap<String, HashMap<String,String>>();
			
			dbManager = new DBManager();
			dbManager.bypassFlex = true;
			primaryKeysCollection = getPrimaryKeysforTables();
			
			// Must run before the initalSync test below, because in disconnected mode this call is
			// what sets initalSync.
			listEntities = getListEntities(false);
			totalGrids = listEntities.fieldValues.size();
			
			log("Download Data", String.format("Total number of grids to download %s", totalGrids));
			
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				// Clean up tables that should only have insert operation
				DataSyncUtility.cleanUpTables();
				
				// Get and parse the new sync configuration file and have it available in case it changed
				syncConfig = DataSyncUtility.getSyncConfig();
				syncConfigGridFilters =  DataSyncUtility.parseSynConfig(syncConfig);
				
				// Get and parse the last used sync configuration to have available for comparison if the filter saved changed
				String synConfigOlder = GenericUtility.getAppSetting("SYNCON_IPAD");
				
				// When no configuration was stored before, old and new are the same map, so no
				// grid filter counts as changed.
				syncConfigGridFiltersOld =  syncConfigGridFilters;
				if(synConfigOlder != null){
					syncConfigGridFiltersOld =  DataSyncUtility.parseSynConfig(synConfigOlder);
				}
			}
			
			
			if(initalSync){
				log("Download Data", "Initial Sync");
				// Indexes are dropped for the initial load and recreated by markDownloadCompleted.
				DataSyncUtility.dropIndexes();
				// No server dates are fetched here; every entry with an unset date starts from
				// 01/01/1900, so each grid is downloaded in full.
				downloadNextEntity("");
			}else{
				log("Download Data", "Incremental Sync");
				// The BCMTU_IPAD reply fills gridsServerLastUpdated, and QueryOnComplete then
				// starts the grid chains.
				downloadGridLastUpdated();
			}
		}catch(Exception exception){
			// Any exception while setting up ends the run as Aborted without going through
			// checkComplete.
			Logger.printStackTrace(exception);
			log("Download Data", "Download data Failed!");
			syncStatus = SyncStatus.Aborted;
			delegate.dataSyncOnComplete(syncStatus);
		}
	}


	private void processGridLastUpdated(GridData gridData){
		

		
		// Populate the last server date for each table
		gridsServerLastUpdated = new HashMap<String,String>();
		// Builds a new map on every reply; if a table appears twice, its last row wins.
		for(int i = 0; i < gridData.fieldValues.size(); i++){
			String tableName = gridData.getFieldAsString("TABLENAME",i);
			String updatedDate = gridData.getFieldAsString("LASTUPDATED", i);
			gridsServerLastUpdated.put(tableName, updatedDate);
		}


	}
	
	/**
	 * Downloads only BCDSPY_IPAD and BCCNFG_IPAD. Sync flags, filters and indexes are not touched,
	 * and markDownloadCompleted returns early because downloadSyncConfig is true.
	 */
	public void downloadSyncConfig(){
		try{
			log("Download Sync Config", "Start download sync configuration...");	
			downloadSyncConfig = true;
			startTime = System.currentTimeMillis();
			gridInfoCollection = new ConcurrentHashMap<String, HashMap<String,String>>();
			
			dbManager = new DBManager();
			dbManager.bypassFlex = true;
			primaryKeysCollection = getPrimaryKeysforTables();
			
			listEntities = getListEntities(true);
			totalGrids = listEntities.fieldValues.size();
			
			
			log("Download Sync Config", String.format("Total number of grids to download %s", totalGrids));
			
			// Download the sync configuration
			this.downloadNextEntity("");
		}catch(Exception exception){
			Logger.printStackTrace(exception);
			log("Download Sync Config", "Download Sync Config Failed!");
			syncStatus = SyncStatus.Aborted;
			delegate.dataSyncOnComplete(syncStatus);
		}
	}

	/**
	 * Requests one page starting at currentPosition, with results delivered to QueryOnComplete.
	 * The timestamp "1" is recorded under the listed name before any renaming, and the reply's
	 * NEW_ name is mapped back, so both timestamps land on the same grid.
	 */
	private void downloadGrid(String gridName, int currentPosition, QueryParameters parameters, String sessionID){
		
		// Make server Call
		Query query = new Query();
		// The session is kept open so later pages and grids can reuse the session id returned in
		// each reply.
		query.terminateSession = false;
		query.sessionID = sessionID;
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.delegate = this;
		setPerformanceCounter(gridName, "1");

		// The NEW_ name is sent only when the preparation flag is set and the maps exist;
		// getParameters adds the session parameter under the same condition.
		if(Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_EXISTS && mUpgradedGrids != null &&
				mUpgradedGrids.containsKey(gridName)) {
			gridName = mUpgradedGrids.get(gridName);
		}

		log("Download Grid", String.format("%s - Dowloading grid with SessionID: %s", gridName, sessionID));
		query.getGrid(gridName, 
				      gridName, 
				      GridQueryType.GridQueryTypeList, 
				      NUMBEROFROWS, 
				      currentPosition, 
				      parameters,
				      null);
	}
	
	// Reads the flag from the locally stored configuration settings
	public Boolean isPrepareMobileDownloadingWSExists() {

		// A missing DLSRVC_IPAD row returns false but leaves the global flag at its previous
		// value; only an existing row overwrites it.
		Boolean is_prepare_mobile_downloading_ws_exists = false;
		DBManager dbManager = new DBManager();
		dbManager.bypassFlex = true;
		String queryCfs2 = "SELECT CFS_XMLCONFIG FROM R5CONFIGSETTINGS WHERE CFS_CODE = 'DLSRVC_IPAD'";
		GridData gridDataCfs2 = dbManager.getData(queryCfs2);
		if(gridDataCfs2.fieldValues.size() > 0)
		{
			is_prepare_mobile_downloading_ws_exists = "YES".equalsIgnoreCase(gridDataCfs2.getFieldAsString("CFS_XMLCONFIG", 0));
			Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_EXISTS = is_prepare_mobile_downloading_ws_exists;
		}
		
		return is_prepare_mobile_downloading_ws_exists;
	}
	
	/**
	 * Asks the server to prepare R5MOBILEFILTEREDWOS for the login organisation and the work-order
	 * dataspy. The reply's SESSION value reaches downloadData(String) through QueryOnComplete.
	 */
	public void callPrepareMobileDownloadingWS() {
		// Make server Call
		Query query = new Query();
		QueryParameters parameters = new QueryParameters();
		parameters.addField("GRIDID", "3497");
		parameters.addField("DATASPY", DataSyncUtility.getWorkOrderDatspyId());
		parameters.addField("TABLENAME", "R5MOBILEFILTEREDWOS");
		parameters.addField("sessioncolumn", "MFW_SESSIONID");
		parameters.addField("DateCreatedColumn", "MFW_CREATED");
		
		// When the stored query version is at least 12010, both column lists gain the codeorg
		// column, so they keep the same count.
		if(UtilNum.convertStringToInt(GenericUtility.getAppSetting("USR_QUERYVERSION")) >= 12010) {
			parameters.addField("InsertColumns", "MFW_EVENT,MFW_LASTUPDATED,MFW_OBJECT,MFW_OBJECT_ORG,MFW_OBJECT_CODEORG");	
			parameters.addField("SelectColumns", "evt_code,evt_updated,evt_object,evt_object_org,evt_object_codeorg");
		} else {
			parameters.addField("InsertColumns", "MFW_EVENT,MFW_LASTUPDATED,MFW_OBJECT,MFW_OBJECT_ORG");	
			parameters.addField("SelectColumns", "evt_code,evt_updated,evt_object,evt_object_org");
		}
		
		parameters.addFilter("evt_org", GenericUtility.getSessionUser().getLoginOrg(), QueryParameterOperatorType.QueryParameterOperatorEqual);
		
		query.delegate = this;
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.runRequest("PrepareMobileDownloading", parameters);
	}
	
	/**
	 * Tells the server the session's download is finished. Its reply clears the global session id
	 * and flag, then returns before any grid chaining.
	 */
	public void afterDownloadCompleted(String session) {
		// Make server Call
		Query query = new Query();
		QueryParameters parameters = new QueryParameters();
		parameters.addField("TABLENAME", "R5MOBILEFILTEREDWOS");
		parameters.addField("sessioncolumn", "MFW_SESSIONID");
		parameters.addField("DateCreatedColumn", "MFW_CREATED");
		parameters.addField("SESSION", session);
		parameters.addField("is_downalod_complete", "true");
		
		query.delegate = this;
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.runRequest("AfterDownloadCompleted", parameters);
	}
	
	
	/**
	 * Example: 40 grids at the start, 30 still queued and 2 in flight report 8. Once the queue is
	 * empty, nothing more is reported.
	 */
	private void notifyProgress(){
		int gridsRemaining = gridInfoCollection.size() + listEntities.fieldValues.size();

		if(listEntities.fieldValues.size() > 0){
			int percentage = totalGrids - gridsRemaining;
			delegate.dataSyncProgress(percentage);
		}
	}
	
	/*
	 * Takes the next grid to download and requests it from the server.
	 * Grids without parameters are skipped; when no grid is left the
	 * sync is checked for completion.
	 */
	private void downloadNextEntity(String sessionId){
		
		// Progress is reported before a grid is taken, so the count reflects grids finished or
		// skipped so far.
		notifyProgress();
		HashMap<String, String> gridInfo = getNextGrid();
		if(gridInfo == null){
			moreGridsToProcess = false;
			checkComplete();
		}else{
			
			String gridName = gridInfo.get("LET_DATAGRID");
			// Each call builds a new QueryParameters, and only the second is sent. A null result
			// means the grid is skipped, which happens for BCMAPCONSENT_IPAD without the consent
			// service or when the configuration filters give no parameters.
			if(getParameters(gridInfo) != null){
				downloadGrid(gridName, 0, getParameters(gridInfo), sessionId);
			}else{
				log("Download Next Entity", String.format("Skipping grid %s - No parameters set", gridName));
				// getNextGrid has already put the skipped grid into gridInfoCollection, so it is
				// removed here before the recursive call moves on to the next one.
				gridInfoCollection.remove(gridName);
				this.downloadNextEntity(sessionId);
			}
			
		}
	}
	
	/**
	 * Runs once per download, when checkComplete finds nothing left, whatever syncStatus holds at
	 * that point.
	 */
	private void markDownloadCompleted(){
		
		if(downloadSyncConfig){
			return;
		}
		
		// Recreates the indexes dropped at the start of an initial sync.
		DataSyncUtility.createIndexes();
		
		String employee = SQLUtility.getEmployeeForUser(GenericUtility.getSessionData().getLogInUser().getId());
		GenericUtility.getSessionData().getLogInUser().setEmployee(employee);
		
		// When the user syncronize for the first time, we will update the BCDELETE grid table, 
		// setting the last updated date to the smallest date of any grid
		if(initalSync && Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
			// BCDELETE receives the oldest let_updated of the other grids, ignoring unset values
			// and '1/1/1900'.
			updateBCDeleteLastUpdatedDate();
		}
		
		WorkOrderService woService = new WorkOrderService();
		woService.cleanUpWorkOrders();
		
        new AssetInventoryService().cleanUpAssets();		
		
        new PhysicalInventoryService().cleanUpPhysicalInventory();
							
		EnhancedChecklistService.cleanUpKeys();
		
		DataSyncUtility.runSyncDeleteGridData();
		
		DataSyncUtility.updateGlobalVariables();
		
		// Update the synch status in application settings to indicate sync is done
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			// Set only at this point, after all cleanup has run.
			GenericUtility.setAppSetting("SYNSTDISC","1");
			GenericUtility.setAppSetting("SYNSTCONN", "1");
		} else {
			GenericUtility.setAppSetting("SYNSTCONN", "1");
		}
		
		// Update the sync configuration that was used for syncing
		if(syncConfig != null){
			// Stored for the filter comparison in the next disconnected sync.
			GenericUtility.setAppSetting("SYNCON_IPAD", syncConfig);
		}
	}
	
	/**
	 * Guards against a second report, because checkComplete is reached from several threads and
	 * callbacks. It is never reset inside this class.
	 */
	private boolean markedCompleted = false;
	
	// During the initial sync one extra grid download is started once, after the first grid finishes
	private boolean additionalProcess = false;
	/**
	 * Called when the queue runs out, after each written page through onProgressUpdate, and after
	 * a failed reply; the lock on this object keeps those callers from completing together.
	 */
	private void checkComplete(){
		
		synchronized (this) {
			try{
				
				log("Check Complete",
					String.format("Check if sync is done. Number of grids in queue to be processed: %s", Arrays.deepToString(gridInfoCollection.keySet().toArray())));
				
				// Completion needs three conditions: no grid in flight, no grid left to start, and
				// no page still being written.
				if(gridInfoCollection.size() == 0 && !moreGridsToProcess){
					if(markedCompleted){
						return;
					}
					// If a handler is still writing, nothing happens now; that handler's
					// onProgressUpdate calls checkComplete again once its page is done.
					if(dbOperationProcessCount == 0 ){
						markDownloadCompleted();
						markedCompleted = true;
							long endTime = System.currentTimeMillis();
							log("Check Complete",String.format("Downloaded completed in %d seconds", (endTime - startTime)/1000));	
					    delegate.dataSyncOnComplete(syncStatus);
					}
				}				
			} catch (Exception ex) {
				// An exception during completion is reported once, as Aborted.
				if(markedCompleted){
					return;
				}
				markedCompleted = true;
				syncStatus = SyncStatus.Aborted;
				Logger.printStackTrace(ex);
				delegate.dataSyncOnComplete(syncStatus);
			}
		}
	}
	
	/**
	 * Returns the grid queue. Configuration-only runs get the two configuration grids, connected
	 * mode gets the grids flagged '+', and disconnected mode gets all grids, leaving out BCDELETE
	 * on an initial sync. All but the first are sorted by let_seqno.
	 */
	private GridData getListEntities(boolean syncConfigOnly){
		GridData entities;
		
		if(syncConfigOnly){		
			// No ORDER BY, so the two configuration grids come in whatever order the database
			// returns them.
			entities = dbManager.getData("select LET_DATAGRID,LET_SEQNO,LET_DELINSUPD,LET_FILTER,LET_TABLENAME,LET_ORGKEY,LET_FILTERPARAMS,LET_CONNECTEDMODE,LET_MASTERTABLE, LET_UPDATED from r5listentity where let_datagrid IN ('BCDSPY_IPAD', 'BCCNFG_IPAD')");						
		}else{
			if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
				entities = dbManager.getData("select  LET_DATAGRID,LET_SEQNO,LET_DELINSUPD,LET_FILTER,LET_TABLENAME,LET_ORGKEY,LET_FILTERPARAMS,LET_CONNECTEDMODE,LET_MASTERTABLE, LET_UPDATED from r5listentity where let_seqno > 0  and let_connectedmode = '+'  and let_datagrid NOT IN('BCCNFG_IPAD', 'BCDSPY_IPAD') order by let_seqno");
				
			}else{
				GridData listEntities; 
				initalSync = isInitialSync();
				
				if(initalSync){
					// BCDELETE is left out on an initial sync; markDownloadCompleted gives it the
					// oldest date of the other grids instead.
					listEntities = dbManager.getData("select  LET_DATAGRID,LET_SEQNO,LET_DELINSUPD,LET_FILTER,LET_TABLENAME,LET_ORGKEY,LET_FILTERPARAMS,LET_CONNECTEDMODE,LET_MASTERTABLE, LET_UPDATED  from r5listentity where let_seqno > 0 and  let_datagrid not in ( 'BCCNFG_IPAD', 'BCDELETE', 'BCDSPY_IPAD') order by let_seqno");
				}else{
					listEntities = dbManager.getData("select  LET_DATAGRID,LET_SEQNO,LET_DELINSUPD,LET_FILTER,LET_TABLENAME,LET_ORGKEY,LET_FILTERPARAMS,LET_CONNECTEDMODE,LET_MASTERTABLE, LET_UPDATED  from r5listentity where let_seqno > 0 and  let_datagrid not in ( 'BCCNFG_IPAD', 'BCDSPY_IPAD') order by let_seqno");
				
				}
				entities = listEntities;
			
			}
		}

		return entities;
	}
	
	/**
	 * Requests BCMTU_IPAD directly, not through getNextGrid. It therefore never enters
	 * gridInfoCollection, so the paging branch finds no entry for it and requests no further
	 * pages.
	 */
	private void downloadGridLastUpdated(){
		log("Download Grid Last Updated", "Download Last Updated dates for incremental sync");
		// Get list of LAst Updated for a grid table
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		// The page starts at position 1, with empty parameters and no session.
		this.downloadGrid("BCMTU_IPAD",1, new QueryParameters(), "");
	}
	
	/**
	 * Takes queue row 0, skips it and recurses when a version rule excludes it or the server shows
	 * no change, and otherwise registers it in gridInfoCollection and removes it from the queue.
	 * The lock is re-entrant, so the recursion runs under the same lock; null is returned when the
	 * queue is empty.
	 */
	private HashMap<String, String> getNextGrid(){
		
		synchronized( this ){
			
			log("Get Next Grid", String.format("Number of grids left for download: %d", listEntities.fieldValues.size()));
			HashMap<String,String> gridInfo = null;
			// The default date makes a grid that was never synced look older than any server date,
			// so it is downloaded in full.
			if(listEntities.fieldValues.size() > 0){
				String listEntity = listEntities.getFieldAsString("LET_DATAGRID", 0);
				String tableName = listEntities.getFieldAsString("LET_TABLENAME", 0);
				String masterTable = listEntities.getFieldAsString("LET_MASTERTABLE", 0);
				String filter = listEntities.getFieldAsString("LET_FILTER", 0);
				String lastUpdated = listEntities.getFieldAsString("LET_UPDATED", 0);
				
				String delInsUpd = listEntities.getFieldAsString("LET_DELINSUPD", 0);
				
				// Set the last updated to a default if none exists
				if(lastUpdated == null){
					lastUpdated = "01/01/1900";
				}
				
				String serverLastUpdated = null;
				String serverLastUpdatedMasterTable = null;
				
				Date localLastUpDated = null;
				Date serverLastUpdatedDate = null;
				Date serverLastUpdatedMasterDate = null;
				
				if(gridsServerLastUpdated != null){
					serverLastUpdated = gridsServerLastUpdated.get(tableName);
					serverLastUpdatedMasterTable = gridsServerLastUpdated.get(masterTable);
				}
				
				// Connected mode forces a full download for every grid whose name does not start
				// with BCBOIL.
				if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode && !listEntity.startsWith("BCBOIL")) {
					delInsUpd = "6";
				}
				
				// Flag "6" means full download: the date goes back to 01/01/1900, and
				// populateTable deletes the server-origin rows before the first page.
				if("6".equals(delInsUpd)){
					log("Get Next Grid",String.format("%s - Delinsupd flag is 6 - Download all data for grid", listEntity));
					lastUpdated = "01/01/1900";
				}
				
				// Check if the filter used for the grid has changed, if so, need to do a full sync
				if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
					// A changed filter clears the grid's local data and forces a full download.
					if(DataSyncUtility.checkIfSyncConfigChangedForGridFilter(filter,syncConfigGridFilters, syncConfigGridFiltersOld)){
						DataSyncUtility.clearDataForGrid(listEntity,tableName);
						lastUpdated = "01/01/1900";
					}
				}
				
				//Skip OCINVP_IPAD, OCINVR_IPAD, OCINVDEL_IPAD if is not >= 10.1.2
				if((listEntity.equals("OCINVP_IPAD") || listEntity.equals("OCINVR_IPAD") || listEntity.equals("OCINVDEL_IPAD")) && !GenericUtility.enableFeatureForVersion("10.1.2")){
					log("Get Next Grid",String.format("%s - Skip Grid - not needed for this version", listEntity));
					// Skipped grids never enter gridInfoCollection and need no completion
					// handling; the queue simply shrinks by one.
					listEntities.fieldValues.remove(0);
					this.notifyProgress();
					return getNextGrid();
				}
				
				//Skip WCATCP_IPAD, WCTSKCP_IPAD if is not >= 10.1.1
				if((listEntity.equals("WCATCP_IPAD") || listEntity.equals("WCTSKCP_IPAD")) && !GenericUtility.enableFeatureForVersion("10.1.1")){
					log("Get Next Grid",String.format("%s - Skip Grid - not needed for this version", listEntity));
					listEntities.fieldValues.remove(0);
					this.notifyProgress();
					return getNextGrid();
				}
				
				//Skip SCPARTCON if is not >= 11.0
				if((listEntity.equals("SCPARTCON")) && !GenericUtility.enableFeatureForVersion("11.0")){
					log("Get Next Grid",String.format("%s - Skip Grid - not needed for this version", listEntity));
					listEntities.fieldValues.remove(0);
					this.notifyProgress();
					return getNextGrid();
				}
				
				//Skip OCCLOS_IPAD, OCCCGS_IPAD if is not >= 12.2
				if(("OCCLOS_IPAD".equals(listEntity) || "OCCCGS_IPAD".equals(listEntity)) && !GenericUtility.enableFeatureForVersion("12.2")){
					log("Get Next Grid",String.format("%s - Skip Grid - not needed for this version", listEntity));
					listEntities.fieldValues.remove(0);
					this.notifyProgress();
					return getNextGrid();
				}
				//Skip OCFACC,OCCACC,OCACCC,OCRECC if is >= 12.2
				if(("OCFACC".equals(listEntity) || "OCCACC".equals(listEntity) || "OCACCC".equals(listEntity) || "OCRECC".equals(listEntity) ) && GenericUtility.enableFeatureForVersion("12.2")){
					log("Get Next Grid",String.format("%s - Skip Grid - not needed for this version", listEntity));
					listEntities.fieldValues.remove(0);
					this.notifyProgress();
					return getNextGrid();
				}

				// Extract the date in case the value has the milliseconds portion from the server
				localLastUpDated = GenericUtility.parseDate(lastUpdated);
				serverLastUpdatedDate = GenericUtility.parseDate(serverLastUpdated);
				serverLastUpdatedMasterDate = GenericUtility.parseDate(serverLastUpdatedMasterTable);
				
				// A BCDELETE grid that was never synced uses the current date instead of 01/01/1900,
				// so it does not trigger a full download of the delete grid
				if(listEntity.equals("BCDELETE") && localLastUpDated != null && localLastUpDated.equals(GenericUtility.parseDate("01/01/1900"))){
					localLastUpDated = GenericUtility.currentDate();
				}
				
				
				
				// Use the server date of the master table when the grid table has no server date,
				// or when the master table date is the one to take according to DiffInDate
				if(serverLastUpdatedMasterDate !=  null){
					if(serverLastUpdatedDate == null){
						serverLastUpdatedDate = serverLastUpdatedMasterDate;
					}
					
					
					if(GenericUtility.DiffInDate(serverLastUpdatedDate, serverLastUpdatedMasterDate) > 0){
						serverLastUpdatedDate = serverLastUpdatedMasterDate;
					}
					
				}
				
				// Do not download if nothing changed on the server since the date on the device
				if(serverLastUpdatedDate != null && GenericUtility.DiffInDate(serverLastUpdatedDate, localLastUpDated) > 0){
					log("Get Next Grid",
						String.format(" %s - Skip Grid - server dt: %s local dt: %s master table dt: %s",listEntity, serverLastUpdated, lastUpdated, serverLastUpdatedMasterTable));
					listEntities.fieldValues.remove(0);
					this.notifyProgress();
					return getNextGrid();
				}
				
				log("Get Next Grid",
					String.format("%s - Downloading Grid - server dt: %s local dt: %s master table dt: %s",listEntity, serverLastUpdated, lastUpdated, serverLastUpdatedMasterTable));
				
				// The grid's record for the download: its request date, filters and keys, plus
				// LET_UPDATEDNEW, which populateTable writes to r5listentity after the last page.
				gridInfo = new HashMap<String, String>();
				gridInfo.put("LET_DATAGRID", listEntities.getFieldAsString("LET_DATAGRID",0));
				gridInfo.put("LET_TABLENAME", listEntities.getFieldAsString("LET_TABLENAME",0));
				gridInfo.put("LET_FILTER", listEntities.getFieldAsString("LET_FILTER",0));
				
				// Locale.US keeps the month, day and digits in a fixed form whatever the device
				// language.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
				
				// Use the last updated in the proper format, the one from the listentity table contains the milliseconds and causes an error
				if(localLastUpDated != null){
					// The request date is sent without milliseconds; a null date falls back to
					// 01/01/1900.
					gridInfo.put("LET_UPDATED", sdf.format(localLastUpDated));
				}else{
					gridInfo.put("LET_UPDATED", "01/01/1900");
				}
				
				gridInfo.put("LET_MASTERTABLE", listEntities.getFieldAsString("LET_MASTERTABLE",0));
				gridInfo.put("LET_DELINSUPD", delInsUpd);
				gridInfo.put("LET_ORGKEY", listEntities.getFieldAsString("LET_ORGKEY",0));
				// Taken when the grid is queued, not when it finishes, and stored as let_updated
				// once the last page is written.
				gridInfo.put("LET_UPDATEDNEW", DataSyncUtility.newUpdatedDate());
				
				// Keyed by the listed name, which replies are mapped back to through getGridName.
				gridInfoCollection.put(listEntities.getFieldAsString("LET_DATAGRID", 0), gridInfo);
				listEntities.fieldValues.remove(0);
			}
	
			return gridInfo;
		}
	}

	/**
	 * Gives BCDELETE the oldest non-empty date of the other grids; it is called only after an
	 * initial disconnected sync.
	 */
	private void updateBCDeleteLastUpdatedDate(){
		DBManager _dbManager = new DBManager();
		_dbManager.bypassAudit = true;
		_dbManager.bypassFlex = true;
		// '1/1/1900' is excluded along with NULL so an unset grid does not win the MIN.
		String strSQL = "UPDATE r5listentity SET let_updated = ( SELECT MIN( let_updated ) FROM r5listentity WHERE let_updated IS NOT NULL AND let_updated <> '1/1/1900' AND let_datagrid <> 'BCDELETE' ) WHERE let_datagrid = 'BCDELETE'";
		_dbManager.executeNonQuery(strSQL);
	}
	
	/**
	 * Returns the request parameters for one grid, or null to have downloadNextEntity skip it. A
	 * non-empty sync filter replaces the empty parameters with those from the configuration, which
	 * may be null.
	 */
	private QueryParameters getParameters(HashMap<String, String> gridInfo){
		QueryParameters parameters = new QueryParameters();
		String lastUpdated =  gridInfo.get("LET_UPDATED");
		
		String syncConfigFilter = gridInfo.get("LET_FILTER");
		String listentity = gridInfo.get("LET_DATAGRID");
		
		// Helper function to pass the parameters to the grid based on the sync configuration for the filters set for on the pad
		if(!(syncConfigFilter == null) && !(syncConfigFilter.equals(""))){
			// A null result here skips all the additions below and is returned as is.
			parameters =  DataSyncUtility.getParametersFromSyncConfigFilters(syncConfigFilter,syncConfigGridFilters);
		}
		
		if(parameters != null){
			// Restrict the BCCNFG entity to the configuration settings needed on the device
			if(listentity.equals("BCCNFG_IPAD")){
				// The three filters use sequence numbers 1 to 3 and their boolean arguments to
				// group the CFS_COMPTYPE and CFS_GROUP conditions.
				parameters.addFilter("CFS_COMPTYPE", "S", QueryParameterOperatorType.QueryParameterOperatorEqual,FilterJoinerType.FilterJoinerOr,true,true,1);
				parameters.addFilter("CFS_GROUP", "*",  QueryParameterOperatorType.QueryParameterOperatorNotEqual, FilterJoinerType.FilterJoinerAnd,true,false,2);
				parameters.addFilter("CFS_COMPTYPE", "U", QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd,false,true, 3);
			}
			
			if(GenericUtility.isStringEqual(listentity,"BCUSER")){
				parameters.addFilter("USR_CODE", GenericUtility.getSessionData().getLogInUser().getId(),QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd,true,true, 1);
			}
			
			// The last update is no longer part of the sync configuration filters, determine which last date should be used for the grid
			// using various validation rules, including the use of the date on the device
			if(lastUpdated == null ||lastUpdated.equals("")){
				// An empty or missing date becomes 01/01/1900, which requests all rows.
				lastUpdated = "01/01/1900";
			}
			// Every grid that is downloaded sends its last-updated date as a DATETIME optional
			// parameter.
			parameters.addOptionalParameter("parameter.lastupdated", lastUpdated, "DATETIME");
			// Uses the same condition as the rename in downloadGrid, so only NEW_ grids receive
			// the session id.
			if (Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_EXISTS && mUpgradedGrids != null &&
					mUpgradedGrids.containsKey(listentity)) {
				parameters.addOptionalParameter("parameter.mfw_sessionid", Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_SESSIONID, "STRING");
			}
			
			// BCMAPCONSENT_IPAD is requested only when the consent service exists, with the app
			// id, device id and product attached.
			if(GenericUtility.isStringEqual("BCMAPCONSENT_IPAD", listentity)){
				if(GenericUtility.isMapsConsentWebserviceExists()){
					parameters.addOptionalParameter("parameter.appid", GenericUtility.getAPPID(), "STRING");
					parameters.addOptionalParameter("parameter.deviceid", Variables.DEVICE_ID, "STRING");
					parameters.addOptionalParameter("parameter.product", "GOOGLE", "STRING");
				}else{
					// Without the consent service the grid is skipped.
					return null;
				}
			}

			String organzationKey = gridInfo.get("LET_ORGKEY");
			
			/* STR_ORG and EVT_ORG are limited to the login organization,
			 * other keys to all the organizations configured for the user
             */
			if((organzationKey != null && !organzationKey.equals(""))){
				if(organzationKey.equals("STR_ORG") || organzationKey.equals("EVT_ORG")) {
					parameters.addFilter(organzationKey, GenericUtility.getSessionData().getLogInUser().getLoginOrg(), QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd,true, true,1);
				}else{
					// Other keys use IN with the quoted list from getOrgsForGrid.
					parameters.addFilter(organzationKey, getOrgsForGrid(), QueryParameterOperatorType.QueryParameterOperatorIn, FilterJoinerType.FilterJoinerAnd,true, true,1);
				}
			}
		}			
		
		return parameters;
	}
	
	
	/**
	 * Turns the user's organisation rows into an IN list; rows ORG1 and ORG2 give "'ORG1','ORG2'",
	 * and no rows give an empty string.
	 */
	private String getOrgsForGrid(){
		if(orgs == null){
			orgs = dbManager.getData(String.format("SELECT * FROM R5USERORGANIZATION WHERE UOG_USER = '%s' AND ( UOG_COMMON = '+' OR UOG_ORG = '%s')",
					   GenericUtility.getSessionData().getLogInUser().getId(),
					   GenericUtility.getSessionData().getLogInUser().getLoginOrg()));
		}
		
		
		// The rows are loaded once above, but the list is rebuilt from them on each call.
		String orgValues = "";
		for(int i = 0; i < orgs.fieldValues.size();i++){
			String org = orgs.getFieldAsString("UOG_ORG", i);
			
			if(orgValues.equals("")){
				orgValues = orgValues + "'" + org + "'";
			}else{
				orgValues = orgValues + "," + "'" + org + "'";
			}
		}
		
		return orgValues;
	}
	
	
	/**
	 * Groups the key columns by table in the order the rows are returned. The same list builds the
	 * WHERE placeholders and reads the key values, so the two orders always match.
	 */
	private HashMap<String,ArrayList<String>> getPrimaryKeysforTables(){
		
		// Only columns flagged '+' as primary keys are read; a table with none is missing from the
		// map.
		GridData allPrimaryKeys = dbManager.getData("SELECT * FROM R5SYSCOLUMNS where PRIMARY_KEY = '+' order by table_NAME");
		
		HashMap<String,ArrayList<String>> primaryKeysList = new HashMap<String, ArrayList<String>>();
		
		for(int i=0;  i < allPrimaryKeys.fieldValues.size(); i++ ){
			String tableName = allPrimaryKeys.getFieldAsString("TABLE_NAME", i);
			ArrayList<String> primaryKeys = primaryKeysList.get(tableName);
			String keyName = allPrimaryKeys.getFieldAsString("COLUMN_NAME", i);
			if(primaryKeys == null){
				primaryKeys = new ArrayList<String>();
				primaryKeys.add(keyName);
				primaryKeysList.put(tableName,  primaryKeys);
			}else{
				primaryKeys.add(keyName);
			}
			
		}
		
		return primaryKeysList;
	}
	
	/**
	 * Stores version and build joined by "^"; "10.1" and "3" are saved as "10.1^3".
	 */
	private void saveEAMVersion(String eamVersion, String eamBuild){
		DBManager _dbManager = new DBManager(true);
		_dbManager.bypassAudit = true;
		_dbManager.bypassFlex = true;
		String updatedString = String.format("update R5LASTLOGIN set LST_EWSVERSION = ? where LST_USERTAG = %s ", GenericUtility.getSessionData().getLogInUser().getUserTag());
		_dbManager.executeNonQuery(updatedString, new Object[]{ eamVersion + "^" + eamBuild });
	}
	
	/**
	 * Handles every server reply: version, dates, preparation, after-download and grid pages.
	 * Except for the after-download reply, the shared code below then requests the next page or
	 * the next grid.
	 */
	@Override
	public void QueryOnComplete(QueryResponse response){
		try{
			// Checked before the success test so a failed preparation can fall back to a plain
			// download.
			Boolean prepareMobileDownloading = "PrepareMobileDownloading".equalsIgnoreCase(response.entityName);
			
			if(response.responseType == QueryResponseType.QueryResponseTypeSuccess){
				
				if(response != null && response.gridData != null && response.gridData.fieldValues != null){
					log("Query onComplete", String.format("%s - Response received for grid. Number of records downloaded: %d", response.entityName, response.gridData.fieldValues.size()));
				}
				GridData gridData = response.gridData;
				
				if(response.entityName.equals("BCTERM")){
					// Update Version information
					log("Query onComplete", String.format("%s - Updating Server version information", response.entityName));
					// BCTERM rows are only read here, never stored, so the grid leaves
					// gridInfoCollection at once.
					gridInfoCollection.remove(getGridName(response.entityName));
					String version = response.gridData.getFieldAsString("PVS_VERSION", 0);
					String build = response.gridData.getFieldAsString("PVS_BUILD", 0);
					
					Variables.SERV_EAM_VERSION = version;
					GenericUtility.getSessionData().serverVersion = version;
					
					// The build may come back as blank or as the text "null"
					if(!GenericUtility.isStringEqual(build, "null") && !GenericUtility.isStringBlank(build)) {
					    GenericUtility.getSessionData().serverBuild = build;
						// A one-character build is joined with a dot and a longer one with a
						// space: "10.1" with "2" gives "10.1.2", and "10.1" with "SP1" gives "10.1
						// SP1".
						if(build.length() == 1) {	
						    Variables.SERV_EAM_VERSION = Variables.SERV_EAM_VERSION + "." + build;	
						}
						else if(build.length() > 1){
							 Variables.SERV_EAM_VERSION = Variables.SERV_EAM_VERSION + " " + build;
						}
					}
					saveEAMVersion(GenericUtility.getSessionData().serverVersion, GenericUtility.getSessionData().serverBuild);
				}else if(response.entityName.equals("BCMTU_IPAD")){
					// The dates are only stored here; the grid chains start in the shared code
					// below.
					processGridLastUpdated(response.gridData);
				} else if(prepareMobileDownloading) {
					// Takes the SESSION value from the first data row and starts the real download
					// with it.
					String session = (String) ((HashMap) response.data.get(0)).get("SESSION");
					downloadData(session);
				} else if("AfterDownloadCompleted".equalsIgnoreCase(response.entityName)) {
					// Clears the session state; the return skips the page and grid chaining.
					Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_SESSIONID = null;
					Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_EXISTS = false;
					return;
				} else{
					// Each page gets its own DataHandler. The counter is raised under the lock
					// before execute, so checkComplete cannot see zero while this page is still
					// waiting to be written.
					synchronized (this) {
						String gridName = getGridName(response.entityName);
						setPerformanceCounter(gridName, "2");
						
						log("QueryOnComplete", String.format("%s - Initializing dataHandler", gridName));
						DataHandler dataHandler = new DataHandler();
						dataHandler.initailSync = initalSync;
						
						ArrayList<Object> values = new ArrayList<Object>();
						values.add(gridName);
						values.add(gridData);
						dataHandler.dataQueue.add(values);
						dbOperationProcessCount++;
						log("QueryOnComplete", String.format("%s - Calling dataHandler execute", gridName));
						dataHandler.execute();
					}
				}
				
				// The reply may carry the NEW_ name, so it is mapped back to the listed name
				// before any lookup.
				String gridName = getGridName(response.entityName);
				String sesionID = response.sesionID;
				// Each new non-blank session id from a reply is added to the global list once.
				if(!GenericUtility.isStringBlank(sesionID) && !Variables.SESSION_LIST.contains(sesionID))
				Variables.SESSION_LIST.add(sesionID);
				
				// Further pages are requested only while the grid is still in gridInfoCollection.
				// A grid removed after a failure, or BCMTU_IPAD which was never added, therefore
				// stops paging.
				if(gridData != null && gridData.moreData){
					log("QueryOnComplete", String.format("%s - More data available for grid", gridName));
					HashMap<String, String> gridInfo = gridInfoCollection.get(gridName);
					// The next page starts one past the reply's currentPosition and reuses its
					// session.
					if(gridInfo != null){
						downloadGrid(gridName, gridData.currentPosition+1, getParameters(gridInfo),sesionID);
					}
				} else{
					// After the dates arrive, two chains are started; each finished grid starts
					// exactly one more, so two grids download at a time.
					if(gridName.equals("BCMTU_IPAD")){
						
						this.downloadNextEntity("");
						this.downloadNextEntity("");
					}else{
						
						// Additional download process
						if(initalSync && !additionalProcess){
							// On an initial sync, the first grid to finish starts a second chain
							// once, giving the same two-at-a-time pattern.
							this.downloadNextEntity("");
							additionalProcess = true;
						}
						
						// The finished reply's session id is handed to the next grid's request.
						this.downloadNextEntity(sesionID);
						
			
					}
				}
			} else {
				// A failed preparation still leads to the download, with an empty session.
				if(prepareMobileDownloading) {
					downloadData("");
				} else {
					handleFailure(response);
				}
			}
			
		}catch(Exception exception){
			// An exception while handling a reply is treated like a failed reply.
			Logger.printStackTrace(exception);
			handleFailure(response);
		}
	}
	
	/**
	 * Builds the rename maps and then runs the normal download, so NEW_ names are used only after
	 * a preparation reply.
	 */
	private void downloadData(String session) {
		// get session
		Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_SESSIONID = GenericUtility.isStringBlank(session) ? "" : session;
		setUpgradedGrids();
		downloadData();
	}
	
	/**
	 * Sets the status from the exception class and removes the grid. checkComplete then runs so
	 * the run can end if nothing else is pending.
	 */
	private void handleFailure(QueryResponse response) {
		if(response.exception != null){
			Logger.printStackTrace(response.exception);
			// The classes are compared exactly, so a subclass of these exceptions counts as
			// Aborted, not TimeOut.
			if(response.exception.getClass() == SocketTimeoutException.class || 
					response.exception.getClass() == HttpHostConnectException.class ||    
					response.exception.getClass() == ConnectTimeoutException.class){
				syncStatus = SyncStatus.TimeOut;
			}else{
				syncStatus = SyncStatus.Aborted;
			}
		}else{
			// Without an exception, the chain goes on to the next grid before the failed grid is
			// removed; with an exception, this chain requests nothing further.
			downloadNextEntity(response.sesionID);
			syncStatus = SyncStatus.Failure;
		}
		
		log("Query onComplete",
			String.format("%s - Failed to receive response for grid", response.entityName));
		// Removing the grid also stops any later paging for it.
		gridInfoCollection.remove(getGridName(response.entityName));
		checkComplete();
	}
	
	/**
	 * Grid name mapped to a list of single-entry maps: "1" request sent, "2" reply received, "3"
	 * write started, "4" write ended, all as uptime milliseconds, plus "5" holding the row count.
	 * Writes come from both the reply callbacks and the handler threads, so every access locks
	 * this map.
	 */
	private HashMap<String, Object> performanceData = new HashMap<String, Object>();
	
	/**
	 * Creates the grid's list on first use, which always happens with id "1" in downloadGrid.
	 */
	private void setPerformanceCounter(String gridName, String Id){
		
		synchronized( performanceData ){
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> gridDownloadData = (ArrayList<HashMap<String, String>>)performanceData.get(gridName);
		if(gridDownloadData == null){
			gridDownloadData = new ArrayList<HashMap<String,String>>();
			performanceData.put(gridName, gridDownloadData);
		}
		
		HashMap<String, String> temp = new HashMap<String, String>(); 
		temp.put(Id, Long.toString(SystemClock.uptimeMillis()));
		gridDownloadData.add(temp);
		}
	}
	
	/**
	 * Expects the list to exist already, since it is always created by the "1" stamp recorded
	 * before the request.
	 */
	private void setPerformanceCounter2(String gridName, String Id, String count){
		
		synchronized( performanceData ){
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> gridDownloadData = (ArrayList<HashMap<String, String>>)performanceData.get(gridName);
		HashMap<String, String> temp = new HashMap<String, String>(); 
		temp.put(Id, count);
		gridDownloadData.add(temp);
		}
	}
	
	/**
	 * Uses the first entry of each id and then removes those entries, so the next page of the same
	 * grid is timed from its own stamps. Example: 1=1000, 2=1800, 3=1850 and 4=2100 give WS 800
	 * and DB 250; if any stamp is missing, Long.parseLong throws inside populateTable's try.
	 */
	private void printPerformanceCounter(String gridName){
		
		synchronized( performanceData ){
			
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> gridDownloadData = (ArrayList<HashMap<String, String>>)performanceData.get(gridName);
			String startDownload = null;
			String endDownload = null;
			String startInsert = null;
			String endInsert = null;
			String count = null;
			
			HashMap<String, String> startDownloadHash = null;
			HashMap<String, String> endDownloadHash = null;
			HashMap<String, String> startInsertHash = null;
			HashMap<String, String> endInsertHash = null;
			HashMap<String, String> countHash = null;
			
			// Each entry holds exactly one key, so the first key is its id.
			for(HashMap<String, String> tag : gridDownloadData){
				String key =  (String)tag.keySet().toArray()[0];
				if(key.equals("1") && startDownload == null){
					startDownload = tag.get(key);
					startDownloadHash = tag;
				}else if(key.equals("2") && endDownload == null){
					endDownload = tag.get(key);
					endDownloadHash = tag;
				}else if(key.equals("3") && startInsert == null){
					startInsert = tag.get(key);
					startInsertHash = tag;
				}else if(key.equals("4") && endInsert == null){
					endInsert = tag.get(key);
					endInsertHash = tag;
				}else if(key.equals("5") && count == null){
					count = tag.get(key);
					countHash = tag;
				}
				
				if(startDownload != null && endDownload != null &&
				   startInsert != null && endInsert != null && count != null){
					break;
				}
			}
			
			gridDownloadData.remove(startDownloadHash);
			gridDownloadData.remove(endDownloadHash);
			gridDownloadData.remove(startInsertHash);
			gridDownloadData.remove(endInsertHash);
			gridDownloadData.remove(countHash);
			
			long wstime = Long.parseLong(endDownload) - Long.parseLong(startDownload);
			long dbtime = Long.parseLong(endInsert) - Long.parseLong(startInsert);
			
			log("Performance Metric", "Performance Metric for " + gridName + " - WS Time: "+ Long.toString(wstime) + "; DB Time: " + Long.toString(dbtime) + "; Count: " + count);  
		}
	}
	
	
	
	/**
	 * Writes queued pages off the main thread. publishProgress after each page sends checkComplete
	 * to the main thread through onProgressUpdate.
	 */
	protected class DataHandler extends AsyncTask<String, Void, String> {
		private DBManager dbManager;
		/**
		 * Holds pairs of grid name and GridData; QueryOnComplete adds one pair before execute.
		 */
		public ArrayList<ArrayList> dataQueue = new ArrayList<ArrayList>();
		public boolean initailSync;
		
		@Override
		protected String doInBackground(String... params) {			
			
			// A new DBManager is used for each queued page.
			do{
				dbManager = new DBManager();
				dbManager.bypassFlex = true;			
				processQueueItem();
			}while (dataQueue.size() > 0 );

			
			return null;

		}	

		private void processQueueItem(){

			if(dataQueue.size() > 0 ){

				ArrayList<Object> values = dataQueue.get(0);
				String listEntity = (String)values.get(0);
				GridData gridData = (GridData)values.get(1);
				populateTable(listEntity, gridData);
				dataQueue.remove(0);
				
				// Called only after populateTable has lowered dbOperationProcessCount, so the
				// resulting checkComplete sees this page as done.
				publishProgress();

			}


		}
		
		/**
		 * Reads one row's values in the order of the matching fields; blank values become null, so
		 * the columns are stored as SQL NULL, not as empty text.
		 */
		private String[] getFieldsData(GridData gridData, int recordId, ArrayList<String> fields){

			String[] values = new String[fields.size()];

			for (int k=0; k < fields.size(); k++){
				if(GenericUtility.isStringBlank(gridData.getFieldAsString(fields.get(k), recordId))) {
					values[k] =null;
				} else {
					values[k] = gridData.getFieldAsString(fields.get(k),recordId);
				}
			}

			return values;

		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Runs on the main thread and checks whether the whole download is finished.
			checkComplete();
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
		
		
		/**
		 * Runs each value through sqlSafe and returns the results in the same order.
		 */
		private Object[] formatValues(String[] values){
			String[] formattedValues = new String[values.length];
			DBManager dbManager = new DBManager();
			dbManager.bypassFlex = true;
			for(int i =0; i < values.length; i++){
				formattedValues[i] = dbManager.sqlSafe(values[i]);
			}
			
			return formattedValues;
		}

		/**
		 * Writes one page of a grid inside a transaction and then updates the grid's bookkeeping.
		 * On the last page it stores the new let_updated and removes the grid. Any exception rolls
		 * the page back and marks the run as Failure.
		 */
		public void populateTable(String gridName, GridData gridData){

			try{
				setPerformanceCounter(gridName, "3");
				
				log("Populate Table", String.format("%s - Start populating data", gridName));
				
				// The lookup uses the listed name; if the grid is missing, the exception is
				// handled by the catch below.
				HashMap<String,String> gridInfo = gridInfoCollection.get(gridName);			
				String insertSQL = null;
				String selectSQL = null;
				String updateSQL = null;
				String deleteSQL = null;
				String notUsedFieldName = null ;
				String selectClause = null;
				ArrayList<String> fieldNamesForTable = null;

				String tableName = (String)gridInfo.get("LET_TABLENAME");
				// Missing on the first page, then set to "-" after the full-download delete, so
				// later pages do not wipe the rows of earlier ones.
				String additionalRequest = (String)gridInfo.get("LET_INITALREQUEST");
				String delinsupd = (String)gridInfo.get("LET_DELINSUPD");
				
				// Set the number of records downloaded for the grid and for performance stats 
				String records = (String)gridInfo.get("LET_RECORDS");
				String recordCount = null;
						
				// Running total across pages: pages of 5000 and 1200 rows store "5000" and then
				// "6200".
				if(records == null){					
					recordCount =  String.format(Locale.US, "%d", gridData.fieldValues.size()); 
				}else{
					int temp = Integer.parseInt(records) + gridData.fieldValues.size();
					recordCount =  String.format(Locale.US, "%d", temp);
				}
				
				gridInfo.put("LET_RECORDS", recordCount);
				
				setPerformanceCounter2(gridName, "5", Long.toString(gridData.fieldValues.size()));
				
				 
				if(additionalRequest == null){
					 additionalRequest = "+";
				}
				 
				 log("Populate Table",
						 String.format("%s - Table update started for %s. Number of records: %d. Total records downloaded: %s. InitialSync: %b",gridName, tableName, gridData.fieldValues.size(), recordCount, initalSync));
				 
				 HashMap<String, Object> sql;
				 
				 // Get primary keys for the table
				 ArrayList<String> primaryKeys = primaryKeysCollection.get(tableName);
				 
				 // Later pages reuse the first page's statements and its field-name array, so
				 // values are read by the same names the statements were built from.
				 if(sqlCache.containsKey(gridName)){
					 sql = (HashMap<String, Object>)sqlCache.get(gridName);
					 gridData.fieldName = (String[])fieldNamesCache.get(gridName);
				 } else {
					 // Build Insert, Update, Select and Delete Sql Statement
					 sql = buildSql(tableName, gridData, primaryKeys);
					 
					 // Statements are cached even when a page had no local key list, and they stay
					 // cached for the life of this object.
					 sqlCache.put(gridName, sql);
					 fieldNamesCache.put(gridName, gridData.fieldName);
				 	}
				 
				 selectSQL = (String)sql.get("SELECT");
				 insertSQL = (String)sql.get("INSERT");
				 updateSQL = (String)sql.get("UPDATE");
				 deleteSQL = (String)sql.get("DELETE");
				 notUsedFieldName = (String)sql.get("NOTUSED");
				 selectClause = (String)sql.get("SELECTCLAUSE");
				 fieldNamesForTable = (ArrayList<String>)sql.get("MATCHINGFIELDS");
				 
				 // No primary keys known for the table
				if(primaryKeys == null){
					log("Populate Table",
						String.format("%s - WARNING!!! No Keys found for the table %s. Skip populating data for table", gridName,tableName));
					syncStatus = SyncStatus.Failure;
					
					Exception e = new Exception(String.format("%s - WARNING!!! No Keys found for the table %s. Skip populating data for table",gridName,tableName));
					Logger.printStackTrace(e);
					
					// Locks the outer DataSync, the same lock QueryOnComplete holds when it raises
					// the counter.
					synchronized (DataSync.this){
						dbOperationProcessCount--;
						gridInfoCollection.remove(gridName);
					}
					return;
				 }else{
					 // One transaction covers the deletes, the row writes, the let_updated update
					 // and the table cleanups, so a failure leaves the page entirely unwritten.
					 dbManager.beginTransaction();
					 dbManager.bypassAudit = true;
					 
					 // Full download: remove the rows received from the server before inserting them again
					 
					 if( "6".equals(delinsupd) && "+".equals(additionalRequest)){
						 
						 // Runs only for a full download and only before the first page. For
						 // R5CONFIGSETTINGS, only the rows matching the BCCNFG_IPAD request filter
						 // are deleted, so settings outside that filter stay in place.
						 if("R5CONFIGSETTINGS".equals(tableName)) {
							 String sqlDelete = "delete from r5configsettings where (cfs_comptype = 'S') or (cfs_comptype = 'U' and cfs_group != '*' and dmltype = 'N' )";
							 dbManager.executeNonQuery(sqlDelete);
						 } else {
							 // Only rows with dmltype 'N' are removed; rows with any other dmltype
							 // are kept.
							 String sqlDelete = String.format("delete from %s where dmltype = 'N'",tableName);
							 dbManager.executeNonQuery(sqlDelete);
						 }

						 // Marks the delete as done for this grid, so later pages skip it.
						 gridInfo.put("LET_INITALREQUEST", "-");
						 }
					 
					 boolean notUsed = false;
					 for (int i=0; i< gridData.fieldValues.size(); i++){
						 
						 String strNotUsed = gridData.getFieldAsString(notUsedFieldName, i);
						 // A row counts as not used only when its _NOTUSED field is exactly "+".
						 notUsed = (strNotUsed!=null && strNotUsed.equals("+"))?true:false;
						 
						 // On an initial sync, rows are inserted straight away, except for
						 // R5ADDETAILS, which always goes through the lookup below; flagged rows
						 // are simply left out.
						 if(initalSync && !tableName.equals("R5ADDETAILS")){
							 if (!notUsed) {
								String sql2 = String.format("%s", insertSQL);
								dbManager.executeNonQuery(sql2, getFieldsData(gridData, i, fieldNamesForTable));
							 }
						 }else{

							 // Select data based on the primary key
							 
							String[] primaryKeysValues = new String[primaryKeys.size()];
							// Key values are read in primary key order, matching the placeholders
							// in SELECTCLAUSE.
							for( int j= 0; j<primaryKeys.size(); j++){
								primaryKeysValues[j] = gridData.getFieldAsString(primaryKeys.get(j), i);
							}
							
							 String sql2 = String.format("%s", selectSQL);
							 String ansSql = String.format(sql2, formatValues(primaryKeysValues));
							 // Looks for an existing local row with the same key values.
							 GridData existingData = dbManager.getData(tableName, selectClause, primaryKeysValues);							 
							 
							 // No local row and not flagged means insert. A local row and not
							 // flagged means update, but only when its DMLTYPE is 'N'. Flagged
							 // means delete by key.
							 if(existingData.fieldValues.size() == 0 && !notUsed){
								 // Insert
								 sql2 = String.format("%s", insertSQL);
								 dbManager.executeNonQuery(sql2, getFieldsData(gridData, i, fieldNamesForTable));
							 }else if(!notUsed){
								 // Rows with any DMLTYPE other than 'N' are left as they are.
								 String dmltype = existingData.getFieldAsString("DMLTYPE",0);
								 if(GenericUtility.isStringEqual(dmltype, "N")){
									 // Update
									 sql2 = String.format("%s", updateSQL);
									 // SET values come first and key values last, in the order of
									 // the UPDATE placeholders.
									 String[] updateFieldsData = concatArray(getFieldsData(gridData, i, fieldNamesForTable), primaryKeysValues);
									 ansSql = String.format(sql2, (Object[]) updateFieldsData);
									 dbManager.executeNonQuery(ansSql, updateFieldsData);
								 }
							 }else{
								 // Delete
								 sql2 = String.format("%s", deleteSQL);
								 // The delete is issued even when no local row exists; it then
								 // removes nothing.
								 dbManager.executeNonQuery(sql2, primaryKeysValues);
							 }
							 
						 }
						 
					 }
				 }
				 
				 // Records the write-end stamp before the timings are logged.
				 setPerformanceCounter(gridName, "4");
				 printPerformanceCounter(gridName);
				
				 // On the last page, let_updated takes the value captured when the grid was
				 // queued, and removing the grid lets checkComplete treat it as finished.
				 if(!gridData.moreData){
						String additionalRequestSql = "UPDATE R5LISTENTITY SET LET_UPDATED = ? WHERE LET_DATAGRID = ? ";
						dbManager.executeNonQuery(additionalRequestSql, new String[]{ gridInfo.get("LET_UPDATEDNEW"), gridName });
						
						// Update Grid info collection and remove finished grid
						synchronized (this) {
							gridInfoCollection.remove(gridName);	
						}
												
				 }
				 
				// These table-specific cleanups run after every page, not only the last.
				if(tableName.equals("R5MISCCOSTS")){
					// Deletes local 'A' rows whose alias matches a split server row, then removes
					// server rows whose code starts with MIS.
					String strDeleteSQL = "delete from R5MISCCOSTS where MIS_CODE LIKE 'MIS%' and mis_alias in (select mis_alias from R5MISCCOSTS b, r5events e where mis_event=evt_code and mis_split<>'N' and b.DMLTYPE='N') and DMLTYPE='A'";
					dbManager.executeNonQuery(strDeleteSQL);
					String strMisDeleteSql = "Delete from R5MISCCOSTS where dmltype = 'N' AND MIS_CODE LIKE 'MIS%'";
					dbManager.executeNonQuery(strMisDeleteSql);
				} else if (tableName.equals("R5ACTCHECKLISTS")) {
					String strDeleteSQL = "Delete from R5ACTCHECKLISTS where dmltype = 'N' AND ACK_CODE LIKE '-%'";
					dbManager.executeNonQuery(strDeleteSQL);
				} else if(tableName.equals("R5BOOKEDHOURS")){
					String strDeleteSQL = "delete from R5bookedhours where boo_acd < 0 and boo_alias in (select boo_alias from r5bookedhours b, r5events e where boo_event=evt_code and boo_splithours<>'N' and b.DMLTYPE='N') and DMLTYPE='A'";
					dbManager.executeNonQuery(strDeleteSQL);
				}else if(tableName.equalsIgnoreCase("R5TRANSLINES")){
				    String strDeleteSQL = "delete from r5translines where trl_trans in (select tra_code from r5transactions where tra_routeparent in ( select tra_code from r5transactions where tra_routeparent=tra_code) and dmltype='A') and dmltype='A'";
				    dbManager.executeNonQuery(strDeleteSQL);
				    strDeleteSQL = "delete from r5transactions where tra_routeparent in ( select tra_code from r5transactions where tra_routeparent=tra_code and dmltype='N') and dmltype='A'";
                    dbManager.executeNonQuery(strDeleteSQL);
				}
				 // Commits the page; nothing written above is visible to other connections before
				 // this point.
				 dbManager.commitTransaction();
				 
				 log("Populate Table",String.format("%s - Finished Populating data", gridName));
				  
				 
			}catch(Exception exception){
				
				// A failed page marks the run as Failure and removes its grid, so no further pages
				// are requested for it.
				syncStatus = SyncStatus.Failure;
				log("Populate Table",String.format("MOBILEERROR - %s - Failed to Populate data.", gridName));
				
				synchronized (this) {
					gridInfoCollection.remove(gridName);
				}
				
				Logger.printStackTrace(exception);
				// Rolls back only if the transaction was opened, since the exception may come from
				// before beginTransaction.
				if(dbManager.isInTransaction()){
					dbManager.rollbackTransaction();
				}
			}

			// Reached after both success and a caught failure, so each page lowers the counter
			// exactly once.
			synchronized (DataSync.this){
				log("Populate Table",
					String.format("Number of grids in queue yet to be processed: %s", Arrays.deepToString(gridInfoCollection.keySet().toArray())));
				dbOperationProcessCount--;
				
			}
		}
	}
}
