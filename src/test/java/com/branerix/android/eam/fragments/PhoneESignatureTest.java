package com.branerix.android.eam.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.widget.EditText;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.activity.LogInActivity;
import com.branerix.android.eam.activity.MainActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.WOCloseActivity;
import com.branerix.android.eam.activity.WOMainActivity;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.ESignatureDialogFragment;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import java.lang.reflect.Field;
import java.util.Arrays;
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
 * On the phone: closing a work order in progress needs the electronic signature
 * (R5ELECREC IP to C), which checks the signer's password before the close is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
public class PhoneESignatureTest {

	private EamServer server;

	@Before
	public void startServer() throws Exception {
		server = EamTestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Utility.getSession().setisRecordChanged(false);
		Flags.WO_EDIT = Flags.WO_ENAB_MENU = Flags.IS_REFRESH_LIST = false;
		PhoneWorkOrder.resetPhoneFlags();
	}

	@Test
	public void closingIsSignedWithTheUsersPassword() throws Exception {
		// ANNA's rights on the work order's department (PROD) are read-only: BRUNO closes it
		WOCloseActivity screen = closeScreen("10003");
		CloseWOFragment close = (CloseWOFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		EamTestSupport.waitUntil("the work order", 20000, () -> screen.mProgress == null);
		RecordView record = close.getView().findViewById(R.id.llCloseWORecordView);
		WorkOrderScreens.lov(record, "EVT_STATUS", "C");
		WorkOrderScreens.date(record, "EVT_COMPLETED");
		// at the work order
		deviceAt(52.3703100, 4.8953500);
		close.getView().findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();

		ESignatureDialogFragment signature = (ESignatureDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
		assertEquals("BRUNO", ((EditText) signature.getView().findViewById(R.id.etUser)).getText().toString());
		((EditText) signature.getView().findViewById(R.id.etPassword)).setText("bruno2025");
		signature.getView().findViewById(R.id.btnEsOk).performClick();
		WorkOrderScreens.settle();
		assertEquals("Please check your UserID and Password.", WorkOrderScreens.alert());
		assertTrue(signature.isAdded());

		((EditText) signature.getView().findViewById(R.id.etPassword)).setText("bruno2024");
		signature.getView().findViewById(R.id.btnEsOk).performClick();
		WorkOrderScreens.settle();
		// the server takes the signed close (it refuses the change unsigned)
		assertNull(WorkOrderScreens.alert());
		assertTrue(Flags.IS_REFRESH_LIST);
	}

	/** BRUNO logs in, opens Work Orders and chooses Close Work Order on the work order. */
	private WOCloseActivity closeScreen(String workOrder) throws Exception {
		final MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "BRUNO", "bruno2024", "NORTH",
				ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the first sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
		home.findViewById(R.id.ibWOListBtn).performClick();
		final WOMainActivity workOrders = Robolectric.buildActivity(WOMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final listview_custom list = (listview_custom) ((PullToRefreshListView) workOrders.findViewById(R.id.lvWOList)).getRefreshableView();
		EamTestSupport.waitUntil("the work orders", 20000, () -> list.getList() != null && workOrders.mProgress == null);
		List<String[]> rows = list.getList();
		int row = 0;
		while (!workOrder.equals(rows.get(row)[list.getPosOfFieldinList("EVT_CODE")]))
			row++;
		// the list has a header row
		list.performItemClick(null, row + list.getHeaderViewsCount(), row);
		WorkOrderScreens.settle();
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(actions).clickOnItem(Arrays.asList(shadowOf(actions).getItems()).indexOf("Close Work Order"));
		WorkOrderScreens.settle();
		return Robolectric.buildActivity(WOCloseActivity.class, shadowOf(workOrders).getNextStartedActivity()).setup().get();
	}

	private static void deviceAt(double latitude, double longitude) throws Exception {
		android.location.Location fix = new android.location.Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		Field current = EAMLocationServices.class.getDeclaredField("mCurrentLocation");
		current.setAccessible(true);
		current.set(EAMLocationServices.sharedInstance(Utility.currentActivity), fix);
	}
}
