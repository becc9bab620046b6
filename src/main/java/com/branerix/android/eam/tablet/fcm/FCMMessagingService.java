/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification part is shown through
 * the shared FCMNotificationManager. A new token is passed to a fresh RegisterDeviceFCM to rebuild
 * the device registration.
 */
package com.branerix.android.eam.tablet.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMMessagingService extends FirebaseMessagingService
{
	@Override
	public void onMessageReceived(final RemoteMessage message)
	{
		int size = message.getData().size();
		// A data-only message has no notification part, so there is nothing to show for it.
		final RemoteMessage.Notification notification = message.getNotification();
		if (notification == null)
		{
			return;
		}
		String title = notification.getTitle();
		String body = notification.getBody();
		FCMNotificationManager.getInstance(FCMMessagingService.this).showNotification(title, body);
	}

	@Override
	public void onNewToken(final String token)
	{
		final RegisterDeviceFCM register = new RegisterDeviceFCM(this);
		// The token goes straight into the public field because the registration call reads
		// mRegId, not the cached preference.
		register.mRegId = token;
		register.registerDeviceForPushNotificationWithEAM();
	}
}
