#!/usr/bin/env bash
# Build step run by Maven in process-classes: compiles native-lib (src/main/cpp) with gcc, against
# the JNI headers of the JDK running Maven ($3 = its java.home) and Debian's FFmpeg 5.1, into
# target/native, which the tests' java.library.path names.
set -euo pipefail
base=$1 target=$2 jdk=$3
[ -d "$jdk/include" ] || jdk=$(dirname "$jdk")   # a Java 8 java.home is the JDK's jre/
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" "$base"/src/main/cpp/*.c \
  -o "$target/native/libnative-lib.so" -lavformat -lavcodec -lswresample -lavutil
