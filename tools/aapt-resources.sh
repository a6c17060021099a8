#!/usr/bin/env bash
# Build step (Maven generate-sources): unpacks the aars copied to target/aar, puts their classes
# into target/classes (and those of target/test-aar into target/test-aar/classes, which surefire
# adds to the test classpath), and has aapt make R.java (app and libraries) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$name.aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$out/classes" && jar xf "../aar/$name/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$out/classes/META-INF"
# Robolectric's own aars (androidx.test) go onto the test classpath only.
mkdir -p "$out/test-aar/classes"
for aar in "$out"/test-aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  rm -rf "$out/test-aar/$name" && mkdir -p "$out/test-aar/$name"
  (cd "$out/test-aar/$name" && jar xf "../$name.aar" classes.jar)
  (cd "$out/test-aar/classes" && jar xf "../$name/classes.jar")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/resources.ap_"
