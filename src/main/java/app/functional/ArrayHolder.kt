/*
 * Supplies a value on each invoke. Kind 2 builds a new open polymorphic serial descriptor each
 * time, named by the interned result of StringDecoder._se_v1; every other kind returns target.
 */
package app.functional

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

class ArrayHolder<T>(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : () -> T {
    /**
     * The cast to T is unchecked, so a target of the wrong type fails only where the result is
     * used.
     */
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        2 -> buildSerialDescriptor(StringDecoder._se_v1("").intern(), PolymorphicKind.OPEN) as T
        else -> target as T
    }
}
