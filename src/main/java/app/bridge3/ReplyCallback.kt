/*
 * Aliases for callbacks that receive a Kotlin Result, one for Unit and one generic.
 */
package app.bridge3

typealias ReplyCallback = (Result<Unit>) -> Unit

typealias ResultCallback<T> = (Result<T>) -> Unit
