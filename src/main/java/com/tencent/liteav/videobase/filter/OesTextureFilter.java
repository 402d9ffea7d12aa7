/*
 * GlFilter subclass whose only behaviour beyond passing two decoded strings to its parent is
 * reporting the external OES texture target.
 */
package com.tencent.liteav.videobase.filter;

import android.opengl.GLES11Ext;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.videobase.gl.GlFilter;

/**
 * Render Oes texture
 * 渲染 Oes 纹理
 */
public final class OesTextureFilter extends GlFilter {
    public OesTextureFilter() {
        super(StringDecoder._se_v1("")
                .intern(),
                StringDecoder._se_v1("")
                .intern());
    }

    @Override
    public final int getTextureTarget() {
        // The parent filter reads this target instead of its own default.
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
