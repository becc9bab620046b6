/*
 * Lists physical-inventory transactions and drives the parts fragment found at
 * R.id.physicalInvFragment. The list is requested when the activity is created, on pull-to-refresh
 * and from the load-more button, each time through
 * PhysicalInventoryDataController.getPhysicalInventoryList. Results are handled in
 * ShowPhysicalInventoryList and faults in Failure. Tapping a row hands it to the controller and
 * calls the parts fragment's sendDataRVFrgmnt so it loads that transaction's parts. If the session
 * marks a record as changed, the tap is held in mSelectedIndex and replayed by onDialogYESClick
 * once the user discards the changes.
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
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.PhysicalInventoryActivity;
import com.branerix.android.eam.tablet.adapter.PhysicalInvListAdapter;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PhysicalInventoryDataController;
import com.branerix.android.eam.tablet.custom.PullToRefreshBase;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

public class PhysicalInvListFragment extends EAMBaseFragment{

    /**
     * This pull-to-refresh wrapper holds the rows in its refreshable listview_custom, and several
     * methods look it up again before use.
     */
    private PullToRefreshListView mPhysialInvpulltoRefreshList;
    /**
     * Position of the last tapped row, kept so onDialogYESClick can replay the click; it is -1
     * until the first tap.
     */
    private int mSelectedIndex=-1;
    /**
     * Set by the load-more button so the next result is appended instead of replacing the rows.
     */
    private Boolean mIsLoadButton=false;

    /**
     * Method Name	   : onCreateView
     * Method Details	: Inflates the layout and sets up the control events
     * Input Parameters of method	: LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        //Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.physicalinv_item_list, container, false);
        setControlEvents(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDataController= new PhysicalInventoryDataController();
        mDataController.observer=this;
        // The first request starts at position 1, and this static is also reset by the parts
        // fragment.
        Variables.REC_POS_WO_EQUIP=1;
        getPhysicalInventoryList();
    }

    /**
     * Method Name	   : setControlEvents
     * Method Details	: Used to set up the controls events
     * Input Parameters of method	: View view
     */
    private void setControlEvents(View v) {

        //Pulltorefresh refresh and item click events
        mPhysialInvpulltoRefreshList = (PullToRefreshListView) v.findViewById(R.id.lvPhysicalInvList);
        final listview_custom l_view = (listview_custom)mPhysialInvpulltoRefreshList.getRefreshableView();
        mPhysialInvpulltoRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<listview_custom>() {


            @Override
            public void onRefresh(PullToRefreshBase<listview_custom> refreshView) {
                // The last-updated label shows the current date and time with abbreviated names.
                String label = DateUtils.formatDateTime(Utility.sharedContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Variables.REC_POS_WO_EQUIP=1;
                // A refresh replaces the rows and starts from position 1, and the parts fragment
                // is told in the same step so it reloads too.
                mIsLoadButton=false;
                ((PhysicalInventoryDataController) mDataController).getPhysicalInventoryList();
                ((EAMBaseFragment)getParentFragmentManager().findFragmentById(R.id.physicalInvFragment)).sendDataRVFrgmnt(null);
            }
        });
        l_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,int position, long id)
            {
                // The index is stored before the guard so that a YES answer can replay this tap.
                mSelectedIndex=position;
                if (Utility.getSession().getisRecordChanged()) {
                    showRecordChangeAlertDialog();
                    return;
                }
                FragmentManager fragmentManager = getParentFragmentManager();
                listview_custom l_view = (listview_custom) arg0;
                // The selection index is stored one below the click position, so a tap at position
                // 3 marks index 2.
                l_view.setList_sel_indx(position - 1);
                l_view.refreshList();
                ((PhysicalInventoryDataController) mDataController).setr5PhysicalInvParamModel(l_view.gridData,position);
                // Obtain the current fragment for updated  data on transactions
                EAMBaseFragment listFragment = (EAMBaseFragment) fragmentManager.findFragmentById(R.id.physicalInvFragment);
                // The parts fragment is notified only after the controller has been given the
                // tapped row.
                listFragment.sendDataRVFrgmnt(null);
            }
        });
        l_view.getBtn().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //set load button event
                mIsLoadButton=true;
                // Load-more keeps the current record position and appends to the rows.
                getPhysicalInventoryList();
            }
        });
    }


    /**
     * Method Name	   : getPhysicalInventoryList
     * Method Details	: Requests the physical inventory list from the data controller
     * Input Parameters of method	: NN
     */
    public void getPhysicalInventoryList()
    {
        ((PhysicalInventoryDataController) mDataController).getPhysicalInventoryList();
    }


    /**
     * Method Name	   : ShowPhysicalInventoryList
     * Method Details	: To Retrieve the result from the NotificationData object returned
     * Input Parameters of method	: NotificationData object
     */
    public void ShowPhysicalInventoryList(NotificationData n)
    {
        GridData data=(GridData)n.userInfo.get("GridData");
        // There are three cases: rows are shown; an empty list alerts, turns off WO_ENAB_MENU and
        // is still shown so old rows are cleared; and null fieldValues skips the list update.
        if(data.fieldValues!=null && data.fieldValues.size()>0)
            ShowPhysicalInvList(data);
        else if(data.fieldValues!=null && data.fieldValues.size()==0){
            Utility.currentActivity.showAlertBox(GenericUtility.getString("No Records"));
            Flags.WO_ENAB_MENU=false;
            ShowPhysicalInvList(data);
        }
        else
        {
            // Null fieldValues keeps the old rows but hides load-more and ends the refresh
            // spinner.
            mPhysialInvpulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvPhysicalInvList);
            listview_custom l_view = (listview_custom) mPhysialInvpulltoRefreshList.getRefreshableView();
            l_view.setBtnVisibility(false);
            mPhysialInvpulltoRefreshList.onRefreshComplete();
            // Lets rows inside the pull-to-refresh view take focus again.
            mPhysialInvpulltoRefreshList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            Utility.currentActivity.showAlertBox(GenericUtility.getString("No Records"));
        }
    }

    /**
     * Method Name   	: ShowPhysicalInvList
     * Method Details 	: Show the received inventory data as list
     * Input Parameters : data
     */
    private void ShowPhysicalInvList(GridData data)
    {
        mPhysialInvpulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvPhysicalInvList);
        // Re-allows focus for the rows before the list is rebuilt.
        mPhysialInvpulltoRefreshList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listview_custom l_view = (listview_custom) mPhysialInvpulltoRefreshList.getRefreshableView();
        // The list is cleared before new data is set, except for a load-more result, whose rows
        // are appended to those already shown.
        if (!mIsLoadButton) {
            clearInventoryList();
        }
        mIsLoadButton=false;
        l_view.setGridData(data);
        // The adapter is created on the first result, and later results only refresh the list.
        if (l_view.getAdapter() == null) {
            l_view.setAdapter(new PhysicalInvListAdapter((PhysicalInventoryActivity) getActivity(), l_view.getList()));
        } else {
            l_view.refreshList();
        }
        // Load-more shows only when the result reports moreData, and the refresh spinner is
        // stopped afterwards.
        l_view.setBtnVisibility(data.moreData);
        mPhysialInvpulltoRefreshList.onRefreshComplete();

    }


    /**
     * Method Name   	: clearInventoryList
     * Method Details 	: clearing the data from list
     * Input Parameters : NN
     */
    public void clearInventoryList()
    {
        mPhysialInvpulltoRefreshList = (PullToRefreshListView)getView().findViewById(R.id.lvPhysicalInvList);
        listview_custom l_view=(listview_custom)mPhysialInvpulltoRefreshList.getRefreshableView();
        l_view.setBtnVisibility(false);
        // Selection goes to -1 (none) and a null backing list is left as is before refreshing.
        l_view.setList_sel_indx(-1);
        if(l_view.getList()!=null) {
            l_view.getList().clear();
        }
        l_view.refreshList();
    }



    public void Failure(NotificationData n){
        Utility.currentActivity.showHideProgress(false);
        // Ends the spinner only when the list view has been looked up, then shows the fault text.
        if (mPhysialInvpulltoRefreshList != null) {
            mPhysialInvpulltoRefreshList.onRefreshComplete();
        }
        String fault = (String)n.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(fault);
    }


    @Override
    public void onDialogYESClick() {

        // Discards unsaved changes and the controller's mSelRecList, then replays the held tap. A
        // fresh item view is built at mSelectedIndex, and performItemClick runs onItemClick again,
        // which now passes the guard.
        Utility.getSession().setisRecordChanged(false);
        ((PhysicalInventoryDataController) mDataController).mSelRecList = null;
        mPhysialInvpulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvPhysicalInvList);
        listview_custom l_view = (listview_custom) mPhysialInvpulltoRefreshList.getRefreshableView();
        View item = l_view.getAdapter().getView(mSelectedIndex, null, l_view);
        l_view.performItemClick(item, mSelectedIndex, l_view.getItemIdAtPosition(mSelectedIndex));
        l_view.performClick();
    }

    @Override
    public void onDialogNOClick() {
    }

}
