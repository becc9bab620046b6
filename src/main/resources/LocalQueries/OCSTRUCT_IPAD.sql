-- parents and children of the equipment :parameter.object / :parameter.object_org
SELECT s.*
FROM R5STRUCTURES s
WHERE (s.STC_PARENT = :parameter.object AND s.STC_PARENT_ORG = :parameter.object_org)
   OR (s.STC_CHILD = :parameter.object AND s.STC_CHILD_ORG = :parameter.object_org)
