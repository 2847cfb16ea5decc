#!/bin/bash
# Unpacks the aars that Maven copied into target/aars: their classes go into target/classes (and so on
# the compile and test class paths), their res/ to aapt, which makes R for the app and each library.
set -e
cd "$(dirname "$0")/.."
out=${1:-target}
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
res=()
pkgs=()
for a in "$out"/aars/*.aar; do
    d=$out/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out/classes" -x "META-INF/*" || true
    fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/app.ap_"
