package com.branerix.android.eam.tablet.fragments;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.RecordView;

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

	void step(String what, ThrowingRunnable r) {
		try { r.run(); System.out.println("DBG " + what + " ok alert=" + WorkOrderScreens.alert() + " notice=" + WorkOrderScreens.notice()); }
		catch (Throwable e) { System.out.println("DBG " + what + " FAILED " + e); for (StackTraceElement el : e.getStackTrace()) if (el.getClassName().startsWith("com.branerix")) System.out.println("DBG    at " + el); }
	}
	interface ThrowingRunnable { void run() throws Exception; }

	@Test
	public void explore() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10001");
		final InspectionFragment[] insp = new InspectionFragment[1];
		step("insp open", () -> insp[0] = WorkOrderScreens.menu(screen, R.id.insp, InspectionFragment.class));
		step("insp new", () -> WorkOrderScreens.click(insp[0], R.id.ibNew));
		final RecordView[] rv = new RecordView[1];
		step("insp fill", () -> { rv[0] = insp[0].getView().findViewById(R.id.llInspectionRecordView);
			WorkOrderScreens.lov(rv[0], "EPO_OBJECT", "PUMP-001"); WorkOrderScreens.lov(rv[0], "EPO_POINT", "PRESSURE"); WorkOrderScreens.type(rv[0], "EPO_VALUE", "4.2"); });
		step("insp save", () -> WorkOrderScreens.click(insp[0], R.id.ibSave));
		step("insp dump", () -> ScratchWobTest.dump(insp[0].getView(), "insp "));

		final AdditionalCostFragment[] ac = new AdditionalCostFragment[1];
		step("cost open", () -> ac[0] = WorkOrderScreens.menu(screen, R.id.addl_cost, AdditionalCostFragment.class));
		step("cost new", () -> WorkOrderScreens.click(ac[0], R.id.ibNew));
		step("cost fill", () -> { rv[0] = ac[0].getView().findViewById(R.id.llActivityRecordView);
			WorkOrderScreens.lov(rv[0], "ADC_ACT", "10"); WorkOrderScreens.type(rv[0], "ADC_COST_DESC", "Scaffolding"); WorkOrderScreens.type(rv[0], "ADC_QTY", "2"); WorkOrderScreens.type(rv[0], "ADC_COST", "75"); });
		step("cost save", () -> WorkOrderScreens.click(ac[0], R.id.ibSave));
		step("cost dump", () -> ScratchWobTest.dump(ac[0].getView(), "cost "));

		final CommentsFragment[] cm = new CommentsFragment[1];
		step("comm open", () -> cm[0] = WorkOrderScreens.menu(screen, R.id.comments, CommentsFragment.class));
		step("comm new", () -> WorkOrderScreens.click(cm[0], R.id.ibNew));
		step("comm fill", () -> ((android.widget.EditText) cm[0].getView().findViewById(R.id.etComment)).setText("Seal kit ordered."));
		step("comm save", () -> WorkOrderScreens.click(cm[0], R.id.ibSave));
		step("comm dump", () -> ScratchWobTest.dump(cm[0].getView(), "comm "));
	}
}
