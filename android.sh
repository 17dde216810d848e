#!/bin/bash
# Puts the AARs' classes on Maven's class paths and links the app's resources with Debian's aapt:
# R for the app and each library, and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-x
mkdir -p target/aar-x target/classes target/test-classes/com/android/tools target/generated-sources/r
res=() packages=()
# dependents before their dependencies: the first -S wins a clash
for aar in target/aar/material-*.aar target/aar/appcompat-*.aar target/aar/*.aar target/test-aar/*.aar; do
  dir=target/aar-x/$(basename "$aar" .aar)
  [ -d "$dir" ] && continue
  unzip -qo "$aar" -d "$dir"
  out=target/classes; [[ $aar == target/test-aar/* ]] && out=target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
  res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is part of the sources
  [ "$package" = androidx.cardview ] || packages+=("$package")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=evdano.sisindia.com.bottomnavigation
PROPS
