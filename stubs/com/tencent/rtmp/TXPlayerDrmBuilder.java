// Stand-in for the LiteAV SDK's public TXPlayerDrmBuilder.
package com.tencent.rtmp;

public class TXPlayerDrmBuilder {
    private String keyLicenseUrl;
    private String playUrl;

    public TXPlayerDrmBuilder(String keyLicenseUrl, String playUrl) {
        this.keyLicenseUrl = keyLicenseUrl;
        this.playUrl = playUrl;
    }

    public String getKeyLicenseUrl() {
        return keyLicenseUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
