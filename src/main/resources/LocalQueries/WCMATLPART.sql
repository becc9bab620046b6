-- parts of the organization :control.org to plan on an activity, with their stock in each store
SELECT p.PAR_CODE AS partcode, p.PAR_DESC AS description, s.STO_STORE AS BIS_BISSTORE, s.STO_QTY AS LV_STOREQTY, p.PAR_ORG AS organization,
  p.PAR_CONDITION AS conditioncode, IFNULL(p.PAR_PREVENTREORDERS, '-') AS preventreorders, p.PAR_CODE AS globalsearchpartcode, p.PAR_CODE AS globalpartcode
FROM R5PARTS p LEFT JOIN R5STOCK s ON s.STO_PART = p.PAR_CODE AND s.STO_PART_ORG = p.PAR_ORG
WHERE p.PAR_ORG = IFNULL(:control.org, p.PAR_ORG)
ORDER BY p.PAR_CODE, s.STO_STORE
