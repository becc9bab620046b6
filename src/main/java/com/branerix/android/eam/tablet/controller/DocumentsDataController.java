/*
 * Manages document records attached to a work order (entity EVNT), an equipment record (entity
 * OBJ) or a log (entity LOG). It builds Query requests, and QueryOnComplete routes the
 * asynchronous replies either to a follow-up step or to a notify call carrying a NotificationType.
 * Adding a document chains three requests: the record is saved, in connected mode its file bytes
 * are uploaded, and then the document is linked to the owning record. Document lists are paired
 * with a second reply, either work order data or the BCDEPTSEC department grid, and mResponseCount
 * holds back the GetDocuments notification until both have arrived. Callers must set mEntity,
 * mCodeNumber and the equipment fields before starting a request, and the permission flags set by
 * those replies decide canInsert.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.FileDownloadService;
import com.branerix.android.eam.common.service.FilterJoinerType;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Data controller for documents
 * 
 */
public class DocumentsDataController extends EAMBaseController implements QueryEventHandler, FileDownloadService.FileDownloadEventHandler {
	/**
	 * Kinds of event sent to observers through notify; the payload map, when present, carries keys
	 * such as data, error, fault, MSG or ValidationError depending on the kind.
	 */
	public enum NotificationType {
		AddDocument,
		AddDocumentAssociation,
		GetDocuments,
		GetWorkOrder,
		GetEquipment,
		GetFileDocument,
		Failure,
		ShowMsg,
		ShowDescFieldError,
		ShowWebViewError,
		ShowInstallParam,
		DeleteDocumentFailed,
		DeleteDocumentSuccessful,
		UploadLogSuccess,
		UploadLogFailed
	}
	
	/**
	 * Field names used as keys in the association request parameters.
	 */
	private static final String DOC_RENTITY = "DOC_RENTITY";
	private static final String DOC_TYPE = "DOC_TYPE";
		
	// will be set while adding the document
	public String mEntity;
	/**
	 * Code of the owning work order or equipment; used as the entity code of a new document and as
	 * the CODEVALUE filter when listing documents.
	 */
	public String mCodeNumber;
	public String mEquipNum;
	/**
	 * Equipment organization: appended after '#' to build the equipment association code, sent as
	 * ORGVALUE when listing equipment documents, and returned by getCommonOrg for OBJ documents
	 * when the DOCU row's ETT_MOS is '+'.
	 */
	public String mEquipOrg;
	
	/**
	 * Code and description taken from the last save or delete reply; a blank code after a delete
	 * is reported as DeleteDocumentFailed.
	 */
	public String mNewDocCode;
	public String mNewDocDesc;
	
	public String mWONum;
	/**
	 * Department filter for the BCDEPTSEC grid read by getEquipment.
	 */
	public String mEquipDepart;
	
	/**
	 * The record being added, updated or deleted; every request here sends or fills this one
	 * shared instance, so a new request overwrites the fields left by the last one.
	 */
	public R5DOCUMENTS mRecordValue = null;
	/**
	 * Number of paired replies received for the current listing; reset by getDocuments and
	 * getEquipmentDocument, and again when it reaches 2 and GetDocuments is sent.
	 */
	private int mResponseCount;
	/**
	 * Work order reply payload stored by GetWorkOrder; once set, getDocuments skips fetching the
	 * work order again.
	 */
	HashMap<String, Object> mWorkOrderData;
	/**
	 * Last documents payload, kept so that whichever paired reply arrives second can send it.
	 */
	private HashMap<String, Object> mDocsData;
	/**
	 * Permission flags filled by GetWorkOrder or the BCDEPTSEC reply and checked in order by
	 * canInsert; mbJTAuthReadOnly blocks an insert when false, the others block it when true.
	 */
	private Boolean mbDepartmentSecurityReadOnly = false;
	private Boolean mbJTAuthReadOnly = true;
	private Boolean mbIsCompleted = false;	
	private Boolean mbIsWorkRequest = false;
	/**
	 * Delete permission; starts true and is recomputed only by GetWorkOrder in disconnected mode.
	 */
	public Boolean mBJTAuthIsDelete = false;
	/**
	 * When true, the next upload reply or failure is reported as UploadLogSuccess or
	 * UploadLogFailed and the flag is cleared, skipping the association step.
	 */
	public Boolean mbIsLog=false;
	/**
	 * One-shot switch: canInsert shows its denial message only if this is set, and clears it on
	 * every call.
	 */
	public  Boolean mDisplayMsg=false;
	/**
	 * Fetches work order data for getDocuments; the constructor makes this controller its
	 * observer.
	 */
	private WODataController mWoDataController = new WODataController();
	int position;
	/**
	 * Registers as observer of the work order controller, creates the empty record and starts with
	 * delete allowed.
	 */
	public DocumentsDataController() {		
		mWoDataController.observer = this;
		if (this.mRecordValue == null) {
			this.mRecordValue = new R5DOCUMENTS();
		}		
		mBJTAuthIsDelete = true;
	}
		
	@Override
	public RecordData getRecordData() {
		return mRecordValue;
	}
	
	/**
	 * Prepares mRecordValue as a new LOG document of type U with blank codes. Because DOC_RENTITY
	 * is LOG when getCommonOrg runs, neither its EVNT nor its OBJ branch applies, so the org comes
	 * from the DEFORG install parameter, or '*' if that is blank.
	 */
	private void setDocParams(Query query){
		query.delegate = this;

		this.mRecordValue.DOC_ENTITYCODE = "";
		this.mRecordValue.DOC_RENTITY= "LOG";
		this.mRecordValue.DOC_CODE = "";
		this.mRecordValue.DOC_TYPE = "U";
		this.mRecordValue.DOC_ORG = this.getCommonOrg();
		if (GenericUtility.isStringBlank(this.mRecordValue.DOC_ORG)) {
			this.mRecordValue.DOC_ORG = "*";
		}		
	}
	
	/**
	 * Saves mRecordValue as a LOG document, forcing connected mode.
	 */
	public void addDocInConnectedMode(){
		Query query = new Query();
		query.delegate = this;
		query.connectionMode = ConnectionMode.ConnectedMode;

		this.setDocParams(query);
		query.addModel(this.mRecordValue);
	}
	
	public void addDocument() {
		Query query = new Query();
		query.delegate = this;
		
		// DOC_RENTITY must be set before getCommonOrg is called below, because that method picks
		// the organization from it. DOC_CODE is left empty for the save reply to fill.
		mRecordValue.DOC_ENTITYCODE = mCodeNumber;
		mRecordValue.DOC_RENTITY = mEntity;
		mRecordValue.DOC_CODE = "";

		// The object org is set only for equipment documents, identified by a non-null mEquipNum;
		// addDocumentAssociation appends it to the entity code for OBJ.
		if(mEquipNum != null){
			mRecordValue.DOC_OBJECT_ORG = mEquipOrg;
		}	
		
		mRecordValue.DOC_TYPE = "U";
		// An empty org becomes '*', for example when getCommonOrg returns a blank install
		// parameter.
		mRecordValue.DOC_ORG = this.getCommonOrg();
		if (mRecordValue.DOC_ORG.equals("")) {
			mRecordValue.DOC_ORG = "*";
		}
		
		query.addModel(this.mRecordValue);
	}
	
	/**
	 * Saves the current record in the query's default connection mode; updateDocument2 forces
	 * connected mode instead.
	 */
	public void updateDocument() {
		Query query = new Query();
		query.delegate = this;
		query.addModel(this.mRecordValue);
	}
	
	public void updateDocument2() {
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.delegate = this;
		query.addModel(this.mRecordValue);
	}
	
	/**
	 * Removes the current record; the DOC_CODE in the reply decides between the delete success and
	 * failure notifications.
	 */
	public void deleteDocument() {
		Query query = new Query();
		query.delegate = this;
		query.removeModel(this.mRecordValue);
	}
	
	/**
	 * Associates the uploaded document with its work order or equipment record.
	 */
	private void addDocumentAssociation(ConnectionMode connectionMode) {		
		// Runs in the connection mode the upload reply reported, and needs DOC_CODE from the save
		// reply and DOC_RENTITY from addDocument.
		Query query = new Query();
		query.connectionMode = connectionMode;
		
		QueryParameters queryParam = new QueryParameters();
		queryParam.addField(DOC_TYPE, "U");
		queryParam.addField("DOCUMENTENTITY_DOCUMENTENTITYID_DOCUMENT", this.mRecordValue.DOC_CODE);
		queryParam.addField(DOC_RENTITY, this.mRecordValue.DOC_RENTITY);
		
		// For equipment, the association code is the entity code and the org joined by '#', e.g.
		// PUMP-01 and ORG1 give PUMP-01#ORG1; offline, the record keeps that joined code too.
		// Entity types other than OBJ and EVNT send no code field.
		if (this.mRecordValue.DOC_RENTITY.equals("OBJ")) {
			String obj = this.mRecordValue.DOC_ENTITYCODE + "#" + this.mRecordValue.DOC_OBJECT_ORG;
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode ) {
				this.mRecordValue.DOC_ENTITYCODE = obj;
			} 
			queryParam.addField("DOCUMENTENTITY_DOCUMENTENTITYID_CODE", obj);
		} else if (this.mRecordValue.DOC_RENTITY.equals("EVNT")) {
			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				this.mRecordValue.DOC_ENTITYCODE = this.mRecordValue.DOC_ENTITYCODE;
			} 
			
			queryParam.addField("DOCUMENTENTITY_DOCUMENTENTITYID_CODE", this.mRecordValue.DOC_ENTITYCODE);
		} 
		query.delegate = this;
		// Its reply arrives with the entity name AddDocumentAssociation and is passed on as the
		// AddDocumentAssociation notification.
		query.runRequest("AddDocumentAssociation", queryParam);	
	}
	
	/**
	 * Lists work order documents. When mWorkOrderData is cached the count starts at 1, so the
	 * single GetModel reply brings it to 2 and sends GetDocuments; otherwise both the work order
	 * and the document list must arrive first.
	 */
	public void getDocuments() {
		this.mResponseCount = 0;
		
		// if the workorder data is not available yet (as a result of earlier call to get wo)
		// get the wo data as well to confirm the read auth
		if (this.mWorkOrderData == null) {
			this.getWorkOrder();
		} else {
			this.mResponseCount = 1;
		}
		
		Query query = new Query();
		
		QueryParameters queryParam = new QueryParameters();
		// Filters documents by entity, the EVT prefix, the work order code and the login
		// organization.
		queryParam.addField("RENTITY", this.mEntity);
		queryParam.addField("PREFIX", "EVT");
		queryParam.addField("CODEVALUE", mCodeNumber);
		queryParam.addField("ORGVALUE", GenericUtility.getSessionUser().getLoginOrg());
		query.delegate = this;
		query.getModel("R5DOCUMENTS", queryParam);		
	}
	
	/**
	 * Lists equipment documents. The count starts at 0 because the department grid is always
	 * fetched again, and GetDocuments is sent once both that grid and the association list have
	 * arrived, in either order.
	 */
	public void getEquipmentDocument() {
		this.mResponseCount = 0;
		this.getEquipment();
		
		Query query = new Query();
		
		QueryParameters queryParam = new QueryParameters();
		queryParam.addField("RENTITY", this.mEntity);
		queryParam.addField("PREFIX", "OBJ");
		queryParam.addField("CODEVALUE", mCodeNumber);
		queryParam.addField("ORGVALUE", mEquipOrg);
		query.delegate = this;
		query.runRequest("GetEquipmentDocumentAssociation", queryParam);
	}
	
	/**
	 * Reads the BCDEPTSEC grid rows for the session user and mEquipDepart, joined with AND; the
	 * reply sets mbDepartmentSecurityReadOnly.
	 */
	private void getEquipment() {
		Query query = new Query();
		query.delegate = this;
		
		QueryParameters params = new QueryParameters();
		params.addFilter("DSE_USER", GenericUtility.getSessionUser().getId(), QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd, false, false, 1);
		params.addFilter("DSE_MRC", this.mEquipDepart, QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd, false, false, 2);
		query.getGrid("BCDEPTSEC", "BCDEPTSEC", GridQueryType.GridQueryTypeList, 1, 0, params, null);
	}
	
	private void getWorkOrder() {
		// The work order loads asynchronously; GetWorkOrder records a work order and counts as one
		// of the two replies getDocuments waits for.
		mWoDataController.docsWOGetCalled = true;
		mWoDataController.getWorkOrder(mCodeNumber);		
	}
	
	
	/**
	 * Uploads the media file of the added document to the server (connected mode).
	 * @param filepath path to the media file
	 */
	private void uploadDocument(String filepath) {
		// Uploads under DOC_FILENAME and the DOC_CODE from the save reply. If the file does not
		// exist, no upload is sent, so neither the association nor any upload notification
		// follows; a read error becomes an unchecked exception.
		Query query = new Query();
		query.delegate = this;
		query.connectionMode = ConnectionMode.ConnectedMode;
		
		File file = new File(filepath);
		try {
			if (file.exists()) {
				byte[] data = getBytesFromFile(file);
				query.uploadDocument(mRecordValue.DOC_FILENAME, mRecordValue.DOC_CODE, data);
			}	
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the whole file into an array sized from file.length(). Because read may return fewer
	 * bytes than asked, the loop advances offset until the array is full or read returns -1; e.g.
	 * a 10-byte file read as 6 and then 4 bytes ends with offset 10. A stream shorter than the
	 * reported length throws IOException.
	 */
	private byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
	            
		// Get the size of the file
		long length = file.length();
	        
		// Create the byte array to hold the data
		byte[] bytes = new byte[(int)length];
	        
		// Read in the bytes
		int offset = 0;
		int numRead = 0;
	        
		while ((offset < bytes.length)
		&& ((numRead=is.read(bytes, offset, bytes.length-offset)) >= 0)) {
			offset += numRead;
		}
	        
		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "+file.getName());
		}
	        
		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	
	/**
	 * Downloads a document's file; the result comes back through fileDownloadOnComplete.
	 */
	public void getFileDocument(String entity, String code) {
		FileDownloadService.getDocument(entity, code, this);
	}
	
	/**
	 * Copies the five listed columns of a reply row into a new record; all other fields keep their
	 * defaults.
	 */
	private R5DOCUMENTS getR5Document(String docCode, String docDesc, String fileName, 
								String type, String fileType)
	{
		R5DOCUMENTS upObj = new R5DOCUMENTS();
		upObj.DOC_CODE = docCode;
		upObj.DOC_DESC = docDesc;
		upObj.DOC_FILENAME = fileName;
		upObj.DOC_TYPE = type;
		upObj.DOC_FILETYPE = fileType;
		
		return upObj;
	}
	
	/**************************************************************************************************************************************
	 * FileDownloadEventHandler protocol method 
	 **************************************************************************************************************************************/
	@Override
	public void fileDownloadOnComplete(String filename, String error) {
		// Each key is added only when its value is non-blank, so observers may get data, error,
		// both, or an empty map.
		HashMap<String, Object> hmNotification = new HashMap<String, Object>();
		if (!GenericUtility.isStringBlank(filename)) {
			hmNotification.put("data", filename);
		}
		if (!GenericUtility.isStringBlank(error)) {
			hmNotification.put("error", error);
		}
		
		this.notify(hmNotification, NotificationType.GetFileDocument);
	}
	
	/**************************************************************************************************************************************
	 * QueryEventHandler protocol method 
	 **************************************************************************************************************************************/
	@Override
	public void QueryOnComplete(QueryResponse response) {
		// Successful replies are routed first by request type (upload, delete, model list) and
		// otherwise by entity name. A failure is reported as UploadLogFailed while a log upload is
		// pending, and otherwise as Failure with the fault.
		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			if (response.requestType == QueryRequestType.QueryRequestTypeUploadDocument) {
				if(mbIsLog){
					mbIsLog=false;
					notify(null, NotificationType.UploadLogSuccess);					
				}else{
					addDocumentAssociation(response.connectionMode);
				}
			} 
			else if (response.requestType == QueryRequestType.QueryRequestTypeDelete) {
				// Only the first reply row is read; a blank DOC_CODE there counts as a failed
				// delete.
				HashMap<String, Object> hmRecordValue = (HashMap<String, Object>) response.data.get(0);
				mRecordValue.DOC_CODE = (String) hmRecordValue.get("DOC_CODE");
				mNewDocCode = mRecordValue.DOC_CODE;
				
				if (GenericUtility.isStringBlank(mNewDocCode)) {
					notify(hmRecordValue, NotificationType.DeleteDocumentFailed);
				} else {
					notify(hmRecordValue, NotificationType.DeleteDocumentSuccessful);
				}								
				this.refreshRecordView();
			}
			else if(response.requestType == QueryRequestType.QueryRequestTypeGetModel) {
				ArrayList<Object> results = response.data;
				HashMap<String, Object> hmNotification = new HashMap<String, Object>();
				hmNotification.put("data", results);
				this.mDocsData = hmNotification;
				// The increment and the check form one step under this object's lock, because the
				// paired replies arrive through different callbacks; whichever reply brings the
				// count to 2 resets it and sends GetDocuments.
				synchronized (this) {
					this.mResponseCount += 1;
					if(this.mResponseCount == 2){
						this.mResponseCount = 0;					
						this.notify(hmNotification, NotificationType.GetDocuments);
					}
				}				
			} else {
				if (response.entityName.equals("GetEquipmentDocumentAssociation")) {
					ArrayList<Object> results = response.data;
					HashMap<String, Object> hmNotification = new HashMap<String, Object>();
					
					// Online, rows are maps converted to R5DOCUMENTS; offline, rows are passed on
					// as they are. If the mode is neither, the payload has no data key.
					if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
						ArrayList<R5DOCUMENTS> docArray = new ArrayList<R5DOCUMENTS>();
						for (int i = 0; i < results.size(); i++) {
							HashMap<String, Object> docHM = (HashMap<String, Object>)results.get(i);
							
							docArray.add(getR5Document((String)docHM.get("DOC_CODE"), 
										(String)docHM.get("DOC_DESC"), (String)docHM.get("DOC_FILENAME"), 
										(String)docHM.get("DOC_TYPE"), (String)docHM.get("DOC_FILETYPE")));
						}
						hmNotification.put("data", docArray);
					} else if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
						hmNotification.put("data", results);
					}
					this.mDocsData = hmNotification;
					synchronized (this) {
						this.mResponseCount += 1;
						if (this.mResponseCount == 2){
							this.mResponseCount = 0;
							this.notify(hmNotification, NotificationType.GetDocuments);
						}
					}			
				} else if (response.entityName.equals("AddDocumentAssociation")) {
					this.notify(null, NotificationType.AddDocumentAssociation);
				} else if (response.entityName.equals("R5DOCUMENTS")) {
					// The first row of the save reply supplies the new DOC_CODE that the upload
					// and the association use.
					HashMap<String, Object> hmRecordValue = (HashMap<String, Object>) response.data.get(0);
					mRecordValue.DOC_CODE = (String) hmRecordValue.get("DOC_CODE");
					mNewDocCode = mRecordValue.DOC_CODE;
					mNewDocDesc = (String) hmRecordValue.get("DOC_DESC");
					
					// picture might have been added, so upload it to remote server.
					if(response.connectionMode == ConnectionMode.ConnectedMode){
						// Offline, no upload or association request is made: the progress
						// indicator is hidden and the add is reported as associated at once.
						uploadDocument(mRecordValue.DOCFILEPATH);
					}else{
						Utility.currentActivity.showHideProgress(false);
						notify(null, NotificationType.AddDocumentAssociation);
					}
				} else if (response.entityName.equals("BCDEPTSEC")) {
					GridData gridData = response.gridData; 
					ArrayList<Object> results = response.data;
					HashMap<String, Object> hmNotification = new HashMap<String, Object>();
					hmNotification.put("data", results);
					
					// Each field resets the flag until DSE_READONLY is found, which then decides
					// mbDepartmentSecurityReadOnly.
					for (int index = 0; index < gridData.fieldName.length; index++){
						String fieldName = gridData.fieldName[index];
						if (fieldName.equals("DSE_READONLY")){					
							// Only the first row is read, and an empty grid or one without the
							// column leaves the flag false.
							if (gridData.fieldValues.size() > 0 && "+".equals(gridData.getFieldAsString("DSE_READONLY", 0))) {
								mbDepartmentSecurityReadOnly = true;
							} else {
								mbDepartmentSecurityReadOnly = false;
							}
							break;
						} else {
							mbDepartmentSecurityReadOnly = false;
						}
					}
					
					// notify only once both pending responses have arrived
					synchronized (this) {
						this.mResponseCount += 1;		
						if(this.mResponseCount == 2){
							this.mResponseCount = 0;					
							// Sends the stored mDocsData, since this reply carries only the
							// department grid.
							this.notify(this.mDocsData, NotificationType.GetDocuments);
						}
					}		
				} 							
			} 
		} else {
			//Failure
			if(mbIsLog){
				mbIsLog=false;
				notify(null, NotificationType.UploadLogFailed);
			}else{
				HashMap<String, Object> hmNotification = new HashMap<String, Object>();
				hmNotification.put("fault", response.fault);
				this.notify(hmNotification, NotificationType.Failure);
			}
		}		
	}
	
	/**
	 * Caches the work order payload and derives permission flags from its additional fields.
	 * String.valueOf turns a missing field into the text 'null', which is not blank, so each flag
	 * takes its 'false' branch only for the exact text false. For example, a missing
	 * HAS_DEPARTMENT_SECURITY sets mbDepartmentSecurityReadOnly to true, and a missing
	 * JTAUTH_CAN_UPDATE sets mbJTAuthReadOnly to true.
	 */
	public void GetWorkOrder(NotificationData notification) {
		R5EVENTS woObj = (R5EVENTS)notification.userInfo.get("isData");
		mWorkOrderData = notification.userInfo;
		
		String jtAuthCanUpdate = String.valueOf(woObj.additionalFields.get("JTAUTH_CAN_UPDATE"));
		if (GenericUtility.isStringBlank(jtAuthCanUpdate) || !jtAuthCanUpdate.equals("false")) {
			mbJTAuthReadOnly = true;
		} else {
			mbJTAuthReadOnly = false;
		}
		String departmentSecurity = String.valueOf(woObj.additionalFields.get("HAS_DEPARTMENT_SECURITY"));
		if (!GenericUtility.isStringBlank(departmentSecurity) && departmentSecurity.equals("false")) {
			mbDepartmentSecurityReadOnly = false;
		} else {
			mbDepartmentSecurityReadOnly = true;
		}
		
		String isCompleted = String.valueOf(woObj.additionalFields.get("IS_COMPLETED"));
		if (!GenericUtility.isStringBlank(isCompleted) && isCompleted.equals("false")) {
			mbIsCompleted = false;
		} else {
			mbIsCompleted = true;
		}
		
		// Delete permission is recomputed only offline; online, it keeps its previous value.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			String jtAuthCanDelete = String.valueOf(woObj.additionalFields.get("JTAUTH_CAN_DELETE"));
			if (GenericUtility.isStringBlank(jtAuthCanDelete) || !jtAuthCanDelete.equals("false")) {
				mBJTAuthIsDelete = true;
			} else {
				mBJTAuthIsDelete = false;
			}
		}
		
		// notify only once both pending responses have arrived
		synchronized (this) {
			// Counts as one of the two replies getDocuments waits for, and sends the stored
			// mDocsData if the list arrived first.
			this.mResponseCount += 1;
			if(this.mResponseCount == 2){
				this.mResponseCount = 0;					
				this.notify(this.mDocsData, NotificationType.GetDocuments);
			}
		}		
	}
	
	
	/**************************************************************************************************************************************
	 * Public methods 
	 **************************************************************************************************************************************/	
	@Override
	public Boolean canUpdate(StringBuilder permissionMessage) {
		// Always denies updates, without adding a message.
		return false;
	}

	@Override
	public Boolean canInsert(StringBuilder permissionMessage) {
		// A null message buffer is replaced by a local one so the checks below can append to it;
		// the caller then does not see the text.
		if (permissionMessage == null) {
			permissionMessage = new StringBuilder();
		}
		Boolean bIsValid;
		bIsValid = super.canInsert(permissionMessage);
		// After the base check passes, the first matching restriction denies the insert and
		// appends its single message, in this order: department security, work order
		// authorization, work request, completed status.
		if (bIsValid) {
			if (mbDepartmentSecurityReadOnly) {
				bIsValid = false;
				permissionMessage.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
			} else if(!mbJTAuthReadOnly) {
				bIsValid = false;
				permissionMessage.append(GenericUtility.getString("Work Order authorization denied for work order."));
			} else if (mbIsWorkRequest){
				bIsValid = false;
				permissionMessage.append(GenericUtility.getString("Records cannot be created for the work order while it is a work request."));
			} else if (mbIsCompleted){
				bIsValid = false;
				permissionMessage.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
			}
		}		
		// The denial is shown only when mDisplayMsg was set before this call; the flag is cleared
		// either way, so each display needs a fresh request.
		if (!bIsValid && mDisplayMsg){			
			HashMap<String, Object> hmNotification = new HashMap<String, Object>();
			hmNotification.put("MSG", permissionMessage.toString());
			this.notify(hmNotification, NotificationType.ShowMsg);			
		}	
		mDisplayMsg=false;
		return bIsValid;
	}
	
	@Override
	public Boolean validateFields() {
		// Checks the description before the file name and stops at the first gap, sending an error
		// aimed at the matching field.
		if (GenericUtility.isStringBlank(this.mRecordValue.DOC_DESC)) {
			String permissionMessage = GenericUtility.getString("Please enter data.");
			HashMap<String, Object> hmNotification = new HashMap<String, Object>();
			hmNotification.put("ValidationError", permissionMessage);
			this.notify(hmNotification, NotificationType.ShowDescFieldError);
			return false;
		}
		if (GenericUtility.isStringBlank(this.mRecordValue.DOC_FILENAME)){
			String permissionMessage = GenericUtility.getString("Please select picture.");
			HashMap<String, Object> hmNotification = new HashMap<String, Object>();
			hmNotification.put("ValidationError", permissionMessage);
			this.notify(hmNotification, NotificationType.ShowWebViewError);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Case-insensitive substring test: e.g. C:\docs\a.pdf contains ':\' and counts as a full path,
	 * while docs/a.pdf matches no entry. The loop bound 4 covers all five entries.
	 */
	private Boolean isURLFullPath(String fileName) {
		// a file name containing a URL scheme, a drive separator or a UNC prefix is a full path
		String urlValidator[] = { "http:", "https:", "ftp:",":\\", "\\\\"	};
		for(int i=0; i<= 4; i++) {
			if(fileName.toLowerCase(Locale.US).contains(urlValidator[i].toLowerCase(Locale.US))) 
				return true;
		}
		return false;
	}
	
	/**
	 * Builds a link from the local install parameter URL followed by the type. Quotes in the type
	 * are doubled for the SQL literal, and because of LIKE, any % or _ in it acts as a wildcard.
	 * With no row, an install-parameter message is sent and an empty string returned.
	 */
	public String getFileNameFromURLType(String fileNameForURL, String defaultURLTypeForLINKS) {
		DBManager dbManager = new DBManager();
		String innstallParamValue = "URL" + defaultURLTypeForLINKS;
		String query = "SELECT ins_desc FROM r5install WHERE ins_code like '" + innstallParamValue.replace("'", "''") + "'";
		String installParmDesc = dbManager.queryScalar(query);
		if(installParmDesc == null) {
			String message = GenericUtility.getString("No URL install parameter exists for this File Type.");
			HashMap<String, Object> hmNotification = new HashMap<String, Object>();
			hmNotification.put("MSG", message);
			notify(hmNotification, NotificationType.ShowInstallParam);
			return "";
		}
		else {
			// if URl type is full path then we will add that as it is with out modification and return
			if(isURLFullPath(fileNameForURL)){
				return fileNameForURL;
			}
			
			// if no "/" in between from Install Param desc and fileNameForurl or URLParamdesc is ending with forward slash or fileNameForURl is starting with forward slash then add without modification
			// else add forward slash between them
			if((installParmDesc.indexOf("/") == -1 && fileNameForURL.indexOf("/") == -1) || (installParmDesc.endsWith("/") || fileNameForURL.startsWith("/")) ) {
				// check if slash types are back slash
				if((installParmDesc.indexOf("\\") == -1 && fileNameForURL.indexOf("\\") == -1) || (installParmDesc.endsWith("\\") || fileNameForURL.startsWith("\\")) ) {
					
				}
				else {
					// Reached when neither side has a forward slash and no backslash joins them:
					// e.g. base \\server\share and file a.pdf get one backslash added, giving
					// \\server\share\a.pdf.
					installParmDesc = installParmDesc + "\\";
				}
			}
			else {
				installParmDesc = installParmDesc + "/";
			}
			// once the forward slash is added manually or it was already added then we will add the filenanme to that url 
			installParmDesc = installParmDesc + fileNameForURL;
		}
		
		return installParmDesc;
	}
	public int getPosition() {
		return position;
	}

	
	/**
	 * Chooses the organization for a new document from the DOCU row of R5ENTITYTABLES. When
	 * ETT_MOS is '+', work order documents use the login org and equipment documents use
	 * mEquipOrg; every other case, including LOG documents, a missing row or another value, falls
	 * back to the DEFORG install parameter. Callers must set DOC_RENTITY first.
	 */
	private String getCommonOrg() {
		DBManager dbManager = new DBManager();
		
		String strQuery = "Select ETT_MOS FROM R5ENTITYTABLES WHERE ETT_RENTITY = 'DOCU'";
		GridData gridData = dbManager.getData(strQuery);
		String commonOrg = "";
		if (gridData.fieldValues.size() > 0) {
				commonOrg = gridData.getFieldAsString("ETT_MOS", 0);
		}
		
		if ("+".equals(commonOrg)) {
			if ("EVNT".equals(mRecordValue.DOC_RENTITY)) {
				return GenericUtility.getSessionUser().getLoginOrg();
			} else if ("OBJ".equals(mRecordValue.DOC_RENTITY)) {
				return mEquipOrg;
			}
		}
		return GenericUtility.getInstallParameterValue("DEFORG");
	}
	
}
