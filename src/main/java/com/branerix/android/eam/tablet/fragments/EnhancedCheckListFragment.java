package com.branerix.android.eam.tablet.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTCHECKLISTS;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.CommentController;
import com.branerix.android.eam.tablet.controller.EnhancedCheckListDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.LovPopup;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.RecordViewInputHandler;
import com.branerix.android.eam.tablet.framelayout.TaskInstructionsCustomFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RecordViewInputHandler so LOV popups and record views can hand chosen values back
 * through notifyValueChange and sendDataRVFrgmnt, and the e-signature dialog's OkPressedHandler so
 * eSigOkPressed receives the entered credentials.
 */
public class EnhancedCheckListFragment extends EAMBaseFragment implements RecordViewInputHandler, ESignatureDialogFragment.OkPressedHandler {

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public EnhancedCheckListFragment() {
    }

    /**
     * Hosting activity, cast in onViewCreated; it is the Context for the widgets built in code and
     * the owner of the LOV popups.
     */
    EAMBaseActivity mChkLists;

    /**
     * Record of the row being built: ShowCheckListItems sets it before each buildItemLayout call,
     * and addRightSideField reads its ACK_OCCURRENCE to decide whether a Final Occurrence box is
     * added.
     */
    private R5ACTCHECKLISTS mRecordValue = null;


    /**
     * Tags on the title's sequence and description TextViews, so highlightSelectedRow can find
     * them inside a row with findViewWithTag.
     */
    private static final String TXT_TAG_TITLE_SEQ = "title_seq";
    private static final String TXT_TAG_TITLE_DESC = "title_desc";

    /**
     * Set by the Create Follow-up WO menu item; UpdateSuccess and SingleUpdateSuccess test it
     * after a save, clear it and then request the follow-up work order.
     */
    private Boolean isCreateFollowupWO = false;
    public Boolean isAddMode;
    /**
     * Work order code read from the session in onViewCreated and replaced in sendDataRVFrgmnt; it
     * is copied into the controller before each load.
     */
    public String woNum;
    public int bDataUpdatedCount = 0;

    /**
     * Records currently shown; a record's index here is its row position, which is also the tag of
     * its row view and the key into rowViews and viewObjects.
     */
    private List<R5ACTCHECKLISTS> mVal;
    private LovPopup mPopup = null;


    private LinearLayout summaryLayout = null;
    private LinearLayout itemView = null;
    /**
     * Row type 0 to 5 from getItemViewType for the row being built; addRightSideField picks the
     * row's controls from it.
     */
    private Integer rowType = -1;
    /**
     * Row last acted on through a check box, result field or LOV button, or -1; notifyValueChange
     * ignores row-level values while it is -1.
     */
    private Integer recordPosition = -1;
    /**
     * Row whose text field was last touched; the layout listener from setListnerToRootView scrolls
     * to this row when the window shrinks.
     */
    private Integer notesPosition = -1;
    /**
     * Working record. Click handlers replace it with a fresh copy from copyValsFromSelectedRecord
     * before changing a field, so the record in mVal still holds the old value for comparison
     * until addRecord swaps the copy in.
     */
    private R5ACTCHECKLISTS currentRecord = null;
    /**
     * Records edited but not yet saved; the save button and the follow-up menu item send this list
     * to the controller.
     */
    private List<R5ACTCHECKLISTS> updatedRecords = null;
    /**
     * Gate for addRecord: each handler sets it right before the call, and addRecord clears it
     * after queuing the record.
     */
    private Boolean isValueChanged = false;
    /**
     * Widget map of the row under construction, keyed by field name; addTitleField creates it,
     * MapLinearSectionDetails and addRightSideField fill it, and addRightSideField moves it into
     * viewObjects and sets this field to null.
     */
    private HashMap<String, Object> uiViews = null;
    /**
     * Row views keyed by row position, used by highlightSelectedRow and by the scroll-to-row
     * layout listener.
     */
    private HashMap<Integer, Object> rowViews;
    /**
     * One widget map per row at the row's index, read by buildItemLayout, addRecord,
     * notifyValueChange and the save result handlers.
     */
    private ArrayList<HashMap<String, Object>> viewObjects;
    private ImageButton bchecklistSubMenu;
    private View mNoRecordsView = null;
    private TaskInstructionsCustomFrameLayout taskInstLayout;
    /**
     * Position of the highlighted row, -1 when none is highlighted.
     */
    private Integer selectedIndex = -1;
    /**
     * Last position passed to highlightSelectedRow; resetValues leaves it alone, so
     * ShowCheckListItems can give focus back to that row after a reload.
     */
    private int mLastposition = -1;
    public CommentController mCommentController = null;
    /**
     * True while the content area is shrunk by more than 100 pixels, so the scroll to the edited
     * row runs once per shrink instead of on every layout pass.
     */
    private Boolean isOpened = false;
    /**
     * Kept so onDestroyView can remove the listener from the same view tree it was added to.
     */
    private View mRootLayoutView = null;
    private ViewTreeObserver.OnGlobalLayoutListener mRootLayoutListener = null;

    private EditText etfrompoint, etfromrefdesc, etfromGeoref, ettopoint, ettorefdesc, ettoGeoref;

    /**
     * Which signature is being collected: 1 for Performed By, 2 for Reviewed By, 0 after
     * resetValues.
     */
    private int eSignatureType = 0;


    /**
     * Inflates the layout and wires its buttons before the view is attached; mDataController does
     * not exist yet, which is fine because the click handlers only read it when clicked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View rootView = inflater.inflate(R.layout.enhancedchecklist, container, false);

        ImageButton ibDelete = (ImageButton) rootView.findViewById(R.id.ibDelete);
        ibDelete.setEnabled(false);

        // The comment controller reports back to this fragment through its observer field.
        mCommentController = new CommentController();
        mCommentController.observer = this;

        isAddMode = true;
        setupControl(rootView);

        return rootView;
    }

    /**
     * Shows the empty-state view until records arrive, creates the controller with this fragment
     * as its observer, and starts the first load for the session's work order.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        summaryLayout = (LinearLayout) getView().findViewById(R.id.enhancedchecklistviewsummary);
        itemView = (LinearLayout) getView().findViewById(R.id.itemLayout);

        mNoRecordsView = summaryLayout.findViewById(R.id.rlNoRecords);
        itemView.setVisibility(View.GONE);
        mNoRecordsView.setVisibility(View.VISIBLE);

        mChkLists = (EAMBaseActivity) getActivity();


        // EVT_CODE of the session's event is the work order whose checklist is loaded.
        woNum = Utility.getSession().getR5Events().EVT_CODE;
        mDataController = new EnhancedCheckListDataController();
        mDataController.observer = this;
        ((EnhancedCheckListDataController) mDataController).woNum = woNum;

        // The progress indicator is shown before the request and hidden by the result handlers; an
        // exception thrown here is only logged.
        try {
            Utility.currentActivity.showHideProgress(true);
            ((EnhancedCheckListDataController) mDataController).getCheckListsDefault();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        Utility.getSession().setisRecordChanged(false);
        // initValues has to run before any row is built, because addRecord and the row builders
        // use updatedRecords, uiViews and rowViews without null checks.
        initValues();
        setupTexts(view);
        setEvents(view);

    }

    /**
     * Removes the global layout listener and clears both fields, so the listener does not outlive
     * the view and setListnerToRootView registers a fresh one for a new view.
     */
    @Override
    public void onDestroyView() {
        if (mRootLayoutListener != null && mRootLayoutView != null)
            mRootLayoutView.getViewTreeObserver().removeOnGlobalLayoutListener(mRootLayoutListener);
        mRootLayoutListener = null;
        mRootLayoutView = null;
        super.onDestroyView();
    }

    /**
     * Drops the per-load state and row widgets so ShowCheckListItems, UpdateSuccess and
     * CreateFollowUpSuccess start from an empty list; initValues then recreates the empty
     * collections. mLastposition is left as it is.
     */
    private void resetValues() {
        bDataUpdatedCount = 0;
        eSignatureType = 0;
        mRecordValue = null;
        currentRecord = null;
        uiViews = null;
        updatedRecords = null;
        viewObjects = null;
        mVal = null;
        selectedIndex = -1;
        // Removing the row views means a rebuild does not append a second set of rows below the
        // old ones.
        itemView.removeAllViews();
        ((EnhancedCheckListDataController) mDataController).faultRecords.clear();
        initValues();
    }

    /**
     * Clears the list and the Performed By and Reviewed By names, then asks the controller again
     * for the checklist of woNum and resets the session's unsaved-changes flag.
     */
    private void reloadView() {
        resetValues();
        ((TextView) getView().findViewById(R.id.tvPerform)).setText("");
        ((TextView) getView().findViewById(R.id.tvReview)).setText("");


        ((EnhancedCheckListDataController) mDataController).woNum = woNum;
        try {
            Utility.currentActivity.showHideProgress(true);
            ((EnhancedCheckListDataController) mDataController).getCheckListsDefault();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        Utility.getSession().setisRecordChanged(false);

    }


    /**
     * Creates each shared collection only while it is null, so calling it again (addTitleField
     * does so for every row) keeps existing content, while after resetValues or addRightSideField
     * has set uiViews to null it yields a new map.
     */
    private void initValues() {

        if (updatedRecords == null)
            updatedRecords = new ArrayList<R5ACTCHECKLISTS>();

        if (uiViews == null)
            uiViews = new HashMap<String, Object>();

        if (rowViews == null)
            rowViews = new HashMap<Integer, Object>();

    }

    private void setupTexts(View view) {

        GenericUtility.setLableText(view, R.id.tvPageTitle, "Checklist");
        GenericUtility.setLableText(view, R.id.TextView02, "Activity-Trade");

        GenericUtility.setLableText(view, R.id.tvcheckSequence, "Performed By");
        GenericUtility.setLableText(view, R.id.tvMeterReadingLabel, "Reviewed By");
        GenericUtility.setLableText(view, R.id.tvNoRecords, "No Records");


    }

    /**
     * The options button opens a popup built from the two localized captions; showSubMenu
     * identifies the clicked item by comparing its title with the same captions, so both sides
     * must use GenericUtility.getString.
     */
    private void setEvents(View view) {


        bchecklistSubMenu = (ImageButton) view.findViewById(R.id.btnChkopt);


        final String[] strOptMenu = new String[]{
                GenericUtility.getString("Create Follow-up WO"),
                GenericUtility.getString("Task Instructions")
        };


        bchecklistSubMenu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showSubMenu(getActivity(), v, R.id.btnChkopt, strOptMenu);
            }
        });

    }


    /**
     * Opens the e-signature dialog with certificates off; signature type "PB01" is sent when
     * eSignatureType is 1 (Performed By) and "RB01" otherwise. The dialog gets this fragment as
     * its handler, and eSigOkPressed checks eSignatureType again to choose the action.
     */
    private void showESignature() {
        FragmentManager manager = getParentFragmentManager();
        ESignatureDialogFragment md = new ESignatureDialogFragment(this);
        md.isEnableCert = false;
        if (eSignatureType == 1)
            md.sigRType = "PB01";
        else
            md.sigRType = "RB01";

        md.show(manager, "");
    }


    // LOV Dialog started here
    private void ShowLov(LOVData lovData) {
        // Opens a LovPopup for the given list of values, anchored on the fragment's view, with
        // this fragment as the handler for the chosen value.
        Variables.REC_POS_LOV = 1;

        mPopup = new LovPopup(mChkLists, this, lovData.lovName, lovData);
        mPopup.Show(getView());
    }


    // Enable or disable Fields.
    private void enableFields(boolean enable) {
        // Turns the options menu, Perform, Review, Save and Reset buttons on or off together; used
        // for the update permission and for an empty checklist.
        Button performBtn = (Button) getView().findViewById(R.id.performbutton);
        Button reviewBtn = (Button) getView().findViewById(R.id.reviewbutton);

        bchecklistSubMenu.setEnabled(enable);
        performBtn.setEnabled(enable);
        reviewBtn.setEnabled(enable);

        ImageButton ibSave = (ImageButton) getView().findViewById(R.id.ibSave);
        ImageButton ibReset = (ImageButton) getView().findViewById(R.id.ibReset);

        ibSave.setEnabled(enable);
        ibReset.setEnabled(enable);

    }


    // Implements section for inputHandler from Record View Notification
    @Override
    public void sendDataRVFrgmnt(String[] data) {
        // Acts only once a work order is known: data[0] becomes the new work order, the
        // controller's chosen activity is cleared so the previous activity is not reused, and the
        // list is loaded again.
        if (woNum != null) {
            woNum = data[0];
            ((EnhancedCheckListDataController) mDataController).mRecordValue.ACK_ACT = null;
            ((EnhancedCheckListDataController) mDataController).activity = null;
            reloadView();
            initValues();
        }
    }

    /**
     * Wires the activity LOV, Perform, Review, Save, New and Reset buttons found in the given root
     * view.
     */
    private void setupControl(View view) {
        final View lastview = view;

        // The activity chosen here comes back as field "ACK_ACT" in notifyValueChange, which loads
        // the checklist for that activity.
        OnClickListener lovClickEvent = new OnClickListener() {
            public void onClick(View v) {
                ShowLov(((EnhancedCheckListDataController) mDataController).getLOVDataSource("ACK_ACT"));
            }
        };

        lastview.findViewById(R.id.lovbutton).setOnClickListener(lovClickEvent);


        // eSignatureType has to be set before the dialog opens, because eSigOkPressed uses it to
        // decide between performing and reviewing.
        OnClickListener performClickEvent = new OnClickListener() {
            public void onClick(View v) {
                eSignatureType = 1;
                showESignature();
            }
        };
        lastview.findViewById(R.id.performbutton).setOnClickListener(performClickEvent);


        OnClickListener reviewClickEvent = new OnClickListener() {
            public void onClick(View v) {

                eSignatureType = 2;
                showESignature();
            }
        };
        lastview.findViewById(R.id.reviewbutton).setOnClickListener(reviewClickEvent);


        ImageButton ibSave = (ImageButton) lastview.findViewById(R.id.ibSave);
        // Sends every pending edit in one request; with nothing pending it only clears the
        // session's unsaved-changes flag.
        ibSave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!updatedRecords.isEmpty()) {
                    Utility.currentActivity.showHideProgress(true);
                    ((EnhancedCheckListDataController) mDataController).updateCheckList(updatedRecords);
                } else {
                    Utility.getSession().isRecordChanged = false;
                }
            }
        });

        ImageButton ibNew = (ImageButton) lastview.findViewById(R.id.ibNew);
        ibNew.setEnabled(false);
        ibNew.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Utility.getSession().isRecordChanged.booleanValue();
            }
        });


        // Reset discards pending edits by reloading the checklist from the controller.
        ImageButton ibReset = (ImageButton) lastview.findViewById(R.id.ibReset);
        ibReset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                reloadView();
                Utility.getSession().setisRecordChanged(false);
            }
        });


    }

    /**
     * Creates a new task-instructions layout linked back to this fragment; ShowList needs it, so
     * the Task Instructions menu item calls this before asking the layout for instructions.
     */
    private void initiateTaskLayout() {
        taskInstLayout = new TaskInstructionsCustomFrameLayout(getActivity());
        taskInstLayout.isCheckListInitiated = true;
        taskInstLayout.setBaseFrgmnt(this);
    }


    /**
     * The controller's canUpdate(null) result decides whether the summary and the action buttons
     * are enabled.
     */
    private void enforceSecurityInUpdateMode() {
        Boolean canUpdate = ((EnhancedCheckListDataController) mDataController).canUpdate(null);

        summaryLayout.setEnabled(canUpdate);
        enableFields(canUpdate);

    }

    /**
     * Maps ACK_TYPE "01" to "06" onto row types 0 to 5, e.g. "04" gives 3, the numeric result with
     * unit; any other code falls back to 0, the Completed check box. currentRecord must be set and
     * its ACK_TYPE non-null.
     */
    private int getItemViewType() {


        if (this.currentRecord.ACK_TYPE.compareTo("01") == 0)
            return 0;
        else if (this.currentRecord.ACK_TYPE.compareTo("02") == 0)
            return 1;
        else if (this.currentRecord.ACK_TYPE.compareTo("03") == 0)
            return 2;
        else if (this.currentRecord.ACK_TYPE.compareTo("04") == 0)
            return 3;
        else if (this.currentRecord.ACK_TYPE.compareTo("05") == 0)
            return 4;
        else if (this.currentRecord.ACK_TYPE.compareTo("06") == 0)
            return 5;
        else
            return 0;
    }


    /**
     * Does nothing when position is already selected. Otherwise the row at position gets the list
     * selector background and white title text, and the previously selected row gets the rounded
     * border and HiliteText style back. selectedIndex moves only when a row view exists for
     * position, so -1 or an unknown position leaves the highlight as it is, though mLastposition
     * is still updated.
     */
    private void highlightSelectedRow(int position) {

        if (selectedIndex != position) {
            View selectedRow = null;
            View previousRow = null;

            previousRow = (View) rowViews.get(position);
            selectedRow = (View) rowViews.get(selectedIndex);

            mLastposition = position;
            if (previousRow != null) {
                // Row views carry their position as tag from buildItemLayout; the check confirms
                // the stored view belongs to this row.
                if (((Integer) previousRow.getTag()).intValue() == position) {
                    LinearLayout trLinkLayout = (LinearLayout) previousRow.findViewById(R.id.llchklisttitle);
                    previousRow.setBackgroundColor(Utility.getResources().getColor(R.color.listselector));
                    if (trLinkLayout.findViewWithTag(TXT_TAG_TITLE_SEQ) != null && trLinkLayout.findViewWithTag(TXT_TAG_TITLE_DESC) != null) {
                        TextView txtSeq = (TextView) trLinkLayout.findViewWithTag(TXT_TAG_TITLE_SEQ);
                        txtSeq.setTextColor(Utility.getResources().getColor(R.color.white));
                        TextView txtDesc = (TextView) trLinkLayout.findViewWithTag(TXT_TAG_TITLE_DESC);
                        txtDesc.setTextColor(Utility.getResources().getColor(R.color.white));
                    }

                }


                if (selectedRow != null) {
                    LinearLayout trLinkLayout = (LinearLayout) selectedRow.findViewById(R.id.llchklisttitle);
                    selectedRow.setBackgroundResource(R.drawable.rectangle_border_rounded);
                    if (trLinkLayout.findViewWithTag(TXT_TAG_TITLE_SEQ) != null && trLinkLayout.findViewWithTag(TXT_TAG_TITLE_DESC) != null) {
                        TextView txtSeq = (TextView) trLinkLayout.findViewWithTag(TXT_TAG_TITLE_SEQ);
                        txtSeq.setTextAppearance(mChkLists, R.style.HiliteText);
                        TextView txtDesc = (TextView) trLinkLayout.findViewWithTag(TXT_TAG_TITLE_DESC);
                        txtDesc.setTextAppearance(mChkLists, R.style.HiliteText);
                    }

                }


                selectedIndex = position;
            }
        }

    }


    /**
     * The first touch on an editable field adds one global layout listener; later touches reuse it,
     * and it is removed in onDestroyView.
     */
    public void setListnerToRootView() {
        if (mRootLayoutListener != null)
            return;
        // android.R.id.content is the activity's content area; comparing its height with the root
        // view's height shows how far the window has shrunk.
        final View activityRootView = mChkLists.getWindow().getDecorView().findViewById(android.R.id.content);
        mRootLayoutView = activityRootView;
        mRootLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener can run after the fragment's view is gone; getView() would then be
                // null in the lookups below.
                if (getView() == null)
                    return;

                // E.g. a root height of 1600 and a content height of 1000 give a difference of
                // 600, over 100, which counts as shrunk; a difference of 60 counts as restored and
                // resets isOpened.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {

                    if (!isOpened) {
                        final ScrollView scroller = (ScrollView) getView().findViewById(R.id.scroller);

                        if (scroller != null) {
                            View notesRow = (View) rowViews.get(notesPosition);
                            if (notesRow != null) {
                                final int xPos = notesRow.getLeft();
                                final int yPos = notesRow.getTop();
                                // Posting defers the scroll until the current layout pass has
                                // finished, so it uses the row's laid-out position.
                                scroller.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        scroller.scrollTo(xPos, yPos);
                                    }
                                });

                            }


                        }

                    }
                    // Set even when no scroll was possible, so further layouts with the same
                    // difference do not try to scroll again.
                    isOpened = true;
                } else if (isOpened) {
                    isOpened = false;
                }

            }

        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mRootLayoutListener);
    }


    /**
     * Item ids are the array indices, but the click handler identifies items by their title text;
     * returning false leaves the click unconsumed.
     */
    public void showSubMenu(Activity activity, View parent, int anchorviewId, final String[] str) {
        PopupMenu popup = new PopupMenu(activity, parent.findViewById(anchorviewId));

        for (int i = 0; i < str.length; i++) {
            popup.getMenu().add(0, i, 0, str[i]);
        }

        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                String msg = "";

                msg = (String) item.getTitle();
                if (GenericUtility.isStringEqual(msg, GenericUtility.getString("Create Follow-up WO"))) {

                    // With pending edits the flag is set and the edits are saved first, and the
                    // save handlers then request the follow-up work order; with no edits the
                    // follow-up is requested directly and the unsaved-changes flag is cleared.
                    isCreateFollowupWO = true;
                    if (!updatedRecords.isEmpty()) {
                        Utility.currentActivity.showHideProgress(true);
                        ((EnhancedCheckListDataController) mDataController).updateCheckList(updatedRecords);
                    } else {
                        Utility.getSession().isRecordChanged = false;
                        Utility.currentActivity.showHideProgress(true);
                        ((EnhancedCheckListDataController) mDataController).createFollowUpWorkOrder();
                    }

                } else if (GenericUtility.isStringEqual(msg, GenericUtility.getString("Task Instructions"))) {
                    // The session activity, or a new one if the session has none, is filled with
                    // the activity, task and task revision from the controller's headerData before
                    // the task layout asks for instructions.
                    R5ACTIVITIES r5Activity = Utility.getSession().getR5Activities();
                    if (r5Activity == null)
                        r5Activity = new R5ACTIVITIES();
                    r5Activity.ACT_ACT = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("ACTIVITYCODE");
                    r5Activity.ACT_TASK = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("TASKCODE");
                    r5Activity.ACT_TASKREV = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("TASKREVISION");
                    Utility.getSession().setR5Activities(r5Activity);
                    initiateTaskLayout();
                    taskInstLayout.getTaskInstruction();


                }
                return false;
            }
        });
    }


    /**
     * Fills an inflated row for the record in mRecordValue at the given position and appends it to
     * itemView. Calls must come in position order from 0 with viewObjects already created, because
     * addRightSideField appends the row's widget map and this method then reads it back with
     * viewObjects.get(position).
     */
    private void buildItemLayout(int position, View view) {
        R5ACTCHECKLISTS record = mRecordValue;
        currentRecord = record;


        // rowType has to be set before addRightSideField, which chooses the controls from it.
        rowType = getItemViewType();


        LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.llchklisttitle);
        addTitleField(titleLayout, record);


        LinearLayout LinearReferenceLayout = (LinearLayout) view.findViewById(R.id.llLinearReferencelayout);
        // The linear reference block is shown only for records that carry a LINEARREFUOM.
        if (record.LINEARREFUOM == null)
            LinearReferenceLayout.setVisibility(View.GONE);
        else
            MapLinearSectionDetails(record, position, view);


        TextView tvEqpCode = (TextView) view.findViewById(R.id.tvEquipmentCode);
        tvEqpCode.setText(record.ACK_OBJECT + ": ");
        TextView tvEqpDesc = (TextView) view.findViewById(R.id.tvEquipmentDescription);
        tvEqpDesc.setText(record.ACK_OBJECT_DESC);


        LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.llchklistleft);
        String updated;
        // With the 11.4 feature enabled the mobile update date is shown, otherwise ACK_UPDATED; a
        // missing date shows an empty value.
        if(GenericUtility.enableFeatureForVersion("11.4")){
            if (mVal.get(position).ACK_MOBILEDATEUPDATED != null)
                updated = GenericUtility.date_SimpleFormat(mVal.get(position).ACK_MOBILEDATEUPDATED);
            else
                updated = null;
        }
        else if (mVal.get(position).ACK_UPDATED != null)
            updated = GenericUtility.date_SimpleFormat(mVal.get(position).ACK_UPDATED);
        else
            updated = null;

        addLeftSideField(leftLayout, GenericUtility.getString("Date Updated") + ": ", updated, view);
        addLeftSideField(leftLayout, GenericUtility.getString("Follow-up WO-Activity") + ": ", record.ACK_FOLLOWUPEVENT, view);
        addLeftSideField(leftLayout, GenericUtility.getString("Occurrence") + ": ", record.ACK_OCCURRENCE, view);

        // Type "05" rows also show the meter reading, and type "06" rows the aspect and point.
        if (record.ACK_TYPE.compareTo("05") == 0)
            addLeftSideField(leftLayout, GenericUtility.getString("Meter Reading") + ": ", record.ACK_READING, view);

        else if (record.ACK_TYPE.compareTo("06") == 0) {
            String sLabelAspect = GenericUtility.getString("Aspect") + ": ";
            String sLabelPoint = GenericUtility.getString("Point") + ": ";

            addLeftSideField(leftLayout, sLabelAspect, record.ACK_ASPECT, view);
            addLeftSideField(leftLayout, sLabelPoint, record.ACK_POINT, view);

        }


        LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.llchklistright);
        addRightSideField(rightLayout, record, position, view);

        titleLayout.setFocusable(false);
        leftLayout.setFocusable(false);
        rightLayout.setFocusable(false);


        TextView tvNoteTitle = (TextView) view.findViewById(R.id.tvNoteTitle);
        tvNoteTitle.setText(GenericUtility.getString("Note") + ": ");

        final EditText etNotes = (EditText) view.findViewById(R.id.etchNotes);
        // The position tag lets the listeners find the record in mVal by index.
        etNotes.setTag(position);

        // The text is set before the watcher below is added, so loading the note does not mark the
        // row as changed.
        etNotes.setText(mVal.get(position).ACK_NOTES);
        etNotes.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Touching the note records its row for the scroll-on-shrink listener and highlights it;
        // returning false lets the EditText handle the touch as usual.
        etNotes.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                notesPosition = (Integer) etNotes.getTag();
                highlightSelectedRow(notesPosition);

                EditText editText = (EditText) v;
                editText.requestFocus();
                editText.setCursorVisible(true);
                setListnerToRootView();

                return false;
            }
        });


        etNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                notesPosition = (Integer) etNotes.getTag();

                // Notes are written into the record held in mVal itself rather than into a copy,
                // and the record is then queued through addRecord.
                R5ACTCHECKLISTS _newRec = mVal.get(notesPosition);
                _newRec.ACK_NOTES = s.toString();
                isValueChanged = true;
                addRecord(_newRec, notesPosition);

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // This is the map appended by addRightSideField for this row; the switch below sets its
        // widgets from the record.
        HashMap<String, Object> uiObjects = viewObjects.get(position);

        switch (rowType) {
            case 0:


                // A non-blank ACK_COMPLETED of "+" checks the box and any other non-blank value
                // unchecks it; a blank value leaves the box as created.
                if (!GenericUtility.isStringBlank(currentRecord.ACK_COMPLETED)) {

                    if (currentRecord.ACK_COMPLETED.compareTo("+") == 0) {
                        CheckBox chkCompleted = (CheckBox) uiObjects.get("ACK_COMPLETED");
                        chkCompleted.setChecked(true);
                    } else {
                        CheckBox chkCompleted = (CheckBox) uiObjects.get("ACK_COMPLETED");
                        chkCompleted.setChecked(false);
                    }
                }


                break;

            case 1:

                // Yes and No are checked only for "+"; any other value leaves them unchecked.
                if (!GenericUtility.isStringBlank(currentRecord.ACK_YES)) {
                    if (currentRecord.ACK_YES.compareTo("+") == 0) {
                        CheckBox chkYes = (CheckBox) uiObjects.get("ACK_YES");
                        chkYes.setChecked(true);
                    }
                }


                if (!GenericUtility.isStringBlank(currentRecord.ACK_NO)) {
                    if (currentRecord.ACK_NO.compareTo("+") == 0) {
                        CheckBox chkNo = (CheckBox) uiObjects.get("ACK_NO");
                        chkNo.setChecked(true);
                    }

                }

                break;
            case 2:

                if (!GenericUtility.isEmptyString(currentRecord.ACK_FINDINGDISPLAY)) {
                    TextView tvFindingDisplay = (TextView) uiObjects.get("ACK_FINDING_DISPLAY");
                    tvFindingDisplay.setText(currentRecord.ACK_FINDINGDISPLAY);
                } else
                    ((TextView) uiObjects.get("ACK_FINDING_DISPLAY")).setText("");

                break;
            case 3:
                // Numeric values are shown in plain notation without trailing zeros: "100.00"
                // becomes 1E+2 after stripTrailingZeros and "100" after toPlainString, and "12.50"
                // becomes "12.5". A blank value shows as empty; text that is not a decimal number
                // makes the BigDecimal constructor throw NumberFormatException.
                String rul1 = (GenericUtility.isStringBlank(currentRecord.ACK_VALUE)) ? null : new BigDecimal(currentRecord.ACK_VALUE).stripTrailingZeros().toPlainString();


                ((EditText) uiObjects.get("ACK_VALUE")).setText(rul1);
                ((TextView) uiObjects.get("ACK_UOM")).setText(currentRecord.ACK_UOM);

                break;

            case 4:
                String rul2 = (GenericUtility.isStringBlank(currentRecord.ACK_VALUE)) ? null : new BigDecimal(currentRecord.ACK_VALUE).stripTrailingZeros().toPlainString();
                ((EditText) uiObjects.get("ACK_VALUE")).setText(rul2);
                ((TextView) uiObjects.get("ACK_UOM")).setText(currentRecord.ACK_UOM);

                break;
            case 5:

                String rul3 = (GenericUtility.isStringBlank(currentRecord.ACK_VALUE)) ? null : new BigDecimal(currentRecord.ACK_VALUE).stripTrailingZeros().toPlainString();
                ((EditText) uiObjects.get("ACK_VALUE")).setText(rul3);

                if (!GenericUtility.isEmptyString(currentRecord.ACK_FINDINGDISPLAY))
                    ((TextView) uiObjects.get("ACK_FINDING_DISPLAY")).setText(currentRecord.ACK_FINDINGDISPLAY);
                else
                    ((TextView) uiObjects.get("ACK_FINDING_DISPLAY")).setText("");

                ((TextView) uiObjects.get("ACK_UOM")).setText(currentRecord.ACK_UOM);

                break;
        }

        // Final occurrence and follow-up boxes are checked here only for "+".
        if (!GenericUtility.isStringBlank(currentRecord.ACK_FINALOCCURRENCE)) {
            if (currentRecord.ACK_FINALOCCURRENCE.compareTo("+") == 0) {
                ((CheckBox) uiObjects.get("ACK_FINALOCCURRENCE")).setChecked(true);
            }


        }

        if (!GenericUtility.isStringBlank(currentRecord.ACK_FOLLOWUP)) {
            if (currentRecord.ACK_FOLLOWUP.compareTo("+") == 0) {
                ((CheckBox) uiObjects.get("ACK_FOLLOWUP")).setChecked(true);
            }

        }


        // The progress bar and the row's Save button go into the row's map so addRecord and the
        // result handlers can switch them by position.
        final ProgressBar vProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        uiObjects.put("ProgressBar", vProgressBar);

        final Button vSaveButton = (Button) view.findViewById(R.id.ibSingleSave);
        vSaveButton.setText(GenericUtility.getString("Save"));
        // ROW_POSITION in additionalFields travels with the record (copyValsFromSelectedRecord
        // copies it), so SingleUpdateSuccess and SingleUpdateFailure can find the row from the
        // record in the reply.
        final int vCurrPosition = Integer.valueOf(position);
        currentRecord.additionalFields.put("ROW_POSITION", vCurrPosition);
        mVal.set(vCurrPosition, currentRecord);


        // Per-row save swaps the button for the progress bar and sends only this row's current
        // record from mVal.
        vSaveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.currentActivity.showHideProgress(true);
                vSaveButton.setVisibility(View.GONE);
                vProgressBar.setVisibility(View.VISIBLE);
                ((EnhancedCheckListDataController) mDataController).updateSingleCheckList(mVal.get(vCurrPosition), true);
            }
        });
        uiObjects.put("SINGLE_SAVE_BUTTON", vSaveButton);
        viewObjects.set(position, uiObjects);

        // The tag is the row position; highlightSelectedRow, addRecord and SingleUpdateSuccess
        // look the row up by it.
        view.setTag(position);
        itemView.addView(view);
        rowViews.put(position, view);


    }


    /**
     * Shows a row's from and to linear reference fields, both with the record's unit, and
     * registers the six EditTexts in the row's uiViews map under their field names so
     * notifyValueChange can update them later. Typed edits are handled by setFieldChangeHandler;
     * the two LOV buttons copy the record and open the point LOV, whose choice comes back through
     * notifyValueChange.
     */
    private void MapLinearSectionDetails(final R5ACTCHECKLISTS record, final int position, View view) {

        TextView tvFromPointUOM = (TextView) view.findViewById(R.id.tvFromPointUOM);
        tvFromPointUOM.setText(record.LINEARREFUOM);
        TextView tvToPointUOM = (TextView) view.findViewById(R.id.tvToPointUOM);
        tvToPointUOM.setText(record.LINEARREFUOM);


        etfrompoint = (EditText) view.findViewById(R.id.etfrompoint);
        etfrompoint.setTag(position);
        uiViews.put("ACK_FROMPOINT", etfrompoint);
        etfrompoint.setText(mVal.get(position).ACK_FROMPOINT);
        etfrompoint.setOnTouchListener(new setFieldChangeHandler(position, "ACK_FROMPOINT", this));
        // Points accept signed decimal numbers, matching the Double.parseDouble applied when a
        // point is stored.
        etfrompoint.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        ImageButton lovFrom = (ImageButton) view.findViewById(R.id.btnFromImageButton);
        lovFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordPosition and currentRecord must be set before the LOV opens, because
                // notifyValueChange applies the chosen point to currentRecord at recordPosition.
                recordPosition = position;
                copyValsFromSelectedRecord(mVal.get(recordPosition));
                ((EnhancedCheckListDataController) mDataController).mRecordValue = record;
                ShowLov(((EnhancedCheckListDataController) mDataController).getLOVDataSource("ACK_FROMPOINT"));
            }
        });

        etfromrefdesc = (EditText) view.findViewById(R.id.etfromrefdesc);
        etfromrefdesc.setTag(position);
        uiViews.put("ACK_FROMREFDESC", etfromrefdesc);
        etfromrefdesc.setText(mVal.get(position).ACK_FROMREFDESC);

        etfromrefdesc.setOnTouchListener(new setFieldChangeHandler(position, "ACK_FROMREFDESC", this));

        etfromGeoref = (EditText) view.findViewById(R.id.etfromGeoref);
        etfromGeoref.setTag(position);
        uiViews.put("ACK_FROMGEOREF", etfromGeoref);
        etfromGeoref.setText(mVal.get(position).ACK_FROMGEOREF);

        etfromGeoref.setOnTouchListener(new setFieldChangeHandler(position, "ACK_FROMGEOREF", this));

        // To linear components

        ettopoint = (EditText) view.findViewById(R.id.ettopoint);
        ettopoint.setTag(position);
        uiViews.put("ACK_TOPOINT", ettopoint);
        ettopoint.setText(mVal.get(position).ACK_TOPOINT);
        ettopoint.setOnTouchListener(new setFieldChangeHandler(position, "ACK_TOPOINT", this));
        ettopoint.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        ImageButton lovTo = (ImageButton) view.findViewById(R.id.btnToImageButton);
        lovTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recordPosition = position;
                copyValsFromSelectedRecord(mVal.get(recordPosition));
                ((EnhancedCheckListDataController) mDataController).mRecordValue = record;
                ShowLov(((EnhancedCheckListDataController) mDataController).getLOVDataSource("ACK_TOPOINT"));
            }
        });

        ettorefdesc = (EditText) view.findViewById(R.id.ettorefdesc);
        ettorefdesc.setTag(position);
        uiViews.put("ACK_TOREFDESC", ettorefdesc);
        ettorefdesc.setText(mVal.get(position).ACK_TOREFDESC);
        ettorefdesc.setOnTouchListener(new setFieldChangeHandler(position, "ACK_TOREFDESC", this));

        ettoGeoref = (EditText) view.findViewById(R.id.ettoGeoref);
        ettoGeoref.setTag(position);
        uiViews.put("ACK_TOGEOREF", ettoGeoref);
        ettoGeoref.setText(mVal.get(position).ACK_TOGEOREF);
        ettoGeoref.setOnTouchListener(new setFieldChangeHandler(position, "ACK_TOGEOREF", this));

    }

    /**
     * Builds the sequence, required marker and description on the left of the title and an error
     * text on the right. initValues runs first because this is the first builder to use uiViews
     * for a new row. The error text is stored in uiViews whether shown or hidden, so SaveFailure
     * and the single-save handlers can show or clear errors on the row later.
     */
    private void addTitleField(LinearLayout layout, R5ACTCHECKLISTS record) {
        int desiredMargin = 5;
        initValues();


        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = desiredMargin;


        LinearLayout llhonestLeft = (LinearLayout) layout.findViewById(R.id.llchklisttitleleft);
        LinearLayout llhonestRight = (LinearLayout) layout.findViewById(R.id.llchklisttitleright);


        TextView tvSeq = new TextView(mChkLists);
        tvSeq.setGravity(Gravity.LEFT);
        tvSeq.setTextAppearance(mChkLists, R.style.HiliteText);
        tvSeq.setTag(TXT_TAG_TITLE_SEQ);


        layoutParams.leftMargin = desiredMargin;
        tvSeq.setLayoutParams(layoutParams);


        LayoutParams layoutRequired = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView tvRequired = new TextView(mChkLists);


        layoutRequired.leftMargin = desiredMargin;
        layoutRequired.gravity = Gravity.TOP;
        tvRequired.setGravity(Gravity.TOP);
        tvRequired.setLayoutParams(layoutRequired);


        TextView tvDesc = new TextView(mChkLists);
        tvDesc.setGravity(Gravity.LEFT);
        tvDesc.setTag(TXT_TAG_TITLE_DESC);
        tvDesc.setTextAppearance(mChkLists, R.style.HiliteText);


        layoutParams.leftMargin = desiredMargin;
        tvDesc.setLayoutParams(layoutParams);


        TextView tvErrorMessage = new TextView(mChkLists);
        // A record carrying an error message is shown with blue sequence and description and a red
        // message, and gets no required marker.
        if (record.ACK_ERRORMESSAGE != null) {
            tvSeq.setGravity(Gravity.LEFT);
            tvSeq.setTextSize(14);
            tvSeq.setTextColor(Color.parseColor("#2F6CA2"));

            tvDesc.setGravity(Gravity.LEFT);
            tvDesc.setTextSize(14);
            tvDesc.setTextColor(Color.parseColor("#2F6CA2"));

            layoutParams.leftMargin = desiredMargin;
            layoutParams.weight = 1;
            tvErrorMessage.setLayoutParams(layoutParams);

            tvErrorMessage.setTextColor(Color.RED);
            tvErrorMessage.setGravity(Gravity.TOP);

            tvSeq.setText(record.ACK_SEQUENCE);
            tvDesc.setText(record.ACK_DESC);
            tvErrorMessage.setText(record.ACK_ERRORMESSAGE);
        } else {
            tvSeq.setText(record.ACK_SEQUENCE);
            // ACK_REQUIREDTOCLOSE "YES" gives a red asterisk and "WARN" an orange one; any other
            // value leaves the marker empty.
            if (GenericUtility.isStringEqual(record.ACK_REQUIREDTOCLOSE, "YES")) {
                tvRequired.setTextColor(Color.RED);
                tvRequired.setText("*");
            } else if (GenericUtility.isStringEqual(record.ACK_REQUIREDTOCLOSE, "WARN")) {
                tvRequired.setTextColor(Color.parseColor("#FFA500"));
                tvRequired.setText("*");
            }

            tvDesc.setText(record.ACK_DESC);
            tvErrorMessage.setVisibility(View.GONE);
        }
        uiViews.put("ACK_ERRORMESSAGE", tvErrorMessage);


        llhonestLeft.addView(tvSeq);
        llhonestLeft.addView(tvRequired);
        llhonestLeft.addView(tvDesc);

        llhonestRight.addView(tvErrorMessage);
    }


    /**
     * Adds one label and value line to the left column, the label right-aligned and the value
     * left-aligned.
     */
    private void addLeftSideField(LinearLayout layout, String label, String val, View view) {

        LinearLayout llItemLayout = new LinearLayout(mChkLists);
        float leftWeight = 1f;
        llItemLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, leftWeight));

        TextView tvItem = new TextView(mChkLists);
        tvItem.setGravity(Gravity.RIGHT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.leftMargin = 5;
        // Width 0 with weight 1 on both label and value makes them share the line's width equally.
        layoutParams.width = 0;
        layoutParams.weight = (float) 1;
        tvItem.setLayoutParams(layoutParams);

        tvItem.setTextAppearance(mChkLists, R.style.TextFieldMediumText);

        tvItem.setText(label);
        tvItem.setGravity(Gravity.RIGHT);

        llItemLayout.addView(tvItem);

        if (label.compareTo(GenericUtility.getString("Meter Reading") + ":") == 0) {
            CheckBox chkTemp = new CheckBox(mChkLists);


            if (val == null)
                chkTemp.setSelected(false);
            else
                chkTemp.setSelected(true);

            chkTemp.setFocusable(false);
            llItemLayout.addView(chkTemp);
        } else {
            TextView tvValue = new TextView(mChkLists);
            LinearLayout.LayoutParams valueLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
            tvValue.setTextAppearance(((Context) Utility.currentActivity.getApplicationContext()), R.style.TextFieldMediumBlackText);
            tvValue.setGravity(Gravity.LEFT);
            valueLayoutParams.width = 0;
            valueLayoutParams.weight = (float) 1;
            tvValue.setLayoutParams(valueLayoutParams);

            tvValue.setText(val);

            llItemLayout.addView(tvValue);
        }
        layout.addView(llItemLayout);

    }


    /**
     * Builds the input controls for rowType plus the follow-up line, stores them in the row's
     * uiViews map, then appends that map to viewObjects and sets uiViews to null so the next row
     * starts a fresh map. The check box handlers share one pattern: copy the row's record into
     * currentRecord, set the field to "+" or "-", and queue the copy with addRecord only when it
     * differs from the value in mVal.
     */
    private void addRightSideField(LinearLayout layout, final R5ACTCHECKLISTS record, final int position, final View view) {

        LinearLayout llItemLayout = new LinearLayout(view.getContext());
        llItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        llItemLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));


        LinearLayout llFollowUpLayout = new LinearLayout(view.getContext());
        llFollowUpLayout.setOrientation(LinearLayout.HORIZONTAL);

        llFollowUpLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView tvItem = new TextView(mChkLists);
        tvItem.setTextAppearance(((Context) Utility.currentActivity.getApplicationContext()), R.style.TextFieldMediumText);
        tvItem.setGravity(Gravity.RIGHT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.leftMargin = 0;
        layoutParams.width = 0;
        layoutParams.weight = (float) 0.01;
        tvItem.setLayoutParams(layoutParams);

        TextView tvItemNo = new TextView(mChkLists);
        layoutParams.leftMargin = 0;
        layoutParams.width = 0;
        layoutParams.weight = (float) 3;
        tvItemNo.setLayoutParams(layoutParams);

        tvItemNo.setGravity(Gravity.RIGHT);
        tvItemNo.setTextAppearance(mChkLists, R.style.TextFieldMediumText);

        if (rowType.intValue() == 0) {
            CheckBox chkCompletedNo = new CheckBox(mChkLists);
            chkCompletedNo.setFocusable(false);
            chkCompletedNo.setTag(position);
            chkCompletedNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordPosition = (Integer) chkCompletedNo.getTag();
                    copyValsFromSelectedRecord(mVal.get(recordPosition));
                    highlightSelectedRow(position);


                    // A null old value counts as "-". E.g. old value null and box ticked gives
                    // "+", which differs, so the copy is queued; unticking a box whose value was
                    // null gives "-" and nothing is queued.
                    String oldVal = "-";


                    if (mVal.get(recordPosition).ACK_COMPLETED != null)
                        oldVal = mVal.get(recordPosition).ACK_COMPLETED;

                    if (chkCompletedNo.isChecked())
                        currentRecord.ACK_COMPLETED = "+";
                    else
                        currentRecord.ACK_COMPLETED = "-";

                    if (currentRecord.ACK_COMPLETED.compareTo(oldVal) != 0) {
                        isValueChanged = true;
                        addRecord(currentRecord, recordPosition);
                    }

                }
            });

            tvItem.setText(GenericUtility.getString("Completed") + ":");
            llItemLayout.addView(tvItem);
            llItemLayout.addView(chkCompletedNo);
            uiViews.put("ACK_COMPLETED", chkCompletedNo);
        } else if (rowType.intValue() == 1) {

            layoutParams.leftMargin = 0;
            layoutParams.width = 0;
            layoutParams.weight = 0.01f;
            tvItem.setLayoutParams(layoutParams);

            // Yes and No are two check boxes on one line that exclude each other.
            tvItem.setText(GenericUtility.getString("Yes") + ":");
            tvItemNo.setText(GenericUtility.getString("No") + ":");
            CheckBox chkYes = new CheckBox(mChkLists);
            CheckBox chkNo = new CheckBox(mChkLists);
            chkYes.setTag(position);
            chkNo.setTag(position);

            chkYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordPosition = (Integer) chkYes.getTag();
                    R5ACTCHECKLISTS vRecord = mVal.get(recordPosition);
                    copyValsFromSelectedRecord(vRecord);
                    highlightSelectedRow(position);


                    String oldVal = "-";
                    if (vRecord != null)
                        oldVal = vRecord.ACK_YES;

                    // Ticking Yes unticks No and stores ACK_NO "-" in the same copy.
                    if (chkYes.isChecked()) {
                        chkNo.setChecked(false);
                        currentRecord.ACK_YES = "+";
                        currentRecord.ACK_NO = "-";


                    } else
                        currentRecord.ACK_YES = "-";

                    if (!GenericUtility.isStringEqual(currentRecord.ACK_YES, oldVal)) {
                        isValueChanged = true;
                        addRecord(currentRecord, recordPosition);
                    }

                }

            });


            chkNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordPosition = (Integer) chkNo.getTag();
                    copyValsFromSelectedRecord(mVal.get(recordPosition));
                    highlightSelectedRow(position);

                    String oldVal = "-";
                    if (mVal.get(recordPosition).ACK_NO != null)
                        oldVal = mVal.get(recordPosition).ACK_NO;

                    // Ticking No unticks Yes and stores ACK_YES "-" in the same copy.
                    if (chkNo.isChecked()) {
                        chkYes.setChecked(false);
                        currentRecord.ACK_NO = "+";
                        currentRecord.ACK_YES = "-";
                    } else
                        currentRecord.ACK_NO = "-";

                    if (currentRecord.ACK_NO.compareTo(oldVal) != 0) {
                        isValueChanged = true;
                        addRecord(currentRecord, recordPosition);
                    }

                }
            });
            llItemLayout.addView(tvItem);
            llItemLayout.addView(chkYes);
            llItemLayout.addView(tvItemNo);
            llItemLayout.addView(chkNo);
            uiViews.put("ACK_YES", chkYes);
            uiViews.put("ACK_NO", chkNo);
        } else if (rowType.intValue() == 2) {
            // The result is picked from the local finding LOV; the choice returns as "ACK_FINDING"
            // in notifyValueChange, which applies it to currentRecord at recordPosition.
            tvItem.setText(GenericUtility.getString("Result") + ":");
            layoutParams.leftMargin = 2;
            layoutParams.weight = (float) 2.0;
            tvItem.setLayoutParams(layoutParams);

            TextView tvFindingText = new TextView(mChkLists);


            tvFindingText.setBackgroundResource(R.drawable.checklist_txt_background);
            layoutParams.leftMargin = 2;
            layoutParams.weight = (float) 4.0;
            tvFindingText.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
            tvFindingText.setLayoutParams(layoutParams);
            tvFindingText.setTag(position);
            uiViews.put("ACK_FINDING_DISPLAY", tvFindingText);
            tvFindingText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    recordPosition = position;
                    copyValsFromSelectedRecord(mVal.get(recordPosition));
                    highlightSelectedRow(position);

                    ((EnhancedCheckListDataController) mDataController).mRecordValue = currentRecord;
                    ShowLov(((EnhancedCheckListDataController) mDataController).getLocalLOVData("ACK_FINDING"));

                }
            });


            llItemLayout.addView(tvItem);
            llItemLayout.addView(tvFindingText);
        } else if (rowType.intValue() == 3) {
            // Numeric result with a unit; the entered text is stored into a fresh copy of the
            // record on each change.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.weight = 2;
            params.leftMargin = 2;

            tvItem.setText(GenericUtility.getString("Result") + ":");
            tvItem.setLayoutParams(params);


            params.weight = 4;
            final EditText etResultValue = new EditText(mChkLists);
            etResultValue.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
            etResultValue.setLayoutParams(params);
            etResultValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etResultValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etResultValue.setTag(position);
            // The text watcher is attached when the field is touched rather than when the row is
            // built, so the initial setText in buildItemLayout does not queue the row.
            etResultValue.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    recordPosition = (Integer) etResultValue.getTag();
                    highlightSelectedRow(position);

                    EditText _tmpfield = (EditText) v;

                    _tmpfield.requestFocus();
                    _tmpfield.setCursorVisible(true);

                    // The result field also becomes the scroll target when the window shrinks.
                    notesPosition = recordPosition;
                    setListnerToRootView();


                    _tmpfield.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            recordPosition = (Integer) etResultValue.getTag();
                            copyValsFromSelectedRecord(mVal.get(recordPosition));
                            currentRecord.ACK_VALUE = s.toString();
                            isValueChanged = true;
                            addRecord(currentRecord, recordPosition);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                    });


                    return false;
                }


            });


            etResultValue.setBackgroundResource(R.drawable.checklist_txt_background);

            // To display UOM caption
            params.weight = (float) 0.05;
            TextView tvUnit = new TextView(mChkLists);
            tvUnit.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
            tvUnit.setBackgroundResource(R.drawable.checklist_txt_background);

            tvUnit.setLayoutParams(params);


            llItemLayout.addView(tvItem);
            llItemLayout.addView(etResultValue);
            llItemLayout.addView(tvUnit);
            uiViews.put("ACK_VALUE", etResultValue);
            uiViews.put("ACK_UOM", tvUnit);
        } else if (rowType.intValue() == 4) {

            // Built like type 3: a signed decimal result with a unit.
            LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            tvParam.leftMargin = 2;
            tvParam.weight = 2;

            tvItem.setText(GenericUtility.getString("Result") + ":");
            tvItem.setLayoutParams(tvParam);


            tvParam.leftMargin = 2;

            tvParam.weight = 4;
            final EditText etResultValue1 = new EditText(mChkLists);
            etResultValue1.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
            etResultValue1.setLayoutParams(tvParam);

            etResultValue1.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etResultValue1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etResultValue1.setTag(position);

            etResultValue1.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    recordPosition = (Integer) etResultValue1.getTag();
                    highlightSelectedRow(position);

                    EditText _tmpfield = (EditText) v;

                    _tmpfield.requestFocus();
                    _tmpfield.setCursorVisible(true);

                    notesPosition = recordPosition;
                    setListnerToRootView();


                    _tmpfield.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            recordPosition = (Integer) etResultValue1.getTag();
                            copyValsFromSelectedRecord(mVal.get(recordPosition));
                            currentRecord.ACK_VALUE = s.toString();
                            isValueChanged = true;
                            addRecord(currentRecord, recordPosition);

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                    });


                    return false;
                }


            });


            etResultValue1.setBackgroundResource(R.drawable.checklist_txt_background);

            TextView tvUnit1 = new TextView(mChkLists);
            tvUnit1.setTextAppearance(mChkLists, R.style.TextFieldMediumText);

            tvUnit1.setBackgroundResource(R.drawable.checklist_txt_background);
            tvParam.weight = (float) 0.05;

            tvUnit1.setLayoutParams(tvParam);

            llItemLayout.addView(tvItem);
            llItemLayout.addView(etResultValue1);
            llItemLayout.addView(tvUnit1);

            uiViews.put("ACK_VALUE", etResultValue1);
            uiViews.put("ACK_UOM", tvUnit1);

        } else if (rowType.intValue() == 5) {
            // Combines a finding picked from the local finding LOV with a numeric value and a
            // unit.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = 2;
            params.weight = 4;

            tvItem.setText(GenericUtility.getString("Result") + ":");
            tvItem.setLayoutParams(params);

            params.leftMargin = 2;
            params.weight = 4;
            TextView tv = new TextView(mChkLists);
            tv.setLayoutParams(params);
            tv.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
            tv.setBackgroundResource(R.drawable.checklist_txt_background);
            tv.setTag(position);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    recordPosition = position;
                    highlightSelectedRow(position);
                    copyValsFromSelectedRecord(mVal.get(recordPosition));
                    ((EnhancedCheckListDataController) mDataController).mRecordValue = currentRecord;
                    ShowLov(((EnhancedCheckListDataController) mDataController).getLocalLOVData("ACK_FINDING"));

                }
            });

            params.leftMargin = 2;
            params.weight = 3;
            final EditText etFindingValue = new EditText(mChkLists);
            etFindingValue.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
            etFindingValue.setBackgroundResource(R.drawable.checklist_txt_background);
            etFindingValue.setLayoutParams(params);


            etFindingValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etFindingValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etFindingValue.setTag(position);
            etFindingValue.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    recordPosition = (Integer) etFindingValue.getTag();
                    highlightSelectedRow(position);

                    EditText _tmpfield = (EditText) v;

                    _tmpfield.requestFocus();
                    _tmpfield.setCursorVisible(true);

                    notesPosition = recordPosition;
                    setListnerToRootView();

                    _tmpfield.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {

                            recordPosition = (Integer) etFindingValue.getTag();
                            copyValsFromSelectedRecord(mVal.get(recordPosition));
                            currentRecord.ACK_VALUE = s.toString();
                            isValueChanged = true;
                            addRecord(currentRecord, recordPosition);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                    });


                    return false;
                }


            });

            params.leftMargin = 2;
            params.weight = 1;
            TextView tv1 = new TextView(mChkLists);
            tv1.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
            tv1.setBackgroundResource(R.drawable.checklist_txt_background);
            tv1.setLayoutParams(params);
            llItemLayout.addView(tvItem);
            llItemLayout.addView(tv);
            llItemLayout.addView(etFindingValue);
            llItemLayout.addView(tv1);
            uiViews.put("ACK_FINDING_DISPLAY", tv);
            uiViews.put("ACK_VALUE", etFindingValue);
            uiViews.put("ACK_UOM", tv1);
        }

        layout.addView(llItemLayout);

        // Each row type gets the Follow-up box, handled the same way as the other check boxes.
        TextView tvFollowUp = new TextView(mChkLists);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.leftMargin = 0;
        layoutParams.width = 0;
        layoutParams.weight = (float) 0.01;
        tvFollowUp.setLayoutParams(layoutParams);


        tvFollowUp.setText(GenericUtility.getString("Follow-up") + ":");
        tvFollowUp.setText(GenericUtility.getString("Follow-up") + ":");

        tvFollowUp.setTextAppearance(mChkLists, R.style.TextFieldMediumText);
        tvFollowUp.setGravity(Gravity.RIGHT);

        llFollowUpLayout.addView(tvFollowUp);

        CheckBox chkFollowUp = new CheckBox(mChkLists);
        chkFollowUp.setTag(position);
        chkFollowUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recordPosition = (Integer) chkFollowUp.getTag();
                highlightSelectedRow(position);
                copyValsFromSelectedRecord(mVal.get(recordPosition));


                // E.g. ACK_FOLLOWUP "+" in mVal and the box unticked gives "-", which differs, so
                // the copy is queued.
                String oldVal = "-";
                if (mVal.get(recordPosition).ACK_FOLLOWUP != null)
                    oldVal = mVal.get(recordPosition).ACK_FOLLOWUP;

                if (chkFollowUp.isChecked())
                    currentRecord.ACK_FOLLOWUP = "+";
                else
                    currentRecord.ACK_FOLLOWUP = "-";

                if (currentRecord.ACK_FOLLOWUP.compareTo(oldVal) != 0) {
                    isValueChanged = true;
                    addRecord(currentRecord, recordPosition);
                }
            }
        });
        llFollowUpLayout.addView(chkFollowUp);
        uiViews.put("ACK_FOLLOWUP", chkFollowUp);
        // Final Occurrence appears only for records with a non-blank occurrence, read from
        // mRecordValue, the record being built.
        Boolean showFinalOccurence = !GenericUtility.isStringBlank(mRecordValue.ACK_OCCURRENCE);

        if (showFinalOccurence) {
            TextView tvFinalOccurence = new TextView(mChkLists);
            layoutParams.leftMargin = 0;
            layoutParams.width = 0;
            layoutParams.weight = (float) 8;
            tvFinalOccurence.setLayoutParams(layoutParams);
            tvFinalOccurence.setGravity(Gravity.RIGHT);
            tvFinalOccurence.setText(GenericUtility.getString("Final Occurrence") + ":");
            tvFinalOccurence.setTextAppearance(((Context) Utility.currentActivity.getApplicationContext()), R.style.TextFieldMediumText);
            llFollowUpLayout.addView(tvFinalOccurence);

            CheckBox chkFinalOccurence = new CheckBox(mChkLists);
            chkFinalOccurence.setTag(position);
            chkFinalOccurence.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordPosition = (Integer) chkFinalOccurence.getTag();
                    copyValsFromSelectedRecord(mVal.get(recordPosition));
                    highlightSelectedRow(position);


                    String oldVal = "-";
                    if (mVal.get(recordPosition).ACK_FINALOCCURRENCE != null)
                        oldVal = mVal.get(recordPosition).ACK_FINALOCCURRENCE;

                    if (chkFinalOccurence.isChecked())
                        currentRecord.ACK_FINALOCCURRENCE = "+";
                    else
                        currentRecord.ACK_FINALOCCURRENCE = "-";

                    if (currentRecord.ACK_FINALOCCURRENCE.compareTo(oldVal) != 0) {
                        isValueChanged = true;
                        addRecord(currentRecord, recordPosition);
                    }
                }
            });

            llFollowUpLayout.addView(chkFinalOccurence);

            uiViews.put("ACK_FINALOCCURRENCE", chkFinalOccurence);
        }

        // Appending here puts the map at the row's position in viewObjects, provided rows are
        // built in order starting at 0.
        viewObjects.add(uiViews);
        uiViews = null;
        layout.addView(llFollowUpLayout);
    }


    /**
     * Makes currentRecord a new object holding the listed fields of record, so an edit can be
     * compared with the unchanged record in mVal before addRecord replaces it. With the 11.4
     * feature enabled, ACK_UPDATED takes the mobile update date instead of the record's own
     * ACK_UPDATED. ROW_POSITION is carried over so single-row saves can still find their row.
     */
    private void copyValsFromSelectedRecord(R5ACTCHECKLISTS record) {
        currentRecord = new R5ACTCHECKLISTS();

        currentRecord.ACK_CODE = record.ACK_CODE;
        currentRecord.ACK_ASMLEVEL = record.ACK_ASMLEVEL;
        currentRecord.ACK_ACT = record.ACK_ACT;
        currentRecord.ACK_COMPLETED = record.ACK_COMPLETED;
        currentRecord.ACK_DESC = record.ACK_DESC;
        currentRecord.ACK_COMPLEVEL = record.ACK_COMPLEVEL;
        currentRecord.ACK_COMPLOCATION = record.ACK_COMPLOCATION;
        currentRecord.ACK_CONDITION = record.ACK_CONDITION;
        currentRecord.ACK_ERRORMESSAGE = record.ACK_ERRORMESSAGE;

        currentRecord.ACK_EVENT = record.ACK_EVENT;
        currentRecord.ACK_EVENTORG = record.ACK_EVENTORG;
        currentRecord.ACK_FINDING = record.ACK_FINDING;
        currentRecord.ACK_FINDINGDISPLAY = record.ACK_FINDINGDISPLAY;

        currentRecord.ACK_FOLLOWUP = record.ACK_FOLLOWUP;
        currentRecord.ACK_FOLLOWUPACT = record.ACK_FOLLOWUPACT;
        currentRecord.ACK_FOLLOWUPEVENT = record.ACK_FOLLOWUPEVENT;
        currentRecord.ACK_LOTO = record.ACK_LOTO;

        currentRecord.ACK_MATLIST = record.ACK_MATLIST;
        currentRecord.ACK_NO = record.ACK_NO;
        currentRecord.ACK_NOTES = record.ACK_NOTES;
        currentRecord.ACK_OBJECT = record.ACK_OBJECT;

        currentRecord.ACK_OBJECT_ORG = record.ACK_OBJECT_ORG;
        currentRecord.ACK_OBJECTLEVEL = record.ACK_OBJECTLEVEL;
        currentRecord.ACK_OCCURRENCE = record.ACK_OCCURRENCE;
        currentRecord.ACK_PARENTKEY = record.ACK_PARENTKEY;

        currentRecord.ACK_POINT = record.ACK_POINT;
        currentRecord.ACK_POINTTYPE = record.ACK_POINTTYPE;
        currentRecord.ACK_POSSIBLEFINDINGS = record.ACK_POSSIBLEFINDINGS;
        currentRecord.ACK_READING = record.ACK_READING;

        currentRecord.ACK_RECORDID = record.ACK_RECORDID;
        currentRecord.ACK_REQUIREDTOCLOSE = record.ACK_REQUIREDTOCLOSE;
        currentRecord.ACK_SEQUENCE = record.ACK_SEQUENCE;
        currentRecord.ACK_SYSLEVEL = record.ACK_SYSLEVEL;

        currentRecord.ACK_TASK = record.ACK_TASK;
        currentRecord.ACK_TASKCHECKLISTCODE = record.ACK_TASKCHECKLISTCODE;
        currentRecord.ACK_TYPE = record.ACK_TYPE;
        currentRecord.ACK_UOM = record.ACK_UOM;

        currentRecord.ACK_UPDATECOUNT = record.ACK_UPDATECOUNT;
        if(GenericUtility.enableFeatureForVersion("11.4")){
            currentRecord.ACK_MOBILEDATEUPDATED = record.ACK_MOBILEDATEUPDATED;
            currentRecord.ACK_UPDATED = record.ACK_MOBILEDATEUPDATED;
        }
        else
            currentRecord.ACK_UPDATED = record.ACK_UPDATED;
        currentRecord.ACK_UPDATEDBY = record.ACK_UPDATEDBY;
        currentRecord.ACK_VALUE = record.ACK_VALUE;

        currentRecord.ACK_YES = record.ACK_YES;
        currentRecord.ACK_FINALOCCURRENCE = record.ACK_FINALOCCURRENCE;

        currentRecord.ACK_FROMPOINT = record.ACK_FROMPOINT;
        currentRecord.ACK_FROMPOINT_UPLOAD = record.ACK_FROMPOINT_UPLOAD;
        currentRecord.ACK_FROMGEOREF = record.ACK_FROMGEOREF;
        currentRecord.ACK_FROMREFDESC = record.ACK_FROMREFDESC;

        currentRecord.ACK_TOPOINT = record.ACK_TOPOINT;
        currentRecord.ACK_TOPOINT_UPLOAD = record.ACK_TOPOINT_UPLOAD;
        currentRecord.ACK_TOGEOREF = record.ACK_TOGEOREF;
        currentRecord.ACK_TOREFDESC = record.ACK_TOREFDESC;

        currentRecord.additionalFields.put("ROW_POSITION", record.additionalFields.get("ROW_POSITION"));
    }


    /**
     * Looks up a finding's code by its description in r5findings, passing the description through
     * db.sqlSafe; returns the first row's FND_CODE, or null for an empty description or no match.
     * finding must not be null.
     */
    private String getFindingCode(String finding) {
        DBManager db = new DBManager();
        String code = null;

        if (!finding.isEmpty()) {
            GridData result = new GridData();
            result = db.getData("select fnd_code from r5findings where fnd_desc = '" + db.sqlSafe(finding) + "'");
            if (result.fieldValues.size() != 0)
                code = result.getFieldAsString("FND_CODE", 0);
        }
        return code;
    }

    /**
     * Turns currentRecord.ACK_POSSIBLEFINDINGS into an in-list and returns the matching
     * descriptions and codes from r5findings, or null when no row matches. E.g. " A , B,C" is
     * trimmed and split on commas with surrounding spaces into A, B and C, and each is passed
     * through sqlSafe and quoted, giving an in-list of three entries.
     */
    public GridData getPickerData() {
        DBManager db = new DBManager();

        String findingCodes = currentRecord.ACK_POSSIBLEFINDINGS;
        String fndCode = null;

        if (!findingCodes.isEmpty()) {
            String[] finds = findingCodes.trim().split("\\s*,\\s*");
            fndCode = "'" + db.sqlSafe(finds[0]) + "'";
            for (int i = 1; i < finds.length; i++) {
                fndCode += "," + "'" + db.sqlSafe(finds[i]) + "'";
            }
        }

        GridData result = new GridData();
        result = db.getData("select fnd_desc, fnd_code from r5findings where fnd_code in (" + fndCode + ")");
        if (result.fieldValues.size() != 0)
            return result;
        else
            return null;

    }

    /**
     * Packs the view, picker name and picker title into a map and sends it to observers as a
     * recordViewPICKERClick notification.
     */
    public void notifyPickerClick(View view, String pickerName, String pickerTitle) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("VIEW", view);
        data.put("PICKERNAME", pickerName);
        data.put("PICKERTITLE", pickerTitle);
        notify(data, RecordView.RecordViewNotificationType.recordViewPICKERClick);
    }

    /**
     * Queues an edited record for a row, but only while isValueChanged is set, and clears the flag
     * so one edit is queued once. It shows the row's Save button, has removeExistingRecord drop a
     * queued record with the same ACK_CODE, appends this one, stores it in mVal at row and raises
     * the session's unsaved-changes flag. viewObjects must already hold the row's map and the row
     * view must be in itemView with its position tag.
     */
    private void addRecord(R5ACTCHECKLISTS checkListRecord, int row) {
        if (isValueChanged) {
            HashMap<String, Object> uiObjects = viewObjects.get(row);
            Button vSaveButton = (Button) uiObjects.get("SINGLE_SAVE_BUTTON");
            ProgressBar vProgressBar = (ProgressBar) uiObjects.get("ProgressBar");

            vProgressBar.setVisibility(View.GONE);
            vSaveButton.setVisibility(View.VISIBLE);

            View tmp = itemView.findViewWithTag(row);
            tmp.refreshDrawableState();

            removeExistingRecord(checkListRecord);

            updatedRecords.add(checkListRecord);
            mVal.set(row, checkListRecord);

            isValueChanged = false;
            Utility.getSession().setisRecordChanged(true);
            Logger.log("Record changed", "for record " + row);
        }
    }

    /**
     * Removes queued records whose ACK_CODE compares equal to the given record's; since addRecord
     * calls it before each append, updatedRecords keeps one entry per code. ACK_CODE must be
     * non-null on both sides.
     */
    private void removeExistingRecord(R5ACTCHECKLISTS record) {
        R5ACTCHECKLISTS _tmpRecord = null;
        for (int i = 0; i < updatedRecords.size(); i++) {
            _tmpRecord = (R5ACTCHECKLISTS) updatedRecords.get(i);
            if (_tmpRecord.ACK_CODE.compareTo(record.ACK_CODE) == 0) {
                updatedRecords.remove(i);
            }
        }
    }

    /**
     * Discards edits: clears the unsaved-changes flag and the controller's chosen activity, then
     * loads the checklist again.
     */
    @Override
    public void onDialogYESClick() {
        Utility.getSession().setisRecordChanged(false);
        ((EnhancedCheckListDataController) mDataController).activity = null;
        reloadView();
        initValues();
    }

    @Override
    public void onDialogNOClick() {

    }


    /**
     * Rebuilds the whole list from the RECORDS entry of the reply. resetValues runs before the new
     * list is stored because it sets the mVal field to null; the local variable shadows the field
     * until then. Rows are inflated and built in order, so each row's widget map lands at its
     * index in viewObjects.
     */
    public void ShowCheckListItems(NotificationData data) {
        Utility.getSession().setisRecordChanged(false);

        List<R5ACTCHECKLISTS> mVal = (List<R5ACTCHECKLISTS>) data.userInfo.get("RECORDS");

        resetValues();
        this.mVal = mVal;
        enforceSecurityInUpdateMode();

        if (mVal.size() > 0) {
            mNoRecordsView.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);
            viewObjects = new ArrayList<HashMap<String, Object>>();

            // Each record gets its own inflated row layout, and a click on the row highlights it
            // by its position tag.
            for (int i = 0; i < mVal.size(); i++) {
                mRecordValue = mVal.get(i);

                LayoutInflater inflater = (LayoutInflater) mChkLists.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View item = inflater.inflate(R.layout.enhancedchecklist_rowitem, null);

                buildItemLayout(i, item);

                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Integer recordPosition = (Integer) v.getTag();
                        highlightSelectedRow(recordPosition);
                    }
                });


            }
            // With selectedIndex just reset to -1 this call does nothing; focus then goes to the
            // row that was last highlighted before the reload, if that row exists.
            highlightSelectedRow(-1);

            if (!GenericUtility.isStringEqual("-1", String.valueOf(mLastposition))) {
                View lastRow = ((ViewGroup) itemView).getChildAt(mLastposition);
                if (lastRow != null)
                    lastRow.requestFocus();
            }
        } else {
            // An empty list disables the actions and shows the No Records view instead of the
            // rows.
            enableFields(false);
            mNoRecordsView.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.GONE);
        }
        Utility.currentActivity.showHideProgress(false);
    }

    /**
     * Fills the header from the controller's headerData: task description, activity code, and the
     * Performed By and Reviewed By user codes. A null code leaves its text as it was, a blank one
     * clears it.
     */
    public void GetDefaultCheckListSuccess(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().setisRecordChanged(false);

        String Desc = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("TASKDESCRIPTION");
        ((TextView) getView().findViewById(R.id.tvChkListDesc)).setText(Desc);

        String performByCode = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("PERFORMEDBYUSERCODE");

        if (performByCode != null) {
            TextView tvPerform = ((TextView) getView().findViewById(R.id.tvPerform));
            if (GenericUtility.isStringBlank(performByCode))
                tvPerform.setText("");
            else
                tvPerform.setText(performByCode);
        }


        String reviewByCode = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("REVIEWEDBYUSERCODE");

        if (reviewByCode != null) {
            TextView tvReview = ((TextView) getView().findViewById(R.id.tvReview));
            if (GenericUtility.isStringBlank(reviewByCode))
                tvReview.setText("");
            else
                tvReview.setText(reviewByCode);
        }


        String Activity = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("ACTIVITYCODE");
        ((TextView) getView().findViewById(R.id.TextView03)).setText(Activity);

        Utility.getSession().isRecordChanged = false;
    }

    /**
     * Fills description and activity from headerData and applies the update permission; an "Items"
     * count that is missing or "0" disables the actions and shows the No Records view.
     */
    public void GetCheckListSuccess(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().setisRecordChanged(false);

        String Desc = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("TASKDESCRIPTION");
        ((TextView) getView().findViewById(R.id.tvChkListDesc)).setText(Desc);

        String Activity = (String) ((EnhancedCheckListDataController) mDataController).headerData.get("ACTIVITYCODE");
        ((TextView) getView().findViewById(R.id.TextView03)).setText(Activity);
        Utility.getSession().isRecordChanged = false;

        String itemCount = (String) data.userInfo.get("Items");

        enforceSecurityInUpdateMode();

        if ((itemCount == null) || (itemCount.compareTo("0") == 0)) {
            enableFields(false);
            mNoRecordsView.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.GONE);
        }

    }


    /**
     * After a full save, resetValues drops the pending list and the rows; then either the
     * follow-up work order requested from the menu is created, or a confirmation is shown and the
     * checklist is loaded again.
     */
    public void UpdateSuccess(NotificationData data) {
        Utility.getSession().setisRecordChanged(false);

        resetValues();


        if (isCreateFollowupWO == true) {
            isCreateFollowupWO = false;

            ((EnhancedCheckListDataController) mDataController).createFollowUpWorkOrder();
        } else {
            showNotification(GenericUtility.getString("Record was successfully saved."));
            ((EnhancedCheckListDataController) mDataController).getCheckListsDefault();

        }

    }

    /**
     * Handles a saved row: requests a pending follow-up work order or shows a confirmation,
     * removes the record from the pending list (clearing the unsaved-changes flag once the list is
     * empty), and puts the saved record back at its ROW_POSITION with the progress bar hidden and
     * the error text cleared. The row's Save button stays hidden from the click.
     */
    public void SingleUpdateSuccess(NotificationData data) {
        if (isCreateFollowupWO == true) {
            isCreateFollowupWO = false;

            ((EnhancedCheckListDataController) mDataController).createFollowUpWorkOrder();
        } else {
            showNotification(GenericUtility.getString("Record was successfully saved."));

        }
        R5ACTCHECKLISTS updatedRecord = (R5ACTCHECKLISTS) data.userInfo.get("SUCCESS_ITEM");
        removeExistingRecord(updatedRecord);
        if (updatedRecords.isEmpty()) {
            Utility.getSession().isRecordChanged = false;
        }
        // A record without ROW_POSITION only leaves the pending list; no row on screen is changed.
        Integer position = (Integer) updatedRecord.additionalFields.get("ROW_POSITION");
        if (position != null) {
            mVal.set(position, updatedRecord);
            HashMap<String, Object> uiObjects = viewObjects.get(position);

            LinearLayout llRow = (LinearLayout) itemView.findViewWithTag(position);
            ProgressBar vProgressBar = (ProgressBar) llRow.findViewById(R.id.progressBar);
            vProgressBar.setVisibility(View.GONE);
            TextView vErrorMsg = (TextView) uiObjects.get("ACK_ERRORMESSAGE");
            vErrorMsg.setText("");
            llRow.refreshDrawableState();
        }
        Utility.currentActivity.showHideProgress(false);
    }

    /**
     * Confirms a successful Performed By signature and clears the unsaved-changes flag.
     */
    public void PerformedSuccess(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().setisRecordChanged(false);
        showNotification(GenericUtility.getString("Record was successfully saved."));
    }

    /**
     * Confirms a successful Reviewed By signature and clears the unsaved-changes flag.
     */
    public void ReviewedSuccess(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().setisRecordChanged(false);
        showNotification(GenericUtility.getString("Record was successfully saved."));

    }

    /**
     * After the follow-up work order is created, the list is reset and the checklist loaded again.
     */
    public void CreateFollowUpSuccess(NotificationData data) {
        Utility.getSession().setisRecordChanged(false);
        showNotification(GenericUtility.getString("Record was successfully saved."));
        resetValues();
        ((EnhancedCheckListDataController) mDataController).getCheckListsDefault();

    }

    /**
     * Hides the progress indicator and shows the reply's MSG text in an alert.
     */
    @Override
    public void ShowMsg(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        String Msg = (String) data.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(Msg);
    }


    /**
     * Hides the progress indicator and shows the reply's fault text in an alert.
     */
    public void Failure(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        String fault = (String) data.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(fault);
    }



    /**
     * Handles a full save that partly failed, using the CheckListFaultRecords and
     * CheckListUpdatedRecords lists of the reply. With faults it reports both counts, e.g. 3 saved
     * and 1 faulty gives params {"3","1"} for :PARAM1 and :PARAM2, and shows each fault's message
     * in red on its row. Saved records get their error text and Save button hidden. The
     * controller's fault list and updated list are cleared after their part has been handled.
     */
    public void SaveFailure(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);

        List<R5ACTCHECKLISTS> faultRecords = (List<R5ACTCHECKLISTS>) data.userInfo.get("CheckListFaultRecords");
        List<R5ACTCHECKLISTS> updatedItems = (List<R5ACTCHECKLISTS>) data.userInfo.get("CheckListUpdatedRecords");
        int index = -1;
        if (faultRecords.size() > 0) {

            // success count, fail count
            String[] params = {"" + updatedItems.size(), "" + faultRecords.size()};
            String str = ":PARAM1 records are processed succesfully. :PARAM2 records are in error.";
            // The message text is looked up for translation first, and :PARAM1 and :PARAM2 are
            // filled from params afterwards.
            String errMsg = GenericUtility.getString(str);
            errMsg = GenericUtility.parseMessage(errMsg, params);
            Utility.currentActivity.showAlertBox(errMsg);


            for (int x = 0; x < faultRecords.size(); x++) {
                for (R5ACTCHECKLISTS checkLists : mVal) {

                    if (checkLists.ACK_CODE == (faultRecords.get(x).ACK_CODE)) {

                        checkLists.ACK_ERRORMESSAGE = (faultRecords.get(x).ACK_ERRORMESSAGE);
                        index = mVal.indexOf(checkLists);
                        break;

                    }

                }
                // index is the position in mVal from the loop above, which also picks the row's
                // widget map in viewObjects.
                if (index >= 0) {
                    HashMap<String, Object> uiObjects = viewObjects.get(index);
                    TextView tvErrorMsg = (TextView) uiObjects.get("ACK_ERRORMESSAGE");
                    tvErrorMsg.setText(faultRecords.get(x).ACK_ERRORMESSAGE);


                    tvErrorMsg.setTextColor(Color.RED);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    itemView.refreshDrawableState();
                }
            }
            //Remove fault records
            ((EnhancedCheckListDataController) mDataController).faultRecords.clear();
        }

        if (updatedItems.size() > 0) {
            showNotification(GenericUtility.getString("Record was successfully saved."));
            for (int x = 0; x < updatedItems.size(); x++) {
                for (R5ACTCHECKLISTS checkLists : mVal) {

                    if (checkLists.ACK_CODE == (updatedItems.get(x).ACK_CODE)) {

                        checkLists.ACK_ERRORMESSAGE = null;
                        index = mVal.indexOf(checkLists);
                        break;

                    }

                }
                if (index >= 0) {
                    HashMap<String, Object> uiObjects = viewObjects.get(index);
                    TextView vErrorMsg = (TextView) uiObjects.get("ACK_ERRORMESSAGE");
                    vErrorMsg.setVisibility(View.GONE);
                    Button vSaveButton = (Button) uiObjects.get("SINGLE_SAVE_BUTTON");
                    vSaveButton.setVisibility(View.GONE);
                    itemView.refreshDrawableState();
                }
            }

            // removing valid records from list
            ((EnhancedCheckListDataController) mDataController).updatedRecords.clear();

        }
    }


    /**
     * A failed row save restores the row's Save button, hides its progress bar and shows the
     * fault's ACK_ERRORMESSAGE in red; the record is not removed from the pending list here, so it
     * can be saved again.
     */
    public void SingleUpdateFailure(NotificationData data) {
        Utility.currentActivity.showHideProgress(false);
        R5ACTCHECKLISTS fault = (R5ACTCHECKLISTS) data.userInfo.get("FAULT_ITEM");
        Integer position = (Integer) fault.additionalFields.get("ROW_POSITION");
        if (position != null) {
            HashMap<String, Object> uiObjects = viewObjects.get(position);
            ProgressBar vProgressBar = (ProgressBar) uiObjects.get("ProgressBar");
            vProgressBar.setVisibility(View.GONE);
            Button vSaveButton = (Button) uiObjects.get("SINGLE_SAVE_BUTTON");
            vSaveButton.setVisibility(View.VISIBLE);
            TextView vErrorMsg = (TextView) uiObjects.get("ACK_ERRORMESSAGE");
            vErrorMsg.setText(fault.ACK_ERRORMESSAGE);
            vErrorMsg.setTextColor(Color.RED);
            vErrorMsg.setVisibility(View.VISIBLE);
            View tmp = itemView.findViewWithTag(position);
            tmp.refreshDrawableState();
        }
    }


    /**
     * Receives values chosen in LOV popups and from resetLinearAssetFields. "ACK_ACT" changes the
     * activity and loads the checklist for it. Any other field is applied to currentRecord at
     * recordPosition and is ignored while recordPosition is -1; the row's widgets come from
     * viewObjects.
     */
    @Override
    public void notifyValueChange(String field, String[] value) {
        if (field.equals("ACK_ACT")) {
            TextView tvActCode = (TextView) getView().findViewById(R.id.TextView03);
            tvActCode.setText(value[0]);
            ((EnhancedCheckListDataController) mDataController).activity = tvActCode.getText().toString();
            ((EnhancedCheckListDataController) mDataController).mRecordValue.ACK_ACT = tvActCode.getText().toString();
            Utility.currentActivity.showHideProgress(true);
            ((EnhancedCheckListDataController) mDataController).getCheckListsDefault();
        } else {
            if (recordPosition == -1)
                return;

            HashMap<String, Object> vUIObjects = viewObjects.get(recordPosition);

            if (field.equals("ACK_FROMPOINT")) {
                currentRecord.ACK_FROMPOINT = value[0];

                // A blank from point clears all eight from and to linear fields, in the record
                // and, when the views belong to this row, on screen.
                if (GenericUtility.isStringBlank(currentRecord.ACK_FROMPOINT)) {
                    currentRecord.ACK_FROMPOINT = null;
                    currentRecord.ACK_FROMPOINT_UPLOAD = null;
                    currentRecord.ACK_FROMREFDESC = null;
                    currentRecord.ACK_FROMGEOREF = null;
                    currentRecord.ACK_TOPOINT = null;
                    currentRecord.ACK_TOPOINT_UPLOAD = null;
                    currentRecord.ACK_TOREFDESC = null;
                    currentRecord.ACK_TOGEOREF = null;

                    if (((TextView) vUIObjects.get("ACK_FROMPOINT")).getTag() == recordPosition) {
                        ((TextView) vUIObjects.get("ACK_FROMPOINT")).setText(null);
                        ((TextView) vUIObjects.get("ACK_FROMREFDESC")).setText(null);
                        ((TextView) vUIObjects.get("ACK_FROMGEOREF")).setText(null);
                        ((TextView) vUIObjects.get("ACK_TOPOINT")).setText(null);
                        ((TextView) vUIObjects.get("ACK_TOREFDESC")).setText(null);
                        ((TextView) vUIObjects.get("ACK_TOGEOREF")).setText(null);
                    }

                } else {
                    // A non-blank point is parsed and written back in Double form, e.g. "5"
                    // becomes 5.0 and is shown as "5.0"; text that is not a number makes
                    // Double.parseDouble throw NumberFormatException.
                    currentRecord.ACK_FROMPOINT_UPLOAD = Double.parseDouble(currentRecord.ACK_FROMPOINT);
                    currentRecord.ACK_FROMPOINT = currentRecord.ACK_FROMPOINT_UPLOAD.toString();
                    if (((TextView) vUIObjects.get("ACK_FROMPOINT")).getTag() == recordPosition) {
                        ((TextView) vUIObjects.get("ACK_FROMPOINT")).setText(currentRecord.ACK_FROMPOINT);
                    }

                    if (value.length > 1) {

                        // Reads value[1] and value[2]: when both are blank the existing reference
                        // description and georeference are kept, otherwise both are replaced.
                        if (GenericUtility.isStringBlank(value[1]) && GenericUtility.isStringBlank(value[2]))

                            ;
                        else {
                            currentRecord.ACK_FROMREFDESC = value[1];
                            currentRecord.ACK_FROMGEOREF = value[2];
                            if (((TextView) vUIObjects.get("ACK_FROMPOINT")).getTag() == recordPosition) {
                                ((TextView) vUIObjects.get("ACK_FROMREFDESC")).setText(currentRecord.ACK_FROMREFDESC);
                                ((TextView) vUIObjects.get("ACK_FROMGEOREF")).setText(currentRecord.ACK_FROMGEOREF);
                            }
                        }
                    }
                }
                // Queues currentRecord for its row through setRecordChanged.
                setRecordChanged();
            } else if (field.equals("ACK_TOPOINT")) {
                currentRecord.ACK_TOPOINT = value[0];


                // A blank to point clears the from fields as well, exactly as a blank from point
                // does.
                if (GenericUtility.isStringBlank(currentRecord.ACK_TOPOINT)) {
                    currentRecord.ACK_FROMPOINT = null;
                    currentRecord.ACK_FROMPOINT_UPLOAD = null;
                    currentRecord.ACK_FROMREFDESC = null;
                    currentRecord.ACK_FROMGEOREF = null;
                    currentRecord.ACK_TOPOINT = null;
                    currentRecord.ACK_TOPOINT_UPLOAD = null;
                    currentRecord.ACK_TOREFDESC = null;
                    currentRecord.ACK_TOGEOREF = null;

                    if (((TextView) vUIObjects.get("ACK_TOPOINT")).getTag() == recordPosition) {
                        ((TextView) vUIObjects.get("ACK_FROMPOINT")).setText(null);
                        ((TextView) vUIObjects.get("ACK_FROMREFDESC")).setText(null);
                        ((TextView) vUIObjects.get("ACK_FROMGEOREF")).setText(null);
                        ((TextView) vUIObjects.get("ACK_TOPOINT")).setText(null);
                        ((TextView) vUIObjects.get("ACK_TOREFDESC")).setText(null);
                        ((TextView) vUIObjects.get("ACK_TOGEOREF")).setText(null);
                    }

                } else {
                    currentRecord.ACK_TOPOINT_UPLOAD = Double.parseDouble(currentRecord.ACK_TOPOINT);
                    currentRecord.ACK_TOPOINT = currentRecord.ACK_TOPOINT_UPLOAD.toString();
                    if (((TextView) vUIObjects.get("ACK_TOPOINT")).getTag() == recordPosition) {
                        ((TextView) vUIObjects.get("ACK_TOPOINT")).setText(currentRecord.ACK_TOPOINT);
                    }

                    if (value.length > 1) {
                        if (GenericUtility.isStringBlank(value[1]) && GenericUtility.isStringBlank(value[2]))

                            ;
                        else {
                            currentRecord.ACK_TOREFDESC = value[1];
                            currentRecord.ACK_TOGEOREF = value[2];
                            if (((TextView) vUIObjects.get("ACK_TOPOINT")).getTag() == recordPosition) {
                                ((TextView) vUIObjects.get("ACK_TOREFDESC")).setText(currentRecord.ACK_TOREFDESC);
                                ((TextView) vUIObjects.get("ACK_TOGEOREF")).setText(currentRecord.ACK_TOGEOREF);
                            }
                        }
                    }
                }
                setRecordChanged();
            } else if (field.equals("ACK_FINDING")) {

                // value[0] carries the finding code and value[1] its display text.
                currentRecord.ACK_FINDINGDISPLAY = value[1];
                // When the row already had a display text, the record is queued only if the text
                // changed, and its code is then looked up from the description with
                // getFindingCode; when it had none, the record is queued with the code from
                // value[0].
                if (mVal.get(recordPosition).ACK_FINDINGDISPLAY != null) {
                    if (currentRecord.ACK_FINDINGDISPLAY.compareTo(mVal.get(recordPosition).ACK_FINDINGDISPLAY) != 0) {
                        isValueChanged = true;
                        currentRecord.ACK_FINDING = getFindingCode(currentRecord.ACK_FINDINGDISPLAY);

                        addRecord(currentRecord, recordPosition);
                    }
                } else {
                    isValueChanged = true;
                    currentRecord.ACK_FINDING = value[0];
                    addRecord(currentRecord, recordPosition);

                }
                // The display view is updated in both cases and cleared when the chosen text is
                // empty.
                HashMap<String, Object> uiObjects = viewObjects.get(recordPosition);
                if (!GenericUtility.isEmptyString(currentRecord.ACK_FINDINGDISPLAY)) {
                    TextView tvFindingDisplay = (TextView) uiObjects.get("ACK_FINDING_DISPLAY");
                    tvFindingDisplay.setText(currentRecord.ACK_FINDINGDISPLAY);
                } else
                    ((TextView) uiObjects.get("ACK_FINDING_DISPLAY")).setText("");
            }
        }
    }

    /**
     * Queues currentRecord at recordPosition; isValueChanged is set first because addRecord
     * ignores the call without it.
     */
    private void setRecordChanged() {
        isValueChanged = true;

        addRecord(currentRecord, recordPosition);
    }

    /**
     * Receives etUser, etPassword and etSigType from the dialog. For eSignatureType 1 it shows the
     * user as performer and calls performCheckListWithUser; any other value is handled as a
     * review, which goes ahead only when validateSignatureForPerformedBy accepts the current
     * performer text, and then shows the user as reviewer and calls reviewCheckListWithUser. The
     * progress indicator is shown first in both cases.
     */
    @Override
    public void eSigOkPressed(HashMap<String, Object> eSigData) {
        Utility.currentActivity.showHideProgress(true);

        String _eSigUser = eSigData.get("etUser").toString();
        String _eSigPw = eSigData.get("etPassword").toString();
        String _eSigType = eSigData.get("etSigType").toString();

        if (eSignatureType == 1) {
            TextView tvPerform = ((TextView) getView().findViewById(R.id.tvPerform));
            tvPerform.setText(eSigData.get("etUser").toString());

            ((EnhancedCheckListDataController) mDataController).performCheckListWithUser(_eSigUser, _eSigPw, _eSigType);
        } else {
            TextView tvPerform = ((TextView) getView().findViewById(R.id.tvPerform));
            if (((EnhancedCheckListDataController) mDataController).validateSignatureForPerformedBy(tvPerform.getText().toString())) {
                TextView tvReview = ((TextView) getView().findViewById(R.id.tvReview));
                tvReview.setText(eSigData.get("etUser").toString());
                ((EnhancedCheckListDataController) mDataController).reviewCheckListWithUser(_eSigUser, _eSigPw, _eSigType);
            }

        }
    }


    public void EnhancedChecklistViewControllerSaved(List<String[]> savedData, int recordPosition) {

    }


    /**
     * Hands the CommentList of the reply to the task instructions layout; initiateTaskLayout must
     * have run first, which the Task Instructions menu item does.
     */
    public void ShowList(NotificationData data) {
        List assetCommentList = (List) data.userInfo.get("CommentList");
        taskInstLayout.ShowTaskInstruction(assetCommentList);
    }


    // Writes edits of a linear reference field back into the row's record
    protected class setFieldChangeHandler implements OnTouchListener {

        /**
         * Row position the handler was made for; the watcher reads and writes mVal at this index.
         */
        public int recpos;
        /**
         * Linear field the watcher writes: ACK_FROMPOINT, ACK_FROMREFDESC, ACK_FROMGEOREF,
         * ACK_TOPOINT, ACK_TOREFDESC or ACK_TOGEOREF.
         */
        public String fieldName;
        /**
         * Fragment whose recordPosition, currentRecord and notifyValueChange
         * resetLinearAssetFields uses.
         */
        public EnhancedCheckListFragment parentFragment;

        public setFieldChangeHandler(int p, String f, EnhancedCheckListFragment parent) {

            recpos = p;
            fieldName = f;
            parentFragment = parent;
        }

        /**
         * Highlights the row, focuses the field, installs the shrink listener and attaches a
         * watcher that writes each edit straight into the record held in mVal; returning false
         * keeps the EditText's normal touch handling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            highlightSelectedRow(recpos);
            final R5ACTCHECKLISTS record = mVal.get(recpos);
            EditText _tmpfield = (EditText) v;

            _tmpfield.requestFocus();
            _tmpfield.setCursorVisible(true);

            setListnerToRootView();


            _tmpfield.addTextChangedListener(new TextWatcher() {
                private R5ACTCHECKLISTS record;

                @Override
                public void afterTextChanged(Editable s) {
                    // The record is fetched again on each change, so a record that addRecord has
                    // meanwhile put into mVal is the one updated.
                    record = mVal.get(recpos);

                    if (GenericUtility.isStringEqual("ACK_FROMREFDESC", fieldName))
                        record.ACK_FROMREFDESC = s.toString();
                    else if (GenericUtility.isStringEqual("ACK_FROMGEOREF", fieldName))
                        record.ACK_FROMGEOREF = s.toString();
                    else if (GenericUtility.isStringEqual("ACK_FROMPOINT", fieldName)) {
                        record.ACK_FROMPOINT = s.toString();
                        // A point that parses sets its numeric upload value; one that does not,
                        // e.g. "-" while a negative number is being typed, sets the upload value
                        // to null. Emptying a point that had a numeric value clears both points
                        // through resetLinearAssetFields.
                        if (!GenericUtility.isStringBlank(record.ACK_FROMPOINT)) {
                            try {
                                record.ACK_FROMPOINT_UPLOAD = Double.parseDouble(record.ACK_FROMPOINT);
                            } catch (NumberFormatException e) {
                                record.ACK_FROMPOINT_UPLOAD = null;
                            }
                        } else if (record.ACK_FROMPOINT_UPLOAD != null)
                            resetLinearAssetFields("ACK_FROMPOINT");
                    } else if (GenericUtility.isStringEqual("ACK_TOPOINT", fieldName)) {
                        record.ACK_TOPOINT = s.toString();
                        if (!GenericUtility.isStringBlank(record.ACK_TOPOINT)) {
                            try {
                                record.ACK_TOPOINT_UPLOAD = Double.parseDouble(record.ACK_TOPOINT);
                            } catch (NumberFormatException e) {
                                record.ACK_TOPOINT_UPLOAD = null;
                            }
                        } else if (record.ACK_TOPOINT_UPLOAD != null)
                            resetLinearAssetFields("ACK_TOPOINT");
                    } else if (GenericUtility.isStringEqual("ACK_TOREFDESC", fieldName))
                        record.ACK_TOREFDESC = s.toString();
                    else if (GenericUtility.isStringEqual("ACK_TOGEOREF", fieldName))
                        record.ACK_TOGEOREF = s.toString();

                    // The record is queued on each change; addRecord replaces the earlier queued
                    // record with the same ACK_CODE.
                    isValueChanged = true;
                    addRecord(record, recpos);
                }

                // Clears both points and their upload values, makes this row the fragment's
                // current row and record, and sends two empty strings for the emptied field to
                // notifyValueChange, whose blank branch clears all from and to fields and, for
                // this row, their views.
                private void resetLinearAssetFields(String fieldName) {
                    record.ACK_FROMPOINT_UPLOAD = null;
                    record.ACK_FROMPOINT = null;

                    record.ACK_TOPOINT_UPLOAD = null;
                    record.ACK_TOPOINT = null;

                    parentFragment.recordPosition = recpos;
                    parentFragment.currentRecord = record;

                    String[] defVal = new String[2];
                    for (int i = 0; i < defVal.length; i++)
                        defVal[i] = "";

                    if (GenericUtility.isStringEqual("ACK_FROMPOINT", fieldName))
                        parentFragment.notifyValueChange("ACK_FROMPOINT", defVal);
                    else if (GenericUtility.isStringEqual("ACK_TOPOINT", fieldName))
                        parentFragment.notifyValueChange("ACK_TOPOINT", defVal);


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            return false;
        }
    }

}
