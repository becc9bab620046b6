-- checklist items of activity :param.activitycode of work order :param.workordercode
SELECT k.ACK_CODE AS checklistcode, k.ACK_SEQUENCE AS sequence, k.ACK_DESC AS description, k.ACK_COMPLETED AS completed,
  k.ACK_NOTES AS notes, k.ACK_UPDATEDBY AS updatedby, k.ACK_UPDATED AS dateupdated, k.ACK_UPDATECOUNT AS recordid
FROM R5ACTCHECKLISTS k
WHERE k.ACK_EVENT = :param.workordercode AND k.ACK_ACT = :param.activitycode
ORDER BY k.ACK_SEQUENCE
