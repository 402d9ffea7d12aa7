/*
 * Wraps a list of items in a throwable whose message is the list's toString.
 */
package K

class CollectedException(@JvmField val items: List<*>) : Throwable(items.toString())
