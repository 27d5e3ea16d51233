#!/bin/sh
# Starts the store server's stand-in on 127.0.0.1 (base path /rest/V1/): stubs/server/run.sh [port]
# The port defaults to 8080. Set STORE_DATA to use another data file.
cd "$(dirname "$0")/../.." || exit 1
out="${TMPDIR:-/tmp}/store-server-classes"
javac -d "$out" $(find stubs/server/src -name '*.java') || exit 1
exec java -Djava.awt.headless=true -Dstore.data="${STORE_DATA:-stubs/server/store-data.json}" -cp "$out" store.StoreServer "$@"
