// Stand-in for the ThumbPlayer SDK's video description.
package com.tencent.thumbplayer.tcmedia.api;

public class TPVideoInfo {
    private final int width;
    private final int height;
    private final int definition;
    private final int videoCodecId;

    public TPVideoInfo(int width, int height, int definition, int videoCodecId) {
        this.width = width;
        this.height = height;
        this.definition = definition;
        this.videoCodecId = videoCodecId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDefinition() {
        return definition;
    }

    public int getVideoCodecId() {
        return videoCodecId;
    }
}
