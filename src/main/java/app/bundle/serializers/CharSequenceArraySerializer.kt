/*
 * Reads a CharSequence array from an Android Bundle for kotlinx.serialization, exposing the
 * descriptor and deserializeArray as static JVM members; nothing here writes.
 */
package app.bundle.serializers

import app.settings.BundleReader
import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder

public abstract class CharSequenceArraySerializer : KSerializer<Array<CharSequence>> {
    companion object {
        @JvmField
        val descriptor: SerialDescriptor = buildClassSerialDescriptor(StringDecoder._se_v1("").intern())

        @JvmStatic
        fun deserializeArray(decoder: Decoder): Array<CharSequence> {
            require(decoder is BundleReader) {
                android.support.v4.media.session.b_2.l(descriptor.serialName, decoder)
            }
            // A null lookup, whether the key is absent or holds another type, falls through to
            // d_2.K with the same key.
            return decoder.bundle.getCharSequenceArray(decoder.key) ?: com.bumptech.glide.d_2.K(decoder.key)
        }
    }
}
