/*
 * Declares element-wise decoding of a structure. It has an index reader and one decode method per
 * primitive type, plus string and inline ones. A serializer-driven decode also receives a previous
 * value, alongside a nullable-value decode and endStructure.
 */
package app.serial

import app.descriptor.DescriptorType
import app.descriptor.MainThreadHolder
import app.pageinfo.KSerializer

interface StructureDecoder {

    fun readElementIndex(descriptor: DescriptorType): Int

    /**
     * The primitive element decoders take a MainThreadHolder as their descriptor, while the other
     * methods take a DescriptorType.
     */
    fun decodeBooleanElement(descriptor: MainThreadHolder, index: Int): Boolean

    fun decodeByteElement(descriptor: MainThreadHolder, index: Int): Byte

    fun decodeCharElement(descriptor: MainThreadHolder, index: Int): Char

    fun decodeShortElement(descriptor: MainThreadHolder, index: Int): Short

    fun decodeIntElement(descriptor: MainThreadHolder, index: Int): Int

    fun decodeLongElement(descriptor: MainThreadHolder, index: Int): Long

    fun decodeFloatElement(descriptor: MainThreadHolder, index: Int): Float

    fun decodeDoubleElement(descriptor: MainThreadHolder, index: Int): Double

    /**
     * Arguments come index first here, the reverse of the other element decoders.
     */
    fun decodeStringElement(index: Int, descriptor: DescriptorType): String

    fun decodeInlineElement(descriptor: MainThreadHolder, index: Int): ValueDecoder

    fun <T> decodeSerializableElement(descriptor: DescriptorType, index: Int, deserializer: KSerializer<T>, previousValue: T?): T

    fun decodeNullableValue(descriptor: DescriptorType, string: String): Any?

    fun endStructure(descriptor: DescriptorType)
}
