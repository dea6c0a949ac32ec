#!/usr/bin/env bash
# Starts the InfluxDB server (Debian's package influxdb) on 127.0.0.1:8086 with its data in a
# temporary folder, unless one answers there already, and waits until /ping answers.
# The pid of the influxd it starts is written to influxd.pid beside this script.
set -eu
cd "$(dirname "$0")"
ping() { curl -sf -o /dev/null http://127.0.0.1:8086/ping; }
ping && exit 0
if ! command -v influxd >/dev/null; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q influxdb
fi
data=$(mktemp -d)
INFLUXDB_META_DIR=$data/meta INFLUXDB_DATA_DIR=$data/data INFLUXDB_DATA_WAL_DIR=$data/wal \
INFLUXDB_HTTP_BIND_ADDRESS=127.0.0.1:8086 INFLUXDB_BIND_ADDRESS=127.0.0.1:8088 \
INFLUXDB_REPORTING_DISABLED=true INFLUXDB_MONITOR_STORE_ENABLED=false \
    influxd run >"$data/influxd.log" 2>&1 &
echo $! >influxd.pid
for _ in $(seq 60); do
    ping && exit 0
    sleep 1
done
echo "influxd did not answer, see $data/influxd.log" >&2
exit 1
