#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin copied the AARs into target/aar/main and target/aar/test.
#  1. unzips each AAR; its classes.jar (+ libs/*.jar) go into target/classes
#     (test-only AARs into target/test-classes), so javac and surefire see them;
#  2. runs aapt over the app's res + every AAR's res: R.java for the app and for
#     every library package (target/generated-sources/r) and the compiled
#     resources target/meet.ap_ that Robolectric loads (see test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get install -y -q aapt android-framework-res >/dev/null || { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res >/dev/null; }
  else
    echo "build-res.sh: needs Debian packages aapt and android-framework-res" >&2; exit 1
  fi
fi

rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

res_args=()
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
pkgs=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dest=$T/classes
  case "$aar" in "$T"/aar/test/*) dest=$T/test-classes ;; esac
  x=$T/aar-x/$name
  mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"
  done
  [ "$dest" = "$T/classes" ] || continue        # test-only AARs: classes only
  # the library's own resources go in as an overlay
  if [ -d "$x/res" ] && [ -n "$(find "$x/res" -type f -print -quit)" ]; then
    res_args+=(-S "$x/res")
  fi
  if [ -d "$x/assets" ] && [ -n "$(find "$x/assets" -type f -print -quit)" ]; then
    asset_args+=(-A "$x/assets")
  fi
  # an R class for the library's package, as the Android Gradle plugin does: when it has
  # resources or a non-empty R.txt (its classes may use R fields of its dependencies' resources)
  if [ -n "$(find "$x/res" -type f -print -quit 2>/dev/null)" ] || [ -s "$x/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n1)")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/meet.ap_"
# the app keeps its own Manifest.java
rm -f "$T/generated-sources/r/com/dorvero/meet/Manifest.java"
echo "build-res.sh: $(ls "$T"/aar/main/*.aar | wc -l) main AARs, R for com.dorvero.meet + $(echo "$extra" | tr : '\n' | wc -l) library packages, $T/meet.ap_ ($(stat -c %s "$T/meet.ap_") bytes)"
