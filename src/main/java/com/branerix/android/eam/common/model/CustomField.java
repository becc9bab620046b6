/*
 * Holds one custom field's definition and value. CFD_PROTYPE picks which typed slot carries the
 * value: text, code, entity code, date, date-time or numeric text. getCustomFieldValue reads the
 * slot for the type. setCustomFieldValue(String, Boolean) parses text into it and sets CFD_CHANGED
 * when the value actually changes, while setCustomFieldValue(Date) writes the date slots without
 * touching that flag. A field has a list of values when CFD_PRVLOVTYPE is neither blank nor "-",
 * and this switches dates between Date objects and formatted strings. getLOVData builds the
 * request for choosing a value from such a list, seeded with the current value.
 */
package com.branerix.android.eam.common.model;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.UIcls.UIParams;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.math.BigDecimal;
import java.util.Date;

public class CustomField extends RecordData {
    public CustomFields.CFDType CFD_TYPE;
    public String CFD_APRLIST = "-";
    public Boolean CFD_APRLISTVALID = false;
    public String CFD_PROCODE = null;
    public String CFD_PROTYPE = null;
    public String CFD_PROTEXT = null;
    public String CFD_PROMIN = null;
    public String CFD_PROMAX = null;
    public String CFD_PRVCODE = null;
    public String CFD_APRCLASS = null;
    public String CFD_APRCLASSORG = null;
    public String CFD_LINE = null;

    /**
     * Value slots: CFD_PRVTEXTFIELD for CHAR, CFD_PRVDATEVALUE for DATE, CFD_PRVDATETIMEVALUE for
     * DATI, CFD_PRVCODEVALUE for CODE, CFD_PROENTITYCODEVALUE for RENT. Only the slot that matches
     * CFD_PROTYPE is read or written.
     */
    public String CFD_PRVTEXTFIELD = null;
    public Date CFD_PRVDATEVALUE = null;
    public Date CFD_PRVDATETIMEVALUE = null;
    public String CFD_PRVCODEVALUE = null;
    public String CFD_PROENTITYCODE = null;
    public String CFD_PROENTITYCODEVALUE = null;

    /**
     * Blank and "-" both count as no list of values; any other text makes hasLov true in the
     * getter and the text setter.
     */
    public String CFD_PRVLOVTYPE = null;
    public String CFD_PRVLOVVALIDATE = null;
    /**
     * The numeric value is kept as text; getCustomFieldValue turns it into a BigDecimal only when
     * there is no list and the text is neither blank nor "-".
     */
    public String CFD_PRVNUMERICVALUE = null;

    public UIParams CFD_CONTROL = null;

    public String CFD_APRRENTITY = null;

    /**
     * A string flag, "false" until the text setter stores TRUE; nothing in this class sets it
     * back.
     */
    public String CFD_CHANGED = "false";

    public String ISNUMVALUE = "false";
    private static String TRUE = "true";

    /**
     * The runtime type of the result depends on the type. CHAR, CODE and RENT give a String. DATE
     * and DATI give a Date when there is no list, or a formatted string ("" when unset) when there
     * is. NUM gives a BigDecimal or the raw text. An unknown type gives null.
     */
    public Object getCustomFieldValue() {
        Object value = "";

        Boolean hasLov = !GenericUtility.isStringBlank(CFD_PRVLOVTYPE) && !GenericUtility.isStringEqual("-", CFD_PRVLOVTYPE) ? true : false;

        if (GenericUtility.isStringEqual(CustomFields.CHAR, CFD_PROTYPE)) {
            value = CFD_PRVTEXTFIELD;

        } else if (GenericUtility.isStringEqual(CustomFields.CODE, CFD_PROTYPE)) {
            value = CFD_PRVCODEVALUE;

        } else if (GenericUtility.isStringEqual(CustomFields.RENT, CFD_PROTYPE)) {
            value = CFD_PROENTITYCODEVALUE;

        } else if (GenericUtility.isStringEqual(CustomFields.DATE, CFD_PROTYPE)) {
            if (!hasLov) {
                // Returns the Date at once, possibly null, instead of falling through to the
                // string default.
                return CFD_PRVDATEVALUE;
            } else {
                value = CFD_PRVDATEVALUE != null ? GenericUtility.getDt_Str(CFD_PRVDATEVALUE) : "";
            }

        } else if (GenericUtility.isStringEqual(CustomFields.DATI, CFD_PROTYPE)) {
            if (!hasLov) {
                return CFD_PRVDATETIMEVALUE;
            } else {
                value = CFD_PRVDATETIMEVALUE != null ? GenericUtility.getDtTime_Str(CFD_PRVDATETIMEVALUE) : "";
            }
        } else if (GenericUtility.isStringEqual(CustomFields.NUM, CFD_PROTYPE)) {
            if (!hasLov) {

                if (!GenericUtility.isStringBlank(CFD_PRVNUMERICVALUE) && !GenericUtility.isStringEqual("-", CFD_PRVNUMERICVALUE)) {
                    // For example, "12.5" becomes BigDecimal 12.5; text that is not a number makes
                    // the BigDecimal constructor throw NumberFormatException.
                    value = new BigDecimal(CFD_PRVNUMERICVALUE);
                } else {
                    value = CFD_PRVNUMERICVALUE;
                }
            } else {
                value = CFD_PRVNUMERICVALUE;
            }
        } else
            value = null;


        return value;
    }

    /**
     * Sets the value from text and, when it changes, marks CFD_CHANGED unless suppressChange is
     * true; suppressChange must not be null, since it is unboxed.
     */
    public void setCustomFieldValue(String value, Boolean suppressChange) {

        Boolean isBlank = GenericUtility.isStringBlank(value);
        Boolean hasLov = !GenericUtility.isStringBlank(CFD_PRVLOVTYPE) && !GenericUtility.isStringEqual("-", CFD_PRVLOVTYPE) ? true : false;

        if (GenericUtility.isStringEqual(CustomFields.CHAR, CFD_PROTYPE)) {

            // A blank clears the field; entering the value it already holds changes nothing.
            if (isBlank) {
                if (GenericUtility.isStringBlank(CFD_PRVTEXTFIELD)) {
                    //do nothing
                } else {
                    CFD_PRVTEXTFIELD = null;
                    // When suppressChange is true, the flag keeps its current value, so an earlier
                    // "true" is never reset here.
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            } else if (!GenericUtility.isStringEqual(value, CFD_PRVTEXTFIELD)) {
                CFD_PRVTEXTFIELD = value;
                CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;

            }
        } else if (GenericUtility.isStringEqual(CustomFields.CODE, CFD_PROTYPE)) {

            if (isBlank) {
                if (GenericUtility.isStringBlank(CFD_PRVCODEVALUE)) {
                    //do nothing
                } else {
                    CFD_PRVCODEVALUE = null;
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            } else if (!GenericUtility.isStringEqual(value, CFD_PRVCODEVALUE)) {
                CFD_PRVCODEVALUE = value;
                CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
            }
        } else if (GenericUtility.isStringEqual(CustomFields.DATE, CFD_PROTYPE)) {

            if (isBlank) {
                if (CFD_PRVDATEVALUE == null) {
                    //do nothing
                } else {
                    CFD_PRVDATEVALUE = null;
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            } else {

                // Dates with a list are parsed with getStr_DtLOV, and dates without one with
                // getStr_Dt or getStr_DtTime.
                Date date = !hasLov ? GenericUtility.getStr_Dt(value) : GenericUtility.getStr_DtLOV(value);
                // Dates are compared with compareTo, by instant; an empty slot always takes the
                // new date and marks the change.
                if (CFD_PRVDATEVALUE != null && CFD_PRVDATEVALUE.compareTo(date) == 0) {
                    //do nothing
                } else {
                    CFD_PRVDATEVALUE = date;
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            }
        } else if (GenericUtility.isStringEqual(CustomFields.DATI, CFD_PROTYPE)) {
            if (isBlank) {
                if (CFD_PRVDATETIMEVALUE == null) {
                    //do nothing
                } else {
                    CFD_PRVDATETIMEVALUE = null;
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            } else {

                Date date = !hasLov ? GenericUtility.getStr_DtTime(value) : GenericUtility.getStr_DtLOV(value);
                if (CFD_PRVDATETIMEVALUE != null && CFD_PRVDATETIMEVALUE.compareTo(date) == 0) {
                    //do nothing
                } else {
                    CFD_PRVDATETIMEVALUE = date;
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            }
        } else if (GenericUtility.isStringEqual(CustomFields.RENT, CFD_PROTYPE)) {
            // Unlike the other types, RENT marks a change on every call, even when the value is
            // the same. A blank input with no entity code clears both fields; with an entity code
            // set, it keeps the code and sets the value to "".
            if (isBlank) {
                if (GenericUtility.isStringBlank(CFD_PROENTITYCODE)) {
                    CFD_PROENTITYCODE = null;
                    CFD_PROENTITYCODEVALUE = null;
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;

                } else {
                    CFD_PROENTITYCODEVALUE = "";
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            } else {
                CFD_PROENTITYCODEVALUE = value;
                CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
            }
        } else if (GenericUtility.isStringEqual(CustomFields.NUM, CFD_PROTYPE)) {
            if (isBlank) {
                if (GenericUtility.isStringBlank(CFD_PRVNUMERICVALUE)) {
                    //do nothing
                } else {
                    CFD_PRVNUMERICVALUE = null;
                    CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
                }
            } else if (!GenericUtility.isStringEqual(value, CFD_PRVNUMERICVALUE)) {
                CFD_PRVNUMERICVALUE = value;
                CFD_CHANGED = !suppressChange ? TRUE : CFD_CHANGED;
            }
        }
    }

    /**
     * date must not be null, because toString is called on it. Types other than DATE and DATI are
     * ignored, and CFD_CHANGED is never updated here.
     */
    public void setCustomFieldValue(Date date) {

        Boolean isBlank = GenericUtility.isStringBlank(date.toString());

        if (GenericUtility.isStringEqual(CustomFields.DATE, CFD_PROTYPE)) {
            if (isBlank) {
                if (CFD_PRVDATEVALUE == null) {
                    //do nothing
                } else {
                    CFD_PRVDATEVALUE = null;
                }
            } else {
                if (CFD_PRVDATEVALUE != null && date.compareTo(CFD_PRVDATEVALUE) == 0) {
                    //do nothing
                } else {
                    CFD_PRVDATEVALUE = date;
                }
            }
        } else if (GenericUtility.isStringEqual(CustomFields.DATI, CFD_PROTYPE)) {
            if (isBlank) {
                if (CFD_PRVDATETIMEVALUE == null) {
                    //do nothing
                } else {
                    CFD_PRVDATETIMEVALUE = null;
                }
            } else {
                if (CFD_PRVDATETIMEVALUE != null && date.compareTo(CFD_PRVDATETIMEVALUE) == 0) {
                    //do nothing
                } else {
                    CFD_PRVDATETIMEVALUE = date;
                }
            }
        }
    }

    /**
     * Each type branch sets its own grid name and data spy ID. All branches share the LOV grid
     * type, the BSPROM user function and 50 records returned. An unrecognized type leaves the
     * display fields unset but still gets the query parameters.
     */
    public LOVData getLOVData() {
        LOVData lovData = new LOVData();

        if (GenericUtility.isStringEqual(CustomFields.CHAR, CFD_PROTYPE)) {
            lovData.lovName = CFD_PROCODE;
            lovData.lovTitle = CFD_PROTEXT;
            lovData.lovGridName = "LVCFV";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "BSPROM";
            lovData.lovRecPos = Integer.toString(Variables.REC_POS_LOV);
            lovData.lovRecRet = "50";
            lovData.lovFields = GenericUtility.getString("Custom Field");
            lovData.lovKeyField = "customfieldvalue";
            lovData.lovFieldsID = "customfieldvalue";
            lovData.lovFieldsVisible = "+";
            lovData.lovDataSpyID = "105";
            lovData.lovDefaultValuesList = new String[]{(String) getCustomFieldValue()};

        } else if (GenericUtility.isStringEqual(CustomFields.NUM, CFD_PROTYPE)) {
            lovData.lovName = CFD_PROCODE;
            lovData.lovTitle = CFD_PROTEXT;
            lovData.lovGridName = "LVCFN";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "BSPROM";
            lovData.lovRecPos = Integer.toString(Variables.REC_POS_LOV);
            lovData.lovRecRet = "50";
            lovData.lovFields = GenericUtility.getString("Custom Field");
            lovData.lovKeyField = "customfieldvalue";
            lovData.lovFieldsID = "customfieldvalue";
            lovData.lovFieldsVisible = "+";
            lovData.lovDataSpyID = "106";
            // With no LOV a numeric value comes back as BigDecimal, so the stored text is used.
            lovData.lovDefaultValuesList = new String[]{CFD_PRVNUMERICVALUE};

        } else if (GenericUtility.isStringEqual(CustomFields.DATE, CFD_PROTYPE)) {
            lovData.lovName = CFD_PROCODE;
            lovData.lovTitle = CFD_PROTEXT;
            lovData.lovGridName = "LVCFD";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "BSPROM";
            lovData.lovRecPos = Integer.toString(Variables.REC_POS_LOV);
            lovData.lovRecRet = "50";
            lovData.lovFields = GenericUtility.getString("Custom Field");
            lovData.lovKeyField = "customfieldvalue";
            lovData.lovFieldsID = "customfieldvalue";
            lovData.lovFieldsVisible = "+";
            lovData.lovDataSpyID = "107";
            lovData.lovDefaultValuesList = new String[]{(String) getCustomFieldValue()};

        } else if (GenericUtility.isStringEqual(CustomFields.DATI, CFD_PROTYPE)) {
            lovData.lovName = CFD_PROCODE;
            lovData.lovTitle = CFD_PROTEXT;
            lovData.lovGridName = "LVCFDT";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "BSPROM";
            lovData.lovRecPos = Integer.toString(Variables.REC_POS_LOV);
            lovData.lovRecRet = "50";
            lovData.lovFields = GenericUtility.getString("Custom Field");
            lovData.lovKeyField = "customfieldvalue";
            lovData.lovFieldsID = "customfieldvalue";
            lovData.lovFieldsVisible = "+";
            lovData.lovDataSpyID = "108";
            lovData.lovDefaultValuesList = new String[]{(String) getCustomFieldValue()};

        } else if (GenericUtility.isStringEqual(CustomFields.CODE, CFD_PROTYPE)) {
            lovData.lovName = CFD_PROCODE;
            lovData.lovTitle = CFD_PROTEXT;
            lovData.lovGridName = "LVCFCD";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "BSPROM";
            lovData.lovRecPos = Integer.toString(Variables.REC_POS_LOV);
            lovData.lovRecRet = "50";

            // The labels, field IDs and visibility flags are separated by ";" and match by
            // position: code and then description, both visible.
            lovData.lovFields = GenericUtility.getString("Code") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "customfieldvalue";
            lovData.lovFieldsID = "customfieldvalue;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "109";
            lovData.lovDefaultValuesList = new String[]{(String) getCustomFieldValue()};

        } else if (GenericUtility.isStringEqual(CustomFields.RENT, CFD_PROTYPE)) {
            lovData.lovName = CFD_PROCODE;
            lovData.lovTitle = CFD_PROTEXT;
            lovData.lovGridName = "LVCFE";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction = "BSPROM";
            lovData.lovRecPos = Integer.toString(Variables.REC_POS_LOV);
            lovData.lovRecRet = "50";

            lovData.lovFields = GenericUtility.getString("Code") + ";" + GenericUtility.getString("Description");
            lovData.lovKeyField = "customfieldvalue";
            lovData.lovFieldsID = "customfieldvalue;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "110";
            lovData.lovDefaultValuesList = new String[]{(String) getCustomFieldValue()};
        }

        // These six parameters are added after the type branch, for every type, from the field's
        // definition values.
        lovData.queryParameters.addOptionalParameter("param.propcode", CFD_PROCODE, "text");
        lovData.queryParameters.addOptionalParameter("param.lovtype", CFD_PRVLOVTYPE, "text");
        lovData.queryParameters.addOptionalParameter("param.rentity", CFD_APRRENTITY, "text");
        lovData.queryParameters.addOptionalParameter("parameter.propentity", CFD_PROENTITYCODE, "text");
        lovData.queryParameters.addOptionalParameter("param.class", CFD_APRCLASS, "text");
        lovData.queryParameters.addOptionalParameter("param.classorg", CFD_APRCLASSORG, "text");


        return lovData;
    }
}
