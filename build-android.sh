#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources) after maven-dependency-plugin has copied the AARs
# into target/aars/main (compile/runtime scope) and target/aars/test (test scope only).
#  0. each x.aar is unzipped into x/ beside it
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (main AARs) or target/test-classes (test-only AARs)
#  2. aapt: app res + every AAR's res -> target/generated-sources/r (R.java for the app and each AAR package)
#                                       and target/resources.ap_ (resource apk incl. assets, for Robolectric)
#  3. target/test-classes/com/android/tools/test_config.properties, read by Robolectric
set -euo pipefail
BASE=$1
TARGET=$2
APP_PACKAGE=com.selmerex.libyaweather
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack_classes() { # $1 = aar dir, $2 = destination class dir
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    # exit code 11 = nothing left after -x (e.g. the empty classes.jar of umbrella AARs such as support-v4)
    if [ -f "$j" ]; then unzip -qq -o "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; fi
  done
  return 0
}

for f in "$TARGET"/aars/*/*.aar; do
  [ -f "$f" ] || continue
  rm -rf "${f%.aar}"
  unzip -q -o "$f" -d "${f%.aar}"
done

res_args=()
packages=()
for manifest in $(ls "$TARGET"/aars/main/*/AndroidManifest.xml | sort); do
  aar=$(dirname "$manifest")
  unpack_classes "$aar" "$TARGET/classes"
  # an R class only for AARs that have resource symbols (non-empty R.txt)
  if [ -s "$aar/R.txt" ]; then packages+=("$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)"); fi
  # androidx res (pulled in by Play services 17) redefines support 28's attributes: classes only
  case "$(basename "$aar")" in androidx.*) continue ;; esac
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
done
if [ -d "$TARGET/aars/test" ]; then
  for manifest in $(ls "$TARGET"/aars/test/*/AndroidManifest.xml | sort); do
    unpack_classes "$(dirname "$manifest")" "$TARGET/test-classes"
  done
fi

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$TARGET/generated-sources/r"
mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  --auto-add-overlay \
  --extra-packages "$extra" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
