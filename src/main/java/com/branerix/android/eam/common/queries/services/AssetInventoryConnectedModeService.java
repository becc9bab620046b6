/*
 * Reads and writes asset inventory result rows in the R5ASSETINVENTORYRESULTS table through
 * DBManager, keyed by session id plus asset code. Each public method builds its own SQL text, with
 * text values passed through db.sqlSafe and numeric ones through sqlNumber, and runs it on a new
 * DBManager. Rows added here get DMLTYPE 'A', and later updates set it to 'M' unless it is still
 * 'A'.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;

public class AssetInventoryConnectedModeService {

	/**
	 * Turns a value into SQL number text: null becomes the literal null, and trimmed text that is
	 * an optional minus sign, digits and an optional fraction is used unquoted, so " 42 " gives 42
	 * and "-3.5" gives -3.5. Anything else, such as "1e3" or "", goes to db.sqlSafe.
	 */
	private static String sqlNumber(DBManager db, String value)
	{
		if (value == null)
			return "null";
		String trimmed = value.trim();
		if (trimmed.matches("-?\\d+(\\.\\d+)?"))
			return trimmed;
		return db.sqlSafe(value);
	}
	
	/**
	 * Returns an empty R5ASSETINVENTORYRESULTS, with no fields filled, when no row matches the
	 * session and asset code; otherwise only row 0 is copied.
	 */
	public R5ASSETINVENTORYRESULTS getAssetInventoryResult(String assetObj, int sessionId)
	{
		R5ASSETINVENTORYRESULTS assetinventory = new R5ASSETINVENTORYRESULTS();
		DBManager db = new DBManager();
		String sqlSelect = "Select AIR_SESSIONID, AIR_OBJ, AIR_OBJ_DESC, AIR_OBJ_ORG, AIR_OBJ_STATUS, " +
		"AIR_OBJ_STATUSDESC, AIR_OBSERVED_LOCATION, AIR_OBSERVED_LOCATION_ORG, AIR_SYSTEM_LOCATION, " +
		"AIR_SYSTEM_LOCATION_ORG, AIR_RESOLUTION, AIR_DISPOSITION, AIR_OBJ_CLASS, " +
		"AIR_INVENTORYVERIFICATIONDATE, AIR_UPDATECOUNT " +
		" FROM R5ASSETINVENTORYRESULTS where AIR_SESSIONID=" + sessionId + " and AIR_OBJ="
				+ db.sqlSafe(assetObj);

		GridData data = db.getData(sqlSelect);
			
		if (data.fieldValues.size() != 0)
		{
			assetinventory.AIR_SESSIONID = data.getFieldAsNumber("AIR_SESSIONID", 0);
			assetinventory.AIR_OBJ = data.getFieldAsString("AIR_OBJ", 0);
			assetinventory.AIR_OBJ_ORG = data.getFieldAsString("AIR_OBJ_ORG", 0);
			assetinventory.AIR_OBJ_DESC = data.getFieldAsString("AIR_OBJ_DESC", 0);
			assetinventory.AIR_OBJ_STATUS = data.getFieldAsString("AIR_OBJ_STATUS", 0);
			assetinventory.AIR_OBJ_STATUSDESC = data.getFieldAsString("AIR_OBJ_STATUSDESC", 0);
			assetinventory.AIR_OBSERVED_LOCATION_ORG = data.getFieldAsString("AIR_OBSERVED_LOCATION_ORG", 0);
			assetinventory.AIR_OBSERVED_LOCATION = data.getFieldAsString("AIR_OBSERVED_LOCATION", 0);
			assetinventory.AIR_SYSTEM_LOCATION = data.getFieldAsString("AIR_SYSTEM_LOCATION", 0);
			assetinventory.AIR_SYSTEM_LOCATION_ORG = data.getFieldAsString("AIR_SYSTEM_LOCATION_ORG", 0);
			assetinventory.AIR_RESOLUTION = data.getFieldAsString("AIR_RESOLUTION", 0);
			assetinventory.AIR_DISPOSITION = data.getFieldAsString("AIR_DISPOSITION", 0);
			assetinventory.AIR_INVENTORYVERIFICATIONDATE = data.getFieldAsDate("AIR_INVENTORYVERIFICATIONDATE", 0);
			// The stored AIR_UPDATECOUNT column is carried in the model's AIR_RECORDID field,
			// which the update and insert write back through sqlNumber.
			assetinventory.AIR_RECORDID = data.getFieldAsString("AIR_UPDATECOUNT", 0);
		}
	return assetinventory;	
	}
	
	/**
	 * Overwrites every mapped column of the row matched by session id and AIR_OBJ. AIR_SESSIONID
	 * must be non-null, since intValue is called on it.
	 */
	public Boolean updateAssetInventory(R5ASSETINVENTORYRESULTS asinvfrom)
	{
		boolean isInserted = false;
	
		// The date goes into the SQL as the text from GenericUtility.getDt_Str, passed through
		// sqlSafe like the string fields.
		String strnotNull = GenericUtility.getDt_Str(asinvfrom.AIR_INVENTORYVERIFICATIONDATE);

		DBManager db = new DBManager();
		
		// The DMLTYPE case keeps 'A' on a row that was added and not yet sent, so an edit doesn't
		// turn it into a plain modification. Any other value, null included, becomes 'M'.
		String sqlUpdate = "update R5ASSETINVENTORYRESULTS set AIR_SESSIONID=" + asinvfrom.AIR_SESSIONID.intValue() + ", AIR_OBJ="
			+ db.sqlSafe(asinvfrom.AIR_OBJ) + ", AIR_OBJ_ORG=" + db.sqlSafe(asinvfrom.AIR_OBJ_ORG)
			+ ", AIR_OBJ_DESC=" + db.sqlSafe(asinvfrom.AIR_OBJ_DESC)
			+ ",AIR_OBJ_STATUS=" + db.sqlSafe(asinvfrom.AIR_OBJ_STATUS)
			+ ", AIR_OBJ_STATUSDESC=" + db.sqlSafe(asinvfrom.AIR_OBJ_STATUSDESC)
			+ ", AIR_OBSERVED_LOCATION=" + db.sqlSafe(asinvfrom.AIR_OBSERVED_LOCATION)
			+ ", AIR_OBSERVED_LOCATION_ORG=" + db.sqlSafe(asinvfrom.AIR_OBSERVED_LOCATION_ORG)
			+ ", AIR_SYSTEM_LOCATION=" + db.sqlSafe(asinvfrom.AIR_SYSTEM_LOCATION)
			+ ", AIR_SYSTEM_LOCATION_ORG=" + db.sqlSafe(asinvfrom.AIR_SYSTEM_LOCATION_ORG)
			+ ",AIR_INVENTORYVERIFICATIONDATE=" + db.sqlSafe(strnotNull)
			+ ", AIR_RESOLUTION=" + db.sqlSafe(asinvfrom.AIR_RESOLUTION)
			+ ", AIR_DISPOSITION=" + db.sqlSafe(asinvfrom.AIR_DISPOSITION)
			+ ", AIR_AFTERUPDATE=" + db.sqlSafe(asinvfrom.AIR_AFTERUPDATE)
			+ ",  AIR_UPDATECOUNT=" + sqlNumber(db, asinvfrom.AIR_RECORDID)
			+ ", DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end where AIR_SESSIONID=" 
			+ asinvfrom.AIR_SESSIONID.intValue() + " and AIR_OBJ=" + db.sqlSafe(asinvfrom.AIR_OBJ);
		db.executeNonQuery(sqlUpdate);

        // Reaching this line means only that executeNonQuery returned; true comes back even if no
        // row matched.
        isInserted = true;
        return isInserted;
		
	
	}
	
	/**
	 * Inserts one row built from every mapped field, with DMLTYPE 'A' marking it as added. Session
	 * id must be non-null.
	 */
	public Boolean addAssetInventory(R5ASSETINVENTORYRESULTS asinvfrom)
	{
		boolean isInserted = false;
		DBManager db = new DBManager();
		
		String strinvdate = GenericUtility.getDt_Str(asinvfrom.AIR_INVENTORYVERIFICATIONDATE);

	
		String strinsert = "insert into R5ASSETINVENTORYRESULTS(" + 
		"AIR_SESSIONID, AIR_OBJ, AIR_OBJ_ORG, AIR_OBJ_DESC, AIR_OBJ_STATUS, AIR_OBJ_STATUSDESC, " +
		"AIR_OBSERVED_LOCATION, AIR_OBSERVED_LOCATION_ORG, " + 
		"AIR_SYSTEM_LOCATION, AIR_SYSTEM_LOCATION_ORG, AIR_INVENTORYVERIFICATIONDATE, AIR_RESOLUTION, " +
		"AIR_DISPOSITION, AIR_AFTERUPDATE, AIR_UPDATECOUNT, DMLTYPE)" +
		" values (" + asinvfrom.AIR_SESSIONID.intValue() + ", " + 
		db.sqlSafe(asinvfrom.AIR_OBJ) + ", " + db.sqlSafe(asinvfrom.AIR_OBJ_ORG) + ", " +
		db.sqlSafe(asinvfrom.AIR_OBJ_DESC) + ", " + db.sqlSafe(asinvfrom.AIR_OBJ_STATUS) + ", " +
		db.sqlSafe(asinvfrom.AIR_OBJ_STATUSDESC) + ", " + db.sqlSafe(asinvfrom.AIR_OBSERVED_LOCATION)
		+ ", " + db.sqlSafe(asinvfrom.AIR_OBSERVED_LOCATION_ORG) + ", " + 
		db.sqlSafe(asinvfrom.AIR_SYSTEM_LOCATION)
		+ ", " + db.sqlSafe(asinvfrom.AIR_SYSTEM_LOCATION_ORG) + ", " + 
		db.sqlSafe(strinvdate)
		+ ", " + db.sqlSafe(asinvfrom.AIR_RESOLUTION) + ", " + db.sqlSafe(asinvfrom.AIR_DISPOSITION) 
		+ ", " + db.sqlSafe(asinvfrom.AIR_AFTERUPDATE) + ", " + sqlNumber(db, asinvfrom.AIR_RECORDID)
		+ ",'A')";
		// true is returned whenever executeNonQuery returns normally.
		db.executeNonQuery(strinsert);
        isInserted = true;

		return Boolean.valueOf(isInserted);
	}
	
	/**
	 * Deletes by the same session id and AIR_OBJ key the update uses; the other fields of the
	 * argument are ignored.
	 */
	public Boolean deleteAssetInventory(R5ASSETINVENTORYRESULTS asinvfrom)
	{
		boolean isInserted = false;
		DBManager db = new DBManager();
		String sqlDelete = "Delete from R5ASSETINVENTORYRESULTS where AIR_SESSIONID= " +
		asinvfrom.AIR_SESSIONID.intValue() + " and AIR_OBJ=" + db.sqlSafe(asinvfrom.AIR_OBJ);
		db.executeNonQuery(sqlDelete);
        isInserted = true;
        
		return Boolean.valueOf(isInserted);
	}

	/**
	 * Collects the AIR_OBJ codes of every row in the given session, in the order getData returns
	 * them. A session with no rows gives an empty list, not null.
	 */
	public ArrayList getAsset(int SessionID)
	{
		
		String sqlSelect = "Select AIR_OBJ FROM R5ASSETINVENTORYRESULTS where AIR_SESSIONID=" + SessionID;
		DBManager db = new DBManager();
		GridData data = db.getData(sqlSelect);
		ArrayList arrdata = new ArrayList();
		if (data.fieldValues.size() > 0)
		{
			for(int i=0;i<data.fieldValues.size();i++)
			{
				arrdata.add(data.getFieldAsString("AIR_OBJ",i));
			}
			
		}
		return arrdata;
	}
	
			 
}
