/*
 * Login screen: it collects a user id and password, checks them and the setup values, and hands
 * them to a LoginController that authenticates. onCreate sets the device id, records whether a
 * camera exists and registers this screen as the controller's observer. It then copies the stored
 * login details into the session user and may log in by itself with the saved password. The
 * keyboard Done action and the sign-in button follow the same path: permissions, non-blank fields,
 * then authentication, or the setup screen when organization or server is missing. The public
 * methods taking NotificationData open the main screen, show a message, ask a yes/no question or
 * open setup.
 */
package com.branerix.android.eam.activity;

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
import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.R;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.LogSetupActivity;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * This activity enables the user to login to the application.
 *
 */
public class LogInActivity extends EAMPhoneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-bar request above must come before setContentView, because Android only
        // accepts window features before the content is set.
        setContentView(R.layout.login);

        // setupControls finds the username field through EAMPhoneUtility's current activity, so
        // that activity must already be this screen when onCreate reaches here.
        setupControls();

        // On Android O and later, the advertising id is fetched on a background task. execute
        // returns at once, so the check below runs before the task finishes, and ANDROID_ID fills
        // DEVICE_ID until onPostExecute replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // get device id
            GetGAIDTask getGAIDTask = new GetGAIDTask();
            getGAIDTask.execute();
        } else {
            Variables.DEVICE_ID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Fallback for both branches: if DEVICE_ID is still empty at this point, ANDROID_ID is
        // used.
        if (GenericUtility.isEmptyString(Variables.DEVICE_ID)) {
            Variables.DEVICE_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
        }

        if (Camera.getNumberOfCameras() > 0) {
            Flags.ISCAMERAEXISTS = true;
        } else {
            Flags.ISCAMERAEXISTS = false;
        }

        mDataController = new LoginController();
        mDataController.observer = this; // So it is possible to get notified here.

        // The stored login details seed a new session user, so SessionData holds the id,
        // organization, tenant and server URL before any authentication starts.
        LoginInfo loginInfo = ((LoginController) mDataController).getCurrentLoginInfo();

        User logInUser = new User();
        logInUser.setId(loginInfo.userName);
        logInUser.setLoginOrg(loginInfo.organization);
        logInUser.setTenant(loginInfo.tenant);
        logInUser.setServerURL(loginInfo.server);
        SessionData.getInstance().setLogInUser(logInUser);

        // Automatically log in if the user has been saved.
        if ((!SessionData.getInstance().getIsLoggedout()) && (checkIntentExtras()) && (((LoginController) mDataController).checkUser())) {
            // Auto-login runs only when three conditions hold: the session was not logged out, the
            // launching intent carries both an action and a type, and checkUser agrees. The saved
            // password is then decrypted from the default preferences, using an empty default when
            // none is stored.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EAMPhoneUtility.getCurrentActivity());
            loginInfo.password = GlobalInfo.getDecryptedString(sharedPref.getString("eam.android.pref.password", ""));

            ((LoginController) mDataController).authenticateUser();
        }

        // Setting strings from strings.xml
        ((Button) findViewById(R.id.btnLogin)).setText(GenericUtility.getString(R.string.str_sign_in));
        ((Button) findViewById(R.id.btnSetup)).setText(GenericUtility.getString(R.string.str_setup).toUpperCase(Locale.US));
        ((TextView) findViewById(R.id.tvAppName)).setText(GenericUtility.getString(R.string.str_enterprise_asset_management));
        EditText etUserId = (EditText) findViewById(R.id.etUsername);
        etUserId.setHint(GenericUtility.getString(R.string.str_user_id));
        EditText etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword.setHint(GenericUtility.getString(R.string.str_password));

        // The field is filled from externUser, which is the value the sign-in button stores from
        // the typed username.
        etUserId.setText(loginInfo.externUser);

        // Focus goes to the first empty field. With a filled username and an empty password, the
        // password field gets focus.
        if (etUserId.getText().toString().equals("")) {
            etUserId.requestFocus();
        } else if (etPassword.getText().toString().equals("")) {
            etPassword.requestFocus();
        }

        // check for runtime permissions
        Utility.hasAllRequiredPermissions(this);
    }

    /**
     * Receives response to permission request dialog that was initiated by requestPermissions(java.lang.String[], int)()
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are passed on to the utility for reporting. The request code and
        // permission names are not checked here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utility.showAllRequiredPermissionsMessage(grantResults);
    }

    /**
     * To supply controllers/views with data of control values.
     */
    private void setupControls() {
        // The version text sits in an included layout, so it is found first by its container id
        // and then by the text view id.
        TextView mVersionInfo = (TextView) ((RelativeLayout) findViewById(com.branerix.android.eam.tablet.R.id.inclCopyright)).findViewById(com.branerix.android.eam.tablet.R.id.tvCopyright);
        mVersionInfo.setText("© Example Corp " + Calendar.getInstance().get(Calendar.YEAR));

        final EditText etUsername = (EditText) EAMPhoneUtility.getCurrentActivity().findViewById(R.id.etUsername);
        // AllCaps turns each typed character to upper case, so the username reaches LoginInfo in
        // capitals.
        etUsername.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        final EditText etPassword = (EditText) findViewById(R.id.etPassword);
        // Pressing Done in the password field acts like signing in. It hides the keyboard when a
        // password has been typed, then checks permissions and fields.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (!(etPassword.getText().toString().equals(""))) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                    }

                    // Unlike the sign-in button, this path sets only userName and password.
                    // externUser and the session users' extern user are left as they were.
                    if ((Utility.hasAllRequiredPermissions(LogInActivity.this)) && (validateLoginFields())) {
                        LoginInfo loginInfo = ((LoginController) mDataController).getCurrentLoginInfo();
                        loginInfo.userName = etUsername.getText().toString();
                        loginInfo.password = etPassword.getText().toString();

                        // Organization and server must both be set up. Otherwise the setup screen
                        // opens instead of authenticating.
                        if ((validateSetupFields())) {
                            ((LoginController) mDataController).authenticateUser();
                        } else {
                            openSetup();
                        }
                    }
                    // Returning true marks the Done action as handled. Any other action returns
                    // false so the default editor handling runs.
                    return true;
                }
                return false;
            }
        });

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlRelativeLayout);
        // A long press anywhere on the root layout opens the log setup screen.
        layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Open a new screen
                Intent intent = new Intent(LogInActivity.this, LogSetupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        // Login button event wireup.
        final Button btnLogIn = (Button) findViewById(R.id.btnLogin);
        btnLogIn.setText(GenericUtility.getString(R.string.str_sign_in));
        // The sign-in button applies the same checks. It also stores the typed username as
        // externUser and copies it to the session user and to the logged-in user when they exist,
        // which is the value onCreate later puts in the field.
        btnLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasAllRequiredPermissions is evaluated first, and with && validateLoginFields
                // runs only when it returns true, so field errors appear only once permissions
                // pass.
                if ((Utility.hasAllRequiredPermissions(LogInActivity.this)) && (validateLoginFields())) {
                    LoginInfo loginInfo = ((LoginController) mDataController).getCurrentLoginInfo();
                    loginInfo.userName = etUsername.getText().toString();
                    loginInfo.password = etPassword.getText().toString();
                    loginInfo.externUser = etUsername.getText().toString();
                    if ((GenericUtility.getSessionUser() != null)) {
                        GenericUtility.getSessionUser().setExternUser(loginInfo.userName);
                    }

                    if ((validateSetupFields())) {
                        if ((SessionData.getInstance().getLogInUser() != null)) {
                            SessionData.getInstance().getLogInUser().setExternUser(loginInfo.userName);
                        }
                        ((LoginController) mDataController).authenticateUser();
                    } else {
                        openSetup();
                    }
                }
            }
        });
        // Setup button event wireup.
        final Button btnSetup = (Button) findViewById(R.id.btnSetup);
        btnSetup.setText(Utility.getString(R.string.str_setup).toUpperCase(Locale.US));
        btnSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetup();
            }
        });
    }

    /**
     * Open setup activity.
     */
    private void openSetup() {
        // open setup screen
        Intent intent = new Intent(this, SetupActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing SetupActivity in this task to the front and
        // closes the activities above it, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Copies the launching intent's action, MIME type and EXTRA_STREAM uri into the app session.
     * Nothing is stored unless both action and type are set, and the uri is skipped when absent.
     */
    private void setupIntentExtras() {
        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if ((action != null) && (type != null)) {
            SessionData session = getApp().getSession();
            session.setAction(action);
            session.setFileType(type);
            Uri test = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (test != null) {
                session.setFileUri(test);
            }
        }
    }

    /**
     * Returns true if the intent extra is found.
     *
     */
    private boolean checkIntentExtras() {
        // True only when the launching intent has both an action and a type, the same test
        // setupIntentExtras uses.
        boolean messageCode = false;

        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();
        if ((action != null) && (type != null)) {
            messageCode = true;
        }
        return messageCode;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A session-timeout command only clears the password, keeping this screen and the
        // username. Any other intent, including one with no extras, goes to the base handling.
        String messageCode = "";

        // Retrieve extras data from the passed intent/
        Bundle extras = intent.getExtras();

        if (extras != null)
            messageCode = extras.getString("intent.action.key");

        if ("intent.cmd.sessTimeout".equals(messageCode)) {
            // clear password field
            final EditText etPassword = (EditText) findViewById(R.id.etPassword);
            etPassword.setText("");
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * This function is called when Login is completed.
     */
    public void openMainActivity(NotificationData data) {
        // Clearing the logged-out flag matters because onCreate checks it before logging in
        // automatically.
        SessionData.getInstance().setIsLoggedout(false);

        // Start the main activity and close the current login activity.
        LogInActivity activity = (LogInActivity) EAMPhoneUtility.getCurrentActivity();

        // The cast above assumes the current activity is this login screen. Before the main
        // activity is started from it, setupIntentExtras saves any shared-content data to the
        // session, and the login screen is then finished.
        Intent myIntent = new Intent((Context) EAMPhoneUtility.getCurrentActivity(), MainActivity.class);
        setupIntentExtras();
        //Start the Home Activity
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        (EAMPhoneUtility.getCurrentActivity()).startActivity(myIntent);
        //Close the Login Activity.

        activity.finish();
    }

    /**
     * This function is called for showing a simple message dialog.
     */
    public void ShowMsg(NotificationData data) {
        // The dialog text is the MSG entry of the notification's userInfo map.
        showAlertBox((String) data.userInfo.get("MSG"));
    }

    /**
     * This function is called for showing confirmation dialog with 2 buttons.
     */
    public void ShowConfirmation(NotificationData data) {
        EAMPhoneBaseActivity vActivity = EAMPhoneUtility.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(vActivity);

        builder.setTitle(GenericUtility.getString(R.string.str_eam_mobile));
        builder.setMessage((String) data.userInfo.get("MSG"));
        // The dialog is not cancelable, so Yes or No must be chosen.
        builder.setCancelable(false);
        builder.setPositiveButton(Utility.getString(R.string.str_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // When the data has a certificateMsg entry, Yes accepts the pending
                        // certificate data before authenticateWithServer is called. Plain
                        // confirmations go straight to the server call.
                        dialog.dismiss();
                        // Accepting a certificate prompt trusts the pending certificate.
                        if (data.userInfo.containsKey("certificateMsg")) {
                            GenericUtility.acceptCertificateData();
                        }
                        ((LoginController) mDataController).authenticateWithServer();
                    }
                });
        builder.setNegativeButton(Utility.getString(R.string.str_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // When the data has a certificateMsg entry, No clears the pending
                        // certificate data. No server call follows either way.
                        if (data.userInfo.containsKey("certificateMsg")) {
                            GenericUtility.clearCertificateData();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * This function is called to open the setup screen.
     */
    public void openSetupActivity(NotificationData data) {

        // Start Setup Activity
        Intent intent = new Intent(this, SetupActivity.class);
        // Same launch as openSetup, offered as a notification handler; its data argument is not
        // read.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Valid or not.
     */
    private boolean validateLoginFields() {
        // Both fields are looked up through the current activity. The username is checked first,
        // so a blank username gets the error and focus, and false is returned before the password
        // is looked at.
        EditText etUsername = (EditText) EAMPhoneUtility.getCurrentActivity().findViewById(R.id.etUsername);
        EditText etPassword = (EditText) EAMPhoneUtility.getCurrentActivity().findViewById(R.id.etPassword);

        if (GenericUtility.isStringBlank(etUsername.getText())) {
            etUsername.setError(Utility.getString(R.string.str_please_enter_the_user_id));
            etUsername.requestFocus();
            return false;
        }

        if (GenericUtility.isStringBlank(etPassword.getText())) {
            etPassword.setError(Utility.getString(R.string.str_please_enter_password));
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Valid or not.
     */
    private boolean validateSetupFields() {
        // Only organization and server are required; tenant is not checked. A blank organization
        // returns false before the server is looked at.
        LoginInfo loginInfo = ((LoginController) mDataController).getCurrentLoginInfo();
        if (GenericUtility.isStringBlank(loginInfo.organization)) {
            return false;
        }
        if (GenericUtility.isStringBlank(loginInfo.server)) {
            return false;
        }
        return true;
    }

    /**
     * Fetches the advertising id off the main thread, because the Play services call blocks and
     * must not run on the main thread. The id is null when it cannot be read.
     */
    private class GetGAIDTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            AdvertisingIdClient.Info adInfo = null;
            String adId = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                // An empty id returns null at once.
                if (GenericUtility.isEmptyString(adInfo.getId())) {
                    return null;
                }
            } catch (IOException e) {
                // Each of the three failures only prints its stack trace. adInfo then stays null,
                // so null is returned.
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }

            if(adInfo != null) {
                adId = adInfo.getId();
            }

            // Using the Google AD ID as our device id, cut to at most 30 characters
            if(adId != null && adId.length() > 30)
            {
                // For example, a 36-character id keeps its first 30 characters. Shorter ids are
                // unchanged.
                adId = adId.substring(0,30);
            }
            return adId;
        }

        @Override
        protected void onPostExecute(final String advertisingId) {
            // Runs on the main thread after the task finishes. A blank result falls back to
            // ANDROID_ID.
            Variables.DEVICE_ID = advertisingId;
            if(GenericUtility.isStringBlank(Variables.DEVICE_ID)) {
                Variables.DEVICE_ID = Settings.Secure.getString(LogInActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
    }
}
