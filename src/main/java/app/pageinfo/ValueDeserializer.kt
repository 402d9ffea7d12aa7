/*
 * Single-method interface, so a lambda can serve as a deserializer.
 */
package app.pageinfo

import app.serial.ValueDecoder

fun interface ValueDeserializer<T> {
    fun deserialize(decoder: ValueDecoder): T
}
