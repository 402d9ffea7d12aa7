package com.bumptech.glide

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class CodecUtilsTest {

    @Test
    fun lazyBuildsItsValueOnceOnFirstReadAcrossThreads() {
        val calls = AtomicInteger()
        val handler = d_2.M { calls.incrementAndGet(); Any() }
        assertEquals(0, calls.get())
        val pool = Executors.newFixedThreadPool(4)
        val values = (1..8).map { pool.submit<Any> { handler.value } }.map { it.get(5, TimeUnit.SECONDS) }
        pool.shutdown()
        assertEquals(1, calls.get())
        values.forEach { assertSame(handler.value, it) }
    }
}
