-- bins of store :store_code (return bin list)
SELECT DISTINCT s.STO_BIN AS bincode, s.STO_BIN AS bindescription
FROM R5STOCK s
WHERE s.STO_STORE = :store_code AND s.STO_BIN IS NOT NULL
ORDER BY s.STO_BIN
