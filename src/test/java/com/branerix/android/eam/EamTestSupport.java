package com.branerix.android.eam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DB;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.EAMAndroidApplication;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.adapter.SettingsListAdapter;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.SyncConfigActivity;
import com.branerix.android.eam.tablet.activity.TimeOutActivity;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.EamServer;

/**
 * Shared test setup: the server replacement on 127.0.0.1, and a user who reached the home screen
 * through Setup and Log In as a user does.
 */
public final class EamTestSupport {

	/** Registered and in use in stubs/server/seed.sql. */
	public static final String DEVICE = "EAMTESTDEVICE0001";

	private EamTestSupport() {
	}

	public static EamServer startServer() throws Exception {
		return new EamServer(0, Paths.get(System.getProperty("server.seed", "stubs/server/seed.sql")));
	}

	/**
	 * Closes the app's shared database connections and drops its session (both static, so they
	 * outlive a test), so that the next test opens the files of its own app and starts with no
	 * work order chosen and no unsaved change.
	 */
	public static void closeDatabases() throws Exception {
		new DBManager().closeConnection();
		java.lang.reflect.Field base = DBManager.class.getDeclaredField("dbBase");
		base.setAccessible(true);
		if (base.get(null) != null) {
			((DB) base.get(null)).close();
			base.set(null, null);
		}
		java.lang.reflect.Field session = SessionData.class.getDeclaredField("instance");
		session.setAccessible(true);
		session.set(null, null);
		// the application (created before this runs) and GenericUtility hand out the instance they first read
		GenericUtility.setSessionData(SessionData.getInstance());
		java.lang.reflect.Field appSession = com.branerix.android.eam.tablet.EAMAndroidApplication.class.getDeclaredField("session");
		appSession.setAccessible(true);
		if (RuntimeEnvironment.getApplication() instanceof com.branerix.android.eam.tablet.EAMAndroidApplication)
			appSession.set(RuntimeEnvironment.getApplication(), SessionData.getInstance());
	}

	/**
	 * Runs the main looper until the condition holds, its clock keeping pace with the time waited
	 * (so delayed posts run); fails after the timeout.
	 */
	public static void waitUntil(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Log-in of a NORTH user in the current Flags.CONNECTIONMODE. */
	public static <H extends Activity> H logIn(Class<? extends Activity> loginScreen, Class<H> homeScreen, EamServer server,
			String user, String password) throws Exception {
		return logIn(loginScreen, homeScreen, server, user, password, "NORTH", Flags.CONNECTIONMODE);
	}

	/**
	 * The Setup screen of the log-in screen's app (organisation, server, on the tablet the
	 * connection mode), then Log In; returns the home screen the log-in opened, created and shown
	 * (the tablet home starts its first sync).
	 */
	public static <H extends Activity> H logIn(Class<? extends Activity> loginScreen, Class<H> homeScreen, EamServer server,
			String user, String password, String org, ConnectionMode mode) throws Exception {
		return logInScreen(loginScreen, homeScreen, server, user, password, org, mode).get();
	}

	/** As logIn, but hands back the home screen's controller (to pause and resume it). */
	@SuppressWarnings("unchecked")
	public static <H extends Activity> ActivityController<H> logInScreen(Class<? extends Activity> loginScreen, Class<H> homeScreen,
			EamServer server, String user, String password, String org, ConnectionMode mode) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
		Flags.CONNECTIONMODE = mode;

		Class<? extends Activity> setupScreen = (Class<? extends Activity>) Class.forName(loginScreen.getPackage().getName() + ".SetupActivity");
		Activity setup = Robolectric.buildActivity(setupScreen).setup().get();
		((EditText) setup.findViewById(R.id.etOrganization)).setText(org);
		((EditText) setup.findViewById(R.id.etServerAddr)).setText(server.url());
		View modes = setup.findViewById(R.id.spConnectionMode);
		if (modes != null) {
			((Spinner) modes).setSelection(mode == ConnectionMode.ConnectedMode ? 0 : 1);
		}
		setup.findViewById(R.id.btnDone).performClick();

		final Activity login = Robolectric.buildActivity(loginScreen).setup().get();
		((EditText) login.findViewById(R.id.etUsername)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		final Intent[] home = new Intent[1];
		waitUntil("the home screen", 20000, () -> {
			Intent next;
			while ((next = shadowOf(login).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(homeScreen.getName())) {
					home[0] = next;
				}
			}
			return home[0] != null;
		});
		assertNotNull(home[0]);
		return Robolectric.buildActivity(homeScreen, home[0]).setup();
	}

	/**
	 * The inactivity time-out, made short, opens the lock screen over the home screen. The sync's
	 * end sets the session's time-out from a background task that can answer after the sync looks
	 * done (SyncController.onSyncComplete), which would put the long one back; so the short one is
	 * set once the session's is.
	 */
	public static TimeOutActivity timeOut() throws Exception {
		final EAMAndroidApplication app = (EAMAndroidApplication) RuntimeEnvironment.getApplication();
		final Field timeOut = EAMAndroidApplication.class.getDeclaredField("millisInFuture");
		timeOut.setAccessible(true);
		waitUntil("the session's time-out", 60000, () -> {
			try {
				return timeOut.getLong(app) == Constants.APP_SESSION_TIMEOUT;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		app.initTimer(200);
		final Intent[] lock = new Intent[1];
		waitUntil("the time-out", 20000, () -> {
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && TimeOutActivity.class.getName().equals(next.getComponent().getClassName()))
					lock[0] = next;
			}
			return lock[0] != null;
		});
		return Robolectric.buildActivity(TimeOutActivity.class, lock[0]).setup().get();
	}

	/** The intent that started the given screen from an activity (earlier ones are passed over). */
	public static Intent started(Activity from, Class<?> screen) {
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName()))
				return next;
		}
		throw new AssertionError(screen.getSimpleName() + " not started");
	}

	/**
	 * Tablet log-in of a NORTH user and the first sync it starts; in disconnected mode that sync
	 * first shows the sync filter, which is saved as it is. Returns the home screen.
	 */
	public static MainActivity logInAndSync(EamServer server, String user, String password, ConnectionMode mode) throws Exception {
		return logInAndSyncScreen(server, user, password, mode).get();
	}

	/** As logInAndSync, but hands back the home screen's controller. */
	public static ActivityController<MainActivity> logInAndSyncScreen(EamServer server, String user, String password, ConnectionMode mode)
			throws Exception {
		final ActivityController<MainActivity> main = logInScreen(LogInActivity.class, MainActivity.class, server, user, password, "NORTH", mode);
		final MainActivity home = main.get();
		if (mode == ConnectionMode.DisconnectedMode) {
			final Intent[] filter = new Intent[1];
			waitUntil("the sync filter", 20000, () -> {
				Intent next;
				while ((next = shadowOf(home).getNextStartedActivity()) != null) {
					if (next.getComponent() != null && next.getComponent().getClassName().equals(SyncConfigActivity.class.getName())) {
						filter[0] = next;
					}
				}
				return filter[0] != null;
			});
			final ActivityController<SyncConfigActivity> config = Robolectric.buildActivity(SyncConfigActivity.class, filter[0]).setup();
			// the user's filter, then its group's (asked for with no progress shown), are read before the rows show
			waitUntil("the filter", 30000, () -> config.get().mProgress == null
					&& ((ViewGroup) config.get().findViewById(R.id.rowLayout)).getChildCount() > 0);
			config.get().findViewById(R.id.ibSave).performClick();
			// it closes itself 5 s after the save
			waitUntil("the filter to close", 30000, () -> config.get().isFinishing());
			config.pause().stop().destroy();
			main.pause().resume();
		}
		final String synced = mode == ConnectionMode.ConnectedMode ? "SYNSTCONN" : "SYNSTDISC";
		waitUntil("the first sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting(synced)));
		return main;
	}

	/** The home screen's settings popup (its menu's Settings). */
	public static SettingsRows settings(MainActivity home) {
		shadowOf(home).clickMenuItem(R.id.settings);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return new SettingsRows((ExpandableListView) popup.getContentView().findViewById(R.id.settingslist));
	}

	/** The rows of the settings list, tapped as a user taps them. */
	public static final class SettingsRows {
		final ExpandableListView list;
		final SettingsListAdapter rows;

		SettingsRows(ExpandableListView list) {
			this.list = list;
			this.rows = (SettingsListAdapter) list.getExpandableListAdapter();
		}

		/** Taps the row: a row without children does its action. */
		public int tap(String row) {
			for (int group = 0; group < rows.getGroupCount(); group++) {
				if (row.equals(rows.getGroup(group))) {
					rows.getGroupView(group, false, null, list).performClick();
					return group;
				}
			}
			throw new AssertionError("no row " + row);
		}

		/** Taps the row, which opens its children. */
		public int open(String row) {
			int group = tap(row);
			assertTrue(list.isGroupExpanded(group));
			return group;
		}

		public Map<String, String> children(String row) {
			int group = open(row);
			Map<String, String> shown = new LinkedHashMap<String, String>();
			for (int child = 0; child < rows.getChildrenCount(group); child++) {
				View view = rows.getChildView(group, child, false, null, list);
				shown.put(((TextView) view.findViewById(R.id.childsettingname)).getText().toString(),
						((TextView) view.findViewById(R.id.childsettingvalue)).getText().toString());
			}
			return shown;
		}

		public void chooseChild(String row, String name) {
			int group = open(row);
			for (int child = 0; child < rows.getChildrenCount(group); child++) {
				View view = rows.getChildView(group, child, false, null, list);
				if (name.equals(((TextView) view.findViewById(R.id.childsettingname)).getText().toString())) {
					int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
					list.performItemClick(view, position, child);
					return;
				}
			}
			throw new AssertionError(row + " has no " + name + ": " + children(row));
		}
	}
}
