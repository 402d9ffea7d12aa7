package F6

object a_2 {
    @JvmField
    val a = Charsets.UTF_8

    @JvmField
    val b = Charsets.US_ASCII
}
