/*
 * Wraps the planned parts record view in a frame layout whose content is built only once its
 * owning fragment is known. setBaseFrgmnt stores the fragment, inflates the layout and passes the
 * toolbar to the fragment, so it must be given a PlannedPartsFragment. getView finds the record
 * view only after that has happened.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.PlannedPartsFragment;

public class PartsRVCustomFrameLayout extends FrameLayout {
    private EAMBaseFragment mBaseFrgmnt;

    public EAMBaseFragment getBaseFrgmnt() {
        return mBaseFrgmnt;
    }

    public void setBaseFrgmnt(EAMBaseFragment baseFrgmnt) {
        mBaseFrgmnt = baseFrgmnt;
        // Each call inflates another copy of the layout into this frame, so the fragment should be
        // set only once.
        init();
    }

    public PartsRVCustomFrameLayout(Context context) {
        super(context);
    }

    public PartsRVCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartsRVCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        inflater.inflate(R.layout.parts_rv, this, true);

        // The included toolbar is handed to the fragment, so mBaseFrgmnt must already be set and
        // must be a PlannedPartsFragment.
        View tbInclude = this.findViewById(R.id.toolbarinclude);
        ((PlannedPartsFragment) mBaseFrgmnt).setupControl(tbInclude);
    }

    public RecordView getView() {
        View v = this.findViewById(R.id.llActivityRecordView);
        return (RecordView) v;
    }
}
