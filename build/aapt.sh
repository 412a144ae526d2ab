#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (and target/test-aars), puts
# their classes into target/classes (target/test-classes), and links the app's resources with
# theirs through Debian's aapt into R.java and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/test-aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar, classes dir, unpack dir
    local dir="$3/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' || true; fi
}

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    unpack "$aar" "$T/classes" "$T/aar"
    dir="$T/aar/$(basename "$aar" .aar)"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 knows neither the short id tag nor android:lStar (API 31).
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr name="android:lStar"\/>/d' {} +
        res_args+=(-S "$dir/res")
        packages+=("$pkg")
    fi
done
for aar in "$T"/test-aars/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$T/test-classes" "$T/test-aar"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
    -F "$T/resources.ap_"

# ColorStateListInflaterCompat of core 1.9 reads this field, which aapt 1 cannot make.
core_r="$T/generated-sources/r/androidx/core/R.java"
if [ -f "$core_r" ] && ! grep -q ColorStateListItem_android_lStar "$core_r"; then
    sed -i 's/\(public static final int ColorStateListItem_lStar=\)\(0x[0-9a-f]*\|[0-9]*\);/&\n        public static final int ColorStateListItem_android_lStar=\2;/' "$core_r"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.solderex.currencyconverter
android_merged_assets=$PWD/src/main/assets
EOF
