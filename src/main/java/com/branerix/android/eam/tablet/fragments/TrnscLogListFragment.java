/*
 * A pull-to-refresh list shows the transaction error log and opens the chosen entry in the record
 * view of the hosting TranscLogActivity. Rows are read synchronously from
 * TrnscLogController.getTransErrors when the activity is created and on each pull.
 * ShowTrnscLogList then rebuilds the adapter and shows the first record. While unsaved record
 * changes exist, a click only stores its index in selectedIndex until onDialogYESClick applies it.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.TranscLogActivity;
import com.branerix.android.eam.tablet.adapter.TrnscLogListAdapter;
import com.branerix.android.eam.tablet.controller.TrnscLogController;
import com.branerix.android.eam.tablet.custom.PullToRefreshBase;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.listview_custom;

public class TrnscLogListFragment extends EAMBaseFragment {
	

	private PullToRefreshListView trnsclogpulltoRefreshList;
	/**
	 * Data index of the clicked row, one less than the list position because position 0 is taken
	 * by the refresh header; it stays -1 until a click.
	 */
	private int selectedIndex = -1;
	private TrnscLogListAdapter mAdapter = null;
	public EAMBaseFragment transRecFrgmt;
	public RecordView recView;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView =	inflater.inflate(R.layout.trnsclog_item_list, container, false);
		
		setControlEvents(rootView);
		
		return rootView;
	}
	
	
	private void setControlEvents(View rootView) {
		
		trnsclogpulltoRefreshList = (PullToRefreshListView)rootView.findViewById(R.id.lvTrnscLogList);
				
		// Set the Refresh Listener
		trnsclogpulltoRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<listview_custom>() {
			@Override
			public void onRefresh(PullToRefreshBase<listview_custom> refreshView) {
				
				// Stamps the pull header with the current date and time before the list is
				// reloaded.
				String time = DateUtils.formatDateTime(Utility.sharedContext,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
				
				GetTrnscLogList();
			}  
		});
		
		listview_custom trnslogList = trnsclogpulltoRefreshList.getRefreshableView();
		
		trnslogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
			
				// Tapping the first data row gives position 1 and data index 0. The adapter is
				// given the list position and the record view the data index.
				selectedIndex = position - 1;
				
				// With unsaved changes, the selection waits for the confirmation dialog.
				if (Utility.getSession().isRecordChanged)
				{
					showRecordChangeAlertDialog();
				}else
				{
					mAdapter.setSelectedIndex(position);
					displayRecord((listview_custom) adapterView, selectedIndex);
						
				}
			}
		});
		
	}
	
	private void displayRecord(listview_custom adapterView, int position)
	{
		((TranscLogActivity)getActivity()).launchRecordView(adapterView.gridData, position);
	}

	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// The controller is created here, and this fragment becomes its observer; mDataController
		// comes from the base fragment.
		mDataController = new TrnscLogController();
		mDataController.observer = this;
		
		GetTrnscLogList();
	}
	
	public void GetTrnscLogList()
	{	
		GridData gridData = ((TrnscLogController)mDataController).getTransErrors();
		ShowTrnscLogList(gridData);
	}
	
	private void ShowTrnscLogList(GridData gridData) {
		
		// The view is looked up again through getView, so this requires the fragment's view to
		// exist.
		trnsclogpulltoRefreshList = 
				(PullToRefreshListView)getView().findViewById(R.id.lvTrnscLogList);
		
		listview_custom trnsclogList = trnsclogpulltoRefreshList.getRefreshableView();
		
		          		
		if (trnsclogList.gridData != null)
		{
			// Flush existing data first before assigning new data
			trnsclogList.gridData = null;
		}
		
		trnsclogList.setGridData(gridData);

		

		//Create an adapter for the listView and add the Array to the adapter.
		mAdapter = new TrnscLogListAdapter((TranscLogActivity)getActivity(),trnsclogList.getList());

		//Assign adapter to the listView
		trnsclogList.setAdapter(mAdapter);
		// The button is shown according to gridData.moreData.
		trnsclogList.setBtnVisibility(gridData.moreData);
		
		if (trnsclogList.getList().size() > 0)
		{
			// Position 1 is the first data row, because position 0 is taken by the header.
			mAdapter.setSelectedIndex(1);
		}
		
		// The record view starts on data index 0, matching the highlighted row.
		displayRecord(trnsclogList, 0);
	}


	
    /////////////////////////////Record Change Clicks : Start ///////////////////////////	
	
	@Override
	public void onDialogYESClick() {
		
		// Yes discards the pending changes by clearing the flag, then applies the stored
		// selection, adding 1 to turn it back into a list position.
		Utility.getSession().setisRecordChanged(false);
		listview_custom trnslogList
				= trnsclogpulltoRefreshList.getRefreshableView();
		mAdapter.setSelectedIndex(selectedIndex + 1);
		displayRecord(trnslogList, selectedIndex);
	}


	/**
	 * No keeps the current record and highlight.
	 */
	@Override
	public void onDialogNOClick() {
		//Do nothing
	}

	/////////////////////////////Record Change Clicks : End//////////////////////////////	
	
}
