-- parts
SELECT p.PAR_CODE AS partcode, p.PAR_DESC AS partdescription, p.PAR_ORG AS partorganization, p.PAR_UOM AS uom
FROM R5PARTS p
ORDER BY p.PAR_CODE
