#!/usr/bin/env bash
# TLS material for the backend stand-in (tests and the start command), made by keytool: a server key pair for api.backend.example and a
# trust store holding its certificate (surefire passes it as javax.net.ssl.trustStore).
set -euo pipefail
D=${1:-target/tls}
[ -f "$D/truststore.p12" ] && exit 0
mkdir -p "$D"
keytool -genkeypair -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit \
  -alias api -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=api.backend.example -ext SAN=dns:api.backend.example
keytool -exportcert -keystore "$D/server.p12" -storepass changeit -alias api -rfc -file "$D/api.pem"
keytool -importcert -noprompt -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit \
  -alias api -file "$D/api.pem"
