/*
 * Shows the signed-in employee's hours for the current organization date in a window sized like a
 * dialog. onCreate sets the labels, wires the close button and list clicks, and issues the
 * WCEMPHRS_IPAD grid query with this activity as delegate. It then shrinks the window to half the
 * screen width and two thirds of its height. QueryOnComplete hides the progress indicator and, on
 * success, passes the grid to BuildHoursWorkedList. That method fills the date header and keeps
 * only the work order, activity and hours columns, and ShowWorkHoursList sums the hours and fills
 * the summary list. A failed response that carries a fault shows an alert.
 */
package com.branerix.android.eam.tablet.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.custom.SummaryListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HoursWorked extends EAMBaseActivity implements QueryEventHandler {
	/**
	 * Column names used to reduce the response grid; BOO_HOURS is also summed for the total.
	 */
	private static final String BOO_ACT = "BOO_ACT";
	private static final String BOO_EVENT = "BOO_EVENT";
	private static final String BOO_HOURS = "BOO_HOURS";
	private SummaryListView lvHoursWorkedSummary;
	/**
	 * Labels assigned in BuildHoursWorkedList, in the same order as the reduced columns.
	 */
	private String[] fieldLables;
	/**
	 * Replaced by the reduced grid on each successful response.
	 */
	private GridData hoursWorkedGridData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hoursworked);
		TextView tvPageTitle = (TextView) findViewById(R.id.tvPageTitle);
		tvPageTitle.setText(GenericUtility.getString("Hours Worked"));
		
		TextView tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		tvNoRecords.setText(GenericUtility.getString("No Records"));
		
		TextView tvTotalHoursText = (TextView) findViewById(R.id.tvTotalHoursText);
		tvTotalHoursText.setText(GenericUtility.getString("Total Hours"));

		setupControls();
		setEvents();
		// call query
		getHoursWorkedGrid();

		// The window is sized from the display, e.g. a 1280x800 display gives a 640x528 window.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		WindowManager.LayoutParams winParams = getWindow().getAttributes();
		winParams.width = (int) (width * .50);
		winParams.height = (int) (height * .66);

		getWindow().setAttributes(winParams);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}

	private void setEvents() {
		lvHoursWorkedSummary = (SummaryListView) findViewById(R.id.summarylistview);
		lvHoursWorkedSummary.lvActivityList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap on the inner activity list moves the summary list's selection to
						// the tapped row.
						lvHoursWorkedSummary.setSelection(position);
					}
				});
	}

	private void setupControls() {
		ImageView ibClose = (ImageView) findViewById(R.id.ibClose);

		ibClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HoursWorked.this.finish();
			}
		});

	}

	private String[] buildLabels() {
		
		return new String[] { GenericUtility.getString("Work Order"), GenericUtility.getString("Activity"), GenericUtility.getString("Hours")};
	}

	private void ShowWorkHoursList(String[] fields, GridData resp) {
		String[] lines = buildLabels();

		lines = buildLabels();

		LinearLayout lllblNoRecords = (LinearLayout) findViewById(R.id.llNoRecords);
		
		lvHoursWorkedSummary = (SummaryListView) findViewById(R.id.summarylistview);
		lvHoursWorkedSummary.setfieldLabels(lines);
		
		TextView tvTotalHours = (TextView) findViewById(R.id.tvTotalHours);

		ArrayList<HashMap> list_items = new ArrayList<HashMap>();

		// A null grid or one with zero rows takes the else branch: the total shows 0.00, the list
		// is hidden and the no-records label is shown.
		if (resp != null && resp.fieldValues.size() > 0) {
			lllblNoRecords.setVisibility(View.GONE);
			float fTotalHours = 0;

			if (resp.fieldValues.size() > 0) {
				for (int i = 0; i < resp.fieldValues.size(); i++) {
					// Hours are summed as float and then rounded half-up to two places, e.g. 1.5 +
					// 2.25 shows 3.75.
					fTotalHours += resp.getFieldAsNumber(BOO_HOURS, i).floatValue();
				}
				
				tvTotalHours.setText( new BigDecimal(fTotalHours).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			}

			BuildListItems(resp, lines, list_items);

			lvHoursWorkedSummary.setListItems(list_items);
			// The column count equals the number of labels, which is three.
			lvHoursWorkedSummary.setColumnVisibilityCount(lines.length);
			lvHoursWorkedSummary.loadListViewData();

			lvHoursWorkedSummary.setTitle("");

		} else {
			tvTotalHours.setText("0.00");
			lvHoursWorkedSummary.setVisibility(View.GONE);
			lllblNoRecords.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Values are keyed to labels by position, so each row must hold no more values than lines has;
	 * a longer row would throw ArrayIndexOutOfBoundsException.
	 */
	private void BuildListItems(GridData resp, String[] lines,
			ArrayList<HashMap> list_items) {
		for (int i = 0; i < resp.fieldValues.size(); i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			String[] rowVals = resp.fieldValues.get(i);
			for (int f = 0; f < rowVals.length; f++) {
				row.put(lines[f], rowVals[f]);
			}

			list_items.add(row);
		}
	}

	private static final String BOO_DATE = "BOO_DATE";

	public void getHoursWorkedGrid() {

		Utility.currentActivity.showHideProgress(true);

		// The controller reports back to this activity through its observer.
		mDataController = new LoginController();
		mDataController.observer = this;

		String empNumber = GenericUtility.getSessionUser().getEmployee();

		Query query = new Query();
		QueryParameters queryParameters = new QueryParameters();

		// The same organization date is formatted twice, as MM/dd/yyyy for the parameter.* keys
		// and as yyyy-MM-dd for the param.* keys. Start and end are equal, so the query covers one
		// day.
		SimpleDateFormat outFormatter = new SimpleDateFormat("MM/dd/yyyy");
		String defaultSearchDateFormatted = outFormatter.format(GenericUtility
				.currentOrgDate().getTime());

		SimpleDateFormat outFormatter2 = new SimpleDateFormat("yyyy-MM-dd");
		String defaultSearchDateFormatteddd = outFormatter2.format(GenericUtility
				.currentOrgDate().getTime());
		// create the query parameter
		queryParameters.addOptionalParameter("parameter.employee", empNumber,
				"TEXT");

		queryParameters.addOptionalParameter("parameter.startdate",
				defaultSearchDateFormatted, "DATE");
		queryParameters.addOptionalParameter("parameter.enddate",
				defaultSearchDateFormatted, "DATE");

		queryParameters.addOptionalParameter("param.startdate",
				defaultSearchDateFormatteddd, "DATE");
		queryParameters.addOptionalParameter("param.enddate",
				defaultSearchDateFormatteddd, "DATE");

		// The result arrives in QueryOnComplete because this activity is the delegate.
		query.delegate = this;

		query.getGrid("WCEMPHRS_IPAD", "WCEMPHRS_IPAD",
				GridQueryType.GridQueryTypeList, 500, 1, queryParameters, "3287");

	}

	public void QueryOnComplete(final QueryResponse response) {

		Utility.currentActivity.showHideProgress(false);

		// Only the WCEMPHRS_IPAD entity is handled; an unsuccessful response without a fault is
		// ignored.
		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			if (response.entityName.equals("WCEMPHRS_IPAD")) {

				HashMap<String, GridData> data = new HashMap<String, GridData>();
				data.put("GridData", response.gridData);
				BuildHoursWorkedList(response.gridData);

			} 
		} else if (response.fault != null) {
			
			Utility.currentActivity.showAlertBox(response.fault);
		}
	}

	private void BuildHoursWorkedList(GridData resp) {

		if (hoursWorkedGridData == null) {
			hoursWorkedGridData = new GridData();

		}

		TextView tvDate = (TextView) findViewById(R.id.tvDate);
		TextView tvDay = (TextView) findViewById(R.id.tvDay);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/dd/yyyy");

		// The header defaults to today's organization date; a first row's BOO_DATE overrides it.
		String date = simpleDateFormat.format(GenericUtility.currentOrgDate()
				.getTime());

		if (resp.fieldValues.size() > 0) {

			Date tmpdate = resp.getFieldAsDate(BOO_DATE, 0);

			date = simpleDateFormat.format(tmpdate.getTime());
		}

		// M/dd/yyyy splits into the month number, a two-digit day and the year, e.g. "3/07/Y"
		// gives month 3 and day "07".
		String[] arrayDate = date.split("/");

		// Only the month is parsed to int because formatMonth needs a number; the day and year
		// stay as text.
		int iMonth = Integer.parseInt(arrayDate[0]);
		String iDay = arrayDate[1];
		String iYear = arrayDate[2];

		tvDay.setText(iDay);
		String strMonth = GenericUtility.formatMonth(iMonth);
		tvDate.setText(strMonth + "  ,  " + iYear);

		/* Build the list view */
		fieldLables = new String[] { GenericUtility.getString("Work Order"), GenericUtility.getString("Activity"), GenericUtility.getString("Hours") };

		String[] dataFieldNames = new String[] { BOO_EVENT, BOO_ACT, BOO_HOURS };
		hoursWorkedGridData.fieldName = new String[3];

		// The grid is reduced to BOO_EVENT, BOO_ACT and BOO_HOURS, in the same order as
		// fieldLables.
		hoursWorkedGridData = resp.reBuildGridForChildListView(dataFieldNames);

		ShowWorkHoursList(fieldLables, hoursWorkedGridData);

	}
}
