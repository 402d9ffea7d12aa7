/*
 * Immutable frame handle holding only an integer id fixed at construction.
 */
package com.tencent.liteav.videobase.frame;

public final class VideoFrame {
    private final int id;

    public VideoFrame(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
