#!/usr/bin/env bash
# Android resource step of the plain-Maven build (exec-maven-plugin, phase generate-sources).
# Needs Debian packages aapt, android-framework-res, unzip (+ bash, perl, awk, find: always there).
#  1. unpacks each AAR listed by dependency:build-classpath (target/aar-main.txt, aar-all.txt, Maven
#     order) into target/aar/<name>/; its classes.jar + libs/*.jar go into target/classes (main AARs)
#     or target/test-classes (test-only AARs, e.g. androidx.test:monitor); its res/ is rewritten
#     into what aapt 1 (Android 10) accepts
#  2. aapt over src/main/res (staged copy, same rewrites) + the AARs' res ->
#     target/resources.ap_ and target/generated-sources/r: full R.java for the manifest package and
#     the extra packages given, and an R.java per library package holding its R.txt symbols
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# Usage: android-res.sh <basedir> <builddir> [extra app R packages, colon-separated]
set -euo pipefail
BASE=$1; OUT=$2; EXTRA=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

for t in aapt unzip perl; do
  command -v $t >/dev/null || { echo "android-res: $t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN_AARS < <(read_list "$OUT/aar-main.txt")
mapfile -t ALL_AARS  < <(read_list "$OUT/aar-all.txt")

# aapt 1 vs resources written for aapt 2: rewrite our copies in place
fix_res() { # <res dir>
  local r=$1
  [ -d "$r" ] || return 0
  # values: <id name=".."/> -> <item type="id">; <dimen>30%</dimen> -> <item type="dimen">;
  # no format= on android: attrs inside declare-styleable
  find "$r" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#<id name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
    s#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="$1" type="dimen">$2</item>#g;
    s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
    s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g;'
  # <macro> (material >= 1.7): inline @macro/x everywhere, drop the definitions
  if grep -rqs '<macro ' "$r"; then
    grep -rhs '<macro ' "$r" | perl -ne 'print "$1\t$2\n" if /<macro name="([^"]+)">([^<]*)<\/macro>/' > "$r/../macros.tsv"
    find "$r" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -ni -e 'print unless /<macro /'
    grep -rlZ '@macro/' "$r" | xargs -0 -r perl -pi -e 'BEGIN{open F,"'"$r"'/../macros.tsv" or die; while(<F>){chomp; my($k,$v)=split /\t/; $m{$k}=$v}}
      s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : die "unknown macro $1 in $ARGV\n"#ge'
  fi
  # layouts, colors, drawables, xml: forward references to ids (aapt 2 allows them)
  find "$r" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's#="\@id/#="\@+id/#g'
}

# --- 1. unpack AARs ---------------------------------------------------------------------------
unpack() { # <aar> <classes-dest>
  local aar=$1 dest=$2 d=$OUT/aar/$(basename "$1" .aar)
  if [ ! -f "$d/.stamp" ] || [ "$aar" -nt "$d/.stamp" ]; then
    rm -rf "$d"; mkdir -p "$d" "$dest"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
    fix_res "$d/res"
    touch "$d/.stamp"
  fi
}
declare -A IS_MAIN=()
for a in "${MAIN_AARS[@]}"; do IS_MAIN[$a]=1; unpack "$a" "$OUT/classes"; done
for a in "${ALL_AARS[@]}"; do [ -n "${IS_MAIN[$a]:-}" ] || unpack "$a" "$OUT/test-classes"; done

# --- 2. aapt ----------------------------------------------------------------------------------
# framework-res.apk is API 29 on Debian 12: drop res dirs qualified above it (-v31 dynamic colors),
# and give attributes that unversioned library res still names (core >= 1.7: android:lStar) their
# real public ids through a tiny extra "android" package
FW_API=$(aapt dump badging "$FRAMEWORK" 2>/dev/null | sed -n "s/^sdkVersion:'\([0-9]*\)'.*/\1/p")
INCLUDES=(-I "$FRAMEWORK")
if ! aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -q 'android:attr/lStar:'; then
  SHIM=$OUT/android-shim
  if [ ! -f "$SHIM.apk" ] || [ "$0" -nt "$SHIM.apk" ]; then
    rm -rf "$SHIM"; mkdir -p "$SHIM/res/values"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$SHIM/AndroidManifest.xml"
    cat > "$SHIM/res/values/public.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
    aapt package -f -x -M "$SHIM/AndroidManifest.xml" -S "$SHIM/res" -F "$SHIM.apk"
  fi
  INCLUDES+=(-I "$SHIM.apk")
fi

APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
[ -n "$APP_PKG" ] || { echo "android-res: $MANIFEST needs package=\"...\"" >&2; exit 1; }
RES_ARGS=(-S "$OUT/res-app"); INPUTS=("$MANIFEST" "$OUT/aar-main.txt" "$0")
[ -d "$RES" ] && INPUTS+=("$RES")
declare -A LIB_RTXT=()                  # library package -> its R.txt files
for a in "${MAIN_AARS[@]}"; do          # Maven order = dependents before dependencies; first -S wins
  d=$OUT/aar/$(basename "$a" .aar)
  # the old support library's res repeats AndroidX core's under the same names, which aapt refuses
  [ -d "$d/res" ] && [[ $(basename "$a") != support-* ]] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then            # library code reads its own R class
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then LIB_RTXT[$p]="${LIB_RTXT[$p]:-} $d/R.txt"; fi
  fi
done
ASSET_ARGS=(); if [ -d "$ASSETS" ]; then ASSET_ARGS=(-A "$ASSETS"); INPUTS+=("$ASSETS"); fi

if [ -f "$APK" ] && [ -z "$(find "${INPUTS[@]}" -newer "$APK" -print -quit)" ]; then
  echo "android-res: resources up to date"
else
  rm -rf "$OUT/res-app" "$GEN"; mkdir -p "$GEN"
  if [ -d "$RES" ]; then cp -r "$RES" "$OUT/res-app"; else mkdir -p "$OUT/res-app"; fi
  fix_res "$OUT/res-app"
  EXTRA_ARGS=(); if [ -n "$EXTRA" ]; then EXTRA_ARGS=(--extra-packages "$EXTRA"); fi
  echo "android-res: aapt over $(( ${#RES_ARGS[@]} / 2 )) res dirs; R for $APP_PKG${EXTRA:+:$EXTRA} + ${#LIB_RTXT[@]} libraries"
  aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version "$FW_API" \
    -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" "${INCLUDES[@]}" \
    -J "$GEN" "${EXTRA_ARGS[@]}" --output-text-symbols "$OUT" -F "$APK.tmp" \
    2> >(grep -vE '^ResourceType W|^max res|^$' >&2)
  # library R classes: the symbols of the library's R.txt with the ids of the app's table (as the
  # Android Gradle plugin does); a symbol the table lacks gets 0 rather than a NoSuchFieldError
  for p in "${!LIB_RTXT[@]}"; do
    f=$GEN/${p//.//}/R.java
    [ -f "$f" ] && continue             # also an app package: has the full R already
    mkdir -p "$(dirname "$f")"
    awk -v pkg="$p" '
      FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
      ($2 " " $3) in done { next }
      { k = $2 " " $3; done[k] = 1; t = $2
        if (!(t in body)) order[++n] = t
        v = (k in val) ? val[k] : ($1 == "int[]" ? "{ }" : "0")
        body[t] = body[t] sprintf("    public static final %s %s = %s;\n", $1, $3, v) }
      END { printf "package %s;\n\npublic final class R {\n", pkg
            for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
            print "}" }' "$OUT/R.txt" ${LIB_RTXT[$p]} > "$f"
  done
  # drop the javadoc from aapt's R.java files (~5x smaller: faster javac and kotlinc)
  find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g'
  mv "$APK.tmp" "$APK"
fi

# --- 3. Robolectric: build-system config (4.18.1 reads these three keys) ---------------------------
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOF
