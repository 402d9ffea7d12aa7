/*
 * Wraps a byte array with a mutable text field that starts null.
 */
package app.bytes

class ByteString(@JvmField val data: ByteArray) {
    @JvmField var text: String? = null
}
