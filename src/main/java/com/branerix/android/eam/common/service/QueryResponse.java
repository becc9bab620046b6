/*
 * Result of one request as passed to the completion handler: decoded data or grid data, the
 * outcome type, the fault text and code, and any exception. A field reference parsed from a fault
 * lets getFault put a field label in front of the message.
 */
package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;

public class QueryResponse {

	public QueryRequestType requestType;
	public ArrayList<Object> data;
	public String fault;
	public Exception exception;
	public String faultCode;
	public String session;
	public RecordData requestObject;
	public String entityName;
	public QueryResponseType responseType;
	public ConnectionMode connectionMode;
	public String sesionID;
	public GridData gridData;
	public byte[] fileBytes;
	
	
	public String getFieldReference() {
		return mFieldReference;
	}
	public void setFieldReference(String mFieldReference) {
		this.mFieldReference = mFieldReference;
	}
	/**
	 * Adds a label only when a field reference is set. A cust_ reference looks up a custom field
	 * label using its fifth underscore-separated part, and a udf reference uses the label given to
	 * setFieldLabel. With label Priority and fault Required it returns "Priority : Required"; a
	 * blank label leaves the fault unchanged.
	 */
	public String getFault() {
		String toBeReturned = fault;
		if (!GenericUtility.isStringBlank(mFieldReference)) {
			String FieldLabel = "";
			if (isCustomField())
				FieldLabel = CustomFields.getCustomFieldLabel(entityName, mFieldReference.split("_")[4]);
			else if (isUserDefinedField())
				FieldLabel = getFieldLabel();

			if (!GenericUtility.isStringBlank(FieldLabel))
				toBeReturned = new StringBuffer(FieldLabel).append(" : ").append(fault).toString();

		}

		return toBeReturned;
	}
	public Boolean isCustomField() {
		return mFieldReference.startsWith("cust_");
	}
	public Boolean isUserDefinedField() {
		return mFieldReference.startsWith("udf");
	}
	public void setFieldLabel(String mFieldLabel) {
		this.mFieldlabel = mFieldLabel;
	}
	public String getFieldLabel() {
		return mFieldlabel;
	}
	private String mFieldReference;
	private String mFieldlabel;
}
