/*
 * Interface with a nullable current-value getter and a recycle2 method that reports a Boolean.
 */
package pools

interface ObjectPool {
    fun getCurrentValue(): Any?

    fun recycle2(obj: Any?): Boolean
}
