#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here.

unpack AAR_FILES_DIR OUT_DIR CLASSES_DIR
    Unpacks each AAR into OUT_DIR/<name>/ and merges its classes.jar and libs/*.jar into CLASSES_DIR.
aapt MANIFEST APP_RES AAR_DIR GEN_DIR APK SKIP_PACKAGES EXTRA_PACKAGES
    Links the app's res with every AAR's res (copies with the rewrites Debian's aapt v1 needs), writes R.java
    for the app, for EXTRA_PACKAGES and for each AAR package but SKIP_PACKAGES (comma lists), and the
    resource APK Robolectric loads.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar_files, out_dir, classes_dir):
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_files)):
        if not name.endswith('.aar'):
            continue
        target = os.path.join(out_dir, name[:-4])
        stamp = os.path.join(target, '.unpacked')
        src = os.path.join(aar_files, name)
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(src):
            continue
        shutil.rmtree(target, ignore_errors=True)
        with zipfile.ZipFile(src) as aar:
            aar.extractall(target)
        jars = [os.path.join(target, 'classes.jar')]
        libs = os.path.join(target, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as zf:
                    for entry in zf.namelist():
                        if entry.endswith('/') or entry == 'META-INF/MANIFEST.MF' or entry.endswith('module-info.class'):
                            continue
                        zf.extract(entry, classes_dir)
        open(stamp, 'w').close()


def manifest_package(manifest):
    with open(manifest, encoding='utf-8') as f:
        return re.search(r'package\s*=\s*"([^"]+)"', f.read()).group(1)


def rewrite_values(text):
    # aapt v1 wants ids declared as items, no repeated attr in a styleable, and no format on android: attrs
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen and a.group(0).endswith('/>'):
                return ''
            seen.add(name)
            return re.sub(r'\s+format="[^"]*"', '', a.group(0)) if name.startswith('android:') else a.group(0)

        return re.sub(r'<attr\b[^>]*>', attr, m.group(0))

    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)


def copy_res(src, dst):
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            s, d = os.path.join(root, f), os.path.join(dst, rel, f)
            if f.endswith('.xml'):
                with open(s, encoding='utf-8') as fh:
                    text = fh.read()
                folder = os.path.basename(root)
                if folder.startswith('values'):
                    text = rewrite_values(text)
                elif folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                with open(d, 'w', encoding='utf-8') as fh:
                    fh.write(text)
            else:
                shutil.copyfile(s, d)


def aapt(manifest, app_res, aar_dir, gen_dir, apk, skip, extra):
    skip = set(filter(None, skip.split(',')))
    work = os.path.join(os.path.dirname(os.path.abspath(apk)), 'aar-res')
    shutil.rmtree(work, ignore_errors=True)
    res_dirs, packages = [app_res], [p for p in extra.split(',') if p]
    for name in sorted(os.listdir(aar_dir)):
        lib = os.path.join(aar_dir, name)
        lib_manifest = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(lib_manifest):
            continue
        pkg = manifest_package(lib_manifest)
        if pkg not in skip and pkg not in packages:
            packages.append(pkg)
        res = os.path.join(lib, 'res')
        if os.path.isdir(res) and os.listdir(res):
            copy_res(res, os.path.join(work, name))
            res_dirs.append(os.path.join(work, name))
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK_RES,
           '-J', gen_dir, '-F', apk, '--extra-packages', ':'.join(packages)]
    for r in res_dirs:
        cmd += ['-S', r]
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    {'unpack': unpack, 'aapt': aapt}[sys.argv[1]](*sys.argv[2:])
