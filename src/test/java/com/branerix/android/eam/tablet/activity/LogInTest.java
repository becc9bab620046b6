package com.branerix.android.eam.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.EAMAndroidApplication;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.controller.LoginController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.EamServer;

/**
 * The tablet's session: log in online with the device registration on the way
 * and offline after it, the time-out lock, and the settings popup's organisation and About rows;
 * then the log-in rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class LogInTest {

	private static final String CERTIFICATE_QUESTION = "The server could not be verified, and its security certificate is not trusted. Do you want to continue?";

	private EamServer server;
	private ServerSocket front;

	@Before
	public void start() throws Exception {
		EamTestSupport.closeDatabases();
		// as at the start of the program: no device key read, no server version known
		Variables.DEVICE_ID = null;
		Variables.SERV_EAM_VERSION = null;
		server = EamTestSupport.startServer();
	}

	@After
	public void stop() throws Exception {
		if (front != null)
			front.close();
		stopServer();
		((EAMAndroidApplication) RuntimeEnvironment.getApplication()).initTimer(0);
		EamTestSupport.closeDatabases();
	}

	@Test
	public void anUnregisteredTabletRegistersAndAfterTheSyncItsUserLogsInOffline() throws Exception {
		LogInActivity login = logInScreen("EAMNEWTABLET0003");
		signIn(login, "ANNA", "anna2024");
		// the server refuses an unknown key (fault 5): AddPrinter registers it and the log-in is sent again
		final MainActivity home = Robolectric.buildActivity(MainActivity.class, waitForHome(login)).setup().get();
		EamTestSupport.waitUntil("the first sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));

		// no server: the password is checked against the one kept at the last log-in
		stopServer();
		login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		signIn(login, "ANNA", "anna2024");
		waitForHome(login);
		assertEquals("ANNA", GenericUtility.getSessionUser().getId());
		assertEquals("NORTH", GenericUtility.getSessionUser().getLoginOrg());
	}

	@Test
	public void timeOutLockTakesThePasswordAgain() throws Exception {
		EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.ConnectedMode);
		TimeOutActivity lock = EamTestSupport.timeOut();
		assertEquals("Your session has timed out.", ((TextView) lock.findViewById(R.id.txtmsg)).getText().toString());
		assertEquals("ANNA", ((EditText) lock.findViewById(R.id.etUsername)).getText().toString());

		reenter(lock, "anna2025");
		assertEquals("Invalid Password. Please try again", alert());
		assertFalse(lock.isFinishing());
		reenter(lock, "anna2024");
		EamTestSupport.waitUntil("the lock to close", 10000, () -> lock.isFinishing());
	}

	@Test
	public void switchOrganisationFromTheSettings() throws Exception {
		final MainActivity home = EamTestSupport.logInAndSync(server, "EAMADMIN", "admin2024", ConnectionMode.ConnectedMode);
		EamTestSupport.SettingsRows settings = EamTestSupport.settings(home);
		settings.chooseChild("Organization", "SOUTH");
		// the log-in row copied for SOUTH, with its own database, which the sync it starts fills
		final TextView header = home.findViewById(R.id.tvUserTitle);
		EamTestSupport.waitUntil("the sync in SOUTH", 60000, () -> home.mProgress == null
				&& "SOUTH".equals(new LoginController().getCurrentUser().getLoginOrg()) && "1".equals(GenericUtility.getAppSetting("SYNSTCONN"))
				&& "SOUTH".equals(header.getText().toString()));
		assertEquals("SOUTH", GenericUtility.getSessionUser().getLoginOrg());
	}

	@Test
	public void aboutShowsTheVersionsAndTheDeviceKey() throws Exception {
		MainActivity home = EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.ConnectedMode);
		Map<String, String> about = EamTestSupport.settings(home).children("About");
		assertEquals("12.2.1", about.get("Version"));
		assertEquals("12.2 Build 0", about.get("EAM Version"));
		assertEquals("ANNA", about.get("User ID"));
		assertEquals("NORTH", about.get("Organization"));
		assertEquals(server.url(), about.get("Server Address"));
		assertEquals(EamTestSupport.DEVICE, about.get("Device Key"));
	}

	@Test
	public void aLogInOnAnotherServerLeavesTheVersionKeptForThisOne() throws Exception {
		EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.ConnectedMode);
		// the same user on an older server, then back on this one
		Path seed = Files.createTempFile("older", ".sql");
		Files.write(seed, new String(Files.readAllBytes(Paths.get(System.getProperty("server.seed", "stubs/server/seed.sql"))), StandardCharsets.UTF_8)
				.replace("INSERT INTO R5VERSION VALUES ('12.2', '0');", "INSERT INTO R5VERSION VALUES ('12.1', '3');").getBytes(StandardCharsets.UTF_8));
		EamServer older = new EamServer(0, seed);
		try {
			EamTestSupport.logInAndSync(older, "ANNA", "anna2024", ConnectionMode.ConnectedMode);
		} finally {
			older.stop();
			Files.delete(seed);
		}
		MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
		assertEquals("12.2 Build 0", EamTestSupport.settings(home).children("About").get("EAM Version"));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void aWrongPasswordOfAKnownUserAsksTheServerAndAnUnknownUserNeedsIt() throws Exception {
		EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.ConnectedMode);
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		signIn(login, "ANNA", "anna2025");
		assertEquals("Login failed because of invalid login credential. Do you want to sync?", answer(DialogInterface.BUTTON_POSITIVE));
		waitForAlert(login);
		assertEquals("Unable to login user ANNA.  Please make certain all credentials are entered correctly.", alert());

		// BRUNO has never logged in on this tablet: offline there is nothing to check him against
		stopServer();
		signIn(login, "BRUNO", "bruno2024");
		waitForAlert(login);
		assertEquals("Error connecting to server. Please try again.", alert());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aDeviceNotInUseIsRefusedWithItsKey() throws Exception {
		LogInActivity login = logInScreen("EAMRETIREDDEVICE02");
		signIn(login, "ANNA", "anna2024");
		waitForAlert(login);
		assertEquals("This device is not licensed for use. Ask your administrator to activate it.\n\nDevice KeyEAMRETIREDDEVICE02", alert());
		assertFalse(login.isFinishing());
	}

	@Test
	public void threeWrongPasswordsAtTheLockSignOut() throws Exception {
		MainActivity home = EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.ConnectedMode);
		TimeOutActivity lock = EamTestSupport.timeOut();
		reenter(lock, "anna");
		assertEquals("Invalid Password. Please try again", alert());
		reenter(lock, "anna20");
		assertEquals("Invalid Password. Please try again", alert());
		reenter(lock, "anna2025");
		assertEquals("Too many invalid attempts. You will be logged out.", answer(DialogInterface.BUTTON_POSITIVE));
		Intent next = shadowOf(lock).getNextStartedActivity();
		assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(lock.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void aServerWhoseCertificateIsNotTrustedIsUsedOnlyOnceTheUserSaysYes() throws Exception {
		String url = untrustedFront();
		ActivityController<LogInActivity> screen = Robolectric.buildActivity(LogInActivity.class, setUp("EAMTABLET0001", url)).setup();
		signIn(screen.get(), "ANNA", "anna2024");
		waitForAlert(screen.get());
		assertEquals(CERTIFICATE_QUESTION, String.valueOf(shadowOf(showing()).getMessage()));
		// the tablet is turned while the question is open: the screen is made again, with no answer given
		screen.recreate();
		signIn(screen.get(), "ANNA", "anna2024");
		waitForAlert(screen.get());
		assertEquals(CERTIFICATE_QUESTION, answer(DialogInterface.BUTTON_POSITIVE));
		waitForHome(screen.get());
		assertEquals("ANNA", GenericUtility.getSessionUser().getId());
	}

	// ---------------------------------------------------------------- the screens as a user uses them

	private void stopServer() throws Exception {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** The Setup screen filled in (NORTH, this server, connected), then the log-in screen of a device with this key. */
	private LogInActivity logInScreen(String deviceKey) {
		return Robolectric.buildActivity(LogInActivity.class, setUp(deviceKey, server.url())).setup().get();
	}

	/** The Setup screen filled in (NORTH, this server URL, connected) on a device with this key; the intent of the log-in screen. */
	private static Intent setUp(String deviceKey, String url) {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceKey);
		shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		((EditText) setup.findViewById(R.id.etOrganization)).setText("NORTH");
		((EditText) setup.findViewById(R.id.etServerAddr)).setText(url);
		((Spinner) setup.findViewById(R.id.spConnectionMode)).setSelection(0);
		setup.findViewById(R.id.btnDone).performClick();
		return new Intent(app, LogInActivity.class);
	}

	/**
	 * An HTTPS front for the server, on a self-signed certificate made by keytool (no authority
	 * vouches for it), passing each connection on to the server; returns its URL.
	 */
	private String untrustedFront() throws Exception {
		Path keys = Files.createTempDirectory("front").resolve("front.p12");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "front", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", "front2024").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keys)) {
			store.load(in, "front2024".toCharArray());
		}
		Files.delete(keys);
		Files.delete(keys.getParent());
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(store, "front2024".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		front = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
		ServerSocket listening = front;
		int port = server.port();
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = listening.accept();
					Socket target = new Socket(InetAddress.getLoopbackAddress(), port);
					pass(client, target);
					pass(target, client);
				}
			} catch (IOException closed) {
				// the test is over
			}
		});
		accept.setDaemon(true);
		accept.start();
		return "https://127.0.0.1:" + front.getLocalPort();
	}

	/** Copies what one socket reads to the other until either closes. */
	private static void pass(Socket from, Socket to) {
		Thread copy = new Thread(() -> {
			try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					out.flush();
				}
			} catch (IOException closed) {
				// the other side went away
			}
		});
		copy.setDaemon(true);
		copy.start();
	}

	private static void signIn(LogInActivity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.etUsername)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		EamTestSupport.waitUntil("the log-in", 100, () -> true);
	}

	/** Waits for the log-in to open the home screen; returns the intent that opens it. */
	private static Intent waitForHome(LogInActivity login) throws Exception {
		final Intent[] home = new Intent[1];
		EamTestSupport.waitUntil("the home screen", 30000, () -> {
			Intent next;
			while ((next = shadowOf(login).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
					home[0] = next;
				}
			}
			return home[0] != null;
		});
		assertTrue(login.isFinishing());
		return home[0];
	}

	private static void waitForAlert(LogInActivity login) throws Exception {
		EamTestSupport.waitUntil("the answer", 20000, () -> login.mProgress == null && showing() != null);
	}

	private static void reenter(TimeOutActivity lock, String password) throws Exception {
		((EditText) lock.findViewById(R.id.etPassword)).setText(password);
		lock.findViewById(R.id.btnLogin).performClick();
		EamTestSupport.waitUntil("the check", 10000, () -> lock.mProgress == null && (showing() != null || lock.isFinishing()));
	}

	private static AlertDialog showing() {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		return latest != null && latest.isShowing() ? latest : null;
	}

	/** The message of the alert on screen, which is then closed. */
	private static String alert() {
		AlertDialog latest = showing();
		assertNotNull("no alert on screen", latest);
		String message = String.valueOf(shadowOf(latest).getMessage());
		latest.dismiss();
		return message;
	}

	/** Presses a button of the alert on screen and returns its message. */
	private static String answer(int button) throws Exception {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(latest).getMessage());
		latest.getButton(button).performClick();
		EamTestSupport.waitUntil("the answer", 100, () -> true);
		return message;
	}
}
