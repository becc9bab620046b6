/*
 * Shows a pull-to-refresh, paged list of work orders and a per-row action menu. In
 * onActivityCreated a WODataController is created with this fragment as its observer, and a first
 * fetch is requested. The controller's asynchronous result comes back through
 * GetWOList(NotificationData), which calls ShowWOList or shows an alert. Tapping a row hands the
 * row to the controller and opens a menu built from permissions; the chosen position is mapped to
 * a function type that picks the activity to launch. Paging uses the shared static
 * Variables.REC_POS_WO_EQUIP, which is reset to 1 whenever the list is cleared, and menu state is
 * kept in static Flags.
 */
package com.branerix.android.eam.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.activity.EAMPhoneBaseActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.UploadPictureActivity;
import com.branerix.android.eam.activity.WOBookLaborActivity;
import com.branerix.android.eam.activity.WOCloseActivity;
import com.branerix.android.eam.activity.WOIssuePartActivity;
import com.branerix.android.eam.activity.WOMainActivity;
import com.branerix.android.eam.activity.WORecordViewActivity;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.custom.SegmentedControlButton;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.WOListAdapter;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PermissionsController;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.custom.PullToRefreshBase;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class WOListFragment extends EAMBaseFragment {
	/**
	 * Used only by the view and close screens; onActivityResult reloads the list for this code,
	 * and only while Flags.IS_REFRESH_LIST is set.
	 */
	protected static final int REQUEST_CODE_UPDATE_WORK_ORDER = 24;	

	/**
	 * Passed unchanged to every fetch and refresh request made by this fragment.
	 */
	public String searchTxt = null;
	/**
	 * Maps a dialog position, stored as a string key such as "0", to the function type shown
	 * there. It is rebuilt on every showMenu call, so it always matches the dialog that is
	 * currently open.
	 */
	private HashMap<String, String> mMenuItemsMap = null;
	/**
	 * Sentinel type for the map entry, which is added without any permission check.
	 */
	private final String MAPANDDIRECTIONS="MAPS";
	public Boolean isDeleteMode = false;
	private PullToRefreshListView wopulltoRefreshList;
	/**
	 * Sent to the controller as the constant name, via getCurrentListType.
	 */
	public enum ListType{
		WOHospitalityAssignedList,
		WOHospitalityUnAssignedList,
		DefaultWOList
	}
	public Boolean wolistSearchOpen;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.wo_item_list, container, false);
    } 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The observer link is what lets the controller's finished request call
		// GetWOList(NotificationData) on this fragment.
		mDataController = new WODataController();
        mDataController.observer = this;
            // Outside the hospitality edition the segmented control is hidden, and
            // getCurrentListType then always returns DefaultWOList.
            if(!Flags.IS_HOSPITALITY_EDITION){
            	RadioGroup segmentedControl =(RadioGroup)getView().findViewById(R.id.WOHospitalityLists);
            	segmentedControl.setVisibility(View.GONE);}
            else{
            	RadioGroup segmentedControl =(RadioGroup)getView().findViewById(R.id.WOHospitalityLists);
            	SegmentedControlButton resourceList = (SegmentedControlButton)segmentedControl.findViewById(R.id.WOHospitalityAssignedList);
            	resourceList.setText(GenericUtility.getString(R.string.str_my_work_order));
            	// Both segment buttons clear before fetching. That resets the record position to 1
            	// and drops the selection, so the newly chosen list type starts from its first
            	// record instead of being appended to the old rows.
            	resourceList.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						clearWOList();
						GetWOList();
					}
				});
            	
            	SegmentedControlButton ResourceAssignmentsList = (SegmentedControlButton)segmentedControl.findViewById(R.id.WOHospitalityUnAssignedList);
            	ResourceAssignmentsList.setText(GenericUtility.getString(R.string.str_unassigned_work_order));
            	ResourceAssignmentsList.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clearWOList();
						GetWOList();
					}
				});
            }
		
		// Only starts the request; the rows arrive later through the observer callback.
		GetWOList();
		setControlEvents();
	}
	
	
	private void setControlEvents() {
		wopulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvWOList);
		final listview_custom lvWOList = (listview_custom) wopulltoRefreshList.getRefreshableView();
		
		// A pull resets paging and calls refreshWOList rather than getWorkOrderList. The progress
		// indicator shown here is hidden again in GetWOList(NotificationData).
		wopulltoRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<listview_custom>() {
            @Override
            public void onRefresh(PullToRefreshBase<listview_custom> refreshView) {
                // Do work to refresh the list here.
            	EAMPhoneUtility.currentActivity.showHideProgress(true);
             	// Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(
                		EAMPhoneUtility.getSharedContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the pull header with the current date and time in abbreviated form.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                clearWOList();
                Variables.REC_POS_WO_EQUIP = 1;
                ((WODataController)mDataController).refreshWOList(searchTxt, getCurrentListType());
            }
        });
		
		lvWOList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				EAMPhoneUtility.getSession().activitySelected = "";
				Flags.WO_ENAB_MENU = true;
				Flags.WO_EDIT = true;
				listview_custom listView = (listview_custom) parent;
				listView.setList_sel_indx(pos-1);//Since list item add header, position also changes. pos - 1 has been handled to align position 
				listView.refreshList();
				
				((WODataController)mDataController).setModel(listView.gridData, pos);
			    
			    showMenu();
			}
		});

		// The footer button loads further rows without clearing first, so the current record
		// position is kept.
		lvWOList.getBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetWOList();
			}
		});
	}
	
	/**
	 * A record position of 0 is treated as the first record, 1. The result is delivered
	 * asynchronously to GetWOList(NotificationData).
	 */
	public void GetWOList() {
		if(Variables.REC_POS_WO_EQUIP==0)
			Variables.REC_POS_WO_EQUIP = 1;
		((WODataController)mDataController).getWorkOrderList(searchTxt, getCurrentListType());
	}
	
	/**
	 * Pushes the received grid data into the list view. The first call creates the adapter. Later
	 * calls reach it through HeaderViewListAdapter, because the list view wraps it once a header
	 * is present, and then update its assigned-to flag and redraw.
	 */
	public void ShowWOList(GridData gridData) {
		wopulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvWOList);
        final listview_custom lvWOList = (listview_custom) wopulltoRefreshList.getRefreshableView();
		lvWOList.setGridData(gridData);
		ListAdapter adapter = lvWOList.getAdapter();
		Boolean isWOListByAssignedTo = ((WODataController)mDataController).isWOListByAssignedTo();
		if(adapter == null) {
			WOListAdapter rla = new WOListAdapter((EAMPhoneBaseActivity)this.getActivity(), lvWOList.getList());
			rla.isWOListByAssignedTo = isWOListByAssignedTo;
			lvWOList.setAdapter(rla);	
	    } else {
	    	WOListAdapter rla = (WOListAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
	    	rla.isWOListByAssignedTo = isWOListByAssignedTo;
	    	lvWOList.refreshList();
	    }
		
	    // The footer button is shown only when the grid data reports that more rows remain.
	    lvWOList.setBtnVisibility(gridData.moreData);
	    
	    if(lvWOList != null) {
			if(lvWOList.getList_sel_indx() != -1) {
				Flags.WO_ENAB_MENU = true;
			}	
			lvWOList.refreshList();
			lvWOList.invalidate();
			
			// Restores the scroll position to the remembered selection; -1 means no row is
			// selected.
			if(lvWOList.getList_sel_indx() != -1)
				lvWOList.setSelection(lvWOList.getList_sel_indx());
			// Ends the pull-to-refresh animation, whether the load came from a pull or not.
			wopulltoRefreshList.onRefreshComplete();
		}
	}
	
	/**
	 * Empties the backing list in place, hides the footer button, clears the selection to -1 and
	 * resets the record position to 1. Callers must invoke it before a fresh fetch so new rows
	 * replace the old ones rather than add to them.
	 */
	public void clearWOList() {
		wopulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvWOList);
        final listview_custom lvWOList = (listview_custom) wopulltoRefreshList.getRefreshableView();
		lvWOList.setBtnVisibility(false);
		lvWOList.setList_sel_indx(-1);
		Variables.REC_POS_WO_EQUIP = 1;
		if(lvWOList.getList() != null)
			lvWOList.getList().clear();
		lvWOList.refreshList();
	}
	
	/**
	 * Replaces the controller with a new one and re-registers this fragment as its observer before
	 * reloading from the first record.
	 */
	public void refreshList() {
		mDataController = new WODataController();
	    mDataController.observer = this;
		clearWOList();
		Variables.REC_POS_WO_EQUIP = 1;
		((WODataController)mDataController).refreshWOList(searchTxt, getCurrentListType());
	}
	
    /**
     * Observer callback with three outcomes. Rows present: they are shown. An empty list: an alert
     * appears, the menu is disabled, and the empty data is still passed to ShowWOList so the view
     * updates. Null fieldValues: an alert appears, the menu is disabled, the footer is hidden and
     * the refresh animation is stopped, while the adapter is left untouched.
     */
    public void GetWOList(NotificationData notification) {
    	// this observer will be notified after asynchronous task is complete
    	EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
    	// The controller must put the grid under the key "GridData"; it is dereferenced without a
    	// null check.
    	GridData gridData = (GridData)notification.userInfo.get("GridData");
    	if(gridData.fieldValues != null && gridData.fieldValues.size() > 0) {
			ShowWOList(gridData);
		} else {
			if(gridData.fieldValues != null && gridData.fieldValues.size() == 0) {
				EAMPhoneUtility.getCurrentActivity().showAlertBox(EAMPhoneUtility.getString(R.string.str_no_work_orders_found));
				Flags.WO_ENAB_MENU = false;
				ShowWOList(gridData);
			} else {
				wopulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvWOList);
				Flags.WO_ENAB_MENU = false;
		        final listview_custom lvWOList = (listview_custom) wopulltoRefreshList.getRefreshableView();
				lvWOList.setBtnVisibility(false);
				wopulltoRefreshList.onRefreshComplete();
				EAMPhoneUtility.getCurrentActivity().showAlertBox(EAMPhoneUtility.getString(R.string.str_no_work_orders_found));
			}
		}
		
		// Rebuilds the options menu so it reflects the Flags.WO_ENAB_MENU value set above. The
		// cast below requires the current activity to be a WOMainActivity.
		EAMPhoneUtility.getCurrentActivity().invalidateOptionsMenu();
		
		((WOMainActivity)(EAMPhoneUtility.getCurrentActivity())).hideKeyboard();
    }
	
	/**
	 * The index rises only when an item is added, so keys stay contiguous with dialog positions.
	 * For example, without WORKORDER update permission but with BOOKLABOR insert permission, key
	 * "0" maps to BOOKLABOR. Close is left out in the hospitality edition.
	 */
	private ArrayList<CharSequence> getMenuItems(Boolean isHospitality) {
		mMenuItemsMap = new HashMap<String, String>();
		ArrayList<CharSequence> items = new ArrayList<CharSequence>();
		int index = 0;
		if (PermissionsController.getPermissions(FunctionType.WORKORDER).update) {
			mMenuItemsMap.put(String.valueOf(index), FunctionType.WORKORDER);
			
			items.add(EAMPhoneUtility.getString(R.string.str_view_work_order));
			index++;
		}

		if(PermissionsController.getPermissions(FunctionType.BOOKLABOR).insert) {
			mMenuItemsMap.put(String.valueOf(index), FunctionType.BOOKLABOR);
			
			items.add(EAMPhoneUtility.getString(R.string.str_book_labor));
			index++;
		}

		if(PermissionsController.getPermissions(FunctionType.ISSUERETURN).insert) {
			mMenuItemsMap.put(String.valueOf(index), FunctionType.ISSUERETURN);
			
			items.add(EAMPhoneUtility.getString(R.string.str_issue_part));
			index++;
		} 
		
		if(PermissionsController.getPermissions(FunctionType.WODOCUMENTS).insert) {
			mMenuItemsMap.put(String.valueOf(index), FunctionType.WODOCUMENTS);
			
			items.add(EAMPhoneUtility.getString(R.string.str_upload_picture));
			index++;
		} 
		
		// This entry is added unconditionally, so the returned list always holds at least one
		// item.
		mMenuItemsMap.put(String.valueOf(index), MAPANDDIRECTIONS);
		items.add(EAMPhoneUtility.getString(R.string.str_map_and_directions));
		index++;
		
		if(PermissionsController.getPermissions(FunctionType.CLOSEWO).update && !isHospitality) {
			mMenuItemsMap.put(String.valueOf(index), FunctionType.CLOSEWO);
			
			items.add(EAMPhoneUtility.getString(R.string.str_close_work_order));
		}
			
		return items;
	}
	
	private void showMenu() {
		ArrayList<CharSequence> items = getMenuItems(Flags.IS_HOSPITALITY_EDITION);
		// Sized exactly to the list so toArray fills this array instead of allocating a new one.
		CharSequence menuItemList[] = new CharSequence[items.size()];

		if (!items.isEmpty()) {
			menuItemList = items.toArray(menuItemList);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(menuItemList, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int pos) {
			    	onMenuItemSelected(pos);
			    }
			});
			builder.create().show();
		}
	}
	
	/**
	 * Looks up the tapped position in the map built for the open dialog. A missing key yields
	 * null, which matches no branch, so nothing happens.
	 */
	private void onMenuItemSelected(Integer pos) {
		String type = mMenuItemsMap.get(String.valueOf(pos));
		if (GenericUtility.isStringEqual(FunctionType.WORKORDER, type)) {
			Flags.WO_EDIT = true;
			openWORecordView();
		}else if (GenericUtility.isStringEqual(FunctionType.BOOKLABOR, type)) {			
			openBookLaborRecordView();
		} else if (GenericUtility.isStringEqual(FunctionType.ISSUERETURN, type)) {			
			openIssuePartRecordView();
		} else if (GenericUtility.isStringEqual(FunctionType.CLOSEWO, type)) {			
			openCloseWORecordView();
		} else if (GenericUtility.isStringEqual(FunctionType.WODOCUMENTS, type)) {
			openUploadPictureRecordView();
		} else if (GenericUtility.isStringEqual(MAPANDDIRECTIONS, type)) {
			// Uses the event record currently held in the session.
			openMapView(EAMPhoneUtility.getSession().getR5Events());
		}
	}
	
	/**
	 * The view and close screens are started for a result so onActivityResult can reload the list.
	 * The other screens use plain startActivity and trigger no reload.
	 */
	private void openWORecordView() {
		Intent myIntent = new Intent(getActivity(), WORecordViewActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(myIntent, REQUEST_CODE_UPDATE_WORK_ORDER);
	}
	private void openBookLaborRecordView(){
        Intent myIntent = new Intent(getActivity(), WOBookLaborActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
	}
	private void openIssuePartRecordView(){
		Intent myIntent = new Intent(getActivity(), WOIssuePartActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
}
	private void openCloseWORecordView(){
        Intent myIntent = new Intent(getActivity(), WOCloseActivity.class);	
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(myIntent, REQUEST_CODE_UPDATE_WORK_ORDER);
	}
	
	private void openUploadPictureRecordView(){
		Intent myIntent = new Intent(getActivity(), UploadPictureActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}


	/**
	 * Any exception from the Play Services check is treated as unavailable. Coordinates win over
	 * the address: with x 12.5 and y 77.6 the URI is geo:0,0?q=12.5,77.6. Without both coordinates
	 * the address is used as the query, and with neither an alert is shown and no activity is
	 * started.
	 */
	private void openMapView(R5EVENTS r5EVENDS) {
		
		Boolean isGoogleMapsCompatibleInstalledInDevice = Boolean.FALSE;
		try {
			isGoogleMapsCompatibleInstalledInDevice = Utility.googlePlayServiceAvailable(this.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String x = null,y = null;
		String address = null;
		String req_query_geoadr = null;
	    if (isGoogleMapsCompatibleInstalledInDevice) {	
	    	
	    	if(r5EVENDS.EVT_XCOORDINATE != null) {
	    		x = r5EVENDS.EVT_XCOORDINATE.toString();
	    	}
	    	
	    	if(r5EVENDS.EVT_YCOORDINATE != null) {
	    		y = r5EVENDS.EVT_YCOORDINATE.toString();
	    	}
	    	
	    	if(r5EVENDS.EVT_ADDRESS != null) {
	    		address = r5EVENDS.EVT_ADDRESS;
	    	} 
			if(!GenericUtility.isStringBlank(x) && !GenericUtility.isStringBlank(y)) {
		        req_query_geoadr = "geo:0,0?q=" + x + "," + y;
			} else if(!GenericUtility.isStringBlank(address)) {
				req_query_geoadr = "geo:0,0?q=" + r5EVENDS.EVT_ADDRESS;	    		
	    	} else {
	    		DialogUtility.showAlertDialog(getActivity(), EAMPhoneUtility.getString(R.string.str_no_address_available), EAMPhoneUtility.getString(R.string.str_ok), EAMPhoneUtility.getString(R.string.str_eam_mobile));
	    		
	    		return;
	    	}
	    	
	        // ACTION_VIEW on a geo URI lets any installed map app handle the query.
	        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(req_query_geoadr));
	        getActivity().startActivity(intent);
	       
	    }else {
	    	DialogUtility.showAlertDialog(getActivity(), EAMPhoneUtility.getString(R.string.str_msg_na_gmap), EAMPhoneUtility.getString(R.string.str_ok), EAMPhoneUtility.getString(R.string.str_eam_mobile));
	    }
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode == REQUEST_CODE_UPDATE_WORK_ORDER && Flags.IS_REFRESH_LIST) {
    		// The flag is cleared before reloading, so a later result with this request code does
    		// not reload again unless the flag is set anew.
    		Flags.IS_REFRESH_LIST = false;
    		refreshList();
    	}
    }
	
	/**
	 * Returns DefaultWOList unless the hospitality edition is on and one of the two segments is
	 * checked. A missing control leaves the id at 0, and getCheckedRadioButtonId gives -1 when
	 * nothing is checked; neither matches, so both fall back to the default.
	 */
	private String  getCurrentListType() {
		  ListType currentListType = ListType.DefaultWOList;
		if(Flags.IS_HOSPITALITY_EDITION){
			RadioGroup segmentedControl =(RadioGroup)getView().findViewById(R.id.WOHospitalityLists);
			int selectedId=0;
			if(segmentedControl!=null)
				selectedId = segmentedControl.getCheckedRadioButtonId();
			if(R.id.WOHospitalityAssignedList == selectedId){
				currentListType = ListType.WOHospitalityAssignedList;
			}
			else if(R.id.WOHospitalityUnAssignedList == selectedId){
				currentListType = ListType.WOHospitalityUnAssignedList;
			}
		}
		
		return currentListType.name();
	}
	
	
}
