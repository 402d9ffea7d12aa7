/*
 * Coroutine dispatcher that runs blocks by posting them to a Handler. It is paired with a frame
 * clock context element on the same Choreographer, whose withFrameNanos suspends until the next
 * frame and resumes with onFrame's result for that frame's time.
 */
package androidx.compose.ui.platform

import android.os.Handler
import android.view.Choreographer
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine

class UiThreadDispatcher(val choreographer: Choreographer, val handler: Handler) : CoroutineDispatcher() {
    @JvmField val frameClock: FrameClock = FrameClock(choreographer)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // The context is ignored and blocks are always queued, never run inline, even when already
        // on the handler's thread.
        handler.post(block)
    }

    class FrameClock(val choreographer: Choreographer) : AbstractCoroutineContextElement(FrameClock) {
        companion object Key : CoroutineContext.Key<FrameClock>

        suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = suspendCancellableCoroutine { continuation ->
            val callback = Choreographer.FrameCallback { frameTimeNanos -> continuation.resume(onFrame(frameTimeNanos)) }
            choreographer.postFrameCallback(callback)
            /**
             * Removing the callback on cancellation keeps onFrame from running for a waiter that
             * has gone away.
             */
            continuation.invokeOnCancellation { choreographer.removeFrameCallback(callback) }
        }
    }

    companion object
}
