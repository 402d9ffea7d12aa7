package androidx.compose.runtime

typealias K0 = SnapshotMutationPolicy<*>
