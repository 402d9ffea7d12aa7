/*
 * Wraps an okio Source to count the bytes read. It reports the stream's end to owner.listener at
 * most once, on the first IOException from read or on close. Timeouts come from the delegate.
 */
package app.hpack

import okio.Buffer
import okio.Source
import okio.Timeout
import java.io.IOException

class CountingSource : Source {
    val owner: StreamOwner
    val delegate: Source
    var closed = false
    var bytesRead: Long = 0

    constructor(owner: StreamOwner, delegate: Source) {
        this.owner = owner
        this.delegate = delegate
    }

    @Throws(IOException::class)
    fun closeDelegate() {
        delegate.close()
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            val result = delegate.read(sink, byteCount)
            if (result > 0) {
                // Only positive results count; -1 at end of stream leaves the total unchanged.
                bytesRead += result
            }
            return result
        } catch (e: IOException) {
            if (!closed) {
                closed = true
                owner.listener.reportEnd(false, owner, bytesRead, e)
            }
            throw e
        }
    }

    @Throws(IOException::class)
    override fun close() {
        closeDelegate()
        // The delegate is closed first, so if that throws, no end is reported and closed stays
        // false.
        if (!closed) {
            closed = true
            owner.listener.reportEnd(false, owner, bytesRead, null)
        }
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun toString(): String {
        return StringBuilder().append(CountingSource::class.java.simpleName).append("").append(delegate).append("").toString()
    }
}
