package com.branerix.android.eam.common.queries.services;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ASSETCNA;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetPopupService extends BaseService {

    @Override
    public String getParamAndValuesKey(Object model) {
        R5ASSETCNA obRecordModel = (R5ASSETCNA) model;
        return getParamKey(obRecordModel);
    }

    @Override
    public String getTableParamAndValuesKey(Object model) {
        R5ASSETCNA recordModel = (R5ASSETCNA) model;
        return getTableKey(recordModel);
    }

    @Override
    public QueryParameters getWebQueryParameters(Object model) {
        QueryParameters oQueryPrm = new QueryParameters();
        return oQueryPrm;
    }


    @Override
    public ArrayList<Object> runRequest(QueryArgs args) {
        HashMap recModelFields;
        Long intValue;
        Double sessionId;

        ArrayList localResults = null;
        if (args.requestType == QueryRequestType.QueryRequestTypeGetModel) {
            ArrayList<Object> result = new ArrayList<Object>();
            recModelFields = args.parameters.getFields();
            R5ASSETCNA resultRow = getAssetInventoryResult((String) recModelFields.get("AIR_OBJ"), recModelFields.get("AIR_OBJ_ORG").toString(), recModelFields.get("AIR_SESSIONID").toString());
            result.add(resultRow);
            return result;
        } else if (args.requestName.equals("GetAssetInventoryResultAssetDefault")) {
            recModelFields = args.parameters.getFields();
            sessionId = (Double) recModelFields.get("AIR_SESSIONID");
            String userGroup = (String) recModelFields.get("usergrp");
            intValue = Math.round(sessionId);
            localResults = new ArrayList<Object>();
            localResults = getDefaultEquipment(intValue, userGroup);
        } else if (args.requestType == QueryRequestType.QueryRequestTypeAdd) {
            R5ASSETCNA recordModel = (R5ASSETCNA) args.model;
            if (validateRecordExists(recordModel) == null) {
                if (addAsset(recordModel)) {
                    ArrayList<Object> result = new ArrayList<Object>();
                    HashMap obResultItem = new HashMap();
                    obResultItem.put("AIR_SESSIONID", recordModel.AIR_SESSIONID);
                    obResultItem.put("AIR_OBJ", recordModel.AIR_OBJ);
                    obResultItem.put("AIR_OBJ_DESC", recordModel.AIR_OBJ_DESC);
                    obResultItem.put("AIR_OBJ_ORG", recordModel.AIR_OBJ_ORG);
                    result.add(obResultItem);
                    return result;
                }
            }
        } else if (args.requestType == QueryRequestType.QueryRequestTypeDelete) {
            R5ASSETCNA oRecord = (R5ASSETCNA) args.model;
            ArrayList<Object> result2 = new ArrayList<Object>();
            HashMap recModelField = new HashMap();
            if (isDmlTypeA(oRecord)) {
                if (deleteAssetInventory(oRecord)) {
                    recModelField.put("AIR_SESSIONID", oRecord.AIR_SESSIONID);
                    recModelField.put("AIR_OBJ", oRecord.AIR_OBJ);
                    recModelField.put("AIR_OBJ_ORG", oRecord.AIR_OBJ_ORG);
                    result2.add(recModelField);
                    return result2;
                }
            } else {
                error = new ServiceError();
                error.setFault(GenericUtility.getString("Cannot delete this Asset Inventory. This Asset Inventory has already been synchronized."));
                return null;
            }
        }
        return localResults;
    }

    private String getTableKey(R5ASSETCNA assetcna) {
        String tableKey = "AIR_SESSIONID=" + assetcna.AIR_SESSIONID;
        tableKey += "^";
        tableKey += "AIR_OBJ=" + assetcna.AIR_OBJ;
        tableKey += "^";
        tableKey += "AIR_OBJ_ORG=" + assetcna.AIR_OBJ_ORG;
        return tableKey;
    }

    private String getParamKey(R5ASSETCNA assetcna) {
        String tableKey = "AIR_SESSIONID=" + assetcna.AIR_SESSIONID;
        tableKey += "^";
        tableKey += "AIR_OBJ=" + assetcna.AIR_OBJ;
        tableKey += "^";
        tableKey += "AIR_OBJ_ORG=" + assetcna.AIR_OBJ_ORG;
        return tableKey;
    }

    private ArrayList getDefaultEquipment(long eventCode, String userGroup) {
        GridData dbScalarValue;
        HashMap defaultEquipmentParam = new HashMap();
        ArrayList defaultEquipmentParams = new ArrayList();
        DBManager DBManager = new DBManager();
        String sLogInuser = GenericUtility.getSessionUser().getId();
        dbScalarValue = DBManager
                .getData("SELECT u.uco_code as TYPE_TYPECODE FROM r5ucodes u WHERE u.uco_rentity = 'OBTP' AND u.UCO_RCODE = 'A' AND u.uco_system = '+' ");
        if (dbScalarValue.fieldValues.size() > 0) {
            defaultEquipmentParam.put("AIR_TYPE", dbScalarValue.getFieldAsString("TYPE_TYPECODE", 0));
        }
        String physicalloctype = getPhysicalLocType(eventCode);
        String Status = "C";
        if (!GenericUtility.isStringEqual(physicalloctype, "C")) {
            Status = "I";
        }
        dbScalarValue = DBManager
                .getData("SELECT u.uco_code as Status FROM r5ucodes u WHERE u.uco_rentity = 'OBST' AND u.UCO_RCODE = '" + Status + "' AND u.uco_system = '+' ");
        if (dbScalarValue.fieldValues.size() > 0) {
            defaultEquipmentParam.put("AIR_STATUS", dbScalarValue.getFieldAsString("Status", 0));
        }
        String sqlOrg = "SELECT o.org_code organizationcode, o.ORG_DESC organizationdescription FROM  r5userorganization u, r5organization o where UOG_ORG = ORG_CODE and UOG_DEFAULT = '+' and UOG_GROUP = " + DBManager.sqlSafe(userGroup)
                + " AND EXISTS (SELECT 1 FROM r5functions f LEFT OUTER JOIN r5permissions p ON (p.prm_function = f.fun_code) INNER JOIN r5users ur ON (p.prm_group = ur.usr_group AND ur.usr_code = " + DBManager.sqlSafe(sLogInuser)
                + " ) WHERE COALESCE(f.fun_application, f.fun_code) = 'OSOBJA' AND CASE WHEN p.prm_function IS NULL THEN f.fun_insert ELSE p.prm_insert END = '+' AND '+' = '+' AND (p.prm_function IS NOT NULL OR f.fun_public = '!'))";
        dbScalarValue = DBManager.getData(sqlOrg);
        if (dbScalarValue.fieldValues.size() > 0) {
            defaultEquipmentParam.put("AIR_ORGANIZATION", dbScalarValue.getFieldAsString("organizationcode", 0));
        }

        dbScalarValue = DBManager.getData("select ETT_MOS AS mos from R5ENTITYTABLES WHERE ETT_RENTITY = 'OBJ' ");
        if (dbScalarValue.fieldValues.size() > 0) {
            if ("+".equals(dbScalarValue.getFieldAsString("mos", 0)))
                defaultEquipmentParam.put("MULTIORG", "true");
            else
                defaultEquipmentParam.put("MULTIORG", "false");
        }
        if ("YES".equals(GenericUtility.getInstallParameterValue("AUTOANUM")))
            defaultEquipmentParam.put("AUTONUMBER", "true");
        else
            defaultEquipmentParam.put("AUTONUMBER", "false");

        defaultEquipmentParam.put("AIR_COMMISSIONDATE", GenericUtility.currentOrgDate());
        defaultEquipmentParams.add(defaultEquipmentParam);
        return defaultEquipmentParams;
    }

    private String getPhysicalLocType(long eventCode) {
        String physicalLocType = null;
        DBManager dbManager = new DBManager();
        GridData dbScalarValue = dbManager.getData("select aip_obj_type as PhysicalLocationType from r5assetinventoryparams where aip_sessionid = " + eventCode);
        if (dbScalarValue.fieldValues.size() > 0)
            physicalLocType = dbScalarValue.getFieldAsString("PhysicalLocationType", 0);
        return physicalLocType;
    }

    private String validateRecordExists(R5ASSETCNA assetCNARecord) {
        GridData dbScalarValue;
        String returnMessage = null;
        DBManager DBManager = new DBManager();
        String L5Value = GenericUtility.getInstallParameterValue("PRICELEV");
        String sPriceTyp = GenericUtility.getInstallParameterValue("PRICETYP");
        String sSql = "select count(*) as Counter from r5objects where obj_code=%s and obj_org=%s";
        Object[] sSqlValues = null;
        sSqlValues = new Object[]{DBManager.sqlSafe(assetCNARecord.AIR_OBJ), DBManager.sqlSafe(assetCNARecord.AIR_OBJ_ORG)};
        dbScalarValue = DBManager.getData(String.format(sSql, sSqlValues));
        if (dbScalarValue.fieldValues.size() > 0) {
            double scalarValue = Double.parseDouble(dbScalarValue.getFieldAsString("Counter", 0));
            if (scalarValue != 0) {
                //A Record using this value already exists.
                error = new ServiceError();
                error.setFault(GenericUtility.getString("A Record using this value already exists"));
                error.setFaultCode("0");
                return error.getFault();
            }
        }
        if ("P".equals(L5Value) && !"A".equals(sPriceTyp) && !"L".equals(sPriceTyp) && !"S".equals(sPriceTyp)) {
            error = new ServiceError();
            error.setFault(GenericUtility
                    .getString("The setting for PRICELEV does not correspond with the setting for PRICETYP. If PRICELEV is P, then PRICETYP must be A, L, or S. If PRICELEV is S, then PRICETYP can be A, L, S, LIFO, or FIFO. These parameters must correspond when setting up stock."));
            error.setFaultCode("0");
            return error.getFault();
        }
        if ("S".equals(L5Value) && !"A".equals(sPriceTyp) && !"L".equals(sPriceTyp) && !"S".equals(sPriceTyp)
                && !("LIFO".equals(sPriceTyp) || "FIFO".equals(sPriceTyp))) {
            error = new ServiceError();
            error.setFault(GenericUtility
                    .getString("The setting for PRICELEV does not correspond with the setting for PRICETYP. If PRICELEV is P, then PRICETYP must be A, L, or S. If PRICELEV is S, then PRICETYP can be A, L, S, LIFO, or FIFO. These parameters must correspond when setting up stock."));
            error.setFaultCode("0");
            return error.getFault();
        }

        return returnMessage;
    }

    private Boolean addAsset(R5ASSETCNA obRecord) {
        DBManager DBManager = new DBManager();
        String commissionDate = GenericUtility.date_SimpleFormat(obRecord.AIR_COMMISSIONDATE);

        if ("".equals(obRecord.AIR_OBJ) || "<Auto-Generated>".equals(obRecord.AIR_OBJ)) {
            obRecord.AIR_OBJ = generateTempAssetCode();
        }
        String obRStatus = obRecord.AIR_OBJ_RSTATUS;
        if (GenericUtility.isStringBlank(obRStatus)) {
            obRecord.AIR_OBJ_RSTATUS = GenericUtility.getRCode("OBST", obRecord.AIR_OBJ_STATUS);
        }
        String sql_stmt_OBJ = "Insert into r5objects (obj_code,obj_desc,obj_obtype,obj_obrtype,obj_mrc,obj_part,obj_store,obj_status,obj_rstatus,obj_commiss,obj_org,obj_part_org,obj_bin,obj_lot,obj_notused,DMLTYPE) values (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)";
        Object[] sSqlValues_OBJ = new Object[]{
                DBManager.sqlSafe(obRecord.AIR_OBJ),
                DBManager.sqlSafe(obRecord.AIR_OBJ_DESC),
                DBManager.sqlSafe(obRecord.AIR_TYPE),
                DBManager.sqlSafe(obRecord.AIR_RTYPE),
                DBManager.sqlSafe(obRecord.AIR_MRC),
                DBManager.sqlSafe(obRecord.AIR_PART),
                DBManager.sqlSafe(obRecord.AIR_STORE),
                DBManager.sqlSafe(obRecord.AIR_OBJ_STATUS),
                DBManager.sqlSafe(obRecord.AIR_OBJ_RSTATUS),
                DBManager.sqlSafe(commissionDate),
                DBManager.sqlSafe(obRecord.AIR_OBJ_ORG),
                DBManager.sqlSafe(obRecord.AIR_PART_ORG),
                DBManager.sqlSafe(obRecord.AIR_BIN),
                DBManager.sqlSafe(obRecord.AIR_LOT),
                DBManager.sqlSafe("-")
                , "'A'"
        };

        DBManager.executeNonQuery(String.format(sql_stmt_OBJ, sSqlValues_OBJ));

        addAssetinvetoryResult(obRecord);

        if (!rollBackRecord) {
            updateQueue("R5ASSETCNA", getTableKey(obRecord), DMLType.DMLTypeAdd, getParamKey(obRecord));
        }
        return true;
    }

    private Boolean addAssetinvetoryResult(R5ASSETCNA assetcnaRecord) {
        DBManager DBManager = new DBManager();
        String sql_stmt_air = "Insert into r5assetinventoryresults (air_sessionid,air_obj,air_obj_org,air_obj_desc,air_obj_status,air_obj_statusdesc,air_obj_bin,dmltype)values (%s,%s,%s,%s,%s,%s,%s,%s)";
        if ("<Auto-Generated>".equals(assetcnaRecord.AIR_OBJ)) {
            assetcnaRecord.AIR_OBJ = generateTempAssetCode();
        }
        String obRStatus = assetcnaRecord.AIR_OBJ_RSTATUS;
        if (GenericUtility.isStringBlank(obRStatus)) {
            assetcnaRecord.AIR_OBJ_RSTATUS = GenericUtility.getRCode("OBST", assetcnaRecord.AIR_OBJ_RSTATUS);
        }
        Object[] sSqlValues_air = new Object[]{DBManager.sqlSafe(assetcnaRecord.AIR_SESSIONID), DBManager.sqlSafe(assetcnaRecord.AIR_OBJ), DBManager.sqlSafe(assetcnaRecord.AIR_OBJ_ORG),
                DBManager.sqlSafe(assetcnaRecord.AIR_OBJ_DESC), DBManager.sqlSafe(assetcnaRecord.AIR_OBJ_STATUS), DBManager.sqlSafe(assetcnaRecord.AIR_OBJ_STATUSDESC), DBManager.sqlSafe(assetcnaRecord.AIR_BIN),
                "'A'"};

        DBManager.executeNonQuery(String.format(sql_stmt_air, sSqlValues_air));
        return true;
    }

    private String generateTempAssetCode() {
        String assetCode = null;
        GridData dbScalarValue;
        String sSql = "SELECT MAX(obj_code) AS assetcode FROM r5objects WHERE obj_code LIKE '**%'";
        DBManager DBManager = new DBManager();
        dbScalarValue = DBManager.getData(sSql);
        if (dbScalarValue.fieldValues.size() > 0) {
            assetCode = dbScalarValue.getFieldAsString("assetcode", 0);
            if (!GenericUtility.isStringBlank(assetCode)) {
                assetCode = assetCode.replace("**", "");
                int i_assetCode = Integer.parseInt(assetCode);
                i_assetCode += 1;
                String s_assetCode;
                if (i_assetCode < 1000) {
                    if (i_assetCode < 100) {
                        if (i_assetCode < 10) {
                            s_assetCode = "000" + String.valueOf(i_assetCode);
                        } else {
                            s_assetCode = "00" + String.valueOf(i_assetCode);
                        }
                    } else {
                        s_assetCode = "0" + String.valueOf(i_assetCode);
                    }
                } else {
                    s_assetCode = "" + String.valueOf(i_assetCode);
                }
                assetCode = "**" + s_assetCode;
            } else {
                assetCode = "**" + "0001";
            }
        }
        return assetCode;
    }

    private R5ASSETCNA getAssetInventoryResult(String strObj, String strObjOrg, String strSessionId) {
        R5ASSETCNA result = new R5ASSETCNA();
        DBManager DBManager = new DBManager();
        String sql_stmt = "SELECT  OBJ_CODE,OBJ_DESC,OBJ_OBTYPE,OBJ_MRC,OBJ_PART,OBJ_STORE,OBJ_STATUS,OBJ_COMMISS,OBJ_ORG,OBJ_PART_ORG,OBJ_BIN,OBJ_LOT FROM R5OBJECTS  where OBJ_CODE=" + DBManager.sqlSafe(strObj)
                + " AND OBJ_ORG = " + DBManager.sqlSafe(strObjOrg);
        GridData dbScalarValue = DBManager.getData(sql_stmt);
        if (dbScalarValue.fieldValues.size() != 0) {
            result.AIR_SESSIONID = Double.valueOf(Double.parseDouble(strSessionId)).intValue();
            result.AIR_OBJ = dbScalarValue.getFieldAsString("OBJ_CODE", 0);
            result.AIR_OBJ_DESC = dbScalarValue.getFieldAsString("OBJ_DESC", 0);
            result.AIR_MRC = dbScalarValue.getFieldAsString("OBJ_MRC", 0);
            result.AIR_PART = dbScalarValue.getFieldAsString("OBJ_PART", 0);
            result.AIR_STORE = dbScalarValue.getFieldAsString("OBJ_STORE", 0);
            result.AIR_COMMISSIONDATE = dbScalarValue.getFieldAsDate("OBJ_COMMISS", 0);
            result.AIR_OBJ_ORG = dbScalarValue.getFieldAsString("OBJ_ORG", 0);
            result.AIR_PART_ORG = dbScalarValue.getFieldAsString("OBJ_PART_ORG", 0);
            result.AIR_BIN = dbScalarValue.getFieldAsString("OBJ_BIN", 0);
            result.AIR_LOT = dbScalarValue.getFieldAsString("OBJ_LOT", 0);
            if (!GenericUtility.isStringBlank(dbScalarValue.getFieldAsString("OBJ_STATUS", 0))) {
                result.AIR_OBJ_STATUS = dbScalarValue.getFieldAsString("OBJ_STATUS", 0);
                result.AIR_OBJ_RSTATUS = GenericUtility.getRCode("OBST", result.AIR_OBJ_STATUS);
                result.AIR_OBJ_STATUSDESC = GenericUtility.getUCodeDesc("OBST", result.AIR_OBJ_STATUS);
            }
            if (!GenericUtility.isStringBlank(dbScalarValue.getFieldAsString("OBJ_OBTYPE", 0))) {
                result.AIR_TYPE = dbScalarValue.getFieldAsString("OBJ_OBTYPE", 0);
                result.AIR_RTYPE = GenericUtility.getRCode("OBTP", result.AIR_TYPE);
                result.AIR_TYPE_DESC = GenericUtility.getUCodeDesc("OBTP", result.AIR_TYPE);
            }
        }
        return result;
    }

    private Boolean isDmlTypeA(R5ASSETCNA oRecord) {
        String sDmlType = null;
        DBManager DBManager = new DBManager();
        String sql_stmt = "select DMLTYPE from R5ASSETINVENTORYRESULTS where AIR_SESSIONID=" + oRecord.AIR_SESSIONID.intValue() + " and AIR_OBJ=" + DBManager.sqlSafe(oRecord.AIR_OBJ);
        GridData dbScalarValue = DBManager.getData(sql_stmt);
        if (dbScalarValue.fieldValues.size() != 0) {
            sDmlType = dbScalarValue.getFieldAsString("DMLTYPE", 0);
        }
        if (!GenericUtility.isStringBlank(sDmlType) && sDmlType.equals("A")) {
            return true;
        } else {
            return false;
        }
    }

    private Boolean deleteAssetInventory(R5ASSETCNA obRecord) {
        Boolean result = false;
        DBManager DBManager = new DBManager();
        String sql_stmt;
        sql_stmt = "Delete from R5ASSETINVENTORYRESULTS where AIR_SESSIONID= " + obRecord.AIR_SESSIONID.intValue() + " and AIR_OBJ=" + DBManager.sqlSafe(obRecord.AIR_OBJ);
        DBManager.executeNonQuery(sql_stmt);

        sql_stmt = "select QUE_TABLENAME FROM R5QUEUE where que_tablekey =" + DBManager.sqlSafe(getTableKey(obRecord));
        GridData dbScalarValue = DBManager.getData(sql_stmt);
        if (dbScalarValue.fieldValues.size() != 0) {
            for (int i = 0; i < dbScalarValue.fieldValues.size(); i++) {
                if ("R5ASSETCNA".equals(dbScalarValue.getFieldAsString("QUE_TABLENAME", i))) {
                    // Locally added asset: remove the object record and its queue entry
                    sql_stmt = "Delete from R5objects where obj_code = %s and obj_org = %s and dmltype = '%s'";
                    DBManager.executeNonQuery(String.format(sql_stmt, DBManager.sqlSafe(String.valueOf(obRecord.AIR_OBJ).toUpperCase()),
                            DBManager.sqlSafe(String.valueOf(obRecord.AIR_OBJ_ORG).toUpperCase()), "A"));
                    sql_stmt = "DELETE FROM R5QUEUE WHERE QUE_TABLEKEY = %s";
                    DBManager.executeNonQuery(String.format(sql_stmt, DBManager.sqlSafe(getTableKey(obRecord))));
                }
            }
        } else {
            String str = getTableKey(obRecord);
            sql_stmt = "Delete from R5ErrorLog WHERE ERL_TABLEKEY like " + DBManager.sqlSafe(str);
            DBManager.executeNonQuery(sql_stmt);
            deleteQueue("R5ASSETINVENTORYRESULTS", getTableKey(obRecord));
        }
        return true;
    }

}
