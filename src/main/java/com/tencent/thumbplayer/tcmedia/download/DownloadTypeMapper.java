/*
 * Identity mapping: every download type code is returned exactly as passed.
 */
package com.tencent.thumbplayer.tcmedia.download;

public class DownloadTypeMapper {

    public static int toDownloadType(int dlType) {
        return dlType;
    }
}
