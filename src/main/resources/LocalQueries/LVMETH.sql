-- inspection methods of the downloaded inspection points
SELECT DISTINCT p.POI_METHOD AS inspectionmethod, p.POI_METHOD AS description
FROM R5POINTS p
WHERE p.POI_METHOD IS NOT NULL
ORDER BY p.POI_METHOD
