// Stand-in for HMS network-common (com.huawei.hms:network-common, served by Huawei's repository only): string helpers.
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        return message.replaceAll("[0-9]", "*");
    }

    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
