/*
 * A singly linked node that carries a timeoutAt value, while the list head, a ReentrantLock and
 * its Condition are shared in the companion. The idle timeout is 60 seconds, held as 60000 ms and
 * 60000000000 ns.
 */
package e7

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class TimeoutNode {
    @JvmField
    var next: TimeoutNode? = null

    @JvmField
    var timeoutAt = 0L

    companion object {
        @JvmField
        val lock = ReentrantLock()

        @JvmField
        val condition: Condition = lock.newCondition()

        @JvmField
        val idleTimeoutMillis = TimeUnit.SECONDS.toMillis(60)

        @JvmField
        val idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis)

        @JvmField
        var head: TimeoutNode? = null
    }
}
