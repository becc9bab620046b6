package com.branerix.android.eam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.activity.TimeOutActivity;
import com.branerix.android.eam.tablet.adapter.SettingsListAdapter;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;

import server.EamServer;

/**
 * The phone session after log-in: the time-out lock, the settings' about rows and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
public class PhoneSessionTest {

	private EamServer server;
	private MainActivity home;

	@Before
	public void start() throws Exception {
		server = EamTestSupport.startServer();
		home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the first sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
	}

	@After
	public void stop() throws Exception {
		home.getApp().initTimer(0);
		server.stop();
		EamTestSupport.closeDatabases();
		Flags.ISPHONEAPP = false;
	}

	@Test
	public void inactivityLocksUntilThePasswordIsEnteredAgain() throws Exception {
		TimeOutActivity lock = EamTestSupport.timeOut();
		assertEquals("ANNA", text(lock, R.id.etUsername));
		enterPassword(lock, "anna2025");
		assertEquals("Invalid Password. Please try again", latestAlert());
		assertFalse(lock.isFinishing());

		enterPassword(lock, "anna2024");
		assertTrue(lock.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void threeWrongPasswordsSignOut() throws Exception {
		TimeOutActivity lock = EamTestSupport.timeOut();
		enterPassword(lock, "anna2025");
		enterPassword(lock, "ANNA2024");
		assertFalse(lock.isFinishing());
		enterPassword(lock, "anna");
		assertEquals("Too many invalid attempts. You will be logged out.", latestAlert());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertEquals(LogInActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsShowAboutAndSignOut() throws Exception {
		// the drawer holds only Settings, which opens the home screen's settings popup
		shadowOf((ListView) home.findViewById(R.id.left_drawer_list)).performItemClick(0);
		Intent settings = EamTestSupport.started(home, MainActivity.class);
		assertEquals("SETTINGS", settings.getStringExtra("intent.action.key"));
		MainActivity settingsHome = Robolectric.buildActivity(MainActivity.class, settings).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.settingslist);
		SettingsListAdapter adapter = (SettingsListAdapter) rows.getExpandableListAdapter();
		List<String> about = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++)
			about.add(adapter.getGroup(i) + "=" + adapter.getGroupValue(i));
		assertEquals(Arrays.asList("Sync Data=", "Version=12.2.1", "EAM Version=12.2", "User ID=ANNA", "Organization=NORTH",
				"Connection ID=", "Server Address=" + server.url(), "Sign Out="), about);

		// Sign Out: every screen closes and the log-in screen starts a new task
		adapter.getGroupView(about.indexOf("Sign Out="), false, null, rows).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(settingsHome.isFinishing());
		Intent login = EamTestSupport.started(settingsHome, LogInActivity.class);
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// a file shared from another app logs the saved user in by itself, but not after sign-out
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setClass(RuntimeEnvironment.getApplication(), LogInActivity.class);
		LogInActivity signedOut = Robolectric.buildActivity(LogInActivity.class, share).setup().get();
		assertFalse(startedHome(signedOut));
		SessionData.getInstance().setIsLoggedout(false);
		LogInActivity shared = Robolectric.buildActivity(LogInActivity.class, share).setup().get();
		assertTrue(startedHome(shared));
	}

	private static void enterPassword(TimeOutActivity lock, String password) throws Exception {
		((EditText) lock.findViewById(R.id.etPassword)).setText(password);
		lock.findViewById(R.id.btnLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean startedHome(LogInActivity login) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			EamTestSupport.started(login, MainActivity.class);
			return true;
		} catch (AssertionError none) {
			return false;
		}
	}

	private static String text(android.app.Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static String latestAlert() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
