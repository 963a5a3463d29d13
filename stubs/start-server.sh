#!/bin/bash
# Stand-in server for the reference server, eQSL, unpkg, the tile and pin hosts (own code, no canned answers):
# starts standin.StandInServer in the background (after stopping a running one) and waits until ports 80
# and 443 answer. Needs target/classes and cp.txt (mvn -q -B dependency:build-classpath -Dmdep.outputFile=cp.txt).
# Usage: stubs/start-server.sh [stop]     Log: stubs/run/server.log
cd "$(dirname "$0")/.." || exit 1
PID=stubs/run/server.pid
mkdir -p stubs/run
if [ -f "$PID" ]; then
  p=$(cat "$PID")
  if grep -q standin.StandInServer "/proc/$p/cmdline" 2>/dev/null; then
    kill "$p"
    for i in $(seq 50); do [ -d "/proc/$p" ] || break; sleep 0.1; done
  fi
  rm -f "$PID"
fi
[ "$1" = stop ] && exit 0
[ -f cp.txt ] && [ -d target/classes/standin ] || { echo "build first: mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=cp.txt" >&2; exit 1; }
java -cp "target/classes:$(cat cp.txt)" standin.StandInServer stubs < /dev/null > stubs/run/server.log 2>&1 &
echo $! > "$PID"
for i in $(seq 100); do
  if grep -q ready stubs/run/server.log && (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null \
      && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    echo "stand-in server running (pid $(cat "$PID"), log stubs/run/server.log)"; exit 0
  fi
  [ -d "/proc/$(cat "$PID")" ] || break
  sleep 0.2
done
echo "stand-in server did not start, see stubs/run/server.log" >&2
cat stubs/run/server.log >&2
exit 1
