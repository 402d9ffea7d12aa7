/*
 * Robolectric test that starts the console, lists its channels and checks that exactly five are
 * handled by BridgeMessageHandler.
 */
package W5

import host.Console
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class BridgePluginTest {

    @Test
    fun startSetsUpTheFiveBridgeChannelsAndTheirMessagesReachThePlugin() {
        val printed = ByteArrayOutputStream()
        val console = Console(PrintStream(printed, true))
        console.start()
        console.execute("channels")
        // Each listed line reads as an id, a tab and the handler's class name, so the text before
        // the tab is the channel id used below.
        val bridgeChannels = printed.toString().lines().filter { it.endsWith("\t" + BridgeMessageHandler::class.java.name) }
        assertEquals(5, bridgeChannels.size)
        val codec = StandardMessageCodec.INSTANCE
        var answer: Any? = null
        // Sends an encoded empty list to the fifth bridge channel. The decoded reply must be a
        // three-element list whose first element is "UnsupportedOperationException".
        console.engine().dartExecutor.dispatch(bridgeChannels[4].substringBefore('\t').toInt(), codec.encodeMessage(emptyList<Any?>())) {
            answer = codec.decodeMessage(it)
        }
        val error = answer as List<*>
        assertEquals("UnsupportedOperationException", error[0])
        assertEquals(3, error.size)
    }
}
