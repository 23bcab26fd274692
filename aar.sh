# Called by pom.xml: unpacks the AARs in target/aar into target/classes (test ones into
# test-classes) and makes R and target/resources.ap_ from the app's and the AARs' resources.
set -e
cd target
mkdir -p classes test-classes r
res= pkgs=
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -q $a -d $d
  to=classes
  case $a in *monitor*|*espresso*) to=test-classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $to; done
  v=$d/res/values/values.xml
  [ -f $v ] && sed -i 's/<id name=/<item type="id" name=/; s/name="android:lStar"/format="float" name="lStar"/' $v
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res --custom-package com.sytelor.app.charsoogh --extra-packages ${pkgs#:} -J r -F resources.ap_
