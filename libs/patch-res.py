#!/usr/bin/env python3
"""Patches an AAR's res folder so that Debian's aapt v1 with API 29's framework-res reads it:
<id name=x/> becomes <item type="id" .../>; re-declared android: attrs lose their format; android:lStar (API 31)
goes; fraction dimens become items; aapt2 macros are inlined where they are used; folders for API 30 and up go; layouts name ids with @+id.
"""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):
    if re.search(r'-v(3\d|[4-9]\d)$', d):
        shutil.rmtree(os.path.join(res, d))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
texts = {p: open(p, encoding='utf-8').read() for p in files}
macros = {}
for t in texts.values():
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[m.group(1)] = m.group(2).strip()
for p, t in texts.items():
    s = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
    s = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]*)"', r'<attr name="\1"', s)
    s = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', s)
    s = re.sub(r'\s*android:lStar="[^"]*"', '', s)
    s = re.sub(r'[ \t]*<item name="android:lStar"[^>]*>[^<]*</item>\n?', '', s)
    s = re.sub(r'[ \t]*<attr name="android:lStar"\s*/>\n?', '', s)
    s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
    s = re.sub(r'[ \t]*<macro name="[^"]+">[^<]*</macro>\n?', '', s)
    s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    if not os.path.basename(os.path.dirname(p)).startswith('values'):
        s = s.replace('="@id/', '="@+id/')
    if s != t:
        open(p, 'w', encoding='utf-8').write(s)
