package com.branerix.android.eam.tablet.custom;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.service.ReachabilityTest;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.LBSDataUploadService;

import java.util.Date;

public class EAMLocationServices implements LocationListener, QueryEventHandler {
	private static EAMLocationServices mSharedInstance;
	protected LocationManager mlocationManager;
	public boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	boolean canGetLocation = false;
	private Location mCurrentLocation;
	private CountDownTimer mLocationUpdateTimer;
	private static Context mContext;
	private boolean mLocationSuccess;
	private long MIN_TIME_BW_UPDATES = 600;
	private boolean mUploadLocationEnabled;

	/**
	 * singleton method for EAMLocationServices
	 */
	public static EAMLocationServices sharedInstance(Context context) {
		if (mSharedInstance == null) {
			mSharedInstance = new EAMLocationServices();
			EAMLocationServices.mContext = context;
		}
		return mSharedInstance;
	}

	/**
	 * Starts the process for collecting the current user location.
	 */
	public void startCollectingLocations() {
		// Check for location permissions
		if(Utility.hasLocationPermissions(Utility.currentActivity)) {
			// Stop if location collection is in progress.
			this.stopCollectingLocations();
			
			// Check if the Google Api service feature is enabled and the service is available.
			if (!GenericUtility.enableFeatureForVersion("11.0")
					|| !Utility.googlePlayServiceAvailable((Activity) mContext)) {
				return;
			}
			
			mlocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	
			// getting GPS status
			isGPSEnabled = mlocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// getting network status
			isNetworkEnabled = mlocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	
			// Update the location update time interval from the install parameter.
			String locationUpdateIntervalStr = GenericUtility
					.getInstallParameterValue("GPSLSINT");
			if (!locationUpdateIntervalStr.equals("")
					&& Integer.parseInt(locationUpdateIntervalStr) > 0) {
				MIN_TIME_BW_UPDATES = (long) (Integer
						.parseInt(locationUpdateIntervalStr) * 60.0f);
			}
	
			// Check if the user location is to be uploaded.
			boolean uploadUserLocationInstallParam = GenericUtility.getInstallParameterValue(
					"GPSLSRCD").equals("ON") ? true : false;
			mUploadLocationEnabled = uploadUserLocationInstallParam;
	
			if (!isGPSEnabled && !isNetworkEnabled) {
			} else {
				this.canGetLocation = true;
				// if GPS Enabled get lat/long using GPS Services
				if (isGPSEnabled) {
					mlocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							MIN_TIME_BW_UPDATES, Constants.MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					if (mlocationManager != null) {
						mCurrentLocation = mlocationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (mCurrentLocation != null) {
							updateLocationByTimeInterval();
						}
					}
				}
				// Fall back to the Network Provider if no GPS location is known.
				if (isNetworkEnabled) {
					if (mCurrentLocation == null) {
						mCurrentLocation = null;
						mlocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
								MIN_TIME_BW_UPDATES, Constants.MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						if (mlocationManager != null) {
							mCurrentLocation = mlocationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						}
					}
				}
			}
		}
	}

	/**
	 * Stops the process for collecting the current user location.
	 */
	public void stopCollectingLocations() {
		if(Utility.hasLocationPermissions(Utility.currentActivity)) {
			if (mlocationManager != null) {
				mlocationManager.removeUpdates(EAMLocationServices.this);
			}
		}
	}

	/**
	 * Returns the current location.
	 * 
	 */
	public Location getCurrentLocation() {
		return mCurrentLocation;
	}

	public boolean isUploadLocationEnabled() {
		return mUploadLocationEnabled;
	}

	public boolean locationServicesEnabled ()
	{		
		boolean result = false;
		if (mlocationManager != null) {
			// getting GPS status
			isGPSEnabled = mlocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// getting network status
			isNetworkEnabled = mlocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (isGPSEnabled || isNetworkEnabled) {
				result = true;
				
			}
		}
		return result;
	}
			
	/**
	 * Add a new user location record to be uploaded for all
	 * events that are updated using the tablet application.
	 * 
	 * @param event
	 */
	public void addLocationRecordForEvent(R5EVENTS event) {
		if (mCurrentLocation != null && mUploadLocationEnabled) {
			R5LBSDATA lbs = new R5LBSDATA();
			lbs.LBS_USER = GenericUtility.getSessionUser().getId();
			lbs.LBS_DATE = new Date();
			lbs.LBS_DEVICEID = Variables.DEVICE_ID;
			lbs.LBS_LATITUDE = mCurrentLocation.getLatitude();
			lbs.LBS_LONGITUDE = mCurrentLocation.getLongitude();
			lbs.LBS_EVENT = event.EVT_CODE;
			lbs.LBS_EVENT_ORG = GenericUtility.getSessionUser().getLoginOrg();
			lbs.LBS_EVENT_START = event.EVT_START;
			lbs.LBS_EVENT_STOP = event.EVT_COMPLETED;

			this.uploadUserLocation(lbs);
		}
	}

	/**
	 * Add a new user location record to be uploaded for all
	 * object record locations that are accessed using the tablet application.
	 * 
	 * @param obj
	 */
	public void addLocationRecordForObject(R5OBJECTS obj) {
		if (mCurrentLocation != null && mUploadLocationEnabled) {
			R5LBSDATA lbs = new R5LBSDATA();
			lbs.LBS_USER = GenericUtility.getSessionUser().getId();
			lbs.LBS_DATE = new Date();
			lbs.LBS_DEVICEID = Variables.DEVICE_ID;
			lbs.LBS_LATITUDE = mCurrentLocation.getLatitude();
			lbs.LBS_LONGITUDE = mCurrentLocation.getLongitude();
			lbs.LBS_OBJECT = obj.OBJ_CODE;
			lbs.LBS_OBJECT_ORG = GenericUtility.getSessionUser().getLoginOrg();

			this.uploadUserLocation(lbs);
		}
	}

	private void uploadUserCurrentLocation() {
		R5LBSDATA lbs = new R5LBSDATA();
		lbs.LBS_USER = GenericUtility.getSessionUser().getId();
		lbs.LBS_DATE = new Date();
		lbs.LBS_DEVICEID = Variables.DEVICE_ID;
		lbs.LBS_LATITUDE = mCurrentLocation.getLatitude();
		lbs.LBS_LONGITUDE = mCurrentLocation.getLongitude();
		lbs.LBS_EVENT_ORG = GenericUtility.getSessionUser().getLoginOrg();
		lbs.LBS_OBJECT_ORG = GenericUtility.getSessionUser().getLoginOrg();

		this.uploadUserLocation(lbs);

	}

	/**
	 * Upload a user location record
	 */
	private void uploadUserLocation(R5LBSDATA lbs) {
		Query lbsQuery = new Query();
		lbsQuery.delegate = this;
		lbsQuery.connectionMode = ConnectionMode.DisconnectedMode;

		// Upload user location data only if the upload option is enabled.
		if(locationServicesEnabled() && mUploadLocationEnabled  && lbs.LBS_LATITUDE != 0 && lbs.LBS_LONGITUDE != 0) {
			lbsQuery.addModel(lbs);
		}
	}

	private void updateLocationByTimeInterval() {
		if (isUploadLocationEnabled()) {
			if (mLocationUpdateTimer != null) {
				mLocationUpdateTimer.cancel();
				mLocationUpdateTimer = null;
			}

			mLocationUpdateTimer = new CountDownTimer(Long.MAX_VALUE,
					(MIN_TIME_BW_UPDATES * 1000)) {

				@Override
				public void onTick(long millisUntilFinished) {
					uploadUserCurrentLocation();
				}

				@Override
				public void onFinish() {

				}
			}.start();
		} else {
			this.stopCollectingLocations();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mCurrentLocation != null) {
			mCurrentLocation.set(location);
			mLocationSuccess = true;
			this.updateLocationByTimeInterval();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void QueryOnComplete(QueryResponse response) {
		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess
				&& response.requestType == QueryRequestType.QueryRequestTypeAdd
				&& response.entityName.equals("R5LBSDATA")) {
			boolean reachable = ReachabilityTest.isEAMServerAvailable();
			if (reachable) {
				LBSDataUploadService.sharedInstance()
						.startLBSDataUploadProcess();
			}
		}
	}
}
