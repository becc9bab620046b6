-- activities of the work order :param.jobnum
SELECT a.*, a.ACT_ACT AS activity, a.ACT_TRADE AS trade, a.ACT_START AS actstartdate,
  a.ACT_MATLIST AS matlcode,
  CASE WHEN EXISTS (SELECT 1 FROM R5BOOKEDHOURS b WHERE b.BOO_EVENT = a.ACT_EVENT AND b.BOO_ACT = a.ACT_ACT)
       THEN '+' ELSE '-' END AS ACT_HASBOOKLABOR
FROM R5ACTIVITIES a
WHERE a.ACT_EVENT = :param.jobnum
ORDER BY a.ACT_ACT
