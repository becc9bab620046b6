-- physical locations (locations, systems, positions) where an asset of organization :param.objectorg can be observed
SELECT o.OBJ_CODE AS equipmentcode, o.OBJ_DESC AS equipmentdesc, o.OBJ_ORG AS equiporganization
FROM R5OBJECTS o
WHERE o.OBJ_OBRTYPE IN ('L', 'S', 'P') AND IFNULL(o.OBJ_NOTUSED, '-') <> '+'
  AND (:param.objectorg IS NULL OR o.OBJ_ORG = :param.objectorg)
ORDER BY o.OBJ_CODE
