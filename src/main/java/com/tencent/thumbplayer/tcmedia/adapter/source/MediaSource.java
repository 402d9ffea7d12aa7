/*
 * Holds a primary and a secondary URL that are fixed at construction and returned unchanged;
 * nothing checks them, so either may be null.
 */
package com.tencent.thumbplayer.tcmedia.adapter.source;

public class MediaSource {
    private final String primaryUrl;
    private final String secondaryUrl;

    public MediaSource(String primaryUrl, String secondaryUrl) {
        this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
    }

    public String primaryUrl() {
        return primaryUrl;
    }

    public String secondaryUrl() {
        return secondaryUrl;
    }
}
