/*
 * verify reads the first peer certificate and walks its subject alternative name entries. It
 * returns true on the first DNS or IP entry that equals the host once both are lower-cased with
 * root-locale rules; matches also accepts one leading wildcard label. It returns false when the
 * peer cannot be read, the names cannot be parsed, the chain is empty, the first certificate is
 * not X.509, or there is no name list.
 */
package hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

// Accepts a host only when the server certificate names it among its subject alternative names.
public final class HostnameVerifierImpl implements HostnameVerifier {
    private static final int DNS_NAME = 2;
    private static final int IP_ADDRESS = 7;

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            if (certificates.length == 0 || !(certificates[0] instanceof X509Certificate)) {
                return false;
            }
            Collection<List<?>> names = ((X509Certificate) certificates[0]).getSubjectAlternativeNames();
            if (names == null) {
                return false;
            }
            String lowerHost = host.toLowerCase(Locale.ROOT);
            for (List<?> name : names) {
                // Each entry is a two-element list: an Integer type code, then the value.
                int type = (Integer) name.get(0);
                String value = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
                if ((type == DNS_NAME || type == IP_ADDRESS) && matches(lowerHost, value)) {
                    return true;
                }
            }
            return false;
        } catch (SSLPeerUnverifiedException | CertificateParsingException e) {
            return false;
        }
    }

    private static boolean matches(String host, String pattern) {
        if (pattern.startsWith("*.")) {
            String suffix = pattern.substring(1);
            // The wildcard must cover exactly one label. Take pattern *.example.com, whose suffix
            // is .example.com (12 chars). Host a.example.com (13 chars) has its first dot at 1 =
            // 13 - 12, so it matches. Host a.b.example.com needs a first dot at 3 but has it at 1,
            // so it fails.
            return host.endsWith(suffix) && host.indexOf('.') == host.length() - suffix.length();
        }
        return host.equals(pattern);
    }
}
