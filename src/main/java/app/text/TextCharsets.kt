/*
 * Alias for Kotlin's standard Charsets object under this package.
 */
package app.text

typealias TextCharsets = kotlin.text.Charsets
