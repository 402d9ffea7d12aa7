/*
 * Contract for a layout widget that exposes dimension behaviours, match-constraint defaults, a
 * dimension ratio, baseline data, and width and height accessors.
 */
package constraints

interface Widget {
    val dimensionBehaviours: Array<DimensionBehaviour?>
    val matchConstraintDefaults: IntArray
    val dimensionRatio: Float
    var hasBaseline: Boolean
    var baselineDistance: Int

    fun getWidth(): Int

    fun getHeight(): Int

    fun setWidth(width: Int)

    fun setHeight(height: Int)
}
