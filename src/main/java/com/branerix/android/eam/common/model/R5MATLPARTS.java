/*
 * Holds one parts line as public fields on a RecordData subclass, with accessors for some of them.
 * The getters and setters read and write those same public fields without checks or copying, so
 * calling a setter has the same effect as assigning the field. Not every field has both accessors.
 * Several fields, including MLP_RECORDID and the allocated, reserved and used quantities, have
 * setters but no getter. PAR_PLANNEDQTY is the only field read back in converted form, as a
 * Double.
 */
package com.branerix.android.eam.common.model;

public class R5MATLPARTS extends RecordData {
    public String MLP_RECORDID;
    public String PAR_ACTIVITYID;
    public String PAR_CODE;
    public String PAR_CODE_DESC;
    public String PAR_WORKORDERNUM;
    public String MATLISTLINE;
    public String PAR_ACTTRADE;
    public String PAR_ORG;
    /**
     * The quantities are declared as Number, so any numeric subtype can be stored. Only the
     * planned quantity has a getter, and that getter converts to Double.
     */
    public Number PAR_PLANNEDQTY;
    public Number PAR_USEDQTY;
    public Number PAR_ALLOCATEDQTY;
    public Number PAR_RESERVEDQTY;
    /**
     * PAR_MANUFACTPART and PAR_MANUPART are separate fields with separate setters. Setting one
     * leaves the other unchanged, and only PAR_MANUPART has a getter.
     */
    public String PAR_MANUFACTPART;
    public String PAR_SOURCE;

    public String PAR_RECORDID;
    public String PAR_CONFIRMADDPART;
    public String PAR_PREVENTREORDERS;
    public String PAR_DIRECT;
    public String PAR_MANUPART;
    public String PAR_STOCK;
    public String PAR_PARENTPART;
    public String PAR_STORE_CODE;
    public String PAR_MANUFACTURER;
    public String PAR_UOM;
    public String PAR_PARTCONDITION;
    public String PAR_PARTCONDTEMPLATECODE;
    public String PAR_PARTCONDTEMPLATEDESC;
    public String PAR_PARTCONDTEMPLATEORG;

    /**
     * Each getter returns its field as it is, so a field that was never set comes back as null.
     */
    public String getMATLISTLINE() {
        return MATLISTLINE;
    }

    public String getPAR_ACTIVITYID() {
        return PAR_ACTIVITYID;
    }

    public String getPAR_ACTTRADE() {
        return PAR_ACTTRADE;
    }

    public String getPAR_CODE() {
        return PAR_CODE;
    }

    public String getPAR_CODE_DESC() {
        return PAR_CODE_DESC;
    }

    public String getPAR_DIRECT() {
        return PAR_DIRECT;
    }

    public String getPAR_MANUPART() {
        return PAR_MANUPART;
    }

    public String getPAR_ORG() {
        return PAR_ORG;
    }

    public String getPAR_PARTCONDITION() {
        return PAR_PARTCONDITION;
    }

    public String getPAR_PREVENTREORDERS() {
        return PAR_PREVENTREORDERS;
    }

    public String getPAR_STORE_CODE() {
        return PAR_STORE_CODE;
    }

    public String getPAR_WORKORDERNUM() {
        return PAR_WORKORDERNUM;
    }

    /** The planned quantity as a Double; null when unset. */
    public Double getPAR_PLANNEDQTY() {
        // The null check protects doubleValue(), which would throw on an unset field. For example,
        // an Integer 4 comes back as 4.0 and a BigDecimal 2.5 as 2.5.
        return PAR_PLANNEDQTY == null ? null : PAR_PLANNEDQTY.doubleValue();
    }

    public void setMATLISTLINE(String value) {
        MATLISTLINE = value;
    }

    public void setMLP_RECORDID(String value) {
        MLP_RECORDID = value;
    }

    public void setPAR_ACTIVITYID(String value) {
        PAR_ACTIVITYID = value;
    }

    public void setPAR_ACTTRADE(String value) {
        PAR_ACTTRADE = value;
    }

    public void setPAR_CODE(String value) {
        PAR_CODE = value;
    }

    public void setPAR_CODE_DESC(String value) {
        PAR_CODE_DESC = value;
    }

    public void setPAR_DIRECT(String value) {
        PAR_DIRECT = value;
    }

    public void setPAR_MANUFACTPART(String value) {
        PAR_MANUFACTPART = value;
    }

    public void setPAR_MANUFACTURER(String value) {
        PAR_MANUFACTURER = value;
    }

    public void setPAR_MANUPART(String value) {
        PAR_MANUPART = value;
    }

    public void setPAR_ORG(String value) {
        PAR_ORG = value;
    }

    public void setPAR_PARTCONDITION(String value) {
        PAR_PARTCONDITION = value;
    }

    public void setPAR_PREVENTREORDERS(String value) {
        PAR_PREVENTREORDERS = value;
    }

    public void setPAR_RECORDID(String value) {
        PAR_RECORDID = value;
    }

    public void setPAR_SOURCE(String value) {
        PAR_SOURCE = value;
    }

    public void setPAR_STOCK(String value) {
        PAR_STOCK = value;
    }

    public void setPAR_STORE_CODE(String value) {
        PAR_STORE_CODE = value;
    }

    public void setPAR_UOM(String value) {
        PAR_UOM = value;
    }

    public void setPAR_WORKORDERNUM(String value) {
        PAR_WORKORDERNUM = value;
    }

    /**
     * The Number setters store the given object as it is, with no range or sign check, so a
     * negative or null quantity is accepted.
     */
    public void setPAR_ALLOCATEDQTY(Number value) {
        PAR_ALLOCATEDQTY = value;
    }

    public void setPAR_PLANNEDQTY(Number value) {
        PAR_PLANNEDQTY = value;
    }

    public void setPAR_RESERVEDQTY(Number value) {
        PAR_RESERVEDQTY = value;
    }

    public void setPAR_USEDQTY(Number value) {
        PAR_USEDQTY = value;
    }
}
