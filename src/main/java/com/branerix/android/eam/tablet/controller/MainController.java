/*
 * Starts data synchronisation and forwards timer notifications. getSetupData checks that the
 * server is reachable, then either calls syncData or shows a lost-connection alert. syncData hands
 * the work to a new SyncController that shares this delegate. SetTimer sends a SetTimer
 * notification with no data to the delegate.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.service.ReachabilityTest;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

public class MainController {
    /**
     * Receiver of notifications from this controller and from each SyncController it creates.
     */
    public Object delegate;

    private int downloadCount = 0;

    private boolean fullSync;
    @SuppressWarnings("unused")
	private User mUsr;
    
    @SuppressWarnings("unused")
	private SessionData mSession;

    /**
     * Stores the type of Notification raised.
     */
    public enum NotificationType {
        GetServerScriptVersion, SetTimer, CancelTimer, Failure,notifysetConsentFlag,notifyObserverRefreshSetTimer
    }

    public void getSetupData(boolean fullSync) {
        if (ReachabilityTest.isEAMServerAvailable()) {

            this.fullSync = fullSync;

            syncData(fullSync);

        } else {
            Utility.showAlertBox(GenericUtility
                    .getString("Lost network connection to the server. Please check connection."));
        }
    }

    public void syncData(boolean fullSync) {
        this.fullSync = fullSync;

        // A new SyncController is made on every call, and the delegate is copied so its
        // notifications reach the same receiver.
        SyncController syncController = new SyncController();
        syncController.delegate = this.delegate;
        syncController.syncData(fullSync);
    }

    public void SetTimer(NotificationData saveData) {
        // The notification carries null user info; saveData is not passed on.
        Utility.notify(this.delegate, null,
                MainController.NotificationType.SetTimer);
    }

}
