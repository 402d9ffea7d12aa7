/*
 * Builds output prefixes: an empty one, and five-byte ones made of a marker byte (0 for legacy, 1
 * for tink) followed by the id as four big-endian bytes. A null id throws at id!!.
 */
package prefixes

import java.nio.ByteBuffer

object KeyManagerRegistry {
    @JvmField
    val emptyPrefix = OutputPrefix(ByteArray(0))

    @JvmStatic
    fun legacyPrefix(id: Int?): OutputPrefix = OutputPrefix(ByteBuffer.allocate(5).put(0).putInt(id!!).array())

    @JvmStatic
    fun tinkPrefix(id: Int?): OutputPrefix = OutputPrefix(ByteBuffer.allocate(5).put(1).putInt(id!!).array())
}
