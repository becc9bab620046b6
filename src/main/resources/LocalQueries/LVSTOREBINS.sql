-- bins of store :param.store (observed bin of an asset inventory in a store)
SELECT DISTINCT s.STO_BIN AS bin, s.STO_BIN AS description
FROM R5STOCK s
WHERE s.STO_BIN IS NOT NULL AND (:param.store IS NULL OR s.STO_STORE = :param.store)
ORDER BY s.STO_BIN
