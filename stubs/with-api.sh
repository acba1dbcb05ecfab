#!/usr/bin/env bash
# Runs a command (the tests, or the app's start) with the API stand-in, stubs/api/ApiStub.java,
# serving on 127.0.0.1:80 and :443, and stops it after. The https certificate is made once, for the
# host names in stubs/hosts; the tests' JVM trusts it (pom.xml's argLine).
cd "$(dirname "$0")/.." || exit 2
keys=target/api-stub
if [ ! -f "$keys/truststore.p12" ]; then
  mkdir -p "$keys"
  san=$(tr ' ' '\n' < stubs/hosts | grep '\.' | grep -v '^127' | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext "SAN=$san" -keystore "$keys/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit &&
  keytool -exportcert -rfc -alias api -keystore "$keys/server.p12" -storepass changeit -file "$keys/api.cer" &&
  keytool -importcert -noprompt -alias api -file "$keys/api.cer" -keystore "$keys/truststore.p12" \
    -storetype PKCS12 -storepass changeit || exit 2
fi
java stubs/api/ApiStub.java stubs/api "$keys/server.p12" &
stub=$!
trap 'kill $stub' EXIT
for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 0.2; done
"$@"
