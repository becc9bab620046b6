package com.branerix.android.eam.tablet.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.controller.LoginController;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.EamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class ScratchWobTest {
	@Test
	public void loginAndSync() throws Exception {
		EamServer server = new EamServer(0, Paths.get("stubs/server/seed.sql"));
		try {
			Flags.CONNECTIONMODE = ConnectionMode.DisconnectedMode;
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "EAMTESTDEVICE0001");
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.CAMERA);
			LoginController lc = new LoginController();
			LoginInfo li = lc.getCurrentLoginInfo();
			li.organization = "NORTH"; li.server = server.url(); li.tenant = "";
			lc.saveLoginInfo(li);
			LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
			((EditText) login.findViewById(R.id.etUsername)).setText("ANNA");
			((EditText) login.findViewById(R.id.etPassword)).setText("anna2024");
			System.out.println("PERM " + login.checkSelfPermission(android.Manifest.permission.READ_MEDIA_AUDIO)+" "+login.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)+" "+com.branerix.android.eam.tablet.Utility.hasAllRequiredPermissions(login));
			login.findViewById(R.id.btnLogin).performClick();
			Intent main = null;
			for (int i = 0; i < 500 && main == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
				Intent n;
				while ((n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					System.out.println("STARTED " + n);
					if (n.getComponent() != null && n.getComponent().getClassName().endsWith("MainActivity")) main = n;
				}
			}
			System.out.println("MAIN " + main);
			MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			for (int i = 0; i < 1500; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("SYNCREQ " + com.branerix.android.eam.common.service.DataSyncUtility.isSyncRequired());
			System.out.println("PERMS " + new com.branerix.android.eam.common.dal.DBManager().getData("select count(*) C from r5permissions").getFieldAsString("C",0));
			System.out.println("CFG " + new com.branerix.android.eam.common.dal.DBManager().getData("select count(*) C from r5configsettings").getFieldAsString("C",0));
			System.out.println("EVT " + new com.branerix.android.eam.common.dal.DBManager().getData("select count(*) C from r5events").getFieldAsString("C",0));
		} finally {
			server.stop();
		}
	}
}
