/*
 * Shared coroutine scope on the IO dispatcher. Its SupervisorJob keeps one failed child from
 * cancelling the others.
 */
package core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AlbumPickerScope {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun prepare() {
    }
}
