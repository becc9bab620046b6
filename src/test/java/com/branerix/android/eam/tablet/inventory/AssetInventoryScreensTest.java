package com.branerix.android.eam.tablet.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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
import com.branerix.android.eam.tablet.activity.AssetInventoryActivity;
import com.branerix.android.eam.tablet.activity.AssetPopupActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.AssetInvDiffLocDiagFragment;
import com.branerix.android.eam.tablet.fragments.AssetPopupFragment;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Asset inventory sessions as ANNA reaches them from the home screen's Asset
 * Inventory tile: the results of a session, answered found, not found or found elsewhere (and what
 * the server does with the location then), and a new asset created during the inventory by a user
 * who may insert equipment, connected and offline (through Upload Only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class AssetInventoryScreensTest {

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
		AssetInventoryActivity.searchText = null;
	}

	/** The home screen of the last log-in, where Settings offers Upload Only. */
	private ActivityController<MainActivity> home;

	private ActivityController<AssetInventoryActivity> openSession(ConnectionMode mode, String session) throws Exception {
		return openSession("ANNA", "anna2024", mode, session);
	}

	private ActivityController<AssetInventoryActivity> openSession(String user, String password, ConnectionMode mode, String session)
			throws Exception {
		this.home = EamTestSupport.logInAndSyncScreen(server, user, password, mode);
		MainActivity home = this.home.get();
		home.findViewById(R.id.ibAssetInvBtn).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		ActivityController<AssetInventoryActivity> controller = Robolectric.buildActivity(AssetInventoryActivity.class, started).setup();
		showSession(controller.get(), session);
		return controller;
	}

	/** Taps the session in the screen's list of sessions: its results are read again. */
	static void showSession(final AssetInventoryActivity screen, String session) throws Exception {
		final listview_custom sessions = ((PullToRefreshListView) screen.findViewById(R.id.lvAssetInvList)).getRefreshableView();
		EamTestSupport.waitUntil("the sessions", 20000, () -> sessions.getList() != null && screen.mProgress == null);
		int row = column(sessions.gridData, "AIP_SESSIONID").indexOf(session);
		// the pull-to-refresh list's header is row 0
		sessions.performItemClick(null, row + sessions.getHeaderViewsCount(), row);
		EamTestSupport.waitUntil("the results", 20000, () -> results(screen).getList() != null && screen.mProgress == null);
	}

	static listview_custom results(AssetInventoryActivity screen) {
		return screen.findViewById(R.id.lvAssetInvRVList);
	}

	static List<String> column(GridData grid, String field) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < grid.fieldValues.size(); i++) {
			String value = grid.getFieldAsString(field, i);
			values.add(value != null && value.endsWith(".0") ? value.substring(0, value.length() - 2) : value);
		}
		return values;
	}

	/** The row of the asset, as the list shows it. */
	static View row(AssetInventoryActivity screen, String asset) {
		listview_custom list = results(screen);
		int position = column(list.gridData, "AIR_OBJ").indexOf(asset);
		return list.getAdapter().getView(position, null, list);
	}

	/** The server's results of the session, through the app's own request. */
	static GridData served(String session) throws Exception {
		final QueryResponse[] response = new QueryResponse[1];
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> response[0] = r);
		QueryParameters parameters = new QueryParameters();
		parameters.addFilter("AIR_SESSIONID", session, QueryParameterOperatorType.QueryParameterOperatorEqual);
		query.getGrid("OCINVR_IPAD", "OSAINV", GridQueryType.GridQueryTypeList, 100, 1, parameters, null);
		EamTestSupport.waitUntil("the server", 20000, () -> response[0] != null);
		return response[0].gridData;
	}

	static String field(GridData grid, String asset, String field) {
		return grid.getFieldAsString(field, column(grid, "AIR_OBJ").indexOf(asset));
	}

	@Test
	public void answerTheResultsOfASession() throws Exception {
		final AssetInventoryActivity screen = openSession(ConnectionMode.ConnectedMode, "1001").get();
		assertEquals("[AHU-01, PUMP-001, PUMP-002]", column(results(screen).gridData, "AIR_OBJ").toString());

		((CheckBox) row(screen, "PUMP-001").findViewById(R.id.chkFound)).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& ((CheckBox) row(screen, "PUMP-001").findViewById(R.id.chkFound)).isChecked());
		((CheckBox) row(screen, "PUMP-002").findViewById(R.id.chkNotFound)).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& ((CheckBox) row(screen, "PUMP-002").findViewById(R.id.chkNotFound)).isChecked());

		View dialog = differentLocation(screen, "AHU-01");
		// session 1001 allows no move work orders
		assertFalse(dialog.findViewById(R.id.chkcreatemovewo).isEnabled());
		WorkOrderScreens.lov(dialog.findViewById(R.id.etObservedLoc), "COOL-SYS");
		assertTrue(((CheckBox) dialog.findViewById(R.id.chksaveobsrvphyloc)).isChecked());
		dialog.findViewById(R.id.btnDone).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& ((CheckBox) row(screen, "AHU-01").findViewById(R.id.chkDiffLoc)).isChecked());

		GridData saved = served("1001");
		assertEquals("BLDG-A", field(saved, "PUMP-001", "AIR_OBSERVED_LOCATION"));
		assertNull(field(saved, "PUMP-002", "AIR_OBSERVED_LOCATION"));
		assertFalse(field(saved, "PUMP-002", "AIR_INVENTORYVERIFICATIONDATE") == null);
		assertEquals("COOL-SYS", field(saved, "AHU-01", "AIR_OBSERVED_LOCATION"));
		assertEquals("BLDG-A", field(saved, "AHU-01", "AIR_SYSTEM_LOCATION"));
		// observed only (AIR_AFTERUPDATE NONE): the equipment stays where the system has it
		assertEquals("BLDG-A", location("AHU-01"));

		// Add Asset To List offers the locations before an asset is chosen
		screen.findViewById(R.id.ibNew).performClick();
		EamTestSupport.waitUntil("the dialog", 5000, () -> dialog(screen) != null);
		View added = dialog(screen).getView();
		WorkOrderScreens.lov(added.findViewById(R.id.etObservedLoc), "BLDG-A");
		assertEquals("BLDG-A", ((TextView) added.findViewById(R.id.etObservedLoc)).getText().toString());
		// and the asset chosen joins the session on the server
		WorkOrderScreens.lov(added.findViewById(R.id.etAsset), "MOTOR-SP1");
		added.findViewById(R.id.btnDone).performClick();
		EamTestSupport.waitUntil("the asset in the list", 20000, () -> screen.mProgress == null
				&& column(results(screen).gridData, "AIR_OBJ").contains("MOTOR-SP1"));
		assertEquals("BLDG-A", field(served("1001"), "MOTOR-SP1", "AIR_OBSERVED_LOCATION"));
	}

	@Test
	public void aMoveWorkOrderChosenOfflineIsRaisedOnUpload() throws Exception {
		final AssetInventoryActivity screen = openSession(ConnectionMode.DisconnectedMode, "1003").get();
		View dialog = differentLocation(screen, "PUMP-002");
		// session 1003 moves assets by work order, not by updating the system
		assertFalse(dialog.findViewById(R.id.chkUpdSysObsrvPhyLoc).isEnabled());
		WorkOrderScreens.lov(dialog.findViewById(R.id.etObservedLoc), "COOL-SYS");
		dialog.findViewById(R.id.chkcreatemovewo).performClick();
		dialog.findViewById(R.id.btnDone).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& ((CheckBox) row(screen, "PUMP-002").findViewById(R.id.chkDiffLoc)).isChecked());

		assertEquals("[]", WorkOrderScreens.upload(home.get()).toString());
		QueryParameters parameters = new QueryParameters();
		parameters.addFilter("EVT_OBJECT", "PUMP-002");
		parameters.addFilter("EVT_STANDWORK", "SW-MOVE");
		GridData moves = WorkOrderScreens.serverGrid("WCJOBM", parameters);
		assertEquals(1, moves.fieldValues.size());
		assertEquals("COOL-SYS", moves.getFieldAsString("EVT_LOCATION", 0));
		// the work order moves it: until then the equipment stays where the system has it
		assertEquals("BLDG-A", location("PUMP-002"));
	}

	@Test
	public void anAssetInStoreIsObservedInABinOfTheStore() throws Exception {
		final AssetInventoryActivity screen = openSession(ConnectionMode.ConnectedMode, "1004").get();
		assertEquals("A-02", systemBin(screen));
		observeBin(screen, "B-01", false);
		assertTrue(((CheckBox) row(screen, "MOTOR-SP1").findViewById(R.id.chkDiffLoc)).isChecked());
		assertEquals("B-01", field(served("1004"), "MOTOR-SP1", "AIR_OBSERVED_BINLOCATION"));
		// observed only: the equipment stays in its bin
		assertEquals("MAIN / A-02", storeAndBin("MOTOR-SP1"));

		// Update System: the server moves the equipment to the observed bin of the session's store
		observeBin(screen, "C-01", true);
		assertEquals("MAIN / C-01", storeAndBin("MOTOR-SP1"));
		// and the session's results, read again, have it there
		showSession(screen, "1004");
		assertEquals("C-01", systemBin(screen));
	}

	/** The asset of store session 1004 found elsewhere: a bin of the store's list, with or without Update System. */
	static void observeBin(final AssetInventoryActivity screen, final String bin, boolean updateSystem) throws Exception {
		View dialog = differentLocation(screen, "MOTOR-SP1");
		WorkOrderScreens.lov(dialog.findViewById(R.id.etObservedLoc), bin);
		if (updateSystem) {
			assertTrue(dialog.findViewById(R.id.chkUpdSysObsrvPhyLoc).isEnabled());
			dialog.findViewById(R.id.chkUpdSysObsrvPhyLoc).performClick();
		}
		dialog.findViewById(R.id.btnDone).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& bin.equals(((TextView) row(screen, "MOTOR-SP1").findViewById(R.id.tvObservLocDesc)).getText().toString()));
	}

	/** The system's bin that the row of MOTOR-SP1 shows. */
	static String systemBin(AssetInventoryActivity screen) {
		return ((TextView) row(screen, "MOTOR-SP1").findViewById(R.id.tvSystemLocDesc)).getText().toString();
	}

	@Test
	public void aDifferentLocationRecordedOfflineMovesTheAssetOnUpload() throws Exception {
		final AssetInventoryActivity screen = openSession(ConnectionMode.DisconnectedMode, "1001").get();
		View dialog = differentLocation(screen, "AHU-01");
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.llAssetHolder1).getVisibility());
		assertEquals("AHU-01", ((TextView) dialog.findViewById(R.id.tvAssetName)).getText().toString());
		// the location comes from its list only
		assertFalse(dialog.findViewById(R.id.etObservedLoc).isFocusable());
		WorkOrderScreens.lov(dialog.findViewById(R.id.etObservedLoc), "COOL-SYS");
		dialog.findViewById(R.id.chkUpdSysObsrvPhyLoc).performClick();
		dialog.findViewById(R.id.btnDone).performClick();
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& "COOL-SYS".equals(((TextView) row(screen, "AHU-01").findViewById(R.id.tvObservLocDesc)).getText().toString()));
		assertTrue(((CheckBox) row(screen, "AHU-01").findViewById(R.id.chkDiffLoc)).isChecked());
		assertFalse(((CheckBox) row(screen, "AHU-01").findViewById(R.id.chkFound)).isChecked());
		// and in store session 1004, an asset found in another bin of the store
		showSession(screen, "1004");
		assertEquals("A-02", systemBin(screen));
		observeBin(screen, "C-01", true);

		// Upload Only from the home screen, which counts the changes and then no more
		home.pause().resume();
		TextView counter = home.get().findViewById(R.id.tvSyncCounter);
		assertEquals("2", counter.getText().toString());
		assertEquals("[]", WorkOrderScreens.upload(home.get()).toString());
		EamTestSupport.waitUntil("the counter", 5000, () -> counter.getVisibility() != View.VISIBLE);
		// Update System (AIR_AFTERUPDATE UPDATELOC): the server moved the equipment
		assertEquals("COOL-SYS", field(served("1001"), "AHU-01", "AIR_OBSERVED_LOCATION"));
		assertEquals("COOL-SYS", location("AHU-01"));
		assertEquals("MAIN / C-01", storeAndBin("MOTOR-SP1"));
	}

	@Test
	public void aBlindInventoryShowsOnlyObservedUnresolvedAssetsAndHidesTheSystemLocation() throws Exception {
		AssetInventoryActivity screen = openSession(ConnectionMode.ConnectedMode, "1002").get();
		// PUMP-002 is not observed yet and AHU-01 is resolved
		assertEquals("[PUMP-001]", column(results(screen).gridData, "AIR_OBJ").toString());
		View row = row(screen, "PUMP-001");
		assertEquals(View.GONE, ((View) row.findViewById(R.id.tvSystemLocDesc).getParent()).getVisibility());
		assertEquals("COOL-SYS", ((TextView) row.findViewById(R.id.tvObservLocDesc)).getText().toString());
		// observed elsewhere than the system has it
		assertTrue(((CheckBox) row.findViewById(R.id.chkDiffLoc)).isChecked());
		assertFalse(((CheckBox) row.findViewById(R.id.chkFound)).isChecked());
	}

	/** Ticks Different Location on the asset's row: the dialog opens, and its view is answered. */
	static View differentLocation(final AssetInventoryActivity screen, String asset) throws Exception {
		((CheckBox) row(screen, asset).findViewById(R.id.chkDiffLoc)).performClick();
		EamTestSupport.waitUntil("the dialog", 5000, () -> dialog(screen) != null);
		return dialog(screen).getView();
	}

	static AssetInvDiffLocDiagFragment dialog(AssetInventoryActivity screen) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
			if (fragment instanceof AssetInvDiffLocDiagFragment && ((DialogFragment) fragment).getView() != null)
				return (AssetInvDiffLocDiagFragment) fragment;
		return null;
	}

	@Test
	public void aNewAssetCreatedOfflineReachesTheServerOnUpload() throws Exception {
		newAsset(ConnectionMode.DisconnectedMode, "1001");
		assertEquals("[]", WorkOrderScreens.upload(home.get()).toString());
		assertEquals("Spare pump found in the store room", field(served("1001"), "PUMP-009", "AIR_OBJ_DESC"));
	}

	@Test
	public void aNewAssetCreatedOfflineInAStoreIsInStoreOnUpload() throws Exception {
		newAsset(ConnectionMode.DisconnectedMode, "1004");
		assertEquals("[]", WorkOrderScreens.upload(home.get()).toString());
		assertEquals("0", new DBManager().queryScalar("SELECT COUNT(*) FROM R5ERRORLOG"));
		assertInStoreInItsBin();
	}

	@Test
	public void aNewAssetCreatedConnectedIsInstalled() throws Exception {
		newAsset(ConnectionMode.ConnectedMode, "1001");
		assertEquals("I", equipment("PUMP-009").getFieldAsString("OBJ_STATUS", 0));
	}

	@Test
	public void aNewAssetFoundInAStoreIsInStoreInItsBin() throws Exception {
		newAsset(ConnectionMode.ConnectedMode, "1004");
		assertInStoreInItsBin();
	}

	/** The server's MOTOR-SP9, created in store session 1004: In store, of part OIL-46, in bin C-01 of store MAIN. */
	private static void assertInStoreInItsBin() throws Exception {
		GridData motor = equipment("MOTOR-SP9");
		assertEquals("C", motor.getFieldAsString("OBJ_STATUS", 0));
		assertEquals("OIL-46", motor.getFieldAsString("OBJ_PART", 0));
		assertEquals("MAIN / C-01", storeAndBin("MOTOR-SP9"));
	}

	/**
	 * BRUNO creates an asset in the session through Create New Asset: PUMP-009 in session 1001, Installed by default, with no
	 * part or bin; MOTOR-SP9 in store session 1004, In store, of a part and in a bin of the store, both required.
	 */
	private void newAsset(ConnectionMode mode, String session) throws Exception {
		boolean store = "1004".equals(session);
		String asset = store ? "MOTOR-SP9" : "PUMP-009";
		ActivityController<AssetInventoryActivity> controller = openSession("BRUNO", "bruno2024", mode, session);
		final AssetInventoryActivity screen = controller.get();
		screen.findViewById(R.id.ibNewAsset).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AssetPopupActivity.class.getName(), started.getComponent().getClassName());

		controller.pause();
		final AssetPopupActivity popup = Robolectric.buildActivity(AssetPopupActivity.class, started).setup().get();
		EamTestSupport.waitUntil("the defaults", 20000, () -> popup.mProgress == null
				&& popup.findViewById(R.id.llAssetPopupRecordView).findViewWithTag("AIR_OBJ") != null);
		RecordView form = popup.findViewById(R.id.llAssetPopupRecordView);
		// the organisation the user works in by default
		assertEquals("NORTH", WorkOrderScreens.shown(form, "AIR_OBJ_ORG"));
		assertEquals(store ? "In store" : "Installed", WorkOrderScreens.shown(form, "AIR_OBJ_STATUS"));
		assertTrue(popup.findViewById(R.id.ibSave).isEnabled());
		WorkOrderScreens.type(form, "AIR_OBJ", asset);
		WorkOrderScreens.type(form, "AIR_OBJ_DESC", "Spare pump found in the store room");
		WorkOrderScreens.lov(form, "AIR_MRC", "PROD");
		if (store) {
			// the Status list offers In store, not Installed; the Bin is required
			WorkOrderScreens.lov(form, "AIR_OBJ_STATUS", "C");
			assertEquals("[C]", WorkOrderScreens.lovKeys().toString());
			WorkOrderScreens.lov(form, "AIR_PART", "OIL-46");
			popup.findViewById(R.id.ibSave).performClick();
			assertEquals("Please enter data.", WorkOrderScreens.error(form, "AIR_BIN"));
			WorkOrderScreens.lov(form, "AIR_BIN", "C-01");
		} else {
			assertFalse(form.findViewWithTag("AIR_PART").findViewById(R.id.btnImageButton).isEnabled());
			assertFalse(form.findViewWithTag("AIR_BIN").findViewById(R.id.btnImageButton).isEnabled());
		}
		popup.findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the new asset", 20000, () -> popup.isFinishing());

		controller.resume();
		EamTestSupport.waitUntil("the list", 20000, () -> screen.mProgress == null
				&& column(results(screen).gridData, "AIR_OBJ").contains(asset));
	}

	/** The server's location of the equipment. */
	static String location(String equipment) throws Exception {
		return equipment(equipment).getFieldAsString("OBJ_LOCATION", 0);
	}

	/** The server's store and bin of the equipment. */
	static String storeAndBin(String equipment) throws Exception {
		GridData row = equipment(equipment);
		return row.getFieldAsString("OBJ_STORE", 0) + " / " + row.getFieldAsString("OBJ_BIN", 0);
	}

	static GridData equipment(String equipment) throws Exception {
		QueryParameters parameters = new QueryParameters();
		parameters.addFilter("OBJ_CODE", equipment, QueryParameterOperatorType.QueryParameterOperatorEqual);
		return WorkOrderScreens.serverGrid("OCOBJCADR", parameters);
	}
}
