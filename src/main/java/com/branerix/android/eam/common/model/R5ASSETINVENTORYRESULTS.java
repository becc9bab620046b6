/*
 * Public-field record extending RecordData with no methods. It is the parent of R5ASSETCNA, so any
 * field added or renamed here also changes that subclass.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5ASSETINVENTORYRESULTS extends RecordData
{
    public String AIR_RECORDID;
    public String AIR_OBJ;
    public String AIR_OBJ_ORG;
    public Date AIR_COMMISSIONDATE;
    public Date AIR_INVENTORYVERIFICATIONDATE;
    public String AIR_TYPE;
    public String AIR_TYPE_DESC;
    public String AIR_OBJ_STATUS;
    public String AIR_OBJ_STATUSDESC;
    public String AIR_STORE;
    public String AIR_BIN;
    public String AIR_LOT;
    public String AIR_DISPOSITION;
    public String AIR_PART;
    public String AIR_PART_ORG;
    public String AIR_ISMOBILESYNC;
    public String AIR_AFTERUPDATE;
    public String AIR_SELECT;
    public String AIR_RESOLUTION;
    public String AIR_OBJ_RSTATUS;
    public String AIR_OBSERVED_LOCATION;
    public String AIR_OBSERVED_LOCATION_ORG;
    public String AIR_OBSERVED_BINLOCATION;
    /**
     * Fields prefixed OBJ_ sit in this record next to the AIR_ ones and are plain Strings like
     * them.
     */
    public String OBJ_BIN;
    public String AIR_RTYPE;
    public String AIR_SYSTEM_LOCATION;
    public String AIR_SYSTEM_LOCATION_ORG;
    public String OBJ_XCOORDINATE;
    public String OBJ_YCOORDINATE;
    public String OBJ_ZCOORDINATE;
    public String AIR_ESTYPE;
    public String AIR_ESUSER;
    public String AIR_ESPASSWORD;
    /**
     * The session id and update count are Number objects and start null.
     */
    public Number AIR_SESSIONID;
    public Date AIR_UPDATED;
    public Number AIR_UPDATECOUNT;
    public String AIR_BYLOT;
    public String AIR_MRC;
    public String AIR_OBJ_DESC;
    /**
     * Of the Boolean flags, only isNewAsset starts as false. The others start null, so unboxing
     * them before they are set throws NullPointerException.
     */
    public Boolean isAsetAdded;
    public Boolean isFound;
    public Boolean isFoundAtDifferrentLoc;
    public Boolean isNotFound;
    public Boolean isNewAsset = false;
    public String xmldata;
    public Boolean autonum;
    public Boolean multiotg;
    public String errorData;
    public String usergroup;
}
