/*
 * Shows and edits the sync download settings for each grid. A left-hand list holds the logged-in
 * user and, for mobile admins, their groups. For the chosen entry the screen shows one checkbox
 * per grid, with parameter checkboxes and text or lookup fields under it. onCreate sets this
 * activity as the observer of a SyncConfigDataController and asks it to load data; the public
 * methods taking NotificationData handle the results by rebuilding the screen or reloading. Every
 * edit goes through notifyCheckBoxValueChange, notifyTextBoxValueChange or notifyValueChange,
 * which write into the controller's SyncConfigData records, and Save sends those records for the
 * user or the group. When the static loginGroup is set before launch, the list and close button
 * are hidden, the screen closes itself after a save, and syncProcessDelegate is told whether the
 * config was saved.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.SyncConfigData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.DataSync;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.SyncConfigDataController;
import com.branerix.android.eam.tablet.custom.LovPopup;
import com.branerix.android.eam.tablet.custom.RecordViewInputHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements RecordViewInputHandler so the LovPopup opened by showLOV can hand a chosen dataspy
 * back through notifyValueChange.
 */
public class SyncConfigActivity extends EAMBaseActivity implements RecordViewInputHandler {

    /**
     * Tag prefix of grid checkboxes; notifyCheckBoxValueChange picks the grid branch by looking
     * for this text in a tag.
     */
    private static final String tagGridCell = "GRID_";
    /**
     * Tag prefix of parameter controls, built as PARAM_<param>_<grid> and then given a _CHK or
     * _TXT suffix.
     */
    private static final String tagParamCell = "PARAM_";
    /**
     * Wait before SimpleTimerTask closes the screen after a successful save in loginGroup mode.
     */
    private static final long SYNC_ACTIVITY_DELAY = 5 * 1000; // 5 seconds
    private static final long SYNC_ACTIVITY_PERIOD = 3 * 1000; // 3 seconds
    /**
     * Static switch for the embedded mode: when not blank, the list and close button are hidden,
     * that group's user config is loaded, and onDestroy clears it and reports to
     * syncProcessDelegate.
     */
    public static String loginGroup;
    /**
     * Static, so onDestroy can still read it; reset to false on each create and set to true only
     * by SaveSyncConfigSuccessful.
     */
    public static Boolean isSaved;
    /**
     * Config record of the grid touched most recently; each notify method reassigns it through
     * getConfigForGrid before changing it.
     */
    private SyncConfigData cellRecord;
    /**
     * Highlighted row of the groups list: -1 before the list is built, 1 for the user row and 3 or
     * more for a group row; CustomAdapter.getView colours rows by this value.
     */
    private int selectedRow;
    /**
     * True while the user row is active; it picks the user or group path for load, save and reset,
     * and turns on the parent-set check in notifyTextBoxValueChange.
     */
    private Boolean isUserSelected;
    /**
     * Group code used by the next load or save; either the user's own group or the first comma
     * field of a chosen group row.
     */
    public String groupCode;
    /**
     * Key looked up in syncViewSections to choose the horizontal scroll offset when the keyboard
     * opens.
     */
    private String paramTextPosition = null;
    /**
     * Remembers that the keyboard is already showing, so the scroll in setListnerToRootView runs
     * once for each time the keyboard opens.
     */
    private Boolean isOpened = false;
    private CustomAdapter mAdapter = null;
    /**
     * Receives one more reference to the same syncViewSections map for every grid and every
     * parameter added by renderSyncConfigScreen.
     */
    private ArrayList<HashMap<String, Object>> syncViewObjects = null;
    /**
     * Maps control tags to the CheckBox or EditText built for them; all notify methods and
     * enableParams find controls only through this map.
     */
    private HashMap<String, Object> syncViewSections = null;
    /**
     * Static listener notified from onDestroy, and only in loginGroup mode.
     */
    public static SyncProcessEventHandler syncProcessDelegate;

    /**
     * Runs on the Timer's own thread and closes the screen once SYNC_ACTIVITY_DELAY has passed.
     */
    class SimpleTimerTask extends TimerTask {

        @Override
        public void run() {
            SyncConfigActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the theme without animation for the normal dialog mode; it is set before
        // setContentView so the inflated layout uses it.
        if (GenericUtility.isStringBlank(loginGroup)) {
            setTheme(R.style.SyncActivityDialogWithoutAnim);
        }
        setContentView(R.layout.sync_configuration);
        TextView tvTitle = (TextView) findViewById(R.id.tvPageTitle);
        tvTitle.setText(GenericUtility.getString("Sync Configuration"));
        WindowManager mWinMgr = getWindowManager();
        Display display = mWinMgr.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Shrinks the window by 40 pixels each way so it sits as a dialog, for example 1280x800
        // becomes 1240x760.
        width = width - 40;
        height = height - 40;
        getWindow().setLayout(width, height);
        // Pan mode keeps the focused parameter field visible above the soft keyboard instead of
        // resizing the window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setupControls();
        // The progress indicator stays up until one of the controller callbacks hides it.
        Utility.currentActivity.showHideProgress(true);
        mDataController = new SyncConfigDataController();
        // The controller reports its results to this activity through observer.
        mDataController.observer = this;
        cellRecord = new SyncConfigData();
        isUserSelected = false;
        isSaved = false;
        // In loginGroup mode the user config is loaded right away, for that group, and the groups
        // list is never filled.
        if (!(GenericUtility.isStringBlank(loginGroup))) {
            String userName = GenericUtility.getSessionData().getLogInUser().getId();
            ((SyncConfigDataController) mDataController).getSyncConfigForUser("SYNCON_IPAD", loginGroup,
                    userName);
            isUserSelected = true;
            this.groupCode = loginGroup;
        } else {
            this.groupCode = GenericUtility.getSessionData().getLogInUser().getGrp();
            // A non-null mobile-admin value loads the groups list first; GetGroupsSuccessful then
            // builds the list and loads the user config. Otherwise the user config of the user's
            // own group is loaded directly.
            if (GenericUtility.getSessionData().getLogInUser().getIsmobAdmin() != null) {
                ((SyncConfigDataController) mDataController).getSyncConfigGroups();
            } else {
                isUserSelected = true;
                String userName = GenericUtility.getSessionData().getLogInUser().getId();
                ((SyncConfigDataController) mDataController).getSyncConfigForUser("SYNCON_IPAD",
                        this.groupCode, userName);
            }
            // Stays at -1 until GetGroupsSuccessful selects row 1.
            selectedRow = -1;
        }
    }

    @Override
    protected void onDestroy() {
        // Only the loginGroup mode reports back: saved or canceled, based on whether
        // SaveSyncConfigSuccessful ran during this screen's life.
        if (!(GenericUtility.isStringBlank(loginGroup))) {
            loginGroup = null;
            if (SyncConfigActivity.isSaved) {
                if (SyncConfigActivity.syncProcessDelegate != null) {
                    SyncConfigActivity.syncProcessDelegate.syncConfigSaved();
                }
            } else {
                if (SyncConfigActivity.syncProcessDelegate != null) {
                    SyncConfigActivity.syncProcessDelegate.syncConfigCanceled();
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the whole task to the background instead of finishing, so the screen
                // cannot be dismissed with Back.
                moveTaskToBack(true);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        getApp().touch();
    }

    private void setupControls() {
        ImageButton ibClose = (ImageButton) findViewById(R.id.ibClose);
        // The close button is shown only in normal mode; the same rule is applied again at the end
        // of this method.
        if (!(GenericUtility.isStringBlank(loginGroup))) {
            ibClose.setVisibility(View.GONE);
        } else {
            ibClose.setVisibility(View.VISIBLE);
        }
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(0, 0);
                SyncConfigActivity.this.finish();
            }
        });
        ListView groupsListView = (ListView) findViewById(R.id.groupslistview);
        groupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 and 2 are the USER and GROUPS headers and do nothing when tapped.
                if (position == 0 || position == 2) {
                    return;
                }
                view.requestFocus();
                // Colours the tapped view at once; notifyDataSetChanged then rebuilds the rows
                // through getView, which colours them from selectedRow.
                if (selectedRow >= 0 && selectedRow != position) {
                    view.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));
                } else {
                    view.setBackgroundColor(Utility.getResources().getColor(R.color.white));
                }
                mAdapter.notifyDataSetChanged();
                selectedRow = position;
                String userName = GenericUtility.getSessionData().getLogInUser().getId();
                // Matches only rows 3 and up, which are groups; row 3 maps to groups[0], row 4 to
                // groups[1], and so on.
                if (position > 1 && position != 2) {
                    Utility.currentActivity.showHideProgress(true);
                    isUserSelected = false;
                    ((SyncConfigDataController) mDataController).isUserSelected = false;
                    String groupName = ((SyncConfigDataController) mDataController).groups[position - 3];
                    // Group rows read "code,description", so only the part before the first comma
                    // is used as the code.
                    String[] values = groupName.split(",");
                    groupCode = values[0];
                    ((SyncConfigDataController) mDataController).getSyncConfig("SYNCON_IPAD", values[0]);
                } else if (position == 1) {
                    Utility.currentActivity.showHideProgress(true);
                    isUserSelected = true;
                    ((SyncConfigDataController) mDataController).isUserSelected = true;
                    ((SyncConfigDataController) mDataController).isParentSyncConfigCalled = false;
                    groupCode = GenericUtility.getSessionData().getLogInUser().getGrp();
                    ((SyncConfigDataController) mDataController).getSyncConfigForUser("SYNCON_IPAD",
                            groupCode, userName);
                }
            }
        });
        ImageButton ibSave = (ImageButton) findViewById(R.id.ibSave);
        ibSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the records held by the controller for whichever entry is active, either
                // the user or the group.
                if (isUserSelected) {
                    String userName = GenericUtility.getSessionData().getLogInUser().getId();
                    Utility.currentActivity.showHideProgress(true);
                    Boolean success = ((SyncConfigDataController) mDataController).saveSyncConfigForUser(
                            userName, groupCode);
                    // A false result means no save callback will arrive, so the progress indicator
                    // is hidden here to free the screen.
                    if (!success) {
                        // if API failure! need to notify that save to fail
                        Utility.currentActivity.showHideProgress(false);
                    }
                } else {
                    // With no group chosen yet, the first entry of the controller's groups is
                    // used, cut down to its code before the comma.
                    if (GenericUtility.isStringBlank(groupCode)) {
                        String[] values = null;
                        groupCode = ((SyncConfigDataController) mDataController).groups[0];
                        values = groupCode.split(",");
                        groupCode = values[0];
                    }
                    Utility.currentActivity.showHideProgress(true);
                    Boolean success = ((SyncConfigDataController) mDataController)
                            .saveSyncConfigForGroup(groupCode);
                    if (!success) {
                        // if API failure! need to notify that save to fail
                        Utility.currentActivity.showHideProgress(false);
                    }
                }
            }
        });

        final ImageButton ibReset = (ImageButton) findViewById(R.id.ibReset);
        ibReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.currentActivity.showHideProgress(true);
                // Drops the control map so the next render starts from an empty map.
                syncViewSections = null;
                syncViewObjects = null;
                ((SyncConfigDataController) mDataController).isParentSyncConfigCalled = false;
                if (isUserSelected) {
                    String userName = GenericUtility.getSessionData().getLogInUser().getId();
                    ((SyncConfigDataController) mDataController).getSyncConfigForUser("SYNCON_IPAD",
                            groupCode, userName);
                } else {
                    if (GenericUtility.isStringBlank(groupCode)) {
                        String[] values = null;
                        groupCode = ((SyncConfigDataController) mDataController).groups[0];
                        values = groupCode.split(",");
                        groupCode = values[0];
                    }
                    ((SyncConfigDataController) mDataController).getSyncConfig("SYNCON_IPAD", groupCode);
                }
            }
        });
        ImageButton ibNew = (ImageButton) findViewById(R.id.ibNew);
        ImageButton ibDelete = (ImageButton) findViewById(R.id.ibDelete);
        // Adding and deleting entries is not offered on this screen.
        ibNew.setVisibility(View.GONE);
        ibDelete.setVisibility(View.GONE);
        LinearLayout groupsLayout = (LinearLayout) findViewById(R.id.llgroupslist);
        if (!(GenericUtility.isStringBlank(loginGroup))) {
            groupsLayout.setVisibility(View.GONE);
            ibClose.setVisibility(View.GONE);
        } else {
            groupsLayout.setVisibility(View.VISIBLE);
            ibClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search of the controller's values by exact gridName; returns null when no record
     * matches. renderSyncConfigScreen uses the result without a null check, so each visible grid
     * needs a record.
     */
    private SyncConfigData mapGridToSection(String gridName) {
        SyncConfigData cellData = null;
        for (int i = 0; i < ((SyncConfigDataController) mDataController).values.size(); i++) {
            cellData = (SyncConfigData) ((SyncConfigDataController) mDataController).values.get(i);
            if (cellData.gridName.compareTo(gridName) == 0) { return cellData; }
        }
        return null;
    }

    /**
     * Only disconnected mode shows all visible grids; in any other mode only the first is
     * rendered. For example, with 5 visible grids the result is 5 when disconnected and 1
     * otherwise.
     */
    private int numberOfSectionsInRecordView() {
        int nSections = 1;
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            nSections = ((SyncConfigDataController) mDataController).visibleGrids.size();
        }
        return nSections;
    }

    /**
     * Builds a row for each section from the controller's data: a grid checkbox with its label,
     * then an indented row for each parameter that is shown. Each control is registered in
     * syncViewSections under its tag. Callers empty rowLayout before calling, because rows are
     * only ever appended.
     */
    private void renderSyncConfigScreen(ArrayList<Object> data) {
        SyncConfigDataController dataController = (SyncConfigDataController) mDataController;
        LinearLayout rowLayout = (LinearLayout) findViewById(R.id.rowLayout);
        int nSections = numberOfSectionsInRecordView();
        int fontPixels = 30;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        fontPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                .getDisplayMetrics());
        fontPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
                .getDisplayMetrics());
        fontPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                .getDisplayMetrics());
        Boolean isDisconnectedMode = Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode;
        DataSync dataSyncObj = new DataSync();
        // Read once per render; for WCJOBS it decides which parameters are left out below.
        Boolean isPrepareMobileDownloadingWSExists = dataSyncObj.isPrepareMobileDownloadingWSExists();
        // Reused when not null; GetConfigSuccessful and Reset set both to null first, so a full
        // reload starts with empty maps.
        if (syncViewObjects == null) {
            syncViewObjects = new ArrayList<HashMap<String, Object>>();
        }
        if (syncViewSections == null) {
            syncViewSections = new HashMap<String, Object>();
        }
        for (int i = 0; i < nSections; i++) {
            LinearLayout sectionLayout = new LinearLayout(this);
            LinearLayout.LayoutParams sectionLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            sectionLayout.setLayoutParams(sectionLayoutParams);
            sectionLayout.setOrientation(LinearLayout.HORIZONTAL);
            SyncConfigData recortab = null;
            recortab = mapGridToSection(((SyncConfigDataController) mDataController).visibleGrids.get(i));
            final CheckBox checkBox = new CheckBox(this);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            textLayoutParams.setMargins(0, 4, 15, 0);
            textLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams checkLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.01f);
            checkLayoutParams.setMargins(0, 10, 5, 0);
            // For example, grid WCJOBS gets the tag GRID_WCJOBS; its listener adds CHK_ in front,
            // giving CHK_GRID_WCJOBS.
            String keyName = tagGridCell + recortab.gridName;
            checkBox.setTag(keyName);
            checkBox.setLayoutParams(checkLayoutParams);
            checkBox.setBackgroundColor(Color.TRANSPARENT);
            // Checked only when download is exactly "Y"; any other value leaves the box unchecked.
            if (recortab.download.compareTo("Y") == 0) {
                checkBox.setChecked(true);
            }
            // Attached after the initial setChecked, so building the row does not send a change to
            // notifyCheckBoxValueChange.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String tag = "CHK_" + checkBox.getTag();
                    notifyCheckBoxValueChange(tag, new String[]{Boolean.toString(isChecked)});
                }
            });
            String gridName = ((SyncConfigDataController) mDataController).visibleGrids.get(i);
            Boolean special = false;
            // WCJOBS is the only grid whose parameters are filtered by dataspy type below.
            if (gridName.equalsIgnoreCase("WCJOBS")) {
                special = true;
            }
            String labelValue = ((SyncConfigDataController) mDataController).gridNameDescriptionMapping
                    .get(gridName);
            TextView labelText = new TextView(this);
            labelText.setText(labelValue);
            labelText.setTextAppearance(this, R.style.RecordViewSectionText);
            labelText.setLayoutParams(textLayoutParams);
            labelText.setGravity(Gravity.LEFT);
            syncViewSections.put(keyName, checkBox);
            // Adds the same map object again, not a copy.
            syncViewObjects.add(syncViewSections);
            sectionLayout.addView(checkBox);
            sectionLayout.addView(labelText);
            rowLayout.addView(sectionLayout);
            // A null list means the grid has no parameter block at all.
            String[] paramList = ((SyncConfigDataController) mDataController).parametersForGrid(gridName);
            if (paramList != null) {
                LinearLayout paramsLayout = new LinearLayout(this);
                LinearLayout.LayoutParams paramsLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                paramsLayout.setLayoutParams(paramsLayoutParams);
                paramsLayout.setOrientation(LinearLayout.VERTICAL);
                for (int j = 0; j < paramList.length; j++) {
                    String parameterName = paramList[j];
                    Boolean isDataspyParam = dataController.isWODataspyParameter(parameterName);
                    Boolean temp = false;
                    // Decides which WCJOBS parameters to skip. Disconnected with the web service:
                    // only dataspy parameters are shown. Disconnected without it: only non-dataspy
                    // parameters are shown. Connected: only dataspy parameters are shown. Other
                    // grids skip nothing.
                    if (special && isDisconnectedMode) {
                        if (isPrepareMobileDownloadingWSExists) {
                            // Only the WO Dataspy params show
                            if (!(isDataspyParam)) {
                                temp = true;
                            }
                        } else {
                            // WO Dataspy params don't show
                            if (isDataspyParam) {
                                temp = true;
                            }
                        }
                    } else if (special && !(isDisconnectedMode)) {
                        // Only the WO Dataspy params show
                        if (!(isDataspyParam)) {
                            temp = true;
                        }
                    }
                    if (temp) {
                        continue;
                    }
                    String labelValue1 = ((SyncConfigDataController) mDataController).descriptionForParameter(paramList[j], gridName);
                    // For example, parameter p of grid WCJOBS gets PARAM_p_WCJOBS;
                    // notifyTextBoxValueChange and notifyCheckBoxValueChange split on "_" to get p
                    // and WCJOBS back, so these names must not contain underscores.
                    String paramKey = tagParamCell + paramList[j] + "_" + gridName;
                    LinearLayout paramLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams paramLayoutParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    paramLayout.setLayoutParams(paramLayoutParams);
                    paramLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams checkLayoutParamsLayout = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.01f);
                    // A 25-pixel left margin indents parameter checkboxes under their grid
                    // checkbox.
                    checkLayoutParamsLayout.setMargins(25, 10, 5, 0);
                    final CheckBox paramCheckbox = new CheckBox(this);
                    LinearLayout.LayoutParams textParamsLayout = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
                    textParamsLayout.setMargins(0, 8, 65, 0);
                    LinearLayout.LayoutParams lovTextParams = new LinearLayout.LayoutParams(80,
                            LayoutParams.WRAP_CONTENT, 1.0f);
                    lovTextParams.setMargins(0, 8, 105, 0);
                    final EditText paramDetails = new EditText(this);
                    paramDetails.setTag(paramKey + "_TXT");
                    paramDetails.setBackgroundDrawable(Utility.getResources().getDrawable(
                            R.drawable.checklist_txt_background));
                    paramDetails.setSingleLine(true);
                    paramDetails.setTextAppearance(SyncConfigActivity.this, R.style.TextFieldMediumText);
                    paramDetails.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    paramDetails.setLayoutParams(lovTextParams);
                    paramDetails.setPadding(10, 0, 0, 0);
                    paramDetails.setLeft(100);
                    // Numeric parameters accept signed decimals of up to 6 characters.
                    if (dataController.parameterNumericOnly(parameterName)) {
                        InputFilter.LengthFilter maxLength = new InputFilter.LengthFilter(6);
                        paramDetails.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                                | InputType.TYPE_NUMBER_FLAG_SIGNED
                                | InputType.TYPE_CLASS_NUMBER);
                        paramDetails.setFilters(new InputFilter[] { maxLength });
                    } else {
                        // Text parameters allow up to 40 characters, typed in capitals and without
                        // suggestions.
                        InputFilter.LengthFilter maxLength = new InputFilter.LengthFilter(40);
                        paramDetails.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_NORMAL
                                | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        paramDetails.setFilters(new InputFilter[] { maxLength });
                    }
                    // Dataspy fields cannot take focus or typing; a tap opens the lookup list, and
                    // the choice is written back through notifyValueChange.
                    if (isDataspyParam) {
                        paramDetails.setFocusable(false);
                        paramDetails.setClickable(true);
                        paramDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LOVData input = dataController.getLOVDataSource(parameterName);
                                showLOV(input, v);
                            }
                        });
                    } else {
                        // Done or Next drops focus and hides the keyboard; returning false still
                        // lets the default action run.
                        paramDetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_NEXT
                                        || actionId == EditorInfo.IME_ACTION_DONE) {
                                    EditText editText = (EditText) v;
                                    editText.clearFocus();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                }
                                return false;
                            }
                        });
                        paramDetails.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            // Each edit, including the setText calls made later in this method,
                            // goes to notifyTextBoxValueChange under the _TXT tag.
                            @Override
                            public void afterTextChanged(Editable s) {
                                String tag = (String) paramDetails.getTag();
                                String value = paramDetails.getText().toString();
                                notifyTextBoxValueChange(tag, value);
                            }
                        });
                    }
                    paramCheckbox.setTag(paramKey + "_CHK");
                    paramCheckbox.setLayoutParams(checkLayoutParamsLayout);
                    paramCheckbox.setBackgroundColor(Color.TRANSPARENT);
                    // Registered before the initial setText below, so the text watcher that fires
                    // then can find the field in syncViewSections.
                    syncViewSections.put((String) paramCheckbox.getTag(), paramCheckbox);
                    syncViewSections.put((String) paramDetails.getTag(), paramDetails);
                    syncViewObjects.add(syncViewSections);
                    // The field is set up only when the grid record has a value for this parameter
                    // and the record is enabled; in every other case the text field is hidden.
                    if (recortab.parameterData != null) {
                        if (recortab.parameterData.get(paramList[j]) != null && recortab.isEnabled) {
                            // A grid whose download is "N" shows its saved values but cannot be
                            // edited.
                            if (recortab.download.compareTo("N") == 0) {
                                paramDetails.setEnabled(false);
                            } else {
                                paramDetails.setEnabled(true);
                            }
                            if (dataController.parameterCheckboxOnly(parameterName)) {
                                paramDetails.setVisibility(View.GONE);
                            }
                            if (recortab.parameterData != null) {
                                if (recortab.parameterData.size() > 0) {
                                    String paramValue = (String) recortab.parameterData.get(parameterName);
                                    Boolean checked = false;
                                    // Checkbox-only parameters count as checked unless their value
                                    // is "N", and a missing value counts as "N". Other parameters
                                    // are checked when their value is not blank; for example, "1"
                                    // and "Y" are checked, while "" and null are not.
                                    if (dataController.parameterCheckboxOnly(parameterName)) {
                                        if (paramValue == null) {
                                            paramValue = "N";
                                        }
                                        if (paramValue.compareTo("N") != 0) {
                                            checked = true;
                                        }
                                    } else {
                                        if (!GenericUtility.isStringBlank(paramValue)) {
                                            checked = true;
                                        }
                                    }
                                    if (isDataspyParam) {
                                        // Dataspy parameters store a code; the field shows the
                                        // name that getDataspyName returns for it.
                                        paramValue = dataController.getDataspyName(paramValue);
                                    }
                                    paramDetails.setText(paramValue);
                                    paramCheckbox.setChecked(checked);
                                }
                            }
                        } else {
                            paramDetails.setVisibility(View.GONE);
                        }
                    } else {
                        paramDetails.setVisibility(View.GONE);
                    }
                    // Attached after the initial setChecked, like the grid checkbox. Checking
                    // shows the text field unless the parameter is checkbox-only; unchecking
                    // always hides it.
                    paramCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String keyName = (String) paramCheckbox.getTag();
                            notifyCheckBoxValueChange(keyName, new String[]{Boolean.toString(isChecked)});
                            if (isChecked && !(((SyncConfigDataController) dataController)
                                    .parameterCheckboxOnly(parameterName))) {
                                paramDetails.setVisibility(View.VISIBLE);
                            } else {
                                paramDetails.setVisibility(View.GONE);
                            }
                        }
                    });
                    TextView textLabel = new TextView(this);
                    textLabel.setText(labelValue1);
                    textLabel.setTextAppearance(this, R.style.TextFieldMediumBlackText);
                    textLabel.setLayoutParams(textParamsLayout);
                    textLabel.setGravity(Gravity.LEFT);
                    // Each parameter row reads, from left to right: checkbox, label, then value
                    // field.
                    paramLayout.addView(paramCheckbox);
                    paramLayout.addView(textLabel);
                    paramLayout.addView(paramDetails);
                    paramsLayout.addView(paramLayout);
                }
                rowLayout.addView(paramsLayout);
            }
        }
        // Sets a white background on rowLayout once all sections have been added.
        rowLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Applies to existing controls the same display rules that renderSyncConfigScreen uses, for
     * one parameter of a grid record from getConfigForGrid. Unlike the render it does not check
     * isEnabled, does not convert dataspy codes to names and does not set a text input type.
     */
    private void setGridParameterDisplay(EditText paramDetails, String parameterName,
                                         String gridName, CheckBox paramCheckbox) {
        SyncConfigDataController dataController = (SyncConfigDataController) mDataController;
        SyncConfigData recTab = dataController.getConfigForGrid(gridName);
        Boolean numeric = dataController.parameterNumericOnly(parameterName);
        if (numeric) {
            paramDetails.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_CLASS_NUMBER);
            InputFilter.LengthFilter maxLength = new InputFilter.LengthFilter(6);
            paramDetails.setFilters(new InputFilter[] { maxLength });
        }
        if (recTab.download.compareTo("N") == 0) {
            paramDetails.setEnabled(false);
        } else {
            paramDetails.setEnabled(true);
        }
        if (dataController.parameterCheckboxOnly(parameterName)) {
            paramDetails.setVisibility(View.GONE);
        }
        if (recTab.parameterData != null) {
            if (recTab.parameterData.size() > 0) {
                String paramValue = (String) recTab.parameterData.get(parameterName);
                Boolean checked = false;
                if (dataController.parameterCheckboxOnly(parameterName)) {
                    if (paramValue == null) {
                        paramValue = "N";
                    }
                    if (paramValue.compareTo("N") != 0) {
                        checked = true;
                    }
                } else {
                    if (!GenericUtility.isStringBlank(paramValue)) {
                        checked = true;
                    }
                }
                paramDetails.setText(paramValue);
                paramCheckbox.setChecked(checked);
            }
        }
    }

    /**
     * Method to launch main activity of the app
     * @param data
     */
    public void openMainActivity(NotificationData data) {
        // Requires the current activity to be a LogInActivity; the cast fails otherwise. That
        // activity starts MainActivity with CLEAR_TOP and is then finished.
        LogInActivity loginActivity = (LogInActivity) Utility.currentActivity;

        Intent i = new Intent(Utility.currentActivity, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Utility.currentActivity.startActivity(i);
        loginActivity.finish();
    }

    /**
     * Method to show an alert with the message caught from server
     * @param data as notifyData
     */
    public void ShowMsg(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        // The message text is expected in the notification's userInfo under "MSG".
        String res = (String) data.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(res);
    }

    /**
     * Method to launch setup activity
     * @param data
     */
    public void openSetupActivity(NotificationData data) {
        // CLEAR_TOP brings back an existing SetupActivity and closes the activities above it,
        // instead of stacking a new copy.
        Intent startActivity = new Intent(this, SetupActivity.class);
        startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startActivity);
    }

    /**
     * Method to display successful message in result of update syncconfig data
     * @param data as notify data
     */
    public void SaveSyncConfigSuccessful(NotificationData data) {
        // A new Timer is made on each call, but it is scheduled only in loginGroup mode.
        Timer timer = new Timer();
        SimpleTimerTask timerTask = new SimpleTimerTask();
        Utility.currentActivity.showHideProgress(false);
        String response = GenericUtility.getString("Record was successfully saved.");
        Utility.currentActivity.showNotification(response);
        // Read by onDestroy to tell the delegate that the config was saved.
        isSaved = true;
        // In loginGroup mode Save is disabled so it cannot be sent twice, and the screen closes
        // after SYNC_ACTIVITY_DELAY. In normal mode the saved data is reloaded so the screen shows
        // what is on the server.
        if (!(GenericUtility.isStringBlank(loginGroup))) {
            ((ImageButton) findViewById(R.id.ibSave)).setEnabled(false);
            timer.schedule(timerTask, SYNC_ACTIVITY_DELAY);
        } else {
            Utility.currentActivity.showHideProgress(true);
            ((SyncConfigDataController) mDataController).isParentSyncConfigCalled = false;
            if (isUserSelected) {
                String userName = GenericUtility.getSessionData().getLogInUser().getId();
                ((SyncConfigDataController) mDataController).getSyncConfigForUser("SYNCON_IPAD",
                        groupCode, userName);
            } else {
                if (GenericUtility.isStringBlank(groupCode)) {
                    String[] values = null;
                    groupCode = ((SyncConfigDataController) mDataController).groups[0];
                    values = groupCode.split(",");
                    groupCode = values[0];
                }
                ((SyncConfigDataController) mDataController).getSyncConfig("SYNCON_IPAD", groupCode);
            }
        }
    }

    /**
     * Method to display failure message in result of update syncconfig data
     * @param data as notify data
     */
    public void SaveFailure(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        String response = GenericUtility.getString("Error saving Sync Configuration");
        Utility.currentActivity.showAlertBox(response);
    }

    /**
     * Method for getting the sync config data
     * @param data as notify data
     */
    public void GetConfigSuccessful(NotificationData data) {
        // Runs twice for a user load. The first call sees isParentSyncConfigCalled false, sets it
        // and fetches the config of the user's group. The second call, or any group load, clears
        // the screen and renders.
        Utility.currentActivity.showHideProgress(false);
        if (isUserSelected
                && !(((SyncConfigDataController) mDataController).isParentSyncConfigCalled)) {
            groupCode = GenericUtility.getSessionData().getLogInUser().getGrp();
            ((SyncConfigDataController) mDataController).isParentSyncConfigCalled = true;
            ((SyncConfigDataController) mDataController).getSyncConfig("SYNCON_IPAD", groupCode);
        } else {
            LinearLayout rowLayout = (LinearLayout) findViewById(R.id.rowLayout);
            // rowLayout is emptied and the control map is dropped so the new render does not
            // duplicate rows or keep tags of removed controls.
            rowLayout.removeAllViewsInLayout();
            syncViewSections = null;
            syncViewObjects = null;
            renderSyncConfigScreen(((SyncConfigDataController) mDataController).values);
        }
    }

    /**
     * Method to get log in group data of the logged in user
     * @param data as notify data
     */
    public void GetGroupsSuccessful(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        // Each entry of groups has the form "code,description"; CustomAdapter and the item click
        // both split on the comma.
        String[] groupData = ((SyncConfigDataController) mDataController).groups;
        String userName = GenericUtility.getSessionData().getLogInUser().getId();
        ArrayList<String> groups = new ArrayList<String>();
        // The list is laid out as: row 0 is the USER header, row 1 is the user as
        // "id,description", row 2 is the GROUPS header and rows 3 and up are groups.
        groups.add(GenericUtility.getString("User").toUpperCase(Locale.US));

        groups.add(GenericUtility.getSessionData().getLogInUser().getId() + ","
                + GenericUtility.getSessionData().getLogInUser().getDesc());
        if (GenericUtility.getSessionData().getLogInUser().getIsmobAdmin() != null) {
            String mobAdmin = GenericUtility.getSessionData().getLogInUser().getIsmobAdmin();
            // Groups are listed only when the mobile-admin value is exactly "+"; otherwise the
            // list has just the two user rows.
            if (mobAdmin.compareTo("+") == 0) {
                groups.add(GenericUtility.getString("Groups").toUpperCase(Locale.US));
                for (int i = 0; i < groupData.length; i++) {
                    groups.add(groupData[i]);
                }
            }
        }
        mAdapter = new CustomAdapter(SyncConfigActivity.this, groups);
        ListView groupsListView = (ListView) findViewById(R.id.groupslistview);
        groupsListView.setAdapter(mAdapter);
        groupsListView.refreshDrawableState();
        // The user row starts selected, and its config of the user's own group is requested with
        // the parent step turned back on.
        mAdapter.setSelectedItem(1);
        selectedRow = 1;
        groupCode = GenericUtility.getSessionData().getLogInUser().getGrp();
        ((SyncConfigDataController) mDataController).getSyncConfigForUser("SYNCON_IPAD", groupCode,
                userName);
        isUserSelected = true;
        ((SyncConfigDataController) mDataController).isParentSyncConfigCalled = false;
        Utility.currentActivity.showHideProgress(true);
    }

    public void notifyCheckBoxValueChange(String tag, String[] values) {
        SyncConfigDataController dataController = (SyncConfigDataController) mDataController;
        // Grid checkbox tags arrive as CHK_GRID_<grid>, so splitting on "_" puts the grid name at
        // index 2.
        if (tag.contains("GRID_")) {
            String[] components = tag.split("_");
            String gridName = components[2];
            cellRecord = dataController.getConfigForGrid(gridName);
            Boolean status = Boolean.parseBoolean(values[0]);
            // Checking sets download to "Y" and enables the grid's parameters. Unchecking sets it
            // to "N", disables them and wipes every parameter value of the grid.
            if (status) {
                cellRecord.download = "Y";
                Boolean enabled = true;
                enableParams(enabled, gridName);
            } else {
                cellRecord.download = "N";
                Boolean enabled = false;
                enableParams(enabled, gridName);
                if (cellRecord.parameterData != null) {
                    cellRecord.parameterData.clear();
                }
            }
        } else if (tag.contains("PARAM_")) {
            String[] components = tag.split("_");
            String paramName = components[1];
            String gridName = components[2];
            cellRecord = dataController.getConfigForGrid(gridName);
            Boolean isWcjobs = (cellRecord.gridName.compareTo("WCJOBS") == 0);
            // Changes are stored only when the grid record is enabled; otherwise the click does
            // not change the record.
            if (cellRecord.isEnabled) {
                Boolean status = Boolean.parseBoolean(values[0]);
                if (dataController.parameterCheckboxOnly(paramName)) {
                    if (cellRecord.parameterData == null) {
                        cellRecord.parameterData = new HashMap<>();
                    }
                    // Checkbox-only parameters store "Y" or "N", and the map is created first if
                    // the record has none.
                    String value = (status) ? "Y" : "N";
                    cellRecord.parameterData.put(paramName, value);
                } else {
                    // Unchecking a WCJOBS parameter clears all WCJOBS parameters; for any other
                    // grid only this one parameter is removed.
                    if (!status) {
                        if (cellRecord.gridName.compareTo("WCJOBS") == 0) {
                            if (cellRecord.parameterData != null) {
                                cellRecord.parameterData.clear();
                            }
                        } else {
                            if (cellRecord.parameterData != null) {
                                cellRecord.parameterData.remove(paramName);
                            }
                        }
                    } else {
                        cellRecord.isEnabled = true;
                    }
                    // The text field is always emptied. A non-dataspy field also gets focus for
                    // typing, and because it has a text watcher, emptying it sends a blank value
                    // to notifyTextBoxValueChange, which removes the parameter.
                    if (isWcjobs && dataController.isWODataspyParameter(paramName)) {
                        String paramKey = tag.replace("_CHK", "_TXT");
                        EditText editText = (EditText) syncViewSections.get(paramKey);
                        editText.setText("");
                    } else {
                        String paramKey = tag.replace("_CHK", "_TXT");
                        EditText editText = (EditText) syncViewSections.get(paramKey);
                        editText.requestFocus();
                        editText.setCursorVisible(true);
                        editText.setText("");
                    }
                }
            }
        }
    }

    /*
     * Enables or disables the parameter controls of a grid when the grid checkbox changes.
     */
    private void enableParams(Boolean enabled, String gridName) {
        // Enables or disables the parameter controls of a grid. The grid's comma-separated
        // parameter list comes from gridParametersMapping, and controls are looked up by the same
        // tags the render built. A blank list does nothing, and parameters without both controls
        // on screen are skipped.
        SyncConfigDataController dataController = (SyncConfigDataController) mDataController;
        String params = (String) dataController.gridParametersMapping.get(gridName);
        Boolean isWcjobs = "WCJOBS".equalsIgnoreCase(gridName);
        Boolean isDisconnectedMode = Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode;
        if (!(GenericUtility.isStringBlank(params))) {
            String[] paramArray = params.split(",");
            for (int i = 0; i < paramArray.length; i++) {
                String paramKey = "PARAM_" + paramArray[i] + "_" + gridName + "_CHK";
                CheckBox paramCheckbox = (CheckBox) syncViewSections.get(paramKey);
                String paramKey1 = paramKey.replace("_CHK", "_TXT");
                EditText paramValue = (EditText) syncViewSections.get(paramKey1);
                if (paramCheckbox != null && paramValue != null) {
                    // If the web service exists only the WO Dataspy parameter stays usable.
                    if (isWcjobs && isDisconnectedMode) {
                        Boolean isDataspyParam = dataController
                                .isWODataspyParameter(paramArray[i]);
                        if (Variables.IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_EXISTS) {
                            if (!(isDataspyParam))
                                // This will disables the Work Order parameters
                            {
                                // setChecked fires the checkbox's listener, so this also goes
                                // through notifyCheckBoxValueChange and hides the text field.
                                paramCheckbox.setChecked(false);
                                paramValue.setEnabled(false);
                            }
                        } else {
                            // This will disables the Work Dataspy parameter - we need to
                            // switch off this if 'PrepareMobileData' webservice don't exists
                            if (isDataspyParam) {
                                paramCheckbox.setChecked(false);
                                paramValue.setEnabled(false);
                            }
                        }
                        // Turning the grid off also unchecks every parameter and empties its text,
                        // which reaches the record through the listeners.
                        if (!(enabled)) {
                            paramCheckbox.setChecked(enabled);
                            paramValue.setText("");
                        }
                    } else {
                        // For all other grids the checkbox and the field simply follow the grid's
                        // state.
                        paramCheckbox.setEnabled(enabled);
                        paramValue.setEnabled(enabled);
                        if (!(enabled)) {
                            paramCheckbox.setChecked(enabled);
                            paramValue.setText("");
                        }
                    }
                }
            }
        }
    }

    private void showLOV(LOVData lovData, View v) {
        // Sets Variables.REC_POS_LOV to 1, then shows a popup anchored at the tapped field, with
        // this activity as the popup's input handler.
        Variables.REC_POS_LOV = 1;
        LovPopup lov = new LovPopup(getBaseContext(), this, lovData.lovName, lovData);
        lov.Show(v);
    }

    /**
     * Takes a lookup choice for a WCJOBS dataspy parameter: value[0] is the stored code and
     * value[1] is the text shown. A blank code removes the parameter and empties the field. Other
     * parameters are ignored. The record is always written back to the controller.
     */
    @Override
    public void notifyValueChange(String paramName, String[] value) {
        SyncConfigDataController dataController = (SyncConfigDataController) mDataController;
        if (dataController.isWODataspyParameter(paramName)) {
            String paramKey = "PARAM_" + paramName + "_WCJOBS_TXT";
            cellRecord = dataController.getConfigForGrid("WCJOBS");
            EditText paramValue = (EditText) syncViewSections.get(paramKey);
            if (!(GenericUtility.isStringBlank(value[0]))) {
                if (cellRecord.parameterData == null) {
                    cellRecord.parameterData = new HashMap<>();
                }
                cellRecord.parameterData.put(paramName, value[0]);
                paramValue.setText(value[1]);
            } else {
                if (cellRecord != null) {
                    if (cellRecord.parameterData != null) {
                        if (cellRecord.parameterData.get(paramName) != null) {
                            cellRecord.parameterData.remove(paramName);
                        }
                    }
                }

                paramValue.setText("");
            }

            ((SyncConfigDataController) mDataController).setConfigForGrid(cellRecord.gridName, cellRecord);
        }
    }

    /**
     * Handles each edit of a typed parameter field. It shows format errors, stores the cleaned
     * value or removes it when blank, applies the parent-set check for the user, keeps the WCJOBS
     * womrc flag in step and writes the record back. keyName has the form
     * PARAM_<param>_<grid>_TXT.
     */
    public void notifyTextBoxValueChange(String keyName, String value) {
        SyncConfigDataController dataController = (SyncConfigDataController) mDataController;
        String[] components = keyName.split("_");
        String gridName = components[2];
        String paramName = components[1];
        cellRecord = dataController.getConfigForGrid(gridName);
        EditText midField = (EditText) syncViewSections.get(keyName);
        // A field not yet in the map is only logged, and the record is left unchanged.
        if (midField == null) {
            Logger.log("Sync Config", "Field not found on the screen :" + keyName);
            return;
        }
        // The old error is cleared first, so one only stays shown when this value fails again.
        midField.setError(null);
        if (!GenericUtility.isStringBlank(value)) {
            String failedFieldName = dataController.validateOneParameterFormat(paramName, value);
            if (failedFieldName != null) {
                midField.setError(failedFieldName);
            }
        }
        if (cellRecord.parameterData == null) {
            cellRecord.parameterData = new HashMap<>();
        }
        // Trims the text and strips trailing commas one at a time. For example, " A,B,, " becomes
        // "A,B,," then "A,B," then "A,B", so lists are never stored with an empty last item.
        String paramValue = value.trim();
        while (paramValue.endsWith(",")) {
            paramValue = paramValue.substring(0, (paramValue.length() - 1)).trim();
        }
        if (GenericUtility.isStringBlank(paramValue)) {
            if (cellRecord.parameterData.get(paramName) != null) {
                cellRecord.parameterData.remove(paramName);
            }
        } else {
            cellRecord.parameterData.put(paramName, paramValue);
        }
        // For the user row, each value must lie within the parent group's configuration; the error
        // message quotes the entered text and the parameter that failed.
        if (isUserSelected) {
            String failedParam = dataController.validateUserParamInputValues(cellRecord);
            if (failedParam != null) {
                midField.setError(GenericUtility.parseMessage(GenericUtility
                                .getString("Invalid Value. Value entered :PARAM1 is not in Parent Configuration Set: :PARAM2"),
                        new String[] { midField.getText().toString(), failedParam }));
            }
        }
        // Work order working copy parameter
        if (cellRecord.gridName.compareTo("WCJOBS") == 0) {
            // For WCJOBS, womrc is set to "Y" whenever wmrc has a value, and removed otherwise.
            if (cellRecord.parameterData.containsKey("parameter.wmrc")) {
                cellRecord.parameterData.put("parameter.womrc", "Y");
            } else {
                cellRecord.parameterData.remove("parameter.womrc");
            }
        }
        dataController.setConfigForGrid(cellRecord.gridName, cellRecord);
    }

    /**
     * Closes through the close button's click handler, so the same no-animation finish is used.
     */
    public void closeActivity() {
        ImageButton btnClose = (ImageButton) findViewById(R.id.ibClose);
        btnClose.performClick();
    }

    /**
     * Watches layout changes of the window to guess when the soft keyboard opens, and scrolls the
     * parameter scroller the first time it does.
     */
    public void setListnerToRootView() {
        final View activityRootView = getWindow().getDecorView();
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The root view's height minus the decor view's height; a difference above
                        // 100 pixels is taken as the keyboard being open.
                        int heightDiff = activityRootView.getRootView().getHeight()
                                - activityRootView.getHeight();

                        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                            if (!isOpened) {
                                final ScrollView sView = (ScrollView) findViewById(R.id.scroller);
                                if (sView != null) {
                                    // Needs paramTextPosition to name a control in
                                    // syncViewSections; while no control is found the left
                                    // offset falls back to 0.
                                    Object target = (syncViewSections != null)
                                            ? syncViewSections.get(paramTextPosition) : null;
                                    int xPos = (target != null) ? ((View) target).getLeft() : 0;
                                    // Scrolls 100 pixels past the root height, so the ScrollView
                                    // goes to its bottom end.
                                    int yPos = activityRootView.getRootView().getHeight() + 100;
                                    // Posted so the scroll happens after the current layout pass
                                    // has finished.
                                    sView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sView.scrollTo(xPos, yPos);
                                        }
                                    });
                                }
                            }
                            // Stays true while the keyboard is open, so later layout passes do not
                            // scroll again; it resets once the difference drops to 100 pixels or
                            // less.
                            isOpened = true;
                        } else if (isOpened) {
                            isOpened = false;
                        }
                    }
                });
    }

    /**
     * Shows the rows built by GetGroupsSuccessful: header text at positions 0 and 2, and two-part
     * "code,description" entries everywhere else.
     */
    class CustomAdapter extends BaseAdapter {
        ArrayList<String> items;

        EAMBaseActivity activity;
        private int selectedItem = -1;

        public CustomAdapter(EAMBaseActivity activity, ArrayList<String> array2) {
            this.items = array2;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Stores the value on the adapter, while getView highlights rows by the activity's
         * selectedRow.
         */
        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = inflater.inflate(R.layout.listview_textlayout, null);
            view1.setTag(position);
            final LinearLayout dataLayout = (LinearLayout) view1.findViewById(R.id.rlLinearLayout);
            final TextView textView1 = (TextView) dataLayout.findViewById(R.id.text1);
            final TextView textView2 = (TextView) dataLayout.findViewById(R.id.text2);
            if (position == 0 || position == 2) {
                textView1.setTextAppearance(Utility.sharedContext, R.style.RecordViewSectionText);
                textView1.setText(items.get(position));
                textView1.setPadding(0, 6, 0, 10);
                textView1.setGravity(Gravity.CENTER_HORIZONTAL);
                textView2.setVisibility(View.GONE);
                view1.setClickable(false);
            } else {
                String objectItem = items.get(position);
                String[] keyValue = objectItem.split(",");

                String key = keyValue[0];
                String value = keyValue[1];
                textView2.setVisibility(View.VISIBLE);

                textView1.setText(key);
                textView1.setTextColor(Utility.getResources().getColor(R.color.black));

                textView2.setText(value);
                textView2.setTextColor(Utility.getResources().getColor(R.color.childListViewText));
            }
            // The row matching selectedRow gets the highlight colour and every other row gets
            // white.
            if (selectedRow != position) {
                view1.setBackgroundColor(Utility.getResources().getColor(R.color.white));
            } else {
                view1.setBackgroundColor(Utility.getResources()
                        .getColor(R.color.listViewCellHilited));
            }
            return view1;
        }
    }

    /**
     * Callback for whoever launched the screen in loginGroup mode; onDestroy calls exactly one of
     * these two methods.
     */
    public interface SyncProcessEventHandler {
        public void syncConfigSaved();

        public void syncConfigCanceled();
    }
}
