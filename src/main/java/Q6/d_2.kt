/*
 * Declares a two-method interface; one method takes a serialization strategy together with a
 * value.
 */
package Q6

import kotlinx.serialization.SerializationStrategy

interface d_2 {
    fun e()

    fun p(serializer: SerializationStrategy<*>, value: Any?)
}
