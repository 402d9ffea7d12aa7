/*
 * Marks a YuvProgramBase shader program that reads textures with two channels per texel, using
 * shader sources handed to the base class.
 */
package com.tencent.liteav.videobase.yuv;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

// UV
public final class UvPlaneProgram extends YuvProgramBase {

    public UvPlaneProgram() {
        super(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern()
        );
    }

    @Override
    public final int getFormat() {
        // Two channels per texel, unlike the single-channel GL_LUMINANCE returned by
        // YuvToRgbProgram.
        return GLES20.GL_LUMINANCE_ALPHA;
    }
}
