-- standard work orders
SELECT s.STW_CODE AS standardwo, s.STW_DESC AS standardwodesc, s.STW_ORG AS standardwoorg, NULL AS problemcode,
  NULL AS woclass, NULL AS woclassorganization, s.STW_DURATION AS stwoduration, s.STW_JOBTYPE AS workordertype,
  (SELECT UCO_DESC FROM R5UCODES WHERE UCO_RENTITY = 'JBTP' AND UCO_CODE = s.STW_JOBTYPE) AS workordertypedrption,
  s.STW_PRIORITY AS priority, (SELECT UCO_DESC FROM R5UCODES WHERE UCO_RENTITY = 'JBPR' AND UCO_CODE = s.STW_PRIORITY) AS prioritydrption,
  s.STW_DESC AS stwodription
FROM R5STANDWORKS s
ORDER BY s.STW_CODE
