-- hours the employee :parameter.employee booked from :param.startdate to :param.enddate (yyyy-MM-dd),
-- per day, work order and activity; HoursWorked reads BOO_DATE, BOO_EVENT, BOO_ACT and BOO_HOURS by name
SELECT date(b.BOO_DATE) AS BOO_DATE, b.BOO_EVENT AS BOO_EVENT, b.BOO_ACT AS BOO_ACT, SUM(b.BOO_HOURS) AS BOO_HOURS
FROM R5BOOKEDHOURS b
WHERE b.BOO_PERSON = :parameter.employee
  AND date(b.BOO_DATE) BETWEEN date(:param.startdate) AND date(:param.enddate)
GROUP BY date(b.BOO_DATE), b.BOO_EVENT, b.BOO_ACT
ORDER BY BOO_DATE, b.BOO_EVENT, b.BOO_ACT
