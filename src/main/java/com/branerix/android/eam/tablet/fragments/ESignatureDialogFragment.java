/*
 * Collects electronic signature credentials in a dialog, checks them against the session user and
 * the stored password, and hands the entered values to an OkPressedHandler. The creator must pass
 * the handler through the constructor and set isEnableCert and sigRType before the dialog starts.
 * onStart then binds the fields, fills in the user ID and a default signature type from R5UCODES,
 * and shows or hides the certification rows. Tapping the signature type, certification number or
 * certification type field builds LOVData and opens a LovPopup, which returns the pick through
 * notifyValueChange; OK sends the values and closes only when both validation steps pass.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.LovPopup;
import com.branerix.android.eam.tablet.custom.RecordViewInputHandler;

import java.util.HashMap;

public class ESignatureDialogFragment extends DialogFragment implements RecordViewInputHandler {

	/**
	 * Bound in onStart and read by sendOkNotification, the validators, the LOV builders and
	 * notifyValueChange; setupControl runs earlier and uses its own local lookups instead.
	 */
	private EditText etUser, etPassword, etSigType, etCerNum, etCertType;
	/**
	 * Only the one-argument constructor sets this, so a dialog built with the no-argument
	 * constructor has a null handler and closes in onStart.
	 */
	private OkPressedHandler mdelegate;
	/**
	 * Each LOV name is both the key getLOVDataSource switches on and the field name
	 * notifyValueChange receives back from the popup.
	 */
	private static final String EVT_ESTYPE = "EVT_ESTYPE";
	private static final String EVT_ESCERTNUM = "EVT_ESCERTNUM";
	private static final String EVT_ESCERTTYPE = "EVT_ESCERTTYPE";
	private LovPopup mPopup = null;
	/**
	 * Held as a Boolean object so null can mean "not set"; onStart dismisses on null, which keeps
	 * the later unboxing in onStart, sendOkNotification and validateInput from throwing.
	 */
	public Boolean isEnableCert;
	/**
	 * Record type code that filters signature types in R5UCODES; when it is blank, the rows with
	 * code '*' are used instead.
	 */
	public String sigRType;

	public ESignatureDialogFragment() {
	}

	public ESignatureDialogFragment(OkPressedHandler delegate) {
		this.mdelegate = delegate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Holo_Light_Dialog);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.esignature, container, false);

		// The title is set on the dialog while the content view is being built, after
		// onCreateDialog has created the dialog.
		getDialog().setTitle(
				GenericUtility.getString("Enterprise Asset Management"));

		setupTexts(view);
		setupControl(view);

		return view;
	}

	@Override
	public void onStart() {

		super.onStart();

		if (getDialog() == null)
			return;

		// A dialog rebuilt by the system has no handler or settings to work with, so it closes.
		if (mdelegate == null || isEnableCert == null) {
			dismiss();
			return;
		}

		// Fields are bound here rather than in onCreateView; onStart runs after the view exists,
		// so getView() is not null at this point.
		etUser = (EditText) this.getView().findViewById(R.id.etUser);
		etPassword = (EditText) this.getView().findViewById(R.id.etPassword);
		etSigType = (EditText) this.getView().findViewById(R.id.etSigType);
		etCerNum = (EditText) this.getView().findViewById(R.id.etCerNum);
		etCertType = (EditText) this.getView().findViewById(R.id.etCertType);
		
		View llCertificationNo = (View) getDialog().findViewById(R.id.llCerNum);
		View llCertificatiotype = (View) getDialog().findViewById(R.id.llCertType);
		
		// Prefills the external user ID, which validateUserIDPassword later compares against the
		// same value.
		String externalID = GenericUtility.getSessionUser().getExternUser();
		etUser.setText(externalID);
		
		// Runs on every onStart, so a signature type the user picked is replaced by the default
		// whenever the dialog starts again and the lookup finds a row.
		geDefaultSignatureType();
		
		if (isEnableCert) {
			llCertificationNo.setVisibility(View.VISIBLE);
			llCertificatiotype.setVisibility(View.VISIBLE);
		}
		else {
			llCertificationNo.setVisibility(View.GONE);
			llCertificatiotype.setVisibility(View.GONE);
		}
		
		/*
		 * making this false make it not cancelling dialog when user click
		 * outside dialog
		 */
		getDialog().setCanceledOnTouchOutside(false);
	}

	private void setupTexts(View view) {
		GenericUtility.setLableText(view, R.id.tvPageTitle,
				"Enter your electronic signature credentials.");

		GenericUtility.setLableText(view, R.id.tvUser, "User ID");
		GenericUtility.setLableText(view, R.id.tvPassword, "Password");
		GenericUtility.setLableText(view, R.id.tvSigType,
				"Signature Type");
		GenericUtility.setLableText(view, R.id.tvCerNum,
				"Certification Number");
		GenericUtility.setLableText(view, R.id.tvCertType,
				"Certification Type");

		GenericUtility.setButtonText(view, R.id.btnEsCancel, "Cancel");
		GenericUtility.setButtonText(view, R.id.btnEsOk, "OK");
	}

	public void setupControl(View view) {

		// This local variable shadows the field, which onStart has not assigned yet at this point.
		EditText etPassword = (EditText) view.findViewById(R.id.etPassword);
		etPassword.setHint(GenericUtility.getString("Password"));

		etPassword.requestFocus();
		Button btnCancel = (Button) view.findViewById(R.id.btnEsCancel);
		btnCancel.setText(GenericUtility.getString("Cancel"));
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Button btnok = (Button) view.findViewById(R.id.btnEsOk);

		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// validateInput runs first so blank fields get inline errors before any password
				// alert; the && operator skips the credential check when input is missing.
				if (validateInput() == true
						&& validateUserIDPassword() == true) {
					// The handler is notified before dismiss, while the fields still hold their
					// values.
					sendOkNotification();
					dismiss();
				}
			}
		});

		EditText etSigType = (EditText) view.findViewById(R.id.etSigType);
		etSigType.setHint(GenericUtility.getString("Required"));
		etSigType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LOVData editTextValues = getLOVDataSource(EVT_ESTYPE);
				showLOV(editTextValues);
			}
		});

		EditText etCertNo = (EditText) view.findViewById(R.id.etCerNum);

		etCertNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LOVData editTextValues = getLOVDataSource(EVT_ESCERTNUM);
				showLOV(editTextValues);
			}
		});

		EditText etCertType = (EditText) view.findViewById(R.id.etCertType);

		etCertType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LOVData editTextValues = getLOVDataSource(EVT_ESCERTTYPE);
				showLOV(editTextValues);
			}
		});

	}

	private void sendOkNotification() {
		// The values are the Editable objects returned by getText, not Strings, and isEnableCert
		// is stored as the text "true" or "false". The two certification keys are present only
		// when certification is enabled.
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("etUser", etUser.getText());
		dataMap.put("etPassword", etPassword.getText());
		dataMap.put("etSigType", etSigType.getText());

		if (isEnableCert) {
			dataMap.put("etCerNum", etCerNum.getText());
			dataMap.put("etCertType", etCertType.getText());
			dataMap.put("isEnableCert", "true");
		}
		else {
			dataMap.put("isEnableCert", "false");
		}
		
		mdelegate.eSigOkPressed(dataMap);
	}

	public void showLOV(LOVData lovData) {
		Variables.REC_POS_LOV = 1;
		// Passing this as the RecordViewInputHandler routes the user's selection back to
		// notifyValueChange under lovData.lovName.
		mPopup = new LovPopup(getActivity().getBaseContext(), this,
				lovData.lovName, lovData);
		mPopup.Show(getView());
	}

	/**
	 * Prepare LOV Data Server Fetch LOV.
	 * 
	 * @param lovName
	 *            the lov name
	 */
	public LOVData getLOVDataSource(String lovName) {
		// The three name checks are independent ifs; an unrecognised name returns an empty
		// LOVData, which is still stored in the session.
		LOVData lovData = new LOVData();
		DBManager manager;

		String userId = GenericUtility.getSessionUser().getId();

		if (lovName.equals(EVT_ESTYPE))
		{
			// Signature types come from a local SQL query, while the two certification lists
			// describe a grid query through lovGridName and lovDataSpyID.
			manager = new DBManager();
			lovData.lovName = lovName;
			lovData.lovTitle = GenericUtility.getString("Signature Type");

			String sql = "";
			if (!GenericUtility.isStringBlank(sigRType)) {
				// quotes are doubled so the value stays a single SQL literal
				String escapedRType = sigRType.replace("'", "''");
				// For a nonblank value, the first half of the UNION never matches because the
				// literal is not NULL, so only rows whose UCO_RCODE equals sigRType are returned.
				// For example, sigRType "A" yields only the ESTP rows with UCO_RCODE 'A'.
				sql = "SELECT u.uco_code as SIGNATURETYPE, u.uco_desc as DESCRIPTION FROM (SELECT uco_code,uco_desc FROM R5UCODES u WHERE  '" + escapedRType + "' IS NULL AND UCO_RCODE = '*' AND uco_rentity = 'ESTP' UNION SELECT uco_code,uco_desc FROM R5UCODES u WHERE uco_rentity = 'ESTP' AND UCO_RCODE =  '" + escapedRType + "')  u WHERE 1=1";
			} else {
				// With a blank sigRType, "null IS NULL" is true and "UCO_RCODE = null" never is,
				// so only the '*' ESTP rows are returned.
				sql = "SELECT u.uco_code as SIGNATURETYPE, u.uco_desc as DESCRIPTION FROM (SELECT uco_code,uco_desc FROM R5UCODES u WHERE  null IS NULL AND UCO_RCODE = '*' AND uco_rentity = 'ESTP' UNION SELECT uco_code,uco_desc FROM R5UCODES u WHERE uco_rentity = 'ESTP' AND UCO_RCODE = null )  u WHERE 1=1";
			}
			lovData.localLOVData = manager.getData(sql);

			// The current text is passed so the popup can mark the existing choice.
			lovData.lovDefaultValuesList = new String[] { etSigType.getText()
					.toString() };

		}

		if (lovName.equals(EVT_ESCERTNUM))
		{
			lovData.lovName = lovName;
			lovData.lovTitle = GenericUtility.getString("Certification Number");
			lovData.lovGridName = "LVCERTNUM";
			lovData.lovUserFunction = "LOVPOP";

			// The list is limited to the signing user and, once a type has been chosen, to that
			// type; the type list below mirrors this with the chosen number.
			lovData.queryParameters.addOptionalParameter("parameter.esignuser",
					userId, "text");
			if (!GenericUtility.isStringBlank(etCertType.getText().toString())) {
				lovData.queryParameters
						.addOptionalParameter("param.certtp", etCertType
								.getText().toString(), "text");
			}

			lovData.lovFields =  GenericUtility.getString("Certification Number")  + ";"
					+  GenericUtility.getString("Certification Type");
			lovData.lovKeyField = "CERTNO;";
			lovData.lovFieldsID = "CERTNO;CERTTP;QUALIFICATION";
			// Each flag lines up with an entry in lovFieldsID: CERTNO and CERTTP are shown, and
			// QUALIFICATION is hidden.
			lovData.lovFieldsVisible = "+;+;-";
			lovData.lovDataSpyID = "575";

		}

		if (lovName.equals(EVT_ESCERTTYPE))
		{
			lovData.lovName = lovName;
			lovData.lovTitle =  GenericUtility.getString("Certification Type");
			lovData.lovGridName = "LVCERT";
			lovData.lovUserFunction = "LOVPOP";

			lovData.queryParameters.addOptionalParameter("parameter.esignuser",
					userId, "text");
			if (!GenericUtility.isStringBlank(etCerNum.getText().toString())) {
				lovData.queryParameters.addOptionalParameter("param.certnum",
						etCerNum.getText().toString(), "text");
			}

			lovData.lovFields =  GenericUtility.getString("Certification Type")  + ";"
					+  GenericUtility.getString("Description");
			lovData.lovKeyField = "CERTTP;DESCRIPTION";
			lovData.lovFieldsID = "CERTTP;DESCRIPTION";
			lovData.lovFieldsVisible = "+;+";
			lovData.lovDataSpyID = "574";
		}
		// The LOVData is stored in the session as well as returned for the popup.
		Utility.getSession().setLovData(lovData);
		return lovData;
	}

	/**
	 * Check user name password.
	 * 
	 * @return true, if successful
	 */
	private Boolean validateUserIDPassword() {
		Boolean isPassVerifiedFromAPI = false;
		String userId = GenericUtility.getSessionUser().getExternUser();
		String passWordGlobal = GlobalInfo.getEncGlobalInfoProperty("password");
		/*
		 * if "LGNMOB" and "PASSUPER" string is there then verify entered
		 * password in the case insensitive manner else case sensitive
		 * manner
		 */
		if (GenericUtility.isStringEqualIgnoreCase("YES", GenericUtility.getInstallParameterValue("PASSUPER"))
				&& GenericUtility.isStringEqualIgnoreCase("STD", GenericUtility.getInstallParameterValue("LGNMOB"))) {
			isPassVerifiedFromAPI = etPassword.getText().toString()
					.equalsIgnoreCase(passWordGlobal);
		} else {
			isPassVerifiedFromAPI = etPassword.getText().toString()
					.equals(passWordGlobal);
		}

		// The user ID comparison is always exact and case sensitive, unlike the password
		// comparison.
		if ((etUser.getText().toString().equals(userId))
				&& (isPassVerifiedFromAPI)) {
			return true;
		}

		String alertMessage =  GenericUtility.getString("Please check your UserID and Password.");
		Utility.currentActivity.showAlertBox(alertMessage);

		return false;
	}

	/**
	 * Notify value change.
	 * 
	 * @param field
	 *            the field
	 * @param values
	 *            the values
	 */
	@Override
	public void notifyValueChange(String field, String[] values) {
		// Only the first value of the picked row is used; a field name that matches none of the
		// three leaves every field unchanged.
		if (field.equals(EVT_ESTYPE))
		{
			etSigType.setText(values[0]);
		} else if (field.equals(EVT_ESCERTNUM)) {
			etCerNum.setText(values[0]);
		} else if (field.equals(EVT_ESCERTTYPE)) {
			etCertType.setText(values[0]);
		}
	}

	private void geDefaultSignatureType() {

		DBManager manager = new DBManager();

		GridData response;

		// quotes are doubled so the value stays a single SQL literal
		String sql = "SELECT UCO_CODE, uco_desc FROM R5UCODES WHERE  uco_rentity = 'ESTP' AND uco_rcode = '"
				+ String.valueOf(sigRType).replace("'", "''") + "' AND uco_system='+'";
		String sql1 = "SELECT UCO_CODE, uco_desc FROM R5UCODES WHERE  uco_rentity = 'ESTP' AND uco_rcode = '*' AND uco_system='+'";

		if (!GenericUtility.isStringBlank(sigRType))
			response = manager.getData(sql);
		else
			response = manager.getData(sql1);

		// An empty result leaves the field unchanged; otherwise the code from the first row is
		// used.
		if (response.fieldValues.size() != 0) {
			etSigType.setText(response.getFieldAsString("UCO_CODE", 0));
		}
	}

	/**
	 * Validate input.
	 * 
	 * @return the boolean
	 */
	private Boolean validateInput() {

		// The checks stop at the first blank field, so only one error is shown at a time, in the
		// order user, password, signature type.
		if (GenericUtility.isStringBlank(etUser.getText().toString())) {
			String alertMessage =  GenericUtility.getString("Please enter data.");
			etUser.setError(alertMessage);
			return false;
		} else if (GenericUtility.isStringBlank(etPassword.getText().toString())) {
			String alertMessage =  GenericUtility.getString("Please enter data.");
			etPassword.setError(alertMessage);
			return false;
		} else if (GenericUtility.isStringBlank(etSigType.getText().toString())) {
			String alertMessage =  GenericUtility.getString("Please enter data.");
			etSigType.setError(alertMessage);
			return false;
		}

		// Certification number and type are required only when certification is enabled.
		if (isEnableCert) {
			if (GenericUtility.isStringBlank(etCerNum.getText().toString()))  {
				String alertMessage =  GenericUtility.getString("Please enter data.");
				etCerNum.setError(alertMessage);
				return false;
			} else if (GenericUtility.isStringBlank(etCertType.getText()
					.toString())) {
				String alertMessage =  GenericUtility.getString("Please enter data.");
				etCertType.setError(alertMessage);
				return false;
			}
		}
		return true;

	}

	public interface OkPressedHandler {
		public void eSigOkPressed(HashMap<String, Object> otherData);
	}
}
