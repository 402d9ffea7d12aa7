// Stand-in for the file helpers of ThumbPlayer's native download proxy.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils;

import android.content.Context;

import java.io.File;

public class TPDLFileSystem {

    public static File getExternalCacheFile(Context context, String dirName, String fileName) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(new File(root, dirName), fileName);
    }
}
