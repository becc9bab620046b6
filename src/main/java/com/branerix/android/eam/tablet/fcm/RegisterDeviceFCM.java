/*
 * Registers this device's Firebase token for push delivery. registerPushNotificatoin first reads a
 * token cached in default shared preferences under the platform id. If none is cached and Google
 * Play services are available, it asks Firebase for a token asynchronously, caches it and
 * continues on the current activity's UI thread. With a token in mRegId,
 * registerDeviceForPushNotificationWithEAM builds a connected-mode Query carrying an
 * R5MOBILEPNREGISTRY model for the logged-in user, with this object as its delegate.
 */
package com.branerix.android.eam.tablet.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5MOBILEPNREGISTRY;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;

public class RegisterDeviceFCM implements QueryEventHandler
{

	private static final String GOOGLE_PUSH_PLATFORM_ID = "ANDROID";
	private static final String TAG = "AndroidPushNotification";
	private final Context mContext;
	private final String mPushPlatformID;
	/**
	 * Public so a caller can set the token before registering; it becomes the model's MPN_TOKEN.
	 */
	public String mRegId;

	public RegisterDeviceFCM(Context ctx)
	{
		this.mContext = ctx;
		// Fixed to ANDROID; it also serves as the shared-preferences key for the cached token.
		this.mPushPlatformID = GOOGLE_PUSH_PLATFORM_ID;
		Logger.log("Push Notification Provider & Platform:", this.mPushPlatformID);
	}

	/**
	 * Register for push notification.
	 */
	public void registerPushNotificatoin()
	{
		mRegId = this.getRegistrationId();
		// An empty cached value means no token has been stored yet, so one must be fetched first.
		if(GenericUtility.isEmptyString(mRegId))
		{
			// Without Google Play services no token is requested and no registration is built.
			if(Utility.googlePlayServiceAvailable(Utility.currentActivity))
			{
				registerFCMPush();
			}
		}
		else
		{
			registerDeviceForPushNotificationWithEAM();
		}
	}

	/**
	 * Get firebase id from push notification server
	 */
	private void registerFCMPush()
	{
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>()
				{
					@Override
					public void onComplete(@NonNull Task<String> task)
					{
						// On failure the exception is only logged; nothing is cached and the
						// registration step is not reached.
						if (!task.isSuccessful())
						{
							Log.w(TAG, "Fetching FCM registration token failed", task.getException());
							return;
						}
						// Get new FCM registration token
						mRegId = task.getResult();
						Log.d(TAG, "FireBase ID = " + mRegId);
						// A blank token is neither cached nor registered.
						if(!GenericUtility.isStringBlank(mRegId))
						{
							storeRegistrationId(mRegId);
							// Needs Utility.currentActivity to be set when the token arrives,
							// since the registration is posted to its UI thread.
							Utility.currentActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									registerDeviceForPushNotificationWithEAM();
								}
							});
						}
					}
				});
	}

	/**
	 * Build a query to register the FCM Id with EAM.
	 */
	public void registerDeviceForPushNotificationWithEAM()
	{
		Logger.log(TAG, "Register Push Notification with EAM started " + this.mPushPlatformID + " - " + this.mRegId);
		Query Qry = new Query();
		// Nothing is built when no user is logged in, because the model needs that user's id.
		if(Utility.getSession().getLogInUser()!= null)
		{
			String username = Utility.getSession().getLogInUser().getId();
			R5MOBILEPNREGISTRY oModel = new R5MOBILEPNREGISTRY();
			oModel.MPN_APPID = this.getAPPID();
			String did = Variables.DEVICE_ID;
			// The device id is cut to at most 30 characters; a 36-character id keeps its first 30.
			if(did.length() > 30)
				did = did.substring(0, 30);
			oModel.MPN_DEVICEID = did;
			oModel.MPN_PLATFORM = this.mPushPlatformID;
			oModel.MPN_TOKEN = this.mRegId;
			oModel.MPN_USER = username;
			// With this object as delegate, the query response is delivered to QueryOnComplete.
			Qry.delegate = this;
			// Always connected mode, whatever Flags.CONNECTIONMODE says.
			Qry.connectionMode = ConnectionMode.ConnectedMode;
			Qry.addModel(oModel);
		}
	}

	/**
	 * The phone flag overrides the connection mode, and with no matching flag the id is empty.
	 */
	private String getAPPID()
	{
		String appid = "";
		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode)
		{
			appid = "AndroidConnected";
		}
		else if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		{
			appid = "AndroidDisconnected";
		}
		if(Flags.ISPHONEAPP)
		{
			appid = "AndroidPhone";
		}
		return appid;
	}

	/**
	 * Method to pull the stored registration id for this application on the device
	 */
	private String getRegistrationId()
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return prefs.getString(this.mPushPlatformID, "");
	}

	private void storeRegistrationId(String regId)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.mPushPlatformID, regId);
		// commit writes synchronously, so the token is persisted before registration is posted.
		editor.commit();
	}

	@Override
	public void QueryOnComplete(QueryResponse response)
	{

	}
}
