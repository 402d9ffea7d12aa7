package app.serialization

import app.serial.Encoder
import app.serial.ValueDecoder
import com.bumptech.glide.e_2
import core.Serializer
import descriptor.DescriptorType
import serializers.KeySerializer
import serializers.MapSerializer

object MapValueSerializer : Serializer<MapValue> {

    override val descriptor: DescriptorType = MapDescriptor

    override fun deserialize(decoder: ValueDecoder): MapValue {
        e_2.d(decoder)

        val map = MapSerializer(KeySerializer, ValueSerializer)
            .decodeMap(decoder)

        return MapValue(map)
    }

    override fun serialize(encoder: Encoder, value: MapValue) {
        e_2.c(encoder)

        MapSerializer(KeySerializer, ValueSerializer).serialize(encoder, value)
    }
}
