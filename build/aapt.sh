#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (app) and target/aar-test (tests), puts their
# classes on the class path, and makes R.java and the resource package with Debian's aapt.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/unpacked

unpack() { # $1 folder of .aar files, $2 where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
            done
            # aapt v1 refuses <id name=".."/> and a format on android: attrs in declare-styleable
            if [ -d "$dir/res" ]; then
                find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            fi
        fi
    done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

RES=(-S src/main/res)
PKGS=()
for aar in $T/aar/*.aar; do
    dir=$T/unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        RES+=(-S "$dir/res")
        PKGS+=($(grep -v '^\s*<!--' "$dir/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2))
    fi
done

# Layouts use @id/x before its @+id/x; declare every such id once.
IDS=$T/ids/values
mkdir -p $IDS
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/unpacked/*/res 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'
} > $IDS/ids.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -S $T/ids \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixrania
PROPS
