#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1): the app's res/ plus the res/
# of every AAR unpacked under <build>/aar-exploded/<name>/, generating R.java for
# the app package and for every library package (--extra-packages), and a
# resources APK for Robolectric.
# Usage: aapt-package.sh <basedir> <builddir> [framework-res.apk]
set -euo pipefail
base=$1
build=$2
fw=${3:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

gen=$build/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"

args=(-S "$base/src/main/res")
# the SDK library's own R (com.telmeno.sdk.R.string.app_name is read by the feedback screen)
pkgs=(com.telmeno.sdk)
for d in "$build"/aar-exploded/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
  fi
  # a library needs its own R class only if it has symbols
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

set -x
"$aapt" package -f -m \
  --auto-add-overlay \
  "${extra[@]}" \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${args[@]}" \
  "${assets[@]}" \
  -J "$gen" \
  --output-text-symbols "$build" \
  -F "$build/resources.ap_"
