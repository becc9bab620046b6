/*
 * Drives the flex SQL rule screen: it holds one R5FLEXSQL record that the form edits through
 * updateFieldValue, and sends that record or its key to the server with Query objects that call
 * back QueryOnComplete here. QueryOnComplete sorts each successful reply, replaces the held record
 * with the server's copy, locks or unlocks the key fields FLX_TABLE, FLX_TRIGGER and FLX_SEQ, and
 * posts a NotificationType. The global Flags.FLEX_EDIT links the calls: a fetched record sets it,
 * a successful add or sync reply clears it, and saveFlexModel and refershFlex branch on it.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5FLEXSQL;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.queries.services.FlexBusinessRulesService;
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

import java.util.ArrayList;
import java.util.HashMap;

public class FlexDataController extends EAMBaseController implements QueryEventHandler {

	/**
	 * Tags sent with notify; each carries its own map: showFlexList has "GridData", AddFlexSQL and
	 * UpdateFlexSQL have "FlexData", GetFlexData has "isData", ShowMsg has "MSG", DeleteFlex has
	 * the server's reply map and GetDefaultFlexSQL has null.
	 */
	public enum NotificationType {
		showFlexList,
		AddFlexSQL,
		UpdateFlexSQL,
		GetFlexData,
		DeleteFlex,
		ShowMsg,
		GetDefaultFlexSQL
	}
	
	
	/**
	 * Add, update and delete send this record, and each successful fetch, add, sync or default
	 * reply replaces it with the server's object.
	 */
	public R5FLEXSQL mRecordValue;
	public ArrayList<GridData> flexList = null;
	/**
	 * When true, the next failing canInsert posts its message as ShowMsg; canInsert resets it to
	 * false on every call.
	 */
	public Boolean displayMsg = false;
	public FlexDataController() {
		mScreenID = Constants.CFS_CODE_FLEX;
		mScreenConfig = new ScreenConfig(Utility.sharedContext);
		mFunctionType = FunctionType.FLEXRULES;
		// Gives getRecordData and updateFieldValue a blank record to work on before any fetch.
		if(mRecordValue == null)
			mRecordValue = new R5FLEXSQL();
	}

	@Override
	public RecordData getRecordData() {
		return mRecordValue;
	}

	public void getFlexList() {
		Query q = new Query();
		QueryParameters qp = new QueryParameters();
		q.delegate = this;
		// Reads 50 rows starting at the static counter, then moves the counter on by 50 so the
		// next call gets the next page; a counter of 1 asks from row 1 and is left at 51.
		q.getGrid("BCFLEX", "YSFLEX", GridQueryType.GridQueryTypeList, 50,Variables.REC_POS_WO_EQUIP, qp, "");
		Variables.REC_POS_WO_EQUIP = Variables.REC_POS_WO_EQUIP + 50;
	}
	
	/**
	 * Looks up one rule by its three key fields; an R5FLEXSQL reply that is not an add, delete or
	 * sync result is handled in QueryOnComplete's last branch, which loads it and sets FLEX_EDIT.
	 */
	public void getFlexModel(String table, String seq,String trigger) {
		Query q = new Query();
		QueryParameters qp = new QueryParameters();
		qp.addField("FLX_TABLE", table);
		qp.addField("FLX_TRIGGER", trigger);
		qp.addField("FLX_SEQ", seq);

		q.delegate = this;
		q.getModel("R5FLEXSQL", qp);
	}
	
	/**
	 * On success QueryOnComplete unlocks table and trigger and forwards the server's first reply
	 * map as DeleteFlex, while mRecordValue stays as it was.
	 */
	public void deleteFlex() {
		Query q = new Query();
		QueryParameters qp = new QueryParameters();
		q.delegate = this;
		q.removeModel(mRecordValue);

	}

	
	
	
	/**
	 * A true Flags.FLEX_EDIT means the record was fetched from the server, so it is updated;
	 * otherwise it is inserted.
	 */
	public void saveFlexModel(){
		if(! Flags.FLEX_EDIT) {
			addFlexModel();
		}
		else {
			updateFlexModel();
		}
	}
	
	
	public void addFlexModel() {
		Query q = new Query();
	
		q.delegate = this;
		q.addModel(mRecordValue);
	}
	
	
	public void updateFlexModel() {
		Query q = new Query();
		q.delegate = this;
		q.updateModel(mRecordValue);
	}
	
	/**
	 * Its reply, entity GetFlexSQLDefault, replaces the record, unlocks all three key fields and
	 * sets FLX_MOBILE to "+".
	 */
	public void getDefaultFlexModel() {
		Query q = new Query();
		QueryParameters qp = new QueryParameters();
		q.delegate = this;
		q.runRequest("GetFlexSQLDefault", qp);
		
	}
	
	/**
	 * Builds the FLX_TRIGGER pick list with no server call: code and description columns, with
	 * rows POST-INSERT and POST-UPDATE. Any other name returns an empty LOVData, and a null name
	 * throws NullPointerException.
	 */
	public LOVData getLocalLOVData(String fieldName) {
		LOVData lovData = new LOVData();
		if (fieldName.equals("FLX_TRIGGER")) {
			 String lovTitle = "Trigger";
			 lovData.lovName = fieldName;
			 lovData.lovTitle = lovTitle;
			lovData.lovGridName = "LVTRIGGER";
			lovData.localLOVData = new GridData();
			lovData.localLOVData.fieldName = new String[2];
			lovData.localLOVData.fieldName[0] = GenericUtility.getString("TriggerCode");
			lovData.localLOVData.fieldName[1] = GenericUtility.getString("TriggerDescription");
			lovData.localLOVData.fieldValues = new ArrayList<String[]>();
			String[] insertVals = {"POST-INSERT","Insert Operation"};
				lovData.localLOVData.fieldValues.add(insertVals);
				String[] updateVals = {"POST-UPDATE","Update Operation"};
				lovData.localLOVData.fieldValues.add(updateVals);
			
		}
		return lovData;
	}
	
	@Override
	public LOVData getLOVDataSource(String fieldName) {
		LOVData lovData = new LOVData();

		if (fieldName.equals("FLX_TABLE")) {
			lovData.lovName = fieldName;
			lovData.lovTitle =  GenericUtility.getString("Table");
			lovData.lovHeader = "MP0118_GetGridHeaderData_001";
			lovData.lovGridName = "LVTABLE";
			lovData.lovGridType = "LOV";
			lovData.lovUserFunction ="";
			lovData.lovRecPos = "1";
			lovData.lovRecRet = "50";
			lovData.lovFields =GenericUtility.getString("tablename");
			lovData.lovKeyField ="tablename";
			lovData.lovFieldsID = "tablename";
			lovData.lovFieldsVisible = "+";
			lovData.lovDefaultValuesList = new String[] {mRecordValue.FLX_TABLE}; 
			
		} 
		else {
			 lovData = getLocalLOVData(fieldName);
		}
		return lovData;
	}


	@Override
	public void updateFieldValue(String fieldName, String[] values) {
		if (fieldName.equals("FLX_TABLE")) {
			mRecordValue.FLX_TABLE = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_TABLE)) {
				mRecordValue.FLX_TABLE = null;
			}
		} else if (fieldName.equals("FLX_TRIGGER")) {
			mRecordValue.FLX_TRIGGER = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_TRIGGER)) {
				mRecordValue.FLX_TRIGGER = null;
			}
			else 
			{
				// A code other than these two keeps the previous FLX_TRIGGER_DESC.
				if(GenericUtility.isStringEqual(mRecordValue.FLX_TRIGGER, "POST-INSERT")) {
					mRecordValue.FLX_TRIGGER_DESC = GenericUtility.getString("Post Insert");
				}
				else if(GenericUtility.isStringEqual(mRecordValue.FLX_TRIGGER, "POST-UPDATE")) {
					mRecordValue.FLX_TRIGGER_DESC = GenericUtility.getString("Post Update");
				}
			}
		} else if (fieldName.equals("FLX_SEQ")) {

			// Clearing the box leaves the current FLX_SEQ unchanged.
			if(GenericUtility.isStringBlank(values[0])) {
				//don't do anything
			}
			else {
				mRecordValue.FLX_SEQ = values[0];
			}
		} else if (fieldName.equals("FLX_STMT")) {
			mRecordValue.FLX_STMT = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_STMT)) {
				mRecordValue.FLX_STMT = null;
			}
		} else if (fieldName.equals("FLX_ABORTONFAILURE")) {
			mRecordValue.FLX_ABORTONFAILURE = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_ABORTONFAILURE)) {
				mRecordValue.FLX_ABORTONFAILURE = null;
			}
			else {
				if(GenericUtility.isStringEqual(mRecordValue.FLX_ABORTONFAILURE, "true")) {
					mRecordValue.FLX_ABORTONFAILURE = "+";
				}else {
					mRecordValue.FLX_ABORTONFAILURE = "-";
				}
			}
		} else if (fieldName.equals("FLX_ACTIVE")) {
			mRecordValue.FLX_ACTIVE = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_ACTIVE)) {
				mRecordValue.FLX_ACTIVE = null;
			}
			else {
				if(GenericUtility.isStringEqual(mRecordValue.FLX_ACTIVE, "true")) {
					mRecordValue.FLX_ACTIVE = "+";
				}else {
					mRecordValue.FLX_ACTIVE = "-";
				}
			}
		} else if (fieldName.equals("FLX_MSGFAILURE")) {
			mRecordValue.FLX_MSGFAILURE = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_MSGFAILURE)) {
				mRecordValue.FLX_MSGFAILURE = null;
			}
		} else if (fieldName.equals("FLX_COMMENT")) {
			mRecordValue.FLX_COMMENT = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_COMMENT)) {
				mRecordValue.FLX_COMMENT = null;
			}
		}else if (fieldName.equals("FLX_MUSTEXIST")) {
			mRecordValue.FLX_MUSTEXIST = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_MUSTEXIST)) {
				mRecordValue.FLX_MUSTEXIST = null;
			}
			else {
				if(GenericUtility.isStringEqual(mRecordValue.FLX_MUSTEXIST, "true")) {
					mRecordValue.FLX_MUSTEXIST = "+";
				}else {
					mRecordValue.FLX_MUSTEXIST = "-";
				}
			}
		}else if (fieldName.equals("FLX_REVERSERETURN")) {
			mRecordValue.FLX_REVERSERETURN = values[0];
			if(GenericUtility.isStringBlank(mRecordValue.FLX_REVERSERETURN)) {
				mRecordValue.FLX_REVERSERETURN = null;
			}
			else {
				if(GenericUtility.isStringEqual(mRecordValue.FLX_REVERSERETURN, "true")) {
					mRecordValue.FLX_REVERSERETURN = "+";
				}else {
					mRecordValue.FLX_REVERSERETURN = "-";
				}
			}
		}
		
		// Runs after every branch, even for an unknown field name.
		refreshRecordView();
	}

	

	

	
	
	/**
	 * Decides whether FLX_SEQ stays editable while table and trigger are locked: true leaves it
	 * editable, false locks it.
	 */
	public  Boolean isDMLTypeA()
	{
		FlexBusinessRulesService fbrs = new FlexBusinessRulesService();
		Boolean isTypeA = false;
	
		isTypeA =  fbrs.isDmlType(mRecordValue);
	    return isTypeA;
	    
	}
	
	
	@Override
	public void QueryOnComplete(QueryResponse response) {
		if(response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			if(response.requestType == QueryRequestType.QueryRequestTypeAdd) {
				if(response.entityName.equals("R5FLEXSQL")) {
					
					// After an insert, table and trigger lock and FLX_SEQ follows isDMLTypeA.
					Flags.FLEX_EDIT = false;
					
					setFieldReadonly("FLX_TABLE", true);
					setFieldReadonly("FLX_TRIGGER", true);
					
					if(!isDMLTypeA())
					{
						setFieldReadonly("FLX_SEQ", true);	
					}
					else
					{
						setFieldReadonly("FLX_SEQ", false);
					}
						
					// The FLX_SEQ_OLD copy and the refresh apply to the record that was sent; the
					// server's copy from "FLEXDATA" in the first reply row then replaces it with
					// no further refresh.
					mRecordValue.FLX_SEQ_OLD = mRecordValue.FLX_SEQ;
					refreshRecordView();
					mRecordValue = (R5FLEXSQL) ((HashMap<String, Object>)response.data.get(0)).get("FLEXDATA") ;
					HashMap<String,Object> data = new HashMap<String,Object>();
					data.put("FlexData", mRecordValue);
					notify(data, NotificationType.AddFlexSQL);
				}
			}else if(response.requestType == QueryRequestType.QueryRequestTypeDelete) {
				// Needs at least one row in response.data; FLEX_EDIT and mRecordValue are left
				// unchanged here.
				HashMap<String, Object> responseData = (HashMap<String, Object>) response.data.get(0);


					setFieldReadonly("FLX_TABLE", false);
				setFieldReadonly("FLX_TRIGGER", false);
				if(!isDMLTypeA())
				{
					setFieldReadonly("FLX_SEQ", true);	
				}
				else
				{
					setFieldReadonly("FLX_SEQ", false);
				}
				mRecordValue.FLX_SEQ_OLD = mRecordValue.FLX_SEQ;
				notify(responseData, NotificationType.DeleteFlex);

			}else if(response.requestType == QueryRequestType.QueryRequestTypeSync) {
				if(response.entityName.equals("R5FLEXSQL")) {
					
					
					// Same locking as the add branch, but no FLX_SEQ_OLD copy, and the refresh
					// comes before the swap.
					Flags.FLEX_EDIT = false;
					
					setFieldReadonly("FLX_TABLE", true);
					setFieldReadonly("FLX_TRIGGER", true);
					
						
					if(!isDMLTypeA())
					{
						setFieldReadonly("FLX_SEQ", true);	
					}
					else
					{
						setFieldReadonly("FLX_SEQ", false);
					}
							
					
					refreshRecordView();
					
					
					
					
					
					mRecordValue = (R5FLEXSQL) ((HashMap<String, Object>)response.data.get(0)).get("FLEXDATA") ;
					HashMap<String,Object> data = new HashMap<String,Object>();
					data.put("FlexData", mRecordValue);
					notify(data, NotificationType.UpdateFlexSQL);
				}
			}else {
			// List page from getFlexList; the grid is passed on without being stored in flexList.
			if(response.entityName.equals("BCFLEX")) {
				HashMap<String,Object> data = new HashMap<String,Object>();
				data.put("GridData", response.gridData);
				notify(data, NotificationType.showFlexList);
			}else if(response.entityName.equals("R5FLEXSQL")) {
				Flags.FLEX_EDIT = true;
				
				// Here the first row is the record itself, not a map holding "FLEXDATA" as in add
				// and sync.
				mRecordValue = (R5FLEXSQL) response.data.get(0);
				setFieldReadonly("FLX_TABLE", true);
				setFieldReadonly("FLX_TRIGGER", true);
				if(!isDMLTypeA())
				{
					setFieldReadonly("FLX_SEQ", true);	
				}
				else
				{
					setFieldReadonly("FLX_SEQ", false);
				}
				
				// Keeps the sequence as loaded before any edit to FLX_SEQ.
				mRecordValue.FLX_SEQ_OLD = mRecordValue.FLX_SEQ;
				
				// Rebuilds the trigger description the same way updateFieldValue does, because
				// getSpecialFieldMap returns it.
				if(!GenericUtility.isStringBlank(mRecordValue.FLX_TRIGGER)) {
					if(GenericUtility.isStringEqual(mRecordValue.FLX_TRIGGER, "POST-INSERT")) {
						mRecordValue.FLX_TRIGGER_DESC = GenericUtility.getString("Post Insert");
					}
					else if(GenericUtility.isStringEqual(mRecordValue.FLX_TRIGGER, "POST-UPDATE")) {
						mRecordValue.FLX_TRIGGER_DESC = GenericUtility.getString("Post Update");
					}
				}
				HashMap<String,Object> data = new HashMap<String,Object>();
				data.put("isData", mRecordValue);
				Flags.FLEX_EDIT = true;
				notify(data, NotificationType.GetFlexData);
				refreshRecordView();
			}else if(response.entityName.equals("GetFlexSQLDefault")) {
				setFieldReadonly("FLX_TABLE", false);
				setFieldReadonly("FLX_SEQ", false);
				setFieldReadonly("FLX_TRIGGER", false);
				mRecordValue = (R5FLEXSQL)response.data.get(0);
				(mRecordValue).FLX_MOBILE = "+";
				refreshRecordView();
				notify(null,NotificationType.GetDefaultFlexSQL);
			}
			}
			
			
		}	
		
	}

	/**
	 * Copies one grid row into a new record for the session and leaves mRecordValue unchanged. Row
	 * 0 and row 1 both read index 0, and row 5 reads index 4. Statement and failure message are
	 * not copied.
	 */
	public void setModel(GridData fmdm, int row) {
		R5FLEXSQL flm = new R5FLEXSQL();
		int rowID = row;
		if(rowID > 0 ) {
			rowID = rowID -1;
		}
		
		flm.FLX_TABLE = fmdm.getFieldAsString("flx_table", rowID);
		flm.FLX_SEQ = fmdm.getFieldAsString("flx_seq", rowID);
		flm.FLX_TRIGGER = fmdm.getFieldAsString("flx_trigger", rowID);
		flm.FLX_ACTIVE = fmdm.getFieldAsString("flx_active", rowID);
		flm.FLX_COMMENT =fmdm.getFieldAsString("flx_comment", rowID);
		flm.FLX_REVERSERETURN =fmdm.getFieldAsString("flx_reversereturn", rowID);
		flm.FLX_MUSTEXIST =fmdm.getFieldAsString("flx_mustexist", rowID);
		flm.FLX_ABORTONFAILURE = fmdm.getFieldAsString("flx_abortonfailure", rowID);
		
		Utility.getSession().setR5flexSql(flm);
		
	}
	
	/**
	 * Unlocks all three key fields and leaves FLEX_EDIT unchanged.
	 */
	public void clearflex() {
		mRecordValue = new R5FLEXSQL();
		
		setFieldReadonly("FLX_TABLE", false);
		setFieldReadonly("FLX_SEQ", false);
		setFieldReadonly("FLX_TRIGGER", false);
		refreshRecordView();
		
		
		
	}
	
	/**
	 * A record in edit mode is fetched again by its key; otherwise it is replaced by a blank
	 * record.
	 */
	public void refershFlex() {
		if(Flags.FLEX_EDIT) {
			getFlexModel(mRecordValue.FLX_TABLE, mRecordValue.FLX_SEQ, mRecordValue.FLX_TRIGGER);
		}
		else {
			clearflex();
		}	
	}
	
	
	
	/**
	 * Applies the saved-record lock: table and trigger read-only, FLX_SEQ editable only when
	 * isDMLTypeA is true.
	 */
	public void enableFields(Boolean newRecord) {
		
		
		setFieldReadonly("FLX_TABLE", true);
		setFieldReadonly("FLX_TRIGGER", true);
		if(!isDMLTypeA())
		{
			setFieldReadonly("FLX_SEQ", true);	
		}
		else
		{
			setFieldReadonly("FLX_SEQ", false);
		}
		
	}
	
	/**
	 * For a new record all key fields follow isEnable; for an existing one table and trigger stay
	 * locked and FLX_SEQ follows isDMLTypeA. The other fields follow isEnable, so false makes them
	 * all read-only.
	 */
	public void enableFields(Boolean isEnable, Boolean newRecord) {
		if(newRecord) {
			
			setFieldReadonly("FLX_TABLE", !isEnable );
			setFieldReadonly("FLX_SEQ", !isEnable );
			setFieldReadonly("FLX_TRIGGER", !isEnable );
		}else {
			setFieldReadonly("FLX_TABLE", true);
			if(isDMLTypeA())
			{
				setFieldReadonly("FLX_SEQ", false);	
			}
			else
			{
				setFieldReadonly("FLX_SEQ", true);
			}
			
			setFieldReadonly("FLX_TRIGGER", true);

		}

				
		setFieldReadonly("FLX_STMT", !isEnable);
		setFieldReadonly("FLX_ABORTONFAILURE", !isEnable);
		setFieldReadonly("FLX_ACTIVE", !isEnable);
		setFieldReadonly("FLX_MSGFAILURE", !isEnable);
		setFieldReadonly("FLX_COMMENT", !isEnable);
		setFieldReadonly("FLX_MUSTEXIST", !isEnable);
		setFieldReadonly("FLX_REVERSERETURN", !isEnable);
		
	}
	
	@Override
	public HashMap<String, String> getSpecialFieldMap() {
		HashMap<String, String> specialMap = new HashMap<String, String>();

		// Special field --> Description 
		specialMap.put("FLX_TRIGGER", mRecordValue.FLX_TRIGGER_DESC);

		return specialMap;
	}

	@Override
	public Boolean canInsert(StringBuilder outMessage) {
		// With a null argument the base check writes into a local builder, so the caller never
		// sees the text.
		if(outMessage == null) {
			outMessage = new StringBuilder();
		}
		Boolean allFilled = super.canInsert(outMessage);
		if(!allFilled && displayMsg) {
			
			HashMap<String, Object> responseData = new HashMap<String, Object>();
			responseData.put("MSG", outMessage.toString());
			notify(responseData, NotificationType.ShowMsg);
		}
		displayMsg = false;
		return allFilled;
	}
	
	@Override
	public Boolean validateFields() {
		return super.validateInputForRequiredFields();
	}
}
