/*
 * Immutable pairing of a timestamp with its data bytes.
 */
package app.timestamp

class Sample(
    @JvmField val timeUs: Long,
    @JvmField val data: ByteArray,
)
