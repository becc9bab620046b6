package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import server.EamServer;

/**
 * Disconnected: a checklist item answered and flagged for follow-up, and the follow-up work
 * order made from it; the performed-by sign-off. Both wait in the queue for Upload Only. Connected:
 * the checklist pane moves on to a work order without a checklist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class EnhancedCheckListFragmentTest {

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
	public void followUpWorkOrderIsCreatedFromTheChecklist() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10004", "BRUNO", "bruno2024");
		EnhancedCheckListFragment checklist = WorkOrderScreens.menu(screen, R.id.checklist, EnhancedCheckListFragment.class);
		List<CheckBox> first = checkBoxes(checklist.getView().findViewById(R.id.itemLayout).findViewWithTag(0));
		// item 10 "Check pumps for leakage": Completed, Follow-up
		first.get(0).performClick();
		first.get(1).performClick();

		checklist.getView().findViewById(R.id.btnChkopt).performClick();
		PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem create = null;
		for (int i = 0; i < options.getMenu().size(); i++) {
			if ("Create Follow-up WO".equals(options.getMenu().getItem(i).getTitle().toString())) {
				create = options.getMenu().getItem(i);
			}
		}
		shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(create);
		WorkOrderScreens.settle();
		assertEquals("Record was successfully saved.", WorkOrderScreens.notice());

		// the answers and the request wait for the upload; the server then makes the work order
		assertEquals(Arrays.asList("R5ACTCHECKLISTS M", "R5CHECKLISTCREATEWO M"), WorkOrderScreens.queued());
		assertEquals(Collections.emptyList(), WorkOrderScreens.upload());
		QueryParameters followUp = new QueryParameters();
		followUp.addFilter("EVT_DESC", "Follow-up of 10004: Inspect cooling water system");
		assertEquals(1, WorkOrderScreens.serverGrid("WCJOBM", followUp).fieldValues.size());
	}

	@Test
	public void performedSignOffIsCheckedOnTheDeviceAndUploaded() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10004", "BRUNO", "bruno2024");
		EnhancedCheckListFragment checklist = WorkOrderScreens.menu(screen, R.id.checklist, EnhancedCheckListFragment.class);
		WorkOrderScreens.click(checklist, R.id.performbutton);
		ESignatureDialogFragment signature = (ESignatureDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
		// the sign-off's own signature type (UCO_RCODE PB01) is filled in
		assertEquals("PERF", ((EditText) signature.getView().findViewById(R.id.etSigType)).getText().toString());
		((EditText) signature.getView().findViewById(R.id.etPassword)).setText("bruno2024");
		signature.getView().findViewById(R.id.btnEsOk).performClick();
		WorkOrderScreens.settle();
		assertEquals("BRUNO", ((TextView) checklist.getView().findViewById(R.id.tvPerform)).getText().toString());
		assertEquals(Arrays.asList("R5CHECKLISTPERFORM M"), WorkOrderScreens.queued());

		assertEquals(Collections.emptyList(), WorkOrderScreens.upload());
		QueryParameters workOrder = new QueryParameters();
		workOrder.addOptionalParameter("param.jobnum", "10004", "STRING");
		assertEquals("BRUNO", WorkOrderScreens.serverGrid("WCJOBS_ACT_IPAD", workOrder).getFieldAsString("ACT_PERFORMEDBY", 0));
	}

	@Test
	public void connectedChecklistPaneMovesToAWorkOrderWithoutAChecklist() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10004", "BRUNO", "bruno2024");
		EnhancedCheckListFragment checklist = WorkOrderScreens.menu(screen, R.id.checklist, EnhancedCheckListFragment.class);
		assertEquals(View.VISIBLE, checklist.getView().findViewById(R.id.itemLayout).getVisibility());

		// 10003 has an activity but no checklist: the pane stays and shows that there is none
		listview_custom list = ((PullToRefreshListView) screen.findViewById(R.id.lvWOList)).getRefreshableView();
		list.performItemClick(null, screen.getWOListIndxwNum("10003") + list.getHeaderViewsCount(), 0);
		WorkOrderScreens.settle();
		assertEquals("10003", screen.getApp().getSession().getR5Events().EVT_CODE);
		View pane = screen.getSupportFragmentManager().findFragmentById(R.id.llRecordView).getView();
		assertEquals(View.VISIBLE, pane.findViewById(R.id.rlNoRecords).getVisibility());
	}

	private static List<CheckBox> checkBoxes(View view) {
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		if (view instanceof CheckBox) {
			boxes.add((CheckBox) view);
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				boxes.addAll(checkBoxes(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return boxes;
	}
}
