#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): puts the AAR libraries' classes on the class path and
# makes the R classes and the resource apk with Debian's aapt. Argument: framework-res.apk.
set -euo pipefail
fw=$1
t=target
rm -rf $t/aar-x $t/generated-sources/r $t/assets
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r $t/assets
res=() pkgs=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in $t/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e $t/aar/main/"${aar##*/}" ] && continue
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qq -o "$jar" -d $out || [ $? = 1 ]; }  # 1: an empty jar
    done
    [ $scope = main ] || continue
    [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res")
    # Library res written for aapt 2, patched (on the copies) for aapt 1.
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g;
      s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
      s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
      s{<string name="([^"]+)">((?:(?!</string>).)*)</string>}{ my ($n,$v)=($1,$2); (() = $v =~ /%(?!\d+\$)[a-zA-Z]/g) >= 2 ? "<string name=\"$n\" formatted=\"false\">$v</string>" : "<string name=\"$n\">$v</string>" }gse;
    ' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  done
done
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" -S src/main/res "${res[@]}" \
  -A $t/assets -J $t/generated-sources/r --extra-packages com.alrenex.etils -F $t/resources.ap_
# Library R classes inherit the app R's fields, so the app R's inner classes must not be final.
app=$t/generated-sources/r/com/alrenex/fiveminutejournal/R.java
sed -i 's/public static final class/public static class/' $app $t/generated-sources/r/com/alrenex/etils/R.java
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' $app)
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  case $p in com.alrenex.fiveminutejournal|com.alrenex.etils) continue ;; esac
  dir=$t/generated-sources/r/${p//.//}
  mkdir -p "$dir"
  { echo "package $p;"; echo "public final class R {"
    for ty in $types; do echo "  public static final class $ty extends com.alrenex.fiveminutejournal.R.$ty {}"; done
    echo "}"; } > "$dir/R.java"
done
