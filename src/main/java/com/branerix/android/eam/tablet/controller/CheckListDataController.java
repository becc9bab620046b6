/*
 * Loads the inspection checklist tasks for a work order activity through the "WSATCP" grid query,
 * turns each grid row into an R5INSPECTIONTASKS record, and sends edited records back as model
 * updates. QueryOnComplete receives every response: sync responses count finished updates and
 * gather their checklist codes, and the grid response becomes a record list. Listeners get results
 * through notify with a NotificationType. A caller typically builds a one-record list with
 * setModel, checks canUpdate, then passes the list to updateInspection. The work order and
 * activity codes are kept in fields between the request and its response.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.model.R5INSPECTIONTASKS;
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
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Sends its own queries with itself as delegate, so every response for those queries comes back
 * through QueryOnComplete.
 */
public class CheckListDataController extends EAMBaseController implements QueryEventHandler

{
	/**
	 * Notification types for this controller Class.
	 */
	public enum NotificationType {
		GetCheckBoxList, UpdateSuccess, ShowMsg, Failure
	};

	/**
	 * Holds the last grid received, so a caller can pass it back to setModel with a row position.
	 */
	public GridData checklistGridData;

	private Integer itemCount;

	private Integer transactionCompletetedCount;

	public R5INSPECTIONTASKS mRecordValue = null;

	String woNumber, actNumber;

	/**
	 * Gathers checklist codes across update responses and is not cleared between updateInspection
	 * calls, so codes from earlier batches remain.
	 */
	String[] strCode = null;

	public Boolean isAddMode;

	/**
	 * The four Boolean flags below start as null and are never assigned here; canUpdate unboxes
	 * three of them, so they must be set before it runs.
	 */
	public Boolean mbDepartmentSecurityReadOnly;

	public Boolean mbIsActivityCompleted;

	public Boolean mbIsWorkRequest;

	public Boolean mbJTAuthReadOnly;

	public CheckListDataController() {
		super();
		// Reuses the inspection task already in the session, or creates an empty one, then stores
		// it back so the session holds a non-null record afterwards.
		mRecordValue = SessionData.getInstance().getR5InspectionTasks();

		// set the function type for EAM security
		mFunctionType = FunctionType.CHECKLIST;
		if (mRecordValue == null) {
			mRecordValue = new R5INSPECTIONTASKS();

		}
		SessionData.getInstance().setR5InspectionTasks(mRecordValue);
	}

	@Override
	public RecordData getRecordData() {
		return mRecordValue;
	}

	/**
	 * Method to get the list of inspection tasks.
	 */
	public void getInspectionTasksForWorkOrder() {
		Query query = new Query();
		QueryParameters qparams = new QueryParameters();
		// Codes come from the session and are kept in fields because QueryOnComplete stamps them
		// onto every returned row.
		woNumber = Utility.getSession().getR5Events().EVT_CODE;
		actNumber = Utility.getSession().getR5Activities().ACT_ACT;
		qparams.addOptionalParameter("param.workordercode", woNumber, "TEXT");
		qparams.addOptionalParameter("param.activitycode", actNumber, "TEXT");
		query.delegate = this;
		query.getGrid("WSATCP", "WSATCP", GridQueryType.GridQueryTypeList, 100, 1, qparams, "3134");

	}

	public void getInspectionTasksForWorkOrder(QueryParameters params) {
		Query query = new Query();
		QueryParameters qparams = new QueryParameters();
		HashMap<String, Object> fields = params.getFields();

		// Codes and the sequence come from the caller's fields instead of the session; a missing
		// key gives null.
		woNumber = (String) fields.get("param.workordercode");
		actNumber = (String) fields.get("param.activitycode");
		final String sequence = (String) fields.get("sequence");

		qparams.addOptionalParameter("param.workordercode", woNumber, "TEXT");
		qparams.addOptionalParameter("param.activitycode", actNumber, "TEXT");
		qparams.addFilter("sequence", sequence);
		// Unlike the session-based overload, this request is forced into connected mode.
		query.connectionMode = ConnectionMode.ConnectedMode;

		query.delegate = this;
		query.getGrid("WSATCP", "WSATCP", GridQueryType.GridQueryTypeList, 100, 1, qparams, "3134");

	}

	/**
	 * To update the Inspection records
	 */
	public void updateInspection(List<R5INSPECTIONTASKS> recordsToUpdate) {
		Query query = new Query();
		// Resets the counters that QueryOnComplete compares; with 3 records, UpdateSuccess fires
		// only after the third sync response. An empty list sends nothing, so UpdateSuccess never
		// fires.
		itemCount = recordsToUpdate.size();
		transactionCompletetedCount = 0;

		Iterator<R5INSPECTIONTASKS> iterator = recordsToUpdate.iterator();
		while (iterator.hasNext()) {
			// Leaves mRecordValue pointing at the last record in the list.
			mRecordValue = iterator.next();
			query.delegate = this;
			query.updateModel(mRecordValue);
		}

	}

	@Override
	public void QueryOnComplete(QueryResponse queryResponse) {
		if (queryResponse.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			if (queryResponse.requestType == QueryRequestType.QueryRequestTypeSync) {
				if (queryResponse.entityName.equals("R5INSPECTIONTASKS")) {

					HashMap<String, Object> hmap = new HashMap<String, Object>();

					// One increment per successful sync response for R5INSPECTIONTASKS.
					transactionCompletetedCount = transactionCompletetedCount + 1;

					HashMap<String, Object> values = (HashMap<String, Object>) queryResponse.data.get(0);
					Object val = values.get("CHECKLISTCODE");

					// Removes an earlier copy of the code and appends it at the end, so each code
					// appears once; e.g. {"A","B"} with "A" gives "B,A" and then {"B","A"}.
					if (strCode != null) {
						StringBuilder strCodeNew = new StringBuilder();
						for (int i = 0; i < strCode.length; i++) {
							if (!strCode[i].equals(val)) {
								strCodeNew.append(strCode[i]).append(",");
							}

						}
						strCode = strCodeNew.append((String) val).toString().split(",");

					} else {
						strCode = new String[] { (String) val };
					}

					// Integer.equals compares values, so the boxed counters match once the counts
					// are equal.
					if (itemCount.equals(transactionCompletetedCount)) {
						hmap.put("CheckListCode", strCode);
						notify(hmap, NotificationType.UpdateSuccess);
						refreshRecordView();

					}

				}

			}

			else if (queryResponse.entityName.equals("WSATCP")) {
				GridData gridData = queryResponse.gridData;
				checklistGridData = gridData;

				HashMap<String, Object> hmap = new HashMap<String, Object>();

				ArrayList<Object> list = new ArrayList<Object>();

				for (int i = 0; i < gridData.fieldValues.size(); i++) {
					R5INSPECTIONTASKS inspRecord = new R5INSPECTIONTASKS();

					inspRecord.ITK_SEQUENCE = gridData.getFieldAsNumber("sequence", i);
					inspRecord.ITK_DESCRIPTION = gridData.getFieldAsString("description", i);
					inspRecord.ITK_NOTE = gridData.getFieldAsString("notes", i);
					inspRecord.ITK_CHECKLISTCODE = gridData.getFieldAsString("checklistcode", i);
					inspRecord.ITK_COMPLETED = gridData.getFieldAsString("completed", i);
					inspRecord.ITK_RECORDID = gridData.getFieldAsString("recordid", i);
					inspRecord.ITK_UPDATEDBY = gridData.getFieldAsString("updatedby", i);
					// The date is read as a date here, whereas setModel parses the same column
					// from its string form.
					inspRecord.ITK_DATEUPDATED = gridData.getFieldAsDate("dateupdated", i);
					inspRecord.ITK_ACTIVITY = actNumber;
					inspRecord.ITK_EVENT = woNumber;
					list.add(inspRecord);
				}
				hmap.put("RECORDS", list);

				notify(hmap, NotificationType.GetCheckBoxList);

			}
		} else if (queryResponse != null && queryResponse.fault != null) {
			HashMap<String, Object> hmap = new HashMap<String, Object>();
			hmap.put("fault", queryResponse.fault);
			notify(hmap, NotificationType.Failure);
		}

	}

	public void enableFields(boolean enable) {

	}

	/**
	 * Inserting is never allowed here.
	 */
	@Override
	public Boolean canInsert(StringBuilder msg) {
		// Refuses every insert and adds no message.
		return false;
	}

	/**
	 * can Update if no condition breaks
	 */
	@Override
	public Boolean canUpdate(StringBuilder msg) {
		// Runs the base check first, then the first failing flag appends its message; any refusal
		// posts ShowMsg. A true mbJTAuthReadOnly allows the update and false refuses it.
		Boolean canUpdate = true;
		String woNumber = SessionData.getInstance().getR5Events().EVT_CODE;
		// With a null msg, a local builder still carries the text into ShowMsg, but the caller
		// does not see it.
		if (msg == null)
			msg = new StringBuilder();
		canUpdate = super.canUpdate(msg);
		if (canUpdate) {
			if (mbDepartmentSecurityReadOnly) {
				canUpdate = false;
				msg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
			} else if (!mbJTAuthReadOnly) {
				canUpdate = false;
				msg.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + woNumber);
			} else if (mbIsWorkRequest) {
				canUpdate = false;
				msg.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			}
		}
		if (!canUpdate) {
			HashMap<String, Object> hmap = new HashMap<String, Object>();
			hmap.put("MSG", msg);
			notify(hmap, NotificationType.ShowMsg);
		}
		return canUpdate;
	}

	/**
	 * Builds a one-element update list from grid row position. It also overwrites woNumber and
	 * actNumber from the session and replaces the session's inspection task with the new record.
	 */
	public List<R5INSPECTIONTASKS> setModel(GridData checklistGridData, int position) {

		List<R5INSPECTIONTASKS> recordsToUpdate = new ArrayList<R5INSPECTIONTASKS>();

		R5INSPECTIONTASKS inspRecord = new R5INSPECTIONTASKS();
		inspRecord.ITK_SEQUENCE = checklistGridData.getFieldAsNumber("sequence", position);
		inspRecord.ITK_CHECKLISTCODE = checklistGridData.getFieldAsString("checklistcode", position);
		inspRecord.ITK_EVENT = woNumber = Utility.getSession().getR5Events().EVT_CODE;
		inspRecord.ITK_ACTIVITY = actNumber = Utility.getSession().getR5Activities().ACT_ACT;
		inspRecord.ITK_DESCRIPTION = checklistGridData.getFieldAsString("description", position);
		inspRecord.ITK_NOTE = checklistGridData.getFieldAsString("notes", position);
		inspRecord.ITK_COMPLETED = checklistGridData.getFieldAsString("completed", position);
		inspRecord.ITK_RECORDID = checklistGridData.getFieldAsString("recordid", position);
		inspRecord.ITK_UPDATEDBY = checklistGridData.getFieldAsString("updatedby", position);
		inspRecord.ITK_DATEUPDATED = GenericUtility.getStr_Dt(checklistGridData.getFieldAsString("dateupdated", position));
		SessionData.getInstance().setR5InspectionTasks(inspRecord);
		recordsToUpdate.add(inspRecord);

		return recordsToUpdate;
	} 
}
