/*
 * Shows a work order's additional costs as a summary list above a record form, and lets the user
 * add, update, reset and delete cost records through an AdditionalCostDataController. Button and
 * list handlers send requests to the controller, and the methods taking a NotificationData later
 * hide the progress indicator, rebuild the list and set which fields and buttons are enabled. The
 * fields selectedIndex, isAddMode and backupRecordIndex, together with the session's
 * record-changed flag, decide which record is shown. Unsaved edits put any switch of record behind
 * a confirmation dialog whose YES and NO handlers use those saved indices. woNum is passed to the
 * controller constructor in onViewCreated, so it must be set before that point.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5ADDCOSTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.AdditionalCostDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.SummaryListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdditionalCostFragment extends EAMBaseFragment {

	EAMBaseActivity mAddCosts;
	private SummaryListView lvCostSummary;
	private R5ADDCOSTS mRecordValue = null;
	public Boolean isAddMode;
	/**
	 * Index of the list row being edited; -1 means no row is selected, and the form holds a new
	 * default record.
	 */
	private int selectedIndex;
	public String woNum;
	String ID = Constants.CFS_CODE_AdditionalCost;
	/**
	 * Index to restore when the user declines to discard changes; -1 means there was no earlier
	 * row to go back to.
	 */
	private int backupRecordIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.additionalcosts, container, false);
		// Every new view starts in add mode with nothing selected, so the first list load also
		// loads a default record.
		isAddMode = true;
		selectedIndex = -1;
		backupRecordIndex = -1;
		setupControl(view);
		setupTexts(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAddCosts = (EAMBaseActivity) getActivity();
		// The controller is built from the current work order, and this fragment is made its
		// observer before any request is sent.
		mDataController = new AdditionalCostDataController(woNum);
		mDataController.observer = this;

		try {
			mDataController.loadScreenConfig(null);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		renderRecordView(mDataController.getScreenConfig(), R.id.llActivityRecordView);
		try {
			Utility.currentActivity.showHideProgress(true);
			((AdditionalCostDataController) mDataController).getAddCosts(woNum);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		// Clearing the flag after the first load means opening the screen counts as no unsaved
		// change.
		Utility.getSession().setisRecordChanged(false);

		setEvents();
	}

	@SuppressWarnings("deprecation")
	private void enableDisableDelete(Boolean yes) {
		// In disconnected mode the caller's flag decides; in connected mode delete is always
		// disabled; any other mode leaves the button unchanged.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {

			ImageButton deleteButton = (ImageButton) getView().findViewById(R.id.ibDelete);
			deleteButton.setEnabled(yes);
		} else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			ImageButton deleteButton = (ImageButton) getView().findViewById(R.id.ibDelete);
			deleteButton.setEnabled(false);

		}

	}

	private void setEvents() {

		lvCostSummary = ((SummaryListView) getView().findViewById(R.id.summarylistview));

		lvCostSummary.lvActivityList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// With unsaved changes the clicked row is not loaded yet: the previous row is
				// remembered (or -1 when a new record was being entered), the clicked row becomes
				// selectedIndex, and the dialog handlers finish the switch.
				if (Utility.getSession().isRecordChanged == true) {
					if (isAddMode == true && selectedIndex < 0) {
						backupRecordIndex = -1;
					} else
						backupRecordIndex = selectedIndex;

					selectedIndex = arg2;

					showRecordChangeAlertDialog();
				} else {

					// Whitens the list and the clicked row when a different row was highlighted,
					// before the new selection is applied.
					if (lvCostSummary.getSelectionIndex() >= 0) {
						if (arg2 != lvCostSummary.getSelectionIndex()) {
							arg0.setBackgroundColor(Color.WHITE);
							arg1.setBackgroundColor(Color.WHITE);
						}
					}

					selectedIndex = arg2;

					lvCostSummary.setSelection(selectedIndex);

					isAddMode = false;

					getAdditionalCostRecord(arg2);
				}
			}
		});

	}

	public void renderUI(List<UISection> sectionArray) {

		RecordView rv = (RecordView) getActivity().findViewById(R.id.llActivityRecordView);
		rv.renderUI(sectionArray);
	}

	@SuppressWarnings("static-access")
	@Override
	public void sendDataRVFrgmnt(String[] value) {
		// A new work order from value[0] is taken only when one is already set; the controller
		// record is reset and the list reloaded in add mode.
		if (woNum != null) {
			woNum = value[0];

			((AdditionalCostDataController) mDataController).resetRecord();

			Utility.currentActivity.showHideProgress(true);
			isAddMode = true;
			((AdditionalCostDataController) mDataController).getAddCosts(woNum);
		}
	}

	private void setupTexts(View view) {
		GenericUtility.setLableText(view, R.id.tvPageTitle, "Additional Costs");
		GenericUtility.setLableText(view, R.id.tvLabelTitleText, "Additional Costs");
		GenericUtility.setLableText(view, R.id.tvAddCostNoRecords, "No Records");
	}

	private void setupControl(View view) {
		ImageButton btnSave = (ImageButton) view.findViewById(R.id.ibSave);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing is sent unless the controller's field validation passes; update mode
				// first hands this fragment's record to the controller.
				if (((AdditionalCostDataController) mDataController).validateFields()) {
					if (isAddMode)
						((AdditionalCostDataController) mDataController).addCost(mRecordValue);
					else {
						((AdditionalCostDataController) mDataController).mRecordValue = mRecordValue;
						((AdditionalCostDataController) mDataController).updateCost();
					}
				}
			}
		});

		ImageButton btnNew = (ImageButton) view.findViewById(R.id.ibNew);
		btnNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// With unsaved changes, the current row is saved for the NO answer and
				// selectedIndex set to -1, so a YES answer takes the add path in onDialogYESClick.
				if (Utility.getSession().isRecordChanged) {

					backupRecordIndex = selectedIndex;
					selectedIndex = -1;
					showRecordChangeAlertDialog();
				} else {
					((AdditionalCostDataController) mDataController).displayMsg = true;
					boolean canInsert = ((AdditionalCostDataController) mDataController).canInsert(null);
					if (!canInsert) {
						return;
					}

					selectedIndex = -1;
					isAddMode = true;

					lvCostSummary.clearSelection();

					getDefaultAdditionalCost();

					enableDisableDelete(false);
				}
			}
		});

		ImageButton btnReset = (ImageButton) view.findViewById(R.id.ibReset);
		btnReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Reset discards edits by reloading: the selected row when there is one, otherwise
				// a fresh default record.
				Utility.getSession().setisRecordChanged(false);

				int tempNum = 0;

				tempNum = selectedIndex;

				lvCostSummary.setSelection(selectedIndex);

				if (tempNum >= 0) {
					getAdditionalCostRecord(tempNum);
				} else
					getDefaultAdditionalCost();

			}
		});

		ImageButton btnDelete = (ImageButton) view.findViewById(R.id.ibDelete);
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// The change flag is cleared before the check, so it is cleared even when no
				// delete follows.
				Utility.getSession().setisRecordChanged(false);

				// Deleting happens only in disconnected mode and only when the controller's
				// mbJTAuthIsDelete flag is set; otherwise an alert is shown.
				if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
					if (((AdditionalCostDataController) mDataController).mbJTAuthIsDelete) {
						((AdditionalCostDataController) mDataController).deleteCost();
					} else
						Utility.currentActivity.showAlertBox(GenericUtility
								.getString("You don't have permission to perform this function"));

				}

			}
		});

	}

	/**
	 * Form fields become editable only when canUpdate allows it and the app is in disconnected
	 * mode.
	 */
	public void enforceSecurityInUpdateMode() {
		isAddMode = false;
		Boolean updateAllowed = ((AdditionalCostDataController) mDataController).canUpdate(null);
		if (!updateAllowed) {
			((AdditionalCostDataController) mDataController).enableFields(false);
		} else {
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				((AdditionalCostDataController) mDataController).enableFields(true);
			} else
				((AdditionalCostDataController) mDataController).enableFields(false);
		}

		@SuppressWarnings("deprecation")
		ImageButton resetButton = (ImageButton) getView().findViewById(R.id.ibReset);
		@SuppressWarnings("deprecation")
		ImageButton saveButton = (ImageButton) getView().findViewById(R.id.ibSave);
		@SuppressWarnings("deprecation")
		ImageButton deleteButton = (ImageButton) getView().findViewById(R.id.ibDelete);

		// In disconnected mode all three buttons are enabled whatever canUpdate returned; in
		// connected mode save and reset are disabled and delete is left as it was.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			deleteButton.setEnabled(true);
			resetButton.setEnabled(true);
			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
			resetButton.setEnabled(false);
		}
	}

	public void enforceSecurityInAddMode() {
		isAddMode = true;
		// The same canInsert result sets the form fields and the reset and save buttons.
		Boolean insertAllowed = ((AdditionalCostDataController) mDataController).canInsert(null);
		if (!insertAllowed) {
			((AdditionalCostDataController) mDataController).enableFields(false);
		} else {
			((AdditionalCostDataController) mDataController).enableFields(true);
		}
		@SuppressWarnings("deprecation")
		ImageButton resetButton = (ImageButton) getView().findViewById(R.id.ibReset);
		@SuppressWarnings("deprecation")
		ImageButton saveButton = (ImageButton) getView().findViewById(R.id.ibSave);

		resetButton.setEnabled(insertAllowed);
		saveButton.setEnabled(insertAllowed);
	}

	/**
	 * Builds one label-to-value map per grid row, pairing fieldval[i] with fieldLabels[i] by
	 * position. Quantity and Cost are parsed and shown with two decimals, so "3" becomes "3.00"
	 * and "12.5" becomes "12.50".
	 */
	private void BuildListItems(GridData data, String[] fieldLabels, ArrayList<HashMap> listItemsArray) {
		for (int iCnt = 0; iCnt < data.fieldValues.size(); iCnt++) {
			HashMap<String, String> map = new HashMap<String, String>();
			String[] fieldval = data.fieldValues.get(iCnt);
			for (int i = 0; i < fieldval.length; i++) {
				if ((fieldLabels[i]).equals(GenericUtility.getString("Quantity"))) {
					Double QTYTEMP = Double.parseDouble(fieldval[i]);
					String QTY = String.format("%.2f", QTYTEMP);
					map.put(fieldLabels[i], QTY);
				} else if ((fieldLabels[i]).equals(GenericUtility.getString("Cost"))) {
					Double COSTTEMP = Double.parseDouble(fieldval[i]);
					String COST = String.format("%.2f", COSTTEMP);
					map.put(fieldLabels[i], COST);
				} else if ((fieldLabels[i]).equals(GenericUtility.getString("Equipment"))) {
					// Equipment is kept only when the next column holds a value; with the labels
					// from buildLabels that is Related Work Order at index 7.
					if (fieldval[i + 1] != null) {

						if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
							String tempString = GenericUtility.isMecParentWorkOrder(woNum);
							// In disconnected mode the equipment is blanked when
							// isMecParentWorkOrder returns the string "false" for this work order.
							if (tempString.equals("false")) {
								map.put(fieldLabels[i], null);
							} else
								map.put(fieldLabels[i], fieldval[i]);
						} else
							map.put(fieldLabels[i], fieldval[i]);

					} else
						map.put(fieldLabels[i], null);
				} else
					map.put(fieldLabels[i], fieldval[i]);

			}
			listItemsArray.add(map);
		}
	}

	/**
	 * Column order here must match the order of values in each grid row, because BuildListItems
	 * pairs them by index: 0 Activity, 3 Quantity, 4 Cost, 5 Date, 6 Equipment.
	 */
	private String[] buildLabels() {
		return new String[] { GenericUtility.getString("Activity"), GenericUtility.getString("Cost Description"),
				GenericUtility.getString("Cost Type"), GenericUtility.getString("Quantity"),
				GenericUtility.getString("Cost"), GenericUtility.getString("Date"),
				GenericUtility.getString("Equipment"), GenericUtility.getString("Related Work Order") };
	}

	public void ShowAddCostsList(String[] fieldLabels, GridData data) {
		String[] Labels = buildLabels();
		// One weight per label; the eighth label, Related Work Order, gets weight 0.
		String[] weightArray = { "0.15", "0.25", "0.15", "0.15", "0.15", "0.15", "0.25", "0" };
		lvCostSummary.setfieldLabels(Labels);
		lvCostSummary.setColWidth(weightArray);
		@SuppressWarnings("deprecation")
		RelativeLayout noRecordLayout = (RelativeLayout) getView().findViewById(R.id.rlNoRecords);
		ArrayList<HashMap> listItemsArray = new ArrayList<HashMap>();

		// A null grid or an empty one shows the no-records panel instead of the list.
		if (data != null && data.fieldValues.size() > 0) {
			noRecordLayout.setVisibility(View.GONE);
			BuildListItems(data, Labels, listItemsArray);
			lvCostSummary.setListItems(listItemsArray);
			lvCostSummary.loadListViewData();
			lvCostSummary.setVisibility(View.VISIBLE);
		} else {
			lvCostSummary.setVisibility(View.GONE);
			noRecordLayout.setVisibility(View.VISIBLE);
		}
		// In add mode the form is also refilled with a default record after every list load.
		if (isAddMode) {
			getDefaultAdditionalCost();
		}

	}

	public void ShowAdditionalCostSummaryData(NotificationData notice) {
		Utility.currentActivity.showHideProgress(false);
		ShowAddCostsList(((AdditionalCostDataController) mDataController).fieldLabels,
				((AdditionalCostDataController) mDataController).addCostsGridData);
		// Delete stays disabled until a row is loaded.
		enableDisableDelete(false);
	}

	public void getDefaultAdditionalCost() {
		Utility.getSession().setisRecordChanged(false);
		// The save button is enabled before the controller replies; GetDefaultAdditionalCost then
		// sets it from insert permission.
		Utility.currentActivity.showHideProgress(true);
		((AdditionalCostDataController) mDataController).getAdditionalCostDefault(woNum);

		@SuppressWarnings("deprecation")
		ImageButton saveButton = (ImageButton) getView().findViewById(R.id.ibSave);
		saveButton.setEnabled(true);

	}

	public void getAdditionalCostRecord(int index) {
		Utility.getSession().setisRecordChanged(false);
		// The progress indicator is shown only for a real row, but the controller is still called
		// with -1.
		if (index != -1)
			Utility.currentActivity.showHideProgress(true);
		((AdditionalCostDataController) mDataController).getAddCostRecordFromGrid(index);
	}

	public void GetDefaultAdditionalCost(NotificationData notice) {

		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);

		// The default record arrived, so fields and buttons follow insert permission.
		enforceSecurityInAddMode();

	}

	public void GetAdditionalCost(NotificationData notice) {

		@SuppressWarnings("deprecation")
		ImageButton saveButton = (ImageButton) getView().findViewById(R.id.ibSave);
		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);
		// Fields are first set by connection mode, then enforceSecurityInUpdateMode applies update
		// permission, and finally the save button is set from the record.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
			((AdditionalCostDataController) mDataController).enableFields(true);
		else
			((AdditionalCostDataController) mDataController).enableFields(false);
		enforceSecurityInUpdateMode();

		// The selected Additional Costs record is held in the session
		mRecordValue = Utility.getSession().getR5AddCosts();
		try {
			boolean updateAllowed = false;
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				// A split child record cannot be saved in disconnected mode. A null record, or a
				// missing isSplitChild entry (unboxing null), throws NullPointerException, which
				// is caught so the save button keeps the state enforceSecurityInUpdateMode gave
				// it.
				updateAllowed = (boolean) mRecordValue.additionalFields.get("isSplitChild");
				if (updateAllowed)
					saveButton.setEnabled(false);
				else
					saveButton.setEnabled(true);
			}
		} catch (NullPointerException e) {
		}

		enableDisableDelete(true);

	}

	public void SaveAdditionalCost(NotificationData notice) {

		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);
		String message = GenericUtility.getString("Record was successfully saved.");

		String costDesc = "";

		// mRecordValue is the record stored by GetAdditionalCost, so a save reply needs a row to
		// have been loaded first.
		costDesc = mRecordValue.ADC_COST_DESC;

		// Six display values replace the selected row in the grid; the cost is formatted here (7.5
		// becomes "7.50"), while the quantity is formatted to two decimals when the list is
		// rebuilt.
		String[] values = new String[] { mRecordValue.ADC_ACT, costDesc, mRecordValue.ADC_COST_TYPE,
				String.valueOf(mRecordValue.ADC_QTY), (String.format("%.2f", mRecordValue.ADC_COST)),
				GenericUtility.date_SimpleFormat(mRecordValue.ADC_COSTDATE) };

		((AdditionalCostDataController) mDataController).addCostsGridData.updateRowInGrid(values, selectedIndex);
		ShowAddCostsList(((AdditionalCostDataController) mDataController).fieldLabels,
				((AdditionalCostDataController) mDataController).addCostsGridData);

		showNotification(message);
		// Enable input fields on Record view
		((AdditionalCostDataController) mDataController).enableFields(true);
		enableDisableDelete(true);

	}

	public void AddAdditionalCost(NotificationData notice) {

		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);
		String message = GenericUtility.getString("Record was successfully saved.");
		showNotification(message);
		((AdditionalCostDataController) mDataController).resetRecord();
		((AdditionalCostDataController) mDataController).refreshRecordView();
		// After an add, the record is reset and the form refilled with a new default, so the user
		// stays in add mode.
		getDefaultAdditionalCost();

	}

	public void ShowConfirmation(NotificationData data) {

		// The dialog cannot be cancelled, so one of the two answers always continues the flow: Yes
		// saves the split data, No checks completed child work orders.
		AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
		builder.setTitle(GenericUtility.getString("EAM Mobile"));
		builder.setMessage((((String) (data.userInfo).get("MSG"))));
		builder.setCancelable(false);

		builder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				((AdditionalCostDataController) mDataController).saveSplitData();
			}
		});

		builder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				((AdditionalCostDataController) mDataController).checkCompletedChildWO();
			}
		});

		AlertDialog alert11 = builder.create();
		alert11.show();
		// The progress indicator is hidden only after the dialog is shown.
		Utility.currentActivity.showHideProgress(false);

	}

	public void DeleteAdditionalCostsSuccessful(NotificationData notice) {

		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);
		String message = GenericUtility.getString("The record was deleted successfully.");

		// remove the deleted record from the adc summary list
		((AdditionalCostDataController) mDataController).addCostsGridData.deleteRowInGridAtLocation(selectedIndex);
		((AdditionalCostDataController) mDataController).addADCCode.deleteRowInGridAtLocation(selectedIndex);

		// The list is rebuilt with the deleted ADC_CODE from the notice, so rows matching the
		// deleted session record are dropped.
		ShowDeleteCostsList(((AdditionalCostDataController) mDataController).fieldLabels,
				((AdditionalCostDataController) mDataController).addCostsGridData,
				(((String) (notice.userInfo).get("ADC_CODE"))));

		// Nothing is selected after a delete, and the form returns to a new default record.
		lvCostSummary.setSelection(-1);
		@SuppressWarnings("deprecation")
		ImageButton deleteButton = (ImageButton) getView().findViewById(R.id.ibDelete);
		deleteButton.setEnabled(false);

		showNotification(message);

		getDefaultAdditionalCost();

	}

	/**
	 * Unlike ShowAddCostsList, an empty result also disables delete, and add mode does not decide
	 * whether a default record is loaded.
	 */
	public void ShowDeleteCostsList(String[] fieldLabels, GridData data, String delSplitADCCode) {
		String[] Labels = buildLabels();
		String[] weightArray = { "0.15", "0.25", "0.15", "0.15", "0.25" };
		lvCostSummary.setfieldLabels(Labels);
		lvCostSummary.setColWidth(weightArray);
		@SuppressWarnings("deprecation")
		RelativeLayout noRecordLayout = (RelativeLayout) getView().findViewById(R.id.rlNoRecords);
		ArrayList<HashMap> listItemsArray = new ArrayList<HashMap>();

		BuildListItems(data, Labels, listItemsArray, delSplitADCCode);

		if (listItemsArray.size() > 0) {
			lvCostSummary.setListItems(listItemsArray);
			lvCostSummary.loadListViewData();
			noRecordLayout.setVisibility(View.GONE);
			lvCostSummary.setVisibility(View.VISIBLE);
		} else {
			lvCostSummary.setVisibility(View.GONE);
			noRecordLayout.setVisibility(View.VISIBLE);
			@SuppressWarnings("deprecation")
			ImageButton deleteButton = (ImageButton) getView().findViewById(R.id.ibDelete);
			deleteButton.setEnabled(false);
		}

	}

	private void BuildListItems(GridData data, String[] fieldLabels, ArrayList<HashMap> listItemsArray,
			String delSplitADCCode) {

		// The session record is the record that was deleted; rows are compared with its fields.
		R5ADDCOSTS R5ADDCOSTSRecord = Utility.getSession().getR5AddCosts();
		// Clearing first makes the array hold only this build's rows.
		listItemsArray.clear();

		for (int iCnt = 0; iCnt < data.fieldValues.size(); iCnt++) {

			HashMap<String, String> map = new HashMap<String, String>();
			String[] fieldval = data.fieldValues.get(iCnt);
			for (int i = 0; i < fieldval.length; i++) {

				// rows matching the session record on activity, description, cost type and date
				// are left out of the summary list when the session code is the deleted code
				if (fieldval[0].equals(R5ADDCOSTSRecord.ADC_ACT) && fieldval[1].equals(R5ADDCOSTSRecord.ADC_COST_DESC)
						&& fieldval[2].equals(R5ADDCOSTSRecord.ADC_COST_TYPE)
						&& GenericUtility.getDateFormat(fieldval[5])
								.equals(GenericUtility
										.getDateFormat(GenericUtility.date_SimpleFormat(R5ADDCOSTSRecord.ADC_COSTDATE)))) {
					// The match test does not depend on i, so for a matching row with the deleted
					// code no column is stored and the map stays empty.
					if (!GenericUtility.isStringBlank(R5ADDCOSTSRecord.ADC_CODE)
							&& !GenericUtility.isStringBlank(delSplitADCCode)
							&& R5ADDCOSTSRecord.ADC_CODE.equals(delSplitADCCode)) {
						map.remove(fieldval);
					} else
						map.put(fieldLabels[i], fieldval[i]);

				} else {

					map.put(fieldLabels[i], fieldval[i]);
				}

			}

			// rows left empty above are skipped
			if (!map.isEmpty()) {
				listItemsArray.add(map);
			}
		}
	}

	@Override
	public void ShowMsg(NotificationData notice) {

		String message = ((String) (notice.userInfo).get("MSG"));

		Utility.currentActivity.showAlertBox(message);

	}

	public void Failure(NotificationData notice) {

		Utility.currentActivity.showHideProgress(false);
		String fault = (String) notice.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(fault);
		// In add mode a failed request also resets the controller's record.
		if (isAddMode)
			((AdditionalCostDataController) mDataController).resetRecord();
	}

	@Override
	public void onDialogYESClick() {

		Utility.getSession().setisRecordChanged(false);

		// A negative index means the dialog came from the New button or a click made while a new
		// record was open, so YES starts a new record just as New does when nothing has changed.
		if (selectedIndex < 0) {
			isAddMode = true;
			backupRecordIndex = -1;

			boolean canInsert = ((AdditionalCostDataController) mDataController).canInsert(null);
			// Without insert permission the method stops with add mode set and the previous form
			// left on screen.
			if (!canInsert) {
				return;
			}

			lvCostSummary.clearSelection();
			getDefaultAdditionalCost();
			enableDisableDelete(false);
			return;
		}

		// Otherwise the chosen row is loaded in update mode.
		lvCostSummary.setSelection(selectedIndex);

		isAddMode = false;
		getAdditionalCostRecord(selectedIndex);
	}

	@Override
	public void onDialogNOClick() {

		// The earlier index is restored; only a real earlier row is reselected in the list.
		selectedIndex = backupRecordIndex;
		// Returning to add mode (-1) leaves the list selection untouched.
		if (backupRecordIndex >= 0) {

			lvCostSummary.setSelection(backupRecordIndex);
			lvCostSummary.refresh();
		}
		return;
	}
}
