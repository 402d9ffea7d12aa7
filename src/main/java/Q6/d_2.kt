package Q6

interface d_2 {
    fun e()

    fun p(serializer: N6.a_2<*>, value: Any?)
}
