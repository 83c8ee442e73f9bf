#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes), then makes R.java and the resources APK
# from the manifest, src/main/res and the AARs' res/ folders in one aapt call.
set -euo pipefail
target=$1; framework=$2
mkdir -p "$target/generated-sources/r" "$target/classes"
args=(); extra=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar"; mkdir -p "$aar"
  (cd "$aar" && jar xf "$file")
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && jar xf "$aar/classes.jar" && rm -rf META-INF)
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  args+=(-S "$aar/res")
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extras=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  ${extras:+--extra-packages "$extras"} \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
