// Stand-in for HMS network-common (com.huawei.hms:network-common, served by Huawei's repository only): asset listing.
package com.huawei.hms.framework.common;

import android.content.Context;

import java.io.IOException;

public class AssetsUtil {
    public static String[] list(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            return new String[0];
        }
    }
}
