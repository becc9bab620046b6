package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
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
 * Job 22: an inspection result recorded on a work order's equipment point.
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
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10002");
		InspectionFragment inspections = WorkOrderScreens.menu(screen, R.id.insp, InspectionFragment.class);
		ChildCardListView list = inspections.getView().findViewById(R.id.lvChildListView);
		HorizontalListView cards = list.findViewById(R.id.lvActivityList);
		System.out.println("DBG count " + cards.getAdapter().getCount());

		WorkOrderScreens.click(inspections, R.id.ibNew);
		RecordView record = inspections.getView().findViewById(R.id.llInspectionRecordView);
		WorkOrderScreens.lov(record, "EPO_OBJECT", "AHU-01");
		com.branerix.android.eam.common.model.R5EVENTPOINTS r = ((com.branerix.android.eam.tablet.controller.InspectionDataController) inspections.mDataController).mRecordValue;
		for (java.lang.reflect.Field f : r.getClass().getFields()) System.out.println("DBG " + f.getName() + "=" + f.get(r));
		WorkOrderScreens.lov(record, "EPO_ASPECT", "TEMP");
		WorkOrderScreens.type(record, "EPO_VALUE", "18.5");
		WorkOrderScreens.click(inspections, R.id.ibSave);
		System.out.println("DBG alert " + WorkOrderScreens.alert() + " notice " + WorkOrderScreens.notice() + " count " + cards.getAdapter().getCount());
		ScratchWobTest.dump(inspections.getView(), "");
	}
}
