/*
 * Runs requests for callers in the background and passes each result to a completion handler. Each
 * public request method fills a new QueryArgs with the request type, the payload and this
 * instance's delegate and connection mode, then starts a new QueryAsyncTask. Most of these methods
 * also copy the session ID and the terminate flag. In the background the task calls either the web
 * service or LocalService and stores a QueryResponse back in that QueryArgs. onPostExecute then
 * hands that response to the delegate. The instance fields are copied when a request is issued, so
 * set them first; later changes do not reach tasks already started.
 */
package com.branerix.android.eam.common.service;

import android.os.AsyncTask;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.util.ArrayList;

import org.kxml2.kdom.Element;
import org.repackage.ksoap2.SoapFault;
import org.repackage.ksoap2.serialization.SoapObject;
import org.repackage.ksoap2.serialization.SoapSerializationEnvelope;

public class Query {
	/**
	 * Carries one request from the background thread to the UI thread. queryArgs must be set
	 * before execute, and the outcome is written to queryArgs.response rather than returned.
	 */
	protected class QueryAsyncTask extends AsyncTask<String, Void, String> {

		protected QueryArgs queryArgs;

		@Override
		protected String doInBackground(String... urls) {
			// Connected mode always goes to the server. In any other mode only a request named
			// AddPrinter does, and everything else is answered by LocalService.
			if (queryArgs.connectionMode == ConnectionMode.ConnectedMode) {
				runRequestConnected();
			} else {
				if (queryArgs.requestName != null && queryArgs.requestName.equals("AddPrinter")) {
					runRequestConnected();
				} else {
					runRequestDisconnected();
				}
			}
			// Stamps the dispatch mode onto the response, even when AddPrinter reached the server
			// from another mode. The null check covers LocalService returning no response.
			if (queryArgs.response != null)
				queryArgs.response.connectionMode = queryArgs.connectionMode;
			// The return value is unused; onPostExecute reads queryArgs.response instead.
			return null;
		}

		/**
		 * Builds a response from either a SOAP envelope or raw response text; both callers here
		 * pass one of them and null for the other. The text branch runs last, so it would
		 * overwrite the envelope results if both were given.
		 */
		private QueryResponse getQueryResponse(SoapSerializationEnvelope soapEnvelope, String responseText,
				ArrayList<Object> data, GridData gridData, String entityname, RecordData requestObject) {
			SoapFault fault = null;
			String jsonFault = null;
			if (soapEnvelope != null)
				fault = XMLDecoder.getFault(soapEnvelope);
			if (responseText != null)
				jsonFault = XMLDecoder.getFault(responseText);
			QueryResponse response = new QueryResponse();
			response.requestType = queryArgs.requestType;
			response.data = data;
			response.gridData = gridData;
			response.requestObject = requestObject;
			// The entity name falls back from the explicit name to the request name, then to the
			// model's simple class name, as happens for add, update and delete requests that carry
			// only a model.
			if (entityname != null)
				response.entityName = entityname;
			else
				response.entityName = queryArgs.requestName;
			if (response.entityName == null) {
				response.entityName = queryArgs.model.getClass().getSimpleName();
			}
			if (soapEnvelope != null) {
				// A fault-free envelope is a success. A fault counts as a confirmation when it has
				// no detail or its code contains "confirm" in any letter case; every other fault
				// is a failure.
				if (fault == null)
					response.responseType = QueryResponseType.QueryResponseTypeSuccess;
				else {
					if (fault.detail == null) // data confirmations
						response.responseType = QueryResponseType.QueryResponseTypeConfirm;
					else if (fault.faultcode.toLowerCase().contains("confirm")) // alert list confirmation
						response.responseType = QueryResponseType.QueryResponseTypeConfirm;
					else
						response.responseType = QueryResponseType.QueryResponseTypeFailure;
				}

				if (fault != null) {
					Logger.log("Soap Response Fault", fault.faultstring);
					// The field reference parsed from the fault detail becomes the fault text when
					// it is not blank; otherwise the raw fault string is used.
					setFieldReference(fault, response);
					if (!GenericUtility.isStringBlank(response.getFieldReference()))
						response.fault = response.getFieldReference();
					else
						response.fault = fault.faultstring;
					response.faultCode = fault.faultcode;
				}
			}
			// Faults found in text responses are always failures; this path has no confirmation
			// case.
			if (responseText != null) {
				if (jsonFault == null)
					response.responseType = QueryResponseType.QueryResponseTypeSuccess;
				else
					response.responseType = QueryResponseType.QueryResponseTypeFailure;
				if (jsonFault != null) {
					Logger.log("Soap Response Fault", jsonFault);
					response.fault = jsonFault;
					response.faultCode = XMLDecoder.getFaultCode(responseText);
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. With no delegate the response is dropped.
			if (queryArgs.delegate != null)
				queryArgs.delegate.QueryOnComplete(queryArgs.response);
		}

		/**
		 * Sends the request to the server. Any exception is caught and turned into a failure
		 * response, so callers still receive a response object.
		 */
		protected void runRequestConnected() {
			String string = "";
			try {
				// Document uploads skip SOAP encoding. Success is set only if uploadDocument
				// returns without throwing.
				if (queryArgs.requestType == QueryRequestType.QueryRequestTypeUploadDocument) {
					UploadDocumentService service = new UploadDocumentService();
					queryArgs.response = new QueryResponse();
					queryArgs.response.requestType = queryArgs.requestType;
					service.uploadDocument(queryArgs.fileName, queryArgs.docCode, queryArgs.fileData);
					queryArgs.response.responseType = QueryResponseType.QueryResponseTypeSuccess;
				} else {
					SoapObject requestObject = null;
					if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetGrid) {
						// The final encoder flag is true only when a session ID is set; with the
						// default empty ID it is false.
						boolean mJsonGriddata = queryArgs.sessionID.length() > 0;
						requestObject = XMLDecoder.encodeRequestAsGridRequest(queryArgs.requestName,
								queryArgs.functionName, queryArgs.type, queryArgs.rows, queryArgs.currentPosition,
								queryArgs.parameters, queryArgs.dataSpyId, mJsonGriddata);
					} else
						requestObject = XMLDecoder.encodeRequest(queryArgs.requestName, queryArgs.requestType,
								queryArgs.model, queryArgs.parameters);
					WebService webService = new WebService();
					webService.terminateSession = queryArgs.terminateSession;
					webService.sessionID = queryArgs.sessionID;
					// AddPrinter and BCTERM never use the device license, whatever the caller
					// asked for.
					if (queryArgs.requestName != null && (queryArgs.requestName.equals("AddPrinter") || queryArgs.requestName.equals("BCTERM")))
						webService.useDeviceLicense = false;
					else
						webService.useDeviceLicense = queryArgs.useDeviceLicense;
					if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetGrid) {

						// Grid replies stay as text. The session ID is taken from that text, and
						// grid data is decoded only when no fault is found, so a faulted reply
						// carries null gridData.
						String responseText = webService.execute2(requestObject);
						string = XMLDecoder.getSessionId(responseText);
						GridData gridData = null;
						String fault = XMLDecoder.getFault(responseText);
						if (fault == null) {
							gridData = XMLDecoder.decodeResponseAsGridData2(responseText);
						}
						queryArgs.response = getQueryResponse(null, responseText, null, gridData, queryArgs.requestName,
								queryArgs.model);
					} else {
						SoapSerializationEnvelope responseObject = null;
						// DownloadAttachment is sent through execute3, which yields the envelope
						// directly; every other request's text reply is parsed into an envelope.
						if ("DownloadAttachment".equalsIgnoreCase(queryArgs.requestName)) {
							responseObject = webService.execute3(requestObject);
						} else {

							// If parsing fails with a message that mentions confirmationalertlist,
							// the same request is sent a second time and that reply is used. Any
							// other error goes to the outer catch.
							try {
								responseObject = XMLDecoder
										.deserializeSoapSerializationEnvelopeKXml(webService.execute2(requestObject));
							} catch (Exception e) {
								if (e.getMessage().toLowerCase().contains("confirmationalertlist"))
									responseObject = XMLDecoder
											.deserializeSoapSerializationEnvelopeKXml(webService.execute2(requestObject));
								else
									throw e;
							}

						}
						ArrayList<Object> data = null;
						// Data is decoded only from fault-free envelopes. With a fault, data stays
						// null and the fault sets the response type.
						SoapFault fault = XMLDecoder.getFault(responseObject);
						if (fault == null)
							data = XMLDecoder.decodeResponse(queryArgs.requestName, queryArgs.requestType, queryArgs.model,
									responseObject);
						queryArgs.response = getQueryResponse(responseObject, null, data, null, queryArgs.requestName,
								queryArgs.model);
						// Copied for every non-grid envelope request, not only for downloads.
						queryArgs.response.fileBytes = webService.fileBytes;
					}

				}
			} catch (Exception e) {
				Logger.printStackTrace(e);
				// This failure response takes the raw request name as entityName, which may be
				// null here, unlike in getQueryResponse.
				queryArgs.response = new QueryResponse();
				queryArgs.response.entityName = queryArgs.requestName;
				queryArgs.response.requestType = queryArgs.requestType;
				queryArgs.response.fault = e.getLocalizedMessage();
				queryArgs.response.exception = e;
				// Fault code 2000 marks an untrusted-certificate error. It is detected by matching
				// the exception text against the app's translated message.
				if(e.getLocalizedMessage()!=null && e.getLocalizedMessage().contains(GenericUtility.getString("The server could not be verified, and its security certificate is not trusted. Do you want to continue?")))
					queryArgs.response.faultCode = "2000";
				queryArgs.response.responseType = QueryResponseType.QueryResponseTypeFailure;

			}
			// Only grid requests set string, so every other connected response gets an empty
			// session ID.
			queryArgs.response.sesionID = string;

		}

		/**
		 * LocalService receives the whole QueryArgs.
		 */
		protected void runRequestDisconnected() {
			LocalService service = new LocalService();
			// A null request name is replaced with an empty string so LocalService never sees
			// null.
			if (queryArgs.requestName == null)
				queryArgs.requestName = "";
			queryArgs.response = service.runRequest(queryArgs);
		}

	}

	/**
	 * Queues an add with empty parameters. With no request name, a connected response takes its
	 * entity name from the model's class.
	 */
	public void addModel(RecordData model) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeAdd;
		queryArgs.model = model;
		queryArgs.parameters = new QueryParameters();
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		queryArgs.sessionID = this.sessionID;
		queryArgs.terminateSession = this.terminateSession;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	/**
	 * Uses the device license by default.
	 */
	public void getGrid(String requestName, String functionName, GridQueryType gridQueryType, int pageSize,
			int currentPage, QueryParameters parameters, String dataSpyId) {
		getGrid(requestName, functionName, gridQueryType, pageSize, currentPage, parameters, dataSpyId, true);
	}

	/**
	 * pageSize becomes rows and currentPage becomes currentPosition in the encoded grid request.
	 */
	public void getGrid(String requestName, String functionName, GridQueryType gridQueryType, int pageSize,
			int currentPage, QueryParameters parameters, String dataSpyId, boolean userDeviceLicense) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeGetGrid;
		queryArgs.requestName = requestName;
		queryArgs.functionName = functionName;
		queryArgs.parameters = parameters;
		queryArgs.type = gridQueryType;
		queryArgs.rows = pageSize;
		queryArgs.currentPosition = currentPage;
		queryArgs.dataSpyId = dataSpyId;
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		queryArgs.useDeviceLicense = userDeviceLicense;
		queryArgs.sessionID = this.sessionID;
		queryArgs.terminateSession = this.terminateSession;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	/**
	 * The property list is sent as the request name.
	 */
	public void getModel(String propertyList, QueryParameters parameters) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeGetModel;
		queryArgs.requestName = propertyList;
		queryArgs.parameters = parameters;
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		queryArgs.sessionID = this.sessionID;
		queryArgs.terminateSession = this.terminateSession;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	public void runRequest(String requestName, QueryParameters parameters) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeRunRequest;
		queryArgs.requestName = requestName;
		queryArgs.parameters = parameters;
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		queryArgs.sessionID = this.sessionID;
		queryArgs.terminateSession = this.terminateSession;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	/**
	 * Updates are sent as the Sync request type.
	 */
	public void updateModel(RecordData model) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeSync;
		queryArgs.model = model;
		queryArgs.parameters = new QueryParameters();
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		queryArgs.sessionID = this.sessionID;
		queryArgs.terminateSession = this.terminateSession;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	/**
	 * Session ID and terminate flag are not copied here, so the task uses the QueryArgs defaults:
	 * an empty session and terminate set to true.
	 */
	public void removeModel(RecordData model) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeDelete;
		queryArgs.model = model;
		queryArgs.parameters = new QueryParameters();
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	/**
	 * Like removeModel, this uses the default session ID and terminate flag of QueryArgs.
	 */
	public void rollbackModel(RecordData model) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeRollback;
		queryArgs.model = model;
		queryArgs.parameters = new QueryParameters();
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	/**
	 * The connected upload path uses only fileName, doccode and fileData.
	 */
	public void uploadDocument(String fileName, String doccode, byte[] fileData) {
		QueryAsyncTask task = new QueryAsyncTask();
		QueryArgs queryArgs = new QueryArgs();
		queryArgs.requestType = QueryRequestType.QueryRequestTypeUploadDocument;
		queryArgs.fileName = fileName;
		queryArgs.docCode = doccode;
		queryArgs.fileData = fileData;
		queryArgs.delegate = delegate;
		queryArgs.connectionMode = connectionMode;
		queryArgs.sessionID = this.sessionID;
		queryArgs.terminateSession = this.terminateSession;
		task.queryArgs = queryArgs;
		task.execute("");
	}

	/**
	 * Follows the first child of the fault detail down to an errors element. The property is taken
	 * from the second element of the errors element's first error. Without it, the errors
	 * element's second attribute is used if it is not blank; if that attribute is blank, the
	 * reference is left unset. With no usable errors element, the fault string becomes the
	 * reference.
	 */
	private void setFieldReference(SoapFault fault, QueryResponse response) {
		Element detailElement = null;
		Element errorListElement = null;
		Element errorsElement = null;
		Element errorElement = null;
		Element propertyElement = null;
		if (fault.detail != null)
			detailElement = (Element) fault.detail.getChild(0);
		if (detailElement != null)
			errorListElement = (Element) detailElement.getChild(0);
		if (errorListElement != null)
			errorsElement = (Element) errorListElement.getChild(0);
		// The class check skips a first child that is text rather than an element.
		if (errorsElement != null && errorsElement.getChild(0).getClass() == Element.class) {
			errorElement = (Element) errorsElement.getChild(0);
			if (errorElement != null)
				propertyElement = errorElement.getElement(1);
		}
		if (propertyElement != null) {
			response.setFieldReference(propertyElement.getChild(0).toString());
		} else if (errorsElement != null && errorsElement.getAttributeCount() > 1) {
			String property = errorsElement.getAttributeValue(1);
			if (!GenericUtility.isStringBlank(property))
				response.setFieldReference(property);
		} else {
			response.setFieldReference(fault.faultstring);
		}

	}

	/**
	 * Copied into each request when it is issued.
	 */
	public QueryEventHandler delegate;
	/**
	 * Starts from the app-wide flag. Requests not in connected mode go to LocalService, except
	 * AddPrinter.
	 */
	public ConnectionMode connectionMode = Flags.CONNECTIONMODE;

	public void setDelegate(QueryEventHandler delegate) {
		this.delegate = delegate;
	}
	/**
	 * These defaults match those of QueryArgs, and each request copies them when it is issued.
	 */
	public boolean terminateSession = true;
	public String sessionID = "";

}
