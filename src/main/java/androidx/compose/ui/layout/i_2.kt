/*
 * Interface for layout objects, with members that return a nullable instance of the same type, a
 * BoundingRect and Long values.
 */
package androidx.compose.ui.layout

import L.BoundingRect

interface i_2 {
    fun q(): i_2?

    fun j(child: i_2, clip: Boolean): BoundingRect

    fun k(): Long

    fun a(position: Long): Long
}
