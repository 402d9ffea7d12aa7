/*
 * Object that can hand itself back through offer.
 */
package app.imagepool

interface Poolable {
    fun offer()
}
