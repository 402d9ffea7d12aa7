/*
 * Mutable record for one measure pass. It holds the behaviour and dimension for each axis plus the
 * measured width, height, baseline and flags, all as public Java fields that default to null, zero
 * or false.
 */
package measuring

import constraints.DimensionBehaviour

class MeasureState {
    @JvmField
    var horizontalBehaviour: DimensionBehaviour? = null
    @JvmField
    var verticalBehaviour: DimensionBehaviour? = null
    @JvmField
    var horizontalDimension = 0
    @JvmField
    var verticalDimension = 0
    @JvmField
    var measuredWidth = 0
    @JvmField
    var measuredHeight = 0
    @JvmField
    var measuredBaseline = 0
    @JvmField
    var measuredHasBaseline = false
    @JvmField
    var measuredNeedsSolverPass = false
    @JvmField
    var useCurrentDimensions = false
}
