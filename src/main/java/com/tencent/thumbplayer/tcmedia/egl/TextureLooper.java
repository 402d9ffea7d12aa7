/*
 * Runs a looper thread that, once prepared, makes an EGL context current on a 1x1 pbuffer and
 * generates one external OES texture. It stores either the texture name or the failure, then opens
 * a one-shot latch. getTexture blocks on that latch, then rethrows the failure or returns the
 * name. start must be called first, or getTexture waits forever.
 */
package com.tencent.thumbplayer.tcmedia.egl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

// A thread that holds a small GL context and the external texture a SurfaceTexture draws into.
public class TextureLooper extends HandlerThread {
    /**
     * Opened once on success or on failure; it also makes the texture and failure writes visible
     * to the thread whose await returns.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private int texture;
    private RuntimeException failure;

    public TextureLooper() {
        super("TextureLooper");
    }

    @Override
    protected void onLooperPrepared() {
        try {
            texture = createTexture();
        } catch (RuntimeException | LinkageError e) {
            failure = new IllegalStateException("no GL context", e);
        } finally {
            // Without the finally, a failed setup would block getTexture forever.
            ready.countDown();
        }
    }

    private static int createTexture() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (!egl.eglInitialize(display, null)) {
            throw new RuntimeException("eglInitialize failed");
        }
        int[] configAttribs = {EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // A call that succeeds with zero matching configs also counts as failure.
        if (!egl.eglChooseConfig(display, configAttribs, configs, 1, numConfigs) || numConfigs[0] == 0) {
            throw new RuntimeException("eglChooseConfig failed");
        }
        EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                new int[]{12440, 2, EGL10.EGL_NONE});
        // The pbuffer is only there so the context can be made current; nothing draws into it.
        EGLSurface surface = egl.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        if (context == null || surface == null || !egl.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("GL context not made current");
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        return textures[0];
    }

    public int getTexture() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for callers further up.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (failure != null) {
            throw failure;
        }
        return texture;
    }
}
