#!/bin/sh
# Run by Maven: unpacks the AARs, builds R with aapt.
set -e
cd target; S= P=
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d; mkdir -p $d/res
  unzip -qo $d/classes.jar -d classes
  S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
javac -d classes $(find r -name '*.java')
