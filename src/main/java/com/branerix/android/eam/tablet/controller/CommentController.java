/*
 * Manages comment records (R5ADDETAILS) for work orders, PM records and tasks: it fetches them by
 * entity and the code in mCode, adds, updates and deletes them, and every call returns
 * asynchronously through QueryOnComplete. A successful add or sync reloads the comment list. A
 * delete forwards the deleted record. A fetched comment list is sent as ShowList, and when
 * mbWOComment is set it also triggers a work order fetch. That response sets the security flags
 * through assignSecurityValues and reports canUpdate through AssignSecurity. mCode must hold the
 * target code before a fetch is started. displayMsg is a one-shot switch: canInsert and canUpdate
 * post ShowMsg only while it is true and then clear it.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentController extends EAMBaseController implements QueryEventHandler {

	public enum NotificationType {
		ShowList, ShowMsg, AssignSecurity, Failure, DeleteCommentsSuccessful
	}

	/**
	 * Work order whose additionalFields drive assignSecurityValues; it is replaced when an
	 * R5EVENTS response arrives.
	 */
	private R5EVENTS mWORecord = null;

	public R5ADDETAILS mRecordValue = null;

	public Boolean mAddMode;

	public Boolean mbDepartmentSecurityReadOnly = false;

	/**
	 * True means work order authorization allows changes; it becomes false only when the work
	 * order reports JTAUTH_CAN_UPDATE as "false".
	 */
	public Boolean mbJTAuthReadOnly = true;

	public Boolean mbIsCompleted = false;

	public Boolean mbisWorkRequest = false;

	/**
	 * Code of the record whose comments are fetched; addComment and updateComment set it so the
	 * follow-up reload lists the same record.
	 */
	public String mCode;

	public Boolean mbJTAuthIsDelete = false;

	/**
	 * Set by a caller just before canInsert or canUpdate so that a refusal is shown; both methods
	 * reset it to false.
	 */
	public Boolean displayMsg = false;

	/**
	 * When true, the next comment list response also loads the current work order to refresh
	 * security, then is cleared.
	 */
	public Boolean mbWOComment = false;

	public Boolean mbActComment = false;

	public Boolean mbActPMComment = false;

	public Boolean mbTaskComment = false;

	public CommentController() {
		super();

		mWORecord = SessionData.getInstance().getR5Events();
		// Deletion is allowed by default; only the disconnected-mode check in assignSecurityValues
		// can turn it off.
		mbJTAuthIsDelete = true;

	}

	@Override
	public RecordData getRecordData() {
		return mRecordValue;
	}

	/*
	 * Method to get the details of a commented work order
	 */
	public void getWorkOrder(String woNumber) {

		// The progress indicator shown here is hidden at the start of QueryOnComplete.
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters qparams = new QueryParameters();
		qparams.addField("JOBNUM", woNumber);
		qparams.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());

		query.delegate = this;
		query.getModel("R5EVENTS", qparams);
	}

	/*
	 * Method to get the list of comments corresponding to a PM record
	 */
	public void getPMComments() {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters qparams = new QueryParameters();
		
		// The entity mapping may be blank, in which case the literal "PPM" is used instead.
		String entityName = GenericUtility.getEntity("PPM");
		
		if (!GenericUtility.isStringBlank(entityName)) {
			qparams.addField("ADD_ENTITY", entityName);
		} else {
			qparams.addField("ADD_ENTITY", "PPM");
		}
		qparams.addField("ADD_TYPE", "*");
		qparams.addField("ADD_CODE", mCode);

		query.delegate = this;
		query.getModel("R5ADDETAILS", qparams);

	}

	/*
	 * Method to get the comments added on the current work order
	 */

	public void getComments(String addType) {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters qparams = new QueryParameters();
		// Comments of the current work order are matched by entity, a "*" type and mCode.
		String entityName = GenericUtility.getEntity("EVNT");
		
		if (!GenericUtility.isStringBlank(entityName)) {
			qparams.addField("ADD_ENTITY", entityName);
		} else {
			qparams.addField("ADD_ENTITY", "EVNT");
		}

		qparams.addField("ADD_TYPE", "*");
		qparams.addField("ADD_CODE", this.mCode);

		query.delegate = this;
		query.getModel("R5ADDETAILS", qparams);
	}

	/*
	 * Method to get the equipment history comments
	 */
	public void getEqHistoryComments() {
		// Shows no progress indicator, although QueryOnComplete still hides one when the response
		// arrives.
		Query query = new Query();
		QueryParameters qparams = new QueryParameters();
		
		String entityName = GenericUtility.getEntity("EVNT");
		
		if (!GenericUtility.isStringBlank(entityName)) {
			qparams.addField("ADD_ENTITY", entityName);
		} else {
			qparams.addField("ADD_ENTITY", "EVNT");
		}

		qparams.addField("ADD_TYPE", "*");
		qparams.addField("ADD_CODE", mCode);

		query.delegate = this;
		query.getModel("R5ADDETAILS", qparams);
	}

	/*
	 * Method to get the task instructions details
	 */
	public void getTaskInstructions() {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();
		QueryParameters qparams = new QueryParameters();
		
		String entityName = GenericUtility.getEntity("TASK");
		
		if (!GenericUtility.isStringBlank(entityName)) {
			qparams.addField("ADD_ENTITY", entityName);
		} else {
			qparams.addField("ADD_ENTITY", "TASK");
		}
		qparams.addField("ADD_TYPE", "*");
		qparams.addField("ADD_CODE", mCode);

		query.delegate = this;
		query.getModel("R5ADDETAILS", qparams);
	}

	/*
	 * Method to add the comment
	 */
	public void addComment(String code, String text) {
		Utility.currentActivity.showHideProgress(true);
		mAddMode = true;
		R5ADDETAILS addetailRec = new R5ADDETAILS();
		
		// Stores the mapped entity, falling back to "EVNT", while ADD_RENTITY is always "EVNT";
		// the language falls back to "EN" when the user has none.
		addetailRec.ADD_ENTITY = GenericUtility.getEntity("EVNT");
		if (GenericUtility.isStringBlank(addetailRec.ADD_ENTITY)) {
			addetailRec.ADD_ENTITY = "EVNT";
		}
		addetailRec.ADD_RENTITY = "EVNT";
		addetailRec.ADD_TYPE = "*";
		addetailRec.ADD_LANG = SessionData.getInstance().getLogInUser().getLang();
		if (GenericUtility.isStringBlank(addetailRec.ADD_LANG)) {
			addetailRec.ADD_LANG = "EN";
		}
		addetailRec.ADD_CODE = code;
		addetailRec.ADD_TEXT = text;
		addetailRec.ADD_USER = GenericUtility.getSessionUser().getId();
		mRecordValue = addetailRec;
		// Keeps mCode in step with the new comment so the reload at the add response fetches this
		// code's comments.
		mCode = addetailRec.ADD_CODE;

		Query query = new Query();
		query.delegate = this;
		query.addModel(mRecordValue);
	}

	/*
	 * Method to update a comment
	 */

	public void updateComment(R5ADDETAILS commentRecord, String text) {
		Utility.currentActivity.showHideProgress(true);
		mAddMode = false;
		mRecordValue = commentRecord;
		mCode = commentRecord.ADD_CODE;
		// Changes the text on the caller's record object itself before it is sent.
		mRecordValue.ADD_TEXT = text;
		
		Query query = new Query();
		query.delegate = this;
		query.updateModel(mRecordValue);
	}

	/*
	 * Method to delete a comment
	 */

	public void deleteComment(R5ADDETAILS commentRecord) {
		Utility.currentActivity.showHideProgress(true);
		// mCode is not changed, and the delete response forwards the first data row to listeners.
		mRecordValue = commentRecord;
		Query query = new Query();
		query.delegate = this;
		query.removeModel(mRecordValue);
	}

	/*
	 * handles query response
	 */
	@Override
	public void QueryOnComplete(QueryResponse queryResponse) {
		Utility.currentActivity.showHideProgress(false);
		// The function type is set on every response, before any security check in this handler
		// runs.
		mFunctionType = FunctionType.WOCOMMENT;
		if (queryResponse.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			// Both a successful add and a successful sync (update) reload the comment list through
			// getComments.
			if (queryResponse.requestType == QueryRequestType.QueryRequestTypeAdd) {
				if (queryResponse.entityName.equals("R5ADDETAILS")) {

					getComments("*");

				}
			} 
			else if (queryResponse.requestType == QueryRequestType.QueryRequestTypeSync) {
				if (queryResponse.entityName.equals("R5ADDETAILS")) {

					getComments("*");

				}
			} 
			else if (queryResponse.requestType == QueryRequestType.QueryRequestTypeDelete) {
				HashMap<String, Object> deleteRecord = (HashMap<String, Object>) queryResponse.data.get(0);
				notify(deleteRecord, NotificationType.DeleteCommentsSuccessful);
			} 
			else {
				// All other successful requests are model fetches and are routed by entity name.
				if (queryResponse.entityName.equals("R5ADDETAILS")) {
					ArrayList<Object> list = queryResponse.data;

					HashMap<String, Object> hmap = new HashMap<String, Object>();
					hmap.put("CommentList", list);
					notify(hmap, NotificationType.ShowList);
					if (mbWOComment == true) {
						String woNumber = SessionData.getInstance().getR5Events().EVT_CODE;
						getWorkOrder(woNumber);
						mbWOComment = false;
					}
				} 
				else if (queryResponse.entityName.equals("R5EVENTS")) {
					// Replaces the cached and session work order, then recomputes the flags before
					// the update check. canUpdate(null) posts a message only if displayMsg was
					// set.
					mWORecord = (R5EVENTS) queryResponse.data.get(0);
					SessionData.getInstance().setR5Events(mWORecord);
					assignSecurityValues();
					Boolean canUpdate = canUpdate(null);

					HashMap<String, Object> hmap = new HashMap<String, Object>();
					hmap.put("canUpdate", canUpdate);
					notify(hmap, NotificationType.AssignSecurity);
				}
			}
		} else if (queryResponse != null && queryResponse.fault != null) {
			HashMap<String, Object> hmap = new HashMap<String, Object>();
			hmap.put("fault", queryResponse.fault);
			notify(hmap, NotificationType.Failure);
		}
	}

	@Override
	public Boolean canInsert(StringBuilder msg) {
		// Checks in a fixed order (work request, department, authorization, completed) and the
		// first failure wins. A null flag is treated as not blocking.
		Boolean canInsert = true;

		String woNumber = SessionData.getInstance().getR5Events().EVT_CODE;
		// A null msg is replaced by a local builder, so a caller that passed null never sees the
		// reason.
		if (msg == null) {
			msg = new StringBuilder();
		}
		canInsert = super.canInsert(msg);

		if (canInsert) {
			if (mbisWorkRequest) {
				canInsert = false;
				msg.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + woNumber);
			} else if (mbDepartmentSecurityReadOnly != null && mbDepartmentSecurityReadOnly) {
				canInsert = false;
				msg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
			} else if (mbJTAuthReadOnly != null && !mbJTAuthReadOnly) {
				canInsert = false;
				msg.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + woNumber);
			} else if (mbIsCompleted != null && mbIsCompleted) {
				canInsert = false;
				msg.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + woNumber);
			}
		}
		if (!canInsert && displayMsg) {
			HashMap<String, Object> hmap = new HashMap<String, Object>();
			hmap.put("MSG", msg.toString());
			notify(hmap, NotificationType.ShowMsg);
		}
		displayMsg = false;
		return canInsert;
	}

	@Override
	public Boolean canUpdate(final StringBuilder msg) {
		Boolean canUpdate = false;
		String woNumber = SessionData.getInstance().getR5Events().EVT_CODE;
		StringBuilder localMsg = msg;
		if (localMsg == null)
			localMsg = new StringBuilder();

		canUpdate = super.canUpdate(localMsg);

		if (canUpdate) {
			if (mbisWorkRequest) {
				canUpdate = false;
				localMsg.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			} else if (mbDepartmentSecurityReadOnly != null && mbDepartmentSecurityReadOnly) {
				canUpdate = false;
				localMsg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
			} else if (mbJTAuthReadOnly != null && mbJTAuthReadOnly == false) {
				canUpdate = false;
				localMsg.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + woNumber);
			} else if (mbIsCompleted != null && mbIsCompleted) {
				canUpdate = false;
				localMsg.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			}
		}

		if (!canUpdate && displayMsg) {
			HashMap<String, Object> hmap = new HashMap<String, Object>();
			hmap.put("MSG", localMsg.toString());
			notify(hmap, NotificationType.ShowMsg);
		}
		displayMsg = false;

		return canUpdate;
	}

	/**
	 * Runs only when additionalFields is non-empty, otherwise every flag keeps its previous value.
	 * Each flag follows a string compare; a missing key gives: work request false, authorization
	 * true, department false, completed false. For example, JTAUTH_CAN_UPDATE "false" makes
	 * mbJTAuthReadOnly false, so canUpdate refuses.
	 */
	public void assignSecurityValues() {

		if (mWORecord.additionalFields != null && mWORecord.additionalFields.size() > 0) {
			// Check for work order requests
			if (mWORecord.additionalFields.containsKey("IS_WORKREQUEST") && mWORecord.additionalFields.get("IS_WORKREQUEST").equals("true"))
				mbisWorkRequest = true;
			else
				mbisWorkRequest = false;

			// Check the authorization details of the work order
			if (mWORecord.additionalFields.containsKey("JTAUTH_CAN_UPDATE") && mWORecord.additionalFields.get("JTAUTH_CAN_UPDATE").equals("false"))
				mbJTAuthReadOnly = false;
			else
				mbJTAuthReadOnly = true;

			// check for department level security
			if (mWORecord.additionalFields.containsKey("HAS_DEPARTMENT_SECURITY") && mWORecord.additionalFields.get("HAS_DEPARTMENT_SECURITY").equals("true"))
				mbDepartmentSecurityReadOnly = true;
			else
				mbDepartmentSecurityReadOnly = false;

			// Check if the work order is completed
			if (mWORecord.additionalFields.containsKey("IS_COMPLETED") && mWORecord.additionalFields.get("IS_COMPLETED").equals("true"))
				mbIsCompleted = true;
			else
				mbIsCompleted = false;
			
			// The delete permission is refreshed only in disconnected mode; otherwise it keeps its
			// earlier value.
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				if (mWORecord.additionalFields.containsKey("JTAUTH_CAN_DELETE") && mWORecord.additionalFields.get("JTAUTH_CAN_DELETE").equals("false"))
					mbJTAuthIsDelete = false;
				else
					mbJTAuthIsDelete = true;
			}
			
		}
	}
}
