package com.branerix.android.eam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.utils.GenericUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.EamServer;

/**
 * On the phone: log in against the server, with the device licence checks on the way (an
 * unknown device registers itself, a device not in use is refused with its key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
public class PhoneLogInTest {

	private EamServer server;

	@Before
	public void start() throws Exception {
		Variables.SERV_EAM_VERSION = null;
		server = EamTestSupport.startServer();
	}

	@After
	public void stop() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Flags.ISPHONEAPP = false;
	}

	@Test
	public void wrongPasswordIsRefusedThenTheRightOneOpensHome() throws Exception {
		LogInActivity login = logInScreen(EamTestSupport.DEVICE);
		signIn(login, "anna", "anna2025");
		EamTestSupport.waitUntil("the refusal", 20000, () -> login.mProgress == null && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Unable to login user ANNA.  Please make certain all credentials are entered correctly.", latestAlert());

		signIn(login, "ANNA", "anna2024");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, waitForHome(login)).setup().get();
		assertEquals("ANNA", GenericUtility.getSessionUser().getId());
		// the phone home has its own three tiles (the tablet's six are in layout-sw600dp)
		assertEquals("Work Orders", ((TextView) home.findViewById(R.id.tvWOListBtn)).getText().toString());
		assertEquals("Work Request", ((TextView) home.findViewById(R.id.tvWOReqlistBtn)).getText().toString());
		assertEquals("Sync Data", ((TextView) home.findViewById(R.id.tvSyncBtn)).getText().toString());
		assertNull(home.findViewById(R.id.ibEquipListBtn));
	}

	@Test
	public void theLastUserIsCheckedOnTheDevice() throws Exception {
		LogInActivity first = logInScreen(EamTestSupport.DEVICE);
		signIn(first, "ANNA", "anna2024");
		waitForHome(first);

		// a wrong password of the current user is refused on the device, which offers the server
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		assertEquals("ANNA", ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
		signIn(login, "ANNA", "anna2025");
		assertEquals("Login failed because of invalid login credential. Do you want to sync?", latestAlert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		EamTestSupport.waitUntil("the server's refusal", 20000, () -> login.mProgress == null
				&& latestAlert().startsWith("Unable to login user ANNA."));

		// the right one opens the home screen without the server
		server.stop();
		signIn(login, "ANNA", "anna2024");
		waitForHome(login);
		server = EamTestSupport.startServer();
	}

	@Test
	public void unknownDeviceRegistersOnTheWay() throws Exception {
		LogInActivity login = logInScreen("EAMNEWPHONE0042");
		signIn(login, "BRUNO", "bruno2024");
		// the server answers fault 5 for the unknown key; AddPrinter registers the device and the
		// log-in is sent again
		waitForHome(login);
	}

	@Test
	public void deviceNotInUseIsRefusedWithItsKey() throws Exception {
		LogInActivity login = logInScreen("EAMRETIREDDEVICE02");
		signIn(login, "ANNA", "anna2024");
		EamTestSupport.waitUntil("the refusal", 20000, () -> login.mProgress == null && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("This device is not licensed for use. Ask your administrator to activate it.\n\nDevice KeyEAMRETIREDDEVICE02",
				latestAlert());
		assertTrue(!login.isFinishing());
	}

	/** The Setup screen filled in, then the log-in screen of a device with this key. */
	private LogInActivity logInScreen(String deviceKey) {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceKey);
		shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		((EditText) setup.findViewById(R.id.etOrganization)).setText("NORTH");
		((EditText) setup.findViewById(R.id.etServerAddr)).setText(server.url());
		setup.findViewById(R.id.btnDone).performClick();
		return Robolectric.buildActivity(LogInActivity.class).setup().get();
	}

	private static void signIn(LogInActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.etUsername)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	private static Intent waitForHome(LogInActivity login) throws Exception {
		final Intent[] home = new Intent[1];
		EamTestSupport.waitUntil("the home screen", 30000, () -> {
			Intent next;
			while ((next = shadowOf(login).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName()))
					home[0] = next;
			}
			return home[0] != null;
		});
		assertTrue(login.isFinishing());
		return home[0];
	}

	private static String latestAlert() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
