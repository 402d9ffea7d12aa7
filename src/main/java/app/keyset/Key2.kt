/*
 * Aliases Key2 to Tink's Parameters type.
 */
package app.keyset

typealias Key2 = com.google.crypto.tink.Parameters
