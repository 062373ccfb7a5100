#!/usr/bin/env python3
"""AndroidX resources (brought by Cordova 10) beside the support library's, in one resource table.
  androidx_res.py <list file> <support res dir>... -- <androidx res dir>...
writes a copy of each AndroidX res/ (<dir>-merged) in which an attribute that the support library already
defines is only referenced, and a layout that the support library also has (same name, other widget classes)
is renamed ax_<name>; the renamed names go to <list file>.
  androidx_res.py --fix-r <R source dir> <list file>
points each AndroidX R.layout field of a renamed layout at the ax_ copy, so each library inflates its own."""
import os, re, shutil, sys

def fix_r(rdir, listfile):
    names = set(open(listfile).read().split())
    for root, _, files in os.walk(os.path.join(rdir, "androidx")):
        for f in files:
            if f != "R.java":
                continue
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            m = re.search(r"public static final class layout \{(.*?)\n    \}", text, re.S)
            if not m:
                continue
            block = m.group(1)
            ids = dict(re.findall(r"int (\w+)=(0x[0-9a-f]+);", block))
            def point(fm):
                name = fm.group(1)
                return "int %s=%s;" % (name, ids["ax_" + name]) if name in names and "ax_" + name in ids else fm.group(0)
            text = text[:m.start(1)] + re.sub(r"int (\w+)=(0x[0-9a-f]+);", point, block) + text[m.end(1):]
            open(p, "w", encoding="utf-8").write(text)

if sys.argv[1] == "--fix-r":
    fix_r(sys.argv[2], sys.argv[3])
    sys.exit(0)

listfile, args = sys.argv[1], sys.argv[2:]
cut = args.index("--")
support, androidx = args[:cut], args[cut + 1:]
ATTR = re.compile(r'<attr\b[^>]*?\bname="([^"]+)"')
known, layouts = set(), set()
for d in support:
    for root, _, files in os.walk(d):
        base = os.path.basename(root)
        for f in files:
            if base.startswith("values") and f.endswith(".xml"):
                known.update(ATTR.findall(open(os.path.join(root, f), encoding="utf-8").read()))
            elif base.startswith("layout"):
                layouts.add(os.path.splitext(f)[0])

# an attr element: self-closed, or with its enum/flag children
ELEM = re.compile(r'<attr\b[^>/]*?\bname="([^"]+)"[^>/]*(/>|>.*?</attr>)', re.S)
renamed = set()
copies = []
for d in androidx:
    out = d + "-merged"
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(d, out)
    copies.append(out)
    for root, _, files in os.walk(out):
        if os.path.basename(root).startswith("layout"):
            for f in files:
                name = os.path.splitext(f)[0]
                if name in layouts:
                    os.rename(os.path.join(root, f), os.path.join(root, "ax_" + f))
                    renamed.add(name)
LAYOUT_REF = re.compile(r"@layout/(\w+)")
for out in copies:
    for root, _, files in os.walk(out):
        base = os.path.basename(root)
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            new = LAYOUT_REF.sub(lambda m: "@layout/ax_" + m.group(1) if m.group(1) in renamed else m.group(0), text)
            if base.startswith("values"):
                def fix(m, text=new):
                    name = m.group(1)
                    if name not in known:
                        return m.group(0)
                    inside = text.rfind("<declare-styleable", 0, m.start()) > text.rfind("</declare-styleable>", 0, m.start())
                    return '<attr name="%s"/>' % name if inside else ""
                new = ELEM.sub(fix, new)
            if new != text:
                open(p, "w", encoding="utf-8").write(new)
open(listfile, "w").write("\n".join(sorted(renamed)) + "\n")
