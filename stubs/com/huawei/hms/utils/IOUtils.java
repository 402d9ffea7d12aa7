// Stand-in for the stream helper of HMS Core's base library (com.huawei.hms:base, Huawei's repository only).
package com.huawei.hms.utils;

import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static void closeQuietly(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }
}
