/*
 * FirstRange constant whose density and font scale are both 1.
 */
package app.graphics.paint

import app.layout.FirstRange

object DefaultFirstRange {
    @JvmField
    val VALUE: FirstRange = object : FirstRange {
        override val density: Float = 1f

        override val fontScale: Float = 1f
    }
}
