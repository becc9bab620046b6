package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.RecordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Job 18 on the tablet: labour booked on a work-order activity from the Book Labor screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class DiscBookLaborFragmentTestWobTest {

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
	public void bookedHoursAreSavedAndListed() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10001");
		BookLaborFragment bookLabor = WorkOrderScreens.menu(screen, R.id.book_labor, BookLaborFragment.class);
		ListView bookings = bookLabor.getView().findViewById(R.id.listview);
		assertEquals(1, bookings.getAdapter().getCount());

		RecordView record = bookLabor.getView().findViewById(R.id.llbooklaborrecordview);
		WorkOrderScreens.pick(record, "BOO_PERSON", "E100", "Anna Berg", "MAINT", "MECH");
		WorkOrderScreens.pick(record, "BOO_OCTYPE", "N", "Normal");
		WorkOrderScreens.pick(record, "BOO_HOURS", "01", "30");
		WorkOrderScreens.click(bookLabor, R.id.ibSave);

		assertEquals(2, bookings.getAdapter().getCount());

		// the server has it: the screen opened again lists it
		bookLabor = WorkOrderScreens.reopen(screen, R.id.book_labor, BookLaborFragment.class);
		bookings = bookLabor.getView().findViewById(R.id.listview);
		assertEquals(2, bookings.getAdapter().getCount());
	}
}
