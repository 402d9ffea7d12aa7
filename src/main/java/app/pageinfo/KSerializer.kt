/*
 * Serializer contract: the inherited deserialize, plus serialize and a descriptor.
 */
package app.pageinfo

import app.descriptor.DescriptorType
import app.serial.Encoder

interface KSerializer<T> : ValueDeserializer<T> {
    val descriptor: DescriptorType

    fun serialize(encoder: Encoder, value: T)
}
