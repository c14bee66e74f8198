#!/usr/bin/env bash
# Run by Maven (pom.xml, compile phase): unpacks the AARs that maven-dependency-plugin copied to
# <target>/aars, puts their classes in <target>/aar-classes, and has Debian's aapt make R.java for the
# app and every library package plus the resource APK that Robolectric loads (<target>/resources.ap_).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar
rm -rf "$unpacked" "$target/aar-classes" "$target/generated-sources/r" "$target/aar-ids"
mkdir -p "$unpacked" "$target/aar-classes" "$target/generated-sources/r" "$target/aar-ids/values"

resdirs=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/aar-classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither <id name=.../> nor a format on a redeclared android: attr.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        resdirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Library layouts use @id/x before any @+id/x: every id in the libraries' R.txt is declared up front.
{
    echo '<resources>'
    cat "$unpacked"/*/R.txt | awk '$2 == "id" { print "    <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
    echo '</resources>'
} > "$target/aar-ids/values/ids.xml"

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${resdirs[@]}" -S "$target/aar-ids" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
