#!/bin/bash
# 构建的 Android 部分：AAR 解包、aapt 生成 R 与资源包、Robolectric 配置
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

# AAR：classes.jar 与 libs/*.jar 解到 target/classes，res 作为 aapt 的叠加资源
mkdir -p $T/classes $T/aar-x
S=() PKGS=com.linhecao.zjszsf
for aar in $T/aars/*/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -q -o "$aar" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -n "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done

# 测试用的 AAR（Robolectric 带来的 androidx.test）只进测试类路径
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] && unzip -p "$aar" classes.jar > $T/test.jar && unzip -qq -o $T/test.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
rm -f $T/test.jar

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${S[@]}" \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/gzj.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/gzj.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.gzj
P
