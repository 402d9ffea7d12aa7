/*
 * Contract for a mutable map that exposes its root node and modification count, and supports
 * removal by key.
 */
package app.builder

import app.persistent.BitmapNode

interface MutableMapHolder {
    val root: BitmapNode
    val modCount: Int
    fun remove(key: Any?): Any?
}
