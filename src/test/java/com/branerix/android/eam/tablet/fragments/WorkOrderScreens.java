package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.EamServer;

/**
 * The way to a work order's child screens on the tablet: a user (ANNA unless named) logs in and
 * syncs, opens the Work Orders tile, picks the work order in the list and opens a screen from the
 * work-order menu; and what the tests do on those screens as a user does.
 */
public final class WorkOrderScreens {

	private WorkOrderScreens() {
	}

	/** The home screen of the last log-in, where Settings offers Upload Only. */
	private static MainActivity home;

	public static MainActivity home() {
		return home;
	}

	static WOMainActivity openWorkOrder(EamServer server, ConnectionMode mode, String workOrder) throws Exception {
		return openWorkOrder(server, mode, workOrder, "ANNA", "anna2024");
	}

	public static WOMainActivity openWorkOrder(EamServer server, ConnectionMode mode, String workOrder, String user, String password) throws Exception {
		home = EamTestSupport.logInAndSync(server, user, password, mode);
		settle();
		home.findViewById(R.id.ibWOListBtn).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		final WOMainActivity screen = Robolectric.buildActivity(WOMainActivity.class, started).setup().get();
		EamTestSupport.waitUntil("the work-order list", 20000, () -> list(screen).getList() != null && list(screen).getList().size() > 0);
		settle();
		listview_custom list = list(screen);
		List<String[]> rows = list.getList();
		int column = list.getPosOfFieldinList("EVT_CODE");
		for (int i = 0; i < rows.size(); i++) {
			if (workOrder.equals(rows.get(i)[column])) {
				// the list has a header row: data row i is at position i + 1
				list.performItemClick(null, i + list.getHeaderViewsCount(), i);
				settle();
				assertEquals(workOrder, screen.getApp().getSession().getR5Events().EVT_CODE);
				return screen;
			}
		}
		throw new AssertionError("work order " + workOrder + " is not in the list");
	}

	private static listview_custom list(WOMainActivity screen) {
		PullToRefreshListView pull = screen.findViewById(R.id.lvWOList);
		return pull == null ? null : (listview_custom) pull.getRefreshableView();
	}

	/** Chooses an item of the work-order menu and returns the screen it shows in the record pane. */
	public static <F extends Fragment> F menu(WOMainActivity screen, int itemId, Class<F> type) throws Exception {
		shadowOf(screen).clickMenuItem(itemId);
		settle();
		Dialog latest = ShadowDialog.getLatestDialog();
		if (latest instanceof AlertDialog && latest.isShowing()
				&& String.valueOf(shadowOf((AlertDialog) latest).getMessage()).startsWith("Record has been changed.")) {
			// the screen left holds a change: the user goes on without it
			answer(DialogInterface.BUTTON_POSITIVE);
		}
		Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.llRecordView);
		if (!type.isInstance(shown)) {
			throw new AssertionError("the menu showed " + shown + "; alert: " + alert());
		}
		return type.cast(shown);
	}

	/**
	 * Opens a menu screen afresh, which loads its data again (choosing the screen already shown
	 * keeps it as it is): through View Work Order.
	 */
	static <F extends Fragment> F reopen(WOMainActivity screen, int itemId, Class<F> type) throws Exception {
		menu(screen, R.id.view_wo, WOFragment.class);
		return menu(screen, itemId, type);
	}

	/** Lets the screen's server or database requests finish: no progress shown for a while. */
	public static void settle() throws InterruptedException {
		int quiet = 0;
		long end = System.currentTimeMillis() + 20000;
		while (quiet < 40 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog latest = ShadowDialog.getLatestDialog();
			quiet = latest instanceof ProgressDialog && latest.isShowing() ? 0 : quiet + 1;
			Thread.sleep(10);
		}
	}

	/** The message of the alert on screen (closed with its first button), or null. */
	public static String alert() {
		Dialog latest = ShadowDialog.getLatestDialog();
		if (!(latest instanceof AlertDialog) || !latest.isShowing()) {
			return null;
		}
		String message = String.valueOf(shadowOf((AlertDialog) latest).getMessage());
		latest.dismiss();
		return message;
	}

	/** The text of the last banner a screen showed (such as "Record was successfully saved."). */
	public static String notice() {
		PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView text = latest == null ? null : (TextView) latest.getContentView().findViewById(R.id.txtNotification);
		return text == null ? null : text.getText().toString();
	}

	/** Presses a button of the alert on screen (DialogInterface.BUTTON_POSITIVE, ...) and returns its message. */
	public static String answer(int button) throws InterruptedException {
		AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = String.valueOf(shadowOf(latest).getMessage());
		latest.getButton(button).performClick();
		settle();
		return message;
	}

	/** Types into a text field of a record view. */
	public static void type(RecordView record, String field, String text) {
		View control = record.findViewWithTag(field);
		if (!(control instanceof EditText)) {
			control = control.findViewById(R.id.etTxt);
		}
		((EditText) control).setText(text);
	}

	/** The text a record view shows for a field. */
	public static String shown(View record, String field) {
		return text(record, field).getText().toString();
	}

	/** The error a record view shows at a field, or null. */
	public static String error(View record, String field) {
		CharSequence error = text(record, field).getError();
		return error == null ? null : error.toString();
	}

	private static TextView text(View record, String field) {
		View control = record.findViewWithTag(field);
		for (int id : new int[] { R.id.etTxt, R.id.tvLOV, R.id.tvdtDate, R.id.tvPicker }) {
			if (!(control instanceof TextView) && control.findViewById(id) != null) {
				control = control.findViewById(id);
			}
		}
		return (TextView) control;
	}

	/**
	 * Opens a field's list of values and picks the row whose first column is key, as a user
	 * does; the list comes from the server (connected) or the local database.
	 */
	public static void lov(RecordView record, String field, final String key) throws Exception {
		lov(record.findViewWithTag(field).findViewById(R.id.btnImageButton), key);
	}

	/** Taps a control that opens a list of values and picks the row whose first column is key. */
	public static void lov(View opener, final String key) throws Exception {
		assertTrue("a finger cannot tap a disabled control", opener.isEnabled());
		opener.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ListView rows = popup.findViewById(R.id.lvlovlist);
		final int[] found = { -1 };
		try {
			EamTestSupport.waitUntil("the value " + key + " in the list", 20000, () -> {
				for (int i = 0; i < rows.getAdapter().getCount(); i++) {
					Object row = rows.getAdapter().getItem(i);
					if (row instanceof String[] && key.equals(((String[]) row)[0])) {
						found[0] = i;
						return true;
					}
				}
				return false;
			});
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ": " + new LovRows(rows));
		}
		// the spinner shows only while the list is read
		assertTrue("the spinner stays over the rows", popup.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
		rows.performItemClick(null, found[0], found[0]);
		settle();
	}

	/** The keys (first column) of the rows of the list of values shown last. */
	public static List<String> lovKeys() {
		ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvlovlist);
		List<String> keys = new java.util.ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i) instanceof String[])
				keys.add(((String[]) rows.getAdapter().getItem(i))[0]);
		return keys;
	}

	/** As lov, for the field of that tag on a screen. */
	public static void lov(Activity screen, String field, String key) throws Exception {
		View control = screen.getWindow().getDecorView().findViewWithTag(field);
		while (!(control instanceof RecordView)) {
			control = (View) control.getParent();
		}
		lov((RecordView) control, field, key);
	}

	/** The rows of a list of values, as text for a failure message. */
	private static final class LovRows {
		private final ListView rows;

		LovRows(ListView rows) {
			this.rows = rows;
		}

		@Override
		public String toString() {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				Object row = rows.getAdapter().getItem(i);
				text.append(row instanceof String[] ? java.util.Arrays.toString((String[]) row) : String.valueOf(row));
			}
			return text.toString();
		}
	}

	/** Taps a date field and takes the date its picker proposes (the record's, else today). */
	public static void date(RecordView record, String field) {
		record.findViewWithTag(field).findViewById(R.id.tvdtDate).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSetDateTime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps a picker field (hours and minutes), turns each wheel to its value with a finger and
	 * presses Done. The wheels stand side by side, each with a width: the finger touches the
	 * popup where the wheel is laid out.
	 */
	public static void wheels(RecordView record, String field, String... values) {
		record.findViewWithTag(field).findViewById(R.id.tvPicker).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		android.view.ViewGroup wheels = picker.findViewById(R.id.llpickerContainer);
		for (int i = 0; i < values.length; i++) {
			View column = wheels.getChildAt(i);
			assertTrue("wheel " + i + " is laid out beside the one before", column.getWidth() > 0
					&& (i == 0 || column.getLeft() >= wheels.getChildAt(i - 1).getRight()));
			android.widget.NumberPicker wheel = column.findViewById(R.id.pickercontrol);
			drag(wheel, java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(values[i]));
		}
		picker.findViewById(R.id.btnDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger on the middle of a wheel moves up (or down) until the wheel shows the value at index, rests and lifts. */
	private static void drag(android.widget.NumberPicker wheel, int index) {
		if (wheel.getValue() == index) {
			return;
		}
		View window = wheel.getRootView();
		int[] at = new int[2];
		wheel.getLocationInWindow(at);
		float x = at[0] + wheel.getWidth() / 2f;
		float y = at[1] + wheel.getHeight() / 2f;
		float step = wheel.getValue() < index ? -5 : 5;
		long down = android.os.SystemClock.uptimeMillis();
		long time = down;
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int moves = 0; wheel.getValue() != index && moves < 2000; moves++) {
			y += step;
			time += 20;
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		time += 1000;
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, android.view.MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("the wheel's value after the finger", index, wheel.getValue());
	}

	/** The texts of the text views in a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new java.util.ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The changes waiting for upload (disconnected mode): table and change of each, in order. */
	public static List<String> queued() {
		List<String> changes = new java.util.ArrayList<String>();
		for (String[] row : new DBManager().getData("SELECT QUE_TABLENAME, QUE_DMLFLAG FROM R5QUEUE ORDER BY QUE_ID").fieldValues) {
			changes.add(row[0] + " " + row[1]);
		}
		return changes;
	}

	/**
	 * Settings, Sync Data, Upload Only on the home screen (disconnected mode): sends the queued
	 * changes to the server and returns those still queued (refused ones).
	 */
	public static List<String> upload() throws Exception {
		return upload(home);
	}

	/** Upload Only from the given home screen. */
	public static List<String> upload(MainActivity home) throws Exception {
		EAMBaseActivity shown = Utility.currentActivity;
		Utility.currentActivity = home;
		EamTestSupport.settings(home).chooseChild("Sync Data", "Upload Only");
		EamTestSupport.waitUntil("the upload", 30000, () -> home.mProgress == null
				&& "0".equals(new DBManager().queryScalar("SELECT COUNT(*) FROM R5QUEUE WHERE QUE_SKIPFLAG = 'N'")));
		settle();
		Utility.currentActivity = shown;
		return queued();
	}

	/** The rows of a server grid now (a connected-mode request), for the given parameters and filters. */
	public static GridData serverGrid(String grid, QueryParameters parameters) throws InterruptedException {
		final QueryResponse[] response = new QueryResponse[1];
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> response[0] = r);
		query.getGrid(grid, "", GridQueryType.GridQueryTypeList, 500, 1, parameters, null);
		EamTestSupport.waitUntil("the server's " + grid, 20000, () -> response[0] != null);
		return response[0].gridData;
	}

	/** The type of the server's work order. */
	public static String serverJobType(String code) throws InterruptedException {
		QueryParameters workOrder = new QueryParameters();
		workOrder.addFilter("EVT_CODE", code);
		return serverGrid("WCJOBM", workOrder).getFieldAsString("EVT_JOBTYPE", 0);
	}

	public static void click(Fragment screen, int id) throws InterruptedException {
		View button = screen.getView().findViewById(id);
		assertTrue("a finger cannot tap a disabled control", button.isEnabled());
		button.performClick();
		settle();
	}
}
