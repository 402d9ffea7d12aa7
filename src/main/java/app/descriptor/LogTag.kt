/*
 * Serializer for strings that reuses the built-in String descriptor. Serializing casts the value
 * to String, so null or any other type fails; deserializing returns decoder.readString().
 */
package app.descriptor

import app.pageinfo.KSerializer
import app.serial.Encoder
import app.serial.ValueDecoder
import kotlinx.serialization.builtins.serializer

object LogTag {
    @JvmField
    val instance: KSerializer<Any?> = object : KSerializer<Any?> {
        override val descriptor: DescriptorType = String.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Any?) = encoder.encodeString(value as String)

        override fun deserialize(decoder: ValueDecoder): Any? = decoder.readString()
    }
}
