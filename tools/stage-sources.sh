#!/usr/bin/env bash
# Copies the compiled part of src/main/java (the patterns of pom.xml's <compiled.set>, relative to
# src/main/java, bash globs with **) into target/compiled-src, which kotlinc and javac compile.
# A pattern that starts with ! takes its files out again (a file that does not compile yet).
# Usage: stage-sources.sh <basedir> <builddir> <patterns, separated by spaces or new lines>
set -euo pipefail
BASE=$1; OUT=$2/compiled-src; shift 2
shopt -s globstar nullglob
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
set -f; PATTERNS=($*); set +f
declare -A SKIP=()
for p in "${PATTERNS[@]}"; do
  if [ "${p:0:1}" = "!" ]; then for f in ${p:1}; do SKIP[$f]=1; done; fi
done
n=0
for p in "${PATTERNS[@]}"; do
  [ "${p:0:1}" = "!" ] && continue
  for f in $p; do
    [ -f "$f" ] && [ -z "${SKIP[$f]:-}" ] || continue
    cp -p --parents "$f" "$OUT"; n=$((n + 1))
  done
done
echo "stage-sources: $n files of src/main/java in the compiled part"
