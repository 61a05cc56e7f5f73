#!/bin/sh -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
c=node_modules/@capacitor/android/capacitor/src/main
mkdir -p target/gen target/classes target/sdk
unzip -qo target/lib/android-all-*.jar resources.arsc AndroidManifest.xml -d target/sdk
for a in target/lib/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ -d $d/res ] && r="$r -S $d/res" && p=$p:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
# this aapt rejects <id name=…/>
sed -i 's/<id name/<item type="id" name/' target/lib/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $c/res $r -A src/main/assets -A $c/assets -I target/sdk -J target/gen --custom-package com.getcapacitor.android --extra-packages ${p#:} -F target/app.ap_
cp=$(echo target/lib/*.jar target/lib/*/classes.jar | tr ' ' :)
javac -nowarn -d target/classes -cp $cp $(find src $c/java target/gen -name '*.java')
java -cp target/classes:src/test/resources:$cp org.junit.runner.JUnitCore com.dornetro.monperruquers.MainActivityTest
