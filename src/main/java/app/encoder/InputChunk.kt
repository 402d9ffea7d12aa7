/*
 * Byte array paired with a mutable offset that starts at 0.
 */
package app.encoder

class InputChunk(@JvmField val bytes: ByteArray) {
    @JvmField
    var offset = 0
}
