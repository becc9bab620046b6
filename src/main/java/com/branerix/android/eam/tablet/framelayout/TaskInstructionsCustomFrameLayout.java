/*
 * Shows read-only task instructions from the shared comments layout, either inside this frame or
 * in a popup laid over the owning fragment. isCheckListInitiated picks the mode. It must be set
 * before setBaseFrgmnt, because setBaseFrgmnt runs init, and init reads the flag to decide where
 * the layout goes. getTaskInstruction builds a task key from the session activity and asks the
 * comment controller of an EnhancedCheckListFragment (popup mode) or an ActivityFragment (inline
 * mode) to load the instructions. ShowTaskInstruction fills the list in whichever view tree init
 * built.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.adapter.CommentListAdapter;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.ActivityFragment;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.EnhancedCheckListFragment;

import java.util.List;

public class TaskInstructionsCustomFrameLayout extends FrameLayout {
    private EAMBaseFragment mBaseFrgmnt;
    private View mNoRecordsView;
    /**
     * True when opened from the checklist: the content then goes into a popup, and mBaseFrgmnt is
     * treated as an EnhancedCheckListFragment.
     */
    public Boolean isCheckListInitiated = false;
    /**
     * Stays null in inline mode; ShowTaskInstruction uses this to choose between the popup content
     * and this frame.
     */
    private PopupWindow mCommentsPopup = null;

    public TaskInstructionsCustomFrameLayout(Context context) {
        super(context);
    }

    public TaskInstructionsCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskInstructionsCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EAMBaseFragment getBaseFrgmnt() {
        return mBaseFrgmnt;
    }

    /**
     * Stores the fragment and builds the view at once; each call inflates the layout again and, in
     * popup mode, opens a new popup.
     */
    public void setBaseFrgmnt(EAMBaseFragment baseFrgmnt) {
        mBaseFrgmnt = baseFrgmnt;
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Utility.currentActivity.getApp().touch();
        return super.onTouchEvent(ev);
    }
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mInflatedView = null;
        // In popup mode the inflated root is kept apart from this view and becomes the popup's content.
        if(isCheckListInitiated){
          mInflatedView = inflater.inflate(R.layout.comments, this, false);
        }else{
            inflater.inflate(R.layout.comments, this, true);
            // Inline mode inflates into this frame, so the lookups below run against this view
            // itself.
            mInflatedView = this;
        }

        if(isCheckListInitiated) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.width = 550;
            params.height = 500;

            Display display = Utility.currentActivity.getWindowManager().getDefaultDisplay();
            Point sz = new Point();
            display.getSize(sz);

            // The popup matches the fragment view's width and is one thirty-fifth shorter than it.
            // For example, a view 700 high with its top at 50 gives a height of 700 - 20 = 680 and
            // a yOffset of 87 - 50 = 37, using integer division throughout.
            int tElement = mBaseFrgmnt.getView().getHeight() / 8;
            int yOffset = tElement - mBaseFrgmnt.getView().getTop();
            int xOffset = mBaseFrgmnt.getView().getLeft();
            params.width = mBaseFrgmnt.getView().getWidth();
            params.height = mBaseFrgmnt.getView().getHeight() - (mBaseFrgmnt.getView().getHeight() / 35);


            mCommentsPopup = new PopupWindow(this.getContext());
            mCommentsPopup.setContentView(mInflatedView);

            mCommentsPopup.setWidth(params.width);
            mCommentsPopup.setHeight(params.height);

            mCommentsPopup.setFocusable(true);
            // The popup is centred on the fragment's view and shifted by the offsets; that view
            // must already be laid out, since a zero height and width give a zero-sized popup.
            mCommentsPopup.showAtLocation(mBaseFrgmnt.getView(), Gravity.CENTER,xOffset,yOffset);

            // Only popup mode shows the page title bar, labelled "Task Instructions".
            RelativeLayout rltComment = (RelativeLayout) mInflatedView.findViewById(R.id.rlPageTitle);
            rltComment.setVisibility(View.VISIBLE);
            TextView tvComment = (TextView) mInflatedView.findViewById(R.id.tvCommentTitle);
            tvComment.setText(GenericUtility.getString("Task Instructions"));
            tvComment.setVisibility(View.VISIBLE);
        }

        //Disable the New,Reset,Save,Edit,Delete button
        ((ImageButton) mInflatedView.findViewById(R.id.ibNew)).setEnabled(false);
        ((ImageButton) mInflatedView.findViewById(R.id.ibReset)).setEnabled(false);
        ((ImageButton) mInflatedView.findViewById(R.id.ibSave)).setEnabled(false);
        ((ImageButton) mInflatedView.findViewById(R.id.ibEdit)).setEnabled(false);
        ((ImageButton) mInflatedView.findViewById(R.id.ibDelete)).setEnabled(false);

        ((listview_custom) mInflatedView.findViewById(R.id.lvCommentList)).setBtnVisibility(false);
        // mNoRecordsView belongs to whichever tree was built, the popup content or this frame, and
        // it starts out visible.
        mNoRecordsView = mInflatedView.findViewById(R.id.rlNoRecords);
        mNoRecordsView.setVisibility(View.VISIBLE);
        TextView tv = (TextView) mInflatedView.findViewById(R.id.tvNoRecords);
        tv.setText(GenericUtility.getString("No Comments"));


    }

    public void getTaskInstruction() {
        String code;
        R5ACTIVITIES mActivities = Utility.getSession().getR5Activities();
        // Without a session activity, nothing is requested and the placeholder stays.
        if (mActivities != null) {
            // The key joins task and task revision with "#"; for example "T-100" and 2 give
            // "T-100#2".
            code = mActivities.ACT_TASK + "#" + mActivities.ACT_TASKREV;

            //Load task instructions
            if(isCheckListInitiated) {
                // The fragment's type must match the mode, or the cast throws ClassCastException.
                EnhancedCheckListFragment frgmnt = (EnhancedCheckListFragment) this.mBaseFrgmnt;
                frgmnt.mCommentController.mCode = code;
                frgmnt.mCommentController.getTaskInstructions();
            }else{
                ActivityFragment frgmnt = (ActivityFragment) this.mBaseFrgmnt;
                frgmnt.mCommentController.mCode = code;
                frgmnt.mCommentController.getTaskInstructions();
            }
        }
    }

    public void ShowTaskInstruction(List<Object> adList) {

        // Looks up the list in the popup content when a popup exists and otherwise in this frame,
        // matching where init inflated it.
        listview_custom lvr = (listview_custom) (mCommentsPopup != null ? mCommentsPopup.getContentView() : this).findViewById(R.id.lvCommentList);
        lvr.setBtnVisibility(false);

        // A non-empty list hides the placeholder, and a blank ADD_CODE on the first record clears
        // the adapter instead of showing rows. Every element must be an R5ADDETAILS.
        if (adList.size() > 0) {
            mNoRecordsView.setVisibility(View.GONE);
            if (!GenericUtility.isStringBlank(((R5ADDETAILS) adList.get(0)).ADD_CODE)) {
                CommentListAdapter adapter = new CommentListAdapter((EAMBaseActivity) this.getContext(), adList);
                lvr.setAdapter(adapter);
            } else {
                lvr.setAdapter(null);
            }
        } else if (adList.size() == 0) {
            mNoRecordsView.setVisibility(View.VISIBLE);
        }
    }
}
