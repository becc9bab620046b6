/*
 * An Android screen that lets the user trace location logs on a map through a small drill-down
 * menu. One of three buttons sets mPlotType and asks the LocationServicesDataController, whose
 * observer is this activity, for the user log list. GetUserLogList turns that grid into distinct
 * users, distinct dates and user/date pairs, which feed the list views. A click on the main list
 * moves mlistviewLevel from 1 to 2, or requests a log or nearby users. The public response
 * handlers then draw routes or markers on gMap and fill the sub list, whose clicks re-centre the
 * camera.
 */
package com.branerix.android.eam.tablet.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.BreadcrumbsSubListAdapter;
import com.branerix.android.eam.tablet.controller.LocationServicesDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * This class is responsible for handling the business logic for BreadCrumbs.
 * This displays a map with markers indicating the users' location at
 * various points of time.
 */

public class BreadcrumbsActivity extends EAMBaseActivity implements OnMapReadyCallback {
	/**
	 * The chosen drill-down mode; PlotTypeNone goes with level 0, where the button panel is shown
	 * instead of the lists.
	 */
	private enum PlotType
	{  
		PlotTypeActivityByDate,
		PlotTypeActivityByUser,
		PlotTypeUsersNearUser,
		PlotTypeNone
	}
	
	/**
	 * Empty string until chosen and reset to empty when the back button returns to level 0; it is
	 * compared against the user column of mUsersList and LBS_USER.
	 */
	private String mSelectedUser;
	/**
	 * Holds a date in the same display form as mDateDataSource, since it is read from that list,
	 * and is passed as-is to getUserLog.
	 */
	private String mSelectedDate;
	private PlotType mPlotType;
	/**
	 * Assigned only in onMapReady, so drawRoute and plotLocationsNearAPoint depend on the map
	 * having been delivered first.
	 */
	private GoogleMap  gMap;
	/**
	 * One String[]{userId, logDate} per grid row, duplicates kept, so setChildListviewAdapter can
	 * filter the second level by the first-level choice.
	 */
	private ArrayList<Object> mUsersList;
	/**
	 * Distinct user ids; whenever a list shows users it is bound to this exact list, so click
	 * positions index straight into it.
	 */
	private ArrayList<String>  mUserDataSource;
	private ArrayList<String> mDateDataSource;
	/**
	 * The list last bound to the sub list view, kept so a sub-list click position maps to its
	 * record.
	 */
	private ArrayList<R5LBSDATA> mUserLogData;
	private LinearLayout mllButtonsBackView;
	private LinearLayout mllListBackView;
	private LinearLayout mllMainListBackView;
	private LinearLayout mllSubListBackView;
	private LocationServicesDataController mLSDataController;
	private TextView mMainListTitle;
	private TextView mSubListTitle;
	/**
	 * 0 means the buttons are shown, 1 the first list, 2 the second list of a date/user
	 * drill-down; the back button decrements it.
	 */
	private int mlistviewLevel;
	/**
	 * Kept from the last list response so the back button can rebuild level 1 without a new
	 * request.
	 */
	private GridData mGridData;
	
	private ImageButton mibMainBack;
	private ImageButton mibShowHide;
	private ListView mUserActivityListView;
	private ListView mSubListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.drawer_breadcrumbs_main);

		super.setupDrawer();

		setTitle(GenericUtility.getString("Breadcrumbs"));
		UIUtility.setActionBarProp(this, true);

		//Creating data controller instance
		mLSDataController = new LocationServicesDataController();	
		// Registers this activity as the controller's observer, which is how the public response
		// methods below are reached.
		mLSDataController.observer = this;	
		mPlotType = PlotType.PlotTypeNone;
		mSelectedDate ="";
		mSelectedUser ="";
		mlistviewLevel = 0;
		
		// Runs after the state fields are set, because the listeners it installs read them.
		setupControls();
		
	}

    @Override
    public void onUserInteraction() {
       super.onUserInteraction();

       // Reports every touch to the application object through touch().
       this.getApp().touch();
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Setup UI controls
	 */
	private void setupControls() {
		SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager()
                .findFragmentById(R.id.map_view_breadcrumbs);
        // The map arrives later in onMapReady; until then gMap stays null.
        mapFragment.getMapAsync(this);
		
        mllButtonsBackView = (LinearLayout) findViewById(R.id.llButtonsBackView);
    	mllListBackView = (LinearLayout) findViewById(R.id.llListBackView);
    	// Both list panels start hidden so only the button panel shows at level 0.
    	mllListBackView.setVisibility(View.GONE);
    	mllSubListBackView = (LinearLayout) findViewById(R.id.llSubListBackView);
    	mllSubListBackView.setVisibility(View.GONE);
    	mllMainListBackView = (LinearLayout) findViewById(R.id.llMainListBackView);
    	
    	mibMainBack = (ImageButton)findViewById(R.id.ibMainBack);
    	mMainListTitle = (TextView) findViewById(R.id.tvBreadCrumbs);
    	mSubListTitle = (TextView) findViewById(R.id.tvSubViewTitle);

		//Setting up click listener for activity by date button
		final TextView tvActivityByDate = (TextView)findViewById(R.id.tvUsersActivityByDate);
		tvActivityByDate.setText(GenericUtility.getString("Track User Activity By Date"));
		Button btn = (Button) findViewById(R.id.bUsersActivityByDate);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The plot type must be set before the request, because loadListView branches on
				// it when the response arrives; the level is already set to 1 here, even though
				// the list appears only after the response.
				mPlotType = PlotType.PlotTypeActivityByDate;
				Utility.currentActivity.showHideProgress(true);
				mLSDataController.getUserLogList();
				mlistviewLevel = 1;
				mibMainBack.setVisibility(View.VISIBLE);
				mMainListTitle.setText(GenericUtility.getString("Track User Activity By Date"));
				
			}
		});
		
		//Setting up click listener for activity by users button
		TextView tvActivityByUsers = (TextView)findViewById(R.id.tvUsersActivityByUser);
		tvActivityByUsers.setText(GenericUtility.getString("Track User Activity By User"));
		btn = (Button) findViewById(R.id.bUsersActivityByUser);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPlotType = PlotType.PlotTypeActivityByUser;
				Utility.currentActivity.showHideProgress(true);
				mLSDataController.getUserLogList();
				mlistviewLevel = 1;
				mibMainBack.setVisibility(View.VISIBLE);
				mMainListTitle.setText(GenericUtility.getString("Track User Activity By User"));
			}
		});
		
		//Setting up click listener for users near a user button
		TextView tvUsersNearUsers = (TextView)findViewById(R.id.tvUsersNearAUser);
		tvUsersNearUsers.setText(GenericUtility.getString("Users near a User"));
		
		btn = (Button) findViewById(R.id.bUsersNearAUser);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				mPlotType = PlotType.PlotTypeUsersNearUser;
				Utility.currentActivity.showHideProgress(true);
				mLSDataController.getUserLogList();
				mlistviewLevel = 1;
				mibMainBack.setVisibility(View.VISIBLE);
				mMainListTitle.setText(GenericUtility.getString("Users near a User"));
			}
		});
		
		mibMainBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				// Going back from level 2 lands on 1 and rebuilds the first list from mGridData.
				// Going back from level 1 lands on 0 and resets the mode and selections. In
				// users-near-user mode the level never leaves 1, so one press returns to the
				// buttons.
				mlistviewLevel--;
				if(mlistviewLevel == 0)
				{	
					mPlotType = PlotType.PlotTypeNone;
					mSelectedDate = "";
					mSelectedUser = "";
					setButtonsViewVisibility(true);
					mibMainBack.setVisibility(View.GONE);
					mMainListTitle.setText(GenericUtility.getString("Breadcrumbs"));				
					mSubListTitle.setText(GenericUtility.getString("Breadcrumbs"));
				}
				else if(mlistviewLevel == 1)
				{
					loadListView(mGridData);
				}
			}
		});
		
		mUserActivityListView = (ListView) findViewById(R.id.userActivityListView);
		mUserActivityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The position refers to whatever list the adapter was built from: at level 1 in
				// by-date mode that is mDateDataSource, and at level 2 it is the mUserDataSource
				// that setChildListviewAdapter rebuilt.
				if(mPlotType == PlotType.PlotTypeActivityByDate)
				{
					if(mlistviewLevel == 1)
					{
						mSelectedDate = mDateDataSource.get(position);
						// Builds the second list from the chosen date before the level changes to
						// 2, so a later click is read as a level-2 choice.
						setChildListviewAdapter();
						mlistviewLevel = 2;
					}	
					else if(mlistviewLevel == 2)
					{
						mSelectedUser = mUserDataSource.get(position);
						Utility.currentActivity.showHideProgress(true);
						mLSDataController.getUserLog(mSelectedUser,mSelectedDate);
						// The sub list title becomes the main title followed by the chosen date in
						// brackets.
						mSubListTitle.setText(mMainListTitle.getText()+ "(" + mSelectedDate + ")");
					}
				}
				else if(mPlotType == PlotType.PlotTypeActivityByUser)
				{
					if(mlistviewLevel == 1)
					{
						// In by-user mode the order is reversed: users first, then the dates on
						// which the chosen user has entries.
						mSelectedUser = mUserDataSource.get(position);
						setChildListviewAdapter();
						mlistviewLevel = 2;
						
					}	
					else if(mlistviewLevel == 2)
					{
						mSelectedDate = mDateDataSource.get(position);
						Utility.currentActivity.showHideProgress(true);
						mLSDataController.getUserLog(mSelectedUser,mSelectedDate);
						mSubListTitle.setText(mMainListTitle.getText()+ "(" + mSelectedUser+ ")");
					}
				}
				else if(mPlotType == PlotType.PlotTypeUsersNearUser)
				{
					// This mode has no second level: one click on a user asks for nearby users
					// straight away.
					mSelectedUser = mUserDataSource.get(position);
					Utility.currentActivity.showHideProgress(true);
					mLSDataController.getUsersAndLocationsNearUser(mSelectedUser);
					mSubListTitle.setText(mMainListTitle.getText() + "(" + mSelectedUser + ")");
				}           
            }
        });
		
		mSubListView = (ListView) findViewById(R.id.subListView);
		mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The index is valid because setSubListViewAdapter stores this list together with
				// the adapter it binds.
				R5LBSDATA data = mUserLogData.get(position);
				CameraUpdate moveLocation = CameraUpdateFactory.newLatLng(new LatLng(data.LBS_LATITUDE, data.LBS_LONGITUDE));
				// Centres on the record without zooming, then animates to street-level zoom 15.
				CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
				gMap.moveCamera(moveLocation);
				gMap.animateCamera(zoom);
			}

        });
		
		final ImageButton ibMainListShowHide= (ImageButton)findViewById(R.id.ibMainListShowHide);
		ibMainListShowHide.setContentDescription(GenericUtility.getString("Close"));
		ibMainListShowHide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The main panel shows the up icon while visible and the down icon while hidden;
				// the sub panel toggle below uses the opposite pairing.
				if(mllMainListBackView.getVisibility() == View.VISIBLE)
				{
					mllMainListBackView.setVisibility(View.GONE);
					ibMainListShowHide.setImageResource(R.drawable.down);
				}
				else
				{
					mllMainListBackView.setVisibility(View.VISIBLE);
					ibMainListShowHide.setImageResource(R.drawable.up);
				}
			}
		});
		
		mibShowHide = (ImageButton)findViewById(R.id.ibShowHide);
		mibShowHide.setContentDescription(GenericUtility.getString("Close"));
		mibShowHide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding only the sub list panel leaves the map markers and lines in place.
				if(mllSubListBackView.getVisibility() == View.VISIBLE)
				{
					mllSubListBackView.setVisibility(View.GONE);
					mibShowHide.setImageResource(R.drawable.up);
				}
				else
				{
					mllSubListBackView.setVisibility(View.VISIBLE);
					mibShowHide.setImageResource(R.drawable.down);
				}
			}
		});
		

	}
	
	@Override
	public void onMapReady(GoogleMap map) {
		
		// Hides the progress shown by the base activity, since the map is now usable.
		showHideProgress(false);
		gMap = map;
	}
	
	/**
	 * Function to set the visibility of filter's main UI
	 * 
	 * @param mainUI, flag to indicate filter's main UI
	 */
	private void setButtonsViewVisibility(boolean mainUI)
	{
		// true shows the three mode buttons and hides the list panel; false does the reverse.
		if(mainUI)
		{
			mllButtonsBackView.setVisibility(View.VISIBLE);
			mllListBackView.setVisibility(View.GONE);
		}
		else
		{
			mllButtonsBackView.setVisibility(View.GONE);
			mllListBackView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Clears the map and plots the log points in order. One point gets a single marker. Otherwise
	 * each consecutive pair gets a line, a marker goes at each segment start, and the last point
	 * gets a marker of its own. An empty list reaches the else branch, where the loop runs zero
	 * times and dataPoint stays null, so the map is only cleared and the camera is left alone.
	 */
	private void drawRoute(ArrayList<R5LBSDATA> linePoints)
	{	
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		gMap.clear();
		R5LBSDATA dataPoint;
		if(linePoints.size() == 1)
		{
			dataPoint = linePoints.get(0);
			int imageId =  R.drawable.icn_red_dot_sm;
			// The marker is blue when an event is set, green when only an object is set, and the
			// small red dot otherwise; the event check takes precedence.
			if(!GenericUtility.isEmptyString(dataPoint.LBS_EVENT))
			{
				imageId = R.drawable.icn_location_point_blue;
			}
			else if(!GenericUtility.isEmptyString(dataPoint.LBS_OBJECT))
			{
				imageId = R.drawable.icn_location_point_green;
			}
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(imageId);
			Marker m1= gMap.addMarker(new MarkerOptions().
					position(new LatLng(dataPoint.LBS_LATITUDE, dataPoint.LBS_LONGITUDE)).
					title("").icon(icon));
			b.include(m1.getPosition());
			
			// Fits the camera to the bounds with 3 pixels of padding; with one point the bounds
			// shrink to that position.
			CameraUpdate yourLocation= CameraUpdateFactory.newLatLngBounds(b.build(), 3);
			gMap.moveCamera(yourLocation);
			gMap.animateCamera(yourLocation);
		}
		else
		{
			dataPoint = null;
			// Stops one short of the end so lpCnt+1 stays valid; with 3 points, segments 0–1 and
			// 1–2 are drawn, markers go on points 0 and 1, and point 2 is marked after the loop.
			for(int lpCnt = 0; lpCnt<linePoints.size() - 1; lpCnt++)
			{
				PolylineOptions routeLine = new PolylineOptions();
				R5LBSDATA fromDataPoint = linePoints.get(lpCnt);
				dataPoint = linePoints.get(lpCnt+1);
				routeLine.add(new LatLng(fromDataPoint.LBS_LATITUDE, fromDataPoint.LBS_LONGITUDE), 
						new LatLng(dataPoint.LBS_LATITUDE, dataPoint.LBS_LONGITUDE));
				
				// Location.distanceBetween writes the distance in metres into results[0]; the
				// other slots receive bearings.
				float [] results = new float[3];
				Location.distanceBetween(fromDataPoint.LBS_LATITUDE, fromDataPoint.LBS_LONGITUDE, dataPoint.LBS_LATITUDE, dataPoint.LBS_LONGITUDE, results);
				// Gaps over 500 metres are drawn as a thin red line and shorter ones as a thicker
				// blue line, so a 620 m hop shows red and a 120 m hop shows blue.
				if(results[0] > 500)
				{
					// Red line
					routeLine.width(1);
					routeLine.color(Color.RED);
				}
				else
				{
					// Blue line
					routeLine.width(4);
					routeLine.color(Color.BLUE);
				}
					
				gMap.addPolyline(routeLine);
				int imageId = R.drawable.icn_red_dot_sm;
				if(!GenericUtility.isEmptyString(fromDataPoint.LBS_EVENT))
				{
					imageId = R.drawable.icn_location_point_blue;
				}
				else if(!GenericUtility.isEmptyString(fromDataPoint.LBS_OBJECT))
				{
					imageId = R.drawable.icn_location_point_green;
				}
				BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(imageId);
				Marker m1= gMap.addMarker(new MarkerOptions().
						position(new LatLng(fromDataPoint.LBS_LATITUDE, fromDataPoint.LBS_LONGITUDE)).
						title("").icon(icon));
				b.include(m1.getPosition());
			}
			// Non-null only if the loop ran, that is with two or more points.
			if(null != dataPoint)
			{
				int imageId =  R.drawable.icn_red_dot_sm;
				if(!GenericUtility.isEmptyString(dataPoint.LBS_EVENT))
				{
					imageId = R.drawable.icn_location_point_blue;
				}
				else if(!GenericUtility.isEmptyString(dataPoint.LBS_OBJECT))
				{
					imageId = R.drawable.icn_location_point_green;
				}
				BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(imageId);
				Marker m1= gMap.addMarker(new MarkerOptions().
						position(new LatLng(dataPoint.LBS_LATITUDE, dataPoint.LBS_LONGITUDE)).
						title("").icon(icon));
				b.include(m1.getPosition());
				
				CameraUpdate yourLocation= CameraUpdateFactory.newLatLngBounds(b.build(), 3);
				gMap.moveCamera(yourLocation);
				gMap.animateCamera(yourLocation);
			}
		}
	}

	/**
	 * Supports plotting of locations near a selected data point
	 * @param linePoints
	 * @param selectedPoint
	 */
	private void plotLocationsNearAPoint(ArrayList<R5LBSDATA> linePoints, R5LBSDATA selectedPoint)
	{
		// Plots every returned position, using the selected-user icon where LBS_USER equals
		// mSelectedUser, then fits the camera around all markers.
		gMap.clear();
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		Marker m1 = null;
		R5LBSDATA dataPoint;

		BitmapDescriptor iconSel = BitmapDescriptorFactory.fromResource(R.drawable.icn_location_point_selected_user);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icn_location_point_user);
		for(int lpCnt = 0; lpCnt<linePoints.size(); lpCnt++)
		{
			dataPoint = linePoints.get(lpCnt);
			if(dataPoint.LBS_USER.equals(mSelectedUser))
			{
				m1= gMap.addMarker(new MarkerOptions().
						position(new LatLng(dataPoint.LBS_LATITUDE, dataPoint.LBS_LONGITUDE)).
						title("").icon(iconSel));
				b.include(m1.getPosition());
				CameraUpdate yourLocation= CameraUpdateFactory.newLatLng(new LatLng(dataPoint.LBS_LATITUDE, dataPoint.LBS_LONGITUDE));
				// This centring is overridden by the bounds fit at the end whenever at least one
				// marker was added.
				gMap.moveCamera(yourLocation);
			}
			else
			{
				m1= gMap.addMarker(new MarkerOptions().
						position(new LatLng(dataPoint.LBS_LATITUDE, dataPoint.LBS_LONGITUDE)).
						title("").icon(icon));
				b.include(m1.getPosition());
			}
		}
		// m1 is still null if the list was empty, so an empty result leaves the camera as it is; with points
		// present this re-includes the last marker, which the bounds already hold.
		if(null == m1)
			return;
		b.include(m1.getPosition());
		

		
		CameraUpdate yourLocation= CameraUpdateFactory.newLatLngBounds(b.build(), 3);
		gMap.moveCamera(yourLocation);
		gMap.animateCamera(yourLocation);
	}
	
	/**
	 * Builds the level-2 list by filtering mUsersList against the level-1 choice and removing
	 * duplicates with a linear scan. By date, it lists the users with a row on mSelectedDate in
	 * first-seen order. By user, it lists that user's dates, sorted.
	 */
	private void setChildListviewAdapter()
	{
		if(mPlotType == PlotType.PlotTypeActivityByDate)
		{
			mUserDataSource = new ArrayList<String>();
			for(int indx =0; indx < mUsersList.size(); indx++ )
			{
				String[] data = (String[])mUsersList.get(indx);
				if(mSelectedDate.equals(data[1]))
				{
					String key = data[0];
					boolean addKey = true;
					for(int keyIndx=0; keyIndx < mUserDataSource.size(); keyIndx++)
					{
						if(key.equals(mUserDataSource.get(keyIndx)) )
							addKey = false;
					}
					if(addKey == true)
						mUserDataSource.add(key);
				}
				 BreadCrumbsCustomAdapter customAdapter = 
						 new BreadCrumbsCustomAdapter(this, mUserDataSource);
				 mUserActivityListView.setAdapter(customAdapter);
			}
		}
		else if(mPlotType == PlotType.PlotTypeActivityByUser)
		{
			mDateDataSource = new ArrayList<String>();
			for(int indx =0; indx < mUsersList.size(); indx++ )
			{
				String[] data = (String[])mUsersList.get(indx);
				if(mSelectedUser.equals(data[0]))
				{
					String value = data[1];
					boolean addKey = true;
					for(int keyIndx=0; keyIndx < mDateDataSource.size(); keyIndx++)
					{
						if(value.equals(mDateDataSource.get(keyIndx)) )
							addKey = false;
					}
					if(addKey == true)
						mDateDataSource.add(value);
				}
			}
			// Sorting the full-range subList sorts the list itself; the strings are compared as
			// text, so in MM-dd-yyyy form a January entry sorts before a December entry of an
			// earlier year.
			Collections.sort(mDateDataSource.subList(0, mDateDataSource.size()));
			BreadCrumbsCustomAdapter objAdap = new BreadCrumbsCustomAdapter(this,mDateDataSource);
			mUserActivityListView.setAdapter(objAdap);
		}
	}

	/**
	 * Function to fill the list view with the users and dates of the log data
	 * @param gridData, GridData object holding the data for bind operation
	 */
	private void loadListView(GridData gridData) {
		// Replaces all three collections on each call, so a back press to level 1 starts from
		// fresh distinct lists.
		mUsersList = new ArrayList<Object>();
		mUserDataSource = new ArrayList<String>();
		mDateDataSource = new ArrayList<String>();

		for (int i = 0; i < gridData.fieldValues.size(); i++) {
			String userId = gridData.getFieldAsString("lbs_user", i);
			// A null user is left out of the distinct user list, but its pair is still recorded
			// below.
			if (userId != null && mUserDataSource.indexOf(userId) < 0) {
				mUserDataSource.add(userId);
			}
			String logDate = gridData.getFieldAsString("lbs_date", i);
			Date date = null;
			// A value that does not parse as yyyy-MM-dd leaves date null, so the raw string is
			// kept as the displayed date.
			try {
				date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(logDate);
			} catch (Exception e) {
			}
			if(date != null) {
				// Reformats to MM-dd-yyyy in the default locale; the same string goes into
				// mUsersList, so later equality checks against mSelectedDate line up.
				logDate = new SimpleDateFormat("MM-dd-yyyy").format(date);
			}
			if (logDate != null && mDateDataSource.indexOf(logDate) < 0) {
				mDateDataSource.add(logDate);
			}
			mUsersList.add(new String[]{userId, logDate});
		}
		Collections.sort(mDateDataSource.subList(0, mDateDataSource.size()));
		BreadCrumbsCustomAdapter objAdap = null;
		// By-date mode lists dates first; the other two modes list users. With PlotTypeNone
		// neither branch runs, so the buttons stay visible and the list is unchanged.
		if(mPlotType == PlotType.PlotTypeActivityByDate)
		{
			objAdap = new BreadCrumbsCustomAdapter(this,mDateDataSource);

			mUserActivityListView.setAdapter(objAdap);
			setButtonsViewVisibility(false);
		}
		else if(mPlotType == PlotType.PlotTypeActivityByUser || mPlotType == PlotType.PlotTypeUsersNearUser)
		{
			objAdap = new BreadCrumbsCustomAdapter(this, mUserDataSource);
			mUserActivityListView.setAdapter(objAdap);
			setButtonsViewVisibility(false);
		}
	}	

	/**
	 * Function to handle success response for list of user and their activity date.
	 * 
	 * @param notData, Observable object encapsulating NotificationData object
	 */
	public void GetUserLogList(NotificationData notData) {	
		Utility.currentActivity.showHideProgress(false);
		// The result grid is stored as well as bound, because the back button reuses it.
		mGridData = (GridData)notData.userInfo.get("DATA");
		loadListView(mGridData);
	}
	
	/**
	 * Function to handle success response for list of users in vicinity of the selected user
	 * 
	 * @param notData, Observable object encapsulating NotificationData object
	 */
	public void GetUsersNearAUsers(NotificationData notData) {
		Utility.currentActivity.showHideProgress(false);
		// The response list is read from userInfo under "DATA"; highlighting depends on
		// mSelectedUser, not on the point argument passed here.
		ArrayList<R5LBSDATA> arry = (ArrayList<R5LBSDATA>)notData.userInfo.get("DATA");
		plotLocationsNearAPoint(arry, null);
		setSubListViewAdapter(arry, BreadcrumbsSubListAdapter.ListType.ListTypeUsersNearUser);
	}
	
	/**
	 * Function to handle success response for list of users in vicinity of particular location
	 * 
	 * @param notData, Observable object encapsulating NotificationData object
	 */
	public void GetUsersNearALocation(NotificationData notData) {
		// Only hides the progress indicator; nothing is plotted for this response.
		Utility.currentActivity.showHideProgress(false);
	}
	
	/**
	 * Function to handle success response for coordinates of selected user log
	 * 
	 * @param notData, Observable object encapsulating NotificationData object
	 */
	public void GetUserLogForDate(NotificationData notData) {
		Utility.currentActivity.showHideProgress(false);
		// The same list goes to the map and to the sub list, so sub-list positions match the
		// plotted order.
		ArrayList<R5LBSDATA> arry = (ArrayList<R5LBSDATA>)notData.userInfo.get("DATA");
		drawRoute(arry);
		setSubListViewAdapter(arry, BreadcrumbsSubListAdapter.ListType.ListTypeUserLog);
	}
	
	/**
	 * Function to callback for Failure response for asynchronous webservice call
	 * 
	 * @param notificationData, NotificationData object encapsulating data sent from webservice call
	 */
	public void Failure(NotificationData notificationData)
	{
		Utility.currentActivity.showHideProgress(false);
		// The fault text is read from userInfo under "fault" and shown as is in an alert.
		String fault = (String)notificationData.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(fault);
	}
	
	/**
	 * Binds the records, opens the sub panel with the down icon that the toggle uses for its
	 * visible state, and keeps the list so clicks can find the record at a position.
	 */
	private void setSubListViewAdapter(ArrayList<R5LBSDATA> dataSource, BreadcrumbsSubListAdapter.ListType listType)
	{
		BreadcrumbsSubListAdapter customAdapter = new BreadcrumbsSubListAdapter(this, dataSource, listType);
		mSubListView.setAdapter(customAdapter);
		mllSubListBackView.setVisibility(View.VISIBLE);
		mibShowHide.setImageResource(R.drawable.down);
		mUserLogData = dataSource;
	}	
}
