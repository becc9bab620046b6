package com.branerix.android.eam.tablet.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class WOScratchTest {
	void idle(int n) throws Exception { for (int i=0;i<n;i++){ shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10);} }
	@Test
	public void conn() throws Exception {
		EamServer server = new EamServer(0, java.nio.file.Paths.get("/tmp/woa/seed.sql"));
		try {
			MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
			EamTestSupport.waitUntil("sync", 60000, () -> "1".equals(com.branerix.android.eam.common.utils.GenericUtility.getAppSetting("SYNSTCONN")));
			com.branerix.android.eam.tablet.controller.PermissionsController.Reset();
			idle(200);
			home.findViewById(R.id.ibWOListBtn).performClick();
			Intent wo = shadowOf(home).getNextStartedActivity();
			WOMainActivity screen = Robolectric.buildActivity(WOMainActivity.class, wo).setup().get();
			final listview_custom[] list = new listview_custom[1];
			EamTestSupport.waitUntil("list", 20000, () -> {
				PullToRefreshListView p = screen.findViewById(R.id.lvWOList);
				list[0] = p == null ? null : (listview_custom) p.getRefreshableView();
				return list[0] != null && list[0].getList() != null && list[0].getList().size() > 0;
			});
			idle(100);
			System.out.println("ROWS " + list[0].getList().size() + " first " + list[0].getList().get(0)[0]);
			System.out.println("---- AFTER LIST");
			dump(screen.findViewById(R.id.llRecordView), "");
			list[0].performItemClick(list[0].getChildAt(1), 1, 1);
			idle(200);
			System.out.println("SELECTED " + screen.getApp().getSession().getR5Events().EVT_CODE);
			System.out.println("---- AFTER SELECT");
			dump(screen.findViewById(R.id.llRecordView), "");
			android.widget.EditText desc = (android.widget.EditText) screen.findViewById(R.id.llWORecordView).findViewWithTag("EVT_DESC").findViewById(R.id.etTxt);
			desc.setText("Pump 1 seal replaced");
			idle(20);
			screen.findViewById(R.id.ibSave).performClick();
			idle(300);
			System.out.println("HEADER " + ((TextView) screen.findViewById(R.id.tvWODesc)).getText() + " ROW " + java.util.Arrays.toString(list[0].getList().get(0)));
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (d instanceof android.app.AlertDialog) System.out.println("DIALOG " + shadowOf((android.app.AlertDialog) d).getMessage() + " " + d.isShowing());
		} finally {
			server.stop();
		}
	}

	static void dump(View v, String ind) {
		if (v == null) { System.out.println("DUMP null"); return; }
		String s = ind + v.getClass().getSimpleName();
		if (v.getId() > 0) try { s += " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
		if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
		if (v.getVisibility() != View.VISIBLE) s += " (hidden)";
		if (!v.isEnabled()) s += " (disabled)";
		System.out.println("DUMP " + s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
