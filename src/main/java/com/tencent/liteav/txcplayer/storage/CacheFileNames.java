/*
 * Turns a URL into a cache file name: its lowercase hex MD5 digest, or the empty string for null.
 */
package com.tencent.liteav.txcplayer.storage;

import com.tencent.liteav.txcplayer.util.DigestHelper;

public final class CacheFileNames {

    public static String fromUrl(String url) {
        return DigestHelper.digest(url);
    }
}
