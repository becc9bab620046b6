package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.HorizontalListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.framelayout.IssueReturnCustomFrameLayout;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * A part planned on a work-order activity, and a quick issue of a planned part (also
 * disconnected, into the local database and the upload queue), by BRUNO (ANNA only reads PROD's
 * work orders: IssueReturnFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class PlannedPartsFragmentTest {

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
	public void partIsPlannedAndIssued() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10001", "BRUNO", "bruno2024");
		PlannedPartsFragment parts = WorkOrderScreens.menu(screen, R.id.part, PlannedPartsFragment.class);
		HorizontalListView cards = parts.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, cards.getAdapter().getCount());

		WorkOrderScreens.click(parts, R.id.ibNew);
		RecordView record = parts.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.lov(record, "PAR_ACTIVITYID", "10");
		WorkOrderScreens.lov(record, "PAR_CODE", "BRG-6205");
		// the store comes with the part's row: its field offers no list of its own
		assertEquals("MAIN", WorkOrderScreens.shown(record, "PAR_STORE_CODE"));
		assertFalse(record.findViewWithTag("PAR_STORE_CODE").findViewById(R.id.btnImageButton).isEnabled());
		WorkOrderScreens.type(record, "PAR_PLANNEDQTY", "2");
		WorkOrderScreens.click(parts, R.id.ibSave);
		assertEquals(2, cards.getAdapter().getCount());

		cards.performItemClick(null, 0, 0);
		WorkOrderScreens.settle();
		View issue = quickIssue(parts, "SEAL-25");
		assertEquals("1", WorkOrderScreens.shown(issue, "TRL_QTY"));
		assertTrue(issue.findViewById(R.id.ibSave).isEnabled());
		issue.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		assertEquals("The record was saved successfully.", WorkOrderScreens.notice());
		assertEquals("Quick Issue/Return", ((Button) parts.getView().findViewById(R.id.ibquickissuereturn)).getText().toString());

		// the server took the part from the store: the issue list shows it used
		IssueReturnFragment issues = WorkOrderScreens.menu(screen, R.id.issue_part, IssueReturnFragment.class);
		HorizontalListView issued = issues.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, issued.getAdapter().getCount());
		assertEquals("SEAL-25", ((String[]) issued.getAdapter().getItem(0))[1]);
	}

	@Test
	public void partIsPlannedAndIssuedOffline() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10001", "BRUNO", "bruno2024");
		PlannedPartsFragment parts = WorkOrderScreens.menu(screen, R.id.part, PlannedPartsFragment.class);
		HorizontalListView cards = parts.getView().findViewById(R.id.lvActivityList);
		WorkOrderScreens.click(parts, R.id.ibNew);
		RecordView record = parts.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.lov(record, "PAR_ACTIVITYID", "10");
		WorkOrderScreens.lov(record, "PAR_CODE", "BRG-6205");
		WorkOrderScreens.type(record, "PAR_PLANNEDQTY", "2");
		WorkOrderScreens.click(parts, R.id.ibSave);
		assertEquals(2, cards.getAdapter().getCount());

		cards.performItemClick(null, 0, 0);
		WorkOrderScreens.settle();
		View issue = quickIssue(parts, "SEAL-25");
		assertEquals("MAIN", WorkOrderScreens.shown(issue, "TRA_STORE"));
		assertTrue(issue.findViewById(R.id.ibSave).isEnabled());
		issue.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		assertEquals("The record was saved successfully.", WorkOrderScreens.notice());
		assertEquals(Arrays.asList("R5MATLPARTS A", "R5ISSUERETURNTRANSACTIONS A"), WorkOrderScreens.queued());

		IssueReturnFragment issues = WorkOrderScreens.menu(screen, R.id.issue_part, IssueReturnFragment.class);
		HorizontalListView issued = issues.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, issued.getAdapter().getCount());
		assertEquals("SEAL-25", ((String[]) issued.getAdapter().getItem(0))[1]);
	}

	@Test
	public void quickIssueOpensAfterLeavingUnsavedEdits() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10001", "BRUNO", "bruno2024");
		PlannedPartsFragment parts = WorkOrderScreens.menu(screen, R.id.part, PlannedPartsFragment.class);
		HorizontalListView cards = parts.getView().findViewById(R.id.lvActivityList);
		WorkOrderScreens.click(parts, R.id.ibNew);
		RecordView record = parts.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.type(record, "PAR_PLANNEDQTY", "2");

		// the new part is given up for the planned one: Quick Issue/Return then opens its issue page
		cards.performItemClick(null, 0, 0);
		WorkOrderScreens.answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(quickIssue(parts, "SEAL-25"));
	}

	/** Opens Quick Issue/Return on the chosen planned part: the issue page of that part. */
	private static View quickIssue(PlannedPartsFragment parts, String part) throws InterruptedException {
		WorkOrderScreens.click(parts, R.id.ibquickissuereturn);
		ViewPager pages = parts.getView().findViewById(R.id.pager);
		View issue = null;
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i) instanceof IssueReturnCustomFrameLayout && part.equals(WorkOrderScreens.shown(pages.getChildAt(i), "TRL_PART"))) {
				issue = pages.getChildAt(i);
			}
		}
		return issue;
	}
}
