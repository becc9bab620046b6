-- trades
SELECT t.TRD_CODE AS trade, t.TRD_DESC AS tradedesc, '*' AS tradeorganization FROM R5TRADES t ORDER BY t.TRD_CODE
