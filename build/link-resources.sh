#!/usr/bin/env bash
# Puts each AAR's classes on the class path and links the app's resources with the AARs' into R
# (com.oblarix.R and each library's R) and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r
res=()
packages=
for aar in $out/aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    classes=$out/classes
    case $(basename "$dir") in monitor|tracing|espresso-idling-resource) classes=$out/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages="${packages:+$packages:}$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk -F $out/tvhub.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/tvhub.ap_
android_custom_package=com.oblarix
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS
