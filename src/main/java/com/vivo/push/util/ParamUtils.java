/*
 * Helpers for request parameters and RSA signatures. format turns a map into JSON text, parse
 * builds an RSA public key from Base64-encoded X.509 bytes, and verify checks a SHA256withRSA
 * signature against such a key.
 */
package com.vivo.push.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import org.json.JSONObject;

public final class ParamUtils {
    private ParamUtils() {
    }

    public static String format(Map<String, ?> params) {
        return params == null ? null : new JSONObject(params).toString();
    }

    public static PublicKey parse(String encoded) {
        try {
            // Any failure in decoding or key generation is logged and yields null. Passing that
            // null to verify makes initVerify throw.
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            PushLogger.error("ParamUtils: ", e);
            return null;
        }
    }

    public static boolean verify(byte[] data, PublicKey publicKey, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(publicKey);
        verifier.update(data);
        return verifier.verify(signature);
    }
}
