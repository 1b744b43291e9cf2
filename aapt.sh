#!/bin/sh
# Unpacks the AARs that Maven copied to target/dependency, puts their classes on the class path and
# makes R (target/r) and target/app.apk, which Robolectric reads, with Debian's aapt.
set -e
cd target/dependency
res=""
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d ../classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res="$res -S $dir/res"
done
# aapt1 refuses <id name=".."/> in values.
sed -i 's/<id /<item type="id" /' */res/values/*.xml
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | paste -sd:)
mkdir -p ../r
aapt p -f -m -J ../r -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $res \
    -A ../../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -F ../app.apk --auto-add-overlay --extra-packages "$packages"
