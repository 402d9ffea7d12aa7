/*
 * Feeds two images through MediaCompressor.compressAll on an IO coroutine: one whose file does not
 * exist, and one 3000×2000 JPEG tagged to turn a quarter. The listener records each callback and
 * asserts that progress callbacks arrive on the main thread. The test thread pumps that thread
 * until onAllCompleted. The absent image must not stop the batch and keeps no path, while the
 * other is scaled into the cache. A second run with no quality hands back the original bytes and
 * marks the item as origin.
 */
package album.compress

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.exifinterface.media.ExifInterface
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class MediaCompressorTest {

    @Test
    fun imagesAreScaledOrCopiedOnTheMainThreadAndAFailureLetsTheRestGoOn() {
        val context = RuntimeEnvironment.getApplication()
        val source = File(context.filesDir, "big.jpg")
        source.outputStream().use { Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(source.absolutePath).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val missing = AlbumMediaModel("1", Uri.fromFile(File(context.filesDir, "missing.jpg")), mediaName = "missing.jpg")
        val standard = AlbumMediaModel("2", Uri.fromFile(source), mediaName = "big.jpg")
        val events = ArrayList<String>()
        val listener = object : ElneTiaMediaProcessListener {
            override fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isDone: Boolean) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                events.add("${media.id}:$isDone")
            }
            override fun onProgress(media: AlbumMediaModel, progress: Int) {}
            override fun onThumbnailReady(media: AlbumMediaModel) {}
            override fun onProcessed(media: AlbumMediaModel) {}
            override fun onError(media: AlbumMediaModel, error: Throwable) { events.add("${media.id}:error") }
            override fun onAllCompleted() { events.add("done") }
        }
        val compressor = MediaCompressor(context)
        // Each run clears the shared event list and starts compressAll off this thread. It then
        // idles the Robolectric main looper every 10 ms so posted callbacks run, and gives up
        // after 20 seconds.
        fun compress(items: List<AlbumMediaModel>, quality: CompressQuality?) {
            events.clear()
            CoroutineScope(Dispatchers.IO).launch {
                compressor.compressAll(items.map { SelectedMediaItem(it) }, quality, 0, listener)
            }
            val deadline = System.currentTimeMillis() + 20_000
            while ("done" !in events && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        compress(listOf(missing, standard), CompressQuality.STANDARD)
        // The absent file reports a start and a finish but no error, and the big image reports
        // twice before its finish.
        assertEquals(listOf("1:false", "1:true", "2:false", "2:false", "2:true", "done"), events)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(standard.mediaPath, options)
        // After the turn the image is 2000×3000. The short side, 2000, becomes 1080, so the long
        // side is 3000 × 1080 / 2000 = 1620.
        assertEquals(1080, options.outWidth)
        assertEquals(1620, options.outHeight)
        assertTrue(standard.mediaPath!!.startsWith(context.cacheDir.path))
        assertFalse(standard.isOrigin)
        assertEquals(null, missing.mediaPath)

        val original = AlbumMediaModel("3", Uri.fromFile(source), mediaName = "big.jpg")
        // With a null quality the file is not re-encoded: the item is flagged as origin and its
        // path holds the same bytes as the source.
        compress(listOf(original), null)
        assertEquals("done", events.last())
        assertTrue(original.isOrigin)
        assertArrayEquals(source.readBytes(), File(original.mediaPath!!).readBytes())
    }
}
