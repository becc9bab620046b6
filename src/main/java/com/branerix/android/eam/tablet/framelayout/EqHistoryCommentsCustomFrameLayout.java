/*
 * Shows a read-only comment list for one code in a popup sized to the host fragment. The
 * constructor stores the code for the title; setBaseFrgmnt then builds and shows the popup and
 * turns on the progress indicator. getEqHistoryComment starts a query for R5ADDETAILS rows with
 * this object as delegate, and QueryOnComplete hides the progress indicator and, on success, hands
 * the rows to ShowEqHistoryCommentList. The edit buttons of the shared comments layout are hidden,
 * leaving the list and a close button.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.adapter.CommentListAdapter;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EqHistoryCommentsCustomFrameLayout extends FrameLayout implements
		QueryEventHandler {

	private EAMBaseFragment mBaseFrgmnt;
	private View mNoRecordsView;
	private PopupWindow mCommentsPopup = null;
	/**
	 * Shown after 'Comments : ' in the title; only the constructor that takes a code sets it.
	 */
	private String mWoNum = null;

	/*************************************************************
	 * Constructor to create custom framelayout for comments
	 * 
	 * @param context
	 * @param code
	 *************************************************************/
	public EqHistoryCommentsCustomFrameLayout(Context context, String code) {
		super(context);
		mWoNum = code;
	}

	public EAMBaseFragment getBaseFrgmnt() {
		return mBaseFrgmnt;
	}

	public void setBaseFrgmnt(EAMBaseFragment mBaseFrgmnt) {
		this.mBaseFrgmnt = mBaseFrgmnt;
		// Building the popup needs the fragment's view, so init runs here rather than in the
		// constructors; the constructors taking attributes never call it.
		init();
	}

	public EqHistoryCommentsCustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EqHistoryCommentsCustomFrameLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Utility.currentActivity.getApp().touch();
		return super.onTouchEvent(ev);

	}

	// init the layout by inflating comments.xml and setting up all the events.
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The returned root is this layout, so v and this find the same views; v then becomes the
		// popup content.
		View v = inflater.inflate(R.layout.comments, this, true);

		mNoRecordsView = v.findViewById(R.id.rlNoRecords);
		mNoRecordsView.setVisibility(View.GONE);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);

		params.width = 550;
		params.height = 400;
		Point size = new Point();
		Utility.currentActivity.getWindowManager().getDefaultDisplay()
				.getSize(size);

		// Integer arithmetic: a fragment view 800 high with top 100 gives 800/8 - 100 = 0 as the
		// vertical offset.
		int topLocationPosition = (int) ((mBaseFrgmnt.getView().getHeight() / 8) - mBaseFrgmnt
				.getView().getTop());
		int leftLocationPosition = (int) mBaseFrgmnt.getView().getLeft();

		// The popup spans the fragment's width and its height minus one seventh, by integer
		// division; a view 700 high gives 700 - 100 = 600.
		params.width = mBaseFrgmnt.getView().getWidth();
		params.height = mBaseFrgmnt.getView().getHeight()
				- (mBaseFrgmnt.getView().getHeight() / 7);

		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rlPageTitle);
		rl.setVisibility(View.VISIBLE);

		TextView tvPageTitle = (TextView) v.findViewById(R.id.tvCommentTitle);
		tvPageTitle.setText(GenericUtility.getString("Comments") + " : "
				+ mWoNum);
		tvPageTitle.setVisibility(View.VISIBLE);

		ImageButton ibEqHistCommentsClose = (ImageButton) this
				.findViewById(R.id.btnEqHistCommentsClose);
		// Only the close button is shown; New, Reset, Save, Edit and Delete are hidden, so the
		// list cannot be edited here.
		ibEqHistCommentsClose.setVisibility(View.VISIBLE);

		((ImageButton) this.findViewById(R.id.ibNew)).setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.ibReset)).setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.ibSave)).setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.ibEdit)).setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.ibDelete)).setVisibility(View.GONE);

		listview_custom lvCommentList = (listview_custom) this
				.findViewById(R.id.lvCommentList);
		lvCommentList.setBtnVisibility(false);

		mCommentsPopup = new PopupWindow(getContext());
		mCommentsPopup.setContentView(v);
		mCommentsPopup.setWidth(params.width);
		mCommentsPopup.setHeight(params.height);
		mCommentsPopup.setFocusable(true);
		// The fragment view must already be attached; the offsets are applied relative to the
		// center gravity.
		mCommentsPopup.showAtLocation(mBaseFrgmnt.getView(), Gravity.CENTER, leftLocationPosition,
				topLocationPosition);

		setupControl(v);

		// Progress stays on until QueryOnComplete or ShowEqHistoryCommentList turns it off.
		Utility.currentActivity.showHideProgress(true);

	}

	private void setupControl(View Control) {

		ImageButton btnEqHistCommentsClose = (ImageButton) Control
				.findViewById(R.id.btnEqHistCommentsClose);
		btnEqHistCommentsClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing only dismisses the popup; this layout keeps its views and fields.
				mCommentsPopup.dismiss();
			}
		});
	}

	// get comments from the server for its code.
	public void getEqHistoryComment(String code) {

		Query query = new Query();

		QueryParameters queryParams = new QueryParameters();

		// The entity name comes from GenericUtility.getEntity with EVNT, falling back to the
		// literal EVNT when that result is blank.
		String AddDetailsEntity = GenericUtility.getEntity("EVNT");
		if (!GenericUtility.isStringBlank(AddDetailsEntity)) {
			queryParams.addField("ADD_ENTITY", AddDetailsEntity);
		} else
			queryParams.addField("ADD_ENTITY", "EVNT");
		// '*' as ADD_TYPE and the given code as ADD_CODE are the filters sent with the query.
		queryParams.addField("ADD_TYPE", "*");
		queryParams.addField("ADD_CODE", code);

		// Registering this object as delegate makes the reply arrive in QueryOnComplete.
		query.delegate = this;

		query.getModel("R5ADDETAILS", queryParams);

	}

	public void QueryOnComplete(QueryResponse response) {
		// Progress is hidden for every response; a failed response, or one for another entity,
		// leaves the list unchanged.
		Utility.currentActivity.showHideProgress(false);

		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess
				&& response.entityName.equals("R5ADDETAILS")) {

			ArrayList<Object> list = response.data;
			HashMap<String, ArrayList<Object>> map = new HashMap<String, ArrayList<Object>>();
			map.put("CommentList", list);
			ShowList(list);
		}
	}

	public void ShowList(List<Object> map) {
		ShowEqHistoryCommentList(map);
	}

	// populate comments list to list view.
	public void ShowEqHistoryCommentList(List<Object> list) {
		Utility.currentActivity.showHideProgress(false);

		listview_custom lvCommentList = (listview_custom) this
				.findViewById(R.id.lvCommentList);
		lvCommentList.setBtnVisibility(false);
		// An empty result shows the empty panel without clearing an adapter set earlier; a first
		// row with a blank ADD_CODE clears the list but keeps the empty panel hidden.
		if (list.size() > 0) {
			mNoRecordsView.setVisibility(View.GONE);

			R5ADDETAILS comment = (R5ADDETAILS) list.get(0);

			if (!GenericUtility.isStringBlank(comment.ADD_CODE)) {
				CommentListAdapter adapter = new CommentListAdapter(
						(EAMBaseActivity) this.getContext(), list);
				lvCommentList.setAdapter(adapter);
			} else {
				lvCommentList.setAdapter(null);
			}

		} else if (list.size() == 0) {
			mNoRecordsView.setVisibility(View.VISIBLE);
		}

	}
}
