/*
 * Public-field record extending RecordData with no methods, holding three Date fields, three int
 * fields and the rest as Strings.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5DETAILAUDIT extends RecordData  {
    public Date         DTA_UPDATED;
    /**
     * The int fields start at 0 rather than null, so a zero here may mean either unset or an
     * actual zero.
     */
    public int          DTA_PARENTROWID;
    public String       DTA_UPDUSER;

    public String       DTA_CODE;
    public int          DTA_LINE;
    public String       DTA_TYPE;
    public String       DTA_TEXT;
    public String       DTA_PRINT;
    public String       DTA_ENTITY;
    public String       DTA_RENTITY;
    public String       DTA_LANG;
    public Date         DTA_DATE;
    public String       DTA_DELUSER;
    public Date         DTA_DELETED;
    public int          DTA_USERTAG;
    public String       DTA_SKIPFLAG;

}
