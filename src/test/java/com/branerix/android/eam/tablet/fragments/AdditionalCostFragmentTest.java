package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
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
 * Disconnected: an additional cost booked on a work-order activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class AdditionalCostFragmentTest {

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
	public void costIsRecorded() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10002");
		AdditionalCostFragment costs = WorkOrderScreens.menu(screen, R.id.addl_cost, AdditionalCostFragment.class);
		WorkOrderScreens.click(costs, R.id.ibNew);
		RecordView record = costs.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.lov(record, "ADC_ACT", "10");
		WorkOrderScreens.type(record, "ADC_COST_DESC", "Scaffolding");
		WorkOrderScreens.lov(record, "ADC_COST_TYPE", "TOOL");
		WorkOrderScreens.type(record, "ADC_COST", "75");
		WorkOrderScreens.click(costs, R.id.ibSave);
		assertEquals("Record was successfully saved.", WorkOrderScreens.notice());

		assertEquals(Arrays.asList("R5ADDCOSTS A"), WorkOrderScreens.queued());

		// the local database has it: the screen opened again lists it, with the quantity of 1 the app sets
		costs = WorkOrderScreens.reopen(screen, R.id.addl_cost, AdditionalCostFragment.class);
		ListView list = costs.getView().findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(WorkOrderScreens.texts(list.getAdapter().getView(0, null, list)).containsAll(Arrays.asList("Scaffolding", "Tools", "1.00", "75.00")));

		// Upload Only sends it to the server
		assertEquals(Collections.emptyList(), WorkOrderScreens.upload());
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.workordernum", "10002", "STRING");
		GridData serverCosts = WorkOrderScreens.serverGrid("WCJOBS_ACO_IPAD", workOrder);
		assertEquals("Scaffolding", serverCosts.getFieldAsString("MIS_DESC", 0));
		// the type's code, not its description, and the quantity of 1
		assertEquals("TOOL", serverCosts.getFieldAsString("MIS_TYPE", 0));
		assertEquals(1, serverCosts.getFieldAsNumber("MIS_QTY", 0).doubleValue(), 0);
	}
}
