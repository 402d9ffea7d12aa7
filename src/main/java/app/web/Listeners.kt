/*
 * Two aliases for the same callback type, which takes a Result of Unit.
 */
package app.web

typealias ResultListener = (Result<Unit>) -> Unit

typealias ReplyListener = (Result<Unit>) -> Unit
