/*
 * Drives a screen for booking labor against one work order. It builds a BookLaborDataController
 * for mWoNum, renders that controller's screen configuration, and keeps a fresh R5BOOKEDLABOR
 * record in the controller ready to edit. Save validates the record and may move its booking date
 * before calling addBookLabor on the controller. Reset starts a new record. The public
 * NotificationData handlers hide the progress indicator, show messages or confirmations, and reset
 * the form on success. mWoNum must be set before the view is created, because the controller is
 * built from it.
 */
package com.branerix.android.eam.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.activity.EAMPhoneBaseActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.controller.BookLaborDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BookLaborFragment extends EAMBaseFragment {

    public EAMPhoneBaseActivity mIR;

    private ImageButton mIbSave;
    private ImageButton mIbCancel;
    /**
     * Selection restored by onDialogNOClick; it is set to -1 in onViewCreated.
     */
    private int mBackupRecordIndex;
    /**
     * Hold the BOO_DATE produced by a Save that moved it and the value it had before, so a later
     * Save can undo the move.
     */
    private Date mShiftedBooDate;
    private Date mUnshiftedBooDate;
    public String mWoNum;
    public String mStartdate;
    public String mEndDate;

    private SessionData mSession;

    private String mSelectedActivity;
    public String mActSelected;
    /**
     * When true, addBookLabor does not prefill the start and end dates, even if an activity is
     * selected.
     */
    public Boolean mStopActivitySelected = false;
    public Boolean mIsAddMode = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.booklabor, container, false);
        setupControl(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mIR = (EAMPhoneBaseActivity)this.getActivity();
        // Built here, so mWoNum must already be assigned; setting observer points the controller
        // back at this fragment.
        mDataController = new BookLaborDataController(mWoNum);
        mDataController.observer = this;
        mBackupRecordIndex = -1;

        mSession = EAMPhoneUtility.getSession();

        // Read once; later changes to the session's selected activity are not seen by this
        // fragment.
        mSelectedActivity = mSession.activitySelected;

        if(!GenericUtility.isStringBlank(mSelectedActivity)){
            ((BookLaborDataController)mDataController).activitySelected = mSelectedActivity;
        }

        // A failing config load is only logged, so rendering proceeds with whatever
        // getScreenConfig returns.
        try {
            mDataController.loadScreenConfig(null);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        renderRecordView(mDataController.getScreenConfig(), R.id.llbooklaborrecordview);


        try {
            addBookLabor();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public void setupControl(View view) {
        mIbSave = (ImageButton) view.findViewById(R.id.ibSave);
        mIbSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean valid = ((BookLaborDataController)mDataController).validateFields();
                if(valid)
                {
                    ((BookLaborDataController)mDataController).bNextDayHrs = false;
                    // If an earlier Save shifted BOO_DATE and the date is unchanged, the original
                    // is restored so the shift is not applied twice. For example, date D is
                    // shifted to D-1 and the save fails; the next Save finds D-1, restores D, and
                    // recomputes.
                    if(mShiftedBooDate != null && mShiftedBooDate.equals(((BookLaborDataController)mDataController).mRecordValue.BOO_DATE)){
                        ((BookLaborDataController)mDataController).mRecordValue.BOO_DATE = mUnshiftedBooDate;
                    }
                    // Clear the marker so a date the user edits afterwards is not mistaken for a
                    // shifted one.
                    mShiftedBooDate = null;
                    ((BookLaborDataController)mDataController).calculateNextDayHours();
                    // When calculateNextDayHours reports more than zero hours, BOO_DATE is offset
                    // by -1 through addDate, and both the original and shifted values are
                    // remembered.
                    if(((BookLaborDataController)mDataController).nextDayHrs > 0){
                        Date modifiedDate = ((BookLaborDataController)mDataController).mRecordValue.BOO_DATE;
                        mUnshiftedBooDate = modifiedDate;
                        modifiedDate = GenericUtility.addDate(modifiedDate, String.valueOf(-1));
                        ((BookLaborDataController)mDataController).mRecordValue.BOO_DATE = modifiedDate;
                        mShiftedBooDate = modifiedDate;
                    }

                    // Progress stays visible until ShowMsg, Failure, ShowConfirmation's follow-up
                    // or SaveBookLaborSuccessful hides it.
                    EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
                    ((BookLaborDataController)mDataController).mRecordValue.BOO_EVENT = mWoNum;
                    ((BookLaborDataController)mDataController).addBookLabor();
                }

            }

        });
        mIbCancel = (ImageButton) view.findViewById(R.id.ibReset);
        mIbCancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Reset discards edits by building a new record and reloading the defaults.
                addBookLabor();
            }
        });
    }

    private void addBookLabor(){

        R5BOOKEDLABOR aRecord = new R5BOOKEDLABOR();

        // Start and end are each taken from the current org time, formatted with this
        // seconds-precision pattern, and parsed back.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        User logInInfo = mSession.getLogInUser();

        // Dates and activity are prefilled only when the session had a selected activity and
        // stop-activity is not chosen.
        if(!mStopActivitySelected && !GenericUtility.isStringBlank(mSelectedActivity)){
            aRecord.BOO_DATE= GenericUtility.parseDate(outputFormat.format(GenericUtility.currentOrgDate()));
            aRecord.BOO_END_DATE= GenericUtility.parseDate(outputFormat.format(GenericUtility.currentOrgDate()));
            aRecord.BOO_ACT = mSelectedActivity;
        }
        aRecord.BOO_EVENT = mWoNum;
        // Event and person are set on every new record; the person is the logged-in user's
        // employee.
        aRecord.BOO_PERSON = logInInfo.getEmployee();

        ((BookLaborDataController)mDataController).mRecordValue = aRecord;
        EAMPhoneUtility.getCurrentActivity().showHideProgress(true);

        ((BookLaborDataController)mDataController).getLaborBookingDefault();
    }

    /**
     * Handles the defaults result: hides progress, marks the form unchanged, then applies the
     * insert permission.
     */
    public  void GetLaborBookingDefault(NotificationData notif){

        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);

        EAMPhoneUtility.getSession().setisRecordChanged(false);

        EnforceSecurityInAddMode();

    }

    @Override
    public void ShowMsg(NotificationData notif){
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        String msg = (String)notif.userInfo.get("MSG");
        EAMPhoneUtility.getCurrentActivity().showAlertBox(msg);
    }
    /**
     * Non-cancelable, so the user must pick yes (saveSplitData) or no (checkCompletedChildWO);
     * each choice dismisses the dialog first.
     */
    public void ShowConfirmation(NotificationData notif){
        AlertDialog.Builder alert = new AlertDialog.Builder(EAMPhoneUtility.getCurrentActivity());

        alert.setTitle(EAMPhoneUtility.getString(R.string.str_eam_mobile));

        String msg = (String)notif.userInfo.get("MSG");
        alert.setMessage(msg);
        alert.setCancelable(false);

        alert.setPositiveButton(EAMPhoneUtility.getString(R.string.str_yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                ((BookLaborDataController)mDataController).saveSplitData();
            }
        });

        alert.setNegativeButton(EAMPhoneUtility.getString(R.string.str_no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                ((BookLaborDataController)mDataController).checkCompletedChildWO();
            }
        });

        alert.create().show();
    }
    /**
     * After a save, the changed flag is cleared, a fresh record is requested, and the fields are
     * re-enabled for the next entry.
     */
    public void SaveBookLaborSuccessful(NotificationData notif){
        EAMPhoneUtility.getSession().setisRecordChanged(false);
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);

        String message = EAMPhoneUtility.getString(R.string.str_record_was_successfully_saved);
        EAMPhoneUtility.getCurrentActivity().showAlertBox(message, false);

        addBookLabor();
        ((BookLaborDataController)mDataController).enableFields(true);

    }

    public void Failure(NotificationData notif){
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        // Failure text comes under the "fault" key, unlike ShowMsg and ShowConfirmation, which
        // read "MSG".
        String msg = (String)notif.userInfo.get("fault");
        EAMPhoneUtility.getCurrentActivity().showAlertBox(msg);
    }

    /**
     * Enables the fields and both Save and Reset only when canInsert allows it; otherwise all of
     * them are disabled.
     */
    private void EnforceSecurityInAddMode()
    {
        mIsAddMode = true;
        StringBuilder message = null;
        boolean isAllowed = ((BookLaborDataController)mDataController).canInsert(message);
        if (!isAllowed) {
            ((BookLaborDataController)mDataController).enableFields(false);
        }else{
            ((BookLaborDataController)mDataController).enableFields(true);
        }
        mIbSave.setEnabled(isAllowed);
        mIbCancel.setEnabled(isAllowed);
    }

    @Override
    public void onDialogYESClick() {
        EAMPhoneUtility.getSession().setisRecordChanged(false);

        ((BookLaborDataController)mDataController).resetRecord();
        ((BookLaborDataController)mDataController).mRecordValue.BOO_ACT = mSelectedActivity;
        ((BookLaborDataController)mDataController).getLaborBookingDefault();

    }

    @Override
    public void onDialogNOClick() {

        // Returns the list to mBackupRecordIndex, keeping the current edits.
        ChildCardListView listCard = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
        listCard.setSelection(mBackupRecordIndex);
    }

}
