#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path, links the app's and the libraries' resources
# with Debian's aapt v1 into target/resources.ap_, writes R for the app and for each library
# package, and tells Robolectric where the manifest and the resources are.
# Usage: tools/android-resources.sh <app package>
set -euo pipefail
app_package=$1
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar" "$target/assets" "$target/generated-sources/r" "$target/r-symbols"
mkdir -p "$target/aar" "$target/assets" "$target/generated-sources/r" "$target/r-symbols" \
  "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # <aar> <classes dir>
  local dir=$target/aar/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
  return 0
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done
# cn.jzvd 6.2.x still names support-library classes; point them at AndroidX as Jetifier would.
java tools/Jetify.java "$target/classes/cn/jzvd"

# aapt v1 rejects three aapt2-era forms in library resources; rewrite the unpacked copies.
res_args=()
for dir in "$target"/aar/*/res; do
  find "$dir" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[A-Za-z]+")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' {} +
  find "$dir" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$target/assets" \
  -I "$framework" -J "$target/generated-sources/r" --output-text-symbols "$target/r-symbols" \
  -F "$target/resources.ap_"

# A small R for each library package, with the app's final ids.
libraries=()
for dir in "$target"/aar/*; do
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && libraries+=("$dir")
done
java tools/LibraryR.java "$target/r-symbols/R.txt" "$target/generated-sources/r" "$app_package" "${libraries[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
