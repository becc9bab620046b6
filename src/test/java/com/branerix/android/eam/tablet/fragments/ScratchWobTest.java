package com.branerix.android.eam.tablet.fragments;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class ScratchWobTest {
	@Test
	public void disc() throws Exception {
		run(ConnectionMode.DisconnectedMode, "SYNSTDISC");
	}

	@Test
	public void conn() throws Exception {
		run(ConnectionMode.ConnectedMode, "SYNSTCONN");
	}

	private void run(ConnectionMode mode, String setting) throws Exception {
		EamServer server = EamTestSupport.startServer();
		try {
			long t = System.currentTimeMillis();
			MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", mode);
			try {
				EamTestSupport.waitUntil("sync", 60000, () -> "1".equals(GenericUtility.getAppSetting(setting)));
			} finally {
				System.out.println("SYNC " + mode + " " + (System.currentTimeMillis() - t));
				DBManager db = new DBManager();
				for (String tb : new String[] { "r5permissions", "r5configsettings", "r5events", "r5activities", "r5bookedhours", "r5matlparts", "r5addetails", "r5queue", "r5install", "r5personnel" })
					System.out.println("COUNT " + tb + " " + db.queryScalar("select count(*) from " + tb));
			}
		} finally {
			server.stop();
		}
	}
}
