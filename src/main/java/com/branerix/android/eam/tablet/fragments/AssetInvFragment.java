/*
 * Drives the asset inventory session screen: a list of inventory results for the current session
 * plus New, Reset, Delete, Save and Create New Asset controls. Clicks and the parent activity
 * start loads through an AssetInventoryDataController created in onActivityCreated, with this
 * fragment set as its observer. The public handlers that take a NotificationData rebuild, patch,
 * roll back or trim the list's grid rows from the controller record or the session. The session
 * object from Utility.getSession() is shared state: it holds the inventory params, the last saved
 * result and any pending new asset. The controller must exist before any click handler or
 * button-state method runs, because each casts mDataController.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5ASSETCNA;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYPARAMS;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.AssetInventoryActivity;
import com.branerix.android.eam.tablet.activity.AssetPopupActivity;
import com.branerix.android.eam.tablet.adapter.AssetInvRVListAdapter;
import com.branerix.android.eam.tablet.controller.AssetInventoryDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.listview_custom;

/**
 * The controller is stored in the inherited mDataController field and is cast back to
 * AssetInventoryDataController wherever it is used, so a different controller type would fail at
 * those casts.
 */
public class AssetInvFragment extends EAMBaseFragment {

	/**
	 * Tells ShowSessionResultList to append the next page rather than clear the list; the
	 * load-more click sets it, and the next list build consumes it and resets it to false.
	 */
	private Boolean mIsLoadButton = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// The view is returned before the controller exists, so the listeners wired here must not
		// be clicked before onActivityCreated runs; enabledisablebtn also needs getView(), which
		// is only non-null after this returns.
		View view = inflater.inflate(R.layout.assetinv, container, false);
		setupTexts(view);

		setControlEvents(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The controller must be assigned before the two calls below, since enabledisablebtn asks
		// it for canInsert; starting with both set to false leaves New, Reset and Delete disabled
		// and Create New Asset hidden until a session is chosen.
		mDataController = new AssetInventoryDataController();
		mDataController.observer = this;

		enabledisablebtn(false);
		enableDisableDelete(false);
	}

	/**
	 * The label strings are passed to GenericUtility, which sets them on the views with these ids.
	 */
	private void setupTexts(View view) {
		GenericUtility.setButtonText(view, R.id.ibNewAsset,
				"Create New Asset");
		GenericUtility.setLableText(view, R.id.tvNoRecords, "No Records");
		GenericUtility.setLableText(view, R.id.tvPageTitle, "Session");

	}

	/**
	 * All listeners use the shared mDataController and session, so they only work once
	 * onActivityCreated has run.
	 */
	private void setControlEvents(View view) {

		// list view control
		listview_custom list = (listview_custom) view
				.findViewById(R.id.lvAssetInvRVList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marking the clicked row as selected first lets RollBackSessionResultList and
				// DeleteSessionResult find it later through getList_sel_indx, and the controller
				// then gets that row's grid data as its current model.
				listview_custom mList = (listview_custom) parent;
				mList.setList_sel_indx(position);
				mList.refreshList();

				((AssetInventoryDataController) mDataController).setModel(mList.gridData,
						position);
				// Enable delete button
				enableDisableDelete(true);

			}

		});
		Button btnLoadMore = list.getBtn();

		// Setting the flag before loading keeps the rows already shown; without it
		// ShowSessionResultList would clear the list and show only the new page.
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIsLoadButton = true;

				getSessionResults();

			}
		});

		// if view is assigned to save and reset buttons then click event will
		// handled here
		ImageButton mButton = (ImageButton) view.findViewById(R.id.ibSave);
		// Save stays disabled and has no listener in this fragment.
		mButton.setEnabled(false);

		mButton = (ImageButton) view.findViewById(R.id.ibReset);
		mButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// Buttons are enabled even when there are no session params; the reload below runs
				// only when params exist.
				enabledisablebtn(true);
				if (Utility.getSession().getR5assetinventoryparams() != null) {
					// Resetting REC_POS_WO_EQUIP to 1 before the load makes Reset request from the
					// first position, and the flag is not set, so the list is cleared.
					Variables.REC_POS_WO_EQUIP = 1;
					getSessionResults();
				}
			}
		});

		mButton = (ImageButton) view.findViewById(R.id.ibNew);
		mButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {

				R5ASSETINVENTORYPARAMS assetParam = Utility.getSession()
						.getR5assetinventoryparams();
				// The params are read without a null check here, so this button must stay disabled
				// until a session is set; enabledisablebtn(false) in onActivityCreated keeps it
				// off until then.
				if ("C".equals(assetParam.AIP_OBJ_TYPE)) {
					// Physical location type Is In Store
					String message = GenericUtility
							.getString("Asset cannot be added if the Physical Location Type is In Store.");
					Utility.currentActivity.showAlertBox(message);
				} else {
					// The static flag is read by other classes during the new-asset flow;
					// AddSessionResultList and showNewAsset set it back to false.
					AssetInventoryActivity.blnNewAsset = true;

					FragmentManager fm = getParentFragmentManager();
					new AssetInvDiffLocDiagFragment().show(fm, "");
				}
			}
		});

		mButton = (ImageButton) view.findViewById(R.id.ibDelete);
		mButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				((AssetInventoryDataController) mDataController)
						.deleteAssetInventoryResult();
			}
		});

		Button btnNewAsset = (Button) view.findViewById(R.id.ibNewAsset);
		btnNewAsset.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(getActivity(),
						AssetPopupActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP means that if the popup activity is already in the task,
				// the activities above it are closed and it is reused rather than stacked again.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
			}
		});
	}

	/**
	 * The enable argument matters only when the controller allows inserts; otherwise New and Reset
	 * are disabled and Create New Asset is hidden whatever is passed.
	 */
	public void enabledisablebtn(Boolean enable) {
		Button btnNewAsset = (Button) getView().findViewById(R.id.ibNewAsset);
		boolean canInsert = ((AssetInventoryDataController) mDataController)
				.canInsert(null);
		// Create New Asset is shown only when both this version check and the enable argument are
		// true, for example canInsert true, version check true, enable false leaves it hidden.
		Boolean IsAIsuccessful = GenericUtility.enableFeatureForVersion("11.1");
		if (canInsert) {
			((ImageButton) getView().findViewById(R.id.ibNew)).setEnabled(enable);
			((ImageButton) getView().findViewById(R.id.ibReset))
					.setEnabled(enable);
			if(IsAIsuccessful&&enable)
			{

				btnNewAsset.setVisibility(View.VISIBLE);
			}else{

				btnNewAsset.setVisibility(View.GONE);
			}

		} else {
			((ImageButton) getView().findViewById(R.id.ibNew))
					.setEnabled(canInsert);
			((ImageButton) getView().findViewById(R.id.ibReset))
					.setEnabled(canInsert);

			btnNewAsset.setVisibility(View.GONE);

		}
	}

	@Override
	public void sendDataRVFrgmnt(String[] data) {
		// Called when the parent activity passes data to this fragment; it enables the buttons,
		// turns on the menu flag, and invalidateOptionsMenu makes the activity rebuild its menu so
		// the flag takes effect.
		Boolean templ = true;
		enabledisablebtn(templ);
		Flags.ASSET_INV_ENAB_MENU = true;
		getActivity().invalidateOptionsMenu();
		// Starting a new session resets REC_POS_WO_EQUIP to 1 and leaves the load-more flag off,
		// so the list is cleared and filled from the first position.
		Variables.REC_POS_WO_EQUIP = 1;
		getSessionResults();
	}

	/**
	 * Does nothing when the session has no params; otherwise the session id is sent as a string
	 * together with the activity's current search text.
	 */
	public void getSessionResults() {
		R5ASSETINVENTORYPARAMS assetParam = Utility.getSession()
				.getR5assetinventoryparams();
		if (assetParam != null) {
			((AssetInventoryDataController) mDataController)
					.getAssetInventoryResults(assetParam.AIP_SESSIONID
							.toString(), AssetInventoryActivity.searchText);
			// The title is set right after the request is made, so it shows the session id whether
			// or not any rows come back.
			setHeader(assetParam.AIP_SESSIONID.intValue());
		}
	}

	/**
	 * Hiding load more and clearing the selection to -1 keeps Delete and rollback from acting on a
	 * row index that no longer exists after the backing list is emptied.
	 */
	public void clearSessionResultList() {
		listview_custom list = (listview_custom) getView().findViewById(
				R.id.lvAssetInvRVList);

		// hide load more
		list.setBtnVisibility(false);
		list.setList_sel_indx(-1);
		if (list.getList() != null) {
			list.getList().clear();
		}

		list.refreshList();

	}

	/**
	 * The title is the localized word for Session, a colon and the id; for id 42 with no
	 * translation this gives "Session:42".
	 */
	private void setHeader(Integer id) {
		TextView mTextBox = (TextView) getView().findViewById(R.id.tvPageTitle);
		mTextBox.setText(GenericUtility.getString("Session") + ":"
				+ Integer.toString(id));

	}

	/**
	 * Appends the controller's current record as a new last row, selects it, stores the record in
	 * the session and shows a saved message; UpdateSessionResultList also falls back to it when
	 * the asset is not in the grid.
	 */
	public void AddSessionResultList(NotificationData notificationData) {

		listview_custom list = (listview_custom) getView().findViewById(
				R.id.lvAssetInvRVList);

		AssetInventoryActivity.blnNewAsset = false;

		// model and mRecordValue are the same object, so the two assignments below write the same
		// field, and the record stored in the session later also has AIR_RECORDID "1".
		R5ASSETINVENTORYRESULTS model = ((AssetInventoryDataController) mDataController).mRecordValue;

		// always set update count to 1
		((AssetInventoryDataController) mDataController).mRecordValue.AIR_RECORDID = "1";
		model.AIR_RECORDID = "1";

		// One slot per grid column; columns the checks below do not fill stay null.
		String[] strValues = new String[list.gridData.fieldName.length];

		// Disposition
		if (list.getPosOfFieldinList("AIR_DISPOSITION") != -1) {
			strValues[list.getPosOfFieldinList("AIR_DISPOSITION")] = model.AIR_DISPOSITION;
		}

		// VerificationDate
		if (list.getPosOfFieldinList("AIR_INVENTORYVERIFICATIONDATE") != -1) {
			if (model.AIR_INVENTORYVERIFICATIONDATE != null) {
				strValues[list
						.getPosOfFieldinList("AIR_INVENTORYVERIFICATIONDATE")] = GenericUtility
						.getDtTime_Str(model.AIR_INVENTORYVERIFICATIONDATE);
			}
		}

		// Asset

		if (list.getPosOfFieldinList("AIR_OBJ") != -1) {
			strValues[list.getPosOfFieldinList("AIR_OBJ")] = model.AIR_OBJ;
		}

		// AIR_OBJ_DESC
		if (list.getPosOfFieldinList("AIR_OBJ_DESC") != -1) {
			strValues[list.getPosOfFieldinList("AIR_OBJ_DESC")] = model.AIR_OBJ_DESC;
		}

		// AIR_OBJ_ORG
		if (list.getPosOfFieldinList("AIR_OBJ_ORG") != -1) {
			strValues[list.getPosOfFieldinList("AIR_OBJ_ORG")] = model.AIR_OBJ_ORG;
		}

		// AIR_OBJ_STATUS
		if (list.getPosOfFieldinList("AIR_OBJ_STATUS") != -1) {
			strValues[list.getPosOfFieldinList("AIR_OBJ_STATUS")] = model.AIR_OBJ_STATUS;
		}

		// AIR_OBJ_STATUSDESC
		if (list.getPosOfFieldinList("AIR_OBJ_STATUSDESC") != -1) {
			strValues[list.getPosOfFieldinList("AIR_OBJ_STATUSDESC")] = model.AIR_OBJ_STATUSDESC;
		}

		// ObservedLocation
		R5ASSETINVENTORYPARAMS assetParam = Utility.getSession()
				.getR5assetinventoryparams();
		// For object type "C" the observed-location column shows the bin value, and the
		// observed-location organization column is left empty.
		if ("C".equals(assetParam.AIP_OBJ_TYPE)) {
			if (list.getPosOfFieldinList("AIR_OBSERVED_LOCATION") != -1) {
				strValues[list.getPosOfFieldinList("AIR_OBSERVED_LOCATION")] = model.AIR_OBSERVED_BINLOCATION;
			}
		} else {
			if (list.getPosOfFieldinList("AIR_OBSERVED_LOCATION") != -1) {
				strValues[list.getPosOfFieldinList("AIR_OBSERVED_LOCATION")] = model.AIR_OBSERVED_LOCATION;
			}
			if (list.getPosOfFieldinList("AIR_OBSERVED_LOCATION_ORG") != -1) {
				strValues[list.getPosOfFieldinList("AIR_OBSERVED_LOCATION_ORG")] = model.AIR_OBSERVED_LOCATION_ORG;
			}
		}

		// Resolution
		if (list.getPosOfFieldinList("AIR_RESOLUTION") != -1) {
			strValues[list.getPosOfFieldinList("AIR_RESOLUTION")] = model.AIR_RESOLUTION;
		}

		// Session id and update count are copied only when set, so a null session id or blank
		// record id leaves the column null rather than throwing.
		if (list.getPosOfFieldinList("AIR_SESSIONID") != -1) {
			if (model.AIR_SESSIONID != null) {
				strValues[list.getPosOfFieldinList("AIR_SESSIONID")] = Integer
						.toString(model.AIR_SESSIONID.intValue());
			}
		}
		// UpdateCount

		if (list.getPosOfFieldinList("AIR_UPDATECOUNT") != -1) {
			if (!GenericUtility.isStringBlank(model.AIR_RECORDID)) {
				strValues[list.getPosOfFieldinList("AIR_UPDATECOUNT")] = model.AIR_RECORDID;
			}
		}

		// systemlocation
		if (list.getPosOfFieldinList("AIR_SYSTEM_LOCATION") != -1) {
			strValues[list.getPosOfFieldinList("AIR_SYSTEM_LOCATION")] = model.AIR_SYSTEM_LOCATION;
		}

		// systemlocation_org
		if (list.getPosOfFieldinList("AIR_SYSTEM_LOCATION_ORG") != -1) {
			strValues[list.getPosOfFieldinList("AIR_SYSTEM_LOCATION_ORG")] = model.AIR_SYSTEM_LOCATION_ORG;
		}

		// The insert location is the current row count, or 1 when the grid is empty; if the add
		// appends one row, a grid of 3 rows becomes 4 and the selection index below becomes 3, the
		// new row.
		if (list.gridData.fieldValues.size() > 0) {
			list.gridData.addRowToGridAtLocation(strValues,
					list.gridData.fieldValues.size());
		} else {
			list.gridData.addRowToGridAtLocation(strValues, 1);
		}

		// Set Select Index
		list.setList_sel_indx(list.gridData.fieldValues.size() - 1);
		// Update model

		Utility.getSession().setR5assetinventoryresults(
				((AssetInventoryDataController) mDataController).mRecordValue);
		// Has to run after the row is added, because refreshList decides by the new row count
		// whether this was the first row.
		refreshList(list);

		list.setSelection(list.gridData.fieldValues.size() - 1);
		// Show dialog box for success
		showNotification(GenericUtility.getString("Record was successfully saved."));
		enableDisableDelete(true);
	}

	/**
	 * A count of exactly 1 means the grid has just gone from empty to one row, so the no-records
	 * label is hidden and an adapter is created if there is none; any larger count only refreshes
	 * the existing adapter.
	 */
	private void refreshList(listview_custom list) {
		if (list.gridData.fieldValues.size() == 1) {
			// Hide the no-records label
			View textBox = getView().findViewById(R.id.rlNoRecords);
			textBox.setVisibility(View.GONE);
			if (list.getAdapter() == null)
				list.setAdapter(new AssetInvRVListAdapter(
						(AssetInventoryActivity) getActivity(), list.getList()));
		} else {
			list.refreshList();
		}
	}

	/**
	 * Finds the row whose AIR_OBJ matches the controller record and overwrites its columns in
	 * place; when no row matches it adds the record as a new row through AddSessionResultList
	 * instead.
	 */
	public void UpdateSessionResultList(NotificationData notificationData) {
		listview_custom list = (listview_custom) getView().findViewById(
				R.id.lvAssetInvRVList);

		R5ASSETINVENTORYRESULTS model = ((AssetInventoryDataController) mDataController).mRecordValue;

		// always set update count to 1
		((AssetInventoryDataController) mDataController).mRecordValue.AIR_RECORDID = "1";
		model.AIR_RECORDID = "1";

		// Get position from list using asset value
		Boolean isAssetFound = false;
		int rowPos = -1;
		// The first matching row wins because of the break; the isAssetFound check inside the loop
		// never changes the result.
		for (int index = 0; index < list.gridData.fieldValues.size(); index++) {
			if (!isAssetFound) {
				String assetid = list.gridData.getFieldAsString("AIR_OBJ",
						index);
				if (assetid.equals(model.AIR_OBJ)) {
					isAssetFound = true;
					rowPos = index;
					break;
				}
			}
		}

		// Passing null is fine because AddSessionResultList does not read its argument.
		if (!isAssetFound) {
			AddSessionResultList(null);
			return;
		}

		// Disposition
		list.gridData.setFieldAsString("AIR_DISPOSITION", rowPos,
				model.AIR_DISPOSITION);
		// VerificationDate
		if (model.AIR_INVENTORYVERIFICATIONDATE != null) {
			list.gridData.setFieldAsString("AIR_INVENTORYVERIFICATIONDATE",
					rowPos, GenericUtility
							.getDt_Str(model.AIR_INVENTORYVERIFICATIONDATE));
		}

		// Asset
		list.gridData.setFieldAsString("AIR_OBJ", rowPos, model.AIR_OBJ);

		// AIR_OBJ_DESC
		list.gridData.setFieldAsString("AIR_OBJ_DESC", rowPos,
				model.AIR_OBJ_DESC);

		// AIR_OBJ_ORG
		list.gridData.setFieldAsString("AIR_OBJ_ORG", rowPos, model.AIR_OBJ_ORG);

		// ObservedLocation
		R5ASSETINVENTORYPARAMS assetParam = Utility.getSession()
				.getR5assetinventoryparams();
		// Type "C" rows get the observed bin location and the record's bin in the system-location
		// column; other types get the observed and system locations with their organizations.
		if ("C".equals(assetParam.AIP_OBJ_TYPE)) {
			list.gridData.setFieldAsString("AIR_OBSERVED_BINLOCATION", rowPos,
					model.AIR_OBSERVED_BINLOCATION);
			list.gridData.setFieldAsString("AIR_SYSTEM_LOCATION", rowPos,
					model.AIR_BIN);
		} else {
			list.gridData.setFieldAsString("AIR_OBSERVED_LOCATION", rowPos,
					model.AIR_OBSERVED_LOCATION);
			list.gridData.setFieldAsString("AIR_OBSERVED_LOCATION_ORG", rowPos,
					model.AIR_OBSERVED_LOCATION_ORG);
			list.gridData.setFieldAsString("AIR_SYSTEM_LOCATION", rowPos,
					model.AIR_SYSTEM_LOCATION);
			list.gridData.setFieldAsString("AIR_SYSTEM_LOCATION_ORG", rowPos,
					model.AIR_SYSTEM_LOCATION_ORG);

		}

		// AIR_OBJ_STATUS
		list.gridData.setFieldAsString("AIR_OBJ_STATUS", rowPos,
				model.AIR_OBJ_STATUS);

		// AIR_OBJ_STATUSDESC
		list.gridData.setFieldAsString("AIR_OBJ_STATUSDESC", rowPos,
				model.AIR_OBJ_STATUSDESC);

		// Resolution
		list.gridData.setFieldAsString("AIR_RESOLUTION", rowPos,
				model.AIR_RESOLUTION);
		// what was done with the observed location (the row's ticks read it)
		list.gridData.setFieldAsString("AIR_AFTERUPDATE", rowPos,
				model.AIR_AFTERUPDATE);
		// Sessionid
		list.gridData.setFieldAsNumber("AIR_SESSIONID", rowPos,
				model.AIR_SESSIONID.doubleValue());
		// UpdateCount
		list.gridData.setFieldAsString("AIR_UPDATECOUNT", rowPos,
				model.AIR_RECORDID);

		// These two writes run for every object type after the branch above, so the
		// system-location column ends up holding the record's AIR_SYSTEM_LOCATION.
		list.gridData.setFieldAsString("AIR_SYSTEM_LOCATION", rowPos,
				model.AIR_SYSTEM_LOCATION);
		list.gridData.setFieldAsString("AIR_SYSTEM_LOCATION_ORG", rowPos,
				model.AIR_SYSTEM_LOCATION_ORG);

		// Set Select Index
		list.setList_sel_indx(rowPos);

		// Refresh list
		list.refreshList();
		// Update model
		Utility.getSession().setR5assetinventoryresults(
				((AssetInventoryDataController) mDataController).mRecordValue);

		// Show dialog box for success
		showNotification(GenericUtility.getString("Record was successfully saved."));
		enableDisableDelete(true);
	}

	/**
	 * Restores the selected row from the result last stored in the session, leaves the list alone
	 * when nothing is selected, and always disables Delete afterwards.
	 */
	public void RollBackSessionResultList(NotificationData notificationData) {
		listview_custom list = (listview_custom) getView().findViewById(
				R.id.lvAssetInvRVList);
		int selectedIndex = list.getList_sel_indx();

		if (selectedIndex != -1) {

			// The session result is the one AddSessionResultList or UpdateSessionResultList saved
			// last, so rollback restores the values of the last save.
			R5ASSETINVENTORYRESULTS model = Utility.getSession()
					.getR5assetinventoryresults();

			// Get position from list using asset value
			Boolean isAssetFound = false;
			// The search only decides whether to go on: if the session result's asset is in no row
			// the method returns, and Delete keeps its current state because the call at the end
			// is skipped.
			for (int index = 0; index < list.gridData.fieldValues.size(); index++) {
				if (!isAssetFound) {
					String assetid = list.gridData.getFieldAsString("AIR_OBJ",
							index);
					if (assetid.equals(model.AIR_OBJ)) {
						isAssetFound = true;

						break;
					}
				}
			}

			if (!isAssetFound) {
				return;
			}

			// Disposition
			list.gridData.setFieldAsString("AIR_DISPOSITION", selectedIndex,
					model.AIR_DISPOSITION);

			// VerificationDate
			if (model.AIR_INVENTORYVERIFICATIONDATE != null) {
				list.gridData
						.setFieldAsString("AIR_INVENTORYVERIFICATIONDATE",
								selectedIndex, GenericUtility
										.getDt_Str(model.AIR_INVENTORYVERIFICATIONDATE));
			}
			// Asset
			list.gridData.setFieldAsString("AIR_OBJ", selectedIndex,
					model.AIR_OBJ);

			// AIR_OBJ_DESC
			list.gridData.setFieldAsString("AIR_OBJ_DESC", selectedIndex,
					model.AIR_OBJ_DESC);

			// AIR_OBJ_ORG
			list.gridData.setFieldAsString("AIR_OBJ_ORG", selectedIndex,
					model.AIR_OBJ_ORG);

			// AIR_OBJ_STATUS
			list.gridData.setFieldAsString("AIR_OBJ_STATUS", selectedIndex,
					model.AIR_OBJ_STATUS);

			// AIR_OBJ_STATUSDESC
			list.gridData.setFieldAsString("AIR_OBJ_STATUSDESC", selectedIndex,
					model.AIR_OBJ_STATUSDESC);

			// ObservedLocation
			list.gridData.setFieldAsString("AIR_OBSERVED_LOCATION",
					selectedIndex, model.AIR_OBSERVED_LOCATION);
			list.gridData.setFieldAsString("AIR_OBSERVED_LOCATION_ORG",
					selectedIndex, model.AIR_OBSERVED_LOCATION_ORG);
			// Resolution

			list.gridData.setFieldAsString("AIR_RESOLUTION", selectedIndex,
					model.AIR_RESOLUTION);

			// Sessionid
			list.gridData.setFieldAsNumber("AIR_SESSIONID", selectedIndex,
					model.AIR_SESSIONID.doubleValue());
			// UpdateCount
			list.gridData.setFieldAsString("AIR_UPDATECOUNT", selectedIndex,
					model.AIR_RECORDID);

			list.gridData.setFieldAsString("AIR_SYSTEM_LOCATION", selectedIndex,
					model.AIR_SYSTEM_LOCATION);
			list.gridData.setFieldAsString("AIR_SYSTEM_LOCATION_ORG",
					selectedIndex, model.AIR_SYSTEM_LOCATION_ORG);

			list.refreshList();
		}
		enableDisableDelete(false);
	}

	/**
	 * Removes whichever row is selected and clears the selection; the Delete button is enabled
	 * only after a row is clicked or saved, which sets the selection.
	 */
	public void DeleteSessionResult(NotificationData notificationData) {

		listview_custom list = (listview_custom) getView().findViewById(
				R.id.lvAssetInvRVList);
		int selectedIndex = list.getList_sel_indx();

		list.gridData.deleteRowInGridAtLocation(selectedIndex);
		enableDisableDelete(false);

		// Hiding load more after a delete stops a further page from being requested.
		list.setBtnVisibility(false);
		list.setList_sel_indx(-1);
		list.refreshList();

		// Show dialog box for success
		showNotification(GenericUtility.getString("Record was successfully deleted."));
	}

	/**
	 * The controller's notification carries the result grid under the key "GridData"; that grid
	 * replaces the list's data, and Delete is disabled because the new list starts with no
	 * selection.
	 */
	public void ShowSessionResultList(NotificationData notificationData) {
		GridData gridData = (GridData) notificationData.userInfo
				.get("GridData");

		ShowSessionResultList(gridData);
		enableDisableDelete(false);

		// Show the no-records label only when the list is empty
		View textBox = getView().findViewById(R.id.rlNoRecords);
		textBox.setVisibility((gridData.fieldValues.size() > 0) ? View.GONE
				: View.VISIBLE);
		// refreshRecordView is inherited and is called here with null after each list rebuild.
		refreshRecordView(null);
	}

	/**
	 * The list is cleared unless the load-more flag is set; either way setGridData then installs
	 * the incoming grid and the selection goes back to -1.
	 */
	private void ShowSessionResultList(GridData gridData) {
		listview_custom list = (listview_custom) getView().findViewById(
				R.id.lvAssetInvRVList);
		if (!mIsLoadButton)
			clearSessionResultList();
		else
			mIsLoadButton = false;
		list.setGridData(gridData);
		list.setList_sel_indx(-1);

		// Visibility
		if (gridData.fieldValues.size() > 0) {
			// The adapter is created once, the first time rows arrive, and after that it is only
			// refreshed.
			if (list.getAdapter() == null)
				list.setAdapter(new AssetInvRVListAdapter(
						(AssetInventoryActivity) getActivity(), list.getList()));
			else
				list.refreshList();

			// ASSET_INV_ENAB_MENU follows whether the grid has rows, and invalidateOptionsMenu
			// makes the activity rebuild its menu with the new flag.
			Flags.ASSET_INV_ENAB_MENU = true;
			getActivity().invalidateOptionsMenu();
		} else {
			Flags.ASSET_INV_ENAB_MENU = false;
			getActivity().invalidateOptionsMenu();
		}

		// Load more is shown only when the grid reports more data.
		list.setBtnVisibility(gridData.moreData);
	}

	/**
	 * In disconnected mode the argument decides, in connected mode Delete is always off, and in
	 * any other mode the button keeps its current state.
	 */
	public void enableDisableDelete(Boolean enable) {
		// Delete is only allowed in disconnected mode
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			((ImageButton) getView().findViewById(R.id.ibDelete))
					.setEnabled(enable);
		} else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			((ImageButton) getView().findViewById(R.id.ibDelete))
					.setEnabled(false);
		}
	}

	/**
	 * Progress is hidden before the alert so the spinner does not stay over the message; the text
	 * comes from the notification's "fault" entry.
	 */
	public void Failure(NotificationData notificationData) {
		Utility.currentActivity.showHideProgress(false);

		String message = (String) notificationData.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(message);

	}

	/**
	 * Turns the pending new asset stored in the session into a grid row and into the controller's
	 * current record, then removes it from the session so it is not added twice.
	 */
	public void showNewAsset() {

		listview_custom list = null;
		// The view can be null when this fragment is not currently showing; list then stays null
		// and no row is added, but the flag and record id below are still changed.
		if (getView() != null) {
			list = (listview_custom) getView().findViewById(
					R.id.lvAssetInvRVList);
		}

		AssetInventoryActivity.blnNewAsset = false;

		R5ASSETCNA model;
		// Get asset from current session
		if (Utility.getSession().getR5Assetcna() != null) {
			model = Utility.getSession().getR5Assetcna();
			// A pending asset from the session gets record id "0", so its update count column
			// shows 0, while saved rows show 1.
			model.AIR_RECORDID = "0";
		} else {
			model = new R5ASSETCNA();
		}

		// Check whether object id is set
		if (list != null && list.gridData != null) {
			// Nothing is added when the pending asset has no AIR_OBJ, and the pending asset then
			// stays in the session.
			if (!GenericUtility.isStringBlank(model.AIR_OBJ)) {

				// copy into the controller's record
				R5ASSETINVENTORYRESULTS object = ((AssetInventoryDataController) mDataController).mRecordValue;
				// Only identity, type, part, store, status, bin, lot and autonum are copied into
				// the controller record; observed location, disposition and resolution keep the
				// values the record already had.
				object.AIR_SESSIONID = model.AIR_SESSIONID;
				object.AIR_OBJ = model.AIR_OBJ;
				object.AIR_OBJ_DESC = model.AIR_OBJ_DESC;
				object.AIR_OBJ_ORG = model.AIR_OBJ_ORG;
				object.AIR_TYPE = model.AIR_TYPE;
				object.AIR_RTYPE = model.AIR_RTYPE;
				object.AIR_MRC = model.AIR_MRC;
				object.AIR_PART = model.AIR_PART;
				object.AIR_STORE = model.AIR_STORE;
				object.AIR_OBJ_STATUS = model.AIR_OBJ_STATUS;
				object.AIR_OBJ_RSTATUS = model.AIR_OBJ_RSTATUS;
				object.AIR_BIN = model.AIR_BIN;
				object.AIR_LOT = model.AIR_LOT;
				object.autonum = model.autonum;

				// set grid
				String[] strValues = new String[list.gridData.fieldName.length];

				// Disposition
				if (list.getPosOfFieldinList("AIR_DISPOSITION") != -1) {
					strValues[list.getPosOfFieldinList("AIR_DISPOSITION")] = model.AIR_DISPOSITION;
				}

				// VerificationDate
				if (list.getPosOfFieldinList("AIR_INVENTORYVERIFICATIONDATE") != -1) {
					if (model.AIR_INVENTORYVERIFICATIONDATE != null) {
						strValues[list
								.getPosOfFieldinList("AIR_INVENTORYVERIFICATIONDATE")] = GenericUtility
								.getDtTime_Str(model.AIR_INVENTORYVERIFICATIONDATE);
					}
				}

				// Asset

				if (list.getPosOfFieldinList("AIR_OBJ") != -1) {
					strValues[list.getPosOfFieldinList("AIR_OBJ")] = model.AIR_OBJ;
				}

				// AIR_OBJ_DESC
				if (list.getPosOfFieldinList("AIR_OBJ_DESC") != -1) {
					strValues[list.getPosOfFieldinList("AIR_OBJ_DESC")] = model.AIR_OBJ_DESC;
				}

				// AIR_OBJ_ORG
				if (list.getPosOfFieldinList("AIR_OBJ_ORG") != -1) {
					strValues[list.getPosOfFieldinList("AIR_OBJ_ORG")] = model.AIR_OBJ_ORG;
				}

				// AIR_OBJ_STATUS
				if (list.getPosOfFieldinList("AIR_OBJ_STATUS") != -1) {
					strValues[list.getPosOfFieldinList("AIR_OBJ_STATUS")] = model.AIR_OBJ_STATUS;
				}

				// AIR_OBJ_STATUSDESC
				if (list.getPosOfFieldinList("AIR_OBJ_STATUSDESC") != -1) {
					strValues[list.getPosOfFieldinList("AIR_OBJ_STATUSDESC")] = model.AIR_OBJ_STATUSDESC;
				}

				// ObservedLocation

				R5ASSETINVENTORYPARAMS assetParam = Utility.getSession()
						.getR5assetinventoryparams();
				// For type "C" the bin columns are filled only when the grid also has the observed
				// and system location columns.
				if ("C".equals(assetParam.AIP_OBJ_TYPE)) {
					if (list.getPosOfFieldinList("AIR_OBSERVED_LOCATION") != -1
							&& list.getPosOfFieldinList("AIR_OBSERVED_BINLOCATION") != -1) {
						strValues[list
								.getPosOfFieldinList("AIR_OBSERVED_BINLOCATION")] = model.AIR_OBSERVED_BINLOCATION;
					}

					if (list.getPosOfFieldinList("AIR_SYSTEM_LOCATION") != -1
							&& list.getPosOfFieldinList("AIR_OBJ_BIN") != -1) {
						strValues[list.getPosOfFieldinList("AIR_OBJ_BIN")] = model.AIR_BIN;
					}

				} else {
					if (list.getPosOfFieldinList("AIR_OBSERVED_LOCATION") != -1) {
						strValues[list
								.getPosOfFieldinList("AIR_OBSERVED_LOCATION")] = model.AIR_OBSERVED_LOCATION;
					}
					if (list.getPosOfFieldinList("AIR_OBSERVED_LOCATION_ORG") != -1) {
						strValues[list
								.getPosOfFieldinList("AIR_OBSERVED_LOCATION_ORG")] = model.AIR_OBSERVED_LOCATION_ORG;
					}

					// For other types the system-location column shows the asset's bin rather than
					// a system location field.
					if (list.getPosOfFieldinList("AIR_SYSTEM_LOCATION") != -1) {
						strValues[list.getPosOfFieldinList("AIR_SYSTEM_LOCATION")] = model.AIR_BIN;
					}
					if (list.getPosOfFieldinList("AIR_SYSTEM_LOCATION_ORG") != -1) {
						strValues[list
								.getPosOfFieldinList("AIR_SYSTEM_LOCATION_ORG")] = model.AIR_SYSTEM_LOCATION_ORG;
					}

				}

				// Resolution
				if (list.getPosOfFieldinList("AIR_RESOLUTION") != -1) {
					strValues[list.getPosOfFieldinList("AIR_RESOLUTION")] = model.AIR_RESOLUTION;
				}

				if (list.getPosOfFieldinList("AIR_SESSIONID") != -1) {
					if (model.AIR_SESSIONID != null) {
						strValues[list.getPosOfFieldinList("AIR_SESSIONID")] = Integer
								.toString(model.AIR_SESSIONID.intValue());
					}
				}
				// UpdateCount

				if (list.getPosOfFieldinList("AIR_UPDATECOUNT") != -1) {
					if (!GenericUtility.isStringBlank(model.AIR_RECORDID)) {
						strValues[list.getPosOfFieldinList("AIR_UPDATECOUNT")] = model.AIR_RECORDID;
					}
				}

				// Add row to grid
				if (list.gridData.fieldValues.size() > 0) {
					list.gridData.addRowToGridAtLocation(strValues,
							list.gridData.fieldValues.size());
				} else {
					list.gridData.addRowToGridAtLocation(strValues, 1);
				}

				// Set Select Index
				list.setList_sel_indx(list.gridData.fieldValues.size() - 1);
				// Clear the pending new asset
				Utility.getSession().setR5Assetcna(null);
				// The list is refreshed and scrolled to the new last row; unlike
				// AddSessionResultList this does not hide the no-records label or create an
				// adapter.
				list.refreshList();

				list.setSelection(list.gridData.fieldValues.size() - 1);
				// Show dialog box for success
				showNotification(GenericUtility.getString("Record was successfully saved."));
				enableDisableDelete(true);

			}
		}

	}

}
