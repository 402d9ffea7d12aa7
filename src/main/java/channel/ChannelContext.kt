/*
 * Decodes a byte buffer into a Bitmap with ImageDecoder and a BitmapHeaderListener built from this
 * context; an IOException yields null.
 */
package channel

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import app.decode.BitmapHeaderListener
import app.decode.MpegAudioHeader
import java.io.IOException
import java.nio.ByteBuffer

open class ChannelContext(@JvmField val kind: Int, @JvmField val options: Any?) {
    open fun decode(buffer: ByteBuffer, info: MpegAudioHeader): Bitmap? {
        return try {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(buffer), BitmapHeaderListener(this))
        } catch (e: IOException) {
            null
        }
    }
}
