#!/bin/sh
# Puts each AAR's classes on the class path and builds R and the compiled resources with aapt:
# the app's res/ plus each AAR's res/, with an R class for each AAR's package.
set -e
rm -rf target/aar/x target/aar/res
mkdir -p target/aar/x target/aar/res target/generated-sources/r target/classes
dirs=""; pkgs=""
for a in target/aar/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar)
  unzip -qo "$a" classes.jar 'libs/*.jar' -d "target/aar/x/$n" 2>/dev/null || true
  for j in "target/aar/x/$n/classes.jar" target/aar/x/$n/libs/*.jar; do
    [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d target/classes 2>/dev/null
    # Kotlin finds an AAR's top-level functions (e.g. viewModelScope) through its .kotlin_module.
    [ -e "$j" ] && unzip -qo "$j" 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true
  done
  unzip -qo "$a" AndroidManifest.xml 'res/*' -d "target/aar/res/$n" 2>/dev/null || true
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/res/$n/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  if [ -d "target/aar/res/$n/res" ]; then
    # aapt reads ids declared as <item type="id">, not the newer <id> tag.
    find "target/aar/res/$n/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # aapt links API 29 only: values and drawables for API 30+ (newer attributes and colours) are left out.
    find "target/aar/res/$n/res" -maxdepth 1 -type d \( -name 'values*-v3[0-9]*' -o -name 'drawable*-v3[0-9]*' \) -exec rm -rf {} +
    # Nor the API 31 attribute android:lStar (androidx.core 1.12's ColorStateListItem); its R field is added back below.
    find "target/aar/res/$n/res" -path '*/values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    dirs="$dirs -S target/aar/res/$n/res"
  fi
done
# The SDK's packages whose code reads an R of their own (com.zendevia.uikit.R) get one too.
pkgs="$pkgs:com.zendevia.uikit:com.zendevia.storyblock:com.zendevia.shopping"
# The player pager (PlayerActivity reads com.zendevia.player.pager.R).
pkgs="$pkgs:com.zendevia.player.pager"
# The livestream pages (com.zendevia.player.pager.livestreamplayer.R).
pkgs="$pkgs:com.zendevia.player.pager.livestreamplayer"
# The ad page (com.zendevia.ads.player.R).
pkgs="$pkgs:com.zendevia.ads.player"
# The video feed's cells (com.zendevia.videofeed.R).
pkgs="$pkgs:com.zendevia.videofeed"
extra=""
[ -n "$pkgs" ] && extra="--extra-packages $(echo "${pkgs#:}" | tr ':' '\n' | sort -u | paste -sd: -)"
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay $extra $assets -M src/main/AndroidManifest.xml -S src/main/res $dirs \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
# ColorStateListInflaterCompat reads ColorStateListItem_android_lStar: it points at the compat lStar, which it reads otherwise.
find target/generated-sources/r -name R.java -exec sed -i 's#^\(\s*public static final int ColorStateListItem_\)lStar\( = [0-9]*;\)#&\n\1android_lStar\2#' {} +
