#!/bin/bash
# Starts the stand-in for the Oracle database (stubs/, not Oracle): H2's own TCP server on 127.0.0.1:1521,
# its files under target/h2, and loads src/main/resources/schema.sql into orcyehoo as user cim3.
# Run from the project's root after `mvn package`; stop it with `kill $(cat target/h2-server.pid)`.
set -e
rm -rf target/h2
nohup java -cp "target/lib/*" org.h2.tools.Server -tcp -tcpPort 1521 -ifNotExists -baseDir ./target/h2 > target/h2-server.log 2>&1 &
echo $! > target/h2-server.pid
until (echo > /dev/tcp/127.0.0.1/1521) 2> /dev/null; do sleep 0.2; done
java -cp "target/lib/*" org.h2.tools.RunScript -url "jdbc:h2:tcp://127.0.0.1:1521/orcyehoo;MODE=Oracle" -user cim3 -password password -script src/main/resources/schema.sql
