-- the default store of the department :DEPARTMENTID_DEPARTMENTCODE: as on the server, the first store of the
-- organization :DEPARTMENTID_ORGANIZATIONID_ORGANIZATIONCODE (the local database knows the stores that hold stock; one row)
SELECT (SELECT MIN(s.STO_STORE) FROM R5STOCK s WHERE s.STO_PART_ORG = :DEPARTMENTID_ORGANIZATIONID_ORGANIZATIONCODE) AS STOREID_STORECODE FROM DUAL
