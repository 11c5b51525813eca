#!/usr/bin/env bash
# Starts the console stand-in server (stubs/) with the NoteBox jar, in the current folder as the
# server folder: plugins/NoteBox is the data folder. Builds first when a source is newer than the jar.
# Arguments go to the console, e.g. --with WorldGuard,PlaceholderAPI,Vault
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
jar="$root/target/NoteBox.jar"
if [ ! -f "$jar" ] || [ ! -d "$root/stubs/target/lib" ] || [ -n "$(find "$root/src/main" "$root/stubs/src" "$root/pom.xml" "$root/stubs/pom.xml" -newer "$jar" -print -quit)" ]; then
    (cd "$root" && mvn -B -q -Dstyle.color=never -f stubs/pom.xml install dependency:copy-dependencies -DoutputDirectory=target/lib \
        && mvn -B -q -Dstyle.color=never package -DskipTests) >&2
fi
exec java -cp "$root/stubs/target/classes:$root/stubs/target/lib/*" standin.Console --plugin "$jar" "$@"
