/*
 * Player event carrying a download URL, stored exactly as given with null included, and a time
 * given by the caller.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class DownloadEvent extends PlayerEvent {
    private final String downloadUrl;

    public DownloadEvent(long timeMs, String downloadUrl) {
        super(timeMs);
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
