# Unpacks the AARs that Maven copied, then makes R and the resource apk with Debian's aapt.
set -e
cd target
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  [ -d $d/res ] && S="$S -S $d/res"
done
sed -i 's/<id name=/<item type="id" name=/;s/"android:lStar"/"android_lStar" format="float"/' aar/*/res/values/values.xml
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../AndroidManifest.xml -S ../res $S -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk \
  --extra-packages androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.startup
