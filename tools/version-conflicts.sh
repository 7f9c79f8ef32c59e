#!/usr/bin/env bash
# Maven takes the nearest version, Gradle (which these POMs were written for) the highest.
# Lists each artifact that some POM asks for at a higher version than Maven resolved:
# pin those in <dependencyManagement> (with <type>aar</type> for AARs). Run after dependency changes.
set -euo pipefail
tree=$(mvn -B -q dependency:tree -Dverbose -DoutputFile=/dev/stdout 2>/dev/null | sed 's/\x1b\[[0-9;]*m//g') ||
  { echo "mvn dependency:tree failed; run it by hand to see why" >&2; exit 1; }
resolved=$(grep -oE '^[|+\\ -]*[a-zA-Z0-9_.-]+:[a-zA-Z0-9_.-]+:[a-z]+:[^: ]+:[a-z]+' <<<"$tree" |
  sed -E 's/^[|+\\ -]*//' | cut -d: -f1-4 | sort -u)
grep -oE '[a-zA-Z0-9_.-]+:[a-zA-Z0-9_.-]+:[a-z]+:[0-9][^: ]*:[a-z]+' <<<"$tree" | cut -d: -f1-4 | sort -u |
while IFS=: read -r g a t v; do
  r=$(grep -E "^$g:$a:$t:" <<<"$resolved" | head -1 | cut -d: -f4) || true
  if [ -n "$r" ] && [ "$v" != "$r" ] && [ "$(printf '%s\n%s\n' "$v" "$r" | sort -V | tail -1)" = "$v" ]; then
    echo "$g:$a:$t resolved $r, wanted $v"
  fi
done | sort -V | awk '{ last[$1] = $0 } END { for (k in last) print last[k] }' | sort
