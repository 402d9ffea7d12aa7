/*
 * Encrypts and decrypts byte payloads with a symmetric cipher keyed by a caller-supplied string,
 * and encrypts text with an RSA public key. The public encrypt and decrypt entry points accept
 * only type 3 and hand off to private helpers that turn the key string into a fixed 16-character
 * key. The RSA path picks its key and transformation from the strategy queue level and reports
 * failure as null instead of throwing.
 */
package com.tencent.beacon.base.net.crypto;

import android.content.Context;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.StrategyConfig;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {
    /**
     * Any type other than 3 yields null rather than an exception, so callers must null-check;
     * errors raised by the cipher itself propagate.
     */
    public static byte[] decrypt(int type, String key, byte[] data) throws Exception {
        if (type != 3) {
            return null;
        }
        return decryptAes(key, data);
    }

    /**
     * Any exception from key parsing or encryption is printed and swallowed, so null means either
     * null input or failure.
     */
    public static byte[] encryptWithRsa(Context context, String text) {
        if (text == null) {
            return null;
        }
        // Both the public key and the transformation depend on whether the queue level is 0,
        // giving one pairing per branch.
        String rsaPublicKey = StrategyConfig.getInstance().getQueueLevel() == 0 ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        String transformation = StrategyConfig.getInstance().getQueueLevel() == 0 ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        LogUtil.log(StringDecoder._se_v1("").intern() + transformation, new Object[0]);
        try {
            // Flag 0 is Base64.DEFAULT; the decoded bytes are parsed as an X.509
            // SubjectPublicKeyInfo encoding.
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(rsaPublicKey, 0));
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            String algorithm = StringDecoder._se_v1("").intern();
            // Target SDK 28 or higher uses the default provider lookup; older targets request a
            // named provider.
            KeyFactory keyFactory = targetSdkVersion >= 28 ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, StringDecoder._se_v1("").intern());
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
            Cipher cipher = Cipher.getInstance(transformation);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            return cipher.doFinal(text.getBytes(Charset.forName(StringDecoder._se_v1("").intern())));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] decryptAes(String key, byte[] data) throws Exception {
        if (key == null || data == null) {
            return null;
        }
        // the key is padded to 16 characters and also serves as the IV
        StringBuilder sb = new StringBuilder(key);
        // The loop counts from the original length, so key "abc" gets 13 appends; a longer key is
        // cut to its first 16 characters below.
        for (int length = sb.length(); length < 16; length++) {
            sb.append(StringDecoder._se_v1("").intern());
        }
        String substring = sb.toString().substring(0, 16);
        String charsetName;
        SecretKeySpec secretKeySpec = new SecretKeySpec(substring.getBytes(Charset.forName(charsetName = StringDecoder._se_v1("").intern())), StringDecoder._se_v1("").intern());
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        // Mode 2 is Cipher.DECRYPT_MODE; key and IV bytes come from the same string and charset.
        cipher.init(2, secretKeySpec, new IvParameterSpec(substring.getBytes(Charset.forName(charsetName))));
        return cipher.doFinal(data);
    }

    /**
     * Mirrors decrypt: only type 3 is handled, anything else returns null.
     */
    public static byte[] encrypt(int type, String key, byte[] data) throws Exception, NoSuchAlgorithmException {
        if (type != 3) {
            return null;
        }
        return encryptAes(key, data);
    }

    private static byte[] encryptAes(String key, byte[] data) throws Exception, NoSuchAlgorithmException {
        if (key == null || data == null) {
            return null;
        }
        // the key is padded to 16 characters and also serves as the IV
        StringBuilder sb = new StringBuilder(key);
        for (int length = sb.length(); length < 16; length++) {
            sb.append(StringDecoder._se_v1("").intern());
        }
        String substring = sb.toString().substring(0, 16);
        String charsetName;
        SecretKeySpec secretKeySpec = new SecretKeySpec(substring.getBytes(Charset.forName(charsetName = StringDecoder._se_v1("").intern())), StringDecoder._se_v1("").intern());
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        // Mode 1 encrypts; the key derivation must match decryptAes exactly or ciphertext cannot
        // be round-tripped.
        cipher.init(1, secretKeySpec, new IvParameterSpec(substring.getBytes(Charset.forName(charsetName))));
        return cipher.doFinal(data);
    }
}
