package com.branerix.android.eam.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.activity.LogInActivity;
import com.branerix.android.eam.activity.MainActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.UploadPictureActivity;
import com.branerix.android.eam.activity.WOBookLaborActivity;
import com.branerix.android.eam.activity.WOCloseActivity;
import com.branerix.android.eam.activity.WODialogActivity;
import com.branerix.android.eam.activity.WOIssuePartActivity;
import com.branerix.android.eam.activity.WOMainActivity;
import com.branerix.android.eam.activity.WORecordViewActivity;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import server.EamServer;

/**
 * Work orders on the phone (always connected): the list and its row actions, the record, new work
 * orders and work requests, and the hospitality edition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
// text is measured with real fonts, as a phone lays it out (one sandbox for all the tests here)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkOrderPhoneTest {

	private EamServer server;
	private MainActivity home;

	@Before
	public void start() throws Exception {
		// connections a previous test's background work may still hold
		EamTestSupport.closeDatabases();
		Variables.REC_POS_WO_EQUIP = 1;
		server = EamTestSupport.startServer();
	}

	@After
	public void stop() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		// the session outlives a test as well
		Utility.getSession().setisRecordChanged(false);
		Utility.getSession().setR5Events(null);
		Flags.WR = Flags.WO_EDIT = Flags.WO_ENAB_MENU = Flags.IS_HOSPITALITY_EDITION = Flags.IS_REFRESH_LIST = false;
		Flags.ISPHONEAPP = false;
	}

	private void logIn() throws Exception {
		home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the first sync", 60000, () -> "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
		idle();
	}

	@Test
	public void listRowActionsOpenTheirScreens() throws Exception {
		logIn();
		WOMainActivity screen = openWorkOrders();
		assertEquals("10001", list(screen).getList().get(0)[0]);

		AlertDialog actions = tapRow(screen, "10001");
		assertEquals(Arrays.asList("View Work Order", "Book Labor", "Issue Part", "Upload Picture", "Map and Directions", "Close Work Order"),
				items(actions));
		// each screen works on the work order of the row
		assertEquals("10001", ((BookLaborFragment) fragment(start(screen, actions, "Book Labor", WOBookLaborActivity.class))).mWoNum);
		IssueReturnFragment issue = (IssueReturnFragment) fragment(start(screen, tapRow(screen, "10002"), "Issue Part", WOIssuePartActivity.class));
		assertEquals("10002", issue.woNum);
		assertEquals("AHU-01", issue.woEquipment);
		assertEquals("10002", ((DocumentsFragment) fragment(start(screen, tapRow(screen, "10002"), "Upload Picture", UploadPictureActivity.class))).mWONum);
		assertTrue(fragment(start(screen, tapRow(screen, "10002"), "Close Work Order", WOCloseActivity.class)) instanceof CloseWOFragment);

		// without Play services there is no map app to hand the place to
		click(tapRow(screen, "10001"), "Map and Directions");
		assertEquals(GenericUtility.getString(R.string.str_msg_na_gmap), latestAlert());
		// with Play services (as on an emulator) the maps app is asked for the work order's latitude, longitude
		ShadowBuild.setModel("google_sdk");
		click(tapRow(screen, "10001"), "Map and Directions");
		assertEquals("geo:0,0?q=52.3703,4.8953", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void viewEditAndCreateWorkOrders() throws Exception {
		logIn();
		WOMainActivity screen = openWorkOrders();
		Activity record = start(screen, tapRow(screen, "10002"), "View Work Order", WORecordViewActivity.class);
		assertTrue(fragment(record) instanceof EAMPhoneWOFragment);
		assertEquals("10002", text(record, R.id.tvWONum));
		field(record, "EVT_DESC").setText("Replace AHU filter and belt");
		record.findViewById(R.id.ibSave).performClick();
		idle();
		assertEquals("Replace AHU filter and belt", text(record, R.id.tvWODesc));
		assertTrue(Flags.IS_REFRESH_LIST);

		// the add menu opens a new record (the technician may insert work orders)
		shadowOf(screen).clickMenuItem(R.id.add_wo);
		Activity created = Robolectric.buildActivity(WORecordViewActivity.class, EamTestSupport.started(screen, WORecordViewActivity.class)).setup().get();
		idle();
		WorkOrderScreens.lov(created, "EVT_OBJECT", "PUMP-001");
		field(created, "EVT_DESC").setText("Pump 1 vibrates");
		// the type from the server's list of work-order types
		WorkOrderScreens.lov(created, "EVT_JOBTYPE", "CORR");
		created.findViewById(R.id.ibSave).performClick();
		idle();
		String code = Utility.getSession().getR5Events().EVT_CODE;
		assertTrue(GenericUtility.isNumber(code));
		assertEquals(code, text(created, R.id.tvWONum));
		assertEquals("Pump 1 vibrates", text(created, R.id.tvWODesc));
		assertEquals("CORR", WorkOrderScreens.serverJobType(code));
	}

	@Test
	public void workRequestFromTheHomeScreen() throws Exception {
		logIn();
		home.findViewById(R.id.ibWOReqBtn).performClick();
		Activity request = Robolectric.buildActivity(WODialogActivity.class, EamTestSupport.started(home, WODialogActivity.class)).setup().get();
		idle();
		assertTrue(fragment(request) instanceof EAMPhoneWOFragment);
		WorkOrderScreens.lov(request, "EVT_OBJECT", "PUMP-001");
		field(request, "EVT_DESC").setText("Smell of burning");
		request.findViewById(R.id.ibSave).performClick();
		idle();

		String code = Utility.getSession().getR5Events().EVT_CODE;
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(question).getMessage()).startsWith("Work Request " + code + " "));
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(code, ((DocumentsFragment) fragment(request)).mWONum);
	}

	@Test
	public void hospitalityEditionListsAndRecord() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(Constants.PREF_IS_HOSPITALITY_EDITION, true).commit();
		logIn();
		assertTrue(Flags.IS_HOSPITALITY_EDITION);
		WOMainActivity screen = openWorkOrders();
		// My Work Orders: the open ones assigned to ANNA's employee
		screen.findViewById(R.id.WOHospitalityAssignedList).performClick();
		waitForList(screen);
		List<String[]> mine = list(screen).getList();
		assertTrue(mine.size() > 0);

		AlertDialog actions = tapRow(screen, mine.get(0)[0]);
		// closing is not offered in the hospitality edition
		assertTrue(!items(actions).contains("Close Work Order"));
		Activity record = start(screen, actions, "View Work Order", WORecordViewActivity.class);
		assertTrue(fragment(record) instanceof WorkOrderHospitalityFragment);
		assertEquals(mine.get(0)[0], text(record, R.id.tvWONum));
		// the guest staying in the request's room (10004, COOL-SYS), then the guest of the room picked
		View fields = record.getWindow().getDecorView();
		assertEquals("Maria, Lopez", WorkOrderScreens.shown(fields, "EVT_GUEST_NAME"));
		WorkOrderScreens.lov(record, "EVT_OBJECT", "AHU-01");
		assertEquals("Ines, Novak", WorkOrderScreens.shown(fields, "EVT_GUEST_NAME"));

		// a new request from the hospitality menu: its status shows whole, on one line
		shadowOf(screen).clickMenuItem(R.id.add_wo);
		Activity request = Robolectric.buildActivity(WORecordViewActivity.class, EamTestSupport.started(screen, WORecordViewActivity.class)).setup().get();
		idle();
		TextView status = request.getWindow().getDecorView().findViewWithTag("EVT_STATUS").findViewById(R.id.tvLOV);
		assertEquals("Work request", status.getText().toString());
		assertEquals(1, status.getLayout().getLineCount());
	}

	// ---------------------------------------------------------------- the phone screens

	private WOMainActivity openWorkOrders() throws Exception {
		home.findViewById(R.id.ibWOListBtn).performClick();
		WOMainActivity screen = Robolectric.buildActivity(WOMainActivity.class, EamTestSupport.started(home, WOMainActivity.class)).setup().get();
		waitForList(screen);
		return screen;
	}

	private static void waitForList(WOMainActivity screen) throws Exception {
		idle();
		EamTestSupport.waitUntil("the work orders", 20000, () -> list(screen).getList() != null && screen.mProgress == null);
	}

	private static listview_custom list(WOMainActivity screen) {
		return (listview_custom) ((PullToRefreshListView) screen.findViewById(R.id.lvWOList)).getRefreshableView();
	}

	private static AlertDialog tapRow(WOMainActivity screen, String code) throws Exception {
		List<String[]> rows = list(screen).getList();
		for (int i = 0; i < rows.size(); i++) {
			if (code.equals(rows.get(i)[0])) {
				list(screen).performItemClick(null, i + list(screen).getHeaderViewsCount(), i);
				idle();
				return ShadowAlertDialog.getLatestAlertDialog();
			}
		}
		throw new AssertionError(code + " is not listed");
	}

	private static List<String> items(AlertDialog dialog) {
		CharSequence[] items = shadowOf(dialog).getItems();
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++)
			texts[i] = items[i].toString();
		return Arrays.asList(texts);
	}

	private static void click(AlertDialog dialog, String item) throws Exception {
		shadowOf(dialog).clickOnItem(items(dialog).indexOf(item));
		idle();
	}

	private static Activity start(WOMainActivity screen, AlertDialog actions, String item, Class<? extends Activity> target) throws Exception {
		click(actions, item);
		Activity started = Robolectric.buildActivity(target, EamTestSupport.started(screen, target)).setup().get();
		idle();
		return started;
	}

	private static androidx.fragment.app.Fragment fragment(Activity host) {
		return ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static EditText field(Activity screen, String id) {
		return (EditText) screen.getWindow().getDecorView().findViewWithTag(id).findViewById(R.id.etTxt);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String latestAlert() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Runs the main looper until the screen's requests are answered: no progress shown for a while
	 * (an answer often starts the next request).
	 */
	private static void idle() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 30 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			quiet = Utility.currentActivity == null || Utility.currentActivity.mProgress == null ? quiet + 1 : 0;
		}
	}
}
