/*
 * Holds five public String fields on a RecordData subclass, with no methods.
 */
package com.branerix.android.eam.common.model;

public class R5MOBILEPNREGISTRY extends RecordData {

    public String MPN_USER;
    public String MPN_PLATFORM;
    public String MPN_TOKEN;
    public String MPN_DEVICEID;
    public String MPN_APPID;
}
