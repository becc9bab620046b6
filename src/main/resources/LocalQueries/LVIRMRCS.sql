-- departments of an issue or return
SELECT m.MRC_CODE AS departmentcode, m.MRC_DESC AS departmentdescription, '*' AS departmentorganization FROM R5MRCS m ORDER BY m.MRC_CODE
