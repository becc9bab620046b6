-- planned parts of the work order :param.workordernum (material list lines of its activities),
-- with the quantity issued (usedqty) from its issue/return transactions, then the parts issued
-- to its activities that are not on their material list (source ISSUED, material line 0)
SELECT a.ACT_ACT AS activity, a.ACT_TRADE AS tradecode, m.MLP_PART AS partcode, p.PAR_DESC AS partdescription,
  m.MLP_PART_ORG AS partorganization, m.MLP_QTY AS plannedqty, m.MLP_LINE AS matlist_lineno,
  IFNULL(m.MLP_DIRECT, 'Stock') AS source, NULL AS storecode,
  (SELECT SUM(CASE WHEN t.TRA_IR = 'RETURN' THEN -l.TRL_QTY ELSE l.TRL_QTY END)
     FROM R5TRANSLINES l JOIN R5TRANSACTIONS t ON t.TRA_CODE = l.TRL_TRANS
     WHERE l.TRL_EVENT = a.ACT_EVENT AND l.TRL_ACT = a.ACT_ACT AND l.TRL_PART = m.MLP_PART) AS usedqty,
  NULL AS parentpart, NULL AS conditioncode, NULL AS conditiontemplatecode, NULL AS trackbycondition,
  NULL AS rtntostoreconddefault, NULL AS preventissue
FROM R5ACTIVITIES a JOIN R5MATLPARTS m ON m.MLP_MATLIST = a.ACT_MATLIST
  LEFT JOIN R5PARTS p ON p.PAR_CODE = m.MLP_PART AND p.PAR_ORG = m.MLP_PART_ORG
WHERE a.ACT_EVENT = :param.workordernum
UNION ALL
SELECT l.TRL_ACT, NULL, l.TRL_PART, p.PAR_DESC, l.TRL_PART_ORG, 0, CAST(0 AS NUMERIC), 'ISSUED', MAX(l.TRL_STORE),
  SUM(CASE WHEN t.TRA_IR = 'RETURN' THEN -l.TRL_QTY ELSE l.TRL_QTY END), NULL, NULL, NULL, NULL, NULL, NULL
FROM R5TRANSLINES l JOIN R5TRANSACTIONS t ON t.TRA_CODE = l.TRL_TRANS
  LEFT JOIN R5PARTS p ON p.PAR_CODE = l.TRL_PART AND p.PAR_ORG = l.TRL_PART_ORG
WHERE l.TRL_EVENT = :param.workordernum AND NOT EXISTS (SELECT 1 FROM R5ACTIVITIES a JOIN R5MATLPARTS m ON m.MLP_MATLIST = a.ACT_MATLIST
  WHERE a.ACT_EVENT = l.TRL_EVENT AND a.ACT_ACT = l.TRL_ACT AND m.MLP_PART = l.TRL_PART)
GROUP BY l.TRL_ACT, l.TRL_PART, l.TRL_PART_ORG, p.PAR_DESC
ORDER BY activity, matlist_lineno
