/*
 * Download data source that adds overlay key and IV setters, maps quality codes to heights and
 * names, and writes and reads itself to a Parcel in a fixed field order for VodDownloadTask.
 */
package com.tencent.rtmp.downloader.cache;

import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;

public final class VodDownloadDataSource extends TXVodDownloadDataSource {

    public VodDownloadDataSource(int appId, String fileId, int quality, String pSign, String token) {
        super(appId, fileId, quality, pSign, null);
        this.token = token;
    }

    public VodDownloadDataSource(TXPlayerAuthBuilder authBuilder, int quality) {
        super(authBuilder, quality);
    }

    public VodDownloadDataSource(TXPlayerAuthBuilder authBuilder, String templateName) {
        super(authBuilder, templateName);
    }

    public static int qualityToHeight(int quality) {
        // Codes 1 to 6 and 1001 to 1006 overlap: 1 and 1001 give 240, 2 and 1003 give 480; 1440
        // and 2160 exist only as 5 and 6, 360 and 540 only as 1002 and 1004; anything else gives
        // 0.
        switch (quality) {
            case 1:
            case 1001:
                return 240;
            case 1002:
                return 360;
            case 2:
            case 1003:
                return 480;
            case 1004:
                return 540;
            case 3:
            case 1005:
                return 720;
            case 4:
            case 1006:
                return 1080;
            case 5:
                return 1440;
            case 6:
                return 2160;
            default:
                return 0;
        }
    }

    public static String qualityToDefinitionName(int quality) {
        switch (quality) {
            case 1:
                return "FLU";
            case 2:
                return "SD";
            case 3:
                return "HD";
            case 4:
                return "FHD";
            case 5:
                return "2K";
            case 6:
                return "4K";
            default:
                // Other codes fall back to height plus P, so 1002 gives 360P and 1003 gives 480P;
                // codes with no height give the empty string.
                int height = qualityToHeight(quality);
                return height > 0 ? height + "P" : "";
        }
    }

    public final void setOverlayKey(String overlayKey) {
        this.overlayKey = overlayKey;
    }

    public final void setOverlayIv(String overlayIv) {
        this.overlayIv = overlayIv;
    }

    /**
     * Field order must match readFrom exactly; VodDownloadTask calls this after writing its
     * presence flag.
     */
    final void writeTo(android.os.Parcel parcel) {
        parcel.writeInt(appId);
        parcel.writeString(fileId);
        parcel.writeInt(quality);
        parcel.writeString(templateName);
        parcel.writeString(pSign);
        parcel.writeString(token);
        parcel.writeString(userName);
        parcel.writeString(overlayKey);
        parcel.writeString(overlayIv);
    }

    static VodDownloadDataSource readFrom(android.os.Parcel parcel) {
        // Java evaluates arguments left to right, so appId, fileId and quality are read in
        // writeTo's order; pSign and token are then set from the parcel.
        VodDownloadDataSource source = new VodDownloadDataSource(parcel.readInt(), parcel.readString(),
                parcel.readInt(), null, null);
        source.templateName = parcel.readString();
        source.pSign = parcel.readString();
        source.token = parcel.readString();
        source.userName = parcel.readString();
        source.overlayKey = parcel.readString();
        source.overlayIv = parcel.readString();
        return source;
    }
}
