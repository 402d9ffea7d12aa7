/*
 * Serializes a kotlinx JsonObject as a plain map of String keys to JsonElement values, using the
 * JsonObject serializer's descriptor.
 */
package app.serialization

import com.bumptech.glide.e_2
import kotlinx.serialization.KSerializer as Serializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor as DescriptorType
import kotlinx.serialization.encoding.Decoder as ValueDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject as MapValue

object MapValueSerializer : Serializer<MapValue> {

    override val descriptor: DescriptorType = MapValue.serializer().descriptor

    override fun deserialize(decoder: ValueDecoder): MapValue {
        e_2.d(decoder)

        // Decodes a Map<String, JsonElement> and wraps it in a new JsonObject.
        val map = MapSerializer(String.serializer(), JsonElement.serializer())
            .deserialize(decoder)

        return MapValue(map)
    }

    override fun serialize(encoder: Encoder, value: MapValue) {
        e_2.c(encoder)

        // A JsonObject is itself a Map<String, JsonElement>, so it is passed to the map serializer
        // unchanged.
        MapSerializer(String.serializer(), JsonElement.serializer()).serialize(encoder, value)
    }
}
