/*
 * Checks that WebViewClientProxy forwards onFormResubmission to Dart through a ProxyRegistrar, and
 * that a ProgressNotifier message sets the client's overrideFlag. Each object is registered in
 * PermissionState under ids 0 to 3 so the codec can write it. DartExecutor.dartSide is replaced by
 * a lambda that decodes every outgoing message and replies null. tearDown clears that lambda so no
 * later test sees it.
 */
package app.webkit

import android.app.Application
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import app.bridge.ProxyRegistrar
import app.bridge3.PermissionState
import app.bridge3.ProgressNotifier
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewClientProxyTest {
    @After
    fun tearDown() {
        DartExecutor.dartSide = null
    }

    @Test
    fun clientEventsReachDartAndItsOverrideFlagIsSet() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        val instances = PermissionState()
        val registrar = ProxyRegistrar(engine.dartExecutor.binaryMessenger, instances)
        val client = WebViewClientProxy(WebViewClientApi(registrar))
        val view = WebView(RuntimeEnvironment.getApplication())
        val dontResend = Message.obtain()
        val resend = Message.obtain()
        listOf(client, view, dontResend, resend).forEachIndexed { index, it -> instances.addInstance(index.toLong(), it) }
        val sent = ArrayList<Any?>()
        DartExecutor.dartSide = DartExecutor.DartSide { _, message, reply ->
            sent.add(registrar.codec().decodeMessage(message))
            reply.reply(null)
        }

        // Nothing is sent at once. Only after the main looper is idled does one message arrive,
        // holding all four arguments in order.
        client.onFormResubmission(view, dontResend, resend)
        assertTrue(sent.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf(client, view, dontResend, resend)), sent)

        val replies = ArrayList<Any?>()
        // The notifier built with 18 receives the client and true. Its single reply must be a list
        // holding null, and the client's flag must then be set.
        ProgressNotifier(18).onMessage(listOf(client, true)) { replies.add(it) }
        assertEquals(listOf(listOf(null)), replies)
        assertTrue(client.overrideFlag)
    }
}
