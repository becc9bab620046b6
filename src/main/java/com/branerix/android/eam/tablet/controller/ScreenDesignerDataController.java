package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Supplies the screen designer's screen list from the local database, group LOV settings, and the
 * server group list.
 */
public class ScreenDesignerDataController  extends EAMBaseController implements QueryEventHandler {
	/**
	 * All different types of notifications send by ScreenDesignerController
	 */
	public enum NotificationType{
		GetGroupListSucessful
	}

	public String[] defaultValues;
	private DBManager dbQueryHandler =null;
	//Screen IDs to be displayed
	private ArrayList<Object> mVisibleScreenIDs = null;

	public ScreenDesignerDataController()
	{
		dbQueryHandler = new DBManager();
	}

	private void loadAvailableScreenID()
	{
		mVisibleScreenIDs = new ArrayList<Object>();
		// Each ID carries its own single quotes so the list can be placed straight into the SQL IN
		// clause.
		mVisibleScreenIDs.add("'TCJACT_IPAD'");
		mVisibleScreenIDs.add("'TCJADC_IPAD'");
		mVisibleScreenIDs.add("'TCJCLO_IPAD'");
		mVisibleScreenIDs.add("'TCJEPO_IPAD'");
		mVisibleScreenIDs.add("'TCJISU_IPAD'");
		mVisibleScreenIDs.add("'TCJOBQ_IPAD'");
		mVisibleScreenIDs.add("'TCJOBR_IPAD'");
		mVisibleScreenIDs.add("'TCJPAR_IPAD'");
		mVisibleScreenIDs.add("'TCJBOO_IPAD'");
		mVisibleScreenIDs.add("'TCJCNA_IPAD'");
		mVisibleScreenIDs.add("'TCOBJA_IPAD'");		
	}

	@Override
	public RecordData getRecordData() {
		return null;
	}
	
	@Override
	public LOVData getLOVDataSource(String fieldPath) {
		LOVData lovData = new LOVData();
		lovData.lovName = fieldPath;
		lovData.lovGridName = "GetGroups";
		lovData.lovUserFunction = "GetGroups";
		lovData.lovGridType = "LOV";
		
		// The "TO" field lists groups with the "*" group type, and every other field uses an empty
		// group type with the "From Group" title.
		if (fieldPath.equals("TO")) {
			lovData.queryParameters.addOptionalParameter("param.grouptype", "*", "text");
			lovData.lovTitle = GenericUtility.getString("To Group");
		} else {
			lovData.queryParameters.addOptionalParameter("param.grouptype", "", "text");
			lovData.lovTitle = GenericUtility.getString("From Group");
		}
		lovData.lovFields = GenericUtility.getString("Code") +";"+GenericUtility.getString("Description");
		// These three lists line up item by item with the two labels in lovFields, separated by
		// semicolons.
		lovData.lovKeyField = "groupcode;description";
		lovData.lovFieldsID = "groupcode;description";
		lovData.lovFieldsVisible = "+;+";
		lovData.lovDefaultValuesList = defaultValues;
		return lovData;
	}
	
	/**
	 * Method to fetch the screen list from database
	 */
	public ArrayList<String> getScreenList()
	{
		//load available screen id's
		loadAvailableScreenID();
		
		//Form a screen ID list as comma separated values
		String splittedScreenID = "";
		// This joins the IDs as "'A', 'B', ...". If the list were empty, the result would be "in (
		// )", which is invalid SQL, but loadAvailableScreenID always adds eleven.
		for(int i=0; i< mVisibleScreenIDs.size(); i++)
		{
			if(!GenericUtility.isEmptyString(splittedScreenID)){
				splittedScreenID = splittedScreenID + ", " + mVisibleScreenIDs.get(i);
			} else {
				splittedScreenID = (String)mVisibleScreenIDs.get(i);
			}
		}
		
		//Query to fetch all screens from R5CONFIGSETTINGS
		String query = "SELECT DISTINCT CFS_CODE AS CFS_CODE from R5CONFIGSETTINGS WHERE CFS_CODE LIKE '%IPAD%' AND " +
		"CFS_COMPTYPE='U' AND CFS_CODE in ("+ splittedScreenID +" )";
		GridData gridData = dbQueryHandler.getData(query);
		ArrayList<String> stringData = new ArrayList<String>();
		if(gridData.fieldValues.size() > 0)
		{
			for(int i=0; i< gridData.fieldValues.size(); i++)
			{
				stringData.add(gridData.getFieldAsString("CFS_CODE",i));
			}			
		}
		
		return stringData;
	}
	
	/**
	 * Method to call GetGroupsList to populate the groups information on the UI
	 */
	public void getGroupList(String searchkey) {
		Query query = new Query();
		QueryParameters params = new QueryParameters();
		params.addOptionalParameter("GROUPTYPE", searchkey, "TEXT");
		query.delegate=this;
		query.runRequest("GetGroupsList", params);
	}
	
	/**
	 * Implementation method called when data is fetched from the database using the Query Object
	 */
	@Override
	public void QueryOnComplete(QueryResponse resp) {
		// Any other response, including a failure, is ignored, so no notice is sent.
		if(resp.entityName.equals("GetGroupsList") == true)
		{
			// The cast is unchecked and assumes the first record is a map. An empty result gives an empty map.
			HashMap<String, Object> users = resp.data.size() > 0 ? (HashMap<String, Object>) resp.data.get(0) : new HashMap<String, Object>();
			notify(users, NotificationType.GetGroupListSucessful);
		}
	}
}
