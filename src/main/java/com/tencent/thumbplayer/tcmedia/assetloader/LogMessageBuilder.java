/*
 * Returns a StringBuilder holding prefix, value and suffix, so more text can still be appended.
 */
package com.tencent.thumbplayer.tcmedia.assetloader;

public class LogMessageBuilder {

    public static StringBuilder withValue(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
