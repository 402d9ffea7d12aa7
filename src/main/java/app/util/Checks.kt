/*
 * checkState hands the condition to Media3's Assertions.checkState.
 */
package app.util

import androidx.media3.common.util.Assertions

object Checks {
    @JvmStatic
    fun checkState(expression: Boolean) = Assertions.checkState(expression)
}
