/*
 * Holds the signed-in user's profile and server connection settings, mostly as plain fields set
 * and read through accessors. A few getters derive their value: getExternUser falls back to the
 * user id, getTenant turns null into an empty string, and getPassword reads from GlobalInfo.
 * getUserTag resolves a tag lazily by looking up the local R5LASTLOGIN table by user id, login
 * org, tenant and server URL. If no row matches, it falls back to DBAdmin.getNewUserTag, and it
 * caches the result in the object.
 */
package com.branerix.android.eam.common.model;

import com.branerix.android.eam.common.dal.DBAdmin;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;

import java.io.Serializable;
import java.util.Locale;

public class User implements Serializable {
    private static final long serialVersionUID = 7407967802903063119L;

    private String decimalSymbol;
    private String dateformat;
    private String timeDiff;
    private String desc;
    private String eamcdkey;
    private String employee;
    private String grp;
    private String grpOrg;
    private String id;
    private String ismobAdmin;
    private String lang;
    private String loginOrg;
    private String loginOrgCommon;
    private String dbName;
    private String serverVersion;
    private String mobOrgInstallParam;
    private String multiOrgInstallParam;
    private String password;
    /**
     * A primitive double, so it reads as 0.0 until setServerOffset is called.
     */
    private double serverOffset;
    private String serverURL;
    private String tenant;
    private String mExternUser;
    private String userTag;
    private String userLang;
    
    /**
     * Returns mExternUser unless GenericUtility.isStringBlank reports it blank; in that case the
     * user id is returned instead, which is null if setId was never called.
     */
    public String getExternUser() {
 		if(!GenericUtility.isStringBlank(mExternUser))
 			return mExternUser;
 		return getId();
 	}

 	public void setExternUser(String mExternUser) {
 		this.mExternUser = mExternUser;
 	}
    
    public String getDBName(){
    	return dbName;
    }
    public void setDBName(String val){
    	dbName = val;
    }
    
    public String getServerVersion(){
    	return serverVersion;
    }
    public void setServerVersion(String val){
    	serverVersion = val;
    }
    
    public String getDecimalSymbol(){    	
    	return decimalSymbol;
    }
    
    public void setDecimalSymbol(String val){
    	decimalSymbol = val;
    }
    
    public String getUserLang() {
		return userLang;
	}
    
    public void setUserLang(String val) {
		 userLang = val;
	}

	/**
	 * Never returns null: an unset tenant reads as "", so the user tag query matches LST_TENANTID
	 * = '' rather than the text null that String.format would print for a null argument.
	 */
	public String getTenant() {
		return (tenant == null) ? "" : tenant ;
	}
    
    public void setTenant(String val) {
		 tenant = val;
	}
    
    public String getServerURL(){
    	return serverURL;
    }
    
    public void setServerURL(String val){
    	serverURL = val;
    }

	public String getTimeDiff() {
		return timeDiff;
	}

	public void setTimeDiff(String timeDiff) {
		this.timeDiff = timeDiff;
	}

	public String getDateformat() {
		return dateformat;
	}

	public double getServerOffset() {
		return serverOffset;
	}

	public String getDesc() {
		return desc;
	}

	public String getEamcdkey() {
		return eamcdkey;
	}
	
	public String getEmployee() {
		return employee;
	}

	public String getGrp() {
		return grp;
	}

	public String getGrpOrg() {
		return grpOrg;
	}

	public String getId() {
		return id;
	}

	public String getIsmobAdmin() {
		return ismobAdmin;
	}

	public String getLang() {
		return lang;
	}

	public String getLoginOrg() {
		return loginOrg;
	}

	public String getLoginOrgCommon() {
		return loginOrgCommon;
	}
	
	public String getMobOrgInstallParam() {
		return mobOrgInstallParam;
	}
	
	public String getMultiOrgInstallParam() {
		return multiOrgInstallParam;
	}
	
	/**
	 * The first call resolves the tag and stores it, so later calls skip the database. If no
	 * R5LASTLOGIN row matches, a new tag comes from DBAdmin.getNewUserTag. Calling
	 * setUserTag(null) makes the next call resolve the tag again.
	 */
	public String getUserTag() {
		if (userTag == null){			
			userTag = getUserTagFromDB();
			if (userTag == null)
				userTag = DBAdmin.getNewUserTag();
		}
		return userTag;
	}

	/**
	 * Each value is escaped before it is formatted into a quoted literal. The server URL is
	 * lowercased with Locale.US to match lower(LST_SERVER) without locale-specific case rules.
	 * Only the first row's LST_USERTAG is returned, so if several rows match the rest are ignored;
	 * no rows gives null.
	 */
	private String getUserTagFromDB() {
		DBManager dbMgOff = new DBManager(true);
		String query = String.format(
				"select * from R5LASTLOGIN where LST_USERID = '%s' and LST_ORG = '%s' and LST_TENANTID = '%s' and lower(LST_SERVER) = '%s'",
				escapeSql(getId()), escapeSql(getLoginOrg()), escapeSql(getTenant()), escapeSql(getServerURL() == null ? null : getServerURL().toLowerCase(Locale.US)));
		GridData userData = dbMgOff.getData(query);

		if (userData.fieldValues.size() == 0)
			return null;

		return userData.getFieldAsString("LST_USERTAG", 0);
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal.
	private static String escapeSql(String value) {
		// For example, it's becomes it''s, and null is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public void setDateformat(String dateformat) {
		this.dateformat = dateformat;
	}

	public void setServerOffset(double serverOffset) {
		this.serverOffset = serverOffset;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEamcdkey(String eamcdkey) {
		this.eamcdkey = eamcdkey;
	}
	
	public void setGrp(String grp) {
		this.grp = grp;
	}

	public void setGrpOrg(String grpOrg) {
		this.grpOrg = grpOrg;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setIsmobAdmin(String ismobAdmin) {
		this.ismobAdmin = ismobAdmin;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLoginOrg(String loginOrg) {
		this.loginOrg = loginOrg;
	}

	public void setLoginOrgCommon(String loginOrgCommon) {
		this.loginOrgCommon = loginOrgCommon;
	}
	
	public void setMobOrgInstallParam(String mobOrgInstallParam) {
		this.mobOrgInstallParam = mobOrgInstallParam;
	}
	
	public void setMultiOrgInstallParam(String multiOrgInstallParam) {
		this.multiOrgInstallParam = multiOrgInstallParam;
	}
	
	/**
	 * Looks up the key password through GlobalInfo.getEncGlobalInfoProperty on every call; no
	 * value is cached in this object.
	 */
	public String getPassword() {
		return GlobalInfo.getEncGlobalInfoProperty("password");
	}
	
	
}
