/*
 * Checks ImageTexturePool in two roles: as a pool of primitive arrays bounded by a byte size, and
 * as a render target that wraps a Flutter image texture entry.
 */
package app.imagepool

import android.media.Image
import io.flutter.view.TextureRegistry.ImageTextureEntry
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageTexturePoolTest {
    @Test
    fun arraysComeBackFromThePoolAndTheOldestGoFirstPastTheLimit() {
        val pool = ImageTexturePool(100)
        val small = ByteArray(10)
        pool.putArray(small)
        // A pooled 10-byte array serves a request for 8. Once taken, it leaves the pool, so the
        // next request gets a fresh array.
        assertSame(small, pool.takeArray(ByteArray::class.java, 8))
        assertNotSame(small, pool.takeArray(ByteArray::class.java, 8))

        val ints = IntArray(10)
        val bytes = ByteArray(20)
        pool.putArray(ints)
        pool.putArray(bytes)
        // The size counts bytes: 10 ints are 40 bytes and the byte array adds 20, for 60.
        assertEquals(60, pool.height)
        // Trimming to 25 drops the older entry, the int array, and leaves the 20-byte one.
        pool.trimToSize(25)
        assertEquals(20, pool.height)
        assertNotSame(ints, pool.takeArray(IntArray::class.java, 10))
        assertSame(bytes, pool.takeArray(ByteArray::class.java, 20))
    }

    @Test
    fun renderTargetResizesItsReaderAndClearsTheTextureOnRelease() {
        val pushed = ArrayList<Image?>()
        val entry = object : ImageTextureEntry {
            override fun id() = 7L
            override fun pushImage(image: Image?) { pushed.add(image) }
        }
        val target = ImageTexturePool(entry)
        target.resize(64, 32)
        val surface = target.surface
        assertTrue(surface.isValid)
        assertEquals(64, target.width)
        assertEquals(32, target.height)
        assertEquals(7L, target.id)
        // Resizing to the unchanged size keeps the existing surface object.
        target.resize(64, 32)
        assertSame(surface, target.surface)
        // release pushes a null image to the texture entry, which clears what the entry shows.
        target.release()
        assertArrayEquals(arrayOf<Image?>(null), pushed.toTypedArray())
    }
}
