/*
 * Keeps process-wide state for the app: a static reference to itself, a lazily created session, a
 * shared list of activities and an inactivity timer. onCreate registers the instance and its
 * context with GenericUtility before the database copy and the log settings load. It also builds
 * the main-thread Handler that the timer relies on. initTimer, startTimer, touch and stopTimer
 * each cancel or replace a java.util.Timer holding one MyTimerTask. When the delay runs out, the
 * task moves to the main thread and opens TimeOutActivity if the app is in the foreground.
 */
package com.branerix.android.eam.tablet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBAdmin;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.VerMisMatch.VersionMisMatchHandler;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.TimeOutActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EAMAndroidApplication extends Application 
{
	private static final String TAG = EAMAndroidApplication.class.getName();
	public ConnectionMode connectionMode;
	
	/**
	 * Returned as-is by getActivities, so every caller reads and changes this same list.
	 */
	private final List<EAMBaseActivity> mActivities = new ArrayList<EAMBaseActivity>();
	private static Application mApp;
	private SessionData session = null;
	private Timer timer;
	/**
	 * Timeout delay in milliseconds; zero means no timeout, and touch and startTimer do nothing
	 * while it is zero.
	 */
	private long millisInFuture;
	/**
	 * Created in onCreate on the main thread, so runnables that MyTimerTask posts here run on the
	 * main thread rather than on the Timer's own thread.
	 */
	private Handler handler;
    private Handler mPermissionHandler;
	 
	public static Boolean mPermissionTimeRunning = false;
    private MyTimerTask timertask;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before anything else so that getApp returns this instance from here on.
		setApp(this);
		Flags.DEBUGMODE = Debug.isDebuggerConnected();

		GenericUtility.initDefaultLocale();
		GenericUtility.setApplicationContext(this.getApplicationContext());
		// getSession fills the session field here on first use.
		GenericUtility.setSessionData(getSession());
		DBAdmin.copyDatabaseIfNeeded(null);
		Logger.loadLogPreference();
		
		handler = new Handler();
        mPermissionHandler = new Handler();
	}
	
	/**
	 * Updates the security provider through Google Play services when needed; a repairable failure
	 * is ignored and missing Play services is only logged.
	 */
	private void updateAndroidSecurityProvider()
	{
		try 
		{
			ProviderInstaller.installIfNeeded(this);
		}
		catch (GooglePlayServicesRepairableException mGooglePlayServicesRepairableException) 
		{
		}
		catch (GooglePlayServicesNotAvailableException mGooglePlayServicesNotAvailableException) 
		{
			Log.e("SecurityException", "Google Play Services not available.");
		}
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

	public static EAMAndroidApplication getApp() 
	{
		// Returns null until setApp has run in onCreate; the cast holds because onCreate passes
		// this class's instance.
		return (EAMAndroidApplication) mApp;
	}

	public static synchronized void setApp(Application app)
	{
		mApp = app;
	}

	/**
	 * synchronized covers only handing out the reference, not later use of the list.
	 */
	public synchronized List<EAMBaseActivity> getActivities()
	{
		return mActivities;
	}

	public SessionData getSession()
	{
		// Created on first call and cached; setSession(null) makes the next call create one again.
		if(session == null){
			session = SessionData.getInstance();
		}
		return session;
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}

	/**
	 * With createIfNeeded false this returns null when no session exists yet.
	 */
	public SessionData getSession(boolean createIfNeeded)
	{
		if(session == null && createIfNeeded){
			session = SessionData.getInstance();
		}
		return session;
	}

	public void setSession(SessionData session)
	{
		this.session = session;
	}
	 
	public void clearPassword() 
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("eam.android.pref.password", "");
        // commit writes the blanked password synchronously before returning.
        editor.commit();
	}
	
	/**
	 * Replaces any running countdown with one of millisInFuture ms, while zero stops the current
	 * timer instead. A cancelled Timer cannot schedule again and a TimerTask cannot be scheduled
	 * twice, hence the fresh Timer and task. Example: initTimer(300000) runs MyTimerTask once
	 * after 300 seconds unless touch resets it.
	 */
	public void initTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        if (millisInFuture != 0) {
            if (this.timer == null) {
                this.timer = new Timer();
                this.timertask = new MyTimerTask();
            } else {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
                this.timer = new Timer();
                this.timertask = new MyTimerTask();
            }

            this.timer.schedule(this.timertask, millisInFuture);
        } else {
            // millisInFuture is now zero, so touch and startTimer stay inert until initTimer gets
            // a nonzero delay.
            this.stopTimer();
        }

    }

	/**
	 * Restarts the countdown from the stored delay and does nothing when that delay is zero;
	 * unlike touch, it accepts a null timer.
	 */
	public void startTimer()
    {
    	if (millisInFuture != 0) {
	    	if (timer != null)
	    	{
	    		timer.cancel();
	    		timer.purge();
	    	}
	    	timertask = null;
	    	timertask = new MyTimerTask();
			timer = null;
	    	timer = new Timer();
	    	timer.schedule(timertask, millisInFuture);
    	}
    }
	
	/**
	 * Cancels pending tasks but keeps timer and millisInFuture, so a later touch or startTimer
	 * schedules a new countdown.
	 */
	public void stopTimer()
    {
    	if(timer!=null) {
			timer.cancel();
			timer.purge();
		}
    }

	/**
	 * Resets the countdown to a full millisInFuture. It uses timer without a null check, so timer
	 * must already exist, as initTimer and startTimer leave it whenever the delay is nonzero.
	 */
	public void touch() {
        if (millisInFuture != 0) {
            this.timer.cancel();
            this.timer.purge();
            this.timertask = null;
            this.timertask = new MyTimerTask();
            this.timer = null;
            this.timer = new Timer();
            this.timer.schedule(this.timertask, this.millisInFuture);

        }

    }
	
	/**
	 * Runs once per schedule on the Timer thread and does not reschedule itself, so a timeout that
	 * fires while the app is in the background opens nothing until the timer is started again.
	 */
	public class MyTimerTask extends TimerTask 
	{
		@Override
		public void run() {

			// post a runnable to the handler
			handler.post(new Runnable() {
				@Override
				public void run() 
				{
					if (!Utility.isApplicationBroughtToBackground())
					{
                        // Where the 11.4 feature is enabled, the version-mismatch handler's timer
                        // is also stopped before the timeout screen opens.
                        if(GenericUtility.enableFeatureForVersion("11.4"))
                        {
                            VersionMisMatchHandler.getInstance().stopTimer();
                        }
						
						Intent intent = new Intent();
						intent.setClass(EAMAndroidApplication.this, TimeOutActivity.class);
						// NEW_TASK is required because the activity is started from the
						// Application context rather than from an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			});
		}
	}
}
