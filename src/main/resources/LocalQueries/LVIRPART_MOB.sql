-- parts stocked in the store :store_code (issue/return part list)
SELECT p.PAR_CODE AS partcode, p.PAR_DESC AS partdescription, p.PAR_ORG AS partorganization, s.STO_STORE AS bisstore,
  s.STO_BIN AS bisbin, s.STO_QTY AS quantity, '-' AS trackbyasset, NULL AS parentpart, NULL AS conditioncode, NULL AS rtntostoreconddefault,
  '-' AS trackbycondition, NULL AS conditiontemplatecode, '-' AS preventissue, p.PAR_CODE AS globalsearchpartcode
FROM R5STOCK s JOIN R5PARTS p ON p.PAR_CODE = s.STO_PART AND p.PAR_ORG = s.STO_PART_ORG
WHERE s.STO_STORE = :store_code
ORDER BY p.PAR_CODE
