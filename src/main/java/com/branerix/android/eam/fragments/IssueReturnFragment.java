/*
 * Records part issue/return transactions against a work order. onViewCreated builds an
 * IssueReturnDataController for woNum, renders its record view and seeds a new "ISSUE" record
 * through addIssueReturn, which also asks the controller for part defaults. Save validates the
 * fields and calls addIssueReturnTransaction. The public NotificationData methods handle the
 * controller's results: they hide progress, refresh the transaction list and seed a fresh record.
 * woNum, woEquipment and woEquipmentOrg must be set before the view is created, because they are
 * copied into every new record. quickIssueReturn disables Reset, and a successful save then raises
 * AddQuickIssue instead of resetting the form.
 */
package com.branerix.android.eam.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.activity.EAMPhoneBaseActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.model.R5ISSUERETURNTRANSACTIONS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.controller.IssueReturnDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

public class IssueReturnFragment extends EAMBaseFragment {
	public EAMPhoneBaseActivity mIR;
	
	/** Holds current work order number <code>String</code>*/
	public String woNum;
	
	/** Holds current work order equipment <code>String</code>*/
	public String woEquipment;
	
	/** Holds current work order equipment organization <code>String</code>*/
	public String woEquipmentOrg;

	/**
	 * Must be set before onCreateView, because setupControl reads it to decide whether Reset is
	 * wired at all.
	 */
	public Boolean quickIssueReturn = false;
	
	String ID = Constants.CFS_CODE_IssueReturn;
	private ImageButton ibSave;
	private ImageButton ibCancel;
	private SessionData mSession;

	public enum NotificationType
	{
		/**
		 * Raised by AddIssueReturn when a quick-mode save succeeds.
		 */
		AddQuickIssue;
	}

	public IssueReturnFragment() {
	}
		

	/**
	 * Whatever controller is passed here is replaced by the new one built in onViewCreated.
	 */
	public IssueReturnFragment(IssueReturnDataController dataController)
	{
		mDataController = dataController;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.issuereturn_rv, container, false);

		setupControl(view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mIR = EAMPhoneUtility.getCurrentActivity();
		// Built from woNum, so the caller must set woNum before the view is created.
		mDataController = new IssueReturnDataController(woNum);
		mDataController.observer = this;
		mSession = EAMPhoneUtility.getSession();
		// A configuration load failure is only logged; rendering is still attempted with whatever
		// config the controller holds.
		try {

			mDataController.loadScreenConfig(null);

		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		renderRecordView((mDataController.getScreenConfig()),
				R.id.llIssueReturnRecordView);

		try
		{
			// The progress shown here is hidden again by the notification methods, such as
			// GetWorkOrderPartDefault or Failure.
			EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
			addIssueReturn();
		} catch(Exception e){
			Logger.printStackTrace(e);
		}
	}

	/**
	 * Method to call to propagate the data event of recordview fragment
	 */
	@Override
	public void sendDataRVFrgmnt(String[] codeArr)
	{
		//listener from RV Fragment
		this.woNum = codeArr[0];
		((IssueReturnDataController)mDataController).mWONum = this.woNum;
		// codeArr[0] becomes the new work order for both this fragment and the controller;
		// GetIssueReturns later shows the list and seeds a fresh record.
		EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
		((IssueReturnDataController)mDataController).getIssueReturns();
	}
	
	/**
	 * Method to set the default value for issue return
	 */
	private void addIssueReturn()
	{
		// In quick mode the session is read again instead of using the one cached in
		// onViewCreated.
		if(quickIssueReturn)
			mSession = EAMPhoneUtility.getSession();
		
		R5ISSUERETURNTRANSACTIONS issueReturn = new R5ISSUERETURNTRANSACTIONS();
		issueReturn.TRA_EVENT = this.woNum;
		issueReturn.TRA_OBJECT = this.woEquipment;
		issueReturn.TRA_OBJECT_ORG = this.woEquipmentOrg;
		// The activity comes from the session's current selection.
		issueReturn.TRA_ACT = mSession.activitySelected;
		issueReturn.TRA_IR = "ISSUE";		
		// Each seeded record gets a newly generated TRA_CODE, so every reset produces a distinct
		// transaction code.
		issueReturn.TRA_CODE = GenericUtility.genarateUniqueNumber();
		issueReturn.TRA_ORG = GenericUtility.getSessionUser().getLoginOrg();
		
		((IssueReturnDataController)mDataController).mRecordValue = issueReturn;
		
		((IssueReturnDataController)mDataController).getWorkOrderPartDefault();
		
		// Keeps the soft keyboard hidden after the form is reseeded.
		this.getActivity().getWindow()
		.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Method to create event for submit button and reset button
	 */
	public void setupControl(View view) 
	{
		ibSave = (ImageButton)view.findViewById(R.id.ibSave);
		ibSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// If validation fails, nothing is sent and no progress indicator is shown.
				if(((IssueReturnDataController)mDataController).validateFields())
				{
					EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
					((IssueReturnDataController)mDataController).addIssueReturnTransaction();
				}	
			}
		});

		ibCancel = (ImageButton)view.findViewById(R.id.ibReset);
		
		// In quick mode, Reset is disabled and gets no click listener.
		if(quickIssueReturn)
			ibCancel.setEnabled(false);
		else
		{
			ibCancel.setEnabled(true);

			ibCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					addIssueReturn();	
				}
			});
		}
	}

	/**
	 * failure notification
	 */
	public void Failure(NotificationData notification) {
		EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
		String message = (String)notification.userInfo.get("fault");
		mIR.showAlertBox(message);
	}

	/**
	 *  Method called when a record is saved successfully
	 */
	
	public void AddIssueReturn(NotificationData notification) {
		
		EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
		EAMPhoneUtility.getSession().setisRecordChanged(false);
	    // The controller supplies the saved transaction's identifier under this key, and it is
	    // shown in the success message.
	    String str = (String) notification.userInfo.get("TRANSACTIONID_TRANSACTIONCODE");
	    
	    if(!quickIssueReturn)
	    {
			((IssueReturnDataController)mDataController).resetRecord();
			((IssueReturnDataController)mDataController).refreshRecordView();
			// After the old record is cleared and the view refreshed, a fresh "ISSUE" record is
			// seeded for the next entry.
			addIssueReturn();
			
			String[] strArray = {GenericUtility.getString(R.string.str_transaction),str};
			String msg = GenericUtility.parseMessage(GenericUtility.getString(R.string.str_param1_param2_was_saved_successfully),strArray);
			EAMPhoneBaseActivity globalContext = EAMPhoneUtility.getCurrentActivity();
			globalContext.showAlertBox(msg, false);
	    }
	    else
	    {
	    	// Quick mode leaves the form as it is and passes AddQuickIssue to this fragment's
	    	// listener.
	    	this.notify(null, com.branerix.android.eam.fragments.IssueReturnFragment.NotificationType.AddQuickIssue);
	    }
	}
	
	public void GetWorkOrderPartDefault(NotificationData notification) {
		EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
		EAMPhoneUtility.getSession().setisRecordChanged(false);
		enforceSecurityInAddMode();
	}
	
	public void GetIssueReturns(NotificationData notification) {
		EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
		// Null field values clear the list instead of showing stale rows.
		if(((IssueReturnDataController)mDataController).irGridData.fieldValues != null)
			ShowIssueReturnList(((IssueReturnDataController)mDataController).fieldLables,((IssueReturnDataController)mDataController).irGridData);
		else
			ShowIssueReturnList(null,null);
		
		// Every list load also reseeds the form and re-requests part defaults.
		addIssueReturn();
	}
	
	@Override
	public void ShowMsg(NotificationData notification)
	{
		EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
		String msg = (String)notification.userInfo.get("MSG");
		EAMPhoneBaseActivity ctx = EAMPhoneUtility.getCurrentActivity();
		ctx.showAlertBox(msg);
	}
	
	public void ShowConfirmation(NotificationData notification)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(EAMPhoneUtility.getCurrentActivity());
		
		builder.setTitle(EAMPhoneUtility.getString(R.string.str_eam_mobile));
		String msg = (String)notification.userInfo.get("MSG");
		builder.setMessage(msg);
		// The dialog cannot be cancelled, so either Yes (saveSplitData) or No
		// (checkCompletedChildWO) always runs.
		builder.setCancelable(false);
		
		builder.setPositiveButton(EAMPhoneUtility.getString(R.string.str_yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((IssueReturnDataController)mDataController).saveSplitData();
			}
		});
		
		builder.setNegativeButton(EAMPhoneUtility.getString(R.string.str_no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((IssueReturnDataController)mDataController).checkCompletedChildWO();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	
	/**
	 * Enables fields and buttons in add mode according to insert permission
	 */
	private void enforceSecurityInAddMode()
	{
		// Insert permission drives both the editable fields and the buttons.
		boolean enableSave = ((IssueReturnDataController)mDataController).canInsert(null);
		
		if(!(enableSave))
		{
			((IssueReturnDataController)mDataController).enableFields(false);
		}
		else
		{
			((IssueReturnDataController)mDataController).enableFields(true);
		}
		
		ibSave.setEnabled(enableSave);
		// In quick mode, Reset stays disabled whatever the permission.
		if(!quickIssueReturn)
			ibCancel.setEnabled(enableSave);
	}
	
	/**
	 * To populate issuereturn list
	 * @param labels
	 * @param values
	 */
	public void ShowIssueReturnList(String[] labels, GridData values)
	{
		ChildCardListView issueReturnListView = (ChildCardListView) this.getView().findViewById(R.id.lvChildListView);
		issueReturnListView.setSelectable(false);
	   
		if (values != null) 
		{
			// The list is shown without a title.
			issueReturnListView.setTitle("");
			issueReturnListView.setFieldLabels(labels);
			issueReturnListView.setListItems(values.fieldValues);
		
		} else {
			// Null values clear the list.
			issueReturnListView.setListItems(null);
		}
		issueReturnListView.showList();	
	}

	@Override
	public void onDialogYESClick()
	{
		// Yes discards pending changes and clears the record; without insert permission it stops
		// there without seeding a new one.
		EAMPhoneUtility.getSession().setisRecordChanged(false);
		((IssueReturnDataController)mDataController).resetRecord();
		
		if(!((IssueReturnDataController)mDataController).canInsert(null))
			return;

		addIssueReturn();
	}

	@Override
	public void onDialogNOClick()
	{
		//Nothing to do.
	}
}
