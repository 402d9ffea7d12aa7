/*
 * Combines the X509 trust managers built from a key store read out of a given stream, and asks
 * them in order whether a certificate chain is trusted. The constructor loads the store and
 * initializes a TrustManagerFactory with it. It keeps each X509TrustManager the factory returns in
 * a list that the check methods and getAcceptedIssuers then read. A chain counts as trusted as
 * soon as one manager accepts it. If loading failed, the list stays empty, so every check fails
 * and no issuers are reported.
 */
package app.tls;

import apkmanager.stringen.v1.StringDecoder;

import com.bumptech.glide.e_2;

import app.codec2.AbstractDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A TrustManager that allows multiple implementations to exist in an ordered list.
 * Certificates are checked against all the provided TrustManagers until one matches or none matches.
 */
public final class CompositeTrustManager implements X509TrustManager {

    /**
     * Holds managers in the order the factory returned them; only the constructor fills it, and
     * its order decides which manager each check asks first.
     */
    public final ArrayList<X509TrustManager> trustManagers;

    public CompositeTrustManager(InputStream inputStream) {
        trustManagers = new ArrayList<>();
        if (inputStream == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        System.currentTimeMillis();
        TrustManagerFactory trustManagerFactory = null;
        KeyStore keyStore = null;
        // Failures while getting the factory or key store, loading, or initializing are caught
        // below and only logged, so a bad stream leaves the list empty instead of failing
        // construction.
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(StringDecoder._se_v1("").intern());
            keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            keyStore.load(inputStream, "".toCharArray());
            trustManagerFactory.init(keyStore);

            // The factory's output can hold managers of other kinds; only X509 ones are kept
            // because the checks call X509-specific methods on them.
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            for (int i = 0; i < trustManagers.length; i++) {
                TrustManager trustManager = trustManagers[i];
                if (trustManager instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) trustManager);
                }
            }
        } catch (OutOfMemoryError |KeyStoreException | CertificateException | IOException | NegativeArraySizeException | NoSuchAlgorithmException e) {
            AbstractDecoder.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            // Sits in finally so it is applied to the stream whether loading succeeds or one of
            // the caught errors occurs.
            e_2.a(inputStream);
        }
        System.currentTimeMillis();
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        String nowMsg = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        AbstractDecoder.logInfo(logTag, nowMsg);
        String failMsg = StringDecoder._se_v1("").intern();
        // Managers are tried in list order and the first one that does not throw ends the method;
        // each rejection is only logged so the next can be tried, and with an empty list the loop
        // is skipped and the method throws at once.
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType);
                //one of the TrustManagers confirmed (trusted).
                return;
            } catch (CertificateException e) {
                AbstractDecoder.logError(logTag, failMsg + e.getMessage());
            }
        }
        //none of the TrustManagers trust this certificate chain
        throw new CertificateException(failMsg);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        String nowMsg = StringDecoder._se_v1("").intern() + String.valueOf(chain.length) + StringDecoder._se_v1("").intern() + String.valueOf(authType);
        String logTag = StringDecoder._se_v1("").intern();
        AbstractDecoder.logInfo(logTag, nowMsg);
        CertificateException exceptionMsg = null;
        int size = trustManagers.size();
        System.currentTimeMillis();
        for (X509Certificate certificate : chain) {
            Objects.toString(certificate.getSubjectDN());
            Objects.toString(certificate.getIssuerDN());
            Objects.toString(certificate.getSerialNumber());
        }
        // Uses the same first-accept rule but loops by index so the last manager can be
        // recognized: with three managers where the first two throw and the third accepts, the
        // method returns at i = 2; if all three throw, the third one's exception is rethrown at i
        // = 2.
        for (int i = 0; i < size; i++) {
            try {
                AbstractDecoder.logInfo(logTag, StringDecoder._se_v1("").intern() + String.valueOf(i));
                X509TrustManager trustManager = this.trustManagers.get(i);

                X509Certificate[] list = trustManager.getAcceptedIssuers();
                String logInfo;
                if (list != null) {
                    logInfo = StringDecoder._se_v1("").intern() + String.valueOf(list.length);
                    AbstractDecoder.logInfo(logTag, logInfo);
                    for (int idx = 0; idx < list.length; idx++) {
                        logInfo = Objects.toString(list[idx].getIssuerDN());
                    }
                }
                trustManager.checkServerTrusted(chain, authType);
                //one of the TrustManagers confirmed (trusted).
                logInfo = StringDecoder._se_v1("").intern() + chain[chain.length-1].getIssuerDN();
                AbstractDecoder.logInfo(logTag, logInfo);
                return;
            } catch (CertificateException e) {
                exceptionMsg = e;
                String errMsg = StringDecoder._se_v1("").intern() + exceptionMsg.getMessage() + StringDecoder._se_v1("").intern() + i;
                AbstractDecoder.logError(logTag, errMsg);
                if (i == (size-1)) {
                    // Guarded so an empty chain is not indexed when logging the last certificate's
                    // issuer before rethrowing.
                    if (chain.length > 0) {
                        errMsg = StringDecoder._se_v1("").intern() + chain[chain.length - 1].getIssuerDN();
                        AbstractDecoder.logError(logTag, errMsg);
                    }
                    throw e;
                }
            }
        }
        // Reached only when the list is empty, because a non-empty loop either returns on success
        // or rethrows on its last index.
        System.currentTimeMillis();
        // no trust manager was loaded, so nothing can vouch for the chain
        throw new CertificateException("No trust manager accepted the certificate chain");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        try {
            ArrayList acceptedIssuers = new ArrayList();
            // Concatenates issuers from every manager in list order, keeping duplicates that
            // appear in more than one manager.
            for (X509TrustManager trustManager : trustManagers) {
                acceptedIssuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }
            X509Certificate[] x509Certificates = (X509Certificate[]) acceptedIssuers.toArray(new X509Certificate[acceptedIssuers.size()]);
            return x509Certificates;
        } catch (Exception e) {
            String errMsg = StringDecoder._se_v1("").intern() + e.getMessage();
            AbstractDecoder.logError(StringDecoder._se_v1("").intern(), errMsg);
        }
        return new X509Certificate[0];
    }

}
