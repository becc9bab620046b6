package com.branerix.android.eam.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.WOBookLaborActivity;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.controller.BookLaborDataController;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * On the phone: Book Labor from a work order's actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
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
		PhoneWorkOrder.resetPhoneFlags();
	}

	@Test
	public void hoursAreBookedOnTheWorkOrder() throws Exception {
		// 10002 is of department FAC, where ANNA may book (she is read-only in PROD only)
		WOBookLaborActivity screen = PhoneWorkOrder.open(server, "10002", "Book Labor", WOBookLaborActivity.class);
		BookLaborFragment bookLabor = (BookLaborFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		EamTestSupport.waitUntil("the defaults", 20000, () -> screen.mProgress == null);
		R5BOOKEDLABOR booking = ((BookLaborDataController) bookLabor.mDataController).mRecordValue;
		assertEquals("10002", booking.BOO_EVENT);
		// the user's employee, downloaded by the connected sync
		assertEquals("E100", booking.BOO_PERSON);

		RecordView record = bookLabor.getView().findViewById(R.id.llbooklaborrecordview);
		assertTrue(record.findViewWithTag("BOO_HOURS").findViewById(R.id.tvPicker).isEnabled());
		WorkOrderScreens.lov(record, "BOO_ACT", "10");
		WorkOrderScreens.lov(record, "BOO_OCTYPE", "N");
		WorkOrderScreens.date(record, "BOO_DATE");
		WorkOrderScreens.wheels(record, "BOO_HOURS", "01", "25");
		assertTrue(bookLabor.getView().findViewById(R.id.ibSave).isEnabled());
		bookLabor.getView().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null);

		assertEquals(Arrays.asList("Record was successfully saved."), PhoneWorkOrder.alerts());
		// 1 hour 25 minutes on the server
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.jobnum", "10002", "STRING");
		assertEquals(1.42, WorkOrderScreens.serverGrid("WCJOBS_BOO_IPAD", workOrder).getFieldAsNumber("BOO_HOURS", 0).doubleValue(), 0);
		// a blank booking for the next one
		assertNull(((BookLaborDataController) bookLabor.mDataController).mRecordValue.BOO_HOURS);
	}

	@Test
	public void hoursIntoTheNextDaySavedOnASecondTryMoveTheDateBackOnce() throws Exception {
		WOBookLaborActivity screen = PhoneWorkOrder.open(server, "10002", "Book Labor", WOBookLaborActivity.class);
		BookLaborFragment bookLabor = (BookLaborFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		EamTestSupport.waitUntil("the defaults", 20000, () -> screen.mProgress == null);
		RecordView record = bookLabor.getView().findViewById(R.id.llbooklaborrecordview);
		WorkOrderScreens.lov(record, "BOO_ACT", "10");
		WorkOrderScreens.lov(record, "BOO_OCTYPE", "N");
		WorkOrderScreens.date(record, "BOO_DATE");
		Date worked = ((BookLaborDataController) bookLabor.mDataController).mRecordValue.BOO_DATE;
		// 20:00 for 10 hours: 4 hours on the day before the date worked, as the phone books them
		WorkOrderScreens.wheels(record, "BOO_STARTTIME", "20", "00");
		WorkOrderScreens.wheels(record, "BOO_HOURS", "10", "00");

		// the first save finds no server, the second one does
		int port = server.port();
		server.stop();
		bookLabor.getView().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the failed save", 20000, () -> screen.mProgress == null);
		server = new EamServer(port, Paths.get(System.getProperty("server.seed", "stubs/server/seed.sql")));
		bookLabor.getView().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null);

		assertTrue(PhoneWorkOrder.alerts().contains("Record was successfully saved."));
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.jobnum", "10002", "STRING");
		assertEquals(GenericUtility.date_SimpleFormat(GenericUtility.addDate(worked, "-1")),
				GenericUtility.date_SimpleFormat(WorkOrderScreens.serverGrid("WCJOBS_BOO_IPAD", workOrder).getFieldAsDate("BOO_DATE", 0)));
	}
}
