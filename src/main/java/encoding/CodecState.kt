/*
 * Keeps an encoder's codec and shader, and draws frames into that encoder with OpenGL ES 2.0.
 * queueSample renders the sample's external texture as a full-screen quad, stamps the current EGL
 * draw surface with the sample's time and swaps it. The display and surface come from whatever EGL
 * context is current on the calling thread, so that context must be the encoder's. The quad, the
 * texture coordinates and the identity matrix are built once per instance and reused on every
 * call.
 */
package encoding

import android.media.MediaCodec
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import app.muxer.FrameSample
import app.muxer.ShaderProgram
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class CodecState {
    var codec: MediaCodec? = null
    lateinit var bufferInfo: MediaCodec.BufferInfo
    var source: Any? = null
    var program: ShaderProgram? = null
    var outputEnded = false

    private val quad: FloatBuffer = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    private val textureCoords: FloatBuffer = floatBuffer(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))
    private val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    /** Draws the frame's texture onto the encoder's surface at its time; a sample marked as the last one ends the encoder's input. */
    fun queueSample(sample: FrameSample) {
        if (source == null) return
        val shader = program ?: return
        // Texture name 0 means there is no texture, so nothing is drawn or swapped, but the
        // end-of-input check below still runs.
        if (sample.trackIndex != 0) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            GLES20.glUseProgram(shader.program)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, sample.trackIndex)
            GLES20.glUniformMatrix4fv(shader.uMvpMatrix, 1, false, identity, 0)
            GLES20.glUniformMatrix4fv(shader.uTexMatrix, 1, false, sample.payload, 0)
            GLES20.glEnableVertexAttribArray(shader.aPosition)
            // A stride of 8 bytes is two four-byte floats per vertex.
            GLES20.glVertexAttribPointer(shader.aPosition, 2, GLES20.GL_FLOAT, false, 8, quad)
            GLES20.glEnableVertexAttribArray(shader.aTextureCoord)
            GLES20.glVertexAttribPointer(shader.aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, textureCoords)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glDisableVertexAttribArray(shader.aPosition)
            GLES20.glDisableVertexAttribArray(shader.aTextureCoord)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
            val display = EGL14.eglGetCurrentDisplay()
            val surface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
            EGLExt.eglPresentationTimeANDROID(display, surface, sample.presentationTimeUs * 1_000_000L)
            EGL14.eglSwapBuffers(display, surface)
        }
        if (sample.keyFrame) {
            codec?.signalEndOfInputStream()
        }
    }

    /**
     * GL reads vertex data straight from client memory, so the buffer is direct and in native byte
     * order. For example, 8 floats take 32 bytes. position(0) rewinds the buffer after put, so GL
     * reads from the first value.
     */
    private fun floatBuffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            position(0)
        }
}
