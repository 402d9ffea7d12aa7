/*
 * Resource wrapping one bitmap plus a BitmapPool reference. get returns the same bitmap on every
 * call, and obtain just calls the constructor.
 */
package app.plugins

import android.graphics.Bitmap
import app.imagepool.BitmapPool
import engine.Resource

class PooledBitmapResource(val pool: BitmapPool, private val bitmap: Bitmap) : Resource<Bitmap> {
    override fun get(): Bitmap = bitmap

    companion object {
        @JvmStatic
        fun obtain(pool: BitmapPool, bitmap: Bitmap): PooledBitmapResource = PooledBitmapResource(pool, bitmap)
    }
}
