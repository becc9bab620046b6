/*
 * Loads the custom-field definitions and stored values for a work order, equipment or location
 * from the local database, checks edited values against their bounds, and writes them back.
 * runRequest wraps getCFDDefination, which copies query parameters into an R5EVENTS or R5OBJECTS
 * record and passes it to getCFDDefinationForEntity. That method builds one SQL template with
 * class and class-org placeholders and runs it up to three times, merging rows through
 * addToCustomFieldCollection so that the first row seen for a property code wins. mCustomFields is
 * the shared list those methods and isFldExist work on. saveCFFields inserts, updates or deletes
 * r5PropertyValues rows per field, with getTypeOfControl choosing the value column.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.UIcls.CustomFields.CFDEntityType;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class CustomFieldService extends BaseService {
	/**
	 * The list being filled by the current getCFDDefinationForEntity call. Each call assigns a new
	 * list before filling it, so a list returned by an earlier call is not changed by a later one.
	 */
	ArrayList<CustomField> mCustomFields = null;
	/**
	 * Set by validateCFDFields when a field fails a range or length check, and returned from that
	 * method.
	 */
	public ServiceError error = null;
	/**
	 * Set by getCFDDefination when an equipment request carries a non-blank CATEGORYCODE. It is
	 * read, and cleared, only in the category branch of getCFDDefinationForEntity, so its value
	 * carries over between calls on the same instance.
	 */
	private Boolean isCategory = false;
	
	/**
	 * Only the run-request type produces output: one row map whose "USERDEFINEDAREA" key holds the
	 * field list. Any other request type returns an empty list.
	 */
	@Override
	public ArrayList<Object> runRequest(QueryArgs queryArgs) {
		ArrayList<Object> result = new ArrayList<Object>();

		if ( queryArgs.requestType == QueryRequestType.QueryRequestTypeRunRequest) {
			HashMap<String, Object> resultRow = new HashMap<String, Object>();
			ArrayList<CustomField> r1 = getCFDDefination(queryArgs.parameters);
			resultRow.put("USERDEFINEDAREA", r1);
			result.add(resultRow);
		}
		
		return result;
	}

	/**
	 * Chooses the record type from ENTITYNAME. "EVNT" builds an R5EVENTS for the work-order type,
	 * and "OBJ" and "LOC" build R5OBJECTS for equipment and location. Any other value, null
	 * included, falls back to the equipment type with an empty record.
	 */
	public ArrayList<CustomField> getCFDDefination(QueryParameters parameters) {
		String entityName = (String) parameters.getFields().get("ENTITYNAME");
		//Event or WO
		if ("EVNT".equals(entityName)) {
			R5EVENTS re = new R5EVENTS();
			if (parameters != null) {
				// The event code is left null. The work-order query concatenates escapeSql(code),
				// and Java string concatenation renders null as the text null.
				re.EVT_CODE = null;
				re.EVT_ORG = (String) parameters.getFields().get("ORGANIZATIONCODE");

				re.EVT_CLASS =(String) parameters.getFields().get("CLASSCODE");
				re.EVT_CLASS_ORG =(String) parameters.getFields().get("CLASSORG");
				
			}
			return getCFDDefinationForEntity(CFDEntityType.CFDEntityTypeWorkOrder, re);
		} 
		//Equipment
	    else if ("OBJ".equals(entityName)) {
			R5OBJECTS re = new R5OBJECTS();
			if (parameters != null) {
				re.OBJ_CODE = (String) parameters.getFields().get("EQUIPCODE");
				re.OBJ_ORG =(String) parameters.getFields().get("ORGANIZATIONCODE");
				re.OBJ_CLASS =(String) parameters.getFields().get("CLASSCODE");
				re.OBJ_CLASS_ORG =(String) parameters.getFields().get("CLASSORG");
				re.OBJ_OBRTYPE = (String) parameters.getFields().get("OBJ_OBRTYPE");
				// A category code switches the later value lookup to match on the category rather
				// than on code#org.
				re.OBJ_CATEGORY = (String) parameters.getFields().get("CATEGORYCODE");
				if(!GenericUtility.isStringBlank(re.OBJ_CATEGORY)) {
					isCategory = true;
				}
			}
			return getCFDDefinationForEntity(CFDEntityType.CFDEntityTypeEquipment, re);
		} 
		//Location
	    else if ("LOC".equals(entityName)) {
			R5OBJECTS re = new R5OBJECTS();
			if(parameters != null) {
				re.OBJ_CODE = (String) parameters.getFields().get("EQUIPCODE");
				re.OBJ_ORG =(String) parameters.getFields().get("ORGANIZATIONCODE");
				re.OBJ_CLASS =(String) parameters.getFields().get("CLASSCODE");
				re.OBJ_CLASS_ORG =(String) parameters.getFields().get("CLASSORG");
				re.OBJ_OBRTYPE = (String) parameters.getFields().get("OBJ_OBRTYPE");
			}
			return getCFDDefinationForEntity(CFDEntityType.CFDEntityTypeLocation, re);
		}
		// The fallback record has no code, org or class. The query therefore uses empty strings
		// for code and org, and the class pass is skipped.
		return getCFDDefinationForEntity(CFDEntityType.CFDEntityTypeEquipment, new R5OBJECTS());
	}

	/**
	 * Precondition: data must be an R5EVENTS for the work-order type and an R5OBJECTS for every
	 * other type, or the cast fails. A null data keeps the defaults below.
	 */
	public ArrayList<CustomField> getCFDDefinationForEntity(CFDEntityType cfdEntityType, RecordData data) {
		mCustomFields = new ArrayList<CustomField>();
		DBManager dbManager = new DBManager();
		
		// Code and org default to "", which skips the org pass. Class values default to null,
		// which skips the class pass.
		String code = "";
		String org = "";
		String classCode = null;
		String classOrg = null;
		String objObrType = null;
		String category = "";
		
		if (cfdEntityType.equals(CFDEntityType.CFDEntityTypeWorkOrder)) {
			if (data != null) {
				R5EVENTS r5 = (R5EVENTS) data;
				code = r5.EVT_CODE;
				org = r5.EVT_ORG;
				classCode = r5.EVT_CLASS;
				classOrg = r5.EVT_CLASS_ORG;
			}
		} else {
			if (data != null) {
				R5OBJECTS r5 = (R5OBJECTS) data;
				code = r5.OBJ_CODE;
				org = r5.OBJ_ORG;
				classCode = r5.OBJ_CLASS;
				classOrg = r5.OBJ_CLASS_ORG;
				objObrType = r5.OBJ_OBRTYPE;
				category = r5.OBJ_CATEGORY;
			}
		}
		String sqlStatement = "";
		// All four templates share the same select list and joins, and differ only in the prv_code
		// key used to join stored values. A work order uses the code alone. Location-type objects
		// and the default case use code#org, so code "PUMP1" with org "ORG1" gives
		// prv_code='PUMP1#ORG1'. The category case uses the category code. The two %s are filled
		// later by String.format with class and class org.
		if (cfdEntityType.equals(CFDEntityType.CFDEntityTypeWorkOrder)) {
			sqlStatement = "Select Aprop.apr_line,Aprop.apr_rentity,Aprop.Apr_List, "+
						"Aprop.Apr_ListValid, Aprop.Apr_class, Aprop.Apr_class_org, prop.Pro_Code, "+
						"prop.Pro_Type, prop.Pro_Text, prop.Pro_Min, prop.Pro_Max, prop.Pro_Rentity,  "+
						"propV.Prv_Code, propV.Prv_Value, propV.Prv_Nvalue, "+ 
						"propV.Prv_Dvalue, propV.prv_changed " 
						+"  from r5AddProperties Aprop inner join r5Properties prop on "
						+ "Aprop.Apr_Property = prop.Pro_Code and "
						+ "Aprop.apr_class='%s' and Aprop.apr_class_org ='%s' "
						+ "and Aprop.Apr_rentity='"+  getEntityParamsForEntity(cfdEntityType) +"' " 
						+ "left outer join r5PropertyValues propV on Aprop.Apr_Property = propV.prv_Property "
						+ "and Aprop.Apr_Class=propV.Prv_Class and Aprop.Apr_Class_Org=propV.Prv_Class_Org "
						+ "and propV.prv_code='"+ escapeSql(code) +"' and propV.prv_rentity='"+  getEntityParamsForEntity(cfdEntityType) +"' "
						+ "order by apr_class, apr_class_org, apr_line";
		} else if(objObrType != null && GenericUtility.isStringEqual("L", objObrType.toUpperCase(Locale.US))) {
			// Taken when OBJ_OBRTYPE is "L" in any letter case, compared after a US-locale
			// upper-casing.
			sqlStatement = "Select Aprop.apr_line,Aprop.apr_rentity,Aprop.Apr_List, "+
					"Aprop.Apr_ListValid, Aprop.Apr_class, Aprop.Apr_class_org, prop.Pro_Code, "+
					"prop.Pro_Type, prop.Pro_Text, prop.Pro_Min, prop.Pro_Max, prop.Pro_Rentity,  "+
					"propV.Prv_Code, propV.Prv_Value, propV.Prv_Nvalue, "+ 
					"propV.Prv_Dvalue, propV.prv_changed " 
					+"  from r5AddProperties Aprop inner join r5Properties prop on "
					+ "Aprop.Apr_Property = prop.Pro_Code and "
					+ "Aprop.apr_class='%s' and Aprop.apr_class_org ='%s' "
					+ "and Aprop.Apr_rentity='"+  getEntityParamsForEntity(cfdEntityType) +"' " 
					+ "left outer join r5PropertyValues propV on Aprop.Apr_Property = propV.prv_Property "
					+ "and Aprop.Apr_Class=propV.Prv_Class and Aprop.Apr_Class_Org=propV.Prv_Class_Org "
					+ "and propV.prv_code='"+ escapeSql(code) + "#" + escapeSql(org) +"' and propV.prv_rentity='"
					+  getEntityParamsForEntity(cfdEntityType) +"' "
					+ "order by apr_class, apr_class_org, apr_line";
			
		}else if(isCategory){
			// Stored values are matched on the category code, so every object in a category shares
			// the same value rows.
			sqlStatement = "Select Aprop.apr_line,Aprop.apr_rentity,Aprop.Apr_List, "+
					"Aprop.Apr_ListValid, Aprop.Apr_class, Aprop.Apr_class_org, prop.Pro_Code, "+
					"prop.Pro_Type, prop.Pro_Text, prop.Pro_Min, prop.Pro_Max, prop.Pro_Rentity,  "+
					"propV.Prv_Code, propV.Prv_Value, propV.Prv_Nvalue, "+
					"propV.Prv_Dvalue, propV.prv_changed " 
					+"  from r5AddProperties Aprop inner join r5Properties prop on "
					+ "Aprop.Apr_Property = prop.Pro_Code and "
					+ "Aprop.apr_class='%s' and Aprop.apr_class_org ='%s' "
					+ "and Aprop.Apr_rentity='"+  getEntityParamsForEntity(cfdEntityType) +"' " 
					+ "left outer join r5PropertyValues propV on Aprop.Apr_Property = propV.prv_Property "
					+ "and Aprop.Apr_Class=propV.Prv_Class and Aprop.Apr_Class_Org=propV.Prv_Class_Org "
					+ "and propV.prv_code='"+ escapeSql(category) +"' and propV.prv_rentity='"
					+  getEntityParamsForEntity(cfdEntityType) +"' "
					+ "order by apr_class, apr_class_org, apr_line";
			// Reset here so that a later call on this instance without a category does not reuse
			// the category key.
			isCategory = false;
		}else {
			sqlStatement = "Select Aprop.apr_line,Aprop.apr_rentity,Aprop.Apr_List, "+
					"Aprop.Apr_ListValid, Aprop.Apr_class, Aprop.Apr_class_org, prop.Pro_Code, "+
					"prop.Pro_Type, prop.Pro_Text, prop.Pro_Min, prop.Pro_Max, prop.Pro_Rentity,  "+
					"propV.Prv_Code, propV.Prv_Value, propV.Prv_Nvalue, "+ 
					"propV.Prv_Dvalue, propV.prv_changed " 
					+"  from r5AddProperties Aprop inner join r5Properties prop on "
					+ "Aprop.Apr_Property = prop.Pro_Code and "
					+ "Aprop.apr_class='%s' and Aprop.apr_class_org ='%s' "
					+ "and Aprop.Apr_rentity='"+  getEntityParamsForEntity(cfdEntityType) +"' " 
					+ "left outer join r5PropertyValues propV on Aprop.Apr_Property = propV.prv_Property "
					+ "and Aprop.Apr_Class=propV.Prv_Class and Aprop.Apr_Class_Org=propV.Prv_Class_Org "
					+ "and propV.prv_code='"+ escapeSql(code) + "#" + escapeSql(org) +"' and propV.prv_rentity='"
					+  getEntityParamsForEntity(cfdEntityType) +"' "
					+ "order by apr_class, apr_class_org, apr_line";
		}

		mCustomFields.clear(); 
		
		// Reads the default organisation from R5INSTALL. finalValue stays "*" when there is no
		// row, when the description is blank, or when it is already "*" in any case.
		GridData defOrgData = dbManager.getData("Select ins_desc from R5INSTALL where ins_code='DEFORG'");
		String finalValue = "*";
		if(defOrgData.fieldValues.size()>0) {
			if(!GenericUtility.isStringBlank(defOrgData.getFieldAsString("ins_desc", 0))) {
				finalValue = defOrgData.getFieldAsString("ins_desc", 0);
				if(finalValue == null || finalValue.equalsIgnoreCase("*")){
					finalValue = "*";
				}
			}
		}
		// First pass: class "*" in the default org, giving definitions that apply to every class.
		// The passes must run in this order because addToCustomFieldCollection keeps the first row
		// per property code, so earlier passes take precedence.
		GridData datas = dbManager.getData(String.format(sqlStatement, "*", escapeSql(finalValue)));
		addToCustomFieldCollection(datas);
		
		// Second pass: the record's own org, run only when it is non-blank and differs (ignoring
		// case) from the default org, to avoid repeating the first query. Example: finalValue "*"
		// and org "ORG1" runs with ('*', 'ORG1').
		if (!GenericUtility.isStringBlank(org) && !org.equalsIgnoreCase(finalValue)) {
			GridData datas1 = dbManager.getData(String.format(sqlStatement, "*", escapeSql(org)));
			addToCustomFieldCollection(datas1);
		}
		// Third pass, run only when both class code and class org are non-empty. A real class
		// queries (classCode, classOrg). A "*" class queries ('*', classOrg) only when classOrg
		// differs from org, because the second pass already covered that combination.
		if(!GenericUtility.isEmptyString(classCode) && !GenericUtility.isEmptyString(classOrg)) {
			if(!"*".equalsIgnoreCase(classCode)) {
				GridData datas1Class = dbManager.getData(String.format(sqlStatement, escapeSql(classCode), escapeSql(classOrg)));
				addToCustomFieldCollection(datas1Class);
			} else if(!classOrg.equalsIgnoreCase(org)) {
				GridData datas2Class = dbManager.getData(String.format(sqlStatement, "*",escapeSql(classOrg)));
				addToCustomFieldCollection(datas2Class);
			}
		}
			
		// Returns the same list object that mCustomFields refers to.
		return mCustomFields;
	}

	/**
	 * Maps the entity type to the code stored in Apr_rentity and Prv_Rentity. Any other type
	 * yields null.
	 */
	public String getEntityParamsForEntity(CFDEntityType cfdEntityType) {
		if (cfdEntityType.equals(CFDEntityType.CFDEntityTypeWorkOrder)) {
			return "EVNT";
		} else if (cfdEntityType.equals(CFDEntityType.CFDEntityTypeEquipment)) {
			return "OBJ";
		} else if (cfdEntityType.equals(CFDEntityType.CFDEntityTypeLocation)) {
			return "LOC";
		}
		return null;
	}

	/**
	 * Doubles single quotes so the value can sit inside a '...' SQL literal; for example O'NEIL
	 * becomes O''NEIL. A null value is returned as null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}


	/**
	 * Rows arrive ordered by class, class org and line. Each row whose Pro_Code is not yet in
	 * mCustomFields becomes a CustomField, and later rows with the same code are ignored.
	 */
	public void addToCustomFieldCollection(GridData gridData)
	{
		for (int i = 0; i < gridData.fieldValues.size(); i++) {
			String proCode = gridData.getFieldAsString("Pro_Code", i);
			if (!isFldExist(proCode)) {
				CustomField field = new CustomField();
				// CFD_PRVLOVTYPE keeps the raw Apr_List. CFD_APRLIST substitutes "-" when it is
				// blank, so the control-type tests below can call equals without a null check.
				field.CFD_PRVLOVTYPE = gridData.getFieldAsString("Apr_List", i);
				field.CFD_APRLIST = GenericUtility.isStringBlank(field.CFD_PRVLOVTYPE) ? "-" : field.CFD_PRVLOVTYPE;
				// Only an Apr_ListValid of exactly "+" marks list validation. Any other value,
				// including null, gives "-" and also sets ISNUMVALUE to "true".
				if (GenericUtility.isStringEqual("+",gridData.getFieldAsString("Apr_ListValid", i))) {
					field.CFD_PRVLOVVALIDATE = "+";
				} else {
					field.CFD_PRVLOVVALIDATE = "-";
                    field.ISNUMVALUE = "true";
				}

				field.CFD_PROCODE = proCode;
				field.CFD_PROTYPE = gridData.getFieldAsString("Pro_Type", i);
				field.CFD_PROTEXT = gridData.getFieldAsString("Pro_Text", i);
				field.CFD_PROMIN = gridData.getFieldAsString("Pro_Min", i);
				field.CFD_PROMAX = gridData.getFieldAsString("Pro_Max", i);
				field.CFD_PRVCODE = gridData.getFieldAsString("Prv_Code", i);	
				field.CFD_APRRENTITY = gridData.getFieldAsString("apr_rentity", i);
				field.CFD_LINE = gridData.getFieldAsString("apr_line", i);
				field.CFD_PROENTITYCODE = gridData.getFieldAsString("Pro_Rentity", i);
				// A prv_changed of "+" in any case becomes "true". Anything else becomes "false",
				// including the null seen when the left join found no value row.
				String chg = gridData.getFieldAsString("prv_changed", i);
				if(chg == null || !"+".equalsIgnoreCase(chg)){
					chg = "false";
				}else{
					chg = "true";
				}
				field.CFD_CHANGED = chg;
				
			    // Each property type reads its own value column. CHAR, CODE and RENT read
			    // Prv_Value, and a blank RENT is still given "" so the field has a value. NUM
			    // reads Prv_NValue. DATE and DATI read Prv_DValue as a Date. Otherwise a blank
			    // value leaves the field unset.
			    String strVal = gridData.getFieldAsString("Prv_Value", i);
				String nVal = gridData.getFieldAsString("Prv_NValue", i);
				String dVal = gridData.getFieldAsString("Prv_DValue", i);
				
				if (GenericUtility.isStringEqual(CustomFields.CHAR, field.CFD_PROTYPE)
						|| GenericUtility.isStringEqual(CustomFields.CODE, field.CFD_PROTYPE)
						|| GenericUtility.isStringEqual(CustomFields.RENT, field.CFD_PROTYPE)) {
					if (!GenericUtility.isStringBlank(strVal)) {
						field.setCustomFieldValue(strVal, Boolean.TRUE);
					} else if(GenericUtility.isStringEqual(CustomFields.RENT, field.CFD_PROTYPE))
						field.setCustomFieldValue("", Boolean.TRUE);
				} else if (GenericUtility.isStringEqual(CustomFields.NUM, field.CFD_PROTYPE)) {
					if (!GenericUtility.isStringBlank(nVal)) {
						field.setCustomFieldValue( nVal, Boolean.TRUE);
					}
				} else if (GenericUtility.isStringEqual(CustomFields.DATE, field.CFD_PROTYPE)
						|| GenericUtility.isStringEqual(CustomFields.DATI, field.CFD_PROTYPE)) {
					if (!GenericUtility.isStringBlank(dVal)) {
						field.setCustomFieldValue(gridData.getFieldAsDate("Prv_DValue", i));
					}
				}
				
				// Sets the UI control type. DATE, DATI, NUM and CHAR become an LOV when a list is
				// attached (CFD_APRLIST not "-"), and otherwise a date, a date-time
				// (CFDTypeDate1), a number or a text control. RENT is always text and CODE is
				// always an LOV. A null or unknown type leaves CFD_TYPE unset.
				if (field.CFD_PROTYPE != null && field.CFD_PROTYPE.equals(CustomFields.DATE)) {
					if (!field.CFD_APRLIST.equals("-")) {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeLOV;
					} else {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeDate;
					}
				} else if (field.CFD_PROTYPE != null && field.CFD_PROTYPE.equals(CustomFields.DATI)) {
					if (!field.CFD_APRLIST.equals("-")) {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeLOV;
					} else {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeDate1;
					}
				} else if (field.CFD_PROTYPE != null && field.CFD_PROTYPE.equals(CustomFields.NUM)) {
					if (!field.CFD_APRLIST.equals("-")) {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeLOV;
					} else {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeNumber;
					}
				} else if (field.CFD_PROTYPE != null && field.CFD_PROTYPE.equals(CustomFields.CHAR)) {
					if (!field.CFD_APRLIST.equals("-")) {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeLOV;
					} else {
						field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeText;
					}
				} else if (field.CFD_PROTYPE != null && field.CFD_PROTYPE.equals(CustomFields.RENT)) {					
					field.CFD_TYPE =com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeText;	
				} else if (field.CFD_PROTYPE != null && field.CFD_PROTYPE.equals(CustomFields.CODE)) {
					field.CFD_TYPE = com.branerix.android.eam.common.UIcls.CustomFields.CFDType.CFDTypeLOV;
				}
				// Class and class org are kept because saveCFFields uses them to key the value
				// row.
				field.CFD_APRCLASS = gridData.getFieldAsString("Apr_Class", i);
				field.CFD_APRCLASSORG = gridData.getFieldAsString("Apr_Class_Org", i);
				mCustomFields.add(field);
			}
		}
		
	}
	/**
	 * Scans the whole list and compares each stored code with equals. It reports true if any entry
	 * matches, so building a list of n fields costs about n² comparisons.
	 */
	public  Boolean isFldExist( String fldName)
	{ Boolean ret = false;
		for(int i=0; i< mCustomFields.size() ; i++)
		{
			if ( mCustomFields.get(i).CFD_PROCODE.equals(fldName))
				ret = true;
		}
		return ret;
	}
	
	
	/**
	 * Walks the fields in order and returns at the first failure. Only fields with at least one
	 * bound and a non-null value are checked. The number check treats a blank bound as unbounded,
	 * so min "0" with max blank fails for "-5". Date types compare parsed dates. Other types
	 * compare strings lexicographically: with min "B" and max "D", "C" passes and "E" fails.
	 */
	public ServiceError validateCFDFields(ArrayList<CustomField> mCFDArray, RecordData obj) {
		Boolean checkVal = true;
		Boolean lengthCheckVal = true;

		if (mCFDArray != null) {
			Iterator i = mCFDArray.iterator();

			while (i.hasNext()) {
				CustomField cfdField = (CustomField) i.next();
				String prvMin = cfdField.CFD_PROMIN;
				String prvMax = cfdField.CFD_PROMAX;
				Object prvVal = cfdField.getCustomFieldValue();
				Boolean haveList = (!GenericUtility.isStringBlank(cfdField.CFD_PRVLOVTYPE) && !GenericUtility.isStringEqual("-", cfdField.CFD_PRVLOVTYPE));

				if ((!GenericUtility.isStringBlank(prvMin) || !GenericUtility.isStringBlank(prvMax)) && prvVal != null) {
					String fType = cfdField.CFD_PROTYPE;

					if (GenericUtility.isStringEqual(CustomFields.NUM, fType)) {
						// The numeric check parses CFD_PRVNUMERICVALUE rather than the object
						// returned by getCustomFieldValue.
						Double fieldD =  Double.valueOf(cfdField.CFD_PRVNUMERICVALUE);
						Double minD = GenericUtility.isStringBlank(prvMin) ? Double.NEGATIVE_INFINITY : Double.parseDouble(prvMin);
						Double maxD = GenericUtility.isStringBlank(prvMax) ? Double.POSITIVE_INFINITY : Double.parseDouble(prvMax);
						if (fieldD.doubleValue() < minD.doubleValue() || fieldD.doubleValue() > maxD.doubleValue())
							checkVal = false;
					} else if (GenericUtility.isStringEqual(CustomFields.DATE, fType) || GenericUtility.isStringEqual(CustomFields.DATI, fType)) {
						// A date value may be a Date, as set when loading, or a String, as entered
						// in the UI. A blank string skips the date check.
						String UIPrvVal = prvVal instanceof Date ? null : (String) prvVal;
						if (prvVal instanceof Date || !GenericUtility.isStringBlank(UIPrvVal)) {
							// Read Custom fields based on user format
							Date prvValDate;
							if(prvVal instanceof Date){
								prvValDate = (Date) prvVal;
							}
							else{
								prvValDate= GenericUtility.getStr_Dt(UIPrvVal);
							}	
							Date minDate = GenericUtility.getStr_Dt(prvMin);
							Date maxDate = GenericUtility.getStr_Dt(prvMax);
							// compareDate is called as (value, max) and as (min, value); a true
							// result from either call fails the check.
							if(GenericUtility.compareDate(prvValDate, maxDate) || GenericUtility.compareDate(minDate,prvValDate))
								checkVal = false;
						}
					}
					else {

						// Every type other than NUM, DATE and DATI is treated as text, so the
						// value is cast to String.
						String UIPrvVal = (String) prvVal;
						if (!GenericUtility.isStringBlank(prvMax) && UIPrvVal.compareTo(prvMax) > 0)
							checkVal = false;

						if (!GenericUtility.isStringBlank(prvMin) && UIPrvVal.compareTo(prvMin) < 0)
							checkVal = false;
						
						// Validate length of data, only alphanumeric
                        if(!GenericUtility.isStringBlank(UIPrvVal) && UIPrvVal.length() > 40){
                            lengthCheckVal = false;
                        }
					}

					// Builds a message such as "Depth:  Must be in range  0  -  100", with the
					// middle phrase passed through GenericUtility.getString.
					if (checkVal == false) {
						error = new ServiceError();
						error.setFault(cfdField.CFD_PROTEXT + ":  " + GenericUtility.getString("Must be in range") + "  " + prvMin + "  -  " + prvMax);
						return error;
					}
					// Validate length of data, only alphanumeric
					if(lengthCheckVal == false) {
					    error = new ServiceError();
					    error.setFault(cfdField.CFD_PROTEXT + ": Length of data exceeds maximum.");
					    return error;
					}
				}
			}
		}
		return error;
	}

		/**
		 * For each field, the where clause keys the value row on code, entity, property, class and
		 * class org. If every value slot is blank, a changed field has its values nulled and an
		 * unchanged field has its row deleted. Otherwise a row count decides between insert and
		 * update. The ColName and ColVal tokens are then filled in by getTypeOfControl. The
		 * session id is parsed from the user tag, so a non-numeric tag throws before any write.
		 */
		public void	saveCFFields( CFDEntityType cfdEntityType, String code, ArrayList<CustomField> cfFields) {
		String query = "";
		Integer sessionId = Integer.parseInt(GenericUtility.getSessionData().getLogInUser().getUserTag());
		DBManager dbManager = new DBManager();
		if(cfFields != null) {
			for(int i=0;i< cfFields.size() ; i++) {
				
				String whereClause  = " where Prv_Code ='"+escapeSql(code) + "' and Prv_Rentity='"+
				getEntityParamsForEntity(cfdEntityType)+ "' and Prv_Property='" + escapeSql(cfFields.get(i).CFD_PROCODE) + "' "+
				"and Prv_Class= '"+ escapeSql(cfFields.get(i).CFD_APRCLASS) + "' and Prv_Class_Org= '"+ escapeSql(cfFields.get(i).CFD_APRCLASSORG) + "'";
				
				// Turns the loaded "true"/"false" text back into the "+"/"-" flag stored in
				// prv_changed.
				String chg = "true".equalsIgnoreCase(cfFields.get(i).CFD_CHANGED)? "+" : "-";
				
				if (GenericUtility.isStringBlank(cfFields.get(i).CFD_PRVTEXTFIELD) &&
						GenericUtility.isStringBlank(cfFields.get(i).CFD_PRVNUMERICVALUE)&&
						(GenericUtility.isStringBlank(cfFields.get(i).CFD_PRVDATEVALUE != null ? cfFields.get(i).CFD_PRVDATEVALUE.toString() : null) && 
								(GenericUtility.isStringBlank(cfFields.get(i).CFD_PRVDATETIMEVALUE != null ? cfFields.get(i).CFD_PRVDATETIMEVALUE.toString() : null) &&
						(GenericUtility.isStringBlank(cfFields.get(i).CFD_PROENTITYCODEVALUE)&&
								GenericUtility.isStringBlank(cfFields.get(i).CFD_PRVCODEVALUE))))) {
					if("+".equalsIgnoreCase(chg)){
						// The DMLTYPE case keeps rows already marked 'A' as 'A' and marks every
						// other row 'M'.
						query = "Update r5PropertyValues set prv_value=NULL, prv_nvalue=NULL, prv_dvalue=NULL"+
										",PRV_USERTAG=" + sessionId + ", prv_changed ='" + chg +"',  DMLTYPE= "+
										"Case DMLTYPE when 'A' Then 'A' Else 'M' End "+ whereClause;
					}
					else{
						query = "Delete from R5PropertyValues"+whereClause;
					}
					
				} else {
					// queryScalar returns text, so an absent row is detected by comparing with
					// "0".
					String numOfRec = dbManager.queryScalar("Select Count(*) from r5PropertyValues"+whereClause);
					if (numOfRec.equals("0")) {
						// A new row is always written with DMLTYPE 'A' and prv_changed '+',
						// whatever the field's changed flag.
						query="Insert into r5PropertyValues(Prv_Code, Prv_Property, Prv_Class, Prv_Class_Org,"+
								" Prv_Rentity, ColName, DMLTYPE, PRV_USERTAG, prv_changed)"+
								"Values ('" + escapeSql(code) + "','"+ escapeSql(cfFields.get(i).CFD_PROCODE) + "','"+ escapeSql(cfFields.get(i).CFD_APRCLASS) + "','"+
								escapeSql(cfFields.get(i).CFD_APRCLASSORG) + "','" +
								getEntityParamsForEntity(cfdEntityType) + "',ColVal,'A',"+ sessionId +",'+')";  
					} else {
						query ="Update r5PropertyValues set ColName=ColVal,PRV_USERTAG=" + sessionId + ", prv_changed ='" + chg +"',  DMLTYPE= "+
								"Case DMLTYPE when 'A' Then 'A' Else 'M' End "+ whereClause;
					}
					// Must run after the insert or update text is built, because it replaces the
					// ColName and ColVal tokens in it.
					query = getTypeOfControl(cfFields.get(i), query);
				}
				dbManager.executeNonQuery(query);
			}
		}
	}

	/**
	 * Chooses the value column from CFD_TYPE and replaces ColName with it and ColVal with the
	 * value. Text uses dbManager.sqlSafe of the text, falling back to the entity code. Date types
	 * are formatted by date_SimpleFormat and wrapped in quotes. Numbers are inserted unquoted, or
	 * as NULL. An LOV takes the first non-blank of code, number, date-time, date, text and entity
	 * code. Any other type returns null.
	 */
	private String getTypeOfControl(CustomField customFields , String query) {
		String prvValue=null,dateValue=null,numValue=null;
		String dataName;
		DBManager dbManager = new DBManager();
		switch (customFields.CFD_TYPE) {
			case CFDTypeText:
				dataName = "Prv_Value";
				query = query.replace("ColName",dataName);
				if(!GenericUtility.isStringBlank(customFields.CFD_PRVTEXTFIELD))
					prvValue = dbManager.sqlSafe(customFields.CFD_PRVTEXTFIELD);
				else if(!GenericUtility.isStringBlank(customFields.CFD_PROENTITYCODEVALUE))
					prvValue = dbManager.sqlSafe(customFields.CFD_PROENTITYCODEVALUE);
				if(prvValue !=null)
					query = query.replace("ColVal", prvValue);
				else
					query = query.replace("ColVal", "'" + "NULL" + "'");
				// When no text or entity code is set, the value becomes the quoted literal 'NULL'.
				break;
			case CFDTypeDate:
				dataName = "Prv_DValue";
				query = query.replace("ColName",dataName);
				if(!GenericUtility.isStringBlank(customFields.CFD_PRVDATEVALUE.toString()))
					dateValue = "'" +  GenericUtility.date_SimpleFormat(customFields.CFD_PRVDATEVALUE) +  "'";
				if(dateValue !=null)
					query = query.replace("ColVal",dateValue);
				else
					query = query.replace("ColVal", "'" + "NULL" + "'");
				break;
			case CFDTypeDate1:
			  	dataName = "Prv_DValue";
			  	query = query.replace("ColName",dataName);
			  	if(!GenericUtility.isStringBlank(customFields.CFD_PRVDATETIMEVALUE.toString()))
			  		dateValue = "'" +  GenericUtility.date_SimpleFormat(customFields.CFD_PRVDATETIMEVALUE) +  "'";
				if(dateValue !=null)
				  	query = query.replace("ColVal",dateValue);
				else 
					query = query.replace("ColVal", "'" + "NULL" + "'");
				break;
			case CFDTypeNumber:
				dataName = "Prv_NValue";
				query = query.replace("ColName",dataName);
				if(!GenericUtility.isStringBlank(customFields.CFD_PRVNUMERICVALUE))
			  		numValue = customFields.CFD_PRVNUMERICVALUE;
				if(numValue !=null)
				  	query = query.replace("ColVal",numValue);
				else 
					query = query.replace("ColVal", "NULL"); 
				// A blank number becomes the unquoted SQL NULL.
				break;
			case CFDTypeLOV:
		        if(!GenericUtility.isStringBlank(customFields.CFD_PRVCODEVALUE)){
		            dataName = "Prv_Value";
		            query = query.replace("ColName",dataName);
		            prvValue = dbManager.sqlSafe(customFields.CFD_PRVCODEVALUE);
                    query = query.replace("ColVal", prvValue);
		        } else if(!GenericUtility.isStringBlank(customFields.CFD_PRVNUMERICVALUE)){
                    dataName = "Prv_NValue";
                    query = query.replace("ColName",dataName);
                    numValue = customFields.CFD_PRVNUMERICVALUE;
                    query = query.replace("ColVal", numValue);
                } else if(!GenericUtility.isStringBlank(customFields.CFD_PRVDATETIMEVALUE != null ? customFields.CFD_PRVDATETIMEVALUE.toString() : null)){
                    dataName = "Prv_DValue";
                    query = query.replace("ColName",dataName);
                    dateValue = "'" + GenericUtility.date_SimpleFormat(customFields.CFD_PRVDATETIMEVALUE) + "'"; 
                    query = query.replace("ColVal", dateValue);
                } else if(!GenericUtility.isStringBlank(customFields.CFD_PRVDATEVALUE != null ? customFields.CFD_PRVDATEVALUE.toString() : null)){
                    dataName = "Prv_DValue";
                    query = query.replace("ColName",dataName);
                    dateValue = "'" + GenericUtility.date_SimpleFormat(customFields.CFD_PRVDATEVALUE) + "'"; 
                    query = query.replace("ColVal", dateValue);
                } else if(!GenericUtility.isStringBlank(customFields.CFD_PRVTEXTFIELD)){
                    dataName = "Prv_Value";
                    query = query.replace("ColName",dataName);
                    prvValue = dbManager.sqlSafe(customFields.CFD_PRVTEXTFIELD);
                    query = query.replace("ColVal", prvValue);
                } else if(!GenericUtility.isStringBlank(customFields.CFD_PROENTITYCODEVALUE)){
                    dataName = "Prv_Value";
                    query = query.replace("ColName",dataName);
                    prvValue = dbManager.sqlSafe(customFields.CFD_PROENTITYCODEVALUE);
                    query = query.replace("ColVal", prvValue);
                }else{
                    dataName = "Prv_Value";
                    query = query.replace("ColName",dataName);
                    query = query.replace("ColVal", "'" + "NULL" + "'");
                }
				break;
			default:
				query = null;
				break;
		}
		return query;
	}	
	
	/**
	 * Deletes every value row with this PRV_CODE, whatever its entity, property, class or class
	 * org.
	 */
	public void deleteCFFields(String code) {
		DBManager dbManager = new DBManager();		
		String sql = String.format("Delete from R5PROPERTYVALUES Where PRV_CODE='%s'", escapeSql(code));
		dbManager.executeNonQuery(sql);
	}

	/**
	 * These overrides return null, so this service supplies no cache key and no web query
	 * parameters.
	 */
	@Override
	public String getParamAndValuesKey(Object requestArgs) {
		return null;
	}

	@Override
	public String getTableParamAndValuesKey(Object requestArgs) {
		return null;
	}

	@Override
	public QueryParameters getWebQueryParameters(Object requestArgs) {
		return null;
	}
}
