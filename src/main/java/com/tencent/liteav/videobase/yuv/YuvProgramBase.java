/*
 * Base GL filter holding a color range and space, UNKNOWN unless given, that calls onPrepare after
 * the parent filter takes new frame params; subclasses report a format.
 */
package com.tencent.liteav.videobase.yuv;

import com.tencent.liteav.videobase.base.GLConstants.ColorRange;
import com.tencent.liteav.videobase.base.GLConstants.ColorSpace;
import com.tencent.liteav.videobase.frame.FrameParams;
import com.tencent.liteav.videobase.gl.GlFilter;

public abstract class YuvProgramBase extends GlFilter {
    protected final ColorRange range;
    protected final ColorSpace space;

    public YuvProgramBase(String vertexShader, String fragmentShader) {
        this(vertexShader, fragmentShader, ColorRange.UNKNOWN, ColorSpace.UNKNOWN);
    }

    public YuvProgramBase(String vertexShader, String fragmentShader, ColorRange range, ColorSpace space) {
        super(vertexShader, fragmentShader);
        this.range = range;
        this.space = space;
    }

    @Override
    public final void setFrameParams(FrameParams frameParams) {
        // The parent updates first so onPrepare sees its new state; the method is final, so
        // subclasses hook in only through onPrepare.
        super.setFrameParams(frameParams);
        onPrepare(frameParams);
    }

    public void onPrepare(FrameParams frameParams) {
    }

    public abstract int getFormat();
}
