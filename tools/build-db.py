#!/usr/bin/env python3
# Builds the two database assets that DBAdmin/SQLiteHelper copy from their readable SQL:
#   src/main/sql/EAMMobileBase.sql -> src/main/assets/EAMMobileBase.sqlite
#   src/main/sql/EAMMobile.sql     -> src/main/assets/EAMMobile.sqlite
# and the upgrade script UpgradeMobile runs on a database of an older DBVERSION:
#   src/main/resources/Upgrade/DBUpgrade_<DBVERSION>.sql (every table as CREATE TABLE IF NOT EXISTS, then the versions).
# Run after editing the SQL: python3 tools/build-db.py   (the outputs are committed, so the build needs no extra step)
import os, re, sqlite3

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SQL = os.path.join(ROOT, 'src', 'main', 'sql')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
UPGRADE = os.path.join(ROOT, 'src', 'main', 'resources', 'Upgrade')


def build(name):
    script = open(os.path.join(SQL, name + '.sql'), encoding='utf-8').read()
    target = os.path.join(ASSETS, name + '.sqlite')
    if os.path.exists(target):
        os.remove(target)
    db = sqlite3.connect(target)
    db.executescript(script)
    db.commit()
    db.execute('VACUUM')
    db.close()
    return script


os.makedirs(ASSETS, exist_ok=True)
build('EAMMobileBase')
user = build('EAMMobile')

version = re.search(r"\('DBVERSION', '(\d+)'\)", user).group(1)
tables = re.findall(r'^CREATE TABLE (\w+) \(.*?^\);', user, re.S | re.M)
creates = [m.group(0).replace('CREATE TABLE', 'CREATE TABLE IF NOT EXISTS', 1)
           for m in re.finditer(r'^CREATE TABLE \w+ \(.*?^\);', user, re.S | re.M)]
# UpgradeMobile splits on ';' and drops the first line of a statement holding '--', so no comments here
lines = creates + [
    "INSERT INTO DUAL (DUMMY) SELECT 'X' WHERE NOT EXISTS (SELECT 1 FROM DUAL);",
    "INSERT OR REPLACE INTO R5APPSETTINGS (AST_NAME, AST_VALUE) VALUES ('DBVERSION', '%s');" % version,
    "INSERT OR REPLACE INTO R5APPSETTINGS (AST_NAME, AST_VALUE) VALUES ('CODEVERSION', '%s');" % version,
]
os.makedirs(UPGRADE, exist_ok=True)
with open(os.path.join(UPGRADE, 'DBUpgrade_%s.sql' % version), 'w', encoding='utf-8') as f:
    f.write('\n'.join(lines) + '\n')
print('built assets and DBUpgrade_%s.sql (%d tables)' % (version, len(tables)))
