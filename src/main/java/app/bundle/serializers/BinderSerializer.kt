/*
 * Reads an IBinder from an Android Bundle for kotlinx.serialization, exposing the descriptor and
 * deserializeBinder as static JVM members; nothing here writes.
 */
package app.bundle.serializers

import android.os.IBinder
import app.settings.BundleReader
import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder

public abstract class BinderSerializer : KSerializer<IBinder> {
    companion object {
        @JvmField
        val descriptor: SerialDescriptor = buildClassSerialDescriptor(StringDecoder._se_v1("").intern())

        @JvmStatic
        fun deserializeBinder(decoder: Decoder): IBinder {
            // Any other decoder fails with IllegalArgumentException, and its message is built only
            // then; the smart cast makes bundle and key usable below.
            require(decoder is BundleReader) {
                android.support.v4.media.session.b_2.l(descriptor.serialName, decoder)
            }
            return decoder.bundle.getBinder(decoder.key) ?: com.bumptech.glide.d_2.K(decoder.key)
        }
    }
}
