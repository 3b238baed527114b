#!/usr/bin/env bash
# The Android part of the build; Maven runs it in generate-sources, after copying the AARs.
#  1. src/main/java, less the files named in scripts/excluded-sources.txt, and stubs/java go to target/app-src;
#  2. each AAR's classes.jar is unpacked into target/classes (test AARs into target/test-classes);
#  3. aapt (v1, Debian's) compiles src/main/res with the AARs' res, rewritten where aapt v1 can't read them,
#     into R.java for the app's R packages and each library package, and the resource APK;
#  4. Robolectric finds the manifest and that APK through com/android/tools/test_config.properties.
set -euo pipefail

root=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.paint.number.color.draw
# the other R packages that the app's code imports; all share the app's resources
extra_packages=com.color.by.number.paint.ly.pixel.art.cn:com.qq.oaid:com.qq.control:com.tapque.tools:com.beizi.ad

# 1. sources
rm -rf "$target/app-src"
mkdir -p "$target/app-src"
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$target/all-sources.txt"
sed 's/\s*#.*//' "$root/scripts/excluded-sources.txt" | grep . | sort > "$target/excluded-sources.txt" || true
(cd "$root/src/main/java" && comm -23 "$target/all-sources.txt" "$target/excluded-sources.txt" | xargs -r cp --parents -t "$target/app-src")
if [ -d "$root/stubs/java" ]; then cp -r "$root/stubs/java/." "$target/app-src/"; fi

# 2. AAR classes, 3. their res
# class output starts empty, so that no class of an excluded file is left over from an earlier build
rm -rf "$target/aar-res" "$target/kotlin-classes" "$target/classes"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res"
res_args=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dest="$target/classes"
  case "$aar" in "$target"/test-aars/*) dest="$target/test-classes" ;; esac
  work="$target/aar-res/$name"
  mkdir -p "$work"
  unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$work" 2>/dev/null || true
  if [ -f "$work/classes.jar" ]; then
    unzip -qo "$work/classes.jar" -d "$dest"
  fi
  if [ "$dest" = "$target/classes" ] && [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra_packages="$extra_packages:$pkg"
    # aapt v1 reads these only after four plain rewrites
    find "$work/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
      s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
      s#<macro\b[^>]*/>##g; s#<macro\b.*?</macro>##gs;
      s#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g;
      s#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="$1"/>#g;
      s#<attr name="android:lStar"\s*/>##g; s#<item name="android:lStar">[^<]*</item>##g;
      s#\s+android:lStar="[^"]*"##g;
      1 while s#(<declare-styleable\b[^>]*>(?:(?!</declare-styleable>).)*?<attr name="([^"]+)"\s*/>(?:(?!</declare-styleable>).)*?)\s*<attr name="\2"\s*/>#$1#s;'
    find "$work/res" -name '*.xml' \( -path '*/layout*' -o -path '*/color*' -o -path '*/drawable*' -o -path '*/anim*' \) -print0 \
      | xargs -0 -r perl -pi -e 's#\s+android:lStar="[^"]*"##g; s#"\@id/#"\@+id/#g'
    res_args+=(-S "$work/res")
  fi
done

mkdir -p "$target/app-src" "$target/android"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --custom-package "$app_package" \
  --extra-packages "$extra_packages" \
  -J "$target/app-src" \
  -F "$target/android/resources.ap_"
# aapt v1 drops android:lStar (API 31), which androidx's colour-state-list inflater reads: it reads the app's lStar
find "$target/app-src" -name R.java -print0 | xargs -0 -r perl -pi -e 's#^(\s*)public static final int ColorStateListItem_lStar = (\d+);#$&\n$1public static final int ColorStateListItem_android_lStar = $2;#'

# 4. Robolectric's view of the app
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=$app_package
EOF
