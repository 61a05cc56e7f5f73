#!/bin/sh -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
capacitor=node_modules/@capacitor/android/capacitor/src/main
mkdir -p target/gen
unzip -qo target/lib/android-all-*.jar resources.arsc AndroidManifest.xml -d target/sdk
for aar in target/lib/*.aar; do
  dir=${aar%.aar}; unzip -qo $aar -d $dir
  [ -d $dir/res ] && res="$res -S $dir/res" && packages=$packages:$(grep -o 'package="[^"]*' $dir/AndroidManifest.xml | cut -c10-)
done
# this aapt rejects <id name=…/>
sed -i 's/<id name/<item type="id" name/' target/lib/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $capacitor/res $res -A src/main/assets -A $capacitor/assets -I target/sdk -J target/gen --custom-package com.getcapacitor.android --extra-packages ${packages#:} -F target/app.ap_
cp=$(echo target/lib/*.jar target/lib/*/classes.jar | tr ' ' :)
javac -nowarn -d target/classes -cp $cp $(find src $capacitor/java target/gen -name '*.java')
java -cp target/classes:src/test/resources:$cp org.junit.runner.JUnitCore com.dornetro.monperruquers.MainActivityTest
