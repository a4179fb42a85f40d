#!/bin/sh
# Usage: aapt2.sh <basedir> <builddir> <file with :-separated list of .aar paths>
# Unpacks every listed .aar (classes.jar -> <builddir>/classes, res -> aapt2 compile),
# links app + library resources into <builddir>/resources.ap_ and generates R.java for the app
# and every library package, then writes Robolectric's com/android/tools/test_config.properties.
set -e
BASE=$1; OUT=$2; CP=$(cat "$3")
FW=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
W=$OUT/aapt; rm -rf "$W"; mkdir -p "$W/aar" "$W/flat" "$OUT/classes" "$OUT/generated-sources/r"
overlays=""; pkgs=""; i=0
# Maven lists direct deps first; reverse so that dependents come last (= win as overlays).
for aar in $(echo "$CP" | tr ':' '\n' | grep '\.aar$' | tac); do
  i=$((i+1)); d=$W/aar/$i; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$W/flat/$i.zip"
    overlays="$overlays -R $W/flat/$i.zip"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt2 compile --dir "$BASE/src/main/res" -o "$W/flat/app.zip"
aapt2 link -o "$OUT/resources.ap_" -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" -A "$BASE/src/main/assets" \
  --auto-add-overlay $overlays -R "$W/flat/app.zip" \
  --java "$OUT/generated-sources/r" --extra-packages "$pkgs"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.pelrivex.myfirstalphabetbook
P
