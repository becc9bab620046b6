package com.branerix.android.eam.common.model;

/**
 * Material list part line; the quantity fields are Numbers and may be null when unset.
 */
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
     * Planned, used, allocated and reserved quantities are stored separately; nothing here checks
     * that they agree.
     */
    public Number PAR_PLANNEDQTY;
    public Number PAR_USEDQTY;
    public Number PAR_ALLOCATEDQTY;
    public Number PAR_RESERVEDQTY;
    /**
     * Both PAR_MANUFACTPART and PAR_MANUPART exist and are separate fields; setting one leaves the
     * other as it was.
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
}
