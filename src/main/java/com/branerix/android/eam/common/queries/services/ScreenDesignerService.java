/*
 * Serves screen design settings stored in the local R5CONFIGSETTINGS table, dispatching each
 * QueryArgs request in runRequest to an add, update, delete, group listing or lookup routine.
 * Lookups walk from the most specific row (code, group, user) to wildcard '*' rows and stop at the
 * first hit. Each hit passes through readQueryResult, which stores it in the shared _currentRecord
 * field that runRequest then returns. Writes also keep an offline queue keyed by code, group and
 * user, and saving a group-wide SYNCON_IPAD row removes that group's per-user rows.
 */
package com.branerix.android.eam.common.queries.services;

import android.util.Log;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5CONFIGSETTINGS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScreenDesignerService extends BaseService {

	/**
	 * Set by readQueryResult on every successful lookup, including through
	 * getSyncConfigforUpgrade, and read back by runRequest; it is replaced, never cleared, between
	 * calls.
	 */
	R5CONFIGSETTINGS _currentRecord;
	@Override
	public ArrayList<Object> runRequest(QueryArgs request) {
		
		
		// Request type is checked before request name, so an Add, Sync or Delete request never
		// reaches the name-based branches; those branches need a non-null requestName.
		if(request.requestType == QueryRequestType.QueryRequestTypeAdd)
		{
			// Success is reported as a one-element list holding true; a false result falls through
			// to the final return null.
			if(this.addScreenConfig((R5CONFIGSETTINGS)request.model))
			{
				ArrayList<Object> modelArray = new ArrayList<Object>();
				modelArray.add(true);
				return modelArray;
			}
		}
		else if(request.requestType == QueryRequestType.QueryRequestTypeSync)
		{
			if(this.syncScreenConfig((R5CONFIGSETTINGS)request.model))
			{
				ArrayList<Object> modelArray = new ArrayList<Object>();
				modelArray.add(true);
				return modelArray;
			}
		}
		else if(request.requestType == QueryRequestType.QueryRequestTypeDelete)
		{
			if(this.deleteScreenConfig((R5CONFIGSETTINGS)request.model))
			{
				ArrayList<Object> modelArray = new ArrayList<Object>();
				modelArray.add(true);
				return modelArray;
			}
		}
		else if(request.requestName.compareTo("GetGroupsList") == 0){
			return getGroupList(request);
		}
		else if(request.requestName.equals("GetScreenDesign"))
		{	
			String userName = (String)request.parameters.getFields().get("CFS_USER");
			String code = (String)request.parameters.getFields().get("CFS_CODE");
			String groupName = (String)request.parameters.getFields().get("CFS_GROUP");
			
			// A '*' user or any code other than SYNCON_IPAD uses the group lookup. Otherwise the
			// user lookup runs, so that helper only sees SYNCON_IPAD here. Example: user U1, code
			// SYNCON_IPAD, group G1 takes the else branch.
			if(userName.equals("*") || !code.equals("SYNCON_IPAD"))
			{
				if (getScreenConfigforGroup(code, groupName))
				{
					if (_currentRecord == null)
					{
						return null;
					}
					ArrayList<Object> modelArray = new ArrayList<Object>();
					modelArray.add(_currentRecord);
					return modelArray;
				}
			}
			else
			{
				if (getScreenConfigForUserAndGroup(code, groupName, userName))
				{
					if (_currentRecord == null)
					{
						return null;
					}
					ArrayList<Object> modelArray = new ArrayList<Object>();
					modelArray.add(_currentRecord);
					return modelArray;
				}
								
			}
		}else if(request.requestType ==  QueryRequestType.QueryRequestTypeGetModel)
		{
			// Unlike GetScreenDesign, this is an exact match on all three keys with no wildcard
			// fallback.
			return getScreenDesigner(request);
		}
		return null;
	}

	private ArrayList<Object> getScreenDesigner(QueryArgs request) {
		
		ArrayList<Object> modelArray = new ArrayList<Object>();
		DBManager manager = new DBManager();
		// No CFS_COMPTYPE filter is applied, and only row 0 is read if several rows match.
		String filter = "Select * from R5CONFIGSETTINGS WHERE CFS_USER="+ manager.sqlSafe((String)request.parameters.getFields().get("CFS_USER")) +" AND CFS_CODE = "+ manager.sqlSafe((String)request.parameters.getFields().get("CFS_CODE")) +" AND CFS_GROUP = "+ manager.sqlSafe((String)request.parameters.getFields().get("CFS_GROUP"));
		GridData results = manager.getData(filter);
		if(results.fieldValues.size() > 0)
		{
			R5CONFIGSETTINGS r5ConfigSettings = new R5CONFIGSETTINGS();
			r5ConfigSettings.CFS_CODE = results.getFieldAsString("CFS_CODE",0);
			r5ConfigSettings.CFS_USER = results.getFieldAsString("CFS_USER",0);
			r5ConfigSettings.CFS_GROUP = results.getFieldAsString("CFS_GROUP",0);
			r5ConfigSettings.CFS_COMPTYPE = results.getFieldAsString("CFS_COMPTYPE",0);
			r5ConfigSettings.CFS_CONFIG = results.getFieldAsString("CFS_CONFIG",0);
			r5ConfigSettings.CFS_DESK = results.getFieldAsString("CFS_DESK",0);
			r5ConfigSettings.CFS_UPDATED = results.getFieldAsDate("CFS_UPDATED",0);
			r5ConfigSettings.CFS_USERTAG = results.getFieldAsString("CFS_USERTAG",0);
			r5ConfigSettings.CFS_XMLCONFIG = results.getFieldAsString("CFS_XMLCONFIG",0);
			modelArray.add(r5ConfigSettings);
			return modelArray;
		}
		// An empty result gives null rather than an empty list.
		return null;
	}

	/**
	 * Fallback order: exact user in the group, then the group's '*' user, then group '*' with user
	 * '*'. All three steps require CFS_COMPTYPE 'S'. Returns false only when all three are empty.
	 */
	private boolean getScreenConfigForUserAndGroup(String code, String groupName, String userName)
	{
		
		if(code.equals("SYNCON_IPAD"))
		{
			DBManager manager = new DBManager();
			String filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = " + manager.sqlSafe(groupName) + " AND CFS_USER = " + manager.sqlSafe(userName) + " AND CFS_COMPTYPE = 'S'" ;
			Log.d("1", filter);
			GridData results = manager.getData(filter);
			
			if (results.fieldValues.size() > 0)
            {
                readQueryResult(results);
            }
            else
            {
                filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = " + manager.sqlSafe(groupName) + " AND CFS_USER = '*' AND CFS_COMPTYPE = 'S'" ;
                Log.d("2", filter);
                results = manager.getData(filter);

                if (results.fieldValues.size() > 0)
                {
                      readQueryResult(results);                      
                }
                else
                {
                    filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = '*'"
                              + " AND CFS_USER = '*' AND CFS_COMPTYPE = 'S'" ;
                    Log.d("3", filter);
                    results = manager.getData(filter);             
                    if (results.fieldValues.size() > 0)
                    {   
                    	readQueryResult(results);                    	
                    }
                    else
                    {               
                    	return false;
                    }
                }           
            }
		}			
		return true;
	}
	
	/**
	 * For SYNCON_IPAD it reads the group's '*' user row ('S'), falling back to group '*'. Other
	 * codes read the group's 'U' row with any user, falling back to the group '*' 'U' row. Returns
	 * false when neither step finds a row.
	 */
	private boolean getScreenConfigforGroup(String code, String groupName)
	{
		String filter = "";
		DBManager manager = new DBManager();
		if(code.equals("SYNCON_IPAD"))
			filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = " + manager.sqlSafe(groupName) + " AND CFS_COMPTYPE = 'S' AND CFS_USER='*'";
		else
			filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = " + manager.sqlSafe(groupName) + " AND CFS_COMPTYPE = 'U'";

		GridData results = manager.getData(filter);
		
		// The first query has already run with the filter chosen above, so this branch only
		// decides how to fall back.
		if(!code.equals("SYNCON_IPAD"))
		{
			if (results.fieldValues.size() > 0)
            {
                readQueryResult(results);
                
                // When a group-specific 'U' row exists, the group '*' row is still fetched so its
                // XML can ride along on the result.
                filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = '*' AND CFS_COMPTYPE = 'U'";
                results = manager.getData(filter);
                if (results.fieldValues.size() > 0)
                {
                	// This must follow readQueryResult, because readQueryResult builds a new
                	// record without systemFieldConfig.
                	this._currentRecord.systemFieldConfig = results.getFieldAsString("CFS_XMLCONFIG",0);                	
                }
            }
            else
            {
                filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = '*' AND CFS_COMPTYPE = 'U'";
                results = manager.getData(filter);

                if (results.fieldValues.size() > 0)
                {
                      readQueryResult(results);
                }
                else
                {
                	return false;
                }
            }
		}
		else
		{
			if (results.fieldValues.size() > 0)
            {
                readQueryResult(results);
            }
            else
            {
                filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = '*' AND CFS_USER = '*' AND CFS_COMPTYPE = 'S'";
                results = manager.getData(filter);
                if (results.fieldValues.size() > 0)
                {
                	readQueryResult(results);                	
                }
                else
                {
                	return false;
                }
            }
		}

		return true;
	}

	/**
	 * Copies row 0 into a fresh R5CONFIGSETTINGS and replaces _currentRecord with it; callers only
	 * invoke it after checking the result has rows.
	 */
	private void readQueryResult(GridData results) {
		_currentRecord = new R5CONFIGSETTINGS();
		_currentRecord.CFS_CODE  = results.getFieldAsString("CFS_CODE", 0);
		_currentRecord.CFS_COMPTYPE  = results.getFieldAsString("CFS_COMPTYPE", 0);
		_currentRecord.CFS_CONFIG  = results.getFieldAsString("CFS_CONFIG", 0);
		_currentRecord.CFS_DESK  = results.getFieldAsString("CFS_DESK", 0);
		_currentRecord.CFS_GROUP  = results.getFieldAsString("CFS_GROUP", 0);
		_currentRecord.CFS_USER  = results.getFieldAsString("CFS_USER", 0);
		_currentRecord.CFS_USERTAG  = results.getFieldAsString("CFS_USERTAG", 0);
		_currentRecord.CFS_UPDATED  = results.getFieldAsDate("CFS_UPDATED", 0);
		_currentRecord.CFS_XMLCONFIG  = results.getFieldAsString("CFS_XMLCONFIG", 0);
	}

	
	/**
	 * Returns one "CODE,DESC" string per R5GROUPS row in code order, for example "G1,Group one".
	 * CUSTOMCREATE is always excluded. Returns null when nothing matches.
	 */
	private ArrayList<Object> getGroupList(QueryArgs request){
		String groupType = (String)request.parameters.getFields().get("GROUPTYPE");
		ArrayList<Object> modelArray = new ArrayList<Object>();
		String query = "SELECT UGR_CODE AS CODE,UGR_DESC AS DESC FROM R5GROUPS WHERE UGR_CODE <> 'CUSTOMCREATE' ORDER BY CODE";
		// The blank check comes first so a missing GROUPTYPE keeps the default query instead of
		// failing on equals; only "TO" also drops the '*' group.
		if(!GenericUtility.isStringBlank(groupType) && groupType.equals("TO"))
			query = "SELECT UGR_CODE AS CODE,UGR_DESC AS DESC FROM R5GROUPS WHERE UGR_CODE <> 'CUSTOMCREATE' AND UGR_CODE <> '*' ORDER BY CODE"; 
		DBManager manager = new DBManager();
		GridData results = manager.getData(query);
		if(results.fieldValues.size() == 0)
			return null;
		String val;
		for(int index = 0; index < results.fieldValues.size(); index++){
			val = results.getFieldAsString("CODE", index) + "," + results.getFieldAsString("DESC", index);
			modelArray.add(val);
		}
		return modelArray;
	}
	
	private boolean addScreenConfig(R5CONFIGSETTINGS screenConfigSettings) {
		DBManager manager = new DBManager();
		
		// SYNCON_IPAD rows are stored as 'S' per user; every other code is stored as 'U' and is
		// group-wide only.
		String comptype;
		if(screenConfigSettings.CFS_CODE.equals("SYNCON_IPAD"))
			comptype = "S";
		else
		{
			comptype = "U";
			// This overwrites the caller's model, so the queue keys and the group check below see
			// user '*'.
			screenConfigSettings.CFS_USER= "*";
		}
		// CFS_CONFIG and CFS_DESK are fixed at 1, CFS_USERTAG at 0 and DMLTYPE at 'A'; CFS_UPDATED
		// is formatted and wrapped in datetime().
		manager.executeNonQuery("insert into R5CONFIGSETTINGS (CFS_CODE, CFS_GROUP, CFS_USER, CFS_COMPTYPE, CFS_CONFIG, CFS_DESK, CFS_XMLCONFIG, CFS_UPDATED, CFS_USERTAG, DMLTYPE) values(" + manager.sqlSafe(screenConfigSettings.CFS_CODE) + ", " + manager.sqlSafe(screenConfigSettings.CFS_GROUP) + ", " + manager.sqlSafe(screenConfigSettings.CFS_USER) + ", '" + comptype + "', 1, 1, " + manager.sqlSafe(screenConfigSettings.CFS_XMLCONFIG) + ", datetime('" + GenericUtility.date_SimpleFormat(screenConfigSettings.CFS_UPDATED) + "'), 0, 'A')");

		
		String tableParamAndValuesKey = this.getTableParamAndValuesKey(screenConfigSettings);
		String paramAndValuesKey = this.getParamAndValuesKey(screenConfigSettings);
		// The add is queued only in disconnected mode; the local insert runs in every mode.
		if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		{
			this.updateQueue("R5CONFIGSETTINGS", tableParamAndValuesKey, DMLType.DMLTypeAdd, paramAndValuesKey);
		}
		
		// Saving a group-wide SYNCON_IPAD row for a real group removes that group's per-user rows.
		// Users in the group then fall back to the new group row in
		// getScreenConfigForUserAndGroup.
		if(screenConfigSettings.CFS_CODE.equals("SYNCON_IPAD") && screenConfigSettings.CFS_USER.equals("*") && !screenConfigSettings.CFS_GROUP.equals("*"))
		{
			deleteUserProfileOnGroupChanges(screenConfigSettings);
		}
		
		return true; 
		
	}
	/**
	 * Updates XML, timestamp and DMLTYPE on the row matching code, group and user, and always
	 * returns true.
	 */
	public boolean syncScreenConfig(R5CONFIGSETTINGS r5ConfigSettings) {
		Log.d("entering sync ","");
		DBManager manager = new DBManager();
		
		String _DMLType;
        // rollBackRecord is inherited state. When it is set the row is marked "N", otherwise "M",
        // and the queueing step below is skipped.
        if (rollBackRecord.booleanValue())
            _DMLType = "N";
        else
            _DMLType = "M";
        
        //Date format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        String Date = GenericUtility.date_SimpleFormat(r5ConfigSettings.CFS_UPDATED);
        
        
        // Unlike addScreenConfig, the timestamp is written as a quoted string without datetime().
        String query = String.format("Update R5CONFIGSETTINGS set CFS_XMLCONFIG=%s, CFS_UPDATED=%s, DMLTYPE=%s WHERE CFS_CODE=%s and CFS_GROUP=%s and CFS_USER=%s", manager.sqlSafe(r5ConfigSettings.CFS_XMLCONFIG), manager.sqlSafe(Date), manager.sqlSafe(_DMLType), manager.sqlSafe(r5ConfigSettings.CFS_CODE), manager.sqlSafe(r5ConfigSettings.CFS_GROUP), manager.sqlSafe(r5ConfigSettings.CFS_USER));
        Log.d("sql",query);
        manager.executeNonQuery(query);
        
        if(r5ConfigSettings.CFS_CODE.equals("SYNCON_IPAD") && r5ConfigSettings.CFS_USER.equals("*") && !r5ConfigSettings.CFS_GROUP.equals("*"))
    	{
    		deleteUserProfileOnGroupChanges(r5ConfigSettings);
    	}
        
        if(!rollBackRecord.booleanValue())
        {
        	String tableParamAndValuesKey = this.getTableParamAndValuesKey(r5ConfigSettings);
    		String paramAndValuesKey = this.getParamAndValuesKey(r5ConfigSettings);
    		if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
    		{
    			this.updateQueue("R5CONFIGSETTINGS", tableParamAndValuesKey, DMLType.DMLTypeModfied, paramAndValuesKey);
    		}
    		// This check is independent of the connection-mode check, so the modification is
    		// queued when either condition holds.
    		if(GenericUtility.needsUpgrade())
    		{
    			this.updateQueue("R5CONFIGSETTINGS", tableParamAndValuesKey, DMLType.DMLTypeModfied, paramAndValuesKey);
    		}
        }
    	return true;
	}
	private boolean deleteScreenConfig(R5CONFIGSETTINGS r5ConfigSettings) {
		DBManager manager = new DBManager();
		// Removes rows for every user of the code and group, while the queue entry removed below
		// is keyed by the model's own user.
		String query="DELETE FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(r5ConfigSettings.CFS_CODE) + " AND CFS_GROUP = " + manager.sqlSafe(r5ConfigSettings.CFS_GROUP);
		
		manager.executeNonQuery(query);
		
		String tableParamAndValuesKey = this.getTableParamAndValuesKey(r5ConfigSettings);
		this.deleteQueue("R5CONFIGSETTINGS", tableParamAndValuesKey);
		
		return true;
	}
	
	private boolean deleteUserProfileOnGroupChanges(R5CONFIGSETTINGS r5ConfigSettings)
	{
		DBManager manager = new DBManager();
		// The '*' user row is kept; only per-user SYNCON_IPAD rows for the group are removed.
		String query="DELETE FROM R5CONFIGSETTINGS WHERE CFS_CODE = 'SYNCON_IPAD' AND CFS_GROUP = " + manager.sqlSafe(r5ConfigSettings.CFS_GROUP) + " AND CFS_USER <> '*'";
		
		manager.executeNonQuery(query);		
		return true;
	}

	
	@Override
	public String getParamAndValuesKey(Object model) {
		
		R5CONFIGSETTINGS r5ConfigSettings =  ((R5CONFIGSETTINGS)model);
		// Both key builders return the same string, for example
		// "CFS_CODE=SYNCON_IPAD^CFS_GROUP=G1^CFS_USER=*"; a null field appears as "null".
		return "CFS_CODE=" + r5ConfigSettings.CFS_CODE + "^CFS_GROUP=" + r5ConfigSettings.CFS_GROUP + "^CFS_USER=" + r5ConfigSettings.CFS_USER ;
	}

	@Override
	public String getTableParamAndValuesKey(Object model) {

		R5CONFIGSETTINGS r5ConfigSettings =  ((R5CONFIGSETTINGS)model);
		return "CFS_CODE=" + r5ConfigSettings.CFS_CODE + "^CFS_GROUP=" + r5ConfigSettings.CFS_GROUP + "^CFS_USER=" + r5ConfigSettings.CFS_USER ;
	}

	@Override
	public QueryParameters getWebQueryParameters(Object model){
		R5CONFIGSETTINGS r5ConfigSettings =  ((R5CONFIGSETTINGS)model);
		// Carries the same three key fields that form the queue key, so a row is addressed the
		// same way locally and remotely.
		QueryParameters parameters = new QueryParameters();
		parameters.addField("CFS_CODE", r5ConfigSettings.CFS_CODE);
		parameters.addField("CFS_GROUP", r5ConfigSettings.CFS_GROUP);
		parameters.addField("CFS_USER", r5ConfigSettings.CFS_USER);
		return parameters;
	}
	/**
	 * Tries the exact user and group first, then falls back straight to group '*', skipping the
	 * group's '*' user row. When nothing matches it returns null.
	 */
	public R5CONFIGSETTINGS getSyncConfigforUpgrade(String code, String groupName, String userName){
		String filter="";
		DBManager manager = new DBManager();
		if(code.equals("SYNCON_IPAD"))
			filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP="+manager.sqlSafe(groupName)+" and CFS_USER="+manager.sqlSafe(userName)+" AND CFS_COMPTYPE = 'S'";
		
		GridData results = manager.getData(filter);
		
		if (results.fieldValues.size() > 0)
        {
            readQueryResult(results);
        }
        else
        {
            filter = "SELECT * FROM R5CONFIGSETTINGS WHERE CFS_CODE = " + manager.sqlSafe(code) +  " AND CFS_GROUP = '*' AND CFS_USER = '*' AND CFS_COMPTYPE = 'S'";
            results = manager.getData(filter);
            if (results.fieldValues.size() > 0)
            {
            	readQueryResult(results);            	
            }
        }
        // results holds whichever query ran last, so a first-query hit returns _currentRecord
        // while a miss on both queries returns null.
        return results.fieldValues.size() > 0 ? _currentRecord : null; 
	}
}
