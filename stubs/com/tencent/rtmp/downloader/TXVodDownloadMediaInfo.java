// Stand-in for the LiteAV SDK's public TXVodDownloadMediaInfo.
package com.tencent.rtmp.downloader;

import com.tencent.rtmp.TXPlayerDrmBuilder;

public class TXVodDownloadMediaInfo {
    protected TXVodDownloadDataSource dataSource;
    protected String url;
    protected String userName = "default";
    protected long preferredResolution = -1;
    protected String playPath;
    protected int encryptedLevel;
    protected TXPlayerDrmBuilder drmBuilder;
    protected int downloadState;
    protected long size;
    protected long downloadSize;

    public TXVodDownloadDataSource getDataSource() {
        return dataSource;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public long getPreferredResolution() {
        return preferredResolution;
    }

    public String getPlayPath() {
        return playPath;
    }

    public int getEncryptedLevel() {
        return encryptedLevel;
    }

    public TXPlayerDrmBuilder getDrmBuilder() {
        return drmBuilder;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getSize() {
        return size;
    }

    public long getDownloadSize() {
        return downloadSize;
    }
}
