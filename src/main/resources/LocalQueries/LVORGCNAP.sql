-- organizations of a new asset
SELECT o.ORG_CODE AS organizationcode, o.ORG_DESC AS organizationdescription FROM R5ORGANIZATION o ORDER BY o.ORG_CODE
