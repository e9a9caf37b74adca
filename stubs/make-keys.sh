#!/bin/sh
# Stand-in key material for the server replacement (stubs/server): a self-signed key for the
# department's three host names, and a trust store holding its certificate, which the test JVM is
# given as javax.net.ssl.trustStore. Made at build time by Maven, never committed.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
[ -f target/stub-truststore.p12 ] && exit 0
rm -f target/stub-keystore.p12 target/stub.crt
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=eprosecution.mp.gov.in \
    -ext SAN=dns:eprosecution.mp.gov.in,dns:www.eprosecution.mp.gov.in,dns:panchparmeshwar.mp.gov.in \
    -keystore target/stub-keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore target/stub-keystore.p12 -storepass changeit -file target/stub.crt
keytool -importcert -noprompt -alias stub -file target/stub.crt \
    -keystore target/stub-truststore.p12 -storetype PKCS12 -storepass changeit
