-- trades of labour booking
SELECT t.TRD_CODE AS emptrade, t.TRD_DESC AS tradedesc FROM R5TRADES t ORDER BY t.TRD_CODE
