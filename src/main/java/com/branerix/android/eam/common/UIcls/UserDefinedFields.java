/*
 * Loads the user-defined field definitions for one kind of record from local tables and turns each
 * one into a control description for the UI. It also supplies lookup (LOV) setup and picker
 * values, and checks entered values against configured bounds. loadingParamsData calls
 * getUDFDefinationForEntity, which uses getEntityParamsForEntity to get a function code and an
 * entity code. It then runs a query that joins label texts to field setup rows, classifies each
 * row into a UDFType, and builds its control with createUDFControls. The controls go into
 * objUIParams, the instance list that each load clears and refills; the section is handed that
 * list. validateUDFFields reports the first out-of-range field and records its label through
 * setFieldLabel.
 */
package com.branerix.android.eam.common.UIcls;

import android.content.Context;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each instance keeps two pieces of state: the controls from its last load and the label of the
 * last field that failed validation. The Context given to the constructor is not stored.
 */
public class UserDefinedFields {

	//Types
	public enum UDFEntityType {
		UDFEntityTypeWorkOrder,
		UDFEntityTypeEquipment,
		UDFEntityTypePosition,
		UDFEntityTypeSystem,
		UDFEntityTypeLocation,
		UDFEntityTypeActivity,
		UDFEntityTypeWorkOrderHospitality
	}

	/**
	 * getUDFDefinationForEntity picks one kind for each field. createUDFControls maps each kind to
	 * a control type string, and UDFTypeCode and UDFTypeCodeDesc both become PICKER.
	 */
	public enum UDFType {
		UDFTypeText,
		UDFTypeLOV,
		UDFTypeNumber,
		UDFTypeInt,
		UDFTypeDate,
        UDFTypeDate1,
		UDFTypeCode,
		UDFTypeCodeDesc,
		UDFTypeCheckBox,

	}

	public UserDefinedFields(Context context) {
	}

	String UDFEntityTypeWorkOrder = "UDFEntityTypeWorkOrder";
	String UDFEntityTypeEquipment = "UDFEntityTypeEquipment";

	String UDFEntityTypeActivity = "UDFEntityTypeActivity";


	/**
	 * Holds the controls built by the most recent getUDFDefinationForEntity call, in the same
	 * order as the list that call returns.
	 */
	private List<UIParams> objUIParams = new ArrayList<>();
	
	
	/**
	 * One field definition row. The raw setup columns are copied first, then UDF_TYPE is derived
	 * from them and UDF_CONTROL is built from UDF_TYPE. foundInConfig starts false and is not set
	 * here.
	 */
	public class UDF {
		public String UDF_FIELD;
		public String UDF_FIELDLABEL;
		
		public UDFType UDF_TYPE;
		public UIParams UDF_CONTROL;
		public boolean foundInConfig =false;

		String UDF_RENTITY;
		String UDF_MIN;
		String UDF_MAX;
		public String UDF_LOOKUPTYPE;
		String UDF_LOOKUPRENTITY;
		private UDF UDFields;

		public UDF getUDFFields() {
			return UDFields;
		}

		public void setUDFFields(UDF UDFields) {
			this.UDFields = UDFields;
		}
	}


	/**
	 * Returns {function code, entity code, null}; the first two fill the bot_function and
	 * udf_rentity filters of the definition query. For example, UDFEntityTypeLocation gives OSOBJL
	 * and LOC. Work order and activity share WSJOBS but use EVNT and ACT. A null argument throws
	 * NullPointerException on equals.
	 */
	public String[] getEntityParamsForEntity( UDFEntityType entityType) {
		String[] entityParams = null;
		if (entityType.equals(UDFEntityType.UDFEntityTypeWorkOrder)) {
			entityParams = new String[] {"WSJOBS", "EVNT", null};
		} else if (entityType.equals(UDFEntityType.UDFEntityTypeEquipment)) {
			entityParams = new String[] {"OSOBJA", "OBJ", null};
		}
		else if (entityType.equals(UDFEntityType.UDFEntityTypePosition)) {
			entityParams = new String[] {"OSOBJP", "OBJ", null};
		}
		else if (entityType.equals(UDFEntityType.UDFEntityTypeSystem)) {
			entityParams = new String[] {"OSOBJS", "OBJ", null};
		}
		else if (entityType.equals(UDFEntityType.UDFEntityTypeLocation)) {
			entityParams = new String[] {"OSOBJL", "LOC", null};
		}else if (entityType.equals(UDFEntityType.UDFEntityTypeActivity)) {
			entityParams = new String[] {"WSJOBS", "ACT", null};
		}else if (entityType.equals(UDFEntityType.UDFEntityTypeWorkOrderHospitality)) {
			entityParams = new String[] {"WSJOVH", "EVNT", null};
		}
		return entityParams;		
	}

	private static final String CODE = "CODE";
	private static final String CODEDESC = "CODEDESC";
	private static final String RENT = "RENT";
	private static final String INT = "INT";
	private static final String NUM = "NUM";
	private static final String CURR = "CURR";
	private static final String DATE = "DATE";
	private static final String DATI = "DATI";
	private static final String CHKBOX = "CHKBOX";


	
	/**
	 * Chooses one of four queries by entity type, ordered by BOT_NUMBER, and that order sets the
	 * field order of both the returned list and objUIParams. Each row is read, classified and
	 * given a control.
	 */
	public List<UDF> getUDFDefinationForEntity( UDFEntityType entType) {

		
		String[] entityParams = getEntityParamsForEntity(entType);
		DBManager mgr = new DBManager();

		// Without this clear, loading twice on the same instance would append the second entity's
		// controls after the first's.
		if(objUIParams.size() > 0){
			objUIParams.clear();
		}
		GridData UDFDef = null;
		if (entType.equals(UDFEntityType.UDFEntityTypeWorkOrder)) {
			// In plain concatenation '%%' stays two percent signs, which LIKE treats the same as
			// one. Work order labels exclude keys starting with ACT, while the activity query
			// matches labels keyed 'ACT_' plus the field name.
			UDFDef = mgr.getData("select t1.BOT_NUMBER, UPPER(t1.BOT_FLD1) as BOT_FLD1, t1.BOT_TEXT, t2.* from r5boilertexts t1,R5USERDEFINEDFIELDSETUP t2 where t1.bot_function = '" + entityParams[0] + "' and UPPER(t2.udf_field) = UPPER(t1.bot_fld1) and t2.udf_rentity = '" + entityParams[1] + "' and t1.bot_fld1 not like 'ACT%%' and t2.udf_enableforaddons = '+' and t1.bot_lang=" + mgr.sqlSafe(GenericUtility.getSessionUser().getLang()) + " order by t1.BOT_NUMBER");
		} else if (entType.equals(UDFEntityType.UDFEntityTypeActivity)){
            UDFDef = mgr.getData("select t1.BOT_NUMBER, UPPER(t1.BOT_FLD1) as BOT_FLD1, t1.BOT_TEXT, t2.* from r5boilertexts t1, R5USERDEFINEDFIELDSETUP t2 where t1.bot_function = '" + entityParams[0] + "' and UPPER('ACT_' || t2.udf_field) = UPPER(t1.bot_fld1) and t2.udf_rentity = '" + entityParams[1] + "' and t1.bot_fld1 like 'ACT%%' and t2.udf_enableforaddons = '+' and t1.bot_lang=" + mgr.sqlSafe(GenericUtility.getSessionUser().getLang()) + " order by t1.BOT_NUMBER");
        } else if (entType.equals(UDFEntityType.UDFEntityTypeEquipment) || entType.equals(UDFEntityType.UDFEntityTypePosition)  || entType.equals(UDFEntityType.UDFEntityTypeSystem)  || entType.equals(UDFEntityType.UDFEntityTypeLocation))  {
			// Equipment, position, system and location share this query and differ only in their
			// two codes; there is no prefix filter on the label key here.
			UDFDef = mgr.getData("select t1.BOT_NUMBER, UPPER(t1.BOT_FLD1) as BOT_FLD1, t1.BOT_TEXT, t2.* from r5boilertexts t1, R5USERDEFINEDFIELDSETUP t2 where t1.bot_function = '" + entityParams[0] + "'and UPPER(t2.udf_field) = UPPER(t1.bot_fld1) and t1.bot_lang=" + mgr.sqlSafe(GenericUtility.getSessionUser().getLang()) + " and t2.udf_rentity = '" + entityParams[1] + "' and t2.udf_enableforaddons = '+' order by t1.BOT_NUMBER");
        } else if (entType.equals(UDFEntityType.UDFEntityTypeWorkOrderHospitality)) {
            // String.format turns %% into a single %, so the pattern is 'UDF%'. The two codes are
            // placed inside quotes, and the language is passed through sqlSafe.
            UDFDef = mgr.getData(String.format("select t1.BOT_NUMBER, UPPER(t1.BOT_FLD1) as BOT_FLD1, t1.BOT_TEXT, t2.* from r5boilertexts t1, R5USERDEFINEDFIELDSETUP t2 where t1.bot_function = '%s' and UPPER(t2.udf_field) = UPPER(t1.bot_fld1) and t2.udf_rentity = '%s' and t1.bot_fld1 like 'UDF%%' and t2.udf_enableforaddons = '+' and t1.BOT_LANG = %s order by t1.BOT_NUMBER", entityParams[0], entityParams[1], mgr.sqlSafe(GenericUtility.getSessionUser().getLang())));
        }

		List<UDF> toReturn = new ArrayList<UDF>();
		for (int i = 0; i < UDFDef.fieldValues.size(); i++) {
			UDF udf = new UDF();
            udf.UDF_RENTITY       = UDFDef.getFieldAsString("UDF_RENTITY", i);
            // Upper-cased with Locale.US so the key does not depend on the device locale. This key
            // is the control id and also the key validateUDFFields uses to read
            // rec.additionalFields.
            udf.UDF_FIELD         = UDFDef.getFieldAsString("UDF_FIELD",i).toUpperCase(Locale.US);
            udf.UDF_MIN           = UDFDef.getFieldAsString("UDF_MIN", i);
            udf.UDF_MAX           = UDFDef.getFieldAsString("UDF_MAX",i);
            udf.UDF_LOOKUPTYPE    = UDFDef.getFieldAsString("UDF_LOOKUPTYPE", i);
            udf.UDF_LOOKUPRENTITY = UDFDef.getFieldAsString("UDF_LOOKUPRENTITY", i);
            udf.UDF_FIELDLABEL    = UDFDef.getFieldAsString("BOT_TEXT",i);
			
			
			
			// The first match wins, checked in this order: date type, number type, lookup type,
			// then CHKBOX in the field name; anything else stays text. For example, a row with
			// UDF_NUMBERTYPE CURR and lookup type CODE becomes UDFTypeNumber.
			UDFType itemUDFType = UDFType.UDFTypeText;
			String dateType   = UDFDef.getFieldAsString("UDF_DATETYPE", i);
			String numberType = UDFDef.getFieldAsString("UDF_NUMBERTYPE", i);
			String lookupType = udf.UDF_LOOKUPTYPE;
			
			if ((dateType != null) && (dateType.equals(DATE))) {
				itemUDFType = UDFType.UDFTypeDate ;
			} else if((dateType != null) && (dateType.equals(DATI))){
                itemUDFType = UDFType.UDFTypeDate1 ;
            } else if((numberType != null) && (numberType.equals(NUM) || numberType.equals(CURR))) {
				itemUDFType = UDFType.UDFTypeNumber ;
			} else if((numberType != null) && (numberType.equals(INT))) {
				itemUDFType = UDFType.UDFTypeInt ;
			} else if ((lookupType != null) && (lookupType.equals(RENT))) {
				// An entity lookup becomes a LOV only in connected mode; in any other mode it is
				// treated as plain text.
				itemUDFType = ( (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode ) ? UDFType.UDFTypeLOV : UDFType.UDFTypeText) ;
			}  else if((lookupType != null) && (lookupType.equals(CODE))) {
				itemUDFType = UDFType.UDFTypeCode ;
			} else if((lookupType != null) && (lookupType.equals(CODEDESC))) {
				itemUDFType = UDFType.UDFTypeCodeDesc ;
			}else if (udf.UDF_FIELD.indexOf(CHKBOX) >= 0) {//special case
				itemUDFType = UDFType.UDFTypeCheckBox;
			}
			udf.UDF_TYPE = itemUDFType;
			udf.UDF_CONTROL = createUDFControls(udf);
			toReturn.add(udf);
			objUIParams.add(udf.UDF_CONTROL);
		}
		return toReturn;
	}
	
	/**
	 * This method and the three after it share one three-way mapping on UDF_LOOKUPTYPE (RENT,
	 * CODE, CODEDESC) and return null for any other value. A null lookup type throws
	 * NullPointerException.
	 */
	public String getGridName(UDF field) {
		if (field.UDF_LOOKUPTYPE.equals("RENT")) {
			return "LVUDFE";
		} else if (field.UDF_LOOKUPTYPE.equals("CODE")) {
			return "LVUDFC";
		} else if (field.UDF_LOOKUPTYPE.equals("CODEDESC")) {
			return "LVUDFCD";
		}
		return null;
	}
	
	/**
	 * Semicolon-separated column captions, matched by position with the ids from getLOVFieldsID.
	 */
	public String getLOVFields(UDF field) {
		if (field.UDF_LOOKUPTYPE.equals("RENT")) {
			return "Entity;Description";
		} else if (field.UDF_LOOKUPTYPE.equals("CODE")) {
			return "Code";
		} else if (field.UDF_LOOKUPTYPE.equals("CODEDESC")) {
			return "Code;Description";
		}
		return null;

		
	}
	public String getLOVKeyField(UDF field) {
		if (field.UDF_LOOKUPTYPE.equals("RENT")) {
			return "userdefinedfieldvalue";
		} else if (field.UDF_LOOKUPTYPE.equals("CODE")) {
			return "code";
		} else if (field.UDF_LOOKUPTYPE.equals("CODEDESC")) {
			return "code";
		}
		return null;

		
	}
	/**
	 * For RENT, the id userdefinedfieldvalue pairs with the caption Entity and description pairs
	 * with Description.
	 */
	public String getLOVFieldsID(UDF field) {
		if (field.UDF_LOOKUPTYPE.equals("RENT")) {
			return "userdefinedfieldvalue;description";
		} else if (field.UDF_LOOKUPTYPE.equals("CODE")) {
			return "code";
		} else if (field.UDF_LOOKUPTYPE.equals("CODEDESC")) {
			return "code;description";
		}
		return null;
		
	}
	
	/**
	 * Fills a LOVData for a field whose grid comes from getGridName. The user function is always
	 * WSJOBS whatever the field's entity. The field name is sent lower-cased as both param.field
	 * and param.fieldid, and the login organisation goes in control.org.
	 */
	public LOVData getLOVDataForUDF(UDF field) {
		LOVData data = new LOVData();
		
		data.lovName = field.UDF_FIELD;
		data.lovGridName = getGridName(field);
		data.lovUserFunction = "WSJOBS";
		data.lovGridType = "LOV";
		data.lovTitle = field.UDF_FIELDLABEL;
		data.queryParameters.addOptionalParameter("param.rentity", field.UDF_LOOKUPRENTITY, "text");
		data.queryParameters.addOptionalParameter("param.field", field.UDF_FIELD.toLowerCase(Locale.US), "text");
		data.queryParameters.addOptionalParameter("param.fieldid", field.UDF_FIELD.toLowerCase(Locale.US), "text");
		data.queryParameters.addOptionalParameter("param.associatedrentity", field.UDF_RENTITY, "text");
		data.queryParameters.addOptionalParameter("param.lookuprentity", field.UDF_LOOKUPRENTITY, "text");
		data.queryParameters.addOptionalParameter("control.org", GenericUtility.getSessionUser().getLoginOrg(), "text");
		
		data.lovFields = getLOVFields(field);
		data.lovKeyField = getLOVKeyField(field);
		data.lovFieldsID = getLOVFieldsID(field);
		data.lovFieldsVisible = "+;+";

		
		return data;
	}
	
	/**
	 * Returns code and description pairs that are not marked unused, sorted by code. The field
	 * name is lower-cased in SQL, so callers may pass the upper-case key built by
	 * getUDFDefinationForEntity.
	 */
	public List<String[]> getPickerQuery(String fld, String rent) {
		List<String[]> toReturn = new ArrayList<String[]>();
		
		DBManager mgr = new DBManager();
		toReturn = mgr.getListData("Select udl_code as Code, udl_desc as Description from r5userdefinedfieldlovvals where udl_rentity=" + mgr.sqlSafe(rent) + " and udl_field = lower(" + mgr.sqlSafe(fld) + ") and udl_notused='-' order by udl_code");
		return toReturn;
		
	}

	/**
	 * Builds a single section titled with the localized "User Defined Fields" text.
	 * getUDFDefinationForEntity has to run first because it refills objUIParams, which the section
	 * is then given. The earlier list assignments are overwritten before use.
	 */
	public List<UISection> loadingParamsData(UDFEntityType entityType){
		List<UISection> secData = new ArrayList<UISection>();
		List<UDF> UDFFiedFields = new ArrayList<UserDefinedFields.UDF>();
		UDFFiedFields = getUDFDefinationForEntity(entityType);
		

		secData = new ArrayList<UISection>();
		String header = GenericUtility.getString("User Defined Fields");
		UISection  DatesSection = new UISection();
		DatesSection.setSecName(header);
		DatesSection.setFieldName(objUIParams);
		DatesSection.setIsUDFSection(true);
		DatesSection.setUDFFields(UDFFiedFields);
		secData.add(DatesSection);
		return secData;	
		
	}

	private static final String lblDescription = "Description";
	private static final String lblCode = "Code";
	private static final String lblEntity = "Entity";
	/**
	 * The default length is 80; only number fields get 18, and INT keeps 80. Every control is
	 * editable, optional and visible. If UDF_TYPE is null, the type stays null.
	 */
	public UIParams createUDFControls(UDF field){

		UIParams UDFParams = new UIParams();
		String type = null;
		String len = "80";
		if(field.UDF_TYPE == UDFType.UDFTypeText){
			type = "CHAR";
		}else if(field.UDF_TYPE == UDFType.UDFTypeLOV){
			type = "LOV-1";
		}else if(field.UDF_TYPE == UDFType.UDFTypeDate){
			type = "DATE";
		}else if(field.UDF_TYPE == UDFType.UDFTypeDate1) {
            type = "DATI";
        }else if(field.UDF_TYPE == UDFType.UDFTypeCheckBox){
			type = "BOOL";
		}else if(field.UDF_TYPE == UDFType.UDFTypeNumber){
			type = "NUM";
			len = "18";
		}else if(field.UDF_TYPE == UDFType.UDFTypeInt){
			type = "INT";
		}else if(field.UDF_TYPE == UDFType.UDFTypeCode){
			type = "PICKER";
		}else if(field.UDF_TYPE == UDFType.UDFTypeCodeDesc){
			type = "PICKER";
		}
		UDFParams.setType(type);
		UDFParams.setId(field.UDF_FIELD);
		UDFParams.setLbl(field.UDF_FIELDLABEL);
		UDFParams.setRo("NO");
		UDFParams.setRq("NO");
		UDFParams.setLen(len);
		UDFParams.setHid("NO");
		return UDFParams;		
	}
	
	/**
	 * Returns a message for the first field that is out of range, or an empty string when all
	 * fields pass. A field with no value, or with neither bound set, is skipped.
	 */
	public String validateUDFFields(List<UDF> UDFFields, RecordData rec) {

		boolean isDataValid = true;
		for (UDF field : UDFFields) {
			// When either bound is set, the text, date and number branches below check only the
			// bounds that are configured, so a field with one bound is handled as a one-sided range.
			String min = field.UDF_MIN;
			String max = field.UDF_MAX;
			Object val = rec.additionalFields.get(field.UDF_FIELD);
			
			if ((val != null) && ((!GenericUtility.isStringBlank(min)) || (!GenericUtility.isStringBlank(max)))) {
				if ((field.UDF_TYPE == UDFType.UDFTypeText) || (field.UDF_TYPE == UDFType.UDFTypeLOV) || (field.UDF_TYPE == UDFType.UDFTypeCode) || (field.UDF_TYPE == UDFType.UDFTypeCodeDesc)) {
					String newVal = (String)val;
					// Comparison is case-insensitive and alphabetical. With min "B" and max "M",
					// the value "c" passes, while "z" fails because "M".compareToIgnoreCase("z")
					// is negative.
					int lowerdiff = GenericUtility.isStringBlank(max) ? 0 : max.compareToIgnoreCase(newVal);
					int higherdiff = GenericUtility.isStringBlank(min) ? 0 : min.compareToIgnoreCase(newVal);
					if  ((lowerdiff < 0 ) || (higherdiff > 0 )){
						isDataValid = false;
					}
				} else if (field.UDF_TYPE == UDFType.UDFTypeDate) {
					
					// Here lower is built from max and higher from min. The value is passed first
					// against lower and second against higher, so the same compareDate test runs
					// in each direction.
					Date lower = GenericUtility.isStringBlank(max) ? null : GenericUtility.getStr_Dt(GenericUtility.dateFormat(max));
					Date higher = GenericUtility.isStringBlank(min) ? null : GenericUtility.getStr_Dt(GenericUtility.dateFormat(min));
					Date checkValue = (Date)val;
					
					if (((lower != null) && GenericUtility.compareDate(checkValue, lower)) || ((higher != null) && GenericUtility.compareDate(higher, checkValue))) {
							isDataValid = false;
					} 
					
				} else if ((field.UDF_TYPE == UDFType.UDFTypeNumber) || (field.UDF_TYPE == UDFType.UDFTypeInt)) {
					
					// A Double goes through BigDecimal and back to a double before comparison, and
					// a missing bound becomes an infinity. For example, min "1", a blank max and
					// the value 0.5 fails. A non-numeric bound makes parseDouble throw
					// NumberFormatException.
					if (val instanceof Double) {
						BigDecimal bd = new BigDecimal((Double)val);
						String newValue = bd.toString();
	
						double newVal = Double.parseDouble(newValue);
						double minValue = GenericUtility.isStringBlank(min) ? Double.NEGATIVE_INFINITY : Double.parseDouble(min);
						double maxValue = GenericUtility.isStringBlank(max) ? Double.POSITIVE_INFINITY : Double.parseDouble(max);
						
						if ((newVal > maxValue) || (newVal < minValue)) {
							isDataValid = false;
						}	
					} else {
						// Any value that is not a Double is cast to String, so another type throws
						// ClassCastException and non-numeric text throws NumberFormatException.
						String newValue = (String)val;

						double newVal = Double.parseDouble(newValue);
						double minValue = GenericUtility.isStringBlank(min) ? Double.NEGATIVE_INFINITY : Double.parseDouble(min);
						double maxValue = GenericUtility.isStringBlank(max) ? Double.POSITIVE_INFINITY : Double.parseDouble(max);
						
						if ((newVal > maxValue) || (newVal < minValue)) {
							isDataValid = false;
						}	
					}
				} 
			}
			// isDataValid is never reset, so the first failure returns at once. Both bounds are
			// printed as they are, so a null bound shows as "null".
			if(isDataValid == false) {
				setFieldLabel(field.UDF_FIELDLABEL);
				String errorString 				= field.UDF_FIELDLABEL + ":  " + GenericUtility.getString("Must be in range") + "  " + min + "  -  " + max;
				return errorString;
			}
		}
		return "";

	}
	/**
	 * Label of the field that last failed validateUDFFields. A passing run does not clear it, so
	 * read it only after a non-empty result.
	 */
	private String FieldLablel;


	public String getFieldLabel() {
		return FieldLablel;
	}

	public void setFieldLabel(String fieldName) {
		this.FieldLablel = fieldName;
	}
}
