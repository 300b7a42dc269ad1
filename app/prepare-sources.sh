#!/usr/bin/env bash
# Usage: prepare-sources.sh <project root> <app target dir>
# 1. Copies src/main/java, less the files listed in build/excluded-sources.txt (those that do not compile yet),
#    to <target>/included-src, which the compilers read.
# 2. Runs Debian's aapt over src/main/res and every AAR's res: the app's R, an R for each library package,
#    and <target>/resources.ap_ for Robolectric; patch-r.py adds the android:lStar index that API 29's aapt lacks.
set -euo pipefail
root=$(cd "$1" && pwd) target=$2
src="$root/src/main/java" out="$target/included-src" excluded="$root/build/excluded-sources.txt"
rm -rf "$out" "$target/classes"; mkdir -p "$out"   # no classes of an earlier build may stand in for excluded files
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > "$target/all-sources.txt"
sed -n 's#^src/main/java/##p' "$excluded" | sort > "$target/excluded-sources.txt"
comm -23 "$target/all-sources.txt" "$target/excluded-sources.txt" > "$target/included-sources.txt"
tar -C "$src" -cf - -T "$target/included-sources.txt" | tar -C "$out" -xf -

aars="$root/libs/target/aars" gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
res_args=() packages=()
for dir in "$aars"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # the old support library's res would clash with AndroidX's: its R gets the same names from the AndroidX res
  case "$pkg" in android.support.*|android.arch.*) ;; *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;; esac
  case "$pkg" in
    ""|androidx.lifecycle.runtime|androidx.lifecycle.process) ;;  # these two R classes stand in src/main/java
    *) packages+=("$pkg") ;;
  esac
done
# Packages whose R the code imports but whose resources stand in the app's res (two sub-packages and
# outside SDKs that are not served): aapt writes each of them an R with the app's resources.
packages+=(com.dalritro.pipi.wallpaper.textlock com.dalritro.pipi.wallpaper.utils com.talratra.guang
  com.talratra.guang.adsource.baidusource com.qq.e dev.utils)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
python3 "$(dirname "$0")/patch-r.py" "$gen"   # androidx.core reads ColorStateListItem_android_lStar (API 31)
