/*
 * Checks the certificate helpers against PEM fixtures loaded from this class's resources. It
 * covers CA detection, chain verification against a given root, and signature checks with the
 * leaf's key. It also covers the null results when no keystore or stored certificate exists. The
 * test signs its own payload with the leaf's PKCS#8 key, so verification runs on a freshly made
 * signature.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilTest {
    /**
     * Parses the named classpath resource next to this class as a single X.509 certificate;
     * try-with-resources closes the stream even when parsing throws.
     */
    private static X509Certificate load(String name) throws Exception {
        try (InputStream input = CertificateUtilTest.class.getResourceAsStream(name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(input);
        }
    }

    @Test
    public void chainCaAndSignatureAreChecked() throws Exception {
        X509Certificate root = load("ca.pem");
        X509Certificate leaf = load("leaf.pem");
        X509Certificate other = load("other.pem");

        assertTrue(CertificateUtil.isCertificateAuthority(root));
        assertFalse(CertificateUtil.isCertificateAuthority(leaf));
        // A chain passes only with the matching root and root-first order: the same two
        // certificates leaf-first, or checked against an unrelated root, are rejected.
        assertTrue(CertificateUtil.verifyCertificateChain(root, Arrays.asList(root, leaf)));
        assertFalse(CertificateUtil.verifyCertificateChain(other, Arrays.asList(root, leaf)));
        assertFalse(CertificateUtil.verifyCertificateChain(root, Arrays.asList(leaf, root)));

        byte[] keyBytes;
        try (InputStream input = CertificateUtilTest.class.getResourceAsStream("leaf.pk8")) {
            // The key file is Base64 text split over lines, and the MIME decoder skips line
            // separators, so it yields the raw PKCS#8 bytes for the EC key factory.
            keyBytes = Base64.getMimeDecoder().decode(new String(input.readAllBytes(), StandardCharsets.US_ASCII));
        }
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        byte[] body = "route answer".getBytes(StandardCharsets.UTF_8);
        // Signing with the algorithm named in the leaf certificate gives a signature of the kind
        // that certificate declares; the second check changes only the body, so its false result
        // shows the body is covered.
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign(key);
        signer.update(body);
        byte[] signature = signer.sign();
        assertTrue(CertificateUtil.verifySignatureBytes(leaf, body, signature));
        assertFalse(CertificateUtil.verifySignatureBytes(leaf, "changed".getBytes(StandardCharsets.UTF_8), signature));
    }

    @Test
    public void missingKeystoreGivesNoCertificate() {
        // The test application has nothing stored, so loading yields null; a null keystore
        // likewise yields null instead of throwing.
        assertNull(CertificateUtil.loadCertificate(RuntimeEnvironment.getApplication()));
        assertNull(CertificateUtil.loadCertificateFromKeyStore(null, "alias"));
    }
}
