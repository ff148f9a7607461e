#!/bin/sh
# Builds R.java for the app, com.torvara.common and the libraries, and the resource table the tests
# load (target/resources.ap_), with Debian's aapt. Run by the pom in generate-sources.
set -e
out=target/generated-sources/r
mkdir -p $out target/classes
args="" pkgs="com.torvara.common"
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename $a)")
  [ -d "$d/res" ] && args="$args -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd target/classes && jar xf "../../$j"); done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $args \
  -I /usr/share/android-framework-res/framework-res.apk -J $out -F target/resources.ap_ \
  --rename-manifest-package com.torvara.delic.business --extra-packages "$pkgs"
