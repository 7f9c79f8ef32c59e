#!/usr/bin/env python3
"""Lists every R.<type>.<name> that src/main/java references in code (the app's four R packages, plain R and
import aliases of them; android.R and other libraries' R left out; R.ViewIds.x counts as R.id.x) and
checks each against the R.txt of a build. Usage: check-res-refs.py [basedir] [R.txt] [-a: list all]"""
import os, re, sys
from collections import Counter
args = [a for a in sys.argv[1:] if not a.startswith('-')]
base = args[0] if args else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rtxt = args[1] if len(args) > 1 else base + '/target/R.txt'
OWN = {'', 'com.draravia.ydd.', 'com.draravia.commlib.', 'com.fruitgarden.qiqiwan.', 'com.tencent.qcloud.tim.uikit.'}
PAT = re.compile(r'(?<![\w.])((?:[a-z]\w*\.)*)R\s*\.\s*(ViewIds|[a-z]+)\s*\.\s*([A-Za-z_]\w*)')
CODE = re.compile(r'"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'|//[^\n]*|/\*.*?\*/', re.S)

def blank(m):   # comments become spaces (line numbers kept), strings stay
    s = m.group(0)
    return s if s[0] in '"\'' else re.sub(r'[^\n]', ' ', s)

refs = {}
for root, _, files in os.walk(base + '/src/main/java'):
    for f in files:
        if not f.endswith(('.java', '.kt')): continue
        p = os.path.join(root, f)
        t = CODE.sub(blank, open(p, encoding='utf-8', errors='replace').read())
        for alias in re.findall(r'^import\s+[\w.]+\.R\s+as\s+(\w+)', t, re.M):
            t = re.sub(r'\b%s\.' % alias, 'R.', t)
        for m in PAT.finditer(t):
            if m.group(1) not in OWN: continue
            key = ('id' if m.group(2) == 'ViewIds' else m.group(2), m.group(3))
            refs.setdefault(key, '%s:%d' % (os.path.relpath(p, base + '/src/main/java'), t.count('\n', 0, m.start()) + 1))
have = set()
if os.path.exists(rtxt):
    for line in open(rtxt):
        parts = line.split()
        if len(parts) >= 3: have.add((parts[1], parts[2]))
missing = sorted(k for k in refs if k not in have)
for k in (sorted(refs) if '-a' in sys.argv else missing):
    print('%sR.%s.%s  %s' % ('' if '-a' in sys.argv else 'MISSING ', k[0], k[1], refs[k]))
c = Counter(k[0] for k in refs); cm = Counter(k[0] for k in missing)
print('referenced %d, missing %d: %s' % (len(refs), len(missing), ', '.join('%s %d/%d' % (t, cm[t], c[t]) for t in sorted(c))), file=sys.stderr)
sys.exit(1 if missing else 0)
