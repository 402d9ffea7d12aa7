/*
 * Header name-value pair held as bytes. size adds HPACK's 32-byte entry overhead to both lengths,
 * so ":path" with "/" sizes to 38.
 */
package app.hpack

import okio.ByteString

class HeaderEntry(@JvmField val bytes: ByteString, @JvmField val value: ByteString) {
    @JvmField
    val size = 32 + bytes.size() + value.size()

    constructor(name: String, value: String) : this(ByteString.encodeUtf8(name), ByteString.encodeUtf8(value))
}
