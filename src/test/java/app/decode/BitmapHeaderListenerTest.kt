/*
 * Checks that decoding a PNG through ChannelContext yields a bitmap of the PNG's size, and that
 * the size is recorded in FlutterJNI.imageHeaders under the id given to ImageConfig.
 */
package app.decode

import android.app.Application
import channel.ChannelContext
import io.flutter.embedding.engine.FlutterJNI
import options.ImageConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BitmapHeaderListenerTest {

    @Test
    fun decodingAnImageTellsTheEngineItsSizeForItsGenerator() {
        // A blank 40×24 RGB image encoded as PNG with the JDK's ImageIO, which gives real PNG
        // bytes without a fixture file.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

        val bitmap = ChannelContext(9, ImageConfig(77L)).decode(ByteBuffer.wrap(png), MpegAudioHeader())!!

        assertEquals(40, bitmap.width)
        assertEquals(24, bitmap.height)
        // The id 77 passed to ImageConfig is the key, and the stored value is width then height.
        assertArrayEquals(intArrayOf(40, 24), FlutterJNI.imageHeaders[77L])
    }
}
