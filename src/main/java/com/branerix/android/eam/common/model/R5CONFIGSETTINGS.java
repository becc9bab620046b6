/*
 * Public-field record extending RecordData with no methods.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5CONFIGSETTINGS extends RecordData {

    public String CFS_CODE;
    public String CFS_COMPTYPE;
    public String CFS_CONFIG;
    public String CFS_DESK;
    public Date CFS_UPDATED;
    public String CFS_USER;
    public String CFS_GROUP;
    public String CFS_USERTAG;
    public String CFS_XMLCONFIG;

    /**
     * dmlType and systemFieldConfig lack the CFS_ prefix but are ordinary String fields of the
     * same record, null until set.
     */
    public String dmlType;

    public String systemFieldConfig;
}
