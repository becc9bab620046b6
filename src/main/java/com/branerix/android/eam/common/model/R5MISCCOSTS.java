/*
 * Holds one record as public fields on a RecordData subclass, with no methods. MIS_QTY and
 * MIS_PRICE are nullable Numbers and no total is derived from them here, so callers must check
 * both for null before multiplying.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5MISCCOSTS extends RecordData{

    public String MIS_CODE;
    public String MIS_DESC;
    public String MIS_TYPE;
    public Number MIS_QTY;
    public Number MIS_PRICE;
    public Date MIS_DATE;
    public String MIS_ACT_DISPLAY;
    public String MIS_OBJ;
    public String MIS_OBJ_ORG;
    public String MIS_EVENT;
    public String MIS_ACT;
    public String MIS_RTYPE;
    public String ADC_ORG;

}
