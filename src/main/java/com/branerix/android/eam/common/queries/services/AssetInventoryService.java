/*
 * Keeps asset-inventory result rows in the device database in step with a sync queue, and answers
 * the model, add, sync and delete requests that runRequest receives. Reads load a row by session
 * id and asset code into an R5ASSETINVENTORYRESULTS model. Writes run SQL through DBManager and
 * then record the change with updateQueue or deleteQueue, keyed by the caret-joined string from
 * getTableKey. Failures are reported by setting the inherited error field and returning null, so
 * callers must check error whenever the result is null. cleanUpAssets is separate from runRequest
 * and removes whole sessions together with their result rows, error-log rows and queue entries.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYPARAMS;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetInventoryService extends BaseService {

	@Override
	public ArrayList<Object> runRequest(QueryArgs queryArgs) {
		// The fields map is expected to hold the same AIR_OBJ and AIR_SESSIONID keys that
		// getWebQueryParameters fills. The session id goes through toString, so either a number or
		// text works there.
		if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetModel) {
			// One model is always returned, even when no row matches; in that case it is an empty
			// R5ASSETINVENTORYRESULTS with all fields unset.
			ArrayList<Object> retModels = new ArrayList();
			HashMap<String, Object> fields = queryArgs.parameters.getFields();

			R5ASSETINVENTORYRESULTS r5AssetInventoryResult = getAssetInventoryResult(
					(String) fields.get("AIR_OBJ"), fields.get("AIR_SESSIONID").toString());
			retModels.add(r5AssetInventoryResult);

			return retModels;
			// ------------------------- Sync service
			// ---------------------------------
		} else if (queryArgs.requestType == QueryRequestType.QueryRequestTypeSync) {
			R5ASSETINVENTORYRESULTS r5AssetInventoryResult;
			r5AssetInventoryResult = (R5ASSETINVENTORYRESULTS) queryArgs.model;
			ArrayList<Object> retModels = new ArrayList();
			HashMap<String, Object> fields = new HashMap<String, Object>();
			// A resolution and an observed location cannot both be filled in. The check runs
			// before any SQL, so a rejected record leaves the table and the queue untouched.
			if (GenericUtility.isStringBlank(r5AssetInventoryResult.AIR_RESOLUTION) == false
					&& GenericUtility.isStringBlank(r5AssetInventoryResult.AIR_OBSERVED_LOCATION) == false) {
				error = new ServiceError();
				error.setFault(GenericUtility.getString("Observed Physical Location cannot be entered if Resolution is not blank."));
				return null;
			}
			// updateAssetInventory always returns true, so a record that passes the check always
			// comes back as a one-element list holding a map of its session id and asset code.
			if (updateAssetInventory(r5AssetInventoryResult)) {
				fields.put("AIR_SESSIONID", r5AssetInventoryResult.AIR_SESSIONID);
				fields.put("AIR_OBJ", r5AssetInventoryResult.AIR_OBJ);
				retModels.add(fields);
				return retModels;
			}
			// ------------------------- Add service
			// ----------------------------------
		} else if (queryArgs.requestType == QueryRequestType.QueryRequestTypeAdd) {
			R5ASSETINVENTORYRESULTS r5AssetInventoryResult = (R5ASSETINVENTORYRESULTS) queryArgs.model;
			ArrayList<Object> retModels = new ArrayList<Object>();
			HashMap<String, Object> fields = new HashMap<String, Object>();
			// getAssetInventoryResult returns an empty model when no row matches, so a blank
			// AIR_OBJ on existingRec means the key is not stored yet.
			R5ASSETINVENTORYRESULTS existingRec = getAssetInventoryResult(r5AssetInventoryResult.AIR_OBJ,
					r5AssetInventoryResult.AIR_SESSIONID.toString());
			// Primary key not specified, or not in db, therefore do an add
			if (GenericUtility.isStringBlank(existingRec.AIR_OBJ)) {
				if (addAssetInventory(r5AssetInventoryResult)) {
					fields.put("AIR_SESSIONID", r5AssetInventoryResult.AIR_SESSIONID);
					fields.put("AIR_OBJ", r5AssetInventoryResult.AIR_OBJ);
					retModels.add(fields);
					return retModels;
				}
			} // it's already in db, therefore do an update
			else if (existingRec.AIR_OBJ.equals(r5AssetInventoryResult.AIR_OBJ)) {
				// On this update path any non-blank resolution is rejected, whatever the observed
				// location holds.
				if ((GenericUtility.isStringBlank(r5AssetInventoryResult.AIR_RESOLUTION) == false)) {
					error = new ServiceError();
					error.setFault(GenericUtility.getString("Observed Physical Location cannot be entered if Resolution is not blank."));
					return null;
				} else if (updateAssetInventory(r5AssetInventoryResult)) {
					fields.put("AIR_SESSIONID", r5AssetInventoryResult.AIR_SESSIONID);
					fields.put("AIR_OBJ", r5AssetInventoryResult.AIR_OBJ);
					retModels.add(fields);
					return retModels;
				}
			}
			// ------------------------- Delete service
			// ---------------------------------
		} else if (queryArgs.requestType == QueryRequestType.QueryRequestTypeDelete) {
			R5ASSETINVENTORYRESULTS r5AssetInventoryResult;
			r5AssetInventoryResult = (R5ASSETINVENTORYRESULTS) queryArgs.model;
			ArrayList<Object> retModels = new ArrayList();
			HashMap<String, Object> fields = new HashMap<String, Object>();
			// Only rows that were added locally and never synchronized may be deleted; isDmlTypeA
			// decides this.
			if (isDmlTypeA(r5AssetInventoryResult)) {
				// deleteAssetInventory returns null on success, which also clears the error field
				// here.
				error = deleteAssetInventory(r5AssetInventoryResult);
				if (error != null) {
					return null;
				} else {
					fields.put("AIR_SESSIONID", r5AssetInventoryResult.AIR_SESSIONID);
					fields.put("AIR_OBJ", r5AssetInventoryResult.AIR_OBJ);
					retModels.add(fields);
					return retModels;
				}
			} else {
				// This sets error but does not return; control reaches the final return null, so
				// the caller sees null together with this fault.
				this.error = new ServiceError();
				this.error.setFault(GenericUtility.getString("Cannot delete this Asset Inventory. This Asset Inventory has already been synchronized."));
			}
		}

		return null;
	}

	/**
	 * Returns true in two cases. The first is when the result row's own DMLTYPE is 'A'. The second
	 * is when it is 'N' and the matching r5objects row is 'A'. For example, a row marked 'N' for
	 * an asset whose object is marked 'A' is deletable, and a row marked 'M' never is.
	 */
	private Boolean isDmlTypeA(R5ASSETINVENTORYRESULTS r5AssetInventoryResults) {
		Boolean result = false;
		DBManager mgr = new DBManager();
		String strSQL = null;
		GridData res;
		String sDmlType = null;

		// The session id is added as an integer, while the asset code is quoted through sqlSafe.
		strSQL = "select DMLTYPE from R5ASSETINVENTORYRESULTS where AIR_SESSIONID=" + r5AssetInventoryResults.AIR_SESSIONID.intValue()
				+ " and AIR_OBJ=" + mgr.sqlSafe(r5AssetInventoryResults.AIR_OBJ);
		res = mgr.getData(strSQL);

		// When no row matches, sDmlType stays null, so only the second branch can apply, and it
		// needs 'N', so the method returns false.
		if (res.fieldValues.size() == 0) {
			sDmlType = null;
		} else {
			sDmlType = res.getFieldAsString("DMLTYPE", 0);
		}

		if (!GenericUtility.isStringBlank(sDmlType) && sDmlType.equals("A")) {
			result = true;
		} else if (getObjectDMLAType(r5AssetInventoryResults.AIR_OBJ, r5AssetInventoryResults.AIR_OBJ_ORG)) {
			if (!GenericUtility.isStringBlank(sDmlType) && sDmlType.equals("N")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns true only when r5objects has a row for this organization and code whose DMLTYPE is
	 * exactly 'A'; no row, a blank value or any other value gives false.
	 */
	private boolean getObjectDMLAType(String objCode, String objOrg) {
		String sDmltype = null;
		boolean result = false;
		DBManager mgr = new DBManager();
		String strSQL = null;
		GridData res;
		StringBuilder sql_line = new StringBuilder();

		sql_line.append("select DMLTYPE from r5objects where obj_org=");
		sql_line.append(mgr.sqlSafe(objOrg));
		sql_line.append(" and obj_code=");
		sql_line.append(mgr.sqlSafe(objCode));
		strSQL = sql_line.toString();

		res = mgr.getData(strSQL);

		if (res.fieldValues.size() == 0) {
			sDmltype = null;
		} else {
			sDmltype = res.getFieldAsString("DMLTYPE", 0);
		}

		if (!GenericUtility.isStringBlank(sDmltype) && (sDmltype.equals("A"))) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns a ServiceError with fault code "1" when events still reference the asset. Otherwise
	 * it deletes the row and its related records and returns null. The error field is replaced at
	 * entry either way.
	 */
	private ServiceError deleteAssetInventory(R5ASSETINVENTORYRESULTS r5AssetInventoryResult) {
		error = new ServiceError();
		DBManager mgr = new DBManager();
		String sqlLine;

		// an asset referenced by events cannot be deleted
		if (mgr.getData("select 1 from r5events where evt_object=" + mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ)
				+ " and evt_object_org=" + mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_ORG)).fieldValues.size() != 0)
		{
			error.setFault(GenericUtility.getString("This record cannot be deleted because it is associated with another record in the system."));
			error.setFaultCode("1");
			return error;
		}

		// The result row is removed before the queue is read. The queue lookup uses the same table
		// key, so the order does not affect which entries are found.
		sqlLine = "Delete from R5ASSETINVENTORYRESULTS where AIR_SESSIONID= " + r5AssetInventoryResult.AIR_SESSIONID.intValue()
				+ " and AIR_OBJ=" + mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ);
		mgr.executeNonQuery(sqlLine);

		// a queued R5ASSETCNA entry means the asset was added locally, so remove it and its queue entry too
		String strSql = "select QUE_TABLENAME FROM R5QUEUE where que_tablekey =" + mgr.sqlSafe(getTableKey(r5AssetInventoryResult));
		// Every queue entry with this table key is scanned. Only R5ASSETCNA entries trigger
		// removal of the object, and only object rows still marked 'A' are deleted.
		GridData resultSet = mgr.getData(strSql);
		if (resultSet.fieldValues.size() != 0) {
			for (int i = 0; i < resultSet.fieldValues.size(); i++) {
				if ("R5ASSETCNA".equals(resultSet.getFieldAsString("QUE_TABLENAME", i))) {
					// Code and organization are upper-cased here, unlike the other statements in
					// this method, which use the values as given.
					mgr.executeNonQuery("Delete from R5objects where obj_code = "
							+ mgr.sqlSafe(String.valueOf(r5AssetInventoryResult.AIR_OBJ).toUpperCase())
							+ " and obj_org = "
							+ mgr.sqlSafe(String.valueOf(r5AssetInventoryResult.AIR_OBJ_ORG).toUpperCase())
							+ " and dmltype = 'A'");
					// The same R5ASSETCNA entry is removed once for each matching queue row it
					// appears in.
					deleteQueue("R5ASSETCNA", getTableKey(r5AssetInventoryResult));
				}
			}
		}

		// LIKE with the unescaped table key matches it exactly unless the key contains SQL
		// wildcard characters.
		mgr.executeNonQuery("Delete from R5ErrorLog WHERE ERL_TABLEKEY like " + mgr.sqlSafe(getTableKey(r5AssetInventoryResult)));
		deleteQueue("R5ASSETINVENTORYRESULTS", getTableKey(r5AssetInventoryResult));
		return null;
	}

	/**
	 * Reads a single row by session id and asset code and copies its columns into a new model.
	 * AIR_UPDATECOUNT lands in AIR_RECORDID, which is what updateAssetInventory and
	 * addAssetInventory write back to that column.
	 */
	private R5ASSETINVENTORYRESULTS getAssetInventoryResult(String AIR_OBJ, String sessionId) {
		R5ASSETINVENTORYRESULTS r5AssetInventoryResult = new R5ASSETINVENTORYRESULTS();
		DBManager mgr = new DBManager();

		String query;
		// sessionId is put into the SQL as raw text without quoting, so it must be a plain number.
		query = "Select AIR_SESSIONID, AIR_OBJ, AIR_OBJ_DESC, AIR_OBJ_ORG, AIR_OBJ_STATUS, AIR_OBJ_STATUSDESC, AIR_OBSERVED_LOCATION, AIR_OBSERVED_LOCATION_ORG, AIR_SYSTEM_LOCATION, AIR_SYSTEM_LOCATION_ORG, AIR_RESOLUTION, AIR_DISPOSITION, AIR_OBJ_CLASS, AIR_INVENTORYVERIFICATIONDATE, AIR_UPDATECOUNT,AIR_OBSERVED_BINLOCATION, AIR_AFTERUPDATE FROM R5ASSETINVENTORYRESULTS where AIR_SESSIONID="
				+ sessionId + " and AIR_OBJ=" + mgr.sqlSafe(AIR_OBJ);

		GridData res;

		res = mgr.getData(query);

		if (res.fieldValues.size() != 0) {
			r5AssetInventoryResult.AIR_SESSIONID = res.getFieldAsNumber("AIR_SESSIONID", 0);
			r5AssetInventoryResult.AIR_OBJ = res.getFieldAsString("AIR_OBJ", 0);
			r5AssetInventoryResult.AIR_OBJ_ORG = res.getFieldAsString("AIR_OBJ_ORG", 0);
			r5AssetInventoryResult.AIR_OBJ_DESC = res.getFieldAsString("AIR_OBJ_DESC", 0);
			r5AssetInventoryResult.AIR_OBJ_STATUS = res.getFieldAsString("AIR_OBJ_STATUS", 0);
			r5AssetInventoryResult.AIR_OBJ_STATUSDESC = res.getFieldAsString("AIR_OBJ_STATUSDESC", 0);
			r5AssetInventoryResult.AIR_OBSERVED_LOCATION_ORG = res.getFieldAsString("AIR_OBSERVED_LOCATION_ORG", 0);
			r5AssetInventoryResult.AIR_OBSERVED_LOCATION = res.getFieldAsString("AIR_OBSERVED_LOCATION", 0);
			r5AssetInventoryResult.AIR_SYSTEM_LOCATION = res.getFieldAsString("AIR_SYSTEM_LOCATION", 0);
			r5AssetInventoryResult.AIR_SYSTEM_LOCATION_ORG = res.getFieldAsString("AIR_SYSTEM_LOCATION_ORG", 0);
			r5AssetInventoryResult.AIR_RESOLUTION = res.getFieldAsString("AIR_RESOLUTION", 0);
			r5AssetInventoryResult.AIR_DISPOSITION = res.getFieldAsString("AIR_DISPOSITION", 0);
			r5AssetInventoryResult.AIR_INVENTORYVERIFICATIONDATE = res.getFieldAsDate(
					"AIR_INVENTORYVERIFICATIONDATE", 0);

			r5AssetInventoryResult.AIR_OBSERVED_BINLOCATION = res.getFieldAsString("AIR_OBSERVED_BINLOCATION", 0);
			r5AssetInventoryResult.AIR_AFTERUPDATE = res.getFieldAsString("AIR_AFTERUPDATE", 0);
			r5AssetInventoryResult.AIR_RECORDID = res.getFieldAsString("AIR_UPDATECOUNT", 0);

		}
		return r5AssetInventoryResult;
	}

	/**
	 * Rewrites every column of the row found by session id and asset code from the model, and
	 * always returns true.
	 */
	private Boolean updateAssetInventory(R5ASSETINVENTORYRESULTS r5AssetInventoryResult) {
		Boolean result = false;

		String dt_Str = GenericUtility.getDt_Str(r5AssetInventoryResult.AIR_INVENTORYVERIFICATIONDATE);

		DBManager mgr = new DBManager();

		String query = "update R5ASSETINVENTORYRESULTS set AIR_SESSIONID="
				+ r5AssetInventoryResult.AIR_SESSIONID
				+ ", AIR_OBJ="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ)
				+ ", AIR_OBJ_ORG="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_ORG)
				+ ", AIR_OBJ_DESC="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_DESC)
				+ ",AIR_OBJ_STATUS="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_STATUS)
				+ ", AIR_OBJ_STATUSDESC="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_STATUSDESC)
				+ ", AIR_OBSERVED_LOCATION="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBSERVED_LOCATION)
				+ ", AIR_OBSERVED_BINLOCATION="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBSERVED_BINLOCATION)
				+ ", AIR_OBSERVED_LOCATION_ORG="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBSERVED_LOCATION_ORG)
				+ ", AIR_SYSTEM_LOCATION="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_SYSTEM_LOCATION)
				+ ", AIR_SYSTEM_LOCATION_ORG="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_SYSTEM_LOCATION_ORG)
				+ ",AIR_INVENTORYVERIFICATIONDATE="
				+ mgr.sqlSafe(dt_Str)
				+ ", AIR_RESOLUTION="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_RESOLUTION)
				+ ", AIR_DISPOSITION="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_DISPOSITION)
				+ ", AIR_AFTERUPDATE="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_AFTERUPDATE)
				+ ",  AIR_UPDATECOUNT="
				+ r5AssetInventoryResult.AIR_RECORDID
				+ ", AIR_OBJ_BIN="
				+ mgr.sqlSafe(r5AssetInventoryResult.OBJ_BIN)
				+ ", DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end where AIR_SESSIONID="
				+ r5AssetInventoryResult.AIR_SESSIONID.intValue() + " and AIR_OBJ="
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ);
		mgr.executeNonQuery(query);

		// rollBackRecord is an inherited flag. When it is set, the row is updated but no queue
		// entry is recorded.
		if (rollBackRecord == false) {
			updateQueue("R5ASSETINVENTORYRESULTS", getTableKey(r5AssetInventoryResult), DMLType.DMLTypeModfied,
					getParamKey(r5AssetInventoryResult));
		}
		result = true;
		return result;
	}

	/**
	 * Inserts a new row marked DMLTYPE 'A', which is what later lets isDmlTypeA allow its
	 * deletion. It then queues the change under the same DMLTypeModfied type that updates use, and
	 * always returns true.
	 */
	private Boolean addAssetInventory(R5ASSETINVENTORYRESULTS r5AssetInventoryResult) {
		Boolean result = false;

		String dt_Str = GenericUtility.getDt_Str(r5AssetInventoryResult.AIR_INVENTORYVERIFICATIONDATE);
		DBManager mgr = new DBManager();

		String query = "insert into R5ASSETINVENTORYRESULTS(AIR_SESSIONID, AIR_OBJ, AIR_OBJ_ORG, AIR_OBJ_DESC, AIR_OBJ_STATUS, AIR_OBJ_STATUSDESC, AIR_OBSERVED_LOCATION, AIR_OBSERVED_LOCATION_ORG, AIR_SYSTEM_LOCATION, AIR_SYSTEM_LOCATION_ORG, AIR_INVENTORYVERIFICATIONDATE, AIR_RESOLUTION, AIR_DISPOSITION, AIR_AFTERUPDATE, AIR_UPDATECOUNT, DMLTYPE) values ("
				+ r5AssetInventoryResult.AIR_SESSIONID.intValue()
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_ORG)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_DESC)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_STATUS)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ_STATUSDESC)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBSERVED_LOCATION)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBSERVED_LOCATION_ORG)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_SYSTEM_LOCATION)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_SYSTEM_LOCATION_ORG)
				+ ", "
				+ mgr.sqlSafe(dt_Str)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_RESOLUTION)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_DISPOSITION)
				+ ", "
				+ mgr.sqlSafe(r5AssetInventoryResult.AIR_AFTERUPDATE)
				+ ", "
				+ r5AssetInventoryResult.AIR_RECORDID + ",'A')";

		mgr.executeNonQuery(query);
		updateQueue("R5ASSETINVENTORYRESULTS", getTableKey(r5AssetInventoryResult), DMLType.DMLTypeModfied,
				getParamKey(r5AssetInventoryResult));

		result = true;
		return result;
	}

	/**
	 * Builds the key used for the queue and the error log. For example, session 12, asset PUMP1
	 * and organization ORG1 give "AIR_SESSIONID=12^AIR_OBJ=PUMP1^AIR_OBJ_ORG=ORG1". A null part is
	 * written as the text null.
	 */
	private String getTableKey(R5ASSETINVENTORYRESULTS r5AssetInventoryResult) {
		String tblKey = null;

		tblKey = "AIR_SESSIONID=" + r5AssetInventoryResult.AIR_SESSIONID;
		tblKey = tblKey + "^AIR_OBJ=";
		tblKey = tblKey + r5AssetInventoryResult.AIR_OBJ;
		tblKey = tblKey + "^AIR_OBJ_ORG=";
		tblKey = tblKey + r5AssetInventoryResult.AIR_OBJ_ORG;
		return tblKey;
	}

	/**
	 * Produces the same string as getTableKey; it is passed to updateQueue as the parameter key.
	 */
	private String getParamKey(R5ASSETINVENTORYRESULTS r5AssetInventoryResult) {
		String ParamKey = null;

		ParamKey = "AIR_SESSIONID=" + r5AssetInventoryResult.AIR_SESSIONID;
		ParamKey = ParamKey + "^AIR_OBJ=";
		ParamKey = ParamKey + r5AssetInventoryResult.AIR_OBJ;
		ParamKey = ParamKey + "^AIR_OBJ_ORG=";
		ParamKey = ParamKey + r5AssetInventoryResult.AIR_OBJ_ORG;
		return ParamKey;
	}

	// builds a quoted, comma separated list of deleted session ids, or null if there are none
	private String getAssetsDelRecords() {
		String list = null;
		String assetsDelSQL = "SELECT AIP_SESSIONID from R5ASSETINVENTORYDEL";
		DBManager mgr = new DBManager();
		String aipSession;
		GridData res;

		// execute dynamic query
		res = mgr.getData(assetsDelSQL);

		if (res.fieldValues.size() != 0) {

			for (int i = 0; i < res.fieldValues.size(); i++) {
				String strRec;
				aipSession = res.getFieldAsString("AIP_SESSIONID", i);
				// The opening quote is added on the first row. Each later id is closed with "',"
				// and the next quote is opened right away. For example, ids 5 and 7 build "'5','"
				// and then "'5','7'", while a single id 5 gives "'5'".
				if (i == 0) {
					list = "'";
				}
				if (i == res.fieldValues.size() - 1) {
					strRec = aipSession + "'";
					list += strRec;
				} else {
					strRec = aipSession + "',";
					strRec += "'";
					list += strRec;
				}

			}
		}

		return list;
	}

	/**
	 * Deletes every session in R5ASSETINVENTORYPARAMS that is not listed in R5ASSETINVENTORYDEL
	 * and whose DMLTYPE is not 'A'. Sessions added locally are kept.
	 */
	public Boolean cleanUpAssets() {
		Boolean result = false;
		Boolean rslt = false;
		String delRecords = getAssetsDelRecords();
		// With no deleted sessions, the WHERE clause is left out, so every session is considered.
		String strSQL = "SELECT AIP_SESSIONID, DMLTYPE FROM R5ASSETINVENTORYPARAMS"
				+ (delRecords == null ? "" : " WHERE AIP_SESSIONID NOT IN (" + delRecords + ")");// get assets except deleted
		// One params object is reused for every row; only its session id is set before each call.
		R5ASSETINVENTORYPARAMS assetIvntryParam = new R5ASSETINVENTORYPARAMS();

		GridData res;
		DBManager mgr = new DBManager();

		res = mgr.getData(strSQL);

		if (res.fieldValues.size() != 0) {

			for (int i = 0; i < res.fieldValues.size(); i++) {
				assetIvntryParam.AIP_SESSIONID = res.getFieldAsNumber("AIP_SESSIONID", i);

				// equals is called on the returned string, so the DMLTYPE value must not be null
				// for any row.
				if (res.getFieldAsString("DMLTYPE", i).equals("A") == false
						&& deleteSessions(assetIvntryParam)) {
					rslt = true;
				} else {
					rslt = result; // result init false
				}

			}

			// The returned value reflects only the last row: true if that row was deleted, false
			// if it was skipped. A table with no rows returns false.
			result = rslt;
		}

		return result;
	}

	/**
	 * Removes each result row of the session, along with its error-log rows and queue entries, and
	 * then removes the session's params row. It always returns true, including when the session
	 * has no result rows.
	 */
	private Boolean deleteSessions(R5ASSETINVENTORYPARAMS assetIvntryParam) {
		Boolean result = false;
		String query;
		GridData resultSet;
		DBManager mgr = new DBManager();

		// delete the asset results of the given session id
		query = "SELECT AIR_OBJ, AIR_OBJ_ORG, AIR_SESSIONID from R5ASSETINVENTORYRESULTS where AIR_SESSIONID="
				+ assetIvntryParam.AIP_SESSIONID.intValue();
		resultSet = mgr.getData(query);
		R5ASSETINVENTORYRESULTS r5AssetInventoryResult = null;
		if (resultSet.fieldValues.size() != 0) {
			for (int i = 0; i < resultSet.fieldValues.size(); i++) {
				r5AssetInventoryResult = new R5ASSETINVENTORYRESULTS();
				r5AssetInventoryResult.AIR_SESSIONID = resultSet.getFieldAsNumber("AIR_SESSIONID", i);
				r5AssetInventoryResult.AIR_OBJ = resultSet.getFieldAsString("AIR_OBJ", i);
				r5AssetInventoryResult.AIR_OBJ_ORG = resultSet.getFieldAsString("AIR_OBJ_ORG", i);

				// Each row's own table key is needed for the error-log and queue cleanup, which is
				// why the rows are read one at a time instead of being removed with a single
				// delete by session.
				mgr.executeNonQuery("Delete from R5ASSETINVENTORYRESULTS where AIR_SESSIONID= "
						+ r5AssetInventoryResult.AIR_SESSIONID.intValue() + " and AIR_OBJ="
						+ mgr.sqlSafe(r5AssetInventoryResult.AIR_OBJ));

				// remove from error log
				mgr.executeNonQuery("Delete from R5ErrorLog WHERE ERL_TABLEKEY like " + mgr.sqlSafe(getTableKey(r5AssetInventoryResult)));
				// remove from Queue table
				deleteQueue("R5ASSETINVENTORYRESULTS", getTableKey(r5AssetInventoryResult));
			}
		}

		// delete the object in params table
		mgr.executeNonQuery("Delete from R5ASSETINVENTORYPARAMS where AIP_SESSIONID= "
				+ assetIvntryParam.AIP_SESSIONID.intValue());

		result = true;
		return result;
	}

	@Override
	public String getParamAndValuesKey(Object obj) {
		// Gives the same key string that addAssetInventory and updateAssetInventory pass to
		// updateQueue as the parameter key.
		return getParamKey((R5ASSETINVENTORYRESULTS) obj);
	}

	@Override
	public QueryParameters getWebQueryParameters(Object obj) {
		R5ASSETINVENTORYRESULTS aIR = (R5ASSETINVENTORYRESULTS) obj;
		QueryParameters retQueryParam = new QueryParameters();
		retQueryParam.addField("AIR_OBJ", aIR.AIR_OBJ);
		retQueryParam.addField("AIR_SESSIONID", aIR.AIR_SESSIONID);
		return retQueryParam;
	}

	@Override
	public String getTableParamAndValuesKey(Object obj) {
		// Exposes the same caret-joined key that is used for queue and error-log entries.
		return getTableKey((R5ASSETINVENTORYRESULTS) obj);
	}

}
