#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: support-library AARs onto the class path, R and the resource apk from aapt.
# usage: aar-aapt.sh AAR_DIR MANIFEST APP_RES FRAMEWORK_RES_APK GEN_DIR OUT_AP_ CLASSES_DIR TEST_CLASSES_DIR
# AAR_DIR/main/*.aar = compile-scope AARs, AAR_DIR/test/*.aar = all AARs incl. test scope.
set -euo pipefail
aar_dir=$1 manifest=$2 app_res=$3 framework=$4 gen=$5 out=$6 classes=$7 test_classes=$8
mkdir -p "$classes" "$test_classes"

unpack() {  # unpack one AAR into AAR_DIR/x/<name>/ and its jars' classes into $2
  local aar=$1 dest=$2 dir="$aar_dir/x/$(basename "$1" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    local ex=(); if unzip -Z1 "$jar" | grep '^META-INF/' >/dev/null; then ex=(-x 'META-INF/*'); fi
    unzip -q -o "$jar" "${ex[@]}" -d "$dest"
  done
  return 0
}

args=(-S "$app_res")   # app res first: with aapt, earlier -S dirs override later ones
pkgs=()
for aar in "$aar_dir"/main/*.aar; do
  unpack "$aar" "$classes"
  d="$aar_dir/x/$(basename "$aar" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$aar_dir"/test/*.aar; do   # test-only AARs (androidx.test:monitor, ...)
  [ -f "$aar_dir/main/$(basename "$aar")" ] || unpack "$aar" "$test_classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen"
cmd=(aapt package -f -m --auto-add-overlay --extra-packages "$extra"
     -M "$manifest" "${args[@]}" -I "$framework" -J "$gen" -F "$out")
"${cmd[@]}" || { echo "FAILED: ${cmd[*]}" >&2; exit 1; }
