#!/usr/bin/env bash
# Starts or stops, on 127.0.0.1, the servers the app talks to:
#   the news web service replacement (stubs/newsservice/NewsService.java) on port 8391;
#   PostgreSQL (Debian's) on port 5439, with a data folder of its own under .run/;
#   parse-server (npm, package.json) on port 1337, with the AdsTable row {AdName: homePage, AllowToShow: true}.
# Usage: scripts/servers.sh start|stop
set -euo pipefail
cd "$(dirname "$0")/.."
RUN=$PWD/.run
NEWS_PORT=8391 PG_PORT=5439 PARSE_PORT=1337
APP_ID=ldapp CLIENT_KEY=ldapp-client-key MASTER_KEY=ldapp-master-key
PARSE=http://127.0.0.1:$PARSE_PORT/parse
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)

as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

wait_for() { # url
  for _ in $(seq 1 150); do curl -s -o /dev/null "$1" && return 0; sleep 0.2; done
  echo "no answer from $1" >&2; return 1
}

stop() {
  for name in parse news; do
    [ -f "$RUN/$name.pid" ] && kill "$(cat "$RUN/$name.pid")" 2>/dev/null || true
    rm -f "$RUN/$name.pid"
  done
  [ -d "$RUN/pg/data" ] && as_postgres "$PGBIN/pg_ctl" -D "$RUN/pg/data" -m fast -w stop >/dev/null 2>&1 || true
}

start() {
  stop
  rm -rf "$RUN" && mkdir -p "$RUN/pg" "$RUN/parse-logs"
  [ -d node_modules/parse-server ] || npm install --no-audit --no-fund >/dev/null

  java -Ddata.dir=stubs/newsservice stubs/newsservice/NewsService.java $NEWS_PORT >"$RUN/news.log" 2>&1 &
  echo $! >"$RUN/news.pid"

  [ "$(id -u)" = 0 ] && chown postgres "$RUN/pg"
  as_postgres "$PGBIN/initdb" -D "$RUN/pg/data" -A trust -U postgres >/dev/null
  as_postgres "$PGBIN/pg_ctl" -D "$RUN/pg/data" -l "$RUN/pg/log" -w \
    -o "-p $PG_PORT -k $RUN/pg -c listen_addresses=127.0.0.1" start >/dev/null
  as_postgres "$PGBIN/createdb" -h 127.0.0.1 -p $PG_PORT -U postgres parse

  node node_modules/parse-server/bin/parse-server --appId $APP_ID --clientKey $CLIENT_KEY \
    --masterKey $MASTER_KEY --databaseURI "postgres://postgres@127.0.0.1:$PG_PORT/parse" \
    --host 127.0.0.1 --port $PARSE_PORT --serverURL "$PARSE" --logsFolder "$RUN/parse-logs" --verbose \
    >"$RUN/parse.log" 2>&1 &
  echo $! >"$RUN/parse.pid"

  wait_for "$PARSE/health"
  curl -s -f -X POST "$PARSE/classes/AdsTable" -H "X-Parse-Application-Id: $APP_ID" \
    -H "X-Parse-Master-Key: $MASTER_KEY" -H "Content-Type: application/json" \
    -d '{"AdName":"homePage","AllowToShow":true}' >/dev/null
  wait_for "http://127.0.0.1:$NEWS_PORT/"
  echo "servers up: news service http://127.0.0.1:$NEWS_PORT/WebService.asmx, parse-server $PARSE"
}

"${1:?usage: $0 start|stop}"
