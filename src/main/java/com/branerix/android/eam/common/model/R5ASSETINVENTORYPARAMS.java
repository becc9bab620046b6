/*
 * Public-field record extending RecordData with no methods; every field starts null.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5ASSETINVENTORYPARAMS extends RecordData
{
    public String AIP_CODE;
    public String AIP_USER;
    /**
     * AIP_CREATED and AIP_UPDATED are the only Date fields, and nothing here sets either one
     * automatically.
     */
    public Date AIP_CREATED;
    public String AIP_PARAMETER;
    public String AIP_DESC;
    public String AIP_RSTATUS;
    public String AIP_STATUS;
    public String AIP_MRC;
    public String AIP_OBJ_ORG;
    public String AIP_OBJ_TYPE;
    public String AIP_OBJ_CLASS;
    public String AIP_OBJ_STATUS;
    public String AIP_OBJ_PARENT;
    public String AIP_OBJ_CLASS_ORG;
    public String AIP_OBJ_PARENT_ORG;
    public String AIP_DEFPARAM;
    public String AIP_BLIND_INVENTORY;
    public String AIP_MOVE_WO;
    public String AIP_PARENT_STORE;
    public String AIP_UPDATE_PHYSICAL_LOCATION;
    public String AIP_STANDWORK;
    public String AIP_PERSON;
    public Date AIP_UPDATED;
    /**
     * The update count and session id are Number, not int, so an unset value is null rather than
     * zero and must be checked before unboxing.
     */
    public Number AIP_UPDATECOUNT;
    public Number AIP_SESSIONID;
    public String xmldata;
}
