/*
 * Interface that reads and sets a boolean for a given, possibly null, State.
 */
package state

interface StateCallback {
    fun isEnabled(state: State?): Boolean

    fun setState(state: State?, to: Boolean)
}
