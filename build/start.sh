#!/usr/bin/env bash
# Starts the app: the local backend (stubs/backend), then the app under Robolectric from its
# launcher activity (src/test/java/co/jp/quarorix/idas/AppStart.kt). Prints the activity that
# shows and the path of its screenshot (default target/start.png; argument 1 to change it).
set -euo pipefail
cd "$(dirname "$0")/.."
port="${PARSE_PORT:-1337}"
shot="$(realpath -m "${1:-target/start.png}")"
bash stubs/backend/start.sh
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Didas.backend="http://127.0.0.1:$port/api/v1/" -Didas.screenshot="$shot" | grep -E "The app shows|Tests run|ERROR|FAIL" || true
echo "Backend left running; stop it with: bash stubs/backend/stop.sh"
