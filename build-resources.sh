#!/bin/sh
# Build step that Maven runs (pom.xml, generate-sources): unpacks the AARs that Maven copied to
# target/aar and target/test-aar, puts their classes on the class paths (target/classes and
# target/test-aar-classes), and makes R.java and the binary resources (target/app.ap_) with aapt.
set -e
cd target
mkdir -p classes test-aar-classes generated-sources/r
res="" pkgs=""
for a in aar/*.aar test-aar/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    case $a in test-aar/*) out=test-aar-classes ;; *) out=classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ "$out" = classes ] && [ -s "$d/R.txt" ]; then
        [ -d "$d/res" ] && res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J generated-sources/r -F app.ap_
