/*
 * Holds twenty-two text properties for one record as private fields, each with a public getter and
 * setter, and has no other behaviour. Every field starts as an empty string, so a fresh instance
 * returns "" from every getter rather than null. Nothing is validated or converted: quantities and
 * identifiers alike are stored and returned as the exact String passed in. Unlike the other model
 * classes here, it does not extend RecordData and keeps its fields private.
 */
package com.branerix.android.eam.common.model;

public class EAMPlannedParts {

	/**
	 * The empty-string default holds only until a setter runs. Passing null to any setter replaces
	 * the default, and the matching getter then returns null, so callers should expect either ""
	 * or null.
	 */
	private String MATLISTLINE = "";
	private String MLP_RECORDID = "";
	private String PAR_ACTIVITYID = "";
	private String PAR_ACTTRADE = "";
	/**
	 * Quantity fields such as this one are text, not numbers, so any arithmetic needs the caller
	 * to parse them. The empty default makes Integer.parseInt or Double.parseDouble throw
	 * NumberFormatException.
	 */
	private String PAR_ALLOCATEDQTY = "";
	private String PAR_CODE = "";
	private String PAR_DESCRIPTION = "";
	private String PAR_DIRECT = "";
	private String PAR_MANUFACTPART = "";
	private String PAR_MANUFACTURER = "";
	private String PAR_MANUPART = "";
	private String PAR_ORG = "";
	private String PAR_PLANNEDQTY = "";
	private String PAR_PREVENTREORDERS = "";
	private String PAR_RECORDID = "";
	private String PAR_RESERVEDQTY = "";
	private String PAR_SOURCE = "";
	private String PAR_STOCK = "";
	private String PAR_STORE_CODE = "";
	private String PAR_UOM = "";
	private String PAR_USEDQTY = "";
	private String PAR_WORKORDERNUM = "";
	/**
	 * Getters return the stored reference as it is, with no trimming or fallback.
	 */
	public String getMATLISTLINE() {
		return MATLISTLINE;
	}
	public String getMLP_RECORDID() {
		return MLP_RECORDID;
	}
	public String getPAR_ACTIVITYID() {
		return PAR_ACTIVITYID;
	}
	public String getPAR_ACTTRADE() {
		return PAR_ACTTRADE;
	}
	public String getPAR_ALLOCATEDQTY() {
		return PAR_ALLOCATEDQTY;
	}
	public String getPAR_CODE() {
		return PAR_CODE;
	}
	public String getPAR_DESCRIPTION() {
		return PAR_DESCRIPTION;
	}
	public String getPAR_DIRECT() {
		return PAR_DIRECT;
	}
	public String getPAR_MANUFACTPART() {
		return PAR_MANUFACTPART;
	}
	public String getPAR_MANUFACTURER() {
		return PAR_MANUFACTURER;
	}
	public String getPAR_MANUPART() {
		return PAR_MANUPART;
	}
	public String getPAR_ORG() {
		return PAR_ORG;
	}
	public String getPAR_PLANNEDQTY() {
		return PAR_PLANNEDQTY;
	}
	public String getPAR_PREVENTREORDERS() {
		return PAR_PREVENTREORDERS;
	}
	public String getPAR_RECORDID() {
		return PAR_RECORDID;
	}
	public String getPAR_RESERVEDQTY() {
		return PAR_RESERVEDQTY;
	}
	public String getPAR_SOURCE() {
		return PAR_SOURCE;
	}
	public String getPAR_STOCK() {
		return PAR_STOCK;
	}
	public String getPAR_STORE_CODE() {
		return PAR_STORE_CODE;
	}
	public String getPAR_UOM() {
		return PAR_UOM;
	}
	public String getPAR_USEDQTY() {
		return PAR_USEDQTY;
	}
	public String getPAR_WORKORDERNUM() {
		return PAR_WORKORDERNUM;
	}
	/**
	 * Each setter parameter differs from its field name only in the case of the first letter,
	 * which is why the assignment needs no this. prefix. Renaming a parameter to match its field
	 * exactly would turn the line into a self-assignment and silently drop the value.
	 */
	public void setMATLISTLINE(String mATLISTLINE) {
		MATLISTLINE = mATLISTLINE;
	}
	public void setMLP_RECORDID(String mLP_RECORDID) {
		MLP_RECORDID = mLP_RECORDID;
	}
	public void setPAR_ACTIVITYID(String pAR_ACTIVITYID) {
		PAR_ACTIVITYID = pAR_ACTIVITYID;
	}
	public void setPAR_ACTTRADE(String pAR_ACTTRADE) {
		PAR_ACTTRADE = pAR_ACTTRADE;
	}
	public void setPAR_ALLOCATEDQTY(String pAR_ALLOCATEDQTY) {
		PAR_ALLOCATEDQTY = pAR_ALLOCATEDQTY;
	}
	public void setPAR_CODE(String pAR_CODE) {
		PAR_CODE = pAR_CODE;
	}
	public void setPAR_DESCRIPTION(String pAR_DESCRIPTION) {
		PAR_DESCRIPTION = pAR_DESCRIPTION;
	}
	public void setPAR_DIRECT(String pAR_DIRECT) {
		PAR_DIRECT = pAR_DIRECT;
	}
	public void setPAR_MANUFACTPART(String pAR_MANUFACTPART) {
		PAR_MANUFACTPART = pAR_MANUFACTPART;
	}
	public void setPAR_MANUFACTURER(String pAR_MANUFACTURER) {
		PAR_MANUFACTURER = pAR_MANUFACTURER;
	}
	public void setPAR_MANUPART(String pAR_MANUPART) {
		PAR_MANUPART = pAR_MANUPART;
	}
	public void setPAR_ORG(String pAR_ORG) {
		PAR_ORG = pAR_ORG;
	}
	public void setPAR_PLANNEDQTY(String pAR_PLANNEDQTY) {
		PAR_PLANNEDQTY = pAR_PLANNEDQTY;
	}
	public void setPAR_PREVENTREORDERS(String pAR_PREVENTREORDERS) {
		PAR_PREVENTREORDERS = pAR_PREVENTREORDERS;
	}
	public void setPAR_RECORDID(String pAR_RECORDID) {
		PAR_RECORDID = pAR_RECORDID;
	}
	public void setPAR_RESERVEDQTY(String pAR_RESERVEDQTY) {
		PAR_RESERVEDQTY = pAR_RESERVEDQTY;
	}
	public void setPAR_SOURCE(String pAR_SOURCE) {
		PAR_SOURCE = pAR_SOURCE;
	}
	public void setPAR_STOCK(String pAR_STOCK) {
		PAR_STOCK = pAR_STOCK;
	}
	public void setPAR_STORE_CODE(String pAR_STORE_CODE) {
		PAR_STORE_CODE = pAR_STORE_CODE;
	}
	public void setPAR_UOM(String pAR_UOM) {
		PAR_UOM = pAR_UOM;
	}
	public void setPAR_USEDQTY(String pAR_USEDQTY) {
		PAR_USEDQTY = pAR_USEDQTY;
	}
	public void setPAR_WORKORDERNUM(String pAR_WORKORDERNUM) {
		PAR_WORKORDERNUM = pAR_WORKORDERNUM;
	}
	
}
