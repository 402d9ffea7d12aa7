package androidx.compose.runtime

typealias p0_2 = CompositionLocal<*>
