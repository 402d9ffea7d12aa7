/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, taking the key and IV bytes from a
 * shared PushCompatChecker for the given context, and returns the plaintext decoded as UTF-8.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Base64;

import com.vivo.push.compat.PushCompatChecker;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {
    private static final PushCompatChecker KEYS = new PushCompatChecker();
    private final Context context;

    private CryptoHelper(Context aContext) {
        context = aContext;
    }

    public static CryptoHelper getInstance(Context context) {
        // Creates a new helper on every call; only the key source is shared across instances.
        return new CryptoHelper(context);
    }

    public final String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEYS.getPrimaryBytes(context), "AES"),
                new IvParameterSpec(KEYS.getSecondaryBytes(context)));
        // Malformed Base64, a wrong key or bad padding all surface as exceptions to the caller.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
