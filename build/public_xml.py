# Writes public.xml from R.java so that aapt gives every resource that src/main/res
# defines exactly R.java's id. Ids are all declared (R.java is their source).
# usage: public_xml.py <project dir> <out file>
import os, re, sys

base, out = sys.argv[1], sys.argv[2]
rjava = open(os.path.join(base, 'src/main/java/com/pelvotia/menu/R.java'), encoding='utf-8').read()
res = os.path.join(base, 'src/main/res')

defined = set()
for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
    kind = folder.split('-')[0]
    for name in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, name)
        if kind != 'values':
            defined.add((kind, name.split('.')[0]))
            continue
        text = open(path, encoding='utf-8').read()
        for tag, rname in re.findall(r'<(string|color|dimen|style|attr|drawable|integer|bool|item type="\w+")\s+name="([\w.]+)"', text):
            rtype = re.sub(r'item type="(\w+)"', r'\1', tag)
            defined.add((rtype, rname.replace('.', '_')))
        for rname, rtype in re.findall(r'<item\s+name="([\w.]+)"\s+type="(\w+)"', text):
            defined.add((rtype, rname.replace('.', '_')))

styles = {}
for folder in os.listdir(res) if os.path.isdir(res) else []:
    if folder.startswith('values'):
        for name in os.listdir(os.path.join(res, folder)):
            for s in re.findall(r'<style\s+name="([\w.]+)"', open(os.path.join(res, folder, name), encoding='utf-8').read()):
                styles[s.replace('.', '_')] = s

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for cls, body in re.findall(r'public static final class (\w+)\s*\{(.*?)\n    \}', rjava, re.S):
    if cls == 'styleable':
        continue
    for name, value in re.findall(r'public static final int (\w+)\s*=\s*(\w+);', body):
        value = '0x%08x' % int(value, 0)
        if cls == 'id':
            lines.append('    <item type="id" name="%s"/>' % name)
        elif (cls, name) not in defined:
            continue
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (cls, styles.get(name, name) if cls == 'style' else name, value))
lines.append('</resources>')
os.makedirs(os.path.dirname(out), exist_ok=True)
open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
