/*
 * Holds a volatile recycled flag, so a write on one thread is seen by reads on others.
 */
package pooling

class StateVerifier {
    @Volatile
    @JvmField
    var recycled = false
}
