/*
 * Owns one GL framebuffer: initialize creates it, attachTexture binds it and sets a 2D texture at
 * mip level 0 as its color attachment, and uninitialize deletes it; all calls need a current GL
 * context.
 */
package com.tencent.liteav.videobase.frame;

import android.opengl.GLES20;

import com.tencent.liteav.videobase.utils.OpenGlUtils;

public final class FrameBufferHelper {
    /**
     * -1 means none, so uninitialize does nothing before initialize or on a second call.
     */
    private int frameBufferId = -1;

    public final void initialize() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
    }

    public final void uninitialize() {
        if (frameBufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            frameBufferId = -1;
        }
    }

    public final void attachTexture(int textureId) {
        bind();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textureId, 0);
    }

    public final void bind() {
        OpenGlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    public final void unbind() {
        OpenGlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
