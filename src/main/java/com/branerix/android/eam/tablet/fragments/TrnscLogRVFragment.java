/*
 * Shows one queued offline transaction from the transaction log in a record view and lets the user
 * save, reload or delete it. launchRecordView reads the selected grid row and picks a data
 * controller from the row's table name through initializeDataControllerWithType, which renders
 * that controller's screen layout. It then asks Query for the model. QueryOnComplete passes the
 * fetched model to handleGetResponse, which gives it to the chosen controller and sets field
 * editability, the visible panel and the button states. Save goes to the active controller, while
 * Delete rolls back or removes the local model and then drops the queue entry; dcType,
 * mSelectedIndex and mCurrentRecord carry state between these steps.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.model.R5ACTCHECKLISTS;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5ADDCOSTS;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5ASSETCNA;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.model.R5EVENTPOINTS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5EVENTSMEC;
import com.branerix.android.eam.common.model.R5FLEXSQL;
import com.branerix.android.eam.common.model.R5INSPECTIONTASKS;
import com.branerix.android.eam.common.model.R5ISSUERETURNTRANSACTIONS;
import com.branerix.android.eam.common.model.R5MATLPARTS;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.R5STOCKTAKELINES;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.TranscLogActivity;
import com.branerix.android.eam.tablet.controller.ActivityDataController;
import com.branerix.android.eam.tablet.controller.AdditionalCostDataController;
import com.branerix.android.eam.tablet.controller.AssetInventoryDataController;
import com.branerix.android.eam.tablet.controller.AssetPopupDataController;
import com.branerix.android.eam.tablet.controller.BookLaborDataController;
import com.branerix.android.eam.tablet.controller.CheckListDataController;
import com.branerix.android.eam.tablet.controller.CommentController;
import com.branerix.android.eam.tablet.controller.DocumentsDataController;
import com.branerix.android.eam.tablet.controller.EnhancedCheckListDataController;
import com.branerix.android.eam.tablet.controller.EquipDataController;
import com.branerix.android.eam.tablet.controller.FlexDataController;
import com.branerix.android.eam.tablet.controller.InspectionDataController;
import com.branerix.android.eam.tablet.controller.IssueReturnDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PhysicalInventoryDataController;
import com.branerix.android.eam.tablet.controller.PlannedPartsDataController;
import com.branerix.android.eam.tablet.controller.TrnscLogController;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.controller.WOEquipmentDataController;
import com.branerix.android.eam.tablet.custom.RecordView;

import java.util.HashMap;

/**
 * Serves as the Query delegate for its own fetch, rollback and remove calls, and as observer for
 * every controller it creates, so results of both kinds come back to methods of this class.
 */
public class TrnscLogRVFragment extends EAMBaseFragment implements QueryEventHandler{

	/**
	 * Set by initializeDataControllerWithType; saveButtonPressed and the Save button logic in
	 * handleGetResponse branch on it.
	 */
	private DataControllerType dcType;
	
	/**
	 * Three panels of which the hide/show methods make exactly one visible: no records, read-only
	 * notice, or the record view.
	 */
	private RelativeLayout mllNoRecordsBackView;
	private RelativeLayout mllNotEditableBackView;
	private RelativeLayout mllRecordBackView;
	
	/**
	 * Toolbar buttons; New stays disabled, and the other three are toggled by the hide/show
	 * methods and by handleGetResponse.
	 */
	private ImageButton mibNew;
	private ImageButton mibReset;
	private ImageButton mibDelete;
	private ImageButton mibSave ;
	
	/**
	 * One field per controller kind; each launch creates only the one matching dcType anew, and
	 * the others keep whatever an earlier launch left in them.
	 */
	private WODataController woDataController;
	private WOEquipmentDataController woEquipmentDataController;
	private ActivityDataController actDataController;
	private InspectionDataController inspectionDataController;
	private IssueReturnDataController issueReturnDataController;
	private BookLaborDataController bookLaborDataController;
	private PlannedPartsDataController partsDataController;
	private AdditionalCostDataController addCostDataController;

	private CommentController commentsDataController;	
	private EquipDataController equipDataController;
	private DocumentsDataController documentsController;
	private AssetInventoryDataController assetInvDataController;
	private CheckListDataController checkListDataController;
	private EnhancedCheckListDataController enhancedcheckListDataController;
	private PhysicalInventoryDataController physicalInvDataController;
	private FlexDataController flexDataController;
	private AssetPopupDataController mAssetPopupDataController;
	
	/**
	 * Last fetched model; rollbackRecord uses it to remove or roll back the local model, and drops
	 * only the queue entry when it is null.
	 */
	private RecordData mCurrentRecord;
	/**
	 * Grid and row of the last launch, kept so the Reset button can repeat the same fetch.
	 */
	private GridData mCurrentGridData;
	private int mSelectedIndex;
	/**
	 * Not assigned in this class; rollbackRecord and deleteRecordFromQueue read the queue row at
	 * mSelectedIndex from it.
	 */
	public GridData grdData;
	/**
	 * Equipment kind letter, A, L, P or S, derived from the table name in launchRecordView and
	 * read by the equipment branch of initializeDataControllerWithType.
	 */
	private String mObjRType;
	/**
	 * Tells onDialogYESClick what a confirmed dialog means, either ROLLBACK or CLOSE.
	 */
	public String mDialogFlag;
	/**
	 * Assigned only for R5EVENTS rows: true when the raw parameter string contains CLOSEWO=YES.
	 * handleGetResponse copies it into the fetched work order model.
	 */
	private Boolean mCloseWorkOrder;
	
	/**
	 * Container into which each controller's screen configuration is rendered; most controller
	 * branches clear it first.
	 */
	public RecordView recView;
	/**
	 * Keys are queue table names and values are fragment names, filled in onCreateView.
	 */
	public HashMap<String, String> screenMappings =new HashMap<String, String>();
	
	/**
	 * Its single constant has the same name as the ProcessEvent handler below.
	 */
	public static enum NotificationType {
		ProcessEvent
	}
	
	/**
	 * Several table names share one constant: three checklist tables map to EnhancedCheckList,
	 * four equipment tables to Equipment, and any unrecognized table to Documents.
	 */
	public static enum DataControllerType {
		DataControllerTypeWorkOrder,
		DataControllerTypeWOEquipment,
		DataControllerTypeNewAsset,
		DataControllerTypeActivities,
		DataControllerTypeBookLabor,
		DataControllerTypeParts,
		DataControllerTypeAdditionalCosts,
		DataControllerTypeInspection,
		DataControllerTypeIssueReturn,
		DataControllerTypeComments,
		DataControllerTypeDocuments,
		DataControllerTypeAssetInventoryResults,
		DataControllerTypeCheckList,
		DataControllerTypeEnhancedCheckList,
		DataControllerTypeEquipment,
		DataControllerTypeConfigSettings,
		DataControllerTypePhysicalInventory,
		DataControllerTypeFlex
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
		// put replaces existing keys, so repeated view creation still leaves exactly five entries.
		screenMappings.put("R5EVENTS", "WOFragment");
		screenMappings.put("R5ACTIVITIES", "ActivityFragment");
		screenMappings.put("R5ISSUERETURN", "IssueReturnFragment");
		screenMappings.put("R5MATLPARTS", "PartsFragment");
		screenMappings.put("R5MISCCOSTS", "AdditionalCostFragment");
		
		super.onCreateView(inflater,container,savedInstanceState);
		
		View mView = inflater.inflate(R.layout.trnslog_rv, container, false);
		
		// Labels and button handlers are bound to the freshly inflated view.
		// initializeDataControllerWithType later finds the record view through getView, so it only
		// works after this method has returned.
		setupTexts(mView);
		setControl(mView);
		
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Stores the grid and index before anything else so Reset can repeat the call with them.
	 */
	public void launchRecordView(GridData gridData, int selectedIndex){
		
		mSelectedIndex = selectedIndex;
		mCurrentGridData = gridData;
		
		// Does nothing when the index is not below the number of rows, so no controller is created
		// and no query is sent.
		if(gridData.fieldValues.size()>mSelectedIndex){
			
			String tableName = gridData.getFieldAsString("QUE_TABLENAME", mSelectedIndex);
			String parametersString = gridData.getFieldAsString("QUE_PARAMETERS", mSelectedIndex);
			String queID = gridData.getFieldAsString("QUE_ID", mSelectedIndex);
			
			// Both ^ and , separate pairs; for example WO=100^ORG=X becomes WO=100,ORG=X and
			// yields fields WO with value 100 and ORG with value X.
			String[] arr = parametersString.replace("^", ",").split(",");
			
			Query mQuery = new Query();
			QueryParameters parameters = new QueryParameters();
			
			for (String str : arr) {
				// Pieces without = are dropped. Splitting at the first = keeps later = signs in
				// the value, so A=B=C gives key A and value B=C.
				if (str.contains("=")) {
					int index = str.indexOf("=");
					String str0 = str.substring(0, index);
					String str1 = str.substring(index + 1);
					parameters.addField(str0, str1);
				}
			}
			
			if (tableName.equals("R5EVENTS")) {
				// Checked on the raw string, so CLOSEWO=YES anywhere in it counts, whatever
				// separator precedes it.
				if (parametersString.contains("CLOSEWO=YES")) {
					mCloseWorkOrder = true;
				}
				else{
					mCloseWorkOrder = false;
				}
				initializeDataControllerWithType(DataControllerType.DataControllerTypeWorkOrder);
			} else if (tableName.equals("R5EVENTSMEC")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeWOEquipment);
			} else if (tableName.equals("R5ASSETCNA")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeNewAsset);
			} else if (tableName.equals("R5ACTIVITIES")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeActivities);
			} else if (tableName.equals("R5BOOKEDLABOR")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeBookLabor);
			} else if (tableName.equals("R5MATLPARTS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeParts);
			} else if (tableName.equals("R5ADDCOSTS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeAdditionalCosts);
			} else if (tableName.equals("R5EVENTPOINTS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeInspection);
			} else if (tableName.equals("R5ISSUERETURNTRANSACTIONS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeIssueReturn);
			} else if (tableName.equals("R5ADDETAILS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeComments);
			} else if (tableName.equals("R5DOCUMENTS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeDocuments);
			} else if (tableName.equals("R5ASSETINVENTORYRESULTS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeAssetInventoryResults);
			} else if (tableName.equals("R5STOCKTAKELINES")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypePhysicalInventory);
			} else if (tableName.equals("R5ACTCHECKLISTS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeEnhancedCheckList);
			} else if (tableName.equals("R5CHECKLISTPERFORM")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeEnhancedCheckList);
			} else if (tableName.equals("R5CHECKLISTREVIEW")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeEnhancedCheckList);
			} else if (tableName.equals("R5FLEXSQL")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeFlex);
			} else if (tableName.equals("R5OBJECTS")
					|| tableName.equals("R5LOCATION")
					|| tableName.equals("R5POSITIONEQUIPMENT")
					|| tableName.equals("R5SYSTEMEQUIPMENT")) {
				// mObjRType must be set before initializeDataControllerWithType runs, because its
				// equipment branch passes it to EquipDataController.
				mObjRType = "";
				if (tableName.equals("R5OBJECTS")) {
					mObjRType = "A";
				} else if (tableName.equals("R5LOCATION")) {
					mObjRType = "L";
				} else if (tableName.equals("R5POSITIONEQUIPMENT")) {
					mObjRType = "P";
				} else if (tableName.equals("R5SYSTEMEQUIPMENT")) {
					mObjRType = "S";
				}
				initializeDataControllerWithType(DataControllerType.DataControllerTypeEquipment);
			} else if (tableName.equals("R5CONFIGSETTINGS")) {
				initializeDataControllerWithType(DataControllerType.DataControllerTypeConfigSettings);
			} else {
				// Any table name not listed above falls back to the documents controller, which
				// renders no screen configuration.
				initializeDataControllerWithType(DataControllerType.DataControllerTypeDocuments);
			}
			
			// The progress indicator shown here is hidden again in QueryOnComplete or at the end
			// of handleGetResponse.
			Utility.currentActivity.showHideProgress(true);
			
			// QUEID carries the queue row id alongside the parsed pairs.
			parameters.addField("QUEID", queID);
			
			mQuery.connectionMode = ConnectionMode.DisconnectedMode;
			mQuery.delegate = this;
			// The result arrives in QueryOnComplete as a GetModel response because this fragment
			// is the delegate.
			mQuery.getModel(tableName, parameters);
		}
	}
	
	@Override
    public void QueryOnComplete(QueryResponse response){
		
		if(response.responseType == QueryResponseType.QueryResponseTypeSuccess){
			
			Utility.currentActivity.showHideProgress(false);
			
			// Successful Add and Sync responses are ignored apart from hiding progress.
			if(response.requestType != QueryRequestType.QueryRequestTypeAdd && response.requestType != QueryRequestType.QueryRequestTypeSync){
				
				// A successful rollback or removal of the local model is followed by dropping the
				// queue entry, which also refreshes the list.
				if(response.requestType == QueryRequestType.QueryRequestTypeRollback || response.requestType == QueryRequestType.QueryRequestTypeDelete){
					
					deleteRecordFromQueue();
				}
				else if(response.requestType == QueryRequestType.QueryRequestTypeGetModel) {
										
					// Only the first returned model is shown. An empty result leaves the view as
					// the controller initialized it, with no record loaded and the panels
					// unchanged.
					if (response.data.size() > 0) {
						handleGetResponse(response.entityName, response.data.get(0));
					}
				}
			}
		}
		else{
			
			Utility.currentActivity.showHideProgress(false);
			
			// Failures of other request types only hide the progress indicator. Rollback and
			// delete failures also show the fault text when it is not null, and the queue entry is
			// kept.
			if(response.requestType == QueryRequestType.QueryRequestTypeRollback || response.requestType == QueryRequestType.QueryRequestTypeDelete){
				
				Utility.currentActivity.showHideProgress(false);
				
				String alertMsg = response.fault;
				if(alertMsg != null)
					Utility.currentActivity.showAlertBox(alertMsg);
			}
		}
	}
	
	/**
	 * Notification handler for a controller that holds this fragment as observer. A non-blank
	 * fault is shown as an alert, otherwise the saved message; either way the changed-record flag
	 * is cleared first.
	 */
	public void SyncWorkOrder(NotificationData pNotification) {
		
		
		Utility.currentActivity.showHideProgress(false);
		
		String alertMsg = (String) pNotification.userInfo.get("fault");
		Utility.getSession().setisRecordChanged(false);
		if (!GenericUtility.isStringBlank(alertMsg)) {
			Utility.currentActivity.showAlertBox(alertMsg);
		}else {
			String notificationMsg = GenericUtility.getString("Record was successfully saved.");
			Utility.currentActivity.showNotification(notificationMsg);
		}
	}
	
	/**
	 * Shows the notification's fault; unlike SyncWorkOrder it leaves the changed-record flag as it
	 * was.
	 */
	public void Failure(NotificationData pNotification) {
		Utility.currentActivity.showHideProgress(false);
		String alertMsg = (String) pNotification.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(alertMsg);
	}

	/**
	 * Hands the fetched model to the controller created for its table, then sets editability, the
	 * visible panel and the Save button. Branches that call hideShowNotEditableLabel(true) only
	 * store the model and show the read-only panel.
	 */
	private void handleGetResponse(String entityName, Object data) {
		
		// When data is null, mCurrentRecord keeps the model of the previous launch.
		if(data != null)
			mCurrentRecord = (RecordData) data;
		
		// This first chain covers only the two work order tables; the second chain, starting at
		// R5FLEXSQL, covers the rest, and a name matches at most one of them.
		if (entityName.equals("R5EVENTS")) {

			R5EVENTS mModel = (R5EVENTS) data;
			mModel.isCloseWorkOrder = mCloseWorkOrder;
			woDataController.mRecordValue = mModel;
			// The model is published to the session before security values are applied and
			// editability is computed.
			Utility.getSession().setR5Events(woDataController.mRecordValue);
			woDataController.assignSecurityValues();
			Boolean bCanUpdate = woDataController.canUpdate(null);
			// The work order controllers receive the negation of canUpdate, while most controllers
			// further down receive canUpdate itself.
			woDataController.enableFields(!bCanUpdate);
			woDataController.refreshRecordView();
			
			hideShowNotEditableLabel(false);
			
		} else if (entityName.equals("R5EVENTSMEC")) {

			R5EVENTSMEC mModelTab = (R5EVENTSMEC) data;
			mModelTab.isCloseWorkOrder = mCloseWorkOrder;
			woEquipmentDataController.mRecordValueTab = mModelTab;
			Utility.getSession().setR5Events(woEquipmentDataController.mRecordValueTab);
			Boolean bCanUpdate = woEquipmentDataController.canUpdate(null);
			woEquipmentDataController.enableFields(!bCanUpdate);
			woEquipmentDataController.refreshRecordView();
			
			hideShowNotEditableLabel(false);
			
		}
		
		if (entityName.equals("R5FLEXSQL")) {

			R5FLEXSQL mModel = (R5FLEXSQL) data;
			flexDataController.mRecordValue = mModel;
			Utility.getSession().setR5flexSql(flexDataController.mRecordValue);
			Boolean bCanUpdate = flexDataController.canUpdate(null);
			flexDataController.enableFields(!bCanUpdate);
			// The loaded sequence is copied to FLX_SEQ_OLD before any edit can change FLX_SEQ.
			flexDataController.mRecordValue.FLX_SEQ_OLD = flexDataController.mRecordValue.FLX_SEQ;
			//For Post-Insert and Post-Update triggers the description is stored in a separate field
			if(GenericUtility.isStringEqual(flexDataController.mRecordValue.FLX_TRIGGER, "POST-INSERT"))
				flexDataController.mRecordValue.FLX_TRIGGER_DESC = GenericUtility.getString("Post Insert");
			else if(GenericUtility.isStringEqual(flexDataController.mRecordValue.FLX_TRIGGER, "POST-UPDATE"))
				flexDataController.mRecordValue.FLX_TRIGGER_DESC = GenericUtility.getString("Post Update");
			flexDataController.refreshRecordView();
			
			hideShowNotEditableLabel(false);
			
		}else if(entityName.equals("R5ASSETCNA")) {

			R5ASSETCNA mModel = (R5ASSETCNA) data;
			mAssetPopupDataController.mRecordValue = mModel;
			Utility.getSession().setR5Assetcna(mAssetPopupDataController.mRecordValue);
			hideShowNotEditableLabel(false);
			// Save is disabled after hideShowNotEditableLabel(false) has enabled it; reversing
			// these two calls would leave Save enabled.
			mibSave.setEnabled(false);
			mAssetPopupDataController.refreshRecordView();
			
		} else if (entityName.equals("R5ACTIVITIES")) {
			
			if(data!=null){
				R5ACTIVITIES mModel = (R5ACTIVITIES) data;
				actDataController.mRecordValue = mModel;
				Boolean bCanUpdate = actDataController.canUpdate(null);

				// The VMRS code path is set only when at least one of the four system-level fields
				// is non-blank.
				if ((!GenericUtility.isStringBlank(actDataController.mRecordValue.ACT_SYSLEVEL_NN_C3))
						|| (!GenericUtility.isStringBlank(actDataController.mRecordValue.ACT_SYSLEVEL_NN_C2))
						|| (!GenericUtility.isStringBlank(actDataController.mRecordValue.ACT_SYSLEVEL))
						|| (!GenericUtility.isStringBlank(actDataController.mRecordValue.ACT_SYSLEVEL_DISP))) {
					actDataController.setVMRSCodeXMLPathForDisplay(actDataController.mRecordValue);
				}

				actDataController.enableFields(bCanUpdate);
				actDataController.refreshRecordView();
			}
			
			hideShowNotEditableLabel(false);
			
		} else if (entityName.equals("R5BOOKEDLABOR")) {
			
			if(data!=null){
				
				bookLaborDataController.mRecordValue = (R5BOOKEDLABOR) data;
				
				// Any exception while reading or comparing the split-hours and equipment values,
				// such as a null value, falls back to the same enabling steps as the non-split
				// case.
				try
				{
					String bookTypeValue = bookLaborDataController.mRecordValue.BOO_SPLITHOURS;
					String bookParentEquipment = bookLaborDataController.mRecordValue.BOO_EQUIP;
					

					if (bookTypeValue.equals('N')) {
						BookLaborDataController.recordViewDisabled = false;
						bookLaborDataController.disableEquipFieldForTransactionLog();
						Boolean bCanUpdate = bookLaborDataController.canUpdate(null);
						bookLaborDataController.enableFields(bCanUpdate);
						bookLaborDataController.refreshRecordView();
					} else {
						// A booking against All Equipment is treated as a split record, and all
						// its fields are disabled.
						if (bookParentEquipment.equals(GenericUtility.getString("All Equipment"))) {
							// if it is split equipment the disable all fields 
							bookLaborDataController.disableFieldsForMECChilds(true);
						
						} else {
							BookLaborDataController.recordViewDisabled = false;
							bookLaborDataController.disableEquipFieldForTransactionLog();
							Boolean bCanUpdate = bookLaborDataController.canUpdate(null);
							bookLaborDataController.enableFields(bCanUpdate);
							bookLaborDataController.refreshRecordView();
						}
					}
				}
				catch(Exception e)
				{
					BookLaborDataController.recordViewDisabled = false;
					bookLaborDataController.disableEquipFieldForTransactionLog();
					Boolean bCanUpdate = bookLaborDataController.canUpdate(null);
					bookLaborDataController.enableFields(bCanUpdate);
					bookLaborDataController.refreshRecordView();
				}
				
			}
			
			hideShowNotEditableLabel(false);
			
			// Runs after hideShowNotEditableLabel(false) enabled Save, so it can turn Save off
			// again when the static recordViewDisabled flag is set and the active type is book
			// labor.
			if(BookLaborDataController.recordViewDisabled){
				if(dcType == DataControllerType.DataControllerTypeBookLabor)
					mibSave.setEnabled(false);
			}
			else
				mibSave.setEnabled(true);
		
		} else if (entityName.equals("R5MATLPARTS")) {
			
			if(data!=null){

				partsDataController.mRecordValue = (R5MATLPARTS) data;
				Boolean bCanUpdate = partsDataController.canUpdate(null);
				partsDataController.enableFields(bCanUpdate, false);
				partsDataController.refreshRecordView();
				
			}

			hideShowNotEditableLabel(false);
			
		} else if (entityName.equals("R5ADDCOSTS")) {
			
			// The panel is set first so the Save state chosen below is not overwritten by it.
			hideShowNotEditableLabel(false);
			
			if(data!=null){
				
				addCostDataController.mRecordValue = (R5ADDCOSTS) data;
				
				Boolean bCanUpdate = addCostDataController.canUpdate(null);
				addCostDataController.enableFields(bCanUpdate);
				
				// Three cases. If the parent of ADC_EVENT is an MEC parent, the equipment field is
				// locked and Save stays on. If ADC_EVENT itself is one and the cost is on All
				// Equipment, all fields are disabled and Save is off. Otherwise it behaves as in
				// the first case.
				if(GenericUtility.isMecParentWorkOrder(GenericUtility.getParentWo(addCostDataController.mRecordValue.ADC_EVENT)).equals("true")){
					addCostDataController.enableEquipmentFieldForTransactionLog(false);
					mibSave.setEnabled(true);
				}else{
					if(GenericUtility.isMecParentWorkOrder(addCostDataController.mRecordValue.ADC_EVENT).equals("true")){
						
						String costObject = addCostDataController.mRecordValue.ADC_EQUIP;
						String mecEquipmentCode=GenericUtility.getString("All Equipment");
						
						if (costObject.equals(mecEquipmentCode)) {
							addCostDataController.disableFieldsForMECChilds(true);
							mibSave.setEnabled(false);
						} else {
							addCostDataController.enableEquipmentFieldForTransactionLog(false);
							mibSave.setEnabled(true);
						}
					}
					else{
						addCostDataController.enableEquipmentFieldForTransactionLog(false);
						mibSave.setEnabled(true);
					}
				}
				
				addCostDataController.refreshRecordView();
				
			}
			
		} else if (entityName.equals("R5EVENTPOINTS")) {
			
			if(data!=null){

				inspectionDataController.mRecordValue = (R5EVENTPOINTS) data;
				
				// epoCompleted runs before canUpdate is evaluated, and isAddMode is cleared before
				// fields are enabled.
				inspectionDataController.epoCompleted();

				Boolean bCanUpdate = inspectionDataController.canUpdate(null);
				inspectionDataController.isAddMode = false;
				inspectionDataController.enableFields(bCanUpdate);
				inspectionDataController.refreshRecordView();
				
			}

			hideShowNotEditableLabel(false);
			
		} else if (entityName.equals("R5ISSUERETURNTRANSACTIONS")) {
			
			if(data!=null){
				
				issueReturnDataController.mRecordValue = (R5ISSUERETURNTRANSACTIONS) data;
				
				Boolean bCanUpdate = issueReturnDataController.canUpdate(null);
				// Editability is passed negated, as for the work order controllers.
				issueReturnDataController.enableFieldsForTransaction(!bCanUpdate);
				
				// For an MEC parent work order the displayed object is replaced by
				// TRA_OBJECT_TEMP.
				if(GenericUtility.isMecParentWorkOrder(issueReturnDataController.mRecordValue.TRA_EVENT).equals("true")){
					issueReturnDataController.mRecordValue.TRA_OBJECT = issueReturnDataController.mRecordValue.TRA_OBJECT_TEMP;
				}

				issueReturnDataController.mWONum = ((R5ISSUERETURNTRANSACTIONS)data).TRA_EVENT;
				
				issueReturnDataController.refreshRecordView();
				
			}

			hideShowNotEditableLabel(false);
			
			// Save is turned off for issue/return records, matching saveButtonPressed, which has
			// no save action for that type.
			if(dcType == DataControllerType.DataControllerTypeIssueReturn)
				mibSave.setEnabled(false);
			
			else
				mibSave.setEnabled(true);
			
		} else if (entityName.equals("R5ADDETAILS")) {
			
			if(data!=null){
				
				commentsDataController.mRecordValue = (R5ADDETAILS) data;
				
			}

			// This and the following branches only store the model in their controller; the
			// read-only panel leaves Delete as the only enabled button.
			hideShowNotEditableLabel(true);
			
		} else if (entityName.equals("R5DOCUMENTS")) {
			
			if(data!=null){
				
				documentsController.mRecordValue = (R5DOCUMENTS) data;
				
			}

			hideShowNotEditableLabel(true);
			

		} else if (entityName.equals("R5ASSETINVENTORYRESULTS")) {
			
			if(data!=null){
				
				assetInvDataController.mRecordValue = (R5ASSETINVENTORYRESULTS) data;
				
			}
			hideShowNotEditableLabel(true);
			

		}else if (entityName.equals("R5STOCKTAKELINES")) {
			
			if(data!=null){
				
				physicalInvDataController.mRecordValue = (R5STOCKTAKELINES) data;
			}

			hideShowNotEditableLabel(true);

		}else if (entityName.equals("R5INSPECTIONTASKS")) {
			
			// No branch of initializeDataControllerWithType creates checkListDataController, so
			// the null check keeps this branch from failing when it is unset.
			if(data!=null && checkListDataController != null){
				
				checkListDataController.mRecordValue = (R5INSPECTIONTASKS) data;
				
			}

			hideShowNotEditableLabel(true);
			

		} else if (entityName.equals("R5ACTCHECKLISTS")) {
			
			if(data!=null){
				
				enhancedcheckListDataController.mRecordValue = (R5ACTCHECKLISTS) data;
				
			}

			hideShowNotEditableLabel(true);
			
		} else if (entityName.equals("R5CHECKLISTPERFORM")) {
			
			hideShowNotEditableLabel(true);
			
		} else if (entityName.equals("R5CHECKLISTREVIEW")) {
			
			hideShowNotEditableLabel(true);
			
		} else if (entityName.equals("R5CONFIGSETTINGS")) {
			
			hideShowNotEditableLabel(true);
			
		}else if (entityName.equals("R5OBJECTS")
				|| entityName.equals("R5LOCATION")
				|| entityName.equals("R5POSITIONEQUIPMENT")
				|| entityName.equals("R5SYSTEMEQUIPMENT")) {
			
			if(data!=null){

				// All four equipment tables are cast to R5OBJECTS and shown with
				// enableFields(false).
				equipDataController.mRecordValue = (R5OBJECTS) data;
				equipDataController.enableFields(false);
				equipDataController.refreshRecordView();

			}

			hideShowNotEditableLabel(false);

		}
		
		// Hides the progress indicator for every entity name, including names that match no
		// branch.
		Utility.currentActivity.showHideProgress(false);
	}
	
	/**
	 * Each call creates a new controller for the type and registers this fragment as its observer.
	 * Most branches then clear the record view and render the controller's screen configuration
	 * into it. The controller becomes the base class's mDataController. Exceptions from loading or
	 * rendering are printed and swallowed, so the view can stay empty while mDataController is
	 * still replaced.
	 */
	public void initializeDataControllerWithType(DataControllerType lType) {

		// dcType is set even for ConfigSettings, which creates no controller and leaves
		// mDataController as it was.
		dcType = lType;
		if (dcType == DataControllerType.DataControllerTypeWorkOrder) {
			woDataController = new WODataController();
			woDataController.observer = this;
			try {
				woDataController.loadScreenConfig(UserDefinedFields.UDFEntityType.UDFEntityTypeWorkOrder);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(woDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = woDataController;
		} else if (dcType == DataControllerType.DataControllerTypeWOEquipment) {
			woEquipmentDataController = new WOEquipmentDataController();
			woEquipmentDataController.observer = this;
			try {
				woEquipmentDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(woEquipmentDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = woEquipmentDataController;
		} else if (dcType == DataControllerType.DataControllerTypeNewAsset) {
			mAssetPopupDataController = new AssetPopupDataController();
			mAssetPopupDataController.observer = this;
			try {
				mAssetPopupDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(mAssetPopupDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = mAssetPopupDataController;
		} else if (dcType == DataControllerType.DataControllerTypeActivities) {
			actDataController = new ActivityDataController();
			actDataController.observer = this;
			try {
				actDataController.loadScreenConfig(UserDefinedFields.UDFEntityType.UDFEntityTypeActivity);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(actDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = actDataController;
		} else if (dcType == DataControllerType.DataControllerTypeAdditionalCosts) {
			addCostDataController = new AdditionalCostDataController("");
			addCostDataController.observer = this;
			try {
				addCostDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(addCostDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = addCostDataController;
		} else if (dcType == DataControllerType.DataControllerTypeParts) {
			partsDataController = new PlannedPartsDataController();
			partsDataController.observer = this;
			try {
				partsDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(partsDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = partsDataController;
		} else if (dcType == DataControllerType.DataControllerTypeInspection) {
			inspectionDataController = new InspectionDataController();
			inspectionDataController.observer = this;
			try {
				inspectionDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(inspectionDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = inspectionDataController;
		} else if (dcType == DataControllerType.DataControllerTypeBookLabor) {
			bookLaborDataController = new BookLaborDataController("");
			bookLaborDataController.observer = this;
			try {
				bookLaborDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(bookLaborDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = bookLaborDataController;
		} else if (dcType == DataControllerType.DataControllerTypeIssueReturn) {
			issueReturnDataController = new IssueReturnDataController("");
			issueReturnDataController.observer = this;
			try {
				issueReturnDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(issueReturnDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = issueReturnDataController;
		} else if (dcType == DataControllerType.DataControllerTypeComments) {
			// Comments, documents, asset inventory and physical inventory only clear the record
			// view and render no configuration.
			commentsDataController = new CommentController();
			commentsDataController.observer = this;
			try {
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = commentsDataController;
		} else if (dcType == DataControllerType.DataControllerTypeEquipment) {
			equipDataController = new EquipDataController();
			equipDataController.observer = this;
			// The static equipment kind is set before loadScreenConfig, and
			// screenConfigParseCompleted receives the same kind afterwards.
			EquipDataController.objOBRType = mObjRType;
			try {
				equipDataController.loadScreenConfig(null);
				equipDataController.screenConfigParseCompleted(mObjRType);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(equipDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = equipDataController;
		} else if (dcType == DataControllerType.DataControllerTypeDocuments) {
			documentsController = new DocumentsDataController();
			documentsController.observer = this;
			try {
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = documentsController;
		} else if (dcType == DataControllerType.DataControllerTypeAssetInventoryResults) {
			assetInvDataController = new AssetInventoryDataController();
			assetInvDataController.observer = this;
			try {
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = assetInvDataController;
		} else if (dcType == DataControllerType.DataControllerTypePhysicalInventory) {
			physicalInvDataController = new PhysicalInventoryDataController();
			physicalInvDataController.observer = this;
			try {
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = physicalInvDataController;
		} else if (dcType == DataControllerType.DataControllerTypeFlex) {
			flexDataController = new FlexDataController();
			flexDataController.observer = this;
			try {
				flexDataController.loadScreenConfig(null);
				recView = (RecordView) getView().findViewById(R.id.llTrnscLogRecordView);
				recView.removeAllViews();
				renderRecordView(flexDataController.getScreenConfig(), recView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDataController = flexDataController;
		} else if (dcType == DataControllerType.DataControllerTypeEnhancedCheckList) {
			// The enhanced checklist branch neither clears nor renders the record view, so the
			// previous rendering stays on screen.
			enhancedcheckListDataController = new EnhancedCheckListDataController();
			enhancedcheckListDataController.observer = this;
			mDataController = enhancedcheckListDataController;
		} else if (dcType == DataControllerType.DataControllerTypeConfigSettings) {
			// Config settings have no data controller
		}
	}
	
	/**
	 * Sets the fixed texts of the read-only and no-records panels.
	 */
	private void setupTexts(View pView){
		 GenericUtility.setLableText(pView, R.id.tvNotEditable, "This type of transaction cannot be modified here.");
		 GenericUtility.setLableText(pView, R.id.tvNoRecords, "No Records");
	}
	
	/**
	 * Binds the three panels and four buttons; New is disabled here and nothing in this class
	 * enables it again.
	 */
	private void setControl(View pView){
		
		mllNoRecordsBackView = (RelativeLayout) pView.findViewById(R.id.rlNoRecords);
		mllNotEditableBackView = (RelativeLayout) pView.findViewById(R.id.rlNotEditableBackView);
		mllRecordBackView = (RelativeLayout) pView.findViewById(R.id.rlRecordBackView);
		
		mibNew = (ImageButton)pView.findViewById(R.id.ibNew);
		mibNew.setEnabled(false);
		
		mibReset = (ImageButton)pView.findViewById(R.id.ibReset);
		mibReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset fetches the same row again from the stored grid. This clears the record
				// view and re-renders it, so on-screen edits are replaced.
				if (mCurrentGridData != null) {
					launchRecordView(mCurrentGridData, mSelectedIndex);
				}
			}
		});
		
		mibDelete = (ImageButton)pView.findViewById(R.id.ibDelete);
		mibDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With unsaved edits, the ROLLBACK flag is what onDialogYESClick checks before
				// calling rollbackRecord; otherwise the delete confirmation dialog leads to
				// rollbackRecord directly.
				if(Utility.getSession().isRecordChanged){
					mDialogFlag = "ROLLBACK";
					showRecordChangeAlertDialog();
				}
				else
					showAlertDialogForDeleteRecord();
			}
		});
		
		mibSave = (ImageButton)pView.findViewById(R.id.ibSave);
		mibSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveButtonPressed();
			}
		});
		
	}
	
	/**
	 * true shows the no-records panel and disables Reset, Delete and Save; false shows the record
	 * panel and enables all three. Either way the read-only panel is hidden.
	 */
	public void hideShowNoRecordsLabel(boolean hide){
		
		mllNotEditableBackView.setVisibility(View.GONE);
		
		if(hide){
			mllNoRecordsBackView.setVisibility(View.VISIBLE);
			mllRecordBackView.setVisibility(View.GONE);
			mibReset.setEnabled(false);
			mibDelete.setEnabled(false);
			mibSave.setEnabled(false);
		}
		else{
			mllNoRecordsBackView.setVisibility(View.GONE);
			mllRecordBackView.setVisibility(View.VISIBLE);
			mibReset.setEnabled(true);
			mibDelete.setEnabled(true);
			mibSave.setEnabled(true);
		}
	}
	
	/**
	 * true shows the read-only panel with only Delete enabled; false shows the record panel with
	 * Reset, Delete and Save enabled. Callers that need Save off must set it after this call.
	 */
	private void hideShowNotEditableLabel(boolean hide){
		
		mllNoRecordsBackView.setVisibility(View.GONE);
		
		if(hide){
			mllNotEditableBackView.setVisibility(View.VISIBLE);
			mllRecordBackView.setVisibility(View.GONE);
			mibReset.setEnabled(false);
			mibDelete.setEnabled(true);
			mibSave.setEnabled(false);
		}
		else{
			mllNotEditableBackView.setVisibility(View.GONE);
			mllRecordBackView.setVisibility(View.VISIBLE);
			mibReset.setEnabled(true);
			mibDelete.setEnabled(true);
			mibSave.setEnabled(true);
		}
	}
	
	/**
	 * Validates, then updates through the active controller; types without a branch, such as new
	 * asset, comments or documents, do nothing. Results come back to this fragment as that
	 * controller's observer.
	 */
	private void saveButtonPressed(){

		if(dcType == DataControllerType.DataControllerTypeWorkOrder)
		{
			if(woDataController.validateFields()){
				woDataController.updateWorkOrder();
			}
		}else if(dcType == DataControllerType.DataControllerTypeActivities)
		{
			if(actDataController.validateFields()){
				actDataController.updateActivity();
			}
		}else if(dcType == DataControllerType.DataControllerTypeParts)
		{
			if(partsDataController.validateFields()){
				partsDataController.updateWOPart();
			}
		}else if(dcType == DataControllerType.DataControllerTypeInspection)
		{
			if(inspectionDataController.validateFields()){
				inspectionDataController.updateInspection();
			}
		}else if(dcType == DataControllerType.DataControllerTypeBookLabor)
		{
			if(bookLaborDataController.validateFields()){
				bookLaborDataController.updateBookLabor();
			}
		}else if(dcType == DataControllerType.DataControllerTypeAdditionalCosts)
		{
			if(addCostDataController.validateFields()){
				addCostDataController.updateCost();
			}
		}else if(dcType == DataControllerType.DataControllerTypeEquipment)
		{
			if(equipDataController.validateFields()){
				equipDataController.updateEquipment();
			}
		}else if(dcType == DataControllerType.DataControllerTypeIssueReturn)
		{
			// Issue/return transactions are not saved from here
		}else if(dcType == DataControllerType.DataControllerTypeFlex)
		{
			if(flexDataController.validateFields()){
				flexDataController.updateFlexModel();
			}
		}
	}
	
	/**
	 * The queue row's DML flag picks the local action: A removes the model, any other flag rolls
	 * it back. Both finish in QueryOnComplete, which then drops the queue entry; with no loaded
	 * model the entry is dropped at once.
	 */
	private void rollbackRecord(){
		
		Utility.currentActivity.showHideProgress(true);
		
		// Read from grdData, not mCurrentGridData, at the index of the last launch.
		String dmlFlag = grdData.getFieldAsString("QUE_DMLFLAG", mSelectedIndex);
		Utility.getSession().setisRecordChanged(false);
		Query query=new Query();
		query.delegate=this;
		String tableName = grdData.getFieldAsString("QUE_TABLENAME", mSelectedIndex);
		String tableKey = null;
		if (mCurrentRecord != null) {

			// For asset inventory results and stocktake lines the flag comes from
			// TrnscLogController, looked up by the table key, instead of from the row.
			if (tableName.equals("R5ASSETINVENTORYRESULTS")) {
				tableKey = grdData.getFieldAsString("QUE_TABLEKEY",
						mSelectedIndex);
				dmlFlag = new TrnscLogController().getDMLTypeForModel(tableName,
						tableKey);
			} else if (tableName.equals("R5STOCKTAKELINES")) {
				tableKey = grdData.getFieldAsString("QUE_TABLEKEY",
						mSelectedIndex);
				dmlFlag = new TrnscLogController().getDMLTypeForModel(tableName,
						tableKey);
			}
			
			if(dmlFlag.equals("A"))
				query.removeModel(mCurrentRecord);
			else
				query.rollbackModel(mCurrentRecord);
		}
		else
			deleteRecordFromQueue();
	}
	
	/**
	 * The queue table name is mapped to a model table name before TrnscLogController deletes the
	 * entry by parameters and key. Only a successful delete shows the message and refreshes the
	 * list, and progress is hidden in both cases.
	 */
	private void deleteRecordFromQueue(){
		
		String tableName = GenericUtility.getTableNameForModel(grdData.getFieldAsString("QUE_TABLENAME", mSelectedIndex));
		String parameters = grdData.getFieldAsString("QUE_PARAMETERS", mSelectedIndex);
		String tableKey = grdData.getFieldAsString("QUE_TABLEKEY", mSelectedIndex);
		
		boolean flag = new TrnscLogController().deleteTransactionForTableName(tableName, parameters,tableKey);
		
		if(flag){
			String msg = GenericUtility.getString("Transaction deleted successfully.");
			Utility.currentActivity.showNotification(msg);
			refreshListView();
		}
		
		Utility.currentActivity.showHideProgress(false);
	}
	
	/**
	 * Casts the host to TranscLogActivity, so a fragment hosted by any other activity throws
	 * ClassCastException here.
	 */
	private void refreshListView(){
		((TranscLogActivity)getActivity()).refreshListView();
	}
	
	@Override
	public void onDialogNOClick(){
		
	}
	
	@Override
	public void onDialogYESClick(){
		// The changed-record flag is cleared before branching, so it is cleared even when
		// mDialogFlag matches neither value.
		Utility.getSession().setisRecordChanged(false);
		if(mDialogFlag.equals("ROLLBACK")){
			rollbackRecord();
		}
		else if(mDialogFlag.equals("CLOSE") ){
			// CLOSE finishes the hosting activity.
			getActivity().finish();
		}
	}
	
	/**
	 * Success notification from a controller: hides progress, clears the changed-record flag and
	 * shows the saved message.
	 */
	public void ProcessEvent(NotificationData pNotification) { 
		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);
		String notificationMsg = GenericUtility.getString("Record was successfully saved.");
		Utility.currentActivity.showNotification(notificationMsg);
	}
	
	@Override
	public void sendDataRVFrgmnt(String args[]) {
		super.sendDataRVFrgmnt(args);
	}
	
	/**
	 * Confirms deletion; only the positive button calls rollbackRecord, and the negative button
	 * does nothing.
	 */
	public void showAlertDialogForDeleteRecord(){
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setMessage(GenericUtility.getString("By deleting this transaction, your changes will not be uploaded to the server."));
		alertDialog.setTitle(GenericUtility.getString("Information!"));
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, GenericUtility.getString("Delete"),new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						rollbackRecord();
					}


			});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, GenericUtility.getString("Cancel"),new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}


			});

		alertDialog.show();	
	}
}
