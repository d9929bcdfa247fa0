#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (their classes into
# target/classes, their res/ for aapt), then runs Debian's aapt to make R and the resource
# package that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar/x $T/generated-sources/r $T/generated-test-resources/robolectric/com/android/tools
res_args=() packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
# The R classes of the code's own libraries, whose resources are merged into the app's.
packages+=(com.tencent.rqd com.tencent.edulivesdk com.handmark.pulltorefresh.library com.tencent.kcsdk com.tencent.edu.download com.tencent.edu.video)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/edutea.ap_ \
  ${extra:+--extra-packages $extra}
B=$(pwd)/$T
cat > $T/generated-test-resources/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$B/edutea.ap_
android_merged_assets=$(pwd)/src/main/assets
PROPS
# Native stand-ins (stubs/native/*.c) for libraries the code loads with System.loadLibrary.
mkdir -p $T/native
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  lib=$T/native/lib$(basename "$c" .c).so
  [ "$lib" -nt "$c" ] || gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$c"
done
