#!/usr/bin/env bash
# Run by Maven at generate-sources, after the AARs are copied to target/aars: unpacks them, puts
# their classes in target/classes, links the app's and their resources with Debian's aapt into
# target/resources.ap_ (which Robolectric reads) and writes the libraries' R classes. The app's
# own R is src/main/java/.../R.java, whose ids res/values/public.xml pins.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
t=$top/target
res=() packages=()
mkdir -p "$t/classes"
for aar in "$t"/aars/*/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$t/classes" && jar xf "$jar"); fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 takes ids only in their long form.
        find "$dir/res" -path '*/values*/*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$t/generated-sources/aapt"
mkdir -p "$t/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$t/generated-sources/aapt/com/evrarex/bengaliposterphotoframe/R.java"
mkdir -p "$t/test-classes/com/android/tools"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
