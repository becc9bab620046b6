package com.branerix.android.eam.tablet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.service.DataSyncUtility;
import com.branerix.android.eam.common.service.UploadHelper;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.MainController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PermissionsController;
import com.branerix.android.eam.tablet.controller.SyncController;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.custom.SettingsPopup2;
import com.branerix.android.eam.tablet.fcm.RegisterDeviceFCM;

/**
 * Tablet home: a tile per module, Sync with the count of queued changes, the chosen background
 * image and the settings popup. Opened after log-in (then syncs if needed), with
 * "intent.action.key" SETTINGS from the drawer's Settings entry.
 */
public class MainActivity extends EAMBaseActivity {

	public MainController mMainController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_main);
		LayoutInflater.from(this).inflate(R.layout.main, (ViewGroup) findViewById(R.id.content_frame), true);
		// Rights of the user (and organization) now logged in
		PermissionsController.Reset();
		setupDrawer();
		setTitle(GenericUtility.getString("EAM Mobile"));
		UIUtility.setActionBarProp(this, true);

		mMainController = new MainController();
		mMainController.delegate = this;
		setupControls();

		if ("SETTINGS".equals(getIntent().getStringExtra("intent.action.key"))) {
			// The popup needs the window, which exists once the screen is shown
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					showSettings();
				}
			});
		} else {
			new RegisterDeviceFCM(this).registerPushNotificatoin();
			// A file shared with the app before log-in is uploaded from its own screen
			if (!GenericUtility.isStringBlank(getApp().getSession().getAction())) {
				startActivity(new Intent(this, UploadDocumentActivity.class));
			}
			syncDataIfRequired();
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}

	private void setupControls() {
		setupTiles();
		((TextView) findViewById(R.id.tvSyncBtn)).setText(GenericUtility.getString("Sync"));
		findViewById(R.id.ibSyncBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMainController.getSetupData(true);
			}
		});
		refreshSyncCount();
		setBackgroundImage();
	}

	private void setupTiles() {
		setupTile(R.id.ibWOListBtn, R.id.tvWOListBtn, "Work Orders", FunctionType.WORKORDER, NAV_WO);
		setupTile(R.id.ibWOReqBtn, R.id.tvWOReqlistBtn, "Work Request", FunctionType.WORKREQUEST, NAV_WR);
		setupTile(R.id.ibEquipListBtn, R.id.tvEquipListBtn, "Equipment", FunctionType.EQUIPMENT, NAV_EQUIPMENT);
		setupTile(R.id.ibAssetInvBtn, R.id.tvAssetInvBtn, "Asset Inventory", FunctionType.ASSETINVENTORY, NAV_ASSETINVENTORY);
		setupTile(R.id.ibBreadcrumbsBtn, R.id.tvBreadcrumbsBtn, "Breadcrumbs", FunctionType.BREADCRUMBS, NAV_BREADCRUMBS);
		setupTile(R.id.ibHoursWorkedBtn, R.id.tvHoursWorkedBtn, "Hours Worked", FunctionType.WORKHOURS, NAV_HOURSWORKED);
	}

	/**
	 * After a sync: the downloaded rights enable the tiles and drawer entries, and the downloaded
	 * install parameters (GPSLSINT, GPSLSRCD) set the location tracking, which starts here.
	 */
	@Override
	public void SetTimer(NotificationData data) {
		super.SetTimer(data);
		refreshDrawerItems();
		setupTiles();
		EAMLocationServices.sharedInstance(this).startCollectingLocations();
	}

	/**
	 * A tile is enabled by the user's select right on its function.
	 */
	private void setupTile(int buttonId, int labelId, String label, String function, final int itemNo) {
		ImageButton button = (ImageButton) findViewById(buttonId);
		button.setEnabled(canSelect(function));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openScreen(itemNo);
			}
		});
		((TextView) findViewById(labelId)).setText(GenericUtility.getString(label));
	}

	/**
	 * Image chosen on ChangeBackgroundImage, centred or stretched to fill.
	 */
	private void setBackgroundImage() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		String path = preference.getString(Constants.PREF_CHANGE_BACKGROUND_IMAGE, "");
		if (GenericUtility.isStringBlank(path)) {
			return;
		}
		ImageView background = (ImageView) findViewById(R.id.main_backgroundImage);
		background.setImageBitmap(BitmapFactory.decodeFile(path));
		background.setScaleType("Center".equals(preference.getString(Constants.PREF_IMAGE_ALIGNMENT, ""))
				? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_XY);
	}

	@Override
	protected void refreshSyncCount() {
		super.refreshSyncCount();
		TextView tvSyncCounter = (TextView) findViewById(R.id.tvSyncCounter);
		int count = UploadHelper.getUploadCount();
		tvSyncCounter.setText(String.valueOf(count));
		tvSyncCounter.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Full sync unless the last one completed for this connection mode (or an upgrade asks for
	 * one); otherwise the maps consent is read from the local database (as a sync's end does) and
	 * only the inactivity time-out starts.
	 */
	public void syncDataIfRequired() {
		if (DataSyncUtility.isSyncRequired()) {
			mMainController.getSetupData(true);
		} else {
			SyncController.setConsentFlag();
			SetTimer(null);
		}
	}

	/**
	 * The drawer's Settings entry opens the popup here instead of restarting this screen.
	 */
	@Override
	protected void openScreen(int itemNo) {
		if (itemNo == NAV_SETTINGS) {
			showHideDrawer(false);
			showSettings();
		} else {
			super.openScreen(itemNo);
		}
	}

	private void showSettings() {
		new SettingsPopup2(this).Show(findViewById(R.id.content_frame));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.settings) {
			showSettings();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
