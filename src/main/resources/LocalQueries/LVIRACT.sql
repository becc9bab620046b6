-- activities of the work order :workorder_code for issues, returns and costs
SELECT a.ACT_ACT AS workorderactivity, a.ACT_TRADE AS tradecode, a.ACT_ACT AS Code, a.ACT_TRADE AS Description
FROM R5ACTIVITIES a
WHERE a.ACT_EVENT = :workorder_code
ORDER BY a.ACT_ACT
