package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.ChecklistHTMLActivity;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.GISHTMLActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.UserConsentActivity;
import com.branerix.android.eam.tablet.adapter.NavDrawerListAdapter;
import com.branerix.android.eam.tablet.controller.SyncController;
import com.branerix.android.eam.tablet.custom.HTML5WebView;
import com.branerix.android.eam.tablet.custom.NavDrawerItem;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import server.EamServer;

/**
 * The web pages of the server the tablet opens (GIS map and checklist, logged in with the user's
 * credentials) and the maps consent page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET, shadows = WebPagesTest.PostingWebView.class)
public class WebPagesTest {

	/** The web view posts its log-in form; this shadow remembers what it posted, and the page loads. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String postedUrl;
		String postedData;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = new String(data, StandardCharsets.UTF_8);
			loadUrl(url);
		}

		/** A page loads, as on a device (an unloaded page's 60 s no-answer timer would fire in a later test). */
		@Implementation
		protected void loadUrl(String url) {
			performSuccessfulPageLoadClientCallbacks();
			super.loadUrl(url);
		}
	}

	private EamServer server;
	private MainActivity home;

	@Before
	public void logIn() throws Exception {
		server = EamTestSupport.startServer();
		home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
	}

	/**
	 * Opens a screen from the home screen's drawer. Its GIS and Checklist rows come with the rights
	 * the first sync downloads: the drawer is built again (MainActivity.SetTimer) only once the
	 * sync's background reload of the localized strings reports back, after its progress closed.
	 */
	private <A extends EAMBaseActivity> A openFromDrawer(String entry, Class<A> screen) throws InterruptedException {
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer_list);
		int[] row = {-1};
		EamTestSupport.waitUntil("the drawer's " + entry + " row", 60000, () -> {
			NavDrawerListAdapter items = (NavDrawerListAdapter) drawer.getAdapter();
			for (int i = 0; i < items.getCount(); i++) {
				if (entry.equals(((NavDrawerItem) items.getItem(i)).text)) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		// the row's click starts its screen at once (EAMBaseActivity's drawer listener)
		drawer.performItemClick(null, row[0], row[0]);
		return Robolectric.buildActivity(screen, EamTestSupport.started(home, screen)).setup().get();
	}

	private static PostingWebView page(EAMBaseActivity screen) {
		return (PostingWebView) shadowOf((WebView) screen.findViewById(R.id.webView1));
	}

	@Test
	public void gisMapLogsInOnTheServersWebApplication() throws Exception {
		GISHTMLActivity gis = openFromDrawer("GIS", GISHTMLActivity.class);
		assertEquals(server.url() + "/web/base/login?tenant=DS_MP_1&sv=true&destination=OSGISR", page(gis).postedUrl);
		assertEquals("userid=ANNA&password=anna2024", page(gis).postedData);

		// the server's page times out its session: the log-in is posted to it again
		HTML5WebView view = (HTML5WebView) gis.findViewById(R.id.webView1);
		EamTestSupport.waitUntil("the map page", 5000, () -> page(gis).postedUrl.equals(view.finalLoadedUrl));
		page(gis).postedUrl = null;
		assertTrue(page(gis).getWebViewClient().shouldOverrideUrlLoading(view, server.url() + "/web/base/loadlogin"));
		assertEquals(server.url() + "/web/base/login?tenant=DS_MP_1&sv=true&destination=OSGISR", page(gis).postedUrl);

		// a page of another host, opened from the map, leads to a loadlogin link: it gets no credentials
		view.loadUrl("https://www.example.com/help");
		EamTestSupport.waitUntil("the other page", 5000, () -> "https://www.example.com/help".equals(view.finalLoadedUrl));
		page(gis).postedUrl = null;
		assertFalse(page(gis).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.com/help/loadlogin"));
		assertNull(page(gis).postedUrl);
	}

	@Test
	public void checklistPageLogsInAndItsLogoutReturnsToTheDrawer() throws Exception {
		ChecklistHTMLActivity checklist = openFromDrawer("Checklist", ChecklistHTMLActivity.class);
		assertEquals(server.url() + "/web/base/login?tenant=DS_MP_1&mobile=1", page(checklist).postedUrl);
		assertEquals("userid=ANNA&password=anna2024", page(checklist).postedData);

		// the page's logout() leaves it for the drawer
		Object bridge = page(checklist).getJavascriptInterface("WebViewInterface");
		bridge.getClass().getMethod("logout").invoke(bridge);
		DrawerLayout drawer = (DrawerLayout) checklist.findViewById(R.id.drawer_layout);
		EamTestSupport.waitUntil("the drawer", 5000, () -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(GravityCompat.START);
		});
	}

	@Test
	public void acceptingTheMapsConsentRecordsItForAYear() throws Exception {
		UserConsentActivity consent = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
		assertEquals("file:///android_asset/user_consent_EN.html", shadowOf((WebView) consent.findViewById(R.id.wvUserConsent)).getLastLoadedUrl());

		consent.findViewById(R.id.Agree).performClick();
		assertTrue(consent.isFinishing());
		EamTestSupport.waitUntil("the local consent", 10000, () -> "1".equals(new DBManager().queryScalar("select count(*) from r5mapsconsent")));
		final GridData[] stored = new GridData[1];
		QueryParameters parameters = new QueryParameters();
		parameters.addOptionalParameter("parameter.deviceid", EamTestSupport.DEVICE, "STRING");
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> stored[0] = r.gridData);
		query.getGrid("BCMAPCONSENT_IPAD", "BCMAPCONSENT_IPAD", GridQueryType.GridQueryTypeList, 50, 1, parameters, null);
		EamTestSupport.waitUntil("the server's consent", 10000, () -> stored[0] != null);
		assertEquals("ANNA", stored[0].getFieldAsString("MCT_USERID", 0));

		Flags.IS_CONSENT_AGREED = false;
		SyncController.setConsentFlag();
		assertTrue(Flags.IS_CONSENT_AGREED);
	}

	@Test
	public void aConsentGivenOnceIsHonouredOnANewConnectedLogIn() throws Exception {
		EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "BRUNO", "bruno2024", "NORTH", ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the sync", 60000, () -> "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
		Robolectric.buildActivity(UserConsentActivity.class).setup().get().findViewById(R.id.Agree).performClick();
		EamTestSupport.waitUntil("the local consent", 10000, () -> "1".equals(new DBManager().queryScalar("select count(*) from r5mapsconsent")));

		// his first log-in in SOUTH starts on a database of its own (and the flag as at the app's start):
		// the consent comes from the server
		Flags.IS_CONSENT_AGREED = false;
		EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "BRUNO", "bruno2024", "SOUTH", ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the consent on record", 60000, () -> "1".equals(GenericUtility.getAppSetting("SYNSTCONN")) && Flags.IS_CONSENT_AGREED);
		assertEquals("BRUNO", new DBManager().queryScalar("select mct_userid from r5mapsconsent"));

		// after a restart his next log-in in NORTH runs no sync (the first one completed): the local consent holds
		Flags.IS_CONSENT_AGREED = false;
		EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "BRUNO", "bruno2024", "NORTH", ConnectionMode.ConnectedMode);
		assertTrue(Flags.IS_CONSENT_AGREED);
	}
}
