/*
 * Encoder lifecycle: start, encode byte arrays, then stop.
 */
package app.encoder

interface Encoder {
    fun startEncoding()

    fun encode(data: ByteArray)

    fun stopEncoding()
}
