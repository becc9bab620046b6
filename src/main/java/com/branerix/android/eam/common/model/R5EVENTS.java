/*
 * Holds one event record as public, mutable fields on a RecordData subclass: codes, descriptions
 * and organisation values as Strings, measures and coordinates as Number, and timestamps as Date.
 * Callers read and write the fields directly. The only behaviour is the pair of custom-field
 * methods at the end. Both hand the current EVT_CUSTOMFIELDS reference to static CustomFields
 * helpers, so they see whatever list is assigned at call time.
 */
package com.branerix.android.eam.common.model;

import com.branerix.android.eam.common.UIcls.CustomFields;

import java.util.ArrayList;
import java.util.Date;

public class R5EVENTS extends RecordData {
    public String EVT_CODE;
    public String EVT_DESC;
    public String OBJ_CLASS;
    public String OBJ_CLASS_ORG;
    public String EVT_CLASS;
    public String EVT_CLASS_ORG;
    public String EVT_CLASS_DESC;
    public String EVT_LOCATION;
    public String EVT_LOCATION_ORG;
    public String EVT_LOCATION_DESC;
    public String EVT_CREATEDBY;
    /**
     * Declared as Number, so any numeric subtype may be stored here. Check for null before calling
     * doubleValue() or unboxing, because a null field throws.
     */
    public Number EVT_LATITUDE, EVT_LONGITUDE;
    public String EVT_ADDRESS;
    public String EVT_RTYPE;
    public String OBJ_CATEGORY;
    public String EVT_RSTATUS;
    public String EVT_OBJECT;
    public String EVT_OBJECT_ORG;
    public String EVT_OBJECT_DESC;
    public String EVT_PARENT;
    public String EVT_PRIORITY;
    public String EVT_PRIORITY_DESC;
    public String EVT_STATUS;
    public String EVT_STATUS_DESC;
    public String EVT_FLOW;
    public String EVT_FLOW_DESC;
    public String EVT_WARRANTY;
    public String EVT_ORG;
    public String EVT_ORG_DESC;
    public String OBJ_CGMP;
    public String EVT_ORIGIN;
    public String EVT_ORIGIN_DESC;
    public String EVT_MRC;
    public String EVT_MRC_DESC;
    public String EVT_PROJECT;
    public String EVT_PROJBUD;
    public String EVT_OBJCRITICALITY;
    public String EVT_CAUSE;
    public String EVT_CAUSE_DESC;
    public String EVT_ACTION;
    public String EVT_ACTION_DESC;
    public Number EVT_FAILUREUSAGE;
    public Number EVT_DOWNTIME, EVT_DOWNTIMEHRS;
    public String OBJ_OBTYPE;
    public String EVT_METUOM;

    /**
     * Date objects are mutable and each field holds a reference, so changing a Date read from one
     * of these fields also changes this record.
     */
    public Date EVT_REPORTED;
    public Date EVT_TARGET;
    public Date EVT_DUE;
    public Date EVT_COMPLETED;
    public Date EVT_START;

    public String EVT_PERSON;
    public String EVT_PERSON_DESC;
    public String EVT_COSTCODE;
    public String EVT_COSTCODE_DESC;
    public String EVT_REQM;
    public String EVT_REQM_DESC;
    public String EVT_PPM;
    public String EVT_PPMREV;
    public String EVT_PPMORG;
    public Date EVT_SCHEDEND;
    public String EVT_FAILURE;
    public String EVT_FAILURE_DESC;
    public String EVT_TYPE;
    public String EVT_TYPEDESCRIPTION;
    public String EVT_CLOSECOMMENT;

    public String EVT_CONFIRMCHECKLIST;
    public String EVT_CONFIRMDELETECHECKLIST;

    public Number EVT_XCOORDINATE, EVT_YCOORDINATE;
    public String EVT_JOBTYPE;
    public String EVT_JOBTYPE_DESC;
    public String EVT_ESCERTTYPE;
    public String EVT_ESCERTNUM;
    public Date EVT_EXTERNALDATE;
    public String EVT_ESTYPE;
    public String EVT_ESUSER;
    public String EVT_ESPASSWORD;

    public String EVT_MULTIEQUIP;
    public String EVT_SAFETY;
    public String EVT_FROMPOINT;
    public String EVT_TOPOINT;
    public Number EVT_FROMPOINT_UPLOAD;
    public Number EVT_TOPOINT_UPLOAD;
    public String EVT_FROMREFDESC;
    public String EVT_TOREFDESC;
    public String EVT_FROMGEOREF;
    public String EVT_TOGEOREF;
    public String EVT_INSPECTIONDIRECTION;
    public String EVT_INSPECTIONDIRECTION_DESC;
    public String LINEARREFUOM;
    public String EVT_UPDATESTATUS;
    /**
     * This has no initializer, so it is null on a new instance until something assigns a list.
     * Both methods below pass this reference as it stands.
     */
    public ArrayList<CustomField> EVT_CUSTOMFIELDS;

    public String EVT_REPLACE_MEC;
    public String EVT_STANDWORK;
    public String EVT_STANDWORK_DESC;
    public String EVT_CONFIRMDELETE;
    public String EVT_STANDARDWODURATION;

    /**
     * A boxed Boolean with no initializer starts as null. Testing it in an if unboxes it and
     * throws NullPointerException while it is unset.
     */
    public Boolean isCloseWorkOrder;

    /**
     * Unlike isCloseWorkOrder, this starts as false, so it can be tested without a null check
     * unless a caller stores null.
     */
    public Boolean HAS_ACTIVITIES = false;

    public String EVT_ROUTEPARENT;
    public String EVT_OBTYPE;

    /**
     * Passes the current list and the given key unchanged to CustomFields and returns that
     * helper's result.
     */
    public CustomField getCustomField(String uidNamingContainer) {
        return CustomFields.getCustomField(EVT_CUSTOMFIELDS, uidNamingContainer);
    }

    public void cleanUpEntityCustomFields() {
        CustomFields.cleanUpEntityCustomFields(EVT_CUSTOMFIELDS);
    }
}
