-- activities of the work order :parameter.wonum for the proof of delivery report
SELECT a.ACT_ACT, a.ACT_NOTE, IFNULL(a.ACT_TASKDESC, t.TSK_DESC) AS act_taskdesc
FROM R5ACTIVITIES a LEFT JOIN R5TASKS t ON t.TSK_CODE = a.ACT_TASK
WHERE a.ACT_EVENT = :parameter.wonum
ORDER BY a.ACT_ACT
