#!/usr/bin/env python3
"""Gives every aapt-made R.java the android:lStar entry (API 31) of styleable ColorStateListItem.
API 29's framework-res has no android:lStar, so aapt leaves it out (libs/patch-res.py drops it from the AAR res),
yet androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar; the framework
Robolectric runs (sdk 35) has the attr. The id goes into the array in sorted place and the later indices move up.
"""
import os, re, sys

LSTAR = 0x01010647  # android.R.attr.lStar
for d, _, fs in os.walk(sys.argv[1]):
    if 'R.java' not in fs:
        continue
    p = os.path.join(d, 'R.java')
    t = open(p, encoding='utf-8').read()
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)(\};\n)', t)
    if not m or 'ColorStateListItem_android_lStar' in t:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    pos = sum(i < LSTAR for i in ids)
    ids.insert(pos, LSTAR)
    array = m.group(1) + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + m.group(3)
    field = '        public static final int ColorStateListItem_android_lStar = %d;\n' % pos
    t = t[:m.start()] + array + field + t[m.end():]
    t = re.sub(r'(public static final int ColorStateListItem_(?!android_lStar)\w+ = )(\d+);',
               lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= pos)) + ';', t)
    open(p, 'w', encoding='utf-8').write(t)
