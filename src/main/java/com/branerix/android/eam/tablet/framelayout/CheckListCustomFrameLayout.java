/*
 * Shows a work order's inspection checklist and gathers the user's edits before sending them to
 * the fragment's checklist controller on Save. The data comes in by controller callbacks:
 * showCheckBoxList fills the list, and the note and completion callbacks change a row's string
 * array and queue its model through getData. Save sends the queue to updateInspection.
 * UpdateSuccess and Failure then report the result, and a success clears the queue and disables
 * the buttons again. refreshData, also used by Reset, reloads the tasks and throws away unsaved
 * edits.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.branerix.android.eam.common.model.R5INSPECTIONTASKS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.adapter.CheckListAdapter;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.ActivityFragment;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CheckListCustomFrameLayout extends FrameLayout {

    /**
     * Must be an ActivityFragment, since every method here that uses it casts it to that type.
     */
    private EAMBaseFragment mBaseFrgmnt;


    public CheckListCustomFrameLayout(Context context) {
        super(context);
        init();

    }

    public CheckListCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckListCustomFrameLayout(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EAMBaseFragment getBaseFrgmnt() {
        return mBaseFrgmnt;
    }

    public void setBaseFrgmnt(EAMBaseFragment basefrgmnt) {
        this.mBaseFrgmnt = basefrgmnt;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        Utility.currentActivity.getApp().touch();

        return super.onTouchEvent(ev);
    }

    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.checklist, this, true);

        // The list's own buttons are hidden, and New and Delete stay disabled, because this view
        // only edits existing checklist items.
        listview_custom listview_custom = ((listview_custom) findViewById(R.id.lvCheckList));
        listview_custom.setBtnVisibility(false);
        setupControl();
        ((ImageButton) findViewById(R.id.ibNew)).setEnabled(false);
        ((ImageButton) findViewById(R.id.ibDelete)).setEnabled(false);

    }

    public void refreshData() {
        ActivityFragment baseFrgmnt = (ActivityFragment) mBaseFrgmnt;
        Utility.currentActivity.showHideProgress(true);
        baseFrgmnt.mCheckListDataController.getInspectionTasksForWorkOrder();
        dataUpdated.clear();
        list.clear();

        // Save and Reset stay disabled until a new edit turns them on again through enabled(true).
        enabled(false);
    }

    public void showCheckBoxList(GridData gridData) {


        java.util.ArrayList<Object> temp = new java.util.ArrayList<Object>();
        listview_custom checklist = (listview_custom) findViewById(R.id.lvCheckList);
        checklist.setBtnVisibility(false);
        if (checklist.getList() != null)
            checklist.getList().clear();
        checklist.setGridData(gridData);

        // An empty result removes the adapter. The update permission in flag is refreshed only
        // when there are rows.
        if (gridData.fieldValues.size() > 0) {
            CheckListAdapter checkList_Adapter = new CheckListAdapter((EAMBaseActivity) getContext(), checklist.getList(), this);
            checklist.setAdapter(checkList_Adapter);
            flag = enforceSecurityInUpdateMode();
        } else {
            checklist.setAdapter(null);
        }

    }


    public void ChecklistNoteViewControllerSaved(String noteTxt, int pos) {
        listview_custom checklist = (listview_custom) findViewById(R.id.lvCheckList);
        String[] aList = (String[]) (checklist.getList().get(pos));
        // The row arrays use fixed columns: 1 holds the completed status, 2 the change timestamp,
        // 4 the note, 5 the record id and 7 the user who changed it.
        aList[4] = GenericUtility.getstrfromstrField(noteTxt);
        aList[2] = GenericUtility.getDtTime_Str(GenericUtility.currentDate());
        aList[7] = GenericUtility.getstrfromstrField(Utility.getSession().getLogInUser().getId());
        checklist.refreshList();
        getData(pos);
        enabled(true);
    }

    public void ChecklistTableViewCellCompletedPressed(Boolean isChecked, int pos) {
        // A ticked item is stored as "+" and an unticked one as "-". The row then gets a timestamp
        // and the user id, and is queued for saving.
        String status = isChecked ? "+" : "-";
        listview_custom checklist = (listview_custom) findViewById(R.id.lvCheckList);
        String[] aList = (String[]) (checklist.getList().get(pos));
        aList[1] = GenericUtility.getstrfromstrField(status);
        aList[2] = GenericUtility.getDtTime_Str(GenericUtility.currentDate());
        aList[7] = GenericUtility.getstrfromstrField(Utility.getSession().getLogInUser().getId());
        checklist.refreshList();
        getData(pos);
        enabled(true);
    }

    /**
     * Edited row arrays. An index in this list is also used in dataUpdated, so the code expects
     * the two lists to stay in step.
     */
    List<String[]> list = new ArrayList<>();
    /**
     * Models for edited rows, sent by Save and cleared after a successful update or a refresh.
     */
    public List<R5INSPECTIONTASKS> dataUpdated = new ArrayList<>();
    /**
     * Result of the last update-permission check made in showCheckBoxList; it stays null until a
     * non-empty list is shown.
     */
    public Boolean flag;

    /**
     * Queues the row at pos for saving and returns the whole pending list. If a row with the same
     * code in column 0 is already queued, the old entry is dropped from both lists and the new one
     * appended, so editing an item twice leaves one entry.
     */
    public List<R5INSPECTIONTASKS> getData(int pos) {
        listview_custom checklist = (listview_custom) findViewById(R.id.lvCheckList);
        ActivityFragment baseFrgmnt = (ActivityFragment) mBaseFrgmnt;
        String Itemtochange[] = (String[]) (checklist.getList().get(pos));
        if (list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                String[] aListR5 = list.get(j);
                if (aListR5[0].equals(Itemtochange[0])) {
                    if (dataUpdated.get(j).ITK_CHECKLISTCODE.equals(Itemtochange[0])) {
                        dataUpdated.remove(j);
                    }
                    list.remove(j);
                    list.add(Itemtochange);
                    dataUpdated.addAll(baseFrgmnt.mCheckListDataController.setModel(checklist.gridData, pos));
                    return dataUpdated;
                }
            }
            list.add(Itemtochange);
        } else {
            list.add(Itemtochange);
        }
        dataUpdated.addAll(baseFrgmnt.mCheckListDataController.setModel(checklist.gridData, pos));
        return dataUpdated;
    }

    public void setupControl() {

        ImageButton ibSave = (ImageButton) this.findViewById(R.id.ibSave);
        ibSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFragment baseFrgmnt = (ActivityFragment) mBaseFrgmnt;
                Utility.currentActivity.showHideProgress(true);
                baseFrgmnt.mCheckListDataController.updateInspection(dataUpdated);
            }
        });

        ImageButton ibReset = (ImageButton) findViewById(R.id.ibReset);
        ibReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    public void ShowMsg(NotificationData nd) {
        String msg = (String) nd.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(msg);
    }

    public void Failure(NotificationData nd) {
        Utility.currentActivity.showHideProgress(false);
        String msg = (String) nd.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(msg);
    }

    public void UpdateSuccess(NotificationData nd) {
        String message = "";
        message = GenericUtility.getString("The record was saved successfully.");
        ((ActivityFragment) mBaseFrgmnt).showNotification(message);
        String aList[] = (String[]) nd.userInfo.get("CheckListCode");
        ChecklistDataControllerUpdateSuccess(aList);
    }

    public int getPositionInListForItem(R5INSPECTIONTASKS r5InspectionTask) {
        listview_custom checklist = (listview_custom) findViewById(R.id.lvCheckList);
        int itemPos;
        // Walks the grid's "checklistcode" field row by row. It returns the first row whose code
        // equals the task's code, or -1 if none does.
        for (itemPos = 0; itemPos < checklist.getList().size(); itemPos++) {
            if (r5InspectionTask.ITK_CHECKLISTCODE.equals(checklist.gridData.getFieldAsString("checklistcode", itemPos))) {
                return itemPos;
            }
        }
        return -1;
    }

    public void ChecklistDataControllerUpdateSuccess(String[] checklistCode) {

        for (R5INSPECTIONTASKS model : dataUpdated) {

            listview_custom checklist = (listview_custom) findViewById(R.id.lvCheckList);
            int pos = getPositionInListForItem(model);
            String arr[] = (String[]) checklist.getList().get(pos);
            String temp[] = arr;

            List<String[]> listtempObject = checklist.getList();

            // A null or blank record id counts as "0". The id must parse as an integer; for
            // example "3" puts "4" in column 5 of the row.
            if (model.ITK_RECORDID == null) {
                model.ITK_RECORDID = "";
            }
            if (GenericUtility.isStringBlank(model.ITK_RECORDID) || model.ITK_RECORDID == "") {
                model.ITK_RECORDID = "0";
            }
            int recIdCount = Integer.parseInt(model.ITK_RECORDID) + 1;
            temp[5] = String.valueOf(recIdCount);
            listtempObject.set(pos, temp);
            model.ITK_RECORDID = model.ITK_RECORDID + "1";


        }
        dataUpdated.clear();
        list.clear();

        // The queue is now empty, so Save and Reset are disabled and the progress indicator
        // started by Save is hidden.
        enabled(false);
        Utility.currentActivity.showHideProgress(false);
    }


    /**
     * Save and Reset are always enabled or disabled together.
     */
    public void enabled(Boolean flag) {
        ImageButton ibSave = (ImageButton) this.findViewById(R.id.ibSave);
        ImageButton ibCancel = (ImageButton) findViewById(R.id.ibReset);
        ibSave.setEnabled(flag);
        ibCancel.setEnabled(flag);
    }


    public Boolean enforceSecurityInUpdateMode() {
        Boolean flag = false;
        ActivityFragment baseFrgmnt = (ActivityFragment) mBaseFrgmnt;
        // The fragment's work-request, department-security and job-authorization read-only flags
        // are copied to the controller first, so canUpdate is judged on the fragment's current
        // state.
        baseFrgmnt.mCheckListDataController.mbIsWorkRequest = baseFrgmnt.mbIsWorkRequest;
        baseFrgmnt.mCheckListDataController.mbDepartmentSecurityReadOnly = baseFrgmnt.mbDepartmentSecurityReadOnly;
        baseFrgmnt.mCheckListDataController.mbJTAuthReadOnly = baseFrgmnt.mbJTAuthReadOnly;


        flag = baseFrgmnt.mCheckListDataController.canUpdate(null);

        return flag;
    }


}
