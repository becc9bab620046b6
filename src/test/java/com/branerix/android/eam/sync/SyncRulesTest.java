package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.DataSync;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.tablet.VerMisMatch.IVersionMismatchCallbackDelegate;
import com.branerix.android.eam.tablet.VerMisMatch.VersionMisMatchHandler;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.SyncController;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Rules sync rests on, against an endpoint that answers what each case needs: grids come in pages
 * within one server session, the server script version is compared with the app's, and the maps
 * consent lasts 365 days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class SyncRulesTest {

	private static final Pattern GRID = Pattern.compile("GRID_NAME=\"([^\"]+)\"");
	private static final Pattern CURSOR = Pattern.compile("CURSOR_POSITION=\"(\\d+)\"");
	private static final Pattern SESSION = Pattern.compile("<sessionId>([^<]*)</sessionId>");

	private HttpServer endpoint;
	/** Grid name and request text to the body of the answer. */
	private Function<String[], String> grids;
	private final List<String> requests = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		VersionMisMatchHandler.getInstance().mIVersionMismatchCallbackDelegate = new IVersionMismatchCallbackDelegate() {
			@Override
			public void callbackdelegateSuccessMethod(Object delegate) {
			}

			@Override
			public void callbackdelegateFailedMethod(Object delegate) {
			}
		};
		endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		endpoint.createContext("/axis/services/EWSConnector", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				body.write(b);
			String request = body.toString("UTF-8");
			Matcher grid = GRID.matcher(request);
			String answer = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
					+ grids.apply(new String[] { grid.find() ? grid.group(1) : "", request }) + "</soapenv:Envelope>";
			synchronized (requests) {
				requests.add(request);
			}
			byte[] out = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		endpoint.start();
		User user = new User();
		user.setId("ANNA");
		user.setExternUser("ANNA");
		user.setLoginOrg("NORTH");
		user.setUserTag("1");
		user.setServerURL("http://127.0.0.1:" + endpoint.getAddress().getPort());
		GenericUtility.getSessionData().setLogInUser(user);
		GlobalInfo.setEncGlobalInfoProperty("password", "anna2024");
		Variables.DEVICE_ID = EamTestSupport.DEVICE;
		new DBManager(true);
		// the screen the checks report to (it makes itself the current one)
		Robolectric.buildActivity(EAMBaseActivity.class).setup();
	}

	@After
	public void stop() throws Exception {
		endpoint.stop(0);
		EamTestSupport.closeDatabases();
		Flags.CONNECTIONMODE = ConnectionMode.ConnectedMode;
	}

	private static String grid(String name, String session, String more, int last, String... rows) {
		StringBuilder data = new StringBuilder();
		for (String row : rows)
			data.append("<ROW><D n='1'>").append(row).append("</D><D n='2'>").append(row).append(" unit</D></ROW>");
		return (session == null ? "" : "<soapenv:Header><Session><sessionId>" + session + "</sessionId></Session></soapenv:Header>")
				+ "<soapenv:Body><MP0118_GetGridHeaderData_001_Result><GRIDRESULT><GRID><METADATA><GRIDNAME>" + name
				+ "</GRIDNAME><MORERECORDPRESENT>" + more + "</MORERECORDPRESENT><CURRENTCURSORPOSITION>" + last
				+ "</CURRENTCURSORPOSITION></METADATA><FIELDS><FIELD aliasnum='1' name='uom_code'/><FIELD aliasnum='2' name='uom_desc'/></FIELDS><DATA>"
				+ data + "</DATA></GRID></GRIDRESULT></MP0118_GetGridHeaderData_001_Result></soapenv:Body>";
	}

	@Test
	public void aGridComesInPagesWithinTheSessionItsFirstPageOpened() throws Exception {
		// connected mode downloads the grids flagged for it; BCUOMS is made one
		new DBManager().executeNonQuery("UPDATE R5LISTENTITY SET LET_CONNECTEDMODE = NULL");
		new DBManager().executeNonQuery("UPDATE R5LISTENTITY SET LET_CONNECTEDMODE = '+' WHERE LET_DATAGRID = 'BCUOMS'");
		grids = r -> {
			if (!r[0].equals("BCUOMS"))
				return grid(r[0], null, "-", 0);
			Matcher cursor = CURSOR.matcher(r[1]);
			cursor.find();
			switch (cursor.group(1)) {
			case "0":
				return grid("BCUOMS", "S-1", "+", 2, "EA", "KG");
			case "3":
				return grid("BCUOMS", "S-1", "+", 4, "M", "L");
			default:
				return grid("BCUOMS", "S-1", "-", 5, "H");
			}
		};
		final DataSync.SyncStatus[] status = new DataSync.SyncStatus[1];
		DataSync sync = new DataSync();
		sync.delegate = new DataSync.DataSyncEventHandler() {
			@Override
			public void dataSyncOnComplete(DataSync.SyncStatus s) {
				status[0] = s;
			}

			@Override
			public void dataSyncProgress(int progress) {
			}
		};
		sync.prepareMobileDownloading();
		EamTestSupport.waitUntil("the download", 20000, () -> status[0] != null);

		assertEquals(DataSync.SyncStatus.Success, status[0]);
		assertEquals("5", new DBManager().queryScalar("select count(*) from r5uoms"));
		// BCMTU_IPAD (last change per table), then the pages: the next one starts after the last
		// row received, in the session the first page opened
		assertEquals(4, requests.size());
		assertFalse(SESSION.matcher(requests.get(1)).find());
		Matcher second = CURSOR.matcher(requests.get(2));
		second.find();
		assertEquals("3", second.group(1));
		Matcher session = SESSION.matcher(requests.get(3));
		assertTrue(session.find());
		assertEquals("S-1", session.group(1));
		assertTrue(Variables.SESSION_LIST.contains("S-1"));
		Variables.SESSION_LIST.clear();
	}

	/** Runs the version check against an answer; returns the message shown (accepted with OK), or null. */
	private String checkVersion(String serverVersion, String notice) throws InterruptedException {
		grids = r -> "<soapenv:Body><MP0118_GetGridHeaderData_001_Result><GRIDRESULT><GRID><METADATA><MORERECORDPRESENT>-</MORERECORDPRESENT>"
				+ "<CURRENTCURSORPOSITION>1</CURRENTCURSORPOSITION></METADATA><FIELDS><FIELD aliasnum='1' name='scriptversion'/>"
				+ "<FIELD aliasnum='2' name='notification'/></FIELDS><DATA><ROW><D n='1'>" + serverVersion + "</D><D n='2'>" + notice
				+ "</D></ROW></DATA></GRID></GRIDRESULT></MP0118_GetGridHeaderData_001_Result></soapenv:Body>";
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		GenericUtility.setAppSetting(VersionMisMatchHandler.mServerVersionNumber, "");
		VersionMisMatchHandler.getInstance().getVersionDetails();
		// the server's version is kept as soon as it arrives; a dialog follows on the main thread
		EamTestSupport.waitUntil("the version check", 10000,
				() -> serverVersion.equals(GenericUtility.getAppSetting(VersionMisMatchHandler.mServerVersionNumber)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		if (shown == before)
			return null;
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(shown).getMessage().toString();
	}

	@Test
	public void theServerScriptVersionIsComparedWithTheApps() throws Exception {
		assertEquals(VersionMisMatchHandler.mOldAppNewServerMSG, checkVersion("12300", ""));
		assertTrue(VersionMisMatchHandler.getInstance().isVersionMismatch());
		// accepted once, the warning is not shown again while the versions still differ
		assertNull(checkVersion("12300", ""));

		GenericUtility.setAppSetting(VersionMisMatchHandler.mAcceptanceKey, "");
		assertEquals(VersionMisMatchHandler.mNewAppOldServerMSG, checkVersion("12100", ""));

		// equal versions: no warning, and a server notice is shown each time
		assertNull(checkVersion("12210", ""));
		assertFalse(VersionMisMatchHandler.getInstance().isVersionMismatch());
		assertEquals("Maintenance tonight 22:00", checkVersion("12210", "Maintenance tonight 22:00"));
		assertEquals("Maintenance tonight 22:00", checkVersion("12210", "Maintenance tonight 22:00"));
	}

	@Test
	public void theMapsConsentLastsAYear() {
		DBManager db = new DBManager();
		db.executeNonQuery("INSERT INTO R5MAPSCONSENT (MCT_APPID, MCT_USERID, MCT_DEVICEID, MCT_PRODUCT, MCT_LASTUPDATED)"
				+ " VALUES ('ANDCONDIS', 'ANNA', 'D1', 'GOOGLE', datetime('now', '-364 days'))");
		SyncController.setConsentFlag();
		assertTrue(Flags.IS_CONSENT_AGREED);

		db.executeNonQuery("UPDATE R5MAPSCONSENT SET MCT_LASTUPDATED = datetime('now', '-366 days')");
		SyncController.setConsentFlag();
		assertFalse(Flags.IS_CONSENT_AGREED);

		db.executeNonQuery("DELETE FROM R5MAPSCONSENT");
		Flags.IS_CONSENT_AGREED = true;
		SyncController.setConsentFlag();
		assertFalse(Flags.IS_CONSENT_AGREED);
	}
}
