/*
 * Builds the settings popup for MainActivity: the constructor inflates the settings layout, wires
 * the buttons through setupControls and then fills the read-only fields through showData. Field
 * values come from constants, global variables, the session user and the device, and are read once
 * at construction, so the popup shows a snapshot. Each button handler acts on the MainActivity
 * passed in (requesting a sync, opening another activity, or signing out) and then dismisses the
 * popup. Touches on the content are reported to the app without being consumed.
 */
package com.branerix.android.eam.tablet.custom;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;
import com.branerix.android.eam.tablet.activity.ScreenDesignerActivity;
import com.branerix.android.eam.tablet.activity.SyncConfigActivity;
import com.branerix.android.eam.tablet.activity.TranscLogActivity;
import com.branerix.android.eam.tablet.controller.LoginController;
import com.branerix.android.eam.tablet.controller.SyncConfigDataController;

import java.util.Locale;

public class SettingsPopup extends EAMBasePopup {
	private Context mContext;
	private SyncConfigDataController mSynConfigController;
	private LoginController mLoginController;
	public SettingsPopup(Context context) {
		super(context, R.layout.settings);
		mContext = context;
		mLoginController = new LoginController();
		mLoginController.observer = this;
		// The context is cast to MainActivity, so any other Context throws ClassCastException
		// here. Controls are wired before the data is filled in, and both work on the same content
		// view.
		setupControls((MainActivity) mContext,getContentView());
		showData(getContentView());
		// The listener returns false, so each touch is only reported to the app through touch()
		// and still reaches the views beneath it.
		getContentView().setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Utility.currentActivity.getApp().touch();
				return false;
			}});
		
		setAnimationStyle(R.style.SettingAnimation);
	}

	private void showData(View view) {
		// Every value field is looked up as an EditText, so these casts fail if the layout
		// declares a different view type for these ids.
		EditText txt = (EditText)view.findViewById(R.id.tvVersion);
		txt.setText(Constants.ANDR_EAM_VERSION);
		txt = (EditText)view.findViewById(R.id.tvEAMVersion);
		TextView lbl = (TextView)view.findViewById(R.id.tvEAMVersionlabel);
		// The label is made of two localized words joined by a space, while the field beside it
		// shows the server version held in Variables.
		lbl.setText(GenericUtility.getString("EAM") + " " + GenericUtility.getString("Version"));
		txt.setText(Variables.SERV_EAM_VERSION);
		txt = (EditText)view.findViewById(R.id.tvUserID);
		txt.setText(getUser());
		txt = (EditText)view.findViewById(R.id.tvOrganization);
		txt.setText(getOrg());
		txt = (EditText)view.findViewById(R.id.tvConnID);
		txt.setText(getConnectionID());
		txt = (EditText)view.findViewById(R.id.tvServerAddr);
		txt.setText(getServerAddress());
		txt = (EditText)view.findViewById(R.id.tvDeviceName);
		txt.setText(getDeviceName());
		txt = (EditText)view.findViewById(R.id.tvDeviceKey);
		txt.setText(getDeviceKey());
	}

	/**
	 * v is the same content view the method also reads through getContentView(). Every handler
	 * uses act for its controller or for startActivity.
	 */
	private void setupControls(final MainActivity act, View v) {
		
		TextView tvText = (TextView) getContentView().findViewById(R.id.tvTitle);
		tvText.setText(GenericUtility.getString("Setting"));
		tvText = (TextView)getContentView().findViewById(R.id.tvSyncDataPrimaryLabel);
		// Upper-casing with Locale.US keeps the section headers from depending on the device
		// locale's casing rules.
		tvText.setText(GenericUtility.getString("Sync Data").toUpperCase(Locale.US));
		tvText = (TextView)getContentView().findViewById(R.id.tvAboutLabel);
		tvText.setText(GenericUtility.getString("About").toUpperCase(Locale.US));
		Button button = (Button) v.findViewById(R.id.bSyncData);
		button.setText(GenericUtility.getString("Sync Data"));
		button.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// true is passed by Sync Data and false by Upload Only. The popup is dismissed
		    	// right after the request is made.
		    	act.mMainController.getSetupData(true);
		    	dismiss();
		    }
		});
		// In connected mode the Upload Only row and the viewUploadOnly view are removed from their
		// parents, so that button exists, and is wired, only in disconnected mode.
		if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			View view = v.findViewById(R.id.viewUploadOnly);
			RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rlUploadOnly);
			((ViewGroup) layout.getParent()).removeView(layout);
			((ViewGroup) view.getParent()).removeView(view);
		} else {
			button = (Button) v.findViewById(R.id.bUploadOnly);
			button.setText(GenericUtility.getString("Upload Only"));
			button.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			    	act.mMainController.getSetupData(false);
			    	dismiss();
			    }
			});
		}
		
		button = (Button) v.findViewById(R.id.bSyncConfig);
		button.setText(GenericUtility.getString("Sync Config"));
		button.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	Intent intent = new Intent(act, SyncConfigActivity.class);
				act.startActivity(intent);
				dismiss();
		    }
		});
		button = (Button) v.findViewById(R.id.bTrnsLog);
		button.setText(GenericUtility.getString("Transaction Log"));
		button.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	Intent intent = new Intent(act, TranscLogActivity.class);
				act.startActivity(intent);
				dismiss();
		    }
		});
		button = (Button) v.findViewById(R.id.bScreenDesigner);
		// This button keeps its label from the layout. FLAG_ACTIVITY_CLEAR_TOP reuses a running
		// ScreenDesignerActivity by closing the activities above it instead of stacking a new
		// copy.
		button.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	Intent intent = new Intent(act, ScreenDesignerActivity.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				act.startActivity(intent);
				dismiss();
		    }
		});
		button = (Button) v.findViewById(R.id.btnlogout);
		button.setText(GenericUtility.getString("Sign Out"));
		button.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Location collection is stopped only when location permissions are held.
		    	if (Utility.hasLocationPermissions(Utility.currentActivity)){
	 				EAMLocationServices.sharedInstance(mContext).stopCollectingLocations();
	 			}
		    	// Order matters here: the logout broadcast goes out first, then LogInActivity
		    	// starts in a fresh task (NEW_TASK with CLEAR_TASK clears the existing one), and
		    	// only then is this activity finished.
		    	Intent sendIntent = new Intent();
		    	sendIntent.setAction("com.package.ACTION_LOGOUT");
		    	act.sendBroadcast(sendIntent);
		    	Intent logIntent = new Intent(act, LogInActivity.class);
		    	logIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    	act.startActivity(logIntent);
		    	act.finish();
		    	dismiss();

		    }
		});
	}

	private String getOrg() {
		return GenericUtility.getSessionUser().getLoginOrg();
	}

	private String getUser() {
		return GenericUtility.getSessionUser().getId();
	}

	private String getConnectionID() {
		return GenericUtility.getSessionUser().getTenant();
	}

	private String getServerAddress() {
		return GenericUtility.getSessionUser().getServerURL();
	}

	private String getDeviceName() {
		String deviceName;
		try {
			// getDefaultAdapter returns null on a device without Bluetooth; the
			// NullPointerException branch turns that into Build.MODEL. Any other exception, or an
			// empty adapter name, falls back to Build.MODEL in the same way.
			deviceName = BluetoothAdapter.getDefaultAdapter().getName();
		} catch (NullPointerException e) {
			deviceName = Build.MODEL;
		}catch (Exception e){
			deviceName = Build.MODEL;
		}
		if(GenericUtility.isEmptyString(deviceName)){
			deviceName = Build.MODEL;
		}
		return deviceName;
	}

	private String getDeviceKey() {
		return Variables.DEVICE_ID;
	}
}
