/*
 * Builds a phone settings popup whose expandable list shows title/value rows for syncing, the app
 * and server versions, user, organization, connection, server address and signing out. The
 * constructor fills the rows through loadData and hands them to a SettingsListAdapter that holds a
 * reference back to this popup. syncData and logOut act through the MainActivity that was current
 * when the popup was built, so a MainActivity must be the current activity at construction or the
 * cast fails.
 */
package com.branerix.android.eam.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.activity.LogInActivity;
import com.branerix.android.eam.activity.MainActivity;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.adapter.SettingsListAdapter;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.custom.SettingsPopup2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EAMPhoneSettingsPopup2 extends SettingsPopup2{


    private Context mContext;
	private LoginController mLoginController = new LoginController();
	MainActivity act;

    ArrayList<String[]> settings;
    LinkedHashMap<String, List<String[]>> settingsCollection = null;
    ExpandableListView listView;

    public EAMPhoneSettingsPopup2(Context context) {

        super(context, R.layout.settings2);
        mLoginController.observer=this;

        mContext = context;

        // Captured once; later actions use this reference even if the current activity changes.
        act = (MainActivity)EAMPhoneUtility.getCurrentActivity();
        // Must run before the adapter is built, because it creates the settings list and map that
        // the adapter receives.
        loadData();
        listView = (ExpandableListView)this.getContentView().findViewById(R.id.settingslist);

        SettingsListAdapter adapter = new SettingsListAdapter(mContext, settings, settingsCollection);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.popup = this;

        this.setAnimationStyle(R.style.SettingAnimation);
        // An empty background drawable lets PopupWindow detect touches outside its content, so
        // setOutsideTouchable can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setOutsideTouchable(true);

        ((TextView)(this.getContentView().findViewById(R.id.tvPageTitle))).setText(GenericUtility.getString(R.string.str_settings));

        ((ImageButton)this.getContentView().findViewById(R.id.ibClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EAMPhoneSettingsPopup2.this.dismiss();
            }
        });

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each touch inside the popup calls touch() on the application; returning false
                // leaves the event unconsumed, so the list and buttons still respond.
                EAMPhoneUtility.getCurrentActivity().getApp().touch();
                return false;
            }

        });
    }

    @Override
    protected LinkedHashMap<String, List<String[]>> loadData(){

        settings = new ArrayList<>();
        // Both are replaced on every call, and nothing is put into settingsCollection here, so the
        // returned map is empty and only the flat list carries rows.
        settingsCollection = new LinkedHashMap<>();


		// The order of these calls fixes the row order, with sync first and sign-out last; action
		// rows carry an empty value.
		addSetting(settings, GenericUtility.getString(R.string.str_sync_data), "");

		if (Flags.DEBUGMODE)
        {
        }
		addSetting(settings, GenericUtility.getString(R.string.str_version), getAppVersion());
        addSetting(settings, GenericUtility.getString(R.string.str_eam_version), getServerVersion());
        addSetting(settings, GenericUtility.getString(R.string.str_user_id), getUser());
        addSetting(settings, GenericUtility.getString(R.string.str_organization), getOrg());
        addSetting(settings, GenericUtility.getString(R.string.str_connection_id), getConnectionID());
        addSetting(settings, GenericUtility.getString(R.string.str_server_address), getServerAddress());
        addSetting(settings, GenericUtility.getString(R.string.str_sign_out), "");

        return settingsCollection;
    }

	private void addChildSetting(ArrayList<String[]> list, String title, String sub){
		String[] pair = new String[2];
		pair[0] = title;
		pair[1] = sub;
		list.add(pair);
	}

	private void addSetting(ArrayList<String[]> list, String title, String sub){
		String[] pair = new String[2];
		pair[0] = title;
		pair[1] = sub;
		list.add(pair);
	}

	@Override
	public void syncData()
	{
		// Requests setup data with true, then closes the popup without waiting for the result.
		act.mMainController.getSetupData(true);
		this.dismiss();
	}

	@Override
	public void logOut()
	{
		EAMLocationServices.sharedInstance(mContext)	.stopCollectingLocations();
		Intent intent = new Intent();
		intent.setAction("com.package.ACTION_LOGOUT");
		act.sendBroadcast(intent);
		Intent i = new Intent(act, LogInActivity.class);
		// NEW_TASK combined with CLEAR_TASK clears the existing task, so Back from the login
		// screen cannot return to the signed-in activities.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK) ;
		act.startActivity(i);
		SessionData.getInstance().setIsLoggedout(true);
		act.finish();
		this.dismiss();
	}
}
