/*
 * Checks CompositeTrustManager when its input yields no trust managers. A null stream is refused,
 * the trustManagers list stays empty, and both server and client checks reject even an empty chain
 * with CertificateException. It also expects TlsUtils.enableProtocols to refuse a fresh default
 * SSL socket with IllegalArgumentException.
 */
package app.tls;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompositeTrustManagerTest {
    @Test
    public void withTheHiddenStoreTypeNoChainIsTrustedAndNoProtocolIsSet() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> new CompositeTrustManager(null));
        CompositeTrustManager manager = new CompositeTrustManager(new ByteArrayInputStream(new byte[16]));
        assertEquals(0, manager.trustManagers.size());
        assertThrows(CertificateException.class, () -> manager.checkServerTrusted(new X509Certificate[0], "RSA"));
        assertThrows(CertificateException.class, () -> manager.checkClientTrusted(new X509Certificate[0], "RSA"));

        // The socket is never connected. try-with-resources closes it after the check.
        try (Socket socket = SSLSocketFactory.getDefault().createSocket()) {
            assertThrows(IllegalArgumentException.class, () -> TlsUtils.enableProtocols((SSLSocket) socket));
        }
    }
}
