/*
 * Shows a dialog for recording where an inventoried asset was actually found, or for adding an
 * asset to the inventory session. The host AssetInvFragment supplies a data controller, and the
 * dialog reads and writes that controller's current record, mRecordValue. onCreateView sets up the
 * controls first, then attaches listeners, then applies defaults. The field lookups go through
 * getLOVDataSource, which fills in a LOVData and stores it in the session, and showLOV, which
 * opens a LovPopup; the popup reports back through notifyValueChange. OK writes the chosen
 * location and the chosen follow-up action into the record, then calls syncAssetInventoryResult;
 * Cancel rolls the session results back.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYPARAMS;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.AssetInventoryActivity;
import com.branerix.android.eam.tablet.controller.AssetInventoryDataController;
import com.branerix.android.eam.tablet.custom.LovPopup;
import com.branerix.android.eam.tablet.custom.RecordViewInputHandler;

/**
 * Implements RecordViewInputHandler so that a LovPopup opened from this dialog can pass the picked
 * row back through notifyValueChange.
 */
public class AssetInvDiffLocDiagFragment extends DialogFragment implements
		RecordViewInputHandler {
	/**
	 * Inventory session parameters, taken from the session in onCreateView; every branch that
	 * checks blind inventory, move-WO or physical-location updates reads them.
	 */
	private R5ASSETINVENTORYPARAMS mR5assetinvparams;
	private LovPopup mPopup = null;
	/**
	 * The same controller the host fragment holds, so writes to its mRecordValue are visible to
	 * that fragment without any copy.
	 */
	private AssetInventoryDataController mAssetInventoryDataController;
	/**
	 * The observed location code and organization picked here are kept apart from the record until
	 * OK, except where notifyValueChange or hideVisibleControls also write them straight into the
	 * record.
	 */
	private String selectedObservedLoc;
	private String selectedObservedLocOrg;
	/**
	 * Assigned only in notifyValueChange after a bin pick, so it stays null if no bin is chosen
	 * while the dialog is open.
	 */
	private String selectedObservedBinLoc;
	/**
	 * Read once, when the fragment instance is built, so a login change after that is not seen; it
	 * only feeds the blind-inventory asset lookup filter.
	 */
	private String loginOrg = GenericUtility.getSessionData().getLogInUser()
			.getLoginOrg();

	/**
	 * Removes the title bar and applies the Holo light dialog theme.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		int style = DialogFragment.STYLE_NO_TITLE;
		int theme = android.R.style.Theme_Holo_Light_Dialog;
		setStyle(style, theme);
		return dialog;
	}

	/**
	 * The steps run in a fixed order: the controller and params must be loaded before
	 * hideVisibleControls, which reads them and may replace mRecordValue. Listeners are attached
	 * before setDefaultValueForControls checks a box, so the default choice also goes through the
	 * listener that keeps the boxes exclusive.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.asset_found_diff_loc, container,
				false);
		getDialog().setTitle(
				GenericUtility.getString("Enterprise Asset Management"));

		FragmentActivity a = getActivity();
		androidx.fragment.app.FragmentManager f = a.getSupportFragmentManager();
		// The controller is taken from the fragment in the woAssetInvFragment container; if that
		// fragment is missing, the cast result is null and the next line fails.
		AssetInvFragment assetinvFragment = (AssetInvFragment) f
				.findFragmentById(R.id.woAssetInvFragment);
		mAssetInventoryDataController = (AssetInventoryDataController) assetinvFragment.mDataController;

		mR5assetinvparams = Utility.getSession().getR5assetinventoryparams();

		setTexts(v);

		hideVisibleControls(v);

		setControlEvents(v);

		setDefaultValueForControls(v);

		// Returning false records user activity in the app and still lets the touch pass on to the
		// child views.
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utility.currentActivity.getApp().touch();
				return false;
			}
		});
		return v;
	}

	// adjusting popup width for different devices
	public void onStart() {
		super.onStart();

		// The dialog can be null when this fragment is not shown as a dialog, and then there is no
		// window to size.
		if (getDialog() == null) {
			return;
		}

		Point size = new Point();
		getDialog().getWindow().getWindowManager().getDefaultDisplay()
				.getSize(size);
		final int width = size.x;
		final int height = size.y;

		// The width is 52% of the display width, cut down to an int, and the height wraps the
		// content; for example, a display 1280 pixels wide gives (int)(665.6) = 665 pixels.
		getDialog().getWindow().setLayout((int) (width * .52), WindowManager.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Changes the layout for the two modes set by the static flag
	 * AssetInventoryActivity.blnNewAsset: adding an asset shows llAssetHolder2 and starts a fresh
	 * record, while a found-elsewhere asset shows llAssetHolder1 with the current record's ID and
	 * description. Within each mode, blind inventory ("+") hides the action choices and presets
	 * the location, and otherwise the checkboxes are enabled from the session flags.
	 */
	private void hideVisibleControls(View v) {
		EditText etObservedLocation = (EditText) v
				.findViewById(R.id.etObservedLoc);
		if (AssetInventoryActivity.blnNewAsset) {

			TextView tvPageTitle = (TextView) v.findViewById(R.id.tvPageTitle);
			tvPageTitle.setText(GenericUtility.getString("Add Asset To List"));
			LinearLayout llAssetHolder1 = (LinearLayout) v
					.findViewById(R.id.llAssetHolder1);
			llAssetHolder1.setVisibility(View.GONE);
			LinearLayout llAssetHolder2 = (LinearLayout) v
					.findViewById(R.id.llAssetHolder2);
			llAssetHolder2.setVisibility(View.VISIBLE);

			// Replaces the controller's current record with an empty one that is tied to this
			// session, so the asset lookup later has a session ID to filter on.
			mAssetInventoryDataController.mRecordValue = new R5ASSETINVENTORYRESULTS();

			mAssetInventoryDataController.mRecordValue.AIR_SESSIONID = mR5assetinvparams.AIP_SESSIONID;
			
			// In blind add mode the observed location is fixed to the inventory parent and written
			// into the record at once, and the action area is hidden.
			if (mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+")) {

				TextView tvAction = (TextView) v.findViewById(R.id.tvAction);
				tvAction.setVisibility(View.GONE);

				LinearLayout llActionchk = (LinearLayout) v
						.findViewById(R.id.llActionchk);
				llActionchk.setVisibility(View.GONE);

				selectedObservedLoc = mR5assetinvparams.AIP_OBJ_PARENT;
				etObservedLocation.setText(selectedObservedLoc);

				mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;

				selectedObservedLocOrg = mR5assetinvparams.AIP_OBJ_PARENT_ORG;

			}

			else if (!mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+")) {

				TextView tvAction = (TextView) v.findViewById(R.id.tvAction);
				tvAction.setVisibility(View.VISIBLE);

				LinearLayout llAction = (LinearLayout) v
						.findViewById(R.id.llAction);
				llAction.setVisibility(View.VISIBLE);

				CheckBox chkcreatemovewo = (CheckBox) v
						.findViewById(R.id.chkcreatemovewo);
				chkcreatemovewo
						.setText(GenericUtility.getString("Create Move WO"));

				CheckBox chkUpdSysObsrvPhyLoc = (CheckBox) v
						.findViewById(R.id.chkUpdSysObsrvPhyLoc);
				chkUpdSysObsrvPhyLoc
						.setText(GenericUtility
								.getString("Update System with Observed Physical/Bin Location"));

				// Create Move WO can be checked only when move work orders are allowed ("-" means
				// not allowed) and a standard work value is set; for example, AIP_MOVE_WO "+" with
				// a blank AIP_STANDWORK still disables it.
				if (mR5assetinvparams.AIP_MOVE_WO.equals("-")
						|| GenericUtility.isStringBlank(mR5assetinvparams.AIP_STANDWORK)) {
					chkcreatemovewo.setEnabled(false);
				} else {
					chkcreatemovewo.setEnabled(true);
				}

				// Update System is disabled only when AIP_UPDATE_PHYSICAL_LOCATION is "-".
				if (mR5assetinvparams.AIP_UPDATE_PHYSICAL_LOCATION
						.equals("-")) {
					chkUpdSysObsrvPhyLoc.setEnabled(false);
				} else {
					chkUpdSysObsrvPhyLoc.setEnabled(true);
				}

				if (!mAssetInventoryDataController.mRecordValue
						.equals(mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION)) {
					EditText etObservedLoc = (EditText) v
							.findViewById(R.id.etObservedLoc);
					etObservedLoc
							.setText(mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION);

					selectedObservedLoc = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION;
					selectedObservedLocOrg = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG;
				}
			}
		} else {

			// For an existing record, the asset ID and description come from the record that the
			// host fragment already selected.
			TextView tvPageTitle = (TextView) v.findViewById(R.id.tvPageTitle);
			tvPageTitle
					.setText(GenericUtility
							.getString("Asset Found at Different Location"));

			LinearLayout llAssetHolder1 = (LinearLayout) v
					.findViewById(R.id.llAssetHolder1);
			llAssetHolder1.setVisibility(View.VISIBLE);

			LinearLayout llAssetHolder2 = (LinearLayout) v
					.findViewById(R.id.llAssetHolder2);
			llAssetHolder2.setVisibility(View.GONE);

			TextView tvAssetName = (TextView) v.findViewById(R.id.tvAssetName);
			tvAssetName
					.setText(mAssetInventoryDataController.mRecordValue.AIR_OBJ);

			TextView tvAssetDescription = (TextView) v
					.findViewById(R.id.tvAssetDescription);
			tvAssetDescription
					.setText(mAssetInventoryDataController.mRecordValue.AIR_OBJ_DESC);

			// In blind inventory the observed location defaults to the inventory parent unless the
			// record already holds one, which setControlEvents then shows in the field.
			if (mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+")) {
				LinearLayout llAction = (LinearLayout) v
						.findViewById(R.id.llAction);
				llAction.setVisibility(View.GONE);

				if (GenericUtility
						.isStringBlank(mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION)) {
					selectedObservedLoc = mR5assetinvparams.AIP_OBJ_PARENT;
					selectedObservedLocOrg = mR5assetinvparams.AIP_OBJ_PARENT_ORG;
					etObservedLocation.setText(selectedObservedLoc);
				} else {
					selectedObservedLoc = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION;
					selectedObservedLocOrg = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG;
				}
			} else if (!mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+")) {
				// In this mode the action row shown is llActionchk, while the add-asset branch
				// above shows llAction.
				LinearLayout llAction = (LinearLayout) v
						.findViewById(R.id.llActionchk);
				llAction.setVisibility(View.VISIBLE);

				CheckBox chkcreatemovewo = (CheckBox) v
						.findViewById(R.id.chkcreatemovewo);
				CheckBox chkUpdSysObsrvPhyLoc = (CheckBox) v
						.findViewById(R.id.chkUpdSysObsrvPhyLoc);
				if (mR5assetinvparams.AIP_MOVE_WO.equals("-")
						|| GenericUtility.isStringBlank(mR5assetinvparams.AIP_STANDWORK)) {
					chkcreatemovewo.setEnabled(false);
				} else {
					chkcreatemovewo.setEnabled(true);
				}

				if (mR5assetinvparams.AIP_UPDATE_PHYSICAL_LOCATION
						.equals("-")) {
					chkUpdSysObsrvPhyLoc.setEnabled(false);
				} else {
					chkUpdSysObsrvPhyLoc.setEnabled(true);
				}

				if (!mAssetInventoryDataController.mRecordValue
						.equals(mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION)) {
					EditText etObservedLoc = (EditText) v
							.findViewById(R.id.etObservedLoc);
					etObservedLoc
							.setText(mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION);

					selectedObservedLoc = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION;
					selectedObservedLocOrg = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG;
				}

			}
		}

	}

	/**
	 * Checks the box matching the record's AIR_AFTERUPDATE: UPDATELOC, MOVEWO, or anything else
	 * meaning save only. A new asset defaults to save only, except in blind inventory where no box
	 * is checked.
	 */
	private void setDefaultValueForControls(View v) {
		CheckBox saveObsrvLocOnly = (CheckBox) v
				.findViewById(R.id.chksaveobsrvphyloc);
		CheckBox chkUpdSysObsrvPhyLoc = (CheckBox) v
				.findViewById(R.id.chkUpdSysObsrvPhyLoc);
		CheckBox chkcreatemovewo = (CheckBox) v
				.findViewById(R.id.chkcreatemovewo);
		// A blind new asset leaves every box unchecked, which leads the OK handler into its branch
		// that writes both observed and system location.
		if (AssetInventoryActivity.blnNewAsset) {
			if (!mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+"))
				saveObsrvLocOnly.setChecked(true);
		} else {
			if ("UPDATELOC"
					.equals(mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE))
				chkUpdSysObsrvPhyLoc.setChecked(true);

			else if ("MOVEWO"
					.equals(mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE))
				chkcreatemovewo.setChecked(true);

			else
				saveObsrvLocOnly.setChecked(true);
		}

	}

	/**
	 * Fills in the fixed labels and button captions through GenericUtility's text lookup.
	 */
	private void setTexts(View v) {
		GenericUtility.setLableText(v, R.id.tvAssetIDlabel, "Asset ID");
		GenericUtility.setLableText(v, R.id.tvObservedLocation,
				"Observed Location");
		GenericUtility.setLableText(v, R.id.tvAssetIDlabel, "Asset ID");
		GenericUtility.setLableText(v, R.id.tvAction, "Action");
		GenericUtility.setButtonText(v, R.id.btnCancel, "Cancel");
		GenericUtility.setButtonText(v, R.id.btnDone, "Ok");
	}

	/**
	 * Sets the checkbox captions and listeners, the OK and Cancel handlers, and the click handlers
	 * that open lookups on the asset and observed-location fields.
	 */
	private void setControlEvents(View v) {

		final CheckBox chksaveobsrvphyloc = (CheckBox) v
				.findViewById(R.id.chksaveobsrvphyloc);
		chksaveobsrvphyloc
				.setText(GenericUtility
						.getString("Save Observed Physical/Bin Location Only"));
		final CheckBox chkUpdSysObsrvPhyLoc = (CheckBox) v
				.findViewById(R.id.chkUpdSysObsrvPhyLoc);
		chkUpdSysObsrvPhyLoc
				.setText(GenericUtility
						.getString("Update System with Observed Physical/Bin Location"));
		final CheckBox chkcreatemovewo = (CheckBox) v
				.findViewById(R.id.chkcreatemovewo);
		chkcreatemovewo.setText(GenericUtility.getString("Create Move WO"));

		// Each listener acts only on a check: checking one box clears the other two. A clear calls
		// the same listener with isChecked false, which changes nothing, so there is no loop, and
		// the user may still clear the last checked box and leave none checked.
		chksaveobsrvphyloc
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							chkUpdSysObsrvPhyLoc.setChecked(false);
							chkcreatemovewo.setChecked(false);
						}
						Utility.currentActivity.getApp().touch();
					}
				});

		chkUpdSysObsrvPhyLoc
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							chksaveobsrvphyloc.setChecked(false);
							chkcreatemovewo.setChecked(false);
						}
						Utility.currentActivity.getApp().touch();
					}
				});

		chkcreatemovewo
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							chksaveobsrvphyloc.setChecked(false);
							chkUpdSysObsrvPhyLoc.setChecked(false);
						}
						Utility.currentActivity.getApp().touch();
					}
				});

		// OK button click event
		Button doneButton = (Button) v.findViewById(R.id.btnDone);
		// Stops if validateInput fails; otherwise it writes into mRecordValue by mode and checked
		// box, then syncs and closes. Only a checked Update System copies the observed location
		// into the system location and sets AIR_AFTERUPDATE to "UPDATELOC". Move WO sets "MOVEWO",
		// and Save Only sets "NONE".
		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (validateInput()) {
					if (AssetInventoryActivity.blnNewAsset) {

						if (chksaveobsrvphyloc.isChecked()
								|| chkUpdSysObsrvPhyLoc.isChecked()
								|| chkcreatemovewo.isChecked()) {
							if (chkUpdSysObsrvPhyLoc.isChecked()) {
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG = selectedObservedLocOrg;

								mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION;
								mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION_ORG = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG;

								mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE = "UPDATELOC";
							} else if (chkcreatemovewo.isChecked()) {
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG = selectedObservedLocOrg;

								mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE = "MOVEWO";
							} else if (chksaveobsrvphyloc.isChecked()) {
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG = selectedObservedLocOrg;

								mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE = "NONE";
							}
						} else {
							if (mR5assetinvparams.AIP_BLIND_INVENTORY
									.equals("+")) {
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;
								mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG = selectedObservedLocOrg;

								mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION = selectedObservedLoc;
								mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION_ORG = selectedObservedLocOrg;

								mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE = "NONE";
							}
						}

					}

					else {
						
						// For an existing asset the observed values are always written, whichever
						// box is checked. AIR_OBSERVED_BINLOCATION gets selectedObservedBinLoc
						// even when no bin was picked.
						mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG = selectedObservedLocOrg;
						mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;
						mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_BINLOCATION = selectedObservedBinLoc;

						// The observed fields are assigned above before this copy, so the system
						// location, organization and bin all end up equal to this dialog's
						// selection.
						if (chkUpdSysObsrvPhyLoc.isChecked()) {
							mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION;
							mAssetInventoryDataController.mRecordValue.AIR_SYSTEM_LOCATION_ORG = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG;
							mAssetInventoryDataController.mRecordValue.AIR_BIN = mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_BINLOCATION;
							mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE = "UPDATELOC";
						} else if (chkcreatemovewo.isChecked())
							mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE = "MOVEWO";
						else if (chksaveobsrvphyloc.isChecked())
							mAssetInventoryDataController.mRecordValue.AIR_AFTERUPDATE = "NONE";

					}

					// Runs after every branch above has written its fields, so the sync sees the
					// final record.
					mAssetInventoryDataController.syncAssetInventoryResult();

					Utility.currentActivity.getApp().touch();
					dismiss();
				}
			}
		});

		// Cancel button click event
		Button cancelButton = (Button) v.findViewById(R.id.btnCancel);
		cancelButton.setText(GenericUtility.getString("Cancel"));
		// Cancel writes nothing. For an existing asset it asks the host fragment to roll back the
		// session result list; for a new asset it only clears the static blnNewAsset flag. In this
		// class, Cancel is the only place that clears that flag.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentActivity a = getActivity();
				androidx.fragment.app.FragmentManager f = a
						.getSupportFragmentManager();
				AssetInvFragment assetinvfragment = (AssetInvFragment) f
						.findFragmentById(R.id.woAssetInvFragment);

				if (!AssetInventoryActivity.blnNewAsset) {
					assetinvfragment.RollBackSessionResultList(null);
				} else if (AssetInventoryActivity.blnNewAsset)
					AssetInventoryActivity.blnNewAsset = false;

				Utility.currentActivity.getApp().touch();
				dismiss();
			}
		});

		final EditText etAsset = (EditText) v.findViewById(R.id.etAsset);
		// Opens the asset lookup, whose picked row sets the asset fields through
		// notifyValueChange; the code acts on that pick only in add mode.
		etAsset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.currentActivity.getApp().touch();
				showLOV(getLOVDataSource("AIR_OBJ"));
			}
		});

		EditText etObservedLoc = (EditText) v.findViewById(R.id.etObservedLoc);
		// Shows an observed location the record already holds. This can override the text that
		// hideVisibleControls set, such as the blind-inventory parent.
		if (!GenericUtility
				.isStringBlank(mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION))
			etObservedLoc
					.setText(mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION);

		etObservedLoc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.currentActivity.getApp().touch();
				// For an existing asset, object type "C" opens the store bin lookup instead of the
				// location lookup. Both write into this same field.
				if ("C".equals(mR5assetinvparams.AIP_OBJ_TYPE)
						&& !AssetInventoryActivity.blnNewAsset)
				{
					showLOV(getLOVDataSource("AIR_OBSERVED_BINLOCATION"));
				}
				else
				{
					showLOV(getLOVDataSource("AIR_OBSERVED_LOCATION"));
				}
			}
		});
	}

	/**
	 * Checks only that the fields are not blank, reading the text the user sees rather than the
	 * selected* fields. Add mode needs both asset and observed location, and found-elsewhere mode
	 * needs only the observed location. Each failure shows one alert and returns false at the
	 * first blank field.
	 */
	private Boolean validateInput() {
		if (AssetInventoryActivity.blnNewAsset) {
			EditText assetctrl = (EditText) getView().findViewById(R.id.etAsset);
			String assetValue = null;
			if (assetctrl.getText() != null) {
				assetValue = assetctrl.getText().toString();
			}

			EditText ObservedLocctrl = (EditText) getView().findViewById(
					R.id.etObservedLoc);
			String ObservedLocValue = null;
			if (ObservedLocctrl.getText() != null) {
				ObservedLocValue = ObservedLocctrl.getText().toString();
			}

			if (GenericUtility.isStringBlank(assetValue)) {
				Utility.currentActivity.showAlertBox(GenericUtility
						.getString("Please enter Asset ID."));
				return false;
			}

			if (GenericUtility.isStringBlank(ObservedLocValue)) {
				Utility.currentActivity.showAlertBox(GenericUtility
						.getString("Please enter Observed Location."));
				return false;
			}

		} else {
			EditText ObservedLocctrl = (EditText) getView().findViewById(
					R.id.etObservedLoc);
			String ObservedLocValue = null;
			if (ObservedLocctrl.getText() != null) {
				ObservedLocValue = ObservedLocctrl.getText().toString();
			}
			if (GenericUtility.isStringBlank(ObservedLocValue)) {
				Utility.showAlertBox(GenericUtility
						.getString("Please enter Observed Location."));
				return false;
			}
		}

		return true;
	}

	/**
	 * Java evaluates the argument first, so getLOVDataSource has already read
	 * Variables.REC_POS_LOV, and stored it in lovRecPos, before this line resets it to 1.
	 */
	public void showLOV(LOVData lovData) {
		Variables.REC_POS_LOV = 1;
		this.mPopup = new LovPopup(getActivity()
				.getBaseContext(), this, lovData.lovName, lovData);

		mPopup.Show(getView());
	}

	/**
	 * Builds the lookup settings for one of three names: asset, observed physical location or
	 * observed bin. Any other name returns a LOVData with default values. The result is saved in
	 * the session as the active lookup in every case, then returned.
	 */
	public LOVData getLOVDataSource(String lovName) {
		LOVData lovData = new LOVData();
		// lovRecPos carries the record position read here, and lovRecRet asks for 50 rows at a
		// time.
		Integer recPos = Variables.REC_POS_LOV;

		// Blind inventory searches all assets in the login organization (equipment type "A").
		// Otherwise it searches assets that can be added to this session by session ID, which
		// needs AIR_SESSIONID to be set, as hideVisibleControls does in add mode.
		if (lovName.equals("AIR_OBJ")) {
			lovData.lovName = lovName;
			lovData.lovTitle = GenericUtility.getString("Asset");
			if (mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+")) {
				lovData.lovGridName = "LVOBJL_MOB";
				lovData.lovDataSpyID = "3176";
				lovData.lovUserFunction = "";
			} else {
				lovData.lovGridName = "LVAIRADDASSET";
				lovData.lovDataSpyID = "3230";
				lovData.lovUserFunction = "LOVPOP";
			}

			lovData.lovRecPos = Integer.toString(recPos);
			lovData.lovRecRet = "50";
			lovData.lovGridType = "LOV";

			// Parameters for blind inventory start with "control."
			if (mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+")) {
				lovData.queryParameters.addOptionalParameter("control.org",
						loginOrg, "text");
				lovData.queryParameters.addFilter("equipmentrtype", "A");
			}
			// Parameters for adding an asset start with "parameter."
			else {
				Integer sesid = mAssetInventoryDataController.mRecordValue.AIR_SESSIONID
						.intValue();
				lovData.queryParameters.addOptionalParameter("parameter.sessionid",
						sesid.toString(), "text");
			}

			// The column captions, lovFieldsID and lovFieldsVisible are lists separated by
			// semicolons that must stay in the same order and have the same count: three entries
			// here, and two for the bin lookup.
			String compositeFields = "";
			compositeFields += GenericUtility.getString("Asset") + ";";
			compositeFields += GenericUtility.getString("Description") + ";";
			compositeFields += GenericUtility.getString("Organization");

			lovData.lovFields = compositeFields;

			if (mR5assetinvparams.AIP_BLIND_INVENTORY.equals("+")) {
				lovData.lovKeyField = "equipmentcode;equipmentdesc";
				lovData.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization";
			} else {
				lovData.lovKeyField = "asset;description_obj";
				lovData.lovFieldsID = "asset;description_obj;assetorg";
			}
			lovData.lovFieldsVisible = "+;+;+";
			// Opens the lookup with the record's current value given as the default.
			lovData.lovDefaultValuesList = new String[] { mAssetInventoryDataController.mRecordValue.AIR_OBJ };
		} else if (lovName.equals("AIR_OBSERVED_LOCATION")) {
			lovData.lovName = lovName;
			lovData.lovTitle = GenericUtility
					.getString("Observed Physical Location");
			lovData.lovGridName = "LVOBJLP_IPAD";
			lovData.lovDataSpyID = "3282";
			lovData.lovUserFunction = "OSOBJA";
			lovData.lovRecPos = Integer.toString(recPos);
			lovData.lovRecRet = "50";
			lovData.lovGridType = "LIST";

			// The object type is first mapped through the OBTP code list; if no mapping is found,
			// the raw AIP_OBJ_TYPE is sent as it is.
			String strObjectRType = GenericUtility.getRCode(
					"OBTP", mR5assetinvparams.AIP_OBJ_TYPE);
			String objectrtype = "";
			if (GenericUtility.isStringBlank(strObjectRType)) {
				objectrtype = mR5assetinvparams.AIP_OBJ_TYPE;
			} else {
				objectrtype = strObjectRType;
			}

			lovData.queryParameters.addOptionalParameter("equipmentlookup",
					"true", "text");
			lovData.queryParameters.addOptionalParameter("param.objectrtype",
					objectrtype, "text");
			lovData.queryParameters.addOptionalParameter("param.objectcode",
					mAssetInventoryDataController.mRecordValue.AIR_OBJ, "text");
			lovData.queryParameters.addOptionalParameter("param.objectorg",
					mAssetInventoryDataController.mRecordValue.AIR_OBJ_ORG,
					"text");

			String compositeFields = "";
			compositeFields += GenericUtility.getString("Location") + ";";
			compositeFields += GenericUtility.getString("Description") + ";";
			compositeFields += GenericUtility.getString("Organization");

			lovData.lovFields = compositeFields;
			lovData.lovKeyField = "equipmentcode;equipmentdesc";
			lovData.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization";
			lovData.lovFieldsVisible = "+;+;+";
			lovData.lovDefaultValuesList = new String[] { mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION };

		} else if (lovName.equals("AIR_OBSERVED_BINLOCATION")) {
			lovData.lovName = lovName;
			lovData.lovTitle = GenericUtility
					.getString("Observed Bin Location");
			lovData.lovGridName = "LVSTOREBINS";
			lovData.lovDataSpyID = "2875";
			lovData.lovUserFunction = "SSSTSR";
			lovData.lovRecPos = Integer.toString(recPos);
			lovData.lovRecRet = "50";
			lovData.lovGridType = "LOV";

			// Bins are limited to the store that is the inventory's parent.
			lovData.queryParameters.addOptionalParameter("param.store",
					mR5assetinvparams.AIP_PARENT_STORE, "text");

			String compositeFields = "";
			compositeFields += GenericUtility.getString("Bin") + ";";
			compositeFields += GenericUtility.getString("Description");

			lovData.lovFields = compositeFields;
			lovData.lovKeyField = "bin";
			lovData.lovFieldsID = "bin;description";
			lovData.lovFieldsVisible = "+;+";
			lovData.lovDefaultValuesList = new String[] { mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_BINLOCATION };
		}

		Utility.getSession().setLovData(lovData);

		return lovData;
	}

	/**
	 * Handles a lookup pick. value[0] is read as the code, value[1] as the description and
	 * value[2] as the organization, following the order of that lookup's lovFieldsID. Location
	 * picks update the field, the selected* fields and the record at once, so the record changes
	 * even if the dialog is later cancelled. Add mode handles asset and location picks, while
	 * found-elsewhere mode handles location and bin picks; any other name is ignored.
	 */
	@Override
	public void notifyValueChange(String lovName, String[] value) {
		if (AssetInventoryActivity.blnNewAsset) {
			if (lovName.equals("AIR_OBJ")) {
				EditText etAsset = (EditText) getView().findViewById(R.id.etAsset);
				etAsset.setText(value[0]);

				// The asset's organization and description come with the pick and are stored so
				// the new record is complete before OK.
				mAssetInventoryDataController.mRecordValue.AIR_OBJ_ORG = value[2];
				mAssetInventoryDataController.mRecordValue.AIR_OBJ = value[0];
				mAssetInventoryDataController.mRecordValue.AIR_OBJ_DESC = value[1];
			}

			else if (lovName.equals("AIR_OBSERVED_LOCATION")) {
				EditText etObservedLoc = (EditText) getView().findViewById(
						R.id.etObservedLoc);
				etObservedLoc.setText(value[0]);

				selectedObservedLocOrg = value[2];
				selectedObservedLoc = value[0];

				mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;
				mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG = selectedObservedLocOrg;
			}
		} else {
			if (lovName.equals("AIR_OBSERVED_LOCATION")) {
				EditText etObservedLoc = (EditText) getView().findViewById(
						R.id.etObservedLoc);
				etObservedLoc.setText(value[0]);

				selectedObservedLocOrg = value[2];
				selectedObservedLoc = value[0];
				mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION = selectedObservedLoc;
				mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_LOCATION_ORG = selectedObservedLocOrg;
			}

			else if (lovName.equals("AIR_OBSERVED_BINLOCATION")) {
				// A bin pick is shown in the same observed-location field but sets only the bin
				// fields, so selectedObservedLoc keeps its earlier value.
				EditText etObservedLoc = (EditText) getView().findViewById(
						R.id.etObservedLoc);
				etObservedLoc.setText(value[0]);
				selectedObservedBinLoc = value[0];

				mAssetInventoryDataController.mRecordValue.AIR_OBSERVED_BINLOCATION = selectedObservedBinLoc;
			}
		}
	}
}
