#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (classes.jar and libs/*.jar into the class output, res/ for aapt),
# then runs Debian's aapt to write R for the manifest's package and the other R packages, and resources.ap_.
# Usage: prepare.sh <build directory> <colon-separated extra R packages>
set -euo pipefail
T=$1; EXTRA=$2
cd "$(dirname "$0")/.."
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(); supres=(src/main/res); axres=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d" 'classes.jar' 'libs/*' 'res/*' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]; fi
    done
    touch "$d/.done"
  fi
  [ -d "$d/res" ] || continue
  case "$n" in
    androidx.*) axres+=("$d/res") ;;
    *) supres+=("$d/res"); res+=(-S "$d/res") ;;
  esac
done
# AndroidX resources (brought by Cordova 10) redefine attributes of the support library: they go in after it,
# from copies that only reference those attributes and rename the layouts both have
if [ ${#axres[@]} -gt 0 ]; then
  python3 build/androidx_res.py "$T/aar/androidx-layouts.txt" "${supres[@]}" -- "${axres[@]}"
  for r in "${axres[@]}"; do res+=(-S "$r-merged"); done
fi
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
if [ ${#axres[@]} -gt 0 ]; then
  python3 build/androidx_res.py --fix-r "$T/generated-sources/r" "$T/aar/androidx-layouts.txt"
fi
