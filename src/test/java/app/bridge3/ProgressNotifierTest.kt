/*
 * Sends three messages over a MessageChannel and checks how ProgressNotifier turns each raw Dart
 * reply into a Result for its caller. DartExecutor.dartSide answers every outgoing message with
 * the next entry in answers, encoded with StandardMessageCodec or null, and tearDown clears that
 * static hook.
 */
package app.bridge3

import android.app.Application
import app.bridge.ProxyRegistrar
import app.channel.MessageChannel
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgressNotifierTest {
    @After
    fun tearDown() {
        DartExecutor.dartSide = null
    }

    @Test
    fun dartRepliesReachTheCaller() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        val registrar = ProxyRegistrar(engine.dartExecutor.binaryMessenger, PermissionState())
        val answers = ArrayList<List<Any?>?>()
        // A null entry is sent back as null reply bytes, the case where Dart returns no data.
        DartExecutor.dartSide = DartExecutor.DartSide { _, _, reply ->
            reply.reply(answers.removeAt(0)?.let { StandardMessageCodec.INSTANCE.encodeMessage(it) })
        }
        answers.addAll(listOf(listOf("code", "message", "details"), emptyList(), null))
        val results = ArrayList<Result<Unit>>()
        val caller: (Result<Unit>) -> Unit = { results.add(it) }
        val channel = MessageChannel(registrar.messenger, "", registrar.codec(), null)
        // The three sends take the three answers in order: the three-element list, then the empty
        // list, then null.
        for (kind in listOf(0, 4, 20)) channel.send(listOf("page"), ProgressNotifier(kind, caller))

        // results is read right after the loop, so in this setup each reply reaches the caller
        // before send returns. The three-element reply became a ConnectionInfo failure carrying
        // code, message and details, the empty list a success with Unit, and the null reply a
        // ConnectionInfo failure.
        val error = results[0].exceptionOrNull() as ConnectionInfo
        assertEquals(listOf("code", "message", "details"), listOf(error.code, error.message, error.details))
        assertEquals(Unit, results[1].getOrThrow())
        assertTrue(results[2].exceptionOrNull() is ConnectionInfo)
    }
}
