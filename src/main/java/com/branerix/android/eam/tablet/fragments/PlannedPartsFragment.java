/*
 * Drives the planned-parts screen of one work order: a list of the order's parts, a record view
 * for editing the selected or a new part, and a second pager page for issuing or returning the
 * selected part. PlannedPartsDataController does the loading and saving; the fragment registers
 * itself as its observer, and the methods taking a NotificationData read the results from its
 * userInfo map and update the list, the local record copy and the add/update mode. Shared state is
 * isAddMode, selectedIndex, the static backupRecordIndex and the session's isRecordChanged flag,
 * which routes row clicks and the New button through a discard-changes dialog whose answers arrive
 * in onDialogYESClick and onDialogNOClick. The quick issue button's label records which pager page
 * is showing, and two flags stop onPageSelected from repeating an action a button already started.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5MATLPARTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.EAMBaseController;
import com.branerix.android.eam.tablet.controller.IssueReturnDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PlannedPartsDataController;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.ViewPagerAdapter;
import com.branerix.android.eam.tablet.framelayout.IssueReturnCustomFrameLayout;
import com.branerix.android.eam.tablet.framelayout.PartsRVCustomFrameLayout;

import java.util.List;

public class PlannedPartsFragment extends EAMBaseFragment {
    /**
     * Screen configuration code; SelectViewPage copies it into the activity's ScreenID before the
     * screen config is loaded.
     */
    String ID = Constants.CFS_CODE_Part;
    EAMBaseActivity mPlanParts;
    public String woNum;
    public String woEquipment;
    public String woEquipmentOrg;
    /**
     * Local copy of the part currently shown, filled from controller results in
     * GetWorkOrderPlannedPart and AddWorkOrderPart; addWOPart receives it and
     * QuickIssueButtonClick copies its fields to the issue/return page.
     */
    private R5MATLPARTS mRecordValue = new R5MATLPARTS();
    /**
     * True while the record view holds a new, unsaved part; Save, Reset, list refresh and the
     * dialog handlers each branch on it.
     */
    public Boolean isAddMode;
    /**
     * Set when an issue/return load starts and cleared in IsLoadComplete, so QuickIssueButtonClick
     * cannot start a second load while one is pending.
     */
    public Boolean mIsLoading = false;
    private ViewPager mPager = null;
    private ViewPagerAdapter mPagerAdapter = null;
    /**
     * List row of the part shown, or -1 when no row is selected (new part or freshly loaded list).
     */
    public int selectedIndex;
    private R5MATLPARTS selectedRecord;
    private SessionData mSession;
    private Button ibquickissuereturn;
    /**
     * Row to restore when the user declines to discard changes; it is static, so one value is
     * shared by every instance of this fragment.
     */
    private static int backupRecordIndex;
    /**
     * Set just before a page change the quick issue button makes itself, so onPageSelected clears
     * the flag instead of running the same action a second time.
     */
    private Boolean qirSelectedOnButtonClick = false;
    /**
     * Same role as qirSelectedOnButtonClick for the change back to the parts page.
     */
    private Boolean planpartsButtonClick = false;
    public IssueReturnDataController mIssueReturnDataController;

    /**
     * Inflates the layout and resets both selection indexes; backupRecordIndex is static and would
     * otherwise keep a row from an earlier instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.plannedparts, container, false);
        selectedIndex = -1;
        PlannedPartsFragment.backupRecordIndex = -1;
        return view;
    }

    /**
     * Builds the screen in a fixed order: pager and adapter first, then the parts page, then the
     * controller, and only then the screen config and the first parts request, since each step
     * uses what the one before created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SetViewPages();
        addPartsView();
        ibquickissuereturn = (Button) view.findViewById(R.id.ibquickissuereturn);
        // Quick issue stays disabled until a saved part has been loaded.
        ibquickissuereturn.setEnabled(false);
        setupQuickIssue(view);

        mPager.setCurrentItem(0, true);
        isAddMode = true;
        mPlanParts = (EAMBaseActivity) getActivity();

        // The controller reports back through observer, so this must be set before any request is
        // made.
        mDataController = new PlannedPartsDataController();
        mDataController.observer = this;
        // Built with the woNum value current at this point; sendDataRVFrgmnt later changes woNum
        // without rebuilding this controller.
        mIssueReturnDataController = new IssueReturnDataController(woNum);
        mSession = Utility.getSession();
        // A non-blank activity from the session becomes the default activity on both the local
        // record and the controller.
        if (!GenericUtility.isStringBlank(mSession.activitySelected)) {
            mRecordValue.PAR_ACTIVITYID = mSession.activitySelected;
            ((PlannedPartsDataController) mDataController).mActivityID = mSession.activitySelected;
        }

        // Page 0 is the PartsRVCustomFrameLayout added by addPartsView; its RecordView is rendered
        // with this screen's configuration.
        RecordView v = ((PartsRVCustomFrameLayout) mPagerAdapter.getView(mPager.getCurrentItem())).getView();

        SelectViewPage(Constants.CFS_CODE_Part, mDataController, v);
        try {

            // Progress is hidden again when the list arrives in ShowPartsList or an error arrives
            // in Failure.
            Utility.currentActivity.showHideProgress(true);
            ((PlannedPartsDataController) mDataController).getWOParts(woNum);

        } catch (Exception e) {
            // A failure to start the request is only logged.
            Logger.printStackTrace(e);
        }
        setupTexts(view);
        setEvents();

    }

    /**
     * Fills the child list from grid data and then picks the record to show; null grid data
     * empties the list and forces add mode, so setNewAddedPart loads a default new part.
     */
    public void showPartsList(String[] fieldLabels, GridData gridData) {
        ChildCardListView partListView = (ChildCardListView) getView()
                .findViewById(R.id.lvChildListView);

        if (gridData != null) {
            partListView.setTitle("");
            partListView.setFieldLabels(fieldLabels, 4);
            partListView.setListItems(gridData.fieldValues);
        } else {
            partListView.setListItems(null);
            isAddMode = true;
        }
        partListView.showList();
        setNewAddedPart();
    }

    /**
     * Decides what the record view shows after the list loads: a default new part in add mode or
     * when the local record has no code, activity or planned quantity; otherwise the list row
     * matching the local record is found and selected, and that row is loaded.
     */
    private void setNewAddedPart() {
        if (isAddMode) {
            ((PlannedPartsDataController) mDataController).getDefaultWOPart(woNum);
        } else {
            if (mRecordValue.PAR_CODE == null && mRecordValue.PAR_ACTIVITYID == null
                    && mRecordValue.PAR_PLANNEDQTY == null) {
                ((PlannedPartsDataController) mDataController).getDefaultWOPart(woNum);
            } else {
                // Reselect the list row that matches the current record
                int size = ((PlannedPartsDataController) mDataController).partsGridData.fieldValues.size();
                // A row matches when column 2 equals the activity, column 1 the part code and
                // column 3, parsed as a number, the rounded planned quantity. For example a record
                // with activity "10", part "P1" and quantity 2.0 matches a row whose columns 1 to
                // 3 are "P1", "10", "2.0".
                for (int i = 0; i < size; i++) {
                    // value is a Double and Double.parseDouble returns a double, so the comparison
                    // below unboxes value and compares numbers, not references.
                    Double value = ((PlannedPartsDataController) mDataController)
                            .roundDecimalValue((Double) mRecordValue.PAR_PLANNEDQTY);
                    String temp[] = ((PlannedPartsDataController) mDataController).partsGridData.fieldValues.get(i);
                    ChildCardListView partListView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
                    if (mRecordValue.PAR_ACTIVITYID.compareTo(temp[2]) == 0
                            && mRecordValue.PAR_CODE.compareTo(temp[1]) == 0
                            && (value == Double.parseDouble(temp[3]))) {

                        // A row with a blank store in column 5 matches whatever store the record
                        // has; the first matching row wins.
                        if (GenericUtility.isStringBlank(temp[5])) {
                            selectedIndex = i;
                            partListView.setSelection(i);
                            break;
                        }

                        else if (mRecordValue.PAR_STORE_CODE.compareTo(temp[5]) == 0) {
                            selectedIndex = i;
                            partListView.setSelection(i);
                            break;
                        }

                    }
                }
                ((PlannedPartsDataController) mDataController).getWOPart(selectedIndex);
                isAddMode = false;

            }
        }
    }

    /**
     * Delete is usable only in disconnected mode; connected mode disables it whatever enable says,
     * and any other mode leaves the button as it is.
     */
    private void enableDisableDelete(Boolean enable) {
        if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            ImageButton button = (ImageButton) getView().findViewById(R.id.ibDelete);
            button.setEnabled(enable);
        } else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
            ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(false);
        }
    }

    /**
     * Labels go through GenericUtility helpers, the same path used for every other user-visible
     * string in this screen.
     */
    private void setupTexts(View view) {
        GenericUtility.setLableText(view, R.id.tvPage, "Planned Parts");
        GenericUtility.setLableText(view, R.id.tvPageTitle1, "Part");
        GenericUtility.setButtonText(view, R.id.ibquickissuereturn, "Quick Issue/Return");

    }

    /**
     * Wires row clicks on the parts list.
     */
    private void setEvents() {
        ChildCardListView plannedPartListView = (ChildCardListView) getView().findViewById(
                R.id.lvChildListView);
        plannedPartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With unsaved edits the click is held back: the target row goes into
                // selectedIndex and the row to return to into backupRecordIndex, -1 when a new
                // part was being edited, and the dialog handlers finish the switch.
                if (Utility.getSession().isRecordChanged) {
                    if (isAddMode) {
                        backupRecordIndex = -1;
                        selectedIndex = position;
                    } else {
                        backupRecordIndex = selectedIndex;
                        selectedIndex = position;
                    }
                    showRecordChangeAlertDialog();
                } else {
                    selectedIndex = position;
                    ((PlannedPartsDataController) mDataController).setPosition(position);
                    Utility.currentActivity.showHideProgress(true);
                    ((PlannedPartsDataController) mDataController).getWOPart(position);
                    ibquickissuereturn.setEnabled(true);
                    // A label of "Planned Parts" means the issue/return page is showing, so the
                    // screen goes back to the parts page, which loads the row again; otherwise a
                    // fresh issue/return page is built for the newly selected part.
                    if (ibquickissuereturn.getText().equals(GenericUtility.getString("Planned Parts"))) {
                        plannedPartsButtonClick();
                    } else {
                        addIssueReturnView();
                    }
                    isAddMode = false;
                }
            }
        });
    }

    /**
     * Receives a new work order number in str[0], clears the controller's position and record,
     * enters add mode and reloads the parts list for that order.
     */
    @Override
    public void sendDataRVFrgmnt(String[] str) {
        woNum = str[0];
        ((PlannedPartsDataController) mDataController).setPosition(-1);
        ((PlannedPartsDataController) mDataController).resetRecord();
        ((PlannedPartsDataController) mDataController).refreshRecordView();
        isAddMode = true;
        Utility.currentActivity.showHideProgress(true);
        ((PlannedPartsDataController) mDataController).getWOParts(woNum);
        // If the issue/return page is showing, the screen returns to the parts page with no row
        // selected; the flag set first makes onPageSelected skip its own repeat of that change.
        if (ibquickissuereturn.getText().equals(GenericUtility.getString("Planned Parts"))) {
            planpartsButtonClick = true;
            selectedIndex = -1;
            plannedPartsButtonClick();
        }
    }

    /**
     * Requests a default new part for the current work order; GetWorkOrderPartDefault hides the
     * progress again.
     */
    public void getDefaultWOPart() {
        String woId = woNum;
        Utility.currentActivity.showHideProgress(true);
        ((PlannedPartsDataController) mDataController).getDefaultWOPart(woId);
    }

    /**
     * Called after a save or delete. In add mode the list is fetched again for the record's work
     * order, since the new row exists only on the server, and add mode ends; in update mode the
     * controller's grid rows are pushed back into the list as they are.
     */
    private void refreshPartChildList() {
        if (isAddMode) {
            Utility.currentActivity.showHideProgress(true);
            ((PlannedPartsDataController) mDataController).getWOParts(mRecordValue.PAR_WORKORDERNUM);
            isAddMode = false;
        } else {
            ChildCardListView partListView = (ChildCardListView) getView().findViewById(
                    R.id.lvChildListView);
            partListView.setListItems(((PlannedPartsDataController) mDataController).partsGridData.fieldValues);
            partListView.refreshList();
        }
    }

    /**
     * The RecordView is looked up in the activity's hierarchy, not in this fragment's view.
     */
    public void renderUI(List<UISection> sections) {
        RecordView v = (RecordView) getActivity().findViewById(R.id.llActivityRecordView);
        v.renderUI(sections);
    }

    /**
     * Wires Save, New, Reset and Delete inside the given view.
     */
    public void setupControl(View view) {
        ImageButton button = (ImageButton) view.findViewById(R.id.ibSave);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless the controller's validation passes; add mode adds the
                // local record, update mode updates the controller's loaded one.
                if (((PlannedPartsDataController) mDataController).validateFields()) {
                    Utility.currentActivity.showHideProgress(true);
                    if (isAddMode) {
                        ((PlannedPartsDataController) mDataController).addWOPart(mRecordValue);
                    } else {
                        ((PlannedPartsDataController) mDataController).updateWOPart();
                    }
                }
            }
        });

        button = (ImageButton) view.findViewById(R.id.ibNew);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With unsaved edits, selectedIndex becomes -1 before the dialog so that
                // onDialogYESClick takes its new-part branch.
                if (Utility.getSession().isRecordChanged) {
                    PlannedPartsFragment.backupRecordIndex = selectedIndex;
                    selectedIndex = -1;
                    showRecordChangeAlertDialog();
                } else {
                    ((PlannedPartsDataController) mDataController).displayMsg = true;
                    // Without insert permission the New button does nothing further.
                    if (!((PlannedPartsDataController) mDataController).canInsert(null)) {
                        return;
                    }
                    getDefaultWOPart();

                    // selectItemInList(-1) only clears the list selection, because it loads a row
                    // only for an index of 0 or more.
                    if (selectedIndex >= 0) {
                        selectedIndex = -1;
                        selectItemInList(selectedIndex);
                    }
                    // A new part has not been saved yet, so quick issue and delete are turned off.
                    ibquickissuereturn.setEnabled(false);
                    enableDisableDelete(false);
                }
            }

        });

        button = (ImageButton) view.findViewById(R.id.ibReset);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Quick issue is disabled first and enabled again when the reloaded part arrives
                // in GetWorkOrderPlannedPart.
                ibquickissuereturn.setEnabled(false);
                if (isAddMode) {
                    Utility.currentActivity.showHideProgress(true);
                    ((PlannedPartsDataController) mDataController).getDefaultWOPart(woNum);
                } else {
                    // In update mode with no selected row, Reset does nothing.
                    if (selectedIndex >= 0) {
                        Utility.currentActivity.showHideProgress(true);
                        ((PlannedPartsDataController) mDataController).getWOPart(selectedIndex);
                        addIssueReturnView();
                        isAddMode = false;
                    }
                }
            }

        });
        button = (ImageButton) view.findViewById(R.id.ibDelete);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete runs only in disconnected mode and only when the controller's
                // mbJTAuthIsDelete permits it; otherwise the user sees a permission message.
                if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    if (((PlannedPartsDataController) mDataController).mbJTAuthIsDelete) {
                        ((PlannedPartsDataController) mDataController).deletePart();
                    } else {

                        Utility.currentActivity.showAlertBox(GenericUtility
                                .getString("You don't have permission to perform this function"));
                    }
                }
            }

        });
    }

    /**
     * Moves the list selection and, for an index of 0 or more, loads that row from the controller.
     */
    public void selectItemInList(int index) {

        ChildCardListView partListView = (ChildCardListView) getView()
                .findViewById(R.id.lvChildListView);
        partListView.setSelection(index);
        if (index >= 0) {
            Utility.currentActivity.showHideProgress(true);

            ((PlannedPartsDataController) mDataController).getWOPart(index);

        }

    }

    /**
     * Puts the screen in update mode and enables the fields, Save and Reset according to the
     * controller's update permission.
     */
    public void enforceSecurityInUpdateMode() {
        isAddMode = false;
        Boolean retVal = ((PlannedPartsDataController) mDataController).canUpdate(null);
        if (retVal == false) {
            ((PlannedPartsDataController) mDataController).enableFields(false, isAddMode);
        } else {
            ((PlannedPartsDataController) mDataController).enableFields(true, isAddMode);
        }
        ImageButton saveButton = (ImageButton) getView().findViewById(R.id.ibSave);
        ImageButton resetButton = (ImageButton) getView().findViewById(R.id.ibReset);
        saveButton.setEnabled(retVal);
        resetButton.setEnabled(retVal);
    }

    /**
     * Add-mode counterpart of enforceSecurityInUpdateMode using insert permission; the buttons are
     * touched only while the fragment still has a view.
     */
    public void enforceSecurityInAddMode() {
        isAddMode = true;
        Boolean retVal = ((PlannedPartsDataController) mDataController).canInsert(null);
        if (retVal == false)
            ((PlannedPartsDataController) mDataController).enableFields(false, isAddMode);
        else
            ((PlannedPartsDataController) mDataController).enableFields(true, isAddMode);
        if (getView() != null) {
            ImageButton saveButton = (ImageButton) getView().findViewById(R.id.ibSave);
            ImageButton resetButton = (ImageButton) getView().findViewById(R.id.ibReset);
            saveButton.setEnabled(retVal);
            resetButton.setEnabled(retVal);
        }
    }

    /**
     * Shows the text stored under "MSG" in the notification's userInfo.
     */
    @Override
    public void ShowMsg(NotificationData notification) {
        String message = (String) notification.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(message);
    }

    /**
     * Handles the parts list result; an empty or missing list goes through showPartsList as nulls,
     * which switches to add mode. Delete stays disabled until a part is loaded.
     */
    public void ShowPartsList(NotificationData notification) {
        Utility.currentActivity.showHideProgress(false);
        if (((PlannedPartsDataController) mDataController).partsGridData.fieldValues != null
                && (((PlannedPartsDataController) mDataController).partsGridData.fieldValues.size() > 0)) {
            showPartsList(((PlannedPartsDataController) mDataController).fieldLabels,
                    ((PlannedPartsDataController) mDataController).partsGridData);
        } else {
            showPartsList(null, null);
        }
        enableDisableDelete(false);
    }

    /**
     * A default new part has arrived: the record counts as unchanged, add-mode permissions apply
     * and quick issue is off until the part is saved.
     */
    public void GetWorkOrderPartDefault(NotificationData notification) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().isRecordChanged = false;
        enforceSecurityInAddMode();
        ibquickissuereturn.setEnabled(false);
    }

    /**
     * A saved part has arrived, or null to clear the controller's record. The string array under
     * "R5MATLPARTS" holds, in order: activity, part code, work order, organization, store,
     * condition, planned quantity, direct flag and description.
     */
    public void GetWorkOrderPlannedPart(NotificationData notification) {
        isAddMode = false;
        Utility.getSession().isRecordChanged = false;
        if (notification == null) {
            ((PlannedPartsDataController) mDataController).resetRecord();
        } else {
            String res[] = (String[]) notification.userInfo
                    .get("R5MATLPARTS");
            mRecordValue.PAR_ACTIVITYID = res[0];
            mRecordValue.PAR_CODE = res[1];
            mRecordValue.PAR_WORKORDERNUM = res[2];
            mRecordValue.PAR_ORG = res[3];
            mRecordValue.PAR_STORE_CODE = res[4];
            mRecordValue.PAR_PARTCONDITION = res[5];
            // Double.parseDouble throws NumberFormatException if the quantity is not numeric.
            mRecordValue.PAR_PLANNEDQTY = Double.parseDouble(res[6]);
            mRecordValue.PAR_DIRECT = res[7];
            mRecordValue.PAR_CODE_DESC = res[8];
            ibquickissuereturn.setEnabled(true);
        }
        enforceSecurityInUpdateMode();
        Utility.currentActivity.showHideProgress(false);
        // Delete is requested on, but enableDisableDelete still turns it off in connected mode.
        enableDisableDelete(true);
    }

    /**
     * Handles an update: refreshes the list, builds the success message from the controller's
     * saved record and reloads the row at the controller's position.
     */
    public void SaveWorkOrderPart(NotificationData notification) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().isRecordChanged = false;
        refreshPartChildList();
        selectedRecord = (R5MATLPARTS) ((PlannedPartsDataController) mDataController).getRecordData();

        // params holds the values for :PARAM1 and :PARAM2, in that order.
        String[] params = new String[] {
                GenericUtility.getString("Part"),
                selectedRecord.PAR_CODE
        };
        String message = GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully.");

        String completeMessage = GenericUtility.parseMessage(message, params);
        showNotification(completeMessage);
        selectItemInList(((PlannedPartsDataController) mDataController).getPosition());

    }

    /**
     * Asks the user to confirm adding a part flagged against reorders; the dialog cannot be
     * dismissed without a choice.
     */
    public void ConfirmPart(NotificationData notification) {
        Utility.currentActivity.showHideProgress(false);
        android.app.AlertDialog.Builder builder;
        builder = new android.app.AlertDialog.Builder(Utility.currentActivity);
        String title = GenericUtility.getString("EAM Mobile");
        builder.setTitle(title);
        String msg = GenericUtility.getString("This part has been flagged to prevent reorders. Select OK to continue or Cancel to select a Substitute Part.");
        builder.setMessage(msg);
        builder.setCancelable(false);
        String passedString = GenericUtility.getString("Cancel");
        // The positive slot carries the "Cancel" label and only closes the dialog.
        builder.setPositiveButton(passedString, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        String OK_Class = GenericUtility.getString("Ok");
        // The negative slot carries the "Ok" label; it marks the controller's record as confirmed
        // and sends the add again with the local record.
        builder.setNegativeButton(OK_Class, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((PlannedPartsDataController) mDataController).mRecordValue.PAR_CONFIRMADDPART = "confirmed";
                ((PlannedPartsDataController) mDataController).addWOPart(mRecordValue);

            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Handles a successful add. This result array is in a different order from
     * GetWorkOrderPlannedPart's: activity, code, description, store, quantity; the work order
     * comes from woNum.
     */
    public void AddWorkOrderPart(NotificationData notification) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().isRecordChanged = false;

        String res[] = (String[]) notification.userInfo.get("R5MATLPARTS");
        mRecordValue.PAR_ACTIVITYID = res[0];
        mRecordValue.PAR_CODE = res[1];
        mRecordValue.PAR_CODE_DESC = res[2];
        mRecordValue.PAR_STORE_CODE = res[3];
        mRecordValue.PAR_PLANNEDQTY = Double.parseDouble(res[4]);
        mRecordValue.PAR_WORKORDERNUM = woNum;
        // Still in add mode here, so the list is fetched again and add mode ends.
        refreshPartChildList();
        String partName = GenericUtility.getString("Part");
        String[] params = new String[] {
                partName,
                mRecordValue.PAR_CODE
        };
        String message = GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully.");

        String completeMessage = GenericUtility.parseMessage(message, params);
        showNotification(completeMessage);
        ibquickissuereturn.setEnabled(true);
        // A "Quick Issue/Return" label means the parts page is showing, so the issue/return page
        // is built for the new part.
        if (ibquickissuereturn.getText().equals(GenericUtility.getString("Quick Issue/Return"))) {
            addIssueReturnView();
        }
    }

    /**
     * Handles a successful delete by clearing the local record and reloading the list.
     */
    public void DeletePartSuccessful(NotificationData e) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().isRecordChanged = false;
        String res[] = (String[]) e.userInfo.get("R5MATLPARTS");
        // With code, activity and quantity all null, setNewAddedPart treats the reloaded list as
        // having nothing to reselect and loads a default new part.
        mRecordValue.PAR_CODE =  mRecordValue.PAR_CODE_DESC =  mRecordValue.PAR_STORE_CODE = null;
        mRecordValue.PAR_PLANNEDQTY = null;
        mRecordValue.PAR_ACTIVITYID = null;

        showNotification(GenericUtility.getString("The record was deleted successfully."));
        ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(false);
        refreshPartChildList();
        String woId = woNum;
        ((PlannedPartsDataController) mDataController).getWOParts(woId);

    }

    /**
     * Shows the text stored under "fault" and turns quick issue off.
     */
    public void Failure(NotificationData e) {
        ibquickissuereturn.setEnabled(false);
        Utility.currentActivity.showHideProgress(false);
        String message = (String) e.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(message);
    }

    /**
     * After a quick issue is saved, returns to the parts page, restores the labels and reloads the
     * selected part.
     */
    public void AddQuickIssue(NotificationData e) {
        showNotification(GenericUtility.getString("The record was saved successfully."));
        mPager.setCurrentItem(0, true);
        ibquickissuereturn.setText(GenericUtility.getString("Quick Issue/Return"));
        ((TextView) getActivity().findViewById(R.id.tvPageTitle1)).setText(GenericUtility
                .getString("Part"));
        ((PlannedPartsDataController) mDataController).getWOPart(selectedIndex);
    }

    /**
     * The screen ID is set before loadScreenConfig; if loading fails the error is logged and the
     * view is rendered with whatever config the controller holds.
     */
    private void SelectViewPage(String id, EAMBaseController controller, RecordView recordView) {
        mPlanParts.ScreenID = ID;

        try {
            controller.loadScreenConfig(null);
        } catch (Exception exception) {
            Logger.printStackTrace(exception);
        }

        renderRecordView(controller.getScreenConfig(), recordView);

    }

    /**
     * The button's label decides its action: "Quick Issue/Return" opens the issue/return page and
     * "Planned Parts" goes back to the parts page. With unsaved edits the dialog comes first, and
     * the flag set here tells onDialogYESClick where to go.
     */
    private void setupQuickIssue(View view) {
        ibquickissuereturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ibquickissuereturn.getText().equals(GenericUtility.getString("Quick Issue/Return"))) {
                    qirSelectedOnButtonClick = true;
                    if (Utility.getSession().isRecordChanged) {
                        backupRecordIndex = selectedIndex;
                        showRecordChangeAlertDialog();
                    }
                    else {
                        QuickIssueButtonClick();
                    }
                }
                else if (ibquickissuereturn.getText().equals(GenericUtility.getString("Planned Parts"))) {
                    planpartsButtonClick = true;
                    if (Utility.getSession().isRecordChanged) {
                        backupRecordIndex = selectedIndex;
                        showRecordChangeAlertDialog();
                    }
                    else {
                        plannedPartsButtonClick();
                    }
                }
            }
        });
    }

    /**
     * Shows page 0, flips the button label back and reloads the row at selectedIndex.
     */
    private void plannedPartsButtonClick() {
        mPager.setCurrentItem(0, true);
        ibquickissuereturn.setText(GenericUtility.getString("Quick Issue/Return"));
        ((TextView) getActivity().findViewById(R.id.tvPageTitle1)).setText(GenericUtility
                .getString("Part"));
        ((PlannedPartsDataController) mDataController).getWOPart(selectedIndex);
    }

    /**
     * Opens the issue/return page only when a row is selected and no earlier load is still
     * pending; the selected part's fields are copied onto page 1 before loadRecordsData starts the
     * load.
     */
    private void QuickIssueButtonClick() {
        if ((selectedIndex != -1) & (mIsLoading == false)) {
            mIsLoading = true;
            mPager.setCurrentItem(1, true);
            ibquickissuereturn.setText(GenericUtility.getString("Planned Parts"));
            ((TextView) getActivity().findViewById(R.id.tvPageTitle1)).setText(GenericUtility
                    .getString("Issue/Return"));

            IssueReturnCustomFrameLayout issueReturnFrgmnt = (IssueReturnCustomFrameLayout) mPagerAdapter
                    .getView(mPager.getCurrentItem());
            issueReturnFrgmnt.setPPFragment(this);

            issueReturnFrgmnt.actNum = mRecordValue.PAR_ACTIVITYID;
            issueReturnFrgmnt.partNum = mRecordValue.PAR_CODE;
            issueReturnFrgmnt.partDescription = mRecordValue.PAR_CODE_DESC;
            issueReturnFrgmnt.partOrg = mRecordValue.PAR_ORG;
            issueReturnFrgmnt.storeCode = mRecordValue.PAR_STORE_CODE;
            issueReturnFrgmnt.partCondition = mRecordValue.PAR_PARTCONDITION;
            issueReturnFrgmnt.plannedQuantity = mRecordValue.PAR_PLANNEDQTY;
            issueReturnFrgmnt.loadRecordsData();
        }
    }

    /**
     * Ends the pending issue/return load and hides the progress.
     */
    public void IsLoadComplete(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        mIsLoading = false;
    }

    /**
     * Creates an empty adapter and attaches it to the pager; pages are added later by addPartsView
     * and addIssueReturnView.
     */
    private void SetViewPages() {
        mPagerAdapter = new ViewPagerAdapter();

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(final int position)
            {
                Logger.log("testing", "onPageSelected");

                // A swipe to a page runs the same action as the matching button; when a button
                // caused the change, its flag is cleared instead.
                if (position == 0)
                {
                    if (planpartsButtonClick == false) {
                        plannedPartsButtonClick();
                    } else {
                        planpartsButtonClick = false;
                    }
                }
                else if (position == 1)
                {
                    if (qirSelectedOnButtonClick == false) {
                        QuickIssueButtonClick();
                    } else {
                        qirSelectedOnButtonClick = false;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // The scroll callbacks only log.
                Logger.log("testing", "onPageScrolled");
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                Logger.log("testing", "onPageScrollStateChanged");
            }
        });

    }

    /**
     * The parts page is always position 0.
     */
    private void addPartsView() {

        PartsRVCustomFrameLayout partsFrameLayout = new PartsRVCustomFrameLayout(getActivity());
        partsFrameLayout.setBaseFrgmnt(this);
        mPagerAdapter.addView(partsFrameLayout, 0);
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a new issue/return layout for the current work order and equipment,
     * registers this fragment as observer of its mIRFragment, renders it and adds it at position
     * 1.
     */
    private void addIssueReturnView() {

            IssueReturnCustomFrameLayout issueReturnFrgmnt = new IssueReturnCustomFrameLayout(
                    getActivity());

            issueReturnFrgmnt.intializeFragment(woNum, woEquipment, woEquipmentOrg, getActivity());
            issueReturnFrgmnt.setBaseFrgmnt(this);

            mPagerAdapter.addView(issueReturnFrgmnt, 1);

            issueReturnFrgmnt.mIRFragment.observer = this;
            issueReturnFrgmnt.renderRecordView(mPlanParts, issueReturnFrgmnt.getView());
            mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Takes page 1 off the pager and notifies the adapter.
     */
    private void removeIssueReturnView() {
        mPagerAdapter.removeView(mPager, 1);
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The user chose to discard unsaved edits. A negative selectedIndex means New was pressed, so
     * the list selection is cleared and a default part is requested if insert is allowed; a
     * pending quick issue opens the issue/return page; otherwise the pages are set for the chosen
     * row and that row is loaded.
     */
    @Override
    public void onDialogYESClick() {
        Utility.getSession().isRecordChanged = false;
        if (selectedIndex < 0) {
            isAddMode = true;

            PlannedPartsFragment.backupRecordIndex = -1;
            selectItemInList(selectedIndex);
            ((PlannedPartsDataController) mDataController).resetRecord();
            if (!((PlannedPartsDataController) mDataController).canInsert(null)) {
                return;
            }
            ((PlannedPartsDataController) mDataController).getDefaultWOPart(woNum);

        } else if (qirSelectedOnButtonClick) {
            QuickIssueButtonClick();
        } else {
            if (ibquickissuereturn.getText().equals(GenericUtility.getString("Planned Parts"))) {
                plannedPartsButtonClick();
            } else {
                addIssueReturnView();
            }

            selectItemInList(selectedIndex);

        }
    }

    /**
     * The user kept the edits: the earlier selection comes back from backupRecordIndex (-1 if a
     * new part was being edited) and any pending quick issue is dropped.
     */
    @Override
    public void onDialogNOClick() {
        final ChildCardListView mChildCardListView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
        selectedIndex = backupRecordIndex;
        qirSelectedOnButtonClick = false;
        mChildCardListView.setSelection(backupRecordIndex);
    }

}
