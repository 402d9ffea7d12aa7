/*
 * Keeps up to 20 returned keys in a queue and drops offers beyond that; create makes a new key
 * tied to this pool.
 */
package app.imagepool

import java.util.ArrayDeque

class KeyPool(@JvmField val kind: Int) {
    @JvmField
    val queue = ArrayDeque<Poolable>(20)

    fun create(): Poolable = PoolKey(this)

    fun offer(key: Poolable) {
        if (queue.size < 20) {
            queue.offer(key)
        }
    }
}
