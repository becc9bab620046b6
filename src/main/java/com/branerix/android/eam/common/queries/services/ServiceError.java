/*
 * Holds a failure message, an optional fault code and a response type; both constructors set the
 * type to failure and leave the code null until setFaultCode is called.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.service.QueryResponseType;

public class ServiceError  {
	private String fault;
    private String faultCode;
    private QueryResponseType responseType;

	public ServiceError(){
		this.fault = null;
		this.faultCode = null;
		this.responseType = QueryResponseType.QueryResponseTypeFailure;
	}
	/**
	 * The message may be null here, which matches the no-argument constructor.
	 */
	public ServiceError(String error){
		this.fault = error;
		this.faultCode = null;
		this.responseType = QueryResponseType.QueryResponseTypeFailure;
	}
	public String getFault() {
		return fault;
	}
	public String getFaultCode() {
		return faultCode;
	}
	public QueryResponseType getResponseType() {
		return responseType;
	}
	public void setFault(String fault) {
		this.fault = fault;
	}
	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}
	public void setResponseType(QueryResponseType responseType) {
		this.responseType = responseType;
	}
}
