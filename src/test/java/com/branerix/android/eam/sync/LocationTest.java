package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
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
import com.branerix.android.eam.tablet.activity.BreadcrumbsActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.controller.LBSDataUploadService;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import server.EamServer;

/**
 * Background location tracking (positions from the location shadows) and its upload, and the
 * breadcrumbs screen that shows where users have been.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	private EamServer server;

	@Before
	public void startServer() throws Exception {
		server = EamTestSupport.startServer();
		// the tracker and its uploader live as long as the process; each test is a new one
		forget(EAMLocationServices.class, "mSharedInstance");
		forget(LBSDataUploadService.class, "mSharedInstance");
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, position(52.3703, 4.8953));
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Flags.ISPHONEAPP = false;
	}

	private static void forget(Class<?> singleton, String field) throws Exception {
		Field instance = singleton.getDeclaredField(field);
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static Location position(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** The positions the server keeps for the user today (grid BCLBSLOG). */
	private static List<String> serverPositions(String user) throws InterruptedException {
		final GridData[] log = new GridData[1];
		QueryParameters parameters = new QueryParameters();
		parameters.addOptionalParameter("parameter.user", user, "STRING");
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> log[0] = r.gridData);
		query.getGrid("BCLBSLOG", "", GridQueryType.GridQueryTypeList, 1000, 1, parameters, "");
		EamTestSupport.waitUntil("the log", 10000, () -> log[0] != null);
		List<String> positions = new ArrayList<String>();
		for (int i = 0; i < log[0].fieldValues.size(); i++)
			positions.add(log[0].getFieldAsNumber("LBS_LATITUDE", i).doubleValue() + "," + log[0].getFieldAsNumber("LBS_LONGITUDE", i).doubleValue());
		return positions;
	}

	private void tracksAndUploads(Class<? extends Activity> login, Class<? extends Activity> home) throws Exception {
		EamTestSupport.logIn(login, home, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
		// on the emulator the app counts Play services as present (Utility.checkGooglePlaySevices)
		ShadowBuild.setModel("google_sdk");
		// tracking starts once the sync has brought the install parameters (GPSLSRCD=ON)
		EamTestSupport.waitUntil("the first position", 60000, () -> {
			try {
				return serverPositions("ANNA").contains("52.3703,4.8953");
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});

		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(position(52.3711, 4.8972));
		EamTestSupport.waitUntil("the next position", 20000, () -> {
			try {
				return serverPositions("ANNA").contains("52.3711,4.8972");
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		// uploaded positions leave the device
		EamTestSupport.waitUntil("the upload", 10000, () -> "0".equals(new DBManager().queryScalar("select count(*) from r5lbsdata")));
	}

	@Test
	@Config(qualifiers = LaunchScreen.TABLET)
	public void tabletTracksTheUserAndUploadsThePositions() throws Exception {
		tracksAndUploads(LogInActivity.class, MainActivity.class);
	}

	@Test
	@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
	public void phoneTracksTheUserAndUploadsThePositions() throws Exception {
		tracksAndUploads(com.branerix.android.eam.activity.LogInActivity.class, com.branerix.android.eam.activity.MainActivity.class);
	}

	@Test
	@Config(qualifiers = LaunchScreen.TABLET)
	public void breadcrumbsListWhoWasWhereToday() throws Exception {
		MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH",
				ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
		// the sync's last notice, after a background step, enables the tiles of the downloaded rights
		EamTestSupport.waitUntil("the Breadcrumbs tile", 20000, () -> home.findViewById(R.id.ibBreadcrumbsBtn).isEnabled());
		home.findViewById(R.id.ibBreadcrumbsBtn).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(BreadcrumbsActivity.class.getName(), opened.getComponent().getClassName());
		BreadcrumbsActivity breadcrumbs = Robolectric.buildActivity(BreadcrumbsActivity.class, opened).setup().get();

		breadcrumbs.findViewById(R.id.bUsersActivityByUser).performClick();
		ListView users = (ListView) breadcrumbs.findViewById(R.id.userActivityListView);
		EamTestSupport.waitUntil("the users", 10000, () -> users.getAdapter() != null);
		assertEquals(1, users.getAdapter().getCount());
		assertEquals("BRUNO", users.getAdapter().getItem(0));

		// the user's days
		users.performItemClick(null, 0, 0);
		assertEquals(1, users.getAdapter().getCount());
		assertTrue(String.valueOf(users.getAdapter().getItem(0)).matches("\\d\\d-\\d\\d-\\d{4}"));
	}
}
