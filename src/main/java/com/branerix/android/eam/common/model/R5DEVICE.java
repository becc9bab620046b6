/*
 * Public-field record extending RecordData with no methods; NOTUSED is a Boolean object, so it
 * starts null rather than false.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5DEVICE extends RecordData {

    public String TYPECODE;
    public String DESTINATION;
    public String PRINTERCODE;
    public Boolean NOTUSED;
    public String ORGANIZATIONCODE;
    public Date LASTLOGINDATE;
    public String PRINTERDESC;
    public String RECORDID;
}
