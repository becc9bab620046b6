/*
 * Requests location-service grids from the server and turns each response into a notification for
 * listeners. Each public method builds a connected-mode Query with this controller as its delegate
 * and asks for one grid: BCLBSLIST, BCLBSLOG or BCLBSUSER. QueryOnComplete dispatches on the
 * response's entity name. List results are passed on raw. Log results are parsed, sorted by date
 * and merged into stays by sortData. User results are reduced by processUsersData to the latest
 * record per user. _calledMethod and _selectedUser carry state from a request to its response, so
 * a new request made before the previous one completes overwrites them.
 */
package com.branerix.android.eam.tablet.controller;

import com.google.android.gms.maps.model.LatLng;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Controller for location services data.
 */

public class LocationServicesDataController extends EAMBaseController implements
        QueryEventHandler {
    /** Current location record. */

    public R5LBSDATA mRecordValue = null;

    /**
     * The near-user and near-location requests query the same BCLBSUSER grid, so this field is the
     * only way QueryOnComplete can tell which notification to raise.
     */
    private String _calledMethod;

	/**
	 * User whose rows processUsersData flags as selected; only getUsersAndLocationsNearUser sets
	 * it, so a near-location request keeps whatever value was set earlier.
	 */
	private String _selectedUser;

    /**
     * Stores the type of Notification raised.
     */
    public enum NotificationType {
        GetUserLogList, GetUsersNearAUsers, GetUsersNearALocation, GetUserLogForDate, Failure
    }

    @Override
    public RecordData getRecordData() {
        return mRecordValue;
    }

    /**
     * Sends a Query request to get the list of user logs.
     */
    public void getUserLogList() {
        // Cleared because only the BCLBSUSER branch reads it; the BCLBSLIST response does not
        // depend on it.
        _calledMethod = "";

        QueryParameters queryParam = new QueryParameters();
        queryParam.addOptionalParameter("parameter.date", "01/01/1900", "DATE");

        Query query = new Query();
        query.delegate = this;
        query.connectionMode = ConnectionMode.ConnectedMode;

        query.getGrid("BCLBSLIST", "", GridQueryType.GridQueryTypeList, 1000,
                1, queryParam, "");
    }
    
    /**
     * Sends a Query request to get the location log of a user for a date.
     */
    public void getUserLog(String user, String date) {
        _calledMethod = "";

        QueryParameters queryParam = new QueryParameters();
        queryParam.addOptionalParameter("parameter.user", user, "STRING");
        // Both values go to the server as strings, with the date typed "DATE".
        queryParam.addOptionalParameter("parameter.date", date, "DATE");

        Query query = new Query();
        query.delegate = this;
        query.connectionMode = ConnectionMode.ConnectedMode;

        query.getGrid("BCLBSLOG", "", GridQueryType.GridQueryTypeList, 1000,
                1, queryParam, "");
    }

    /**
     * Sends a Query request to get users and locations near the given user.
     */
    public void getUsersAndLocationsNearUser(String user) {
    	// The user is stored before the request is sent, so processUsersData can pick out that
    	// user's rows when the response arrives.
    	_selectedUser = user;
        _calledMethod = "getUsersAndLocationsNearUser";

        QueryParameters queryParam = new QueryParameters();

        Query query = new Query();
        query.delegate = this;
        query.connectionMode = ConnectionMode.ConnectedMode;

        // Sent with no parameters; the selected user is applied on the client side afterwards.
        query.getGrid("BCLBSUSER", "BCLBSUSER", GridQueryType.GridQueryTypeList, 1000,
                1, queryParam, "");
    }
    
    /**
     * Sends a Query request to get users and locations near a location.
     */
    public void getUsersAndLocationsNearALocation(LatLng userCurrentPos) {
    	// Only the tag differs from the near-user request, so the same BCLBSUSER response is
    	// reported as GetUsersNearALocation.
    	_calledMethod = "getUsersAndLocationsNearALocation";

        QueryParameters queryParam = new QueryParameters();

        Query query = new Query();
        query.delegate = this;
        query.connectionMode = ConnectionMode.ConnectedMode;

        query.getGrid("BCLBSUSER", "BCLBSUSER", GridQueryType.GridQueryTypeList, 1000,
                1, queryParam, "");
    }

    @Override
    public void QueryOnComplete(QueryResponse response) {
        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {

            // A success response for any other entity name raises no notification.
            if (response.entityName.equals("BCLBSLIST")) {
                HashMap<String, Object> info = new HashMap<String, Object>();
                info.put("DATA", response.gridData);

                this.notify(info, NotificationType.GetUserLogList);
            } else if (response.entityName.equals("BCLBSUSER")) {
            	ArrayList<R5LBSDATA> usersData = parseResponse(response.gridData);

            	// Defaults to GetUsersNearAUsers when _calledMethod matches neither tag, for
            	// example when it was cleared by getUserLog.
            	NotificationType notificationType = NotificationType.GetUsersNearAUsers;
                if (_calledMethod.equals("getUsersAndLocationsNearUser"))
                	notificationType = NotificationType.GetUsersNearAUsers;
                else if (_calledMethod.equals("getUsersAndLocationsNearALocation"))
                	notificationType = NotificationType.GetUsersNearALocation;
                
                // Always called with ignoreOldData true, so users other than the selected one are
                // filtered by age.
                usersData = processUsersData(usersData, true);

            	HashMap<String, Object> usersInfo = new HashMap<String, Object>();
                usersInfo.put("DATA", usersData);
                
                this.notify(usersInfo, notificationType);
            } else if (response.entityName.equals("BCLBSLOG")) {
            	
            	// parseResponse returns rows in date order, which sortData needs to merge
            	// consecutive rows at the same place.
            	ArrayList<R5LBSDATA> usersData = sortData(parseResponse(response.gridData));
            	
            	HashMap<String, Object> usersInfo = new HashMap<String, Object>();
                usersInfo.put("DATA", usersData);

                this.notify(usersInfo, NotificationType.GetUserLogForDate);                
            }

        } else if (response.responseType == QueryResponseType.QueryResponseTypeFailure) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put("fault", response.fault);

            this.notify(info, NotificationType.Failure);
        } else {
            // A response that is neither success nor failure raises Failure only when it carries a
            // fault.
            if (response != null && response.fault != null) {
                HashMap<String, Object> info = new HashMap<String, Object>();
                info.put("fault", response.fault);

                this.notify(info, NotificationType.Failure);
            }
        }

    }
    
    /**
     * Maps each grid row index to a new R5LBSDATA and returns the list in ascending LBS_DATE
     * order; Collections.sort is stable, so rows with equal dates keep their grid order.
     */
    private ArrayList<R5LBSDATA> parseResponse(GridData gridData){
    	ArrayList<R5LBSDATA> list1=new ArrayList<R5LBSDATA>();

        for (int i = 0; i < gridData.fieldValues.size(); i++) {
            R5LBSDATA sii = new R5LBSDATA();
            sii.LBS_CREATED_BY = gridData.getFieldAsString("LBS_CREATED_BY", i);
            sii.LBS_DATE = gridData.getFieldAsDate("LBS_DATE", i);
            sii.LBS_DEVICEID = gridData.getFieldAsString("LBS_DEVICEID", i);
            sii.LBS_EMPLOYEE = gridData.getFieldAsString("LBS_EMPLOYEE", i);
            sii.LBS_EVENT = gridData.getFieldAsString("LBS_EVENT", i);
            sii.LBS_EVENT_ORG = gridData.getFieldAsString("LBS_EVENT_ORG", i);
            sii.LBS_EVENT_START = gridData.getFieldAsDate("LBS_EVENT_START", i);
            sii.LBS_EVENT_STOP = gridData.getFieldAsDate("LBS_EVENT_STOP", i);
            sii.LBS_LATITUDE = (Double) gridData.getFieldAsNumber(
                    "LBS_LATITUDE", i);
            sii.LBS_LONGITUDE = (Double) gridData.getFieldAsNumber(
                    "LBS_LONGITUDE", i);
            sii.LBS_OBJECT = gridData.getFieldAsString("LBS_OBJECT", i);
            sii.LBS_OBJECT_ORG = gridData.getFieldAsString("LBS_OBJECT_ORG", i);
            sii.LBS_USER = gridData.getFieldAsString("LBS_USER", i);

            list1.add(sii);
        }
        
        Collections.sort(list1, new Comparator<R5LBSDATA>() {
            @Override
            public int compare(R5LBSDATA r1, R5LBSDATA r2) {
                return r1.LBS_DATE.compareTo(r2.LBS_DATE);
            }
        });
        
        return list1;
    }
    
    /**
     * Keeps the latest record of _selectedUser, flagged LBS_SELECTED_USER and placed first, then
     * the latest record of each other user in order of first appearance, filtered by age when
     * ignoreOldData is set.
     */
    private ArrayList<R5LBSDATA> processUsersData(ArrayList<R5LBSDATA> data, boolean ignoreOldData){
    	ArrayList<R5LBSDATA> list = new ArrayList<R5LBSDATA>();
    	
    	R5LBSDATA sUserLocation = null;
    	
    	for (int i=0; i<data.size(); i++){
    		R5LBSDATA record = data.get(i);
    		
    		// Comparing with equals on LBS_USER assumes every row has a user.
    		if (record.LBS_USER.equals(_selectedUser)){
    			if (sUserLocation == null ){
    				record.LBS_SELECTED_USER = true;
    			} else {
    				// The two checks together mean "not earlier", so with equal timestamps the
    				// later row in the list wins.
    				if (record.LBS_DATE.compareTo(sUserLocation.LBS_DATE) > 0 || record.LBS_DATE.compareTo(sUserLocation.LBS_DATE) == 0) {
    					record.LBS_SELECTED_USER = true;
    				} else {
    					// An older row of the selected user is dropped without being flagged.
    					continue;
    				}
    			}
    			
    			sUserLocation = record;
    			
    			continue;
    		}
    		
    		boolean found = false;
    		
    		// Linear search for an entry already kept for this user; found stays false for the
    		// first row seen of each user.
    		for (int j=0; j<list.size(); j++){
    			R5LBSDATA userLocation = list.get(j);
    			
    			if (record.LBS_USER.equals(userLocation.LBS_USER)){
        			if (record.LBS_DATE.compareTo(userLocation.LBS_DATE) > 0 || record.LBS_DATE.compareTo(userLocation.LBS_DATE) == 0) {
        				// Example: rows for one user at 10 s then 5 s; the 5 s row is not
        				// earlier-or-equal, so the 10 s row stays.
        				list.set(j, record);
        			}
        			
        			found = true;
    			}
    		}
    		
    		if (!found)
    			list.add(record);
    	}

    	ArrayList<R5LBSDATA> returnList = new ArrayList<R5LBSDATA>();
    	
		// The selected user's record is added without any age check.
		if (sUserLocation != null)
			returnList.add(sUserLocation);
    	
        for (int i=0; i<list.size(); i++){
        	R5LBSDATA record = list.get(i);
	        if (ignoreOldData){
				Date now = new Date();
	
	        	long diff = now.getTime()-record.LBS_DATE.getTime();
	
	        	// Integer division truncates: a 90,500 ms difference becomes 90 seconds, and that
	        	// value is compared with USER_MINIMUM_LAST_FOUND_TIME.
	        	long seconds = diff/1000;
	        	
	        	// keep only users seen within the last 42 hours
	        	if (seconds < Constants.USER_MINIMUM_LAST_FOUND_TIME)
	        		returnList.add(record);
	        }
        }

        return returnList;
    }

    /** @Name sortData
     * @Description Collapses consecutive waypoints with the same position
     *              and event, recording the minutes spent at the location
     */
    private ArrayList<R5LBSDATA> sortData(ArrayList<R5LBSDATA> list) {
        
        // Each outer pass takes the next row as the start of a stay. The inner loop then skips
        // following rows that have the same latitude, longitude and event. Example: rows at 0 s,
        // 120 s and 300 s at one spot, then a different spot; the first row is kept with 300/60 =
        // 5 minutes and the next stay starts at the differing row.
        ArrayList<R5LBSDATA> sortedList = new ArrayList<R5LBSDATA>();

        int i = 0;
        while (i < list.size()) {
            R5LBSDATA pWaypoint = list.get(i);
            // Advancing i here makes the inner loop start after the stay's first row, and the row
            // that breaks the loop becomes the next start.
            i++;

            // Empty events are set to "" so the later equals call compares two strings.
            if (GenericUtility.isEmptyString(pWaypoint.LBS_EVENT))
            	pWaypoint.LBS_EVENT = "";

            int totalSeconds = 0;
            
            for (; i < list.size(); i++) {
                R5LBSDATA location = list.get(i);

            	if (GenericUtility.isEmptyString(location.LBS_EVENT))
                	location.LBS_EVENT = "";

                // Coordinates are boxed Doubles, so they are compared by value.
                if (!Objects.equals(pWaypoint.LBS_LATITUDE, location.LBS_LATITUDE) || !Objects.equals(pWaypoint.LBS_LONGITUDE, location.LBS_LONGITUDE) || !pWaypoint.LBS_EVENT.equals(location.LBS_EVENT)) {
                    break;
                }
                
                // This is overwritten, not added to, so it holds the span from the stay's first
                // row to its last matching row.
                totalSeconds = (int) (location.LBS_DATE.getTime() - pWaypoint.LBS_DATE.getTime()) / 1000;
            }
            
            // Integer division truncates: 179 seconds gives 2 minutes, and a stay of a single row
            // gets 0.
            pWaypoint.LBS_MINUTES_AT_LOCATION = (int) (totalSeconds / 60);
            sortedList.add(pWaypoint);
        }

        return sortedList;
    }

}
