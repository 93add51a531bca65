#!/usr/bin/env bash
# Does for Maven what Android's own build would: puts the classes of the library AARs on the
# class path, makes the R classes and the resource package with aapt, maps Glide 3 to androidx,
# builds the native library stand-in (stubs/native-lib.c) and writes Robolectric's config.
# Usage: tools/android-build.sh <build dir>
set -euo pipefail
B=$1
cd "$(dirname "$0")/.."
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/aar-res" "$B/generated-sources/r" "$B/native"
res=() packages=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" 'classes.jar' 'libs/*' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true
    # test-only libraries go to the test class path
    out="$B/classes"; case "$name" in androidx.test*) out="$B/test-classes";; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 does not read some resources written for aapt2
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
        -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$B/generated-sources/r" -F "$B/resources.ap_"

if [ ! -f "$B/classes/com/bumptech/glide/Glide.class" ]; then
  java -cp "$B/tools/asm-9.7.jar:$B/tools/asm-commons-9.7.jar" tools/Jetify.java \
    "$B/tools/glide-3.8.0.jar" "$B/classes"
fi

if [ -f stubs/native-lib.c ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/native-lib.c -o "$B/native/libnative-lib.so"
fi

cat > "$B/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=in.bitcode.bitcodefacultyapp
CONF
