/*
 * Shows work orders in a pull-to-refresh list and keeps the record pane beside it in step with the
 * selected row. onActivityCreated builds a WODataController with this fragment as its observer,
 * then requests the first page and wires the listeners. GetWOList(NotificationData) and Failure
 * receive a NotificationData holding either the loaded GridData or a fault text. ShowWOList binds
 * that grid and restores the selection. A row click hands the row to the controller and either
 * rebuilds the fragment in llRecordView or passes the row to it. Paging and menu state live in the
 * static Variables.REC_POS_WO_EQUIP and Flags, shared with the rest of the app.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.adapter.WOListAdapter;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.custom.PullToRefreshBase;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

/**
 * This class controls the events while In wop list.
 */
public class WOListFragment extends EAMBaseFragment {

	public Boolean wolistSearchOpen;
	/**
	 * Search filter sent with every getWOList and refreshWOList request; it stays null until
	 * something outside this class sets it.
	 */
	public String searchTxt = null;
	/**
	 * Last clicked list position, or -1 before any click. The duplicate-click check uses it, and
	 * onDialogYESClick uses it to replay the click.
	 */
	private int selectedIndex = -1;
	/**
	 * When true, refreshWOList removes the selected row instead of updating it.
	 */
	public Boolean isDeleteMode = false;
	/**
	 * elapsedRealtime of the last accepted click, or null before the first one.
	 */
	private Long mLastClickTime = null;

	/**
	 * This method is used to set layout Id for WOListFragment fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.wo_item_list, container, false);
		return view;
	}

	/**
	 * Each method that uses this view looks it up again before use. deleteWOList and Failure use
	 * the cached value, so they depend on an earlier lookup.
	 */
	private PullToRefreshListView wopulltoRefreshList;

	/**
	 * This method is used to initiate controller and add event listener to page
	 * load .
	 */
	public void onActivityCreated(Bundle savedInstanceState) {

		// The controller and its observer are set before GetWOList, so that request goes through
		// this controller. setControlEvents needs getView, which exists once onCreateView has run.
		super.onActivityCreated(savedInstanceState);
		mDataController = new WODataController();
		mDataController.observer = WOListFragment.this;
		GetWOList();
		setControlEvents();
	}

	/**
	 * This method is used to add event listener events on view.
	 */
	private void setControlEvents() {
		wopulltoRefreshList = (PullToRefreshListView) getView()
				.findViewById(R.id.lvWOList);

		listview_custom listWO = wopulltoRefreshList.getRefreshableView();
		wopulltoRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<listview_custom>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<listview_custom> refreshView) {

						// The current date and time become the "last updated" text on the
						// pull-to-refresh header.
						String label = DateUtils.formatDateTime(Utility.sharedContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull refresh empties the list, clears the selection and resets the
						// paging position to 1 before asking the controller for fresh data.
						clearWOList();
						Variables.REC_POS_WO_EQUIP = 1;
						((WODataController) mDataController).refreshWOList(
								searchTxt, "");
					}
				});

		listWO.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// ignore a repeated click on the same row within one second
				if(mLastClickTime != null){ long elapsedTime = SystemClock.elapsedRealtime() - mLastClickTime;
				// For example, clicking position 3 twice 400 ms apart ignores the second click.
				// Clicking position 4 instead is handled at once.
				if(elapsedTime < 1000L && selectedIndex == position) {
					Log.d("Dupilcate Cllcks", "Ignored duplicate clicks");
					return;
				}
				}
				// Time and position are recorded before the unsaved-changes check, so
				// onDialogYESClick can replay this exact position.
				mLastClickTime = SystemClock.elapsedRealtime();
				selectedIndex = position;
				// With pending edits, the click only raises the confirmation dialog. Nothing else
				// changes until the user answers.
				if(Utility.getSession().isRecordChanged) {
					showRecordChangeAlertDialog();
					return;
				}
				 Utility.getSession().activitySelected="";
				FragmentManager fm = getParentFragmentManager();
				Flags.WO_EDIT = true;
				Flags.WO_ENAB_MENU = true;
				// The row's field values. Only the WOFragment and WOMapFrgment branch below uses
				// them.
				String[] item = (String[]) parent.getItemAtPosition(position);
				@SuppressWarnings("unchecked")
				listview_custom listWO = (listview_custom) parent;
				// Positions count the list header, so the data index is one less. Clicking the
				// first data row at position 1 stores index 0. The controller, by contrast,
				// receives the unadjusted position.
				listWO.setList_sel_indx(position - 1);
				((WODataController) mDataController).setModel(
						listWO.gridData, position);
				// rv is whatever fragment currently fills the record pane.
				EAMBaseFragment rv = (EAMBaseFragment) fm
						.findFragmentById(R.id.llRecordView);
				
				R5EVENTS event = Utility.getSession().getR5Events();
				// This is a substring match on the class name. Any record fragment whose name
				// contains WOFragment (other than CloseWOFragment), ReportDialogFragment or
				// WOMapFrgment is left in place, and
				// only the WOFragment and WOMapFrgment cases receive the row below. All other
				// fragments are replaced with a fresh instance of the same type, built for the
				// newly selected work order.
				if ((!rv.getClass()
						.toString()
						.contains(
								"WOFragment")
						|| rv.getClass().toString().contains("CloseWOFragment"))
						&& !rv.getClass()
										.toString()
										.contains("ReportDialogFragment")
						&& !rv.getClass().toString()
								.contains("WOMapFrgment")) {
					// fc stays null when the pane's class name matches none of the names below.
					EAMBaseFragment fc = null;
					FragmentManager fmm = getParentFragmentManager();
					if (rv
							.getClass()
							.toString()
							.contains(
									"ActivityFragment")) {
						fc = new ActivityFragment();
						((ActivityFragment) fc).observer = (WOMainActivity) getActivity();
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"AdditionalCostFragment")) {
						fc = new AdditionalCostFragment();
						((AdditionalCostFragment) fc).woNum = event.EVT_CODE;
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"BookLaborFragment")) {
						// BookLaborFragment starts with empty dates and activity and with
						// stopActivitySelected false, so nothing carries over from the previous
						// work order.
						fc = new BookLaborFragment();
						if (event != null)
							((BookLaborFragment) fc).woNum = event.EVT_CODE;
                        ((BookLaborFragment) fc).startdate  = "";
                        ((BookLaborFragment) fc).enddate = "";
                        ((BookLaborFragment) fc).actselected = "";
                        ((BookLaborFragment) fc).stopActivitySelected = false;
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"CloseWOFragment")) {
						// Switching to CloseWOFragment clears Flags.WR and sets Flags.WO_CLOSE.
						fc = new CloseWOFragment();
						Flags.WR = false;
						Flags.WO_CLOSE = true;
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"CommentsFragment")) {
						fc = new CommentsFragment();
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"DocumentsFragment")) {
						fc = new DocumentsFragment();
						((DocumentsFragment) fc).mWONum = event.EVT_CODE;
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"EnhancedCheckListFragment")) {
						fc = new EnhancedCheckListFragment();
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"IssueReturnFragment")) {
						fc = new IssueReturnFragment();
						if (event != null) {
							((IssueReturnFragment) fc).woNum = event.EVT_CODE;

							((IssueReturnFragment) fc).woEquipment = event.EVT_OBJECT;
							((IssueReturnFragment) fc).woEquipmentOrg = event.EVT_OBJECT_ORG;
						}
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"InspectionFragment")) {
						fc = new InspectionFragment();
						if (event != null)
							((InspectionFragment) fc).WONumber = event.EVT_CODE;
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"WOEquipmentFragment")) {
						fc = new WOEquipmentFragment();
						if (event != null)
							((WOEquipmentFragment) fc).mWONumber = event.EVT_CODE;
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"PlannedPartsFragment")) {
						fc = new PlannedPartsFragment();
						if (event != null) {
							((PlannedPartsFragment) fc).woNum = event.EVT_CODE;
							((PlannedPartsFragment) fc).woEquipment = event.EVT_OBJECT;
							((PlannedPartsFragment) fc).woEquipmentOrg = event.EVT_OBJECT_ORG;
						}
					}
					else {
						fc = null;
					}
					
					// Removal and addition use two transactions. Each is committed with
					// commitAllowingStateLoss, so a commit after the activity saved its state does
					// not throw.
					FragmentTransaction fragmentTransaction = fmm.beginTransaction();
							
					fragmentTransaction.remove(rv);
					fragmentTransaction.commitAllowingStateLoss();
						
					FragmentTransaction fragTran = fmm.beginTransaction();
					// The new fragment goes into the container the old one was removed from.
					fragTran.add(R.id.llRecordView, fc);
					fragTran.commitAllowingStateLoss();
									
				} else if (rv
						.getClass()
						.toString()
						.contains(
								"WOFragment")
						|| rv.getClass()
								.toString()
								.contains(
										"WOMapFrgment")) {

					// A WOFragment or WOMapFrgment stays in place and is given the clicked row's
					// values.
					rv.sendDataRVFrgmnt(item);
				}
				// The list is redrawn so the new selection shows. The keyboard is hidden only when
				// the current activity is a WOMainActivity.
				listWO.refreshList();
				if(Utility.currentActivity instanceof WOMainActivity){
					(((WOMainActivity)(Utility.currentActivity))).hideKeyboard();
					
				}
			}
		});

		// The list's extra button requests another page with the current search text and paging
		// position.
		listWO.getBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetWOList();
			}
		});
	}

	/**
	 * A paging position of 0 is replaced by 1 before the request. Any other value is passed on
	 * unchanged by this method.
	 */
	public void GetWOList() {
		if (Variables.REC_POS_WO_EQUIP == 0){
			Variables.REC_POS_WO_EQUIP = 1;
		}

		((WODataController) mDataController).getWOList(searchTxt);
	}

	/**
	 * Binds the grid to the list, pushes the "assigned to" setting into the adapter, shows or
	 * hides the more-data button, restores the selection and ends the refresh animation.
	 */
	public void ShowWOList(GridData g) {
		wopulltoRefreshList = (PullToRefreshListView) getView()
				.findViewById(R.id.lvWOList);

		listview_custom listWO = wopulltoRefreshList.getRefreshableView();
		listWO.setGridData(g);
		ListAdapter adapter2 = listWO.getAdapter();
		Boolean bWOListByAssignedTo = ((WODataController) mDataController)
				.isWOListByAssignedTo();

		// The first call creates the adapter. Later calls reach it through the
		// HeaderViewListAdapter that ListView wraps around an adapter when the list has header
		// views.
		if (adapter2 == null) {
			WOListAdapter adapter = new WOListAdapter(
					(WOMainActivity) getActivity(), listWO.getList());
			adapter.isWOListByAssignedTo = bWOListByAssignedTo;
			listWO.setAdapter(adapter);
		} else {
			((WOListAdapter) ((HeaderViewListAdapter) adapter2)
					.getWrappedAdapter()).isWOListByAssignedTo = bWOListByAssignedTo;
			listWO.refreshList();
		}
		// set more data id avail.
		listWO.setBtnVisibility(g.moreData);

		// When the activity asked for the work-order definition, the flag is cleared and
		// WOFragment loads it. The early return skips the selection restore, WO_ENAB_MENU and
		// onRefreshComplete below.
		if (((WOMainActivity) (getActivity())).bgetWODef == true) {
			((WOMainActivity) (getActivity())).bgetWODef = false;
			FragmentManager fm = getActivity().getSupportFragmentManager();
			WOFragment rv = (WOFragment) fm
					.findFragmentById(R.id.llRecordView);
			rv.getWorkOrderDef();
			return;
		} else {
			// Otherwise the list re-selects the session's current work order by its code. A blank
			// code or one containing "Auto" leaves the selection untouched.
			R5EVENTS event = Utility.getSession().getR5Events();
			String currentWONum = event.EVT_CODE;

			if (!GenericUtility.isStringBlank(currentWONum)
					&& !currentWONum.contains("Auto")) {
				Integer pos = ((WOMainActivity) (getActivity()))
						.getWOListIndxwNum(currentWONum);
				listWO.setList_sel_indx(pos);
				// pos -1 means the current work order is not in the loaded list, so the record
				// pane is reset.
				if (pos == -1) {
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					EAMBaseFragment rv = (EAMBaseFragment) fm
							.findFragmentById(R.id.llRecordView);
					// This test uses the fully qualified name, so "…fragments.CloseWOFragment"
					// does not match here and takes the showWorkOrder branch.
					if (!rv
							.getClass()
							.toString()
							.contains(
									"com.branerix.android.eam.tablet.fragments.WOFragment")) {
						Flags.WO_EDIT = false;
						((WOMainActivity) (getActivity())).showWorkOrder();
					} else if (rv
							.getClass()
							.toString()
							.contains(
									"com.branerix.android.eam.tablet.fragments.WOFragment")) {
						((WOFragment) rv).getWorkOrderDef();
					}
				}
			}
		}

		// The work-order menu is enabled only when a row ended up selected.
		if (listWO.getList_sel_indx() != -1) {
			Flags.WO_ENAB_MENU = true;
		}

		listWO.refreshList();
		listWO.invalidate();
		if (listWO.getList_sel_indx() != -1) {
			listWO.setSelection(listWO.getList_sel_indx());
		}
		// Stops the pull-to-refresh animation once the list is populated.
		wopulltoRefreshList.onRefreshComplete();
	}

	/**
	 * This class used to refresh data after any activity perform on work order.
	 * 
	 * @param event
	 **/
	public void refreshWOList(R5EVENTS event) {
		wopulltoRefreshList = (PullToRefreshListView) getView()
				.findViewById(R.id.lvWOList);

		listview_custom listWO = wopulltoRefreshList.getRefreshableView();
		// With a row selected, that row is updated or deleted. With no selection, the event is
		// inserted as a new first row.
		if (listWO.getList_sel_indx() != -1) {
			FragmentManager fm = getParentFragmentManager();
			EAMBaseFragment rv = (EAMBaseFragment) fm
					.findFragmentById(R.id.llRecordView);

			if (!isDeleteMode) {

				// For any status other than "C", the event's fields are copied into the selected
				// row's array. A "C" row keeps its old values.
				if (!event.EVT_RSTATUS.equals("C")) {
					((String[]) listWO.getList().get(listWO.getList_sel_indx()))[listWO
							.getPosOfFieldinList("EVT_DESC")] = GenericUtility
							.getstrfromstrField(event.EVT_DESC);
					((String[]) listWO.getList().get(listWO.getList_sel_indx()))[listWO
							.getPosOfFieldinList("EVT_OBJECT")] = GenericUtility
							.getstrfromstrField(event.EVT_OBJECT);
					((String[]) listWO.getList().get(listWO.getList_sel_indx()))[listWO
							.getPosOfFieldinList("EVT_PRIORITY")] = GenericUtility
							.getstrfromstrField(event.EVT_PRIORITY);
					((String[]) listWO.getList().get(listWO.getList_sel_indx()))[listWO
							.getPosOfFieldinList("EVT_JOBTYPE")] = GenericUtility
							.getstrfromstrField(event.EVT_JOBTYPE);
					// Latitude and longitude are copied only when location is supported. A null
					// coordinate is written as an empty string.
					if(GenericUtility.isWOLocationSupported()){
						((String[]) listWO.getList().get(listWO.getList_sel_indx()))[listWO
                                                    .getPosOfFieldinList("EVT_LATITUDE")] = (event.EVT_LATITUDE!=null) ? String.valueOf(event.EVT_LATITUDE): "";
						((String[]) listWO.getList().get(listWO.getList_sel_indx()))[listWO
                                                    .getPosOfFieldinList("EVT_LONGITUDE")] = (event.EVT_LONGITUDE!=null) ? String.valueOf(event.EVT_LONGITUDE): "";
					}
					// Writes the edited array back into gridData at the selected index.
					listWO.gridData.updateRowInGrid(
							((String[]) listWO.getList().get(
									listWO.getList_sel_indx())), listWO
									.getList_sel_indx());
				}
			} else {
				deleteWOList(event.EVT_CODE);

				// This is an exact class-name match, so only WOFragment itself reloads its work
				// order after the deletion.
				if (rv.getClass()
						.toString()
						.equals("class com.branerix.android.eam.tablet.fragments.WOFragment")) {
					Flags.WO_EDIT = false;
					((WOFragment) rv).getWorkOrder();
				}
			}
		} else {
			// The new row will sit at index 0, so the selection is moved there first.
			listWO.setList_sel_indx(0);

			// The array is sized to the grid's field count. Fields not set below stay null.
			String data[] = new String[listWO.gridData.fieldName.length];
			data[listWO.getPosOfFieldinList("EVT_CODE")] = GenericUtility.getstrfromstrField(event.EVT_CODE);
			data[listWO.getPosOfFieldinList("EVT_DESC")] = GenericUtility
					.getstrfromstrField(event.EVT_DESC);
			data[listWO.getPosOfFieldinList("EVT_OBJECT")] = GenericUtility
					.getstrfromstrField(event.EVT_OBJECT);
			data[listWO.getPosOfFieldinList("EVT_PRIORITY")] = GenericUtility
					.getstrfromstrField(event.EVT_PRIORITY);
			data[listWO.getPosOfFieldinList("EVT_JOBTYPE")] = GenericUtility
					.getstrfromstrField(event.EVT_JOBTYPE);
			
			// A non-blank address is stored. Otherwise the controller's X and Y coordinates are
			// stored, but only when both are present.
			if(!GenericUtility.isStringBlank(event.EVT_ADDRESS)){
				int posAdress = listWO.getPosOfFieldinList("EVT_ADDRESS");
				data[posAdress] = event.EVT_ADDRESS;
				
			}else if(((WODataController) mDataController).mEvt_XCoordinate!=null && ((WODataController) mDataController).mEvt_YCoordinate!=null){
				data[listWO.getPosOfFieldinList("EVT_YCOORDINATE")] = Double.toString(((WODataController) mDataController).mEvt_YCoordinate);
				data[listWO.getPosOfFieldinList("EVT_XCOORDINATE")] = Double.toString(((WODataController) mDataController).mEvt_XCoordinate);
				
			}
			// Inserts the new row at the top of the grid and scrolls to it.
			listWO.gridData.addRowToGridAtLocation(data, 0);

			listWO.setSelection(0);
		}
		listWO.refreshList();
	}

	/**
	 * This method is used to delete selected record from workorder list.
	 */
	public void deleteWOList(String woCode) {
		// The row to remove comes from WOMainActivity.getWOListIndx(). A result of -1 leaves the
		// list unchanged.
		Integer pos = ((WOMainActivity) (getActivity())).getWOListIndx();
		if (pos != -1) {
			listview_custom lv = wopulltoRefreshList.getRefreshableView();
			lv.gridData.deleteRowInGridAtLocation(pos);
			lv.setList_sel_indx(-1);
			lv.refreshList();
		}
	}

	/**
	 * This method is used to clear existing Work Order list.
	 */
	public void clearWOList() {
		// Empties the loaded rows, hides the more-data button, clears the selection and resets
		// paging to 1. The grid object itself is kept.
		wopulltoRefreshList = (PullToRefreshListView) getView()
				.findViewById(R.id.lvWOList);

		listview_custom listWO = wopulltoRefreshList.getRefreshableView();
		listWO.setBtnVisibility(false);
		
		listWO.setList_sel_indx(-1);
		Variables.REC_POS_WO_EQUIP = 1;
		// Before the first load the list may be null, so clear is skipped.
		if (listWO.getList() != null) {
			listWO.getList().clear();
		}

		listWO.refreshList();
	}

	/**
	 * Three cases. A non-empty grid is shown. An empty grid shows the alert, disables the menu and
	 * is still bound, so the old rows disappear. A null fieldValues only stops the refresh and
	 * alerts.
	 */
	public void GetWOList(NotificationData not) {
		GridData gridData = (GridData) not.userInfo.get("GridData");
		if (gridData.fieldValues != null && gridData.fieldValues.size() > 0) {
			ShowWOList(gridData);
		} else if (gridData.fieldValues != null && gridData.fieldValues.size() == 0) {
			Utility.currentActivity
					.showAlertBox(GenericUtility.getString("No Work Orders Found"));
			Flags.WO_ENAB_MENU = false;
			ShowWOList(gridData);
		} else {
			wopulltoRefreshList = (PullToRefreshListView) getView()
					.findViewById(R.id.lvWOList);
			Flags.WO_ENAB_MENU = false;
			wopulltoRefreshList.getRefreshableView().setBtnVisibility(false);
			wopulltoRefreshList.onRefreshComplete();
			Utility.currentActivity
					.showAlertBox(GenericUtility.getString("No Work Orders Found"));
		}
		// The options menu is rebuilt because WO_ENAB_MENU may have changed above.
		Utility.currentActivity.invalidateOptionsMenu();
		((WOMainActivity) (Utility.currentActivity)).hideKeyboard();
	}

	@Override
	public void onDialogYESClick() {
		// Clearing the changed flag first lets the replayed click pass the unsaved-changes check
		// in the click handler.
		Utility.getSession().setisRecordChanged(false);
		wopulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvWOList);
		listview_custom listWO = wopulltoRefreshList.getRefreshableView();
		// Builds a row view for selectedIndex so performItemClick can run the item-click listener
		// with that position.
		View v = listWO.getAdapter().getView(selectedIndex, null, listWO);
		listWO.performItemClick(v, selectedIndex, listWO.getItemIdAtPosition(selectedIndex));
		listWO.performClick();
		
	}

	/**
	 * Declining leaves the current record and its pending edits as they are.
	 */
	@Override
	public void onDialogNOClick() {
		
	}
	
	/**
	 * Starts over with a new controller observed by this fragment, an empty list and paging at 1,
	 * then requests a refresh with the current search text.
	 */
	public void refreshList(){
		mDataController = new WODataController();
		mDataController.observer = this;
		clearWOList();
		Variables.REC_POS_WO_EQUIP = 1;
		((WODataController) mDataController).refreshWOList(searchTxt, "");
	}

	/**
	 * Hides the progress indicator, stops the refresh animation if the list view was already
	 * found, and shows the "fault" text from the notice.
	 */
	public void Failure(NotificationData notice) {
		Utility.currentActivity.showHideProgress(false);
		if (wopulltoRefreshList != null) {
			wopulltoRefreshList.onRefreshComplete();
		}
		String Error=(String)notice.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(Error);


	}

}
