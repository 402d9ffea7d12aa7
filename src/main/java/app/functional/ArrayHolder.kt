package app.functional

class ArrayHolder<T>(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = target as T
}
