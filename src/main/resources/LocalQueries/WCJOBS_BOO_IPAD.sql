-- labour booked on the work order :param.jobnum; "hours" as HH:mm
SELECT b.*, b.BOO_ACD AS booid, b.BOO_EVENT AS booevent, b.BOO_ACT AS booactivity, b.BOO_DATE AS boodate,
  b.BOO_TRADE AS bootrade, b.BOO_PERSON AS employee, b.BOO_MRC AS department,
  printf('%02d:%02d', CAST(IFNULL(b.BOO_HOURS, 0) AS INTEGER),
         CAST(ROUND((IFNULL(b.BOO_HOURS, 0) - CAST(IFNULL(b.BOO_HOURS, 0) AS INTEGER)) * 60) AS INTEGER)) AS hours,
  IFNULL(b.BOO_EQUIP, :param.woheaderequipment) AS equipmentcode
FROM R5BOOKEDHOURS b
WHERE b.BOO_EVENT = :param.jobnum
ORDER BY b.BOO_ACT, b.BOO_DATE
