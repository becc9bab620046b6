/*
 * Logs a warning under the PullToRefresh tag that names a deprecated attribute and the attribute
 * to use instead.
 */
package com.branerix.android.eam.tablet.custom;

import android.util.Log;

/**
 * General Utils class used internally by PullToRefresh.
 *
 */
public class Utils {
    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String deprecated, String replacement) {
		Log.w(LOG_TAG, "You're using the deprecated " + deprecated + " attr, please switch over to "
				+ replacement);
    }

}
