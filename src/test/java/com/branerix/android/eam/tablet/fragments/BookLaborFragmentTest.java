package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.RecordView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * On the tablet, disconnected: labour booked on a work-order activity from the Book Labor
 * screen goes into the local database and the upload queue, and reaches the server on upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class BookLaborFragmentTest {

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
	public void bookedHoursAreSavedListedAndUploaded() throws Exception {
		// 10002 is of department FAC, where ANNA has no department security row (read-only in PROD only)
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10002");
		BookLaborFragment bookLabor = WorkOrderScreens.menu(screen, R.id.book_labor, BookLaborFragment.class);
		ListView bookings = bookLabor.getView().findViewById(R.id.listview);
		assertEquals(0, bookings.getAdapter().getCount());

		RecordView record = bookLabor.getView().findViewById(R.id.llbooklaborrecordview);
		assertTrue(record.findViewWithTag("BOO_HOURS").findViewById(R.id.tvPicker).isEnabled());
		WorkOrderScreens.lov(record, "BOO_PERSON", "E100");
		WorkOrderScreens.lov(record, "BOO_OCTYPE", "N");
		WorkOrderScreens.wheels(record, "BOO_HOURS", "01", "25");
		assertTrue(bookLabor.getView().findViewById(R.id.ibSave).isEnabled());
		WorkOrderScreens.click(bookLabor, R.id.ibSave);

		assertEquals(1, bookings.getAdapter().getCount());

		// the screen opened again lists it from the local database, and the booking waits for upload
		assertEquals(Arrays.asList("R5BOOKEDLABOR A"), WorkOrderScreens.queued());
		bookLabor = WorkOrderScreens.reopen(screen, R.id.book_labor, BookLaborFragment.class);
		bookings = bookLabor.getView().findViewById(R.id.listview);
		assertEquals(1, bookings.getAdapter().getCount());

		// uploaded, the server has 1 h 25 min on 10002
		assertEquals(Arrays.asList(), WorkOrderScreens.upload());
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.jobnum", "10002", "STRING");
		assertEquals(1.42, WorkOrderScreens.serverGrid("WCJOBS_BOO_IPAD", workOrder).getFieldAsNumber("BOO_HOURS", 0).doubleValue(), 0);
	}
}
