/*
 * Shows work orders as pins on a Google map hosted in a child SupportMapFragment, and lets the
 * user act on a tapped pin: get directions, open the work order, or list nearby users.
 * onCreateView creates a WOMapController and a LocationServicesDataController with this fragment
 * as their observer, then setMap requests the map asynchronously. onMapReady stores the map and
 * calls setMapEvents to wire the shared info window, its buttons and the nearby-users list.
 * AddMarkers, refreshMap and GetUsersNearALocation take NotificationData payloads and draw on
 * mMap, so they depend on onMapReady having run first. A tap that is blocked by an unsaved record
 * is parked in mPendingInfoAction until onDialogYESClick.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Toast;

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
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.adapter.BreadcrumbsSubListAdapter;
import com.branerix.android.eam.tablet.controller.LocationServicesDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.WOMapController;
import com.branerix.android.eam.tablet.custom.MapWrapperLayout;
import com.branerix.android.eam.tablet.custom.OnInfoWindowElemTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the observer for both data controllers and as the map-ready callback, so controller
 * results and the map instance all arrive here.
 */
public class WOMapFrgment extends EAMBaseFragment implements OnMapReadyCallback {
    /**
     * Null until onMapReady assigns it; every marker and camera call goes through it.
     */
    private GoogleMap mMap;

    /**
     * One inflated view is reused as the info window for every marker and refilled in
     * getInfoContents.
     */
    private ViewGroup mInfoWindow;
    private TextView mInfoWONum, mInfoWODesc;
    private Button mIbMap, mIbWODetails, mIbWONearByUsers;
    /**
     * Each listener keeps the marker whose info window was last built, set in getInfoContents, so
     * a button tap knows which pin it belongs to.
     */
    private OnInfoWindowElemTouchListener mInfoMapListener, mInfoWODetailsListener, mInfoWONearByUsersListener;
    /**
     * A tap deferred while the session has an unsaved record; onDialogYESClick runs it once and
     * then clears it.
     */
    private Runnable mPendingInfoAction;

    /**
     * Rebuilt on each AddMarkers call and indexed by the WOIndex that refreshMap receives.
     */
    private List<Marker> mWOMarkers;
    /**
     * The marker whose info window refreshMap last opened, kept so the no-address branch can hide
     * it.
     */
    private Marker mWOMarker;
    private View mView;

    private LocationServicesDataController mLocationServicesDataController;

    //slide up list view
    private ListView mSubListView;
    private LinearLayout mllSubListBackView;
    //hold data about users which can be used by the sub list view
    private ArrayList<R5LBSDATA> mUserLogData;
    /**
     * Set true in onViewCreated and consumed by the next AddMarkers, which reselects the session's
     * work order once.
     */
    private Boolean mScrnLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        super.onCreateView(inflater, parent, savedInstance);

        final View rootView = inflater.inflate(R.layout.wo_map, parent, false);

        // The controllers are created per view and point back at this fragment, so their results
        // update this view's map.
        mDataController = new WOMapController();
        mDataController.observer = this;

        mLocationServicesDataController = new LocationServicesDataController();
        mLocationServicesDataController.observer = this;

        mView = rootView;
        // Only starts loading the map; everything that needs mMap waits until onMapReady.
        setMap();

        setupTexts(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {

        super.onViewCreated(view, savedInstance);

        // Passes the activity's work-order grid to the controller, which produces the marker data
        // for this map.
        this.setWOMarkers(((WOMainActivity) getActivity()).getWorkOrderGrdData());

        mScrnLoaded = true;
    }

    /**
     * listModel is not read; the work order to show is the EVT_CODE of the activity's currently
     * selected list row.
     */
    @Override
    public void sendDataRVFrgmnt(String[] listModel) {
        ((WOMainActivity) getActivity()).invalidateOptionsMenu();

        String wo = ((WOMainActivity) getActivity()).getWorkOrderGrdData().getFieldAsString("EVT_CODE",
                ((WOMainActivity) getActivity()).getWOListIndx());

        ((WOMapController) mDataController).refreshMap(wo);
    }

    /**
     * Removes the child map fragment when the view goes away; commitAllowingStateLoss avoids an
     * exception if the state has already been saved.
     */
    public void onDestroyView() {
        super.onDestroyView();

        if (Utility.googlePlayServiceAvailable(getActivity())) {

            final SupportMapFragment simpleMapFrg = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_wo_map);

            if (simpleMapFrg != null) {

                getChildFragmentManager().beginTransaction().remove(simpleMapFrg).commitAllowingStateLoss();
            }

        }
    }

    public void setMap() {

        // The progress indicator shown here is hidden again in onMapReady.
        Utility.currentActivity.showHideProgress(true);

        final SupportMapFragment simpleMapFrg = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_wo_map);

        simpleMapFrg.getMapAsync(this);
    }

    private FragmentManager getFragmentManagerForMaps() {
        return getActivity().getSupportFragmentManager();
    }

    private void setupTexts(View rootView) {
        GenericUtility.setLableText(rootView, R.id.tvSubViewTitle, "Nearby Users");
    }

    /**
     * Requires mMap, so it is only called from onMapReady; it builds the info window, binds its
     * three buttons, and sets up the nearby-users list and its show/hide toggle.
     */
    public void setMapEvents(View rootView) {

        // The wrapper gets the map and a 44 dp bottom offset converted by getPixelsFromDp, which
        // is 88 px at density 2.0.
        final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) rootView.findViewById(R.id.map_relative_layout);

        // MapWrapperLayout initialization with the bottom offset of the info window, in dp
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 44f));

        // We want to reuse the info window for all the markers,
        // so let's create only one class member instance
        mInfoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.info_window_layout, null);

        // These views belong to the shared info window and are refilled for each marker in
        // getInfoContents.
        mInfoWONum = (TextView) mInfoWindow.findViewById(R.id.tvWONum_infoWindow);
        mInfoWODesc = (TextView) mInfoWindow.findViewById(R.id.tvWODesc_infoWindow);

        mIbMap = (Button) mInfoWindow.findViewById(R.id.btnDir_infoWindow);
        mIbMap.setText(GenericUtility.getString("Map and Directions"));

        mIbWODetails = (Button) mInfoWindow.findViewById(R.id.btnWODetail_infoWindow);
        mIbWODetails.setText(GenericUtility.getString("Work Order Details"));

        mIbWONearByUsers = (Button) mInfoWindow.findViewById(R.id.btnWONearByUsers_infoWindow);
        mIbWONearByUsers.setText(GenericUtility.getString("Nearby Users"));


        mllSubListBackView = (LinearLayout) rootView.findViewById(R.id.llSubListBackView);

        final RelativeLayout rlNearByUsersBackView = (RelativeLayout) rootView.findViewById(R.id.rlNearByUsersBackView);

        // The nearby-users button and panel are shown only when enableFeatureForVersion("11.0") is
        // true; otherwise they are removed from layout.
        if (GenericUtility.enableFeatureForVersion("11.0")) {

            mIbWONearByUsers.setVisibility(View.VISIBLE);
            rlNearByUsersBackView.setVisibility(View.VISIBLE);

        } else {
            mIbWONearByUsers.setVisibility(View.GONE);
            rlNearByUsersBackView.setVisibility(View.GONE);
        }

        // Setting up the OnTouchListener which will provide the proper behavior
        // if the user pressed the mIbMap inside the InfoWindow
        mInfoMapListener = new OnInfoWindowElemTouchListener(mIbMap) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {

                // With an unsaved record, the tap is stored as a lambda that repeats this same
                // click, and the dialog is shown; after YES clears the flag, the repeat passes
                // this check.
                if (Utility.getSession().isRecordChanged) {
                    mPendingInfoAction = () -> onClickConfirmed(v, marker);
                    showRecordChangeAlertDialog();
                    return;
                }

                if (!GenericUtility.isStringBlank(marker.getTitle())) {
                    // string is available

                    // separate the address, wo num and description
                    // Index 3 of the tag holds the "lat,lon" pair written by AddMarkers. User markers
                    // have an empty title, so the blank check above skips them.
                    String[] splitResult = (String[]) marker.getTag();

                    // The "lat,lon" field, for example "40.7,-74.0", splits into the two strings
                    // the controller receives unparsed.
                    String[] temp = splitResult[3].split(",");

                    ((WOMapController) mDataController).getDirection_SelWO_wLatLon(temp[0], temp[1]);

                }
            }
        };
        mIbMap.setOnTouchListener(mInfoMapListener);

        // Setting up the OnTouchListener
        mInfoWODetailsListener = new OnInfoWindowElemTouchListener(mIbWODetails) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {

                // A user marker with a blank title skips the model update and the list refresh,
                // but still navigates to showWorkOrder below.
                if (!GenericUtility.isStringBlank(marker.getTitle())) {
                    // string is available

                    // separate the address, wo num and description
                    // The model passed to the controller is {woNum, address}, taken from the marker tag
                    // fields 1 and 0 in that order.
                    String[] splitResult = (String[]) marker.getTag();
                    ((WOMapController) mDataController).setModel(new String[]{splitResult[1], splitResult[0]});
                    //Update Flags.WO_EDIT to true so that it will navigate to Edit WO screen
                    Flags.WO_EDIT = true;

                    //Upon returning to WO List make the WO that is selected as the selected item
                    ((WOMainActivity) getActivity()).refreshWOlist(splitResult[1]);
                }

                // and navigate to Edit WO Fragment
                ((WOMainActivity) getActivity()).showWorkOrder();

                ((WOMainActivity) getActivity()).bmapClicked = false;

                ((WOMainActivity) getActivity()).invalidateOptionsMenu();
            }
        };
        mIbWODetails.setOnTouchListener(mInfoWODetailsListener);

        // Setting up the OnTouchListener
        mInfoWONearByUsersListener = new OnInfoWindowElemTouchListener(mIbWONearByUsers) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {

                // Same deferral as the directions button: the click is replayed by
                // onDialogYESClick once the record flag is cleared.
                if (Utility.getSession().isRecordChanged) {
                    mPendingInfoAction = () -> onClickConfirmed(v, marker);
                    showRecordChangeAlertDialog();
                    return;
                }

                if (!GenericUtility.isStringBlank(marker.getTitle())) {
                    // string is available

                    // separate the address, wo num and description
                    String[] splitResult = (String[]) marker.getTag();

                    String[] latlng = splitResult[3].split(",");

                    LatLng latlngStart;

                    // For example "12.5,77.6" becomes LatLng(12.5, 77.6), the centre of the
                    // nearby-users query; the results come back to this observer.
                    latlngStart = new LatLng(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));

                    mLocationServicesDataController.getUsersAndLocationsNearALocation(latlngStart);
                }
            }
        };
        mIbWONearByUsers.setOnTouchListener(mInfoWONearByUsersListener);

        // getInfoWindow returns null so the map keeps its default frame and asks getInfoContents
        // for the body.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Setting up the infoWindow with current's marker info
                String wo;

                // Only work-order markers refill the text, so a user marker's window still shows
                // the last work order's number and description.
                if (!GenericUtility.isStringBlank(marker.getTitle())) {
                    // string is available

                    // separate the address, wo num and description
                    String[] splitResult = (String[]) marker.getTag();
                    mInfoWONum.setText(splitResult[1]);
                    mInfoWODesc.setText(splitResult[2]);

                    wo = splitResult[1];

                    //Upon returning to WO List make the WO that is selected as the selected item
                    ((WOMainActivity) getActivity()).refreshWOlist(wo);

                    ((WOMainActivity) getActivity()).bmapClicked = false;

                    ((WOMainActivity) getActivity()).invalidateOptionsMenu();

                }

                // Every button listener gets the marker before any tap can happen inside this
                // window.
                mInfoMapListener.setMarker(marker);
                mInfoWODetailsListener.setMarker(marker);
                mInfoWONearByUsersListener.setMarker(marker);

                // We must call this to set the current marker and infoWindow references
                // to the MapWrapperLayout
                mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindow);

                // The same view instance is returned for every marker.
                return mInfoWindow;
            }
        });

        //initially nearby users list would be hidden
        mllSubListBackView.setVisibility(View.GONE);

        mSubListView = (ListView) rootView.findViewById(R.id.subListView);
        // position indexes mUserLogData, which setSubListViewAdapter sets to the same list the
        // adapter was built from; the camera jumps to the user and then animates to zoom 15.
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                R5LBSDATA userUpdate = mUserLogData.get(position);

                //just update the camera view to the position selected
                CameraUpdate location = CameraUpdateFactory.newLatLng(new LatLng(userUpdate.LBS_LATITUDE, userUpdate.LBS_LONGITUDE));
                CameraUpdate zommUpdate = CameraUpdateFactory.zoomTo(15);
                mMap.moveCamera(location);
                mMap.animateCamera(zommUpdate);

            }
        });

        final ImageButton ibShowHide = (ImageButton) rootView.findViewById(R.id.ibShowHide);

        ibShowHide.setContentDescription(GenericUtility.getString("Close"));
        ibShowHide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles the panel and swaps the arrow icon: down while the list is open, up
                // while it is hidden.
                if (mllSubListBackView.getVisibility() == View.VISIBLE) {

                    mllSubListBackView.setVisibility(View.GONE);
                    ibShowHide.setImageResource(R.drawable.up);

                } else {

                    mllSubListBackView.setVisibility(View.VISIBLE);
                    ibShowHide.setImageResource(R.drawable.down);
                }

            }
        });

    }

    /**
     * Reads the user list under "DATA"; a non-empty list is plotted and shown in the sliding list,
     * while an empty one only raises an alert.
     */
    public void GetUsersNearALocation(NotificationData notificationData) {

        Utility.currentActivity.showHideProgress(false);

        ArrayList<R5LBSDATA> UserLogData = (ArrayList<R5LBSDATA>) notificationData.userInfo.get("DATA");

        if (UserLogData.size() > 0) {
            plotLocationsNearAPoint(UserLogData, null);

            setSubListViewAdapter(UserLogData, BreadcrumbsSubListAdapter.ListType.ListTypeUsersNearUser);

        } else {

            Utility.showAlertBox(GenericUtility.getString("No Users found nearby."));

        }

    }

    /**
     * Adds one user-icon marker per entry, each with a blank title so the info window and buttons
     * treat it as a non-work-order pin, then fits the camera to all of them.
     */
    private void plotLocationsNearAPoint(ArrayList<R5LBSDATA> dataList, R5LBSDATA model) {


        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        R5LBSDATA employeeUpdate;

        BitmapDescriptor icon;
        LatLng latlng;

        icon = BitmapDescriptorFactory.fromResource(R.drawable.icn_location_point_user);

        for (int i = 0; i < dataList.size(); i++) {

            employeeUpdate = dataList.get(i);

            latlng = new LatLng(employeeUpdate.LBS_LATITUDE, employeeUpdate.LBS_LONGITUDE);

            Marker employeeMarker;

            employeeMarker = mMap.addMarker(new MarkerOptions().position(latlng).title("").icon(icon));
            boundsBuilder.include(employeeMarker.getPosition());

        }

        int padding = 0;
        // LatLngBounds.Builder.build throws when no point was included; GetUsersNearALocation only
        // calls this with a non-empty list.
        LatLngBounds bounds = boundsBuilder.build();
        // Padding 0 lets the outermost markers sit on the map edge.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mMap.moveCamera(cu);
        mMap.animateCamera(cu);

    }

    /**
     * Keeps the list in mUserLogData so item clicks resolve the same entries the adapter shows,
     * and opens the panel.
     */
    private void setSubListViewAdapter(ArrayList<R5LBSDATA> dataList, BreadcrumbsSubListAdapter.ListType type) {

        final BreadcrumbsSubListAdapter adaptor = new BreadcrumbsSubListAdapter(((EAMBaseActivity) getActivity()), dataList, type);
        mSubListView.setAdapter(adaptor);

        mllSubListBackView.setVisibility(View.VISIBLE);

        mUserLogData = dataList;
    }

    public void setWOMarkers(final GridData gridData) {
        ((WOMapController) mDataController).setWOMarkers(gridData);
    }

    /**
     * Rounds to the nearest pixel: 44 dp at density 2.625 gives 115.5 + 0.5 = 116.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The four lists are parallel and read by the same index; null addresses are skipped, and the
     * camera is centred on the midpoint of the extreme coordinates.
     */
    public void AddMarkers(NotificationData notificationData) {

        mWOMarkers = new ArrayList<>();

        List<Address> fetchedAddress = (List<Address>) notificationData.userInfo.get("WOLatLons");
        List<String> WOAddrs = (List<String>) notificationData.userInfo.get("WOAddrs");
        List<String> WONums = (List<String>) notificationData.userInfo.get("WONums");
        List<String> WODescs = (List<String>) notificationData.userInfo.get("WODescs");

        Marker marker;
        LatLng latlng;
        String title;

        BitmapDescriptor icon;

        // Counts the non-null addresses, which is also the number of markers added.
        Integer resultCount = 0;

        for (int i = 0; i < fetchedAddress.size(); i++) {
            Address address = fetchedAddress.get(i);

            if (address != null) {
                // Marker titles are built as "address;woNum;desc;lat,lon". The info window and the
                // three button listeners read the same fields from the marker tag: index 1 is the
                // WO number, 2 the description and 3 the "lat,lon" pair, so a ';' inside the
                // address or description does not shift them.
                title = WOAddrs.get(i) + ";" + WONums.get(i) + ";" + WODescs.get(i) + ";" + address.getLatitude() + "," + address.getLongitude();
                latlng = new LatLng(address.getLatitude(), address.getLongitude());

                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_address_pin);

                marker = mMap.addMarker(new MarkerOptions().position(latlng).title(title).icon(icon));
                // The tag stores the same four fields as an array, so readers never have to split
                // the title.
                marker.setTag(new String[]{WOAddrs.get(i), WONums.get(i), WODescs.get(i), address.getLatitude() + "," + address.getLongitude()});

                mWOMarkers.add(marker);

                resultCount++;

            }
        }


        // A second pass collects only the non-null coordinates, and the arrays are sized by the
        // count from the first pass.
        if (resultCount > 0) {
            Double LatArr[] = new Double[resultCount];
            Double LngArr[] = new Double[resultCount];

            resultCount = 0;

            for (int i = 0; i < fetchedAddress.size(); i++) {

                Address address = fetchedAddress.get(i);
                if (address != null) {

                    LatArr[resultCount] = address.getLatitude();
                    LngArr[resultCount] = address.getLongitude();

                    resultCount++;
                }
            }

            // After sorting, index 0 holds the minimum and the last index the maximum of each
            // axis.
            Arrays.sort(LatArr);
            Arrays.sort(LngArr);

            // Midpoint of the extremes, for example latitudes 10, 14, 12 give (10 + 14) / 2 = 12.
            Double LatCtnt = (LatArr[0] + LatArr[resultCount - 1]) / 2;
            Double LngCtnt = (LngArr[0] + LngArr[resultCount - 1]) / 2;

            latlng = new LatLng(LatCtnt, LngCtnt);

            // For zooming to the marker
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
            // The camera jumps to zoom 15 on the centre and then animates out to zoom 8 over 2000
            // ms.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(8), 2000, null);
        }

        // Only the first AddMarkers after onViewCreated reopens the session's current work order
        // on the map.
        if (mScrnLoaded) {
            mScrnLoaded = false;
            R5EVENTS workOrderSelected = Utility.getSession().getR5Events();
            if (workOrderSelected != null && !GenericUtility.isStringBlank(workOrderSelected.EVT_CODE)) {
                ((WOMapController) mDataController).refreshMap(workOrderSelected.EVT_CODE);
            }
        }
    }

    /**
     * A WOIndex other than -1 together with an address opens that marker's info window at zoom 10;
     * otherwise a toast and a dialog stand in for the pin.
     */
    public void refreshMap(NotificationData notificationData) {

        Address address = (Address) notificationData.userInfo.get("WOAddr");
        Integer index = (Integer) notificationData.userInfo.get("WOIndex");
        LatLng latlng;

        if (index != -1 && address != null) {

            latlng = new LatLng(address.getLatitude(), address.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));


            // The index is looked up in the list built by the latest AddMarkers.
            mWOMarkers.get(index).showInfoWindow();
            mWOMarker = mWOMarkers.get(index);

        } else {

            // Closes a previously opened pin so it does not look like it belongs to the work order
            // that has no address.
            if (mWOMarker != null && mWOMarker.isInfoWindowShown()) {

                mWOMarker.hideInfoWindow();

            }

            String message = GenericUtility.getString("No address available");
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(Utility.currentActivity, message, duration);
            toast.show();

            // The dialog reuses the info-window layout with the session work order's code and
            // description, and shows only the details and close buttons.
            final LinearLayout rootView = (LinearLayout) LinearLayout.inflate(Utility.currentActivity, R.layout.info_window_layout, null);

            final AlertDialog alert = new AlertDialog.Builder(Utility.currentActivity).create();
            alert.setView(rootView);

            // These assignments repoint the fields to the dialog's buttons, while the map
            // info-window listeners stay bound to the views created in setMapEvents.
            mIbWODetails = (Button) rootView.findViewById(R.id.btnWODetail_infoWindow);
            mIbWODetails.setText(GenericUtility.getString("Work Order Details"));

            mIbWODetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alert.dismiss();

                    ((WOMainActivity) getActivity()).showWorkOrder();

                    ((WOMainActivity) getActivity()).bmapClicked = false;

                    ((WOMainActivity) getActivity()).invalidateOptionsMenu();

                }
            });

            TextView tvWONum = (TextView) rootView.findViewById(R.id.tvWONum_infoWindow);
            tvWONum.setText(Utility.getSession().getR5Events().EVT_CODE);

            TextView tvWODesc = (TextView) rootView.findViewById(R.id.tvWODesc_infoWindow);
            tvWODesc.setText(Utility.getSession().getR5Events().EVT_DESC);

            ImageButton ibClose = (ImageButton) rootView.findViewById(R.id.ibClose);
            ibClose.setVisibility(View.VISIBLE);

            ibClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alert.dismiss();

                }
            });

            mIbMap = (Button) rootView.findViewById(R.id.btnDir_infoWindow);
            mIbMap.setVisibility(View.GONE);

            mIbWONearByUsers = (Button) rootView.findViewById(R.id.btnWONearByUsers_infoWindow);
            mIbWONearByUsers.setVisibility(View.GONE);


            // The window size is set after show(); a 1920x1200 display gives a 480x600 dialog.
            alert.show();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            alert.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            alert.getWindow().setLayout(screenWidth / 4, screenHeight / 2);

            // Empties the list last handed to the nearby-users panel and asks the adapter to
            // redraw.
            if (mUserLogData != null) {
                mUserLogData.clear();
            }
            if (mSubListView.getAdapter() != null) {
                ((BreadcrumbsSubListAdapter) mSubListView.getAdapter()).notifyDataSetChanged();
            }

        }

    }

    /**
     * Choosing NO leaves mPendingInfoAction in place; it is not run or cleared here.
     */
    @Override
    public void onDialogNOClick() {

    }

    @Override
    public void onDialogYESClick() {

        // The flag is cleared before the replay, so the replayed click passes its unsaved-record
        // check instead of reopening the dialog.
        Utility.getSession().setisRecordChanged(false);

        // The directions or nearby users action that asked for the dialog runs now.
        if (mPendingInfoAction != null) {
            mPendingInfoAction.run();
            // Cleared after running so one YES replays the stored tap only once.
            mPendingInfoAction = null;
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Hides the progress indicator that setMap showed.
        Utility.currentActivity.showHideProgress(false);

        mMap = googleMap;

        // Wiring happens only here because setMapEvents uses mMap directly.
        setMapEvents(mView);

    }


}
