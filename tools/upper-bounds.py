#!/usr/bin/env python3
"""Reads `mvn enforcer:enforce -Drules=requireUpperBoundDeps` output (stdin) and prints, for each
artifact Maven resolved lower than some library asked for, the highest version asked for."""
import re, sys
from itertools import takewhile
def key(v):
    return [int(x) if x.isdigit() else x for x in re.split(r'[.-]', v)]
cur=None; best={}
for line in sys.stdin:
    m=re.search(r'error for ([\w.-]+):([\w.-]+):([\w.-]+)', line)
    if m:
        cur=(m.group(1),m.group(2)); best[cur]=m.group(3); continue
    if cur:
        for g,a,v in re.findall(r'([A-Za-z][\w.-]*):([\w.-]+):(?:aar:|jar:)?(\d[\w.-]*)', line):
            if (g,a)==cur:
                try:
                    if key(v)>key(best[cur]): best[cur]=v
                except TypeError: pass
for (g,a),v in sorted(best.items()):
    print(f"{g}:{a}:{v}")
