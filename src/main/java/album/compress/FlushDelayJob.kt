package album.compress

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

// Flushes once after a one-second delay, unless a flush already happened.
internal suspend fun Ref.BooleanRef.flushAfterDelay(flusher: ThumbnailLoader) {
    delay(1000)
    if (!element) {
        element = true
        flusher.limiter.release()
    }
}
