/*
 * Serializable holder of the display metadata for one form field, with every attribute stored as a
 * string. CustomFields.getUIParams fills it: type takes one of the FIELD_ constants or a
 * descriptor's raw prototype code, lovtype is set only for LOV-3 fields, ro, rq and hid receive
 * NO, and len is given as text.
 */
package com.branerix.android.eam.common.UIcls;

import java.io.Serializable;

public class UIParams implements Serializable{
    
    /**
     * Widget type codes stored in type or lovtype; LOV-1 and LOV-3 are the list types that
     * CustomFields assigns, and CHAR and NUM also serve as lovtype values.
     */
    public static final String FIELD_CHAR = "CHAR";
    public static final String FIELD_NUM = "NUM";
    public static final String FIELD_TIME = "TIME";
    public static final String FIELD_DATE = "DATE";
    public static final String FIELD_DATI = "DATI";
    public static final String FIELD_INT = "INT";
    public static final String FIELD_BOOL = "BOOL";
    public static final String FIELD_LOV1 = "LOV-1";
    public static final String FIELD_LOV2 = "LOV-2";
    public static final String FIELD_LOV3 = "LOV-3";
    public static final String FIELD_COMBO = "COMBO";
    public static final String FIELD_SEGMENT = "FIELD_SEGMENT";
    public static final String FIELD_PICKER = "PICKER";
    public static final String FIELD_MEMO1 = "MEMO-1";
    public static final String FIELD_MEMO2 = "MEMO-2";
    public static final String FIELD_TEXTAREA = "TEXTAREA";
    /**
     * A fixed serial version, so deserialization checks this value instead of one computed from
     * the class shape.
     */
    private static final long serialVersionUID = -8581615932282704778L;
    /**
     * CustomFields sets this only when type is LOV-3, where it holds CHAR or NUM; otherwise it
     * stays null.
     */
    private String lovtype;
    private String id;
    private String type;
    private String def;
    private String lbl;
    private String ro;
    private String rq;
    private String len;
    private String hid;

    public String getLovtype() {
        return lovtype;
    }

    public void setLovtype(String lovtype) {
        this.lovtype = lovtype;
    }


    public String getDef() {
        return def;
    }

    public String getHid() {
        return hid;
    }

    public String getId() {
        return id;
    }

    public String getLbl() {
        return lbl;
    }

    public String getLen() {
        return len;
    }

    public String getRo() {
        return ro;
    }

    public String getRq() {
        return rq;
    }

    public String getType() {
        return type;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLbl(String lbl) {
        this.lbl = lbl;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public void setType(String type) {
        this.type = type;
    }
}
