package com.branerix.android.eam.tablet.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.tablet.EAMAndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What every screen hands to the application: its place in the activity list, the time-out lock
 * it opens after inactivity, and closing on sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class EAMBaseActivityTest {

	@Test
	public void inactivityOpensTimeOutScreen() throws Exception {
		LogInActivity screen = Robolectric.buildActivity(LogInActivity.class).setup().get();
		EAMAndroidApplication app = screen.getApp();
		assertTrue(app.getActivities().contains(screen));

		long armed = System.currentTimeMillis();
		app.initTimer(300);
		Thread.sleep(100);
		// not before its time: a look within the 300 ms finds no lock (on a busy machine the look may come later)
		boolean started = timeOutScreenStarted(app);
		assertFalse(started && System.currentTimeMillis() - armed < 300);
		// the timer's own thread opens it, as soon as the machine lets it
		if (!started)
			EamTestSupport.waitUntil("the time-out screen", 30000, () -> timeOutScreenStarted(app));
	}

	@Test
	public void signOutClosesScreensAndStopsTheTimeOut() throws Exception {
		LogInActivity screen = Robolectric.buildActivity(LogInActivity.class).setup().get();
		EAMAndroidApplication app = screen.getApp();
		app.initTimer(300);

		// as SettingsPopup2.logOut and TimeOutActivity send it
		app.sendBroadcast(new Intent("com.package.ACTION_LOGOUT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());

		Thread.sleep(600);
		assertFalse(timeOutScreenStarted(app));
	}

	private static boolean timeOutScreenStarted(EAMAndroidApplication app) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			// the log-in screen's permission request is started too, without a component
			if (started.getComponent() != null
					&& TimeOutActivity.class.getName().equals(started.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}
}
