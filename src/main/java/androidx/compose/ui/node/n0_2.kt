/*
 * Abstract i_2 with a mutable nullable link of its own type; k0 is left to subclasses.
 */
package androidx.compose.ui.node

import androidx.compose.ui.layout.i_2

abstract class n0_2 : i_2 {
    @JvmField
    var q: n0_2? = null

    abstract fun k0(): L_2?
}
