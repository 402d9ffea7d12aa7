/*
 * One class plays two roles chosen by the constructor, and its untyped fields are cast differently
 * in each. Given an image texture entry, it is a render target: resize creates an ImageReader
 * whose frames go to a listener on a Handler, and release or a new size closes the old reader
 * after pushing a null image. Given an int, it is a byte-budgeted pool of int and byte arrays:
 * putArray stores arrays under reusable keys and counts lengths per class, takeArray picks an
 * exact or larger pooled length, and trimToSize evicts until the byte total fits the budget.
 */
package app.imagepool

import android.graphics.ImageFormat
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Surface
import apkmanager.stringen.v1.StringDecoder
import cache.FormatHolder
import io.flutter.plugin.platform.PlatformViewRenderTarget
import io.flutter.view.TextureRegistry.ImageTextureEntry
import util.Preconditions
import java.util.ArrayDeque
import java.util.HashMap
import java.util.NavigableMap
import java.util.TreeMap

class ImageTexturePool : PlatformViewRenderTarget {
    // Tells which of the merged roles this instance plays; the object slots below are read accordingly.
    @JvmField
    val type: Int
    /**
     * Render role: the texture entry that frames go to. Pool role: the holder mapping keys to
     * pooled arrays.
     */
    @JvmField
    var entry: Any? = null
    /**
     * Render role: the current ImageReader, which is null until resize runs and after release.
     * Pool role: the source of reusable keys.
     */
    @JvmField
    var reader: Any? = null
    /**
     * Render role: this is the Handler for image callbacks and the next field is the image
     * listener. Pool role: this is a per-class map from array length to pooled count, and the next
     * field is the per-class adapter cache.
     */
    @JvmField
    val handler: Any?
    @JvmField
    val listener: Any?
    @JvmField
    var width: Int = 0
    /**
     * In the pool role, width is the byte budget and height is the number of bytes currently
     * pooled, not pixel sizes.
     */
    @JvmField
    var height: Int = 0

    /**
     * Render-role constructor. The Handler binds to the calling thread's Looper. Below API 29 it
     * throws after the fields are already set. No reader exists until resize runs.
     */
    constructor(entry: ImageTextureEntry?) {
        this.type = 2
        this.width = 0
        this.height = 0
        this.handler = Handler()
        this.listener = io.flutter.plugin.platform.TextureImageListener(this)
        if (Build.VERSION.SDK_INT < 29) {
            throw UnsupportedOperationException(StringDecoder.decodeString("").intern())
        }
        this.entry = entry
    }

    /**
     * Pool-role constructor. width is the byte budget that putArray trims down to, and the pooled
     * total starts at zero.
     */
    constructor(width: Int) {
        this.type = 0
        this.entry = FormatHolder(3)
        this.reader = KeyPool(0)
        this.handler = HashMap<Any?, Any?>()
        this.listener = HashMap<Any?, Any?>()
        this.width = width
    }

    @Synchronized
    fun putArray(array: Any) {
        val arrayClass: Class<*> = array.javaClass
        val adapter: ArrayAdapter = getAdapter(arrayClass)
        val length: Int = adapter.getArrayLength(array)
        val byteSize: Int = adapter.getElementSizeInBytes() * length
        // Arrays larger than half the budget are silently not pooled. For example, with a budget
        // of 1000 an array of 600 bytes is dropped, while one of 500 bytes is kept.
        if (byteSize <= width / 2) {
            val keys: KeyPool = reader as KeyPool
            // A key is recycled from the key pool's queue when one is waiting; otherwise a new one
            // is created.
            val pooled: Poolable? = (keys.queue as ArrayDeque<*>).poll() as Poolable?
            val key: PoolKey = (pooled ?: keys.create()) as PoolKey
            key.size = length
            key.arrayClass = arrayClass
            (entry as FormatHolder).put(key, array)
            // Counts how many arrays of this length are pooled, so takeArray can find the smallest
            // length at least as large as the request.
            val counts: NavigableMap<Int, Int> = getSizeCounts(arrayClass)
            val current: Int? = counts.get(key.size)
            counts.put(key.size, if (current != null) 1 + current else 1)
            height += byteSize
            // Adding may push the total past the budget, so arrays are evicted until it fits
            // again.
            trimToSize(width)
            return
        }
    }

    override fun release() {
        // Only an existing reader is cleared and closed. The entry is dropped either way, so getId
        // no longer works afterwards.
        if (reader as ImageReader? != null) {
            (entry as ImageTextureEntry).pushImage(null)
            (reader as ImageReader).close()
            reader = null
        }
        entry = null
    }

    override fun getId(): Long {
        return (entry as ImageTextureEntry).id()
    }

    override fun resize(width: Int, height: Int) {
        val current: ImageReader? = reader as ImageReader?
        if (current != null && this.width == width && this.height == height) {
            return
        }
        // The old reader is closed only after a null image is pushed to the entry.
        if (current != null) {
            (entry as ImageTextureEntry).pushImage(null)
            (reader as ImageReader).close()
            reader = null
        }
        this.width = width
        this.height = height
        val callbackHandler: Handler? = handler as Handler?
        val imageListener: io.flutter.plugin.platform.TextureImageListener? = listener as io.flutter.plugin.platform.TextureImageListener?
        val sdk: Int = Build.VERSION.SDK_INT
        val created: ImageReader
        // From API 33 the reader is built directly: at most 4 images, private format, usable as a
        // GPU-sampled texture.
        if (sdk >= 33) {
            val builder: ImageReader.Builder = ImageReader.Builder(this.width, this.height)
            builder.setMaxImages(4)
            builder.setImageFormat(ImageFormat.PRIVATE)
            builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE)
            created = builder.build()
            created.setOnImageAvailableListener(imageListener, callbackHandler)
        } else {
            // Below API 29 no reader can be made; API 29 to 32 uses the compat factory.
            if (sdk < 29) {
                throw UnsupportedOperationException(StringDecoder.decodeString("").intern())
            }
            created = io.flutter.plugin.editing.ImageReaderCompat.newInstance(width, height)
            created.setOnImageAvailableListener(imageListener, callbackHandler)
        }
        reader = created
    }

    @Synchronized
    fun takeArray(arrayClass: Class<*>, size: Int): Any {
        // The smallest pooled length for this class that is at least the requested size, or null
        // if there is none.
        val ceiling: Int? = getSizeCounts(arrayClass).ceilingKey(size)
        if (ceiling != null) {
            val currentSize: Int = height
            // Reuse a larger pooled array when the pool is nearly empty, mostly free, or the array is not much bigger.
            if (currentSize == 0 || width / currentSize >= 2 || ceiling <= size * 8) {
                val keys: KeyPool = reader as KeyPool
                val ceilingSize: Int = ceiling
                val pooled: Poolable? = (keys.queue as ArrayDeque<*>).poll() as Poolable?
                val key: PoolKey = (pooled ?: keys.create()) as PoolKey
                key.size = ceilingSize
                key.arrayClass = arrayClass
                // The returned array may be longer than requested.
                return getArray(key, arrayClass)
            }
        }
        // Otherwise an exact-length key is used, and getArray allocates a new array if nothing
        // matches.
        val keys: KeyPool = reader as KeyPool
        val pooled: Poolable? = (keys.queue as ArrayDeque<*>).poll() as Poolable?
        val key: PoolKey = (pooled ?: keys.create()) as PoolKey
        key.size = size
        key.arrayClass = arrayClass
        return getArray(key, arrayClass)
    }

    fun decrementCount(arrayClass: Class<*>?, size: Int) {
        val counts: NavigableMap<Int, Int> = getSizeCounts(arrayClass)
        val count: Int? = counts.get(size)
        // Every pooled length must have a count. A missing count throws, with the length and this
        // pool in the message.
        if (count == null) {
            throw NullPointerException(
                StringBuilder(StringDecoder.decodeString("").intern()).append(size)
                    .append(StringDecoder.decodeString("").intern()).append(this).toString()
            )
        }
        // A count that reaches zero is removed rather than stored, so ceilingKey never offers a
        // length with no arrays left.
        if (count == 1) {
            counts.remove(size)
            return
        }
        counts.put(size, count - 1)
    }

    fun trimToSize(size: Int) {
        while (height > size) {
            // Each pass takes one array from the holder's removeLast end, runs it through
            // checkNotNull, then subtracts its bytes and lowers its length count.
            val evicted: Any? = (entry as FormatHolder).removeLast()
            Preconditions.checkNotNull(evicted)
            val adapter: ArrayAdapter = getAdapter(evicted!!.javaClass)
            val length: Int = adapter.getArrayLength(evicted)
            height = height - adapter.getElementSizeInBytes() * length
            decrementCount(evicted.javaClass, adapter.getArrayLength(evicted))
            // Level 2 is Log.VERBOSE, so an eviction is logged only when verbose logging is on for
            // the adapter's tag.
            if (Log.isLoggable(adapter.getTag(), 2)) {
                Log.v(
                    adapter.getTag(),
                    StringBuilder(StringDecoder.decodeString("").intern())
                        .append(adapter.getArrayLength(evicted)).toString()
                )
            }
        }
    }

    /**
     * Adapters are created once per array class and cached. IntArray gets type 1 and ByteArray
     * type 0; any other class throws IllegalArgumentException naming it.
     */
    fun getAdapter(arrayClass: Class<*>): ArrayAdapter {
        val arrayAdapters: HashMap<Class<*>, ArrayAdapter> = listener as HashMap<Class<*>, ArrayAdapter>
        val adapter: ArrayAdapter? = arrayAdapters.get(arrayClass)
        if (adapter == null) {
            val created: ArrayAdapter
            if (arrayClass.equals(IntArray::class.java)) {
                created = ArrayAdapter(1)
            } else if (arrayClass.equals(ByteArray::class.java)) {
                created = ArrayAdapter(0)
            } else {
                val obj1: java.lang.StringBuilder = java.lang.StringBuilder()
                obj1.append(StringDecoder.decodeString("").intern())
                obj1.append(arrayClass.getSimpleName())
                throw IllegalArgumentException(obj1.toString())
            }
            arrayAdapters.put(arrayClass, created)
            return created
        }
        return adapter
    }

    /**
     * Requires a prior resize; with no reader the cast throws.
     */
    override fun getSurface(): Surface {
        return (reader as ImageReader).getSurface()
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getHeight(): Int {
        return height
    }

    /**
     * Creates a TreeMap for each class on first use; its sorted order is what makes ceilingKey in
     * takeArray work.
     */
    fun getSizeCounts(arrayClass: Class<*>?): NavigableMap<Int, Int> {
        val sizes: HashMap<Class<*>?, NavigableMap<Int, Int>> = handler as HashMap<Class<*>?, NavigableMap<Int, Int>>
        var map: NavigableMap<Int, Int>? = sizes.get(arrayClass)
        if (map == null) {
            map = TreeMap()
            sizes.put(arrayClass, map)
        }
        return map
    }

    fun getArray(key: PoolKey, arrayClass: Class<*>): Any {
        val adapter: ArrayAdapter = getAdapter(arrayClass)
        // A hit leaves the pool, so its bytes and its length count are removed from the totals.
        val pooled: Any? = (entry as FormatHolder).get(key)
        if (pooled != null) {
            val length: Int = adapter.getArrayLength(pooled)
            height = height - adapter.getElementSizeInBytes() * length
            decrementCount(arrayClass, adapter.getArrayLength(pooled))
        }
        if (pooled == null) {
            if (Log.isLoggable(adapter.getTag(), 2)) {
                Log.v(
                    adapter.getTag(),
                    StringBuilder(StringDecoder.decodeString("").intern()).append(key.size)
                        .append(StringDecoder.decodeString("").intern()).toString()
                )
            }
            val size: Int = key.size
            val created: Any
            // Adapter type 0 allocates a ByteArray of the key's length and any other type an
            // IntArray. A newly created array is not added to the pool's totals.
            when (adapter.type) {
                0 -> created = ByteArray(size)
                else -> created = IntArray(size)
            }
            return created
        }
        return pooled
    }
}
