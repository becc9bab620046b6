/*
 * Holds one record of public String fields on a RecordData subclass, with no methods.
 */
package com.branerix.android.eam.common.model;

public class R5FLEXSQL extends RecordData {
    public String FLX_CODE;
    public String FLX_SEQ;
    public String FLX_STMT;
    public String FLX_TABLE;
    public String FLX_MUSTEXIST;
    public String FLX_MSGFAILURE;
    public String FLX_REVERSERETURN;
    public String FLX_ACTIVE;
    public String FLX_ABORTONFAILURE;
    public String FLX_COMMENT;
    public String FLX_SEQ_OLD;
    /**
     * This defaults to the String "true", not a boolean, so checks must use equals rather than ==.
     */
    public String FLX_MOBILE = "true";
    public String FLX_TRIGGER;
    public String FLX_TRIGGER_DESC;
}
