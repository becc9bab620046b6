-- bins of store :param.bisstore (bin of a new asset of an asset inventory in a store)
SELECT DISTINCT s.STO_BIN AS bincode, s.STO_BIN AS bindescription
FROM R5STOCK s
WHERE s.STO_BIN IS NOT NULL AND (:param.bisstore IS NULL OR s.STO_STORE = :param.bisstore)
ORDER BY s.STO_BIN
