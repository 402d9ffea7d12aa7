/*
 * Interface with a single newList method that returns Any.
 */
package watch

interface Watcher {
    fun newList(): Any
}
