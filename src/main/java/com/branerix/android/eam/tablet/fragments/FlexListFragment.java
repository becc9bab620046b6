/*
 * Shows flex SQL rules in a pull-to-refresh list with a load-more button, filled from GridData
 * that a FlexDataController delivers to showFlexList. Pulling resets Variables.REC_POS_WO_EQUIP to
 * 1 and reloads, while the button appends the next page. Clicking a row switches to edit mode,
 * gives the grid row to the controller and asks the record-view fragment (R.id.llRecordView) to
 * load it. The FlexFragment calls refrshFlexList(R5FLEXSQL) after a save or delete; the selected
 * index and isDeleteMode decide whether a row is inserted, edited or removed.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5FLEXSQL;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.FlexMainActivity;
import com.branerix.android.eam.tablet.adapter.FlexListAdapter;
import com.branerix.android.eam.tablet.controller.FlexDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.PullToRefreshBase;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

public class FlexListFragment extends EAMBaseFragment {
	private PullToRefreshListView mFlexpulltoRefreshList;
	private listview_custom mFlexItemsListView;
	/**
	 * Last clicked list position, kept so onDialogYESClick can repeat the click; it is -1 until a
	 * row is clicked.
	 */
	private int selectedIndex=-1;
	/**
	 * One-shot flag: true only for the page requested by the load-more button, and cleared in
	 * ShowPhysicalInvList.
	 */
	private Boolean mIsLoadButton=false;
	/**
	 * Set by FlexFragment before a delete and reset by it after the list update.
	 */
	public Boolean isDeleteMode =false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.flex_item_list, container, false);
		setControlEvents(rootView);
		return rootView;
	}

	private void setControlEvents(View rootView) {
		mFlexpulltoRefreshList=(PullToRefreshListView)rootView.findViewById(R.id.lvFlexList);
		mFlexItemsListView  = mFlexpulltoRefreshList.getRefreshableView();
		mFlexpulltoRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<listview_custom>() {
			@Override
			public void onRefresh(PullToRefreshBase<listview_custom> refreshView) {
				String label = DateUtils.formatDateTime(Utility.sharedContext,System.currentTimeMillis(),DateUtils.FORMAT_ABBREV_ALL |DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull always restarts from the first record and replaces the rows instead of
				// appending.
				Variables.REC_POS_WO_EQUIP = 1;
				((FlexDataController)mDataController).getFlexList();
			}
		});
		mFlexpulltoRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				selectedIndex=position;
				// The index is stored before the unsaved-changes check so that a Yes in the dialog
				// can replay this click.
				if (Utility.getSession().isRecordChanged){
					showRecordChangeAlertDialog();
					return;
				}
				Flags.FLEX_EDIT =  true;
				FragmentManager fm = getParentFragmentManager();
				String[] onjflex =(String[])adapterView.getItemAtPosition(position);
				((listview_custom)adapterView).setList_sel_indx(position-1);
				((FlexDataController)mDataController).setModel(((listview_custom)adapterView).gridData,position);
				Utility.getSession().getR5flexSql();
				((EAMBaseFragment) fm.findFragmentById(R.id.llRecordView)).sendDataRVFrgmnt(onjflex);
				((listview_custom)adapterView).refreshList();		
			}
		});
		mFlexItemsListView.getBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag makes the next ShowPhysicalInvList append the page instead of clearing
				// the list first.
				mIsLoadButton=true;
				getFlexList();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Utility.getSession().isRecordChanged = false;
		mDataController=new FlexDataController();
		mDataController.observer = this;
		// Counter and record-changed flag are reset before the first load, so each new activity
		// starts at the first record.
		Variables.REC_POS_WO_EQUIP = 1;
		getFlexList();
	}

	public void getFlexList(){
		((FlexDataController)mDataController).getFlexList();
	}

	public void showFlexList(NotificationData data) {
		GridData gd=(GridData)data.userInfo.get("GridData");
		// A non-empty grid is shown; an empty grid raises "No Records" but still replaces the
		// rows; a null grid only ends the refresh and hides the load-more button.
		if(gd.fieldValues!=null && gd.fieldValues.size()>0){
			ShowPhysicalInvList(gd);
		}else if(gd.fieldValues!=null && gd.fieldValues.size()==0){
			Utility.currentActivity.showAlertBox(GenericUtility.getString("No Records"));
			Flags.WO_ENAB_MENU =false;
			ShowPhysicalInvList(gd);
		}else{
			mFlexpulltoRefreshList=(PullToRefreshListView)getView().findViewById(R.id.lvFlexList);
			mFlexItemsListView  = mFlexpulltoRefreshList.getRefreshableView();
			mFlexItemsListView.setBtnVisibility(false);
			mFlexpulltoRefreshList.onRefreshComplete();
			Utility.currentActivity.showAlertBox(GenericUtility.getString("No Records"));
		}
	}

	private void ShowPhysicalInvList(GridData gridData) {
		mFlexpulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvFlexList);
		mFlexItemsListView = mFlexpulltoRefreshList.getRefreshableView();
		// The old rows are cleared before the new grid is set, unless this page came from the
		// load-more button, in which case the rows are appended.
		if (!mIsLoadButton)
			refrshFlexList();
		mIsLoadButton=false;
		mFlexItemsListView.setGridData(gridData);
		// The adapter is made once over the view's list, and later pages only refresh it.
		if (mFlexItemsListView.getAdapter() == null){
			mFlexItemsListView.setAdapter(new FlexListAdapter((FlexMainActivity)getActivity(),mFlexItemsListView.getList()));
		}else{ 
			mFlexItemsListView.refreshList();
		}
		// The load-more button stays visible only while the grid reports more data.
		mFlexItemsListView.setBtnVisibility(gridData.moreData);
		mFlexpulltoRefreshList.onRefreshComplete();
	}

	public void refrshFlexList() {
		mFlexpulltoRefreshList=(PullToRefreshListView)getView().findViewById(R.id.lvFlexList);
		mFlexItemsListView= mFlexpulltoRefreshList.getRefreshableView();
		mFlexItemsListView.setBtnVisibility(false);
		// An index of -1 means no row is selected, which refrshFlexList(R5FLEXSQL) treats as a
		// newly added rule.
		mFlexItemsListView.setList_sel_indx(-1);
		if(mFlexItemsListView.getList()!=null)
			mFlexItemsListView.getList().clear();
		mFlexItemsListView.refreshList();
	}

	public void refrshFlexList(R5FLEXSQL r5flexsql){
		mFlexpulltoRefreshList=(PullToRefreshListView)getView().findViewById(R.id.lvFlexList);
		mFlexItemsListView=mFlexpulltoRefreshList.getRefreshableView();		
		// New rule: a row sized to the grid's field count is filled in only the table, sequence,
		// trigger and comment columns, leaving the others null, then inserted and selected at
		// index 0.
		if(mFlexItemsListView.getList_sel_indx()==-1){
			mFlexItemsListView.setList_sel_indx(0);
			String[] flexItemdata = new String[mFlexItemsListView.gridData.fieldName.length];

			flexItemdata[mFlexItemsListView.getPosOfFieldinList("FLX_TABLE")] = GenericUtility.getstrfromstrField(r5flexsql.FLX_TABLE);
			flexItemdata[mFlexItemsListView.getPosOfFieldinList("FLX_SEQ")] = GenericUtility.getstrfromstrField(r5flexsql.FLX_SEQ);
			flexItemdata[mFlexItemsListView.getPosOfFieldinList("FLX_TRIGGER")] = GenericUtility.getstrfromstrField(r5flexsql.FLX_TRIGGER);
			flexItemdata[mFlexItemsListView.getPosOfFieldinList("FLX_COMMENT")] = GenericUtility.getstrfromstrField(r5flexsql.FLX_COMMENT);
			mFlexItemsListView.gridData.addRowToGridAtLocation(flexItemdata, 0);
			mFlexItemsListView.setSelection(0);
		}else{
			EAMBaseFragment flexFragment=(EAMBaseFragment)getParentFragmentManager().findFragmentById(R.id.llRecordView);
			// Edit: only the comment and sequence of the selected row change, in both the list and
			// the grid.
			if (!isDeleteMode){
				((String[])mFlexItemsListView.getList().get(mFlexItemsListView.getList_sel_indx()))[mFlexItemsListView.getPosOfFieldinList("FLX_COMMENT")] = GenericUtility.getstrfromstrField(r5flexsql.FLX_COMMENT);
				((String[])mFlexItemsListView.getList().get(mFlexItemsListView.getList_sel_indx()))[mFlexItemsListView.getPosOfFieldinList("FLX_SEQ")] = GenericUtility.getstrfromstrField(r5flexsql.FLX_SEQ);
				mFlexItemsListView.gridData.updateRowInGrid((String[])mFlexItemsListView.getList().get(mFlexItemsListView.getList_sel_indx()), mFlexItemsListView.getList_sel_indx());
			}else{
				deleteFlexList();
				// The class name must match exactly, so a subclass of FlexFragment would not be
				// reloaded here.
				if (flexFragment.getClass().toString().equals("class com.branerix.android.eam.tablet.fragments.FlexFragment")) {
					Flags.FLEX_EDIT = false;
					((FlexFragment)flexFragment).getFlex();
				}
			}
		}
		mFlexItemsListView.refreshList();
	}

	public void deleteFlexList(){
		int seltecinx=((FlexMainActivity)getActivity()).getFlexListIndx();
		// The row index comes from the activity; -1 leaves the grid unchanged.
		if(seltecinx!=-1){
			mFlexItemsListView = mFlexpulltoRefreshList.getRefreshableView();
			mFlexItemsListView.gridData.deleteRowInGridAtLocation(seltecinx);
			mFlexItemsListView.setList_sel_indx(-1);
			mFlexItemsListView.refreshList();		
		}
	}
	public void GetDefaultFlexSQL(NotificationData data){
		((FlexMainActivity)getActivity()).refreshFlexlist(null);
	}
	public void Failure(NotificationData data){
		Utility.currentActivity.showHideProgress(false);
		// The list view may not exist yet when a failure arrives before the views are built.
		if (mFlexpulltoRefreshList != null) {
			mFlexpulltoRefreshList.onRefreshComplete();
		}
		String ErrMsg=(String) data.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(ErrMsg);
	}
	@Override
	public void onDialogYESClick() {
		Utility.getSession().setisRecordChanged(false);
		mFlexpulltoRefreshList=(PullToRefreshListView)getView().findViewById(R.id.lvFlexList);
		listview_custom listview=(listview_custom) mFlexpulltoRefreshList.getRefreshableView();
		// The row view at selectedIndex is rebuilt and the click replayed, so onItemClick runs
		// again with the record-changed flag already cleared.
		View views=listview.getAdapter().getView( selectedIndex,null,listview);
		listview.performItemClick(views, selectedIndex, listview.getItemIdAtPosition(selectedIndex));
		listview.performClick();
	}

	@Override
	public void onDialogNOClick() {

	}
}
