/*
 * Runs the checklist screen for one work-order activity. It loads header data and checklist items
 * through the service query layer and a local database, turns the item grid into R5ACTCHECKLISTS
 * records, saves edited items one by one or as a batch, and sends perform, review and follow-up
 * work order requests. Each request sets this object as its query delegate, so every answer comes
 * back through QueryOnComplete. That method branches on the response entity name and reports to
 * the view through notify with a NotificationType. The fields woNum and activity key most
 * requests. The maps itemCodes and headerData and the batch counters are shared between the
 * sending methods and QueryOnComplete. canUpdate reflects the work order's header flags only after
 * the default checklist response has filled headerData.
 */
package com.branerix.android.eam.tablet.controller;

import android.text.TextUtils;

import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTCHECKLISTS;
import com.branerix.android.eam.common.model.R5CHECKLISTCREATEWO;
import com.branerix.android.eam.common.model.R5CHECKLISTPERFORM;
import com.branerix.android.eam.common.model.R5CHECKLISTREVIEW;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements QueryEventHandler so that every Query started here can hand its result back to
 * QueryOnComplete.
 */
public class EnhancedCheckListDataController extends EAMBaseController implements QueryEventHandler {

  /**
   * Kinds of result passed to notify. The view tells a batch save (UpdateSuccess, SaveFailure)
   * apart from a single-item save (SingleUpdateSuccess, SingleUpdateFailure) by these values.
   */
  public static enum NotificationType {
    GetCheckListSuccess,
    GetDefaultCheckListSuccess,
    ShowCheckListItems,
    PerformedSuccess,
    ReviewedSuccess,
    CreateFollowUpSuccess,
    UpdateSuccess,
    Failure,
    ShowMsg,
    SaveFailure,
    SingleUpdateSuccess,
    SingleUpdateFailure
  }

  /**
   * Current checklist record, shared with the session by the constructor. updateSingleCheckList
   * replaces it with the last item sent, and the LOV and finding picker methods read their codes
   * and defaults from it.
   */
  public R5ACTCHECKLISTS mRecordValue = null;
  /**
   * List passed to the last updateCheckList call; its size sets itemCount.
   */
  public List<R5ACTCHECKLISTS> changedRecords = null;
  public String taskDesc = null;
  public String woNum = null;
  public String activity = null;
  /**
   * Records from the latest item grid, keyed by ACK_CODE. A batch save response finds its record
   * here by CHECKLISTCODE. A duplicate code keeps only the last record, and the shown code never
   * removes entries.
   */
  public HashMap<String, Object> itemCodes = null;

  /**
   * Header values of the work-order activity. The map is replaced by the first data map of the
   * default checklist response, and canUpdate reads its authorization and status flags.
   */
  public HashMap<String, Object> headerData = null;
  private DBManager dbQueryHandler = null;
  private HashMap<String, Object> resultDataList = null;
  /**
   * Chooses the single-item or batch path for save responses in QueryOnComplete. Every
   * updateSingleCheckList call overwrites it, so a batch sets it to false for each item.
   */
  private Boolean mIsSingleChecklistSave = false;
  /**
   * Number of items sent in the current batch save; a batch is finished when
   * transactionCompletetedCount reaches it.
   */
  public int itemCount;
  /**
   * Batch responses received so far, successes and failures alike. It is reset to zero at the
   * start of each batch.
   */
  public int transactionCompletetedCount;

  /**
   * These four flags are recomputed on each canUpdate call from headerData; the constructor values
   * apply only until then.
   */
  private Boolean mbJTAuthReadOnly;
  private Boolean mbDepartmentSecurityReadOnly;
  private Boolean mbIsWorkRequest;
  private Boolean mbIsWorkOrderCompleted;
  /**
   * Batch results: items whose save failed, carrying their fault text in ACK_ERRORMESSAGE, and
   * items saved. Both lists are cleared at the start of each batch and sent together in
   * SaveFailure.
   */
  public List<R5ACTCHECKLISTS> faultRecords;
  public List<R5ACTCHECKLISTS> updatedRecords;

  /**
   * Reuses the session's checklist record, or creates one and stores it back, so the controller
   * and the session hold the same object. The work order code comes from the session event and the
   * activity from the session's selected activity, each only when present.
   */
  public EnhancedCheckListDataController() {

    mRecordValue = SessionData.getInstance().getR5ActCheckLists();
    mFunctionType = FunctionType.CHECKLIST;
    if (mRecordValue == null) {
      mRecordValue = new R5ACTCHECKLISTS();
    }
    SessionData.getInstance().setR5ActCheckLists(mRecordValue);

    if (dbQueryHandler == null) {
      dbQueryHandler = new DBManager();
    }
    if (resultDataList == null) {
      resultDataList = new HashMap<String, Object>();
    }
    if (itemCodes == null) itemCodes = new HashMap<String, Object>();

    if (headerData == null) {
      headerData = new HashMap<String, Object>();
    }
    if (Utility.getSession().getR5Events() != null)
      woNum = Utility.getSession().getR5Events().EVT_CODE;
    if (Utility.getSession().activitySelected != null)
      activity = Utility.getSession().activitySelected;
    mbJTAuthReadOnly = true;
    mbDepartmentSecurityReadOnly = false;
    mbIsWorkRequest = false;
    mbIsWorkOrderCompleted = false;
    faultRecords = new ArrayList<R5ACTCHECKLISTS>();
    updatedRecords = new ArrayList<R5ACTCHECKLISTS>();
  }

  @Override
  public RecordData getRecordData() {
    return mRecordValue;
  }

  /**
   * Takes the work order and activity from the given fields, then reads local R5ACTCHECKLISTS rows
   * for the ACK_CODE so that those rows can filter the item request.
   */
  public void getCheckListWithParametes(QueryParameters parameters) {
    HashMap<String, Object> fields = parameters.getFields();
    woNum = (String) fields.get("ECL_EVENT");
    activity = (String) fields.get("ECL_ACT");

    String checkListCode = (String) fields.get("ACK_CODE");
    // Single quotes in the code are doubled before it goes into the SQL literal, so a code O'K
    // becomes 'O''K'.
    GridData itemDataList =
        (GridData) dbQueryHandler.getData(
            String.format("select * from R5ACTCHECKLISTS where ack_code = '%s'",
                checkListCode == null ? null : checkListCode.replace("'", "''")));

    // Only the first row of this local result is used as the filter source.
    getCheckListItems(itemDataList);
  }

  /**
   * Requests the header data for the work order and activity. Its response, entity
   * GetWorkOrderActivityCheckListDefault, fills headerData and may go on to load the items.
   */
  public void getCheckListsDefault() {

    Query query = new Query();

    QueryParameters parameters = new QueryParameters();

    parameters.addField("JOBNUM", woNum);

    parameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());

    // An activity already on the current record takes priority over the controller's activity
    // field.
    if( mRecordValue.ACK_ACT != null ) {
      parameters.addField("ACTIVITYCODE", mRecordValue.ACK_ACT);
    } else {
      parameters.addField("ACTIVITYCODE", activity);
    }

    query.delegate = this;

    query.runRequest("GetWorkOrderActivityCheckListDefault", parameters);

  }

  /**
   * Requests the WCJACK_IPAD grid of checklist items for woNum and activity. The answer arrives in
   * QueryOnComplete under the same entity name and is turned into records by buildCheckListItems.
   */
  public void getCheckListItems(GridData gridData) {
    Query query = new Query();

    QueryParameters parameters = new QueryParameters();

    // Set parent parameters
    parameters.addOptionalParameter("param.workordernum", woNum, "TEXT");

    parameters.addOptionalParameter("param.activitytrade", activity, "TEXT");

    // Set filters
    if (gridData != null) {
      String sequence =
          gridData.getFieldAsString("ACK_SEQUENCE", 0);
      String object =
          gridData.getFieldAsString("ACK_OBJECT", 0);
      String object_org =
          gridData.getFieldAsString("ACK_OBJECT_ORG", 0);
      String object_Desc =
          gridData.getFieldAsString("ACK_OBJECT_DESC", 0);
      String typeId =
          gridData.getFieldAsString("ACK_TYPE", 0);
      String aspectId =
          gridData.getFieldAsString("ACK_ASPECT", 0);
      String pointTypeId =
          gridData.getFieldAsString("ACK_POINTTYPE", 0);
      String pointId =
          gridData.getFieldAsString("ACK_POINT", 0);
      String occurrenceId =
          gridData.getFieldAsString("ACK_OCCURRENCE", 0);

      // Connected mode is set only when filter values were taken from a grid row.
      query.connectionMode = ConnectionMode.ConnectedMode;

      // Each filter is added only for a non-null value, so a missing column widens the match
      // instead of filtering on an empty value.
      if (sequence != null) {
        parameters.addFilter("ACK_SEQUENCE", sequence);
      }

      if (object != null) {
        parameters.addFilter("ACK_OBJECT", object);
      }

      if (object_org != null) {
        parameters.addFilter("ACK_OBJECT_ORG", object_org);
      }

      if (object_Desc != null) {
        parameters.addFilter("ACK_OBJECT_DESC", object_Desc);
      }

      if (typeId != null) {
        parameters.addFilter("ACK_TYPE", typeId);
      }

      if (aspectId != null) {
        parameters.addFilter("ACK_ASPECT", aspectId);
      }

      if (pointTypeId != null) {
        parameters.addFilter("ACK_POINTTYPE", pointTypeId);
      }

      if (pointId != null) {
        parameters.addFilter("ACK_POINT", pointId);
      }

      if (occurrenceId != null) {
        parameters.addFilter("ACK_OCCURRENCE", occurrenceId);
      }
    }

    query.delegate = this;

    query.getGrid("WCJACK_IPAD", "WCJACK_IPAD", GridQueryType.GridQueryTypeList,
        500, 1, parameters, "3426");

  }
  
  /**
   * Starts a batch save. The counters and result lists are reset before any request is sent,
   * because every response is measured against itemCount. A null list sends nothing and leaves the
   * counters as they were. An empty list sets itemCount to 0, sends no request and produces no
   * notification.
   */
  public void updateCheckList(List<R5ACTCHECKLISTS> records) {
    changedRecords = records;
    if (changedRecords != null) {
      itemCount = changedRecords.size();
      transactionCompletetedCount = 0;
      faultRecords.clear();
      updatedRecords.clear();
      for (R5ACTCHECKLISTS checkList : changedRecords) {
        // Each item is sent as a separate request with the single-save flag off, so its answer
        // takes the batch path in QueryOnComplete.
        updateSingleCheckList(checkList, false);
      }
    }
  }
  /**
   * Updates Check List Item
   * @param checkList the item to save
   * @param bSingleUpdateRequest whether only this item is being saved
   */
  public void updateSingleCheckList(R5ACTCHECKLISTS checkList, Boolean bSingleUpdateRequest) {
 
    Query queryObj = new Query();
    // This flag is shared across calls, so the path taken by a response depends on the value left
    // by the latest call.
    mIsSingleChecklistSave = bSingleUpdateRequest;
    R5ACTCHECKLISTS recordData = checkList;
    recordData.ACK_UPDATEDBY = GenericUtility.getSessionUser().getId();
    // The feature check for version 11.4 decides which field gets the organization's current date:
    // ACK_MOBILEDATEUPDATED when it passes, ACK_UPDATED otherwise.
    if (GenericUtility.enableFeatureForVersion("11.4")) {
      recordData.ACK_MOBILEDATEUPDATED = GenericUtility.currentOrgDate();
    } else {
      recordData.ACK_UPDATED = GenericUtility.currentOrgDate();
    }
    // The item's activity is overwritten with the controller's activity, whatever the record held
    // before.
    recordData.ACK_ACT = this.activity;
     queryObj.delegate = this;
    // Keeping the record sent lets a single-save success increment its ACK_RECORDID on the same
    // object.
    mRecordValue = (R5ACTCHECKLISTS) recordData;
    // The answer comes back under entity R5ACTCHECKLISTS.
    queryObj.updateModel(recordData);
  }
  
  /*
   * Perform Verification of Job By Assigned User
   */
  public void performCheckListWithUser(String userName, String password, String printSignature) {
    // Sends the user's credentials and signature type with the work order and activity as an
    // R5CHECKLISTPERFORM request. Success is reported as PerformedSuccess with the first data map
    // of the response; failure is reported as Failure.
    Query queryObj = new Query();
    queryObj.delegate = this;
    R5CHECKLISTPERFORM record = new R5CHECKLISTPERFORM();
    
    record.USERCODE = userName;
    record.PASSWORD = password;
    record.SIGNATURETYPE = printSignature;
    record.JOBNUM = woNum;
    record.ACTIVITYCODE = activity;
    queryObj.updateModel(record);

  }
  
  /*
   * Review of Job By Assigned User
   */
  public void reviewCheckListWithUser(String userName, String password, String printSignature) {
    // Same shape as the perform request, but sends an R5CHECKLISTREVIEW record; success is
    // reported as ReviewedSuccess.
    Query queryObj = new Query();
    queryObj.delegate = this;
    R5CHECKLISTREVIEW record = new R5CHECKLISTREVIEW();

    record.USERCODE = userName;
    record.PASSWORD = password;
    record.SIGNATURETYPE = printSignature;
    record.JOBNUM = woNum;
    record.ACTIVITYCODE = activity;

    queryObj.updateModel(record);
  }
  
  /**
   * Returns false and sends a ShowMsg notification when the value is blank; otherwise returns true
   * and sends nothing.
   */
  public boolean validateSignatureForPerformedBy(String performedBy) {
    if( GenericUtility.isStringBlank(performedBy)) {
      String messageToBeShown =
          GenericUtility.getString("Performed By must be entered before the checklist can be reviewed.");
      HashMap<String, Object> messageHashMap = new HashMap<String, Object>();
      messageHashMap.put("MSG", messageToBeShown);
      notify(messageHashMap, NotificationType.ShowMsg);
      return false;
    }
    return true;
  }
  
  /*
   * Create follow up work order
   */
  public void createFollowUpWorkOrder() {
    // Sends only the work order and activity. Success is reported as CreateFollowUpSuccess with
    // the first data map of the response.
    Query queryObj = new Query();
    queryObj.delegate = this;
    R5CHECKLISTCREATEWO record = new R5CHECKLISTCREATEWO();
    
    record.JOBNUM = woNum;
    record.ACTIVITYCODE = activity;
    
    queryObj.updateModel(record);
  }

  /**
   * Returns the code and description rows of the findings listed in ACK_POSSIBLEFINDINGS, or null
   * when none match. The list is split on a comma followed by a space, and each code gets its own
   * bind placeholder: "A, B" gives "in (?,?)" with the arguments A and B.
   */
  public GridData getPickerData() {
    String sql = null;
    GridData gridData = null;
    DBManager dbManager = new DBManager();
    String possibleFindings = mRecordValue.ACK_POSSIBLEFINDINGS;
    if (possibleFindings.isEmpty() == false) {
      String[] findingCodes = possibleFindings.split(", ");
      sql = "select fnd_desc, fnd_code from r5findings where fnd_code in (" + TextUtils.join(",", Collections.nCopies(findingCodes.length, "?")) + ")";
      gridData = dbManager.getData(sql, findingCodes, 0, 0);
      if (gridData.fieldValues.size() != 0)
        return gridData;
    }
    return null;
  }

  /**
   * Builds the finding LOV from the local r5findings table. The rows follow the order of the
   * record's possible findings, the current ACK_FINDING is the default, and the result is also
   * stored in the session.
   */
  public LOVData getLocalLOVData(String lovName) {
    LOVData lovData = new LOVData();

    String lovTitle = GenericUtility.getString("Finding");

    lovData.lovName = lovName;
    lovData.lovTitle = lovTitle;
    String[] additionalFindingValues = null;
    String possibleFindings = mRecordValue.ACK_POSSIBLEFINDINGS;
    if (possibleFindings.isEmpty() == false) {
      // The finding list is split on commas, and spaces around each code are removed. Each
      // code is quoted separately for the IN list, for example A, B gives 'A','B'.
      additionalFindingValues = possibleFindings.trim().split("\\s*,\\s*");
      String findingCodes = "'" + additionalFindingValues[0].replace("'", "''") + "'";
      for (int index = 1; index < additionalFindingValues.length; index++) {
        findingCodes = findingCodes + ",";
        findingCodes = findingCodes + "'" + additionalFindingValues[index].replace("'", "''") + "'";
      }
      possibleFindings = findingCodes;
    } else {
      // An empty list leaves an empty code array, so sortFindingLOV keeps no rows whatever the
      // query returns.
      possibleFindings = null;
      additionalFindingValues = new String[0];
    }
    String queryString = "select fnd_code, fnd_desc ";
    queryString +=
        " from r5findings" + " where fnd_code in (" + possibleFindings + ")";

    GridData gridLovData = (GridData) dbQueryHandler.getData(queryString);
    // The database returns rows in its own order; this call puts them back in the order the codes
    // were listed.
    lovData.localLOVData = sortFindingLOV(gridLovData, additionalFindingValues);
    lovData.lovDefaultValuesList = new String[] {mRecordValue.ACK_FINDING};
    Utility.getSession().setLovData(lovData);
    return lovData;
  }

  /**
   * Orders the grid rows by the given code list. For each code it takes the first row whose
   * fnd_code matches, ignoring case, and skips codes without a row. For codes [B, A] and rows A,
   * B, the result is B then A. A code listed twice gives its row twice. Column names are copied
   * from the input grid.
   */
  GridData sortFindingLOV(GridData gridData, String[] additionalFindingValues) {

    GridData lovGridData = new GridData();
    lovGridData.fieldName = gridData.fieldName;
    List<String[]> fieldValues = new ArrayList<String[]>();
    for (int index = 0; index < additionalFindingValues.length; index++) {
      for (int data = 0; data < gridData.fieldValues.size(); data++) {
        if (additionalFindingValues[index]
            .equalsIgnoreCase(gridData.getFieldAsString("fnd_code", data))) {
          fieldValues.add((String[]) gridData.fieldValues.get(data));
          break;
        }
      }
    }

    lovGridData.fieldValues = fieldValues;

    return lovGridData;
  }
  
  /**
   * Returns the FND_DESC of the first finding with this code, or null when the code is empty or
   * has no match. Single quotes are doubled before the code goes into the literal.
   */
  private String getFindingDesc(String finding) {

    String sql = null;
    GridData gridData = null;
    DBManager dbManager = new DBManager();
    
    if (finding.isEmpty() == false) {
      gridData = new GridData();
      
      sql = "select fnd_desc from r5findings where fnd_code = '" + finding.replace("'", "''") + "'";
      gridData = dbManager.getData(sql);
      
      if (gridData.fieldValues.size() != 0) {
        return gridData.getFieldAsString("FND_DESC", 0);
      }
    }
    return null;
  }

  /**
   * Turns each grid row into an R5ACTCHECKLISTS record and registers it in itemCodes, then sends
   * all of them in one ShowCheckListItems notification under "RECORDS".
   */
  public void buildCheckListItems(GridData gridData) {
    List<R5ACTCHECKLISTS> checkListRecords = new ArrayList<R5ACTCHECKLISTS>();
    R5ACTCHECKLISTS checkList;
    for (int index = 0; index < gridData.fieldValues.size(); index++) {
      checkList = new R5ACTCHECKLISTS();
      
      String checkListSequence = gridData.getFieldAsString("ACK_SEQUENCE", index);
      String checkListCode = gridData.getFieldAsString("ACK_CODE", index);
      String checkListDesc = gridData.getFieldAsString("ACK_DESC", index);
      String checkListNotes = gridData.getFieldAsString("ACK_NOTES", index);
      String checkListCompleted = gridData.getFieldAsString("ACK_COMPLETED", index);
      // ACK_UPDATECOUNT is kept as ACK_RECORDID. QueryOnComplete adds one to it after each
      // successful save, for example "3" becomes "4".
      String checkListRecordId = gridData.getFieldAsString("ACK_UPDATECOUNT", index);
      String checkListObject = gridData.getFieldAsString("ACK_OBJECT", index);
      String checkListOrganization = gridData.getFieldAsString("ACK_OBJECT_ORG", index);
      String checkListObjectDescription = gridData.getFieldAsString("equipmentdescription", index);
      String checkListActivityCode = gridData.getFieldAsString("ACK_ACT", index);
      String checkListFollowUp = gridData.getFieldAsString("ACK_FOLLOWUP", index);
      String checkListYes = gridData.getFieldAsString("ACK_YES", index);
      String checkListNo = gridData.getFieldAsString("ACK_NO", index);
      String checkListFinding = gridData.getFieldAsString("ACK_FINDING", index);
      Date checkListUpdated = gridData.getFieldAsDate("ACK_MOBILEDATEUPDATED", index);
      String checkListAspect = gridData.getFieldAsString("ACK_ASPECT", index);
      String checkListPoint = gridData.getFieldAsString("ACK_POINT", index);
      String checkListPointType = gridData.getFieldAsString("ACK_POINTTYPE", index);
      // The finding description needs one extra local query per row that has a finding.
      if( GenericUtility.isStringBlank(checkListFinding) == false) {
        checkList.ACK_FINDINGDISPLAY = getFindingDesc(checkListFinding);
      }
      String checkListValue = gridData.getFieldAsString("ACK_VALUE", index);
      // An empty value is turned into null, so blank and missing values look the same to callers.
      if( checkListValue != null && checkListValue.isEmpty() ) {
        checkListValue = null;      
      }
      String checkListUOM = gridData.getFieldAsString("ACK_UOM", index);
      String checkListType = gridData.getFieldAsString("ACK_TYPE", index);
      String checkListpossibleFindings = gridData.getFieldAsString("ACK_POSSIBLEFINDINGS", index);
      checkList.LINEARREFUOM = gridData.getFieldAsString("LINEARREFUOM", index);
      // Linear reference fields are read only when the row has LINEARREFUOM. The numeric from and
      // to points are kept in the _UPLOAD fields, and their string forms are set only when the
      // number is present.
      if( checkList.LINEARREFUOM != null) {
        checkList.ACK_FROMPOINT_UPLOAD = gridData.getFieldAsNumber("ACK_FROMPOINT", index);
        checkList.ACK_TOPOINT_UPLOAD = gridData.getFieldAsNumber("ACK_TOPOINT", index);
        if( checkList.ACK_FROMPOINT_UPLOAD != null ) {
          checkList.ACK_FROMPOINT = gridData.getFieldAsNumber("ACK_FROMPOINT", index).toString();
        }
        if( checkList.ACK_TOPOINT_UPLOAD != null ) {
          checkList.ACK_TOPOINT = gridData.getFieldAsNumber("ACK_TOPOINT", index).toString();
        }
        checkList.ACK_FROMREFDESC = gridData.getFieldAsString("ACK_FROMREFDESC", index);
        checkList.ACK_FROMGEOREF = gridData.getFieldAsString("ACK_FROMGEOREF", index);
        checkList.ACK_TOREFDESC = gridData.getFieldAsString("ACK_TOREFDESC", index);
        checkList.ACK_TOGEOREF = gridData.getFieldAsString("ACK_TOGEOREF", index);
      }
      
      checkList.ACK_UPDATED = gridData.getFieldAsDate("ACK_UPDATED", index);
      
      String checkListFollowUpWorkOrderActivity = gridData.getFieldAsString("ack_followupwoact", index);
      String checkListOccurrence = gridData.getFieldAsString("ack_occurrence", index);
      String checkListFinalOccurrence = gridData.getFieldAsString("ack_finaloccurrence", index);
      String checkListParentKey = gridData.getFieldAsString("ack_parentkey", index);
      
      checkList.ACK_SEQUENCE = checkListSequence;
      checkList.ACK_CODE = checkListCode;
      checkList.ACK_DESC = checkListDesc;
      checkList.ACK_NOTES = checkListNotes;
      checkList.ACK_COMPLETED = checkListCompleted;
      checkList.ACK_RECORDID = checkListRecordId;
      checkList.ACK_OBJECT = checkListObject;
      checkList.ACK_FOLLOWUP = checkListFollowUp;
      checkList.ACK_YES = checkListYes;
      checkList.ACK_NO = checkListNo;
      checkList.ACK_FINDING = checkListFinding;
      checkList.ACK_VALUE = checkListValue;
      checkList.ACK_UOM = checkListUOM;
      checkList.ACK_TYPE = checkListType;
      checkList.ACK_POSSIBLEFINDINGS = checkListpossibleFindings;
      checkList.ACK_OBJECT_DESC = checkListObjectDescription;
      // The event comes from the controller's woNum, not from the row, and the event organization
      // is the login user's organization.
      checkList.ACK_EVENT = woNum;
      checkList.ACK_EVENTORG = GenericUtility.getSessionUser().getLoginOrg();
      checkList.ACK_ACT = checkListActivityCode;
      checkList.ACK_MOBILEDATEUPDATED = checkListUpdated;
      checkList.ACK_FOLLOWUPEVENT = checkListFollowUpWorkOrderActivity;
      checkList.ACK_OCCURRENCE = checkListOccurrence;
      checkList.ACK_FINALOCCURRENCE = checkListFinalOccurrence;
      checkList.ACK_PARENTKEY = checkListParentKey;
      checkList.ACK_ASPECT = checkListAspect;
      checkList.ACK_POINT = checkListPoint;
      checkList.ACK_POINTTYPE = checkListPointType;
      checkList.ACK_OBJECT_ORG = checkListOrganization;
      checkList.ACK_REQUIREDTOCLOSE = gridData.getFieldAsString("ACK_REQUIREDTOCLOSE", index);
      checkListRecords.add(checkList);

      // A later row with the same ACK_CODE replaces the earlier entry.
      this.itemCodes.put(checkList.ACK_CODE, checkList);
    }
    HashMap<String, Object> notificationParameter = new HashMap<String, Object>();
    notificationParameter.put("RECORDS", checkListRecords);
    notify(notificationParameter, NotificationType.ShowCheckListItems);
  }

  /**
   * Single entry point for the results of every request started here. On success it branches on
   * the entity name; on failure it handles checklist saves apart from every other request, which
   * is reported as Failure with the fault text.
   */
  @Override
  public void QueryOnComplete(QueryResponse queryResponse) {

    if ((queryResponse.responseType == QueryResponseType.QueryResponseTypeSuccess)) {

      if (queryResponse.entityName.equals("GetWorkOrderActivityCheckListDefault")) {
        // Only the first data map of the response is used.
        int typeListCount = 0;
        HashMap valuesFromGetTypeCall =
            (HashMap) queryResponse.data.get(typeListCount);
        String activityCode = (String) valuesFromGetTypeCall.get("ACTIVITYCODE");
        // The activity from the response is taken only when the controller has none, so an
        // activity set earlier is kept.
        if (GenericUtility.isStringBlank(this.activity)) {
          this.activity = activityCode;
        }
        headerData = valuesFromGetTypeCall;

        // Outside a single save, a still blank activity is reported as zero items. Otherwise the
        // items are requested and the header is reported. During a single save, the flag is
        // cleared and only the header is reported.
        if (!mIsSingleChecklistSave) {

          if (GenericUtility.isStringBlank(this.activity)) {
            HashMap<String, Object> input = new HashMap<String, Object>();

            input.put("Items", "0");
            notify(input, NotificationType.GetCheckListSuccess);
          } else {

            getCheckListItems(null);
            notify(headerData, NotificationType.GetDefaultCheckListSuccess);
          }
        } else {
          mIsSingleChecklistSave = false;
          notify(headerData, NotificationType.GetDefaultCheckListSuccess);
        }

      } else if( queryResponse.entityName.equals("R5CHECKLISTPERFORM")) {
        notify((HashMap) queryResponse.data.get(0), NotificationType.PerformedSuccess);
      } else if( queryResponse.entityName.equals("R5CHECKLISTREVIEW")) {
        notify((HashMap) queryResponse.data.get(0), NotificationType.ReviewedSuccess);
      } else if( queryResponse.entityName.equals("R5CHECKLISTCREATEWO")) 
        notify((HashMap) queryResponse.data.get(0), NotificationType.CreateFollowUpSuccess);
      else if( queryResponse.entityName.equals("R5ACTCHECKLISTS")) {
        // Locks on this object while the shared batch counters and lists are updated.
        synchronized (this) {
          if(!mIsSingleChecklistSave) {
            HashMap parameterList = (HashMap) queryResponse.data.get(0);

            // Each success counts toward itemCount just as each failure does, in the failure
            // branch further down.
            transactionCompletetedCount++;
            Object checkListCode = parameterList.get("CHECKLISTCODE");
            // The saved record is looked up by the CHECKLISTCODE the response returns, so it must
            // be among the records built from the latest grid.
            R5ACTCHECKLISTS currentcheckList = (R5ACTCHECKLISTS) itemCodes.get(checkListCode);

            if (GenericUtility.isStringBlank(currentcheckList.ACK_RECORDID) == false) {
              int updateCount =
                  Integer.parseInt(currentcheckList.ACK_RECORDID);
              currentcheckList.ACK_RECORDID = String.valueOf(updateCount + 1);
            }
            // Plain success is reported only when every item has answered and none failed. Saved
            // items are always collected so that, with at least one fault, the screen can show both
            // lists together.
            updatedRecords.add(currentcheckList);
            if ((itemCount == transactionCompletetedCount) && (faultRecords.size() == 0)) {
              
              notify(null, NotificationType.UpdateSuccess);
            } else if( faultRecords.size() > 0 ) {
              HashMap<String, Object> failureNotification = new HashMap<String, Object>();
              failureNotification.put("CheckListUpdatedRecords", updatedRecords);
              failureNotification.put("CheckListFaultRecords", faultRecords);
              // SaveFailure goes out only once every item has answered. With 3 items where the
              // first fails and the next two succeed, the third answer gives 2 + 1 = 3 and sends
              // it.
              if( (updatedRecords.size() + faultRecords.size()) == itemCount ) {
                // This is called when the list to be updated is more than 1.
                notify(failureNotification, NotificationType.SaveFailure);
              }
            }
          } else {
            // The single-save path increments the update count of mRecordValue, the record sent
            // last, and returns it as SUCCESS_ITEM. On success the single-save flag stays set.
            if (GenericUtility.isStringBlank(mRecordValue.ACK_RECORDID) == false) {
              int updateCount =
                  Integer.parseInt(mRecordValue.ACK_RECORDID);
              mRecordValue.ACK_RECORDID = String.valueOf(updateCount + 1);
            }
            HashMap<String, Object> successNotification = new HashMap<String, Object>();
            successNotification.put("SUCCESS_ITEM", (R5ACTCHECKLISTS) mRecordValue);
            notify(successNotification, NotificationType.SingleUpdateSuccess);
          }
        }
      } else if (queryResponse.entityName.equals("WCJACK_IPAD")) {
        GridData gridData = queryResponse.gridData;

        // An empty grid is reported as zero items instead of an empty ShowCheckListItems list.
        if (queryResponse.gridData.fieldValues.size() > 0) {
          buildCheckListItems(gridData);
        } else {

          HashMap<String, Object> input = new HashMap<String, Object>();

          input.put("Items", "0");
          notify(input, NotificationType.GetCheckListSuccess);

        }
      }
    } else {
      if (queryResponse.entityName.equals("R5ACTCHECKLISTS")) {
        synchronized (this) {
          HashMap<String, Object> input;
          if (!mIsSingleChecklistSave) {
            // A failed item still counts as answered, so the batch can finish.
            transactionCompletetedCount++;
            R5ACTCHECKLISTS recordData =(R5ACTCHECKLISTS) queryResponse.requestObject;
            // The fault text is attached to the record that was sent, so the view can show it next
            // to the failed item.
            recordData.ACK_ERRORMESSAGE = queryResponse.fault;
            if( recordData != null ) {
              faultRecords.add(recordData);

              input = new HashMap<String, Object>();
              input.put("CheckListFaultRecords", faultRecords);
              // After the last answer of the batch, the failure report is sent with both lists.
              if (itemCount == transactionCompletetedCount) {
                input.put("CheckListUpdatedRecords", updatedRecords);
                notify(input, NotificationType.SaveFailure);
              } else {
                input.put("CheckListUpdatedRecords", updatedRecords);
                input.put("CheckListFaultRecords", faultRecords);
                // Before the last answer, the report goes out only if the two lists already
                // account for every item.
                if( (updatedRecords.size() + faultRecords.size()) == itemCount ) {
                  // This is called when the list to be updated is more than 1.
                  notify(input, NotificationType.SaveFailure);
                }
              }
            }
          } else {
            // A single-save failure clears the flag and returns the record sent as FAULT_ITEM with
            // its fault text.
            mIsSingleChecklistSave = false;
            R5ACTCHECKLISTS recordData =(R5ACTCHECKLISTS) queryResponse.requestObject;
            recordData.ACK_ERRORMESSAGE = queryResponse.fault;
            HashMap<String, Object> failureNotification = new HashMap<String, Object>();
            failureNotification.put("FAULT_ITEM", recordData);
            notify(failureNotification, NotificationType.SingleUpdateFailure);
          }
        }
      } else {
        // Any failed request other than a checklist save is reported as Failure under the key
        // "fault".
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("fault", queryResponse.fault);

        notify(input, NotificationType.Failure);
      }
    }
  }

  /**
   * Inserting checklist items is never allowed from this controller.
   */
  @Override
  public Boolean canInsert(StringBuilder errorMessage) {
    return false;
  }

  /**
   * Decides whether the checklist may be edited. It recomputes four flags from headerData, asks
   * the base controller, then applies them in order; any refusal is reported to the view as a
   * ShowMsg notification.
   */
  @Override
  public Boolean canUpdate(StringBuilder errorMessage) {
    Boolean returnValue = false;

    // mbJTAuthReadOnly becomes true when the header's CAN_UPDATE flag is given and not "true", and
    // that value then blocks updating further down. A missing flag allows the update.
    if (GenericUtility.isStringBlank((String) headerData.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE"))
        || Boolean.valueOf((String) headerData.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE")))
      mbJTAuthReadOnly = false;
    else
      mbJTAuthReadOnly = true;

    // Boolean.valueOf is true only for the text "true", ignoring case, so a missing or other value
    // clears each of these flags.
    if (Boolean.valueOf((String) headerData.get("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY")))
      mbDepartmentSecurityReadOnly = true;
    else
      mbDepartmentSecurityReadOnly = false;

    if (Boolean.valueOf((String) headerData.get("WORKORDER_WORKORDEREXT_IS_COMPLETED")))
      mbIsWorkOrderCompleted = true;
    else
      mbIsWorkOrderCompleted = false;

    if (Boolean.valueOf((String) headerData.get("WORKORDER_WORKORDEREXT_IS_WORKREQUEST")))
      mbIsWorkRequest = true;
    else mbIsWorkRequest = false;

    // A builder created here is local to this call; the caller sees the text only through the
    // ShowMsg notification.
    if (errorMessage == null) {
      errorMessage = new StringBuilder();
    }

    returnValue = super.canUpdate(errorMessage);
    // When the base check passes, only the first matching reason is appended: authorization, then
    // department security, then completed status.
    if (returnValue) {
      {
        // Process Authorization
        if (mbJTAuthReadOnly) {
          errorMessage.append(GenericUtility.getString("Work Order authorization denied for work order."));
          returnValue = false;
        }
        // Process Department Level Security
        else if (mbDepartmentSecurityReadOnly) {
          errorMessage.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
          returnValue = false;
        }
        // Process Work Order Status
        else if( mbIsWorkOrderCompleted ) {
          errorMessage.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
          returnValue = false;
        }
      }
    }
    // The work-request check runs whatever the earlier checks gave, so its message can follow
    // another one.
    if (mbIsWorkRequest) {
      errorMessage.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
      returnValue = false;
    }
    
    if (!returnValue) {
      HashMap<String, Object> messageInput =
          new HashMap<String, Object>();

      messageInput.put("MSG", errorMessage.toString());
      notify(messageInput, NotificationType.ShowMsg);
    }
    return returnValue;
  }

  /**
   * Describes the LOV grid for the activity field or for the from and to linear points. Any other
   * name gets an empty LOVData. In every case the result is also stored in the session.
   */
  @Override
  public LOVData getLOVDataSource(String lovName) {
    LOVData lovData = new LOVData();
    Integer lovRecPos = Variables.REC_POS_LOV;

    if (lovName.equals("ACK_ACT")) {
      lovData.lovName = lovName;
      String lovTitle = GenericUtility.getString("Activity-Trade");
      lovData.lovTitle = lovTitle;
      lovData.lovGridName = "LVACTCKLST_IPAD";
      lovData.lovGridType = "LOV";
      lovData.lovUserFunction = "LVACTCKLST_IPAD";
      lovData.lovRecPos = Integer.toString(lovRecPos);
      lovData.lovRecRet = "50";
      // The activity LOV is limited to the current work order.
      lovData.queryParameters.addOptionalParameter("param.jobnum",woNum,"text");
      lovData.lovFields = GenericUtility.getString("Activity") + ";" + 
          GenericUtility.getString("Trade") + ";" + GenericUtility.getString("Note");
      lovData.lovKeyField = "activity;TRADE";
      lovData.lovFieldsID = "activity;TRADE;activitynote;COMPLETED";
      lovData.lovFieldsVisible = "+;+;+;-";
      lovData.lovDataSpyID = "3427";
      // The current record's activity is reset to the controller's activity so that the LOV opens
      // on it.
      mRecordValue.ACK_ACT = activity;
      lovData.lovDefaultValuesList = new String[] {mRecordValue.ACK_ACT};
    }else if( (lovName.equals("ACK_FROMPOINT")) || 
        lovName.equals("ACK_TOPOINT")) {
      lovData.lovName = lovName;
      lovData.lovHeader = "MP0118_GetGridHeaderData_001";
      lovData.lovGridName = "LVLRFPOINT";
      lovData.lovGridType = "LOV";
      lovData.lovUserFunction = "WSJOBS";
      lovData.lovRecRet = "50";
      String strLovRangeFrom = "";
      String lovTitle = "";
      // The from and to points share one grid; the point type parameter F or T tells them apart,
      // and the default value comes from the matching field of the current record.
      if(lovName.equals("ACK_FROMPOINT")) {
        lovData.lovNumberFieldName = "frompoint";
        lovTitle = GenericUtility.getString("From Point");
        lovData.lovTitle = lovTitle;
        lovData.queryParameters.addOptionalParameter("param.pointtype","F","text");
        strLovRangeFrom = GenericUtility.getString("From Point");
        lovData.lovKeyField = "frompoint";
        lovData.lovFieldsID = "frompoint;refdesc;georef";
        
        lovData.lovDefaultValuesList = new String[] {mRecordValue.ACK_FROMPOINT};
      } else {
        lovData.lovNumberFieldName = "topoint";
        lovTitle = GenericUtility.getString("To Point");
        lovData.lovTitle = lovTitle;
        lovData.queryParameters.addOptionalParameter("param.pointtype", "T", "text");
        strLovRangeFrom = GenericUtility.getString("To Point");
        lovData.lovKeyField = "topoint";
        lovData.lovFieldsID = "topoint;refdesc;georef";
        lovData.lovDefaultValuesList = new String[] {mRecordValue.ACK_TOPOINT};
      }
      // Both point LOVs are limited to the current record's object and its organization.
      lovData.queryParameters.addOptionalParameter("param.obj_code", 
          GenericUtility.getstrfromstrField(mRecordValue.ACK_OBJECT), "text");
      lovData.queryParameters.addOptionalParameter("param.obj_org", 
          GenericUtility.getstrfromstrField(mRecordValue.ACK_OBJECT_ORG), "text");
      lovData.lovFields = strLovRangeFrom + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Geographical Ref");
      lovData.lovFieldsVisible = "+;+;+";
      lovData.lovDataSpyID = "3633";
    }
    Utility.getSession().setLovData(lovData);
    return lovData;
  }
  
  public void updateFieldValue(String fieldName, String[] selectedIDs,
      R5ACTCHECKLISTS model) {
  }
}
