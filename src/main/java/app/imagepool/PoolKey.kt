/*
 * Key equal by size and array class. Its hash is 31 × size plus the class hash, 124 for size 4
 * with no class. Changing either field while the key is stored in a hash map breaks lookups, and
 * offer hands the key back to its pool.
 */
package app.imagepool

class PoolKey(private val pool: KeyPool) : Poolable {
    @JvmField
    var size: Int = 0
    @JvmField
    var arrayClass: Class<*>? = null

    override fun offer() = pool.offer(this)

    override fun equals(other: Any?): Boolean =
        other is PoolKey && size == other.size && arrayClass == other.arrayClass

    override fun hashCode(): Int = 31 * size + (arrayClass?.hashCode() ?: 0)
}
