/*
 * Shows read-only preventive maintenance comments in a frame layout built from the shared comments
 * layout. Each constructor inflates that layout with its edit buttons disabled and a "No Comments"
 * placeholder showing. getPMComment builds a lookup key from the session's event and activity and
 * asks the owning ActivityFragment's comment controller to load the comments. ShowPMCommentList
 * takes a list of comment records and swaps the placeholder for the list. setBaseFrgmnt must be
 * given an ActivityFragment before getPMComment runs.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.adapter.CommentListAdapter;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.ActivityFragment;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.util.List;

public class PMCommentsCustomFrameLayout extends FrameLayout {
    private EAMBaseFragment mBaseFrgmnt;
    private View mNoRecordsView;

    public EAMBaseFragment getBaseFrgmnt() {
        return mBaseFrgmnt;
    }

    public void setBaseFrgmnt(EAMBaseFragment baseFrgmnt) {
        mBaseFrgmnt = baseFrgmnt;
    }

    public PMCommentsCustomFrameLayout(Context context) {
        super(context);
        init();
    }

    public PMCommentsCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PMCommentsCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Tells the current activity's app object about each touch that reaches this frame before
        // normal handling.
        Utility.currentActivity.getApp().touch();
        return super.onTouchEvent(ev);
    }
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comments, this, true);


        //Disable the New,Reset,Save,Edit,Delete button
        ((ImageButton) this.findViewById(R.id.ibNew)).setEnabled(false);
        ((ImageButton) this.findViewById(R.id.ibReset)).setEnabled(false);
        ((ImageButton) this.findViewById(R.id.ibSave)).setEnabled(false);
        ((ImageButton) this.findViewById(R.id.ibEdit)).setEnabled(false);
        ((ImageButton) this.findViewById(R.id.ibDelete)).setEnabled(false);

        ((listview_custom) this.findViewById(R.id.lvCommentList)).setBtnVisibility(false);
        // The placeholder starts out visible, so the view reads "No Comments" until a non-empty
        // list arrives.
        mNoRecordsView = this.findViewById(R.id.rlNoRecords);
        mNoRecordsView.setVisibility(View.VISIBLE);
        TextView tv = (TextView) this.findViewById(R.id.tvNoRecords);
        tv.setText(GenericUtility.getString("No Comments"));


    }

    public void getPMComment() {
        String code;
        R5EVENTS mEvents = Utility.getSession().getR5Events();
        R5ACTIVITIES mActivities = Utility.getSession().getR5Activities();
        // Both session records must be present; if either is null, no load is requested and the
        // placeholder stays.
        if (mActivities != null && mEvents != null) {
            // The key joins PM code, PM revision and activity with "#"; for example "PM-A", 1 and
            // 10 give "PM-A#1#10".
            code = mEvents.EVT_PPM + "#" + mEvents.EVT_PPMREV + "#" + mActivities.ACT_ACT;

            //Load PM comments
            ActivityFragment frgmnt = (ActivityFragment) this.mBaseFrgmnt;
            // mBaseFrgmnt must be an ActivityFragment, or the cast throws; the key is stored on
            // its comment controller before the request that follows.
            frgmnt.mCommentController.mCode = code;
            frgmnt.mCommentController.getPMComments();
        }
    }

    public void ShowPMCommentList(List<Object> adList) {

        listview_custom lvr = (listview_custom) this.findViewById(R.id.lvCommentList);
        lvr.setBtnVisibility(false);

        // A non-empty list hides the placeholder, and the first record's ADD_CODE decides the
        // rest: a blank code clears the adapter instead of showing rows. Every element must be an
        // R5ADDETAILS, or the cast fails.
        if (adList.size() > 0) {
            mNoRecordsView.setVisibility(View.GONE);
            if (!GenericUtility.isStringBlank(((R5ADDETAILS) adList.get(0)).ADD_CODE)) {
                CommentListAdapter adapter = new CommentListAdapter((EAMBaseActivity) this.getContext(), adList);
                lvr.setAdapter(adapter);
            } else {
                lvr.setAdapter(null);
            }
        } else if (adList.size() == 0) {
            // An empty list shows the placeholder again and leaves any earlier adapter on the list
            // view.
            mNoRecordsView.setVisibility(View.VISIBLE);
        }
    }
}
