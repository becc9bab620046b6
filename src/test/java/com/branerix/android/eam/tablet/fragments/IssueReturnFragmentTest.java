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
 * Job 21 on the tablet: parts issued from a store to a work-order activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class IssueReturnFragmentTest {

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
	public void partIsIssuedToTheWorkOrder() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10003");
		IssueReturnFragment issues = WorkOrderScreens.menu(screen, R.id.issue_part, IssueReturnFragment.class);
		HorizontalListView issued = issues.getView().findViewById(R.id.lvActivityList);
		// 10003 has its oil issued already
		assertEquals(1, issued.getAdapter().getCount());

		RecordView record = issues.getView().findViewById(R.id.llIssueReturnRecordView);
		WorkOrderScreens.lov(record, "TRA_ACT", "10");
		WorkOrderScreens.lov(record, "TRL_PART", "BRG-6205");
		// the part's bin in the store and the default lot come with it
		assertEquals("A-02", WorkOrderScreens.shown(record, "TRL_BIN"));
		assertEquals("*", WorkOrderScreens.shown(record, "TRL_LOT"));
		WorkOrderScreens.type(record, "TRL_QTY", "3");
		WorkOrderScreens.click(issues, R.id.ibSave);
		assertTrue(WorkOrderScreens.notice(), WorkOrderScreens.notice().matches("Transaction \\d+ was saved successfully."));
		assertEquals(2, issued.getAdapter().getCount());
		assertEquals("BRG-6205", ((String[]) issued.getAdapter().getItem(1))[1]);
	}
}
