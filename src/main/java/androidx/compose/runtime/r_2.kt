package androidx.compose.runtime

object r_2 {
    @JvmField
    val e = Any()
}
