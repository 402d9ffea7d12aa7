/*
 * Mutable holder of a result callback slot and a finished flag, exposed as Java fields.
 */
package keystate

class SheetState {
    @JvmField
    var onResult: Any? = null
    @JvmField
    var finished = false
}
