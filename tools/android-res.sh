#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:
#   android-res.sh <basedir> <build dir> <framework-res.apk> <java.home> <first commit's R.java files, ':'-separated>
# Needs: aapt (Debian package aapt, v1 from Android 10), android-framework-res, the JDK; unzip if present.
set -euo pipefail
B="$1"; T="$2"; FW="$3"; JH="$4"; HAND_R="$5"
MAIN="$B/src/main"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

# unzip is much faster than one `jar xf` JVM per archive; fall back to the JDK's jar
if command -v unzip >/dev/null; then
  xzip() { unzip -qo "$1" -d "$2"; }
else
  xzip() { (cd "$2" && jar xf "$1"); }
fi

# 1. explode the AARs that maven-dependency-plugin copied (main = compile+runtime, test = test only)
explode() { # <dir of .aar files> <dest root>
  rm -rf "$2"; mkdir -p "$2"
  local aar n
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar)
    mkdir -p "$2/$n"
    xzip "$aar" "$2/$n"
  done
}
explode "$T/aars/main" "$T/aar"
explode "$T/aars/test" "$T/aar-test"

# 2. classes.jar (+ libs/*.jar) of each AAR -> output dir, which is on javac's and surefire's class path
unjar_into() { # <aar root> <output dir>
  mkdir -p "$2"
  local j
  for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    xzip "$j" "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unjar_into "$T/aar" "$T/classes"
unjar_into "$T/aar-test" "$T/test-classes"

# 3. make library resources digestible for aapt v1 with the API 29 framework:
#    - android:lStar (API 31) is unknown. androidx.core's ColorStateListInflaterCompat reads
#      R.styleable.ColorStateListItem_android_lStar, so the field must exist: a local attr named
#      "android_lStar" yields exactly that field name (it just never has a value)
#    - <id name="x"/> is aapt2-only syntax: rewrite to <item type="id" name="x"/>
for f in "$T"/aar/*/res/values*/*.xml; do
  sed -i -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
         -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$f"
done

# 4. aapt: app res first (wins), then every library res dir as overlay; one R.java per library package
#    and one for each package whose R the code imports; ids pinned to the first commit's R values
S_ARGS=(-S "$MAIN/res")
PUB="$T/public-res"   # generated public.xml + ids.xml (only when src/main/res has no public.xml of its own)
rm -rf "$PUB"
if [ ! -f "$MAIN/res/values/public.xml" ]; then
  "$JH/bin/java" "$B/tools/GenPublicXml.java" ids "$HAND_R" "$PUB/values"
  S_ARGS+=(-S "$PUB")
fi
PKGS=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
PKGS+=(com.branerix.android.eam com.branerix.android.eam.activity com.branerix.android.eam.common)
EXTRA=$(IFS=:; echo "${PKGS[*]}")

GEN="$T/generated-sources/aapt"
rm -rf "$GEN" "$T/aapt"; mkdir -p "$GEN" "$T/aapt"
A_ARGS=()
[ -d "$MAIN/assets" ] && A_ARGS=(-A "$MAIN/assets")

if [ -d "$PUB" ]; then
  # pass 1 (no public ids yet) only to learn the real resource names (R fields use '_' for '.')
  aapt package -f --auto-add-overlay -M "$MAIN/AndroidManifest.xml" -I "$FW" "${S_ARGS[@]}" -F "$T/aapt/pass1.ap_"
  aapt dump resources "$T/aapt/pass1.ap_" > "$T/aapt/pass1.txt"
  "$JH/bin/java" "$B/tools/GenPublicXml.java" public "$HAND_R" "$T/aapt/pass1.txt" "$PUB/values"
fi

set -x
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" \
  -I "$FW" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  --output-text-symbols "$T/aapt" \
  -F "$T/resources.ap_"
set +x
