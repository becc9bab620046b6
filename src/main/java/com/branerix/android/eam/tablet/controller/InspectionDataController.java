/*
 * Drives the inspection-point screen of a work order. It builds lookup-list settings for each
 * editable field, copies chosen values into one R5EVENTPOINTS record shared through SessionData,
 * and sends list, load, default, add, update and delete queries whose replies all return through
 * QueryOnComplete. A typical edit runs getInspectionsForWorkOrder to fill inspectionGridData, then
 * getInspection with a row to load that record, then updateInspection. A new record starts with
 * addButtonPressed, which asks the server for defaults and permission flags before addInspection
 * posts it. The flags from the defaults reply later decide canInsert, canUpdate and enableFields,
 * and the grid position set on load or add tells QueryOnComplete which list row to rewrite.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5EVENTPOINTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.HashMap;

/**
 * Screen controller that is also the delegate of every Query it creates, so each request made
 * below is answered in QueryOnComplete on this same object.
 */
public class InspectionDataController extends EAMBaseController implements QueryEventHandler {

    /**
     * Kinds of outcome passed to notify. AddInspection is sent after both an add reply and a sync
     * reply, ShowInspections follows a rebuilt list, and ShowMsg carries its text under the key
     * MSG.
     */
    public enum NotificationType
    {
        AddInspection,
        GetInspection,
        GetInspectionsForWorkOrderDefault,
        Failure,
        ShowInspections,
        ShowMsg,
        DeleteInspectionSuccessful
    }

    /**
     * Column names of the list grid. BuildInspectionList keeps these six columns in this order,
     * and the row arrays built in QueryOnComplete follow the same order.
     */
    private static final String LIST_SEQUENCENUMBER = "sequencenumber";
    private static final String LIST_EQUIPMENTCODE = "equipmentcode";
    private static final String LIST_ASPECT = "aspect";
    private static final String LIST_POINTCODE = "pointcode";
    private static final String LIST_POINTTYPECODE = "pointtypecode";
    private static final String LIST_INSPECTIONCODE = "inspectioncode";

    /**
     * The record being viewed or edited. After construction it is the same object SessionData
     * holds, and QueryOnComplete replaces it, together with the session copy, when a loaded record
     * or a default record arrives.
     */
    public R5EVENTPOINTS mRecordValue = null;
    /**
     * Header labels for the list, set by BuildInspectionList: five labels for six grid columns,
     * the inspection code column having none.
     */
    public String[] fieldLables;
    /**
     * List rows from the last WCJOBS_EPO_IPAD reply. getInspection reads the inspection code from
     * it, and the add and sync replies rewrite rows in it.
     */
    public GridData inspectionGridData;
    /**
     * Set to true by a defaults request and to false by a single-record load. It decides whether
     * QueryOnComplete looks up the result description and which field rules enableFields applies.
     */
    public Boolean isAddMode;
    /**
     * Index of the list row the current record belongs to. getInspection sets it from the chosen
     * row, and an add reply sets it to the new last row.
     */
    int position;

    public int getPosition() { return this.position; }
    public void setPosition(int value) { this.position = value; }

    /**
     * Permission flags copied from the defaults reply; canInsert, canUpdate and enableFields read
     * them.
     */
    private Boolean mbDepartmentSecurityReadOnly = false;
    /**
     * Unlike the other flags, true here counts as permitted: canInsert and canUpdate refuse only
     * when it is false. It becomes false only when the defaults reply gives a non-blank
     * WORKORDEREXT_JTAUTH_CAN_UPDATE that does not read as true.
     */
    private Boolean mbJTAuthReadOnly = true;
    private Boolean mbIsWorkRequest = false;
    private Boolean mbIsWorkOrderCompleted = false;
    /**
     * Set to true by the constructor, and updated from WORKORDEREXT_JTAUTH_CAN_DELETE only when
     * the defaults reply arrives in disconnected mode.
     */
    public Boolean mbJTAuthIsDelete = false;
    /**
     * One-shot switch. When true, the next canInsert or canUpdate that refuses sends its message
     * as ShowMsg. Both methods set it back to false on every call, so a caller sets it again
     * before each check.
     */
    public Boolean displayMsg = false;

    /**
     * Local database access, used for the result code list and for the result description lookup
     * after a load.
     */
    private DBManager dbQueryHandler = null;

    /**
     * Sets the screen ID, screen config and function type the base controller works with. It then
     * attaches to the inspection record in SessionData, so a new controller picks up the record a
     * previous one left in the session.
     */
    public InspectionDataController()
    {
        super();

        this.mScreenID = Constants.CFS_CODE_Inspection;
        this.mScreenConfig = new ScreenConfig(Utility.sharedContext);
        this.mFunctionType = FunctionType.INSPECTION;

        //get R5EventPoints instance from the session
        mRecordValue = SessionData.getInstance().getR5EventPoints();
        // With no record in the session yet, an empty one is made and stored below, so later reads
        // of session fields in updateInspection and addInspection have a record to read from.
        if(mRecordValue == null)
            mRecordValue = new R5EVENTPOINTS();

        //Save R5EventPoints instance to the session
        SessionData.getInstance().setR5EventPoints(mRecordValue);

        // The field starts as null, so this always creates a fresh DBManager for each controller.
        if (dbQueryHandler == null)
            dbQueryHandler = new DBManager();

        // Starting flag values before any defaults reply: this class's own checks in canInsert and
        // canUpdate allow both operations, and the delete flag is true.
        mbJTAuthReadOnly = true;
        mbDepartmentSecurityReadOnly = false;
        mbIsWorkRequest = false;
        mbIsWorkOrderCompleted = false;
        mbJTAuthIsDelete = true;
    }

    /**
     * @return the recordValue
     */
    @Override
    public RecordData getRecordData() {
        // Returns the shared record itself, not a copy. Changes the caller makes are seen here and
        // in SessionData for as long as both hold this same object.
        return mRecordValue;
    }

    /**
     * Field IDs of the screen. The same strings name the lookup lists in getLOVDataSource and
     * select the branch in updateFieldValue.
     */
    private static final String EPO_OBJECT = "EPO_OBJECT";
    private static final String EPO_ASPECT = "EPO_ASPECT";
    private static final String EPO_POINT = "EPO_POINT";
    private static final String EPO_RESULT = "EPO_RESULT";
    private static final String EPO_RESULT_DESC = "EPO_RESULT_DESC";
    private static final String EPO_VALUE = "EPO_VALUE";
    private static final String EPO_UOM = "EPO_UOM";
    private static final String EPO_METHOD = "EPO_METHOD";
    private static final String EPO_FINDING = "EPO_FINDING";
    private static final String EPO_CONFRATING = "EPO_CONFRATING";
    private static final String EPO_COMPLETED = "EPO_COMPLETED";
    private static final String EPO_LOCATION = "EPO_LOCATION";
    private static final String EPO_COMMENT = "EPO_COMMENT";
    private static final String EPO_INSPECTOR = "EPO_INSPECTOR";
    private static final String EPO_STWO = "EPO_STWO";
    private static final String EPO_CREATE = "EPO_CREATE";
    private static final String EPO_DATE = "EPO_DATE";
    private static final String EPO_POINTTYPE = "EPO_POINTTYPE";

    /**
     * Constant for "LASecName"
     */
    public String LASecName = "Linear Reference Details";

    /**
     * to get LOV data from the datbase
     * @param lovName
     * @return lovData
     */
    public LOVData getLocalLOVData(String lovName)
    {
        // Only the result list is served from the local database. Any other name returns a new
        // LOVData with nothing filled in.
        LOVData lovData = new LOVData();
        if (lovName.equals("EPO_RESULT_DESC")) {
            String title = GenericUtility.getString("Result");
            lovData.lovName = lovName;
            lovData.lovTitle = title;
            // Codes and descriptions come from R5UCODES. The two columns, code first, match the
            // order in which updateFieldValue stores EPO_RESULT and EPO_RESULT_DESC from pValue[0]
            // and pValue[1].
            String SQL = "Select UCO_CODE as code, UCO_DESC as description from R5UCODES where UCO_RENTITY='EPTP'";
            lovData.localLOVData = dbQueryHandler.getData(SQL);
        }
        return lovData;
    }

    /**
     * To get LOV data source of inspection
     * @param lovName
     * @return lovData
     */
    @Override
    public LOVData getLOVDataSource(String lovName)
    {
        // Fills one LOVData per field: the server grid to query, its title, the semicolon-joined
        // column labels (lovFields), the columns returned for a pick (lovFieldsID), filter
        // parameters taken from the current record, and the record's current value as the default.
        // An unknown name yields an empty LOVData, which is still stored in the session at the
        // end.
        LOVData lovData= new LOVData();

        // Equipment list, filtered by the login organization. Its nine lovFieldsID entries line up
        // with the nine values updateFieldValue copies for EPO_OBJECT, from the code at index 0 to
        // the linear reference unit at index 8.
        if(lovName.equals(EPO_OBJECT))
        {
            lovData.lovName = lovName;
            lovData.lovTitle =  GenericUtility.getString("Equipment");
            lovData.lovGridName ="LVEQUIPMENT";
            lovData.lovGridType = "GridQueryTypeLov";
            lovData.lovUserFunction= "";
            String org= GenericUtility.getSessionUser().getLoginOrg();
            lovData.queryParameters.addOptionalParameter("control.org", org, "text");
            String title1 = GenericUtility.getString("Equipment");
            String desc = GenericUtility.getString("Description");
            String org1 = GenericUtility.getString("Organization");
            lovData.lovFields = title1 + ";" + desc + ";" + org1 ;
            // Both branches return the same nine columns and differ only in the name of the
            // description column: description_obj when the "11.5" feature check passes in
            // connected mode, equipmentdescription otherwise.
            if (GenericUtility.enableFeatureForVersion("11.5") && ((Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode)))
            {
                lovData.lovKeyField = "equipmentcode;description_obj";
                lovData.lovFieldsID = "equipmentcode;description_obj";
                lovData.lovFieldsID += ";equipmentorganization";
                lovData.lovFieldsID += ";equipmenttype";
                lovData.lovFieldsID += ";equipmenttypecode";
                lovData.lovFieldsID += ";equipmentclass";
                lovData.lovFieldsID += ";equipmentclassorg";
                lovData.lovFieldsID += ";equipmentcategory";
                lovData.lovFieldsID += ";linearreferenceuom";
            }
            else
            {
                lovData.lovKeyField = "equipmentcode;equipmentdescription";
                lovData.lovFieldsID = "equipmentcode;equipmentdescription";
                lovData.lovFieldsID += ";equipmentorganization";
                lovData.lovFieldsID += ";equipmenttype";
                lovData.lovFieldsID += ";equipmenttypecode";
                lovData.lovFieldsID += ";equipmentclass";
                lovData.lovFieldsID += ";equipmentclassorg";
                lovData.lovFieldsID += ";equipmentcategory";
                lovData.lovFieldsID += ";linearreferenceuom";
            }
            lovData.lovFieldsVisible = "+;+;+";
            lovData.lovDataSpyID = "917";

            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_OBJECT};
        }else if(lovName.equals(EPO_ASPECT))
        {
            // Aspect and point list, filtered by the equipment code, category and organization
            // already on the record, so it depends on equipment being chosen first.
            // updateFieldValue clears aspect and point whenever equipment changes.
            lovData.lovName = lovName;
            lovData.lovTitle =  GenericUtility.getString("Aspect");
            lovData.lovGridName ="LVASPECTPOINT";
            lovData.lovGridType = "GridQueryTypeLov";
            lovData.lovUserFunction= "";
            lovData.queryParameters.addOptionalParameter("equipcode", mRecordValue.EPO_OBJECT, "text");
            lovData.queryParameters.addOptionalParameter("equipcategory", mRecordValue.EPO_OBJECT_CATEGORY, "text");
            lovData.queryParameters.addOptionalParameter("equiporg", mRecordValue.EPO_OBJECT_ORG, "text");
            String title1 = GenericUtility.getString("Aspect");
            String title2 = GenericUtility.getString("Point");
            String title3 = GenericUtility.getString("Point Type");
            // The Point Type label is used for both the point type code column and the point type
            // description column.
            lovData.lovFields = title1 + ";" + title2 + ";" + title3 + ";" + title3;
            lovData.lovKeyField = "aspect;pointcode;pointtypedesc";
            // The order of these six columns matches the indices updateFieldValue reads for
            // EPO_ASPECT: aspect at 0, point code at 1, point type code at 2, point type
            // description at 3 and unit at 5. The inspection method at 4 is not copied.
            lovData.lovFieldsID = "aspect;pointcode;pointtypecode;pointtypedesc;inspectionmethod;uom";
            lovData.lovFieldsVisible = "+;+;+;+";
            lovData.lovDataSpyID = "916";

            // Two defaults, aspect and point, matching the first two key columns.
            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_ASPECT, mRecordValue.EPO_POINT};
        }else if(lovName.equals(EPO_METHOD))
        {
            lovData.lovName = lovName;
            lovData.lovTitle =  GenericUtility.getString("Method");
            lovData.lovGridName ="LVMETH";
            lovData.lovGridType = "GridQueryTypeLov";
            lovData.lovUserFunction= "";
            String title1 = GenericUtility.getString("Method");
            String title2 = GenericUtility.getString("Description");
            lovData.lovFields = title1 + ";" + title2;
            lovData.lovKeyField = "inspectionmethod;description";
            lovData.lovFieldsID = "inspectionmethod;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "100";

            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_METHOD};
        }else if(lovName.equals(EPO_UOM))
        {
            lovData.lovName = lovName;
            lovData.lovTitle =  GenericUtility.getString("UOM");
            lovData.lovGridName ="LVUOMS";
            lovData.lovGridType = "GridQueryTypeLov";
            lovData.lovUserFunction= "";
            String title1 = GenericUtility.getString("UOM");
            String title2 = GenericUtility.getString("Description");
            lovData.lovFields = title1 + ";" + title2;
            lovData.lovKeyField = "UOM;description";
            lovData.lovFieldsID = "UOM;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "33";

            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_UOM};
        }else if(lovName.equals(EPO_STWO))
        {
            // Standard work order list, filtered by login organization and by the equipment class,
            // class organization and category stored when equipment was picked. The third column,
            // standardwoog, is the value updateFieldValue stores as EPO_STWOORG.
            lovData.lovName = lovName;
            lovData.lovTitle =  GenericUtility.getString("Standard WO");
            lovData.lovGridName ="LVSTDWO1";
            lovData.lovGridType = "GridQueryTypeLov";
            lovData.lovUserFunction= "";
            String org= GenericUtility.getSessionUser().getLoginOrg();
            lovData.queryParameters.addOptionalParameter("control.org", org, "text");
            lovData.queryParameters.addOptionalParameter("param.equipclass", mRecordValue.EPO_OBJECT_CLASS, "text");
            lovData.queryParameters.addOptionalParameter("param.equipclassorg", mRecordValue.EPO_OBJECT_CLASSORG, "text");
            lovData.queryParameters.addOptionalParameter("param.category", mRecordValue.EPO_OBJECT_CATEGORY, "text");
            String title1 = GenericUtility.getString("Standard WO");
            String title2 = GenericUtility.getString("Description");
            lovData.lovFields = title1 + ";" + title2;
            lovData.lovKeyField = "standardwo;description";
            lovData.lovFieldsID = "standardwo;description;standardwoog";
            lovData.lovFieldsVisible = "+;+;-";
            lovData.lovDataSpyID = "1047";

            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_STWO};
        }else if(lovName.equals(EPO_INSPECTOR))
        {
            // Inspector list, filtered by login organization only. Its key column PERSONCODE is
            // what updateFieldValue stores as EPO_INSPECTOR.
            lovData.lovName = lovName;
            lovData.lovTitle =  GenericUtility.getString("Inspector");
            lovData.lovGridName ="LVPERS";
            lovData.lovGridType = "GridQueryTypeLov";
            lovData.lovUserFunction= "";
            String org= GenericUtility.getSessionUser().getLoginOrg();
            lovData.queryParameters.addOptionalParameter("control.org", org, "text");
            String title1 = GenericUtility.getString("Inspector");
            String title2 = GenericUtility.getString("Description");
            lovData.lovFields = title1 + ";" + title2;
            lovData.lovKeyField = "PERSONCODE;description";
            lovData.lovFieldsID = "PERSONCODE;description";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "42";

            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_INSPECTOR};
        }else if(lovName.equals(EPO_FINDING))
        {
            lovData.lovName = lovName;
            lovData.lovTitle =  GenericUtility.getString("Finding");
            lovData.lovGridName ="LVFINDING";
            lovData.lovGridType = "GridQueryTypeLov";
            lovData.lovUserFunction= "";
            // Findings are filtered by the equipment class recorded from the equipment pick, so
            // they stay empty of that filter until equipment is chosen.
            lovData.queryParameters.addOptionalParameter("equipmentclasscode", mRecordValue.EPO_OBJECT_CLASS, "text");
            String title1 = GenericUtility.getString("Finding");
            String title2 = GenericUtility.getString("Description");
            lovData.lovFields = title1 + ";" + title2;
            lovData.lovKeyField = "findingcode;findingdesc";
            lovData.lovFieldsID = "findingcode;findingdesc";
            lovData.lovFieldsVisible = "+;+";
            lovData.lovDataSpyID = "914";

            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_FINDING};
        }else if(lovName.equals(EPO_RESULT_DESC))
        {
            // The result list comes from the local database rather than a server grid.
            // getLocalLOVData builds a fresh LOVData, so only the default value is added here.
            lovData= getLocalLOVData(lovName);
            lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_RESULT_DESC};
        }else if(lovName.equals("EPO_FROMPOINT") || lovName.equals("EPO_TOPOINT"))
        {
            // From and to points share one grid, LVLRFPOINT, and param.pointtype "F" or "T"
            // selects which end. The point, reference description and geographical reference come
            // back in that order, matching indices 0, 1 and 2 in updateFieldValue.
            lovData.lovName = lovName;
            lovData.lovHeader = "MP0118_GetGridHeaderData_001";
            lovData.lovGridName ="LVLRFPOINT";
            lovData.lovGridType = "LOV";
            lovData.lovUserFunction= "WSJOBS";
            String recRet= "50";
            lovData.lovRecRet = recRet;

            String fromTo = "";
            String fromToPoint = "";

            if(lovName.equals("EPO_FROMPOINT"))
            {
                fromTo = "F";
                lovData.lovNumberFieldName = "frompoint";
                lovData.lovTitle =  GenericUtility.getString("From Point");
                fromToPoint = "frompoint";
                lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_FROMPOINT};
                lovData.queryParameters.addOptionalParameter("param.pointtype", fromTo, "text");
            }
            else
            {
                fromTo = "T";
                lovData.lovNumberFieldName = "topoint";
                lovData.lovTitle =  GenericUtility.getString("To Point");
                fromToPoint = "topoint";
                lovData.lovDefaultValuesList = new String[] {mRecordValue.EPO_TOPOINT};
                lovData.queryParameters.addOptionalParameter("param.pointtype", fromTo, "text");
            }

            //Set default values for params

            lovData.queryParameters.addOptionalParameter("param.obj_code", GenericUtility.getstrfromstrField(mRecordValue.EPO_OBJECT),"text");// to sent empty string instead of null when the field is null from Server side
            lovData.queryParameters.addOptionalParameter("param.obj_org", GenericUtility.getstrfromstrField(mRecordValue.EPO_OBJECT_ORG),"text");// to sent empty string instead of null when the field is null from Server side

            String title1 = GenericUtility.getString(lovName.equals("EPO_FROMPOINT") ? "From Point" : "To Point");
            String title2 =  GenericUtility.getString("Ref Description");
            String title3 =  GenericUtility.getString("Geographical Ref");
            lovData.lovFields = title1 + ";" + title2 + ";" + title3;
            lovData.lovKeyField = fromToPoint;
            // The key column is frompoint or topoint, as chosen by the branch above.
            lovData.lovFieldsID = fromToPoint + ";refdesc;georef";
            lovData.lovFieldsVisible = "+;+;+";
            lovData.lovDataSpyID = "3633";
        }
        // Every call, matched or not, leaves its LOVData in the session before returning it.
        Utility.getSession().setLovData(lovData);
        return lovData;
    }

    //helper methods-----------------------------
    /**
     * setSectionHidden LA section
     * @param bIsHidden hide/show
     */
    private void hideLASection(Boolean bIsHidden)
    {
        // Hides or shows the linear reference section together with its six from and to fields.
        // Callers pass whether the equipment lacks a linear reference unit, and a new default
        // record always hides the section.
        setSectionHidden(LASecName,bIsHidden);
        setFieldHidden("EPO_FROMPOINT",bIsHidden);
        setFieldHidden("EPO_FROMREFDESC",bIsHidden);
        setFieldHidden("EPO_FROMGEOREF",bIsHidden);
        setFieldHidden("EPO_TOPOINT",bIsHidden);
        setFieldHidden("EPO_TOREFDESC",bIsHidden);
        setFieldHidden("EPO_TOGEOREF",bIsHidden);

    }

    /**
     * Stores a value picked or typed for one field into the shared record. pValue[0] is the
     * field's own value, and for list picks later indices carry the other returned columns. Blank
     * entries are stored as null, and clearing a parent field also clears the fields that depend
     * on it. Every call, including one with an unknown FieldID, ends with a record view refresh.
     */
    @Override
    public void updateFieldValue(String FieldID, String[] pValue)
    {

        if (FieldID.equals(EPO_OBJECT)) {
            mRecordValue.EPO_OBJECT = pValue[0];
            // A picked equipment fills description, organization, type, type code, class, class
            // organization, category and linear reference unit from pValue[1] to pValue[8]. For
            // example, a pick with a non-blank unit at index 8 shows the linear reference section,
            // and a blank unit hides it.
            if (GenericUtility.isStringBlank(mRecordValue.EPO_OBJECT) == false) {
                mRecordValue.EPO_OBJECT_DESC = pValue[1];
                mRecordValue.EPO_OBJECT_ORG = pValue[2];
                mRecordValue.EPO_OBJECT_TYPE = pValue[3];
                mRecordValue.EPO_OBJECT_TYPECODE = pValue[4];
                mRecordValue.EPO_OBJECT_CLASS = pValue[5];
                mRecordValue.EPO_OBJECT_CLASSORG = pValue[6];
                mRecordValue.EPO_OBJECT_CATEGORY = pValue[7];
                mRecordValue.LINEARREFUOM = pValue[8];

                if(!(GenericUtility.isStringBlank(mRecordValue.LINEARREFUOM))) {
                    hideLASection(false);
                    refreshRecordView();
                }
                else {
                    //hide LASlider
                    hideLASection(true);
                    refreshRecordView();
                }

                //Clearing out the data of the children fields....
                mRecordValue.EPO_ASPECT = null;
                mRecordValue.EPO_POINTTYPE = null;
                mRecordValue.EPO_POINT =null;
                mRecordValue.EPO_POINT_DESC = null;

            } else {
                // Blank equipment clears only the code and organization of the equipment group;
                // its description, type, class and category keep their values.
                mRecordValue.EPO_OBJECT = null;
                mRecordValue.EPO_OBJECT_ORG=null;

                //Clearing out the data of the children fields....
                mRecordValue.EPO_ASPECT = null;
                mRecordValue.EPO_POINTTYPE = null;
                mRecordValue.EPO_POINT =null;
                mRecordValue.EPO_POINT_DESC = null;
            }

            // Once equipment is set, aspect becomes required and editable, while point type and
            // point stay read-only, because both are filled from the aspect pick.
            if (null != mRecordValue.EPO_OBJECT) {
                setFieldRequired(EPO_ASPECT, true);
                setFieldReadonly(EPO_ASPECT, false);
                setFieldRequired(EPO_POINTTYPE, false);
                setFieldReadonly(EPO_POINTTYPE, true);
                setFieldRequired(EPO_POINT, false);
                setFieldReadonly(EPO_POINT, true);
            }


        } else if (FieldID.equals(EPO_ASPECT)){
            mRecordValue.EPO_ASPECT = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_ASPECT) == false) {
                // The point type code goes to EPO_POINTTYPE and the point type description to
                // EPO_POINT_DESC, and the unit is taken from index 5. Clearing aspect leaves the
                // unit as it was.
                mRecordValue.EPO_POINT = pValue[1];
                mRecordValue.EPO_POINT_DESC = pValue[3];
                mRecordValue.EPO_POINTTYPE = pValue[2];
                mRecordValue.EPO_UOM = pValue[5];
            } else {
                mRecordValue.EPO_ASPECT = null;
                mRecordValue.EPO_POINT =null;
                mRecordValue.EPO_POINT_DESC = null;
                mRecordValue.EPO_POINTTYPE = null;
            }
        }else if (FieldID.equals(EPO_METHOD)) {
            mRecordValue.EPO_METHOD = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_METHOD)) {
                mRecordValue.EPO_METHOD = null;
            }
        }else if (FieldID.equals(EPO_VALUE)) {
            // A non-blank entry is parsed with Double.valueOf, so "12.5" stores 12.5. A
            // non-numeric entry throws NumberFormatException out of this method.
            if (!GenericUtility.isStringBlank(pValue[0])) {
                mRecordValue.EPO_VALUE = Double.valueOf(pValue[0]);
            } else {
                mRecordValue.EPO_VALUE = null;
            }

        }else if (FieldID.equals(EPO_UOM)) {
            mRecordValue.EPO_UOM = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_UOM)) {
                mRecordValue.EPO_UOM = null;
            }
        }else if (FieldID.equals(EPO_FINDING)) {
            mRecordValue.EPO_FINDING = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_FINDING)) {
                mRecordValue.EPO_FINDING = null;
            }
        }else if (FieldID.equals(EPO_RESULT_DESC)) {
            // Result code and description arrive together from the local result list; a blank
            // description clears both.
            mRecordValue.EPO_RESULT = pValue[0];//uco_code
            mRecordValue.EPO_RESULT_DESC = pValue[1];//uco_desc
            if (GenericUtility.isStringBlank(mRecordValue.EPO_RESULT_DESC)) {
                mRecordValue.EPO_RESULT_DESC = null;
                mRecordValue.EPO_RESULT = null;
            }
        }else if (FieldID.equals(EPO_CONFRATING)) {
            mRecordValue.EPO_CONFRATING = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_CONFRATING)) {
                mRecordValue.EPO_CONFRATING = null;
            }
        }else if (FieldID.equals(EPO_DATE)) {
            if (!GenericUtility.isStringBlank( pValue[0])) {
                // The text is turned into a date by GenericUtility.getStr_Dt. Blank stores null,
                // which validateFields then rejects.
                mRecordValue.EPO_DATE = GenericUtility.getStr_Dt( pValue[0]);
            } else {
                mRecordValue.EPO_DATE = null;
            }
        }else if (FieldID.equals(EPO_COMPLETED)) {
            mRecordValue.EPO_COMPLETED = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_COMPLETED)) {
                mRecordValue.EPO_COMPLETED = null;
            }
        }else if (FieldID.equals(EPO_LOCATION)) {
            mRecordValue.EPO_LOCATION = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_LOCATION)) {
                mRecordValue.EPO_LOCATION = null;
            }
        }else if (FieldID.equals(EPO_COMMENT)) {
            mRecordValue.EPO_COMMENT = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_COMMENT)) {
                mRecordValue.EPO_COMMENT = null;
            }
        }else if (FieldID.equals(EPO_INSPECTOR)) {
            mRecordValue.EPO_INSPECTOR = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_INSPECTOR)) {
                mRecordValue.EPO_INSPECTOR = null;
            }
        }else if (FieldID.equals(EPO_STWO)) {
            mRecordValue.EPO_STWO = pValue[0];
            // The organization of the standard work order is index 2 of the pick, and both values
            // are cleared together when the code is blank.
            mRecordValue.EPO_STWOORG = pValue[2];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_STWO)) {
                mRecordValue.EPO_STWO = null;
                mRecordValue.EPO_STWOORG = null;
            }
        }else if (FieldID.equals(EPO_CREATE)) {
            mRecordValue.EPO_CREATE = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_CREATE)) {
                mRecordValue.EPO_CREATE = null;
            }
        }else if (FieldID.equals("EPO_FROMPOINT")) {
            // A blank from point resets the whole from and to group: both points, their parsed
            // values, reference descriptions and geographical references.
            mRecordValue.EPO_FROMPOINT = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_FROMPOINT)) {

                //Reset all the L & A fields
                mRecordValue.EPO_FROMPOINT = null;
                mRecordValue.EPO_FROMPOINT_UPLOAD = null;
                mRecordValue.EPO_FROMREFDESC = null;
                mRecordValue.EPO_FROMGEOREF = null;

                mRecordValue.EPO_TOPOINT = null;
                mRecordValue.EPO_TOPOINT_UPLOAD = null;
                mRecordValue.EPO_TOREFDESC = null;
                mRecordValue.EPO_TOGEOREF = null;

            } else {
                // The entry is parsed and written back in Double form, so "12" becomes 12.0 in
                // EPO_FROMPOINT_UPLOAD and "12.0" in the text field. A non-numeric entry throws
                // NumberFormatException.
                mRecordValue.EPO_FROMPOINT_UPLOAD = Double.parseDouble(mRecordValue.EPO_FROMPOINT);
                mRecordValue.EPO_FROMPOINT = mRecordValue.EPO_FROMPOINT_UPLOAD.toString();

                // A typed entry may carry only one value. A pick from the point list carries the
                // reference description and geographical reference at indices 1 and 2, which
                // replace the stored ones only when at least one of them is non-blank.
                if (pValue.length > 1) {
                    if ((!GenericUtility.isStringBlank(pValue[1])) || (!GenericUtility.isStringBlank(pValue[2]))) {
                        mRecordValue.EPO_FROMREFDESC = pValue[1];
                        mRecordValue.EPO_FROMGEOREF = pValue[2];
                    }
                }
            }
        }else if (FieldID.equals("EPO_FROMREFDESC")) {
            mRecordValue.EPO_FROMREFDESC = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_FROMREFDESC)) {
                mRecordValue.EPO_FROMREFDESC = null;
            }
        }else if (FieldID.equals("EPO_FROMGEOREF")) {
            mRecordValue.EPO_FROMGEOREF = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_FROMGEOREF)) {
                mRecordValue.EPO_FROMGEOREF = null;
            }
        }else if (FieldID.equals("EPO_TOPOINT")) {
            // The to point follows the same rules as the from point. Blank resets both ends;
            // otherwise the text is normalised through a Double, so "7" becomes "7.0".
            mRecordValue.EPO_TOPOINT = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_TOPOINT)) {

                //Reset all the L & A fields
                mRecordValue.EPO_FROMPOINT = null;
                mRecordValue.EPO_FROMPOINT_UPLOAD = null;
                mRecordValue.EPO_FROMREFDESC = null;
                mRecordValue.EPO_FROMGEOREF = null;

                mRecordValue.EPO_TOPOINT = null;
                mRecordValue.EPO_TOPOINT_UPLOAD = null;
                mRecordValue.EPO_TOREFDESC = null;
                mRecordValue.EPO_TOGEOREF = null;

            } else {
                mRecordValue.EPO_TOPOINT_UPLOAD = Double.parseDouble(mRecordValue.EPO_TOPOINT);
                mRecordValue.EPO_TOPOINT = mRecordValue.EPO_TOPOINT_UPLOAD.toString();

                if (pValue.length > 1) {
                    if ((!GenericUtility.isStringBlank(pValue[1])) || (!GenericUtility.isStringBlank(pValue[2]))) {
                        mRecordValue.EPO_TOREFDESC = pValue[1];
                        mRecordValue.EPO_TOGEOREF = pValue[2];
                    }
                }
            }
        }else if (FieldID.equals("EPO_TOREFDESC")) {
            mRecordValue.EPO_TOREFDESC = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_TOREFDESC)) {
                mRecordValue.EPO_TOREFDESC = null;
            }
        }else if (FieldID.equals("EPO_TOGEOREF")) {
            mRecordValue.EPO_TOGEOREF = pValue[0];
            if (GenericUtility.isStringBlank(mRecordValue.EPO_TOGEOREF)) {
                mRecordValue.EPO_TOGEOREF = null;
            }
        }
        // One refresh for every field, in addition to the refresh the equipment branch already
        // made after showing or hiding the section.
        refreshRecordView();
    }

    /**
     * Opens the record in the given list row for editing. Equipment and aspect are locked first,
     * and the row index is kept for the later sync reply. The inspectioncode column of that row is
     * put in Variables.INPSECTION_CODE, which getInspections uses as its query key.
     */
    public void getInspection(int row)
    {
        // Locking screen
        setFieldRequired(EPO_OBJECT, false);
        setFieldReadonly(EPO_OBJECT, true);
        setFieldRequired(EPO_ASPECT, false);
        setFieldReadonly(EPO_ASPECT, true);

        setPosition(row);

        Variables.INPSECTION_CODE = inspectionGridData.getFieldAsString(LIST_INSPECTIONCODE, row);

        // The load is asynchronous: mRecordValue is replaced only when QueryOnComplete receives
        // the record.
        this.getInspections();
    }

    /**
     * getInspectionsForWorkOrder Analyze clause
     */
    public void getInspectionsForWorkOrder() {
        // Shows the progress indicator, which QueryOnComplete hides on any reply. It then asks for
        // the inspections of the current work order in the login organization.
        Utility.currentActivity.showHideProgress(true);

        Query query = new Query();
        //QueryParameters
        QueryParameters queryParams = new QueryParameters();
        queryParams.addOptionalParameter("param.workordernum", Utility.getSession().getR5Events().EVT_CODE,
                "TEXT");
        queryParams.addOptionalParameter("param.organization", GenericUtility.getSessionUser().getLoginOrg(),
                "TEXT");
        query.delegate = this;
        // List query on WCJOBS_EPO_IPAD. QueryOnComplete routes a reply with that entity name to
        // BuildInspectionList.
        query.getGrid("WCJOBS_EPO_IPAD", "", GridQueryType.GridQueryTypeList, 500, 1, queryParams,
                "3280");
    }

    /**
     * getInspections
     */
    public void getInspections() {

        // Loads one R5EVENTPOINTS record by EVENTPOINTCODE. isAddMode is cleared first, so the
        // reply handler treats the result as an existing record and looks up its result
        // description.
        Utility.currentActivity.showHideProgress(true);

        isAddMode = false;

        Query query = new Query();
        //QueryParameters
        QueryParameters queryParams = new QueryParameters();
        queryParams.addField("EVENTPOINTCODE", Variables.INPSECTION_CODE);
        query.delegate = this;
        query.getModel("R5EVENTPOINTS", queryParams);
    }

    /**
     * getInspectionsForWorkOrderDefault
     */
    public void getInspectionsForWorkOrderDefault() {
        // Requests default values and permission flags for a new inspection on the current work
        // order. isAddMode is set, so the reply is treated as a new record and enableFields
        // applies the add rules.
        Utility.currentActivity.showHideProgress(true);

        isAddMode = true;

        Query query = new Query();
        //QueryParameters
        QueryParameters queryParams = new QueryParameters();
        queryParams.addField("JOBNUM", Utility.getSession().getR5Events().EVT_CODE);
        queryParams.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
        query.delegate = this;
        // QueryOnComplete builds the new record from a reply named
        // GetInspectionsForWorkOrderDefault.
        query.runRequest("GetInspectionsForWorkOrderDefault", queryParams);
    }

    /**
     * Saves the current record. Event, code and, when present, line are taken from the session
     * record before sending. The completed flag is turned from the screen's "true"/"false" form
     * back to "+"/"-".
     */
    public void updateInspection() {
        Utility.currentActivity.showHideProgress(true);

        Query query = new Query();
        mRecordValue.EPO_EVENT = SessionData.getInstance().getR5EventPoints().EPO_EVENT;
        mRecordValue.EPO_CODE = SessionData.getInstance().getR5EventPoints().EPO_CODE;
        if(SessionData.getInstance().getR5EventPoints().EPO_LINE != null)
            mRecordValue.EPO_LINE = SessionData.getInstance().getR5EventPoints().EPO_LINE;

        // Worked example: "true" becomes "+", while "false", null or any other text becomes "-".
        // epoCompleted does the reverse on load.
        if (String.valueOf(true).equals(mRecordValue.EPO_COMPLETED)){
            mRecordValue.EPO_COMPLETED = "+";
        }else{
            mRecordValue.EPO_COMPLETED = "-";
        }

        query.delegate = this;
        query.updateModel(mRecordValue);
    }

    /**
     * Posts the record as a new inspection on the current work order with the fixed code "111".
     * The add reply replaces EPO_CODE with the EVENTPOINTID the server returns and adds the row to
     * the list.
     */
    public void addInspection() {

        Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
        mRecordValue.EPO_EVENT = Utility.getSession().getR5Events().EVT_CODE;
        mRecordValue.EPO_CODE = "111";
        // The line comes from the session record, which the defaults reply filled from
        // INSPECTIONSEQUENCENUMBER. The add reply later formats it with intValue for the list row.
        if(SessionData.getInstance().getR5EventPoints().EPO_LINE != null)
            mRecordValue.EPO_LINE = SessionData.getInstance().getR5EventPoints().EPO_LINE ;

        if (String.valueOf(true).equals(mRecordValue.EPO_COMPLETED)){
            mRecordValue.EPO_COMPLETED = "+";
        }else{
            mRecordValue.EPO_COMPLETED = "-";
        }

        query.delegate = this;
        query.addModel(mRecordValue);
    }

    /**
     * Removes the current record. Unlike the other requests it does not show the progress
     * indicator, though the reply still hides it.
     */
    public void deleteInspection() {
        Query query = new Query();
        query.delegate = this;
        query.removeModel(mRecordValue);
    }

    /**
     * addButtonPressed
     */
    public void addButtonPressed() {
        // Starts a new inspection by making equipment required and editable. The new record itself
        // is made when the defaults reply arrives in QueryOnComplete.
        setFieldRequired(EPO_OBJECT, true);
        setFieldReadonly(EPO_OBJECT, false);


        R5EVENTPOINTS WO = new R5EVENTPOINTS();
        WO.EPO_EVENT = Utility.getSession().getR5Events().EVT_CODE;
        WO.EPO_CODE = "111";
        if(SessionData.getInstance().getR5EventPoints().EPO_LINE != null) {
            WO.EPO_LINE = SessionData.getInstance().getR5EventPoints().EPO_LINE;
        }
        WO.EPO_DATE = GenericUtility.currentDate();

        this.getInspectionsForWorkOrderDefault();
    }

    /**
     * resetRecord
     */
    public void resetRecord() {
        // Clears the inspection values on the shared record in place, so SessionData sees the
        // change while it holds the same object. Event, equipment code, equipment organization and
        // category, point description, linear reference unit and the from and to point fields keep
        // their values.
        mRecordValue.EPO_CODE = null;
        mRecordValue.EPO_LINE = null;
        mRecordValue.EPO_ASPECT = null;
        mRecordValue.EPO_POINTTYPE = null;
        mRecordValue.EPO_POINT = null;
        mRecordValue.EPO_RESULT = null;
        mRecordValue.EPO_RESULT_DESC = null;
        mRecordValue.EPO_VALUE = null;
        mRecordValue.EPO_UOM = null;
        mRecordValue.EPO_METHOD = null;
        mRecordValue.EPO_FINDING = null;
        mRecordValue.EPO_CONFRATING = null;
        mRecordValue.EPO_COMPLETED = null;
        mRecordValue.EPO_ASSESSEDSLOPE = null;
        mRecordValue.EPO_LOCATION = null;
        mRecordValue.EPO_COMMENT = null;
        mRecordValue.EPO_INSPECTOR = null;
        mRecordValue.EPO_STWO = null;
        mRecordValue.EPO_STWOORG = null;
        mRecordValue.EPO_CREATE = null;
        mRecordValue.EPO_DATE = null;
        mRecordValue.EPO_OBJECT_CLASS = null;
        mRecordValue.EPO_OBJECT_CLASSORG = null;

        mRecordValue.EPO_OBJECT_DESC = null;
        mRecordValue.EPO_OBJECT_TYPE = null;
        mRecordValue.EPO_OBJECT_TYPECODE = null;

    }

    /**
     * Handles every reply to the queries above, hiding the progress indicator first. Successful
     * replies are sorted by request type (add, sync, delete) before entity name, so an
     * R5EVENTPOINTS reply to an add or a sync never reaches the load branch. A failed reply sends
     * its fault as a Failure notification.
     */
    @Override
      public void QueryOnComplete(QueryResponse response)
     {
      HashMap<String, Object> msg = new HashMap<String, Object>();

      Utility.currentActivity.showHideProgress(false);
      if (response.responseType == QueryResponseType.QueryResponseTypeSuccess)
      {

           if (response.requestType == QueryRequestType.QueryRequestTypeAdd)
           {
               if (response.entityName.equals("R5EVENTPOINTS"))
               {
                   // An empty add reply sends no notification and leaves the list unchanged.
                   if (response.data.size() > 0) {

                       HashMap<String, Object> hashMap =
                               (HashMap<String, Object>)response.data.get(0);
                       // The row is first added with the code the record was sent with, then
                       // rewritten once EPO_CODE holds the server's EVENTPOINTID. Row values
                       // follow the childListCols order of BuildInspectionList: line, equipment,
                       // aspect, point, point type, code.
                       Number num = mRecordValue.EPO_LINE;
                       String[] recValues =
                               {
                                       String.valueOf(num.intValue()),
                                       mRecordValue.EPO_OBJECT, mRecordValue.EPO_ASPECT,
                                      mRecordValue. EPO_POINT, mRecordValue.EPO_POINTTYPE, mRecordValue. EPO_CODE,
                               };

                       inspectionGridData.addRowToGrid(recValues);
                       int size = inspectionGridData.fieldValues.size();
                       // The new row is the last one, so the position becomes size - 1. For
                       // example, with two rows before the add the grid holds three, and the
                       // position is 2.
                       setPosition(size - 1);

                       mRecordValue.EPO_CODE = ((String) hashMap.get("EVENTPOINTID"));
                       num=  mRecordValue.EPO_LINE;
                       String[] WOValues =
                               {
                                       String.valueOf(num.intValue()),
                                       mRecordValue.EPO_OBJECT, mRecordValue.EPO_ASPECT,
                                       mRecordValue.EPO_POINT, mRecordValue.EPO_POINTTYPE, mRecordValue.EPO_CODE,
                               };

                       inspectionGridData.updateRowInGrid(WOValues, this.getPosition());
                       // Listeners receive the raw reply map, which includes EVENTPOINTID.
                       notify(hashMap, NotificationType.AddInspection);

                   }
               }
           }

           else if(response.requestType == QueryRequestType.QueryRequestTypeSync)
           {
               // A sync reply for the record rewrites the list row at the current position with
               // the record's present values, and notifies AddInspection with the first reply map.
               if (response.entityName.equals("R5EVENTPOINTS")) {

                   HashMap<String, Object> hashMap =
                           (HashMap<String, Object>)response.data.get(0);

                   Number num = mRecordValue.EPO_LINE;
                   String[] WOValues =
                           {
                                   String.valueOf(num.intValue()),
                                   mRecordValue.EPO_OBJECT, mRecordValue.EPO_ASPECT,
                                   mRecordValue.EPO_POINT, mRecordValue.EPO_POINTTYPE, mRecordValue.EPO_CODE,
                           };

                   // The row at the current position, including row 0, is refreshed; the
                   // notification is sent either way.
                   if (this.getPosition() >= 0) {
                       inspectionGridData.updateRowInGrid(WOValues, this.getPosition());
                   }
                   notify(hashMap, NotificationType.AddInspection);
               }

           }
           else if(response.requestType == QueryRequestType.QueryRequestTypeDelete)
           {
               // The first reply element is passed with the delete notification and the record
               // view is refreshed; the list grid itself is not changed here.
               notify((HashMap<String, Object>)response.data.get(0),NotificationType.DeleteInspectionSuccessful);
               refreshRecordView();
           }
           else if (response.entityName.equals("R5EVENTPOINTS")) {
               mRecordValue = (R5EVENTPOINTS) response.data.get(0);


           if(!isAddMode) {
               // Existing records get their result description from the local R5UCODES table.
               // Single quotes in the code are doubled, so a code containing ' stays inside the
               // SQL literal.
               String sqlData = "SELECT UCO_DESC FROM R5UCODES WHERE UCO_ENTITY = 'EPTP'" + " AND UCO_CODE= '"
                       + String.valueOf(mRecordValue.EPO_RESULT).replace("'", "''") + "'";
               mRecordValue.EPO_RESULT_DESC = dbQueryHandler.queryScalar(sqlData);
               // The section is shown when the loaded record has a linear reference unit and
               // hidden when the unit is null.
               if (mRecordValue.LINEARREFUOM != null)
               {
                   // Show LA slider
                   hideLASection(false);
               }
               else
               {
                   // Hide LA slider
                   hideLASection(true);
               }

               // From and to point conversion
               if ((mRecordValue.EPO_FROMPOINT_UPLOAD != null) && (mRecordValue.EPO_TOPOINT_UPLOAD != null))
               {
                   // The text forms of the points are rebuilt from the parsed values only when
                   // both ends are present, giving the same "12.0" form that updateFieldValue
                   // produces.
                   mRecordValue.EPO_FROMPOINT = mRecordValue.EPO_FROMPOINT_UPLOAD.toString();
                   mRecordValue.EPO_TOPOINT = mRecordValue.EPO_TOPOINT_UPLOAD.toString();
               }
           }

               // The completed flag goes from the stored "+"/"-" form to "true"/"false" before the
               // screen sees it.
               epoCompleted();

               // The session now holds the newly loaded object, so later session reads in
               // updateInspection see its event, code and line.
               SessionData.getInstance().setR5EventPoints(mRecordValue);

               // Selected record values are passed to listeners under the key R5EVENTPOINTS.
               String[] recordvalues = {
                       mRecordValue.EPO_ASPECT,
                       mRecordValue.EPO_CODE,
                       mRecordValue.EPO_COMPLETED,
                       mRecordValue.EPO_EVENT, mRecordValue.EPO_FINDING,
                       mRecordValue.EPO_INSPECTOR, mRecordValue.EPO_LOCATION,
                       mRecordValue.EPO_METHOD, mRecordValue.EPO_OBJECT,
                      mRecordValue. EPO_POINT, mRecordValue.EPO_POINT, mRecordValue.EPO_POINTTYPE,
               };
               HashMap<String, Object> values = new HashMap<String, Object>();
               values.put("R5EVENTPOINTS", recordvalues);

               notify(values, NotificationType.GetInspection);

                refreshRecordView();

           }

            else if(response.entityName.equals("GetInspectionsForWorkOrderDefault"))
            {

                // Defaults reply: a fresh record replaces the current one and takes its line from
                // INSPECTIONSEQUENCENUMBER when that value is present.
                HashMap<String, Object> hashMap = (HashMap<String, Object>)response.data.get(0);

                mRecordValue = new R5EVENTPOINTS();

                Number jobstep = (Number) hashMap.get("INSPECTIONSEQUENCENUMBER");
                if (jobstep != null) {
                    mRecordValue.EPO_LINE = jobstep;
                   // Only when a sequence number came back does EPO_OBJECT_DESC take the
                   // ORGANIZATIONID_ORGANIZATIONCODE value.
                   mRecordValue.EPO_OBJECT_DESC = (String) hashMap.get("ORGANIZATIONID_ORGANIZATIONCODE");
                }

                // The record is stored here, before assignDefaultValues runs, and again after it,
                // so the session holds this new object both during and after the defaults.
                SessionData.getInstance().setR5EventPoints(mRecordValue);

                // Blank or "true" counts as allowed. For example, "false" sets the flag to false,
                // and canInsert then refuses with the work order authorization message.
                if (GenericUtility.isStringBlank((String) hashMap.get("WORKORDEREXT_JTAUTH_CAN_UPDATE"))
                        || Boolean.valueOf((String) hashMap.get("WORKORDEREXT_JTAUTH_CAN_UPDATE"))) {
                    mbJTAuthReadOnly = true;
                } else {
                    mbJTAuthReadOnly = false;
                }
                // Each of these three flags is true only when its reply value reads as "true";
                // Boolean.valueOf gives false for a missing value.
                if (Boolean.valueOf((String) hashMap.get("WORKORDEREXT_HAS_DEPARTMENT_SECURITY"))) {
                    mbDepartmentSecurityReadOnly = true;
                } else {
                    mbDepartmentSecurityReadOnly = false;
                }
                if (Boolean.valueOf((String) hashMap.get("WORKORDEREXT_IS_WORKREQUEST"))) {
                    mbIsWorkRequest = true;
                } else {
                    mbIsWorkRequest = false;
                }
                if (Boolean.valueOf((String) hashMap.get("WORKORDEREXT_IS_COMPLETED"))) {
                    mbIsWorkOrderCompleted = true;
                } else {
                    mbIsWorkOrderCompleted = false;
                }
                // New records start with the linear reference section hidden; picking equipment
                // that has a unit shows it again.
                hideLASection(true);
                // Delete permission is read only in disconnected mode. In connected mode the flag
                // keeps its earlier value.
                if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    if (GenericUtility.isStringBlank((String) hashMap.get("WORKORDEREXT_JTAUTH_CAN_DELETE"))
                            || Boolean.valueOf((String) hashMap.get("WORKORDEREXT_JTAUTH_CAN_DELETE"))) {
                        mbJTAuthIsDelete = true;
                    } else {
                        mbJTAuthIsDelete = false;
                    }
                }
                assignDefaultValues();

                SessionData.getInstance().setR5EventPoints(mRecordValue);

                // No data travels with this notification; listeners reach the new record through
                // the session or getRecordData.
                notify(null, NotificationType.GetInspectionsForWorkOrderDefault);

                refreshRecordView();
            }

            else if(response.entityName.equals("WCJOBS_EPO_IPAD"))
            {
                // List reply: the grid is rebuilt into the six list columns before listeners are
                // told to show it.
                BuildInspectionList(response.gridData);

                notify(null, NotificationType.ShowInspections);

            }

      } else {

           // Unsuccessful replies of any request type end here.
           msg.put("fault", response.fault);

           notify(msg, NotificationType.Failure);
      }

     }
    /**
     * @return the special fields map
     */
    @Override
    public HashMap<String, String> getSpecialFieldMap() {
        // Both the from and to point description keys map to the equipment's linear reference
        // unit, read from the current record on each call.
        HashMap<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("EPO_FROMPOINT_DESC", mRecordValue.LINEARREFUOM);
        tempMap.put("EPO_TOPOINT_DESC", mRecordValue.LINEARREFUOM);
        return tempMap;
    }

    /**
     * Replaces inspectionGridData with the reply grid rebuilt to the six list columns, and sets
     * the header labels used with it.
     */
    public void BuildInspectionList(GridData pSearchResult)
    {
        if (null == inspectionGridData) {
            inspectionGridData = new GridData();
        }

        String Inspections= GenericUtility.getString("Inspections");
        String Equipment= GenericUtility.getString("Equipment");
        String Aspect= GenericUtility.getString("Aspect");
        String Point = GenericUtility.getString("Point");
        String Point_Type= GenericUtility.getString("Point Type");

        // Five labels cover the first five columns. The sixth column, inspectioncode, carries the
        // key that getInspection reads and has no label.
        fieldLables = new String[]{Inspections,Equipment,Aspect,Point,Point_Type};

        String[] childListCols = {
                LIST_SEQUENCENUMBER,
                LIST_EQUIPMENTCODE,
                LIST_ASPECT,
                LIST_POINTCODE,
                LIST_POINTTYPECODE,
                LIST_INSPECTIONCODE,
        };

        inspectionGridData = pSearchResult.reBuildGridForChildListView(childListCols);
    }

    /**
     * Sets required and read-only states for editing (true) or viewing (false). Add mode makes
     * equipment required and keeps aspect, point, point type and unit read-only until the
     * equipment pick unlocks aspect. Edit mode locks equipment and aspect. The result description
     * is editable whenever fields are enabled.
     */
    public void enableFields(boolean EnableFields) {

        if(isAddMode) {
            setFieldRequired(EPO_OBJECT, EnableFields);
            setFieldRequired(EPO_POINTTYPE, !EnableFields);
            setFieldRequired(EPO_POINT, !EnableFields);
            setFieldRequired(EPO_ASPECT, !EnableFields);
            setFieldReadonly(EPO_POINTTYPE, EnableFields);
            setFieldReadonly(EPO_POINT, EnableFields);
            setFieldReadonly(EPO_ASPECT, EnableFields);
            setFieldReadonly(EPO_UOM, EnableFields);
            setFieldRequired(EPO_RESULT_DESC, EnableFields);
            setFieldReadonly(EPO_RESULT_DESC, !EnableFields);
        }else{
            setFieldReadonly(EPO_ASPECT, EnableFields);
            setFieldRequired(EPO_ASPECT, !EnableFields);
            setFieldReadonly(EPO_OBJECT, EnableFields);
            setFieldReadonly(EPO_RESULT_DESC, !EnableFields);
        }


        //Disable  fields based on condition checks
        if (!mbJTAuthReadOnly || mbDepartmentSecurityReadOnly || mbIsWorkRequest || mbIsWorkOrderCompleted) {
            setFieldReadonly(EPO_POINTTYPE, !EnableFields);
            setFieldReadonly(EPO_POINT, !EnableFields);
            setFieldReadonly(EPO_ASPECT, !EnableFields);
            setFieldReadonly(EPO_UOM, !EnableFields);
        }

        // The date is required only while editing; the remaining fields below are plain
        // editable-or-locked toggles.
        setFieldRequired(EPO_DATE,EnableFields);

        //No Required Fields
        setFieldReadonly(EPO_STWO, !EnableFields);

        setFieldReadonly(EPO_LOCATION, !EnableFields);

        setFieldReadonly(EPO_METHOD, !EnableFields);

        setFieldReadonly(EPO_FINDING, !EnableFields);

        setFieldReadonly(EPO_INSPECTOR, !EnableFields);

        setFieldReadonly(EPO_CONFRATING, !EnableFields);

        setFieldReadonly(EPO_CREATE, !EnableFields);

        setFieldReadonly(EPO_DATE, !EnableFields);

        setFieldReadonly(EPO_VALUE, !EnableFields);

        setFieldReadonly(EPO_COMMENT , !EnableFields);

        setFieldReadonly(EPO_COMPLETED, !EnableFields);

    }

    /**
     * Checks the fields in screen order and stops at the first problem. Equipment, aspect, point
     * type, point, result description and date must be present, and a missing one is shown as a
     * field error. A date that GenericUtility.laterThanOrgDate reports as later sends a ShowMsg
     * notification instead. Only if all of these pass does the base class's required-field check
     * decide the result.
     */
    @Override
    public Boolean validateFields()
    {
        Boolean bCanProceed = false;

        if(GenericUtility.isStringBlank(mRecordValue.EPO_OBJECT) == true)
        {
            showFieldError(EPO_OBJECT, GenericUtility.getString("Please enter data."));
            return bCanProceed;
        }else if (GenericUtility.isStringBlank(mRecordValue.EPO_ASPECT) == true)
        {
            showFieldError(EPO_ASPECT, GenericUtility.getString("Please enter data."));
            return bCanProceed;
        }else if (GenericUtility.isStringBlank(mRecordValue.EPO_POINTTYPE) == true)
        {
            showFieldError(EPO_POINTTYPE, GenericUtility.getString("Please enter data."));
            return bCanProceed;
        }else if (GenericUtility.isStringBlank(mRecordValue.EPO_POINT) == true)
        {
            showFieldError(EPO_POINT, GenericUtility.getString("Please enter data."));
            return bCanProceed;
        }else if (GenericUtility.isStringBlank(mRecordValue.EPO_RESULT_DESC) == true)
        {
            showFieldError(EPO_RESULT_DESC, GenericUtility.getString("Please enter data."));
            return bCanProceed;
        }else if (mRecordValue.EPO_DATE == null)
        {
            showFieldError(EPO_DATE, GenericUtility.getString("Please enter data."));
            return bCanProceed;
        }else if(GenericUtility.laterThanOrgDate(mRecordValue.EPO_DATE)) {
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("MSG", GenericUtility.getString("Reported date cannot be later than today."));

            notify(values, NotificationType.ShowMsg);
            return bCanProceed;
        }

        bCanProceed = super.validateInputForRequiredFields();

        if (bCanProceed == false) {
            return bCanProceed;
        }

        return bCanProceed;
    }

    /**
     * canInsert. analyze clause
     */
    @Override
    public Boolean canInsert(StringBuilder myConfirmMsgBuilder) {
        // Base class checks run first. Only if they pass are this class's flags tested, and the
        // first that applies adds its message and refuses, in this order: department security,
        // work order authorization, work request status, completed status. The work order code is
        // appended to the authorization message.
        String orderStatus = SessionData.getInstance().getR5Events().EVT_CODE;
        Boolean isRecordInserted = true;
        // A null builder is replaced by a local one, so its text reaches only the ShowMsg
        // notification and not the caller.
        if (myConfirmMsgBuilder == null) {
            myConfirmMsgBuilder = new StringBuilder();
        }
        isRecordInserted = super.canInsert(myConfirmMsgBuilder);

        if (isRecordInserted) {
            if (mbDepartmentSecurityReadOnly) {
                isRecordInserted = false;
                myConfirmMsgBuilder
                        .append(GenericUtility
                                .getString("Permission to update this record is denied due to insufficient department security rights."));
            } else if (!mbJTAuthReadOnly) {
                isRecordInserted = false;
                myConfirmMsgBuilder.append(GenericUtility
                        .getString("Work Order authorization denied for work order.")
                        + " " + orderStatus);
            } else if (mbIsWorkRequest) {
                isRecordInserted = false;
                myConfirmMsgBuilder
                        .append(GenericUtility
                                .getString("Records cannot be created for the work order while status is Work Request."));
            } else if (mbIsWorkOrderCompleted) {
                isRecordInserted = false;
                myConfirmMsgBuilder
                        .append(GenericUtility
                                .getString("The current status of this work order does not allow additions or modifications to this page."));
            }
        }
        // A refusal is shown only when displayMsg was set before the call; the flag is reset
        // either way.
        if (!isRecordInserted && displayMsg) {

            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("MSG", myConfirmMsgBuilder.toString());
            notify(values, NotificationType.ShowMsg);
        }
        displayMsg = false;

        return isRecordInserted;
    }

    /**
     * canUpdate.  analyze clause
     */
    @Override
    public Boolean canUpdate(StringBuilder myConfirmMsgBuilder) {

        // Same order of checks as canInsert. The work order code in the authorization message
        // comes from the session record's EPO_EVENT, and a work request gets the status message
        // rather than the creation message.
        String orderStatus = SessionData.getInstance().getR5EventPoints().EPO_EVENT;
        Boolean isRecordInserted = true;
        if (myConfirmMsgBuilder == null) {
            myConfirmMsgBuilder = new StringBuilder();
        }
        isRecordInserted = super.canUpdate(myConfirmMsgBuilder);
        if (isRecordInserted) {
            if (mbDepartmentSecurityReadOnly) {
                isRecordInserted = false;
                myConfirmMsgBuilder
                        .append(GenericUtility
                                .getString("Permission to update this record is denied due to insufficient department security rights."));
            } else if (!mbJTAuthReadOnly) {
                isRecordInserted = false;
                myConfirmMsgBuilder.append(GenericUtility
                        .getString("Work Order authorization denied for work order.")
                        + " " + orderStatus);
            } else if (mbIsWorkRequest) {
                isRecordInserted = false;
                myConfirmMsgBuilder
                        .append(GenericUtility
                                .getString("The current status of this work order does not allow additions or modifications to this page."));
            } else if (mbIsWorkOrderCompleted) {
                isRecordInserted = false;
                myConfirmMsgBuilder
                        .append(GenericUtility
                                .getString("The current status of this work order does not allow additions or modifications to this page."));
            }
        }
        if (!isRecordInserted && displayMsg) {

            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("MSG", myConfirmMsgBuilder.toString());
            notify(values, NotificationType.ShowMsg);
        }
        displayMsg = false;
        return isRecordInserted;
    }

    /**
     * epoCompleted
     */
    public void epoCompleted() {

        // Turns the stored flag into the form the screen shows: "+" becomes "true" and any other
        // non-blank value becomes "false". Blank or null is left unchanged. updateInspection and
        // addInspection turn the text back into "+" or "-".
        if (!GenericUtility.isStringBlank(mRecordValue.EPO_COMPLETED)) {
            if (mRecordValue.EPO_COMPLETED.equals("+")) {
                mRecordValue.EPO_COMPLETED = String.valueOf(true);
            } else {
                mRecordValue.EPO_COMPLETED = String.valueOf(false);
            }
        }
    }

}
