/*
 * Adds and deletes equipment rows (R5EVENTSMEC) under a parent work order in the local R5EVENTS
 * table, and returns security flags for a work order; runRequest picks the path. An add first
 * rejects a duplicate parent/object/org row. It then inserts a child row under a generated "**"
 * code that copies header fields from the parent, flags the parent, and queues the change using
 * the table and parameter keys built here. A delete needs DMLTYPE 'A', no linked bookings,
 * transactions or costs, and a status other than 'C'. Failures set the inherited error and return
 * null.
 */
package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5EVENTSMEC;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkOrderEquipmentService extends BaseService {

	/**
	 * User tag of the logged-in session user, written into EVT_USERTAG of every inserted equipment
	 * row.
	 */
	private Integer mUserTag;

	public WorkOrderEquipmentService() {
		super();
		// Integer.parseInt throws NumberFormatException if the session user tag is not an integer,
		// so construction fails in that case.
		mUserTag =
				Integer.parseInt(GenericUtility.getSessionData().
						getLogInUser().getUserTag());
	}

	/**
	 * Get Unique String for the Params and Values
	 */
	@Override
	public String getParamAndValuesKey(Object object) {
		// Both key methods cast without checking, so any model other than R5EVENTSMEC throws
		// ClassCastException.
		R5EVENTSMEC _object = (R5EVENTSMEC) object;
		return this.getParamKey(_object);
	}

    /**
     * Get Unique String for the Table
     */
    @Override
    public String getTableParamAndValuesKey(Object object) {
        R5EVENTSMEC _object = (R5EVENTSMEC) object;
        return this.getTableKey(_object);
    }

	@Override
	public QueryParameters getWebQueryParameters(Object object) {
		QueryParameters parameters = new QueryParameters();
		// The web query carries only the event code; every other model field is left out.
		parameters.addField("EVENTCODE", ((R5EVENTSMEC) object).EVT_CODE);
		return parameters;
	}

	@Override
	public ArrayList<Object> runRequest(QueryArgs queryArgs) {
		ArrayList<Object> resultValue = null;
		// The request name is checked before the request type, so this named request never reaches
		// the add or delete branches.
		if (queryArgs.requestName.equals("GetWorkOrderEquipmentDefault")) {
			String jobNum = (String)queryArgs.parameters.getFields().get("JOBNUM");
			resultValue = new ArrayList<Object>();
			resultValue = getDefaultEquipmentForWorkOrder(jobNum);
        } else if (queryArgs.requestType == QueryRequestType.QueryRequestTypeAdd) {
			// A duplicate stops the add with the error already set by validateRecordExists.
			if (validateRecordExists((R5EVENTSMEC) queryArgs.model) != null) {
				return null;
			} else if (addEquipment((R5EVENTSMEC) queryArgs.model) == true) {
				resultValue = new ArrayList<Object>();
				HashMap<String, String> valueState = new HashMap<String, String>();
				// addEquipment has overwritten EVT_CODE on the model with the generated code, so
				// JOBNUM returns that new code rather than the one the caller sent.
				valueState.put("JOBNUM", ((R5EVENTSMEC) queryArgs.model).EVT_CODE);
				resultValue.add(valueState);
				return resultValue;
			}
		} else if (queryArgs.requestType == QueryRequestType.QueryRequestTypeDelete) {
			// Only rows whose DMLTYPE is 'A' may be deleted; any other value, or no matching row,
			// gives the synchronization error.
			if(this.isDeleteDmlType((R5EVENTSMEC)queryArgs.model) == false)
			{
				error = new ServiceError();
				error.setFault(GenericUtility.getString("Cannot delete this WO. This WO has already been synchronized."));
				error.setFaultCode("0");
				return null;
			}

            if(this.validateDeleteWorkOrder((R5EVENTSMEC)queryArgs.model) == null)
            {
            	if(this.deleteWorkOrder((R5EVENTSMEC)queryArgs.model) == true)
				{
					resultValue = new ArrayList<Object>();
					HashMap<String, String> valueState = new HashMap<String, String>();
					valueState.put("JOBNUM", ((R5EVENTSMEC) queryArgs.model).EVT_CODE);
					resultValue.add(valueState);
					return resultValue;
				}
            }
		}
		// Null here means no branch matched or a delete validation failed.
		return resultValue;
	}

    private String getTableKey(R5EVENTSMEC _object){

        // Example: code "**0003" with parent "W1" gives "EVT_CODE=**0003aEVT_PARENT=W1";
        // deleteWorkOrder later finds queue entries by searching this key for the code.
        String key = "EVT_CODE="+ _object.EVT_CODE + "a";
        key = key + "EVT_PARENT=";
        key = key + _object.EVT_PARENT;
        return key;
    }

	private String getParamKey(R5EVENTSMEC _object){
		// The inner format fills the code, the outer one the organization; code "**0002" and org
		// "O1" give "JOBNUM=**0002^ORGANIZATIONCODE=O1^MECWO=true".
		return  String.format(String.format("JOBNUM=%s", _object.EVT_CODE)+ "^ORGANIZATIONCODE=%s",_object.EVT_ORG ) + "^MECWO=true";
	}

	/**
	 * Builds a list holding one map of "true"/"false" strings, derived from a BaseSecurityService
	 * created for the given job number.
	 */
	private ArrayList getDefaultEquipmentForWorkOrder(String jobNum) {

		HashMap<String, String> workOrderDetail = new HashMap<String, String>();
		ArrayList resultValue = new ArrayList();
		BaseSecurityService bassSecurityService = new BaseSecurityService(jobNum);
		if (GenericUtility.isStringEqual(bassSecurityService.getDeptSecurity(),
                "+")) {
			workOrderDetail.put("HAS_DEPARTMENT_SECURITY", "true");
		} else {
			workOrderDetail.put("HAS_DEPARTMENT_SECURITY", "false");
		}

		// When no JAUTH data is returned, the map simply lacks the JTAUTHCANUPDATE key instead of
		// holding "false".
		HashMap<String, String> jAuthSecurity = bassSecurityService.getJAUTHSecurity();

		if (jAuthSecurity != null) {
			if (GenericUtility.isStringEqual((String) jAuthSecurity.get("JTA_UPDATE"),
                    "true")) {
				workOrderDetail.put("JTAUTHCANUPDATE", "true");
			} else {
				workOrderDetail.put("JTAUTHCANUPDATE", "false");
			}
		}

		if(bassSecurityService.getWorkReleaseSecurity())
		{
			workOrderDetail.put("ISWORKORDERRELEASED", "true");
		}
		else
		{
			workOrderDetail.put("ISWORKORDERRELEASED", "false");
		}

		if(bassSecurityService.getWorkOrderHasNoEquipment())
		{
			workOrderDetail.put("WORKORDERHASNOEQUIPMENT", "true");
		}
		else
		{
			workOrderDetail.put("WORKORDERHASNOEQUIPMENT", "false");
		}
		resultValue.add(workOrderDetail);
		return resultValue;
	}

	private String validateRecordExists(R5EVENTSMEC value) {
        DBManager dbManager = new DBManager();
		// Counts existing rows with the same parent, object and object organization; any nonzero
		// count is a duplicate.
		String query = String
				.format("select count(*) as Counter from r5events where EVT_PARENT=%s and EVT_OBJECT=%s and EVT_OBJECT_ORG=%S",
						dbManager.sqlSafe(value.EVT_PARENT), dbManager.sqlSafe(value.EVT_OBJECT),
						dbManager.sqlSafe(value.EVT_OBJECT_ORG));
		GridData gridData = dbManager.getData(query);
		// An empty result counts as no duplicate and returns null.
		if (gridData.fieldValues.size() > 0
				&& Double.parseDouble(gridData.getFieldAsString("Counter", 0)) != 0)
		{
			error = new ServiceError();
			error.setFault(GenericUtility
					.getString("A Record using this value already exists"));
			error.setFaultCode("0");
			return error.getFault();
		}
		return null;
	}

	private Boolean addEquipment(R5EVENTSMEC value) {

		// The code must be assigned before the insert, because the insert, the table key and the
		// parameter key all use it.
		value.EVT_CODE = this.generateTempEvtCode();
		value.EVT_TYPE = "JOB";
		DBManager dbManager = new DBManager();
		if(GenericUtility.isStringBlank(value.EVT_RSTATUS))
		{
			// A blank system status is derived from the user status through the EVST code mapping.
			value.EVT_RSTATUS = GenericUtility.getRCode("EVST",value.EVT_STATUS);
		}

		// Only the exact string "true" becomes "+"; blank, null or anything else becomes "-".
		if(!GenericUtility.isStringBlank(value.EVT_SAFETY) && value.EVT_SAFETY.equals("true"))
		{
			value.EVT_SAFETY = "+";
		}
		else
		{
			value.EVT_SAFETY = "-";
		}

		if(!GenericUtility.isStringBlank(value.EVT_WARRANTY) && value.EVT_WARRANTY.equals("true"))
		{
			value.EVT_WARRANTY = "+";
		}
		else
		{
			value.EVT_WARRANTY = "-";
		}

		// Copies the header fields from the parent work order into the new equipment row
		String strEventQuery =  String.format("Insert into R5EVENTS (EVT_DESC,EVT_ORG,EVT_STATUS,EVT_RSTATUS," +
				"EVT_PARENT,EVT_CREATEDBY,EVT_ROUTEPARENT,EVT_TYPE,EVT_RTYPE,EVT_CODE,EVT_OBJECT,EVT_OBJECT_ORG," +
				"EVT_OBJECT_DESC,EVT_OBTYPE,EVT_MRC,EVT_SAFETY,EVT_WARRANTY,EVT_LOCATION,EVT_LOCATION_ORG,EVT_COSTCODE," +
				"EVT_JOBTYPE,EVT_USERTAG,DMLTYPE) SELECT EVT_DESC,EVT_ORG,EVT_STATUS,EVT_RSTATUS,EVT_CODE,EVT_CREATEDBY," +
				"EVT_CODE,EVT_TYPE,EVT_RTYPE,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM R5EVENTS WHERE EVT_CODE  = %s"
				,dbManager.sqlSafe(value.EVT_CODE),
				dbManager.sqlSafe(value.EVT_OBJECT),
				dbManager.sqlSafe(value.EVT_OBJECT_ORG),
				dbManager.sqlSafe(value.EVT_OBJECT_DESC),
				dbManager.sqlSafe(value.EVT_OBTYPE),
				dbManager.sqlSafe(value.EVT_MRC),
				dbManager.sqlSafe(value.EVT_SAFETY),
				dbManager.sqlSafe(value.EVT_WARRANTY),
				dbManager.sqlSafe(value.EVT_LOCATION),
				dbManager.sqlSafe(value.EVT_LOCATION_ORG),
				dbManager.sqlSafe(value.EVT_COSTCODE),
				"'MEC'",this.mUserTag,"'A'",
				dbManager.sqlSafe(value.EVT_PARENT)
				);


		// The insert copies status, description and type columns from the parent row whose
		// EVT_CODE equals EVT_PARENT. If that parent is missing, the statement inserts nothing.
		dbManager.executeNonQuery(strEventQuery);
        // Runs after the insert so the parent is flagged as carrying equipment rows.
        updateHeaderWorkorder(value);

		// The add is queued for sync only when the inherited rollBackRecord flag is false.
		if(rollBackRecord == false)
		{
			updateQueue("R5EVENTSMEC",getTableKey(value), DMLType.DMLTypeAdd,getParamKey(value));
		}

		// Returns true even when the insert affected no rows.
		return true;
	}

	private String generateTempEvtCode()
	{
		DBManager dbManager = new DBManager();

		// MAX compares the codes as strings, taken only from rows whose code starts with "**".
		String strQuery ="SELECT MAX(EVT_CODE) as WONUM FROM R5EVENTS where evt_code like '**%'";

		GridData gridData = dbManager.getData(strQuery);
		if (gridData.fieldValues.size() > 0 )
		{

			String str = gridData.getFieldAsString("WONUM", 0);
			if(GenericUtility.isStringBlank(str))
			{
				return "**0001";
			}
			else
			{
				// The prefix is stripped, the number incremented and zero-padded to four digits;
				// "**0009" becomes 10 and returns "**0010", and "**0999" becomes 1000 and returns
				// "**1000".
				int incVal = Integer.parseInt(str.replace("**","")) +  1;
				if(incVal < 1000)
				{
					if(incVal < 100)
					{
						if(incVal < 10)
						{
							return "**000" + String.valueOf(incVal);
						}
						else
						{
							return "**00" + String.valueOf(incVal);
						}
					}
					else
					{
						return "**0" + String.valueOf(incVal);
					}
				}
				else
				{
					return "**" + String.valueOf(incVal);
				}
			}
		}
		else
		{
			// With no result row the method returns null, and addEquipment then inserts with a
			// null code.
			return null;
		}

	}

	private String validateDeleteWorkOrder(R5EVENTSMEC value)
	{
		DBManager dbManager = new DBManager();


		// Each count covers one kind of record that references this event: booked hours, stock
		// transactions and miscellaneous costs.
		String strBookedHoursQuery =String.format("select count(*) as Counter from r5bookedhours WHERE  boo_event=%s",dbManager.sqlSafe(value.EVT_CODE));
		String strTransQuery =String.format("select count(*) as Counter from r5transactions WHERE tra_event=%s",dbManager.sqlSafe(value.EVT_CODE));
		String strMiscCosts =String.format("select count(*) as Counter from r5misccosts WHERE mis_event=%s",dbManager.sqlSafe(value.EVT_CODE));

		GridData gridDataBookedHours = dbManager.getData(strBookedHoursQuery);
		GridData gridDataTransactions = dbManager.getData(strTransQuery);
		GridData gridDataMiscCosts = dbManager.getData(strMiscCosts);

		String counter1 = "";
		String counter2 = "";
		String counter3 = "";

		// Any nonzero count blocks the delete with the "associated with another record" error.
		if(gridDataBookedHours.fieldValues.size() > 0 || gridDataTransactions.fieldValues.size() > 0 || gridDataMiscCosts.fieldValues.size() >0)
		{
			counter1 = gridDataBookedHours.getFieldAsString("Counter",0);
			counter2 = gridDataTransactions.getFieldAsString("Counter",0);
			counter3 = gridDataMiscCosts.getFieldAsString("Counter",0);
			if(Double.parseDouble(counter2) != 0 || Double.parseDouble(counter1) != 0
					    || Double.parseDouble(counter3) != 0)
			{
				error = new ServiceError();
		   		error.setFault(GenericUtility.getString("This record cannot be deleted because it is associated with another record in the system."));
		   		error.setFaultCode("0");
		   		return error.getFault();
			}
		}

		// A row whose system status is "C" is rejected as completed; a missing row passes.
		String strQuery=String.format("select evt_rstatus from r5events WHERE  evt_code=%s",dbManager.sqlSafe(value.EVT_CODE));
		GridData gridData = dbManager.getData(strQuery);

		if(gridData.fieldValues.size() > 0)
		{
			String counter = gridData.getFieldAsString("evt_rstatus",0);
			if("C".equals(counter))
			{
				error = new ServiceError();
		   		error.setFault(GenericUtility.getString("This work order cannot be deleted because it is a completed work order."));
		   		error.setFaultCode("0");
		   		return error.getFault();
			}
		}


		return null;
	}

    /**
     * Marks the parent work order (EVT_PARENT) with EVT_MULTIEQUIP '+'. Nothing is updated when
     * the parent code matches no row.
     */
    public void updateHeaderWorkorder(R5EVENTSMEC value)
    {
        DBManager dbManager = new DBManager();

        String strQuery = String.format("select evt_multiequip as multiequip from r5events where EVT_CODE=%s",
                dbManager.sqlSafe(value.EVT_PARENT));

        GridData gridData = dbManager.getData(strQuery);
        if (gridData.fieldValues.size() > 0) {
            if (gridData.getFieldAsString("evt_multiequip", 0) != "+") {
                String strQry = String.format("update R5EVENTS set EVT_MULTIEQUIP=%s where EVT_CODE=%s", "'+'", dbManager.sqlSafe(value.EVT_PARENT));
                dbManager.executeNonQuery(strQry);
            }
        }
    }

	private Boolean isDeleteDmlType(R5EVENTSMEC value)
	{
		DBManager dbManager = new DBManager();
		String dmlType = null;

		String strQuery = String.format("select DMLTYPE from R5EVENTS where EVT_CODE=%s", dbManager.sqlSafe(value.EVT_CODE));
		GridData gridData = dbManager.getData(strQuery);
		if (gridData.fieldValues.size() > 0) {
			dmlType = gridData.getFieldAsString("DMLTYPE", 0);
		}

		// A missing row leaves dmlType null, which returns false.
		if("A".equals(dmlType))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private Boolean deleteWorkOrder(R5EVENTSMEC value)
	{
		DBManager dbManager = new DBManager();
		// The event row is deleted first so that the later child count in isMultiEquip no longer
		// includes it.
		String strDeleteQry = String.format("Delete from r5Events where EVT_CODE=%s",dbManager.sqlSafe(value.EVT_CODE));
		dbManager.executeNonQuery(strDeleteQry);

		// The doubled percent signs become literal SQL wildcards, so every queue entry whose table
		// key contains the code is removed, including the add entry queued by addEquipment.
		strDeleteQry = String.format("Delete from R5Queue WHERE QUE_TABLEKEY LIKE '%%' || %s || '%%'",dbManager.sqlSafe(value.EVT_CODE));
		dbManager.executeNonQuery(strDeleteQry);

		// When no child rows remain under the parent, its EVT_MULTIEQUIP flag is reset to '-'.
		if(this.isMultiEquip(value))
		{
			String strQry = String.format("update R5EVENTS set EVT_MULTIEQUIP=%s where EVT_CODE=%s", "'-'", dbManager.sqlSafe(value.EVT_PARENT));
        	dbManager.executeNonQuery(strQry);
		}

		return true;
	}

	private Boolean isMultiEquip(R5EVENTSMEC value)
	{
		DBManager dbManager = new DBManager();

		Boolean blnValue = false;
		// Counts the rows that still name the parent as EVT_PARENT; returns true only when that
		// count is zero, and false when the query returns no row.
		String strQry =String.format("select count(*) as Counter from r5events WHERE  evt_parent=%s",dbManager.sqlSafe(value.EVT_PARENT));
		GridData gridData = dbManager.getData(strQry);

		if(gridData.fieldValues.size() > 0)
		{
			String co = gridData.getFieldAsString("Counter",0);

			if(Double.parseDouble(co) == 0)
			{
				blnValue = true;
			}
		}

		return blnValue;
	}
}
