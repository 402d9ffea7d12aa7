/*
 * Write-side encoding contract: one write method for each primitive type and for String, plus
 * hooks that take a descriptor, one of which accepts a value that may be null.
 */
package encoding

import descriptors.DescriptorType

interface PrimitiveEncoder {
    fun onDescriptor(descriptor: DescriptorType)

    fun writeBoolean(value: Boolean)

    fun writeByte(value: Byte)

    fun writeShort(value: Short)

    fun writeChar(value: Char)

    fun writeInt(value: Int)

    fun writeLong(value: Long)

    fun writeFloat(value: Float)

    fun writeDouble(value: Double)

    fun writeString(value: String)

    fun l(descriptor: DescriptorType): Q6.d_2

    fun encodeNullableValue(descriptor: DescriptorType, value: Any?)
}
