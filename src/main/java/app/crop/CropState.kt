/*
 * Holds a crop as normalized bounds plus a rotation in degrees. It uses value equality, which
 * ApplyCropLambda relies on to decide whether a crop changed.
 */
package app.crop

import android.graphics.RectF
import apkmanager.stringen.v1.StringDecoder

class CropState(
        val bounds: RectF,
        val rotation: Int
) {
    /**
     * The default state is the full unit rect (0,0)-(1,1) with no rotation.
     */
    constructor() : this(RectF(0f, 0f, 1f, 1f), 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CropState) return false
        // Two states are equal only when both the bounds and the rotation match.
        return bounds == other.bounds &&
                rotation == other.rotation
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        // The hash combines the same two fields that equals compares, so equal states always hash
        // equally.
        result = 31 * result + rotation
        return result
    }

    override fun toString(): String {
        return StringBuilder(StringDecoder.decodeString("").intern())
                .append(bounds)
                .append(StringDecoder.decodeString("").intern())
                .append(rotation)
                .append(')')
                .toString()
    }
}
