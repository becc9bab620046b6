-- the tables of the local database (flex business rules)
SELECT m.name AS tablename FROM sqlite_master m WHERE m.type = 'table' AND m.name NOT LIKE 'sqlite%' AND m.name <> 'android_metadata' ORDER BY m.name
