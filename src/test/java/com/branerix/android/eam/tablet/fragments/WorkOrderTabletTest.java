package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.WODialogActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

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
 * Work orders on the tablet in connected mode: from the home screen through the
 * work-order screen's list, record and menus, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class WorkOrderTabletTest {

	private EamServer server;
	private MainActivity home;

	@Before
	public void logIn() throws Exception {
		// connections a previous test's background work may still hold
		EamTestSupport.closeDatabases();
		// process-wide paging position, as at the start of the program
		Variables.REC_POS_WO_EQUIP = 1;
		server = EamTestSupport.startServer();
		home = EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.ConnectedMode);
	}

	@After
	public void stop() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		// the session outlives a test as well
		Utility.getSession().setisRecordChanged(false);
		Utility.getSession().setR5Events(null);
		Flags.WR = Flags.WO_EDIT = Flags.WO_ENAB_MENU = false;
	}

	@Test
	public void browseSearchSortAndScanWorkOrders() throws Exception {
		WOMainActivity screen = openWorkOrders();
		listview_custom list = list(screen);
		assertEquals("10001", list.getList().get(0)[0]);
		int all = list.getList().size();

		// sort by work order, descending, from the sort menu
		shadowOf(screen).clickMenuItem(R.id.wo_sort);
		ListView sortList = (ListView) popup(screen, "vOrderByPopupWindow").getContentView();
		sortList.performItemClick(sortList.getAdapter().getView(2, null, sortList), 2, 2);
		waitForList(screen);
		assertEquals("DESC:#:EVT_CODE", android.preference.PreferenceManager.getDefaultSharedPreferences(screen).getString("WORKORDERSORTBY", ""));
		assertEquals(all, list.getList().size());
		assertTrue(list.getList().get(0)[0].compareTo(list.getList().get(all - 1)[0]) > 0);

		// a scanned code searches the list
		screen.notifyScannerInput("", new String[] {"10002"});
		waitForList(screen);
		assertEquals(1, list.getList().size());
		assertEquals("Replace AHU filter", list.getList().get(0)[1]);
	}

	@Test
	public void aScreenPickedAfterSortingOpensOnceTheChangeIsDropped() throws Exception {
		WOMainActivity screen = openWorkOrders();
		shadowOf(screen).clickMenuItem(R.id.wo_sort);
		ListView sortList = (ListView) popup(screen, "vOrderByPopupWindow").getContentView();
		sortList.performItemClick(sortList.getAdapter().getView(2, null, sortList), 2, 2);
		waitForList(screen);

		select(screen, "10002");
		field(screen, "EVT_DESC").setText("Replace AHU filter and belt");
		assertTrue(Utility.getSession().isRecordChanged);
		// the user goes on to the activities without the change (Yes)
		WorkOrderScreens.menu(screen, R.id.activities, ActivityFragment.class);
	}

	@Test
	public void viewAndEditAWorkOrder() throws Exception {
		WOMainActivity screen = openWorkOrders();
		select(screen, "10002");
		assertEquals("10002", text(screen, R.id.tvWONum));
		assertEquals("Replace AHU filter", text(screen, R.id.tvWODesc));
		assertTrue(screen.findViewById(R.id.ibSave).isEnabled());

		field(screen, "EVT_DESC").setText("Replace AHU filter and belt");
		screen.findViewById(R.id.ibSave).performClick();
		idle();

		// the record shown is the one read back from the server, and the list row follows it
		assertEquals("Replace AHU filter and belt", text(screen, R.id.tvWODesc));
		assertEquals("Replace AHU filter and belt", list(screen).getList().get(screen.getWOListIndxwNum("10002"))[1]);
		assertFalse(Utility.getSession().isRecordChanged);
	}

	@Test
	public void aCustomFieldTypedAgainWithItsValueKeepsIt() throws Exception {
		WOMainActivity screen = openWorkOrders();
		select(screen, "10001");
		assertEquals("Night", field(screen, "SHIFT").getText().toString());

		field(screen, "SHIFT").setText("Night");
		screen.findViewById(R.id.ibSave).performClick();
		idle();

		// the record shown is the one read back from the server
		assertEquals("Night", field(screen, "SHIFT").getText().toString());
	}

	@Test
	public void createAWorkOrder() throws Exception {
		WOMainActivity screen = openWorkOrders();
		select(screen, "10001");
		screen.findViewById(R.id.ibNew).performClick();
		idle();
		assertEquals("New Work Order", text(screen, R.id.tvPageTitle));
		assertFalse(Flags.WO_EDIT);
		assertEquals(View.GONE, screen.findViewById(R.id.llHeader).getVisibility());

		WorkOrderScreens.lov(screen, "EVT_OBJECT", "AHU-01");
		field(screen, "EVT_DESC").setText("Belt squeaks");
		// the work-order types come from the server's list
		WorkOrderScreens.lov(screen, "EVT_JOBTYPE", "CORR");
		assertEquals("Corrective", WorkOrderScreens.shown(screen.findViewById(R.id.llRecordView), "EVT_JOBTYPE"));
		screen.findViewById(R.id.ibSave).performClick();
		idle();

		// the server numbers it; it heads the list, selected, and the record shows it
		R5EVENTS saved = Utility.getSession().getR5Events();
		assertTrue(GenericUtility.isNumber(saved.EVT_CODE));
		assertTrue(Flags.WO_EDIT);
		assertEquals(saved.EVT_CODE, text(screen, R.id.tvWONum));
		assertEquals(saved.EVT_CODE, list(screen).getList().get(0)[0]);
		assertEquals("Belt squeaks", list(screen).getList().get(0)[1]);
		assertEquals(0, list(screen).getList_sel_indx().intValue());
		assertEquals("CORR", WorkOrderScreens.serverJobType(saved.EVT_CODE));
	}

	@Test
	public void createAWorkOrderForEquipment() throws Exception {
		// Equipment screen, an equipment chosen, menu Create Work Order
		home.findViewById(R.id.ibEquipListBtn).performClick();
		EquipMainActivity equipment = Robolectric.buildActivity(EquipMainActivity.class, EamTestSupport.started(home, EquipMainActivity.class)).setup().get();
		PullToRefreshListView equipmentList = equipment.findViewById(R.id.lvEquipList);
		EamTestSupport.waitUntil("the equipment list", 20000, () -> {
			listview_custom l = (listview_custom) equipmentList.getRefreshableView();
			return l.getList() != null && !l.getList().isEmpty();
		});
		listview_custom rows = (listview_custom) equipmentList.getRefreshableView();
		rows.performItemClick(null, 1, 1);
		idle();
		String equipmentCode = Utility.getSession().getR5objects().OBJ_CODE;
		shadowOf(equipment).clickMenuItem(R.id.create_wo);

		WODialogActivity dialog = Robolectric.buildActivity(WODialogActivity.class, EamTestSupport.started(equipment, WODialogActivity.class)).setup().get();
		idle();
		assertEquals("New Work Order", text(dialog, R.id.tvPageTitle));
		R5EVENTS draft = Utility.getSession().getR5Events();
		assertEquals(equipmentCode, draft.EVT_OBJECT);
		assertNotNull(draft.EVT_STATUS);

		field(dialog, "EVT_DESC").setText("Noise from bearing");
		dialog.findViewById(R.id.ibSave).performClick();
		idle();

		R5EVENTS saved = Utility.getSession().getR5Events();
		assertTrue(GenericUtility.isNumber(saved.EVT_CODE));
		assertEquals(saved.EVT_CODE, text(dialog, R.id.tvWONum));
		assertEquals("Noise from bearing", text(dialog, R.id.tvWODesc));
		assertTrue(Flags.WO_EDIT);
	}

	@Test
	public void raiseAWorkRequestAndOfferAPicture() throws Exception {
		home.findViewById(R.id.ibWOReqBtn).performClick();
		assertTrue(Flags.WR);
		WODialogActivity dialog = Robolectric.buildActivity(WODialogActivity.class, EamTestSupport.started(home, WODialogActivity.class)).setup().get();
		idle();
		assertEquals("Work Request", text(dialog, R.id.tvPageTitle));
		assertEquals("WR", Utility.getSession().getR5Events().EVT_STATUS);
		// ... the equipment and department come from the equipment list of values
		WorkOrderScreens.lov(dialog, "EVT_OBJECT", "PUMP-001");
		field(dialog, "EVT_DESC").setText("Water on the floor");
		WorkOrderScreens.lov(dialog, "EVT_JOBTYPE", "CORR");
		dialog.findViewById(R.id.ibSave).performClick();
		idle();

		String code = Utility.getSession().getR5Events().EVT_CODE;
		assertEquals("CORR", WorkOrderScreens.serverJobType(code));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Work Request " + code + " Would you like to upload the picture?", shadowOf(question).getMessage().toString());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		DocumentsFragment documents = (DocumentsFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.llRecordView);
		assertEquals(code, documents.mWONum);
	}

	@Test
	public void workOrderReportComesFromTheReportServer() throws Exception {
		// the report server named by install parameter IORURL answers with the PDF
		final String[] request = new String[1];
		HttpServer reports = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		reports.createContext("/report", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
				request[0] = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
			}
			byte[] pdf = "%PDF-1.4 work order".getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, pdf.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(pdf);
			}
		});
		reports.start();
		try {
			new DBManager().executeNonQuery("INSERT INTO R5INSTALL (INS_CODE, INS_DESC) VALUES ('IORURL', 'http://127.0.0.1:"
					+ reports.getAddress().getPort() + "/report')");
			WOMainActivity screen = openWorkOrders();
			select(screen, "10001");
			View report = screen.findViewById(R.id.ivWOReport);
			assertEquals(View.VISIBLE, report.getVisibility());
			report.performClick();
			EamTestSupport.waitUntil("the report", 10000, () -> {
				Intent viewer = shadowOf(screen).peekNextStartedActivity();
				return viewer != null && Intent.ACTION_VIEW.equals(viewer.getAction());
			});
			assertEquals("application/pdf", shadowOf(screen).getNextStartedActivity().getType());
			assertTrue(request[0].contains("SEL_JOB | 10001"));
			assertTrue(request[0].contains("R5_FUNC | WZJOBF"));
			// the report's path on the report server, from the set-up that sync brought
			assertTrue(request[0].contains("reportPath=/content/folder[@name='EAM']/folder[@name='Work Orders']/report[@name='WZJOBF']&"));
		} finally {
			reports.stop(0);
		}
	}

	@Test
	public void mapNeedsPlayServicesAndProofOfDeliveryAsksForTheSignature() throws Exception {
		WOMainActivity screen = openWorkOrders();
		select(screen, "10001");
		Menu menu = shadowOf(screen).getOptionsMenu();
		// without Play services the map and directions toggle is taken out of the menu
		assertNull(menu.findItem(R.id.location_map));
		assertTrue(menu.findItem(R.id.submenu).isEnabled());

		shadowOf(screen).clickMenuItem(R.id.proof_of_delivery);
		idle();
		ReportDialogFragment pod = (ReportDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
		assertNotNull(pod);
		assertEquals(View.VISIBLE, pod.getDialog().findViewById(R.id.signatureview).getVisibility());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void closingNeedsTheSignatureAndTheWorkOrdersPlace() throws Exception {
		WOMainActivity screen = openWorkOrders();
		select(screen, "10002");
		// the technician may not cancel a work order: the status list offers only the allowed steps
		assertFalse(listOfValuesOffers(screen, "EVT_STATUS", "CANC"));
		WorkOrderScreens.lov(screen, "EVT_STATUS", "IP");
		screen.findViewById(R.id.ibSave).performClick();
		idle();
		assertEquals("IP", Utility.getSession().getR5Events().EVT_STATUS);

		shadowOf(screen).clickMenuItem(R.id.close_wo);
		idle();
		WorkOrderScreens.lov(screen, "EVT_STATUS", "C");
		screen.findViewById(R.id.llRecordView).findViewWithTag("EVT_COMPLETED").findViewById(R.id.tvdtDate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSetDateTime).performClick();

		// In progress to Completed is signed (R5ELECREC) and done within GPSLSRAD (100 miles) of
		// the work order
		deviceAt(10.0, 10.0);
		screen.findViewById(R.id.ibSave).performClick();
		idle();
		ESignatureDialogFragment signature = (ESignatureDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
		((EditText) signature.getView().findViewById(R.id.etPassword)).setText("anna2024");
		signature.getView().findViewById(R.id.btnEsOk).performClick();
		idle();
		assertEquals("Work Order can be closed only at the work order location.", latestAlert());
		assertEquals(1, screen.getWOListIndxwNum("10002").intValue());

		deviceAt(52.3705, 4.8955);
		screen.findViewById(R.id.ibSave).performClick();
		idle();
		// closed: off the open list, and the record pane is back on a new work order
		assertEquals(-1, screen.getWOListIndxwNum("10002").intValue());
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.llRecordView) instanceof WOFragment);
		assertFalse(Flags.WO_ENAB_MENU);
	}

	@Test
	public void requiredFieldsAndRightsOfTheRecord() throws Exception {
		WOMainActivity screen = openWorkOrders();
		select(screen, "10002");
		// a technician may update but not delete work orders
		assertTrue(screen.findViewById(R.id.ibSave).isEnabled());
		assertFalse(screen.findViewById(R.id.ibDelete).isEnabled());

		field(screen, "EVT_DESC").setText("");
		screen.findViewById(R.id.ibSave).performClick();
		idle();
		assertEquals("Please enter data.", field(screen, "EVT_DESC").getError().toString());
		assertTrue(Utility.getSession().isRecordChanged);

		// Reset drops the change: the record is read again from the server
		screen.findViewById(R.id.ibReset).performClick();
		idle();
		assertEquals("Replace AHU filter", field(screen, "EVT_DESC").getText().toString());
		assertFalse(Utility.getSession().isRecordChanged);
	}

	@Test
	public void theServersDepartmentSecurityKeepsTheRecordReadOnly() throws Exception {
		WOMainActivity screen = openWorkOrders();
		// department PROD is read-only for ANNA (the server's R5DEPARTMENTSECURITY): 10001 cannot be changed
		select(screen, "10001");
		// the record is shown read-only: its fields greyed, Save and Reset disabled
		assertEquals("Pump 1 seal leaking", field(screen, "EVT_DESC").getText().toString());
		assertFalse(field(screen, "EVT_DESC").isEnabled());
		assertFalse(screen.findViewById(R.id.ibSave).isEnabled());
		assertFalse(screen.findViewById(R.id.ibReset).isEnabled());
		// Update Location, still offered, tells why
		View updateLocation = screen.findViewById(R.id.btnUpdateLocation);
		assertTrue(updateLocation.isShown() && updateLocation.isEnabled());
		updateLocation.performClick();
		idle();
		assertEquals("Permission to update this record is denied due to insufficient department security rights.", latestAlert());
	}

	// ---------------------------------------------------------------- screens as the user reaches them

	private WOMainActivity openWorkOrders() throws Exception {
		home.findViewById(R.id.ibWOListBtn).performClick();
		WOMainActivity screen = Robolectric.buildActivity(WOMainActivity.class, EamTestSupport.started(home, WOMainActivity.class)).setup().get();
		waitForList(screen);
		return screen;
	}

	private static listview_custom list(WOMainActivity screen) {
		return (listview_custom) ((PullToRefreshListView) screen.findViewById(R.id.lvWOList)).getRefreshableView();
	}

	private static void waitForList(WOMainActivity screen) throws Exception {
		idle();
		EamTestSupport.waitUntil("the work orders", 20000, () -> list(screen).getList() != null && screen.mProgress == null);
	}

	private static void select(WOMainActivity screen, String code) throws Exception {
		list(screen).performItemClick(null, screen.getWOListIndxwNum(code) + list(screen).getHeaderViewsCount(), 0);
		idle();
	}

	private static EditText field(Activity screen, String id) {
		return (EditText) screen.findViewById(R.id.llRecordView).findViewWithTag(id).findViewById(R.id.etTxt);
	}

	/** A text of the record pane (the list rows have views of the same ids). */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(R.id.llRecordView).findViewById(id)).getText().toString();
	}

	/** Picks the row of a list of values as a tap on it does. */
	private static boolean listOfValuesOffers(Activity screen, String id, String code) throws Exception {
		ListView rows = openListOfValues(screen, id);
		boolean offered = false;
		for (int i = 0; i < rows.getCount(); i++)
			offered |= offers(rows, i, code);
		((View) rows.getRootView()).findViewById(R.id.ibClose).performClick();
		return offered;
	}

	private static boolean offers(ListView rows, int i, String code) {
		Object row = rows.getItemAtPosition(i);
		return row instanceof String[] && ((String[]) row).length > 0 && code.equals(((String[]) row)[0]);
	}

	private static ListView openListOfValues(Activity screen, String id) throws Exception {
		View field = screen.findViewById(R.id.llRecordView).findViewWithTag(id);
		field.findViewById(R.id.btnImageButton).performClick();
		idle();
		View recordView = field;
		while (!(recordView instanceof com.branerix.android.eam.tablet.custom.RecordView))
			recordView = (View) recordView.getParent();
		ListView rows = popup(recordView, "mPopup").getContentView().findViewById(R.id.lvlovlist);
		EamTestSupport.waitUntil("the list of values", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return rows;
	}

	/** A position fix of the device (Robolectric has no Play services to deliver one). */
	private static void deviceAt(double latitude, double longitude) throws Exception {
		android.location.Location fix = new android.location.Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		Field current = com.branerix.android.eam.tablet.custom.EAMLocationServices.class.getDeclaredField("mCurrentLocation");
		current.setAccessible(true);
		current.set(com.branerix.android.eam.tablet.custom.EAMLocationServices.sharedInstance(Utility.currentActivity), fix);
	}

	private static String latestAlert() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static PopupWindow popup(Object owner, String field) throws Exception {
		Field f = owner.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (PopupWindow) f.get(owner);
	}

	/**
	 * Runs the main looper until the screen's requests are answered: no progress shown for a while
	 * (an answer often starts the next request).
	 */
	private static void idle() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 30 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			quiet = Utility.currentActivity == null || Utility.currentActivity.mProgress == null ? quiet + 1 : 0;
		}
	}
}
