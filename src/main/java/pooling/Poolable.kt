/*
 * Interface for objects that expose a StateVerifier.
 */
package pooling

interface Poolable {
    fun stateVerifier(): StateVerifier
}
