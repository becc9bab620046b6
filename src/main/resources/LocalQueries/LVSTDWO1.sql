-- standard work orders of a follow-up work order
SELECT s.STW_CODE AS standardwo, s.STW_DESC AS description, s.STW_ORG AS standardwoog FROM R5STANDWORKS s ORDER BY s.STW_CODE
