-- units of measure
SELECT u.UOM_CODE AS UOM, u.UOM_DESC AS description FROM R5UOMS u ORDER BY u.UOM_CODE
