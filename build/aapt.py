"""Packages src/main/res with the .aar libraries' resources into target/app.ap_ and writes the R classes.

Run by Maven in generate-sources (pom.xml). Steps:
- unzips each .aar of target/aar; its classes.jar goes into target/classes;
- copies src/main/res to target/res and pins every resource it defines to the id that the committed
  src/main/java/com/braterix/wifi/ui/R.java gives it (public.xml, ids.xml);
- runs aapt: R classes for the packages the code imports and no file holds, and for each library;
- writes com/android/tools/test_config.properties so that Robolectric loads the .ap_.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
framework = sys.argv[1]
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
committed_r = os.path.join(base, 'src/main/java/com/braterix/wifi/ui/R.java')
# packages whose R the code imports, with no committed R.java
app_packages = ['com.braterix.files', 'com.braterix.ui', 'com.braterix.www.sharefly',
                'com.braterix.www.sharefly.activity']

# 1. the libraries
res_dirs, lib_packages = [], []
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)
for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
    out = os.path.join(target, 'aar-x', os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
        jar = os.path.join(out, 'classes.jar')
        if os.path.isfile(jar):
            zipfile.ZipFile(jar).extractall(classes)
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            lib_packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

# 2. the app's resources, pinned to the committed ids
res = os.path.join(target, 'res')
shutil.rmtree(res, ignore_errors=True)
shutil.copytree(os.path.join(base, 'src/main/res'), res)
defined = set()
xml_name = {}  # style names: R's name -> the name in the values file
for path in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    with open(path, encoding='utf-8', errors='ignore') as f:
        text = f.read() if path.endswith('.xml') else ''
    if folder == 'values':
        for tag, n in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|attr|declare-styleable)\s[^>]*?name="([^"]+)"', text):
            t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            if t != 'declare-styleable':
                defined.add((t, n.replace('.', '_')))
                xml_name[(t, n.replace('.', '_'))] = n
        for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
            defined.add((t, n))
    else:
        defined.add((folder, name))
    for n in re.findall(r'@\+id/(\w+)', text):
        defined.add(('id_used', n))
pinned, ids = [], []
kind = None
with open(committed_r, encoding='utf-8') as f:
    for line in f:
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
        if not m or kind == 'styleable':
            continue
        name, value = m.group(1), int(m.group(2))
        if kind == 'id':
            if ('id', name) not in defined:
                if ('id_used', name) not in defined:
                    continue
                ids.append('    <item type="id" name="%s"/>\n' % name)
        elif (kind, name) not in defined:
            continue
        name = xml_name.get((kind, name), name)
        pinned.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
values = os.path.join(res, 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'zz_public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(pinned) + '</resources>\n')
with open(os.path.join(values, 'zz_ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(ids) + '</resources>\n')

# 3. aapt
gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', res]
for d in res_dirs:
    cmd += ['-S', d]
if os.path.isdir(os.path.join(base, 'src/main/assets')):
    cmd += ['-A', os.path.join(base, 'src/main/assets')]
cmd += ['-I', framework, '-J', gen, '--custom-package', app_packages[0],
        '--extra-packages', ':'.join(app_packages[1:] + lib_packages),
        '-F', os.path.join(target, 'app.ap_')]
subprocess.check_call(cmd)

# 4. Robolectric's view of the app
config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n'
            % (os.path.join(target, 'app.ap_'), manifest))
