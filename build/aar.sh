#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, and links the app's resources with theirs
# using Debian's aapt: R classes go to target/classes, the resource package to target/resources.ap_.
set -euo pipefail
cd target
rm -rf aar-x r-gen && mkdir -p aar-x r-gen classes test-classes
res_dirs=() packages=()
for aar in aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")") name=$(basename "$aar" .aar)
    out=aar-x/$name
    unzip -qo "$aar" -d "$out"
    classes=classes
    [ "$scope" = test ] && classes=test-classes
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$classes"
    [ "$scope" = test ] && continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
    if [ -d "$out/res" ]; then
        # aapt 1 does not know aapt2's <id name="x"/> shorthand.
        find "$out/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_dirs+=(-S "$out/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J r-gen -F resources.ap_
javac -nowarn -d classes $(find r-gen -name R.java)
