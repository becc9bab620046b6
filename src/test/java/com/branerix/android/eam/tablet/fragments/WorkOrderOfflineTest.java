package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.EamServer;

/**
 * Work orders on the tablet in disconnected mode: the synced local database answers, and each
 * change waits in R5QUEUE for the next sync, with the standard work order rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class WorkOrderOfflineTest {

	private EamServer server;
	private MainActivity home;

	@Before
	public void logInAndSync() throws Exception {
		// connections a previous test's background work may still hold
		EamTestSupport.closeDatabases();
		Variables.REC_POS_WO_EQUIP = 1;
		server = EamTestSupport.startServer();
		home = EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.DisconnectedMode);
		idle();
	}

	@After
	public void stop() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		// the session outlives a test as well
		Utility.getSession().setisRecordChanged(false);
		Utility.getSession().setR5Events(null);
		Flags.WR = Flags.WO_EDIT = Flags.WO_ENAB_MENU = false;
		Flags.CONNECTIONMODE = ConnectionMode.ConnectedMode;
	}

	@Test
	public void editAndCreateOfflineWaitForTheSync() throws Exception {
		WOMainActivity screen = openWorkOrders();
		// department PROD is read-only for ANNA (R5DEPARTMENTSECURITY): 10001 cannot be changed
		select(screen, "10001");
		// shown read-only: the fields greyed, Save and Reset disabled; Update Location tells why
		assertFalse(field("EVT_DESC").isEnabled());
		assertFalse(screen.findViewById(R.id.ibSave).isEnabled());
		assertFalse(screen.findViewById(R.id.ibReset).isEnabled());
		View updateLocation = screen.findViewById(R.id.btnUpdateLocation);
		assertTrue(updateLocation.isShown() && updateLocation.isEnabled());
		updateLocation.performClick();
		idle();
		assertEquals("Permission to update this record is denied due to insufficient department security rights.",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals("0", scalar("SELECT COUNT(*) FROM R5QUEUE"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		select(screen, "10005");
		// department FAC: ANNA may update
		assertTrue(field("EVT_DESC").isEnabled());
		assertTrue(screen.findViewById(R.id.ibSave).isEnabled());
		field("EVT_DESC").setText("Door closer rehung");
		screen.findViewById(R.id.ibSave).performClick();
		idle();
		assertEquals("Door closer rehung", scalar("SELECT EVT_DESC FROM R5EVENTS WHERE EVT_CODE = '10005'"));
		assertEquals("M", scalar("SELECT QUE_DMLFLAG FROM R5QUEUE WHERE QUE_TABLENAME = 'R5EVENTS'"));
		assertEquals("Door closer rehung", cell(screen, "10005", "EVT_DESC"));

		screen.findViewById(R.id.ibNew).performClick();
		idle();
		WorkOrderScreens.lov(Utility.currentActivity, "EVT_OBJECT", "PUMP-001");
		field("EVT_DESC").setText("Coupling guard loose");
		// a technician may create work orders
		assertTrue(screen.findViewById(R.id.ibSave).isEnabled());
		screen.findViewById(R.id.ibSave).performClick();
		idle();
		String code = Utility.getSession().getR5Events().EVT_CODE;
		assertEquals("Coupling guard loose", scalar("SELECT EVT_DESC FROM R5EVENTS WHERE EVT_CODE = '" + code + "'"));
		assertEquals("A", scalar("SELECT QUE_DMLFLAG FROM R5QUEUE WHERE QUE_PARAMETERS LIKE 'JOBNUM=" + code + "^%'"));
		assertEquals(code, list(screen).getList().get(0)[list(screen).getPosOfFieldinList("EVT_CODE")]);
		// one made on the device could be deleted until it is synced, but not by a technician
		assertFalse(screen.findViewById(R.id.ibDelete).isEnabled());
	}

	@Test
	public void changingTheStandardWorkOrderAsksToReplaceTheActivities() throws Exception {
		WOMainActivity screen = openWorkOrders();
		select(screen, "10002");
		WorkOrderScreens.lov(Utility.currentActivity, "EVT_STANDWORK", "SW-PUMP-SEAL");
		screen.findViewById(R.id.ibSave).performClick();
		idle();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The Standard WO field has changed. Should the WO activities be replaced?", String.valueOf(shadowOf(question).getMessage()));
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// the activities of the new standard work order replace the old ones
		assertEquals("SW-PUMP-SEAL", scalar("SELECT EVT_STANDWORK FROM R5EVENTS WHERE EVT_CODE = '10002'"));
		assertEquals(scalar("SELECT COUNT(*) FROM R5STANDWACTS WHERE WAC_STANDWORK = 'SW-PUMP-SEAL'"),
				scalar("SELECT COUNT(*) FROM R5ACTIVITIES WHERE ACT_EVENT = '10002'"));
	}

	/**
	 * A value of the local database. The app's background work may hold the database a moment
	 * (queryScalar then answers null), so a null is asked again for up to 2 s.
	 */
	private static String scalar(String sql) throws InterruptedException {
		String value = new DBManager().queryScalar(sql);
		for (int i = 0; value == null && i < 20; i++) {
			Thread.sleep(100);
			value = new DBManager().queryScalar(sql);
		}
		return value;
	}

	// ---------------------------------------------------------------- the screens

	private WOMainActivity openWorkOrders() throws Exception {
		home.findViewById(R.id.ibWOListBtn).performClick();
		Intent intent;
		while ((intent = shadowOf(home).getNextStartedActivity()) != null && !WOMainActivity.class.getName().equals(intent.getComponent().getClassName()))
			;
		WOMainActivity screen = Robolectric.buildActivity(WOMainActivity.class, intent).setup().get();
		idle();
		EamTestSupport.waitUntil("the work orders", 20000, () -> list(screen).getList() != null && screen.mProgress == null);
		return screen;
	}

	private static listview_custom list(WOMainActivity screen) {
		return (listview_custom) ((PullToRefreshListView) screen.findViewById(R.id.lvWOList)).getRefreshableView();
	}

	private static String cell(WOMainActivity screen, String code, String field) {
		return list(screen).getList().get(screen.getWOListIndxwNum(code))[list(screen).getPosOfFieldinList(field)];
	}

	private static void select(WOMainActivity screen, String code) throws Exception {
		list(screen).performItemClick(null, screen.getWOListIndxwNum(code) + list(screen).getHeaderViewsCount(), 0);
		idle();
	}

	private static EditText field(String id) {
		return (EditText) Utility.currentActivity.findViewById(R.id.llRecordView).findViewWithTag(id).findViewById(R.id.etTxt);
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
