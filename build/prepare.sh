#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin at generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, makes R with Debian's aapt, and copies the
# sources that are in the build into target/src-main. Argument 1: the pom's list of first-commit
# files (under src/main/java) not yet in the build.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
NOT_BUILT="${1:-}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=co.jp.quarorix.itohen.idas
SECOND_PACKAGE=co.jp.quarorix.idas

# 1. The synthetic-views compiler plugin, remapped for the plain Kotlin compiler.
if [ ! -f $T/tools/android-extensions-remapped.jar ]; then
  java -cp $T/tools/asm.jar:$T/tools/asm-commons.jar build/RemapJar.java \
    $T/tools/android-extensions.jar $T/tools/android-extensions-remapped.jar
fi

# 2. AARs: classes into the class path folders, resources into folders of their own.
unpack() { # $1 = folder of AAR files, $2 = class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    # A test AAR that the app has already (maybe at another version) stays the app's.
    if [ "$1" != $T/aars/main ] && ls $T/aars/main | grep -q "^$(basename "$aar" | sed -E 's/-[0-9][^-]*\.aar$//')-[0-9]"; then continue; fi
    local dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
      # kotlinc finds a library's top-level functions (core-ktx's toBitmap, ...) through its .kotlin_module.
      [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; }
    done
  done
  return 0
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

# Resources written for aapt2 that aapt 10 refuses.
for values in $T/aar/*/res/values/values.xml; do
  [ -f "$values" ] || continue
  sed -i -E 's#<id name="([^"]+)"/>#<item type="id" name="\1"/>#g;
             s#<attr format="[a-z|]+" name="(android:[A-Za-z]+)"/>#<attr name="\1"/>#g' "$values"
done
# androidx.core 1.7+ reads android:lStar (API 31), which API 29's framework-res lacks: an attr of the
# app named android_lStar keeps the R field ColorStateListItem_android_lStar that core's code reads.
for values in $T/aar/core-*/res/values/values.xml; do
  if [ -f "$values" ]; then sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' "$values"; fi
done
# material declares ids in layouts that it uses with @id before their @+id.
if [ -d $T/aar/material-1.4.0/res ]; then
  mkdir -p $T/aar/material-1.4.0/res/values
  ids=$(grep -rhoE '@id/[A-Za-z0-9_]+' $T/aar/material-1.4.0/res/layout* | sort -u | sed 's#@id/##' || true)
  { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } \
    > $T/aar/material-1.4.0/res/values/extra-ids.xml
fi

# 3. R for the app's two packages and every library package that has resources.
res_args=(-S src/main/res)
[ -d stubs/android/res ] && res_args+=(-S stubs/android/res)
packages=$SECOND_PACKAGE
for aar in $T/aars/main/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  fi
done
# Stand-ins whose R the code names (com.yalantis.ucrop.R, ...): stubs/android/r-packages, one a line.
[ -f stubs/android/r-packages ] && packages="$packages:$(paste -sd: stubs/android/r-packages)"
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res_args[@]}" --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_

# 4. The sources in the build: src/main/java less the not-yet-built list, and the stand-ins.
rm -rf $T/src-main && mkdir -p $T/src-main
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > $T/all-sources.txt
printf '%s\n' $NOT_BUILT | sed '/^$/d' | sort > $T/not-built.txt
comm -23 $T/all-sources.txt $T/not-built.txt | (cd src/main/java && xargs -r cp --parents -t ../../../$T/src-main)
[ -d stubs/android/java ] && cp -r stubs/android/java/. $T/src-main/
exit 0
