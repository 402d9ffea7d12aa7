package androidx.compose.runtime

class t_2(@JvmField val content: Any?)
