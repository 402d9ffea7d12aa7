/*
 * Holds a GL program handle and its attribute and uniform locations. Static helpers compile a
 * shader and turn a pending GL error into an exception. Every GLES20 call here needs a current GL
 * context on the calling thread.
 */
package app.muxer

import android.opengl.GLES20
import apkmanager.stringen.v1.StringDecoder

class ShaderProgram {
    var program = 0
    var aPosition = 0
    var aTextureCoord = 0
    var uMvpMatrix = 0
    var uTexMatrix = 0

    companion object {
        @JvmStatic
        fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            checkGlError(StringDecoder._se_v1("").intern())
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] != GLES20.GL_TRUE) {
                // The log is read before the shader is deleted, because deleting it discards the
                // log.
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw IllegalStateException(StringDecoder._se_v1("").intern() + log)
            }
            return shader
        }

        @JvmStatic
        fun checkGlError(operation: String) {
            val error = GLES20.glGetError()
            if (error != GLES20.GL_NO_ERROR) {
                // The error code is appended in hex, e.g. 1280 becomes 500.
                throw IllegalStateException(operation + Integer.toHexString(error))
            }
        }
    }
}
