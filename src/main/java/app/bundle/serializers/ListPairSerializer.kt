/*
 * Reads and writes a ListPair as a structure with two elements. Element 0 uses the first entry of
 * ListPair.serializers, and element 1 uses a list serializer built around the constructor's item
 * serializer. All methods use the same element order: 0, then 1.
 */
package app.bundle.serializers

import apkmanager.stringen.v1.StringDecoder
import app.pageinfo.KSerializer
import app.pageinfo.UnknownFieldException
import app.serial.SerialDescriptor
import app.serial.Encoder
import app.serial.ValueDecoder
import app.serial.generated.GeneratedSerializer
import app.serial.generated.ListSerializer
import app.serial.generated.NamedSource

class ListPairSerializer<T>(private val itemSerializer: KSerializer<T>) :
    GeneratedSerializer<ListPair<T>> {
    /**
     * The order of the two addElement calls makes these elements indices 0 and 1, and every method
     * below depends on that order.
     */
    override val descriptor: SerialDescriptor = NamedSource(StringDecoder.decodeString("").intern(), this, 2).apply {
        addElement(StringDecoder.decodeString("").intern())
        addElement(StringDecoder.decodeString("").intern())
    }

    override fun deserialize(decoder: ValueDecoder): ListPair<T> {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginRead(descriptor)
        val serializers = ListPair.serializers
        var first: List<Any?>? = null
        var second: List<T>? = null
        // Bit i is set once element i has been read. For example, reading both elements gives 0b11
        // = 3, and reading only the second gives 2.
        var seenMask = 0
        loop@ while (true) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                // The value read so far is passed back in. If an index repeats, it is decoded
                // again and its mask bit is set again.
                0 -> first = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    0,
                    serializers[0].value,
                    first
                ) as List<Any?>?
                1 -> second = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(itemSerializer),
                    second
                ) as List<T>?
                else -> throw UnknownFieldException(index)
            }
            seenMask = seenMask or (1 shl index)
        }
        compositeDecoder.endStructure(descriptor)
        // The mask is passed to ListPair with both lists, and an element that was never read stays
        // null.
        return ListPair(seenMask, first, second)
    }

    override fun serialize(encoder: Encoder, value: ListPair<T>) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeElementValue(descriptor, 0, ListPair.serializers[0].value, value.first)
        compositeEncoder.encodeElementValue(descriptor, 1, ListSerializer(itemSerializer), value.second)
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ListPair.serializers[0].value,
        ListSerializer(itemSerializer)
    )

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf(itemSerializer)
}
