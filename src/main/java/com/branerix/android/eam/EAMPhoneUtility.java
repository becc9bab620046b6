package com.branerix.android.eam;

import android.content.Context;

import com.branerix.android.eam.activity.EAMPhoneBaseActivity;
import com.branerix.android.eam.tablet.Utility;

/**
 *  This class holds all app's (global) properties. 
 *
 */
public class EAMPhoneUtility extends Utility {
    /**
     * Return the context.
     * @return the current application context.
     * 
     */
    public static Context getSharedContext() {
        // Returns whatever was last stored; null until setSharedContext has been called.
        return sharedContext;
    }
    
    /**
     * Set  the context.
     * @param context
     */
    public static void setSharedContext(Context context) {
        sharedContext = context;
    }
    
    /**
     * Returns the activity that was last set as the current one.
     * 
     * @return The currently displayed activity.
     */
    public static EAMPhoneBaseActivity getCurrentActivity(){
        // The cast fails with ClassCastException if the stored activity is not an
        // EAMPhoneBaseActivity.
        return (EAMPhoneBaseActivity) currentActivity;
    }
    
    /**
     * Set the currently displayed activity.
     * @param act
     */
    public static void setCurrentActivity(EAMPhoneBaseActivity act){
        // Only the last caller wins; whoever reads this later gets this activity even after it
        // finishes.
        currentActivity = act;
    }

}
