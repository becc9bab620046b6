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
		EamServer server = new EamServer(0, java.nio.file.Paths.get("/tmp/jc-sync/seed.sql"));
		try {
			long t = System.currentTimeMillis();
			org.robolectric.shadows.ShadowLog.stream = System.out;
			MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.DisconnectedMode);
			System.out.println("LOGGED IN " + (System.currentTimeMillis() - t));
			final android.content.Intent[] cfg = new android.content.Intent[1];
			EamTestSupport.waitUntil("sync config screen", 30000, () -> { android.content.Intent i; while ((i = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) != null) { System.out.println("STARTED " + i); if (i.getComponent() != null && i.getComponent().getClassName().endsWith("SyncConfigActivity")) cfg[0] = i; } return cfg[0] != null; });
			System.out.println("CFG " + (System.currentTimeMillis() - t));
			org.robolectric.android.controller.ActivityController<com.branerix.android.eam.tablet.activity.SyncConfigActivity> c = org.robolectric.Robolectric.buildActivity(com.branerix.android.eam.tablet.activity.SyncConfigActivity.class, cfg[0]).setup();
			com.branerix.android.eam.tablet.activity.SyncConfigActivity sc = c.get();
			EamTestSupport.waitUntil("config loaded", 20000, () -> sc.mProgress == null);
			System.out.println("ROWS " + ((android.widget.LinearLayout) sc.findViewById(com.branerix.android.eam.tablet.R.id.rowLayout)).getChildCount());
			com.branerix.android.eam.common.utils.Logger.isLogEnabled = true;
			sc.findViewById(com.branerix.android.eam.tablet.R.id.ibSave).performClick();
			EamTestSupport.waitUntil("saved", 20000, () -> sc.isFinishing());
			c.pause().stop().destroy();
			System.out.println("SAVED " + (System.currentTimeMillis() - t));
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
