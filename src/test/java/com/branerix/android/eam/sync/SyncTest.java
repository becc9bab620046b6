package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.SyncConfigActivity;
import com.branerix.android.eam.tablet.activity.TranscLogActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.custom.SettingsPopup2;

import java.util.Date;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.EamServer;

/**
 * Disconnected-mode sync on the tablet: the first sync asks for the sync filter and downloads,
 * queued changes go up in order and their new keys replace the device's, a refused change stays
 * queued with its error, and the next sync only downloads what changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class SyncTest {

	private EamServer server;
	private ActivityController<MainActivity> main;
	private MainActivity home;

	@Before
	public void startServer() throws Exception {
		server = EamTestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Flags.CONNECTIONMODE = ConnectionMode.ConnectedMode;
	}

	/** Log-in in disconnected mode; the first sync shows the sync filter, which is saved as it is. */
	private void logInAndSync() throws Exception {
		main = EamTestSupport.logInAndSyncScreen(server, "ANNA", "anna2024", ConnectionMode.DisconnectedMode);
		home = main.get();
		waitForSync();
	}

	private void waitForSync() throws InterruptedException {
		EamTestSupport.waitUntil("the sync", 60000, () -> home.mProgress == null && Variables.SESSION_LIST.isEmpty()
				&& "1".equals(GenericUtility.getAppSetting("SYNSTDISC")));
	}

	private static QueryResponse send(ConnectionMode mode, Consumer<Query> request) throws InterruptedException {
		final QueryResponse[] response = new QueryResponse[1];
		Query query = new Query();
		query.connectionMode = mode;
		query.setDelegate(r -> response[0] = r);
		request.accept(query);
		EamTestSupport.waitUntil("an answer", 20000, () -> response[0] != null);
		return response[0];
	}

	private static R5EVENTS localWorkOrder(String code) throws InterruptedException {
		QueryParameters key = new QueryParameters();
		key.addField("JOBNUM", code);
		key.addField("ORGANIZATIONCODE", "NORTH");
		return (R5EVENTS) send(ConnectionMode.DisconnectedMode, q -> q.getModel("R5EVENTS", key)).data.get(0);
	}

	/** The work order as the server has it now (connected grid WCJOBM). */
	private static GridData serverWorkOrder(String code) throws InterruptedException {
		QueryParameters filter = new QueryParameters();
		filter.addFilter("EVT_CODE", code);
		return send(ConnectionMode.ConnectedMode, q -> q.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList, 50, 1, filter, null)).gridData;
	}

	private static String local(String sql) {
		return new DBManager().queryScalar(sql);
	}

	private String pendingCount() {
		TextView counter = (TextView) home.findViewById(R.id.tvSyncCounter);
		return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "0";
	}

	@Test
	public void firstSyncAsksForTheFilterThenDownloadsTheUsersData() throws Exception {
		logInAndSync();

		// the work orders of the login organisation that are not closed, their activities, the grids' data
		QueryParameters open = new QueryParameters();
		open.addFilter("EVT_ORG", "NORTH");
		GridData serverOpen = send(ConnectionMode.ConnectedMode, q -> q.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList, 50, 1, open, "3563")).gridData;
		assertEquals(String.valueOf(serverOpen.fieldValues.size()), local("select count(*) from r5events"));
		assertEquals("0", local("select count(*) from r5events where evt_org <> 'NORTH' or evt_rstatus = 'C'"));
		assertEquals("0", local("select count(*) from r5stock where sto_part_org <> 'NORTH'"));
		assertNotEquals("0", local("select count(*) from r5activities"));
		assertEquals("25", local("select count(*) from r5permissions where prm_group = 'TECH'"));
		// the filter saved for the user is the one the next syncs use
		assertEquals("1", local("select count(*) from r5configsettings where cfs_code = 'SYNCON_IPAD' and cfs_user = 'ANNA'"));
		assertNotNull(GenericUtility.getAppSetting("SYNCON_IPAD"));
		assertEquals("0", local("select count(*) from r5listentity where let_seqno > 0 and let_updated is null and let_datagrid <> 'BCDELETE'"));
		assertEquals("0", pendingCount());
		assertEquals("true", GenericUtility.getAppSetting("SYNCONFIGDISPLAYED"));
	}

	@Test
	public void uploadOnlySendsQueuedChangesInOrderAndTakesTheServersKeys() throws Exception {
		logInAndSync();

		R5EVENTS changed = localWorkOrder("10001");
		changed.EVT_DESC = "Seal replaced on the device";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(ConnectionMode.DisconnectedMode, q -> q.updateModel(changed)).responseType);

		// a new work order gets a device code until the server numbers it
		R5EVENTS created = new R5EVENTS();
		created.EVT_DESC = "Leak under pump 2";
		created.EVT_ORG = "NORTH";
		created.EVT_OBJECT = "PUMP-002";
		created.EVT_OBJECT_ORG = "NORTH";
		created.EVT_STATUS = "R";
		created.EVT_RSTATUS = "R";
		created.EVT_JOBTYPE = "BRKD";
		created.EVT_MRC = "PROD";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(ConnectionMode.DisconnectedMode, q -> q.addModel(created)).responseType);
		String deviceCode = created.EVT_CODE;
		// queued after its work order, so it goes up with the server's code
		R5ACTIVITIES activity = new R5ACTIVITIES();
		activity.ACT_EVENT = deviceCode;
		activity.ACT_ACT = "10";
		activity.ACT_TRADE = "MECH";
		activity.ACT_START = new Date();
		activity.ACT_END = new Date();
		activity.ACT_PERSONS = "1";
		activity.ACT_EST = "2";
		activity.ACT_NOTE = "Tighten the flange";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(ConnectionMode.DisconnectedMode, q -> q.addModel(activity)).responseType);
		main.pause().resume();
		assertEquals("3", pendingCount());

		new SettingsPopup2(home).uploadData();
		EamTestSupport.waitUntil("the upload", 30000, () -> "0".equals(local("select count(*) from r5queue")) && home.mProgress == null);

		assertEquals("Seal replaced on the device", serverWorkOrder("10001").getFieldAsString("EVT_DESC", 0));
		String serverCode = local("select evt_code from r5events where evt_desc = 'Leak under pump 2'");
		assertNotEquals(deviceCode, serverCode);
		assertEquals("Leak under pump 2", serverWorkOrder(serverCode).getFieldAsString("EVT_DESC", 0));
		assertEquals("Tighten the flange", local("select act_note from r5activities where act_event = '" + serverCode + "'"));
		QueryParameters jobnum = new QueryParameters();
		jobnum.addOptionalParameter("param.jobnum", serverCode, "STRING");
		GridData serverActivities = send(ConnectionMode.ConnectedMode,
				q -> q.getGrid("WCJOBS_ACT_IPAD", "", GridQueryType.GridQueryTypeList, 500, 1, jobnum, "3276")).gridData;
		assertEquals("Tighten the flange", serverActivities.getFieldAsString("ACT_NOTE", 0));
		assertEquals("0", local("select count(*) from r5rollbackdata"));
	}

	@Test
	public void aRefusedChangeStaysQueuedWithItsErrorUntilDeletedFromTheTransactionLog() throws Exception {
		logInAndSync();

		// closing needs an electronic signature on the server, which the device does not check
		R5EVENTS closed = localWorkOrder("10003");
		closed.EVT_STATUS = "C";
		closed.EVT_RSTATUS = "C";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(ConnectionMode.DisconnectedMode, q -> q.updateModel(closed)).responseType);

		new SettingsPopup2(home).uploadData();
		EamTestSupport.waitUntil("the upload", 30000, () -> "Y".equals(local("select que_skipflag from r5queue")) && home.mProgress == null);
		assertEquals("This status change needs a valid electronic signature.", local("select erl_description from r5errorlog"));
		assertEquals("IP", serverWorkOrder("10003").getFieldAsString("EVT_STATUS", 0));
		main.pause().resume();
		assertEquals("1", pendingCount());

		new SettingsPopup2(home).openTransactionLog();
		ActivityController<TranscLogActivity> log = Robolectric.buildActivity(TranscLogActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		listview_custom entries = ((PullToRefreshListView) log.get().findViewById(R.id.lvTrnscLogList)).getRefreshableView();
		assertEquals("This status change needs a valid electronic signature.", entries.gridData.getFieldAsString("ERL_DESCRIPTION", 0));
		// the list's first row is its header
		entries.performItemClick(null, 1, 1);
		EamTestSupport.waitUntil("the queued record", 10000, () -> log.get().mProgress == null);

		log.get().findViewById(R.id.ibDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		EamTestSupport.waitUntil("the rollback", 10000, () -> "0".equals(local("select count(*) from r5queue")));
		assertEquals("IP", local("select evt_status from r5events where evt_code = '10003'"));
		assertEquals("0", local("select count(*) from r5errorlog"));
		assertEquals(0, entries.gridData.fieldValues.size());
	}

	@Test
	public void theNextSyncDownloadsOnlyTheGridsWhoseTablesChanged() throws Exception {
		logInAndSync();
		String equipmentSynced = local("select let_updated from r5listentity where let_datagrid = 'OCOBJC_FULL_IPAD'");
		String workOrdersSynced = local("select let_updated from r5listentity where let_datagrid = 'WCJOBS_FULL_IPAD'");
		Thread.sleep(1100);

		// a change made on the server meanwhile (here by another device in connected mode)
		R5EVENTS changed = (R5EVENTS) send(ConnectionMode.ConnectedMode, q -> {
			QueryParameters key = new QueryParameters();
			key.addField("JOBNUM", "10002");
			key.addField("ORGANIZATIONCODE", "NORTH");
			q.getModel("R5EVENTS", key);
		}).data.get(0);
		changed.EVT_DESC = "Replace AHU filter and belt";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(ConnectionMode.ConnectedMode, q -> q.updateModel(changed)).responseType);

		home.findViewById(R.id.ibSyncBtn).performClick();
		EamTestSupport.waitUntil("the second sync", 60000, () -> home.mProgress == null && Variables.SESSION_LIST.isEmpty()
				&& !workOrdersSynced.equals(local("select let_updated from r5listentity where let_datagrid = 'WCJOBS_FULL_IPAD'")));
		waitForSync();

		assertEquals("Replace AHU filter and belt", local("select evt_desc from r5events where evt_code = '10002'"));
		// nothing changed on the equipment table: its grid was not asked for again
		assertEquals(equipmentSynced, local("select let_updated from r5listentity where let_datagrid = 'OCOBJC_FULL_IPAD'"));
	}

	@Test
	public void changesToAuditedFieldsAreRecordedAndSentWithTheUpload() throws Exception {
		logInAndSync();
		// the sync brought the audit set-up (work order descriptions are audited); auditing is switched on (MOBAUDIT)
		new DBManager().executeNonQuery("UPDATE R5INSTALL SET INS_DESC = 'YES' WHERE INS_CODE = 'MOBAUDIT'");

		R5EVENTS changed = localWorkOrder("10004");
		String before = changed.EVT_DESC;
		changed.EVT_DESC = "Cooling water system inspected";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(ConnectionMode.DisconnectedMode, q -> q.updateModel(changed)).responseType);
		assertEquals(before, local("select ava_from from r5audvalues where ava_table = 'R5EVENTS' and ava_primaryid = '10004'"));
		assertEquals("Cooling water system inspected", local("select ava_to from r5audvalues where ava_table = 'R5EVENTS' and ava_primaryid = '10004'"));

		new SettingsPopup2(home).uploadData();
		EamTestSupport.waitUntil("the audit upload", 30000, () -> "0".equals(local("select count(*) from r5audvalues")));
		assertEquals("Cooling water system inspected", serverWorkOrder("10004").getFieldAsString("EVT_DESC", 0));
	}

	@Test
	public void theSyncFilterChosenOnTheScreenNarrowsWhatTheNextSyncKeeps() throws Exception {
		logInAndSync();
		final String parts = "select count(*) from r5parts";
		final String otherTrades = "select count(*) from r5personnel where per_trade <> 'ELEC'";
		assertNotEquals("0", local(parts));
		assertNotEquals("0", local(otherTrades));
		final String history = "select group_concat(evt_code) from (select evt_code from r5eventshist order by evt_code)";
		assertEquals("10006,10008,10009,10010", local(history));

		new SettingsPopup2(home).openSyncConfig();
		ActivityController<SyncConfigActivity> config = Robolectric.buildActivity(SyncConfigActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// an administrator first picks whose filter to edit: the user's own
		ListView owners = (ListView) config.get().findViewById(R.id.groupslistview);
		EamTestSupport.waitUntil("the groups", 10000, () -> owners.getAdapter() != null && owners.getAdapter().getCount() > 1);
		owners.performItemClick(owners.getAdapter().getView(1, null, owners), 1, 1);
		View screen = config.get().findViewById(android.R.id.content);
		EamTestSupport.waitUntil("the filter", 10000, () -> config.get().mProgress == null && screen.findViewWithTag("GRID_SCPART") != null);
		// Download Parts off; Download Employees For Trade ELEC
		screen.findViewWithTag("GRID_SCPART").performClick();
		screen.findViewWithTag("PARAM_parameter.trade_WCPERS_CHK").performClick();
		((TextView) screen.findViewWithTag("PARAM_parameter.trade_WCPERS_TXT")).setText("ELEC");
		// Download Equipment History For Latest (Days) 29
		screen.findViewWithTag("PARAM_parameter.lastdays_OCJOBH_CHK").performClick();
		((TextView) screen.findViewWithTag("PARAM_parameter.lastdays_OCJOBH_TXT")).setText("29");
		config.get().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the save", 10000, () -> local("select cfs_xmlconfig from r5configsettings where cfs_code = 'SYNCON_IPAD' and cfs_user = 'ANNA'")
				.contains("\"parameter.trade\":\"ELEC\""));
		config.pause().stop().destroy();
		main.pause().resume();

		home.findViewById(R.id.ibSyncBtn).performClick();
		// the grids' data goes at once, and what the next sync brings is narrowed
		EamTestSupport.waitUntil("the next sync", 60000, () -> "0".equals(local(parts)) && "0".equals(local(otherTrades)));
		waitForSync();
		assertEquals("0", local(parts));
		// stock follows its parts (their filter is the stock's too)
		assertEquals("0", local("select count(*) from r5stock"));
		assertEquals("0", local(otherTrades));
		assertNotEquals("0", local("select count(*) from r5personnel"));
		// no history row older than 29 days is left
		assertEquals("10010", local(history));
	}
}
