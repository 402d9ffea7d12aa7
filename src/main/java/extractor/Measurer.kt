/*
 * Measures one widget against a supplied measure state.
 */
package extractor

import constraints.Widget
import measuring.MeasureState

interface Measurer {
    fun measure(widget: Widget, state: MeasureState)
}
