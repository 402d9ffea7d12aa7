/*
 * Holds the listener told when a stream ends, with the bytes read and any failure.
 */
package app.hpack

import java.io.IOException

class StreamOwner(val listener: Listener) {
    fun interface Listener {
        fun reportEnd(noNewStreams: Boolean, owner: StreamOwner, bytesRead: Long, failure: IOException?)
    }
}
