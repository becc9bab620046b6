/*
 * Public-field record that extends RecordData and declares no methods, so callers read and write
 * the fields directly. No field has an initializer, so every String, Date and Number starts as
 * null until it is populated.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5ACTCHECKLISTS extends RecordData {

    public String ACK_TASK;
    public String ACK_SEQUENCE;
    public String ACK_DESC;
    public String ACK_VALUE;
    public String ACK_UOM;
    public Date ACK_UPDATED;
    public String ACK_UPDATEDBY;
    public String ACK_FINDING;
    public String ACK_FINDINGDISPLAY;
    public String ACK_OCCURRENCE;
    public String ACK_TYPE;
    public String ACK_ERRORMESSAGE;
    public String ACK_RECORDID;
    /**
     * Yes and no answers are kept as two separate String fields rather than one Boolean, so code
     * must check each field's text. Nothing here keeps the two consistent with each other.
     */
    public String ACK_YES;
    public String ACK_NO;
    public String ACK_POSSIBLEFINDINGS;
    public String ACK_NOTES;
    public String ACK_CODE;
    public String ACK_REQUIREDTOCLOSE;
    public String ACK_CONDITION;
    public String ACK_POINT;
    public String ACK_POINTTYPE;
    public String ACK_ASPECT;
    public String ACK_READING;
    public String ACK_COMPLETED;
    public String ACK_ACT;
    public String ACK_EVENT;
    public String ACK_FOLLOWUPEVENT;
    public String ACK_FINALOCCURRENCE;
    public String ACK_TASKCHECKLISTCODE;
    public String ACK_SYSLEVEL;
    public String ACK_ASMLEVEL;
    public String ACK_COMPLEVEL;
    public String ACK_OBJECT;
    public String ACK_LOTO;
    public String ACK_FOLLOWUP;
    public String ACK_FROMREFDESC;
    public String ACK_FROMPOINT;
    public Date ACK_MOBILEDATEUPDATED;
    public String ACK_UPDATECOUNT;
    public String ACK_TOPOINT;
    public String ACK_TOGEOREF;
    public String ACK_TOREFDESC;
    public String ACK_FROMGEOREF;
    public String ACK_OBJECTLEVEL;
    public String ACK_EVENTORG;
    public String ACK_MATLIST;
    public String LINEARREFUOM;
    public String ACK_OBJECT_DESC;
    public String ACK_OBJECT_ORG;
    public String ACK_COMPLOCATION;
    /**
     * These Number upload fields are independent of the String fields ACK_FROMPOINT and
     * ACK_TOPOINT. Assigning one does not update its counterpart.
     */
    public Number ACK_FROMPOINT_UPLOAD;
    public Number ACK_TOPOINT_UPLOAD;
    public String ACK_FOLLOWUPACT;
    public String ACK_PARENTKEY;


}
