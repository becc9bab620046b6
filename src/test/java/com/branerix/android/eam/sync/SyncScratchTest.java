package com.branerix.android.eam.sync;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class SyncScratchTest {
	@Test
	public void scratch() throws Exception {
		EamServer server = EamTestSupport.startServer();
		try {
			long t = System.currentTimeMillis();
			MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.DisconnectedMode);
			System.out.println("LOGGED IN " + (System.currentTimeMillis() - t));
			try {
				EamTestSupport.waitUntil("sync", 60000, () -> "1".equals(GenericUtility.getAppSetting("SYNSTDISC")));
			} finally {
				System.out.println("SYNC " + (System.currentTimeMillis() - t) + " current=" + Utility.currentActivity);
				DBManager db = new DBManager();
				for (String tb : new String[] { "r5permissions", "r5objects", "r5configsettings", "r5events", "r5activities", "r5listentity where let_updated is not null", "r5queue" })
					System.out.println(tb + " " + db.queryScalar("select count(*) from " + tb));
				System.out.println("SYNCON " + GenericUtility.getAppSetting("SYNCONFIGDISPLAYED"));
			}
		} finally {
			server.stop();
		}
	}
}
