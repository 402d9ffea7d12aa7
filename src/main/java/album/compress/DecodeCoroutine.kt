/*
 * Loads one thumbnail for a cache key. A cached bitmap is returned at once; otherwise the loader
 * decodes on its decode dispatcher while the key is marked active, and only bitmap results are
 * cached.
 */
package album.compress

import android.net.Uri
import android.os.CancellationSignal
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.withContext

internal class DecodeCoroutine(
    private val loader: ThumbnailLoader,
    private val key: String,
    private val uri: Uri,
    private val type: ElneTiaMediaType,
    private val signal: CancellationSignal,
) {
    suspend fun invoke(): LoadResult {
        loader.memoryCache.get(key)?.let { return BitmapResult(it) }
        // The cache is checked before the cancel flag, so a cached bitmap is still returned after
        // cancellation.
        if (signal.isCanceled) return LoadStatus.CANCELLED
        loader.activeKeys.add(key)
        try {
            val result = withContext(loader.decodeDispatcher) { loader.loadThumbnail(uri, type, signal) }
            if (result is BitmapResult) loader.memoryCache.put(key, result.bitmap)
            return result
        } finally {
            // Runs on success, failure or cancellation, so the key is unmarked however the decode
            // ends.
            loader.activeKeys.remove(key)
        }
    }
}
