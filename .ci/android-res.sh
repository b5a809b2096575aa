#!/usr/bin/env bash
# Unzips the AARs' classes into target/classes and runs Debian's aapt once over the app's res and every AAR's res,
# writing R classes (app, AARs, and the SDK packages the code imports R from) and target/resources.ap_.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$aars" "$classes" "$gen"
resdirs=(); packages=(com.bytedance.sdk.nov.novsdk_core)
for aar in $(tr ':' '\n' < "$target/aars.txt"); do
  name=$(basename "$aar" .aar); dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
      # aapt v1 cannot read these forms: <id name=..>, format on android: attrs in constraintlayout
      find "$dir/res" -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E -e 's|(<attr name="android:[A-Za-z_]*") format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" (name="android:[A-Za-z_]*")|<attr \1|g' {} +
    fi
  fi
  [ -d "$dir/res" ] && resdirs+=("-S" "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# android:lStar (API 31) is not in framework-res.apk of API 29: give it in a one-attribute extra android package
lstar=$target/lstar
if [ ! -f "$lstar/lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
  cat > "$lstar/res/values/public.xml" <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$framework" -F "$lstar/lstar.apk"
fi
appres=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && appres+=(-A "$base/src/main/assets")
[ -d "$base/stubs/sdk/res" ] && appres+=(-S "$base/stubs/sdk/res")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${appres[@]}" "${resdirs[@]}" \
  -I "$framework" -I "$lstar/lstar.apk" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
