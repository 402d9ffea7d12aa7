/*
 * Exposes kotlinx.serialization's built-in String serializer as a static field.
 */
package serialsupport

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.serializer

object LogTag {
    @JvmField
    val instance: SerializationStrategy<String> = String.serializer()
}
