#!/usr/bin/env bash
# The start: builds the app, then runs it in Robolectric against the stub server on this machine and reads
# typed commands from standard input (README.md names them); `bash build/start.sh tablet` starts on a tablet screen.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.bindRealServices=true -Xmx3g \
  --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.elberex.AppConsole "$@"
