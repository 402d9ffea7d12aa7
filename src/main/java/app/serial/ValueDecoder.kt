/*
 * Declares a pull-style decoder: callers read primitive values in sequence and open nested
 * structures with beginRead. readWith passes the decoder itself to a ValueDeserializer, which then
 * drives those reads.
 */
package app.serial

import app.descriptor.DescriptorType
import app.pageinfo.ValueDeserializer

interface ValueDecoder {

  fun beginRead(format: DescriptorType): CompositeValueDecoder

  fun readElementIndex(format: DescriptorType): Int

  fun readBoolean(): Boolean

  fun readByte(): Byte

  fun readShort(): Short

  fun readChar(): Char

  fun readInt(): Int

  fun readLong(): Long

  fun readString(): String

  fun readFloat(): Float

  fun readDouble(): Double

  fun isNotNull(): Boolean

  fun <T> readWith(deserializer: ValueDeserializer<T>): T = deserializer.deserialize(this)

  fun withScope(format: DescriptorType): ValueDecoder
}
