package com.branerix.android.eam.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.WOIssuePartActivity;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * On the phone: Issue Part from a work order's actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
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
		PhoneWorkOrder.resetPhoneFlags();
	}

	@Test
	public void partIsIssued() throws Exception {
		// 10002 is department FAC's (ANNA only reads PROD's work orders)
		WOIssuePartActivity screen = PhoneWorkOrder.open(server, "10002", "Issue Part", WOIssuePartActivity.class);
		IssueReturnFragment issue = (IssueReturnFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		EamTestSupport.waitUntil("the defaults", 20000, () -> screen.mProgress == null);

		RecordView record = issue.getView().findViewById(R.id.llIssueReturnRecordView);
		WorkOrderScreens.lov(record, "TRA_ACT", "10");
		WorkOrderScreens.lov(record, "TRL_PART", "SEAL-25");
		WorkOrderScreens.type(record, "TRL_QTY", "2");
		assertTrue(issue.getView().findViewById(R.id.ibSave).isEnabled());
		issue.getView().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null);

		assertEquals(1, PhoneWorkOrder.alerts().size());
		assertTrue(PhoneWorkOrder.alerts().get(0).matches("Transaction \\d+ was saved successfully."));
	}
}
