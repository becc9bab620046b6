/*
 * Turns work-order grid rows into map markers and answers map selections. setWOMarkers shows
 * progress and gives the grid to WOMarkerListTask, which builds four parallel lists off the main
 * thread. AddMarkers receives those lists, keeps the positions and numbers for refreshMap, and
 * sends all four as an AddMarkers notification. refreshMap finds a position through the index of a
 * work-order number, so both kept lists must stay in the same order.
 */
package com.branerix.android.eam.tablet.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;

import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WOMapController extends EAMBaseController {
    
    /**
     * Same order as mWONums; refreshMap reads a position by the index found there.
     */
    private List<Address> mWOLatLons;   // WO addresses
    
    /**
     * Null until the first AddMarkers call, which refreshMap checks for.
     */
    private List<String> mWONums;   // WO numbers
    
    public void setWOMarkers(GridData woGridData) {
        Utility.currentActivity.showHideProgress(true);
        // A new task is made on every call, since an AsyncTask instance runs only once.
        new WOMarkerListTask(Utility.currentActivity).execute(woGridData);
    }
    
    /**
     * Runs on the main thread from onPostExecute. Index i in each list describes the same work
     * order, and each call replaces the kept lists.
     */
    private void AddMarkers(List<Address> woLatLons, List<String> woAddrs, List<String> woNums, List<String> woDescs) {
        Utility.currentActivity.showHideProgress(false);
        
        mWOLatLons = woLatLons;

        mWONums = woNums;
        
        HashMap<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("WOLatLons", woLatLons);
        userInfo.put("WOAddrs", woAddrs);
        userInfo.put("WONums", woNums);
        userInfo.put("WODescs", woDescs);
        notify(userInfo,NotificationType.AddMarkers);
    }

    /**
     * lat and lon go into the URL as given. The explicit component targets the Google Maps app, so
     * startActivity throws ActivityNotFoundException when that component is absent.
     */
    public void getDirection_SelWO_wLatLon(String lat, String lon) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
                                Uri.parse("http://maps.google.com/maps?f=d&daddr=" + lat + "," + lon));
        intent.setComponent(new ComponentName("com.google.android.apps.maps", 
                                "com.google.android.maps.MapsActivity"));
        Utility.currentActivity.startActivity(intent);
    }
    
    /**
     * Creates a list of WO pins
     *
     */
    protected class WOMarkerListTask extends AsyncTask< GridData, Void, String > {
        /**
         * Each list gets one entry per kept row, so the four lists stay index-aligned.
         */
        private List<Address> addrs;     // address of each pin
        private List<String> strAddrs;
        private List<String> strWONums;     // work order numbers
        private List<String> strWODescs;    // work order desc

        
        /**
         * Kept so the progress indicator can be hidden if reading the rows fails.
         */
        private final EAMBaseActivity activity;
        
        /**
         * Initialize work order pin task. 
         * 
         * @param activity   activity showing the progress indicator
         */
        public WOMarkerListTask(Activity activity) {
            // The cast needs an EAMBaseActivity; any other Activity throws ClassCastException.
            this.activity = (EAMBaseActivity) activity;
        }
        
        @Override
        protected String doInBackground(GridData... woGridData) {
            // Only the first grid passed to execute is used.
            GridData gdData = woGridData[0];
            addrs = new ArrayList<Address>();
            strAddrs = new ArrayList<String>();
            strWONums = new ArrayList<String>();        // WO numbers
            strWODescs = new ArrayList<String>();        // WO descs
            // add a marker for each work order
            try {
                Address tmpAddr;
                int woCount = gdData.fieldValues.size();
                String strLat ;
                String strLon;
                String strAddr;
                String strCoordLat;
                String strCoordLon;
                for (int j = 0; j < woCount; j++) {
                    strAddr = gdData.getFieldAsString("EVT_ADDRESS",j);
                   
                    strCoordLat = gdData.getFieldAsString("evt_xcoordinate",j); 
                    strCoordLon = gdData.getFieldAsString("evt_ycoordinate",j);
                    strLat = gdData.getFieldAsString("EVT_LATITUDE",j); 
                    strLon = gdData.getFieldAsString("EVT_LONGITUDE",j);

                    // latitude/longitude take precedence over the x/y coordinates
                    if(!GenericUtility.isEmptyString(strLat) || !GenericUtility.isEmptyString(strLon)){
                    	 strCoordLat = strLat;
                         strCoordLon = strLon;
                    }
                   
                    // Rows without a numeric pair fall to the address path below, which looks the
                    // EVT_ADDRESS text up by name.
                    if (GenericUtility.isNumber(strCoordLat) && GenericUtility.isNumber(strCoordLon)) {
                        Double dLat = Double.parseDouble(strCoordLat);
                        Double dLon = Double.parseDouble(strCoordLon);
                        // need to skip pins without coordinates, otherwise we'll 
                        // keep adding new markers at Lat:0, Lon:0
                        if(dLat != 0d || dLon != 0d){     
                        	tmpAddr = new Address(GenericUtility.getDefaultLocale());
                        	tmpAddr.setLatitude(dLat);
                            tmpAddr.setLongitude(dLon);
                            addrs.add(tmpAddr);
                            strAddrs.add(strAddr);
                            strWONums.add(gdData.getFieldAsString("EVT_CODE",j));
                            strWODescs.add(gdData.getFieldAsString("EVT_DESC",j));
                        }
                    } 
                    else {                    	
                    	// Blank addresses and text containing anyType{} get no pin.
                    	if((GenericUtility.isStringBlank(strAddr)) || (strAddr.contains("anyType{}"))){
                    		continue;
                    	}
                    	// The lookup result is added as returned, so every kept row adds one entry
                    	// to each list.
                    	tmpAddr = Utility.searchLocationByName(strAddr); 
                        addrs.add(tmpAddr);
                        strAddrs.add(strAddr);
                        strWONums.add(gdData.getFieldAsString("EVT_CODE",j));
                        strWODescs.add(gdData.getFieldAsString("EVT_DESC",j));
                    }
                }                            
            }
            catch (Exception ex) {
                // On any exception the progress is hidden and the loop stops; rows already read
                // still reach AddMarkers through onPostExecute.
                activity.showHideProgress(false);
            }
            // The result string is not read by onPostExecute.
            return "";
        }
        
        @Override
        protected void onPostExecute(String resultMsg) {
        	AddMarkers(addrs, strAddrs, strWONums, strWODescs);
        }
    }
    
    /**
     * Example: with mWONums ["100", "205"], woNum "205" gives index 1 and WOAddr is
     * mWOLatLons.get(1). An unknown or blank number, or no markers yet, sends a null WOAddr with
     * index -1.
     */
    public void refreshMap(String woNum) {
        // get the index of the selected WO 
        Integer woIndex = -1;
    
        // check for WO num in collection
        if ((mWONums != null) && (!GenericUtility.isStringBlank(woNum))) {
            woIndex = mWONums.indexOf(woNum);
        }
                        
        HashMap<String, Object> userInfo = new HashMap<String, Object>();
        if(woIndex != -1){
            userInfo.put("WOAddr", mWOLatLons.get(woIndex));
            userInfo.put("WOIndex", woIndex);
        }
        else{
            userInfo.put("WOAddr", null);
            userInfo.put("WOIndex", woIndex);
        }
        notify(userInfo, NotificationType.refreshMap);

    }     
    
    //-------------------------------------------------------------------------
    // Class Model
    //-------------------------------------------------------------------------
    
    public void setModel(String[] values) {
        // values needs at least two entries, the code at 0 and the address at 1; the event
        // replaces the session's R5Events.
        R5EVENTS event = new R5EVENTS();
        event.EVT_CODE = values[0];
        event.EVT_ADDRESS = values[1];
        Utility.currentActivity.getApp().getSession().setR5Events(event);
    }

    @Override
    public RecordData getRecordData() {
      // No record data is kept, so this always returns null.
      return null;
    }

    
    //====================================================================================
    // Enums
    //====================================================================================
    public enum NotificationType{
        /**
         * Notification kinds passed to notify: the full marker lists, and the selection of one
         * work order.
         */
        AddMarkers,
        refreshMap,
    } 
    
}
