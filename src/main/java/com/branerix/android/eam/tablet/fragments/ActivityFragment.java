package com.branerix.android.eam.tablet.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.ActivityDataController;
import com.branerix.android.eam.tablet.controller.BookLaborDataController;
import com.branerix.android.eam.tablet.controller.CheckListDataController;
import com.branerix.android.eam.tablet.controller.CommentController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
import com.branerix.android.eam.tablet.custom.ViewPagerAdapter;
import com.branerix.android.eam.tablet.framelayout.ActivityRVCustomFrameLayout;
import com.branerix.android.eam.tablet.framelayout.CheckListCustomFrameLayout;
import com.branerix.android.eam.tablet.framelayout.CommentsCustomFrameLayout;
import com.branerix.android.eam.tablet.framelayout.PMCommentsCustomFrameLayout;
import com.branerix.android.eam.tablet.framelayout.TaskInstructionsCustomFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityFragment extends EAMBaseFragment
{
    /**
     * Pager holding the record page at index 0 and the pages that AddOtherViews adds;
     * onPageSelected and getCurrentPage both read its current index.
     */
    private ViewPager mPager = null;
    
    /**
     * Created in onViewCreated for the session's work order (EVT_CODE); it computes and posts a
     * labor booking when a running timer on another activity is replaced.
     */
    BookLaborDataController bookLaborDataController = null;

    /**
     * Labor record that calculteHours builds; the same object is set as
     * bookLaborDataController.mRecordValue, so the booking posted afterwards uses these values.
     */
    public R5BOOKEDLABOR currentBookLabor = null;
    /**
     * Filled by GetLaborBookingDefault only when the controller reports next-day hours (nextDayHrs
     * > 0); it copies the fields of currentBookLabor at that moment.
     */
    public R5BOOKEDLABOR previousDayRecord = null;

    /**
     * Adapter that owns the page views; pages are looked up by class, through getItemPosition and
     * getIndx, rather than by fixed index beyond 0 and 1.
     */
    private ViewPagerAdapter mPagerAdapter = null;
    
    /**
     * One button for both actions: its displayed text, "Start Activity" or "Stop Activity"
     * localized, is the state the click handler checks.
     */
    private Button ibstartstop;
    /**
     * Shown only while this activity's timer runs; clicking it drops the stored start time without
     * booking.
     */
    private Button ibreset;

    
    /**
     * True from sendDataRVFrgmnt until the next GetActivity; while set, selecting page 0 does not
     * reload the activity, because a list reload is already on its way.
     */
    private Boolean isLoading = false;
    
    /**
     * Set in GetWorkOrderActivity from the controller; decides whether the task instructions page
     * is added and its popup entry enabled.
     */
    public Boolean taskInstFlag = false;
    /**
     * Same role as taskInstFlag, for the inspection tasks (checklist) page.
     */
    private Boolean InspTaskFlag = false;
    /**
     * Same role as taskInstFlag, for the PM comments page.
     */
    private Boolean pmCommentFlag = false;
    
    private EAMBaseActivity mAct;
    private SessionData mSession;
    public CommentController mCommentController;
    /**
     * True while page 0 holds a new, unsaved activity (set in enforceSecurityInAddMode, cleared in
     * enforceSecurityInUpdateMode); start/stop buttons stay hidden while it is true.
     */
    public Boolean mbIsAdded = false;
    /**
     * These four are copied from the controller when the comments or checklist page is selected,
     * so they hold the values of the record loaded at that time.
     */
    public Boolean mbJTAuthReadOnly;
    public Boolean mbDepartmentSecurityReadOnly;
    public Boolean mbIsWorkRequest;
    public Boolean mbIsCompleted;
    /**
     * Popup menu title last chosen while changes were unsaved; onDialogYESClick switches to that
     * page when the user confirms on the same record.
     */
    private String subMenuTitle = null;
    /**
     * True after the activity list was shown empty; checkStartStopResetAct hides the start/stop
     * buttons while it holds.
     */
    private Boolean mbNoRecords = false;
    
    public CheckListDataController  mCheckListDataController;
    
    public ActivityFragment()
    {
    }

    /**
     * Kind of event sent through notify; StopActivityPressed carries the start date, end date and
     * activity of the stopped timer.
     */
    public enum NotificationType
    {
        StopActivityPressed
    }

    public void getData(HashMap<String, Object> hmData)
    {

    }
    
    /**
     * List row of the record shown or requested; -1 means no row, i.e. a new record in add mode.
     */
    public int selectedIndex;
    /**
     * Row to fall back to if the user keeps unsaved changes; -1 when there is none, as in add
     * mode.
     */
    public int backupRecordIndex;

    
    /**
     * Inflates the layout and starts with no row selected; views are wired later in onViewCreated,
     * once getView() is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView =  inflater.inflate(R.layout.activity, container, false);
        
        selectedIndex = -1;
        backupRecordIndex = -1;
        return rootView;
    }
    
    /**
     * Order matters here: the pager and its record page must exist before renderRecordView reads
     * page 0, and the buttons must be found before setupControl attaches their listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstance)
    {
        super.onViewCreated(view, savedInstance);
        
        SetViewPages();

        // The controllers below get this fragment as observer, so their results come back to the
        // NotificationData handlers of this class.
        mAct = (EAMBaseActivity) getActivity();
        mCommentController = new CommentController();
        mCommentController.observer = this;
        mCommentController.mbActComment = Boolean.valueOf(true);
        mSession = Utility.getSession();

        currentBookLabor = new R5BOOKEDLABOR();
        // Requires a work order in the session; getR5Events() is dereferenced at once.
        bookLaborDataController = new BookLaborDataController(mSession.getR5Events().EVT_CODE);
        bookLaborDataController.observer = this;

        mDataController = new ActivityDataController();
        mDataController.observer = this;

        mCheckListDataController = new CheckListDataController();
        mCheckListDataController.observer = this;

        ibstartstop = (Button) view.findViewById(R.id.ibstartstop);
        ibreset = (Button) view.findViewById(R.id.ibreset);
        
        // Hidden until a loaded record lets checkStartStopResetAct decide what to show.
        ibstartstop.setVisibility(View.GONE);
        ibreset.setVisibility(View.GONE);

        setupTexts(view);

        setupControl(view);
        // Load config. Populate UI
        try
        {
            // A failure is only logged; rendering goes on with whatever getScreenConfig returns.
            mDataController.loadScreenConfig(UserDefinedFields.UDFEntityType.UDFEntityTypeActivity);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        // Renders the configured record fields into the inner view of page 0, which
        // AddActivityRVndComm placed there during SetViewPages.
        renderRecordView(mDataController.getScreenConfig(), ((ActivityRVCustomFrameLayout) mPagerAdapter.getView(0)).getView());
        // Text for MenuOption Popup
        subMenuTitle = GenericUtility.getString("Activity"); 
        // Query controller
        try
        {
            ((ActivityDataController) mDataController).getActivities();
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
        // Disable btnActOpt
        setBtnActOptEnability(false);
        //Set listeners
        setEvents(view);
    }

    /**
     * Clears all three comment modes, so none of the page types stays selected in the
     * CommentController after the view is gone.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mCommentController.mbActComment = Boolean.valueOf(false);
        mCommentController.mbActPMComment = Boolean.valueOf(false);
        mCommentController.mbTaskComment = Boolean.valueOf(false);

    }

    /**
     * Recomputes the start/stop/reset buttons for the current record with no pending action, so
     * only the record state and running timer decide.
     */
    public void cancelButtonClick()
    {
        checkStartStopResetAct("");
        return;
    }

    /**
     * Builds the adapter, attaches it to the pager and installs the page listener before the
     * record page is added as page 0.
     */
    private void SetViewPages()
    {
        mPagerAdapter = new ViewPagerAdapter();

        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            public void onPageScrollStateChanged(int arg0)
            {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            // Each branch sets which comment kind the CommentController serves, loads that page's
            // data and sets the title; pages 0 and 1 are fixed, the others are found by class via
            // getIndx because their positions depend on which optional pages exist.
            public void onPageSelected(int pageNumber)
            {
                TextView tvTitle = (TextView) getView().findViewById(R.id.tvTitle);

                if (pageNumber == 0)
                {
                    mCommentController.mbTaskComment = false;
                    mCommentController.mbActComment = true;
                    mCommentController.mbActPMComment = false;
                    // Skipped while isLoading, since sendDataRVFrgmnt moved to page 0 while a new
                    // list load was running.
                    if (isLoading == false)
                        ((ActivityDataController) mDataController).getActivity(mSession.activitySelected);
                    tvTitle.setText(GenericUtility.getString("Activity"));
                }
                else if (pageNumber == 1)
                {
                    mCommentController.mbTaskComment = false;
                    mCommentController.mbActComment = true;
                    mCommentController.mbActPMComment = false;
                    // Read-only and work-request state is copied from the controller onto this
                    // fragment's public fields before the comments page loads.
                    mbDepartmentSecurityReadOnly = ((ActivityDataController) mDataController).mbDepartmentSecurityReadOnly;
                    mbJTAuthReadOnly = ((ActivityDataController) mDataController).mbJTAuthReadOnly;
                    mbIsWorkRequest = ((ActivityDataController) mDataController).mbIsWorkRequest;
                    // Only the exact string "true" in ACT_COMPLETED counts as completed, as
                    // elsewhere in this class.
                    mbIsCompleted = "true".equals(((ActivityDataController) mDataController).mRecordValue.ACT_COMPLETED);
                    ((CommentsCustomFrameLayout) getCurrentPage()).getComment();
                    tvTitle.setText(GenericUtility.getString("Comment"));
                }

                else if (taskInstFlag && pageNumber == getIndx("TaskInstructionsCustomFrameLayout"))
                {
                    // Task comment mode makes ShowList hand the loaded list to the task
                    // instructions page.
                    mCommentController.mbTaskComment = true;
                    mCommentController.mbActComment = false;
                    mCommentController.mbActPMComment = false;
                    ((TaskInstructionsCustomFrameLayout) getCurrentPage()).getTaskInstruction();
                    tvTitle.setText(GenericUtility.getString("Task Instructions"));
                }
                else if (pmCommentFlag && pageNumber == getIndx("PMCommentsCustomFrameLayout"))
                {
                    mCommentController.mbTaskComment = false;
                    mCommentController.mbActComment = false;
                    mCommentController.mbActPMComment = true;
                    ((PMCommentsCustomFrameLayout) getCurrentPage()).getPMComment();
                    tvTitle.setText(GenericUtility.getString("PM Comments"));
                }

                else if (InspTaskFlag && pageNumber == getIndx("CheckListCustomFrameLayout"))
                {
                    mbDepartmentSecurityReadOnly = ((ActivityDataController) mDataController).mbDepartmentSecurityReadOnly;
                    mbJTAuthReadOnly = ((ActivityDataController) mDataController).mbJTAuthReadOnly;
                    mbIsWorkRequest = ((ActivityDataController) mDataController).mbIsWorkRequest;
                    ((CheckListCustomFrameLayout) getCurrentPage()).refreshData();
                    tvTitle.setText(GenericUtility.getString("Inspection Tasks"));
                }
            }
        });
        AddActivityRVndComm();
    }

    /**
     * Puts the record layout at index 0 and links it back to this fragment; every other page is
     * inserted after it.
     */
    private void AddActivityRVndComm()
    {
        ActivityRVCustomFrameLayout layoutControl = new ActivityRVCustomFrameLayout(getActivity());
        ActivityRVCustomFrameLayout commentsLayoutControl = (ActivityRVCustomFrameLayout) layoutControl;
        layoutControl.setBaseFrgmnt(ActivityFragment.this);
        mPagerAdapter.addView(layoutControl, 0);
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the comments page at index 1, then the task, PM and checklist pages at the end in that
     * order, each only if its flag is set and no page of that class exists yet. With all three
     * flags the pages are record, comments, task, PM, checklist (0 to 4); with only the PM flag,
     * PM lands at 2.
     */
    private void AddOtherViews()
    {
        CommentsCustomFrameLayout layoutControl = new CommentsCustomFrameLayout(getActivity());
        CommentsCustomFrameLayout commentsLayoutControl = (CommentsCustomFrameLayout) layoutControl;
        layoutControl.setBaseFrgmnt(this);
        // Checking by class keeps repeated GetActivity calls from adding a second page of the same
        // kind.
        if (getItemPosition(layoutControl) == -1)
        {
            mPagerAdapter.addView(layoutControl, 1);
        }

        if (taskInstFlag)
        {
            TaskInstructionsCustomFrameLayout tasklayoutControl = new TaskInstructionsCustomFrameLayout(getActivity());
            TaskInstructionsCustomFrameLayout tasklayout = (TaskInstructionsCustomFrameLayout) tasklayoutControl;

            tasklayoutControl.setBaseFrgmnt(this);
            if (getItemPosition(tasklayoutControl) == -1)
            {
                mPagerAdapter.addView(tasklayoutControl, mPagerAdapter.getCount());
            }
        }

        if (pmCommentFlag)
        {
            PMCommentsCustomFrameLayout pmlayoutControl = new PMCommentsCustomFrameLayout(getActivity());
            PMCommentsCustomFrameLayout pmlayout = (PMCommentsCustomFrameLayout) pmlayoutControl;

            pmlayoutControl.setBaseFrgmnt(this);
            if (getItemPosition(pmlayoutControl) == -1)
            {
                mPagerAdapter.addView(pmlayoutControl, mPagerAdapter.getCount());
            }
        }

        if (InspTaskFlag)
        {
            CheckListCustomFrameLayout checklayoutControl = new CheckListCustomFrameLayout(getActivity());
            CheckListCustomFrameLayout checklayout = (CheckListCustomFrameLayout) checklayoutControl;

            checklayoutControl.setBaseFrgmnt(this);
            if (getItemPosition(checklayoutControl) == -1)
            {
                mPagerAdapter.addView(checklayoutControl, mPagerAdapter.getCount());
            }
        }

        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index of the first page whose exact class name matches the given view's, or -1;
     * every page is cast to FrameLayout, so each page must be one.
     */
    public int getItemPosition(Object sender)
    {
        FrameLayout _sender = (FrameLayout) sender;

        int n = mPagerAdapter.getCount();

        int i;

        for (i = 0; i < n; i++)
        {
            FrameLayout fl = (FrameLayout) mPagerAdapter.getView(i);
            String cls1 = _sender.getClass().getName();

            String cls2 = fl.getClass().getName();

            if (cls1.equals(cls2))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the comments page at index 1 first, then each optional page found again by name,
     * because every removal shifts the later indexes. With record, comments, task, PM: dropping
     * index 1 moves task to 1 and PM to 2, and getIndx finds them there.
     */
    public void RemoveCommentndOtherPage()
    {
        if (mPagerAdapter.getCount() > 1)
        {
            mPagerAdapter.removeView(mPager, 1);
        }
    	
        if (taskInstFlag && getIndx("TaskInstructionsCustomFrameLayout") != -1)
        {
            mPagerAdapter.removeView(mPager, getIndx("TaskInstructionsCustomFrameLayout")); 
        }
        if (pmCommentFlag && getIndx("PMCommentsCustomFrameLayout") != -1)
        {
            mPagerAdapter.removeView(mPager, getIndx("PMCommentsCustomFrameLayout"));
        }
        if (InspTaskFlag && getIndx("CheckListCustomFrameLayout") != -1)
        {
            mPagerAdapter.removeView(mPager, getIndx("CheckListCustomFrameLayout"));
        }
        mPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Inserts a new comments page at index 1, moving any later pages one place right; unlike
     * AddOtherViews it does not look for an existing one.
     */
    public void AddCommentPage()
    {
        CommentsCustomFrameLayout layoutControl = new CommentsCustomFrameLayout(getActivity());
        CommentsCustomFrameLayout commentsLayoutControl = (CommentsCustomFrameLayout) layoutControl;
        layoutControl.setBaseFrgmnt(ActivityFragment.this);
        mPagerAdapter.addView(layoutControl, 1);
        mPagerAdapter.notifyDataSetChanged();
    }

    // Events Methods
    private void setEvents(View view)
    {

        ImageButton btnActopt = (ImageButton) view.findViewById(R.id.btnActopt);

        // Localized titles in popup order; showSubMenu and showMenuItem compare against these same
        // localized strings, and each item's id is its index here.
        final String[] strOptMenu = { GenericUtility.getString("Activity"),
                GenericUtility.getString("Comment"),
                GenericUtility.getString("Task Instructions"), 
                GenericUtility.getString("PM Comments"),
                GenericUtility.getString("Inspection Tasks") };

        // The popup uses the current field values of the three flags at click time.
        btnActopt.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showSubMenu(getActivity(), v, R.id.btnActopt, strOptMenu, taskInstFlag, pmCommentFlag, InspTaskFlag);
            }
        });

        ChildCardListView lvChildView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
        lvChildView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // With unsaved changes the requested row goes to selectedIndex and the row to
                // return to goes to backupRecordIndex, and the dialog decides: onDialogYESClick
                // loads selectedIndex, onDialogNOClick reselects backupRecordIndex.
                if (mSession.isRecordChanged)
                {
                    // A new record with no row has nothing to return to, so the fallback is -1.
                    if (mbIsAdded && (selectedIndex < 0))
                    {
                        backupRecordIndex = -1;
                    }
                    else
                    {
                        backupRecordIndex = selectedIndex;
                    }
                    selectedIndex = position;
                    showRecordChangeAlertDialog();
                }
                else
                {
                	// No unsaved changes: the extra pages are dropped and the row loaded at once;
                	// GetActivity adds the pages again for the new record.
                	reloadingActivityRecordView();
                	((ActivityDataController) mDataController).getActivity(position);
                	selectedIndex = position;
                	mbIsAdded = false;
                }
            }
        });
    }
    
    /**
     * Removes comment and optional pages and resets the title, so only the record page remains
     * before another record loads.
     */
    public void reloadingActivityRecordView()
    {
    	RemoveCommentndOtherPage();
    	TextView tvTitle = (TextView) getView().findViewById(R.id.tvTitle);
        tvTitle.setText(GenericUtility.getString("Activity"));
    }

    /**
     * Records and highlights the row; a negative position only clears the selection and loads
     * nothing, which getDefaultActivity relies on.
     */
    private void selectItemInList(int position)
    {
    	selectedIndex = position;
    	ChildCardListView lvChildView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
    	lvChildView.setSelection(position);
    	
        if (position >= 0)
        {
            // invoke controller
            ((ActivityDataController) mDataController).getActivity(position);
        }
	}
    
    /**
     * Switches the pager to the page named by a localized popup title; a null or unknown title
     * does nothing.
     */
    public void showMenuItem(String title)
    {
        if (title == null)
        {
            return;
        }
        if (title.equals(GenericUtility.getString("Activity")))
        {
        	mPager.setCurrentItem(0, true);
        }
        else if (title.equals(GenericUtility.getString("Comment")))
        {
            // Comment modes are set before the switch, so ShowList sends the loaded list to the
            // right page type.
            mCommentController.mbActComment = true;
            mCommentController.mbActPMComment = false;
            mCommentController.mbTaskComment = false;
        	mPager.setCurrentItem(1, true);
        }
        else if (title.equals(GenericUtility.getString("Task Instructions")))
        {
            mCommentController.mbTaskComment = true;
            mCommentController.mbActComment = false;
            mCommentController.mbActPMComment = false;
            mPager.setCurrentItem(getIndx("TaskInstructionsCustomFrameLayout"), true);
        }
        else if (title.equals(GenericUtility.getString("PM Comments")))
        {
            mCommentController.mbActPMComment = true;
            mCommentController.mbTaskComment = false;
            mCommentController.mbActComment = false;
            mPager.setCurrentItem(getIndx("PMCommentsCustomFrameLayout"), true);
        }
        else if (title.equals(GenericUtility.getString("Inspection Tasks")))
        {
            mPager.setCurrentItem(getIndx("CheckListCustomFrameLayout"), true);
        }
    }
    
    /**
     * Builds the popup from strOptmenu with item id equal to array index; the three optional
     * entries are enabled from the passed flags, and the others are always enabled.
     */
    public void showSubMenu(Activity thisActivity, View parentView, int anchor, String[] strOptmenu, boolean taskInstFlag, boolean pmCInsFlg,
            boolean InspTaskflh)
    {

        PopupMenu popupMenu = new PopupMenu(thisActivity, parentView.findViewById(anchor));

        for (int i = 0; i < strOptmenu.length; i++)
        {
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, strOptmenu[i]);
            if (strOptmenu[i].equals(GenericUtility.getString("Task Instructions")))
            {
                popupMenu.getMenu().getItem(i).setEnabled(taskInstFlag);

            }
            if (strOptmenu[i].equals(GenericUtility.getString("PM Comments")))
            {
                popupMenu.getMenu().getItem(i).setEnabled(pmCInsFlg);

            }
            if (strOptmenu[i].equals(GenericUtility.getString("Inspection Tasks")))
            {
                popupMenu.getMenu().getItem(i).setEnabled(InspTaskflh);
            }

        }

        // The listener is attached after show(); it still receives every later click.
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            // When changes are unsaved the menu choice waits on the record-change dialog and
            // returns true; otherwise the page is switched directly.
            public boolean onMenuItemClick(MenuItem item)
            {
                if (mSession.isRecordChanged)
                {
                    // In add mode with no row there is no record to go back to; after Yes,
                    // onDialogYESClick takes its new-record branch and reloads a default activity.
                    if (mbIsAdded && (selectedIndex < 0))
                    {
                        backupRecordIndex = -1;
                    }
                    else
                    {
                    	// A different title is remembered for onDialogYESClick. Picking the same
                    	// title again while backupRecordIndex already equals selectedIndex closes
                    	// the menu with no dialog and no page change.
                    	if (subMenuTitle.compareTo((String) item.getTitle()) != 0)
                    	{
                    		subMenuTitle = (String) item.getTitle();
                    	}
                    	else if (backupRecordIndex == selectedIndex)
                    	{
                    		
                    		return true;
                    	}
                        backupRecordIndex = selectedIndex;
                    }
                    showRecordChangeAlertDialog();
                    return true;
                }
                showMenuItem((String) item.getTitle());
                return false;
            }
        });
    }
    
    /**
     * Enables or disables the popup menu button; it stays off until a stored activity is loaded.
     */
    private void setBtnActOptEnability(Boolean enable)
    {
        ImageButton btnActopt = (ImageButton) getView().findViewById(R.id.btnActopt);
        btnActopt.setEnabled(enable);
    }
    
    /**
     * Clears the selection, resets the controller record and asks for a default new activity; the
     * result arrives in GetDefaultActivity, which puts the screen in add mode.
     */
    public void getDefaultActivity()
    {
        selectItemInList(-1);
        ((ActivityDataController) mDataController).resetRecord();
        ((ActivityDataController) mDataController).getDefaultActivity();            	
    }
    
    /**
     * Sets title, labels and rows for the list; a null grid shows an empty list and sets
     * mbNoRecords, which hides the start/stop buttons.
     */
    public void showActivities(String[] fieldLabes, GridData grd)
    {
        ChildCardListView lvChildView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);

        String lbl = GenericUtility.getString("Activity");

        if (grd != null)
        {
            List<String[]> list = grd.fieldValues;
            lvChildView.setTitle(lbl + "  :  ");
            lvChildView.setFieldLabels(fieldLabes);
            lvChildView.setListItems(list);
            mbNoRecords = false;
        }
        else
        {
            lvChildView.setListItems(null);
            mbNoRecords = true;
        }
        lvChildView.showList();
    }
    
    /**
     * Replaces only the rows and keeps the title and labels already set; a null grid empties the
     * list as above.
     */
    public void showActivities(GridData grd)
    {
        ChildCardListView lvChildView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);

        if (grd != null)
        {
            lvChildView.setListItems(grd.fieldValues);
            mbNoRecords = false;
        }
        else
        {
            lvChildView.setListItems(null);
            mbNoRecords = true;
        }
        lvChildView.showList();
    }
    
    /**
     * Runs after the record page submits: the menu button goes off, isLoading makes the page-0
     * listener skip its reload, and the list is queried again; ShowActivities then loads a default
     * record.
     */
    @Override
    public void sendDataRVFrgmnt(String[] arNewData)
    {
        setBtnActOptEnability(false);
        
        // Look up new list of activities
        isLoading = true;
        mPager.setCurrentItem(0, true);
        
        ((ActivityDataController) mDataController).resetRecord();
        
        ((ActivityDataController) mDataController).getActivities(); 
        
        
        // Hidden until the reloaded list and record decide their state again.
        ibstartstop.setVisibility(View.GONE);
        ibreset.setVisibility(View.GONE);
        
    }
    
    /**
     * Shows the message stored under "MSG" in the notification's userInfo.
     */
    @Override
    public void ShowMsg(NotificationData notification)
    {
        String fault = (String) notification.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(fault);
    }

    /**
     * Runs after a save: clears the change flag, redraws the list from the controller's grid,
     * shows the saved activity code from "ACT_ACT", then selects and loads the row at the
     * controller's position.
     */
    public void AddActivity(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        mSession.setisRecordChanged(false);
        String s1 = (String) notification.userInfo.get("ACT_ACT");
        
        refreshActivityList(); // refresh list
        (((ActivityDataController) mDataController)).resetRecord();
        
        // The localized template has two placeholders; params supplies "Activity" and the saved
        // code for them.
        String msg = GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully.");
		String []params = {GenericUtility.getString("Activity") , s1};
		msg = GenericUtility.parseMessage(msg, params);
		
		
        showNotification(msg);  
        mbIsAdded = false;
        selectItemInList(((ActivityDataController) mDataController).getPosition());
        enableDisableDelete(true);
    }
    
    /**
     * After a delete no row is selected, so the delete button goes off; getActivities reloads the
     * list and ShowActivities then loads a default record.
     */
    public void DeleteActivitySuccessful(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        mSession.setisRecordChanged(false);
        
        String message = GenericUtility.getString("The record was deleted successfully.");
        
        refreshActivityList();
        
        ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
        ibDelete.setEnabled(false);
        showNotification(message);    
        ((ActivityDataController) mDataController).getActivities();
    }
    
    /**
     * A default new activity has arrived: the menu button goes off, add-mode permissions apply and
     * the extra pages are removed.
     */
    public void GetDefaultActivity(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        mSession.setisRecordChanged(false);
        ImageButton btnActopt = (ImageButton) getView().findViewById(R.id.btnActopt);
        btnActopt.setEnabled(false);
        enforceSecurityInAddMode();
        RemoveCommentndOtherPage();
    }
    
    /**
     * The three controller results become the flags that decide which optional pages AddOtherViews
     * adds and which popup entries are enabled.
     */
    public void GetWorkOrderActivity()
    {
        Utility.currentActivity.showHideProgress(false);
        taskInstFlag = ((ActivityDataController) mDataController).disableTaskInstructionPopupMenu();
        pmCommentFlag = ((ActivityDataController) mDataController).disablePMCommentPopupMenu();
        InspTaskFlag = ((ActivityDataController) mDataController).disableInspectionTasksPopupMenu();
        AddOtherViews();
        
    }
    
    /**
     * A stored activity has arrived. getStartTime runs before checkStartStopResetAct because the
     * latter reads booAct, booEvent and isWOActStarted from the controller.
     */
    public void GetActivity(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        mSession.setisRecordChanged(false);
        // Ends the loading phase begun in sendDataRVFrgmnt, so page 0 reloads the activity again
        // when it is selected.
        if (isLoading == true)
        {
            isLoading = false;
        }
        GetWorkOrderActivity(); 
        ((ActivityDataController) mDataController).getStartTime();
        checkStartStopResetAct("");
        // security check for mbIsAdded == false : Update
        enforceSecurityInUpdateMode();
        // Update-mode permissions run after the button check, so they can hide the buttons again
        // when updating is not allowed.
        setBtnActOptEnability(true);
        enableDisableDelete(true);
    }

    
    /**
     * A list with null rows is shown empty; in both cases a default new record is then loaded and
     * delete turned off, so after every list load the screen starts in add mode.
     */
    public void ShowActivities(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        if (((ActivityDataController) mDataController).activityGridData.fieldValues != null)
        {
            showActivities(((ActivityDataController) mDataController).activityGridData);
        }
        else
        {
            showActivities(null, null);
        }
        getDefaultActivity();
    	enableDisableDelete(false);
    }
    
    /**
     * Hides progress and shows the text under "fault".
     */
    public void Failure(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        String fault = (String) notification.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(fault);
    }
    
    /**
     * Shows the running state: the button offers Stop and Reset becomes visible.
     */
    public void WOActStarted(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        ibstartstop.setText(GenericUtility.getString("Stop Activity"));
        
        ibreset.setVisibility(View.VISIBLE);
        
        
    }
    
    /**
     * Writes the controller's title color for started (true) or reset (false) into column 0 of the
     * current row and redraws the list; getPosition must be a valid row in activityGridData.
     */
    private void refreshChildListView(Boolean imgFlag)
    {
        ActivityDataController dataController = (ActivityDataController) this.mDataController;
        String tvTitleColor = dataController.getActivityTitleColor(imgFlag);
        
        String[] dataValues = dataController.activityGridData.fieldValues.get(dataController.getPosition());
        dataValues[0] = tvTitleColor;

        dataController.activityGridData.updateRowInGrid(dataValues, dataController.getPosition());
        refreshActivityList();
    }


    
    /**
     * Redraws the list from the controller's current grid rows, without querying again.
     */
    private void refreshActivityList() 
    {
    	ChildCardListView lvChildView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
        lvChildView.setListItems(((ActivityDataController) mDataController).activityGridData.fieldValues);
        lvChildView.refreshList();
    }
    
    /**
     * Sends the loaded comment list to the current page, chosen by which comment mode is set,
     * activity comments first; the current page must be of that type or the cast throws.
     */
    public void ShowList(NotificationData notification)
    {
        List<Object> list = (List<Object>) notification.userInfo.get("CommentList");
        if (mCommentController.mbActComment == true)
        {
            ((CommentsCustomFrameLayout) getCurrentPage()).ShowCommentList(list);
        }
        else if (mCommentController.mbTaskComment == true)
        {
            ((TaskInstructionsCustomFrameLayout) getCurrentPage()).ShowTaskInstruction(list);
        }
        else if (mCommentController.mbActPMComment == true)
        {
            ((PMCommentsCustomFrameLayout) getCurrentPage()).ShowPMCommentList(list);
        }
    }

    /**
     * Handled only in activity comment mode; in the other modes the notification is dropped after
     * hiding progress.
     */
    public void DeleteCommentsSuccessful(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        
        if (mCommentController.mbActComment == true)
        {
            ((CommentsCustomFrameLayout) getCurrentPage()).DeleteCommentsSuccessful(notification);
        }
        
    }
    
    /**
     * Shows the checklist on the current page; with no grid or no rows it returns after hiding
     * progress and leaves the page as it was.
     */
    public void GetCheckBoxList(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        GridData checkboxlist;
        if (mCheckListDataController.checklistGridData == null || 
                                mCheckListDataController.checklistGridData.fieldValues == null)
        {
            return;
        }
    	checkboxlist = mCheckListDataController.checklistGridData;
        ((CheckListCustomFrameLayout) getCurrentPage()).showCheckBoxList(checkboxlist);
    }
    
    /**
     * Passes the result to the checklist page, which must be the current page.
     */
    public void UpdateSuccess(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        ((CheckListCustomFrameLayout) getCurrentPage()).UpdateSuccess(notification);
    }

    // UI Methods
    public void setupTexts(View view)
    {
        // The keys are looked up as localized strings for the page title, record title and button
        // labels.
        GenericUtility.setLableText(view, R.id.tvPageTitle, "Activities"); //Activities
        GenericUtility.setLableText(view, R.id.tvTitle, "Activity");
        
        GenericUtility.setButtonText(view, R.id.ibstartstop, "Start Activity"); //Start Activity
        GenericUtility.setButtonText(view, R.id.ibreset, "Reset Activity"); //Reset Activity
    }

    /**
     * Start click: checks hired labor, looks up any running timer, then starts this activity,
     * refuses, or asks to auto-book the other one. Reset click: drops this timer without booking.
     */
    public void setupControl(View view)
    {
        ibstartstop.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The button text is the state, compared with the localized labels setupTexts and
                // the handlers assign.
                if (ibstartstop.getText().equals(GenericUtility.getString("Start Activity")))
                {
                        // An activity flagged for hired labor ("+" in ACT_HIRE) gets an alert that
                        // employee time cannot be booked.
                        if (!GenericUtility.isStringBlank(((ActivityDataController) mDataController).mRecordValue.ACT_HIRE))
                        {
                                if (((ActivityDataController) mDataController).mRecordValue.ACT_HIRE.compareTo("+") == 0)
                                {
                                        if (((ActivityDataController) mDataController).mRecordValue.ACT_HIRE.compareTo("+") == 0)
                                        {
                                  		  String log = GenericUtility.getString("Employee time cannot be booked for the activity because it is flagged for hired labor.");
                                		  Utility.currentActivity.showAlertBox(log);	 
                                        }
                                }
                        }

                       // The AUTOBOOK install parameter chooses between refusing ("ERROR") and
                       // offering to book the other activity's time.
                       String autobook = GenericUtility.getInstallParameterValue("AUTOBOOK");
                       ((ActivityDataController) mDataController).booEvent = null;
                       ((ActivityDataController) mDataController).booAct = null;

                       ((ActivityDataController) mDataController).getStartTime();

                       // booAct and booEvent were cleared to null above, so a non-null booAct here
                       // comes only from getStartTime.
                       String alertMsg;
                       // Three cases: a timer runs on another activity or work order, a timer runs
                       // on this same activity, or no timer runs. For example booEvent "W1",
                       // booAct "20" against a record of "W1", "10" is the first case.
                       if (((ActivityDataController) mDataController).booAct != null)
                       {
                               if (!GenericUtility.isStringEqual(((ActivityDataController) mDataController).booAct, ((ActivityDataController) mDataController).mRecordValue.ACT_ACT)
                                || !GenericUtility.isStringEqual(((ActivityDataController) mDataController).booEvent, ((ActivityDataController) mDataController).mRecordValue.ACT_EVENT))
                               {
                                        // With AUTOBOOK "ERROR" the user must stop the other work
                                        // order first; nothing is started.
                                        if (GenericUtility.isStringEqual(autobook, "ERROR"))
                                        { 
                                        	        String []params = {((ActivityDataController) mDataController).booEvent,
                                        	                           ((ActivityDataController) mDataController).booAct}; 
                                			    alertMsg = GenericUtility.getString("Work is currently under progress on WorkOrder :PARAM1  " +
                                							                    "Activity: :PARAM2 .You must stop work on this work order before starting on a new one.");
                                			    alertMsg = GenericUtility.parseMessage(alertMsg, params); 
                                        	    Utility.currentActivity.showAlertBox(alertMsg);
                                        }
                                        else
                                        {
                                               // Otherwise the user is asked whether to book the
                                               // elapsed time of the other activity.
                                               showConfirmationMSG();
                                        }
                               }
                               else
                               {
                                    //Call the ActStarted
                                    checkStartStopResetAct("start");
                                    ((ActivityDataController) mDataController).insertStartTime();
                                    // Started: the buttons switch to Stop/Reset, a start time is
                                    // stored and the row is recolored as running.
                                    refreshChildListView(Boolean.valueOf(true));
                               }
                       }
                       else
                       {
                               //Call the ActStarted
                               checkStartStopResetAct("start");
                               ((ActivityDataController) mDataController).insertStartTime();
                               // No timer ran anywhere, so this activity starts directly in the
                               // same way.
                               refreshChildListView(Boolean.valueOf(true));
                       }
                }
                else if (ibstartstop.getText().equals(GenericUtility.getString("Stop Activity")))
                {
                	StopActivityPressed();
                }
                
            }
        });
        
        
        ibreset.setOnClickListener(new View.OnClickListener()
        {
            // Drops this activity's start time, then sets booEvent and booAct to "" rather than
            // null; checkStartStopResetAct("reset") then takes its timer-present branch, where ""
            // matches no activity, so Start shows again.
            public void onClick(View v)
            {
                                    ((ActivityDataController) mDataController).deleteStartTime(Boolean.valueOf(false));
                                    ((ActivityDataController) mDataController).booEvent = "";
                                    ((ActivityDataController) mDataController).booAct = "";
                        //Call the Reset Act Started
                        checkStartStopResetAct("reset");
                        refreshChildListView(Boolean.valueOf(false));
            }
        });
    }

    /**
     * Switches the buttons back to Start first, then sends the StopActivityPressed notification
     * only if the controller has a start date; without one, no notification is sent.
     */
    private void StopActivityPressed() 
    {
        ibstartstop.setText(GenericUtility.getString("Start Activity"));
        ibreset.setVisibility(View.GONE);
        
        ((ActivityDataController) mDataController).getStartTime();
        
        HashMap<String, Object> dataToNotify = new HashMap<String, Object>();

        // Start and end are sent as "yyyy-MM-dd HH:mm:ss" strings; the end is the organization's
        // current time, with booAct identifying the activity.
        if (((ActivityDataController) mDataController).booStartDate != null)
        {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startDateStart = sdf.format(((ActivityDataController) mDataController).booStartDate);
                Date currentDate = GenericUtility.currentOrgDate();
                String startDateEnd = sdf.format(currentDate);            
                dataToNotify.put("startdate", startDateStart);
                dataToNotify.put("enddate", startDateEnd);            
                dataToNotify.put("actselected", ((ActivityDataController) mDataController).booAct);
                this.notify(dataToNotify, NotificationType.StopActivityPressed);
        }

	    
		
	}
    
    /**
     * Asks whether to book the elapsed time of the activity whose timer is running. Yes books it
     * (or refuses when too long), No drops that timer and starts this one, Cancel only closes the
     * dialog.
     */
    private void showConfirmationMSG()
    {
        int[] timeDiff = calculteHours();
        // Days, hours and minutes without zero padding: {0, 2, 5} gives "0:2:5".
        String timeMsg = String.format("%d:%d:%d", timeDiff[0], timeDiff[1], timeDiff[2]);
        String alertMessage = GenericUtility.getString("Work is currently under progress on WorkOrder: :PARAM1  Activity: :PARAM2 .Do you want the system to automatically book :PARAM3 hours"); 
        
        String params[] = {((ActivityDataController) mDataController).booEvent,
        		           ((ActivityDataController) mDataController).booAct, timeMsg};

		alertMessage = GenericUtility.parseMessage(alertMessage,  params);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(Utility.currentActivity);
        builder1.setTitle(GenericUtility.getString("EAM Mobile"));
        builder1.setMessage(alertMessage);
        builder1.setCancelable(false);
        builder1.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String alertMessage, msg;
                int[] mHours = null;
                mHours = calculteHours();
                // The time is computed again at click time; when days exceeds 1, nothing is booked
                // and the old timer is replaced anyway. A start two calendar days back gives days
                // 2 and ends here.
                if (mHours[0] > 1)
                {
                	String []params = {((ActivityDataController) mDataController).booEvent,
                			           ((ActivityDataController) mDataController).booAct};
    			    alertMessage = GenericUtility.getString("Due to the large time difference between start and stop " +
    							                            "on work order :PARAM1 Activity :PARAM2, no labor record was booked. Manually post the labor record.");
    			    msg = GenericUtility.parseMessage(alertMessage, params);
                    Utility.currentActivity.showAlertBox(msg);
                    //Update Screen Start Stop Reset
                    ((ActivityDataController) mDataController).deleteStartTime(((ActivityDataController) mDataController).booEvent, ((ActivityDataController) mDataController).booAct);
                    ((ActivityDataController) mDataController).insertStartTime();
                    checkStartStopResetAct("yes");
                }
                else
                {
                    // The defaults come back in GetLaborBookingDefault, which posts the booking;
                    // AddBookedLabor then moves the timer to this activity.
                    bookLaborDataController.getLaborBookingDefault();
                }
            };
        });

        // Drops the other activity's start time without booking, stores one for this activity, and
        // shows Stop/Reset.
        builder1.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                ((ActivityDataController) mDataController).deleteStartTime(((ActivityDataController) mDataController).booEvent, ((ActivityDataController) mDataController).booAct);
                ((ActivityDataController) mDataController).insertStartTime();
                checkStartStopResetAct("yes");
            }
        });

        builder1.setNeutralButton(GenericUtility.getString("Cancel"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Sets start/stop/reset visibility from the record and any running timer; name is the action
     * just taken: "" to recompute, "start" or "yes" after starting, "reset" after a reset.
     */
    private void checkStartStopResetAct(String name)
    {
        // Add mode, an empty list, deferred maintenance or hired labor hide both buttons; "+" and
        // "true" both count as set.
        if (mbIsAdded || mbNoRecords)
        {
            ibstartstop.setVisibility(View.GONE);
            ibreset.setVisibility(View.GONE);
        }
        else
        {
            if (GenericUtility.equal(((ActivityDataController) mDataController).mRecordValue.ACT_DEFERMAINTENANCE,"+") ||
        		GenericUtility.equal(((ActivityDataController) mDataController).mRecordValue.ACT_DEFERMAINTENANCE, "true"))
            {
                ibreset.setVisibility(View.GONE);
                ibstartstop.setVisibility(View.GONE);
            }
            else if (GenericUtility.equal(((ActivityDataController) mDataController).mRecordValue.ACT_HIRE, "+") || 
            		GenericUtility.equal(((ActivityDataController) mDataController).mRecordValue.ACT_HIRE , "true"))
            {
                ibreset.setVisibility(View.GONE);
                ibstartstop.setVisibility(View.GONE);
            }
            else
            {
                // The record's activity and work order are compared with those of the running
                // timer (booAct, booEvent) taken from the controller.
                String actActivity = ((ActivityDataController) mDataController).mRecordValue.ACT_ACT;
                String evtEquip = ((ActivityDataController) mDataController).mRecordValue.ACT_EVENT;
                String woActivity = ((ActivityDataController) mDataController).booAct;
                String woEquip = ((ActivityDataController) mDataController).booEvent;

                String isCompleted;
                // ACT_COMPLETED and, below, ACT_WARRANTY must be non-null, since equals is called
                // on them.
                if (((ActivityDataController) mDataController).mRecordValue.ACT_COMPLETED.equals("true"))
                {
                    isCompleted = "+";
                }
                else
                {
                    isCompleted = "-";
                }
                String isWarranty = "-";
                if (((ActivityDataController) mDataController).mRecordValue.ACT_WARRANTY.equals("true"))
                {
                    isWarranty = "+";
                }
                if (woActivity == null || woEquip == null)
                {
                    // With no timer the Start button is shown unless the record is completed and
                    // the call follows a start ("start" or "yes"); in that case the override below
                    // shows Stop. A completed record with name "" still shows Start.
                    if (!isCompleted.equals("+") || name.equals("reset") || (isCompleted.equals("+") && !(name.equals("yes") || name.equals("start"))))
                    {
                        ibreset.setVisibility(View.GONE);
                        ibstartstop.setVisibility(View.VISIBLE);
                        ibstartstop.setText(GenericUtility.getString("Start Activity"));
                    }
                }
                else
                {
                    // The timer belongs to another activity or work order, so this one can only be
                    // started.
                    if (!(woActivity.equals(actActivity)) || !(woEquip.equals(evtEquip)))
                    {

                        ibreset.setVisibility(View.GONE);
                        ibstartstop.setVisibility(View.VISIBLE);
                        ibstartstop.setText(GenericUtility.getString("Start Activity"));
                    }
                    // The timer is this activity's and the controller reports it started, so Stop
                    // and Reset show; if it is not reported started, the buttons keep their
                    // current state.
                    if (((ActivityDataController) mDataController).isWOActStarted && woActivity.equals(actActivity) && woEquip.equals(evtEquip))
                    {
                        ibreset.setVisibility(View.VISIBLE);
                        ibstartstop.setVisibility(View.VISIBLE);
                        ibstartstop.setText(GenericUtility.getString("Stop Activity"));
                    }
                }
            }
        }

        // After a start ("start" or "yes") Stop and Reset are forced visible, even if an earlier
        // branch hid them.
        if (GenericUtility.isStringEqual(name, "start"))
        {
            // activity started: show Stop and Reset buttons
            ibreset.setVisibility(View.VISIBLE);
            ibstartstop.setVisibility(View.VISIBLE);
            ibstartstop.setText(GenericUtility.getString("Stop Activity"));
        }
        else if (GenericUtility.isStringEqual(name, "yes"))
        {
            // activity started: show Stop and Reset buttons
            ibreset.setVisibility(View.VISIBLE);
            ibstartstop.setVisibility(View.VISIBLE);
            ibstartstop.setText(GenericUtility.getString("Stop Activity"));
        }
    }

    /**
     * Add mode: fields, Save and Reset follow insert permission, and because mbIsAdded is now true
     * the timer buttons are always hidden.
     */
    public void enforceSecurityInAddMode()
    {
        mbIsAdded = true;
        
        Boolean canInsert = ((ActivityDataController) mDataController).canInsert(null);
        if (!canInsert)
        {
            ((ActivityDataController) mDataController).enableFields(false);
        }
        else
        {
            ((ActivityDataController) mDataController).enableFields(true);
        }
        
        ImageButton imageButton = (ImageButton) getView().findViewById(R.id.ibSave);
        imageButton.setEnabled(canInsert);
        
        imageButton = (ImageButton) getView().findViewById(R.id.ibReset);
        imageButton.setEnabled(canInsert);
        
        if (!canInsert || mbIsAdded == true)
        {
            ibstartstop.setVisibility(View.GONE);
            ibreset.setVisibility(View.GONE);
        }
    }

    /**
     * Update mode: fields, Save and Reset follow update permission; without it the stored start
     * time is deleted and the timer buttons hidden.
     */
    private void enforceSecurityInUpdateMode()
    {
        mbIsAdded = false;
        
        Boolean canUpdate = ((ActivityDataController) mDataController).canUpdate(null);
        if (!canUpdate)
        {
            ((ActivityDataController) mDataController).enableFields(false);
        }
        else
        {
            ((ActivityDataController) mDataController).enableFields(true);
        }

        ImageButton imageButton = (ImageButton) getView().findViewById(R.id.ibSave);
        imageButton.setEnabled(canUpdate);
        
        imageButton = (ImageButton) getView().findViewById(R.id.ibReset);
        imageButton.setEnabled(canUpdate);

        if (!canUpdate )
        {
            ((ActivityDataController) mDataController).deleteStartTime(Boolean.valueOf(true));
            ibstartstop.setVisibility(View.GONE);
            ibreset.setVisibility(View.GONE);
        }
    }
    
    /**
     * Disconnected mode uses the given value; connected mode always disables delete; any other
     * mode leaves the button as it is.
     */
    private void enableDisableDelete(Boolean enable)
    {
    	if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
    	{
            ImageButton imageButton = (ImageButton) getView().findViewById(R.id.ibDelete);
            imageButton.setEnabled(enable);
    	}
    	else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) 
    	{
            ImageButton imageButton = (ImageButton) getView().findViewById(R.id.ibDelete);
            imageButton.setEnabled(false);
    	}
    }

    /**
     * Returns {days, hours, minutes} elapsed since the controller's start date, and as a side
     * effect fills currentBookLabor, also set as bookLaborDataController.mRecordValue, for the
     * booking. booStartDate must be set, since it is formatted directly.
     */
    public int[] calculteHours()
    {
        ((ActivityDataController) mDataController).getStartTime();

        R5BOOKEDLABOR mBOO = new R5BOOKEDLABOR();
        mBOO.BOO_DATE = ((ActivityDataController) mDataController).booStartDate;
        mBOO.BOO_END_DATE = GenericUtility.currentOrgDate();
        mBOO.BOO_ACT = ((ActivityDataController) mDataController).booAct;

        // Both instants are formatted with seconds, then parsed back below as date-only values so
        // calendar days can be compared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String actualStartDate = sdf.format(mBOO.BOO_DATE);
        String actualEndDate = sdf.format(mBOO.BOO_END_DATE);

        // Convert back to date
        try
        {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                mBOO.BOO_DATE = sdf1.parse(actualStartDate);
                mBOO.BOO_END_DATE = sdf1.parse(actualEndDate);
        }
        catch (ParseException exe)
        {
            Logger.printStackTrace(exe);
        }

        // Set when start and end fall on different calendar dates; the booked hours then get one
        // day added.
        Boolean calculateNextDayHrs = false;
        if (mBOO.BOO_DATE != null && mBOO.BOO_END_DATE != null)
        {
            if (mBOO.BOO_DATE.compareTo(mBOO.BOO_END_DATE) != 0)
            {
                calculateNextDayHrs = true;
            }
        }

        // Both seconds values come from the full date-time strings through the booking controller.
        Double totalBOO_SECONDS = bookLaborDataController.converttoSeconds(actualEndDate);
        Double startBOO_SECONDS = bookLaborDataController.converttoSeconds(actualStartDate);

        mBOO.BOO_STARTTIME = bookLaborDataController.converttoHoursMinutes(startBOO_SECONDS.longValue());
        mBOO.BOO_ENDTIME = bookLaborDataController.converttoHoursMinutes(totalBOO_SECONDS.longValue());

        // Same date with seconds values 30600 and 38100 gives 7500, i.e. 2 hours 5 minutes; with
        // different dates 86400 is added.
        Double totalHoursD = totalBOO_SECONDS - startBOO_SECONDS;
        if (calculateNextDayHrs)
        {
            totalHoursD += 86400; // 24hrs * 60 mins 60 sec
        }
        mBOO.BOO_DIS_HOURS = bookLaborDataController.converttoHoursMinutesOnly(totalHoursD.longValue());

        mBOO.BOO_HOURS = bookLaborDataController.getRealHours(mBOO.BOO_DIS_HOURS);

        // For a booking across midnight the end time is written with a localized "Next Day"
        // suffix.
        if (calculateNextDayHrs)
        {
            Double d = bookLaborDataController.converttoSeconds(actualEndDate);
            String actualEndTime = bookLaborDataController.converttoHoursMinutes(d.longValue());
            mBOO.BOO_ENDTIME = "(" + actualEndTime + ") " + GenericUtility.getString("Next Day");
        }

        mBOO.BOO_EVENT = ((ActivityDataController) mDataController).booEvent;
        mBOO.BOO_PERSON = mSession.getLogInUser().getEmployee();
        currentBookLabor = mBOO;
        bookLaborDataController.mRecordValue = currentBookLabor;
        // Whole days between the two date-only values, in milliseconds divided by one day.
        int days = (int) ((mBOO.BOO_END_DATE.getTime() - mBOO.BOO_DATE.getTime()) / (86400 * 1000));

        // Seconds 82800 and 3600 one day apart give -79200 + 86400 = 7200, so the result is {1, 2,
        // 0}.
        int diffInSeconds = totalBOO_SECONDS.intValue() - startBOO_SECONDS.intValue();

        if (days > 0)
        {
                diffInSeconds = diffInSeconds + (86400 * days);
        }
        // Hours are whole hours and minutes the rest below an hour; seconds are dropped.
        int diffHours = diffInSeconds / 3600;
        int diffMins = diffInSeconds % 3600 / 60;
        int[] returnVector = new int[3];

        returnVector[0] = days;
        returnVector[1] = diffHours;
        returnVector[2] = diffMins;

        return returnVector;
    }

    /**
     * Posts the auto-booking only if the booking controller's validation passes; otherwise nothing
     * is posted and the old timer stays.
     */
    public void GetLaborBookingDefault(NotificationData notification)
    {
        bookLaborDataController.isStartActivity = Boolean.valueOf(true);
        if (bookLaborDataController.validateFields())
        {
            bookLaborDataController.bNextDayHrs = false;
            bookLaborDataController.calculateNextDayHours();

            // For next-day hours the current record's fields are copied into previousDayRecord
            // before the booking is added.
            if (bookLaborDataController.nextDayHrs > 0)
            {
                previousDayRecord = new R5BOOKEDLABOR();
                previousDayRecord.BOO_MRC = currentBookLabor.BOO_MRC;
                previousDayRecord.BOO_EVENT = currentBookLabor.BOO_EVENT;
                previousDayRecord.BOO_OCTYPE = currentBookLabor.BOO_OCTYPE;
                previousDayRecord.BOO_DATE = currentBookLabor.BOO_DATE;
                previousDayRecord.BOO_HOURS = currentBookLabor.BOO_HOURS;
                previousDayRecord.BOO_DIS_HOURS = currentBookLabor.BOO_DIS_HOURS;
                previousDayRecord.BOO_STARTTIME = currentBookLabor.BOO_STARTTIME;
                previousDayRecord.BOO_ENDTIME = currentBookLabor.BOO_ENDTIME;
                previousDayRecord.BOO_ACT = currentBookLabor.BOO_ACT;
                previousDayRecord.BOO_PERSON = currentBookLabor.BOO_PERSON;
            }
            // Marks the booking as coming from this screen; its result returns in AddBookedLabor.
            bookLaborDataController.isFromActivity = Boolean.valueOf(true);
            bookLaborDataController.addBookLabor();
        }
    }
    
    /**
     * After the booking: the booked activity's start time is removed, one is stored for this
     * activity, and Stop/Reset show.
     */
    public void AddBookedLabor(NotificationData notification)
    {
        ((ActivityDataController) mDataController).deleteStartTime(((ActivityDataController) mDataController).booEvent, ((ActivityDataController) mDataController).booAct);
        ((ActivityDataController) mDataController).insertStartTime();
        checkStartStopResetAct("yes");
    }
    
    /**
     * The adapter returns the index it gave the page, which then becomes the shown page.
     */
    public void addView(View newPage)
    {
        int pageIndex = mPagerAdapter.addView(newPage);
        // Make the new page the currently displayed page
        mPager.setCurrentItem(pageIndex, true);
    }

    /**
     * For three pages, removing index 2 leaves a count of 2, so index 1 is shown.
     */
    public void removeView(View defunctPage)
    {
        int pageIndex;
        pageIndex = mPagerAdapter.removeView(mPager, defunctPage);
        // If the last page was removed, show the one before it
        if (pageIndex == (mPagerAdapter.getCount()))
        {
            pageIndex--;
        }
        mPager.setCurrentItem(pageIndex);
    }

    /**
     * Returns the view of the shown page; callers cast it to the page type they expect.
     */
    public View getCurrentPage()
    {
        int index = mPager.getCurrentItem();
        return mPagerAdapter.getView(index);
    }

    public void setCurrentPage(View pageToShow)
    {
        mPager.setCurrentItem(mPagerAdapter.getItemPosition(pageToShow), true);
    }

    /**
     * First page whose full class name contains s, or -1. A name that is part of another page's
     * class also matches that page: "CommentsCustomFrameLayout" is contained in
     * "PMCommentsCustomFrameLayout".
     */
    public Integer getIndx(String s)
    {
        for (int i = 0; i < mPagerAdapter.getCount(); i++)
        {
            if (mPagerAdapter.getView(i).getClass().getName().contains(s))
            {
                return i;
            }
        }
        return -1;

    }
    
    /**
     * The user chose to discard unsaved changes; the change flag is cleared and the pending
     * navigation stored in selectedIndex, backupRecordIndex and subMenuTitle is carried out.
     */
    @Override
    public void onDialogYESClick()
    {
        mSession.setisRecordChanged(Boolean.valueOf(false));
        
        // No row requested: a new record starts, but if inserting is not allowed it stops after
        // resetting the record.
        if (selectedIndex < 0)
        {
            mbIsAdded = true;
            backupRecordIndex = -1;
            
            ((ActivityDataController) mDataController).resetRecord();
            if (!((ActivityDataController) mDataController).canInsert(null))
            {
                return;
            }
            getDefaultActivity();
        }
        else if (backupRecordIndex == selectedIndex)
        {
        	// Same row as before means the pending action was a popup choice, so that page is
        	// shown instead of reloading the record.
        	if (subMenuTitle == null)
        	{
            	reloadingActivityRecordView();
            	selectItemInList(selectedIndex);
        	}
        	else
        	{
        		showMenuItem(subMenuTitle);
        	}
        }
        else
        {
            // Another row was requested: the extra pages are dropped and that row is loaded.
            reloadingActivityRecordView();
            selectItemInList(selectedIndex);
        }
    }

    /**
     * The user kept the changes: the list highlight goes back to the previous row.
     */
    @Override
    public void onDialogNOClick()
    {
        ChildCardListView lvChildView = (ChildCardListView) getView().findViewById(R.id.lvChildListView);
        lvChildView.setSelection(backupRecordIndex);
    }
    
    
    /**
     * Asks whether to confirm a task plan change; Yes forces mCanUpdate, marks
     * ACT_CONFIRMCLEARTASKREFERENCE "confirmed" and sends the update again, No only closes the
     * dialog.
     */
    public void ConfirmTaskplanChange(NotificationData notification)
    {
        String fault = (String) notification.userInfo.get("fault");

        // TASKDATA is read from the notification but is not used in this dialog.
        final String[] taskData = (String[]) notification.userInfo.get("TASKDATA");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(GenericUtility.getString("EAM Mobile"));
        alertDialogBuilder.setMessage(fault);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            	((ActivityDataController) mDataController).mCanUpdate = true;
            	((ActivityDataController) mDataController).mRecordValue.ACT_CONFIRMCLEARTASKREFERENCE = "confirmed";
            	((ActivityDataController) mDataController).updateActivity();
                dialog.dismiss();
            }
        });

        // set negative button: No message
        alertDialogBuilder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });

        // Create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Show confirmation window
        alertDialog.show();
    }
    
    /**
     * Hides progress and shows the text under "MSG", like ShowMsg.
     */
    public void ShowAlertMsg(NotificationData notification)
    {
        Utility.currentActivity.showHideProgress(false);
        String fault = (String) notification.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(fault);
    }
}
