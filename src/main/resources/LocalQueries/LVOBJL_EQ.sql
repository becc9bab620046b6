-- equipment in use (parent and location of an equipment record)
SELECT o.OBJ_CODE AS equipmentcode, o.OBJ_DESC AS equipmentdesc, o.OBJ_ORG AS equiporganization,
  o.OBJ_OBTYPE AS equipmenttype, o.OBJ_OBRTYPE AS equipmentrtype
FROM R5OBJECTS o
WHERE IFNULL(o.OBJ_NOTUSED, '-') <> '+'
ORDER BY o.OBJ_CODE
