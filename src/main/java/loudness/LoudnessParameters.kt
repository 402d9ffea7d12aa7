/*
 * Functional interface that transforms a Bundle; DEFAULT returns the same Bundle unchanged.
 */
package loudness

import android.os.Bundle

fun interface LoudnessParameters {
    fun apply(parameters: Bundle): Bundle

    companion object {
        @JvmField
        val DEFAULT = LoudnessParameters { it }
    }
}
