/*
 * Shows the equipment attached to a work order as a card list above an editable record view, and
 * lets the user select, add, reset, save and delete rows or open equipment details. onCreateView
 * wires the buttons, and onViewCreated then creates a WOEquipmentDataController, registers the
 * fragment as its observer and loads the screen config and the list. The button listeners can only
 * run after that, since they all cast mDataController. The public methods taking NotificationData
 * react to controller results by refreshing the list, selection and buttons. mSelectedIndex,
 * backupRecordIndex and mIsAddMode work with the session's isRecordChanged flag and the Yes/No
 * dialog to decide which record is shown.
 */
package com.branerix.android.eam.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTSMEC;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.WOEquipmentDataController;
import com.branerix.android.eam.tablet.custom.ChildCardListView;

public class WOEquipmentFragment extends EAMBaseFragment {
	EAMBaseActivity mAct;
	/**
	 * Copied into Variables.WO_NUMBER in onViewCreated, so it must be set before the view is
	 * created.
	 */
	public String mWONumber;
	/**
	 * Index of the list row whose record is shown; -1 means none, which is the new-record case.
	 */
	private int mSelectedIndex;
	/**
	 * Row to go back to when the user answers No to the unsaved-changes dialog.
	 */
	private int backupRecordIndex;
	/**
	 * True while the record view holds a new record; Save only calls addEquipment in this mode.
	 */
	private Boolean mIsAddMode;
	Button mAddWOHeaderEquip, mEquipDetailsButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.equipmentforwo, container, false);
		// Each new view starts with no row selected and nothing to restore.
		mSelectedIndex = -1;
		backupRecordIndex = -1;

		this.setupTexts(v);
		this.setupControl(v);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mAct = (EAMBaseActivity) getActivity();

		// Delete stays off until a record is loaded by GetEquipment or AddEquipment.
		this.enableDisableDelete(false);

		// The work order number is published globally before the controller is created and any
		// data is requested.
		Variables.WO_NUMBER = this.mWONumber;
		mDataController = new WOEquipmentDataController();
		mDataController.observer = this;

		// A failed config load is only logged, and the record view is still rendered from whatever
		// getScreenConfig returns.
		try {
			mDataController.loadScreenConfig(null);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		// Needs getView, so it runs here after the view exists, not in onCreateView.
		this.setEvents();

		this.renderRecordView(mDataController.getScreenConfig(), R.id.llEquipmentforwoRecordView);

		try {
			((WOEquipmentDataController) mDataController)
					.getEquipmentForWorkOrder();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * The passed data is ignored; the current record is cleared and the list is loaded again.
	 */
	@Override
	public void sendDataRVFrgmnt(String[] data) {

		((WOEquipmentDataController) mDataController).resetRecord();
		((WOEquipmentDataController) mDataController)
				.getEquipmentForWorkOrder();
	}

	/**
	 * Same as showEquipments: a null grid empties the list but still calls showList.
	 */
	public void showEquipment(String[] fLabels, GridData gdData) {
		ChildCardListView lvEquipment = (ChildCardListView) getView()
				.findViewById(R.id.lvChildListView);

		if (gdData != null) {
			lvEquipment
					.setTitle(GenericUtility.getString("Equipment") + "  :  ");
			lvEquipment.setFieldLabels(fLabels);
			lvEquipment.setListItems(gdData.fieldValues);
		} else {
			lvEquipment.setListItems(null);
		}
		lvEquipment.showList();

	}

	/**
	 * The row tap handler defers loading while the session has unsaved edits. For example, with
	 * row 2 shown and edited, tapping row 5 sets backupRecordIndex to 2 and mSelectedIndex to 5,
	 * then asks; Yes loads row 5 and No returns to row 2.
	 */
	private void setEvents() {
		ChildCardListView lvEquipment = (ChildCardListView) getView()
				.findViewById(R.id.lvChildListView);

		lvEquipment
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						((WOEquipmentDataController) mDataController)
								.setPosition(position);

						// setPosition has already moved the controller's position to the tapped
						// row even when the dialog is shown.
						if (Utility.getSession().isRecordChanged) {

							// remember the previously selected row so "No" can restore it
							if (mIsAddMode && mSelectedIndex < 0) {
								backupRecordIndex = -1;
							} else {
								backupRecordIndex = mSelectedIndex;
							}

							mSelectedIndex = position;
							showRecordChangeAlertDialog();

						} else {
							mSelectedIndex = position;
							((WOEquipmentDataController) mDataController)
									.getEquipment(position);

							mIsAddMode = false;

						}

					}
				});
	}

	/**
	 * Only disconnected mode honours the argument; connected mode always disables delete, and any
	 * other mode leaves the button as it is.
	 */
	private void enableDisableDelete(Boolean b) {
		ImageButton deleteImageButton = (ImageButton) getView().findViewById(
				R.id.ibDelete);
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			deleteImageButton.setEnabled(b);
		} else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			deleteImageButton.setEnabled(false);
		}

	}

	/**
	 * Fills the list, then clears the record view to a default new record with delete off.
	 */
	public void ShowEquipments(NotificationData msgData) {
		showEquipments(
				((WOEquipmentDataController) mDataController).mFieldLables,
				((WOEquipmentDataController) mDataController).mEquipmentGridData);

		this.getEquipmentForWorkOrderDefault();
		this.enableDisableDelete(false);
	}

	public void showEquipments(String[] fLabels, GridData gdData) {
		ChildCardListView lvEquipment = (ChildCardListView) getView()
				.findViewById(R.id.lvChildListView);

		if (gdData != null) {
			lvEquipment
					.setTitle(GenericUtility.getString("Equipment") + "  :  ");
			lvEquipment.setFieldLabels(fLabels);
			lvEquipment.setListItems(gdData.fieldValues);
		} else {
			lvEquipment.setListItems(null);
		}
		lvEquipment.showList();
	}

	private void setupTexts(View v) {
		GenericUtility.setLableText(v, R.id.tvPageTitle, "Equipment");
		GenericUtility.setLableText(v, R.id.tvLabelTitleText, "Equipment");
	}

	/**
	 * Runs before mDataController exists; the listeners use it only when clicked.
	 */
	private void setupControl(View v) {

		// Setup for save
		ImageButton btBlueSave = (ImageButton) v.findViewById(R.id.ibSave);
		btBlueSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both canInsert and validateFields must pass; in edit mode this button does
				// nothing.
				if (((WOEquipmentDataController) mDataController)
						.canInsert(null)) {
					if (((WOEquipmentDataController) mDataController)
							.validateFields()) {
						if (mIsAddMode) {
							((WOEquipmentDataController) mDataController)
									.addEquipment();
						}
					}
				}
			}
		});

		// Set the Add WO Header Equipment button text
		mAddWOHeaderEquip = (Button) v.findViewById(R.id.ibaddwoheaderequip);
		mAddWOHeaderEquip.setText(GenericUtility.getString(
				"Add WO Header Equipment"));

		// setup click listener
		mAddWOHeaderEquip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder strMsg = new StringBuilder();
				// canInsert fills strMsg with the reason, which is shown in the alert when insert
				// is refused.
				if (!((WOEquipmentDataController) mDataController)
						.canInsert(strMsg)) {
					DialogUtility.showAlertDialog(getView(), strMsg.toString(),
							GenericUtility.getString("OK"),
							GenericUtility.getString("EAM Mobile"));
				} else {
					((WOEquipmentDataController) mDataController)
							.addHdrEquipment();
				}
			}
		});

		// Set the Equipment Details button text
		mEquipDetailsButton = (Button) v.findViewById(R.id.ibeuipderails);
		mEquipDetailsButton.setText(GenericUtility
				.getString("Equipment Details"));

		// setup click listener for Equipment Details button
		mEquipDetailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Variables.REC_POS_WO_EQUIP = 1;

				Intent detailsIntent = new Intent(Utility.currentActivity,
						EquipMainActivity.class);
				R5EVENTSMEC mredm = (R5EVENTSMEC) ((WOEquipmentDataController) mDataController)
						.getRecordData();
				GridData gdData = ((WOEquipmentDataController) mDataController).mEquipmentGridData;

				StringBuilder sbEqNum = new StringBuilder();
				// If the shown record lacks any of object, org or description, every list row is
				// sent as column 0 and column 4 joined by "#", each followed by a comma: rows
				// P1/ORG1 and P2/ORG2 give "P1#ORG1,P2#ORG2,". Otherwise only "object#org" of the
				// shown record is sent.
				if (GenericUtility.isStringBlank(mredm.EVT_OBJECT)
						|| GenericUtility.isStringBlank(mredm.EVT_OBJECT_ORG)
						|| GenericUtility.isStringBlank(mredm.EVT_OBJECT_DESC)) {
					if (gdData.fieldValues != null) {
						if (gdData.fieldValues.size() > 0) {
							for (int x = 0; x < gdData.fieldValues.size(); x++) {
								String[] eqDetails = gdData.fieldValues.get(x);
								sbEqNum.append(eqDetails[0] + "#"
										+ eqDetails[4] + ",");
							}
						}
					}
				} else {
					sbEqNum.append(mredm.EVT_OBJECT + "#"
							+ mredm.EVT_OBJECT_ORG);
				}

				// With no rows and no complete record the string is empty, and no activity is
				// started.
				if (!GenericUtility.isStringBlank(sbEqNum.toString())) {

					detailsIntent.putExtra("intent.action.key",
							sbEqNum.toString());

					Utility.currentActivity.startActivity(detailsIntent);

				}
			}

		});

		// =============================================
		// Adding New
		// =============================================
		ImageButton btnNew = (ImageButton) v.findViewById(R.id.ibNew);
		btnNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// With unsaved edits the target becomes -1 (new record) and the current row is
				// kept as backup; answering Yes then sets up the new record.
				if (Utility.getSession().isRecordChanged) {

					backupRecordIndex = mSelectedIndex;
					mSelectedIndex = -1;
					showRecordChangeAlertDialog();

					return;
				}

				mIsAddMode = true;
				((WOEquipmentDataController) mDataController).displayMsg = true;
				// If insert is refused the record view is left as is, though mIsAddMode is already
				// true.
				if (!((WOEquipmentDataController) mDataController)
						.canInsert(null)) {
					return;
				}

				((WOEquipmentDataController) mDataController).resetRecord();
				((WOEquipmentDataController) mDataController)
						.getEquipmentForWorkOrderDefault();
				selectItemInList(-1);

				enableDisableDelete(false);

			}
		});

		// =============================================
		// Setup for reset
		// =============================================
		ImageButton btnReset = (ImageButton) v.findViewById(R.id.ibReset);
		// Clears the record, then reloads the selected row from the controller, or loads a blank
		// default record if no row is selected. mIsAddMode is set true in both cases.
		btnReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// reset
				mIsAddMode = true;

				((WOEquipmentDataController) mDataController).resetRecord();

				if (mSelectedIndex >= 0) {
					selectItemInList(mSelectedIndex);
				} else {
					((WOEquipmentDataController) mDataController).resetRecord();
					((WOEquipmentDataController) mDataController)
							.getEquipmentForWorkOrderDefault();
					selectItemInList(-1);
				}
			}
		});

		// =============================================
		// Setup for delete
		// =============================================
		ImageButton btDelete = (ImageButton) v.findViewById(R.id.ibDelete);
		btDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Delete only acts in disconnected mode and needs the controller's mJTAuthIsDelete
				// flag; otherwise a permission alert is shown.
				if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {

					if (((WOEquipmentDataController) mDataController).mJTAuthIsDelete)
						((WOEquipmentDataController) mDataController)
								.deleteEquipment();
					else
						Utility.currentActivity
								.showAlertBox(GenericUtility
										.getString("You do not have permission to perform this function."));
				}
			}
		});

	}

	/**
	 * Stores the index and highlights it; only an index of 0 or more loads a record, so -1 just
	 * clears the selection.
	 */
	private void selectItemInList(int index) {
		mSelectedIndex = index;
		ChildCardListView lvEquipment = (ChildCardListView) getView()
				.findViewById(R.id.lvChildListView);
		lvEquipment.setSelection(index);
		if (index >= 0) {
			((WOEquipmentDataController) mDataController).getEquipment(index);
		}
	}

	/**
	 * selectedFieldValues is not used; the record is loaded by position alone.
	 */
	public void getData(String[] selectedFieldValues, int position) {
		((WOEquipmentDataController) mDataController).getEquipment(position);
	}

	/**
	 * Clears the selection and the record before asking the controller for the default new record.
	 */
	public void getEquipmentForWorkOrderDefault() {
		selectItemInList(-1);
		((WOEquipmentDataController) mDataController).resetRecord();
		((WOEquipmentDataController) mDataController)
				.getEquipmentForWorkOrderDefault();
	}

	/**
	 * Fields, Save and Reset follow canInsert, while the header equipment button is always enabled
	 * and both button captions are set again.
	 */
	public void enforceSecurityInAddMode() {
		mIsAddMode = true;
		Boolean b = ((WOEquipmentDataController) mDataController)
				.canInsert(null);
		if (b == false) {
			((WOEquipmentDataController) mDataController).enableFields(false);
		} else {
			((WOEquipmentDataController) mDataController).enableFields(true);
		}
		((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(b);
		((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(b);
		Button ibaddwoheaderequip = (Button) getView().findViewById(
				R.id.ibaddwoheaderequip);
		ibaddwoheaderequip.setText(GenericUtility
				.getString("Add WO Header Equipment"));
		ibaddwoheaderequip.setEnabled(true);

		((Button) getView().findViewById(R.id.ibeuipderails)).setText(GenericUtility
				.getString("Equipment Details"));
	}

	/**
	 * Runs when the default record is ready; the message data is not read.
	 */
	public void getEquipmentForWorkOrderDefault(NotificationData msgStruct) {
		this.enforceSecurityInAddMode();
	}

	/**
	 * Clearing the changed flag means the next row tap loads directly instead of asking. A null
	 * message asks for the default record instead.
	 */
	public void GetEquipment(NotificationData msgStruct) {
		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);
		if (msgStruct == null) {
			((WOEquipmentDataController) mDataController)
					.getEquipmentForWorkOrderDefault();
		} else {
			String[] mredm = (String[]) msgStruct.userInfo.get("R5EVENTSMEC");

		}

		// The delete button only becomes enabled in disconnected mode.
		this.enableDisableDelete(true);
	}

	/**
	 * After a save the list is redrawn from the controller's grid, and the row at the controller's
	 * position is selected, which loads it again and leaves add mode.
	 */
	public void AddEquipment(NotificationData msgStruct) {

		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);

		refreshEquipmentList();
		String editMsg = GenericUtility
				.getString("Record was successfully saved.");
		showNotification(editMsg);
		mIsAddMode = false;
		selectItemInList(((WOEquipmentDataController) mDataController)
				.getPosition());

		this.enableDisableDelete(true);
	}

	/**
	 * Delete is switched off right away, and the list is requested again from the controller.
	 */
	public void DeleteEquipmentSuccessful(NotificationData msgStruct) {

		String meesage = GenericUtility
				.getString("The record was deleted successfully.");
		this.refreshEquipmentList();
		ImageButton deleteImageButton = (ImageButton) getView().findViewById(
				R.id.ibDelete);
		deleteImageButton.setEnabled(false);
		showNotification(meesage);
		((WOEquipmentDataController) mDataController)
				.getEquipmentForWorkOrder();
	}

	/**
	 * Needs the controller's mEquipmentGridData to be set; its fieldValues replace the list items.
	 */
	private void refreshEquipmentList() {
		ChildCardListView lvEquipment = (ChildCardListView) getView()
				.findViewById(R.id.lvChildListView);

		lvEquipment
				.setListItems(((WOEquipmentDataController) mDataController).mEquipmentGridData.fieldValues);
		lvEquipment.refreshList();
	}

	@Override
	public void ShowMsg(NotificationData msgStruct) {
		// The text to show is read from the "MSG" entry of userInfo.
		String msg = (String) msgStruct.userInfo.get("MSG");
		Utility.currentActivity.showAlertBox(msg);

	}

	/**
	 * Yes throws away the edits. For a target of -1 it enters add mode and stops after the reset
	 * if insert is refused; otherwise it loads the target row.
	 */
	@Override
	public void onDialogYESClick() {
		Utility.getSession().setisRecordChanged(false);

		if (mSelectedIndex < 0) {
			mIsAddMode = true;
			backupRecordIndex = -1;
			((WOEquipmentDataController) mDataController).resetRecord();

			if (!((WOEquipmentDataController) mDataController).canInsert(null)) {
				return;
			}

			getEquipmentForWorkOrderDefault();

		} else {
			selectItemInList(mSelectedIndex);
		}
	}

	@Override
	public void onDialogNOClick() {
		// The selection and list highlight go back to backupRecordIndex and the edited record
		// stays as it was.
		mSelectedIndex = backupRecordIndex;
		ChildCardListView lvEquipment = (ChildCardListView) getView()
				.findViewById(R.id.lvChildListView);
		lvEquipment.setSelection(backupRecordIndex);

	}
}
