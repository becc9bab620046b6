/*
 * Checks the app's version against the server's script version and reports the result to a
 * registered delegate. A singleton arms a one-shot Timer whose task calls getVersionDetails, which
 * can also be called directly. That runs a ConnectionCheck; its connectionCheck callback sends a
 * grid query with this object as delegate, and QueryOnComplete compares the versions. The result
 * is stored in app settings, the red banner on the current activity is toggled, and the code
 * either shows a dialog or calls mIVersionMismatchCallbackDelegate. The delegate is called without
 * a null check, so it has to be set before any check starts.
 */
package com.branerix.android.eam.tablet.VerMisMatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.ConnectionCheck;
import com.branerix.android.eam.common.utils.ConnectionHandler;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class VersionMisMatchHandler implements QueryEventHandler, ConnectionHandler {

    private static VersionMisMatchHandler mVersionMisMatchHandler;
    /**
     * Delay used by every schedule call in initTimer and startTimer; the task runs once per
     * schedule, not repeatedly.
     */
    private long mMillisInFuture = 60000 * 60;//1 hour
    private VersionMisMatchTimerTask mTimertask;
    private Timer mTimer;
    private String mAppName = "ANDCONDIS";
    private String mMsg;
    /**
     * App-settings keys for the last server version, the user's acceptance of the mismatch dialog
     * and the last server notification; mAcceptanceValue is what the acceptance key holds after
     * the dialog button is pressed.
     */
    public static String mServerVersionNumber = "SERVERVERSIONNUMBER";
    public static String mAcceptanceKey = "USERACCEPTANCE";
    public static String mAcceptanceValue = "YES";
    public static String mNotificationKey = "SERVERNOTIFICATIONMSG";

    public static String mOldAppNewServerMSG = "The HxGN EAM server you are connected to is updated to support a newer version of the HxGN EAM Mobile app. Please download the latest version of EAM Mobile from the Google Play Store.";
    public static String mNewAppOldServerMSG = "The HxGN EAM server you are connected to has not been updated to support the HxGN EAM Mobile version you are using. Please contact your system administrator.";
    private String mAppVersionNumber = "12210";

    public Boolean mShowHideProgress = true;

    public IVersionMismatchCallbackDelegate mIVersionMismatchCallbackDelegate;

    //function for singletion instance
    public static VersionMisMatchHandler getInstance() {
        if (mVersionMisMatchHandler == null) {
            mVersionMisMatchHandler = new VersionMisMatchHandler();
        }
        return mVersionMisMatchHandler;
    }

    private VersionMisMatchHandler() {
        initTimer();
    }

    /**
     * A cancelled Timer cannot schedule again, and a TimerTask can be scheduled only once, so both
     * branches build a fresh Timer and task before scheduling.
     */
    public void initTimer()
    {
        if (mTimer == null)
        {
            mTimer = new Timer();
            mTimertask = new VersionMisMatchTimerTask();
        }
        else
        {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            mTimer = new Timer();
            mTimertask = new VersionMisMatchTimerTask();
        }
        mTimer.schedule(mTimertask, mMillisInFuture);
    }

    /**
     * Restarts the full delay from now whether or not a timer already existed, discarding any
     * pending run.
     */
    public void startTimer()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimertask = null;
        mTimertask = new VersionMisMatchTimerTask();
        mTimer = null;
        mTimer = new Timer();
        mTimer.schedule(mTimertask, mMillisInFuture);
    }

    /**
     * Leaves the cancelled Timer in place; initTimer or startTimer must build a new one before the
     * check can be scheduled again.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    /**
     * run executes on the Timer's background thread, which is why the UI steps later post to the
     * main looper.
     */
    public class VersionMisMatchTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            //periodic check runs without a progress indicator
            mShowHideProgress = false;
            getVersionDetails();
        }
    }

    /**
     * Only checks connectivity here; the query itself is sent from connectionCheck once the result
     * comes back.
     */
    public void getVersionDetails()
    {
        ConnectionCheck lConnectionCheck = new ConnectionCheck();
        lConnectionCheck.observer = this;
        lConnectionCheck.execute();
    }

    @Override
    public void QueryOnComplete(QueryResponse pResponse)
    {
        if (pResponse.responseType == QueryResponseType.QueryResponseTypeSuccess)
        {
            mMsg = null;
            String aVersionNumber, aServerNotificationNumber;
            Boolean lIsServerNotificationMsg = false;
            if (pResponse.gridData != null && pResponse.gridData.fieldValues != null && pResponse.gridData.fieldValues.size() > 0)
            {
                GridData aGridData = pResponse.gridData;
                aVersionNumber = aGridData.getFieldAsString("scriptversion", 0);
                aServerNotificationNumber = aGridData.getFieldAsString("notification", 0);
                // The server version is saved before comparing, so isVersionMismatch and
                // getNotificationMessage can answer later without a new query.
                saveDataInAppSettings(VersionMisMatchHandler.mServerVersionNumber, aVersionNumber);
                try {
                    //checking for script version mismatch
                    Integer lNewScriptVersionNumber = Integer.parseInt(aVersionNumber);
                    Integer lAppVersion = Integer.parseInt(mAppVersionNumber);
                    // Example: app 120 against server 100 picks the new-app/old-server text, and
                    // app 100 against server 120 picks the old-app/new-server text; either way the
                    // banner is shown.
                    if (lAppVersion > lNewScriptVersionNumber) {
                        mMsg = mNewAppOldServerMSG;
                        showRedNotification(true);
                    } else if (lAppVersion < lNewScriptVersionNumber) {
                        mMsg = mOldAppNewServerMSG;
                        showRedNotification(true);
                    } else {
                        //versions match: reset the user's acceptance
                        if (lAppVersion.equals(lNewScriptVersionNumber)) {
                            // Clearing the acceptance means a later mismatch shows its dialog
                            // again instead of being treated as already accepted.
                            saveDataInAppSettings(VersionMisMatchHandler.mAcceptanceKey, "");
                            showRedNotification(false);
                        }

                        // A server notification is only considered when the versions match, so a
                        // mismatch message is never replaced by it.
                        if (!GenericUtility.isStringBlank(aServerNotificationNumber))
                        {
                            //server notification message
                            lIsServerNotificationMsg = true;
                            saveDataInAppSettings(VersionMisMatchHandler.mNotificationKey, aServerNotificationNumber);
                            mMsg = aServerNotificationNumber;
                        }
                    }
                }
                catch (Exception ex)
                {
                    // A non-numeric version makes parseInt throw; failure is reported with the
                    // exception's message and the method returns before any dialog or further
                    // callback.
                    mMsg = ex.getLocalizedMessage();
                    mIVersionMismatchCallbackDelegate.callbackdelegateFailedMethod(mMsg);
                    return;
                }
            }
            // On the dialog paths the success callback is delayed until the dialog button is
            // pressed; an already-accepted mismatch calls success at once with the message.
            if (!GenericUtility.isStringBlank(mMsg))
            {
                //mismatch message is shown only until the user has accepted it,
                //server notification messages are always shown
                if (GenericUtility.isStringBlank(getDataFromAppSettings(VersionMisMatchHandler.mAcceptanceKey)) && !lIsServerNotificationMsg) {
                    showMsgDialog(GenericUtility.getString(mMsg), GenericUtility.getString("OK"), GenericUtility.getString("EAM Transit"), lIsServerNotificationMsg);
                } else if (lIsServerNotificationMsg) {
                    showMsgDialog(GenericUtility.getString(mMsg), GenericUtility.getString("OK"), GenericUtility.getString("EAM Transit"), lIsServerNotificationMsg);
                } else {
                    mIVersionMismatchCallbackDelegate.callbackdelegateSuccessMethod(mMsg);
                }
            } else {
                mIVersionMismatchCallbackDelegate.callbackdelegateSuccessMethod(mMsg);
            }
        } else {
            // Non-success responses pass the server's fault string to the failure callback.
            String lStFaultString = pResponse.fault;
            mIVersionMismatchCallbackDelegate.callbackdelegateFailedMethod(lStFaultString);
        }
    }

    /**
     * Uses only the stored server version, with no query; a blank stored value or equal versions
     * both give false.
     */
    public Boolean isVersionMismatch()
    {
        String lStVesion = getDataFromAppSettings(VersionMisMatchHandler.mServerVersionNumber);
        if (!GenericUtility.isStringBlank(lStVesion))
        {
            Integer lNewScriptVersionNumber = Integer.parseInt(lStVesion);
            Integer lAppVersion = Integer.parseInt(mAppVersionNumber);
            if (lAppVersion > lNewScriptVersionNumber)
            {
                return true;
            }
            else if (lAppVersion < lNewScriptVersionNumber)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void connectionCheck(Object[] params, Boolean isConnected)
    {
        if (isConnected)
        {
            //no loading dialog here
            Query lQuery = new Query();
            lQuery.connectionMode = ConnectionMode.ConnectedMode;
            // Set up the query parameters
            QueryParameters queryParameters = new QueryParameters();
            queryParameters.addOptionalParameter("parameter.appid", mAppName, "text");
            queryParameters.addOptionalParameter("parameter.appversion", mAppVersionNumber, "text");
            lQuery.delegate = this;
            int lRecordNo = 1;
            int lRowPerFetch = 50;
            lQuery.getGrid("BCNTIC_IPAD", "", GridQueryType.GridQueryTypeList, lRowPerFetch, lRecordNo,
                    queryParameters, null);

        }
        else
        {
            mIVersionMismatchCallbackDelegate.callbackdelegateFailedMethod(null);
        }
    }


    /**
     * Callers may be on the Timer thread, so the banner change is posted to the main looper after
     * 1 ms; if the current activity is not an EAMBaseActivity nothing happens.
     */
    public void showRedNotification(final Boolean pShowRedNotification)
    {
        //to show red notification on main activity
        // Delay time in milli second after which banner has to be shown.
        int DELAY_TIME = 1;
        // Get a handler that can be used to post to the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                if (Utility.currentActivity instanceof EAMBaseActivity)
                {
                    EAMBaseActivity baseActivity = ((EAMBaseActivity) Utility.currentActivity);
                    baseActivity.showVersionMismatchNotification(pShowRedNotification);
                }
            }
        }, DELAY_TIME);
    }

    //method to returm perticular message based on script and app version mismatch
    public String getNotificationMessage()
    {
        String lStVesion = getDataFromAppSettings(mServerVersionNumber);
        if (!GenericUtility.isStringBlank(lStVesion))
        {
            Integer lNewScriptVersionNumber = Integer.parseInt(lStVesion);
            Integer lAppVersion = Integer.parseInt(mAppVersionNumber);
            if (lAppVersion > lNewScriptVersionNumber)
            {
                return GenericUtility.getString(mNewAppOldServerMSG);//NewAppOldServer
            }
            else if (lAppVersion < lNewScriptVersionNumber)
            {
                return GenericUtility.getString(mOldAppNewServerMSG);
            }
        }
        return null;
    }

    /**
     * The dialog is built on the main thread against Utility.currentActivity. Its single button
     * records either the notification text or the acceptance value, so that case is remembered,
     * then closes and reports success with the shown message.
     */
    public void showMsgDialog(final String pMessage, final String pLabel, final String pTitle, final Boolean pIsNotification)
    {
        // Delay time in milli second after which banner has to be shown.
        int DELAY_TIME = 1;
        // Get a handler that can be used to post to the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                AlertDialog alertDialog =
                        new AlertDialog.Builder(Utility.currentActivity).create();
                alertDialog.setMessage(pMessage);
                alertDialog.setTitle(pTitle);
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, pLabel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (pIsNotification) {
                                    saveDataInAppSettings(VersionMisMatchHandler.mNotificationKey, pMessage);
                                } else {
                                    saveDataInAppSettings(VersionMisMatchHandler.mAcceptanceKey, VersionMisMatchHandler.mAcceptanceValue);
                                }
                                dialog.cancel();
                                mIVersionMismatchCallbackDelegate.callbackdelegateSuccessMethod(pMessage);
                            }
                        });
                alertDialog.show();
                // Applied after show, so only the dialog button or other dismissal paths close it,
                // not a touch outside.
                alertDialog.setCanceledOnTouchOutside(false);
            }
        }, DELAY_TIME);
    }

    /**
     * Thin wrappers so every settings read and write here goes through GenericUtility's app
     * settings.
     */
    private void saveDataInAppSettings(String i_Key, String i_Value) {
        GenericUtility.setAppSetting(i_Key, i_Value);
    }

    private String getDataFromAppSettings(String i_Key) {
        return GenericUtility.getAppSetting(i_Key);
    }

}
