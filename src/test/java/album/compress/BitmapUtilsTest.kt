/*
 * Writes a 400×200 JPEG tagged with EXIF orientation 6 and runs it through BitmapUtils.
 * decodeOriented must return the pixels turned upright, and scaleToMax must shrink the turned
 * bitmap. saveBitmapToCache must write the result as a JPEG, and copyToCache must copy the source
 * file byte for byte.
 */
package album.compress

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class BitmapUtilsTest {

    @Test
    fun exifRotatedImageIsTurnedScaledToItsShortSideAndSavedAsJpeg() {
        val context = RuntimeEnvironment.getApplication()
        val source = File(context.filesDir, "photo.jpg")
        source.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Orientation 6 asks for a quarter turn, so the decoded bitmap swaps width and height.
        ExifInterface(source.absolutePath).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val uri = Uri.fromFile(source)

        val oriented = BitmapUtils.decodeOriented(context, uri, null)!!
        assertEquals(200, oriented.width)
        assertEquals(400, oriented.height)

        // The short side, 200, comes down to 100, and the long side follows at the same ratio,
        // from 400 to 200.
        val scaled = BitmapUtils.scaleToMax(oriented, 100)
        val path = BitmapUtils.saveBitmapToCache(scaled, "photo.jpg", context, "")!!
        // Bounds-only decoding fills outWidth and outHeight without allocating any pixels.
        val saved = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, saved)
        assertEquals(100, saved.outWidth)
        assertEquals(200, saved.outHeight)
        val header = File(path).readBytes()
        // FF D8 is the JPEG start-of-image marker.
        assertEquals(0xFF.toByte(), header[0])
        assertEquals(0xD8.toByte(), header[1])

        val copy = BitmapUtils.copyToCache(context, uri, "photo.jpg")!!
        assertArrayEquals(source.readBytes(), copy.readBytes())
    }
}
