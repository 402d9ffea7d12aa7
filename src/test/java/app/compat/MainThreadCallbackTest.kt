/*
 * Checks that MainThreadCallback, wrapping a ResultCallback, holds back each success, error and
 * notImplemented made on a worker thread and delivers it on the main looper. The worker builds one
 * wrapper for each variant, 0 and 1, and fires all three calls on each. Nothing may arrive until
 * the main looper is idled. After that, the six records appear in call order.
 */
package app.compat

import android.app.Application
import android.os.Looper
import app.tint.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainThreadCallbackTest {
    @Test
    fun resultsGivenOffTheMainThreadReachTheCallerOnIt() {
        // Each record starts with whether the callback ran on the main looper, followed by the
        // arguments the callback received.
        val calls = ArrayList<List<Any?>>()
        val caller = object : ResultCallback {
            override fun success(value: Any?) {
                calls.add(listOf(Looper.myLooper() == Looper.getMainLooper(), value))
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                calls.add(listOf(Looper.myLooper() == Looper.getMainLooper(), errorCode, errorMessage, errorDetails))
            }

            override fun notImplemented() {
                calls.add(listOf(Looper.myLooper() == Looper.getMainLooper()))
            }
        }
        val worker = Thread {
            for (variant in 0..1) {
                val result = MainThreadCallback(caller, variant)
                result.success("done")
                result.error("code", "message", "details")
                result.notImplemented()
            }
        }
        worker.start()
        worker.join()
        // join guarantees the worker has finished all its calls, so an empty list here shows that
        // delivery was queued and not run inline.
        assertEquals(0, calls.size)
        shadowOf(Looper.getMainLooper()).idle()
        val expected = listOf(listOf(true, "done"), listOf(true, "code", "message", "details"), listOf(true))
        assertEquals(expected + expected, calls)
    }
}
