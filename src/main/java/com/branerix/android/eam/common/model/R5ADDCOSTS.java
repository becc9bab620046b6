/*
 * Public-field record extending RecordData with no methods; cost and quantity are Number values
 * that can hold any numeric subtype.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5ADDCOSTS extends RecordData {
    public String ADC_ORG;
    public String ADC_ACT;
    public String ADC_ACT_DISPLAY;
    public String ADC_CODE;
    public String ADC_EQUIP;
    public String ADC_EVENT;
    public String ADC_OBJ;
    public String ADC_OBJ_ORG;
    public Date ADC_COSTDATE;
    public String ADC_COST_TYPE;
    public String ADC_COST_DESC;
    public String ADC_SPLIT;
    public Number ADC_COST;
    public Number ADC_QTY;
    public String ADC_TYPECODE;
    public String ADC_ALIAS;
    public String ADC_RELATED_WO = null;
    public String ADC_ALL_EQUIP = null;
    /**
     * These flags are Boolean objects with no default, so each starts null and has three states:
     * null, true and false. Unboxing a null one throws NullPointerException.
     */
    public Boolean hasChildWoClosed;
    public Boolean hasAllChildClosed;
    public Boolean isMECWo;
    public String ADC_PARENT_WO = null;

}
