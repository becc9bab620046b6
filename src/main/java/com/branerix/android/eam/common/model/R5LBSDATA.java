/*
 * Holds one record of public fields on a RecordData subclass, with no methods.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5LBSDATA extends RecordData{

    public String LBS_EMPLOYEE;
    public Date LBS_DATE;
    /**
     * Primitive doubles start at 0.0 and cannot be null, so an unset latitude reads as 0.0.
     * LBS_SELECTED_USER likewise starts as false.
     */
    public double LBS_LATITUDE;
    public double LBS_LONGITUDE;
    public Integer LBS_MINUTES_AT_LOCATION;
    public String LBS_USER;
    public String LBS_CREATED_BY;
    public String LBS_DEVICEID;
    public String LBS_OBJECT;
    public boolean LBS_SELECTED_USER;
    public String LBS_OBJECT_ORG;
    public String LBS_EVENT;
    public String LBS_EVENT_ORG;
    public Date LBS_EVENT_START;
    public Date LBS_EVENT_STOP;
}
