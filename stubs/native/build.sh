#!/bin/sh
# Builds the libMTKConnection stand-in (MTKConnection.c) into the given directory, where
# MTKAPI's System.loadLibrary("MTKConnection") finds it through -Djava.library.path=<dir>.
# usage: sh stubs/native/build.sh <output-dir>
set -e
out="${1:?usage: build.sh <output-dir>}"
here="$(cd "$(dirname "$0")" && pwd)"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
mkdir -p "$out"
gcc -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -shared -fPIC \
    -o "$out/libMTKConnection.so" "$here/MTKConnection.c"
