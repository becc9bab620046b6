/*
 * Public-field RecordData subclass with five String fields and no methods, all starting null.
 */
package com.branerix.android.eam.common.model;

public class R5CHECKLISTPERFORM extends RecordData {

    public String JOBNUM;
    public String ACTIVITYCODE;
    public String USERCODE;
    public String PASSWORD;
    public String SIGNATURETYPE;
}
