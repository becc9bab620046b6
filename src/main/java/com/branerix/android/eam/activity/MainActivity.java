package com.branerix.android.eam.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.service.DataSyncUtility;
import com.branerix.android.eam.common.service.UploadHelper;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.custom.EAMPhoneSettingsPopup2;
import com.branerix.android.eam.tablet.controller.MainController;
import com.branerix.android.eam.tablet.controller.PermissionsController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.fcm.RegisterDeviceFCM;

/**
 * Phone home: Work Orders, Work Request and Sync tiles. Opened after log-in (then syncs if
 * needed) and, with "intent.action.key" SETTINGS, from the drawer to show the settings popup.
 */
public class MainActivity extends EAMPhoneBaseActivity {

    public MainController mMainController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);
        LayoutInflater.from(this).inflate(R.layout.main, (ViewGroup) findViewById(R.id.content_frame), true);
        // Rights of the user now logged in
        PermissionsController.Reset();
        setupDrawer();
        setTitle(GenericUtility.getString(R.string.str_eam_mobile));
        UIUtility.setActionBarProp(this, true);

        mMainController = new MainController();
        mMainController.delegate = this;
        setupControls();

        if ("SETTINGS".equals(getIntent().getStringExtra("intent.action.key"))) {
            // The popup needs the window, which exists once the screen is shown
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    new EAMPhoneSettingsPopup2(MainActivity.this).Show(findViewById(R.id.content_frame));
                }
            });
        } else {
            new RegisterDeviceFCM(this).registerPushNotificatoin();
            if (DataSyncUtility.isSyncRequired()) {
                mMainController.getSetupData(true);
            } else {
                SetTimer(null);
            }
        }
    }

    /**
     * After a sync (or at once when none is needed): location tracking starts with the
     * downloaded install parameters (GPSLSINT, GPSLSRCD); sign-out stops it.
     */
    @Override
    public void SetTimer(NotificationData data) {
        super.SetTimer(data);
        EAMLocationServices.sharedInstance(this).startCollectingLocations();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        getApp().touch();
    }

    private void setupControls() {
        ((TextView) findViewById(R.id.tvWOListBtn)).setText(GenericUtility.getString(R.string.str_work_orders));
        findViewById(R.id.ibWOListBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flags.WR = false;
                Variables.REC_POS_WO_EQUIP = 1;
                startActivity(new Intent(MainActivity.this, WOMainActivity.class));
            }
        });
        ((TextView) findViewById(R.id.tvWOReqlistBtn)).setText(GenericUtility.getString(R.string.str_work_request));
        findViewById(R.id.ibWOReqBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flags.WR = true;
                startActivity(new Intent(MainActivity.this, WODialogActivity.class));
            }
        });
        ((TextView) findViewById(R.id.tvSyncBtn)).setText(GenericUtility.getString(R.string.str_sync_data));
        findViewById(R.id.ibSyncBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainController.getSetupData(true);
            }
        });
        refreshSyncCount();

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        String path = preference.getString(Constants.PREF_CHANGE_BACKGROUND_IMAGE, "");
        if (!GenericUtility.isStringBlank(path)) {
            ImageView background = (ImageView) findViewById(R.id.main_backgroundImage);
            background.setImageBitmap(BitmapFactory.decodeFile(path));
            background.setScaleType("Center".equals(preference.getString(Constants.PREF_IMAGE_ALIGNMENT, ""))
                    ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    protected void refreshSyncCount() {
        super.refreshSyncCount();
        TextView tvSyncCounter = (TextView) findViewById(R.id.tvSyncCounter);
        int count = UploadHelper.getUploadCount();
        tvSyncCounter.setText(String.valueOf(count));
        tvSyncCounter.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
