-- lots of part :part_code in store :store_code (return lot list): the local database keeps stock without lots,
-- which is the default lot '*'
SELECT DISTINCT '*' AS lotcode, NULL AS lotdesc, NULL AS lotdescription
FROM R5STOCK s
WHERE s.STO_STORE = :store_code AND s.STO_PART = :part_code AND s.STO_PART_ORG = :part_org
