// Stand-in for the LiteAV SDK's native HLS key encoder: AES with a key derived from the given secret; the
// play-info server's public key is not here, so encryptKey hands on the key as hex.
package com.tencent.liteav.txcvodplayer.hlsencoder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TXCHLSEncoder {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return toHex(key);
    }

    public static String generateKey(int appId, String userName, String fileId, int quality) {
        return toHex(Arrays.copyOf(sha256(appId + "/" + userName + "/" + fileId + "/" + quality), 16));
    }

    public static String createKey(int appId, String userName, String fileId, int quality) {
        return generateKey(appId, userName, fileId, quality);
    }

    public static String encryptKey(String key) {
        return key == null ? null : toHex(key.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(String secret, String value) {
        return encrypt(secret, value);
    }

    public static String encrypt(String secret, String value) {
        if (secret == null || value == null) {
            return null;
        }
        try {
            return toHex(cipher(Cipher.ENCRYPT_MODE, secret).doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(String secret, String value) {
        if (secret == null || value == null || value.length() % 2 != 0) {
            return null;
        }
        byte[] data = new byte[value.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | NumberFormatException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String secret) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(sha256(secret), 16), "AES"));
        return cipher;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
