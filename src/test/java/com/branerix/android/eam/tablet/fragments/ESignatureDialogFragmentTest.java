package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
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
 * On the tablet: a status change that the electronic-record rules (R5ELECREC) sign asks
 * for the user's signature before the work order is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class ESignatureDialogFragmentTest {

	private EamServer server;

	@Before
	public void start() throws Exception {
		EamTestSupport.closeDatabases();
		server = EamTestSupport.startServer();
	}

	@After
	public void stop() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Utility.getSession().setisRecordChanged(false);
		Utility.getSession().setR5Events(null);
		Flags.WR = Flags.WO_EDIT = Flags.WO_ENAB_MENU = false;
	}

	@Test
	public void completingAWorkOrderInProgressIsSignedWithTheUsersPassword() throws Exception {
		// 10003 is in progress
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.ConnectedMode, "10003", "BRUNO", "bruno2024");
		RecordView record = record(screen);
		R5EVENTS edited = (R5EVENTS) ((WOFragment) screen.getSupportFragmentManager().findFragmentById(R.id.llRecordView))
				.mDataController.getRecordData();
		WorkOrderScreens.lov(record, "EVT_STATUS", "C");
		screen.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		ESignatureDialogFragment dialog = signature(screen);
		assertNotNull(dialog);
		View form = dialog.getView();
		assertEquals("BRUNO", text(form, R.id.etUser));
		// the system signature type for every status ('*')
		assertEquals("APPR", text(form, R.id.etSigType));
		assertEquals(View.GONE, form.findViewById(R.id.llCerNum).getVisibility());

		// checked against the password of the log-in, on the tablet
		((EditText) form.findViewById(R.id.etPassword)).setText("bruno2025");
		form.findViewById(R.id.btnEsOk).performClick();
		WorkOrderScreens.settle();
		assertEquals("Please check your UserID and Password.", WorkOrderScreens.alert());
		assertTrue(dialog.getDialog().isShowing());
		assertNull(edited.EVT_ESUSER);

		((EditText) form.findViewById(R.id.etPassword)).setText("bruno2024");
		form.findViewById(R.id.btnEsOk).performClick();
		WorkOrderScreens.settle();
		assertFalse(dialog.isAdded());
		// the signature goes with the record to the server
		assertEquals("BRUNO", edited.EVT_ESUSER);
		assertEquals("APPR", edited.EVT_ESTYPE);
	}

	private static RecordView record(WOMainActivity screen) {
		View field = screen.findViewById(R.id.llRecordView).findViewWithTag("EVT_STATUS");
		while (!(field instanceof RecordView)) {
			field = (View) field.getParent();
		}
		return (RecordView) field;
	}

	private static ESignatureDialogFragment signature(WOMainActivity screen) {
		for (androidx.fragment.app.Fragment shown : screen.getSupportFragmentManager().getFragments()) {
			if (shown instanceof ESignatureDialogFragment) {
				return (ESignatureDialogFragment) shown;
			}
		}
		return null;
	}

	private static String text(View form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}
}
