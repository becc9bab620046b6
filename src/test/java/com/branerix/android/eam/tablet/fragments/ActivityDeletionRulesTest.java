package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.HorizontalListView;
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
 * Which activities may be deleted offline: only ones added on the device and not yet uploaded, and
 * of those only ones nothing was booked on; and a new activity needs its required fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET, shadows = ResourceNameShadow.class)
public class ActivityDeletionRulesTest {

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
	public void onlyUnsentActivitiesWithoutBookingsAreDeleted() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10002");
		ActivityFragment activities = WorkOrderScreens.menu(screen, R.id.activities, ActivityFragment.class);
		HorizontalListView cards = activities.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, cards.getAdapter().getCount());

		// activity 10 came with the sync
		cards.performItemClick(null, 0, 0);
		WorkOrderScreens.settle();
		delete(activities);
		assertEquals("Cannot delete this Activity. This Activity has already been synchronized.", WorkOrderScreens.alert());

		// a new activity 20 needs the people required before it is saved
		View page = activities.getView().findViewById(R.id.pager);
		RecordView record = page.findViewById(R.id.llActivityRecordView);
		page.findViewById(R.id.ibNew).performClick();
		WorkOrderScreens.settle();
		WorkOrderScreens.lov(record, "ACT_TRADE", "MECH");
		WorkOrderScreens.type(record, "ACT_EST", "2");
		page.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		assertEquals("Please enter data.", WorkOrderScreens.error(record, "ACT_PERSONS"));
		WorkOrderScreens.type(record, "ACT_PERSONS", "1");
		page.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		assertEquals("Activity 20 was saved successfully.", WorkOrderScreens.notice());

		// hours booked on it
		BookLaborFragment bookLabor = WorkOrderScreens.menu(screen, R.id.book_labor, BookLaborFragment.class);
		RecordView booking = bookLabor.getView().findViewById(R.id.llbooklaborrecordview);
		// the activity is chosen on the screen's activity cards; the Activity field it fills is locked
		HorizontalListView bookingActivities = bookLabor.getView().findViewById(R.id.lvChildListView).findViewById(R.id.lvActivityList);
		bookingActivities.performItemClick(null, 1, 1);
		WorkOrderScreens.settle();
		assertEquals("20", WorkOrderScreens.shown(booking, "BOO_ACT"));
		WorkOrderScreens.lov(booking, "BOO_PERSON", "E100");
		WorkOrderScreens.lov(booking, "BOO_OCTYPE", "N");
		WorkOrderScreens.wheels(booking, "BOO_HOURS", "01", "00");
		WorkOrderScreens.click(bookLabor, R.id.ibSave);
		assertEquals(Arrays.asList("R5ACTIVITIES A", "R5BOOKEDLABOR A"), WorkOrderScreens.queued());

		activities = WorkOrderScreens.menu(screen, R.id.activities, ActivityFragment.class);
		cards = activities.getView().findViewById(R.id.lvActivityList);
		cards.performItemClick(null, 1, 1);
		WorkOrderScreens.settle();
		delete(activities);
		assertEquals("Cannot delete. This activity has associated Labor Bookings.", WorkOrderScreens.alert());

		// a new activity 30 with nothing on it goes, and so does its queued add
		page = activities.getView().findViewById(R.id.pager);
		record = page.findViewById(R.id.llActivityRecordView);
		page.findViewById(R.id.ibNew).performClick();
		WorkOrderScreens.settle();
		WorkOrderScreens.lov(record, "ACT_TRADE", "MECH");
		WorkOrderScreens.type(record, "ACT_EST", "1");
		WorkOrderScreens.type(record, "ACT_PERSONS", "1");
		page.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		assertEquals(3, cards.getAdapter().getCount());
		delete(activities);
		assertEquals("The record was deleted successfully.", WorkOrderScreens.notice());
		assertEquals(2, cards.getAdapter().getCount());
		assertEquals(Arrays.asList("R5ACTIVITIES A", "R5BOOKEDLABOR A"), WorkOrderScreens.queued());
	}

	private static void delete(ActivityFragment activities) throws Exception {
		activities.getView().findViewById(R.id.pager).findViewById(R.id.ibDelete).performClick();
		WorkOrderScreens.settle();
	}
}
