package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Disconnected: a second piece of equipment added to a work order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class WOEquipmentFragmentTest {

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
	public void equipmentIsAdded() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10004", "BRUNO", "bruno2024");
		WOEquipmentFragment equipment = WorkOrderScreens.menu(screen, R.id.equip, WOEquipmentFragment.class);
		WorkOrderScreens.click(equipment, R.id.ibNew);
		RecordView record = equipment.getView().findViewById(R.id.llEquipmentforwoRecordView);
		WorkOrderScreens.lov(record, "EVT_OBJECT", "PUMP-002");
		WorkOrderScreens.click(equipment, R.id.ibSave);
		assertEquals("Record was successfully saved.", WorkOrderScreens.notice());

		// listed as a child work order of 10004
		HorizontalListView cards = equipment.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, cards.getAdapter().getCount());
		List<String> card = WorkOrderScreens.texts(cards.getChildAt(0));
		assertTrue(card.toString(), card.contains("  Equipment  :  PUMP-002") && card.contains("Cooling water pump 2"));
		assertEquals(Arrays.asList("R5EVENTSMEC A"), WorkOrderScreens.queued());

		// Upload Only sends it to the server
		assertEquals(Collections.emptyList(), WorkOrderScreens.upload());
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.workordernum", "10004", "STRING");
		assertEquals("PUMP-002", WorkOrderScreens.serverGrid("WCJOBS_MEC_IPAD", workOrder).getFieldAsString("EVT_OBJECT", 0));
	}
}
