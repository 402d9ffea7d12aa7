/*
 * Text helpers: a hex MD5 digest, adding a token query parameter, and a digest of a URL's host and
 * path.
 */
package com.tencent.liteav.txcplayer.util;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestHelper {

    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // Each byte gives two hex digits with negatives read as unsigned, so -1 gives ff
                // and 10 gives 0a, and the 16-byte hash yields 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String appendToken(String url, String token) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            // Null or empty inputs return url unchanged.
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
    }

    public static String hashUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        // Scheme, port, query and fragment are left out, so URLs differing only in these hash
        // alike.
        return digest(uri.getHost() + uri.getPath());
    }
}
