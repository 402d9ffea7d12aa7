/*
 * Kotlin subclass of NoWhenBranchMatchedException that adds no state.
 */
package app.errors

class DrawStyleFill : NoWhenBranchMatchedException()
