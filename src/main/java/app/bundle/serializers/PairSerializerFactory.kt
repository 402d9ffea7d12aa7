package app.bundle.serializers

import app.pageinfo.KSerializer

/**
 * Produces a [KSerializer] for [ListPair] values by delegating to [ListPairSerializer].
 */
class PairSerializerFactory {
    fun <T> serializer(itemSerializer: KSerializer<T>): KSerializer<ListPair<T>> =
        ListPairSerializer(itemSerializer)
}
