#!/usr/bin/env bash
# Part of the build (pom.xml runs it in generate-sources): unpacks the AARs that Maven resolved,
# puts their classes on the class paths, links the app's and the AARs' resources with Debian's
# aapt into R.java files and one resource APK, and writes the file through which Robolectric
# finds that APK, the manifest and the assets.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res=(-S src/main/res)
pkgs=by.quavovio.chess

# $1: the AAR; $2: where its classes go. Sets $dir to the unpacked AAR.
unpack() {
    dir=$t/aar/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$1" -d "$dir"
        # Debian's aapt takes ids only in the <item type="id"/> form.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*values*' -name '*.xml' \
                -exec sed -i -E 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' {} +
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
    fi
    return 0
}

runtime=$(tr ':' ' ' < $t/aar-runtime.txt)
for aar in $runtime; do
    unpack "$aar" $t/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
for aar in $(tr ':' ' ' < $t/aar-test.txt); do
    case " $runtime " in *" $aar "*) ;; *) unpack "$aar" $t/test-classes ;; esac
done

# Linked again only when the resources, the manifest or the AARs have changed.
if [ -f $t/resources.ap_ ] && cmp -s $t/aar-runtime.txt $t/aar-linked.txt \
    && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $t/resources.ap_ | head -n 1)" ]; then
    exit 0
fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A $t/assets \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${pkgs#by.quavovio.chess:}"

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/$t/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=by.quavovio.chess
PROPS
cp $t/aar-runtime.txt $t/aar-linked.txt
