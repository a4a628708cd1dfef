#!/usr/bin/env bash
# Build step run by pom.xml before compiling: unpacks the AARs onto the class path, links the resources
# with Debian's aapt (R classes and the resource APK Robolectric loads) and stages src/main/java with the
# library stand-ins for delombok. Argument: the build directory.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=(); packages=(com.elberex.core com.elberex.learn com.elberex.info com.elberex.attestation
  com.elberex.authorization com.elberex.certification com.elberex.discover com.elberex.events
  com.elberex.gift_store com.elberex.message_chat com.elberex.myteam com.elberex.profile com.elberex.rating
  com.elberex.results com.elberex.screens.android com.elberex.downloadable_android)
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x "META-INF/*" -d "$out/classes" || [ $? -eq 11 ]; fi
  fi
  # AndroidX (under Firebase messaging) redefines the support library's attributes; the app uses none of its resources
  case $(basename "$dir") in androidx.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
# the app's asset scorm/player3_2_3.zip is the SCORM player stand-in of stubs/scorm
rm -rf "$out/assets" && mkdir -p "$out/assets/scorm" && jar cfM "$out/assets/scorm/player3_2_3.zip" -C "$root/stubs/scorm" player.htm
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" -A "$out/assets" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.elberex
PROPS

rm -rf "$out/staged" "$out/delombok" "$out/test-classes/com/elberex" "$out/classes/com/elberex" "$out/kotlin-classes"
cp -r "$root/src/main/java" "$out/staged"
# stand-ins for libraries the registry does not serve (stubs/libs, README) compile with the app
cp -r "$root/stubs/libs/." "$out/staged/"
exit 0
