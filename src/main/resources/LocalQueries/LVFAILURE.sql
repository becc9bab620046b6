-- failure codes
SELECT f.FAL_CODE AS failurecode, f.FAL_DESC AS failuredesc FROM R5FAILURES f ORDER BY f.FAL_CODE
