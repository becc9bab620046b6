package com.branerix.android.eam.tablet.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.R5STRUCTURES;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.activity.WODialogActivity;
import com.branerix.android.eam.tablet.controller.EquipMapController;
import com.branerix.android.eam.tablet.controller.LocationServicesDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.treeview.TreeViewList;
import com.branerix.android.eam.tablet.fragments.EquipFragment;
import com.branerix.android.eam.tablet.fragments.EquipStructureFragment;
import com.branerix.android.eam.tablet.fragments.EquipHistoryFragment;
import com.branerix.android.eam.tablet.fragments.EquipmentCommentsFragment;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import server.EamServer;

/**
 * The Equipment screen as ANNA reaches it from the home screen's Equipment tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class EquipmentScreensTest {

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
		Flags.IS_CONSENT_AGREED = false;
	}

	private EquipMainActivity openEquipment(ConnectionMode mode) throws Exception {
		return openEquipment(EamTestSupport.logInAndSync(server, "ANNA", "anna2024", mode));
	}

	private static EquipMainActivity openEquipment(MainActivity home) throws Exception {
		home.findViewById(R.id.ibEquipListBtn).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		EquipMainActivity screen = Robolectric.buildActivity(EquipMainActivity.class, started).setup().get();
		EamTestSupport.waitUntil("the equipment list", 20000, () -> codes(screen).size() > 0 && screen.mProgress == null);
		return screen;
	}

	/** Taps the row of the equipment in the list, as a user does (the list's header is row 0). */
	private static void pick(EquipMainActivity screen, String code) throws InterruptedException {
		int row = codes(screen).indexOf(code);
		list(screen).performItemClick(null, row + list(screen).getHeaderViewsCount(), row);
		EamTestSupport.waitUntil("the equipment record", 20000, () -> record(screen) != null && code.equals(record(screen).OBJ_CODE)
				&& screen.mProgress == null);
	}

	private static R5OBJECTS record(EquipMainActivity screen) {
		return (R5OBJECTS) recordScreen(screen, EquipFragment.class).mDataController.getRecordData();
	}

	private static <F extends Fragment> F recordScreen(EquipMainActivity screen, Class<F> type) {
		return type.cast(screen.getSupportFragmentManager().findFragmentById(R.id.llRecordView));
	}

	private static void type(Fragment screen, String field, String value) {
		((EditText) screen.getView().findViewWithTag(field).findViewById(R.id.etTxt)).setText(value);
	}

	/** The server's copy, through the app's own request. */
	private static GridData served(String grid, String field, String value) throws Exception {
		QueryParameters parameters = new QueryParameters();
		parameters.addFilter(field, value, QueryParameterOperatorType.QueryParameterOperatorEqual);
		return WorkOrderScreens.serverGrid(grid, parameters);
	}

	private static listview_custom list(EquipMainActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lvEquipList)).getRefreshableView();
	}

	private static List<String> codes(EquipMainActivity screen) {
		List<String> codes = new ArrayList<String>();
		listview_custom list = list(screen);
		if (list.getList() != null)
			for (int i = 0; i < list.getList().size(); i++)
				codes.add(list.gridData.getFieldAsString("OBJ_CODE", i));
		return codes;
	}

	@Test
	public void editEquipmentAndUpdateItsLocation() throws Exception {
		// the device's position, and the tracker that reads it living as long as the process
		Field tracker = EAMLocationServices.class.getDeclaredField("mSharedInstance");
		tracker.setAccessible(true);
		tracker.set(null, null);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(52.5);
		here.setLongitude(4.75);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH",
				ConnectionMode.ConnectedMode);
		// Play services as on an emulator, and the Maps app: Update Location is offered
		ShadowBuild.setModel("google_sdk");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mapsApp());
		EamTestSupport.waitUntil("the first sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
		final EquipMainActivity screen = openEquipment(home);
		// with Play services the screen's map gets ready (the marker of a record with coordinates goes on it)
		BitmapDescriptorFactory.zza(maps(com.google.android.gms.internal.maps.zzi.class));
		CameraUpdateFactory.zza(maps(ICameraUpdateFactoryDelegate.class));
		recordScreen(screen, EquipFragment.class).onMapReady(new GoogleMap(maps(IGoogleMapDelegate.class)));
		// ANNA is read-only in PROD (PUMP-002), and may edit in FAC (AHU-01)
		pick(screen, "PUMP-002");
		assertFalse(recordScreen(screen, EquipFragment.class).getView().findViewById(R.id.ibSave).isEnabled());
		pick(screen, "AHU-01");
		EquipFragment equipment = recordScreen(screen, EquipFragment.class);
		assertEquals("Air handling unit roof", ((TextView) equipment.getView().findViewById(R.id.tvEquipDesc)).getText().toString());
		assertEquals("Latitude : 52.3701", ((TextView) equipment.getView().findViewById(R.id.tvLatitude)).getText().toString());
		// ANNA works in NORTH only: the location list offers no SOUTH equipment
		RecordView fields = (RecordView) equipment.getView().findViewById(R.id.llEquipRecView);
		WorkOrderScreens.lov(fields, "OBJ_LOCATION", "BLDG-A");
		assertEquals(false, WorkOrderScreens.lovKeys().contains("MOTOR-S1"));
		// Installed may go In repair; disposing is for supervisors
		WorkOrderScreens.lov(fields, "OBJ_STATUS", "R");
		assertEquals("[I, R]", sorted(WorkOrderScreens.lovKeys()));

		type(equipment, "OBJ_DESC", "Air handling unit roof (spare)");
		WorkOrderScreens.click(equipment, R.id.ibSave);
		EamTestSupport.waitUntil("the save", 20000, () -> screen.mProgress == null
				&& "Air handling unit roof (spare)".equals(((TextView) equipment.getView().findViewById(R.id.tvEquipDesc)).getText().toString()));
		assertEquals("Equipment AHU-01 was saved successfully.", WorkOrderScreens.notice());
		GridData served = served("OCOBJCADR", "OBJ_CODE", "AHU-01");
		assertEquals("Air handling unit roof (spare)", served.getFieldAsString("OBJ_DESC", 0));
		assertEquals("R", served.getFieldAsString("OBJ_STATUS", 0));

		equipment.getView().findViewById(R.id.btnUpdateLocation).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Submit", ((Button) popup.getContentView().findViewById(R.id.btnSubmit)).getText().toString());
		popup.getContentView().findViewById(R.id.btnSubmit).performClick();
		EamTestSupport.waitUntil("the new location", 20000, () -> screen.mProgress == null && !popup.isShowing());
		GridData saved = served("OCOBJCADR", "OBJ_CODE", "AHU-01");
		// X is the latitude, Y the longitude
		assertEquals(52.5, saved.getFieldAsNumber("OBJ_XCOORDINATE", 0).doubleValue(), 1e-6);
		assertEquals(4.75, saved.getFieldAsNumber("OBJ_YCOORDINATE", 0).doubleValue(), 1e-6);
	}

	@Test
	public void createAndDeleteEquipmentOffline() throws Exception {
		MainActivity home = EamTestSupport.logInAndSync(server, "BRUNO", "bruno2024", ConnectionMode.DisconnectedMode);
		final EquipMainActivity screen = openEquipment(home);
		EquipFragment equipment = recordScreen(screen, EquipFragment.class);
		// a supervisor may also dispose of an equipment; MOTOR-SP1 goes In repair
		pick(screen, "MOTOR-SP1");
		WorkOrderScreens.lov((RecordView) equipment.getView().findViewById(R.id.llEquipRecView), "OBJ_STATUS", "R");
		assertEquals("[D, I, R]", sorted(WorkOrderScreens.lovKeys()));
		WorkOrderScreens.click(equipment, R.id.ibSave);
		assertEquals("Equipment MOTOR-SP1 was saved successfully.", WorkOrderScreens.notice());
		assertEquals("[]", WorkOrderScreens.upload(home).toString());
		assertEquals("R", served("OCOBJCADR", "OBJ_CODE", "MOTOR-SP1").getFieldAsString("OBJ_STATUS", 0));

		equipment.getView().findViewById(R.id.ibNew).performClick();
		EamTestSupport.waitUntil("the defaults", 20000, () -> screen.mProgress == null);
		type(equipment, "OBJ_CODE", "PUMP-003");
		type(equipment, "OBJ_DESC", "Cooling water pump 3");
		// the department as the list of values hands back a pick
		((RecordView) equipment.getView().findViewById(R.id.llEquipRecView)).notifyValueChange("OBJ_MRC", new String[] {"PROD", "Production"});
		equipment.getView().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the new equipment", 20000, () -> screen.mProgress == null && codes(screen).contains("PUMP-003"));
		DBManager local = new DBManager();
		assertEquals("A", local.queryScalar("SELECT DMLTYPE FROM R5OBJECTS WHERE OBJ_CODE = 'PUMP-003'"));
		assertEquals("1", local.queryScalar("SELECT COUNT(*) FROM R5QUEUE WHERE QUE_TABLENAME = 'R5OBJECTS'"));

		equipment.getView().findViewById(R.id.ibDelete).performClick();
		EamTestSupport.waitUntil("the delete", 20000, () -> screen.mProgress == null && !codes(screen).contains("PUMP-003"));
		assertEquals("0", local.queryScalar("SELECT COUNT(*) FROM R5OBJECTS WHERE OBJ_CODE = 'PUMP-003'"));
		assertEquals("0", local.queryScalar("SELECT COUNT(*) FROM R5QUEUE"));
	}

	@Test
	public void readEquipmentComments() throws Exception {
		EquipMainActivity screen = openEquipment(ConnectionMode.ConnectedMode);
		pick(screen, "PUMP-001");
		shadowOf(screen).clickMenuItem(R.id.comments);
		EamTestSupport.waitUntil("the comments", 20000, () -> screen.mProgress == null
				&& ((ListView) recordScreen(screen, EquipmentCommentsFragment.class).getView().findViewById(R.id.lvCommentList)).getAdapter() != null);
		ListView comments = recordScreen(screen, EquipmentCommentsFragment.class).getView().findViewById(R.id.lvCommentList);
		assertEquals(2, comments.getCount()); // the comment and the list's load-more footer
		assertEquals("Impeller replaced last month, see work order 10006.", ((R5ADDETAILS) comments.getItemAtPosition(0)).ADD_TEXT);
	}

	@Test
	public void equipmentHistoryOffline() throws Exception {
		EquipMainActivity screen = openEquipment(ConnectionMode.DisconnectedMode);
		pick(screen, "PUMP-001");
		shadowOf(screen).clickMenuItem(R.id.equip_hist);
		EamTestSupport.waitUntil("the history", 20000, () -> screen.mProgress == null && history(screen).getAdapter() != null);
		assertEquals(1, history(screen).getCount());
		assertEquals("10006", ((String[]) history(screen).getItemAtPosition(0))[0]);
	}

	@Test
	public void structureTreeAndAWorkOrderForANode() throws Exception {
		EquipMainActivity screen = openEquipment(ConnectionMode.ConnectedMode);
		pick(screen, "COOL-SYS");
		shadowOf(screen).clickMenuItem(R.id.structures);
		EamTestSupport.waitUntil("the structure screen", 5000, () -> recordScreen(screen, Fragment.class) instanceof EquipStructureFragment);
		final TreeViewList tree = recordScreen(screen, EquipStructureFragment.class).getView().findViewById(R.id.mainTreeView);
		EamTestSupport.waitUntil("the structure", 20000, () -> screen.mProgress == null && tree.getCount() == 3);
		assertEquals("[COOL-SYS, PUMP-001, PUMP-002]", nodes(tree).toString());
		// laid out on the tablet's screen, the list below the parent's header draws its three rows
		View root = screen.getWindow().getDecorView();
		android.util.DisplayMetrics display = screen.getResources().getDisplayMetrics();
		root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, display.widthPixels, display.heightPixels);
		assertEquals(3, tree.getChildCount());
		org.junit.Assert.assertTrue("the tree is " + tree.getHeight() + " px high", tree.getHeight() > 0);
		// the parent of the equipment heads the tree
		LinearLayout parents = recordScreen(screen, EquipStructureFragment.class).getView().findViewById(R.id.llStructHeader);
		assertEquals("L - BLDG-A - Building A ( NORTH ) ",
				((EditText) parents.getChildAt(0).findViewById(R.id.txtParent)).getText().toString());

		// a pump has no children: the tree stays as it is; the system node folds and unfolds
		tap(tree, 1);
		EamTestSupport.waitUntil("the pump's children", 20000, () -> screen.mProgress == null);
		assertEquals("[COOL-SYS, PUMP-001, PUMP-002]", nodes(tree).toString());
		tap(tree, 0);
		assertEquals("[COOL-SYS]", nodes(tree).toString());
		tap(tree, 0);
		assertEquals("[COOL-SYS, PUMP-001, PUMP-002]", nodes(tree).toString());

		tap(tree, 2);
		EamTestSupport.waitUntil("the pump's children", 20000, () -> screen.mProgress == null);
		recordScreen(screen, EquipStructureFragment.class).getView().findViewById(R.id.btnCreateWO).performClick();
		Intent dialog = shadowOf(screen).getNextStartedActivity();
		assertEquals(WODialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("PUMP-002", screen.getApp().getSession().getR5structures().equipment);
	}

	@Test
	public void theTreeGrowsANodeAtATimeAndFoldsWithItsDescendants() throws Exception {
		EquipMainActivity screen = openEquipment(ConnectionMode.DisconnectedMode);
		pick(screen, "BLDG-A");
		shadowOf(screen).clickMenuItem(R.id.structures);
		EamTestSupport.waitUntil("the structure screen", 5000, () -> recordScreen(screen, Fragment.class) instanceof EquipStructureFragment);
		EquipStructureFragment structure = recordScreen(screen, EquipStructureFragment.class);
		final TreeViewList tree = structure.getView().findViewById(R.id.mainTreeView);
		EamTestSupport.waitUntil("the structure", 20000, () -> screen.mProgress == null && tree.getCount() == 3);
		assertEquals("[AHU-01, BLDG-A, COOL-SYS]", sorted(nodes(tree)));
		// a location heads nothing: one empty header row
		LinearLayout parents = structure.getView().findViewById(R.id.llStructHeader);
		assertEquals(1, parents.getChildCount());
		assertEquals("", ((EditText) parents.getChildAt(0).findViewById(R.id.txtParent)).getText().toString());

		int system = nodes(tree).indexOf("COOL-SYS");
		tap(tree, system);
		EamTestSupport.waitUntil("the system's children", 20000, () -> screen.mProgress == null && tree.getCount() == 5);
		// the children come right below their parent, one level deeper
		assertEquals("PUMP-001", nodes(tree).get(system + 1));
		assertEquals("PUMP-002", nodes(tree).get(system + 2));

		tap(tree, 0);
		assertEquals("[BLDG-A]", nodes(tree).toString());
		tap(tree, 0);
		assertEquals(5, tree.getCount());
	}

	private static List<String> nodes(TreeViewList tree) {
		List<String> nodes = new ArrayList<String>();
		for (int i = 0; i < tree.getCount(); i++)
			nodes.add(((R5STRUCTURES) tree.getItemAtPosition(i)).equipment);
		return nodes;
	}

	/** A tap on a row of the tree. */
	private static void tap(TreeViewList tree, int position) {
		View row = tree.getAdapter().getView(position, null, tree);
		tree.performItemClick(row, position, tree.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutPlayServicesNoMapButDirectionsAndNearbyUsers() throws Exception {
		Flags.IS_CONSENT_AGREED = true;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mapsApp());
		EquipMainActivity screen = openEquipment(ConnectionMode.ConnectedMode);
		pick(screen, "AHU-01");
		// the map needs Play services: the screen leaves the item out
		assertEquals(null, shadowOf(screen).getOptionsMenu().findItem(R.id.location_map));

		new EquipMapController().getDirection_SelEquip_wLatLon("52.3701", "4.895");
		Intent directions = shadowOf(screen).getNextStartedActivity();
		assertEquals("http://maps.google.com/maps?f=d&daddr=52.3701,4.895", directions.getDataString());
		assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());

		NearbyUsers observer = new NearbyUsers();
		LocationServicesDataController users = new LocationServicesDataController();
		users.observer = observer;
		users.getUsersAndLocationsNearALocation(new LatLng(52.3701, 4.895));
		EamTestSupport.waitUntil("the users", 20000, () -> observer.users != null);
		assertEquals(false, observer.users.isEmpty());
	}

	public static class NearbyUsers {
		List<?> users;

		public void GetUsersNearALocation(NotificationData data) {
			users = (List<?>) data.userInfo.get("DATA");
		}
	}

	private static ListView history(EquipMainActivity screen) {
		return recordScreen(screen, EquipHistoryFragment.class).getView().findViewById(R.id.listview);
	}

	/** A part of the Maps SDK as Play services serve it: each call answers, with such a part where one is asked for. */
	private static <T> T maps(Class<T> type) {
		return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> answer = method.getReturnType();
			if (answer.isInterface())
				return maps(answer);
			return answer.isPrimitive() && answer != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(answer, 1), 0) : null;
		}));
	}

	private static PackageInfo mapsApp() {
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		return maps;
	}

	private static String sorted(List<String> codes) {
		List<String> copy = new ArrayList<String>(codes);
		java.util.Collections.sort(copy);
		return copy.toString();
	}

	@Test
	public void browseAndSearchEquipment() throws Exception {
		final EquipMainActivity screen = openEquipment(ConnectionMode.ConnectedMode);
		// ANNA works in NORTH only: SOUTH's MOTOR-S1 is not hers
		assertEquals("[AHU-01, BLDG-A, COOL-SYS, MOTOR-SP1, PUMP-001, PUMP-002]", sorted(codes(screen)));

		search(screen, "pump");
		assertEquals("[PUMP-001, PUMP-002]", sorted(codes(screen)));

		screen.notifyScannerInput(null, new String[] {"AHU-01"});
		EamTestSupport.waitUntil("the scan", 20000, () -> codes(screen).size() == 1);
		assertEquals("AHU-01", codes(screen).get(0));
	}

	/** Types the text into the menu's search field and presses Enter; the list then holds only codes with the text. */
	private static void search(EquipMainActivity screen, String text) throws InterruptedException {
		enter(screen, text);
		EamTestSupport.waitUntil("the search", 20000, () -> screen.mProgress == null && !codes(screen).isEmpty()
				&& codes(screen).stream().allMatch(code -> code.contains(text.toUpperCase())));
	}

	/** Types the text into the menu's search field and presses Enter. */
	private static void enter(EquipMainActivity screen, String text) {
		EditText search = (EditText) shadowOf(screen).getOptionsMenu().findItem(R.id.menu_search).getActionView().findViewById(R.id.etSearch);
		search.setText(text);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void disposedEquipmentIsFoundAndTakenBackConnected() throws Exception {
		final EquipMainActivity screen = openEquipment(EamTestSupport.logInAndSync(server, "BRUNO", "bruno2024", ConnectionMode.ConnectedMode));
		pick(screen, "MOTOR-SP1");
		EquipFragment equipment = recordScreen(screen, EquipFragment.class);
		WorkOrderScreens.lov((RecordView) equipment.getView().findViewById(R.id.llEquipRecView), "OBJ_STATUS", "D");
		WorkOrderScreens.click(equipment, R.id.ibSave);
		assertEquals("D", served("OCOBJCADR", "OBJ_CODE", "MOTOR-SP1").getFieldAsString("OBJ_STATUS", 0));
		// the list still finds it, so that it can be taken back
		search(screen, "MOTOR");
		assertEquals("[MOTOR-S1, MOTOR-SP1]", sorted(codes(screen)));
		pick(screen, "MOTOR-SP1");
		WorkOrderScreens.lov((RecordView) equipment.getView().findViewById(R.id.llEquipRecView), "OBJ_STATUS", "I");
		WorkOrderScreens.click(equipment, R.id.ibSave);
		assertEquals("Equipment MOTOR-SP1 was saved successfully.", WorkOrderScreens.notice());
		assertEquals("I", served("OCOBJCADR", "OBJ_CODE", "MOTOR-SP1").getFieldAsString("OBJ_STATUS", 0));
		// a user's pause (the list takes a second tap on the same row within a second for a duplicate), then the search box
		// emptied and Enter: the whole list again, MOTOR-SP1 still open and highlighted
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		clearSearch(screen, "MOTOR-SP1");
		assertEquals("[AHU-01, BLDG-A, COOL-SYS, MOTOR-S1, MOTOR-SP1, PUMP-001, PUMP-002]", sorted(codes(screen)));
		assertEquals("I", record(screen).OBJ_STATUS);
		assertEquals(codes(screen).indexOf("MOTOR-SP1"), list(screen).getList_sel_indx().intValue());
		// and so when the search is cleared at once after a tap on the row
		search(screen, "MOTOR");
		pick(screen, "MOTOR-SP1");
		clearSearch(screen, "MOTOR-SP1");
		assertEquals(codes(screen).indexOf("MOTOR-SP1"), list(screen).getList_sel_indx().intValue());
	}

	/** Empties the search field and presses Enter; the list then holds all equipment again, with the open record. */
	private static void clearSearch(EquipMainActivity screen, String open) throws InterruptedException {
		enter(screen, "");
		EamTestSupport.waitUntil("the whole list", 20000, () -> screen.mProgress == null && codes(screen).contains("BLDG-A")
				&& record(screen) != null && open.equals(record(screen).OBJ_CODE));
	}
}
