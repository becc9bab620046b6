package com.branerix.android.eam.tablet.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.service.UploadHelper;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.EAMAndroidApplication;
import com.branerix.android.eam.tablet.ExceptionHandler;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.VerMisMatch.VersionMisMatchHandler;
import com.branerix.android.eam.tablet.adapter.NavDrawerListAdapter;
import com.branerix.android.eam.tablet.controller.EAMBaseController;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.MainController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PermissionsController;
import com.branerix.android.eam.tablet.custom.NavDrawerItem;
import com.branerix.android.eam.tablet.custom.notificationControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of every screen of both apps: the screen's controller, the progress dialog, alerts and
 * notifications, and the navigation drawer (items, header with the user and the version-mismatch
 * icon, footer with Sync Data and the count of queued changes). It makes itself the current
 * activity, joins the application's activity list and closes on the logout broadcast.
 */
public class EAMBaseActivity extends FragmentActivity {

	public static final String ACTION_LOGOUT = "com.package.ACTION_LOGOUT";
	public static final String PREF_LAST_SCREEN = "eam.android.pref.lastscreen";

	// Tablet menu item numbers: they index mAllMenuItems built in setupDrawerItem
	protected static final int NAV_WR = 0;
	protected static final int NAV_WO = 1;
	protected static final int NAV_EQUIPMENT = 2;
	protected static final int NAV_ASSETINVENTORY = 3;
	protected static final int NAV_PHYSICALINVENTORY = 4;
	protected static final int NAV_BREADCRUMBS = 5;
	protected static final int NAV_HOURSWORKED = 6;
	protected static final int NAV_GIS = 7;
	protected static final int NAV_CHECKLIST = 8;
	protected static final int NAV_SETTINGS = 9;
	private static final String[] NAV_SCREENS = {"WODialogActivity", "WOMainActivity", "EquipMainActivity",
			"AssetInventoryActivity", "PhysicalInventoryActivity", "BreadcrumbsActivity", "HoursWorked",
			"GISHTMLActivity", "ChecklistHTMLActivity"};

	public EAMBaseController mDataController;
	public ProgressDialog mProgress;
	public String ScreenID;

	protected DrawerLayout mDrawerLayout;
	protected NavDrawerItem[] mAllMenuItems;
	protected ArrayList<NavDrawerItem> mDrawerItems;
	/**
	 * Drawer position to menu item number.
	 */
	protected HashMap<Integer, Integer> mMenuMapping;

	private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Signed out: no time-out lock until the next log-in sets the timer again
			getApp().initTimer(0);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Variables.isAppRestarted = savedInstanceState != null;
		Utility.currentActivity = this;
		Utility.sharedContext = this;
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		getApp().getActivities().add(this);
		ContextCompat.registerReceiver(this, mLogoutReceiver, new IntentFilter(ACTION_LOGOUT),
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.currentActivity = this;
		Utility.sharedContext = this;
		if (mDrawerLayout != null) {
			refreshSyncCount();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mLogoutReceiver);
		getApp().getActivities().remove(this);
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		super.onDestroy();
	}

	public EAMAndroidApplication getApp() {
		return (EAMAndroidApplication) getApplication();
	}

	/**
	 * Alert with the app title and an OK button.
	 */
	public void showAlertBox(String message) {
		DialogUtility.showAlertDialog(this, message, GenericUtility.getString("OK"),
				GenericUtility.getString("EAM Mobile"));
	}

	public void showNotification(String message) {
		new notificationControl().showNotificationOnActivity(this, message);
	}

	public void showHideProgress(boolean show) {
		showHideProgress(show, GenericUtility.getString("Loading..."));
	}

	public void showHideProgress(boolean show, String message) {
		showProgress(show, message, ProgressDialog.STYLE_SPINNER);
	}

	/**
	 * Progress with a bar: callers set mProgress's maximum and progress.
	 */
	public void showHideProgresswMsg(boolean show, String message) {
		showProgress(show, message, ProgressDialog.STYLE_HORIZONTAL);
	}

	private void showProgress(boolean show, String message, int style) {
		if (!show) {
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
			mProgress = null;
			return;
		}
		if (mProgress == null) {
			mProgress = new ProgressDialog(this);
			mProgress.setProgressStyle(style);
			mProgress.setCancelable(false);
		}
		mProgress.setMessage(message);
		if (!mProgress.isShowing()) {
			mProgress.show();
		}
	}

	/**
	 * Needs a screen built with one of the drawer_*_main layouts.
	 */
	public void setupDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		setupDrawerItem();

		ListView drawerList = (ListView) findViewById(R.id.left_drawer_list);
		drawerList.setAdapter(new NavDrawerListAdapter(this, R.layout.drawer_list_item, mDrawerItems));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openNavItem(position);
			}
		});

		setDrawerUser();
		ImageButton ivVersionMismatch = (ImageButton) findViewById(R.id.ivVersionMismatch);
		ivVersionMismatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertBox(VersionMisMatchHandler.getInstance().getNotificationMessage());
			}
		});
		showVersionMismatchNotification(GenericUtility.enableFeatureForVersion("11.4")
				&& VersionMisMatchHandler.getInstance().isVersionMismatch());

		LinearLayout leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
		View footer = LayoutInflater.from(this).inflate(R.layout.drawer_footer, leftDrawer, false);
		leftDrawer.addView(footer);
		((TextView) footer.findViewById(R.id.btnSyncData)).setText(GenericUtility.getString("Sync Data"));
		footer.findViewById(R.id.btnSyncData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHideDrawer(false);
				MainController mainController = new MainController();
				mainController.delegate = EAMBaseActivity.this;
				mainController.getSetupData(true);
			}
		});
		refreshSyncCount();
	}

	/**
	 * Count of changes queued for upload, shown in the drawer footer.
	 */
	protected void refreshSyncCount() {
		TextView tvSyncCount = (TextView) findViewById(R.id.tvSyncCount);
		if (tvSyncCount != null) {
			int count = UploadHelper.getUploadCount();
			tvSyncCount.setText(String.valueOf(count));
			tvSyncCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Sync notification: (re)arms the inactivity time-out that opens TimeOutActivity. The sync
	 * may have brought new rights, so they are read again when next needed.
	 */
	public void SetTimer(NotificationData data) {
		getApp().initTimer(Constants.APP_SESSION_TIMEOUT);
		PermissionsController.Reset();
		refreshSyncCount();
	}

	/**
	 * Sync notification: no time-out while data is downloaded.
	 */
	public void CancelTimer(NotificationData data) {
		getApp().initTimer(0);
	}

	/**
	 * Builds the drawer once; each entry is enabled by the user's select right on its function.
	 */
	protected void setupDrawerItem() {
		if (mDrawerItems != null) {
			return;
		}
		Flags.isGISMenu = canSelect(FunctionType.GIS);
		Flags.isChecklistMenu = canSelect(FunctionType.CHECKLIST) && GenericUtility.enableFeatureForVersion("11.0");
		mAllMenuItems = new NavDrawerItem[] {
				new NavDrawerItem(R.drawable.ic_button_workrequest, "Work Request", canSelect(FunctionType.WORKREQUEST)),
				new NavDrawerItem(R.drawable.ic_button_workorder, "Work Order", canSelect(FunctionType.WORKORDER)),
				new NavDrawerItem(R.drawable.ic_button_equipment, "Equipment", canSelect(FunctionType.EQUIPMENT)),
				new NavDrawerItem(R.drawable.ic_button_assetinventory, "Asset Inventory", canSelect(FunctionType.ASSETINVENTORY)),
				new NavDrawerItem(R.drawable.ic_button_physicalinventory, "Physical Inventory", canSelect(FunctionType.PHYSICALINVENTORY)),
				new NavDrawerItem(R.drawable.ic_button_breadcrumbs, "Breadcrumbs", canSelect(FunctionType.BREADCRUMBS)),
				new NavDrawerItem(R.drawable.ic_button_hoursworked, "Hours Worked", canSelect(FunctionType.WORKHOURS)),
				new NavDrawerItem(R.drawable.ic_button_gis, "GIS", true),
				new NavDrawerItem(R.drawable.ic_button_checklist, "Checklist", true),
				new NavDrawerItem(R.drawable.ic_button_settings, "Settings", true)
		};
		mDrawerItems = new ArrayList<NavDrawerItem>(mAllMenuItems.length);
		mMenuMapping = new HashMap<Integer, Integer>(mAllMenuItems.length);
		for (int itemNo = 0; itemNo < mAllMenuItems.length; itemNo++) {
			if ((itemNo == NAV_GIS && !Flags.isGISMenu) || (itemNo == NAV_CHECKLIST && !Flags.isChecklistMenu)) {
				continue;
			}
			addMenuItem(itemNo);
		}
	}

	/**
	 * The logged-in user and organization in the drawer header.
	 */
	private void setDrawerUser() {
		User user = GenericUtility.getSessionUser();
		if (user != null) {
			((TextView) findViewById(R.id.tvUserName)).setText(
					GenericUtility.isStringBlank(user.getDesc()) ? user.getId() : user.getDesc());
			((TextView) findViewById(R.id.tvUserTitle)).setText(user.getLoginOrg());
		}
	}

	/**
	 * Builds the drawer entries again, for rights or an organization that changed.
	 */
	protected void refreshDrawerItems() {
		setDrawerUser();
		mDrawerItems = null;
		setupDrawerItem();
		((ListView) findViewById(R.id.left_drawer_list)).setAdapter(
				new NavDrawerListAdapter(this, R.layout.drawer_list_item, mDrawerItems));
	}

	protected boolean canSelect(String function) {
		return PermissionsController.getPermissions(function).select;
	}

	protected void addMenuItem(int itemNo) {
		mMenuMapping.put(mDrawerItems.size(), itemNo);
		mDrawerItems.add(mAllMenuItems[itemNo]);
	}

	/**
	 * Drawer click: the position is turned into a menu item number.
	 */
	protected void openNavItem(int navItemId) {
		openScreen(mMenuMapping.get(navItemId));
	}

	/**
	 * Opens the screen of a menu item (drawer entry or home tile). The home screen stays and only
	 * closes its drawer; other screens close after starting the target. Module screens are named
	 * rather than referenced, so this base of every screen does not depend on them.
	 */
	protected void openScreen(int itemNo) {
		Intent intent;
		if (itemNo == NAV_SETTINGS) {
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("intent.action.key", "SETTINGS");
		} else {
			if (itemNo == NAV_WR) {
				Flags.WR = true;
				Flags.WO_EDIT = false;
			} else if (itemNo == NAV_WO) {
				Flags.WR = false;
				Variables.REC_POS_WO_EQUIP = 1;
			} else if (itemNo == NAV_EQUIPMENT) {
				// the equipment list pages on from the position it finds
				Variables.REC_POS_WO_EQUIP = 1;
			}
			intent = new Intent().setClassName(this, EAMBaseActivity.class.getPackage().getName() + "." + NAV_SCREENS[itemNo]);
		}
		if (isSameScreen(intent)) {
			showHideDrawer(false);
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		if (this instanceof MainActivity) {
			showHideDrawer(false);
		} else {
			finish();
		}
	}

	private boolean isSameScreen(Intent intent) {
		return getClass().getName().equals(intent.getComponent().getClassName())
				&& !intent.hasExtra("intent.action.key");
	}

	/**
	 * Remembers the screen last opened from the drawer.
	 */
	protected void setLastScreen(int navItemId) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.edit().putInt(PREF_LAST_SCREEN, navItemId).commit();
	}

	public void showHideDrawer(Boolean show) {
		if (mDrawerLayout == null) {
			return;
		}
		if (show) {
			mDrawerLayout.openDrawer(GravityCompat.START);
		} else {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	/**
	 * Red icon in the drawer header while the app and server script versions differ.
	 */
	public void showVersionMismatchNotification(Boolean showRedNotification) {
		View icon = findViewById(R.id.ivVersionMismatch);
		if (icon != null) {
			icon.setVisibility(showRedNotification ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Screens that let the user pick a file override this.
	 */
	protected void getFile() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && mDrawerLayout != null) {
			showHideDrawer(!mDrawerLayout.isDrawerOpen(GravityCompat.START));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
