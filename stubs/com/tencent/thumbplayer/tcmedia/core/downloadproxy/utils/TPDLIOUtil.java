// Stand-in for the I/O helpers of ThumbPlayer's native download proxy.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils;

import java.io.File;
import java.io.IOException;

public class TPDLIOUtil {

    public static boolean createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
