-- equipment lookup of a work order
SELECT o.OBJ_CODE AS equipmentcode, o.OBJ_DESC AS equipmentdesc, o.OBJ_ORG AS equiporganization, o.OBJ_MRC AS department,
  o.OBJ_CLASS AS equipclass, o.OBJ_CLASS_ORG AS equipclassorg, o.OBJ_OBTYPE AS equipmenttype, o.OBJ_OBRTYPE AS equipmentrtype,
  o.OBJ_COSTCODE AS equipcostcode, o.OBJ_SAFETY AS equipsafety, o.OBJ_PRIMARYUOM AS meteruom, o.OBJ_CATEGORY AS category,
  o.OBJ_CRITICALITY AS criticality, o.OBJ_LOCATION AS defaultlocation, o.OBJ_LOCATION_ORG AS defaultlocationorg,
  o.OBJ_CGMP AS cgmp,
  CASE WHEN EXISTS (SELECT 1 FROM R5WARCOVERAGES w WHERE w.WCV_OBJECT = o.OBJ_CODE AND w.WCV_OBJECT_ORG = o.OBJ_ORG
                    AND IFNULL(w.WCV_ACTIVE, '+') = '+') THEN '-1' ELSE '0' END AS equipwarranty
FROM R5OBJECTS o
WHERE IFNULL(o.OBJ_NOTUSED, '-') <> '+'
  AND (:param.department IS NULL OR o.OBJ_MRC = :param.department)
ORDER BY o.OBJ_CODE
