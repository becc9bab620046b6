-- hours the employee :parameter.employee booked from :parameter.startdate to :parameter.enddate,
-- per work order and activity (read by position: work order, activity, hours, date)
SELECT b.BOO_EVENT AS workorder, b.BOO_ACT AS activity, SUM(b.BOO_HOURS) AS hours, date(b.BOO_DATE) AS bookingdate
FROM R5BOOKEDHOURS b
WHERE b.BOO_PERSON = :parameter.employee
  AND date(b.BOO_DATE) BETWEEN date(:parameter.startdate) AND date(:parameter.enddate)
GROUP BY b.BOO_EVENT, b.BOO_ACT, date(b.BOO_DATE)
ORDER BY bookingdate, b.BOO_EVENT, b.BOO_ACT
