#!/bin/sh
# Unpacks the support libraries' aars (classes into the build, res to aapt), makes R for the app,
# each library with aapt, and writes Robolectric's test_config.properties.
set -e
T=target
rm -rf $T/aars/unpacked; mkdir -p $T/aars/unpacked $T/classes $T/test-libs $T/generated-sources/r $T/test-config/com/android/tools
S=""; P=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aars/unpacked/$n
  unzip -q -o $a -d $d
  unzip -q -o $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="${P:+$P:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
for a in $T/test-aars/*.aar; do
  unzip -q -o -j $a classes.jar -d $T/test-aars/x && mv $T/test-aars/x/classes.jar $T/test-libs/$(basename $a .aar).jar
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages $P -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obvizo.inopol
P
