#!/usr/bin/env python3
"""AndroidX resources (brought by Cordova 10) beside the support library's: writes a copy of each AndroidX res/
in which an attribute the support library already defines is only referenced, so that aapt takes both.
Usage: androidx_res.py <support res dir>... -- <androidx res dir>...   (each copy goes to <dir>-merged)"""
import os, re, shutil, sys

args = sys.argv[1:]
cut = args.index("--")
support, androidx = args[:cut], args[cut + 1:]
ATTR = re.compile(r'<attr\b[^>]*?\bname="([^"]+)"')
known = set()
for d in support:
    for root, _, files in os.walk(d):
        if os.path.basename(root).startswith("values"):
            for f in files:
                if f.endswith(".xml"):
                    known.update(ATTR.findall(open(os.path.join(root, f), encoding="utf-8").read()))

# an attr element: self-closed, or with its enum/flag children
ELEM = re.compile(r'<attr\b[^>/]*?\bname="([^"]+)"[^>/]*(/>|>.*?</attr>)', re.S)
for d in androidx:
    out = d + "-merged"
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(d, out)
    for root, _, files in os.walk(out):
        if not os.path.basename(root).startswith("values"):
            continue
        for f in files:
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            def fix(m, text=text):
                name = m.group(1)
                if name not in known or name.startswith("android:"):
                    return m.group(0)
                inside = text.rfind("<declare-styleable", 0, m.start()) > text.rfind("</declare-styleable>", 0, m.start())
                return '<attr name="%s"/>' % name if inside else ""
            open(p, "w", encoding="utf-8").write(ELEM.sub(fix, text))
