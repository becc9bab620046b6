-- activities of the work order :param.jobnum
SELECT a.ACT_ACT AS activity, a.ACT_TRADE AS TRADE, a.ACT_COMPLETED AS COMPLETED, a.ACT_NOTE AS activitynote
FROM R5ACTIVITIES a
WHERE a.ACT_EVENT = :param.jobnum
ORDER BY a.ACT_ACT
