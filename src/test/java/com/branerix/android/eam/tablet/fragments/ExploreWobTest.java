package com.branerix.android.eam.tablet.fragments;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class ExploreWobTest {
	private EamServer server;
	@Before public void startServer() throws Exception { server = EamTestSupport.startServer(); }
	@After public void stopServer() throws Exception { server.stop(); EamTestSupport.closeDatabases(); }

	@Test
	public void explore() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10004", "BRUNO", "bruno2024");
		EnhancedCheckListFragment ck = WorkOrderScreens.menu(screen, R.id.checklist, EnhancedCheckListFragment.class);
		System.out.println("DBG alert=" + WorkOrderScreens.alert() + " notice=" + WorkOrderScreens.notice());
		ScratchWobTest.dump(ck.getView(), "");
		WOEquipmentFragment eq = WorkOrderScreens.menu(screen, R.id.equip, WOEquipmentFragment.class);
		System.out.println("DBG alert=" + WorkOrderScreens.alert() + " notice=" + WorkOrderScreens.notice());
		ScratchWobTest.dump(eq.getView(), "eq ");
		DocumentsFragment doc = WorkOrderScreens.menu(screen, R.id.documents, DocumentsFragment.class);
		System.out.println("DBG alert=" + WorkOrderScreens.alert() + " notice=" + WorkOrderScreens.notice());
		ScratchWobTest.dump(doc.getView(), "doc ");
	}
}
