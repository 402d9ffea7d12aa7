/*
 * Mutable cursor state pairing a ByteBuffer with a table position and a vtable start and size.
 */
package metadata

import java.nio.ByteBuffer

class MetadataList {
    @JvmField
    var byteBuffer: ByteBuffer? = null

    @JvmField
    var tablePosition = 0

    @JvmField
    var vtableStart = 0

    @JvmField
    var vtableSize = 0
}
