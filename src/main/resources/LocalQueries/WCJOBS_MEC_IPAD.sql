-- equipment of the multi-equipment work order :param.workordernum (its MEC child work orders)
SELECT e.*,
  e.EVT_OBTYPE AS equipmenttype
FROM R5EVENTS e
WHERE e.EVT_PARENT = :param.workordernum AND e.EVT_JOBTYPE = 'MEC'
ORDER BY e.EVT_CODE
