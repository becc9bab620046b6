package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;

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

/**
 * The checks of quantities and hours before a save: no zero hours of labour, no issue of nothing
 * or of more than the store holds, no cost of nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class QuantityAndHoursRulesTest {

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
	public void nothingIsSavedWithoutAQuantity() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10003", "BRUNO", "bruno2024");

		BookLaborFragment bookLabor = WorkOrderScreens.menu(screen, R.id.book_labor, BookLaborFragment.class);
		RecordView booking = bookLabor.getView().findViewById(R.id.llbooklaborrecordview);
		WorkOrderScreens.lov(booking, "BOO_PERSON", "E200");
		WorkOrderScreens.lov(booking, "BOO_OCTYPE", "N");
		WorkOrderScreens.wheels(booking, "BOO_HOURS", "00", "00");
		WorkOrderScreens.click(bookLabor, R.id.ibSave);
		assertEquals("Hours Worked cannot be zero; enter another value.", WorkOrderScreens.error(booking, "BOO_HOURS"));

		IssueReturnFragment issue = WorkOrderScreens.menu(screen, R.id.issue_part, IssueReturnFragment.class);
		RecordView transaction = issue.getView().findViewById(R.id.llIssueReturnRecordView);
		WorkOrderScreens.lov(transaction, "TRA_ACT", "10");
		WorkOrderScreens.lov(transaction, "TRL_PART", "BRG-6205");
		WorkOrderScreens.type(transaction, "TRL_QTY", "0");
		WorkOrderScreens.click(issue, R.id.ibSave);
		assertEquals("Planned must not be less than zero.", WorkOrderScreens.error(transaction, "TRL_QTY"));
		// 24 in store
		WorkOrderScreens.type(transaction, "TRL_QTY", "25");
		WorkOrderScreens.click(issue, R.id.ibSave);
		assertEquals("The Transaction Qty. exceeds the quantity currently available in stock.", WorkOrderScreens.error(transaction, "TRL_QTY"));

		AdditionalCostFragment costs = WorkOrderScreens.menu(screen, R.id.addl_cost, AdditionalCostFragment.class);
		WorkOrderScreens.click(costs, R.id.ibNew);
		RecordView cost = costs.getView().findViewById(R.id.llActivityRecordView);
		WorkOrderScreens.lov(cost, "ADC_ACT", "10");
		WorkOrderScreens.type(cost, "ADC_COST_DESC", "Crane");
		WorkOrderScreens.lov(cost, "ADC_COST_TYPE", "TOOL");
		WorkOrderScreens.type(cost, "ADC_COST", "0");
		WorkOrderScreens.click(costs, R.id.ibSave);
		assertEquals("Planned must not be less than zero.", WorkOrderScreens.error(cost, "ADC_COST"));
	}
}
