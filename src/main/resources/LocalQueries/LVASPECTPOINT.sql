-- inspection points of the equipment :equipcode / :equiporg
SELECT p.APO_ASPECT AS aspect, p.APO_POINT AS pointcode, p.APO_POINTTYPE AS pointtypecode, t.PTP_DESC AS pointtypedesc,
  NULL AS inspectionmethod, p.APO_UOM AS uom
FROM R5ASPECTPOINTS p LEFT JOIN R5POINTTYPES t ON t.PTP_CODE = p.APO_POINTTYPE
WHERE p.APO_OBJECT = :equipcode AND p.APO_OBJECT_ORG = :equiporg
ORDER BY p.APO_ASPECT, p.APO_POINT
