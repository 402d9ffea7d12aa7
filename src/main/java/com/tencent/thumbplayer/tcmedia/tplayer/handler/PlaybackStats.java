/*
 * Playback counters, timestamps, and codec and download strings on top of ReportData; numbers
 * start at zero, and strings start empty rather than null.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

public class PlaybackStats extends ReportData {
    public long resumeTimeMs;
    public long playTimeMs;
    public long flowStartMs;
    public long startTimeMs;
    public long progressTimeMs;
    public long bufferStartMs;
    public int bufferCount;
    public long bufferTotalMs;
    public int decoderType;
    public String codecName = "";
    public String codecProfile = "";
    public String downloadUrl = "";
}
