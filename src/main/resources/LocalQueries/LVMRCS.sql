-- departments
SELECT m.MRC_CODE, m.MRC_DESC, m.MRC_CODE AS department, m.MRC_DESC AS des_text FROM R5MRCS m ORDER BY m.MRC_CODE
