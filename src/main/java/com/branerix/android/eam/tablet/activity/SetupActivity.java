/*
 * Edits the connection settings held in the login controller's current LoginInfo: organization,
 * connection ID, server address and connected or disconnected mode. onCreate builds the controls
 * and the mode spinner through setupControls, then creates the LoginController and fills the
 * fields from its LoginInfo. The Done button validates the fields, writes the trimmed values back,
 * updates the global connection-mode flag and the flex-rule switch, saves through the controller,
 * and copies the values into the logged-in session user if there is one. The window is narrowed to
 * two thirds of the screen width.
 */
package com.branerix.android.eam.tablet.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.queries.services.FlexBusinessRulesService;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.util.ArrayList;
import java.util.List;

public class SetupActivity extends EAMBaseActivity implements AdapterView.OnItemSelectedListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup);
		// The click listeners set up here read mDataController only when clicked, so they can be
		// attached before the controller is created on the next line.
		setupControls();
		mDataController = new LoginController();
		
		
		// Registers this activity as the controller's observer, so ShowMsg can be reached through
		// the controller.
		mDataController.observer = this; 
		LoginInfo li = ((LoginController) mDataController).getCurrentLoginInfo();
		((TextView)findViewById(R.id.tvPageTitle)).setText(GenericUtility.getString("Setup"));
		
		((TextView)findViewById(R.id.tvOrganization)).setText(GenericUtility.getString("Organization"));
		((TextView)findViewById(R.id.tvConnectionID)).setText(GenericUtility.getString("Connection ID"));
		((TextView)findViewById(R.id.tvServerAddr)).setText(GenericUtility.getString("Server Address"));
		((TextView)findViewById(R.id.tvEAMServerInf)).setText(GenericUtility.getString("EAM Server Information"));
		
		final EditText etOrganization = ((EditText)findViewById(R.id.etOrganization));
		etOrganization.setHint(GenericUtility.getString("Required"));
		
		final EditText etConnectionID = ((EditText)findViewById(R.id.etConnectionID));
		etConnectionID.setHint(GenericUtility.getString("Required"));
		
		final EditText etServerAddr = ((EditText)findViewById(R.id.etServerAddr));
		etServerAddr.setHint(GenericUtility.getString("Required"));
		
		final Spinner spConnectionMode = ((Spinner)findViewById(R.id.spConnectionMode));
		
		etOrganization.setText(li.organization);
		
		etConnectionID.setText(li.tenant);
		
		etServerAddr.setText(li.server);
		
		// The spinner already has its two-item adapter from setupControls, so the stored mode
		// index (0 Connected, 1 Disconnected) selects a real entry.
		spConnectionMode.setSelection(li.getConnectionMode());		
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size); 
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Only the width changes; for example, a 1200 px wide display gives a window 792 px wide,
		// while the height keeps its layout value.
		params.width = (int)(size.x * 0.66);
		
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home (up) item is handled: it closes the screen and returns true; any other
		// item returns false.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return false;
	};

	/* setupControls
	 * setup screen composition */
	private void setupControls() {
		final EditText etOrganization = ((EditText) Utility.currentActivity.findViewById(R.id.etOrganization));
		final EditText etConnectionID = ((EditText) Utility.currentActivity.findViewById(R.id.etConnectionID));
		// The AllCaps filter upper-cases organization text as it is entered.
		etOrganization.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		final EditText etServerAddr = ((EditText) Utility.currentActivity.findViewById(R.id.etServerAddr));
		etServerAddr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once the server field holds any text, the "Please enter data." error from
				// validateSetupFields is cleared right away; the other fields keep their error
				// until the next validation.
				if (s != null && s.length() > 0) {
					if(etServerAddr.getError() != null){
						etServerAddr.setError(null);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		final Spinner spConnectionMode = ((Spinner) Utility.currentActivity.findViewById(R.id.spConnectionMode));

		
		// The list order sets the spinner positions: 0 is Connected and 1 is Disconnected, which
		// is the index passed to setConnectionMode.
		List<String> list = new ArrayList<String>();
		list.add(GenericUtility.getString("Connected"));
		list.add(GenericUtility.getString("Disconnected"));
		
		ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spConnectionMode.setAdapter(adp);
		spConnectionMode.setOnItemSelectedListener(this);
		
		Button btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setText(GenericUtility.getString("Done"));
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing is saved and the screen stays open when validation fails;
				// validateSetupFields has already marked the field and moved focus to it.
				if (validateSetupFields()) {
					LoginInfo li = ((LoginController) SetupActivity.this.mDataController).getCurrentLoginInfo();
					li.organization = etOrganization.getText().toString().trim();
					li.tenant = etConnectionID.getText().toString().trim();
					li.server = etServerAddr.getText().toString().trim();
					li.setConnectionMode(spConnectionMode.getSelectedItemPosition());
					Flags.CONNECTIONMODE = li.connectionMode;
					// the flex business rules run on the local database: in disconnected mode
					FlexBusinessRulesService.setIsFlexEnabled(li.connectionMode == ConnectionMode.DisconnectedMode);
					((LoginController) SetupActivity.this.mDataController).saveSetupParms();
					// With a user already logged in, the session user's organization, tenant and
					// server URL are updated too, so the running session uses the new values
					// without signing in again.
					if(SessionData.getInstance().getLogInUser()!= null){
						GenericUtility.getSessionUser().setLoginOrg(li.organization);
						GenericUtility.getSessionUser().setTenant(li.tenant);
						GenericUtility.getSessionUser().setServerURL(li.server);
					}

					finish();		
				}
			}
		});
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setText(GenericUtility.getString("Cancel"));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}	

	/* validateSetupFields
	 * blank and null check of setup fields
	 * @return isvalid - true if setup details are valid. */
	private boolean validateSetupFields() {
		// Only organization and server address are checked, in that order. Just the first blank
		// field found gets the error and focus; for example, if both are blank, only organization
		// is marked.
		boolean isValid = true;
		EditText etOrganization = (EditText) Utility.currentActivity.findViewById(R.id.etOrganization);
		EditText etConnectionID = (EditText) Utility.currentActivity.findViewById(R.id.etConnectionID);
		EditText etServerAddr = (EditText) Utility.currentActivity.findViewById(R.id.etServerAddr);
		
		// Check for Organization
		if (GenericUtility.isStringBlank(etOrganization.getText())) {
			etOrganization.setError(GenericUtility.getString("Please enter data."));
			isValid = false;
			etOrganization.requestFocus();
		// Check for Server Address
		} else if(GenericUtility.isStringBlank(etServerAddr.getText())) {
			etServerAddr.setError(GenericUtility.getString("Please enter data."));
			isValid = false;
			etServerAddr.requestFocus();
		}
		return isValid;
	}

	/* ShowMsg
	 * message receiver. show notification */
	public void ShowMsg(NotificationData notifydata) {
		// The "MSG" entry of userInfo is cast to String; a value of another type would throw
		// ClassCastException.
		String Message = (String) notifydata.userInfo.get("MSG");
		showAlertBox(Message);
	}

	/**
	 * Left empty: the spinner choice is read only when Done is pressed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id){}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
