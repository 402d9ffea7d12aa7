/*
 * Pairs a method channel with an executor and a volatile disposed flag readable across threads.
 */
package push

import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class ChannelWorker(val channel: MethodChannel, val executor: ExecutorService) {
    @Volatile
    var disposed = false
}
