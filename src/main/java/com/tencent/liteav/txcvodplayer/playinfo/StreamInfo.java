/*
 * Plain record of one stream's name, definition, size, dimensions, duration, level, format, DRM
 * type and template name.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

public final class StreamInfo {
    public String name;
    public int definition;
    public int width;
    public int height;
    public long size;
    public int duration;
    public int level;
    public String format;
    public String drmType;
    public String templateName;
}
