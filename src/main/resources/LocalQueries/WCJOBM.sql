-- work order list: every work order but the children of multi-equipment work orders
SELECT e.*
FROM R5EVENTS e
WHERE IFNULL(e.EVT_JOBTYPE, '') <> 'MEC'
