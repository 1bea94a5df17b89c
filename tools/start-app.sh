#!/usr/bin/env bash
# README's start: builds the app, runs the server stand-in (stubs/server) on this machine, then
# starts the app under Robolectric from its launcher and saves target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q process-test-classes
java -cp target/test-classes appserver.AppServerStandIn --port 443 --latest-version "${LATEST_VERSION:-1}" \
  --dir target/appserver &
server=$!
trap 'kill $server' EXIT
mvn -B -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
echo "First screen: target/start-screen.png"
