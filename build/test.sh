#!/usr/bin/env bash
# Builds the app and runs all tests against the local backend (stubs/backend), which it starts
# before and stops after. Extra arguments go to Maven (e.g. -Dtest=SomeTest).
set -euo pipefail
cd "$(dirname "$0")/.."
port="${PARSE_PORT:-1337}"
bash stubs/backend/start.sh
trap 'bash stubs/backend/stop.sh' EXIT
mvn -B test -Didas.backend="http://127.0.0.1:$port/api/v1/" "$@"
