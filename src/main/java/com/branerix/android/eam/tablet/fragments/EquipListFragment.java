/*
 * Shows equipment records in a pull-to-refresh, pageable list and keeps that list in step with the
 * record pane hosted in R.id.llRecordView. On activity creation it creates an EquipDataController,
 * registers itself as its observer, applies an optional filter taken from the launching intent's
 * extras and requests the first page. ShowEquipList binds a GridData, given directly or inside a
 * NotificationData under the key "GridData", and then replays a click on the selected row. A row
 * tap stores the row as the controller's model and either hands the row to the record pane or
 * replaces the pane with a new fragment of the same kind. The page position in
 * Variables.REC_POS_WO_EQUIP and the Flags menu and edit fields are static state shared with other
 * screens.
 */
package com.branerix.android.eam.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.adapter.EquipListAdapter;
import com.branerix.android.eam.tablet.controller.EquipDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.PullToRefreshBase;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

public class EquipListFragment extends EAMBaseFragment
{
    /**
     * Search text passed to every list request made here, including refresh and the more button;
     * null means no search text.
     */
    public String searchTxt = null;
    private PullToRefreshListView equippulltoRefreshList;
    /**
     * List view position of the last accepted row click, or -1 for none. It is a view position,
     * which runs one ahead of the data index (see position - 1 in the click handler), and
     * refreshRecordView replays a click at it.
     */
    private int selectedIndex = -1;
    /**
     * elapsedRealtime of the last accepted row click, null until the first one, used to drop quick
     * repeat taps.
     */
    private Long mLastClickTime = null;

    // This boolean flag will be set while we delete any equipment in the list
    public Boolean isDeleteMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated without attaching it, because the fragment framework adds the
        // returned view to the container.
        int layoutID = R.layout.equip_item_list;
        View view = inflater.inflate(layoutID, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The controller must exist and have its observer set before GetEquipList below issues the
        // first request.
        mDataController = new EquipDataController();
        mDataController.observer = this;

        Intent myIntent = null;
        Bundle myBundle = null;
        String status = null;
        myIntent = getActivity().getIntent();
        myBundle = myIntent.getExtras();

        // Extras are null when the activity was started without any; a missing or blank status
        // leaves the controller's filter unchanged.
        if(myBundle !=null ) {
            status = myBundle.getString("intent.action.key");
            if (!GenericUtility.isStringBlank(status))
            {
                ((EquipDataController) mDataController).setEquipmentListFilter(status);
            }
        }
        GetEquipList();
        // Must run after onCreateView, since it looks up the list through getView().
        setControlEvents();
    }

    private void setControlEvents()
    {
        // Wires the pull-to-refresh, the row clicks and the list's more button, and caches the
        // list widget in equippulltoRefreshList, which deleteEquipList relies on.
        equippulltoRefreshList = (PullToRefreshListView)getView().findViewById(R.id.lvEquipList);
        listview_custom listView = equippulltoRefreshList.getRefreshableView();
        equippulltoRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<listview_custom>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<listview_custom> pullToRefreshBase) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(Utility.sharedContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is emptied and paging restarts at 1 before the refetch, so the reloaded
                // rows replace the old ones instead of being appended.
                clearEquipList();
                Variables.REC_POS_WO_EQUIP = 1;
                ((EquipDataController)mDataController).refreshEquipList(searchTxt);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Repeat taps on the same row within 1000 ms are ignored; another row always
                // passes. Example: a tap on position 3 at 5000 ms is accepted, a second at 5600 ms
                // is dropped, one at 6100 ms is accepted.
                if (mLastClickTime != null && (SystemClock.elapsedRealtime() - mLastClickTime  < 1000) && selectedIndex == position )
                {
                    Log.d("Dupilcate Cllcks", "Ignored duplicate clicks");
                    return;
                }
                // Time and position are recorded before the record-changed check, so a yes answer
                // in that dialog replays the click on this row through refreshRecordView.
                mLastClickTime =  SystemClock.elapsedRealtime();
                selectedIndex = position;
                if (Utility.getSession().isRecordChanged)
                {
                    // With unsaved changes the model and the record pane stay as they are until
                    // the user answers the dialog.
                    showRecordChangeAlertDialog();
                    return;
                }
                else
                {
                    Flags.EQUIP_EDIT = true;
                    Flags.isAddMode = false;
                    Flags.EQUIP_ENAB_MENU = true;
                    FragmentManager fm = getParentFragmentManager();
                    FragmentTransaction ft;
                    String[] listitem = (String[]) parent.getItemAtPosition(position);
                    listview_custom listView = (listview_custom) parent;
                    // The stored selection is the data index, one less than the view position,
                    // while setModel below receives the raw position.
                    listView.setList_sel_indx(position - 1);
                    ((EquipDataController) mDataController).setModel(listView.gridData, position);
                    EAMBaseFragment rvframe = (EAMBaseFragment) fm.findFragmentById(R.id.llRecordView);
                    // The session record is read only after setModel, and supplies the keys handed
                    // to the replacement panes below.
                    R5OBJECTS r5Obj = Utility.getSession().getR5objects();
                    // Panes are told apart by a substring of their class name. A pane that shows
                    // the record itself receives the row directly and is not replaced.
                    if (rvframe.getClass().toString().contains("EquipFragment") || rvframe.getClass().toString().contains("EquipMapFragment"))
                    {
                        if (rvframe.getClass().toString().contains("EquipFragment") || rvframe.getClass().toString().contains("EquipMapFragment"))
                        {
                            rvframe.sendDataRVFrgmnt(listitem);
                        }
                    }
                    else
                    {
                        fm = getParentFragmentManager();
                        // Every other pane kind is rebuilt as a new instance of the same kind, so
                        // it loads data for the newly chosen record.
                        EAMBaseFragment newFragment = null;
                        if (rvframe.getClass().toString().contains("EquipmentCommentsFragment"))
                        {
                            newFragment = new EquipmentCommentsFragment();
                        }
                        else if (rvframe.getClass().toString().contains("DocumentsFragment"))
                        {
                            newFragment = new DocumentsFragment();
                            // The document keys are only set when a session record exists;
                            // otherwise the fields keep their defaults.
                            if (r5Obj != null)
                            {
                                ((DocumentsFragment) newFragment).mEquipNum = r5Obj.OBJ_CODE;
                                ((DocumentsFragment) newFragment).mEquipOrg = r5Obj.OBJ_ORG;
                                ((DocumentsFragment) newFragment).mEquipDepartment = r5Obj.OBJ_MRC;
                            }
                        }
                        else if (rvframe.getClass().toString().contains("EquipStructureFragment"))
                        {
                            newFragment = new EquipStructureFragment();
                            ((EquipStructureFragment) newFragment).equipmentCode =r5Obj.OBJ_CODE;
                            ((EquipStructureFragment) newFragment).equipmentOrg =r5Obj.OBJ_ORG;
                            ((EquipStructureFragment) newFragment).equipmentRType =r5Obj.OBJ_OBRTYPE;
                        }
                        else if (rvframe.getClass().toString().contains("EquipHistoryFragment"))
                        {
                            newFragment = new EquipHistoryFragment();
                        }
                        // Removal and addition go in two separate transactions.
                        // commitAllowingStateLoss lets them run even after the activity's state
                        // has been saved, and such a change can be lost if the activity is
                        // recreated.
                        ft = fm.beginTransaction();
                        ft.remove(rvframe);
                        ft.commitAllowingStateLoss();
                        ft = fm.beginTransaction();
                        ft.add(R.id.llRecordView, newFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
                // Redraws the list so the new selection shows, on every accepted click except the
                // unsaved-changes path, which returns early.
                listView.refreshList();
            }
        });
        listView.getBtn().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                ((EquipDataController) mDataController).getEquipList(searchTxt);
            }
        });
    }

    public void GetEquipList()
    {
        // Zero is treated as an unset position and becomes 1, while any other value is kept so a
        // request continues from the current page.
        if (Variables.REC_POS_WO_EQUIP == 0)
            Variables.REC_POS_WO_EQUIP = 1;
        ((EquipDataController) mDataController).getEquipList(searchTxt);
    }

    public void clearEquipList()
    {
        equippulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvEquipList);
        listview_custom listView = (listview_custom) equippulltoRefreshList.getRefreshableView();
        // Hides the more button and resets paging, then clears the backing list when one exists.
        // With no list bound yet, only the redraw happens.
        listView.setBtnVisibility(false);
        Variables.REC_POS_WO_EQUIP = 1;
        if(listView.getList() != null)
            listView.getList().clear();
        listView.refreshList();
    }

    public void refrshEquiplist()
    {
        // Only redraws the current rows; neither the data nor the paging changes.
        equippulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvEquipList);
        listview_custom listView = (listview_custom) equippulltoRefreshList.getRefreshableView();
        listView.refreshList();
    }

    /**
     * Brings the list in line with a record saved or deleted elsewhere. With a selected row it
     * either patches that row or deletes it when isDeleteMode is set; with no selection it inserts
     * the record as a new first row.
     */
    public void refrshEquiplist(R5OBJECTS r5o)
    {
        equippulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvEquipList);
        listview_custom listView = (listview_custom) equippulltoRefreshList.getRefreshableView();
        Integer index = listView.getList_sel_indx();
        FragmentManager fm = getParentFragmentManager();
        EAMBaseFragment rvframe = (EAMBaseFragment) fm.findFragmentById(R.id.llRecordView);

        if (index != -1)
        {
            // Columns are found by field name, so the column order of the grid does not matter.
            // Coordinates are written with six decimals in the default locale, so 12.5 becomes
            // "12.500000" where the decimal separator is a dot.
            if (!isDeleteMode)
            {
                ((String[]) listView.getList().get(index))[listView.getPosOfFieldinList("OBJ_XCOORDINATE")] = String.format("%.6f", r5o.OBJ_XCOORDINATE);
                ((String[]) listView.getList().get(index))[listView.getPosOfFieldinList("OBJ_YCOORDINATE")] = String.format("%.6f", r5o.OBJ_YCOORDINATE);
                ((String[]) listView.getList().get(index))[listView.getPosOfFieldinList("OBJ_DESC")] = GenericUtility.getstrfromstrField(r5o.OBJ_DESC);
                ((String[]) listView.getList().get(index))[listView.getPosOfFieldinList("OBJ_STATUS_DESC")] = GenericUtility.getstrfromstrField(r5o.OBJ_STATUS_DESC);
                ((String[]) listView.getList().get(index))[listView.getPosOfFieldinList("OBJ_MRC")] = GenericUtility.getstrfromstrField(r5o.OBJ_MRC);
                // The edited row array is written back into gridData as well, so the grid and the
                // displayed list agree.
                listView.gridData.updateRowInGrid((String[]) listView.getList().get(index), index);
            }
            else
            {
                // Deletion uses the index held by the activity, not the list's own selection index
                // read above.
                deleteEquipList();
                // This exact class-name match leaves out EquipMapFragment. Only a plain
                // EquipFragment pane is reset to default values with editing turned off and the
                // soft keyboard hidden.
                if (rvframe.getClass().toString().equals("class com.branerix.android.eam.tablet.fragments.EquipFragment"))
                {
                    Flags.WO_EDIT = false;
                    ((EquipFragment) rvframe).getEquipmentDefault();
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        }
        else
        {
            listView.setList_sel_indx(0);
            // A new row sized to the grid's field count. Only six columns are filled and the rest
            // stay null.
            String[] listitem = new String[listView.gridData.fieldName.length];
            listitem[listView.getPosOfFieldinList("OBJ_CODE")] = GenericUtility.getstrfromstrField(r5o.OBJ_CODE);
            listitem[listView.getPosOfFieldinList("OBJ_DESC")] = GenericUtility.getstrfromstrField(r5o.OBJ_DESC);
            listitem[listView.getPosOfFieldinList("OBJ_STATUS_DESC")] = GenericUtility.getstrfromstrField(r5o.OBJ_STATUS_DESC);
            listitem[listView.getPosOfFieldinList("OBJ_MRC")] = GenericUtility.getstrfromstrField(r5o.OBJ_MRC);
            listitem[listView.getPosOfFieldinList("OBJ_OBRTYPE")] = GenericUtility.getstrfromstrField(r5o.OBJ_OBRTYPE);
            listitem[listView.getPosOfFieldinList("OBJ_ORG")] = GenericUtility.getstrfromstrField(r5o.OBJ_ORG);
            // The record goes in at the top, matching the selection index of 0 set above.
            listView.gridData.addRowToGridAtLocation(listitem, 0);
            listView.setSelection(0);
        }
        listView.refreshList();
        ((EquipFragment)rvframe).setHeader();
    }

    public void deleteEquipList()
    {
        // An index of -1 from the activity means there is nothing to delete. After a delete the
        // list selection is cleared to -1.
        Integer index =  ((EquipMainActivity)getActivity()).getEquipListIndx();
        if(index!=-1)
        {
            listview_custom woLst = equippulltoRefreshList.getRefreshableView();
            woLst.gridData.deleteRowInGridAtLocation(index);
            woLst.setList_sel_indx(-1);
            woLst.refreshList();
        }
    }

    public void ShowEquipList(GridData gridDataobj)
    {
        equippulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvEquipList);
        listview_custom equipLst = equippulltoRefreshList.getRefreshableView();
        // Binds the new grid data before the adapter is created or redrawn, so either one sees the
        // new list.
        equipLst.setGridData(gridDataobj);
        Integer indx = -1;

        // The adapter is created only on the first bind; later binds reuse it and only redraw.
        if (equipLst.getAdapter() == null)
        {
            equipLst.setAdapter(new EquipListAdapter((EquipMainActivity) getActivity(), equipLst.getList()));
        }
        else
        {
            equipLst.refreshList();
        }


        // After the search view collapses, the list tries to reselect the record held in the
        // session. When that code is not in the new page, the collapse flag is cleared and no row
        // is chosen.
        if (((EquipMainActivity) getActivity()).bSearchItemCollapsed)
        {
            String WOCode = Utility.getSession().getR5objects().OBJ_CODE;
            if (!GenericUtility.isStringBlank(WOCode))
            {
                Integer nIndex = ((EquipMainActivity) getActivity()).getEquipListIndxwNum(WOCode);
                if(nIndex != -1)
                {
                    indx = nIndex;
                }
                else
                {
                    ((EquipMainActivity) getActivity()).bSearchItemCollapsed = false;
                }

            }
        }
        equipLst.refreshList();
        // The more button is shown only when the grid reports more data, and the pull-to-refresh
        // spinner is stopped.
        equipLst.setBtnVisibility(gridDataobj.moreData);
        equippulltoRefreshList.onRefreshComplete();

        // A pending default-load request takes priority. The pane loads its default values and the
        // method returns early, skipping the menu refresh and the click replay below.
        if (((EquipMainActivity) getActivity()).bGetEquipDef)
        {
            ((EquipMainActivity) getActivity()).bGetEquipDef = false;
            EquipFragment currentEquipFrag = (EquipFragment) getParentFragmentManager().findFragmentById(R.id.llRecordView);
            currentEquipFrag.getEquipmentDefault();
            return;
        }
        else if(((EquipMainActivity) getActivity()).bSearchItemCollapsed && indx != -1 && gridDataobj.fieldValues.size()>0)
        {
            // Example: a record found at data index 4 gives setModel position 5, selectedIndex 5
            // and list selection 4, keeping the same one-position offset as a real tap.
            String[] items = gridDataobj.fieldValues.get(indx);
            ((EquipDataController) mDataController).setModel(gridDataobj, indx + 1);
            selectedIndex = indx + 1;
            equipLst.setList_sel_indx(indx);
            EAMBaseFragment equipmentFragment = (EAMBaseFragment) getParentFragmentManager().findFragmentById(R.id.llRecordView);
            equipmentFragment.sendDataRVFrgmnt(items);
            equipLst.refreshList();
        }
        else if(gridDataobj.fieldValues.size() ==0)
        {
            // An empty result disables the equipment menu.
            Flags.EQUIP_ENAB_MENU = false;
        }

        if (((EquipMainActivity) getActivity()).bSearchItemCollapsed)
        {
            ((EquipMainActivity) getActivity()).bSearchItemCollapsed = false;
        }

        if(indx != -1)
        {
            equipLst.setSelection(equipLst.getList_sel_indx());
        }
        ((EquipMainActivity)getActivity()).invalidateOptionsMenu();
        // Replays a click on selectedIndex so the record pane shows that row after every bind that
        // reaches this point.
        refreshRecordView();
    }


    public void ShowEquipList(NotificationData notification)
    {
        // Three outcomes: rows present, bound normally; an empty list, alert plus a bind that
        // loads pane defaults; a null value list, no bind at all.
        GridData gridDataobj = (GridData)notification.userInfo.get("GridData");
        if(gridDataobj.fieldValues != null && gridDataobj.fieldValues.size()>0)
        {
            ShowEquipList(gridDataobj);
        }
        else if(gridDataobj.fieldValues != null && gridDataobj.fieldValues.size() ==0)
        {
            Utility.currentActivity.showAlertBox(GenericUtility.getString("No Equipment Found"));
            Flags.EQUIP_ENAB_MENU = false;
            selectedIndex = -1;
            ((EquipMainActivity) getActivity()).bGetEquipDef = true;
            equippulltoRefreshList.getRefreshableView().clearChoices();
            ShowEquipList(gridDataobj);
        }
        else
        {
            // With no value list nothing is bound. The more button is hidden and the spinner
            // stopped, so the list does not stay in its loading state.
            equippulltoRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvEquipList);
            Flags.EQUIP_ENAB_MENU = false;
            ((listview_custom) equippulltoRefreshList.getRefreshableView()).setBtnVisibility(false);
            equippulltoRefreshList.onRefreshComplete();
            Utility.currentActivity.showAlertBox(GenericUtility.getString("No Equipment Found"));
        }
        Utility.currentActivity.invalidateOptionsMenu();
        ((EquipMainActivity)Utility.currentActivity).hideKeyboard();
    }

    private void refreshRecordView()
    {
        // The record-changed flag is cleared first, so the replayed click passes the
        // unsaved-changes check in onItemClick instead of opening the dialog again.
        Utility.getSession().setisRecordChanged(false);
        equippulltoRefreshList = (PullToRefreshListView)getView().findViewById(R.id.lvEquipList);
        listview_custom listView = equippulltoRefreshList.getRefreshableView();
        ListAdapter listadapter = listView.getAdapter();
        // A row view is built for the stored position and passed to performItemClick, which runs
        // the row click listener as if the user had tapped that row.
        View listItemView = listadapter.getView(selectedIndex, null, listView);
        Long id = listView.getItemIdAtPosition(selectedIndex);
        listView.performItemClick(listItemView, selectedIndex, id);
        listView.performClick();
    }

    public void setSelectedIndex( int selectedIndex)
    {
        // Takes a list view position, one ahead of the data index, which the next
        // refreshRecordView call replays.
        this.selectedIndex = selectedIndex;
    }

    //This function is  called when the 'yes'  button of the record change alert dialog is clicked
    @Override
    public void onDialogYESClick()
    {
        // Replays the click on the row stored before the dialog opened, now with the
        // record-changed flag cleared so the new row loads.
        refreshRecordView();
    }

    //This function is called when the 'No' button is clicked in the record change alert dialog
    @Override
    public void onDialogNOClick()
    {
    }
}
