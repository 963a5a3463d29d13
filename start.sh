#!/usr/bin/env bash
# Builds the program, starts the stand-in server program (stubs/) and then the program, with JVM
# settings that point the server names at this machine. User data goes under user.home (File.DirData);
# JAVA_OPTS="-Duser.home=/tmp/try" moves it.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=cp.txt
stubs/start-server.sh
trap 'stubs/start-server.sh stop' EXIT
java $JAVA_OPTS -Dprism.order=sw -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=stubs/run/standin.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/classes:$(cat cp.txt)" b4j.udxlog_win.main "$@"
