-- organizations
SELECT o.ORG_CODE AS organization, o.ORG_DESC AS description FROM R5ORGANIZATION o ORDER BY o.ORG_CODE
