/*
 * Holds one stock take line as public fields. The counted quantity STL_PHYQTY is a BigDecimal,
 * while the expected quantity STL_EXPQTY and the update count are kept as text.
 */
package com.branerix.android.eam.common.model;

import java.math.BigDecimal;

/**
 * This class holds a single stock take line.
 *
 */
public class R5STOCKTAKELINES extends RecordData {

	public String STL_TRANS;
	public String STL_TRANS_ORG;
	public String STL_LINE;
	public String STL_PART;
	public String STL_PART_ORG;
	public String STL_PART_DESC;
	public String STL_STORE;
	public String STL_BIN;
	public String STL_MANUFACTURER;
	public String STL_MANUFACTPART;
	public BigDecimal STL_PHYQTY;
	public String STL_EXPQTY;
	public String STL_LOT;
	public String STL_UPDATECOUNT;
	public String ACK_ERRORMESSAGE;

}
