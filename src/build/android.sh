#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes, and has Debian's aapt make R and the resource table from the manifest, src/main/res
# and the AARs' res. Writes test_config.properties so that Robolectric finds that table.
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "android.sh: needs aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$t/aar/$n"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$t/classes" -x "META-INF/*" || [ $? = 11 ]; }; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # me.dm7's R classes are committed in src/main/java; the others come from aapt
  case "$p" in ""|me.dm7.*) ;; *) pkgs+=("$p");; esac
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$t/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -I "$fw" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.tallemex.instacar
P
