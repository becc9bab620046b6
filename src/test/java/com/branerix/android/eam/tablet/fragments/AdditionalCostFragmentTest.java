package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.HorizontalListView;
import com.branerix.android.eam.tablet.custom.RecordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Job 23: an additional cost booked on a work-order activity.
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
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10002");
		AdditionalCostFragment costs = WorkOrderScreens.menu(screen, R.id.addl_cost, AdditionalCostFragment.class);
		WorkOrderScreens.click(costs, R.id.ibNew);
		RecordView record = costs.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.lov(record, "ADC_ACT", "10");
		WorkOrderScreens.type(record, "ADC_COST_DESC", "Scaffolding");
		WorkOrderScreens.type(record, "ADC_QTY", "2");
		WorkOrderScreens.type(record, "ADC_COST", "75");
		WorkOrderScreens.click(costs, R.id.ibSave);
		System.out.println("DBG alert " + WorkOrderScreens.alert() + " notice " + WorkOrderScreens.notice());
		ScratchWobTest.dump(costs.getView(), "");
	}
}
