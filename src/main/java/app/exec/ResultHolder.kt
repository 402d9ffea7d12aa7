/*
 * One-shot gate: await blocks until open is first called, and every later await returns at once.
 */
package app.exec

import java.util.concurrent.CountDownLatch

class ResultHolder {
    private val latch = CountDownLatch(1)

    fun open() {
        latch.countDown()
    }

    fun await() {
        latch.await()
    }
}
