#!/bin/bash
# Unpacks the AARs Maven copied, puts their classes on the class path and makes R and the resource package with aapt.
set -e
t="$1"; gen="$t/generated-sources/aapt"; mkdir -p "$gen" "$t/classes" "$t/test-classes" "$t/aars/x"
res=(); pkgs=()
for kind in main test; do
  for aar in "$t"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aars/x/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && unzip -qo "$aar"); fi
    out="$t/classes"; [ $kind = test ] && out="$t/test-classes"
    [ -f "$d/classes.jar" ] && (cd "$out" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null)
    if [ $kind = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}"); echo "$extra" > "$t/extra-packages"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_"
rm -f "$gen/com/telvator/herolife/Manifest.java"  # the app keeps its own Manifest class
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.telvator.herolife
P
