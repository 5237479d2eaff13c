#!/usr/bin/env bash
# Local stand-in for the app's backend: stops what start.sh started (the node pid in
# run/server.pid, then PostgreSQL through pg_ctl stop on run/pg). Works from any directory.
set -uo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$HERE/run"

if [ -f "$RUN/server.pid" ]; then
  pid="$(cat "$RUN/server.pid")"
  if kill -0 "$pid" 2>/dev/null && grep -q "index.js" "/proc/$pid/cmdline" 2>/dev/null; then
    kill "$pid"
    for _ in $(seq 1 40); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
    echo "parse-server stopped (pid $pid)"
  fi
  rm -f "$RUN/server.pid"
fi

if [ -s "$RUN/pg/PG_VERSION" ]; then
  PGBIN=""
  for d in /usr/lib/postgresql/*/bin "$(dirname "$(readlink -f "$(command -v pg_ctl 2>/dev/null || echo /none/pg_ctl)")")"; do
    if [ -x "$d/pg_ctl" ]; then PGBIN="$d"; break; fi
  done
  if [ -n "$PGBIN" ] && [ -f "$RUN/pg/postmaster.pid" ]; then
    if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$PGBIN/pg_ctl" -D "$RUN/pg" -m fast -w stop >/dev/null
    else "$PGBIN/pg_ctl" -D "$RUN/pg" -m fast -w stop >/dev/null; fi && echo "postgresql stopped"
  fi
fi
exit 0
