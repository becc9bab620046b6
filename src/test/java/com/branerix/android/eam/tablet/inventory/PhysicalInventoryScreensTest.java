package com.branerix.android.eam.tablet.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.PhysicalInventoryActivity;
import com.branerix.android.eam.tablet.custom.NavDrawerItem;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.EamServer;

/**
 * The stock-take counts of the Physical Inventory screen, as ANNA reaches it from the
 * navigation drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class PhysicalInventoryScreensTest {

	private EamServer server;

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

	/** Opens the stock take from the drawer and picks the transaction; returns its lines. */
	static PhysicalInventoryActivity openStockTake(EamServer server, ConnectionMode mode, String transaction) throws Exception {
		MainActivity home = EamTestSupport.logInAndSync(server, "ANNA", "anna2024", mode);
		ListView drawer = home.findViewById(R.id.left_drawer_list);
		for (int i = 0; i < drawer.getCount(); i++)
			if ("Physical Inventory".equals(((NavDrawerItem) drawer.getItemAtPosition(i)).text))
				drawer.performItemClick(null, i, i);
		Intent started = shadowOf(home).getNextStartedActivity();
		final PhysicalInventoryActivity screen = Robolectric.buildActivity(PhysicalInventoryActivity.class, started).setup().get();
		final listview_custom transactions = ((PullToRefreshListView) screen.findViewById(R.id.lvPhysicalInvList)).getRefreshableView();
		EamTestSupport.waitUntil("the stock takes", 20000, () -> transactions.getList() != null && screen.mProgress == null);
		int row = AssetInventoryScreensTest.column(transactions.gridData, "TRA_CODE").indexOf(transaction);
		// the pull-to-refresh list's header is row 0
		transactions.performItemClick(null, row + transactions.getHeaderViewsCount(), row);
		EamTestSupport.waitUntil("the lines", 20000, () -> lines(screen).getList() != null && lines(screen).getList().size() > 0
				&& screen.mProgress == null);
		return screen;
	}

	static listview_custom lines(PhysicalInventoryActivity screen) {
		return screen.findViewById(R.id.lvPhysicalInvPartList);
	}

	/** The row of the part, as the list shows it. */
	static View row(PhysicalInventoryActivity screen, String part) {
		listview_custom list = lines(screen);
		int position = AssetInventoryScreensTest.column(list.gridData, "STL_PART").indexOf(part);
		return list.getAdapter().getView(position, null, list);
	}

	/** Types the counted quantity into the part's row and saves the row. */
	static void count(PhysicalInventoryActivity screen, String part, String quantity) {
		((EditText) row(screen, part).findViewById(R.id.etPhysicalQtyDesc)).setText(quantity);
		row(screen, part).findViewById(R.id.ibrsave).performClick();
	}

	@Test
	public void countAStockTakeOffline() throws Exception {
		final PhysicalInventoryActivity screen = openStockTake(server, ConnectionMode.DisconnectedMode, "6001");
		// the stock take's row is labelled and shows its status's description (the date between changes daily)
		listview_custom transactions = ((PullToRefreshListView) screen.findViewById(R.id.lvPhysicalInvList)).getRefreshableView();
		List<String> shown = WorkOrderScreens.texts(transactions.getAdapter().getView(transactions.getHeaderViewsCount(), null, transactions));
		assertEquals("[6001, Monthly count main store, Status, Unfinished, Store, MAIN, Created]", shown.subList(0, 7).toString());
		assertEquals("[Assigned To, E100]", shown.subList(8, 10).toString());
		assertEquals("[SEAL-25, BRG-6205, FLT-G4, OIL-46]", AssetInventoryScreensTest.column(lines(screen).gridData, "STL_PART").toString());

		count(screen, "BRG-6205", "23");
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& row(screen, "BRG-6205").findViewById(R.id.ibrsave).getVisibility() == View.GONE);
		DBManager local = new DBManager();
		assertEquals("23", local.queryScalar("SELECT CAST(STL_PHYQTY AS INTEGER) FROM R5STOCKTAKELINES WHERE STL_TRANS = '6001' AND STL_PART = 'BRG-6205'"));
		assertEquals("R5STOCKTAKELINES", local.queryScalar("SELECT QUE_TABLENAME FROM R5QUEUE"));
	}

	@Test
	public void countsOutsideTheRangeAreRefusedAndRecountsCarryTheUpdateCount() throws Exception {
		final PhysicalInventoryActivity screen = openStockTake(server, ConnectionMode.ConnectedMode, "6001");
		count(screen, "SEAL-25", "-1");
		assertEquals("Physical Qty. must be in a range of 0 to 999999999999999999.999999.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, served("6001").getFieldAsNumber("STL_PHYQTY", 0));

		count(screen, "SEAL-25", "5");
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& row(screen, "SEAL-25").findViewById(R.id.ibrsave).getVisibility() == View.GONE);
		// a recount of the line sends the update count the first save brought back
		count(screen, "SEAL-25", "6");
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& row(screen, "SEAL-25").findViewById(R.id.ibrsave).getVisibility() == View.GONE);
		assertEquals(6, served("6001").getFieldAsNumber("STL_PHYQTY", 0).intValue());
		assertEquals("2", served("6001").getFieldAsString("STL_UPDATECOUNT", 0));
	}

	/** The server's lines of the stock take, through the app's own request. */
	static GridData served(String transaction) throws Exception {
		final QueryResponse[] response = new QueryResponse[1];
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> response[0] = r);
		QueryParameters parameters = new QueryParameters();
		parameters.addFilter("STL_TRANS", transaction, QueryParameterOperatorType.QueryParameterOperatorEqual);
		query.getGrid("SCPHYL_IPAD", "SSPINV", GridQueryType.GridQueryTypeList, 100, 1, parameters, null);
		EamTestSupport.waitUntil("the server", 20000, () -> response[0] != null);
		return response[0].gridData;
	}
}
