#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (compile and test
# class path), their res/ to aapt, which makes R for the app and for each AAR package, and the resource
# apk that Robolectric reads through test_config.properties.
set -e
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-target}
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S="-S src/main/res"; P=""
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  [ -d $d ] || { mkdir -p $d; unzip -qo $a -d $d; }
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -x 'META-INF/*' -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $S \
  -A src/main/assets -I $FRAMEWORK_RES --extra-packages ${P#:} -F $T/resources.ap_
T=$(cd $T && pwd); B=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.valdaren.mall\n' \
  $B/src/main/AndroidManifest.xml $T/resources.ap_ $B/src/main/assets > $T/test-classes/com/android/tools/test_config.properties
