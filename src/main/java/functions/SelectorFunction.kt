/*
 * Maps a value to the simple name of its class, or to an empty string for null.
 */
package functions

import java.util.function.Function

class SelectorFunction(val kind: Int) : Function<Any?, String> {
    override fun apply(value: Any?): String = value?.javaClass?.simpleName.orEmpty()
}
