/*
 * Checks image saving in AppServiceHelper under Robolectric's legacy graphics mode. compressImage
 * must fit a 400×200 JPEG into a 100×100 box, keep its aspect ratio and its EXIF Make tag, and
 * return the source path unchanged when no bounds are given at quality 100. saveBitmap must write
 * PNG for a bitmap with an alpha channel and JPEG otherwise.
 */
package app.util

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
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
class AppServiceHelperTest {

    /**
     * Decodes only the header, so outWidth and outHeight are filled without allocating pixels.
     */
    private fun bounds(path: String) = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, this)
    }

    @Test
    fun compressImageKeepsTheAspectRatioWithinTheBoundsAndTheExifData() {
        val context = RuntimeEnvironment.getApplication()
        val helper = AppServiceHelper(context, 3)
        val source = File(context.filesDir, "photo.jpg")
        source.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(source.absolutePath).apply { setAttribute(ExifInterface.TAG_MAKE, "TestMake"); saveAttributes() }

        val path = helper.compressImage(source.absolutePath, 100.0, 100.0, 80)
        val saved = bounds(path)
        // Fitting 400×200 into 100×100 takes the smaller factor, 100/400 = 0.25, which gives
        // 100×50.
        assertEquals(100, saved.outWidth)
        assertEquals(50, saved.outHeight)
        // A JPEG file starts with the marker FF D8, so byte 1 being 0xD8 confirms the output
        // format.
        assertEquals(0xD8.toByte(), File(path).readBytes()[1])
        assertEquals("TestMake", ExifInterface(path).getAttribute(ExifInterface.TAG_MAKE))

        assertEquals(source.absolutePath, helper.compressImage(source.absolutePath, null, null, 100))
    }

    @Test
    fun savedImagesWithAlphaArePngAndOthersJpeg() {
        val helper = AppServiceHelper(RuntimeEnvironment.getApplication(), 3)
        val withAlpha = helper.saveBitmap(Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888), 60.0, 120.0, 50, "icon.png")
        // A PNG file starts with 0x89 followed by 'P', 'N', 'G', so byte 1 is 'P'.
        assertEquals('P'.code.toByte(), withAlpha.readBytes()[1])
        // 60×120 already fits the 60×120 bounds, so the width must stay 60.
        assertEquals(60, bounds(withAlpha.path).outWidth)
        val opaque = helper.saveBitmap(Bitmap.createBitmap(60, 120, Bitmap.Config.RGB_565), 30.0, 60.0, 50, "photo.jpg")
        assertEquals(0xD8.toByte(), opaque.readBytes()[1])
    }
}
