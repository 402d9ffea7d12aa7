/*
 * Shared GL values: a 3x3 identity matrix as nine floats, and color range and color space enums
 * that each start with UNKNOWN.
 */
package com.tencent.liteav.videobase.base;

public final class GLConstants {
    public static final float[] DEFAULT_MATRIX_3X3 = {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f};

    public enum ColorRange {
        UNKNOWN,
        LIMITED,
        FULL
    }

    public enum ColorSpace {
        UNKNOWN,
        BT601,
        BT709
    }
}
