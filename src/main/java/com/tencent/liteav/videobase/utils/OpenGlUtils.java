/*
 * Static wrappers forwarding texture and framebuffer binds to GLES20; binding 0 restores the
 * default, and a current GL context is required.
 */
package com.tencent.liteav.videobase.utils;

import android.opengl.GLES20;

public final class OpenGlUtils {

    public static void bindTexture(int target, int textureId) {
        GLES20.glBindTexture(target, textureId);
    }

    public static void bindFramebuffer(int target, int frameBufferId) {
        GLES20.glBindFramebuffer(target, frameBufferId);
    }
}
