/*
 * String helpers for log messages: a builder seeded with text, a prefix-number-suffix builder, and
 * a five-part concatenation.
 */
package com.tencent.liteav.txcvodplayer.stats;

public final class LogUtil {

    public static final class ErrorLogger {

        public static StringBuilder newBuilder(String text) {
            return new StringBuilder(text);
        }

        public static StringBuilder newIntBuilder(int value, String prefix, String suffix) {
            // For example 7, "id=" and ";" give id=7; and a null string part appears as null.
            return new StringBuilder(prefix).append(value).append(suffix);
        }

        public static String concat(String first, String second, String third, String fourth, String fifth) {
            return first + second + third + fourth + fifth;
        }
    }
}
