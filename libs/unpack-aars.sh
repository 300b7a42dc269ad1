#!/usr/bin/env bash
# Usage: unpack-aars.sh <dir of .aar files> <classes dir> <unpack dir>
# Unzips each AAR: its classes.jar and libs/*.jar into the classes dir, the rest into <unpack dir>/<name>/,
# and patches the AAR resources that Debian's aapt v1 with API 29's framework-res cannot read (patch-res.py).
set -euo pipefail
aars=$1 classes=$2 unpacked=$3
mkdir -p "$classes" "$unpacked"
for aar in "$aars"/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"; done
  [ -d "$dir/res" ] && python3 "$(dirname "$0")/patch-res.py" "$dir/res"
  touch "$dir/.done"
done
