#!/usr/bin/env bash
# Unpacks the AARs that Maven copied: each classes.jar joins the main classes, or the test classes
# for the test-only AARs (Robolectric's androidx.test monitor). Then makes R (com.zjsjtz.ecstore.R
# and the support libraries' R classes) and the resource apk that Robolectric reads, from
# src/main/res and the main AARs' res, with Debian's aapt.
# Usage: build/aapt.sh <aars-dir> <classes-dir> <test-classes-dir> <r-source-dir> <resource-apk>
set -euo pipefail
aars=$1; classes=$2; testclasses=$3; rdir=$4; apk=$5
cd "$(dirname "$0")/.."
mkdir -p "$classes" "$testclasses" "$rdir" "$(dirname "$apk")"
args=(-S src/main/res)
packages=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$aar" in "$aars"/test/*) into=$testclasses ;; *) into=$classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$into"; fi
  if [ "$into" = "$classes" ] && [ -d "$dir/res" ]; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" ${extra:+--extra-packages "$extra"} -F "$apk"
