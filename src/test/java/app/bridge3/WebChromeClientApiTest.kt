/*
 * Checks both directions of a proxy channel. CallDispatcher handles messages from Dart, creating
 * an instance under an id that Dart chooses and setting flags on it. ResultDispatcher turns Dart's
 * replies into Result values for a callback. The instances live in a PermissionState shared by the
 * ProxyRegistrar and the test.
 */
package app.bridge3

import android.app.Application
import app.bridge.ProxyRegistrar
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebChromeClientApiTest {
    @Test
    fun createdClientIsRegisteredAndItsFlagsAreSet() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        val instances = PermissionState()
        val holder = ChannelHolder(ProxyRegistrar(engine.dartExecutor.binaryMessenger, instances))
        val replies = ArrayList<Any?>()
        // Opcode 0 creates a CallbackAdapter and stores it in instances under the id 7 sent in the
        // message.
        CallDispatcher(holder, 0).onMessage(listOf(7L)) { replies.add(it) }
        val client = instances.getInstance(7L) as CallbackAdapter
        // Opcodes 1 to 5 each take the client and true and set one of the five flags. All six
        // messages, the creation included, are answered with a one-element list holding null.
        for (opcode in 1..5) CallDispatcher(holder, opcode).onMessage(listOf(client, true)) { replies.add(it) }
        assertTrue(client.firstFlag && client.secondFlag && client.thirdFlag && client.fourthFlag && client.fifthFlag)
        assertEquals(List(6) { listOf(null) }, replies)
    }

    @Test
    fun dartRepliesReachTheCallback() {
        val results = ArrayList<Result<Any?>>()
        // A one-element reply carries the result: opcode 0 passes the text through, opcode 1 turns
        // [null] into Unit, opcode 2 passes a list and opcode 3 a Boolean.
        ResultDispatcher<Any?>({ results.add(it) }, 0).reply(listOf("text"))
        ResultDispatcher<Any?>({ results.add(it) }, 1).reply(listOf(null))
        ResultDispatcher<Any?>({ results.add(it) }, 2).reply(listOf(listOf(1L)))
        ResultDispatcher<Any?>({ results.add(it) }, 3).reply(listOf(true))
        // A three-element reply becomes a ConnectionInfo failure with code, message and details.
        // Opcode 3 also fails on [null], and a null reply fails for opcode 1.
        ResultDispatcher<Any?>({ results.add(it) }, 3).reply(listOf("code", "message", "details"))
        ResultDispatcher<Any?>({ results.add(it) }, 3).reply(listOf(null))
        ResultDispatcher<Any?>({ results.add(it) }, 1).reply(null)
        assertEquals(listOf("text", Unit, listOf(1L), true), results.take(4).map { it.getOrThrow() })
        val error = results[4].exceptionOrNull() as ConnectionInfo
        assertEquals(listOf("code", "message", "details"), listOf(error.code, error.message, error.details))
        assertTrue(results[5].exceptionOrNull() is ConnectionInfo)
        assertTrue(results[6].exceptionOrNull() is ConnectionInfo)
    }
}
