/*
 * Holds a kind code plus two untyped values, set by one of three constructors. dispatch treats
 * first as a list.
 */
package app.plugin

import app.graphics.paint.DrawSurface

class PluginHandler {
    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(kind: Int) {
        this.kind = kind
        this.first = ArrayList<Any?>()
        this.second = null
    }

    constructor(kind: Int, save: Any?, restore: Any?) {
        this.kind = kind
        this.first = save
        this.second = restore
    }

    constructor(surface: DrawSurface) {
        this.kind = 0
        this.first = surface
        this.second = null
    }

    /**
     * Casts first to a mutable list, which only the kind-only constructor guarantees; a surface
     * stored there makes the cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatch(message: Any?) {
        (first as MutableList<Any?>).add(message)
    }
}
