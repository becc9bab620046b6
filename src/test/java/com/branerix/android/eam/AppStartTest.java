package com.branerix.android.eam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.tablet.EAMAndroidApplication;
import com.branerix.android.eam.tablet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each program starts with its own Application and shows its log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void resetAppFlags() {
		// the phone Application sets this process-wide flag
		Flags.ISPHONEAPP = false;
	}

	@Test
	@Config(qualifiers = LaunchScreen.TABLET)
	public void tabletLauncherShowsLogIn() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(com.branerix.android.eam.tablet.activity.LogInActivity.class.getName(),
				launch.getComponent().getClassName());
		assertEquals(EAMAndroidApplication.class, app.getClass());

		Activity login = Robolectric.buildActivity(com.branerix.android.eam.tablet.activity.LogInActivity.class, launch)
				.setup().get();
		assertLogInScreen(login);
	}

	@Test
	@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
	public void phoneStartShowsLogIn() {
		assertTrue(Flags.ISPHONEAPP);
		Activity login = Robolectric.buildActivity(com.branerix.android.eam.activity.LogInActivity.class).setup().get();
		assertLogInScreen(login);
	}

	private static void assertLogInScreen(Activity login) {
		assertEquals("Sign In", ((Button) login.findViewById(R.id.btnLogin)).getText().toString());
		assertEquals("SETUP", ((Button) login.findViewById(R.id.btnSetup)).getText().toString());
		assertEquals("User ID", ((EditText) login.findViewById(R.id.etUsername)).getHint().toString());
		assertEquals("Password", ((EditText) login.findViewById(R.id.etPassword)).getHint().toString());
	}
}
