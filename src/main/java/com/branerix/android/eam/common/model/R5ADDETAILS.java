/*
 * Public-field record extending RecordData with no methods; ADD_CREATED is the only Date, and
 * xmldata is a plain String alongside the prefixed fields.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5ADDETAILS extends RecordData
{
    public String ADD_CODE;
    public String ADD_LINE;
    public String ADD_RTYPE;
    public String ADD_TEXT;
    public String ADD_ENTITY;
    public String ADD_TYPE;
    public String ADD_LANG;
    public String ADD_USER;
    public Date ADD_CREATED;
    public String ADD_RENTITY;
    public String xmldata;
}
