-- findings
SELECT f.FND_CODE AS findingcode, f.FND_DESC AS findingdesc FROM R5FINDINGS f ORDER BY f.FND_CODE
