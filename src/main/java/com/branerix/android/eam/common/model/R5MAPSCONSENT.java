/*
 * Holds four public String fields and a Date on a RecordData subclass, with no methods.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5MAPSCONSENT extends RecordData {

    public String MCT_DEVICEID;
    public String MCT_APPID;
    public String MCT_USERID;
    public String MCT_PRODUCT;
    public Date MCT_LASTUPDATED;
}
