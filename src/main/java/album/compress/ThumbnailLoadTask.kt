/*
 * Suspending block that fetches one thumbnail inside a coroutine scope and shows it in an image
 * view. A fresh CancellationSignal is first handed to CancelSignalListener, which is registered
 * for the completion of the scope's job, and then passed to the loader's fetch.
 */
package album.compress

import android.net.Uri
import android.os.CancellationSignal
import android.widget.ImageView
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

class ThumbnailLoadTask(
    private val isVideo: Boolean,
    private val loader: ThumbnailLoader,
    private val id: String,
    private val uri: Uri,
    private val type: ElneTiaMediaType,
    private val target: ImageView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val signal = CancellationSignal()
        scope.coroutineContext[Job]?.invokeOnCompletion(CancelSignalListener(signal))
        // When isVideo is set, the given type is replaced with VIDEO.
        val result = loader.fetchThumbnail(id, uri, if (isVideo) ElneTiaMediaType.VIDEO else type, signal)
        // Checking isActive skips setting the bitmap if the scope was cancelled during the fetch.
        if (result is BitmapResult && scope.isActive) {
            target.setImageBitmap(result.bitmap)
        }
    }
}
