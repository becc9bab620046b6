/*
 * Shows equipment locations as markers on a Google map inside the equipment screen and lets the
 * user act on a chosen marker through a custom info window. Creating the view requests the map
 * asynchronously and hands the activity's equipment grid to the equip map controller. onMapReady
 * stores the map and wires the info window, its buttons and the nearby-users panel. AddMarkers
 * then places one marker per non-null address, and refreshMap either focuses one marker or opens a
 * dialog for the session's current object. AddMarkers and refreshMap use mMap, so they rely on
 * onMapReady having run first.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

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
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.activity.WODialogActivity;
import com.branerix.android.eam.tablet.adapter.BreadcrumbsSubListAdapter;
import com.branerix.android.eam.tablet.controller.EquipDataController;
import com.branerix.android.eam.tablet.controller.EquipMapController;
import com.branerix.android.eam.tablet.controller.LocationServicesDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.custom.MapWrapperLayout;
import com.branerix.android.eam.tablet.custom.OnInfoWindowElemTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquipMapFragment extends EAMBaseFragment implements OnMapReadyCallback
{
    /**
     * Set only in onMapReady; every plotting and camera method dereferences it.
     */
    private GoogleMap mMap;
    /**
     * Rows behind the nearby-users list; item clicks read it by position, and refreshMap clears it
     * on reset.
     */
    private ArrayList<R5LBSDATA> mUserLogData;

    /**
     * One info window view, inflated in setMapEvents and returned for every marker, with its texts
     * overwritten each time.
     */
    private ViewGroup mInfoWindow;
    private TextView mInfoEquipNum;
    private TextView mInfoEquipDesc;
    private Button mIbMap;
    private Button mIbEquipDetails;
    private Button mIbCreateWO;
    private Button mIbEquipmentNearByUsers;
    private LinearLayout mllSubListBackView;
    private ListView mSubListView;
    private OnInfoWindowElemTouchListener mInfoMapListener;
    private OnInfoWindowElemTouchListener mInfoEquipDetailsListener;
    private OnInfoWindowElemTouchListener mInfoEquipmentNearByUsersListener;
    private OnInfoWindowElemTouchListener mInfoCreateWOListener;
    /**
     * Set true in onViewCreated and read and cleared by AddMarkers, so the session's current
     * object is focused once per view creation.
     */
    private Boolean mScrnLoaded;
    /**
     * Marker whose info window refreshMap last opened, kept so a reset can hide it.
     */
    private Marker mEquipMarker;
    /**
     * Root view kept so that onMapReady, which runs later, can pass it to setMapEvents.
     */
    private View mView;

    private LocationServicesDataController mLocationServicesDataController; /*Controller*/
    /**
     * Rebuilt in each AddMarkers call with markers only for non-null addresses, in list order;
     * refreshMap picks from it by index.
     */
    private List<Marker> mEquipMarkers;	

    /**
     * Both controllers report back to this fragment through their observer fields, which are set
     * before any request is made. mView is stored before setMap so that the later onMapReady
     * callback can reach the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View view = inflater.inflate(R.layout.equip_map, container, false);
		mDataController = new EquipMapController();
		((EquipMapController) mDataController).observer = this;
        mLocationServicesDataController = new LocationServicesDataController();
        ((LocationServicesDataController)mLocationServicesDataController).observer = this;
        mView = view;

        setMap();
		setupTexts(view);
        
        return view;

    }

    /**
     * Raises mScrnLoaded after requesting the markers; AddMarkers reads and clears it to focus the
     * session's current object once.
     */
    @Override    
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Got the grid data from previous frgmnt (list frgmnt) in activity variable, 
        // in this frgmnt set locations as markers on Map Frgmnt 
        setEquipMarkers(((EquipMainActivity) getActivity()).getEquipmentGrdData());
        mScrnLoaded = true;

	}

    /**
     * Reads the equipment code at the activity's current list index from its grid and asks the
     * controller to refresh the map for that code.
     */
    @Override
    public void sendDataRVFrgmnt(String param[]){
		((EquipMainActivity)getActivity()).invalidateOptionsMenu();

		GridData indx = ((EquipMainActivity)getActivity()).getEquipmentGrdData();
		int tempIndx=((EquipMainActivity)getActivity()).getEquipListIndx();
		String equipNum = indx.getFieldAsString("OBJ_CODE", tempIndx);
    	((EquipMapController) mDataController).refreshMap(equipNum);
    }
    
    /**
     * Removes the nested map fragment when Play services are available; commitAllowingStateLoss
     * lets the removal go through even after the host state has been saved, where a plain commit
     * would throw.
     */
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
		
		if(Utility.googlePlayServiceAvailable(getActivity())){
			SupportMapFragment view = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map_equip_map);

			if(null != view) {
				getChildFragmentManager().beginTransaction().remove(view).commitAllowingStateLoss();
			}
		}
    }

    /**
     * Shows the progress indicator that onMapReady hides; the cast relies on the layout's map
     * fragment being registered with the child fragment manager.
     */
    public void setMap() {
        Utility.currentActivity.showHideProgress(true);
        ((SupportMapFragment) getChildFragmentManager().
                findFragmentById(R.id.map_equip_map)).getMapAsync(this);
    }

    /**
     * Returns the host activity's manager, not the child manager that setMap and onDestroyView
     * use.
     */
    private FragmentManager getFragmentManagerForMaps(){
        return getActivity().getSupportFragmentManager();
    }


	
	public void setupTexts(View view)
	{
		GenericUtility.setLableText(view, R.id.tvSubViewTitle, "Nearby Users");
	}

	/**
	 * Wires everything that needs the map, so it must run after onMapReady has set mMap.
	 */
	public void setMapEvents(View view)
	{
		final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.map_equip_relative_layout);
		
		// MapWrapperLayout initialization
		mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 44));
		// Inflated without a parent because the map shows it as a marker's info window contents
		// rather than adding it to the view hierarchy.
		mInfoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.info_equip_window_layout, null);
		mInfoEquipNum = (TextView) mInfoWindow.findViewById(R.id.tvEquipNum_infoWindow);
		mInfoEquipDesc = (TextView) mInfoWindow.findViewById(R.id.tvEquipDesc_infoWindow);
		mIbMap = (Button) mInfoWindow.findViewById(R.id.btnDir_infoWindow);
		mIbEquipDetails = (Button) mInfoWindow.findViewById(R.id.btnEquipDetail_infoWindow);
		mIbCreateWO = (Button) mInfoWindow.findViewById(R.id.btnCWO_infoWindow);
		mIbEquipmentNearByUsers=(Button)mInfoWindow.findViewById(R.id.btnNearByUsers_infoWindow);
		
		mllSubListBackView = (LinearLayout) view.findViewById(R.id.llSubListBackView);
		RelativeLayout rlNearByUsersBackView=(RelativeLayout)view.findViewById(R.id.rlNearByUsersBackView);
        if(GenericUtility.enableFeatureForVersion("11.0"))  //enable location service feature for version 11.0 or later
        {
            mIbEquipmentNearByUsers.setVisibility(View.VISIBLE);
            rlNearByUsersBackView.setVisibility(View.VISIBLE);
        }else
        {
            mIbEquipmentNearByUsers.setVisibility(View.GONE);
            rlNearByUsersBackView.setVisibility(View.GONE);
        }
		
		
		// Setting custom OnTouchListener which deals with the pressed state and calls 'onClickConfirmed' callback upon clicking confirmation
		mInfoMapListener = new OnInfoWindowElemTouchListener(mIbMap) {
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				// Only equipment markers carry a non-blank title and a tag; nearby-user pins get
				// an empty title and no tag, so this check keeps the tag read away from them.
				if(!GenericUtility.isStringBlank(marker.getTitle()))
				{
					// Field 4 of the tag is "lat,lon"; lat is passed first, as in the marker
					// title.
					String arr[] = (String[]) marker.getTag();
					String [] latLon=arr[4].split(",");
					((EquipMapController) mDataController).getDirection_SelEquip_wLatLon(latLon[0] , latLon[1]);
				}
			}
		};
		mIbMap.setOnTouchListener(mInfoMapListener);
		
		mInfoEquipDetailsListener = new OnInfoWindowElemTouchListener(mIbEquipDetails) {
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				// Copies the marker position into the equipment controller's static coordinates
				// and marks the equipment as being edited before selecting it in the list; the
				// detail screen is shown even for a blank-title marker.
				if(!GenericUtility.isStringBlank(marker.getTitle()))
				{
					String arr[] = (String[]) marker.getTag();
					EquipDataController.obj_xcoordinate=marker.getPosition().latitude;
					EquipDataController.obj_ycoordinate=marker.getPosition().longitude;
					Flags.EQUIP_EDIT = true;
					((EquipMainActivity)getActivity()).refreshEquiplist(arr[1]);
				}
				
				((EquipMainActivity)getActivity()).showEquipFragment();
				((EquipMainActivity)getActivity()).bmapClicked = false;
				((EquipMainActivity)getActivity()).invalidateOptionsMenu();
			}
		};
		mIbEquipDetails.setOnTouchListener(mInfoEquipDetailsListener);
		
		mInfoCreateWOListener = new OnInfoWindowElemTouchListener(mIbCreateWO) {
			
			@Override
			protected void onClickConfirmed(View v,Marker marker) {
				if(!GenericUtility.isStringBlank(marker.getTitle()))
				{
					// Passes number, description and org from the tag through static fields of the
					// work-order controller, then opens the work-order dialog activity with
					// FLAG_ACTIVITY_CLEAR_TOP.
					String arr[] = (String[]) marker.getTag();
					WODataController.obj_code=arr[1];
					WODataController.obj_desc=arr[2];
					WODataController.obj_org=arr[3];
					Flags.WR = false;
					Intent gotodialogIntent = new Intent(Utility.currentActivity,WODialogActivity.class);
					gotodialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(gotodialogIntent);
				}
			}
			
		};
		mIbCreateWO.setOnTouchListener(mInfoCreateWOListener);
		
		//show equipment nearby users
		mInfoEquipmentNearByUsersListener=new OnInfoWindowElemTouchListener(mIbEquipmentNearByUsers) {
			
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				if(!GenericUtility.isStringBlank(marker.getTitle()))
				{
					String arr[] = (String[]) marker.getTag();
					// Parses the "lat,lon" field, e.g. "46.2,6.1" gives latitude 46.2 and
					// longitude 6.1, and asks the location controller for users near that point.
					String [] latLon=arr[4].split(",");
					LatLng equipmentLocation=new LatLng(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
					((LocationServicesDataController)mLocationServicesDataController).getUsersAndLocationsNearALocation(equipmentLocation);
					  
				}
			}
		};
		mIbEquipmentNearByUsers.setOnTouchListener(mInfoEquipmentNearByUsersListener);
		
		
		// Returning null from getInfoWindow makes the map keep its default frame and call
		// getInfoContents for the inner view.
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {

				// Filling the window also selects the equipment in the list and updates the menu,
				// so opening a marker doubles as selecting it.
				if(!GenericUtility.isStringBlank(marker.getTitle()))
				{
					String arr[] = (String[]) marker.getTag();
					
					mInfoEquipNum.setText(arr[1]);
					mInfoEquipDesc.setText(arr[2]);
					((EquipMainActivity)getActivity()).refreshEquiplist(arr[1]);
					((EquipMainActivity)getActivity()).bmapClicked = false;
					((EquipMainActivity)getActivity()).invalidateOptionsMenu();
				}
				
				// Every button listener and the wrapper are pointed at the current marker each
				// time, because one view and one set of listeners serve all markers.
				mInfoMapListener.setMarker(marker);
				mInfoEquipDetailsListener.setMarker(marker);
				mInfoEquipmentNearByUsersListener.setMarker(marker);
				mInfoCreateWOListener.setMarker(marker);
				mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindow);
				return mInfoWindow;
			
			}
		});
		
		// The nearby-users panel starts hidden and opens only when results arrive or the toggle is
		// pressed.
		mllSubListBackView.setVisibility(View.GONE);
		mSubListView = (ListView)view.findViewById(R.id.subListView);
    	mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
    			// The position indexes mUserLogData, the same list handed to the adapter, so the
    			// clicked row and the data read stay aligned.
    			R5LBSDATA userData = mUserLogData.get(position);
    			// Centers on the user's location first, then animates to zoom level 15.
    			CameraUpdate center= CameraUpdateFactory.newLatLng(new LatLng(userData.LBS_LATITUDE , userData.LBS_LONGITUDE));
    			CameraUpdate zoom= CameraUpdateFactory.zoomTo(15);
    			mMap.moveCamera(center);
    			mMap.animateCamera(zoom);

    		}
    	 });
    	final ImageButton ibShowHide = (ImageButton) view.findViewById(R.id.ibShowHide);
    	ibShowHide.setContentDescription("Close");
    	ibShowHide.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Toggles the panel and swaps the arrow icon: up while hidden, down while shown.
				if(mllSubListBackView.getVisibility() == View.VISIBLE){
					mllSubListBackView.setVisibility(View.GONE);
					ibShowHide.setImageResource(R.drawable.up);
				}
				else{
					mllSubListBackView.setVisibility(View.VISIBLE);
					ibShowHide.setImageResource(R.drawable.down);
				}
			}
    	});
		
	}

	
	/**
	 * Hides the progress indicator, then reads the list stored under "DATA"; a non-empty list is
	 * both plotted and listed, while an empty one only raises an alert.
	 */
	@SuppressWarnings("unchecked")
	public void GetUsersNearALocation(NotificationData notificationData){
		Utility.currentActivity.showHideProgress(false);
		ArrayList<R5LBSDATA> userLocationData = 
				(ArrayList<R5LBSDATA>)notificationData.userInfo.get("DATA");

		if(userLocationData.size() > 0){
			plotLocationsNearAPoint(userLocationData, null);
		setSubListViewAdapter(userLocationData, BreadcrumbsSubListAdapter.ListType.ListTypeUsersNearUser);
		}else{
			Utility.showAlertBox(GenericUtility.getString("No Users found nearby."));
		}
	}
	
	/**
	 * Adds one user pin per entry and fits the camera to their bounds with zero padding. The size
	 * check matters because building a LatLngBounds with no included points throws
	 * IllegalStateException.
	 */
	private void plotLocationsNearAPoint(ArrayList<R5LBSDATA> userData, 
			R5LBSDATA currentLocation){
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
	
		BitmapDescriptor bitmapDescriptorMapUser = BitmapDescriptorFactory.
				fromResource(R.drawable.icn_location_point_user);
		
		if(userData.size() > 0){
			for (int i = 0; i < userData.size(); i++)
			{
				R5LBSDATA data = userData.get(i);
				
					Marker locationMarkerOR5 = mMap.addMarker(new MarkerOptions()
			        .position(new LatLng(data.LBS_LATITUDE, data.LBS_LONGITUDE))
			        .title("")
			        .icon(bitmapDescriptorMapUser));
					boundsBuilder.include(locationMarkerOR5.getPosition());
	
			}
			CameraUpdate markerUpdate = 
					CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0);

			mMap.moveCamera(markerUpdate);
			mMap.animateCamera(markerUpdate);
		}
	}
	
	/**
	 * Stores the list after binding, so item clicks and refreshMap's reset work on the same list
	 * given to the adapter.
	 */
	private void setSubListViewAdapter(ArrayList<R5LBSDATA> dataList, BreadcrumbsSubListAdapter.ListType listType){
    	BreadcrumbsSubListAdapter sublistAdapter = new BreadcrumbsSubListAdapter((EAMBaseActivity) this.getActivity(), dataList, listType);
    	mSubListView.setAdapter(sublistAdapter);
    	mllSubListBackView.setVisibility(View.VISIBLE);
		mUserLogData = dataList; // Saving user log data for the on click to work.
	}

	/**
	 * Delegates the grid to the equip map controller; nothing is drawn here directly.
	 */
	public void setEquipMarkers(GridData equipments) 
	{
        ((EquipMapController) mDataController).setEquipMarkers(equipments);
	}
	
	/**
	 * Converts dp to pixels, adding 0.5 before truncation to round: 44 dp at density 1.5 gives
	 * 66.5, which becomes 66.
	 */
	public static int getPixelsFromDp(Context context, float dp) 
	{
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dp * scale + 0.5f);
	}

	/**
	 * The five lists are parallel by index; entries with a null address are skipped, so the marker
	 * list can be shorter than the input lists.
	 */
	@SuppressWarnings("unchecked")
	public void AddMarkers(NotificationData notificationData)
	{
		mEquipMarkers = new ArrayList<Marker>();
		
		// Get the address list from controller 
		List<Address> addresslist = (List<Address>)notificationData.userInfo.get("EquipLatLons");
		List<String> equipAddrs = (List<String>)notificationData.userInfo.get("EquipAddrs");
		List<String> equipNums = (List<String>)notificationData.userInfo.get("EquipNums");
		List<String> equipDescs = (List<String>)notificationData.userInfo.get("EquipDescs");
		List<String> equipOrgs = (List<String>)notificationData.userInfo.get("EquipOrgs");
		
		// validCount sizes the coordinate arrays, and i fills them during the second pass.
		Integer validCount =0,i=0;
		
		for(int index = 0; index < addresslist.size(); index++) 
		{
		    Address address= addresslist.get(index);
		    
		    if(address != null)
		    {	
		    	String equipAddr = equipAddrs.get(index);
		    	String equipNum = equipNums.get(index);
		    	String equipDesc = equipDescs.get(index);
		    	String equipOrg = equipOrgs.get(index);
		    	
				LatLng loc=new LatLng(address.getLatitude(), address.getLongitude());
				
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				        .fromResource(R.drawable.ic_address_pin);
		
				// Marker titles carry the equipment data as "addr;num;desc;org;lat,lon". The
				// info-window buttons read the same fields back from the marker tag: index 1 is
				// the number, 2 the description, 3 the org, 4 the "lat,lon" pair, so a ';'
				// inside the address or description does not shift them.
				String latlon = address.getLatitude() + "," + address.getLongitude();
		        Marker marker = mMap.addMarker(new MarkerOptions()
		        .position(loc)
		        .title(equipAddr + ";" + equipNum + ";" + equipDesc + ";" + equipOrg + ";" + latlon)
		        .icon(bitmapDescriptor));
		        
		        // The tag array holds the same five fields as the title, in the same order.
		        marker.setTag(new String[]{equipAddr, equipNum, equipDesc, equipOrg, latlon});
		        mEquipMarkers.add(marker);

		        validCount++;
		    }
		}
		
		if(validCount > 0) // Moving map to the mid-point of locations
		{
			// Only non-null addresses are copied, so each array is filled exactly to validCount.
			Double lats[]=new Double[validCount];
			Double longs[]=new Double[validCount];
			
			for(int index = 0; index < addresslist.size(); index++) 
			{
			    Address address= addresslist.get(index);
			    
			    if(address != null) 
			    {
			    	lats[i]= address.getLatitude();
			    	longs[i]= address.getLongitude();        
			    	i++;
			    }
			}
			// Sorting each coordinate separately yields the min and max latitude and longitude,
			// and the camera centers on the middle of that box: latitudes 10, 30, 20 sort to 10,
			// 20, 30 and give (10+30)/2 = 20. With one location, min and max are equal and the
			// center is that point.
			Arrays.sort(lats);
			Arrays.sort(longs);
			
			Double zoompoint=(lats[0]+lats[validCount-1])/2;
			Double zoompoint1=(longs[0]+longs[validCount-1])/2 ;
			
			LatLng place=new LatLng(zoompoint, zoompoint1); 
			
			// Jumps to zoom 15 at the center, then animates out to zoom 8 over 2000 ms.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
			CameraUpdate zoom=CameraUpdateFactory.zoomTo(8);
			mMap.animateCamera(zoom,2000, null);
		}
		
		// Equipments are loaded, now can plot the marker on top of them
		if(mScrnLoaded)
		{
			// Cleared before use, so only the first marker load after the view is created focuses
			// the session's current object.
			mScrnLoaded = false;
			
			R5OBJECTS objects = Utility.getSession().getR5objects();
			
			if(objects != null && !GenericUtility.isStringBlank(objects.OBJ_CODE))
			{
				((EquipMapController) mDataController).refreshMap(objects.OBJ_CODE);
			}
		}
	}
	
	/**
	 * Focuses one marker when the notification carries an index and an address. Otherwise it
	 * resets the map state and falls back to a dialog for the session's current object.
	 */
	public void refreshMap(NotificationData notificationData)
	{
		Address address = (Address)notificationData.userInfo.get("EquipAddr");
		Integer equipIndx = (Integer)notificationData.userInfo.get("EquipIndex");
		
		// An index of -1 means no matching marker; any other value indexes mEquipMarkers.
		if(equipIndx != -1 && address != null)
		{
			LatLng loc = new LatLng(address.getLatitude(), address.getLongitude());
			
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 10));
			mEquipMarkers.get(equipIndx).showInfoWindow();
			mEquipMarker = mEquipMarkers.get(equipIndx);
		}
		else // Reset 
		{
			// The reset hides the last opened info window and drops the nearby-users data before
			// the dialog opens.
			if(mEquipMarker != null && mEquipMarker.isInfoWindowShown())
			{
				mEquipMarker.hideInfoWindow();
			}

			if(mUserLogData != null)
			{
				mUserLogData.clear();
			}
			
			if(mSubListView.getAdapter() != null)
			{
				((BreadcrumbsSubListAdapter)mSubListView.getAdapter()).notifyDataSetChanged();
			}

			// Reuses the info window layout for the dialog, filled from the session object, with
			// the close button shown and the directions and nearby-users buttons hidden.
			LinearLayout linearLayout=(LinearLayout)View.inflate(Utility.currentActivity, R.layout.info_equip_window_layout, null);
			
			final AlertDialog alert = new AlertDialog.Builder(Utility.currentActivity).create();
			alert.setView(linearLayout);
			((Button)linearLayout.findViewById(R.id.btnEquipDetail_infoWindow)).setText(GenericUtility.getString("Details"));
			((Button)linearLayout.findViewById(R.id.btnCWO_infoWindow)).setText(GenericUtility.getString("Create Work Order"));
			TextView equipNum = (TextView) linearLayout.findViewById(R.id.tvEquipNum_infoWindow);
			equipNum.setText(SessionData.getInstance().getR5objects().OBJ_CODE);
			TextView equipDesc = (TextView) linearLayout.findViewById(R.id.tvEquipDesc_infoWindow);
			equipDesc.setText(SessionData.getInstance().getR5objects().OBJ_DESC);
			
			ImageButton ibClose = (ImageButton) linearLayout.findViewById(R.id.ibClose);
			ibClose.setVisibility(View.VISIBLE);
			ibClose.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					alert.dismiss();					
				}
			});
			Button ibDirection = (Button) linearLayout.findViewById(R.id.btnDir_infoWindow);
			ibDirection.setVisibility(View.GONE);
			Button ibNearByUser = (Button) linearLayout.findViewById(R.id.btnNearByUsers_infoWindow);	
			ibNearByUser.setVisibility(View.GONE);
			
			Button details=(Button)linearLayout.findViewById(R.id.btnEquipDetail_infoWindow);
			

			details.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alert.dismiss();
					((EquipMainActivity)getActivity()).showEquipFragment();
					((EquipMainActivity)getActivity()).bmapClicked = false;
					((EquipMainActivity)getActivity()).invalidateOptionsMenu();
				}
			});
			
			Button creatework=(Button)linearLayout.findViewById(R.id.btnCWO_infoWindow);
			// Works like the marker's create button, but takes its fields from the session object
			// instead of a marker tag.
			creatework.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alert.dismiss();
					Flags.WR = false;
					WODataController.obj_code=Utility.getSession().getR5objects().OBJ_CODE;
					WODataController.obj_desc=Utility.getSession().getR5objects().OBJ_DESC;
					WODataController.obj_org=Utility.getSession().getR5objects().OBJ_ORG;
					Intent gotodialogIntent = new Intent(Utility.currentActivity,WODialogActivity.class);
					gotodialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(gotodialogIntent);
				}
			});
			
			alert.show();
			
			// Sized after show to a quarter of the screen width and half its height, e.g. 1280x800
			// gives 320x400.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			alert.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int screenWidth = displaymetrics.widthPixels;
		    int screenHeight = displaymetrics.heightPixels;
			alert.getWindow().setLayout(screenWidth/4, screenHeight/2);
			
		}
	}
	
	/**
	 * Hides the progress indicator shown by setMap and stores the map, and only then wires the
	 * events, since setMapEvents uses mMap.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		Utility.currentActivity.showHideProgress(false);
		mMap = googleMap;
		setMapEvents(mView);
    }
}
