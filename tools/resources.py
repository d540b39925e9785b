#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs, pins res/ to the hand-kept R ids, runs aapt.

1. Each AAR that maven-dependency-plugin copied to target/aar/{main,test}: its classes.jar goes
   to target/classes (compile scope) or target/test-classes (test scope only); its res/ becomes
   an aapt overlay and its package an --extra-packages entry.
2. src/main/res is copied to target/res with values/public.xml (and values/pinned_ids.xml for
   ids that only layouts declare with @+id/): every resource res/ holds is pinned to the number
   the R classes under src/main/java give it. A resource that no R class names stops the build.
3. aapt writes target/resources.ap_ and the support libraries' own R classes
   (target/aapt-gen/support); R.txt is checked against the hand-kept numbers.
Usage: resources.py <project dir> <framework-res.apk> [build dir, default <project dir>/target]
"""
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, framework = sys.argv[1], sys.argv[2]
target = sys.argv[3] if len(sys.argv) > 3 else os.path.join(base, 'target')
java = os.path.join(base, 'src', 'main', 'java')
res_src = os.path.join(base, 'src', 'main', 'res')
ANDROID = '{http://schemas.android.com/apk/res/android}'


def aars(scope):
    top = os.path.join(target, 'aar', scope)
    found = {}
    for d, _, files in os.walk(top):
        for f in files:
            if f.endswith('.aar'):
                found[os.path.relpath(os.path.join(d, f), top)] = os.path.join(d, f)
    return found


def unpack(path, classes_dir, res_dir):
    with zipfile.ZipFile(path) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            with zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) as cj:
                for n in cj.namelist():
                    if n.endswith('.class'):
                        cj.extract(n, classes_dir)
        package = ET.fromstring(z.read('AndroidManifest.xml')).get('package')
        has_res = any(n.startswith('res/') and not n.endswith('/') for n in names)
        if res_dir and has_res:
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    z.extract(n, res_dir)
            return package, os.path.join(res_dir, 'res')
    return package, None


# 1. AARs
main_aars, test_aars = aars('main'), aars('test')
overlays, packages = [], []
for rel, path in sorted(main_aars.items()):
    package, res = unpack(path, os.path.join(target, 'classes'),
                          os.path.join(target, 'aar-res', rel.replace(os.sep, '_')))
    if res:
        overlays.append(res)
        packages.append(package)
for rel, path in sorted(test_aars.items()):
    if rel not in main_aars:
        unpack(path, os.path.join(target, 'test-classes'), None)

# 2. the hand-kept numbers: every R class under src/main/java (they agree where names meet)
ids = {}
field = re.compile(r'public static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')
for d, _, files in os.walk(java):
    if 'R.java' not in files:
        continue
    kind = None
    for line in open(os.path.join(d, 'R.java'), encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = field.search(line)
        if m and kind not in (None, 'styleable'):
            ids.setdefault((kind, m.group(1)), int(m.group(2), 0))

held = set()          # (type, name) of every resource res/ holds
declared_ids = set()  # ids declared in values
layout_ids = set()    # ids declared with @+id/
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
               'integer': 'integer', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'attr': 'attr', 'plurals': 'plurals', 'drawable': 'drawable', 'fraction': 'fraction'}
for folder in sorted(os.listdir(res_src)) if os.path.isdir(res_src) else []:
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res_src, folder))):
        path = os.path.join(res_src, folder, f)
        if kind != 'values':
            held.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                layout_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
            continue
        for e in ET.parse(path).getroot():
            name = e.get('name')
            if e.tag == 'public' or not name:
                continue
            if e.tag == 'item':
                held.add((e.get('type'), name))
                if e.get('type') == 'id':
                    declared_ids.add(name)
            elif e.tag == 'declare-styleable':
                for a in e:
                    if a.tag == 'attr' and not a.get('name').startswith('android:'):
                        held.add(('attr', a.get('name')))
            elif e.tag in VALUE_TYPES:
                held.add((VALUE_TYPES[e.tag], name))
held.update(('id', n) for n in layout_ids)

unknown = sorted('%s/%s' % k for k in held if (k[0], k[1].replace('.', '_')) not in ids)
if unknown:
    sys.exit('resources.py: no R class gives an id to: ' + ', '.join(unknown))

shutil.rmtree(os.path.join(target, 'res'), ignore_errors=True)
if os.path.isdir(res_src):
    shutil.copytree(res_src, os.path.join(target, 'res'))
values = os.path.join(target, 'res', 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(held):
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, ids[(kind, name.replace('.', '_'))]))
    out.write('</resources>\n')
with open(os.path.join(values, 'pinned_ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(layout_ids - declared_ids):
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')

# 3. aapt
gen = os.path.join(target, 'aapt-gen')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(os.path.join(gen, 'java'))
assets = os.path.join(base, 'src', 'main', 'assets')
os.makedirs(assets, exist_ok=True)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
       '-S', os.path.join(target, 'res')]
for o in overlays:
    cmd += ['-S', o]
cmd += ['-A', assets, '-I', framework, '-F', os.path.join(target, 'resources.ap_'), '-m',
        '-J', os.path.join(gen, 'java'), '--output-text-symbols', gen]
if packages:
    cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
subprocess.run(cmd, check=True)

wrong = []
for line in open(os.path.join(gen, 'R.txt'), encoding='utf-8'):
    parts = line.split()
    if parts[0] == 'int' and (parts[1], parts[2]) in held and int(parts[3], 0) != ids[(parts[1], parts[2])]:
        wrong.append('%s/%s' % (parts[1], parts[2]))
if wrong:
    sys.exit('resources.py: aapt gave other ids than R to: ' + ', '.join(wrong))

support = os.path.join(gen, 'support')
for d, _, files in os.walk(os.path.join(gen, 'java', 'android')):
    for f in [f for f in files if f == 'R.java']:
        dest = os.path.join(support, os.path.relpath(d, os.path.join(gen, 'java')))
        os.makedirs(dest, exist_ok=True)
        shutil.copy(os.path.join(d, f), dest)
