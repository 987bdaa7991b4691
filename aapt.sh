#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aar: classes into target/classes, res/ and
# package names into aapt, which makes R and the resource package that Robolectric reads.
set -e
t=target; u=$t/aar-unpacked
rm -rf $u $t/r; mkdir -p $u $t/r $t/classes/com/android/tools
res=(); pkgs=()
for a in $t/aar/*.aar; do
    d=$u/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $t/classes
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -J $t/r -F $t/resources.ap_ -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=media.mixer.app.coupletraditionalphotosuit
P
