-- task plans
SELECT t.TSK_CODE, t.TSK_DESC, t.TSK_CODE AS task, t.TSK_DESC AS taskdesc, '*' AS taskorganization, t.TSK_REVISION AS taskrev,
  NULL AS pplreq, NULL AS trade, NULL AS esthrs, NULL AS taskuom, NULL AS reasonforrepair, NULL AS workaccomplished
FROM R5TASKS t
ORDER BY t.TSK_CODE
