/*
 * Runs the equipment screen. It keeps one R5OBJECTS record, or a subclass of it chosen by the
 * static one-letter objOBRType, and builds the pick lists for its fields. It writes each user pick
 * back into that record and sends grid, model, default, custom-field, hierarchy, profile, add,
 * update and delete requests through Query, with itself as delegate. Every answer arrives in
 * QueryOnComplete, which branches on request type or entity name, copies the result into
 * mRecordValue and often into the session, and then calls notify with a NotificationType for the
 * screen. Some answers start the next request: loading a record also fetches its parent hierarchy,
 * and fetching defaults leads to a custom-field request. The coordinates, objOBRType and
 * isGetDefault are static, so every instance shares them, and the last value set decides which
 * record class and field layout later calls use.
 */
package com.branerix.android.eam.tablet.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.UIcls.UserDefinedFields.UDF;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5LOCATION;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.R5POSITIONEQUIPMENT;
import com.branerix.android.eam.common.model.R5SYSTEMEQUIPMENT;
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
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Sets the screen ID, screen config and function type inherited from EAMBaseController, and
 * overrides the base hooks for record data, pick lists, field updates, validation and insert and
 * update checks. Because it implements QueryEventHandler, each Query it creates with delegate =
 * this reports back through QueryOnComplete.
 */
public class EquipDataController extends EAMBaseController implements QueryEventHandler {
	/**
	 * Static, so all instances share it. setModel parses it from the grid row and sets it to null
	 * when the text is not numeric. A loaded record overwrites it in QueryOnComplete, but only
	 * when the record's own X coordinate is non-null.
	 */
	public static Double obj_xcoordinate;
	public static Double obj_ycoordinate;
	/**
	 * Static record-type letter. "A" maps to R5OBJECTS, "P" to R5POSITIONEQUIPMENT, "S" to
	 * R5SYSTEMEQUIPMENT and "L" to R5LOCATION in getEquipment, QueryOnComplete and
	 * getEquipmentObject. It also chooses the branch in ShowHideFields and "LOC" versus "OBJ" in
	 * getREntityCode. setModel, getEquipment and the OBJ_OBTYPE pick set it, and the defaults
	 * answer sets it to "A" when it is blank.
	 */
	public static String objOBRType;
	/**
	 * The live record that is edited and sent. Loads, defaults and clearing the type replace the
	 * whole object. The session holds the same object only after a call to setR5objects, so any
	 * code that reads the session between such points may see an older record.
	 */
	public R5OBJECTS mRecordValue = null;
	private SessionData mSession;
	/**
	 * Static flag. The defaults answer sets it to true just before it requests custom fields. The
	 * custom-fields answer reads it and clears it, and sends GetEquipmentDefault instead of
	 * renderCustomFieldsForGetDefault, so the defaults flow gets exactly one notice.
	 */
	public static Boolean isGetDefault = false;
	/**
	 * The last address that EquipMarkerTask looked up. It is the third source tried by
	 * getDirection_SelEquip_woLatLon.
	 */
	private Address mEquipLatLon_Sel;
	/**
	 * Values passed to notify, with the event-data key each one carries: ShowEquipList "GridData",
	 * AddMarker "EquipLatLon" and "EquipAddr", ShowMsg "MSG", Failure "fault",
	 * showCustomFieldConfirmationMessage "NEW_CUSTOMFIELDS". DeleteEquipment carries the first
	 * response row. The other values carry null.
	 */
	public enum NotificationType {ShowEquipList, AddMarker, GetEquipment, SyncEquipment, ShowMsg, Failure, showCustomFieldConfirmationMessage, renderCustomFieldsForGetDefault, AddEquipment, GetEquipmentDefault, DeleteEquipment};
	/**
	 * Comma-separated "code#org" pairs. callEquipmentGrid turns each pair into a code filter and
	 * an org filter.
	 */
	private String mEquipmentListFilter;
	/**
	 * Null until a record has loaded, then true only when the record's "HAS_DEPARTMENT_SECURITY"
	 * value is exactly "true". canUpdate refuses updates while it is true.
	 */
	private Boolean mbDepartmentSecurityReadOnly;
	/**
	 * refreshEquipList sets it so the next QueryOnComplete leaves the progress indicator alone,
	 * because a refresh never showed it, and clears the flag instead.
	 */
	private Boolean mbIsRefresh = false;
	/**
	 * Callers set it to true just before canInsert or canUpdate so that a refusal posts a ShowMsg.
	 * Both methods reset it to false on every call, so it covers only one check.
	 */
	public Boolean displayMsg = false;
	
	/**
	 * Reuses the session's record when there is one. Otherwise it creates an empty R5OBJECTS and
	 * stores it in the session, so the controller and the session start out sharing the same
	 * object.
	 */
	public EquipDataController() {
		super();
		mScreenID = Constants.CFS_CODE_EQUIPMENT;
		mScreenConfig = new ScreenConfig(Utility.sharedContext);
		mFunctionType = FunctionType.EQUIPMENT;
		mSession = Utility.getSession();
		mRecordValue = mSession.getR5objects();
		if(mRecordValue == null)
			mRecordValue = new R5OBJECTS();
		// Written back even when the record came from the session, so both references point to one
		// object from the start.
		mSession.setR5objects(mRecordValue);
	}
		@Override
	public RecordData getRecordData() {
		return mRecordValue;
	}
	
	
	@Override
	public HashMap<String, String> getSpecialFieldMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OBJ_STATUS", mRecordValue.OBJ_STATUS_DESC);
		map.put("OBJ_OBTYPE", mRecordValue.OBJ_OBTYPE_DESC);
		map.put("OBJ_CRITICALITY", mRecordValue.OBJ_CRITICALITY_DESC);
		map.put("OBJ_FLOW", mRecordValue.OBJ_FLOW_DESC);
		map.put("OBJ_INSPECTIONDIRECTION", mRecordValue.OBJ_INSPECTIONDIRECTION_DESC);
		
		return map;
	}
	
	
	@Override
	public LOVData getLOVDataSource(String lovDataName) {
		LOVData lData = new LOVData();
		Integer i;
		
		// REC_POS_LOV is a shared global. Its value is copied as text into lovRecPos for each grid
		// that takes a start position.
		i = Variables.REC_POS_LOV;
		// The manufacturer list is filtered by the record's own OBJ_ORG. Most of the other grids
		// below are filtered by the login organization instead.
		if (lovDataName.equals("OBJ_MANUFACT")) {
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Manufacturer Part");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVMANU";
			lData.lovGridType = "LOV";
			lData.lovDataSpyID = "40";
			lData.lovUserFunction = "OSOBJA";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";
			lData.queryParameters.addOptionalParameter("control.org", mRecordValue.OBJ_ORG, "text");
			
			lData.lovFields = GenericUtility.getString("Manufacturer") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			// lovKeyField, lovFieldsID and lovFieldsVisible are semicolon lists. lovFieldsVisible
			// holds one "+" per shown column, and "-" keeps a column in the row but hidden.
			lData.lovKeyField = "manufacturercode;organization";
			lData.lovFieldsID = "manufacturercode;des_text;organization";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDataSpyID = "40";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_MANUFACT};
		} else if (lovDataName.equals("OBJ_ORG")) {
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Organization");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVORG_HEADERORCOMMON";
			lData.lovGridType = "LOV";
			// lovDataSpyID is assigned again further down in this branch. The later value is the
			// one the returned LOVData keeps.
			lData.lovDataSpyID = "40";
			lData.lovUserFunction = "BSLOVS";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";
			lData.queryParameters.addOptionalParameter("control.org", Utility.getSession().getLogInUser().getLoginOrg(), "text");
			lData.lovFields = GenericUtility.getString("Organization") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "organization";
			lData.lovFieldsID = "organization;description";
			lData.lovFieldsVisible = "+;+";
			lData.lovDataSpyID = "506";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_ORG};
		} else if (lovDataName.equals("OBJ_MRC")) {
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Department");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVMRCS";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";
			// This grid takes its organization under "control.organization", while the other grids
			// use "control.org".
			lData.queryParameters.addOptionalParameter("control.organization", GenericUtility.getSessionUser().getLoginOrg(), "text");
			lData.lovFields = GenericUtility.getString("Department") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "department;des_text";
			lData.lovFieldsID = "department;des_text";
			lData.lovFieldsVisible = "+;+";
			lData.lovDataSpyID = "36";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_MRC};
		}  else if (lovDataName.equals("OBJ_CLASS")) {
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Class");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVCLAS";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";

			// getREntityCode returns "LOC" when the static type letter is "L". The class list is
			// therefore filtered by that entity for location records and by "OBJ" for every other
			// type.
			String strRentity = getREntityCode();
			lData.queryParameters.addOptionalParameter("parameter.rentity", strRentity, "text");
			
			lData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
			lData.lovFields = GenericUtility.getString("Class") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			lData.lovKeyField = "class;des_text";
			lData.lovFieldsID = "class;des_text;classorganization";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDataSpyID = "44";
			// The default list has three entries: class code, the literal "continue", and class
			// organization. The other branches pass a single value.
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_CLASS,"continue",mRecordValue.OBJ_CLASS_ORG};
		} else if (lovDataName.equals("OBJ_CATEGORY")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Category");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVCAT";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";
		
			// Categories are narrowed to the current class only when a class has been chosen.
			// Otherwise every category of the login organization is listed.
			if ((!GenericUtility.isStringBlank(mRecordValue.OBJ_CLASS))) {
				lData.queryParameters.addOptionalParameter("parameter.class", mRecordValue.OBJ_CLASS,"text");
				lData.queryParameters.addOptionalParameter("parameter.classorg", mRecordValue.OBJ_CLASS_ORG,"text");
			}
			
			lData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
			
			lData.lovFields = GenericUtility.getString("Category") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Class") + ";" + GenericUtility.getString("Class Org.");
			lData.lovKeyField = "category;categorydesc";
			// updateFieldValue reads fieldValues[2], [3] and [4] for OBJ_CATEGORY as class, class
			// org and manufacturer, which are the third to fifth entries here. The hidden "-"
			// column still carries the manufacturer.
			lData.lovFieldsID = "category;categorydesc;categoryclass;categoryclsorg;manufacturer";
			lData.lovFieldsVisible = "+;+;+;+;-";
			lData.lovDataSpyID = "119";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_CATEGORY};
		} else if (lovDataName.equals("OBJ_COSTCODE")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Cost Code");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVCSTC";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";
			lData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
			lData.lovFields = GenericUtility.getString("Cost Code") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "costcode;des_text";
			lData.lovFieldsID = "costcode;des_text";
			lData.lovFieldsVisible = "+;+";
			lData.lovDataSpyID = "38";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_COSTCODE};
		} else if (lovDataName.equals("OBJ_SYSLEVEL")) {
			
			// The three level lists use the WSJOBS user function with no header, start position or
			// row count set. Assembly is filtered by the chosen system level, and component by
			// both system and assembly level.
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("System Level");
			lData.lovGridName = "LVSYSLEVEL";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "WSJOBS";
			
			lData.lovFields = GenericUtility.getString("System Level") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "code;description";
			lData.lovFieldsID = "code;description";
			lData.lovFieldsVisible = "+;+";
			lData.lovDataSpyID = "1065";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_SYSLEVEL};
		} else if (lovDataName.equals("OBJ_ASMLEVEL")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Assembly Level");
			lData.lovGridName = "LVASSLEVEL";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "WSJOBS";
			
			// A null system level is sent as an empty text parameter, so the parameter is always
			// present.
			if (mRecordValue.OBJ_SYSLEVEL == null)
				lData.queryParameters.addOptionalParameter("param.syslevel", "", "text");
			else
				lData.queryParameters.addOptionalParameter("param.syslevel", mRecordValue.OBJ_SYSLEVEL, "text");
			
			lData.lovFields = GenericUtility.getString("Assembly Level") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "code;description";
			lData.lovFieldsID = "code;description";
			lData.lovFieldsVisible = "+;+";
			lData.lovDataSpyID = "1066";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_ASMLEVEL};
		} else if (lovDataName.equals("OBJ_COMPLEVEL")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Component Level");
			lData.lovGridName = "LVCOMPLEVEL";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "WSJOBS";
			
			if (mRecordValue.OBJ_SYSLEVEL == null)
				lData.queryParameters.addOptionalParameter("param.syslevel", "", "text");
			else
				lData.queryParameters.addOptionalParameter("param.syslevel", mRecordValue.OBJ_SYSLEVEL, "text");
			
			// Uses the same null-to-empty rule as the system level. updateFieldValue clears the
			// lower levels whenever a higher one changes, so these filters follow the last picks.
			if (mRecordValue.OBJ_ASMLEVEL == null)
				lData.queryParameters.addOptionalParameter("param.asslevel", "", "text");
			else
				lData.queryParameters.addOptionalParameter("param.asslevel", mRecordValue.OBJ_ASMLEVEL, "text");
			
			lData.lovFields = GenericUtility.getString("Component Level") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "code;description";
			lData.lovFieldsID = "code;description";
			lData.lovFieldsVisible = "+;+";
			lData.lovDataSpyID = "1067";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_COMPLEVEL};
		} else if (lovDataName.equals("OBJ_PROFILE")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Profile");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVPROFILE";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";
			
			lData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
			lData.lovFields = GenericUtility.getString("Profile") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			lData.lovKeyField = "profile;organization";
			lData.lovFieldsID = "profile;profiledesc;organization";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDataSpyID = "120";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_PROFILE};
		} else if (lovDataName.equals("OBJ_COMPLOCATION")) {
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Component Location");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVECACOMPLOCATION";
			lData.lovGridType = "LOV";
			lData.lovUserFunction = "";
			lData.lovRecPos = Integer.toString(i);
			lData.lovRecRet = "50";
			lData.lovFields = GenericUtility.getString("Component Location");
			lData.lovKeyField = "componentlocation";
			lData.lovFieldsID = "componentlocation";
			lData.lovFieldsVisible = "+";
			lData.lovDataSpyID = "3413";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_COMPLOCATION};
		} else if (lovDataName.equals("OBJ_PART")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Part");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVPARTA";
			lData.lovGridType = "LOV";
			lData.lovRecPos = Integer.toString(i);
			lData.lovUserFunction = "SSPART";
			lData.lovRecRet = "50";
			lData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
			lData.lovFields = GenericUtility.getString("Part") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			lData.lovKeyField = "partcode;partorganization";
			// Only the first three columns are visible, but the whole row comes back.
			// updateFieldValue reads index 2 as the part organization and index 3, trackbylot, as
			// the "+" flag that decides the lot rules.
			lData.lovFieldsID = "partcode;partdescription;partorganization;trackbylot;class;trl_classorg;category;tool;uom;buyer;trackingmethodcode;warrantydays;commoditycode;secondarycommoditycode;taxcode;parthierarchy;doc_inspectionmethod;trackingtype;trackbyasset;par_inspection;repairablespare;calibrationstandard;preventreorders;syslevel;asslevel;complevel;conditioncode";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDataSpyID = "124";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_PART};
		} else if (lovDataName.equals("OBJ_STORE")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Part");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVSTORA";
			lData.lovGridType = "LOV";
			lData.lovRecPos = Integer.toString(i);
			lData.lovUserFunction = "SSPART";
			lData.lovRecRet = "50";
			lData.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
			
			lData.lovFields = GenericUtility.getString("Store") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			lData.lovKeyField = "store;storeorganization";
			lData.lovFieldsID = "store;description;storeorganization";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDataSpyID = "175";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_STORE};
		} else if (lovDataName.equals("OBJ_BIN")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Bin");
			lData.lovHeader = "MP0118_GetGridHeaderData_001"; 
			lData.lovGridName = "LVSTRBIN";
			lData.lovGridType = "LOV";
			lData.lovRecPos = Integer.toString(i);
			lData.lovUserFunction = "SSPART";
			lData.lovRecRet = "50";
			lData.queryParameters.addOptionalParameter("param.bincodetohide", "", "text");
			// The bin list depends on the store already picked. An empty "param.bincodetohide" is
			// always sent.
			lData.queryParameters.addOptionalParameter("param.bisstore", GenericUtility.getstrfromstrField(mRecordValue.OBJ_STORE), "text");
			lData.lovFields = GenericUtility.getString("Bin") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "bincode;bindescription";
			lData.lovFieldsID = "bincode;bindescription";
			lData.lovFieldsVisible = "+;+";
			lData.lovDataSpyID = "112";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_BIN};
		} else if (lovDataName.equals("OBJ_LOT")) {
			
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Lot");
			lData.lovGridName = "LVLOT";
			lData.lovDataSpyID = "113";
			lData.lovUserFunction = "";
			
			// The lot list is keyed by store, part, part org and bin taken from the record, so it
			// reflects whichever of those the user has picked.
			lData.queryParameters.addOptionalParameter("store_code", mRecordValue.OBJ_STORE, "text");
			lData.queryParameters.addOptionalParameter("part_code", mRecordValue.OBJ_PART, "text");
			lData.queryParameters.addOptionalParameter("part_org", mRecordValue.OBJ_PART_ORG, "text");
			lData.queryParameters.addOptionalParameter("bin_code", mRecordValue.OBJ_BIN, "text");
			lData.lovFields = GenericUtility.getString("Lot") + ";" + GenericUtility.getString("Description");
			lData.lovKeyField = "lotcode;lotdesc";
			lData.lovFieldsID = "lotcode;lotdesc";
			lData.lovFieldsVisible = "+;+";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_LOT};
		} else if (lovDataName.equals("OBJ_PARENT")) {
			
			// Parent, position and location share grid LVOBJL_EQ and data spy 2055. They differ
			// only in the objectrtype letter (A, P, L) and in the default value. The current
			// record's code and org are passed with each request.
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Equipment");
			lData.lovGridName = "LVOBJL_EQ";
			lData.lovDataSpyID = "2055";
			lData.lovUserFunction = "";
			lData.queryParameters.addOptionalParameter("param.objectcode", mRecordValue.OBJ_CODE, "text");
			lData.queryParameters.addOptionalParameter("param.objectorg", mRecordValue.OBJ_ORG, "text");
			lData.queryParameters.addOptionalParameter("param.objectrtype", "A", "text");
			lData.lovFields = GenericUtility.getString("Equipment") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			lData.lovKeyField = "equipmentcode;equipmentdesc";
			lData.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization;equipmenttype;equipmentrtype";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_PARENT};
			
			// Manual entry with field-based search. The two search fields are Equipment and
			// Description, and index 0 (Equipment) is preselected.
			lData.lovIsManual = true;
			lData.lovSearchByField = true;
			
			ArrayList<String> searchFields = new ArrayList<String>();
			searchFields.add(GenericUtility.getString("Equipment"));
			searchFields.add(GenericUtility.getString("Description"));
			lData.setLovSearchFields(searchFields);
			
			lData.lovDefaultSearchFieldIndex = 0;
		} else if (lovDataName.equals("OBJ_POSITION")) {
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Equipment");
			lData.lovGridName = "LVOBJL_EQ";
			lData.lovDataSpyID = "2055";
			lData.lovUserFunction = "";
			lData.queryParameters.addOptionalParameter("param.objectcode", mRecordValue.OBJ_CODE, "text");
			lData.queryParameters.addOptionalParameter("param.objectorg", mRecordValue.OBJ_ORG, "text");
			lData.queryParameters.addOptionalParameter("param.objectrtype", "P", "text");
			lData.lovFields = GenericUtility.getString("Equipment") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			lData.lovKeyField = "equipmentcode;equipmentdesc";
			lData.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization;equipmenttype;equipmentrtype";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_POSITION};
			
			lData.lovIsManual = true;
			lData.lovSearchByField = true;
			
			ArrayList<String> searchFields = new ArrayList<String>();
			searchFields.add(GenericUtility.getString("Equipment"));
			searchFields.add(GenericUtility.getString("Description"));
			lData.setLovSearchFields(searchFields);
			
			lData.lovDefaultSearchFieldIndex = 0;
		} else if (lovDataName.equals("OBJ_LOCATION")) {
			lData.lovName = lovDataName;
			lData.lovTitle = GenericUtility.getString("Equipment");
			lData.lovGridName = "LVOBJL_EQ";
			lData.lovDataSpyID = "2055";
			lData.lovUserFunction = "";
			lData.queryParameters.addOptionalParameter("param.objectcode", mRecordValue.OBJ_CODE, "text");
			lData.queryParameters.addOptionalParameter("param.objectorg", mRecordValue.OBJ_ORG, "text");
			lData.queryParameters.addOptionalParameter("param.objectrtype", "L", "text");
			lData.lovFields = GenericUtility.getString("Equipment") + ";" + GenericUtility.getString("Description") + ";" + GenericUtility.getString("Organization");
			lData.lovKeyField = "equipmentcode;equipmentdesc";
			lData.lovFieldsID = "equipmentcode;equipmentdesc;equiporganization;equipmenttype;equipmentrtype";
			lData.lovFieldsVisible = "+;+;+";
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_LOCATION};
			
			lData.lovIsManual = true;
			lData.lovSearchByField = true;
			
			ArrayList<String> searchFields = new ArrayList<String>();
			searchFields.add(GenericUtility.getString("Equipment"));
			searchFields.add(GenericUtility.getString("Description"));
			lData.setLovSearchFields(searchFields);
			
			lData.lovDefaultSearchFieldIndex = 0;
		} else if (lovDataName.equals("OBJ_STATUS") || lovDataName.equals("OBJ_OBTYPE")
				|| lovDataName.equals("OBJ_INSPECTIONDIRECTION")|| lovDataName.equals("OBJ_FLOW")|| lovDataName.equals("OBJ_CRITICALITY")
				|| lovDataName.equals("OBJ_LENGTHUOM") || lovDataName.equals("OBJ_LINEARREFPRECISION") || lovDataName.equals("OBJ_LINEARREFUOM")) {
			// These eight names are answered from the local database rather than a server grid.
			lData = getLocalLOVData(lovDataName);
		} else {
			//UDF
			ArrayList<CustomField> customFieldsList  = mRecordValue.OBJ_CUSTOMFIELDS;
			// A name found in the record's custom-field list uses that field's own LOVData. The
			// index is null when the name is not there.
			Integer nCustomField = CustomFields.getCustomFieldIndex(customFieldsList, lovDataName);
			if(nCustomField != null)
			{
				CustomField field  = customFieldsList.get(nCustomField);
				lData = field.getLOVData();
			}
			else if(mScreenConfig.userFields != null && lovDataName != null) {
				// UDF lookup. "RENT" gets its list from the screen's userFields, and "CODE" or
				// "CODEDESC" gets a local list. Any other lookup type keeps the blank LOVData,
				// which still receives the default value below.
				UDF udfData = this.setUDFData(lovDataName);
				
				if(udfData.UDF_LOOKUPTYPE.equals("RENT")) {
					lData = mScreenConfig.userFields.getLOVDataForUDF(udfData);
				}
				else if(udfData.UDF_LOOKUPTYPE.equals("CODE") || udfData.UDF_LOOKUPTYPE.equals("CODEDESC")) {	
					lData = getLocalLOVData(lovDataName);
				}
				// The UDF's current value is read from additionalFields under the field name.
				lData.lovDefaultValuesList = new String[]{(String) mRecordValue.additionalFields.get(lovDataName)};
				
			}
		}
			// Runs on every path, so even the blank result for an unknown name becomes the
			// session's current LOV.
			Utility.getSession().setLovData(lData);

		return lData;
	}
	
	/**
	 * Returns "LOC" only when the static letter is exactly "L". A null letter, "A", "P" or "S" all
	 * give "OBJ".
	 */
	private String getREntityCode() {
		String rEntityCode = "OBJ";
		
		if(GenericUtility.isStringEqual("L", objOBRType))
		{
			rEntityCode = "LOC";
		}
		
		return rEntityCode;
	}
	
	/**
	 * Wraps a value as a quoted SQL literal for the local queries. sqlEscapeString adds single
	 * quotes and doubles inner ones, so O'Neil becomes 'O''Neil'. A null value becomes the quoted
	 * text 'null', not SQL NULL.
	 */
	private static String quoteSql(String value) {
		return DatabaseUtils.sqlEscapeString(value == null ? "null" : value);
	}
	
	/**
	 * Runs a SQL query on the local database for one field through a new DBManager, and returns
	 * the resulting grid as localLOVData with a title and default value. Names without a fixed
	 * branch fall through to the UDF picker when they are non-null. A null name returns an LOVData
	 * with an empty title and no data.
	 */
	public LOVData getLocalLOVData(String lovDataName) {
		DBManager dbManager = new DBManager();

		LOVData lData = new LOVData();
		String lovTitle = "";
		
		if (lovDataName.equals("OBJ_OBTYPE")) {
			lovTitle = GenericUtility.getString("Type");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			// The third column, uco_rcode, comes back as fieldValues[2] when the user picks a
			// type. updateFieldValue copies it into OBJ_OBRTYPE and objOBRType. Only system rows
			// with r-codes A, P, S and L are listed.
			String sqlquery = "SELECT uco_code as Type, uco_desc as Description, uco_rcode FROM r5ucodes WHERE uco_rentity = 'OBTP' and uco_rcode IN('A','P','S','L') and uco_system = '+'";	
			
			lData.localLOVData = dbManager.getData(sqlquery);
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_OBTYPE};
		}else if (lovDataName.equals("OBJ_STATUS")) {

			lovTitle = GenericUtility.getString("Status");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			
			// Status choices come from r5auth rows that match the user ID, or the user's group
			// with aut_user '*'. The "+" rows add statuses and the "-" rows remove them.
			String grp = Utility.getSession().getLogInUser().getGrp();
			String id = GenericUtility.getSessionUser().getId();
			Boolean isAddMode = Flags.isAddMode;
			String sqlquery = null;
			
			if(isAddMode)
			{
				// Add mode considers only transitions whose aut_status is '-'. Statuses whose
				// r-code appears in getExcludeClause are then dropped.
				sqlquery = "select uco_code Status, uco_desc as Description, uco_rcode from r5ucodes where uco_rentity = 'OBST'  and uco_code in (select aut_statnew from r5auth where aut_rentity='OBJ' and aut_type='+' and aut_status='-' and ( aut_user = " + quoteSql(id) + " or (aut_group = " + quoteSql(grp) + " and aut_user = '*'))) and uco_code not in (select aut_statnew from r5auth where  aut_rentity='OBJ' and aut_type='-' and aut_status='-' and (aut_user = " + quoteSql(id) + " or (aut_group = " + quoteSql(grp) + " and aut_user='*')))  and uco_rcode not in ('" + getExcludeClause() + "')";
			}
			else
			{
				// Update mode matches rows whose aut_status is the old status or '*', and also
				// keeps the old status itself through "or uco_code = old". AND binds tighter than
				// OR, and the r-code filter is applied outside the parentheses, so even the old
				// status is dropped when its r-code is excluded. With OBJ_RSTATUS "A", A-coded
				// statuses survive.
				sqlquery = "select uco_code Status, uco_desc as Description, uco_rcode from r5ucodes where uco_rentity = 'OBST'  and (uco_code in (select aut_statnew from r5auth where aut_rentity='OBJ' and aut_type='+' and (aut_status =" + quoteSql(mRecordValue.OBJ_OLDSTATUSCODE) + " or aut_status='*') and ( aut_user = " + quoteSql(id) + " or (aut_group = " + quoteSql(grp) + "  and aut_user = '*')))  and uco_code not in (select aut_statnew from r5auth where   aut_rentity='OBJ' and aut_type='-' and  (aut_status =" + quoteSql(mRecordValue.OBJ_OLDSTATUSCODE) + " or aut_status='*') and  (aut_user = " + quoteSql(id) + " or (aut_group = " + quoteSql(grp) + "  and aut_user='*')))  or uco_code =" + quoteSql(mRecordValue.OBJ_OLDSTATUSCODE) + ") and uco_rcode not in ('" + getExcludeClause() + "')";
				
			}
			
			lData.localLOVData = dbManager.getData(sqlquery);
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_STATUS};
		} else if (lovDataName.equals("OBJ_INSPECTIONDIRECTION")) {
			
			lovTitle = GenericUtility.getString("Inspection Direction");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			
			String sqlquery = "Select uco_code as InspectionDirection, uco_desc as Description from r5ucodes where uco_rentity='FLOW' and uco_rcode='INDI' order by  uco_code";	
			lData.localLOVData =dbManager.getData(sqlquery);
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_INSPECTIONDIRECTION};
		} else if (lovDataName.equals("OBJ_CRITICALITY")) {
			
			lovTitle = GenericUtility.getString("Criticality");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			
			String sqlquery = "SELECT uco_code as Criticality, uco_desc as Description FROM r5ucodes WHERE uco_rentity = 'OBCR' order by uco_code";	
			lData.localLOVData = dbManager.getData(sqlquery);
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_CRITICALITY};
		}else if (lovDataName.equals("OBJ_LENGTHUOM")) {
			lovTitle = GenericUtility.getString("Equipment Length UOM");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			
			// The three unit and precision lists read boilerplate rows for OSOBJA in the login
			// user's language. Length UOM and linear-reference UOM share the DD_DISTANCEUOM key,
			// and the rows are sorted by text.
			String sqlquery = "select bot_text from   r5boilertexts where  bot_function='OSOBJA' and   bot_lang =" + quoteSql(SessionData.getInstance().getLogInUser().getLang()) +" and   bot_fld2 = 'DD_DISTANCEUOM' order by bot_Text";
			lData.localLOVData = dbManager.getData(sqlquery);
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_LENGTHUOM};
		} 
		else if (lovDataName.equals("OBJ_LINEARREFUOM")) {
			lovTitle = GenericUtility.getString("Linear Reference UOM");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			
			
			String sqlquery = "select bot_text from r5boilertexts where  bot_function='OSOBJA' and   bot_lang =" + quoteSql(SessionData.getInstance().getLogInUser().getLang()) +" and   bot_fld2 = 'DD_DISTANCEUOM' order by bot_Text";
			lData.localLOVData = dbManager.getData(sqlquery);
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_LINEARREFUOM};
		} 
		else if (lovDataName.equals("OBJ_LINEARREFPRECISION")) {
			lovTitle = GenericUtility.getString("Reference Precision");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			
			String sqlquery = "select bot_text from r5boilertexts where  bot_function='OSOBJA' and   bot_lang =" + quoteSql(SessionData.getInstance().getLogInUser().getLang()) +" and   bot_fld2 = 'DD_PRECISION' order by bot_Text";
			lData.localLOVData = dbManager.getData(sqlquery);
			// String.valueOf turns a null precision into the text "null", so the default list
			// always has one element.
			lData.lovDefaultValuesList = new String[]{String.valueOf(mRecordValue.OBJ_LINEARREFPRECISION)};
		} 
		
		else if (lovDataName.equals("OBJ_FLOW")) {
			
			lovTitle = GenericUtility.getString("Flow");
			lData.lovName = lovDataName;		
			lData.lovTitle = lovTitle;
			// Flow and inspection direction both come from uco_rentity 'FLOW' and are told apart
			// only by r-code (PRFL or INDI). For the same reason QueryOnComplete resolves both
			// descriptions under "FLOW".
			String sqlquery = "Select uco_code as InspectionDirection, uco_desc as Description from r5ucodes where uco_rentity='FLOW' and uco_rcode='PRFL' order by  uco_code";	
			lData.localLOVData = dbManager.getData(sqlquery);
			lData.lovDefaultValuesList = new String[]{mRecordValue.OBJ_FLOW};
		}else if (lovDataName != null) {
			// lovName is set only for CODE and CODEDESC lookups. The title is the UDF label in
			// every case. The rows come from userFields.getPickerQuery for entity "OBJ" and are
			// wrapped in a new GridData.
			UDF udfData = this.setUDFData(lovDataName);
			if((udfData.UDF_LOOKUPTYPE.equals("CODE") || udfData.UDF_LOOKUPTYPE.equals("CODEDESC"))) {
				lData.lovName = lovDataName;
			}
			
			lovTitle = udfData.UDF_FIELDLABEL;
			lData.lovTitle = lovTitle;
			List pickerValues = mScreenConfig.userFields.getPickerQuery(lovDataName, "OBJ");
			GridData gridData = new GridData();
			gridData.fieldValues = pickerValues;
			lData.localLOVData = gridData;
		}
		return lData;
	}
	
	/**
	 * Resets paging to the first row and marks the call as a refresh, so the next QueryOnComplete
	 * does not hide a progress indicator that was never shown.
	 */
	public void refreshEquipList(String filter) {
		Variables.REC_POS_WO_EQUIP = 1;
		mbIsRefresh = true;
		callEquipmentGrid(filter);
	}
	/**
	 * Requests one page of 50 rows from grid OCOBJCADR, starting at REC_POS_WO_EQUIP. The start
	 * position moves forward by 50 as soon as the request is sent, not when the answer arrives, so
	 * calls fetch rows from 1, then 51, then 101, until refreshEquipList resets it.
	 */
	private void callEquipmentGrid(String filter) {
		Query query = new Query();
		QueryParameters queryParameters = new QueryParameters();
		
		queryParameters.addOptionalParameter("parameter.organization",
				GenericUtility.getSessionUser().getLoginOrg(), "STRING");
		queryParameters
		.addOptionalParameter("parameter.lastupdated",
				"01/01/1900", "DATE");
		
		// Filter indices run in sequence. For "E1#O1,E2#O2" the filters are code at 1, org at 2,
		// code at 3 and org at 4, and any free-text filters then take 5 and 6. With no list filter
		// the free-text filters take 1 and 2.
		int startingParamIndex = 1;
		if (!GenericUtility.isStringBlank(mEquipmentListFilter)) {
			//equipmentCode#equipmentOrg,equipmentCode2#equipmentOrg2
			String[] serialNoFilters = mEquipmentListFilter.split(",");
			for(int i=0;i<serialNoFilters.length;i++) {
				String serialNoFilter = serialNoFilters[i];
				String[] keyValue = serialNoFilter.split("#");
				// A piece that does not split into exactly two parts on "#" is skipped and does
				// not advance the index.
				if(keyValue != null && keyValue.length == 2) {
					startingParamIndex++;
					// The post-increment on the org filter passes the current index and then moves
					// past it, ready for the next pair.
					queryParameters.addFilter("OBJ_CODE", keyValue[0], QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd, true, false, startingParamIndex-1);
					queryParameters.addFilter("OBJ_ORG", keyValue[1], QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerOr, false, true, startingParamIndex++);
				}
			}
		}
		
		// Free text matches when either the code or the description contains it.
		if(!GenericUtility.isStringBlank(filter)) {
			queryParameters.addFilter("OBJ_CODE", filter, QueryParameterOperatorType.QueryParameterOperatorContains, FilterJoinerType.FilterJoinerOr, true, false, startingParamIndex);
			queryParameters.addFilter("OBJ_DESC", filter, QueryParameterOperatorType.QueryParameterOperatorContains, FilterJoinerType.FilterJoinerAnd, false, true, startingParamIndex+1);
		}
		
		query.delegate = this;
		final String equipmentGridtitle  = "3122";
		query.getGrid("OCOBJCADR", "OCOBJC", GridQueryType.GridQueryTypeList, 50, Variables.REC_POS_WO_EQUIP.intValue(), queryParameters,equipmentGridtitle);
		Variables.REC_POS_WO_EQUIP += 50;
	}
	/**
	 * Reads the session record, which setModel or the constructor put there, rather than
	 * mRecordValue. With a code present, it copies that record's type letter into objOBRType and
	 * requests the matching model class by code, org and description. QueryOnComplete later uses
	 * that letter to cast the answer. Without a code it asks for defaults for a new record. For a
	 * letter other than A, P, S or L no model request is sent.
	 */
	public void getEquipment() {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();	
		QueryParameters queryParameters = new QueryParameters();
		R5OBJECTS equipRecord = Utility.getSession().getR5objects();
		if(equipRecord != null && !GenericUtility.isStringBlank(equipRecord.OBJ_CODE))
		{
			queryParameters.addField("OBJ_CODE", equipRecord.OBJ_CODE);
			queryParameters.addField("OBJ_ORG", equipRecord.OBJ_ORG);
			queryParameters.addField("OBJ_DESC", equipRecord.OBJ_DESC);
			query.delegate = this;
			objOBRType = equipRecord.OBJ_OBRTYPE;
			
			if (objOBRType.equals("A"))
				query.getModel("R5OBJECTS", queryParameters);
			else if (objOBRType.equals("P"))
				query.getModel("R5POSITIONEQUIPMENT", queryParameters);
			else if (objOBRType.equals("S"))
				query.getModel("R5SYSTEMEQUIPMENT", queryParameters);
			else if (objOBRType.equals("L"))
				query.getModel("R5LOCATION", queryParameters);
		}
		else
		{
			getEquipmentDefault();
		}
	}	
	
	/**
	 * Sent after every record load. Its answer fills the parent, position and location fields
	 * through setHierarchyFields.
	 */
	private void getAssetParentHierarchy() {	
		Query query = new Query();	
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("EQUIPMENTCODE", mRecordValue.OBJ_CODE);
		queryParameters.addField("ORGANIZATIONCODE", mRecordValue.OBJ_ORG);		
		query.delegate = this;
		query.runRequest("GetAssetParentHierarchy", queryParameters);
	}	
	/**
	 * Asks for new-record defaults for the login organization. The answer builds a fresh record
	 * and then requests custom fields.
	 */
	public void getEquipmentDefault() {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();	
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
		query.delegate = this;
		query.runRequest("GetAssetEquipmentDefault", queryParameters);
	}
	
	/**
	 * Prepares the record through four calls whose results are not used, then sends it. Those
	 * calls act on mRecordValue itself, so the record on screen is the prepared one afterwards.
	 */
	public void updateEquipment() {
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();	
		query.delegate = this;
		mRecordValue.setVMRSCodesForServerUpload();
		mRecordValue.setHierarchyFieldsForServerUpload();
		mRecordValue.cleanUpEntityCustomFields();
		mRecordValue.cleanUpFields();
		query.updateModel(mRecordValue);
		
	}
	
	/**
	 * canInsert(null) decides whether the add goes ahead. Whether a refusal shows a message
	 * depends on displayMsg, which is set before this call.
	 */
	public void addEquipment() {
		if(!canInsert(null))
			return;
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();	
		query.delegate = this;
		mRecordValue.setVMRSCodesForServerUpload();
		mRecordValue.setHierarchyFieldsForServerUpload();
		mRecordValue.cleanUpEntityCustomFields();
		// isAutoNumber returns false in this class, so this branch runs only when an override
		// returns true. It then turns a null or blank code into "".
		if(isAutoNumber() && GenericUtility.isStringBlank(mRecordValue.OBJ_CODE))
			mRecordValue.OBJ_CODE = "";
		query.addModel(mRecordValue);
	}
	
	/**
	 * No progress indicator is shown. The answer comes back as a delete request and is forwarded
	 * with its first row as DeleteEquipment.
	 */
	public void deleteEquipment() {
		Query query = new Query();	
		QueryParameters queryParameters = new QueryParameters();
		
		query.delegate = this;
		query.removeModel(mRecordValue);
	}
	
	/**
	 * Unlike refreshEquipList, this shows progress and keeps the current page position. The answer
	 * hides the progress unless a refresh flag is still pending.
	 */
	public void getEquipList(String filter) {
		Utility.currentActivity.showHideProgress(true);
		callEquipmentGrid(filter);
	}
	
	@Override
	public void updateFieldValue(String fieldName, String[] fieldValues) {
		Utility.getSession().setisRecordChanged(true);
		if (fieldName.equals("OBJ_MANUFACT")) {
			mRecordValue.OBJ_MANUFACT = fieldValues[0];
		} else if (fieldName.equals("OBJ_SERIALNO")) {
			mRecordValue.OBJ_SERIALNO = fieldValues[0];
		} else if (fieldName.equals("OBJ_MANUFACTMODEL")) {
			mRecordValue.OBJ_MANUFACTMODEL = fieldValues[0];
		} else if (fieldName.equals("OBJ_CODE")) {
			// A blank code or description is stored as null, so the blank checks in getEquipment
			// and getEquipmentCustomFields treat it as unset.
			mRecordValue.OBJ_CODE = fieldValues[0];
			if(GenericUtility.isStringBlank(mRecordValue.OBJ_CODE))
				mRecordValue.OBJ_CODE = null;
		} else if (fieldName.equals("OBJ_DESC")) {
			mRecordValue.OBJ_DESC = fieldValues[0];
			if(GenericUtility.isStringBlank(mRecordValue.OBJ_DESC))
				mRecordValue.OBJ_DESC = null;
		} else if (fieldName.equals("OBJ_OBTYPE")) {
			// Index 2 is the r-code column of the local type query. It is copied into the static
			// objOBRType before anything else, so the requests that follow use the new letter.
			mRecordValue.OBJ_OBTYPE = fieldValues[0];
			mRecordValue.OBJ_OBRTYPE = fieldValues[2];
			objOBRType = mRecordValue.OBJ_OBRTYPE;
			mRecordValue.OBJ_OBTYPE_DESC = fieldValues[1];
			// Clearing the type resets the form and replaces the record with an empty R5OBJECTS.
			// Picking a type requests defaults, and that answer builds a new record of the
			// matching class carrying only the fields the defaults response sets.
			if(GenericUtility.isStringBlank(mRecordValue.OBJ_OBTYPE))
			{
				enableDisableAllFields(true);
				setFieldReadonly("OBJ_OBTYPE", false);
				mRecordValue = new R5OBJECTS();
			}
			else
			{
				getEquipmentDefault();
			}
		}else if (fieldName.equals("OBJ_MRC")) {
			mRecordValue.OBJ_MRC = fieldValues[0];
		} else if (fieldName.equals("OBJ_ORG")) {
			mRecordValue.OBJ_ORG = fieldValues[0];
		} else if (fieldName.equals("OBJ_STATUS")) {
			mRecordValue.OBJ_STATUS = fieldValues[0];
			mRecordValue.OBJ_STATUS_DESC = fieldValues[1];
			// The picked status's r-code drives the status rules. They are re-applied with
			// isAwayColor false, so the status field's own lock is left as it was.
			mRecordValue.OBJ_RSTATUS = fieldValues[2];
			enableDisableFieldsBasedOnStatusValue(false);
		} else if (fieldName.equals("OBJ_CATEGORY")) {
			mRecordValue.OBJ_CATEGORY = fieldValues[0];
			String class_Code = fieldValues[2];
			String class_Org = fieldValues[3];
			// Class and class org are copied only when a category was actually picked. Clearing
			// the category keeps the class, but custom fields are still fetched again.
			if(!GenericUtility.isStringBlank(mRecordValue.OBJ_CATEGORY)){
				mRecordValue.OBJ_CLASS = class_Code;
				mRecordValue.OBJ_CLASS_ORG = class_Org;
			}
			
			// Index 4 is the hidden manufacturer column of the category list. It overwrites the
			// manufacturer only when non-blank.
			if(!GenericUtility.isStringBlank(fieldValues[4]))
				mRecordValue.OBJ_MANUFACT = fieldValues[4];
			
			getEquipmentCustomFields(false);
		} else if (fieldName.equals("OBJ_COSTCODE")) {
			mRecordValue.OBJ_COSTCODE = fieldValues[0];
		} else if (fieldName.equals("OBJ_CRITICALITY")) {
			mRecordValue.OBJ_CRITICALITY = fieldValues[0];
			mRecordValue.OBJ_CRITICALITY_DESC = fieldValues[1];
		} else if (fieldName.equals("OBJ_SYSLEVEL")) {
			// Choosing a system level clears assembly and component, and choosing an assembly
			// clears component. All three levels write OBJ_VMRS_DESC, so it always describes the
			// level picked last.
			mRecordValue.OBJ_SYSLEVEL= fieldValues[0];
			mRecordValue.OBJ_VMRS_DESC = fieldValues[1];
			mRecordValue.OBJ_ASMLEVEL = null;
			mRecordValue.OBJ_COMPLEVEL = null;
		} else if (fieldName.equals("OBJ_ASMLEVEL")) {
			mRecordValue.OBJ_ASMLEVEL= fieldValues[0];
			mRecordValue.OBJ_VMRS_DESC = fieldValues[1];
			mRecordValue.OBJ_COMPLEVEL = null;
		} else if (fieldName.equals("OBJ_COMPLEVEL")) {
			mRecordValue.OBJ_COMPLEVEL= fieldValues[0];
			mRecordValue.OBJ_VMRS_DESC = fieldValues[1];
		} else if (fieldName.equals("OBJ_PROFILE")) {
			mRecordValue.OBJ_PROFILE= fieldValues[0];
			// Index 2 is the profile organization. A non-blank profile requests the profile's
			// values, and that answer copies only its non-blank fields into the record.
			mRecordValue.OBJ_PROFILE_ORG = fieldValues[2];
			if(!GenericUtility.isStringBlank(mRecordValue.OBJ_PROFILE))
				getProfileEquipment();
		} else if (fieldName.equals("OBJ_SAFETY")) {
			mRecordValue.OBJ_SAFETY= fieldValues[0];
			// A blank flag is stored as "-", never null.
			if(GenericUtility.isStringBlank(mRecordValue.OBJ_SAFETY))
				mRecordValue.OBJ_SAFETY = "-";
		} else if (fieldName.equals("OBJ_NOTUSED")) {
			mRecordValue.OBJ_NOTUSED= fieldValues[0];
			if(GenericUtility.isStringBlank(mRecordValue.OBJ_NOTUSED))
				mRecordValue.OBJ_NOTUSED = "-";
		} else if (fieldName.equals("OBJ_COMPLOCATION")) {
			mRecordValue.OBJ_COMPLOCATION= fieldValues[0];
		} else if (fieldName.equals("OBJ_PART")) {
			// Index 3 is the part's trackbylot flag. For a tracked part, "A" status makes the lot
			// optional, read-only and "", "I" or "C" makes it required and "", and any other
			// status leaves the lot untouched. For an untracked part the lot becomes "*",
			// read-only and optional. A blank part sets the lot to "".
			mRecordValue.OBJ_PART= fieldValues[0];
			mRecordValue.OBJ_PART_ORG= fieldValues[2];
			if(!GenericUtility.isStringBlank(mRecordValue.OBJ_PART))
			{
				if(GenericUtility.isStringEqual("+", fieldValues[3]))
				{
					if(GenericUtility.isStringEqual("A", mRecordValue.OBJ_RSTATUS)) {
						setFieldRequired("OBJ_LOT", false);
						setFieldReadonly("OBJ_LOT", true);
						mRecordValue.OBJ_LOT = "";
					} else if(GenericUtility.isStringEqual("I", mRecordValue.OBJ_RSTATUS) ||
							GenericUtility.isStringEqual("C", mRecordValue.OBJ_RSTATUS)) {
						setFieldRequired("OBJ_LOT", true);
						mRecordValue.OBJ_LOT = "";
					}
				}
				else
				{
					setFieldRequired("OBJ_LOT", false);
					setFieldReadonly("OBJ_LOT", true);
					mRecordValue.OBJ_LOT = "*";
				}
			}
			else
				mRecordValue.OBJ_LOT = "";
		} else if (fieldName.equals("OBJ_STORE")) {
			mRecordValue.OBJ_STORE= fieldValues[0];
			mRecordValue.OBJ_STORE_ORG= fieldValues[2];
		} else if (fieldName.equals("OBJ_BIN")) {
			mRecordValue.OBJ_BIN= fieldValues[0];
		} else if (fieldName.equals("OBJ_LOT")) {
			mRecordValue.OBJ_LOT= fieldValues[0];
		} else if (fieldName.equals("OBJ_PARENT")) {
			if(!GenericUtility.isStringBlank(fieldValues[0]))
			{
				// Picking a parent where there was none turns cost roll-up on. Replacing an
				// existing parent keeps whatever roll-up value it had.
				if(GenericUtility.isStringBlank(mRecordValue.OBJ_PARENT))
					mRecordValue.OBJ_PARENT_COST_ROLL_UP = "true";
				mRecordValue.OBJ_PARENT= fieldValues[0];
				mRecordValue.OBJ_PARENT_ORG= fieldValues[2];
				mRecordValue.OBJ_PARENTTYPE= fieldValues[3];
				mRecordValue.OBJ_PARENTRTYPE= fieldValues[4];
			}
			else
			{
				// Clearing the parent nulls the code and org and sets both flags to "false".
				// setParentAssetDependent then makes location editable again.
				mRecordValue.OBJ_PARENT = null;
				mRecordValue.OBJ_PARENT_ORG = null;
				mRecordValue.OBJ_PARENT_COST_ROLL_UP = "false";
				mRecordValue.OBJ_PARENT_DEPEND = "false";
				setParentAssetDependent();
			}
		} else if (fieldName.equals("OBJ_PARENT_DEPEND")) {
			mRecordValue.OBJ_PARENT_DEPEND= fieldValues[0];
			// The flags are the text "true" or "false" and are read with Boolean.valueOf, so any
			// other text counts as false.
			setParentAssetDependent();
		} else if (fieldName.equals("OBJ_PARENT_COST_ROLL_UP")) {
			mRecordValue.OBJ_PARENT_COST_ROLL_UP= fieldValues[0];
		} else if (fieldName.equals("OBJ_POSITION")) {			
			
			if(!GenericUtility.isStringBlank(fieldValues[0]))
			{
				// Same rules as the parent: roll-up turns on only when the position was empty
				// before.
				if(GenericUtility.isStringBlank(mRecordValue.OBJ_POSITION))
					mRecordValue.OBJ_POSITION_COST_ROLL_UP = "true";
				mRecordValue.OBJ_POSITION= fieldValues[0];
				mRecordValue.OBJ_POSITION_ORG= fieldValues[2];
				mRecordValue.OBJ_POSITIONTYPE= fieldValues[3];
				mRecordValue.OBJ_POSITIONRTYPE= fieldValues[4];
			}
			else
			{
				mRecordValue.OBJ_POSITION = null;
				mRecordValue.OBJ_POSITION_ORG = null;
				mRecordValue.OBJ_POSITION_COST_ROLL_UP = "false";
				mRecordValue.OBJ_POSITION_DEPEND = "false";
				setPositionDependent();
			}
		} else if (fieldName.equals("OBJ_POSITION_DEPEND")) {			
			mRecordValue.OBJ_POSITION_DEPEND= fieldValues[0];
			setPositionDependent();
		} else if (fieldName.equals("OBJ_POSITION_COST_ROLL_UP")) {
			mRecordValue.OBJ_POSITION_COST_ROLL_UP= fieldValues[0];
		} else if (fieldName.equals("OBJ_LOCATION")) {
			// Location has no clearing branch. A blank pick stores whatever the blank row holds at
			// indices 0 and 2 to 4.
			mRecordValue.OBJ_LOCATION= fieldValues[0];
			mRecordValue.OBJ_LOCATION_ORG= fieldValues[2];
			mRecordValue.OBJ_LOCATIONTYPE= fieldValues[3];
			mRecordValue.OBJ_LOCATIONRTYPE= fieldValues[4];
		} else if (fieldName.equals("OBJ_INSPECTIONDIRECTION")) {
			mRecordValue.OBJ_INSPECTIONDIRECTION = fieldValues[0];
			mRecordValue.OBJ_INSPECTIONDIRECTION_DESC = fieldValues[1];			
		} else if (fieldName.equals("OBJ_FLOW")) {
			mRecordValue.OBJ_FLOW = fieldValues[0];
			mRecordValue.OBJ_FLOW_DESC = fieldValues[1];			
		} 
		else if (fieldName.equals("OBJ_LENGTH")) {
			// Blank becomes null. Non-numeric text makes Double.parseDouble throw
			// NumberFormatException.
			mRecordValue.OBJ_LENGTH =  !GenericUtility.isStringBlank(fieldValues[0])? Double.valueOf(Double.parseDouble(fieldValues[0])):null;			
		}
		else if (fieldName.equals("OBJ_LENGTHUOM")) {
			// Upper-cased with Locale.US so the result does not change with the device language.
			// For example, a Turkish locale would turn "i" into a dotted capital.
			mRecordValue.OBJ_LENGTHUOM = fieldValues[0] != null ? fieldValues[0].toUpperCase(Locale.US) : null;			
			
			// A non-blank length UOM also overwrites the linear-reference UOM, so setting it after
			// the reference UOM replaces that choice.
			if(!GenericUtility.isStringBlank(mRecordValue.OBJ_LENGTHUOM))
				mRecordValue.OBJ_LINEARREFUOM=mRecordValue.OBJ_LENGTHUOM;

		}else if (fieldName.equals("OBJ_LINEARREFUOM")) {
			mRecordValue.OBJ_LINEARREFUOM = fieldValues[0] != null ? fieldValues[0].toUpperCase(Locale.US) : null;			
		} 
		else if (fieldName.equals("OBJ_LINEARREFPRECISION")) {
			mRecordValue.OBJ_LINEARREFPRECISION = fieldValues[0];			
		}
		else if (fieldName.equals("OBJ_GEOREF")) {
			mRecordValue.OBJ_GEOREF = fieldValues[0];			
		}
		 else if (fieldName.equals("OBJ_DORMSTART")) {
			// getStr_Dt converts the text to a Date. A blank entry clears the date to null.
			if(!GenericUtility.isStringBlank(fieldValues[0]))
				mRecordValue.OBJ_DORMSTART = GenericUtility.getStr_Dt(fieldValues[0]);
			else
				mRecordValue.OBJ_DORMSTART = null;
		} else if (fieldName.equals("OBJ_DORMEND")) {			
			if(!GenericUtility.isStringBlank(fieldValues[0]))
				mRecordValue.OBJ_DORMEND = GenericUtility.getStr_Dt(fieldValues[0]);
			else
				mRecordValue.OBJ_DORMEND = null;
		} else if (fieldName.equals("OBJ_COMMISS")) {
			if(!GenericUtility.isStringBlank(fieldValues[0]))
				mRecordValue.OBJ_COMMISS = GenericUtility.getStr_Dt(fieldValues[0]);
			else
				mRecordValue.OBJ_COMMISS = null;
		} else if (fieldName.equals("OBJ_CLASS")) {
			String oldClass = mRecordValue.OBJ_CLASS;
			mRecordValue.OBJ_CLASS = fieldValues[0];
			mRecordValue.OBJ_CLASS_ORG = fieldValues[2];
			// Compared with isStringEqual, so picking the same class again does nothing more. A
			// different class clears the category, saves the previous class under "OLDCLASS" in
			// additionalFields, and refetches custom fields.
			Boolean isDiffClasses = !GenericUtility.isStringEqual(oldClass, mRecordValue.OBJ_CLASS);
			if(isDiffClasses)
			{
				mRecordValue.OBJ_CATEGORY = null;
				mRecordValue.additionalFields.put("OLDCLASS", oldClass);
				getEquipmentCustomFields(false);
			}
		} else {
			//UDF
			ArrayList<CustomField> customFieldsList  = mRecordValue.OBJ_CUSTOMFIELDS;
			Integer nCustomField = CustomFields.getCustomFieldIndex(customFieldsList, fieldName);
			if(nCustomField != null)
			{
				// The custom field is updated in its list and written back at the same index. A
				// name that is neither a custom field nor, with userFields present, a UDF is
				// ignored.
				CustomField field  = customFieldsList.get(nCustomField);
				field.setCustomFieldValue(fieldValues[0], false);
				mRecordValue.OBJ_CUSTOMFIELDS.set(nCustomField, field);
			}
			else if(mScreenConfig.userFields != null)
			{
				setUdfValues(fieldName, fieldValues);
			}
		}
		refreshRecordView();
	}
	
	/**
	 * When position dependency is "true", location is cleared and locked and parent dependency is
	 * forced to "false", so at most one of the two flags is "true" after this call. Otherwise
	 * location is made editable.
	 */
	private void setPositionDependent()
	{
		if(Boolean.valueOf(mRecordValue.OBJ_POSITION_DEPEND))
		{
			setFieldReadonly("OBJ_LOCATION", true);
			mRecordValue.OBJ_LOCATION = null;
			mRecordValue.OBJ_LOCATION_ORG = null;
			mRecordValue.OBJ_PARENT_DEPEND = "false";
		}
		else
		{
			setFieldReadonly("OBJ_LOCATION", false);
		}
	
		
	}
	/**
	 * Mirror of setPositionDependent. Parent dependency clears and locks location and forces
	 * position dependency to "false".
	 */
	private void setParentAssetDependent()
	{
		if(Boolean.valueOf(mRecordValue.OBJ_PARENT_DEPEND))
		{
			setFieldReadonly("OBJ_LOCATION", true);
			mRecordValue.OBJ_LOCATION = null;
			mRecordValue.OBJ_LOCATION_ORG = null;			
			mRecordValue.OBJ_POSITION_DEPEND = "false";
		}
		else
		{
			setFieldReadonly("OBJ_LOCATION", false);
		}
	}
	
	
	/**
	 * Converts the text by UDF type before storing it in additionalFields under the field name.
	 * Date types use getStr_Dt and Date1 types use getStr_DtTime. Every other type keeps the raw
	 * text. Blank input is stored as null in all cases.
	 */
	public void setUdfValues(String fieldName, String [] fieldValues)
	{
		UDF udfData = setUDFData(fieldName);
		
		if(udfData.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate)) {
			if(!GenericUtility.isStringBlank(fieldValues[0]))
				mRecordValue.additionalFields.put(fieldName, GenericUtility.getStr_Dt(fieldValues[0]));
			else
				mRecordValue.additionalFields.put(fieldName, null);
		} else if(udfData.UDF_TYPE.equals(UserDefinedFields.UDFType.UDFTypeDate1)) {
			if(!GenericUtility.isStringBlank(fieldValues[0]))
				mRecordValue.additionalFields.put(fieldName, GenericUtility.getStr_DtTime(fieldValues[0]));
			else
				mRecordValue.additionalFields.put(fieldName, null);
		} else if(!GenericUtility.isStringBlank(fieldValues[0])) {
			mRecordValue.additionalFields.put(fieldName, fieldValues[0]);
		} else {
			mRecordValue.additionalFields.put(fieldName, null);
		}
	}
	
	@Override
	public void QueryOnComplete(QueryResponse response) {
		mFunctionType = FunctionType.EQUIPMENT;
		if (!mbIsRefresh) {
			Utility.currentActivity.showHideProgress(false);
		}else {
			mbIsRefresh = false;
		}
		if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
			if(response.requestType == QueryRequestType.QueryRequestTypeSync) {
				notify(null, NotificationType.SyncEquipment);
			}
			else if(response.requestType == QueryRequestType.QueryRequestTypeAdd) {
				// The add answer's first row supplies the saved code and organization. These are
				// copied onto the record before it is stored in the session and AddEquipment is
				// posted.
				HashMap<String,Object> record = (HashMap<String,Object>)response.data.get(0);
				final String equipmentCode = (String)record.get("OBJ_CODE");
				final String equipmentOrg = (String)record.get("OBJ_ORG");
				mRecordValue.OBJ_CODE = equipmentCode;
				mRecordValue.OBJ_ORG = equipmentOrg;
				SessionData.getInstance().setR5objects(mRecordValue);
				notify(null, NotificationType.AddEquipment);
			}
			else if(response.requestType == QueryRequestType.QueryRequestTypeDelete) {
				notify((HashMap<String,Object>)response.data.get(0), NotificationType.DeleteEquipment);
			}
			else if (response.entityName.equals("OCOBJCADR")) {
				HashMap<String, Object> event_data = new HashMap<String, Object>();
				
				event_data.put("GridData", response.gridData);
				notify(event_data, NotificationType.ShowEquipList);
			}else if (response.entityName.equals("R5OBJECTS") || response.entityName.equals("R5POSITIONEQUIPMENT") || response.entityName.equals("R5SYSTEMEQUIPMENT")|| response.entityName.equals("R5LOCATION")) {
			// Casts by the static letter that getEquipment set before sending the request. When
			// the letter matches none of the four, mRecordValue stays unchanged. For "L" the type
			// code is looked up from the letter through getUCode.
			if(GenericUtility.isStringEqual("A", objOBRType)) {
				mRecordValue = (R5OBJECTS)response.data.get(0);
			}else if(GenericUtility.isStringEqual("P", objOBRType)) {
				mRecordValue = (R5POSITIONEQUIPMENT)response.data.get(0);
			}else if(GenericUtility.isStringEqual("S", objOBRType)) {
				mRecordValue = (R5SYSTEMEQUIPMENT)response.data.get(0);
			}else if(GenericUtility.isStringEqual("L", objOBRType)) {
				mRecordValue = (R5LOCATION)response.data.get(0);
				mRecordValue.OBJ_OBTYPE = GenericUtility.getUCode("OBTP", objOBRType);
			}
			// Keeps the address held by the session record, which setModel took from the list row.
			mRecordValue.OBJ_ADDRESS = Utility.getSession().getR5objects().OBJ_ADDRESS;
			// Each coordinate is copied to its static only when present. Otherwise the static
			// keeps what setModel parsed from the grid.
			if(mRecordValue.OBJ_XCOORDINATE != null)
			{
				obj_xcoordinate = mRecordValue.OBJ_XCOORDINATE.doubleValue();
			}
			if(mRecordValue.OBJ_YCOORDINATE != null)
			{
				obj_ycoordinate = mRecordValue.OBJ_YCOORDINATE.doubleValue();
			}
			mRecordValue.OBJ_ADDRESS = Utility.getSession().getR5objects().OBJ_ADDRESS;
			
			String hasDepartmensSecurity = null;
			if(mRecordValue.additionalFields.containsKey("HAS_DEPARTMENT_SECURITY"))
			{
				
				hasDepartmensSecurity = (String)mRecordValue.additionalFields.get("HAS_DEPARTMENT_SECURITY");
			}
			
			// Only the exact text "true" makes the record read-only for updates. A missing or
			// blank value, or any other text, allows updates.
			if(GenericUtility.isStringBlank(hasDepartmensSecurity) || !hasDepartmensSecurity.equals("true"))
			{
				mbDepartmentSecurityReadOnly = false;
			}
			else
			{
				mbDepartmentSecurityReadOnly = true;
			}
			
			// Type letter, type and status descriptions, r-status, and criticality, flow and
			// inspection-direction descriptions are all rebuilt from the local code tables. This
			// is why they are correct even though the model answer is cast directly.
			mRecordValue.OBJ_OBRTYPE = objOBRType;	
			mRecordValue.OBJ_OBTYPE_DESC = GenericUtility.getUCodeDesc("OBTP", mRecordValue.OBJ_OBTYPE);			
			mRecordValue.OBJ_RSTATUS = GenericUtility.getRCode("OBST" , mRecordValue.OBJ_STATUS);
			mRecordValue.OBJ_CRITICALITY_DESC = GenericUtility.getUCodeDesc("OBCR", mRecordValue.OBJ_CRITICALITY);
			mRecordValue.OBJ_FLOW_DESC = GenericUtility.getUCodeDesc("FLOW", mRecordValue.OBJ_FLOW);
			mRecordValue.OBJ_INSPECTIONDIRECTION_DESC = GenericUtility.getUCodeDesc("FLOW", mRecordValue.OBJ_INSPECTIONDIRECTION);
			
			// setVMRSCodes moves the returned VMRS fields into the level fields before the record
			// is stored in the session.
			setVMRSCodes();
			SessionData.getInstance().setR5objects(mRecordValue);
			
			getAssetParentHierarchy();
			// GetEquipment is posted before the hierarchy answer arrives. Parent and position
			// values appear later, when that answer calls refreshRecordView.
			notify(null, NotificationType.GetEquipment);
			}
			else if (GenericUtility.isStringEqual("GetCustomFields", response.entityName)) {		
				ArrayList<CustomField> listOfcustomFields = null;
				HashMap<String, Object> record = (HashMap<String, Object>)response.data.get(0);
				
				// The new field list comes under "USERDEFINEDAREA". When both lists exist, values
				// already entered are carried into the new list first.
				listOfcustomFields = (ArrayList<CustomField>)record.get("USERDEFINEDAREA");
				if(listOfcustomFields != null && mRecordValue.OBJ_CUSTOMFIELDS != null)
				{
					CustomFields.retainCustomFieldValuesIfAlreadyExists(mRecordValue.OBJ_CUSTOMFIELDS, listOfcustomFields);
				}
				
				boolean toConfirmPopUp = CustomFields.isCustomFieldDataCleared(mRecordValue.OBJ_CUSTOMFIELDS, listOfcustomFields);
				
				// When isCustomFieldDataCleared reports a loss, the record is left unchanged and
				// the new list goes to the screen for confirmation. Otherwise the list replaces
				// the record's, and exactly one follow-up notice is sent, chosen by isGetDefault.
				if(toConfirmPopUp)
				{
					HashMap<String, Object> event_data = new HashMap<String, Object>();
					event_data.put("NEW_CUSTOMFIELDS", listOfcustomFields);
					notify(event_data, NotificationType.showCustomFieldConfirmationMessage);
				}
				else
				{
					mRecordValue.OBJ_CUSTOMFIELDS = listOfcustomFields;
					refreshRecordView();
					if(isGetDefault)
					{
						isGetDefault = false;
						notify(null, NotificationType.GetEquipmentDefault);	
					}
					else
					{
						notify(null, NotificationType.renderCustomFieldsForGetDefault);
					}
				}
			}
			else if(response.entityName.equals("GetAssetParentHierarchy")) {
				HashMap<String, Object> record = (HashMap<String, Object>)response.data.get(0);
				
				// Fills parent, position and location from the hierarchy row, then redraws.
				setHierarchyFields(record);
				refreshRecordView();
			}
			else if (GenericUtility.isStringEqual("GetAssetEquipmentDefault", response.entityName)) {
				HashMap<String, Object> record = (HashMap<String, Object>)response.data.get(0);
				
				final String obj_org = (String)record.get("OBJ_ORG");
				
				if(record != null)
				{
					// A blank type letter falls back to "A" so that getEquipmentObject can build a
					// record.
					if(GenericUtility.isStringBlank(objOBRType))
						objOBRType = "A";
					// The fresh record carries only org, status, r-status, status description,
					// commissioning date, type and address. Everything else from the previous
					// record is dropped.
					mRecordValue = getEquipmentObject();
					
					mRecordValue.OBJ_ORG = obj_org;		
					mRecordValue.OBJ_STATUS = (String)record.get("OBJ_STATUS");
					mRecordValue.OBJ_RSTATUS = GenericUtility.getRCode("OBST" , mRecordValue.OBJ_STATUS);
					mRecordValue.OBJ_STATUS_DESC = GenericUtility.getUCodeDesc("OBST", mRecordValue.OBJ_STATUS);
					mRecordValue.OBJ_COMMISS = (Date) record.get("OBJ_COMMISS");
					mRecordValue.OBJ_OBTYPE = GenericUtility.getUCode("OBTP", objOBRType);
					mRecordValue.OBJ_OBRTYPE = objOBRType;
					mRecordValue.OBJ_OBTYPE_DESC = GenericUtility.getUCodeDesc("OBTP", mRecordValue.OBJ_OBTYPE);
					
				}
				// Set before the request, so the custom-fields answer knows it belongs to the
				// defaults flow. The fresh record has no class or category, so those parameters
				// are sent as null.
				isGetDefault = true;
				getEquipmentCustomFields(false);
			}
			else if (GenericUtility.isStringEqual("GetAssetEquipmentByProfile", response.entityName)) {
				// Each profile value is copied only when non-blank, so a profile never blanks an
				// existing field.
				HashMap<String, Object> record = (HashMap<String, Object>)response.data.get(0);
								
				String obj_class = null;
				Boolean classChanged = false;
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_CLASS")))
				{
					obj_class = (String)record.get("OBJ_CLASS");
					// classChanged is true only when the profile supplies a class that differs
					// from the current one.
					classChanged = !GenericUtility.isStringEqual(obj_class, mRecordValue.OBJ_CLASS);
					mRecordValue.OBJ_CLASS = obj_class;
					mRecordValue.OBJ_CLASS_ORG = (String)record.get("OBJ_CLASS_ORG");
				}
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_DESC")))
					mRecordValue.OBJ_DESC = (String)record.get("OBJ_DESC");
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_MRC")))
						mRecordValue.OBJ_MRC = (String)record.get("OBJ_MRC");

				if(!GenericUtility.isStringBlank((String)record.get("OBJ_CATEGORY")))
					mRecordValue.OBJ_CATEGORY = (String)record.get("OBJ_CATEGORY");

				if(!GenericUtility.isStringBlank((String)record.get("OBJ_MANUFACT")))
					mRecordValue.OBJ_MANUFACT = (String)record.get("OBJ_MANUFACT");
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_SERIALNO")))
					mRecordValue.OBJ_SERIALNO = (String)record.get("OBJ_SERIALNO");
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_MANUFACTMODEL")))
					mRecordValue.OBJ_MANUFACTMODEL = (String)record.get("OBJ_MANUFACTMODEL");
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_PART")))
				{
					mRecordValue.OBJ_PART = (String)record.get("OBJ_PART");
					mRecordValue.OBJ_PART_ORG = (String)record.get("OBJ_PART_ORG");
				}
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_CRITICALITY")))
				{
					mRecordValue.OBJ_CRITICALITY = (String)record.get("OBJ_CRITICALITY");
					mRecordValue.OBJ_CRITICALITY_DESC = GenericUtility.getUCodeDesc("OBCR", mRecordValue.OBJ_CRITICALITY);
				}
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_STATUS")))
				{
					mRecordValue.OBJ_STATUS = (String)record.get("OBJ_STATUS");
					mRecordValue.OBJ_STATUS_DESC = (String)record.get("OBJ_STATUS_DESC");
				}
				
				if(!GenericUtility.isStringBlank((String)record.get("OBJ_VALUE")))
					mRecordValue.OBJ_VALUE = (String)record.get("OBJ_VALUE");
				
				// The profile's custom fields replace the record's list even when the profile
				// returns none, after any existing values have been carried over.
				ArrayList<CustomField> listOfcustomFields = (ArrayList<CustomField>)record.get("OBJ_CUSTOMFIELDS");
				if(listOfcustomFields != null && mRecordValue.OBJ_CUSTOMFIELDS != null)
				{
					CustomFields.retainCustomFieldValuesIfAlreadyExists(mRecordValue.OBJ_CUSTOMFIELDS, listOfcustomFields);
				}
				mRecordValue.OBJ_CUSTOMFIELDS = listOfcustomFields;
				
				// A class change from the profile refetches custom fields for the new class. That
				// answer may replace the list just set.
				if(!GenericUtility.isStringBlank(obj_class) && classChanged)
				{
					getEquipmentCustomFields(false);
				}
				
				refreshRecordView();
			} 
		}else if(response != null && response.fault != null)
		{
			// For a fault tied to a UDF, the field reference is upper-cased with Locale.US to find
			// the UDF, and its label replaces the label shown in the message.
			String fieldName = response.getFieldReference();
			if(fieldName != null && response.isUserDefinedField())
			{
				UDF udfData = setUDFData(fieldName.toUpperCase(Locale.US));
				if(udfData != null)
					response.setFieldLabel(udfData.UDF_FIELDLABEL);
				
			}
			
			HashMap<String, Object> event_data = new HashMap<String, Object>();
			event_data.put("fault", response.getFault());
			notify(event_data, NotificationType.Failure);
		}
	}

	/**
	 * Copies one grid row into a new R5OBJECTS in the session, not into mRecordValue. getEquipment
	 * later reads that session record to load the full model. The index is treated as 1-based, so
	 * 1 reads row 0, but 0 also reads row 0.
	 */
	public void setModel(GridData gridData, int recIndex) {
		R5OBJECTS equipRec = new R5OBJECTS();
		if (recIndex > 0)
			recIndex = recIndex - 1;
		
		equipRec.OBJ_MRC = gridData.getFieldAsString("OBJ_MRC", recIndex);
		equipRec.OBJ_OBTYPE = gridData.getFieldAsString("OBJ_OBTYPE", recIndex);
		equipRec.OBJ_OBTYPE_DESC = GenericUtility.getUCodeDesc("OBTP", equipRec.OBJ_OBTYPE);
		equipRec.OBJ_CODE = gridData.getFieldAsString("OBJ_CODE", recIndex);
		equipRec.OBJ_DESC = gridData.getFieldAsString("OBJ_DESC", recIndex);

		equipRec.OBJ_STATUS = gridData.getFieldAsString("OBJ_STATUS", recIndex);
		equipRec.OBJ_STATUS_DESC = gridData.getFieldAsString("OBJ_STATUS_DESC", recIndex);
		equipRec.OBJ_OBRTYPE = gridData.getFieldAsString("OBJ_OBRTYPE", recIndex);
		objOBRType = gridData.getFieldAsString("OBJ_OBRTYPE", recIndex);
		equipRec.OBJ_ADDRESS = gridData.getFieldAsString("OBJ_ADDRESS", recIndex);
		equipRec.OBJ_ORG = gridData.getFieldAsString("OBJ_ORG", recIndex);
		
		if (obj_xcoordinate != null)
			obj_xcoordinate = null;
		if (obj_ycoordinate != null)
			obj_ycoordinate = null;
		
		final String xCoordinates = gridData.getFieldAsString("OBJ_XCOORDINATE", recIndex);
		final String yCoordinates = gridData.getFieldAsString("OBJ_YCOORDINATE", recIndex);
		
		// isNumber guards against parseDouble throwing on blank or non-numeric text. Such text
		// leaves the coordinate null.
		if(GenericUtility.isNumber(xCoordinates)) {
			obj_xcoordinate = Double.parseDouble(xCoordinates);
		} else {
			obj_xcoordinate = null;
		}
		if(GenericUtility.isNumber(yCoordinates)) {
			obj_ycoordinate = Double.parseDouble(yCoordinates);
		} else {
			obj_ycoordinate = null;
		}
		
		objOBRType = gridData.getFieldAsString("OBJ_OBRTYPE", recIndex);
		
		Utility.getSession().setR5objects(equipRec);
	}
	
	@Override
	public Boolean validateFields() {
		Boolean isValid = false;
		if(!GenericUtility.isStringBlank(mRecordValue.OBJ_CODE) && (mRecordValue.OBJ_CODE.contains("?") ||
				mRecordValue.OBJ_CODE.contains("#") || mRecordValue.OBJ_CODE.contains("'") || 
				mRecordValue.OBJ_CODE.contains("%") || mRecordValue.OBJ_CODE.contains("&")))
		{
			final HashMap<String, Object> event_data = new HashMap<String, Object>();
			String pamValues[] = {mRecordValue.OBJ_CODE};
			event_data.put("MSG", GenericUtility.parseMessage(GenericUtility.getString("Code :PARAM1 is invalid. The following characters cannot be used in codes: &, %, ', #, ?."), pamValues));
			notify(event_data, NotificationType.ShowMsg);
			return isValid;
		}
			
		
		if(mRecordValue.additionalFields != null && mRecordValue.additionalFields.size()>0)
		{
			final HashMap<String, Object> event_data = new HashMap<String, Object>();
			String msg = null;
			List<UDF> listOfUDfields = setListUDFData();
			msg = mScreenConfig.userFields.validateUDFFields(listOfUDfields, mRecordValue);
			if(!GenericUtility.isStringBlank(msg))
			{
				event_data.put("MSG", msg);
				notify(event_data, NotificationType.ShowMsg);
				return isValid;
			}
		}
		
		
		return super.validateInputForRequiredFields();		
	}
	
	/**
	 * Applies the flag to the whole form, UDFs and custom fields. The extra block runs only when
	 * disabling. In add mode code, org, type and profile stay editable, and in edit mode they
	 * become read-only.
	 */
	public void enableFields(boolean isEnable) {
		enableDisableAllFields(isEnable);
		enableDisableUDFFields(isEnable);
		enableDisableCustomFields(isEnable);
		
		if(!isEnable)
		{	
			Boolean val = Flags.isAddMode ? isEnable : !isEnable;
			setFieldReadonly("OBJ_CODE", val);
			setFieldReadonly("OBJ_ORG", val);
			setFieldReadonly("OBJ_OBTYPE", val);
			setFieldReadonly("OBJ_PROFILE", val);
			// Inside this block isEnable is false, so the else branch runs and the three tracking
			// fields are given setFieldReadonly(false).
			if(objOBRType.equals("L") && isEnable)
			{
				setFieldReadonly("OBJ_MANUFACT", !isEnable);
				setFieldReadonly("OBJ_SERIALNO", !isEnable);
				setFieldReadonly("OBJ_MANUFACTMODEL", !isEnable);
			}
			else
			{
				setFieldReadonly("OBJ_MANUFACT", isEnable);
				setFieldReadonly("OBJ_SERIALNO", isEnable);
				setFieldReadonly("OBJ_MANUFACTMODEL", isEnable);
			}
			
			// Status rules are applied last, with the status lock included, so they override the
			// settings above for the fields they touch.
			enableDisableFieldsBasedOnStatusValue(true);
		} 
		
	}
	
	/**
	 * Sets field access from the r-status code. Parent, position and location are locked for any
	 * non-blank code other than "I". The flag isCardinalSelected is reused for three separate
	 * tests: "C", then "A", then "CIR" or "T".
	 */
	private void enableDisableFieldsBasedOnStatusValue(Boolean isAwayColor)
	{
		boolean isCardinalSelected = false;
		String rCode = mRecordValue.OBJ_RSTATUS;
		
		if(!GenericUtility.isStringBlank(rCode) && !GenericUtility.isStringEqual("I", rCode))
		{
			setFieldReadonly("OBJ_PARENT", true);			
			setFieldReadonly("OBJ_PARENT_DEPEND", true);
			setFieldReadonly("OBJ_PARENT_COST_ROLL_UP", true);
			setFieldReadonly("OBJ_POSITION", true);			
			setFieldReadonly("OBJ_POSITION_DEPEND", true);
			setFieldReadonly("OBJ_POSITION_COST_ROLL_UP", true);
			setFieldReadonly("OBJ_LOCATION", true);
		}
		else
		{
			setFieldReadonly("OBJ_PARENT", false);		
			setFieldReadonly("OBJ_PARENT_DEPEND", false);
			setFieldReadonly("OBJ_PARENT_COST_ROLL_UP", false);
			setFieldReadonly("OBJ_POSITION", false);			
			setFieldReadonly("OBJ_POSITION_DEPEND", false);
			setFieldReadonly("OBJ_POSITION_COST_ROLL_UP", false);
			setFieldReadonly("OBJ_LOCATION", false);
		}
		
		isCardinalSelected = GenericUtility.isStringEqual("C", mRecordValue.OBJ_RSTATUS);
		// In add mode an r-status of "C" opens part, store and bin and makes them required. Any
		// other code clears store, bin and lot and locks them. Edit mode always leaves part
		// editable and locks store, bin and lot.
		if(Flags.isAddMode)
		{
			if(!isCardinalSelected) {
				mRecordValue.OBJ_STORE = null;
				mRecordValue.OBJ_BIN = null;
				mRecordValue.OBJ_LOT = null;
				setFieldReadonly("OBJ_PART", false);
				setFieldReadonly("OBJ_STORE", true);	
				setFieldReadonly("OBJ_BIN", true);				
				setFieldReadonly("OBJ_LOT", true);
			} else {
				setFieldReadonly("OBJ_PART", false);
				setFieldReadonly("OBJ_STORE", false);	
				setFieldReadonly("OBJ_BIN", false);				
				setFieldReadonly("OBJ_LOT", true);
				setFieldRequired("OBJ_PART", true);
				setFieldRequired("OBJ_STORE", true);
				setFieldRequired("OBJ_BIN", true);
			}
		}
		else
		{
			setFieldRequired("OBJ_PART", false);
			setFieldRequired("OBJ_STORE", false);
			setFieldRequired("OBJ_BIN", false);
			setFieldReadonly("OBJ_PART", false);			
			setFieldReadonly("OBJ_STORE", true);	
			setFieldReadonly("OBJ_BIN", true);				
			setFieldReadonly("OBJ_LOT", true);
		}
		
		isCardinalSelected = GenericUtility.isStringEqual("A", mRecordValue.OBJ_RSTATUS);
		
		// An r-status of "A" clears the commissioning date and makes it read-only and optional.
		// Any other code makes it required and editable.
		if(isCardinalSelected)
		{
			mRecordValue.OBJ_COMMISS = null;
			setFieldRequired("OBJ_COMMISS", false);
			setFieldReadonly("OBJ_COMMISS", true);
		}
		else
		{
			setFieldRequired("OBJ_COMMISS", true);
			setFieldReadonly("OBJ_COMMISS", false);
		}
		
		// This runs after the per-field steps, so anything the whole-form call sets replaces them.
		// Status is then made editable.
		if(GenericUtility.isStringEqual("D", mRecordValue.OBJ_RSTATUS))
		{
			enableDisableAllFields(true);
			setFieldReadonly("OBJ_STATUS", false);
		}
		
		if(isAwayColor)
		{
			// With isAwayColor true, status becomes read-only for "CIR" or "T" and editable for
			// any other code.
			isCardinalSelected = GenericUtility.isStringEqual("CIR", mRecordValue.OBJ_RSTATUS)
			|| GenericUtility.isStringEqual("T", mRecordValue.OBJ_RSTATUS);
			
			setFieldReadonly("OBJ_STATUS", isCardinalSelected);
		}
	}
	
	/**
	 * Shows or hides sections and fields by the static type letter. "L" hides nearly every
	 * section, "A" shows them all, "P" hides only part association, and "S" also hides the parent
	 * and position fields. Each branch sets every field explicitly, so switching type leaves
	 * nothing behind from the previous layout. A null or unknown letter changes nothing.
	 */
	public void ShowHideFields() {
		if(GenericUtility.isStringEqual("L", objOBRType))
		{
			setSectionHidden("Tracking Details", true);
			setFieldHidden("OBJ_MANUFACT", true);
			setFieldHidden("OBJ_SERIALNO", true);
			setFieldHidden("OBJ_MANUFACTMODEL", true);
			setSectionHidden("Part Association", true);
			setFieldHidden("OBJ_PART", true);
			setFieldHidden("OBJ_STORE", true);
			setFieldHidden("OBJ_BIN", true);
			setFieldHidden("OBJ_LOT", true);
			setSectionHidden("Linear Reference Details", true);
			setFieldHidden("OBJ_LENGTH", true);
			setFieldHidden("OBJ_LENGTHUOM", true);
			setFieldHidden("OBJ_LINEARREFUOM", true);
			setFieldHidden("OBJ_LINEARREFPRECISION", true);
			setFieldHidden("OBJ_GEOREF", true);
			setFieldHidden("OBJ_INSPECTIONDIRECTION", true);
			setFieldHidden("OBJ_FLOW", true);
			setSectionHidden("GIS Details", true);
			setFieldHidden("OBJ_GISOBJID", true);
			setFieldHidden("OBJ_GISLAYER", true);
			setFieldHidden("OBJ_GISMAP", true);
			setFieldHidden("OBJ_GISMAP_ORG", true);
			setFieldHidden("OBJ_XLOCATION", true);
			setFieldHidden("OBJ_YLOCATION", true);
			setFieldHidden("OBJ_PARENT", true);
			setFieldHidden("OBJ_PARENT_DEPEND", true);
			setFieldHidden("OBJ_PARENT_COST_ROLL_UP", true);
			setFieldHidden("OBJ_POSITION", true);
			setFieldHidden("OBJ_POSITION_DEPEND", true);
			setFieldHidden("OBJ_POSITION_COST_ROLL_UP", true);
			setFieldHidden("OBJ_COMPLOCATION", true);
			setFieldHidden("OBJ_PROFILE", true);
			setFieldHidden("OBJ_VMRS_DESC", true);
			setFieldHidden("OBJ_SYSLEVEL", true);
			setFieldHidden("OBJ_ASMLEVEL", true);
			setFieldHidden("OBJ_COMPLEVEL", true);
			setFieldHidden("OBJ_DORMSTART", true);
			setFieldHidden("OBJ_DORMEND", true);
			setFieldHidden("OBJ_COMMISS", true);
			setFieldHidden("OBJ_CATEGORY", true);
			setFieldHidden("OBJ_STATUS", true);
			setFieldHidden("OBJ_CRITICALITY", true);
		}
		else if(GenericUtility.isStringEqual("A", objOBRType))
		{
			setSectionHidden("Tracking Details", false);
			setFieldHidden("OBJ_MANUFACT", false);
			setFieldHidden("OBJ_SERIALNO", false);
			setFieldHidden("OBJ_MANUFACTMODEL", false);
			setSectionHidden("Part Association", false);
			setFieldHidden("OBJ_PART", false);			
			setFieldHidden("OBJ_STORE", false);	
			setFieldHidden("OBJ_BIN", false);				
			setFieldHidden("OBJ_LOT", false);			
			setSectionHidden("Linear Reference Details", false);
			setFieldHidden("OBJ_LENGTH", false);
			setFieldHidden("OBJ_LENGTHUOM", false);
			setFieldHidden("OBJ_LINEARREFUOM", false);
			setFieldHidden("OBJ_LINEARREFPRECISION", false);
			setFieldHidden("OBJ_GEOREF", false);
			setFieldHidden("OBJ_INSPECTIONDIRECTION", false);
			setFieldHidden("OBJ_FLOW", false);
			setSectionHidden("GIS Details", false);
			setFieldHidden("OBJ_GISOBJID", false);
			setFieldHidden("OBJ_GISLAYER", false);
			setFieldHidden("OBJ_GISMAP", false);
			setFieldHidden("OBJ_GISMAP_ORG", false);
			setFieldHidden("OBJ_XLOCATION", false);
			setFieldHidden("OBJ_YLOCATION", false);
			setFieldHidden("OBJ_PARENT", false);
			setFieldHidden("OBJ_PARENT_DEPEND", false);
			setFieldHidden("OBJ_PARENT_COST_ROLL_UP", false);
			setFieldHidden("OBJ_POSITION", false);
			setFieldHidden("OBJ_POSITION_DEPEND", false);
			setFieldHidden("OBJ_POSITION_COST_ROLL_UP", false);
			setFieldHidden("OBJ_COMPLOCATION", false);
			setFieldHidden("OBJ_PROFILE", false);
			setFieldHidden("OBJ_VMRS_DESC", false);
			setFieldHidden("OBJ_SYSLEVEL", false);
			setFieldHidden("OBJ_ASMLEVEL", false);
			setFieldHidden("OBJ_COMPLEVEL", false);
			setFieldHidden("OBJ_DORMSTART", false);
			setFieldHidden("OBJ_DORMEND", false);
			setFieldHidden("OBJ_COMMISS", false);
			setFieldHidden("OBJ_CATEGORY", false);
			setFieldHidden("OBJ_STATUS", false);
			setFieldHidden("OBJ_CRITICALITY", false);
		}
		else if(GenericUtility.isStringEqual("P", objOBRType))
		{			
			setSectionHidden("Tracking Details", false);
			setFieldHidden("OBJ_MANUFACT", false);
			setFieldHidden("OBJ_SERIALNO", false);
			setFieldHidden("OBJ_MANUFACTMODEL", false);
			setSectionHidden("Part Association", true);
			setFieldHidden("OBJ_PART", true);
			setFieldHidden("OBJ_STORE", true);
			setFieldHidden("OBJ_BIN", true);
			setFieldHidden("OBJ_LOT", true);			
			setSectionHidden("Linear Reference Details", false);
			setFieldHidden("OBJ_LENGTH", false);
			setFieldHidden("OBJ_LENGTHUOM", false);
			setFieldHidden("OBJ_LINEARREFUOM", false);
			setFieldHidden("OBJ_LINEARREFPRECISION", false);
			setFieldHidden("OBJ_GEOREF", false);
			setFieldHidden("OBJ_INSPECTIONDIRECTION", false);
			setFieldHidden("OBJ_FLOW", false);
			setSectionHidden("GIS Details", false);
			setFieldHidden("OBJ_GISOBJID", false);
			setFieldHidden("OBJ_GISLAYER", false);
			setFieldHidden("OBJ_GISMAP", false);
			setFieldHidden("OBJ_GISMAP_ORG", false);
			setFieldHidden("OBJ_XLOCATION", false);
			setFieldHidden("OBJ_YLOCATION", false);
			setFieldHidden("OBJ_PARENT", false);
			setFieldHidden("OBJ_PARENT_DEPEND", false);
			setFieldHidden("OBJ_PARENT_COST_ROLL_UP", false);
			setFieldHidden("OBJ_POSITION", false);
			setFieldHidden("OBJ_POSITION_DEPEND", false);
			setFieldHidden("OBJ_POSITION_COST_ROLL_UP", false);
			setFieldHidden("OBJ_COMPLOCATION", false);
			setFieldHidden("OBJ_PROFILE", false);
			setFieldHidden("OBJ_VMRS_DESC", false);
			setFieldHidden("OBJ_SYSLEVEL", false);
			setFieldHidden("OBJ_ASMLEVEL", false);
			setFieldHidden("OBJ_COMPLEVEL", false);
			setFieldHidden("OBJ_DORMSTART", false);
			setFieldHidden("OBJ_DORMEND", false);
			setFieldHidden("OBJ_COMMISS", false);
			setFieldHidden("OBJ_CATEGORY", false);
			setFieldHidden("OBJ_STATUS", false);
			setFieldHidden("OBJ_CRITICALITY", false);
		}
		else if(GenericUtility.isStringEqual("S", objOBRType))
		{
			setSectionHidden("Tracking Details", false);
			setFieldHidden("OBJ_MANUFACT", false);
			setFieldHidden("OBJ_SERIALNO", false);
			setFieldHidden("OBJ_MANUFACTMODEL", false);
			setSectionHidden("Part Association", true);
			setFieldHidden("OBJ_PART", true);
			setFieldHidden("OBJ_STORE", true);
			setFieldHidden("OBJ_BIN", true);
			setFieldHidden("OBJ_LOT", true);
			setSectionHidden("Linear Reference Details", false);
			setFieldHidden("OBJ_LENGTH", false);
			setFieldHidden("OBJ_LENGTHUOM", false);
			setFieldHidden("OBJ_LINEARREFUOM", false);
			setFieldHidden("OBJ_LINEARREFPRECISION", false);
			setFieldHidden("OBJ_GEOREF", false);
			setFieldHidden("OBJ_INSPECTIONDIRECTION", false);
			setFieldHidden("OBJ_FLOW", false);
			setSectionHidden("GIS Details", false);
			setFieldHidden("OBJ_GISOBJID", false);
			setFieldHidden("OBJ_GISLAYER", false);
			setFieldHidden("OBJ_GISMAP", false);
			setFieldHidden("OBJ_GISMAP_ORG", false);
			setFieldHidden("OBJ_XLOCATION", false);
			setFieldHidden("OBJ_YLOCATION", false);
			setFieldHidden("OBJ_PARENT", true);
			setFieldHidden("OBJ_PARENT_DEPEND", true);
			setFieldHidden("OBJ_PARENT_COST_ROLL_UP", true);
			setFieldHidden("OBJ_POSITION", true);
			setFieldHidden("OBJ_POSITION_DEPEND", true);
			setFieldHidden("OBJ_POSITION_COST_ROLL_UP", true);
			setFieldHidden("OBJ_COMPLOCATION", false);
			setFieldHidden("OBJ_PROFILE", false);
			setFieldHidden("OBJ_VMRS_DESC", false);
			setFieldHidden("OBJ_SYSLEVEL", false);
			setFieldHidden("OBJ_ASMLEVEL", false);
			setFieldHidden("OBJ_COMPLEVEL", false);
			setFieldHidden("OBJ_DORMSTART", false);
			setFieldHidden("OBJ_DORMEND", false);
			setFieldHidden("OBJ_COMMISS", false);
			setFieldHidden("OBJ_CATEGORY", false);
			setFieldHidden("OBJ_STATUS", false);
			setFieldHidden("OBJ_CRITICALITY", false);
		}
	}
	
	@Override
	public Boolean canInsert(StringBuilder returnMsg)
	{
		// Supplies a builder when the caller passes null, so the base check always has somewhere
		// to append its reason.
		if(returnMsg == null)
			returnMsg = new StringBuilder();
		// The message is shown only when insert is refused and displayMsg was set. The flag is
		// reset whatever the outcome.
		Boolean isInsert = super.canInsert(returnMsg);
		if(!isInsert && displayMsg)
		{
			final HashMap<String, Object> event_data = new HashMap<String, Object>();
			String msg = returnMsg.toString();
			event_data.put("MSG", msg);
			notify(event_data, NotificationType.ShowMsg);
		}
		displayMsg = false;
		return isInsert;
	}
	
	@Override
	public Boolean canUpdate(StringBuilder returnMsg)
	{
		if(returnMsg == null)
			returnMsg = new StringBuilder();
		// The department-security refusal is added only when the base check allowed the update, so
		// its text follows any base message. A null flag, meaning no record has loaded, does not
		// block.
		Boolean isUpdate = super.canUpdate(returnMsg);
		if(isUpdate)
		{
			if(mbDepartmentSecurityReadOnly != null && mbDepartmentSecurityReadOnly)
			{
				returnMsg.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
				isUpdate = false;
			}
		}		

		if(!isUpdate && displayMsg)			
		{
			final HashMap<String, Object> event_data = new HashMap<String, Object>();
			String msg = returnMsg.toString();
			event_data.put("MSG", msg);
			notify(event_data, NotificationType.ShowMsg);
		}
		displayMsg = false;
		return isUpdate;
	}
	/**
	 * Shows progress, then looks up the address on a background thread. The result reaches
	 * AddMarker, which hides the progress and posts AddMarker.
	 */
	public void setEquipMarker(String mstrEquipAddr) {
		Utility.currentActivity.showHideProgress(true);
		new EquipMarkerTask(Utility.currentActivity).execute(new String[] {mstrEquipAddr});
	}
	/**
	 * AsyncTask that looks up an address off the main thread. The result is kept in fields because
	 * doInBackground returns null.
	 */
	protected class EquipMarkerTask extends AsyncTask<String, Void, String> {
		private String mstrAddr;
		private Address mAddress;


		public EquipMarkerTask(Activity _activity) {
		}

		@Override
		protected String doInBackground(String... strAddr) {
			final String equipAddr = strAddr[0];
			mAddress = Utility.searchLocationByName(equipAddr);
			mstrAddr = equipAddr;
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {

			AddMarker(mAddress, mstrAddr);
		}
	}
	/**
	 * Keeps the looked-up address for later direction requests. The event carries whatever the
	 * lookup returned, including null.
	 */
	private void AddMarker(Address equipLatLon, String equipAddr) {
		Utility.currentActivity.showHideProgress(false);
		mEquipLatLon_Sel = equipLatLon;
		
		HashMap<String, Object> event_data = new HashMap<String, Object>();
		
		event_data.put("EquipLatLon", mEquipLatLon_Sel);
		event_data.put("EquipAddr", equipAddr);
		notify(event_data, NotificationType.AddMarker);
	}
	/**
	 * Picks the destination in order: latitude and longitude text first, then X and Y coordinates,
	 * then the looked-up address, and finally 0,0. X is used as latitude and Y as longitude, so X
	 * 45.5 and Y -73.6 give the destination "45.5,-73.6". Non-numeric latitude text makes
	 * parseDouble throw NumberFormatException.
	 */
	public void getDirection_SelEquip_woLatLon() {
		double equip_lat, equip_lng;
		if (mRecordValue.latitude != null && mRecordValue.longitude != null) {
			equip_lat = Double.parseDouble(mRecordValue.latitude);
			equip_lng = Double.parseDouble(mRecordValue.longitude);
		} else if(mRecordValue.OBJ_XCOORDINATE != null && mRecordValue.OBJ_YCOORDINATE != null){
			equip_lat = mRecordValue.OBJ_XCOORDINATE.doubleValue();
			equip_lng = mRecordValue.OBJ_YCOORDINATE.doubleValue();
		}else if (mEquipLatLon_Sel != null) {
			equip_lat = mEquipLatLon_Sel.getLatitude();
			equip_lng = mEquipLatLon_Sel.getLongitude();
		} else {
			equip_lat = 0;
			equip_lng = 0;
		}
		final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?f=d&daddr=" + equip_lat
						+ ',' + equip_lng));
		// Sends the view intent to a fixed maps activity component. If that component is not
		// installed, startActivity throws ActivityNotFoundException.
		intent.setComponent(new ComponentName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity"));
		Utility.currentActivity.startActivity(intent);
	}
	/**
	 * Takes effect on the next callEquipmentGrid and stays until replaced.
	 */
	public void setEquipmentListFilter(String mEquipmentListFilter) {
		this.mEquipmentListFilter = mEquipmentListFilter;
	}
	
	
	/**
	 * Requests custom fields for the current class, category, type and entity. Every caller in
	 * this class passes false, so "REQTYPE" is never sent from here. VALUECODE is added only when
	 * both code and org are non-blank: code E1 with org O1 gives "E1#O1".
	 */
	private void getEquipmentCustomFields(Boolean isClassChange) {
		String objectCode = mRecordValue.OBJ_CODE;
		String objectOrg =  mRecordValue.OBJ_ORG;
		Query query = new Query();	
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("CLASSCODE", mRecordValue.OBJ_CLASS);
		queryParameters.addField("CLASSORG", mRecordValue.OBJ_CLASS_ORG);
		queryParameters.addField("CATEGORYCODE", mRecordValue.OBJ_CATEGORY);
		queryParameters.addField("EQUIPCODE", mRecordValue.OBJ_CODE);
		queryParameters.addField("ORGANIZATIONCODE", objectOrg);
		queryParameters.addField("OBJ_OBRTYPE", mRecordValue.OBJ_OBRTYPE);
		
		String rEntityCode = getREntityCode();
		queryParameters.addField("ENTITYNAME", rEntityCode);
		
		if(isClassChange)
			queryParameters.addField("REQTYPE", "CHANGECLASS");
		
		if(!GenericUtility.isStringBlank(objectCode) && !GenericUtility.isStringBlank(objectOrg))
		{
			StringBuilder valueCode = new StringBuilder(objectCode);
			valueCode.append("#").append(objectOrg);
			queryParameters.addField("VALUECODE", valueCode.toString());
		}		
		
		query.delegate = this;
		query.runRequest("GetCustomFields", queryParameters);
	}
	
	/**
	 * Returns text that the status query places between "('" and "')". In add mode, types other
	 * than "P" or "S" give uco_rcode not in ('*','B','CIR','CRR','D','T'), while "P" or "S" also
	 * excludes 'A' and 'C'.
	 */
	private String getExcludeClause() {
		// The branches compare the status r-code stored in OBJ_RSTATUS against r-code letters.
		// If no branch matches, only "*" is excluded.
		String rCode = mRecordValue.OBJ_RSTATUS;
		String excludeClause = "";
		if(Flags.isAddMode)
		{
			if(!GenericUtility.isStringEqual("P", objOBRType)
					&& !GenericUtility.isStringEqual("S", objOBRType))
				excludeClause = "*','B','CIR','CRR','D','T";
			else
				excludeClause = "*','A','B','C','CIR','CRR','D','T";
		} else {
			//All Update Scenarios
			if ("A".equals(rCode)) {
				excludeClause = "*','B','C','CRR','CIR','D','I','T";
			} else if ("B".equals(rCode) || "C".equals(rCode)) {
				excludeClause = "*','A','CIR','CRR','T";
			} else if ("CIR".equals(rCode)) {
				excludeClause = "*','A','B','C','CRR','D','I','T";
			} else if ("CRR".equals(rCode)) {
				excludeClause = "*','A','B','C','CIR','T";
			} else if ("D".equals(rCode) || "I".equals(rCode)) {
				excludeClause = "*','A','B','C','CRR','CIR','T";
			} else if ("T".equals(rCode)) {
				excludeClause = "*','A','B','C','CRR','CIR','D','I";
			} else {
				excludeClause = "*";
			} 
		}

		return excludeClause;
	}
	
	/**
	 * Creates the record class that matches the static letter and copies the session record's
	 * address into it. The only caller sets the letter to "A" when it is blank.
	 */
	private R5OBJECTS getEquipmentObject() {
		R5OBJECTS objType = null;

		if(GenericUtility.isStringEqual("A", objOBRType))
		{
			objType = new R5OBJECTS();
		}
		else if(GenericUtility.isStringEqual("P", objOBRType))
		{
			objType = new R5POSITIONEQUIPMENT();
		}
		else if(GenericUtility.isStringEqual("S", objOBRType))
		{
			objType = new R5SYSTEMEQUIPMENT();
		}
		else if(GenericUtility.isStringEqual("L", objOBRType))
		{
			objType = new R5LOCATION();
		}
		objType.OBJ_ADDRESS = Utility.getSession().getR5objects().OBJ_ADDRESS;
		
		return objType;
	}
	
	/**
	 * Copies the first complete set of returned VMRS fields into the level fields, checking
	 * assembly pair, then system level alone, then component triple. The source codes are nulled
	 * after copying, so a second call does not apply them again. With assembly sources "10" and
	 * "20", OBJ_SYSLEVEL becomes "10", OBJ_ASMLEVEL "20", and component is left as it was.
	 */
	public void setVMRSCodes() {
		if (!GenericUtility.isStringBlank(mRecordValue.VMRSASSEMBLYID_SYSLEVEL) && !GenericUtility.isStringBlank(mRecordValue.VMRSASSEMBLYID_ASMLEVEL)){
			mRecordValue.OBJ_SYSLEVEL = mRecordValue.VMRSASSEMBLYID_SYSLEVEL;
			mRecordValue.OBJ_ASMLEVEL = mRecordValue.VMRSASSEMBLYID_ASMLEVEL;
			mRecordValue.OBJ_VMRS_DESC = mRecordValue.VMRSASSEMBLYID_ASMLEVEL_DESC;
			
			mRecordValue.VMRSASSEMBLYID_SYSLEVEL = null;
			mRecordValue.VMRSASSEMBLYID_ASMLEVEL = null;
		} else if (!GenericUtility.isStringBlank(mRecordValue.SYSTEMLEVELID_SYSLEVEL)) {
			mRecordValue.OBJ_SYSLEVEL = mRecordValue.SYSTEMLEVELID_SYSLEVEL;
			mRecordValue.OBJ_VMRS_DESC = mRecordValue.SYSTEMLEVELID_SYSLEVEL_DESC;
			
			mRecordValue.SYSTEMLEVELID_SYSLEVEL = null;
		} else if (!GenericUtility.isStringBlank(mRecordValue.VMRSCOMPNENTID_SYSLEVEL) && !GenericUtility.isStringBlank(mRecordValue.VMRSCOMPNENTID_ASMLEVEL) && !GenericUtility.isStringBlank(mRecordValue.VMRSCOMPNENTID_COMPLEVEL)){
			mRecordValue.OBJ_SYSLEVEL = mRecordValue.VMRSCOMPNENTID_SYSLEVEL;
			mRecordValue.OBJ_ASMLEVEL = mRecordValue.VMRSCOMPNENTID_ASMLEVEL;
			mRecordValue.OBJ_COMPLEVEL = mRecordValue.VMRSCOMPNENTID_COMPLEVEL;
			mRecordValue.OBJ_VMRS_DESC = mRecordValue.VMRSCOMPNENTID_COMPLEVEL_DESC;
			
			mRecordValue.VMRSCOMPNENTID_SYSLEVEL = null;
			mRecordValue.VMRSCOMPNENTID_ASMLEVEL = null;
			mRecordValue.VMRSCOMPNENTID_COMPLEVEL = null;
		}
	}
	/**
	 * Applies the first matching dependency case in order: location-dependent, non-dependent
	 * parents, asset-dependent, then position-dependent. Only the asset case sets parent
	 * dependency to "true", and only the position case sets position dependency to "true". When no
	 * case matches, the OBJ_ parent and position fields keep their values.
	 */
	private void setHierarchyFields(HashMap<String, Object> record) {
		setHierarchyFieldsFromHashMap(record);
		
		if(!GenericUtility.isStringBlank(mRecordValue.LocationDependency_DEPENDENTLOCATION_CODE))
		{
			mRecordValue.OBJ_LOCATION = mRecordValue.LocationDependency_DEPENDENTLOCATION_CODE;
			mRecordValue.OBJ_LOCATION_ORG = mRecordValue.LocationDependency_DEPENDENTLOCATION_ORG;
			
			mRecordValue.OBJ_PARENT = mRecordValue.LocationDependency_NONDEPENDENTASSET_CODE;
			mRecordValue.OBJ_PARENT_ORG = mRecordValue.LocationDependency_NONDEPENDENTASSET_ORG;
			mRecordValue.OBJ_PARENT_COST_ROLL_UP = mRecordValue.LocationDependency_NONDEPENDENTASSET_COSTROLLUP;
			mRecordValue.OBJ_PARENT_DEPEND = "false";
			
			mRecordValue.OBJ_POSITION = mRecordValue.LocationDependency_NONDEPENDENTPOSITION_CODE;
			mRecordValue.OBJ_POSITION_ORG = mRecordValue.LocationDependency_NONDEPENDENTPOSITION_ORG;
			mRecordValue.OBJ_POSITION_COST_ROLL_UP = mRecordValue.LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP;
			mRecordValue.OBJ_POSITION_DEPEND = "false";
		}
		else if(!GenericUtility.isStringBlank(mRecordValue.NonDependentParents_NONDEPENDENTASSET_CODE)
				|| !GenericUtility.isStringBlank(mRecordValue.NonDependentParents_NONDEPENDENTPOSITION_CODE))
		{
			mRecordValue.OBJ_PARENT = mRecordValue.NonDependentParents_NONDEPENDENTASSET_CODE;
			mRecordValue.OBJ_PARENT_ORG = mRecordValue.NonDependentParents_NONDEPENDENTASSET_ORG;
			mRecordValue.OBJ_PARENT_COST_ROLL_UP = mRecordValue.NonDependentParents_NONDEPENDENTASSET_COSTROLLUP;
			mRecordValue.OBJ_PARENT_DEPEND = "false";
			
			mRecordValue.OBJ_POSITION = mRecordValue.NonDependentParents_NONDEPENDENTPOSITION_CODE;
			mRecordValue.OBJ_POSITION_ORG = mRecordValue.NonDependentParents_NONDEPENDENTPOSITION_ORG;
			mRecordValue.OBJ_POSITION_COST_ROLL_UP = mRecordValue.NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP;
			mRecordValue.OBJ_POSITION_DEPEND = "false";		
		}
		else if(!GenericUtility.isStringBlank(mRecordValue.AssetDependency_DEPENDENTASSET_CODE))
		{
			mRecordValue.OBJ_PARENT = mRecordValue.AssetDependency_DEPENDENTASSET_CODE;
			mRecordValue.OBJ_PARENT_ORG = mRecordValue.AssetDependency_DEPENDENTASSET_ORG;
			mRecordValue.OBJ_PARENT_COST_ROLL_UP = mRecordValue.AssetDependency_DEPENDENTASSET_COSTROLLUP;
			mRecordValue.OBJ_PARENT_DEPEND = "true";
			
			mRecordValue.OBJ_POSITION = mRecordValue.AssetDependency_NONDEPENDENTPOSITION_CODE;
			mRecordValue.OBJ_POSITION_ORG = mRecordValue.AssetDependency_NONDEPENDENTPOSITION_ORG;
			mRecordValue.OBJ_POSITION_COST_ROLL_UP = mRecordValue.AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP;
			mRecordValue.OBJ_POSITION_DEPEND = "false";		
		}
		else if(!GenericUtility.isStringBlank(mRecordValue.PositionDependency_DEPENDENTPOSITION_CODE))
		{
			mRecordValue.OBJ_PARENT = mRecordValue.PositionDependency_NONDEPENDENTASSET_CODE;
			mRecordValue.OBJ_PARENT_ORG = mRecordValue.PositionDependency_NONDEPENDENTASSET_ORG;
			mRecordValue.OBJ_PARENT_COST_ROLL_UP = mRecordValue.PositionDependency_NONDEPENDENTASSET_COSTROLLUP;
			mRecordValue.OBJ_PARENT_DEPEND = "false";
			
			mRecordValue.OBJ_POSITION = mRecordValue.PositionDependency_DEPENDENTPOSITION_CODE;
			mRecordValue.OBJ_POSITION_ORG = mRecordValue.PositionDependency_DEPENDENTPOSITION_ORG;
			mRecordValue.OBJ_POSITION_COST_ROLL_UP = mRecordValue.PositionDependency_DEPENDENTPOSITION_COSTROLLUP;
			mRecordValue.OBJ_POSITION_DEPEND = "true";		
		}
		
		// A roll-up of "+" becomes "true", matching the "true"/"false" text that updateFieldValue
		// writes. Any other value is kept.
		if(GenericUtility.isStringEqual(mRecordValue.OBJ_POSITION_COST_ROLL_UP, "+"))
			mRecordValue.OBJ_POSITION_COST_ROLL_UP = "true";
		else if(GenericUtility.isStringEqual(mRecordValue.OBJ_POSITION_COST_ROLL_UP, "+"))
			mRecordValue.OBJ_POSITION_COST_ROLL_UP = "true";
		
		if(GenericUtility.isStringEqual(mRecordValue.OBJ_PARENT_COST_ROLL_UP, "+"))
			mRecordValue.OBJ_PARENT_COST_ROLL_UP = "true";
		else if(GenericUtility.isStringEqual(mRecordValue.OBJ_PARENT_COST_ROLL_UP, "+"))
			mRecordValue.OBJ_PARENT_COST_ROLL_UP = "true";
		
		//disable location if dependency have value
		setFieldReadonly("OBJ_LOCATION", Boolean.valueOf(mRecordValue.OBJ_POSITION_DEPEND) || Boolean.valueOf(mRecordValue.OBJ_PARENT_DEPEND));
		
	}
	/**
	 * Copies each key by the same name. Missing keys become null, which clears values left from a
	 * previously loaded record. A non-String value would throw ClassCastException.
	 */
	private void setHierarchyFieldsFromHashMap(HashMap<String, Object> record)
	{
		mRecordValue.LocationDependency_DEPENDENTLOCATION_CODE = (String)record.get("LocationDependency_DEPENDENTLOCATION_CODE");
		mRecordValue.LocationDependency_DEPENDENTLOCATION_ORG = (String)record.get("LocationDependency_DEPENDENTLOCATION_ORG");
		mRecordValue.LocationDependency_NONDEPENDENTASSET_CODE =(String)record.get("LocationDependency_NONDEPENDENTASSET_CODE") ;
		mRecordValue.LocationDependency_NONDEPENDENTASSET_ORG = (String)record.get("LocationDependency_NONDEPENDENTASSET_ORG");
		mRecordValue.LocationDependency_NONDEPENDENTASSET_COSTROLLUP = (String)record.get("LocationDependency_NONDEPENDENTASSET_COSTROLLUP");
		mRecordValue.LocationDependency_NONDEPENDENTPOSITION_CODE = (String)record.get("LocationDependency_NONDEPENDENTPOSITION_CODE");
		mRecordValue.LocationDependency_NONDEPENDENTPOSITION_ORG = (String)record.get("LocationDependency_NONDEPENDENTPOSITION_ORG");
		mRecordValue.LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP = (String)record.get("LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP");
		mRecordValue.NonDependentParents_NONDEPENDENTASSET_CODE =(String)record.get("NonDependentParents_NONDEPENDENTASSET_CODE") ;
		mRecordValue.NonDependentParents_NONDEPENDENTASSET_ORG = (String)record.get("NonDependentParents_NONDEPENDENTASSET_ORG");
		mRecordValue.NonDependentParents_NONDEPENDENTASSET_COSTROLLUP = (String)record.get("NonDependentParents_NONDEPENDENTASSET_COSTROLLUP");
		mRecordValue.NonDependentParents_NONDEPENDENTPOSITION_CODE = (String)record.get("NonDependentParents_NONDEPENDENTPOSITION_CODE");
		mRecordValue.NonDependentParents_NONDEPENDENTPOSITION_ORG = (String)record.get("NonDependentParents_NONDEPENDENTPOSITION_ORG");
		mRecordValue.NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP = (String)record.get("NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP");
		mRecordValue.AssetDependency_DEPENDENTASSET_CODE =(String)record.get("AssetDependency_DEPENDENTASSET_CODE") ;
		mRecordValue.AssetDependency_DEPENDENTASSET_ORG = (String)record.get("AssetDependency_DEPENDENTASSET_ORG");
		mRecordValue.AssetDependency_DEPENDENTASSET_COSTROLLUP = (String)record.get("AssetDependency_DEPENDENTASSET_COSTROLLUP");
		mRecordValue.AssetDependency_NONDEPENDENTPOSITION_CODE = (String)record.get("AssetDependency_NONDEPENDENTPOSITION_CODE");
		mRecordValue.AssetDependency_NONDEPENDENTPOSITION_ORG = (String)record.get("AssetDependency_NONDEPENDENTPOSITION_ORG");
		mRecordValue.AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP = (String)record.get("AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP");
		mRecordValue.PositionDependency_DEPENDENTPOSITION_CODE =(String)record.get("PositionDependency_DEPENDENTPOSITION_CODE") ;
		mRecordValue.PositionDependency_DEPENDENTPOSITION_ORG = (String)record.get("PositionDependency_DEPENDENTPOSITION_ORG");
		mRecordValue.PositionDependency_DEPENDENTPOSITION_COSTROLLUP = (String)record.get("PositionDependency_DEPENDENTPOSITION_COSTROLLUP");
		mRecordValue.PositionDependency_NONDEPENDENTASSET_CODE = (String)record.get("PositionDependency_NONDEPENDENTASSET_CODE");
		mRecordValue.PositionDependency_NONDEPENDENTASSET_ORG = (String)record.get("PositionDependency_NONDEPENDENTASSET_ORG");
		mRecordValue.PositionDependency_NONDEPENDENTASSET_COSTROLLUP = (String)record.get("PositionDependency_NONDEPENDENTASSET_COSTROLLUP");	
		
		mRecordValue.OBJ_PARENTTYPE= (String)record.get("OBJ_PARENTTYPE");
		mRecordValue.OBJ_POSITIONTYPE= (String)record.get("OBJ_POSITIONTYPE");
	}
	/**
	 * In connected mode the request is sent only when enableFeatureForVersion passes. In any other
	 * mode it is always sent. The answer is handled under "GetAssetEquipmentByProfile".
	 */
	public void getProfileEquipment() {
		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			if(!GenericUtility.enableFeatureForVersion("11.3")) {
				return;
			}
		}
		Utility.currentActivity.showHideProgress(true);
		Query query = new Query();	
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.addField("OBJ_PROFILE", mRecordValue.OBJ_PROFILE);
		queryParameters.addField("OBJ_PROFILE_ORG", mRecordValue.OBJ_PROFILE_ORG);
		query.delegate = this;
		query.runRequest("GetAssetEquipmentByProfile",queryParameters);
	}
	/**
	 * Constant false. addEquipment reads it to decide whether a blank code becomes "".
	 */
	public Boolean isAutoNumber() {
		return Boolean.FALSE;
	}
	
}
