-- problem codes
SELECT r.RQM_CODE AS problemcode, r.RQM_DESC AS description FROM R5REQUIRCODES r ORDER BY r.RQM_CODE
