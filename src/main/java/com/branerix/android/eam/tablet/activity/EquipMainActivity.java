/*
 * Hosts the equipment screens: a list fragment (R.id.equiplistFragment), a record pane
 * (R.id.llRecordView) into which detail fragments are swapped, and an action-bar search box. Menu
 * choices build a fresh detail fragment and route it through showFragment. While the session's
 * isRecordChanged flag is set, navigation is held back: the request is recorded in bmapClicked,
 * bHomeClicked, bSearchClicked or selectedfrgmt, and a Yes/No dialog is shown. onDialogYESClick
 * clears the flag and carries out the recorded request, and onDialogNOClick drops it. Typed search
 * text, scanner input and search collapse all reload the list through the same EquipListFragment
 * fields.
 */
package com.branerix.android.eam.tablet.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.PermissionsController;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.ScannerInputHandler;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.DocumentsFragment;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.EquipFragment;
import com.branerix.android.eam.tablet.fragments.EquipHistoryFragment;
import com.branerix.android.eam.tablet.fragments.EquipListFragment;
import com.branerix.android.eam.tablet.fragments.EquipMapFragment;
import com.branerix.android.eam.tablet.fragments.EquipStructureFragment;
import com.branerix.android.eam.tablet.fragments.EquipmentCommentsFragment;

import java.util.List;

public class EquipMainActivity extends EAMBaseActivity implements ScannerInputHandler
{
    private EquipFragment equipfrgmnt;
    private EquipMapFragment mapfrgmt;
    private EquipmentCommentsFragment equipCommentsfrgmnt;
    private DocumentsFragment documentsfrgmt;
    private EquipStructureFragment eqStructfrgmt;
    private EquipHistoryFragment eqHistfrgmt;
    /**
     * Detail fragment most recently chosen from the menu, never the map; toggling the map off
     * shows it again.
     */
    private EAMBaseFragment lastFrgmnt;
    /**
     * Fragment last requested while a record change was pending; the fallback branch of
     * onDialogYESClick shows it.
     */
    private EAMBaseFragment selectedfrgmt;
    private PullToRefreshListView equippulltoRefreshList;
    /**
     * True while the search action view is collapsed. The expand listener only focuses the field
     * and forces the keyboard when this is true. Collapse and a blank Enter search set it back to
     * true.
     */
    public Boolean bSearchItemCollapsed = true;
    /**
     * Set on search expand and cleared on collapse or by No; while set, Yes in the discard dialog
     * finishes the activity.
     */
    private Boolean bSearchClicked = false;
    /**
     * bmapClicked is true while the map is shown or requested; onPrepareOptionsMenu swaps the map
     * item's icon and title from it. bHomeClicked marks a pending home or back request.
     */
    public Boolean bmapClicked = false, bHomeClicked = false;
    /**
     * This class only ever sets it to true (on create and on search collapse) and never reads it;
     * it is public so other code can read it.
     */
    public Boolean bGetEquipDef = false;
    /**
     * Non-blank value of the "intent.action.key" extra, or null; it picks the layout and makes
     * home finish the activity.
     */
    private String equipmentFilter;
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A filter extra selects the plain layout with no drawer. Without one, the drawer layout
        // is used and setupDrawer wires it.
        if (checkEquipmentFilter())
        {
            setContentView(R.layout.equip_main);
        }
        else
        {
            setContentView(R.layout.drawer_equip_main);
            super.setupDrawer();
        }

        String equiplabel = GenericUtility.getString("Equipment");
        setTitle(equiplabel);
        UIUtility.setActionBarProp(this, true);

        // The equipment fragment is the first record pane and is also lastFrgmnt and
        // selectedfrgmt, so the map toggle and the dialog fallback both return to it.
        equipfrgmnt = new EquipFragment();
        lastFrgmnt = equipfrgmnt;
        selectedfrgmt = equipfrgmnt;
        showFragment(equipfrgmnt);
        bGetEquipDef = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes through exitByBackKey so unsaved changes prompt first; returning true stops
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitByBackKey();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void exitByBackKey()
    {
        // With pending changes, bHomeClicked makes Yes take the home branch of onDialogYESClick,
        // which opens the drawer instead of finishing.
        if (Utility.getSession().isRecordChanged)
        {
            bHomeClicked = true;
            showAlertDialogForRecordChange();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Clears the shared static menu and edit flags and the session's current equipment record,
        // so later screens start without them.
        super.onDestroy();
        Flags.EQUIP_ENAB_MENU = Flags.EQUIP_EDIT = false;
        Utility.getSession().setR5objects(null);
    }

    // onclick of menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        getApp().touch();
        // Current equipment record from the session; the documents and structures branches copy
        // its code, org and related fields into their new fragment.
        R5OBJECTS r5obj = getApp().getSession().getR5objects();
        int itmid = item.getItemId();
        Intent wacontext = null;
        String tmp = "";
        // Home with pending changes prompts. When a filter is set, home finishes back to the
        // caller. Otherwise it falls through the if-chain to the final else, which hands the item
        // to the base class.
        if (itmid == android.R.id.home)
        {
            if (Utility.getSession().isRecordChanged)
            {
                bHomeClicked = true;
                showAlertDialogForRecordChange();
                return true;
            }
            if(filterByEquipment())
            {
                this.finish();
                return true;
            }
        }
        // Toggles the map by comparing the item title with the localized "Map and Directions".
        // Example: on the first press the title matches, so bmapClicked becomes true and the map
        // is shown. The menu then shows "Work Orders", so the next press sets bmapClicked false
        // and restores lastFrgmnt.
        if (itmid == R.id.location_map)
        {
            if (Utility.getSession().isRecordChanged)
            {
                // Setting the flag before prompting makes Yes show the map.
                bmapClicked = true;
                showAlertDialogForRecordChange();
                return true;
            }
            // A new map fragment is built on every press and kept in mapfrgmt for the Yes branch
            // of the dialog.
            mapfrgmt = new EquipMapFragment();
            tmp = GenericUtility.getString("Map and Directions");
            if (item.getTitle().toString().equals(tmp))
            {
                bmapClicked = true;
                showFragment(mapfrgmt);
            }
            else
            {
                bmapClicked = false;
                showFragment(lastFrgmnt);
            }
            // Rebuilds the menu through onPrepareOptionsMenu so the map item reflects the new
            // bmapClicked.
            this.invalidateOptionsMenu();
            return true;
        }
        else if (itmid == R.id.view_equip)
        {
            // Each detail branch clears bmapClicked so the map item reverts, builds a new fragment
            // and records it as lastFrgmnt. showFragment drops the new instance if the pane
            // already holds that class.
            if (bmapClicked)
            {
                bmapClicked = false;
            }
            equipfrgmnt = new EquipFragment();
            lastFrgmnt = equipfrgmnt;
            showFragment(equipfrgmnt);
            this.invalidateOptionsMenu();
            return true;
        }
        else if (itmid == R.id.comments)
        {
            if (bmapClicked)
            {
                bmapClicked = false;
            }
            equipCommentsfrgmnt = new EquipmentCommentsFragment();
            lastFrgmnt = equipCommentsfrgmnt;

            showFragment(equipCommentsfrgmnt);
            this.invalidateOptionsMenu();
            return true;

        }
        else if (itmid == R.id.documents)
        {
            if (bmapClicked)
            {
                bmapClicked = false;
            }
            documentsfrgmt = new DocumentsFragment();
            // Documents are scoped to the current equipment's code, organization and department.
            documentsfrgmt.mEquipNum = r5obj.OBJ_CODE;
            documentsfrgmt.mEquipOrg = r5obj.OBJ_ORG;
            documentsfrgmt.mEquipDepartment = r5obj.OBJ_MRC;
            lastFrgmnt = documentsfrgmt;
            showFragment(documentsfrgmt);
            this.invalidateOptionsMenu();
            return true;

        }
        else if (itmid == R.id.structures)
        {
            if (bmapClicked)
            {
                bmapClicked = false;
            }
            // Global structure flag is cleared before the structure fragment is built for the
            // current equipment.
            Flags.EQUIP_STRUCT = false;
            eqStructfrgmt = new EquipStructureFragment();
            eqStructfrgmt.equipmentCode = r5obj.OBJ_CODE;
            eqStructfrgmt.equipmentOrg = r5obj.OBJ_ORG;
            eqStructfrgmt.equipmentRType = r5obj.OBJ_OBRTYPE;
            lastFrgmnt = eqStructfrgmt;
            showFragment(eqStructfrgmt);
            this.invalidateOptionsMenu();
            return true;

        }
        else if (itmid == R.id.create_wo)
        {
            if (bmapClicked)
            {
                bmapClicked = false;
            }
            // Clears the shared WR and WO_EDIT flags and passes the equipment through static
            // fields of WODataController. It then starts WODialogActivity with CLEAR_TOP; the
            // record pane and lastFrgmnt are left unchanged.
            Flags.WR = false;
            Flags.WO_EDIT = false;
            WODataController.obj_code = Utility.getSession().getR5objects().OBJ_CODE;
            WODataController.obj_desc = Utility.getSession().getR5objects().OBJ_DESC;
            WODataController.obj_org = Utility.getSession().getR5objects().OBJ_ORG;
            wacontext = new Intent(this, WODialogActivity.class);
            wacontext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(wacontext);
            this.invalidateOptionsMenu();
            return true;
        }
        else if (itmid == R.id.equip_hist)
        {
            if (bmapClicked)
            {
                bmapClicked = false;
            }
            eqHistfrgmt = new EquipHistoryFragment();
            lastFrgmnt = eqHistfrgmt;
            showFragment(eqHistfrgmt);
            this.invalidateOptionsMenu();
            return true;

        }
        else
        {
            return super.onOptionsItemSelected(item);
        }

    }

    // to set menu items to action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the menu, localizes the search title and wires the search action view on each
        // menu creation.
        getMenuInflater().inflate(R.menu.equip_options, menu);

        searchItem = menu.findItem(R.id.menu_search);
        searchItem.setTitle(GenericUtility.getString("Search"));

        final MenuItem mi = searchItem;
        setSearchtext(mi);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    // To show/hide menu icons based on tab clicked
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Equipment menu title from localization

        MenuItem subItems = menu.findItem(R.id.submenu);
        // The submenu is enabled from the shared EQUIP_ENAB_MENU flag, which onDestroy resets.
        subItems.setTitle(GenericUtility.getString("Equipment"));
        subItems.setEnabled(Flags.EQUIP_ENAB_MENU);

        // Each entry gets a localized title, and false is passed when the role lacks select
        // permission for its function. The Equipment entry is keyed on the EQUIPCOMMENT
        // permission, the same one as Comments.
        if (PermissionsController.getPermissions(FunctionType.EQUIPCOMMENT).select == false)
        {
            GenericUtility.setTitle(menu, R.id.view_equip, GenericUtility.getString("Equipment"), false);
        }
        else
        {
            GenericUtility.setTitle(menu, R.id.view_equip, GenericUtility.getString("Equipment"), true);
        }
        if (PermissionsController.getPermissions(FunctionType.EQUIPCOMMENT).select == false)
        {
            GenericUtility.setTitle(menu, R.id.comments, GenericUtility.getString("Comments"), false);
        }
        else
        {
            GenericUtility.setTitle(menu, R.id.comments, GenericUtility.getString("Comments"), true);
        }
        if (PermissionsController.getPermissions(FunctionType.EQUIPHISTORY).select == false)
        {
            GenericUtility.setTitle(menu, R.id.equip_hist, GenericUtility.getString("Equipment History"), false);
        }
        else
        {
            GenericUtility.setTitle(menu, R.id.equip_hist, GenericUtility.getString("Equipment History"), true);
        }
        if (PermissionsController.getPermissions(FunctionType.EQUIPDOCUMENTS).select == false)
        {
            GenericUtility.setTitle(menu, R.id.documents, GenericUtility.getString("Documents"), false);
        }
        else
        {
            GenericUtility.setTitle(menu, R.id.documents, GenericUtility.getString("Documents"), true);
        }
        if (PermissionsController.getPermissions(FunctionType.EQUIPSTRUCTURE).select == false)
        {
            GenericUtility.setTitle(menu, R.id.structures, GenericUtility.getString("Structure"), false);
        }
        else
        {
            GenericUtility.setTitle(menu, R.id.structures, GenericUtility.getString("Structure"), true);
        }
        if ((PermissionsController.getPermissions(FunctionType.WORKORDER).select == false))
        {
            GenericUtility.setTitle(menu, R.id.create_wo, GenericUtility.getString("Create Work Order"), false);
        }
        else
        {
            GenericUtility.setTitle(menu, R.id.create_wo, GenericUtility.getString("Create Work Order"), true);
        }
        // Looked up before the removal below, so the later icon and title updates act on this
        // reference whether or not the item stays in the menu.
        MenuItem locMapItem = menu.findItem(R.id.location_map);
        if (locMapItem != null)
        {
            locMapItem.setTitle(GenericUtility.getString("Map and Directions"));
        }

        // The map entry is removed unless Google Maps is installed, Play Services are available
        // and consent is agreed.
        if (!Utility.isGoogleMapsInstalled() || !Utility.googlePlayServiceAvailable(EquipMainActivity.this) || !Flags.IS_CONSENT_AGREED)
        {
            menu.removeItem(R.id.location_map);

        }
        String tmp1 = GenericUtility.getString("Map and Directions");

        String tmp2 = GenericUtility.getString("Work Orders");
        // While the map shows, the item carries the list icon and "Work Orders"; otherwise it
        // carries the map icon and "Map and Directions". onOptionsItemSelected uses that title to
        // choose the toggle direction.
        if (bmapClicked)
        {
            Drawable drawIcon = getResources().getDrawable(R.drawable.ic_list_view);
            if (locMapItem != null)
            {
                locMapItem.setIcon(drawIcon);
                locMapItem.setTitle(tmp2);
            }
        }
        else
        {
            Drawable drawIcon = getResources().getDrawable(R.drawable.ic_location_map);
            if (locMapItem != null)
            {
                locMapItem.setIcon(drawIcon);
                locMapItem.setTitle(tmp1);
            }
        }

        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // Every user interaction touches the app object, as menu selection does.
        getApp().touch();
    }

    private void setSearchtext(final MenuItem mi)
    {
        // The list fragment is captured once per menu creation; the key and collapse listeners
        // below use this instance.
        final EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
        final LinearLayout mview = (LinearLayout) mi.getActionView();
        final EditText et = (EditText) mview.findViewById(R.id.etSearch);
        et.setHint(GenericUtility.getString("Search Equipment"));
        final ImageButton scan_btn = (ImageButton) mview.findViewById(R.id.ibScan);

        et.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Any key-down while a record change is pending prompts and consumes the key, so
                // the search text can't be edited until the dialog is answered.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (Utility.getSession().isRecordChanged)
                    {
                        showAlertDialogForRecordChange();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_ENTER)
                    {// if enter pressed
                        if (Utility.getSession().isRecordChanged)
                        {
                            showAlertDialogForRecordChange();
                            return true;
                        }
                        String cntntxt = null;
                        if (et.getText() != null)
                        {
                            cntntxt = et.getText().toString();
                        }

                        // Non-blank text that differs from searchTxt is stored and the list is
                        // cleared and reloaded. Example: entering "PUMP" and pressing Enter twice
                        // reloads only once. Blank text drops the filter and reloads the full
                        // list.
                        if ((!(GenericUtility.isStringBlank(cntntxt))) && (!cntntxt.equals(Frgmnt.searchTxt)))
                        {
                            Frgmnt.searchTxt = cntntxt;
                            Frgmnt.clearEquipList();

                            Frgmnt.GetEquipList();
                        }
                        else if (GenericUtility.isStringBlank(cntntxt))
                        {   // if edittext is blank, clear the search
                            // parameter and get list completely
                            Frgmnt.searchTxt = null;
                            Frgmnt.clearEquipList();
                            bSearchItemCollapsed = true;
                            Frgmnt.GetEquipList();
                            et.setText("");
                        }
                        // The keyboard is hidden after every Enter, whichever branch ran.
                        et.clearFocus();
                        InputMethodManager imm = (InputMethodManager) EquipMainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });

        mi.setOnActionExpandListener(new MenuItem.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item)
            {
                LinearLayout mView = (LinearLayout) item.getActionView();
                // Only the first expansion from the collapsed state marks search as active,
                // focuses the field and forces the keyboard; returning true lets the expansion
                // proceed either way.
                if (bSearchItemCollapsed)
                {
                    bSearchItemCollapsed = false;
                    bSearchClicked = true;
                    EditText search = (EditText) mView.findViewById(R.id.etSearch);
                    search.requestFocus();
                    InputMethodManager imm = (InputMethodManager) EquipMainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                    return true;
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item)
            {
                // The list fragment is looked up again here to reach its list view for resetting
                // the selection.
                EquipListFragment listFragment = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
                equippulltoRefreshList = (PullToRefreshListView) listFragment.getView().findViewById(R.id.lvEquipList);
                final listview_custom lv = equippulltoRefreshList.getRefreshableView();
                bSearchClicked = false;
                // With a pending record change, the collapse goes ahead but the list keeps its
                // search results.
                if (Utility.getSession().isRecordChanged)
                {
                    return true;
                }
                else
                {

                    // Clears the search text, resets the selection to -1 on both the fragment and
                    // the list view, resets the shared record position to 1, and reloads the full
                    // list.
                    Frgmnt.searchTxt = null;
                    Frgmnt.setSelectedIndex(-1);
                    Frgmnt.clearEquipList();
                    bSearchItemCollapsed = true;
                    bGetEquipDef = true;
                    lv.setList_sel_indx(-1);
                    Variables.REC_POS_WO_EQUIP = 1;
                    Frgmnt.GetEquipList();
                    et.clearFocus();
                    et.setText("");
                    hideKeyboard();
                    return true;
                }
            }
        });
        // scanner and camera component for search
        if (Flags.ISCAMERAEXISTS)
        {
            scan_btn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (Utility.getSession().isRecordChanged)
                    {
                        showAlertDialogForRecordChange();
                        return;
                    }

                    hideKeyboard();
                    if (Utility.hasCameraPermission(EquipMainActivity.this))
                    {
                        Utility.showCamera(EquipMainActivity.this, EquipMainActivity.this);
                    }
                }
            });
        }
        else
        {
            scan_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to Utility.showCameraPermissionMessage.
        Utility.showCameraPermissionMessage(grantResults, this, EquipMainActivity.this);
    }

    public void hideKeyboard()
    {
        // Does nothing before the options menu exists, because searchItem is still null.
        if (searchItem != null)
        {
            LinearLayout mview = (LinearLayout) searchItem.getActionView();
            final EditText et = (EditText) mview.findViewById(R.id.etSearch);
            et.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    // to retrieve search string from intent
    private boolean checkEquipmentFilter()
    {
        // Called from onCreate before setContentView; a missing or blank extra leaves
        // equipmentFilter null.
        Bundle e = getIntent().getExtras();
        equipmentFilter = null;
        if (e != null)
        {
            String key = e.getString("intent.action.key");
            if (!GenericUtility.isStringBlank(key))
                equipmentFilter = key;
        }

        return filterByEquipment();
    }

    /**
     * @return whether an equipment filter was passed to this screen
     */
    private boolean filterByEquipment()
    {
        return (!GenericUtility.isStringBlank(equipmentFilter));
    }

    public void refreshList()
    {
        // Delegates the reload to the list fragment.
        EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
        Frgmnt.refrshEquiplist();
    }

    /**
     * Selects and scrolls to the row whose OBJ_CODE equals obj. A null obj or no match gives -1,
     * which clears the selection and skips the scroll. Example: a match at row 3 selects index 3,
     * refreshes, then scrolls to 3.
     */
    public void refreshEquiplist(String obj)
    {
        EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
        equippulltoRefreshList = (PullToRefreshListView) Frgmnt.getView().findViewById(R.id.lvEquipList);
        final listview_custom lv = equippulltoRefreshList.getRefreshableView();
        Integer num = -1;
        if (obj != null)
        {
            num = getEquipListIndxwNum(obj);
        }
        lv.setList_sel_indx(num);
        lv.refreshList();
        if (num != -1)
        {
            lv.setSelection(num);
        }
    }

    public void showFragment(Fragment frgmnt)
    {
        // While changes are pending, the requested fragment is kept for onDialogYESClick and no
        // transaction runs. The cast requires an EAMBaseFragment.
        if (Utility.getSession().isRecordChanged)
        {
            selectedfrgmt = (EAMBaseFragment) frgmnt;
            showAlertDialogForRecordChange();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment existingfragment = getSupportFragmentManager().findFragmentById(R.id.llRecordView);

        // The pane is replaced only when it is empty or holds a different class, compared by class
        // name. Pressing Equipment while equipment is shown changes nothing.
        if ((existingfragment == null) || ((((existingfragment != null) && (!existingfragment.getClass().toString().equals(frgmnt.getClass().toString()))))))
        {
            fragmentTransaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out).replace(R.id.llRecordView, frgmnt);
            // Commits even after state is saved, accepting that the change may be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the list view's current selection index.
     */
    public Integer getEquipListIndx()
    {
        EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
        equippulltoRefreshList = (PullToRefreshListView) Frgmnt.getView().findViewById(R.id.lvEquipList);

        final listview_custom lv = equippulltoRefreshList.getRefreshableView();
        return lv.getList_sel_indx();

    }

    /**
     * Linear scan of the grid rows; n always equals i, so the first row whose OBJ_CODE matches
     * gives its index.
     */
    public Integer getEquipListIndxwNum(String equipmentid)
    {

        //TO find the position in the list for the Given name
        EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
        equippulltoRefreshList = (PullToRefreshListView) Frgmnt.getView().findViewById(R.id.lvEquipList);

        final listview_custom lv = equippulltoRefreshList.getRefreshableView();
        Integer n = 0;
        String obj_code = "";
        for(int i =0; i < lv.gridData.fieldValues.size(); i++)
        {
            obj_code = lv.gridData.getFieldAsString("OBJ_CODE", i);

            if(obj_code.equals(equipmentid))
            {
                return n;
            }
            n++;
        }
        // No row matched.
        return -1;
    }

    /**
     * Returns the row list held by the list view.
     */
    public List<String[]> getEquipmentList()
    {
        EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
        equippulltoRefreshList = (PullToRefreshListView) Frgmnt.getView().findViewById(R.id.lvEquipList);
        final listview_custom lv = equippulltoRefreshList.getRefreshableView();
        return lv.getList();

    }

    /**
     * Returns the list view's grid data, which the index lookup also scans.
     */
    public GridData getEquipmentGrdData()
    {
        EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);
        equippulltoRefreshList = (PullToRefreshListView) Frgmnt.getView().findViewById(R.id.lvEquipList);
        final listview_custom lv = equippulltoRefreshList.getRefreshableView();
        return lv.gridData;
    }

    /**
     * Shows the equipfrgmnt field, the instance last built by onCreate or the Equipment menu item.
     */
    public void showEquipFragment()
    {
        showFragment(equipfrgmnt);
    }

    // ScannerInputHandler interface override methods
    @Override
    public void notifyScannerInput(String source, String[] values)
    {
        // Only the first scanned value is used, and an empty array is ignored. searchItem is
        // dereferenced, so the options menu must already exist.
        if (values.length > 0)
        {
            String cntntxt = values[0];

            LinearLayout mview = (LinearLayout) searchItem.getActionView();
            EditText et = (EditText) mview.findViewById(R.id.etSearch);

            et.setText(cntntxt);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
            EquipListFragment Frgmnt = (EquipListFragment) getSupportFragmentManager().findFragmentById(R.id.equiplistFragment);


            // Same reload rule as the Enter handler for non-blank, changed text; blank scanned
            // text does nothing here.
            if ((!(GenericUtility.isStringBlank(cntntxt))) && (!cntntxt.equals(Frgmnt.searchTxt)))
            {
                Frgmnt.searchTxt = cntntxt;
                Frgmnt.clearEquipList();

                Frgmnt.GetEquipList();
            }
        }
    }

    /**
     * Asks the user whether unsaved record changes may be discarded.
     */
    public void showAlertDialogForRecordChange()
    {
        // All dialog text is localized. A new dialog is built on each call, Yes calls
        // onDialogYESClick and No calls onDialogNOClick.
        String msg = GenericUtility.getString("Record has been changed. Select Yes to continue and the changes will be lost. Select No to stay on the screen.");
        String title = GenericUtility.getString("EAM Mobile");
        String yesmsg = GenericUtility.getString("Yes");
        String nomsg = GenericUtility.getString("No");
        final AlertDialog alertDialog = new AlertDialog.Builder(EquipMainActivity.this).create();
        alertDialog.setMessage(msg);
        alertDialog.setTitle(title);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yesmsg, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                onDialogYESClick();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, nomsg, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                onDialogNOClick();
            }
        });

        alertDialog.show();

    }

    /**
     * to discard the changes and to go the corresponding screen
     */
    public void onDialogYESClick()
    {
        // Clearing the flag first lets the showFragment calls below run their transaction instead
        // of prompting again.
        Utility.getSession().setisRecordChanged(false);
        // The pending action is chosen by flag priority: map, then search, then home, then the
        // fragment kept by showFragment. The map and home flags are reset here; the search flag
        // stays set until No is pressed or the search is collapsed.
        if (bmapClicked)
        {
            // mapfrgmt can still be null when the map was first requested while changes were
            // pending, since that branch returns before building it.
            if (mapfrgmt == null)
                mapfrgmt = new EquipMapFragment();
            showFragment(mapfrgmt);
            bmapClicked = false;
        }
        else if (bSearchClicked)
        {
            // A pending search request finishes the activity instead of returning to the list.
            EquipMainActivity.this.finish();
        }
        else if (bHomeClicked)
        {
            bHomeClicked = false;
            // Uses the drawer layout that setupDrawer prepares in the base class.
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
        else
        {
            // Otherwise the fragment kept by showFragment is shown now that the flag is clear.
            showFragment(selectedfrgmt);
        }
    }

    /**
     * to stay on the screen and reset the pending navigation flags
     */
    public void onDialogNOClick()
    {
        // No clears all pending requests but leaves isRecordChanged set, so the next navigation
        // prompts again.
        bHomeClicked = false;
        bmapClicked = false;
        bSearchClicked = false;
    }
}
