/*
 * Functional predicate over four integer keys and a time in milliseconds.
 */
package filters

fun interface Condition {
    fun test(k0: Int, k1: Int, k2: Int, k3: Int, timeMillis: Int): Boolean
}
