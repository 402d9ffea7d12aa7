/*
 * Closed set of load outcomes: a bitmap, or a cancelled or failed status.
 */
package album.compress

import android.graphics.Bitmap

sealed interface LoadResult

class BitmapResult(val bitmap: Bitmap) : LoadResult

enum class LoadStatus : LoadResult {
    CANCELLED,
    FAILED
}
