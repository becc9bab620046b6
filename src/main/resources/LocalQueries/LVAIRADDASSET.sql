-- assets of the organization of asset inventory session :parameter.sessionid that its results do not list yet
SELECT o.OBJ_CODE AS asset, o.OBJ_DESC AS description_obj, o.OBJ_ORG AS assetorg,
  o.OBJ_CODE AS equipmentcode, o.OBJ_DESC AS equipmentdesc, o.OBJ_ORG AS equiporganization
FROM R5OBJECTS o
WHERE o.OBJ_OBRTYPE = 'A' AND IFNULL(o.OBJ_NOTUSED, '-') <> '+'
  AND NOT EXISTS (SELECT 1 FROM R5ASSETINVENTORYRESULTS r
                  WHERE r.AIR_SESSIONID = :parameter.sessionid AND r.AIR_OBJ = o.OBJ_CODE AND r.AIR_OBJ_ORG = o.OBJ_ORG)
  AND o.OBJ_ORG = IFNULL((SELECT p.AIP_OBJ_ORG FROM R5ASSETINVENTORYPARAMS p WHERE p.AIP_SESSIONID = :parameter.sessionid), o.OBJ_ORG)
ORDER BY o.OBJ_CODE
