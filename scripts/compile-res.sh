#!/usr/bin/env bash
# Links src/main/res and the AARs' resources (unpacked by unpack-aars.sh) with Debian's aapt (1) against Debian's framework-res.apk:
# writes R.java for the app and for every library package, and the resource package that Robolectric loads.
# aapt 1 refuses a few forms that newer AAPT2 accepts; the copies under <build>/aar-res are rewritten so they link
# (see ../shared/android-build-notes.md). Usage: compile-res.sh <maven build directory>
set -euo pipefail
build=$1
framework=/usr/share/android-framework-res/framework-res.apk
out=$build/aar-res
rm -rf "$out" "$build/generated-sources/r"
mkdir -p "$out" "$build/generated-sources/r"
res_args=() packages=()
for aar in "$build"/aar/*/; do
  name=$(basename "$aar")
  [ -d "$aar/res" ] || continue
  [ -n "$(ls -A "$aar/res")" ] || continue
  cp -r "$aar/res" "$out/$name"
  find "$out/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
  find "$out/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$out/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" \
  -I "$framework" -J "$build/generated-sources/r" -F "$build/resources.ap_" --extra-packages "$extra"
