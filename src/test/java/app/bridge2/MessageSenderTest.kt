/*
 * Sends an encoded message through a DartExecutor to the handler that MessageSender.sendMessage
 * registered, then checks both the reply and what the sender recorded.
 */
package app.bridge2

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Test

class MessageSenderTest {

    @Test
    fun messageFromDartReachesTheHandlerAndItsReplyComesBack() {
        val messenger = DartExecutor()
        val sender = MessageSender.sendMessage(messenger, "")
        assertEquals(1, messenger.channels.size)

        // Starting reply at a non-null marker proves the reply callback actually ran, since the
        // expected value contains null.
        var reply: Any? = "none"
        val message = StandardMessageCodec.INSTANCE.encodeMessage(listOf("hello", 7L))
        // rewind moves the buffer's position back to its start so the dispatch reads the whole
        // message; the reply buffer is rewound for the same reason before decoding.
        message.rewind()
        messenger.dispatch(0, message) { bytes ->
            bytes?.rewind()
            reply = StandardMessageCodec.INSTANCE.decodeMessage(bytes)
        }

        assertEquals(listOf(null), reply)
        assertEquals(listOf(listOf("hello", 7L)), sender.buffer.first)
    }
}
