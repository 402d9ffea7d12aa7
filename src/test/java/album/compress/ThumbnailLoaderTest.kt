/*
 * Writes a 600×400 PNG into a MediaStore image row, then fetches its thumbnail twice under key 1
 * through ThumbnailLoader inside runBlocking. The first fetch decodes the bitmap, stores it in the
 * memory cache and leaves no key marked active, and the second fetch must return that same
 * instance. A signal cancelled before the call makes a fetch for a new key return CANCELLED.
 */
package album.compress

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.CancellationSignal
import android.provider.MediaStore
import host.MediaStoreProvider
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThumbnailLoaderTest {
    @Test
    fun thumbnailIsDecodedOnceThenServedFromMemory() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        MediaStoreProvider.items.clear()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // An empty insert is enough to get a row uri whose stream the PNG is then written to.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())!!
        app.contentResolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val loader = ThumbnailLoader(app)

        val first = loader.fetchThumbnail("1", uri, ElneTiaMediaType.PHOTO, CancellationSignal())
        assertTrue(first is BitmapResult)
        assertSame((first as BitmapResult).bitmap, loader.memoryCache.get("1"))
        assertTrue(loader.activeKeys.isEmpty())
        val again = loader.fetchThumbnail("1", uri, ElneTiaMediaType.PHOTO, CancellationSignal()) as BitmapResult
        assertSame(first.bitmap, again.bitmap)

        val cancelled = CancellationSignal().apply { cancel() }
        assertEquals(LoadStatus.CANCELLED, loader.fetchThumbnail("2", uri, ElneTiaMediaType.PHOTO, cancelled))
    }
}
