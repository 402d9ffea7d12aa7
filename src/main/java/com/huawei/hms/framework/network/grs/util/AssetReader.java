/*
 * Reads a whole asset file into a string. An empty name, a directory path or any IOException
 * yields an empty string rather than null, so callers test the result with isEmpty.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The asset reader.
 */
public class AssetReader {
    private static final String TAG = "";

    /**
     * 从assets目录下读取文件，并转换成字符串返回
     *
     * @param fileName 文件路径，注意不带assets目录
     * @param context context
     * @return string的类型
     */
    public static String readAsset(String fileName, Context context) {

        Logger.d(TAG, new StringBuilder(StringDecoder.decodeString("").intern()).append(fileName).toString());
        if(TextUtils.isEmpty(fileName)) {
            return "";
        }

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        InputStream asset = null;
        try {

            // 排除目录的情况
            File file = new File(fileName);
            // The File resolves the name against the device file system, not against the asset
            // archive.
            if(file.isDirectory()) {
                return "";
            }

            asset = context.getAssets().open(fileName);
            int length;
            // Bytes are copied in 8 KB chunks until read returns -1, so files of any size are
            // joined in order.
            byte[] buffer = new byte[8 * 1024];

            while((length = asset.read(buffer)) != -1) {
                bOut.write(buffer, 0, length);
            }

            bOut.flush();
            // An unknown charset name throws UnsupportedEncodingException, a subclass of
            // IOException, which ends in the catch below and an empty result.
            return bOut.toString(StringDecoder.decodeString("").intern());
        } catch(IOException e) {
            Logger.w(TAG, StringDecoder.decodeString("").intern(), fileName);
        } finally {
            // Runs after the return above too. asset is still null if open failed, so the close
            // helper must accept null.
            IoUtils.closeSecure(bOut);
            IoUtils.closeSecure(asset);
        }

        return "";
    }
}
