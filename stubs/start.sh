#!/usr/bin/env bash
# Starts the app in its host, Robolectric (com.belbezo.host.AppHost); the user's actions come from
# standard input or from the file named as the first argument.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B process-test-classes dependency:build-classpath -Dmdep.outputFile=target/host.classpath -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/host.classpath)" com.belbezo.host.AppHost "$@"
