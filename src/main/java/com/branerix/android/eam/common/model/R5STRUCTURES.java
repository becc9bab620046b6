package com.branerix.android.eam.common.model;

import java.util.ArrayList;

/**
 * This class holds data stored in Position Table (POSSTRUCT)
 *
 */
public class R5STRUCTURES extends RecordData {

	public String equipment;
	public String rtype;
	public String type;
	public String description;
	public String costRollup;
	public String organization;
	
	/**
	 * These are boxed Booleans, so null means unset, and unboxing a null value throws.
	 */
	public Boolean selected;
	public Boolean expanded;
	public Boolean fetchedChildren;
	
	//CURRENTLY NO CUSTOM FIELD!!!!
	
	public ArrayList<R5STRUCTURES> parent = new ArrayList<R5STRUCTURES>();
	  
	public String xmldata;
	
	
}
