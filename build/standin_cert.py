"""Makes the stand-in server's self-signed certificate with the JDK's keytool.

Run by Maven in generate-resources (pom.xml). Writes target/standin/server.p12 (the key the
stand-in serves HTTPS with) and target/standin/trust.p12 (its certificate alone, the trust store of
the test JVM), with a SAN for every host name in stubs/hosts. Remade when stubs/hosts changes.
"""
import os
import subprocess

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
hosts = os.path.join(base, 'stubs/hosts')
out = os.path.join(base, 'target/standin')
server, trust, pem = [os.path.join(out, n) for n in ('server.p12', 'trust.p12', 'server.pem')]

if not (os.path.exists(trust) and os.path.getmtime(trust) >= os.path.getmtime(hosts)):
    names = []
    for line in open(hosts):
        fields = line.split('#')[0].split()
        names += [n for n in fields[1:] if n not in names]
    os.makedirs(out, exist_ok=True)
    for f in (server, trust, pem):
        if os.path.exists(f):
            os.remove(f)
    store = ['-storetype', 'PKCS12', '-storepass', 'standin']
    san = ','.join(['dns:' + n for n in names] + ['ip:127.0.0.1'])
    subprocess.check_call(['keytool', '-genkeypair', '-alias', 'standin', '-keyalg', 'RSA', '-keysize', '2048',
                           '-validity', '3650', '-dname', 'CN=stand-in', '-ext', 'SAN=' + san,
                           '-keystore', server] + store)
    subprocess.check_call(['keytool', '-exportcert', '-rfc', '-alias', 'standin', '-file', pem,
                           '-keystore', server] + store)
    subprocess.check_call(['keytool', '-importcert', '-noprompt', '-alias', 'standin', '-file', pem,
                           '-keystore', trust] + store)
