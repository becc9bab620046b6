/*
 * Shows the parts of the physical-inventory transaction held in the session, and lets the user
 * narrow them with a typed or scanned search term. Each fresh load runs in the same order: it
 * resets the shared Variables.REC_POS_WO_EQUIP to 1, clears the list, then calls
 * PhysicalInventoryDataController.getPartsList with the transaction code and the current
 * searchText. The load-more button skips the reset and the clearing. Results are handled as
 * NotificationData in ShowInventoryPartsList and faults in Failure. If the session marks a record
 * as changed, a reload shows a confirm dialog instead, which is answered through onDialogYESClick
 * or onDialogNOClick.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.SearchView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5TRANSACTIONS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.PhysicalInventoryActivity;
import com.branerix.android.eam.tablet.adapter.PhysicalInvPartListAdapter;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PhysicalInventoryDataController;
import com.branerix.android.eam.tablet.custom.ScannerInputHandler;
import com.branerix.android.eam.tablet.custom.listview_custom;

public class PhysicalInvFragment extends EAMBaseFragment implements ScannerInputHandler {
    /**
     * The load-more button sets this so that the next ShowPartsList call appends to the rows
     * already shown instead of clearing them. ShowPartsList sets it back to false once used.
     */
    private Boolean mIsLoadButton= false;
    /**
     * Holds the filter passed to getPartList, where null means no filter. The listeners store it
     * before the unsaved-changes check, so a YES answer reloads with the new term and a NO answer
     * drops it.
     */
    public String searchText=null;
    ListAdapter adapter=null;
    /**
     * Method Name	   : onCreateView
     * Method Details	: Inflates the layout and sets up texts and control events
     * Input Parameters of method	: LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.physicalinv, container, false);
        // setting up controls values based on the language of the device
        setupTexts(view);
        // setting up control events
        setControlEvents(view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The controller is created here, not in onCreateView, and getPartList and the update
        // methods cast mDataController to this type, so they depend on this having run.
        mDataController = new PhysicalInventoryDataController();
        mDataController.observer = this;
        // Delete starts disabled, and in connected mode it stays disabled whatever value is
        // passed.
        enableDisableDelete(false);

    }

    /**
     * Method Name    : setupTexts
     * Method Details : Assign the text values based on the language of the device
     * from String.xml file
     * Input Parameters of method	: View view
     * Return Value of function	    : Null
     */
    private void setupTexts(View view) {

        GenericUtility.setLableText(view, R.id.tvNoRecords, "No Records");
        GenericUtility.setLableText(view, R.id.tvPageTitle, "Parts");

    }

    /**
     * Method Name    	: setControlEvents
     * Method Details 	: sets the control events for the controls defined in the layout
     * Input Parameters of method	: View view
     * Return Value of function	    : Null
     */
    private void setControlEvents(View view)
    {
        final listview_custom l_view=(listview_custom)view.findViewById(R.id.lvPhysicalInvPartList);

        final SearchView svSearch=(SearchView)view.findViewById(R.id.svSearch);
        // The search box stays hidden until sendDataRVFrgmnt makes it visible.
        svSearch.setVisibility(View.GONE);

        svSearch.setOnCloseListener(new SearchView.OnCloseListener(){
            //Listener when the search view closed/cancelled
            @Override
            public boolean onClose(){
                searchText = null;
                // With unsaved changes the reload waits for the dialog answer. Returning true
                // tells SearchView that the close was handled, so it does not clear or collapse
                // itself.
                if (Utility.getSession().isRecordChanged) {
                    showRecordChangeAlertDialog();
                    return true;
                }
                // Resetting the position to 1 makes a reload start from the first record, which
                // the load-more path does not do.
                Variables.REC_POS_WO_EQUIP=1;
                clearPartsList();
                svSearch.clearFocus();
                getPartList();
                return true;
            }
        });

        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                            @Override
                                            public boolean onQueryTextSubmit(String query) {
                                                if (!GenericUtility.isStringBlank(query)) {
                                                    // Submitting the same term again does nothing, so an
                                                    // unchanged search sends no new request.
                                                    if(!query.equals(searchText)) {
                                                        searchText = query;
                                                        if (Utility.getSession().isRecordChanged) {
                                                            showRecordChangeAlertDialog();
                                                            return true;
                                                        }
                                                        Variables.REC_POS_WO_EQUIP=1;
                                                        clearPartsList();
                                                        getPartList();
                                                    }

                                                }
                                                return true;
                                            }




                                            @Override
                                            public boolean onQueryTextChange(String newtext) {
                                                // Only a blank box acts here: clearing the text
                                                // drops the filter and reloads all parts, while
                                                // typed text waits for submit.
                                                if (GenericUtility.isStringBlank(newtext)) {
                                                    searchText = null;
                                                    if (Utility.getSession().isRecordChanged) {
                                                        showRecordChangeAlertDialog();
                                                        return true;
                                                    }
                                                    Variables.REC_POS_WO_EQUIP=1;
                                                    clearPartsList();
                                                    getPartList();
                                                }
                                                return true;
                                            }
                                        }


        );
        l_view.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The flag is set before the request so that ShowPartsList keeps the existing
                // rows.
                mIsLoadButton = true;
                getPartList();
            }
        });

        ImageButton btnScan = (ImageButton) view.findViewById(R.id.btnScan);
        // The scan button is hidden until sendDataRVFrgmnt shows it, and it gets a listener only
        // when a camera exists.
        btnScan.setVisibility(View.GONE);
        if (Flags.ISCAMERAEXISTS) {
            btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera opens only when the permission is already held; the answer to a
                    // permission request arrives in onRequestPermissionsResult.
                    if (Utility.hasCameraPermission(PhysicalInvFragment.this))
                        Utility.showCamera(getActivity(), PhysicalInvFragment.this);
                }
            });
        }

        ImageButton mSaveButton = (ImageButton) view.findViewById(R.id.ibSave);
        // Save and New are disabled in this fragment.
        mSaveButton.setEnabled(false);

        ImageButton mResetButton = (ImageButton) view.findViewById(R.id.ibReset);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset acts only when a transaction is selected. It discards the controller's
                // mSelRecList and the changed flag, then reloads from position 1, and because
                // mIsLoadButton is false the old rows are cleared first.
                if(Utility.getSession().getR5transactions()!=null){
                    Variables.REC_POS_WO_EQUIP=1;
                    ((PhysicalInventoryDataController) mDataController).mSelRecList = null;
                    Utility.getSession().setisRecordChanged(false);
                    getPartList();
                }
            }
        });
        ImageButton mNewButton = (ImageButton) view.findViewById(R.id.ibNew);
        mNewButton.setEnabled(false);


    }

    //camera permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utility.showCameraPermissionMessage(grantResults, Utility.currentActivity, this);
    }

    @Override
    public void sendDataRVFrgmnt(String[] values) {

        // Receives the signal that a transaction was chosen or the list was refreshed; the values
        // argument is not read.
        SearchView svSearch = (SearchView) getView().findViewById(R.id.svSearch);
        svSearch.setVisibility(View.VISIBLE);

        // Any previous search is dropped so the new transaction's parts load unfiltered.
        if (!GenericUtility.isStringBlank(searchText)) {
            searchText = null;
            svSearch.setQuery(null, false);
        }

        ImageButton btnScan = (ImageButton) getView().findViewById(R.id.btnScan);
        btnScan.setVisibility(View.VISIBLE);
        // The menu flag is set before invalidateOptionsMenu so the rebuilt options menu sees it.
        Flags.ASSET_INV_ENAB_MENU = true;
        getActivity().invalidateOptionsMenu();
        Variables.REC_POS_WO_EQUIP=1;
        getPartList();
    }


    public void getPartList()
    {
        // When no transaction is in the session, nothing is requested.
        R5TRANSACTIONS TRA_CODE=Utility.getSession().getR5transactions();
        if (TRA_CODE!=null)
            ((PhysicalInventoryDataController) mDataController).getPartsList(TRA_CODE.TRA_CODE.toString(), searchText);
    }

    public void clearPartsList()
    {
        listview_custom l_view=(listview_custom)getView().findViewById(R.id.lvPhysicalInvPartList);
        // Hides the load-more button and sets selection to -1 (none) before emptying the rows; a
        // null backing list is only refreshed.
        l_view.setBtnVisibility(false);
        l_view.setList_sel_indx(-1);
        if(l_view.getList()!=null) {
            l_view.getList().clear();
        }
        l_view.refreshList();
    }
    public void ShowInventoryPartsList(NotificationData n)
    {
        GridData data=(GridData)n.userInfo.get("GridData");
        ShowPartsList(data);
        // Delete is disabled again after every new result.
        enableDisableDelete(false);
        // The no-records panel is shown exactly when the result has zero rows.
        getView().findViewById(R.id.rlNoRecords).setVisibility(data.fieldValues.size() > 0 ? View.GONE : View.VISIBLE);
        refreshRecordView(null);
    }

    /**
     * Method Name   	: ShowPartsList
     * Method Details 	: Show the received parts data as list
     * Input Parameters : data
     */
    private void ShowPartsList(GridData data)
    {
        listview_custom l_view=(listview_custom)getView().findViewById(R.id.lvPhysicalInvPartList);

        // A fresh load clears the old rows, while a load-more result keeps them and consumes the
        // flag.
        if (!mIsLoadButton) {
            clearPartsList();
        } else
            mIsLoadButton = false;

        l_view.setGridData(data);

        l_view.setList_sel_indx(-1);
        // With rows, the adapter is created once over l_view.getList() and later results only
        // refresh it; the menu flag is true with rows and false for an empty result.
        if (data.fieldValues.size() > 0) {

            adapter=l_view.getAdapter();

            if (adapter==null) {
                adapter=new PhysicalInvPartListAdapter((PhysicalInventoryActivity) getActivity(), l_view.getList());
                l_view.setAdapter(adapter);
            } else{
                l_view.refreshList();
            }
            Flags.ASSET_INV_ENAB_MENU = true;
            getActivity().invalidateOptionsMenu();
        } else {
            Flags.ASSET_INV_ENAB_MENU = false;
            getActivity().invalidateOptionsMenu();
        }
        // The load-more button shows only when the result reports moreData.
        l_view.setBtnVisibility(data.moreData);
    }


    public void enableDisableDelete(Boolean isEnabled) {
        // In disconnected mode the argument decides, in connected mode Delete is always off, and
        // any other mode leaves the button untouched.
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            ImageButton btnDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
            btnDelete.setEnabled(isEnabled);
        } else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
            ImageButton btnDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
            btnDelete.setEnabled(false);
        }

    }


    /**
     * Hands the edited grid and mode to the controller's updatePart; the NotificationData overload
     * below only shows the success message.
     */
    public void UpdatePhysicalInventory(GridData data, int mode) {
        ((PhysicalInventoryDataController) mDataController).updatePart(data, mode);
    }

    public void UpdatePhysicalInventory(NotificationData n) {

        showNotification(GenericUtility.getString("Record was saved successfully."));
    }

    public void Failure(NotificationData n) {
        // Progress is hidden before the fault text is shown in an alert.
        Utility.currentActivity.showHideProgress(false);
        String fault = (String)n.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(fault);
    }


    @Override
    public void notifyScannerInput(String validationRes, String[] values) {
        if (values.length > 0) {
            final String data = values[0];
            final SearchView svSearch = (SearchView) getView().findViewById(R.id.svSearch);
            // Expands the search view so the scanned value is visible. setQuery with submit true
            // also runs it through onQueryTextSubmit.
            svSearch.setIconified(false);
            svSearch.setQuery(data, true);

            // removes the keypad after scanning
            svSearch.clearFocus();
            if (!GenericUtility.isStringBlank(data)) {
                // Like onQueryTextSubmit, a blank scan or one equal to searchText does not reload
                // here, but this path neither checks the changed flag nor resets REC_POS_WO_EQUIP.
                if (!data.equals(searchText)) {
                    searchText = data;
                    clearPartsList();
                    getPartList();
                }
            }
        }
    }


    @Override
    public void onDialogYESClick() {
        // YES discards unsaved changes and runs the pending reload from position 1 with searchText
        // as last stored.
        Utility.getSession().setisRecordChanged(false);
        Variables.REC_POS_WO_EQUIP=1;
        clearPartsList();
        getPartList();
    }

    @Override
    public void onDialogNOClick() {
        // NO drops the pending search term and leaves the shown list as it is.
        searchText=null;
    }

}
