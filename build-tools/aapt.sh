#!/usr/bin/env bash
# Run from src/main. Compile app + library resources with Debian's aapt (v1) against the API-29 framework-res.apk.
# Outputs: $T/resources.ap_ (read by Robolectric via test_config.properties)
#          $T/generated-sources/aapt/<lib pkg>/R.java for every library package (the app's R.java is committed)
set -euo pipefail
T=$1; FW=$2; AARS=$3
APP_PKG=com.elteren.lockvocab
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
resargs=(-S res)
pkgs=()
for d in "$AARS"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "${d%/}/res")
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -rf "$T/aapt-r" "$T/generated-sources/aapt"; mkdir -p "$T/aapt-r" "$T/generated-sources/aapt"
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f --auto-add-overlay --no-version-vectors \
  -M AndroidManifest.xml "${resargs[@]}" \
  -I "$FW" -F "$T/resources.ap_" \
  -m -J "$T/aapt-r" --extra-packages "$extra"
set +x
# keep only the library R classes; the app's R.java is committed source
cp -r "$T/aapt-r/." "$T/generated-sources/aapt/"
rm -rf "$T/generated-sources/aapt/${APP_PKG//.//}"
