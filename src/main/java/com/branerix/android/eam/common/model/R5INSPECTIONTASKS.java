/*
 * Holds one task record as public fields on a RecordData subclass. ITK_SEQUENCE is a nullable
 * Number and ITK_COMPLETED is a String, so neither has a numeric or boolean default.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5INSPECTIONTASKS extends RecordData {
    public String ITK_ACTIVITY;
    public String ITK_EVENT;
    public String ITK_RECORDID;
    public String ITK_CHECKLISTCODE;
    public String ITK_UPDATEDBY;
    public Date ITK_DATEUPDATED;
    public Number ITK_SEQUENCE;
    public String ITK_NOTE;
    public String ITK_COMPLETED;
    public String ITK_DESCRIPTION;
}
