/*
 * Wraps a SurfaceTexture-backed Surface for a producer to draw into, optionally alongside an
 * offscreen EGL pbuffer context of a given size. Construction runs initEgl and makeCurrent when a
 * size is given, and always runs setUpTexture, which starts a TextureLooper, wraps its texture and
 * exposes the result through getSurface. Each new frame sets frameAvailable under frameLock and
 * wakes threads waiting on that lock. Releasing the texture holder calls release, which tears down
 * any EGL objects and the output surface, then clears the fields.
 */
package com.tencent.thumbplayer.tcmedia.egl;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.logging.Logger2;
import com.tencent.thumbplayer.tcmedia.codec.surface.SurfaceTextureHolder;
import com.tencent.thumbplayer.tcmedia.codec.surface.SurfaceWrapper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglSurfaceHelper implements SurfaceTexture.OnFrameAvailableListener {
    EGLSurface surface;
    EGLContext context;
    EGL10 egl;
    EGLDisplay display;
    boolean frameAvailable;
    TextureLooper looper;
    SurfaceTextureHolder surfaceTextureHolder;
    Surface outputSurface;
    Object frameLock = new Object();

    /**
     * Builds only the texture side, so egl stays null: makeCurrent then throws and release skips
     * the EGL teardown.
     */
    public EglSurfaceHelper() {
        setUpTexture();
    }

    /**
     * Non-positive sizes are rejected before any EGL work, and initEgl must run before makeCurrent
     * because makeCurrent throws while egl is null.
     */
    public EglSurfaceHelper(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        initEgl(width, height);
        makeCurrent();
        setUpTexture();
    }

    public void setUpTexture() {

        this.looper = new TextureLooper();
        this.looper.start();
        this.surfaceTextureHolder = new SurfaceTextureHolder(this.looper.getTexture());

        // Releasing the holder releases this whole helper, so the holder's lifetime bounds the EGL
        // context and the output surface.
        this.surfaceTextureHolder.setListener(new SurfaceTextureHolder.ReleaseListener() {
            @Override
            public void onRelease() {
                String message = StringDecoder.decodeString("").intern() + EglSurfaceHelper.this.surfaceTextureHolder +
                        StringDecoder.decodeString("").intern();
                Logger2.debug(StringDecoder.decodeString("").intern(), message);
                EglSurfaceHelper.this.release();
            }
        });
        this.surfaceTextureHolder.setOnFrameAvailableListener(this);
        this.outputSurface = new SurfaceWrapper(this.surfaceTextureHolder);
    }

    public void initEgl(int width, int height) {
        this.egl = (EGL10) EGLContext.getEGL();
        this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (!this.egl.eglInitialize(this.display, (int[]) null)) {
            throw new RuntimeException(StringDecoder.decodeString("").intern());
        }
        // Requests 8-bit RGBA with a pbuffer surface type; configs has room for one entry and the
        // count passed is 1, so only the first matching config is used.
        int[] configAttribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!this.egl.eglChooseConfig(this.display, configAttribs, configs, 1, numConfigs)) {
            throw new RuntimeException(StringDecoder.decodeString("").intern());
        }
        // 12440 is EGL_CONTEXT_CLIENT_VERSION; renderable type 4 is EGL_OPENGL_ES2_BIT
        int[] contextAttribs = {12440, 2, EGL10.EGL_NONE};
        this.context = this.egl.eglCreateContext(this.display, configs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
        // Pending errors are drained and thrown here before the null check, so an EGL failure
        // shows up as logged error codes rather than only the generic null-context exception.
        checkEglError(StringDecoder.decodeString("").intern());
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.decodeString("").intern());
        }
        // The pbuffer takes the constructor's size, e.g. 1280 by 720 gives a 1280x720 offscreen
        // surface that makeCurrent binds for both drawing and reading.
        int[] surfaceAttribs = {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
        this.surface = this.egl.eglCreatePbufferSurface(this.display, configs[0], surfaceAttribs);
        checkEglError(StringDecoder.decodeString("").intern());
        if (this.surface == null) {
            throw new RuntimeException(StringDecoder.decodeString("").intern());
        }
    }

    // Logs every pending EGL error and throws if there was any
    public void checkEglError(String operation) {
        boolean hadError = false;
        while (true) {
            // eglGetError returns and clears one error per call, so the loop keeps reading until
            // EGL_SUCCESS, and the exception comes only after every queued code has been logged in
            // hex.
            int eglGetError = this.egl.eglGetError();
            if (eglGetError != EGL10.EGL_SUCCESS) {
                Log.e(StringDecoder.decodeString("").intern(), new StringBuilder().append(operation).append(StringDecoder.decodeString("").intern()).append(Integer.toHexString(eglGetError)).toString());
                hadError = true;
            } else if (hadError) {
                throw new RuntimeException(StringDecoder.decodeString("").intern());
            } else {
                return;
            }
        }
    }

    public void release() {
        if (this.egl != null) {
            // The context is unbound first when it is current on this thread, so the thread is no
            // longer bound to the surface and context being destroyed.
            if (this.egl.eglGetCurrentContext().equals(this.context)) {
                this.egl.eglMakeCurrent(this.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
            this.egl.eglDestroySurface(this.display, this.surface);
            this.egl.eglDestroyContext(this.display, this.context);
        }
        this.outputSurface.release();
        this.display = null;
        this.context = null;
        this.surface = null;
        this.egl = null;
        this.looper = null;
        this.outputSurface = null;
        this.surfaceTextureHolder = null;
    }

    public void makeCurrent() {
        if (this.egl == null) {
            throw new RuntimeException(StringDecoder.decodeString("").intern());
        }
        // Errors left over from earlier EGL calls are raised here so they are not blamed on the
        // bind that follows.
        checkEglError(StringDecoder.decodeString("").intern());
        if (!this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context)) {
            throw new RuntimeException(StringDecoder.decodeString("").intern());
        }
    }

    public Surface getSurface() {
        return this.outputSurface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Whoever consumes a frame must clear the flag before the next frame arrives; a frame
        // reported while the flag is still set raises an exception instead of being merged.
        synchronized (this.frameLock) {
            if (this.frameAvailable) {
                throw new RuntimeException(StringDecoder.decodeString("").intern());
            }
            this.frameAvailable = true;
            this.frameLock.notifyAll();
        }
    }

}
