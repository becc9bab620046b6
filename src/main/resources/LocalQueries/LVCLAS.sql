-- classes of the entity :parameter.rentity
SELECT c.CLS_CODE AS class, c.CLS_DESC AS des_text, c.CLS_ORG AS classorganization
FROM R5CLASSES c
WHERE (:parameter.rentity IS NULL OR c.CLS_RENTITY IS NULL OR c.CLS_RENTITY = :parameter.rentity)
ORDER BY c.CLS_CODE
