package com.branerix.android.eam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.SetupActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class ScratchFlowTest {
	@Test
	public void flow() throws Exception {
		EamServer server = new EamServer(0, Paths.get("stubs/server/seed.sql"));
		try {
			SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
			((EditText) setup.findViewById(R.id.etOrganization)).setText("NORTH");
			((EditText) setup.findViewById(R.id.etServerAddr)).setText(server.url());
			setup.findViewById(R.id.btnDone).performClick();
			shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
					android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
					android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
					android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.CAMERA);
			LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
			((EditText) login.findViewById(R.id.etUsername)).setText("ANNA");
			((EditText) login.findViewById(R.id.etPassword)).setText("anna2024");
			login.findViewById(R.id.btnLogin).performClick();
			Intent main = null;
			for (int i = 0; i < 1000 && main == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
				Intent next;
				while ((next = shadowOf(login).getNextStartedActivity()) != null) {
					System.out.println("started " + next);
					if (next.getComponent() != null && next.getComponent().getClassName().endsWith("MainActivity")) main = next;
				}
			}
			System.out.println("main " + main);
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			System.out.println("dialog " + d);
			if (d instanceof android.app.AlertDialog) System.out.println("msg " + shadowOf((android.app.AlertDialog) d).getMessage());
			long t = System.currentTimeMillis();
			MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			for (int i = 0; i < 3000; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("sync took " + (System.currentTimeMillis() - t));
			DBManager db = new DBManager();
			System.out.println("perms " + db.queryScalar("select count(*) from r5permissions"));
			System.out.println("objects " + db.queryScalar("select count(*) from r5objects"));
			System.out.println("cfg " + db.queryScalar("select count(*) from r5configsettings"));
			System.out.println("air " + db.queryScalar("select count(*) from r5assetinventoryresults"));
			System.out.println("stl " + db.queryScalar("select count(*) from r5stocktakelines"));
		} finally {
			server.stop();
		}
	}
}
