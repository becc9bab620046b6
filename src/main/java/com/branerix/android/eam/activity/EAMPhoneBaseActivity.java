/*
 * Base for the phone activities: it builds the navigation drawer's entries and turns a drawer or
 * menu choice into the screen it opens. setupDrawerItem fills the inherited mAllMenuItems,
 * mDrawerItems and mMenuMapping once. openNavItem reads mMenuMapping to turn a drawer position
 * into one of the three item ids. Before launching a screen, the choice sets global state:
 * Flags.WR is true for a work request and false for a work order, and Variables.REC_POS_WO_EQUIP
 * is set to 1 for a work order. It also shows a one-button alert and on-screen notifications.
 */
package com.branerix.android.eam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.branerix.android.eam.R;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.NavDrawerItem;
import com.branerix.android.eam.tablet.custom.notificationControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * EAM phone base activity.This class is base activity for all standalone phone activities.
 *
 * Navigation Drawer phone implementation.
 */
public class EAMPhoneBaseActivity extends EAMBaseActivity {

    private static final String TAG = EAMPhoneBaseActivity.class.getName();

    // Menu Item numbers/identifiers
    final int ITEM_NO_WR = 0;
    final int ITEM_NO_WO = 1;
    /**
     * These ids are the case labels in openNavItem. Because they are final with constant
     * initializers, Java accepts them as switch labels.
     */
    final int ITEM_NO_SETTINGS = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * Display alert Dialog message
     *
     * @param message
     */
    public void showAlertBox(final String message, final Boolean isFinishActivity) {
        // The dialog has a single OK button. Pressing it cancels the dialog and, when
        // isFinishActivity is true, also finishes this activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(message);
        alertDialog.setTitle(GenericUtility.getString(R.string.str_eam_mobile));
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        EAMPhoneBaseActivity vEAMBaseActivity = this;
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, GenericUtility.getString(R.string.str_ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (isFinishActivity) {
                            if(vEAMBaseActivity != null) {
                                vEAMBaseActivity.finish();
                            }
                        }
                    }
                });
        alertDialog.show();
    }

    @Override
    public void showNotification(String notificationString) {
        new notificationControl().showNotificationOnActivity(EAMPhoneBaseActivity.this, notificationString);
    }

    @Override
    protected void setupDrawerItem() {
        // Returning early means the drawer lists are built only once per activity instance,
        // because mDrawerItems is created just below and a second call stops here.
        if (mDrawerItems != null) {
            return;
        }
        // Menu items array
        mAllMenuItems = new NavDrawerItem[]{
                new NavDrawerItem(R.drawable.ic_button_workrequest, "Work Request", true),
                new NavDrawerItem(R.drawable.ic_button_workorder, "Work Order", true),
                new NavDrawerItem(R.drawable.ic_button_settings, "Settings", true)
        };
        // Both collections start empty with room for all three entries. This method then adds only
        // the Settings entry, so Work Request and Work Order exist in mAllMenuItems but are not
        // added here.
        mDrawerItems = new ArrayList<>(mAllMenuItems.length);
        mMenuMapping = new HashMap<>(mAllMenuItems.length);
        addMenuItem(ITEM_NO_SETTINGS);
    }

    @Override
    protected void openNavItem(int navItemId) {
        // Non-negative ids are drawer positions and are translated to menu ids through
        // mMenuMapping; negative ids, such as -1, are used as they are. For example, if position 0
        // maps to 2, the Settings case runs.
        int newMenuId = navItemId;
        // newMenuId is used for Menu Click, and global id is used for Navigation Drawer Click
        if (navItemId >= 0) {
            newMenuId = mMenuMapping.get(navItemId);
        }

        switch (newMenuId) {
            case ITEM_NO_WR: {
                Flags.WR = true;
                Intent intent = new Intent(this, WODialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;

            case ITEM_NO_WO: {
                // When this is already the work-order screen, it returns before the flags change
                // and before setLastScreen and finish run, so the current screen stays.
                if (this instanceof WOMainActivity) {
                    //do nothing
                    return;
                }
                Flags.WR = false;
                Variables.REC_POS_WO_EQUIP = 1;
                Intent intent = new Intent(this, WOMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;

            case ITEM_NO_SETTINGS: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intent.action.key", "SETTINGS");
                startActivity(intent);
            }
            break;

            // -1 returns before setLastScreen and finish, leaving this activity open with its
            // drawer shown.
            case -1:
                // Re-open the current drawer item
                showHideDrawer(true); // for EAM PHONE
                return;
        }
        // Settings is never stored as the last screen. Other choices store the raw navItemId, not
        // the mapped menu id.
        if (newMenuId != ITEM_NO_SETTINGS) {
            setLastScreen(navItemId);
        }
        // Any activity other than MainActivity finishes after launching its target, including for
        // an id that matched no case. MainActivity stays open and only hides its drawer.
        if (! (this instanceof MainActivity)) {
            Logger.log("Activity Closed", getClass().getName() );
            this.finish();
        } else {
            showHideDrawer(false); // for EAM PHONE
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
