/*
 * Loads a certificate from a key store bundled in the app's assets, turns Base64 and JSON-array
 * strings into X509Certificate objects, and checks chains, signatures and subject fields. A chain
 * is typically built by parseCertificateChain, which goes through decodeCertificate and
 * parseCertificate. verifyCertificateChain then walks it from a root such as the one
 * loadCertificate returns, and finishes with verifyCaChain. Most failures are logged and returned
 * as null or false instead of thrown. The methods are static and keep no shared state.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtil {
    /**
     * The marker is searched for after key in an upper-cased copy of the DN, so key only matches
     * if given in upper case. The value is cut from the original string, so its case is kept. It
     * starts one character past the key and runs to the next second marker after index, or to the
     * end. An absent key gives null.
     */
    private static String extractDnField(String subjectDN, String key) {
        int index = subjectDN.toUpperCase(Locale.getDefault()).indexOf(key + StringDecoder._se_v1("").intern());
        if (index == -1) {
            return null;
        }
        int leftIndex = subjectDN.indexOf(StringDecoder._se_v1("").intern(), index);
        return leftIndex != -1 ? subjectDN.substring(index + key.length() + 1, leftIndex) : subjectDN.substring(index + key.length() + 1);
    }

    /**
     * Delegates with a fixed alias, so it returns null under the same conditions as
     * loadCertificateFromKeyStore.
     */
    public static X509Certificate loadCertificate(Context context) {
        return loadCertificateFromKeyStore(context, StringDecoder._se_v1("").intern());
    }

    public static X509Certificate loadCertificateFromKeyStore(Context context, String keyAlias) {
        InputStream is = null;
        String tag = StringDecoder._se_v1("").intern();
        String str = StringDecoder._se_v1("").intern();
        String tag2 = StringDecoder._se_v1("").intern();
        // A null context or empty alias is rejected before any asset is opened.
        if (context == null || TextUtils.isEmpty(keyAlias)) {
            HMSLog.e(tag2, StringDecoder._se_v1("").intern());
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            is = context.getAssets().open(StringDecoder._se_v1("").intern());
            // The key store is loaded with an empty password.
            keyStore.load(is, "".toCharArray());
            if (!keyStore.containsAlias(keyAlias)) {
                HMSLog.e(tag2, new StringBuilder(str).append(keyAlias).toString());
                // Only a missing alias sets this package-manager flag; the other failure paths
                // leave it untouched.
                HMSPackageManager.getInstance(context).setUseOldCertificate(true);
                IOUtils.closeQuietly(is);
                return null;
            }
            Certificate certificate = keyStore.getCertificate(keyAlias);
            if (certificate instanceof X509Certificate) {
                X509Certificate x509Certificate = (X509Certificate) certificate;
                // An expired or not-yet-valid certificate throws a CertificateException subtype,
                // which the catch below turns into a logged null.
                x509Certificate.checkValidity();
                IOUtils.closeQuietly(is);
                return x509Certificate;
            }
            IOUtils.closeQuietly(is);
            return null;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(tag2, tag + e.getMessage());
            IOUtils.closeQuietly(is);
            return null;
        } catch (Throwable th) {
            IOUtils.closeQuietly(is);
            throw th;
        }
    }

    /**
     * Null or empty input, bad Base64 and unparsable bytes all end as null.
     */
    public static X509Certificate decodeCertificate(String certificate) {
        if (TextUtils.isEmpty(certificate)) {
            return null;
        }
        try {
            return parseCertificate(Base64.decode(certificate));
        } catch (IllegalArgumentException e) {
            HMSLog.e(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * The bytes are parsed with a CertificateFactory of a fixed type, and the result is cast to
     * X509Certificate. Parse errors are logged and give null.
     */
    public static X509Certificate parseCertificate(byte[] certificate) {
        try {
            return (X509Certificate) CertificateFactory.getInstance(StringDecoder._se_v1("").intern()).generateCertificate(new ByteArrayInputStream(certificate));
        } catch (CertificateException e) {
            HMSLog.e(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            return null;
        }
    }

    public static boolean isCertificateAuthority(X509Certificate cert) {
        if (cert == null) {
            return false;
        }
        // getBasicConstraints returns -1 for a certificate that is not a CA.
        if (cert.getBasicConstraints() == -1) {
            return false;
        }
        // Key usage bit 5 is keyCertSign
        boolean[] keyUsage = cert.getKeyUsage();
        if (keyUsage != null && 5 < keyUsage.length) {
            return keyUsage[5];
        }
        // A certificate without a key-usage extension is never treated as a CA.
        return false;
    }

    /**
     * No cryptographic check happens here. The value of a fixed subject-DN field is compared with
     * key through matchesSubjectField.
     */
    public static boolean verifySignatureWithKey(X509Certificate certificate, String key) {
        return matchesSubjectField(certificate, StringDecoder._se_v1("").intern(), key);
    }

    /**
     * If the charset is unsupported or the signature is not valid Base64, the method logs and
     * returns false without verifying.
     */
    public static boolean verifyBase64Signature(X509Certificate certificate, String data, String signature) {
        try {
            byte[] dataBytes = data.getBytes(StringDecoder._se_v1("").intern());
            byte[] signatureBytes = Base64.decode(signature);
            return verifySignatureBytes(certificate, dataBytes, signatureBytes);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            MiscHelpers.logException(e, new StringBuilder(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
            return false;
        }
    }

    /**
     * The list must be ordered from the certificate signed by rootCert down to the leaf. For [A,
     * B, C], A is checked with the root's key, B with A's, and C with B's, and then A and B must
     * be CAs.
     */
    public static boolean verifyCertificateChain(X509Certificate rootCert, List<X509Certificate> certificates) {
        if (certificates == null || certificates.size() == 0) {
            return false;
        }
        String str = StringDecoder._se_v1("").intern();
        if (rootCert == null) {
            HMSLog.e(str, StringDecoder._se_v1("").intern());
            return false;
        }
        PublicKey key = rootCert.getPublicKey();
        Iterator it = certificates.iterator();
        while (it.hasNext()) {
            X509Certificate xc = (X509Certificate) it.next();
            if (xc != null) {
                try {
                    xc.checkValidity();
                    xc.verify(key);
                    // Each verified certificate's key becomes the verifier for the next entry.
                    key = xc.getPublicKey();
                    continue;
                } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                    HMSLog.e(str, new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
                }
            }
            // Reached only for a null entry or a failed validity or signature check, so one bad
            // link rejects the whole chain.
            return false;
        }
        return verifyCaChain(certificates);
    }

    public static boolean verifySignatureBytes(X509Certificate x509Certificate, byte[] body, byte[] signature) {
        try {
            // The algorithm used is the one the certificate itself was signed with, applied to
            // body with the certificate's public key.
            Signature csig = Signature.getInstance(x509Certificate.getSigAlgName());
            csig.initVerify(x509Certificate.getPublicKey());
            csig.update(body);
            return csig.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            return false;
        }
    }

    public static boolean verifyCaChain(List<X509Certificate> certificates) {
        // The loop stops before the last entry, so the leaf need not be a CA. A one-entry or empty
        // list returns true, and a null entry returns false.
        for (int i = 0; i < certificates.size() - 1; i++) {
            if (!isCertificateAuthority(certificates.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static List<X509Certificate> parseCertificateChain(String certificates) {
        // A JSON array with one or zero entries, or invalid JSON, yields an empty list.
        return decodeCertificates(parseJsonCertificateList(certificates));
    }

    /**
     * The output keeps the input's size and order, and entries that fail to decode become null.
     * verifyCertificateChain later rejects those nulls.
     */
    public static List<X509Certificate> decodeCertificates(List<String> certificates) {
        List<X509Certificate> x509Certificates = new ArrayList(certificates.size());
        for (String certificate : certificates) {
            x509Certificates.add(decodeCertificate(certificate));
        }
        return x509Certificates;
    }

    public static boolean matchesCommonName(X509Certificate certificate, String contentName) {
        // Compares a fixed subject-DN field with contentName.
        return matchesSubjectField(certificate, StringDecoder._se_v1("").intern(), contentName);
    }

    public static boolean matchesSubjectField(X509Certificate certificate, String fieldName, String fieldValue) {
        if (certificate == null || TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(fieldValue)) {
            return false;
        }
        // A field missing from the DN gives null from extractDnField, which never equals a
        // non-empty fieldValue.
        return fieldValue.equals(extractDnField(certificate.getSubjectDN().getName(), fieldName));
    }

    private static List<String> parseJsonCertificateList(String certificates) {
        try {
            JSONArray registrationCertificate = new JSONArray(certificates);
            // Arrays of fewer than two elements are returned as empty rather than as a one-element
            // list.
            if (registrationCertificate.length() <= 1) {
                return Collections.emptyList();
            }
            List<String> list = new ArrayList(registrationCertificate.length());
            for (int i = 0; i < registrationCertificate.length(); i++) {
                list.add(registrationCertificate.getString(i));
            }
            return list;
        } catch (JSONException e) {
            // Malformed JSON is logged and treated like an empty array.
            HMSLog.e(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            return Collections.emptyList();
        }
    }
}
