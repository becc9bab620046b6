/*
 * Shows a work order's inspections as a card list beside an editable record form, and sends list
 * taps and the Save, New, Reset and Delete buttons to an InspectionDataController. The fragment
 * sets itself as the controller's observer, and the capitalized handlers that take
 * NotificationData update the list, the buttons, the field states and the session's record-changed
 * flag. Three fields hold the shared state: selectedIndex (-1 means a new, unlisted record),
 * backupRecordIndex (the row to highlight again if the user keeps the edits) and isAddMode. Any
 * action that would drop unsaved edits first goes through the record-change dialog, and its Yes
 * and No handlers finish or cancel the switch.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.InspectionDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.ChildCardListView;

public class InspectionFragment extends EAMBaseFragment {
	public String WONumber;
	EAMBaseActivity mAct;
	/**
	 * Null until the first add or row choice; Save resolves null from selectedIndex, then true
	 * routes to addInspection and false to updateInspection.
	 */
	private Boolean isAddMode;
	/**
	 * Index of the list row bound to the form, or -1 while a new record is entered; it is set
	 * before the discard dialog so the Yes handler knows where to go.
	 */
	private int selectedIndex;
	/**
	 * Row to highlight again when the user answers No to the discard dialog; -1 means no row was
	 * selected.
	 */
	private int backupRecordIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View mainView = inflater.inflate(R.layout.inspection_tasks, container, false);
		selectedIndex = -1;
		backupRecordIndex = -1;
		setupTexts(mainView);
		setupControl(mainView);

		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		mAct = (EAMBaseActivity) getActivity();

		/**
		 * Initially disable the Delete button
		 */
		enableDisableDelete(false);

		// A new controller is made for each view, and observer must be set before any request so
		// that replies reach this fragment's handlers.
		mDataController = new InspectionDataController();
		mDataController.observer = this;
		try {
			// A failure to load the screen configuration is only logged, and rendering goes on
			// with whatever getScreenConfig returns.
			mDataController.loadScreenConfig(null);  // load screen configuration
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		// setEvents and renderRecordView use getView(), which is only available after onCreateView
		// has returned, so they run here.
		setEvents(); // set the list item click event
		this.renderRecordView(mDataController.getScreenConfig(), R.id.llInspectionRecordView);
		try {
			((InspectionDataController) mDataController).getInspectionsForWorkOrder();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

	}

	/**
	 * Resets the form and reloads the whole list whenever the record view sends values; the values
	 * themselves are not read.
	 */
	@Override
	public void sendDataRVFrgmnt(String[] fieldValues) {

		((InspectionDataController) mDataController).resetRecord();
		((InspectionDataController) mDataController).getInspectionsForWorkOrder();
	}

	/**
	 * Get the inspections for workorder default in case of adding record
	 */
	public void getInspectionsForWorkOrderDefault() {
		// Clearing the selection to -1 fetches no row, so the form is left to the default record
		// requested next.
		selectItemInList(-1);
		((InspectionDataController) mDataController).getInspectionsForWorkOrderDefault();
	}

	/**
	 * Gets inspection details
	 */
	public void getData(String fieldValues[]) {
		// Index 5 is taken as the inspection code, so callers must pass at least six values; it is
		// stored in the shared Variables field before getInspections runs.
		Variables.INPSECTION_CODE = fieldValues[5]; // set the inspection code

		((InspectionDataController) mDataController).getInspections();
	}

	/**
	 * Displays the lists of all inspections
	 */
	public void showInspections(final String[] fieldLables, GridData gridData) {

		// A null gridData empties the list but keeps the previous title and labels; showList runs
		// in both cases.
		ChildCardListView listView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
		if (gridData != null) {
			listView.setTitle(GenericUtility.getString("Inspection") + "  :  ");
			listView.setFieldLabels(fieldLables);
			listView.setListItems(gridData.fieldValues);
		} else {
			listView.setListItems(null);
		}

		listView.showList();
	}

	/**
	 * Set events for the lists
	 */
	private void setEvents() {

		ChildCardListView listView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With unsaved edits the tap is deferred: the previous row (or -1 if a new record
				// was being added) goes to backupRecordIndex, the tapped row becomes
				// selectedIndex, and the dialog handlers complete or undo the switch.
				if (Utility.getSession().isRecordChanged) {
					if (isAddMode && selectedIndex < 0) {
						backupRecordIndex = -1;
					} else {
						backupRecordIndex = selectedIndex;
					}

					selectedIndex = position;
					showRecordChangeAlertDialog();
				} else {
					selectedIndex = position;

                    ((InspectionDataController) mDataController).getInspection(position);
					isAddMode = false;
				}

			}
		});

	}

	/**
	 * Enable / Disable delete button
	 * 
	 * @param isEnable
	 */
	private void enableDisableDelete(Boolean isEnable) {
		// Only disconnected mode honours isEnable; connected mode always disables Delete, and any
		// other mode leaves it unchanged.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			ImageButton bt = (ImageButton) getView().findViewById(R.id.ibDelete);
			bt.setEnabled(isEnable);
		} else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			ImageButton bt = (ImageButton) getView().findViewById(R.id.ibDelete);
			bt.setEnabled(false);
		}

	}

	/**
	 * Select an item in the list
	 * 
	 * @param index
	 *            selects the item at the given index.
	 */
	private void selectItemInList(int index) {
		// selectedIndex is updated even for -1, so a later Save or Reset treats the form as a new
		// record.
		selectedIndex = index;
		ChildCardListView listView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);

		listView.setSelection(index);
		if (index >= 0) {
            ((InspectionDataController) mDataController).getInspection(index);
		}
	}

	private void setupTexts(View view) {
		GenericUtility.setLableText(view, R.id.tvPageTitle, "Inspections");
		GenericUtility.setLableText(view, R.id.tvLabelTitleText, "Inspections");
	}

	private void setupControl(final View mainView) {

		ImageButton ibSave = (ImageButton) mainView.findViewById(R.id.ibSave);
		ibSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (((InspectionDataController) mDataController).validateFields() ) {
					// A null isAddMode is decided here: no selected row means a new record.
					// Nothing is saved if validateFields fails.
					if (isAddMode == null)
						isAddMode = selectedIndex < 0;
					if (isAddMode) {
                        ((InspectionDataController) mDataController).addInspection();
					} else {
                        ((InspectionDataController) mDataController).updateInspection();
					}
				}
			}
		});

		ImageButton ibNew = (ImageButton) mainView.findViewById(R.id.ibNew);
		ibNew.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With unsaved edits New only backs up the current row and sets selectedIndex to
				// -1, so a Yes answer opens a blank record and a No answer highlights the old row
				// again.
				if (Utility.getSession().isRecordChanged) {
					backupRecordIndex = selectedIndex;
					selectedIndex = -1;

					showRecordChangeAlertDialog();
				} else {
					isAddMode = true;
                    ((InspectionDataController) mDataController).displayMsg = true;
					// Without insert permission New stops here and leaves the form unchanged.
					if(!((InspectionDataController) mDataController).canInsert(null)) {
						return;
					}
                    ((InspectionDataController) mDataController).resetRecord();
					((InspectionDataController) mDataController).addButtonPressed();
					selectItemInList(-1);
					enableDisableDelete(false);
				}
			}
		});

		ImageButton ibReset = (ImageButton) mainView.findViewById(R.id.ibReset);
		ibReset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With a row selected, Reset reloads that row and drops the edits; with no row
				// selected it rebuilds a blank default record.
				if (selectedIndex >= 0) {
					selectItemInList(selectedIndex);
				} else {
                    ((InspectionDataController) mDataController).resetRecord();
					((InspectionDataController) mDataController).addButtonPressed();
					selectItemInList(-1);
				}
			}
		});

		ImageButton ibDelete = (ImageButton) mainView.findViewById(R.id.ibDelete);
		ibDelete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Delete works only in disconnected mode and only when the controller's
				// mbJTAuthIsDelete flag allows it; connected mode ignores the tap.
				if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
					if (((InspectionDataController) mDataController).mbJTAuthIsDelete) {

                        ((InspectionDataController) mDataController).deleteInspection();

					} else {
						Utility.currentActivity.showAlertBox(GenericUtility
								.getString("You don't have permission to perform this function"));
					}
				}
			}
		});

	}

	/**
	 * Shows message.
	 */
	@Override
	public void ShowMsg(NotificationData data) {
		String msg = (String) data.userInfo.get("MSG");
		Utility.currentActivity.showAlertBox(msg);
	}

	/**
	 * Add inspection
	 * 
	 * @param data
	 */
	public void AddInspection(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);
		/*
		 * Record has been saved, reset isRecordChanged
		 */
		Utility.getSession().setisRecordChanged(false);

		// After an insert, the new record's EVENTPOINTID becomes the current inspection code.
		if (isAddMode) {
			Variables.INPSECTION_CODE = (String) data.userInfo.get("EVENTPOINTID");
		} else {
			Variables.INPSECTION_CODE = Variables.INPSECTION_CODE;
		}

		refreshInspectionList();

		showNotification(GenericUtility.getString("Record was successfully saved."));
		isAddMode = false;

        ((InspectionDataController) mDataController).enableFields(true);
		// Selecting the row at the controller's getPosition() also requests that row's details,
		// before the record is reset and Delete is enabled.
		selectItemInList(((InspectionDataController) mDataController).getPosition());
        ((InspectionDataController) mDataController).resetRecord();
		enableDisableDelete(true);

	}

	/**
	 * Delete inspection.
	 * 
	 * @param data
	 */
	public void DeleteInspectionSuccessful(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);
		/*
		 * Reset record changed to false.
		 */
		Utility.getSession().setisRecordChanged(false);
		String message = GenericUtility.getString("The record was deleted successfully.");
		String Code = (String) data.userInfo.get("EPO_CODE");
		refreshInspectionList();
		// Delete is disabled directly here, without the connection-mode check in
		// enableDisableDelete.
		ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
		ibDelete.setEnabled(false);

		showNotification(message);
        ((InspectionDataController) mDataController).getInspectionsForWorkOrder();
	}

	/**
	 * Gives the list of inspections
	 * 
	 * @param data
	 */
	public void ShowInspections(NotificationData data) {

		if (((InspectionDataController) mDataController).inspectionGridData.fieldValues != null) {
			showInspections(((InspectionDataController) mDataController).fieldLables,
                    ((InspectionDataController) mDataController).inspectionGridData);
		} else {
			showInspections(null, null);
		}

		// After each list load the form moves to a new default record with no selection and with
		// Delete disabled.
		getInspectionsForWorkOrderDefault();
		enableDisableDelete(false);
	}

	/**
	 * Gives default values of inspection for workorder
	 * 
	 * @param data
	 */
	public void GetInspectionsForWorkOrderDefault(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);
		/*
		 * Reset record changed to false.
		 */
		Utility.getSession().setisRecordChanged(false);
		enforceSecurityInAddMode();
	}

	/**
	 * Gives inspection details
	 * 
	 * @param data
	 */
	public void GetInspection(NotificationData data) {
		/*
		 * Hide the progress bar shown.
		 */
		Utility.currentActivity.showHideProgress(false);
		/*
		 * Reset record changed to false.
		 */
		Utility.getSession().setisRecordChanged(false);

		// A null data puts the form back into the add-button state; in either case the update
		// permissions and the Delete state are applied next.
		if (data == null) {
            ((InspectionDataController) mDataController).addButtonPressed();
		} else {
			String[] r5Val = (String[]) data.userInfo.get("R5EVENTPOINTS");
		}

		enforceSecurityInUpdateMode();
		enableDisableDelete(true);

	}

	/**
	 * Refreshes inspection list
	 */
	private void refreshInspectionList() {
		ChildCardListView listView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
		// refreshList keeps the current title and labels and swaps in the controller's rows.
		listView.setListItems(((InspectionDataController) mDataController).inspectionGridData.fieldValues);
		listView.refreshList();
	}

	/**
	 * Handles failure scenarios
	 * 
	 * @param data
	 */
	public void Failure(NotificationData data) {
		Utility.currentActivity.showHideProgress(false);

		String msg = (String) data.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(msg);
	}
	
	/**
	 * Puts the form in add mode; canInsert decides whether the fields, Save and Reset are all
	 * enabled or all disabled.
	 */
	public void enforceSecurityInAddMode(){
		    isAddMode = true;
			Boolean recordItemAdd = ((InspectionDataController) mDataController).canInsert (null);
			
			if (!recordItemAdd) {
                ((InspectionDataController) mDataController).enableFields(false);	
			} else {
                ((InspectionDataController) mDataController).enableFields(true);	
			}
			
			ImageButton ibSave = (ImageButton) getView().findViewById(R.id.ibSave);
			ibSave.setEnabled(recordItemAdd);
			ImageButton ibCancel = (ImageButton) getView().findViewById(R.id.ibReset);
			ibCancel.setEnabled(recordItemAdd);
	}
	
	private void enforceSecurityInUpdateMode(){
		// Enable or disable editing based on update permission
		isAddMode = false;	
		// Gated by canUpdate, so a user without update permission can view a row but cannot save
		// or reset it.
		Boolean recordItemAdd = ((InspectionDataController) mDataController).canUpdate (null);
		
		if (!recordItemAdd) {
            ((InspectionDataController) mDataController).enableFields(false);	
		} else {
            ((InspectionDataController) mDataController).enableFields(true);	
		}
				
		ImageButton ibSave = (ImageButton) getView().findViewById(R.id.ibSave);
		ibSave.setEnabled(recordItemAdd);
		ImageButton ibCancel = (ImageButton) getView().findViewById(R.id.ibReset);
		ibCancel.setEnabled(recordItemAdd);
	}
	@Override
	public void onDialogYESClick() {

		Utility.getSession().setisRecordChanged(false);
		// A value below 0 means the dialog came from New or from a tap while adding; if canInsert
		// refuses, the record stays reset without defaults.
		if (selectedIndex < 0) {
			isAddMode = true;
			backupRecordIndex = -1;

            ((InspectionDataController) mDataController).resetRecord();
			if(!((InspectionDataController) mDataController).canInsert (null)) {
				return;
			}
			getInspectionsForWorkOrderDefault();
		} else {
			selectItemInList(selectedIndex);
		}

	}

	@Override
	public void onDialogNOClick() {
		ChildCardListView listView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
		// Only the list highlight goes back to backupRecordIndex; the form keeps its unsaved
		// edits.
		listView.setSelection(backupRecordIndex);
	}

}
