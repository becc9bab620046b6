/*
 * Public-field record extending RecordData with no methods.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5AUDVALUES extends RecordData
{
    /**
     * The three int fields default to 0, so an unset value cannot be told apart from a real zero.
     * The String and Date fields default to null.
     */
    public int AVA_PARENTROWID;
    public int AVA_USERTAG;
    public String AVA_TABLE;
    public String AVA_SCODE;
    public Date AVA_CHANGED;
    public String AVA_FUNCTION;
    public String AVA_MODIFIEDBY;
    public int AVA_ATTRIBUTE;
    public String AVA_PRIMARYID;
    public String AVA_SECONDARYID;
    public String AVA_FROM;
    public String AVA_TO;
    public String AVA_INSERTED;
    public String AVA_UPDATED;
    public String AVA_DELETED;
    public String AVA_SKIPFLAG;
}
