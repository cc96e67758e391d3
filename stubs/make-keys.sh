#!/bin/sh
# Makes, if missing, the key pair of the stand-in backend's https (<dir>/stub-keys.p12, read by
# standin.Backend; its names are those of stubs/hosts) and a trust store holding its certificate
# (<dir>/stub-trust.p12, the app JVM's javax.net.ssl.trustStore). Both use the password changeit.
# usage: sh stubs/make-keys.sh <dir>
set -e
D=${1:?usage: make-keys.sh <dir>}
mkdir -p "$D"
KS="$D/stub-keys.p12"; TS="$D/stub-trust.p12"
# a SAN entry for every host name of the hosts file beside this script (the https ones among them)
SAN=$(grep -v '^#' "$(dirname "$0")/hosts" | awk '{for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd, -)
if [ ! -f "$KS" ]; then
	rm -f "$TS"
	keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
		-dname "CN=standin" -storetype PKCS12 -keystore "$KS" -storepass changeit -keypass changeit \
		-ext "SAN=$SAN"
fi
if [ ! -f "$TS" ]; then
	keytool -exportcert -alias standin -keystore "$KS" -storetype PKCS12 -storepass changeit -file "$D/stub-cert.der"
	keytool -importcert -noprompt -alias standin -file "$D/stub-cert.der" -storetype PKCS12 -keystore "$TS" -storepass changeit
	rm -f "$D/stub-cert.der"
fi
