/*
 * Lists a work order's issue and return transactions and keeps a new ISSUE transaction ready in
 * the record form, to be saved through an IssueReturnDataController. Each list load and each
 * normal save builds a fresh default record in addIssueReturn and asks the controller for
 * work-order part defaults, and the reply to that request applies insert permissions. When
 * quickIssueReturn is true, New and Reset are disabled and a save raises AddQuickIssue instead of
 * refreshing the list. mObserver, when set, is told through NotificationType values when defaults
 * arrive and when a request fails.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.model.R5ISSUERETURNTRANSACTIONS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.IssueReturnDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.ChildCardListView;

public class IssueReturnFragment extends EAMBaseFragment {
	String ID = Constants.CFS_CODE_IssueReturn;
	/**
	 * Work order number, equipment and equipment organization are copied into each new
	 * transaction; woNum must be set before onViewCreated builds the controller.
	 */
	public String woNum;
	public String woEquipment;
	public String woEquipmentOrg;
	private ImageButton ibSave, ibCancel;
	private SessionData mSession;
	/**
	 * Read by setupControl during onCreateView, so it must be set before the view is created to
	 * affect the buttons.
	 */
	public Boolean quickIssueReturn = false;
	public EAMBaseActivity mIR;
	/**
	 * Optional listener told of GetWorkOrderPartDefault and Failure through Utility.notify; when
	 * null, nothing is forwarded.
	 */
	public Object mObserver;

	public IssueReturnFragment(){
		
	}
	/**
	 * The controller passed here is replaced in onViewCreated, which always creates a new one from
	 * woNum.
	 */
	public IssueReturnFragment(IssueReturnDataController dataController){
		mDataController = dataController;	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View mainView = inflater.inflate(R.layout.issuereturn, container, false);

		setupTexsts(mainView);
		setupControl(mainView);

		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		mIR = Utility.currentActivity;

		mDataController = new IssueReturnDataController(woNum);
		// observer is set right after creation so that the controller's replies reach this
		// fragment's handlers.
		mDataController.observer = this;
		mSession = Utility.getSession();
		try {
			mDataController.loadScreenConfig(null); // load screen configuration
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		this.renderRecordView(mDataController.getScreenConfig(), R.id.llIssueReturnRecordView);
		try {
			// The reply handlers, including Failure, hide this progress bar.
			Utility.currentActivity.showHideProgress(true);
			((IssueReturnDataController) mDataController).getIssueReturns();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	@Override
	public void sendDataRVFrgmnt(String[] fieldValues) {
		// Element 0 of the record view's values is the work order number, which is given to the
		// controller before the list reloads.
		woNum = fieldValues[0];
		((IssueReturnDataController) mDataController).mWONum = woNum;
		Utility.currentActivity.showHideProgress(true);
		((IssueReturnDataController) mDataController).getIssueReturns();

	}

	private void addIssueReturn() {
		// In quick mode the session is fetched again before activitySelected is copied.
		if (this.quickIssueReturn) {
			mSession = Utility.getSession();
		}

		Utility.currentActivity.showHideProgress(true);
		// Each new record is an ISSUE with a newly generated code and the login organization; the
		// controller then fills in part defaults.
		R5ISSUERETURNTRANSACTIONS rec = new R5ISSUERETURNTRANSACTIONS();
		rec.TRA_EVENT = woNum;
		rec.TRA_OBJECT = woEquipment;
		rec.TRA_OBJECT_ORG = woEquipmentOrg;
		rec.TRA_ACT = mSession.activitySelected;
		rec.TRA_IR = "ISSUE";
		rec.TRA_CODE = GenericUtility.genarateUniqueNumber();
		rec.TRA_ORG = GenericUtility.getSessionUser().getLoginOrg();


		((IssueReturnDataController) mDataController).mRecordValue = rec;
		((IssueReturnDataController) mDataController).getWorkOrderPartDefault();
	}

	public void setupTexsts(View view) {
		GenericUtility.setLableText(view, R.id.tvPageTitle, "Issue/Return");
		GenericUtility.setLableText(view, R.id.tvPageTitle1, "Issue/Return");
	}

	public void setupControl(View view) {
		ImageButton ibDelete = (ImageButton) view.findViewById(R.id.ibDelete);
		ibDelete.setEnabled(false);

		ibSave = (ImageButton) view.findViewById(R.id.ibSave);

		
		ibSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Save always adds a new transaction; there is no update path, and nothing happens
				// if validation fails.
				if (((IssueReturnDataController) mDataController).validateFields()) {
					Utility.currentActivity.showHideProgress(true);
					((IssueReturnDataController) mDataController).addIssueReturnTransaction();
				}

			}
		});

		ibCancel = (ImageButton) view.findViewById(R.id.ibReset);
		
		// In quick mode Reset stays disabled with no listener; otherwise it drops edits without
		// the dialog by building a fresh default record.
		if (quickIssueReturn) {
			ibCancel.setEnabled(false);
		} else {
			ibCancel.setEnabled(true);
			ibCancel.setOnClickListener(new View.OnClickListener()

			{
				public void onClick(View v) {
					addIssueReturn();

				}
			});
		}

		ImageButton ibNew = (ImageButton) view.findViewById(R.id.ibNew);
		if (quickIssueReturn) {
			ibNew.setEnabled(false);
		} else {
			ibNew.setEnabled(true);
			ibNew.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// With unsaved edits New defers to the dialog, whose Yes handler repeats the
					// permission check and builds the record.
					if (Utility.getSession().isRecordChanged) {
						showRecordChangeAlertDialog();
					} else {
						((IssueReturnDataController) mDataController).displayMsg = true;
						if(!((IssueReturnDataController) mDataController).canInsert (null)) {
							return;
						}
						addIssueReturn();
					}
				}
			});
		}

	}

	public void Failure(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);

		String errorMsg = (String) data.userInfo.get("fault");
		mIR.showAlertBox(errorMsg);
		// The error is shown first and is forwarded only when an observer is set.
		if (mObserver != null) {
			Utility.notify(mObserver, null, NotificationType.Failure);
		}
	}

	public void AddIssueReturn(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);

		/*
		 * Record has been saved, reset isRecordChanged
		 */
		Utility.getSession().setisRecordChanged(false);
		String TranID = (String) data.userInfo.get("TRANSACTIONID_TRANSACTIONCODE");
		if (!quickIssueReturn) {
			refreshIRList(); // refresh the List
			((IssueReturnDataController) mDataController).resetRecord();
			((IssueReturnDataController) mDataController).refreshRecordView();
			// A default record is prepared right after the save so that the next entry starts
			// blank.
			addIssueReturn();
			String[] args = { GenericUtility.getString("Transaction"), TranID };
			// :PARAM1 and :PARAM2 are filled from args, so saving transaction T gives "Transaction
			// T was saved successfully."
			String message = GenericUtility.parseMessage(GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully."),
					args);
			showNotification(message);
		} else {
			
			// Quick mode skips the list and form refresh and raises AddQuickIssue through the
			// fragment's own notify.
			notify(null, NotificationType.AddQuickIssue);

		}

	}

	/**
	 * Gives the default values of an workorder part for an event.
	 * 
	 * @param data
	 */
	public void GetWorkOrderPartDefault(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);
		/*
		 * Reset record changed to false.
		 */
		Utility.getSession().setisRecordChanged(false);
		// Fields, Save and Reset follow insert permission before the outside observer is told that
		// defaults arrived.
		EnforceSecurityInAddMode();
		
		if (mObserver != null) {
			Utility.notify(mObserver, null, NotificationType.GetWorkOrderPartDefault);
		}
	}

	/**
	 * Get all Issue Returns
	 * 
	 * @param data
	 */
	public void GetIssueReturns(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);

		if (((IssueReturnDataController) mDataController).irGridData.fieldValues != null) {
			ShowIssueReturnList(((IssueReturnDataController) mDataController).fieldLables,
					((IssueReturnDataController) mDataController).irGridData);
		} else {
			ShowIssueReturnList(null, null);
		}
		// Each list load, empty or not, ends by preparing a default new issue record.
		addIssueReturn(); // add a default new issue return
	}

	/**
	 * Shows message.
	 */
	@Override
	public void ShowMsg(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);

		String msg = (String) data.userInfo.get("MSG");
		Utility.currentActivity.showAlertBox(msg);
	}

	public void ShowConfirmation(NotificationData data) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Utility.currentActivity);

		alertDialogBuilder.setTitle(GenericUtility.getString("EAM Mobile"));
		alertDialogBuilder.setMessage((String) data.userInfo.get("MSG"));
		// Set this alert dialog is uncancelable
		alertDialogBuilder.setCancelable(false);

		// Set positive button (Yes)
		alertDialogBuilder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				((IssueReturnDataController) mDataController).saveSplitData();
			}
		});

		// Set negative button (No)
		alertDialogBuilder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				((IssueReturnDataController) mDataController).checkCompletedChildWO();

			}
		});
		// Show an alert dialog
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * Security in Add Mode
	 */
	private void EnforceSecurityInAddMode() {

		boolean isInsert = ((IssueReturnDataController) mDataController).canInsert (null);

		if (!isInsert) {
            ((IssueReturnDataController) mDataController).enableFields(false);

		} else {
            ((IssueReturnDataController) mDataController).enableFields(true);
		}

		// Uses the button fields set in setupControl; in quick mode Reset stays disabled whatever
		// the permission.
		ibSave.setEnabled(isInsert);
		if(!quickIssueReturn) {
			ibCancel.setEnabled(isInsert);	
		}
		

	}

	// shows all IssueReturns as a list
	public void ShowIssueReturnList(final String[] fieldLables, GridData rowValue) {
		ChildCardListView listView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
		// Rows cannot be selected and no click handler is attached, so the list is display only.
		listView.setSelectable(false);
		if (rowValue != null) {
			listView.setTitle("");
			listView.setFieldLabels(fieldLables);
			listView.setListItems(rowValue.fieldValues);
		} else {
			listView.setListItems(null);
		}

		listView.showList();
	}

	// Refresh the list
	private void refreshIRList() {
		ChildCardListView listView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
		listView.setListItems(((IssueReturnDataController) mDataController).irGridData.fieldValues);
		listView.refreshList();
	}

	/**
	 * AddQuickIssue follows a quick save, GetWorkOrderPartDefault follows a defaults reply, and
	 * Failure follows an error.
	 */
	public enum NotificationType {
		AddQuickIssue, GetWorkOrderPartDefault, Failure
	}

	@Override
	public void onDialogYESClick() {
		Utility.getSession().setisRecordChanged(false);
		((IssueReturnDataController) mDataController).resetRecord();
		// Without insert permission the record stays reset and no default issue is built.
		if(!((IssueReturnDataController) mDataController).canInsert (null)) {
			return;
		}
		addIssueReturn();

	}

	@Override
	public void onDialogNOClick() {
		// Do Nothing
		
	}

}
