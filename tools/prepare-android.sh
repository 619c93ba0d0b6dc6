#!/usr/bin/env bash
# Run by the pom (generate-sources): unpack the AARs Maven resolved, put their classes.jar and
# libs/*.jar on the class path (target/classes; test-only AARs: target/test-classes), and let aapt
# write R.java for the app + every AAR package and the resource apk target/resources.ap_.
set -euo pipefail
BASEDIR=$1 BUILD=$2
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
for f in /usr/bin/aapt /usr/bin/unzip $FRAMEWORK_RES; do
  [ -e "$f" ] || { echo "prepare-android: $f missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
GEN=$BUILD/generated-sources/r
rm -rf "$BUILD/aar" "$GEN"
mkdir -p "$BUILD/aar" "$GEN" "$BUILD/classes" "$BUILD/test-classes"
res_args=(-S "$BASEDIR/src/main/res") pkgs=() n=0
for d in "$BASEDIR"/stubs/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done  # the stand-ins' resources

unpack() {  # $1 list from dependency:build-classpath, $2 class dir, $3 main|test
  local aar dir jar
  [ -s "$1" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do   # the list has no final newline
    case "$aar" in *.aar) ;; *) continue ;; esac
    n=$((n + 1)); dir=$BUILD/aar/$(printf %03d $n)-$(basename "$aar" .aar)  # names repeat: runtime-1.1.1
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && [ "$(stat -c %s "$jar")" -gt 22 ] || continue   # Bugly's classes.jar is empty
      unzip -q -o "$jar" -d "$2"
    done
    [ "$3" = main ] || continue
    # AndroidX res clash with the support library's ("already defined with incompatible format"):
    # AndroidX AARs give classes only; their R classes are made from the support resources
    case "$aar" in */androidx/*) ;; *) [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_args+=(-S "$dir/res") ;; esac
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done < <(tr ':' '\n' < "$1")
}
unpack "$BUILD/aar-main.txt" "$BUILD/classes" main
unpack "$BUILD/aar-test.txt" "$BUILD/test-classes" test

assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" ${assets[@]+"${assets[@]}"} -I "$FRAMEWORK_RES" -J "$GEN" -F "$BUILD/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)"
echo "prepare-android: $n AARs, $(( ${#res_args[@]} / 2 )) res dirs"
