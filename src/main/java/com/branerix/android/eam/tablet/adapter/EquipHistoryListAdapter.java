/*
 * Binds equipment history records into rows, one String[] per row with fixed column positions, and
 * labels every field with localized text. Each row's comments button reads the work order number
 * back from that row's view, stores it in mWoNum and opens an EqHistoryCommentsCustomFrameLayout
 * tied to the owning fragment. getEqHistoryComment also uses mWoNum as the ADD_CODE for an
 * R5ADDETAILS query, with this adapter registered as the callback. QueryOnComplete hides the
 * progress indicator on every response, and on a successful R5ADDETAILS response it places the
 * returned data in a map.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.EquipHistoryFragment;
import com.branerix.android.eam.tablet.framelayout.EqHistoryCommentsCustomFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The Class EquipHistoryListAdapter. This class is responsible for loading Equip History List data into the respective list views */
public class EquipHistoryListAdapter extends ArrayAdapter<String[]> implements
		QueryEventHandler {

	/**
	 * The Enum NotificationType.
	 *
	 */
	public static enum NotificationType {

		/** The Show list. */
		ShowList,

	}

	/** The Class ViewHolder. */
	protected static class ViewHolder {

		/** The ib eq history comments. */
		protected ImageButton ibEqHistoryComments;

		/** The txt action code. */
		protected TextView txtActionCode;

		/** The txt cause code. */
		protected TextView txtCauseCode;

		/** The txt completedt. */
		protected TextView txtCompletedt;

		/** The txt cost code. */
		protected TextView txtCostCode;

		/** The txt dept. */
		protected TextView txtDept;

		/** The txt desc. */
		protected TextView txtDesc;

		/** The txt fail code. */
		protected TextView txtFailCode;

		/** The txt pm code. */
		protected TextView txtPMCode;

		/** The txt prbm code. */
		protected TextView txtPrbmCode;

		/** The txt warranty. */
		protected TextView txtWarranty;

		/** The txt wo num. */
		protected TextView txtWoNum;
	}

	/** The mWO num. */
	private String mWoNum = null;

	/**
	 * Each array needs at least 12 entries: 0 work order, 1 description, 2 type, 3 department, 4
	 * completion date, 5 warranty, 6 PM code, 7 problem code, 8 failure code, 9 cause code, 10
	 * action code, 11 cost code.
	 */
	private List<String[]> mVal;

	/** The activity. */
	private final EAMBaseActivity mActivity;

	/** The mfragment. */
	private EAMBaseFragment mfrgmt;


	/** The comment listener. */
	public EquipHistoryFragment.EqHistoryCommentClickListener commentListener;

	/**
	 * Instantiates a new equip history list adapter.
	 *
	 * @param context
	 *            the context
	 * @param WONumebr
	 *            the wO numebr
	 */
	public EquipHistoryListAdapter(EAMBaseActivity context,
			List<String[]> WONumebr, String EquipName, EAMBaseFragment frgmt) {
		// The same list is handed to ArrayAdapter, so getCount and the positions seen here come
		// from it.
		super(context, R.layout.equip_history_list_row, WONumebr);
		this.mVal = WONumebr;
		this.mActivity = context;
		this.mfrgmt = frgmt;
	}

	/**
	 * Sets the wo num.
	 *
	 * @param woNum
	 *            the new wo num
	 */
	public void setWoNum(String woNum) {
		// This value is overwritten whenever a row's comments button is clicked.
		mWoNum = woNum;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a new row, and setEvents then attaches a fresh click listener to it.
		View rowView = inflater.inflate(R.layout.equip_history_list_row, null);

		TextView txtWONum = (TextView) rowView.findViewById(R.id.txtWONum);
		txtWONum.setText(this.mVal.get(position)[0]);

		TextView txtActionCode = (TextView) rowView
				.findViewById(R.id.tvEqHistActionCode);
		txtActionCode.setText(this.mVal.get(position)[10]);

		TextView txtCauseCode = (TextView) rowView
				.findViewById(R.id.tvEqHistCauseCode);
		txtCauseCode.setText(this.mVal.get(position)[9]);

		TextView txtDateCompleted = (TextView) rowView
				.findViewById(R.id.tvEqHistDateComplete);
		// The raw completion date at index 4 is reformatted through getDateFormat before display.
		String dateformat = GenericUtility
				.getDateFormat(this.mVal.get(position)[4]);
		txtDateCompleted.setText(dateformat);

		TextView txtDept = (TextView) rowView.findViewById(R.id.tvEqHistDept);
		txtDept.setText(this.mVal.get(position)[3]);

		TextView txtFailureCode = (TextView) rowView
				.findViewById(R.id.tvEqHistFailureCode);
		txtFailureCode.setText(this.mVal.get(position)[8]);

		TextView txtPMCode = (TextView) rowView
				.findViewById(R.id.tvEqHistPMCode);
		txtPMCode.setText(this.mVal.get(position)[6]);

		TextView txtProblemCode = (TextView) rowView
				.findViewById(R.id.tvEqHistProblemCode);
		txtProblemCode.setText(this.mVal.get(position)[7]);

		TextView txtType = (TextView) rowView.findViewById(R.id.tvEqHistType);
		txtType.setText(this.mVal.get(position)[2]);

		// A warranty of "-" is shown as empty text; a null at index 5 throws here.
		if(this.mVal.get(position)[5].equals("-"))
			((TextView)rowView.findViewById(R.id.tvEqHistWarranty)).setText("");
		else
			((TextView)rowView.findViewById(R.id.tvEqHistWarranty)).setText(this.mVal.get(position)[5]);


		TextView txtCostCode = (TextView) rowView
				.findViewById(R.id.tvEqHistCostCode);
		txtCostCode.setText(this.mVal.get(position)[11]);

		TextView txtDesc = (TextView) rowView.findViewById(R.id.txtDesc);
		txtDesc.setText(this.mVal.get(position)[1]);

		((TextView)rowView.findViewById(R.id.txtActionLabel)).setText(GenericUtility.getString("Action Code")+":");

		((TextView)rowView.findViewById(R.id.txtCauseLabel)).setText(GenericUtility.getString("Cause Code")+":");

		((TextView)rowView.findViewById(R.id.txtDateCompleteLabel)).setText(GenericUtility.getString("Completed")+":");

		((TextView)rowView.findViewById(R.id.txtDeptLabel)).setText(GenericUtility.getString("Department")+":");

		((TextView)rowView.findViewById(R.id.txtFailureLabel)).setText(GenericUtility.getString("Failure Code")+":");


		((TextView)rowView.findViewById(R.id.txtPMCodeLabel)).setText(GenericUtility.getString("PM Code")+":");


		((TextView)rowView.findViewById(R.id.txtProblemLabel)).setText(GenericUtility.getString("Problem Code")+":");


		((TextView)rowView.findViewById(R.id.tvEqHistTypeLabel)).setText(GenericUtility.getString("Type")+":");


		((TextView)rowView.findViewById(R.id.txtWarrantyLabel)).setText(GenericUtility.getString("Warranty")+":");


		((TextView)rowView.findViewById(R.id.txtCostLabel)).setText(GenericUtility.getString("Cost Code")+":");

		// Runs after the work order text is set, because the click handler reads that text back
		// from the row.
		setEvents(rowView);
		return rowView;
	}

	/**
	 * Adds the click events on controls.
	 *
	 * @param rootView
	 *            the root view
	 */
	private void setEvents(View rootView) {

		ImageButton ibEqHistComments = (ImageButton) rootView
				.findViewById(R.id.ibEqHistComments);

		ibEqHistComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Searches only the subtree of the button's direct parent, so txtWONum must sit
				// inside that same parent.
				View vg = (View) v.getParent();
				TextView txtWONumLocal = (TextView) vg
						.findViewById(R.id.txtWONum);

				// The cast assumes getText returns a String; the value is kept in mWoNum for later
				// calls to getEqHistoryComment.
				mWoNum = (String) txtWONumLocal.getText();

				EqHistoryCommentsCustomFrameLayout comments = new EqHistoryCommentsCustomFrameLayout(
						mActivity, mWoNum);
				// The fragment is set before getEqHistoryComment is called on the new layout.
				comments.setBaseFrgmnt(mfrgmt);
				comments.getEqHistoryComment(mWoNum);

			}
		});

	}

	/**
	 * Requests the equip history comments for the current work order.
	 */
	public void getEqHistoryComment() {

		Query query = new Query();
		QueryParameters parameters = new QueryParameters();

		// Uses the entity name from GenericUtility.getEntity("EVNT") and falls back to the literal
		// "EVNT" when that name is blank.
		String entityName = GenericUtility.getEntity("EVNT");
		if (!GenericUtility.isStringBlank(entityName)) {
			parameters.addField("ADD_ENTITY", entityName);
		} else {
			parameters.addField("ADD_ENTITY", "EVNT");
		}
		parameters.addField("ADD_TYPE", "*");
		// Sends the value set by setWoNum or by the last click; it is null if neither has
		// happened.
		parameters.addField("ADD_CODE", mWoNum);

		// Registering the delegate before getModel makes the result arrive in QueryOnComplete
		// below.
		query.delegate = this; // Register the query call back method.

		query.getModel("R5ADDETAILS", parameters);

	}

	/**
	 * Query on completed event handler.
	 *
	 * @param response
	 *            the response
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void QueryOnComplete(QueryResponse response) {
		// The progress indicator is hidden before the response is checked, so it also goes away on
		// failures.
		Utility.currentActivity.showHideProgress(false);

		// Both conditions must hold, so failed responses and responses for other entities are
		// ignored.
		if ((response.responseType == QueryResponseType.QueryResponseTypeSuccess) && response.entityName.equals("R5ADDETAILS")) {
			ArrayList<Object> array = response.data;

			HashMap<String, Object> EquipHisHMapComment = new HashMap<String, Object>();
			EquipHisHMapComment.put("CommentList", array);

		}
	}

}
