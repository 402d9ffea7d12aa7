/*
 * Describes one codec choice: whether it is picked by name or by type, its name, its priority, and
 * whether it is hardware and video. Those five values are fixed at construction, while pooled and
 * reused are public flags that any holder may change.
 */
package com.tencent.thumbplayer.tcmedia.codec;

public class CodecSpec {
    private final CodecKind kind;
    private final String name;
    private final int priority;
    private final boolean hardware;
    private final boolean video;
    public boolean pooled;
    public boolean reused;

    public CodecSpec(CodecKind kind, String name, int priority, boolean hardware, boolean video, boolean pooled) {
        this.kind = kind;
        this.name = name;
        this.priority = priority;
        this.hardware = hardware;
        this.video = video;
        this.pooled = pooled;
    }

    public CodecKind getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isHardware() {
        return hardware;
    }

    public boolean isVideo() {
        return video;
    }

    public enum CodecKind {
        BY_NAME,
        BY_TYPE
    }
}
