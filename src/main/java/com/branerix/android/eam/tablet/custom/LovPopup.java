package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.ScannerActivity;
import com.branerix.android.eam.tablet.adapter.LOVListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * List-of-values popup. Rows come from lovData.localLOVData or from the LOV grid lovGridName,
 * a page of lovRecRet rows from lovRecPos (Load More fetches the next page). Each row holds the
 * columns named in lovFieldsID, in that order; the chosen row goes to the handler's
 * notifyValueChange under the LOV name. The search box narrows the loaded rows, Clear hands
 * blanks, and the scan button (for handlers that take scans) reads the value from a barcode.
 */
public class LovPopup extends EAMBasePopup implements QueryEventHandler {

	private final RecordViewInputHandler mHandler;
	private final String mLovName;
	private final LOVData mLovData;
	private final String[] mFieldIds;
	private final listview_custom mListView;
	private final ProgressBar mProgressBar;
	private final List<String[]> mRows = new ArrayList<String[]>();
	private final List<String[]> mShownRows = new ArrayList<String[]>();
	private final LOVListAdapter mAdapter;
	private String mSearchText = "";

	public LovPopup(Context context, RecordViewInputHandler handler, String lovName, LOVData lovData) {
		super(context, R.layout.lov_item_list);
		mHandler = handler;
		mLovName = lovName;
		mLovData = lovData;
		mFieldIds = GenericUtility.isStringBlank(lovData.lovFieldsID) ? null : lovData.lovFieldsID.split(";");
		// LOVListAdapter reads the column labels and the default values from the session
		Utility.getSession().setLovData(lovData);

		View view = getContentView();
		((TextView) view.findViewById(R.id.tvPageTitle)).setText(lovData.lovTitle);
		view.findViewById(R.id.tvPlsEnterVal).setVisibility(View.GONE);
		view.findViewById(R.id.lvSearchKeyFields).setVisibility(View.GONE);
		view.findViewById(R.id.tvSearchKeyField).setVisibility(View.GONE);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);

		mListView = (listview_custom) view.findViewById(R.id.lvlovlist);
		mAdapter = new LOVListAdapter(Utility.currentActivity, mShownRows);
		mListView.setAdapter(mAdapter);
		mListView.setBtnVisibility(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position < mShownRows.size()) {
					select(mShownRows.get(position));
				}
			}
		});
		mListView.getBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int next = toInt(mLovData.lovRecPos, 1) + toInt(mLovData.lovRecRet, 50);
				Variables.REC_POS_LOV = next;
				mLovData.lovRecPos = String.valueOf(next);
				loadPage();
			}
		});

		view.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ibClearLOV = (Button) view.findViewById(R.id.ibClearLOV);
		ibClearLOV.setText(GenericUtility.getString("Clear"));
		ibClearLOV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] blanks = new String[mFieldIds != null ? mFieldIds.length : 2];
				Arrays.fill(blanks, "");
				select(blanks);
			}
		});

		View btnScan = view.findViewById(R.id.btnScan);
		if (mHandler instanceof ScannerInputHandler && Flags.ISCAMERAEXISTS) {
			btnScan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (Utility.hasCameraPermission(Utility.currentActivity)) {
						ScannerActivity.mCntrName = mLovName;
						Utility.showCamera(Utility.currentActivity, (ScannerInputHandler) mHandler);
					}
				}
			});
		} else {
			btnScan.setVisibility(View.GONE);
		}

		SearchView svSearch = (SearchView) view.findViewById(R.id.svSearch);
		svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return onQueryTextChange(query);
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				mSearchText = newText == null ? "" : newText.trim().toUpperCase(Locale.US);
				applySearch();
				return true;
			}
		});

		if (lovData.localLOVData != null) {
			ShowLOVList(lovData.localLOVData);
		} else {
			loadPage();
		}
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	private void loadPage() {
		mProgressBar.setVisibility(View.VISIBLE);
		Query query = new Query();
		query.delegate = this;
		if (mLovData.connectionMode != null) {
			query.connectionMode = mLovData.connectionMode;
		}
		GridQueryType type = "LIST".equalsIgnoreCase(mLovData.lovGridType)
				? GridQueryType.GridQueryTypeList : GridQueryType.GridQueryTypeLov;
		query.getGrid(mLovData.lovGridName, mLovData.lovUserFunction, type, toInt(mLovData.lovRecRet, 50),
				toInt(mLovData.lovRecPos, 1), mLovData.queryParameters, mLovData.lovDataSpyID);
	}

	@Override
	public void QueryOnComplete(QueryResponse response) {
		mProgressBar.setVisibility(View.INVISIBLE);
		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			ShowLOVList(response.gridData);
		} else if (!GenericUtility.isStringBlank(response.fault)) {
			Utility.currentActivity.showAlertBox(response.fault);
		}
	}

	/**
	 * Adds the rows of a page to the list.
	 */
	public void ShowLOVList(GridData gridData) {
		if (gridData == null) {
			return;
		}
		for (int i = 0; i < gridData.fieldValues.size(); i++) {
			// a local list built in code has rows and no field names: its rows are taken as they are
			if (mFieldIds == null || gridData.fieldName == null) {
				mRows.add(gridData.fieldValues.get(i));
				continue;
			}
			String[] row = new String[mFieldIds.length];
			for (int j = 0; j < mFieldIds.length; j++) {
				row[j] = gridData.getFieldAsString(mFieldIds[j].trim(), i);
			}
			mRows.add(row);
		}
		mListView.setBtnVisibility(gridData.moreData);
		applySearch();
	}

	private void applySearch() {
		mShownRows.clear();
		for (String[] row : mRows) {
			if (matches(row)) {
				mShownRows.add(row);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private boolean matches(String[] row) {
		if (mSearchText.length() == 0) {
			return true;
		}
		for (String value : row) {
			if (value != null && value.toUpperCase(Locale.US).contains(mSearchText)) {
				return true;
			}
		}
		return false;
	}

	private void select(String[] values) {
		dismiss();
		mHandler.notifyValueChange(mLovName, values);
	}

	private static int toInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
