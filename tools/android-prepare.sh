#!/usr/bin/env bash
# Makes AAR dependencies usable by plain Maven + Robolectric:
#  - unpacks every AAR listed (in Maven classpath order) in target/aar/{main,test}.txt,
#  - copies each AAR's classes.jar (+ libs/*.jar) content into target/classes (test AARs: target/test-classes),
#  - runs aapt over src/main/res + all AAR res dirs: R.java for the app and the extra packages, a small
#    R.java per AAR package (from its R.txt), and target/android/resources.ap_ for Robolectric,
#  - writes com/android/tools/test_config.properties into target/test-classes.
# usage: android-prepare.sh BASEDIR BUILDDIR APP_PACKAGE EXTRA_PACKAGES(colon-separated) FRAMEWORK_RES_APK
set -euo pipefail
base=$1; build=$2; app_pkg=$3; extra=$4; framework=$5
aar=$build/aar; gen=$build/generated-sources/r; out=$build/android
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$gen" "$out"
rm -rf "$aar/main" "$aar/test" "$gen"/* "$out"/*

# Sources: src/main/java less the paths and patterns in build-excludes.txt (rsync filter rules)
mkdir -p "$build/staged/java"
# A build folder may hold its own filter.txt ("+ /path" brings in, "- /path" keeps out), read first.
local_filter=(); [ -f "$build/filter.txt" ] && local_filter=(--filter="merge $build/filter.txt")
rsync -a --delete --delete-excluded "${local_filter[@]}" --exclude-from="$base/build-excludes.txt" \
  "$base/src/main/java/" "$build/staged/java/"

extract() { # zipfile destdir [patterns...]
  local f=$1 d=$2; shift 2
  mkdir -p "$d"
  unzip -qo "$f" "$@" -d "$d" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ] # 11 = no match
}

unpack() { # list-file kind classes-dir
  local list=$1 kind=$2 classes=$3 n=0
  [ -s "$list" ] || return 0
  { tr ":" "\n" < "$list"; echo; } | while read -r f; do
    [ -n "$f" ] || continue
    n=$((n+1)); d=$aar/$kind/$(printf %03d $n)-$(basename "$f" .aar)
    extract "$f" "$d"
    # A library built on the old support library (the pom excludes it) gets its class and layout
    # names mapped to androidx (tools/support-to-androidx.rules, by jarjar), as Android's jetifier does.
    if [[ $f != */androidx/* ]] && [ "$(unzip -p "$d/classes.jar" 2>/dev/null | grep -ac 'android/support/')" -gt 0 ]; then
      java -cp "$(ls "$build"/remap-tool/*.jar | paste -sd:)" org.pantsbuild.jarjar.Main process \
        "$base/tools/support-to-androidx.rules" "$d/classes.jar" "$d/classes-androidx.jar" >&2 && mv "$d/classes-androidx.jar" "$d/classes.jar"
      echo "android-prepare: support library names mapped to androidx in $(basename "$f")" >&2
      find "$d" -path "$d/res/layout*" -name '*.xml' -print0 | xargs -0r perl -pi -e '
        s#android\.support\.v7\.widget\.(AppCompat\w+)#androidx.appcompat.widget.$1#g; s#android\.support\.v7\.widget\.#androidx.recyclerview.widget.#g'
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$classes"; done
    echo "$d"
  done
}
unpack "$aar/main.txt" main "$build/classes" > "$aar/main.dirs"
unpack "$aar/test.txt" test "$build/test-classes" > "$aar/test.dirs"

# Debian's aapt (v1) has no 'navigation' resource type: stage res/, moving navigation/*.xml to xml/
# and rewriting @navigation/ references to @xml/ (code must use R.xml.<graph>).
res=$out/res; mkdir -p "$res"; cp -r "$base/src/main/res/." "$res/"
for d in "$res"/navigation*; do
  [ -d "$d" ] || continue; x=$res/xml${d#$res/navigation}; mkdir -p "$x"; mv "$d"/* "$x"/; rmdir "$d"
done
{ grep -rlZ '@navigation/' "$res" || true; } | xargs -0r sed -i 's#@navigation/#@xml/#g'
# Data binding layouts (<layout> root): what Android's build hands aapt is the inner view tree, with
# the <layout> namespaces moved onto it, and without <data> and the @{...}/@={...} binding expressions.
python3 - "$res" <<'PY'
import glob, re, sys
for f in glob.glob(sys.argv[1] + '/layout*/*.xml'):
    s = open(f, encoding='utf-8').read()
    m = re.search(r'<layout\b([^>]*)>', s)
    if not m:
        continue
    ns = ' '.join(re.findall(r'xmlns:\w+="[^"]*"', m.group(1)))
    body = s[m.end():s.rindex('</layout>')]
    body = re.sub(r'<data\b[^>]*/>|<data\b.*?</data>', '', body, flags=re.S)
    body = re.sub(r'\s[\w:]+="@=?\{[^"]*\}"', '', body)
    body = re.sub(r'(<(?!!|\?)[\w.]+)', lambda t: t.group(1) + ' ' + ns, body, count=1) if ns else body
    open(f, 'w', encoding='utf-8').write(s[:m.start()] + body.strip() + '\n')
PY

# aapt v1 quirks in newer AAR resources (aapt2 accepts them): <id name=x/> -> <item type="id" name=x/>,
# and a format="..." on a re-declared android: attr inside a declare-styleable is dropped.
find "$aar/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0r perl -pi -e '
  s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
  s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g;'
# ... and forward references to ids (@id/x before @+id/x) in layouts etc.: make every "@id/ a "@+id/
find "$aar/main" "$res" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 \
  | { xargs -0r grep -lZ '"@id/' || true; } | xargs -0r perl -pi -e 's#"\@id/#"\@+id/#g'

# aapt: app res first (highest priority), then libraries in classpath order
args=(-S "$res"); declare -A rtxt
while read -r d; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [ -s "$d/R.txt" ] && rtxt[$p]="${rtxt[$p]:-} $d/R.txt"
done < "$aar/main.dirs"
mkdir -p "$out/assets"; [ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" -A "$out/assets" \
  -I "$framework" -J "$gen" ${extra:+--extra-packages "$extra"} --output-text-symbols "$out" \
  -F "$out/resources.ap_"

# Each library gets a small R holding only its own symbols (its R.txt), with the app's final ids
# (what AGP does; 'aapt --extra-packages' would copy the full app R into every package).
for p in "${!rtxt[@]}"; do
  mkdir -p "$gen/${p//.//}"
  awk -v pkg="$p" '
    FNR == NR { k = $2 SUBSEP $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 SUBSEP $3
      if ((k in val) && !(k in seen)) { seen[k] = 1; if (!($2 in cls)) order[++n] = $2
        cls[$2] = cls[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" } }
    END { print "package " pkg ";\n\npublic final class R {\n  private R() {}"
          for (i = 1; i <= n; i++) { c = order[i]; printf "  public static final class %s {\n    private %s() {}\n%s  }\n", c, c, cls[c] }
          print "}" }' "$out/R.txt" ${rtxt[$p]} > "$gen/${p//.//}/R.java"
done

# View/data binding, synthetic accessors, Safe Args, R.navigation and the other packages' R
python3 "$base/tools/android-generate.py" "$base" "$build" "$app_pkg"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$res
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-prepare: $(wc -l < "$aar/main.dirs") main AARs, $(wc -l < "$aar/test.dirs") test AARs; R for $app_pkg, ${extra:-} and ${#rtxt[@]} library packages"
