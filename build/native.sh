#!/bin/bash
# Builds one JNI library with gcc: native.sh OUTDIR JAVA_HOME NAME SOURCE.c -> OUTDIR/libNAME.so.
# The JNI headers come from the running JDK (java.home), so this works on x86 and Arm alike.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1 jhome=$2 name=$3 src=$4
inc=$jhome/include
[ -f "$inc/jni.h" ] || inc=$(dirname "$jhome")/include
mkdir -p "$out"
gcc -O2 -Wall -shared -fPIC -I"$inc" -I"$inc/linux" -o "$out/lib$name.so" "$src"
