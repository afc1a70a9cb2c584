#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, links the app's resources and theirs with Debian's aapt into target/resources.ap_,
# writes the libraries' R classes and the test_config.properties that Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for kind in main test; do
    out="$T/classes"
    [ "$kind" = test ] && out="$T/test-classes"
    for aar in "$T/aars/$kind"/*.aar; do
        dir="$T/aar-x/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            # framework-res.apk is Android 10's and has no android:lStar (API 31); aapt 1 reads
            # <id name="x"/> only in its long form.
            find "$dir/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
                -e 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
    --auto-add-overlay --non-constant-id --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I "$FRAMEWORK" -F "$T/resources.ap_"
# The app's own R is src/main/java/com/belrodex/streakify/R.java.
rm "$T/generated-sources/r/com/belrodex/streakify/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belrodex.streakify
PROPS
