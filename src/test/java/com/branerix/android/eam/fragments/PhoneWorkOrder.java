package com.branerix.android.eam.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.activity.LogInActivity;
import com.branerix.android.eam.activity.MainActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.WOMainActivity;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.EamServer;

/**
 * The way to a work order's actions on the phone: ANNA logs in, the home screen syncs, Work
 * Orders lists the work orders, a tap on one offers its actions.
 */
final class PhoneWorkOrder {

	private PhoneWorkOrder() {
	}

	/** Chooses the action (by its label) offered for the work order and returns the screen it opens. */
	static <A extends Activity> A open(EamServer server, String workOrder, String action, Class<A> screen) throws Exception {
		final MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH",
				ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the first sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
		home.findViewById(R.id.ibWOListBtn).performClick();
		final WOMainActivity workOrders = Robolectric.buildActivity(WOMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		EamTestSupport.waitUntil("the work-order list", 20000, () -> list(workOrders).getList() != null && list(workOrders).getList().size() > 0);
		listview_custom list = list(workOrders);
		List<String[]> rows = list.getList();
		int column = list.getPosOfFieldinList("EVT_CODE");
		for (int i = 0; i < rows.size(); i++) {
			if (workOrder.equals(rows.get(i)[column])) {
				// the list has a header row: data row i is at position i + 1
				list.performItemClick(null, i + list.getHeaderViewsCount(), i);
				EamTestSupport.waitUntil("the actions", 20000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
						&& ShadowDialog.getLatestDialog().isShowing());
				ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
				for (int a = 0; a < actions.getCount(); a++) {
					if (action.equals(String.valueOf(actions.getItemAtPosition(a)))) {
						shadowOf(actions).performItemClick(a);
						shadowOf(Looper.getMainLooper()).idle();
						Intent started = shadowOf(workOrders).getNextStartedActivity();
						assertEquals(screen.getName(), started.getComponent().getClassName());
						return Robolectric.buildActivity(screen, started).setup().get();
					}
				}
				throw new AssertionError("no action " + action);
			}
		}
		throw new AssertionError("work order " + workOrder + " is not in the list");
	}

	private static listview_custom list(WOMainActivity screen) {
		PullToRefreshListView pull = screen.findViewById(R.id.lvWOList);
		return pull == null ? null : (listview_custom) pull.getRefreshableView();
	}

	/** The messages of the alerts shown so far, oldest first. */
	static List<String> alerts() {
		List<String> messages = new java.util.ArrayList<String>();
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog) && shadowOf((AlertDialog) dialog).getMessage() != null
					&& shadowOf((AlertDialog) dialog).getMessage().length() > 0) {
				messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
			}
		}
		return messages;
	}

	/** The phone Application sets this process-wide flag. */
	static void resetPhoneFlags() {
		Flags.ISPHONEAPP = false;
	}
}
