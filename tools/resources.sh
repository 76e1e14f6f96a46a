#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Puts the library AARs' classes on the class path and
# links the app's resources with theirs by Debian's aapt (aapt1) into target/ctemp.ap_, which
# Robolectric reads. R.java stays the app's own R; aapt writes one R for the libraries, and each
# library package gets a thin R whose classes extend it.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
neutral=aapt.generated
rm -rf "$t/aar" "$t/generated-sources/aapt"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/aapt"

# Classes of the app's AARs go to target/classes, those of the test AARs to target/test-classes.
res=()
packages=()
for aar in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
    d="$t/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    case "$aar" in */test/*) classes="$t/test-classes" ;; *) classes="$t/classes" ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

# aapt1 rejects some resources written for aapt2: ids declared as <id>, a format on an android:
# attribute or a duplicate attribute in a declare-styleable, and forward @id references.
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec perl -0pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\b([^>]*\bname="android:[^>]*)>}{my $a = $1; $a =~ s/\s+format="[^"]*"//; "<attr$a>"}ge;
    s{(<declare-styleable\b.*?</declare-styleable>)}{
        my $block = $1; my %seen;
        $block =~ s{(\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>))}{$seen{$2}++ ? "" : $1}gse;
        $block
    }gse;' {} +
find "$t/aar" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -F "$t/ctemp.ap_" -J "$t/generated-sources/aapt" --custom-package "$neutral"

generated="$t/generated-sources/aapt/${neutral//.//}/R.java"
sed -i 's/public static final class/public static class/' "$generated"
types=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$generated")
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
    dir="$t/generated-sources/aapt/${package//.//}"
    mkdir -p "$dir"
    {
        echo "package $package;"
        echo "public final class R {"
        for type in $types; do
            echo "    public static final class $type extends $neutral.R.$type {}"
        done
        echo "}"
    } > "$dir/R.java"
done
