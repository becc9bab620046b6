/*
 * Hosts the activity record view, inflating its layout and wiring the Save, New, Reset and Delete
 * buttons to the fragment's ActivityDataController. Every listener reads the fragment through
 * mBaseFrgmnt and casts it to ActivityFragment, so setBaseFrgmnt must be called before any button
 * is pressed. Each touch also reports user activity to the application object before normal touch
 * handling runs.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.ActivityDataController;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.fragments.ActivityFragment;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

public class ActivityRVCustomFrameLayout extends FrameLayout {

    public ActivityRVCustomFrameLayout(Context context) {
        super(context);
        init();

    }

    public ActivityRVCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivityRVCustomFrameLayout(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Owning fragment whose mDataController and record state (mbIsAdded, selectedIndex) the button
     * listeners read and change; it stays null until setBaseFrgmnt is called.
     */
    private EAMBaseFragment mBaseFrgmnt;

    public EAMBaseFragment getBaseFrgmnt() {
        return mBaseFrgmnt;
    }

    public void setBaseFrgmnt(EAMBaseFragment basefrgmnt) {
        this.mBaseFrgmnt = basefrgmnt;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Reports user activity to the application on each touch, then leaves normal handling to
        // FrameLayout.
        Utility.currentActivity.getApp().touch();

        return super.onTouchEvent(ev);
    }

    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this layout must finish before setupControl, because its findViewById calls
        // look up buttons from the inflated layout.
        inflater.inflate(R.layout.activity_rv, this, true);

        setupControl();


    }

    public RecordView getView() {
        return (RecordView) this.findViewById(R.id.llActivityRecordView);

    }

    public void setupControl() {

        ImageButton ibSave = (ImageButton) this.findViewById(R.id.ibSave);
        ibSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is saved unless validateFields passes. An existing record goes to the
                // update branch, and a record opened with New goes to addActivity.
                if (((ActivityDataController) mBaseFrgmnt.mDataController).validateFields()) {


                    if (!((ActivityFragment) mBaseFrgmnt).mbIsAdded) {
                        // mCanUpdate is compared as text, so only a value that prints as "false"
                        // in any case takes the task-plan check instead of a direct update.
                        if (GenericUtility.isEqualIgnoreCase(String.valueOf(((ActivityDataController) mBaseFrgmnt.mDataController).mCanUpdate), "FALSE")) {
                            ((ActivityDataController) mBaseFrgmnt.mDataController).validateTaskplanChange();

                        } else {
                            ((ActivityDataController) mBaseFrgmnt.mDataController).updateActivity();
                        }

                    } else if (((ActivityFragment) mBaseFrgmnt).mbIsAdded) {
                        ((ActivityDataController) mBaseFrgmnt.mDataController).addActivity();
                    }
                }
            }
        });

        ImageButton ibNew = (ImageButton) findViewById(R.id.ibNew);

        ibNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With unsaved edits, the current selectedIndex is kept in backupRecordIndex and
                // selectedIndex becomes -1 before the change-alert dialog opens, so the fragment
                // can return to the old row.
                if (Utility.getSession().isRecordChanged) {
                    ((ActivityFragment) mBaseFrgmnt).backupRecordIndex = ((ActivityFragment) mBaseFrgmnt).selectedIndex;
                    ((ActivityFragment) mBaseFrgmnt).selectedIndex = -1;
                    mBaseFrgmnt.showRecordChangeAlertDialog();
                } else {

                    ((ActivityDataController) mBaseFrgmnt.mDataController).displayMsg = true;

                    // displayMsg is set just before this check, so a refused insert can report
                    // why; the blank form is then not prepared.
                    if (!((ActivityDataController) mBaseFrgmnt.mDataController).canInsert(null)) {
                        return;
                    }
                    ((ActivityFragment) mBaseFrgmnt).mbIsAdded = true;

                    ((ActivityDataController) mBaseFrgmnt.mDataController).resetRecord();

                    ((ActivityDataController) mBaseFrgmnt.mDataController).setPosition(0);

                    ((ActivityFragment) mBaseFrgmnt).getDefaultActivity();

                    // A record that has not been saved yet cannot be deleted, so Delete is
                    // disabled after the blank form is prepared.
                    enableDisableDelete(false);

                }


            }
        });


        ImageButton ibReset = (ImageButton) findViewById(R.id.ibReset);

        ibReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityFragment) mBaseFrgmnt).mbIsAdded = true;

                // A row index of 0 or more reloads that stored activity and clears the added flag.
                // A negative index, as set when New was pressed, rebuilds the blank default record
                // and keeps mbIsAdded true.
                int index = ((ActivityFragment) mBaseFrgmnt).selectedIndex;

                if (index >= 0) {
                    ((ActivityFragment) mBaseFrgmnt).mbIsAdded = false;
                    ((ActivityDataController) mBaseFrgmnt.mDataController).getActivity(index);
                } else {
                    ((ActivityDataController) mBaseFrgmnt.mDataController).resetRecord();
                    ((ActivityFragment) mBaseFrgmnt).getDefaultActivity();
                }

                ((ActivityFragment) mBaseFrgmnt).cancelButtonClick();
            }
        });

        final ImageButton ibDelete = (ImageButton) findViewById(R.id.ibDelete);

        ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does nothing unless the app is in DisconnectedMode, and even then it
                // needs the mbJTAuthIsDelete permission.
                if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    if (((ActivityDataController) mBaseFrgmnt.mDataController).mbJTAuthIsDelete) {
                        ((ActivityDataController) mBaseFrgmnt.mDataController).deleteActivity();
                    } else {
                        Utility.currentActivity.showAlertBox(GenericUtility.getString("You don't have permission to perform this function"));
                    }
                }
            }
        });


    }

    /**
     * Delete follows b only in DisconnectedMode and is always disabled in ConnectedMode. Any other
     * mode leaves the button as it is.
     */
    private void enableDisableDelete(Boolean b) {
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
            ((ImageButton) findViewById(R.id.ibDelete)).setEnabled(b);
        else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode)
            ((ImageButton) findViewById(R.id.ibDelete)).setEnabled(false);
    }


}
