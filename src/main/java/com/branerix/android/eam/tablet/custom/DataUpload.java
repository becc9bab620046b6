/*
 * Drains the local R5QUEUE table one row at a time, pushing each queued local change to the server
 * and reporting progress and completion to a delegate. uploadData clears skip flags and the error
 * log, then takes the lowest unskipped QUE_ID, and processCurrentQueueItem loads that row's local
 * record in disconnected mode. QueryOnComplete is called back by the Query or by the checklist,
 * inventory and document controller callbacks; it fetches the server copy when needed, sends the
 * add, update or delete, and on success deletes the queue and rollback rows before moving on. A
 * failed row is marked skipped and logged, and the run moves on, so one bad row does not stop it.
 * The steps chain through callbacks, and the fields hold the state of the single row in flight.
 */
package com.branerix.android.eam.tablet.custom;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ACTCHECKLISTS;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.model.R5INSPECTIONTASKS;
import com.branerix.android.eam.common.model.R5MATLPARTS;
import com.branerix.android.eam.common.model.R5STOCKTAKELINES;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.queries.services.DMLType;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.service.UploadHelper;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.controller.CheckListDataController;
import com.branerix.android.eam.tablet.controller.DocumentsDataController;
import com.branerix.android.eam.tablet.controller.EnhancedCheckListDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PhysicalInventoryDataController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataUpload implements QueryEventHandler {

	User _login;

	Query _webQuery;

	/**
	 * Column values of the row being uploaded, keyed QUE_ID, QUE_TABLENAME, QUE_TABLEKEY,
	 * QUE_DMLTYPE and QUE_PARAMETERS as built by getNextQueueItem; every later step reads its
	 * routing from here.
	 */
	HashMap<String, String> _currentQueueItem;

	/**
	 * Local record loaded from the device for the current row; this is the object that gets sent
	 * to the server.
	 */
	RecordData _disconnectedObject;

	/**
	 * Server copy of the current record, or the local record itself for the entity types that need
	 * no server lookup; reset to null between rows so the null checks in QueryOnComplete mean it
	 * has not been fetched yet.
	 */
	RecordData _connectedObject;

	DocumentsDataController _docDataController;

	CheckListDataController _checklistDataController;

	EnhancedCheckListDataController _enhancedChecklistDataController;

	PhysicalInventoryDataController _physicalInventoryDataController;
	
	/**
	 * Pending count taken when the run started, the baseline that notifyProgress subtracts from.
	 */
	int _totalRecords;

	/**
	 * Callback contract for the screen driving the upload: progress receives the number of rows
	 * finished so far, and completion fires once the queue has no unskipped rows left.
	 */
	public interface DataUploadEventHandler {

		void dataUploadOnComplete(boolean isSuccess);

		void dataUploadProgress(int completedCount);
	}

	public DataUploadEventHandler delegate;

	/**
	 * Builds the next row to upload from the unskipped row with the smallest QUE_ID, or returns
	 * null when none remain, which callers treat as the end of the run.
	 */
	public HashMap<String, String> getNextQueueItem() {

		DBManager dbManager = new DBManager();

		String query = "select * from r5queue where que_skipflag = 'N' ORDER BY QUE_ID limit 1";

		GridData gd = dbManager.getData(query);

		HashMap<String, String> queueitem = null;
		if (gd.fieldValues.size() > 0) {
			queueitem = new HashMap<String, String>();
			queueitem.put("QUE_ID", gd.getFieldAsString("QUE_ID", 0));
			queueitem.put("QUE_TABLENAME", gd.getFieldAsString("QUE_TABLENAME", 0));
			queueitem.put("QUE_TABLEKEY", gd.getFieldAsString("QUE_TABLEKEY", 0));
			// R5CONFIGSETTINGS rows always upload as adds and R5INSPECTIONTASKS rows always as
			// modifications, whatever QUE_DMLFLAG holds; other tables use the stored flag.
			if (GenericUtility.isStringEqual(gd.getFieldAsString("QUE_TABLENAME", 0), "R5CONFIGSETTINGS")) {
				queueitem.put("QUE_DMLTYPE", "A");
			} else if (GenericUtility.isStringEqual(gd.getFieldAsString("QUE_TABLENAME", 0), "R5INSPECTIONTASKS")) {
				queueitem.put("QUE_DMLTYPE", "M");
			} else {
				queueitem.put("QUE_DMLTYPE", gd.getFieldAsString("QUE_DMLFLAG", 0));
			}

			String parameters = gd.getFieldAsString("QUE_PARAMETERS", 0);
			// Appends the queue id as one more parameter, e.g. stored 'WO=100^ACT=10' with QUE_ID
			// 42 becomes 'WO=100^ACT=10^QUEID=42'; a null stored value yields 'null^QUEID=42',
			// whose first piece has no '=' and is dropped by parseParameters.
			parameters = String.format("%s^QUEID=%s", parameters, gd.getFieldAsString("QUE_ID", 0));
			queueitem.put("QUE_PARAMETERS", parameters);
		}
		return queueitem;
	}

	public void deleteCurrentQueueItem() {

		log(String.format("Delete queue item: %s", _currentQueueItem.get("QUE_ID")));

		String QUE_ID = _currentQueueItem.get("QUE_ID");
		// The id goes into the SQL unquoted, so QUE_ID must be numeric text.
		String query = String.format("DELETE FROM R5QUEUE WHERE QUE_ID = %s", QUE_ID);

		DBManager dbManager = new DBManager();
		dbManager.bypassAudit = true;
		dbManager.executeNonQuery(query);
	}

	public void uploadData(boolean isSilent) {

		log("Upload data started");

		// The reset must come before counting and fetching, otherwise rows skipped in an earlier
		// run would stay invisible to getNextQueueItem; an empty queue completes at once with
		// success.
		resetQueueItems();

		_totalRecords = UploadHelper.getUploadCount();
		
		_currentQueueItem = getNextQueueItem();

		if (_currentQueueItem != null) {
			processCurrentQueueItem();
		} else {

			log("Upload data completed");

			if (delegate != null) {
				delegate.dataUploadOnComplete(true);
			}

		}

	}

	/**
	 * Clears every skip flag so failed rows are retried, and empties R5ERRORLOG so it only shows
	 * failures from the run about to start.
	 */
	public void resetQueueItems() {
		log("Reset Queue Items for upload");

		String updateQueue = "update r5queue set que_skipflag = 'N'";
		String clearErrorQueue = "DELETE FROM R5ERRORLOG";
		DBManager dbManager = new DBManager();
		dbManager.bypassAudit = true;
		dbManager.executeNonQuery(updateQueue);
		dbManager.executeNonQuery(clearErrorQueue);
	}

	public void processCurrentQueueItem() {

		String tableName = _currentQueueItem.get("QUE_TABLENAME");
		String parameters = _currentQueueItem.get("QUE_PARAMETERS");

		log(String.format("Process current queue item. Table:%s Parms: %s", tableName, parameters));

		// A fresh Query per row with this class as delegate; disconnected mode makes the first
		// getModel read the local record, and its answer comes back to QueryOnComplete.
		_webQuery = new Query();
		_webQuery.delegate = this;
		_webQuery.connectionMode = ConnectionMode.DisconnectedMode;

		QueryParameters qParameters = parseParameters(parameters);
		_webQuery.getModel(tableName, qParameters);
	}

	/**
	 * Sends the current change in connected mode, choosing add, delete or update from QUE_DMLTYPE;
	 * the server's answer returns to QueryOnComplete.
	 */
	public void uploadObject() {

		log("Upload transaction to server");

		String tableName = _currentQueueItem.get("QUE_TABLENAME");

		if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "A")) {
			if (GenericUtility.isStringEqual(tableName, "R5DOCUMENTS")) {
				// A document add needs its file on disk; if DOCFILEPATH is missing, the row goes
				// straight to handleFailure with that message instead of reaching the server.
				if (GenericUtility.isFileExist(((R5DOCUMENTS) _disconnectedObject).DOCFILEPATH)) {
					uploadDocument((R5DOCUMENTS) _disconnectedObject);
				} else {
					QueryResponse response = new QueryResponse();
					response.fault = GenericUtility.getString("File is not available.");
					response.entityName = "R5DOCUMENTS";
					handleFailure(response);
				}

			} else {
				_webQuery.connectionMode = ConnectionMode.ConnectedMode;
				_webQuery.addModel(_disconnectedObject);
			}
		} else if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "D")) {
			// Deletes and updates need _connectedObject to be non-null, which QueryOnComplete
			// checks before calling; its xmldata and syncPath are copied over so the request
			// carries the server's version of the record.
			_webQuery.connectionMode = ConnectionMode.ConnectedMode;
			com.branerix.android.eam.common.utils.Logger.log("Delete service : ", "Delete Service"+_connectedObject.xmldata);
			if (_connectedObject.xmldata != null) {
				_disconnectedObject.xmldata = _connectedObject.xmldata;
				_disconnectedObject.syncPath = _connectedObject.syncPath;
			}
			_webQuery.removeModel(_disconnectedObject);
		} else {
			_webQuery.connectionMode = ConnectionMode.ConnectedMode;

			// sync path
			if (_connectedObject.xmldata != null) {
				_disconnectedObject.xmldata = _connectedObject.xmldata;
				_disconnectedObject.syncPath = _connectedObject.syncPath;
			}

			// Material parts need the server record id.
			if (GenericUtility.isStringEqual(tableName, "R5MATLPARTS")) {
				((R5MATLPARTS) _disconnectedObject).MLP_RECORDID = ((R5MATLPARTS) _connectedObject).MLP_RECORDID;
			}

			_webQuery.updateModel(_disconnectedObject);

		}
	}

	/**
	 * Turns 'KEY=VALUE^KEY=VALUE' into query fields, splitting each piece at its first '=', so
	 * 'A=1^B=x=y' gives A='1' and B='x=y'; pieces without '=' are skipped, and any exception, such
	 * as on a null input, yields null.
	 */
	public QueryParameters parseParameters(String parameters) {

		try {

			QueryParameters qParameters = new QueryParameters();

			String[] paraArray = parameters.split("\\^");

			for (String parameter : paraArray) {

				if (parameter.contains("=")) {

					int pos = parameter.indexOf("=");

					String[] paraArray2 = new String[2];
					paraArray2[0] = parameter.substring(0, pos);
					paraArray2[1] = parameter.substring(pos + 1);

					qParameters.addField(paraArray2[0], paraArray2[1]);
				}
			}

			return qParameters;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Hands the document to the documents controller with this object as observer; mRecordValue is
	 * set here because AddDocumentAssociation reads DOC_CODE from it once the upload finishes.
	 */
	public void uploadDocument(R5DOCUMENTS document) {
		log("Upload document transaction to server");
		if (_docDataController == null) {
			_docDataController = new DocumentsDataController();
		}
		_docDataController.observer = this;
		_docDataController.mRecordValue = document;
		_docDataController.updateDocument2();
	}

	/**
	 * Called when the document association transaction succeeds; reports the
	 * uploaded document as a successful response.
	 */
	public void AddDocumentAssociation(NotificationData data) {

		log("Add document association transaction successful");

		// Only DOC_CODE is reported back; requestType is left unset, unlike the checklist
		// callbacks below, which mark theirs as get-model answers.
		HashMap<String, String> objectMap = new HashMap<String, String>();
		objectMap.put("DOC_CODE", _docDataController.mRecordValue.DOC_CODE);

		ArrayList<Object> objectArray = new ArrayList<Object>();
		objectArray.add(objectMap);

		QueryResponse qResponse = new QueryResponse();
		qResponse.data = objectArray;
		qResponse.entityName = "R5DOCUMENTS";
		qResponse.responseType = QueryResponseType.QueryResponseTypeSuccess;
		QueryOnComplete(qResponse);
	}

	/**
	 * Repackages the inspection tasks fetched by CheckListDataController as a get-model success;
	 * because _webQuery was switched to connected mode before the fetch, QueryOnComplete treats
	 * these records as the server copy.
	 */
	public void GetCheckBoxList(NotificationData data) {

		log("Checklist get transaction successful");

		QueryResponse qResponse = new QueryResponse();
		qResponse.data = (ArrayList<Object>) data.userInfo.get("RECORDS");
		qResponse.entityName = "R5INSPECTIONTASKS";
		qResponse.responseType = QueryResponseType.QueryResponseTypeSuccess;
		qResponse.requestType = QueryRequestType.QueryRequestTypeGetModel;
		QueryOnComplete(qResponse);
	}

	/**
	 * Passes activity checklist records on as the R5ACTCHECKLISTS server copy, in the same way.
	 */
	public void ShowCheckListItems(NotificationData data) {

		log("Checklist get transaction successful");

		QueryResponse qResponse = new QueryResponse();
		qResponse.data = (ArrayList<Object>) data.userInfo.get("RECORDS");
		qResponse.entityName = "R5ACTCHECKLISTS";
		qResponse.responseType = QueryResponseType.QueryResponseTypeSuccess;
		qResponse.requestType = QueryRequestType.QueryRequestTypeGetModel;
		QueryOnComplete(qResponse);
	}

	/**
	 * The stock-take controller returns only an update count, which is written onto the local
	 * line; that same local object is then passed on as the server copy, so the local line is
	 * uploaded with the fresh STL_UPDATECOUNT.
	 */
	public void GetPhysicalInventoryUpdateCount(NotificationData data) {

		log("Checklist get transaction successful");

		QueryResponse qResponse = new QueryResponse();
		String updateCount = (String) data.userInfo.get("UPDATECOUNT");
		((R5STOCKTAKELINES) _disconnectedObject).STL_UPDATECOUNT = updateCount;
		ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(_disconnectedObject);
		qResponse.data = objects;
		qResponse.entityName = "R5STOCKTAKELINES";
		qResponse.responseType = QueryResponseType.QueryResponseTypeSuccess;
		qResponse.requestType = QueryRequestType.QueryRequestTypeGetModel;
		QueryOnComplete(qResponse);
	}

	/**
	 * Identical in effect to ShowCheckListItems: the records are passed on as R5ACTCHECKLISTS
	 * server copies.
	 */
	public void GetCheckListSuccess(NotificationData data) {

		log("Checklist get transaction successful");

		QueryResponse qResponse = new QueryResponse();
		qResponse.data = (ArrayList<Object>) data.userInfo.get("RECORDS");
		qResponse.entityName = "R5ACTCHECKLISTS";
		qResponse.responseType = QueryResponseType.QueryResponseTypeSuccess;
		qResponse.requestType = QueryRequestType.QueryRequestTypeGetModel;
		QueryOnComplete(qResponse);
	}

	/**
	 * Turns a controller failure into a failure response that carries the controller's userInfo
	 * map, with the entity taken from the queue row, so it follows the normal handleFailure path.
	 */
	public void Failure(NotificationData data) {

		QueryResponse response = new QueryResponse();
		ArrayList<Object> objectArray = new ArrayList<Object>();
		objectArray.add(data.userInfo);
		response.data = objectArray;
		response.entityName = _currentQueueItem.get("QUE_TABLENAME");
		response.responseType = QueryResponseType.QueryResponseTypeFailure;
		QueryOnComplete(response);
	}

	/**
	 * With the delegate detached and _webQuery null, any late callback, from the query or from a
	 * controller, returns at the top of QueryOnComplete and no further row is fetched.
	 */
	public void stopSync() {
		if (_webQuery != null) {
			_webQuery.delegate = null;
		}
		_webQuery = null;
	}

	@Override
	public void QueryOnComplete(QueryResponse qResponse) {

		// Central step for one row, entered after every asynchronous call: get-model answers in
		// disconnected mode hold the local record, get-model answers in connected mode hold the
		// server copy, and any other success is the server's answer to the upload itself.
		if (_webQuery == null) {
			return;
		}

		try {

		if (qResponse.responseType == QueryResponseType.QueryResponseTypeSuccess) {

			if (qResponse.requestType == QueryRequestType.QueryRequestTypeGetModel) {

				log(String.format("Web query success with models: %s ", qResponse.entityName));

				if (_webQuery.connectionMode == ConnectionMode.DisconnectedMode) {

					// processRequest may replace the loaded record, so its return value is kept.
					_disconnectedObject = (RecordData) qResponse.data.get(0);
					_disconnectedObject = (RecordData) UploadHelper.processRequest(qResponse.entityName,
							_disconnectedObject);

					// Get connected object.
					if (GenericUtility.isStringEqual(qResponse.entityName, "R5ASSETINVENTORYRESULTS")
							|| GenericUtility.isStringEqual(qResponse.entityName, "R5CHECKLISTPERFORM")
							|| GenericUtility.isStringEqual(qResponse.entityName, "R5CHECKLISTREVIEW")
							|| GenericUtility.isStringEqual(qResponse.entityName, "R5CHECKLISTCREATEWO")) {
						// These entity types upload without a server lookup: the local record
						// doubles as the server copy, so the both-objects check below passes at
						// once.
						_connectedObject = _disconnectedObject;
					} else if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "M")) {

							// Make a second round trip to get the connected
							// object from the server.
							if (GenericUtility.isStringEqual(qResponse.entityName, "R5INSPECTIONTASKS")) {
								// Each branch switches to connected mode first, so the answer,
								// whether from the Query or a controller callback, lands in the
								// server-copy branch; _connectedObject is still null here, so the
								// upload check below waits for that answer.
								_webQuery.connectionMode = ConnectionMode.ConnectedMode;
								_checklistDataController = new CheckListDataController();
								_checklistDataController.observer = this;
								_checklistDataController.getInspectionTasksForWorkOrder(parseParameters(_currentQueueItem
										.get("QUE_PARAMETERS")));
							} else if (GenericUtility.isStringEqual(qResponse.entityName, "R5ACTCHECKLISTS")) {

								_webQuery.connectionMode = ConnectionMode.ConnectedMode;
								_enhancedChecklistDataController = new EnhancedCheckListDataController();
								_enhancedChecklistDataController.observer = this;
								_enhancedChecklistDataController.getCheckListWithParametes(parseParameters(_currentQueueItem
										.get("QUE_PARAMETERS")));
							} else if (GenericUtility.isStringEqual(qResponse.entityName, "R5STOCKTAKELINES")) {
								_webQuery.connectionMode = ConnectionMode.ConnectedMode;
								_physicalInventoryDataController = new PhysicalInventoryDataController();
								_physicalInventoryDataController.observer = this;
								_physicalInventoryDataController.getPhysicalInventoryResults(parseParameters(_currentQueueItem
										.get("QUE_PARAMETERS")));

							} else {

								_webQuery.connectionMode = ConnectionMode.ConnectedMode;

								_webQuery.getModel(qResponse.entityName,
										parseParameters(_currentQueueItem.get("QUE_PARAMETERS")));
							}

					} else if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "D")) {
						// Deletes also fetch the server copy first, through the Query.
						_webQuery.connectionMode = ConnectionMode.ConnectedMode;
						_webQuery.getModel(qResponse.entityName,
								parseParameters(_currentQueueItem.get("QUE_PARAMETERS")));
					}

				} else {

					// Pick the ADD details line matching the queued ADD_LINE.
					if (GenericUtility.isStringEqual(qResponse.entityName, "R5ADDETAILS")) {

						QueryParameters parameters = parseParameters(_currentQueueItem.get("QUE_PARAMETERS"));
						String addLine = (String) parameters.getFields().get("ADD_LINE");

						for (Object object : qResponse.data) {
							if (GenericUtility.isStringEqual(((R5ADDETAILS) object).ADD_LINE, addLine)) {
								_connectedObject = (RecordData) object;
								break;
							}
						}
						// _connectedObject was reset to null for this row, so if it is still null
						// no line matched, and the exception sends the row to handleFailure.
						if (_connectedObject == null) {
							throw new Exception("Record is not available.");
						}
					} else {
						// Other entities take the first record; an empty list throws
						// IndexOutOfBoundsException and fails the row through the catch below.
						_connectedObject = (RecordData) qResponse.data.get(0);

						// The server's identifying fields are copied onto the local record so the
						// update is addressed to the server's row.
						if (GenericUtility.isStringEqual(qResponse.entityName, "R5INSPECTIONTASKS")) {
							R5INSPECTIONTASKS connectedObject = (R5INSPECTIONTASKS) _connectedObject;
							R5INSPECTIONTASKS disConnectedObject = (R5INSPECTIONTASKS) _disconnectedObject;
							disConnectedObject.ITK_CHECKLISTCODE = connectedObject.ITK_CHECKLISTCODE;
							disConnectedObject.ITK_RECORDID = connectedObject.ITK_RECORDID;
						} else if (GenericUtility.isStringEqual(qResponse.entityName, "R5ACTCHECKLISTS")) {
							R5ACTCHECKLISTS connectedObject = (R5ACTCHECKLISTS) _connectedObject;
							R5ACTCHECKLISTS disConnectedObject = (R5ACTCHECKLISTS) _disconnectedObject;
							disConnectedObject.ACK_CODE = connectedObject.ACK_CODE;
							disConnectedObject.ACK_RECORDID = connectedObject.ACK_RECORDID;
						} else if (GenericUtility.isStringEqual(qResponse.entityName, "R5STOCKTAKELINES")) {
							R5STOCKTAKELINES connectedObject = (R5STOCKTAKELINES) _connectedObject;
							R5STOCKTAKELINES disConnectedObject = (R5STOCKTAKELINES) _disconnectedObject;
							disConnectedObject.STL_TRANS = connectedObject.STL_TRANS;
							disConnectedObject.STL_LINE = connectedObject.STL_LINE;
						}

					}

				}

				// Modifications and deletes upload only once both copies exist, so the
				// disconnected pass that has just started a server fetch stops here and the upload
				// happens on the next callback; adds upload straight away.
				if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "M")) {
					if (_connectedObject != null && _disconnectedObject != null) {
						uploadObject();
					}
				} else if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "D")) {
					if (_connectedObject != null && _disconnectedObject != null) {
						uploadObject();
					}
				} else {
					uploadObject();
				}

			} else {

				log(String.format("Web query success with data: %s ", qResponse.entityName));

				// Maps the row type for processResponse: 'M' to modified, 'D' to delete, and
				// anything else, 'A' included, to add.
				DMLType dMLType = DMLType.DMLTypeAdd;

				if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "M")) {
					dMLType = DMLType.DMLTypeModfied;
				} else if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "D")) {
					dMLType = DMLType.DMLTypeDelete;
				}
				// Process response returned by web query.
				QueryParameters parameters = parseParameters(_currentQueueItem.get("QUE_PARAMETERS"));
				// QUE_TABLEKEY is parsed with the same KEY=VALUE^ rules as the parameters.
				QueryParameters parameters2 = parseParameters(_currentQueueItem.get("QUE_TABLEKEY"));
				UploadHelper.processResponse((ArrayList) qResponse.data, qResponse.entityName, dMLType, parameters, parameters2);

				// Clear queue object.
				DBManager dbManager = new DBManager();
				// The queue and rollback rows are deleted only after processResponse, so if it
				// throws, the catch marks the row skipped and it stays queued.
				String deleteQueueQuery = String.format("DELETE FROM R5QUEUE WHERE QUE_ID = %s",
						dbManager.sqlSafe(_currentQueueItem.get("QUE_ID")));
				String deleteRollbackQuery = String.format("DELETE FROM R5ROLLBACKDATA WHERE RBK_QUEID = %s",
						dbManager.sqlSafe(_currentQueueItem.get("QUE_ID")));

				dbManager.bypassAudit = true;
				dbManager.executeNonQuery(deleteQueueQuery);
				dbManager.executeNonQuery(deleteRollbackQuery);

				processNextTransaction();

			}

		} else {
			handleFailure(qResponse);
		}

		} catch (Exception ex) {
			// Any exception in the steps above, including bad casts and missing records, fails
			// only the current row.
			Logger.printStackTrace(ex);
			qResponse.responseType = QueryResponseType.QueryResponseTypeFailure;
			qResponse.fault = ex.getLocalizedMessage();
			handleFailure(qResponse);
		}

	}

	/**
	 * Records a failed row and moves on, except for R5IRPLANPARTS, which is resubmitted to
	 * QueryOnComplete as a success holding the local record.
	 */
	private void handleFailure(QueryResponse qResponse) {

		log(String.format("Web query failed for entity: %s ", qResponse.entityName));

		// Work around for parts: if parts failed, set status to success and
		// commit.
		if (GenericUtility.isStringEqual(qResponse.entityName, "R5IRPLANPARTS")) {
			log("Work around for parts entity");
			ArrayList<Object> objectArray = new ArrayList<Object>();
			objectArray.add(_disconnectedObject);
			qResponse.data = objectArray;
			qResponse.responseType = QueryResponseType.QueryResponseTypeSuccess;
			QueryOnComplete(qResponse);
		} else {
			String QUE_ID = _currentQueueItem.get("QUE_ID");
			String QUE_TABLENAME = _currentQueueItem.get("QUE_TABLENAME");
			String QUE_TABLEKEY = _currentQueueItem.get("QUE_TABLEKEY");
			String QUE_PARAMETERS = _currentQueueItem.get("QUE_PARAMETERS");

			// Only 'A' maps to add here; deletes are reported as modifications.
			DMLType dmlType;
			if (GenericUtility.isStringEqual(_currentQueueItem.get("QUE_DMLTYPE"), "A")) {
				dmlType = DMLType.DMLTypeAdd;
			} else {
				dmlType = DMLType.DMLTypeModfied;
			}

			// Flag the failed transaction as skipped so it is not picked up
			// again during this upload.
			DBManager dbManager = new DBManager();
			// The skip flag keeps getNextQueueItem from returning this row again in this run, and
			// the delete before the insert leaves one R5ERRORLOG entry per table and key.
			final String squery = String.format("UPDATE R5QUEUE SET QUE_SKIPFLAG = 'Y' WHERE QUE_ID = %s",
					dbManager.sqlSafe(QUE_ID));

			final String equery = String.format(
					"DELETE FROM R5ERRORLOG  WHERE ERL_TABLEKEY = %s AND ERL_TABLENAME = %s",
					dbManager.sqlSafe(QUE_TABLEKEY), dbManager.sqlSafe(QUE_TABLENAME));

			final String query = String.format(
					"INSERT INTO R5ERRORLOG (ERL_TABLENAME, ERL_TABLEKEY, ERL_DESCRIPTION, ERL_QUEUEID, ERL_PARAMETERS) VALUES (%s,%s,%s, %s, %s)",
					dbManager.sqlSafe(QUE_TABLENAME), dbManager.sqlSafe(QUE_TABLEKEY),
					dbManager.sqlSafe(qResponse.fault), QUE_ID, dbManager.sqlSafe(QUE_PARAMETERS));
			dbManager.bypassAudit = true;
			dbManager.executeNonQuery(squery);
			dbManager.executeNonQuery(equery);
			dbManager.executeNonQuery(query);

			QueryParameters queryParameters = parseParameters(_currentQueueItem.get("QUE_PARAMETERS"));

			UploadHelper.processFailedResponse((ArrayList) qResponse.data, qResponse.entityName, dmlType, queryParameters);
			// Moves on even after a failure, so the run continues until only skipped rows remain.
			processNextTransaction();
		}
	}

	public void notifyProgress() {
		if (delegate != null) {
			// Rows finished are the start count minus what UploadHelper still counts, e.g. 10 at
			// start with 7 left reports 3.
			int completed = _totalRecords - UploadHelper.getUploadCount();
			delegate.dataUploadProgress(completed);
		}
	}

	public void processNextTransaction() {

		notifyProgress();

		// Both references are cleared before fetching so nothing from the previous row leaks into
		// the next row's null checks.
		_disconnectedObject = null;
		_connectedObject = null;
		_currentQueueItem = getNextQueueItem();

		if (_currentQueueItem != null) {
			processCurrentQueueItem();
		} else {

			log("Upload data completed");

			if (delegate != null) {
				delegate.dataUploadOnComplete(true);
			}

		}
	}

	private void log(String message) {
		Logger.log("Data Upload", message);
	}

	public Object init() {
		return null;
	}

}
