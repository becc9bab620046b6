package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.HorizontalListView;
import com.branerix.android.eam.tablet.custom.RecordView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Disconnected: an inspection result recorded on a work order's equipment point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class InspectionFragmentTest {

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
	public void inspectionIsRecorded() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10002");
		InspectionFragment inspections = WorkOrderScreens.menu(screen, R.id.insp, InspectionFragment.class);
		HorizontalListView cards = inspections.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, cards.getAdapter().getCount());

		WorkOrderScreens.click(inspections, R.id.ibNew);
		RecordView record = inspections.getView().findViewById(R.id.llInspectionRecordView);
		WorkOrderScreens.lov(record, "EPO_OBJECT", "AHU-01");
		WorkOrderScreens.lov(record, "EPO_ASPECT", "TEMP");
		// the point's type and unit come with it
		assertEquals("MEAS", WorkOrderScreens.shown(record, "EPO_POINTTYPE"));
		assertEquals("C", WorkOrderScreens.shown(record, "EPO_UOM"));
		WorkOrderScreens.lov(record, "EPO_RESULT_DESC", "MEAS");
		WorkOrderScreens.type(record, "EPO_VALUE", "18.5");
		WorkOrderScreens.date(record, "EPO_DATE");
		WorkOrderScreens.click(inspections, R.id.ibSave);
		// the point has a result on this work order already: the device keeps one per point
		assertEquals("A Record using this value already exists", WorkOrderScreens.alert());

		WorkOrderScreens.lov(record, "EPO_OBJECT", "PUMP-001");
		WorkOrderScreens.lov(record, "EPO_ASPECT", "PRESSURE");
		assertEquals("BAR", WorkOrderScreens.shown(record, "EPO_UOM"));
		WorkOrderScreens.click(inspections, R.id.ibSave);
		assertEquals("Record was successfully saved.", WorkOrderScreens.notice());
		assertEquals(2, cards.getAdapter().getCount());
		assertEquals(Arrays.asList("R5EVENTPOINTS A"), WorkOrderScreens.queued());

		// the local database has it: the screen opened again lists it
		inspections = WorkOrderScreens.reopen(screen, R.id.insp, InspectionFragment.class);
		cards = inspections.getView().findViewById(R.id.lvActivityList);
		assertEquals(2, cards.getAdapter().getCount());

		// Upload Only sends it to the server
		assertEquals(Collections.emptyList(), WorkOrderScreens.upload());
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.workordernum", "10002", "STRING");
		assertEquals(2, WorkOrderScreens.serverGrid("WCJOBS_EPO_IPAD", workOrder).fieldValues.size());
	}
}
