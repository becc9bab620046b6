/*
 * Runs the sign-in screen, gathering a user ID and password, checking them and the stored setup,
 * and handing authentication to a LoginController that reports back to this activity through its
 * public NotificationData methods. Creation sets a device ID, records whether a camera exists, and
 * builds the session user from the controller's stored LoginInfo. It may also sign in at once when
 * launched with a share-style intent. That same LoginInfo object is updated in place by the manual
 * sign-in path before each authentication call. A successful sign-in passes any shared file
 * details into the session, opens the main screen and finishes this one.
 */
package com.branerix.android.eam.tablet.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class LogInActivity extends EAMBaseActivity
{
    
    @Override
    
    protected void onCreate(Bundle savedInstanceState)
    {
        // Reads the restart flag before super.onCreate and writes it back afterwards, so nothing
        // the base class does to it during creation carries past this point.
        Boolean isAppRestarteded = Variables.isAppRestarted;
        super.onCreate(savedInstanceState);
        Variables.isAppRestarted = isAppRestarteded;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.login);
        
        setupControls();

        // If device is Android Oreo or later then
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Creating Asyc task to get Google Advertising Identifier value

            new GetGAIDTask().execute();
        }else{
            // or get Android Id value
            Variables.DEVICE_ID =  Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }


        // On Oreo and later the advertising-ID task has only been started here, so DEVICE_ID is
        // usually still empty at this check and gets the Android ID for now; onPostExecute later
        // replaces it.
        if(GenericUtility.isEmptyString(Variables.DEVICE_ID))
            Variables.DEVICE_ID = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        // Any count above zero sets the shared camera flag; a device with no camera leaves it
        // false.
        Integer noCamera = Camera.getNumberOfCameras();
        if (noCamera > 0) {
            Flags.ISCAMERAEXISTS = true;
        } else {
            Flags.ISCAMERAEXISTS = false;
        }

        
        // Registering this activity as the observer is what lets the controller call back into
        // openMainActivity, ShowMsg, ShowConfirmation and openSetupActivity.
        mDataController = new LoginController();
        mDataController.observer = this;
        // The controller hands back its current LoginInfo, and later code writes user name and
        // password straight into it, so these edits feed the next authenticateUser call.
        LoginInfo loginInfo = ((LoginController)mDataController).getCurrentLoginInfo();
        
        // Builds the session user from the stored login details before any sign-in, so the session
        // already knows the user, organization, tenant and server.
        User user = new User();
        user.setId(loginInfo.userName);
        user.setLoginOrg(loginInfo.organization);
        user.setTenant(loginInfo.tenant);
        user.setServerURL(loginInfo.server);
        SessionData.getInstance().setLogInUser(user);
        
        // Automatic sign-in happens only when the session is not marked logged out, the launching
        // intent carries both an action and a MIME type, and the controller's checkUser passes.
        if (!SessionData.getInstance().getIsLoggedout()
            && checkIntentExtras()
            && ((LoginController)mDataController).checkUser())
        {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utility.currentActivity);
            // The saved password is stored encrypted; a missing preference decrypts from an empty
            // string.
            loginInfo.password = GlobalInfo.getDecryptedString(sharedPref.getString("eam.android.pref.password", ""));
            
            ((LoginController)mDataController).authenticateUser();
        }
        
        ((Button)findViewById(R.id.btnLogin)).setText(GenericUtility.getString("Sign In"));
        ((Button)findViewById(R.id.btnSetup)).setText(GenericUtility.getString("Setup").toUpperCase(Locale.US));
        ((TextView)findViewById(R.id.tvAppName)).setText(GenericUtility.getString("Enterprise Asset Management"));
        
        EditText etUsername = (EditText)findViewById(R.id.etUsername);
        etUsername.setHint(GenericUtility.getString("User ID"));
        
        EditText etPassword = (EditText)findViewById(R.id.etPassword);
        etPassword.setHint(GenericUtility.getString("Password"));
        
        // Prefills the last external user name, then focuses the user field if it is empty,
        // otherwise the password field if that is empty.
        etUsername.setText(loginInfo.externUser);
        if (etUsername.getText().toString().equals(""))
        {
            etUsername.requestFocus();
        }
        else
        {
            if (etPassword.getText().toString().equals(""))
            {
                etPassword.requestFocus();
            }
        }
        
        // Asks for missing permissions up front; the outcome is reported in
        // onRequestPermissionsResult.
        Utility.hasAllRequiredPermissions(this);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utility.showAllRequiredPermissionsMessage(grantResults);
    }
    
    /**
     * Wires the sign-in form: an all-caps user field, the keyboard Done action and the Sign In
     * button both run onLoginDone once permissions are granted, Setup opens SetupActivity, and a
     * long press on the background opens the log setup screen.
     */
    private void setupControls()
    {
        RelativeLayout rlCopyright = (RelativeLayout)findViewById(R.id.inclCopyright);
        TextView tvCopyright = (TextView)rlCopyright.findViewById(R.id.tvCopyright);
        tvCopyright.setText("© Hexagon AB " + Calendar.getInstance().get(Calendar.YEAR));
        
        final EditText etUsername = (EditText)Utility.currentActivity.findViewById(R.id.etUsername);
        // AllCaps converts typed letters to upper case, so user IDs always reach the controller in
        // capitals.
        etUsername.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        
        final EditText etPassword = (EditText)findViewById(R.id.etPassword);
        
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Handles only the Done action and consumes it; any other editor action returns
                // false for default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    // hide virtual keyboard
                    if (!etPassword.getText().toString().equals(""))
                    {
                        InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                    }
                    // Without every required permission, Done does nothing beyond the keyboard
                    // step; hasAllRequiredPermissions is expected to prompt for what is missing.
                    if (Utility.hasAllRequiredPermissions(LogInActivity.this))
                    {
                        onLoginDone(etUsername.getText().toString(), etPassword.getText().toString());
                    }
                    return true;
                }
                return false;
            }
            
        });
        
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlRelativeLayout);
        layout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                Intent intent = new Intent(LogInActivity.this, LogSetupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                return false;
            }
        });
        
        Button btnLogin = (Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (Utility.hasAllRequiredPermissions(LogInActivity.this))
                {
                    onLoginDone(etUsername.getText().toString(), etPassword.getText().toString());
                }
            }
        });
        
        Button btnSetup = (Button)findViewById(R.id.btnSetup);
        btnSetup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                openSetup();
            }
        });
    }
    
    /**
     * The user ID is trimmed while the password is kept exactly as typed; if organization or
     * server is still blank the user is sent to setup instead of being authenticated.
     */
    private void onLoginDone(String userId, String password)
    {
        if (validateLoginFields())
        {
            LoginInfo loginInfo = ((LoginController)mDataController).getCurrentLoginInfo();
            loginInfo.userName = userId.trim();
            loginInfo.externUser = userId.trim();
            loginInfo.password = password;

            // Updates the extern user on both the GenericUtility session user and the SessionData
            // login user when they exist, keeping each in line with the typed ID.
            if (GenericUtility.getSessionUser() != null) {
                GenericUtility.getSessionUser().setExternUser(loginInfo.userName);
            }
            
            if (validateSetupFields())
            {
                if (SessionData.getInstance().getLogInUser() != null)
                    SessionData.getInstance().getLogInUser().setExternUser(loginInfo.userName);
                ((LoginController)mDataController).authenticateUser();
            }
            else
            {
                openSetup();
            }
        }
    }
    
    private void openSetup()
    {
        Intent intent = new Intent(this, SetupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    /**
     * Copies a share-style launch (action, MIME type and EXTRA_STREAM Uri) into the session so the
     * main screen can act on the shared file after sign-in; a missing stream Uri keeps the action
     * and type.
     */
    private void setupIntentExtras()
    {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (action != null && type != null)
        {
            SessionData session = getApp().getSession();
            session.setAction(action);
            session.setFileType(type);
            
            Uri fileUri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (fileUri != null)
            {
                session.setFileUri(fileUri);
            }
        }
    }
    
    /**
     * Uses the same action-and-type test as setupIntentExtras, so automatic sign-in happens only
     * for launches that will also carry share data.
     */
    private boolean checkIntentExtras()
    {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        
        if (action != null && type != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * A session-timeout command delivered to the running screen only clears the password field;
     * every other new intent goes to the base class.
     */
    @Override
    protected void onNewIntent(Intent Intent)
    {
        String action = "";
        Bundle extras = Intent.getExtras();
        if (extras != null)
        {
            action = extras.getString("intent.action.key");
        }
        
        if ("intent.cmd.sessTimeout".equals(action))
        {
            EditText etPassword = (EditText)findViewById(R.id.etPassword);
            etPassword.setText("");
        }
        else
        {
            super.onNewIntent(Intent);
        }
    }
    
    /**
     * Needs Utility.currentActivity to be this login screen, since it is cast to LogInActivity and
     * finished after the main screen starts.
     */
    public void openMainActivity(NotificationData Data)
    {
        SessionData.getInstance().setIsLoggedout(false);
        LogInActivity act = (LogInActivity)Utility.currentActivity;
        
        Intent intent = new Intent(Utility.currentActivity, MainActivity.class);
        // Session share data is filled before MainActivity starts, so the next screen sees it on
        // launch.
        setupIntentExtras();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Utility.currentActivity.startActivity(intent);
        
        act.finish();
    }
    
    /**
     * Shows the text held under the "MSG" key of the notification payload.
     */
    public void ShowMsg(NotificationData Data)
    {
        showAlertBox((String)Data.userInfo.get("MSG"));
    }
    
    /**
     * Yes retries authentication against the server; on a certificate prompt Yes first trusts the
     * waiting certificate, and No clears it.
     */
    public void ShowConfirmation(NotificationData Data)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
        builder.setTitle(GenericUtility.getString("EAM Mobile"));
        builder.setMessage((String)Data.userInfo.get("MSG"));
        
        // Non-cancelable, so the dialog closes only through Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                if (Data.userInfo.containsKey("certificateMsg"))
                {
                    GenericUtility.acceptCertificateData();
                }
                ((LoginController)mDataController).authenticateWithServer();
            }
        });
        builder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                if (Data.userInfo.containsKey("certificateMsg"))
                {
                    GenericUtility.clearCertificateData();
                }
                dialog.cancel();
            }
        });
        
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Same launch as openSetup, offered in the controller callback form that takes a
     * NotificationData.
     */
    public void openSetupActivity(NotificationData Data)
    {
        Intent intent = new Intent(this, SetupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    /**
     * Checks the user ID before the password; the first blank field gets an inline error and
     * focus, and a field with only whitespace counts as blank.
     */
    private boolean validateLoginFields()
    {
        EditText etUsername = (EditText)Utility.currentActivity.findViewById(R.id.etUsername);
        EditText etPassword = (EditText)Utility.currentActivity.findViewById(R.id.etPassword);
        
        if (GenericUtility.isStringBlank(etUsername.getText()))
        {
            String message = GenericUtility.getString("Please enter the User ID.");
            etUsername.setError(message);
            etUsername.requestFocus();
            return false;
        }
        if (GenericUtility.isStringBlank(etPassword.getText()))
        {
            String message = GenericUtility.getString("Please enter Password.");
            etPassword.setError(message);
            etPassword.requestFocus();
            return false;
        }
        return true;
    }
    
    /**
     * Only organization and server are required here; a blank tenant still passes.
     */
    private boolean validateSetupFields()
    {
        LoginInfo loginInfo = ((LoginController)mDataController).getCurrentLoginInfo();

        if (GenericUtility.isStringBlank(loginInfo.organization))
        {
            return false;
        }
        
        if (GenericUtility.isStringBlank(loginInfo.server))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Looks up the advertising ID off the main thread and sets DEVICE_ID from it when done.
     */
    private class GetGAIDTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            String advertisingId = null;
            AdvertisingIdClient.Info adInfo = null;

            try {

                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                // An empty ID or an enabled limit-ad-tracking setting ends the lookup with null,
                // which onPostExecute turns into the Android ID.
                if(GenericUtility.isEmptyString(adInfo.getId()) || adInfo.isLimitAdTrackingEnabled()){
                    return null;
                }
            } catch (IOException ex) {
                // Error in connection  .
                ex.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException ex) {
                // Google Play Services are not available
                ex.printStackTrace();
            } catch (GooglePlayServicesRepairableException ex) {
                // Google Play Store might need to update
                ex.printStackTrace();
            }

            // After any caught exception adInfo stays null, so the result is advertisingId, which
            // is null here.
            return (adInfo != null) ? adInfo.getId() : advertisingId;
        }

        @Override
        protected void onPostExecute(String result) {
            // Device ID is limited to 30 characters; fall back to the Android ID when none was found
            Variables.DEVICE_ID =  result;
            // For a 36-character ID in the usual hyphenated form, substring(0, 30) keeps the first
            // 30 characters and drops the last 6.
            if(Variables.DEVICE_ID != null && Variables.DEVICE_ID.length() > 30)
                Variables.DEVICE_ID = Variables.DEVICE_ID.substring(0, 30);
            else if(GenericUtility.isStringBlank(Variables.DEVICE_ID))
                Variables.DEVICE_ID =  Settings.Secure.getString(LogInActivity.this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        }
    }
}
