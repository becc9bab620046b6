/*
 * Shows and saves a hospitality work order, or a work request when Flags.WR is set, on one screen.
 * Data work goes to a WorkOrderHospitalityDataController that onViewCreated creates and registers
 * this fragment with as its observer. Loading starts in getWorkOrderDef or getWorkOrder, and the
 * methods that take a NotificationData then refresh the record view, set the save and reset
 * buttons, and show messages or dialogs. Saving runs through saveButtonPressed, which may first
 * open an e-signature dialog whose result comes back through eSigOkPressed and re-enters
 * saveButtonPressed. The static Flags fields, mainly WO_EDIT and WR, are shared state that decide
 * between add and edit mode across these calls.
 */
package com.branerix.android.eam.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.activity.EAMPhoneBaseActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.WODialogActivity;
import com.branerix.android.eam.activity.WOMainActivity;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.WorkOrderHospitalityDataController;
import com.branerix.android.eam.tablet.fragments.ESignatureDialogFragment;
import com.branerix.android.eam.tablet.fragments.WOFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OkPressedHandler so the signature dialog created in saveButtonPressed can hand its
 * field values back to eSigOkPressed.
 */
public class WorkOrderHospitalityFragment extends WOFragment implements ESignatureDialogFragment.OkPressedHandler{

	/**
	 * The host activity is cast once in onViewCreated and is also used to reach the app session in
	 * getWorkOrder and in the picture dialog's No handler, so those paths need onViewCreated to
	 * have run first.
	 */
	private EAMPhoneBaseActivity mAct;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {

		// Inflates the wo layout and wires the save and reset buttons at once, although the
		// controller those buttons use is only created later in onViewCreated.
		View view = (View) inflater.inflate(R.layout.wo, container, false);
		setControlEvents(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		mAct = (EAMPhoneBaseActivity) getActivity();

		// Work requests get a controller built with the work-request screen code and true, and
		// everything else uses the default constructor; this choice must come before
		// loadScreenConfig below, which reads from the same controller.
		if (!Flags.WR)
			mDataController = new WorkOrderHospitalityDataController();
		else
			mDataController = new WorkOrderHospitalityDataController(Constants.CFS_CODE_WORKREQUEST,true);
		mDataController.observer = this;

		// A failure while loading or rendering the screen config is only logged, so the record
		// load below still runs.
		try {
			mDataController.loadScreenConfig(UserDefinedFields.UDFEntityType.UDFEntityTypeWorkOrderHospitality);
			renderRecordView(mDataController.getScreenConfig(), R.id.llWORecordView);
		}catch(Exception e) {
			Logger.printStackTrace(e);
		}

		// The host is identified by the text of its class name. In the main activity the record
		// loads only while mBGetWODef is false, taking defaults in add mode and the session's work
		// order in edit mode. The dialog activity always starts from defaults, and the record-view
		// activity loads through getWorkOrder.
		if(mAct.getClass().toString().contains("WOMainActivity") && ! ((WOMainActivity) getActivity()).mBGetWODef) {
			if(!Flags.WO_EDIT)
				getWorkOrderDef();
			else if(Flags.WO_EDIT)
				getWorkOrder();
		} else if(mAct.getClass().toString().contains("WODialogActivity")) {
			getWorkOrderDef();
		} else if(mAct.getClass().toString().contains("WORecordViewActivity")) {
			getWorkOrder();
		}

		// Only the main activity is asked to rebuild its options menu once the load has been
		// started.
		if(mAct.getClass().toString().contains("WOMainActivity"))
			((WOMainActivity) mAct).invalidateOptionsMenu();

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

	}
	
	@Override
	public void setHeader() {
		
		// Header text is read from the session's R5EVENTS record, while the coordinates are read
		// from the controller's evt_xcoordinate and evt_ycoordinate fields.
		LinearLayout llHeader = (LinearLayout) getView().findViewById(R.id.llHeader);
		llHeader.setVisibility(View.VISIBLE);

		R5EVENTS record_value = EAMPhoneUtility.getSession().getR5Events();
		
		TextView tvWONum = (TextView) llHeader.findViewById(R.id.tvWONum);				
		tvWONum.setText(record_value.EVT_CODE);

		TextView tvWODesc = (TextView) llHeader.findViewById(R.id.tvWODesc);
		
		tvWODesc.setText(record_value.EVT_DESC);

		TextView tvAddrDesc = (TextView) llHeader.findViewById(R.id.tvAddrDesc);

		// An address that is blank, or that contains the text null anywhere, is shown as empty.
		if (GenericUtility.isStringBlank(record_value.EVT_ADDRESS) || record_value.EVT_ADDRESS.contains("null") )
			tvAddrDesc.setText("");
		else
			tvAddrDesc.setText(record_value.EVT_ADDRESS);
						
		// A coordinate counts as missing when either axis is null or zero. For example, x 12.5
		// with y 0 takes this branch, and a usable address is then handed to setWOMarker instead
		// of placing a marker from coordinates.
		if (((WorkOrderHospitalityDataController)this.mDataController).evt_xcoordinate == null || ((WorkOrderHospitalityDataController)this.mDataController).evt_ycoordinate == null || 
				((WorkOrderHospitalityDataController)this.mDataController).evt_xcoordinate== 0 || ((WorkOrderHospitalityDataController)this.mDataController).evt_ycoordinate == 0)
		{
			// An address is usable when it is non-blank and lacks the literal anyType{}; only then
			// is the address label shown.
			if (!GenericUtility.isStringBlank(record_value.EVT_ADDRESS) && !record_value.EVT_ADDRESS.contains("anyType{}")){

				TextView tvAddr = (TextView) llHeader.findViewById(R.id.tvAddr);
				if(tvAddr != null) 
					tvAddr.setVisibility(View.VISIBLE);
				
				((WorkOrderHospitalityDataController)this.mDataController).setWOMarker(record_value.EVT_ADDRESS);	

			}
			else if ((((WorkOrderHospitalityDataController)this.mDataController).evt_xcoordinate != null && ((WorkOrderHospitalityDataController)this.mDataController).evt_ycoordinate != null) &&
					(((WorkOrderHospitalityDataController)this.mDataController).evt_xcoordinate!= 0 && ((WorkOrderHospitalityDataController)this.mDataController).evt_ycoordinate != 0)
					&& (GenericUtility.isStringBlank(record_value.EVT_ADDRESS) || record_value.EVT_ADDRESS.contains("anyType{}"))){


				TextView tvAddr = (TextView) llHeader.findViewById(R.id.tvAddr);
				if(tvAddr != null)				
					tvAddr.setVisibility(View.GONE);

				TextView tvLatitude = (TextView) llHeader.findViewById(R.id.tvLatitude);
				if(tvLatitude != null) 					
					tvLatitude.setVisibility(View.GONE);

				TextView tvLongitude = (TextView) llHeader.findViewById(R.id.tvLongitude);
				if(tvLongitude != null) 		
					tvLongitude.setVisibility(View.GONE);
			}								
			else if(GenericUtility.isStringBlank(record_value.EVT_ADDRESS)	|| record_value.EVT_ADDRESS.contains("anyType{}"))
			{
				// With no usable address and no coordinates, the address, latitude and longitude
				// labels are all hidden.
				TextView tvAddr = (TextView) llHeader.findViewById(R.id.tvAddr);
				if(tvAddr != null) 
					tvAddr.setVisibility(View.GONE);
				TextView tvLatitude = (TextView) llHeader.findViewById(R.id.tvLatitude);
				if(tvLatitude != null) 					
					tvLatitude.setVisibility(View.GONE);

				TextView tvLongitude = (TextView) llHeader.findViewById(R.id.tvLongitude);
				if(tvLongitude != null)
					tvLongitude.setVisibility(View.GONE);
			}
		} 	
		else
		{
			// Both coordinates are non-null and non-zero here, and x is used as latitude and y as
			// longitude. For example, x 40.1 and y -3.2 appear as the latitude label followed by "
			// : 40.1" and the longitude label followed by " : -3.2".
			TextView tvAddr = (TextView) llHeader.findViewById(R.id.tvAddr);
			if(tvAddr != null) 
				tvAddr.setVisibility(View.VISIBLE);

			Address WOLatLuon = new Address(GenericUtility.getDefaultLocale());
			WOLatLuon.setLatitude(((WorkOrderHospitalityDataController)this.mDataController).evt_xcoordinate);
			WOLatLuon.setLongitude(((WorkOrderHospitalityDataController)this.mDataController).evt_ycoordinate);


			TextView tvLatitude = (TextView) llHeader.findViewById(R.id.tvLatitude);		
			tvLatitude.setVisibility(View.VISIBLE);
			String Lat = EAMPhoneUtility.getString(R.string.str_latitude);
			tvLatitude.setText( Lat + " : " + ((WorkOrderHospitalityDataController)this.mDataController).evt_xcoordinate);

			TextView tvLongitude = (TextView) llHeader.findViewById(R.id.tvLongitude);		
			tvLongitude.setVisibility(View.VISIBLE);
			String Lon = EAMPhoneUtility.getString(R.string.str_longitude);
			tvLongitude.setText( Lon + " : " + ((WorkOrderHospitalityDataController)this.mDataController).evt_ycoordinate);

			// Packs the Address under WOLatLon and the raw address text under WOAddr into a
			// NotificationData for AddMarker.
			HashMap<String, Object> dict = new HashMap<String, Object>();
			dict.put("WOLatLon",WOLatLuon);
			dict.put("WOAddr", record_value.EVT_ADDRESS);

			NotificationData notificationData = new NotificationData();
			notificationData.userInfo = dict;	

			AddMarker(notificationData);

		}
	}


	@Override
	protected void setControlEvents(View view) {

		// Clears any pending-signature state whenever the buttons are wired for a new view.
		mIsESignature = false;

		ImageButton ibSave = (ImageButton) view.findViewById(R.id.ibSave);
		ibSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				saveButtonPressed();
			}
		});

		ImageButton ibReset = (ImageButton) view.findViewById(R.id.ibReset);
		ibReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Reset reloads through getWorkOrder, so in edit mode it fetches the saved work
				// order again and in add mode it fetches fresh defaults.
				getWorkOrder();
			}
		});

	}

	@Override
	protected void saveButtonPressed() {

		// Stops before validation when the controller's canUpdate refuses changes.
		if (!((WorkOrderHospitalityDataController)mDataController).canUpdate(null))
			return;

		// validateFields gates the whole save, and nothing happens when it returns false.
		Boolean isValidated = mDataController.validateFields();
		if (isValidated) {

			((WorkOrderHospitalityDataController)mDataController).mRecordValue.isCloseWorkOrder = false;

			String prevStatusCode = null;
			String newStatusCode = null;
			// A new record is compared against "-", so any other status on a new record counts as
			// a status change and can trigger the signature check.
			if (Flags.WO_EDIT)
				prevStatusCode = ((WorkOrderHospitalityDataController)mDataController).prevStatusCode;
			else
				prevStatusCode = "-";

			newStatusCode = ((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_STATUS;

			String assetNum = ((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_OBJECT;

			// The signature check is skipped once mIsESignatureDone is set, which is how the
			// second pass from eSigOkPressed gets through. For example, an edit from status R to C
			// that needs a signature shows the dialog on the first pass and saves nothing. After
			// valid entries, eSigOkPressed sets the flag and calls back here, and the save goes
			// ahead.
			if (!newStatusCode.equals(prevStatusCode) && !mIsESignatureDone) {
				if (((WorkOrderHospitalityDataController)mDataController).checkESignatureRequired("EVNT", prevStatusCode, newStatusCode, assetNum)){
					mIsESignature = true;
					String isEnableCert = ((WorkOrderHospitalityDataController)mDataController).getFAAMODInstallValue();
					FragmentManager fragmentManager = getFragmentManager();
					ESignatureDialogFragment signatureDialogFragment = new ESignatureDialogFragment(this);
					signatureDialogFragment.show(fragmentManager, "");
					// isEnableCert is set after show, based on whether getFAAMODInstallValue
					// equals ON.
					if (GenericUtility.isStringEqual(isEnableCert, "ON"))
						signatureDialogFragment.isEnableCert = true;
					else
						signatureDialogFragment.isEnableCert = false;
				}else{
					mIsESignature = false;
				}
			}else{
				mIsESignature = false;
			}

			// While a signature dialog is open mIsESignature stays true and no save is sent; the
			// save happens only on the re-entry from eSigOkPressed.
			if (!mIsESignature){
				if (!Flags.WR) {

					if (Flags.WO_EDIT) {
						// In edit mode, a record whose EVT_RSTATUS is C is updated only if
						// validateWorkOrderLocation accepts mWorkOrderLocation, and any other
						// status is updated directly. Add mode inserts through addWorkOrder.
						if (!GenericUtility.isStringEqual(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_RSTATUS, "C") || ((WorkOrderHospitalityDataController)mDataController).validateWorkOrderLocation(mWorkOrderLocation,getActivity())) 
							((WorkOrderHospitalityDataController)mDataController).updateWorkOrder();
					} else if (!Flags.WO_EDIT) {
						((WorkOrderHospitalityDataController)mDataController).addWorkOrder();
					}

				} else {

					// Work requests run validateFields a second time before the same add-or-update
					// logic.
					if (Flags.WR && mDataController.validateFields()) {
						if (Flags.WO_EDIT) {
							if (!GenericUtility.isStringEqual(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_RSTATUS, "C") || ((WorkOrderHospitalityDataController)mDataController).validateWorkOrderLocation(mWorkOrderLocation,getActivity())) 
								((WorkOrderHospitalityDataController)mDataController).updateWorkOrder();
						} else if (!Flags.WO_EDIT) {
							((WorkOrderHospitalityDataController)mDataController).addWorkOrder();
						}
					}
				}
			}
		}
	}

	@Override
	public void getWorkOrderwWONum(String woNum) {
		((WorkOrderHospitalityDataController)mDataController).getWorkOrder(woNum);
	}

	@Override
	public void getWorkOrderDef() {
		// Forces add mode before requesting defaults, so later calls such as saveButtonPressed and
		// getWorkOrder treat the record as new.
		Flags.WO_EDIT = false;
		((WorkOrderHospitalityDataController)mDataController).getWorkOrderDefault();
	}

	@Override
	public void getWorkOrder() {
		// In edit mode the work order code comes from the app session, not from the controller's
		// current record.
		if (Flags.WO_EDIT) {
			getWorkOrderwWONum(mAct.getApp().getSession().getR5Events().EVT_CODE);
		} else {
			getWorkOrderDef();			
		}
		// Keeps the soft keyboard hidden after each load.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void AddWorkOrder(NotificationData notificationData) {


		// A finished add clears the signature flag, so the next status change asks for a signature
		// again.
		mIsESignatureDone = false;

		SessionData session = EAMPhoneUtility.getSession();
		session.setisRecordChanged(false);
		((WorkOrderHospitalityDataController)mDataController).isSaved = true;

		// Switches to edit mode so later saves update the new record, marks the list for refresh
		// and enables the menu.
		Flags.IS_REFRESH_LIST = true;
		Flags.WO_EDIT = true;
		Flags.WO_ENAB_MENU = true;

		// Increments the shared REC_POS_WO_EQUIP counter by one for each added work order.
		Variables.REC_POS_WO_EQUIP++;

		// Reloads the saved record by its code; isSaved, set above, makes GetWorkOrder show the
		// saved message once.
		R5EVENTS recordValue = (R5EVENTS) mDataController.getRecordData();		
		getWorkOrderwWONum(recordValue.EVT_CODE);

	}

	@Override
	public void SyncWorkOrder(NotificationData notificationData) {

		// Does the same as after an add, except that edit mode, the menu flag and the counter are
		// left unchanged.
		mIsESignatureDone = false;

		SessionData session = EAMPhoneUtility.getSession();
		session.setisRecordChanged(false);

		((WorkOrderHospitalityDataController)mDataController).isSaved = true;
		Flags.IS_REFRESH_LIST = true;

		R5EVENTS recordValue = (R5EVENTS) mDataController.getRecordData();
		getWorkOrderwWONum(recordValue.EVT_CODE);

	}

	@Override
	public void GetDefWorkOrder(NotificationData notificationData) {


		if (mAct.getClass().toString().contains("WOMainActivity")) {
			((WOMainActivity) getActivity()).hideKeyboard();
		}

		// Default records are new, so the buttons follow canInsert rather than canUpdate.
		enforceSecurityInAddMode();

		try {
			// Refresh errors are only logged, so the button state set above is kept.
			refreshRecordView(notificationData);
		}catch(Exception e) {
			Logger.printStackTrace(e);
		}

	}

	@Override
	public void enforceSecurityInAddMode() {

		Boolean canInsert = ((WorkOrderHospitalityDataController)mDataController).canInsert(null);
		ImageButton ibSave = (ImageButton) getView().findViewById(R.id.ibSave);
		ibSave.setEnabled(canInsert);
		ImageButton ibReset = (ImageButton) getView().findViewById(R.id.ibReset);
		ibReset.setEnabled(canInsert);

	}


	@Override
	public void GetWorkOrder(NotificationData notificationData) {

		SessionData session = EAMPhoneUtility.getSession();
		session.setisRecordChanged(false);

		// The saved message is built even when it is not shown, and it names the controller's
		// current record code.
		String[] mArgs = { 	GenericUtility.getString(R.string.str_work_order), ((R5EVENTS) mDataController.getRecordData()).EVT_CODE};
		String message = GenericUtility.parseMessage(GenericUtility.getString(R.string.str_param1_param2_was_saved_successfully), mArgs);

		if(!Flags.WR) {
			if(mAct.getClass().toString().contains("WOMainActivity")) {
				((WOMainActivity) getActivity()).hideKeyboard();
			}

			// isSaved works once per save: it is set after an add or sync and cleared here when
			// the message is shown, so plain loads and resets stay silent. Work requests show
			// ShowCustomAlert instead of a plain alert.
			if (((WorkOrderHospitalityDataController)mDataController).isSaved) {
				((WorkOrderHospitalityDataController)mDataController).isSaved = false;
				EAMPhoneUtility.getCurrentActivity().showAlertBox(message, false);
			}
		}  else {
			if (((WorkOrderHospitalityDataController)mDataController).isSaved) {
				((WorkOrderHospitalityDataController)mDataController).isSaved = false;
				ShowCustomAlert (((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_CODE, false);
			}
		}


		ImageButton ibSave = (ImageButton) getView().findViewById(R.id.ibSave);
		ImageButton ibReset = (ImageButton) getView().findViewById(R.id.ibReset);
		
		// On a loaded record both buttons follow canUpdate.
		if (!((WorkOrderHospitalityDataController)mDataController).canUpdate(null))
		{
			ibSave.setEnabled(false);
			ibReset.setEnabled(false);					
		}
		else
		{	
			ibSave.setEnabled(true);
			ibReset.setEnabled(true);
		}

		if(mAct.getClass().toString().contains("WOMainActivity")) {
			((WOMainActivity) mAct).invalidateOptionsMenu();
			((WOMainActivity) getActivity()).hideKeyboard();
		}

		try {
			refreshRecordView(notificationData);
		}catch(Exception e) {
			Logger.printStackTrace(e);
		}

	}

	@Override
	public void ShowMsg(NotificationData notificationData) {
		// Shows the text found under MSG in userInfo.
		String strMsg = (String) notificationData.userInfo.get("MSG");
		EAMPhoneUtility.getCurrentActivity().showAlertBox(strMsg);
	}

	@Override
	public void AddComment(NotificationData notificationData) {


		// Reads the code from the SessionData singleton and forces edit mode before asking about
		// pictures; passing true makes the No choice reload the record.
		SessionData session = SessionData.getInstance();
		String code = session.getR5Events().EVT_CODE;

		Flags.WO_EDIT = true;
		Flags.WO_ENAB_MENU = true;

		ShowCustomAlert (code, true);
	}

	@Override
	public void ShowCustomAlert (String code, final Boolean vAddComment)
	{

		// The saved alert names the controller record's code, while the picture prompt below names
		// the code argument, and the two can differ.
		String[] mArgs = { 	GenericUtility.getString(R.string.str_work_order), ((R5EVENTS) mDataController.getRecordData()).EVT_CODE};
		String message = GenericUtility.parseMessage(GenericUtility.getString(R.string.str_param1_param2_was_saved_successfully), mArgs);

		EAMPhoneUtility.getCurrentActivity().showAlertBox(message, false);

		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		String AC =	 EAMPhoneUtility.getString(R.string.str_work_request);
		alertDialog.setMessage(AC + " " +  code+ " " + EAMPhoneUtility.getString(R.string.str_would_you_like_to_upload_the_picture));
		alertDialog.setTitle(EAMPhoneUtility.getString(R.string.str_eam_mobile));
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		// Yes opens DocumentsFragment for the record code through the host cast to
		// WODialogActivity, but only when the record exists and has a non-blank code.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, GenericUtility.getString(R.string.str_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

				DocumentsFragment docFrag = new DocumentsFragment();

				if((R5EVENTS) mDataController.getRecordData() != null) 
				{
					if (!GenericUtility.isStringBlank(((R5EVENTS) mDataController.getRecordData()).EVT_CODE)) 	{
						docFrag.mWONum =((R5EVENTS) mDataController.getRecordData()).EVT_CODE;
						((WODialogActivity) getActivity()).showFragment(docFrag);

					}
				}

			}
		});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, GenericUtility.getString(R.string.str_no), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

				// Reloads only when called from AddComment, reading the code again from the app
				// session.
				if (vAddComment)
					{
						SessionData session = mAct.getApp().getSession();
						String code = session.getR5Events().EVT_CODE;
						getWorkOrderwWONum(code);				
				}
			}
		});

		alertDialog.show();

	}

	@Override
	public void Failure(NotificationData notificationData) {
		// A failed request drops any finished signature, hides progress and shows the text under
		// fault.
		mIsESignatureDone = false;
		EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
		String fault = (String) notificationData.userInfo.get("fault");
		EAMPhoneUtility.getCurrentActivity().showAlertBox(fault);
	}

@Override
	public void showConfirmationMSG(NotificationData notificationData) {
	
			AlertDialog.Builder seperatealert1 = new AlertDialog.Builder(EAMPhoneUtility.getCurrentActivity());
			seperatealert1.setTitle(EAMPhoneUtility
					.getString(R.string.str_eam_mobile));
			seperatealert1.setMessage(EAMPhoneUtility
					.getString(R.string.str_the_previous_equipment_exists_on_the_equipment_page_for_the_selected_work_order_do_you_want_to_replace_the_equipment_on_this_page_as_well));
			// The dialog is not cancelable, so it closes only through one of its three buttons.
			seperatealert1.setCancelable(false);
			// Yes and No both set mbSkpeqpMEC and resend updateWorkOrder, differing only in
			// EVT_REPLACE_MEC being the string true or false; Cancel sends nothing.
			seperatealert1.setPositiveButton(EAMPhoneUtility
					.getString(R.string.str_yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							((WorkOrderHospitalityDataController)mDataController).mbSkpeqpMEC = true;
							((R5EVENTS) ((WorkOrderHospitalityDataController)mDataController).getRecordData()).EVT_REPLACE_MEC =  String.valueOf(true);
							((WorkOrderHospitalityDataController)mDataController).updateWorkOrder();
						}
					});
			seperatealert1.setNegativeButton(EAMPhoneUtility
					.getString(R.string.str_no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							((WorkOrderHospitalityDataController)mDataController).mbSkpeqpMEC = true;
							((R5EVENTS) ((WorkOrderHospitalityDataController)mDataController).getRecordData()).EVT_REPLACE_MEC =  String.valueOf(false);
							((WorkOrderHospitalityDataController)mDataController).updateWorkOrder();
						}
					});
			seperatealert1.setNeutralButton(
					EAMPhoneUtility.getString(R.string.str_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

			AlertDialog alert = seperatealert1.create();
			alert.show();

	}

	@Override
	public void showCustomFieldConfirmationMessage(
			final NotificationData notificationData) {
		AlertDialog.Builder seperatealert = new AlertDialog.Builder(EAMPhoneUtility.getCurrentActivity());
		seperatealert.setTitle(EAMPhoneUtility.getString(R.string.str_eam_mobile));
		seperatealert.setMessage(EAMPhoneUtility.getString(R.string.str_modifying_or_clearing_the_class_will_delete_class_specific_custom_fields_continue));
		seperatealert.setCancelable(false);
		// Yes keeps the class change, replaces the custom fields with the list under
		// NEW_CUSTOMFIELDS, and re-runs GetDefWorkOrder to refresh with add-mode button security.
		seperatealert.setPositiveButton(EAMPhoneUtility.getString(R.string.str_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				R5EVENTS recordValue = (R5EVENTS)((WorkOrderHospitalityDataController) mDataController).getRecordData();
				recordValue.EVT_CUSTOMFIELDS= (ArrayList) notificationData.userInfo.get("NEW_CUSTOMFIELDS"); 
				GetDefWorkOrder(notificationData);
			}
		});
		seperatealert.setNegativeButton(EAMPhoneUtility.getString(R.string.str_no), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) 
			{
				// No restores EVT_CLASS from the OLDCLASS entry and refreshes, and the entry is
				// removed only after that refresh.
				R5EVENTS recordValue = (R5EVENTS) ((WorkOrderHospitalityDataController) mDataController).getRecordData();				
				recordValue.EVT_CLASS  = (String) recordValue.additionalFields.get("OLDCLASS");
				dialog.dismiss();
				refreshRecordView(notificationData);
				recordValue.additionalFields.remove("OLDCLASS");
			}
		});
		
		AlertDialog alert = seperatealert.create();
		alert.show();

	}
	
	@Override
	public void CheckConfirm(NotificationData notificationData)
	{
		// The text under fault is the question put to the user.
		String fault = (String) notificationData.userInfo.get("fault");
		AlertDialog.Builder seperatealert = new AlertDialog.Builder(mAct);
		seperatealert.setTitle(EAMPhoneUtility.getString(R.string.str_eam_mobile));
		seperatealert.setMessage(fault);
		seperatealert.setCancelable(false);
		seperatealert.setPositiveButton(EAMPhoneUtility.getString(R.string.str_yes), new DialogInterface.OnClickListener() {
			
			// Marking the checklist as confirmed before calling saveButtonPressed again lets the
			// retried save carry the confirmation.
			public void onClick(DialogInterface dialog,  int which) 
			{
			((R5EVENTS) mDataController.getRecordData()).EVT_CONFIRMCHECKLIST = "confirmed";
			dialog.dismiss();
			saveButtonPressed();
			}
		});
		
		seperatealert.setNegativeButton(EAMPhoneUtility.getString(R.string.str_no), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog,  int which) 
			{
				dialog.cancel();
			}
		});
		
		AlertDialog alert = seperatealert.create();
        alert.show();
	}
	


	/**
	 * Copies the dialog's etUser, etPassword and etSigType values onto the record and stamps the
	 * external date with the current org date.
	 */
	@Override
	public void eSigOkPressed(HashMap<String, Object> mHashMap) {

		((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESUSER = mHashMap.get("etUser").toString();
		((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESPASSWORD = mHashMap.get("etPassword").toString();
		((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESTYPE = mHashMap.get("etSigType").toString();
		((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_EXTERNALDATE = GenericUtility.currentOrgDate();

		// With certificates on, the certificate number, certificate type and signature type must
		// all be non-blank. Otherwise the certificate fields are cleared, and user, password and
		// type must be non-blank. For example, certificate mode with a blank etCerNum leaves
		// mIsESignatureDone false.
		if (GenericUtility.isStringEqual(mHashMap.get("isEnableCert").toString(), "true")){
			((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESCERTNUM = mHashMap.get("etCerNum").toString();
			((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESCERTTYPE = mHashMap.get("etCertType").toString();
			if (GenericUtility.isStringBlank(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESCERTNUM) || 
					GenericUtility.isStringBlank(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESCERTTYPE) || 
					GenericUtility.isStringBlank(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESTYPE) ){
				mIsESignatureDone = false;
			}else{
				mIsESignatureDone = true;
			}
		}else{
			((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESCERTNUM = null;
			((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESCERTTYPE = null;
			if (GenericUtility.isStringBlank(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESUSER) || 
					GenericUtility.isStringBlank(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESPASSWORD) || 
					GenericUtility.isStringBlank(((WorkOrderHospitalityDataController)mDataController).mRecordValue.EVT_ESTYPE) ){
				mIsESignatureDone = false;
			}else{
				mIsESignatureDone = true;
			}
		}
		// Re-runs the save. With the flag true it skips the dialog; with the flag false the dialog
		// opens again when the status change still needs a signature.
		saveButtonPressed();
	}

}
