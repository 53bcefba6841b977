#!/bin/bash
# Makes, with keytool only, the TLS key material of the stand-in campus server
# (stubs/campus/CampusServer.java) at build time. Run from the project root. It writes
#   target/campus/server.p12      the server's self-signed RSA key pair, whose SAN lists the three
#                                 school host names and 127.0.0.1 (storepass campus-stub);
#   target/campus/truststore.p12  that certificate alone, as a trusted entry (storepass campus-stub),
#                                 for the test JVM's -Djavax.net.ssl.trustStore.
# It does nothing when both files already exist. Nothing binary is committed.
set -euo pipefail
dir=target/campus
pass=campus-stub
if [ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ]; then
    exit 0
fi
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.cer"
keytool -genkeypair -noprompt -alias campus -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=info.campus.example, O=Campus API stand-in" \
    -ext "SAN=dns:info.campus.example,dns:school-portal.example,dns:portal.school.example,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -alias campus -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" \
    -file "$dir/server.cer"
keytool -importcert -noprompt -alias campus -file "$dir/server.cer" \
    -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass"
rm -f "$dir/server.cer"
