/*
 * Re-login screen shown after a session timeout: the user name comes from the controller's current
 * LoginInfo and only the password is entered. The Sign In button and the keyboard's Done action
 * both validate the password, store it in the LoginInfo and call authenticateUser. On success
 * openMainActivity restarts the app timer and closes the screen. Failures are counted in
 * loginCount: the first two show a retry alert, and the third shows an alert whose OK button
 * broadcasts a logout action and starts the log-in screen. The back key is disabled, so the screen
 * can only be left through one of these two paths.
 */
package com.branerix.android.eam.tablet.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.util.Calendar;

public class TimeOutActivity extends EAMBaseActivity {
	/**
	 * Counts failed sign-ins for this screen instance only; it starts at 0 each time the activity
	 * is created.
	 */
	private Integer loginCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeout);
		mDataController = new LoginController();				
		mDataController.observer = this; 
		// setupControls runs after mDataController is set because it reads the current LoginInfo
		// straight away.
		setupControls();
	}

	private void setupControls() {
		TextView tv = (TextView) findViewById(R.id.inclCopyright);
		Calendar c = Calendar.getInstance(); 
		int year = c.get(Calendar.YEAR);		
		tv.setText("\u00a9 Sample Vendor " + year);

		//setup user name and password
		LoginInfo li = ((LoginController) mDataController).getCurrentLoginInfo();	
		final EditText etUsername = (EditText) findViewById(R.id.etUsername);
		etUsername.setHint(GenericUtility.getString("User ID"));
		// The user name is shown from the LoginInfo but never read back; only the password field
		// is copied into it before authenticating.
		etUsername.setText(li.userName);

		final EditText etPassword = (EditText) findViewById(R.id.etPassword);
		etPassword.setHint(GenericUtility.getString("Password"));

		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener(){ 
			@Override
			public boolean onEditorAction(TextView v, final int actionId, KeyEvent event){
				// Only the Done IME action is handled and consumed (returns true); other editor
				// actions return false and keep their default behavior.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					// The keyboard is hidden only when some password was typed; with an empty
					// field it stays open while validation shows the error.
					if(!etPassword.getText().toString().equals("")){
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
					}

					if (validateLoginFields()) {
						((LoginController) mDataController).getCurrentLoginInfo().password = etPassword.getText().toString();
						((LoginController) mDataController).authenticateUser();
					}

					return true;
				}
				return false;                        
			}
		});	
		final Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setText(GenericUtility.getString("Sign In"));

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sign-in path as the keyboard Done action, without hiding the keyboard.
				if (validateLoginFields()) {
					((LoginController) mDataController).getCurrentLoginInfo().password = etPassword.getText().toString();
					((LoginController) mDataController).authenticateUser();
					
					}
				}
		});

		//set timeout message
		tv = (TextView)findViewById(R.id.txtmsg);
		tv.setText(GenericUtility.getString("Your session has timed out."));

	}

	private boolean validateLoginFields() {
		boolean isValid = true;
		EditText etPassword = (EditText) findViewById(R.id.etPassword);
		etPassword.setHint(GenericUtility.getString("Password"));

		// Check for Password
		if (GenericUtility.isStringBlank(etPassword.getText())) {
			etPassword.setError(GenericUtility.getString("Please enter Password."));
			etPassword.requestFocus();
			isValid = false;
		} 
		return isValid;
	}

	/* openMainActivity
	 * After authentication restart the session timer and close this screen */
	public void openMainActivity(NotificationData notifydata) {
		getApp().startTimer();	
		finish();
	}

	/* ShowConfirmation
	 * message receiver after authentication failure. Show error box */
	public void ShowConfirmation(NotificationData notifydata) {
		// Trace: count 0 shows the retry alert and becomes 1; count 1 shows it again and becomes
		// 2; at count 2 the logout alert is shown and the count no longer increases.
		if (loginCount < 2) {
			showAlertBox(GenericUtility.getString("Invalid Password. Please try again"));
			loginCount = loginCount + 1 ; 
		} else {
			showCustomAlert(GenericUtility.getString("Too many invalid attempts. You will be logged out."));
		}
	}	
	public void showCustomAlert(String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setTitle(GenericUtility.getString("EAM Mobile"));
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, GenericUtility.getString("OK"),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The OK handler sends the logout broadcast first, then opens the log-in
						// screen with FLAG_ACTIVITY_CLEAR_TASK and closes this one.
						Intent intent = new Intent();  
						intent.setAction("com.package.ACTION_LOGOUT");  
						sendBroadcast(intent); 
						// the phone app shares this screen and signs in on its own log-in screen
						Intent login = new Intent(TimeOutActivity.this.getApplicationContext(),
								Flags.ISPHONEAPP ? com.branerix.android.eam.activity.LogInActivity.class : LogInActivity.class);
						login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						TimeOutActivity.this.startActivity(login);
						finish();
						
					}
				});

		alertDialog.show();
	}
	
	/**
	 * Empty override: back does nothing, so the user must either sign in or be logged out.
	 */
	@Override public void onBackPressed() {}
}
