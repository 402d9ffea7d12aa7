package androidx.compose.runtime

class m_2(@JvmField val b: t_2)
