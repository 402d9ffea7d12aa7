/*
 * Callback that cancels the wrapped signal whenever it is invoked, whatever throwable it receives.
 */
package album.compress

import android.os.CancellationSignal

class CancelSignalListener(private val signal: CancellationSignal) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) = signal.cancel()
}
