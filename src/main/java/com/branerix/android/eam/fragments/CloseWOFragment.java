/*
 * Provides the close-work-order screen: it builds a WODataController from the close-work-order
 * screen configuration, renders its record view and loads the work order whose code is held in the
 * session. Save marks the record as a close and may first open an e-signature dialog. It then
 * validates the fields and, for status "C", checks the work order location before updating the
 * order or saving the close comment. The controller's observer is this fragment, and its public
 * NotificationData methods handle results: they refresh buttons, show alerts and keep the
 * coordinates used by the location check. isESignature and isESignatureDone carry signature state
 * between a save press and eSigOkPressed.
 */
package com.branerix.android.eam.fragments;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.activity.EAMPhoneBaseActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.ESignatureDialogFragment;

import java.util.HashMap;

public class CloseWOFragment extends EAMBaseFragment implements ESignatureDialogFragment.OkPressedHandler {

	private EAMPhoneBaseActivity mAct;
	/**
	 * True only while a signature dialog is pending for the current save press; in that case
	 * saveButtonPressed neither validates nor saves.
	 */
	private Boolean isESignature = false;
	/**
	 * Null until AddMarker receives a lat/lon address; passed to validateWorkOrderLocation when
	 * closing with status "C".
	 */
	private Location mWorkOrderLocation;
	/**
	 * Set by eSigOkPressed when the required signature fields are non-blank, so the next save
	 * skips the signature check; cleared again in SyncWorkOrder after a save.
	 */
	private Boolean isESignatureDone = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.close_wo, container, false);
		setControlEvents(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAct = (EAMPhoneBaseActivity)getActivity();
		// The controller must exist before getWorkOrder below, which casts it; setting the
		// observer routes the controller's notifications to this fragment.
		mDataController = new WODataController(Constants.CFS_CODE_CLOSEWORKORDER,true);
		mDataController.observer = this;
		// A failure to load or render the screen configuration is only logged; the work order is
		// still requested.
		try
		{
			mDataController.loadScreenConfig(null);
			//render the view
			renderRecordView(mDataController.getScreenConfig(), R.id.llCloseWORecordView);
		}
		catch(Exception e) 
		{
			Logger.printStackTrace(e);
		}
		getWorkOrder();
	}
	
	private void setControlEvents(View view){
		//Save button event
		ImageButton saveButton = (ImageButton)view.findViewById(R.id.ibSave);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// Clears any earlier pending-signature state so that this press is evaluated from
				// scratch.
				isESignature = false;
				saveButtonPressed();
			}
		});

		//Reset button event
		ImageButton resetButton = (ImageButton)view.findViewById(R.id.ibReset);
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset reloads the session's work order through the controller, replacing
				// whatever was edited on screen.
				getWorkOrder();
			}
		});
	}
	
	private void saveButtonPressed()
	{
		((WODataController)mDataController).mRecordValue.isCloseWorkOrder = true;
		String prevStatusCode = ((WODataController)mDataController).prevStatusCode;
		String status = ((WODataController)mDataController).mRecordValue.EVT_STATUS;
		String object = ((WODataController)mDataController).mRecordValue.EVT_OBJECT;
		
		// A signature is considered only when the status differs from prevStatusCode; for example,
		// prevStatusCode "R" and status "C" goes on to checkESignatureRequired with entity "EVNT".
		if(!(status.equals(prevStatusCode)))
		{
			if(!isESignatureDone){
				if(((WODataController)mDataController).checkESignatureRequired("EVNT", prevStatusCode, status, object))
				{
					isESignature = true;
					String faamodInstalledValue = ((WODataController)mDataController).getFAAMODInstallValue();
					FragmentManager fm = this.getFragmentManager();
					ESignatureDialogFragment eSigDF = new ESignatureDialogFragment(this);
					// isEnableCert follows the install value: "ON" enables the certificate fields
					// and any other value disables them.
					eSigDF.show(fm, "");
					if(faamodInstalledValue.equals("ON"))
						eSigDF.isEnableCert = true;
					else
						eSigDF.isEnableCert = false;
				}
				else
					isESignature = false;
			}
			else
				isESignature = false;
		}else
			isESignature = false;
		
		// When a dialog was opened, nothing is saved now; eSigOkPressed calls this method again
		// once the user confirms.
		if(!isESignature)
		{
			if(mDataController.validateFields())
			{	
				// The location check runs only when EVT_RSTATUS is "C"; any other status proceeds
				// straight to saving.
				if(!(((WODataController)mDataController).mRecordValue.EVT_RSTATUS.equals("C")) || 
						(((WODataController)mDataController).validateWorkOrderLocation(mWorkOrderLocation, this.getActivity()) == true))
				{
					// A blank close comment goes to updateWorkOrder; otherwise saveComment is
					// called instead of updateWorkOrder.
					if(GenericUtility.isStringBlank(((R5EVENTS)mDataController.getRecordData()).EVT_CLOSECOMMENT))
						((WODataController)mDataController).updateWorkOrder();
					else
						((WODataController)mDataController).saveComment();
				}
				
			}
		}
	}
	
	@Override
	public void sendDataRVFrgmnt(String[] eventCode) {
		// The event codes are ignored; any record-view data event simply reloads the work order.
		getWorkOrder();
	}

	public void getWorkOrder() {
		// The work order number comes from the session's R5Events, not from the controller's
		// record.
		String woNum = mAct.getApp().getSession().getR5Events().EVT_CODE;
		getWorkOrderwWONum(woNum);
		this.getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
	}

	public void getWorkOrderwWONum(String woNum){
		((WODataController)mDataController).getWorkOrder(woNum);
	}

	//Methods for the work order location
	
	public void getWorkOrderLocation(R5EVENTS workOrder)
	{
		// Zero coordinates count as "no position" and fall back to the address.
		if(workOrder.EVT_XCOORDINATE != null && workOrder.EVT_YCOORDINATE != null &&
				Math.abs(workOrder.EVT_XCOORDINATE.doubleValue()) > 0.000001 && Math.abs(workOrder.EVT_YCOORDINATE.doubleValue()) > 0.000001)
		{
			// X is used as latitude and Y as longitude; for example, X 40.7 and Y -74.0 give
			// latitude 40.7 and longitude -74.0. An order with only an address goes through
			// setWOMarker instead, and this method leaves mWorkOrderLocation untouched.
			Address workOrderLocation = new Address(GenericUtility.getDefaultLocale ());
			workOrderLocation.setLatitude(workOrder.EVT_XCOORDINATE.doubleValue());
			workOrderLocation.setLongitude(workOrder.EVT_YCOORDINATE.doubleValue());
			
			HashMap<String, Object> userInfo = new HashMap<String, Object>();
			userInfo.put("WOLatLon", workOrderLocation);
			userInfo.put("WOAddr", workOrder.EVT_ADDRESS);
			
			NotificationData data = new NotificationData();
			data.userInfo = userInfo;
			// Builds the same "WOLatLon" userInfo shape that AddMarker reads, so coordinates
			// stored on the order are handled like a marker notification.
			AddMarker(data);
		}else if(!(GenericUtility.isStringBlank(workOrder.EVT_ADDRESS)))
		{
			((WODataController)mDataController).setWOMarker(workOrder.EVT_ADDRESS);
		}
	}
	
	public void AddMarker(NotificationData notification)
	{
		// If the key is missing or null, mWorkOrderLocation keeps its previous value.
		Address workOrderLocation = (Address)notification.userInfo.get("WOLatLon");		
		if(workOrderLocation != null)
		{
			mWorkOrderLocation = new Location("WorkOrder");
			mWorkOrderLocation.setLatitude(workOrderLocation.getLatitude());
			mWorkOrderLocation.setLongitude(workOrderLocation.getLongitude());			
		}
	}
	
	/**
	 * Called after the work order details are saved
	 */
	public void SyncWorkOrder(NotificationData notification) {
		// After a save, the next status change needs a fresh signature.
		isESignatureDone = false;
		EAMPhoneUtility.getSession().setisRecordChanged(false);
		String eventCode = ((R5EVENTS)mDataController.getRecordData()).EVT_CODE;
		((WODataController)mDataController).mIsSaved = true;
		// A non-blank status other than "C" reloads the work order. Status "C" instead sets the
		// global flags that disable editing and the menu and request a list refresh. A blank
		// status does neither.
		if(!GenericUtility.isStringBlank(((R5EVENTS)mDataController.getRecordData()).EVT_RSTATUS) && !((R5EVENTS)mDataController.getRecordData()).EVT_RSTATUS.equals("C")){

			getWorkOrderwWONum(eventCode);
		}else if(!GenericUtility.isStringBlank(((R5EVENTS)mDataController.getRecordData()).EVT_RSTATUS) && ((R5EVENTS)mDataController.getRecordData()).EVT_RSTATUS.equals("C")){
			Flags.WO_EDIT = false;
			Flags.WO_ENAB_MENU =false;
			Flags.IS_REFRESH_LIST = true ;
		}
	}

	/**
	 * to get added or updated work order details
	 */
	public void GetWorkOrder(NotificationData notification) {
		
		// The flag is cleared before the alert, so the saved message appears once per save.
		if(((WODataController)mDataController).mIsSaved){
			((WODataController)mDataController).mIsSaved = false;
			String eventCode = ((R5EVENTS)mDataController.getRecordData()).EVT_CODE;
			String[] strArray = {GenericUtility.getString(R.string.str_work_order),eventCode};
			String msg=GenericUtility.parseMessage(GenericUtility.getString(R.string.str_param1_param2_was_saved_successfully),strArray);
			EAMPhoneBaseActivity globalContext = EAMPhoneUtility.getCurrentActivity();
			globalContext.showAlertBox(msg, false);
		}
		ImageButton ibSave = (ImageButton)getView().findViewById(R.id.ibSave);
		ImageButton ibReset = (ImageButton)getView().findViewById(R.id.ibReset);
		
		// Save and Reset are enabled or disabled together, following canUpdate.
		if(!((WODataController)mDataController).canUpdate(null))
		{
			ibSave.setEnabled(false);
			ibReset.setEnabled(false);
		}
		else
		{
			ibSave.setEnabled(true);
			ibReset.setEnabled(true);
		}
	

		// The location comes from the session's work order rather than the controller's record.
		R5EVENTS workOrder = mAct.getApp().getSession().getR5Events();
		getWorkOrderLocation(workOrder);
	}

	@Override
	public void ShowMsg(NotificationData notification)
	{
		String msg = (String)notification.userInfo.get("MSG");
		EAMPhoneBaseActivity ctx = EAMPhoneUtility.getCurrentActivity();
		ctx.showAlertBox(msg);
	}
	
	public void Failure(NotificationData notification) {
		EAMPhoneBaseActivity ctx = EAMPhoneUtility.getCurrentActivity();
		ctx.showHideProgress(false);
		// The controller puts its error text under the "fault" key.
		String message = (String)notification.userInfo.get("fault");
		ctx.showAlertBox(message);
	}

	public void AddComment(NotificationData notification) {
		// The saved message uses the session's event code and is shown with showNotification
		// rather than an alert box.
		SessionData session = SessionData.getInstance();
		String eventCode = session.getR5Events().EVT_CODE;
		String[] strArray = {GenericUtility.getString(R.string.str_work_order),eventCode};
		String msg=GenericUtility.parseMessage(GenericUtility.getString(R.string.str_param1_param2_was_saved_successfully),strArray);
		showNotification(msg);
	}
	
	@Override
	public void eSigOkPressed(HashMap<String, Object> eSigData)
	{
		((WODataController)mDataController).mRecordValue.EVT_ESUSER = eSigData.get("etUser").toString();
		((WODataController)mDataController).mRecordValue.EVT_ESPASSWORD = eSigData.get("etPassword").toString();
		((WODataController)mDataController).mRecordValue.EVT_ESTYPE = eSigData.get("etSigType").toString();
		((WODataController)mDataController).mRecordValue.EVT_EXTERNALDATE = GenericUtility.currentOrgDate();
		
		// The certificate flag arrives as an object and is compared through its string form
		// "true".
		if(eSigData.get("isEnableCert").toString().equals("true"))
		{
			((WODataController)mDataController).mRecordValue.EVT_ESCERTNUM = eSigData.get("etCerNum").toString();
			((WODataController)mDataController).mRecordValue.EVT_ESCERTTYPE = eSigData.get("etCertType").toString();
			
			// In certificate mode, completion needs the certificate number, certificate type and
			// signature type; user and password are not checked in this branch.
			if(!GenericUtility.isStringBlank(((WODataController)mDataController).mRecordValue.EVT_ESCERTNUM) &&
					!GenericUtility.isStringBlank(((WODataController)mDataController).mRecordValue.EVT_ESCERTTYPE) &&
					!GenericUtility.isStringBlank(((WODataController)mDataController).mRecordValue.EVT_ESTYPE))
			{
				isESignatureDone = true;
			}else
				isESignatureDone = false;
		}else
		{
			((WODataController)mDataController).mRecordValue.EVT_ESCERTNUM = null;
			((WODataController)mDataController).mRecordValue.EVT_ESCERTTYPE = null;
			
			// Without certificates, the certificate fields are nulled and completion needs user,
			// password and signature type.
			if(!GenericUtility.isStringBlank(((WODataController)mDataController).mRecordValue.EVT_ESUSER) &&
					!GenericUtility.isStringBlank(((WODataController)mDataController).mRecordValue.EVT_ESPASSWORD) &&
					!GenericUtility.isStringBlank(((WODataController)mDataController).mRecordValue.EVT_ESTYPE))
			{
				isESignatureDone = true;
			}else
				isESignatureDone = false;	
		}
		// Re-runs the save: if the signature is complete, the check is skipped and validation and
		// saving proceed; otherwise the check runs again and may reopen the dialog.
		saveButtonPressed();
	}
}
