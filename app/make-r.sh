#!/usr/bin/env bash
# Makes R for the manifest package, every module package that uses R and each AAR's package,
# and the binary resources (target/resources.ap_) that Robolectric loads.
set -e
cd "$(dirname "$0")"
aar=../android-libs/target/aar
res=(-S ../src/main/res)
pkgs=modulebase:maccount:mmap:mdistance:dranodor:mpat:mivolia:brirolin:com.dalmevex
for d in "$aar"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  pkgs="$pkgs:$p"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r \
  -M ../src/main/AndroidManifest.xml "${res[@]}" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -F target/resources.ap_
