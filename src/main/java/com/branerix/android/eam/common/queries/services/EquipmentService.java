/*
 * Reads, validates and writes equipment rows of the local R5OBJECTS table for requests named
 * R5OBJECTS, R5POSITIONEQUIPMENT, R5SYSTEMEQUIPMENT and R5LOCATION. runRequest branches on request
 * type to load a model, validate then update, validate then insert, or delete. It branches on
 * request name to return defaults, profile values or the parent hierarchy. Each write builds SQL
 * text for DBManager, then touches r5structures, R5COMPONENTLOCATIONS and custom fields, and ends
 * with an updateQueue entry keyed by "OBJ_CODE=<code>^OBJ_ORG=<org>". Failures go into the
 * inherited error field, and runRequest then returns null.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5LOCATION;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.R5POSITIONEQUIPMENT;
import com.branerix.android.eam.common.model.R5SYSTEMEQUIPMENT;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EquipmentService extends BaseService
{	
	/**
	 * Read from session data once, when the service object is built, so an instance keeps the user
	 * it was created under; loginUser and group are spliced into the status query of
	 * getDefaultEquipment.
	 */
	private String loginUser = GenericUtility.getSessionData().getLogInUser().getId();	
	private String groupOrg= GenericUtility.getSessionData().getLogInUser().getGrpOrg();	
	private String group = GenericUtility.getSessionData().getLogInUser().getGrp();

	/**
	 * GetModel covers four request names that share one loader. Each passes a new model of its own
	 * type to getAssetEquipment, which fills that object in place and returns it, so the cast back
	 * to the same type holds. A GetModel request with any other name falls through to the final
	 * return null.
	 */
	@Override
	public ArrayList<Object> runRequest(QueryArgs queryArgs) 
	{
		
		// GetModel is valid for R5OBJECTS, R5POSITIONEQUIPMENT, R5SYSTEMEQUIPMENT & R5LOCATION
		if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetModel)
		{		
			QueryParameters parameters = queryArgs.parameters;
			// String.valueOf turns a missing map entry into the four-letter text "null" rather
			// than a Java null, and getAssetEquipment then searches for that text as a code; these
			// keys are the ones getWebQueryParameters supplies.
			String objectCode= String.valueOf(parameters.getFields().get("OBJ_CODE"));
			String objectOrg= String.valueOf(parameters.getFields().get("OBJ_ORG"));
			String objectDesc = String.valueOf(parameters.getFields().get("OBJ_DESC"));
			
			if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetModel && queryArgs.requestName.equals("R5OBJECTS")) 
			{
				R5OBJECTS assetEquipment = (R5OBJECTS) getAssetEquipment(objectCode,objectOrg,objectDesc,new R5OBJECTS());
				ArrayList<Object> output = new ArrayList<Object>(1);
				output.add(assetEquipment);

				return output;
			}
			
			if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetModel && queryArgs.requestName.equals("R5POSITIONEQUIPMENT")) 
			{
				R5POSITIONEQUIPMENT assetEquipment = (R5POSITIONEQUIPMENT) getAssetEquipment(objectCode,objectOrg,objectDesc,new R5POSITIONEQUIPMENT());
				ArrayList<Object> output = new ArrayList<Object>(1);
				output.add(assetEquipment);

				return output;
			}
			
			if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetModel && queryArgs.requestName.equals("R5SYSTEMEQUIPMENT")) 
			{
				R5SYSTEMEQUIPMENT assetEquipment = (R5SYSTEMEQUIPMENT) getAssetEquipment(objectCode,objectOrg,objectDesc,new R5SYSTEMEQUIPMENT());
				ArrayList<Object> output = new ArrayList<Object>(1);
				output.add(assetEquipment);

				return output;
			}
			
			if (queryArgs.requestType == QueryRequestType.QueryRequestTypeGetModel && queryArgs.requestName.equals("R5LOCATION")) 
			{
				R5LOCATION assetEquipment = (R5LOCATION) getAssetEquipment(objectCode,objectOrg,objectDesc,new R5LOCATION());
				ArrayList<Object> output = new ArrayList<Object>(1);
				output.add(assetEquipment);

				return output;
			}
		}
		else if (queryArgs.requestType == QueryRequestType.QueryRequestTypeSync)
		{
			// Sync saves edits to an existing record. validateAFS must pass first, and its message
			// becomes the fault with no write made; the model must be an R5OBJECTS instance or the
			// cast throws ClassCastException.
			String afsValidation= validateAFS((R5OBJECTS)queryArgs.model);
			
			if(afsValidation!=null)
			{
				error = new ServiceError();
				error.setFault(afsValidation);
			}
			else
			{
				// updateEquipment returns false only when custom-field validation fails, and in
				// that case it has already stored the failure in error; this branch then ends in
				// the final return null.
				Boolean success = updateEquipment((R5OBJECTS)queryArgs.model);

				if (success) 
				{		
					// On success the caller gets a one-element list holding a map with the code,
					// org and description of the saved record.
					ArrayList<Object> output = new ArrayList<Object>();
					HashMap<String, Object> fields = new HashMap<String, Object>();
					fields.put("OBJ_CODE", ((R5OBJECTS)queryArgs.model).OBJ_CODE);
					fields.put("OBJ_ORG", ((R5OBJECTS)queryArgs.model).OBJ_ORG);
					fields.put("OBJ_DESC", ((R5OBJECTS)queryArgs.model).OBJ_DESC);
					output.add(fields);

					return output;
				}
			}
		}
		else if(queryArgs.requestType == QueryRequestType.QueryRequestTypeAdd)
		{
			// For an add the duplicate check runs first and validateAFS runs only when it passes,
			// so a duplicate code and org is reported even when other fields are also invalid.
			String validations = validateEquipmnetExists((R5OBJECTS)queryArgs.model);
			if(null==validations)
			{
				validations= validateAFS((R5OBJECTS)queryArgs.model);
			}
			
			if(validations!=null)
			{
				error = new ServiceError();
				error.setFault(validations);
			}
			else
			{
				// OBJ_CODE is read from the model after the insert because addEquipment may have
				// filled a blank code with a generated "**" code when the AUTOANUM install
				// parameter is "YES".
				Boolean success = addEquipment((R5OBJECTS)queryArgs.model);
				if (success) 
				{		
					ArrayList<Object> output = new ArrayList<Object>();
					HashMap<String, Object> fields = new HashMap<String, Object>();
					fields.put("OBJ_CODE", ((R5OBJECTS)queryArgs.model).OBJ_CODE);
					fields.put("OBJ_ORG", ((R5OBJECTS)queryArgs.model).OBJ_ORG);
					output.add(fields);

					return output;
				}
			}
		}
		else if(queryArgs.requestType == QueryRequestType.QueryRequestTypeDelete)
		{
			// A delete is refused unless the stored row has DMLTYPE 'A'; updates keep 'A' through
			// their CASE expression, so a record created here stays deletable after it is edited.
			if(!isDeleteDmlType((R5OBJECTS)queryArgs.model))
			{
				error = new ServiceError();
				error.setFault(GenericUtility.getString("Cannot delete. This record has already been synchronized."));
			}
			else
			{
				// deleteEquipment returns false when validateDelete finds r5events rows for the
				// record; returnError has then already set the fault.
				Boolean success = deleteEquipment((R5OBJECTS)queryArgs.model);
				if (success) 
				{		
					ArrayList<Object> output = new ArrayList<Object>();
					HashMap<String, Object> fields = new HashMap<String, Object>();
					fields.put("JOBNUM", ((R5OBJECTS)queryArgs.model).OBJ_CODE);
					fields.put("JOBNUM", ((R5OBJECTS)queryArgs.model).OBJ_ORG);
					output.add(fields);

					return output;
				}
			}
		}
		else if (queryArgs.requestName.compareTo("GetAssetEquipmentDefault") == 0)
		{
			// The name-based branches are reached only when the request type is none of GetModel,
			// Sync, Add or Delete. getDefaultEquipment always returns a one-element list, so this
			// branch never falls through.
			ArrayList<Object> results = getDefaultEquipment();

			if (results != null) 
			{
				return results;
			}
		}
		else if (queryArgs.requestName.compareTo("GetAssetEquipmentByProfile") == 0)
		{
			// The profile parameters are cast to String, so a non-string value throws
			// ClassCastException; the returned list always holds one map, which is filled only
			// when the profile row exists.
			ArrayList<Object> results = getAssetEquipmentByProfile((String) queryArgs.parameters.getFields().get("OBJ_PROFILE"), (String) queryArgs.parameters.getFields().get("OBJ_PROFILE_ORG"));

			if (results != null) 
			{
				return results;
			}
		}
		else if (queryArgs.requestName.compareTo("GetAssetParentHierarchy") == 0)
		{
			// Returns one map whose key names depend on which kind of parent, if any, the record
			// depends on; the map is empty when the record has no r5structures rows.
			ArrayList<Object> results = getAssetParentHierarchy((String) queryArgs.parameters.getFields().get("EQUIPMENTCODE"), (String) queryArgs.parameters.getFields().get("ORGANIZATIONCODE"));

			if (results != null) 
			{
				return results;
			}
		}
		// Reached for unknown request names and after any validation or write failure; where a
		// failure occurred, error holds its fault.
		return null;
	}
	
	/**
	 * Writes an edited record back. Custom fields are validated before any change, then checkbox
	 * flags and derived codes are normalized and the R5OBJECTS row is updated. Hierarchy rows,
	 * component location, custom fields and the queue entry follow in that order. The model itself
	 * is changed along the way, so after the call it holds "+"/"-" flags and the derived codes.
	 */
	public Boolean updateEquipment(R5OBJECTS equipment) 
	{
		String sqlStatement = "";
		DBManager dbManager = new DBManager();
		CustomFieldService customFieldService = new CustomFieldService();
		// A non-null error from validateCFDFields aborts before any SQL runs and stays in error
		// for runRequest to leave as the result.
		error = customFieldService.validateCFDFields(equipment.OBJ_CUSTOMFIELDS, equipment);
		if(error!=null)
		{
			return false;
		}
		
		// Checkbox text "true" becomes "+"; anything else, including null, blank or "false",
		// becomes "-", and these are the values written to OBJ_SAFETY and OBJ_NOTUSED.
		if (!GenericUtility.isStringBlank(equipment.OBJ_SAFETY) && (equipment.OBJ_SAFETY.equals("true")))
		{
			equipment.OBJ_SAFETY = "+";
		}
		else
		{
			equipment.OBJ_SAFETY = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_NOTUSED) && (equipment.OBJ_NOTUSED.equals("true")))
		{
			equipment.OBJ_NOTUSED = "+";
		}
		else
		{
			equipment.OBJ_NOTUSED = "-";
		}
		// The system status is derived from the user status through getRCode with entity "OBST"
		// only when the caller left it blank, so a supplied OBJ_RSTATUS is kept as it is.
		if (GenericUtility.isStringBlank(equipment.OBJ_RSTATUS))
		{
			equipment.OBJ_RSTATUS = GenericUtility.getRCode("OBST",equipment.OBJ_STATUS);
		}
		// OBJ_OBRTYPE, derived the same way from OBJ_OBTYPE with entity "OBTP", later decides
		// which custom-field entity is saved and which queue table is used.
		if (GenericUtility.isStringBlank(equipment.OBJ_OBRTYPE))
		{
			equipment.OBJ_OBRTYPE = GenericUtility.getRCode("OBTP",equipment.OBJ_OBTYPE);
		}
		// Dates are turned into text with date_SimpleFormat before being formatted into SQL; a
		// null date stays a null string and is passed to sqlSafe as null.
		String comissDate = null;
		if(equipment.OBJ_COMMISS != null)
		{
			comissDate=GenericUtility.date_SimpleFormat(equipment.OBJ_COMMISS);
		}
		String dormstartDate = null;
		if(equipment.OBJ_DORMSTART != null)
		{
			dormstartDate = GenericUtility.date_SimpleFormat(equipment.OBJ_DORMSTART);
		}
		String dormendDate = null;
		if(equipment.OBJ_DORMEND != null)
		{
			dormendDate=GenericUtility.date_SimpleFormat(equipment.OBJ_DORMEND);
		}

		// Update query
		sqlStatement = String.format("update R5OBJECTS set OBJ_DESC = %s, OBJ_ORG = %s, OBJ_COMMISS = %s, OBJ_CLASS = %s, OBJ_CLASS_ORG = %s, OBJ_STATUS = %s, OBJ_MRC = %s, OBJ_CATEGORY = %s, OBJ_COSTCODE = %s, OBJ_SAFETY = %s, OBJ_MANUFACT = %s, OBJ_SERIALNO = %s, OBJ_MANUFACTMODEL = %s, OBJ_OBTYPE = %s , OBJ_NOTUSED = %s, OBJ_PROFILE = %s, OBJ_PROFILE_ORG = %s, OBJ_SYSLEVEL = %s,OBJ_ASMLEVEL = %s,OBJ_COMPLEVEL =%s,OBJ_COMPLOCATION = %s, OBJ_LENGTH = %s, OBJ_LENGTHUOM = %s, OBJ_LINEARREFUOM = %s, OBJ_LINEARREFPRECISION = %s, OBJ_GEOREF = %s, OBJ_INSPECTIONDIRECTION = %s, OBJ_FLOW = %s,OBJ_DORMSTART = %s, OBJ_DORMEND = %s, OBJ_CRITICALITY = %s, OBJ_PART = %s, OBJ_PART_ORG = %s, OBJ_BIN = %s, OBJ_LOT = %s, OBJ_STORE = %s, OBJ_PARENT = %s,OBJ_PARENT_ORG =%s,OBJ_POSITION = %s,OBJ_POSITION_ORG= %s,OBJ_LOCATION = %s,OBJ_LOCATION_ORG= %s, OBJ_GISOBJID= %s,OBJ_GISLAYER= %s,OBJ_GISMAP= %s,OBJ_GISMAP_ORG= %s,DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end, OBJ_XCOORDINATE = " + equipment.OBJ_XCOORDINATE + ", OBJ_YCOORDINATE = " + equipment.OBJ_YCOORDINATE,
				dbManager.sqlSafe(equipment.OBJ_DESC),
				dbManager.sqlSafe(equipment.OBJ_ORG),
				dbManager.sqlSafe(comissDate),
				dbManager.sqlSafe(equipment.OBJ_CLASS),
				dbManager.sqlSafe(equipment.OBJ_CLASS_ORG),
				dbManager.sqlSafe(equipment.OBJ_STATUS),
				dbManager.sqlSafe(equipment.OBJ_MRC),
				dbManager.sqlSafe(equipment.OBJ_CATEGORY),
				dbManager.sqlSafe(equipment.OBJ_COSTCODE),
				dbManager.sqlSafe(equipment.OBJ_SAFETY),
				dbManager.sqlSafe(equipment.OBJ_MANUFACT),
				dbManager.sqlSafe(equipment.OBJ_SERIALNO),
				dbManager.sqlSafe(equipment.OBJ_MANUFACTMODEL),
				dbManager.sqlSafe(equipment.OBJ_OBTYPE),
				dbManager.sqlSafe(equipment.OBJ_NOTUSED),
				dbManager.sqlSafe(equipment.OBJ_PROFILE),
				dbManager.sqlSafe(equipment.OBJ_PROFILE_ORG),
				dbManager.sqlSafe(equipment.OBJ_SYSLEVEL),
				dbManager.sqlSafe(equipment.OBJ_ASMLEVEL),
				dbManager.sqlSafe(equipment.OBJ_COMPLEVEL),
				dbManager.sqlSafe(equipment.OBJ_COMPLOCATION),
				dbManager.sqlSafe(equipment.OBJ_LENGTH),
				dbManager.sqlSafe(equipment.OBJ_LENGTHUOM),
				dbManager.sqlSafe(equipment.OBJ_LINEARREFUOM),
				dbManager.sqlSafe(equipment.OBJ_LINEARREFPRECISION),
				dbManager.sqlSafe(equipment.OBJ_GEOREF),
				dbManager.sqlSafe(equipment.OBJ_INSPECTIONDIRECTION),
				dbManager.sqlSafe(equipment.OBJ_FLOW),
				dbManager.sqlSafe(dormstartDate),
				dbManager.sqlSafe(dormendDate),
				dbManager.sqlSafe(equipment.OBJ_CRITICALITY),
				dbManager.sqlSafe(equipment.OBJ_PART),
				dbManager.sqlSafe(equipment.OBJ_PART_ORG),
				dbManager.sqlSafe(equipment.OBJ_BIN),
				dbManager.sqlSafe(equipment.OBJ_LOT),
				dbManager.sqlSafe(equipment.OBJ_STORE),
				dbManager.sqlSafe(equipment.OBJ_PARENT),
				dbManager.sqlSafe(equipment.OBJ_PARENT_ORG),
				dbManager.sqlSafe(equipment.OBJ_POSITION),
				dbManager.sqlSafe(equipment.OBJ_POSITION_ORG),
				dbManager.sqlSafe(equipment.OBJ_LOCATION),
				dbManager.sqlSafe(equipment.OBJ_LOCATION_ORG),
				dbManager.sqlSafe(equipment.OBJ_GISOBJID),
				dbManager.sqlSafe(equipment.OBJ_GISLAYER),
				dbManager.sqlSafe(equipment.OBJ_GISMAP),
				dbManager.sqlSafe(equipment.OBJ_GISMAP_ORG)
				);

		// update UDF fields
		sqlStatement = updateUDFFields(sqlStatement, equipment, "update");

		// The WHERE clause is appended only after updateUDFFields has added its
		// ",OBJ_UDF...=value" pairs, so those pairs land inside the SET list. The statement keeps
		// DMLTYPE 'A', sets any other value to 'M', and matches the row on code and org.
		sqlStatement += String.format(" where OBJ_CODE=%s and OBJ_ORG=%s",dbManager.sqlSafe(equipment.OBJ_CODE),dbManager.sqlSafe(equipment.OBJ_ORG));
		dbManager.executeNonQuery(sqlStatement);
		// Runs after the row update and compares the model's parent, position and location against
		// the existing r5structures rows; it also converts the model's parent and position flags
		// to "+"/"-".
		updateAssetHierarchy(equipment);
		// A component location is added with DMLTYPE 'A' only when the model names one and
		// R5COMPONENTLOCATIONS has no row for it yet, so saving again does not add a second row.
		if(!GenericUtility.isStringBlank(equipment.OBJ_COMPLOCATION) && !isCoponentLevelExists(equipment.OBJ_COMPLOCATION))
		{
			sqlStatement = "insert into R5COMPONENTLOCATIONS (COMPLOCATION, DMLTYPE) values (%s, %s)";
			dbManager.executeNonQuery(String.format(sqlStatement, dbManager.sqlSafe(equipment.OBJ_COMPLOCATION), "'A'"));
		}
		// Records of system type "L" save their custom fields under the location entity and all
		// others under the equipment entity; the key joins code and org with "#", as in
		// "PUMP-01#NORTH".
		if("L".equals(equipment.OBJ_OBRTYPE))
		{
			customFieldService.saveCFFields(CustomFields.CFDEntityType.CFDEntityTypeLocation,equipment.OBJ_CODE + "#"
					+ equipment.OBJ_ORG, equipment.OBJ_CUSTOMFIELDS);
		}
		else
		{
			customFieldService.saveCFFields(CustomFields.CFDEntityType.CFDEntityTypeEquipment,equipment.OBJ_CODE + "#"
					+ equipment.OBJ_ORG, equipment.OBJ_CUSTOMFIELDS);
		}

		// update queue with appropriate transaction.
		DMLType dmlType = DMLType.DMLTypeModfied;
		// DMLTYPE is read after the update, whose CASE keeps 'A', so a record still marked 'A' is
		// queued as an add rather than as a modification.
		if(isDmlTypeA(equipment.OBJ_CODE, equipment.OBJ_ORG))
			dmlType = DMLType.DMLTypeAdd;

		// The queue table follows the system type: A, P, S and L map to the four request names,
		// and any other type, such as a blank one, queues nothing.
		if("A".equals(equipment.OBJ_OBRTYPE))
			updateQueue("R5OBJECTS",getTableKey(equipment),dmlType, getParamKey(equipment));
		else if("P".equals(equipment.OBJ_OBRTYPE))
			updateQueue("R5POSITIONEQUIPMENT",getTableKey(equipment),dmlType, getParamKey(equipment));
		else if("S".equals(equipment.OBJ_OBRTYPE))
			updateQueue("R5SYSTEMEQUIPMENT",getTableKey(equipment),dmlType, getParamKey(equipment));			
		else if("L".equals(equipment.OBJ_OBRTYPE))
			updateQueue("R5LOCATION",getTableKey(equipment),dmlType, getParamKey(equipment));

		return true;
	}

	/**
	 * Inserts a new record. It may generate the code, derives the system status and type,
	 * normalizes flags and validates custom fields. It then writes the R5OBJECTS row, an optional
	 * component location, the custom fields, a follow-up UDF update and the r5structures parent
	 * rows, and finally adds a queue entry.
	 */
	private  Boolean addEquipment(R5OBJECTS equipment)
	{
		String comissDate = null;
		String dormstartDate = null;
		String dormendDate = null;
		
		// A code is generated only when the AUTOANUM install parameter equals "YES" and the caller
		// gave none; generateTempEquipCode returns null only when its query yields no rows.
		if (GenericUtility.isStringEqual(GenericUtility.getInstallParameterValue("AUTOANUM"), "YES") && GenericUtility.isStringBlank(equipment.OBJ_CODE))
		{
			equipment.OBJ_CODE = generateTempEquipCode();
		}
		
		if(equipment.OBJ_COMMISS != null)
		{
			comissDate=GenericUtility.date_SimpleFormat(equipment.OBJ_COMMISS);
		}
		if(equipment.OBJ_DORMSTART != null)
		{
			dormstartDate = GenericUtility.date_SimpleFormat(equipment.OBJ_DORMSTART);
		}
		if(equipment.OBJ_DORMEND != null)
		{
			dormendDate=GenericUtility.date_SimpleFormat(equipment.OBJ_DORMEND);
		}
		
		String sqlStatement;
		DBManager dbManager = new DBManager();
		if (GenericUtility.isStringBlank(equipment.OBJ_RSTATUS))
		{
			equipment.OBJ_RSTATUS = GenericUtility.getRCode("OBST",equipment.OBJ_STATUS);	
		}
		if(GenericUtility.isStringBlank(equipment.OBJ_OBRTYPE))
		{
			equipment.OBJ_OBRTYPE = GenericUtility.getRCode("OBTP",equipment.OBJ_OBTYPE);	
		}
		if(!GenericUtility.isStringBlank(equipment.OBJ_SAFETY) && (equipment.OBJ_SAFETY.equals("true")))
		{
			equipment.OBJ_SAFETY = "+";
		}
		else
		{
			equipment.OBJ_SAFETY = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_NOTUSED) && (equipment.OBJ_NOTUSED.equals("true")))
		{
			equipment.OBJ_NOTUSED = "+";
		}
		else
		{
			equipment.OBJ_NOTUSED = "-";
		}
		CustomFieldService customFieldService = new CustomFieldService();
		// Here validation follows the flag conversions but still precedes every write, so a
		// failure leaves the database untouched while the model already holds the converted
		// values.
		error = customFieldService.validateCFDFields(equipment.OBJ_CUSTOMFIELDS, equipment);
		if(error != null)
		{
			return false;
		}

		// The 52 column names, the 52 "%s" slots and the 52 arguments must stay in the same order;
		// the last argument is the literal 'A' that sets the new row's DMLTYPE.
		sqlStatement = "Insert into r5objects (OBJ_CODE,OBJ_DESC,OBJ_ORG,OBJ_OBTYPE,OBJ_OBRTYPE,OBJ_STATUS,OBJ_RSTATUS,OBJ_MRC,OBJ_CLASS,OBJ_CLASS_ORG,OBJ_SAFETY,OBJ_CATEGORY,OBJ_COSTCODE,OBJ_COMMISS,OBJ_CRITICALITY,OBJ_PROFILE,OBJ_PROFILE_ORG,OBJ_NOTUSED,OBJ_COMPLOCATION,OBJ_DORMSTART,OBJ_DORMEND,OBJ_SYSLEVEL,OBJ_ASMLEVEL,OBJ_COMPLEVEL,OBJ_MANUFACT,OBJ_MANUFACTMODEL,OBJ_SERIALNO,OBJ_PART,OBJ_PART_ORG,OBJ_STORE,OBJ_BIN,OBJ_LOT,OBJ_PARENT,OBJ_PARENT_ORG,OBJ_POSITION,OBJ_POSITION_ORG,OBJ_LOCATION,OBJ_LOCATION_ORG,OBJ_GISOBJID,OBJ_GISLAYER,OBJ_GISMAP,OBJ_GISMAP_ORG,OBJ_XLOCATION,OBJ_YLOCATION,OBJ_LENGTH,OBJ_LENGTHUOM,OBJ_LINEARREFUOM,OBJ_LINEARREFPRECISION,OBJ_GEOREF,OBJ_INSPECTIONDIRECTION,OBJ_FLOW, DMLTYPE) "
				+ "VALUES(%s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s, %s,%s,%s,%s,%s, %s,%s, %s,%s, %s,%s,%s, %s, %s,%s, %s,%s,%s,%s, %s, %s,%s, %s,%s,%s,%s, %s,%s,%s,%s,%s,%s, %s,%s, %s,%s,%s,%s,%s,%s,%s)";
		sqlStatement = String.format(sqlStatement, 
				dbManager.sqlSafe(equipment.OBJ_CODE),
				dbManager.sqlSafe(equipment.OBJ_DESC),
				dbManager.sqlSafe(equipment.OBJ_ORG),
				dbManager.sqlSafe(equipment.OBJ_OBTYPE),
				dbManager.sqlSafe(equipment.OBJ_OBRTYPE),
				dbManager.sqlSafe(equipment.OBJ_STATUS),
				dbManager.sqlSafe(equipment.OBJ_RSTATUS),
				dbManager.sqlSafe(equipment.OBJ_MRC),
				dbManager.sqlSafe(equipment.OBJ_CLASS),
				dbManager.sqlSafe(equipment.OBJ_CLASS_ORG),
				dbManager.sqlSafe(equipment.OBJ_SAFETY),
				dbManager.sqlSafe(equipment.OBJ_CATEGORY),
				dbManager.sqlSafe(equipment.OBJ_COSTCODE),
				dbManager.sqlSafe(comissDate),
				dbManager.sqlSafe(equipment.OBJ_CRITICALITY),
				dbManager.sqlSafe(equipment.OBJ_PROFILE),
				dbManager.sqlSafe(equipment.OBJ_PROFILE_ORG),
				dbManager.sqlSafe(equipment.OBJ_NOTUSED),
				dbManager.sqlSafe(equipment.OBJ_COMPLOCATION),
				dbManager.sqlSafe(dormstartDate),
				dbManager.sqlSafe(dormendDate),
				dbManager.sqlSafe(equipment.OBJ_SYSLEVEL),
				dbManager.sqlSafe(equipment.OBJ_ASMLEVEL),
				dbManager.sqlSafe(equipment.OBJ_COMPLEVEL),				
				dbManager.sqlSafe(equipment.OBJ_MANUFACT),
				dbManager.sqlSafe(equipment.OBJ_MANUFACTMODEL),
				dbManager.sqlSafe(equipment.OBJ_SERIALNO),
				dbManager.sqlSafe(equipment.OBJ_PART),
				dbManager.sqlSafe(equipment.OBJ_PART_ORG),
				dbManager.sqlSafe(equipment.OBJ_STORE),
				dbManager.sqlSafe(equipment.OBJ_BIN),
				dbManager.sqlSafe(equipment.OBJ_LOT),
				dbManager.sqlSafe(equipment.OBJ_PARENT),
				dbManager.sqlSafe(equipment.OBJ_PARENT_ORG),
				dbManager.sqlSafe(equipment.OBJ_POSITION),
				dbManager.sqlSafe(equipment.OBJ_POSITION_ORG),
				dbManager.sqlSafe(equipment.OBJ_LOCATION),
				dbManager.sqlSafe(equipment.OBJ_LOCATION_ORG),
				dbManager.sqlSafe(equipment.OBJ_GISOBJID),
				dbManager.sqlSafe(equipment.OBJ_GISLAYER),
				dbManager.sqlSafe(equipment.OBJ_GISMAP),
				dbManager.sqlSafe(equipment.OBJ_GISMAP_ORG),
				dbManager.sqlSafe(equipment.OBJ_XLOCATION),
				dbManager.sqlSafe(equipment.OBJ_YLOCATION),
				dbManager.sqlSafe(equipment.OBJ_LENGTH),
				dbManager.sqlSafe(equipment.OBJ_LENGTHUOM),
				dbManager.sqlSafe(equipment.OBJ_LINEARREFUOM),
				dbManager.sqlSafe(equipment.OBJ_LINEARREFPRECISION),
				dbManager.sqlSafe(equipment.OBJ_GEOREF),
				dbManager.sqlSafe(equipment.OBJ_INSPECTIONDIRECTION),
				dbManager.sqlSafe(equipment.OBJ_FLOW),
				"'A'");


		// The row must exist before the UDF update below runs, since that update matches it by
		// code and org.
		dbManager.executeNonQuery(sqlStatement);
		// Same component-location rule as in updateEquipment: inserted with DMLTYPE 'A' only when
		// named and not already present.
		if(!GenericUtility.isStringBlank(equipment.OBJ_COMPLOCATION) && !isCoponentLevelExists(equipment.OBJ_COMPLOCATION))
		{
			sqlStatement = "insert into R5COMPONENTLOCATIONS (COMPLOCATION, DMLTYPE) values (%s, %s)";
			dbManager.executeNonQuery(String.format(sqlStatement, dbManager.sqlSafe(equipment.OBJ_COMPLOCATION), "'A'"));
		}

		// update UDF fields
		sqlStatement = updateUDFFields(sqlStatement, equipment, "add");
		// The custom-field entity is chosen by system type as in updateEquipment, and the fields
		// are saved only after the row insert.
		if("L".equals(equipment.OBJ_OBRTYPE))
		{
			customFieldService.saveCFFields(CustomFields.CFDEntityType.CFDEntityTypeLocation,equipment.OBJ_CODE + "#"
					+ equipment.OBJ_ORG, equipment.OBJ_CUSTOMFIELDS);
		}
		else
		{
			customFieldService.saveCFFields(CustomFields.CFDEntityType.CFDEntityTypeEquipment,equipment.OBJ_CODE + "#"
					+ equipment.OBJ_ORG, equipment.OBJ_CUSTOMFIELDS);
		}

		// For an add, updateUDFFields returns a second statement of the form "update R5OBJECTS set
		// OBJ_CODE=<code>,OBJ_UDF...". It returns null when the model carries no UDF keys, and
		// then no second statement runs.
		if (!GenericUtility.isStringBlank(sqlStatement)){
			dbManager.executeNonQuery(String.format(sqlStatement + " where OBJ_CODE=%s and OBJ_ORG = %s",
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG)));
		}

		// insertParentDetails returns true on every path, so the add queue entry is written
		// whenever this point is reached; its table follows the system type as in updateEquipment.
		Boolean status = insertParentDetails(equipment);
		if ((status) && (equipment != null)) 
		{
			// update queue with appropriate transaction.
			if("A".equals(equipment.OBJ_OBRTYPE))
				updateQueue("R5OBJECTS",getTableKey(equipment),DMLType.DMLTypeAdd, getParamKey(equipment));
			else if("P".equals(equipment.OBJ_OBRTYPE))
				updateQueue("R5POSITIONEQUIPMENT",getTableKey(equipment),DMLType.DMLTypeAdd, getParamKey(equipment));
			else if("S".equals(equipment.OBJ_OBRTYPE))
				updateQueue("R5SYSTEMEQUIPMENT",getTableKey(equipment),DMLType.DMLTypeAdd, getParamKey(equipment));
			else if("L".equals(equipment.OBJ_OBRTYPE))
				updateQueue("R5LOCATION",getTableKey(equipment),DMLType.DMLTypeAdd, getParamKey(equipment));

			return true;
		}

		return false;
	}
	
	/**
	 * Builds the next temporary code from the highest stored OBJ_CODE that starts with "**". The
	 * prefix is stripped, the number raised by one and zero-padded to four digits. For example
	 * "**0041" gives 41, then 42, then "**0042"; "**0999" gives 1000, padded with nothing, so
	 * "**1000".
	 */
	private String generateTempEquipCode() 
	{
		GridData searchData;
		DBManager dbManager = new DBManager();
		// In LIKE only '%' is a wildcard here, so the pattern matches codes whose first two
		// characters are asterisks.
		String sqlQuery = "SELECT MAX(OBJ_CODE) as EQUIPCODE FROM R5OBJECTS where obj_code like '**%'";
		searchData = dbManager.getData(sqlQuery);

		String newCode = null;
		if (searchData.fieldValues.size() > 0)
		{
			String equipCode = searchData.getFieldAsString("EQUIPCODE", 0);
			if (!GenericUtility.isStringBlank(equipCode))
			{
				String code = equipCode.replace("**", "");
				// The text after "**" must be an integer; a suffix such as "AB" makes
				// Integer.parseInt throw NumberFormatException.
				int equipmentCode = (Integer.parseInt(code));				
				equipmentCode = equipmentCode + 1;
				String seq = "0000";
				
				// The padding adds enough zeros for four digits: 7 gives "0007", 42 gives "0042",
				// 512 gives "0512", and values of 1000 or more get none.
				if (equipmentCode >= 1000)
				{
					seq="";
				}
				else if (equipmentCode >= 100)
				{
					seq="0";
				}
				else if (equipmentCode >= 10)
				{
					seq="00";
				}
				else if (equipmentCode < 10)
				{
					seq="000";
				}
				
				code=seq + String.valueOf(equipmentCode);
				
				newCode="**"+code;
			}
			else
			{
				// A blank maximum means no code matched, so the sequence starts at "**0001".
				newCode="**0001";
			}
		}
		
		return newCode;
	}

	/**
	 * Returns one map that seeds a new record: org from the session user's login org, commission
	 * date from currentOrgDate, and, when one qualifies, a default status.
	 */
	private ArrayList getDefaultEquipment()
	{
		// Initialize variable
		ArrayList output = new ArrayList();

		HashMap<String, Object> hash = new HashMap<String, Object>();
	
		// Create sql query to get default equipment status from r5auth table
		String searchString  = "SELECT u1.uco_code as STATUS_STATUSCODE FROM r5uCodes u1  WHERE (u1.uco_rentity = 'OBST' AND u1.uco_rcode='I' AND u1.uco_system='+' AND u1.uco_code IN (SELECT aut_statnew FROM r5auth WHERE aut_rentity='OBJ' AND aut_type='+' AND aut_status='-' AND ( aut_user= '" + loginUser +"'OR (aut_group='"+ group + "' AND aut_user = '*'))) AND u1.uco_code NOT IN (SELECT aut_statnew FROM r5auth WHERE aut_rentity='OBJ' AND aut_type='-' AND aut_status='-' AND (aut_user='"+ loginUser +"' OR (aut_group='"+ group + "'AND aut_user='*'))))";

		// Get data from table based on sql query
		DBManager dbManager = new DBManager();
		// The query picks OBST user codes with system code 'I' and system flag '+' that r5auth
		// rows for entity OBJ list as a new status. Those rows need aut_type '+', for this user or
		// for user '*' in this group. Codes also listed under aut_type '-' are removed, and both
		// lists require aut_status '-'.
		GridData defaultEquipmentData = dbManager.getData(searchString);

		// Only the first qualifying status is used; with none, the map simply has no OBJ_STATUS
		// key.
		if (defaultEquipmentData.fieldValues.size() > 0)
		{
			// Set equipment status from grid
			hash.put("OBJ_STATUS",defaultEquipmentData.getFieldAsString("STATUS_STATUSCODE", 0));
		}

		hash.put("OBJ_ORG", GenericUtility.getSessionUser().getLoginOrg());
		hash.put("OBJ_COMMISS",GenericUtility.currentOrgDate());
		output.add(hash);

		// Return default equipment list
		return output;
	}

	/**
	 * Collects the parents of one record from r5structures into a single map whose key prefix
	 * names the dependency kind.
	 */
	private ArrayList getAssetParentHierarchy(String childCode,String orgCode)
	{
		// Initialize variables
		ArrayList output = new ArrayList();
		HashMap<String, Object> hash = new HashMap<String, Object>();

		// Create sql query to get the parents of the equipment from r5structures
		String searchString = "select stc_parent,stc_parent_org, stc_rollup,stc_parenttype,stc_parentrtype,stc_rolldown from r5structures where stc_child = %s and stc_child_org = %s";
		DBManager dbManager = new DBManager();
		GridData data = dbManager.getData(String.format(searchString,dbManager.sqlSafe(childCode),dbManager.sqlSafe(orgCode)));

		// Get grid record count
		if (data.fieldValues != null && data.fieldValues.size() > 0) 
		{
			// The first parent row whose stc_rolldown is '+' decides the kind through its parent
			// system type, 'A', 'P' or 'L'. With no such row rollDown stays null and the
			// non-dependent branch is used.
			String rollDown = null;
			for(int i=0; i<data.fieldValues.size(); i++)
			{
				String rollDownDep = data.getFieldAsString("STC_ROLLDOWN",i);
				if(!GenericUtility.isStringBlank(rollDownDep) && (GenericUtility.isStringEqual("+", rollDownDep)))
				{
					rollDown = data.getFieldAsString("STC_PARENTRTYPE",i);
					break;
				}
			}
			
			
			// Each branch copies the code, org and cost roll-up of the asset and position parents
			// into that kind's keys, plus OBJ_PARENTTYPE or OBJ_POSITIONTYPE. For example, rows
			// (asset PA, rolldown '+') and (position PB, rolldown '-') yield
			// AssetDependency_DEPENDENTASSET_CODE=PA and
			// AssetDependency_NONDEPENDENTPOSITION_CODE=PB. When two rows share a system type, the
			// later row overwrites the earlier one.
			if(GenericUtility.isStringEqual("A", rollDown))
			{
				for(int i=0; i<data.fieldValues.size(); i++)			
				{
					if(GenericUtility.isStringEqual("A", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("AssetDependency_DEPENDENTASSET_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("AssetDependency_DEPENDENTASSET_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("AssetDependency_DEPENDENTASSET_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));
						hash.put("OBJ_PARENTTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
					else if(GenericUtility.isStringEqual("P", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("AssetDependency_NONDEPENDENTPOSITION_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("AssetDependency_NONDEPENDENTPOSITION_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));
						hash.put("OBJ_POSITIONTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
				}		
			}
			else if(GenericUtility.isStringEqual("P", rollDown))
			{
				for(int i=0; i<data.fieldValues.size(); i++)			
				{
					if(GenericUtility.isStringEqual("A", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("PositionDependency_NONDEPENDENTASSET_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("PositionDependency_NONDEPENDENTASSET_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("PositionDependency_NONDEPENDENTASSET_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));
						hash.put("OBJ_PARENTTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
					else if(GenericUtility.isStringEqual("P", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("PositionDependency_DEPENDENTPOSITION_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("PositionDependency_DEPENDENTPOSITION_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("PositionDependency_DEPENDENTPOSITION_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));					
						hash.put("OBJ_POSITIONTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
				}
			}
			else if(GenericUtility.isStringEqual("L", rollDown))
			{
				// Only the location-dependency branch records a location parent, and then only its
				// code and org; the other branches ignore 'L' rows.
				for(int i=0; i<data.fieldValues.size(); i++)			
				{
					if(GenericUtility.isStringEqual("A", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("LocationDependency_NONDEPENDENTASSET_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("LocationDependency_NONDEPENDENTASSET_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("LocationDependency_NONDEPENDENTASSET_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));
						hash.put("OBJ_PARENTTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
					else if(GenericUtility.isStringEqual("P", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("LocationDependency_NONDEPENDENTPOSITION_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("LocationDependency_NONDEPENDENTPOSITION_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));
						hash.put("OBJ_POSITIONTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
					else if(GenericUtility.isStringEqual("L", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("LocationDependency_DEPENDENTLOCATION_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("LocationDependency_DEPENDENTLOCATION_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
					}
				}
			}
			else
			{
				// With no dependent parent, asset and position parents go under the
				// NonDependentParents keys.
				for(int i=0; i<data.fieldValues.size(); i++)			
				{
					if(GenericUtility.isStringEqual("A", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("NonDependentParents_NONDEPENDENTASSET_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("NonDependentParents_NONDEPENDENTASSET_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("NonDependentParents_NONDEPENDENTASSET_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));
						hash.put("OBJ_PARENTTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
					else if(GenericUtility.isStringEqual("P", data.getFieldAsString("STC_PARENTRTYPE",i)))
					{
						hash.put("NonDependentParents_NONDEPENDENTPOSITION_CODE",  data.getFieldAsString("STC_PARENT",i));
						hash.put("NonDependentParents_NONDEPENDENTPOSITION_ORG",  data.getFieldAsString("STC_PARENT_ORG",i));
						hash.put("NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP", data.getFieldAsString("STC_ROLLUP",i));
						hash.put("OBJ_POSITIONTYPE", data.getFieldAsString("STC_PARENTTYPE",i));
					}
				}
			}
		}
		// The list always holds exactly one map, possibly empty, which getAssetEquipment relies on
		// when it reads element 0.
		output.add(hash);
		return output;
	}


	/**
	 * Deletes a record and what hangs off it, but only after validateDelete reports nothing. It
	 * removes the R5OBJECTS row, the r5structures rows where the record is child or parent, its
	 * component location when that row is still DMLTYPE 'A', and its R5Queue entries.
	 */
	private Boolean deleteEquipment(R5OBJECTS equipment) 
	{
		String sqlStatement = "";

		// call validate delete
		String validation = validateDelete(equipment);

		// continue only if no validation errors exist

		if (GenericUtility.isStringBlank(validation)) 
		{
			DBManager dbManager = new DBManager();

			dbManager.executeNonQuery(String.format(
					"Delete from R5OBJECTS where OBJ_CODE=%s and OBJ_ORG=%s",
					dbManager.sqlSafe(equipment.OBJ_CODE),dbManager.sqlSafe(equipment.OBJ_ORG)));
			dbManager.executeNonQuery(String.format(
					"Delete from r5structures where stc_child=%s and stc_child_org=%s",
					dbManager.sqlSafe(equipment.OBJ_CODE),dbManager.sqlSafe(equipment.OBJ_ORG)));
			dbManager.executeNonQuery(String.format(
					"Delete from r5structures where stc_parent=%s and stc_parent_org=%s",
					dbManager.sqlSafe(equipment.OBJ_CODE),dbManager.sqlSafe(equipment.OBJ_ORG)));
			
			// The component location is taken from the model's OBJ_COMPLOCATION; a location row
			// whose DMLTYPE is not 'A' is kept.
			sqlStatement = String.format("select DMLTYPE as dmltype from R5COMPONENTLOCATIONS where COMPLOCATION=%s", dbManager.sqlSafe(equipment.OBJ_COMPLOCATION));
			GridData data = dbManager.getData(sqlStatement);
			if (data.fieldValues.size() > 0 && GenericUtility.isStringEqual("A", data.getFieldAsString("dmltype", 0)))
			{
				dbManager.executeNonQuery(String.format(
						"Delete from R5COMPONENTLOCATIONS where COMPLOCATION=%s",
						dbManager.sqlSafe(equipment.OBJ_COMPLOCATION)));
			}

			// The queue entries are matched on the full table key, which holds both code and org.
			dbManager.executeNonQuery("Delete from R5Queue WHERE QUE_TABLEKEY = ?", new Object[]{getTableKey(equipment)});
			return true;
		}
		return false;
	}

	/**
	 * Blocks a delete when any r5events row references the record's code and org; the fault text
	 * is built from the record's type label and code.
	 */
	private String validateDelete(R5OBJECTS equipment) 
	{
		// create String variable to store sql queries
		String searchString;

		int count = 0;
		DBManager dbManager = new DBManager();

		String errorMessage = GenericUtility.getString(":PARAM1 :PARAM2 cannot be deleted because it has structure changes or maintenance history.");

		// Parse error message
		String[] objects = { getEquipmentLabel(equipment.OBJ_OBRTYPE), equipment.OBJ_CODE };

		// validate existence of Transactions using this equipment
		searchString = "select 1 from r5events where EVT_OBJECT=%s and EVT_OBJECT_ORG=%s ";
		// Any row at all counts, so a single event is enough to block; returnError also stores the
		// text in error.
		GridData eventResults = dbManager.getData(String.format(searchString,dbManager.sqlSafe(equipment.OBJ_CODE),dbManager.sqlSafe(equipment.OBJ_ORG)));

		count = 0;
		count = eventResults.fieldValues.size();
		if (count > 0) 
		{
			// Return the error message
			return returnError(GenericUtility.parseMessage(errorMessage, objects));
		}

		return null;
	}

	/**
	 * Maps the system type to a translated label. A switch on a null String throws
	 * NullPointerException, and any other type returns null.
	 */
	private String getEquipmentLabel(String obrtype)
	{
		// Based on style, bind the corresponding label.
		String equipLabel = null;
		switch (obrtype)
		{
		case "A":
			equipLabel = GenericUtility.getString("Asset");
			break;
		case "L":
			equipLabel = GenericUtility.getString("Location");
			break;
		case "P":
			equipLabel = GenericUtility.getString("Position");
			break;
		case "S":
			equipLabel = GenericUtility.getString("System");
			break;
		}
		return equipLabel;
	}

	/**
	 * Replaces the shared error with a new fault carrying fault code "0" and returns its fault
	 * text, so one call both sets error and gives the caller the message.
	 */
	private String returnError(String faultMessage)
	{
		// Create new instance of error class
		error = new ServiceError();
		error.setFault(faultMessage);
		error.setFaultCode("0");

		// Return fault message
		return error.getFault();
	}

	/**
	 * Adds the r5structures rows of a new record, one each for a non-blank parent, position and
	 * location, with this record as child and DMLTYPE 'A'.
	 */
	private Boolean insertParentDetails(R5OBJECTS equipment)
	{
		// Create sql queries for table
		String sqlStatement = "";
		DBManager dbManager = new DBManager(); 
		// The four flags are expected as the caller's raw text: anything but "true" becomes "-",
		// so a flag that already holds "+" would be turned into "-".
		if (!GenericUtility.isStringBlank(equipment.OBJ_PARENT_COST_ROLL_UP) && (equipment.OBJ_PARENT_COST_ROLL_UP.equals("true")))
		{
			equipment.OBJ_PARENT_COST_ROLL_UP = "+";
		}
		else
		{
			equipment.OBJ_PARENT_COST_ROLL_UP = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_PARENT_DEPEND) && (equipment.OBJ_PARENT_DEPEND.equals("true")))
		{
			equipment.OBJ_PARENT_DEPEND = "+";
		}
		else
		{
			equipment.OBJ_PARENT_DEPEND = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_POSITION_COST_ROLL_UP) && (equipment.OBJ_POSITION_COST_ROLL_UP.equals("true")))
		{
			equipment.OBJ_POSITION_COST_ROLL_UP = "+";
		}
		else
		{
			equipment.OBJ_POSITION_COST_ROLL_UP = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_POSITION_DEPEND) && (equipment.OBJ_POSITION_DEPEND.equals("true")))
		{
			equipment.OBJ_POSITION_DEPEND = "+";
		}
		else
		{
			equipment.OBJ_POSITION_DEPEND = "-";
		}
		
		sqlStatement = "insert into r5structures (stc_parent,stc_parent_org,stc_parenttype,stc_parentrtype,stc_child,stc_child_org,stc_childtype,stc_childrtype,stc_rolldown,stc_rollup, DMLTYPE)values (%s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s)";

		// Parent and position rows store the dependency flag in stc_rolldown and the cost roll-up
		// in stc_rollup; updateAssetHierarchy reads these columns back the same way.
		if (!GenericUtility.isStringBlank(equipment.OBJ_PARENT))
		{
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_PARENT),
					dbManager.sqlSafe(equipment.OBJ_PARENT_ORG),
					dbManager.sqlSafe(equipment.OBJ_PARENTTYPE),
					dbManager.sqlSafe(equipment.OBJ_PARENTRTYPE),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG),
					dbManager.sqlSafe(equipment.OBJ_OBTYPE),
					dbManager.sqlSafe(equipment.OBJ_OBRTYPE),
					dbManager.sqlSafe(equipment.OBJ_PARENT_DEPEND),
					dbManager.sqlSafe(equipment.OBJ_PARENT_COST_ROLL_UP),
					"'A'"));
		}

		if (!GenericUtility.isStringBlank(equipment.OBJ_POSITION))
		{
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_POSITION),
					dbManager.sqlSafe(equipment.OBJ_POSITION_ORG),
					dbManager.sqlSafe(equipment.OBJ_POSITIONTYPE),
					dbManager.sqlSafe(equipment.OBJ_POSITIONRTYPE),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG),
					dbManager.sqlSafe(equipment.OBJ_OBTYPE),
					dbManager.sqlSafe(equipment.OBJ_OBRTYPE),
					dbManager.sqlSafe(equipment.OBJ_POSITION_DEPEND),
					dbManager.sqlSafe(equipment.OBJ_POSITION_COST_ROLL_UP),
					"'A'"));
		}

		// A location row always gets stc_rolldown '+' and stc_rollup '-', whatever the model's
		// flags.
		if (!GenericUtility.isStringBlank(equipment.OBJ_LOCATION))
		{
			sqlStatement = "insert into r5structures (stc_parent,stc_parent_org,stc_parenttype,stc_parentrtype,stc_child,stc_child_org,stc_childtype,stc_childrtype,stc_rolldown,stc_rollup, DMLTYPE)values (%s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s)";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_LOCATION),
					dbManager.sqlSafe(equipment.OBJ_LOCATION_ORG),
					dbManager.sqlSafe(equipment.OBJ_LOCATIONTYPE),
					dbManager.sqlSafe(equipment.OBJ_LOCATIONRTYPE),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG),
					dbManager.sqlSafe(equipment.OBJ_OBTYPE),
					dbManager.sqlSafe(equipment.OBJ_OBRTYPE),
					"'+'",
					"'-'",
					"'A'"));
		}

		// Return true
		return true;
	}

	/**
	 * Brings the r5structures parent rows in line with the model. It reads the existing rows and
	 * keeps the last one per parent type. Then, for asset, position and location separately, it
	 * deletes, inserts or updates depending on whether the old and the new parent are set.
	 */
	private void updateAssetHierarchy(R5OBJECTS equipment)
	{
		// get new DB Manager
		DBManager dbManager = new DBManager(); 

		// Same conversion as in insertParentDetails, done first so the comparisons below match the
		// '+'/'-' values stored in stc_rollup and stc_rolldown.
		if (!GenericUtility.isStringBlank(equipment.OBJ_PARENT_COST_ROLL_UP) && (equipment.OBJ_PARENT_COST_ROLL_UP.equals("true")))
		{
			equipment.OBJ_PARENT_COST_ROLL_UP = "+";
		}
		else
		{
			equipment.OBJ_PARENT_COST_ROLL_UP = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_PARENT_DEPEND) && (equipment.OBJ_PARENT_DEPEND.equals("true")))
		{
			equipment.OBJ_PARENT_DEPEND = "+";
		}
		else
		{
			equipment.OBJ_PARENT_DEPEND = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_POSITION_COST_ROLL_UP) && (equipment.OBJ_POSITION_COST_ROLL_UP.equals("true")))
		{
			equipment.OBJ_POSITION_COST_ROLL_UP = "+";
		}
		else
		{
			equipment.OBJ_POSITION_COST_ROLL_UP = "-";
		}
		if (!GenericUtility.isStringBlank(equipment.OBJ_POSITION_DEPEND) && (equipment.OBJ_POSITION_DEPEND.equals("true")))
		{
			equipment.OBJ_POSITION_DEPEND = "+";
		}
		else
		{
			equipment.OBJ_POSITION_DEPEND = "-";
		}
		GridData data = null;
		String sqlStatement = "select stc_parent,stc_parent_org, stc_rollup,stc_parentrtype,stc_rolldown from r5structures where stc_child = %s and stc_child_org = %s";
		sqlStatement=String.format(sqlStatement, 
				dbManager.sqlSafe(equipment.OBJ_CODE),
				dbManager.sqlSafe(equipment.OBJ_ORG));
		data = dbManager.getData(sqlStatement);
		
		String oldAssetCode = null;
		String oldAssetOrgCode = null;
		String oldAssetRollDown = null;
		String oldAssetRollUp = null;
		String oldPositionCode = null;
		String oldPositionOrgCode = null;
		String oldPositionRollDown = null;
		String oldPositionRollUp = null;
		String oldLocationCode = null;
		String oldLocationOrgCode = null;
		 
		 if (data.fieldValues != null && data.fieldValues.size() > 0)
		 {
		 // If several rows share one parent type, the last one read wins.
		 for(int i=0; i<data.fieldValues.size(); i++)	
		 {
			if(GenericUtility.isStringEqual("A", data.getFieldAsString("STC_PARENTRTYPE",i)))
			{
				oldAssetCode = data.getFieldAsString("STC_PARENT",i);
				oldAssetOrgCode = data.getFieldAsString("STC_PARENT_ORG",i);
				oldAssetRollDown = data.getFieldAsString("stc_rolldown", i);
				oldAssetRollUp = data.getFieldAsString("stc_rollup", i);
				
			}
			else if(GenericUtility.isStringEqual("P", data.getFieldAsString("STC_PARENTRTYPE",i)))
			{
				oldPositionCode = data.getFieldAsString("STC_PARENT",i);
				oldPositionOrgCode = data.getFieldAsString("STC_PARENT_ORG",i);
				oldPositionRollDown = data.getFieldAsString("stc_rolldown", i);
				oldPositionRollUp = data.getFieldAsString("stc_rollup", i);
			}
			else if(GenericUtility.isStringEqual("L", data.getFieldAsString("STC_PARENTRTYPE",i)))
			{
				oldLocationCode = data.getFieldAsString("STC_PARENT",i);
				oldLocationOrgCode = data.getFieldAsString("STC_PARENT_ORG",i);	
			}
		 }
		 }
		
		//Start with Asset
		if(!GenericUtility.isStringBlank(oldAssetCode) && GenericUtility.isStringBlank(equipment.OBJ_PARENT))
		{
			//Remove Asset Parent
			sqlStatement = "Delete from r5structures where STC_PARENTRTYPE = 'A' and STC_CHILD=%s and STC_CHILD_ORG=%s";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG)));
		}
		else if(GenericUtility.isStringBlank(oldAssetCode) && !GenericUtility.isStringBlank(equipment.OBJ_PARENT))
		{
			//Add Asset Parent
			sqlStatement = "insert into r5structures (stc_parent,stc_parent_org,stc_parenttype,stc_parentrtype,stc_child,stc_child_org,stc_childtype,stc_childrtype,stc_rolldown,stc_rollup, DMLTYPE)values (%s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s)";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_PARENT),
					dbManager.sqlSafe(equipment.OBJ_PARENT_ORG),
					dbManager.sqlSafe(equipment.OBJ_PARENTTYPE),
					dbManager.sqlSafe(equipment.OBJ_PARENTRTYPE),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG),
					dbManager.sqlSafe(equipment.OBJ_OBTYPE),
					dbManager.sqlSafe(equipment.OBJ_OBRTYPE),
					dbManager.sqlSafe(equipment.OBJ_PARENT_DEPEND),
					dbManager.sqlSafe(equipment.OBJ_PARENT_COST_ROLL_UP),
					"'A'"));
		}
		else if ((!GenericUtility.isStringBlank(oldAssetCode) && !GenericUtility.isStringBlank(equipment.OBJ_PARENT))
					&& (!GenericUtility.isStringEqual(oldAssetCode+"#"+oldAssetOrgCode, equipment.OBJ_PARENT+"#"+equipment.OBJ_PARENT_ORG)) 
					|| (!GenericUtility.isStringEqual(equipment.OBJ_PARENT_COST_ROLL_UP, oldAssetRollUp)) 
					|| (!GenericUtility.isStringEqual(equipment.OBJ_PARENT_DEPEND, oldAssetRollDown)))
		{
			// The update runs when both old and new asset parents are set and their "code#org"
			// differs, or when either flag differs from its stored value; for example "P1#ORG1"
			// against "P1#ORG2" triggers it. stc_parentrtype is written as 'A' here regardless of
			// OBJ_PARENTRTYPE.
			sqlStatement = "update r5structures set stc_parent = %s, stc_parent_org = %s, stc_parenttype =%s, stc_parentrtype = %s,stc_rolldown = %s, stc_rollup = %s, DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end "
					+ "where STC_PARENTRTYPE = 'A' and STC_CHILD=%s and STC_CHILD_ORG=%s";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_PARENT),
					dbManager.sqlSafe(equipment.OBJ_PARENT_ORG),
					dbManager.sqlSafe(equipment.OBJ_PARENTTYPE),
					"'A'",					
					dbManager.sqlSafe(equipment.OBJ_PARENT_DEPEND),
					dbManager.sqlSafe(equipment.OBJ_PARENT_COST_ROLL_UP),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG)));
		}

		//check and change for Position parent
		if(!GenericUtility.isStringBlank(oldPositionCode) && GenericUtility.isStringBlank(equipment.OBJ_POSITION))
		{
			//Remove Position Parent
			sqlStatement = "Delete from r5structures where STC_PARENTRTYPE = 'P' and STC_CHILD=%s and STC_CHILD_ORG=%s";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG)));
		}
		else if(GenericUtility.isStringBlank(oldPositionCode) && !GenericUtility.isStringBlank(equipment.OBJ_POSITION))
		{
			//Add Position Parent
			sqlStatement = "insert into r5structures (stc_parent,stc_parent_org,stc_parenttype,stc_parentrtype,stc_child,stc_child_org,stc_childtype,stc_childrtype,stc_rolldown,stc_rollup, DMLTYPE)values (%s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s)";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_POSITION),
					dbManager.sqlSafe(equipment.OBJ_POSITION_ORG),
					dbManager.sqlSafe(equipment.OBJ_POSITIONTYPE),
					dbManager.sqlSafe(equipment.OBJ_POSITIONRTYPE),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG),
					dbManager.sqlSafe(equipment.OBJ_OBTYPE),
					dbManager.sqlSafe(equipment.OBJ_OBRTYPE),
					dbManager.sqlSafe(equipment.OBJ_POSITION_DEPEND),
					dbManager.sqlSafe(equipment.OBJ_POSITION_COST_ROLL_UP),
					"'A'"));
		}
		else if ((!GenericUtility.isStringBlank(oldPositionCode) && !GenericUtility.isStringBlank(equipment.OBJ_POSITION))
					&& (!GenericUtility.isStringEqual(oldPositionCode+"#"+oldPositionOrgCode, equipment.OBJ_POSITION+"#"+equipment.OBJ_POSITION_ORG)) 
					|| (!GenericUtility.isStringEqual(equipment.OBJ_POSITION_COST_ROLL_UP, oldPositionRollUp))
					|| (!GenericUtility.isStringEqual(equipment.OBJ_POSITION_DEPEND, oldPositionRollDown)))
		{
			// Same rule for the position parent, applied to the row with STC_PARENTRTYPE 'P', with
			// stc_parentrtype written as 'P'.
			sqlStatement = "update r5structures set stc_parent = %s, stc_parent_org = %s, stc_parenttype =%s, stc_parentrtype = %s,stc_rolldown = %s, stc_rollup = %s, DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end "
					+ "where STC_PARENTRTYPE = 'P' and STC_CHILD=%s and STC_CHILD_ORG=%s";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_POSITION),
					dbManager.sqlSafe(equipment.OBJ_POSITION_ORG),
					dbManager.sqlSafe(equipment.OBJ_POSITIONTYPE),
					"'P'", 					
					dbManager.sqlSafe(equipment.OBJ_POSITION_DEPEND),
					dbManager.sqlSafe(equipment.OBJ_POSITION_COST_ROLL_UP),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG)));
		}

		// The location side compares only codes and orgs, with no flag comparison.
		if(!GenericUtility.isStringBlank(oldLocationCode) && GenericUtility.isStringBlank(equipment.OBJ_LOCATION))
		{
			//Remove Location Parent
			sqlStatement = "Delete from r5structures where STC_PARENTRTYPE = 'L' and STC_CHILD=%s and STC_CHILD_ORG=%s";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG)));
		}
		else if(GenericUtility.isStringBlank(oldLocationCode) && !GenericUtility.isStringBlank(equipment.OBJ_LOCATION))
		{
			//Add Location Parent
			sqlStatement = "insert into r5structures (stc_parent,stc_parent_org,stc_parenttype,stc_parentrtype,stc_child,stc_child_org,stc_childtype,stc_childrtype,stc_rolldown,stc_rollup, DMLTYPE)values (%s,%s, %s,%s, %s,%s,%s, %s,%s, %s,%s)";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_LOCATION),
					dbManager.sqlSafe(equipment.OBJ_LOCATION_ORG),
					dbManager.sqlSafe(equipment.OBJ_LOCATIONTYPE),
					dbManager.sqlSafe(equipment.OBJ_LOCATIONRTYPE),
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG),
					dbManager.sqlSafe(equipment.OBJ_OBTYPE),
					dbManager.sqlSafe(equipment.OBJ_OBRTYPE),
					"'+'",
					"'-'",
					"'A'"));
		}
		else if ((!GenericUtility.isStringBlank(oldLocationCode) && !GenericUtility.isStringBlank(equipment.OBJ_LOCATION))
					&& (!GenericUtility.isStringEqual(oldLocationCode+"#"+oldLocationOrgCode, equipment.OBJ_LOCATION+"#"+equipment.OBJ_LOCATION_ORG)))
		{
			// A location row changes only when its "code#org" differs, and its flags are rewritten
			// as the fixed '+' and '-' used on insert.
			sqlStatement = "update r5structures set stc_parent = %s, stc_parent_org = %s, stc_parenttype =%s, stc_parentrtype = %s,stc_rolldown = %s, stc_rollup = %s, DMLTYPE= case DMLTYPE when 'A' then 'A' else 'M' end "
					+ "where STC_PARENTRTYPE = 'L' and STC_CHILD=%s and STC_CHILD_ORG=%s";
			dbManager.executeNonQuery(String.format(sqlStatement,
					dbManager.sqlSafe(equipment.OBJ_LOCATION),
					dbManager.sqlSafe(equipment.OBJ_LOCATION_ORG),
					dbManager.sqlSafe(equipment.OBJ_LOCATIONTYPE),
					dbManager.sqlSafe(equipment.OBJ_LOCATIONRTYPE),
					"'+'",
					"'-'",							
					dbManager.sqlSafe(equipment.OBJ_CODE),
					dbManager.sqlSafe(equipment.OBJ_ORG)));
		}
	}

	/**
	 * Fetches the profile record, an R5OBJECTS row of system type 'I' whose code and org are the
	 * given profile values, and returns one map of fields to copy into a new record.
	 */
	private ArrayList getAssetEquipmentByProfile(String profile,String profileORG)
	{
		// Initialize variable
		ArrayList output = new ArrayList();

		// Create new hash object to store field value and their corresponding
		// values
		HashMap<String, Object> hash = new HashMap<String, Object>();

		// Create sql query to get equipment details from r5objects using the profile code
		String searchString = "SELECT * from R5OBJECTS where obj_code=%s and obj_org = %s and obj_obrtype = 'I'";
		DBManager dbManager = new DBManager();
		GridData data = dbManager.getData(String.format(searchString,dbManager.sqlSafe(profile),dbManager.sqlSafe(profileORG)));

		// Get grid record count
		int recordCount = data.fieldValues.size();

		// Populate equipment fields
		if (recordCount != 0) 
		{
			hash.put("OBJ_CLASS", data.getFieldAsString("OBJ_CLASS", 0));
			hash.put("OBJ_CLASS_ORG", data.getFieldAsString("OBJ_CLASS_ORG", 0));
			hash.put("OBJ_DESC", data.getFieldAsString("OBJ_DESC", 0));
			hash.put("OBJ_MRC", data.getFieldAsString("OBJ_MRC", 0));
			hash.put("OBJ_CATEGORY", data.getFieldAsString("OBJ_CATEGORY", 0));
			hash.put("OBJ_MANUFACT", data.getFieldAsString("OBJ_MANUFACT", 0));
			hash.put("OBJ_SERIALNO", data.getFieldAsString("OBJ_SERIALNO", 0));
			hash.put("OBJ_MANUFACTMODEL", data.getFieldAsString("OBJ_MANUFACTMODEL", 0));
			hash.put("OBJ_PART", data.getFieldAsString("OBJ_PART", 0));
			hash.put("OBJ_PART_ORG", data.getFieldAsString("OBJ_PART_ORG", 0));
			hash.put("OBJ_STORE", data.getFieldAsString("OBJ_STORE", 0));
			hash.put("OBJ_CRITICALITY", data.getFieldAsString("OBJ_CRITICALITY", 0));
			hash.put("OBJ_STATUS", data.getFieldAsString("OBJ_STATUS", 0));
			// Besides the raw status, the map carries its description from getUCodeDesc with
			// entity "OBST".
			hash.put("OBJ_STATUS_DESC",GenericUtility.getUCodeDesc("OBST",data.getFieldAsString("OBJ_STATUS", 0)));
			hash.put("OBJ_VALUE", data.getFieldAsString("OBJ_VALUE", 0));	
		}
		CustomFieldService customFieldService = new CustomFieldService(); 
		// Custom-field definitions are looked up under the equipment entity for a model built from
		// the profile row's code, org, class, category and system type.
		R5OBJECTS equipModel = new R5OBJECTS();
		equipModel.OBJ_CODE = data.getFieldAsString("OBJ_CODE", 0);
		equipModel.OBJ_ORG = data.getFieldAsString("OBJ_ORG", 0);
		equipModel.OBJ_CLASS = data.getFieldAsString("OBJ_CLASS", 0);
		equipModel.OBJ_CLASS_ORG = data.getFieldAsString("OBJ_CLASS_ORG", 0);
		equipModel.OBJ_CATEGORY = data.getFieldAsString("OBJ_CATEGORY", 0);
		equipModel.OBJ_OBRTYPE = data.getFieldAsString("OBJ_OBRTYPE", 0);
		hash.put("OBJ_CUSTOMFIELDS", customFieldService.getCFDDefinationForEntity(CustomFields.CFDEntityType.CFDEntityTypeEquipment,equipModel));
		output.add(hash);
		return output;
	}

	/**
	 * Returns a message when an R5OBJECTS row with the same code and org exists, otherwise null.
	 */
	private String validateEquipmnetExists(R5OBJECTS equipment)
	{
		String searchString = null;
		DBManager dbManager = new DBManager();
		searchString = "select count(*) as Counter from R5OBJECTS where OBJ_CODE=%s and OBJ_ORG=%S";
		GridData data = dbManager.getData(String.format(searchString,dbManager.sqlSafe(equipment.OBJ_CODE),dbManager.sqlSafe(equipment.OBJ_ORG)));

		int count = 0;
		count = data.fieldValues.size();
		if (count > 0) 
		{
			// The count comes back as text and is parsed as a double, so "1" and "1.0" both count
			// as present; a result with no row is treated as no match.
			if(Double.parseDouble(data.getFieldAsString("Counter", 0))!=0)
				return GenericUtility.getString("A Record using this value already exists");
		}
		return null;
	}

	/**
	 * Tells whether R5COMPONENTLOCATIONS already holds the given location, using the same count
	 * pattern as validateEquipmnetExists.
	 */
	private Boolean isCoponentLevelExists(String compLocation)
	{
		String searchString = null;
		Boolean flag = false;
		DBManager dbManager = new DBManager();
		searchString = "select count(*) as Counter from R5COMPONENTLOCATIONS where COMPLOCATION=%s";
		GridData data = dbManager.getData(String.format(searchString,dbManager.sqlSafe(compLocation)));

		int count = 0;
		count = data.fieldValues.size();
		if (count > 0) 
		{
			if(Double.parseDouble(data.getFieldAsString("Counter", 0))!=0)
				return true;
		}
		return flag;
	}

	/**
	 * Runs the record-level checks in a fixed order and returns the first failing message, or null
	 * when all pass; the order decides which message a record with several problems gets.
	 */
	private String validateAFS(R5OBJECTS equipment)
	{
		// initialize error message
		String faultMessage = null;
				
		Boolean isValidationRequired;
		
		// The price parameters matter only for system status 'C' with a part. PRICELEV "P" needs
		// PRICETYP A, L or S, "S" also allows LIFO and FIFO, and any other PRICELEV passes; "S"
		// with "FIFO" passes, "P" with "FIFO" fails.
		if (GenericUtility.isStringEqual(equipment.OBJ_RSTATUS,"C") && !GenericUtility.isStringBlank(equipment.OBJ_PART))
		{
			String prlevel = GenericUtility.getInstallParameterValue("PRICELEV");
			String prType = GenericUtility.getInstallParameterValue("PRICETYP");

			isValidationRequired = false;
			
			if(GenericUtility.isStringEqual(prlevel, "P"))
			{
				if (!GenericUtility.isStringEqual(prType, "A") && !GenericUtility.isStringEqual(prType, "L") && !GenericUtility.isStringEqual(prType, "S"))
				{
					isValidationRequired = true;
				}
			}
			else if (GenericUtility.isStringEqual(prlevel, "S"))
			{
				if (!GenericUtility.isStringEqual(prType, "A") && !GenericUtility.isStringEqual(prType, "L") && !GenericUtility.isStringEqual(prType, "S") && !GenericUtility.isStringEqual(prType, "LIFO") && !GenericUtility.isStringEqual(prType, "FIFO"))
				{
					isValidationRequired = true;
				}
			}
			
			if (isValidationRequired)
			{
				faultMessage = GenericUtility.getString("The setting for PRICELEV does not correspond with the setting for PRICETYP. If PRICELEV is P, then PRICETYP must be A, L, or S. If PRICELEV is S, then PRICETYP can be A, L, S, LIFO, or FIFO. These parameters must correspond when setting up stock.");
				return faultMessage;
			}
			
		}
		
		// System status 'K' is rejected in every case.
		if (GenericUtility.isStringEqual(equipment.OBJ_RSTATUS,"K"))
		{
			faultMessage = GenericUtility.getString("Cannot change the Status to In Kit.");
			return faultMessage;
		}
		
		// Status 'D' is rejected when the record has a parent asset.
		if (GenericUtility.isStringEqual(equipment.OBJ_RSTATUS,"D") && !GenericUtility.isStringBlank(equipment.OBJ_PARENT))
		{
			faultMessage = GenericUtility.getString("Cannot change the status of the equipment to Withdrawn when it has a parent in an\u00a0equipment hierarchy.");
			return faultMessage;
		}
		
		// With status 'D' and a commission date, the result depends on compareDateOnly of that
		// date against today's date.
		if (GenericUtility.isStringEqual(equipment.OBJ_RSTATUS,"D")  && !(equipment.OBJ_COMMISS == null))
		{
			Date currentDate = GenericUtility.currentDateOnly();
			if(GenericUtility.compareDateOnly(equipment.OBJ_COMMISS,currentDate))
			{
				faultMessage = GenericUtility.getString("Cannot change the status of the equipment to Withdrawn when it has a parent in an\u00a0equipment hierarchy.");
				return faultMessage;
			}
		}
		
		// Dormant start and end must be both set or both empty.
		if ((equipment.OBJ_DORMSTART == null && equipment.OBJ_DORMEND != null) || (equipment.OBJ_DORMSTART != null && equipment.OBJ_DORMEND == null))
		{
			faultMessage = GenericUtility.getString("Both Dormant Start and Dormant End must be entered when using a dormant period.");
			return faultMessage;
		}
				
		if (equipment.OBJ_DORMSTART != null && equipment.OBJ_DORMEND != null)
		{
			Date dormantStartDate = equipment.OBJ_DORMSTART; 
			Date dormantEndDate = equipment.OBJ_DORMEND;
			
			// A false compareDateOnly(end, start) is reported as the end being earlier than the
			// start.
			if(!GenericUtility.compareDateOnly(dormantEndDate,dormantStartDate))
			{
				faultMessage= GenericUtility.getString("Dormant End cannot be earlier than Dormant Start.");
				return faultMessage;
			}
			else
			{
				Calendar dormantStart = Calendar.getInstance();
				Calendar dormantEnd = Calendar.getInstance();				
				dormantStart.setTime(dormantStartDate);
				dormantEnd.setTime(dormantEndDate);
				
				// The limit is start plus one calendar year: an end exactly on that day passes,
				// and one a day later fails.
				dormantStart.add(Calendar.YEAR, 1);
				
				if (dormantEnd.after(dormantStart))
				{
					faultMessage= GenericUtility.getString("If Reuse Dormant Period is selected, the dormant period cannot be greater than one year.");
					return faultMessage;
				}
			}
			
			
			
		}
		
		// Length and its UOM must come together; a length of zero passes and only negative values
		// are refused.
		if ((equipment.OBJ_LENGTH == null && !GenericUtility.isStringBlank(equipment.OBJ_LENGTHUOM)) || (equipment.OBJ_LENGTH != null && GenericUtility.isStringBlank(equipment.OBJ_LENGTHUOM)))
		{
			faultMessage= GenericUtility.getString("The Equipment Length and UOM must be specified together.");
			return faultMessage;
		}
		else if (equipment.OBJ_LENGTH != null && equipment.OBJ_LENGTH.doubleValue() < 0.0)
		{			
			faultMessage= GenericUtility.getString("The Equipment Length must be a positive number.");
			return faultMessage;
		}
		
		// A linear reference UOM also needs a length UOM and a precision; after the previous
		// check, a blank length UOM here also means there is no length.
		if (!GenericUtility.isStringBlank(equipment.OBJ_LINEARREFUOM))
		{
			if ((equipment.OBJ_LENGTH != null && equipment.OBJ_LENGTH.doubleValue() < 0.0) || GenericUtility.isStringBlank(equipment.OBJ_LENGTHUOM) || GenericUtility.isStringBlank(equipment.OBJ_LINEARREFPRECISION))
			{		
				faultMessage= GenericUtility.getString("The Equipment Length, Equipment Length UOM, and Reference Precision fields must contain a value if the Linear Reference UOM has a value.");
				return faultMessage;
			}
		}
		
		// These tests read the raw "true" text, so validation must run before insertParentDetails
		// or updateAssetHierarchy turn the flags into "+"/"-", as runRequest arranges; position
		// flags are checked before parent flags.
		if ((GenericUtility.isStringEqual(equipment.OBJ_POSITION_DEPEND, "true") || GenericUtility.isStringEqual(equipment.OBJ_POSITION_COST_ROLL_UP, "true")) && GenericUtility.isStringBlank(equipment.OBJ_POSITION))
		{
			faultMessage = GenericUtility.getString("The equipment must have a parent before dependency or cost roll-up can be indicated.");
			return faultMessage;
		}
		
		if ((GenericUtility.isStringEqual(equipment.OBJ_PARENT_DEPEND, "true") || GenericUtility.isStringEqual(equipment.OBJ_PARENT_COST_ROLL_UP, "true")) && GenericUtility.isStringBlank(equipment.OBJ_PARENT))
		{
			faultMessage = GenericUtility.getString("The equipment must have a parent before dependency or cost roll-up can be indicated.");
			return faultMessage;
		}
		return null;
	}

	/**
	 * Fills the given model from the R5OBJECTS row matching code and org and returns the same
	 * object; the three other model types reach it as subclasses of R5OBJECTS.
	 */
	public Object getAssetEquipment(String obj_code, String obj_org, String obj_desc,R5OBJECTS equipModel)
	{
		DBManager dbManager = new DBManager();
		String searchString = "SELECT * from R5OBJECTS where obj_code=%s and obj_org = %s";
		GridData data = dbManager.getData(String.format(searchString,dbManager.sqlSafe(obj_code),dbManager.sqlSafe(obj_org)));
		int recordCount = data.fieldValues.size();

		if (recordCount != 0) 
		{
			equipModel.OBJ_CODE=data.getFieldAsString("OBJ_CODE", 0);
			equipModel.OBJ_DESC = data.getFieldAsString("OBJ_DESC", 0);
			equipModel.OBJ_ORG = data.getFieldAsString("OBJ_ORG", 0);
			equipModel.OBJ_OBTYPE = data.getFieldAsString("OBJ_OBTYPE", 0);
			equipModel.OBJ_OBTYPE_DESC = GenericUtility.getUCodeDesc("OBTP",equipModel.OBJ_OBTYPE);
			equipModel.OBJ_STATUS = data.getFieldAsString("OBJ_STATUS",0);
			// OBJ_OLDSTATUSCODE holds a copy of the status as loaded, separate from OBJ_STATUS,
			// which the caller may change.
			equipModel.OBJ_OLDSTATUSCODE = equipModel.OBJ_STATUS;
			equipModel.OBJ_MRC = data.getFieldAsString("OBJ_MRC", 0);
			equipModel.OBJ_CLASS = data.getFieldAsString("OBJ_CLASS", 0);
			equipModel.OBJ_CLASS_ORG = data.getFieldAsString("OBJ_CLASS_ORG", 0);
			equipModel.OBJ_CATEGORY = data.getFieldAsString("OBJ_CATEGORY", 0);
			equipModel.OBJ_MANUFACT = data.getFieldAsString("OBJ_MANUFACT",0);
			equipModel.OBJ_PERSON = data.getFieldAsString("OBJ_PERSON", 0);
			equipModel.OBJ_VALUE = data.getFieldAsString("OBJ_VALUE", 0);
			equipModel.OBJ_SERIALNO = data.getFieldAsString("OBJ_SERIALNO", 0);
			equipModel.OBJ_MANUFACTMODEL= data.getFieldAsString("OBJ_MANUFACTMODEL", 0);			
			equipModel.OBJ_COMMISS= data.getFieldAsDate("OBJ_COMMISS", 0);
			equipModel.OBJ_CRITICALITY=data.getFieldAsString("OBJ_CRITICALITY", 0);
			equipModel.OBJ_COSTCODE=data.getFieldAsString("OBJ_COSTCODE", 0);
			equipModel.OBJ_PART=data.getFieldAsString("OBJ_PART", 0);
			equipModel.OBJ_BIN = data.getFieldAsString("OBJ_BIN", 0);
			equipModel.OBJ_STORE = data.getFieldAsString("OBJ_STORE", 0);
			equipModel.OBJ_PART_ORG = data.getFieldAsString("OBJ_PART_ORG", 0);
			equipModel.OBJ_LOT = data.getFieldAsString("OBJ_LOT", 0);
			equipModel.OBJ_DORMSTART = data.getFieldAsDate("OBJ_DORMSTART", 0);
			equipModel.OBJ_DORMEND = data.getFieldAsDate("OBJ_DORMEND", 0);
			equipModel.OBJ_SYSLEVEL = data.getFieldAsString("OBJ_SYSLEVEL", 0);
			equipModel.OBJ_ASMLEVEL = data.getFieldAsString("OBJ_ASMLEVEL", 0);
			equipModel.OBJ_COMPLEVEL = data.getFieldAsString("OBJ_COMPLEVEL", 0);
			equipModel.OBJ_SAFETY = data.getFieldAsString("OBJ_SAFETY", 0);
			equipModel.OBJ_PRIMARYUOM= data.getFieldAsString("OBJ_PRIMARYUOM", 0);
			equipModel.OBJ_ADDRESS = data.getFieldAsString("OBJ_ADDRESS", 0);
			// The system type is derived from OBJ_OBTYPE through getRCode with entity "OBTP"
			// rather than read from a column; it later selects the custom-field entity.
			equipModel.OBJ_OBRTYPE= GenericUtility.getRCode("OBTP",equipModel.OBJ_OBTYPE);
			equipModel.OBJ_STATUS_DESC = GenericUtility.getUCodeDesc("OBST",equipModel.OBJ_STATUS); 
			equipModel.OBJ_COMPLOCATION = data.getFieldAsString("OBJ_COMPLOCATION", 0);
			equipModel.OBJ_PROFILE = data.getFieldAsString("OBJ_PROFILE", 0);
			equipModel.OBJ_PROFILE_ORG = data.getFieldAsString("OBJ_PROFILE_ORG", 0);
			equipModel.OBJ_NOTUSED = data.getFieldAsString("OBJ_NOTUSED", 0);

			equipModel.OBJ_LENGTH = data.getFieldAsNumber("OBJ_LENGTH", 0);
			equipModel.OBJ_LENGTHUOM = data.getFieldAsString("OBJ_LENGTHUOM", 0);
			equipModel.OBJ_LINEARREFUOM = data.getFieldAsString("OBJ_LINEARREFUOM", 0);
			equipModel.OBJ_LINEARREFPRECISION = data.getFieldAsString("OBJ_LINEARREFPRECISION", 0);
			equipModel.OBJ_GEOREF = data.getFieldAsString("OBJ_GEOREF", 0);
			equipModel.OBJ_INSPECTIONDIRECTION = data.getFieldAsString("OBJ_INSPECTIONDIRECTION", 0);
			// Both the inspection direction and the flow are described through entity "FLOW".
			equipModel.OBJ_INSPECTIONDIRECTION_DESC = GenericUtility.getUCodeDesc("FLOW",equipModel.OBJ_INSPECTIONDIRECTION);
			equipModel.OBJ_FLOW = data.getFieldAsString("OBJ_FLOW", 0);
			equipModel.OBJ_FLOW_DESC = GenericUtility.getUCodeDesc("FLOW",equipModel.OBJ_FLOW);

			equipModel.OBJ_GISOBJID = data.getFieldAsString("OBJ_GISOBJID", 0);
			equipModel.OBJ_GISLAYER = data.getFieldAsString("OBJ_GISLAYER", 0);
			equipModel.OBJ_GISMAP = data.getFieldAsString("OBJ_GISMAP", 0);
			equipModel.OBJ_GISMAP_ORG = data.getFieldAsString("OBJ_GISMAP_ORG", 0);
			equipModel.OBJ_XLOCATION = data.getFieldAsNumber("OBJ_XLOCATION", 0);
			equipModel.OBJ_YLOCATION = data.getFieldAsNumber("OBJ_YLOCATION", 0);
			// Coordinates are read only when the feature check passes; otherwise both are set to
			// null.
			if(GenericUtility.enableFeatureForVersion("10.1.2"))
			{
				equipModel.OBJ_XCOORDINATE = data.getFieldAsNumber("OBJ_XCOORDINATE", 0);
				equipModel.OBJ_YCOORDINATE = data.getFieldAsNumber("OBJ_YCOORDINATE", 0);
			}
			else
			{
				equipModel.OBJ_XCOORDINATE = null;
				equipModel.OBJ_YCOORDINATE = null;
			}

			// Department security for OBJ_MRC is exposed as the text "true" only when
			// getDeptSecurity returns "+", and as "false" otherwise.
			BaseSecurityService baseSecurityService = new BaseSecurityService();
			String security = baseSecurityService.getDeptSecurity(equipModel.OBJ_MRC);
			if (security.compareTo("+")==0)
			{
				equipModel.additionalFields.put("HAS_DEPARTMENT_SECURITY", "true");
			}
			else
			{
				equipModel.additionalFields.put("HAS_DEPARTMENT_SECURITY", "false");
			}

			// The VMRS description is set first, then UDF columns are added to additionalFields;
			// both helpers return the same model they were given.
			equipModel=getUDFFields(setVMRSDescription(equipModel),data);

		}
		// Custom-field definitions are attached even when no row was found, using the location
		// entity for system type "L".
		CustomFieldService service = new CustomFieldService();
		if (GenericUtility.isStringEqual(equipModel.OBJ_OBRTYPE,"L"))
		{
			equipModel.OBJ_CUSTOMFIELDS= service.getCFDDefinationForEntity(CustomFields.CFDEntityType.CFDEntityTypeLocation,equipModel);
		}
		else
		{
			equipModel.OBJ_CUSTOMFIELDS= service.getCFDDefinationForEntity(CustomFields.CFDEntityType.CFDEntityTypeEquipment,equipModel);
		}
		

		// When no session record with a code is present, the parent hierarchy is loaded and mapped
		// onto OBJ_PARENT, OBJ_POSITION, OBJ_LOCATION and their flags; element 0 exists because
		// getAssetParentHierarchy always returns one map.
		if (isDataUpload())
		{
			ArrayList<Object> hierarchy = getAssetParentHierarchy(equipModel.OBJ_CODE,equipModel.OBJ_ORG);
			setHierarchyFields((HashMap<String, Object>) hierarchy.get(0), equipModel);
		}
		return equipModel;
	}
	/**
	 * Returns the description of the user code under entity 'OBCR', or null when there is none.
	 */
	private String getCriticalityDescriptionForCode(String criticalityCode) {

		DBManager dbManager = new DBManager();
		String sqlQuery = "SELECT uco_desc from r5ucodes where UCO_ENTITY='OBCR' and UCO_CODE=%s";
		GridData uco_desc = dbManager.getData(String.format(sqlQuery, dbManager.sqlSafe(criticalityCode)));
		int recordCount = uco_desc.fieldValues.size();
		String description = null;
		if(recordCount!=0)
		{
			description = uco_desc.getFieldAsString("uco_desc", 0);
		}
		return description;
	}

	/**
	 * Copies UDF columns from row 0 into additionalFields under names without "OBJ_", so
	 * "OBJ_UDFCHAR01" becomes "UDFCHAR01", which updateUDFFields turns back into a column name. A
	 * blank date column is left out, while other blank columns are stored as null.
	 */
	private R5OBJECTS getUDFFields(R5OBJECTS equipment, GridData data)
	{
		for (int loopVar = 0; loopVar < data.fieldName.length; loopVar++)
		{
			String key= data.fieldName[loopVar];	
			if(key.contains("OBJ_UDFCHAR")||key.contains("OBJ_UDFNUM")||key.contains("OBJ_UDFDATE")||key.contains("OBJ_UDFCHKBOX")||key.contains("OBJ_UDFNOTE"))
			{
				String newKey = key.replace("OBJ_", "");
				if (key.contains("UDFDATE"))
				{
					if(!GenericUtility.isStringBlank(data.getFieldAsString(key,0)))
						equipment.additionalFields.put(newKey, data.getFieldAsDate(key,0));	
				}
				else
				{
					if(!GenericUtility.isStringBlank(data.getFieldAsString(key,0)))
						equipment.additionalFields.put(newKey, data.getFieldAsString(key,0));
					else
						equipment.additionalFields.put(newKey, null);
				}

			}
		}
		return equipment;
	}

	/**
	 * Adds UDF assignments to an UPDATE. For "add" it starts a new statement whose first
	 * assignment sets OBJ_CODE to the model's code, giving the comma-joined pairs a head; for any
	 * other opType it extends the given statement.
	 */
	private String updateUDFFields(String sqlStatement, R5OBJECTS equipment,String opType)
	{
		Boolean isFound  =false;
		DBManager dbManager = new DBManager();

		if(opType.compareTo("add")==0)
			sqlStatement = String.format("update R5OBJECTS set OBJ_CODE=%s",dbManager.sqlSafe(equipment.OBJ_CODE));

		for (Map.Entry<String, Object> entry : equipment.additionalFields.entrySet())
		{
			String field  = (String) entry.getKey();
			// Keys become column names inside the SQL text, so only keys made of letters, digits
			// and underscores are used, and others are skipped.
			if (field == null || !field.matches("[A-Za-z0-9_]+"))
			{
				continue;
			}
			if (field.contains("UDFCHAR") || field.contains("UDFNUM") || field.contains("UDFDATE")|| field.contains("UDFCHKBOX") || field.contains("UDFNOTE") )
			{
				// isFound is set for any UDF key, even one whose value is dropped below, so the
				// statement still runs.
				if(opType.compareTo("add")==0)
					isFound=true;
				if(equipment.additionalFields.get(field) == null)
				{
					// Example: {"UDFNUM01": "12.50", "UDFCHAR02": null} appends
					// ",OBJ_UDFNUM01=12.50,OBJ_UDFCHAR02=NULL", in the map's iteration order.
					sqlStatement += ","+"OBJ_"+field+"=NULL";
				}
				else
				{
					if (equipment.additionalFields.containsKey(field))
					{
						if (field.contains("UDFNUM"))
						{
							// A value that does not parse as a number is dropped instead of
							// written.
							String number = toNumericLiteral(entry.getValue());
							if (number != null)
							{
								sqlStatement += ","+"OBJ_"+field+"="+ number;
							}
						}
						else if (field.contains("UDFDATE"))
						{
							// Date values must be java.util.Date, since another type throws
							// ClassCastException; the formatted date is then wrapped in single
							// quotes.
							Date date = (Date) equipment.additionalFields.get(field);
							String formattedDate = GenericUtility.date_SimpleFormat(date);
							formattedDate="'"+formattedDate+"'";
							sqlStatement += ","+"OBJ_"+field+"="+ formattedDate;
						}
						else
						{
							sqlStatement += ","+"OBJ_"+field+"="+ dbManager.sqlSafe((String)equipment.additionalFields.get(field));
						}
					}
				}
			}
		}
		// A null result for an add with no UDF keys tells addEquipment to skip the second
		// statement.
		if(opType.compareTo("add")==0 && isFound==false)
		{
			sqlStatement=null;
		}
		return sqlStatement;
	}

	/**
	 * Turns a value into a plain decimal literal, or null when it does not parse: " 7 " gives "7",
	 * "1E+3" gives "1000" and "abc" gives null. The value must not be null, since toString is
	 * called on it.
	 */
	private String toNumericLiteral(Object value)
	{
		try
		{
			return new BigDecimal(value.toString().trim()).toPlainString();
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Looks up the R5CODESTRUCTURE description for the filled levels: all three, the first two
	 * with level 3 null, or the first only with levels 2 and 3 null. Other combinations, such as a
	 * blank first level, leave OBJ_VMRS_DESC unchanged, and the first matching row wins.
	 */
	private R5OBJECTS setVMRSDescription(R5OBJECTS asset)
	{
		DBManager dbManager = new DBManager();
		String searchString;
		GridData vmrsDesc= null;

		// Update VMRS level descriptions corresponding to the levels using the code structure table code descriptions defined in screen
		if (!GenericUtility.isStringBlank(asset.OBJ_SYSLEVEL) && !GenericUtility.isStringBlank(asset.OBJ_ASMLEVEL) && !GenericUtility.isStringBlank(asset.OBJ_COMPLEVEL)) 
		{
			searchString = "SELECT * from R5CODESTRUCTURE where csr_strlevel1=%s and csr_strlevel2=%s and csr_strlevel3=%s";
			vmrsDesc = dbManager.getData(String.format(searchString,dbManager.sqlSafe(asset.OBJ_SYSLEVEL),dbManager.sqlSafe(asset.OBJ_ASMLEVEL),dbManager.sqlSafe(asset.OBJ_COMPLEVEL)));
			if (vmrsDesc.fieldValues.size() != 0) 
			{	
				asset.OBJ_VMRS_DESC = vmrsDesc.getFieldAsString("CSR_DESC",0);
			}
		}
		else if (!GenericUtility.isStringBlank(asset.OBJ_SYSLEVEL) && !GenericUtility.isStringBlank(asset.OBJ_ASMLEVEL) && GenericUtility.isStringBlank(asset.OBJ_COMPLEVEL)) 
		{
			searchString = "SELECT * from R5CODESTRUCTURE where csr_strlevel1=%s and csr_strlevel2=%s and csr_strlevel3 is null";
			vmrsDesc = dbManager.getData(String.format(searchString,dbManager.sqlSafe(asset.OBJ_SYSLEVEL),dbManager.sqlSafe(asset.OBJ_ASMLEVEL)));
			if (vmrsDesc.fieldValues.size() != 0) 
			{
				asset.OBJ_VMRS_DESC = vmrsDesc.getFieldAsString("CSR_DESC",0);	
			}
		}
		else if (!GenericUtility.isStringBlank(asset.OBJ_SYSLEVEL) && GenericUtility.isStringBlank(asset.OBJ_ASMLEVEL) && GenericUtility.isStringBlank(asset.OBJ_COMPLEVEL)) 
		{
			searchString = "SELECT * from R5CODESTRUCTURE where csr_strlevel1=%s and csr_strlevel2 is null and csr_strlevel3 is null";
			vmrsDesc = dbManager.getData(String.format(searchString,dbManager.sqlSafe(asset.OBJ_SYSLEVEL)));
			if (vmrsDesc.fieldValues.size() != 0) 
			{
				asset.OBJ_VMRS_DESC = vmrsDesc.getFieldAsString("CSR_DESC",0);	
			}
		}
		return asset;
	}

	/**
	 * Key for R5Queue rows, for example "OBJ_CODE=PUMP-01^OBJ_ORG=NORTH"; deleteEquipment removes
	 * queue rows whose QUE_TABLEKEY equals this text.
	 */
	private String getTableKey(R5OBJECTS equipModel)
	{
		String tableKey =  "";

		tableKey="OBJ_CODE="+equipModel.OBJ_CODE;
		tableKey+="^OBJ_ORG="+equipModel.OBJ_ORG;

		return tableKey;
	}

	/**
	 * Builds the same text as getTableKey; both key hooks below return one of the two.
	 */
	private String getParamKey(R5OBJECTS equipModel)
	{
		String tableKey =  "";

		tableKey="OBJ_CODE="+equipModel.OBJ_CODE;
		tableKey+="^OBJ_ORG="+equipModel.OBJ_ORG;

		return tableKey;
	}

	/**
	 * Code and org are bound as parameters here; a missing row leaves dmlType null, so the method
	 * returns false.
	 */
	private Boolean isDeleteDmlType(R5OBJECTS equipModel)
	{
		DBManager dbManager = new DBManager(); 
		// Only records added locally (DMLTYPE 'A') may be deleted
		String sqldmlType = "SELECT DMLTYPE from R5OBJECTS where OBJ_CODE=? and OBJ_ORG=?";
		GridData dmlTypeV = dbManager.getData(sqldmlType, new String[]{equipModel.OBJ_CODE, equipModel.OBJ_ORG}, 0, 0);
		String dmlType  =null;
		if(dmlTypeV.fieldValues.size()!=0)
			dmlType = dmlTypeV.getFieldAsString("DMLTYPE",0);
		if("A".equals(dmlType))
			return true;
		else
			return false;
	}

	/**
	 * Both key hooks cast to R5OBJECTS, so they accept only that type and its subclasses.
	 */
	@Override
	public String getParamAndValuesKey(Object equipment) {
		return getParamKey((R5OBJECTS)equipment);
	}

	@Override
	public String getTableParamAndValuesKey(Object equipment) {
		return getTableKey((R5OBJECTS)equipment);
	}
	/**
	 * Supplies the three fields that the GetModel branch of runRequest reads back.
	 */
	@Override
	public QueryParameters getWebQueryParameters(Object webModel) {
		QueryParameters parameterList = new QueryParameters();
		R5OBJECTS equipModel = (R5OBJECTS)webModel;
		parameterList.addField("OBJ_CODE", equipModel.OBJ_CODE);
		parameterList.addField("OBJ_ORG", equipModel.OBJ_ORG);
		parameterList.addField("OBJ_DESC", equipModel.OBJ_DESC);
		
		return parameterList;
	}
	
	/**
	 * True when there is no session data, no session R5OBJECTS, or that record has a blank code;
	 * getAssetEquipment then fills the hierarchy fields.
	 */
	private Boolean isDataUpload()
	{
		if (GenericUtility.getSessionData() == null || GenericUtility.getSessionData().getR5objects() == null || GenericUtility.isStringBlank(GenericUtility.getSessionData().getR5objects().OBJ_CODE))
			return true;

		return false;
	}
	
	/**
	 * Copies every hierarchy key of the map into the model field of the same name. A key absent
	 * from the map sets the field to null, since HashMap.get returns null for it, and values must
	 * be strings.
	 */
	private void setHierarchyFieldsFromHashMap(HashMap<String, Object> hash, R5OBJECTS asset)
	{
		asset.LocationDependency_DEPENDENTLOCATION_CODE=(String) hash.get("LocationDependency_DEPENDENTLOCATION_CODE");
		asset.LocationDependency_DEPENDENTLOCATION_ORG=(String) hash.get("LocationDependency_DEPENDENTLOCATION_ORG");
		asset.LocationDependency_NONDEPENDENTASSET_CODE =(String) hash.get("LocationDependency_NONDEPENDENTASSET_CODE");
		asset.LocationDependency_NONDEPENDENTASSET_ORG=(String) hash.get("LocationDependency_NONDEPENDENTASSET_ORG");
		asset.LocationDependency_NONDEPENDENTASSET_COSTROLLUP=(String) hash.get("LocationDependency_NONDEPENDENTASSET_COSTROLLUP");
		asset.LocationDependency_NONDEPENDENTPOSITION_CODE=(String) hash.get("LocationDependency_NONDEPENDENTPOSITION_CODE");
		asset.LocationDependency_NONDEPENDENTPOSITION_ORG=(String) hash.get("LocationDependency_NONDEPENDENTPOSITION_ORG");
		asset.LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP=(String) hash.get("LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP");

		asset.NonDependentParents_NONDEPENDENTASSET_CODE=(String) hash.get("NonDependentParents_NONDEPENDENTASSET_CODE");
		asset.NonDependentParents_NONDEPENDENTASSET_ORG=(String) hash.get("NonDependentParents_NONDEPENDENTASSET_ORG");
		asset.NonDependentParents_NONDEPENDENTASSET_COSTROLLUP=(String) hash.get("NonDependentParents_NONDEPENDENTASSET_COSTROLLUP");
		asset.NonDependentParents_NONDEPENDENTPOSITION_CODE=(String) hash.get("NonDependentParents_NONDEPENDENTPOSITION_CODE");
		asset.NonDependentParents_NONDEPENDENTPOSITION_ORG=(String) hash.get("NonDependentParents_NONDEPENDENTPOSITION_ORG");
		asset.NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP=(String) hash.get("NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP");

		asset.AssetDependency_DEPENDENTASSET_CODE=(String) hash.get("AssetDependency_DEPENDENTASSET_CODE");
		asset.AssetDependency_DEPENDENTASSET_ORG=(String) hash.get("AssetDependency_DEPENDENTASSET_ORG");
		asset.AssetDependency_DEPENDENTASSET_COSTROLLUP=(String) hash.get("AssetDependency_DEPENDENTASSET_COSTROLLUP");
		asset.AssetDependency_NONDEPENDENTPOSITION_CODE=(String) hash.get("AssetDependency_NONDEPENDENTPOSITION_CODE");
		asset.AssetDependency_NONDEPENDENTPOSITION_ORG=(String) hash.get("AssetDependency_NONDEPENDENTPOSITION_ORG");
		asset.AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP=(String) hash.get("AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP");

		asset.PositionDependency_DEPENDENTPOSITION_CODE=(String) hash.get("PositionDependency_DEPENDENTPOSITION_CODE");
		asset.PositionDependency_DEPENDENTPOSITION_ORG=(String) hash.get("PositionDependency_DEPENDENTPOSITION_ORG");
		asset.PositionDependency_DEPENDENTPOSITION_COSTROLLUP=(String) hash.get("PositionDependency_DEPENDENTPOSITION_COSTROLLUP");
		asset.PositionDependency_NONDEPENDENTASSET_CODE=(String) hash.get("PositionDependency_NONDEPENDENTASSET_CODE");
		asset.PositionDependency_NONDEPENDENTASSET_ORG=(String) hash.get("PositionDependency_NONDEPENDENTASSET_ORG");
		asset.PositionDependency_NONDEPENDENTASSET_COSTROLLUP=(String) hash.get("PositionDependency_NONDEPENDENTASSET_COSTROLLUP");

	}
	
	/**
	 * Turns the dependency-kind fields into the model's parent and position fields. It tries
	 * location dependency first, then non-dependent parents, then asset dependency, then position
	 * dependency. Only the dependent side gets the depend flag "true".
	 */
	private void setHierarchyFields(HashMap<String, Object> hash, R5OBJECTS equipment)
	{
		setHierarchyFieldsFromHashMap(hash, equipment);
		if(!GenericUtility.isStringBlank(equipment.LocationDependency_DEPENDENTLOCATION_CODE))
		{
			equipment.OBJ_LOCATION = equipment.LocationDependency_DEPENDENTLOCATION_CODE;
			equipment.OBJ_LOCATION_ORG = equipment.LocationDependency_DEPENDENTLOCATION_ORG;
			equipment.OBJ_PARENT = equipment.LocationDependency_NONDEPENDENTASSET_CODE;
			equipment.OBJ_PARENT_ORG = equipment.LocationDependency_NONDEPENDENTASSET_ORG;
			equipment.OBJ_PARENT_COST_ROLL_UP=equipment.LocationDependency_NONDEPENDENTASSET_COSTROLLUP;
			equipment.OBJ_PARENT_DEPEND="false";
			equipment.OBJ_POSITION = equipment.LocationDependency_NONDEPENDENTPOSITION_CODE;
			equipment.OBJ_POSITION_ORG = equipment.LocationDependency_NONDEPENDENTPOSITION_ORG;
			equipment.OBJ_POSITION_COST_ROLL_UP= equipment.LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP;
			equipment.OBJ_POSITION_DEPEND="false";
		}
		else if (!(GenericUtility.isStringBlank(equipment.NonDependentParents_NONDEPENDENTASSET_CODE)) || !(GenericUtility.isStringBlank(equipment.NonDependentParents_NONDEPENDENTPOSITION_CODE)))
		{	
			equipment.OBJ_PARENT = equipment.NonDependentParents_NONDEPENDENTASSET_CODE;
			equipment.OBJ_PARENT_ORG = equipment.NonDependentParents_NONDEPENDENTASSET_ORG;
			equipment.OBJ_PARENT_COST_ROLL_UP =equipment.NonDependentParents_NONDEPENDENTASSET_COSTROLLUP;
			equipment.OBJ_PARENT_DEPEND ="false";
			equipment.OBJ_POSITION = equipment.NonDependentParents_NONDEPENDENTPOSITION_CODE;
			equipment.OBJ_POSITION_ORG =equipment.NonDependentParents_NONDEPENDENTPOSITION_ORG;
			equipment.OBJ_POSITION_COST_ROLL_UP = equipment.NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP;
			equipment.OBJ_POSITION_DEPEND ="false";
		}
		else if(!(GenericUtility.isStringBlank(equipment.AssetDependency_DEPENDENTASSET_CODE)))
		{
			equipment.OBJ_PARENT = equipment.AssetDependency_DEPENDENTASSET_CODE;
			equipment.OBJ_PARENT_ORG = equipment.AssetDependency_DEPENDENTASSET_ORG;
			equipment.OBJ_PARENT_COST_ROLL_UP = equipment.AssetDependency_DEPENDENTASSET_COSTROLLUP;
			equipment.OBJ_PARENT_DEPEND ="true";
			equipment.OBJ_POSITION = equipment.AssetDependency_NONDEPENDENTPOSITION_CODE;
			equipment.OBJ_POSITION_ORG = equipment.AssetDependency_NONDEPENDENTPOSITION_ORG;
			equipment.OBJ_POSITION_COST_ROLL_UP = equipment.AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP;
			equipment.OBJ_POSITION_DEPEND ="false";
		}
		else if(!(GenericUtility.isStringBlank(equipment.PositionDependency_DEPENDENTPOSITION_CODE)))
		{
			equipment.OBJ_PARENT = equipment.PositionDependency_NONDEPENDENTASSET_CODE;
			equipment.OBJ_PARENT_ORG = equipment.PositionDependency_NONDEPENDENTASSET_ORG;
			equipment.OBJ_PARENT_COST_ROLL_UP = equipment.PositionDependency_NONDEPENDENTASSET_COSTROLLUP;
			equipment.OBJ_PARENT_DEPEND ="false";
			equipment.OBJ_POSITION = equipment.PositionDependency_DEPENDENTPOSITION_CODE;
			equipment.OBJ_POSITION_ORG = equipment.PositionDependency_DEPENDENTPOSITION_ORG;
			equipment.OBJ_POSITION_COST_ROLL_UP = equipment.PositionDependency_DEPENDENTPOSITION_COSTROLLUP;
			equipment.OBJ_POSITION_DEPEND ="true";
		}

		// A stored roll-up '+' becomes "true", so later validation and normalization read it as
		// checked; other values, such as '-', are left as they are.
		if(GenericUtility.isStringEqual(equipment.OBJ_POSITION_COST_ROLL_UP, "+"))
			equipment.OBJ_POSITION_COST_ROLL_UP="true";
		else if(GenericUtility.isStringEqual(equipment.OBJ_POSITION_COST_ROLL_UP, "+"))
			equipment.OBJ_POSITION_COST_ROLL_UP="true";

		if(GenericUtility.isStringEqual(equipment.OBJ_PARENT_COST_ROLL_UP, "+"))
			equipment.OBJ_PARENT_COST_ROLL_UP="true";
		else if(GenericUtility.isStringEqual(equipment.OBJ_PARENT_COST_ROLL_UP, "+"))
			equipment.OBJ_PARENT_COST_ROLL_UP="true";
	}
	
	/**
	 * True only when the stored DMLTYPE of the row is exactly "A"; no row means false.
	 */
	private Boolean isDmlTypeA(String asset_code, String asset_org)
	{
		//initialize local variables
		String sqlStatement = "";
		DBManager dbManager = new DBManager(); 
		String dmlType = "";
		
		//Check the DMLTYPE is 'A' or not.
		sqlStatement = "select DMLTYPE from R5OBJECTS where OBJ_CODE = "+dbManager.sqlSafe(asset_code)
						+"and OBJ_ORG = "+dbManager.sqlSafe(asset_org);
		GridData data = dbManager.getData(sqlStatement);
		
		if(data.fieldValues.size()!=0)
			dmlType = data.getFieldAsString("DMLTYPE",0);
		
		if(!GenericUtility.isStringBlank(dmlType) && dmlType.equals("A"))
			return true;
		else
			return false;
	}
	
}
