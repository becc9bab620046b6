-- physical inventory sessions (stock takes)
SELECT t.*
FROM R5TRANSACTIONS t
WHERE t.TRA_RTYPE = 'STTK'
ORDER BY t.TRA_CODE
