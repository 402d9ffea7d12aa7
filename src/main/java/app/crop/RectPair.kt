/*
 * Pairs a CropState with an optional second one; toString joins both using H4951928d._se_v1
 * strings and a closing ')'.
 */
package app.crop

import apkmanager.stringen.v1.StringDecoder as H4951928d

data class RectPair(
    val first: CropState,
    val second: CropState?
) {
    override fun toString(): String =
        StringBuilder(H4951928d._se_v1("").intern()).append(first)
            .append(H4951928d._se_v1("").intern()).append(second)
            .append(')').toString()
}
