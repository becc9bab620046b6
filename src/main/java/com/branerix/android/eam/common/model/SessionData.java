/*
 * Keeps the state of the current session in one shared, lazily created object, so screens can pass
 * records, lists and flags to each other without passing them as arguments. Callers obtain it
 * through getInstance, store values with the setters and read them back with the getters. Each
 * setter simply replaces the held reference and each getter returns it as is. Most fields start as
 * null, so a getter called before its setter returns null. getLocalizedStrings is the one getter
 * that creates a value on demand, and isLoggedOut starts as true.
 */
package com.branerix.android.eam.common.model;

import android.net.Uri;

import com.branerix.android.eam.common.struct.LOVData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SessionData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after the class changes, as
	 * long as this value stays the same; the static instance field is not part of the serialized
	 * state.
	 */
	private static final long serialVersionUID = -410284283214613594L;
	/**
	 * The single shared object; it stays null until the first getInstance call.
	 */
	private static SessionData instance;

	/**
	 * Read and written through getLastActivityCode and setLastActivityCode, whose names do not
	 * match the field.
	 */
	private String ActivityCode = null;
	/**
	 * Held by reference: the setter keeps the caller's list, so later changes to that list or its
	 * arrays are seen by every reader.
	 */
	private List<String[]> listData = null;
	private User logInUser = null;
	private LOVData lovData = null;
	private String[] lovVal;
	private R5ACTIVITIES r5Activities = null;
	private R5ADDCOSTS r5addcosts = null;
	private R5ADDETAILS r5AddDetails = null;
	private R5EVENTPOINTS r5EventPoints = null;
	private R5ASSETCNA r5Assetcna = null;
	private R5EVENTS r5Events = null;
	private R5EVENTSHOSPITALITY mR5EVENTSHOSPITALITY = null;
	private R5INSPECTIONTASKS r5InspectionTasks = null;
	/**
	 * Exposed through getR5IRPTrans and setR5IRParts rather than through accessors named after the
	 * field.
	 */
	private R5ISSUERETURNTRANSACTIONS r5IRTrans = null;
	private R5MATLPARTS r5MatlParts = null;
	private R5MISCCOSTS r5MiscCosts = null;
	private R5OBJECTS r5objects = null;
	private R5POSITIONEQUIPMENT r5PositionEquipment = null;
	private R5SYSTEMEQUIPMENT r5SystemEquipment = null;
	private R5LOCATION r5Location = null;
	/**
	 * A list of tasks, separate from the single task held in r5InspectionTasks; setting one does
	 * not change the other.
	 */
	private List<R5INSPECTIONTASKS> r5Tasks = null;
	private R5ACTCHECKLISTS r5actChkList = null;
	private R5CONFIGSETTINGS r5configsettings = null;
	private R5ASSETINVENTORYPARAMS r5assetinventoryparams = null;
	private R5ASSETINVENTORYRESULTS	r5assetinventoryresults = null;
	private R5STRUCTURES	r5structures = null;
	/**
	 * Exposed through getselectedBinCode and setselectedBinCode.
	 */
	private String selectBCode = null;
	/**
	 * These public fields can be assigned directly, without any accessor; isRecordChanged and
	 * activitySelected also have accessors that read and write the same fields.
	 */
	public String serverBuild = "";
	public String serverVersion = "";
	/**
	 * Boxed Boolean: setisRecordChanged accepts null and getisRecordChanged then returns null, so
	 * callers that unbox the result must check it first.
	 */
	public Boolean isRecordChanged = false;
	private Boolean isSelectedYES = false;
	private String action;
	private Uri fileUri;
	private String fileType;
	public String activitySelected = "";
	private Boolean isPMWorkOrderDisplayed = false;
	private HashMap<String, String> localizedStrings;
	/**
	 * Starts as true, so a session counts as logged out until setIsLoggedout(false) is called. The
	 * only setter takes a primitive, so the field never becomes null and the unboxing in
	 * getIsLoggedout cannot throw.
	 */
	private Boolean isLoggedOut = true;
	private R5EVENTSMEC r5Eventsmec = null;
	private R5TRANSACTIONS r5transactions=null;
	private R5STOCKTAKELINES R5stocktakelines=null;
	private R5FLEXSQL r5flexSql = null;
	/**
	 * To create an object for SessionData on load.
	 */
	public static SessionData getInstance() {
		// The first call creates the object and every later call returns that same one, so all
		// callers share one set of values.
		if (instance == null) {
			instance = new SessionData();
		}
		return instance;
	}
	
	/**
	 * Default constructor for the SessionData class.
	 */
	private SessionData() {
	}
	

	public void clearSession(){	
		
	}

	public String getLastActivityCode() {
		return ActivityCode;
	}

	public List<String[]> getListData() {
		return listData;
	}

	public User getLogInUser() {
		return logInUser;
	}

	public LOVData getLovData() {
		return lovData;
	}
	
	public String[] getLovVal() {
		return lovVal;
	}
	public R5ACTIVITIES getR5Activities() {
		return r5Activities;
	}
	
	public R5ADDCOSTS getR5AddCosts() {
		return r5addcosts;
	}
	
	public R5ADDETAILS getR5AddDetails() {
		return r5AddDetails;
	}
	
	public R5EVENTPOINTS getR5EventPoints() {
		return r5EventPoints;
	}
	
	public R5EVENTSMEC getR5Eventsmec() {
		return r5Eventsmec;
	}

	public R5EVENTS getR5Events() {
		return r5Events;
	}
	
	public R5ASSETCNA getR5Assetcna() {
		return r5Assetcna;
	}

	public R5INSPECTIONTASKS getR5InspectionTasks() {
		return r5InspectionTasks;
	}
	public R5ISSUERETURNTRANSACTIONS getR5IRPTrans() {
		return r5IRTrans;
	}
	public List<R5INSPECTIONTASKS> getR5ListTasks() {
		return r5Tasks;
	}
	public R5MATLPARTS getR5MatlParts() {
		return r5MatlParts;
	}
	
	public R5MISCCOSTS getR5MiscCosts() {
		return r5MiscCosts;
	}
	
	public R5OBJECTS getR5objects() {
		return r5objects;
	}
	
	public R5POSITIONEQUIPMENT getR5PositionEquipment() {
		return r5PositionEquipment;
	}
	
	public R5SYSTEMEQUIPMENT getR5SystemEquipment() {
		return r5SystemEquipment;
	}
	
	public R5LOCATION getR5Location() {
		return r5Location;
	}
	
	public R5ACTCHECKLISTS getR5ActCheckLists() {
		return r5actChkList;
	}
	
	public R5CONFIGSETTINGS getR5ConfigSettings() {
		return r5configsettings;
	}
	public String getselectedBinCode() {
		return selectBCode;
	}

	public String getActivitySelected() {
		return activitySelected;
	}
	
	public Boolean getisRecordChanged() {
		return isRecordChanged;
	}
	
	public Boolean getisSelectedYES() {
		return isSelectedYES;
	}
	public void setLastActivityCode(String lastRecdPAge) {
		ActivityCode = lastRecdPAge;
	}

	public void setListData(List<String[]> listData) {
		this.listData = listData;

	}

	public void setLogInUser(User logInUser) {
		this.logInUser = logInUser;
	}

	public void setLovData(LOVData lovData) {
		this.lovData = lovData;
	}

	public void setLovVal(String[] lovVal) {
		this.lovVal = lovVal;		
	}
	
	public void setActivitySelected(String activitySelected) {
		this.activitySelected = activitySelected;		
	}
	public void setR5Activities(R5ACTIVITIES activities) {
		this.r5Activities = activities;		
	}
	
	public void setR5AddCosts(R5ADDCOSTS costs) {
		this.r5addcosts = costs;		
	}
	public void setR5AddDetails(R5ADDETAILS details) {
		this.r5AddDetails = details;		
	}
	public void setR5EventPoints(R5EVENTPOINTS r5EventPoints) {
		this.r5EventPoints = r5EventPoints;		
	}
	/**
	 * Pairs with getR5Eventsmec; the setter and the getter spell the suffix differently.
	 */
	public void setR5EventsMEC(R5EVENTSMEC r5EventsMEC) {
		this.r5Eventsmec = r5EventsMEC;		
	}
	

	public void setR5Assetcna(R5ASSETCNA assetcna) {
		this.r5Assetcna = assetcna;		
	}

	public void setR5Events(R5EVENTS r5Events) {
		this.r5Events = r5Events;		
	}

	public void setR5InspectionTasks(R5INSPECTIONTASKS tasks) {
		this.r5InspectionTasks = tasks;		
	}
	
	public void setR5IRParts(R5ISSUERETURNTRANSACTIONS irparts) {
		this.r5IRTrans = irparts;		
	}
	
	public void setR5ListTasks(List<R5INSPECTIONTASKS> listTasks) {
		this.r5Tasks = listTasks;		
	}

	public void setR5MatlParts(R5MATLPARTS matlParts) {
		this.r5MatlParts = matlParts;		
	}
	
	public void setR5MiscCosts(R5MISCCOSTS miscCosts) {
		this.r5MiscCosts = miscCosts;		
	}

	public void setR5objects(R5OBJECTS objects) {
		this.r5objects = objects;		
	}
	
	public void setR5PositionEquipment(R5POSITIONEQUIPMENT posEqpmt) {
		this.r5PositionEquipment = posEqpmt;		
	}
	
	public void setR5SystemEquipment(R5SYSTEMEQUIPMENT sysEqpmt) {
		this.r5SystemEquipment = sysEqpmt;		
	}
	
	public void setR5Location(R5LOCATION r5Location) {
		this.r5Location = r5Location;		
	}
	
	public void setR5ActCheckLists(R5ACTCHECKLISTS r5actChkList) {
		this.r5actChkList = r5actChkList;		
	}
	
	public void setR5ConfigSettings(R5CONFIGSETTINGS r5configsettings) {
		this.r5configsettings = r5configsettings;		
	}
	public void setselectedBinCode(String SelectedBinCode) {
		this.selectBCode = SelectedBinCode;		
	}

	public void setisRecordChanged(Boolean isRecordChanged) {
		this.isRecordChanged = isRecordChanged;		
	}
	public void setisSelectedYES(Boolean isSelectedYES) {
		this.isSelectedYES = isSelectedYES;		
	}
	/**
	 * Stores the flag read by getisPMWorkOrderDisplayed. It is boxed, so null can be stored and
	 * returned.
	 */
	public void setisPMWorkOrderDisplayed(Boolean isclicked)
	{
		this.isPMWorkOrderDisplayed = isclicked;	
	}
	
	public Boolean getisPMWorkOrderDisplayed()
	{
		return this.isPMWorkOrderDisplayed;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Uri getFileUri() {
		return fileUri;
	}

	public void setFileUri(Uri fileUri) {
		this.fileUri = fileUri;
	}
	public boolean getIsLoggedout(){
		return this.isLoggedOut;
	}
	
	public void setIsLoggedout(boolean loggedout){
		this.isLoggedOut=loggedout;
	}
	
	public R5ASSETINVENTORYPARAMS getR5assetinventoryparams() {
		return r5assetinventoryparams;
	}

	public void setR5assetinventoryparams(R5ASSETINVENTORYPARAMS r5assetinventoryparams) {
		this.r5assetinventoryparams = r5assetinventoryparams;
	}

	public R5ASSETINVENTORYRESULTS getR5assetinventoryresults() {
		return r5assetinventoryresults;
	}

	public void setR5assetinventoryresults(R5ASSETINVENTORYRESULTS r5assetinventoryresults) {
		this.r5assetinventoryresults = r5assetinventoryresults;
	}

	public R5STRUCTURES getR5structures() {
		return r5structures;
	}

	public void setR5structures(R5STRUCTURES r5structures) {
		this.r5structures = r5structures;
	}
	
	/**
	 * Creates an empty map on first use, so the result is never null. Callers can add entries
	 * straight into the returned map, since it is the stored one. After setLocalizedStrings(null),
	 * the next call creates a fresh empty map.
	 */
	public HashMap<String, String> getLocalizedStrings() {
		if(localizedStrings == null) {
			localizedStrings = new HashMap<String, String> ();
		}
		return localizedStrings;
	}

	public void setLocalizedStrings(HashMap<String, String> lstLocalizedStrings) {
		this.localizedStrings = lstLocalizedStrings;
	}

	public R5EVENTSHOSPITALITY getR5EVENTSHOSPITALITY() {
		return mR5EVENTSHOSPITALITY;
	}

	public void setR5EVENTSHOSPITALITY(R5EVENTSHOSPITALITY mR5EVENTSHOSPITALITY) {
		this.mR5EVENTSHOSPITALITY = mR5EVENTSHOSPITALITY;
	}

	/**
	 * The getter is spelled getR5stacktokelines while the setter is setR5stocktakelines; both use
	 * the field R5stocktakelines.
	 */
	public R5STOCKTAKELINES getR5stacktokelines() {
		return R5stocktakelines;
	}

	public void setR5stocktakelines(R5STOCKTAKELINES R5stocktakelines) {
		this.R5stocktakelines = R5stocktakelines;
	}

	public R5TRANSACTIONS getR5transactions() {
		return r5transactions;
	}

	public void setR5transactions(R5TRANSACTIONS r5transactions) {
		this.r5transactions = r5transactions;
	}

	public void setR5flexSql(R5FLEXSQL r5flexSql) {
		this.r5flexSql = r5flexSql;
		
	}
	public R5FLEXSQL getR5flexSql() {
		return r5flexSql;
	}

}
