/*
 * Platform message handler that forwards every call to delegate except popSystemNavigator, which
 * runs onExit instead.
 */
package platform

import io.flutter.embedding.engine.systemchannels.PlatformChannel

class ExitInterceptingHandler(
    val delegate: PlatformChannel.PlatformMessageHandler,
    val onExit: () -> Unit,
) : PlatformChannel.PlatformMessageHandler by delegate {
    override fun popSystemNavigator() {
        onExit()
    }
}
