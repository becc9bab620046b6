/*
 * Drives sign-in for the tablet app in two ways: online through asynchronous Query requests to the
 * server, and offline against the local R5LASTLOGIN table. The request builders (Login,
 * GetEAMServerVersion, addDevice, getDevice and others) set this object as the query delegate.
 * Replies come back through QueryOnComplete, which dispatches on entityName and often starts the
 * next request, so one login can chain BCLOGIN, BCTERM, BCINST, AddPrinter and BCCNFG_IPAD calls.
 * The static loginInfo, the blnSkipAddDevice flag and mDevice carry state between those steps.
 * Outcomes reach the screen only through notify with a NotificationType, and the stored row
 * flagged LST_CURRENT = 1 is the one getCurrentUser, saveEAMVersion and getEAMVersion read and
 * write.
 */
package com.branerix.android.eam.tablet.controller;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBAdmin;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.common.model.R5DEVICE;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.DataSyncUtility;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.service.ReachabilityTest;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.common.utils.SQLUtility;
import com.branerix.android.eam.tablet.EAMAndroidApplication;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LoginController extends EAMBaseController implements
		QueryEventHandler
{
	/**
	 * Kinds of event passed to notify for the observing activity; SetTimer is sent through
	 * Utility.notify when the server script version differs from the local one.
	 */
	public enum NotificationType
	{
		openMainActivity, openSetupActivity, ShowMsg, ShowConfirmation,SetTimer
	}

	/**
	 * Device record rebuilt by getDevice and filled in the R5DEVICE reply before syncDevice sends
	 * it back.
	 */
	private R5DEVICE mDevice;
	/**
	 * Static, so it outlives any one controller. getCurrentLoginInfo returns this same instance,
	 * so fields a caller sets on the returned object are what Login, saveUser, saveLoginParms and
	 * authenticateUser read. Login dereferences it, so it must be set first.
	 */
	private static LoginInfo loginInfo;
	/**
	 * Set when BCLOGIN found no stored server version and BCTERM was requested only to learn it.
	 * The BCTERM reply then skips device registration, goes to the script version check or the
	 * main screen, and resets the flag.
	 */
	public Boolean blnSkipAddDevice=false;

	static
	{
		// Runs once at class load, so Variables holds the application before any controller
		// instance exists.
		Variables.App_instance = EAMAndroidApplication.getApp();
	}
/**
 * Requests configuration row SVERSN_IPAD of BCCNFG_IPAD; the reply branch compares it with the
 * local CODEVERSION setting to choose between opening the main screen and the SetTimer
 * notification.
 */
private void getServerScriptVersion()
   {
     Utility.currentActivity. showHideProgress(true);
       Query query = new Query();
       QueryParameters params = new QueryParameters();
       params.addFilter("CFS_CODE", "SVERSN_IPAD");
       query.delegate = this;
       query.connectionMode = ConnectionMode.ConnectedMode;
       query.getGrid("BCCNFG_IPAD", "", GridQueryType.GridQueryTypeList, 100, 1, params,null);
   }
	public void openMainActivity(String msg, User user)
	{
		// A blank message means success: the user becomes the session login user and the
		// setup-changed flag is cleared before the main screen opens. Any other text is shown as a
		// message instead. Callers in this class pass null for success.
		if (GenericUtility.isStringBlank(msg))
		{

			Utility.getSession().setLogInUser(user);
			Flags.ISSETUPPARAMCHANGED = false;
			notify(null, NotificationType.openMainActivity);
		} else
		{
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("MSG", msg);
			notify(parms, NotificationType.ShowMsg);
		}
	}
	

	/**
	 * Save EAM Version on current user
	 * 
	 * @param eamServerVersion
	 * @param eamServerBuild
	 */
	private void saveEAMVersion(String eamServerVersion,
			   String eamServerBuild)
	{

		// A null build becomes empty, so the stored value is e.g. "11.6^", which getEAMVersion
		// splits back to just "11.6" because String.split drops trailing empty parts.
		if (eamServerBuild == null) {
			eamServerBuild = "";
		}
		DBManager dbManager = new DBManager(true);
		User user = getCurrentUser();
		// Without a row flagged current nothing is stored; the update always targets that row's
		// tag.
		if (user == null) {
			return;
		}
		// Version and build share one column joined by a caret, e.g. "11.6^2", the format
		// getEAMVersion parses.
		String sql = String
			.format("update R5LASTLOGIN set LST_EWSVERSION = '%s^%s' where LST_USERTAG = %s ",
				sqlEscape(eamServerVersion), sqlEscape(eamServerBuild), getCurrentUser()
						.getUserTag());
		dbManager.bypassAudit = true;
		dbManager.executeNonQuery(sql);
	}

	/**
	 * Get EAM server version from user
	 */
	public void getEAMVersion() {

		// Needs a row flagged current; getCurrentUser returns null when none is.
		User user = getCurrentUser();
		String eamServerVersion = user.getServerVersion();
		
		if (eamServerVersion == null) 
		{
			return;
		}
		// For example, "11.6^SP2" splits into "11.6" and "SP2"; the first part becomes both the
		// global and the session server version.
		String[] serverVersion = eamServerVersion.split("\\^");
		
		Variables.SERV_EAM_VERSION = serverVersion[0];
		GenericUtility.getSessionData().serverVersion = serverVersion[0];
		// append the build to the global version string
		if (serverVersion.length > 1
				&& !GenericUtility.isStringEqual(serverVersion[1], "null") &&
				!GenericUtility.isStringBlank(serverVersion[1])) {
			
			GenericUtility.getSessionData().serverBuild = serverVersion[1];
			// A one-character build is joined with a dot and a longer one with a space: "11.6^1"
			// gives "11.6.1" and "11.6^SP2" gives "11.6 SP2". A build of literal "null" or blank
			// text leaves the version as is.
			if (serverVersion[1].length() == 1) {
				Variables.SERV_EAM_VERSION += "."
						+ serverVersion[1];
			} else if (serverVersion[1].length() > 1) {
				Variables.SERV_EAM_VERSION += " "
						+ serverVersion[1];
			}
		}
	}
	/**
	 * Method to check if all stored login parameters of the session user are present
	 */
	public Boolean checkUser(){
        // True only when the session user's ID, organization and server URL and the decrypted
        // stored password are all non-blank.
        Boolean retValue = false ;
		SharedPreferences pref = PreferenceManager
			.getDefaultSharedPreferences(Utility.currentActivity);
		String userid = GenericUtility.getSessionUser().getId();
		// The preference holds the encrypted password, so it is decrypted before the blank check.
		String password = GlobalInfo.getDecryptedString(pref.getString("eam.android.pref.password", ""));
		String org = GenericUtility.getSessionUser().getLoginOrg();
		String Server = GenericUtility.getSessionUser().getServerURL();
        
        if (!GenericUtility.isStringBlank(userid)
        		&& !GenericUtility.isStringBlank(org)
        		&& !GenericUtility.isStringBlank(password)
        		&& !GenericUtility.isStringBlank(Server))
        	
        {
        	retValue = true;
        }
		return retValue;
	}
	public void goSetupParms() {
		

		// Fills the setup screen from the session user's organization, tenant and server URL; the
		// current activity must contain these three views, or findViewById returns null.
		EditText txtOrganization = (EditText) Utility.currentActivity
				.findViewById(R.id.etOrganization);
		EditText txtConnectionID = (EditText) Utility.currentActivity
				.findViewById(R.id.etConnectionID);
		EditText txtServerAddr = (EditText) Utility.currentActivity
				.findViewById(R.id.etServerAddr);
		
		// The return value is not used here.
		loadSetupParmPrefs();
		txtOrganization.setText(GenericUtility.getSessionUser().getLoginOrg());
		txtConnectionID.setText(GenericUtility.getSessionUser().getTenant());
		txtServerAddr.setText(GenericUtility.getSessionUser().getServerURL());
	}
	
	public void loadLoginParmPrefs()
	{
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Utility.currentActivity);
		// Copies the password as kept in preferences, still encrypted, into the GlobalInfo
		// "password" property, then shows the session user's ID in the username field.
		GlobalInfo.setGlobalInfoProperty("password",
				pref.getString("eam.android.pref.password", ""));
		EditText txtUserName = (EditText) Utility.currentActivity
				.findViewById(R.id.etUsername);
		txtUserName.setText(GenericUtility.getSessionUser().getId());
		
	}
	
	public void clearPassword()
	{
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Utility.currentActivity);
		SharedPreferences.Editor prefsPrivateEditor = pref.edit();
		prefsPrivateEditor.putString("eam.android.pref.password", "");
		// commit writes synchronously, so the blank value is stored before the method returns.
		prefsPrivateEditor.commit();

	}
	
	public boolean loadSetupParmPrefs() {
		String organization = null;
		String serverAddr = null;
		// Returns false when there is no session user, or when its organization or server URL is
		// blank; EAMLogin opens the setup screen on false.
		if (GenericUtility.getSessionUser() != null) {
			organization = GenericUtility.getSessionUser().getLoginOrg();
			serverAddr = GenericUtility.getSessionUser().getServerURL();
		}
		return !GenericUtility.isStringBlank(organization)
				&& !GenericUtility.isStringBlank(serverAddr);
	}
	
	public void saveLoginParms()
	{
		// Reads the password typed on the login screen, so the current activity must hold
		// etPassword.
		EditText txtPassword = (EditText) Utility.currentActivity
				.findViewById(R.id.etPassword);
		
		// Compares the stored row for loginInfo with the row now flagged current. It runs before
		// saveUser moves that flag, so it sees the previous login.
		Flags.ISUSERCHANGED = isDifferentUser(loginInfo);
		// Keeps the typed password encrypted in GlobalInfo under "password".
		GlobalInfo.setEncGlobalInfoProperty("password",
				txtPassword.getText().toString());

	}
	/**
	 * Save the Login Info 
	 * @param aLoginInfo
	 */
	public void saveLoginInfo(LoginInfo aLoginInfo) {

		// Only the password is kept; the other LoginInfo fields are not stored here.
		GlobalInfo.setEncGlobalInfoProperty("password", aLoginInfo.password);

	}
	
	public void saveSetupParms() {
	
		// Invalid fields get an error and focus from validateSetupFields, and the setup screen
		// stays open.
		if (!validateSetupFields())		
			return;

		// Only a flag is raised and the setup activity closed; nothing is persisted here.
		// openMainActivity clears the flag again on a successful login.
		Flags.ISSETUPPARAMCHANGED = true;
		Utility.currentActivity.finish();
	}
	
	private boolean validateLoginFields() {
		// Checks the username field, then the password field. The first blank one gets the error
		// and focus, so at most one error shows at a time. txtOrganization and txtConnectionID
		// here are bound to etUsername and etPassword.
		EditText txtOrganization = (EditText) Utility.currentActivity
				.findViewById(R.id.etUsername);
		EditText txtConnectionID = (EditText) Utility.currentActivity
				.findViewById(R.id.etPassword);

		if (GenericUtility.isStringBlank(txtOrganization.getText())) {
			txtOrganization.setError(GenericUtility
					.getString("Please enter the User ID."));
			txtOrganization.requestFocus();
			return false;
		}

		if (GenericUtility.isStringBlank(txtConnectionID.getText())) {
			txtConnectionID.setError(GenericUtility
					.getString("Please enter Password."));
			txtConnectionID.requestFocus();
			return false;
		}

		return true;
	}

	private boolean validateSetupFields()
	{
		// Organization and server address are required; etConnectionID is looked up but not
		// checked, so a blank connection ID passes.
		EditText txtOrganization = (EditText) Utility.currentActivity
				.findViewById(R.id.etOrganization);
		EditText txtConnectionID = (EditText) Utility.currentActivity
				.findViewById(R.id.etConnectionID);
		EditText txtServerAddr = (EditText) Utility.currentActivity
				.findViewById(R.id.etServerAddr);

		if (GenericUtility.isStringBlank(txtOrganization.getText())) {
			txtOrganization.setError(GenericUtility
					.getString("Please enter data."));
			txtOrganization.requestFocus();
			return false;
		}

		if (GenericUtility.isStringBlank(txtServerAddr.getText()))
		{
			txtServerAddr.setError(GenericUtility
					.getString("Please enter data."));
			txtServerAddr.requestFocus();
			return false;
		}

		return true;
	}

	public void EAMLogin() {

		// Without an organization and server on the session user, the setup screen is requested
		// and no server call is made.
		if (!loadSetupParmPrefs()) {
			notify(null, NotificationType.openSetupActivity);
			return;
		}

		// saveLoginParms must come first so ISUSERCHANGED reflects the previous current user
		// before the BCLOGIN reply moves the current flag.
		saveLoginParms();
		Login();

	}

	public void Login() {

		// Sends BCLOGIN with the organization, the local DBVERSION and the device key. The reply
		// either saves the user, or, with fault ERROR_5, registers the device and calls Login
		// again once AddPrinter succeeds.
		Utility.currentActivity. showHideProgress(true);
		Query query = new Query();
		QueryParameters params = new QueryParameters();
		// loginInfo must already be set, through getCurrentLoginInfo or authenticateUser(String),
		// or this dereference fails.
		params.addOptionalParameter("parameter.org", loginInfo.organization,
				"STRING");
		params.addOptionalParameter("parameter.currentversion",
				GenericUtility.getAppSetting("DBVERSION"), "STRING");
		params.addOptionalParameter("parameter.devicekey", Variables.DEVICE_ID,
				"STRING");
		query.delegate = this;
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.getGrid("BCLOGIN", "", GridQueryType.GridQueryTypeList, 50, 1, params,null);

	}

	public void GetEAMServerVersion() {
		
		Utility.currentActivity.showHideProgress(true);
		
		// Requests BCTERM for the session user's organization. The BCTERM branch reads version
		// from column 0 and build from column 1 of the first row.
		Query query = new Query();

        QueryParameters params = new QueryParameters();
        params.addOptionalParameter("parameter.organization", GenericUtility.getSessionUser().getLoginOrg(), "STRING");
        params.addOptionalParameter("parameter.lastupdated", "01/01/1900", "DATE");
		
        query.delegate = this;
        query.connectionMode = ConnectionMode.ConnectedMode;
		query.getGrid("BCTERM", "", GridQueryType.GridQueryTypeList, 50, 1, params,null);
	}

   private String getPhoneVersion(String serverVersion)
    {
        // Picks "ATAB" for newer servers, else "HH", by splitting on dots (46 is the character
        // code of '.'). "11" and "11.1" give ATAB because the major part exceeds 10; "10.1.2"
        // gives ATAB; "10.1.1" gives HH because build 1 is under 2; "10.0.5" gives HH because
        // minor 0 is under 1.
        String deviceType ="HH";

        char[] versionChars = serverVersion.toCharArray();
        List<Integer> loc = new ArrayList<>();
        for (int i = 0; i < versionChars.length; i++) {
            if (versionChars[i] == 46)
                loc.add(i);
        }
        if (loc.size()>=2) {
            String srcVersion = serverVersion.substring(0, loc.get(0));
            String minor = serverVersion.substring(loc.get(0) + 1, loc.get(1));
            String build = serverVersion.substring(loc.get(1) + 1, serverVersion.length());
            // Each parsed piece must be an integer, so text such as "11.6 SP2" makes
            // Integer.parseInt throw NumberFormatException. With three or more dots, everything
            // after the second dot is taken as the build.
            Integer srcVersionInt = Integer.parseInt(srcVersion);
            Integer minorInt = Integer.parseInt(minor);
            Integer buildInt = Integer.parseInt(build);
              if (srcVersionInt > 10)
                deviceType="ATAB";
            else if ((srcVersionInt) == 10 && (minorInt >= 1) && (buildInt >= 2) )
                deviceType="ATAB";
        }
        else {
            if (loc.size() == 1) {
                String srcVersion = serverVersion.substring(0, loc.get(0));

                if (Integer.parseInt(srcVersion) > 10)
                    deviceType="ATAB";
            } else {
                if (Integer.parseInt(serverVersion) > 10)
                    deviceType="ATAB";
            }
        }
        return deviceType;
    }
	public void registerDevice()
	{		
			  // With no known server version, BCTERM is fetched first; when blnSkipAddDevice is
			  // false, its reply continues through the MOBLCREG lookup to addDevice.
			  if (Variables.SERV_EAM_VERSION == null || (Variables.SERV_EAM_VERSION.isEmpty())) {
			     GetEAMServerVersion();
			     
			  }
			  else
               {
                 String phoneVersion= getPhoneVersion(Variables.SERV_EAM_VERSION);
			  	// The used flag "YES" leaves NOTUSED unset.
			  	addDevice(phoneVersion, "YES");
               }
			
	}
	
	public void addDevice(String typeCode, String usedFlag) {

		 	// Sends an AddPrinter request; on success the reply branch calls Login again.
		 	Utility.currentActivity.showHideProgress(true);
		    Query query = new Query();

            QueryParameters params = new QueryParameters();
            String devicename = getDeviceName();
            
            
            // Registers the device with code 1, organization "*" and the device key as
            // destination; TYPECODE comes from getPhoneVersion.
            params.addField("PRINTERCODE", 1);
            params.addField("PRINTERDESC", devicename);
            params.addField("ORGANIZATIONCODE", "*");
            params.addField("DESTINATION", Variables.DEVICE_ID);
            params.addField("TYPECODE", typeCode);

            // NOTUSED is added only for "NO" in any letter case; any other value, including the
            // default "YES", leaves it out. A null usedFlag throws on toUpperCase.
            if (GenericUtility.isStringEqualIgnoreCase(usedFlag.toUpperCase(Locale.US),"NO"))
                 params.addField("NOTUSED", true);
            query.delegate = this;
        
            query.runRequest("AddPrinter", params);
        
        }
	
	private String getDeviceName() {
        String deviceName="";
        // The user-set device name is read only from API 25 (N_MR1) on; older versions or a blank
        // name fall back to Build.MODEL.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            deviceName = Settings.Global.getString(Utility.currentActivity.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        if (GenericUtility.isStringBlank(deviceName))
        {
            deviceName = android.os.Build.MODEL;
        }
        return deviceName;
    }

	/**
	 * Update a device record in r5device table
	 * @param d
	 */
	public void syncDevice(R5DEVICE d)
	{
		// The reply comes back as R5DEVICE with a sync request type, which QueryOnComplete accepts
		// without further action.
		Query query = new Query();
		query.delegate = this;
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.updateModel(d);
	}
	
	
	public void saveUser(GridData gridData) 
	{
		// Builds the user from the first row of the BCLOGIN grid; further rows are ignored.
		User user = new User();
		user.setLoginOrg(gridData.getFieldAsString("usr_org", 0));
		user.setLoginOrgCommon(gridData.getFieldAsString("usr_common", 0));

		user.setId(gridData.getFieldAsString("usr_code", 0));
		user.setExternUser(loginInfo.externUser);
		user.setLang(gridData.getFieldAsString("usr_lang", 0));
		user.setGrp(gridData.getFieldAsString("usr_group", 0));
		user.setGrpOrg(gridData.getFieldAsString("uog_group", 0));
		user.setTimeDiff(GenericUtility.getTimeDiff(gridData
				.getFieldAsString("usr_time", 0)));
		user.setDesc(gridData.getFieldAsString("usr_desc", 0));
		user.setDateformat(gridData.getFieldAsString("loc_datefmt", 0));
		user.setMultiOrgInstallParam(gridData.getFieldAsString("usr_mos", 0));
		user.setMobOrgInstallParam(gridData.getFieldAsString("usr_moborg", 0));
		user.setIsmobAdmin(gridData.getFieldAsString("usr_mobileadm", 0));
		user.setEamcdkey(gridData.getFieldAsString("usr_cdkey", 0));
		// Server version and build also come from this row; a blank build leaves the previous
		// session build in place.
		GenericUtility.getSessionData().serverVersion = gridData.getFieldAsString(
				"pvs_version", 0);
		if (!GenericUtility.isStringBlank(gridData.getFieldAsString("pvs_build",
				0))) {
			GenericUtility.getSessionData().serverBuild = gridData
					.getFieldAsString("pvs_build", 0);
		}
		
		// The employee is set only when a linked one is found.
		String employee = SQLUtility.getEmployeeForUser(user.getId());
		
		if (! GenericUtility.isStringBlank(employee))
			user.setEmployee(employee);
		
		
		Utility.getSession().setLogInUser(user);
		// loginInfo supplies the server URL, tenant and external user, which the grid does not
		// carry.
		user.setServerURL(loginInfo.server);
		user.setTenant(loginInfo.tenant);
		
		GenericUtility.setAppSetting("USR_QUERYVERSION", gridData.getFieldAsString("usr_queryversion", 0));
		
		
		DataSyncUtility.getLoginOrgTimeZone();
        
		
		// Order matters: the row is written, then flagged current, and only then can
		// saveEAMVersion, which updates the current row, find it.
		saveUserToDB(user);
		setUserCurrent(user);
		saveEAMVersion(GenericUtility.getSessionData().serverVersion, GenericUtility
				.getSessionData().serverBuild);
		

	}
	
	private void getDevice(String aDeviceCode) {
		
		Query query = new Query();
		QueryParameters params = new QueryParameters();
		// A fresh record is made on each call; the R5DEVICE reply copies the server's fields into
		// it.
		mDevice = new R5DEVICE();
		String devicename = getDeviceName();
		
		// Looks up the device by code, passing the current device name as description.
		params.addField("PRINTERCODE", aDeviceCode);
		params.addField("DESCRIPTION", devicename);
		
		query.delegate = this;
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.getModel("R5DEVICE", params);
	}
	
	@Override
	public void QueryOnComplete(QueryResponse queryResponse) {
		// Progress is hidden first for every reply, success or failure.
		Utility.currentActivity.showHideProgress(false);

		if (queryResponse.responseType == QueryResponseType.QueryResponseTypeSuccess) {

			if (queryResponse.entityName.equals("BCLOGIN")) {
				
				GridData gridData = queryResponse.gridData;

				// A missing or empty grid is treated as a failed login and shows the generic
				// connection error.
				if (gridData == null
						|| (gridData != null && gridData.fieldValues.size() == 0))
				{
					HashMap<String, Object> parms = new HashMap<String, Object>();
					parms.put("MSG", GenericUtility.getString("Error connecting to server. Please try again."));
					notify(parms, NotificationType.ShowMsg);

					return;
				}

				if (gridData.fieldValues.size() > 0) 
				{	
					
					// The device is refreshed only when enableFeatureForVersion allows 11.6, a
					// device code came back and the server is reachable. DEV_CODE is kept so an
					// offline login in authenticateUser can refresh the device later.
					if (GenericUtility.enableFeatureForVersion("11.6")) {
						String deviceCode = gridData.getFieldAsString("DEV_CODE", 0);
						if (!GenericUtility.isStringBlank(deviceCode) && ReachabilityTest.isEAMServerAvailable()) {
							GenericUtility.setAppSetting("DEV_CODE", deviceCode);
							getDevice(deviceCode);
						}
					}
					

					// saveUser must precede getEAMVersion, which reads the version saveUser just
					// stored on the current row.
					saveUser(gridData);
					
					getEAMVersion();
					
					// A stored server version lets the main screen open now. Otherwise BCTERM is
					// fetched with blnSkipAddDevice set, so its reply finishes the login instead
					// of registering the device.
					if (! GenericUtility.isStringBlank(SessionData.getInstance().getLogInUser().getServerVersion())) {
						openMainActivity(null, Utility.getSession().getLogInUser());
					}else
					{
						GetEAMServerVersion();
						blnSkipAddDevice=true;
					}					
					
				}
			}
			else if (queryResponse.entityName.equals("BCTERM")) {

				GridData gridData = queryResponse.gridData;
				// A first row of "11.6" and "2" sets the version to "11.6" and stores "11.6^2" on
				// the current row.
				if (gridData.fieldValues.size() > 0) {
					String[] row = gridData.fieldValues.get(0);
					Variables.SERV_EAM_VERSION = row[0];
					saveEAMVersion(Variables.SERV_EAM_VERSION,
							row[1]);
				}
				// Without the skip flag, this BCTERM came from registerDevice, so registration
				// continues with the MOBLCREG lookup.
				if(!blnSkipAddDevice)
				{
					getMobileLicenseAutoRegisterFlag();
				}
				else
				{
					
					blnSkipAddDevice=false;
                    // Only the login screen opens the main screen directly; any other observer
                    // first runs the script version check.
                    if (observer.getClass() != LogInActivity.class) {
                        getServerScriptVersion();
                    }
                    else
                    {
                        openMainActivity(null, Utility.getSession().getLogInUser());
                    }
				}								
					
			}
			else if (queryResponse.entityName.equals("BCINST")) {					
					
					GridData gridData = queryResponse.gridData;						
					// The used flag defaults to "YES"; only a single row with non-null INS_DESC
					// replaces it, and that value goes to addDevice, where "NO" marks NOTUSED.
					String key = "YES";
					if (gridData.fieldValues.size() == 1) {
						String s = gridData.getFieldAsString("INS_DESC", 0);
						if (s != null) {
							key = s;
						}
					}
					String phoneVersion= getPhoneVersion(Variables.SERV_EAM_VERSION);
					addDevice(phoneVersion, key);
			}
		
			else if (queryResponse.entityName.equals("AddPrinter")) {
				// Once the device is added, the login is sent again.
				Login();
			}
			else if (queryResponse.entityName.equals("R5DEVICE")) {
				if(queryResponse.requestType == QueryRequestType.QueryRequestTypeGetModel) {
					if (queryResponse.data != null) {
						// Refreshes only while the server is reachable. It copies keys,
						// organization, destination and type from the server record, replaces the
						// description with the current device name, marks the device used, stamps
						// the last login time and writes it back through syncDevice.
						if (queryResponse.data != null && ReachabilityTest.isEAMServerAvailable()) {

							R5DEVICE device = (R5DEVICE) queryResponse.data.get(0);
							String devicename = getDeviceName();

							mDevice.PRINTERCODE = device.PRINTERCODE;
							mDevice.PRINTERDESC = devicename;
							mDevice.RECORDID = device.RECORDID;
							mDevice.ORGANIZATIONCODE = device.ORGANIZATIONCODE;
							mDevice.DESTINATION = device.DESTINATION;
							mDevice.TYPECODE = device.TYPECODE;
							mDevice.NOTUSED = false;
							mDevice.LASTLOGINDATE = new Date();
							syncDevice(mDevice);					
						}				
					}
				}
				else if (queryResponse.requestType == QueryRequestType.QueryRequestTypeSync)
				{
					
				}
			}	
            else if (queryResponse.entityName.equals("BCCNFG_IPAD")) {
                // The local CODEVERSION setting must hold a number, or Double.valueOf throws. It
                // is compared with CFS_XMLCONFIG converted by convertVersionToDouble: an exact
                // match opens the main screen, otherwise SetTimer goes to the observer. The server
                // value is stored as SVERSN_IPAD either way.
                double y = Double.valueOf(GenericUtility.getAppSetting("CODEVERSION"));
                String ver = queryResponse.gridData.getFieldAsString("CFS_XMLCONFIG", 0);
                double localVersion = GenericUtility.convertVersionToDouble(ver);
                GenericUtility.setAppSetting("SVERSN_IPAD", ver);
                blnSkipAddDevice=false;
                if (y == localVersion) {
                    openMainActivity(null, Utility.getSession().getLogInUser());
                }
				else
                { Utility.notify(observer, null, NotificationType.SetTimer);
                }

            }


		} else {
			

			// A fault with code ERROR_5 starts device registration, a chain that ends with Login
			// again.
			if (queryResponse != null
					&& queryResponse.faultCode != null && queryResponse.faultCode.equals(
							Constants.ERROR_5)) {
				registerDevice();
				
			} else if (queryResponse != null && queryResponse.faultCode != null && queryResponse.faultCode.equals(
					Constants.ERROR_3)) {
				
				// For ERROR_3 the message is the fault text, a blank line, then the device key
				// label followed by the device key.
				String deviceKeyLblStr = GenericUtility.getString("Device Key");
							
				String msg  = queryResponse.fault  + "\n\n" + deviceKeyLblStr + Variables.DEVICE_ID;
						
				HashMap<String, Object> parms = new HashMap<String, Object>();
				parms.put("MSG", msg);
				notify(parms, NotificationType.ShowMsg);
			} 
			else if (queryResponse != null && queryResponse.faultCode != null) {
				HashMap<String, Object> parms = new HashMap();

				// An authentication failure is replaced by a localized message naming
				// loginInfo.userName.
				if (queryResponse.fault.contains("The authentication server did not authenticate the user.")) {
					parms.put("MSG", GenericUtility.getString("Unable to login user "
							+ loginInfo.userName + ".  Please make certain all credentials are entered correctly."));
				}
				else {
					// Fault "2000" asks a yes/no certificate question marked with certificateMsg,
					// and returns so that no plain message is also shown.
					if ("2000".equals(queryResponse.faultCode)) {
						parms.put("certificateMsg" , "yes");
						parms.put("MSG", GenericUtility.getString("The server could not be verified, and its security certificate is not trusted. Do you want to continue?"));
						notify(parms, NotificationType.ShowConfirmation);
						return;
					} else {
						parms.put("MSG", queryResponse.fault);
					}
				}
				notify(parms, NotificationType.ShowMsg);
			}
			else {
				// A failure without a fault code shows the generic retry message.
				HashMap<String, Object> parms = new HashMap<String, Object>();
				parms.put("MSG", GenericUtility.getString("Error connecting to server. Please try again."));
				notify(parms, NotificationType.ShowMsg);
			}		
			

		}
	}

	@Override
	public RecordData getRecordData() {
		return null;
	}

	public boolean isNewUser(LoginInfo li) {
		// True when no R5LASTLOGIN row matches user ID, organization, tenant and server. The
		// server is lowercased on both sides, so a stored "SRV1" matches "srv1"; li.server must
		// not be null.
		DBManager dm = new DBManager(true);
		String sql = String
				.format("select * from R5LASTLOGIN where LST_USERID = '%s' and LST_ORG = '%s' and LST_TENANTID = '%s' and lower(LST_SERVER) = '%s'",
						sqlEscape(li.userName), sqlEscape(li.organization), sqlEscape(li.tenant),
						sqlEscape(li.server.toLowerCase(Locale.US)));

		GridData gd = dm.getData(sql);
		return gd.fieldValues.size() == 0;

	}

	public boolean isCurrentUser(LoginInfo li) {
		DBManager dm = new DBManager(true);
		String sql = String
				.format("select * from R5LASTLOGIN where LST_USERID = '%s' and LST_ORG = '%s' and LST_TENANTID = '%s' and lower(LST_SERVER) = '%s'",
						sqlEscape(li.userName), sqlEscape(li.organization), sqlEscape(li.tenant),
						sqlEscape(li.server.toLowerCase(Locale.US)));

		GridData gd = dm.getData(sql);
		// Same match as isNewUser, plus the first matching row must have LST_CURRENT "1".
		boolean isCurrentUser = gd.fieldValues.size() > 0
				&& gd.getFieldAsString("LST_CURRENT", 0).equals("1");
		return isCurrentUser;
	}

	public User getCurrentUser() {
		// Returns the first row flagged current, or null when none is.
		String sql = "select * from R5LASTLOGIN where LST_CURRENT = 1";
		DBManager dm = new DBManager(true);

		GridData data = dm.getData(sql);
		if (data.fieldValues.size() == 0)
		{
			return null;
		}
		User user = new User();
		updateUser(user, data);
		return user;
	}

	private void updateUser(User u, GridData gd) {
		// Reads the first row only. grp is filled from LST_GROUPSYMBOL, the column saveUserToDB
		// writes grp to. LST_SERVEROFFSET must be numeric text, or Double.parseDouble throws.
		u.setUserTag(gd.getFieldAsString("LST_USERTAG", 0));
		u.setId(gd.getFieldAsString("LST_USERID", 0));
		u.setExternUser(gd.getFieldAsString("LST_EXTERNALUSERID", 0));
		u.setDesc(gd.getFieldAsString("LST_USERDESC", 0));
		u.setLoginOrg(gd.getFieldAsString("LST_ORG", 0));
		u.setTenant(gd.getFieldAsString("LST_TENANTID", 0));
		u.setServerURL(gd.getFieldAsString("LST_SERVER", 0));
		u.setServerOffset(Double.parseDouble(gd
				.getFieldAsString("LST_SERVEROFFSET", 0)));
		u.setTimeDiff(gd.getFieldAsString("LST_TIMEDIFF", 0));
		u.setUserLang(gd.getFieldAsString("LST_USERLANG", 0));
		u.setDecimalSymbol(gd.getFieldAsString("LST_DECIMALSYMBOL", 0));
		u.setGrp(gd.getFieldAsString("LST_GROUPSYMBOL", 0));
		u.setDateformat(gd.getFieldAsString("LST_DATEFORMAT", 0));
		u.setLang(gd.getFieldAsString("LST_LANG", 0));
		u.setServerVersion(gd.getFieldAsString("LST_EWSVERSION", 0));
		u.setIsmobAdmin(gd.getFieldAsString("LST_MOBILEADM", 0));
		u.setDBName(gd.getFieldAsString("LST_DBNAME", 0));
	}

	public void authenticateUser() {
		loadSetupParmPrefs();
		// Goes to the server when the details match no stored row or the stored row is not
		// current; otherwise checks the password offline against the one stored in preferences.
		if (isNewUser(loginInfo) || !isCurrentUser(loginInfo)) {
			authenticateWithServer();
		} else {
			User user = getUser(loginInfo);
			
			String passupr = GenericUtility.getInstallParameterValue("PASSUPER");
			String lgMob = GenericUtility.getInstallParameterValue("LGNMOB");
			boolean isPasswordValid = false;
			
			// The comparison ignores case only when PASSUPER is YES and LGNMOB is STD; otherwise
			// it is exact.
			if (GenericUtility.isStringEqualIgnoreCase("YES", passupr) && (GenericUtility.isStringEqualIgnoreCase("STD", lgMob)) ) {
				isPasswordValid = loginInfo.password.equalsIgnoreCase(getUserPassword());
			} else {
				isPasswordValid = loginInfo.password.equals(getUserPassword());
			}

			if (isPasswordValid) 
			{
				getEAMVersion();

				Utility.getSession().setLogInUser(user);
				user.setServerURL(loginInfo.server);
					
				String employee = SQLUtility.getEmployeeForUser(user.getId());
				
				if (! GenericUtility.isStringBlank(employee))
					Utility.getSession().getLogInUser().setEmployee(employee);
					
				saveLoginInfo(loginInfo);
				loadSetupParmPrefs();
				
				
				if (Flags.ISPHONEAPP) {
					setHospitalityEditionCheckBoxValue();
				}
				
				// The main screen is opened before the device lookup is sent; the R5DEVICE reply
				// only updates the device record.
				openMainActivity(null, user);

				String deviceCode = GenericUtility.getAppSetting("DEV_CODE");
				
				if (! GenericUtility.isStringBlank(deviceCode) && ReachabilityTest.isEAMServerAvailable()) {
					getDevice(deviceCode);
				}
				
			} else {
				String sConfirmMesage = GenericUtility.getString("Login failed because of invalid login credential. Do you want to sync?");
				HashMap<String, Object> parms = new HashMap<String, Object>();
				parms.put("MSG", sConfirmMesage);
				// A failed offline comparison asks whether to sync instead of showing a plain
				// message.
				notify(parms, NotificationType.ShowConfirmation);
			}
		}
	}

	public void authenticateUser(String organization) {

		// Reuses the cached loginInfo, which is built from the current user only when first
		// created, and changes only its organization. On a first visit to that organization, the
		// current row is copied under a new tag so getUser finds it.
		loginInfo = getCurrentLoginInfo();
		final String userTag = getCurrentUser().getUserTag();
		loginInfo.organization = organization;
		if (isNewUser(loginInfo)) {
			final String newUserTag = DBAdmin.getNewUserTag();
			copyUserWithNewOrg(organization, userTag, newUserTag);
		}
		User user = getUser(loginInfo);

		Utility.getSession().setLogInUser(user);
		user.setServerURL(loginInfo.server);
		saveLoginInfo(loginInfo);
		loadSetupParmPrefs();

		setUserCurrent(user);
		
		// The current activity must be MainActivity, or the cast throws ClassCastException.
		MainActivity mainActivity = (MainActivity) Utility.currentActivity;
		mainActivity.syncDataIfRequired();
	}

	private void copyUserWithNewOrg(String newOrganization, String userTag,
			String newUserTag) {
		DBManager dm = new DBManager(true);
		// Each tag gets its own database name, e.g. tag 7 gives "EAMMobile7.sqlite".
		String dBName = String.format("EAMMobile%s.sqlite", newUserTag);

		// Copies the source row's columns under the new tag, organization and database name.
		// LST_CURRENT is not copied; setUserCurrent flags the row later.
		String sql = String
				.format("insert into R5LASTLOGIN (LST_USERTAG, LST_USERID, LST_ORG, LST_SERVER, LST_PASSWORD, LST_TENANTID, LST_SERVEROFFSET, LST_TIMEDIFF, LST_USERLANG,LST_GROUPSYMBOL, LST_DATEFORMAT,LST_LANG, LST_USERDESC,LST_MOBILEADM, LST_MOTIONUSERID, LST_MOTIONPASSWORD, LST_EWSVERSION,LST_DBNAME, LST_EXTERNALUSERID) SELECT %s, LST_USERID, %s, LST_SERVER, LST_PASSWORD, LST_TENANTID, LST_SERVEROFFSET, LST_TIMEDIFF, LST_USERLANG,LST_GROUPSYMBOL, LST_DATEFORMAT,LST_LANG, LST_USERDESC,LST_MOBILEADM, LST_MOTIONUSERID, LST_MOTIONPASSWORD,LST_EWSVERSION, %s, LST_EXTERNALUSERID FROM R5LASTLOGIN WHERE LST_USERTAG = %s",
						dm.sqlSafe(newUserTag), dm.sqlSafe(newOrganization),
						dm.sqlSafe(dBName), dm.sqlSafe(userTag));
		dm.bypassAudit = true;
		dm.executeNonQuery(sql);
	}

	public void authenticateWithServer() {
		EAMLogin();
	}

	public LoginInfo getCurrentLoginInfo() {
		// Built once and cached in the static field, so later calls return the same object even if
		// the current row changes. Empty strings stand in when no row is current, so the lookups'
		// toLowerCase on the server does not meet null. The password is left unset.
		if (loginInfo == null) {
			User user = getCurrentUser();
			loginInfo = new LoginInfo();
			if (user != null) {
				loginInfo.userName = user.getId();
				loginInfo.organization = user.getLoginOrg();
				loginInfo.tenant = user.getTenant();
				loginInfo.server = user.getServerURL();
				loginInfo.externUser = user.getExternUser();
			} else {
				loginInfo.userName = "";
				loginInfo.externUser = "";
				loginInfo.organization = "";
				loginInfo.tenant = "";
				loginInfo.server = "";
			}
			loginInfo.connectionMode = Flags.CONNECTIONMODE;
		}
		return loginInfo;
	}

	public String getUserPassword() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(Utility.currentActivity);
		// The stored password is encrypted and is decrypted before it is returned.
		String p = prefs.getString("eam.android.pref.password", "");
		return GlobalInfo.getDecryptedString(p);
	}

	public void saveUserToDB(User user) {

		String userTag = user.getUserTag();
		String userId = user.getId();
		String organization = user.getLoginOrg();
		String serverURL = user.getServerURL();
		// "NULL" is inserted unquoted, so the password and motion columns hold SQL NULL; the real
		// password goes to preferences through saveUserPassword.
		String password = "NULL";
		// A null tenant is stored as empty text, so the tenant equality in the lookups can match
		// an empty tenant.
		String tenant = (user.getTenant() != null) ? user.getTenant() : "";
		double serverOffset = user.getServerOffset();
		String timeDiff = user.getTimeDiff();
		String userLang = user.getUserLang();
		String grp = user.getGrp();
		String dateformat = user.getDateformat();
		String lang = user.getLang();
		String ismobAdmin = user.getIsmobAdmin();
		String motionuserid = "NULL";
		String motionpassword = "NULL";
		String ewsversion = user.getServerVersion();
		String dbname = String.format("EAMMobile%s.sqlite", userTag);
		String userDesc = user.getDesc();
		DBManager dm = new DBManager(true);
		String sql = String
				.format("SELECT * FROM R5LASTLOGIN WHERE LST_USERTAG = %s",
						userTag);

		String externUserId = user.getExternUser();

		String insertSQL = String
				.format("insert into R5LASTLOGIN (LST_USERTAG, LST_USERID, LST_ORG, LST_SERVER, LST_PASSWORD, LST_TENANTID, LST_SERVEROFFSET, LST_TIMEDIFF, LST_USERLANG,LST_GROUPSYMBOL, LST_DATEFORMAT,LST_LANG, LST_USERDESC,LST_MOBILEADM, LST_MOTIONUSERID, LST_MOTIONPASSWORD, LST_EWSVERSION,LST_DBNAME, LST_EXTERNALUSERID) VALUES (%s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
						dm.sqlSafe(userTag), dm.sqlSafe(userId),
						dm.sqlSafe(organization), dm.sqlSafe(serverURL),
						password, dm.sqlSafe(tenant), dm.sqlSafe(serverOffset),
						dm.sqlSafe(timeDiff), dm.sqlSafe(userLang),
						dm.sqlSafe(grp), dm.sqlSafe(dateformat),
						dm.sqlSafe(lang), dm.sqlSafe(userDesc),
						dm.sqlSafe(ismobAdmin), motionuserid, motionpassword,
						dm.sqlSafe(ewsversion), dm.sqlSafe(dbname),
						dm.sqlSafe(externUserId));

		// An update leaves user ID, organization, server, tenant, description and LST_EWSVERSION
		// unchanged; those are written only on insert.
		String updatesql = String
				.format("update R5LASTLOGIN set LST_PASSWORD = %s, LST_SERVEROFFSET = %s, LST_TIMEDIFF = %s,"
						+ "LST_USERLANG = %s, LST_GROUPSYMBOL = %s,"
						+ "LST_DATEFORMAT = %s,"
						+ "LST_LANG = %s,"
						+ "LST_MOBILEADM = %s,"
						+ "LST_MOTIONUSERID = %s,"
						+ "LST_MOTIONPASSWORD = %s, LST_DBNAME = %s, LST_EXTERNALUSERID = %s where LST_USERTAG = %s ",
						password, dm.sqlSafe(serverOffset),
						dm.sqlSafe(timeDiff), dm.sqlSafe(userLang),
						dm.sqlSafe(grp), dm.sqlSafe(dateformat),
						dm.sqlSafe(lang), dm.sqlSafe(ismobAdmin),
						motionuserid, motionpassword, dm.sqlSafe(dbname),
						dm.sqlSafe(externUserId), user.getUserTag());

		GridData data = dm.getData(sql);

		dm.bypassAudit = true;
		// Inserts when no row has this tag, otherwise updates.
		if (data.fieldValues.size() == 0) {
			dm.executeNonQuery(insertSQL);
		} else {
			dm.executeNonQuery(updatesql);
		}
		// The password comes from loginInfo, not from a User field.
		saveUserPassword(loginInfo, user);

	}

	public void setUserCurrent(User user) {
		DBManager dm = new DBManager(true);

		dm.bypassAudit = true;
		// Clearing every row first leaves only rows with this tag flagged current.
		dm.executeNonQuery("update R5LASTLOGIN set LST_CURRENT = 0");
		
		String sql = String.format("update R5LASTLOGIN set LST_CURRENT = 1 where LST_USERTAG = %s",user.getUserTag());
		dm.executeNonQuery(sql);
				
		dm.closeConnection();
	}

	public void saveUserPassword(LoginInfo aLoginInfo, User user) 
	{

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Utility.currentActivity);
		SharedPreferences.Editor prefsPrivateEditor = pref.edit();

		// Encrypts through GlobalInfo, then stores the encrypted form from GlobalInfo in
		// preferences; getUserPassword decrypts it back.
		GlobalInfo.setEncGlobalInfoProperty("eam.android.pref.password",
				aLoginInfo.password);
		prefsPrivateEditor.putString("eam.android.pref.password",
				(String) GlobalInfo
						.getGlobalInfoProperty("eam.android.pref.password"));

		prefsPrivateEditor.commit();

	}
	
	
	
	/**
	 * Updates global flag according to hospitality edition check box
	 */
	public void setHospitalityEditionCheckBoxValue() {
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utility.currentActivity);
		
	    	// Defaults to false when the checkbox value was never saved.
	    	Flags.IS_HOSPITALITY_EDITION = pref.getBoolean("eam.android.pref.hospitalityedition", false);
	    	
	    }
	public boolean isDifferentUser(LoginInfo li) {
		User oldUser = getUser(li);
		User newUser = getCurrentUser();
		// True when either lookup finds nothing or the tags differ, so a first login with no
		// stored row counts as a different user.
		return oldUser == null || newUser == null
				|| !(oldUser.getUserTag().equals(newUser.getUserTag()));
	}

	/**
	 * Create a user object using the login info
	 * 
	 * @param li login info to look up
	 * @return the stored user, or null if none matches
	 */
	private User getUser(LoginInfo li) {
		// Same match as isNewUser and isCurrentUser.
		String sql = String
				.format("select * from R5LASTLOGIN where LST_USERID = '%s' and LST_ORG = '%s' and LST_TENANTID = '%s' and lower(LST_SERVER) = '%s'",
						sqlEscape(li.userName), sqlEscape(li.organization), sqlEscape(li.tenant),
						sqlEscape(li.server.toLowerCase(Locale.US)));
		DBManager dm = new DBManager(true);

		GridData data = dm.getData(sql);
		if (data.fieldValues.size() == 0)
		{
			return null;
		}
		User user = new User();
		updateUser(user, data);
		return user;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal
	 */
	private static String sqlEscape(String value) {
		// For example, it's becomes it''s. A null value passes through, and String.format then
		// writes the text null.
		return value == null ? null : value.replace("'", "''");
	}

	public void createDBForUser(User user) {

	}

	public boolean doesUserDBExists(User user) {
		return false;
	}

	public String getCurrentUserDB() {
		return null;
	}

	public void doLogin()
	{

	}

	private void getMobileLicenseAutoRegisterFlag() 
	{
		// query the MOBLCREG install parameter
		Query query = new Query();
		query.delegate = this;

		query.connectionMode = ConnectionMode.ConnectedMode;

		QueryParameters params = new QueryParameters();
		params.addFilter("ins_code", "MOBLCREG");

		// Asks for up to 500 rows; the BCINST branch of QueryOnComplete turns the reply into the
		// used flag for addDevice.
		query.getGrid("BCINST", "BCINST", GridQueryType.GridQueryTypeList, 500, 0,
				params, null, false);

	}
}
