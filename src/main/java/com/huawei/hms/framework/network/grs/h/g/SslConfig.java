/*
 * Supplies the TLS pieces that HttpsConnectionUtil installs: one HostnameVerifierImpl created at
 * class load and shared by every caller, and an SSLSocketFactory built from a certificate asset
 * whose name joins a brand value from GrsApp with a decoded suffix.
 */
package com.huawei.hms.framework.network.grs.h.g;

import app.tls.CompositeTrustManager;
import app.tls.TrustSocketFactory;

import hostname.HostnameVerifierImpl;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Security configuration.
 */
public class SslConfig {
    private static final HostnameVerifier a = new HostnameVerifierImpl();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context context) {
        try {
            // Each call opens the asset again and builds a new trust manager and factory; any IO
            // or key-setup failure, including a missing asset, is rethrown as AssertionError.
            InputStream caPath = context.getAssets().open(GrsApp.getInstance().getBrand(
                    StringDecoder.decodeString("").intern()) + StringDecoder.decodeString("").intern());
            CompositeTrustManager compositeTrustManager = new CompositeTrustManager(caPath);
            return new TrustSocketFactory(compositeTrustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
