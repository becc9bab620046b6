/*
 * Holds one transaction record as public fields, including its source entity's code, type and
 * organization, with its date as a java.util.Date. It has no methods of its own.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

/**
 * This class holds data stored in WorkSet Table (TRANSACTIONS)
 *
 */
public class R5TRANSACTIONS extends RecordData {

	public String TRA_CODE;
	public String TRA_DESC;
	
	public String TRA_ORG;
	public String TRA_FROMCODE;
	public String TRA_FROMTYPE;
	public Date TRA_DATE;
	public String TRA_RTYPE;
	public String TRA_TYPE;
	public String TRA_FROMRENTITY;
	public String TRA_RSTATUS;
	public String TRA_STATUS;
	public String TRA_PERS;
	public String TRA_FROMRTYPE;
	public String TRA_FROMENTITY;
	public String TRA_FROMCODE_ORG;
	
	
}
