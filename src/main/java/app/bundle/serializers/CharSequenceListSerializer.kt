/*
 * Round-trips a List of CharSequence through an Android Bundle entry named by the reader's or
 * writer's key. Both directions reject any coder that is not the Bundle-specific type, then call
 * the matching Bundle accessor.
 */
package app.bundle.serializers

import app.settings.BundleReader
import app.settings.BundleWriter
import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.codec2.AbstractDecoder.Companion.toArrayList

public object CharSequenceListSerializer : KSerializer<List<CharSequence>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(StringDecoder._se_v1("").intern())

    override fun deserialize(decoder: Decoder): ArrayList<CharSequence> {
        require(decoder is BundleReader) {
            android.support.v4.media.session.b_2.l(descriptor.serialName, decoder)
        }
        // The declared ArrayList return narrows the List type; a null from the Bundle goes to
        // d_2.K with the key.
        return decoder.bundle.getCharSequenceArrayList(decoder.key) ?: com.bumptech.glide.d_2.K(decoder.key)
    }

    override fun serialize(encoder: Encoder, value: List<CharSequence>) {
        require(encoder is BundleWriter) {
            android.support.v4.media.session.b_2.q(descriptor.serialName, encoder)
        }
        // putCharSequenceArrayList takes an ArrayList, hence toArrayList on the incoming list.
        encoder.bundle.putCharSequenceArrayList(encoder.key, value.toArrayList())
    }
}
