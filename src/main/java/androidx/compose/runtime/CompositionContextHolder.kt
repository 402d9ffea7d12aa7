/*
 * Immutable holder for a single CompositionContext reference.
 */
package androidx.compose.runtime

class CompositionContextHolder(@JvmField val ref: CompositionContext)
