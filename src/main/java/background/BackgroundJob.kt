/*
 * Suspending function object over a CoroutineScope; its invoke body is empty, so it completes at
 * once.
 */
package background

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class BackgroundJob(
    private val kind: Int,
    private val continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
