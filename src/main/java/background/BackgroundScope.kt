/*
 * Process-wide scope on the IO dispatcher; a SupervisorJob keeps one child's failure from
 * cancelling the others.
 */
package background

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object BackgroundScope {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
