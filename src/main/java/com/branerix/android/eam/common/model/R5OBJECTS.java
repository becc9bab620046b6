/*
 * Holds one asset record as public fields and turns its flat edit fields into the grouped fields
 * that an outgoing record carries. cleanUpFields turns a store or part pair that is blank on both
 * sides into two empty strings. setHierarchyFieldsForServerUpload reads the parent, position and
 * location fields and the two dependency flags, then fills exactly one dependency group and nulls
 * the rest. setVMRSCodesForServerUpload does the same for the three VMRS level fields. Both set
 * methods only read OBJ_ fields and overwrite the derived ones, so they should run after the OBJ_
 * values are final and give the same result if run again.
 */
package com.branerix.android.eam.common.model;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class holds data stored in Asset Table (OBJECTS)
 *
 */
public class R5OBJECTS extends RecordData{

	public String OBJ_CODE;
	public String OBJ_ORG;
	public String OBJ_DESC;
	public String OBJ_STATUS;
	public String OBJ_STATUS_DESC;
	public String OBJ_CLASS;
	public String OBJ_LOCATIONTYPE;
	public String OBJ_LOCATION;
	public String OBJ_POSITIONTYPE;
	public String OBJ_POSITION;
	/**
	 * Flag kept as text with a default of "false", so it is never null on a new record.
	 */
	public String OBJ_NOTUSED = "false";
	public Number OBJ_XLOCATION;
	public Number OBJ_YLOCATION;
	public String OBJ_MRC;
	public String OBJ_COSTCODE;
	public Date OBJ_COMMISS;
	public String OBJ_SERIALNO;
	public String OBJ_LOT;
	public String OBJ_VALUE;
	public Number OBJ_LENGTH;
	public String OBJ_LENGTHUOM;
	public String OBJ_GEOREF;
	public String OBJ_CRITICALITY;
	public String OBJ_CATEGORY;
	public String OBJ_BIN; 
	public String OBJ_STORE; 
	public String OBJ_ADDRESS; 
	public String OBJ_PART; 
	public String OBJ_PERSON; 
	public String OBJ_PARENTTYPE; 
	public String OBJ_PARENT; 
	public String OBJ_PRIMARYUOM;
	public String OBJ_MANUFACTMODEL; 
	public String OBJ_MANUFACT; 
	public String OBJ_PROFILE; 
	public Date OBJ_DORMSTART;
	public String OBJ_FLOW; 
	public String OBJ_FLOW_DESC; 
	public String OBJ_GISMAP; 
	public String OBJ_PARENT_ORG; 
	public String OBJ_GISLAYER;
	public String OBJ_OLDSTATUSCODE;
	public String OBJ_SYSLEVEL;
	public String OBJ_ASMLEVEL;
	public String OBJ_COMPLEVEL;
	public String OBJ_COMPLOCATION;
	public String OBJ_VMRS_DESC;
	/**
	 * These flags are parsed with Boolean.valueOf in setHierarchyFieldsForServerUpload, so only
	 * "true" in any letter case counts as set; null or any other text counts as false. The cost
	 * roll-up values are copied into the groups as text, unparsed.
	 */
	public String OBJ_PARENT_DEPEND = "false";
	public String OBJ_PARENT_COST_ROLL_UP = "false";
	public String OBJ_POSITION_DEPEND = "false";
	public String OBJ_POSITION_COST_ROLL_UP = "false";
	public String OBJ_CRITICALITY_DESC;
	public Number OBJ_XCOORDINATE;
	public Number OBJ_YCOORDINATE;
	public String latitude;
	public String longitude;
	public String OBJ_SAFETY;
	public String OBJ_GISMAP_ORG ;
	public String OBJ_RSTATUS;
	public String OBJ_CLASS_ORG;
	public String OBJ_LOCATION_ORG;
	public String OBJ_STORE_ORG;
	public String OBJ_PART_ORG;
	public String OBJ_POSITION_ORG;
	public String OBJ_PROFILE_ORG;
	public String OBJ_OBTYPE;      
	public String OBJ_OBRTYPE;      
	/**
	 * Has no initializer, so it stays null until assigned; getCustomField and
	 * cleanUpEntityCustomFields pass it on as it is.
	 */
	public ArrayList<CustomField> OBJ_CUSTOMFIELDS;
	public String OBJ_GISOBJID;
	public String OBJ_OBTYPE_DESC;
	public String OBJ_LOCATIONRTYPE;
	public String OBJ_POSITIONRTYPE;
	public String OBJ_PARENTRTYPE;
	public String OBJ_LINEARREFUOM;
	public String OBJ_LINEARREFPRECISION;
	public String OBJ_INSPECTIONDIRECTION;
	public String OBJ_INSPECTIONDIRECTION_DESC;
	public Date OBJ_DORMEND;
	
	/**
	 * Filled by setVMRSCodesForServerUpload. Each case it matches fills one of the three groups
	 * (assembly, component, system level) and nulls the other two.
	 */
	public String VMRSASSEMBLYID_SYSLEVEL;
	public String VMRSASSEMBLYID_ASMLEVEL;
	public String VMRSCOMPNENTID_SYSLEVEL;
	public String VMRSCOMPNENTID_ASMLEVEL;
	public String VMRSCOMPNENTID_COMPLEVEL;
	public String SYSTEMLEVELID_SYSLEVEL;
	
	public String VMRSASSEMBLYID_ASMLEVEL_DESC;
	public String VMRSCOMPNENTID_COMPLEVEL_DESC;
	public String SYSTEMLEVELID_SYSLEVEL_DESC;
	
	//Dependent location
	public String LocationDependency_DEPENDENTLOCATION_CODE;
	/**
	 * This group is filled only when neither dependency flag is set and OBJ_LOCATION is not blank.
	 * The dependent location takes OBJ_LOCATION, and its type comes from OBJ_OBTYPE.
	 */
	public String LocationDependency_DEPENDENTLOCATION_ORG;
	public String LocationDependency_DEPENDENTLOCATION_TYPE;
	
	public String LocationDependency_NONDEPENDENTASSET_CODE;
	public String LocationDependency_NONDEPENDENTASSET_ORG;
	public String LocationDependency_NONDEPENDENTASSET_COSTROLLUP;
	
	public String LocationDependency_NONDEPENDENTPOSITION_CODE;
	public String LocationDependency_NONDEPENDENTPOSITION_ORG;
	public String LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP;
	
	//Non Dependent Parent
	public String NonDependentParents_NONDEPENDENTASSET_CODE;
	/**
	 * This group is filled only when neither dependency flag is set and OBJ_LOCATION is blank.
	 */
	public String NonDependentParents_NONDEPENDENTASSET_ORG;
	public String NonDependentParents_NONDEPENDENTASSET_COSTROLLUP;
	
	public String NonDependentParents_NONDEPENDENTPOSITION_CODE;
	public String NonDependentParents_NONDEPENDENTPOSITION_ORG;
	public String NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP;
	
	//Asset Dependent Parent
	public String AssetDependency_DEPENDENTASSET_CODE;
	/**
	 * This group is filled only when OBJ_PARENT_DEPEND parses as true. The parent is the dependent
	 * asset and the position is recorded as non-dependent.
	 */
	public String AssetDependency_DEPENDENTASSET_ORG;
	public String AssetDependency_DEPENDENTASSET_COSTROLLUP;
	
	public String AssetDependency_NONDEPENDENTPOSITION_CODE;
	public String AssetDependency_NONDEPENDENTPOSITION_ORG;
	public String AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP;
	
	//Position Dependent Parent
	public String PositionDependency_DEPENDENTPOSITION_CODE;
	/**
	 * This group is filled only when OBJ_POSITION_DEPEND is true and OBJ_PARENT_DEPEND is not. The
	 * position is the dependent one and the parent is recorded as non-dependent.
	 */
	public String PositionDependency_DEPENDENTPOSITION_ORG;
	public String PositionDependency_DEPENDENTPOSITION_COSTROLLUP;
	
	public String PositionDependency_NONDEPENDENTASSET_CODE;
	public String PositionDependency_NONDEPENDENTASSET_ORG;
	public String PositionDependency_NONDEPENDENTASSET_COSTROLLUP;
	
	//Location Top Parent
	public String LocationParentHierarchy_OBJ_CODE;
	/**
	 * Holds this record's own code, organization and type, not its location's. It is set only in
	 * the location branch of setHierarchyFieldsForServerUpload and nulled in every other branch.
	 */
	public String LocationParentHierarchy_OBJ_ORG;	
	public String LocationParentHierarchy_OBJ_OBTYPE;
	/**
	 * This String field hides the inherited Object xmldata of RecordData, so code that holds this
	 * record through a RecordData reference reads and writes the other field.
	 */
	public String xmldata;
	
	
	/**
	 * Get custom field details for form field. Fetches from object's local list of custom field using custom field name
	 */
	public CustomField getCustomField(String customFieldName){
		// Looks the name up in this record's own OBJ_CUSTOMFIELDS list through CustomFields, so
		// the result depends on what that list holds at call time.
		return CustomFields.getCustomField(OBJ_CUSTOMFIELDS, customFieldName);
	}
	
	public void cleanUpEntityCustomFields(){
		// Delegates cleanup of this record's custom field list to CustomFields.
		CustomFields.cleanUpEntityCustomFields(OBJ_CUSTOMFIELDS);
	}
	
	/**
	 * Works on each pair as a unit. For example, store null and store org null both become "",
	 * while store null with store org "ORG1" leaves both unchanged. The part pair follows the same
	 * rule.
	 */
	public void cleanUpFields(){
		if(GenericUtility.isStringBlank(OBJ_STORE) && GenericUtility.isStringBlank(OBJ_STORE_ORG)){
			OBJ_STORE = "";
			OBJ_STORE_ORG = "";
		}
		if(GenericUtility.isStringBlank(OBJ_PART) && GenericUtility.isStringBlank(OBJ_PART_ORG)){
			OBJ_PART = "";
			OBJ_PART_ORG = "";
		}
	}
	
	/**
	 * After the call, at most one of the four groups (AssetDependency, PositionDependency,
	 * LocationDependency, NonDependentParents) holds values and the others are null. No OBJ_ field
	 * is changed.
	 */
	public void setHierarchyFieldsForServerUpload(){
		// Snapshot of the inputs, so every branch reads the same values.
		String parent = OBJ_PARENT;
		String parent_org = OBJ_PARENT_ORG;
		String position = OBJ_POSITION;
		String position_org = OBJ_POSITION_ORG;
		String location = OBJ_LOCATION;
		String location_org = OBJ_LOCATION_ORG;
		// Boolean.valueOf never throws and maps null to false, so a record whose flags were never
		// set falls through to the location or non-dependent branches.
		Boolean isParentDependent = Boolean.valueOf(OBJ_PARENT_DEPEND);
		Boolean isPositionDependent = Boolean.valueOf(OBJ_POSITION_DEPEND);
		String parentCostRollUp = OBJ_PARENT_COST_ROLL_UP;
		String positionCostRollUp = OBJ_POSITION_COST_ROLL_UP;
		
		// Parent dependency takes precedence: if both flags are true, only the AssetDependency
		// group is filled.
		if(isParentDependent || isPositionDependent){
			// The top-parent fields belong only to the location branch, so both dependent cases
			// clear them.
			LocationParentHierarchy_OBJ_CODE=null;
			LocationParentHierarchy_OBJ_ORG=null;
			LocationParentHierarchy_OBJ_OBTYPE=null;
			if(isParentDependent){
				// With a blank parent, the group is nulled rather than left stale. For example,
				// OBJ_PARENT "P1", OBJ_PARENT_ORG "O1" and OBJ_PARENT_COST_ROLL_UP "true" produce
				// an AssetDependency of P1/O1/"true".
				if(!GenericUtility.isStringBlank(parent)){
					AssetDependency_DEPENDENTASSET_CODE = parent;
					AssetDependency_DEPENDENTASSET_ORG = parent_org;
					AssetDependency_DEPENDENTASSET_COSTROLLUP = parentCostRollUp;
				}else{
					AssetDependency_DEPENDENTASSET_CODE = null;
					AssetDependency_DEPENDENTASSET_ORG = null;
					AssetDependency_DEPENDENTASSET_COSTROLLUP = null;
				}
				if(!GenericUtility.isStringBlank(position)){
					AssetDependency_NONDEPENDENTPOSITION_CODE = position;
					AssetDependency_NONDEPENDENTPOSITION_ORG = position_org;
					AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP = positionCostRollUp;
				}else{
					AssetDependency_NONDEPENDENTPOSITION_CODE = null;
					AssetDependency_NONDEPENDENTPOSITION_ORG = null;
					AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
				}
				
				// Nulling every other group keeps the one-group-only rule even when the record
				// held a different hierarchy from an earlier call.
				LocationDependency_DEPENDENTLOCATION_CODE = null;
				LocationDependency_DEPENDENTLOCATION_ORG = null;
				LocationDependency_DEPENDENTLOCATION_TYPE = null;
				
				LocationDependency_NONDEPENDENTASSET_CODE = null;
				LocationDependency_NONDEPENDENTASSET_ORG = null;
				LocationDependency_NONDEPENDENTASSET_COSTROLLUP = null;
				
				LocationDependency_NONDEPENDENTPOSITION_CODE = null;
				LocationDependency_NONDEPENDENTPOSITION_ORG = null;
				LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				NonDependentParents_NONDEPENDENTASSET_CODE = null;
				NonDependentParents_NONDEPENDENTASSET_ORG = null;
				NonDependentParents_NONDEPENDENTASSET_COSTROLLUP = null;
				
				NonDependentParents_NONDEPENDENTPOSITION_CODE = null;
				NonDependentParents_NONDEPENDENTPOSITION_ORG = null;
				NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				PositionDependency_DEPENDENTPOSITION_CODE = null;
				PositionDependency_DEPENDENTPOSITION_ORG = null;
				PositionDependency_DEPENDENTPOSITION_COSTROLLUP = null;
				
				PositionDependency_NONDEPENDENTASSET_CODE = null;
				PositionDependency_NONDEPENDENTASSET_ORG = null;
				PositionDependency_NONDEPENDENTASSET_COSTROLLUP = null;
			}else if(isPositionDependent){
				if(!GenericUtility.isStringBlank(position)){
					PositionDependency_DEPENDENTPOSITION_CODE = position;
					PositionDependency_DEPENDENTPOSITION_ORG = position_org;
					PositionDependency_DEPENDENTPOSITION_COSTROLLUP = positionCostRollUp;
				}else{
					PositionDependency_DEPENDENTPOSITION_CODE = null;
					PositionDependency_DEPENDENTPOSITION_ORG = null;
					PositionDependency_DEPENDENTPOSITION_COSTROLLUP = null;
				}
				if(!GenericUtility.isStringBlank(parent)){
					PositionDependency_NONDEPENDENTASSET_CODE = parent;
					PositionDependency_NONDEPENDENTASSET_ORG = parent_org;
					PositionDependency_NONDEPENDENTASSET_COSTROLLUP = parentCostRollUp;
				}else{
					PositionDependency_NONDEPENDENTASSET_CODE = null;
					PositionDependency_NONDEPENDENTASSET_ORG = null;
					PositionDependency_NONDEPENDENTASSET_COSTROLLUP = null;
				}
				
				LocationDependency_DEPENDENTLOCATION_CODE = null;
				LocationDependency_DEPENDENTLOCATION_ORG = null;
				LocationDependency_DEPENDENTLOCATION_TYPE = null;
				
				LocationDependency_NONDEPENDENTASSET_CODE = null;
				LocationDependency_NONDEPENDENTASSET_ORG = null;
				LocationDependency_NONDEPENDENTASSET_COSTROLLUP = null;
				
				LocationDependency_NONDEPENDENTPOSITION_CODE = null;
				LocationDependency_NONDEPENDENTPOSITION_ORG = null;
				LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				NonDependentParents_NONDEPENDENTASSET_CODE = null;
				NonDependentParents_NONDEPENDENTASSET_ORG = null;
				NonDependentParents_NONDEPENDENTASSET_COSTROLLUP = null;
				
				NonDependentParents_NONDEPENDENTPOSITION_CODE = null;
				NonDependentParents_NONDEPENDENTPOSITION_ORG = null;
				NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				AssetDependency_DEPENDENTASSET_CODE = null;
				AssetDependency_DEPENDENTASSET_ORG = null;
				AssetDependency_DEPENDENTASSET_COSTROLLUP = null;
				
				AssetDependency_NONDEPENDENTPOSITION_CODE = null;
				AssetDependency_NONDEPENDENTPOSITION_ORG = null;
				AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
			}
		}else{
			// Cleared first, then set again below only when a location is present.
			LocationParentHierarchy_OBJ_CODE=null;
			LocationParentHierarchy_OBJ_ORG=null;
			LocationParentHierarchy_OBJ_OBTYPE=null;
			
			// A location wins over the parent and position when neither flag is set: both are
			// recorded as non-dependent within the LocationDependency group.
			if(!GenericUtility.isStringBlank(location)){
				LocationParentHierarchy_OBJ_CODE=OBJ_CODE;
				LocationParentHierarchy_OBJ_ORG=OBJ_ORG;
				LocationParentHierarchy_OBJ_OBTYPE=OBJ_OBTYPE;
				
				LocationDependency_DEPENDENTLOCATION_CODE = location;
				LocationDependency_DEPENDENTLOCATION_ORG = location_org;
				LocationDependency_DEPENDENTLOCATION_TYPE = OBJ_OBTYPE;
				
				if(!GenericUtility.isStringBlank(parent)){
					LocationDependency_NONDEPENDENTASSET_CODE = parent;
					LocationDependency_NONDEPENDENTASSET_ORG = parent_org;
					LocationDependency_NONDEPENDENTASSET_COSTROLLUP = parentCostRollUp;
				}else{
					LocationDependency_NONDEPENDENTASSET_CODE = null;
					LocationDependency_NONDEPENDENTASSET_ORG = null;
					LocationDependency_NONDEPENDENTASSET_COSTROLLUP = null;
				}
				if(!GenericUtility.isStringBlank(position)){
					LocationDependency_NONDEPENDENTPOSITION_CODE = position;
					LocationDependency_NONDEPENDENTPOSITION_ORG = position_org;
					LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP = positionCostRollUp;
				}else{
					LocationDependency_NONDEPENDENTPOSITION_CODE = null;
					LocationDependency_NONDEPENDENTPOSITION_ORG = null;
					LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
				}
				
				NonDependentParents_NONDEPENDENTASSET_CODE = null;
				NonDependentParents_NONDEPENDENTASSET_ORG = null;
				NonDependentParents_NONDEPENDENTASSET_COSTROLLUP = null;
				
				NonDependentParents_NONDEPENDENTPOSITION_CODE = null;
				NonDependentParents_NONDEPENDENTPOSITION_ORG = null;
				NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				AssetDependency_DEPENDENTASSET_CODE = null;
				AssetDependency_DEPENDENTASSET_ORG = null;
				AssetDependency_DEPENDENTASSET_COSTROLLUP = null;
				
				AssetDependency_NONDEPENDENTPOSITION_CODE = null;
				AssetDependency_NONDEPENDENTPOSITION_ORG = null;
				AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				PositionDependency_DEPENDENTPOSITION_CODE = null;
				PositionDependency_DEPENDENTPOSITION_ORG = null;
				PositionDependency_DEPENDENTPOSITION_COSTROLLUP = null;
				
				PositionDependency_NONDEPENDENTASSET_CODE = null;
				PositionDependency_NONDEPENDENTASSET_ORG = null;
				PositionDependency_NONDEPENDENTASSET_COSTROLLUP = null;
			}else{
				// With no flags and no location, the parent and position go into
				// NonDependentParents, and each one that is blank nulls its own three fields.
				if(!GenericUtility.isStringBlank(parent)){
					NonDependentParents_NONDEPENDENTASSET_CODE = parent;
					NonDependentParents_NONDEPENDENTASSET_ORG = parent_org;
					NonDependentParents_NONDEPENDENTASSET_COSTROLLUP = parentCostRollUp;
				}else{
					NonDependentParents_NONDEPENDENTASSET_CODE = null;
					NonDependentParents_NONDEPENDENTASSET_ORG = null;
					NonDependentParents_NONDEPENDENTASSET_COSTROLLUP = null;
				}
				if(!GenericUtility.isStringBlank(position)){
					NonDependentParents_NONDEPENDENTPOSITION_CODE = position;
					NonDependentParents_NONDEPENDENTPOSITION_ORG = position_org;
					NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP = positionCostRollUp;
				}else{
					NonDependentParents_NONDEPENDENTPOSITION_CODE = null;
					NonDependentParents_NONDEPENDENTPOSITION_ORG = null;
					NonDependentParents_NONDEPENDENTPOSITION_COSTROLLUP = null;
				}	
				
				LocationDependency_DEPENDENTLOCATION_CODE = null;
				LocationDependency_DEPENDENTLOCATION_ORG = null;
				LocationDependency_DEPENDENTLOCATION_TYPE = null;
				
				LocationDependency_NONDEPENDENTASSET_CODE = null;
				LocationDependency_NONDEPENDENTASSET_ORG = null;
				LocationDependency_NONDEPENDENTASSET_COSTROLLUP = null;
				
				LocationDependency_NONDEPENDENTPOSITION_CODE = null;
				LocationDependency_NONDEPENDENTPOSITION_ORG = null;
				LocationDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				AssetDependency_DEPENDENTASSET_CODE = null;
				AssetDependency_DEPENDENTASSET_ORG = null;
				AssetDependency_DEPENDENTASSET_COSTROLLUP = null;
				
				AssetDependency_NONDEPENDENTPOSITION_CODE = null;
				AssetDependency_NONDEPENDENTPOSITION_ORG = null;
				AssetDependency_NONDEPENDENTPOSITION_COSTROLLUP = null;
				
				PositionDependency_DEPENDENTPOSITION_CODE = null;
				PositionDependency_DEPENDENTPOSITION_ORG = null;
				PositionDependency_DEPENDENTPOSITION_COSTROLLUP = null;
				
				PositionDependency_NONDEPENDENTASSET_CODE = null;
				PositionDependency_NONDEPENDENTASSET_ORG = null;
				PositionDependency_NONDEPENDENTASSET_COSTROLLUP = null;
			}
		}		
		
		
	}
	
	/**
	 * Chooses a group by which levels are filled. For example, sys "S", asm "A", comp blank gives
	 * VMRSASSEMBLYID S/A. Sys "S" alone gives SYSTEMLEVELID S. All three give VMRSCOMPNENTID
	 * S/A/C. Any other combination, such as a blank sys level or sys and comp without asm, matches
	 * no branch and leaves all six fields as they were.
	 */
	public void setVMRSCodesForServerUpload(){
		if( (!GenericUtility.isStringBlank(OBJ_SYSLEVEL)) && (!GenericUtility.isStringBlank(OBJ_ASMLEVEL)) && (GenericUtility.isStringBlank(OBJ_COMPLEVEL))){
			VMRSASSEMBLYID_SYSLEVEL=OBJ_SYSLEVEL;
			VMRSASSEMBLYID_ASMLEVEL=OBJ_ASMLEVEL;
			
			VMRSCOMPNENTID_SYSLEVEL=null;
			VMRSCOMPNENTID_ASMLEVEL=null;
			VMRSCOMPNENTID_COMPLEVEL=null;
			SYSTEMLEVELID_SYSLEVEL=null;
		}else if( (!GenericUtility.isStringBlank(OBJ_SYSLEVEL)) && (GenericUtility.isStringBlank(OBJ_ASMLEVEL)) && (GenericUtility.isStringBlank(OBJ_COMPLEVEL))){
			VMRSASSEMBLYID_SYSLEVEL=null;
			VMRSASSEMBLYID_ASMLEVEL=null;
			
			VMRSCOMPNENTID_SYSLEVEL=null;
			VMRSCOMPNENTID_ASMLEVEL=null;
			VMRSCOMPNENTID_COMPLEVEL=null;
			SYSTEMLEVELID_SYSLEVEL=OBJ_SYSLEVEL;
		}
		else if( (!GenericUtility.isStringBlank(OBJ_SYSLEVEL)) && (!GenericUtility.isStringBlank(OBJ_ASMLEVEL)) && (!GenericUtility.isStringBlank(OBJ_COMPLEVEL))){
			VMRSASSEMBLYID_SYSLEVEL=null;
			VMRSASSEMBLYID_ASMLEVEL=null;
			
			VMRSCOMPNENTID_SYSLEVEL=OBJ_SYSLEVEL;
			VMRSCOMPNENTID_ASMLEVEL=OBJ_ASMLEVEL;
			VMRSCOMPNENTID_COMPLEVEL=OBJ_COMPLEVEL;
			SYSTEMLEVELID_SYSLEVEL=null;
		}	
	}
	
	
}
