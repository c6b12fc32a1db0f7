#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into <build>/aar-files into <build>/aar/<group.artifact>/ (aapt reads its res/
# and AndroidManifest.xml there), and the classes of all of them into <classes>, the android-libs module's classes.
# Usage: unpack-aars.sh <build directory> <classes directory>
set -euo pipefail
build=$1 classes=$2
mkdir -p "$build/aar" "$classes"
for file in "$build"/aar-files/*.aar; do
  dir=$build/aar/$(basename "$file" .aar)
  [ "$dir/classes.jar" -nt "$file" ] && [ "$classes" -nt "$file" ] && continue
  rm -rf "$dir"
  unzip -q -o "$file" -d "$dir"
  touch "$dir/classes.jar"
  unzip -q -o "$dir/classes.jar" -d "$classes"
done
