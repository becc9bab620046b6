package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.DataUpload;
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
 * On the tablet: a part returned from a work-order activity to its store (connected), and a
 * part issued disconnected (kept in the local database and queued until the upload sends it), by
 * BRUNO; ANNA only reads department PROD's work orders (R5DEPARTMENTSECURITY), disconnected as
 * connected.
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
	public void partIsReturnedToTheStore() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10003", "BRUNO", "bruno2024");
		IssueReturnFragment issues = WorkOrderScreens.menu(screen, R.id.issue_part, IssueReturnFragment.class);
		HorizontalListView issued = issues.getView().findViewById(R.id.lvActivityList);
		// 10003 has two bearings issued already; the store holds 24
		assertEquals(1, issued.getAdapter().getCount());
		assertEquals(24, stock("BRG-6205"), 0);

		RecordView record = issues.getView().findViewById(R.id.llIssueReturnRecordView);
		WorkOrderScreens.lov(record, "TRA_IR", "RETURN");
		WorkOrderScreens.lov(record, "TRA_ACT", "10");
		WorkOrderScreens.lov(record, "TRL_PART", "BRG-6205");
		// the part's bin in the store and the default lot come with it
		assertEquals("A-02", WorkOrderScreens.shown(record, "TRL_BIN"));
		assertEquals("*", WorkOrderScreens.shown(record, "TRL_LOT"));
		WorkOrderScreens.type(record, "TRL_QTY", "1");
		assertTrue(issues.getView().findViewById(R.id.ibSave).isEnabled());
		WorkOrderScreens.click(issues, R.id.ibSave);
		assertTrue(WorkOrderScreens.notice(), WorkOrderScreens.notice().matches("Transaction \\d+ was saved successfully."));
		assertEquals(2, issued.getAdapter().getCount());
		assertEquals("BRG-6205", ((String[]) issued.getAdapter().getItem(1))[1]);
		assertEquals(25, stock("BRG-6205"), 0);
	}

	/** The server's stock of a part in the main store. */
	private static double stock(String part) throws InterruptedException {
		QueryParameters parameters = new QueryParameters();
		parameters.addOptionalParameter("parameter.code1", part, "STRING");
		parameters.addOptionalParameter("parameter.store1", "MAIN", "STRING");
		return WorkOrderScreens.serverGrid("SCSTOC", parameters).getFieldAsNumber("STO_QTY", 0).doubleValue();
	}

	@Test
	public void partIssuedOfflineIsQueuedAndUploaded() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10003", "BRUNO", "bruno2024");
		IssueReturnFragment issues = WorkOrderScreens.menu(screen, R.id.issue_part, IssueReturnFragment.class);
		HorizontalListView issued = issues.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, issued.getAdapter().getCount());

		RecordView record = issues.getView().findViewById(R.id.llIssueReturnRecordView);
		WorkOrderScreens.lov(record, "TRA_ACT", "10");
		WorkOrderScreens.lov(record, "TRL_PART", "FLT-G4");
		// the part's bin comes from the store's stock in the local database
		assertEquals("B-01", WorkOrderScreens.shown(record, "TRL_BIN"));
		WorkOrderScreens.type(record, "TRL_QTY", "3");
		assertTrue(issues.getView().findViewById(R.id.ibSave).isEnabled());
		WorkOrderScreens.click(issues, R.id.ibSave);
		assertEquals("Transaction " + new DBManager().queryScalar("SELECT TRA_CODE FROM R5TRANSACTIONS WHERE DMLTYPE = 'A'")
				+ " was saved successfully.", WorkOrderScreens.notice());
		assertEquals(Arrays.asList("R5ISSUERETURNTRANSACTIONS A"), WorkOrderScreens.queued());
		// the list of the screen opened again, from the local database, has the filter issued now, though never planned
		issues = WorkOrderScreens.reopen(screen, R.id.issue_part, IssueReturnFragment.class);
		issued = issues.getView().findViewById(R.id.lvActivityList);
		assertEquals(2, issued.getAdapter().getCount());
		assertEquals("FLT-G4", ((String[]) issued.getAdapter().getItem(1))[1]);

		String deviceCode = new DBManager().queryScalar("SELECT TRL_TRANS FROM R5TRANSLINES WHERE TRL_PART = 'FLT-G4'");
		new DataUpload().uploadData(true);
		EamTestSupport.waitUntil("the upload", 30000, () -> WorkOrderScreens.queued().isEmpty());
		// the server numbered the transaction
		String serverCode = new DBManager().queryScalar("SELECT TRL_TRANS FROM R5TRANSLINES WHERE TRL_PART = 'FLT-G4'");
		assertTrue(deviceCode + " -> " + serverCode, !deviceCode.equals(serverCode));
	}

	@Test
	public void annaIsRefusedOnProdOffline() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10003");
		IssueReturnFragment issues = WorkOrderScreens.menu(screen, R.id.issue_part, IssueReturnFragment.class);
		assertFalse(issues.getView().findViewById(R.id.ibSave).isEnabled());
		WorkOrderScreens.click(issues, R.id.ibNew);
		assertEquals(REFUSED, WorkOrderScreens.alert());

		PlannedPartsFragment parts = WorkOrderScreens.menu(screen, R.id.part, PlannedPartsFragment.class);
		WorkOrderScreens.click(parts, R.id.ibNew);
		assertEquals(REFUSED, WorkOrderScreens.alert());
		assertFalse(parts.getView().findViewById(R.id.ibSave).isEnabled());
		assertEquals(Collections.emptyList(), WorkOrderScreens.queued());
	}

	private static final String REFUSED = "Permission to update this record is denied due to insufficient department security rights.";
}
