/*
 * Drives a sync as a chain of callbacks. syncData logs the user in; openMainActivity, a
 * notification handler, starts the upload; when the upload ends, a full sync downloads the sync
 * configuration, and that config pass leads on to a data download. Each download end sends one
 * termination query per server session in Variables.SESSION_LIST, and onSyncComplete runs only
 * when the last reply arrives. The downloadSyncConfig flag tells onSyncComplete which pass just
 * finished, and the connection mode chooses between two branches. Progress goes through
 * Utility.currentActivity, and the owner hears about results through Utility.notify on delegate.
 */
package com.branerix.android.eam.tablet.controller;

import android.content.Intent;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.service.AuditTrailUploadService;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.DataSync;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.UpgradeMobile;
import com.branerix.android.eam.common.service.UploadHelper;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.SQLUtility;
import com.branerix.android.eam.tablet.ExecuteMethodInBackground;
import com.branerix.android.eam.tablet.IExecuteMethodInBackground;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.VerMisMatch.IVersionMismatchCallbackDelegate;
import com.branerix.android.eam.tablet.VerMisMatch.VersionMisMatchHandler;
import com.branerix.android.eam.tablet.activity.SyncConfigActivity;
import com.branerix.android.eam.tablet.custom.DataUpload;

import java.util.ArrayList;
import java.util.Date;

public class SyncController implements  DataSync.DataSyncEventHandler, QueryEventHandler, DataUpload.DataUploadEventHandler, SyncConfigActivity.SyncProcessEventHandler,  IExecuteMethodInBackground, IVersionMismatchCallbackDelegate{

	/**
	 * Target of every MainController notification this controller sends, such as SetTimer and
	 * CancelTimer.
	 */
	public Object delegate;
	private User mUsr;
	/**
	 * Maximum for the progress bar: 1 for the config download and dsync.downloadCount() for the
	 * data download; both progress callbacks reuse it when they rebuild a missing bar.
	 */
	private int downloadCount = 0;
	private DataSync.SyncStatus vSyncStatus;
	private SessionData mSession;
	private SyncConfigActivity syncActivity = null;
	private LoginController loginController = null;
	/**
	 * True while the configuration download runs; onSyncComplete reads it to tell the config pass
	 * from the data pass, and each path that moves on clears it.
	 */
	private boolean downloadSyncConfig = false;
	/**
	 * Set by syncData; when false, dataUploadOnComplete ends after the upload and no download
	 * runs.
	 */
	private boolean fullSync;
	/**
	 * Static, so the count of termination replies is shared by all instances; QueryOnComplete
	 * resets it to 0 once it matches the list size.
	 */
	private static int vSessionCount;
	
	/**
	 * Uploads only when UploadHelper reports pending records; otherwise dataUploadOnComplete(true)
	 * is called directly, so the chain goes on as if an upload had finished.
	 */
	private void uploadData()
	{
		DataUpload up = new DataUpload();
		up.delegate = this;
	    	
		if(UploadHelper.getUploadCount() > 0)
    	{ 
    		String str = "Uploading data...";
    		str = GenericUtility.getString(str);
    		Utility.currentActivity.showHideProgresswMsg(true, str);
    		Utility.currentActivity.mProgress.setMax(UploadHelper.getUploadCount()); 
    		up.uploadData(true);
    	}
		else
		{
			dataUploadOnComplete(true);
		}
		
	}
	
	private void downloadSyncConfig()
	{
		DataSync dsync = new DataSync();
		// A config download counts as a single step, so the progress maximum is 1.
		downloadCount = 1;
		dsync.delegate = this;
		Utility.currentActivity.showHideProgress(true, GenericUtility.getString("Downloading Sync Configuration..."));
		// Set before the download starts so that its completion is routed to the config branch of
		// onSyncComplete.
		downloadSyncConfig = true;
		dsync.downloadSyncConfig();   
	}
	
	private void downloadData()
	{
		DataSync dsync = new DataSync();
		downloadCount = dsync.downloadCount();
    	String str1 = "Downloading data...";
	    str1 = GenericUtility.getString(str1);
    	
		dsync.delegate = this;
		Utility.currentActivity.showHideProgresswMsg(true, str1);
		Utility.currentActivity.mProgress.setMax(downloadCount); 
		// Cleared so that the completion of this download is handled as the data pass.
		downloadSyncConfig = false;		
		
		dsync.prepareMobileDownloading();
	}
	
	
	private void authenticateUser(){
		
		loginController = new LoginController(); 
		// observer is this controller, so login results come back here as notifications.
		loginController.observer = this;
		loginController.Login();
	}
	
	public void openMainActivity(NotificationData nd)
	{
		uploadData();
	}
	
	public void ShowMsg(NotificationData nd)
	{
		// Expects the message text under the key MSG; a value that is not a String fails the cast.
		String str = (String)nd.userInfo.get("MSG");
		Utility.currentActivity.showAlertBox(str);
	}
	
	/**
	 * Entry point. It stores the full-sync choice and the session's login user for later steps,
	 * then starts login.
	 */
	public void syncData(boolean pFullSync){
		
		fullSync = pFullSync;
		mSession = Utility.getSession();
		mUsr = mSession.getLogInUser();
		
		authenticateUser();
	}	
	
	public void SetTimer(NotificationData nd){
		Utility.notify(delegate,null, MainController.NotificationType.SetTimer);
	}
	
	private Boolean checkSyncConfigDisplayed()
	{
		// Any value other than "true" (case ignored), including a missing setting, counts as
		// false.
		String str = GenericUtility.getAppSetting("SYNCONFIGDISPLAYED");
		Boolean retVal =	Boolean.parseBoolean(str);
		return retVal;
	}
	
	private void setSyncConfigDisplayed(Boolean pVal)
	{
		GenericUtility.setAppSetting("SYNCONFIGDISPLAYED", pVal.toString());
	}	
	
	private void showSyncConfigScreen()
	{
		syncActivity = new SyncConfigActivity();
		 // The static hooks are set before the activity starts, since it reports save or cancel
		 // through syncProcessDelegate.
		 SyncConfigActivity.syncProcessDelegate = this;
		 SyncConfigActivity.loginGroup =	GenericUtility.getSessionData().getLogInUser().getGrp();  
		 Intent intent = new Intent(Utility.currentActivity, SyncConfigActivity.class);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		 Utility.currentActivity.startActivity(intent);		
	}
	
	
	/**
	 * Called when the configuration is saved. In disconnected mode it records that the screen was
	 * shown, so the next config pass goes straight to downloadData. It then restarts at
	 * uploadData, which, with fullSync set, downloads the configuration again.
	 */
	public void syncConfigSaved() {

		downloadSyncConfig = false;
		SyncConfigActivity.syncProcessDelegate = null;
		syncActivity = null;
	    
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		   setSyncConfigDisplayed(true);
		uploadData();
	}

	
	public void syncConfigCanceled() {
		// Cancel only drops the hook; no upload or download follows, so the sync stops here.
		downloadSyncConfig = false;
		SyncConfigActivity.syncProcessDelegate = null;
		
	} 

		
	private  void  upload(Boolean pWithForce)
    {
    	DataUpload up = new DataUpload();
    
    }
	
	private void upgradeScript(){
	
        // The screen config is upgraded first, and the sync-config data upgrade runs only when
        // upgradeSyncConfig returns true.
        Boolean needsUpgrade = GenericUtility.needsUpgrade();
        if(needsUpgrade)
        {
        	UpgradeMobile.upgradeScreenConfig();
        	Boolean upgradeDone = UpgradeMobile.upgradeSyncConfig();
        	if(upgradeDone)
        	{
        		SyncConfigDataController scdc = new SyncConfigDataController();
				scdc.runSyncConfigUpgrade();
        	}
        	
        }
	}
	
	@Override
	public void dataSyncOnComplete(DataSync.SyncStatus status)
	{
		// Kept for onSyncComplete, which runs only after every listed session has been terminated.
		vSyncStatus = status;
		terminateSessions(Variables.SESSION_LIST);
	}
	
	 private void onSyncComplete() 
	 {
		Utility.currentActivity.showHideProgress(false);
		
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		{
			// Config pass. The audit upload and script upgrade run before either the config screen
			// or the data download.
			if(downloadSyncConfig)
	        {
				
				AuditTrailUploadService.getInstance().startAuditTrailUploadProcess();
				upgradeScript();
	        	
				if (checkSyncConfigDisplayed() != true)
	        	{
					showSyncConfigScreen();
					
	        	}
	        	else
	        	{
	        		Utility.notify(delegate,null, MainController.NotificationType.CancelTimer);
					downloadSyncConfig = false;	        		
					downloadData();
	        	}
	        	
	        }
			else
			{
				// Data pass. Failure or Aborted, and TimeOut, each get their own alert, but the
				// steps below run for every status.
				if((vSyncStatus == DataSync.SyncStatus.Failure) || (vSyncStatus == DataSync.SyncStatus.Aborted))
				{
					Utility.currentActivity.showAlertBox(GenericUtility.getString("Sync failed with some errors. Please try to sync again. If you continue to have problems, please check with your administrator."));
				}
				else if(vSyncStatus == DataSync.SyncStatus.TimeOut)
				{
					Utility.currentActivity.showAlertBox(GenericUtility.getString("Sync process timed out. Please check your network connection and try again."));
				}
				setPreferenceandSessionInformation(); 
				Utility.notify(delegate,null, MainController.NotificationType.SetTimer);
				Utility.notify(delegate,null, MainController.NotificationType.GetServerScriptVersion);
				
				// Version details are fetched only when the feature is enabled for 11.4; the
				// result returns through callbackdelegateSuccessMethod or
				// callbackdelegateFailedMethod.
				if(GenericUtility.enableFeatureForVersion("11.4")){
					VersionMisMatchHandler.getInstance().mIVersionMismatchCallbackDelegate = this;
					VersionMisMatchHandler.getInstance().getVersionDetails();		
				}				
			}
			// Runs after either pass in disconnected mode, when the prepare-downloading web
			// service exists and has a session id.
			if(Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_EXISTS && !GenericUtility.isStringBlank(Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_SESSIONID))
			{
				DataSync dsync = new DataSync();
				dsync.afterDownloadCompleted(Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_SESSIONID);
				
			}	
			// Reload localized strings in the background, then refresh the consent flag
			ExecuteMethodInBackground background = new ExecuteMethodInBackground();
			background.mOnPostExecutionDelegate = this;
			// The method is passed by name as a string, and the enum selects the follow-up in
			// onPostMethodExecution. Here the follow-up is only the consent refresh, since the
			// data pass already sent SetTimer above.
			background.execute(this, "resetLocalizedStringCache", MainController.NotificationType.notifysetConsentFlag);
				
		}
		else
		{
			// Connected mode has no config screen. Pending uploads go first. With fullSync set,
			// dataUploadOnComplete starts another config download, so this branch is entered again
			// and reaches downloadData once getUploadCount returns 0.
			if(downloadSyncConfig)
	        {
				AuditTrailUploadService.getInstance().startAuditTrailUploadProcess();
				upgradeScript();
							
				Utility.notify(delegate,null, MainController.NotificationType.CancelTimer);
				downloadSyncConfig = false;
				if(UploadHelper.getUploadCount() > 0)
		    	{
		    		uploadData();
		    	}
		    	else
		    	{
		    		downloadData();
		    	}
				
	        }
			else
			{
				if((vSyncStatus == DataSync.SyncStatus.Failure) || (vSyncStatus == DataSync.SyncStatus.Aborted))
				{
					Utility.currentActivity.showAlertBox(GenericUtility.getString("Sync failed with some errors. Please try to sync again. If you continue to have problems, please check with your administrator."));
				}
				else if(vSyncStatus == DataSync.SyncStatus.TimeOut)
				{
					Utility.currentActivity.showAlertBox(GenericUtility.getString("Sync process timed out. Please check your network connection and try again."));
				}
				setPreferenceandSessionInformation(); 
				 
				ExecuteMethodInBackground background = new ExecuteMethodInBackground();
				background.mOnPostExecutionDelegate = this;
				// Unlike disconnected mode, SetTimer is sent only after the string cache reset,
				// through notifyObserverRefreshSetTimer.
				background.execute(this, "resetLocalizedStringCache", MainController.NotificationType.notifyObserverRefreshSetTimer);
				if(GenericUtility.enableFeatureForVersion("11.4")){							
					VersionMisMatchHandler.getInstance().mIVersionMismatchCallbackDelegate = this;
					VersionMisMatchHandler.getInstance().getVersionDetails();	
				}
			}
		}
	 }
	
	public void resetLocalizedStringCache(){
	 	GenericUtility.resetLocalizedStringCache(GenericUtility.getCurrentUserLanguage());
	}
	
	public void notifysetConsentFlag()
	{
		setConsentFlag();
	}
	
	/**
	 * Follow-up for the connected data pass: the consent flag is set first, then the timer
	 * restarts.
	 */
	public void notifyObserverRefreshSetTimer()
	{
		setConsentFlag();
		Utility.notify(delegate,null , MainController.NotificationType.SetTimer);
	}
	
	/**
	 * Sets the employee, read from the local database, on the user captured in syncData, then
	 * saves the session's current login user through LoginController.
	 */
	private void setPreferenceandSessionInformation()
	{
		//Checks for R5Employee exist in  Mobile Db and sets it on the user
		User user = mUsr;
		user.setEmployee(SQLUtility.getEmployeeForUser(user.getId()));
		User logInUser = Utility.getSession().getLogInUser();
		LoginController lc = new LoginController();
		lc.saveUserToDB(logInUser);
	}

	
	
	@Override
	public void dataSyncProgress(int progress) {
		// The bar can be missing after a hide, so it is rebuilt with downloadCount as its maximum
		// before the value is set.
		if(Utility.currentActivity.mProgress == null)
		{
			String str = "Downloading data...";
			str = GenericUtility.getString(str);
			Utility.currentActivity.showHideProgresswMsg(true, str);
			Utility.currentActivity.mProgress.setMax(downloadCount); 
		}
				
		Utility.currentActivity.mProgress.setProgress(progress);
		
	}
	
	
	/**
	 * Reached from DataUpload or directly from uploadData; success is not read. The audit-trail
	 * upload always starts; a full sync goes on to the config download, otherwise only the timer
	 * restarts.
	 */
	public void dataUploadOnComplete(boolean success){
		Utility.currentActivity.showHideProgress(false);
        	AuditTrailUploadService atService = AuditTrailUploadService.getInstance();
        	atService.startAuditTrailUploadProcess();			
		 if(fullSync == true)
		 {
			 downloadSyncConfig();
		 }
		 else
		 {
			 Utility.notify(delegate,null, MainController.NotificationType.SetTimer);
		 }
		
	}
	
	@Override
	public void dataUploadProgress(int progress) {
			
		// Rebuilds a missing bar the same way dataSyncProgress does.
		if(Utility.currentActivity.mProgress == null)
		{
			String str = "Downloading data...";
			str = GenericUtility.getString(str);
			Utility.currentActivity.showHideProgresswMsg(true, GenericUtility.getString("Uploading data..."));
			Utility.currentActivity.mProgress.setMax(downloadCount); 
		}
				
		Utility.currentActivity.mProgress.setProgress(progress);		
	}
	
	private void terminateSessions(ArrayList<String> Sessionlist)
	{
		// Replies are counted in QueryOnComplete, not here.
		for (String sessionID : Sessionlist) {
			terminateSession(sessionID);
		} 
		    
		
	}
	
	private void terminateSession(String pSessionID)
	{
		// Each termination is a BCTERM list query that always runs in connected mode, whatever
		// Flags.CONNECTIONMODE holds.
		Query query = new Query();
 		QueryParameters p = new QueryParameters();
 		
 		query.delegate = this;
 		query.sessionID = pSessionID;
 		query.terminateSession = true;
 		query.connectionMode = ConnectionMode.ConnectedMode;
 		query.getGrid("BCTERM", "BCTERM", GridQueryType.GridQueryTypeList, 100, 0, p, null);
 		
		
	}
	
	@Override
	public  void QueryOnComplete(QueryResponse pResponse) {
		// Replies are counted, not successes. Example: with three sessions, the third reply clears
		// the list, resets the count and runs onSyncComplete.
		vSessionCount++;
		if(Variables.SESSION_LIST.size() == vSessionCount)
		{
			Variables.SESSION_LIST.clear();
			vSessionCount=0;
			onSyncComplete();
		}
	}
	
	
	/**
	 * Consent counts as agreed only when the user's first r5mapsconsent row has an mct_lastupdated
	 * that, moved forward by addDate with "365", is still after now. No row, a null date or a past
	 * result leaves Flags.IS_CONSENT_AGREED false.
	 */
	public static void setConsentFlag()
	{
		
		Boolean consentFlag = Boolean.FALSE;
		Date lastUpdated = null;
		String userId = Utility.getSession().getLogInUser().getId();
		// Single quotes are doubled so the id stays inside the quoted SQL literal; a null id is
		// formatted as the text null.
		String safeUserId = userId == null ? null : userId.replace("'", "''");
		String queryString = String.format("select mct_lastupdated from r5mapsconsent WHERE mct_userid = '%s' ",safeUserId);
		 GridData gd= new DBManager().getData(queryString);
		 
		 if(gd.fieldValues.size() > 0)
		 {
			 lastUpdated =  gd.getFieldAsDate("mct_lastupdated", 0);
			 if(lastUpdated != null)
			 {
				 lastUpdated = GenericUtility.addDate(lastUpdated, "365");
				 if (lastUpdated.after(new Date()))
				 {
					 consentFlag = true;	 
				 }
			 }
		 }
		 
		 Flags.IS_CONSENT_AGREED = consentFlag;
		 
	}
	
	/**
	 * Runs after the background call; any other enum value is ignored.
	 */
	public void onPostMethodExecution(Enum argNotificationType)
	{
	 	if(argNotificationType.equals(MainController.NotificationType.notifysetConsentFlag))
	 	{
	 		notifysetConsentFlag();
	 	}
	 	else if(argNotificationType.equals(MainController.NotificationType.notifyObserverRefreshSetTimer))
	 	{
	 		notifyObserverRefreshSetTimer();
	 	}
	}
	
	@Override
	public void callbackdelegateSuccessMethod(Object delegate){
		// Once version details succeed, the mismatch handler's timer starts.
		VersionMisMatchHandler.getInstance().startTimer();
	 	
	}
	
	 
	public void callbackdelegateFailedMethod(Object delegate){
		//		Nothing to do
	}

	
	
}
