/*
 * Single-method interface mapping a double to a double, usable as a lambda.
 */
package color

fun interface DoubleTransform {
    fun transform(value: Double): Double
}
