/*
 * Produces a lowercase hex digest of a string using a fixed algorithm and charset, and masks
 * characters of a text. hash returns null when the charset or the algorithm is unavailable.
 * maskChars replaces every second character that matches a compiled pattern with a fixed
 * substitute, and copies all other characters unchanged.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * The string hasher.
 */
public class StringHasher {
    private static final String TAG = "";

    /**
     * Compiled once at class load and tested against one character at a time.
     */
    private static final Pattern charPattern = Pattern.compile(StringDecoder.decodeString("").intern());

    /**
     * Hash string
     * @param string string
     * @return string
     */
    public static String hash(String string) {
        String hashedStr = digest2(string, StringDecoder.decodeString("").intern());
        return hashedStr;
    }

    private static String digest2(String plain, String algo) {
        byte[] bytes;
        try {
            // A null input throws NullPointerException here; it is not caught.
            bytes = plain.getBytes(StringDecoder.decodeString("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, StringDecoder.decodeString("").intern());
            return null;
        }
        try {
            // A new MessageDigest is obtained on each call, so no digest state is shared between
            // threads.
            byte[] digestString = MessageDigest.getInstance(algo).digest(bytes);
            return toHex(digestString);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, StringDecoder.decodeString("").intern());
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xFF turns a signed byte into 0..255. For example, byte -1 gives "ff", not
            // "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // A one-digit value such as 0x0a gets a fixed prefix first, so each byte adds the same
            // number of characters.
            if (hex.length() == 1) {
                stringBuilder.append(StringDecoder.decodeString("").intern());
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    /**
     * Mask every second char matching the pattern.
     * @param plain  Text to mask.
     * @return masked string
     */
    public static String maskChars(String plain) {
        // null and an empty string are returned unchanged.
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        String charSub = StringDecoder.decodeString("").intern();

        // A one-character input is fully replaced, whether or not it matches the pattern.
        if (plain.length() == 1) {
            return charSub;
        }
        StringBuffer maskedStr = new StringBuffer();
        // count starts at 1 and advances only on matches. If the first, second and third matches
        // are found, only the second is replaced; non-matching characters never shift this parity.
        int count = 1;
        for (int i = 0; i < plain.length(); i++) {
            String cStr = plain.charAt(i) + "";
            if (charPattern.matcher(cStr).matches()) {
                if (count % 2 == 0) {
                    cStr = charSub;
                }
                count++;
            }
            maskedStr.append(cStr);
        }
        return maskedStr.toString();
    }
}
