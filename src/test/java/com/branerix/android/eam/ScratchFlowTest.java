package com.branerix.android.eam;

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
public class ScratchFlowTest {
	@Test
	public void flow() throws Exception {
		EamServer server = EamTestSupport.startServer();
		try {
			long t = System.currentTimeMillis();
			MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
			EamTestSupport.waitUntil("sync", 60000, () -> "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
			System.out.println("took " + (System.currentTimeMillis() - t));
			DBManager db = new DBManager();
			for (String tb : new String[] {"r5permissions", "r5objects", "r5configsettings", "r5assetinventoryresults", "r5ucodes", "r5install"})
				System.out.println(tb + " " + db.queryScalar("select count(*) from " + tb));
		} finally {
			server.stop();
		}
	}
}
