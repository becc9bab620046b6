/*
 * Runs the work-order screen: a list fragment in `wolistFragment` sits beside a record pane
 * (`llRecordView`), and options-menu choices swap the pane's content. Each menu choice builds a
 * new fragment from the session's current `R5EVENTS` record and hands it to `showFragment`. While
 * the session's `isRecordChanged` is set, the action the user tried is saved in flags
 * (`bmapClicked`, `bHomeClicked`, `bSearchClicked`, `bSortOrderClicked`, `mSortByOption`,
 * `selectedfrgmt`). A Yes/No dialog then either replays that action or clears the flags. The sort
 * choice is stored in the default SharedPreferences under `WORKORDERSORTBY` and drives the sort
 * icon, the popup's check mark and the list refresh. Search text, typed or scanned, goes into
 * `WOListFragment.searchTxt` and is followed by `clearWOList` and `GetWOList`.
 */
package com.branerix.android.eam.tablet.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PermissionsController;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.ScannerInputHandler;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.ActivityFragment;
import com.branerix.android.eam.tablet.fragments.AdditionalCostFragment;
import com.branerix.android.eam.tablet.fragments.BookLaborFragment;
import com.branerix.android.eam.tablet.fragments.CloseWOFragment;
import com.branerix.android.eam.tablet.fragments.CommentsFragment;
import com.branerix.android.eam.tablet.fragments.DocumentsFragment;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.EnhancedCheckListFragment;
import com.branerix.android.eam.tablet.fragments.InspectionFragment;
import com.branerix.android.eam.tablet.fragments.IssueReturnFragment;
import com.branerix.android.eam.tablet.fragments.PlannedPartsFragment;
import com.branerix.android.eam.tablet.fragments.ReportDialogFragment;
import com.branerix.android.eam.tablet.fragments.WOEquipmentFragment;
import com.branerix.android.eam.tablet.fragments.WOFragment;
import com.branerix.android.eam.tablet.fragments.WOListFragment;
import com.branerix.android.eam.tablet.fragments.WOMapFrgment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `ScannerInputHandler` so scanned values arrive through `notifyScannerInput` and are
 * used as search text.
 */
public class WOMainActivity extends EAMBaseActivity implements ScannerInputHandler {
    /**
     * True while the search action view is collapsed. The expand listener checks it so focus and
     * the forced keyboard happen only on the first expansion after a collapse.
     */
    public Boolean bSearchItemCollapsed = true;
    public Boolean bgetWODef;
    /**
     * These fragment fields are static, so the last instance created by any instance of this
     * activity stays reachable. Each menu choice replaces its field with a new instance rather
     * than reusing the old one.
     */
    private static WOEquipmentFragment equipfrgmt;
    private static IssueReturnFragment irfrgmt;
    private static InspectionFragment inspfrgmt;
    private static PlannedPartsFragment planPartfrgmt;
    private static AdditionalCostFragment addCostfrgmt;
    private static DocumentsFragment documentsfrgmt;
    private static CloseWOFragment closewofrgmnt;
    private static BookLaborFragment blfrgmt;
    private static WOFragment wofrgmnt;
    private static ActivityFragment actfrgmnt;
    private static CommentsFragment commentfrgmt;
    private static WOMapFrgment mapfrgmt;
    private static EnhancedCheckListFragment chkListfrgmt;
    /**
     * The fragment `showFragment` was asked to display while a record change was pending.
     * `onDialogYESClick` shows it when none of the other pending flags applies.
     */
    private EAMBaseFragment selectedfrgmt;
    /**
     * The record-pane fragment last chosen from the menu. Toggling the map off returns the pane to
     * this fragment. `onCreate` starts it at the `WOFragment`.
     */
    private EAMBaseFragment lastFrgmnt;
    /**
     * Reassigned by each list accessor from the list fragment's current view, so it always refers
     * to the latest lookup.
     */
    private PullToRefreshListView wopulltoRefreshList;
    private MenuItem searchItem;
    /**
     * Set when the search view expands and cleared on collapse only if no record change is
     * pending. If it is still set when Yes is pressed, the activity finishes.
     */
    private Boolean bSearchClicked = false;
    /**
     * True while the map is shown or has been requested. It selects the map item's icon and title
     * in `onCreateOptionsMenu`.
     */
    public Boolean bmapClicked = false;
    public Boolean bHomeClicked = false;
    public Boolean bSortOrderClicked = false;
    private Menu pMenu;
    /**
     * Tag of the chosen sort row, such as "ASC:#:EVT_CODE". It is kept here while the
     * record-change dialog is open so Yes can apply it.
     */
    public String mSortByOption = null;
    /**
     * Entry 0 is a header row; every other entry has the form "label:#:direction:#:column".
     */
    private ArrayList<String> vOrderByList;
    private PopupWindow vOrderByPopupWindow;

    /**
     * {@inheritDoc}
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // `WOFragment` is made both `lastFrgmnt` and `selectedfrgmt` so that map toggling and
        // dialog replay have a target before any menu choice is made. The soft keyboard is hidden
        // when the screen opens.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawer_wo_main);
        super.setupDrawer();
        setTitle(GenericUtility.getString("Work Order"));
        UIUtility.setActionBarProp(WOMainActivity.this, true);
        wofrgmnt = new WOFragment();
        this.lastFrgmnt = wofrgmnt;
        this.selectedfrgmt = wofrgmnt;
        showFragment(wofrgmnt);
        bgetWODef = true;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



    }

    /**
     * Every touch or key press is reported to the application object through `touch()`, in the
     * same way `onOptionsItemSelected` does for menu clicks.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        getApp().touch();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * {@inheritDoc}
     */


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never happens here and
        // `exitByBackKey` decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exit by back button.
     */
    protected void exitByBackKey() {

        // With unsaved changes, `bHomeClicked` is set before asking. A Yes then opens the
        // navigation drawer rather than finishing, unless an earlier map or search flag is still
        // set and takes precedence.
        if (Utility.getSession().isRecordChanged) {
            this.bHomeClicked = true;
            showAlertDialogForRecordChange();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static menu flags and the session's current record so the next work-order
        // screen starts with the submenu disabled and no record selected.
        Flags.WO_ENAB_MENU = Flags.WO_EDIT=  false;
        Utility.getSession().setR5Events(null);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.wo_options, menu);
        // The checklist item's enabled state comes from the version check on "11.0". The
        // permission block further down also passes a flag for this same item.
        menu.findItem(R.id.checklist).setEnabled(GenericUtility.enableFeatureForVersion("11.0"));
        final MenuItem submenuItem = menu.findItem(R.id.submenu);
        MenuItem mapitem;
        submenuItem.setTitle(GenericUtility.getString("Work Order"));
        // `Flags.WO_ENAB_MENU` gates the whole work-order submenu, and `onDestroy` resets it to
        // false.
        submenuItem.setEnabled(Flags.WO_ENAB_MENU);
        // Each following block pairs one menu id with one `FunctionType` and passes that
        // function's `select` permission as the boolean to `GenericUtility.setTitle`, along with
        // the localized title.
        if (!PermissionsController.getPermissions(FunctionType.WORKORDER).select) {
            GenericUtility.setTitle(menu, R.id.view_wo, GenericUtility.getString("Work Order"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.view_wo, GenericUtility.getString("Work Order"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.WOACTIVITY).select) {
            GenericUtility.setTitle(menu, R.id.activities, GenericUtility.getString("Activities"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.activities, GenericUtility.getString("Activities"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.WOCOMMENT).select) {
            GenericUtility.setTitle(menu, R.id.comments, GenericUtility.getString("Comments"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.comments, GenericUtility.getString("Comments"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.BOOKLABOR).select) {
            GenericUtility.setTitle(menu, R.id.book_labor, GenericUtility.getString("Book Labor"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.book_labor, GenericUtility.getString("Book Labor"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.PLANNEDPART).select) {
            GenericUtility.setTitle(menu, R.id.part, GenericUtility.getString("Part"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.part, GenericUtility.getString("Part"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.INSPECTION).select) {
            GenericUtility.setTitle(menu, R.id.insp, GenericUtility.getString("Inspection"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.insp, GenericUtility.getString("Inspection"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.ISSUERETURN).select) {
            GenericUtility.setTitle(menu, R.id.issue_part, GenericUtility.getString("Issue/Return"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.issue_part, GenericUtility.getString("Issue/Return"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.ADDITIONALCOSTS).select) {
            GenericUtility.setTitle(menu, R.id.addl_cost, GenericUtility.getString("Additional Costs"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.addl_cost, GenericUtility.getString("Additional Costs"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.WODOCUMENTS).select) {
            GenericUtility.setTitle(menu, R.id.documents, GenericUtility.getString("Documents"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.documents, GenericUtility.getString("Documents"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.CLOSEWO).select) {
            GenericUtility.setTitle(menu, R.id.close_wo, GenericUtility.getString("Close Work Order"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.close_wo, GenericUtility.getString("Close Work Order"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.CHECKLIST).select) {
            GenericUtility.setTitle(menu, R.id.checklist, GenericUtility.getString("Checklist"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.checklist, GenericUtility.getString("Checklist"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.WOEQUIPMENT).select) {
            GenericUtility.setTitle(menu, R.id.equip, GenericUtility.getString("Equipment"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.equip, GenericUtility.getString("Equipment"), true);
        }
        if (!PermissionsController.getPermissions(FunctionType.PROOFOFDELEVERY).select) {
            GenericUtility.setTitle(menu, R.id.proof_of_delivery, GenericUtility.getString("Proof of Delivery"), false);
        } else {
            GenericUtility.setTitle(menu, R.id.proof_of_delivery, GenericUtility.getString("Proof of Delivery"), true);
        }
        // The map item can be absent, so every use of it below is null-guarded.
        mapitem = menu.findItem(R.id.location_map);
        if(mapitem!= null) {
            mapitem.setTitle(GenericUtility.getString("Map and Directions"));
        }
        // The map entry is removed unless Google Maps is installed, Play services are available
        // and consent has been given.
        if (!Utility.isGoogleMapsInstalled() || !Utility.googlePlayServiceAvailable(this) || !Flags.IS_CONSENT_AGREED) {
            menu.removeItem(R.id.location_map);
        }
        String mapString = GenericUtility.getString("Map and Directions");
        String woListString = GenericUtility.getString("Work Orders");
        // When the map is showing, the item switches to a list icon and the "Work Orders" title.
        // `onOptionsItemSelected` compares the title to decide whether to open the map or return
        // to `lastFrgmnt`.
        if (this.bmapClicked) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_list_view);
            if(mapitem != null) {
                mapitem.setIcon(drawable);
                mapitem.setTitle(woListString);
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_location_map);
            if(mapitem != null) {
                mapitem.setIcon(drawable);
                mapitem.setTitle(mapString);
            }
        }
        // This method runs again on every `invalidateOptionsMenu`, so `setSearchtext` re-attaches
        // the search listeners each time. `pMenu` is stored before `setSortIcon` because that
        // method reads it.
        searchItem = menu.findItem(R.id.menu_search);
        searchItem.setTitle(GenericUtility.getString("Search"));
        this.setSearchtext(this.searchItem);
        pMenu = menu;
        setSortIcon();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the last pane was Planned Parts, it is rebuilt from the current record before
        // dispatch. A later return from the map then shows parts for the work order selected now.
        getApp().touch();
        R5EVENTS r5Event = getApp().getSession().getR5Events();
        if (this.lastFrgmnt != null && this.lastFrgmnt.getClass() == PlannedPartsFragment.class) {
            planPartfrgmt = new PlannedPartsFragment();
            if (r5Event != null) {
                planPartfrgmt.woNum = r5Event.EVT_CODE;
                planPartfrgmt.woEquipment = r5Event.EVT_OBJECT;
                planPartfrgmt.woEquipmentOrg = r5Event.EVT_OBJECT_ORG;
            }
            this.lastFrgmnt = planPartfrgmt;
        }
        switch (item.getItemId()) {
            // With pending changes the dialog is shown and `bHomeClicked` makes Yes open the
            // drawer. Otherwise the case breaks and the base class handles home.
            case android.R.id.home:
                if (Utility.getSession().isRecordChanged) {
                    this.bHomeClicked = true;
                    showAlertDialogForRecordChange();
                    return true;
                }
                break;
            // Builds the sort entries. For example, the first data row becomes "Work
            // Order:#:ASC:#:EVT_CODE", which the adapter splits into a label and a tag. The popup
            // drops down under the sort item's view, shifted 5 px left.
            case R.id.wo_sort:
                this.bSortOrderClicked = true;
                vOrderByList = new ArrayList<String>();
                vOrderByList.add("Sort By");
                vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Work Order"), "ASC", "EVT_CODE"));
                vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Work Order"), "DESC", "EVT_CODE"));
                vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Equipment"), "ASC", "EVT_OBJECT"));
                vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Equipment"), "DESC", "EVT_OBJECT"));
                vOrderByPopupWindow = OrderByPopupWindow(vOrderByList);
                vOrderByPopupWindow.showAsDropDown(findViewById(R.id.wo_sort), -5, 0);
                this.invalidateOptionsMenu();
                return true;
            // With pending changes only `bmapClicked` is set, so a Yes shows the map. Otherwise
            // the item's current title decides the direction: "Map and Directions" opens the new
            // map fragment, and any other title (the list title) restores `lastFrgmnt`.
            case R.id.location_map:
                if (Utility.getSession().isRecordChanged) {
                    this.bmapClicked = true;
                    showAlertDialogForRecordChange();
                    return true;
                }
                mapfrgmt = new WOMapFrgment();
                String mapString = GenericUtility.getString("Map and Directions");
                if (item.getTitle().toString().equals(mapString)) {
                    this.bmapClicked = true;
                    showFragment(mapfrgmt);
                } else {
                    this.bmapClicked = false;
                    showFragment(this.lastFrgmnt);
                }
                this.invalidateOptionsMenu();
                return true;
            // The remaining cases clear `bmapClicked` so the rebuilt menu shows the map icon
            // again. Most of them create a fresh fragment, record it as `lastFrgmnt` and show it.
            case R.id.view_wo:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                showWorkOrder();
                this.invalidateOptionsMenu();
                return true;
            case R.id.activities:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                actfrgmnt = new ActivityFragment();
                // The activities fragment receives this activity as its observer.
                actfrgmnt.observer = this;
                this.lastFrgmnt = actfrgmnt;
                showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.issue_part:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                irfrgmt = new IssueReturnFragment();
                if (r5Event != null) {
                    irfrgmt.woNum = r5Event.EVT_CODE;
                    irfrgmt.woEquipment = r5Event.EVT_OBJECT;
                    irfrgmt.woEquipmentOrg = r5Event.EVT_OBJECT_ORG;
                }
                this.lastFrgmnt = irfrgmt;
                showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.part:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                planPartfrgmt = new PlannedPartsFragment();
                if (r5Event != null) {
                    planPartfrgmt.woNum = r5Event.EVT_CODE;
                    planPartfrgmt.woEquipment = r5Event.EVT_OBJECT;
                    planPartfrgmt.woEquipmentOrg = r5Event.EVT_OBJECT_ORG;
                }
                this.lastFrgmnt = planPartfrgmt;
                showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.book_labor:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                // Opening Book Labor from the menu passes empty dates and activity and
                // `stopActivitySelected` false. `StopActivityPressed` passes real values and true.
                this.showBookLaborFragment(r5Event, "", "", "", false);
                this.invalidateOptionsMenu();
                return true;
            case R.id.insp:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                inspfrgmt = new InspectionFragment();
                if (r5Event != null) {
                    inspfrgmt.WONumber = r5Event.EVT_CODE;
                }
                this.lastFrgmnt = inspfrgmt;
                this.showFragment(inspfrgmt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.comments:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                commentfrgmt = new CommentsFragment();
                this.lastFrgmnt = commentfrgmt;
                this.showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.documents:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                documentsfrgmt = new DocumentsFragment();
                documentsfrgmt.mWONum = r5Event.EVT_CODE;
                this.lastFrgmnt = documentsfrgmt;
                this.showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.addl_cost:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                addCostfrgmt = new AdditionalCostFragment();
                addCostfrgmt.woNum = r5Event.EVT_CODE;
                this.lastFrgmnt = addCostfrgmt;
                this.showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.proof_of_delivery:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                // Proof of delivery opens as a dialog over the current pane, so `lastFrgmnt` is
                // left unchanged.
                showProofOfDeliveryReport(r5Event.EVT_CODE);
                this.invalidateOptionsMenu();
                return true;
            case R.id.close_wo:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                // Closing sets `WR` false and `WO_CLOSE` true before the close fragment is shown.
                // `showWorkOrder` resets `WO_CLOSE` to false.
                closewofrgmnt = new CloseWOFragment();
                Flags.WR = false;
                Flags.WO_CLOSE = true;
                this.lastFrgmnt = closewofrgmnt;
                this.showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.checklist:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                chkListfrgmt = new EnhancedCheckListFragment();
                this.lastFrgmnt = chkListfrgmt;
                this.showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
            case R.id.equip:
                if (this.bmapClicked) {
                    this.bmapClicked = false;
                }
                equipfrgmt = new WOEquipmentFragment();
                if (r5Event != null) {
                    equipfrgmt.mWONumber = r5Event.EVT_CODE;
                }
                this.lastFrgmnt = equipfrgmt;
                this.showFragment(this.lastFrgmnt);
                this.invalidateOptionsMenu();
                return true;
        }
        // Ids not handled above, and the home item when nothing is pending, go to the base
        // activity.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new Book Labor fragment seeded with the record's code when there is one, plus the
     * given dates, activity and stop flag. It records the fragment as `lastFrgmnt` and shows it.
     */
    private void showBookLaborFragment(final R5EVENTS r5Event, final String startdate, final String enddate, final String actselected, final Boolean stopActivitySelected) {
        blfrgmt = new BookLaborFragment();
        if (r5Event != null) {
            blfrgmt.woNum = r5Event.EVT_CODE;
        }
        blfrgmt.startdate = startdate;
        blfrgmt.enddate = enddate;
        blfrgmt.actselected = actselected;
        blfrgmt.stopActivitySelected = stopActivitySelected;
        this.lastFrgmnt = blfrgmt;
        this.showFragment(this.lastFrgmnt);
    }

    /**
     * Shows a fresh `WOFragment` with both the `WR` and `WO_CLOSE` flags cleared. It does not
     * change `lastFrgmnt`. The menu is rebuilt only when the map had been showing.
     */
    public void showWorkOrder() {
        wofrgmnt = new WOFragment();
        Flags.WR = false;
        Flags.WO_CLOSE = false;
        showFragment(wofrgmnt);
        if (bmapClicked) {
            bmapClicked = false;
            this.invalidateOptionsMenu();
        }
    }

    /**
     * Reads "startdate", "enddate" and "actselected" from the notification's `userInfo` as
     * strings. It then opens Book Labor for the session's current record with
     * `stopActivitySelected` true.
     */
    public void StopActivityPressed(final NotificationData data) {
        final String startdate = (String) data.userInfo.get("startdate");
        final String enddate = (String) data.userInfo.get("enddate");
        final String actselected = (String) data.userInfo.get("actselected");
        this.showBookLaborFragment(getApp().getSession().getR5Events(), startdate, enddate, actselected, true);
    }

    /**
     * Reaches into the list fragment's view for `lvWOList` and returns its rows. The list fragment
     * must exist and its view must already be created.
     */
    public List<String[]> getWorkOrderList() {
        WOListFragment wofrgmt = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        View v = wofrgmt.getView();
        wopulltoRefreshList = (PullToRefreshListView) v.findViewById(R.id.lvWOList);
        listview_custom listviewcustom = (listview_custom) wopulltoRefreshList.getRefreshableView();
        return listviewcustom.getList();
    }

    /**
     * Same lookup path as `getWorkOrderList`, returning the `GridData` that backs the list instead
     * of the row arrays.
     */
    public GridData getWorkOrderGrdData() {
        WOListFragment wofrgmt = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        View v = wofrgmt.getView();
        wopulltoRefreshList = (PullToRefreshListView) v.findViewById(R.id.lvWOList);
        listview_custom listviewcustom = (listview_custom) wopulltoRefreshList.getRefreshableView();
        return listviewcustom.gridData;
    }

    /**
     * While a change is pending, the requested fragment is saved (it must be an `EAMBaseFragment`)
     * and the dialog asks first. Otherwise the pane is replaced only when the class differs from
     * what is shown. For example, calling it with a new `WOFragment` while a `WOFragment` is
     * displayed commits nothing and the existing instance stays. `commitAllowingStateLoss` lets
     * the commit happen even after the activity's state has been saved.
     */
    public void showFragment(final Fragment fragment) {
        if (Utility.getSession().isRecordChanged) {
            selectedfrgmt = (EAMBaseFragment) fragment;
            showAlertDialogForRecordChange();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragmnt = getSupportFragmentManager().findFragmentById(R.id.llRecordView);
            if (fragmnt == null || (fragmnt != null && (!fragmnt.getClass().toString().equals(fragment.getClass().toString())))) {
                ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out).replace(R.id.llRecordView, fragment);
                ft.commitAllowingStateLoss();
            }
        }

    }

    /**
     * A null `woNum`, or one not in the list, gives index -1. The selection index is set before
     * `refreshList`, and the list scrolls to the row only when it was found.
     */
    public void refreshWOlist(String woNum) {
        WOListFragment wofrgmnt = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        View v = wofrgmnt.getView();
        wopulltoRefreshList = v.findViewById(R.id.lvWOList);
        listview_custom listviewcustom = (listview_custom) wopulltoRefreshList.getRefreshableView();
        Integer indx = -1;
        if (woNum != null) {
            indx = getWOListIndxwNum(woNum);
        }
        listviewcustom.setList_sel_indx(indx);
        listviewcustom.refreshList();
        if (indx != -1) {
            listviewcustom.setSelection(indx);
        }
    }

    /**
     * Returns the selection index the list view currently holds, which is the value
     * `refreshWOlist(String)` sets.
     */
    public Integer getWOListIndx() {
        WOListFragment wofrgmnt = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        View v = wofrgmnt.getView();
        wopulltoRefreshList = (PullToRefreshListView) v.findViewById(R.id.lvWOList);
        listview_custom listviewcustom = (listview_custom) wopulltoRefreshList.getRefreshableView();
        return listviewcustom.getList_sel_indx();
    }

    /**
     * Scans the grid rows in order, comparing each row's `EVT_CODE`, and counts the rows passed
     * before a match. For example, with rows A, B, C, "C" gives 2 and "D" gives -1. An empty grid
     * also gives -1.
     */
    public Integer getWOListIndxwNum(final String woNum) {
        WOListFragment wofrgmnt = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        View v = wofrgmnt.getView();
        wopulltoRefreshList = (PullToRefreshListView) v.findViewById(R.id.lvWOList);
        listview_custom listviewcustom = (listview_custom) wopulltoRefreshList.getRefreshableView();
        Integer indx = 0;
        Boolean found = false;
        for (int i = 0; i < listviewcustom.gridData.fieldValues.size(); i++) {
            if (listviewcustom.gridData.getFieldAsString("EVT_CODE", i).equals(woNum)) {
                found = true;
                break;
            } else {
                indx++;
            }
        }
        if (!found) {
            indx = -1;
        }
        return indx;
    }

    /**
     * Wires the search action view: Enter runs a search, expand and collapse manage focus and the
     * list filter, and the scan button opens the camera when the device has one.
     */
    private void setSearchtext(final MenuItem menu) {
        final WOListFragment Frgmnt = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        LinearLayout searchResultLayout = (LinearLayout) menu.getActionView();
        final EditText editText = searchResultLayout.findViewById(R.id.etSearch);
        editText.setHint(GenericUtility.getString("Search Work Orders"));
        ImageButton imageButton = searchResultLayout.findViewById(R.id.ibScan);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Search on the key-down event of the "enter" button
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (Utility.getSession().isRecordChanged) {
                        showAlertDialogForRecordChange();
                        return true;
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            if (Utility.getSession().isRecordChanged) {
                                showAlertDialogForRecordChange();
                                return true;
                            } else {
                                String textSearch = null;
                                if (editText.getText() != null) {
                                    textSearch = editText.getText().toString();
                                }
                                // Non-blank text reloads the list only if it differs from the
                                // current filter, so pressing Enter twice on the same text does
                                // nothing. Blank text clears the filter, reloads the list and
                                // empties the field.
                                if (!GenericUtility.isStringBlank(textSearch)) {
                                    if (!textSearch.equals(Frgmnt.searchTxt)) {
                                        Frgmnt.searchTxt = textSearch;
                                        Frgmnt.clearWOList();
                                        Frgmnt.GetWOList();
                                    }
                                } else {
                                    if (GenericUtility.isStringBlank(textSearch)) {
                                        Frgmnt.searchTxt = null;
                                        Frgmnt.clearWOList();
                                        Frgmnt.GetWOList();
                                        editText.setText("");
                                    }
                                }
                                // After a search, focus leaves the field and the keyboard is
                                // hidden.
                                editText.clearFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });

        menu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Get the used widgets
                LinearLayout searchResultLayout = (LinearLayout) item.getActionView();
                final EditText editText = searchResultLayout.findViewById(R.id.etSearch);
                // Only the first expansion after a collapse sets `bSearchClicked`, requests focus
                // and forces the keyboard open.
                if (bSearchItemCollapsed) {
                    bSearchItemCollapsed = false;
                    bSearchClicked = true;
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Show keyboard
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true; // Must return true for the menu item to expand.
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing always drops the filter and reloads the list. `bSearchClicked` stays
                // set while a change is pending. `REC_POS_WO_EQUIP` is reset to 1 before the
                // reload.
                Frgmnt.searchTxt = null;
                Frgmnt.clearWOList();
                if (!Utility.getSession().isRecordChanged) {
                    bSearchClicked = false;
                }
                bSearchItemCollapsed = true;
                Variables.REC_POS_WO_EQUIP = 1;
                Frgmnt.GetWOList();
                // Uses the `editText` captured when this method ran, not one looked up from the
                // collapsed item.
                editText.clearFocus();
                editText.setText("");
                hideKeyboard();


                return true; // Return true to collapse action view.
            }
        });
        // The scan button is hidden on devices without a camera. Otherwise it opens the camera
        // only when permission is already granted, with this activity receiving the result as the
        // scanner handler.
        if (Flags.ISCAMERAEXISTS) {
            imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utility.getSession().isRecordChanged) {
                        showAlertDialogForRecordChange();
                    } else {
                        hideKeyboard();
                        if (Utility.hasCameraPermission(WOMainActivity.this)) {
                            Utility.showCamera(WOMainActivity.this, WOMainActivity.this);
                        }
                    }
                }
            });
        } else {
            imageButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to `Utility.showCameraPermissionMessage` with this activity as
        // both the context and the handler.
        Utility.showCameraPermissionMessage(grantResults, this, this);
    }

    /**
     * Does nothing until `onCreateOptionsMenu` has set `searchItem`.
     */
    public void hideKeyboard() {
        if (searchItem != null) {
            LinearLayout actionView = (LinearLayout) searchItem.getActionView();
            final EditText editText = actionView.findViewById(R.id.etSearch);
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // hide keyboard
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * Opens the report dialog set to show proof of delivery for the given work order code, using
     * an empty fragment tag.
     */
    private void showProofOfDeliveryReport(String eventCode) {
        FragmentManager fm = getSupportFragmentManager();
        ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
        reportDialogFragment.setOpenWOProofOfDelivery(eventCode);
        reportDialogFragment.show(fm, "");

    }

    /**
     * Uses only the first argument and needs `searchItem` to have been set by
     * `onCreateOptionsMenu`. The scanned text is shown in the field and then goes through the same
     * compare-and-reload as Enter. Blank or repeated values leave the list as it is.
     */
    @Override
    public void notifyScannerInput(String command, String[] args) {
        if (args.length > 0) {
            String textSearch = args[0];
            //Set scanned data in search edit text
            LinearLayout searchResultLayout = (LinearLayout) searchItem.getActionView();
            EditText editText = searchResultLayout.findViewById(R.id.etSearch);
            editText.setText(textSearch);
            //search scanned data
            WOListFragment wolistFragment = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
            if (!GenericUtility.isStringBlank(textSearch)) {
                if (!textSearch.equals(wolistFragment.searchTxt)) {
                    wolistFragment.searchTxt = textSearch;
                    wolistFragment.clearWOList();
                    wolistFragment.GetWOList();
                }
            }
        }
    }

    /**
     * A localized Yes/No dialog: the positive button calls `onDialogYESClick` and the negative
     * button calls `onDialogNOClick`.
     */
    public void showAlertDialogForRecordChange() {
        String alertMsg = GenericUtility.getString("Record has been changed. Select Yes to continue and the changes will be lost. Select No to stay on the screen.");
        String alertTitle = GenericUtility.getString("EAM Mobile");
        String btnText1 = GenericUtility.getString("Yes");
        String btnText2 = GenericUtility.getString("No");
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(alertMsg);
        alertDialog.setTitle(alertTitle);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, btnText1,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        onDialogYESClick();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnText2,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        onDialogNOClick();
                    }
                });
        alertDialog.show();
    }

    /**
     * `isRecordChanged` is cleared first so the `showFragment` calls below replace the pane
     * instead of asking again. Pending actions are checked in order: map, search, home, sort, then
     * `selectedfrgmt`. An earlier flag that is still set wins over a later one, so a leftover
     * `bSearchClicked` finishes the activity even when a fragment was requested.
     */
    public void onDialogYESClick() {
        Utility.getSession().setisRecordChanged(false);
        if (bmapClicked) {
            // The map fragment is created here if the map was never opened, for example when the
            // first map request arrived while a change was pending.
            if (mapfrgmt == null) {
                mapfrgmt = new WOMapFrgment();
            }
            showFragment(mapfrgmt);
            bmapClicked = false;
        } else if (bSearchClicked) {
            finish();
        } else if (bHomeClicked) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            bHomeClicked = false;
        } else if (bSortOrderClicked && mSortByOption != null) {
            OrderByOnItemClickListener orderByOnItemClickListener = new OrderByOnItemClickListener();
            orderByOnItemClickListener.orderBySortColumn(mSortByOption);
            mSortByOption = null;
        } else {
            this.showFragment(selectedfrgmt);
        }
    }

    /**
     * Drops every pending action. `selectedfrgmt` is left as it is and the record stays marked as
     * changed, so the next navigation asks again.
     */
    public void onDialogNOClick() {
        bHomeClicked = false;
        bmapClicked = false;
        bSearchClicked = false;
        bSortOrderClicked = false;
        mSortByOption = null;
    }

    /**
     * Builds the sort popup: a `ListView` using the sort adapter and the click listener,
     * focusable, 250 dp wide and as tall as its content. For example, on a screen with density 2.0
     * the width is 500 px.
     */
    public PopupWindow OrderByPopupWindow(ArrayList<String> vOrderByList) {
        PopupWindow pw = new PopupWindow(this);
        ListView lv = new ListView(this);
        lv.setAdapter(SortOrderAdapter(vOrderByList, this));
        lv.setOnItemClickListener(new OrderByOnItemClickListener());
        pw.setFocusable(true);
        Resources r = getApplicationContext().getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, r.getDisplayMetrics());
        pw.setWidth(px);
        pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw.setContentView(lv);
        return pw;
    }

    /**
     * Reads `WORKORDERSORTBY`, which defaults to "0". Any value containing "DESC" shows the
     * descending icon; everything else, including the default, shows ascending. `pMenu` must
     * already be set.
     */
    public void setSortIcon() {
        MenuItem order_by = pMenu.findItem(R.id.wo_sort);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String orderby = prefs.getString("WORKORDERSORTBY", "0");
        if (orderby.contains("DESC")) {
            order_by.setIcon(R.drawable.ic_sort_desc);
        } else {
            order_by.setIcon(R.drawable.ic_sort_asc);
        }
    }

    /**
     * Inflates a new row for every position. Row 0 is the "Sort By" header, shown with only the
     * title text visible.
     */
    private ArrayAdapter<String> SortOrderAdapter(ArrayList<String> vOrderByList, Activity context) {

        return new ArrayAdapter<String>(WOMainActivity.this, android.R.layout.simple_list_item_1, vOrderByList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = context.getLayoutInflater();
                View rowView = inflater.inflate(R.layout.order_by_list_item, null, true);
                ImageView imgSortSelectedIcon = rowView.findViewById(R.id.imgSortSelectedIcon);
                TextView txtSortBy = rowView.findViewById(R.id.txtSortBy);
                ImageView imgSortIcon = rowView.findViewById(R.id.imgSortIcon);
                LinearLayout llOrderByListItem = rowView.findViewById(R.id.llOrderByListItem);
                TextView tvPageTitle = rowView.findViewById(R.id.tvPageTitle);
                if (position == 0) {
                    llOrderByListItem.setBackgroundColor(getResources().getColor(R.color.eamheader_background));
                    tvPageTitle.setText(GenericUtility.getString("Sort By"));
                    tvPageTitle.setTextSize(18);
                    tvPageTitle.setPadding(10, 10, 10, 10);
                    tvPageTitle.setVisibility(View.VISIBLE);
                    txtSortBy.setVisibility(View.GONE);
                    imgSortIcon.setVisibility(View.GONE);
                    imgSortSelectedIcon.setVisibility(View.GONE);
                } else {
                    llOrderByListItem.setBackgroundColor(getResources().getColor(R.color.white));
                    tvPageTitle.setVisibility(View.GONE);
                    // Splits an entry such as "Equipment:#:DESC:#:EVT_OBJECT" into the label
                    // "Equipment" and the tag "DESC:#:EVT_OBJECT". The tag is stored on
                    // `txtSortBy` for the click listener.
                    String item = getItem(position);
                    String _split[] = item.split(":#:");
                    String strNameSort = _split[0];
                    String strSort = String.format("%s:#:%s", _split[1], _split[2]);
                    rowView.setBackgroundColor(Color.WHITE);
                    txtSortBy.setText(strNameSort);
                    txtSortBy.setTextSize(18);
                    txtSortBy.setPadding(10, 10, 10, 10);
                    txtSortBy.setTag(strSort);
                    txtSortBy.setTextColor(Color.BLACK);
                    if (GenericUtility.isStringEqual("ASC", _split[1])) {
                        imgSortIcon.setImageResource(R.drawable.ic_sort_asc);
                    } else {
                        imgSortIcon.setImageResource(R.drawable.ic_sort_desc);
                    }
                    // The check mark shows only on the row whose tag equals the stored preference,
                    // so with the default "0" no row is checked.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    String orderby = prefs.getString("WORKORDERSORTBY", "0");
                    if (orderby.equals(strSort)) {
                        imgSortSelectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        imgSortSelectedIcon.setVisibility(View.GONE);
                    }
                }
                return rowView;
            }
        };
    }

    /**
     * Asks the list fragment to refresh itself. The `String` overload instead works through
     * `listview_custom` and restores a selection.
     */
    public void refreshWOlist() {
        WOListFragment wofrgmnt = (WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        wofrgmnt.refreshList();
    }

    /**
     * Handles taps on sort rows. Header taps are ignored, and the chosen tag is applied at once or
     * held until the record-change dialog is answered.
     */
    public class OrderByOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            TextView tvPageTitle = view.findViewById(R.id.tvPageTitle);
            // The header is recognised by its visible title view, so tapping it does nothing.
            if (tvPageTitle.getVisibility() == View.VISIBLE) {
                return;
            }
            TextView txtSortBy = view.findViewById(R.id.txtSortBy);
            // The tag is stored in `mSortByOption` before checking for changes so that Yes in the
            // dialog can apply it later.
            mSortByOption = txtSortBy.getTag().toString();
            if (Utility.getSession().isRecordChanged) {
                showAlertDialogForRecordChange();
            } else {
                orderBySortColumn(mSortByOption);
            }
        }

        /**
         * Stores the tag under `WORKORDERSORTBY` with a synchronous `commit` before `setSortIcon`
         * reads it back. It then closes the popup and refreshes the list with the new order.
         */
        private void orderBySortColumn(String sortBy) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("WORKORDERSORTBY", sortBy);
            mSortByOption = null;
            editor.commit();
            setSortIcon();
            vOrderByPopupWindow.dismiss();
            refreshWOlist();
        }
    }

}
