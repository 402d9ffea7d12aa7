/*
 * Checks MultiHandler's method-call dispatch as the Flutter channel sees it. One handler wraps
 * another that wraps the system ConnectivityManager. A recording MethodChannel.Result turns each
 * reply into text. The first call must answer success and the call named other must answer
 * notImplemented, in that order.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiHandlerTest {
    @Test
    fun theNetworkTypeCallAnswersAndOtherCallsAreNotImplemented() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both constructors are used: the inner handler takes the ConnectivityManager and the
        // outer, tested one takes the inner handler.
        val handler: MethodChannel.MethodCallHandler = MultiHandler(MultiHandler(manager))
        val replies = ArrayList<String>()
        val result = object : MethodChannel.Result {
            override fun success(value: Any?) { replies.add("success:$value") }
            override fun error(code: String, message: String?, details: Any?) { replies.add("error") }
            override fun notImplemented() { replies.add("notImplemented") }
        }
        handler.onMethodCall(MethodCall("", null), result)
        handler.onMethodCall(MethodCall("other", null), result)
        assertEquals(listOf("success:", "notImplemented"), replies)
    }
}
