-- dataspies (filter dds_gridid)
SELECT d.*
FROM R5DDDATASPY d
