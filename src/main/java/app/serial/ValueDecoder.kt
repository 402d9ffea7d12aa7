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

  fun isNull(): Boolean

  fun readWith(deserializer: ValueDeserializer<*>): Any? = deserializer.deserialize(this)

  fun withScope(format: DescriptorType): ValueDecoder
}
