/*
 * Declares the same five String fields as R5CHECKLISTPERFORM, as a separate RecordData subclass;
 * neither class extends the other.
 */
package com.branerix.android.eam.common.model;

public class R5CHECKLISTREVIEW extends RecordData {

    public String JOBNUM;
    public String ACTIVITYCODE;
    public String USERCODE;
    public String PASSWORD;
    public String SIGNATURETYPE;
}
