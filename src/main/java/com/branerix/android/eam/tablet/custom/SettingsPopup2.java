/*
 * Builds the expandable settings popup. The main constructor calls loadData to build the top-level
 * rows and their child lists, hands both to SettingsListAdapter and points the adapter's popup
 * back at this instance. The public action methods act on the MainActivity taken from
 * Utility.currentActivity, and every one except the log-upload methods dismisses the popup. Log
 * upload zips the log files into a temporary file, wraps its path in an R5DOCUMENTS record and
 * passes it to DocumentsDataController with this popup as observer. UploadLogSuccess and
 * UploadLogFailed then clear the progress indicator.
 */
package com.branerix.android.eam.tablet.custom;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBAdmin;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.dal.SQLiteHelper;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.ReachabilityTest;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.VerMisMatch.VersionMisMatchHandler;
import com.branerix.android.eam.tablet.activity.ChangeBackgroundImage;
import com.branerix.android.eam.tablet.activity.FlexMainActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.ScreenDesignerActivity;
import com.branerix.android.eam.tablet.activity.SyncConfigActivity;
import com.branerix.android.eam.tablet.activity.TranscLogActivity;
import com.branerix.android.eam.tablet.adapter.SettingsListAdapter;
import com.branerix.android.eam.tablet.controller.DocumentsDataController;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PermissionsController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class SettingsPopup2 extends EAMBasePopup{
	private Context mContext;
	private LoginController loginController;
	private LoginController mLoginController;
	/**
	 * Top-level rows as [label, value] pairs, in display order.
	 */
	ArrayList<String[]> settings;
	/**
	 * Child rows for each group, keyed by the same localized label as the parent row.
	 * LinkedHashMap keeps insertion order.
	 */
	LinkedHashMap<String, List<String[]>> settingsCollection;
	ExpandableListView listView;
	MainActivity act;
	/**
	 * Prefix for the log zip file. uploadLog overwrites it before each zip is created.
	 */
	private String zipFileName = "EAMMobileLog";
	
	public SettingsPopup2(Context context) {
		super(context, R.layout.settings2);
		TextView txt = (TextView)getContentView().findViewById(R.id.tvPageTitle);
		txt.setText(GenericUtility.getString("Settings"));
		mLoginController = new LoginController();
		mLoginController.observer = this;
		mContext = context;
		// The current activity is cast to MainActivity. The action methods rely on act and on its
		// mMainController.
		act = (MainActivity) Utility.currentActivity;
		// loadData must run before the adapter is built, because the adapter is given the settings
		// and settingsCollection that loadData creates.
		loadData();
		listView  = (ExpandableListView)getContentView().findViewById(R.id.settingslist);
		final SettingsListAdapter adapter = new SettingsListAdapter(mContext, settings, settingsCollection);
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		adapter.popup = this;
		setAnimationStyle(R.style.SettingAnimation);
		// A background drawable is set together with setOutsideTouchable(true). This is the usual
		// PopupWindow pairing that lets a tap outside close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		// The interceptor sees touches before the popup's views and returns false, so they are
		// still handled normally after the app is notified.
		setTouchInterceptor(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Utility.currentActivity.getApp().touch();
				return false;
			}});
	}

	/**
	 * This constructor only passes the layout to the base class. None of the fields set by the
	 * other constructor (context, activity, lists, adapter) are assigned here.
	 */
	public SettingsPopup2(Context context, int layoutId) {
		super(context, layoutId);
	}
	
	/**
	 * Each call replaces both structures, so they never keep rows from an earlier call. Optional
	 * top-level rows depend on the admin flag, Flex support, the 11.7 feature check combined with
	 * logging, and connection mode.
	 */
	protected LinkedHashMap<String, List<String[]>> loadData(){
		settings = new ArrayList<String[]>();
		settingsCollection = new LinkedHashMap<String, List<String[]>>();
		addSetting(settings, GenericUtility.getString("User ID"), getUser());
		addSetting(settings, GenericUtility.getString("Sync Data"), "");
		// A mobile admin is marked by the value "+" on the logged-in user.
		boolean isAdmin = GenericUtility.getSessionData().getLogInUser().getIsmobAdmin().equals("+");
		if (isAdmin)
		{
			addSetting(settings, GenericUtility.getString("Screen Designer"), "");
		}
		if (isFlexScreenSupported(isAdmin))
		{
			addSetting(settings, GenericUtility.getString("Flex Business Rules"), "");
		}
		addSetting(settings, GenericUtility.getString("Organization"), getOrg());
		addSetting(settings, GenericUtility.getString("Sync Config"), "");
		// The log preference is reloaded so that Logger.isLogEnabled reflects the current setting
		// before it is tested.
		Logger.loadLogPreference();
		if(GenericUtility.enableFeatureForVersion("11.7") && Logger.isLogEnabled){
			addSetting(settings, GenericUtility.getString("Upload Log"), "");
		}
		addSetting(settings, GenericUtility.getString("Change Background Image"), "");
		addSetting(settings, GenericUtility.getString("About"), "");
		boolean isDebugMode = Flags.DEBUGMODE;
		addSetting(settings, GenericUtility.getString("Sign Out"), "");
		// Sync Data gets its children (Upload Only, Full Sync, Transaction Log) only in
		// disconnected mode. In connected mode it has no child list.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			ArrayList<String[]> groups = new ArrayList<String[]>();
			addChildSetting(groups, GenericUtility.getString("Upload Only"), "");
			addChildSetting(groups, GenericUtility.getString("Full Sync"), "");
			addChildSetting(groups, GenericUtility.getString("Transaction Log"), "");
			settingsCollection.put(GenericUtility.getString("Sync Data"), groups);
		}
		
		ArrayList<String[]> groups2 = new ArrayList<String[]>();
		String appVersion = getAppVersion();
		addChildSetting(groups2, GenericUtility.getString("Version"), appVersion);
		
		String serverNumberversion = GenericUtility.getSessionData().serverVersion;
		String serverBuildVer = GenericUtility.getSessionData().serverBuild;
		// The build is appended only when both parts are non-empty. For example, version 11.7 and
		// build 5 become "11.7 Build 5", with Build localized. Otherwise the version is shown as
		// it is, even if it is empty.
		if(!GenericUtility.isEmptyString(serverNumberversion) && !GenericUtility.isEmptyString(serverBuildVer)){
			serverNumberversion = String.format("%s %s %s", serverNumberversion, GenericUtility.getString("Build"), serverBuildVer);
		}
		addChildSetting(groups2, "EAM" + " " + GenericUtility.getString("Version"), serverNumberversion);
		addChildSetting(groups2, GenericUtility.getString("User ID"), getUser());
		addChildSetting(groups2, GenericUtility.getString("Organization"), getOrg());
		addChildSetting(groups2, GenericUtility.getString("Connection ID"), getConnectionID());
		addChildSetting(groups2, GenericUtility.getString("Server Address"), getServerAddress());
		addChildSetting(groups2, GenericUtility.getString("Device Name"), getDeviceName());
		addChildSetting(groups2, GenericUtility.getString("Device Key"), getDeviceKey());
		settingsCollection.put(GenericUtility.getString("About"), groups2);
		
		// The organization children are the query rows themselves, cast to String[] pairs of name
		// and an empty value. This matches the [label, value] shape of the other child rows.
		GridData data = getUserOrgs();
		ArrayList<String[]> lstOrgs = (ArrayList<String[]>)data.fieldValues;
		settingsCollection.put(GenericUtility.getString("Organization"), lstOrgs);
		
		return settingsCollection;
	}
	
	/**
	 * Appends a two-element [label, value] array. addSetting builds its rows the same way.
	 */
	private void addChildSetting(ArrayList<String[]> groups, String key,String value){
		String[] group = new String[2];
		group[0] = key;
		group[1] = value;
		groups.add(group);
	}
	
	private void addSetting(ArrayList<String[]> groups, String key,String value){
		String[] group = new String[2];
		group[0] = key;
		group[1] = value;
		groups.add(group);
	}
	
	protected String getOrg() {
		return GenericUtility.getSessionUser().getLoginOrg();
	}

	protected String getUser() {
		return GenericUtility.getSessionUser().getId();
	}

	protected String getConnectionID() {
		return GenericUtility.getSessionUser().getTenant();
	}

	protected String getServerAddress() {
		return GenericUtility.getSessionUser().getServerURL();
	}
	
	protected String getConnectionMode() {
		if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode)
			return GenericUtility.getString("Connected");
		else
			return GenericUtility.getString("Disconnected");
	}

	/**
	 * A null default adapter raises NullPointerException, and both catch branches use Build.MODEL.
	 * An empty Bluetooth name also falls back to the model.
	 */
	protected String getDeviceName() {
		String deviceName;
		try {
			deviceName = BluetoothAdapter.getDefaultAdapter().getName();
		} catch (NullPointerException e) {
			deviceName = Build.MODEL;
		}catch (Exception e){
			deviceName = Build.MODEL;
		}
		if(GenericUtility.isEmptyString(deviceName)){
			deviceName = Build.MODEL;
		}
		return deviceName;
	}

	protected String getDeviceKey() {
		return Variables.DEVICE_ID;
	}
	
	protected String getAppVersion(){
		// The app version is a fixed string here rather than read from the package. It is
		// protected, so it can be overridden.
		return "12.2.1";
	}
	
	protected String getServerVersion(){
		return Variables.SERV_EAM_VERSION;
	}
	
	/**
	 * Returns the session user's organizations, restricted to rows whose UOG_COMMON is '-'. A new
	 * DBManager runs the query on each call.
	 */
	protected GridData getUserOrgs(){
		String user = getUser();
		// quotes are doubled so the user ID stays a plain SQL literal
		String query = String.format("select uog_org as name, '' as value from R5USERORGANIZATION WHERE uog_user = '%s' AND UOG_COMMON = '-'",
				user == null ? null : user.replace("'", "''"));
		DBManager mgr = new DBManager();
		return mgr.getData(query);
	}
	
	public void openScreenDesigner(){
    	Intent intent = new Intent(act, ScreenDesignerActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
		dismiss();
	}
	
	public void openFlex(){
    	Intent intent = new Intent(act, FlexMainActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
		dismiss();
	}
	
	public void uploadData(){
    	// false requests upload only, while syncData passes true for a full sync.
    	act.mMainController.getSetupData(false);
    	dismiss();
	}
	
	public void syncData(){
    	act.mMainController.getSetupData(true);
    	dismiss();
	}
	
	public void openSyncConfig(){
		Intent intent = new Intent(act, SyncConfigActivity.class);
		act.startActivity(intent);
		dismiss();
	}
	
	/**
	 * Sign-out order: stop location collection if permitted, broadcast the logout, start
	 * LogInActivity in a cleared new task, and mark the session logged out. Then the version timer
	 * is stopped, the activity is finished, and finally the popup is dismissed.
	 */
	public void logOut(){
		if (Utility.hasLocationPermissions(Utility.currentActivity)){
				EAMLocationServices.sharedInstance(mContext).stopCollectingLocations();
		}
		Intent sendIntent = new Intent();
    	sendIntent.setAction("com.package.ACTION_LOGOUT");
    	act.sendBroadcast(sendIntent);
    	Intent logIntent = new Intent(act, LogInActivity.class);
    	logIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	act.startActivity(logIntent);
    	SessionData.getInstance().setIsLoggedout(true);
    	// The version-mismatch timer is stopped only when the 11.4 feature check passes.
    	if (GenericUtility.enableFeatureForVersion("11.4")){
			VersionMisMatchHandler.getInstance().stopTimer();
		}
    	act.finish();
    	
    	dismiss();
	}
	
	public void openTransactionLog(){
		Intent intent = new Intent(act, TranscLogActivity.class);
		act.startActivity(intent);
		dismiss();
	}
	
	/**
	 * The popup is dismissed before the check, so choosing the current organization just closes
	 * it. Otherwise a new LoginController re-authenticates for the chosen org, with this popup as
	 * its observer.
	 */
	public void changeOrganization(String org){
		dismiss();
		if (org.equals(getOrg()))
			return;
		loginController = new LoginController();
		loginController.observer = this;
		loginController.authenticateUser(org);
	}
	
	public void changeBackgroundImage(){
		Intent intent = new Intent(act, ChangeBackgroundImage.class);
		act.startActivity(intent);
		dismiss();
	}
	
	/**
	 * The base database file is decrypted first, then the current database, both with the shared
	 * password constant.
	 */
	public void decryptDatabase(){
		dismiss();
		SQLiteHelper.decrypt("EAMMobileBase.sqlite",SQLiteHelper.DB_PASSWORD);
		SQLiteHelper.decrypt(DBAdmin.getCurrentDBName(),SQLiteHelper.DB_PASSWORD);
	}
	
	/**
	 * All four conditions must hold. The server is exactly 11.2.1 or passes the 11.2.201605
	 * feature check, the user is an admin, the app is in disconnected mode, and the FLEXRULES
	 * permission allows select.
	 */
	private Boolean isFlexScreenSupported(boolean isAdmin) {
		return (GenericUtility.isStringEqual("11.2.1", Variables.SERV_EAM_VERSION)
				|| GenericUtility.enableFeatureForVersion("11.2.201605"))
				&& isAdmin
				&& Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode
				&& PermissionsController.getPermissions(FunctionType.FLEXRULES).select;
	}
	
	/**
	 * When the server is unreachable, only an alert is shown and no progress indicator is started.
	 * On the reachable path, every early exit must hide the progress shown here.
	 */
	public void uploadLog() {
		if (ReachabilityTest.isEAMServerAvailable()) {
			Utility.currentActivity.showHideProgress(true);
			Date currentDate = new Date();
			String date = GenericUtility.formateDateTimeMedium(currentDate);
			String mode = (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) ? "EAMConnected" : "EAMDisconnected";
			// docDesc keeps the formatted date as it is. The zip name replaces spaces and colons
			// with underscores so it can be used as a file name, and both values are cut by
			// getSupportedFileNameLen.
			String docDesc = this.getSupportedFileNameLen(SessionData.getInstance().getLogInUser().getId() + "_" + date + "_"
					+ SessionData.getInstance().getLogInUser().getTenant() + "_" + mode);
			this.zipFileName = SessionData.getInstance().getLogInUser().getId() + "_" + date.replace(" ", "_").replace(":","_") + "_"
					+ SessionData.getInstance().getLogInUser().getTenant() + "_" + mode;
			this.zipFileName = this.getSupportedFileNameLen(this.zipFileName);
			String logPath = createLogPath();
			// createLogPath returns null if permissions are missing or zipping fails; the upload
			// then stops and the failure is reported.
			if (logPath == null) {
				Utility.currentActivity.showHideProgress(false);
				Utility.showAlertBox(GenericUtility.getString("Upload log failed."));
				return;
			}
			R5DOCUMENTS docData = getR5DOCUMENTS(logPath);
			docData.DOC_DESC = docDesc;
			// "+" marks the document as a mobile log, and mbIsLog tells the controller it is
			// handling a log upload.
			docData.DOC_ISMOBILELOG = "+";
			DocumentsDataController docController = new DocumentsDataController();
			docController.mRecordValue = docData;
			docController.mbIsLog = true;
			docController.observer = this;
			docController.addDocInConnectedMode();
		} else {
			Utility.showAlertBox(GenericUtility.getString("Process failed; the system was unable to communicate with the server."));
		}
	}

	/**
	 * The file name is the text after the last "/": "/x/y/log1.zip" gives "log1.zip". A path with
	 * no slash gives lastIndexOf -1, so the start is 0 and the whole path is used.
	 */
	public static R5DOCUMENTS getR5DOCUMENTS(String path) {
		R5DOCUMENTS mRecordValue = new R5DOCUMENTS();
		mRecordValue.DOCFILEPATH = path;
		mRecordValue.DOC_FILENAME = path.substring(path.lastIndexOf("/")+1, path.length());
		if(!GenericUtility.isStringBlank(GenericUtility.getSessionData().getLogInUser().getUserTag())){
			// The user tag is parsed only when it is not blank. A non-numeric tag throws
			// NumberFormatException.
			mRecordValue.DOC_USERTAG = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());
		}
		return mRecordValue;
	}

	/**
	 * Names longer than 80 characters are cut to their first 79. For example, a 95-character name
	 * returns characters 0 to 78, while an 80-character name is returned unchanged.
	 */
	private String getSupportedFileNameLen(String name) {
		StringBuilder fileName = new StringBuilder(name);
		if (fileName.length() > 80) {
			return fileName.substring(0, 79);
		} else {
			return name;
		}
	}
	
	public void UploadLogSuccess(NotificationData notificationData) {
		Utility.currentActivity.showHideProgress(false);
	}

	/**
	 * The progress indicator shown by uploadLog is hidden first, then the failure alert is shown.
	 */
	public void UploadLogFailed(NotificationData notificationData) {
		Utility.currentActivity.showHideProgress(false);
		Utility.showAlertBox(GenericUtility.getString("Upload log failed."));
	}

	private String createLogPath() {
		if (Utility.hasAllRequiredPermissions(act)) {
			try {
	            // createTempFile inserts a generated number between the prefix and ".zip", so the
	            // file name is longer than zipFileName. It throws IllegalArgumentException if the
	            // prefix is under three characters. If getExternalFilesDir returns null, the
	            // default temporary directory is used.
	            File outputFile = File.createTempFile(this.zipFileName, ".zip", mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
				Logger.zipLogFiles(outputFile);
				return outputFile.getPath();
			} catch (IOException e) {
				// The IOException is only printed. The method then returns null, which uploadLog
				// reports as a failed upload.
				e.printStackTrace();
			}
		}
		return null;
	}
}
