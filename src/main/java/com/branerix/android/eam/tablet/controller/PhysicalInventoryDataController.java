/*
 * Loads stock-take headers and their lines through grid queries, saves an edited line, and fetches
 * a line's current update count, reporting each outcome to listeners through notify with a
 * NotificationType. Every request sets this controller as the query delegate, so all results come
 * back through QueryOnComplete, which branches on request type and entity name. The header and
 * parts requests page 50 rows at a time using the shared Variables.REC_POS_WO_EQUIP offset. Saving
 * a line records its grid and row in mgridData and mPos, and the sync response then writes back
 * the new update count and drops that row from mSelRecList.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5STOCKTAKELINES;
import com.branerix.android.eam.common.model.R5TRANSACTIONS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class PhysicalInventoryDataController extends EAMBaseController implements
		QueryEventHandler {

	public enum NotificationType {
		ShowPhysicalInventoryList,
		ShowInventoryPartsList,
		UpdatePhysicalInventory,
		RollBackSessionResultList,
		Failure,
		GetPhysicalInventoryUpdateCount,
		ShowConfirmation
	}

	/**
	 * The line being saved, built by updatePart; replaced by an empty record when a parts list
	 * arrives, and returned by getRecordData.
	 */
	public R5STOCKTAKELINES mRecordValue = null;
	List<R5STOCKTAKELINES> mlist = null;
	/**
	 * Grid row indexes of edited lines still pending. The list is kept across getPartsList calls
	 * only while the session reports changed records; otherwise it starts empty, and the flag is
	 * cleared whenever it becomes empty.
	 */
	public List<Integer> mSelRecList = null;
	/**
	 * Row of the save in progress, or -1 when none. It is reset to -1 only when that row is found
	 * in mSelRecList.
	 */
	public int mPos = -1;
	/**
	 * Grid passed to the last updatePart; the save response writes STL_UPDATECOUNT into it at row
	 * mPos.
	 */
	public GridData mgridData = null;

	public PhysicalInventoryDataController() {
		super();
		mFunctionType = FunctionType.PHYSICALINVENTORY;
	}

	public RecordData getRecordData() {
		return mRecordValue;
	}

	public void getPhysicalInventoryList() 
	{
		Utility.currentActivity.showHideProgress(true);
		Query cQuery = new Query();
		QueryParameters params = new QueryParameters();

		params.addOptionalParameter("parameter.lastupdated", "01/01/1900",
				"DATE");
		params.addOptionalParameter("parameter.storesec",
				GenericUtility.getInstallParameterValue("STORESEC"), "STRING");
		params.addOptionalParameter("parameter.org", GenericUtility
				.getSessionData().getLogInUser().getLoginOrg(), "STRING");
		cQuery.delegate = this;
		// Requests 50 rows from the shared offset, and the next line advances that offset at once,
		// before the response arrives, so a call from offset N is followed by one from N+50.
		cQuery.getGrid("SCPHYS_IPAD", "SCPHYS_IPAD",
				GridQueryType.GridQueryTypeList, 50,
				Variables.REC_POS_WO_EQUIP, params, "");
		Variables.REC_POS_WO_EQUIP = Variables.REC_POS_WO_EQUIP + 50;
	}

	public void getPartsList(String transactionId, String searchText) {
		Utility.currentActivity.showHideProgress(true);
		mlist = new ArrayList<R5STOCKTAKELINES>();
		// Without unsaved changes in the session, the old pending rows are discarded so a fresh
		// list starts clean.
		if (!Utility.getSession().getisRecordChanged())
			mSelRecList = null;
		if (mSelRecList == null) {
			mSelRecList = new ArrayList<Integer>();
		}

		Query cQuery = new Query();
		QueryParameters params = new QueryParameters();

		params.addFilter("STL_TRANS", transactionId,
				QueryParameterOperatorType.QueryParameterOperatorEqual,
				FilterJoinerType.FilterJoinerAnd, false, false, 1);
		// A blank search text leaves only the transaction filter; otherwise the text is matched
		// against the part code as a prefix and against the description as a substring.
		if (!GenericUtility.isStringBlank(searchText)) {
			params
					.addFilter(
							"STL_PART",
							searchText,
							QueryParameterOperatorType.QueryParameterOperatorStartsWith,
							FilterJoinerType.FilterJoinerOr, true, false, 2);
			params
					.addFilter(
							"STL_PART_DESC",
							searchText,
							QueryParameterOperatorType.QueryParameterOperatorContains,
							FilterJoinerType.FilterJoinerAnd, false, true, 3);
		}
		params.addOptionalParameter("parameter.lastupdated", "01/01/1900",
				"DATE");
		cQuery.delegate = this;
		String entityName = "";
		// Disconnected mode queries SCPHYL and connected mode SCPHYL_IPAD; both use SSPINV and the
		// same paging, and QueryOnComplete treats both names alike.
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			entityName = "SCPHYL";
			cQuery.getGrid(entityName, "SSPINV",
					GridQueryType.GridQueryTypeList, 50,
					Variables.REC_POS_WO_EQUIP, params, "");
			
		} else {
			entityName = "SCPHYL_IPAD";
			cQuery.getGrid(entityName, "SSPINV",
					GridQueryType.GridQueryTypeList, 50,
					Variables.REC_POS_WO_EQUIP, params, "");
			
		}
		Variables.REC_POS_WO_EQUIP = Variables.REC_POS_WO_EQUIP + 50;
	}

	public void getPhysicalInventoryResults(QueryParameters params) 
	{
		Utility.currentActivity.showHideProgress(true);
		mlist = new ArrayList<R5STOCKTAKELINES>();

		Query cQuery = new Query();
		QueryParameters parameters = new QueryParameters();
		// Both values are cast to String, so a field stored as another type throws
		// ClassCastException here.
		String trans = (String) params.getFields().get("STL_TRANS");
		String line = (String) params.getFields().get("STL_LINE");

		parameters.addOptionalParameter("parameter.trans", trans, "String");
		parameters.addOptionalParameter("parameter.line", line, "String");
		// Always runs connected whatever Flags.CONNECTIONMODE says, reads up to 100 rows from
		// position 1, and leaves the shared paging offset untouched.
		cQuery.connectionMode = ConnectionMode.ConnectedMode;
		cQuery.delegate = this;
		cQuery.getGrid("SCPHYU", "SSPINV", GridQueryType.GridQueryTypeList,
				100, 1, parameters, "");
		
	}

	@Override
	  public void QueryOnComplete(QueryResponse response) 
	  {
	    // The progress indicator is hidden for every response before any branching.
	    Utility.currentActivity.showHideProgress(false);
	    if (response.responseType == QueryResponseType.QueryResponseTypeSuccess)
	    {
	      // Of sync responses, only R5STOCKTAKELINES is handled; other sync entities produce no
	      // notification.
	      if(response.requestType == QueryRequestType.QueryRequestTypeSync){
	        if (response.entityName.equals("R5STOCKTAKELINES")) 
	          {
	            // Relies on at least one data row and on mgridData and mPos having been set by
	            // updatePart.
	            HashMap<String, String> r5stocktake = (HashMap<String, String>)response.data.get(0);
	            if (!GenericUtility.isStringBlank(r5stocktake.get("STL_UPDATECOUNT"))) 
	            {
	              this.mgridData.setFieldAsString("STL_UPDATECOUNT", mPos,
	                r5stocktake.get("STL_UPDATECOUNT"));
	            }

	            // the saved row is no longer pending
	            for(int x=0;x<mSelRecList.size();x++)
	            {
	              // With mSelRecList [2, 5] and mPos 5, index 1 is removed, leaving [2] and the
	              // changed flag still set; if mPos is not in the list, nothing is removed and
	              // mPos keeps its value.
	              if(mSelRecList.get(x)==mPos)
	              {
	                mSelRecList.remove(x);
	                mPos = -1;
	                if(mSelRecList.size()==0)
	                  Utility.getSession().setisRecordChanged(false);
	                break;
	              }
	            }
	            notify(null, NotificationType.UpdatePhysicalInventory);
	          }
	      }
	      else if(response.entityName.equals("SCPHYS_IPAD")) 
	      {
	        HashMap<String, Object> dictResponse = new HashMap<String, Object>();
	        dictResponse.put("GridData", response.gridData);
	        notify(dictResponse, NotificationType.ShowPhysicalInventoryList);
	      }
	      else if(response.entityName.equals("SCPHYL") || response.entityName.equals("SCPHYL_IPAD"))
	      {
	        HashMap<String, Object> dict = new HashMap<String, Object>();
	        dict.put("GridData", response.gridData);
	        mRecordValue = new R5STOCKTAKELINES();
	        // mSelRecList must already exist, which getPartsList ensures before sending this
	        // query.
	        if(mSelRecList.size()==0)
	          Utility.getSession().setisRecordChanged(false);
	        notify(dict,NotificationType.ShowInventoryPartsList);
	      
	      }
	      else if(response.entityName.equals("SCPHYU"))
	      {
	        HashMap<String, Object> dict = new HashMap<String, Object>();
	        GridData gridData = response.gridData;
	        // The lowercase field name is read from row 0; an empty result sends a null
	        // UPDATECOUNT.
	        String updatecount = gridData.fieldValues.size()>0 ? gridData.getFieldAsString("stl_updatecount", 0) : null;
	        dict.put("UPDATECOUNT", updatecount);
	        notify(dict,NotificationType.GetPhysicalInventoryUpdateCount);
	      }
	    }
	    else
	    {
	      // A failure that carries no fault object produces no notification at all.
	      if (response != null && response.fault != null) 
	      {
	        HashMap<String, Object> dictResponse = new HashMap<String, Object>();
	        dictResponse.put("fault", response.fault);
	        notify(dictResponse, NotificationType.Failure);
	      }
	    }


	  }

	/**
	 * Copies row pos of the grid into a new record, except the transaction organization, which
	 * comes from the logged-in user. The grid and row are stored before the save so
	 * QueryOnComplete can update that row when the response returns.
	 */
	public void updatePart(GridData gridData, int pos) {
		mRecordValue = new R5STOCKTAKELINES();
		mgridData = gridData;

		mRecordValue.STL_LINE = gridData.getFieldAsString("STL_LINE", pos);
		mRecordValue.STL_BIN = gridData.getFieldAsString("STL_BIN", pos);
		mRecordValue.STL_EXPQTY = gridData.getFieldAsString("STL_EXPQTY", pos);
		mRecordValue.STL_LOT = gridData.getFieldAsString("STL_LOT", pos);
		mRecordValue.STL_MANUFACTPART = gridData.getFieldAsString(
				"STL_MANUFACTPART", pos);
		mRecordValue.STL_MANUFACTURER = gridData.getFieldAsString(
				"STL_MANUFACTURER", pos);
		mRecordValue.STL_PART = gridData.getFieldAsString("STL_PART", pos);
		mRecordValue.STL_PART_DESC = gridData.getFieldAsString("STL_PART_DESC",
				pos);
		mRecordValue.STL_PART_ORG = gridData.getFieldAsString("STL_PART_ORG",
				pos);
		mRecordValue.STL_PHYQTY = gridData.getFieldAsBigDecimal("STL_PHYQTY",
				pos);
		mRecordValue.STL_STORE = gridData.getFieldAsString("STL_STORE", pos);
		mRecordValue.STL_TRANS = gridData.getFieldAsString("STL_TRANS", pos);
		mRecordValue.STL_TRANS_ORG = GenericUtility.getSessionData()
				.getLogInUser().getLoginOrg();
		mRecordValue.STL_UPDATECOUNT = gridData.getFieldAsString(
				"STL_UPDATECOUNT", pos);

		mPos = pos;

		Utility.currentActivity.showHideProgress(true);
		Query q = new Query();
		q.delegate = this;
		q.updateModel(mRecordValue);
	}

	public void setr5PhysicalInvParamModel(GridData gridData, int index)
	 {       
	         R5TRANSACTIONS r5transactions = new R5TRANSACTIONS();  
	 
	         // Positive indexes move down by one, so index 3 reads row 2, while 1 and 0 both read
	         // row 0.
	         if (index > 0) 
	         {
	            index -= 1;
	         }
	 
	         r5transactions.TRA_CODE = gridData.getFieldAsString("tra_code", index);
	         r5transactions.TRA_DATE = gridData.getFieldAsDate("tra_date", index);
	         r5transactions.TRA_DESC = gridData.getFieldAsString("tra_desc", index);
	         r5transactions.TRA_FROMCODE = gridData.getFieldAsString("tra_fromcode", index);
	         r5transactions.TRA_FROMCODE_ORG = gridData.getFieldAsString("tra_fromcode_org", index);
	         r5transactions.TRA_FROMENTITY = gridData.getFieldAsString("tra_fromentity", index);
	         r5transactions.TRA_FROMRENTITY = gridData.getFieldAsString("tra_fromrentity", index);
	         r5transactions.TRA_FROMRTYPE = gridData.getFieldAsString("tra_fromrtype", index);
	         r5transactions.TRA_FROMTYPE = gridData.getFieldAsString("tra_fromtype", index);
	         r5transactions.TRA_ORG = gridData.getFieldAsString("tra_org", index);
	         r5transactions.TRA_RSTATUS = gridData.getFieldAsString("tra_rstatus", index);
	         r5transactions.TRA_RTYPE = gridData.getFieldAsString("tra_rtype", index);
	         r5transactions.TRA_STATUS = gridData.getFieldAsString("tra_status", index);
	         r5transactions.TRA_TYPE = gridData.getFieldAsString("tra_type", index);
	         r5transactions.TRA_PERS = gridData.getFieldAsString("tra_pers", index);
	        
	         // The built record is stored in the session singleton rather than returned to the
	         // caller.
	         SessionData.getInstance().setR5transactions(r5transactions);
	 }
	
	@Override
	public Boolean canUpdate(StringBuilder errorMsg) 
	{
		// A null builder is replaced so the base check always receives one, but any message it
		// writes then stays out of the caller's reach.
		if (errorMsg==null) 
		{
			errorMsg = new StringBuilder();
		}
		return super.canUpdate(errorMsg);
	}
}
