#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test): their classes go onto the
# class path (target/classes, target/test-classes), their resources are rewritten for Debian's aapt 1,
# and aapt compiles the app's resources with theirs into target/resources.ap_ and the R sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-res $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar, classes dir
  local aar=$1 out=$2 d
  d=$T/aar-res/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ] || [ ! -f "$out/.aar-$(basename "$aar")" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$out"; done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done" "$out/.aar-$(basename "$aar")"
  fi
}

res=() pkgs=()
for aar in $T/aar/*.aar; do
  unpack "$aar" $T/classes
  d=$T/aar-res/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for aar in $T/aar-test/*.aar; do [ ! -f "$aar" ] || unpack "$aar" $T/test-classes; done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ ! -d src/main/assets ] || assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "com.prisario.photoeditor:com.prisario.privacy:$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
