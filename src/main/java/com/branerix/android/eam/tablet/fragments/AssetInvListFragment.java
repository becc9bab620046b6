/*
 * Shows the asset inventory sessions in a pull-to-refresh list and tells a detail fragment when a
 * row is picked. onActivityCreated creates an AssetInventoryDataController, registers this
 * fragment as its observer and asks for the sessions. Results come back through ShowSessionList
 * and Failure, whose NotificationData carries the grid under "GridData" or a message under
 * "fault". A pull reloads the same sessions. A tap marks the row, hands the grid and position to
 * the controller, and calls the fragment with id woAssetInvFragment. The controller
 * (mDataController) and the list field are shared by these methods.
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
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.AssetInventoryActivity;
import com.branerix.android.eam.tablet.adapter.AssetInvListAdapter;
import com.branerix.android.eam.tablet.controller.AssetInventoryDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.PullToRefreshBase;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

public class AssetInvListFragment extends EAMBaseFragment {

    /**
     * Looked up again from the view each time the list is shown or cleared. Failure checks it for
     * null before it stops the refresh animation.
     */
    private PullToRefreshListView sessionpulltoRefreshList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = (View) inflater.inflate(R.layout.assetinv_item_list, container, false);
        setControlEvents(view);
        return view;
    }

    private void setControlEvents(View view) {
        sessionpulltoRefreshList = view.findViewById(R.id.lvAssetInvList);
        // The inner list is a listview_custom, so the click listener, selection index and grid
        // data all live on this view rather than on the pull-to-refresh wrapper.
        final listview_custom refreshableView = (listview_custom) sessionpulltoRefreshList.getRefreshableView();
        sessionpulltoRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<listview_custom>() {
            @Override
            public void onRefresh(PullToRefreshBase<listview_custom> refreshView) {
                // Formats the current moment as an abbreviated date plus time, for the pull
                // header's last-updated label.
                String label = DateUtils
                        .formatDateTime(
                                Utility.sharedContext,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                // Reload the session list.
                ((AssetInventoryDataController) mDataController).getSessions();
            }
        });

        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long arg3) {

                // Used below to look up the detail fragment by its layout id.
                FragmentManager fm = getFragmentManager();

                listview_custom lv = (listview_custom) parent;
                // postion - 1 as heder is already added in listView
                lv.setList_sel_indx(position - 1);
                // Redraws the rows so the highlight moves to the new index.
                lv.refreshList();

                // make R5ParaModel intialized from current object.
                ((AssetInventoryDataController) mDataController).setr5assetInvParamModel(
                        lv.gridData, position);

                // Notify the detail fragment of the new selection.
                EAMBaseFragment dFragment = (EAMBaseFragment) fm
                        .findFragmentById(R.id.woAssetInvFragment);

                // Passes null, so no values travel with the call. The selection reaches the
                // controller only through the setter called just before.
                dFragment.sendDataRVFrgmnt(null);
            }
        });
    }

    /*******************************************
     * Function : onActivityCreated
     *
     * @param savedInstanceState
     *******************************************/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The controller is created here, after the listeners from onCreateView are registered.
        // This is fine because those listeners read mDataController only when they fire.
        mDataController = new AssetInventoryDataController();

        mDataController.observer = this;

        // Loads the sessions for the first time once the activity exists.
        GetSessionList();

    }

    /*******************************************
     * Function : GetSessionList
     *******************************************/
    public void GetSessionList() {
        ((AssetInventoryDataController) mDataController).getSessions();

    }

    /*******************************************
     * Function : ShowSessionList
     *
     * @param notification_data
     *******************************************/
    public void ShowSessionList(NotificationData notification_data) {

        // The controller must put the grid under the key "GridData". A missing key would leave
        // session_list null.
        GridData session_list = (GridData) notification_data.userInfo.get(
                "GridData");

        // There are three cases. A non-empty list is shown. An empty list shows an alert, turns
        // off the menu flag, and is still passed on so the old rows are cleared. A null list hides
        // the more button, stops the refresh and alerts, but leaves the old rows on screen.
        if (session_list.fieldValues != null && session_list.fieldValues.size() > 0) {
            ShowSessionList(session_list);

        } else {

            if (session_list.fieldValues != null && session_list.fieldValues.size() == 0) {
                Utility.currentActivity.showAlertBox(GenericUtility.getString("No Asset Inventory"));

                //Disable Menu Items
                Flags.WO_ENAB_MENU = false;
                // Runs with the empty grid so clearSessionList empties the rows and the refresh
                // animation ends.
                ShowSessionList(session_list);
            } else {

                listview_custom refreshableView = null;
                sessionpulltoRefreshList = getView().findViewById(R.id.lvAssetInvList);
                refreshableView = (listview_custom) sessionpulltoRefreshList.getRefreshableView();
                refreshableView.setBtnVisibility(false);

                // Ends the pull animation, since this branch never reaches the shared display
                // path.
                sessionpulltoRefreshList.onRefreshComplete();

                Utility.currentActivity.showAlertBox(GenericUtility.getString("No Asset Inventory"));
            }


        }

    }

    /*******************************************
     * Function : ShowSessionList
     *
     * @param session_list
     *******************************************/
    private void ShowSessionList(GridData session_list) {
        listview_custom refreshableView = null;
        sessionpulltoRefreshList = getView().findViewById(R.id.lvAssetInvList);
        refreshableView = (listview_custom) sessionpulltoRefreshList.getRefreshableView();

        // Clears before the new grid is set. This resets the selection to -1 and hides the more
        // button, so a selection left from the previous load cannot point past the new rows.
        clearSessionList();
        refreshableView.setGridData(session_list);

        // The adapter is made once, on the first result, and bound to the list's own row list.
        // Later loads only refresh it. Creating it requires the host activity to be an
        // AssetInventoryActivity.
        if (refreshableView.getAdapter() == null)

        {
            refreshableView.setAdapter(new AssetInvListAdapter(
                    (AssetInventoryActivity) getActivity(),
                    refreshableView.getList()));
        } else {
            refreshableView.refreshList();
        }
        // The more button shows only when the grid reports moreData.
        refreshableView.setBtnVisibility(session_list.moreData);

        // Stops the pull animation whether the load came from a pull or from GetSessionList.
        sessionpulltoRefreshList.onRefreshComplete();

    }

    /*******************************************
     * Function : clearSessionList
     *******************************************/
    public void clearSessionList() {
        listview_custom refreshableView = null;
        sessionpulltoRefreshList = getView().findViewById(R.id.lvAssetInvList);
        refreshableView = (listview_custom) sessionpulltoRefreshList
                .getRefreshableView();
        refreshableView.setBtnVisibility(false);
        // -1 means no row is selected.
        refreshableView.setList_sel_indx(-1);
        // The row list may still be null before the first grid is set.
        if (refreshableView.getList() != null) {
            refreshableView.getList().clear();
        }
        refreshableView.refreshList();
    }

    /*******************************************
     * Function : Failure
     *
     * @param notification_data
     *******************************************/
    public void Failure(NotificationData notification_data) {

        // Hides the progress indicator and stops any pull animation before showing the "fault"
        // message, so the screen is not left waiting.
        Utility.currentActivity.showHideProgress(false);
        if (sessionpulltoRefreshList != null) {
            sessionpulltoRefreshList.onRefreshComplete();
        }
        String msg = (String) notification_data.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(msg);
    }
}
