/*
 * Single-method interface that accepts a boolean flag.
 */
package app.state

interface FlagHolder {
    fun setFlag(flag: Boolean)
}
