#!/bin/sh
# The start: builds the app and runs it as its users do, in its host (Robolectric), against the server
# replacement on 127.0.0.1 (port: DELIC_PORT, 8080 by default). Type commands on standard input
# (see start/com/torvara/delic/start/AppStart.java): tap VIEW, type VIEW TEXT, back, show, quit.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test
exec java -Ddelic.port="${DELIC_PORT:-8080}" \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" com.torvara.delic.start.AppStart
