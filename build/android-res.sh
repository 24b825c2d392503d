#!/usr/bin/env bash
# Does for this Maven build what Android's Gradle plugin would: puts the classes of the AARs that
# Maven copied to target/aars on the class path (target/classes), links their resources with the
# app's through aapt2 into target/resources.ap_, writes the R classes and tells Robolectric where
# the manifest and the resource apk lie (com/android/tools/test_config.properties).
# androidx.cardview.R is part of the app's sources, so build/stable-ids.txt keeps its ids and no
# second one is generated.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res-flat $T/assets $T/generated-sources/r
mkdir -p $T/aar $T/res-flat $T/assets $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
overlays=()
pkgs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/res-flat/$n.zip
    overlays+=(-R $T/res-flat/$n.zip)
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$p" = androidx.cardview ] || pkgs+=("$p")
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --stable-ids build/stable-ids.txt \
  --auto-add-overlay "${overlays[@]}" -R $T/res-flat/app.zip -A $T/assets \
  --java $T/generated-sources/r --extra-packages "$extra" -o $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valtazo.pirates
PROPS
