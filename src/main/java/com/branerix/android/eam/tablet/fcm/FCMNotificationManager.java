/*
 * Shows Firebase messages as one grouped, inbox-style notification. Each body passed to
 * showNotification joins a static list that skips duplicates. The notification is then reposted
 * under the fixed id 1, so it replaces the previous one and lists all collected lines with their
 * count. The title, icons and tap target are chosen from the connection-mode and phone flags. The
 * tap intent carries a CLEAR_NOTIFICATION_MESSAGES extra, and clearMessages empties the list.
 */
package com.branerix.android.eam.tablet.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;

import java.util.ArrayList;

/**
 * This is to make the notification from fcm. This class guarantees only 1 notification from 1 app.
 * (Same notification id)
 */
public class FCMNotificationManager
{
	private static final String MESSAGE_KEY = "Infor";
	private static final String TAG = "FCMNotificationManager"; //$NON-NLS-1$
	/**
	 * Holds the context of whichever caller first reaches getInstance; later context arguments are
	 * ignored.
	 */
	private static FCMNotificationManager mInstance;
	/**
	 * Static and shared across instances, so it keeps growing until clearMessages is called.
	 */
	private static final ArrayList<String> mMessages = new ArrayList<String> ();
	private static final int NOTIFICATION_ID = 1;
	/**
	 * Reassigned on every showNotification before it is read for the title, the group key and the
	 * inbox texts.
	 */
	private static String NOTIFICATION_TITLE = "EAM Connected Disconnect";

	private Context mCtx;

	private FCMNotificationManager(Context context)
	{
		this.mCtx = context;
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized FCMNotificationManager getInstance(Context context)
	{
		if(mInstance == null)
		{
			mInstance = new FCMNotificationManager(context);
		}
		return mInstance;
	}

	/**
	 * Show notification to the notification bar.
	 * @param title title of the notification
	 * @param messageBody notification message body
	 */
	public void showNotification(String title, String messageBody) {
		Log.d(TAG, "Preparing to send notification...: " + messageBody); //$NON-NLS-1$
		// Added before the build so the new body shows up both in the inbox lines and in the count
		// passed to setNumber.
		addMessage(messageBody);
		//Create notification channel for sdk >= 26 (Android 8.0)
		int sdkVer = Build.VERSION.SDK_INT;
		// Notification channels exist only from API 26, so older devices skip channel setup and
		// the channel id is ignored there.
		if (sdkVer >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel = new NotificationChannel("eam_mobile_channel_02",
					"EAM Mobile Notification", NotificationManager.IMPORTANCE_HIGH);

			// Configure the notification channel.
			notificationChannel.setDescription("EAM Mobile Notification Description");

			notificationChannel.enableLights(true);

			notificationChannel.setLightColor(Color.RED);

			notificationChannel.enableVibration(true);

			notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			// The channel is created only once; later calls reuse the channel already registered
			// under that id.
			if(notificationManager.getNotificationChannel("eam_mobile_channel_02") == null)
			{
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}
		NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notifyIntent = getIntent();
		notifyIntent.putExtra("CLEAR_NOTIFICATION_MESSAGES", Boolean.TRUE);
		PendingIntent notifyPendingIntent;
		// From API 31 a PendingIntent must declare its mutability. Older versions use
		// FLAG_CANCEL_CURRENT, which replaces any earlier pending intent with request code 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			notifyPendingIntent = PendingIntent.getActivity(mCtx, 0 /* Request code */, notifyIntent,
					PendingIntent.FLAG_MUTABLE);
		else
			notifyPendingIntent = PendingIntent.getActivity(mCtx, 0 /* Request code */, notifyIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mCtx, "eam_mobile_channel_02");
		notificationBuilder.setSmallIcon(getSmallIcon());
		// This must run before setGroup and getInboxStyle, both of which read the static title.
		NOTIFICATION_TITLE = getNotificationTitle();
		notificationBuilder.setLargeIcon(getLargeIcon());
		notificationBuilder.setContentTitle(NOTIFICATION_TITLE);
		notificationBuilder.setContentText(messageBody);
		notificationBuilder.setContentIntent(notifyPendingIntent);
		notificationBuilder.setGroup(NOTIFICATION_TITLE);
		// The notification is its own group summary with a fixed id, so each call replaces the
		// shown notification instead of stacking a new one.
		notificationBuilder.setGroupSummary(true);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setStyle(getInboxStyle());
		// Example: after bodies A, B, A the list holds A and B, so the number shown is 2.
		notificationBuilder.setNumber(mMessages.size());
		notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
		Log.d(TAG, "Notification sent successfully."); //$NON-NLS-1$
	}

	/**
	 * Static, so it empties the list shared by every instance; the next notification then lists
	 * only its own body.
	 */
	public static void clearMessages()
	{
		mMessages.clear();
	}

	/**
	 * Duplicates are detected by string equality, so a repeated body adds neither a line nor a
	 * count.
	 */
	private void addMessage(final String msg)
	{
		if(!mMessages.contains(msg))
			mMessages.add(msg);
	}

	/**
	 * Reopens the activity class currently tracked in Utility.currentActivity, or else falls back
	 * to the launch intent of the package picked by the flags.
	 */
	private Intent getIntent()
	{
		Intent intent;
		if(Utility.currentActivity != null)
			intent = new Intent(mCtx, Utility.currentActivity.getClass());
		else
			intent = mCtx.getPackageManager().getLaunchIntentForPackage(getAppPackageName());
		return intent;
	}

	/**
	 * The phone flag is checked last, so it overrides the connection mode; with no matching flag
	 * the package name stays empty.
	 */
	private String getAppPackageName()
	{
		String pkg = "";

		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			pkg = "com.branerix.android.eam.tablet.connected";
		} else if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			pkg = "com.branerix.android.eam.tablet.disconnected";
		}
		if(Flags.ISPHONEAPP) {
			pkg = "com.branerix.android.eam.activity";
		}
		return pkg;
	}

	/**
	 * Same precedence as the package lookup: the phone flag wins, and with no match the title is
	 * empty.
	 */
	private String getNotificationTitle()
	{
		String title = "";

		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			title = "EAM Connected";
		} else if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			title = "EAM Disconnected";
		}
		if(Flags.ISPHONEAPP) {
			title = "EAM Phone";
		}
		return title;
	}

	/**
	 * Same precedence again; with no matching flag the bitmap stays null and no large icon is set.
	 */
	private Bitmap getLargeIcon()
	{
		Bitmap bmp = null;
		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
            bmp = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.ic_connected_large);
        } else if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            bmp = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.ic_disconnected_large);
        }
        if(Flags.ISPHONEAPP) {
            bmp = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.ic_launcher_large_icon);
        }
		return bmp;
	}

	/**
	 * Same precedence; with no matching flag the id stays 0.
	 */
	private int getSmallIcon()
	{
		int iconId = 0;
		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			iconId = R.drawable.ic_connected_large;
		} else if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			iconId = R.drawable.ic_disconnected_large;
		}
		if(Flags.ISPHONEAPP) {
			iconId = R.drawable.ic_launcher;
		}
		return iconId;
	}

	private NotificationCompat.InboxStyle getInboxStyle()
	{
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(NOTIFICATION_TITLE);
		inboxStyle.setSummaryText(NOTIFICATION_TITLE + " Messages");
		// Walks the shared list in insertion order, so the oldest message is the first line of the
		// expanded view.
		synchronized (mMessages)
		{
			for(final String msg : mMessages)
				inboxStyle.addLine(msg);
		}
		return inboxStyle;
	}

}
