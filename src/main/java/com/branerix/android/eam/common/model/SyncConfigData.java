package com.branerix.android.eam.common.model;

import java.util.HashMap;

/**
 * 	SyncConfigData, a POJO class holding the sync settings of one grid
 *
 */
public class SyncConfigData {
	
	/**
	 * Fields are public and have no defaults, so isEnabled and parameterData stay null until a
	 * caller sets them.
	 */
	public String download;
	public String gridName;
	public HashMap<String, Object> parameterData;
	public Boolean isEnabled;
  
}
