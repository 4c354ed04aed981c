#!/bin/bash
# Android resources with Debian's aapt2 (package aapt) against Debian's framework-res.apk (package
# android-framework-res, API 29). Run by exec-maven-plugin in generate-sources. aapt2, not aapt: the
# resource ids that the code writes as numbers (src/main/res/values/public.xml) follow aapt2's type order
# (anim 0x01, array 0x03, attr 0x04 ...), and aapt (v1) always puts attr first.
# usage: aapt.sh <src/main dir> <dir of unpacked AARs> <target dir> [framework-res.apk or android-all jar]
# Output: <target>/generated-sources/r/**/R.java (app package, every AAR package that has an R.txt, and the
#         app's own extra R packages in src/main/r-packages.txt), <target>/resources.ap_ for Robolectric
set -euo pipefail
MAIN=$1; AARS=$2; OUT=$3
FRAMEWORK=${4:-${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}}
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$OUT/aapt2"
args=()                          # libraries first, the app last: a later -R overrides an earlier one
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z="$d.flata"                 # compiled once per unpacked AAR
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    args+=(-R "$z")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -f "$OUT/aapt2/app.flata"
aapt2 compile --dir "$MAIN/res" -o "$OUT/aapt2/app.flata"
args+=(-R "$OUT/aapt2/app.flata")
[ -d "$MAIN/assets" ] && args+=(-A "$MAIN/assets")
[ -f "$MAIN/r-packages.txt" ] && pkgs+=($(cat "$MAIN/r-packages.txt"))
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest "$MAIN/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}" \
  --java "$OUT/generated-sources/r" -o "$OUT/resources.ap_"
echo "aapt2: linked against $FRAMEWORK; ${#pkgs[@]} extra R packages; -> $OUT/resources.ap_"
