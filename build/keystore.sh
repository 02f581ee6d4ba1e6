#!/bin/bash
# Makes the stand-in cloud's HTTPS certificate for every host in stubs/hosts; the test JVM trusts it.
set -e
ks="$1/stubs.jks"; [ -f "$ks" ] && exit 0
san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
keytool -genkeypair -keystore "$ks" -storepass changeit -keypass changeit -alias stub -keyalg RSA \
  -dname CN=stub -ext "SAN=$san" -validity 3650 >/dev/null
