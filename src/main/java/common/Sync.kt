/*
 * Gives Pair a second name, so a Sync of A and B is a Kotlin Pair.
 */
package common

typealias Sync<A, B> = Pair<A, B>
