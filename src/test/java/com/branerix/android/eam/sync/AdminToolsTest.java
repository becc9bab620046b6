package com.branerix.android.eam.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.ChangeBackgroundImage;
import com.branerix.android.eam.tablet.activity.ChildListViewConfigActivity;
import com.branerix.android.eam.tablet.activity.FlexMainActivity;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.LogSetupActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.ScreenDesignerActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.HorizontalListView;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.ScreenDesignerListView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.ActivityFragment;
import com.branerix.android.eam.tablet.fragments.ResourceNameShadow;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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
		// as on a device, a spinner tells its listener about setSelection later, not within the call
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		server = EamTestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
		Logger.isLogEnabled = false;
		System.clearProperty("robolectric.useRealSpinnerSelection");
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
	/** Taps a field of the screen the designer shows and answers the row that opens with its properties. */
	private static View expand(ScreenDesignerActivity designer, String field) throws InterruptedException {
		ScreenDesignerListView fields = (ScreenDesignerListView) ((android.view.ViewGroup) designer.findViewById(R.id.llScreenDesignerRecordView)).getChildAt(0);
		int row = -1;
		for (int i = 0; i < fields.recordLayout.size(); i++) {
			if (field.equals(fields.recordLayout.get(i).get(2)))
				row = i;
		}
		assertTrue(row > 0);
		fields.performItemClick(null, row, row);
		EamTestSupport.waitUntil("the field's properties", 5000, () -> true);
		return fields.getChildAt(row - fields.getFirstVisiblePosition());
	}

	/** The group's layout of this screen on the server, read again until a save has put one there (null if none comes). */
	private static String serverLayout(String code, String group) throws InterruptedException {
		String layout = null;
		for (int i = 0; i < 100 && layout == null; i++) {
			final GridData[] found = new GridData[1];
			QueryParameters filters = new QueryParameters();
			filters.addFilter("CFS_CODE", code);
			filters.addFilter("CFS_GROUP", group);
			Query query = new Query();
			query.connectionMode = ConnectionMode.ConnectedMode;
			query.setDelegate(r -> found[0] = r.gridData);
			query.getGrid("BCCNFG_IPAD", "", GridQueryType.GridQueryTypeList, 10, 1, filters, null);
			EamTestSupport.waitUntil("the layout", 10000, () -> found[0] != null);
			layout = found[0].fieldValues.isEmpty() ? null : found[0].getFieldAsString("CFS_XMLCONFIG", 0);
		}
		return layout;
	}

	@Test
	public void screenDesignerHidesAndMovesFieldsForAGroup() throws Exception {
		logIn("EAMADMIN", "admin2024");
		EamTestSupport.settings(home).tap("Screen Designer");
		ScreenDesignerActivity designer = opened(ScreenDesignerActivity.class);
		// the screens the server's data designs ('U' rows), after the group rows
		ListAdapter screens = ((ListView) designer.findViewById(R.id.screensListView)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 5; i < screens.getCount(); i++)
			names.add((String) screens.getItem(i));
		Collections.sort(names);
		assertEquals(Arrays.asList("Activities", "Additional Costs", "Book Labor", "Close Work Order", "Create New Asset", "Equipment", "Inspection",
				"Issue/Return", "Parts", "Work Order", "Work Request"), names);

		// the activity screen's layout for the admin's group: section headers and field rows
		ScreenDesignerListView fields = (ScreenDesignerListView) ((android.view.ViewGroup) designer.findViewById(R.id.llScreenDesignerRecordView)).getChildAt(0);
		View expanded = expand(designer, "ACT_NOTE");
		((Spinner) expanded.findViewById(R.id.spinnerFieldType)).setSelection(3);
		EamTestSupport.waitUntil("the change", 5000, () -> true);

		// the first field is dragged below the second
		assertEquals("ACT_ACT", fields.recordLayout.get(1).get(2));
		View first = fields.getChildAt(1 - fields.getFirstVisiblePosition());
		View second = fields.getChildAt(2 - fields.getFirstVisiblePosition());
		fields.getOnItemLongClickListener().onItemLongClick(fields, first, 1, 1);
		fields.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, first.getLeft() + 5, second.getTop() + second.getHeight() / 2, 0));
		fields.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, first.getLeft() + 5, second.getTop() + second.getHeight() / 2, 0));
		assertEquals("ACT_TRADE", fields.recordLayout.get(1).get(2));
		assertEquals("ACT_ACT", fields.recordLayout.get(2).get(2));

		designer.findViewById(R.id.ibSave).performClick();
		String saved = serverLayout("TCJACT_IPAD", "ADMIN");
		assertTrue(saved, saved.indexOf("ACT_TRADE") < saved.indexOf("ACT_ACT\""));
		assertTrue(saved, saved.replaceAll("\\s", "").contains("\"id\":\"ACT_NOTE\",\"lbl\":\"ActivityNote\",\"type\":\"MEMO-1\",\"def\":\"\",\"ro\":\"NO\",\"rq\":\"NO\",\"len\":\"400\",\"hid\":\"YES\""));
		assertEquals("U", new DBManager().queryScalar("select cfs_comptype from r5configsettings where cfs_code = 'TCJACT_IPAD' and cfs_group = 'ADMIN'"));
	}

	@Test
	public void screenDesignerSavesAnEditedMaxLength() throws Exception {
		logIn("EAMADMIN", "admin2024");
		EamTestSupport.settings(home).tap("Screen Designer");
		ScreenDesignerActivity designer = opened(ScreenDesignerActivity.class);
		android.widget.EditText maxLength = expand(designer, "ACT_PERSONS").findViewById(R.id.etMaxLength);
		assertTrue(maxLength.isEnabled());
		maxLength.setText("2");

		designer.findViewById(R.id.ibSave).performClick();
		String saved = serverLayout("TCJACT_IPAD", "ADMIN");
		assertTrue(saved, saved.replaceAll("\\s", "").contains("\"id\":\"ACT_PERSONS\",\"lbl\":\"PeopleRequired\",\"type\":\"NUM\",\"def\":\"\",\"ro\":\"NO\",\"rq\":\"YES\",\"len\":\"2\""));
	}

	@Test
	public void screenDesignerSavesADefaultValueWithAnApostrophe() throws Exception {
		logIn("EAMADMIN", "admin2024");
		EamTestSupport.settings(home).tap("Screen Designer");
		ScreenDesignerActivity designer = opened(ScreenDesignerActivity.class);
		ListView screens = designer.findViewById(R.id.screensListView);
		for (int i = 5; i < screens.getAdapter().getCount(); i++) {
			if ("Additional Costs".equals(screens.getAdapter().getItem(i)))
				screens.performItemClick(null, i, i);
		}
		android.widget.EditText defaultValue = expand(designer, "ADC_COST_DESC").findViewById(R.id.etDefaultValue);
		assertTrue(defaultValue.isEnabled());
		defaultValue.setText("Technician's cost");

		designer.findViewById(R.id.ibSave).performClick();
		String saved = serverLayout("TCJADC_IPAD", "ADMIN");
		assertTrue(saved, saved.replaceAll("\\s", "").contains("\"id\":\"ADC_COST_DESC\",\"lbl\":\"Description\",\"type\":\"CHAR\",\"def\":\"Technician'scost\""));
		// the tablet keeps the same layout
		assertEquals(saved, new DBManager().queryScalar("select cfs_xmlconfig from r5configsettings where cfs_code = 'TCJADC_IPAD' and cfs_group = 'ADMIN'"));
	}

	@Test
	public void theActivityListLayoutIsSavedForTheGroup() throws Exception {
		logIn("EAMADMIN", "admin2024");
		EamTestSupport.settings(home).tap("Screen Designer");
		ScreenDesignerActivity designer = opened(ScreenDesignerActivity.class);
		designer.findViewById(R.id.tvActivityListView).performClick();
		Intent intent = shadowOf(designer).getNextStartedActivity();
		assertEquals("ADMIN", intent.getStringExtra("TO_GROUPS"));
		ChildListViewConfigActivity list = Robolectric.buildActivity(ChildListViewConfigActivity.class, intent).setup().get();
		assertEquals("Activity", ((android.widget.TextView) list.findViewById(R.id.tvHeader1)).getText().toString());

		// as the field list (LOV) hands back a choice: label, code, label, type
		list.notifyValueChange("FIELD3", new String[] { "Duration", "ACT_DURATION", "Duration", "NUM" });
		list.findViewById(R.id.btnSave).performClick();
		String saved = serverLayout("GCJACT_IPAD", "ADMIN");
		assertTrue(saved, saved.contains("ACT_DURATION"));
		assertTrue(saved, saved.contains("ACT_TRADE"));
	}

	@Test
	@Config(shadows = ResourceNameShadow.class)
	public void anActiveFlexRuleChangesTheSavedActivityAndItsUpload() throws Exception {
		WOMainActivity workOrder = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10004", "EAMADMIN", "admin2024");
		home = WorkOrderScreens.home();
		Utility.currentActivity = home;
		EamTestSupport.settings(home).tap("Flex Business Rules");
		FlexMainActivity flex = opened(FlexMainActivity.class);
		listview_custom rules = ((PullToRefreshListView) flex.findViewById(R.id.lvFlexList)).getRefreshableView();
		EamTestSupport.waitUntil("the rules", 10000, () -> rules.gridData != null);
		assertEquals(1, rules.gridData.fieldValues.size());
		assertEquals("R5EVENTS", rules.gridData.getFieldAsString("FLX_TABLE", 0));
		// the row shows its values after their labels
		View row = rules.getAdapter().getView(rules.getHeaderViewsCount(), null, rules);
		assertEquals(Arrays.asList("R5EVENTS", "10", "Trigger", "Post Insert", "Comment", "Example rule (inactive)"), WorkOrderScreens.texts(row));

		// a new active rule; the Table list offers the local tables
		flex.findViewById(R.id.ibNew).performClick();
		WorkOrderScreens.settle();
		RecordView rule = flex.findViewById(R.id.llFlexRecordView);
		WorkOrderScreens.lov(rule, "FLX_TABLE", "R5ACTIVITIES");
		WorkOrderScreens.lov(rule, "FLX_TRIGGER", "POST-UPDATE");
		WorkOrderScreens.type(rule, "FLX_SEQ", "20");
		WorkOrderScreens.type(rule, "FLX_STMT", "UPDATE R5ACTIVITIES SET ACT_DURATION = ACT_EST * 3 WHERE rowid = :rowid");
		rule.findViewWithTag("FLX_ACTIVE").findViewById(R.id.CheckList).performClick();
		flex.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		assertEquals(Arrays.asList("R5FLEXSQL A"), WorkOrderScreens.queued());

		// Estimated Hours of activity 10 saved on the activity screen: the rule sets its duration
		Utility.currentActivity = workOrder;
		ActivityFragment activities = WorkOrderScreens.menu(workOrder, R.id.activities, ActivityFragment.class);
		((HorizontalListView) activities.getView().findViewById(R.id.lvActivityList)).performItemClick(null, 0, 0);
		WorkOrderScreens.settle();
		View page = activities.getView().findViewById(R.id.pager);
		WorkOrderScreens.type(page.findViewById(R.id.llActivityRecordView), "ACT_EST", "4");
		page.findViewById(R.id.ibSave).performClick();
		WorkOrderScreens.settle();
		assertEquals("12", new DBManager().queryScalar("SELECT CAST(ACT_DURATION AS INTEGER) FROM R5ACTIVITIES WHERE ACT_EVENT = '10004' AND ACT_ACT = 10"));

		assertEquals(Collections.emptyList(), WorkOrderScreens.upload());
		QueryParameters activity = new QueryParameters();
		activity.addOptionalParameter("param.jobnum", "10004", "STRING");
		// the activity goes up with its dates: 12 days from the start
		GridData uploaded = WorkOrderScreens.serverGrid("WCJOBS_ACT_IPAD", activity);
		long days = uploaded.getFieldAsDate("ACT_END", 0).getTime() - uploaded.getFieldAsDate("ACT_START", 0).getTime();
		assertEquals(11, Math.round(days / 86400000.0));
	}

	@Test
	public void loggingIsSwitchedOnAtTheLogInScreenAndTheLogsAreMailed() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LogSetupActivity setup = Robolectric.buildActivity(LogSetupActivity.class).setup().get();
		((CheckBox) setup.findViewById(R.id.checkBoxEnableLog)).setChecked(true);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(setup).getBoolean(Constants.PREF_LOGENABLED, false));
		Logger.log("Test", "an entry to mail");

		setup.findViewById(R.id.buttonEmailLog).performClick();
		Intent chooser = shadowOf(setup).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("EAM Mobile Log", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void theDeviceLogIsUploadedAsADocument() throws Exception {
		Logger.isLogEnabled = true;
		Logger.saveLogSetting();
		logIn("ANNA", "anna2024");
		Logger.log("Test", "an entry to upload");

		EamTestSupport.settings(home).tap("Upload Log");
		EamTestSupport.waitUntil("the upload", 20000, () -> home.mProgress == null);
		// the zipped logs went up (add document, then the file); a failure would have said so
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown == null || shown instanceof ProgressDialog);
		File[] zips = home.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).listFiles();
		assertEquals(1, zips.length);
		assertTrue(zips[0].getName(), zips[0].getName().matches("ANNA_.*_EAMConnected\\d*\\.zip"));
	}

	@Test
	public void aChosenPictureBecomesTheHomeBackground() throws Exception {
		logIn("ANNA", "anna2024");
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		EamTestSupport.settings(home).tap("Change Background Image");
		ChangeBackgroundImage change = opened(ChangeBackgroundImage.class);
		// the picker is left without a choice: the screen stays
		change.findViewById(R.id.tvChange).performClick();
		shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
		assertFalse(change.isFinishing());

		change.findViewById(R.id.tvChange).performClick();
		Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		change.findViewById(R.id.tvCenter).performClick();
		assertTrue(change.isFinishing());

		Intent restart = shadowOf(change).getNextStartedActivity();
		MainActivity newHome = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		ImageView background = (ImageView) newHome.findViewById(R.id.main_backgroundImage);
		assertEquals(ImageView.ScaleType.CENTER, background.getScaleType());
		assertEquals(4, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
	}
}
