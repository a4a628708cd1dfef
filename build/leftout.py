#!/usr/bin/env python3
"""leftout.py [--write] [--add] PATH...   Takes PATHs (files or folders under src/main/java) out of pom.xml's
<left.out> list, splitting a listed folder into its children where needed. Without --write it prints the
new list (for mvn -Dleft.out=...); with --write it rewrites pom.xml (under a lock); --add puts PATHs in instead."""
import os, re, sys, fcntl
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__))); SRC = ROOT + '/src/main/java'
args = sys.argv[1:]; write = '--write' in args or '--add' in args
paths = [a.rstrip('/') for a in args if not a.startswith('--')]
lock = open('/tmp/leftout.lock', 'w'); fcntl.flock(lock, fcntl.LOCK_EX)
pom = open(ROOT + '/pom.xml').read()
m = re.search(r'(<left\.out>\n)(.*?)(\n\s*</left\.out>)', pom, re.S)
entries = [l.strip() for l in m.group(2).splitlines() if l.strip()]
def expand(entry, path):
    # entry is a folder containing path: replace it by its children, recursively, less path
    out = []
    for child in sorted(os.listdir(os.path.join(SRC, entry))):
        c = entry + '/' + child
        if c == path: continue
        if path.startswith(c + '/'): out += expand(c, path)
        else: out.append(c)
    return out
for p in paths if '--add' in args else []:
    if p not in entries: entries.append(p)
for p in [] if '--add' in args else paths:
    new = []
    for e in entries:
        if e == p or e.startswith(p + '/'): continue
        if p.startswith(e + '/') and os.path.isdir(os.path.join(SRC, e)): new += expand(e, p)
        else: new.append(e)
    entries = new
if write:
    body = '\n'.join('      ' + e for e in entries) if entries else '      '
    open(ROOT + '/pom.xml', 'w').write(pom[:m.start(2)] + body + pom[m.end(2):])
else:
    print('\n'.join(entries) if entries else ' ')
