package com.branerix.android.eam.tablet.controller;

import java.util.HashMap;

/**
 * Class for holding data for notification.
 */

public class NotificationData {
    
    /** Stores the type of Notification raised. */
    public Enum notificationType;
    
    /** Additional data of the notification. */
    public HashMap<String, Object> userInfo;

}
