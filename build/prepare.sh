#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs and puts their classes on the class path
# (rewriting SmartRefreshLayout's support-library names to androidx, build/jetify.py),
# rewrites the few AAR resources that Debian's aapt (Android 10) rejects, packages the app's and the AARs'
# resources into one resource APK with R for the app and every AAR package, compiles the native stand-in,
# and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2 fwres=$3
aars=$target/aars classes=$target/classes testclasses=$target/test-classes
mkdir -p "$aars" "$classes" "$testclasses/com/android/tools" "$target/generated-sources/r" "$target/native"

for f in "$target"/aar-files/*.aar; do
  n=$(basename "$f" .aar) d=$aars/$(basename "$f" .aar)
  [ -f "$d/.done" ] && [ "$d/.done" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  out=$classes
  case $n in androidx.test.*) out=$testclasses ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$d/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  # SmartRefreshLayout's AARs were built against the support library: their names go to androidx
  case $n in io.github.scwang90.*) python3 "$base/build/jetify.py" "$d/classes" ;; esac
  [ -d "$d/classes" ] && cp -r "$d/classes/." "$out/"
  if [ -d "$d/res" ]; then
    # aapt 10: no <macro>, <id name=> as <item type="id">, no format= on android: attrs in a styleable,
    # forward @id/ references declared as @+id/, no attributes newer than API 29
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s{<macro\b[^>]*/>}{}g; s{<macro\b.*?</macro>}{}gs;
      s{<id\s+name=("[^"]*")\s*/>}{<item type="id" name=$1/>}g;
      s{(<attr\s[^>]*>)}{my $t=$1; $t=~s/\s+format="[^"]*"// if $t=~/name="android:/; $t}ge;
      s{"\@id/}{"\@+id/}g if $ARGV =~ m{/(layout|menu)[^/]*/};
      s{\s+android:lStar="[^"]*"}{}g;
      s{<item\s+name="android:lStar"[^>]*>[^<]*</item>}{}g;'
  fi
  touch "$d/.done"
done

# resources: the app's first, then each AAR's; R for the app, com.obmevo.basic and every AAR package
sargs=() pkgs=com.obmevo.basic
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && sargs+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs=$pkgs:$p
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${sargs[@]}" \
  -A "$base/src/main/assets" -I "$fwres" \
  -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"

# native stand-in for TrustWalletCore (stubs/native)
gcc -shared -fPIC -o "$target/native/libTrustWalletCore.so" "$base/stubs/native/TrustWalletCore.c"

cat > "$testclasses/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.obmevo.wallet
EOF

# backend stand-in (stubs/host): target/host/hosts maps every host the app names to 127.0.0.1 (or
# $BACKEND_IP, so that several checkouts can run their tests at once), and
# target/host/keystore.p12 (password changeit) holds one self-signed certificate naming them all
hostdir=$target/host names=$(grep -v '^\s*#' "$base/stubs/host/hostnames.txt" | xargs)
mkdir -p "$hostdir" && echo "${BACKEND_IP:-127.0.0.1} localhost $(hostname) $names" > "$hostdir/hosts"
if [ ! -f "$hostdir/keystore.p12" ] || [ "$base/stubs/host/hostnames.txt" -nt "$hostdir/keystore.p12" ]; then
  rm -f "$hostdir/keystore.p12"
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
    -ext "SAN=$(printf 'dns:%s,' localhost $names)ip:127.0.0.1" -storetype PKCS12 \
    -keystore "$hostdir/keystore.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
