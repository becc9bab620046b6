-- stores that hold stock (issue/return store list)
SELECT DISTINCT s.STO_STORE AS storecode, s.STO_STORE AS des_text, s.STO_PART_ORG AS storeorg
FROM R5STOCK s
ORDER BY s.STO_STORE
