package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.DatePicker;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
import com.branerix.android.eam.tablet.custom.HorizontalListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.controller.BookLaborDataController;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.EamServer;

/**
 * A work order's activities, and timing one with Start/Stop Activity, which hands the times
 * to Book Labor (disconnected); an activity added connected, whose duration the server works out from its dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class ActivityFragmentTest {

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
	public void activityIsTimedAndItsTimeGoesToBookLabor() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10001");
		ActivityFragment activities = WorkOrderScreens.menu(screen, R.id.activities, ActivityFragment.class);

		HorizontalListView cards = activities.getView().findViewById(R.id.lvActivityList);
		assertEquals(2, cards.getAdapter().getCount());
		cards.performItemClick(cards.getChildAt(0), 0, 0);
		WorkOrderScreens.settle();
		Button startStop = activities.getView().findViewById(R.id.ibstartstop);
		assertEquals("Start Activity", startStop.getText().toString());

		startStop.performClick();
		WorkOrderScreens.settle();
		assertEquals("Stop Activity", startStop.getText().toString());
		assertEquals("10", new DBManager().queryScalar("SELECT BOO_ACT FROM R5ACTIVITYSTARTTIME WHERE BOO_EVENT = '10001'"));

		startStop.performClick();
		WorkOrderScreens.settle();
		BookLaborFragment bookLabor = (BookLaborFragment) screen.getSupportFragmentManager().findFragmentById(R.id.llRecordView);
		R5BOOKEDLABOR booking = ((BookLaborDataController) bookLabor.mDataController).mRecordValue;
		assertEquals("10001", booking.BOO_EVENT);
		assertEquals("10", booking.BOO_ACT);
		assertEquals(booking.BOO_STARTTIME, WorkOrderScreens.shown(bookLabor.getView(), "BOO_STARTTIME"));
		assertTrue(booking.BOO_STARTTIME.matches("\\d\\d:\\d\\d"));
	}

	@Test
	@Config(shadows = ResourceNameShadow.class)
	public void activityAddedConnectedIsNamedInTheNotice() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10001", "BRUNO", "bruno2024");
		ActivityFragment activities = WorkOrderScreens.menu(screen, R.id.activities, ActivityFragment.class);
		WorkOrderScreens.click(activities, R.id.ibNew);
		RecordView record = activities.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.lov(record, "ACT_TRADE", "MECH");
		// 30 hours: more than the one person's day, within the four days of the activity
		WorkOrderScreens.type(record, "ACT_EST", "30");
		// the end date turned to three days after the start (today)
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 3);
		record.findViewWithTag("ACT_END").findViewById(R.id.tvdtDate).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.btnSetDateTime).performClick();
		WorkOrderScreens.click(activities, R.id.ibSave);
		// the server numbers the activity; the notice names it
		assertEquals("Activity 30 was saved successfully.", WorkOrderScreens.notice());
		// the server's duration counts the days of its dates, both included
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.jobnum", "10001", "STRING");
		workOrder.addFilter("ACT_ACT", "30");
		assertEquals(4, WorkOrderScreens.serverGrid("WCJOBS_ACT_IPAD", workOrder).getFieldAsNumber("ACT_DURATION", 0).intValue());
	}

	@Test
	public void aFractionOfAPersonIsRefused() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10001", "BRUNO", "bruno2024");
		ActivityFragment activities = WorkOrderScreens.menu(screen, R.id.activities, ActivityFragment.class);
		WorkOrderScreens.click(activities, R.id.ibNew);
		RecordView record = activities.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.lov(record, "ACT_TRADE", "MECH");
		WorkOrderScreens.type(record, "ACT_PERSONS", "1.5");
		WorkOrderScreens.type(record, "ACT_EST", "2");
		WorkOrderScreens.click(activities, R.id.ibSave);
		assertEquals("People required must be an integer in a range of 1 to 99999999.", WorkOrderScreens.error(record, "ACT_PERSONS"));
	}
}
