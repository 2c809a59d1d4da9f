#!/usr/bin/env bash
# Puts the Android libraries (AARs) to work, as Maven alone can't: unpacks each one, adds its
# classes to the build's classes (androidx.test's to the test classes), and builds the resources
# with aapt: the R classes of the app and of each library that has resources, and the resources
# apk that Robolectric loads. Usage: aars.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$(cd "$1" && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes"
res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    case $(basename "$dir") in
        androidx.test*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
    --extra-packages "$extra" -I "$2" -A src/main/assets -F "$target/resources.ap_"
