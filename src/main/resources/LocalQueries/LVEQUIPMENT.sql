-- equipment lookup of an inspection
SELECT o.OBJ_CODE AS equipmentcode, o.OBJ_DESC AS description_obj, o.OBJ_DESC AS equipmentdescription,
  o.OBJ_ORG AS equiporganization, o.OBJ_ORG AS equipmentorganization, o.OBJ_OBTYPE AS equipmenttypecode,
  o.OBJ_OBTYPE AS equipmenttype, o.OBJ_CLASS AS equipmentclass, o.OBJ_CLASS_ORG AS equipmentclassorg,
  o.OBJ_CATEGORY AS equipmentcategory, NULL AS linearreferenceuom
FROM R5OBJECTS o
WHERE IFNULL(o.OBJ_NOTUSED, '-') <> '+'
ORDER BY o.OBJ_CODE
