-- equipment lookup of an inspection
SELECT o.OBJ_CODE AS equipmentcode, o.OBJ_DESC AS description_obj, o.OBJ_DESC AS equipmentdescription,
  o.OBJ_ORG AS equiporganization
FROM R5OBJECTS o
WHERE IFNULL(o.OBJ_NOTUSED, '-') <> '+'
ORDER BY o.OBJ_CODE
