/*
 * Single-method factory interface whose create returns an object typed Any.
 */
package pooling

interface ObjectFactory {
    fun create(): Any
}
