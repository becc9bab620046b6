-- standard work orders
SELECT s.STW_CODE AS standardwo, s.STW_DESC AS standardwodesc, s.STW_ORG AS standardwoorg, NULL AS problemcode,
  NULL AS woclass, NULL AS woclassorganization, NULL AS stwoduration, NULL AS workordertype, NULL AS workordertypedrption,
  NULL AS priority, NULL AS prioritydrption, s.STW_DESC AS stwodription
FROM R5STANDWORKS s
ORDER BY s.STW_CODE
