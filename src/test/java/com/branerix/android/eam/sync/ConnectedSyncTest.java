package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.custom.EAMPhoneSettingsPopup2;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Connected mode: sync only refreshes the reference grids flagged for it, on the tablet (where it
 * ends with the server version check) and on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedSyncTest {

	private EamServer server;

	@Before
	public void startServer() throws Exception {
		server = EamTestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Flags.ISPHONEAPP = false;
	}

	private static String local(String sql) {
		return new DBManager().queryScalar(sql);
	}

	private static void waitForSync() throws InterruptedException {
		EamTestSupport.waitUntil("the sync", 60000, () -> Variables.SESSION_LIST.isEmpty()
				&& "1".equals(GenericUtility.getAppSetting("SYNSTCONN"))
				&& "12210".equals(GenericUtility.getAppSetting("SERVERVERSIONNUMBER")));
	}

	@Test
	@Config(qualifiers = LaunchScreen.TABLET)
	public void tabletSyncRefreshesTheConnectedGridsAndChecksTheServerVersion() throws Exception {
		MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH",
				ConnectionMode.ConnectedMode);
		waitForSync();

		assertEquals("25", local("select count(*) from r5permissions where prm_group = 'TECH'"));
		assertEquals("0", local("select count(*) from r5events"));
		assertEquals("0", local("select count(*) from r5listentity where let_connectedmode is null and let_updated is not null"));
		// no sync filter in connected mode, and the versions match: no red icon
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(View.GONE, home.findViewById(R.id.ivVersionMismatch).getVisibility());
	}

	@Test
	@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
	public void phoneSyncDataFromTheSettings() throws Exception {
		com.branerix.android.eam.activity.MainActivity home = EamTestSupport.logIn(com.branerix.android.eam.activity.LogInActivity.class,
				com.branerix.android.eam.activity.MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
		waitForSync();
		String firstSync = local("select let_updated from r5listentity where let_datagrid = 'BCPERM'");
		Thread.sleep(1100);
		new DBManager().executeNonQuery("DELETE FROM R5PERMISSIONS");

		new EAMPhoneSettingsPopup2(home).syncData();
		EamTestSupport.waitUntil("the second sync", 60000,
				() -> !firstSync.equals(local("select let_updated from r5listentity where let_datagrid = 'BCPERM'")));
		waitForSync();
		assertEquals("25", local("select count(*) from r5permissions where prm_group = 'TECH'"));
	}
}
