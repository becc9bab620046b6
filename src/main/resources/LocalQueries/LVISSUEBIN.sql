-- bins of store :store_code that hold part :part_code (issue bin list)
SELECT s.STO_BIN AS bincode, s.STO_BIN AS bindescription
FROM R5STOCK s
WHERE s.STO_STORE = :store_code AND s.STO_PART = :part_code AND s.STO_PART_ORG = :part_org
ORDER BY s.STO_BIN
