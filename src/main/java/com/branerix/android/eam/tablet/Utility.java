/*
 * Static helpers shared by activities and fragments: resource and session access through the
 * application instance, alerts, geocoding, reflective notification dispatch, a foreground check
 * and Android runtime permissions. Several methods read the static currentActivity or
 * sharedContext, which must be set before those methods are called. The has*Permission(s) methods
 * return whether everything was already granted; if not, they request the missing permissions with
 * request code 1. The show*Message methods take the later grant results and react to them. The
 * user's answer on location is stored in default SharedPreferences as "TRUE", "FALSE" or nothing,
 * which decides whether hasLocationPermissions asks again.
 */
package com.branerix.android.eam.tablet;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.ScannerActivity;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.ScannerInputHandler;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Place to share all activity/fragment code.
 */
public class Utility 
{

    /**
     * Set elsewhere; showAlertBox, searchLocationByName and ExceptionHandler use it, so it must
     * point at a live activity.
     */
    public static EAMBaseActivity currentActivity;
    /**
     * Context for the Toasts and for the location-answer preferences; it must be set before those
     * methods run.
     */
    public static Context sharedContext;

    /**
     * Getter method for android resources from *.xml files.
     */
    public static Resources getResources() 
	{
		return EAMAndroidApplication.getApp().getResources();
	}

	/**
	 * Getter method for session information.
	 */
	public static SessionData getSession()
	{
		return EAMAndroidApplication.getApp().getSession();
	}

	/**
	 * Getter method for localized/string.xml strings.
	 */
	public static String getString(int resId)
	{
		return GenericUtility.getString(resId);
	}


    public static void showAlertBox(String message)
    {
        String OkString =GenericUtility.getString("OK");
        String appnameString =GenericUtility.getString("EAM Mobile");
        DialogUtility.showAlertDialog(currentActivity, message,OkString, appnameString);
    }

    public static Address searchLocationByName(String addressString)
    {
        // Returns null without geocoding when Play services is unavailable.
        if (!googlePlayServiceAvailable(currentActivity))
        {
            return null;
        }
        Geocoder geocoder = new Geocoder(currentActivity);
        Address address = null;
        try
        {
            // Only one result is requested, so the loop leaves address as that single match, or
            // null when the list is empty; any exception is logged and null is returned.
            List<Address> addressList = geocoder.getFromLocationName(addressString, 1);
            for(Address currentAddress : addressList)
            {
                currentAddress.getAddressLine(1);
                address=currentAddress;

            }
        } catch (Exception exception){
            Logger.printStackTrace(exception);
        }
        return address;

    }
    public static Boolean googlePlayServiceAvailable(Activity activity)
    {
        return checkGooglePlaySevices(activity);
    }

    /**
     * A result other than SUCCESS still counts as available when the device model is exactly
     * "google_sdk"; for example, missing Play services on that model returns true.
     */
    public static boolean checkGooglePlaySevices(Activity activity) {
        String deviceModel = Build.MODEL;
        final int googlePlayServicesCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        switch (googlePlayServicesCheck) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                // To run in Emulator
                if(!GenericUtility.isStringBlank(deviceModel) && deviceModel.equals("google_sdk")){
                    return true;
                }
                else{
                    return false;
                }

        }
    }

	/**
	 * Dispatches by name: the enum constant's name() selects a public method on notifyDelegate
	 * that takes NotificationData, so a constant FOO calls FOO(NotificationData). notificationType
	 * must be non-null, because name() is called on it and only NoSuchMethodException is caught
	 * around that call.
	 */
	public static void notify(Object notifyDelegate, HashMap<String, Object> userInfo, Enum notificationType)
	{
		if (notifyDelegate == null)
			return;

		Object[] args = new Object[1];
		final NotificationData mNotificationData = new NotificationData();
		mNotificationData.userInfo = userInfo;
		mNotificationData.notificationType = notificationType;
		args[0] = mNotificationData ;

		Method method;
		try {
			method = notifyDelegate.getClass().getMethod(notificationType.name(), NotificationData.class);
			try {
				// args is passed as the varargs array itself, so the method gets mNotificationData
				// as its single argument.
				method.invoke(notifyDelegate, args);
			} catch (IllegalArgumentException e) {
				Logger.printStackTrace(e);
			} catch (IllegalAccessException e) {
				Logger.printStackTrace(e);
			} catch (InvocationTargetException e) {
				Logger.printStackTrace(e);
			}
		} catch (NoSuchMethodException exception) {
			Logger.log("Notifcation Warning", exception.getMessage());
			try {
				// The fallback receives the same NotificationData, so a generic ProcessEvent
				// handler can branch on notificationType.
				method = notifyDelegate.getClass().getMethod("ProcessEvent", NotificationData.class);
				try {
					method.invoke(notifyDelegate, mNotificationData);
				} catch (IllegalArgumentException e) {
					Logger.printStackTrace(e);
				} catch (IllegalAccessException e) {
					Logger.printStackTrace(e);
				} catch (InvocationTargetException e) {
					Logger.printStackTrace(e);
				}
			} catch (NoSuchMethodException exception1) {
				Logger.log("Notifcation Warning", exception1.getMessage());
			}
		}
	}
	
	/**
	 * Reports true only when the app's own process is not in the foreground; an empty process
	 * list counts as foreground.
	 */
	public static boolean isApplicationBroughtToBackground()
	{
	    ActivityManager am = (ActivityManager) EAMAndroidApplication.getApp().getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
	    
	    if (processes != null) 
	    {
	        for (ActivityManager.RunningAppProcessInfo process : processes)
	        {
	            // A null list, or one without this process's pid, also ends in false.
	            if (process.pid == android.os.Process.myPid())
	                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	        }
	    }

	    return false;
	}

    public static Boolean hasCameraPermission(Activity activity)
    {

        Boolean isReady =true;

        // A false result means the request is still pending; the answer arrives later in the
        // activity's permission-result callback, not here.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)) !=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},1);
            isReady=false;
        }

        return isReady;
    }

    public static Boolean hasCameraPermission(EAMBaseFragment baseFragment)
    {
        Boolean isReady =true;

        if ((ContextCompat.checkSelfPermission(baseFragment.getContext(), Manifest.permission.CAMERA)) !=PackageManager.PERMISSION_GRANTED){
            // The request goes through the fragment, so the result is delivered to the fragment's
            // callback.
            baseFragment.requestPermissions(new String[]{Manifest.permission.CAMERA},1);
            isReady=false;
        }
        return isReady;
    }
	/**
	 * Which permissions are checked depends on the SDK level. SDK 33 and above checks only
	 * READ_MEDIA_AUDIO, SDK 29 and below checks write and read external storage, and SDK 30 to 32
	 * checks only READ_EXTERNAL_STORAGE. Example: on SDK 31 with nothing granted, it requests one
	 * permission and returns false.
	 */
	public static Boolean hasExternalStoragePermissions(Activity activity)
    {

        Boolean isReady =true;
        ArrayList<String> permissionArray = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_AUDIO)) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.READ_MEDIA_AUDIO);
                isReady = false;
            }

        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if ((ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                    permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    isReady = false;
                }
            }
            if ((ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                isReady = false;
            }
        }
        // All missing permissions are requested together in a single call.
        if (permissionArray.size()>0){
            String[] permissions = new String[permissionArray.size()];

            for (int i = 0; i < permissionArray.size(); i++) {
                permissions[i] = permissionArray.get(i);
            }

            ActivityCompat.requestPermissions(activity, permissions,1);
        }

        return isReady;
    }
    /**
     * Missing permissions are requested only when no answer is stored. A stored "FALSE" shows a
     * Toast instead. A stored "TRUE" with permissions now missing does neither but still returns
     * false. When both permissions are granted, "TRUE" is stored.
     */
    public static Boolean hasLocationPermissions(Activity activity)
    {
        Boolean isReady =true;

        ArrayList<String> list = new ArrayList<>();
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) !=PackageManager.PERMISSION_GRANTED){
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            isReady=false;
        }
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) !=PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            isReady = false;
        }
        if (list.size()>0)
        {
            if(GenericUtility.isStringBlank(getUserAcceptance())) {
                String[] permissions = new String[list.size()];

                for (int i = 0; i < list.size(); i++) {
                    permissions[i] = (String) list.get(i);
                }
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } else if(!GenericUtility.isStringBlank(getUserAcceptance()) && getUserAcceptance().equals("FALSE")) {
                Toast toast = Toast.makeText(sharedContext, "Please enable location services to perform this function.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        else{
            saveUserAcceptance("TRUE");
        }

        return isReady;
    }

    /**
     * Combines the storage rules of hasExternalStoragePermissions, here checking read before
     * write, with both location permissions and, on SDK 33 and above, POST_NOTIFICATIONS, all in
     * one request. Example: on SDK 33 with nothing granted, it requests READ_MEDIA_AUDIO, coarse
     * and fine location and POST_NOTIFICATIONS, four in all. Unlike hasLocationPermissions, it
     * ignores the stored location answer.
     */
    public static Boolean hasAllRequiredPermissions(Activity activity)
    {

        Boolean isReady =true;
        ArrayList<String> permissionArray = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_AUDIO)) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.READ_MEDIA_AUDIO);
                isReady = false;
            }
        } else {
            if ((ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                isReady = false;
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if ((ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                    permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    isReady = false;
                }
            }

        }

        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) !=PackageManager.PERMISSION_GRANTED){
            permissionArray.add(Manifest.permission.ACCESS_COARSE_LOCATION);
           isReady=false;
        }
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) !=PackageManager.PERMISSION_GRANTED){
            permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
           isReady=false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.POST_NOTIFICATIONS)) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.POST_NOTIFICATIONS);
                isReady = false;
            }
        }
      if (permissionArray.size()>0){
         String[] permissions = new String[permissionArray.size()];

         for (int i = 0; i < permissionArray.size(); i++) {
            permissions[i] = permissionArray.get(i);
         }

         ActivityCompat.requestPermissions(activity, permissions,1);
      }

      return isReady;
    }

    /**
     * Shows one alert at the first denied entry; an empty array shows nothing.
     */
    public static void showAllRequiredPermissionsMessage(int[] grantResults){
        for (int g = 0; g < grantResults.length; g++) {
            if (grantResults[g] != PackageManager.PERMISSION_GRANTED) {
                String message = "Please approve all required permissions else app will not work properly.";
                showAlertBox(GenericUtility.getString(message));
                return;
            }
        }
    }

    /**
     * Any denial stores "FALSE", which stops hasLocationPermissions from asking again. When all
     * are granted, including when the array is empty, "TRUE" is stored.
     */
    public static void showLocationPermissionsMessage(int[] grantResults){
        for (int g = 0; g < grantResults.length; g++) {
            if (grantResults[g] != PackageManager.PERMISSION_GRANTED) {
                saveUserAcceptance("FALSE");
                Toast toast = Toast.makeText(sharedContext, "Please enable location services to perform this function.", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
        }
        saveUserAcceptance("TRUE");
    }

    public static void showExternalStoragePermissionsMessage(int[] grantResults){
        for (int g = 0; g < grantResults.length; g++) {
            if (grantResults[g] != PackageManager.PERMISSION_GRANTED) {
                String message = "Please approve external storage permissions else app will not work properly.";
                showAlertBox(GenericUtility.getString(message));
                return;
            }
        }
    }

    /**
     * Only the first result is checked, matching the single CAMERA request; an empty array does
     * nothing.
     */
    public static void showCameraPermissionMessage(int[] grantResults, Activity activity, ScannerInputHandler mDelegate){
        if(grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCamera(activity, mDelegate);
            } else {
                String message = "Please approve camera permissions to open camera.";
                showAlertBox(GenericUtility.getString(message));
                return;
            }
        }
    }

    /**
     * Opens ScannerActivity only when the device has at least one camera and IS_DOCUMENT_CAMERA is
     * false. The delegate is passed through ScannerActivity's static field rather than the intent,
     * and it is set before the activity starts.
     */
    public static void showCamera(Activity activity, ScannerInputHandler mDelegate) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras > 0) {
            if(!Constants.IS_DOCUMENT_CAMERA) {
                ScannerActivity.mDelegate = mDelegate;
                Intent intent = new Intent(activity, ScannerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    public static boolean isGoogleMapsInstalled()
    {
        try
        {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // maps to false.
            GenericUtility.getApplicationContext().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * apply queues an asynchronous write, then commit writes synchronously, so the value is saved
     * when this returns.
     */
    public static void saveUserAcceptance(String userChoice){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(sharedContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LOCATIONPERMISSIONACCEPTED", userChoice);
        editor.apply();
        editor.commit();
    }

    public static String getUserAcceptance()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(sharedContext);
        // An empty string means no answer has been saved yet, which makes hasLocationPermissions
        // send its request.
        return sharedPreferences.getString("LOCATIONPERMISSIONACCEPTED", "");
    }

    /**
     * True only when every entry is coarse or fine location. An empty array gives true, while an
     * array holding coarse location and CAMERA gives false.
     */
    public static boolean isLocationPermission(String[] permissions){
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        for (int g = 0; g < permissions.length; g++) {
            if(!list.contains(permissions[g]))
                return false;
        }
        return true;
    }
}
