#!/usr/bin/env bash
# The start: builds the app, then runs it in Robolectric against the stub server on this machine and reads
# typed commands (screen, tap, type, back, shot, quit) from standard input. See README.md.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.bindRealServices=true -Xmx3g \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.elberex.AppConsole "$@"
