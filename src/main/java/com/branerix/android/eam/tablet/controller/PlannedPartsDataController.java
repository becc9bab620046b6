/*
 * Runs the planned-parts screen of a work order. It loads the work order's parts as a grid, opens
 * one row's full part record, fetches work-order defaults and permission flags, and adds, updates
 * or removes the current part through Query calls. Query results arrive asynchronously in
 * QueryOnComplete, which turns them into NotificationType events for listeners. The edited record
 * lives in mRecordValue, which is shared with SessionData on some paths. The row cached by
 * getWOPart (mActivityID, mWONum, mStoreCode and the rest) is copied back onto the record when the
 * fetch returns. The permission flags that canInsert, canUpdate and enableFields test keep their
 * permissive constructor values until a GetWorkOrderPartDefault response sets them.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5MATLPARTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlannedPartsDataController extends EAMBaseController implements QueryEventHandler {
	
	/**
	 * One-shot switch. When it is true, the next failing canInsert or canUpdate sends its message
	 * as a ShowMsg notification. Both methods reset it to false before returning, whatever the
	 * result, so it must be set again before each check that should show a message.
	 */
	public Boolean displayMsg = false;
    /**
     * Localized column headers built by buildPartsList, in the same order as the field names
     * passed to reBuildGridForChildListView, so entry i labels column i of partsGridData.
     */
    public String[] fieldLabels ;
    /**
     * Events passed to notify. QueryOnComplete sends most of them when a request finishes. ShowMsg
     * comes from failed permission checks and ConfirmPart comes from addWOPart.
     */
    public enum NotificationType {
    	
    	AddWorkOrderPart, SaveWorkOrderPart, GetWorkOrderPlannedPart,
        GetWorkOrderPartDefault, ShowPartsList,ShowMsg,Failure,DeletePartSuccessful,ConfirmPart
    }

    /**
     * Parts grid rebuilt by buildPartsList. getWOParts and resetRecord set it to null, which is
     * why getWOPart checks for null before reading rows.
     */
    public GridData partsGridData ;
    /**
     * Column names of the parts grid returned by the list query; cells are read and written by
     * these names.
     */
    private static final String STORECODE = "storecode";
    private static final String DESC = "partdescription";
    private static final String CODE = "partcode";
    private static final String ACTIVITY = "activity";
    private static final String PLANNEDQTY = "plannedqty";
    private static final String MATLINE = "matlist_lineno";
    private static final String PARTORG = "partorganization";
    private static final String SOURCE = "source";
    
    /**
     * Field ids of the record screen. The same strings choose the branch in getLOVDataSource and
     * updateFieldValue and name fields for the required, readonly and hidden setters.
     */
    private static final String PAR_ACTIVITYID = "PAR_ACTIVITYID";
    private static final String PAR_CODE = "PAR_CODE";
    private static final String PAR_MANUPART = "PAR_MANUPART";
    private static final String PAR_PLANNEDQTY = "PAR_PLANNEDQTY";
    private static final String PAR_PARTCONDITION = "PAR_PARTCONDITION";
	/**
	 * Grows by one entry per addToChildListView call; each entry is an array holding one new,
	 * empty part record.
	 */
	private List<R5MATLPARTS[]> childListItems = new ArrayList<R5MATLPARTS[]>();
    /**
     * The part record currently shown and edited. getWOPart and the fetch, delete and defaults
     * responses replace this object. Only the constructor, the fetch response and the BIN fault
     * path store it in SessionData.
     */
    public R5MATLPARTS mRecordValue = null;
	/**
	 * Permission flags for the current work order, set from the GetWorkOrderPartDefault response.
	 * mbJTAuthReadOnly true means updates are authorized, and false makes canInsert and canUpdate
	 * refuse. The department-security, completed and work-request flags make both checks refuse
	 * when true.
	 */
	private Boolean mbDepartmentSecurityReadOnly = false;
	private Boolean mbJTAuthReadOnly = true;
	private Boolean mbIsWorkOrderCompleted = false;
	private Boolean mbIsWorkRequest = false;

	/**
	 * Whether parts of the work order may be deleted. The defaults response changes it only in
	 * disconnected mode; otherwise it keeps the constructor's true.
	 */
	public Boolean mbJTAuthIsDelete = false;

    /**
     * Reuses the part record already held in SessionData if there is one; otherwise it creates an
     * empty record and stores it there, so the screen and the session start with the same object.
     * Permission flags start out permissive (authorized, no department security, not completed,
     * not a work request) until getDefaultWOPart's response replaces them.
     */
    public PlannedPartsDataController(){
    	
    	mScreenID = Constants.CFS_CODE_Part;
    	mScreenConfig = new ScreenConfig(Utility.sharedContext);
    	mFunctionType = FunctionType.PLANNEDPART;
        mRecordValue = SessionData.getInstance().getR5MatlParts();
    	if(this.partsGridData == null)
    		partsGridData = new GridData(); 
    	if (mRecordValue == null) {
            mRecordValue = new R5MATLPARTS();
           
        }
        SessionData.getInstance().setR5MatlParts(mRecordValue);
        mbJTAuthReadOnly = true;
		mbDepartmentSecurityReadOnly = false;
		mbIsWorkRequest = false;
		mbIsWorkOrderCompleted = false;
		
		 mbJTAuthIsDelete = true;

    }
    
    /**
     * Returns the live record object rather than a copy, so callers edit the same instance that
     * add, update and delete send to Query.
     */
    @Override
    public RecordData getRecordData() {
    	return mRecordValue;
    }
    
    /**
     * bEnable turns editing on or off, and isAddMode picks the rule set. In add mode, activity,
     * part and quantity become required, and together with the manufacturer part they are editable
     * exactly when bEnable is true. In edit mode, activity and part are required only when bEnable
     * is false, while the quantity is required and editable whenever bEnable is true.
     */
    public void enableFields(boolean bEnable, boolean isAddMode) {
    	
    	if (isAddMode)
    	{
    		setFieldRequired(PAR_ACTIVITYID, bEnable);
        	setFieldRequired(PAR_CODE, bEnable);
        	setFieldRequired(PAR_PLANNEDQTY, bEnable);
        	
        	setFieldReadonly(PAR_ACTIVITYID, !bEnable);
        	setFieldReadonly(PAR_CODE, !bEnable);
        	setFieldReadonly(PAR_PLANNEDQTY, !bEnable);
        	setFieldReadonly(PAR_MANUPART, !bEnable);
    		
    	}
    	else{
    		
    		setFieldRequired(PAR_ACTIVITYID, !bEnable);
        	setFieldRequired(PAR_CODE, !bEnable);
        	setFieldRequired(PAR_PLANNEDQTY, bEnable);
        	
        	// If the work order is completed, is a work request, or update authorization is
        	// denied, the key fields follow !bEnable, so enabling editing makes them editable.
        	// Otherwise they follow bEnable. Example: bEnable true with all flags at their
        	// constructor defaults takes the else branch and makes activity, part and manufacturer
        	// part read-only.
        	if (mbIsWorkOrderCompleted || mbIsWorkRequest || !mbJTAuthReadOnly) {
        		
        		            setFieldReadonly(PAR_ACTIVITYID, !bEnable);
                        	setFieldReadonly(PAR_CODE, !bEnable);
                        	setFieldReadonly(PAR_MANUPART, !bEnable);
        		
        	}
        	else
        	{
        		setFieldReadonly(PAR_ACTIVITYID, bEnable);
            	setFieldReadonly(PAR_CODE, bEnable);
            	setFieldReadonly(PAR_MANUPART, bEnable);
        		
        	}
        	setFieldReadonly(PAR_PLANNEDQTY, !bEnable);
    	}

    	//enable Partcondition field based on version
    	if(!GenericUtility.enableFeatureForVersion("11.0"))
        {
            setFieldHidden(PAR_PARTCONDITION, true);
        }
    	// The view is refreshed after all flags are set, so the screen shows them together.
    	refreshRecordView();
    }

    /**
     * Runs the base-class check first. If that passes, it tests department security, then update
     * authorization, then work-request status, then completed status. The first test that fails
     * appends its localized message and ends the chain, so the result is true only when every test
     * passes.
     */
    @Override
    public Boolean canInsert(StringBuilder message) {

        Boolean bRetVal = true;
        Boolean bDepartmentSecurityReadOnly = false;
        Boolean bJTAuthReadOnly = true;
        Boolean bIsWorkOrderCompleted = false;
        Boolean bIsWorkRequest = false;
        String wocode = null;
        // The work order code for the authorization message is read before any test runs.
        // SessionData must therefore hold an event record whenever canInsert is called, even when
        // all tests would pass.
        wocode = SessionData.getInstance().getR5Events().EVT_CODE;

        // A null message is replaced by a local builder so the appends still work. The caller then
        // never sees the text, though a ShowMsg notification can still carry it.
        if (message == null) {
            message = new StringBuilder();
        }

        bRetVal = super.canInsert(message);
        if (bRetVal) {

            // Check if Department Security is applied
            bDepartmentSecurityReadOnly = mbDepartmentSecurityReadOnly;
            if (bDepartmentSecurityReadOnly == true) {

                message.append(GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights."));
                bRetVal = false;
            }
            // Check for JT Authorizations for Work Order
            else {

                bJTAuthReadOnly = mbJTAuthReadOnly;
                if (bJTAuthReadOnly!= true) {
                    message.append(GenericUtility.getString("Work Order authorization denied for work order.") + " " + wocode);
                    bRetVal = false;
                } else {

                    // Check if Work Order status is Work Request
                	bIsWorkRequest = mbIsWorkRequest;
                	if (bIsWorkRequest == true)  {
                        message.append(GenericUtility.getString("Records cannot be created for the work order while status is Work Request."));
                        bRetVal = false;

                    } else {

                        // Does Work Order allow additions or modifications?
                        bIsWorkOrderCompleted = mbIsWorkOrderCompleted;
                        if (bIsWorkOrderCompleted == true) {
                            message.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
                            bRetVal = false;
                        }
                    }
                }
            }
        }
        
        // On failure with displayMsg set, the collected text is sent under the key "MSG" in a
        // ShowMsg notification. displayMsg is cleared whether or not anything was sent.
        if(!bRetVal && displayMsg){
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	map.put("MSG", message.toString());
        	notify(map,NotificationType.ShowMsg);
        }
        displayMsg = false;
        return bRetVal;
    }
    
    /**
     * Same pattern as canInsert, but in a different order: authorization, department security,
     * completed, then work request. The authorization message uses mWONum, which getDefaultWOPart
     * sets and resetRecord clears. Completed and work-request states produce the same message
     * here.
     */
    @Override
    public Boolean canUpdate(StringBuilder message) {
        Boolean bRetVal = true;
        String wocode = null;
        wocode = this.mWONum ;

        if (message == null) {
            message = new StringBuilder();
        }

        bRetVal = super.canUpdate(message);
        if (bRetVal) {
            // Check for JT Authorizations for Work Order
        	Boolean bJTAuthReadOnly = false;
            bJTAuthReadOnly = mbJTAuthReadOnly;

            if (bJTAuthReadOnly != true) {
                message.append(GenericUtility.getString("Work Order authorization denied for work order.")
                        + " " + wocode);
                bRetVal = false;
            } else {

                // Check if Department Security is applied
            	Boolean bDepartmentSecurityReadOnly = false;
            	bDepartmentSecurityReadOnly = mbDepartmentSecurityReadOnly;
            	
            	if(bDepartmentSecurityReadOnly == true)
            	{
            		message.append(GenericUtility.getString("You do not have the proper department security rights to perform the selected function."));
                    bRetVal = false;
            	}
                else
                {
                    // Does Work Order allow additions or modifications?
                	Boolean bIsWorkOrderCompleted = false;
                    bIsWorkOrderCompleted = mbIsWorkOrderCompleted;
                    if (bIsWorkOrderCompleted == true) {
                        message.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
                        bRetVal = false;

                    } else {

                        // Check if Work Order status is Work Request
                        Boolean bIsWorkRequest = false;
                        bIsWorkRequest = mbIsWorkRequest;
                        if (bIsWorkRequest == true) {
                            message.append(GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page."));
                            bRetVal = false;

                        }
                    }
                }

            }
        }
        
        if(!bRetVal && displayMsg){
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	map.put("MSG", message.toString());
        	notify(map,NotificationType.ShowMsg);
        }
        displayMsg = false;

        return bRetVal;
    }
    
    /**
     * Row index of the part last opened through getWOPart. The sync response uses it to rewrite
     * that grid row, and the BIN fault path reads the description and source from it.
     */
    int position;
  
    public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Rounds each row's planned quantity in gdata to two decimals in place and builds the
	 * localized headers. It then replaces partsGridData with a grid that holds only the eight
	 * listed columns, in the same order as fieldLabels. A null or empty row list leaves
	 * partsGridData as it was, or an empty grid if it was null.
	 */
	public void buildPartsList(GridData gdata)
    {
    	if(partsGridData == null)
    		partsGridData = new GridData();
    	if(gdata.fieldValues != null && gdata.fieldValues.size() > 0)
    	{
    		for(int i = 0; i < gdata.fieldValues.size(); i++)
    		{
    			// Example: a planned quantity of 7.125 is stored back as 7.13 through
    			// roundDecimalValue; a null cell is left untouched.
    			Double plannedqty = (Double) gdata.getFieldAsNumber(PLANNEDQTY, i);
    			if(plannedqty != null){
    				gdata.setFieldAsNumber(PLANNEDQTY, i, roundDecimalValue(plannedqty));
    			}
    		}

    		String descLabel = GenericUtility.getString("Description");
            String activityLabel = GenericUtility.getString("Activity");
            String partLabel = GenericUtility.getString("Part");
            String planqtyLabel = GenericUtility.getString("Quantity");
            String matlLineLabel = GenericUtility.getString("Material Line");
            String directPartLabel = GenericUtility.getString("Direct Purchase");
            String storecode = GenericUtility.getString("Store");
            String partorg = GenericUtility.getString("Part Org");
            
            fieldLabels = new String[]{
                    descLabel, partLabel, activityLabel, planqtyLabel, matlLineLabel,
                    storecode, partorg, directPartLabel
            };
            
        	String[] fieldsnames = {
                    DESC, CODE, ACTIVITY, PLANNEDQTY, MATLINE,
                    STORECODE, PARTORG, SOURCE
            };
        	this.partsGridData.fieldName = new String[8];
        	// This replaces the grid object built earlier in the method with the one made from
        	// gdata's rows, restricted to the named columns.
        	this.partsGridData = gdata.reBuildGridForChildListView(fieldsnames);
    	}
    }
    
	/**
	 * Builds the lookup-list definition for the activity, part or manufacturer-part field, using
	 * grid name, title, returned fields, visibility flags and defaults from the current record.
	 * Any other field id yields an empty LOVData. The result is also stored on the session before
	 * it is returned. fieldId must not be null.
	 */
	@Override
	public LOVData getLOVDataSource(String fieldId)
	{
		LOVData lovData = new LOVData();
		
		Integer recPos = Variables.REC_POS_LOV;

		if (fieldId.equals(PAR_ACTIVITYID)){
		   
            lovData.setLovName(fieldId);
            lovData.setLovTitle(GenericUtility.getString("Activity"));
            lovData.setLovGridName("LVIRACT");
            lovData.setLovDataSpyID("202");
            lovData.setLovGridType("LOV");
            lovData.setLovUserFunction("SSISSU");
            lovData.setLovRecPos(Integer.toString(recPos));
            lovData.setLovRecRet("50");
           
            // Activities are limited to the current work order (mWONum) and the login
            // organization. The two returned columns, activity and trade, arrive in that order in
            // updateFieldValue's updateValues.
            lovData.getQueryParameters().addOptionalParameter("workorder_code",mWONum,"text");
            lovData.getQueryParameters().addOptionalParameter("transaction_type","","text");
            
            String userOrg = GenericUtility.getSessionUser().getLoginOrg();
            lovData.getQueryParameters().addOptionalParameter("parameter.organization", userOrg, "text");
            
            lovData.setLovFields(GenericUtility.getString("Activity") + ";" + GenericUtility.getString("Trade"));
            // Key fields, field ids and visibility strings are semicolon-separated and line up by
            // position with the field list; "+" shows a column and "-" hides it.
            lovData.setLovKeyField("workorderactivity" + ";" + "tradecode");
            lovData.setLovFieldsID("workorderactivity" + ";" + "tradecode");
            lovData.setLovFieldsVisible("+;+");
            lovData.setLovDefaultValuesList(new String[]{mRecordValue.getPAR_ACTIVITYID()});
            
		}
		else if (fieldId.equals(PAR_CODE)){

        	lovData.setLovName(fieldId);
            lovData.setLovTitle(GenericUtility.getString("Part"));
            lovData.setLovDataSpyID("3430");
            lovData.setLovGridName("WCMATLPART");
            lovData.setLovGridType("LOV");
            lovData.setLovUserFunction("");
            lovData.setLovRecPos(Integer.toString(recPos));
            lovData.setLovRecRet("50");
            String userOrg = GenericUtility.getSessionUser().getLoginOrg();
            lovData.getQueryParameters().addOptionalParameter("control.org", userOrg, "text");
            lovData.getQueryParameters().addOptionalParameter("parameter.checkstoresecurity","true", "text");

            String labelPart = GenericUtility.getString("Part");
            String labelDescription = GenericUtility.getString("Description");
            String labelStore = GenericUtility.getString("Store");
            String labelQty = GenericUtility.getString("Quantity");
            String labelOrg = GenericUtility.getString("Organization");

            lovData.setLovFields(labelPart + ";" + labelDescription + ";" + labelStore + ";" + labelQty + ";" + labelOrg);

            // The "11.1" feature only switches the third key field used for global search. Both
            // branches return the same seven fields, and their order sets the indexes
            // updateFieldValue reads: 0 part, 1 description, 2 store, 4 organization, 5 condition,
            // 6 prevent-reorders.
            if( GenericUtility.enableFeatureForVersion("11.1"))
            {
                lovData.setLovKeyField("partcode" + ";" + "description" +";"+ "globalsearchpartcode");
            	lovData.setLovFieldsID("partcode" + ";" + "description" + ";" + "BIS_BISSTORE" + ";" + "LV_STOREQTY" + ";" +"organization"+ ";"+"conditioncode"+";"+"preventreorders");
            }
            else
            {
                lovData.setLovKeyField("partcode" + ";" + "description" +";"+ "globalpartcode");
            	lovData.setLovFieldsID("partcode" + ";" + "description" + ";" + "BIS_BISSTORE" + ";" + "LV_STOREQTY" + ";" +"organization"+ ";"+"conditioncode"+";"+"preventreorders");
            }
            // The first four returned fields are shown. Organization, condition and
            // prevent-reorders come back with the selection but stay hidden.
            lovData.setLovFieldsVisible("+" + ";" + "+" + ";" + "+" + ";" + "+" + ";" + "-"+ ";" + "-" +";"+ "-");
            lovData.setLovIsManual(true);
            // The default values line up with the returned fields: the current part code first,
            // three "continue" entries for the description, store and quantity positions, then the
            // part organization.
            lovData.setLovDefaultValuesList( new String[]{mRecordValue.getPAR_CODE(),"continue","continue","continue",mRecordValue.getPAR_ORG()});

            // The user can search by part, description or global search. Index 0 makes part the
            // initial search field.
            lovData.setLovSearchByField(true);

            ArrayList<String> arrSearchFields = new ArrayList<String>();
            arrSearchFields.add(labelPart);
            arrSearchFields.add(labelDescription);
            arrSearchFields.add(GenericUtility.getString("Global Search"));

            lovData.setLovSearchFields(arrSearchFields);

            lovData.setLovDefaultSearchFieldIndex(0);

		}
		else if (fieldId.equals(PAR_MANUPART)){

            lovData.setLovName(fieldId);
            lovData.setLovTitle(GenericUtility.getString("Manufacturer Part"));
            lovData.setLovDataSpyID("2438");
            lovData.setLovGridName("LVMANUFACTPART_MPN");
            lovData.setLovGridType("LOV");

            String organization = GenericUtility.getSessionUser().getLoginOrg();
            lovData.getQueryParameters().addOptionalParameter("control.org",organization,"text");

            lovData.setLovFields(GenericUtility.getString("Manufacturer Part") + ";" + GenericUtility.getString("Manufacturer") + ";" + GenericUtility.getString("Part") + ";" + GenericUtility.getString("Description"));
            lovData.setLovKeyField("manufactpart" + ";" + "manufacturer");
            // Five fields are returned, and the last one, part organization, is hidden.
            // updateFieldValue reads the manufacturer part at 0, part at 2, description at 3 and
            // organization at 4.
            lovData.setLovFieldsID( "manufactpart" + ";" + "manufacturer" + ";" + "part" + ";" + "partdescription" +";partorg");
			lovData.setLovFieldsVisible("+" + ";" +"+"+";"+"+"+";"+"+" + ";" + "-" );
            lovData.setLovDefaultValuesList(new String[]{mRecordValue.getPAR_MANUPART()});

		}
		Utility.getSession().setLovData(lovData);
        
		return lovData;
	}
	
	/**
	 * Copies the values chosen or typed for one field into mRecordValue, then refreshes the view.
	 * updateValues must have as many entries as the lookup returns for that field, because indexes
	 * up to 6 are read without bounds checks.
	 */
	@Override
    public void updateFieldValue(String fieldId,String[] updateValues) {
                
        if( fieldId.equals(PAR_CODE))
        {
			String partCode=updateValues[0];
			mRecordValue.setPAR_CODE(partCode);
			
			// A blank part code clears the part, its description, its organization and its
			// condition. Store code and prevent-reorders keep their earlier values in this case.
			if(GenericUtility.isStringBlank(mRecordValue.getPAR_CODE())){
				
				mRecordValue.setPAR_CODE(null);
				mRecordValue.setPAR_CODE_DESC(null);
				mRecordValue.setPAR_ORG(null);
				mRecordValue.setPAR_PARTCONDITION(null);
			}
			else
			{

                mRecordValue.setPAR_CODE_DESC(updateValues[1]);
				mRecordValue.setPAR_STORE_CODE(updateValues[2]);
				mRecordValue.setPAR_ORG(updateValues[4]);
                if(GenericUtility.enableFeatureForVersion("11.0"))
                {
                    // The condition is copied only when the "11.0" feature is enabled, matching
                    // the field hidden by enableFields otherwise.
                    mRecordValue.setPAR_PARTCONDITION(updateValues[5]);
                }
		mRecordValue.setPAR_PREVENTREORDERS(updateValues[6]);
			}
        }
        else if( fieldId.equals(PAR_MANUPART))
        {
            // Choosing a manufacturer part also sets the part code, description and organization
            // from the same lookup row. Clearing it leaves the part fields as they were.
            if(GenericUtility.isStringBlank(updateValues[0]))
            {
				mRecordValue.setPAR_MANUPART(null);
            }
            else
            {
            
                mRecordValue.setPAR_MANUPART(updateValues[0]);
        	mRecordValue.setPAR_CODE(updateValues[2]);
                mRecordValue.setPAR_CODE_DESC(updateValues[3]);
                mRecordValue.setPAR_ORG(updateValues[4]);

	    }
        }
        else if( fieldId.equals(PAR_ACTIVITYID))
        {
			mRecordValue.setPAR_ACTIVITYID(updateValues[0]);
			mRecordValue.setPAR_ACTTRADE(updateValues[1]);
			// When the trade value is blank, the activity is cleared along with it, so an activity
			// is never kept without its trade.
			if(GenericUtility.isStringBlank(mRecordValue.getPAR_ACTTRADE())){
				
				mRecordValue.setPAR_ACTTRADE(null);
				mRecordValue.setPAR_ACTIVITYID(null);
			}
			
		}
        else if (fieldId.equals(PAR_PLANNEDQTY))
		{
        	// An empty string clears the planned quantity. Any other text is parsed as a double,
        	// so "4.5" stores 4.5 and non-numeric text throws NumberFormatException.
        	// updateValues[0] must not be null because isEmpty is called on it.
        	if(!updateValues[0].isEmpty())
    		{
	        	String planqty = updateValues[0];
	            if(planqty != null)
	        	{
	        		Double val =  Double.parseDouble(planqty);
	        		mRecordValue.setPAR_PLANNEDQTY(val);
	        	}
	        	else
	        	{
	        		mRecordValue.setPAR_PLANNEDQTY(null);
	        	}
    		}
        	else
        	{
        		mRecordValue.setPAR_PLANNEDQTY(null);
        	}
		}
        refreshRecordView();
    }

	/**
	 * Checks activity, then part, then planned quantity, and shows an error on the first failing
	 * field only before returning false. A quantity of zero or below fails, so 0.0 is rejected.
	 * When all three pass, the base class checks the remaining required fields.
	 */
	@Override
    public Boolean validateFields() {
		
		 if(GenericUtility.isStringBlank((mRecordValue.getPAR_ACTIVITYID()))) {
	            showFieldError(PAR_ACTIVITYID, GenericUtility.getString("Please enter data."));
	            return false;
	        }
		 else if(GenericUtility.isStringBlank((mRecordValue.getPAR_CODE()))) {
	            showFieldError(PAR_CODE, GenericUtility.getString("Please enter data."));
	            return false;
	        }
		 else if(mRecordValue.getPAR_PLANNEDQTY() == null) {
	            showFieldError(PAR_PLANNEDQTY, GenericUtility.getString("Please enter data."));
	            return false;
	        }
		 else if(mRecordValue.getPAR_PLANNEDQTY() <= 0) {
	            showFieldError(PAR_PLANNEDQTY, GenericUtility.getString("Planned must not be less than zero."));
	            return false;
	        }
		 else {
			 return super.validateInputForRequiredFields();
		}
			
    }


	/**
	 * Clears the current record's fields in place, the cached selection values and the parts grid.
	 * After this, getWOPart does nothing until getWOParts loads a new list, and canUpdate's
	 * message has no work order number.
	 */
	public void resetRecord(){
			
		mRecordValue.setMATLISTLINE(null);
		mRecordValue.setMLP_RECORDID(null);
		mRecordValue.setPAR_ACTIVITYID(null);
		mRecordValue.setPAR_ACTTRADE(null);
		mRecordValue.setPAR_ALLOCATEDQTY(null);
		mRecordValue.setPAR_CODE(null);
		mRecordValue.setPAR_CODE_DESC(null);
		mRecordValue.setPAR_DIRECT(null);
		mRecordValue.setPAR_MANUFACTPART(null);
		mRecordValue.setPAR_MANUFACTURER(null);
		mRecordValue.setPAR_ORG(null);
		mRecordValue.setPAR_PLANNEDQTY(null);
		mRecordValue.setPAR_PREVENTREORDERS(null);
		mRecordValue.setPAR_RECORDID(null);
		mRecordValue.setPAR_RESERVEDQTY(null);
		mRecordValue.setPAR_SOURCE(null);
		mRecordValue.setPAR_STOCK(null);
		mRecordValue.setPAR_STORE_CODE(null);
		mRecordValue.setPAR_UOM(null);
		mRecordValue.setPAR_USEDQTY(null);
		mActivityID = null;
		mPartOrg = null;
		matListLine = null;
		mPlannedQty = null;
		mStoreCode = null;
		mWONum = null;
		mWOPartID = null;
		partsGridData = null;

	}

	/**
	 * Values of the row opened by getWOPart. The fetch response and the BIN fault path copy them
	 * onto the returned record, overriding what the response holds for line, activity, work order,
	 * part and store.
	 */
	private String matListLine;
	public String mActivityID;
	private String mWONum;
	private String mPartOrg;
	private String mWOPartID;
	private Number mPlannedQty;
	private String mStoreCode;

	/**
	 * If the current part has prevent-reorders set to "+" and PAR_CONFIRMADDPART is not
	 * "confirmed", it sends ConfirmPart with an empty map and adds nothing; a later call with the
	 * confirmation set takes the add path. Otherwise it marks the part as stock, not direct, and
	 * passes the record to Query.addModel with this controller as delegate for the Add response.
	 */
	public void addWOPart(R5MATLPARTS part) {
			
        if(GenericUtility.isStringEqual("+", mRecordValue.getPAR_PREVENTREORDERS()))
        {
            if(!GenericUtility.isStringEqual(mRecordValue.PAR_CONFIRMADDPART, "confirmed")){
            
                notify(new HashMap<String,Object>(),NotificationType.ConfirmPart);
           }
            else
            {

                mRecordValue.setPAR_DIRECT("-");
                mRecordValue.setPAR_STOCK("+");
                Query query = new Query();
                query.setDelegate(this);
                query.addModel(mRecordValue);
            }
        }
        else
        {

                mRecordValue.setPAR_DIRECT("-");
                mRecordValue.setPAR_STOCK("+");
                Query query = new Query();
                query.setDelegate(this);
                query.addModel(mRecordValue);
        }
    }

	/**
	 * Sends the current record as an update with this controller as delegate. The outcome comes
	 * back through QueryOnComplete.
	 */
	public void updateWOPart() {
			
		Query query = new Query();
		query.setDelegate(this);
		query.updateModel(mRecordValue);
		
	}

	/**
	 * Sends the current record for removal. On success, the Delete branch of QueryOnComplete
	 * replaces mRecordValue with the first returned item and sends DeletePartSuccessful.
	 */
	public void deletePart(){

		Query query = new Query();
        query.setDelegate(this);
        query.removeModel(mRecordValue);
	}

	/**
	 * Drops the current grid and requests the WCJOBS_PAR_IPAD list for the given work order and
	 * login organization, filtering out rows whose material line equals "0". The response is
	 * handled by buildPartsList, followed by a ShowPartsList notification.
	 */
	public void getWOParts(String woNumber) {
			
		Query query = new Query();
		QueryParameters qp = new QueryParameters();
		partsGridData = null;
        
		qp.addOptionalParameter("param.organization", GenericUtility.getSessionUser().getLoginOrg(), "TEXT");
		qp.addOptionalParameter("param.workordernum", woNumber, "TEXT");
		qp.addFilter(MATLINE, "0", QueryParameterOperatorType.QueryParameterOperatorNotEqual);
		query.setDelegate(this);
		
		query.getGrid("WCJOBS_PAR_IPAD", "", GridQueryType.GridQueryTypeList, 100, 1, qp, "3278");
		
	}

	/**
	 * Stores the position and builds a partial record from that grid row. It caches the row's key
	 * values in the fields below, makes the partial record mRecordValue, and asks Query for the
	 * full R5MATLPARTS model keyed by work order, organization, activity, part, part organization
	 * and material line. Nothing happens when no grid is loaded, and position must be a valid row
	 * index.
	 */
	public void getWOPart(int position) {
			
		this.setPosition(position);
		R5MATLPARTS partDetails = new R5MATLPARTS();

        if(this.partsGridData != null){
        	partDetails.setPAR_ACTIVITYID(this.partsGridData.getFieldAsString(ACTIVITY, position));
        	partDetails.setPAR_CODE(this.partsGridData.getFieldAsString(CODE, position));
        	partDetails.setPAR_ORG(this.partsGridData.getFieldAsString(PARTORG, position));
        	partDetails.setMATLISTLINE(this.partsGridData.getFieldAsString(MATLINE, position));
        	partDetails.setPAR_SOURCE(this.partsGridData.getFieldAsString(SOURCE, position));
        	String plannedQty = this.partsGridData.getFieldAsString(PLANNEDQTY, position);
            	// An empty planned-quantity cell becomes 0.0, so mPlannedQty is never null after
            	// this path. A cell of "3.0" parses to 3.0.
            	if (plannedQty.isEmpty())
            		partDetails.setPAR_PLANNEDQTY(0.0);
            	else
            		partDetails.setPAR_PLANNEDQTY(Double.parseDouble(plannedQty));
        	// The work order number comes from mWONum, so getDefaultWOPart must have set it first;
        	// after resetRecord it is null.
        	partDetails.setPAR_WORKORDERNUM(mWONum);
        	mStoreCode = this.partsGridData.getFieldAsString(STORECODE, position);

    		Query query = new Query();
    		QueryParameters qp = new QueryParameters();

    		qp.addField("JOBNUM", partDetails.getPAR_WORKORDERNUM());
    		
            qp.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
    		qp.addField("ACTIVITYCODE", partDetails.getPAR_ACTIVITYID());
            qp.addField("PARTCODE", partDetails.getPAR_CODE());
    		qp.addField("PARTID_ORGANIZATIONID_ORGANIZATIONCODE", partDetails.getPAR_ORG());
            qp.addField("MATERIALLISTPARTLINENUM", partDetails.getMATLISTLINE());
            matListLine = partDetails.getMATLISTLINE();
          mActivityID =  partDetails.getPAR_ACTIVITYID();
          mWONum =  partDetails.getPAR_WORKORDERNUM();
          mWOPartID =  partDetails.getPAR_CODE();
          mPlannedQty =  partDetails.getPAR_PLANNEDQTY();
          mPartOrg =  partDetails.getPAR_ORG();
          mRecordValue = partDetails;
            query.setDelegate(this);
            query.getModel("R5MATLPARTS", qp);
            
        }
    }

	/**
	 * Remembers the work order number and runs the GetWorkOrderPartDefault request for it. The
	 * request passes the current record's activity, or an empty string when there is none. The
	 * response sets the new default record and all permission flags.
	 */
	public void getDefaultWOPart(String woNumber) {
			
		mWONum = woNumber;
        Query query = new Query();
        QueryParameters qp = new QueryParameters();
        
        qp.addField("JOBNUM", woNumber);
        qp.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
        if (null != mRecordValue.getPAR_ACTIVITYID())
			qp.addField("ACTIVITYCODE", mRecordValue.getPAR_ACTIVITYID());
		else
			qp.addField("ACTIVITYCODE", "");
        query.setDelegate(this);
        query.runRequest("GetWorkOrderPartDefault", qp);
		
	}

	/**
	 * Writes the current record back into one grid row, in the eight-column order used by
	 * buildPartsList, with PAR_DIRECT in the source column. The planned quantity must not be null,
	 * since unboxing a null Double throws; 2.0 is written as "2.0".
	 */
	public void updateChildListViewGrid(int position) {

        String plannedqty = Double.toString(mRecordValue.getPAR_PLANNEDQTY());

    	String[] updValues={mRecordValue.getPAR_CODE_DESC(),mRecordValue.getPAR_CODE(),mRecordValue.getPAR_ACTIVITYID(),
    			plannedqty,mRecordValue.getMATLISTLINE(),mRecordValue.getPAR_STORE_CODE(),mRecordValue.getPAR_ORG(),
    			mRecordValue.getPAR_DIRECT()};
    	
    	partsGridData.updateRowInGrid(updValues, position);
		
	}

	/**
	 * Appends one entry holding a new empty record. gridData.fieldValues must not be null.
	 */
	public void addToChildListView(GridData gridData){
		
		if(gridData.fieldValues.size()>= 0){
			R5MATLPARTS[] partsData = new R5MATLPARTS[]{new R5MATLPARTS()};
			childListItems.add(partsData);
		}
		else
		{
			childListItems.add(null);
		}
	}

    /**
     * Dispatches on request type and entity name. A response is handled when it succeeded, or when
     * a request other than add, sync or delete on R5MATLPARTS failed with a fault containing
     * "BIN". Such a fault skips the normal fetch branch and reaches the BIN path, which rebuilds
     * the record from the cached row. Other failures send Failure with the fault under the key
     * "fault".
     */
    @Override
    public void QueryOnComplete(QueryResponse qrsp) {

        if (QueryResponseType.QueryResponseTypeSuccess == qrsp.responseType
                || (qrsp.requestType != QueryRequestType.QueryRequestTypeAdd
                    && qrsp.requestType != QueryRequestType.QueryRequestTypeSync
                    && qrsp.requestType != QueryRequestType.QueryRequestTypeDelete
                    && "R5MATLPARTS".equals(qrsp.entityName)
                    && qrsp.fault != null && qrsp.fault.contains("BIN"))) {
			// Insert request
            if (qrsp.requestType == QueryRequestType.QueryRequestTypeAdd) {
                if(qrsp.entityName.equals("R5MATLPARTS"))
                {
                	// Listeners of AddWorkOrderPart get a five-value row: activity, part,
                	// description, store and planned quantity as text.
                	String plannedqty = Double.toString(mRecordValue.getPAR_PLANNEDQTY());
                	String [] rowValue = {mRecordValue.getPAR_ACTIVITYID(),mRecordValue.getPAR_CODE(),mRecordValue.getPAR_CODE_DESC(),mRecordValue.getPAR_STORE_CODE(),plannedqty};
                	HashMap<String,Object> notificationData = new HashMap <String, Object>();
	        		notificationData.put("R5MATLPARTS", rowValue);
	        		notify(notificationData,NotificationType.AddWorkOrderPart);
                	
                }
            } else if (qrsp.requestType == QueryRequestType.QueryRequestTypeSync) {
                  if(qrsp.entityName.equals("R5MATLPARTS"))
                  {
						
						// The first data item of the response is forwarded as the notification
						// map. The grid row is rewritten only when the stored position is above 0;
						// with position 0 only the notification is sent.
						HashMap<String, Object> notificationData = (HashMap<String, Object>) qrsp.data.get(0);	
					  		
					  if(getPosition() > 0)
					  {
						  	int position = getPosition();
				              		updateChildListViewGrid(position);
					  }
					  notify(notificationData,NotificationType.SaveWorkOrderPart); 
                  
                  }
              }
            
            else if (qrsp.requestType == QueryRequestType.QueryRequestTypeDelete) {
            	// The record returned by the delete replaces mRecordValue. The notification
            	// carries the same five-value row layout as the Add case, and its planned quantity
            	// must not be null.
            	mRecordValue = (R5MATLPARTS) qrsp.data.get(0);
	        	String plannedqty = Double.toString(mRecordValue.getPAR_PLANNEDQTY());
	        	String [] rowValue = {mRecordValue.getPAR_ACTIVITYID(),mRecordValue.getPAR_CODE(),mRecordValue.getPAR_CODE_DESC(),mRecordValue.getPAR_STORE_CODE(),plannedqty};
            	HashMap<String,Object> notificationData = new HashMap <String, Object>();
        		notificationData.put("R5MATLPARTS", rowValue);
        		notify(notificationData,NotificationType.DeletePartSuccessful);
        		
        		refreshRecordView();
            }
            else if(qrsp.entityName.equals("R5MATLPARTS") && !(qrsp.fault != null && qrsp.fault.contains("BIN"))) //Fetch success block 
            {
               // The fetched model becomes mRecordValue, and the cached row values then override
               // line, activity, work order, part and store. The planned quantity from the
               // response is used when present, otherwise the cached one. PAR_DIRECT of the
               // fetched model must not be null for the equals call.
               R5MATLPARTS mMatlParts = (R5MATLPARTS) qrsp.data.get(0);
               if(mMatlParts.getPAR_DIRECT().equals("+")){
            	   mRecordValue.setPAR_SOURCE(GenericUtility.getString("Direct Purchase"));
               }
                mRecordValue = mMatlParts;
                mRecordValue.setMATLISTLINE(matListLine);
                mRecordValue.setPAR_ACTIVITYID(mActivityID);
                mRecordValue.setPAR_WORKORDERNUM(mWONum);
                mRecordValue.setPAR_CODE(mWOPartID);
	            if(mMatlParts.getPAR_PLANNEDQTY() != null){
	            	mRecordValue.setPAR_PLANNEDQTY(mMatlParts.getPAR_PLANNEDQTY());
	            }
	            else
	            {
	            	mRecordValue.setPAR_PLANNEDQTY(mPlannedQty);
	            }
	        		mRecordValue.setPAR_STORE_CODE(mStoreCode);
                SessionData.getInstance().setR5MatlParts(mRecordValue);
                // GetWorkOrderPlannedPart listeners receive nine values in this order: activity,
                // part, work order, organization, store, condition, quantity, direct flag,
                // description. The BIN path sends the same layout.
                String[] values = {
                        mRecordValue.getPAR_ACTIVITYID(),
                        mRecordValue.getPAR_CODE(),
                        mRecordValue.getPAR_WORKORDERNUM(),
                        mRecordValue.getPAR_ORG(),
                        mRecordValue.getPAR_STORE_CODE(),
                        mRecordValue.getPAR_PARTCONDITION(),
                        mRecordValue.getPAR_PLANNEDQTY().toString(),
                        mRecordValue.getPAR_DIRECT(),
                        mRecordValue.getPAR_CODE_DESC()
                };
                HashMap<String,Object> notificationData = new HashMap <String, Object>();
        		notificationData.put("R5MATLPARTS", values);
        		notify(notificationData,NotificationType.GetWorkOrderPlannedPart); 
                refreshRecordView();
            }
            else if(qrsp.entityName.equals("GetWorkOrderPartDefault"))
            {
                // The defaults response is a string map, and a fresh record takes activity, work
                // order and organization from it. Each flag below comes from a "true"/"false"
                // string read with Boolean.parseBoolean, so any text other than a case-insensitive
                // "true" counts as false. Example: IS_COMPLETED "yes" leaves
                // mbIsWorkOrderCompleted false.
                HashMap<String,String> dataMap = (HashMap<String, String>) qrsp.data.get(0);
                
                mRecordValue=new R5MATLPARTS();
                mRecordValue.setPAR_ACTIVITYID(dataMap.get("WORKORDER_WORKORDERPART_ACTIVITYCODE"));
                mRecordValue.setPAR_WORKORDERNUM(dataMap.get("WORKORDER_WORKORDERID_JOBNUM"));
                mRecordValue.setPAR_ORG(dataMap.get("WORKORDER_EQUIPMENTID_ORGANIZATIONID_ORGANIZATIONCODE"));
				
				// Work order authorization; defaults to authorized when not given
				if(!GenericUtility.isStringBlank(dataMap.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE")) 
						&& !Boolean.parseBoolean(dataMap.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE")))
				{
					mbJTAuthReadOnly = false;
				}
			else
			{
				mbJTAuthReadOnly = true;
				}
			
				//Department Security Availability
				
				if(!GenericUtility.isStringBlank(dataMap.get("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY")) 
						&& Boolean.parseBoolean(dataMap.get("WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY")))
				{
					// A blank department-security value counts as no security; only "true" locks
					// the record.
					mbDepartmentSecurityReadOnly = true;
				}
			else
			{
				mbDepartmentSecurityReadOnly = false;
				}
				
				//Whether the current status of this work order does not allow additions or modifications to this page
				
				if(!GenericUtility.isStringBlank(dataMap.get("WORKORDER_WORKORDEREXT_IS_COMPLETED")) 
						&& Boolean.parseBoolean(dataMap.get("WORKORDER_WORKORDEREXT_IS_COMPLETED")))
				{
					
					// A blank completed value counts as not completed, so the page stays editable.
					mbIsWorkOrderCompleted = true;
					
					
				}
				else{
					mbIsWorkOrderCompleted = false;
					
				}
				
				//Work Request or Work Order
				
				
				if(!GenericUtility.isStringBlank(dataMap.get("WORKORDER_WORKORDEREXT_IS_WORKREQUEST")) 
						&& Boolean.parseBoolean(dataMap.get("WORKORDER_WORKORDEREXT_IS_WORKREQUEST")))
				{
					// Likewise, only "true" marks the work order as a work request.
					mbIsWorkRequest = true;
					
				}
				else{
					mbIsWorkRequest = false;
					
				}
				
				// Check whether parts for the selected work order can be deleted.
				if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){	
				// Delete authorization is read only in disconnected mode. A blank value or "true"
				// allows deletes and "false" denies them; in other modes mbJTAuthIsDelete keeps
				// its previous value.
				if(!GenericUtility.isStringBlank(dataMap.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE")) 
						&& !Boolean.parseBoolean(dataMap.get("WORKORDER_WORKORDEREXT_JTAUTH_CAN_DELETE")))
				{
					mbJTAuthIsDelete = false;
				}
			else
			{
				mbJTAuthIsDelete = true;
				}
				}
                // An activity cached by getWOPart overrides the activity code from the response.
                if(!GenericUtility.isStringBlank(mActivityID)){
                	mRecordValue.setPAR_ACTIVITYID(mActivityID);
                }
			// assignDefaultValues runs after the record and flags are rebuilt. Listeners then get
			// GetWorkOrderPartDefault with no data and read the record themselves.
			assignDefaultValues();
			notify(null,NotificationType.GetWorkOrderPartDefault);
                refreshRecordView();
            }

            else if (qrsp.entityName.equals("WCJOBS_PAR_IPAD")) {
            // The list response rebuilds partsGridData before ShowPartsList is sent, so listeners
            // read the new grid.
            buildPartsList(qrsp.gridData);
               notify(null,NotificationType.ShowPartsList);
            }
            else {
            	// Reached by any other entity and by a BIN fault on R5MATLPARTS. Only the non-BIN
            	// case sends the map, keyed "MSG", as a Failure notification.
            	HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("MSG", ((QueryResponse) qrsp).fault);
                if (qrsp.entityName.equals("R5MATLPARTS") && (qrsp.fault.contains("BIN"))) {
                	
                	// Rebuilds the record from the cached selection plus the description and
                	// source of the selected grid row. partsGridData must be loaded and position
                	// valid. mPlannedQty must not be null for toString, which holds when getWOPart
                	// ran first.
                	int selectedPosition = getPosition();
                	mRecordValue.setPAR_ACTIVITYID(mActivityID);
                	mRecordValue.setPAR_WORKORDERNUM(mWONum);
                	mRecordValue.setPAR_CODE(mWOPartID);
                	mRecordValue.setPAR_PLANNEDQTY(mPlannedQty);
                	mRecordValue.setMATLISTLINE(matListLine);
                	mRecordValue.setPAR_STORE_CODE(mStoreCode);
                	mRecordValue.setPAR_ORG(mPartOrg);
                	mRecordValue.setPAR_DIRECT(partsGridData.getFieldAsString(SOURCE,selectedPosition));
                	mRecordValue.setPAR_CODE_DESC(partsGridData.getFieldAsString(DESC, selectedPosition));
                    SessionData.getInstance().setR5MatlParts(mRecordValue);
                    String[] values = {
                            mRecordValue.getPAR_ACTIVITYID(),
                            mRecordValue.getPAR_CODE(),
                            mRecordValue.getPAR_WORKORDERNUM(),
                            mRecordValue.getPAR_ORG(),
                            mRecordValue.getPAR_STORE_CODE(),
                            mRecordValue.getPAR_PARTCONDITION(),
                            mRecordValue.getPAR_PLANNEDQTY().toString(),
                            mRecordValue.getPAR_DIRECT(),
                            mRecordValue.getPAR_CODE_DESC()
                    };
                    HashMap<String,Object> notificationData = new HashMap <String, Object>();
            		notificationData.put("R5MATLPARTS", values);
            		notify(notificationData,NotificationType.GetWorkOrderPlannedPart); 
                    refreshRecordView();
				}
				else
				{
					notify(map,NotificationType.Failure);
            }
                

            }
        } else {

            // Failed responses with no fault text produce no notification.
            if (qrsp != null && qrsp.fault != null) {
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("fault", qrsp.fault);
                notify(map,NotificationType.Failure);
            }

        }
    }
	
	/**
	 * Rounds to two decimals with HALF_UP through a BigDecimal built from the double's exact
	 * binary value. Example: 7.125 is exact in binary and becomes 7.13, but a value stored just
	 * below a .005 boundary rounds down. A null argument throws on unboxing, and NaN or infinity
	 * makes the BigDecimal constructor throw NumberFormatException.
	 */
	public Double roundDecimalValue(Double planQty){
		
		BigDecimal bigDecimal = new BigDecimal(planQty);
		bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.doubleValue();
	}

}
