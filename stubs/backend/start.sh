#!/usr/bin/env bash
# Local stand-in for the app's backend: starts PostgreSQL and parse-server (cloud code written
# from the app's callers) on 127.0.0.1 only. Works from any directory; a second start while it
# runs leaves it running. Env: PARSE_PORT (default 1337), PG_PORT (default: a free port).
# State, logs and pids live in run/ next to this file (server.log, postgres.log, mail.log).
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$HERE/run"
PGDATA="$RUN/pg"
PARSE_PORT="${PARSE_PORT:-1337}"
HEALTH="http://127.0.0.1:$PARSE_PORT/api/v1/health"
mkdir -p "$RUN/files"

alive() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }
healthy() {
  if command -v curl >/dev/null; then curl -fsS -m 2 "$HEALTH" 2>/dev/null | grep -q '"ok"'
  else node -e "fetch('$HEALTH').then(r=>r.json()).then(j=>process.exit(j.status==='ok'?0:1),()=>process.exit(1))"; fi
}

if alive "$RUN/server.pid" && [ "$(cat "$RUN/parse.port" 2>/dev/null)" = "$PARSE_PORT" ] && healthy; then
  echo "already running: http://127.0.0.1:$PARSE_PORT/api/v1 (pid $(cat "$RUN/server.pid"))"
  exit 0
fi
if alive "$RUN/server.pid"; then "$HERE/stop.sh"; fi # running but not answering, or on another port

# --- PostgreSQL binaries ---------------------------------------------------------------------
find_pg() {
  local d
  for d in /usr/lib/postgresql/*/bin "$(dirname "$(readlink -f "$(command -v pg_ctl 2>/dev/null || echo /none/pg_ctl)")")"; do
    if [ -x "$d/pg_ctl" ] && [ -x "$d/initdb" ]; then echo "$d"; return 0; fi
  done
  return 1
}
PGBIN="$(find_pg || true)"
if [ -z "$PGBIN" ]; then
  echo "installing postgresql (apt-get)"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
  PGBIN="$(find_pg)"
fi
if [ ! -d "$HERE/node_modules" ]; then (cd "$HERE" && npm ci --no-audit --no-fund); fi

# initdb refuses root: run PostgreSQL as the postgres user when we are root.
if [ "$(id -u)" = 0 ]; then
  id postgres >/dev/null 2>&1 || useradd --system --no-create-home postgres
  as_pg() { runuser -u postgres -- "$@"; }
else
  as_pg() { "$@"; }
fi

# --- PostgreSQL ------------------------------------------------------------------------------
if [ ! -s "$PGDATA/PG_VERSION" ]; then
  mkdir -p "$PGDATA" && chmod 700 "$PGDATA"
  if [ "$(id -u)" = 0 ]; then chown postgres "$PGDATA"; fi
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth=trust -E UTF8 --no-locale >"$RUN/initdb.log" 2>&1 \
    || { cat "$RUN/initdb.log"; exit 1; }
fi
if ! as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  PGPORT="${PG_PORT:-$(node -e "const s=require('net').createServer();s.listen(0,'127.0.0.1',()=>{console.log(s.address().port);s.close()})")}"
  touch "$RUN/postgres.log"
  if [ "$(id -u)" = 0 ]; then chown postgres "$RUN/postgres.log"; fi
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$RUN/postgres.log" -w -t 60 \
    -o "-c listen_addresses=127.0.0.1 -c unix_socket_directories='' -p $PGPORT" start >/dev/null \
    || { tail -n 30 "$RUN/postgres.log"; exit 1; }
  echo "$PGPORT" >"$RUN/pg.port"
fi
PGPORT="$(cat "$RUN/pg.port")"
if ! as_pg "$PGBIN/psql" -h 127.0.0.1 -p "$PGPORT" -U postgres -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname='idas'" | grep -q 1; then
  as_pg "$PGBIN/createdb" -h 127.0.0.1 -p "$PGPORT" -U postgres idas
fi

# --- parse-server ----------------------------------------------------------------------------
DATABASE_URI="postgres://postgres@127.0.0.1:$PGPORT/idas" PARSE_PORT="$PARSE_PORT" RUN_DIR="$RUN" \
  nohup node "$HERE/index.js" </dev/null >>"$RUN/server.log" 2>&1 &
echo $! >"$RUN/server.pid"
echo "$PARSE_PORT" >"$RUN/parse.port"

for _ in $(seq 1 120); do
  if healthy; then
    echo "backend up: http://127.0.0.1:$PARSE_PORT/api/v1 (appId idasApp; pid $(cat "$RUN/server.pid"), postgres port $PGPORT)"
    exit 0
  fi
  alive "$RUN/server.pid" || break
  sleep 0.5
done
echo "backend did not come up on $HEALTH; last lines of $RUN/server.log:" >&2
tail -n 60 "$RUN/server.log" >&2
exit 1
