/*
 * Hosts a quick issue/return record view in a frame layout and drives it through an
 * IssueReturnFragment and its IssueReturnDataController. intializeFragment must run first, because
 * getView, renderRecordView and loadRecordsData all read the fragment and controller it creates.
 * loadRecordsData fills an issue transaction from the part fields a caller sets on this layout,
 * hands it to the controller, and makes this layout the fragment's observer.
 * GetWorkOrderPartDefault and Failure both pass a load-complete notice on to the planned parts
 * fragment.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.branerix.android.eam.common.model.R5ISSUERETURNTRANSACTIONS;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.IssueReturnDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.IssueReturnFragment;
import com.branerix.android.eam.tablet.fragments.PlannedPartsFragment;

public class IssueReturnCustomFrameLayout extends FrameLayout {
    /**
     * The single notice sent to the planned parts fragment when a part default load ends, whether
     * it worked or not.
     */
    public enum NotificationType {
        IsLoadComplete
    }

    public IssueReturnDataController mIRDataController;
    public IssueReturnFragment mIRFragment;

    private PlannedPartsFragment mPPFragment;
    /**
     * Activity, store and part values that loadRecordsData copies into the transaction; a caller
     * must set them first, since any field left unset goes into the record as null.
     */
    public String actNum;
    public String storeCode;
    public String partNum;
    public Number plannedQuantity;
    public String partDescription;
    public String partOrg;
    public String partCondition;

    public PlannedPartsFragment getPPFragment() {
        return mPPFragment;
    }

    public void setPPFragment(PlannedPartsFragment pPFragment) {
        mPPFragment = pPFragment;
    }

    private EAMBaseFragment mBaseFrgmnt;

    public EAMBaseFragment getBaseFrgmnt() {
        return mBaseFrgmnt;
    }

    public void setBaseFrgmnt(EAMBaseFragment baseFrgmnt) {
        mBaseFrgmnt = baseFrgmnt;
    }

    /**
     * Creates a controller for the given work order and a fragment around it in quick issue/return
     * mode; the context must be an EAMBaseActivity, or the cast throws ClassCastException.
     */
    public void intializeFragment(String wonum, String woEquip, String woEquipOrg, Context context) {
        mIRDataController = new IssueReturnDataController(wonum);
        mIRDataController.observer = mIRFragment;
        mIRFragment = new IssueReturnFragment(mIRDataController);
        mIRFragment.woNum = wonum;
        mIRFragment.woEquipment = woEquip;
        mIRFragment.woEquipmentOrg = woEquipOrg;
        mIRFragment.quickIssueReturn = true;
        mIRFragment.mIR = (EAMBaseActivity) context;
    }

    public IssueReturnCustomFrameLayout(Context context) {
        super(context);
        init();
    }

    public IssueReturnCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IssueReturnCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Tells the current activity's app object about each touch that reaches this frame, then
        // handles it normally; Utility.currentActivity must already be set.
        Utility.currentActivity.getApp().touch();
        return super.onTouchEvent(ev);
    }
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each constructor inflates the issue/return layout directly into this frame, so the
        // record view and toolbar become its children.
        inflater.inflate(R.layout.issuereturn_rv, this, true);

    }

    public RecordView getView() {
        View v = this.findViewById(R.id.llIssueReturnRecordView);
        View tbInclude = this.findViewById(R.id.toolbarinclude);
        // The fragment wires itself to the included toolbar before the record view is returned.
        mIRFragment.setupControl(tbInclude);
        return (RecordView) v;
    }

    public void renderRecordView(EAMBaseActivity activity, RecordView rv){
        try{
            // A failed screen configuration load is only logged, and rendering still goes ahead
            // with whatever configuration the controller holds.
            mIRDataController.loadScreenConfig(null);
        } catch(Exception e){
            Logger.printStackTrace(e);
        }

        mIRFragment.renderRecordView(mIRDataController.getScreenConfig(), rv);
    }

    public void loadRecordsData(){
        Utility.currentActivity.showHideProgress(true);
        R5ISSUERETURNTRANSACTIONS irtransaction = new R5ISSUERETURNTRANSACTIONS();
        irtransaction.TRA_EVENT = mIRFragment.woNum;
        irtransaction.TRA_OBJECT = mIRFragment.woEquipment;
        irtransaction.TRA_OBJECT_ORG = mIRFragment.woEquipmentOrg;
        irtransaction.TRA_ACT = actNum;


        irtransaction.TRA_IR = "ISSUE";

        // The same generated code identifies both the transaction header and, through TRL_TRANS,
        // its line.
        irtransaction.TRA_CODE = GenericUtility.genarateUniqueNumber();
        irtransaction.TRA_ORG = GenericUtility.getSessionUser().getLoginOrg();
        irtransaction.TRA_STORE = storeCode;
        irtransaction.TRL_STORE = storeCode;
        irtransaction.TRL_PART_ORG = partOrg;
        irtransaction.TRL_PART = partNum;
        irtransaction.TRL_PART_DESC = this.partDescription;
        irtransaction.TRL_CONCODE = this.partCondition;
        irtransaction.TRL_QTY = this.plannedQuantity;
        irtransaction.TRL_TRANS = irtransaction.TRA_CODE;

        // The controller receives the prefilled record in quick mode, and this layout becomes the
        // fragment's observer before the default request is sent.
        mIRDataController.mRecordValue = irtransaction;
        mIRDataController.quickIR = true;
        mIRDataController.observer = mIRFragment;
        mIRFragment.quickIssueReturn = true;
        mIRFragment.mObserver = this;
        mIRDataController.getWorkOrderPartDefault();
    }

    /**
     * Passes a successful part default load on to the planned parts fragment as IsLoadComplete;
     * the notification data is not read.
     */
    public void GetWorkOrderPartDefault(NotificationData data) {
        Utility.notify(mPPFragment, null, NotificationType.IsLoadComplete);
    }

    /**
     * A failure sends the same IsLoadComplete notice, so the planned parts fragment learns that
     * loading ended on either outcome.
     */
    public void Failure(NotificationData data) {
        Utility.notify(mPPFragment, null, NotificationType.IsLoadComplete);
    }
}
