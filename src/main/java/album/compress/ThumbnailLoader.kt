/*
 * Produces small thumbnails for media URIs. fetchThumbnail throttles callers with a semaphore and
 * runs DecodeCoroutine on a bounded IO dispatcher, while loadThumbnail does the blocking work: the
 * platform thumbnail API first, then, for images only, a sampled full decode. Results are a
 * BitmapResult or a LoadStatus.
 */
package album.compress

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.Size
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class ThumbnailLoader(val context: Context) {
    private val resolver = context.applicationContext.contentResolver
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Each dispatcher is its own view of IO, limited to the core count clamped to 4..8: 2 cores
     * give 4, 6 give 6, 16 give 8.
     */
    internal val decodeDispatcher = Dispatchers.IO.limitedParallelism(
        Runtime.getRuntime().availableProcessors().coerceIn(4, 8),
    )
    private val loadDispatcher = Dispatchers.IO.limitedParallelism(
        Runtime.getRuntime().availableProcessors().coerceIn(4, 8),
    )
    /**
     * Permits are half the cores clamped to 2..4, so 6 cores give 3, 2 give 2, 16 give 4, bounding
     * concurrent fetchThumbnail calls.
     */
    internal val limiter = Semaphore(
        (Runtime.getRuntime().availableProcessors() / 2).coerceIn(2, 4),
    )
    internal val activeKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * The size passed is one eighth of the max heap in KiB: a 256 MiB heap gives 32768.
     */
    val memoryCache = BitmapCache((Runtime.getRuntime().maxMemory() / 1024).toInt() / 8)

    suspend fun fetchThumbnail(
        key: String,
        uri: Uri,
        type: ElneTiaMediaType,
        signal: CancellationSignal,
    ): LoadResult {
        limiter.acquire()
        // The permit is released only once, either by the background job or below.
        val released = Ref.BooleanRef()
        // It is started before decoding and cancelled in finally, so it can only act while the
        // decode is still running.
        val flushJob = scope.launch { 
            released.flushAfterDelay(this@ThumbnailLoader)
        }
        return try {
            withContext(loadDispatcher) { 
                DecodeCoroutine(this@ThumbnailLoader, key, uri, type, signal).invoke()
            }
        } finally {
            flushJob.cancel()
            // The finally block runs on success, exception or cancellation alike, so a failed
            // decode still returns its permit.
            if (!released.element) {
                released.element = true
                limiter.release()
            }
        }
    }

    /**
     * Loads as a photo with a fresh signal, then crops the centre to size by size; any non-bitmap
     * result yields null.
     */
    fun loadThumbnail(uri: Uri, size: Int): Bitmap? =
        (loadThumbnail(uri, ElneTiaMediaType.PHOTO, CancellationSignal()) as? BitmapResult)?.bitmap
            ?.let { ThumbnailUtils.extractThumbnail(it, size, size) }

    internal fun loadThumbnail(uri: Uri, type: ElneTiaMediaType, signal: CancellationSignal): LoadResult {
        val isVideo = type == ElneTiaMediaType.VIDEO
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // On Q and later the resolver's 256 by 256 thumbnail is tried first. On an
                // exception, a cancelled signal gives CANCELLED, videos fail, and images fall
                // through to the decode below.
                return BitmapResult(resolver.loadThumbnail(uri, Size(256, 256), signal))
            } catch (e: Exception) {
                if (signal.isCanceled) return LoadStatus.CANCELLED
                if (isVideo) return LoadStatus.FAILED
            }
        } else {
            // A URI without a numeric id skips the legacy lookup.
            val id = runCatching { ContentUris.parseId(uri) }.getOrNull()
            val thumb = if (id != null) {
                val opts = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
                if (type == ElneTiaMediaType.VIDEO) {
                    MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, opts)
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, opts)
                }
            } else {
                null
            }
            if (thumb != null) return BitmapResult(thumb)
            if (isVideo) return LoadStatus.FAILED
        }

        // Fall back to decoding the image itself, sampled down towards 256 px.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This pass reads only the bounds, without pixels. If the stream is missing or unreadable,
        // the sizes stay non-positive and the result is FAILED.
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        val width = options.outWidth
        val height = options.outHeight
        val bitmap = if (width > 0 && height > 0) {
            var sample = 1
            // The sample size doubles while half the current size is at least 256 on both sides,
            // so 4000 by 3000 gives 8 and decodes to 500 by 375.
            var currentWidth = width / 2
            var currentHeight = height / 2
            while (currentWidth >= 256 && currentHeight >= 256) {
                sample *= 2
                currentWidth /= 2
                currentHeight /= 2
            }
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sample
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            // The stream is reopened because the bounds pass consumed the first one.
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
        } else {
            null
        }
        return if (bitmap != null) BitmapResult(bitmap) else LoadStatus.FAILED
    }
}
