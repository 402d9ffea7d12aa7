/*
 * Keeps its own clone of the given bytes, so later changes to the caller's array do not reach it.
 */
package secrets

class KeyBytes(bytes: ByteArray) {
    @JvmField
    val bytes: ByteArray = bytes.clone()
}
