/*
 * Public-field RecordData subclass pairing a JOBNUM with an ACTIVITYCODE, both starting null.
 */
package com.branerix.android.eam.common.model;

public class R5CHECKLISTCREATEWO extends RecordData {

    public String JOBNUM;
    public String ACTIVITYCODE;
}
