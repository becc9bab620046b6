/*
 * Shows the comments for the current equipment as a read-only list: the comment text box is hidden
 * and the five action buttons are disabled. onViewCreated creates the comments data controller
 * with this fragment as observer and asks it for comments, and sendDataRVFrgmnt repeats that
 * request. Results arrive as notifications. ShowList takes the "CommentList" entry and either
 * fills the list or shows the no-records panel. ShowMsg and Failure show the "MSG" or "fault" text
 * in an alert on the current activity.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.adapter.CommentListAdapter;
import com.branerix.android.eam.tablet.controller.EquipmentCommentsDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;

public class EquipmentCommentsFragment extends EAMBaseFragment {

    /**
     * Host activity, used to build the list adapter; set in onViewCreated.
     */
    private EAMBaseActivity mAct;
    /**
     * "No Comments" panel; visible at start and hidden only when a list with a real first comment
     * is shown.
     */
    private View mNoRecordsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View aView = inflater.inflate(R.layout.equip_comments, container, false);
        setupTexts(aView);
        return aView;
    }

    // This method will be called after onCreateView() is returned.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAct = (EAMBaseActivity) getActivity();
        // The setup is done here rather than in onCreateView because getComment and setButtons
        // look up views through getView(), which returns the view only once onCreateView has
        // returned.
        mDataController = new EquipmentCommentsDataController();
        mDataController.observer = this;
        getComment();
        setButtons();
        mNoRecordsView = view.findViewById(R.id.rlNoRecords);
        mNoRecordsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void sendDataRVFrgmnt(String[] _obj) {
        // Any data sent to the fragment only triggers a reload.
        getComment();
    }

    public void getComment() {
        ((EquipmentCommentsDataController) mDataController).getComments();
        // Each reload also hides the comment box, so it starts closed.
        setVisibilityCommentText(false);
    }

    public void setVisibilityCommentText(Boolean blnShow) {
        EditText _etCommentText = (EditText) getView().findViewById(R.id.etComment);
        // Showing the box gives it focus; hiding clears focus first so focus is not left on a view
        // that is GONE.
        if (blnShow) {
            _etCommentText.setVisibility(View.VISIBLE);
            _etCommentText.requestFocus();
        } else {
            _etCommentText.clearFocus();
            _etCommentText.setVisibility(View.GONE);
        }
    }

    private void setupTexts(View view) {
        GenericUtility.setLableText(view, R.id.tvPageTitle, "Comments");
        GenericUtility.setLableText(view, R.id.tvNoRecords, "No Comments");
    }

    /**
     * All five action buttons are disabled, leaving the list view-only.
     */
    private void setButtons() {
        ((ImageButton) getView().findViewById(R.id.ibEdit)).setEnabled(false);
        ((ImageButton) getView().findViewById(R.id.ibNew)).setEnabled(false);
        ((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(false);
        ((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(false);
        ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(false);
    }

    public void ShowList(NotificationData data) {
        // Unchecked cast; its elements are later cast to R5ADDETAILS.
        List<Object> tempArray = (List<Object>) data.userInfo.get("CommentList");
        ShowCommentList(tempArray);
    }

    public void ShowCommentList(List<Object> _commentLisByEquip) {
        listview_custom commentListView = (listview_custom) getView().findViewById(R.id.lvCommentList);
        commentListView.setBtnVisibility(false);
        // Only the first element's ADD_CODE is checked, so a list whose first comment has a blank
        // code is treated as empty; e.g. a single placeholder row with no code shows the "No
        // Comments" panel.
        if (_commentLisByEquip.size() > 0L) {
            mNoRecordsView.setVisibility(View.GONE);
            commentListView.setDividerHeight(1);
            if (!(GenericUtility.isStringBlank(((R5ADDETAILS) _commentLisByEquip.get(0)).ADD_CODE))) {
                commentListView.setAdapter(new CommentListAdapter(mAct, _commentLisByEquip));
                commentListView.refreshList();
            } else {
                mNoRecordsView.setVisibility(View.VISIBLE);
                commentListView.setAdapter(null);
                commentListView.setDividerHeight(0);
            }
        } else {
            mNoRecordsView.setVisibility(View.VISIBLE);
            // Removing the adapter and divider leaves an empty list behind the panel.
            commentListView.setAdapter(null);
            commentListView.setDividerHeight(0);
        }
    }

    @Override
    public void ShowMsg(NotificationData data) {
        String message = (String) data.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(message);
    }


    public void Failure(NotificationData data) {
        // The progress indicator is hidden before the fault text is shown, so the alert is not
        // left under a spinner.
        Utility.currentActivity.showHideProgress(false);
        String fault = (String) data.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(fault);
    }
}
