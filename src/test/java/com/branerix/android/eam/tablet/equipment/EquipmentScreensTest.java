package com.branerix.android.eam.tablet.equipment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Jobs 34 to 39: the Equipment screen as ANNA reaches it from the home screen's Equipment tile.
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
		com.branerix.android.eam.common.config.Flags.CONNECTIONMODE = ConnectionMode.ConnectedMode;
	}

	private EquipMainActivity openEquipment(ConnectionMode mode) throws Exception {
		MainActivity home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024", "NORTH", mode);
		final String synced = mode == ConnectionMode.ConnectedMode ? "SYNSTCONN" : "SYNSTDISC";
		EamTestSupport.waitUntil("the first sync", 60000, () -> "1".equals(GenericUtility.getAppSetting(synced)));
		home.findViewById(R.id.ibEquipListBtn).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		EquipMainActivity screen = Robolectric.buildActivity(EquipMainActivity.class, started).setup().get();
		EamTestSupport.waitUntil("the equipment list", 20000, () -> codes(screen).size() > 0);
		return screen;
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

	private static String sorted(List<String> codes) {
		List<String> copy = new ArrayList<String>(codes);
		java.util.Collections.sort(copy);
		return copy.toString();
	}

	@Test
	public void browseAndSearchEquipment() throws Exception {
		final EquipMainActivity screen = openEquipment(ConnectionMode.ConnectedMode);
		assertEquals("[AHU-01, BLDG-A, COOL-SYS, MOTOR-S1, PUMP-001, PUMP-002]", sorted(codes(screen)));

		Menu menu = shadowOf(screen).getOptionsMenu();
		EditText search = (EditText) menu.findItem(R.id.menu_search).getActionView().findViewById(R.id.etSearch);
		search.setText("pump");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		EamTestSupport.waitUntil("the search", 20000, () -> codes(screen).size() == 2);
		assertEquals("[PUMP-001, PUMP-002]", sorted(codes(screen)));

		screen.notifyScannerInput(null, new String[] {"AHU-01"});
		EamTestSupport.waitUntil("the scan", 20000, () -> codes(screen).size() == 1);
		assertEquals("AHU-01", codes(screen).get(0));
	}
}
