// Stand-in for the LiteAV SDK's public TXVodDownloadDataSource.
package com.tencent.rtmp.downloader;

import com.tencent.rtmp.TXPlayerAuthBuilder;

public class TXVodDownloadDataSource {
    protected int appId;
    protected String fileId;
    protected int quality;
    protected String templateName;
    protected TXPlayerAuthBuilder authBuilder;
    protected String pSign;
    protected String token;
    protected String userName = "default";
    protected String overlayKey;
    protected String overlayIv;

    public TXVodDownloadDataSource(TXPlayerAuthBuilder authBuilder, int quality) {
        this.authBuilder = authBuilder;
        this.quality = quality;
        if (authBuilder != null) {
            this.appId = authBuilder.getAppId();
            this.fileId = authBuilder.getFileId();
        }
    }

    public TXVodDownloadDataSource(TXPlayerAuthBuilder authBuilder, String templateName) {
        this(authBuilder, 1000);
        this.templateName = templateName;
    }

    public TXVodDownloadDataSource(int appId, String fileId, int quality, String pSign, String userName) {
        this.appId = appId;
        this.fileId = fileId;
        this.quality = quality;
        this.pSign = pSign;
        if (userName != null) {
            this.userName = userName;
        }
    }

    public int getAppId() {
        return appId;
    }

    public String getFileId() {
        return fileId;
    }

    public int getQuality() {
        return quality;
    }

    public String getTemplateName() {
        return templateName;
    }

    public TXPlayerAuthBuilder getAuthBuilder() {
        return authBuilder;
    }

    public String getPSign() {
        return pSign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getOverlayKey() {
        return overlayKey;
    }

    public String getOverlayIv() {
        return overlayIv;
    }
}
