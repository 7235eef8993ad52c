#!/usr/bin/env python3
"""Writes the makeup SDK's built-in database placeholder (assets/makeup/youcammakeup.sqlite):
the tables of db.DatabaseContract.TableSchema, empty, at schema version 1.33."""
import os, re, sqlite3
src = open('src/main/java/db/DatabaseContract.java').read()
def index(args):
    a = [x.strip().strip('"') for x in args.split(',')]
    if a[0].startswith('index_'):
        name, table, cols = a[0], a[1], a[2:]
    else:
        name, table, cols = 'index_' + a[0] + '_' + '_'.join(a[1:]), a[0], a[1:]
    return "CREATE INDEX IF NOT EXISTS '%s' ON %s(%s)" % (name, table, ','.join(cols))
out = 'src/main/assets/makeup/youcammakeup.sqlite'
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out): os.remove(out)
db = sqlite3.connect(out)
db.execute('PRAGMA page_size=1024')
for sql in re.findall(r'"(CREATE TABLE[^"]*)"', src):
    db.execute(sql)
for sql in re.findall(r'"(CREATE INDEX[^"]*)"', src):
    db.execute(sql)
for args in re.findall(r'IndexSqlBuilder\.create(?:Named)?Index\(([^)]*)\)', src):
    db.execute(index(args))
db.execute('PRAGMA user_version=%d' % ((1 << 16) | 33))
db.commit(); db.execute('VACUUM'); db.close()
print(out, os.path.getsize(out))
