/*
 * Stores an android.util.Size directly in a Bundle under the key held by the bundle-backed encoder
 * or decoder, instead of breaking it into separate elements.
 */
package app.bundle.serializers

import android.util.Size
import app.descriptors.buildDescriptor
import app.pageinfo.KSerializer
import app.serial.SerialDescriptor
import app.serial.Encoder
import app.serial.ValueDecoder
import app.settings.BundleReader
import app.settings.BundleWriter
import apkmanager.stringen.v1.StringDecoder

object SizeSerializer : KSerializer<Size> {

    override val descriptor: SerialDescriptor = buildDescriptor(StringDecoder.decodeString("").intern())

    override fun serialize(encoder: Encoder, value: Size) {
        // require throws IllegalArgumentException for any other encoder type, and its message
        // lambda runs only in that case.
        require(encoder is BundleWriter) {
            android.support.v4.media.session.b_2.q(descriptor.serialName, encoder)
        }
        encoder.bundle.putSize(encoder.key, value)
    }

    override fun deserialize(decoder: ValueDecoder): Size {
        require(decoder is BundleReader) {
            android.support.v4.media.session.b_2.l(descriptor.serialName, decoder)
        }
        val key = decoder.key
        // The Size read from the bundle is returned only when it is non-null. Otherwise the result
        // comes from the call made with the same key.
        return decoder.bundle.getSize(key) ?: com.bumptech.glide.d_2.K(key)
    }
}
