-- work orders that can be the parent of :param.eventno
SELECT e.EVT_CODE AS parentwo, e.EVT_DESC AS parentwodesc
FROM R5EVENTS e
WHERE e.EVT_CODE <> IFNULL(:param.eventno, '') AND IFNULL(e.EVT_JOBTYPE, '') <> 'MEC'
ORDER BY e.EVT_CODE
