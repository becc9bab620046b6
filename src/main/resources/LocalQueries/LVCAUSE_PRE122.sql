-- cause codes
SELECT c.CAU_CODE AS causecode, c.CAU_DESC AS causedesc FROM R5CAUSES c ORDER BY c.CAU_CODE
