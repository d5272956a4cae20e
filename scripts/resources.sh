#!/bin/sh
# Build step run by Maven (pom.xml, generate-sources): unpacks the support-library AARs that
# dependency:copy-dependencies copied, puts their classes on the class path, and runs Debian's aapt
# over the app's and the AARs' res/ to make R and the binary resources that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=""
pkgs=""
for f in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$f" ] || continue
  case "$f" in $T/test-aars/*) [ -f $T/aars/$(basename "$f") ] && continue ;; esac
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  case "$f" in $T/test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x "META-INF/*" 2>/dev/null || true
  if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${pkgs#:}" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.selrivex.limet\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
