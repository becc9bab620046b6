-- the default store of the department :DEPARTMENTID_DEPARTMENTCODE; the local database keeps none (one row)
SELECT NULL AS STOREID_STORECODE FROM DUAL
