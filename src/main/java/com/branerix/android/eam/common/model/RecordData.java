/*
 * Serializable base record carrying a sync path, an extra-field map and an untyped xmldata value.
 */
package com.branerix.android.eam.common.model;

import java.io.Serializable;
import java.util.HashMap;

public class RecordData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String syncPath;
	public HashMap<String,Object> additionalFields = new HashMap<String,Object>();
	public Object xmldata;
	
	public RecordData()
	{
		
	}
}
