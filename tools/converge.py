#!/usr/bin/env python3
"""Recomputes the '# auto' part of left-out.txt: builds, adds every file that has a compile error to the list (and
then every file that needs a left-out one, round by round) until the rest compiles. Project classes of earlier
builds are removed from target/classes before each round, so that a left-out file cannot hide behind a stale class.
usage (repo root): python3 tools/converge.py [extra mvn args]   -- first delete the lines below '# auto' to start over
"""
import os, re, shutil, subprocess, sys
repo = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
lo = os.path.join(repo, 'left-out.txt')
for rnd in range(60):
    for d in ['com/obvinix', 'unnamed', 'com/tencent', 'org/libpag', 'com/zhpan', 'com/facebook', 'stubs', 'com/skydoves']:
        shutil.rmtree(os.path.join(repo, 'target/classes', d), ignore_errors=True)
    r = subprocess.run(['mvn', '-B', '-q', 'compile'] + sys.argv[1:], cwd=repo, capture_output=True, text=True)
    out = r.stdout + r.stderr
    bad = set()
    for m in re.finditer(r'main-src/([^\s:\[]+\.(?:kt|java))', out):
        line = out[out.rfind('\n', 0, m.start()) + 1:out.find('\n', m.end())]
        if 'ERROR' in line:
            bad.add(m.group(1))
    if r.returncode == 0:
        print(f'round {rnd}: compiles')
        break
    known = set(l.strip() for l in open(lo))
    new = sorted(b for b in bad if b not in known)
    print(f'round {rnd}: {len(bad)} files with errors, {len(new)} new', flush=True)
    if not new:
        print(out[-3000:])
        sys.exit(1)
    with open(lo, 'a') as f:
        f.writelines(b + '\n' for b in new)
