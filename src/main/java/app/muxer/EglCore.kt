package app.muxer

import album.compress.MiscHelpers
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import apkmanager.stringen.v1.StringDecoder

/** The EGL display, context and window surface that [RenderSession]'s mode 0 sets up, for the video transcoder. */
class EglCore {
    @JvmField var source: Any? = EGL14.EGL_NO_DISPLAY
    @JvmField var data: Any? = EGL14.EGL_NO_CONTEXT
    @JvmField var extra: Any? = EGL14.EGL_NO_SURFACE
    @JvmField var callback: Any? = null
    @JvmField var owner: Any? = null

    init {
        source = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (source == EGL14.EGL_NO_DISPLAY) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        val version = IntArray(2)
        if (!EGL14.eglInitialize(source as EGLDisplay, version, 0, version, 1)) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        val attribList = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        if (!EGL14.eglChooseConfig(source as EGLDisplay, attribList, 0, configs, 0, configs.size, numConfigs, 0)) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        if (numConfigs[0] <= 0) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        val config = configs[0]
        callback = config
        val ctxAttribs = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        )
        data = EGL14.eglCreateContext(source as EGLDisplay, config, EGL14.EGL_NO_CONTEXT, ctxAttribs, 0)
        checkEglError(StringDecoder.decodeString("").intern())
    }

    companion object {
        @JvmStatic
        fun checkEglError(id: String) {
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                throw IllegalStateException(MiscHelpers.newBuilder2(id, StringDecoder.decodeString("").intern()).append(Integer.toHexString(error)).toString())
            }
        }
    }
}
