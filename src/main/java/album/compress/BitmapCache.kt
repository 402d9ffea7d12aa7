/*
 * LRU bitmap cache whose entry sizes are counted in kilobytes of bitmap memory.
 */
package album.compress

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(size: Int) : LruCache<String, Bitmap>(size) {
    override fun sizeOf(key: String, value: Bitmap) = value.byteCount / 1024
}
