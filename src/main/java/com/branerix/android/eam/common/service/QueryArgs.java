/*
 * Holds everything one background request needs. Query fills it before a task starts, and the task
 * writes its result into response, which is then passed to the delegate.
 */
package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.model.RecordData;

public class QueryArgs {
	public QueryRequestType requestType;
	public RecordData model;
	public String requestName;
	public String functionName;
	public String fileName;
	public byte[] fileData;
	public QueryParameters parameters;
	public QueryEventHandler delegate;
	public QueryResponse response;
	public ConnectionMode connectionMode;
	public GridQueryType type;
	public int rows;
	public int currentPosition;
	public String dataSpyId;
	public boolean terminateSession = true;
	public String sessionID= "";
	public boolean useDeviceLicense = true;
	public String docCode;
}
