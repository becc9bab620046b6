/*
 * Reads and writes inspection event points, which are R5EVENTPOINTS rows, through DBManager, and
 * records each change in a sync queue. runRequest is the entry point and dispatches on the request
 * type: a single-row read, an insert guarded by a duplicate check, an update, and a delete that is
 * allowed only while the row still has DMLTYPE 'A'. A named request also returns default values
 * for a new inspection on a job. Inserts and updates build literal SQL with DBManager.sqlSafe and
 * then call updateQueue with a table key of the form EPO_CODE=<code> and a parameter key that
 * carries the code and the job number. Failures are reported by filling the inherited error field
 * and returning null, and the tenant number written into new rows comes from the session user when
 * the service is constructed.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5EVENTPOINTS;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InspectionService extends BaseService {

    /**
     * Tenant number written to EPO_USERTAG on insert. It is read once for each service instance,
     * so a new session user needs a new instance.
     */
    private Integer userTag;
    public InspectionService() {
        // Integer.parseInt throws NumberFormatException when the session user tag is not integer
        // text, so construction fails in that case.
        userTag = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());
    }

    /**
     * Both key methods cast their argument, so any object other than an R5EVENTPOINTS throws
     * ClassCastException. For EPO_CODE EPO0012 on job 1000 this returns
     * EVENTPOINTCODE=EPO0012^JOBNUM=1000, the same parameter key passed to updateQueue.
     */
    public String getParamAndValuesKey(Object object) {
        return getParamKey((R5EVENTPOINTS) object);
    }

    /**
     * Returns the table key, for example EPO_CODE=EPO0012, which updateQueue and deleteQueue use
     * to find this row's queue entry.
     */
    public String getTableParamAndValuesKey(Object object) {
        return getTableKey((R5EVENTPOINTS) object);
    }

    /**
     * Carries only EVENTPOINTCODE, the field that the GetModel branch of runRequest reads back to
     * look up the row.
     */
    public QueryParameters getWebQueryParameters(Object object) {

        QueryParameters queryParameters = new QueryParameters();
        queryParameters.addField("EVENTPOINTCODE", ((R5EVENTPOINTS)object).EPO_CODE);
        return queryParameters;
    }


    @Override
    public ArrayList<Object> runRequest(QueryArgs args) {
        // String.valueOf turns a missing EVENTPOINTCODE field into the text "null", which is then
        // used as the lookup code. The read always yields a one-element list.
        if(args.requestType == QueryRequestType.QueryRequestTypeGetModel){
            return getInspectionsForWorkOrder(String.valueOf(args.parameters.getFields().get("EVENTPOINTCODE")));
        }
        else if (args.requestType == QueryRequestType.QueryRequestTypeAdd) {
            // validateRecordExists returns null only when no other row on the same job has the
            // same object, organization, aspect, point and point type. On a match it has already
            // set error, and this branch falls through to return null.
            if(validateRecordExists((R5EVENTPOINTS) args.model) == null){
                // addInspection may replace EPO_CODE on this same model with a generated code, so
                // the EVENTPOINTID returned below is the code that was actually inserted.
                if(addInspection((R5EVENTPOINTS) args.model)) {
                    ArrayList<Object> workorder = new ArrayList<Object>();
                    Map<String, Object> query = new HashMap<String, Object>();
                    query.put("EVENTPOINTID", ((R5EVENTPOINTS) args.model).EPO_CODE);
                    workorder.add(query);
                    return workorder;
                }
            }

        }
        else if (args.requestType == QueryRequestType.QueryRequestTypeSync){
            // updateInspection always returns true, so a sync that completes without an exception
            // always returns the one-map result.
            if(updateInspection((R5EVENTPOINTS) args.model)){
                ArrayList<Object> workorder = new ArrayList<Object>();
                Map<String, Object> query = new HashMap<String, Object>();
                query.put("EVENTPOINTID",((R5EVENTPOINTS)args.model).EPO_CODE);
                workorder.add(query);
                return workorder;
            }
        }
        else if (args.requestType == QueryRequestType.QueryRequestTypeDelete) {

            // Only rows still marked DMLTYPE 'A' may be deleted. Any other value, or no matching
            // row, sets a fault with code 0 and returns null before anything is removed.
            if (!isDmlTypeA((R5EVENTPOINTS) args.model)) {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete. This record has already been synchronized."));
                error.setFaultCode("0");
                return null;
            }
                if (deleteInspection((R5EVENTPOINTS) args.model)) {
                    ArrayList<Object> workorder = new ArrayList<Object>();
                    Map<String, Object> query = new HashMap<String, Object>();
                    // The delete result uses the key EPO_CODE, whereas add and sync return
                    // EVENTPOINTID.
                    query.put("EPO_CODE", ((R5EVENTPOINTS) args.model).EPO_CODE);
                    workorder.add(query);
                    return  workorder;

                }

        }
        else if (args.requestName.equals("GetInspectionsForWorkOrderDefault")) {
            // This branch is reached only when the request type matched none of the four types
            // above. The job number comes from the JOBNUM field.
            ArrayList inspectionDefaultList = getDefaultInspectionForWorkOrder((String) args.parameters.getFields()
                    .get("JOBNUM"));
            if (inspectionDefaultList != null) {
                return inspectionDefaultList;
            }
        }
        // Reached for request names that are not handled and for an add rejected as a duplicate,
        // in which case error has already been set.
        return null;
    }

    /**
     * Returns the default-values list built by inspectionGridData for the job; the selected lines
     * are passed along as ds together with the job number.
     */
    private ArrayList getDefaultInspectionForWorkOrder(String jobnum) {
        DBManager dbm = new DBManager();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT EPO_LINE, EPO_OBJECT_ORG  FROM R5EVENTPOINTS where EPO_EVENT=" + dbm.sqlSafe(jobnum));
        GridData ds = dbm.getData(sql.toString());
        return inspectionGridData(ds,jobnum);
    }

    /**
     * Builds a single map of defaults for a new inspection line on job jobum, holding the next
     * line number and the work order's security flags, and wraps it in a one-element list.
     */
    private ArrayList inspectionGridData(GridData ds,String jobum) {
        Map<String, Object> dynamicInspectionListData = new HashMap<String, Object>();

        ArrayList InspectionDefaults = new ArrayList<Object>();
        int seqNo=0;

        // Next line number is the highest existing EPO_LINE on the job plus the INCRLINO step.
        // With lines up to 20 and a step of 10 this gives 30, and with no lines it gives 10. With
        // a blank step it stays at the current maximum, 20 or 0. The step must be integer text,
        // because Integer.parseInt throws otherwise.
        seqNo=getSeqNum(jobum);
        String seqCode = GenericUtility.getINCRLINO("INCRLINO");
        if((seqNo==0)&&(!GenericUtility.isStringBlank(seqCode))){
            seqNo= Integer.parseInt(seqCode);
        }
        else if(!GenericUtility.isStringBlank(seqCode)) {
            seqNo=seqNo+Integer.parseInt(seqCode);
        }

        // Stored as a boxed Integer; the round trip through a string leaves the value unchanged.
        dynamicInspectionListData.put("INSPECTIONSEQUENCENUMBER", Integer.parseInt(Integer.toString(seqNo)));

        // Every flag below is looked up for this job number through the same BaseSecurityService
        // instance.
        BaseSecurityService baseSecurityService = new BaseSecurityService(jobum);
        String dept_security= baseSecurityService.getDeptSecurity();

        // A department-security value of + or - sets the flag to true or false. Any other value
        // leaves the key out of the map.
        if(dept_security.compareTo("+") == 0) {
            dynamicInspectionListData
                    .put("WORKORDEREXT_HAS_DEPARTMENT_SECURITY",
                            "true");
        }else if(dept_security.compareTo("-") == 0)
            dynamicInspectionListData
                    .put("WORKORDEREXT_HAS_DEPARTMENT_SECURITY",
                            "false");

        // The update and delete flags are copied only when the map exists and its value is exactly
        // true or false. Otherwise those keys are absent.
        HashMap security = baseSecurityService.getJAUTHSecurity();
        if(security!=null){
            if (security.get("JTA_UPDATE").equals("true")) {
                dynamicInspectionListData.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "true");
            }else if (security.get("JTA_UPDATE").equals("false")) {
                dynamicInspectionListData.put("WORKORDEREXT_JTAUTH_CAN_UPDATE", "false");
            }


            if (security.get("JTA_DELETE").equals("true")) {
                dynamicInspectionListData.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "true");
            }
            else if (security.get("JTA_DELETE").equals("false")) {
                dynamicInspectionListData.put("WORKORDEREXT_JTAUTH_CAN_DELETE", "false");
            }
        }

        // Unlike the flags above, the work-request and completed flags are always present, as true
        // or false.
        if (baseSecurityService.getWorkRequestSecurity()) {
            dynamicInspectionListData.put(
                    "WORKORDEREXT_IS_WORKREQUEST", "true");
        } else {
            dynamicInspectionListData.put(
                    "WORKORDEREXT_IS_WORKREQUEST", "false");
        }

        if (baseSecurityService.getIsCompletedSecurity()) {
            dynamicInspectionListData.put(
                    "WORKORDEREXT_IS_COMPLETED",
                    "true");
        } else {
            dynamicInspectionListData.put(
                    "WORKORDEREXT_IS_COMPLETED",
                    "false");
        }
        InspectionDefaults.add(dynamicInspectionListData);


        return InspectionDefaults;

    }

    /**
     * Despite the parameter name, the row is selected by EPO_CODE. The joins add a point
     * description, taken from R5POINTS when a point row matches on object, organization, point
     * type and point, and otherwise from R5POINTTYPES. Only the first row is read.
     */
    private ArrayList<Object> getInspectionsForWorkOrder(String eviID) {
        R5EVENTPOINTS insService = new R5EVENTPOINTS();
        ArrayList<Object> insList = new ArrayList<Object>();
        DBManager dbm = new DBManager();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT EPO_CODE, EPO_EVENT, EPO_OBJECT, EPO_OBJECT_ORG,");
        sql.append("EPO_ASPECT, EPO_POINTTYPE, EPO_POINT, EPO_RESULT,");
        sql.append("EPO_LINE, EPO_DATE, EPO_COMPLETED, EPO_VALUE, EPO_COMMENT,");
        sql.append("EPO_METHOD, EPO_FINDING, EPO_STWO, EPO_INSPECTOR,EPO_CREATE,EPO_COMPLETED,EPO_LOCATION, ");
        sql.append("coalesce(POI_DESC, PTP_DESC) POI_DESC ");
        sql.append("FROM R5EVENTPOINTS E ");
        sql.append("LEFT OUTER JOIN R5POINTS ON  EPO_OBJECT=POI_OBJECT AND EPO_OBJECT_ORG=POI_OBJECT_ORG AND EPO_POINTTYPE=POI_POINTTYPE AND EPO_POINT = POI_POINT ");
        sql.append("left outer join R5POINTTYPES on PTP_CODE= EPO_POINTTYPE ");
        sql.append("WHERE EPO_CODE=%s");

        GridData gd = dbm.getData(String.format(sql.toString(), dbm.sqlSafe(eviID)));

        // When no row matches, the model stays as freshly constructed and is still returned in the
        // list. Each field below is copied only when its text is non-blank, so empty columns keep
        // the model's defaults.
        if (gd.fieldValues.size() > 0) {
            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_CODE", 0)))
                insService.EPO_CODE = gd.getFieldAsString("EPO_CODE", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_EVENT", 0)))
                insService.EPO_EVENT = gd.getFieldAsString("EPO_EVENT", 0);

            // EPO_LINE and EPO_VALUE are read as numbers and EPO_DATE as a date, but the blank
            // test is made on their text form.
            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_LINE", 0)))
                insService.EPO_LINE = gd.getFieldAsNumber("EPO_LINE", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_DATE", 0)))
                insService.EPO_DATE = gd.getFieldAsDate("EPO_DATE", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_COMPLETED", 0)))
                insService.EPO_COMPLETED = gd.getFieldAsString("EPO_COMPLETED", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_VALUE", 0)))
                insService.EPO_VALUE = gd.getFieldAsNumber("EPO_VALUE", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_COMMENT", 0)))
                insService.EPO_COMMENT = gd.getFieldAsString("EPO_COMMENT", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_METHOD", 0)))
                insService.EPO_METHOD = gd.getFieldAsString("EPO_METHOD", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_FINDING", 0)))
                insService.EPO_FINDING = gd.getFieldAsString("EPO_FINDING", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_OBJECT", 0)))
                insService.EPO_OBJECT = gd.getFieldAsString("EPO_OBJECT", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_OBJECT_ORG", 0)))
                insService.EPO_OBJECT_ORG = gd.getFieldAsString("EPO_OBJECT_ORG", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_ASPECT", 0)))
                insService.EPO_ASPECT = gd.getFieldAsString("EPO_ASPECT", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_POINT", 0)))
                insService.EPO_POINT = gd.getFieldAsString("EPO_POINT", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_POINTTYPE", 0)))
                insService.EPO_POINTTYPE = gd.getFieldAsString("EPO_POINTTYPE", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_RESULT", 0))){
                insService.EPO_RESULT = gd.getFieldAsString("EPO_RESULT", 0);
            // For results V and I, the description comes from the EPTP user codes and the point's
            // unit lookup runs.
            if(insService.EPO_RESULT.equals("V")||insService.EPO_RESULT.equals("I")){
                insService.EPO_RESULT_DESC = GenericUtility.getUCodeDesc("EPTP", insService.EPO_RESULT);
                getUOMDetails(insService);
            }
            }

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("POI_DESC", 0)))
                insService.EPO_POINT_DESC = gd.getFieldAsString("POI_DESC", 0);

            if (!GenericUtility.isStringBlank(insService.EPO_RESULT))
                insService.EPO_RESULT_DESC = getResultData(insService.EPO_RESULT);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_STWO", 0)))
                insService.EPO_STWO = gd.getFieldAsString("EPO_STWO", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_INSPECTOR", 0)))
                insService.EPO_INSPECTOR = gd.getFieldAsString("EPO_INSPECTOR", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_CREATE", 0)))
                insService.EPO_CREATE = gd.getFieldAsString("EPO_CREATE", 0);

            if (!GenericUtility.isStringBlank(gd.getFieldAsString("EPO_LOCATION", 0)))
                insService.EPO_LOCATION = gd.getFieldAsString("EPO_LOCATION", 0);


        }
        // The list always holds exactly one model.
        insList.add(insService);
        return insList;
    }


    /**
     * Inserts the inspection as a new row marked DMLTYPE 'A' and queues it as an add. Returns true
     * whenever no exception is thrown.
     */
    private Boolean addInspection(R5EVENTPOINTS insService) {
        Integer tenantCode = userTag;
        DBManager dbm = new DBManager();
        StringBuilder sql = new StringBuilder();

        String date = null;
        date = GenericUtility.date_SimpleFormat(insService.EPO_DATE);
        // Uses the same line-number rule as inspectionGridData, but here the result only decides
        // whether a code is generated. The inserted EPO_LINE is the model's own value.
        int seqNo = getSeqNum(insService.EPO_EVENT);
        String seqCode = GenericUtility.getINCRLINO("INCRLINO");
        if ((seqNo == 0) && (!GenericUtility.isStringBlank(seqCode))) {
            seqNo = Integer.parseInt(seqCode);
        } else if (!GenericUtility.isStringBlank(seqCode)) {
            seqNo = seqNo + Integer.parseInt(seqCode);
        }
        // A generated EPO_CODE replaces the caller's code when the job is non-blank and the
        // computed number is nonzero, that is, when the job already has lines or INCRLINO is set.
        // Otherwise the caller's code is inserted. Because the model itself is changed, the queue
        // keys below and runRequest's result carry the new code.
        if((!GenericUtility.isStringBlank(insService.EPO_EVENT) && (seqNo!=0)))
            insService.EPO_CODE = generateTempEpoCode();

        // A null reading stays null, so sqlSafe receives null for an empty value.
        Double EPO_VALUE = (Double) insService.EPO_VALUE == null ? null : Double.valueOf(insService.EPO_VALUE.doubleValue());


        sql.append("insert into R5EVENTPOINTS(");
        sql.append("EPO_CODE, ");
        sql.append("EPO_EVENT, ");
        sql.append("EPO_LINE, ");
        sql.append("EPO_OBJECT, ");
        sql.append("EPO_OBJECT_ORG,");
        sql.append("EPO_POINT, ");
        sql.append("EPO_POINTTYPE, ");
        sql.append("EPO_RESULT, ");
        sql.append("EPO_VALUE, ");
        sql.append("EPO_UOM, ");
        sql.append("EPO_FINDING, ");
        sql.append("EPO_METHOD, ");
        sql.append("EPO_DATE, ");
        sql.append("EPO_LOCATION, ");
        sql.append("EPO_COMMENT, ");
        sql.append("EPO_STWO, ");
        sql.append("EPO_USERTAG, ");
        sql.append("DMLTYPE, ");
        sql.append("EPO_ASPECT, ");
        sql.append("EPO_COMPLETED, ");
        sql.append("EPO_INSPECTOR, ");
        sql.append("EPO_CREATE");
        sql.append(") values ( ");
        sql.append(dbm.sqlSafe(insService.EPO_CODE)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_EVENT)).append(" , ");
        // EPO_LINE must be non-null, because it is written as an unquoted integer and a null line
        // throws before any SQL runs.
        sql.append(insService.EPO_LINE.intValue()).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_OBJECT)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_OBJECT_ORG)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_POINT)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_POINTTYPE)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_RESULT)).append(" , ");
        sql.append(dbm.sqlSafe(EPO_VALUE)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_UOM)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_FINDING)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_METHOD)).append(" , ");
        sql.append(dbm.sqlSafe(date)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_LOCATION)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_COMMENT)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_STWO)).append(" , ");
        // The tenant number from the constructor and the literal 'A' are written without sqlSafe.
        // 'A' is the value isDmlTypeA later checks to allow deletes and to keep updates queued as
        // adds.
        sql.append(tenantCode).append(" , ");
        sql.append("'A'").append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_ASPECT)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_COMPLETED)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_INSPECTOR)).append(" , ");
        sql.append(dbm.sqlSafe(insService.EPO_CREATE));
        sql.append(" ) ");

        // The queue entry is added after the insert executes, keyed by the final EPO_CODE.
        dbm.executeNonQuery(sql.toString());
        updateQueue("R5EVENTPOINTS", getTableKey(insService), DMLType.DMLTypeAdd,
                getParamKey(insService));


        return true;
    }

    /**
     * Rewrites every listed column of the row matched by job and code from the model, then records
     * the change in the queue unless rollBackRecord is set. Returns true whenever no exception is
     * thrown.
     */
    private Boolean updateInspection(R5EVENTPOINTS insService) {

        String startDate = GenericUtility.date_SimpleFormat(insService.EPO_DATE);
        Boolean blnRetVal = false;
        DBManager dbm = new DBManager();
        StringBuilder sql = new StringBuilder();

        // Rows written during a rollback are marked N and left out of the queue, while normal
        // updates are marked M.
        String dmlType = rollBackRecord ? "N" : "M";

        String completed = insService.EPO_COMPLETED;

        Double EPO_VALUE = (Double) insService.EPO_VALUE == null ? null : Double.valueOf(insService.EPO_VALUE.doubleValue());

        sql.append("UPDATE R5EVENTPOINTS set ");
        sql.append("EPO_CODE=" + dbm.sqlSafe(insService.EPO_CODE));
        sql.append(", EPO_EVENT =").append(dbm.sqlSafe(insService.EPO_EVENT));
        sql.append(",EPO_DATE =").append(dbm.sqlSafe(startDate));
        // EPO_LINE must be non-null here as well, since it is written with intValue.
        sql.append(",EPO_LINE =").append(insService.EPO_LINE.intValue());
        sql.append(",EPO_OBJECT =").append((dbm.sqlSafe(insService.EPO_OBJECT)));
        sql.append(", EPO_OBJECT_ORG =").append((dbm.sqlSafe(insService.EPO_OBJECT_ORG)));
        sql.append(",EPO_ASPECT=").append(dbm.sqlSafe(insService.EPO_ASPECT));
        sql.append(",EPO_POINT=").append(dbm.sqlSafe(insService.EPO_POINT));
        sql.append(",EPO_POINTTYPE=").append(dbm.sqlSafe((insService.EPO_POINTTYPE)));
        sql.append(",EPO_RESULT=").append(dbm.sqlSafe(insService.EPO_RESULT));
        sql.append(",EPO_UOM=").append(dbm.sqlSafe(insService.EPO_UOM));
        sql.append(",EPO_FINDING=").append(dbm.sqlSafe(insService.EPO_FINDING));
        sql.append(",EPO_METHOD=").append(dbm.sqlSafe(insService.EPO_METHOD));
        sql.append(",EPO_COMPLETED=").append(dbm.sqlSafe(completed));
        sql.append(",EPO_LOCATION=").append(dbm.sqlSafe(insService.EPO_LOCATION));
        sql.append(",EPO_COMMENT=").append(dbm.sqlSafe((insService.EPO_COMMENT)));
        sql.append(",EPO_VALUE=").append(dbm.sqlSafe(EPO_VALUE));
        sql.append(",EPO_STWO=").append(dbm.sqlSafe(insService.EPO_STWO))
        .append(
                ",EPO_CREATE=").append(dbm.sqlSafe(insService.EPO_CREATE));
        // The CASE keeps DMLTYPE 'A' on a row inserted here, so that row stays an add, and any
        // other value becomes M or N. For example, a row at A edited normally stays A, and a row
        // at M edited during a rollback becomes N.
        sql.append(", DMLTYPE= case DMLTYPE when 'A'" + " then 'A'" + " else '" + dmlType + "' end");
        sql.append(" where EPO_EVENT=").append(dbm.sqlSafe(insService.EPO_EVENT));
        sql.append("and EPO_CODE=").append(dbm.sqlSafe(insService.EPO_CODE));
        dbm.executeNonQuery(sql.toString());
        if (!rollBackRecord) {
            // Reads DMLTYPE again after the update. Because the CASE preserved A, a locally added
            // row is queued as an add again, while every other row is queued as modified.
            if (isDmlTypeA(insService)) {
                updateQueue("R5EVENTPOINTS", getTableKey(insService), DMLType.DMLTypeAdd,
                        getParamKey(insService));
            } else {
                updateQueue("R5EVENTPOINTS", getTableKey(insService), DMLType.DMLTypeModfied,
                        getParamKey(insService));

            }


        }
        return true;
    }

    /**
     * Removes the row, its error-log entries and its queue entry, and returns true whenever no
     * exception is thrown. runRequest calls this only after isDmlTypeA returns true.
     */
    private Boolean deleteInspection(R5EVENTPOINTS insService) {
        Boolean blnRetVal = false;
        DBManager dbm = new DBManager();
        String deleteQry = "";
        // Rows are matched by EPO_CODE together with object, organization, line, aspect, point
        // type and point. EPO_LINE is quoted here,
        // unlike in insert and update.
        deleteQry = "DELETE from R5EventPoints "
                + "Where Epo_Code = " + dbm.sqlSafe(insService.EPO_CODE) + " "
                + " and Epo_object = " + dbm.sqlSafe(insService.EPO_OBJECT) + " "
                + " and Epo_object_org= " + dbm.sqlSafe(insService.EPO_OBJECT_ORG) + " "
                + "and Epo_Line = '" + insService.EPO_LINE + "' "
                + " and Epo_Aspect = " + dbm.sqlSafe(insService.EPO_ASPECT) + " "
                + "  and Epo_PointType = " + dbm.sqlSafe(insService.EPO_POINTTYPE) + " "
                + "and Epo_Point = " + dbm.sqlSafe(insService.EPO_POINT);
        dbm.executeNonQuery(deleteQry);

        // Error-log rows are matched on any table key that contains EPO_CODE=<code>; for EPO0012
        // the pattern is %EPO_CODE=EPO0012%.
        String TableKeycolumn = "%EPO_CODE=" + insService.EPO_CODE;
        String likeTableIDparamString = TableKeycolumn + "%";
        StringBuilder sql1 = new StringBuilder();
        sql1.append("Delete from R5ErrorLog WHERE ERL_TABLEKEY like " + dbm.sqlSafe(likeTableIDparamString));
        dbm.executeNonQuery(sql1.toString());


        String tableKey1 = "EPO_CODE=" + insService.EPO_CODE;
        // The queue entry is found by the same EPO_CODE=<code> key that addInspection and
        // updateInspection queue under.
        deleteQueue("R5EVENTPOINTS", getTableKey(insService));


        return true;

    }

    /**
     * Looks up the EPTP user-code description for a result code. Returns the first row's UCO_DESC,
     * or null when no code matches.
     */
    private String getResultData(String result) {
        DBManager dbm = new DBManager();
        StringBuilder sql = new StringBuilder();
        sql.append("Select UCO_DESC ");
        sql.append("from R5UCODES where UCO_RENTITY='EPTP' and UCO_CODE = " + dbm.sqlSafe(result));
        GridData ds = dbm.getData(sql.toString());
        if (ds.fieldValues.size() > 0) {
            String desc = ds.getFieldAsString("UCO_DESC", 0);
            return desc;
        }
        return null;
    }

    /**
     * True only when a row with this EPO_CODE exists and its first row's DMLTYPE is exactly A. A
     * missing row, or a blank or other value, gives false.
     */
    private Boolean isDmlTypeA(R5EVENTPOINTS insService) {

        DBManager dbm = new DBManager();
        String DMLTYPEStatus = null;
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DMLTYPE from R5EVENTPOINTS where EPO_CODE= " + dbm.sqlSafe(insService.EPO_CODE));

        GridData gd = dbm.getData(sql.toString());
        if (gd.fieldValues.size() != 0) {
            DMLTYPEStatus = gd.getFieldAsString("DMLTYPE", 0);
        }
        if (!GenericUtility.isStringBlank(DMLTYPEStatus) && (DMLTYPEStatus.equals("A")))
            return true;
        else
            return false;
    }

    /**
     * Finds the unit of measure defined in R5AspectPoints for this object, organization, aspect,
     * point type and point, joined to R5UOMS on the unit code.
     */
    private void getUOMDetails(R5EVENTPOINTS insService) {

        DBManager dbm = new DBManager();
        StringBuilder sql = new StringBuilder();

        sql.append("Select Apo_UOM, UOM_Desc ");
        sql.append("from R5AspectPoints, R5UOMS ");
        sql.append("Where Apo_UOM = UOM_code ");
        sql.append(" And Apo_Object= ");
        sql.append(dbm.sqlSafe(insService.EPO_OBJECT));
        sql.append(" And Apo_Object_Org = ");
        sql.append(dbm.sqlSafe(insService.EPO_OBJECT_ORG));
        sql.append(" And Apo_Aspect = ");
        sql.append(dbm.sqlSafe(insService.EPO_ASPECT));
        sql.append("  And Apo_PointType = ");
        sql.append(dbm.sqlSafe(insService.EPO_POINTTYPE));
        sql.append(" And Apo_Point = ");
        sql.append(dbm.sqlSafe(insService.EPO_POINT));

        GridData ds = dbm.getData(sql.toString());

        if (ds.fieldValues.size() > 0) {
            String uom = ds.getFieldAsString("Apo_UOM", 0);
        }
    }

    /**
     * Returns the highest EPO_LINE recorded for the job. Returns 0 when jobnum is null or when the
     * maximum comes back null or empty because the job has no lines. A non-empty maximum must
     * parse as an integer, since Integer.parseInt throws otherwise.
     */
    private int getSeqNum(String jobnum) {
        DBManager dbm = new DBManager();
        StringBuilder sql = new StringBuilder();
        int maxLine = 0;
        if ((jobnum != "") && (jobnum != null)) {
            sql.append("SELECT Max(Epo_Line) as EPO_LINE ").append(
                    "FROM R5EventPoints where Epo_Event=" + dbm.sqlSafe(jobnum));

            GridData ds = dbm.getData(sql.toString());
            if (ds.fieldValues.size() > 0) {
                if ((ds.getFieldAsString("EPO_LINE", 0) != null)
                        && (ds.getFieldAsString("EPO_LINE", 0) != "")) {
                    maxLine = Integer.parseInt(ds.getFieldAsString("EPO_LINE", 0));
                }

            }

        }
        return maxLine;
    }

    /**
     * Produces the code after the largest existing code starting with EPO by parsing and
     * incrementing the text after the first three characters. For example, EPO0041 gives EPO0042,
     * EPO0999 gives EPO1000, and a bare EPO or no code at all gives EPO0001. Any such code with a
     * non-numeric suffix makes parseInt throw.
     */
    private String generateTempEpoCode() {
        String EPO_CODE = "EPO0001";
        String query = "SELECT MAX(EPO_CODE) as EPOCODE FROM R5EVENTPOINTS where epo_code like 'EPO%'";
        DBManager dbm = new DBManager();
        GridData ds = dbm.getData(query);
        // A result with no rows at all yields null rather than a code.
        if (ds.fieldValues.size() > 0) {
            String curMaxId = ds.getFieldAsString("EPOCODE", 0);
            if (!GenericUtility.isStringBlank(curMaxId)) {
                int curId;
                if (curMaxId.equals("EPO"))
                    curId = 1;
                else
                    curId = 1 + Integer.parseInt(curMaxId.substring(3, curMaxId.length()));

                // Numbers below 1000 are zero-padded to four digits; larger ones are used as they are
                String curIdStr = "";
                if (curId < 10)
                    curIdStr = "000" + String.valueOf(curId);
                else if (curId < 100)
                    curIdStr = "00" + String.valueOf(curId);
                else if (curId < 1000)
                    curIdStr = "0" + String.valueOf(curId);
                else
                    curIdStr = String.valueOf(curId);

                EPO_CODE = "EPO" + curIdStr;
            } else
                EPO_CODE = "EPO0001";
        } else
            EPO_CODE = null;

        return EPO_CODE;
    }


    private String getTableKey(R5EVENTPOINTS inspection) {
        StringBuilder tableKeyBuilder = new StringBuilder();
        tableKeyBuilder.append("EPO_CODE=").append(inspection.EPO_CODE);
        return tableKeyBuilder.toString();
    }

    /**
     * The ^ separates the two name=value pairs, for example EVENTPOINTCODE=EPO0012^JOBNUM=1000.
     */
    private String getParamKey(R5EVENTPOINTS inspection) {
        StringBuilder paramKeyBuilder = new StringBuilder();
        paramKeyBuilder.append("EVENTPOINTCODE=").append(inspection.EPO_CODE);
        paramKeyBuilder.append("^JOBNUM=").append(inspection.EPO_EVENT);
        return paramKeyBuilder.toString();
    }

    /**
     * Compares the model against every existing row on the same job. The first row that matches
     * all five of object, organization, aspect, point and point type sets error and returns its
     * message. Returns null when none match, including when the job has no rows. The model's own
     * EPO_CODE is not compared, so any row with the same five values counts.
     */
    private String validateRecordExists(R5EVENTPOINTS insService) {
        String Epo_object =null;
        String Epo_Org=null;
        String Epo_Aspect=null;
        String Epo_Point =null;
        String Epo_PointType =null;
        DBManager dbm = new DBManager();
        GridData gd  = dbm.getData("select EPO_OBJECT, EPO_OBJECT_ORG, EPO_ASPECT, EPO_POINT, EPO_POINTTYPE from R5EVENTPOINTS where EPO_EVENT = " +dbm.sqlSafe(insService.EPO_EVENT));
        if (gd.fieldValues.size() > 0) {
            for (int i = 0; i < gd.fieldValues.size(); i++) {
                Epo_object = gd.getFieldAsString("EPO_OBJECT",i);
                Epo_Org= gd.getFieldAsString("EPO_OBJECT_ORG",i);
                Epo_Aspect= gd.getFieldAsString("EPO_ASPECT",i);
                Epo_Point = gd.getFieldAsString("EPO_POINT",i);
                Epo_PointType = gd.getFieldAsString("EPO_POINTTYPE",i);

                if(Epo_object.equals(insService.EPO_OBJECT) && Epo_Org.equals(insService.EPO_OBJECT_ORG) && Epo_Aspect.equals(insService.EPO_ASPECT)
                        && Epo_Point.equals(insService.EPO_POINT) && Epo_PointType.equals(insService.EPO_POINTTYPE)){
                    error = new ServiceError();
                    error.setFault(GenericUtility.getString("A Record using this value already exists"));
                    error.setFaultCode("0");
                    return error.getFault();
                }

            }
        }
        return null;
    }
}
