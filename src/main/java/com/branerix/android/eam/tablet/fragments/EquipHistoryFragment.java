/*
 * Lists the work order history of the equipment held in the session, with a checkbox that controls
 * whether PM work orders are included. onViewCreated creates a CommentController that observes
 * this fragment, sets the labels and the checkbox, and requests the grid. getEqHistoryGrid sends
 * an asynchronous query with this fragment as delegate; QueryOnComplete passes the grid to
 * BuildEquipHistList, which fills mListItems and calls ShowEquipHistList to render it. The PM flag
 * is kept in the session rather than in the fragment, and each render copies it back into the
 * checkbox.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.android.eam.common.service.FilterJoinerType;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.EquipHistoryListAdapter;
import com.branerix.android.eam.tablet.controller.CommentController;

import java.util.HashMap;
import java.util.List;

public class EquipHistoryFragment extends EAMBaseFragment implements
		QueryEventHandler {
	/**
	 * Handed to each adapter created in ShowEquipHistList, so it must be set before results arrive
	 * to reach the list rows.
	 */
	public EqHistoryCommentClickListener commentListener;

	public void setCommentListener(EqHistoryCommentClickListener commentListener) {
		this.commentListener = commentListener;
	}

	public static interface EqHistoryCommentClickListener {
		public void OnButtonClick();
	}

	/**
	 * Null means there are no rows, and ShowEquipHistList then shows the empty label instead of
	 * the list.
	 */
	private List<String[]> mListItems;
	public CommentController mCommentController;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.equip_history, container, false);
	}

	@Override
	public void sendDataRVFrgmnt(String[] ppmsData) { 
			getEqHistoryGrid();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Cleared so that rows from a previous view are not shown before the new query returns.
		mListItems = null;
		mCommentController = new CommentController();
		
		mCommentController.observer = this;

		setupTexts(view);
		setCheckedEvents(view);

		getEqHistoryGrid();
	}

	private void setupTexts(View view) {
		GenericUtility.setLableText(view, R.id.tvPageTitle,
				"Equipment History");
		GenericUtility.setLableText(view, R.id.tvEmptyLabel,
				"No Records");
	}

	/*
	 * All the event linked with checkbox written in this function
	 */
	private void setCheckedEvents(View view) {
		final CheckBox chkPMWO = (CheckBox) view
				.findViewById(R.id.checkBox1);
		chkPMWO.setText(GenericUtility.getString("PM WOs"));
		
		chkPMWO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the session flag first, because getEqHistoryGrid reads it to decide
				// whether to filter out PM work orders.
				if (chkPMWO.isChecked()) {
					Utility.getSession().setisPMWorkOrderDisplayed(true);
				} else {
					Utility.getSession().setisPMWorkOrderDisplayed(false);
				}

				getEqHistoryGrid();

			}
		});

	}

	private void ShowEquipHistList() {
		// The query is asynchronous, so the view may already be gone when the results arrive; in
		// that case nothing is drawn.
		if (getView() != null) {
			ListView lvListView = (ListView) this.getView().findViewById(
					R.id.listview);

			TextView tvEmptyLabel = (TextView) this.getView().findViewById(
					R.id.tvEmptyLabel);
			tvEmptyLabel.setText(GenericUtility.getString("No Records"));

			CheckBox chk = (CheckBox) this.getView().findViewById(
					R.id.checkBox1);

			// The checkbox is set from the session each time so it matches the filter that
			// produced these rows.
			if (Utility.getSession().getisPMWorkOrderDisplayed()) {
				chk.setChecked(true);
			} else {
				chk.setChecked(false);
			}
			if (mListItems != null) {
				EquipHistoryListAdapter listAdapter = new EquipHistoryListAdapter(
						Utility.currentActivity, mListItems, "", this);
				lvListView.setAdapter(listAdapter);

				listAdapter.commentListener = commentListener;

				lvListView.setVisibility(View.VISIBLE);
				tvEmptyLabel.setVisibility(View.GONE);
			} else {
				tvEmptyLabel.setVisibility(View.VISIBLE);
				lvListView.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * Queries the work order history of the equipment held in the session;
	 * PM work orders are filtered out unless they are set to be displayed.
	 */
	public void getEqHistoryGrid() {
		// The progress indicator is hidden in QueryOnComplete on both success and failure.
		Utility.currentActivity.showHideProgress(true);

		Query lQuery = new Query();
		QueryParameters qParameter = new QueryParameters();

		qParameter.addOptionalParameter("parameter.lastupdated", "01/01/1900",
				"DATE");
		qParameter.addFilter("EVT_OBJECT", Utility.getSession().getR5objects()
				.OBJ_CODE,
				QueryParameterOperatorType.QueryParameterOperatorEqual,
				FilterJoinerType.FilterJoinerAnd, false, false, 1);
		qParameter.addFilter("EVT_OBJECT_ORG", Utility.getSession()
				.getR5objects().OBJ_ORG,
				QueryParameterOperatorType.QueryParameterOperatorEqual,
				FilterJoinerType.FilterJoinerAnd, false, false, 2);
		// When PM work orders are hidden, only rows with an empty EVT_PPM are kept, as a third
		// filter joined with AND.
		if (Utility.getSession().getisPMWorkOrderDisplayed() != true) {
			qParameter
					.addFilter("EVT_PPM", "",
							QueryParameterOperatorType.QueryParameterIsEmpty,
							FilterJoinerType.FilterJoinerAnd, false, false, 3);
		}
		lQuery.delegate = this;
		lQuery.getGrid("OCJOBHALL", "OCJOBH", GridQueryType.GridQueryTypeList,
				100, 1, qParameter, "3123");

	}

	@Override
	public void QueryOnComplete(QueryResponse response) {
		Utility.currentActivity.showHideProgress(false);

		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			// Only responses for the OCJOBHALL entity update the list.
			if (response.entityName.equals("OCJOBHALL")) {
				HashMap<String, Object> dataMapIn = new HashMap<String, Object>();
				dataMapIn.put("GridData", response.gridData);
				BuildEquipHistList(response.gridData);
			}
		} else {
			// On failure the current list is left as it is, and with a null fault no message is
			// shown.
			if (response.fault != null) {
				Utility.currentActivity.showAlertBox(response.fault);
			}
		}

	}

	private void BuildEquipHistList(GridData response) {
		GridData tempResponse = new GridData();

		String displayFields[] = { "EVT_CODE", "EVT_DESC", "EVT_JOBTYPE",
				"EVT_MRC", "EVT_COMPLETED", "EVT_WARRANTY", "EVT_PPM",
				"EVT_REQM", "EVT_FAILURE", "EVT_CAUSE", "EVT_ACTION",
				"EVT_COSTCODE" };
		// A non-empty grid is narrowed to the twelve listed fields by reBuildGridForChildListView;
		// an empty grid sets mListItems to null so the "No Records" label is shown.
		if (response.fieldValues.size() > 0) {
			tempResponse = response.reBuildGridForChildListView(displayFields);
			mListItems = tempResponse.fieldValues;
		} else {
			mListItems = null;
		}
		ShowEquipHistList();

	}
}
