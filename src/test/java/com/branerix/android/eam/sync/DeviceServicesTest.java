package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.dal.DBAdmin;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.DataSyncUtility;
import com.branerix.android.eam.tablet.EAMAndroidApplication;
import com.branerix.android.eam.tablet.ExceptionHandler;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.ScannerActivity;
import com.branerix.android.eam.tablet.fcm.FCMMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import server.EamServer;

/**
 * What the app does with the device and its host: barcode scanning from the camera, push
 * registration and messages, the crash report, and creating and upgrading the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class DeviceServicesTest {

	@After
	public void forgetTheCrashHandler() {
		// screens make ExceptionHandler the handler of the process, which then ends the test run
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void aScannedCodeGoesToTheScreenThatAskedForIt() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		final List<String> scanned = new ArrayList<String>();
		EAMBaseActivity screen = Robolectric.buildActivity(EAMBaseActivity.class).create().get();
		Utility.showCamera(screen, (field, values) -> scanned.addAll(Arrays.asList(values)));
		ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

		// the host creates the preview surface, which starts the camera's preview
		SurfaceView preview = (SurfaceView) ((FrameLayout) scanner.findViewById(R.id.cameraPreview)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
			callback.surfaceChanged(preview.getHolder(), 0, 320, 240);
		}
		assertTrue(shadowOf(ScannerActivity.mCamera).isPreviewing());

		// a frame with the work order's QR code
		Camera.Size size = ScannerActivity.mCamera.getParameters().getPreviewSize();
		BitMatrix code = new MultiFormatWriter().encode("10003", BarcodeFormat.QR_CODE, 150, 150);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				if (code.get(x, y))
					frame[(y + 20) * size.width + x + 20] = 0;
		shadowOf(ScannerActivity.mCamera).invokePreviewCallback(frame);
		EamTestSupport.waitUntil("the code", 5000, () -> !scanned.isEmpty());
		assertEquals(Arrays.asList("10003"), scanned);
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void theDeviceRegistersForPushAndShowsWhatArrives() throws Exception {
		final List<String> answered = new ArrayList<String>();
		Logger serverLog = Logger.getLogger("server");
		serverLog.setLevel(Level.FINE);
		Handler watch = new Handler() {
			@Override
			public void publish(LogRecord record) {
				answered.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		serverLog.addHandler(watch);
		EamServer server = EamTestSupport.startServer();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// the token Firebase handed over earlier; the home screen sends it to EAM
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ANDROID", "fcm-token-1").commit();
			EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
			EamTestSupport.waitUntil("the registration", 10000, () -> answered.contains("AddPushRegistration answered"));

			// a new token from the host is registered again
			FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).create().get();
			answered.clear();
			service.onNewToken("fcm-token-2");
			EamTestSupport.waitUntil("the new registration", 10000, () -> answered.contains("AddPushRegistration answered"));

			Bundle payload = new Bundle();
			payload.putString("gcm.n.e", "1");
			payload.putString("gcm.n.title", "Work order 10003");
			payload.putString("gcm.n.body", "Assigned to you");
			service.onMessageReceived(new RemoteMessage(payload));
			Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			assertEquals("EAM Connected", shown.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("Assigned to you", shown.extras.getString(Notification.EXTRA_TEXT));
		} finally {
			serverLog.removeHandler(watch);
			server.stop();
			EamTestSupport.closeDatabases();
		}
	}

	@Test
	public void aCrashIsReportedInTheLog() throws Exception {
		EAMBaseActivity screen = Robolectric.buildActivity(EAMBaseActivity.class).create().get();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof ExceptionHandler);

		com.branerix.android.eam.common.utils.Logger.isLogEnabled = true;
		try {
			// what uncaughtException writes before it ends the process
			((ExceptionHandler) handler).prepareLogs(new IllegalStateException("sync table missing"));
		} finally {
			com.branerix.android.eam.common.utils.Logger.isLogEnabled = false;
		}
		File[] logs = new File(screen.getFilesDir(), "logs").listFiles();
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("UncaughtException: ************ CAUSE OF ERROR ************"));
		assertTrue(log.contains("java.lang.IllegalStateException: sync table missing"));
		assertTrue(log.contains("App Release Version: 11.0"));
	}

	@Test
	public void theLocalDatabaseIsCreatedAtFirstStartAndUpgradedLater() throws Exception {
		EAMAndroidApplication app = (EAMAndroidApplication) RuntimeEnvironment.getApplication();
		// installed: both databases, at the version of the app
		assertTrue(new File(DBAdmin.getDBPathBase()).exists());
		assertTrue(new File(DBAdmin.getDBPath()).exists());
		assertEquals("12210", DBAdmin.getDBVersionInPath(DBAdmin.getDBPath()));

		// a database of an older app: missing a table, it is upgraded in place at the next start
		DBManager db = new DBManager();
		db.executeNonQuery("DROP TABLE R5WARCOVERAGES");
		db.executeNonQuery("UPDATE R5APPSETTINGS SET AST_VALUE = '11300' WHERE AST_NAME = 'DBVERSION'");
		db.executeNonQuery("INSERT INTO R5OBJECTS (OBJ_CODE, OBJ_ORG, DMLTYPE) VALUES ('KEEP-1', 'NORTH', 'A')");
		db.closeConnection();
		app.onCreate();
		assertEquals("12210", DBAdmin.getDBVersionInPath(DBAdmin.getDBPath()));
		assertEquals("0", new DBManager().queryScalar("select count(*) from r5warcoverages"));
		assertEquals("1", new DBManager().queryScalar("select count(*) from r5objects where obj_code = 'KEEP-1'"));
		// the upgrade asks for a full sync
		assertTrue(DataSyncUtility.isSyncRequired());
		assertFalse(new File(DBAdmin.getDBPath()).length() == 0);

		// one older than 11102 is replaced by a fresh copy
		new DBManager().executeNonQuery("UPDATE R5APPSETTINGS SET AST_VALUE = '11000' WHERE AST_NAME = 'DBVERSION'");
		new DBManager().closeConnection();
		app.onCreate();
		assertEquals("12210", DBAdmin.getDBVersionInPath(DBAdmin.getDBPath()));
		assertEquals("0", new DBManager().queryScalar("select count(*) from r5objects"));
	}
}
