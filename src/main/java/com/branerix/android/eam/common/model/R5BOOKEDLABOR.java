/*
 * Public-field record extending RecordData with no methods. Hours, rate and cost are Number
 * values, and nothing here computes cost from hours and rate.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5BOOKEDLABOR extends RecordData {

    public String BOO_PERSON;
    public String BOO_PERSON_DESC;
    public Date BOO_DATE;
    public String BOO_TRADE;
    public String BOO_OCTYPE;
    /**
     * Start and end times are Strings kept apart from the Date fields, so nothing ties
     * BOO_STARTTIME to BOO_DATE or BOO_ENDTIME to BOO_END_DATE.
     */
    public String BOO_STARTTIME;
    public Number BOO_HOURS;
    public Number BOO_RATE;
    public Number BOO_COST;
    public String BOO_ACD;
    public String BOO_ENTERED;
    public Date BOO_ON;
    public Date BOO_OFF;
    public String BOO_ENDTIME;
    public String BOO_DIS_HOURS;
    public String BOO_ACT;
    public String BOO_EVENT;
    public String BOO_EQUIP = null;
    public String BOO_ALIAS;
    public String BOO_MRC;
    public String BOO_CORRECTION;
    public String BOO_RELATED_WO = null;
    public String BOO_ALL_EQUIP = null;
    public Boolean hasChildWoClosed;
    public Boolean hasAllChildClosed;
    public Boolean isMECWo;
    public Date BOO_END_DATE;
    public String BOO_ISBOOPLAN;
    /**
     * The only field with a non-null default, the text "N".
     */
    public String BOO_SPLITHOURS = "N";
}
