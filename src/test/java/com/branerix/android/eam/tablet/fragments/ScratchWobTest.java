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
import com.branerix.android.eam.common.utils.GenericUtility;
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
public class ScratchWobTest {
	@Test
	public void conn() throws Exception {
		EamServer server = EamTestSupport.startServer();
		try {
			MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", ConnectionMode.ConnectedMode);
			EamTestSupport.waitUntil("perms", 60000, () -> Integer.parseInt(new DBManager().queryScalar("select count(*) from r5configsettings")) > 15);
			home.findViewById(R.id.ibWOListBtn).performClick();
			Intent wo = shadowOf(home).getNextStartedActivity();
			System.out.println("WO INTENT " + wo);
			WOMainActivity screen = Robolectric.buildActivity(WOMainActivity.class, wo).setup().get();
			final listview_custom[] list = new listview_custom[1];
			EamTestSupport.waitUntil("list", 20000, () -> {
				PullToRefreshListView p = screen.findViewById(R.id.lvWOList);
				list[0] = p == null ? null : (listview_custom) p.getRefreshableView();
				return list[0] != null && list[0].getList() != null && list[0].getList().size() > 0;
			});
			System.out.println("ROWS " + list[0].getList().size() + " first " + list[0].getList().get(0)[0]);
			list[0].performItemClick(list[0].getChildAt(1), 1, 1);
			EamTestSupport.waitUntil("wo", 5000, () -> screen.getApp().getSession().getR5Events() != null);
			System.out.println("SELECTED " + screen.getApp().getSession().getR5Events().EVT_CODE);
			int[] ids = {R.id.activities, R.id.book_labor, R.id.part, R.id.issue_part, R.id.insp, R.id.addl_cost, R.id.comments, R.id.checklist, R.id.equip, R.id.documents};
			for (int id : ids) {
				String name = screen.getResources().getResourceEntryName(id);
				try {
					shadowOf(screen).clickMenuItem(id);
					for (int i = 0; i < 300; i++) { Thread.sleep(10); shadowOf(android.os.Looper.getMainLooper()).idle(); }
					System.out.println("SCREEN " + name + " OK");
					dump(screen.findViewById(R.id.llRecordView), name + " ");
				} catch (Throwable e) {
					System.out.println("SCREEN " + name + " FAILED " + e);
					for (StackTraceElement el : e.getStackTrace()) if (el.getClassName().startsWith("com.branerix")) System.out.println("SCREEN   at " + el);
					Throwable c = e.getCause(); if (c != null) { System.out.println("SCREEN  cause " + c); for (StackTraceElement el : c.getStackTrace()) if (el.getClassName().startsWith("com.branerix")) System.out.println("SCREEN   at " + el); }
				}
				android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				if (d instanceof android.app.AlertDialog && d.isShowing()) { System.out.println("SCREEN " + name + " DIALOG " + shadowOf((android.app.AlertDialog) d).getMessage()); d.dismiss(); }
			}
		} finally {
			server.stop();
		}
	}

	public static void dump(View v, String ind) {
		if (v == null) { System.out.println("DUMP null"); return; }
		String s = ind + v.getClass().getSimpleName();
		if (v.getId() > 0) try { s += " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
		if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
		if (v.getVisibility() != View.VISIBLE) s += " (hidden)";
		if (v instanceof TextView && ((TextView) v).getError() != null) s += " ERROR " + ((TextView) v).getError();
		System.out.println("DUMP " + s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
