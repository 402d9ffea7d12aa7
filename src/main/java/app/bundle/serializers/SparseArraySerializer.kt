/*
 * Stores a SparseArray of Parcelable values directly in a Bundle under the key held by the
 * bundle-backed encoder or decoder. On API 34 and later it reads through the typed lookup, and on
 * older versions through the untyped one.
 */
package app.bundle.serializers

import android.os.Build
import android.os.Parcelable
import android.util.SparseArray
import app.compat.BundleApi34
import app.descriptors.buildDescriptor
import app.pageinfo.KSerializer
import app.serial.SerialDescriptor
import app.serial.Encoder
import app.serial.ValueDecoder
import app.settings.BundleReader
import app.settings.BundleWriter
import apkmanager.stringen.v1.StringDecoder

object SparseArraySerializer : KSerializer<SparseArray<Parcelable>> {

    override val descriptor: SerialDescriptor = buildDescriptor(StringDecoder.decodeString("").intern())

    override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
        require(encoder is BundleWriter) {
            android.support.v4.media.session.b_2.q(descriptor.serialName, encoder)
        }
        encoder.bundle.putSparseParcelableArray(encoder.key, value)
    }

    override fun deserialize(decoder: ValueDecoder): SparseArray<Parcelable> {
        // Only a BundleReader carries the bundle and key used below, so any other decoder makes
        // require throw IllegalArgumentException.
        require(decoder is BundleReader) {
            android.support.v4.media.session.b_2.l(descriptor.serialName, decoder)
        }
        val bundle = decoder.bundle
        val key = decoder.key
        val type = com.bumptech.glide.e_2.v(Parcelable::class)
        // From API 34 the class-checked lookup is used. On older platforms only the untyped
        // getSparseParcelableArray exists, which is why the deprecation warning is suppressed.
        val array: SparseArray<Parcelable>? = if (Build.VERSION.SDK_INT >= 34) {
            BundleApi34.getSparseParcelableArray(bundle, key, type)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSparseParcelableArray(key)
        }
        // A missing array (null from either branch) is not returned directly. The key is passed to
        // the fallback call instead.
        return array ?: com.bumptech.glide.d_2.K(key)
    }
}
