package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.ChangeBackgroundImage;
import com.branerix.android.eam.tablet.activity.ChildListViewConfigActivity;
import com.branerix.android.eam.tablet.activity.FlexMainActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.LogSetupActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.ScreenDesignerActivity;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.ScreenDesignerListView;
import com.branerix.android.eam.tablet.custom.SettingsPopup2;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Tools on the settings popup and the log-in screen: the screen designer and the activity list
 * layout, flex business rules, logging and its upload, and the home background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class AdminToolsTest {

	private EamServer server;
	private MainActivity home;

	@Before
	public void startServer() throws Exception {
		server = EamTestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Logger.isLogEnabled = false;
	}

	private void logIn(String user, String password) throws Exception {
		home = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, user, password, "NORTH", ConnectionMode.ConnectedMode);
		EamTestSupport.waitUntil("the sync", 60000, () -> home.mProgress == null && "1".equals(GenericUtility.getAppSetting("SYNSTCONN")));
	}

	private <A extends Activity> A opened(Class<A> screen) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The configuration the server keeps for a screen and group (grid BCCNFG_IPAD). */
	private static String serverLayout(String code, String group) throws InterruptedException {
		final GridData[] found = new GridData[1];
		QueryParameters filters = new QueryParameters();
		filters.addFilter("CFS_CODE", code);
		filters.addFilter("CFS_GROUP", group);
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> found[0] = r.gridData);
		query.getGrid("BCCNFG_IPAD", "", GridQueryType.GridQueryTypeList, 10, 1, filters, null);
		EamTestSupport.waitUntil("the layout", 10000, () -> found[0] != null);
		return found[0].fieldValues.isEmpty() ? null : found[0].getFieldAsString("CFS_XMLCONFIG", 0);
	}

	@Test
	public void screenDesignerHidesAFieldForAGroup() throws Exception {
		logIn("EAMADMIN", "admin2024");
		new SettingsPopup2(home).openScreenDesigner();
		ScreenDesignerActivity designer = opened(ScreenDesignerActivity.class);

		// the activity screen's layout for the admin's group: section headers and field rows
		ScreenDesignerListView fields = (ScreenDesignerListView) ((android.view.ViewGroup) designer.findViewById(R.id.llScreenDesignerRecordView)).getChildAt(0);
		int row = -1;
		for (int i = 0; i < fields.recordLayout.size(); i++) {
			if ("ACT_NOTE".equals(fields.recordLayout.get(i).get(2)))
				row = i;
		}
		assertTrue(row > 0);
		fields.performItemClick(null, row, row);
		EamTestSupport.waitUntil("the field's properties", 5000, () -> true);
		View expanded = fields.getChildAt(row - fields.getFirstVisiblePosition());
		((Spinner) expanded.findViewById(R.id.spinnerFieldType)).setSelection(3);
		EamTestSupport.waitUntil("the change", 5000, () -> true);

		designer.findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the saved layout", 10000, () -> serverLayout("TCJACT_IPAD", "ADMIN") != null);
		String saved = serverLayout("TCJACT_IPAD", "ADMIN");
		assertTrue(saved, saved.replaceAll("\\s", "").contains("\"id\":\"ACT_NOTE\",\"lbl\":\"ActivityNote\",\"type\":\"MEMO-1\",\"def\":\"\",\"ro\":\"NO\",\"rq\":\"NO\",\"len\":\"400\",\"hid\":\"YES\""));
		assertEquals("U", new DBManager().queryScalar("select cfs_comptype from r5configsettings where cfs_code = 'TCJACT_IPAD' and cfs_group = 'ADMIN'"));
	}
}
