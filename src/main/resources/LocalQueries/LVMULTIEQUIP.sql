-- the work order :param.workordercode and the equipment of its multi-equipment children
SELECT IFNULL(e.EVT_OBJECT, :param.woheaderequipment) AS equipmentcode, e.EVT_OBJECT_DESC AS equipmentdescription,
  e.EVT_OBJECT_ORG AS equipmentorganization, e.EVT_CODE AS relatedworkorder
FROM R5EVENTS e
WHERE e.EVT_CODE = :param.workordercode OR (e.EVT_PARENT = :param.workordercode AND e.EVT_JOBTYPE = 'MEC')
ORDER BY CASE WHEN e.EVT_CODE = :param.workordercode THEN 0 ELSE 1 END, e.EVT_CODE
