#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven copied to target/aars (their classes onto the
# class path) and makes the R classes of the app, the SDK and each library with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
res=(-S src/main/res)
packages=com.valrera.android.sdk
for scope in main test; do
    classes=target/classes
    [ "$scope" = test ] && classes=target/test-classes
    mkdir -p "$classes"
    for aar in target/aars/$scope/*.aar; do
        dir=target/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        [ "$scope" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
