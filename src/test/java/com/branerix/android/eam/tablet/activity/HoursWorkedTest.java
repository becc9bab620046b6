package com.branerix.android.eam.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Disconnected: the home tile Hours Worked lists what the user's employee booked today,
 * with a total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class HoursWorkedTest {

	private EamServer server;

	@Before
	public void startServer() throws Exception {
		server = EamTestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
	}

	@Test
	public void todaysHoursOfTheUsersEmployee() throws Exception {
		// BRUNO (employee E200) booked 1.5 hours on 10003 today
		MainActivity home = EamTestSupport.logInAndSync(server, "BRUNO", "bruno2024", ConnectionMode.DisconnectedMode);
		home.findViewById(R.id.ibHoursWorkedBtn).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		final HoursWorked hours = Robolectric.buildActivity(HoursWorked.class, started).setup().get();
		EamTestSupport.waitUntil("the hours", 20000, () -> hours.mProgress == null);

		assertEquals("1.50", ((TextView) hours.findViewById(R.id.tvTotalHours)).getText().toString());
		ListView rows = hours.findViewById(R.id.listview);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(Arrays.asList("10003", "10", "1.5"), WorkOrderScreens.texts(rows.getAdapter().getView(0, null, rows)));
	}
}
